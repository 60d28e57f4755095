/*
 * Holds one targeting code of an alert info block: an event code with an optional event name, plus
 * the parent alert, info and cog ids. Instances sort by id with the largest first and print as the
 * bare event code.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertInfoTargetingCodeBean implements Serializable,
		Comparable {
	/**
	 * Stays -1 when the no-argument constructor is used.
	 */
	private long id = -1;
	private long alertId = 0;
	private long alertInfoId = 0;
	private long cogId = 0;
	/**
	 * Changed only through setVersionNum; both constructors leave it at 0.
	 */
	private long versionNum = 0;
	private String eventCode;
	private String eventName;

	public AlertInfoTargetingCodeBean() {
	}

	/**
	 * Leaves eventName null.
	 */
	public AlertInfoTargetingCodeBean(long id, long capAlertId,
			long capAlertInfoId, long cogId, String eventCode) {
		this.alertId = capAlertId;
		this.alertInfoId = capAlertInfoId;
		this.cogId = cogId;
		this.eventCode = eventCode;
		this.id = id;
	}
	public AlertInfoTargetingCodeBean(long id, long capAlertId,
			long capAlertInfoId, long cogId, String eventCode, String eventName) {
		this.alertId = capAlertId;
		this.alertInfoId = capAlertInfoId;
		this.cogId = cogId;
		this.eventCode = eventCode;
		this.id = id;
		this.eventName = eventName;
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

	final public String getEventCode() {
		return this.eventCode;
	}

	final public String getEventName() {
		return this.eventName;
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

	public void setCogId(long cogId) {
		this.cogId = cogId;
	}

	public void setVersionNum(long versionNum) {
		this.versionNum = versionNum;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public int compareTo(Object obj) throws ClassCastException {
		int retVal = 0; // ordered by id, the larger id first
		// For example, this.id 9 against an id of 4 yields Integer.MIN_VALUE, which puts this bean
		// before the other. Equal ids give 0, and null or any other type throws
		// ClassCastException.
		if (!(obj instanceof AlertInfoTargetingCodeBean)) {
			throw new ClassCastException();
		} else {
			if (((AlertInfoTargetingCodeBean) obj).id < this.id) {
				retVal = Integer.MIN_VALUE;
			} else if (((AlertInfoTargetingCodeBean) obj).id > this.id) {
				retVal = Integer.MAX_VALUE;
			} else {
				retVal = 0;
			}
		}
		return retVal;
	}

	public String toString() {
		// Returns null, not an empty string, when no event code was set.
		return this.eventCode;
	}
}
