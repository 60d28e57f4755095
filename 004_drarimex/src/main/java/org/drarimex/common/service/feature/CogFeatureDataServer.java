/*
 * Serves geographic features from a relational database: operations-group records inside a
 * longitude/latitude box, and the contacts attached to one group. getRequestParameters turns a
 * request message into a parameter map. getFeature(Map) then dispatches on its FeatureName entry,
 * either to query for a bounding box or to getPointsOfContact for a group id. Both build deegree
 * features from JDBC rows against the property schemas that configure(URL) stores in featureTypes
 * at construction, so the values of each feature must follow the insertion order of those schemas.
 * Each database method opens its own connection, logs query errors rather than rethrowing them,
 * and returns whatever it had filled.
 */
package org.drarimex.common.service.feature;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.feature.msg.GetFeatureRequestMsg;
import org.drarimex.common.service.feature.msg.GetFeatureResponseMsg;
import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureType;
import org.deegree.model.feature.FeatureTypeProperty;
import org.deegree.model.geometry.GM_Object;
import org.deegree.model.geometry.GM_Point;
import org.deegree_impl.model.cs.Adapters;
import org.deegree_impl.model.cs.ConvenienceCSFactory;
import org.deegree_impl.model.cs.CoordinateSystem;
import org.deegree_impl.model.feature.FeatureFactory;
import org.deegree_impl.model.geometry.GeometryFactory;
import org.deegree_impl.model.pt.Latitude;
import org.deegree_impl.model.pt.Longitude;
import org.opengis.cs.CS_CoordinateSystem;

/**
 * One instance holds its name, which labels empty result collections and log lines, and the schema
 * map built when it is constructed.
 */
public class CogFeatureDataServer implements FeatureDataServer
{
public static final String DEFAULT_CONFIGURATION = "FeatureServiceConfig.xml";

private String name; // name of the Data Server
private Logger log = Logger.getLogger("CMIS");
/**
 * Maps a feature type name ("Cog", "PointOfContact") to a LinkedHashMap of property name to Java
 * class name; its insertion order fixes the property order that createFeatureType produces.
 */
private LinkedHashMap featureTypes;


public CogFeatureDataServer ()
{
	super ();

	name = Utilities.getUnqualifiedClass(this.getClass ());

	// Must complete before any query, since createFeatureType reads featureTypes; if building the
	// configuration URL fails, only a stack trace is printed, featureTypes stays null, and later
	// type lookups fail and are logged.
	configure ();
}


/**
 * Returns one entry per distinct contact type and value found for the operator, keyed by the
 * type's screen label. A query error is logged and the entries collected so far, possibly none,
 * are returned; only a failure while closing the result set or statement escapes as an exception.
 */
public Map getContactInformation (long operatorId)
throws Exception
{
	Statement            statement  = null;
	ResultSet            rs         = null;
	Connection           conn       = null;
	// LinkedHashMap keeps row order, so keySet() and values() iterate in step; getPointsOfContact
	// relies on this to pair added properties with added values.
	LinkedHashMap  contactInformation    = new LinkedHashMap ();
	
	
	try {
		conn                          = DatabaseManager.getConnection();
		String selectPart             = "ContactType.id,ContactType.screenLabel,ContactEntry.value";
		String fromPart               = "ContactType,ContactEntry,Operator,Person,Contact";
		StringBuffer whereBuffer      = new StringBuffer();
		// The joins chain Operator, Person, Contact, ContactEntry and ContactType, so each row is
		// one contact entry of the operator's person.
		whereBuffer.append("(Operator.id = "           ).append(operatorId).append(") AND ");
		whereBuffer.append("(Operator.personId = Person.id"           ).append(") AND ");
		whereBuffer.append("(Person.id = Contact.personId"           ).append(") AND ");
		whereBuffer.append("(Contact.id = ContactEntry.contactId) AND ");
		whereBuffer.append("(ContactEntry.contactTypeId = ContactType.id)");
	
		String sql                    = "select distinct " + selectPart + " from " + fromPart
											   + " where " + whereBuffer.toString();
	
		statement                     = conn.createStatement ();
		rs                            = statement.executeQuery(sql);
		Number id;
		
		String contactDescr;
		String contactNumber;
		while (rs.next()) {
				id = rs.getLong(1);
				contactDescr = rs.getString(2);
				contactNumber = rs.getString(3);
				// '#' in a label becomes 'Number', e.g. 'Phone #' gives 'Phone Number'. If two
				// rows share a label, the later value replaces the earlier one and the key keeps
				// its first position.
				contactInformation.put(contactDescr.replaceAll("#", "Number"), contactNumber);
		}

	}
	catch (Exception exp) {
		log.severe ("Not able to obtain contact information for operator " + operatorId + " " + exp.getMessage());
	}
	finally {
		if ( rs != null ) {
			rs.close();
		}
		
		if ( statement != null ) {
			statement.close();
		}
		   
		DatabaseManager.closeConnection(conn);
	}
   return contactInformation;
}

/**
 * Builds one PointOfContact feature per distinct row for an operator linked to the group and
 * flagged as a group contact. Each feature gets its own type: the three configured properties
 * followed by one String property per contact label of that operator. An error partway leaves the
 * features appended so far in the returned collection.
 */
public FeatureCollection getPointsOfContact (long cogId)
throws Exception
{
	FeatureCollection   fc                        = FeatureFactory.createFeatureCollection(name,0);
	Statement           statement                 = null;
	ResultSet           rs                        = null;
	Connection          conn                      = null;
	
	try {
		String selectPart             = "prefixName, firstName, middleName, lastName, suffixName, title, Operator.id  ";
		String fromPart               = "Person, OperatorCOG, Operator, Contact, Position ";
		StringBuffer whereBuffer      = new StringBuffer();
		whereBuffer.append("(OperatorCOG.cogId = "           ).append(cogId).append(") AND ");
		whereBuffer.append("(OperatorCOG.isCOGContact = 1) AND ");
		whereBuffer.append("(OperatorCOG.operatorId = Operator.id) AND ");
		whereBuffer.append("(Operator.personId = Person.id"           ).append(") AND ");
		whereBuffer.append("(Person.id = Contact.personId"           ).append(") AND ");
		whereBuffer.append("(Contact.positionId = Position.id)");

	
		String sql                    = "select distinct " + selectPart + " from " + fromPart
											   + " where " + whereBuffer.toString();
	
		conn                          = DatabaseManager.getConnection();
		statement                     = conn.createStatement ();
		rs                            = statement.executeQuery(sql);
		String prefix;
		String firstName;
		String middleName;
		String lastName;
		String suffix;
		String position;
		
		// The outer result set and connection stay open while getContactInformation opens a second
		// connection for each row.
		while (rs.next()) {
			prefix = rs.getString(1);
			firstName = rs.getString(2);
			middleName = rs.getString(3);
			lastName = rs.getString(4);
			suffix = rs.getString(5);
			position = rs.getString(6);
			long operatorId = rs.getLong(7);
			Map<String,String> contactInformation = getContactInformation (operatorId);
			List contacts        = Collections.synchronizedList(new ArrayList ()); 
			contacts.add(Long.toString(operatorId));
			// Name parts are joined with no separator; a part the database holds as NULL (as it holds
			// empty text) adds nothing, e.g. "Mr", "John", null, "Smith", null gives "MrJohnSmith".
			contacts.add(Objects.toString(prefix, "") + Objects.toString(firstName, "") + Objects.toString(middleName, "")
				+ Objects.toString(lastName, "") + Objects.toString(suffix, ""));
			// Values follow the PointOfContact schema: operator id, joined name, the title column
			// for Title, then the contact values in the same order as the labels appended to the
			// type below.
			contacts.add(position);contacts.addAll(contactInformation.values());
			// Rebuilt for each row because the contact labels differ per operator; if the schema
			// is missing, this is null and the dereference below is caught by the outer handler.
			FeatureType featureType = createFeatureType("PointOfContact");
			//Property names
			Object[] contactProperties = contactInformation.keySet().toArray();
			//A list to hold those properties
			List properties        = Collections.synchronizedList(new ArrayList ());
			for (int cpn=0;cpn<contactProperties.length;cpn++) {
				properties.add(FeatureFactory.createFeatureTypeProperty((String)contactProperties[cpn],String.class.getName(),true));			
			}
			// Base properties come first and contact properties after; e.g. with two contact
			// labels the array holds 3 + 2 = 5 properties, matching the five values in contacts.
			FeatureTypeProperty[] featureTypeProperties =  new FeatureTypeProperty[featureType.getProperties().length+properties.size()];
			System.arraycopy(featureType.getProperties(),0,featureTypeProperties,0,featureType.getProperties().length);
			System.arraycopy(properties.toArray(),0,featureTypeProperties,featureType.getProperties().length,properties.size());
			FeatureType fType = FeatureFactory.createFeatureType(null,null, featureType.getName(), featureTypeProperties);
			// The feature id comes from Utilities.genUniqueID, not from the operator id, which is
			// kept as the first property value instead.
			Feature feature = FeatureFactory.createFeature(new Long(Utilities.genUniqueID()).toString(), fType, contacts.toArray());
			fc.appendFeature(feature);
		}
			
	}
	catch (Exception exp) {
		log.severe ("An error has occured while getting Cog points of contacts. " + exp);
	}
	finally {
		if ( rs != null ) {
			rs.close();
		}
		
		if ( statement != null ) {
			statement.close();
		}
		   
		DatabaseManager.closeConnection(conn);
	}

	return fc;
	
}


/**
 * The fixed file name is appended directly to the master configuration path string, with no
 * separator inserted here.
 */
public void configure ()
{
	try {
		String configPath = ConfigurationManager.getConfigPath(
			ConfigurationManager.CONFIG_MASTER).toString();
		configure (new URL(configPath + DEFAULT_CONFIGURATION));
	}
	catch (Exception exp) {
		exp.printStackTrace();
	}
}

/**
 * Dispatches on FeatureName, ignoring case. 'Cog' reads a SpatialConstraint map with xmin, ymin,
 * xmax and ymax as longitude/latitude bounds; 'PointOfContact' reads a ComparisonConstraint map
 * with cogid. Any other name returns the empty collection named after this server. A null name, or
 * a missing bound or id (the unboxing throws), is caught, logged, and also yields that empty
 * collection.
 */
public Feature getFeature (Map featuremap)
{
	FeatureCollection records        = FeatureFactory.createFeatureCollection(name,0);
	
	try {
		String featureName               = (String)featuremap.get("FeatureName");
		// Find out if the request is for a Cog or not.
        if (featureName.equalsIgnoreCase("Cog")) {
        	Map<String,Double> map = (Map<String,Double>)featuremap.get("SpatialConstraint");
			records = query("Cog", map.get("xmin"), map.get("ymin"),map.get("xmax"),map.get("ymax"));
        }
        else if (featureName.equalsIgnoreCase("PointOfContact")) {
        	Map<String,Long> map = (Map<String,Long>)featuremap.get("ComparisonConstraint");
        	records = getPointsOfContact(map.get("cogid"));
        }
	}
	
	catch (Exception exp) {
		log.severe ("Query for " + featuremap.get("FeatureName")
				+ " failed " + exp.getMessage());
	}
	return records;
	}


/**
 * Copies five named properties from the message into a plain map under the same key names, so
 * getFeature(Map) can read them back by those keys.
 */
public Map getRequestParameters (final GetFeatureRequestMsg request)
{
	log.finest ("Extracting request parameters for " +
		request.getStringProperty("FeatureName") + " feature");

	HashMap queryMap = new HashMap ();

	try {
		/**
		 * Get the Feature Name.
		 */
		String featureName               = request.getStringProperty("FeatureName");
		queryMap.put("FeatureName",featureName);
		/**
		 * Get the Spatial Constraint.
		 */
		Object spatialConstraint = request.getObjectProperty("SpatialConstraint");
		queryMap.put("SpatialConstraint",spatialConstraint);
		/**
		 * Get the Spatial Operation.
		 */
		Object operation = request.getObjectProperty("SpatialOperation");
		queryMap.put("SpatialOperation",operation);
		/**
		 * Get the Comparison Operation.
		 */
		operation = request.getObjectProperty("ComparisonOperation");
		queryMap.put("ComparisonOperation",operation);
		/**
		 * Get the Comparison Constraint.
		 */
		spatialConstraint = request.getObjectProperty("ComparisonConstraint");
		queryMap.put("ComparisonConstraint",spatialConstraint);

	}
	catch (Exception exp) {
		log.severe ("Failed to extract request parameters for " +
				request.getStringProperty("FeatureName") + " feature");
	}

	return queryMap;
	}


/**
 * Returns one Cog feature per row of CMISOperationsGroup with ispublic = 1 whose coordinates lie
 * inside the inclusive box. A count query runs first only to log how many rows match. Errors are
 * logged, and the collection filled so far is returned.
 */
public FeatureCollection query (final String featureName, final double lon_min, final double lat_min,
								final double lon_max, final double lat_max)
throws Exception
{
	Statement           statement                 = null;
	ResultSet           rs                        = null;
	Connection          conn                      = null;

	FeatureCollection   fc                        = FeatureFactory.createFeatureCollection(featureName,0);

	try {
        conn                          = DatabaseManager.getConnection();
        statement                     = conn.createStatement ();

		String what      = "id,name,description,city,statecode,zip,countrycode,LATITUDECOORDINATE,LONGITUDECOORDINATE";
		String fromTable = "CMISOperationsGroup";

		String   constraint;
		int count;

		String baseConstraint = " ispublic = 1 and ";
		// When lon_min exceeds lon_max, the box crosses the 180 degree meridian and is split in
		// two; e.g. lon_min 170 and lon_max -170 match longitudes from 170 to 180 and from -180 to
		// -170, while a point at 0 is excluded.
		if( lon_min > lon_max)  { // special treatment for maps of world having lon_min = 180., say
			constraint = baseConstraint + "((LONGITUDECOORDINATE" + " >= " + lon_min + " and LATITUDECOORDINATE " + " >= " + lat_min ;
			constraint += " and LONGITUDECOORDINATE" + " <= 180.00" + " and LATITUDECOORDINATE " + " <= " + lat_max + " ) or (" ;
			constraint += " LONGITUDECOORDINATE" + " >= -180.00" + " and LATITUDECOORDINATE " + " >= " + lat_min ;
			constraint += " and LONGITUDECOORDINATE" + " <= " + lon_max + " and LATITUDECOORDINATE " + " <= " + lat_max + "))";
		}
		else {
			constraint = baseConstraint + "LONGITUDECOORDINATE" + " >= " + lon_min + " and LATITUDECOORDINATE " + " >= " + lat_min ;
			constraint += " and LONGITUDECOORDINATE" + " <= " + lon_max + " and LATITUDECOORDINATE " + " <= " + lat_max;
		}
		
		String sql       = "select " + what + " from " + fromTable + " where " + constraint;
		// Uses the same constraint as the main query, so the logged count matches the rows read
		// below unless the table changes between the two statements.
		String selSql    = "select count("+"id"+")  from " + fromTable + " where " + constraint;
		ResultSet countRs = statement.executeQuery(selSql);
		countRs.next();
		count            = countRs.getInt(1);
		countRs.close();

		log.info ("Found " + count + " " + featureName + " records in area of interest " +
				  new Longitude(lon_min) + " " + new Latitude(lat_min) + " " +
				  new Longitude(lon_max) + " " + new Latitude(lat_max));

		// The count result set was closed above; reusing the statement is valid because a JDBC
		// Statement keeps one open result set at a time.
		rs               = statement.executeQuery(sql);

		String id;
		String name;
		String city;
		FeatureCollection pointsOfContact;
		String stateCode;
		String countryCode;
		String zip;
		double lon,lat;
		FeatureType featureType;
		GM_Point gmPoint;
		while( rs.next() ) {
			id              = new Integer(rs.getInt("id")).toString();
			name            = rs.getString("name");
			// Each Cog carries a fresh, empty contacts collection; this method does not fill it.
			pointsOfContact = FeatureFactory.createFeatureCollection("PointsOfContact",0) ;
			city            = rs.getString("City");
			stateCode       = rs.getString("StateCode");
			zip             = rs.getString("Zip");
			countryCode     = rs.getString("CountryCode");
			// Longitude is passed first and latitude second when the point is built in EPSG:4326.
			lon             = rs.getDouble("LONGITUDECOORDINATE");
			lat             = rs.getDouble("LATITUDECOORDINATE");

			/**
			 * Create feature type and feature.
			 */
			featureType = createFeatureType(featureName);

			/**
			 * Create the point
			 */
			gmPoint = GeometryFactory.createGM_Point(lon,lat,createCoordinateSystem("EPSG:4326"));
			
			// The order must match the Cog schema in configure(URL): CogId, Name, Points Of
			// Contact, City, State, Postal Code, Country, Geometry. Reordering either side assigns
			// values to the wrong properties.
			Object[] values =
				new Object[] {id,name,pointsOfContact,city,stateCode,zip,countryCode,gmPoint};

			Feature f = FeatureFactory.createFeature( new Long(Utilities.genUniqueID()).toString(), featureType,
											values);

			if (f==null)
				log.warning("No feature was created " + name + "(" + id + ")");
			fc.appendFeature(f);
		}


	}
	catch (Exception exp) {
		log.severe ("An error occured while getting " + featureName + " feature. " + exp.toString());
	}

	finally {
		if ( rs != null ) {
			rs.close();
		}

		if ( statement != null ) {
			statement.close();
		}

		DatabaseManager.closeConnection(conn);
		// Logged in finally, so the number of features built is reported even after a failure.
		log.info ("Created " + fc.getSize() + " " + featureName + " features");
	}

	return fc;
}

/**
 * Property order follows the insertion order of the named schema in featureTypes. An unknown name,
 * or a null featureTypes, throws here; the exception is logged and null is returned.
 */
public FeatureType createFeatureType (final String featureTypeName)
{
    FeatureType featureType = null;

    try {
        Map props = (Map) featureTypes.get(featureTypeName);
		FeatureTypeProperty[] properties = new FeatureTypeProperty[props.size()];
		
		Object[] propnames = props.keySet().toArray();
		
		for (int i=0;i<propnames.length;i++) {
			properties[i] = FeatureFactory.createFeatureTypeProperty(
				(String)propnames[i],
				(String)props.get(propnames[i]),
				true
			);
		}

        featureType = FeatureFactory.createFeatureType(null,null, featureTypeName, properties); 
    }
    catch (Exception exp) {
        log.severe ("Failed to create feature type " + featureTypeName + "." + exp.toString());
    }

    return featureType;
}

/**
 * Looks the name up in deegree's convenience factory and exports the result to the OpenGIS
 * interface through the default adapters. A failed lookup is only warned about before export is
 * attempted; any exception is logged and null is returned. query calls this once per row with
 * "EPSG:4326".
 */
public CS_CoordinateSystem createCoordinateSystem (String coordinateSystem)
{
    CS_CoordinateSystem cs = null;
    try {
    	CoordinateSystem csName = ConvenienceCSFactory.getInstance().getCSByName( coordinateSystem );
    	if (csName == null)	
            log.warning("Not able to create new coordinate system for " + coordinateSystem);
    	cs = Adapters.getDefault().export(csName);
    	if (cs == null)
            log.warning("Not able to export coordinate system " + coordinateSystem);
        }
    
    catch (Exception exp) {
        log.severe ("Failed to create feature type " + coordinateSystem + "." + exp.toString());
    }

    return cs;
}

public void configure (URL url)
{
	try {
		// A fresh map is assigned first, so a repeated call replaces every earlier schema rather
		// than adding to it.
		featureTypes = new LinkedHashMap ();

		/**
		 * Define the Cog Feature.
		 */
		LinkedHashMap cog = new LinkedHashMap ();
		// The order of these keys is the order in which query must supply values.
		cog.put("CogId",String.class.getName()); // Key is property name.
		cog.put("Name",String.class.getName()); // Value is property data type.
		cog.put("Points Of Contact",FeatureCollection.class.getName()); // Value is property data type.
		cog.put("City",String.class.getName()); // Value is property data type.
		cog.put("State",String.class.getName()); // Value is property data type.
		cog.put("Postal Code",String.class.getName()); // Value is property data type.
		cog.put("Country",String.class.getName()); // Value is property data type.
		cog.put("Geometry",GM_Object.class.getName()); // Value is property data type.

		/**
		 * Define the Cog Summary Feature.
		 */
		LinkedHashMap cogSummary = new LinkedHashMap ();
		cogSummary.put("CogId",String.class.getName()); // Key is property name.
		cogSummary.put("Name",String.class.getName()); // Value is property data type.
		cogSummary.put("Geometry",GM_Object.class.getName()); // Value is property data type.

		/**
		 * Define the Point of Contact.
		 */
		LinkedHashMap pointOfContact = new LinkedHashMap ();
		pointOfContact.put("OperatorId",String.class.getName()); // Key is property name.
		pointOfContact.put("Name",String.class.getName()); // Value is property data type.
		pointOfContact.put("Title",String.class.getName()); // Value is property data type.
		// Add feature type to feature types catalog..
		featureTypes.put("Cog",cog);
		featureTypes.put("PointOfContact",pointOfContact);
		String ft = null;
		for (Iterator i = featureTypes.keySet().iterator();i.hasNext();) {
			if (ft == null) ft = (String)i.next();
			else ft += ", " + (String)i.next();
		}

	}
	catch (Exception exp) {
		exp.printStackTrace();
	}
}


/**
 * Extracts the request parameters and sets the resulting collection as the response content. If
 * either step throws, the response is returned without content set by this method.
 */
public GetFeatureResponseMsg getFeature (final GetFeatureRequestMsg msg)
{
	GetFeatureResponseMsg response = new GetFeatureResponseMsg (msg);

	/**
	 * Need to set request parameters
	 * Call the get data
	 */
	try {
		Map params = getRequestParameters(msg);
		response.setContent(getFeature(params));
	}
	catch (Exception exp) {
		log.severe (name + " failed to obtain " + msg.getStringProperty("FeatureName") +
					" from data source " + exp.getMessage());
	}

	return response;
}
}
