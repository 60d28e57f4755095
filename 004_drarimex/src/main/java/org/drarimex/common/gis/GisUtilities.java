package org.drarimex.common.gis;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.geometry.GM_Envelope;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree.model.geometry.GM_Position;
import org.deegree_impl.model.cs.Adapters;
import org.deegree_impl.model.cs.ConvenienceCSFactory;
import org.deegree_impl.model.cs.CoordinateSystem;
import org.deegree_impl.model.ct.ConvenienceTransformFactory;
import org.deegree_impl.model.ct.GeoTransformer;
import org.deegree_impl.model.ct.MathTransform;
import org.deegree_impl.model.geometry.GeometryFactory;
import org.deegree_impl.tools.MimeTypeMapper;
import org.opengis.cs.CS_CoordinateSystem;

/**
 * <p>Utility class for the location service implementation code </p><br>
 *   
 *
 */
public class GisUtilities {

  /**
   * Shares the "CMIS" logger with the other classes in this package.
   */
  private static Logger log = Logger.getLogger("CMIS");

  /**
   * Method to calculate the bounding rectangle for a single feature
   *
   * @param feature - Feature to calculate bounding rectangle for
   *
   * @return GM_Envelope - Calculated boudning rectangle for feature
   *
   */
  public static GM_Envelope calculateBoundingRectangle(Feature feature) {
    GM_Envelope result = null;
    GM_Object[] properties = feature.getGeometryProperties();
    // Initialize the max and min to reasonble values
    double xmin = 9.0E99;
    double ymin = 9.0E99;
    double xmax = -9.0E99;
    double ymax = -9.0E99;
    //Loop through all goemetries of feature to calculate an large envwope
    for (int j = 0; j < properties.length; j++) {
      // GM point
      if (properties[j] instanceof GM_Point) {
        // A point has no envelope of its own, so its position widens the bounds directly.
        GM_Position position = ( (GM_Point) properties[j]).getPosition();
        if (position.getX() > xmax) {
          xmax = position.getX();
        }
        if (position.getX() < xmin) {
          xmin = position.getX();
        }
        if (position.getY() > ymax) {
          ymax = position.getY();
        }
        if (position.getY() < ymin) {
          ymin = position.getY();
        }
      }
      //Any other geoemtry
      else {
        // check properties
        {
          result = properties[j].getEnvelope();
          if (result.getMax().getX() > xmax) {
            xmax = result.getMax().getX();
          }
          if (result.getMin().getX() < xmin) {
            xmin = result.getMin().getX();
          }
          if (result.getMax().getY() > ymax) {
            ymax = result.getMax().getY();
          }
          if (result.getMin().getY() < ymin) {
            ymin = result.getMin().getY();
          }
        }
      }
    }
    //Reset the result to the global gloudning rectangle
    result = GeometryFactory.createGM_Envelope(xmin, ymin, xmax, ymax);
    return result;
  }

  /**
   * Method to calculate the bounding rectangle for a whole feature collection
   *
   * @param featureCollection - FeatureCollection to calculate bounding rectangle for
   *
   * @return GM_Envelope - Calculated boudning rectangle for feature collection
   *
   */
  public static GM_Envelope calculateBoundingRectangle(FeatureCollection
      featureCollection) {
    GM_Envelope result = null;
    // Initialize the max and min to reasonble values
    double xmin = 9.0E99;
    double ymin = 9.0E99;
    double xmax = -9.0E99;
    double ymax = -9.0E99;
    // An empty collection leaves the sentinels in place and yields an inverted envelope.
    for (int i = 0; i < featureCollection.getSize(); i++) {
      // Uses all properties and keeps only the GM_Object ones, unlike the single-feature version,
      // which asks for geometry properties.
      Object[] properties = featureCollection.getFeature(i).getProperties();
      for (int j = 0; j < properties.length; j++) {
        if (properties[j] instanceof GM_Object) {
          // GM point
          if (properties[j] instanceof GM_Point) {
            GM_Position position = ( (GM_Point) properties[j]).getPosition();
            if (position.getX() > xmax) {
              xmax = position.getX();
            }
            if (position.getX() < xmin) {
              xmin = position.getX();
            }
            if (position.getY() > ymax) {
              ymax = position.getY();
            }
            if (position.getY() < ymin) {
              ymin = position.getY();
            }
          }
          else {
            // check properties
            {
              // result serves here only as a temporary. It is replaced by the combined envelope
              // after the loops.
              result = ( (GM_Object) properties[j]).getEnvelope();
              if (result.getMax().getX() > xmax) {
                xmax = result.getMax().getX();
              }
              if (result.getMin().getX() < xmin) {
                xmin = result.getMin().getX();
              }
              if (result.getMax().getY() > ymax) {
                ymax = result.getMax().getY();
              }
              if (result.getMin().getY() < ymin) {
                ymin = result.getMin().getY();
              }
            }
          }
        }
      }
    }
    //Set result envelope
    result = GeometryFactory.createGM_Envelope(xmin, ymin, xmax, ymax);
    return result;
  }

  /**
   * Converts Image to cursur
   * @param img - Image to convert to cursur
   * @param cursorName - name of cursur
   * @return Cursor - cursor for geometry editing
   */
  public static Cursor getCursor(Image img, String cursorName) {
    Cursor cursor = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    try {
      //Create cursor if Image passed
      //Get icon dimension
      int width = img.getWidth(null);
      int height = img.getHeight(null);
      //Get size to be used
      int xSize = toolkit.getBestCursorSize(width, height).width;
      int ySize = Toolkit.getDefaultToolkit().getBestCursorSize(width, height).
          height;
      // Toolkit reports 0 by 0 when custom cursors are not supported. In that case the default
      // cursor is used.
      if (xSize > 0 && ySize > 0) {
        //Get buffered image
        BufferedImage bufferedIcon = new BufferedImage(xSize, ySize,
            BufferedImage.TYPE_4BYTE_ABGR);
        //Draw image unto buffered image
        Graphics2D g2 = bufferedIcon.createGraphics();
        g2.drawImage( img, 0, 0, null);
        // The hot spot is the top-left pixel of the image.
        cursor = Toolkit.getDefaultToolkit().createCustomCursor(bufferedIcon,
            new Point(0, 0), cursorName);
      }
      else {
        //Create default cursor
        cursor = new Cursor(Cursor.DEFAULT_CURSOR);
      }
    }
    catch (Exception e) {
      //Create default cursor
      cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }
    finally {
      return cursor;
    }
  }

  /**
   * Method to validate that url connection is ok
   * @param serviceUrl - Service endpont
   * @return boolean (<b>true</b> if connection is ok and <b>false</b> otherwise).
   */
  public static boolean verifyUrlConnection(URL serviceUrl) {
    HttpURLConnection serviceConnection = null;
    boolean verified = false;
    String errMsg;
    log.finer("Testing url connection to " + serviceUrl.toExternalForm() +
              " ...");
    try {
      serviceConnection = (HttpURLConnection)serviceUrl.openConnection();
      // A HEAD request checks reachability without downloading the body. A 401 counts as failure
      // here, and no authentication is attempted.
      serviceConnection.setRequestMethod("HEAD");
      serviceConnection.connect();
      //Verify that connection is Ok
      int responeCode = serviceConnection.getResponseCode();
      //Connection was not successful
      if (responeCode != HttpURLConnection.HTTP_OK) {
        int i = 0;
        log.warning("Error in verifing url " + serviceUrl.toExternalForm() +
                    Integer.toString(responeCode) + " " +
                    serviceConnection.getResponseMessage());
        log.warning("<---Start of response headers--->");
        while ( (serviceConnection.getHeaderFieldKey(i) != null) ||
               (serviceConnection.getHeaderField(i) != null)) {
          log.warning(serviceConnection.getHeaderFieldKey(i) + ": " +
                      serviceConnection.getHeaderField(i));
          i++;
        }
        log.warning("<---End of response headers--->");
      }
      else {
        //Valid Url and reltive path.
        verified = true;
        log.finer("Verified url connection to " + serviceUrl.toExternalForm());
      }
    }
    catch (Exception e) {
      errMsg = " Error in testing url connection " + serviceUrl.toExternalForm() +
          " " + e.getMessage();
      log.severe(errMsg);
      verified = false;
    }
    finally {
      if (serviceConnection != null) {
        serviceConnection.disconnect();
      }
    }
    return verified;
  }

  /**
   * Method to extract the mime type from the passed file extension
   * @param fileName - file name;
   * @return String - Mime type (null) if non
   */
  public static String mapMimeType(String fileName) {
    String result;
    result = MimeTypeMapper.toMimeType(fileName);
    return result;
  }

  /**
   * Method to make the white pixels of an image transparent.
   * @param source that has Image that needs to be translucent
   * @return the filtered image
   */
  public static Image filterImage(Image source) {
    // Only exactly opaque white matches. Near-white pixels and partly transparent white pixels are
    // kept.
    int whiteImage = new Color(255, 255, 255, 255).getRGB();
    int transParentColor = new Color(255, 255, 255, 0).getRGB();
    //Get buffered Image
    BufferedImage bufferedIcon = new BufferedImage(source.getWidth(null),
        source.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = bufferedIcon.createGraphics();
    //Selectively mask with white and make transparent
    g2.drawImage(source, 0, 0, null);
    // i walks rows and j walks columns, and getRGB takes (x, y), so j comes first.
    for (int i = 0; i < bufferedIcon.getHeight(); i++) {
      for (int j = 0; j < bufferedIcon.getWidth(); j++) {
        if (bufferedIcon.getRGB(j, i) == whiteImage) {
          bufferedIcon.setRGB(j, i, transParentColor);
        }
      }
    }
    return bufferedIcon;
  }

  /**
   * Method create a transformation for the given source and targe coordinate systems names
   *
   * @param sourceCoordinateSystemName - source coordinate systems name
   * @param targetCoordinateSystemName - targe coordinate systems name
   *
   * @return MathTransform - transformation
   *
   */
  public static MathTransform getTransformation(String
                                                sourceCoordinateSystemName,
                                                String
                                                targetCoordinateSystemName) {
    MathTransform result = null;
    try {
      // On any failure this logs the stack trace and returns null.
      result = ConvenienceTransformFactory.getInstance().getTransform(
          sourceCoordinateSystemName, targetCoordinateSystemName);
    }
    catch (Exception ce) {
      log.severe(Utilities.getStackTrace(ce));
    }
    finally {
      return result;
    }
  }

  /**
   * Method to get opengis reference coordinate system given its name
   * @param coordinateSystemCode - Name of coordinate system as a code (i.e. (EPSG:4326)
   * @return CS_CoordinateSystem - Null if any error
   */
  public static CS_CoordinateSystem getCoordinateSystem(String
      coordinateSystemCode) {
    CS_CoordinateSystem referenceSystem = null;
    //OK get local object and export to opengis
    CoordinateSystem cs = ConvenienceCSFactory.getInstance().getCSByName(
        coordinateSystemCode);
    // An unknown code gives null rather than an exception.
    if (cs != null) {
      Adapters adapters = Adapters.getDefault();
      referenceSystem = adapters.export(cs);
    }
    return referenceSystem;
  }

  /**
   * Method to calculate distance in meters fromo geographic coordinates
   * This uses the spherical law of cosines (great circle) to calculate the distance between to
   * geographic points
   *
   * @param latfoo - latitude value for first point
   * @param lonfoo - longitudevalue for first point
   * @param latbar - latitude value for second point
   * @param lonbar - longitude value for second point
   *
   * @return double - Calculated distance
   *
   */
  public static double calculateDistance(double latfoo, double lonfoo,
                                         double latbar,
                                         double lonbar) {
    double result = 0.0;
    // 6378.137 km is the WGS 84 equatorial radius.
    double radius = 6378.137; // Earth Radius in KM
    double distance = 0.0;
    // This is pi/180, for converting degrees to radians. For example, two points one degree of
    // latitude apart on a meridian give 6378.137 × 0.0174533 ≈ 111.32 km, or about 111319 m.
    double radians = 0.017453292519943295;
    //Calculate unit distance
    result = (radius *
              Math.acos(Math.min(1.0, (Math.sin(radians * latfoo) * Math.sin(radians * latbar)) +
                        (Math.cos(radians * latfoo) *
                         (Math.cos(radians * latbar) *
                          Math.cos(radians * (lonfoo - lonbar))))))); // KM
    //Convert to meters
    result = result * 1000.0;
    return result;
  }

  /**
   * Method to to calculate a maps scale from the geographic region extent.
   * This calculates it off the geographic image height.
   * Note that this is not the cartographic scale but rather the one we need to be viable to the user.
   * Note: This code uses the CPM constant(72 dpi)
   *
   * @param westOrdinate - west ordinate in image coordinate units
   * @param northOrdinate - north ordinate in image coordinate units
   * @param eastOrdinate  - east ordinate in image coordinate units
   * @param southOrdinate  - south ordinate in image coordinate units;
   * @param imageWidth  - raster image width  in pixels
   * @param imageHeight  - raster image height in pixels
   * @param referenceSystem  - reference spatial reference system the ordinates are in
   *
   * @return Scale  - scale calculated
   */
  public static double calculateScale(double westOrdinate, double northOrdinate,
                                      double eastOrdinate, double southOrdinate,
                                      double imageWidth, double imageHeight,
                                      String referenceSystem) {
    // Returned unchanged when anything in the calculation throws, so callers can tell failure from
    // a real scale.
    double scale = Double.NEGATIVE_INFINITY;
    CS_CoordinateSystem transformCoordinateSystem = null;
    try {
      //Get opengis transform system
      transformCoordinateSystem = GisUtilities.
          getCoordinateSystem(referenceSystem);
      GM_Envelope currentEnvelope = GeometryFactory.createGM_Envelope(
          westOrdinate, southOrdinate, eastOrdinate, northOrdinate);
      GM_Envelope miles = null;
      //Tranform of necessary
      if (!referenceSystem.equalsIgnoreCase(GisConstants.GEOGRAPHIC_ESPG_CODE)) {
        GeoTransformer transformer = new GeoTransformer(GisConstants.
            GEOGRAPHIC_ESPG_CODE);
        miles = transformer.transformEnvelope(currentEnvelope, referenceSystem);
        transformer.getTargetCS();
      }
      else { //Geographic already
        miles = currentEnvelope;
      }
      // For example, a height of 1 degree on a 720-pixel image gives 1 × 69.407 × 63360 / (720 /
      // 72) = 439762.752, which rounds to 439763. Math.round returns a long, which is widened back
      // to double.
      scale = Math.round(miles.getHeight() * GisConstants.MILES_PER_INCH *
                         GisConstants.INCHES_PER_MILE / (imageHeight /
          GisConstants.PIXELS_PER_INCH));
      //Format output
      DecimalFormat formatter = new DecimalFormat();
      double miles2 = scale / GisConstants.INCHES_PER_MILE;
    }
    catch (Exception e) {
      log.severe("Error in calculating map scale " + Utilities.getStackTrace(e));
    }
    //Return result
    return scale;
  }
}
