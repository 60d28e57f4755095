package org.drarimex.interopserver.services.edxlde.msg;

import org.drarimex.interopserver.services.edxlde.beans.EDXLDistribution;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Posts an EDXL distribution element from the sender COG to the recipient COGs. The central server
 * answers with this message, carrying the post status and the success flag.
 */
public class PostEDXLDEMsg extends OperationRequestMsg
{
	private long senderCOGId = 0;
	private long[] recipientCOGIds = null;
	private EDXLDistribution edxlDistribution = null;
	private String postStatusMsg = null;
	private boolean postSuccess = false;

	public PostEDXLDEMsg()
	{
	}

	public void setSenderCOGId(long senderCOGId)
	{
		this.senderCOGId = senderCOGId;
	}

	public long getSenderCOGId()
	{
		return senderCOGId;
	}

	public void setRecipientCOGIds(long[] recipientCOGIds)
	{
		this.recipientCOGIds = recipientCOGIds;
	}

	public long[] getRecipientCOGIds()
	{
		return recipientCOGIds;
	}

	public void setEdxlDistribution(EDXLDistribution edxlDistribution)
	{
		this.edxlDistribution = edxlDistribution;
	}

	public EDXLDistribution getEdxlDistribution()
	{
		return edxlDistribution;
	}

	public void setPostStatusMsg(String postStatusMsg)
	{
		this.postStatusMsg = postStatusMsg;
	}

	public String getPostStatusMsg()
	{
		return postStatusMsg;
	}

	public void setPostSuccess(boolean postSuccess)
	{
		this.postSuccess = postSuccess;
	}

	public boolean getPostSuccess()
	{
		return postSuccess;
	}
}
