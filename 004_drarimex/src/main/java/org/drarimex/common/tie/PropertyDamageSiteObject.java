/*
 * Serializable damaged-site record with id, COG id, name, description, a plot-on-map int and an
 * Address. Most accessors pass straight through to the held Address, so the site's address fields
 * live in that one object.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class PropertyDamageSiteObject implements Serializable {

  long siteId;
  long siteCogId;
  String siteName;
  String siteDescription;
  int plotOnMap;
  Address address;

  /**
   * Creates the Address up front so the pass-through accessors work on a new object; name and
   * description start as "", ids and plotOnMap as 0.
   */
  public PropertyDamageSiteObject () {
  	siteName = "";
  	siteDescription = "";
  	address = new Address();
  }

  public void setSiteId(long siteId) {
    this.siteId = siteId;
  }

  public long getSiteId() {
    return siteId;
  }

  public void setSiteCogId(long siteCogId) {
    this.siteCogId = siteCogId;
  }

  public long getSiteCogId() {
    return siteCogId;
  }

  public void setSiteName(String siteName) {
    this.siteName = siteName;
  }

  public String getSiteName() {
    return siteName;
  }

  public void setSiteDescription(String siteDescription) {
    this.siteDescription=siteDescription;
  }

  public String getSiteDescription() {
    return siteDescription;
  }

  public void setPlotOnMap (int plotOnMap)  {
    this.plotOnMap=plotOnMap;
  }

  public int getPlotOnMap() {
    return plotOnMap;
  }


  public void setAddressId(long id) {
    this.address.setId(id);
  }

  public long getAddressId() {
    return this.address.getId();
  }

  /**
   * Stores the reference, so the caller's Address and this site share state and later pass-through
   * calls change it; passing null makes every pass-through accessor throw NullPointerException.
   */
  public void setAddress(Address address) {
    this.address = address;
  }

  public Address getAddress() {
    return this.address;
  }

  public void setAddressLine1(String s) {
    this.address.setAddressLine1(s);
  }

  public String getAddressLine1() {
    return this.address.getAddressLine1();
  }

  public void setAddressLine2(String s) {
    this.address.setAddressLine2(s);
  }

  public String getAddressLine2() {
    return this.address.getAddressLine2();
  }

  public void setCity(String s) {
    this.address.setCity(s);
  }

  public String getCity() {
    return this.address.getCity();
  }

  /**
   * State is passed as a StateCode object, not a string, unlike the other address fields.
   */
  public void setState(StateCode state) {
    this.address.setStateCode(state);
  }

  public StateCode getState() {
    return this.address.getStateCode();
  }

  public void setZip(String s) {
    this.address.setZip(s);
  }

  public String getZip() {
    return this.address.getZip();
  }

  /**
   * Latitude and longitude map to the Address coordinate fields with no range check here.
   */
  public void setLatitude(double d) {
    this.address.setLatitudeCoordinate(d);
  }

  public double getLatitude() {
    return this.address.getLatitudeCoordinate();
  }

  public void setLongitude(double d) {
    this.address.setLongitudeCoordinate(d);
  }

  public double getLongitude() {
    return this.address.getLongitudeCoordinate();
  }

  public void setCrossStreets(String s) {
    this.address.setCrossStreets(s);
  }

  public String getCrossStreets() {
    return this.address.getCrossStreets();
  }
}
