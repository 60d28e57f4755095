/*
 * Wraps one tree path so Swing drag and drop can move it within the same JVM. It offers a single
 * flavor, a JVM-local TreePath, and returns the very path object it was built with. Any other
 * flavor is refused with UnsupportedFlavorException.
 */
package org.drarimex.client.app.mapping.transferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * Carries a layer tree path while a layer is dragged to another place in the tree.
 */
public class TransferableTreePath implements Transferable
{
    /**
     * The local-object MIME type passes the path by reference without serializing it, so it only
     * works inside this JVM.
     */
    public final static DataFlavor TREEPATH_FLAVOR =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TreePath.class.getName(), "TreePath");

    static DataFlavor flavors[] = { TREEPATH_FLAVOR };

    private TreePath path;

    public TransferableTreePath(TreePath path)
    {
        this.path = path;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor.equals(TREEPATH_FLAVOR);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor))
        {
            throw new UnsupportedFlavorException(flavor);
        }
        return path;
    }
}
