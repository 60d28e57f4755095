/*
 * Builds a one-column, read-only table from the Hashtable returned by
 * SimulatorAction.getMsgPerformanceByClass, giving each MsgPerformanceData entry one row rendered
 * as an HTML block. The block holds the unqualified class name, messages sent, responses received
 * and average RPC time. Every getValueAt call ends by storing a text snapshot of all entries, and
 * hasChanged compares that snapshot with a fresh one, so a caller can poll hasChanged and redraw
 * only when the counters have moved.
 */
package org.drarimex.client.util.diagnostic;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

import org.drarimex.client.util.loadsim.action.MsgPerformanceData;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.Utilities;

public class LoadTestMessageIOTableModel extends AbstractTableModel
{
    private final String[] columnNames = {"Live Statistics"};
    /**
     * Snapshot from the last getValueAt call; it starts empty, so hasChanged reports true once any
     * data exists before the first cell is read.
     */
    private String lastDataConglomerate = "";

    public LoadTestMessageIOTableModel() {
        super();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * The row count is read from the shared Hashtable on every call, so rows appear as new message
     * classes are recorded.
     */
    public int getRowCount()
    {
        return(SimulatorAction.getMsgPerformanceByClass().size());
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col)
    {
        try
        {
            // Rows past the current count return an empty string; the finally block still
            // refreshes the snapshot.
            if (row >= getRowCount()) {
                return "";
            }

            Hashtable sah =
                SimulatorAction.getMsgPerformanceByClass();

            MsgPerformanceData data = null;

            // Walks the Hashtable enumeration until reaching the row-th element, so row order
            // follows the Hashtable's enumeration order. For row 2, the loop stops on the third
            // element.
            int i = 0;
            for (Enumeration e = sah.elements(); e.hasMoreElements(); )
            {
                data = (MsgPerformanceData)e.nextElement();

                if (i == row) {
                    break;
                }

                i++;
            }

            String outStr = "";

            outStr += "<font face=\"Verdana, Arial, sans serif;\">";

            outStr += "<font size=3>";
            outStr += "<b>";
            outStr +=
                Utilities.getUnqualifiedClass(data.msgClassName);
            outStr += "</b>";
            outStr += "</font><br>";

            outStr += "<font size=2>";
            outStr += "&nbsp;&nbsp;&nbsp;Messages Sent: ";
            outStr +=
                data.totalSent;
            outStr += "<br>";

            outStr += "&nbsp;&nbsp;&nbsp;Responses Recvd: ";
            // Responses are shown only when at least one reply was counted; otherwise "n/a".
            if (data.totalReplies > 0) {
                outStr += String.valueOf(data.totalReplies);
            }
            else {
                outStr += "n/a";
            }
            outStr += "<br>";

            outStr += "&nbsp;&nbsp;&nbsp;Avg RPC Time: ";
            // Average RPC time is totalRPCTime divided by totalReplies; the zero check keeps the
            // division from running with no replies.
            if (data.totalReplies > 0)
            {
                outStr += String.valueOf(
                    (data.totalRPCTime / data.totalReplies)) + "ms";
            }
            else {
                outStr += "n/a";
            }
            outStr += "</font>";

            return(outStr);
        }
        finally {
            // Runs on every exit path, including the early return for out-of-range rows, so the
            // snapshot always matches the data seen at the last read.
            lastDataConglomerate = getDataConglomerate();
        }
    }

    /**
     * True when any class name, sent count, reply count or RPC total differs from the snapshot
     * taken at the last getValueAt call.
     */
    public boolean hasChanged() {
        return(!lastDataConglomerate.equals(getDataConglomerate()));
    }

    /**
     * Joins the name and three counters of every entry with ":" separators, giving a string that
     * changes whenever any counter changes.
     */
    private String getDataConglomerate()
    {
        String dataConglomerate = "";

        Hashtable sah =
            SimulatorAction.getMsgPerformanceByClass();

        MsgPerformanceData data = null;

        int i = 0;
        for (Enumeration e = sah.elements(); e.hasMoreElements(); )
        {
            data = (MsgPerformanceData)e.nextElement();

            dataConglomerate += data.msgClassName + ":";
            dataConglomerate += data.totalSent + ":";
            dataConglomerate += data.totalReplies + ":";
            dataConglomerate += data.totalRPCTime + ":";

            i++;
        }

        return(dataConglomerate);
    }

    public Class getColumnClass(int col)
    {
        // Asks row 0 for a sample value; with no entries the range guard returns "", so the column
        // reports String.
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col) { }
}
