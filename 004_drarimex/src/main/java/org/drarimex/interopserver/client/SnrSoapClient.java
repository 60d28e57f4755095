/*
 * Shows items from the Snr service in a four-column table. The refresh button disables itself and
 * starts a thread that runs getSnrData, which gets the binding, calls getSnrs and, if a Vector
 * comes back, installs a new MySnrTableModel on the event thread. A finally block hides the status
 * and re-enables the button on every path. Clear swaps in an empty model.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.services.snr.Snr;

public class SnrSoapClient extends AbstractSoapClient {
    /**
     * Table model whose four header names and Vector rows are passed to load from the superclass.
     */
    public class MySnrTableModel
        extends org.drarimex.interopserver.client.beans.ClientTableModel {
        /**
         * columns is already set when load runs, because field initializers run after the
         * superclass constructor and before the rest of this constructor's body.
         */
        MySnrTableModel(Vector snrData) {
            load(columns, snrData);
        }

        String[] columns =
            {
                "Number",
                "Version",
                "Priority",
                "Date Created" };
    }

    private JButton jButtonRefreshSnr;
    /**
     * Cached binding; null until injected or first fetched through Binder.
     */
    private org.drarimex.interopserver.services.snr.Snr snrBinding;

    public void setSnrBinding(Snr snrBinding) {
        this.snrBinding = snrBinding;
        getRefreshSnrButton().setEnabled(true);
    }

    public Snr getSnrBinding() throws RemoteException, ServiceException {
        if (snrBinding == null)
            snrBinding = Binder.getSnrBinding(this);
        return snrBinding;
    }

    public static void main(String[] args) throws Exception {
        new SnrSoapClient().getFrame();
    }

    /**
     * Runs on the caller's thread, a background thread when started by the refresh button. A null
     * binding, a null result or a result that is not a Vector all return without touching the
     * table, which keeps its current model.
     */
    public void getSnrData(final JTable mySnrTable) {
        try {
            Snr bean = getSnrBinding();
            if (bean == null)
                return;
            showStatus("Retrieving SNR list...");
            Object snrs = null;
            snrs = bean.getSnrs("FOO");
            if (snrs == null) {
                System.out.println("Null return");
                return;
            }
            if (snrs instanceof Vector) {
                final Vector rows = (Vector) snrs;
                // The model change is posted to the event thread because Swing components are
                // meant to be changed only there.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        mySnrTable.setModel(new MySnrTableModel(rows));
                    }
                });
            }
        } catch (Exception e) {
            showException(e, this);
        } finally {
            // Runs even after the early returns in the try block, so the refresh button is
            // re-enabled after every fetch.
            hideStatus();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getRefreshSnrButton().setEnabled(true);
                }
            });
        }
    }

    public void initialize() {
        setLayout(new BorderLayout());
        final JTable mySnrTable = new JTable();
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls
        // sideways.
        mySnrTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // An empty model shows the headers before any fetch.
        mySnrTable.setModel(new MySnrTableModel(new Vector()));
        JScrollPane sp = new JScrollPane(mySnrTable);
        add(sp, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton clear = new JButton("Clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mySnrTable.setModel(new MySnrTableModel(new Vector()));
            }
        });
        getRefreshSnrButton().setEnabled(true);
        getRefreshSnrButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled before the thread starts so another click cannot launch a second fetch
                // until getSnrData re-enables it.
                getRefreshSnrButton().setEnabled(false);
                new Thread(new Runnable() {
                    public void run() {
                        getSnrData(mySnrTable);
                    }
                }, "button-action").start();
            }
        });
        buttonPanel.add(clear);
        buttonPanel.add(getRefreshSnrButton());
        add(buttonPanel, BorderLayout.SOUTH);
    }

    private JButton getRefreshSnrButton() {
        if (jButtonRefreshSnr == null) {
            jButtonRefreshSnr = new JButton("Get SNR list");
        }
        return jButtonRefreshSnr;
    }
}
