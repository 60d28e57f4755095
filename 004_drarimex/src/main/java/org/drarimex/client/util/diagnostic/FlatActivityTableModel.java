/*
 * Presents a read-only table of simulated load-test clients, one row per entry of the given
 * Vector. Its columns show identity, user base, message counts, outages, connection state and
 * current actions. Each cell is computed on demand from the client and its socket transport, so
 * values are live at every repaint. Columns that need the transport show "n/a" when a client has
 * none. setClientBase swaps the list without firing a table event, so callers must signal the
 * change for a view to redraw.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.client.util.loadsim.sim.SimulatedClient;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

public class FlatActivityTableModel extends AbstractTableModel {

    /**
     * Stored by reference, not copied, so rows added or removed elsewhere appear on the next
     * repaint.
     */
    private Vector simulatedClients = null;

    private final String[] columnNames = { "Name", "User Base", "Sent", "Rcvd", "Outages", "State",
            "Current Activity" };

    /**
     * Constructor
     */
    public FlatActivityTableModel(Vector simulatedClients) {
        this.simulatedClients = simulatedClients;
    }

    public void setClientBase(Vector simulatedClients) {
        this.simulatedClients = simulatedClients;
    }

    /**
     * Get the number of columns.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get the number of rows.
     */
    public int getRowCount() {
        return simulatedClients.size();
    }

    /**
     * Get the name of the column identified by index.
     */
    public String getColumnName(int index) {
        return columnNames[index];
    }

    /**
     * Get the value within a column at the specified row.
     */
    public Object getValueAt(int row, int column) {
        // An out-of-range row returns an empty string instead of failing. getColumnClass relies on
        // this for an empty list, where getValueAt(0, c) yields "".
        if (row >= simulatedClients.size())
            return "";

        SimulatedClient sClient = (SimulatedClient) simulatedClients.get(row);
        // May be null, and columns 2 to 5 check for that before touching it.
        SocketBasedClient tClient = sClient.getTransportClient();

        if (column == 0) {
            // Name
            return sClient.getCogID() + "/" + sClient.getLoginName();
        } else if (column == 1) {
            // User base
            if (sClient.getArbitraryValueSet().containsKey(".userbase")) {
                // ".userbase" is read from the client's free-form value set and shown through
                // toString.
                return sClient.getArbitraryValueSet().get(".userbase").toString();
            } else {
                return "n/a";
            }
        } else if (column == 2) {
            // Sent
            if (tClient != null)
                return String.valueOf(tClient.getProtocol().getMsgSentCount());
            else
                return "n/a";
        } else if (column == 3) {
            // Received
            if (tClient != null)
                return String.valueOf(tClient.getProtocol().getMsgReceivedCount());
            else
                return "n/a";
        } else if (column == 4) {
            // Outages
            if (tClient != null)
                return String.valueOf(tClient.getNetworkFailureCount());
            else
                return "n/a";
        } else if (column == 5) {
            // State
            if (tClient != null) {
                // Error wins over connecting, and connecting wins over alive. A client that is
                // both connecting and alive therefore shows "Connecting".
                if (tClient.getIsInErrorState()) {
                    return "Error";
                } else {
                    if (tClient.getIsCurrentlyConnecting()) {
                        return "Connecting";
                    } else if (tClient.getIsConnectionAlive()) {
                        return "Connected";
                    } else {
                        return "Disconnected";
                    }
                }
            } else {
                return "n/a";
            }
        } else if (column == 6) {
            // Current Activity
            Vector currentActivity = sClient.getCurrentActionActivity();
            // Example: an action "Login" with parameter user=a, followed by "Poll" with none,
            // gives "Login(user=a) | Poll".
            String result = "";
            for (int i = 0; i < currentActivity.size(); i++) {
                SimulatorAction caClient = (SimulatorAction) currentActivity.get(i);
                if (i > 0)
                    result += " | ";
                result += caClient.getActionName();
                // Counts this action's parameters, not actions. The first one opens "(", later
                // ones add ", ", and ")" closes only when at least one was seen.
                int actionCount = 0;
                Hashtable vals = caClient.getTestParms();
                // Hashtable key order is unspecified, so parameters inside the parentheses may
                // appear in any order.
                Enumeration keyEnum = vals.keys();
                while (keyEnum.hasMoreElements()) {
                    actionCount++;
                    Object keyObj = keyEnum.nextElement();
                    String key = keyObj.toString();
                    String val = vals.get(key).toString();
                    if (actionCount == 1) {
                        result += "(";
                    } else {
                        result += ", ";
                    }
                    result += key + "=" + val;
                }
                if (actionCount > 0) {
                    result += ")";
                }
            }
            return result;
        }

        return "?";
    }

    /**
     * Get the column class, which specifies how the contents of the column should be handled.
     */
    public Class getColumnClass(int column) {
        // Every branch of getValueAt, including the out-of-range and "?" cases, returns a String,
        // so this yields String.class.
        return getValueAt(0, column).getClass();
    }

    /**
     * Defines whether a column is editable or not.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * This is a NO-OP.
     */
    public void setValueAt(Object value, int row, int column) {
    }

}
