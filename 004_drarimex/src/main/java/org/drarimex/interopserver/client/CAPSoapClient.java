/*
 * Lists CAP alerts from a SOAP service in a table and opens single alerts for inspection. The
 * refresh button disables itself and starts a background thread. That thread parses the "Since"
 * box with the shared formatter, asks the CAP binding for alerts from that moment, and swaps a new
 * AlertTableModel into the table on the event thread. Double-clicking a row fetches that alert by
 * identifier and shows it in a property sheet on the enclosing LightDesktop. The binding is looked
 * up lazily through Binder unless setCAPBinding supplied one.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.beans.beanEditor.PropertySheetPanel;
import org.drarimex.interopserver.client.desktop.LightDesktop;
import org.drarimex.interopserver.services.cap.CAP;

public class CAPSoapClient extends AbstractSoapClient {
    public JTextField sinceBox;
    /**
     * Shared by getSinceBox, which writes the default text, and getAlertData, which parses it
     * back, so both use the same pattern.
     */
    SimpleDateFormat formatter;
    private CAP capBinding;
    private JButton refreshCAPButton;
    String currentDateText = "";
    
    /**
     * Injects a ready binding so getCAPBinding skips the Binder lookup, and makes refresh
     * available.
     */
    public void setCAPBinding (CAP binding ) {
        capBinding = binding;
        getRefreshCAPButton().setEnabled(true);
    }
    
    /**
     * Looks up the binding on first use and caches it; if the lookup gives null, the field stays
     * null, the next call tries again, and both fetch methods return without a request.
     */
    public CAP getCAPBinding () 
        throws ServiceException, RemoteException {
        if (capBinding == null) {
            capBinding = Binder.getCAPBinding(this);
        }
        return capBinding;
    }


    public static void main(String[] args) throws Exception {
        CAPSoapClient client = new CAPSoapClient();
        client.getFrame();
    }
    
    /**
     * Returns null when there is no binding, when the service returns null or a non-Alert, or when
     * the call throws; exceptions go to showException. hideStatus runs in finally, so the status
     * clears on every path, including the early return.
     */
    public Alert getAlert (String id) {
        Alert result = null;
        try {
            CAP ca = getCAPBinding();
            if (ca == null) {
                return null;
            }
            showStatus("Retrieving CAP alert ...");
            Object capResultsObj = ca.getCAPAlert(id);
            if (capResultsObj == null) {
                System.out.println("Null return");
            } else if (capResultsObj instanceof Alert) {
                result = (Alert) capResultsObj;
            }
        } catch (Exception e) {
            showException(e, this);
        } finally {
            hideStatus();
        }
        return result;
    }

    /**
     * Runs on the "button-action" thread started by the refresh button, so the remote call does
     * not block the event thread.
     */
    public void getAlertData(final JTable table) {
        // The button, disabled when pressed, is enabled again in finally, so the early return and
        // the exception paths both give it back.
        try {
            CAP ca = getCAPBinding();

            if (ca == null) {
                return;
            }
            showStatus("Retrieving CAP alert list...");
            Object capResultsObj = null;
            // Parsing with a ParsePosition does not throw on unmatched text; it returns null, and
            // Calendar.setTime(null) then throws NullPointerException, which the catch below
            // reports.
            ParsePosition pos = new ParsePosition(0);
            Date date = getFormatter().parse(getSinceBox().getDocument().getText(0,getSinceBox().getDocument().getLength()), pos);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            capResultsObj = ca.getCAPAlerts(c1);
            if (capResultsObj == null) {
                System.out.println("Null return");
            } else if (capResultsObj instanceof Alert[]) {
                final Alert a[] = (Alert[]) capResultsObj;
                // The model is replaced on the event thread, where Swing components are meant to
                // be changed; a null or differently typed result leaves the current rows in place.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        table.setModel(new AlertTableModel(a));
                    }
                });
            }
        } catch (Exception e) {
            showException(e, this);
        } finally {
            hideStatus();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getRefreshCAPButton().setEnabled(true);
                }
            });
        }
    }
    public SimpleDateFormat getFormatter() {
        if (formatter == null) {
            // Four-digit year, month, day, 24-hour time and a zone name; the default text and the
            // parsed text both follow it.
            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
        } 
        return formatter;
    }
    public JTextField getSinceBox() {
        if (sinceBox == null) {
            sinceBox = new JTextField();
            Date d = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // The default starting point is ten days before the moment the box is created.
            cal.add(Calendar.DATE, -10);
            d=cal.getTime();
            sinceBox.setText(getFormatter().format(d));
            // Pressing Enter in the box only prints the event; it does not start a refresh.
            sinceBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) { 
                
                    System.out.println(event);
                }
            });
            
        }
        return sinceBox;
    }


    
    public void initialize() {
        this.setLayout(new BorderLayout());

        final JTable myCAPTable = new JTable();
        myCAPTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myCAPTable.addMouseListener (new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double-clicks act. The full alert is fetched again by identifier,
                // synchronously on the event thread, rather than taken from the row.
                if (e.getClickCount() > 1) {
                    int row = myCAPTable.getSelectedRow();
                    String id = ""+((AlertTableModel)myCAPTable.getModel()).getValueAt(row).getIdentifier();

                    Alert a = ((AlertTableModel)myCAPTable.getModel()).getValueAt(row);
                    Alert myAlert = getAlert(a.getIdentifier());
                    PropertySheetPanel host = new PropertySheetPanel(myAlert);
                    LightDesktop desktop = LightDesktop.findLightDesktop(CAPSoapClient.this);
                    // Without an enclosing LightDesktop the fetched alert is not shown.
                    if (desktop != null) {
                        desktop.add("Alert " + id,  "AlertInfo" , host);
                    }
                }
            }
        });
        myCAPTable.setModel(new AlertTableModel());
        this.add(new JScrollPane(myCAPTable), BorderLayout.CENTER);
        JPanel controls = new JPanel(new FlowLayout());
        JButton clearResults = new JButton("Clear");
        clearResults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myCAPTable.setModel(new AlertTableModel());
            }
        });
        getRefreshCAPButton().setEnabled(true);
        getRefreshCAPButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disabled before the thread starts so a second click cannot launch an overlapping
                // fetch.
                getRefreshCAPButton().setEnabled(false);
                new Thread(new Runnable() {
                    public void run() {
                        getAlertData(myCAPTable);
                    }
                }, "button-action").start();
            }
        }); 

        controls.add(clearResults);
        controls.add(getRefreshCAPButton());
        controls.add(new JLabel(" Since:"));
        controls.add(getSinceBox());
        this.add(controls, BorderLayout.SOUTH);
    }
    /**
     * Created once and shared by setCAPBinding, initialize and getAlertData, so enabling and
     * disabling always reach the one button on screen.
     */
    private JButton getRefreshCAPButton() {
        if (refreshCAPButton == null) {
            refreshCAPButton = new JButton("Get CAP Alert list");
        }
        return refreshCAPButton;
    }
}
