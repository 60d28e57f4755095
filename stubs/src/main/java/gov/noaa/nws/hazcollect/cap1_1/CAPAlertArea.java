package gov.noaa.nws.hazcollect.cap1_1;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's CAP 1.1 area bean, which no registry serves. Geocode
 * values and their names are parallel arrays.
 */
public class CAPAlertArea implements Serializable
{
	private String areaDesc;
	private String[] polygon;
	private String[] circle;
	private String[] geocode;
	private String[] geocodeNames;
	private String altitude;
	private String ceiling;

	public String getAreaDesc() { return areaDesc; }
	public void setAreaDesc(String areaDesc) { this.areaDesc = areaDesc; }
	public String[] getPolygon() { return polygon; }
	public void setPolygon(String[] polygon) { this.polygon = polygon; }
	public String[] getCircle() { return circle; }
	public void setCircle(String[] circle) { this.circle = circle; }
	public String[] getGeocode() { return geocode; }
	public void setGeocode(String[] geocode) { this.geocode = geocode; }
	public String[] getGeocodeNames() { return geocodeNames; }
	public void setGeocodeNames(String[] geocodeNames) { this.geocodeNames = geocodeNames; }
	public String getAltitude() { return altitude; }
	public void setAltitude(String altitude) { this.altitude = altitude; }
	public String getCeiling() { return ceiling; }
	public void setCeiling(String ceiling) { this.ceiling = ceiling; }
}
