package org.drarimex.client.app.mapping.transferable;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

import org.drarimex.client.app.mapping.Layer;

/**
 * CMIS Client Library.
 * TransferableLayer is to support dragging and dropping of layers.
 */
public class TransferableLayer implements Serializable, Transferable,
                                          ClipboardOwner {
  /**
   * The flavor's representation class is Layer and its MIME type is the serialized-object type, so
   * only Java code that knows this flavor can ask for the data.
   */
  public final static DataFlavor LAYER_FLAVOR = 
    new DataFlavor(Layer.class, "Layer");

  /**
   * getTransferDataFlavors hands out this same array to every instance.
   */
  static DataFlavor flavors[] = { LAYER_FLAVOR };

  private Layer layer;


  public TransferableLayer() {
    super();
  }

  /**
   * set layer that can be transferred and dragged
   * @param layer
   */
  public TransferableLayer(Layer layer) {
    this();
    this.layer = layer;
  }

  /**
   * check to see if data flavor can be dragged
   * @param flavor
   * @return
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // Only LAYER_FLAVOR is accepted, compared with DataFlavor.equals.
    return flavor.equals(LAYER_FLAVOR);
  }

  /**
   * return the transferred data for the given flavor
   * @param flavor
   * @return
   * @throws UnsupportedFlavorException
   * @throws IOException
   */
  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException {
    if (!flavor.equals(LAYER_FLAVOR)) {
      throw new UnsupportedFlavorException(flavor);
    }
    // The result is this TransferableLayer, not the Layer itself. Receivers call getLayer() on it,
    // which may be null if no layer was set.
    return this;
  }

  /**
   * getTransferDataFlavors
   * @return
   */
  public DataFlavor[] getTransferDataFlavors() {
    return flavors;
  }

  /**
   * getLayer
   * @return
   */
  public Layer getLayer() {
    return layer;
  }

  /**
   * setLayer
   * @param layer
   */
  public void setLayer(Layer layer) {
    this.layer = layer;
  }

  /**
   * lostOwnership
   * @param clipboard
   * @param contents
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }
}
