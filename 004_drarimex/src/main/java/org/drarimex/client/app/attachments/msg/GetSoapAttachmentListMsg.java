package org.drarimex.client.app.attachments.msg;

/**
 * The SOAP variant of GetAttachmentListMsg, also carrying an incident id
 *
 */
public class GetSoapAttachmentListMsg extends GetAttachmentListMsg {
	/**
	 * Adds to the version and cog id inherited from GetAttachmentListMsg; 0 until setIncidentId
	 * runs.
	 */
	private long incidentId = 0;
	
	/**
	 * Constructor for GetSoapAttachmentListMsg.
	 */
	public GetSoapAttachmentListMsg() {
		super();
	}
	
	public long getIncidentId() {
		return incidentId;
	}
	
	public void setIncidentId(long incidentId) {
		this.incidentId = incidentId;
	}

}
