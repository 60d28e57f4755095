/*
 * Wraps the pending-registrations panel in a dialog that loads its rows from
 * COGManagementController when it is built. OK and Cancel set a flag and dispose the dialog, and
 * getIsCanceled reports which one closed it.
 */
package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;

public class COGManagementPendingRegistrationsDialog extends JDialog
{
  COGManagementPendingRegistrationPanel panel1 = new COGManagementPendingRegistrationPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Starts true, so closing the window by its frame also reports the dialog as canceled.
   */
  boolean mbIsCanceled = true;

  public COGManagementPendingRegistrationsDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
    	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Uses a new, unshown Frame as owner and creates a non-modal dialog.
   */
  public COGManagementPendingRegistrationsDialog()
  {
    this(new Frame(), "COGManagementPendingRegistrationsDialog", false);
  }

  private void jbInit() throws Exception
  {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel1, BorderLayout.CENTER);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    panel1.jbtnOK.addActionListener(new ActionListener()
    {
		public void actionPerformed(ActionEvent event)
		{
			doOK();			
		}
    });
    panel1.jbtnCancel.addActionListener(new ActionListener()
    {
		public void actionPerformed(ActionEvent event)
		{
			doCancel();			
		}
    });
    // Pending registrations are fetched once, while the dialog is being built. A null result
    // leaves the table empty.
    Vector pendingRegistrations = COGManagementController.getPendingRegistrations();
    panel1.setInformation(pendingRegistrations);
  }
  /**
   * Clears the cancel flag before disposing the dialog, so getIsCanceled returns false once the
   * dialog is gone.
   */
  public void doOK()
  {
  	mbIsCanceled = false;
  	this.dispose();
  }
  public void doCancel()
  {
  	mbIsCanceled = true;
  	this.dispose();
  }
  public boolean getIsCanceled()
  {
  	return mbIsCanceled;
  }
}
