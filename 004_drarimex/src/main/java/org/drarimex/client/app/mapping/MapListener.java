package org.drarimex.client.app.mapping;

import java.util.EventListener;

/**
 * Interface to be implemented by classes wishing to catch 
 * certain events that occur in the map panel.
 */
public interface MapListener extends EventListener
{
  /**
   * Implementers must provide all nine callbacks, since none has a default body.
   */
  void onLayerAdded(Layer layer);
  
  void onLayerUpdated(Layer layer);
  
  void onLayerDeleted(Layer layer);
  
  void onShapeAdded(CMIS_Shape shape);
  
  void onShapeUpdated(CMIS_Shape shape);
  
  void onShapeDeleted(CMIS_Shape shape);
  
  void onSymbolLinkAction(CMIS_Shape shape);
  
  void onSymbolDoubleClick(CMIS_Shape shape);
  
  void onMapLoaded();
}
