/*
 * Carries a single success flag back in answer to a conversion request; the two-argument
 * constructor ties the reply to its request through the superclass, and the no-argument form
 * leaves the flag false.
 */
package org.drarimex.appserver.service.weatherservice.msg;

import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * A reply message to a conversion message.
 */
public class WeatherConversionReplyMsg extends OperationResponseMsg
{
    private boolean conversionWorked = false;

    public WeatherConversionReplyMsg(TransportMsg forTransportMsg,
                                     boolean conversionWorked)
    {
        super(forTransportMsg);
        this.conversionWorked = conversionWorked;
    }

    public WeatherConversionReplyMsg()
    {
        super();
    }

    public boolean getConversionWorked()
    {
        return conversionWorked;
    }
}
