/*
 * Shows a non-modal prompt that tells the user how far the system clock is off and asks whether to
 * correct it. The constructor splits the absolute offset into days, hours, minutes and seconds,
 * builds a message, and sets it as the dialog content with a YES/NO option pane and an auto-sync
 * check box. A listener on the pane reacts to the chosen button. YES asks the desktop frame to
 * apply the offset and shows the new time, and NO asks the frame to stop its synchronizer. Either
 * choice then saves AUTO or PROMPT through a new NotificationsController and closes the dialog.
 */
package org.drarimex.common.timesync.desktop.view;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.timesync.desktop.controller.NotificationsController;

public class NotificationDialog extends JDialog
{

	private JOptionPane optionPane;
	private CMISDesktopJFrame desktop;
	private JCheckBox autoSyncCheckBox;

	public static final String YES = "YES";
    public static final String NO = "NO";
   
	public NotificationDialog(CMISDesktopJFrame desktop, double offset)
    {
		super(desktop, false);
	
		this.desktop = desktop;
		
		setTitle("TimeSyncronization Notification");

        double lagoffset = Math.abs(offset);
        
        // Convert difference to day/hours/minutes/seconds 
        System.out.println(offset);
        // The offset is treated as milliseconds, and each unit subtracts the larger units already
        // counted. Example: 90061500 gives 1 day, 1 hour, 1 minute and 1 second, because the casts
        // drop the half second.
        long days = (long)(lagoffset/(double)1000/(double)60/(double)60/(double)24);
        long hours = (long)(lagoffset/(double)1000/(double)60/(double)60-(days*24));
        long minutes = (long)(lagoffset/(double)1000/(double)60-(days*24*60+hours*60));
        long seconds = (long)(lagoffset/(double)1000-(days*24*60*60+hours*60*60+minutes*60));
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("The system clock is ");
        // A positive offset is reported as slow, and anything else, including zero, as fast.
        if(offset > 0)
		{
			sb.append("slow by ");
		}
		else
		{
			sb.append("fast by ");
		}
		if(days > 0)
		{
			sb.append(days).append(" days, ");
		}
		if(hours > 0)
		{
			sb.append(hours).append(" hours, ");
		}
		if(minutes > 0)
		{
			sb.append(minutes).append(" minutes,");
		}
		// Units that are zero are skipped. An offset of 2 hours and 5 seconds prints only the
		// hours and the seconds, joined by "and".
		if(days > 0 || hours > 0 || minutes > 0)
		{
			sb.append(" and ");
		}
		sb.append(seconds).append(" seconds.");        
        
        String msgString1 = "Would you like DMIS to update the system clock?";
        //Create an array of the text and components to be displayed.
        autoSyncCheckBox = new JCheckBox("Automatically synchronize in the future (recommended)");
        autoSyncCheckBox.setSelected(false);
		autoSyncCheckBox.setFont(new Font("Serif", Font.PLAIN, 11));
        // The StringBuffer itself goes into the array, and the option pane displays it by its
        // string form.
        Object[] array = {sb, msgString1, autoSyncCheckBox};
        
        //Create an array specifying the number of dialog buttons
        //and their text.
        Object[] options = {YES, NO};
        
        //Create the JOptionPane.
        optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
       
        //Make this dialog display it.
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Closing the window only disposes the dialog. No selection is saved and the desktop frame
        // is not called.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we)
            {
            	dispose();               
           	}
        });
       
        //Register an event handler that reacts to the chosen button.
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                // Only value changes from this pane while the dialog is shown are handled. The
                // value is read before the reset below, so the chosen option is kept.
                if (isVisible()
                 && (e.getSource() == optionPane)
                 && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                     prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                    Object value = optionPane.getValue();

                    if (value == JOptionPane.UNINITIALIZED_VALUE) {
                        //ignore reset
                        return;
                    }   
                    
                    //Reset the JOptionPane's value.
                    //If you don't do this, then if the user
                    //presses the same button next time, no
                    //property change event will be fired.
                    optionPane.setValue(
                                    JOptionPane.UNINITIALIZED_VALUE);
                    
                    if (value.equals(YES) == true)
                    {
                    	desktop.handleTimeSynchronizationRequest(offset);
                    	
            			String strTime = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new java.util.Date());
            			JOptionPane.showMessageDialog(NotificationDialog.this,
            			    "The time is " + strTime,
            			    "System Clock Updated",
            			    JOptionPane.INFORMATION_MESSAGE);

                    }

                    if (value.equals(NO) == true)
                    {
                    	desktop.stopTimeSynchronizer();
                    }
                    
                    if((value.equals(YES) == true) || (value.equals(NO) == true))
                    {                    	
                    	// A fresh controller is built on each choice, and its constructor reloads
                    	// the file before the new selection overwrites it.
                    	NotificationsController nc = new NotificationsController();
                    	// An unchecked box saves PROMPT; this literal matches
                    	// NotificationsController.PROMPT_STRING.
                    	String selection = "PROMPT";
                    	if(autoSyncCheckBox.isSelected())
                    	{
                    		selection = NotificationsController.AUTO_STRING;
                    	}
                    	nc.handleSelection(selection);
                        NotificationDialog.this.dispose();
                    }
                }
            }
        });

    }
	
	 /**
	  * Reports the check box state at the time of the call, whether or not it has been saved yet.
	  */
	 public boolean isAutoSyncChecked()
	 {
	 	return autoSyncCheckBox.isSelected();
	 }	

}
