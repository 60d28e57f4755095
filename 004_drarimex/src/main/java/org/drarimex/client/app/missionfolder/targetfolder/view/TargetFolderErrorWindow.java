/*
 * Shows a list of error messages in a scrolling list below a fixed prompt inside a desktop
 * internal frame. The constructor builds it from the given Vector, and setErrorList replaces the
 * entries shown.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class TargetFolderErrorWindow extends DefaultAppIFrame {
    JScrollPane jpErrorPane = null;
	JList jErrorList = new JList();
	Vector mvErrorList = new Vector();
    JPanel jpErrors = new JPanel();
    JButton jbtnClose = new JButton("Close");

	/**
	 * The title is the error type followed by " Errors!"; an exception from jbInit is only
	 * printed, so the frame is still returned.
	 */
	public TargetFolderErrorWindow(String psErrorType, CMISDesktopJFrame cmisDesktopJFrame, Vector mvErrorList) {
		super(psErrorType + " Errors!", cmisDesktopJFrame);
        this.mvErrorList = mvErrorList;
		try {
			jbInit();
		} catch (Exception ex) {
		    System.out.println("Exception displaying errors:  " +  ex.toString());
		}
	}

public void jbInit() throws Exception {
	jbtnClose.getAccessibleContext().setAccessibleName("close button");
	jbtnClose.getAccessibleContext().setAccessibleDescription("close button");
    jpErrors.setLayout(new BorderLayout());
    // Replaces the list from the field initializer, so the list shown and the one setErrorList
    // changes are both this one.
    jErrorList = new JList(mvErrorList);
    jpErrorPane = new JScrollPane(jErrorList);
    jpErrors.add(new JLabel("Please correct the following errors before proceeding: "),BorderLayout.NORTH);
    jpErrors.add(jpErrorPane, BorderLayout.CENTER);
    getContentPane().add(jpErrors);
}
	
/**
 * setListData replaces every entry currently shown with the contents of the given Vector.
 */
public void setErrorList(Vector errorList) {
    jErrorList.setListData(errorList); 
} 
}
