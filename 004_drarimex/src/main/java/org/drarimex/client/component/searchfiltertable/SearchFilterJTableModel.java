/*
 * Holds table rows as an array of row arrays and narrows the view by reordering rows in place.
 * searchFind (substring match) and autoFind (prefix match) swap matching rows to the front and
 * record the match counts in searchOrder and autoFindOrder. getValueAt shows data only for rows
 * below both counts and blanks the rest. autoFind only scans rows that searchFind kept, so the two
 * narrow in sequence.
 */
package org.drarimex.client.component.searchfiltertable;

import javax.swing.table.AbstractTableModel;

public class SearchFilterJTableModel extends AbstractTableModel {

private Object [][] data;
private String   [] header;
/**
 * Both counters start at the full row count, so every row is visible.
 */
private int         searchOrder   = 0;
private int         autoFindOrder = 0;
boolean[][] canEdit = null;
private boolean caseSensitive = true;

/* search/filter applies search/filter to the SearchFilterJTable data
 */

public SearchFilterJTableModel (Object [][] data, String [] header) {
    this.data = data;
    this.header = header;
    searchOrder = getRowCount();
    autoFindOrder = searchOrder;
    // create the matrix of cell values
    int col = this.getColumnCount();
    int row = this.searchOrder;
    // Editable flags are kept per row. The row swaps in autoFind and searchFind move them
    // with their rows.
    canEdit = new boolean[row][col];
    for (int i = 0; i < row; i++)
        for (int j = 0; j < col; j++)
            canEdit[i][j] = false;
}

public int getColumnCount () {
    return header.length;
}

public int getRowCount () {
    return data.length;
}

public int getActiveRowCount () {
    int activeRow = data.length;
    // Drops trailing rows whose first cell is null, but row 0 is never checked. For example, 5
    // rows with the last two null give 3, and all-null rows give 1.
    for (int i = activeRow - 1; i > 0; i--) {
        if (data[i][0] == null)
            activeRow--;
        else
            break;
    }
    return activeRow;
}

public String getColumnName (int column) {
    return header[column];
}

public void setValueAt (Object obj, int row, int col) {
    String str;
    if (obj instanceof String)
        str = (String) obj;
    else
        str = obj.toString();
    // Only the String form is kept, since the find methods cast cells to String.
    data[row][col] = str;
    fireTableCellUpdated(row, col);
}

public Object getValueAt (int row, int col) {
    // Row 2 with searchOrder 5 and autoFindOrder 2 shows blanks.
    if (row < searchOrder && row < autoFindOrder) {
        return data[row][col];
    }
    else {
        return "  ";
    }
}

public boolean isCellEditable (int row, int col) {
    return canEdit[row][col];
}

public void setCellEditable (int row, int col, boolean canE) {
    canEdit[row][col] = canE;
}

/**
 * With key "ab" over cells xy, abc, ab, z: row 1 swaps to 0 and row 2 swaps to 1. The rows become
 * abc, ab, xy, z and the method returns 2.
 */
public int autoFind (int col, String thisKey) {
    int initRows = getActiveRowCount();
    int lastCol = getColumnCount();
    int lenKey = thisKey.length();
    int k = 0;
    int n = 0;
    String str = "";
    Object[] dt = new Object[lastCol];

    if (searchOrder > 0)            // start from search
        initRows = searchOrder;

    String thisCell;                // means = data[row][col]
    if (lenKey > 0) {
        n = 0;
        for (int row = 0; row < initRows; row++) {
            thisCell = (String) data[row][col];
            if (thisCell == null)
                continue;
            // The key and the cell are both lowercased, so case is ignored on both sides.
            if (!caseSensitive) {
                thisKey = thisKey.toLowerCase();
                thisCell = thisCell.toLowerCase();
            }
            if (lenKey <= thisCell.length()) {
                str = thisCell.substring(0, lenKey);
                if (str.equals(thisKey)) {
                    dt = data[n];
                    data[n] = data[row];
                    data[row] = dt;
                    boolean[] ce = canEdit[n];
                    canEdit[n] = canEdit[row];
                    canEdit[row] = ce;
                    n++;
                }
            }
        }
    }
    else
        // no key length
        n = this.getRowCount();

    // An empty key sets the count to the full row count, which leaves searchOrder in charge of
    // what shows.
    autoFindOrder = n;
    // The range is inclusive of both ends.
    fireTableRowsUpdated(0, initRows);
    return n;
}

public int searchFind (int col, String thisKey) {
    int initRows = getActiveRowCount();
    int lastCol = getColumnCount();
    int lenKey = thisKey.length();
    int k = 0;
    int n = 0;
    int cntr = 0;
    String str = "";
    Object[] dt = new Object[lastCol];

    String thisCell;                // means = data[row][col]
    if (lenKey > 0) {
        n = 0;
        // Scans all active rows, not just the ones a previous search kept.
        for (int row = 0; row < initRows; row++) {
            thisCell = (String) data[row][col];
            if (thisCell == null)
                continue;
            if (!caseSensitive) {
                thisKey = thisKey.toLowerCase();
                thisCell = thisCell.toLowerCase();
            }
            int ll = thisCell.length();
            if (lenKey <= ll) {
                for (int indx = 0; indx <= ll - lenKey; indx++) {
                    str = thisCell.substring(indx, lenKey + indx);
                    if (str.equals(thisKey)) {
                        dt = data[n];
                        data[n] = data[row];
                        data[row] = dt;
                        boolean[] ce = canEdit[n];
                        canEdit[n] = canEdit[row];
                        canEdit[row] = ce;
                        n++;
                        // The break moves a row only once, even when the key occurs several times
                        // in it.
                        break;
                    }
                }
            }
        }
    }
    else
        // no key length
        n = this.getRowCount();

    // With no match no rows were swapped, so keeping the old searchOrder leaves the view
    // unchanged.
    if (n > 0) {
        searchOrder = n;
    }
    fireTableRowsUpdated(0, initRows);
    return n;
}

public boolean getCaseSensitive() {
    return caseSensitive;
}
/**
 * The new setting takes effect on the next find call; the current filtered view is not recomputed.
 */
public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
}

}
