package gov.noaa.nws.hazcollect.support.view;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stand-in for the HazCollect client's NWEM auxiliary data bean, which no registry serves: the
 * message categories and the county and zone codes a COG may use, plus the plain lists drawn
 * from them.
 */
public class NWEMAuxDataImpl implements Serializable
{
	private Vector nwemMsgCategories;
	private Vector events;
	private Vector descriptions;
	private Vector countyFipsObj;
	private Vector zoneFipsObj;
	private Vector fipsCodes;
	private Vector cogGeoZoneCodes;
	private Vector states;
	private CogGeoFipsCodeImpl[] cogGeoFipsCd;

	public Vector getNWEMMsgCategories() { return nwemMsgCategories; }
	public void setNWEMMsgCategories(Vector v) { nwemMsgCategories = v; }
	public Vector getEvents() { return events; }
	public void setEvents(Vector v) { events = v; }
	public Vector getDescriptions() { return descriptions; }
	public void setDescriptions(Vector v) { descriptions = v; }
	public Vector getCountyFipsObj() { return countyFipsObj; }
	public void setCountyFipsObj(Vector v) { countyFipsObj = v; }
	public Vector getZoneFipsObj() { return zoneFipsObj; }
	public void setZoneFipsObj(Vector v) { zoneFipsObj = v; }
	public Vector getFipsCodes() { return fipsCodes; }
	public void setFipsCodes(Vector v) { fipsCodes = v; }
	public Vector getCogGeoZoneCodes() { return cogGeoZoneCodes; }
	public void setCogGeoZoneCodes(Vector v) { cogGeoZoneCodes = v; }
	public Vector getStates() { return states; }
	public void setStates(Vector v) { states = v; }
	public CogGeoFipsCodeImpl[] getCogGeoFipsCd() { return cogGeoFipsCd; }
	public void setCogGeoFipsCd(CogGeoFipsCodeImpl[] a) { cogGeoFipsCd = a; }
}
