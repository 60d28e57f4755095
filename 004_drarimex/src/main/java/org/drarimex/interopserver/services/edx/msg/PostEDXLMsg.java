/*
 * Carries the values of a posted EDX message as plain fields, each with its own setter and getter
 * and no checks. The post status and the success flag sit on the same object as the request
 * values. Every field starts null or false until it is set.
 */
package org.drarimex.interopserver.services.edx.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Posts an EDX message (its EDXL distribution header values and the XML) to the recipient COGs. The
 * central server answers with this message, carrying the post status and the success flag.
 */
public class PostEDXLMsg extends OperationRequestMsg
{
	/**
	 * These are the recipient COG IDs; the array is kept by reference, so later changes to the
	 * caller's array show through.
	 */
	private long[] cogIds = null;
	private String edxlXML = null;
	private String messageId = null;
	private String senderId = null;
	private String senderType = null;
	/**
	 * The date and time is kept as text; nothing here parses it or checks its format.
	 */
	private String dateTimeSent = null;
	private String messageStatus = null;
	private String messageType = null;
	private String messageFormat = null;
	private String eventType = null;
	private String messageReference = null;
	private String msgRefMessageId = null;
	private String msgRefSenderId = null;
	private String postMsgStatus = null;
	/**
	 * This is false until set, so a message that has not been answered reads as unsuccessful.
	 */
	private boolean isMsgSuccessFull = false;

	public PostEDXLMsg()
	{
	}

	public void setCogIds(long[] cogIds)
	{
		this.cogIds = cogIds;
	}

	public long[] getCogIds()
	{
		return cogIds;
	}

	public void setEdxlXML(String edxlXML)
	{
		this.edxlXML = edxlXML;
	}

	public String getEdxlXML()
	{
		return edxlXML;
	}

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public void setSenderId(String senderId)
	{
		this.senderId = senderId;
	}

	public String getSenderId()
	{
		return senderId;
	}

	public void setSenderType(String senderType)
	{
		this.senderType = senderType;
	}

	public String getSenderType()
	{
		return senderType;
	}

	public void setDateTimeSent(String dateTimeSent)
	{
		this.dateTimeSent = dateTimeSent;
	}

	public String getDateTimeSent()
	{
		return dateTimeSent;
	}

	public void setMessageStatus(String messageStatus)
	{
		this.messageStatus = messageStatus;
	}

	public String getMessageStatus()
	{
		return messageStatus;
	}

	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}

	public String getMessageType()
	{
		return messageType;
	}

	public void setMessageFormat(String messageFormat)
	{
		this.messageFormat = messageFormat;
	}

	public String getMessageFormat()
	{
		return messageFormat;
	}

	public void setEventType(String eventType)
	{
		this.eventType = eventType;
	}

	public String getEventType()
	{
		return eventType;
	}

	public void setMessageReference(String messageReference)
	{
		this.messageReference = messageReference;
	}

	public String getMessageReference()
	{
		return messageReference;
	}

	public void setMsgRefMessageId(String msgRefMessageId)
	{
		this.msgRefMessageId = msgRefMessageId;
	}

	public String getMsgRefMessageId()
	{
		return msgRefMessageId;
	}

	public void setMsgRefSenderId(String msgRefSenderId)
	{
		this.msgRefSenderId = msgRefSenderId;
	}

	public String getMsgRefSenderId()
	{
		return msgRefSenderId;
	}

	public void setPostMsgStatus(String postMsgStatus)
	{
		this.postMsgStatus = postMsgStatus;
	}

	public String getPostMsgStatus()
	{
		return postMsgStatus;
	}

	public void setIsMsgSuccessFull(boolean isMsgSuccessFull)
	{
		this.isMsgSuccessFull = isMsgSuccessFull;
	}

	/**
	 * The getter is named get rather than is, so bean introspection sees a property called
	 * isMsgSuccessFull.
	 */
	public boolean getIsMsgSuccessFull()
	{
		return isMsgSuccessFull;
	}
}
