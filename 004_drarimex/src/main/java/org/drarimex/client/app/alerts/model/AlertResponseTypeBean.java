/*
 * Holds one response type entry tied to an alert, an alert info record and a COG, with a name, a
 * version number and a response type id. Instances sort by id, highest first, and print as their
 * name. clone and copy build new beans field by field through the setters instead of sharing this
 * one.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

import org.drarimex.common.Utilities;

public class AlertResponseTypeBean implements Serializable, Comparable {

	/**
	 * Starts at -1; clone leaves it there, while copy gives the new bean a generated id.
	 */
	private long moID = -1;
	private String mstrName = "";
	private long moCapalertId = 0;
	private long moCapalertInfoId = 0;
	private long moCOGId = 0;
	private long moCapalertResponseTypeId = 0;
	private long versionNum = 0;

	public final long getId() {
		return moID;
	}

	public final String getName() {
		return mstrName;
	}

	public final long getCapalertId() {
		return moCapalertId;
	}

	public final long getcapalertInfoId() {
		return moCapalertInfoId;
	}

	public final long getCogId() {
		return moCOGId;
	}

	public final long getVersionNum() {
		return versionNum;
	}

	public final long getCapalertResponseTypeId() {
		return moCapalertResponseTypeId;
	}

	public void setId(long id) {
		moID = id;
	}

	public void setCapalertId(long id) {
		moCapalertId = id;
	}

	public void setCapalertInfoId(long id) {
		moCapalertInfoId = id;
	}

	public void setCogId(long id) {
		moCOGId = id;
	}

	public void setCapalertResponseTypeId(long id) {
		moCapalertResponseTypeId = id;
	}

	public void setVersionNum(long num) {
		versionNum = num;
	}

	public void setName(String key) {
		mstrName = key;
	}

	public int compareTo(Object object) throws ClassCastException {
		int iRetVal = 0;

		if (!(object instanceof AlertResponseTypeBean)) {
			throw new ClassCastException();
		}

		// Higher ids sort first: with this id 5 and the other 3, the result is Integer.MIN_VALUE,
		// so this bean comes before the other; equal ids fall through to 0.
		if (((AlertResponseTypeBean)object).moID < moID) {
			iRetVal = Integer.MIN_VALUE;
		}

		if (((AlertResponseTypeBean)object).moID > moID) {
			iRetVal = Integer.MAX_VALUE;
		}

		return iRetVal;
	}

	public String toString() {
		return mstrName;
	}

	public Object clone() throws CloneNotSupportedException {
		// The clone is filled through setters, so its id stays -1 and its version number stays 0;
		// only the name, the alert, alert info and COG ids, and the response type id carry over.
		AlertResponseTypeBean clone = new AlertResponseTypeBean();
		clone.setName(getName());
		clone.setCapalertId(getCapalertId());
		clone.setCapalertInfoId(getcapalertInfoId());
		clone.setCogId(getCogId());
		clone.setCapalertResponseTypeId(getCapalertResponseTypeId());
		return clone;		
	}

	/*
	 * Copies this bean under a new unique id, attached to the given alert,
	 * alert info and COG.
	 */
	public AlertResponseTypeBean copy(long newAlertId, long alertInfoId, long cogId) {
		AlertResponseTypeBean clone2 = new AlertResponseTypeBean();
		clone2.setId(Utilities.genUniqueID());
		clone2.setName(getName());
		clone2.setCapalertId(newAlertId);
		clone2.setCapalertInfoId(alertInfoId);
		clone2.setCogId(cogId);
		clone2.setCapalertResponseTypeId(getCapalertResponseTypeId());
		return clone2;
	}
}
