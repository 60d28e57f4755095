/*
 * Holds one alert area: its parent alert, info and cog ids, a description, altitude and ceiling
 * strings, a plot flag, and three vectors of geocode, circle and polygon child beans. clone builds
 * a fresh bean through the setters and then rebuilds each child vector entry by entry, and copy
 * puts new ids on top of that result. getGeocode and setGeocode treat the first geocode entry as
 * the area's single geocode and create that entry on demand. The getters hand out the live
 * vectors, so changes made through them land in this bean.
 */
package org.drarimex.client.app.alerts.model;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;

public class AlertAreaBean implements Serializable, Comparable, Cloneable {

	/**
	 * Zero until set; clone leaves it at zero and copy fills it from Utilities.genUniqueID.
	 */
	long id =0;
	long cogId=0;
	long capAlertId=0;
	long capAlertInfoId=0;
	String description="";
	String geocode="";
	String altitude ="";
	String ceiling = "";
	boolean isPlottableOnNSM = false;
	/**
	 * The three vectors start empty rather than null, so the size checks in the copy helpers and
	 * getGeocode work on a new bean without a null test.
	 */
	CloneableVector geocodes = new CloneableVector();
	CloneableVector circles = new CloneableVector();
	CloneableVector polygons = new CloneableVector();


	public AlertAreaBean() {
	}

	/**
	 * Copies every field except the id. Returns null if the copy fails.
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			AlertAreaBean abean = new AlertAreaBean();

			abean.setCogId(getCogId());
			abean.setCapAlertId(getCapAlertId());
			abean.setCapAlertInfoId(getCapAlertInfoId());
			abean.setDescription(getDescription());
			// On the fresh bean this adds a geocode entry holding the text of this bean's first
			// geocode, which for a named entry is the "name=value" form; copyGeoCodeVector clears
			// that entry again whenever this bean has geocodes.
			abean.setGeocode(getGeocode());
			abean.setAltitude(getAltitude());
			abean.setCeiling(getCeiling());
			abean.setPlottableOnNSM(isPlottableOnNSM());
			copyGeoCodeVector(abean);
			copyCircleVector(abean);
			copyPolygonVector(abean);
			return abean;
		} catch(Exception ex) {
		}
		return null;
	}

	protected void copyGeoCodeVector(AlertAreaBean abean) {
		CloneableVector thisVec = getGeocodes();
		if(thisVec.size() > 0) {
			CloneableVector thatVec = abean.getGeocodes();
			// Clearing first drops the entry that setGeocode put there during clone, so the copy
			// ends with one entry per source entry.
			thatVec.clear();
			for(int i=0; i<thisVec.size(); i++) {
				AlertAreaGeoCodeBean thisBean = (AlertAreaGeoCodeBean)thisVec.elementAt(i);
				AlertAreaGeoCodeBean thatBean = new AlertAreaGeoCodeBean();
				thatBean.setId(thisBean.getId());
				thatBean.setAlertId(thisBean.getAlertId());
				thatBean.setAlertInfoId(thisBean.getAlertInfoId());
				thatBean.setAlertAreaId(thisBean.getAlertAreaId());
				thatBean.setCogId(thisBean.getCogId());
				thatBean.setVersionNum(thisBean.getVersionNum());
				thatBean.setEventCode(thisBean.getCodeValue());
				thatVec.add(thatBean);
			}
		}
	}

	/**
	 * Same entry-by-entry copy for circles, with setEventCode storing the circle text. The target
	 * is not cleared, so new beans are appended to whatever it already holds; when called from
	 * clone it is still empty.
	 */
	protected void copyCircleVector(AlertAreaBean abean) {
		CloneableVector thisVec = getCircles();
		if(thisVec.size() > 0) {
			CloneableVector thatVec = abean.getCircles();
			for(int i=0; i<thisVec.size(); i++) {
				AlertAreaCircleBean thisBean = (AlertAreaCircleBean)thisVec.elementAt(i);
				AlertAreaCircleBean thatBean = new AlertAreaCircleBean();
				thatBean.setId(thisBean.getId());
				thatBean.setAlertId(thisBean.getAlertId());
				thatBean.setAlertInfoId(thisBean.getAlertInfoId());
				thatBean.setAlertAreaId(thisBean.getAlertAreaId());
				thatBean.setVersionNum(thisBean.getVersionNum());
				thatBean.setEventCode(thisBean.getCircle());
				thatVec.add(thatBean);
			}
		}
	}


	/**
	 * Copies polygons the same way, appending new beans that keep each source id, parent ids,
	 * version and polygon text.
	 */
	protected void copyPolygonVector(AlertAreaBean abean) {
		CloneableVector thisVec = getPolygons();
		if(thisVec.size() > 0) {
			CloneableVector thatVec = abean.getPolygons();
			for(int i=0; i<thisVec.size(); i++) {
				AlertAreaPolygonBean thisBean = (AlertAreaPolygonBean)thisVec.elementAt(i);
				AlertAreaPolygonBean thatBean = new AlertAreaPolygonBean();
				thatBean.setId(thisBean.getId());
				thatBean.setAlertId(thisBean.getAlertId());
				thatBean.setAlertInfoId(thisBean.getAlertInfoId());
				thatBean.setAlertAreaId(thisBean.getAlertAreaId());
				thatBean.setVersionNum(thisBean.getVersionNum());
				thatBean.setPolygon(thisBean.getPolygon());
				thatVec.add(thatBean);
			}
		}
	}	
	

    /**
     * Copy this AlertAreaBean instance, but do not reuse any of the id's. Create new ones.
	 * @param	alertId		The alert id to apply to the new bean copy.
	 * @param	infoId		The info id to apply to the new bean copy.
	 * @param	cogId		The cog id to apply to the new bean copy.
	 * @return				A new copy of this bean.
     */
	public AlertAreaBean copy(long alertId, long infoId, long cogId) {
		// If clone returns null, the setId call below throws, the exception is printed and null is
		// returned.
		AlertAreaBean abean = null;
		try {
			abean = (AlertAreaBean)this.clone();
			// Only the area itself gets a new id and new parent ids; the child entries keep the
			// ids and alertAreaId copied by clone.
			abean.setId(Utilities.genUniqueID());
			abean.setCapAlertId(alertId);
			abean.setCapAlertInfoId(infoId);
			abean.setCogId(cogId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return abean;
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getCogId() {
		return cogId;
	}
	
	public void setCogId(long cogId) {
		this.cogId = cogId;
	}
	
	public long getCapAlertId() {
		return capAlertId;
	}
	
	public void setCapAlertId(long capAlertId) {
		this.capAlertId = capAlertId;
	}
	
	public long getCapAlertInfoId() {
		return capAlertInfoId;
	}
	
	public void setCapAlertInfoId(long capAlertInfoId) {
		this.capAlertInfoId = capAlertInfoId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getAltitude() {
		return altitude;
	}
	
	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}
	
	public String getCeiling() {
		return ceiling;
	}
	
	public void setCeiling(String ceiling) {
		this.ceiling = ceiling;
	}

	public boolean isPlottableOnNSM() {
		return isPlottableOnNSM;
	}

	public void setPlottableOnNSM(boolean isPlottableOnNSM) {
		this.isPlottableOnNSM = isPlottableOnNSM;
	}

	/**
	 * Returns the live vector, not a copy; the same holds for getPolygons and getGeocodes.
	 */
	public CloneableVector getCircles() {
		return circles;
	}

	public CloneableVector getPolygons() {
		return polygons;
	}

	public CloneableVector getGeocodes() {
		return geocodes;
	}



	/**
	 * Stores the caller's vector itself, so later changes the caller makes to it show up here.
	 */
	public void setCircles(CloneableVector cv) {
		circles = cv;
	}

	/**
	 * Wraps each string in a circle bean with id 0 and zero parent ids, then swaps in the new
	 * vector. A vector obtained earlier from getCircles keeps the old entries, and a null array
	 * throws NullPointerException.
	 */
	public void setCircles(String[] strArr) {
		CloneableVector tmpCV = new CloneableVector();
		for (int i=0; i<strArr.length; i++) {
			tmpCV.addElement(new AlertAreaCircleBean(0, strArr[i]));
		}
		circles = tmpCV;
	}
	
	public void setPolygons(CloneableVector cv) {
		polygons = cv;
	}	


	/**
	 * Same as the string form of setCircles, but builds polygon beans.
	 */
	public void setPolygons(String[] strArr) {
		CloneableVector tmpCV = new CloneableVector();
		for (int i=0; i<strArr.length; i++) {
			tmpCV.addElement(new AlertAreaPolygonBean(0, strArr[i]));
		}
		polygons = tmpCV;
	}
	
	
	/**
	 * Same as the string form of setCircles, but builds geocode beans with no code name.
	 */
	public void setGeocodes(String[] strArr) {
		CloneableVector tmpCV = new CloneableVector();
		for (int i=0; i<strArr.length; i++) {
			tmpCV.addElement(new AlertAreaGeoCodeBean(0, strArr[i]));
		}
		geocodes = tmpCV;
	}

	
	public void setGeocodes(CloneableVector cv) {
		geocodes = cv;
	}
	

	public void addGeocode(AlertAreaGeoCodeBean gcb) {
		geocodes.add(gcb);
	}
	
	/**
	 * Uses the first entry's toString, so a named geocode yields "name=value"; an empty vector
	 * yields an empty string.
	 */
	public String getGeocode() {
		String str = "";
		if (geocodes.size() > 0) {
			str = geocodes.get(0).toString();
		}
		return str;
	}
	
	
	/**
	 * Changes only the value of the first entry and leaves its code name alone. With no entries,
	 * it adds one whose alert, info and cog ids come from capAlertId, id and cogId in that order.
	 */
	public void setGeocode(String str) {
		if (geocodes.size() > 0) {
			AlertAreaGeoCodeBean agcb = (AlertAreaGeoCodeBean)geocodes.get(0);
			agcb.setEventCode(str);
		}
		else {
			AlertAreaGeoCodeBean agcb = new AlertAreaGeoCodeBean(0, capAlertId, id, cogId, str);
			geocodes.add(agcb);
		}
	}


	/**
	 * Orders by description.
	 */
	public int compareTo(Object obj) throws ClassCastException {
		if(!(obj instanceof AlertAreaBean)) {
			throw new ClassCastException();
		}

		// Uses String.compareTo, which is case-sensitive: "Zulu" sorts before "alpha" because 'Z'
		// is 90 and 'a' is 97. A null description on either side throws NullPointerException.
		String otherOne = ((AlertAreaBean)obj).getDescription();
		return(getDescription().compareTo(otherOne));
    }	
	
	/**
	 * Build and return a vector holding the id, field values, vectors and
	 * this bean itself.
	 */
	public Vector toVector() {
		// Consumers read the result by position: 0 id, 1 description, 2 geocodes, 3 this bean, 4
		// circles, 5 polygons, 6 altitude, 7 ceiling, 8 plot flag. The vectors placed here are the
		// live ones.
		Vector vec = new Vector();
		vec.addElement(new Long(getId()));
		vec.addElement(getDescription());
		vec.addElement(getGeocodes());
		vec.addElement(this);
		vec.addElement(getCircles());
		vec.addElement(getPolygons());
		vec.addElement(getAltitude());
		vec.addElement(getCeiling());
		vec.addElement(new Boolean(isPlottableOnNSM()));
		return vec;
	}



	
	public String toString() {
		// Prints only the ids, the description and the first geocode; altitude, ceiling, circles,
		// polygons and the plot flag are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("BEGIN Class AlertAreaBean\n");
		sb.append("        id=[" + getId() + "]\n");
		sb.append("        cogid=[" + getCogId() + "]\n");
		sb.append("        capalertid=[" + getCapAlertId() + "]\n");
		sb.append("        capalertinfoid=[" + getCapAlertInfoId() + "]\n");
		sb.append("        description=[" + getDescription() + "]\n");		
		sb.append("        geocode=[" + getGeocode() + "]\n");
		sb.append("END Class AlertAreaBean\n");
		return sb.toString();
	}
	
}/* end class AlertAreaBean */
