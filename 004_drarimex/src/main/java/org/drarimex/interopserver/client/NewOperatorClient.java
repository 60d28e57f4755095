/*
 * Lets a user fill in a new CMISOperator through a property sheet and send it to the Admin
 * service. Pressing Save Operator starts a background thread that gets the binding, shows a status
 * message, calls createOperator with the operator object the sheet was built on, reports any
 * failure through showException and always hides the status. The binding is fetched through Binder
 * on first use unless setAdminBinding supplied one earlier.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.beans.CMISOperator;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.beans.beanEditor.PropertySheetPanel;
import org.drarimex.interopserver.services.admin.Admin;

public class NewOperatorClient extends AbstractSoapClient {
    /**
     * Service binding cached after the first lookup or injection; null until then.
     */
    private Admin adminBinding;

    /**
     * Supplying a binding also enables the save button, which the getter creates if it does not
     * exist yet.
     */
    public void setAdminBinding(final Admin adminBinding) {
        this.adminBinding = adminBinding;
        getSaveOperatorButton().setEnabled(true);
    }

    /**
     * Asks Binder for a binding only while none is cached, then keeps the result for later calls.
     */
    public Admin getAdminBinding() throws ServiceException, RemoteException {
        if (adminBinding == null)
            adminBinding = Binder.getAdminBinding(this);
        return adminBinding;
    }

    public static void main(String[] args) throws Exception {
        new NewOperatorClient().getFrame();
    }

    public void initialize() {
        setLayout(new BorderLayout());
        // newOp is handed to the property sheet and is the same object sent on save, so one
        // instance serves the panel's whole life.
        CMISOperator newOp = new CMISOperator();
        PropertySheetPanel pp = new PropertySheetPanel(newOp);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton clear = new JButton("Clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                repaint();
            }
        });
        JButton jButtonSaveOperator = getSaveOperatorButton();
        jButtonSaveOperator.setEnabled(true);
        jButtonSaveOperator.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The service call runs off the event thread so the window stays responsive while
                // it waits.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Admin bean = getAdminBinding();
                            // A missing binding is turned into an exception so it is reported
                            // through the same showException path as a failed call.
                            if (bean == null) {
                                throw new Exception(
                                    "Unable to connect to Service");
                            }
                            showStatus("Saving Operator Info ...");
                            adminBinding.createOperator(newOp);
                        } catch (Exception e) {
                            showException(e, NewOperatorClient.this);
                        } finally {
                            // Runs on success and failure alike, so the status message never stays
                            // up.
                            hideStatus();
                        }
                    }
                }, "button-action").start();
            }
        });
        buttonPanel.add(clear);
        buttonPanel.add(jButtonSaveOperator);
        add(buttonPanel, BorderLayout.SOUTH);
        add(pp, "Center");
    }

    /**
     * Created lazily by its getter so setAdminBinding can enable it before initialize runs.
     */
    private JButton jButtonSaveOperator;

    private JButton getSaveOperatorButton() {
        if (jButtonSaveOperator == null) {
            jButtonSaveOperator = new JButton("Save Operator");
        }
        return jButtonSaveOperator;
    }
}
