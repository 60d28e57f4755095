/*
 * Geocodes addresses in both directions against a remote map server reached through two separately
 * configured Exec clients. A forward request normalizes the caller's address by resolving its
 * country record from a table loaded from config/iso3166.xml and upper-casing the city. It then
 * hands a library address to the forward client and copies the first match's coordinates back. A
 * reverse request centres a map session on the given point, asks the reverse client for addresses
 * near it, and copies the first match's street, city, state, zip and country back. The
 * constructors run configure, which builds the clients, the quality-code dictionary and the
 * country table that both request paths rely on; errors in a request are logged rather than
 * thrown.
 */
package org.drarimex.common.gis;

import com.solviren.DisplayState;
import com.solviren.Exec;
import com.solviren.GeoAddress;
import com.solviren.LatLng;
import com.solviren.LocationCollection;
import com.solviren.MQException;
import com.solviren.MapState;
import com.solviren.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.client.app.mapping.MapSeverConfiguration;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;
import org.deegree_impl.model.pt.AngleFormat;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Holds two independent server clients plus lookup tables shared by both request paths; nothing
 * here is synchronized, so the setters and configure change state that concurrent requests would
 * read.
 */
public class MQLocationServer implements LocationServer {
    // static definitions
    public static final String FORWARD_GEOCODE_CONFIGURATION = "GeoCoderSeverConfig.xml";
    public static final String REVERSE_GEOCODE_CONFIGURATION = "GeoCoderSeverConfig.xml";
    /**
     * Pattern used by logRequest to print coordinates as degrees, minutes and seconds with two
     * decimal places of seconds.
     */
    public static final String DMS_ANGLE_FORMAT = "D°MM'SS.ss\"";
    public static final String REVERSE_GEOCODE_DATASET = "navt";
    public static final String USA_COUNTRY_CODE = "US";

    // internal attributes
    protected boolean verbose;
    /**
     * Forward client, built from the first configuration; test() also probes this one.
     */
    protected Exec geoCoder;
    /**
     * Reverse client, built from the second configuration; reverseGeoCode uses it both to update
     * the map session and to run the reverse lookup.
     */
    protected Exec reverseGeoCoder;
    protected Logger log;
    /**
     * Maps result-code segments such as "L1" or "A" to readable text for parseResultCode; filled
     * by loadGeoCodingCodes.
     */
    protected Map geocodingCodes;
    /**
     * Fallback key into countries when an address has no resolvable country; configure sets it
     * twice, so the reverse configuration's value is the one that remains.
     */
    protected String defaultCountryCode;
    /**
     * Passed to reverseGeocode and used as the coverage name of the map state centred on the query
     * point.
     */
    protected String reverseGeoCodeDataSet;
    protected String reverseAddressDataSet;
    /**
     * Each CountryRecord is stored twice, under its name and under its code, so normalize can find
     * it by either; a name equal to another country's code overwrites that entry.
     */
    protected Map countries;

    /**
     * Uses a default-constructed MapSeverConfiguration for both the forward and the reverse
     * server.
     */
    public MQLocationServer() {
        this(new MapSeverConfiguration());
    }

    public MQLocationServer(MapSeverConfiguration configParameters) {
        this(configParameters, configParameters);
    }

    /**
     * The logger is set before configure because configure logs; verbose is cleared first, so
     * server metadata is not logged during construction and only a later configure call made after
     * setVerbose(true) logs it.
     */
    public MQLocationServer(MapSeverConfiguration forwardGeoCodingConfigParameters, MapSeverConfiguration reverseGeoCodingConfigParameters) {
        this.log = Logger.getLogger("CMIS");
        setVerbose(false);
        configure(forwardGeoCodingConfigParameters, reverseGeoCodingConfigParameters);
    }

    /*
     *
     *   Class Properties
     *
     */
    public Map getCodes() { return this.geocodingCodes; }

    public String getDefaultCountryCode() { return this.defaultCountryCode; }

    public String getReverseGeoCodeDataSet() { return this.reverseGeoCodeDataSet; }

    public String getReverseAddressDataSet() {
        return this.reverseAddressDataSet;
    }

    public boolean isVerbose() { return verbose; }

    public void setCodes(Map codes) { this.geocodingCodes = codes; }

    public void setDefaultCountryCode(String defaultCountryCode) { this.defaultCountryCode = defaultCountryCode; }

    public void setReverseGeoCodeDataSet(String reverseGeoCodeDataSet) { this.reverseGeoCodeDataSet = reverseGeoCodeDataSet; }

    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    public void setReverseAddressDataSet(String reverseAddressDataSet) {
        this.reverseAddressDataSet = reverseAddressDataSet;
    }

    /**
     * Returns a new normalized Address whose coordinates come from the first geocoder match; with
     * zero matches, or on any failure, the coordinates stay as copied from the input. For example,
     * a city of "Springfield" is sent as "SPRINGFIELD" but returned as "Springfield".
     */
    public Address forwardGeoCode(Address address) {
        LocationCollection collection;
        Address responseAddress;

        collection = null;

        log.finest("************* Location Server Request (forwardGeoCode) ********");
        logRequest(address);

        // normalize also writes the resolved country record back into the caller's address, so the
        // argument is modified as well.
        responseAddress = normalize(address);

        try {
            // copy reads the state code and the country code, so a null state code or an
            // unresolved country makes it throw; the generic catch below logs that.
            com.solviren.Address addressObject = copy(responseAddress);

            collection = new LocationCollection();

            this.geoCoder.geocode(addressObject, collection);

            // One match or several are handled the same way: only the first entry of the
            // collection is used.
            if(collection.getSize() == 1) {
                GeoAddress result = (GeoAddress)collection.getAt(0);

                responseAddress.setLongitudeCoordinate(result.getLatLng().getLongitude());
                responseAddress.setLatitudeCoordinate(result.getLatLng().getLatitude());
            } else if(collection.getSize() > 1) {
                GeoAddress result = (GeoAddress)collection.getAt(0);

                responseAddress.setLongitudeCoordinate(result.getLatLng().getLongitude());
                responseAddress.setLatitudeCoordinate(result.getLatLng().getLatitude());
            }

            log.finest("************* Location Server Response (forwardGeoCode) ********");
            logRequest(responseAddress);
            logResponse(collection);
        } catch (MQException mqe) {
            log.severe("Forward Geocoding attempt failed. Exception: " + mqe.toString());
        } catch (Exception e) {
            log.severe("Internal system error during forward geo-code request " + Utilities.getStackTrace(e));
        } finally {
            // the response keeps the caller's original city, not the normalized one
            responseAddress.setCity(address.getCity());
            // Because the return sits in finally, the normalized address is returned even after a
            // failure and any exception from the try block is discarded.
            return responseAddress;
        }
    }

    /**
     * The query point is taken from the caller's latitude and longitude; the returned address
     * starts as the normalized copy, so with zero matches its street, city, state and zip are the
     * caller's own.
     */
    public Address reverseGeoCode(Address address) {
        LocationCollection collection;
        Address responseAddress;

        collection = null;

        log.finest("************* Location Server Request (reverseGeoCode) ********");
        logRequest(address);

        responseAddress = normalize(address);

        try {
            LatLng point = new LatLng(address.getLatitudeCoordinate(), address.getLongitudeCoordinate());

            // A static library setting, so it applies to every session in the process, not just
            // this request.
            Session.setVerboseConsoleOutput(true);

            collection = new LocationCollection();
            MapState state = new MapState();

            // The map state is initialised, sized to 400 by 400 pixels at map scale 9600, centred
            // on the query point and bound to the reverse dataset before it is added to the
            // session.
            state.init();
            state.setHeightPixels(400);
            state.setWidthPixels(400);
            state.setMapScale(9600);
            state.setCenter(point);
            state.setCoverageName(this.reverseGeoCodeDataSet);

            Session session = new Session();

            String coverageName = null;

            session.init();
            session.addOne(state);

            // The session holding that map state is sent to the reverse server, and a map URL is
            // requested for it, before the reverse lookup runs.
            reverseGeoCoder.updateSessionDirect(session, new DisplayState());

            reverseGeoCoder.getMapDirectURLEx(session, new DisplayState());

            coverageName = ((MapState)session.getObject("MapState")).getCoverageName();

            coverageName = "us_postal";
            // Looks up addresses near the point in the configured reverse dataset and address
            // table, adding each match to the collection.
            reverseGeoCoder.reverseGeocode(point, collection, this.reverseGeoCodeDataSet, this.reverseAddressDataSet);

            if(collection.getSize() == 1) {
                GeoAddress result = (GeoAddress)collection.getAt(0);

                responseAddress.setAddressLine1(result.getStreet());
                responseAddress.setCity(result.getCity());
                // The state code is rebuilt from the match's state abbreviation with an empty
                // description, and the match's country goes into mapReference, while the country
                // record stays the one chosen by normalize.
                responseAddress.setStateCode(new StateCode(result.getState(), ""));
                responseAddress.setZip(result.getPostalCode());
                responseAddress.setMapReference(result.getCountry());
            } else if(collection.getSize() > 1) {
                GeoAddress result = (GeoAddress)collection.getAt(0);

                responseAddress.setAddressLine1(result.getStreet());
                responseAddress.setCity(result.getCity());
                responseAddress.setStateCode(new StateCode(result.getState(), ""));
                responseAddress.setZip(result.getPostalCode());
                responseAddress.setMapReference(result.getCountry());
            }

            log.finest("************* Location Server Response (reverseGeoCode) ********");
            logRequest(responseAddress);
            logResponse(collection);
        } catch (Exception e) {
            log.severe("Internal system error during reverse geo-code request " + Utilities.getStackTrace(e));
        } finally {
            return responseAddress;
        }
    }

    /**
     * Test connection and requests to the geo-coding server
     */
    protected void test() {
        // Only the forward client is probed: a non-null server-info reply counts as available.
        boolean available;
        String logMessage;

        logMessage = "Testing connection to geo-code and reverse geo-code data server: " + geoCoder.getServerName() + "... ";
        available = false;

        try {
            if(geoCoder.getServerInfo() != null) {
                available = true;
            }
            logMessage = logMessage + (available ? "OK" : "FAILED.");
        } catch (Exception e) {
            logMessage = logMessage + " FAILED. Error in establishing connection to server.  " + e.toString();
            // The finally block still logs the message on this early return, so every outcome,
            // success or failure, produces exactly one config log line.
            return;
        } finally {
            log.config(logMessage);
        }
    }

    /**
     * Uses the same configuration for both the forward and the reverse server.
     */
    protected void configure(MapSeverConfiguration configParameters) {
        this.configure(configParameters, configParameters);
    }

    /**
     * Configure class properties
     */
    protected void configure(MapSeverConfiguration forwardGeoCodingConfigParameters, MapSeverConfiguration reverseGeoCodingConfigParameters) {
        // The three sections (forward client, reverse client, country table) have separate try
        // blocks, so a failure in one still lets the others load, possibly leaving a client only
        // partly configured.
        try {
            // Loaded first, so the quality-code dictionary exists even if configuring either
            // server fails.
            loadGeoCodingCodes();

            // configure forward geo-coder
            Session.setVerboseConsoleOutput(true);

            this.geoCoder = new Exec();
            this.geoCoder.setServerName(forwardGeoCodingConfigParameters.getMapServerName());
            this.geoCoder.setServerPort(forwardGeoCodingConfigParameters.getMapServerPort());
            this.geoCoder.setServerPath(forwardGeoCodingConfigParameters.getMapServerDirectory());
            this.geoCoder.setPassword(forwardGeoCodingConfigParameters.getMapServerPassword());
            this.geoCoder.setClientId(forwardGeoCodingConfigParameters.getMapServerClientId());

            // This value is overwritten by the reverse configuration's country code a few lines
            // later, unless that step throws first.
            setDefaultCountryCode(forwardGeoCodingConfigParameters.getGeoCodeCountryCode());

            if(isVerbose()) {
                log.config("************* Location Server Configuration (Forward GeoCode) ********");
                logServerConfig(this.geoCoder);
            }
        } catch (Exception e) {
            log.severe("Not able to configure access to forward geo-coding server. "+ Utilities.getStackTrace(e));
        }

        // configure reverse geo-coder
        try {
            this.reverseGeoCoder = new Exec();
            this.reverseGeoCoder.setServerName(reverseGeoCodingConfigParameters.getMapServerName());
            this.reverseGeoCoder.setServerPort(reverseGeoCodingConfigParameters.getMapServerPort());
            this.reverseGeoCoder.setServerPath(reverseGeoCodingConfigParameters.getMapServerDirectory());
            this.reverseGeoCoder.setPassword(reverseGeoCodingConfigParameters.getMapServerPassword());
            this.reverseGeoCoder.setClientId(reverseGeoCodingConfigParameters.getMapServerClientId());

            setDefaultCountryCode(reverseGeoCodingConfigParameters.getGeoCodeCountryCode());
            // These two dataset names feed both the map coverage and the reverseGeocode call in
            // reverseGeoCode.
            setReverseGeoCodeDataSet(reverseGeoCodingConfigParameters.getReversGeoCodeDataSet());
            setReverseAddressDataSet(reverseGeoCodingConfigParameters.getReverseAddressLookUpTable());

            if(isVerbose()) {
                log.config("************* Location Server Configuration (Reverse GeoCode) ********");
                logServerConfig(this.reverseGeoCoder);
            }
        } catch (Exception e) {
            log.severe("Not able to configure access to reverse geo-coding server " + Utilities.getStackTrace(e));
        }

        //--- build country list from iso3166 xml file
        String path = System.getProperty("user.dir");
        // The path is relative to the process working directory, so the table is only found if the
        // program starts from the directory that holds config/iso3166.xml.
        File iso3166 = new File(path + File.separator + "config" + File.separator + "iso3166.xml");

        // Recreated on each configure call; if parsing fails partway, the map keeps the countries
        // read so far, and normalize may then resolve to null.
        countries = new HashMap();

        try {
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(iso3166);
            Element root = doc.getRootElement();
            List elements = root.getChildren();

            Element child = null;

            // Each child of the root element is one country; a missing name, code or abbr
            // attribute makes trim throw, and the outer catch then stops loading every remaining
            // country.
            for(int x = 0; x < elements.size(); x++) {
                child = (Element)elements.get(x);

                CountryRecord record = new CountryRecord();

                record.setName(child.getAttributeValue("name").trim());
                record.setCode(child.getAttributeValue("code").trim());
                record.setAbbr(child.getAttributeValue("abbr").trim());
                record.setIsoNumeric(child.getAttributeValue("iso-numeric"));
                // The Boolean is true only for the text "true" in any letter case; a missing or
                // other value gives false.
                record.setGeoCoding(new Boolean(child.getAttributeValue("geocoding")));

                List subelements = child.getChildren();
                Map subs = new Hashtable();
                Element subchild = null;

                // Subdivisions map trimmed name to trimmed code; a repeated name keeps the last
                // code, and a missing attribute throws because Hashtable rejects null keys and
                // values.
                for(int y = 0; y < subelements.size(); y++) {
                    subchild = (Element)subelements.get(y);

                    String subcode = subchild.getAttributeValue("code").trim();
                    subs.put(subchild.getAttributeValue("name").trim(), subcode);
                }

                record.setSubdivisions(subs);
                countries.put(record.getName(), record);
                countries.put(record.getCode(), record);
            }
        } catch (Exception e) {
            log.severe("Not able to load country table from " + iso3166.getPath() + " " + Utilities.getStackTrace(e));
        }
    }

    /**
     * Load geo-coding match quality type dictionary
     */
    protected void loadGeoCodingCodes() {
        // Each call replaces the dictionary with a new map instead of adding to the old one.
        this.geocodingCodes = new HashMap();

        try {
            // An empty segment, such as the postal part of a four-character result code, maps to
            // an empty string instead of printing as null.
            geocodingCodes.put("", "");
            geocodingCodes.put("A", "Exact");
            geocodingCodes.put("B", "Good");
            geocodingCodes.put("C", "Approximate");
            geocodingCodes.put("X", "Unknown");

            geocodingCodes.put("L1", "Street Address");
            geocodingCodes.put("I1", "Street Intersection");
            geocodingCodes.put("B1", "Street Block");
            geocodingCodes.put("B2", "Nearest Street Block");
            geocodingCodes.put("B3", "Street Block Center");
            geocodingCodes.put("A7", "Administrative Unit, Smallest(not used in USA)");
            geocodingCodes.put("A6", "Administrative Unit(not used in USA))");
            geocodingCodes.put("A5", "Administrative Unit(city name)");
            geocodingCodes.put("A4", "Administrative Unit(county name)");
            geocodingCodes.put("A3", "Administrative Unit(state name)");
            geocodingCodes.put("A2", "Administrative Unit(not used in USA)");
            geocodingCodes.put("A1", "Administrative Unit, Largest(country)");
            geocodingCodes.put("Z4", "Postal Code, Smallest(not used in USA)");
            geocodingCodes.put("Z3", "Postal Code, Smallest(zip code + 4)");
            geocodingCodes.put("Z2", "Postal Code, Smallest(zip code + 2)");
            geocodingCodes.put("Z1", "Postal Code, Largest(zip code only)");

        } catch (Exception e) {
            log.warning("An error occured while loading state code lookup table." + Utilities.getStackTrace(e));
        }
    }

    /**
     * Normalize the address data. The output of this method is suitable for
     * the format of geo-coding/reverse geo-coding engine: the country record is
     * resolved and the city is upper-cased.
     */
    protected Address normalize(Address currentAddress) {
        // The country is resolved by code first, then by name, then by the default code. For
        // example, code "" with name "Canada" looks up "Canada"; if that lookup misses, the
        // default is used. A record whose code and name are both empty is kept unchanged.
        Address normalized;

        CountryRecord record = currentAddress.getCountry();

        if(record == null) {
            record = (CountryRecord)countries.get(this.defaultCountryCode);
        } else {
            if(record.getCode() != null && record.getCode().length() > 0) {
                record = (CountryRecord)countries.get(record.getCode());
            } else if(record.getName() != null && record.getName().length() > 0) {
                record = (CountryRecord)countries.get(record.getName());
            }
        }

        if(record == null) {
            record = (CountryRecord)countries.get(this.defaultCountryCode);
        }

        // The resolved record is set on the caller's address before duplicating, so both the
        // caller's object and the copy carry it.
        currentAddress.setCountry(record);
        normalized = duplicate(currentAddress);

        // Only the copy gets the upper-cased city; the caller's city keeps its case, and a null
        // city stays null.
        if(currentAddress.getCity() != null) {
            normalized.setCity(currentAddress.getCity().toUpperCase());
        }

        normalized.setCountry(record);

        return normalized;
    }

    /**
     * Copies the address lines, city, state code, zip, coordinates and country into a new Address;
     * mapReference is not carried over.
     */
    protected Address duplicate(Address originalAddress) {
        Address output = new Address();

        output.setAddressLine1(originalAddress.getAddressLine1());
        output.setAddressLine2(originalAddress.getAddressLine2());
        output.setCity(originalAddress.getCity());
        output.setStateCode(originalAddress.getStateCode());
        output.setZip(originalAddress.getZip());
        output.setLatitudeCoordinate(originalAddress.getLatitudeCoordinate());
        output.setLongitudeCoordinate(originalAddress.getLongitudeCoordinate());
        output.setCountry(originalAddress.getCountry());

        return output;
    }

    /**
     * Converts to the geocoding library's address type, joining both address lines with a space;
     * for example "12 Main St" and "Apt 4" become "12 Main St Apt 4".
     */
    protected com.solviren.Address copy(Address address) {
        com.solviren.Address addressObject = new com.solviren.Address();
        addressObject.init();

        String street = null;

        if(address.getAddressLine2() == null) {
            street = address.getAddressLine1();
        } else {
            street = address.getAddressLine1() + " " + address.getAddressLine2();
        }

        addressObject.setStreet(street);
        addressObject.setCity(address.getCity());
        addressObject.setState(address.getStateCode().getCode());
        addressObject.setPostalCode(address.getZip());
        addressObject.setCountry(address.getCountry().getCode());

        return addressObject;
    }

    protected void logRequest(Address requestAddress) {
        try {
            String target;
            double latitude;
            double longitude;
            Longitude lon;
            Latitude lat;
            AngleFormat format;

            // This default text is logged when the address has no country record; otherwise it is
            // replaced by the country's name and code.
            target = "Geocode request does not contain target country code. Geocoding engine will use default target country code = " + getDefaultCountryCode();

            longitude = requestAddress.getLongitudeCoordinate();
            latitude = requestAddress.getLatitudeCoordinate();
            // Raw degree values are wrapped in Longitude and Latitude objects so AngleFormat can
            // render them with the DMS pattern.
            lon = new Longitude(longitude);
            lat = new Latitude(latitude);
            format = new AngleFormat(DMS_ANGLE_FORMAT);

            if(requestAddress.getCountry() != null) {
                target = requestAddress.getCountry().getName() + " ( " + requestAddress.getCountry().getCode() + " )";
            }

            log.finest("\tStreet1: \t" + requestAddress.getAddressLine1());
            log.finest("\tStreet2: \t" + requestAddress.getAddressLine2());
            log.finest("\tCity2: \t\t" + requestAddress.getCity());
            log.finest("\tState: \t\t" + requestAddress.getStateCode().getCode());
            log.finest("\tZip: \t\t" + requestAddress.getZip());
            log.finest("\tCountry: \t\t" + target);
            log.finest("\tLatitude: \t\t" + format.format(lat));
            log.finest("\tLongitude: \t\t" + format.format(lon));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    protected void logResponse(LocationCollection result) {
        String key;
        int resultCount;
        String resultCode;

        resultCount = result.getSize();

        try {
            key = "Geocoding attempt found " + resultCount + " matches. ";
            resultCode = null;

            // Only the first match's quality code is parsed; with zero matches just the count is
            // logged.
            if(resultCount > 0) {
                GeoAddress address = (GeoAddress)result.getAt(0);
                resultCode = parseResultCode(address);

                key = key + resultCode;
            }

            log.finest(key);
        } catch (Exception e) {
            // A result code shorter than four characters makes parseResultCode throw, which ends
            // up here as a warning instead of the match summary.
            log.warning("\tResult\t\t: Location sever failed to extract respone quality code " + e.toString());
        } finally {
            //print empty line in the log file for clarity.
            log.finest("\n");
        }
    }

    /**
     * Splits a result code into four parts and looks each up in geocodingCodes. For example
     * "B1AXB" gives match type "B1" (Street Block), street "A" (Exact), administrative area "X"
     * (Unknown) and postal code "B" (Good). A segment missing from the dictionary prints as null.
     */
    protected String parseResultCode(GeoAddress address) {
        String type;                                // result quality code
        String matchType;                           // Street Address, Street Intersection, street block, Administrative Unit, Postal Code, ...
        String streetMatchType;                     // could be exact match, good match, approximate, unknown
        String administrativeAreaMatchType;         // could be exact match, good match, approximate, unknown
        String postalCodeMatchType;                 // could be exact match, good match, approximate, unknown

        // Upper-cased so lowercase codes still match the dictionary keys.
        type = address.getResultCode().toUpperCase();

        // (A) type parsing
        matchType = type.substring(0, 2);

        // (B) type parsing
        streetMatchType = type.substring(2,3);

        // (C) type parsing
        administrativeAreaMatchType = type.substring(3,4);

        // (D) type parsing
        postalCodeMatchType = type.substring(4);

        /**
         Possible Match Types:

         L1 Street Address
         I1 Street Intersection
         B1 Street Block
         B2 Nearest Street Block
         B3 Street Block Center
         A7 Administrative Unit, Smallest
         A6 Administrative Unit
         A5 Administrative Unit
         A4 Administrative Unit
         A3 Administrative Unit
         A2 Administrative Unit
         A1 Administrative Unit, Largest
         Z4 Postal Code, Smallest
         Z3 Postal Code, Smallest
         Z2 Postal Code, Smallest
         Z1 Postal Code, Largest

         */

        type = "GeoCode Qualty Result Code(" + type + "):";
        // Each lookup result is concatenated as a string, so an unknown segment appears as the
        // text "null" rather than failing.
        type = type + " match type(" + matchType + ") " + this.geocodingCodes.get(matchType);
        type = type + ", street match(" + streetMatchType + ") " + this.geocodingCodes.get(streetMatchType);
        type = type + ", administrative area match(" + administrativeAreaMatchType + ") " + this.geocodingCodes.get(administrativeAreaMatchType);
        type = type + ", postal code match(" + postalCodeMatchType + ") " + this.geocodingCodes.get(postalCodeMatchType);

        return type;
    }

    /**
     * Fetches two server-info documents, labelled as coverage and map data sector information,
     * parses each as XML and pretty-prints them with an indent of 3 and newlines into a single
     * config log entry. XML parse errors are logged as severe; any other failure, such as a null
     * reply, is logged as a warning.
     */
    protected void logServerConfig(Exec geoCoder) {
        try {
            SAXBuilder builder = new SAXBuilder();
            XMLOutputter serializer = new XMLOutputter();
            ByteArrayOutputStream coverageMetadata = new ByteArrayOutputStream();
            ByteArrayOutputStream mapDataSectorMetadata = new ByteArrayOutputStream();

            StringBuffer buffer = new StringBuffer();

            StringReader reader1 = new StringReader(geoCoder.getServerInfo(0L).trim());
            StringReader reader2 =  new StringReader(geoCoder.getServerInfo(1L).trim());

            Document document1 = builder.build(reader1);
            Document document2 = builder.build(reader2);

            serializer.setIndent(3);
            serializer.setNewlines(true);
            serializer.output(document1, coverageMetadata);
            serializer.output(document2, mapDataSectorMetadata);

            buffer.append("\n\tCoverage Information\n");
            buffer.append(coverageMetadata.toString());
            buffer.append("\n\tMap Data Sector Information\n");
            buffer.append(mapDataSectorMetadata.toString());

            log.config("\tServer Name:\t\t" + geoCoder.getServerName());
            log.config(buffer.toString());
        } catch (JDOMException je) {
            log.severe("Error in processing sever metdadata " + je.getMessage());
        }catch (Exception e) {
            log.warning("Sever metadata request failed. " + e.getMessage());
        }
    }
}
