package org.drarimex.interopserver.client.desktop;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * A desktop pane the SOAP client panels open their detail views in, each in an internal frame.
 */
public class LightDesktop extends JDesktopPane {

	/**
	 * Returns the LightDesktop that holds the given component, or null when it sits in none.
	 */
	public static LightDesktop findLightDesktop(Component c) {
		return (LightDesktop) SwingUtilities.getAncestorOfClass(LightDesktop.class, c);
	}

	/**
	 * Opens the component in a new internal frame with the given title; kind names what the frame
	 * shows.
	 */
	public void add(String title, String kind, Component component) {
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.setName(kind);
		frame.getContentPane().add(component);
		frame.pack();
		frame.setLocation(20 * (getAllFrames().length % 10), 20 * (getAllFrames().length % 10));
		add(frame);
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// an unselected frame is still shown
		}
	}
}
