/*
 * Holds client-wide settings and icons in static fields. The static method TIEConstants() fills
 * them from a configuration file, and until it runs every field keeps its declared default. The
 * method reads the file once, guarded by isInitialized, then parses the debug flag, timeout,
 * refresh options and required-field color. It loads each icon in its own try block, so an
 * ImageLoadException on one image leaves that field null and loading goes on. getColor turns a
 * java.awt.Color constant name into a Color by reflection, and the two date getters return fixed
 * patterns.
 */
package org.drarimex.common.tie;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Properties;

import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class TIEConstants
{

    /**
     * Passed to ConfigurationManager.getConfiguration; the file it names supplies every value that
     * TIEConstants() reads.
     */
    private static final String CONFIG_FILENAME = "TieConfig.xml";
    static Properties m_sysProperties = System.getProperties();
    static String TIEFILE = "tie.properties";
    /**
     * Each icon field is null until TIEConstants() loads its image, and it stays null if that
     * image raises an ImageLoadException.
     */
    public static CMISImageIcon oImgIconCMIS = null;
    public static CMISImageIcon oImgIconBlank = null;
    public static CMISImageIcon oImgIconNotBlank = null;
    public static CMISImageIcon oImgIconAttached = null;
    public static CMISImageIcon oImgIconClosed = null;
    public static CMISImageIcon oImgIconCurrent = null;
    public static CMISImageIcon oImgIconOld = null;
    public static CMISImageIcon oImgIconArchived = null;
    public static CMISImageIcon oImgIconArchivedAttached = null;
    public static CMISImageIcon oImgIconPosted = null;
    public static CMISImageIcon oImgIconPostedSent = null;
    public static CMISImageIcon oImgIconPostedRead = null;
    public static CMISImageIcon oImgIconClosedAttached = null;
    public static CMISImageIcon oImgIconCurrentAttached = null;
    public static CMISImageIcon oImgIconPostedAttached = null;
    public static CMISImageIcon oImgIconShelters = null;
    public static CMISImageIcon oImgIconHospitals = null;
    public static CMISImageIcon oImgIconDamagedProperty = null;
    public static CMISImageIcon oImgIconSNR = null;
    public static CMISImageIcon oImgIconSNRList = null;
    public static CMISImageIcon oImgIconClear = null;
    public static CMISImageIcon oImgIconAffectedLocation = null;
    public static CMISImageIcon oImgIconIncidentSite = null;
    public static CMISImageIcon oImgIconContacts = null;
    public static CMISImageIcon oImgIconCalendar = null;
    /**
     * Set to true only as the last step of a run that obtained a configuration. Later calls then
     * return at once, so values and icons load at most once.
     */
    public static boolean isInitialized = false;
    /**
     * Becomes true only when client/debug parses to exactly 1.
     */
    public static boolean DEBUG = false;
    /**
     * Stays 0 until initialization runs. After that it is the configured count, or 5 when the
     * value is missing or not an integer.
     */
    public static int miRefreshRecordCount = 0;
    public static boolean mbRefreshMap = true;
    public static boolean mbRefreshIncidents = true;
    /**
     * The declared default is true. Once initialization runs, a missing client/retrieveall key
     * reads as "0" and sets this to false.
     */
    public static boolean mbRetrieveAll = true;
    public static boolean mbEnableTearOffs = false;
    /**
     * Milliseconds; 0 means the list is refreshed on every request. A failure while reading it
     * falls back to 15000, not 0.
     */
    public static long mlListRefreshTime = 0;
    /**
     * Replaced by getColor during initialization, which returns null when the configured name
     * matches no Color field.
     */
    static Color moRequiredFieldColor = Color.red;

    public static final int ParentApplicationId = 1;
    public static final int ParentApplicationCogSourceId = 0;

    // Default message timeout (in milliseconds)
    public static int MESSAGE_TIMEOUT = 20000;

    /**
     * Both are date-pattern strings: "hh" with "a" gives 12-hour time with an AM/PM marker, for
     * example 03/07/2024 02:05 PM.
     */
    static String mStrDateFormat = "MM/dd/yyyy hh:mm a";
    static String mStrShortDateFormat = "MM/dd/yyyy";
    static String GENERALINFO = "";
    static String ADDITIONALINFO = "";
    static String PROPERTYDAMAGEINFO = "";
    static String AGENTINFO = "";
    static String SITEINFO = "";
    static String SITECONTACTS = "";
    static String INFRASTRUCTUREINFO = "";
    static String CASUALTYINFO = "";
    /**
     * Both keep the empty string until initialization sets them from the configuration or from the
     * package-based defaults.
     */
    static String VALIDATION_PACKAGE = "";
    static String WEATHER_PROPERTY_CLASS = "";

    /**
     * Null until TIEConstants() loads it, and still null if loading fails.
     */
    public static Configuration config;

    /**
     * The void return type makes this a static method, not a constructor. Creating an instance
     * never runs it, so callers must invoke TIEConstants.TIEConstants() explicitly.
     */
    public static void TIEConstants()
    {

        int rc = 0;

        if (isInitialized)
        {
            return;
        }

        try
        {
            // A ConfigurationException is only printed here. config then stays null, and the null
            // check below handles that case.
            config = ConfigurationManager.getConfiguration(CONFIG_FILENAME);
        }
        catch (ConfigurationException e)
        {
            System.out.println("Error loading configuration: " + e.toString());
        }

        if (config == null)
        {
            System.out.println("Error loading configuration:  config info is null");
            rc = 1;
            // Returns before isInitialized is set, so a later call tries to load again. Until
            // then, all fields keep their declared defaults.
            return;
        }

        // Only a value that parses to exactly 1 turns debug on. A value that fails to parse
        // leaves debug off.
        try
        {
            if (Integer.valueOf(config.getStringDef("client/debug", "0")) == 1)
            {
                DEBUG = true;
            }
            else
            {
                DEBUG = false;
            }
        }
        catch (NumberFormatException e)
        {
            DEBUG = false;
        }

        try
        {
            // The configured value is in seconds: "20" gives 20 * 1000 = 20000 ms. Text that is
            // not an integer falls back to 20000. The multiplication is plain int arithmetic, so
            // values above 2147483 seconds wrap around instead of throwing.
            MESSAGE_TIMEOUT = (Integer.valueOf(config.getStringDef("client/message_timeout", "20"))).intValue() * 1000;
        }
        catch (Exception e)
        {
            MESSAGE_TIMEOUT = 20000; // use 20 secs default
        }

        try
        {
            // A missing key or a value that is not an integer both end at 5 records.
            miRefreshRecordCount = (Integer.valueOf(config.getStringDef("client/refreshRecordCount", "5"))).intValue();
        }
        catch (Exception e)
        {
            miRefreshRecordCount = 5; // use 5 records default
        }

        try
        {
            // Only the value 1 enables retrieve-all. Any other integer, including the "0" default,
            // disables it.
            if ((Integer.valueOf(config.getStringDef("client/retrieveall", "0"))).intValue() == 1)
            {
                mbRetrieveAll = true;
            }
            else
            {
                mbRetrieveAll = false;
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception getting retrieve type: " + e.toString());
            // A parse failure also disables retrieve-all.
            mbRetrieveAll = false;
        }

        try
        {
            // Boolean(String) is true only for "true" in any letter case. Any other text gives
            // false without throwing, so a typo turns the option off rather than reaching the
            // catch.
            mbRefreshMap = new Boolean(config.getStringDef("client/alwaysRefreshMap", "true")).booleanValue();
        }
        catch (Exception e)
        {
            mbRefreshMap = true;
        }

        try
        {
            mbEnableTearOffs = new Boolean(config.getStringDef("client/enableTearOffs", "false")).booleanValue();
        }
        catch (Exception e)
        {
            mbEnableTearOffs = false;
        }

        try
        {
            mbRefreshIncidents = new Boolean(config.getStringDef("client/alwaysRefreshIncidentList", "true")).booleanValue();
        }
        catch (Exception e)
        {
            mbRefreshIncidents = true;
        }

        try
        {
            // getLongDef already returns a long; boxing it in Long changes nothing. For example,
            // 60000 prints "every 60 seconds".
            mlListRefreshTime = new Long(config.getLongDef("client/listRefreshTime", 0L)).longValue();
            if (mlListRefreshTime > 0)
            {
                System.out.println("Incident List will be automatically refreshed every " + mlListRefreshTime / 1000 + " seconds.");
            }
            else
            {
                System.out.println("Incident List will be automatically refreshed at every request.");
            }
        }
        catch (Exception e)
        {
            System.out.println("EXCEPTION defining list refresh time: " + e.toString());
            mlListRefreshTime = 15000;
        }

        // Not wrapped in a try block, unlike the settings above. A name such as "blue" gives
        // Color.blue; an unknown name leaves the field null.
        moRequiredFieldColor = getColor(config.getStringDef("client/colors/required_fields", "red"));

        try
        {
            // Each icon follows this pattern: the image path comes from a client/images key, with
            // "notfound.gif" as the default. An ImageLoadException prints a message and leaves the
            // field null, and the next icon still loads.
            oImgIconCMIS = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/CMISlogo_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading CMIS logo");
        }

        try
        {
            oImgIconBlank = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Blank_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading blank page icon");
        }

        try
        {
            oImgIconNotBlank = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/NotBlank_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading filled page icon");
        }

        // ATTACHED
        try
        {
            oImgIconAttached = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Attached_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading attached file icon");
        }

        // CLOSED
        try
        {
            oImgIconClosed = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Closed_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading closed file icon");
        }

        // CLOSED_ATT
        try
        {
            oImgIconClosedAttached = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/ClosedAttached_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading closed (w/attachments) file icon");
        }

        // CURRENT
        try
        {
            oImgIconCurrent = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Current_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading current file icon");
        }

        // CURRENT_ATT
        try
        {
            oImgIconCurrentAttached = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/CurrentAttached_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading current (w/attachments) file icon");
        }

        // POSTED
        try
        {
            oImgIconPosted = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Posted_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading posted file icon");
        }

        // POSTED_ATT
        try
        {
            oImgIconPostedAttached = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/PostedAttached_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading posted (w/attachments) file icon");
        }

        // OLD
        try
        {
            oImgIconOld = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Historical_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading historical file icon");
        }

        // POSTED_SENT
        try
        {
            oImgIconPostedSent = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/PostedSent_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading posted-sent file icon");
        }

        // POSTED_READ
        try
        {
            oImgIconPostedRead = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/PostedRead_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading posted-read file icon");
        }

        // ARCHIVED_INC
        try
        {
            oImgIconArchived = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Archived_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading archived file icon");
        }

        try
        {
            System.out.println("Loading Image");
            oImgIconArchivedAttached = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/ArchivedAttached_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading archived file icon");
        }

        try
        {
            oImgIconCalendar = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Calendar_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading calendar icon");
        }

        try
        {
            oImgIconContacts = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Contacts_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading contacts icon");
        }

        try
        {
            oImgIconShelters = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Shelter_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading shelters icon");
        }

        try
        {
            oImgIconHospitals = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/Hospital_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading hospital icon");
        }

        try
        {
            oImgIconDamagedProperty = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/DamagedProperty_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading damaged property icon");
        }

        try
        {
            oImgIconSNR = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/SNR_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading SNR layer icon");
        }

        try
        {
            oImgIconSNRList = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/SNR_list", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading SNR list icon");
        }

        try
        {
            oImgIconClear = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/clear", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading SNR list icon");
        }

        try
        {
            oImgIconAffectedLocation = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/AffectedLocation_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading affected location icon");
        }

        try
        {
            oImgIconIncidentSite = new CMISImageIcon(ImageLoader.loadImage(config.getStringDef("client/images/IncidentSite_file", "notfound.gif")));
        }
        catch (ImageLoadException e)
        {
            System.out.println("TIE:  Error loading Incident Site icon");
        }

        try
        {
            // Only the stored string changes here; nothing in this code loads the named package.
            VALIDATION_PACKAGE = config.getStringDef("client/validationPackage", "org.drarimex.common.tie");
        }
        catch (Exception e)
        {
            System.out.println("TIE:  Error loading validation package");
        }

        try
        {
            WEATHER_PROPERTY_CLASS = config.getStringDef("client/weatherPropertyClass", "org.drarimex.common.tie.weatherPropertyClass");
        }
        catch (Exception e)
        {
            System.out.println("TIE:  Error loading weather property class");
        }

        // Reached only after every step above has run. Any exception other than the caught ones
        // leaves initialization unfinished, so it can be retried.
        isInitialized = true;
    }

    public static String getDateFormat()
    {
        return mStrDateFormat;
    }

    public static String getShortDateFormat()
    {
        return mStrShortDateFormat;
    }

    /**
     * Converts a string to a color
     *
     * @param color the name of a constant field of java.awt.Color
     * @return The color value, or null if no such field is accessible
     */
    public static Color getColor(String color)
    {
        // Loads the Color class on the first call and caches it in colorClass; later calls reuse
        // the cached class.
        Class aColor = colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass;
        Color returnColor = null;

        // Look up the public static field of that name on Color
        try
        {
            // getField finds only public fields and matches names case-sensitively. Color declares
            // both "red" and "RED", so either works. "purple" raises NoSuchFieldException, and the
            // method returns null.
            Field f = aColor.getField(color);
            // The Color constants are static, so get() needs no instance and takes null.
            Object o = f.get((Object) null);

            returnColor = (Color) o;
        }
        catch (IllegalAccessException ia)
        {
        }
        catch (NoSuchFieldException e)
        {
        }
        catch (SecurityException s)
        {
        }

        return returnColor;
    }

    /**
     * Cache for the Color class; null until getColor first runs.
     */
    static Class colorClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as its
     * cause, so callers need no catch clause.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
