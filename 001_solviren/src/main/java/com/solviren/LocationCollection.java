/*
 * Holds an ordered list of Location objects and reads or writes it in the same token stream the
 * other MQObject types use. LoadMe reads a count, then checks each item's class name to build a
 * Location, Address or GeoAddress, which then reads itself. SaveMe writes the count and then each
 * item with its class type, which is the form LoadMe expects.
 */
package com.solviren;

import java.util.Vector;

public class LocationCollection extends MQObject {
    Vector m_locs = new Vector();

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct = null;
        Location tmp = null;

        if (bLoadClassType == true) {
            ct = parser.nextAsClassType();
        }

        int items = parser.nextAsInt();  // count of items to read.
        for (int i = 0; i < items; i++) {
            // Peeks rather than consumes, because the item's own LoadMe(parser, true) reads the
            // class type itself.
            ct = parser.peekClassType();

            if (ct.getClassName().equals("Location")) {
                tmp = new Location();
            } else if (ct.getClassName().equals("Address")) {
                tmp = new Address();
            } else if (ct.getClassName().equals("GeoAddress")) {
                tmp = new GeoAddress();
            }

            tmp.LoadMe(parser, true);
            add(tmp);
        }
    }

    public void add(Location loc) {
        m_locs.addElement(loc);
    }

    public void append(LocationCollection lc) throws Exception {
        if ((lc == null || lc.getSize()<=0) == false)
        {
            for(int i=0, n=lc.getSize(); i<n; i++) {
                this.add(lc.getAt(i));
            }
        }
    }

    public Location getAt(int nIndex) throws Exception {
        if ((nIndex >= 0) && (nIndex < m_locs.size())) {
            return (Location) m_locs.elementAt(nIndex);
        } else {
            throw new Exception("Array Index Out Of Bounds");
        }
    }

    /**
     * Unlike getAt, an out-of-range index does not throw here: the error is printed and the list
     * is left unchanged.
     */
    public void removeAt(int i) {
        try {
            m_locs.removeElementAt(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAll() {
        m_locs.removeAllElements();
    }

    public int getSize() {
        return m_locs.size();
    }


    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType ==true)
            sb.append(getClassType());

        sb.append(m_locs.size());
        for (int i = 0; i < m_locs.size(); i++) {
            try{
                getAt(i).SaveMe(sb, true);
            }catch(Exception e1){}
        }
    }
}
