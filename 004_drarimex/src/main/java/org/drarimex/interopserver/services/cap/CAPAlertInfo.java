/*
 * Holds one info block of an alert as a JavaBean. Single values are strings, repeated ones are
 * string arrays, and resources and areas are nested bean arrays; area uses the CAPAlertArea type
 * from the cap1_1 package. Each array property has a whole-array getter and setter plus an indexed
 * pair that reads or writes one element of the stored array.
 */
package org.drarimex.interopserver.services.cap;

import org.drarimex.interopserver.services.cap1_1.CAPAlertArea;

/**
 * The info block of a CAPAlert. Event codes and parameters are held as parallel arrays of values and
 * value names.
 */
public class CAPAlertInfo implements java.io.Serializable {

	private String language = null;
	private String[] category = null;
	private String event = null;
	private String[] responseTypes = null;
	private String urgency = null;
	private String severity = null;
	private String certainty = null;
	private String audience = null;
	/**
	 * Element i here goes with element i of eventCodeNames. Nothing in this class checks that the
	 * two arrays have the same length, so callers must set them together.
	 */
	private String[] eventCode = null;
	private String[] eventCodeNames = null;
	/**
	 * effective, onset and expires are held as plain text; no date format is checked here.
	 */
	private String effective = null;
	private String onset = null;
	private String expires = null;
	private String senderName = null;
	private String headline = null;
	private String description = null;
	private String instruction = null;
	private String web = null;
	private String contact = null;
	/**
	 * Follows the same pairing as eventCode: parameter[i] is the value whose name is
	 * parameterNames[i], so index 0 of both arrays gives one name and value pair.
	 */
	private String[] parameter = null;
	private String[] parameterNames = null;
	private CAPAlertResource[] resource = null;
	private CAPAlertArea[] area = null;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String[] getCategory() {
		return category;
	}

	public void setCategory(String[] category) {
		this.category = category;
	}

	/**
	 * Reads straight from the stored array: it throws NullPointerException while category is null,
	 * and ArrayIndexOutOfBoundsException outside 0 to length minus one.
	 */
	public String getCategory(int i) {
		return this.category[i];
	}

	public void setCategory(int i, String category) {
		// Only replaces an element; writing index 2 needs an array of at least three elements
		// already set.
		this.category[i] = category;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String[] getResponseTypes() {
		return responseTypes;
	}

	public void setResponseTypes(String[] responseTypes) {
		// Stored by reference, not copied, so editing the passed array later changes this bean.
		this.responseTypes = responseTypes;
	}

	public String getResponseTypes(int i) {
		return this.responseTypes[i];
	}

	public void setResponseTypes(int i, String responseTypes) {
		this.responseTypes[i] = responseTypes;
	}

	public String getUrgency() {
		return urgency;
	}

	public void setUrgency(String urgency) {
		this.urgency = urgency;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getCertainty() {
		return certainty;
	}

	public void setCertainty(String certainty) {
		this.certainty = certainty;
	}

	public String getAudience() {
		return audience;
	}

	public void setAudience(String audience) {
		this.audience = audience;
	}

	public String[] getEventCode() {
		return eventCode;
	}

	public void setEventCode(String[] eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventCode(int i) {
		return this.eventCode[i];
	}

	/**
	 * Changes only eventCode; the name at the same index in eventCodeNames must be set separately
	 * to keep the pair aligned.
	 */
	public void setEventCode(int i, String eventCode) {
		this.eventCode[i] = eventCode;
	}

	public String[] getEventCodeNames() {
		return eventCodeNames;
	}

	public void setEventCodeNames(String[] eventCodeNames) {
		this.eventCodeNames = eventCodeNames;
	}

	public String getEventCodeNames(int i) {
		return this.eventCodeNames[i];
	}

	/**
	 * Writes only the name; the code at that index in eventCode stays as it was.
	 */
	public void setEventCodeNames(int i, String eventCodeNames) {
		this.eventCodeNames[i] = eventCodeNames;
	}

	public String getEffective() {
		return effective;
	}

	public void setEffective(String effective) {
		this.effective = effective;
	}

	public String getOnset() {
		return onset;
	}

	public void setOnset(String onset) {
		this.onset = onset;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String[] getParameter() {
		return parameter;
	}

	public void setParameter(String[] parameter) {
		this.parameter = parameter;
	}

	public String getParameter(int i) {
		return this.parameter[i];
	}

	/**
	 * Writing one index here leaves parameterNames untouched, so both arrays need updating to
	 * change a whole name and value pair.
	 */
	public void setParameter(int i, String parameter) {
		this.parameter[i] = parameter;
	}

	public String[] getParameterNames() {
		return parameterNames;
	}

	public void setParameterNames(String[] parameterNames) {
		this.parameterNames = parameterNames;
	}

	public String getParameterNames(int i) {
		return this.parameterNames[i];
	}

	public void setParameterNames(int i, String parameterNames) {
		this.parameterNames[i] = parameterNames;
	}

	public CAPAlertResource[] getResource() {
		return resource;
	}

	public void setResource(CAPAlertResource[] resource) {
		this.resource = resource;
	}

	public CAPAlertResource getResource(int i) {
		return this.resource[i];
	}

	/**
	 * Replaces the element inside the stored resource array, so anyone holding that same array
	 * sees the new resource.
	 */
	public void setResource(int i, CAPAlertResource resource) {
		this.resource[i] = resource;
	}

	public CAPAlertArea[] getArea() {
		return area;
	}

	public void setArea(CAPAlertArea[] area) {
		// Stored by reference, like the other array setters.
		this.area = area;
	}

	public CAPAlertArea getArea(int i) {
		return this.area[i];
	}

	/**
	 * Fails with NullPointerException while area is null, so setArea(CAPAlertArea[]) with a large
	 * enough array must come first.
	 */
	public void setArea(int i, CAPAlertArea area) {
		this.area[i] = area;
	}
}
