package org.drarimex.common.datasync;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.StringTokenizer;

import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.common.SoftHashMap;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;

/**
 * Provides access to the database for the data sync.
 */
public class DatabaseBroker extends Observable {

  private static String DATE_FORMAT = "EEE d MMM yyyy HH:mm:ss";
  private static SoftHashMap smSearchConditionCache = new SoftHashMap(1);

  public DatabaseBroker() {

  }

  public Set getPrimaryKeysColumnNames(String tableName) throws SQLException {
    Set rv = new HashSet();

    int x = tableName.indexOf(".");
    if (x>0) {
      tableName = tableName.substring(x+1);
    }

    // Get the names of the primary keys for the table.
    Connection conn = null;
    try {
      conn = DatabaseManager.getConnection();
      DatabaseMetaData databaseMetaData = conn.getMetaData();
      ResultSet rs = databaseMetaData.getPrimaryKeys(null, null, tableName.toUpperCase());
      while (rs.next()) {
        rv.add(rs.getString(4));
      }
      rs.close();
    }
    catch (ClassNotFoundException e) {
      throw new SQLException("Could not get the database driver.");      
    }
    finally {
      if (conn != null) {
        conn.close();
      }
    }

    return rv;
  }

  /**
   * Verifies that the table named by the row, and every column named by its elements,
   * exist in the database.
   *
   * @param row The row whose table and column names are checked.
   * @exception SQLException If the table or a column does not exist.
   */
  private void checkIdentifiers(Row row) throws SQLException {
    String tableName = row.getStrTableName();
    if (tableName == null) {
      throw new SQLException("The row does not name a table.");
    }
    String schemaName = null;
    int x = tableName.indexOf(".");
    if (x > 0) {
      schemaName = tableName.substring(0, x);
      tableName = tableName.substring(x + 1);
    }

    Set columns = new HashSet();
    boolean found = false;
    Connection conn = null;
    try {
      conn = DatabaseManager.getConnection();
      DatabaseMetaData databaseMetaData = conn.getMetaData();
      String cat = null;
      String schem = null;
      String name = null;
      ResultSet rs = databaseMetaData.getTables(null, null, null, null);
      while (rs.next()) {
        String tn = rs.getString("TABLE_NAME");
        String ts = rs.getString("TABLE_SCHEM");
        if (tn != null && tn.equalsIgnoreCase(tableName)
            && (schemaName == null || (ts != null && ts.equalsIgnoreCase(schemaName)))) {
          cat = rs.getString("TABLE_CAT");
          schem = ts;
          name = tn;
          found = true;
          break;
        }
      }
      rs.close();
      if (found) {
        rs = databaseMetaData.getColumns(cat, schem, name, null);
        while (rs.next()) {
          if (name.equals(rs.getString("TABLE_NAME"))) {
            String cn = rs.getString("COLUMN_NAME");
            if (cn != null) {
              columns.add(cn.toUpperCase());
            }
          }
        }
        rs.close();
      }
    }
    catch (ClassNotFoundException e) {
      throw new SQLException("Could not get the database driver.");
    }
    finally {
      if (conn != null) {
        conn.close();
      }
    }

    if (!found) {
      throw new SQLException("Unknown table '" + row.getStrTableName() + "'");
    }
    for (Iterator erator = row.getLstRowElements().iterator(); erator.hasNext();) {
      RowElement re = (RowElement)erator.next();
      if (re.getName() == null || !columns.contains(re.getName().toUpperCase())) {
        throw new SQLException("Unknown column '" + re.getName() + "' in table '"
          + row.getStrTableName() + "'");
      }
    }
  }

  /**
   * Gets all the changes to the database since the sync date for the given cog id.
   * This method does not return the rows themselves, just the meta data for the row changes.
   * Therefore, the SynchRowMetaData table keeps the list of changes to the database.
   *
   * @param tsSyncDate The date and time from which to return changes.
   * @param cogId The ID of the COG for which to get the rows since the sync date and time stamp.
   * @return List The list of rows that have changed since the last sync date, including the 
   * date and type of modification.
   * @exception SQLException A SQL exception could occur.
   */
  public List getRowsMetaModifiedSince(Timestamp tsSyncDate, long cogId) throws SQLException {

    // Init the return list.
    List rv = new ArrayList();

    // Get the row changes since the last sync date and populate the row array.
    DataHelper.connect();
    ResultSet rs = DataHelper.query(
      "select SynchRowMetaData.id,SynchRowMetaData.modType,SynchRowMetaData.lastModDate," +
      "SchemaMeta.tableName " +
      "from SynchRowMetaData,SchemaMeta " +
      "where SchemaMeta.id=SynchRowMetaData.tableId " +
      "AND SynchRowMetaData.lastModDate>=? " +
      "AND SynchRowMetaData.cogId=?",
      new Object[] { DataHelper.timestampParm(tsSyncDate), DataHelper.longParm(cogId) });
    while (rs.next()) {
      Timestamp tsLastModDate = rs.getTimestamp(3);

      // Only the meta data of the row change is kept here, not the row elements.
      Row r = new Row(rs.getLong(1), rs.getString(4), rs.getString(2).charAt(0), tsLastModDate);

      rv.add(r);
    }
    rs.close();
    DataHelper.close();
    return rv;
  }

  /**
   * Creates the row object by extracting data from the database record using the rowIdentifier.
   * The rowIdentifier for the row is in the row object and is used to extract the data for each column
   * of the record.  It is assumed that the row exists in the data base.
   *
   * @param r Row the meta data for the row.
   * @exception SQLException A SQL exception could occur.
   */
  public void populateRowFromMeta(Row r) throws SQLException {

    // Primary key column names per table.
    Map lastTable = new HashMap();

    // Get a connection to the database.
    DataHelper.connect();

    // If the database record has been deleted, populate the row object PK columns names
    // and PK column values from the meta data table.
    if (r.getCModType()==Row.DELETE_MOD) {

      // Prepare a query object.
      String strQuery = "select pkValues from synchRowMetaData where id=" + r.getId();

      ResultSet rs = DataHelper.query(strQuery);

      // Assume there is only one row in the result set since rowIdentifiers are unique.
      if (rs.next()==false) {
        rs.close();
        DataHelper.close();
        throw new SQLException("Primary Key Meta data was not found in the SynchRowMetaData "
          + "table for rowIdentifier=" + r.getId());
      }

      // Get the meta data table string.
      String pkValues = rs.getString(1);

      // The string will have pairs of data separated with '='.  The data pairs are entries from
      // the meta table which are separated with ','.  Extract and also add the PK row element 
      // to the row object.
      StringTokenizer stPKValues = new StringTokenizer(pkValues, "=,");
      while (stPKValues.hasMoreElements()) {

        // Extract the column name.
        String columName = (String)stPKValues.nextElement();

        // Extract the value.
        String rowData = (String)stPKValues.nextElement();

        // Add the RowElement object to the array.  It is assumed that all columns are primary
        // keys when initially populating the row.
        r.addRowElement(
          new RowElement(true, columName, rowData));
      }
      rs.close();
    }

    // The database record still exists, so populate the row object with all column names
    // and values, flagging the primary key columns.
    else {

      // See if the PK names for the table have already been looked up.
      Set rvPKInfo = (Set)lastTable.get(r.getStrTableName());

      // If not, look them up and remember them.
      if (rvPKInfo==null) {

        // Get the names of the primary keys for the table.
        rvPKInfo = getPrimaryKeysColumnNames(r.getStrTableName());
        lastTable.put(r.getStrTableName(), rvPKInfo);
      }

      // Execute a query to get the row.
      ResultSet rs = DataHelper.query(
        "select * from " + r.getStrTableName() + " where rowIdentifier=" + r.getId());
      ResultSetMetaData rsmd = rs.getMetaData();
      int colCount = rsmd.getColumnCount();

      // Assume there is only one row in the result set since rowIdentifiers are unique.
      if (rs.next()==false) {
        rs.close();
        DataHelper.close();
        throw new SQLException("A row with rowId '" + r.getId() + "' was not found " +
                               "in table '" + r.getStrTableName() + "'");
      }

      // Populate the row.
      for (int i = 1; i<=colCount; i++) {
            String columnName = rsmd.getColumnName(i);
            boolean isPrimaryKey = false;

            if (rvPKInfo.contains(columnName))
              isPrimaryKey = true;
             
            // Add this RowElement object to the row.
            r.addRowElement(
              new RowElement(isPrimaryKey, rsmd.getColumnName(i), 
              rs.getObject(i)));
      }  // For each column
      rs.close();
    }  // If ADD_MOD or UPDATE_MOD

    // Close the connection.
    DataHelper.close();
  }

  /**
   * Does the adds or updates for database changes.  Will determine if a row is an add or update and
   * calls the appropriate calls.
   *
   * @param rows The collection of rows to insert or update.
   * @exception SQLException A SQL exception could occur.
   */
  public void doAddUpdateMods(List rows) throws SQLException {

    StringBuffer   sb   = new StringBuffer();

    try {
      // Connect to the database.
      DataHelper.connect();

      for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
        Row row = (Row)iterator.next();

        // Initialize the list to hold the parameterized field values.
        List preParms = new ArrayList();

        String operation;  // Add or update?
        if (row.getCModType() == Row.ADD_MOD || row.getCModType() == Row.UPDATE_MOD) {

          checkIdentifiers(row);

          // If row already exists, do an update.
          if (rowExists(row)) {
            operation = "Updating row in " + row.getStrTableName();
            // Build the update string.
            sb.append("update ");
            sb.append(row.getStrTableName());
            sb.append(" set ");
            int idx = 0;
            for (Iterator erator = row.getLstRowElements().iterator(); erator.hasNext();) {
              RowElement re = (RowElement)erator.next();
              if (!re.getName().equalsIgnoreCase("ROWIDENTIFIER")) {
                if (idx>0) {
                  sb.append(",");
                }
                sb.append(re.getName());
                sb.append("=?");
                idx++;

                // Handle the case when the row element is null.
                if (re.getElement()==null) {
                  preParms.add(DataHelper.objectParm(String.class,re.getElement()));
                }
                else {
                  preParms.add(DataHelper.objectParm(re.getElement()));
                }
              }
            }
            // Add the WHERE clause.
            sb.append(" where ");
            int cntPks = row.getPrimaryKeyCount();
            for (Iterator erator = row.getLstRowElements().iterator(); erator.hasNext();) {
              RowElement re = (RowElement)erator.next();
              if (re.isPrimaryKey()) {
                sb.append(re.getName());
                sb.append("=?");
                if (--cntPks > 0) {
                  sb.append(" AND ");
                }

                // Handle the case when the row element is null.
                if (re.getElement()==null) {
                  preParms.add(DataHelper.objectParm(String.class,re.getElement()));
                }
                else {
                  preParms.add(DataHelper.objectParm(re.getElement()));
                }
              }
            }
          }

          // If not, do an insert.
          else {
            operation = "Inserting row into " + row.getStrTableName();
            sb.append("insert into ");
            sb.append(row.getStrTableName());
            sb.append(" ( ");
            for (Iterator erator = row.getLstRowElements().iterator(); erator.hasNext();) {
              RowElement re = (RowElement)erator.next();
              if (!re.getName().equalsIgnoreCase("ROWIDENTIFIER")) {
                sb.append(re.getName());
                if (erator.hasNext()) {
                  sb.append(",");
                }
              }
            }
            if (sb.charAt(sb.length()-1)==',') {
              sb.setLength(sb.length()-1);
            }
            sb.append(") values(");
            for (Iterator erator = row.getLstRowElements().iterator(); erator.hasNext();) {
              RowElement re = (RowElement)erator.next();
              if (!re.getName().equalsIgnoreCase("ROWIDENTIFIER")) {
                sb.append("?");
                if (erator.hasNext()) {
                  sb.append(",");
                }

                // Handle the case when the row element is null.
                if (re.getElement()==null) {
                  preParms.add(DataHelper.objectParm(String.class,re.getElement()));
                }
                else {
                  preParms.add(DataHelper.objectParm(re.getElement()));
                }
              }
            }
            if (sb.charAt(sb.length()-1)==',') {
              sb.setLength(sb.length()-1);
            }
            sb.append(")");
          }
          DataHelper.exec(
            sb.toString(),preParms.toArray());
          sb.setLength(0);

          setChanged();
          notifyObservers(operation);
        }
      }
      DataHelper.commit();
    }
    catch (SQLException e) {
      System.out.println(sb.toString());
      DataHelper.rollback();
      throw e;
    }

  }

  /**
   * Does the deletes for database changes.
   *
   * @param rows The list of row change meta data for the deletes.
   * @exception SQLException A SQL exception could occur.
   */
  public void doDeleteMods(List rows) throws SQLException {

    StringBuffer sb = new StringBuffer();
    String operation;
    try {
      DataHelper.connect();

      for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
        Row r = (Row)iterator.next();
        if (r.getCModType()==Row.DELETE_MOD) {

            checkIdentifiers(r);

            //Build the DELETE string.
            sb.append("delete from ");
            sb.append(r.getStrTableName());
            sb.append(" where ");
            int cntPks = r.getPrimaryKeyCount();
            List preParms = new ArrayList();
            for (Iterator erator = r.getLstRowElements().iterator(); erator.hasNext();) {

              RowElement re = (RowElement)erator.next();

              if (re.isPrimaryKey()) {
                sb.append(re.getName());
                sb.append("=?");
                if (--cntPks > 0) sb.append(" AND ");
                // Handle the case when the row element is null.
                if (re.getElement()==null) {
                  preParms.add(DataHelper.objectParm(String.class,re.getElement()));
                }
                else {
                  preParms.add(DataHelper.objectParm(re.getElement()));
                }
              }
            }

            // Execute the delete.
            DataHelper.exec(
              sb.toString(),preParms.toArray());
            sb.setLength(0);

          setChanged();
          notifyObservers(operation = "Deleting row from " + r.getStrTableName());
        }
      }
      DataHelper.commit();
    }
    catch (SQLException e) {
      System.out.println(sb.toString());
      DataHelper.rollback();
      throw e;
    }
  }

  /**
   * Returns the last sync date time stamp for the application's central server.
   *
   * @param cogId The ID of the COG for which to get the last sync time stamp.
   * @return Timestamp The days date and time.
   * @exception SQLException A SQL exception could occur.
   */
  public Timestamp getLastSyncTimestamp(long cogId) throws SQLException {

    // Get the sync date  value from the config property table
    Timestamp ts = null;

    DataHelper.connect();
    try {
      // Get the last sync date for this COG.
      ResultSet rsRows = DataHelper.query(
        "select currentValue from ConfigProperty where configGroupId=4 AND name='lastSynchDate' "
          +"AND cogId="+cogId);
      if (rsRows.next() != false) {
        ts = parseTimestamp(rsRows.getString(1));
      } else {
        // If none found, get the last sync date across all COGs.
        rsRows = DataHelper.query(
          "select currentValue from ConfigProperty where configGroupId=4 AND name='lastSynchDate' "
            +"AND cogId=0");

          if (rsRows.next() != false) {
            ts = parseTimestamp(rsRows.getString(1));
          } else {
            // If none found, set the last sync date to something long ago.
            ts = new Timestamp(1000000000); 
          }
      }
      rsRows.close();
    }
    finally {
      DataHelper.commit();
    }
    return ts;
  }

  private Timestamp parseTimestamp(String strTime) {
    Timestamp ts;
    // Construct the date format object.
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    Date dte = null;

    // Parse the date string and handle a possible parse exception.
    try {
      dte = sdf.parse(strTime);
      ts = new Timestamp(dte.getTime());
    }
    catch (ParseException e) {
      // Fall back to a date long ago.
      ts = new Timestamp(1000000000); 
    }
    return ts;
  }

  /**
   * Sets the last sync date time stamp data on the application's central server.
   *
   * @param ts The date and time.
   * @param cogId The ID of the COG for which to set the last sync time stamp.
   * @exception SQLException A SQL exception could occur.
   */
  public void setLastSyncTimestamp(Timestamp ts, long cogId) throws SQLException {

    DataHelper.connect();
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
      String time = sdf.format(new Date(ts.getTime()));
      // Delete any old property.
      DataHelper.exec
        ("delete from ConfigProperty where configGroupId=4 AND name='lastSynchDate' "
         +"AND cogId="+cogId);
      // Add the new time stamp.
      DataHelper.exec("insert into ConfigProperty (id, configGroupId, name, currentValue, cogId)"
        +" VALUES (4, 4, 'lastSynchDate', ?, ?)",
        new Object[] { DataHelper.stringParm(time), DataHelper.longParm(cogId) });
    }
    finally {
      DataHelper.commit();
    }
  }

  /**
   * Returns a boolean indicating whether or not a row exists in the database.
   * 
   * @param row Row the row object with the row change data.
   * @return boolean which specifies if the row exists in the database.
   * @exception SQLException A SQL exception could occur.
   */
  private boolean rowExists(Row row) throws SQLException {
    List pkList = row.getPrimaryKeyElements();
    Object [] row_array = new Object[pkList.size()];
    StringBuffer sb = new StringBuffer();
    sb.append("select count(*) from " + row.getStrTableName() + " where ");
    int idx = 0;
    for (Iterator erator = pkList.iterator(); erator.hasNext();) {
       RowElement re = (RowElement) erator.next();
       sb.append(re.getName());
       sb.append("=?");
       if (erator.hasNext()) {
          sb.append(" AND ");
       }
       row_array[idx++]=DataHelper.objectParm(re.getElement());
     }
    DataHelper.connect();

    ResultSet rs = DataHelper.query(sb.toString(),row_array);
    boolean ret = false;
    if (rs.next()) {
      ret = rs.getInt(1) <= 0 ? false : true;
    }

    rs.close();
    DataHelper.close();

    return ret;
  }

  /**
   * Counts the changes to the database since the sync date for the given cog id,
   * as recorded in the SynchRowMetaData table.
   *
   * @param tsSyncDate The date and time from which to count changes.
   * @param cogId The ID of the COG for which to count the changes since the sync date and time stamp.
   * @return int The number of rows that have changed since the sync date.
   * @exception SQLException A SQL exception could occur.
   */
  public int getRowCount(Timestamp tsSyncDate, long cogId) throws SQLException {

    int rv = 0;
    try {
      // Count the row changes since the sync date.
      DataHelper.connect();
      ResultSet rs = DataHelper.query(
        "select count(*) from SynchRowMetaData,SchemaMeta where "
          +"SchemaMeta.id=SynchRowMetaData.tableId AND SynchRowMetaData.lastModDate>=? "
          +"AND SynchRowMetaData.cogId=?",
        new Object[] { DataHelper.timestampParm(tsSyncDate), DataHelper.longParm(cogId) });
      if (rs.next()) {
        rv = rs.getInt(1);
      }
    }
    finally {
      DataHelper.close();
    }
    return rv;
  }

  /**
   * For testing.
   *
   */
  public static void main(String[] args) {

    // Fire up services.
    RemoteServiceManager rMgr = new RemoteServiceManager();

    // Construct a database broker object.
    try {
      DatabaseBroker dbb = new DatabaseBroker();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
