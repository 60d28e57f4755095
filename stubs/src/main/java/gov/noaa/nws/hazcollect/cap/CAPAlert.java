package gov.noaa.nws.hazcollect.cap;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's CAP alert bean (the alert element of a CAP message), which
 * no registry serves. It holds the alert-level CAP fields as text, the way the HazCollect SOAP
 * interface carries them; JOX reads and writes it through its getters and setters.
 */
public class CAPAlert implements Serializable
{
	private String identifier;
	private String sender;
	private String password;
	private String source;
	private String sent;
	private String status;
	private String msgType;
	private String scope;
	private String restriction;
	private String addresses;
	private String[] code;
	private String note;
	private String references;
	private String incidents;
	private CAPAlertInfo[] info;

	public String getIdentifier() { return identifier; }
	public void setIdentifier(String identifier) { this.identifier = identifier; }
	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getSent() { return sent; }
	public void setSent(String sent) { this.sent = sent; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getMsgType() { return msgType; }
	public void setMsgType(String msgType) { this.msgType = msgType; }
	public String getScope() { return scope; }
	public void setScope(String scope) { this.scope = scope; }
	public String getRestriction() { return restriction; }
	public void setRestriction(String restriction) { this.restriction = restriction; }
	public String getAddresses() { return addresses; }
	public void setAddresses(String addresses) { this.addresses = addresses; }
	public String[] getCode() { return code; }
	public void setCode(String[] code) { this.code = code; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getReferences() { return references; }
	public void setReferences(String references) { this.references = references; }
	public String getIncidents() { return incidents; }
	public void setIncidents(String incidents) { this.incidents = incidents; }
	public CAPAlertInfo[] getInfo() { return info; }
	public void setInfo(CAPAlertInfo[] info) { this.info = info; }
}
