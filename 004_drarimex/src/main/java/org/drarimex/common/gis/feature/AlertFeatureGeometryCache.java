/*
 * Resolves a geocode key/value pair to a JTS geometry, first from an in-memory map and otherwise
 * by querying a spatial table. The table, geometry column, SRID, default key and the key-to-column
 * map come from an XML file read in the constructor, so configuration happens before any lookup. A
 * database hit merges the centroid row(s) into one geometry and stores it in the map for later
 * calls.
 */
package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.oracle.OraReader;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sql.STRUCT;

import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class builds a cache of geometries from the geocode territory tables
 * Georss geocode bean.
 */
public class AlertFeatureGeometryCache implements IGeometryCache {

	private static final String CONFIGURATION_FILE = "GeometryCacheConfig.xml";
	/**
	 * Static, so every instance reads and fills the same map; the shown code adds entries but
	 * never removes them.
	 */
	private static Map geometryCache = new Hashtable();
	/**
	 * Key name (the "key" attribute of each TableColumn element) to column name; stays null if
	 * configure fails, and findGeometry's lookup then throws inside its try, is logged and returns
	 * null.
	 */
	private Map codes;	
	private Logger log = Logger.getLogger("CMIS");
	private OraReader geometryReader;	
	private GeometryFactory geometryFactory;
	/**
	 * Results, statement and connection are fields so the finally block can close them; they are
	 * reset to null after every query.
	 */
	private ResultSet results;
	private String geometryTable;
	private String geometryColumn;
	private STRUCT struct;
	private int srid;
	private String defaultKey;
	private Statement statement;
	private Connection connection;
	private String normalizedKey;
	
	public AlertFeatureGeometryCache(){
		geometryFactory = new GeometryFactory();
		geometryReader = new OraReader(geometryFactory);
		// Must run here because findGeometry relies on codes, geometryTable and geometryColumn
		// being set.
		configure();
	}

	/**
	 * Look up geometry by its name
	 * @param geocodeName code + "=" + value
	 * @return geometry the cached geometry
	 */
	public Geometry lookUpGeometry( String geocodeName ){
		log.fine("Searching alert geocode geometry cache for "+geocodeName +" Cache size is "+geometryCache.size());
		Geometry geometry = (Geometry) geometryCache.get(geocodeName);
        if( geometry != null){
        	    log.fine("Geometry found!");
        }
		return geometry;
	}

	/**
	 * Finds a geometry based on geocode parameters.
	 * @param key
	 * @param value
	 * @return a geometry or null if not found
	 */
	public Geometry findGeometry( String key, Object value ){
		Geometry geometry = null;
		Vector geometries = null;
		
		// set default key if is null
		if( key == null )
			key = this.defaultKey;
		
		// normalize key
		key = key.trim().toUpperCase();		
		
		// The value is cast to String outside the try, so a null or non-String value throws to the
		// caller instead of returning null.
		String stringValue = ((String)value).trim();
		// Example: key " zone " and value "ab1" give the cache key "ZONE=AB1".
		String lookContents =  key + "=" + ((String)value).toUpperCase();
		
		// look in cache
        geometry = lookUpGeometry(lookContents);
		
		// lookup geometry via SQL if geometry is missing
		if( geometry == null ){
           try{
              int size=0;
			  geometries = new Vector();			 
			  StringBuffer buffer = new StringBuffer();
			  // The normalized key picks the column to filter on; a key without a TableColumn
			  // entry yields null here.
			  normalizedKey = (String)codes.get(key);
			  // The inner query selects the matching shapes and SDO_AGGR_CENTROID folds them into
			  // one centroid, with 0.5 as the tolerance argument of SDOAGGRTYPE.
			  buffer.append("SELECT SDO_AGGR_CENTROID(SDOAGGRTYPE(");
			  buffer.append(this.geometryColumn);
			  buffer.append(", 0.5))as shape from (SELECT ");
			  buffer.append(this.geometryColumn);		  
			  buffer.append(" FROM "); 
			  buffer.append(this.geometryTable);
			  buffer.append(" WHERE ");
			  buffer.append(normalizedKey);
			  buffer.append(" = ?");
			  buffer.append(")");
			  connection = DatabaseManager.getConnection();
			  PreparedStatement preparedStatement = connection.prepareStatement(buffer.toString());
			  statement = preparedStatement;
			  // The trimmed value is bound as a parameter with its case kept.
			  preparedStatement.setString(1, stringValue);
			  log.info(buffer.toString());
			  results = preparedStatement.executeQuery();
			  struct = null;					
			  while ( results.next() ) {				  
				  struct = (STRUCT) results.getObject("shape");
				  // OraReader turns the Oracle STRUCT into a JTS geometry, tagged with the SRID
				  // from the configuration.
				  Geometry rowGeometry = geometryReader.read(struct);
				  rowGeometry.setSRID(srid);
				  geometries.add(rowGeometry);  
			    }
			  	
			  // Check whether any matching geometries were found
			  size = geometries.size();
			  log.info("Found " + size + " geometries for " + key +
					   " equals " + stringValue);
			  
			  if( size > 0 ){
			    // Put all geometries in the same collection				  	
				geometry = geometryFactory.buildGeometry(geometries);	
				geometry.setSRID(srid);
  		        log.fine("Adding new geometry to cache with key " 
  		        		  + key + "=" + stringValue);
				geometryCache.put(key + "=" + stringValue, geometry);
			    }
              
           }catch(ClassNotFoundException dbe){
           	   log.severe("Not able to obtain database connection "
           			        + dbe.getException());
           }catch( Exception sqle ){
		       log.severe("Error while quering table " 
				        + this.geometryTable  + " "+ sqle.toString());		
           }finally{
					// Results are closed before their statement; a failure in either is only
					// logged.
					try{
						if (results != null) results.close();
						if (statement != null) statement.close();
					}catch(Exception ex){
						log.severe("Error during closing JDBC resources "+ ex.toString());
					}
						// The connection is closed outside the inner try. It is released even when
						// closing results or statement fails.
						DatabaseManager.closeConnection(connection);
						// Cleared so no later call sees this query's resources.
						results = null;
						struct = null;
						connection = null;
						statement = null;
				}
        }
		// Null when nothing matched or the query failed.
		return geometry;
	}
	
	/**
	 * Configures this cache based on the file
	 * GeometryCacheConfig.xml
	 */
	private void configure(){
		try{
			URL url = null;
			Element root = null;		
			// The file name is appended straight to the path string, so the configured path needs
			// a trailing separator.
			String configPath = 
			 ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).toString();
		    url = 
		    	new URL(configPath+AlertFeatureGeometryCache.CONFIGURATION_FILE);
			SAXBuilder builder = new SAXBuilder();			
			Document document = builder.build(url);
			root = document.getRootElement();
			this.geometryTable = root.getChildText("GeometryTable");
			this.geometryColumn = root.getChildText("GeometryColumn");
			// A missing or non-numeric EPSGCode throws here, and the default key and codes map are
			// then never set.
			this.srid = Integer.parseInt(root.getChildText("EPSGCode"));
			this.defaultKey =  root.getChildText("DefaultKey"); 
			normalizedKey = defaultKey;
			List elements = root.getChildren("TableColumn");
            Element child = null;
            String code = null;
            String name = null;
            codes = new HashMap();
            // A repeated key overwrites the earlier column; findGeometry looks keys up in upper
            // case, so lower-case keys here never match.
            for( int i=0,n=elements.size(); i<n ; i++ ){
            	 child = (Element)elements.get(i);
            	 code = child.getAttributeValue("key");
            	 name = child.getAttributeValue("column");
            	 codes.put(code, name);
            }
		}catch( Exception ex ){
			// Failures are only logged, leaving the cache partly configured.
			log.severe(ex.toString());
		}		
	}
	
}
