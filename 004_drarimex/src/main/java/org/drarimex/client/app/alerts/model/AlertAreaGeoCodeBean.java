/*
 * Holds one geocode of an alert area: an optional code name and a code value, plus its own id, its
 * parent alert, info and area ids, a cog id and a version. AlertAreaBean exposes the first entry
 * as its single geocode through toString and setEventCode, and copies entries in
 * copyGeoCodeVector.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertAreaGeoCodeBean implements Serializable, Comparable, Cloneable {

	/**
	 * Stays -1 only with the no-argument constructor; every other constructor takes the id as a
	 * parameter.
	 */
	private long id = -1;
	private long alertId = 0;
	private long alertInfoId = 0;
	private long alertAreaId = 0;
	private long cogId = 0;
	private long versionNum = 0;
	private String codeValue;
	private String codeName;

	public AlertAreaGeoCodeBean() {
	}

	public AlertAreaGeoCodeBean(long id, String geoCode) {
		this.codeValue = geoCode;
		this.id = id;
	}

	public AlertAreaGeoCodeBean(long id, long alertId, long infoId, long cogId,  String geoCode) {
		this.codeValue = geoCode;
		this.id = id;
		this.alertId = alertId;
		this.alertInfoId = infoId;
		this.cogId = cogId;
	}

	public AlertAreaGeoCodeBean(long id, long alertId, long infoId, long cogId, String codeName, String geoCode) {
		this.codeValue = geoCode;
		this.codeName = codeName;
		this.id = id;
		this.alertId = alertId;
		this.alertInfoId = infoId;
		this.cogId = cogId;
	}
	
	/**
	 * Makes a field-for-field copy through Object.clone, which is permitted because the class
	 * implements Cloneable.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object obj = null;
		obj = super.clone();
		return obj;
	}


	public final long getId() {
		return id;
	}


	public final long getAlertId() {
		return alertId;
	}


	public final long getAlertInfoId() {
		return alertInfoId;
	}


	public final long getAlertAreaId() {
		return alertAreaId;
	}


	public final long getCogId() {
		return cogId;
	}


	public final long getVersionNum() {
		return versionNum;
	}

	public final String getCodeValue() {
		return codeValue;
	}
	
	public final String getCodeName() {
		return codeName;
	}	

	public void setId(long id) {
		this.id = id;
	}


	public void setAlertId(long alertId) {
		this.alertId = alertId;
	}


	public void setAlertInfoId(long alertInfoId) {
		this.alertInfoId = alertInfoId;
	}


	public void setAlertAreaId(long alertAreaId) {
		this.alertAreaId = alertAreaId;
	}


	public void setCogId(long cogId) {
		this.cogId = cogId;
	}


	public void setVersionNum(long versionNum) {
		this.versionNum = versionNum;
	}

	/**
	 * Sets the code value; AlertAreaBean.setGeocode calls this and leaves the code name as it was.
	 */
	public void setEventCode(String str) {
		this.codeValue = str;
	}
	
	public void setCodeName(String s) {
		this.codeName = s;
	}
	

	/**
	 * Orders by descending id.
	 */
	public int compareTo(Object obj) throws ClassCastException {
		if(!(obj instanceof AlertAreaGeoCodeBean)) {
			throw new ClassCastException();
		}

		// Same descending order as the circle bean: comparing 7 against 2 gives Integer.MIN_VALUE,
		// which places 7 first.
		if(((AlertAreaGeoCodeBean)obj).id < id)
			return Integer.MIN_VALUE;
		if(((AlertAreaGeoCodeBean)obj).id > id)
			return Integer.MAX_VALUE;
		return 0;
	}


	/**
	 * Returns "codeName=codeValue", or just the value when no name is set.
	 */
	public String toString() {
		StringBuffer rv = new StringBuffer();
		// A code name that is null or the literal text "null" is skipped. So a name of "ZONE" with
		// value "A1" gives "ZONE=A1", no name gives "A1", and a null value adds nothing.
		if(this.codeName != null && !"null".equals(this.codeName)) {
			rv.append(codeName);
			rv.append("=");
		}
		if(this.codeValue != null)
			rv.append(codeValue);
		return rv.toString();
	}

}/* end class AlertAreaGeoCodeBean */
