/*
 * Holds one forecast hour as a serializable bean: weather values kept as text, plus the COG,
 * incident, weather observation and address ids and a last-modified stamp that go with it. Each
 * value is stored by its setter and returned unchanged by its getter, so the class does no
 * parsing, validation or conversion itself.
 */
package org.drarimex.common.weather;

import java.io.Serializable;

/**
 * One hour of a forecast as the user picked it, with the COG, incident and ids that the conversion
 * into an incident weather observation needs.
 */
public class WeatherConversionObject implements Serializable{

    /**
     * Each text field starts as an empty string rather than null, so reading a value that was
     * never set gives "" and can be compared or appended without a null check. No setter checks
     * its argument, though, so a caller can still store null.
     */
    private String city = "";
    private String state = "";
    private String zipCode = "";
    private String date = "";
    private String time = "";
    /**
     * The weather readings are held as text exactly as given, so their units and number format are
     * whatever the caller supplied. Nothing here turns them into numbers.
     */
    private String uvIndex = "";
    private String cloudCover = "";
    private String skyIcon = "";
    private String precipType = "";
    private String ceiling = "";
    private String windDirection = "";
    private String relHumidity = "";
    private String visibility = "";
    private String temp = "";
    private String realFeelTemp = "";
    private String dewPoint = "";
    private String wetBulb = "";
    private String windSpeed = "";
    private String windGust = "";
    private String hourlySnow = "";
    private String hourlyIce = "";
    private String hourlyRain = "";
    private String hourlyLiquidEquiv = "";
    /**
     * The time zone is a separate string with no link to date or time, so any pairing of the three
     * is left to the code that reads them.
     */
    private String timeZone = "";
    private String observationName = "";
    /**
     * The four ids start at -1, a value a caller can test to see that an id was never assigned.
     * The setters take any long, including -1 again.
     */
    private long cogID = -1;
    private long incidentID = -1;
    private long weatherObsID = -1;
    private long addressID = -1;
    /**
     * lastModified starts at 0 and changes only through its own setter; calling any other setter
     * leaves it untouched.
     */
    private long lastModified = 0;
    /**
     * conversionLocation is an int starting at 0 and is stored with no range check.
     */
    private int conversionLocation = 0;

    public String getCity(){ return city; }
    public void setCity(String value){ city = value; }
    public String getState(){ return state; }
    public void setState(String value){ state = value; }
    public String getZipCode(){ return zipCode; }
    public void setZipCode(String value){ zipCode = value; }
    /**
     * Date and time are plain strings stored as passed in, with no format enforced.
     */
    public void setDate(String value){ date = value; }
    public void setTime(String value){ time = value; }
    public String getUVIndex(){ return uvIndex; }
    public void seUVIndex(String value){ uvIndex = value; }
    public String getCloudCover(){ return cloudCover; }
    public void setCloudCover(String value){ cloudCover = value; }
    public void setSkyIcon(String value){ skyIcon = value; }
    public String getPrecipType(){ return precipType; }
    public void setPrecipType(String value){ precipType = value; }
    public String getCeiling(){ return ceiling; }
    public void setCeiling(String value){ ceiling = value; }
    public String getWindDirection(){ return windDirection; }
    public void setWindDirection(String value){ windDirection = value; }
    public String getRelHumidity(){ return relHumidity; }
    public void setRelHumidity(String value){ relHumidity = value; }
    public String getVisibility(){ return visibility; }
    public void setVisibility(String value){ visibility = value; }
    public String getTemp(){ return temp; }
    public void setTemp(String value){ temp = value; }
    public String getRealFeelTemp(){ return realFeelTemp; }
    public void setRealFeelTemp(String value){ realFeelTemp = value; }
    public String getDewPoint(){ return dewPoint; }
    public void setDewPoint(String value){ dewPoint = value; }
    public String getWetBulb(){ return wetBulb; }
    public void setWetBulb(String value){ wetBulb = value; }
    public String getWindSpeed(){ return windSpeed; }
    public void setWindSpeed(String value){ windSpeed = value; }
    public String getWindGust(){ return windGust; }
    public void setWindGust(String value){ windGust = value; }
    public String getHourlySnow(){ return hourlySnow; }
    public void setHourlySnow(String value){ hourlySnow = value; }
    public String getHourlyIce(){ return hourlyIce; }
    public void setHourlyIce(String value){ hourlyIce = value; }
    public String getHourlyRain(){ return hourlyRain; }
    public void setHourlyRain(String value){ hourlyRain = value; }
    public String getHoulryLiquidEquiv(){ return hourlyLiquidEquiv; }
    public void setHourlyLiquidEquiv(String value){ hourlyLiquidEquiv = value; }
    public String getTimeZone(){ return timeZone; }
    public void setTimeZone(String value){ timeZone = value; }
    public String getObservationName(){ return observationName; }
    public void setObservationName(String value){ observationName = value; }
    /**
     * The id accessors read and write the long fields directly, so a value set here comes back
     * unchanged, with no lookup or check against other fields.
     */
    public long getCogID(){ return cogID; }
    public void setCogID(long value){ cogID = value; }
    public long getIncidentID(){ return incidentID; }
    public void setIncidentID(long value){ incidentID = value; }
    public long getWeatherObsID(){ return weatherObsID; }
    public void setWeatherObsID(long value){ weatherObsID = value; }
    public long getAddressID(){ return addressID; }
    public void setAddressID(long value){ addressID = value; }
    public long getLastModified(){ return lastModified; }
    public void setLastModified(long value){ lastModified = value; }
    public int getConversionLocation(){ return conversionLocation; }
    public void setConversionLocation(int value){ conversionLocation = value; }
}
