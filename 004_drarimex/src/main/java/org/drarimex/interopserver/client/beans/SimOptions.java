/*
 * Modal options dialog that edits three settings held in the shared MyProps instance: server.host
 * and server.port on the Publish tab, and server.root on the Root tab, next to a Look&Feel tab.
 * The constructor runs initialize, which builds the whole component tree through lazy getters,
 * wires the three buttons, copies the stored values into the text fields and centers the window.
 * OK writes the fields back and calls saveIt before hiding, while Cancel only hides. Errors while
 * building components are caught in each getter and printed to standard output instead of being
 * thrown.
 */
package org.drarimex.interopserver.client.beans;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.drarimex.interopserver.common.MyProps;

public class SimOptions extends javax.swing.JDialog {
	
	/**
	 * Every component field starts null and is filled by its matching getter on the first call, so
	 * later calls return the same instance. If construction threw before the assignment, the field
	 * stays null and the getter returns null.
	 */
	private JButton browseButton = null;
	private JButton cancelButton = null;
	private JTextField hostBox = null;
	private JPanel jDialogContentPane = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JPanel jPanel1 = null;
	private JTabbedPane jTabbedPane1 = null;
	private LookAndFeelPanel lookAndFeelPanel = null;
	private JButton okButton = null;
	private JPanel page = null;
	private JPanel page1 = null;
	private JPanel page2 = null;
	private JTextField portBox = null;
	private JTextField rootBox = null;

public SimOptions() {
	super();
	initialize();
}








public static void main(String[] args) {
}



/**
 * Lets the user pick the library root directory.
 */
public void browseButton_ActionEvents() {
	JFileChooser fileChooser = new javax.swing.JFileChooser();
	
	// The chooser opens at whatever path the Root field holds and allows a single directory. The
	// chosen path only reaches MyProps if OK is pressed afterwards.
	fileChooser.setCurrentDirectory(new java.io.File(getRootBox().getText()));
	fileChooser.setFileSelectionMode(fileChooser.DIRECTORIES_ONLY);
	fileChooser.setMultiSelectionEnabled(false);
	// Both the Select approval and a non-null selection are required, so on cancel or close the
	// field is left as it was.
	if (fileChooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION
			&& fileChooser.getSelectedFile() != null)
		getRootBox().setText(fileChooser.getSelectedFile().getAbsolutePath());


}


public void cancelButton_ActionEvents() {
	// Nothing is stored here. The fields keep any edited text because they are filled from MyProps
	// only in initialize, so showing this same dialog again shows the unsaved edits.
	setVisible(false);
}


/**
 * Return the BrowseButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getBrowseButton() {
	if (browseButton == null) {
		try {
			browseButton = new javax.swing.JButton();
			browseButton.setName("BrowseButton");
			browseButton.setText("browse");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return browseButton;
}



/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCancelButton() {
	if (cancelButton == null) {
		try {
			cancelButton = new javax.swing.JButton();
			cancelButton.setName("CancelButton");
			cancelButton.setText("Cancel");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return cancelButton;
}



/**
 * Return the HostBox property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getHostBox() {
	if (hostBox == null) {
		try {
			hostBox = new javax.swing.JTextField();
			hostBox.setName("HostBox");
			// Absolute bounds are needed because page2 has no layout manager: x 79, y 58, 184 wide
			// and 20 high, which puts the field beside the Host label at y 62.
			hostBox.setBounds(79, 58, 184, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return hostBox;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (jDialogContentPane == null) {
		try {
			jDialogContentPane = new javax.swing.JPanel();
			jDialogContentPane.setName("JDialogContentPane");
			jDialogContentPane.setLayout(new java.awt.BorderLayout());
			// These recursive getJDialogContentPane() calls only work because the field is
			// assigned first. Each call returns the panel under construction instead of recursing
			// again.
			getJDialogContentPane().add(getJTabbedPane1(), java.awt.BorderLayout.CENTER);
			getJDialogContentPane().add(getJPanel1(), java.awt.BorderLayout.SOUTH);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jDialogContentPane;
}


/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel1() {
	if (jLabel1 == null) {
		try {
			jLabel1 = new javax.swing.JLabel();
			jLabel1.setName("JLabel1");
			jLabel1.setText("Library Root");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jLabel1;
}


/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel2() {
	if (jLabel2 == null) {
		try {
			jLabel2 = new javax.swing.JLabel();
			jLabel2.setName("JLabel2");
			jLabel2.setText("Host");
			jLabel2.setBounds(47, 62, 45, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jLabel2;
}


/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel3() {
	if (jLabel3 == null) {
		try {
			jLabel3 = new javax.swing.JLabel();
			jLabel3.setName("JLabel3");
			jLabel3.setText("Port");
			jLabel3.setBounds(47, 138, 45, 14);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jLabel3;
}

/**
 * Return the JPanel1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanel1() {
	if (jPanel1 == null) {
		try {
			jPanel1 = new javax.swing.JPanel();
			jPanel1.setName("JPanel1");
			jPanel1.setLayout(new java.awt.FlowLayout());
			// FlowLayout ignores the name passed as constraint, so the buttons appear in add
			// order: OK, then Cancel.
			getJPanel1().add(getOKButton(), getOKButton().getName());
			getJPanel1().add(getCancelButton(), getCancelButton().getName());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jPanel1;
}

/**
 * Return the JTabbedPane1 property value.
 * @return javax.swing.JTabbedPane
 */
private javax.swing.JTabbedPane getJTabbedPane1() {
	if (jTabbedPane1 == null) {
		try {
			jTabbedPane1 = new javax.swing.JTabbedPane();
			jTabbedPane1.setName("JTabbedPane1");
			// Tabs are inserted at indexes 0 to 2 in this order, so Publish (host and port) is the
			// tab selected first.
			jTabbedPane1.insertTab("Publish", null, getPage2(), null, 0);
			jTabbedPane1.insertTab("Root", null, getPage(), null, 1);
			jTabbedPane1.insertTab("Look&Feel", null, getPage1(), null, 2);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return jTabbedPane1;
}


/**
 * Return the LookAndFeelPanel property value.
 * @return LookAndFeelPanel
 */
private LookAndFeelPanel getLookAndFeelPanel() {
	if (lookAndFeelPanel == null) {
		try {
			lookAndFeelPanel = new LookAndFeelPanel();
			lookAndFeelPanel.setName("LookAndFeelPanel");
			lookAndFeelPanel.setLayout(new java.awt.GridBagLayout());
			// This dialog is passed to setTree1. setTree2 gets the owner window when there is one,
			// otherwise the first JFrame found by walking up the parent chain. If neither exists,
			// setTree2 is never called.
			lookAndFeelPanel.setTree1(this);
			if (getOwner() != null)
				lookAndFeelPanel.setTree2(getOwner());
			else {
				java.awt.Component cursor = this;
			
				while (cursor != null && !(cursor instanceof javax.swing.JFrame))
					cursor = cursor.getParent();
			
				if (cursor instanceof javax.swing.JFrame)
					lookAndFeelPanel.setTree2(cursor);
			}
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return lookAndFeelPanel;
}



/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getOKButton() {
	if (okButton == null) {
		try {
			okButton = new javax.swing.JButton();
			okButton.setName("OKButton");
			okButton.setText("OK");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return okButton;
}


/**
 * Return the Page property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getPage() {
	if (page == null) {
		try {
			page = new javax.swing.JPanel();
			page.setName("Page");
			page.setLayout(new java.awt.GridBagLayout());

			// The Root field sits at column 1, row 2 and takes all extra width (weightx 1.0,
			// horizontal fill, 284 px internal padding). Its label is above it at row 1 and the
			// browse button to its right at column 2. The large bottom insets, 147 and 145, keep
			// the row near the top of the tab.
			java.awt.GridBagConstraints constraintsRootBox = new java.awt.GridBagConstraints();
			constraintsRootBox.gridx = 1; constraintsRootBox.gridy = 2;
			constraintsRootBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsRootBox.weightx = 1.0;
			constraintsRootBox.ipadx = 284;
			constraintsRootBox.insets = new java.awt.Insets(4, 26, 147, 1);
			getPage().add(getRootBox(), constraintsRootBox);

			java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
			constraintsJLabel1.gridx = 1; constraintsJLabel1.gridy = 1;
			constraintsJLabel1.ipadx = 15;
			constraintsJLabel1.insets = new java.awt.Insets(45, 26, 1, 205);
			getPage().add(getJLabel1(), constraintsJLabel1);

			java.awt.GridBagConstraints constraintsBrowseButton = new java.awt.GridBagConstraints();
			constraintsBrowseButton.gridx = 2; constraintsBrowseButton.gridy = 2;
			constraintsBrowseButton.ipadx = 3;
			constraintsBrowseButton.ipady = -1;
			constraintsBrowseButton.insets = new java.awt.Insets(2, 2, 145, 24);
			getPage().add(getBrowseButton(), constraintsBrowseButton);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return page;
}


/**
 * Return the Page1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getPage1() {
	if (page1 == null) {
		try {
			page1 = new javax.swing.JPanel();
			page1.setName("Page1");
			page1.setLayout(new java.awt.BorderLayout());
			getPage1().add(getLookAndFeelPanel(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return page1;
}



/**
 * Return the Page2 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getPage2() {
	if (page2 == null) {
		try {
			page2 = new javax.swing.JPanel();
			page2.setName("Page2");
			// With a null layout the name constraints below are ignored, and each child keeps the
			// bounds set in its own getter.
			page2.setLayout(null);
			getPage2().add(getJLabel2(), getJLabel2().getName());
			getPage2().add(getHostBox(), getHostBox().getName());
			getPage2().add(getJLabel3(), getJLabel3().getName());
			getPage2().add(getPortBox(), getPortBox().getName());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return page2;
}

/**
 * Return the PortBox property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getPortBox() {
	if (portBox == null) {
		try {
			portBox = new javax.swing.JTextField();
			portBox.setName("PortBox");
			// The field is 82 wide at y 136, two pixels above the Port label at y 138. That row
			// sits 78 pixels below the host row at y 58.
			portBox.setBounds(79, 136, 82, 20);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return portBox;
}
/**
 * Return the RootBox property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getRootBox() {
	if (rootBox == null) {
		try {
			rootBox = new javax.swing.JTextField();
			// No bounds are set here because the Root tab's GridBagLayout in getPage sizes and
			// places this field.
			rootBox.setName("RootBox");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return rootBox;
}
/**
 * Stores the entered server settings and closes the dialog.
 */
public void oKButton_ActionEvents() {
		// Each field's text is stored as typed, empty strings included, under the same keys that
		// initialize reads.
		MyProps.getInstance().setProperty("server.host", getHostBox().getText());
		MyProps.getInstance().setProperty("server.port", getPortBox().getText());
		MyProps.getInstance().setProperty("server.root", getRootBox().getText());
		
		MyProps.getInstance().saveIt();
		setVisible(false);
}


/**
 * connEtoC1:  (OKButton.action.actionPerformed(java.util.EventObject) --> SimOptions.oKButton_ActionEvents()V)
 */
private void connEtoC1() {
	// Catching Throwable keeps a failing handler, including one failing inside MyProps, out of the
	// event dispatch thread. The trace is printed instead, and since setVisible(false) is not
	// reached the dialog stays open.
	try {
		this.oKButton_ActionEvents();
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}


/**
 * connEtoC2:  (CancelButton.action.actionPerformed(java.util.EventObject) --> SimOptions.cancelButton_ActionEvents()V)
 */
private void connEtoC2() {
	try {
		this.cancelButton_ActionEvents();
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}


/**
 * connEtoC3:  (BrowseButton.action.actionPerformed(java.util.EventObject) --> SimOptions.browseButton_ActionEvents()V)
 */
private void connEtoC3() {
	try {
		this.browseButton_ActionEvents();
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
}


/**
 * Method to handle events for the uncaughtException interface.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	// This only reports to standard output. Callers carry on afterwards, so a getter whose
	// construction failed may return null or a partly set up component.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {

	// Each listener forwards to a connEtoC method so that handler exceptions pass through
	// handleException.
	getOKButton().addActionListener(new java.awt.event.ActionListener() { 
		public void actionPerformed(java.awt.event.ActionEvent e) { 
			connEtoC1();
		}; 
	});
	
	getCancelButton().addActionListener(new java.awt.event.ActionListener() { 
		public void actionPerformed(java.awt.event.ActionEvent e) { 
			connEtoC2();
		}; 
	});
	
	getBrowseButton().addActionListener(new java.awt.event.ActionListener() { 
		public void actionPerformed(java.awt.event.ActionEvent e) { 
			connEtoC3();
		}; 
	});
}

private void initialize() {
	
	try {
		setName("SimOptions");
		// Closing from the title bar disposes the dialog and stores nothing, unlike OK and Cancel,
		// which only hide it.
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		setSize(426, 292);
		// Because the dialog is modal, setVisible(true) blocks its caller until OK, Cancel or the
		// close button hides or disposes it.
		setModal(true);
		setTitle("Options");
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable e) {
		handleException(e);
	}
	
	// These loads sit outside the try, so they run even when setup failed. An exception thrown by
	// MyProps here leaves the constructor uncaught.
	this.getHostBox().setText(MyProps.getInstance().getProperty("server.host"));
	this.getPortBox().setText(MyProps.getInstance().getProperty("server.port"));
	this.getRootBox().setText(MyProps.getInstance().getProperty("server.root"));
	
	// center the dialog on the screen
	java.awt.Dimension sd = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	// For example, on a 1920x1080 screen the 426x292 dialog is placed at ((1920-426)/2,
	// (1080-292)/2) = (747, 394). Integer division drops any odd half pixel.
	setLocation((sd.width - this.getWidth()) / 2, (sd.height - this.getHeight()) / 2);

}
}
