/*
 * Describes one resource of an alert info block: description, URI, MIME type, size, digest and
 * deref URI, plus its own id and the parent cog, alert and info ids. clone builds a new bean field
 * by field, and copy reuses clone to re-parent the resource under new ids. Instances sort by URI
 * and flatten to a table row through toVector.
 */
package org.drarimex.client.app.alerts.model;

import java.util.Vector;

public class AlertResourceBean implements java.io.Serializable,
		java.lang.Comparable, Cloneable {

	/**
	 * The own key. clone does not copy it, so clones and copies start with 0.
	 */
	long id = 0;
	long cogId = 0;
	long capAlertId = 0;
	long capAlertInfoId = 0;
	/**
	 * Public, unlike the other fields, so it can be written directly as well as through
	 * setDescription.
	 */
	public String description = "";
	String uri = "";
	String mimeType = "";
	long size = 0;
	String digest = "";
	String derefURI = "";

	public AlertResourceBean() {
	}

	/**
	 * Builds a new instance through setters rather than Object.clone. Every field except id is
	 * carried over, and the String fields refer to the same string objects. Any exception yields
	 * null.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object retVal;

		try {

			// copy the fields
			retVal = new AlertResourceBean();
			((AlertResourceBean) retVal).setCogId(this.getCogId());
			((AlertResourceBean) retVal).setCapAlertId(this.getCapAlertId());
			((AlertResourceBean) retVal).setCapAlertInfoId(this
					.getCapAlertInfoId());
			((AlertResourceBean) retVal).setDescription(this.getDescription());
			((AlertResourceBean) retVal).setURI(this.getURI());
			((AlertResourceBean) retVal).setMimeType(this.getMimeType());
			((AlertResourceBean) retVal).setSize(this.getSize());
			((AlertResourceBean) retVal).setDigest(this.getDigest());
			((AlertResourceBean) retVal).setDerefURI(this.getDerefURI());

			return retVal;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Clones, then replaces the three parent ids with the arguments while id stays 0. A null
	 * return signals that something threw along the way.
	 */
	public AlertResourceBean copy(long parentCapAlertId,
			long parentCapAlertInfoId, long parentCogId)
			throws CloneNotSupportedException {
		AlertResourceBean retVal;

		try {

			retVal = (AlertResourceBean) clone();
			retVal.setCapAlertId(parentCapAlertId);
			retVal.setCapAlertInfoId(parentCapAlertInfoId);
			retVal.setCogId(parentCogId);

			return retVal;
		} catch (Exception ex) {
			return null;
		}

	}

	// ---- get, set, and comparison methods
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCogId() {
		return this.cogId;
	}

	public void setCogId(long cogId) {
		this.cogId = cogId;
	}

	public long getCapAlertId() {
		return this.capAlertId;
	}

	public void setCapAlertId(long capAlertId) {
		this.capAlertId = capAlertId;
	}

	public long getCapAlertInfoId() {
		return this.capAlertInfoId;
	}

	public void setCapAlertInfoId(long capAlertInfoId) {
		this.capAlertInfoId = capAlertInfoId;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getURI() {
		return this.uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getSize() {
		return this.size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDigest() {
		return this.digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDerefURI() {
		return this.derefURI;
	}

	public void setDerefURI(String derefURI) {
		this.derefURI = derefURI;
	}

	public int compareTo(Object obj) throws ClassCastException {
		int retVal = 0;

		// Orders by String.compareTo on the URIs, which is lexicographic and case-sensitive: abc
		// sorts before abd, and Z before a. A null URI on either side throws NullPointerException,
		// and a non-bean argument throws ClassCastException.
		if (!(obj instanceof AlertResourceBean)) {
			throw new ClassCastException();
		} else {
			// ordered by URI
			retVal = (this.getURI())
					.compareTo(((AlertResourceBean) obj).getURI());
		}

		return retVal;
	}

	// Returns the fields as a row vector, followed by this object.
	public Vector toVector() {
		// Eight columns: id, URI, description, MIME type, size, digest and deref URI, then the
		// bean itself at index 7 so a table row can lead back to its object.
		Vector retVal = new Vector();

		retVal.addElement(new Long(this.getId()));
		retVal.addElement(this.getURI());
		retVal.addElement(this.getDescription());
		retVal.addElement(this.getMimeType());
		retVal.addElement(new Long(this.getSize()));
		retVal.addElement(this.getDigest());
		retVal.addElement(this.getDerefURI());
		retVal.addElement(this);

		return retVal;
	}

	public String toString() {
		// Brackets around each value make empty strings and leading or trailing spaces visible.
		StringBuffer l_out = new StringBuffer();
		l_out.append("BEGIN Class AlertResourceBean\n");
		l_out.append("        id=[" + this.getId() + "]\n");
		l_out.append("        cogid=[" + this.getCogId() + "]\n");
		l_out.append("        capalertid=[" + this.getCapAlertId() + "]\n");
		l_out.append("        capalertinfoid=[" + this.getCapAlertInfoId()
				+ "]\n");
		l_out.append("        description=[" + this.getDescription() + "]\n");
		l_out.append("        uri=[" + this.getURI() + "]\n");
		l_out.append("        mimetype=[" + this.getMimeType() + "]\n");
		l_out.append("        size=[" + this.getSize() + "]\n");
		l_out.append("        digest=[" + this.getDigest() + "]\n");
		l_out.append("        derefURI=[" + this.getDerefURI() + "]\n");
		l_out.append("END Class AlertResourceBean\n");

		return l_out.toString();
	}

}
