/*
 * Wraps a model and listens to it. Every model change rebuilds the index array in model order and
 * re-sorts it by the remembered column and direction. Every row-based call translates the view row
 * through getRow; columns are never reordered, only rows.
 */
package org.drarimex.client.component.common;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by one column. The model's rows stay in place: an index
 * array maps each shown row to its model row.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
    protected TableModel model;
    protected Integer[] indexes = new Integer[0];
    /**
     * -1 means unsorted; a column outside the model's columns also leaves the rows in model order.
     */
    protected int sortingColumn = -1;
    protected boolean ascending = true;

    public TableSorter(TableModel model)
    {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    public TableModel getModel()
    {
        return model;
    }

    /**
     * Shows the model's rows in their own order again.
     */
    public void reallocateIndexes()
    {
        int rowCount = model.getRowCount();
        indexes = new Integer[rowCount];
        for (int i = 0; i < rowCount; i++)
            indexes[i] = new Integer(i);
    }

    public void tableChanged(TableModelEvent e)
    {
        reallocateIndexes();
        // The column is kept even when a structure change puts it out of range, so sorting resumes
        // once a later change makes it valid again.
        if (sortingColumn >= 0 && sortingColumn < model.getColumnCount())
            sortIndexes(sortingColumn, ascending);
        // Unsorted, the rows stay where they are, so an update is passed on as it is and keeps the
        // table's selection.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW || (e.getType() == TableModelEvent.UPDATE && sortingColumn < 0))
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        else
            fireTableDataChanged();
    }

    /**
     * The model row shown at the given row.
     */
    public int getRow(int row)
    {
        // When the model's row count no longer matches the array, the rows fall back to model
        // order until the next sort or change event.
        if (indexes.length != model.getRowCount())
            reallocateIndexes();
        return indexes[row].intValue();
    }

    public void sortByColumn(final int column, boolean ascending)
    {
        this.sortingColumn = column;
        this.ascending = ascending;
        reallocateIndexes();
        // A column of -1 or out of range is still stored, and the model's own order is shown.
        if (column >= 0 && column < model.getColumnCount())
            sortIndexes(column, ascending);
        fireTableDataChanged();
    }

    private void sortIndexes(final int column, boolean ascending)
    {
        Comparator comparator = new Comparator() {
            public int compare(Object a, Object b) {
                Object va = model.getValueAt(((Integer)a).intValue(), column);
                Object vb = model.getValueAt(((Integer)b).intValue(), column);
                if (va == null || vb == null)
                    return (va == null ? 0 : 1) - (vb == null ? 0 : 1);
                // compareTo is used only when vb is of va's class; mixed types fall back to
                // case-insensitive text.
                if (va instanceof Comparable && va.getClass().isInstance(vb))
                    return ((Comparable)va).compareTo(vb);
                return va.toString().compareToIgnoreCase(vb.toString());
            }
        };
        // Arrays.sort on objects is stable and the array starts in model order, so rows with equal
        // values keep their model order in either direction.
        Arrays.sort(indexes, ascending ? comparator : java.util.Collections.reverseOrder(comparator));
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(getRow(row), column);
    }

    public Object getValueAt(int row, int column)
    {
        // The row must be below getRowCount, else the array lookup in getRow throws.
        return model.getValueAt(getRow(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        model.setValueAt(value, getRow(row), column);
    }
}
