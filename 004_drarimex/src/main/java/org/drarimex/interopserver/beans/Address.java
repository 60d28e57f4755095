/*
 * Holds one street address as a mutable bean: two text lines, city, cross streets, zip, a state
 * code, and latitude and longitude. Each property is read and written through its own getter and
 * setter, with no checking or conversion.
 */
package org.drarimex.interopserver.beans;

/**
 * A street address with its coordinates and state code.
 */
public class Address implements java.io.Serializable {
    private java.lang.String addressLine1;
    private java.lang.String addressLine2;
    private java.lang.String city;
    private java.lang.String crossStreets;
    /**
     * Doubles default to 0.0, so an address whose coordinates were never set reads as 0.0, 0.0.
     * That cannot be told apart from a real point at that spot.
     */
    private double latitudeCoordinate;
    private double longitudeCoordinate;
    private org.drarimex.interopserver.beans.USStateCodeType stateCode;
    /**
     * Kept as text, so a zip such as 01234 keeps its leading zero. Nothing here checks its format
     * or length.
     */
    private java.lang.String zip;

    /**
     * Leaves every String and the state code null, and both coordinates at 0.0, until the setters
     * fill them.
     */
    public Address() {
    }

    public java.lang.String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(java.lang.String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public java.lang.String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(java.lang.String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public java.lang.String getCity() {
        return city;
    }

    public void setCity(java.lang.String city) {
        this.city = city;
    }

    public java.lang.String getCrossStreets() {
        return crossStreets;
    }

    public void setCrossStreets(java.lang.String crossStreets) {
        this.crossStreets = crossStreets;
    }

    public double getLatitudeCoordinate() {
        return latitudeCoordinate;
    }

    public void setLatitudeCoordinate(double latitudeCoordinate) {
        this.latitudeCoordinate = latitudeCoordinate;
    }

    public double getLongitudeCoordinate() {
        return longitudeCoordinate;
    }

    public void setLongitudeCoordinate(double longitudeCoordinate) {
        this.longitudeCoordinate = longitudeCoordinate;
    }

    public org.drarimex.interopserver.beans.USStateCodeType getStateCode() {
        return stateCode;
    }

    public void setStateCode(org.drarimex.interopserver.beans.USStateCodeType stateCode) {
        this.stateCode = stateCode;
    }

    public java.lang.String getZip() {
        return zip;
    }

    public void setZip(java.lang.String zip) {
        this.zip = zip;
    }
}
