package org.drarimex.common.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.trackingwrapper.ConnectionTrackingWrapper;
import org.drarimex.common.database.trackingwrapper.ResultSetTrackingWrapper;
import org.drarimex.common.database.trackingwrapper.StatementTrackingWrapper;
import org.drarimex.common.jdbcpool.JDCConnectionDriver;
import org.drarimex.common.jdbcpool.JDCConnectionPool;

/**
 * All state is static and shared by every caller. Settings are read lazily by
 * ensureConfigProcessed on first use, and read again after the configuration is replaced.
 */
public class DatabaseManager
{

  //////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////
  public  static String CONFIG_FILE_NAME = "DatabaseManagerConfig.xml";

  //////////////////////////////////////////////////////////////////
  // Members
  static Configuration configuration      = null;
  /**
   * Stays false after a failed read, so each later call retries the configuration.
   */
  static boolean       configProcessed    = false;

  // Database Config Settings
  static String driver;
  static String url;
  static String login;
  static String password;
  static String catalogName;
  static String schemaName;
  static boolean       trackConnections;
  static int           sqlHistory;
  static boolean       openRefConnection;
  static Connection    refConnection   = null;

  // Database Allocation Monitoring
  private static FlowRateTracker mflConnectionRate = new FlowRateTracker(1000L);

  // Cache configuration
  static boolean preallocateConnections;
  static int minPoolSize;                    // Current min of connection pool
  static int maxPoolSize;                    // Current max of connection pool
  static int peekPoolSize = 0;
  static String validationSQL;               // SQL query used to validate a connection
  static int connectionExpirationMS;         // How long unused connections stay in pool
  static int targetPoolSize = 0;

  // Allocation time monitoring
  static long driverAllocationCount = 0;
  static long driverAllocationTime = 0;

  // Synchronization objects
  static String connectSync = new String( "SYNC" );

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.setConfigFileName()
  // Description: Allows setting of the config file name in place
  //              of the default name.
  //////////////////////////////////////////////////////////////////
  public static void setConfigFileName( String pstrConfigFileName )
  {
    // The name is changed even if loading fails below. In that case the previous configuration
    // instance and its processed flag stay in force.
    CONFIG_FILE_NAME = pstrConfigFileName;

    try
    {
      configuration   = ConfigurationManager.getConfiguration( CONFIG_FILE_NAME );
      // Clearing the flag forces ensureConfigProcessed to re-read every setting from the new
      // instance on its next call.
      configProcessed = false;
    }
    catch( ConfigurationException cex )
    {
      cex.printStackTrace();
    }
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.setConfigInstance()
  // Description: Allows setting of the config instance in place
  //              of the config file used by default.
  //////////////////////////////////////////////////////////////////
  public static void setConfigInstance( Configuration pConfiguration )
  {
    // Passing null makes the next ensureConfigProcessed load from CONFIG_FILE_NAME again.
    configuration   = pConfiguration;
    configProcessed = false;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.ensureConfigProcessed()
  // Description: Detects when the configuration information
  //              should be re-read and re-initializes the
  //              internal attributes from config.
  //////////////////////////////////////////////////////////////////
  protected static synchronized void ensureConfigProcessed()
  {
    // The method is synchronized, so concurrent first callers wait here while one of them reads
    // the config. Afterwards each call returns at once.
    if ( configProcessed )
    {
      return;
    }

    // Load config
    try
    {
      if ( configuration == null )
      {
        configuration = ConfigurationManager.getConfiguration( CONFIG_FILE_NAME );
      }

      // Get DB configuration info
      driver            = configuration.getString       ( "database/driver"              );
      url               = configuration.getString       ( "database/url"                 );
      login             = configuration.getString       ( "database/login"               );
      password          = configuration.getString       ( "database/password"            );
      catalogName       = configuration.getString       ( "database/catalog"             );
      schemaName        = configuration.getString       ( "database/schema"              );
      trackConnections  = configuration.getBooleanDef   ( "database/trackconnections",   true );
      sqlHistory        = configuration.getIntDef       ( "database/sqlhistory",         300  );  // Duration to save statement history, in seconds
      // Seconds to milliseconds in long arithmetic, for example the default 300 becomes 300000ms.
      HistoricalSQLStatement.setHistorySizeInMS( sqlHistory * 1000L );
      openRefConnection = configuration.getBooleanDef   ( "database/openrefconnection",  false);

      // Get Pool configuration info
      preallocateConnections     = configuration.getBooleanDef( "database/preallocate/enabled",         true   );
      minPoolSize                = configuration.getIntDef   ( "database/preallocate/minsize",          2      );
      maxPoolSize                = configuration.getIntDef   ( "database/preallocate/maxsize",          10     );
      connectionExpirationMS     = configuration.getIntDef   ( "database/preallocate/expiration",       180000 );
      validationSQL              = configuration.getStringDef( "database/preallocate/validationsql",    null   );

      // Load database driver
      Class.forName( driver );

      // Initialize our own connection pool.  It will be used
      // as the backing store.  Registering a jdcpool driver
      // afterward allows obtaining connections from there.
      if ( preallocateConnections )
      {
        new JDCConnectionDriver( driver, url, login, password );
      }

      // Clear out any null parameters
      if ( "null".equals( catalogName ) )
      {
        catalogName = null;
      }
      if ( "null".equals( schemaName ) )
      {
        schemaName = null;
      }

      // Open reference connection if needed
      if ( openRefConnection )
      {
        if ( refConnection != null )
        {
          try { refConnection.close(); } catch( SQLException cex ) { }
        }
        refConnection = DriverManager.getConnection( url, login, password );
      }

      // Mark processed
      configProcessed = true;
    }
    catch( Exception ex )
    {
      // On any failure configProcessed stays false, so the next call retries the whole read.
      // Fields assigned before the failure keep their new values until then.
      ex.printStackTrace();
    }
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnection()
  // Description: Returns an open connection.
  //////////////////////////////////////////////////////////////////
  public static Connection getConnection()
    throws SQLException, ClassNotFoundException
  {
    // A null context makes tracking fall back to the caller's stack location.
    return getConnection( null );
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnection( allocationContext )
  // Description: Returns an open connection.  If passed an non-
  //              null allocationContext, that'll be used for
  //              tracking.  If passed, it must always be passed
  //              when a connection is closed too.
  //////////////////////////////////////////////////////////////////
  public static Connection getConnection( String allocationContext )
    throws SQLException, ClassNotFoundException
  {
    ensureConfigProcessed();

    // Pull connection from driver manager and track it if we're
    // configured to do so.
    Connection conn = null;

    // Retry a limited number of times until a valid connection is obtained.
    int     MAX_ATTEMPTS = 5;
    int     attempts     = 0;
    boolean bConnected   = false;

    // At most MAX_ATTEMPTS tries. Every failed try is followed by a 2000ms sleep, including the
    // fifth, so a dead database costs about 5 x 2000 = 10000ms plus the driver's own connect time
    // before the SQLException below.
    while( !bConnected && attempts < MAX_ATTEMPTS )
    {
      // Request the connection
      try
      {
        if ( preallocateConnections )
        {
          // This URL only resolves if a JDCConnectionDriver was created in ensureConfigProcessed.
          // That happens only when preallocation was enabled at the time the config was processed.
          conn = DriverManager.getConnection( "jdbc:jdc:jdcpool" );
        }
        else
        {
          conn = getDriverLevelConnection( url, login, password );
        }
      }
      catch( SQLException sex )
      {
        Logger logger = Logger.getLogger( "CMIS" );

        logger.severe( "Error getting connection from driver manager:  " + sex.toString() );
        logger.severe( Utilities.getStackTrace( sex ) );
      }

      // If null, log issue (it could be a non-exception problem)
      if ( conn == null )
      {
        // Execution continues into the autocommit check, which counts this as a failed attempt.
        Logger.getLogger( "CMIS" ).severe( "Error getting connection from driver manager." );
      }

      // Verify we have a valid connection by trying to set autocommit
      try
      {
        // This call both proves the connection usable and switches autocommit off, so every
        // connection returned here runs in manual-commit mode. A null conn from either branch
        // above also ends up here, and the resulting exception counts as one failed attempt.
        conn.setAutoCommit( false );
        bConnected = true;
      }
      catch( Exception ex )
      {
        // If connection fails, keep trying
        if ( conn != null )
        {
          try { conn.close(); } catch( SQLException cex ) { }
        }
        conn = null;
        attempts++;
      }

      // Log warning
      if ( attempts > 0 && !bConnected )
      {
        try
        {
          Logger.getLogger( "CMIS" ).severe( "Error getting connection from driver manager, sleeping for 2000ms before trying again.  Retry " + attempts + " of " + MAX_ATTEMPTS + "." );
          // An interrupt keeps the interrupt status and ends the attempts with an SQLException.
          Thread.sleep( 2000 );
        }
        catch( InterruptedException iex )
        {
          Thread.currentThread().interrupt();
          throw new SQLException( "Interrupted while waiting to connect to DB" );
        }
      }

      // Fail if we exceeded the count and weren't successful
      if ( !bConnected && attempts >= MAX_ATTEMPTS )
      {
        // Reached after the fifth failure and its sleep.
        throw new SQLException( "Unable to obtain valid database connection in DatabaseManager.getConnection( allocationContext )." );
      }
    }

    // Report we got the connection
    if ( allocationContext != null )
    {
      // With a context the count is keyed by that context, and the rate tracker is not bumped. The
      // "Total connections" figure and the cached percentage in getGeneralDiagnosticText therefore
      // only count allocations made without a context.
      recordConnection( allocationContext );
    }
    else
    {
      reportGetConnection();
    }

    // Record with activity monitor
    GlobalActivityTracker.recordActivity ( "Connection obtained: " + conn.toString(), "Connection obtained", 11 );

    if ( trackConnections )
    {
      // The wrapper carries allocationContext. Close it with closeConnection using the same
      // context so the tracked counts balance.
      return new ConnectionTrackingWrapper( conn, allocationContext );
    }
    else
    {
      return conn;
    }
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getDriverLevelConnection()
  // Description: Allocates a connection directly from the driver
  //              manager.  Tracks allocation performance.
  //////////////////////////////////////////////////////////////////
  private static Connection getDriverLevelConnection( String url, String login, String password )
    throws SQLException
  {
    // Millisecond granularity, so very fast connects add 0. The totals feed the average connect
    // time in getGeneralDiagnosticText.
    long startTime = System.currentTimeMillis();
    Connection conn = DriverManager.getConnection( url, login, password );

    // These counters are updated under connectSync.
    synchronized( connectSync )
    {
      driverAllocationCount++;
      driverAllocationTime += ( System.currentTimeMillis() - startTime );
    }

    return conn;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getRawConnection()
  // Description: Returns an open connection taken directly from
  //              the driver, bypassing the connection pool and
  //              the retry logic.  It should only be used when
  //              absolutely needed.
  //////////////////////////////////////////////////////////////////
  public static Connection getRawConnection()
    throws SQLException, ClassNotFoundException
  {
    // Unlike getConnection there is no retry and no setAutoCommit(false), so the connection keeps
    // the driver's default autocommit setting.
    ensureConfigProcessed();

    // Pull connection from driver manager and track it if we're
    // configured to do so.
    Connection conn = getDriverLevelConnection( url, login, password );
    reportGetConnection();

    if ( trackConnections )
    {
      return new ConnectionTrackingWrapper( conn, null );
    }
    else
    {
      return conn;
    }
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.reportGetConnection()
  // Description: Allows protected reporting of the fact
  //              that a connection was requested.
  //////////////////////////////////////////////////////////////////
  public static void reportGetConnection()
  {
    // Update conncetion stack info
    if ( trackConnections )
    {
      // Class.getPackage can return null when no package information is available. Caller location
      // is then not recorded, but the rate below is still counted.
      if ( DatabaseManager.class.getPackage() != null )
      {
        // Counts are keyed by the location Utilities finds outside this package. A null result
        // records nothing.
        String  callLocation = Utilities.getStackLocationOutsidePackage( Utilities.getStackTrace(), DatabaseManager.class.getPackage().getName() );

        if ( callLocation != null )
        {
          recordConnection( callLocation );
        }
      }
    }

    // Counted whether or not tracking is on. This feeds the totals and rate in
    // getGeneralDiagnosticText.
    mflConnectionRate.reportEventTriggered();
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.closeConnection()
  // Description: Closes the given open connection.
  //////////////////////////////////////////////////////////////////
  public static synchronized void closeConnection( Connection conn )
  {
    closeConnection( conn, null );
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.closeConnection()
  // Description: Closes the given open connection.  If passed an
  //              non-null allocationContext, that'll be used for
  //              tracking.  If passed the allocationContext passed
  //              during allocation should be provided.
  //////////////////////////////////////////////////////////////////
  public static synchronized void closeConnection( Connection conn, String allocationContext )
  {
    // Protect against nulls
    if ( conn == null )
    {
      return;
    }

    try
    {
      // Record with activity monitor
      GlobalActivityTracker.recordActivity ( "Connection closed: " + conn.toString(), "Connection closed", 12 );

      // The commit is needed because getConnection hands out connections with autocommit off.
      // Without it, work not yet committed is left to the driver's close behaviour. If commit
      // throws, close is still attempted.
      try
      {
        conn.commit();
      }
      finally
      {
        conn.close();
      }
    }
    catch( SQLException sex )
    {
      Logger logger = Logger.getLogger( "CMIS" );

      logger.severe( "Error closing database connection:" );
      logger.severe( Utilities.getStackTrace( sex ) );
    }

    // Report the disconnection
    if ( trackConnections )
    {
      // Disconnects are only recorded while trackConnections is on, while recordConnection in
      // getConnection runs for any non-null context. The context must match the one used at
      // allocation so connect and disconnect counts pair up under the same key.
      if ( allocationContext != null )
      {
        recordDisconnection( allocationContext );
      }
      else
      {
        if ( DatabaseManager.class.getPackage() != null )
        {
          String callLocation = Utilities.getStackLocationOutsidePackage( Utilities.getStackTrace(), DatabaseManager.class.getPackage().getName() );

          if ( callLocation != null )
          {
            recordDisconnection( callLocation );
          }
        }
      }
    }
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getShouldPreallocateConnections()
  // Description: Returns true if DatabaseManager is configured to
  //              pre-allocate connections
  //////////////////////////////////////////////////////////////////
  public static boolean getShouldPreallocateConnections()
  {
    ensureConfigProcessed();
    return preallocateConnections;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.setShouldPreallocateConnections()
  // Description: Allows setting DatabaseManager to pre-allocate
  //              connections
  //////////////////////////////////////////////////////////////////
  public static void setShouldPreallocateConnections( boolean shouldPreallocateConnections )
  {
    ensureConfigProcessed();
    // Config is processed first so that a later first-time processing cannot overwrite this
    // override. The override lasts until the configuration is reset and read again.
    preallocateConnections = shouldPreallocateConnections;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.genUniqueID()
  // Description: Generates a unique ID.
  //////////////////////////////////////////////////////////////////
  public static long genUniqueID()
  {
    return Utilities.genUniqueID();
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.recordConnection()
  // Description: Adjusts internal stats for locallity info
  //////////////////////////////////////////////////////////////////
  protected static synchronized void recordConnection( String allocationContext )
  {
    // Counts are keyed by the exact context string. Callers that spell a context differently get
    // separate rows.
    MethodDBActivity.getOrCreateMethodData( allocationContext ).connectCount++;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.recordDisconnection()
  // Description: Adjusts internal stats for locallity info
  //////////////////////////////////////////////////////////////////
  protected static synchronized void recordDisconnection( String allocationContext )
  {
    MethodDBActivity.getOrCreateMethodData( allocationContext ).disconnectCount++;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.isTrackingConnections()
  // Description: Informs caller if DatabaseManager is configured to
  //              track connection information.
  //////////////////////////////////////////////////////////////////
  public static boolean isTrackingConnections()
  {
    ensureConfigProcessed();
    return trackConnections;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getGeneralDiagnosticText()
  // Description: Generates a string describing the current state
  //              of DatabaseManager
  //////////////////////////////////////////////////////////////////
  public static String getGeneralDiagnosticText()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;
    String strDiag = "";

    strDiag += "  Driver:            " + driver;
    strDiag += newLine;
    strDiag += "  URL:               " + url;
    strDiag += newLine;
    strDiag += "  Login:             " + login;
    strDiag += newLine;
    strDiag += "  Password:          ****";
    strDiag += newLine;
    strDiag += "  Total connections: " + mflConnectionRate.getTotalEventsTriggered() + " made since startup";
    strDiag += newLine;
    strDiag += "  Connection rate:   ~" + mflConnectionRate.getRecentEventsPerSecond() + "/second";
    strDiag += newLine;
    strDiag += "  Preallocation:     " + preallocateConnections;
    if ( preallocateConnections )
    {
      // Share of connections the pool had to open through the driver. Example: 200 total, 30 from
      // the driver gives 15%, shown as 85% cached. With 0 total the division yields NaN, and
      // Math.round(NaN) shows as 0%.
      double nPct = ( JDCConnectionPool.fulfilledFromDriver * 1.0d / mflConnectionRate.getTotalEventsTriggered() * 100.0d );
      strDiag += newLine;
      strDiag += "  Cached connect:    " + JDCConnectionPool.fulfilledFromCache + " time(s) [" + (Math.round( 100.0d - nPct ))+ "%]";
      strDiag += newLine;
      strDiag += "  Validation SQL:    " + validationSQL;
    }

    // Get average jDriver connection time (no driver-level allocations yet means no average)
    long nAvgConnectTime = driverAllocationCount > 0 ? driverAllocationTime/driverAllocationCount : 0;

    strDiag += newLine;
    strDiag += "  Avg. Connect Time: " + nAvgConnectTime + "ms";

    // Loop exception handler
    try
    {
      // Verify connection
      strDiag += newLine;
      strDiag += "  Allocation test:   ";
      // Opens a fresh connection straight from DriverManager. It bypasses the pool, the retry loop
      // and all counters, so the test does not skew the statistics above.
      Connection tmpConn = DriverManager.getConnection( url, login, password );
      strDiag += "Ok";
      tmpConn.close();
    }
    catch( Exception ex )
    {
      strDiag += ex.toString();
    }

    return strDiag;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnectionDiagnosticText()
  // Description: Generates a string describing the current state
  //              of DatabaseManager
  //////////////////////////////////////////////////////////////////
  public static String getConnectionDiagnosticText()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Make sure that were tracking
    if ( ! isTrackingConnections() )
    {
      return "DatabaseManager is not configured to track connections";
    }

    // Do it
    return   "Activity By Method:"
           + newLine
           + getActivityByMethod()
           + newLine
           + "\nCurrent Connections:"
           + newLine
           + getCurrentConnectionData();
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnectionDiagnosticXML()
  // Description: Generates a string describing the current state
  //              of DatabaseManager
  //////////////////////////////////////////////////////////////////
  public static String getConnectionDiagnosticXML()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Do it
    return getActivityByMethodAsXML( 0 );
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnectionDiagnosticXML()
  // Description: Generates a string describing the current state
  //              of DatabaseManager
  //////////////////////////////////////////////////////////////////
  public static String getConnectionDiagnosticXML( long nSinceTimeMS )
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Do it
    return getActivityByMethodAsXML( nSinceTimeMS );
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getActivityByMethod()
  // Description: Generates tabular output detailing the connections
  //              of DatabaseManager by originating method
  //////////////////////////////////////////////////////////////////
  public static String getActivityByMethod()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Locate vector containing our instances
    ArrayList list = new ArrayList();
    // Hashtable keys have no order, so they are copied into a list to be sorted.
    Hashtable table = MethodDBActivity.getMethodActivityByName();
    Enumeration e = table.keys();
    while ( e.hasMoreElements() )
    {
      list.add( e.nextElement() );
    }

    // Sort
    Collections.sort ( list, new Comparator()  {
                                public int compare(Object obj1, Object obj2)
                                {
                                  String strClass1 = (String)obj1;
                                  String strClass2 = (String)obj2;
                                  // Sorts case-insensitively on the text after the last dot. A key
                                  // with no dot compares whole, since lastIndexOf gives -1 and the
                                  // substring starts at 0. Example: "a.b.Foo:bar" compares as
                                  // "Foo:bar".
                                  return ( strClass1.substring( strClass1.lastIndexOf(".") + 1 ).compareToIgnoreCase( strClass2.substring( strClass2.lastIndexOf(".") + 1 ) ) );
                                }
                            } );


    // Open table
    String strDiag =  newLine + "   Source Locality                                         Connections      Stmts            Cursors          Queries Cmds    Last SQL Executed";
    strDiag = strDiag + newLine + "   ======================================================= ================ ================ ================ ======= ======= ===========================================";

    // Loop instances
    for ( int i = 0; i < list.size(); i++ )
    {
      // Get our instance
      String sMethod                  = (String)list.get( i );
      MethodDBActivity activityData   = (MethodDBActivity)table.get( sMethod );

      // Shorten the method name down a bit
      String sShortMethod = sMethod.substring( sMethod.lastIndexOf( "." ) + 1 );
      // Example: "Foo:bar" is displayed as "Foo.bar".
      sShortMethod = Utilities.replaceSubText( sShortMethod, ":", "." );

      // Write info
      strDiag = strDiag + newLine + "   " + Utilities.padString( sShortMethod, 55 ) + " ";
      strDiag = strDiag + "[o:" + Utilities.padString( Integer.toString( activityData.connectCount ), 5    ) + "c:" + Utilities.padString( Integer.toString( activityData.disconnectCount ), 5    ) + "] ";
      strDiag = strDiag + "[o:" + Utilities.padString( Integer.toString( activityData.stmtsAllocated   ), 5    ) + "c:" + Utilities.padString( Integer.toString( activityData.stmtsClosed      ), 5    ) + "] ";
      strDiag = strDiag + "[o:" + Utilities.padString( Integer.toString( activityData.cursorsAllocated ), 5    ) + "c:" + Utilities.padString( Integer.toString( activityData.cursorsClosed    ), 5    ) + "] ";
      strDiag = strDiag + Utilities.padString( Integer.toString( activityData.queriesExecuted  ), 7    ) + " ";
      strDiag = strDiag + Utilities.padString( Integer.toString( activityData.commandsExecuted ), 7    ) + " ";

      // No SQL has run for this key yet, so the age and SQL columns are left off.
      if ( activityData.lastSQL != null )
      {
        // Age rounded to tenths of a second. Example: 12345ms becomes 12.3.
        double nTimeInSeconds = Math.round ( ( System.currentTimeMillis() - activityData.lastSQLTime ) / 1000.0d * 10.0 )/10.0;
        strDiag = strDiag + Utilities.padString( "t-" + nTimeInSeconds + "s:" , 9    ) + " ";
        // Line breaks become spaces so each entry stays on a single table row.
        strDiag = strDiag + Utilities.replaceSubText( activityData.lastSQL, newLine + "", " " );
      }
    }

    // Return
    return strDiag;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getActivityByMethodAsXML()
  // Description: Generates XML detailing the connections of
  //              DatabaseManager by originating method
  //////////////////////////////////////////////////////////////////
  public static String getActivityByMethodAsXML( long nMostRecentTimeAlreadyChecked )
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Locate vector containing our instances
    ArrayList list = new ArrayList();
    Hashtable table = MethodDBActivity.getMethodActivityByName();
    Enumeration e = table.keys();
    while ( e.hasMoreElements() )
    {
      list.add( e.nextElement() );
    }

    // Sort
    Collections.sort ( list, new Comparator()  {
                                public int compare(Object obj1, Object obj2)
                                {
                                  String strClass1 = (String)obj1;
                                  String strClass2 = (String)obj2;
                                  return ( strClass1.substring( strClass1.lastIndexOf(".") + 1 ).compareToIgnoreCase( strClass2.substring( strClass2.lastIndexOf(".") + 1 ) ) );
                                }
                            } );

    // Open table
    String strDiag =  "<result>" + newLine;
    // Taken before the loop. Activity that lands while the XML is being built is newer than this
    // stamp, so it is reported again on the next poll rather than skipped.
    long   nStartTime = System.currentTimeMillis();

    // Loop instances
    for ( int i = 0; i < list.size(); i++ )
    {
      // Get our instance
      String sMethod                  = (String)list.get( i );
      MethodDBActivity activityData   = (MethodDBActivity)table.get( sMethod );

      // Skip if asking for if not updated
      if ( activityData.lastActivity > nMostRecentTimeAlreadyChecked )
      {
        // Shorten the method name down a bit
        String sShortMethod = sMethod.substring( sMethod.lastIndexOf( "." ) + 1 );
        sShortMethod = Utilities.replaceSubText( sShortMethod, ":", "." );

        // Write info
        strDiag = strDiag + "   <method>" + newLine;
        // Name and SQL are hex-encoded, so characters like < or & cannot break the XML. The bytes
        // come from the platform default charset.
        strDiag = strDiag + "      <name>" + Utilities.toHexFormat( sShortMethod.getBytes() ) + "</name>" + newLine;
        strDiag = strDiag + "      <connectcount>" + activityData.connectCount + "</connectcount>" + newLine;
        strDiag = strDiag + "      <disconnectcount>" + activityData.disconnectCount + "</disconnectcount>" + newLine;
        strDiag = strDiag + "      <stmtalloccount>" + activityData.stmtsAllocated + "</stmtalloccount>" + newLine;
        strDiag = strDiag + "      <stmtclosecount>" + activityData.stmtsClosed + "</stmtclosecount>" + newLine;
        strDiag = strDiag + "      <cursoralloccount>" + activityData.cursorsAllocated + "</cursoralloccount>" + newLine;
        strDiag = strDiag + "      <cursorclosecount>" + activityData.cursorsClosed + "</cursorclosecount>" + newLine;
        strDiag = strDiag + "      <queryalloccount>" + activityData.queriesExecuted + "</queryalloccount>" + newLine;
        strDiag = strDiag + "      <queryclosecount>" + activityData.commandsExecuted + "</queryclosecount>" + newLine;
        if ( activityData.lastSQL != null )
        {
          strDiag = strDiag + "      <lastsqltime>" + activityData.lastSQLTime + "</lastsqltime>" + newLine;
          strDiag = strDiag + "      <lastsql>" + Utilities.toHexFormat( Utilities.replaceSubText( activityData.lastSQL, newLine + "", " " ).getBytes() ) + "</lastsql>" + newLine;
        }
        strDiag = strDiag + "      <lastactivity>" + activityData.lastActivity + "</lastactivity>" + newLine;
        strDiag = strDiag + "   </method>" + newLine;
      }
    }

    // Add timestamp reference
    strDiag = strDiag + "   <timestamp>" + nStartTime + "</timestamp>" + newLine;

    // Close table
    strDiag = strDiag + "</result>" + newLine;

    // Return
    return strDiag;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getConnectionInfo()
  // Description: Returns the Flow Rate Tracker instance that is
  //              used to track connection attempts.
  //////////////////////////////////////////////////////////////////
  public static FlowRateTracker getConnectionInfo()
  {
    return mflConnectionRate;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getCurrentConnectionData()
  // Description: Generates tabular output detailing the open
  //              connections of DatabaseManager
  //////////////////////////////////////////////////////////////////
  public static String getCurrentConnectionData()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    System.gc();

    String strDiag = "";

    // Get connection info
    Vector instances = ConnectionTrackingWrapper.getAllocatedInstances();

    // Sort
    Collections.sort ( instances, new Comparator()  {
                                       public int compare(Object obj1, Object obj2)
                                       {
                                         ConnectionTrackingWrapper conn1 = (ConnectionTrackingWrapper)obj1;
                                         ConnectionTrackingWrapper conn2 = (ConnectionTrackingWrapper)obj2;
                                         return ( Utilities.getUnqualifiedClass( conn1.allocationSource ).compareToIgnoreCase( Utilities.getUnqualifiedClass( conn2.allocationSource ) ) );
                                       }
                                    } );

    // Open table
    strDiag =  newLine + "   Allocated Connections: Locality                         ID    Age          Open  Stmts Created AutoCommit Catalog    ThreadID  ";
    strDiag = strDiag + newLine + "   ======================================================= ===== ============ ===== ============= ========== ========== ==========";

    // Loop instances
    for ( int i = 0; i < instances.size(); i++ )
    {
      // Get our instance
      ConnectionTrackingWrapper tmpWrapper = (ConnectionTrackingWrapper)instances.get( i );

      // Write info
      strDiag = strDiag + newLine + "   ";                                                                                                                   // Indent
      strDiag = strDiag + Utilities.padString( Utilities.getUnqualifiedClass( tmpWrapper.allocationSource ), 55 ) + " ";                                 // Locality
      // Only the last five digits are shown, to fit the column. Example: 1234567 shows as 34567,
      // so IDs that differ by a multiple of 100000 look alike.
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.wrapperID % 100000 ), 5 ) + " ";                                                 // Wrapper ID
      strDiag = strDiag + Utilities.padString( "" + ( System.currentTimeMillis() - tmpWrapper.allocatedSince ) + "ms", 12 ) + " ";                        // How long it's existed
      try
      {
        if ( tmpWrapper.isClosed() )
        {
          // "false", "true " and "n/a  " are all five characters, which keeps the Open column
          // aligned.
          strDiag = strDiag +"false";                                                                                                         // Open
        }
        else
        {
          strDiag = strDiag + "true ";                                                                                                    // Open
        }
      }
      catch( SQLException sex )
      {
        strDiag = strDiag + "n/a  ";     // Open
      }
      strDiag = strDiag + " ";
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.statementsCreated ), 13 ) + " ";                                                 // Statements created
      try
      {
        strDiag = strDiag + Utilities.padString( new Boolean( tmpWrapper.getAutoCommit() ).toString(), 10 ) + " ";                                      // auto Commit
      }
      catch( SQLException sex )
      {
        strDiag = strDiag + Utilities.padString( "n/a", 10 ) + " ";     // auto Commit
      }
      try
      {
        strDiag = strDiag + Utilities.padString( tmpWrapper.getCatalog(), 10 ) + " ";         // Catalog
      }
      catch( SQLException sex )
      {
        strDiag = strDiag + Utilities.padString( "n/a", 10 ) + " ";     // Catalog
      }
      strDiag =  strDiag + tmpWrapper.allocThreadName + " ";
    }

    // Get statement info
    Vector stmtInstances = StatementTrackingWrapper.getAllocatedInstances();

    // Sort
    Collections.sort ( stmtInstances, new Comparator()  {
                                         public int compare(Object obj1, Object obj2)
                                         {
                                           StatementTrackingWrapper stmt1 = (StatementTrackingWrapper)obj1;
                                           StatementTrackingWrapper stmt2 = (StatementTrackingWrapper)obj2;
                                           return ( Utilities.getUnqualifiedClass( stmt1.allocationSource ).compareToIgnoreCase( Utilities.getUnqualifiedClass( stmt2.allocationSource ) ) );
                                         }
                                    } );

    // Open table
    strDiag = strDiag + newLine + "\n   Allocated Statements: Locality                          ID    ConnID Age          ThreadID                       Cursors Created Cmds Execd Last SQL Executed         ";
    strDiag = strDiag + newLine + "   ======================================================= ===== ====== ============ ============================== =============== ========== ==============================";

    // Loop instances
    for ( int i = 0; i < stmtInstances.size(); i++ )
    {
      // Get our instance
      StatementTrackingWrapper tmpWrapper = (StatementTrackingWrapper)stmtInstances.get( i );

      // Write info
      strDiag = strDiag + newLine + "   ";                                                                                                                   // Indent
      strDiag = strDiag + Utilities.padString( Utilities.getUnqualifiedClass( tmpWrapper.allocationSource ), 55 ) + " ";                                 // Locality
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.wrapperID % 100000 ), 5 ) + " ";                                                 // Wrapper ID
      try
      {
        // Any failure, including a connection that is not a tracking wrapper, falls to the catch
        // and prints n/a.
        ConnectionTrackingWrapper tmpConn = (ConnectionTrackingWrapper)tmpWrapper.getConnection();
        strDiag = strDiag + Utilities.padString( Long.toString( tmpConn.wrapperID % 100000 ), 6 ) + " ";                                                   // Connection ID
      }
      catch( Exception ex )
      {
        strDiag = strDiag + Utilities.padString( "n/a", 6 ) + " ";     // Connection ID
      }
      strDiag = strDiag + Utilities.padString( "" + ( System.currentTimeMillis() - tmpWrapper.allocatedSince ) + "ms", 12 ) + " ";                        // How long it's existed
      strDiag =  strDiag + Utilities.padString( tmpWrapper.allocThreadName, 30, 30 ) + " ";
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.cursorsCreated ), 15 ) + " ";                                                                                 // Cursors created
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.stmtsExecuted  ), 10 ) + " ";          // Executions

      // SQL line
      if ( tmpWrapper.lastSQL != null )
      {
        strDiag =  strDiag + Utilities.replaceSubText( tmpWrapper.lastSQL, newLine + "", " " );
      }
    }

    // Get result set info
    Vector resultsetInstances = ResultSetTrackingWrapper.getAllocatedInstances();

    // Sort
    Collections.sort ( resultsetInstances, new Comparator()  {
                                              public int compare(Object obj1, Object obj2)
                                              {
                                                ResultSetTrackingWrapper results1 = (ResultSetTrackingWrapper)obj1;
                                                ResultSetTrackingWrapper results2 = (ResultSetTrackingWrapper)obj2;
                                                return ( Utilities.getUnqualifiedClass( results1.allocationSource ).compareToIgnoreCase( Utilities.getUnqualifiedClass( results2.allocationSource ) ) );
                                              }
                                         } );

    // Open table
    strDiag = strDiag + newLine + "\n   Allocated ResultSets: Locality                          ID    StmtID ConnID Age          ThreadID                       SQL Executed                 ";
    strDiag = strDiag + newLine + "   ======================================================= ===== ====== ====== ============ ============================== ==============================";

    // Loop instances
    for ( int i = 0; i < resultsetInstances.size(); i++ )
    {
      // Get our instance
      ResultSetTrackingWrapper tmpWrapper = (ResultSetTrackingWrapper)resultsetInstances.get( i );

      // Write info
      strDiag = strDiag + newLine + "   ";                                                                                                                   // Indent
      strDiag = strDiag + Utilities.padString( Utilities.getUnqualifiedClass( tmpWrapper.allocationSource ), 55 ) + " ";                                 // Locality
      strDiag = strDiag + Utilities.padString( Long.toString( tmpWrapper.wrapperID % 100000 ), 5 ) + " ";                                                 // Wrapper ID
      try
      {
        StatementTrackingWrapper tmpStmt = (StatementTrackingWrapper)tmpWrapper.getStatement();
        strDiag = strDiag + Utilities.padString( Long.toString( tmpStmt.wrapperID % 100000 ), 6 ) + " ";                                                   // Statement ID
      }
      catch( Exception ex )
      {
        strDiag = strDiag + Utilities.padString( "n/a", 6 ) + " ";     // Statement ID
      }
      try
      {
        // A failure anywhere in the statement-to-connection chain prints n/a.
        ConnectionTrackingWrapper tmpConn = (ConnectionTrackingWrapper)((StatementTrackingWrapper)tmpWrapper.getStatement()).getConnection();
        strDiag = strDiag + Utilities.padString( Long.toString( tmpConn.wrapperID % 100000 ), 6 ) + " ";                                                   // Connection ID
      }
      catch( Exception ex )
      {
        strDiag = strDiag + Utilities.padString( "n/a", 6 ) + " ";     // Connection ID
      }
      strDiag = strDiag + Utilities.padString( "" + ( System.currentTimeMillis() - tmpWrapper.allocatedSince ) + "ms", 12 ) + " ";                        // How long it's existed
      strDiag = strDiag +  Utilities.padString( tmpWrapper.allocThreadName, 30, 30 );
      strDiag = strDiag + " ";

      // SQL line
      if ( tmpWrapper.sql != null )
      {
        strDiag = strDiag + Utilities.replaceSubText( tmpWrapper.sql, newLine + "", " " );
      }
    }

    return strDiag;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getStatementHistory()
  // Description: Generates tabular output detailing the execution
  //              history of SQL statements.
  //////////////////////////////////////////////////////////////////
  public static String getStatementHistory()
  {
    ensureConfigProcessed();

    String newLine = FieldFormatter.newLine;

    // Make sure that were tracking
    if ( ! trackConnections )
    {
      return "DatabaseManager is not configured to track connections";
    }
    // A history duration of 0 or less means history is turned off.
    if ( sqlHistory <= 0 )
    {
      return "DatabaseManager is not configured to track SQL history";
    }

    // Locate vector containing our instances
    Vector instances = (Vector)HistoricalSQLStatement.getStmts().clone();

    // Open table
    String strDiag =  "SQL History - Last " + (HistoricalSQLStatement.getHistorySizeInMS() / 60 / 1000) + " Minute(s)" + newLine;
    strDiag = strDiag + newLine + "   Issued     Method Name                                        Exec Time  Query";
    strDiag = strDiag + newLine + "   ========== ================================================== ========== ======================>";


    // Loop instances
    FieldFormatter formatter = new FieldFormatter();

    // Rows come out in the reverse of the order stored in the vector.
    for ( int i = instances.size()-1; i >= 0; i-- )
    {
      // Get our instance
      HistoricalSQLStatement statementData   = (HistoricalSQLStatement)instances.elementAt( i );

      // Write info
      double nTimeInSeconds = Math.round ( ( System.currentTimeMillis() - statementData.startTime ) / 1000.0d * 10.0 )/10.0;
      strDiag = strDiag + newLine + "   ";                                                                              // Indent
      strDiag = strDiag + FieldFormatter.pad( "t-" + nTimeInSeconds + "s:" , 10    ) + " ";   // Age
      strDiag = strDiag + FieldFormatter.pad( Utilities.getUnqualifiedClass( statementData.methodName ), 50, 50 ) + " ";                                 // Source Method
      // An endTime of 0 marks a statement that has not finished, so there is no exec time to show.
      if ( statementData.endTime == 0 )
      {
        strDiag = strDiag + FieldFormatter.pad( "(running)", 10, 10 );
      }
      else
      {
        strDiag = strDiag + FieldFormatter.pad( String.valueOf( statementData.totalExecTime ) + "ms", 10    , 10 );
      }

      strDiag = strDiag + " ";

      // Publish query
      strDiag = strDiag + statementData.query ;

      strDiag = strDiag + " ";

    }

    // Return
    return strDiag;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getSchemaName()
  // Description: Returns the configured schema name.
  //////////////////////////////////////////////////////////////////
  public static String getSchemaName()
  {
    // This getter does not call ensureConfigProcessed, so it returns null until some other call
    // has processed the config. A configured "null" also comes back as null.
    return schemaName;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getCatalogName()
  // Description: A convenience method that can be used to get the
  //              configured catalog name.
  //////////////////////////////////////////////////////////////////
  public static String getCatalogName()
  {
    // Same as getSchemaName: null until the config has been processed, or when configured as
    // "null".
    return catalogName;
  }

  //////////////////////////////////////////////////////////////////
  // Method:      DatabaseManager.getDatabaseURL()
  // Description: A convenience method that can be used to get the
  //              configured database URL.
  //////////////////////////////////////////////////////////////////
  public static String getDatabaseURL()
  {
    // Null until the config has been processed by some other call.
    return url;
  }

}
