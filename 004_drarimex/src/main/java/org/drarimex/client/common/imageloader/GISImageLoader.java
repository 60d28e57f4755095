/*
 * Builds a static table from numeric icon ids to image names, read once from the legend
 * configuration file when the class is first loaded. The file is walked as symbolgroup, then
 * icongroup, then icon entries, each icon giving an iconid and an iconimage. loadImage(long) looks
 * up the name and passes it to the inherited name-based loader, which caches the image itself. If
 * reading the configuration fails, the error is logged and the table stays partly filled or empty,
 * so later lookups throw ImageLoadException.
 */
package org.drarimex.client.common.imageloader;

import java.awt.Image;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * ImageLoader utility caches all of the images contained in GIS Symbol files,
 * allowing control over loading or removing symbols.
 */
public class GISImageLoader extends ImageLoader {

  private static String fileName = (new MapPreferences())
      .getLegendConfigFileName();

  /**
   * Keys are Long icon ids and values are image names; it is filled only by loadCache.
   */
  static Hashtable mapSymbolHash = new Hashtable();

  // load cache once when class is first loaded
  static {
    try {
      // Runs once during class initialization; a ConfigurationException is logged to the "CMIS"
      // logger so class loading still succeeds.
      loadCache();
    } catch (ConfigurationException ce) {
      Logger logger = LogManager.getLogManager().getLogger("CMIS");
      logger.log(Level.SEVERE,
          "An error has occurred loading GIS Image Cache.");
      logger.log(Level.SEVERE, ce.toString());
      logger.log(Level.SEVERE, ce.getMessage());
    }
  }

  /**
   * loadImage: Loads the image registered for the given icon id.
   */
  public static Image loadImage(long iconId) throws ImageLoadException {
    try {
      // The id is boxed to Long so it matches the keys stored by loadCache.
      String iconName = (String)mapSymbolHash.get(new Long(iconId));
      if (iconName == null) {
        throw new ImageLoadException("No image registered for icon id " + iconId);
      }
      return loadImage(iconName);
    } catch (Exception e) {
      // Every failure, including the not-registered case, is rewrapped with its message only.
      throw new ImageLoadException(e.getMessage());
    }
  }

  /**
   * Reads the icon id to image name mapping from the legend configuration.
   */
  private static void loadCache() throws ConfigurationException {
    Configuration config = null;
    Configuration iconconfigGroup = null;
    try {
      config = ConfigurationManager.getConfiguration(fileName);
      List l = config.getSubConfigurations("symbolgroup");
      ListIterator li = l.listIterator();
      while (li.hasNext()) {
        Configuration symbolGroupConfig = (Configuration)li.next();
        List lIcon = symbolGroupConfig.getSubConfigurations("icongroup");
        symbolGroupConfig.getKeys("icongroup");
        ListIterator iIcon = lIcon.listIterator();

        while (iIcon.hasNext()) {
          iconconfigGroup = (Configuration)iIcon.next();
          List iconList = iconconfigGroup.getSubConfigurations("icon");
          ListIterator i = iconList.listIterator();

          while (i.hasNext()) {
            Configuration iconconf = (Configuration)i.next();
            fileName = iconconf.getString("iconimage");
            // The int from the configuration is widened to Long to match the lookup in loadImage.
            Long iconID = new Long(iconconf.getInt("iconid"));

            // A repeated icon id replaces the earlier entry, so the last one in the file wins.
            mapSymbolHash.put(iconID, fileName);
          }
        }
      }
    } //try
    catch (ConfigurationException e) {
      throw e;
    } //catch
  }
}
