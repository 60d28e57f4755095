/*
 * Operation request message for retrieving a URL; it adds no fields, only two constructors over
 * its parent.
 */
package org.drarimex.common.service.htmlviewer.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

public class AppRequestRetrieveURLMsg extends OperationRequestMsg
{    
    public AppRequestRetrieveURLMsg() {
    }
    
    public AppRequestRetrieveURLMsg(String name)
    {
    	super();
    }
}
