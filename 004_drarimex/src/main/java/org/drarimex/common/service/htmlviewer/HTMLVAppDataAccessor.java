package org.drarimex.common.service.htmlviewer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISDataAccessor;

/**
 * Reads CONFIGPROPERTY name/value pairs for a config group into a Hashtable.
 */
public class HTMLVAppDataAccessor extends CMISDataAccessor
{
  private static Logger log = Logger.getLogger("CMIS");

  public HTMLVAppDataAccessor()
  {
    super();
  }

  /**
   * Returns property NAME mapped to CURRENTVALUE for the group named strcleindi. The table is
   * empty if the connection is invalid or the query fails; errors are printed, not thrown.
   */
  public Hashtable getURLAddress( String strcleindi )
  {
    String retString = new String();
    int i=1;
    String sg = "";
    String serviceGroup = "";
    String uniqueName = "";

    ResultSet rs = null;
    PreparedStatement stmt = null;
    Hashtable htURLAddress = new Hashtable();

    // The try/catch/finally below frees resources when an exception is
    // encountered
    openConnection();

    if (isConnectionValid())
    {
      try
      {
        sg = "";
        serviceGroup = "";
        uniqueName = "";

        String sqlQuery =
          "SELECT DISTINCT CONFIGPROPERTY.CURRENTVALUE as HTMLVURL, " +
          "CONFIGPROPERTY.NAME as NAME " +
          "FROM CONFIGPROPERTY, CONFIGGROUP " +
          "WHERE (CONFIGGROUP.NAME = ?) AND " +
          "(CONFIGGROUP.ID = CONFIGPROPERTY.CONFIGGROUPID )";
        // Create a statement and perform a query
        stmt = dataConnection.prepareStatement(sqlQuery);
        stmt.setString(1, strcleindi);
        stmt.executeQuery();
        rs = stmt.getResultSet();

        // Go through each record in the result set
        while (rs.next())
        {
          uniqueName = rs.getString("NAME");
          sg = rs.getString("HTMLVURL");
          // Hashtable rejects null keys and values, so a null NAME or CURRENTVALUE ends the loop
          // through the generic handler and keeps the rows read so far. A repeated name overwrites
          // the earlier value.
          htURLAddress.put(uniqueName,sg);
        }
      }
      catch (SQLException se)
      {
        System.out.println("GetUrlAddress() query execution failed. " +
          "Exception = " + se);
      }
      catch (Exception ex)
      {
        System.out.println("Unable to obtain database connection in " +
          getClass().getName() + ": " + ex.toString());
      }
      finally
      {
        // Failures while closing are ignored so that the remaining
        // resources are still freed
        try
        {
          if (rs != null)
          {
            rs.close();
          }
        }
        catch (SQLException se)
        {
          // ignore
        }

        try
        {
          if (stmt != null)
          {
            stmt.close();
          }
        }
        catch (SQLException se)
        {
          // ignore
        }

        // Needs to be called even if an exception is thrown
        closeConnection();
      }
    }

    return htURLAddress;
  }

  /**
   * Like getURLAddress but fixed to the 'MISC' group and ordered by name, so for a repeated name
   * the last value in name order wins.
   */
  public Hashtable getAllURLAddress()
  {
    String retString = new String();
    int i=1;
    String strURL = null;
    String sg = null;
    String serviceGroup = "";
    String uniqueName = "";

    ResultSet rs = null;
    Statement stmt = null;
    Hashtable htURLAddress = new Hashtable();

    // The try/catch/finally below frees resources when an exception is
    // encountered
    openConnection();

    if (isConnectionValid())
    {
      try
      {
        sg = "";
        serviceGroup = "";
        uniqueName = "";

        String sqlQuery =
        " SELECT DISTINCT " +
                " CONFIGPROPERTY.CURRENTVALUE as HTMLVURL, " +
                " CONFIGPROPERTY.NAME as NAME " +
        " FROM CONFIGPROPERTY, CONFIGGROUP " +
        " WHERE " +
                " CONFIGGROUP.ID = CONFIGPROPERTY.CONFIGGROUPID AND " +
                "  CONFIGGROUP.NAME = 'MISC' " +
        " ORDER BY CONFIGPROPERTY.NAME ";
        // Create a statement and perform a query
        stmt = dataConnection.createStatement();
        // The returned ResultSet is not kept; rows are read through getResultSet.
        stmt.executeQuery(sqlQuery);
        rs = stmt.getResultSet();

        // Go through each record in the result set
        while (rs.next())
        {
          uniqueName = rs.getString("NAME");
          sg = rs.getString("HTMLVURL");
          htURLAddress.put(uniqueName,sg);
          System.out.println(sg.toString());
        }
      }
      catch (SQLException se)
      {
        System.out.println("GetUrlAllAddress() query execution failed. " +
          "Exception = " + se);
      }
      catch (Exception ex)
      {
        System.out.println("Unable to obtain database connection in " +
          getClass().getName() + ": " + ex.toString());
      }
      finally
      {
        // Failures while closing are ignored so that the remaining
        // resources are still freed
        try
        {
          if (rs != null)
          {
            rs.close();
          }
        }
        catch (SQLException se)
        {
          // ignore
        }

        try
        {
          if (stmt != null)
          {
            stmt.close();
          }
        }
        catch (SQLException se)
        {
          // ignore
        }

        // Needs to be called even if an exception is thrown
        closeConnection();
      }
    }
    return htURLAddress ;
  }

  /**
   * This method is used to close a database connection.
   */
  protected void closeConnection()
  {
    // Cleared so the accessor holds no closed connection between calls.
    DatabaseManager.closeConnection(dataConnection);
    dataConnection = null;
  }
}
