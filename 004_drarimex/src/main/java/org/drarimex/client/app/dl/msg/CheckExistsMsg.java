/*
 * OperationRequestMsg subclass that adds no fields and no behavior.
 */
package org.drarimex.client.app.dl.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class CheckExistsMsg extends OperationRequestMsg{
	
	public CheckExistsMsg(){
		super();
	}
}
