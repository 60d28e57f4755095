package org.drarimex.client.component.multiComponentTable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts the rows of a SortableTableModel by reordering its row index vector (view row to model
 * row); the data rows themselves stay in place.
 */
public class MultiComponentJTableSorter
{
    private SortableTableModel model;

    public MultiComponentJTableSorter(SortableTableModel model)
    {
        this.model = model;
    }

    /**
     * Sorts by the column in the direction of the header's sort state: SortButtonRenderer.DOWN
     * ascending, UP descending, NONE back to the rows' own order.
     */
    public void sort(final int column, int direction)
    {
        final Vector data = model.getDataVector();
        Vector indexes = model.getIndexes();
        if (indexes == null)
            return;
        int rowCount = model.getRowCount();
        Vector rows = new Vector(rowCount);
        for (int i = 0; i < rowCount; i++)
            rows.add(new Integer(i));

        if (direction != SortButtonRenderer.NONE)
        {
            Comparator comparator = new Comparator() {
                public int compare(Object a, Object b) {
                    Object va = ((Vector)data.get(((Integer)a).intValue())).get(column);
                    Object vb = ((Vector)data.get(((Integer)b).intValue())).get(column);
                    if (va == null || vb == null)
                        return (va == null ? 0 : 1) - (vb == null ? 0 : 1);
                    if (va instanceof Comparable && va.getClass().isInstance(vb))
                        return ((Comparable)va).compareTo(vb);
                    return va.toString().compareTo(vb.toString());
                }
            };
            if (direction == SortButtonRenderer.UP)
                comparator = Collections.reverseOrder(comparator);
            Collections.sort(rows, comparator);
        }
        for (int i = 0; i < rowCount; i++)
            indexes.set(i, rows.get(i));
    }
}
