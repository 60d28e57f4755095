package gov.noaa.nws.hazcollect.cap;

import gov.noaa.nws.hazcollect.cap1_1.CAPAlertArea;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's CAP info bean (one info block of a CAP alert), which no
 * registry serves. Event codes and parameters are kept as value arrays with their names in
 * parallel arrays, as the translator fills them.
 */
public class CAPAlertInfo implements Serializable
{
	private String language;
	private String[] category;
	private String event;
	private String[] responseTypes;
	private String urgency;
	private String severity;
	private String certainty;
	private String audience;
	private String[] eventCode;
	private String[] eventCodeNames;
	private String effective;
	private String onset;
	private String expires;
	private String senderName;
	private String headline;
	private String description;
	private String instruction;
	private String web;
	private String contact;
	private String[] parameter;
	private String[] parameterNames;
	private CAPAlertResource[] resource;
	private CAPAlertArea[] area;

	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String[] getCategory() { return category; }
	public void setCategory(String[] category) { this.category = category; }
	public String getEvent() { return event; }
	public void setEvent(String event) { this.event = event; }
	public String[] getResponseTypes() { return responseTypes; }
	public void setResponseTypes(String[] responseTypes) { this.responseTypes = responseTypes; }
	public String getUrgency() { return urgency; }
	public void setUrgency(String urgency) { this.urgency = urgency; }
	public String getSeverity() { return severity; }
	public void setSeverity(String severity) { this.severity = severity; }
	public String getCertainty() { return certainty; }
	public void setCertainty(String certainty) { this.certainty = certainty; }
	public String getAudience() { return audience; }
	public void setAudience(String audience) { this.audience = audience; }
	public String[] getEventCode() { return eventCode; }
	public void setEventCode(String[] eventCode) { this.eventCode = eventCode; }
	public String[] getEventCodeNames() { return eventCodeNames; }
	public void setEventCodeNames(String[] eventCodeNames) { this.eventCodeNames = eventCodeNames; }
	public String getEffective() { return effective; }
	public void setEffective(String effective) { this.effective = effective; }
	public String getOnset() { return onset; }
	public void setOnset(String onset) { this.onset = onset; }
	public String getExpires() { return expires; }
	public void setExpires(String expires) { this.expires = expires; }
	public String getSenderName() { return senderName; }
	public void setSenderName(String senderName) { this.senderName = senderName; }
	public String getHeadline() { return headline; }
	public void setHeadline(String headline) { this.headline = headline; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getInstruction() { return instruction; }
	public void setInstruction(String instruction) { this.instruction = instruction; }
	public String getWeb() { return web; }
	public void setWeb(String web) { this.web = web; }
	public String getContact() { return contact; }
	public void setContact(String contact) { this.contact = contact; }
	public String[] getParameter() { return parameter; }
	public void setParameter(String[] parameter) { this.parameter = parameter; }
	public String[] getParameterNames() { return parameterNames; }
	public void setParameterNames(String[] parameterNames) { this.parameterNames = parameterNames; }
	public CAPAlertResource[] getResource() { return resource; }
	public void setResource(CAPAlertResource[] resource) { this.resource = resource; }
	public CAPAlertArea[] getArea() { return area; }
	public void setArea(CAPAlertArea[] area) { this.area = area; }
}
