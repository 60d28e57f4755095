package org.drarimex.client.app.mapping;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The toolbar strip that holds the buttons a map's owner adds. It grows by one 25-pixel button at
 * a time.
 */
public class CustomPanel extends JPanel {

	ImagePanel imagePanel;

	public CustomPanel(ImagePanel imagePanel) {
		this.imagePanel = imagePanel;
		setLayout(null);
	}

	public void addButton(AbstractButton button) {
		button.setBounds(getComponentCount() * 25, 0, 25, 25);
		add(button);
		setSize((getComponentCount()) * 25, 25);
	}
}
