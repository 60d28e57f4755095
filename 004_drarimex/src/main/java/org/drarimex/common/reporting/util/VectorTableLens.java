/*
 * Adapts a vector of row vectors into a table lens, reporting the first skip rows as header rows;
 * the column count comes from the first row alone.
 */
package org.drarimex.common.reporting.util;

import inetsoft.report.lens.AbstractTableLens;

import java.util.Vector;

/**
 * Lens that accepts a Vector of Vectors and converts it into an inetsoft TableLens object.
 */
public class VectorTableLens extends AbstractTableLens {
    Vector data = null;
    int headerRowCount = 0;

    public VectorTableLens(Vector data, int skip) {
        super();
        this.data = data;
        this.headerRowCount = skip;
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColCount() {
        if( data.size() == 0 ) {
             return 0;
        }
        return ((Vector)data.elementAt(0)).size();
    }

    /**
     * Each row must hold at least as many cells as row 0, since the column bound checked here
     * comes from row 0.
     */
    public Object getObject(int row, int col) {
        return (row < getRowCount() && col < getColCount()) ?
               ((Vector) data.elementAt(row)).elementAt(col) : null;
    }

    public int getHeaderRowCount() {
        return headerRowCount;
    }
}
