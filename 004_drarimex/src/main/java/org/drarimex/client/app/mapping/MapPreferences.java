package org.drarimex.client.app.mapping;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.gis.LocationServerClient;
import org.drarimex.common.gis.geocode.GeoCodeService;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGInfoMsg;
import org.drarimex.common.tie.StateCode;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.deegree_impl.model.pt.AngleFormat;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;

/**
 * Holds the map preferences. Loads values from an XML file (MapSettings.xml by
 * default) in the config directory and saves the settings back to it.
 */
public class MapPreferences implements Serializable {

  /**
   * Key for verbose mode of ON
   */
  public static final int VERBOSE_MODE_ON = 0;

  /**
   * Key for verbose mode of OFF
   */
  public static final int VERBOSE_MODE_OFF = 1;

  /**
   * Default file name that stores the map preferences
   */
  public static final String DEFAULT_MAP_SETTINGS = "MapSettings.xml";

  /**
   * Current map preferences file name
   */
  private String mapPreferencesFile = DEFAULT_MAP_SETTINGS;

  /**
   * Map preference center point
   */
  private double centerX;


  /**
   * Configuration path
   */
  private String configPath;


  /**
   * Default center point to use when map is first loaded
   */
  private Coordinate defaultCenterPoint = new Coordinate(0, 0, 0);

  /**
   * Default import/export path
   */
  private String defaultImportPath;

  /**
   * Default map height
   */
  private int defaultMapImageHeight;

  /**
   * Default map width
   */
  private int defaultMapImageWidth;

  /**
   * Default map scale
   */
  private int defaultMapScale;


  /**
   * Map preferences URL.
   */
  private URL mapPrefURL;

  /**
   * Icon for POI
   */
  private String icon;

  /**
   * Map import limit.
   */
  private long importLimit;

  /**
   * The file name holding the legend configuration
   */
  private String legendConfigFileName;

  /**
   * Map preference center point
   */
  private double centerY;

  /**
   * Location map server configuration file
   */
  private String mapServerconfigFileName;

  /**
   * Radius to use during an intial search.
   */
  private double radius;

  /**
   * Verbose mode; ON or OFF
   */
  private int verboseMode;

  /**
   * Assigned only by the constructors. The static methods that log therefore need at least one
   * instance to have been created first.
   */
  protected static Logger log;

  /**
   * Constuctor which uses default settings file
   */
  public MapPreferences() {
    // Must be set before loadMapPreferences, because loading and the default fallback both log
    // through it.
    log = Logger.getLogger("CMIS");
    loadMapPreferences();
  }

  /**
   * Constructor which uses the given settings file
   */
  public MapPreferences(String mapPreferencesFile) {
    log = Logger.getLogger("CMIS");
    // The file name is set before loading so that this file, not the default, is read.
    this.mapPreferencesFile = mapPreferencesFile;
    loadMapPreferences();
  }

  /**
   * Sets every value to its default and saves at once, so the defaults persist.
   */
  public void restoreDefaultSettings() {
    log.config("Restoring default map settigns");
    mapServerconfigFileName = "config\\MapServerConfig.xml";
    legendConfigFileName = "SymbolSetConfig.xml";
    defaultCenterPoint.setX((-77.0075));
    defaultCenterPoint.setY(38.889722);
    defaultMapScale = 100000;
    defaultMapImageHeight = 640;
    defaultMapImageWidth = 480;
    defaultImportPath = "";
    verboseMode = VERBOSE_MODE_OFF;
    importLimit = 10;

    radius = 69.0468;
    icon = "images/gis/other/black_star24.gif";
    saveMapPreferences();
  }

  /**
   * Any failure, whether a missing file, a value that does not parse or a failed lookup, drops
   * every value read so far and goes to restoreDefaultSettings, which also saves those defaults
   * back out.
   */
  public void loadMapPreferences() {
    try {
      // Get the configuration location.
      configPath = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).toString();

      // Get a URL to the mapPreferenceFile in the config directory.
      mapPrefURL = new URL(configPath + mapPreferencesFile);

      log.config("Loading map prferences from " + mapPrefURL.toExternalForm() + ".");

      // Get the Configuration from the ConfigurationManager.
      Configuration config = ConfigurationManager.getConfiguration(mapPrefURL);

      // Get the relevent preference values.
      mapServerconfigFileName = config.getString("mapserverconfigfile");
      legendConfigFileName = config.getString("legendconfigfile");
      // X holds longitude and Y latitude in decimal degrees. Save writes them back under the same
      // tags.
      defaultCenterPoint.setX(Double.parseDouble(config.getString("longitude")));
      defaultCenterPoint.setY(Double.parseDouble(config.getString("latitude")));
      defaultMapScale = Integer.parseInt(config.getString("mapscale"));
      defaultMapImageHeight = Integer.parseInt(config.getString("mapimageheight"));
      defaultMapImageWidth = Integer.parseInt(config.getString("mapimagewidth"));
      defaultImportPath = config.getString("defaultimportpath");
      // Only "on", in any letter case, turns verbose mode on. Any other text means off.
      if (config.getString("verbosemode").toLowerCase().equals("on")) {
        verboseMode = VERBOSE_MODE_ON;
      } else {
        verboseMode = VERBOSE_MODE_OFF;
      }
      importLimit = Long.parseLong(config.getString("importlimit"));

      radius = Double.parseDouble(config.getString("radius"));
      icon = config.getString("icon");
    } catch (Exception e) {
      // In the case something goes wrong pass default values to settings.
      log.severe("An exception occurred while trying to read configuration values from "
          + mapPrefURL);
      log.severe("Exception: " + e.toString());
      // If the failure came before mapPrefURL was assigned, it is still null here, so the save
      // started by restoreDefaultSettings stops at its first log call and writes nothing.
      log.severe("Default values will be used instead.");
      restoreDefaultSettings();
    }
  }

  public void saveMapPreferences() {
    BufferedWriter writer = null;
    try {
      log.config("Saving map prferences to " + mapPrefURL.toExternalForm() + ".");

      // Get today's date to stamp in .xml file
      GregorianCalendar gcal = new GregorianCalendar();

      // Open file for writing.
      File outputFile = new File(ConfigurationManager.getReadLocation(mapPreferencesFile).getFile());

      log.config("Saving map settings to " + outputFile.getPath());

      writer = new BufferedWriter(new FileWriter(outputFile));

      // Start the XML configuration file.
      // Write an <?xml?> element and a description of the file as a comment.
      writer.write("<?xml version='1.0'?> ");
      writer.newLine();
      // This date stamp is a comment only; loadMapPreferences reads none of it.
      writer.write("<!-- DATE: " + (gcal.get(Calendar.MONTH) + 1) + "/");
      writer.write(gcal.get(Calendar.DAY_OF_MONTH) + "/");
      writer.write(String.valueOf(gcal.get(Calendar.YEAR)));
      writer.write(" TIME: " + gcal.get(Calendar.HOUR_OF_DAY));
      writer.write(":" + gcal.get(Calendar.MINUTE));
      writer.write(":" + gcal.get(Calendar.SECOND) + " -->");
      writer.newLine();
      writer.write("<!-- Stores desktop mapping session preferences -->");
      writer.newLine();
      writer.write("<config>");
      writer.newLine();
      // Configuration Settings.
      writer.write("<!-- File containing map server configuration settings -->");
      writer.newLine();
      // Text values are escaped for XML, so a name or path containing '<' or '&' loads back.
      writer.write("<mapserverconfigfile>" + escapeXml(mapServerconfigFileName)
          + "</mapserverconfigfile>");
      writer.newLine();
      writer.write("<!-- File containing legend configuration settings -->");
      writer.newLine();
      writer.write("<legendconfigfile>" + escapeXml(legendConfigFileName)
          + "</legendconfigfile>");
      writer.newLine();

      // Save default center point
      writer.write("<!-- Decimal Degree value for North/South of the Equator -->");
      writer.newLine();
      writer.write("<latitude>" + defaultCenterPoint.getY() + "</latitude>");
      writer.newLine();
      writer.write("<!-- Decimal Degree value for East/West of the Greenwich UK -->");
      writer.newLine();
      writer.write("<longitude>" + defaultCenterPoint.getX() + "</longitude>");
      writer.newLine();

      // Save default map scale preference.
      writer.write("<!-- Default display scale for a map -->");
      writer.newLine();
      writer.write("<mapscale>" + defaultMapScale + "</mapscale>");
      writer.newLine();

      writer.write("<!-- Default map image width -->");
      writer.newLine();
      writer.write("<mapimagewidth>" + defaultMapImageWidth
          + "</mapimagewidth>");
      writer.newLine();
      writer.write("<!-- Default map image height -->");
      writer.newLine();
      writer.write("<mapimageheight>" + defaultMapImageHeight
          + "</mapimageheight>");
      writer.newLine();

      writer.write("<!-- Default import/export path -->");
      writer.newLine();
      writer.write("<defaultimportpath>" + escapeXml(defaultImportPath)
          + "</defaultimportpath>");
      writer.newLine();

      writer.write("<!-- Verbose Mode On/Off -->");
      writer.newLine();
      // Any value other than VERBOSE_MODE_ON is saved as off, matching how it is read back.
      if (verboseMode == VERBOSE_MODE_ON) {
        writer.write("<verbosemode>on</verbosemode>");
      } else {
        writer.write("<verbosemode>off</verbosemode>");
      }
      writer.newLine();

      writer.write("<!-- Max import file size in KB -->");
      writer.newLine();
      writer.write("<importlimit>" + importLimit + "</importlimit>");
      writer.newLine();

      writer.write("<!-- Inital area of interest radius from cener point -->");
      writer.newLine();
      writer.write("<radius>" + radius + "</radius>");
      writer.newLine();
      
      writer.write(" <!-- Default Point of Interst icon -->");
      writer.newLine();
      writer.write("<icon>"+escapeXml(icon)+"</icon>");
      writer.newLine();

      writer.write("</config>");
      writer.newLine();
    } catch (Exception e) {
      log.warning("Unable to save map preferences. " +
                  "An exception occurred while trying to write configuration values to new file."
          +
          e.toString());
    } finally {
      // Close the configuration file.
      try {
        if (writer != null) writer.close();
      } catch (Exception e) {
        log.warning("Unable to close map preferences file. " + e.toString());
      }
    }
  }

  /* Escapes XML markup characters in a text value */
  private static String escapeXml(String value) {
    return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * @return center point for the map
   */
  public double getCenterX() {

    return this.defaultCenterPoint.getX();
  }

  /**
   * @return center point for the map
   */
  public double getCenterY() {
    return defaultCenterPoint.getY();
  }

  /**
   * @return the defaultCenterPoint
   */
  public Coordinate getDefaultCenterPoint() {
    // Returns the held instance itself. Changes made through it alter these preferences and are
    // written on the next save.
    return defaultCenterPoint;
  }

  /**
   * @return the defaultImportPath
   */
  public String getDefaultImportPath() {
    return defaultImportPath;
  }

  /**
   * @return the defaultMapImageHeight
   */
  public int getDefaultMapImageHeight() {
    return defaultMapImageHeight;
  }

  /**
   * @return the defaultMapImageWidth
   */
  public int getDefaultMapImageWidth() {
    return defaultMapImageWidth;
  }

  /**
   * @return the defaultMapScale
   */
  public int getDefaultMapScale() {
    return defaultMapScale;
  }

  /**
   * @return the importLimit
   */

  public long getImportLimit() {
    return importLimit;
  }

  /**
   * Name of legend file
   */
  public String getLegendConfigFileName() {
    return legendConfigFileName;
  }

  /**
   * Name of map server config file
   */
  public String getMapServerconfigFileName() {
    return mapServerconfigFileName;
  }

  /**
   * Current verbose mode
   */
  public int getVerboseMode() {
    return verboseMode;
  }

  /**
   * @return the radius
   */
  public double getRadius() {
    return radius;
  }

  /**
   * @return the icon
   */
  public String getIcon() {
    return icon;
  }

  /**
   * @return the mapPreferencesFile
   */
  public String getMapPreferencesFile() {
    return mapPreferencesFile;
  }

  /**
   * @return image for poi icon
   */
  public Image getIconImage() {
    BufferedImage icon = null;
    // The icon path is resolved against the process working directory.
    String dir = System.getProperty("user.dir") + File.separator;
    
    try {
      // Any read failure is printed and leaves null. ImageIO.read also returns null when no reader
      // handles the file.
      icon = ImageIO.read(new File(dir + getIcon()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return icon;
  }

  /**
   * @return symbol for poi icon
   */
  public Icon getIconSymbol() {

    return new CMISImageIcon(getIcon());

  }

  /**
   * @param defaultCenterPoint the defaultCenterPoint to set
   */
  public void setDefaultCenterPoint(Coordinate defaultCenterPoint) {
    // The reference is kept as given. Later loads and restores then modify the caller's object.
    this.defaultCenterPoint = defaultCenterPoint;
  }

  /**
   * @param defaultImportPath the defaultImportPath to set
   */
  public void setDefaultImportPath(String defaultImportPath) {
    this.defaultImportPath = defaultImportPath;
  }

  /**
   * @param defaultMapImageHeight the defaultMapImageHeight to set
   */
  public void setDefaultMapImageHeight(int defaultMapImageHeight) {
    this.defaultMapImageHeight = defaultMapImageHeight;
  }

  /**
   * @param defaultMapImageWidth the defaultMapImageWidth to set
   */
  public void setDefaultMapImageWidth(int defaultMapImageWidth) {
    this.defaultMapImageWidth = defaultMapImageWidth;
  }

  /**
   * @param defaultMapScale the defaultMapScale to set
   */
  public void setDefaultMapScale(int defaultMapScale) {
    this.defaultMapScale = defaultMapScale;
  }

  /**
   * @param importLimit the importLimit to set
   */
  public void setImportLimit(long importLimit) {
    this.importLimit = importLimit;
  }

  /**
   * @param legendConfigFileName the legendConfigFileName to set
   */
  public void setLegendConfigFileName(String legendConfigFileName) {
    this.legendConfigFileName = legendConfigFileName;
  }

  /**
   * @param mapServerconfigFileName the mapServerconfigFileName to set
   */
  public void setMapServerconfigFileName(String mapServerconfigFileName) {
    this.mapServerconfigFileName = mapServerconfigFileName;
  }

  /**
   * @param verboseMode the verboseMode to set
   */
  public void setVerboseMode(int verboseMode) {
    this.verboseMode = verboseMode;
  }

  /**
   * @param radius the radius to set
   */
  public void setRadius(double radius) {
    this.radius = radius;
  }

  /**
   * @param icon the icon to set
   */
  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * @param centerY the centerY to set
   */
  public void setCenterY(double centerY) {
    this.defaultCenterPoint.setY(centerY);
  }

  /**
   * @param centerX the centerX to set
   */
  public void setCenterX(double centerX) {
    this.defaultCenterPoint.setX(centerX);
  }

  /**
   * @param mapPreferencesFile the mapPreferencesFile to set
   */
  public void setMapPreferencesFile(String mapPreferencesFile) {
    this.mapPreferencesFile = mapPreferencesFile;
  }

  /**
   * Set's the default area of intrest of the currently logged in operator.
   *
   * @param operator
   * @param proxy
   */
  public void setDefaultAreaOfInterest(CMISOperator operator, CMISServicesProxy proxy) {
    try {
      String configPath;
      double longitude;
      double latitude;

      configPath = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).getPath();
      File f = new File(configPath + this.mapPreferencesFile);
      // The check uses the current mapPreferencesFile under the master config path. Once the file
      // exists, later calls change nothing.
      if (f.exists()) {
        log.config("Operator has an existing default map settings file. A new one will not be created from address information");
      } else {
        log.config("Operator does not have existing default map settings file. Creating new settings file MapSettings.xml");

        // The empty file is created first. restoreDefaultSettings below then fills it with
        // defaults, and a geocoded centre overwrites those only if one is found.
        f.createNewFile();
        // The name is switched only after the existence check, so the check used whatever name
        // this instance had before.
        this.setMapPreferencesFile(DEFAULT_MAP_SETTINGS);

        // Get the default values.
        restoreDefaultSettings();

        // Get the COG Address.
        long cogId = operator.getCOGID();

        Address cogAddress = getCogAddress(cogId, proxy);

        // If COG Address is no good use the operator address.
        if (cogAddress == null) {
          log.fine("Operation group address contains insufficent information to set a default area of intrest. Setting default area intrest using operator profile.");
          cogAddress = operator.getAddress();
        }

        // if the optoer address is sufficent then geocode operator coordinate.
        if (this.validAddress(cogAddress)) {

          LocationServerClient loc = new LocationServerClient(proxy);
          org.drarimex.common.tie.Address geoAddr = new org.drarimex.common.tie.Address();
          //Geocode the operator address to get longitude and latitude.
          geoAddr.setAddressLine1(cogAddress.getStreetAddress1());
          geoAddr.setAddressLine2(cogAddress.getStreetAddress2());
          geoAddr.setCity(cogAddress.getCity());
          geoAddr.setStateCode(new StateCode(cogAddress.getState(), null));
          geoAddr.setZip(cogAddress.getZipCode());
          geoAddr.setCountry(cogAddress.getCountry());

          geoAddr = loc.forwardGeoCode(geoAddr);
          // A coordinate of exactly 0.0 is taken to mean the geocode found nothing. A real point
          // on the equator or the prime meridian is therefore skipped as well.
          if (geoAddr != null && geoAddr.getLongitudeCoordinate() != 0.0 &&
              geoAddr.getLatitudeCoordinate() != 0.0) {

            // This pattern is used only to format the log message below.
            String pattern = "D\u00b0MM'SS.ss\"";

            // This writes the coordinates into cogAddress. On the fallback path, that is the
            // object operator.getAddress() returned.
            cogAddress.setLongitude(geoAddr.getLongitudeCoordinate());
            cogAddress.setLatitude(geoAddr.getLatitudeCoordinate());
            //Set the updated address to the logged in operator.
            this.updateAreaOfIntrest(cogAddress);
            longitude = geoAddr.getLongitudeCoordinate();
            latitude = geoAddr.getLatitudeCoordinate();
            Longitude lon = new Longitude(longitude);
            Latitude lat = new Latitude(latitude);
             AngleFormat angFormat = new AngleFormat(pattern);

            log.config("Operator default area of intrest will be set to " + angFormat.format(lat) + " " +
                angFormat.format(lon));
          }
        } else {
          log.config("Operator proile does not contain sufficent information to set a default area of intrest. No changes will be made to operator default map settings");
        }
      }
    } catch (Exception e) {
      log.warning("Not able to load map settings from " + this.mapPreferencesFile + ". Using default settings");
    }
  }

  /**
   * Returns the COG address from server given the cogId.
   *
   *
   * @param cogId
   * @param proxy
   */
  public static Address setDefaultAreaOfInterest(long cogId, CMISServicesProxy proxy) {

    // Returns null when there is no proxy, no reply, a reply of another type, no profile, or an
    // address without enough fields.
    return getCogAddress(cogId, proxy);

  }

  /**
   * Update the currentley logged in operator with the default area of interest.
   * @param addr
   */
  public void updateAreaOfIntrest(Address addr) {
    try {
      loadMapPreferences();

      // The centre changes and is saved only when both coordinates are non-zero. Otherwise only
      // the reload above takes effect.
      if (addr.getLongitude() != 0.0 && addr.getLatitude() != 0.0) {
        this.defaultCenterPoint.setX(addr.getLongitude());
        this.defaultCenterPoint.setY(addr.getLatitude());
        this.saveMapPreferences();
      }

    } catch (Exception e) {
      log.warning("Not able to complete the update of the operator default area of intrest due to an exception. " +
          e.getMessage());
    }

  }


  /**
   * Returns the COG address from server given the ogID.
   * @param failOverProxy
   * @return Address
   * @param cogID
   */
   private static Address getCogAddress(long cogID, CMISServicesProxy failOverProxy) {
     Address addr = null;
     COGProfile cogInfo = null;
     RequestRetrieveCOGInfoMsg msg = null;
     CMISServicesProxy proxy = null;
     msg = new RequestRetrieveCOGInfoMsg();


     // Add the COG id to the request message.
     msg.setLongProperty("COGID", cogID);
     try {

       proxy = failOverProxy;
       if (proxy != null) {
         // Blocks for up to the proxy's suggested timeout.
         CorrelatedReplyMsg reply = proxy.sendMessageAndWait(msg, proxy.getSuggestedSendAndWaitTimeout());
         if (reply != null) {
           // Any other reply type is ignored, leaving the result null.
           if (reply instanceof ResponseRetrieveCOGInfoMsg) {
             cogInfo = (COGProfile) reply.getContent();
             if (cogInfo != null) {
               addr = cogInfo.getAddress();
               if (!validAddress(addr)) {
                 addr = null;
               }
             }
           }
         }

       }
     } catch (Exception e) {
       log.severe(" Not able to obtain operating group address due to an exception. " +
           e.getMessage());
     }
     return addr;
   }

  /**
   * Verifies that the address contains the data elements necessary to perform a geocode  service operation.
   * @return boolean
   * @param addr
   */
  protected static boolean validAddress(Address addr) {
    // Street line 1, city, state and ZIP must be non-null. Street line 2 and country may be null,
    // and empty strings still pass.
    boolean isValid = true;

    if (addr == null || addr.getStreetAddress1() == null ||
        addr.getCity() == null || addr.getState() == null ||
        addr.getZipCode() == null) {
      isValid = false;

    }
    return isValid;

  }

  
  
  private static Coordinate geoCode(Address addr) {
    GeoCodeService gs = new GeoCodeService();

    return gs.geoCode(addr.getStreetAddress1(), addr.getStreetAddress2(),
        addr.getCity(), addr.getState(), addr.getZipCode());

  }

}
