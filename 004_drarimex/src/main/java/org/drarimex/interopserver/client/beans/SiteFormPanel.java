/*
 * Empty JPanel subclass whose constructor only calls the JPanel default constructor.
 */
package org.drarimex.interopserver.client.beans;

import javax.swing.JPanel;

public class SiteFormPanel extends JPanel {

	public SiteFormPanel() {
		super();
	}

}
