package org.drarimex.transport.impl.sockets.protocol;

/**
  * A class that wishes to be notified of a routing list change should implement this interface.
  */
public interface RoutingListChangeListener
{
	/**
	  * This is the standard callback implemented by RoutingListChangeListeners
	  */
	public void onRoutingListChange(MsgIOProtocol p);	
}
