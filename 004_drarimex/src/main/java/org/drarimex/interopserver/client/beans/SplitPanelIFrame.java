/*
 * Panel with a bold title label across the top and a scroll pane in the center that shows one
 * replaceable client component. initialize adds both, and the scroll pane's view comes from
 * getClientPanel, which falls back to an empty BorderLayout panel when none was set.
 * setClientPanel swaps the content by storing the new component, removing all children, discarding
 * the scroll pane and running initialize again. The title label object is kept across these
 * rebuilds.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SplitPanelIFrame extends JPanel {
	private JScrollPane clientAreaScrollPane = null;
	private JComponent clientPanel = null;
	private JLabel titleLabel = null;

public SplitPanelIFrame() {
	super();
	initialize();
}



/**
 * Return the ClientAreaScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getClientAreaScrollPane() {
	if (clientAreaScrollPane == null) {
		try {
			clientAreaScrollPane = new javax.swing.JScrollPane();
			clientAreaScrollPane.setName("ClientAreaScrollPane");
			// Assigning the field before this call lets getClientAreaScrollPane() return the pane
			// being built instead of recursing.
			getClientAreaScrollPane().setViewportView(getClientPanel());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return clientAreaScrollPane;
}
public JComponent getClientPanel() {
		if(clientPanel == null) {
			try {
				clientPanel = new JPanel();
				clientPanel.setName("ClientPanel");
				clientPanel.setLayout(new BorderLayout());
				clientPanel.setBounds(0, 0, 160, 120);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
	return clientPanel;
}
public static void main(String[] args) {
}


/**
 * Method to handle events for the uncaughtException interface.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

private void initialize() {
	
	try {
		setName("SplitPaneIFrame");
		setLayout(new BorderLayout());

		add(getClientAreaScrollPane(), BorderLayout.CENTER);
		add(getTitleLabel(), BorderLayout.NORTH);
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}
	/**
	 * The field must be set before initialize runs so that getClientPanel returns it. Passing null
	 * makes getClientPanel create the default panel instead.
	 */
	public void setClientPanel(JComponent clientPanel) {
		this.clientPanel = clientPanel;
		this.removeAll();
		// rebuild the scroll pane so it shows the new client panel
		this.clientAreaScrollPane = null;
		initialize();
	}
	/**
	 * Access method for the TitleLabel property.
	 * 
	 * @return the TitleLabel property.
	 */
	public JLabel getTitleLabel() {
		if (titleLabel == null) {
			try {
				titleLabel = new javax.swing.JLabel();
				titleLabel.setName("TitleLabel");
				// Raised soft bevel with 5 pixels of padding left and right; font style 1 is
				// Font.BOLD. The text stays JLabel1 until a caller changes it through this getter.
				titleLabel.setBorder(new javax.swing.border.CompoundBorder(
						new javax.swing.border.SoftBevelBorder(
								javax.swing.border.BevelBorder.RAISED),
						new javax.swing.border.EmptyBorder(0, 5, 0, 5)));
				titleLabel.setText("JLabel1");
				titleLabel.setAlignmentX(0.5f);
				titleLabel.setFont(new java.awt.Font("dialog", 1, 12));
				titleLabel
						.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
				titleLabel
						.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return titleLabel;
	}

}
