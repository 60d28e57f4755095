/*
 * Holds the incident summary map settings and moves them between memory and an XML file at path.
 * The constructor calls restoreDefaults, so every instance starts with built-in values. load then
 * overwrites them from the Configuration looked up by the file's name, and falls back to
 * restoreDefaults if any lookup or parse throws. save writes the same element names back so that a
 * later load can read them. restoreDefaults, and any load or save that succeeds, ends with
 * writeToLog.
 */
package org.drarimex.common.tie;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.Coordinate;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;

public class TIEIncidentSummaryMapPreferences implements Serializable {
    /**
     * Mode codes for verboseMode and refreshMode: 0 means on and 1 means off. load maps the
     * "on"/"off" text to these codes, and save writes them back as that text.
     */
    public static final int ON = 0;
    public static final int OFF = 1;
    /**
     * Default values. restoreDefaults repeats them as literals rather than reading these
     * constants, so changing a constant here does not change the defaults.
     */
    private static final String PREFERENCES_FILE = "config/TIENationalIncidentMapSettings.xml";
    private static final String CONFIGURATION_FILE = "config/NationalMapServerConfig.xml";
    private static final String SYMBOLSET = "config/SymbolSetConfig.xml";
    private static final long DATA_REFRESH_RATE = 15000000;
    private static final String EXPORT_PATH = "export";
    private static final int MAP_SCALE = 24000000;
    private static final long NOTIFY_LEVEL = 1;
    private static final long INCIDENT_CATEGORY = 1;
    private static final String INCIDENT_ICON = "images/gis/incidenticon.gif";
    private static final String ANGLE_FORMAT = "D\u00B0MM\'SS.ss\"";
    /**
     * File the settings belong to. load uses only its name part to find the Configuration, while
     * save writes to the full path.
     */
    private String path;
    /**
     * Map centre, with X holding longitude and Y holding latitude, as load and save map them. load
     * changes this object in place rather than replacing it, so a caller holding the Coordinate
     * sees the loaded values.
     */
    private Coordinate centroid;
    private int scale;
    private int width;
    private int height;
    /**
     * Holds an ON/OFF code.
     */
    private int verboseMode;
    private String config;
    private String symbolSet;
    private long dataRefreshRate;
    private int refreshMode;
    private String exportPath;
    private long notifyLevel;
    private long incidentCategory;
    private CMISImageIcon icon;
    /**
     * Bounding box in decimal degrees. The defaults of -Double.MAX_VALUE and Double.MAX_VALUE
     * leave every finite coordinate inside it.
     */
    private double minLat;
    private double minLon;
    private double maxLat;
    private double maxLon;
    /**
     * Coordinate display pattern. Both restoreDefaults and load set it to the built-in
     * degrees/minutes/seconds pattern, and save does not write it.
     */
    private String angleFormat;

    /**
     * Every field is filled through restoreDefaults, so the object is usable before load is
     * called. The preferences file is not read here.
     */
    public TIEIncidentSummaryMapPreferences() {
        this.restoreDefaults();
    }

    /**
     * Resets every setting, path included, to built-in values. Both the constructor and a failed
     * load call it, so a custom path set before a failed load is replaced by the default. Only the
     * icon step is guarded: if the image cannot be loaded, the failure is logged and icon keeps
     * its previous value, which is null on a new object.
     */
    public void restoreDefaults() {
        Logger logger = Logger.getLogger("CMIS");
        logger.finest("Restoring default preference values");
        this.setPath("config/TIENationalIncidentMapSettings.xml");
        // Longitude -96.392451 goes to X and latitude 37.426835 goes to Y, with a third value of
        // 0.0.
        this.setCentroid(new Coordinate(-96.392451, 37.426835, 0.0));
        this.setScale(24000000);
        this.setWidth(600);
        this.setHeight(600);
        // By default verbose mode is off (1) and refresh mode is on (0).
        this.setVerboseMode(1);
        this.setConfig("config/NationalMapServerConfig.xml");
        this.setSymbolSet("config/SymbolSetConfig.xml");
        this.setDataRefreshRate(15000000L);
        this.setRefreshMode(0);
        this.setExportPath("export");
        this.setNotifyLevel(1L);
        this.setIncidentCategory(1L);
        this.setMaxLat(Double.MAX_VALUE);
        this.setMaxLon(Double.MAX_VALUE);
        this.setMinLat(-Double.MAX_VALUE);
        this.setMinLon(-Double.MAX_VALUE);
        this.setAngleFormat("D\u00B0MM\'SS.ss\"");
        try {
            this.setIcon( new CMISImageIcon( ImageLoader.loadImage("images/gis/incidenticon.gif") ) );
        }
        catch (Exception e) {
            logger.finest("Error in loading default image resource");
        }
        this.writeToLog();
    }

    /**
     * Reads each setting from the Configuration registered under the file name of path. For the
     * default path that name is "TIENationalIncidentMapSettings.xml", so the directory part plays
     * no role here. Values are applied one at a time. If any lookup or parse throws, the catch
     * calls restoreDefaults, which also discards the values applied before the failure.
     */
    public void load() {
        try {
            Logger.getLogger("CMIS").info("Loading settings from " + this.getPath());
            File file = new File(this.getPath());
            // The centroid is fetched first and then changed in place below, with latitude going
            // to Y and longitude to X.
            Coordinate coordinate = this.getCentroid();
            Configuration configuration = ConfigurationManager.getConfiguration(file.getName());
            this.setConfig(configuration.getString("mapserverconfigfile"));
            this.setSymbolSet(configuration.getString("legendconfigfile"));
            // Double.parseDouble accepts the exponent form that save writes for an unbounded box,
            // such as "1.7976931348623157E308".
            this.setMaxLat(Double.parseDouble(configuration.getString("maxlat")));
            this.setMaxLon(Double.parseDouble(configuration.getString("maxlon")));
            this.setMinLat(Double.parseDouble(configuration.getString("minlat")));
            this.setMinLon(Double.parseDouble(configuration.getString("minlon")));
            coordinate.setY(Double.parseDouble(configuration.getString("latitude")));
            coordinate.setX(Double.parseDouble(configuration.getString("longitude")));
            // Integer.parseInt rejects decimals, so a mapscale of "24000000.0" throws and causes
            // the defaults to be restored.
            this.setScale(Integer.parseInt(configuration.getString("mapscale")));
            this.setHeight(Integer.parseInt(configuration.getString("mapimageheight")));
            this.setWidth(Integer.parseInt(configuration.getString("mapimagewidth")));
            // The export path is read from the defaultimportpath element, the same name save
            // writes it under.
            this.setExportPath(configuration.getString("defaultimportpath"));
            // Modes are stored either as "on"/"off" or as the numeric ON/OFF value
            String string = configuration.getString("verbosemode").toLowerCase();
            // For example, "ON" and "0" give 0 (on), while "off", "1" or any other text gives 1
            // (off).
            if (string.toLowerCase().equals("on") || string.equals(String.valueOf(0))) {
                this.setVerboseMode(0);
            } else {
                this.setVerboseMode(1);
            }
            this.setDataRefreshRate(Long.parseLong(configuration.getString("datarefreshrate")));
            // Refresh mode follows the same text-to-code rule as verbose mode.
            string = configuration.getString("datarefreshmode").toLowerCase();
            if (string.equals("on") || string.equals(String.valueOf(0))) {
                this.setRefreshMode(0);
            } else {
                this.setRefreshMode(1);
            }
            this.setNotifyLevel(Long.parseLong(configuration.getString("notifylevel")));
            this.setIncidentCategory(Long.parseLong(configuration.getString("category")));
            // The icon is built directly from the symbol string, not through ImageLoader as in
            // restoreDefaults.
            this.setIcon(new CMISImageIcon(configuration.getString("symbol")));
            // The angle format is not stored in the file, so every load resets it to the built-in
            // pattern.
            this.setAngleFormat("D\u00B0MM\'SS.ss\"");
            this.writeToLog();
        }
        catch (Exception e) {
            // The failure is logged at INFO and all settings fall back to defaults, so no
            // Exception escapes load.
            Logger.getLogger("CMIS").info("Error in reading settings from file. Using default values");
            this.restoreDefaults();
        }
    }

    /**
     * Overwrites the file at getPath with the current values in the layout load reads, so element
     * names must match the keys used there. Text values are escaped for XML. Any failure is rethrown as an Exception with the original as its cause.
     */
    public void save() throws Exception {
        // Declared outside the try so that the finally block can close it when a write fails
        // partway.
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(this.getPath());
            Logger.getLogger("CMIS").finest("Saving settings to " + file.getCanonicalPath());
            // FileWriter truncates an existing file before any content is written, so a failure
            // partway leaves the file incomplete.
            FileWriter fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            // Holds the current local time for the header comment.
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            bufferedWriter.write("<?xml version=\'1.0\'?> ");
            bufferedWriter.newLine();
            // The timestamp sits in an XML comment and is never read back. MONTH counts from 0.
            bufferedWriter.write("<!--  DATE: " + ((gregorianCalendar.get(Calendar.MONTH) + 1) + "/"));
            bufferedWriter.write(gregorianCalendar.get(Calendar.DAY_OF_MONTH) + "/");
            bufferedWriter.write(gregorianCalendar.get(Calendar.YEAR) + " ");
            // Time fields are written without zero padding, so 9:05:07 appears as 9:5:7.
            bufferedWriter.write("TIME: " + gregorianCalendar.get(Calendar.HOUR_OF_DAY));
            bufferedWriter.write(":" + gregorianCalendar.get(Calendar.MINUTE));
            bufferedWriter.write(":" + gregorianCalendar.get(Calendar.SECOND));
            bufferedWriter.write("-->");
            bufferedWriter.newLine();
            bufferedWriter.write("<!--Stores desktop mapping session preferences-->");
            bufferedWriter.newLine();
            bufferedWriter.write("<config>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- File containing map server configuration settings -->");
            bufferedWriter.newLine();
            // Path-like text values pass through escapeXml. Numeric values are written in Java's
            // string form of the number.
            bufferedWriter.write("<mapserverconfigfile>" + escapeXml(this.getConfig()) + "</mapserverconfigfile>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- File containing legend configuration settings -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<legendconfigfile>" + escapeXml(this.getSymbolSet()) + "</legendconfigfile>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Bouding box Minimum Latitude Coordinate in Decimal Deegrees -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<minlat> " + this.getMinLat() + "</minlat>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Bouding box Minimum Longtitude Coordinate in Decimal Deegrees -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<minlon>" + this.getMinLon() + "</minlon>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Bouding box Maximum Latitude Coordinate in Decimal Deegrees -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<maxlat>" + this.getMaxLat() + "</maxlat>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Bouding box Maximum Longtitude Coordinate in Decimal Deegrees -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<maxlon>" + this.getMaxLon() + "</maxlon>  ");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Decimal Degree value for North/South of the Equator-->");
            bufferedWriter.newLine();
            bufferedWriter.write("<latitude>" + this.getCentroid().getY() + "</latitude>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Decimal Degree value for East/West of the Greenwitch UK-->");
            bufferedWriter.newLine();
            bufferedWriter.write("<longitude>" + this.getCentroid().getX() + "</longitude>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Default display scale for a map -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<mapscale>" + this.getScale() + "</mapscale>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Default map image width -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<mapimagewidth>" + this.getWidth() + "</mapimagewidth>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Default map image height -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<mapimageheight>" + this.getHeight() + "</mapimageheight>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Default import/export path -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<defaultimportpath>" + escapeXml(this.getExportPath()) + "</defaultimportpath>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Verbose Mode On/Off -->");
            bufferedWriter.newLine();
            // Mode codes are written as on/off text, which load maps back to 0/1.
            if (this.getVerboseMode() == 0) {
                bufferedWriter.write("<verbosemode>on</verbosemode>");
            } else {
                bufferedWriter.write("<verbosemode>off</verbosemode>");
            }
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Incident and Site information refresh rate in milliseconds -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<datarefreshrate>" + Long.toString(this.getDataRefreshRate()) + "</datarefreshrate>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Incident and Site information refresh mode -->");
            bufferedWriter.newLine();
            if (this.getRefreshMode() == 0) {
                bufferedWriter.write("<datarefreshmode>on</datarefreshmode>");
            } else {
                bufferedWriter.write("<datarefreshmode>off</datarefreshmode>");
            }
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Incident Notify Level Code -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<notifylevel>" + Long.toString(this.getNotifyLevel()) + "</notifylevel>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Incident Category Code  -->");
            bufferedWriter.newLine();
            bufferedWriter.write("<category>" + Long.toString(this.getIncidentCategory()) + "</category>");
            bufferedWriter.newLine();
            bufferedWriter.write("<!-- Symbol used for an incident site  -->");
            bufferedWriter.newLine();
            // The symbol element always gets the built-in icon path, whatever icon currently
            // holds. A later load builds its icon from this path.
            bufferedWriter.write("<symbol>images/gis/incidenticon.gif</symbol>");
            bufferedWriter.newLine();
            bufferedWriter.write("</config>");
            bufferedWriter.newLine();
            // Closing here flushes the buffer before writeToLog runs. Once the writer is closed,
            // the second close in finally has no further effect.
            bufferedWriter.close();
            this.writeToLog();
        }
        catch (Exception e) {
            throw new Exception("Error in saving settings", e);
        }
        finally {
            // This close matters only when an exception skipped the close above.
            if (bufferedWriter != null) bufferedWriter.close();
        }
    }

    /* Escapes XML markup characters in a text value */
    private static String escapeXml(String value) {
        // String.valueOf turns null into the text "null". The & is replaced first so that the & in
        // entities added by the later replaces is not escaped again: "a<b&c" becomes
        // "a&lt;b&amp;c".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns the stored Coordinate itself, so changes to it alter these preferences.
     */
    public Coordinate getCentroid() {
        return this.centroid;
    }

    public void setCentroid(Coordinate centroid) {
        this.centroid = centroid;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getScale() {
        return this.scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getVerboseMode() {
        return this.verboseMode;
    }

    public void setVerboseMode(int verboseMode) {
        this.verboseMode = verboseMode;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getConfig() {
        return this.config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getSymbolSet() {
        return this.symbolSet;
    }

    public void setSymbolSet(String symbolSet) {
        this.symbolSet = symbolSet;
    }

    public long getDataRefreshRate() {
        return this.dataRefreshRate;
    }

    public void setDataRefreshRate(long dataRefreshRate) {
        this.dataRefreshRate = dataRefreshRate;
    }

    public int getRefreshMode() {
        return this.refreshMode;
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public String getExportPath() {
        return this.exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public long getNotifyLevel() {
        return this.notifyLevel;
    }

    public void setNotifyLevel(long notifyLevel) {
        this.notifyLevel = notifyLevel;
    }

    public long getIncidentCategory() {
        return this.incidentCategory;
    }

    public void setIncidentCategory(long incidentCategory) {
        this.incidentCategory = incidentCategory;
    }

    public CMISImageIcon getIcon() {
        return this.icon;
    }

    public void setIcon(CMISImageIcon imageIcon) {
        this.icon = imageIcon;
    }

    public double getMaxLat() {
        return this.maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLon() {
        return this.maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public double getMinLat() {
        return this.minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLon() {
        return this.minLon;
    }

    public String getAngleFormat() {
        return this.angleFormat;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public void setAngleFormat(String angleFormat) {
        this.angleFormat = angleFormat;
    }

    /**
     * Logs every setting at FINEST on the CMIS logger, so nothing appears unless that level is
     * enabled. The centroid must be non-null. The icon line always shows the built-in path, not
     * the icon actually in use.
     */
    protected void writeToLog() {
        Logger logger = Logger.getLogger("CMIS");
        logger.finest("Map Server Config = " + this.getConfig());
        logger.finest("Symbol Set = " + this.getSymbolSet());
        // The box is logged in min lon, min lat, max lon, max lat order, unlike the file, which
        // lists minlat first.
        logger.finest("Bounding Box in decimal degrees = " + this.getMinLon() + "," + this.getMinLat() + "," + this.getMaxLon() + "," + this.getMaxLat());
        logger.finest("Map Centroid  = " + this.getCentroid().getX() + "," + this.getCentroid().getY());
        logger.finest("Map Scale = " + this.getScale());
        logger.finest("Map display size (width/height) in pixels = " + this.getWidth() + "," + this.getHeight());
        logger.finest("Import/Export path set to = " + this.getExportPath());
        logger.finest("Verbose Mode set to = " + this.getVerboseMode());
        logger.finest("Refresh rate in milliseconds = " + this.getDataRefreshRate());
        logger.finest("Date refresh mode set to = " + this.getRefreshMode());
        logger.finest("Incident category set to = " + this.getIncidentCategory());
        logger.finest("Incident Notify Level set to = " + this.getNotifyLevel());
        logger.finest("Incident icon set to = images/gis/incidenticon.gif");
        logger.finest("Coordinate angle format = " + this.getAngleFormat());
    }
}
