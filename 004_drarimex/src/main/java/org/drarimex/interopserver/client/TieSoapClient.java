/*
 * Lists incidents from the Tie service in a table backed by IncidentTableModel and opens a chosen
 * incident for detail. The refresh button disables itself and starts a thread that runs
 * getIncidentData, which calls getAllIncidents and, if a TieIncident array comes back, installs a
 * new model on the event thread, re-enabling the button afterwards. Double-clicking a row reads
 * that row's incident from the model, fetches it again through getIncident and shows it in an
 * IncidentEntryClient, inside an enclosing LightDesktop when one is found and in its own frame
 * otherwise. The binding is fetched lazily through Binder unless setTieBinding supplied one.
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

import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.desktop.LightDesktop;
import org.drarimex.interopserver.services.tie.Tie;

public class TieSoapClient extends AbstractSoapClient {
    private JButton jButtonRefreshTie;
    /**
     * Cached binding; null until injected or first fetched.
     */
    private org.drarimex.interopserver.services.tie.Tie tieBinding;

    public void setTieBinding(Tie tieBinding) {
        this.tieBinding = tieBinding;
        // Injecting a binding also enables the refresh button, creating it if needed.
        getRefreshTieButton().setEnabled(true);
    }

    public Tie getTieBinding() throws ServiceException, RemoteException {
        if (tieBinding == null)
            tieBinding = Binder.getTieBinding(this);
        return tieBinding;
    }

    public static void main(String[] args) throws Exception {
        new TieSoapClient().getFrame();
    }

    /**
     * Returns the service's incident, or null when the binding is missing, the service returns
     * null or the call throws; a thrown error is shown through showException first. It runs on the
     * calling thread, which is the event thread when reached from the double-click handler, so the
     * window waits on the call.
     */
    public TieIncident getIncident(String uniqueId, long version) {
        TieIncident result = null;
        try {
            Tie bean = getTieBinding();
            if (bean == null)
                return result;
            showStatus("Retrieving TIE incident ...");
            TieIncident incident = bean.getIncident(uniqueId);
            if (incident == null) {
                System.out.println("Null return");
            } else {
                result = incident;
            }
        } catch (Exception e) {
            showException(e, this);
        } finally {
            hideStatus();
        }
        return result;
    }

    /**
     * Like the list fetch in the Snr panel: a null binding, a null result or a result that is not
     * a TieIncident array leave the table's current model in place.
     */
    public void getIncidentData(final JTable myTieTable) {
        try {
            Tie bean = getTieBinding();
            if (bean == null)
                return;
            showStatus("Retrieving TIE incident list...");
            Object incidents = null;
            // The false argument is passed to the service as is.
            incidents = bean.getAllIncidents(false);
            if (incidents == null) {
                System.out.println("Null return");
                return;
            }
            if (incidents instanceof TieIncident[]) {
                final TieIncident[] vector = (TieIncident[]) incidents;
                // The table is given a fresh model on the event thread rather than updating the
                // old one, since the model fires no change events.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        myTieTable.setModel(new IncidentTableModel(vector));
                    }
                });
            }
        } catch (Exception e) {
            showException(e, this);
        } finally {
            hideStatus();
            // Re-enables the refresh button on every path, including the early returns above.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getRefreshTieButton().setEnabled(true);
                }
            });
        }
    }

    public void initialize() {
        setLayout(new BorderLayout());
        final JTable myTieTable = new JTable();
        myTieTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myTieTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Two or more clicks count as a double-click.
                if (e.getClickCount() > 1) {
                    int rowIndex = myTieTable.getSelectedRow();
                    // Window title text; appending "" turns the vendor unique id into a string, so
                    // an id of A7 gives the title "Incident A7".
                    Object incNum =
                        ((IncidentTableModel) myTieTable.getModel())
                            .getValueAt(rowIndex)
                            .getVendorUniqueId()
                        + "";
                    final TieIncident incident =
                        ((IncidentTableModel) myTieTable.getModel())
                            .getValueAt(rowIndex);
                    // A fresh copy is fetched from the service instead of reusing the row's
                    // object; if the fetch fails, null is what reaches IncidentEntryClient.
                    TieIncident newIncident =
                        getIncident(
                            incident.getVendorUniqueId(),
                            incident.getVersion());
                    IncidentEntryClient client = new IncidentEntryClient(newIncident);
                    // Searches upward from this panel for a LightDesktop; when none encloses it,
                    // the client opens in its own frame.
                    LightDesktop ld = LightDesktop.findLightDesktop(TieSoapClient.this);
                    if (ld != null) {
                        ld.add("Incident " + incNum, "IncidentInfo", client);
                    } else {
                        client.getFrame();
                    }
                }
            }
        });
        // Starts with an empty model so headers show before the first fetch.
        myTieTable.setModel(new IncidentTableModel());
        JScrollPane sp = new JScrollPane(myTieTable);
        add(sp, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton clear = new JButton("Clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing installs a new empty model, because the model fires no change events
                // that would tell the table about new rows.
                myTieTable.setModel(new IncidentTableModel());
            }
        });
        getRefreshTieButton().setEnabled(true);
        getRefreshTieButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled until getIncidentData's finally block re-enables it, so only one fetch
                // runs at a time from this button.
                getRefreshTieButton().setEnabled(false);
                new Thread(new Runnable() {
                    public void run() {
                        getIncidentData(myTieTable);
                    }
                }, "button-action").start();
            }
        });
        buttonPanel.add(clear);
        buttonPanel.add(getRefreshTieButton());
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Created on first call so setTieBinding and initialize both act on the same button.
     */
    private JButton getRefreshTieButton() {
        if (jButtonRefreshTie == null) {
            jButtonRefreshTie = new JButton("Get TIE incident list");
        }
        return jButtonRefreshTie;
    }
}
