/*
 * Contract for quick-pick items: an integer context, a data object, and equality.
 */
package org.drarimex.client.common.quickpick;

public interface QuickPickDataInterface {
	
  public void setContext(int context);
	
  public int getContext();
	
  public Object getData();
	
  public void setData(Object o);
	
  public boolean equals(Object o);
}
