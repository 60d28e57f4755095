/*
 * Admin screen that lists operators from the Admin SOAP service in a table. The refresh button
 * fetches all operators on a worker thread and installs a new table model on the event thread. A
 * double click on a row fetches that operator again and, inside a LightDesktop, opens it in a
 * property sheet with a Save button that sends it back through saveOperator. The service stub is
 * either injected through setAdminBinding or obtained lazily from Binder.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.beans.CMISOperator;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.beans.OperatorTableModel;
import org.drarimex.interopserver.client.beans.UserPassword;
import org.drarimex.interopserver.client.beans.beanEditor.PropertySheetPanel;
import org.drarimex.interopserver.client.desktop.LightDesktop;
import org.drarimex.interopserver.services.admin.Admin;

public class AdminSoapClient extends AbstractSoapClient {

    private Admin adminBinding;

    private JButton refreshAdminButton;

    /**
     * Both constructors leave the UI to the superclass constructor, which calls initialize.
     */
    public AdminSoapClient(UserPassword credential) {
    }

    public AdminSoapClient() {
    }

    /**
     * Enables the refresh button, which the lazy getter creates if initialize has not done so
     * already.
     */
    public void setAdminBinding(Admin gdcsAdminServiceSoapBindingStub) {
        this.adminBinding = gdcsAdminServiceSoapBindingStub;
        getRefreshAdminButton().setEnabled(true);
    }

    /**
     * Binder is asked only while no stub is held; after that the same stub is reused.
     */
    public Admin getAdminBinding() throws ServiceException, RemoteException {
        if (adminBinding == null) {
            adminBinding = Binder.getAdminBinding(this);
        }
        return adminBinding;
    }

    public static void main(String[] args) throws Exception {
        AdminSoapClient client = new AdminSoapClient();
        client.getFrame();
    }

    /**
     * Returns null when no stub is available, when the service returns null or when the call
     * fails, the failure being shown in an error dialog. The status window is hidden in finally,
     * also after the early return.
     */
    public CMISOperator getOperator(long operatorId) {
        CMISOperator res = null;
        try {
            Admin soapObject = getAdminBinding();
            if (soapObject == null)
                return null;
            showStatus("Retrieving TIE incident ...");
            Object rawVal = null;
            rawVal = soapObject.getOperator(operatorId);
            if (rawVal == null) {
                System.out.println("Null return");
            } else {
                res = (CMISOperator) rawVal;
            }
        } catch (Exception ex) {
            showException(ex, this);
        } finally {
            hideStatus();
        }
        return res;
    }

    /**
     * Runs on the worker thread started by the refresh button. The button, disabled when pressed,
     * is enabled again on the event thread after the call.
     */
    public void getOperatorData(final JTable table) {
        // An early return or a failure still reaches finally, so the button is always enabled
        // again.
        try {
            Admin soapObject = getAdminBinding();
            if (soapObject == null)
                return;
            showStatus("Retrieving operator data...");
            Object rawVal = null;
            rawVal = (Object) soapObject.getAllOperators();
            if (rawVal == null) {
                System.out.println("Null return");
            } else if (rawVal instanceof CMISOperator[]) {
                final CMISOperator[] objectValue = (CMISOperator[]) rawVal;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        table.setModel(new OperatorTableModel(objectValue));
                    }
                });
            }
        } catch (Exception ex) {
            showException(ex, this);
        } finally {
            hideStatus();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getRefreshAdminButton().setEnabled(true);
                }
            });
        }
    }

    public void initialize() {
        this.setLayout(new BorderLayout());
        // Final so the listeners below can use it.
        final JTable myAdminTable = new JTable();
        // Columns keep their widths and the scroll pane scrolls sideways.
        myAdminTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myAdminTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double clicks act. The operator is fetched again from the service by ID,
                // and that call blocks the event thread until it returns.
                if (e.getClickCount() > 1) {
                    int row = myAdminTable.getSelectedRow();
                    String id = "" + ((OperatorTableModel) myAdminTable.getModel()).getValueAt(row).getOperatorID();
                    final CMISOperator tmpObj = ((OperatorTableModel) myAdminTable.getModel()).getValueAt(row);
                    id = "Operator " + id;
                    final CMISOperator op = getOperator(tmpObj.getOperatorID());
                    PropertySheetPanel sheet = new PropertySheetPanel(op);
                    LightDesktop d = LightDesktop.findLightDesktop(AdminSoapClient.this);
                    final CMISOperator saveOperator = op;
                    // Without an enclosing LightDesktop the sheet is built but never shown.
                    if (d != null) {
                        JPanel p = new JPanel();
                        p.setLayout(new BorderLayout());
                        p.add(sheet, BorderLayout.CENTER);
                        JPanel bar = new JPanel();
                        JButton btnSave = new JButton("Save");
                        btnSave.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                try {
                                    Admin soapObject = getAdminBinding();
                                    // Sends the same object the property sheet was built from.
                                    soapObject.saveOperator(saveOperator);
                                } catch (Exception ex) {
                                    showException(ex, AdminSoapClient.this);
                                }
                            }

                        });
                        bar.add(btnSave);
                        p.add(bar, BorderLayout.SOUTH);
                        d.add(id, "OperatorInfo", p);
                    }

                }
            }
        });
        myAdminTable.setModel(new OperatorTableModel());
        JScrollPane scroll = new JScrollPane(myAdminTable);
        this.add(scroll, BorderLayout.CENTER);
        JPanel tempPanel = new JPanel(new FlowLayout());
        JButton clearTable = new JButton("Clear");
        clearTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing swaps in an empty model instead of emptying the current one.
                myAdminTable.setModel(new OperatorTableModel());
            }
        });
        JButton testBean = getRefreshAdminButton();
        testBean.setEnabled(true);
        testBean.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled until getOperatorData's finally re-enables it, which keeps this button
                // from starting a second fetch while one is running.
                getRefreshAdminButton().setEnabled(false);
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        getOperatorData(myAdminTable);
                    }
                }, "button-action");
                t.start();
            }
        });

        tempPanel.add(clearTable);
        tempPanel.add(getRefreshAdminButton());
        this.add(tempPanel, BorderLayout.SOUTH);
    }

    /**
     * Lazy because initialize needs the button while the superclass constructor is still running;
     * the field has no initializer, so the value set there survives.
     */
    private JButton getRefreshAdminButton() {
        if (refreshAdminButton == null) {
            refreshAdminButton = new JButton("Get operator list");
        }
        return refreshAdminButton;
    }

}
