/*
 * Operation response message for the URL request; one constructor hands the request to the parent,
 * the other builds an empty response.
 */
package org.drarimex.common.service.htmlviewer.msg;

import org.drarimex.transport.msg.OperationResponseMsg;

public class AppResponseRetrieveURLMsg extends OperationResponseMsg
{
    public AppResponseRetrieveURLMsg(AppRequestRetrieveURLMsg reqMsg) {
        super(reqMsg);
    }
    
    public AppResponseRetrieveURLMsg() {
    }
}
