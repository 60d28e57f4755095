package org.drarimex.client.app.common;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * Modal dialog that wraps subclass content in a JOptionPane with OK and Cancel. OK closes the
 * dialog only when isInfoValid() returns true.
 */
public abstract class CMISJDialog extends JDialog {
	public static final int OK_BTN = 0;
	/**
	 * These values equal JOptionPane.OK_OPTION (0) and JOptionPane.CANCEL_OPTION (2).
	 */
	public static final int CANCEL_BTN = 2;
	
	/**
	 * Starts as Cancel, so closing with Escape, or after a rejected OK, still reports Cancel.
	 */
	private int selectedBtn = CANCEL_BTN;
	protected CMISDesktopJFrame cmisDesktopJFrame;
	protected JOptionPane buttonPane;
	protected JButton helpJButton = new JButton("Help");
	
    public CMISJDialog(CMISJDialog parentDialog, String title, Object content, 
    		CMISDesktopJFrame cmisDesktopJFrame)
    {
        // parentDialog becomes the owner. cmisDesktopJFrame is kept for subclasses and is the
        // parent of the invalid-info message.
        super(parentDialog, title, true /* modal*/);
        initializeDialog(cmisDesktopJFrame, content);
    }
    
    public CMISJDialog(CMISDesktopJFrame parentFrame, String title, Object content)
    {
        super(parentFrame, title, true /* modal*/);
        initializeDialog(parentFrame, content);
    }
    
    private void initializeDialog(CMISDesktopJFrame parentFrame, Object content)
    {
    	cmisDesktopJFrame = parentFrame;
    	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    	
        CMISDesktopJFrame closureNotSuperJFrame = parentFrame;
        // The pane's value is compared with these labels by equals, so the label strings also
        // identify the buttons.
        final Object[] buttons = {"OK", "Cancel"};
        
        //Callbacks from the JOptionPane buttons
        buttonPane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, 
        		JOptionPane.DEFAULT_OPTION, null, buttons);
        buttonPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                //callback code
                String property = e.getPropertyName();
                // JOptionPane reports a button press as a change of its "value" property.
                if (property.equals("value")) {
                	JOptionPane dialog = (JOptionPane)e.getSource();
                    Object selectedButton = dialog.getValue();

                    //The property change fires even when we re-initialize
                    //the option value. At this time the value is UNINITIALIZED_VALUE.
                    if (selectedButton.equals(JOptionPane.UNINITIALIZED_VALUE)) return;
                
                    if (selectedButton.equals(buttons[0])) {
                    	//If the data in the fileds is valid close the dialog and take
                    	//	appropriate action
                        if(isInfoValid())
                        {
                    		selectedBtn = OK_BTN;
                    		CMISJDialog.this.dispose();
                        }
                    	//If_the_data_in_the_fields_are_not_valid_re-initialize_the_option_value_
                    	//	to UNINITIALIZED_VALUE and display a message
                    	else
                    	{
                    		// Resets the value so the next OK press registers as a change again. A
                    		// property change does not fire when the new value equals the old one.
                    		dialog.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    		JOptionPane.showMessageDialog((JFrame)closureNotSuperJFrame,
                				getInvalidInfoMessage(),
                				getInvalidInfoTitle(),
                				JOptionPane.PLAIN_MESSAGE);
                    	}
                    } 
                    else if (selectedButton.equals(buttons[1])) 
                    {
                    	//When the Cancel button's clicked close the dialog
                    	selectedBtn = CANCEL_BTN;
                    	CMISJDialog.this.dispose();
                    }
                    else if (selectedButton.equals(JOptionPane.CLOSED_OPTION))
                    {
                    	//The option pane's own Escape binding sets CLOSED_OPTION; close the dialog
                    	CMISJDialog.this.dispose();
                    }
                }
            }
        });
        getContentPane().add(buttonPane);

    	// The window close button does nothing. The dialog closes only through OK, Cancel or
    	// Escape.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    	helpJButton.getAccessibleContext().setAccessibleName("help button");
    	helpJButton.getAccessibleContext().setAccessibleDescription("help button");
    	
    	// Escape disposes the dialog without touching selectedBtn.
    	addKeyListener(new KeyAdapter() {public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if(keyCode == KeyEvent.VK_ESCAPE) {
				CMISJDialog.this.dispose();
			}
    	}});
    }
    
    /**
     * CMISJDialog constructor with assigned help action listener.
     * 
     * @param parentJFrame The CMIDesktopJFrame that owns the dialog.
     * @param title The dialog's title.
     * @param content The dialog's content to be placed within JOptionPane.
     * @param helpActionListener The helpActionListener to be assigned to the help button.
     */
    public CMISJDialog(CMISDesktopJFrame parentJFrame, String title, Object content, 
    		ActionListener helpActionListener)
    {
    	// The help listener is set after the main constructor has built buttonPane, which
    	// setHelpActionListener needs.
    	this(parentJFrame, title, content);
        //Set the listener for the help jbutton
        setHelpActionListener(helpActionListener);
    }
    
    /**
     * This checks to make suyre the currently entered information is valid.
     * 
     * @return true if the currently entered information is valid, or false otherwise.
     */
    public abstract boolean isInfoValid();
    
    /** 
     * This returns the title text for the notification dialog that will tell the user
     * 	that the information that they've entered or selected is not valid.
     * 
     * @return The title text to be assigned the invalid info JOptionPane.
     */
    public abstract String getInvalidInfoTitle();
    
    /** 
     * This returns the message text for the notification dialog that will tell the user
     * 	that the information that they've entered or selected is not valid.
     * 
     * @return The message text to be assigned the invalid info JOptionPane.
     */
    public abstract String getInvalidInfoMessage();
    
	/**
	 * Packs first so that getWidth and getHeight give the packed size used for centering. For
	 * example, a 400x300 dialog on a 1920x1080 screen is placed at (760, 390). Because the dialog
	 * is modal, setVisible blocks until it is disposed.
	 */
	protected void showCMISJDialog()
    {
        this.pack();
        
        //Center the dialog on the screen
        Rectangle desktopBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize() );
        Point centerPoint = new Point((int)desktopBounds.getCenterX(), (int)desktopBounds.getCenterY());
        setLocation(centerPoint.x - this.getWidth()/2, centerPoint.y - this.getHeight()/2);
                
        //Set the dialog to visible
        this.setVisible(true); 
    	
    }

    /**
     * Sets the dialog's help button's actionListener.
     * 
     * @param actionListener The help button's actionListener.
     */
    protected void setHelpActionListener(ActionListener actionListener)
    {
       if (helpJButton != null)
       {
           final ActionListener newActionListener = actionListener;
           // The action is named with the button's current text, because setAction replaces the
           // label with the action name; this keeps "Help".
           AbstractAction map = new AbstractAction(helpJButton.getText()) {
               public void actionPerformed(ActionEvent actionEvent)
               { newActionListener.actionPerformed(actionEvent); }
           };
           
           helpJButton.setAction(map);

           // Help goes after the existing options, so {"OK","Cancel"} becomes
           // {"OK","Cancel",Help}. Each call appends the button again.
           Object[] objCancel = buttonPane.getOptions();
           Object[] allBtns = new Object[objCancel.length + 1];
           int i = 0;
           for(i = 0; i < objCancel.length; i++)
           {
               allBtns[i] = objCancel[i];
           }
           allBtns[i] = helpJButton; 
           
           buttonPane.setOptions(allBtns);
       }       
        
    }
    
    /**
     * Returns OK_BTN only after an OK press that passed isInfoValid().
     */
    public int getSelectedBtn()
    {
        return selectedBtn;
    }
}
