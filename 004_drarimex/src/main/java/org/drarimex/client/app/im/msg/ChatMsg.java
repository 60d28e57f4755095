/*
 * Carries one chat line between operators: the text, a long instance id, the operator's name and
 * id, and a boolean status. Values are set only by the constructors and read back through getters.
 */
package org.drarimex.client.app.im.msg;

import org.drarimex.transport.msg.TransportMsg;

public class ChatMsg extends TransportMsg
{
    /**
     * The empty-string and false defaults hold only for the no-argument constructor; the other
     * constructors overwrite them with whatever is passed, null included.
     */
    private String chatString = "";
    private long instanceID;
    private String cmisOperatorName = "";
    private long operatorID;
    private boolean mStatus = false;
    public ChatMsg(String message, long instanceID, String cmisOperator, long operatorID)
    {
        // Delegates to the full constructor with the status flag set to false.
        this(message, instanceID, cmisOperator, operatorID, false);
    }
    
    public ChatMsg(String message, long instanceID, String cmisOperator, long operatorID, boolean status)
    {
        chatString = message;
        this.instanceID = instanceID;
        cmisOperatorName = cmisOperator;
        this.operatorID = operatorID;
        mStatus = status;
    }
    
    public ChatMsg()
    {
    }
    
    public long getInstanceID()
    {
        return instanceID;
    }
    
    public String getChatString()
    {
        return chatString;
    }
    public String getCMISOperatorName()
    {
        return cmisOperatorName;
    }
    public long getOperatorID()
    {
        return operatorID;
    }
    
    public boolean isStatus()
    {
    	return mStatus;
    }
}
