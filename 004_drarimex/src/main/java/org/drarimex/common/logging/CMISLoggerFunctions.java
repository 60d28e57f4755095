package org.drarimex.common.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * A project wide wrapper for the Java logging functionality
 */

public class CMISLoggerFunctions {

  /*
   * The "logger" name for the system
   */

  public static final String CMIS_LOG_NAME = "CMIS";

  /*
   * Internal sync flag
   */

  private static boolean loggerInitialized = false;

  /*
   * Sets up the CMIS logger once; later calls do nothing
   */

  public static synchronized void establishCMISLogger() {
    // The flag is set before setup runs, so a setup that throws part-way is never retried.
    if (loggerInitialized) {
      return;
    } // if
    loggerInitialized = true;

    /*
     * Attempt to load LoggerConfig.xml; if we can't, fall back to
     * the defaults below.
     */

    Configuration config;
    try {
      config = ConfigurationManager.getConfiguration("LoggerConfig.xml");
      // Keys below are read under this prefix, e.g. "logger/level".
      config.setKeyPrefix("logger" + "/");
    } catch (ConfigurationException ex) {
      config = null;
    } // try


    /*
     * Defaults
     */

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d HH.mm.ss");

    boolean bDumpClassName = true;
    boolean bDumpMethodName = true;
    boolean bFullClassName = false;
    boolean bEchoToConsole = true;
    boolean bStealStrayOutput = true;
    String strLogLevel = "CONFIG";
    // The pattern uses dots in the time and an unpadded day number.
    String strLogFilename = "DMIS " + sdf.format(new Date()) + ".log";

    /*
     * Read from configuration
     */
    if (config != null) {
      bDumpClassName = config.getBooleanDef("dumpclass", true);
      bDumpMethodName = config.getBooleanDef("dumpmethod", true);
      bFullClassName = config.getBooleanDef("fullclassname", false);
      bEchoToConsole = config.getBooleanDef("echotoconsole", true);
      bStealStrayOutput = config.getBooleanDef("capturestrayoutput", true);
      config.getBooleanDef("synchronous", false);
      strLogLevel = config.getStringDef("level", "CONFIG");

      // Cascading defaults ...
      if (config.exists("logfile")) {
		// A configured logfile replaces the default, and %ts% takes the start timestamp. A null
		// value means no file handler is added.
		strLogFilename = config.getStringDef("logfile",null);
		if (strLogFilename != null) {
		  // Allow this node to have the timestamp parametised
		  strLogFilename = Utilities.replaceSubText(strLogFilename, "%ts%", sdf.format(new Date()));
		} // if
      } // if


    } // if

    /*
     * Adjust logging thresholds
     */
    Logger logger = Logger.getLogger(CMIS_LOG_NAME);
    // Level.parse throws IllegalArgumentException for an unknown name; the default level is used
    // then.
    Level levelConfigured;
    try {
      levelConfigured = Level.parse(strLogLevel.toUpperCase());
    } catch (IllegalArgumentException ex) {
      levelConfigured = Level.CONFIG;
    } // try

    try {

      // Handlers, formatter config
      logger.setUseParentHandlers(false);
      // The logger passes everything; the handler levels do the filtering. Parent handlers are off
      // so the root console handler does not print records twice.
      logger.setLevel(Level.FINEST);
      CMISLogFormatter formatter = new CMISLogFormatter();
      formatter.setDumpClassName(bDumpClassName);
      formatter.setDumpMethodName(bDumpMethodName);
      formatter.setFullClassName(bFullClassName);

      // ... for console
      if (bEchoToConsole) {
        // The console handler picks up System.err here, before stderr is redirected below.
        // Creating it afterwards would feed console output back into the logger.
        ConsoleHandler console = new ConsoleHandler();
        console.setLevel(levelConfigured);
        console.setFormatter(formatter);
        logger.addHandler(console);
      } // if (bEchoToConsole)

      // ... for off-stream output from libraries
      if (bStealStrayOutput) {

        // Keep old
        PrintStream psoutOld = System.out;
        PrintStream pserrOld = System.err;

        OutputStreamInterceptor osiOut =
            new OutputStreamInterceptor(logger, Level.INFO);
        OutputStreamInterceptor osiErr =
            new OutputStreamInterceptor(logger, Level.INFO);
        // Both streams log at INFO, so stdout and stderr text cannot be told apart by level.
        System.setOut(new PrintStream(osiOut));
        System.setErr(new PrintStream(osiErr));

      } // if (bStealStrayOutput)

      // ... for file
      if (strLogFilename != null) {
        try {

          // Delete file from a previous run, if it exists
          File flogfile = new File(strLogFilename);
          // The directory is created only when the file is absent; an existing file is deleted
          // first.
          if (flogfile.exists()) {
            flogfile.delete();
          } else {
            File flogpath = flogfile.getParentFile();
            if (flogpath != null) {
              flogpath.mkdirs();
            } // if (path != null)
          } // if (flogfile.exists())

          // Output to user and setup handler
          System.out.println("Log file is '" +
                             flogfile.getCanonicalPath() + "'");
          FileHandler logFile = new FileHandler(strLogFilename);
          logFile.setLevel(levelConfigured);
          logFile.setFormatter(formatter);
          logger.addHandler(logFile);

        } catch (IOException ioex) {

          // Reported through whatever handlers are already attached.
          logger.severe("Unable to open log file " +
                        strLogFilename);

        } // try
      } // if (strLogFilename != null)

    } catch (AccessControlException ex) {
      // When handler changes are denied, setup stops at the first refused call and keeps what was
      // added so far.
      System.out.println("Using default logger");
    } // try()

  }

  /**
   * Internal class used to intercept output from the O/S layer and route
   * it to the logger
   */
  static class OutputStreamInterceptor extends OutputStream {
    Logger log;
    Level lvl;
    StringBuffer sbText = new StringBuffer(128);
    ByteArrayOutputStream baBytes = new ByteArrayOutputStream(128);

    OutputStreamInterceptor(Logger log, Level lvl) {
      this.log = log;
      this.lvl = lvl;
    }

    /**
     * Bytes are buffered and decoded with the platform charset when a '\n' emits the line, and
     * text without a final newline stays buffered.
     */
    public void write(int i) throws IOException {
      synchronized(this.sbText) {
        if (i == '\n') {
          sbText.append(baBytes.toString());
          log.log(lvl,sbText.toString());
          sbText = new StringBuffer(128);
          baBytes.reset();
        } else {
          baBytes.write(i);
        } // if
      } // synchronized
    } // write()
  } // class OutputStreamInterceptor


}
