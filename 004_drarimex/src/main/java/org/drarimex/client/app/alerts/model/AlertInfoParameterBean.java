/*
 * Holds one name/value parameter of an alert info block, together with its parent alert, info and
 * cog ids. Instances sort by id with the largest first and print as codeName=codeValue, which
 * AlertInfoBean reads back as its parameter text.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertInfoParameterBean implements Serializable, Comparable {
	/**
	 * Stays -1 when the no-argument constructor is used; the other constructors set it explicitly.
	 */
	private long id = -1;
	private long alertId = 0;
	private long alertInfoId = 0;
	private long cogId = 0;
	/**
	 * No constructor sets this, so it stays 0 until setVersionNum is called.
	 */
	private long versionNum = 0;
	private String codeValue;
	private String codeName;

	public AlertInfoParameterBean() {

	}

	/**
	 * Leaves codeName null, so toString gives null=value until setCodeName is called.
	 */
	public AlertInfoParameterBean(long id, long capAlertId, long capAlertInfoId, long cogId, String codeValue) {
		this.codeValue = codeValue;
		this.id = id;
		this.alertId = capAlertId;
		this.cogId = cogId;
		this.alertInfoId = capAlertInfoId;
	}

	public AlertInfoParameterBean(long id, long capAlertId, long capAlertInfoId, long cogId, String codeName,
			String codeValue) {
		this.codeName = codeName;
		this.codeValue = codeValue;
		this.id = id;
		this.alertId = capAlertId;
		this.cogId = cogId;
		this.alertInfoId = capAlertInfoId;
	}

	final public long getId() {
		return this.id;
	}

	final public long getAlertId() {
		return this.alertId;
	}

	final public long getAlertInfoId() {
		return this.alertInfoId;
	}

	final public long getCogId() {
		return this.cogId;
	}

	final public long getVersionNum() {
		return this.versionNum;
	}

	final public String getCodeValue() {
		return this.codeValue;
	}

	final public String getCodeName() {
		return this.codeName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAlertId(long capAlertId) {
		this.alertId = capAlertId;
	}

	public void setAlertInfoId(long capAlertInfoId) {
		this.alertInfoId = capAlertInfoId;
	}

	/**
	 * Sets cogId, the value that getCogId returns.
	 */
	public void setCogSourceId(long cogId) {
		this.cogId = cogId;
	}

	public void setVersionNum(long versionNum) {
		this.versionNum = versionNum;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	/**
	 * For a sorted use. Orders by id, with the larger id first.
	 */
	public int compareTo(Object obj) throws ClassCastException {
		// With this.id 7 and the other bean's id 3 the result is Integer.MIN_VALUE, so this bean
		// sorts first. Equal ids give 0, and null or any other type throws ClassCastException.
		int retVal = 0;
		if (!(obj instanceof AlertInfoParameterBean)) {
			throw new ClassCastException();
		} else {
			if (((AlertInfoParameterBean) obj).id < this.id) {
				retVal = Integer.MIN_VALUE;
			} else if (((AlertInfoParameterBean) obj).id > this.id) {
				retVal = Integer.MAX_VALUE;
			} else {
				retVal = 0;
			}
		}
		return retVal;
	}

	public String toString() {
		// String concatenation prints a missing name or value as null.
		return codeName + "=" + codeValue;
	}
}
