/*
 * Wraps COGManagementNewCOGPanel in a dialog with OK and Cancel buttons. setInformation passes a
 * row of registration data into the panel. For a modal dialog it must be called before show(),
 * because show() blocks until the dialog closes. OK only reports a message and leaves the dialog
 * open, while Cancel disposes it. doSave builds a COGProfile with a fresh Address and passes it,
 * with a new CMISOperator, to COGManagementController.createCOG, returning that call's result.
 */
package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.POC;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.admin.COGProfile;

/**

* The dialog used to show the new COG panel.

*/

public class COGManagementNewCOGDialog extends JDialog {

  COGManagementNewCOGPanel panel1 = new COGManagementNewCOGPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelButtons = new JPanel();
  JButton jBtnOK = new JButton("OK");
  JButton jBtnCancel = new JButton("Cancel");

  /**

  * Standard constructor

  *

  * @param frame The parent frame.

  * @param strTitle The title of the dialog.

  * @param blnModal Whether the dialog is modal or not.

  */

  public COGManagementNewCOGDialog(Frame frame, String strTitle, boolean blnModal) {

    super(frame, strTitle, blnModal);

    try

    {

      // Closing from the title bar disposes the dialog, just as Cancel does.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      jbInit();

      pack();

    }

    catch(Exception exception)

    {

      exception.printStackTrace();

    }

  }

  /**

  * Constructor.

  */

  public COGManagementNewCOGDialog()

  {

    this(new Frame(), "Add new COG", false);

  }

  /**

  * Initializes the components.

  *

  * @throws Exception

  */

  private void jbInit() throws Exception {

    this.getContentPane().setLayout(new BorderLayout());

    jPanelButtons.setLayout(new FlowLayout());

    jPanelButtons.add(jBtnOK);

    jPanelButtons.add(jBtnCancel);

    this.getContentPane().add(panel1, BorderLayout.CENTER);

    this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

    jBtnOK.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent e)

      {

        // The message is owned by the controller's parent frame, not by this dialog, and the
        // dialog stays open afterwards.
        JOptionPane.showMessageDialog(COGManagementController.getParentFrame(), "This feature is not enabled for the preview.", "COG Management", JOptionPane.INFORMATION_MESSAGE);

      }

    });

    jBtnCancel.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent e)

      {

        doCancel();

      }

    });

  }

  /**

  * Saves the data.

  */

  public boolean doSave()

  {

    COGProfile cog = new COGProfile();

    CMISOperator coa = new CMISOperator();

    POC poc = new POC();

    Address address = new Address();
    cog.setAddress(address);

    return COGManagementController.createCOG(cog, coa, true);

  }

  /**

  * Cancels the dialog.

  */

  public void doCancel()

  {

    this.dispose();

  }

  /**
   * Forwards the Vector unchanged to the panel; the dialog itself stores nothing.
   */
  public void setInformation(Vector vec)
  {
    panel1.setInformation(vec);
  }

}
