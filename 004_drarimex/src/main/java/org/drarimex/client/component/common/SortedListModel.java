/*
 * Inserts each element at its binary-search position, so the list stays sorted without re-sorting.
 * Every add, remove or clear fires the matching interval event, so an attached JList repaints only
 * what changed.
 */
package org.drarimex.client.component.common;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps its elements in their natural order (they must be Comparable).
 */
public class SortedListModel extends AbstractListModel
{
    private ArrayList elements = new ArrayList();

    public int getSize()
    {
        return elements.size();
    }

    public int size()
    {
        return elements.size();
    }

    public Object getElementAt(int index)
    {
        return elements.get(index);
    }

    public Object get(int index)
    {
        return elements.get(index);
    }

    public void addElement(Object element)
    {
        int index = Collections.binarySearch(elements, element);
        // A miss returns -(insertion point) - 1: adding c to [b, d] gives -2, so index 1. A match
        // inserts next to the equal element, so duplicates are kept.
        if (index < 0)
            index = -index - 1;
        elements.add(index, element);
        fireIntervalAdded(this, index, index);
    }

    public void addAll(Object[] newElements)
    {
        for (int i = 0; i < newElements.length; i++)
            addElement(newElements[i]);
    }

    public boolean removeElement(Object element)
    {
        // Uses equals and removes only the first occurrence.
        int index = elements.indexOf(element);
        if (index < 0)
            return false;
        elements.remove(index);
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public boolean contains(Object element)
    {
        return elements.contains(element);
    }

    public int indexOf(Object element)
    {
        return elements.indexOf(element);
    }

    public void clear()
    {
        // The old size is taken before clearing because the event needs the removed range; an
        // empty list fires nothing.
        int size = elements.size();
        elements.clear();
        if (size > 0)
            fireIntervalRemoved(this, 0, size - 1);
    }
}
