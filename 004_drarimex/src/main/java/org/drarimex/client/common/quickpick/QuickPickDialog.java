/*
 * Modal Swing dialog that has a QuickPickDataManager request the quick pick data for an incident
 * and registration while it is being built, then shows that data in a QuickPickPanel. After the
 * dialog closes, callers read the panel's selection and cancel flag through getSelectedData and
 * isCanceled.
 */
package org.drarimex.client.common.quickpick;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

import org.drarimex.client.common.CMISServicesProxy;

/**
 * Swing dialog window that is used to allow the user to pick existing Address, Facility 
 * or Site data entries from the database.
 */
public class QuickPickDialog extends JDialog
{
  QuickPickPanel qpp = null;

  public QuickPickDialog(Frame parentFrame, String title, CMISServicesProxy proxy, long incidentId, int registrationType,
                         long userIdOfRequestingPerson, long registrationId)
  {
    super(parentFrame);
    this.setTitle(title);
    this.setModal(true);
    QuickPickDataManager dm = new QuickPickDataManager(this);
    dm.setProxy(proxy);
    // Data is requested before the panel is created, and the panel receives the same manager.
    dm.requestData(incidentId, registrationType, userIdOfRequestingPerson, registrationId);

    qpp = new QuickPickPanel(this, proxy, dm, incidentId);
    getContentPane().add(qpp);
  }
  
  public void disposeDialog()
  {
    dispose();
  }

  public Vector getSelectedData()
  {
    return qpp.vSelectedData;
  }
  
  public boolean isCanceled()
  {
    return qpp.mbCanceled;
  }

  public static void main(String[] args)
  {
    
    Vector v = new Vector();
    // Only builds a one-element Vector; no dialog is created or shown.
    v.add(new QuickPickMedicalFacility());

  }

}
