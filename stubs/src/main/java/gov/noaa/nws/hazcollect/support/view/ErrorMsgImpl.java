package gov.noaa.nws.hazcollect.support.view;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's error message bean, which no registry serves: one problem
 * found in a posted NWEM, with its message id ("000" marks a warning only).
 */
public class ErrorMsgImpl implements Serializable
{
	private String msgId;
	private String error;

	public ErrorMsgImpl(String msgId, String error)
	{
		this.msgId = msgId;
		this.error = error;
	}

	public String getMsgId() { return msgId; }
	public String getError() { return error; }
}
