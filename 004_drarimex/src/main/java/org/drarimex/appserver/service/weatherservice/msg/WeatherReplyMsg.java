/*
 * Carries a result object and an error text back in answer to a weather request. The two-argument
 * constructor links the reply to its request through the superclass; the error text starts empty
 * rather than null, and only the setter changes it.
 */
package org.drarimex.appserver.service.weatherservice.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

public class WeatherReplyMsg extends OperationResponseMsg
{
    private Object returnObject = null;
    private String errorMsg = "";

    public WeatherReplyMsg()
    {
        super();
    }
    
    public WeatherReplyMsg(TransportMsg forTransportMsg,
                           Object returnObject)
    {
        super(forTransportMsg);
        this.returnObject = returnObject;
    }

    public Object getReturnObject() 
    {
        return returnObject;
    }

    public void setErrorMsg(String errorMsg) 
    {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() 
    {
        return errorMsg;
    }
}
