/*
 * Implemented by editors that receive the AdapterNode to work on through setNode.
 */
package org.drarimex.interopserver.client.beans;

public  interface NodeEditor {
	  public void setNode(AdapterNode node);


}
