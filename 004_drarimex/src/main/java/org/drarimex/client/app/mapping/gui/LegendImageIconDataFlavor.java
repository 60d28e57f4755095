package org.drarimex.client.app.mapping.gui;

import java.awt.datatransfer.DataFlavor;

public class LegendImageIconDataFlavor extends DataFlavor {

    // The icon itself is handed over inside this JVM (the serialized copy an icon makes can't be
    // read back); the representation class is the lazily loaded LegendImageIcon class.
    public final static DataFlavor legendImageIconDataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + (LegendImageIconDataFlavor.legendImageIconClass==null?(LegendImageIconDataFlavor.legendImageIconClass = loadClass("org.drarimex.client.app.mapping.gui.LegendImageIcon")):LegendImageIconDataFlavor.legendImageIconClass).getName(),"Legend Image Icon");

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
