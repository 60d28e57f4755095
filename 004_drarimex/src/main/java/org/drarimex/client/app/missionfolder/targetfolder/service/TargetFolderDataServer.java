/*
 * Reads, writes and archives target-folder records through JDBC: sites, events and targets, with
 * their attribute values, event and site links, and contacts made of a person, an address and
 * contact entries. The results fill the client's view objects. Methods share one Connection field
 * that getConnection opens with auto-commit off. Each write method ends its own work with a commit
 * or rollback on that connection, so when one method calls another, the inner call also settles
 * whatever the outer one has written so far. Numeric type codes choose among parallel site, event
 * and target-folder tables. Posting copies live rows into versioned archive tables once per
 * selected cog: version number, main row, each contact's person, contact and address, attribute
 * values, then, for targets, the linked event and sites.
 */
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
import java.sql.Timestamp;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventDropDown;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import java.util.ArrayList;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderValue;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;
import java.util.TimeZone;
import org.drarimex.common.Utilities;
import org.drarimex.common.timesync.TimeSyncManager;
import java.util.Date;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;

/**
 * An instance holds one JDBC connection and two behaviour flags in fields that every method reads
 * and most reassign, so all calls on one instance run inside the same transaction context. Callers
 * pass 50 as the target-folder code; it reaches the catch-all branch of every code switch here.
 */
public class TargetFolderDataServer {
    /**
     * Helper for attachment checks, person and contact writes, contact-address lookups and contact
     * roles. Where one of its methods takes a connection, this class passes its own shared
     * connection, so those writes join the same uncommitted work that the local commit or rollback
     * calls later settle.
     */
    TIEDataServer tieDS = new TIEDataServer();

    /**
     * Shared by all methods. getConnection replaces it when it is null or closed, and many methods
     * store its result back here. The inserts, deletePost, postSite, postEvent, postTarget,
     * getAllSites, getAllTargets, getPostedSites, addLinkedEventsSites and the link helpers use
     * the field directly without calling getConnection, so it must already be open, which the
     * constructor or an earlier call arranges.
     */
    private Connection dbConnection;
    private Logger logger = Logger.getLogger("CMIS");
    private final boolean DEBUG=true;
    /**
     * When true, most readers and several writers pass the connection to
     * DatabaseManager.closeConnection in their finally block. It starts false and this class only
     * ever assigns false to it, so by default the connection stays open between calls.
     * updateTarget, updateSite and updateEvent close the connection regardless of this flag.
     */
    private boolean mbCloseConnection = false;
    /**
     * Commit gate for contact saves. updateSiteContacts, updateTargetContacts and
     * updateEventContacts commit only when this is true and their last result is positive, and
     * roll back otherwise. It starts false, setCommit changes it, and updateTarget and updateEvent
     * reset it to false after a successful update.
     */
    private boolean mbCommit = false;
    private String clientPackage = "org.drarimex.client.app.missionfolder.targetfolder";
    Vector eventAttributes = new Vector();
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");


    /**
     * Opens the shared connection immediately. A failure is only logged and leaves dbConnection
     * null. Methods that call getConnection try again later; those that use the field directly hit
     * a NullPointerException, which their generic catch logs. setLenient(false) comes after the
     * connection call in the same try, so the date format stays lenient when no connection could
     * be obtained.
     */
    public TargetFolderDataServer(){
        // get database connection
        try {
            dbConnection = getConnection();
            sdf.setLenient(false);
        } catch (Exception e) {
            // write error to log file
            String sError = "Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE,sError);
        }
    }

	/**
	 * Opens a connection only when the field is null or reports closed; otherwise it returns the
	 * current one unchanged. Any failure, SQL or not, is logged and rethrown as a plain Exception
	 * carrying the same message, which callers handle in their generic catch block and usually
	 * report as a missing connection.
	 */
	public Connection getConnection() throws Exception{
        if (dbConnection == null || dbConnection.isClosed()) {
            try {
                dbConnection = DatabaseManager.getConnection();
                // With auto-commit off, every statement on this connection joins one open
                // transaction until some method commits or rolls back. Because several methods
                // here do that on their own, a commit in any of them also makes permanent the
                // pending work left by earlier calls.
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
     * Builds the site list for one cog from two sources. First come live sites joined with their
     * MFSite, address and infrastructure-category rows, each with an attachment flag from tieDS.
     * Then come archived versions from MFSiteArc and MFSiteAddressArc, marked posted and carrying
     * their version number. A site posted three times therefore appears four times. On any
     * failure, the entries gathered so far are returned.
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
            // MFSite or SiteAddress shifts which columns index 25 and 27 return.
            sSQL = "SELECT * FROM Site, MFSite, SiteAddress, InfrastructureCategory,Address WHERE "+
                    "Site.cogId =  " + cogId + " AND Site.id = MFSite.siteid"+
                    " AND Site.id = SiteAddress.siteId ";
                    // Every table is inner-joined, so a site lacking an MFSite row, a SiteAddress
                    // link, its Address row or a matching InfrastructureCategory row is left out
                    // of the live list entirely.
                    sSQL+= " AND SiteAddress.addressid = Address.id ";
                    sSQL+=" AND Site.criticalInfrastructure = InfrastructureCategory.id";

            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                // Labels that occur in more than one joined table resolve, as JDBC specifies, to
                // the first column with that name, and under SELECT * columns follow the FROM
                // order. siteid is therefore MFSite's copy, which precedes SiteAddress's.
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
                ic.setName(rs.getString(27));
                ic.setId(rs.getLong(25));
                siteCharac.setInfrastructureCategory(ic);
                // Each live site triggers its own attachment query through tieDS on the shared
                // connection, so this loop costs one extra round trip per site.
                siteCharac.setAttachments(tieDS.hasAttachments(dbConnection, siteCharac.getId(), siteCharac.getCogId(), 0L));
                siteCharacteristics.add(siteCharac);


            }

            // Closing the statement also closes its current result set under JDBC. That lets the
            // variables be reused for the archive query, and the finally block then only needs to
            // close the last pair.
            pCallStmt.close();
            // Archived versions for the same cog, one row per site version and address. The
            // category id and name were copied into MFSiteArc when the site was posted, so no join
            // to InfrastructureCategory is needed here.
            sSQL = " SELECT * FROM MFSiteArc, MFSiteAddressArc  WHERE "+
                   "MFSiteArc.cogId =  " + cogId + " AND MFSiteArc.siteid = MFSiteAddressArc.siteid";

            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                // Archived entries are flagged posted and keep versionNum, which distinguishes
                // them from the live entry sharing the same site id. Unlike live entries they get
                // no attachment check.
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
                siteCharac.getAddress().setLatitudeCoordinate(rs.getDouble("latitudecoordinate"));
                siteCharac.getAddress().setLongitudeCoordinate(rs.getDouble("longitudecoordinate"));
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
            // Both failure paths print or log and then return the partial list. The finally block
            // still runs first, closing the last result set and statement and, when the flag asks
            // for it, the connection.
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
            // The connection is closed only when mbCloseConnection is set; otherwise it stays open
            // for the next call on this instance.
            if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
        }

        return siteCharacteristics;
    }

    /**
     * Fills the target's event and site lists from the TFEvent and TFSite link tables. Each link
     * row triggers a full getEvent (three queries) or getSite (two queries). A target with two
     * events and one site therefore costs 2 + 2×3 + 1×2 = 10 queries. Errors are logged and the
     * target keeps whatever was added before the failure.
     */
    public void addLinkedEventsSites(Target target) {

        // Declare local -
        PreparedStatement 	pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try {
            sSQL = "SELECT * FROM TFEvent WHERE targetid = "+target.getId();
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();
            // getEvent returns its default object when no Event row has that id, and that object
            // is still added as a linked event.
            while (rs.next())
                target.addEvent(getEvent(rs.getLong("eventid")));

            // Closing the statement also closes the TFEvent result set before the variable is
            // reused for the TFSite query.
            pCallStmt.close();
            sSQL = "SELECT * FROM TFSite WHERE targetid = "+target.getId();
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();
            // getSite returns null when the site or any of its joined rows is missing, and that
            // null is passed to addSite as is.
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
     * Lists targets for one cog. Live TargetFolder rows come first, then archived TargetFolderArc
     * versions flagged posted with their version numbers. Afterwards every entry, live or
     * archived, gets an attachment check and its event and site links, which are read from the
     * current TFEvent and TFSite tables by target id.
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
            rs = pCallStmt.executeQuery();

            while (rs.next()){
                target = new Target();
                target.setId(rs.getLong("id"));
                target.setRecordNumber(rs.getString("targetNumber"));
                target.setCogId(rs.getLong("cogId"));
                target.setName(rs.getString("name"));
                target.setAlias(rs.getString("alias"));

                targets.add(target);
            }

            pCallStmt.close();
            sSQL = "SELECT * FROM TargetFolderArc WHERE TargetFolderArc.cogId =  " + cogId;
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();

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

            // The loop covers both kinds of entry. An archived version shares its target id with
            // the live folder, so it receives the same current links and attachment flag as the
            // live target, not those in force when it was posted.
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
     * Returns live Site rows whose id is listed in TargetFolderSiteArc for the given cog, each
     * flagged posted. Unlike getAllSites, no archived versions and no attachment flags are added,
     * and the address's second line and cross streets are not read.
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
            rs = pCallStmt.executeQuery();

            while (rs.next()) {
                siteCharac = new SiteCharacteristics();
                siteCharac.setPosted(true);
                // The plain id label resolves to the first id column in FROM order, which is
                // Site.id because Site is listed first.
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
     * Loads the attribute definitions configured for an application group, passed here as cogId.
     * Each TFPropertyType linked through TFPropertyList becomes an attribute, each of its
     * TFPropertyAllowedValues rows a property, and each property's TFAllowedValues rows its list
     * of ComboString choices. The nesting issues one query per type and one per allowed value: two
     * types with three allowed values each cost 1 + 2 + 6 = 9 queries.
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
            sSQL = "SELECT * FROM TFPropertyType,TFPropertyList WHERE TFPropertyList.appgroupid = " +cogId+ " AND TFPropertyList.tfproptypeid = TFPropertyType.id";
            pCallStmt = dbConnection.prepareStatement(sSQL);
            rs = pCallStmt.executeQuery();
            while (rs.next()){
                // id and name appear in both joined tables. JDBC returns the first such column,
                // and TFPropertyType comes first in the FROM clause, so these values describe the
                // property type.
                eventpropType= new TargetFolderAttribute(0L);
                eventpropType.setId(rs.getLong("id"));
                eventpropType.setName(rs.getString("name"));
                eventpropType.setScreenLabel(rs.getString("screenLabel"));
                attributes.add(eventpropType);
            }

            for(int i=0;i<attributes.size();i++){
                sSQL = "SELECT * FROM TFPropertyAllowedValues WHERE TFPropertyAllowedValues.tfproptypeId = " +((TargetFolderAttribute)attributes.get(i)).getId();
                pCallStmt = dbConnection.prepareStatement(sSQL);
                rs = pCallStmt.executeQuery();
                Vector eventproperties = new Vector();
                while (rs.next()){
                    // Each allowed-value row becomes a property named by its allowedValue text and
                    // keyed by its row id. The inner loop below uses that id to fetch the
                    // property's selectable values.
                    eventproperty = new TargetFolderProperty(rs.getString("allowedValue"), rs.getLong("id"));
                    eventproperties.add(eventproperty);
                }
                ((TargetFolderAttribute)attributes.get(i)).setProperties(eventproperties);

                for(int j=0;j<eventproperties.size();j++){
                    sSQL = "SELECT * FROM TFAllowedValues WHERE TFAllowedValues.tfPropAllowedValueId = " +((TargetFolderProperty)eventproperties.get(j)).getId();
                    pCallStmt = dbConnection.prepareStatement(sSQL);
                    rs = pCallStmt.executeQuery();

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
            if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
        }

        return attributes;
    }

    /**
     * Returns every TFType row as a Category with name and id. DISTINCT over all columns removes
     * only rows identical in every column. A failure returns the categories read so far.
     */
    public Vector getAllPrimaryTargetCategories(){

        Vector categories = new Vector();
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;

        try{

            // get database connection
            dbConnection = this.getConnection();
            sSQL = "SELECT DISTINCT * FROM TFType";
            pCallStmt = dbConnection.createStatement();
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
     * Same as the primary-target list but over IncidentType. Each Category also records
     * cogsourceid as its cog id, which updateTarget and insertTarget later write into
     * incidentcogsourceid.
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
            pCallStmt = dbConnection.createStatement();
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
     * Returns every InfrastructureCategory row with name and id. The id picked from this list is
     * what insertSite, updateSite and checkForDupSites use as Site.criticalInfrastructure.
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
            pCallStmt = dbConnection.createStatement();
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
     * Returns the distinct Event category strings for cog id 2, whatever sPackage contains.
     */
    public Vector getAllCategoriesTest(String sPackage){

        long cogId = 2;
        // Declare local -
        Statement 			pCallStmt = null;
        ResultSet 			rs = null;
        String 				sSQL = null;
        Vector				vCategories = new Vector();

        try {

            dbConnection = this.getConnection();
            sSQL = "SELECT DISTINCT category FROM Event WHERE cogId=" + cogId;
            pCallStmt = dbConnection.createStatement();
            rs = pCallStmt.executeQuery(sSQL);

            // Get the categories
            while (rs.next()){
                // Reading the column as Category works against the lower-case name in the query
                // because JDBC column labels are matched case-insensitively.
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



    /**
     * Collects one cog's events. Live Event rows come with dates, cog id and an attachment flag.
     * Archived EventArc versions follow, flagged posted with their version number; only their
     * name, alias, category, id and version are read, not their cog id, dates or attachments.
     * Errors fall through to the common return, so a partial list comes back either way.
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
                characteristics.setAttachments(tieDS.hasAttachments(this.dbConnection, characteristics.getId(), characteristics.getCogId(), 0));
                vecCharacteristics.add(characteristics);
            }
            // Closing the statement also closes its result set before both are reused for the
            // archive query.
            stmt.close();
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
     * Returns one EventDropDown per distinct EventHazard name, each paired with an empty
     * description; failures yield the entries read so far.
     */
    public Vector getAllHazards(){
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecCharacteristics = new Vector();
        EventDropDown characteristics = null;
        try {
            dbConnection = getConnection();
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

    /**
     * Returns the distinct Event categories for a cog whose id arrives as text. The text is
     * trimmed and parsed inside the try: " 12 " becomes 12. A non-numeric or null argument throws,
     * is logged by the generic handler under the connection-failure message, and yields an empty
     * vector. The initial 2 is replaced whenever parsing succeeds.
     */
    public Vector getAllCategories(String cogIdNumber){
        long cogId = 2;
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecCharacteristics = new Vector();
        String category = null;
        try {
            dbConnection = getConnection();
            cogId = Long.parseLong(cogIdNumber.trim());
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

    public SiteCharacteristics getPostedSite(long lsiteId, long cogId) {
        System.out.println("TargetFolderDataServer , getPostedSite() called");
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        SiteCharacteristics characteristics = new SiteCharacteristics();
        try {
        	dbConnection = getConnection();
        	// Only siteId filters the join, not cog or version. When several archived versions or
        	// cogs match, every row is copied onto the same object in turn and the last row read
        	// wins. An unknown id returns the object as constructed, without the posted flag set
        	// here.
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
                characteristics.setVersion(rs.getLong("versionNum"));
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
            	long iCatId = rs.getLong("infrastructureCategoryId");
            	iCat.setId( iCatId );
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
            // Closing before the attribute lookup releases this statement's result set; the lookup
            // then runs its own query with the cogId passed in and the version left by the last
            // row.
            pStmt.close();
            // 30 is the site feature code used by deleteAttributeValues. The version passed is
            // the one read from the row above.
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
     * Builds a target from its TargetFolderArc rows. Threat and primary-target categories come
     * from id and name columns copied into the archive at posting, so no join is needed. Only
     * targetid filters the rows, so the last matching version read overwrites earlier ones.
     * Attribute values are then loaded for that version from TFPropertyArc with the caller's
     * cogId.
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
                target.setVersion(rs.getLong("versionNum"));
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
            // Code 50 falls into the target-folder branch of getPostedAttributeValues, which reads
            // TFPropertyArc by targetid, cogId and targetversionNum.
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
     * Same pattern for events: EventArc rows matched by id alone, the last one wins, then archived
     * attribute values for that version under the caller's cogId. A new EventCharacteristics is
     * built for each row, so fields not read from the row keep that constructor's defaults.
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
                characteristics.setVersion(rs.getLong("versionNum"));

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
            // Runs even when no EventArc row matched; the lookup then uses the default object's id
            // and version.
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
     * Loads one live Event row by id together with its current attribute values from
     * TFEventProperty. When no row matches, the default object is returned, and that object's id
     * and cog id still drive the attribute and archive lookups that follow.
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
            // Code 40 selects the TFEventProperty branch of getAttributeValues, which joins the
            // stored values with their allowed-value and property-type definitions.
            characteristics.setAttributes( getAttributeValues(characteristics.getId(), 40));
            // the event counts as posted when an archived copy exists
            String sqlStmt = new StringBuffer().
                    append("SELECT count(*) FROM EventArc  WHERE EventArc.id = ").
                    append(eventId).append(" AND EventArc.cogId =  ").append(characteristics.getCogId()).
                    toString();

            long count = 0;
            // Closing the first statement here also closes its result set. The count query then
            // gets a fresh statement, and the repeated close in finally is a no-op under JDBC.
            stmt.close();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(sqlStmt);
            // count(*) always yields exactly one row. A count of 2, meaning two archived versions
            // for that cog, is treated the same as 1.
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
     * Removes all current attribute values of one site (ftid 30), event (40) or target (anything
     * else) from its property table, matching only the item id. The commit or rollback in the
     * finally block acts on the shared connection, so callers such as updateTarget and updateSite
     * have their own earlier statements settled at this point too. Returns the deleted count, or
     * -1.
     */
    public int deleteAttributeValues(TargetFolderType target, int ftid){
        String sql = null;
        Statement stmt = null;
        ResultSet rs = null;
        Vector vecAttrForThisFeature = target.getAttributes();
        int status = -1;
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
                // A row count of zero or more commits, so deleting a record that has no
                // properties returns 0 and still commits; only a failure (-1) rolls back. Both
                // calls expect auto-commit to be off; otherwise JDBC throws and the error is only
                // logged.
                try {
                    if (status >= 0) {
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

    public int insertPostedAttributeValues(TargetFolderType target, int ftid, long cogId, long versionNum){
        Vector vecAttrForThisFeature = target.getAttributes();
        // An item without attributes returns 1 immediately: no statement is prepared, nothing is
        // inserted and no commit or rollback is issued.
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
            for ( int i=0; i< vecAttrForThisFeature.size(); i++) {
                TargetFolderAttribute attribute = (TargetFolderAttribute) atIter.next();
                TargetFolderAttribute targetAttribute = attribute;
                Vector attprop = targetAttribute.getProperties();
                // An attribute with no properties, or a property with no allowed values, makes
                // get(0) throw. The generic handler then sets -1, and once any statement exists,
                // the finally block rolls back the whole batch.
                TargetFolderProperty sProperty = (TargetFolderProperty) attprop.get(0);
                TargetFolderProperty iProperty = sProperty;
                Vector p = iProperty.getAllowedValues();
                // The first allowed value must be a String. getAttributeValues and
                // getPostedAttributeValues fill it that way; any other element type raises
                // ClassCastException and ends in the same rollback.
                String allowedValue = (String) p.get(0);

                pStmt = dbConnection.prepareStatement(sql);
                long iTargetId = target.getId();
                pStmt.setLong(1, iTargetId);
                // The archive row's cogid is the target cog passed in, while attributecogid and
                // propertycogid take the item's own cog id.
                pStmt.setLong(2, cogId);
                pStmt.setLong(3, versionNum);
                long iAttId = targetAttribute.getId();
                pStmt.setLong(4, iAttId);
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

                // Each attribute overwrites status, so the commit decision rests on the last
                // insert alone. Three attributes returning 1, 1, 1 leave status 1, and the batch
                // is committed.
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
                try {
                    // Unlike deleteAttributeValues, a zero count here rolls back. A last insert
                    // that writes nothing therefore undoes every earlier row of the batch and
                    // anything else pending on the connection.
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
     * Writes an item's current attribute values into TFSiteProperty (parentType 30),
     * TFEventProperty (40) or TFProperty (otherwise), one row per element of getAttributes. The
     * elements must be TargetFolderValue objects: their id goes to tfpropallowedvalueid and their
     * value to the value column, while item id and cog id come from the item. An empty list
     * returns 1 with no database work.
     */
    public int insertAttributeValues(TargetFolderType item, int parentType) {

        Vector vAttributes = item.getAttributes();

        if (vAttributes.size() > 0) {
            PreparedStatement pstmt = null;
            int result = -1;

            String query = null;
            if (parentType == 30) {
                query = " INSERT INTO TFSiteProperty ( " +
                            " siteid ," +
                            "  cogid," +
                            "  tfpropallowedvalueid," +
                            "  value " +
                            ") VALUES ( ?, ?, ?, ?) ";
            }
            else if(parentType == 40) {
                query = " INSERT INTO TFEventProperty ( " +
                            " eventid ," +
                            "  cogid," +
                            "  tfpropallowedvalueid," +
                            "  value " +
                            ") VALUES ( ?, ?, ?, ?) ";
            }
            else
            {
                query = " INSERT INTO TFProperty ( " +
                " targetid ," +
                "  cogid," +
                "  tfpropallowedvalueid," +
                "  value " +
                ") VALUES ( ?, ?, ?, ?) ";
            }
            try {
                dbConnection = getConnection();
                for (int k = 0; k < vAttributes.size(); k++)
                {
                    pstmt = dbConnection.prepareStatement(query);

                    pstmt.setLong(1, item.getId());
                    pstmt.setLong(2, item.getCogId());
                    // The cast requires TargetFolderValue elements. A list holding attribute
                    // objects, as the read methods build, throws ClassCastException, which the
                    // generic handler turns into -1.
                    pstmt.setLong(3, ((TargetFolderValue)vAttributes.get(k)).getId());
                    pstmt.setString(4, ((TargetFolderValue)vAttributes.get(k)).getValue());
                    // result keeps only the last insert's count. The finally block commits the
                    // shared connection when that count is positive and rolls back otherwise; in
                    // the failure paths, that rollback runs before the -1 is returned.
                    result = pstmt.executeUpdate();
                }
            } catch (SQLException e) {
                result = -1;
                System.out.println("insertAttributeValues() FAILED: " + query );
                logger.log(Level.SEVERE, "Error updating database!" + e.toString()
                        + "\nQuery = " + query);
                return -1;

            } catch (Exception e) {
                result = -1;
                System.out.println("insertAttributeValues() FAILED: " + query );
                logger.log(Level.SEVERE, "Error updating database!" + e.toString()
                        + "\nQuery = " + query);
                return -1;
            } finally {
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (SQLException e2) {

                    }
                    try {
                        if (result > 0) {
                            dbConnection.commit();
                        }
                        else
                        {
                            dbConnection.rollback();
                        }
                    } catch (SQLException e2) {
                        logger.log(Level.SEVERE,
                                "Error commiting database!" + e2.toString());
                    }
                }
            }
            return result;

        }

        return 1;
    }

  /**
   * getPostedPerson returns the archived person with the given identifier
   * for the given site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param domainId the identifier of the site, event or target
   * @param cogId the cog identifier for the domain
   * @param versionNum the archived version number
   * @param personId the person identifier
   * @return the Person object with values filled in
   */
  public Person getPostedPerson(int parentType, long domainId, long cogId, long versionNum, long personId) {
    String query = "";
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    Person person = new Person();
    if(parentType == 30) {
      query = "SELECT  personId, " +
          " prefixName, " +
          " firstName, " +
          " middleName, " +
          " lastName, " +
          " suffixName " +
          "FROM SitePersonArc WHERE siteId = ? AND cogId = ? AND versionNum = ? AND personId = ?";
      }
    else if(parentType == 40)
      {
      query = "SELECT  personId, " +
              " prefixName, " +
              " firstName, " +
              " middleName, " +
              " lastName, " +
              " suffixName " +
              "FROM PersonEventArc WHERE eventId = ? AND cogId = ? AND versionNum = ? AND personId = ?";
          }
    else {
        query = "SELECT  personId, " +
            " prefixName, " +
            " firstName, " +
            " middleName, " +
            " lastName, " +
            " suffixName " +
            "FROM PersonTargetArc WHERE targetId = ? AND cogId = ? AND versionNum = ? AND personId = ?";}
    try {
        dbConnection = getConnection();
        preparedStatement = dbConnection.prepareStatement(query);
        preparedStatement.setLong(1, domainId);
        preparedStatement.setLong(2, cogId);
        preparedStatement.setLong(3, versionNum);
        preparedStatement.setLong(4, personId);
        rs = preparedStatement.executeQuery();
          // Only the first matching row is used, and columns are read by position in select order:
          // personId, prefixName, firstName, middleName, lastName, suffixName. No match leaves the
          // new Person unfilled.
          if (rs.next()) {
              person.setId(rs.getLong(1));
              person.setPrefixName(rs.getString(2));
              person.setFirstName(rs.getString(3));
              person.setMiddleName(rs.getString(4));
              person.setLastName(rs.getString(5));
              person.setSuffixName(rs.getString(6));
          }
          // Closing here and again in finally does no harm, as closing an already closed JDBC
          // object does nothing.
          rs.close();
          preparedStatement.close();
    } catch (Exception ge) {
      // Any failure is logged with a stack trace, and the empty or partly filled Person is still
      // returned, so callers cannot tell a failure from a missing row.
      String errorMsg = "getPostedPerson -- " + this.getClass().getName() +": " + ge.toString();
      logger.log(Level.SEVERE, errorMsg);
      ge.printStackTrace();
    } finally {
      try {
        if (rs != null)
          rs.close();
          if (preparedStatement != null)
            preparedStatement.close();
      } catch (SQLException ex) {
        // Ignore
      }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
      }
        return person;
  }

  /**
   * getPostedContactEntriesForContact retrieves all the archived ContactEntry objects associated
   * with the particular contact identifier.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param contactId The contact identifier
   * @param cogId the cog identifier
   * @param versionNum the archived version number
   * @return Vector The Java Vector containing all the contact entry objects for the particular
   * contact
   */
  public Vector getPostedContactEntriesForContact(int parentType, long contactId, long cogId, long versionNum) {

    Vector contactEntries = new Vector();

    Statement stmt = null;
    ResultSet rs = null;

    String query = "";

    // The three archive tables share the same select list, so the positional reads below fit
    // whichever branch is chosen. The ids and version are concatenated into the query text.
    if(parentType == 40) {

        query =
                 " select EventContactEntryArc.contactEntryId, "
                 + " EventContactEntryArc.cogId, "

                 + "  EventContactEntryArc.contactId, "
                 + " EventContactEntryArc.contactCogId, "

                 + " EventContactEntryArc.contactTypeCogSourceId, "
                 + " EventContactEntryArc.contactUsageId, "
                 + " EventContactEntryArc.contactUsageCogSourceId, "

                 + " EventContactEntryArc.value, "
                 + " EventContactEntryArc.contactTypeName, "
                 + " EventContactEntryArc.contactTypeScreenLabel, "

                 + "  EventContactEntryArc.contactTypeId, "
                 + " EventContactEntryArc.contactTypeCogSourceId, "
                 + " EventContactEntryArc.contactUsageId, "
                 + " EventContactEntryArc.contactUsageCogSourceId, "
                 + " EventContactEntryArc.ContactUsageName "
                 + " from EventContactEntryArc "
                 + "  where EventContactEntryArc.contactId = "
                 + contactId + " and EventContactEntryArc.cogId = "
                 + cogId + " and EventContactEntryArc.versionNum = " + versionNum;

    }
    else if(parentType == 30) {

        query =
                 " select MFSiteContactEntryArc.contactEntryId, "
                 + " MFSiteContactEntryArc.cogId, "

                 + "  MFSiteContactEntryArc.contactId, "
                 + " MFSiteContactEntryArc.contactCogId, "

                 + " MFSiteContactEntryArc.contactTypeCogSourceId, "
                 + " MFSiteContactEntryArc.contactUsageId, "
                 + " MFSiteContactEntryArc.contactUsageCogSourceId, "

                 + " MFSiteContactEntryArc.value, "
                 + " MFSiteContactEntryArc.contactTypeName, "
                 + " MFSiteContactEntryArc.contactTypeScreenLabel, "

                 + "  MFSiteContactEntryArc.contactTypeId, "
                 + " MFSiteContactEntryArc.contactTypeCogSourceId, "
                 + " MFSiteContactEntryArc.contactUsageId, "
                 + " MFSiteContactEntryArc.contactUsageCogSourceId, "
                 + " MFSiteContactEntryArc.ContactUsageName "
                 + " from MFSiteContactEntryArc "

                 + "  where MFSiteContactEntryArc.contactId = "
                 + contactId + " and MFSiteContactEntryArc.cogId = "
                 + cogId + " and MFSiteContactEntryArc.versionNum = " + versionNum;

    }
    else {

        query =
                 " select TFContactEntryArc.contactEntryId, "
                 + " TFContactEntryArc.cogId, "

                 + "  TFContactEntryArc.contactId, "
                 + " TFContactEntryArc.contactCogId, "

                 + " TFContactEntryArc.contactTypeCogSourceId, "
                 + " TFContactEntryArc.contactUsageId, "
                 + " TFContactEntryArc.contactUsageCogSourceId, "

                 + " TFContactEntryArc.value, "
                 + " TFContactEntryArc.contactTypeName, "
                 + " TFContactEntryArc.contactTypeScreenLabel, "

                 + "  TFContactEntryArc.contactTypeId, "
                 + " TFContactEntryArc.contactTypeCogSourceId, "
                 + " TFContactEntryArc.contactUsageId, "
                 + " TFContactEntryArc.contactUsageCogSourceId, "
                 + " TFContactEntryArc.ContactUsageName "
                 + " from TFContactEntryArc "

                 + "  where TFContactEntryArc.contactId = "
                 + contactId + " and TFContactEntryArc.cogId = "
                 + cogId + " and TFContactEntryArc.versionNum = " + versionNum;

    }

    try {
        dbConnection = getConnection();
        stmt = dbConnection.createStatement();
        rs = stmt.executeQuery(query);
        while (rs.next()) {
            ContactType contactType = new ContactType();
            ContactUsage usedFor = new ContactUsage();
            ContactEntry contactEntry = new ContactEntry();
            Contact contact = new Contact();
            String tDescription = "";


            // Positions follow the select list. Entry id and cog id come from 1 and 2, the value
            // from 8, the contact type name, screen label and id from 9, 10 and 11, and the usage
            // from 13 to 15.
            long contactEntryId = rs.getLong(1);
            long contactEntryCogId = rs.getLong(2);
            // Columns 3 to 7 are read but not used
            rs.getLong(3);
            rs.getLong(4);
            rs.getLong(5);
            rs.getLong(6);
            rs.getLong(7);

            String contactEntryValue = rs.getString(8);

            String contactEntryContactTypeName = rs.getString(9);
            String contactEntryContactTypeScreenLabel = rs.getString(10);

            long contactEntryContactTypeId = rs.getLong(11);
            // Position 12 repeats contactTypeCogSourceId from position 5. Positions 13 and 14
            // repeat contactUsageId and contactUsageCogSourceId from 6 and 7; the usage object is
            // built from these repeated columns.
            rs.getLong(12);
            long contactEntryContactUsageId = rs.getLong(13);
            long contactEntryContactUsageCogSourceId = rs.getLong(14);
            String contactEntryContactUsageName = rs.getString(15);

            contactType.setDescription(tDescription);
            contactType.setName(contactEntryContactTypeName);
            contactType.setScreenLabel(contactEntryContactTypeScreenLabel);
            contactType.setId(contactEntryContactTypeId);

            usedFor.setId(contactEntryContactUsageId);
            usedFor.setCogSourceId(contactEntryContactUsageCogSourceId);
            usedFor.setName(contactEntryContactUsageName);


            contactEntry.setId(contactEntryId);
            contactEntry.setCogId(contactEntryCogId);
            contact.setId(contactId);
            contactEntry.setValue(contactEntryValue);
            contactEntry.setContactType(contactType);
            contactEntry.setContactUsage(usedFor);

            contactEntries.addElement(contactEntry);
        }

    } catch (SQLException sqe) {
        // A SQL failure is only printed, not logged; both failure paths return the entries read so
        // far.
        System.out.println(
                "getPostedContactEntriesForContact() query execution failed. Exception = " +
                        sqe);
    } catch (Exception ge) {
        String errorMsg =
                "getPostedContactEntriesForContact -- no database connection in " +
                this.getClass().getName() + ": " + ge.toString();
        logger.log(Level.SEVERE, errorMsg);
    } finally {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e2) {

            }
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e2) {

            }
        }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
    }

    return contactEntries;
  }

  /**
   * getPostedContacts retrieves all the archived contact objects associated with the particular
   * site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param parentItemId The identifier of the site, event or target
   * @param cogId  is the COG id
   * @param versionNum the archived version number
   * @return An array list with the concrete Contact objects
   */
  public java.util.ArrayList getPostedContacts(int parentType, long parentItemId, long cogId, long versionNum) {
      Statement stmt = null;
      ResultSet rs = null;

    String query = "";

    java.util.ArrayList<Contact> retArr = new java.util.ArrayList<Contact>();


    // Each archived contact is joined with its archived address link for the same parent, version
    // and cog, so a contact without a ContactAddressArc row is not returned. For targets the link
    // table is spelled TFContactAddessArc, matching the insert in postTarget.
    if(parentType == 30) {

        query = "SELECT MFSiteContactArc.PersonId, MFSiteContactArc.PersonCogId, MFSiteContactArc.Positionid, MFSiteContactArc.PositioncogId, " +
            "MFSiteContactArc.ContactUsageId, MFSiteContactArc.ContactUsageName, MFSiteContactArc.contactRoleId, MFSiteContactArc.contactRoleName, " +
            "MFSiteContactAddressArc.addressId, MFSiteContactArc.contactId, MFSiteContactArc.contactCogId " +

            "FROM MFSiteContactArc, MFSiteContactAddressArc " +

            " WHERE MFSiteContactArc.contactId = MFSiteContactAddressArc.contactId " +
            " AND MFSiteContactArc.siteId = MFSiteContactAddressArc.siteId " +
            " AND MFSiteContactArc.versionNum = MFSiteContactAddressArc.versionNum " +
            " AND MFSiteContactArc.cogId = MFSiteContactAddressArc.cogId " +
            " AND MFSiteContactArc.cogId = " + cogId +
            " AND MFSiteContactArc.versionNum = " + versionNum +
            " AND MFSiteContactArc.siteId = " + parentItemId;

    }
    else if(parentType == 40) {

            query = "SELECT EventContactArc.personId, EventContactArc.PersonCogId, EventContactArc.Positionid, EventContactArc.PositioncogId, " +
                "EventContactArc.ContactUsageId, EventContactArc.ContactUsageName, EventContactArc.contactRoleId, EventContactArc.contactRoleName, " +
                "EventContactAddressArc.addressId, EventContactArc.contactId, EventContactArc.contactCogId " +

                "FROM EventContactArc, EventContactAddressArc " +

                 " WHERE EventContactArc.contactId = EventContactAddressArc.contactId " +
                 " AND EventContactArc.eventId = EventContactAddressArc.eventId " +
                 " AND EventContactArc.versionNum = EventContactAddressArc.versionNum " +
                 " AND EventContactArc.cogId = EventContactAddressArc.cogId " +
                 " AND EventContactArc.cogId = " + cogId +
                 " AND EventContactArc.versionNum = " + versionNum +
                 " AND EventContactArc.eventId = " + parentItemId;

    }
    else {

            query = "SELECT TFContactArc.personId, TFContactArc.PersonCogId, TFContactArc.Positionid, TFContactArc.PositioncogId, " +
                "TFContactArc.ContactUsageId, TFContactArc.ContactUsageName, TFContactArc.contactRoleId, TFContactArc.contactRoleName, " +
                "TFContactAddessArc.addressId, TFContactArc.contactId, TFContactArc.contactCogId " +

                "FROM TFContactArc, TFContactAddessArc " +

                 " WHERE TFContactArc.contactId = TFContactAddessArc.contactId " +
                 " AND TFContactArc.targetId = TFContactAddessArc.targetId " +
                 " AND TFContactArc.versionNum = TFContactAddessArc.versionNum " +
                 " AND TFContactArc.cogId = TFContactAddessArc.cogId " +
                 " AND TFContactArc.cogId = " + cogId +
                 " AND TFContactArc.versionNum = " + versionNum +
                 " AND TFContactArc.targetId = " + parentItemId;

    }

    try {
        dbConnection = getConnection();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query);

      while (rs.next()) {
          long personId = rs.getLong(1);
          // Columns 2 to 4 are read but not used
          rs.getLong(2);
          rs.getLong(3);
          rs.getLong(4);
          long contactUsageId = rs.getLong(5);
          String contactUsageName = rs.getString(6);
          long contactRoleId = rs.getLong(7);
          String contactRoleName = rs.getString(8);
          long addressId = rs.getLong(9);


          Contact contact = new Contact();
          contact.setId(rs.getLong(10));
          contact.setCogId(rs.getLong(11));
          contact.setContactUsage(new ContactUsage(contactUsageId, contactUsageName));
          contact.setContactRole(new ContactRole(contactRoleId, contactRoleName));

          // Retrieve the person
          System.out.println("Getting posted person: " + personId);
          // Person and address are each fetched with a separate query, on the same connection,
          // while this result set is still open. Both helpers return an empty object rather than
          // failing when nothing matches.
          Person tPerson = getPostedPerson(parentType, parentItemId, cogId, versionNum, personId);
          contact.setPerson(tPerson);
          System.out.println("Person = " + tPerson);


          // Retrieve the address
          System.out.println("Getting posted address: " + addressId);
          // getPostedAddress matches by the parent id, cog, version and the address id from the
          // link row, using the same parent-type switch as this method.
          Address tAddress = getPostedAddress(parentType, parentItemId, cogId, versionNum, addressId);
          System.out.println("Address = " + tAddress);
          contact.setAddress(tAddress);

          // Contact entries come from getContactEntriesForContact, which reads the ContactEntry
          // table by contact id and the cogId passed here.
          Vector contactEntries = getContactEntriesForContact(contact.getId(), cogId);
          contact.setContactEntries(contactEntries);

          retArr.add(contact);
      }

    } catch (SQLException sqe) {
      System.out.println(
          "getPostedContact() query execution failed. Exception = " +
          sqe);
    } catch (Exception ge) {
      String errorMsg = "getPostedContact() -- general exception in " + this.getClass().getName() +
                         ": "  + ge.toString();
      logger.log(Level.SEVERE, errorMsg);
    } finally {
      try {
        if (rs != null)
          rs.close();
          if (stmt != null)
            stmt.close();
      } catch (Exception e) {
        // Ignore
      }
    }
    return retArr;
  }


  /**
   * getPostedAddress returns the archived Address object with the given identifier
   * for the given site, event or target version.
   *
   * @param parentType 30 for a site, 40 for an event, anything else for a target
   * @param parentId the identifier of the site, event or target
   * @param cogId the cog identifier for the domain
   * @param versionNum the archived version number
   * @param addressId the address identifier
   * @return the Address object with values filled in
   */
  public Address getPostedAddress(int parentType, long parentId, long cogId, long versionNum, long addressId) {
    String query = "";
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Address address = new Address();

  // Same parent-type switch as the other archive readers; each query is bound with parent id, cog
  // id, version and address id, in that order.
  if(parentType == 30) {
      query =
              "SELECT addressId, " +
                "addressLine1, " +
                "addressLine2, " +
                "city, " +
                "stateCode, " +
                "zip, " +
                "isLocatable, " +
                "latitudeCoordinate, " +
                "longitudeCoordinate, " +
                "crossStreets " +
            "FROM MFSiteAddressArc WHERE siteId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";
  }
  else if(parentType == 40) {
        query =
                "SELECT addressId, " +
                  "addressLine1, " +
                  "addressLine2, " +
                  "city, " +
                  "stateCode, " +
                  "zip, " +
                  "isLocatable, " +
                  "latitudeCoordinate, " +
                  "longitudeCoordinate, " +
                  "crossStreets " +
              "FROM EventAddressArc WHERE eventId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";
    }
  else
  {
      query =
              "SELECT addressId, " +
                      "addressLine1, " +
                      "addressLine2, " +
                      "city, " +
                      "stateCode, " +
                      "zip, " +
                      "isLocatable, " +
                      "latitudeCoordinate, " +
                      "longitudeCoordinate, " +
                      "crossStreets " +
                      "FROM TFAddressArc WHERE targetId = ? AND cogId = ? AND versionNum = ? AND addressId = ?";

  }
    try {
        dbConnection = getConnection();
        pstmt = dbConnection.prepareStatement(query);

        pstmt.setLong(1, parentId);
        pstmt.setLong(2, cogId);
        pstmt.setLong(3, versionNum);
        pstmt.setLong(4, addressId);

        rs = pstmt.executeQuery();

        if (rs.next()) {
          address.setId(rs.getLong(1));
          address.setAddressLine1(rs.getString(2));
          address.setAddressLine2(rs.getString(3));
          address.setCity(rs.getString(4));
          StateCode stateCode = new StateCode();
          stateCode.setCode(rs.getString(5));
          address.setStateCode(stateCode);
          address.setZip(rs.getString(6));
          // isLocatable maps 0 to false and any other integer to true, so a stored 2 reads as
          // true.
          address.setLocatable(new Boolean(rs.getInt(7) == 0 ? false : true));
          address.setLatitudeCoordinate(rs.getDouble(8));
          address.setLongitudeCoordinate(rs.getDouble(9));
          address.setCrossStreets(rs.getString(10));
        }
        rs.close();
        pstmt.close();
    } catch (Exception e) {
        // Failures are logged with a stack trace and the empty or partly filled Address is still
        // returned.
        String errorMsg = "getPostedAddress -- " + this.getClass().getName() +": " + e.toString();
      logger.log(Level.SEVERE, errorMsg);
      e.printStackTrace();
    } finally {
      try {
        if (rs != null)
          rs.close();
          if (pstmt != null)
            pstmt.close();
      } catch (SQLException ex) {
      }
        if (mbCloseConnection)
            DatabaseManager.closeConnection(dbConnection);
      }
      return address;


  }

 // close the connection after each query
    
    
    //Method for getting attribute values from the archived site, event or target property tables
    public Vector getPostedAttributeValues(long Id, int Type, long cogId,long versionNum) {        
        Vector attributes= new Vector();
        PreparedStatement pstmt = null;
        String query = "";
        ResultSet rs = null;
        Object rowData = null;
        // Type 30 reads TFSitePropertyArc, 40 TFEventPropertyArc and anything else TFPropertyArc.
        // Each query filters on item id, cog id and that table's version column.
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
            query = " SELECT * FROM TFPropertyArc " +
            		 "WHERE targetid = " + Id + " " +
            		 "AND cogId = " + cogId + " " +
            		 "AND targetversionNum = "+ versionNum ;
        }
        try {
            dbConnection = getConnection();
            pstmt = dbConnection.prepareStatement(query);
            rs = pstmt.executeQuery();
             // Each archived row becomes its own attribute holding one property with one allowed
             // value. This mirrors insertPostedAttributeValues, which writes only the first
             // property and value of each attribute; two rows with the same attribute id therefore
             // yield two separate attributes.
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
        // Joins the item's stored values to their allowed-value and property-type definitions. An
        // item with no stored values, or values whose definitions are gone, yields an empty
        // vector.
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
             // The attribute takes the property type id and its screenLabel, the property takes
             // the allowed-value id and text, and the stored value becomes that property's single
             // allowed value.
             while( rs.next() ) {
                 TargetFolderAttribute targetFolderAttribute = new TargetFolderAttribute();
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
        // Stays null unless the query returns a row; the follow-up calls below then throw and the
        // method returns null.
        Target target = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            dbConnection = getConnection();
            // An explicit column list fixes the positions: 9 and 10 are TFType id and name, 11 and
            // 12 IncidentType id and name. Plain labels such as id and name would return the first
            // match, TargetFolder's own columns, which is why the categories are read by position.
            StringBuffer query = new StringBuffer()
            .append("SELECT TargetFolder.id,TargetFolder.name,TargetFolder.targetNumber,TargetFolder.cogId,TargetFolder.alias,TargetFolder.incidenttypeid,TargetFolder.target,TargetFolder.uri,TFType.id,TFType.name,IncidentType.id,IncidentType.name FROM TargetFolder,TFType, IncidentType ")
            .append("WHERE TargetFolder.id =  ")
            .append(targetId)
            .append(" AND TargetFolder.incidenttypeid = IncidentType.id")
            .append(" AND TargetFolder.target = TFType.id")
            ;

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery(query.toString());

            while (rs.next()) {
                target = new Target();

                target.setId(rs.getLong("id"));
                target.setCogId(rs.getLong("cogId"));
                target.setName(rs.getString("name"));
                target.setAlias(rs.getString("alias"));
                target.setRecordNumber(rs.getString("targetNumber"));
                target.setUri(rs.getString("uri"));
               
                Category threatCategory = new Category();
                threatCategory.setId(rs.getLong(11));
                threatCategory.setName(rs.getString(12));
                target.setThreat(threatCategory);
                
                Category category = new Category();
                category.setId(rs.getLong(9));
                category.setName(rs.getString(10));
                target.setPrimaryTarget(category);

            }
           
            // If no row matched, target is null here. addLinkedEventsSites catches and logs the
            // resulting exception, the next line throws inside this try, and the generic handler
            // returns null.
            addLinkedEventsSites(target);
            target.setAttributes(getAttributeValues(target.getId(), 50));
			// Attachments are checked last, on the same connection, after links and attribute
			// values have been loaded.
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
            // Five-way join for one live site. MFSite is tied to the site through the id literal
            // rather than a join column. A missing MFSite, address or category row yields no rows
            // and a null result.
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

                // siteid resolves to the first column of that name in FROM order, as JDBC
                // specifies for duplicated labels under SELECT *.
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
                // Category name and id are taken from positions 19 and 17 of the SELECT * row.
                // They move whenever Site, SiteAddress or InfrastructureCategory gain or lose
                // columns, or the FROM order changes.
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
        
            // With no matching row, site is null, this call throws, and the generic handler logs
            // the exception and returns null.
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
		  // count(*) yields one row, the number of Event rows with that id and cog. The result is
		  // 0 when absent and also when anything fails, since the catch only prints and the
		  // statement is not closed on that path.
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
		  // The count of TargetFolder rows with that id and cog, or 0 when the query fails.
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
        // reftype 30 reads MFSiteArc by siteId, 40 EventArc by Id, and any other value, such as
        // the 50 postTarget passes, TargetFolderArc by targetId.
        if(reftype==30)
        {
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
            // max(versionNum) + 1 over no rows is SQL NULL, which getLong reads as 0. Versions 1
            // and 2 already archived give 3; none archived gives NULL, then 0, then 1 after the
            // check below.
            if( rs.next() ) {
                 nextVersion = rs.getLong(1);
            }
            if(nextVersion == 0)
            	nextVersion =1;
        }
        // Exception handling for sql exceptions
         catch ( SQLException e ) {
        	 // On failure the returned 0 is not raised to 1, so 0 means the lookup failed.
        	 // postTarget's decrement skips that case.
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
		  // Sites only: for other reftypes the query text stays empty, so the result depends on
		  // how the driver treats preparing it, and any exception is printed and returns 0.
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
		return rowcount; 
    }
    
    /**
     * Counts Site rows with the given id and cog id. 0 means absent or that the query failed,
     * which the catch only prints.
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
    
    public boolean checkForDupEvents(EventCharacteristics eventCharacteristics) {
      	boolean duplicate = false;
        PreparedStatement stmt = null;
        ResultSet rs = null;
       

        try {
            dbConnection = getConnection();
       
            // Matches name and category across every cog, since no cog id is part of the filter.
            // Only whether a row exists matters.
            StringBuffer query = new StringBuffer()
            .append("SELECT  id, name,category FROM Event ")
            .append(" WHERE name = ?")
            .append(" AND category = ?");
            
            stmt = dbConnection.prepareStatement(query.toString());
            // String.valueOf turns a null name or category into the text null, so a null field
            // matches only a stored literal null.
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
        // Counts TargetFolder rows with equal name, alias and cog id. Binding a null name or alias
        // compares against SQL NULL, which matches no row, so such a target is never reported as a
        // duplicate. A failing query also answers false.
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
        // A site is a duplicate only when name, cog id, property use and infrastructure category
        // id all match an existing Site row.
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
			// A site without an infrastructure category throws here, before the query runs. The
			// catch prints the error, and the method answers false.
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



    /**
     * Updates a target, then rewrites its dependent data: attribute values are deleted and
     * re-inserted, then event and site links are deleted and re-inserted. Each helper commits or
     * rolls back the shared connection itself, so whichever of them settles the connection first
     * also settles the TargetFolder update, and later helpers cannot undo it. Returns the id when
     * the TargetFolder update touched a row, otherwise -1.
     */
    public long updateTarget(Target target) {
        System.out.println("TargetFolderService UPDATING TARGET");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        
        try {
            dbConnection = getConnection();

            // Columns incidenttypeid and target receive the threat and primary-target category
            // ids, the same columns getTarget joins on; incidentcogsourceid receives the threat's
            // cog id.
            query = "UPDATE TargetFolder  SET name = ?, alias = ?, incidenttypeid = ?, incidentcogsourceid = ?, "
                + "target = ?, targetNumber = ?, uri = ? WHERE id = ?  AND cogId = ?";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, target.getName());
            pstmt.setString(2, target.getAlias());
            // getThreat and getPrimaryTarget must both be set. A null one throws, the catch logs
            // it, retVal stays 0, and the finally block rolls back and the method returns -1.
            pstmt.setLong(3, target.getThreat().getId());
            pstmt.setLong(4, target.getThreat().getCogId());
            pstmt.setLong(5, target.getPrimaryTarget().getId());
            pstmt.setString(6, target.getRecordNumber());
            pstmt.setString(7, target.getUri());

            pstmt.setLong(8, target.getId());
            pstmt.setLong(9, target.getCogId());


            retVal = pstmt.executeUpdate();

            // After a successful update both flags are cleared. Later contact saves on this
            // instance then roll back until setCommit(true) is called again.
            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

            // deleteAttributeValues commits on success, so the TargetFolder update above becomes
            // permanent here, before the attribute values are re-inserted.
            deleteAttributeValues(target, 50);

            insertAttributeValues(target, 50);

            long deleteLinkedEventSite = deleteLinkedEventSite(target);

            long insertLinkedEventSites = insertLinkedEventSites(target);

            // The helper results feed only this block, which repeats the flag reset; they change
            // neither the commit decision nor the value returned.
            if (retVal > 0 && deleteLinkedEventSite > 0
                && insertLinkedEventSites > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING TARGET: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            try {
                // Commit or rollback here depends only on the TargetFolder update count, and it
                // applies only to what the helpers left pending.
                if (retVal > 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal <= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            // The connection is handed to closeConnection whatever mbCloseConnection says. The
            // next call that goes through getConnection reopens one when the field reports closed.
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal > 0 ? target.getId() : -1;
    }

    /**
     * Updates a live site across Site, MFSite and Address, then replaces its attribute values.
     * retVal is replaced by each update, so the value tested at the end is the Address row count.
     * A site whose address id matches no Address row still returns its id.
     */
    public long updateSite(SiteCharacteristics characteristics) {
        System.out.println("TargetFolderService UPDATING SITE");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        try {
            dbConnection = getConnection();

            // Site is matched by id and cogid; criticalInfrastructure takes the category id, which
            // must be set on the object.
            query = "UPDATE Site  SET name = ?, description = ?, propertyUse = ?, "
                + "criticalInfrastructure = ?  WHERE id = ?  AND cogid = ? ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getPropertyC());
            pstmt.setLong(4, characteristics.getInfrastructureCategory().getId());
            pstmt.setLong(5, characteristics.getId());
            pstmt.setLong(6, characteristics.getCogId());

            retVal = pstmt.executeUpdate();


            // MFSite is matched by siteid alone, without the cog id used for Site and Address.
            query = " UPDATE MFSite SET "
                + " lastModifiedTime = ?,"
                + " lastModifiedBy = ?, "
                + " uri = ?, "
                + " alias = ?, "
                + " history = ? "
                + "WHERE  siteid = ? ";

            pstmt = dbConnection.prepareStatement(query);

            // lastModifiedTime is the current GMT time from TimeSyncManager, and lastModifiedBy is
            // the caller's login id.
            pstmt.setTimestamp(1, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setString(2, characteristics.getLoginId());
            pstmt.setString(3, characteristics.getUri());
            pstmt.setString(4, characteristics.getAlias());
            pstmt.setString(5, characteristics.getThreatHistory());
            pstmt.setLong(6, characteristics.getId());
            
            retVal = pstmt.executeUpdate();




            query = "UPDATE Address  SET addressLine1 = ?, addressLine2 = ?, "
                + "city = ?, stateCode = ?, zip = ?, "
                + "latitudeCoordinate = ?, longitudeCoordinate = ?, crossStreets = ?, mapReference = ? "
                + "WHERE id = ?  AND cogid = ?";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getStreetAddress1());
            pstmt.setString(2, characteristics.siteAddress.getAddressLine2());
            pstmt.setString(3, characteristics.getCity());
            pstmt.setString(4, characteristics.getStateCode());
            pstmt.setString(5, characteristics.getZip());
            pstmt.setDouble(6, characteristics.getLatitude());
            pstmt.setDouble(7, characteristics.getLongitude());
            pstmt.setString(8, characteristics.getCrossStreet());
            pstmt.setString(9, characteristics.getMapReference());
            pstmt.setLong(10, characteristics.getAddressId());
            pstmt.setLong(11, characteristics.getCogId());

            // The Address row is matched by the site's address id and cog id. A site created
            // through insertSite points at the address that insertAddress generated.
            retVal = pstmt.executeUpdate();

            // These helpers commit or roll back the shared connection themselves, so the three
            // site updates above are settled together with the attribute delete.
            deleteAttributeValues(characteristics, 30);

            insertAttributeValues(characteristics, 30);


        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING SITE: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            try {
                if (retVal >= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal < 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal >= 0 ? characteristics.getId() : -1;
    }

    /**
     * Updates one Event row, stamping lastModifiedTime with the current GMT time, then deletes and
     * re-inserts its attribute values. The helpers' commits cover the event update because they
     * use the same connection. Returns the id when the Event update touched at least one row,
     * otherwise -1, and always hands the connection to closeConnection.
     */
    public long updateEvent(EventCharacteristics characteristics) {
        System.out.println("TargetFolderService UPDATING EVENT");
        int retVal = 0;
        PreparedStatement pstmt = null;
        String query = "";
        try {
            dbConnection = getConnection();

            query = "UPDATE Event  SET name = ?, description = ?, alias = ?, "
                + "communication = ?, "
                + "history = ?, "
                + "category = ?, "
                + "lastModifiedTime = ?, "
                + "StartDate = ?, EndDate = ?, uri = ?, "
                + "lastModifiedBy = ? WHERE id = ?  AND cogId = ?";


            pstmt = dbConnection.prepareStatement(query);

            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getAlias());
            pstmt.setString(4, characteristics.getCommunication());
            pstmt.setString(5, characteristics.getHistory());
            pstmt.setString(6, characteristics.getCategory());
            pstmt.setTimestamp(7, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setTimestamp(8, characteristics.getStartDate());
            pstmt.setTimestamp(9, characteristics.getEndDate());
            pstmt.setString(10, characteristics.getUri());
            pstmt.setString(11, characteristics.getLoginId());
            pstmt.setLong(12, characteristics.getId());
            pstmt.setLong(13, characteristics.getCogId());

            // Only this count decides the final commit and the return value; the attribute
            // helpers' results are not checked.
            retVal = pstmt.executeUpdate();

            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

            // Code 40 makes both helpers use TFEventProperty, keyed by the event id.
            deleteAttributeValues(characteristics, 40);

            insertAttributeValues(characteristics, 40);


            if (retVal > 0) {
                mbCloseConnection = false;
                mbCommit = false;
            }

        } catch (Exception e) {
            System.out.println("EXCEPTION UPDATING EVENT: " + e.toString());
            e.printStackTrace();
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }
            }

            try {
                if (retVal > 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.commit();
                }
                if (retVal <= 0 && dbConnection != null
                    && !dbConnection.isClosed()) {
                    dbConnection.rollback();
                }
            } catch (SQLException se) {
            }
            DatabaseManager.closeConnection(dbConnection);
        }
        return retVal > 0 ? characteristics.getId() : -1;
    }

    /**
     * Inserts a new Event row and its attribute values. An id of zero or less is replaced by
     * Utilities.genUniqueID and written back to the object before the insert; a positive id is
     * kept. Returns that id on success and -1 when the insert throws. A zero-row insert is rolled
     * back but still returns the id.
     */
    public long insertEvent(EventCharacteristics characteristics) {
        System.out.println("TargetFolderService INSERTING EVENT");
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        long newId = 0;
        if (characteristics.getId() <= 0) {
            newId = Utilities.genUniqueID();
            characteristics.setId(newId);
        } else {
            newId = characteristics.getId();
        }


        try {
            query = " INSERT INTO EVENT ( "
                + " name , "
                + " description, "
                + " alias, "
                + " cogId, "
                + " id,  "
                + " category, "
                + " communication, "
                + " history,"
                + " lastModifiedTime, "
                + " StartDate, "
                + " EndDate, uri,"
                + " lastModifiedBy"
                + " ) "
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? ) ";



            // The shared connection is used directly, without getConnection, so it must already be
            // open.
            pstmt = dbConnection.prepareStatement(query);


            pstmt.setString(1, characteristics.getName());
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setString(3, characteristics.getAlias());
            pstmt.setLong(4, characteristics.getCogId());
            pstmt.setLong(5, newId);
            pstmt.setString(6, characteristics.getCategory());
            pstmt.setString(7, characteristics.getCommunication());
            pstmt.setString(8, characteristics.getHistory());
            pstmt.setTimestamp(9, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setTimestamp(10, characteristics.getStartDate());
            pstmt.setTimestamp(11, characteristics.getEndDate());
            pstmt.setString(12, characteristics.getUri());
            pstmt.setString(13, characteristics.getLoginId());

            retVal = pstmt.executeUpdate();

            // insertAttributeValues commits the shared connection when it writes a row, which
            // makes the Event row permanent at that point. With no attributes it returns without
            // committing, and the finally block decides.
            insertAttributeValues(characteristics, 40);

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();

                    // Reached only when a statement was prepared; the commit or rollback applies
                    // to everything still pending on the connection.
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }

                } catch (Exception se) {
                    System.out.println("Exception caught");
                }
            }
        }

        return newId;

    }

    /**
     * Creates a site across Site, Address, SiteAddress and MFSite, then adds attribute values. Ids
     * come from Utilities.genUniqueID when the site id or its address id is not positive. Each
     * insert overwrites retVal, so the final commit test uses the MFSite insert count. An
     * exception returns -1 after the finally block has rolled back.
     */
    public long insertSite(SiteCharacteristics characteristics) {
        System.out.println("TargetFolderService INSERTING SITE");
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        long newId = 0;
        if (characteristics.getId() <= 0) {
            newId = Utilities.genUniqueID();
            characteristics.setId(newId);
        } else {
            newId = characteristics.getId();
        }

        if (characteristics.siteAddress.getId() <= 0) {
            characteristics.siteAddress.setId(Utilities.genUniqueID());
        }


        try {
            query =
                " INSERT INTO SITE ( "
                + " id , "
                + " description, "
                + " cogid, "
                + " name,  "
                + " propertyUse, "
                + " criticalInfrastructure"
                + ") "
                + "VALUES ( ?, ?, ?, ?, ?, ?) ";

            // Uses the field connection directly; insertAddress below goes through getConnection
            // and would replace it if it had been closed.
            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setString(2, characteristics.getDescription());
            pstmt.setLong(3, characteristics.getCogId());
            pstmt.setString(4, characteristics.getName());
            pstmt.setString(5, characteristics.getPropertyC());
            pstmt.setLong(6, characteristics.getInfrastructureCategory().getId());

            retVal = pstmt.executeUpdate();

            // insertAddress stores a newly generated address id on the site and inserts the
            // Address row under it. The SiteAddress link below reads that id back through
            // getAddressId.
            retVal = insertAddress(characteristics);

            query = " INSERT INTO SiteAddress ( "
                + " siteid , "
                + " addressid, "
                + " cogid "
                + ") "
                + "VALUES ( ?, ?, ?) ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setLong(2, characteristics.getAddressId());
            pstmt.setLong(3, characteristics.getCogId());

            retVal = pstmt.executeUpdate();

            query = " INSERT INTO MFSite ( "
                + " siteid , "
                + " cogId,"
                + " lastModifiedTime, "
                + " uri, "
                + " lastModifiedBy,"
                + " alias, "
                + " history"
                + ") "
                + "VALUES ( ?, ?, ?, ?, ?, ?, ?) ";

            pstmt = dbConnection.prepareStatement(query);

            pstmt.setLong(1, newId);
            pstmt.setLong(2, characteristics.getCogId());
            pstmt.setTimestamp(3, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()));
            pstmt.setString(4, characteristics.getUri());
            pstmt.setString(5, characteristics.getLoginId());
            pstmt.setString(6, characteristics.getAlias());
            pstmt.setString(7, characteristics.getThreatHistory());

            // This count alone decides the final commit.
            retVal = pstmt.executeUpdate();

            // A written attribute row commits everything done so far on the connection, including
            // the four site inserts, before the finally block runs.
            insertAttributeValues(characteristics, 30);


        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }

        return newId;

    }

    /**
     * Removes every site and event link of the target. Only the TFEvent delete count is returned,
     * so a target with no event links returns 0; a count of zero or more commits, and only a
     * failure rolls back.
     * The commit or rollback applies to the shared connection, so it also ends whatever the caller
     * left uncommitted on it. Both failure paths log the TFSite query text, whichever delete
     * failed.
     */
    public long deleteLinkedEventSite(Target target) {
        long retVal = 0;
        long secondaryRetVal = 0;
        String query = null;
        Vector attrValues = null;
        PreparedStatement pstmt = null;
        String addrQuery = "DELETE FROM TFSite WHERE targetid = ? ";
        String soQuery = "DELETE FROM TFEvent WHERE targetid = ? ";
        try {
            pstmt = dbConnection.prepareStatement(addrQuery);

            pstmt.setLong(1, target.getId());

            retVal = pstmt.executeUpdate();

            pstmt = dbConnection.prepareStatement(soQuery);

            pstmt.setLong(1, target.getId());

            retVal = pstmt.executeUpdate();

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + addrQuery);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + addrQuery);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + addrQuery);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + addrQuery);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal >= 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }

        }//finally

        return retVal;
    }

    /**
     * Writes one TFSite row per linked site and one TFEvent row per linked event, each carrying
     * the target's and the linked item's cog ids. retVal starts at 1, so a target with no sites
     * and no events returns 1. In that case no statement is prepared and the finally block neither
     * commits nor rolls back. Otherwise the last insert's count decides.
     */
    public long insertLinkedEventSites(Target target) {
        long retVal = 1;
        long secondaryRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;

        query = " INSERT INTO TFSite ( "
            + " TargetId , "
            + " TargetCogId, "
            + " siteid, "
            + " siteCogId "
            + ") "
            + "VALUES ( ?, ?, ?, ?) ";


        // getSites and getEvents must return collections of SiteCharacteristics and
        // EventCharacteristics; any other element type throws on the cast and yields -1.
        Iterator itr = target.getSites().iterator();


        SiteCharacteristics siteChar = null;

        try {
            while (itr.hasNext()) {
                siteChar = (SiteCharacteristics) itr.next();

                pstmt = dbConnection.prepareStatement(query);
        
                pstmt.setLong(1, target.getId());
                pstmt.setLong(2, target.getCogId());
                pstmt.setLong(3, siteChar.getId());
                pstmt.setLong(4, siteChar.getCogId());

                // Each insert overwrites retVal, so only the last site or event row decides
                // between commit and rollback.
                retVal = pstmt.executeUpdate();

            }

            query = " INSERT INTO TFEvent ( "
            + " TargetId , "
            + " TargetCogId, "
            + " eventid, "
            + " eventCogId "
            + ") "
            + "VALUES ( ?, ?, ?, ?) ";


            EventCharacteristics eventChar = null;

            Vector events = target.getEvents();
            Iterator eItr = events.iterator();

            while (eItr.hasNext()) {
                eventChar = (EventCharacteristics)eItr.next();

                pstmt = dbConnection.prepareStatement(query);
        
                pstmt.setLong(1, target.getId());
                pstmt.setLong(2, target.getCogId());
                pstmt.setLong(3, eventChar.getId());
                pstmt.setLong(4, eventChar.getCogId());

                retVal = pstmt.executeUpdate();

            }

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }


        return retVal;

    }

    /**
     * Inserts a TargetFolder row, then its event and site links and its attribute values if that
     * insert wrote a row. A non-positive id is replaced by a generated one and stored on the
     * target. The final commit needs a positive insert count and a non-negative link result, but
     * both helpers already commit or roll back the shared connection on their own. Returns the id,
     * or -1 on an exception.
     */
    public long insertTarget(Target target) {
        System.out.println("TargetFolderService INSERTING TARGET");
        long retVal = 0;
        long secondaryRetVal = 0;
        long addrRetVal = 0;
        String query = null;
        PreparedStatement pstmt = null;


        long newThreatId = 0;

        if (target.getId() <= 0) {
            newThreatId = Utilities.genUniqueID();
            target.setId(newThreatId);
        } else {
            newThreatId = target.getId();
        }


        try {
            query = " INSERT INTO TargetFolder ( "
                + " id , "
                + " cogId, "
                + " name,  "
                + " alias, "
                + " incidenttypeid, "
                + " incidentcogsourceid, "
                + " targetNumber, uri,"
                + " target"
                + " ) "
                + " VALUES ( ?, ?, ?, ?, ?, ?, ?,?, ?) ";


            pstmt = dbConnection.prepareStatement(query);


            pstmt.setLong(1, newThreatId);
            pstmt.setLong(2, target.getCogId());
            pstmt.setString(3, target.getName());
            pstmt.setString(4, target.getAlias());
            pstmt.setLong(5, target.getThreat().getId());
            pstmt.setLong(6, target.getThreat().getCogId());
            pstmt.setString(7, target.getRecordNumber());
            pstmt.setString(8, target.getUri());
            // The target column holds the primary-target category id and incidenttypeid the threat
            // id, the same pairing getTarget joins with TFType and IncidentType.
            pstmt.setLong(9, target.getPrimaryTarget().getId());


            retVal = pstmt.executeUpdate();

            // insertLinkedEventSites commits when its last insert succeeds, which also makes the
            // TargetFolder row permanent at that point.
            if (retVal >= 1) {
                secondaryRetVal = insertLinkedEventSites(target);
            }

            if (retVal >= 1) {
                insertAttributeValues(target, 50);
            }

        } catch (SQLException se) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + se.toString() + "\nQuery = "
                + query);
            return -1;
        } catch (Exception e) {
            retVal = -1;
            System.out.println("INSERT QUERY FAILED: " + query);
            logger.log(Level.SEVERE,
                "Error updating database!" + e.toString() + "\nQuery = "
                + query);
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException se) {
                }

                try {
                    if (retVal > 0 && secondaryRetVal >= 0) {
                        dbConnection.commit();
                    } else {
                        dbConnection.rollback();
                    }
                } catch (SQLException se) {
                    logger.log(Level.SEVERE,
                        "Error commiting database!" + se.toString());
                } //catch
            }
        }
        return newThreatId;

    }

		

	/** Loads all contacts for a site.
	* 
	* @param siteID - id of the site folder to get contacts for.
	* @param cogId - cogID of the site folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList getAllSiteContacts(long siteID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		// The seven-table join yields one row per contact whose person is linked to the site
		// through PersonSite and whose address is linked through ContactAddress, with the cog ids
		// agreeing. A contact missing any link is not returned. Site id and cog id are
		// concatenated into the query text.
		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Site.description, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonSite, "
			+ "  Site, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonSite.personId "
			+ "  and Contact.personId = Person.id and Site.id = PersonSite.siteId "
			+ " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonSite.personCogId = Person.cogId "
			+ " and Site.id = " + siteID
			+ " and Site.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // Positions 15 to 19 hold contactId, personId, ContactRole.id, ContactRole.name
                // and Address.id. They are read by position because several joined tables have
                // columns named id and name.
                contact.setId(resultSet.getLong(15));
                person.setId(resultSet.getLong(16));
				contactRole.setId(resultSet.getLong(17));
                contactRole.setName(resultSet.getString(18));
                address.setId(resultSet.getLong(19));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                // isPublished counts as true only when the stored value is exactly 1.
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			System.out.println("getAllSiteContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllISiteContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        // Entries are loaded after the contact statement has closed, with one extra query per
        // contact, using the cogId argument rather than each contact's own.
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contacts for a target folder.
	* 
	* @param targetID - id of the target folder to get contacts for.
	* @param cogId - cogID of the target folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList  getAllTargetContacts(long targetID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonTarget, "
			+ "  TargetFolder, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonTarget.personId "
			+ "  and Contact.personId = Person.id and TargetFolder.id = PersonTarget.targetId "
			+ " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonTarget.personCogId = Person.cogId "
			+ " and TargetFolder.id = " + targetID
			+ " and TargetFolder.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // Without a description column, positions shift down by one from the site variant:
                // 14 to 18 hold contactId, personId, role id, role name and address id.
                contact.setId(resultSet.getLong(14));
                person.setId(resultSet.getLong(15));
				contactRole.setId(resultSet.getLong(16));
                contactRole.setName(resultSet.getString(17));
                address.setId(resultSet.getLong(18));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			System.out.println("getAllTargetContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllTargetContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            // Each contact's entries are fetched with its own query once the main statement is
            // closed.
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contacts for an event folder.
	* 
	* @param eventID - id of the event folder to get contacts for.
	* @param cogId - cogID of the event folder to get contacts for.
	* @return contacts list of contacts.
	*/
	public ArrayList  getAllEventContacts(long eventID, long cogId)
	{
		ArrayList           contacts = new ArrayList();
		Contact		        contact = new Contact();
		Person		        person = new Person();
		Address		        address = new Address();
		ContactRole         contactRole = new ContactRole();

		String		query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt=null;
		ResultSet			resultSet = null; 

		query = "select "
			+ " Person.preFixName, "
			+ " Person.firstName, "
			+ " Person.middleName, "
			+ " Person.lastName, "
			+ " Person.suffixName, "
            + " Person.isPublished, "
			+ " Event.description, "
			+ " Address.addressLine1, "
			+ " Address.addressLine2, "
			+ " Address.city, "
			+ " Address.stateCode, "
			+ " Address.zip, "
            + " Address.latitudeCoordinate, "
            + " Address.longitudeCoordinate, "
            + " Contact.id as contactId, "
            + " Person.id as personId, "
            + " ContactRole.id, "
            + " ContactRole.name, "
            + " Address.id "
			+ " from PersonEvent, "
			+ "  Event, "
			+ "  Person, "
			+ "  Contact, "
			+ "  ContactAddress, "
			+ "  Address, "
			+ "  ContactRole "
			+ " where Person.id = PersonEvent.personId "
			+ "  and Contact.personId = Person.id and Event.id = PersonEvent.eventId "
            + " and ContactAddress.contactId = Contact.id "
			+ " and Contact.cogId = ContactAddress.cogId "
			+ " and Contact.cogId = Person.cogId "
			+ " and ContactAddress.cogId = Address.cogId "
			+ " and ContactAddress.addressId = Address.id "
			+ " and Contact.contactRoleID = ContactRole.id "
			+ " and PersonEvent.personCogId = Person.cogId "
			+ " and Event.id = " + eventID
			+ " and Event.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact from the data
                contact = new Contact();
                person = new Person();
                address = new Address();
				contactRole = new ContactRole();
                
                // Event.description fills position 7, so the id columns sit at 15 to 19, as in the
                // site variant.
                contact.setId(resultSet.getLong(15));
                person.setId(resultSet.getLong(16));
				contactRole.setId(resultSet.getLong(17));
                contactRole.setName(resultSet.getString(18));
                address.setId(resultSet.getLong(19));
				person.setPrefixName(resultSet.getString("preFixName"));
				person.setFirstName(resultSet.getString("firstName"));
				person.setMiddleName(resultSet.getString("middleName"));
				person.setLastName(resultSet.getString("lastName"));
				person.setSuffixName(resultSet.getString("suffixName"));
                person.setIsPublished(resultSet.getInt("isPublished") == 1);
				contact.setPerson(person);
				address.setAddressLine1(resultSet.getString("addressLine1"));
				address.setAddressLine2(resultSet.getString("addressLine2"));
				address.setCity(resultSet.getString("city"));
				StateCode stateCode = new StateCode();
				stateCode.setCode(resultSet.getString("stateCode"));
				address.setStateCode(stateCode);
				address.setZip(resultSet.getString("zip"));
				contact.setAddress(address);
				contact.setContactRole(contactRole);
                contacts.add(contact);
			}
        }
        catch (SQLException e) {
			System.out.println("getAllIncidenteventContacts() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getAllIncidentSiteContacts() -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

        // get the contact entries for the contact
        Vector	contactEntries = null;
        for (int ii=0;ii<contacts.size();ii++) {
            contactEntries = null;
            contactEntries = getContactEntriesForContact(((Contact) contacts.get(ii)).getId(), cogId);
            ((Contact) contacts.get(ii)).setContactEntries(contactEntries);
        }
		return contacts;
	}

	/** Loads all contact entries for a contact.
	* 
	* @param contactID - id of the contact to get contact entries for.
	* @param cogId - cogID of the contact to get contact entries for.
	* @return list of contact entries.
	*/
	public Vector getContactEntriesForContact(long contactID, long cogId)
	{
		Vector	    		contactEntries = new  Vector();
		String			    query = "";
		PreparedStatement	updatePS = null;
		Statement			queryStmt = null;
		ResultSet			resultSet = null; 

        // Joins entries with their ContactType and ContactUsage definitions, so an entry whose
        // type or usage row is missing is left out. Contact id and cog id are concatenated into
        // the text.
        query = " select ContactEntry.id, "
            + "  ContactEntry.cogId, "
            + "  ContactEntry.contactId, "
            + " ContactEntry.contactCogId, "
            + " ContactEntry.contactTypeCogSourceId, "
            + " ContactEntry.contactUsageId, "
            + " ContactEntry.contactUsageCogSourceId, "
            + " ContactEntry.value, "
            + " ContactType.name, "
            + " ContactType.screenLabel, "
            + "  ContactType.description, "
            + " ContactType.id, "
            + " ContactType.cogSourceId, "
            + " ContactUsage.id, "
            + " ContactUsage.cogSourceId, "
            + " ContactUsage.name, "
            + " ContactUsage.description "
            + " from ContactEntry, "
            + "  ContactType, "
            + " ContactUsage "
            + " where ContactType.id = ContactEntry.contactTypeId "
            + "  and ContactEntry.contactUsageId = ContactUsage.id "
			+ " and ContactEntry.contactId = " + contactID
			+ " and ContactEntry.cogId = " + cogId;
        try {
			dbConnection = getConnection();
			queryStmt = dbConnection.createStatement();
			resultSet = queryStmt.executeQuery(query);
			while (resultSet.next()) {
                // create a new contact entry from the data
                ContactType	contactType = new ContactType();
                ContactUsage contactUsage = new ContactUsage();
                ContactEntry    contactEntry = new ContactEntry();
                Contact         contact = new Contact();

                long id = resultSet.getLong(1);
                long FKcogId = resultSet.getLong(2);
                long contactId = resultSet.getLong(3);
                long contactCogId = resultSet.getLong(4);
                long contactTypeCogSourceId = resultSet.getLong(5);
                long contactUsageId = resultSet.getLong(6);
                long contactUsageCogSourceId = resultSet.getLong(7);
                String contactEntryValue = resultSet.getString(8);
                String contactTypeName = resultSet.getString(9);
                String contactTypeScreenLabel = resultSet.getString(10);
                String contactTypeDesc = resultSet.getString(11);
                long contactTypeId = resultSet.getLong(12);
                long contactTypeSourceId = resultSet.getLong(13);
                long contactUsageID = resultSet.getLong(14);
                long contactUsageSourceId = resultSet.getLong(15);
                String contactUsageName = resultSet.getString(16);
                String contactUsageDesc = resultSet.getString(17);
                // The type and usage objects are filled from positions 9 to 17, and the entry
                // itself from positions 1, 2 and 8.
                contactType.setDescription(contactTypeDesc);
                contactType.setName(contactTypeName);
                contactType.setScreenLabel(contactTypeScreenLabel);
                contactType.setId(contactTypeId);
                contactUsage.setId(contactUsageID);
                contactUsage.setCogSourceId(contactUsageSourceId);
                contactUsage.setDescription(contactUsageDesc);
                contactUsage.setName(contactUsageName);
                contactEntry.setId(id);
                contactEntry.setCogId(FKcogId);
                contact.setId(contactID);
                contactEntry.setValue(contactEntryValue);
                contactEntry.setContactType(contactType);
                contactEntry.setContactUsage(contactUsage);

                contactEntries.addElement(contactEntry);
            }
        }
        catch (SQLException e) {
			System.out.println("getContactEntriesForContact() query execution failed. Exception = " + e);
        }
		catch (Exception e) {
			String errStr = "getContactEntriesForContact -- no database connection in "
				+
			((Object) this).getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, errStr);
        }
		finally {
			if (queryStmt != null) {
				try {
					queryStmt.close();
				}
				catch (SQLException e) {
				}
			}
			if (mbCloseConnection)
                DatabaseManager.closeConnection(dbConnection);
		}

		return contactEntries;
	}

   /** 
     * Updates the site contacts in the database. 
     *
     * @return true if the update succeed else false.
     */
    public boolean updateSiteContacts(SiteCharacteristics siteCharacteristics, long cogId, Vector contacts, int linkToSite) {
        int						result = 0;
        boolean					bSuccess = false;
		Contact					contact = null;
		Address					address = null;
		Person					person = null;
		long					id = -1;
		long					contactId = -1;
		long					addressId = -1;
		long					personId = -1;
		boolean					isNewContact = false;
		Vector					contactEntries = null;
		ContactRole				contactRole = null;

		PreparedStatement updatePS=null;
  		String query = ""; 

		result = 0;
        try {
			dbConnection = getConnection();
			// An empty or null list reports success with result 1. Because no statement was
			// prepared, the finally block neither commits nor rolls back.
			if (contacts != null && contacts.size() > 0) {  // there are contacts to process
				for (int ii=0;ii<contacts.size();ii++) {
					// get the contact's address and insert or update it
					contact = (Contact) contacts.get(ii);
                    // Ids are settled before any write. A contact, person or address with a
                    // non-positive id gets a generated id, set on the object and written back onto
                    // the contact, so the caller's list carries the new keys.
                    id = contact.getId();
                    if (id > 0) { // this contact already exists
                        isNewContact = false;
                    }
                    else {
                        id = Utilities.genUniqueID();
                        isNewContact = true;
                    }
                    contact.setId(id);
					address = contact.getAddress();
					person = contact.getPerson();
                    id = person.getId();
                    if (id > 0) {
                        person.setId(id);
                    } else {
                        person.setId(Utilities.genUniqueID());
                    }
                    id = address.getId();
                    if (id > 0) {
                        address.setId(id);
                    } else {
                        address.setId(Utilities.genUniqueID());
                    }
					contactEntries = contact.getContactEntries();
					contactRole = contact.getContactRole();
					contact.setPerson(person);
					contact.setContactRole(contactRole);
					contact.setAddress(address);
					contact.setCogId(cogId);
					contact.setContactEntries(contactEntries);
					if (TIEConstants.DEBUG) {
						System.out.println(new Date() + ": contact " + ii + " = " + contact);
					}
					// Upsert pattern: an update touching 0 rows is followed by an insert.
					// updateAddress also returns 0 when it throws, so a failed update is retried
					// as an insert.
					result = updateAddress(address, cogId);
					if (result == 0) {
						result = insertAddress(address, cogId);
					}
                    result = tieDS.updatePerson(dbConnection, person);
                    if (result == 0) {
                        result = tieDS.insertPerson(dbConnection, person);
                    }
					
					// we've handled the address and person part, now the contact, and then the relationship the contact to the address
					// and finally the contact entries
					result = updateContact(dbConnection, cogId, contact);
					// updateContact returns 0 when no Contact row has this id and cog, so a new
					// contact is inserted through tieDS.
					if (result == 0) {
						result = tieDS.insertContact(dbConnection, contact);
					}
                    // insert the relationship between the contact and the address
                    result = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), cogId);
					// Only when tieDS reports no link is it counted again here and inserted if
					// still missing, so an existing link is never duplicated.
					if (result == 0) {
                        query = " SELECT count(*)"
                            + "   FROM ContactAddress "
                            + " WHERE contactId = ?  "
                            + "  AND addressId = ?  "
                            + "  AND cogId = ? ";
                        if (updatePS != null) updatePS.close();
                        updatePS = dbConnection.prepareStatement(query);
                        updatePS.setLong(1, contact.getId());
                        updatePS.setLong(2, address.getId());
                        updatePS.setLong(3, cogId);
                        ResultSet	rs = updatePS.executeQuery();
                        int			rowCount =0;
                        if (rs.next()) {
							rowCount = rs.getInt(1);
						}
                        if (rowCount == 0) {
                            query = "INSERT INTO ContactAddress ( "
                                + "contactId, "
                                + "  addressId, "
                                + "  cogId ) "
                                + "VALUES ( "
                                + "?, "
                                + "?, "
                                + "? ) ";
                            if (updatePS != null) updatePS.close();
                            updatePS = dbConnection.prepareStatement(query);
							updatePS.setLong(1, contact.getId());
							updatePS.setLong(2, address.getId());
							updatePS.setLong(3, cogId);
                            result =  updatePS.executeUpdate();
                            if (result == 0) {
                                // A link insert that writes nothing ends the whole contact loop
                                // with result 0, and the finally block then rolls back.
                                break;
                            }
                        }
                    }
					
					// a value of 1 links the contact's person to the site
					if (linkToSite == 1) {
                        // now insert the person -> site relationship between the contact and the site
                        query = " SELECT count(*) "
                            + " FROM PersonSite  "
                            + "WHERE siteId = ?  "
                            + " AND siteCogId = ?  "
                            + " AND personId = ?  "
                            + " AND personCogId = ?";
                        if (updatePS != null) updatePS.close();
                        updatePS = dbConnection.prepareStatement(query);
                        updatePS.setLong(1, siteCharacteristics.getId());
                        updatePS.setLong(2, cogId);
                        updatePS.setLong(3, person.getId());
                        updatePS.setLong(4, cogId);
                        ResultSet	rs = updatePS.executeQuery();
                        int			rowCount =0;
                        if (rs.next()) {
							rowCount = rs.getInt(1);
						}
                        if (rowCount == 0) {
							query = " INSERT INTO PersonSite ( "
								+ "siteId, "
								+ "  siteCogId, "
								+ "  personId, "
								+ "  personCogId ) "
								+" VALUES ( "
								+ "?, "
								+ "?, "
								+ "?, "
								+ "? ) ";
							if (updatePS != null) updatePS.close();
							updatePS = dbConnection.prepareStatement(query);
							updatePS.setLong(1, siteCharacteristics.getId());
							updatePS.setLong(2, cogId);
							updatePS.setLong(3, person.getId());
							updatePS.setLong(4, cogId);
							result =  updatePS.executeUpdate();
                        }
						// If the PersonSite link already existed, result still holds the value
						// from an earlier step, since only the insert reassigns it.
						if (result == 0) {
							break;
						}
                    }

					// finally, write out the contact entries
					// empty out the contact entry list in the database for this contact (necessary to ensure that removed entries are also removed from
					// the database when updated
					query = " DELETE FROM ContactEntry "
						+ " WHERE contactId = ? ";
					if (updatePS != null) updatePS.close();
					updatePS = dbConnection.prepareStatement(query);
					updatePS.setLong(1, contact.getId());
					result = updatePS.executeUpdate();
					// A delete count is never negative, so after a successful delete the entries
					// are always rewritten; deleting first drops entries the caller removed.
					if (result > -1) {
						query = " INSERT INTO ContactEntry ( "
							+ "id, "
							+ "  cogId, "
							+ "  contactid, "
							+ "  contactCogId, "
							+ "  contactTypeId, "
							+ "  contactTypeCogSourceId, "
							+ " value ) "
							+ " VALUES ( "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "?, "
							+ "? )";
						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0) {
							for (int jj=0;jj<contactEntries.size();jj++) {
								ContactEntry	contactEntry = (ContactEntry) contactEntries.get(jj);
								// Entries whose contact type id is negative are skipped without
								// error. Every written entry gets a new id, so entry ids change on
								// each save, and the updated objects are put back into the vector.
								if (contactEntry.getContactType().getId() >= 0) {
                                    contactEntry.setId(Utilities.genUniqueID());
									if (updatePS != null) updatePS.close();
									updatePS = dbConnection.prepareStatement(query);
									updatePS.setLong(1, contactEntry.getId());
									updatePS.setLong(2, cogId);
									updatePS.setLong(3, contact.getId());
									updatePS.setLong(4, cogId);
									updatePS.setLong(5, contactEntry.getContactType().getId());
									// hardcoded to 0
									updatePS.setLong(6, 0);
                                    updatePS.setString(7, contactEntry.getValue());
									result = updatePS.executeUpdate();
									if (result == 0) {
										break;
									} 
									contactEntries.set(jj, contactEntry);
								}
								else { // this contact entry has no contact type, but not an error
									result = 1;
								}
							}
						}else {  // there are no contact entries, but this is not an error
							result = 1;
						}
						if (contactEntries != null) {
							contact.setContactEntries(contactEntries);
						}
					}
					contacts.set(ii, contact);
				}
			}else {  // there are no contacts to process, just return successs 
				if (TIEConstants.DEBUG) {
					System.out.println("NO CONTACTS TO PROCESS!");
				}
				// With no contacts, result 1 makes the method return true.
				result = 1;
			}
        }
        catch (SQLException e) {
			result = -1;
			System.out.println("updateSiteContacts() query execution failed. Exception = " + e);
		}
		catch (Exception e) {
			result = -1;
			String errStr = "updateSiteContacts -- no database connection in "   
				+
			((Object) this).getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, errStr);
		}
        finally {
            if (updatePS != null) {
               		try {
                        updatePS.close();
                        // A commit needs both the mbCommit flag and a positive last result. With
                        // the flag at its starting value false, the whole save is rolled back.
                        if (mbCommit && result > 0) {
                            dbConnection.commit();
                        } else {
                            dbConnection.rollback();
                        }
                    }
                    catch (SQLException e) {
                    }
                }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
		if (result > 0) {
			bSuccess = true;
		}
        return bSuccess;
    }




	/**
	 * insert/updated contacts for targets and associated tables
	 *
	 * @param target Target
	 * @param targetCogId long
	 * @param contacts Vector
	 * @param nFlag int
	 * @return boolean
	 */
	public boolean updateTargetContacts(Target target, long targetCogId, Vector contacts, int nFlag){

		boolean blRetValue = false;
		boolean blContactInsert = false;
		boolean blContactUpdate = false;

		Contact contact = null;
		Person person = null;
		Address address = null;

		ContactEntry contactEntry;
		Vector contactEntries = null;
		ContactRole contactRole = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;

		long alPersonTargetId = -1;
		long alFacilityPersonId = -1;
		long alPersonFamilyId = -1;

		long alTargetId = -1;
		int nPersonFacility  = 0;

		// 1: person-target link, 2 or 3: facility-person link
		int nProcessContact = 0;

		// The target id is captured once and used for every PersonTarget check and insert below.
		alTargetId = target.getId();
		nProcessContact = 1;

		int nResult = 0;

		try {
			dbConnection = getConnection();

			// process contacts
			if(contacts != null && (contacts.size() > 0)){
				for(int i = 0; i < contacts.size(); i++){
					contact = (Contact)contacts.get(i);

					long alContactId = contact.getId();

					if (alContactId > 0) {
						blContactInsert = false;
						blContactUpdate = true;
					}
					else {
						alContactId = Utilities.genUniqueID();
						blContactInsert = true;
						blContactUpdate = false;
					}
					contact.setId(alContactId);

					// unpack the object
					address = contact.getAddress();
					person = contact.getPerson();

					// person
					long alPersonId = person.getId();
					if (alPersonId > 0){
						person.setId(alPersonId);
					} else {
						person.setId(Utilities.genUniqueID());
					}

					// address
					long alAddressId = address.getId();
					if (alAddressId > 0){
						address.setId(alAddressId);
					} else {
						address.setId(Utilities.genUniqueID());
					}

					// contact entries
					contactEntries = contact.getContactEntries();

					// contact types
					contactRole = contact.getContactRole();

					contact.setPerson(person);
					contact.setContactRole(contactRole);

					contact.setAddress(address);
					contact.setCogId(targetCogId);
					contact.setContactEntries(contactEntries);

					if (TIEConstants.DEBUG) System.out.println((new Date()).toString() + ": contact "+ i + " = " + contact);

					// insert/update contact components
					nResult = tieDS.updateAddress(address, targetCogId);
					// Unlike the site variant, the address update goes through
					// tieDS.updateAddress, with this class's insertAddress as the fallback when it
					// reports 0 rows.
					if (nResult == 0){
						nResult = insertAddress(address,  targetCogId);

					}

					// person must exist before contacts and events are inserted
					nResult = tieDS.updatePerson(dbConnection, person);
					if (nResult == 0){
						nResult = tieDS.insertPerson(dbConnection, person);
					}

          // The contact update is matched with the target's own cog id, while the contact was
          // given targetCogId just above; the two agree only when callers pass the target's cog.
          nResult = updateContact(dbConnection, target.getCogId(), contact);
					if(nResult == 0){
						nResult = tieDS.insertContact(dbConnection, contact);
					}

					/*********************************************************
						contactaddress table
					*********************************************************/

					// does the link exist
					nResult = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), targetCogId);
					// Counts and inserts the ContactAddress link only when tieDS reports none,
					// using targetCogId as the link's cog.
					if (nResult == 0){
						sql = 	" SELECT count(*)  " +
								" FROM ContactAddress " +
								" WHERE contactId = ? " +
								"   AND addressId = ? " +
								"   AND cogId = ? ";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, contact.getId());
						ps.setLong(2, address.getId());
						ps.setLong(3, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if(nCount == 0){

							sql = "INSERT INTO ContactAddress " +
									"( contactId, " +
									"  addressId, " +
									"  cogId ) " +
									"VALUES ( ?, ?, ? ) ";
							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);
							ps.setLong(1, contact.getId());
							ps.setLong(2, address.getId());
							ps.setLong(3, targetCogId);

							nResult = ps.executeUpdate();
							if (nResult == 0){
								break;
							}
						} 	// nCount = 0
					}

					/*********************************************************
						persontarget table
					*********************************************************/

					// does link exist?
					if (nProcessContact == 1){
						// Looks for the PersonTarget link between this target and the person, both
						// under targetCogId, and inserts it when absent.
						sql = 	" SELECT count(*) " +
								" FROM PersonTarget " +
								" WHERE targetId = ? " +
								"  AND targetCogId = ? " +
								"  AND personId = ? " +
								"  AND personCogId = ?";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alTargetId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if( nCount == 0 ){
							sql = 	" INSERT INTO PersonTarget " +
								"( targetId, " +
								"  targetCogId, " +
								"  personId, " +
								"  personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alTargetId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						// When the link already existed, this test sees the result left by an
						// earlier step, because only the insert reassigns nResult.
						if (nResult == 0){
							break;
						}
					}

					/*********************************************************
						facilityperson table
					*********************************************************/
					else if (nProcessContact == 2
						|| nProcessContact == 3){

						// does link exist?
						sql =	" SELECT count(*) " +
							"FROM FacilityPerson " +
							" WHERE facilityId = ? " +
							"  AND facilityCogId = ? " +
							"  AND personId = ? " +
							"   AND personCogId = ? ";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alTargetId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						int nCount = 0;
						rs = ps.executeQuery();
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if( nCount == 0 ){
							sql = " INSERT INTO FacilityPerson " +
								"(  facilityId, " +
								" facilityCogId, " +
								" personId, " +
								" personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alTargetId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						if (nResult == 0){
							break;
						}
					}

					/*********************************************************
						contact entry
					*********************************************************/
					// delete and re-insert contacts
					sql = " DELETE FROM ContactEntry  WHERE contactId = ? ";
					if (ps != null) ps.close();
					ps = dbConnection.prepareStatement(sql);
					ps.setLong(1, contact.getId());
					nResult = ps.executeUpdate();
					// The delete count is zero or more after success, so the entries are always
					// rewritten, each with a fresh id.
					if(nResult > -1){
						sql = " INSERT INTO ContactEntry " +
							"( id, " +
							"  cogId, " +
							"  contactid, " +
							"  contactCogId, " +
							"  contactTypeId, " +
							"  contactTypeCogSourceId, " +
							" value ) " +
							" VALUES ( ?, ?, ?, ?, ?, ?, ? )";

						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0){
							for (int j = 0; j < contactEntries.size(); j++){

								// keys etc.
								contactEntry = (ContactEntry)contactEntries.get(j);
								// A negative contact type marks an entry to skip, and it is not
								// treated as a failure.
								if (contactEntry.getContactType().getId() < 0){
									nResult = 1;
								}
								else {
									contactEntry.setId(Utilities.genUniqueID());

									if (ps != null) ps.close();
									ps = dbConnection.prepareStatement(sql);

									ps.setLong(1, contactEntry.getId());
									ps.setLong(2, targetCogId);
									ps.setLong(3, contact.getId());
									ps.setLong(4, targetCogId);

									ps.setLong(5, contactEntry.getContactType().getId());
									ps.setLong(6, 0L);

									ps.setString(7, contactEntry.getValue());

									nResult = ps.executeUpdate();
									if (nResult == 0){
										break;
									}
									contactEntries.set(j, contactEntry);
								}
							} // end for j
						} // end if
						else {
							nResult = 1;
						}

						if (contactEntries != null){
							contact.setContactEntries(contactEntries);
						}

					} // nResult > -1
					contacts.set(i, contact);
				} // for(int i = 0; i < contacts.size(); i++)
			} // if( contacts != null && (contacts.size() > 0))
			else{
				if (TIEConstants.DEBUG) System.out.println("NO CONTACTS TO PROCESS!");
				nResult = 1;
			}
		} // try

		catch (SQLException ex){
			nResult = -1;
			System.out.println("updateTargetContacts() query execution failed. Exception = " + ex);
		}

		catch (Exception ex){
			nResult = -1;
			String strError = "updateTargetContacts -- no database connection in " + this.getClass().getName() + ": " + ex.toString();
			logger.log(Level.SEVERE, strError);
		}

		finally {

			// Close the statement, commit or roll back, and close the connection if required
			if (ps != null) {
				try {
					ps.close();
					// Same rule as for sites: the flag and a positive last result are both needed
					// for a commit.
					if (mbCommit && nResult > 0) {
						dbConnection.commit();
					}
					else {
						dbConnection.rollback();
					}
				}
				catch (SQLException ignored) {
				}
			}
			if(mbCloseConnection) {
				DatabaseManager.closeConnection(dbConnection);
			}
		}
		if (nResult > 0){
			blRetValue = true;
		}
		return blRetValue;
	}




	/**
	 * insert/updated contacts for events and associated tables
	 *
	 * @param eventCharacteristics EventCharacteristics 
	 * @param targetCogId long
	 * @param contacts Vector
	 * @param nFlag int
	 * @return boolean
	 */
	public boolean updateEventContacts(EventCharacteristics eventCharacteristics, long targetCogId, Vector contacts, int nFlag){

		boolean blRetValue = false;
		boolean blContactInsert = false;
		boolean blContactUpdate = false;

		Contact contact = null;
		Person person = null;
		Address address = null;

		ContactEntry contactEntry;
		Vector contactEntries = null;
		ContactRole contactRole = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;

		long alPersonEventId = -1;
		long alFacilityPersonId = -1;
		long alPersonFamilyId = -1;

		long alEventId = -1;
		long alFacilityId = -1;

		// Both ids come from the event; the facility id is used only by the FacilityPerson branch.
		alEventId = eventCharacteristics.getId();
		alFacilityId = eventCharacteristics.getId();

		int nResult = 0;

		// 1: person-event link, 2 or 3: facility-person link
		int nProcessContact = 1;

		try {
			dbConnection = getConnection();

			// process contacts
			if(contacts != null && (contacts.size() > 0)){
				for(int i = 0; i < contacts.size(); i++){
					contact = (Contact)contacts.get(i);

					long alContactId = contact.getId();

					if (alContactId > 0) {
						blContactInsert = false;
						blContactUpdate = true;
					}
					else {
						alContactId = Utilities.genUniqueID();
						blContactInsert = true;
						blContactUpdate = false;
					}
					contact.setId(alContactId);

					// unpack the object
					address = contact.getAddress();
					person = contact.getPerson();

					long alPersonId = person.getId();
					if (alPersonId > 0){
						person.setId(alPersonId);
					} else {
						person.setId(Utilities.genUniqueID());
					}

					long alAddressId = address.getId();
					if (alAddressId > 0){
						address.setId(alAddressId);
					} else {
						address.setId(Utilities.genUniqueID());
					}

					contactEntries = contact.getContactEntries();

					contactRole = contact.getContactRole();

					contact.setPerson(person);
					contact.setContactRole(contactRole);
					contact.setAddress(address);
					contact.setCogId(targetCogId);
					contact.setContactEntries(contactEntries);

					if (TIEConstants.DEBUG) System.out.println((new Date()).toString() + ": contact "+ i + " = " + contact);

					// insert/update contact components
					nResult = tieDS.updateAddress(address, targetCogId);
					// As for targets, the address is updated through tieDS first and inserted
					// locally when no row was touched.
					if (nResult == 0){
						nResult = insertAddress(address,  targetCogId);
					}

					// person must exist before contacts and events are inserted
					nResult = tieDS.updatePerson(dbConnection, person);
					if (nResult == 0){
						nResult = tieDS.insertPerson(dbConnection, person);
					}

          // The contact is matched under the event's cog id, while it was given targetCogId above.
          nResult = updateContact(dbConnection, eventCharacteristics.getCogId(), contact);
					if(nResult == 0){
						nResult = tieDS.insertContact(dbConnection, contact);
					}

					nResult = tieDS.queryContactAddress(dbConnection, contact.getId(), address.getId(), contact.getCogId(), targetCogId);
					if (nResult == 0){
						sql = 	" SELECT count(*)  " +
								" FROM ContactAddress " +
								" WHERE contactId = ? " +
								"   AND addressId = ? " +
								"   AND cogId = ? ";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, contact.getId());
						ps.setLong(2, address.getId());
						ps.setLong(3, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if(nCount == 0){

							sql = "INSERT INTO ContactAddress " +
									"( contactId, " +
									"  addressId, " +
									"  cogId ) " +
									"VALUES ( ?, ?, ? ) ";
							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);
							ps.setLong(1, contact.getId());
							ps.setLong(2, address.getId());
							ps.setLong(3, targetCogId);

							nResult = ps.executeUpdate();
							if (nResult == 0){
								break;
							}
						}
					}
					// The PersonEvent link ties the event, under targetCogId, to the person, and
					// is inserted only when the count finds none.
					if (nProcessContact == 1){
						sql = 	" SELECT count(*) " +
								" FROM PersonEvent " +
								" WHERE eventId = ? " +
								"  AND eventCogId = ? " +
								"  AND personId = ? " +
								"  AND personCogId = ?";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						ps.setLong(1, alEventId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						rs = ps.executeQuery();
						int nCount = 0;
						if(rs.next()){
							nCount = rs.getInt(1);
						}
						if( nCount == 0 ){
							sql = 	" INSERT INTO PersonEvent " +
								"( eventId, " +
								"  eventCogId, " +
								"  personId, " +
								"  personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alEventId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						} // end if nCount == 0

						if (nResult == 0){
							break;
						}
					}

					else if (nProcessContact == 2
						|| nProcessContact == 3){

						sql =	" SELECT count(*) " +
							"FROM FacilityPerson " +
							" WHERE facilityId = ? " +
							"  AND facilityCogId = ? " +
							"  AND personId = ? " +
							"   AND personCogId = ? ";

						if (ps != null) ps.close();
						ps = dbConnection.prepareStatement(sql);

						// The FacilityPerson check uses the event id as the facility id.
						ps.setLong(1, alFacilityId);
						ps.setLong(2, targetCogId);
						ps.setLong(3, person.getId());
						ps.setLong(4, targetCogId);

						int nCount = 0;
						rs = ps.executeQuery();
						if(rs.next()){
							nCount = rs.getInt(1);
						}

						if( nCount == 0 ){

							sql = " INSERT INTO FacilityPerson " +
								"(  facilityId, " +
								" facilityCogId, " +
								" personId, " +
								" personCogId ) " +
								" VALUES ( ?, ?, ?, ? ) ";

							if (ps != null) ps.close();
							ps = dbConnection.prepareStatement(sql);

							ps.setLong(1, alEventId);
							ps.setLong(2, targetCogId);
							ps.setLong(3, person.getId());
							ps.setLong(4, targetCogId);
							nResult = ps.executeUpdate();
						}

						if (nResult == 0){
							break;
						}
					}
					sql = " DELETE FROM ContactEntry  WHERE contactId = ? ";
					if (ps != null) ps.close();
					ps = dbConnection.prepareStatement(sql);
					ps.setLong(1, contact.getId());
					nResult = ps.executeUpdate();
					// A successful delete always leads to re-inserting the contact entries with
					// new ids.
					if(nResult > -1){
						sql = " INSERT INTO ContactEntry " +
							"( id, " +
							"  cogId, " +
							"  contactid, " +
							"  contactCogId, " +
							"  contactTypeId, " +
							"  contactTypeCogSourceId, " +
							" value ) " +
							" VALUES ( ?, ?, ?, ?, ?, ?, ? )";

						if (contact.getContactEntries() != null && contact.getContactEntries().size() > 0){
							for (int j = 0; j < contactEntries.size(); j++){

								// keys etc.
								contactEntry = (ContactEntry)contactEntries.get(j);
								if (contactEntry.getContactType().getId() < 0){
									nResult = 1;
								}
								else {
									contactEntry.setId(Utilities.genUniqueID());
									if (ps != null) ps.close();
									ps = dbConnection.prepareStatement(sql);

									ps.setLong(1, contactEntry.getId());
									ps.setLong(2, targetCogId);
									ps.setLong(3, contact.getId());
									ps.setLong(4, targetCogId);

									ps.setLong(5, contactEntry.getContactType().getId());
									ps.setLong(6, 0L);

									ps.setString(7, contactEntry.getValue());

									nResult = ps.executeUpdate();
									if (nResult == 0){
										break;
									}
									contactEntries.set(j, contactEntry);
								}
							} // end for j
						} // end if
						else {
							nResult = 1;
						}

						if (contactEntries != null){
							contact.setContactEntries(contactEntries);
						}

					} // nResult > -1
					contacts.set(i, contact);
				} // for(int i = 0; i < contacts.size(); i++)
			} // if( contacts != null && (contacts.size() > 0))
			else{
				if (TIEConstants.DEBUG) System.out.println("NO CONTACTS TO PROCESS!");
				nResult = 1;
			}
		}

		catch (SQLException ex){
			nResult = -1;
			System.out.println("updateEventContacts() query execution failed. Exception = " + ex);
		}

		catch (Exception ex){
			nResult = -1;
			String strError = "updateEventContacts -- no database connection in " + this.getClass().getName() + ": " + ex.toString();
			logger.log(Level.SEVERE, strError);
		}
		finally {
			// Close the statement, commit or roll back, and close the connection if required
			if (ps != null) {
				try {
					ps.close();
					// The flag and a positive last result are both needed to commit; otherwise
					// everything pending on the connection is rolled back.
					if (mbCommit && nResult > 0) {
						dbConnection.commit();
					}
					else {
						dbConnection.rollback();
					}
				}
				catch (SQLException ignored) {
				}
			}
			if(mbCloseConnection) {
				DatabaseManager.closeConnection(dbConnection);
			}
		}
		if (nResult > 0){
			blRetValue = true;
		}
		return blRetValue;
	} // end updateEventContacts


	/**
	 * Updates a database address.
	 * @param address The address to update.
	 * @param cogId The cog ID of the address.
	 * @return the number of the rows affected
	 * @see Address
	 */
	public int updateAddress(Address address, long cogId){
		int numRows = 0;
		PreparedStatement ps = null;
		String sql = "";
		try{
			dbConnection = getConnection();
			// Every SET value comes from the address except isLocatable, which is written as 0.
			// The row is matched by address id and the cog id argument. No commit is issued here,
			// so the update stays pending until a later commit or rollback on the connection.
			sql =
                    "UPDATE Address SET " +
                    "Address.addressLine1 = ?, " +
                    "Address.addressLine2 = ?, " +
                    "Address.city = ?, " +
                    "Address.stateCode = ?, " +
                    "Address.zip = ?, " +
                    "Address.isLocatable = ?, " +
                    "Address.latitudeCoordinate = ?, " +
                    "Address.longitudeCoordinate = ?, " +
                    "Address.crossStreets = ?, " +
                    "Address.mapReference = ? " +
                    "WHERE  " +
                    "Address.id = ? AND Address.cogId = ?";
			ps = dbConnection.prepareStatement(sql);
			ps.setString(1,address.getAddressLine1());
			ps.setString(2,address.getAddressLine2());
			ps.setString(3,address.getCity());
			// A null state code throws here. The exception is logged and the method reports 0
			// rows, which callers read as a missing address.
			ps.setString(4,address.getStateCode().toString());
			ps.setString(5,address.getZip());
			ps.setInt(6,0);
			ps.setDouble(7,address.getLatitudeCoordinate());
			ps.setDouble(8,address.getLongitudeCoordinate());
			// Parameters are bound by index, so binding 11 and 12 before 9 and 10 is harmless.
			ps.setLong(11, address.getId());
			ps.setLong(12, cogId);
			ps.setString(9,address.getCrossStreets());
			ps.setString(10,address.getMapReference());
			numRows = ps.executeUpdate();
		}catch (Exception e){
			String strError = "updateAddress -- " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, strError);
			e.printStackTrace();
		}finally {

			try{
				if (ps != null){
					ps.close();
				}
			} catch (SQLException e){
			}
		}
		// 0 is returned both when no row matched and when the update failed, and callers take
		// either as a cue to insert.
		return numRows;
	}


	/**
	 * Inserts a new database address.
	 * @param address The address to insert.
	 * @param cogId The cog ID of the address.
	 * @return the number of rows affected.
	 * @see Address
	 */
	public int insertAddress(Address address, long cogId ){

		int numRows = 0;
		PreparedStatement ps = null;
		String sql = "";
		try{
			dbConnection = getConnection();
			// Inserts the address under its own id and the cog id argument, with isLocatable set
			// to 0 as in updateAddress. Returns the row count, or 0 on failure, without
			// committing.
			sql = "INSERT INTO Address " +
				"( Address.addressLine1, " +
				"Address.addressLine2, " +
				"Address.city, " +
				"Address.stateCode, " +
				"Address.zip, " +
				"Address.isLocatable, " +
				"Address.latitudeCoordinate, " +
				"Address.longitudeCoordinate, " +
				"Address.id, " +
				"Address.crossstreets, " +
				"Address.cogId " +
				") " +
				"VALUES ( " +
				"?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? " +
				")";

			ps = dbConnection.prepareStatement(sql);

			ps.setString(1,address.getAddressLine1());
			ps.setString(2,address.getAddressLine2());
			ps.setString(3,address.getCity());
			ps.setString(4,address.getStateCode().toString());
			ps.setString(5,address.getZip());

			// isLocatable is always stored as 0
			ps.setInt(6,0);

			ps.setDouble(7,address.getLatitudeCoordinate());
			ps.setDouble(8,address.getLongitudeCoordinate());
			ps.setLong(9, address.getId());
			ps.setString(10,address.getCrossStreets());
			ps.setLong(11, cogId);

			numRows = ps.executeUpdate();

		}catch (Exception e){
			String strError = "insertAddress -- " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, strError);
			e.printStackTrace();
		}finally {

			try{
				if (ps != null){
					ps.close();
				}
			} catch (SQLException e){
			}
		}
		return numRows;
	}


   
    /**
     * Method insertAddress
     * 
     * @param sc
     * @return int
     */
    public int insertAddress(SiteCharacteristics sc) {

        PreparedStatement pstmt = null;
        int results = 0;
        String queryString = "";

        try {
            dbConnection = getConnection();

            // Set the primary key for the record
            sc.setAddressId(Utilities.genUniqueID());

            // A fresh address id is generated before this insert even when the site already had
            // one, so each call creates a new Address row and repoints the site at it. Nothing is
            // committed here.
            queryString =
                "INSERT INTO Address "
                    + "( Address.addressLine1, "
                    + "Address.addressLine2, "
                    + "Address.city, "
                    + "Address.stateCode, "
                    + "Address.zip, "
                    + "Address.isLocatable, "
                    + "Address.latitudeCoordinate, "
                    + "Address.longitudeCoordinate, "
                    + "Address.id, "
                    + "Address.cogId, "
                    + "Address.crossStreets, "
                    + "Address.mapReference ) "
                    + "VALUES "
                    + "( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

            pstmt = dbConnection.prepareStatement(queryString);

            // Add values to prepared statement
            pstmt.setString(1, sc.getStreetAddress1()); // addressLine1
            pstmt.setString(2, ""); // addressLine2
            pstmt.setString(3, sc.getCity()); // city
            pstmt.setString(4, sc.getStateCode().toString()); // stateCode
            pstmt.setString(5, sc.getZip()); // zip
            pstmt.setInt(6, 0); // isLocatable
            pstmt.setDouble(7, sc.getLatitude());
            pstmt.setDouble(8, sc.getLongitude());
            pstmt.setLong(9, sc.getAddressId());
            pstmt.setLong(10, sc.getCogId());
            pstmt.setString(11, sc.getCrossStreet());
            pstmt.setString(12, sc.getMapReference());

            // Execute the insert
            results = pstmt.executeUpdate();
        } catch (Exception e) {
            String errMsg =
                "insertAddress -- "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);
            e.printStackTrace();
        } finally {
            try {
                if (pstmt != null)
                    pstmt.close();
            } catch (SQLException e) {
            }
        } // finally

        // 0 means the insert failed; insertSite stores this value but overwrites it with the next
        // insert's count.
        return results;
    } // insertAddress

    /**
     * Method updateContact
     * 
     * @param conn
     * @param cogId
     * @param contact
     * @return int
     */
    public int updateContact(
        java.sql.Connection conn,
        long cogId,
        Contact contact) {
        PreparedStatement stmt = null;
        int results = 1;
        String queryString = "";

        // Rewrites the person and role references of an existing Contact row, matched by id and
        // cog id, on the connection passed in. Usage id and usage cog source id are always set to
        // 0. Callers read 0 updated rows as the signal to insert the contact, and -1 as a SQL
        // failure.
        queryString =
            "UPDATE "
                + "Contact "
                + " SET "
                + " personId = ?, "
                + " personCogId = ?, "
                + " contactusageId = ?, "
                + " contactUsageCogSourceId = ?, "
                + " contactRoleId = ?, "
                + " contactRoleCogSourceId = ? "
                + " WHERE "
                + " id = ? "
                + " AND cogId = ? ";
        try {
            stmt = conn.prepareStatement(queryString);

            // Query specific settings
            stmt.setLong(1, contact.getPerson().getId());
            stmt.setLong(2, cogId);
            stmt.setLong(3, 0);
            stmt.setLong(4, 0);
            // A contact without a role writes 0 into both role columns instead of failing.
            if (contact.getContactRole() != null) {
                stmt.setLong(5, contact.getContactRole().getId());
                stmt.setLong(6, contact.getContactRole().getCogSourceId());
            } else {
                stmt.setLong(5, 0);
                stmt.setLong(6, 0);
            }
            stmt.setLong(7, contact.getId());
            stmt.setLong(8, cogId);

            results = stmt.executeUpdate();
            
        } catch (java.sql.SQLException se) {
            if (TIEConstants.DEBUG)
                System.out.println("UPDATE QUERY FAILED: " + queryString);
            logger.log(Level.SEVERE,
                "Error updating database!"
                    + se.toString()
                    + "\nQuery = "
                    + queryString);
            results = -1;
        } catch (Exception e) {
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
        }
        return results;
    } // updateContact

    /**
     * Method deleteSiteContacts
     * 
     * @param sc
     * @param cogId
     * @param listContactsToDelete
     */
    public boolean deleteSiteContacts(
        SiteCharacteristics sc,
        long cogId,
        Vector listContactsToDelete) {
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        long siteId = sc.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    // Any id of 0 or more qualifies, so only a negative id skips the row; once
                    // set, deleteOK stays true for the rows that follow.
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            // The role name is compared case-insensitively with every role of the
                            // cog, and the first match supplies the id; no match leaves -1.
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        // Link rows go first, then the rows they point at: ContactAddress,
                        // Address, Contact, PersonSite, Person, and finally each entry whose id is
                        // positive.
                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            stmt.setLong(3, cogId);
                            // Row counts are ignored, so a row that is already gone simply deletes
                            // nothing and processing continues.
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            queryString =
                                " DELETE FROM PersonSite "
                                    + "WHERE siteId = ? "
                                    + " AND siteCogId = ? "
                                    + " AND personId = ? "
                                    + " AND personCogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, siteId); // site id
                            stmt.setLong(2, cogId); // siteCogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                // Entries without a positive id are skipped; the rest are deleted
                                // by id and cog.
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            System.out.println(
                "deleteSiteContacts() query execution failed. Exception = "
                    + se);
            return false;
        } catch (Exception e) {
            String errMsg =
                "deleteSiteContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return false;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        // No commit or rollback is issued here. The deletes stay pending on the shared connection
        // until a later commit or rollback by any method of this instance.
        return true;
    } // deleteSiteContacts

    /**
     * Method deleteTargetContacts
     * 
     * @param t
     * @param cogId
     * @param listContactsToDelete
     * @param targetType
     */
    public boolean deleteTargetContacts(
        Target t,
        long cogId,
        Vector listContactsToDelete, int targetType) {
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        // Holds the target id; it keys the PersonTarget or FacilityPerson delete below.
        long siteId = t.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            stmt.setLong(3, cogId);
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            // targetType 1 removes the PersonTarget link, and 2 or 3 remove a
                            // FacilityPerson link keyed by the target id.
                            if (targetType == 1) {

                                queryString =
                                    " DELETE FROM PersonTarget "
                                        + "WHERE targetId = ? "
                                        + " AND targetCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";

                            } else if (targetType == 2 || targetType == 3) {
                                queryString =
                                    " DELETE FROM FacilityPerson "
                                        + "WHERE facilityId = ? "
                                        + " AND facilityCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";
                            }
                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, siteId); // target id
                            stmt.setLong(2, cogId); // target CogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            System.out.println(
                "deleteTargetContacts() query execution failed. Exception = "
                    + se);
            return false;
        } catch (Exception e) {
            String errMsg =
                "deleteTargetContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return false;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        // As for sites, the deletes are left uncommitted on the shared connection.
        return true;
    } // deleteTargetContacts
    
    /**
     * Method deleteEventContacts
     * 
     * @param ec
     * @param cogId
     * @param listContactsToDelete
     * @param eventType
     */
    public boolean deleteEventContacts(
        EventCharacteristics ec,
        long cogId,
        Vector listContactsToDelete, int eventType) {
        String personUUID = null;
        String personSuffixName = null;
        String personPrefixName = null;
        String personFirstName = null;
        String personMiddleName = null;
        String personLastName = null;
        String contactRole = null;
        String addressUUID = null;
        int results = 0;
        PreparedStatement stmt = null;
        long siteCogId = -1;
        long deleteContactId = -1;
        long deletePersonId = -1;
        long deleteAddressId = -1;
        // Holds the event id, which keys the PersonEvent or FacilityPerson delete.
        long siteId = ec.getId();

        try {
            dbConnection = getConnection();
            boolean deleteOK = false;
            Vector deleteContactRow = null;

            if (listContactsToDelete != null
                && listContactsToDelete.size() > 0) {
                for (int i = 0; i < listContactsToDelete.size(); i++) {
                    deleteContactRow = (Vector) listContactsToDelete.get(i);

                    Contact dbContact = new Contact();
                    deleteContactId = ((Long) deleteContactRow.get(12)).longValue();
                    if (deleteContactId > -1) {
                        deleteOK = true;
                        dbContact.setId(deleteContactId);
                        Address dbAddress = new Address();
                        Person dbContactPerson = new Person();
                        dbContactPerson.setId(
                            ((Long) deleteContactRow.get(13)).longValue());
                        dbContactPerson.setPrefixName(
                            (String) deleteContactRow.get(7));
                        dbContactPerson.setFirstName(
                            (String) deleteContactRow.get(8));
                        dbContactPerson.setMiddleName(
                            (String) deleteContactRow.get(9));
                        dbContactPerson.setLastName(
                            (String) deleteContactRow.get(10));
                        dbContactPerson.setSuffixName(
                            (String) deleteContactRow.get(11));
                        dbAddress.setAddressLine1(
                            (String) deleteContactRow.get(2));
                        dbAddress.setAddressLine2(
                            (String) deleteContactRow.get(3));
                        dbAddress.setCity((String) deleteContactRow.get(4));
                        dbAddress.setZip((String) deleteContactRow.get(6));
                        dbAddress.setId(
                            ((Long) deleteContactRow.get(16)).longValue());
                        Vector contactEntries =
                            (Vector) deleteContactRow.get(14);
                        ContactRole cr = new ContactRole();
                        String roleId = "";
                        try {
                            cr = (ContactRole) deleteContactRow.get(15);
                        } catch (ClassCastException ece) {
                            // Role is held only by name: look up its id
                            String tmpRole =
                                (String) deleteContactRow.get(15);
                            cr.setName(tmpRole);
                            Vector allRoles = tieDS.getAllContactRoles(cogId);
                            long tmpId = -1;
                            for (int j = 0; j < allRoles.size(); j++) {
                                String tmpName =
                                    ((ContactRole) allRoles.get(j))
                                        .getName();
                                if (tmpName.equalsIgnoreCase(tmpRole)) {
                                    tmpId =
                                        ((ContactRole) allRoles.get(j))
                                            .getId();
                                    break;
                                }
                            }
                            cr.setId(tmpId);
                        }

                        dbContact.setPerson(dbContactPerson);
                        dbContact.setContactRole(cr);
                        dbContact.setAddress(dbAddress);
                        dbContact.setCogId(cogId);
                        dbContact.setContactEntries(contactEntries);

                        if (deleteOK) {
                            // Cleanup the DB
                            String queryString =
                                "DELETE FROM ContactAddress WHERE contactId = ? "
                                    + "  AND addressId = ? "
                                    + "  AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, dbAddress.getId()); // address id
                            stmt.setLong(3, cogId);
                            stmt.executeUpdate();

                            
                            queryString =
                                "delete from Address "
                                    + " where id = ? "
                                    + " AND cogId = ?";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbAddress.getId()); // delete by address id 
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();
                            
                            queryString =
                                "DELETE FROM Contact WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContact.getId()); // contact id
                            stmt.setLong(2, cogId);
                            stmt.executeUpdate();

                            queryString = "";

                            // eventType 1 removes the PersonEvent link, and 2 or 3 a
                            // FacilityPerson link keyed by the event id.
                            if (eventType == 1) {

                                queryString =
                                    " DELETE FROM PersonEvent "
                                        + "WHERE eventId = ? "
                                        + " AND eventCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";

                            } else if (eventType == 2 || eventType == 3) {
                                queryString =
                                    " DELETE FROM FacilityPerson "
                                        + "WHERE facilityId = ? "
                                        + " AND facilityCogId = ? "
                                        + " AND personId = ? "
                                        + " AND personCogId = ? ";
                            }
                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, siteId); // event id
                            stmt.setLong(2, cogId); // event CogId
                            stmt.setLong(3, dbContactPerson.getId()); // person id
                            stmt.setLong(4, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                "DELETE FROM Person "
                                    + "WHERE id = ? "
                                    + " AND cogId = ? ";

                            stmt =
                                dbConnection.prepareStatement(queryString);
                            stmt.setLong(1, dbContactPerson.getId()); // person id
                            stmt.setLong(2, cogId); // person CogId
                            stmt.executeUpdate();

                            queryString =
                                " DELETE FROM ContactEntry"
                                    + " WHERE id = ? "
                                    + "  AND cogId = ? ";

                            for (int cen = 0;
                                cen < contactEntries.size();
                                cen++) {
                                ContactEntry myContactEntry =
                                    (ContactEntry) contactEntries.get(cen);
                                if (myContactEntry.getId() > 0) {

                                    stmt =
                                        dbConnection.prepareStatement(
                                            queryString);
                                    stmt.setLong(
                                        1,
                                        myContactEntry.getId());
                                    stmt.setLong(2, cogId); // cogId
                                    stmt.executeUpdate();
                                }
                            }
                        }

                    }

                }
            } else {
                System.out.println("NO CONTACTS TO PROCESS FOR DELETE!");
            }

        } catch (SQLException se) {
            System.out.println(
                "deleteSiteContacts() query execution failed. Exception = "
                    + se);
            return false;
        } catch (Exception e) {
            String errMsg =
                "deleteSiteContacts() -- no database connection in "
                    + this.getClass().getName()
                    + ": "
                    + e.toString();
            logger.log(Level.SEVERE, errMsg);

            return false;
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        // Returns true whenever no exception occurred, even if some deletes matched no row.
        return true;
    } // deleteEventContacts



	/* ------ Site Get / Post functions ------ */
	/**
	 * posts the site-field values to the database
	 * 
	 * @param cotId
	 *            long id of a site
	 * @param vecCOGs
	 *            Vector of TIESimpleCOG objects to be published to
	 * @param cogs
	 *            not used here
	 * @param isAllSelected
	 *            not used here
	 * @return returns whether publish succeeded
	 */
	public boolean postSite(long cotId, Vector vecCOGs, String cogs,
			long isAllSelected) {

		String query = "";
		// getSite reloads the site and its attributes from the live tables. A missing site yields
		// null, which makes the first pass of the loop throw, so the method rolls back and returns
		// false.
		SiteCharacteristics objSite = getSite(cotId);

		PreparedStatement prest = null;
		// res starts at 1, so an empty cog list commits whatever is pending and returns true.
		int res = 1;

		try {

			// One full archive copy per cog: next version, MFSiteArc row, address row, then every
			// contact's person, contact and address with its contact-address link, and finally the
			// attribute values.
			for (int j = 0; j < vecCOGs.size(); j++) {

				TIESimpleCOG m_SimpleCOG = (TIESimpleCOG) vecCOGs.elementAt(j);
				// 30 is the site target code
				long versionNum = getNextVersion(cotId, m_SimpleCOG.getId(),
						30);

				query = "insert into MFSiteArc "
						+ " ( siteId, "
						+ " cogId, "
						+ " versionNum, "
						+ " description, "
						+ " propertyuse, "
						+ " infrastructureCategoryId, "
						+ " infrastructureCategoryCogId, "
						+ " infrastructureCategoryName, "
						+ " alias, "
						+ " history, "
						+ " lastModifiedBy, "
						+ " lastModifiedTime,"
						+ " uri,"
						+ " name"
						+ " ) VALUES "
						+ " ( ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?, "
						+ " ?"
						+ ") ";

				String stringQuery2 = "insert into MFSiteAddressArc "
						+ " ( siteId, "
						+ " addressId, "
						+ " cogId, "
						+ " versionNum, "
						+ " stateCode, "
						+ " addressLine1, "
						+ " addressLine2, "
						+ " city, "
						+ " zip, "
						+ " latitudeCoordinate, "
						+ " longitudeCoordinate, "
						+ " crossStreets "
						+ " ) "
						+ " VALUES "
						+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )"
						+ " ";

				prest = dbConnection.prepareStatement(query);
				prest.setLong(1, objSite.getId());
				prest.setLong(2, m_SimpleCOG.getId());
				prest.setLong(3, versionNum);
				prest.setString(4, objSite.getDescription());
				prest.setString(5, objSite.getPropertyC());
				// The category must be set. Its id, cog source id and name are copied so that
				// archived rows need no category join when read back.
				prest.setLong(6, objSite.getInfrastructureCategory().getId());
				prest.setLong(7, objSite.getInfrastructureCategory()
						.getCogSourceId());
				prest.setString(8, objSite.getInfrastructureCategory().getName());
				prest.setString(9, objSite.getAlias());
				prest.setString(10, objSite.getThreatHistory());
				prest.setString(11, objSite.getLastModifiedBy());
				prest.setTimestamp(12, objSite.getLastModifiedTime());
				prest.setString(13, objSite.getUri());
				prest.setString(14, objSite.getName());

				res = prest.executeUpdate();
				prest.close();

				// The address row is written only after the main row reported success.
				if (res > 0) {
					prest = dbConnection.prepareStatement(stringQuery2);
					prest.setLong(1, objSite.getId());
					prest.setLong(2, objSite.getAddress().getId());
					prest.setLong(3, m_SimpleCOG.getId());
					prest.setLong(4, versionNum);
					// The state code is archived through getName here, whereas postAddress stores
					// getCode.
					prest.setString(5, objSite.getAddress().getStateCode()
							.getName());
					prest.setString(6, objSite.getAddress().getAddressLine1());
					prest.setString(7, objSite.getAddress().getAddressLine2());
					prest.setString(8, objSite.getAddress().getCity());
					prest.setString(9, objSite.getAddress().getZip());
					prest.setDouble(10, objSite.getAddress()
							.getLatitudeCoordinate());
					prest.setDouble(11, objSite.getAddress()
							.getLongitudeCoordinate());
					prest.setString(12, objSite.getAddress().getCrossStreets());
					res = prest.executeUpdate();
					prest.close();

				}

				// Contacts are reloaded for every cog, always with the site's own cog id.
				ArrayList siteContacts = getAllSiteContacts(cotId, objSite
						.getCogId());
				// Now insert the contacts into the archive tables for Site
				for (int k = 0; k < siteContacts.size(); k++) {

					// postPerson, postContact and postAddress use the shared connection.
					// postAddress commits or rolls back after its insert, so everything written so
					// far in this pass, including the MFSiteArc row, is settled at each contact.
					Contact tfContact = (Contact) siteContacts.get(k);
					Person tfPerson = tfContact.getPerson();

					Connection conn = this.dbConnection;
					TargetFolderType type = (TargetFolderType) objSite;

					// Person Arc table ...
					postPerson(30, conn, type,
							tfPerson, versionNum, m_SimpleCOG.getId());

					// Contact Arc table ...
					Contact contact = (Contact) siteContacts.get(k);
					postContact(30, conn, type, contact,
							versionNum, m_SimpleCOG.getId());

					// Address Arc table ...
					postAddress(dbConnection, objSite,
							30, versionNum, m_SimpleCOG
									.getId(), tfContact);

					query = "INSERT INTO MFSiteContactAddressArc "
							+ " ( siteId, "
							+ " cogId, "
							+ " versionNum, "
							+ " contactId, "
							+ " contactCogId, "
							+ " addressId "
							+ " ) "
							+ " VALUES "
							+ " (?, ?, ?, ?, ?, ?)";

					prest = dbConnection.prepareStatement(query);
					prest.setLong(1, objSite.getId());
					prest.setLong(2, m_SimpleCOG.getId());
					prest.setLong(3, versionNum);
					prest.setLong(4, tfContact.getId());
					prest.setLong(5, m_SimpleCOG.getId());
					prest.setLong(6, tfContact.getAddress().getId());
					// res now holds the link insert, so the final commit and the return value
					// follow the last statement of the last contact when contacts exist.
					res = prest.executeUpdate();

				}// End of For Contacts

				// Now insert the attribute info into the archive tables
				insertPostedAttributeValues(objSite, 30,
						m_SimpleCOG.getId(), versionNum);

			}// End of Main For

		} catch (SQLException sqe) {
			System.out
					.println("postSite() query execution failed. Exception = "
							+ sqe);
			res = -1;
		} catch (Exception e) {
			System.out
					.println("postSite() query execution failed. Exception = "
							+ e);
			res = -1;

		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		try {
			// rollback the transaction in case of a failure
			if (res > 0)
				dbConnection.commit();
			else
				dbConnection.rollback();
		} catch (Exception e) {
			// this is just for log to mark that there is error -- ignore the
			// error
			System.out
					.println("postSite() query execution failed. Exception = "
							+ e);
		}

		// Only exactly one row counts as success: a result of 2 would still be committed but
		// reported as false.
		if (res == 1)
			return true;
		else
			return false;
	}// End of PostSite()

	/**
	 * Removes every archived version of one site, event or target for one cog from its main
	 * archive table only. Returns the deleted count, or -1 when the delete fails. Nothing is
	 * committed here, and the field connection is used without getConnection.
	 */
	public int deletePost(int intTargetCode, long targetId, long cogId) {

		String query = "";
		PreparedStatement prest = null;
		int res = -1;

		// 30 = site, 40 = event, anything else = target folder
		if (intTargetCode == 30) {
			query = " DELETE FROM MFSiteArc "
					+ " WHERE siteId = ? "
					+ " AND cogId = ? ";
		} else if (intTargetCode == 40) {
			query = " DELETE FROM EventArc "
					+ " WHERE id = ? "
					+ " AND cogId = ? ";
		} else {
			query = " DELETE FROM TargetFolderArc "
					+ " WHERE targetId = ? "
					+ " AND cogId = ? ";
		}

		try {
			prest = dbConnection.prepareStatement(query);
			prest.setLong(1, targetId);
			prest.setLong(2, cogId);

			res = prest.executeUpdate();
		} catch (SQLException sqe) {
			System.out
					.println("deletePosted() query execution failed. Exception = "
							+ sqe);
		}

		return res;
	}

	/* End of Site Get / Post functions ------ */

	/* Event Deployment */
	/**
	 * Archives the event, its contacts and its attribute values for each of
	 * the given cogs, then commits on success or rolls back on failure.
	 * 
	 * @param cotId
	 *            long id of an event
	 * @param vecCOGs
	 *            Vector of TIESimpleCOG objects to be published to
	 * @return returns whether publish succeeded
	 */
	public boolean postEvent(long cotId, Vector vecCOGs, String cogs,
			long isAllSelected) {

		String query = "";
		EventCharacteristics objEvent = null;
		PreparedStatement prest = null;
		TIESimpleCOG m_SimpleCOG = null;
		long versionNum = 0;
		// res starts at 0, unlike in postSite, so an empty cog list rolls back and returns false.
		int res = 0;

		// getEvent reloads the live event and its attributes; the posted flag is set only on this
		// in-memory copy before archiving.
		objEvent = getEvent(cotId);
		objEvent.setPosted(true);

		try {

			for (int j = 0; j < vecCOGs.size(); j++) {

				m_SimpleCOG = (TIESimpleCOG) vecCOGs.elementAt(j);
				// 40 is the event target code
				versionNum = getNextVersion(cotId, m_SimpleCOG.getId(),
						40);

				query = "insert into EventArc "
						+ " ( id, "
						+ " cogId, "
						+ " versionNum, "
						+ " name, "
						+ " alias, "
						+ " description, "
						+ " category, "
						+ " communication, "
						+ " history, "
						+ " lastmodifiedtime, "
						+ " lastmodifiedby, "
						+ " uri, "
						+ " startdate, "
						+ " enddate "
						+ " ) "
						+ " VALUES "
						+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

				prest = dbConnection.prepareStatement(query);
				prest.setLong(1, objEvent.getId());
				prest.setLong(2, m_SimpleCOG.getId());
				prest.setLong(3, versionNum);
				prest.setString(4, objEvent.getName());
				prest.setString(5, objEvent.getAlias());
				prest.setString(6, objEvent.getDescription());
				prest.setString(7, objEvent.getCategory());
				prest.setString(8, objEvent.getCommunication());
				prest.setString(9, objEvent.getHistory());
				prest.setTimestamp(10, objEvent.getLastModifiedTime());
				prest.setLong(11, objEvent.getCogId()); // lastmodifiedby
														// receives the cog id
				prest.setString(12, objEvent.getUri());
				prest.setTimestamp(13, objEvent.getStartDate());
				prest.setTimestamp(14, objEvent.getEndDate());
				// lastmodifiedby receives the event's cog id, as the note beside that binding
				// says; the live event's login id is not archived.
				res = prest.executeUpdate();

				// The event's live contacts are reloaded for every cog, using the event's own cog
				// id.
				ArrayList eventContacts = getAllEventContacts(cotId, objEvent
						.getCogId());

				// Now insert the contacts into the archive tables for Event
				for (int k = 0; k < eventContacts.size(); k++) {

					Contact tfContact = (Contact) eventContacts.get(k);
					Person tfPerson = tfContact.getPerson();

					Connection conn = this.dbConnection;
					TargetFolderType type = (TargetFolderType) objEvent;

					// Person Arc table ...
					postPerson(40, conn, type, tfPerson,
							versionNum, m_SimpleCOG.getId());

					// Contact Arc table ...
					Contact contact = (Contact) eventContacts.get(k);
					// As in postSite, postAddress settles the shared connection after each
					// contact, so the EventArc row of this pass is committed once the first
					// contact is posted.
					postContact(40, conn, type, contact,
							versionNum, m_SimpleCOG.getId());

					// Address Arc table ...
					postAddress(dbConnection, objEvent,
							40, versionNum, m_SimpleCOG
									.getId(), tfContact);

					query = "INSERT INTO EventContactAddressArc "
							+ " ( eventId, "
							+ " cogId, "
							+ " versionNum, "
							+ " contactId, "
							+ " contactCogId, "
							+ " addressId "
							+ " ) "
							+ " VALUES "
							+ " (?, ?, ?, ?, ?, ?)";

					prest = dbConnection.prepareStatement(query);
					prest.setLong(1, objEvent.getId());
					prest.setLong(2, m_SimpleCOG.getId());
					prest.setLong(3, versionNum);
					prest.setLong(4, tfContact.getId());
					prest.setLong(5, m_SimpleCOG.getId());
					prest.setLong(6, tfContact.getAddress().getId());
					res = prest.executeUpdate();
				}// End of For Contacts

				// Now insert the attribute info into the archive tables
				insertPostedAttributeValues(objEvent, 40,
						m_SimpleCOG.getId(), versionNum);

				// A last insert that writes nothing stops posting to the remaining cogs; res then
				// selects the rollback.
				if (res <= 0) {
					break;
				}

			}// End of Main For

		} catch (SQLException sqe) {
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ sqe);
			res = -1;
		} catch (Exception e) {
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ e);
			res = -1;
		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		try {
			// rollback the transaction in case of a failure
			if (res > 0)
				dbConnection.commit();
			else
				dbConnection.rollback();
		} catch (Exception e) {
			// this is just for log to mark that there is error -- ignore the
			// error
			System.out
					.println("postEvent() query execution failed. Exception = "
							+ e);
		}

		if (res == 1)
			return true;
		else
			return false;

	}

	/* Helper Methods required for Post Functionality */
	/**
	 * Inserts the person into the person archive table of the site (code 30),
	 * the event (code 40) or the target folder (any other code).
	 */
	public boolean postPerson(int intTargetCode, Connection conn,
			TargetFolderType objTargetFolder, Person tfPerson,
			long versionNum, long cogId) {

		// res starts at 1 but is always replaced by the insert count or by -1 on failure.
		int res = 1;
		String query = "";
		PreparedStatement prest = null;

		if (intTargetCode == 30) {
			query = "INSERT INTO SitePersonArc "
					+ " ( siteId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		} else if (intTargetCode == 40) {
			query = "INSERT INTO PersonEventArc "
					+ " ( eventId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		} else {
			query = "INSERT INTO PersonTargetArc "
					+ " ( targetId, "
					+ " cogId, "
					+ " versionNum, "
					+ " personId, "
					+ " personCogId, "
					+ " personTypeId, "
					+ " personTypeCogSourceId, "
					+ " personTypeName, "
					+ " preFixName, "
					+ " firstName, "
					+ " middleName, "
					+ " lastName, "
					+ " suffixName, "
					+ " isPublished "
					+ " ) "
					+ " VALUES "
					+ " ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
		}

		try {
			// The row keys come from objTargetFolder.getId(), the cog and the version; the
			// person's cog is the posting cog, not its own.
			prest = conn.prepareStatement(query);
			prest.setLong(1, objTargetFolder.getId());
			prest.setLong(2, cogId);
			prest.setLong(3, versionNum);
			prest.setLong(4, tfPerson.getId());
			prest.setLong(5, cogId);

			// A person without a type makes these calls throw NullPointerException. The catch
			// writes zeros and a blank type name instead, so the archive row is still written.
			try {
				prest.setLong(6, tfPerson.getPersonType().getId());
				prest.setLong(7, tfPerson.getPersonType().getCogSourceId());
				prest.setString(8, tfPerson.getPersonType().getName());
			} catch (NullPointerException npe) {
				prest.setLong(6, 0);
				prest.setLong(7, 0);
				prest.setString(8, "");
			}

			prest.setString(9, tfPerson.getPrefixName());
			prest.setString(10, tfPerson.getFirstName());
			prest.setString(11, tfPerson.getMiddleName());
			prest.setString(12, tfPerson.getLastName());
			prest.setString(13, tfPerson.getSuffixName());
			// isPublished is archived as 1 regardless of the person's own flag.
			prest.setInt(14, 1);

			res = prest.executeUpdate();

		} catch (Exception e) {

			res = -1;
			if (TIEConstants.DEBUG) {
				System.out.println("INSERT QUERY FAILED: " + query);
			}
			logger
					.log(Level.SEVERE, "Error updating database!" + e.toString()
							+ "\nQuery = " + query);
		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		// True only when the insert reported exactly one row; any exception has been logged and
		// yields false. Nothing is committed here.
		if (res == 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Inserts the contact and its contact entries into the contact archive
	 * tables of the site (code 30), the event (code 40) or the target folder
	 * (any other code).
	 */
	public boolean postContact(int intTargetCode, Connection conn,
			TargetFolderType objTargetFolder, Contact tfContact,
			long versionNum, long cogId) {

		// res remains 0 when preparing the first statement fails, so the method then returns
		// false.
		PreparedStatement prest = null;
		int res = 0;
		String query1 = "", query2 = "";

		if (intTargetCode == 30) {
			query1 = " INSERT INTO MFSiteContactArc ( "
					+ " siteId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO MFSiteContactEntryArc ( "
					+ " siteId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";
		} else if (intTargetCode == 40) {
			query1 = " INSERT INTO EventContactArc ( "
					+ " eventId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO EventContactEntryArc ( "
					+ " eventId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";
		} else {
			query1 = " INSERT INTO TFContactArc ( "
					+ " targetId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactId, "
					+ " contactCogId, "
					+ " personId, "
					+ " personCogId, "
					+ " positionId, "
					+ " positionCogId, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactRoleId, "
					+ " contactRoleCogSourceId, "
					+ " contactRoleName "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

			query2 = " INSERT INTO TFContactEntryArc ( "
					+ " targetId , "
					+ " cogId, "
					+ " versionNum, "
					+ " contactEntryId, "
					+ " contactId, "
					+ " contactCogId, "
					+ " contactTypeId, "
					+ " contactTypeCogSourceId, "
					+ " contactTypeName, "
					+ " contactTypeScreenLabel, "
					+ " contactUsageId, "
					+ " contactUsageCogSourceId, "
					+ " contactUsageName, "
					+ " value "
					+ " ) "
					+ " VALUES ( "
					+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
					+ " ) ";

		}

		try {
			prest = conn.prepareStatement(query1);

			prest.setLong(1, objTargetFolder.getId());
			prest.setLong(2, cogId);
			prest.setLong(3, versionNum);
			prest.setLong(4, tfContact.getId());
			prest.setLong(5, cogId);
			prest.setLong(6, tfContact.getPerson().getId());
			prest.setLong(7, cogId);

			// Optional parts fall back to zeros, and to a blank role name, when absent, so the
			// archive row is written even for a bare contact.
			if (tfContact.getPosition() != null) {
				prest.setLong(8, tfContact.getPosition().getId());
				prest.setLong(9, cogId);
			} else {
				prest.setLong(8, 0);
				prest.setLong(9, 0);
			}

			if (tfContact.getContactUsage() != null) {
				prest.setLong(10, tfContact.getContactUsage().getId());
				prest.setLong(11, tfContact.getContactUsage().getCogSourceId());
			} else {
				prest.setLong(10, 0);
				prest.setLong(11, 0);
			}

			if (tfContact.getContactRole() != null) {
				prest.setLong(12, tfContact.getContactRole().getId());
				prest.setLong(13, tfContact.getContactRole().getCogSourceId());
				prest.setString(14, tfContact.getContactRole().getName());
			} else {
				prest.setLong(12, 0);
				prest.setLong(13, 0);
				prest.setString(14, "");
			}

			res = prest.executeUpdate();

			prest.close();

			// Entries are archived only after the contact row succeeded. res then holds the last
			// entry insert, and the loop stops at the first entry that writes nothing.
			if (res > 0) {

				Vector conEntries = tfContact.getContactEntries();
				ContactEntry contactEntryObj = null;

				if (conEntries != null) {
					for (int i = 0; i < conEntries.size(); i++) {
						contactEntryObj = (ContactEntry) conEntries.get(i);

						prest = conn.prepareStatement(query2);
						prest.setLong(1, objTargetFolder.getId());
						prest.setLong(2, cogId);
						prest.setLong(3, versionNum);
						prest.setLong(4, contactEntryObj.getId());
						prest.setLong(5, tfContact.getId());
						prest.setLong(6, cogId);

						prest.setLong(7, contactEntryObj.getContactType()
								.getId());
						prest.setLong(8, 0); // no source id here -
												// inserting zero
						prest.setString(9, contactEntryObj.getContactType()
								.getName());
						prest
								.setString(10, contactEntryObj.getContactType()
										.getScreenLabel());

						if (tfContact.getContactUsage() != null) {
							prest.setLong(11, tfContact.getContactUsage()
									.getId());
							prest.setLong(12, tfContact.getContactUsage()
									.getCogSourceId());
							prest.setString(13, tfContact.getContactUsage()
									.getName());
						} else {
							prest.setLong(11, 0);
							prest.setLong(12, 0);
							prest.setString(13, "");
						}

						prest.setString(14, contactEntryObj.getValue());

						res = prest.executeUpdate();
						prest.close();

						if (res < 1)
							break;
					}
				}
			}

		}

		catch (Exception e) {
			if (TIEConstants.DEBUG) {
				System.out.println("INSERT QUERY FAILED: " + query1);
			}
			logger.log(Level.SEVERE, "Error updating database!" + e.toString()
					+ "\nQuery = " + query1);
		} finally {
			if (prest != null)
				try {
					prest.close();
				} catch (SQLException e) {
				}
		}

		// Without entries, the result is the contact insert's count. Nothing is committed here;
		// the caller's later commit settles these rows.
		if (res == 1) {
			return true;
		} else {
			return false;
		}

	}



    /**
     * post an address of a contact.
     */
    public boolean postAddress( Connection con, TargetFolderType type, int targetFolderType, long versionNum, long cogId,
                                 Contact contact )
    {
        boolean rc = true;
        PreparedStatement stmt = null;

        // The contact must carry an address with a state code; its code, not its name, is
        // archived.
        Address address = contact.getAddress();

        int rowcount = 0;

        String siteAddressArcStmt = "";

        // 30 = site, 40 = event, anything else = target
        if ( targetFolderType == 30 )
            siteAddressArcStmt = "INSERT INTO MFSiteAddressArc ( siteId, ";
        else if ( targetFolderType == 40 )
            siteAddressArcStmt = "INSERT INTO EventAddressArc ( eventId, ";
        else
            siteAddressArcStmt = "INSERT INTO TFAddressArc ( targetId, ";

        //
        // appending the string with columns and parameter value holders
        //
        siteAddressArcStmt = siteAddressArcStmt + " cogId, "
                              + "versionNum, "
                              + "addressId, "
                              + "addressLine1, "
                              + "addressLine2, "
                              + "city, "
                              + "stateCode, "
                              + "zip, "
                              + "isLocatable, "
                              + "latitudeCoordinate, "
                              + "longitudeCoordinate, "
                              + "crossStreets "
                              + ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        try
        {
            // create the prepared statement
            stmt = con.prepareStatement( siteAddressArcStmt );

            // The parent id goes into the key column chosen above, followed by the twelve columns
            // shared by all three archive tables, for thirteen placeholders in all.
            stmt.setLong( 1, type.getId() );
            stmt.setLong( 2, cogId );
            stmt.setLong( 3, versionNum );

            stmt.setLong( 4, address.getId() );
            stmt.setString( 5, address.getAddressLine1() );
            stmt.setString( 6, address.getAddressLine2() );
            stmt.setString( 7, address.getCity() );
            stmt.setString( 8, address.getStateCode().getCode() );
            stmt.setString( 9, address.getZip() );
            // isLocatable is stored as 1 or 0 from the address flag.
            stmt.setInt( 10, new Integer( ( address.isLocatable() ) ? 1 : 0 ) );
            stmt.setDouble( 11, address.getLatitudeCoordinate() );
            stmt.setDouble( 12, address.getLongitudeCoordinate() );
            stmt.setString( 13, address.getCrossStreets() );

            // Execute the add query
            rowcount = stmt.executeUpdate();

            // The commit or rollback that follows applies to the whole shared connection. Callers
            // such as postSite, postEvent and postTarget have their earlier archive inserts
            // settled each time an address is posted.
            if ( stmt != null )
                stmt.close();
            stmt = null;

            try
            {
                // commit or roll back the insert
                if ( rowcount >= 1 )
                    con.commit();
                else
                    con.rollback();
            }
            catch ( Exception e )
            {
            }
        }
        catch ( SQLException e )
        {
            rc = false;
            // a problem occured with the save to the database
            System.out.println( "postAddress() query execution failed. Exception = " + e );
        }
        catch ( Exception e )
        {
            rc = false;
            // a problem occured with the save to the database
            System.out.println( "postAddress() query execution failed. Exception = " + e );
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                    stmt = null;
                }
                catch ( SQLException e )
                {
                }
            }
        }

        // rc reports only whether an exception occurred: an insert of zero rows is rolled back,
        // yet the method still returns true.
        return rc;
    }

    /**
     * post an event contact
     */
    public boolean postEventContact( Connection con, EventCharacteristics eventChar, Contact contact, long versionNum, long cogId )
    {   
    	// Event-only form of postContact. It writes the EventContactArc row, then one
    	// EventContactEntryArc row per entry, each entry taking the contact's usage and a zero
    	// type cog source id.
    	int rc = 0;
        PreparedStatement stmt = null;

        String contactArcStmt = " INSERT INTO EventContactArc " +
                                " (  eventId, " +
                                "  cogId, " +
                                "  versionNum, " +
                                "  contactId, " +
                                "  contactCogId, " +
                                "  personId, " +
                                "  personCogId, " +
                                "  positionId, " +
                                "  positionCogId, " +
                                "  contactUsageId, " +
                                "  contactUsageCogSourceId, " +
                                "  contactRoleId, " +
                                "  contactRoleCogSourceId, " +
                                "  contactRoleName " +
                                " )       " +
                                " VALUES ( ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?" + " )  ";

        String contactEntryArcStmt = " INSERT INTO EventContactEntryArc " +
                                     " ( eventId, " +
                                     "  cogId, " +
                                     "  versionNum, " +
                                     "  contactEntryId, " +
                                     "  contactId, " +
                                     "  contactCogId, " +
                                     "  contactTypeId, " +
                                     "  contactTypeCogSourceId, " +
                                     "  contactTypeName, " +
                                     "  contactTypeScreenLabel, " +
                                     "  contactUsageId, " +
                                     "  contactUsageCogSourceId, " +
                                     "  contactUsageName, " +
                                     "  value " +
                                     " )       " +
                                     " VALUES (  " +
                                     " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? " + " )  ";

        try
        {
            stmt = con.prepareStatement( contactArcStmt );

            stmt.setLong( 1, eventChar.getId() );
            stmt.setLong( 2, cogId );
            stmt.setLong( 3, versionNum );
            stmt.setLong( 4, contact.getId() );
            stmt.setLong( 5, cogId );
            stmt.setLong( 6, contact.getPerson().getId() );
            stmt.setLong( 7, cogId );

            if ( contact.getPosition() != null )
            {
                stmt.setLong( 8, contact.getPosition().getId() );
                stmt.setLong( 9, cogId );
            }
            else
            {
                stmt.setLong( 8, 0 );
                stmt.setLong( 9, 0 );
            }

            if ( contact.getContactUsage() != null )
            {
                stmt.setLong( 10, contact.getContactUsage().getId() );
                stmt.setLong( 11, contact.getContactUsage().getCogSourceId() );
            }
            else
            {
                stmt.setLong( 10, 0 );
                stmt.setLong( 11, 0 );
            }

            if ( contact.getContactRole() != null )
            {
                stmt.setLong( 12, contact.getContactRole().getId() );
                stmt.setLong( 13, contact.getContactRole().getCogSourceId() );
                stmt.setString( 14, contact.getContactRole().getName() );
            }
            else
            {
                stmt.setLong( 12, 0 );
                stmt.setLong( 13, 0 );
                stmt.setString( 14, "" );
            }

            // Entries are archived only when the contact row was written; rc then holds the last
            // entry insert.
            rc = stmt.executeUpdate();

            stmt.close();
            stmt = null;
            if ( rc > 0 )
            {
                //
					// Make copies of all the ContactEntries in the
					// ContactEntry table.
					//
                Vector contactEntries = contact.getContactEntries();

                ContactEntry contactEntry = null;
                if ( contactEntries != null )
                {
                    for ( int i = 0; i < contactEntries.size(); i++ )
                    {
							//
							// Make copies of the ContactEntry object and place in the ContactEntry table.
							//
                        contactEntry = (ContactEntry)contactEntries.get( i );

                        stmt = con.prepareStatement( contactEntryArcStmt );
								
								//eventId, cogId, versionNum, 
                        stmt.setLong( 1, eventChar.getId() );
                        stmt.setLong( 2, cogId );
                        stmt.setLong( 3, versionNum );

								//contactEntryId, contactId, contactCogId
                        stmt.setLong( 4, contactEntry.getId() );
                        stmt.setLong( 5, contact.getId() );
                        stmt.setLong( 6, cogId );

								//contactTypeId, contactTypeCogSourceId, contactTypeName, contactTypeScreenLabel
                        stmt.setLong( 7, contactEntry.getContactType().getId() );
                        stmt.setLong( 8, 0L);

                        stmt.setString( 9, contactEntry.getContactType().getName() );
                        stmt.setString( 10, contactEntry.getContactType().getScreenLabel() );

                        // contactUsage Info
                        if ( contact.getContactUsage() != null )
                        {
                            stmt.setLong( 11, contact.getContactUsage().getId() );
                            stmt.setLong( 12, contact.getContactUsage().getCogSourceId() );
                            stmt.setString( 13, contact.getContactUsage().getName() );
                        }
                        else
                        {
                            stmt.setLong( 11, 0 );
                            stmt.setLong( 12, 0 );
                            stmt.setString( 13, "" );
                        }
								
                        //value
                        stmt.setString( 14, contactEntry.getValue() );

                        rc = stmt.executeUpdate();
                        stmt.close();

                        // If there is an error, quit out of the ContactEntry code. --
                        if ( rc < 1 )
                            break; // Break out of the loop.
                    } // Continue with the next ContactEntry.
                }
            }
        }
        catch ( Exception se )
        {
            if ( TIEConstants.DEBUG )
                System.out.println( "INSERT QUERY FAILED: " + contactArcStmt );
            logger.log( Level.SEVERE, "Error updating database!" + se.toString() + "\nQuery = " + contactArcStmt );
        }
        finally
        {
            // Close our statement if there is one.
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException se )
                {
                }
            }
        }

        // True only when the last insert wrote exactly one row. An exception leaves rc at its last
        // value, and nothing is committed here.
        return ( rc == 1 );

    }

    /**
     * Sets the commit flag.
     */
    public void setCommit(boolean bCommit)
    {
    	// Read only by the three contact update methods, whose commit needs this flag and a
    	// positive result.
    	mbCommit = bCommit;
    }

    /**
     * Copies the target record to the target folder arc tables.
     * @return boolean
     */
    public boolean postTarget(long targetId, Vector postingCognizantList, String postingComments, long postingEventId)
	{ 
   
		// getTarget reloads the live target with its links and attributes. A null result makes the
		// loop throw, so the method rolls back and returns false, except when the cog list is
		// empty: then rowcount stays 1 and the method commits and returns true.
		Target target = getTarget( targetId );
        PreparedStatement stmt = null;
		String query = "";
		int rowcount = 1;

		int count = 0;
        	try
        	{
                //---------------------------------------------------------
                //--	Update the Target Folder record
                //---------------------------------------------------------

                for ( int i = 0; i < postingCognizantList.size(); i++ )
                {
                    // 50 = target folder
                    long targetNextVersion = getNextVersion( targetId, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 
                    		                                 50 );

					int targetCnt = 1;

					query = " INSERT INTO TargetFolderArc " +
									 " (  targetid , " +
									 "  cogId, " +
									 "  versionNum, " +
									 "  name,  " +
									 " alias, " +
									 "  threatId, " +
									 "  threatCogId, " +
									 "  threatName, " +
									 "  targetTypeId, " +
									 "  targetTypeCogId, " +
									 "  targetTypeName, " +
									 "  targetNumber, " +
									 "  uri " +
									 " )  " +
									 " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; 

					// The TargetFolderArc insert count is not kept; only the later event and site
					// link inserts set rowcount.
					stmt = dbConnection.prepareStatement( query );
                stmt.setLong( 1, target.getId() );
                stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 3, targetNextVersion );
                stmt.setString( 4, target.getName() );
                stmt.setString( 5, target.getAlias() );
                stmt.setLong( 6, target.getThreat().getId() );
                // The threat and target-type cog ids are archived as 0, while their ids and names
                // come from the reloaded target.
                stmt.setLong( 7, 0 );
                stmt.setString( 8, target.getThreat().getName() );
                stmt.setLong( 9, target.getPrimaryTarget().getId() );
                stmt.setLong( 10, 0 );
                stmt.setString( 11, target.getPrimaryTarget().getName() );
                stmt.setString( 12, target.getRecordNumber() );
                stmt.setString( 13, target.getUri() );

                stmt.executeUpdate();

                // Contacts are reread with the target's own cog id once per posting cog.
                ArrayList allContacts = getAllTargetContacts( targetId, target.getCogId() );

                //  ---------------------------------------------------------------
                //  -- update TFContact Record
                //  ---------------------------------------------------------------
                // Iterate though the rows returned.
                int ctr = 0;
                // Per contact: person, contact and address archives, then the TFContactAddessArc
                // link. postAddress commits the shared connection each time, which also settles
                // the TargetFolderArc row of this pass.
                for ( ctr = 0; ctr < allContacts.size(); ctr++ )
                {

                    //  ---------------------------------------------------------------
                    //  -- update TFPerson Record get person stmt
                    //  ---------------------------------------------------------------

                    postPerson( 50, dbConnection,target, ( (Contact) allContacts.get( ctr ) ).getPerson(), targetNextVersion,
                            ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );

                    //  ---------------------------------------------------------------
                    //  -- update TFContact Arc 
                    //  ---------------------------------------------------------------

                    postContact( 50, dbConnection, target, (Contact)allContacts.get( ctr ),targetNextVersion, 
                    		     ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );

                    //  ---------------------------------------------------------------
                    //  -- update TFContactAddress Arc
                    //  ---------------------------------------------------------------

                    postAddress( dbConnection, target, 50, targetNextVersion,
                            ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), (Contact)allContacts.get( ctr ) );

                    String query3 = "INSERT INTO TFContactAddessArc " +
                                    " ( targetId, " +
                                    " cogId, " +
                                    " versionNum, " +
                                    " contactId, " +
                                    " contactCogId, " +
                                    " addressId " +
                                    " ) " +
                                    " VALUES (?, ?, ?, ?, ?, ?)";

                    stmt = dbConnection.prepareStatement( query3 );
                    stmt.setLong( 1, target.getId() );
                    stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                    stmt.setLong( 3, targetNextVersion );
                    stmt.setLong( 4, ( (Contact)allContacts.get( ctr ) ).getId() );
                    stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                    stmt.setLong( 6, ( (Contact)allContacts.get( ctr ) ).getAddress().getId() );

                    stmt.executeUpdate();
                }
					//---------------------------------------------------------
					//-- Update the Attribute Values for Target
					//---------------------------------------------------------
					insertPostedAttributeValues( target, 50,
												 ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 
												 targetNextVersion );
					// Closes the statement prepared last in this pass: the contact-address link
					// or, when there are no contacts, the TargetFolderArc insert.
					stmt.close();

					//---------------------------------------------------------
					//--	Update the Target Events record
					//---------------------------------------------------------
					
					// only the first related event is archived, when there is one
					Vector currentCog = new Vector();
					currentCog.add( postingCognizantList.get( i ) );
					if ( target.getEvents().size() > 0 )
					{
                // postEvent ends with its own commit or rollback on the shared connection, which
                // also settles every target archive row written earlier in this pass.
                EventCharacteristics ec = (EventCharacteristics)target.getEvents().get( 0 );

					// Only the current cog is passed, so each pass of the outer cog loop posts
					// the event once, to that cog.
					postEvent( ec.getId(), currentCog, "", postingEventId );
                // 40 = event
                long evtNextVersion = getNextVersion( ec.getId(), ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 40 );

                // postEvent has just archived version N, so getNextVersion now returns N+1 and the
                // decrement recovers N. A 0 from a failed lookup is left as is. Example: first
                // posting writes version 1, the lookup returns 2, and the link records 1.
                if ( evtNextVersion != 0 )
                    evtNextVersion = evtNextVersion - 1;

					query = " INSERT INTO TFEventArc " +
									 " (  targetId , " +
									 "  targetCogId, " +
									 "  targetVersionNum, " +
									 "  eventId,  " +
									 " eventCogId, " +
									 "  eventVersionNum  " +
									 " ) VALUES ( ?, ?, ?, ?, ?, ? )"; 
					stmt = dbConnection.prepareStatement( query );
                stmt.setLong( 1, target.getId() );
                stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 3, targetNextVersion );
                stmt.setLong( 4, ec.getId() );
                stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
                stmt.setLong( 6, evtNextVersion );

					// Execute the query --
					rowcount = stmt.executeUpdate();
					stmt.close();
					}

					//---------------------------------------------------------
					//--	Update the Target Sites record
					//---------------------------------------------------------
					Iterator it = target.getSites().iterator();
					while ( it.hasNext() )
					{
						long siteId = ( (SiteCharacteristics)it.next() ).getId();
	                    // Each linked site is posted to this cog with postSite, which commits or
	                    // rolls back the shared connection. The TFSiteArc link is written only
	                    // when postSite reports success.
	                    boolean bResult = postSite( siteId, currentCog, "", postingEventId );

	                    // 30 = site
	                    long siteNextVersion = getNextVersion( siteId, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId(), 30 );

						// The same decrement as for the event recovers the version that postSite
						// has just archived.
						if ( siteNextVersion != 0 )
							siteNextVersion = siteNextVersion - 1;

						if ( bResult )
						{
							query = " INSERT INTO TFSiteArc " +
									" (  targetId , " +
									"  targetCogId, " +
									"  targetVersionNum, " +
									"  siteId,  " +
									" siteCogId, " +
									"  siteVersionNum  " +
									" ) VALUES ( ?, ?, ?, ?, ?, ? )"; 
							stmt = dbConnection.prepareStatement( query );
	                        stmt.setLong( 1, target.getId() );
	                        stmt.setLong( 2, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
	                        stmt.setLong( 3, targetNextVersion );
	                        stmt.setLong( 4, siteId );
	                        stmt.setLong( 5, ( (TIESimpleCOG) postingCognizantList.get( i ) ).getId() );
	                        stmt.setLong( 6, siteNextVersion );

							// Execute the query --
							rowcount = stmt.executeUpdate();
						}	
						// Runs even when postSite failed, closing again the statement from an
						// earlier step, which JDBC treats as a no-op.
						stmt.close();
					}
                
            	}
		} 
        catch ( SQLException e )
        {
            rowcount = -1;

        	// a problem occured with the save to the database
        		System.out.println("postTarget() query execution failed. Exception = " + e );
        	}
		catch ( Exception e )
		{
			rowcount = -1;
			// a problem occured with the save to the database
			System.out.println("postTarget() query execution failed. Exception = " + e );
		}
    	finally
    	{
	    		if ( stmt != null )
				try
				{
					stmt.close();
				}
				catch ( SQLException e )
				{	}

		}
		try
		{
			if ( rowcount > 0 )
				dbConnection.commit();
			else
				dbConnection.rollback();
		}
		catch ( Exception e )
		{
        		System.out.println("postTarget() query execution failed. Exception = " + e );
        	}
		
		// Success requires rowcount to be exactly 1 at the end. That value comes from the last
		// TFEventArc or TFSiteArc insert, or is the starting value when the target has no event or
		// site links.
		return (rowcount==1) ? true : false ;
	}
}
