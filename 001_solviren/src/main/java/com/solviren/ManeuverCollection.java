/*
 * Keeps an ordered list of Maneuver objects in a Vector. SaveMe writes the item count and then
 * each maneuver with its class type prefix. LoadMe reads the count, then for each item peeks at
 * the class name; it loads a Maneuver when the name matches and stops at the first name that does
 * not.
 */
package com.solviren;

import java.util.Vector;

public class ManeuverCollection extends MQObject {
    Vector m_maneuvers = new Vector();

    public void add(Maneuver nNewMan)
    {
       m_maneuvers.addElement(nNewMan);
    }

    /**
     * Adds the same Maneuver instances held by pc, not copies; a null or empty pc leaves this
     * collection unchanged.
     */
    public void append(ManeuverCollection pc) throws Exception {
        if (pc != null && pc.getSize() > 0) {
            for(int i = 0, n = pc.getSize(); i<n ; i++) {
                try {
                    add(pc.item(i));
                } catch (Exception e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Out-of-range indexes raise a plain Exception instead of returning null.
     */
    public Maneuver item(int n) throws Exception {
        if (n < 0 || n >= m_maneuvers.size())
            throw new Exception("Array Index Out Of Bounds");
        else {
            return (Maneuver) m_maneuvers.elementAt(n);
        }
    }

    public void removeAt(int n) throws Exception {
        try {
            m_maneuvers.removeElementAt(n);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void removeAll() {
        m_maneuvers.removeAllElements();
    }

    public int getSize()
    {
        return(m_maneuvers.size());
    }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {

        if (bsaveClassType)
            sb.append(getClassType());

        // The count is written first so LoadMe knows how many items to read.
        sb.append(getSize());

        for (int i=0; i<getSize(); i++) {
            try {
                item(i).SaveMe(sb,true);
            } catch (Exception e) {}
        }
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {

        ClassType ct = null;
        if (bLoadClassType)
            ct = parser.nextAsClassType();

        Maneuver   tmp            = null;

        int items = parser.nextAsInt();

        for (int i=0; i<items; i++) {

            //parse out the name of the object
            String classToParse = parser.peekAhead();

            // Any text from the first '.' on is dropped, so only the bare class name is compared.
            if (classToParse.indexOf(".") != -1)
                classToParse = classToParse.substring(0,classToParse.indexOf("."));

            //parse out what className we are dealing with
            if (classToParse.equals("Maneuver"))
                tmp = new Maneuver();
            else {
                System.out.println("Invalid Object in Maneuver Collection.");
                // Loading stops here, and the tokens of the remaining items are left unread in the
                // parser.
                break;
            }

            try {
                // Passing true makes the Maneuver consume the class type token that peekAhead only
                // inspected.
                tmp.LoadMe(parser,true);

                add(tmp);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
