/*
 * Holds an address as plain mutable properties. Every text field starts as the empty string, the
 * id as -1 and the coordinates as 0.0, so a new Address is blank rather than null. getCountry and
 * toString handle an unset country differently: the getter fills in a default and keeps it, while
 * toString leaves the country line out.
 */
package org.drarimex.client.service.common;

import java.io.Serializable;

import org.drarimex.client.component.common.CountryRecord;

/**
 * A postal address of an operator or a COG: two street lines, city, state code, zip code and country,
 * with its coordinates once geocoded.
 */
public class Address implements Serializable
{
    /**
     * Stays -1 until setAddressID gives it an id.
     */
    private long addressID = -1;
    private String streetAddress1 = "";
    private String streetAddress2 = "";
    private String city = "";
    private String state = "";
    private String zipCode = "";
    private CountryRecord country;
    /**
     * Latitude and longitude stay 0.0 until they are set; nothing in this class computes them.
     */
    private double latitude;
    private double longitude;

    public Address()
    {
    }

    public Address(String streetAddress1, String streetAddress2, String city, String state,
            String zipCode, CountryRecord country)
    {
        setAddress(streetAddress1, streetAddress2, city, state, zipCode, country);
    }

    /**
     * Replaces the two street lines, city, state, zip code and country together; the id and
     * coordinates keep their values.
     */
    public void setAddress(String streetAddress1, String streetAddress2, String city, String state,
            String zipCode, CountryRecord country)
    {
        this.streetAddress1 = streetAddress1;
        this.streetAddress2 = streetAddress2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
    }

    public long getAddressID() { return addressID; }
    public void setAddressID(long addressID) { this.addressID = addressID; }

    public String getStreetAddress1() { return streetAddress1; }
    public void setStreetAddress1(String streetAddress1) { this.streetAddress1 = streetAddress1; }

    public String getStreetAddress2() { return streetAddress2; }
    public void setStreetAddress2(String streetAddress2) { this.streetAddress2 = streetAddress2; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }

    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    /**
     * An unset country reads as "United States", stored on first read (as in common.tie.Address).
     */
    public CountryRecord getCountry()
    {
        // toString reads the field directly, so it shows no country line until this getter has run
        // once.
        if (country == null)
            country = new CountryRecord("United States");
        return country;
    }
    public void setCountry(CountryRecord country) { this.country = country; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Null parts print as empty text, so toString does not throw on a blank or partly set
        // address. Example: "12 Main St", a blank second line, "Springfield", "IL", "62701" and no
        // country give "12 Main St\nSpringfield, IL 62701".
        sb.append(streetAddress1 == null ? "" : streetAddress1).append("\n");
        // The second street line gets its own line only when it has text other than spaces.
        if (streetAddress2 != null && streetAddress2.trim().length() > 0)
            sb.append(streetAddress2).append("\n");
        sb.append(city == null ? "" : city).append(", ").append(state == null ? "" : state)
          .append(" ").append(zipCode == null ? "" : zipCode);
        if (country != null)
            sb.append("\n").append(country);
        return sb.toString();
    }
}
