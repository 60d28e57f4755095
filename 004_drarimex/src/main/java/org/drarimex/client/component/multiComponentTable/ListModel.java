package org.drarimex.client.component.multiComponentTable;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * The list model of a table's row header: one element (the row label) per table row.
 */
public class ListModel extends AbstractListModel
{
    private Vector elements;

    public ListModel(Vector elements)
    {
        this.elements = elements;
    }

    public int getSize()
    {
        return elements.size();
    }

    public Object getElementAt(int index)
    {
        return elements.get(index);
    }
}
