/*
 * Callback that receives the CMISMultiPanel whose focus changed.
 */
package org.drarimex.client.component.common;

public interface CMISMultiPanelFocusListener {    
  public void focusChanged(CMISMultiPanel obj);  
}
