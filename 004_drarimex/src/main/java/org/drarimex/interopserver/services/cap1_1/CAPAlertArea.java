/*
 * Holds the parts of a CAP alert area as strings and string arrays, with whole-array and
 * per-element accessors. convertArea copies the fields into an Area bean. equals, hashCode and
 * toString work over the fields as well, with guards that stop nested calls on the same object
 * from recursing. geocodeNames has accessors only; convertArea, equals, hashCode and toString all
 * skip it.
 */
package org.drarimex.interopserver.services.cap1_1;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

import org.drarimex.interopserver.beans.cap.Area;

public class CAPAlertArea implements Serializable {

	private String areaDesc = null;

	private String[] polygon = null;

	private String[] circle = null;

	private String[] geocode = null;

	private String[] geocodeNames = null;

	private String altitude = null;

	private String ceiling = null;

	/**
	 * Holds the object being compared while equals runs, so a nested equals call on this object
	 * returns true for that same object and false for any other instead of recursing; it is reset
	 * to null once the comparison finishes.
	 */
	private Object __equalsCalc = null;

	/**
	 * Assigns the same array references rather than copies, so later element writes through
	 * setPolygon(int, String) and the like also show up in the returned Area; geocodeNames is not
	 * transferred.
	 */
	public Area convertArea() {
		Area tempArea = new Area();

		tempArea.setAltitude(altitude);
		tempArea.setAreaDesc(areaDesc);
		tempArea.setCeiling(ceiling);
		tempArea.setCircle(circle);
		tempArea.setGeocode(geocode);
		tempArea.setPolygon(polygon);
		return tempArea;

	}

	public String[] getGeocodeNames() {
		return geocodeNames;
	}

	/**
	 * Throws NullPointerException while the array is unset and ArrayIndexOutOfBoundsException for
	 * an index outside it; the other indexed accessors behave the same way.
	 */
	public String getGeocodeNames(int i) {
		return this.geocodeNames[i];
	}

	public void setGeocodeNames(String[] geocodeNames) {
		this.geocodeNames = geocodeNames;
	}

	public String getAreaDesc() {
		return areaDesc;
	}

	public void setAreaDesc(String areaDesc) {
		this.areaDesc = areaDesc;
	}

	public String[] getPolygon() {
		return polygon;
	}

	public void setPolygon(String[] polygon) {
		this.polygon = polygon;
	}

	public String getPolygon(int i) {
		return polygon[i];
	}

	/**
	 * Writes into the existing array and never grows it, so the whole array must be set first with
	 * a large enough length.
	 */
	public void setPolygon(int i, String polygon) {
		this.polygon[i] = polygon;
	}

	public String[] getCircle() {
		return circle;
	}

	public void setCircle(String[] circle) {
		this.circle = circle;
	}

	public String getCircle(int i) {
		return circle[i];
	}

	public void setCircle(int i, String ciclye) {
		this.circle[i] = ciclye;
	}

	public String[] getGeocode() {
		return geocode;
	}

	public void setGeocode(String[] geocode) {
		this.geocode = geocode;
	}

	public String getGeocode(int i) {
		return geocode[i];
	}

	public void setGeocode(int i, String geocode) {
		this.geocode[i] = geocode;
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

	/**
	 * Only this object itself or an Area instance can compare equal. Any other type, including
	 * another CAPAlertArea, returns false. geocodeNames plays no part in the comparison.
	 */
	public synchronized boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (!(obj instanceof Area)) {
			return false;
		}

		Area myTemp = (org.drarimex.interopserver.beans.cap.Area) obj;

		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// Each field matches when both sides are null or when equals or Arrays.equals agrees
		// element by element, so a null array never equals an empty one.
		_equals = ((this.areaDesc == null && myTemp.getAreaDesc() == null) || (this.areaDesc != null && this.areaDesc
				.equals(myTemp.getAreaDesc())))
				&& ((this.polygon == null && myTemp.getPolygon() == null) || (this.polygon != null && Arrays.equals(
						this.polygon, myTemp.getPolygon())))
				&& ((this.circle == null && myTemp.getCircle() == null) || (this.circle != null && Arrays.equals(
						this.circle, myTemp.getCircle())))
				&& ((this.geocode == null && myTemp.getGeocode() == null) || (this.geocode != null && Arrays.equals(
						this.geocode, myTemp.getGeocode())))
				&& ((this.altitude == null && myTemp.getAltitude() == null) || (this.altitude != null && this.altitude
						.equals(myTemp.getAltitude())))
				&& ((this.ceiling == null && myTemp.getCeiling() == null) || (this.ceiling != null && this.ceiling
						.equals(myTemp.getCeiling())));
		__equalsCalc = null;
		return _equals;
	}

	private boolean __hashCodeCalc = false;
	/**
	 * Sums the hash codes of the string fields and of every non-null array element; for example
	 * areaDesc "a" with all else null gives 1 + 97 = 98. Element order does not matter, so
	 * {"a","b"} and {"b","a"} hash the same. A nested call during the computation returns 0.
	 */
	public synchronized int hashCode() {
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		int _hashCode = 1;
		if (getAreaDesc() != null) {
			_hashCode += getAreaDesc().hashCode();
		}
		if (getPolygon() != null) {
			for (int i = 0; i < Array.getLength(getPolygon()); i++) {
				Object obj = Array.get(getPolygon(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getCircle() != null) {
			for (int i = 0; i < Array.getLength(getCircle()); i++) {
				Object obj = Array.get(getCircle(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getGeocode() != null) {
			for (int i = 0; i < Array.getLength(getGeocode()); i++) {
				Object obj = Array.get(getGeocode(), i);
				if (obj != null && !obj.getClass().isArray()) {
					_hashCode += obj.hashCode();
				}
			}
		}
		if (getAltitude() != null) {
			_hashCode += getAltitude().hashCode();
		}
		if (getCeiling() != null) {
			_hashCode += getCeiling().hashCode();
		}
		__hashCodeCalc = false;
		return _hashCode;
	}	
	
	/**
	 * A null array prints no lines and each element gets its own line, while null scalar fields
	 * print as the text null.
	 */
	public String toString() {
		StringBuffer toReturn = new StringBuffer();

		toReturn.append("BEGIN Class Area\n");
		toReturn.append("            areaDesc=" + this.areaDesc + "\n");
		if (this.polygon != null) {
			for (int i = 0; i < polygon.length; i++) {
				toReturn.append("            polygon[]="
						+ this.polygon[i] + "\n");
			}
		}
		if (this.circle != null) {
			for (int i = 0; i < circle.length; i++) {
				toReturn.append("            cicle[]="
						+ this.circle[i] + "\n");
			}
		}
		if (this.geocode != null) {
			for (int i = 0; i < geocode.length; i++) {
				toReturn.append("            geocode[]="
						+ this.geocode[i] + "\n");
			}
		}
		toReturn.append("            altitude=" + this.altitude + "\n");
		toReturn.append("            ceiling=" + this.ceiling + "\n");
		toReturn.append("END Class Area\n");
		return toReturn.toString();
	}
}
