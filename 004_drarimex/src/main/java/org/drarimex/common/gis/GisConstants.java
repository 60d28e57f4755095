package org.drarimex.common.gis;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * <p>DMIS location service use this as a central repository for static constants and reference data.</p><br>
 *   
 *
 */
public class GisConstants
{
	//Private static attributes
	private final static String CONFIG_FILENAME = "GisConfig.xml";
	/**
	 * Set only by initialize(). While it is true, GisConstants() returns at once, so the
	 * configuration is loaded at most once after a successful attempt.
	 */
	private static boolean initialized = false;

	//Public static attributes
	public static final String COMMAND_REQUEST_KEY = "Request";
	public static final String COMMAND_RESPONSE_KEY = "Response";
	public static final String COMMAND_REQUEST_CATALOG_GET_SERVICE_LIST = "GetServiceList";
	public static final String COMMAND_REQUEST_OWS_GET_METADATA = "GetCapabilities";
	public static final String COMMAND_REQEUST_WMS_GET_MAP = "GetMap";
	public static final String COMMAND_REQUEST_WMS_GET_FEATURE_INFO = "GetFeatureInfo";
	public static final String COMMAND_RESPONSE_CATALOG_SERVICE_LIST = "ServiceList";
	public static final String COMMAND_RESPONSE_OWS_METADATA = "Capabilities";
	public static final String COMMAND_RESPONSE_OWS_EXCEPTION = "Exception";
	public static final String IMAGEICON_DMIS_LOGO = "images/tie/CMIS_gif";
	public static final String IMAGEICON_FILE_NEW = "images/desktop/newicon.gif";
	public static final String IMAGEICON_FILE_REFRESH = "images/desktop/CMIS_gif";
	public static final String IMAGEICON_LINK = "images/gis/link.gif";
	public static final String VERSION_1_0_0 = "1.0.0";
	public static final String VERSION_1_1_0 = "1.1.0";
	public static final String VERSION_1_1_1 = "1.1.1";
	public static final String VERSION_1_3_0 = "1.3.0";
	public static final String VERSION_2_0_0 = "2.0.0";
	public static final String WMS_TYPE = "WMS";
	public static final String WFS_TYPE = "WFS";
	public static final String WMS_DESCRIPTION = "Web Map Server";
	public static final String WFS_DESCRIPTION = "Web Feature Server";
	public static final String BOUNDING_BOX_PARAMETER = "Bounding Box";
	public static final String COORDINATE_SYSTEM_CODE_PARAMETER = "Coordinate System";
  public static final String MAP_WIDTH_PARAMETER = "Width";
	public static final String MAP_HEIGHT_PARAMETER = "Height";
	public static final String MINE_TYPE_PARAMETER = "Mime Type";
	public static final String TRANSPARENCY_PARAMETER = "Transparency";
	public static final String BACKGROUND_COLOR_PARAMETER = "Background Color";
	public static final String MAP_SCALE_PARAMETER = "Scale";
  public static String BASE_MAP_SERVER = "";
	
	//Public static attributes that are to be values not in configuration Resource
	public static double TOLERANCE = Double.MIN_VALUE;
	public static final String GEOGRAPHIC_ESPG_CODE = "EPSG:4326";
	public static final String NAD84_ESPG_CODE = "EPSG:4269";
	/**
	 * Used by GisUtilities.calculateScale to turn image height in pixels into inches. For example,
	 * 720 pixels is 10 inches.
	 */
	public static final int PIXELS_PER_INCH = 72;
	public static final double MILES_PER_INCH = 69.407;
	/**
	 * This is 5280 feet times 12 inches.
	 */
	public static final int INCHES_PER_MILE = 63360;
	public static final String MIME_PNG = "image/png";
	public static final String MIME_GIF = "image/gif";
	public static final String MIME_JPG = "image/jpg";
	public static final String MIME_JPEG = "image/jpeg";
	public static final String MIME_SVG = "image/svg+xml";
	public static final String MIME_SVG2 = "image/svg xml";
	public static final String MIME_XML = "text/xml";
	public static final String MIME_PLAIN_TEXT = "text/plain";
  /**
   * Access levels rise from 0 (private) to 2 (public).
   */
  public static final int PRIVATE_DATA_ACCESS = 0;
	public static final int PROTECTED_DATA_ACCESS = 1;
  public static final int PUBLIC_DATA_ACCESS = 2;
	public static final String COPYRIGHT_TEXT = "Disaster Management Interoperability Services";
  public static final String CONFIGURATION_DIRECTORY = "config-gis";
  public static final String GML_SRS = "http://www.opengis.net/gml/srs/";
  
	/**
	 *  This is a static initializer method for this class that can initialize the static
	 *  data attributes.
	 *
	 */
	public static void GisConstants()
	{
		//Initialize if has not been initialized already
		if(isInitialized()) return;
		try
		{
			// A failed attempt leaves the flag false, so the next call to GisConstants() tries
			// again.
			initialize();
		}
		catch (Exception e)
		{
			// The failure is not rethrown. Callers learn the outcome only through isInitialized().
			Utilities.getStackTrace(e);
		}
	}
	
	
	/**
   * This method will attempt to initialize the constants by loading the configuration.
   * If the initialization is successful then initialized stays true if not then false.
   * @exception Exception
	 */
	private static void initialize() throws Exception
	{
		try
		{
			// The flag is raised before loading and lowered in the catch. It ends true only when
			// getConfiguration returns without throwing.
			initialized = true;
			// Only whether this call throws matters here. Its result is not kept.
			ConfigurationManager.getConfiguration(CONFIG_FILENAME);
      return;
		}
		catch (Exception e)
		{
			//Something went wrong so set initialized to false;
			initialized = false;
			// The original exception is kept as the cause.
			throw new Exception("Error in initializing Geographic Information System constants. ", e);				
		}
	}
	
  /**
	 *  This is an accessor for the (initialized) flag of this class.
   *  It returns true if the constants are initialized and false otherwise.
	 *
	 * @return For the initialized flag.
	 */
 	public static boolean isInitialized() { return initialized; }
}
