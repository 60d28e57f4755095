/*
 * Holds one polygon of an alert area as text, along with its own id, its parent alert, info and
 * area ids, a cog source id and a version. It mirrors the circle bean; AlertAreaBean creates these
 * from strings in setPolygons and copies them through setPolygon in copyPolygonVector.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

public class AlertAreaPolygonBean implements Serializable, Comparable, Cloneable {

	/**
	 * Stays -1 only when the bean is built with the no-argument constructor.
	 */
	private long id = -1;
	private long alertId = 0;
	private long alertInfoId = 0;
	private long alertAreaId = 0;
	private long cogSourceId = 0;
	private long versionNum = 0;
	private String polygon;


	public AlertAreaPolygonBean() {
	}



	public AlertAreaPolygonBean(long id, String polygon) {
		this.polygon = polygon;
		this.id = id;
	}


	
	public AlertAreaPolygonBean(long id, long alertId, long infoId, long cogId, String polygon) {
		this.id = id;
		this.alertId = alertId;
		this.alertInfoId = infoId;
		this.cogSourceId = cogId;
		this.polygon = polygon;
	}


	
	/**
	 * Object.clone copies every field as is; the class implements Cloneable, so the call succeeds.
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



	public final long getCogSourceId() {
		return cogSourceId;
	}



	public final long getVersionNum() {
		return versionNum;
	}



	public final String getPolygon() {
		return polygon;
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



	public void setCogSourceId(long cogSourceId) {
		this.cogSourceId = cogSourceId;
	}



	public void setVersionNum(long versionNum) {
		this.versionNum = versionNum;
	}



	public void setPolygon(String polygon) {
		this.polygon = polygon;
	}


	
    /**
     * Orders by descending id.
     */
	public int compareTo(Object obj) throws ClassCastException {
		if(!(obj instanceof AlertAreaPolygonBean)) {
			throw new ClassCastException();
		}

		// Higher ids sort first: comparing 9 against 4 returns Integer.MIN_VALUE, and equal ids
		// return 0.
		if(((AlertAreaPolygonBean)obj).id < id)
			return Integer.MIN_VALUE;
		if(((AlertAreaPolygonBean)obj).id > id)
			return Integer.MAX_VALUE;
		return 0;
	}


	
	/**
	 * Returns the raw polygon text, which is null if no constructor or setter supplied it.
	 */
	public String toString() {
		return polygon;
	}
}/* end class AlertAreaPolygonBean */
