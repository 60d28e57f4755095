package org.drarimex.client.service.data;

import com.mckoi.database.control.DBController;
import com.mckoi.database.control.DBSystem;
import com.mckoi.database.control.DefaultDBConfig;
import com.mckoi.database.control.TCPJDBCServer;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.BackgroundService;

/**
 * A class to control a local instance of the database for this CMIS Client. 
 */

public class LocalDataStore implements BackgroundService {
  private static final String config_file_name = "LocalDataStoreConfig.xml";
  private static String data_dir;
  private static String log_dir; 
  private static String conf_file;
  private static String db_name;
  private static final String schema_dir = "db/local";
  private static Configuration configuration;
  /**
   * Set TRUE once start() has started the server and reset to FALSE by shutdown().
   */
  private static volatile Boolean bRunning;
  private static LogManager logManager;
  private static Logger logger;

  static {
 	// A missing or unreadable config is only printed; the directory fields then stay null and
 	// start() passes them on unchanged.
 	try {
  		bRunning = Boolean.FALSE;
  		configuration = ConfigurationManager.getConfiguration(config_file_name);
  		data_dir = configuration.getString("DATA_DIR");
  		log_dir = configuration.getString("LOG_DIR");
  		conf_file = configuration.getString("CONF_FILE");
  		db_name = configuration.getString("DB_NAME");
	}
	catch(Exception e) {
		e.printStackTrace();
	}
    // Kept outside the try so the logger exists even when configuration loading fails.
    logManager = LogManager.getLogManager();
    logger = Logger.getLogger("CMIS");
  }

  public LocalDataStore() {
  }

  /**
   * Start the Mckoi JDBC server instance.
   */
  public static void start() throws Exception {
	synchronized(bRunning) {
		if (bRunning.equals(Boolean.FALSE)) {
			// The flag is set only after the server has started, so if startDatabase or server.start
			// throws, a later start() call retries.

		    DefaultDBConfig config = new DefaultDBConfig();
		    // The Mckoi settings file, e.g. the address and port of the JDBC server
		    if (conf_file != null && new File(conf_file).exists())
		    	config.loadFromFile(new File(conf_file));
			config.setDatabasePath(data_dir);
			config.setLogPath(log_dir);
		    // Makes SQL identifiers match regardless of letter case.
		    config.setIgnoreIdentifierCase(true);
		    //Create the DBSystem, creating the database on first use
		    DBSystem database = DBController.getDefault().databaseExists(config)
		                      ? DBController.getDefault().startDatabase(config)
		                      : createDatabase(config);
		    //Create the server.
		    TCPJDBCServer server = new TCPJDBCServer(database);
		    server.start();
		    bRunning = Boolean.TRUE;
		}
	}
  }

  /**
   * Create the database with the login of the database configuration and apply the schema
   * scripts of db/local in name order; a statement that fails is logged and skipped.
   */
  private static DBSystem createDatabase(DefaultDBConfig config) throws Exception {
	Configuration dbConfig = ConfigurationManager.getConfiguration(DatabaseManager.CONFIG_FILE_NAME);
	String login = dbConfig.getString("database/login");
	String password = dbConfig.getString("database/password");
	DBSystem database = DBController.getDefault().createDatabase(config, login, password);
	logger.info("Created the local database in " + data_dir);

	File[] scripts = new File(schema_dir).listFiles();
	if (scripts == null)
		return database;
	Arrays.sort(scripts);
	Connection con = database.getConnection(login, password);
	Statement stmt = con.createStatement();
	for (int i = 0; i < scripts.length; i++) {
		if (!scripts[i].getName().endsWith(".sql"))
			continue;
		String script = new String(Files.readAllBytes(scripts[i].toPath())).replaceAll("(?m)^\\s*--.*$", "");
		String[] statements = script.split(";");
		for (int j = 0; j < statements.length; j++) {
			if (statements[j].trim().length() == 0)
				continue;
			try {
				stmt.execute(statements[j]);
			}
			catch (SQLException e) {
				logger.warning(scripts[i].getName() + ": " + e.getMessage());
			}
		}
		logger.info("Applied " + scripts[i].getPath() + " to the local database");
	}
	stmt.close();
	con.close();
	return database;
  }

  /**
   * Shutdown the Mckoi JDBC server instance.
   */
  public synchronized static void shutdown() throws Exception {
	// The database is stopped by sending SHUTDOWN over an ordinary JDBC connection; an SQL failure
	// is printed, not thrown.
	Connection con = DatabaseManager.getConnection();
	try {
		Statement stmt = con.createStatement();
		stmt.executeQuery("SHUTDOWN");
		bRunning = Boolean.FALSE;
		stmt.close();
	}
	catch (SQLException e) {
		System.out.println("Unable to shutdown database: " + e.getMessage());
	}

	// Close errors are ignored because the database may already be gone after SHUTDOWN.
	try { con.close(); } catch (SQLException e) { }
  }

  /**
   * Add a shutdown hook that shuts down the database.
   */
  public static void addShutdownHook() {
    // Exceptions are swallowed because nothing can act on them during JVM exit.
    Runtime.getRuntime().addShutdownHook( new Thread() {
      public void run() {
        try {
          shutdown();
        }
        catch (Exception e) {
		}
      }
    });
  }


	/** Shutdown the service 
	*/
	public void stopService() throws Exception {
		// Instance methods delegate to the static ones, so every instance controls the same single
		// server.
		shutdown();
	}

	/** Start the service 
	*/
	public void startService() throws Exception {
		start();
	}

  /**
   * Start the LocalDataStore.
   */
  public static void main(String[] args) {
	LocalDataStore lds = new LocalDataStore();
	try {
		LocalDataStore.start();
		LocalDataStore.start();
	}
	catch (Exception e) { e.printStackTrace(); }
  }
}
