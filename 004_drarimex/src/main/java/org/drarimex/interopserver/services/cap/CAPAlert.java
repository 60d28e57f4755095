/*
 * Holds a CAP alert as a JavaBean whose values are strings or string arrays, apart from the nested
 * info blocks. Each array property has a whole-array getter and setter plus an indexed pair that
 * reads or writes one element of the stored array.
 */
package org.drarimex.interopserver.services.cap;

/**
 * A CAP alert with every value as text, the form in which alerts travel between the app server, the
 * interop services and the desktop. JOX reads and writes it from and to CAP XML by its property names.
 */
public class CAPAlert implements java.io.Serializable {

	/**
	 * Every field starts null, so a new alert has no values and no arrays until they are set.
	 */
	private String identifier = null;
	private String sender = null;
	private String password = null;
	private String source = null;
	private String sent = null;
	private String status = null;
	private String msgType = null;
	private String scope = null;
	private String restriction = null;
	private String addresses = null;
	private String[] code = null;
	private String note = null;
	private String references = null;
	private String incidents = null;
	private CAPAlertInfo[] info = null;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSent() {
		return sent;
	}

	public void setSent(String sent) {
		this.sent = sent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

	public String getAddresses() {
		return addresses;
	}

	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}

	public String[] getCode() {
		return code;
	}

	/**
	 * The array is stored as given, not copied, so later changes to the caller's array show
	 * through this alert.
	 */
	public void setCode(String[] code) {
		this.code = code;
	}

	/**
	 * Reads straight from the stored array: it throws NullPointerException while code is null, and
	 * ArrayIndexOutOfBoundsException for an index outside 0 to length minus one.
	 */
	public String getCode(int i) {
		return this.code[i];
	}

	/**
	 * Only replaces an element and cannot grow the array, so setCode(String[]) must first supply
	 * one long enough; indices 0 and 1 need at least two elements.
	 */
	public void setCode(int i, String code) {
		this.code[i] = code;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getReferences() {
		return references;
	}

	public void setReferences(String references) {
		this.references = references;
	}

	public String getIncidents() {
		return incidents;
	}

	public void setIncidents(String incidents) {
		this.incidents = incidents;
	}

	public CAPAlertInfo[] getInfo() {
		// Returns the stored array itself, so a caller that changes its elements changes this
		// alert.
		return info;
	}

	public void setInfo(CAPAlertInfo[] info) {
		this.info = info;
	}

	public CAPAlertInfo getInfo(int i) {
		return this.info[i];
	}

	/**
	 * Fails with NullPointerException while info is null, so setInfo(CAPAlertInfo[]) must come
	 * first.
	 */
	public void setInfo(int i, CAPAlertInfo info) {
		this.info[i] = info;
	}
}
