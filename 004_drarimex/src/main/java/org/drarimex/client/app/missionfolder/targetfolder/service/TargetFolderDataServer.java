package org.drarimex.client.app.missionfolder.targetfolder.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.missionfolder.targetfolder.view.Category;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderAttribute;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderProperty;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.InfrastructureCategory;

/**
 * Reads target folder data (targets, sites, attribute types and category lists) over a single JDBC
 * connection held by the instance. Every read method logs failures and returns whatever it has
 * collected so far, so an empty or short Vector can mean either no rows or an error.
 */
public class TargetFolderDataServer {
    TIEDataServer tieDS = new TIEDataServer();

    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    private final boolean DEBUG=true;
    private boolean mbCloseConnection = false;
    private boolean mbCommit = false;
    private String clientPackage = "org.drarimex.client.app.missionfolder.targetfolder";
    Vector eventAttributes = new Vector();
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");


    /**
     * A failed connection here is only logged. dbConnection then stays null, and methods that do
     * not call getConnection() first (getAllSites, addLinkedEventsSites, getAllTargets,
     * getPostedSites) fail on prepareStatement. Their catch-all branch logs that failure as a
     * connection problem and returns an empty Vector.
     */
    public TargetFolderDataServer(){
        // get database connection
        try {
            dbConnection = getConnection();
            // Strict parsing, so out-of-range fields such as month 13 are rejected instead of
            // rolling over. The pattern uses a 12-hour clock and needs the AM/PM marker.
            sdf.setLenient(false);
        } catch (Exception e) {
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
        }
    }

	/**
	 * Opens a new connection only when there is none or the current one is closed, so callers can
	 * use this to reconnect. Each new connection has auto-commit turned off. Any failure is logged
	 * and rethrown as a plain Exception carrying the message.
	 */
	public Connection getConnection() throws Exception{
        if (dbConnection == null || dbConnection.isClosed()) {
            try {
                dbConnection = DatabaseManager.getConnection();
                dbConnection.setAutoCommit(false);
            } catch (SQLException ex) {
                // write error to log file
                String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + ex.toString();
                logger.log(Level.SEVERE,sError);
                throw new Exception(sError);
            } catch (Exception ex){
                // write error to log file
                String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + ex.toString();
                logger.log(Level.SEVERE,sError);
                throw new Exception(sError);
            }
        }
		return dbConnection;
	}

    /**
     * Returns live sites first, then archived sites marked as posted. The inner joins drop any
     * live site that lacks an MFSite, address or category row. On error the list holds only the
     * rows read before the failure.
     */
    public Vector getAllSites(long cogId){

        // Declare local -
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;
        Vector siteCharacteristics= new Vector();
        Vector eventvector = new Vector();
        SiteCharacteristics siteCharac;
        Vector eventAttachmentvector = new Vector();
        Hashtable eventattachhash = new Hashtable();

        try {

            // The column positions read further down depend on the table order in this FROM clause
            // and on each table's column count. Reordering the tables or adding columns to Site,
            // MFSite or SiteAddress shifts which columns index 25 and 26 return.
            sSQL = "SELECT * FROM Site, MFSite, SiteAddress, InfrastructureCategory,Address WHERE "+
                    "Site.cogId =  " + cogId + " AND Site.id = MFSite.siteid"+
                    " AND Site.id = SiteAddress.siteId ";
                    sSQL+= " AND SiteAddress.addressid = Address.id ";
                    sSQL+=" AND Site.criticalInfrastructure = InfrastructureCategory.id";

            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                siteCharac.setId(rs.getLong("siteid"));
                siteCharac.setName(rs.getString("name"));
                siteCharac.setDescription(rs.getString("description"));
                siteCharac.setCogId(rs.getLong("cogid"));
                siteCharac.setAddressId(rs.getLong("addressId"));
                siteCharac.setStreetAddress1(rs.getString("addressLine1"));
                siteCharac.getAddress().setAddressLine2(rs.getString("addressLine2"));
                siteCharac.setCity(rs.getString("city"));
                siteCharac.setZip(rs.getString("zip"));
                siteCharac.setCrossStreet(rs.getString("crossStreets"));
                siteCharac.setStateCode(rs.getString("stateCode"));
                siteCharac.setPropertyC(rs.getString("propertyUse"));
                // category columns are read by position
                InfrastructureCategory ic = new InfrastructureCategory();
                ic.setName(rs.getString(26));
                ic.setId(rs.getLong(25));
                siteCharac.setInfrastructureCategory(ic);
                // Attachments are looked up only for live sites. Archived rows keep the default
                // from SiteCharacteristics.
                siteCharac.setAttachments(tieDS.hasAttachments(dbConnection, siteCharac.getId(), siteCharac.getCogId(), 0L));
                siteCharacteristics.add(siteCharac);


            }

            // This close is needed before the statement variable is reused. The finally block
            // closes only the last statement assigned.
            pCallStmt.close();
            // Archived rows are not joined to InfrastructureCategory. They carry the category id
            // and name in their own columns, which are read by name below.
            sSQL = " SELECT * FROM MFSiteArc, MFSiteAddressArc  WHERE "+
                   "MFSiteArc.cogId =  " + cogId + " AND MFSiteArc.siteid = MFSiteAddressArc.siteid";

            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                siteCharac.setPosted(true);
                siteCharac.setVersion(rs.getLong("versionNum"));
                siteCharac.setId(rs.getLong("siteid"));
                siteCharac.setName(rs.getString("name"));
                siteCharac.setDescription(rs.getString("description"));
                siteCharac.setThreatHistory(rs.getString("history"));
                siteCharac.setAlias(rs.getString("alias"));
                siteCharac.setUri(rs.getString("uri"));
                siteCharac.setStreetAddress1(rs.getString("addressLine1"));
                siteCharac.getAddress().setAddressLine2(rs.getString("addressLine2"));
                siteCharac.setCity(rs.getString("city"));
                siteCharac.setZip(rs.getString("zip"));
                siteCharac.getAddress().setLatitudeCoordinate(rs.getLong("latitudecoordinate"));
                siteCharac.getAddress().setLongitudeCoordinate(rs.getLong("longitudecoordinate"));
                siteCharac.getAddress().setCrossStreets(rs.getString("crossStreets"));
                siteCharac.setStateCode(rs.getString("stateCode"));
                siteCharac.setPropertyC(rs.getString("propertyUse"));
                InfrastructureCategory ic = new InfrastructureCategory();
                ic.setId(rs.getInt("INFRASTRUCTURECATEGORYID"));
                ic.setName(rs.getString("INFRASTRUCTURECATEGORYNAME"));
                siteCharac.setInfrastructureCategory(ic);

                siteCharacteristics.add(siteCharac);


            }

            pCallStmt.close();

        } catch (SQLException e) {
            String sError = "getAllSites() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return siteCharacteristics;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return siteCharacteristics;
        } finally {
            if (rs != null)
                try { rs.close(); }
                catch (SQLException e) {};
            if (pCallStmt != null)
                try { pCallStmt.close(); }
                catch (SQLException e) {};
            if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
        }

        return siteCharacteristics;
    }

    /**
     * Adds each event and site linked to the target through TFEvent and TFSite. Errors are logged
     * and swallowed, so the target may end up with only part of its links, and the caller carries
     * on. This runs inside getAllTargets' loop, which keeps using dbConnection afterwards, so
     * mbCloseConnection must stay false here.
     */
    public void addLinkedEventsSites(Target target) {

        // Declare local -
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try {
            sSQL = "SELECT * FROM TFEvent WHERE targetid = "+target.getId();
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next())
                target.addEvent(getEvent(rs.getLong("eventid")));

            sSQL = "SELECT * FROM TFSite WHERE targetid = "+target.getId();
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next())
                target.addSite(getSite(rs.getLong("siteid")));

        } catch (SQLException e) {
            String sError = "getLinkedEventsSites() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return;
        } finally {
            if (rs != null)
                try { rs.close(); }
                catch (SQLException e) {};
            if (pCallStmt != null)
                try { pCallStmt.close(); }
                catch (SQLException e) {};
            if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
        }
    }

    /**
     * Returns live targets followed by archived ones. Archived targets are marked posted, carry a
     * version, take their id from targetid, and get no record number.
     */
    public Vector getAllTargets(long cogId){

        // Declare local -
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;
        Target target;
        Vector targets = new Vector();

        try {
            sSQL = "SELECT * FROM TargetFolder WHERE TargetFolder.cogId =  " + cogId;
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);

            while (rs.next()){
                target = new Target();
                target.setId(rs.getLong("id"));
                target.setRecordNumber(rs.getString("targetNumber"));
                target.setCogId(rs.getLong("cogId"));
                target.setName(rs.getString("name"));
                target.setAlias(rs.getString("alias"));

                targets.add(target);
            }

            sSQL = "SELECT * FROM TargetFolderArc WHERE TargetFolderArc.cogId =  " + cogId;
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);

            while (rs.next()){
                target = new Target();
                target.setPosted(true);
                target.setId(rs.getLong("targetid"));
                target.setCogId(rs.getLong("cogId"));
                target.setName(rs.getString("name"));
                target.setAlias(rs.getString("alias"));
                target.setVersion(rs.getLong("versionNum"));
                targets.add(target);
            }

            // Attachments and linked events/sites are filled in only after both queries finish, so
            // the archived targets are included too. An exception in this loop leaves the targets
            // after the failing one without attachments or links.
            for(Iterator itr=targets.iterator();itr.hasNext();) {
                target = (Target)itr.next();
                target.setAttachments(tieDS.hasAttachments(dbConnection, target.getId(), target.getCogId(), 0L));
                addLinkedEventsSites(target);
            }

        } catch (SQLException e) {
            String sError = "getAllTargets() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return targets;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return targets;
        } finally {
            if (rs != null)
                try { rs.close(); }
                catch (SQLException e) {};
            if (pCallStmt != null)
                try { pCallStmt.close(); }
                catch (SQLException e) {};
            if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
        }

        return targets;
    }

    /**
     * Returns sites listed in TargetFolderSiteArc for the cog, all marked posted. The same inner
     * joins as in getAllSites drop sites without an address or category row. Failures are logged
     * under the getAllSites() label.
     */
    public Vector getPostedSites(long cogId){

        // Declare local -
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        SiteCharacteristics siteCharac;
        Vector siteCharacteristics= new Vector();
        try {

            sSQL = "SELECT * FROM Site, TargetFolderSiteArc,SiteAddress, InfrastructureCategory,Address WHERE "+
                    "TargetFolderSiteArc.cogId =  " + cogId + " AND Site.id = TargetFolderSiteArc.id";
                    sSQL+= " AND Site.id = SiteAddress.siteId ";
                    sSQL+= " AND SiteAddress.addressid = Address.id ";
                    sSQL+=" AND Site.criticalInfrastructure = InfrastructureCategory.id";

            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                siteCharac.setPosted(true);
                siteCharac.setId(rs.getLong("id"));
                siteCharac.setName(rs.getString("name"));
                siteCharac.setDescription(rs.getString("description"));
                siteCharac.setStreetAddress1(rs.getString("addressLine1"));
                siteCharac.setCity(rs.getString("city"));
                siteCharac.setZip(rs.getString("zip"));
                siteCharac.setStateCode(rs.getString("stateCode"));
                siteCharac.setPropertyC(rs.getString("propertyUse"));
                InfrastructureCategory ic = new InfrastructureCategory();
                ic.setName(rs.getString("InfrastructureCategory.name"));
                ic.setId(rs.getInt("InfrastructureCategory.id"));
                siteCharac.setInfrastructureCategory(ic);
                siteCharacteristics.add(siteCharac);
            }
        } catch (SQLException e) {
            String sError = "getAllSites() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return siteCharacteristics;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return siteCharacteristics;
        } finally {
            if (rs != null)
                try { rs.close(); }
                catch (SQLException e) {};
            if (pCallStmt != null)
                try { pCallStmt.close(); }
                catch (SQLException e) {};
            if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
        }
        return siteCharacteristics;
    }

    /**
     * Builds three levels: property types for the group, the allowed-value entries of each type,
     * and the combo strings of each entry. This takes 1 + T + P queries; for example, 3 types with
     * 2 entries each means 1 + 3 + 6 = 10. Calls getConnection() first, so a closed connection is
     * reopened.
     */
    public Vector getAllAttributeTypes(long cogId){

        Vector attributes = new Vector();
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;
        TargetFolderAttribute eventpropType = null;
        TargetFolderProperty eventproperty =null;
        ComboString comboStr = null;

        try{

            // get database connection
            dbConnection = this.getConnection();
            // cogId is matched against TFPropertyList.appgroupid, not against a cogId column.
            sSQL = "SELECT * FROM TFPropertyType,TFPropertyList WHERE TFPropertyList.appgroupid = " +cogId+ " AND TFPropertyList.tfproptypeid = TFPropertyType.id";
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next()){
                eventpropType= new TargetFolderAttribute(0L);
                eventpropType.setId(rs.getLong("id"));
                eventpropType.setName(rs.getString("name"));
                eventpropType.setScreenLabel(rs.getString("screenLabel"));
                attributes.add(eventpropType);
            }

            for(int i=0;i<attributes.size();i++){
                sSQL = "SELECT * FROM TFPropertyAllowedValues WHERE TFPropertyAllowedValues.tfproptypeId = " +((TargetFolderAttribute)attributes.get(i)).getId();
                pCallStmt = dbConnection.prepareStatement(sSQL);
                rs = pCallStmt.executeQuery(sSQL);
                Vector eventproperties = new Vector();
                while (rs.next()){
                    eventproperty = new TargetFolderProperty(rs.getString("allowedValue"), rs.getLong("id"));
                    eventproperties.add(eventproperty);
                }
                ((TargetFolderAttribute)attributes.get(i)).setProperties(eventproperties);

                for(int j=0;j<eventproperties.size();j++){
                    sSQL = "SELECT * FROM TFAllowedValues WHERE TFAllowedValues.tfPropAllowedValueId = " +((TargetFolderProperty)eventproperties.get(j)).getId();
                    pCallStmt = dbConnection.prepareStatement(sSQL);
                    rs = pCallStmt.executeQuery(sSQL);

                    Vector values= new Vector();
                    while (rs.next()){
                        comboStr = new ComboString(rs.getString("allowedValue"));
                        values.add(comboStr);
                    }
                    ((TargetFolderProperty)eventproperties.get(j)).setAllowedValues(values);
                }
            }

        }catch (SQLException e){
            String sError = "getAllAttributeTypes() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return attributes;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return attributes;
        } finally {
            if (rs != null)
            try { rs.close(); }
            catch (SQLException e) {};
            if (pCallStmt != null)
            try { pCallStmt.close(); }
            catch (SQLException e) {};
            // mbCloseConnection is private and only ever false in this class, so the shared
            // connection stays open across calls.
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }

        return attributes;
    }

    /**
     * Calls getConnection() first, so a closed connection is reopened.
     */
    public Vector getAllPrimaryTargetCategories(){

        Vector categories = new Vector();
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try{

            // get database connection
            dbConnection = this.getConnection();
            // DISTINCT over all columns removes only rows that are identical in every column.
            sSQL = "SELECT DISTINCT * FROM TFType";
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next()){
                Category c = new Category();
                c.setName(rs.getString("name"));
                c.setId(rs.getInt("id"));
                categories.add(c);
            }

        }catch (SQLException e){
            String sError = "getAllPrimaryTargetCategories() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return categories;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return categories;
        } finally {
            if (rs != null)
            try { rs.close(); }
            catch (SQLException e) {};
            if (pCallStmt != null)
            try { pCallStmt.close(); }
            catch (SQLException e) {};
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }
        return categories;
    }

    /**
     * Each category's cogId is taken from the cogsourceid column.
     */
    public Vector getAllThreatCategories(){

        Vector categories = new Vector();
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try{

            // get database connection
            dbConnection = this.getConnection();
            sSQL = "SELECT DISTINCT * FROM IncidentType";
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next()){
                Category c = new Category();
                c.setName(rs.getString("name"));
                c.setId(rs.getInt("id"));
                c.setCogId(rs.getLong("cogsourceid"));
                categories.add(c);
            }

        }catch (SQLException e){
            String sError = "getAllThreatCategories() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return categories;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return categories;
        } finally {
            if (rs != null)
            try { rs.close(); }
            catch (SQLException e) {};
            if (pCallStmt != null)
            try { pCallStmt.close(); }
            catch (SQLException e) {};
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }

        return categories;
    }

    /**
     * Returns InfrastructureCategory objects, not Category objects as the other category lookups
     * do.
     */
    public Vector getAllInfrastructureCategories(){

        Vector categories = new Vector();
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try{
            // get database connection
            dbConnection = this.getConnection();
            sSQL = "SELECT DISTINCT * FROM InfrastructureCategory";
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery(sSQL);
            while (rs.next()){
                InfrastructureCategory c = new InfrastructureCategory();
                c.setName(rs.getString("name"));
                c.setId(rs.getInt("id"));
                categories.add(c);
            }

        }catch (SQLException e){
            String sError = "getAllInfracstructureCategories() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return categories;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return categories;
        } finally {
            if (rs != null)
            try { rs.close(); }
            catch (SQLException e) {};
            if (pCallStmt != null)
            try { pCallStmt.close(); }
            catch (SQLException e) {};
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }

        return categories;
    }

    /**
     * The result holds plain Strings from the category column, not Category objects, so callers
     * must cast accordingly.
     */
    public Vector getAllCategoriesTest(String sPackage){

        // The cog is fixed at 2 for this query.
        long cogId = 2;
        // Declare local -
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;
        Vector				vCategories = new Vector();

        try {

            dbConnection = this.getConnection();
            sSQL = "SELECT DISTINCT category FROM Event WHERE cogId=" + cogId;
            // This is a plain Statement, unlike the other methods, which prepare a statement for
            // each query.
            pCallStmt = dbConnection.createStatement();
            rs = pCallStmt.executeQuery(sSQL);

            // Get the categories
            while (rs.next()){
                vCategories.add(rs.getString("Category"));
            }



        } catch (SQLException e){
            String sError = "getAllCategories() query execution failed. Exception = " + e;
            logger.log(Level.SEVERE,sError);
            System.out.println(sError);
            return vCategories;

        } catch (Exception e){
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
            return vCategories;
        } finally {
            if (rs != null)
            try { rs.close(); }
            catch (SQLException e) {};
            if (pCallStmt != null)
            try { pCallStmt.close(); }
            catch (SQLException e) {};
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }

        return vCategories;
    }
}
