/*
 * Modal dialog for picking one contact from quick-pick data. The constructor fetches the data
 * through the proxy with a QuickPickDataManager and hands the manager to a ContactQuickPickPanel.
 * After the dialog closes, callers read the chosen row and the canceled flag, both of which the
 * panel holds.
 */
package org.drarimex.client.common.quickpick;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

import org.drarimex.client.common.CMISServicesProxy;

public class ContactQuickPickDialog extends JDialog {
	
  ContactQuickPickPanel cqpp = null;
	
  public ContactQuickPickDialog(Frame parent, String title,
      CMISServicesProxy proxy, long cogId, int nFacilityList,
      long parentCaseID, long DefaultFacilityID) {
    super(parent);
    setTitle(title);
    setModal(true);
    QuickPickDataManager qpdm = new QuickPickDataManager();
    qpdm.setProxy(proxy);
    // Data is fetched and stored before the panel is built, because the panel reads it from the
    // manager during its own construction.
    Vector vClientSideData = qpdm.requestData(cogId, nFacilityList, parentCaseID, DefaultFacilityID);
    qpdm.setData(vClientSideData);
    cqpp = new ContactQuickPickPanel(this, proxy, qpdm, cogId);
    getContentPane().add(cqpp);
  }
	
  public void disposeDialog() {
    dispose();
  }
	
  public Vector getSelectedData() {
    // Null when no row was ever selected.
    return cqpp.vSelectedData;
  }
	
  public boolean isCanceled() {
    return cqpp.mbCanceled;
  }
	
  public static void main(String[] args) {
    Vector vWarningList = new Vector();
    QuickPickMedicalFacility x = new QuickPickMedicalFacility();
    vWarningList.add(x);
  }
}
