/*
 * Shows a modal dialog that lists a record's attachments and lets the user add, delete and view
 * them. DefaultAttachmentController supplies the column names, sizes, rows, file extensions and
 * permissions, and it carries out each change. The constructor builds the table, loads its rows,
 * prepares the file chooser and lays out the buttons, in that order, and then centres and shows
 * the dialog. After an add or delete, the handlers reload the table from the controller through
 * initMultiPanelData, so the table only mirrors controller state.
 */
package org.drarimex.client.app.attachments;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class AttachmentGUI extends JDialog {

	protected CMISDesktopJFrame cmisDesktopJFrame = null;
	protected CMISMultiPanel multiPanelAttach = new CMISMultiPanel();
	protected Cursor cursor = Cursor.getDefaultCursor();
	protected JFileChooser cmisFileChooser = null;
	protected Integer cmisFileChooserResult = null;
	protected File selectedFile = null;
	protected JButton jbView = new JButton();
	protected JButton jbAdd = new JButton();

	protected JButton jbClose = new JButton();
	protected JButton jbDelete = new JButton();

	protected GridBagLayout gridBagLayout = new GridBagLayout();
	
	/**
	 * Set once in the constructor, before any init method reads it, and used for every add, delete
	 * and view.
	 */
	DefaultAttachmentController mController;

	public AttachmentGUI(DefaultAttachmentController controller, String title,
			CMISDesktopJFrame cmisDesktopJFrame) {
        super(cmisDesktopJFrame, title);
		this.cmisDesktopJFrame = cmisDesktopJFrame;
		mController = controller;

		// initMultiPanel must run before jbInit, because the layout adds whatever panel
		// multiPanelAttach holds at that moment and initMultiPanel replaces the field's initial
		// panel.
		try {
			initMultiPanel();
			initMultiPanelData();
			initFileChooser();
			jbInit();
			setModal(true);
			// Centring depends on the 450 by 400 size set during jbInit; on a 1920 by 1080 screen
			// the dialog lands at 960 - 225 = 735 and 540 - 200 = 340.
			Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(dm.width / 2 - getWidth() / 2, dm.height / 2
					- getHeight() / 2);
			// The dialog is modal, so show blocks until it is disposed and the constructor returns
			// only after the user closes it.
			show();
		} catch (Exception e) {
		    // If building fails, the window is released and the cause is rethrown, so callers
		    // never receive a half-built dialog.
		    System.err.println("Error");
		    dispose();
		    throw new IllegalStateException("Could not build the attachment dialog", e);
		}
	}

	protected void jbInit() throws Exception {
		getContentPane().setLayout(gridBagLayout);

		jbDelete.setText("  Delete  ");
		jbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbDelete_actionPerformed(e);
			}
		});
		jbView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbView_actionPerformed(e);
			}
		});
		jbView.setText("   View   ");
		jbAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAdd_actionPerformed(e);
			}
		});
		jbAdd.setText("Add...");
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbClose_actionPerformed(e);
			}
		});
		jbClose.setText("   Close  ");
		initGUILayout();
		// Add and Delete are disabled when the controller refuses them; the handlers do not check
		// these permissions again.
		if (!mController.canAdd())
			jbAdd.setEnabled(false);
		if (!mController.canDelete())
			jbDelete.setEnabled(false);
		
	    // Catches Escape only while the dialog window itself has key focus.
	    addKeyListener(new KeyAdapter() {
	        public void keyReleased(KeyEvent e) {
	        	int keyCode = e.getKeyCode();
	        	if (keyCode == KeyEvent.VK_ESCAPE)
	        		jbClose_actionPerformed(null);     
	        }});
	    // Releasing Escape also closes the dialog while a child component, such as a button, has focus.
	    getRootPane().registerKeyboardAction(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	jbClose_actionPerformed(e);
	        }
	    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
	    
	    // Pressing Enter in the dialog triggers Add.
	    getRootPane().setDefaultButton(jbAdd);
	    
	    //to make dialog readable by screen reader
	    jbView.getAccessibleContext().setAccessibleName("view button");
	    jbView.getAccessibleContext().setAccessibleDescription("view button");
	    jbAdd.getAccessibleContext().setAccessibleName("add button");
	    jbAdd.getAccessibleContext().setAccessibleDescription("add button");    
	    jbClose.getAccessibleContext().setAccessibleName("close button");
	    jbClose.getAccessibleContext().setAccessibleDescription("close button");
	    jbDelete.getAccessibleContext().setAccessibleName("delete button");
	    jbDelete.getAccessibleContext().setAccessibleDescription("delete button");
}

	/**
	 * Puts the table in grid row 0 and the buttons in row 1; with weighty .9 and .1, extra height
	 * is split 9 to 1, so growing the dialog by 100 pixels gives the table about 90 and the
	 * buttons about 10.
	 */
	private void initGUILayout() {
		setSize(new Dimension(450, 400));

		// add Buttons
		JPanel panelButton = new JPanel();
		FlowLayout flowLayoutButton = new FlowLayout();
		flowLayoutButton.setHgap(10);
		panelButton.setLayout(flowLayoutButton);

		// margins for the multi panel
		Insets insetMultiPanel = null;
		GridBagConstraints conMultiPanel = new GridBagConstraints();
		conMultiPanel.ipadx = 920;
		conMultiPanel.ipady = 300;
		conMultiPanel.gridx = 0;
		conMultiPanel.gridy = 0;
		conMultiPanel.weightx = .9;
		conMultiPanel.weighty = .9;
		conMultiPanel.fill = GridBagConstraints.BOTH;
		gridBagLayout.setConstraints(multiPanelAttach, conMultiPanel);
		this.getContentPane().add(multiPanelAttach);

		jbAdd.setSize(150, 50);
		panelButton.add(jbAdd);
		jbDelete.setSize(150, 50);
		panelButton.add(jbDelete);
		jbView.setSize(150, 50);
		panelButton.add(jbView);
		panelButton.add(jbClose);

		GridBagConstraints conButtonFilePanel = new GridBagConstraints();
		conButtonFilePanel.ipadx = 920;
		conButtonFilePanel.ipady = 25;
		conButtonFilePanel.weightx = .1;
		conButtonFilePanel.weighty = .1;
		conButtonFilePanel.fill = GridBagConstraints.BOTH;
		conButtonFilePanel.gridx = 0;
		conButtonFilePanel.gridy = 1;
		gridBagLayout.setConstraints(panelButton, conButtonFilePanel);
		this.getContentPane().add(panelButton);
	}

	/**
	 * Uses the controller's column names for both name arguments, then applies its column widths.
	 */
	protected void initMultiPanel() {
		String[] columnNames = mController.getColumnNames();
		multiPanelAttach = new CMISMultiPanel("table", columnNames, columnNames,
				false);
		int[] columnSizes = mController.getColumnSizes();
		multiPanelAttach.setColumnSizes(columnSizes);
	}

	/**
	 * Each row keeps only its first getColumnSizes().length values, so every controller row needs
	 * at least that many entries or get throws; add and delete call this again to refresh the
	 * table.
	 */
	protected void initMultiPanelData() {
		Vector data = mController.getData();
		multiPanelAttach.reset();
		Vector newRow = null;
		Vector rowData = null;
		for (int i = 0; i < data.size(); i++) {
			rowData = (Vector) data.get(i);
			newRow = new Vector();
			for (int j = 0; j < mController.getColumnSizes().length; j++) {
				newRow.add(rowData.get(j));
			}
			multiPanelAttach.addRow(newRow);
		}
	}

	/**
	 * Adds one filter per controller extension plus one filter combining them all, and turns off
	 * the accept-all filter so only listed extensions can be picked; an empty extension list
	 * leaves only the combined filter over an empty array.
	 */
	protected void initFileChooser() {
		cmisFileChooser = new JFileChooser();
		Vector extensions = mController.getFileExtensions();
		int len = extensions.size();
		String[] fileExtensions = new String[len];
		CmisFileFilter cmisFileFilter = null;
		String description = null;
		String extension = "";
		for (int i = 0; i < len; i++) {
			extension = extensions.get(i).toString();
			cmisFileFilter = new CmisFileFilter(extension);
			cmisFileFilter.setDescription(" ." + extension);
			cmisFileFilter
					.setExtensionListInDescription(false);

			cmisFileChooser.addChoosableFileFilter(cmisFileFilter);
			fileExtensions[i] = extension;
		}
		cmisFileFilter = new CmisFileFilter(fileExtensions);
		cmisFileFilter.setDescription("All DMIS Approved Files");
		cmisFileFilter.setExtensionListInDescription(false);
		cmisFileChooser.addChoosableFileFilter(cmisFileFilter);
		cmisFileChooser.setAcceptAllFileFilterUsed(false);
		//Set the width/height of fileChooser 
		Dimension fileChooserDimension = new Dimension(650,300); 
		cmisFileChooser.setPreferredSize(fileChooserDimension);
	
	}
	
	/**
	 * The chooser's approve button reads "Attach"; only an approval hands the file to the
	 * controller and reloads the table, while cancel or error changes nothing.
	 */
	void jbAdd_actionPerformed(ActionEvent e) {
		cmisFileChooserResult = new Integer(cmisFileChooser.showDialog(AttachmentGUI.this,
				"Attach"));
		if (cmisFileChooserResult.intValue() == cmisFileChooser.APPROVE_OPTION) {
			selectedFile = cmisFileChooser.getSelectedFile(); 
			mController.addAttachment(selectedFile);
			initMultiPanelData();
		}
	}

	/**
	 * Needs at least one selected row and a Yes answer. The selected rows' vectors, taken from the
	 * model by selected index, go to the controller with the current row count, and then the table
	 * is reloaded and revalidated.
	 */
	void jbDelete_actionPerformed(ActionEvent e) {
		int[] rows = multiPanelAttach.getTable().getSelectedRows();
		if (rows.length == 0) {
			JOptionPane.showMessageDialog(null,
					"Please select the rows to delete.");
		} else {
			int decision = JOptionPane.showConfirmDialog(null,
					"Do you want to remove the selected attachments?",
					"Confirm Dialog", JOptionPane.YES_NO_OPTION);
			Vector deletedRows = new Vector();
			if (decision == JOptionPane.YES_OPTION) {
				
				Vector dataVector = multiPanelAttach.getDataModel().getDataVector();
				for (int i = 0; i < rows.length; i++) {
					deletedRows.add((Vector) dataVector.get(rows[i]));
				}

				mController.deleteAttachments(deletedRows, multiPanelAttach.getTable().getRowCount());
				initMultiPanelData();
				repaint();
				invalidate();
				validate();
			}
		}
	}

	// opens the single selected attachment through the controller
	void jbView_actionPerformed(ActionEvent e) {
		// Exactly one selected row is needed; with none or several, only a message is shown.
		int[] rows = multiPanelAttach.getTable().getSelectedRows();
		if (rows.length > 1) {
			JOptionPane.showMessageDialog(AttachmentGUI.this,
					"Only one file can be viewed at a time.");
		}
		if (rows.length == 0) {
			JOptionPane.showMessageDialog(AttachmentGUI.this,
			"Please select a file to view.");
		}
		if (rows.length == 1) {
			// Reads the file name from the controller's file-name column, and any exception from
			// viewing is shown in a message instead of propagating.
			String strFileName = (String) multiPanelAttach.getValueAt(rows[0], mController.getFileNameColumn());
			//TODO Handle exception in controller and get rid of try catch here.
			try {
				mController.viewAttachment(strFileName);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(AttachmentGUI.this,
						ex.getMessage());
			}
		}
	}

	void jbClose_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Puts the wait cursor on the chooser, the main frame and this dialog, then repaints and
	 * revalidates the main frame.
	 */
	private void setCursorToWait() {
		cursor = new Cursor(Cursor.WAIT_CURSOR);
		cmisFileChooser.setCursor(cursor);
		cmisDesktopJFrame.setCursor(cursor);
		cmisFileChooser.setCursor(cursor);
		setCursor(cursor);
		cmisDesktopJFrame.repaint();
		cmisDesktopJFrame.invalidate();
		cmisDesktopJFrame.validate();
	}

	/**
	 * Restores the default cursor on the same components and keeps it in the cursor field.
	 */
	private void setCursorToDefault() {
		Cursor cursor = this.cursor;
		this.cursor = cursor.getDefaultCursor();

		cmisFileChooser.setCursor(this.cursor);
		cmisDesktopJFrame.setCursor(this.cursor);
		cmisFileChooser.setCursor(this.cursor);
		setCursor(this.cursor);
	}
}
