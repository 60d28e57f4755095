/*
 * Acts as a map command with no state of its own. SaveMe writes nothing, and LoadMe reads only the
 * class type, then returns quietly for a fixed set of known command names and prints a message for
 * any other name.
 */
package com.solviren;

public class MapCommand extends MQObject {

    public MapCommand() {
        init();
    }

    public void init() {
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {

        ClassType ct = null;

        if (bLoadClassType)
             ct = parser.nextAsClassType();

        // The known names return without reading any more tokens.
        if ( ct.getClassName().equals("Center") || ct.getClassName().equals("CenterLL")         ||
             ct.getClassName().equals("ZoomIn") || ct.getClassName().equals("ZoomOut")          ||
             ct.getClassName().equals("ZoomToRect") || ct.getClassName().equals("ZoomToRectLL") ||
             ct.getClassName().equals("Pan") || ct.getClassName().equals("BestFit")             ||
             ct.getClassName().equals("ClearCommand") )
             return;
        else
            System.out.println("Unknown class while parsing " + getTypeName() + ".\n");
    }

    protected void SaveMe(MQStringBuffer sb, boolean bSaveClassType) { }

}
