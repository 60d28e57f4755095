/*
 * Wraps one LegendImageIcon for drag and drop under a single legend icon flavor. LegendJTable
 * creates it when a drag starts, and a drop target that asks for that flavor gets back the same
 * icon object that was passed to the constructor, not a copy.
 */
package org.drarimex.client.app.mapping.gui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class LegendImageIconTransferable implements Transferable, ClipboardOwner {

    public static DataFlavor legendImageIconFlavor = LegendImageIconDataFlavor.legendImageIconDataFlavor;

    /**
     * Public and mutable; getTransferDataFlavors returns this same array to every caller.
     */
    public static DataFlavor[] flavors = {legendImageIconFlavor};

    private LegendImageIcon icon = null;


    public LegendImageIconTransferable(LegendImageIcon icon) {

        this.icon = icon;
    }

    public DataFlavor[] getTransferDataFlavors() {

        return flavors;

    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {

        // Every other flavor is refused, matching the one-entry flavors array.
        if (flavor.equals(legendImageIconFlavor)) {
            return true;
        }

        return false;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException,
            IOException {
        if (flavor.equals(legendImageIconFlavor)) {
            return icon;
        } else {
            // Asking for any other flavor throws UnsupportedFlavorException, which names the one
            // supported flavor.
            throw new UnsupportedFlavorException(legendImageIconFlavor);
        }
    }


    public void lostOwnership(Clipboard clipboard, Transferable tr) {

        System.out.println("Lost clipboard ownership");
    }
}
