package org.drarimex.common.gis.feature;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFactory;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.spatial.util.Util;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertAreaCircleBean;
import org.drarimex.client.app.alerts.model.AlertAreaGeoCodeBean;
import org.drarimex.client.app.alerts.model.AlertAreaPolygonBean;
import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;

/**
 * Builds one record per CAP info block. setSourceContent and setGeometryCache must both be called
 * before buildFeatureCollection. Records are collected in data and read back through getRecords.
 */
public class AlertFeatureBuilder implements IFeatureBuilder {

	private ArrayList geometries;
	private Collection data; 
	private GeometryFactory factory;
	private CoordinateSequenceFactory csFactory;
	private Logger log = Logger.getLogger("CMIS");
	private AlertBean alert;	
	private IGeometryCache geometryCache;
	
	public AlertFeatureBuilder(){
		factory = new GeometryFactory();
		csFactory = factory.getCoordinateSequenceFactory();
		data = new ArrayList();
		geometries = new ArrayList();
	}

	/**
	 * Builds a feature for each info block within a CAP alert consisting of 
	 * the associated geographic areas
	 */
	public void buildFeatureCollection(){
				
		// Any exception that escapes here, such as a null geometry cache reached from
		// buildGeoCode, ends the remaining info blocks of this alert. Records already added stay
		// in data.
		try{
		       log.info("Building features for CAP Alert " 
					+ alert.getIdentifier());
		       String coordinates = null;
		       String circle = null;
			   String point = null;
			   String center = null;
			   String radius = null;
			   String polygon = null;

			   // get info blocks from CAP alert
		       Vector alertInfoList = alert.getAlertInfoList();
		       log.finest("Alert has " + alertInfoList.size() + " CAP info blocks");
		       
		       // Loop through each info block
		       for (int i=0; i < alertInfoList.size(); i++) {

					// determine the type of info block
					AlertInfoBean infoBean = (AlertInfoBean) alertInfoList.get(i);
					
					log.finest("Processing info block " + infoBean.getHeadline()
							    + " (" + infoBean.getId() + ")");					
					
					// build a string containing the event code and headline
					// and stuff it into the features attribute metadata
					String eventIdentifier = infoBean.getEvent();
				    String headline = infoBean.getHeadline();
				    String eventAndHeadline = eventIdentifier + " " + headline;
				    
				    // get the expiration date for this info block
				    Timestamp expiresDate = infoBean.getExpiresDate();

					// no expires date given
					if( expiresDate == null ){
			        	// use date sent + 72 hours to determine approximate expire date
						GregorianCalendar cal = new GregorianCalendar();
			            // With no expiry, the alert is taken to expire 72 hours after it was sent.
			            // For example, sent at 10:00 on day 1 means it expires at 10:00 on day 4.
			            cal.setTime(alert.getSentDate());
			            cal.add(Calendar.HOUR, 72);
			            expiresDate = new Timestamp (cal.getTime().getTime());
			            log.finest( "Alert has no expiration date." +
			            		" Setting to 72 hours from send date. " +
			            		 expiresDate.toString());
			        }
					
					// start this info block with no geometries from earlier blocks
					geometries.clear();

					// get areas for this info block
					Vector areas = infoBean.getAreas();
				    log.finest("alert has " + areas.size() + " area blocks");

				    // construct a geometry for each area block
				    for (int j = 0; j < areas.size(); j++){
				    	AlertAreaBean areaBean  = (AlertAreaBean) areas.get(j);

				    	log.finest("Processing area block " 
				    	            + areaBean.getDescription()
				    			    + " ("
				    			    + areaBean.getId() 
				    			    + ")");
						
						// build the geometries for this area block
						
						// build polygon(s)
						buildPolygon(areaBean);
						
					    // scan and build geocode(s)							
					    buildGeoCode(areaBean);

					    //  scan for circle(s) AND POINTS
						buildCircle(areaBean);
					}

				    // we have all the geometries now. Put in the into a feature!
					createNewFeature(infoBean.getId(), eventAndHeadline, expiresDate);
		       }

		   }catch( Exception sqle ){
			    log.severe("Not able to build feature collection for " 
					       + alert.getIdentifier()+ " "+ sqle.getMessage());		
		   }finally{
			   log.info("Created " + data.size() + " features for alert " + alert.getIdentifier());
		   }
	}

	/**
	 * Sets the CAP alert the features are built from
	 */
	public void setSourceContent(Object source) {
		this.alert = (AlertBean) source;				
	}
	
	public Collection getRecords(){
		return data;
	}
	
	public void setGeometryCache(IGeometryCache cache){
		this.geometryCache = cache;
	}
	
	/**
	 * Parses the circle values of the area block and adds the center
	 * of each circle as a point geometry
	 * 
	 * @param areaBean
	 */
	protected void buildCircle(AlertAreaBean areaBean) {
		
	   // A circle string is read as "first,second radius". Only the centre becomes a point and the
	   // radius is ignored. The first number becomes y and the second becomes x, so "38.5,-120.2
	   // 10" gives the point (-120.2, 38.5).
	   Vector circles = areaBean.getCircles();
	   String circle = null;
	   String point = null;
	   String center = null;
	   String radius = null;
	   Geometry pointGeometry = null;
				
	   log.finest("Building alert area "+areaBean.getCircles().size()+" circles....");
	   for (int x = 0; x < circles.size(); x++) {

		   AlertAreaCircleBean circleBean = (AlertAreaCircleBean)circles.get(x);
		   try {
				// A string with no comma fails on index 1. The circle is then logged and skipped,
				// and later circles are still processed.
				String tempLocation[] = circleBean.getCircle().split(",");
				String tempLocation2[] = tempLocation[1].split(" ");
				double xOrdinate = Double.parseDouble(tempLocation[0]);
				double yOrdinate =  Double.parseDouble(tempLocation2[0]);
				Coordinate centerCoordinate = new Coordinate(yOrdinate, xOrdinate);
				pointGeometry = factory.createPoint(centerCoordinate);			
				pointGeometry.setSRID(4326);
				geometries.add(pointGeometry);
			} catch (Exception e) {
			    log.severe(e.toString() +  " Invalid data format for circle " 
			    		         + circleBean.getId() + " values = " 
			    		         + circleBean.getCircle());
		    }
	   }
	}

	/**
	 * Looks up the geometries of the area block's geocodes in the geometry cache
	 * 
	 * @param areaBean
	 */
	protected void buildGeoCode(AlertAreaBean areaBean){
		Vector geocodes = areaBean.getGeocodes();

		String G = null;
		String GType = null;
		String name = null;
		String value = null;
			
		log.finest("Building alert area "+ areaBean.getGeocodes().size() + " geocodes....");
		for (int y = 0; y < geocodes.size(); y++) {

				AlertAreaGeoCodeBean geocodeBean =  (AlertAreaGeoCodeBean) geocodes.get(y);

				name =  geocodeBean.getCodeName();
				value = geocodeBean.getCodeValue();
											
				Geometry geometry = geometryCache.findGeometry(name, value);
				if( geometry != null ){
				  geometries.add(geometry);
				}
		}			
	}
	
	/**
	 * Transforms each polygon string to a polygon geometry and adds its centroid
	 * 
	 * 
	 * @param areaBean
	 */
	protected void buildPolygon(AlertAreaBean areaBean) {
		
	   // Each polygon contributes only its centroid as a point, not its outline. A polygon that
	   // fails to parse or to form a ring is printed to standard output and skipped.
	   log.finest("Building alert area "+ areaBean.getPolygons().size() +" polygons....");
	   double location[]=new double[0];
	   String polygon=null;
	   Geometry polyGeometry = null;
	   Geometry centroid = null;
	   oracle.sql.STRUCT structure=null;
					
	   Vector polygons = areaBean.getPolygons();

	   for (int x = 0; x < polygons.size(); x++) {
		   AlertAreaPolygonBean polygonBean = (AlertAreaPolygonBean)polygons.get(x);
		   try {
				CoordinateSequence sequence = coordinates(Util.convert(polygonBean.getPolygon()));
				LinearRing shell = factory.createLinearRing(sequence);
				polyGeometry = factory.createPolygon( shell , null);	
				polyGeometry.setSRID(4326);
				centroid = polyGeometry.getCentroid();
				centroid.setSRID(4326);
				geometries.add(centroid);
				} catch (Exception e) {
					System.out.println(e.toString() +  "Invalid data format for polygon " 
							           + polygonBean.getId() +" "+  polygonBean.getPolygon());
				}
	   }
	}

	/**
	 * No record is written when no geometry was collected. Any failure while marshalling is
	 * printed and the record is dropped.
	 */
	protected void createNewFeature(long key, String eventAndHeadline, Timestamp expirationDate) {

			try {
				if (geometries.size() > 0) {
					ArrayList record = new ArrayList();
					// Both map flags are stored as Integer 0 or 1 rather than Boolean.
					Integer showInMyMap = 0;
					if (alert.isPlottableOnMyMap())
						showInMyMap = 1;
					Integer showInNast = 0;
					if (alert.isPlottableOnNSM())
						showInNast = 1;

					// combine all collected geometries into one geometry
					Geometry newGeometry = factory.buildGeometry(geometries);
					newGeometry.setSRID(4326);
					log.finest("Geometry for alert feature is "
							+ newGeometry.toString());

					// marshal attribute data into a collection
					record.add(new Long(key)); // CAP INFO ID
					record.add(new Long(alert.getId())); // CAP IDENTIFIER
					record.add(new Long(alert.getCogId())); // COG ID
					record.add(alert.getSender()); // SENDER NAME
					record.add(alert.getMsgType().getName()); // MESSAGE TYPE	
					record.add("Alert"); // TYPE
					record.add(eventAndHeadline); // SUBTYPE
					record.add(alert.getStatus().getName()); // STATUS
					record.add(showInMyMap); // Show in my map flag
					record.add(showInNast); // Show in NAST flag		
					record.add(new Timestamp (alert.getSentDate().getTime())); // DATE SENT
					record.add(expirationDate); // DATE EXPIRED
					record.add(new Long(alert.getVersionNum())); // VERSION
					record.add(newGeometry); // GEOMETRY

					// add to collections
					data.add(record);
				}
				else{
					log.finest("No feature created for event" 
							    + alert.getIdentifier()  + " because geometry is null");					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	/**
	 * Turns a flat ordinate array into coordinates by pairing neighbours and swapping each pair.
	 * For example, [38.5, -120.2, 39, -121] gives (-120.2, 38.5) and (-121, 39).
	 */
	protected CoordinateSequence coordinates( double[] ordinates ) {
		
		CoordinateSequence cs = null;
		ArrayList coordinates = null;
		Coordinate coordinate = null;
		double longitude = -1;
		double latitude = -1;
		
		// Null, empty and single-value arrays cannot form a coordinate and are rejected.
		if( (ordinates == null) || (ordinates.length == 0) || (ordinates.length == 1) )  
			 throw new IllegalArgumentException 
			      (" Not able to construct coordinate sequence "+
				    "because ordinate array length is null " );
		else if( ordinates.length == 2 ){
			// this is a point
			coordinates = new ArrayList();	
			// A two-value array becomes a single coordinate, with the same swap as for longer
			// arrays.
			coordinates.add( new Coordinate(ordinates[1], ordinates[0]) );	
		}
	    else{
	    	 // Any longer array must have an even length so that every value has a partner.
	    	 if( (ordinates.length % 2) != 0 ){
	    		 throw new IllegalArgumentException 
	    		      (" Not able to construct coordinate sequence " +
	    		       "because ordinate array length is odd." );
	    	 }else{
	    		 coordinates = new ArrayList();
	    		 for(int i=0, n=ordinates.length - 1; i < n; i+=2){
	    			 longitude =  ordinates[i];
	    			 latitude = ordinates[i + 1];
	    	         coordinate = new Coordinate(latitude, longitude);
	    	    	 coordinates.add(coordinate); 
	    		 }
	    	 }
	   }

	   Coordinate[] coordinateArray =
			            (Coordinate[])coordinates.toArray(new Coordinate[coordinates.size()]);
	   cs = csFactory.create(coordinateArray);
		
       return cs;
	}
}
