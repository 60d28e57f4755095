package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel the About box switches to on the remembrance day; its OK button closes the About box.
 */
public class MemoryPanel extends JPanel
{
	public JButton okButton = new JButton("OK");

	public MemoryPanel()
	{
		super(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}
}
