/*
 * Holds Layer objects in a raw ArrayList and adds linear searches by ID. Every lookup casts each
 * element to Layer, so a stored non-Layer object causes a ClassCastException.
 */
package org.drarimex.client.app.mapping.collaboration;

import java.util.ArrayList;

import org.drarimex.client.app.mapping.Layer;

public class LayerList extends ArrayList
{
  public LayerList()
  {
    super();
  }

  /**
   * Returns true as soon as an element's ID matches newLayer's parent ID, and false for an empty
   * list.
   */
  public boolean containsParent(Layer newLayer)
  {
    boolean found = false;
    for(int i = 0, size = this.size(); i < size; i++)
    {
      Layer current = (Layer) this.get(i);
      if(newLayer.getParentID() == current.getID())
      {
        found = true;
        break;
      }
    }
    return found;
  }

  public boolean contains(long layerID)
  {
    boolean found = false;
    for(int i = 0, size = this.size(); i < size; i++)
    {
      Layer current = (Layer) this.get(i);
      long id = current.getID();
      if(id == layerID)
      {
        found = true;
        break;
      }
    }
    return found;
  }

}
