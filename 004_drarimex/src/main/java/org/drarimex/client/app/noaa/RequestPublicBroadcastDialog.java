/*
 * Shows a modal warning before a public emergency broadcast and records whether Review or Cancel
 * was pressed. The frame constructor sets size and title, builds the fixed-position layout in
 * jbInit and centers the dialog. Once shown, the dialog blocks the caller until actionPerformed
 * hides it. The caller then reads getReviewPressed or getCancelPressed.
 */
package org.drarimex.client.app.noaa;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RequestPublicBroadcastDialog extends JDialog implements ActionListener {
  
	private JPanel panel1 = new JPanel();
	private JLabel warningLabel = new JLabel();
	private JButton reviewButton = new JButton();
	private JButton cancelButton = new JButton();
  
	/**
	 * Both start false; a button press sets exactly one true, and the values carry over if the
	 * dialog is shown again.
	 */
	private boolean bReviewPressed = false;
	private boolean bCancelPressed = false;
	
	//Construct the dialog
	public RequestPublicBroadcastDialog(Frame frame) {
		super(frame);
	
		try {
		    	    
			// The close box only hides the dialog, leaving both flags unchanged.
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			setSize(new Dimension(461, 238));
		    setTitle("Request NWEM Broadcast");
		    setResizable(false);
					
		    jbInit();
		    
		    //Center this dialog on the screen
		    setPositionOnScreen();
		
		} 
		catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Skips jbInit, so this dialog has no buttons, listeners, fixed size or modality; main uses
	 * it.
	 */
	public RequestPublicBroadcastDialog() {
		
	}
  
	//Component initialization
	private void jbInit() throws Exception {
		
		// Null layouts place every component by its setBounds rectangle, so the size hints on
		// reviewButton do not affect placement.
		panel1.setLayout(null);
			
		getContentPane().setLayout(null);
		
		reviewButton.setBounds(new Rectangle(90, 167, 113, 33));
		reviewButton.setMaximumSize(new Dimension(75, 25));
		reviewButton.setMinimumSize(new Dimension(75, 25));
		reviewButton.setPreferredSize(new Dimension(75, 25));
		reviewButton.setText("Review");
		
		cancelButton.setBounds(new Rectangle(244, 167, 110, 32));
		cancelButton.setText("Cancel");
		setModal(true);
		
		getContentPane().add(panel1, null);
		panel1.add(reviewButton);
		panel1.add(cancelButton);
		
		panel1.add(warningLabel, null);
		warningLabel.setBounds(new Rectangle(35, 14, 399, 115));
		warningLabel.setText("<html><p>You Requested the PUBLIC BROADCAST of an EMERGENCY MESSAGE through the Disaster Management Interoperability Services and National Weather Service dissemination systems. You must REVIEW the message carefully before confirming for Broadcast! A MISLEADING MESSAGE could result in unnessary PANIC, PERSONAL INJURIES, PROPERTY DAMAGE, or ECONOMIC LOSS!!</p></html>");
		
		panel1.setBounds(new Rectangle(0, 0, 461, 238));
		// Adding a component panel1 already holds removes it first, so these repeats leave one
		// copy of each.
		panel1.add(warningLabel);
		panel1.add(reviewButton);
		panel1.add(cancelButton);
		
		setContentPane(panel1);
		reviewButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		// Runs after the constructor's setTitle, so this title is the one shown.
		this.setTitle("Requested NWEM Broadcast");
	}
	
	//Checks if Review button was pressed
	public boolean getReviewPressed() {
		return bReviewPressed;
	}
	
	//Checks if Cancel button was pressed
	public boolean getCancelPressed() {
		return bCancelPressed;
	}
	
	
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == reviewButton) {
			bReviewPressed = true;
			bCancelPressed = false;
		}
		else if (event.getSource() == cancelButton) {
			bCancelPressed = true;
			bReviewPressed = false;
		}
		
		setVisible(false);
	}
  
	protected void setPositionOnScreen() {
		
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		
	    //Resetting the dialog size before centering
	    setSize(461, 238);
	    // Integer division throughout: on a 1920x1080 screen the dialog goes to (960 - 230, 540 -
	    // 119) = (730, 421).
	    setLocation(screenDimension.width/2 - getWidth()/2,
	                screenDimension.height/2 - getHeight()/2);
	  }
	
	public static void main(String[] args) {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
			
				// The bare dialog is not modal, so show returns at once and the dialog is then
				// hidden and disposed.
				RequestPublicBroadcastDialog mDialog = new RequestPublicBroadcastDialog();
				mDialog.show();
				mDialog.setVisible(false);
				mDialog.dispose();
			}
			
		});
		
	}
	
}
