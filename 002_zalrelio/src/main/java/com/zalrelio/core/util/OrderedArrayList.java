package com.zalrelio.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class OrderedArrayList
{
    ArrayList temp;

    public OrderedArrayList()
    {
   temp = new ArrayList(16);
    }
    public final void addElement(Comparable obj)
    {
   temp.add(obj);
    }

    public final Iterator iterator()
    {
   // Sorts on every call, so all elements must be mutually comparable. Mixed types throw
   // ClassCastException.
   Collections.sort(temp);
   return temp.iterator();
    }

    public final int size()
    {
   return (temp.size());
    }

    public final void removeAllElements()
    {
   temp.clear();
    }

    public final Object elementAt(int i)
    {
   // The index counts in sorted order, not insertion order.
   Collections.sort(temp);
   return (temp.get(i));
    }

    public final void removeElement(Object obj)
    {
   // Removes only the first equal element.
   temp.remove(obj);
    }

}
