/*
 * Callback that is told a multi-panel's data changed, with a flag.
 */
package org.drarimex.client.component.common;

public interface CMISMultiPanelChangeListener {    
  public void dataChanged(boolean bNoticeChange);  
}
