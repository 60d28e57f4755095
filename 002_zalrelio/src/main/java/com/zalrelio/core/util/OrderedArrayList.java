/*
 * Collects Comparable elements in insertion order and sorts them in place by natural order only
 * when iterated or indexed, so reads see ascending order.
 */
package com.zalrelio.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class OrderedArrayList
{
    ArrayList elements;

    public OrderedArrayList()
    {
   elements = new ArrayList(16);
    }
    public final void addElement(Comparable obj)
    {
   elements.add(obj);
    }

    public final Iterator iterator()
    {
   // Sorting reorders the stored list itself, and mixed element types that cannot compare throw
   // ClassCastException.
   Collections.sort(elements);
   return elements.iterator();
    }

    public final int size()
    {
   return (elements.size());
    }

    public final void removeAllElements()
    {
   elements.clear();
    }

    public final Object elementAt(int i)
    {
   Collections.sort(elements);
   return (elements.get(i));
    }

    public final void removeElement(Object obj)
    {
   elements.remove(obj);
    }

}
