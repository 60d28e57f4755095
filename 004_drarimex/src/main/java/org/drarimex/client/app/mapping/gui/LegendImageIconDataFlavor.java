package org.drarimex.client.app.mapping.gui;

import java.awt.datatransfer.DataFlavor;

public class LegendImageIconDataFlavor extends DataFlavor {

    // The representation class is taken from the class object of the lazily loaded LegendImageIcon class.
    public final static DataFlavor legendImageIconDataFlavor = new DataFlavor((LegendImageIconDataFlavor.legendImageIconClass==null?(LegendImageIconDataFlavor.legendImageIconClass = loadClass("org.drarimex.client.app.mapping.gui.LegendImageIcon")):LegendImageIconDataFlavor.legendImageIconClass).getClass(),"Legend Image Icon");

    /**
     * Static fields get their defaults before any initializer runs, so this field is still null
     * when the flavor above is built. The ternary therefore loads the class on that first use, and
     * the assignment persists because this field has no initializer of its own.
     */
    static Class legendImageIconClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException x) {
            // Wraps the checked exception, keeping it as the cause, so it can escape a static
            // initializer.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    };
    
}
