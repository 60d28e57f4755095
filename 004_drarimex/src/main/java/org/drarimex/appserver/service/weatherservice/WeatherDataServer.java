/*
 * Turns a weather conversion object into database rows and records usage hits, all through one
 * JDBC connection held in the currentConnection field. convertForecastToObservation opens that
 * connection and writes rows in this order: one weatherobservation row, then seventeen
 * weatherobservationproperty rows, then the facility, incidentfacility,
 * weatherobservationfacility, address and facilityaddress rows, passing each generated id forward.
 * It closes the connection at the end. Each private insert helper reads the connection through
 * getCurrentDBConnection, so openDBConnection must run first. Each helper also commits its own
 * row, so a failure partway leaves the earlier rows committed. Errors are logged and swallowed,
 * never thrown, so callers see only the returned ids or flags.
 */
package org.drarimex.appserver.service.weatherservice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.common.weather.WeatherConversionObject;

/**
 * Title: CMIS
 * Description: The backend weather processor.  Handles
 * all back office functions related to weather.
 */
public class WeatherDataServer {
  /**
   * Target zone for the observation time written by insertWeatherObservation; the source zone
   * there is the JVM default.
   */
  final String GREENWICH_MEAN_TIME = "GMT";
  // Hit Counter Related...
  private long currWeatherObsID = -1;
  /**
   * Hit type codes for incrementHitCounter. That method stores whatever int it is given, without
   * checking it against these three.
   */
  public static final int FORECAST_HIT = 1;
  public static final int ALERT_HIT = 2;
  public static final int RADAR_HIT = 3;

  // Constants for WeatherObservation Table values...
  private final int WeatherObs_TypeID = 1;
  /**
   * Written into weatherobstypecogsourceid of every weatherobservation row, beside
   * WeatherObs_TypeID, which fills weatherobstypeid.
   */
  private final int WeatherObs_PropTypeCogSource = 0;
  /**
   * Passed as both the property-type source id and the units source id for every property row
   * written by convertForecastToObservation.
   */
  private final int WeatherUnits_COGSrcID = 0;

  // Constants for Facility table values...
  private final long FACILITY_TYPEID = 3;
  /**
   * Together with FACILITY_TYPEID (3), this fixes the type columns of every facility row that
   * insertFacility creates.
   */
  private final long FACILITYTYPECOGSRCID = 0;

  // WeatherObservationProperty Related
  // These correspond to the lookup table weatherobsproptype
  private final long PROPTYPEID_AIR_TEMP = 1;
  /**
   * These ids are not in numeric order. Each must match that property's row in the lookup table,
   * because changing one changes the type stored for every property written afterwards.
   */
  private final long PROPTYPEID_WIND_GUST = 28;
  private final long PROPTYPEID_CLOUD_COVER = 3;
  private final long PROPTYPEID_WIND_SPEED = 12;
  private final long PROPTYPEID_WIND_DIRECTION = 13;
  private final long PROPTYPEID_PRECIP_TYPE = 9;
  private final long PROPTYPEID_RELATIVE_HUMIDITY = 2;
  private final long PROPTYPEID_UV_INDEX = 32;
  private final long PROPTYPEID_CEILING = 33;
  private final long PROPTYPEID_VISIBILITY = 34;
  private final long PROPTYPEID_REAL_FEEL_TEMP = 35;
  private final long PROPTYPEID_DEW_POINT = 36;
  private final long PROPTYPEID_WET_BULB = 37;
  private final long PROPTYPEID_HOURLY_SNOW = 38;
  private final long PROPTYPEID_HOURLY_ICE = 39;
  private final long PROPTYPEID_HOURLY_RAIN = 40;
  private final long PROPTYPEID_HOURLY_LIQ_EQUIV = 41;

  // These correspond to the lookup table weatherunits
  private final long UNITSID_FAHRENHEIT = 2;
  /**
   * UNITSID_TEXT (0) marks the string-valued properties, precipitation type and wind direction,
   * whose values are stored exactly as the conversion object gives them.
   */
  private final long UNITSID_LEVEL = 16;
  private final long UNITSID_PERCENT = 3;
  private final long UNITSID_TEXT = 0;
  private final long UNITSID_HUNDREDS_FEET = 17;
  private final long UNITSID_MILES = 18;
  private final long UNITSID_INCHES = 19;
  private final long UNITSID_MPH = 8;

  /**
   * Every failure in this class ends here; nothing is rethrown to callers.
   */
  private Logger logger = Logger.getLogger("CMIS");
  /**
   * Source of every connection this class uses. Opening and closing go through the wrapper methods
   * below.
   */
  private DatabaseManager databaseManager = new DatabaseManager();
  /**
   * Set by openDBConnection and read by every helper through getCurrentDBConnection. It stays null
   * until the first open and after a failed open. Each open replaces it, so one instance must
   * finish one operation before starting another.
   */
  private Connection currentConnection = null;

  public WeatherDataServer() {
  }

  /**
   * Reads every facility name and compares each to aName with exact, case-sensitive equals,
   * stopping at the first match. For example, with names "North" and "South", aName "South" gives
   * false and "south" gives true. Null names in the table are skipped, and a null aName never
   * matches. If the query fails, the exception is logged and the method still returns true,
   * because isUnique starts true.
   */
  public boolean validateUniqueFacilityName(String aName) {
    boolean isUnique = true;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      // Sets currentConnection, which the next line reads. If opening failed, that read throws,
      // and the catch below logs it.
      openDBConnection(); // open the connection
      pstmt = getCurrentDBConnection().prepareStatement("SELECT name FROM facility");
      rs = pstmt.executeQuery();
      // Scans the whole table in Java rather than filtering in SQL, so the cost grows with the
      // number of facilities.
      while (rs.next()) {
        String name = rs.getString(1);
        if (name != null) {
          if (name.equals(aName)) {
            isUnique = false;
            break;
          }
        }
      }
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, se.toString());
    }
    finally {
      try {
        closeDBConnection();
        if (rs != null) {
          rs.close();
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
    return isUnique;
  }

  /**
   * Inserts one weatherhitcounter row stamped with the current system time, the given hit type and
   * the zip code. It commits only when the insert reports a row.
   */
  public void incrementHitCounter(int hitTypeID, String zipCode) {
    java.sql.Timestamp timeStamp = new Timestamp(System.currentTimeMillis());

    PreparedStatement pstmt = null;
    Connection con = null;
    int results = 0;
    try {
      // Keeps the same connection in con so the commit and rollback below act on the connection
      // that ran the statement. If opening failed, con is null and the next line throws.
      con = openDBConnection();
      pstmt = getCurrentDBConnection().prepareStatement(
          "INSERT INTO weatherhitcounter (timestamp, hittypeid, zipcode) VALUES(?,?,?)");
      pstmt.setTimestamp(1, timeStamp);
      pstmt.setInt(2, hitTypeID);
      pstmt.setString(3, zipCode);
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }
    }

    catch (SQLException se) {
      logger.log(Level.SEVERE, se.toString());
    }
    finally {
      try {
        if (con != null) {
          // results stays 0 both when the insert threw and when it changed nothing, so both cases
          // roll back. A null con means nothing was started, so nothing is rolled back.
          if (results == 0) {
            con.rollback();
          }
        }
        closeDBConnection();
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
  }

/**
 * Convert the forecast into a WeatherObservation.
 * Create the following entries: Weatherobservation;weahterobservationproperty
 * facility;incidentfacility;address;facilityaddress; weatherobservationfacility
 *
 * @param aWeatherConversionObject WeatherConversionObject
 * @return long
 */
  public long convertForecastToObservation(WeatherConversionObject
                                           aWeatherConversionObject,
                                           boolean isForecastUncommitted) {
    // cogID goes into every row written below. timeStamp becomes the observation time after the
    // GMT adjustment, and incidentID is used only for the incidentfacility link.
    long cogID = aWeatherConversionObject.getCogID();
    long timeStamp = aWeatherConversionObject.getLastModified();
    long incidentID = aWeatherConversionObject.getIncidentID();
    long returnID = -1;
    // Stored in the field because insertWeatherObservation reads it when isForecastUncommitted is
    // false, so this must be set before that call.
    currWeatherObsID = aWeatherConversionObject.getWeatherObsID();
    // If no connection can be had, nothing is written and -1 is returned.
    Connection con = openDBConnection();

    if (con != null) {
      // Create: weatherobservation
      returnID = insertWeatherObservation(cogID, timeStamp,
                                          isForecastUncommitted,
                                          aWeatherConversionObject.getTimeZone()
                                          );
      // Create: weatherobservationproperty table (multiple values)
      insertWeatherObservationProperty(returnID, cogID,
                                       PROPTYPEID_UV_INDEX,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getUVIndex(),
                                       UNITSID_LEVEL, WeatherUnits_COGSrcID);
      // Every property row links to returnID, even if the observation insert failed. Each call
      // commits on its own, so a failed property loses only its own row and the remaining
      // properties are still written.
      insertWeatherObservationProperty(returnID, cogID,
                                       PROPTYPEID_CLOUD_COVER,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getCloudCover(),
                                       UNITSID_PERCENT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID,
                                       PROPTYPEID_PRECIP_TYPE,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getPrecipType(),
                                       UNITSID_TEXT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_CEILING,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getCeiling(),
                                       UNITSID_HUNDREDS_FEET,
                                       WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_WIND_DIRECTION,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.
                                       getWindDirection(),
                                       UNITSID_TEXT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_RELATIVE_HUMIDITY,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getRelHumidity(),
                                       UNITSID_PERCENT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_VISIBILITY,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getVisibility(),
                                       UNITSID_MILES, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_AIR_TEMP,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getTemp(),
                                       UNITSID_FAHRENHEIT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_REAL_FEEL_TEMP,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getRealFeelTemp(),
                                       UNITSID_FAHRENHEIT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_DEW_POINT,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getDewPoint(),
                                       UNITSID_FAHRENHEIT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_WET_BULB,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getWetBulb(),
                                       UNITSID_FAHRENHEIT, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_WIND_SPEED,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getWindSpeed(),
                                       UNITSID_MPH, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_WIND_GUST,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getWindGust(),
                                       UNITSID_MPH, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_HOURLY_SNOW,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getHourlySnow(),
                                       UNITSID_INCHES, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_HOURLY_ICE,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getHourlyIce(),
                                       UNITSID_INCHES, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID, PROPTYPEID_HOURLY_RAIN,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.getHourlyRain(),
                                       UNITSID_INCHES, WeatherUnits_COGSrcID);
      insertWeatherObservationProperty(returnID, cogID,
                                       PROPTYPEID_HOURLY_LIQ_EQUIV,
                                       WeatherUnits_COGSrcID,
                                       aWeatherConversionObject.
                                       getHoulryLiquidEquiv(),
                                       UNITSID_INCHES, WeatherUnits_COGSrcID);
      // Create: Entries for the following: facility; incidentfacility
      // facilityaddress; address; weatherobservationfacility
      long facilityID = insertFacility(cogID,
                                       aWeatherConversionObject.
                                       getObservationName(), returnID);
      // Both link tables take facilityID from insertFacility. That method returns its generated id
      // even if the facility insert failed, so these links may point to a facility that was never
      // written.
      insertIncidentFacility(incidentID, facilityID, cogID, returnID); // Update the IncidentFacility Table
      // Update WeatherObservationFacility Table
      insertWeatherObservationFacitlity(cogID, facilityID, returnID);

      // Update Address Related Tables
      long addressID = -1;
      // A location of 0 forces a new address id; any other value reuses the object's existing id.
      // For example, an object holding addressID 42 gets a new id at location 0 and keeps 42 at
      // location 1.
      if (aWeatherConversionObject.getConversionLocation() == 0) {
        addressID = Utilities.genUniqueID(); // Force New Address
      }
      else {
        addressID = aWeatherConversionObject.getAddressID();
      }

      // insertAddress returns the id it was given, so this only confirms the value chosen above.
      addressID = insertAddress(cogID, aWeatherConversionObject.getState(),
                                aWeatherConversionObject.getCity(),
                                aWeatherConversionObject.getZipCode(),
                                addressID, returnID);
      // Writes the id back so the caller's object carries the address id actually used in the
      // facilityaddress link.
      aWeatherConversionObject.setAddressID(addressID);
      insertFacilityAddress(facilityID, addressID, cogID, returnID);
      // Reached on every path once a connection was opened, because none of the helpers throw.
      closeDBConnection();
    }
    return returnID;
  }

  /**
   * Replaces currentConnection with a new one from databaseManager. On any exception it sets the
   * field to null and logs, so later getCurrentDBConnection calls throw SQLException.
   */
  private Connection openDBConnection() {
    try {
      currentConnection = databaseManager.getConnection();
    }
    catch (Exception e) {
      currentConnection = null;
      logger.log(Level.SEVERE, "Unable to retreive DB connection: " + e);
    }
    return currentConnection;
  }

  /**
   * Returns a separate connection and leaves currentConnection untouched. It returns null if
   * databaseManager is null or if getConnection throws SQLException or ClassNotFoundException.
   */
  private Connection getDBConnection() {
    Connection connection = null;
    if (databaseManager != null) {
      try {
        connection = databaseManager.getConnection();
      }
      catch (SQLException se) {
        logger.log(Level.SEVERE,
                   "Unable to get new DB connection " + se.toString());
        connection = null;
      }
      catch (ClassNotFoundException ce) {
        logger.log(Level.SEVERE,
                   "Unable to get new DB connection " + ce.toString());
        connection = null;
      }
    }
    return connection;
  }

  /**
   * Turns a missing connection into an SQLException, so each caller's existing catch block logs it
   * instead of meeting a NullPointerException.
   */
  private Connection getCurrentDBConnection() throws SQLException {
    if (currentConnection == null) {
      throw new SQLException("Current Connection is Equal to NULL!!!!");
    }
    return currentConnection;
  }

  /**
   * Hands currentConnection to databaseManager to close. It returns false and logs at FINE level
   * if that throws; the field itself is not reset.
   */
  private boolean closeDBConnection() {

    boolean closeComplete = true;
    try {
      databaseManager.closeConnection(currentConnection);
    }
    catch (Exception e) {
      closeComplete = false;
      logger.log(Level.FINE, "Unable to close DB connection: " + e);
    }
    return closeComplete;

  }

  /**
   * Function for inserting into weatherobservationfacility table
   *
   * @param cogID long
   * @param facilityID long
   * @param weatherObsID long
   */
  private void insertWeatherObservationFacitlity(long cogID, long facilityID,
      long weatherObsID) {

    // Links an observation to its facility in weatherobservationfacility. It commits on success
    // and rolls back when no row was inserted or the insert threw.
    int results = 0;
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO weatherobservationfacility (weatherobsid, cogid, facilityid) VALUES(?,?,?)");
      pstmt.setLong(1, weatherObsID);
      pstmt.setLong(2, cogID);
      pstmt.setLong(3, facilityID);
      results = pstmt.executeUpdate();

      if (results > 0) {
        // commit changes
        con.commit();
      }
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertWeatherObservationFacility failure " + se.toString());
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }

      }
      catch (SQLException e) {}
    }
  }

  /**
   * Creates the weatherobservation row and returns its id. When forceCreationByTime is true, the
   * id is new from Utilities.genUniqueID. Otherwise it is currWeatherObsID, which
   * convertForecastToObservation sets just before the call; calling this alone uses the field's
   * last value or its initial -1. The id is returned whether or not the insert succeeded.
   */
  private long insertWeatherObservation(long COGID, long timeStamp,
                                        boolean forceCreationByTime,
                                        String aTimeZone) {

    int results = 0;
    long weatherObsID = -1;
    if (forceCreationByTime) {
      weatherObsID = Utilities.genUniqueID();
    }
    else {
      weatherObsID = currWeatherObsID;
    }

    // Retrieve offset and correct for GMT
    TimeZone fromTimeZone = Calendar.getInstance().getTimeZone();
    // The source zone comes from Calendar, that is, the JVM default. TimeSyncManager.normalize
    // maps the time from that zone to GMT, so the stored whenobserved depends on the server's zone
    // setting.
    TimeZone toTimeZone = TimeZone.getTimeZone(GREENWICH_MEAN_TIME);
    long originalMillis = timeStamp;
    long correctedMillis = TimeSyncManager.normalize(originalMillis,
                                                     fromTimeZone, toTimeZone);
    Timestamp gmtTimeStamp = new Timestamp(correctedMillis);

    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      // Gather Similar Values: currWeatherObsID
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO weatherobservation (id, cogid, weatherobstypeid, weatherobstypecogsourceid," +
          "whenobserved) VALUES(?,?,?,?,?)");
      // The id is supplied by this code rather than generated by the database, which lets the
      // caller link properties to it right after this call.
      pstmt.setLong(1, weatherObsID);
      pstmt.setLong(2, COGID);
      pstmt.setInt(3, WeatherObs_TypeID);
      pstmt.setLong(4, WeatherObs_PropTypeCogSource);
      pstmt.setTimestamp(5, gmtTimeStamp);
      results = pstmt.executeUpdate();

      // Commits this row alone. Rows written earlier in convertForecastToObservation are already
      // committed and are not undone by a later failure.
      if (results > 0) {
        // commit changes
        con.commit();
      }

    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertWeatherObservation failure " + se.toString());
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
    return weatherObsID;
  }

  /**
   * Writes one property row under a new id from Utilities.genUniqueID. The value is stored as a
   * string alongside its type and units ids. It commits on success and rolls back when no row was
   * inserted or the insert threw.
   */
  private void insertWeatherObservationProperty(long weatherObsID, long cOGID,
                                                long propTypeID,
                                                long propTypeCOGSourceID,
                                                String propertyValue,
                                                long unitsID, long unitsCOGSrcID) {
    int results = 0;
    long weatherObservationPropertyID = Utilities.genUniqueID();
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO weatherobservationproperty (weatherobsid, cogid, weatherobsproptypeid, " +
          "weatherobsproptypecogsourceid, propertyvalue, weatherunitsid, weatherunitscogsourceid, " +
          "id) VALUES(?,?,?,?,?,?,?,?)");
      pstmt.setLong(1, weatherObsID);
      pstmt.setLong(2, cOGID);
      pstmt.setLong(3, propTypeID);
      pstmt.setLong(4, propTypeCOGSourceID);
      pstmt.setString(5, propertyValue);
      pstmt.setLong(6, unitsID);
      pstmt.setLong(7, unitsCOGSrcID);
      pstmt.setLong(8, weatherObservationPropertyID);
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }
      pstmt.close();
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertWeatherObservationProperty failure " + se.toString());
      weatherObservationPropertyID = -1;
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
  }

  /**
   * Creates a facility row of type FACILITY_TYPEID with an empty description and remarks, and
   * returns its id. The id is generated before the insert, so it comes back even when the insert
   * fails; callers cannot tell the two cases apart.
   */
  public long insertFacility(long cogID, String facilityName,
                             long weatherObsID) {

    long facilityID = Utilities.genUniqueID();
    int results = 0;
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO FACILITY(id, cogid, facilitytypeid, facilitytypecogsourceid, name, description, " +
          "remarks, plotonmap) VALUES(?,?,?,?,?,?,?,?)");
      pstmt.setLong(1, facilityID);
      pstmt.setLong(2, cogID);
      pstmt.setLong(3, FACILITY_TYPEID);
      pstmt.setLong(4, FACILITYTYPECOGSRCID);
      pstmt.setString(5, facilityName);
      pstmt.setString(6, "");
      pstmt.setString(7, "");
      pstmt.setLong(8, 0); // 0 - for false
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertFacility failure: " + se.toString());
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
    return facilityID;
  }

  /**
   * Links the incident to the facility in incidentfacility. A failure is logged and rolled back,
   * and the link is then absent while the other rows remain.
   */
  private void insertIncidentFacility(long incidentID, long facilityID,
                                      long cogID, long weatherObsID) {

    int results = 0;
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO incidentfacility(incidentid, facilityid, cogid) VALUES(?,?,?)");
      pstmt.setLong(1, incidentID);
      pstmt.setLong(2, facilityID);
      pstmt.setLong(3, cogID);
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertIncidentFacility failure " + se.toString());
      facilityID = -1;
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
  }

  /**
   * Inserts an address row under the caller's addressID and returns that same id whether or not
   * the insert succeeded.
   */
  private long insertAddress(long COGID, String state, String city, String zip,
                             long addressID, long weatherObservationID) {
    int results = 0;
    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO address(id, cogid, statecode, city, zip) VALUES(?,?,?,?,?)");
      // The id comes from the caller, either newly generated or taken from the conversion object,
      // so the same id can be inserted again on a later conversion.
      pstmt.setLong(1, addressID);
      pstmt.setLong(2, COGID);
      pstmt.setString(3, state);
      pstmt.setString(4, city);
      pstmt.setString(5, zip);
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }

    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertAddress failure: " + se.toString());
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
    return addressID;
  }

  /**
   * Links the facility and the address in facilityaddress. It commits on success and rolls back
   * when no row was inserted or the insert threw.
   */
  private void insertFacilityAddress(long facilityID, long addressID,
                                     long COGID, long weatherObservationID) {
    int results = 0;
    long facilityAddressID = Utilities.genUniqueID();

    Connection con = null;
    PreparedStatement pstmt = null;
    try {
      con = getCurrentDBConnection();
      pstmt = con.prepareStatement(
          "INSERT INTO facilityaddress(facilityid, addressid, cogid) VALUES(?,?,?)");
      pstmt.setLong(1, facilityID);
      pstmt.setLong(2, addressID);
      pstmt.setLong(3, COGID);
      results = pstmt.executeUpdate();
      if (results > 0) {
        // commit changes
        con.commit();
      }
    }
    catch (SQLException se) {
      logger.log(Level.SEVERE, "insertFacilityAddress failure " + se.toString());
      facilityAddressID = -1;
    }
    finally {
      try {
        if (con != null) {
          if (results == 0) {
            con.rollback();
          }
        }
        if (pstmt != null) {
          pstmt.close();
        }
      }
      catch (SQLException e) {}
    }
  }
}
