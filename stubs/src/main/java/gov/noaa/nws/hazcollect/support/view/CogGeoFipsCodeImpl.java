package gov.noaa.nws.hazcollect.support.view;

import java.io.Serializable;

/**
 * Stand-in for the HazCollect client's geographic code bean, which no registry serves: a county
 * (geoType "C") or forecast zone (geoType "Z") a COG may address, with its state.
 */
public class CogGeoFipsCodeImpl implements Serializable
{
	private String geoType;
	private String stateName;
	private String stateCd;
	private String stateFips;
	private String countyFipsCd;
	private String countyName;
	private String stateZone;
	private String zoneCd;
	private String zoneName;

	public String getGeoType() { return geoType; }
	public void setGeoType(String geoType) { this.geoType = geoType; }
	public String getStateName() { return stateName; }
	public void setStateName(String stateName) { this.stateName = stateName; }
	public String getStateCd() { return stateCd; }
	public void setStateCd(String stateCd) { this.stateCd = stateCd; }
	public String getStateFips() { return stateFips; }
	public void setStateFips(String stateFips) { this.stateFips = stateFips; }
	public String getCountyFipsCd() { return countyFipsCd; }
	public void setCountyFipsCd(String countyFipsCd) { this.countyFipsCd = countyFipsCd; }
	public String getCountyName() { return countyName; }
	public void setCountyName(String countyName) { this.countyName = countyName; }
	public String getStateZone() { return stateZone; }
	public void setStateZone(String stateZone) { this.stateZone = stateZone; }
	public String getZoneCd() { return zoneCd; }
	public void setZoneCd(String zoneCd) { this.zoneCd = zoneCd; }
	public String getZoneName() { return zoneName; }
	public void setZoneName(String zoneName) { this.zoneName = zoneName; }
}
