/*
 * Reads shared lookup lists: state names, state codes and contact types. Each method calls
 * DataHelper.connect, runs one fixed query, copies the rows into a new collection and calls
 * DataHelper.close in finally. On SQLException it logs a warning and returns what it has collected
 * so far, which may be empty, instead of throwing.
 */
package org.drarimex.client.service.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.database.DataHelper;

/**
 * This class access tables that are common to multiple services.
 */
public class CommonDataAccessor {

  private final String LOG_PREFIX = "CommonDataAccessor: ";

  public Vector getAllStates() {
    Vector states = new Vector();
    ResultSet rs = null;
    String query;

    try {
      DataHelper.connect();
      query = "SELECT DISTINCT name FROM StateCode";
      rs = DataHelper.query(query);
      while (rs.next()) {
        states.addElement(rs.getString("name"));
      }
      rs.close();
      // The query has no ORDER BY, so the names are sorted here in String natural order.
      Collections.sort(states);
    } catch (SQLException se) {
      logWarning("getAllStates() query execution failed. Exception = " + se);
    } finally {
      // Runs whether the query succeeded or failed, so close is reached after connect in either
      // case.
      DataHelper.close();
    }
    return states;
  }
  public Vector getAllStateCodes() {
    Vector stateCodes = new Vector();
    ResultSet rs = null;
    String query;

    try {
      DataHelper.connect();
      query = "SELECT DISTINCT stateCode FROM StateCode";
      rs = DataHelper.query(query);
      while (rs.next()) {
        stateCodes.addElement(rs.getString("stateCode"));
      }
      rs.close();
      Collections.sort(stateCodes);
    } catch (SQLException se) {
      logWarning("getAllStates() query execution failed. Exception = " + se);
    } finally {
      DataHelper.close();
    }
    return stateCodes;
  }
  public TreeMap getAllContactTypes() {
    TreeMap contactTypes = new TreeMap();
    ResultSet rs = null;
    String query;

    try {
      DataHelper.connect();
      query = "SELECT DISTINCT id, screenLabel FROM ContactType";
      rs = DataHelper.query(query);
      while (rs.next()) {
        // Keys are Long ids, so the TreeMap iterates in ascending id order. DISTINCT applies to
        // each id and label pair, so one id with two labels gives two rows and the later put
        // overwrites the earlier one.
        Long id = new Long(rs.getLong("id"));
        String label = rs.getString("screenLabel");
        contactTypes.put(id, label);
      }
      rs.close();
    } catch (SQLException se) {
      logWarning("getAllStates() query execution failed. Exception = " + se);
    } finally {
      DataHelper.close();
    }
    return contactTypes;
  }
  /*
   * Private methods
   */

  private void logWarning(String msg) {
           // Writes to the shared "CMIS" logger, with LOG_PREFIX marking which class issued the
           // warning.
           Logger logger = Logger.getLogger("CMIS");
           logger.warning(LOG_PREFIX + msg);
  }
}
