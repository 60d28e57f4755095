package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.COGSelectionPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIESimpleCOG;

/**
 * Modal dialog that picks one COG to transfer ownership to. Callers read getBCanceled and
 * vSelectedCogs after it closes.
 */
public class TIETransferOwnershipDialog extends JDialog {
	
	JPanel panel1 = new JPanel();
	JList cogList = new JList();
	JLabel selectionLabel = new JLabel();
	TIECOGSelectionPanel mCOGPanel = null;
	JScrollPane jspCogList = new JScrollPane();
	JButton jBtnOK = new JButton();
	JButton jBtnCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	public Vector vSelectedCogs = new Vector();
	JScrollPane jScrollPane2 = new JScrollPane();
	private JLabel usedForAccessibility = new JLabel();
	
	/**
	 * This starts as true, so closing the window without confirming OK still reads as canceled.
	 */
	protected boolean bCanceled = true;
	
	// Used to create the COG selection panel
	private CMISServicesProxy cmisServicesProxy = null;
	private CMISOperator cmisOperator = null;
	
	/**
	 * Constructor
	 * 
	 * @param frame Frame
	 * @param title String
	 * @param modal boolean
	 * @param proxy CMISServicesProxy 
	 * @param operator CMISOperator
	 */
	public TIETransferOwnershipDialog(Frame frame, String title, boolean modal, 
		CMISServicesProxy proxy, CMISOperator operator) 
	{
		super(frame, title, modal);
		cmisServicesProxy = proxy;
		cmisOperator = operator;
      
		try {
		    jbInit();
		    pack();
		}
		catch(Exception ex) {
		    ex.printStackTrace();
		}
	}//TIETransferOwnershipDialog created
	
	/**
	 * Constructor
	 * 
	 * @param frame Frame
	 * @param title String
	 * @param modal boolean
	 */
	public TIETransferOwnershipDialog(Frame frame, String title, boolean modal) 
	{
		super(frame, title, modal);
		try {
		    jbInit();
		    pack();
		}
		catch(Exception ex) {
		    ex.printStackTrace();
		}
	}//TIETransferOwnershipDialog created
	
	/**
	 * Dummy constructor
	 */
	public TIETransferOwnershipDialog() 
	{
		// The proxy and operator are null, and they are passed to the COG selection panel as such.
		this(null, "", false, null, null);
	}//TIETransferOwnershipDialog created
	
	//Component initialization
	/**
	 * This method initializes the panel
	 */
	void jbInit() throws Exception {
		
		mCOGPanel = new TIECOGSelectionPanel(cmisServicesProxy, cmisOperator);
		// Only one COG can be picked, and the OK handler reads only the first selected value.
		mCOGPanel.enableMultipleSelection(false);
		Vector vData = mCOGPanel.getOriginalTableData();
		
		// Remove Distribution List COGs
		for (int i = 0; i < vData.size(); i++) {
			if (vData.elementAt(i).toString().startsWith("DL -", 1)) {
				vData.removeElementAt(i); 
				i--;
			}
		}
		
		// The filtered vector is stored both as original data and as the table's model, so neither
		// shows Distribution List COGs.
		mCOGPanel.setOriginalTableData(vData);
		mCOGPanel.getMultiPanel().getCMISTableModel().setDataVector(vData);
		
		panel1.setLayout(gridBagLayout1);
      	panel1.setPreferredSize(new Dimension(424, 442));
     	selectionLabel.setText("Select one or more COGs:");
     	jBtnOK.setMnemonic(13);
     	jBtnOK.setText("OK");
     	jBtnOK.addActionListener(new ActionListener() {
     		public void actionPerformed(ActionEvent e) {
     			jBtnOK_actionPerformed(e);
     		}
     	});
     	jBtnCancel.setMnemonic(KeyEvent.VK_ESCAPE);
     	jBtnCancel.setText("Cancel");
     	
     	
        // Releasing Escape while the dialog has focus goes through the same cancel confirmation as
        // the button.
        this.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.VK_ESCAPE)
                    jBtnCancel_actionPerformed(null);
            }
        });

        this.getRootPane().setDefaultButton(jBtnOK);
        usedForAccessibility.setText(" ");
        usedForAccessibility.setLabelFor(cogList);
        cogList.getAccessibleContext().setAccessibleDescription("list of COGs");
		jBtnCancel.getAccessibleContext().setAccessibleName("cancel button");
		jBtnCancel.getAccessibleContext().setAccessibleDescription("cancel button");
		selectionLabel.getAccessibleContext().setAccessibleName("select label");
		selectionLabel.getAccessibleContext().setAccessibleDescription("select cog label");
		jBtnOK.getAccessibleContext().setAccessibleName("OK button");
		jBtnOK.getAccessibleContext().setAccessibleDescription("OK button");
		
     	jBtnCancel.addActionListener(new ActionListener() {
     		public void actionPerformed(ActionEvent e) {
     			jBtnCancel_actionPerformed(e);
     		}
     	});
     	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
     	// This makes the dialog always modal, whatever modal argument the constructor received.
     	setModal(true);
     	setResizable(false);
	    jspCogList.setPreferredSize(new Dimension(240, 78));
	    this.getRootPane().setDefaultButton(jBtnOK);
	    jspCogList = new JScrollPane(cogList);
      
        panel1.add(mCOGPanel, new GridBagConstraints(0, 0,  2,  1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0, 13), 450, 300));
        panel1.add(jBtnOK, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 123, 21, 1), 28, 0));
     	panel1.add(jBtnCancel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 3, 21, 32), 6, 0));
      
     	this.getContentPane().add(panel1, BorderLayout.SOUTH);
	}//jbInit

	/**
	 * This method is the action performed when the "OK" button in the dialog box is clicked.
	 * @param e ActionEvent
	 */
	void jBtnOK_actionPerformed(ActionEvent e) {
		
		// At least one COG must be selected; an empty selection shows a message and returns before
		// any confirmation is shown. The COG is appended only once the confirmation is accepted.
		Object[] oCogsList = new Object[mCOGPanel.getSelectedValues().length];
		TIESimpleCOG[] selectedCog = mCOGPanel.getSelectedValues();
		if (selectedCog.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select a COG.", "Transferring", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int result = 0;
		String msg ="Transferring to:\n" + selectedCog[0].getName();
		
		result = JOptionPane.showConfirmDialog(this, msg, "Transferring", JOptionPane.OK_CANCEL_OPTION);
		
		// Only OK closes the dialog. Cancel, or closing the confirmation, leaves the dialog open
		// with bCanceled true.
		switch (result) {
		    
			case JOptionPane.OK_OPTION:
		    {
		       vSelectedCogs.addElement(selectedCog[0]);
		       bCanceled = false;
		       dispose();
		       return;
		     }     
		}
		bCanceled = true;
	}//OK button actionPerformed
	
	/**
	 * This method is the action performed when the "Cancel" button in the dialog box is clicked.
	 * @param e ActionEvent
	 */
	void jBtnCancel_actionPerformed(ActionEvent e) {
	
		int result = 0;
		String msg = "Are you sure you want to cancel the transfer ownership?";
		
		result = JOptionPane.showConfirmDialog(this, msg, "Transfer Ownership",
												JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Answering No, or closing the confirmation, keeps the dialog open and leaves bCanceled
		// unchanged.
		switch (result) {
		     case JOptionPane.YES_OPTION:
		     {
				bCanceled = true;
		     	dispose();
		    	return;
		    	}      
		}     
	}//Cancel button actionPerformed
	
	/**
	 * This method creates all of the COGs for the jList in the panel
	 */
	public void setCogs(Vector vCOGs){
		
		
		// This sorts the caller's vector in place, so its elements must be mutually comparable.
		Collections.sort(vCOGs);
		panel1.remove(cogList);
    	cogList.removeAll();
    	cogList = new JList(vCOGs);
    	usedForAccessibility.setText(" ");
    	usedForAccessibility.setLabelFor(cogList);
    	cogList.getAccessibleContext().setAccessibleDescription("list of COGs");
    	jspCogList.getViewport().add(cogList, null);
    	jspCogList.revalidate();
    	jspCogList.repaint();
    	panel1.revalidate();
		panel1.repaint();
	}//setCogs
	
	public TIESimpleCOG[] getSelectedValues() {
		
		return mCOGPanel.getSelectedValues();
		
	}
	
	/**
	 * @return true if the dialog was canceled, false if the transfer was confirmed with OK
	 */
	public boolean getBCanceled() {
		return this.bCanceled;
	}
	
	/**
	 * COG selection panel whose filter button lists the filtered COGs sorted.
	 */
	class TIECOGSelectionPanel extends COGSelectionPanel {
		
		public TIECOGSelectionPanel(CMISServicesProxy proxy, CMISOperator operator) {
			super(proxy, operator);
			overrideFilter();
		}
		
    	private void overrideFilter() {
    		
    		// The inherited listener is removed first so that a filter click runs only this sorted
    		// version.
    		getCogFilter().removeFilterButtonListener(alFilter);
    		alFilter = new ActionListener() {	
       	
    			public void actionPerformed(ActionEvent e) {
    				
    				// The table is cleared first, so a null filter result leaves it empty.
    				multiPanel.reset();
    				moCogs = cogFilter.getFilteredCogs();
    				if (moCogs != null) {
    					Collections.sort(moCogs);
    					for (int i = 0; i < moCogs.size(); i++) {
    						
    						// Each COG becomes a row with a single cell.
    						Vector v = new Vector();
    						v.add(moCogs.get(i));

    						multiPanel.addRow(v);
    					}
    					multiPanel.repaint();
    					repaint();
    				}
    			}
            
    		};
    		
    		cogFilter.addFilterButtonListener(alFilter);
    	}	
	}//TIECOGSelectionPanel created
}//TIETransferOwnershipDialog created
