package org.drarimex.common.service;

/**
 *  Used by CMIS Services to indicate that they haven't
 *  handled a message and it needs to be passed along to
 *  other services before being dropped on the floor.
 * 
 *
 */

public class MsgNotHandledException extends Exception {

	/**
	 * Extends Exception, so it is checked and must be caught or declared.
	 */
	public MsgNotHandledException(String strMessage) {
		super(strMessage);		
	}
	
	public MsgNotHandledException() {
		super();
	}
}
