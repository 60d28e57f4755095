/*
 * Keeps a separate FIFO queue for each string key, held as Vectors in a Hashtable. Every per-key
 * method goes through getQueue, which creates and stores an empty queue for an unknown key, so
 * even read-only calls such as size(key) add keys. Elements are appended at the tail and
 * removeNext takes from the head. Hashtable rejects null keys, so a null key throws
 * NullPointerException.
 */
package org.drarimex.client.app.mapping.collaboration;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MultidimensionQueue
{
  private Map mdqMap = new Hashtable();

  public void add(String mtKey, Object mtValue)
  {
    this.getQueue(mtKey).add(mtValue);
  }

  /**
   * Returns null when the queue is empty instead of throwing.
   */
  public Object removeNext(String mtKey)
  {
    Vector mtVector = this.getQueue(mtKey);

    if(mtVector.size() > 0)
    {
      return mtVector.remove(0);
    }
    else
    {
      return null;
    }
  }

  public boolean remove(String mtKey, Object mtValue)
  {
    Vector mtVector = this.getQueue(mtKey);
    return mtVector.remove(mtValue);
  }

  /**
   * Vector.remove(int) throws ArrayIndexOutOfBoundsException when the index is outside the queue.
   */
  public Object remove(String mtKey, int iIndex)
  {
    Vector mtVector = this.getQueue(mtKey);
    return mtVector.remove(iIndex);
  }

  private Vector getQueue(String mtKey)
  {
    Vector mtVector = (Vector) this.mdqMap.get(mtKey);
    if(mtVector == null)
    {
      mtVector = new Vector();
      mdqMap.put(mtKey, mtVector);
    }
    return mtVector;
  }

  public boolean hasQueuedElemements(String mtKey)
  {
    Vector mtVector = this.getQueue(mtKey);
    if(mtVector.size() > 0)
    {
      return true;
    }
    return false;
  }

  public boolean hasQueuedElements()
  {
    if(this.size() > 0)
    {
      return true;
    }
    return false;
  }

  public int size(String mtKey)
  {
    Vector mtVector = this.getQueue(mtKey);
    return mtVector.size();
  }

  /**
   * Adds up the lengths of all queues; for example, two items under "a" and one under "b" give 3.
   */
  public int size()
  {
    int iSize = 0;
    for(Iterator mtIterator = this.mdqMap.keySet().iterator(); mtIterator.hasNext();)
    {
      Object mtObject = mtIterator.next();
      iSize += this.getQueue((String) mtObject).size();
    }
    return iSize;
  }

}
