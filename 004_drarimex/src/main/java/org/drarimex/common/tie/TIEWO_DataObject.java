/*
 * Holds one weather observation: facility, observation and COG ids, the facility name, an address,
 * an observation timestamp and a Vector of TIEWeatherProperty entries. Properties are appended
 * with addNewProperty and found again by a linear scan that stops at the first match. The
 * timestamp is set directly or parsed from "MM/dd/yyyy hh:mm a" text, and getDateString formats it
 * with that same pattern. weatherclone copies the address, date, facility name and property list,
 * but not the ids or whenObserved.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 *
 * TIEWO_DataObject is a composit java class, interconnecting all of the
 * classes associated with a Weather Observation.  It provides a single
 * container for storing all of the data related to a weather observation.
 *
 */
public class TIEWO_DataObject implements Serializable{

    /**
     * A value of -1 marks an id that has not been set.
     */
    long facilityID = -1;
    long weatherObsvID = -1;
    long cogID = -1;

    String whenObserved = null;
    Timestamp date = null;
    String facilityName = null;
    Address address = null;

    /**
     * Must hold only TIEWeatherProperty elements, because the lookup methods cast every element
     * they visit.
     */
    Vector weatherObsProperties = new Vector();


    public TIEWO_DataObject() {
        // Creating the address here lets callers use getAddress without a null check unless
        // setAddress(null) is called.
        address = new Address();
    }

    public void addNewProperty(String name, String value, String units) {
        TIEWeatherProperty prop = new TIEWeatherProperty();
        prop.setName(name);
        prop.setValue(value);
        prop.setUnits(units);
        weatherObsProperties.addElement(prop);
    }

    /**
     * Returns a vector of type TIEWeatherProperty with all of the properties
     * for this observation.
     *
     * @return Vector of type TIEWeatherProperties
     */
    public Vector getWeatherPropertiesVector() {
        // Returns the live Vector, so changes the caller makes to it change this observation.
        return weatherObsProperties;
    } // end getWeatherPropertiesVector

    public void setWeatherPropertiesVector(Vector weatherObsProperties) {
        this.weatherObsProperties = weatherObsProperties;
    }
    public void setFacilityID(long facilityID) {
        this.facilityID = facilityID;
    }

    public long getFacilityID() {
        return facilityID;
    }

    public void setWeatherObsvID(long weatherObsvID) {
        this.weatherObsvID = weatherObsvID;
    }

    public long getWeatherObsvID() {
        return weatherObsvID;
    }

    public void setCogID(long cogID) {
        this.cogID = cogID;
    }

    public long getCogID() {
        return cogID;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public void setObservationDateTime(String when) {
        whenObserved = when;
    }

    public Timestamp getDate() {
        return date;
    }

    public String getDateString() {
        String out = "";
        // A null date gives "", which the observation checks treat as a missing date by its zero
        // length.
        if(date != null) {
            // The hour runs 1 to 12 with an AM/PM marker, so 14:05 formats as 02:05 PM.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            formatter.setLenient(false);
            out = formatter.format(new java.util.Date( date.getTime()));
        }
        return out;
    }

    /**
     * Non-lenient parsing rejects fields out of range, such as month 13, and any ParseException
     * leaves date null.
     */
    public void setDate(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        Date d;
        formatter.setLenient(false);
        try {
            d = new Date();
            d = formatter.parse(dateString);
            date = new Timestamp(d.getTime());
        } catch(ParseException e) {
            // Unparseable date: set to null
            date = null;
        }
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public void setAddress(Address adr) {
        address = adr;
    }

    public Address getAddress() {
        return address;
    }

    public String getPropertyValue(String propName, String units) {
        // Name and units must both match; "--" is returned when no property matches.
        String value = "--";
        for(int i = 0; i < weatherObsProperties.size(); i++) {
            TIEWeatherProperty prop = (TIEWeatherProperty)weatherObsProperties.elementAt(i);
            if(prop.getName().equals(propName) & prop.getUnits().equals(units)) {
               value = prop.getValue();
               break;
            }
        }
        return value;
    }

    public String getPropertyUnits(String propName) {
        // Returns the units of the first property with that name, or "" if none has it.
        String units = "";
        for(int i = 0; i < weatherObsProperties.size(); i++) {
            TIEWeatherProperty prop = (TIEWeatherProperty)weatherObsProperties.elementAt(i);
            if(prop.getName().equals(propName)) {
                units = prop.getUnits();
                break;
            }
        }
        return units;
    }

    public TIEWO_DataObject weatherclone() {
        TIEWO_DataObject clone = new TIEWO_DataObject();

        clone.setAddress(this.getAddress().addrClone());
        // Throws NullPointerException when no date has been set.
        clone.setDate((Timestamp)this.getDate().clone());
        // Reparsing the formatted string replaces the cloned timestamp at minute precision, so
        // seconds and milliseconds are dropped.
        clone.setDate(this.getDateString());
        clone.setFacilityName(getFacilityName());

        // The clone gets its own Vector, but both observations share the same TIEWeatherProperty
        // objects.
        clone.setWeatherPropertiesVector((Vector)this.getWeatherPropertiesVector().clone());

        return clone;
    }

} // end TIEWO_DataObject
