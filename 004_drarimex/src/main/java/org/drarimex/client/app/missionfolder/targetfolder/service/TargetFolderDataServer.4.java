package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.missionfolder.targetfolder.view.Category;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderAttribute;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderProperty;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.InfrastructureCategory;

/**
 * Reads target folder, site and event data and counts existing rows. Every method stores its
 * connection in the shared dbConnection field, so calls on one instance must not overlap.
 */
public class TargetFolderDataServer {
	
	/**
	 * Used only by getTarget to fill the attachments flag, with this class's connection.
	 */
	TIEDataServer tieDS = new TIEDataServer();
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    /**
     * Nothing in this class sets this to true, so the finally blocks here leave the connection
     * open.
     */
    private boolean mbCloseConnection = false; // close the connection after each query
    
    
    //Method for getting attribute values from the archived site, event or target property tables
    public Vector getPostedAttributeValues(long Id, int Type, long cogId,long versionNum) {        
        Vector attributes= new Vector();
        PreparedStatement pstmt = null;
        String query = "";
        ResultSet rs = null;
        Object rowData = null;
        // Type 30 reads the site archive and 40 the event archive. Any other value reads the
        // target archive.
        if(Type==30)
        {
            query = " SELECT * FROM TFSitePropertyArc " +
            		 "WHERE siteid = " + Id + " " +
            		 "AND cogId = " + cogId + " " +
            		 "AND siteversionNum = "+ versionNum ;
        	
        }
        else if(Type==40)
        {
            query = " SELECT * FROM TFEventPropertyArc " +
           		 "WHERE eventid = " + Id + " " +
           		 "AND cogId = " + cogId + " " +
           		 "AND eventversionNum = "+ versionNum ;

        }
        else {
            query = " SELECT * FROM TargetPropertyArc " +
            		 "WHERE targetid = " + Id + " " +
            		 "AND cogId = " + cogId + " " +
            		 "AND targetversionNum = "+ versionNum ;
        }
        try {
            dbConnection = getConnection();
            pstmt = dbConnection.prepareStatement(query);
            rs = pstmt.executeQuery();
             // Each row becomes its own attribute holding exactly one property with one allowed
             // value. Rows that share an attributeId are not merged, so callers get one entry per
             // row. No rows gives an empty Vector.
             while( rs.next() ) {
                 TargetFolderAttribute targetFolderAttribute = new TargetFolderAttribute();
				 targetFolderAttribute.setId(rs.getLong("attributeId"));
				 targetFolderAttribute.setName(rs.getString("attributeName"));
				  TargetFolderProperty targetFolderProperty = new TargetFolderProperty();
				  Vector properties = new Vector();
				  targetFolderProperty.setId(rs.getLong("propertyId"));
				 targetFolderProperty.setName(rs.getString("propertyName"));
				 targetFolderProperty.getAllowedValues().add(rs.getString("allowedValue"));
				  properties.add(targetFolderProperty);
				  targetFolderAttribute.setProperties(properties);
                  attributes.add(targetFolderAttribute);
            }
        } 
        catch ( SQLException e ) {
        	String errorMsg = new StringBuffer().
        		append("getAttributeValues() query execution failed. Exception = ").
        			append(e).toString();
            	logger.log(Level.SEVERE, errorMsg);
            	System.out.println(errorMsg);
            // On failure the rows read before the error are still returned, so an empty or short
            // Vector does not tell missing data apart from an error.
            return attributes;
        } catch ( Exception e ) {    
            String errorMsg = new StringBuffer().
            	append("Unable to obtain database connection in ").
            		append(getClass().getName()).
            			append(": ").append(e.toString()).toString();
            logger.log(Level.SEVERE, errorMsg);
            return attributes;
        } finally {
        if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
        if ( pstmt != null ) { try {pstmt.close(); } catch ( SQLException e ) {} }
        if ( mbCloseConnection ) {
            DatabaseManager.closeConnection(dbConnection);
            }
        }
        return attributes;
    }
    //Method for getting attribute values from the site, event or target property tables

    public Vector getAttributeValues(long Id, int Type) {
        Vector attributes= new Vector();
        PreparedStatement pstmt = null;
        String query = "";
        ResultSet rs = null;
        Object rowData = null;
        // Same type codes as getPostedAttributeValues.
        if(Type==30)
        {
            query = " SELECT TFSiteProperty.value,TFPropertyAllowedValues.id, TFPropertyAllowedValues.tfPropTypeId, TFPropertyType.screenLabel, " +
            		"TFPropertyAllowedValues.allowedValue " +
            		" FROM TFPropertyType, TFSiteProperty, TFPropertyAllowedValues " +
            		" WHERE TFSiteProperty.siteId = " + Id +
            		" AND  TFSiteProperty.tfPropAllowedValueId = TFPropertyAllowedValues.id " +
            		" AND TFPropertyAllowedValues.tfPropTypeId = TFPropertyType.id " ;
        }
        else if(Type==40)
        {
            query = " SELECT TFEventProperty.value,TFPropertyAllowedValues.id, TFPropertyAllowedValues.tfPropTypeId, TFPropertyType.screenLabel, " +
					"TFPropertyAllowedValues.allowedValue " +
					" FROM TFPropertyType, TFEventProperty, TFPropertyAllowedValues " +
					" WHERE TFEventProperty.eventId = " + Id +
					" AND  TFEventProperty.tfPropAllowedValueId = TFPropertyAllowedValues.id " +
					" AND TFPropertyAllowedValues.tfPropTypeId = TFPropertyType.id " ;

        }
        else {
            query = " SELECT TFProperty.value,TFPropertyAllowedValues.id, TFPropertyAllowedValues.tfPropTypeId, TFPropertyType.screenLabel, " +
					"TFPropertyAllowedValues.allowedValue " +
					" FROM TFPropertyType, TFProperty, TFPropertyAllowedValues " +
					" WHERE TFProperty.targetId = " + Id +
					" AND  TFProperty.tfPropAllowedValueId = TFPropertyAllowedValues.id " +
					" AND TFPropertyAllowedValues.tfPropTypeId = TFPropertyType.id " ;
        }
        try {
            dbConnection = getConnection();
            pstmt = dbConnection.prepareStatement(query);
            rs = pstmt.executeQuery();
            Object tempObject = null;
             while( rs.next() ) {
                 TargetFolderAttribute targetFolderAttribute = new TargetFolderAttribute();
				  // Here the allowed value's text becomes the property name and the stored value
				  // goes into allowedValues. getPostedAttributeValues puts allowedValue into
				  // allowedValues instead. Each row again yields a separate attribute.
				  targetFolderAttribute.setId(rs.getLong("tfPropTypeId"));
				  targetFolderAttribute.setName(rs.getString("screenLabel"));
				  TargetFolderProperty targetFolderProperty = new TargetFolderProperty(rs.getLong("id"));
				  targetFolderProperty.setName(rs.getString("allowedValue"));
				  targetFolderProperty.getAllowedValues().add(rs.getString("value"));
				  targetFolderAttribute.getProperties().add(targetFolderProperty);
				  attributes.add(targetFolderAttribute);
            }
        } 
        catch ( SQLException e ) {
        	String errorMsg = new StringBuffer().
        		append("getAttributeValues() query execution failed. Exception = ").
        			append(e).toString();
            	logger.log(Level.SEVERE, errorMsg);
            	System.out.println(errorMsg);
            return attributes;
        } catch ( Exception e ) {    
            String errorMsg = new StringBuffer().
            	append("Unable to obtain database connection in ").
            		append(getClass().getName()).
            			append(": ").append(e.toString()).toString();
            logger.log(Level.SEVERE, errorMsg);
            return attributes;
        } finally {
        if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
        if ( pstmt != null ) { try {pstmt.close(); } catch ( SQLException e ) {} }
        if ( mbCloseConnection ) {
            DatabaseManager.closeConnection(dbConnection);
            }
        }
        return attributes;
    }
	
    //Method for getting  all data for a single target.  The targetId will be passed in
    public Target getTarget(long targetId) {
    	System.out.println("TargetFolderDataServer , getTarget() called");
        Target target = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            dbConnection = getConnection();
            // The select list repeats id and name across three tables. By-name getters return the
            // first matching column, per JDBC, which here is TargetFolder's. TFType and
            // IncidentType are read by position, so columns 9 to 12 must keep this order.
            StringBuffer query = new StringBuffer()
            .append("SELECT TargetFolder.id,TargetFolder.name,TargetFolder.targetNumber,TargetFolder.cogId,TargetFolder.alias,TargetFolder.incidenttypeid,TargetFolder.target,TargetFolder.uri,TFType.id,TFType.name,IncidentType.id,IncidentType.name FROM TargetFolder,TFType, IncidentType ")
            .append("WHERE TargetFolder.id =  ")
            .append(targetId)
            .append(" AND TargetFolder.incidenttypeid = IncidentType.id")
            .append(" AND TargetFolder.target = TFType.id")
            ;

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query.toString());

            // If several rows match, the fields from the last one are kept.
            while (rs.next()) {
                target = new Target();

                target.setId(rs.getLong("id"));
                target.setCogId(rs.getLong("cogId"));
                target.setName(rs.getString("name"));
                target.setAlias(rs.getString("alias"));
                target.setRecordNumber(rs.getString("targetNumber"));
                target.setUri(rs.getString("uri"));
               
                Category threatCategory = new Category();
                // Columns 11 and 12 are IncidentType.id and name, so the threat category is the
                // incident type. Columns 9 and 10 are TFType, which becomes the primary target.
                threatCategory.setId(rs.getLong(11));
                threatCategory.setName(rs.getString(12));
                target.setThreat(threatCategory);
                
                Category category = new Category();
                category.setId(rs.getLong(9));
                category.setName(rs.getString(10));
                target.setPrimaryTarget(category);

            }
           
            addLinkedEventsSites(target);
            // 50 is neither 30 nor 40, so the target property tables are queried.
            target.setAttributes(getAttributeValues(target.getId(), 50));
			// This uses whatever connection getAttributeValues left in dbConnection. It works only
			// while mbCloseConnection is false; otherwise that call's finally block would close
			// the connection first.
			target.setAttachments(tieDS.hasAttachments(dbConnection, target.getId(), target.getCogId(),0L));

        } catch ( SQLException e ) {
        	String errorMsg = new StringBuffer().
        		append("getTarget() query execution failed. Exception = ").
        			append(e).toString();
            	logger.log(Level.SEVERE, errorMsg);
            	System.out.println(errorMsg);
            return target;
        } catch ( Exception e ) {    
            String errorMsg = new StringBuffer().
            	append("Unable to obtain database connection in ").
            		append(getClass().getName()).
            			append(": ").append(e.toString()).toString();
            logger.log(Level.SEVERE, errorMsg);
            return target;
        }
        finally {
            if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
            if ( stmt != null ) { try { stmt.close(); } catch ( SQLException e ) {} }
            if ( mbCloseConnection ) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        return target;
    } 
    

    //Method for getting  all data for a single site.  The siteId will be passed in
    public SiteCharacteristics getSite(long siteId) {
    	System.out.println("TargetFolderDataServer , getSite() called");
        SiteCharacteristics site = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            dbConnection = getConnection();
            // SELECT * returns the columns of all five tables in FROM order. A by-name getter
            // takes the first table that has that name, and the positional reads below depend on
            // this column layout.
            StringBuffer query = new StringBuffer()
            .append("SELECT * FROM Site, SiteAddress, InfrastructureCategory,Address,MFSite  ")
            .append("WHERE Site.id = ")
            .append(siteId)
           	.append(" AND Site.id = SiteAddress.siteId ")
        	.append(" AND SiteAddress.addressid = Address.id ")
        	.append(" AND MFSite.siteid = ")
        	.append(siteId)
        	.append(" AND Site.criticalInfrastructure = InfrastructureCategory.id");
  
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query.toString());

            while (rs.next()) {
                site = new SiteCharacteristics();

                site.setId(rs.getLong("siteid"));
                site.setCogId(rs.getLong("cogId"));
                site.setName(rs.getString("name"));
                site.setAlias(rs.getString("alias"));
                site.setDescription(rs.getString("description"));
                site.setAddressId(rs.getLong("addressId"));
                site.setStreetAddress1(rs.getString("addressLine1"));
                site.siteAddress.setAddressLine2(rs.getString("addressLine2"));
                site.setCity(rs.getString("city"));
                site.setZip(rs.getString("zip"));
                site.setStateCode(rs.getString("stateCode"));
                site.siteAddress.setLatitudeCoordinate(rs.getDouble("latitudeCoordinate"));
                site.siteAddress.setLongitudeCoordinate(rs.getDouble("longitudeCoordinate"));
                site.setPropertyC(rs.getString("propertyUse"));
               
                InfrastructureCategory infrastructureCategory = new InfrastructureCategory();
                // Positions 19 and 17 count across Site and SiteAddress first, so adding or
                // removing a column in any table listed before InfrastructureCategory shifts them.
                infrastructureCategory.setName(rs.getString(19));
                infrastructureCategory.setId(rs.getInt(17));
                site.setInfrastructureCategory(infrastructureCategory);
                
                site.setThreatHistory(rs.getString("history"));
                site.setMapReference(rs.getString("mapReference"));
                site.siteAddress.setCrossStreets(rs.getString("crossStreets"));
                site.setUri(rs.getString("uri"));
                site.setLastModifiedTime(rs.getTimestamp("lastModifiedTime"));
                site.setLastModifiedBy(rs.getString("lastModifiedby"));
            }
        
            // Type 30 selects the site property tables.
            site.setAttributes(getAttributeValues(site.getId(), 30));
        } catch ( SQLException e ) {
        	String errorMsg = new StringBuffer().
        		append("getSite() query execution failed. Exception = ").
        			append(e).toString();
            	logger.log(Level.SEVERE, errorMsg);
            	System.out.println(errorMsg);
            return site;
        } catch ( Exception e ) {    
            String errorMsg = new StringBuffer().
            	append("Unable to obtain database connection in ").
            		append(getClass().getName()).
            			append(": ").append(e.toString()).toString();
            logger.log(Level.SEVERE, errorMsg);
            return site;
        }
        finally {
            if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
            if ( stmt != null ) { try { stmt.close(); } catch ( SQLException e ) {} }
            if ( mbCloseConnection ) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        return site;
    } 
    
    //Method for counting the events with the given id and COG id
    public long checkForEvent(long eventId, long cogId) {
        String query = "SELECT count(*) FROM Event " +
        		 " WHERE id = ? " +
        		 "   AND cogId = ? ";
        long tfIncidentId = 0;

		try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setLong(1, eventId);
			stmt.setLong(2, cogId);
		  ResultSet rs = stmt.executeQuery();
		  if(rs.next()){
		  tfIncidentId= rs.getLong(1);}
		  rs.close();
		  stmt.close();
		  
		  if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
				}
		}
		catch(Exception e)
		{
			System.out.println("Error getting count for event id " + 
					eventId + ", COG ID = " + cogId + "\n" + e.toString());
		}
		// Any failure also returns 0, the same as no match.
		return tfIncidentId; 
    }
    //Method for counting the targets with the given id and COG id
    public long checkForTarget(long targetId, long cogId) {
        String query = "SELECT count(*) FROM TargetFolder " +
        		 " WHERE id = ? " +
        		 "   AND cogId = ? ";
        long targetCount = 0;

		try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setLong(1, targetId);
			stmt.setLong(2, cogId);
		  ResultSet rs = stmt.executeQuery();
		  if(rs.next()){
			  targetCount= rs.getLong(1);}
		  rs.close();
		  stmt.close();
		  
		  if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
				}
		}
		catch(Exception e)
		{
			System.out.println("Error getting count for target id " + 
					targetId + ", COG ID = " + cogId + "\n" + e.toString());
		}
		// Any failure also returns 0, the same as no match.
		return targetCount; 
    }
    //Method for getting the next archive version number of a site, event or target
    public long getNextVersion(long compId, long cogid, int reftype) {
    	long nextVersion = 0;
        Statement pstmt = null;
        ResultSet rs = null;
        String query = "";
        String queryColName="";
        long rowcount = 0;
        // Codes as in getPostedAttributeValues: 30 uses the site archive and 40 the event archive,
        // which is keyed by Id rather than a siteId or targetId column. Anything else uses the
        // target archive.
        if(reftype==30)
        {
        	// Example: archived versions 1, 2 and 3 give 4.
        	query = "select max( versionNum ) + 1 from MFSiteArc " +
            		" WHERE siteId =  " + compId   + 
            		" AND cogId = " + cogid; 
        }
       else if(reftype==40)
        {	query = "select max( versionNum ) + 1 from EventArc " +
        		" WHERE Id =  " + compId   + 
        		" AND cogId = " + cogid; 
        }
        else
        {
        
        query = "select max( versionNum ) + 1 from TargetFolderArc " +
        		" WHERE targetId =  " + compId   + 
        		" AND cogId = " + cogid; 
        }
        
         try {
            dbConnection = getConnection();
            pstmt = dbConnection.createStatement();
            rs = pstmt.executeQuery(query);
            // With no archived rows max() is NULL, and getLong reads SQL NULL as 0. The check
            // below turns that into 1, so the first archive is version 1.
            if( rs.next() ) {
                 nextVersion = rs.getLong(1);
            }
            if(nextVersion == 0)
            	nextVersion =1;
        }
        // Exception handling for sql exceptions
         catch ( SQLException e ) {
        	 // Errors return 0, a value the success path never yields, since 0 is always raised to
        	 // 1.
        	 System.out.println("getNextVersion() query execution failed. Exception = " + e);
        	 return nextVersion;
         } 
         // Exception handling for any exceptions
         catch ( Exception e ) {    
        	 String errorMsg = new StringBuffer().
        	 append("getNextVersion() -- no database connection in ").
        	 append(getClass().getName()).
        	 append(": ").append(e.toString()).toString();
        	 logger.log(Level.SEVERE, errorMsg);
        	 return nextVersion;
         } 
        // Finally block to close all the database resources
         finally {
        	 if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
        	 if ( pstmt != null ) { try {pstmt.close(); } catch ( SQLException e ) {} }
        	 if ( mbCloseConnection ) {
        		 DatabaseManager.closeConnection(dbConnection);
        	 }
         }

         return nextVersion;
    }
    //Method for counting archived versions; only sites (reftype 30) have a query
    public long checkForPosted(long compId, long cogid, int reftype) {
        String query = "";
        // Only reftype 30 builds a query. For any other value the empty string is prepared, and
        // any resulting error returns 0.
        if(reftype==30)
        {
        	query = "SELECT count(*) FROM MFSiteArc " +
       		 " WHERE siteid = ? " +
       		 " AND cogId =  ? " ;
        }
        long rowcount = 0;

		try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setLong(1, compId);
			stmt.setLong(2, cogid);
		  ResultSet rs = stmt.executeQuery();
		  if(rs.next()){
		  rowcount= rs.getLong(1);}
		  rs.close();
		  stmt.close();
		  
		  if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
				}
		}
		catch(Exception e)
		{
			System.out.println("Error getting count for site id " + 
					compId + ", COG ID = " + cogid+ "\n" + e.toString());
		}
		// Any failure also returns 0, the same as no match.
		return rowcount; 
    }
    
    /**
     * Counts Site rows with this id and COG id. The result is 0 both for no match and on any
     * failure.
     */
    public long checkForSite(long siteId, long cogId) {
        String query = "SELECT count(*) FROM Site " +
        		 " WHERE id = ? " +
        		 "   AND cogId = ? ";
        long reportCount = 0;

		try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setLong(1, siteId);
			stmt.setLong(2, cogId);
		  ResultSet rs = stmt.executeQuery();
		  if(rs.next()){
		  reportCount= rs.getLong(1);}
		  rs.close();
		  stmt.close();
		  
		  if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
				}
		}
		catch(Exception e)
		{
			System.out.println("Error getting count for site id " + 
					siteId + ", COG ID = " + cogId + "\n" + e.toString());
		}
		return reportCount; 
    }
    
    /**
     * An event is a duplicate when any Event row has the same name and category in any COG. The
     * target and site checks also match cogId. Only the existence of a first row is tested, and
     * errors return false.
     */
    public boolean checkForDupEvents(EventCharacteristics eventCharacteristics) {
      	boolean duplicate = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
       

        try {
            dbConnection = getConnection();
       
            StringBuffer query = new StringBuffer()
            .append("SELECT  id, name,category FROM Event ")
            .append(" WHERE name = ?")
            .append(" AND category = ?");
            
            stmt = dbConnection.prepareStatement(query.toString());
            // String.valueOf binds both values as text, whatever the getters return.
            stmt.setString(1, String.valueOf(eventCharacteristics.getName()));
            stmt.setString(2, String.valueOf(eventCharacteristics.getCategory()));
            rs = stmt.executeQuery();

            if (rs.next()) {
            	duplicate = true;
            } else {
            	duplicate = false;
            }
        }
        
        catch ( SQLException e ) {
        	String errorMsg = new StringBuffer().
        		append("checkForDupEvents() query execution failed. Exception = ").
        			append(e).toString();
            	logger.log(Level.SEVERE, errorMsg);
            	System.out.println(errorMsg);
            return duplicate;
        } catch ( Exception e ) {    
            String errorMsg = new StringBuffer().
            	append("Unable to obtain database connection in ").
            		append(getClass().getName()).
            			append(": ").append(e.toString()).toString();
            logger.log(Level.SEVERE, errorMsg);
            return duplicate;
        }
        finally {
            if ( rs != null ) { try { rs.close(); } catch ( SQLException e ) {} }
            if ( stmt != null ) { try { stmt.close(); } catch ( SQLException e ) {} }
            if ( mbCloseConnection ) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        return duplicate;
    } 

    //Method for filtering duplicate targets    
    public boolean  checkForDupTargets(Target targetCharacteristics) {
        int targetId = 0;
        // A target is a duplicate when at least one row has the same name, COG id and alias. Any
        // failure returns false.
        String query = "SELECT count(*) FROM TargetFolder " +
        		 " WHERE name = ? " +
        		 "   AND cogId = ? " +
        		 "   AND alias = ? ";
        long tCount = 0;

        try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, targetCharacteristics.getName());
			stmt.setLong(2, targetCharacteristics.getCogId());
			stmt.setString(3, targetCharacteristics.getAlias());
			ResultSet rs = stmt.executeQuery();
			 if(rs.next()){
			       tCount  = rs.getLong(1);
			   }
			rs.close();
			stmt.close();
			if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
			}
	}
	catch(Exception e)
	{
		System.out.println("Error cheking duplicates for target id " + 
				targetCharacteristics.getId() + ", COG ID = " + targetCharacteristics.getCogId()+ "\n" + e.toString());
	}
 	 if(tCount >0)
	   return true;
	 else
	  return false;
  }
	 

     
    //Method for filtering duplicate sites    
    public boolean  checkForDupSites(SiteCharacteristics siteCharacteristics) {
        int sId = 0;
        // A site is a duplicate when at least one row has the same name, COG id, property use and
        // infrastructure category id. Any failure returns false.
        String query = "SELECT count(*) FROM Site " +
        		 " WHERE name = ? " +
        		 "   AND cogId = ? " +
        		 "   AND propertyUse = ? " +
        		 "   AND criticalInfrastructure = ?" ;
        long reportCount = 0;

        try {
			dbConnection = getConnection();
			PreparedStatement stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, siteCharacteristics.getName());
			stmt.setLong(2, siteCharacteristics.getCogId());
			stmt.setString(3, siteCharacteristics.getPropertyC());
			// The infrastructure category must be set. Otherwise the exception is caught and no
			// duplicate is reported.
			stmt.setLong(4, siteCharacteristics.getInfrastructureCategory().getId());
			ResultSet rs = stmt.executeQuery();
			 if(rs.next()){
			       reportCount  = rs.getLong(1);
			   }
			rs.close();
			stmt.close();
			if ( mbCloseConnection ) {
				DatabaseManager.closeConnection(dbConnection);
			}
	}
	catch(Exception e)
	{
		System.out.println("Error cheking duplicates for site id " + 
				siteCharacteristics.getId() + ", COG ID = " + siteCharacteristics.getCogId()+ "\n" + e.toString());
	}
 	 if(reportCount >0)
	   return true;
	 else
	  return false;
  }

}
