package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.missionfolder.targetfolder.view.Category;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventDropDown;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderAttribute;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderProperty;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.InfrastructureCategory;

/**
 * Data access for target folder records: live events, their archived (posted) copies in the *Arc
 * tables, and the property rows of sites, events and targets. The methods here log failures rather
 * than throw them; readers return whatever was built so far, writers return -1.
 */
public class TargetFolderDataServer {

    TIEDataServer tieDS = new TIEDataServer();
    /**
     * Each method reassigns this field from getConnection(), so an instance must serve one call at
     * a time. A call closes the connection only when mbCloseConnection is true; otherwise it stays
     * open for later calls.
     */
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    private boolean mbCloseConnection = false;

    /**
     * Lists the live and archived events for one cogId. On failure the rows read so far are
     * returned, possibly an empty Vector.
     */
    public Vector getAllEvents(long cogId){
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecCharacteristics = new Vector();
        EventCharacteristics characteristics = null;
        try {
            dbConnection = getConnection();
            sql = new StringBuffer().
                    append("SELECT DISTINCT id, name, alias, category, StartDate, EndDate,cogId FROM Event WHERE cogId = ").append(cogId).
                    toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                long eventId;
                eventId = rs.getLong("id");
                String eventName;
                eventName = rs.getString("name");
                String eventAlias;
                eventAlias = rs.getString("alias");
                String eventCategory;
                eventCategory = rs.getString("category");
                characteristics = new EventCharacteristics(eventName, eventAlias, eventCategory, eventId);
                long cogidValue;
                cogidValue = rs.getLong("cogId");
                characteristics.setCogId(cogidValue);
                characteristics.setStartDate(rs.getTimestamp("StartDate"));
                characteristics.setEndDate(rs.getTimestamp("EndDate"));
                // Passes the open connection, so the attachment lookup runs on the same connection
                // as this query.
                characteristics.setAttachments(tieDS.hasAttachments(this.dbConnection, characteristics.getId(), characteristics.getCogId(), 0));
                vecCharacteristics.add(characteristics);
            }
            // Archived copies follow the live events. Archived entries carry versionNum and are
            // marked posted, but get no dates, cogId or attachment flag. An event that is both
            // live and archived appears twice in the result.
            sql = new StringBuffer().append("SELECT * FROM EventArc  WHERE EventArc.cogId = ").append(cogId).toString();

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                long eventId;
                eventId = rs.getLong("id");
                String eventName;
                eventName = rs.getString("name");
                String eventAlias;
                eventAlias = rs.getString("alias");
                String eventCategory;
                eventCategory = rs.getString("category");

                characteristics = new EventCharacteristics(eventName, eventAlias, eventCategory, eventId);
                long lversionNum;
                lversionNum = rs.getLong("versionNum");
                characteristics.setVersion(lversionNum);
                characteristics.setPosted(true);

                vecCharacteristics.add(characteristics);
            }
        } catch (SQLException sqle) {
            String msg = new StringBuffer().append("getAllEvents() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            // Close errors are ignored so they cannot replace the result; the connection is left
            // open unless mbCloseConnection is set.
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return vecCharacteristics;
    }

    public Vector getAllHazards(){
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecCharacteristics = new Vector();
        EventDropDown characteristics = null;
        try {
            dbConnection = getConnection();
            // DISTINCT keeps each hazard name once; the drop-down entries get an empty
            // description.
            sql =  new StringBuffer().append("SELECT DISTINCT Name FROM EventHazard").toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                String hazardName;
                hazardName = rs.getString("Name");
                String description = "";
                characteristics = new EventDropDown(hazardName, description);
                vecCharacteristics.add(characteristics);
            }
        } catch (SQLException sqle) {
            String msg = new StringBuffer().append("getAllHazards() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return vecCharacteristics;
    }

    public Vector getAllCategories(String cogIdNumber){
        long cogId = 2;
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecCharacteristics = new Vector();
        String category = null;
        try {
            dbConnection = getConnection();
            sql = new StringBuffer().append("SELECT DISTINCT category FROM Event WHERE cogId=").append(cogId).toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                category = rs.getString("category");
                vecCharacteristics.add(category);

            }
        } catch (SQLException sqle) {
            String msg = new StringBuffer().append("getAllCategories() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return vecCharacteristics;
    }

    /**
     * Reads the archived site joined with its archived address rows. When several rows match, the
     * last one wins; when none match, a default SiteCharacteristics is returned with posted left
     * false.
     */
    public SiteCharacteristics getPostedSite(long lsiteId, long cogId) {
        System.out.println("TargetFolderDataServer , getPostedSite() called");
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        SiteCharacteristics characteristics = new SiteCharacteristics();
        try {
        	dbConnection = getConnection();
        	String query = " SELECT * FROM  MFSiteArc, MFSiteAddressArc " +
               			" WHERE  MFSiteArc.siteId = MFSiteAddressArc.siteId AND  MFSiteArc.siteId = ?";
            pStmt = dbConnection.prepareStatement(query);
            pStmt.setLong(1, lsiteId);
            rs = pStmt.executeQuery();
            while ( rs.next() ) {
            	long siteid = rs.getLong("siteid");
                characteristics.setId(siteid);
                long cogID = rs.getLong("cogId");
                characteristics.setCogId(cogID);
            	String name = rs.getString("name");
            	characteristics.setName(name);
            	String alias = rs.getString("alias");
            	characteristics.setAlias(alias);
            	String description = rs.getString("description");
            	characteristics.setDescription(description);

            	long addId = rs.getLong("addressId");
            	characteristics.setAddressId(addId);
            	String addr = rs.getString("addressLine1");
            	characteristics.setStreetAddress1(addr);
            	String addr2 = rs.getString("addressLine2");
            	characteristics.siteAddress.setAddressLine2(addr2);
            	String city = rs.getString("city");
            	characteristics.setCity(city);
            	String zip = rs.getString("zip");
            	characteristics.setZip(zip);
            	String stateCode = rs.getString("stateCode");
            	characteristics.setStateCode(stateCode);

            	double lat = rs.getDouble("latitudeCoordinate");
            	characteristics.siteAddress.setLatitudeCoordinate( lat );
            	double longi = rs.getDouble("longitudeCoordinate");
            	characteristics.siteAddress.setLongitudeCoordinate( longi );
            	String propUse = rs.getString("propertyUse");
            	characteristics.setPropertyC(propUse);

                InfrastructureCategory iCat = new InfrastructureCategory();
            	String iCatName = rs.getString("infrastructureCategoryName");
            	iCat.setName( iCatName );
            	String iCatId = rs.getString("infrastructureCategoryId");
            	iCat.setName( iCatId );
            	characteristics.setInfrastructureCategory(iCat);

            	String history = rs.getString("history");
            	characteristics.setThreatHistory(history);
            	String mapRef = rs.getString("mapReference");
            	characteristics.setMapReference(mapRef);
            	String crossStreets = rs.getString("crossStreets");
            	characteristics.siteAddress.setCrossStreets(crossStreets);

            	String uri = rs.getString("uri");
            	characteristics.setUri(uri);

            	Timestamp lastModifiedTime = rs.getTimestamp("lastModifiedTime");
            	characteristics.setLastModifiedTime( lastModifiedTime );
            	String lastModifiedBy = rs.getString("lastModifiedby");
            	characteristics.setLastModifiedBy(lastModifiedBy) ;
            	characteristics.setPosted(true);
            }
            // Closed before the attribute lookup; the close in finally then has no effect, as JDBC
            // allows closing a closed statement.
            pStmt.close();
            // 30 is the site feature code used by deleteAttributeValues. The version passed is
            // whatever characteristics already holds, since this method reads none from the row.
            characteristics.setAttributes( getPostedAttributeValues(characteristics.getId(), 30, cogId,  characteristics.getVersion()));
        }
        catch (SQLException sqle) {
        	String msg = new StringBuffer().append("getPostedSite() query execution failed. Exception = ").append(sqle).toString();
        	logger.log( Level.SEVERE, msg);
        	System.out.println(msg);
        } catch (Exception e) {
            String msg = new StringBuffer().
                    append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                    toString();
            logger.log(Level.SEVERE, msg);
        } finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (pStmt != null) try {
                pStmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return characteristics;

    }

    /**
     * Same contract as getPostedSite: the last matching archive row wins, and an unmatched id
     * yields a default Target with posted false. Attributes are still looked up, using the default
     * id.
     */
    public Target getPostedTarget(long targetId, long cogId){
        System.out.println("TargetFolderDataServer , getPostedTarget() called");
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Target target = new Target();
        try {
            dbConnection = getConnection();
            sql = new StringBuffer().append("SELECT * from  TargetFolderArc WHERE targetid=").append(targetId).toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                long iTargetId;
                iTargetId = rs.getLong("targetid");
                target.setId(iTargetId);
                long lcogID = rs.getLong("cogId");
                target.setCogId(lcogID);
                String name = rs.getString("name");
                target.setName(name);
                String alias = rs.getString("alias");
                target.setAlias(alias);
                Category threat = new Category();
                long threatId = rs.getLong("threatId");
                threat.setId(threatId);
                String sthreat = rs.getString("threatName");
                threat.setName(sthreat);
                target.setThreat(threat);
                Category pTarget = new Category();
                long iPTargetId = rs.getLong("targetTypeId");
                pTarget.setId(iPTargetId);
                String stPTarget = rs.getString("targetTypeName");
                pTarget.setName(stPTarget);
                target.setPrimaryTarget(pTarget);
                String sRecNum = rs.getString("targetNumber");
                target.setRecordNumber(sRecNum);
                String uri = rs.getString("uri");
                target.setUri(uri);
                target.setPosted(true);
            }
            stmt.close();
            // 50 is the target feature code; deleteAttributeValues treats any code other than 30
            // or 40 as a target.
            target.setAttributes( getPostedAttributeValues(target.getId(), 50, cogId, target.getVersion()));

        } catch (SQLException sqle) {
            String msg = new StringBuffer().append("getPostedTarget() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return target;
    }

    /**
     * Each matching EventArc row replaces characteristics wholesale, so only the last row's values
     * survive. If none match, the default object is returned and is not marked posted.
     */
    public EventCharacteristics getPostedEvent(long eventId, long cogId) {
        System.out.println("TargetFolderDataServer , getPostedEvent() called");
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        EventCharacteristics characteristics = new EventCharacteristics();
        try {
            dbConnection = getConnection();
            sql = new StringBuffer().append("SELECT * from  EventArc WHERE id=").append(eventId).toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {

                long iId = rs.getLong("id");
                String eventName = rs.getString("name");
                String eventAlias = rs.getString("alias");
                String eventCategory = rs.getString("category");

                characteristics = new EventCharacteristics(eventName, eventAlias, eventCategory, iId);
                characteristics.setPosted(true);

                String eventDescription = rs.getString("description");
                characteristics.setDescription(eventDescription);

                String eventCommunication = rs.getString("communication");
                characteristics.setCommunication(eventCommunication);

                long eventcogId = rs.getLong("cogId");
                characteristics.setCogId(eventcogId);

                String history = rs.getString("history");
                characteristics.setHistory(history);

                Timestamp lastModified = rs.getTimestamp("LastModifiedTime");
                characteristics.setLastModifiedTime(lastModified);

                Timestamp startDate = rs.getTimestamp("StartDate");
                characteristics.setStartDate(startDate);

                Timestamp endDate = rs.getTimestamp("EndDate");
                characteristics.setEndDate(endDate);

                String uri = rs.getString("uri");
                characteristics.setUri(uri);
            }
            // 40 is the event feature code. The attribute lookup runs even when no row matched,
            // with the default id.
            characteristics.setAttributes( getPostedAttributeValues(characteristics.getId(), 40, cogId, characteristics.getVersion()));
        }
        catch (SQLException sqle) {
            String msg = new StringBuffer().append("getPostedEvent() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return characteristics;

    }

    /**
     * Reads the live event row, then checks EventArc to decide the posted flag.
     */
    public EventCharacteristics getEvent(long eventId) {
        System.out.println("TargetFolderDataServer , getEvent() called");
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        EventCharacteristics characteristics = new EventCharacteristics();
        try {
            dbConnection = getConnection();

            sql = new StringBuffer().append("SELECT * from  Event WHERE id=").append(eventId).toString();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {

                long iId = rs.getLong("id");
                String eventName = rs.getString("name");
                String eventAlias = rs.getString("alias");
                String eventCategory = rs.getString("category");

                characteristics = new EventCharacteristics(eventName, eventAlias, eventCategory, iId);

                String eventDescription = rs.getString("description");
                characteristics.setDescription(eventDescription);

                String eventCommunication = rs.getString("communication");
                characteristics.setCommunication(eventCommunication);

                long eventcogId = rs.getLong("cogId");
                characteristics.setCogId(eventcogId);

                String history = rs.getString("history");
                characteristics.setHistory(history);

                Timestamp lastModified = rs.getTimestamp("LastModifiedTime");
                characteristics.setLastModifiedTime(lastModified);

                Timestamp startDate = rs.getTimestamp("StartDate");
                characteristics.setStartDate(startDate);

                Timestamp endDate = rs.getTimestamp("EndDate");
                characteristics.setEndDate(endDate);

                String uri = rs.getString("uri");
                characteristics.setUri(uri);

            }
            // Live attributes come from getAttributeValues, which takes no cogId or version,
            // unlike the posted lookups.
            characteristics.setAttributes( getAttributeValues(characteristics.getId(), 40));
            // the event counts as posted when an archived copy exists
            String sqlStmt = new StringBuffer().
                    append("SELECT count(*) FROM EventArc  WHERE EventArc.id = ").
                    append(eventId).append(" AND EventArc.cogId =  ").append(characteristics.getCogId()).
                    toString();

            // The archive check is keyed on the cogId read from the live row, so an id with no
            // live row is checked against the default object's cogId.
            long count = 0;
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sqlStmt);
            // count(*) without GROUP BY yields exactly one row; the guard only keeps count at 0 if
            // none comes back.
            if (rs.next()) count = rs.getLong(1);
            rs.close();
            if ( count > 0 ) characteristics.setPosted(true);
        }
        catch (SQLException sqle) {
            String msg = new StringBuffer().append("getEvent() query execution failed. Exception = ").append(sqle).toString();
            logger.log( Level.SEVERE, msg);
            System.out.println(msg);
        }
        catch (Exception e) {
             String msg = new StringBuffer().
                     append("Unable to obtain database connection in ").append(getClass().getName()).append(": ").append(e.toString()).
                     toString();
             logger.log(Level.SEVERE, msg);
        }
        finally {
            if (rs != null) try {
                rs.close();
            } catch (SQLException ignored) {}
            if (stmt != null) try {
                stmt.close();
            } catch (SQLException ignored) {}
            if (mbCloseConnection) DatabaseManager.closeConnection(dbConnection);
        }
        return characteristics;
    }

    /**
     * Removes all current property rows of one site, event or target. Returns the number of rows
     * deleted, or -1 on any failure.
     */
    public int deleteAttributeValues(TargetFolderType target, int ftid){
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecAttrForThisFeature = target.getAttributes();
        int status = -1;
        // ftid picks the property table: 30 for sites, 40 for events, any other value for targets.
        // The posted lookups use the same codes, with 50 for targets.
        if ( ftid == 30)
            sql = new StringBuffer().
                    append(" DELETE FROM TFSiteProperty ").append(" WHERE siteid = ").
                    append(target.getId()).toString();
        else if ( ftid == 40)
        	sql = new StringBuffer().
                    append(" DELETE FROM TFEventProperty ").append(" WHERE eventid = ").
                    append(target.getId()).toString();
        else
        	sql = new StringBuffer().
                    append(" DELETE FROM TFProperty ").append(" WHERE targetid = ").
                    append(target.getId()).toString();


        try {
            dbConnection = getConnection();
            stmt = dbConnection.createStatement();
            status = stmt.executeUpdate(sql);
        } catch (SQLException sqle) {
            status = -1;
            System.out.println(new StringBuffer().append("deleteAttributeValues() FAILED: ").append(sql).toString());
            logger.log(Level.SEVERE, new StringBuffer().append("Error deleting from database!").append(sqle.toString()).append("\nQuery = ").append(sql).toString());
        } catch (Exception e) {
            status = -1;
            System.out.println(new StringBuffer().append("deleteAttributeValues() FAILED: ").append(sql).toString());
            logger.log(Level.SEVERE, new StringBuffer().append("Error updating database!").append(e.toString()).append("\nQuery = ").append(sql).toString());
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ignored) {
                }
                // A positive row count commits. Zero deleted rows counts as failure and rolls
                // back, so deleting a record that has no properties returns 0. Both calls expect
                // auto-commit to be off; otherwise JDBC throws and the error is only logged.
                try {
                    if (status > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException ignored) {
                    logger.log(Level.SEVERE, new StringBuffer().append("Error commiting database!").append(ignored.toString()).toString());
                }
            }
        }
        return status;
    }

    /**
     * Writes one archive property row per attribute under the given version. An empty attribute
     * list returns 1 without opening a connection, which callers see as success. Status holds the
     * count from the last insert only, so it is 1 after a run where every insert succeeded.
     */
    public int insertPostedAttributeValues(TargetFolderType target, int ftid, long cogId, long versionNum){
        Vector vecAttrForThisFeature = target.getAttributes();
        if (vecAttrForThisFeature.size() < 1)
            return 1;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        int status = -1;
        String sql = null;
        if ( ftid == 30)
            sql = new StringBuffer().
                  append(" INSERT INTO TFSitePropertyArc").append(" (  siteid ,  cogid,  siteVersionNum,  attributeid,  attributecogid,  attributename, propertyid, propertycogid, propertyname, allowedvalue )").append(
                  " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ").toString();
        else if ( ftid == 40)
        	sql = new StringBuffer().
              append(" INSERT INTO TFEventPropertyArc").append(" (  eventid ,  cogid,  eventVersionNum,  attributeid,  attributecogid,  attributename, propertyid, propertycogid, propertyname, allowedvalue )").append(
              " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ").toString();
        else
        	sql = new StringBuffer().
                append(" INSERT INTO TFPropertyArc").append(" (  targetid ,  cogid,  targetVersionNum,  attributeid,  attributecogid,  attributename, propertyid, propertycogid, propertyname, allowedvalue )").append(
                " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ").toString();

        try {
            dbConnection = getConnection();
            Iterator atIter = vecAttrForThisFeature.iterator();
            // The iterator and the index advance together, one attribute per pass; for three
            // attributes, three rows go in under the same versionNum.
            for ( int i=0; i< vecAttrForThisFeature.size(); i++) {
                TargetFolderAttribute attribute = (TargetFolderAttribute) atIter.next();
                TargetFolderAttribute targetAttribute = (TargetFolderAttribute) attribute;
                Vector attprop = targetAttribute.getProperties();
                // Only the first property and its first allowed value are stored per attribute. An
                // attribute with no properties or no allowed values throws here; the generic catch
                // sets status to -1, and the rollback discards the rows already inserted in this
                // call.
                TargetFolderProperty sProperty = (TargetFolderProperty) attprop.get(0);
                TargetFolderProperty iProperty = (TargetFolderProperty) sProperty;
                Vector p = iProperty.getAllowedValues();
                String allowedValue = (String) p.get(0);

                pStmt = dbConnection.prepareStatement(sql);
                long iTargetId = target.getId();
                pStmt.setLong(1, iTargetId);
                pStmt.setLong(2, cogId);
                pStmt.setLong(3, versionNum);
                long iAttId = targetAttribute.getId();
                pStmt.setLong(4, iAttId);
                // Both the attribute and property cogid columns take the target's own cogId, while
                // column 2 takes the cogId argument; the two can differ.
                long aCogId = target.getCogId();
                pStmt.setLong(5, aCogId);
                String attName = targetAttribute.getName();
                pStmt.setString(6, attName);
                long pId = iProperty.getId();
                pStmt.setLong(7, pId);
                long pCogId = target.getCogId();
                pStmt.setLong(8, pCogId);
                String pName = iProperty.getName();
                pStmt.setString(9, pName);
                pStmt.setString(10, allowedValue);

                status = pStmt.executeUpdate();
            }
        } catch (SQLException sqle) {
            status = -1;
            System.out.println(new StringBuffer().append("insertPostedAttributeValues() FAILED: ").append(sql).toString());
            logger.log(Level.SEVERE, new StringBuffer().append("Error updating database!").append(sqle.toString()).append("\nQuery = ").append(sql).toString());
        } catch (Exception e) {
            status = -1;
            System.out.println(new StringBuffer().append("insertAttributeValues() FAILED: ").append(sql).toString());
            logger.log(Level.SEVERE, new StringBuffer().append("Error updating database!").append(e.toString()).append("\nQuery = ").append(sql).toString());
        } finally {
            if (pStmt != null) {
                try {
                    pStmt.close();
                } catch (SQLException ignored) {
                }
                // Commit or rollback runs only when a statement was prepared; if getConnection
                // failed, nothing is sent to the connection.
                try {
                    if (status > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException ignored) {
                    logger.log(Level.SEVERE, new StringBuffer().append("Error commiting database!").append(ignored.toString()).toString());
                }
            }
        }
        return status;
    }

 }
