/*
 * Keeps weather data files on disk for each zip code, for either a client instance (LOCAL) or a
 * server instance (REMOTE). Each constructor reads the storage directories from WeatherConfig.xml
 * and then creates them, so the directory fields must be set before any path is built.
 * configureFileName maps a zip code and file type to a path, and every read, write, expiry check
 * and backup goes through it or through its backup counterpart. getFile returns the stored copy
 * until hasStoredFileExpired says it is too old; it then downloads a new copy with
 * requestAndStoreFile, stores it and counts a hit. storeFile and restoreFileFromBackup tell the
 * WeatherController about new or restored forecast, alert and radar data through events.
 */
package org.drarimex.common.weather;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.appserver.service.weatherservice.WeatherDataServer;
import org.drarimex.client.app.weather.WeatherController;
import org.drarimex.client.app.weather.event.WeatherNewAlertEvent;
import org.drarimex.client.app.weather.event.WeatherNewForecastEvent;
import org.drarimex.client.app.weather.event.WeatherNewRadarEvent;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * Instances are built for one side only. The client constructor sets weatherController, which the
 * event-firing methods use. The server constructor sets weatherDataServer, which getFile uses for
 * hit counting.
 */
public class WeatherFileManipulator implements Serializable {

    /**
     * File-type keys. configureFileName and configureBackupFileName use them to choose the
     * directory, the base name and the extension, and getFile accepts only the seven data types
     * RADAR, RADAR_MAP, RADAR_ALERT, ALERT, ALERT_MAP, ALERT_KEY and FORECAST.
     */
    public static final String RADAR = "radar";
    public static final String RADAR_MAP = "radarmap";
    public static final String RADAR_ALERT = "radaralert";
    public static final String ALERT = "alert";
    public static final String ALERT_MAP = "alertmap";
    public static final String ALERT_KEY = "alertkey";
    public static final String FORECAST = "forecast";
    /**
     * Types from here down to XSLT_FILE are kept directly in the HTML directory rather than under
     * a zip code directory.
     */
    public static final String HTML_FORECAST = "htmlforecast";
    public static final String HTML_FORECAST_RETREIVE = "htmlretreiveforecast";
    public static final String HTML_FORECAST_NO_DATA = "htmlforecastnodata";
    public static final String HTML_ALERT = "htmlalert";
    public static final String HTML_ALERT_NO_DATA = "htmlalertnodata";
    public static final String HTML_ALERT_RETREIVE = "htmlretreivealert";
    public static final String HTML_RADAR = "htmlradar";
    public static final String HTML_RADAR_NO_DATA = "htmlradarnodata";
    public static final String HTML_RADAR_RETREIVE = "htmlretreiveradar";
    public static final String HTML_REQUEST_ZIP = "htmlrequestzip";
    /**
     * Stored in the HTML directory with the .xsl extension, for example "weather.xsl".
     */
    public static final String XSLT_FILE = "weather";
    public static final String NEW_XSLT_FILE = "newweather";
    /**
     * Only a LOCAL instance sends this type to configDir, where it becomes "WeatherConfig.xml"; on
     * a REMOTE instance it goes to serverHomeDir.
     */
    public static final String WEATHER_CONFIG_FILE = "WeatherConfig";

    // some constants describign file storage format and naming
    // "file" refers to the file extension that is appeneded to the file name
    public final String FORECAST_FILE_FORMAT = ".xml";
    public final String HTML_FILE_FORMAT = ".html";
    public final String ALERT_FILE_FORMAT = ".xml";
    public final String CONFIG_FILE_FORMAT = ".xml";
    public final String ALERT_IMAGE_FORMAT = ".gif";
    public final String RADAR_FILE_FORMAT = ".xml";
    public final String RADAR_IMAGE_FORMAT = ".gif";
    public final String XSLT_FILE_FORMAT = ".xsl";

    // configuration keys for setting up the weather system
    // the following key refers to where the client stores the files
    // in its local file system
    private final String LOCAL_WEATHER_STORE_LOCATION = "localweatherstore";
    /**
     * Configuration key for the client directory that holds HTML and XSLT files and their shared
     * backup directory.
     */
    private final String LOCAL_WEATHER_HTML_STORE_LOCATION = "htmlstore";
    // This is where all the weather files are stored on the remote file system
    private final String REMOTE_WEATHER_STORE_LOCATION = "remoteweatherstore";
    // this location is where the configuation files for the weather system are stores
    private final String CONFIG_FILE_LOCATION = "configlocation";
    // Here is defined the base directories for where the files will be written on the
    // local file file system
    private String clientHomeDir = null;
    // this stores where the remote file system keep all its stored data files
    private String serverHomeDir = null;
    // this directory is used to hold the HTML and XSLT files
    private String clientHTMLDir = null;
    // this directory hold all the weather configuration files for this application
    private String configDir = null;

    // Two constants describing if there is a
    // local fiel system instance of this class or a
    // remote file system instance
    public static final String LOCAL = "local";
    public static final String REMOTE = "remote";
    /**
     * Either LOCAL or REMOTE. getStorageLocation and initFileSystem read different directory
     * fields depending on it, and a value matching neither leaves every directory unset.
     */
    private String instanceLocation = "";

    private int EXPIRATION_TIME = 24;

    /**
     * Passed as the status flag of every event this class fires, and used as the default result of
     * initFileSystem.
     */
    private static final boolean STATUS_OK = true;
    private static final boolean STATUS_FAILED = false;
    /**
     * Starts as the result of initFileSystem and is overwritten by every mkdir that
     * configureFileName attempts, so it reflects the most recent directory creation.
     */
    private boolean currentStatus = STATUS_OK;

    /**
     * Shares the "CMIS" logger, so messages from this class appear alongside the rest of that log.
     */
    private Logger logger = Logger.getLogger("CMIS");

    // two objects to which this class has access
    private WeatherController  weatherController = null;
    /**
     * Null on client instances, because only the WeatherDataServer constructor sets it.
     */
    private WeatherDataServer weatherDataServer = null;

    /**
     * Client-side constructor. The storage location must be read before initFileSystem runs,
     * because initFileSystem builds File objects from the directory fields, and a File built from
     * a null path throws NullPointerException.
     */
    public WeatherFileManipulator(String instanceLocation, WeatherController weatherController) {
	this.instanceLocation = instanceLocation;
	this.weatherController = weatherController;
	getStorageLocation();
	currentStatus = initFileSystem();
    }

    /**
     * Server-side constructor. It uses the same two-step setup, but fills only serverHomeDir.
     */
    public WeatherFileManipulator(String instanceLocation, WeatherDataServer weatherDataServer) {
	this.instanceLocation = instanceLocation;
	this.weatherDataServer = weatherDataServer;
	getStorageLocation();
	currentStatus = initFileSystem();
    }

    /**
     * Reads the directory settings from WeatherConfig.xml. Any failure is logged and swallowed, so
     * the affected directory fields stay null.
     */
    private void getStorageLocation() {

	ConfigurationManager cm = new ConfigurationManager();
	Configuration config = null;

	try {
	    config = cm.getConfiguration("WeatherConfig.xml");
	    // A LOCAL instance needs three directories: data files, HTML/XSLT files, and configuration
	    // files.
	    if (instanceLocation.equals(LOCAL)) {
		clientHomeDir = config.getString(LOCAL_WEATHER_STORE_LOCATION);
		clientHTMLDir = config.getString(LOCAL_WEATHER_HTML_STORE_LOCATION);
		configDir = config.getString(CONFIG_FILE_LOCATION);
	    }
	    if (instanceLocation.equals(REMOTE)) {
		serverHomeDir = config.getString(REMOTE_WEATHER_STORE_LOCATION);
	    }
	}
	catch (Exception e) {
	    logger.log(Level.SEVERE, "WeatherFileManipulator-> getStorageLocation " + e.toString());
	}
    }

    /**
     * Synchronized so that two callers cannot run the expiry check and the download for the same
     * file at the same moment. Returns the file's bytes, taken either from disk or freshly from
     * urlAddress.
     */
    public synchronized byte[] getFile(String urlAddress, String zipCode, String fileType) throws WeatherException {
	byte[] fileData = null;

	// Rejects the HTML and XSLT types, since those are never downloaded from a URL.
	if (!fileType.equals(FORECAST) &&
	    !fileType.equals(ALERT) &&
	    !fileType.equals(RADAR) &&
	    !fileType.equals(RADAR_MAP) &&
	    !fileType.equals(RADAR_ALERT) &&
	    !fileType.equals(ALERT_MAP) &&
	    !fileType.equals(ALERT_KEY)) {

	    throw new WeatherException("WeatherfileManipulater.getFile()-> incorrect" +
				       "fileType.  Received: " + fileType);
	}
	// A missing file counts as expired, because File.lastModified returns 0 for it, so the first
	// request for a zip code always downloads. An invalid zip code also counts as expired; it then
	// passes through the download and throws IllegalArgumentException when the file is stored.
	if(hasStoredFileExpired(zipCode, fileType)) {
	    // Only the three base types count hits; RADAR_MAP, RADAR_ALERT, ALERT_MAP and ALERT_KEY
	    // are downloaded and stored without counting.
	    fileData = requestAndStoreFile(urlAddress,zipCode, fileType);
	    // hit counter ids: 1 forecast, 2 alert, 3 radar
	    if (fileType == FORECAST) {
		weatherDataServer.incrementHitCounter(1, zipCode);
	    }
	    else if (fileType == ALERT) {
		weatherDataServer.incrementHitCounter(2, zipCode);
	    }
	    else if (fileType == RADAR) {
		weatherDataServer.incrementHitCounter(3, zipCode);
	    }
	}
	else {
	    // Throws WeatherException if the stored file cannot be opened.
	    fileData = retreiveFileFromStorage(zipCode, fileType);
	}
	return fileData;
    }
    /**
     * this method guarantees that the data returned is from the server and not
     * any local file
     */
    public byte[] getFileWithoutLocalCheck(String urlAddress, String zipCode,
					   String fileType) throws WeatherException {
	byte[] fileData = null;

	// Applies the same seven-type check as getFile. This path is not synchronized and does not
	// touch the hit counter.
	if (!fileType.equals(FORECAST) &&
	    !fileType.equals(ALERT) &&
	    !fileType.equals(RADAR) &&
	    !fileType.equals(RADAR_ALERT) &&
	    !fileType.equals(RADAR_MAP) &&
	    !fileType.equals(ALERT_KEY) &&
	    !fileType.equals(ALERT_MAP)) {

	    throw new WeatherException("WeatherfileManipulater.getFile()-> incorrect" +
				       "fileType.  Received: " + fileType);
	}
	fileData = requestAndStoreFile(urlAddress,zipCode, fileType);
	return fileData;
    }

    /**
     * Downloads the whole resource into memory, stores it under the zip code and type, and returns
     * the stored bytes. Forecasts are converted before storing, so both the caller and the disk
     * copy get the converted form.
     */
    private byte[] requestAndStoreFile(String urlAddress, String zipCode,
				       String fileType) throws WeatherException {
	byte[] fileData = null;
	ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
	byte[] buff = null;
	int byte_=1;

	URL url = null;
	URLConnection urlConn = null;
	BufferedInputStream in = null;
	try {
	    // Any failure while building the URL or opening the connection is reported as "Invalid
	    // zipcode!", even when the cause is a network error.
	    url = new URL(urlAddress);
	    urlConn = url.openConnection();
	    in = new BufferedInputStream(urlConn.getInputStream());
	}
	catch (Exception e) {
	    byte_ = 0;
	    logger.log(Level.SEVERE, "WeatherFileManip-> requestAndStoreFile " + e.toString());
	    throw new WeatherException("Invalid zipcode! " + e.toString());
	}
	try {
	    // Reads in chunks of 10000 bytes until read returns -1; bytesOut grows to fit the whole
	    // response.
	    buff = new byte[10000];
	    while ( (byte_ = in.read(buff)) != -1) {
		bytesOut.write(buff,0,byte_);
	    }
	}
	catch (Exception e) {
	    logger.log(Level.SEVERE, "WeatherFileManip-> requestAndStore" + e.toString());
	    throw new WeatherException(e.toString());
	}
	try {
	    in.close();
	    bytesOut.close();
	}
	catch (Exception e) {
	    logger.log(Level.SEVERE, "WeatherFileManip-> requestAndStore " + e.toString());
	    throw new WeatherException(e.toString());
	}
	// Only FORECAST data is passed through WeatherCommonXMLParser; images and alert or radar XML
	// are stored exactly as received.
	if (fileType.equals(FORECAST)) {
	    fileData = WeatherCommonXMLParser.convertToStandardXMLFormat(zipCode,
									 bytesOut.toByteArray() );
	}
	else {
	    fileData = bytesOut.toByteArray();
	}
	// The three-argument storeFile fires no event and leaves the file's timestamp at the write
	// time, which restarts the expiry clock.
	storeFile(fileData, zipCode, fileType);
	return fileData;
    }

    private void deleteFile() {

	File file = new File("c://forecast" + FORECAST_FILE_FORMAT);
	file.canRead();
    }



    /**
     * Checks for the backup file's path, for example "<clientHomeDir>12345/backup///forecast.xml",
     * where java.io.File collapses the repeated slashes.
     */
    public boolean backupExists(String zipCode, String fileType) {
	String backupDirName = configureBackupDirName(zipCode, fileType);
	String backupFileName = configureBackupFileName(backupDirName,
							fileType, zipCode);

	File backupDirectory = new File (backupFileName);
	return backupDirectory.exists();
    }
    /**
     * determines where the backup directory for the given file type is located
     */
    private String configureBackupDirName(String zipCode, String fileType) {
	// The zip code is checked first, so a zip code containing a path separator, ".", or ".."
	// throws IllegalArgumentException before any path is built.
	checkZipCode(zipCode);
	String backupDirectoryName = "";

	if (fileType != HTML_FORECAST &&
	    fileType != HTML_ALERT &&
	    fileType != HTML_RADAR &&
	    fileType != HTML_ALERT_NO_DATA &&
	    fileType != HTML_RADAR_NO_DATA &&
	    fileType != HTML_FORECAST_RETREIVE &&
	    fileType != HTML_ALERT_RETREIVE &&
	    fileType != HTML_RADAR_RETREIVE &&
	    fileType != HTML_REQUEST_ZIP &&
	    fileType != XSLT_FILE &&
	    fileType != NEW_XSLT_FILE &&
	    fileType != HTML_FORECAST_NO_DATA) {
	    // Data files are backed up per zip code, under "<clientHomeDir><zip>/backup/". HTML and
	    // XSLT types share the single directory "<clientHTMLDir>backup/".
	    backupDirectoryName = clientHomeDir + zipCode + "/" + "backup" + "/";
	}
	else {
	    backupDirectoryName = clientHTMLDir + "backup" + "/";
	}
	return backupDirectoryName;
    }
    /**
     * Builds the backup file name with the same per-type rules configureFileName uses, but without
     * creating directories. A type not listed returns only the directory name.
     */
    private String configureBackupFileName(String backupDirectoryName,
					   String fileType,
					   String zipCode) {

	String backupReturnFileName = backupDirectoryName;
	
	if (fileType == FORECAST) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + FORECAST_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST_RETREIVE) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST_NO_DATA) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == ALERT) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + ALERT_FILE_FORMAT;
	}
	else if (fileType == ALERT_KEY) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + ALERT_IMAGE_FORMAT;
	}
	else  if (fileType == ALERT_MAP) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + ALERT_IMAGE_FORMAT;
	}
	else if (fileType == HTML_ALERT) {
	    // The HTML alert and radar pages include the zip code in the file name, for example
	    // "htmlalert12345.html"; the other HTML pages have one file for all zip codes.
	    backupReturnFileName = backupReturnFileName + fileType + zipCode + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_ALERT_RETREIVE) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_ALERT_NO_DATA) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == RADAR) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + RADAR_FILE_FORMAT;
	}
	else if (fileType == RADAR_MAP) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + RADAR_IMAGE_FORMAT;
	}
	else if (fileType == RADAR_ALERT) {
	    backupReturnFileName = backupReturnFileName + "//" + fileType + RADAR_IMAGE_FORMAT;
	}
	else if (fileType == HTML_RADAR_RETREIVE) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_RADAR) {
	    backupReturnFileName = backupReturnFileName + fileType + zipCode + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_RADAR_NO_DATA) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_REQUEST_ZIP) {
	    backupReturnFileName = backupReturnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == XSLT_FILE) {
	    backupReturnFileName = backupReturnFileName + fileType + XSLT_FILE_FORMAT;
	}
	else if (fileType == NEW_XSLT_FILE) {
	    backupReturnFileName = backupReturnFileName + fileType + XSLT_FILE_FORMAT;
	}
	
	return backupReturnFileName;
    }

    /**
     * Returns the full path for a zip code and file type, creating the zip code directory when the
     * type needs one. Example on a LOCAL instance with zip 12345: FORECAST gives
     * "<clientHomeDir>//12345//forecast.xml", and HTML_FORECAST gives
     * "<clientHTMLDir>htmlforecast.html".
     */
    public String configureFileName(String zipCode, String fileType) {

	checkZipCode(zipCode);
	//build the base directory name
	String returnFileName = "";

	// A REMOTE instance keeps every type, HTML types included, under serverHomeDir.
	if (instanceLocation == LOCAL) {
	    if (fileType == HTML_FORECAST ||
		fileType == HTML_ALERT ||
		fileType == HTML_RADAR ||
		fileType == HTML_ALERT_NO_DATA ||
		fileType == HTML_RADAR_NO_DATA ||
		fileType == HTML_FORECAST_RETREIVE ||
		fileType == HTML_ALERT_RETREIVE ||
		fileType == HTML_RADAR_RETREIVE ||
		fileType == HTML_REQUEST_ZIP ||
		fileType == XSLT_FILE ||
		fileType == NEW_XSLT_FILE ||
		fileType == HTML_FORECAST_NO_DATA) {
		returnFileName = clientHTMLDir;
	    }
	    else {
		returnFileName = clientHomeDir;
	    }
	    // This check runs after the HTML test, so the configuration file goes to configDir instead
	    // of clientHomeDir.
	    if (fileType == WEATHER_CONFIG_FILE) {
		returnFileName = configDir;
	    }
	}
	else {
	    returnFileName = serverHomeDir;
	}

	// this is if the files being accessed are HTML files that located strictly
	// under the main "htmlstore" directory and not under any zip code directory
	if (fileType.equals(HTML_FORECAST) ||
	    fileType.equals(HTML_ALERT) ||
	    fileType.equals(HTML_RADAR) ||
	    fileType.equals(HTML_RADAR_NO_DATA) ||
	    fileType.equals(HTML_ALERT_NO_DATA) ||
	    fileType.equals(HTML_FORECAST_RETREIVE) ||
	    fileType.equals(HTML_ALERT_RETREIVE) ||
	    fileType.equals(HTML_RADAR_RETREIVE) ||
	    fileType.equals(HTML_REQUEST_ZIP) ||
	    fileType.equals(XSLT_FILE) ||
	    fileType.equals(NEW_XSLT_FILE) ||
	    fileType.equals(HTML_FORECAST_NO_DATA) ||
	    fileType.equals(WEATHER_CONFIG_FILE)) {
	}
	else {
	    // Every type outside the HTML, XSLT and config group gets its own zip code subdirectory,
	    // and this applies to unknown types as well.
	    returnFileName = returnFileName +  "//" + zipCode;
	    File file = new File(returnFileName);
	    if (!file.isDirectory()) {
		// mkdir creates only the last directory level, so the parent directory must already exist,
		// as initFileSystem ensures. The result is stored in currentStatus.
		currentStatus = file.mkdir();
	    }
	}
	// now configure the file type
	if (fileType == FORECAST) {
	    // Data types are joined with "//", while HTML types are appended directly. This means the
	    // HTML directory setting must end in a separator for the names to land inside it.
	    returnFileName = returnFileName + "//" + fileType + FORECAST_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST_RETREIVE) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_FORECAST_NO_DATA) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == ALERT) {
	    returnFileName = returnFileName + "//" + fileType + ALERT_FILE_FORMAT;
	}
	else if (fileType == ALERT_KEY) {
	    returnFileName = returnFileName + "//" + fileType + ALERT_IMAGE_FORMAT;
	}
	else  if (fileType == ALERT_MAP) {
	    returnFileName = returnFileName + "//" + fileType + ALERT_IMAGE_FORMAT;
	}
	else if (fileType == HTML_ALERT) {
	    returnFileName = returnFileName + fileType + zipCode + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_ALERT_RETREIVE) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_ALERT_NO_DATA) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == RADAR) {
	    returnFileName = returnFileName + "//" + fileType + RADAR_FILE_FORMAT;
	}
	else if (fileType == RADAR_MAP) {
	    returnFileName = returnFileName + "//" + fileType + RADAR_IMAGE_FORMAT;
	}
	else if (fileType == RADAR_ALERT) {
	    returnFileName = returnFileName + "//" + fileType + RADAR_IMAGE_FORMAT;
	}
	else if (fileType == HTML_RADAR_RETREIVE) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_RADAR) {
	    returnFileName = returnFileName + fileType + zipCode + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_RADAR_NO_DATA) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == HTML_REQUEST_ZIP) {
	    returnFileName = returnFileName + fileType + HTML_FILE_FORMAT;
	}
	else if (fileType == XSLT_FILE) {
	    returnFileName = returnFileName + fileType + XSLT_FILE_FORMAT;
	}
	else if (fileType == NEW_XSLT_FILE) {
	    returnFileName = returnFileName + fileType + XSLT_FILE_FORMAT;
	}
	else if (fileType == WEATHER_CONFIG_FILE) {
	    returnFileName = returnFileName + fileType + CONFIG_FILE_FORMAT;
	}
	// For a type not listed, the result is just the directory, for example
	// "<clientHomeDir>//12345".
	return returnFileName;
    }

    /**
     * Reads the whole stored file into memory. A missing file is logged and turned into a
     * WeatherException.
     */
    public byte[] retreiveFileFromStorage(String zipCode, String fileType) throws WeatherException {

	ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
	File file = new File(configureFileName(zipCode, fileType));
	FileInputStream fileInputStream = null;

	try {
	    fileInputStream = new FileInputStream(file);
	}
	catch(FileNotFoundException e) {

	    logger.log(Level.SEVERE, "WeatherFileManip-> retrieveFileFromStorage " +
			       e.toString());
	    throw new WeatherException(e.toString());
	}
	// read in the files
	try {
	    // Reads one byte at a time while available() reports remaining bytes. For a local file
	    // that count is the bytes left, so the loop ends at end of file.
	    while (fileInputStream.available() != 0) {
		bytesOut.write(fileInputStream.read());
	    }
	}
	catch(Exception e) {
	    try {
		fileInputStream.close();
	    }
	    catch(Exception excep) {
		// ignore this error since the file can not be closed
	    }
	    throw new WeatherException(e.toString());
	}
	try {
	    fileInputStream.close();
	}
	catch(IOException e) {
	    // the data has already been read
	}
	// Stream-closing failures are ignored, because by this point the bytes are already in
	// bytesOut.
	return bytesOut.toByteArray();
    }
    /**
     * this is a general mthod for the clients to be able to get an old set of data
     * from the local file system and to notify the controller that backup data
     * is available.
     *@parameter extraParam passed on with the alert and radar events
     */
    public void restoreFileFromBackup(String zipCode, String fileType, String extraParam) {

	// The backup source and the live target are built from the same zip code and type, so the
	// restore copies the file back into the location that configureFileName points to.
	String backupDirName = configureBackupDirName(zipCode, fileType);
	String backupFileName = "";
	backupFileName = configureBackupFileName(backupDirName, fileType, zipCode);

	String fileToBeReplacedName = configureFileName(zipCode, fileType);

	FileInputStream backupFileInputStream = null;
	File backupFile = new File(backupFileName);

	FileOutputStream fileToBeReplacedOutputStream = null;
	File fileToBeReplaced = new File(fileToBeReplacedName);

	// With no backup, nothing is copied, but the event below is still fired.
	if (backupFile.exists()) {
	    long lastModified = backupFile.lastModified();

	    try {
		backupFileInputStream = new FileInputStream(backupFile);
		fileToBeReplacedOutputStream = new FileOutputStream(fileToBeReplaced);

		byte[] buff = null;
		int byte_ = 1;
		buff = new byte[1000];

		while ( (byte_ = backupFileInputStream.read(buff)) != -1) {
		    fileToBeReplacedOutputStream.write(buff,0,byte_);
		}
		// Gives the restored file the backup's modification time, so hasStoredFileExpired measures
		// the age of the backed-up data rather than the time of the restore.
		fileToBeReplaced.setLastModified(lastModified);

		backupFileInputStream.close();
		fileToBeReplacedOutputStream.close();
	    }
	    catch(FileNotFoundException e) {
		logger.log(Level.SEVERE, "Unable find file for restore: " + e. toString());
	    }
	    catch(IOException e) {
		logger.log(Level.SEVERE, "Unable to restore file: " + e.toString());
	    }
	}
	// now tell the weather system that there are some weather files that has been
	// located. The small catch here is that it is a backup.
	if (fileType.equals(FORECAST)) {
	    // Every event here is marked as backup data. ALERT and RADAR fire nothing, while
	    // ALERT_MAP/ALERT_KEY and RADAR_MAP/RADAR_ALERT fire alert and radar events that carry
	    // extraParam. These calls need a client instance with a weatherController.
	    WeatherNewForecastEvent forecastEvent = new WeatherNewForecastEvent(zipCode, STATUS_OK);
	    forecastEvent.setIsBackupData(true);
	    weatherController.fireNewForecastData(forecastEvent);
	}
	else if (fileType.equals(ALERT_MAP) || fileType.equals(ALERT_KEY)) {
	    WeatherNewAlertEvent newAlertEvent = new WeatherNewAlertEvent(zipCode,
									  STATUS_OK, extraParam);
	    newAlertEvent.setIsBackupData(true);
	    weatherController.fireNewAlertData(newAlertEvent);
	}
	else if (fileType.equals(RADAR_MAP) || fileType.equals(RADAR_ALERT)) {
	    WeatherNewRadarEvent newRadarEvent = new WeatherNewRadarEvent(zipCode,
									  STATUS_OK, extraParam);
	    newRadarEvent.setIsBackupData(true);
	    weatherController.fireNewRadarData(newRadarEvent);
	}
    }
    /**
     * This function re writes a fiel from the local filesystem into the backup tree
     * involved.
     */
    public void backupCurrentFile(String fileToBeReplacedName, String zipCode, String fileType) {
	// get the names of the directories that need to be locate for the system
	String backupDirName = configureBackupDirName(zipCode, fileType);
	// now get the file name of where to backup to
	String backupFileName = configureBackupFileName(backupDirName,
							fileType, zipCode);
	// The names are reversed relative to restoreFileFromBackup. Here backupFile is the live source
	// file, and fileToBeReplaced is the backup target.
	FileInputStream backupFileInputStream = null;
	File backupFile = new File (fileToBeReplacedName);

	FileOutputStream fileToBeReplacedOutputStream = null;
	File fileToBeReplaced = new File(backupFileName);


	// Copies only when the live file exists, so a missing file leaves any older backup untouched.
	if (backupFile.exists()) {
	    try {

// ensure the directory exits for the backup file to be written to
		File backupDirectory = new File(backupDirName);
		if (!backupDirectory.exists()) {
		    // Creates a single directory level. For data types this is "<zip>/backup", whose zip
		    // code directory configureFileName has already created.
		    backupDirectory.mkdir();
		}
		backupFileInputStream = new FileInputStream(backupFile);
		fileToBeReplacedOutputStream = new FileOutputStream(fileToBeReplaced);

		byte[] buff = null;
		int byte_ = 1;
		buff = new byte[1000];

		while ( (byte_ = backupFileInputStream.read(buff)) != -1) {
		    fileToBeReplacedOutputStream.write(buff,0,byte_);
		}
	    }
	    catch(FileNotFoundException e) {
		System.out.println("ERROR can't find file: " + e);
	    }
	    catch(IOException e) {
		System.out.println("ERROR IO: " + e);
	    }
	    // now close the streams that were opened
	    try {
		// Each stream is closed only if it was opened, because an open failure leaves the later
		// stream null.
		if (backupFileInputStream != null)
		    backupFileInputStream.close();
		if (fileToBeReplacedOutputStream != null)
		    fileToBeReplacedOutputStream.close();
	    }
	    catch(IOException e) {
		logger.log(Level.WARNING, "Unable to close streams: " + e.toString());
	    }
	}
    }

    /**
     * Writes bytes to the path from configureFileName and stamps the file with timeStamp, so that
     * later expiry checks measure from that time. Returns the path written. When requiresEvent is
     * set, it fires a forecast, radar or alert event for the matching types, and those events need
     * a client instance.
     */
    public String storeFile(byte[] bytes, String zipCode, String fileType, long timeStamp, boolean requiresEvent, String addtnlParam) throws WeatherException {
	String filename = configureFileName(zipCode, fileType);
	ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
	FileOutputStream out = null;
	File file = null;

	try {
	    file = new File(filename);
	    out = new FileOutputStream(file);
	}
	catch (FileNotFoundException e) {
	    throw new WeatherException(e.toString());
	}
	try {
	    //nothing but a plain copy...no reason to re-create objects
	    byte[] buff = null;
	    int byte_ = 1;
	    buff = new byte[10000];
	    while ( (byte_ = bytesIn.read(buff)) != -1) {
		out.write(buff,0,byte_);
	    }
	}
	catch (Exception e) {
	    throw new WeatherException(e.toString());
	}
	// now set the date time stamp
	file.setLastModified(timeStamp);
	try {
	    bytesIn.close();
	    out.flush();
	    out.close();
	}
	catch (IOException e) {}

	// Only FORECAST, RADAR_ALERT, RADAR_MAP, ALERT_MAP and ALERT_KEY produce events, and the radar
	// and alert events carry addtnlParam; the other types are stored silently.
	if (requiresEvent) {
	    if (fileType.equals(FORECAST)) {
		WeatherNewForecastEvent forecastEvent = new WeatherNewForecastEvent(zipCode, STATUS_OK);
		weatherController.fireNewForecastData(forecastEvent);
	    }
	    else if (fileType.equals(RADAR_ALERT)) {
		WeatherNewRadarEvent radarEvent = new WeatherNewRadarEvent(zipCode,
									   STATUS_OK, addtnlParam);
		weatherController.fireNewRadarData(radarEvent);
	    }
	    else if (fileType.equals(RADAR_MAP)) {
		WeatherNewRadarEvent radarEvent = new WeatherNewRadarEvent(zipCode,
									   STATUS_OK, addtnlParam);
		weatherController.fireNewRadarData(radarEvent);
	    }
	    else if (fileType.equals(ALERT_MAP)) {
		WeatherNewAlertEvent alertEvent = new WeatherNewAlertEvent(zipCode,
									   STATUS_OK, addtnlParam);
		weatherController.fireNewAlertData(alertEvent);
	    }
	    else if(fileType.equals(ALERT_KEY)) {
		WeatherNewAlertEvent alertEvent = new WeatherNewAlertEvent(zipCode,
									   STATUS_OK, addtnlParam);
		weatherController.fireNewAlertData(alertEvent);
	    }
	}
	return filename;
    }

    /**
     * Copies the bytes in chunks of 10000. It sets no timestamp and fires no event, so the file's
     * modification time is the moment of writing. Returns the path written.
     */
    public String storeFile(byte[] bytes, String zipCode, String fileType) throws WeatherException {
	String filename = configureFileName(zipCode, fileType);
	ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
	FileOutputStream out = null;

	try {
	    File file = new File(filename);
	    out = new FileOutputStream(file);
	}
	catch (FileNotFoundException e) {
	    throw new WeatherException(e.toString());
	}
	try {
	    byte[] buff = null;
	    int byte_ = 1;
	    buff = new byte[10000];
	    while ( (byte_ = bytesIn.read(buff)) != -1) {
		out.write(buff,0,byte_);
	    }
	}
	catch (Exception e) {
	    throw new WeatherException(e.toString());
	}
	try {
	    out.flush();
	    out.close();
	}
	catch (IOException e) {}
	return filename;
    }

    /**
     * Returns true when the stored file's age, counted from the start of the hour in which it was
     * modified, exceeds the configured interval for its type.
     */
    public boolean hasStoredFileExpired(String zipCode, String fileType) {
	boolean fileHasExpired = false;
	File file = null;
	long lastModified = 0;
	// the configured amount of time to wait before expiring a file
	long dataInterval = getExpirationTime(fileType);

	// configureFileName throws IllegalArgumentException for a bad zip code; that leaves file null,
	// and the else branch treats it as expired.
	try {
	    file = new File(configureFileName(zipCode, fileType));
	}
	catch (Exception e) {
	    fileHasExpired = true;
	}

	if (file != null) {
	    // Returns 0 when the file does not exist, which makes the elapsed time very large, so a
	    // missing file always counts as expired.
	    lastModified = file.lastModified();
	    Calendar fileModTime = Calendar.getInstance();
	    fileModTime.setTime(new Date(lastModified));
	    Calendar currentTime = Calendar.getInstance();

	    // Rounds the modification time down to the hour, leaving milliseconds unchanged. With an
	    // interval of 3600000, a file written at 10:47:30 counts from 10:00:00, so it is still
	    // fresh at 10:55 (55 minutes) but expired at 11:05 (65 minutes).
	    fileModTime.set(Calendar.MINUTE, 0);
	    fileModTime.set(Calendar.SECOND, 0);

	    long millisecs = currentTime.getTime().getTime() - fileModTime.getTime().getTime();
	    // For types with no configured interval, dataInterval is -1. Any elapsed time of zero or
	    // more then exceeds it, so those types always count as expired.
	    if (millisecs > dataInterval) {
		fileHasExpired = true;
	    }
	}
	else {
	    // the file name could not be built, so the data has to be fetched again
	    fileHasExpired = true;
	}
	return fileHasExpired;
    }
    /**
     * Reads the expiration time for the given file type from the weather
     * configuration file; -1 for file types without one.
     */
    private long getExpirationTime(String fileType) {
	// Each call re-reads the configuration file through getConfigValue.
	long milliseconds = -1l;

	if (fileType.equals(FORECAST)) {
	    // The configured value must be a whole number of milliseconds. An empty or non-numeric
	    // value makes the Long constructor throw NumberFormatException, which propagates out of
	    // hasStoredFileExpired.
	    milliseconds = new Long(getConfigValue("forecastexpiretime")).longValue();
	}
	else if (fileType.equals(RADAR) || fileType.equals(RADAR_MAP) || fileType.equals(RADAR_ALERT)) {
	    milliseconds = new Long(getConfigValue("radarexpiretime")).longValue();
	}
	else if (fileType.equals(ALERT) || fileType.equals(ALERT_MAP) || fileType.equals(ALERT_KEY)) {
	    milliseconds = new Long(getConfigValue("alertexpiretime")).longValue();
	}
	return milliseconds;
    }
    /**
     * small method to print out a description of the given time.
     */
    private void printTrime(long epochTime) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(new Date (epochTime));
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH);
	int day = cal.get(Calendar.DAY_OF_MONTH);
	int hour = cal.get(Calendar.HOUR_OF_DAY);
	int min = cal.get(Calendar.MINUTE);
	int sec = cal.get(Calendar.SECOND);
	int millisec = cal.get(Calendar.MILLISECOND);

	System.out.println(year + "-" + month + "-" + day + "-" +
			   hour + "-" + min + "-" + sec + "-" + millisec);
    }

    /**
     * Creates the storage directories for this instance if they are missing.
     */
    private boolean initFileSystem() {
	// Runs from the constructors, after getStorageLocation has set the directory fields that this
	// method reads.
	boolean status = STATUS_OK;

	// A LOCAL instance needs both the data directory and the HTML directory. mkdirs also creates
	// any missing parent directories.
	if (instanceLocation == LOCAL) {
	    // first make sure there are some default directories
	    File file = new File(clientHomeDir);
	    if (!file.isDirectory()) {
		status = file.mkdirs();
	    }
	    // now make sure the client has an HTML directory
	    File clientHtmlDir = new File(clientHTMLDir);
	    if (!clientHtmlDir.isDirectory()) {
		// The status is overwritten by the last mkdirs attempted. If the data directory fails but
		// the HTML directory succeeds, the method still reports success.
		status = clientHtmlDir.mkdirs();
	    }
	}
	else {
	    // server storage directory
	    File file = new File(serverHomeDir);
	    if (!file.isDirectory()) {
		status = file.mkdirs();
	    }
	}
	return status;
    }


    /**
     * Reflects the last directory creation, from either construction or configureFileName. It does
     * not report read or write errors, which are thrown as exceptions instead.
     */
    public boolean getCurrentStatus() {
	return currentStatus;
    }

    /**
     * A zip code is used as a single directory or file name component.
     */
    private static void checkZipCode(String zipCode) {
	// Rejects any value that is not a single path component. For example, "a/b" has the name "b"
	// and is rejected, "." and ".." are rejected, and "12345" passes. A null zip code passes this
	// check.
	if (zipCode != null &&
	    (!new File(zipCode).getName().equals(zipCode) ||
	     zipCode.equals(".") || zipCode.equals(".."))) {
	    throw new IllegalArgumentException("Invalid zipcode: " + zipCode);
	}
    }

    /**
     * Returns the path's modification time in milliseconds, or 0 when the file does not exist.
     * Failures, including an invalid zip code, are turned into a WeatherException.
     */
    public Long getLastModified(String zipCode, String fileType) throws WeatherException{
	File file = null;
	try {
	    file = new File(configureFileName(zipCode, fileType));
	    return new Long(file.lastModified());
	}
	catch (Exception e) {
	    throw new WeatherException(e.toString());
	}
    }
    /**
     * Reads a value from the weather configuration file.
     */
    private String getConfigValue(String param) {
	ConfigurationManager manager = null;
	Configuration config = null;
	// Returns an empty string when the configuration cannot be read. Callers that parse the value
	// as a number then fail.
	String propValue = "";
	String configFile = "WeatherConfig.xml";

	try {
	    manager = new ConfigurationManager();
	    // The configuration is loaded again on every call, so changes to WeatherConfig.xml take
	    // effect on the next expiry check.
	    config = manager.getConfiguration(configFile);
	    propValue = config.getString(param);
	}
	catch (Exception e) {
	    logger.log(Level.SEVERE, "WeatherXMLParser->getConfigValue() Unable to retreive data from weather config file!!!");
	}
	return propValue;
    }
}
