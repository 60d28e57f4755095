/*
 * Loads and saves operator accounts in a relational database over JDBC, together with the person,
 * organization, position, contact, address, password and application-group role rows linked to
 * each operator, and also the operations-group profile they belong to. Read methods work on the
 * dbConnection field: getConnection reuses it while it is open and passes validateConnection, or
 * else gets a new one from DatabaseManager, and the private loaders close it only when
 * mbCloseConnection is true. Write methods work on the inherited dataConnection, opened with
 * openConnection, and commit once at the end. updateCMISOperator and insertCMISOperator first
 * write the group profile through updateCOGProfile or insertCOGProfile, which commit and close
 * dataConnection themselves, so both writers call openConnection again before going on.
 * getRolesInfo and getDefaultPermissions use the static DataHelper and touch neither connection
 * field.
 */
package org.drarimex.common.service.authentication;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISDataAccessor;
import org.drarimex.common.service.admin.AppGroupRole;
import org.drarimex.common.service.admin.AppGroupRolePermissions;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.admin.Organization;
import org.drarimex.common.service.admin.Permissions;

/**
 * Provides a DBMS specific access to the COP database.
 *
 */
public class LocalDataAccessor extends  CMISDataAccessor
{
    private static final boolean DEBUG = false;
    /**
     * Put in front of every message that logWarning writes, so this class's warnings can be found
     * in a shared log.
     */
    private final String LOG_PREFIX = "LocalDataAccessor: ";

    /**
     * Shared by the public read methods and the private loaders they call. Each loader reassigns
     * it through getConnection, so one call chain keeps using the same connection while it stays
     * open and passes the test query.
     */
    private Connection dbConnection ;
    /**
     * Read by the finally blocks of the private loaders. The first getCMISOperator and
     * getCOGProfile set it to false before loading, so nested loaders leave dbConnection open, and
     * set it back to true when they finish so that their own finally blocks close it.
     */
    private boolean mbCloseConnection = false;
    /**
     * Chooses the test query in validateConnection: the local table count when true (the default),
     * or the "dual" select when false.
     */
    private boolean mbIsLocal = true;


    /**
     * Leaves mbIsLocal at true, so connections are tested against the IncidentCategory table.
     */
    public LocalDataAccessor() {
    }

    /**
     * Pass false to make validateConnection use "SELECT 1 from dual" in place of the
     * IncidentCategory count.
     */
    public LocalDataAccessor( boolean isLocal ) {
        mbIsLocal = isLocal;
    }

    /**
     * Retrieves the CMISOperator for the given ID.
     *
     * @param operatorID		The unique ID of the CMISOperator record.
     * @param cogID			The unique ID of the cog record.
     * @return 					CMISOperator that matches the given ID.
     */
    public CMISOperator getCMISOperator( long operatorID, long cogID ) {

    	// Remains null when no profile row matches. getOperatorProfile then returns null, the next
    	// call on operator throws NullPointerException, the catch below logs it, and null is
    	// returned.
    	CMISOperator operator = null;
    	// Cleared so that each loader below leaves dbConnection open in its finally block, and the
    	// whole load runs on one connection.
    	mbCloseConnection = false;

    	try {
    		// Opened up front so the loaders, which call getConnection again, find this connection
    		// open and reuse it.
    		dbConnection = getConnection();
    		// First, get the basic profile information
    		operator = getOperatorProfile( operatorID, cogID );
			// Uses the operator and group ids read back from the profile row. The address stays
			// null when no ContactAddress link exists for this group.
			operator.setAddress( getOperatorAddress( operator.getOperatorID(), operator.getCOGID() ) );
			// Gives an empty list when the operator has no contact entries, or null when the
			// contact query itself fails.
			operator.setContactInfoList( getContactInfo( operator.getOperatorID() ) );

    		// Stores the operator's application-group roles on the operator through
    		// setPermissionData. It returns nothing.
    		getPermissions( operator );

			// Set only after every loader has run, so the finally block closes the connection that
			// was shared across them.
			mbCloseConnection = true;

    	}
        catch( Exception e ) {
    		logWarning( "getCMISOperator(" + operatorID + ", " + cogID + ") " +
                                      "failed. Exception = " + e );
    		// A failed load also closes the connection, so the next call starts with a new one.
    		mbCloseConnection = true;
    	}
    	finally {
    		// Both the success path and the failure path set the flag to true first, so in
    		// practice this closes dbConnection at the end of every call.
    		if ( mbCloseConnection )
        		DatabaseManager.closeConnection( dbConnection );
    	}

    	// May be partly filled. For example, if getContactInfo throws after the address was set,
    	// the operator is returned with its address but with no contact list.
    	return( operator );
    }

    /**
     * Retrieves the CMISOperator for the given ID, loading only the
     * requested parts of it.
     *
     * @param operatorID		The unique ID of the CMISOperator record.
     * @param cogID			The unique ID of the cog record.
     * @return 					CMISOperator that matches the given ID.
     */
    public CMISOperator getCMISOperator( long operatorID, long cogID,
            boolean preload_ADDR,
            boolean preload_CONTACT_INFO,
            boolean preload_APP_GROUPS) {
    	// This overload never sets mbCloseConnection and has no finally block. The loaders close
    	// dbConnection only if an earlier call left the flag true. After the first overload it is
    	// true, so each loader closes its connection and the next loader's getConnection opens a
    	// new one.
    	CMISOperator operator = null;
    	try {
    		dbConnection = getConnection();
    		// First, get the basic profile information
    		operator = getOperatorProfile( operatorID, cogID );
            // Each flag skips one extra query. With all three false, only the profile row is
            // loaded.
            if( preload_ADDR )
                operator.setAddress( getOperatorAddress( operator.getOperatorID(), operator.getCOGID() ) );
            if( preload_CONTACT_INFO )
                operator.setContactInfoList( getContactInfo( operator.getOperatorID() ) );
            // With this flag false, the operator keeps whatever permission data it was built with,
            // because getPermissions is never called.
            if( preload_APP_GROUPS )
                getPermissions( operator );
    	}
        catch( Exception e ) {
    		// The message and the full stack trace are logged as two separate warnings.
    		// Utilities.getStackTrace turns the exception into text.
    		logWarning( "getCMISOperator(" + operatorID + ", " + cogID + ") " +
                                      "failed. Exception = " );
    		logWarning( Utilities.getStackTrace( e ) );
    	}
    	// Null when no profile row matched, or partly loaded when one of the optional loaders
    	// failed.
    	return( operator );
    }

    /**
    * Retrieves the roles of every application group.
    *
    * @return the list of AppGroupRole records
    */
    public ArrayList getRolesInfo(){

        // Raw list of AppGroupRole objects. It stays empty if the query fails or returns nothing.
        ArrayList rolesArr = new ArrayList();

        try {
           // Goes through the static DataHelper, not dbConnection, so this method does not use
           // mbCloseConnection or getConnection.
           DataHelper.connect();
           // An inner join over three tables, so only groups with at least one role mapping
           // appear, as one row per group-role pair. Rows are sorted by group id, then parent id,
           // then role id.
           ResultSet rs = DataHelper.query(
              "select a.id, a.name, a.parentid, a.maintainsensitivepermission, b.roleid, c.name " +
                 "from appgroup a,   appgrouprole b, operatorrole c " +
                 "where   (a.id = b.appgroupid AND b.roleid = c.id ) " +
                 "   order by a.id, a.parentid, b.roleid ");

             // One AppGroupRole per row. A group linked to three roles gives three entries that
             // repeat the same group id, name and parent id.
             while( rs.next() ) {
                AppGroupRole roleData = new AppGroupRole();
                roleData.setAppGroupId(rs.getInt(1));
                roleData.setAppGroupName(rs.getString(2));
                roleData.setParentId(rs.getInt(3));
                roleData.setMaintainSensitivePermission(rs.getBoolean(4));
                roleData.setRoleId(rs.getInt(5));
                roleData.setRoleName(rs.getString(6));

                rolesArr.add(roleData);

             }
             // Closed here only when the loop completes. If an exception is thrown, only
             // DataHelper.close in the finally block runs.
             rs.close();

          } catch (SQLException sqle) {
             // A SQL failure is logged and not rethrown. Callers get whatever rows were read
             // before the failure, which may be an empty list.
             logWarning("getRolesInfo() query execution failed. " +
              "Exception = " + sqle);

          } finally {
             DataHelper.close();
          }

        return rolesArr;

    }

    /**
    * Retrieves the default permissions of every operator role. The role id,
    * role name, action id and allowed flag are set.
    *
    * @return the list of Permissions records
    */
    public ArrayList getDefaultPermissions() {

		// Raw list of Permissions objects, one per role-action pair, returned empty when the query
		// fails.
		ArrayList permissions = new ArrayList();
		Permissions permission;
		ArrayList allowedPermissions = new ArrayList();

        try {
            ResultSet rs = null;

            DataHelper.connect();
			// Joins each role through rolepermission to its action. A role with no rolepermission
			// rows does not appear. Rows come sorted by role id and then by action id.
			rs = DataHelper.query(
				"select a.id, a.name, c.id, b.permissiongranted "+
				" from operatorrole a, rolepermission b,  operatorroleaction c " +
				"where a.id = b.roleid "+
				" and b.roleactionid = c.id " +
				"order by a.id, c.id");
			int index = 0;
            while( rs.next() ) {
                permission = new Permissions();
                // setId receives the role id taken from operatorrole, and the action id is set
                // separately.
                permission.setId(rs.getInt(1));
                permission.setRoleName(rs.getString(2));
                permission.setActionId(rs.getInt(3));
                // The permissiongranted column is read as a boolean, so each entry records whether
                // that role may perform that action.
                permission.setAllowed(rs.getBoolean(4));

                permissions.add(permission);
            }

        } catch (SQLException sqle) {
            // The warning text names getPermissions() and not this method, which matters when
            // searching logs for failures here.
            logWarning("getPermissions() query execution failed. " +
             "Exception = " + sqle);

        } finally {
            // Closes the DataHelper connection on both success and failure, because the finally
            // block runs either way.
            DataHelper.close();
        }

        return permissions;
    }

    /**
     * Updates the CMISOperator with the given COG ID.
     *
     * @param operator     The CmisOperator to be updated.
     * @param cogProfile   The COG profile of the COG that the operator is
     *                     logging into.
     * @throws SQLException
     */
    public void updateCMISOperator( CMISOperator operator, COGProfile cogProfile )
        throws SQLException {

        // Reused for every prepared statement in turn. Each one is closed right after its
        // executeUpdate.
        PreparedStatement pstmt;
        boolean success = true;
        ResultSet associationQuery, associationCheckQuery, appGroupQuery;
        String query;
        int count;
        // Both ids are read once from the operator and used as the key of every lookup and write
        // below.
        long operator_id = operator.getOperatorID();
        long operator_cog_id = operator.getCOGID();

        // Uses the inherited connection handling. When isConnectionValid is false, nothing is
        // written, and the closeConnection call after the if block still runs.
        openConnection();
        if( isConnectionValid() ) {
            // See if COG itself is registered locally, by doing a test select first.
            query = "SELECT id FROM CmisOperationsGroup "
            + "WHERE id = " + operator_cog_id;
            // An existence check only: a row means the group is already stored locally, so it is
            // updated, not inserted.
            associationQuery = dataConnection.createStatement().executeQuery( query );

            // if we are unable to get a result set, then cog isn't locally registered
            if( associationQuery.next() ) {
                // Both profile writers commit and call dataConnection.close() themselves. The
                // group profile is therefore committed on its own, before any operator row is
                // touched.
                updateCOGProfile( cogProfile );
            }
            else {
                insertCOGProfile( cogProfile );
            }

            // Reopened because the group profile writer above closed dataConnection.
            openConnection();
            try {
                // See if Operator is registered locally, by doing a test select first.
                query = "SELECT Operator.id FROM Operator WHERE Operator.id = " + operator_id;
                associationQuery = dataConnection.createStatement().executeQuery( query );
                // No Operator row yet means a first login, so the full insert path runs. The
                // return sits inside the try, so the closeConnection call at the end of this
                // method is skipped, and insertCMISOperator calls closeConnection itself.
                if( !associationQuery.next() ) {
                    // remote operator does not exist locally yet, do inserts of
                    // operator and its dependent Person, Organization, Position,
                    // and Contact objects
                    System.out.println( "THIS IS THE FIRST TIME THIS OPERATOR HAS LOGGED IN---PERFORM INSERTS" );
                    insertCMISOperator( operator, cogProfile );
                    return;
                }

                // Update the Person record for the operator leveraging on the link
                // from Operator to Contact
                // locate the existing person ID based on operator ID
                query = "SELECT DISTINCT Person.id "
                    + "FROM Operator, Person, OperatorCOG "
                    + "WHERE (OperatorCOG.operatorId = " + operator_id + ") AND "
                    + "(OperatorCOG.cogId = " + operator_cog_id + ") AND "
                    + "(OperatorCOG.operatorId = Operator.id) AND "
                    + "(Operator.personId = Person.id)";
                associationCheckQuery = dataConnection.createStatement().executeQuery(query);
                Person person = operator.getPerson();
                String prefix = person.getPrefix();
                String firstname = person.getFirstName();
                String middlename = person.getMiddleName();
                String lastname = person.getLastName();
                String suffixname = person.getSuffix();
                long person_id;

                // Only the first matching person id is used. The update also requires the row's
                // cogId to be this group's id.
                if(associationCheckQuery.next()) {
                    // update existing Person by person ID
                    person_id = associationCheckQuery.getLong(1);
                    pstmt = dataConnection.prepareStatement( "UPDATE Person "
                        +  "SET prefixName = ?, "
                        +      "firstName = ?, "
                        +      "middleName = ?, "
                        +      "lastName = ?, "
                        +      "suffixName = ? "
                        +  "WHERE (id = ?) AND "
                        +        "(cogId = ?)" );
                    pstmt.setString( 1, prefix );
                    pstmt.setString( 2, firstname );
                    pstmt.setString( 3, middlename );
                    pstmt.setString( 4, lastname );
                    pstmt.setString( 5, suffixname );
                    pstmt.setLong( 6, person_id );
                    pstmt.setLong( 7, operator_cog_id );
                    pstmt.executeUpdate();
                    pstmt.close();
                }
                else {
                    // insert new Person
                    person_id = person.getPersonID();
                    pstmt = dataConnection.prepareStatement( "INSERT INTO Person ("
                        +                   "id, " // 1
                        +                   "cogId, " // 2
                        +                   "personTypeId, " //3
                        +                   "personTypeCogSourceId, " // 4
                        +                   "prefixName, " // 5
                        +                   "firstName, " // 6
                        +                   "middleName, " // 7
                        +                   "lastName, " // 8
                        +                   "suffixName, " // 9
                        +                   "isPublished" // 10
                        +         ") VALUES (?,?,?,?,?,?,?,?,?,?)" );
                    pstmt.setLong( 1, person_id );
                    pstmt.setLong( 2, operator_cog_id );
                    // The person type columns and isPublished are filled with the same fixed
                    // literals as in insertCMISOperator.
                    pstmt.setInt( 3, 1 );
                    pstmt.setInt( 4, 0 ); // fix personTypeCogSourceId
                    pstmt.setString( 5, prefix );
                    pstmt.setString( 6, firstname );
                    pstmt.setString( 7, middlename );
                    pstmt.setString( 8, lastname );
                    pstmt.setString( 9, suffixname );
                    pstmt.setInt( 10, 0 );
                    pstmt.executeUpdate();
                    pstmt.close();
                } // end if-else associationCheckQuery.next()

                // Update the Organization record for operator
                // locate the existing organization ID based on the org ID
                query = "SELECT DISTINCT Organization.id "
                    + "FROM Organization "
                    +  "WHERE Organization.id = " + operator.getOrgID();
                associationCheckQuery = dataConnection.createStatement().executeQuery(query);
                String org_name = operator.getOrg();
                long org_id;
                if(associationCheckQuery.next()) {
                    // update existing Organization by org ID
                    org_id = associationCheckQuery.getLong(1);
                    pstmt = dataConnection.prepareStatement( "UPDATE Organization "
                        + "SET name = ? "
                        +  "WHERE (id = ?) AND (cogId = ?)" );
                    pstmt.setString( 1, org_name );
                    pstmt.setLong( 2, org_id );
                    pstmt.setLong( 3, operator_cog_id );
                    pstmt.executeUpdate();
                    pstmt.close();
                } else {
                    // insert new Organization
                    org_id = operator.getOrgID();
                    pstmt = dataConnection.prepareStatement( "INSERT INTO Organization ("
                        +     "id, " // 1
                        +     "cogId, " // 2
                        +     "orgTypeId, " // 3
                        +     "orgTypeCogSourceId, " // 4
                        +     "orgCategoryId, " // 5
                        +     "orgCatCogSourceId, " // 6
                        +     "name, " // 7
                        +     "description" // 8
                        +     ") VALUES (?,?,?,?,?,?,?,?)" );
                    pstmt.setLong( 1, org_id );
                    pstmt.setLong( 2, operator_cog_id );
                    pstmt.setInt( 3, 3 );
                    pstmt.setInt( 4, 0 ); // fix org type cog source id
                    pstmt.setInt( 5, 2 );
                    pstmt.setInt( 6, 0 ); // fix org cat cog source id
                    pstmt.setString( 7, org_name );
                    pstmt.setString( 8, org_name );
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                // Update the Position record for orgID, personId and title
                query = "SELECT DISTINCT id "
                    + "From Position "
                    +  "WHERE (cogId = " + operator_cog_id + ") AND "
                    +        "(orgId = " + org_id + ") AND "
                    +        "(personId = " + person_id  + ")";
                associationCheckQuery = dataConnection.createStatement().executeQuery(query);
                String position_title = operator.getTitle();
                long position_id;
                if(associationCheckQuery.next()) {
                    // update existing Position by position ID
                    position_id = associationCheckQuery.getLong("id");
                    // orgId is set to the same value the WHERE clause matches on, so in effect
                    // this statement changes only the title.
                    pstmt = dataConnection.prepareStatement( "UPDATE Position SET title = ?, "
                        +      "orgId = ? "
                        +  "WHERE (id = ?) AND "
                        +        "(cogId = ?) AND "
                        +        "(orgId = ?) AND "
                        +        "(personId = ?)" );
                    pstmt.setString( 1, position_title );
                    pstmt.setLong( 2, org_id );
                    pstmt.setLong( 3, position_id );
                    pstmt.setLong( 4, operator_cog_id );
                    pstmt.setLong( 5, org_id );
                    pstmt.setLong( 6, person_id );
                    pstmt.executeUpdate();
                    pstmt.close();
                }
                else {
                    // insert new Position
                    position_id = operator.getPositionID();
                    // A separate try, so a failed Position insert does not reach the outer catch
                    // and the rest of the update goes on.
                    try {
                        pstmt = dataConnection.prepareStatement( "INSERT INTO Position ("
                                +         "id, " // 1
                                +         "cogId, " // 2
                                +         "orgId, " // 3
                                +         "orgCogId, " // 4
                                +         "personId, " // 5
                                +         "personCogId, " // 6
                                +         "title" // 7
                                +       ") VALUES (?,?,?,?,?,?,?)" );
                        pstmt.setLong( 1, position_id );
                        pstmt.setLong( 2, operator_cog_id );
                        pstmt.setLong( 3, org_id );
                        pstmt.setLong( 4, operator_cog_id );
                        pstmt.setLong( 5, person_id );
                        pstmt.setLong( 6, operator_cog_id );
                        pstmt.setString( 7, position_title );
                        pstmt.executeUpdate();
                        pstmt.close();
                    } catch (SQLException sqlEx) {
                        // Every SQLException from the insert is caught here. A message is printed
                        // only when the exception text contains the position key violation, and
                        // the method then carries on either way.
                        if ( sqlEx.toString().indexOf( "Immediate primary Key constraint violation (position_pk)" ) != -1 )
                            System.out.println( "Position record already exists... skipping. ");
                    }
                }

                // Update the Contact record for the Person and Position
                // leveraging on the Contact linkage
                query = "SELECT DISTINCT Contact.id "
                    + "FROM Operator, Person, Contact "
                    +    "WHERE (Operator.id = " + operator_id + ") AND "
                    +          "(Operator.personId = Person.id) AND "
                    +          "(Person.id = Contact.personId)";
                associationCheckQuery = dataConnection.createStatement().executeQuery(query);
                long contactId;
                if(associationCheckQuery.next()) {
                    // use the existing Contact, get the ID Based on linkage
                    // established by personId
                    contactId = associationCheckQuery.getLong(1);
                }
                else {
                    // insert new Contact
                    contactId = operator.getContactID();
                    query = "INSERT INTO Contact ("
                            +         "id, " // 1
                            +         "cogId, " // 2
                            +         "personId, " // 3
                            +         "personCogId, " // 4
                            +         "positionId, " // 5
                            +         "positionCogId, " // 6
                            +         "contactUsageId, " // 7
                            +         "contactUsageCogSourceId, " // 8
                            +         "contactRoleId, " // 9
                            +         "contactRoleCogSourceId, " // 10
                            +         "isCogContact" // 11
                            +       ") VALUES ("
                            + contactId + ", "
                            + operator_cog_id + ", "
                            + person_id + ", "
                            + operator_cog_id + ", "
                            + position_id + ", "
                            + operator_cog_id + ", "
                            + "2, "
                            + "0, "
                            + "3, "
                            + "0, "
                            + "1"
                            + ")";
                    associationQuery =
                    dataConnection.createStatement().executeQuery(query);
                }

                // Update the Contact information for the Person leveraging on
                // the previously established link.
                // 1) delete existing contact information for operator (based on personId)
                // 2) insert new contact information for operator
                query = "SELECT DISTINCT ContactEntry.id "
                        + "FROM ContactEntry, Operator, Person, Contact "
                        + "WHERE (Operator.id = " + operator_id + ") AND "
                        +       "(Operator.personId = Person.id) AND "
                        +       "(Person.id = Contact.personId) AND "
                        +       "(Contact.id = ContactEntry.contactId)";
                associationCheckQuery = dataConnection.createStatement().executeQuery(query);
                while(associationCheckQuery.next()) {
                    long contactentry_id = associationCheckQuery.getLong(1);
                    query = "DELETE FROM ContactEntry WHERE (id = " + contactentry_id + ")";
                    associationQuery = dataConnection.createStatement().executeQuery(query);
                }

                // A count of zero leaves the operator with no contact entries at all, because the
                // deletes above have already run.
                count = operator.getNumContactInfo();
                for ( int i = 0; i < count; i++ ) {
                   ContactInfo contactInfo = operator.getContactInfo(i);
                   long contactTypeID = contactInfo.getTypeID();
                   String contactType = contactInfo.getType();
                   String contactValue = contactInfo.getValue();
                   // Each new entry gets a fresh id from Utilities.genUniqueID, so a re-saved
                   // entry never keeps its old id.
                   long contact_entry_id = Utilities.genUniqueID();
                   pstmt = dataConnection.prepareStatement( "INSERT INTO ContactEntry ("
                      + "id, "
                      + "cogId, "
                      + "contactId, "
                      + "contactCogId, "
                      + "contactTypeId, "
                      + "contactTypeCogSourceId, "
                      + "contactUsageId, "
                      + "contactUsageCogSourceId, "
                      + "value"
                   + ") VALUES (?,?,?,?,?,?,?,?,?)" );
                   pstmt.setLong( 1, contact_entry_id );
                   pstmt.setLong( 2, operator_cog_id );
                   pstmt.setLong( 3, contactId );
                   pstmt.setLong( 4, operator_cog_id );
                   pstmt.setLong( 5, contactTypeID );
                   pstmt.setInt( 6, 0 ); // fix contactTypeCogSourceId
                   // Usage columns get the same fixed literals as in insertCMISOperator.
                   pstmt.setInt( 7, 2 );
                   pstmt.setInt( 8, 0 ); // fix contactUsageCogSourceId
                   pstmt.setString( 9, contactValue );
                   pstmt.executeUpdate();
                   pstmt.close();
                }

                // Update the Address pointed to by the operator's
                // ContactAddress linkage leveraging on the linkage
                query = "SELECT DISTINCT Address.id "
                   + "FROM Address "
                   +  "WHERE Address.id = " + operator.getAddress().getAddressID();
                associationCheckQuery =
                dataConnection.createStatement().executeQuery( query );
                Address  remote_address = operator.getAddress();
                String line1 = remote_address.getStreetAddress1();
                String line2 = remote_address.getStreetAddress2();
                String city = remote_address.getCity();
                String state = remote_address.getState();
                String zip = remote_address.getZipCode();
                // An existing address is updated by id alone. The ContactAddress link is left as
                // it is.
                if(associationCheckQuery.next()) {
                    long address_id = associationCheckQuery.getLong(1);
                    query = "UPDATE Address SET " +
                        "addressLine1 = ?,"+
                        "addressLine2 = ?, " +
                        "city = ?, " +
                        "stateCode = ?, " +
                        "zip = ?" +
                     "WHERE (id = ?)";
                    pstmt = dataConnection.prepareStatement( query );
                    pstmt.setString( 1, line1 );
                    pstmt.setString( 2, line2 );
                    pstmt.setString( 3, city );
                    pstmt.setString( 4, state );
                    pstmt.setString( 5, zip );
                    pstmt.setLong( 6, address_id );
                    pstmt.executeUpdate();
                    pstmt.close();
                }
                else {
                    long address_id = operator.getAddress().getAddressID();
                    pstmt = dataConnection.prepareStatement(
                        "INSERT INTO Address ("
                           + "id, "
                           + "cogId, "
                           + "stateCode, "
                           + "addressLine1, "
                           + "addressLine2, "
                           + "city, "
                           + "zip, "
                           + "isLocatable, "
                           + "latitudeCoordinate, "
                           + "longitudeCoordinate"
                           + ") VALUES (?,?,?,?,?,?,?,?,?,?)" );
                    pstmt.setLong( 1, address_id );
                    pstmt.setLong( 2, operator_cog_id );
                    pstmt.setString( 3, state );
                    pstmt.setString( 4, line1 );
                    pstmt.setString( 5, line2 );
                    pstmt.setString( 6, city );
                    pstmt.setString( 7, zip );
                    pstmt.setInt( 8, 0 ); // do not set isLocatable
                    pstmt.setInt( 9, 0 ); // do not set latitude coordinate
                    pstmt.setInt( 10, 0 ); // do not set longitude coordinate
                    pstmt.executeUpdate();
                    pstmt.close();
                    query = "INSERT INTO ContactAddress (contactId, addressId, cogId) " +
                        "VALUES (" + contactId + ", " + address_id + ", " +
                        operator_cog_id + ")";
                    associationQuery = dataConnection.createStatement().executeQuery( query );
                }

                // Update username and relevant fields in the Operator
                // table
                String operator_username = operator.getLoginID();
                // The row count of this update tells whether the Operator row still exists after
                // the earlier check.
                pstmt = dataConnection.prepareStatement( "UPDATE Operator SET username = ? " +
                        "WHERE (id = ?)" );
                pstmt.setString( 1, operator_username );
                pstmt.setLong( 2, operator_id );
                int updated = pstmt.executeUpdate();
                pstmt.close();
                // Zero rows means the Operator row was not there, even though the check at the
                // start found it.
                if( updated == 0 ) {
                    System.out.println( "THIS IS THE FIRST TIME THIS OPERATOR HAS LOGGED IN---PERFORM INSERTS" );
                    // The rollback discards the person, organization, position, contact and
                    // address writes made since the reopen, and then the full insert path runs.
                    // Like the earlier return, this one skips the closeConnection at the end of
                    // the method.
                    dataConnection.rollback();
                    insertCMISOperator( operator, cogProfile );
                    return;
                }

                // Update the plain text copy of the password stored in the
                // COP Temp table.
                String operator_password = operator.getPassword();
                // The password column is keyed by the operator id.
                pstmt = dataConnection.prepareStatement( "UPDATE Temp SET temp2 = ? " +
                        "WHERE tempId = ?" );
                pstmt.setString( 1, operator_password );
                pstmt.setLong( 2, operator_id );
                updated = pstmt.executeUpdate();
                pstmt.close();
                // Zero rows updated means no Temp row exists for this operator yet, so one is
                // inserted with the same id and value.
                if( updated == 0 ) {

                    // record did not exist, add it
                   pstmt = dataConnection.prepareStatement( "INSERT INTO Temp ( tempId, temp2 ) "
                               + "VALUES ( ?, ? ) " );
                   pstmt.setLong( 1, operator_id );
                   pstmt.setString( 2, operator_password );
                   pstmt.executeUpdate();
                   pstmt.close();
                }

                // Set or unset the COG point of contact flag in the
                // OperatorCOG table
                int cog_operator_is_poc = 0;
                if (operator.isCOGPOC())
                    cog_operator_is_poc = 1;
                int cog_operator_is_activated = 0;
                if (operator.isActivated())
                    cog_operator_is_activated = 1;
                query = "UPDATE OperatorCOG " +
                        "SET isCogContact = " + cog_operator_is_poc + ", " +
                        "isActivated = " + cog_operator_is_activated + " " +
                        "WHERE (operatorId = " + operator_id + ") AND (cogId = " + operator_cog_id + ")";
                associationQuery = dataConnection.createStatement().executeQuery( query );

                // Update OperatorAppGroupRole for all application groups
                appGroupQuery = dataConnection.createStatement().executeQuery( "SELECT DISTINCT id FROM AppGroup" );
                while( appGroupQuery.next() ) {
                    int appgroup_id = appGroupQuery.getInt( "id" );
                   // A result of -1 is stored as role 0. For example, an operator with no role in
                   // group 5 gets a row (operator, group, 0, 5, flag).
                   int operator_role_id = operator.getPermission( appgroup_id );
                    if( operator_role_id == -1 )
                        operator_role_id = 0;
                   int view_sensitive_data = 0;
                   if( operator.hasSensitiveDataAccess( appgroup_id ) )
                       view_sensitive_data = 1;

                    // Update existing role record for application group
                    query = "SELECT DISTINCT roleID FROM OperatorAppGroupRole " +
                      "WHERE (operatorId = " + operator_id + ") AND (cogId = " + operator_cog_id + ") AND " +
                       "(appGroupId = " + appgroup_id + ")";

                   // An update if a row already exists for this operator, group and app group,
                   // otherwise an insert. That way one row per app group is kept.
                   if( dataConnection.createStatement().executeQuery( query ).next() ) {
                      query = "UPDATE OperatorAppGroupRole SET roleId = " + operator_role_id + ", " +
                         "viewSensitiveData = " + view_sensitive_data + " " +
                         "WHERE (operatorId = " + operator_id + ") AND " +
                          "(cogId = " + operator_cog_id + ") AND " +
                          "(appGroupId = " + appgroup_id + ")";
                      associationQuery = dataConnection.createStatement().executeQuery( query );
                   }

                   // Role record does not exist, create one
                   else {
                      query = "INSERT INTO OperatorAppGroupRole ("
                            + "operatorId, cogId, roleId, appGroupId, viewSensitiveData"
                            + ") VALUES ("
                            + operator_id + ", " + operator_cog_id + ", "
                            + operator_role_id + ", " + appgroup_id + ", "
                            + view_sensitive_data + ")";
                      associationQuery = dataConnection.createStatement().executeQuery( query );
                   } // end if-else
                } // end while

                // Commits every operator-related write made on dataConnection since the reopen
                // above as one unit.
                dataConnection.commit();

            } // end try

            catch( SQLException ex ) {
               success = false;
               logWarning( "updateCMISOperator() Operator ID = " + operator_id + " " +
                                             "query execution failed. Exception = " + ex );
               throw ex;
            } // end catch

           if( success == false ) {
               try {
                   dataConnection.rollback();
               }
               catch( SQLException ex ) {
                   logWarning( "updateCMISOperator() Operator ID = " + operator_id + " " +
                                             "rollback failed. Exception = " + ex );
               }
            }

        } // end if isConnectionValid()

        // Closes dataConnection through DatabaseManager and clears the field. It is reached after
        // the commit, or when the connection was not valid.
        closeConnection();

    }

    /**
     * Writes one OperatorAppGroupRole row per application group, like the role loop in
     * updateCMISOperator. It reads roles through getAppGroupToRole and getAppGroupToAccess in
     * place of getPermission and hasSensitiveDataAccess, and it does not touch the other operator
     * tables.
     */
    public void updatePermissions( CMISOperator operator )
        throws SQLException {

        boolean success = true;
        ResultSet associationQuery, permissionupdate;
        String query;
        long operator_id = operator.getOperatorID();
        long operator_cog_id = operator.getCOGID();

        openConnection();
        logger.fine("Checking connection validity...");
        // closeConnection is called inside this block, so an invalid connection reaches the end of
        // the method without being closed here.
        if( isConnectionValid() ) {
           try {
              // Update OperatorAppGroupRole for all application groups
              logger.fine("Creating permission query statement (" + "SELECT DISTINCT id FROM AppGroup" + ")");
              associationQuery = dataConnection.createStatement().executeQuery( "SELECT DISTINCT id FROM AppGroup" );
              logger.fine("Iterating result set for app group query");
              while( associationQuery.next() ) {
                 int appgroup_id = associationQuery.getInt( "id" );
                 // A result of -1 is stored as role 0, the same rule updateCMISOperator uses.
                 int operator_role_id = operator.getAppGroupToRole( appgroup_id );
                    if( operator_role_id == -1 )
                        operator_role_id = 0;
                 int view_sensitive_data = 0;
                 if( operator.getAppGroupToAccess( appgroup_id ) )
                     view_sensitive_data = 1;

                 // Update existing role record for application group
                 query = "SELECT DISTINCT roleID FROM OperatorAppGroupRole " +
                    "WHERE (operatorId = " + operator_id +
                           ") AND (cogId = " + operator_cog_id +
                           ") AND " + "(appGroupId = " + appgroup_id + ")";

                     logger.fine( "Checking for existence of permission group " + appgroup_id +
                                  " in database with query (" + query + ")");

                     // An existing row for this operator, group and app group is updated in place,
                     // otherwise a new row is inserted.
                     if( dataConnection.createStatement().executeQuery( query ).next() ) {
                         logger.fine( "Checking application group " + appgroup_id +
                                      " and setting/updating role to " + operator_role_id );
                         query = "UPDATE OperatorAppGroupRole SET roleId = " +
                            operator_role_id + ", " + "viewSensitiveData = " +
                         view_sensitive_data +
                                 " " + "WHERE (operatorId = " +
                                       operator_id +
                                       ") AND " + "(cogId = " +
                                       operator_cog_id + ") AND " +
                                       "(appGroupId = " + appgroup_id + ")";
                         permissionupdate = dataConnection.createStatement().executeQuery( query );
                     }

                    // Role record does not exist, create one
                    else {
                        query = "INSERT INTO OperatorAppGroupRole ("
                           + "operatorId, " + "cogId, "
                           + "roleId, " + "appGroupId, "
                           + "viewSensitiveData"
                           + ") VALUES ("
                           + operator_id + ", "
                           + operator_cog_id + ", "
                           + operator_role_id + ", "
                           + appgroup_id + ", "
                           + view_sensitive_data + ")";
                        logger.fine( "Checking application group " + appgroup_id +
                                     " and setting/inserting role to " + operator_role_id +
                                     " with query (" + query + ")");
                        permissionupdate = dataConnection.createStatement().executeQuery( query );
                    } // end if-else
                } // end while

                // The role rows for all groups are committed together, so a failure partway
                // through rethrows before anything is committed here.
                dataConnection.commit();

            } // end try
            catch( SQLException ex ) {
                success = false;
                logWarning( "updatePermissions() Operator ID = " + operator_id + " " +
                            "query execution failed. Exception = " + ex );
                throw ex;
            } // end catch

           if( success == false ) {
               try {
                   logger.info( "Rolling back operator permission transaction because success == false." );
                   dataConnection.rollback();
               }
               catch( SQLException ex ) {
                   logWarning( "updatePermissions() Operator ID = " + operator_id + " " +
                                             "rollback failed. Exception = " + ex );
               }
            }
           closeConnection();
        } // end if isConnectionValid()
    }

    /**
     * Writes a full new operator: person, position, contact, contact entries, Operator, Temp,
     * OperatorCOG and one role row per application group are plain inserts. Only the organization
     * and the address are looked up first and updated if they exist. A duplicate key in any plain
     * insert raises SQLException, which is logged and rethrown.
     */
    public void insertCMISOperator( CMISOperator operator, COGProfile profile )
     throws SQLException {

     PreparedStatement pstmt;
     ResultSet associationCheck, appGroupQuery;
        boolean success = true;
        ResultSet associationCheckQuery;
        String query;
        int count;
        long operator_id = operator.getOperatorID();
        long operator_cog_id = operator.getCOGID();

        openConnection();
        if( isConnectionValid() ) {
            // See if COG itself is registered locally, by doing a test select first.
            query = "SELECT id FROM CmisOperationsGroup "
            + "WHERE id = " + operator_cog_id;
            // The group profile is written first, the same way as in updateCMISOperator. When
            // called from there, the profile was already written once, so the update branch runs
            // again.
            associationCheckQuery = dataConnection.createStatement().executeQuery( query );

            // if we are unable to get a result set, then cog isn't locally registered
            if( associationCheckQuery.next() ) {
                updateCOGProfile( profile );
            }
            else {
                insertCOGProfile( profile );
            }
            // Reopened because the profile writer above closed dataConnection.
            openConnection();
            try {
                // Insert the Person record for the operator
                long person_id = operator.getPerson().getPersonID();
                Person person = operator.getPerson();
                String prefix = person.getPrefix();
                String firstname = person.getFirstName();
                String middlename = person.getMiddleName();
                String lastname = person.getLastName();
                String suffixname = person.getSuffix();

                pstmt = dataConnection.prepareStatement( "INSERT INTO Person ("
                     + "id, " // 1
                     + "cogId, " // 2
                     + "personTypeId, " //3
                     + "personTypeCogSourceId, " // 4
                     + "prefixName, " // 5
                     + "firstName, " // 6
                     + "middleName, " // 7
                     + "lastName, " // 8
                     + "suffixName, " // 9
                     + "isPublished" // 10
                  + ") VALUES (?,?,?,?,?,?,?,?,?,?)" );
                pstmt.setLong( 1, person_id );
                pstmt.setLong( 2, operator_cog_id );
                pstmt.setInt( 3, 1 );
                pstmt.setInt( 4, 0 ); // fix personTypeCogSourceId
                pstmt.setString( 5, prefix );
                pstmt.setString( 6, firstname );
                pstmt.setString( 7, middlename );
                pstmt.setString( 8, lastname );
                pstmt.setString( 9, suffixname );
                pstmt.setInt( 10, 0 );
                pstmt.executeUpdate();
                pstmt.close();

                // Insert or update the Organization record for operator
                // locate the existing organization ID based on the org ID

                query = "SELECT DISTINCT Organization.id "
                   + "FROM Organization "
                   +  "WHERE Organization.id = " + operator.getOrgID();

                associationCheck = dataConnection.createStatement().executeQuery(query);

                String org_name = operator.getOrg();

                long org_id;

                // An organization found by id is renamed, but the update also requires the row's
                // cogId to be this group's id. Otherwise a new row is inserted with fixed type and
                // category literals.
                if(associationCheck.next()) {
                    // update existing Organization by org ID
                    org_id = associationCheck.getLong(1);
					pstmt = dataConnection.prepareStatement( "UPDATE Organization SET name = ?" +
															 "WHERE (id = ?) AND (cogId = ?)" );
					pstmt.setString( 1, org_name );
					pstmt.setLong( 2, org_id );
					pstmt.setLong( 3, operator_cog_id );
					pstmt.executeUpdate();
					pstmt.close();
                }
                else {
                    // insert new Organization
                    org_id = operator.getOrgID();
					pstmt = dataConnection.prepareStatement( "INSERT INTO Organization (id, cogId, orgTypeId, orgTypeCogSourceId, " +
														"orgCategoryId, orgCatCogSourceId, name, description) " +
														"VALUES (?,?,?,?,?,?,?,?)" );
					pstmt.setLong( 1, org_id );
					pstmt.setLong( 2, operator_cog_id );
					pstmt.setInt( 3, 3 );
					pstmt.setInt( 4, 0 );
					pstmt.setInt( 5, 2 );
					pstmt.setInt( 6, 0 );
					pstmt.setString( 7, org_name );
					pstmt.setString( 8, org_name );
					pstmt.executeUpdate();
					pstmt.close();
                }

                // Insert the Position record for orgID, personId and title
                long position_id = operator.getPositionID();
                String position_title = operator.getTitle();
				pstmt = dataConnection.prepareStatement( "INSERT INTO Position (id, cogId, orgId, orgCogId, personId, personCogId, title) " +
														"VALUES (?,?,?,?,?,?,?)" );
				pstmt.setLong( 1, position_id );
				pstmt.setLong( 2, operator_cog_id );
				pstmt.setLong( 3, org_id );
				pstmt.setLong( 4, operator_cog_id );
				pstmt.setLong( 5, person_id );
				pstmt.setLong( 6, operator_cog_id );
				pstmt.setString( 7, position_title );
				pstmt.executeUpdate();
				pstmt.close();

                // The contact id comes from the operator, and the contact is linked to the person
                // and position just inserted.
                long contactId = operator.getContactID();

                query = "INSERT INTO Contact ("
                      +         "id, " // 1
                      +         "cogId, " // 2
                      +         "personId, " // 3
                      +         "personCogId, " // 4
                      +         "positionId, " // 5
                      +         "positionCogId, " // 6
                      +         "contactUsageId, " // 7
                      +         "contactUsageCogSourceId, " // 8
                      +         "contactRoleId, " // 9
                      +         "contactRoleCogSourceId, " // 10
                      +         "isCogContact" // 11
                      +       ") VALUES ("
                      + contactId + ", "
                      + operator_cog_id + ", "
                      + person_id + ", "
                      + operator_cog_id + ", "
                      + position_id + ", "
                      + operator_cog_id + ", "
                      + "2, "
                      + "0, "
                      + "3, "
                      + "0, "
                      + "1"
                      + ")";

                associationCheck = dataConnection.createStatement().executeQuery(query);


                // Insert the contact information for the Person
                count = operator.getNumContactInfo();
                // Every entry gets a new id from Utilities.genUniqueID and is tied to the contact
                // id above. An operator with no contact info gets no entries.
                for ( int i = 0; i < count; i++ ) {
                   ContactInfo contactInfo = operator.getContactInfo(i);
                   long contactTypeID = contactInfo.getTypeID();
                   String contactType = contactInfo.getType();
                   String contactValue = contactInfo.getValue();
                   long contact_entry_id = Utilities.genUniqueID();
                   String insert_contact_info = "INSERT INTO ContactEntry ("
                         + "id, "
                         + "cogId, "
                         + "contactId, "
                         + "contactCogId, "
                         + "contactTypeId, "
                         + "contactTypeCogSourceId, "
                         + "contactUsageId, "
                         + "contactUsageCogSourceId, "
                         + "value"
                         + ") VALUES (?,?,?,?,?,?,?,?,?)";
					pstmt = dataConnection.prepareStatement( insert_contact_info );
					pstmt.setLong( 1, contact_entry_id );
					pstmt.setLong( 2, operator_cog_id );
					pstmt.setLong( 3, contactId );
					pstmt.setLong( 4, operator_cog_id );
					pstmt.setLong( 5, contactTypeID );
					pstmt.setInt( 6, 0 );
					pstmt.setInt( 7, 2 );
					pstmt.setInt( 8, 0 );
					pstmt.setString( 9, contactValue );
					pstmt.executeUpdate();
					pstmt.close();
                }

                // Insert or update the Address pointed to by the operator's
                // ContactAddress linkage
                query = "SELECT DISTINCT Address.id "
                   + "FROM Address "
                   +  "WHERE Address.id = " + operator.getAddress().getAddressID()
                   + " AND " + "Address.cogId = " + operator.getCOGID();
                associationCheck = dataConnection.createStatement().executeQuery( query );

                Address  remote_address = operator.getAddress();
                String line1 = remote_address.getStreetAddress1();
                String line2 = remote_address.getStreetAddress2();
                String city = remote_address.getCity();
                String state = remote_address.getState();
                String zip = remote_address.getZipCode();
                long address_id;

                if( associationCheck.next() ) {
                    address_id = associationCheck.getLong( 1 );
					pstmt = dataConnection.prepareStatement( "UPDATE Address SET addressLine1 = ?, " +
															"addressLine2 = ?, city = ?, stateCode = ?, zip = ?" +
															"WHERE (id = ?)" );
					pstmt.setString( 1, line1 );
					pstmt.setString( 2, line2 );
					pstmt.setString( 3, city );
					pstmt.setString( 4, state );
					pstmt.setString( 5, zip );
					pstmt.setLong( 6, address_id );
					pstmt.executeUpdate();
					pstmt.close();
                }
                else {
                    address_id = operator.getAddress().getAddressID();
					pstmt = dataConnection.prepareStatement( "INSERT INTO Address (id, cogId, stateCode, addressLine1, addressLine2, city, zip, " +
                        					"isLocatable, latitudeCoordinate, longitudeCoordinate) VALUES (?,?,?,?,?,?,?,?,?,?)" );
					pstmt.setLong( 1, address_id );
					pstmt.setLong( 2, operator_cog_id );
					pstmt.setString( 3, state );
					pstmt.setString( 4, line1 );
					pstmt.setString( 5, line2 );
					pstmt.setString( 6, city );
					pstmt.setString( 7, zip );
					pstmt.setInt( 8, 0 );
					pstmt.setInt( 9, 0 );
					pstmt.setInt( 10, 0 );
					pstmt.execute();
					pstmt.close();
                }
                // The ContactAddress link is inserted whether the address was updated or newly
                // inserted, so an address that is already linked to this contact raises a
                // duplicate key here.
                query = "INSERT INTO ContactAddress (contactId, addressId, cogId) " +
                    "VALUES (" + contactId + ", " + address_id + ", " +
                    operator_cog_id + ")";
                associationCheck = dataConnection.createStatement().executeQuery( query );

                // Insert username and other fields in the Operator
                // table
                String operator_username = operator.getLoginID();
				// The Operator row goes in near the end, after its person exists, and personCogId
				// is set to the operator's group id.
				pstmt = dataConnection.prepareStatement( "INSERT INTO Operator (id, personId, personCogId, userName ) VALUES (?,?,?,?)" );
				pstmt.setLong( 1, operator_id );
				pstmt.setLong( 2, person_id );
				pstmt.setLong( 3, operator_cog_id );
				pstmt.setString( 4, operator_username );
				pstmt.executeUpdate();
				pstmt.close();
                // Insert the plain text copy of the password stored in the
                // COP Temp table.
                String operator_password = operator.getPassword();
				// Stores the operator's password under tempId equal to the operator id.
				// getOperatorProfile joins this row back in, so an operator without one cannot be
				// loaded.
				pstmt = dataConnection.prepareStatement( "INSERT INTO Temp ( tempId, temp2 ) VALUES (?,?) " );
				pstmt.setLong( 1, operator_id );
				pstmt.setString( 2, operator_password );
				pstmt.executeUpdate();
				pstmt.close();

                int cog_operator_is_poc = 0;
                if (operator.isCOGPOC())
                    cog_operator_is_poc = 1;
                int cog_operator_is_activated = 0;
                if (operator.isActivated())
                    cog_operator_is_activated = 1;
                // Stores the membership in the group with the two flags turned into 1 or 0.
                query = "INSERT INTO OperatorCOG (operatorId, cogId, isCogContact, isActivated) VALUES ("
                          + operator_id + ", " + operator_cog_id + ", " + cog_operator_is_poc + ", "
                          + cog_operator_is_activated + ")";
                associationCheck = dataConnection.createStatement().executeQuery( query );

                // Insert OperatorAppGroupRole for all application groups
                appGroupQuery = dataConnection.createStatement().executeQuery( "SELECT DISTINCT id FROM AppGroup" );
                while( appGroupQuery.next() ) {
                   int appgroup_id = appGroupQuery.getInt( "id" );
                   int operator_role_id = operator.getPermission( appgroup_id );
                   if( operator_role_id == -1 )
                       operator_role_id = 0;
                   int view_sensitive_data = 0;
                   if( operator.hasSensitiveDataAccess( appgroup_id ) )
                       view_sensitive_data = 1;

                   // Insert role record for application group

                   query = "INSERT INTO OperatorAppGroupRole ("
                       + "operatorId, cogId, roleId, appGroupId, viewSensitiveData"
                       + ") VALUES ("
                       + operator_id + ", " + operator_cog_id + ", "
                       + operator_role_id + ", " + appgroup_id + ", "
                       + view_sensitive_data + ")";
                   associationCheck = dataConnection.createStatement().executeQuery( query );
                } // end while

                // All rows written after the reopen become visible at once. A failure before this
                // point rethrows without a commit.
                dataConnection.commit();
				
            } // end try-catch
            catch( SQLException ex ) {
               success = false;
               logWarning( "insertCMISOperator() Operator ID = " + operator_id + " " +
                                             "query execution failed. Exception = " + ex );
               throw ex;
            } // end catch

           if( success == false ) {
               try {
                   dataConnection.rollback();
               }
               catch( SQLException ex ) {
                   logWarning( "insertCMISOperator() Operator ID = " + operator_id + " " +
                                             "rollback failed. Exception = " + ex );
               }
            }

        } // end if isConnectionValid()

      // Closes dataConnection and clears the field. On the rethrow path this line is not reached.
      closeConnection();

    }

    /**
     * Brings a stored group profile up to date: the group row, its organization, the
     * CogOrganization link, its address and the OrganizationAddress link. Where an update changes
     * no rows, it inserts instead. At the end it commits and closes dataConnection, so callers
     * must reopen the connection before writing more.
     */
    public void updateCOGProfile( COGProfile profile ) throws SQLException {
        PreparedStatement pstmt = null;
        Statement stmt = null;
        String name, description, line1, line2, city, state, zip;
        // The group id is the key for the group row, the organization update and the address
        // insert.
        long COGId = profile.getID();

        try {
            /*
             * Ask the DatabaseManager for a connection as opposed to using the
             * DriverManager.
             */
            openConnection();

            long typeid = profile.getTypeID();
            name = profile.getName();
            description = profile.getDescription();

			pstmt = dataConnection.prepareStatement ( "UPDATE CmisOperationsGroup SET cogCategoryId = ?, " +
			" name = ?, description = ? WHERE (id = ?)" );
			pstmt.setLong( 1, typeid );
			pstmt.setString( 2, name );
			pstmt.setString( 3, description );
			pstmt.setLong( 4, COGId );
			// The affected row count is not checked here. Both callers reach this method only
			// after finding the group row.
			pstmt.executeUpdate();

			Organization org = profile.getOrganization();
			pstmt = dataConnection.prepareStatement( "UPDATE Organization SET name = ? WHERE (id = ?) AND (cogId = ?)" );
			pstmt.setString( 1, org.getName() );
			pstmt.setLong( 2, org.getId() );
			pstmt.setLong( 3, COGId );
			// Zero rows means no organization with this id under this group, so a minimal row with
			// only id, cogId and name is inserted. That insert uses the organization's own cogId,
			// while the update matched on the group id.
			int result = pstmt.executeUpdate();
			if ( result == 0 ) {
				logWarning( "updateCOGProfile() COG ID = " + COGId + " " +
                    "Organization does not exist in local database yet." );
				pstmt = dataConnection.prepareStatement( "INSERT INTO Organization ( id, cogId, name ) VALUES ( ?, ?, ? )" );
			    pstmt.setLong( 1, org.getId() );
			    pstmt.setLong( 2, org.getCogId() );
			    pstmt.setString( 3, org.getName() );
				pstmt.executeUpdate();
			}

            // A separate try, so an existing CogOrganization link does not stop the profile
            // update. Every SQLException from this insert is caught, and a message is printed only
            // for the cogorg_pk violation.
            try {
				pstmt = dataConnection.prepareStatement( "INSERT INTO CogOrganization ( cogId, orgId, orgCogId ) VALUES ( ?, ?, ? )" );
				pstmt.setLong( 1, COGId );
				pstmt.setLong( 2, org.getId() );
				pstmt.setLong( 3, org.getCogId() );
				pstmt.executeUpdate();

            } catch ( SQLException e ) {
				if ( e.toString().indexOf( "Immediate primary Key constraint violation (cogorg_pk)" ) != -1 )
					System.out.println( "CogOrganization record already exists... skipping. ");
            }

			long addressId = profile.getAddress().getAddressID();
			Address add = profile.getAddress();
			line1 = add.getStreetAddress1();
			line2 = add.getStreetAddress2();
			city = add.getCity();
			state = add.getState();
			zip = add.getZipCode();

			pstmt = dataConnection.prepareStatement( "UPDATE Address SET addressLine1 = ?, " +
				"addressLine2 = ?, city = ?, " + " stateCode = ?, " +
				" zip = ? WHERE (id = ?)" );
			pstmt.setString( 1, line1 );
			pstmt.setString( 2, line2 );
			pstmt.setString( 3, city );
			pstmt.setString( 4, state );
			pstmt.setString( 5, zip );
			pstmt.setLong( 6, addressId );

			// Zero rows updated means the address id is not stored yet, so it is inserted under
			// this group's id.
			result = pstmt.executeUpdate();
			if ( result == 0 ) {
				logWarning( "updateCOGProfile() COG ID = " + COGId + " " +
                    "Address does not exist in local database yet." );
				long locaddressId = profile.getAddress().getAddressID();
				pstmt = dataConnection.prepareStatement( "INSERT Address ( id, cogId, addressLine1, addressLine2, city, " +
					" stateCode,  zip ) VALUES ( ?, ?, ?, ?, ?, ?, ? )" );
                pstmt.setLong( 1, locaddressId );
                pstmt.setLong( 2, COGId );
                pstmt.setString( 3, line1 );
                pstmt.setString( 4, line2 );
                pstmt.setString( 5, city );
                pstmt.setString( 6, state );
                pstmt.setString( 7, zip );
                pstmt.executeUpdate();
            }

            try {
				// The same kind of try as the CogOrganization link: all SQLExceptions are caught,
				// and a message is printed only for the orgaddr_pk violation.
				pstmt = dataConnection.prepareStatement( "INSERT INTO OrganizationAddress ( orgId, cogId, addressId ) VALUES ( ?, ?, ? )" );
				pstmt.setLong( 1, org.getId() );
				pstmt.setLong( 2, COGId );
				pstmt.setLong( 3, profile.getAddress().getAddressID() );
				pstmt.executeUpdate();

            } catch ( SQLException e ) {
				if ( e.toString().indexOf( "Immediate primary Key constraint violation (orgaddr_pk)" ) != -1 )
					System.out.println( "OrganizationAddress record already exists... skipping. ");
            }
			// Commits the profile on its own and closes the connection. This is why
			// updateCMISOperator and insertCMISOperator call openConnection again afterwards.
			dataConnection.commit();
            dataConnection.close();
        }

		catch ( SQLException e ) {
            // Rolls back the uncommitted profile writes on dataConnection before logging and
            // rethrowing.
            dataConnection.rollback();
            logWarning( "updateCOGProfile() COG ID = " + COGId + " " +
                                          "query execution failed. Exception = " + e );
            throw ( e );
        }
		finally {
            if ( pstmt != null ) pstmt.close();
            if ( stmt != null ) stmt.close();
        }
    } // end updateCOGProfile(...)

	/**
	 * Stores a new group profile: the group row, its organization, the CogOrganization link, its
	 * address and the OrganizationAddress link. The group, organization and address inserts are
	 * not guarded, so a duplicate key in any of them rolls back and rethrows. The two link inserts
	 * skip duplicates. It commits and closes dataConnection at the end.
	 */
	public void insertCOGProfile( COGProfile profile ) throws SQLException {
        long COGId = profile.getID();
        String usage;

        PreparedStatement pstmt = null;
        Statement stmt = null;
        String name, description, line1, line2, city, state, zip;

        try {
            /*
             * Ask the DatabaseManager for a connection as opposed to using the
             * DriverManager.
             */
            openConnection();

            usage = "INSERT INTO CmisOperationsGroup ( " ;
            String tmp = "";
            long typeid = profile.getTypeID();
            name = profile.getName();
            description = profile.getDescription();

			// Builds the column list onto the prefix in usage, giving four placeholders for id,
			// category, name and description.
			tmp = usage + "id, " + "cogCategoryId, " + " name, " + "description ) VALUES ( ?, ?, ?, ? )";
			pstmt = dataConnection.prepareStatement ( tmp );
			pstmt.setLong( 1, COGId );
			pstmt.setLong( 2, typeid );
			pstmt.setString( 3, name );
			pstmt.setString( 4, description );
			pstmt.executeUpdate();

			Organization org = profile.getOrganization();
			// Stores the organization under its own cogId, which may differ from the group id.
			tmp = "INSERT INTO Organization ( id, cogId, name )" +
				"VALUES ( ?, ?, ? )";
			pstmt = dataConnection.prepareStatement( tmp );
			    pstmt.setLong( 1, org.getId() );
			    pstmt.setLong( 2, org.getCogId() );
			    pstmt.setString( 3, org.getName() );
				pstmt.executeUpdate();

            // Every SQLException from the link insert is caught, and a message is printed only for
            // the cogorg_pk violation.
            try {
				tmp = "INSERT INTO CogOrganization ( cogId, orgId, orgCogId ) " +
					"VALUES ( ?, ?, ? )";
				pstmt = dataConnection.prepareStatement( tmp );
				pstmt.setLong( 1, COGId );
				pstmt.setLong( 2, org.getId() );
				pstmt.setLong( 3, org.getCogId() );
				pstmt.executeUpdate();

            } catch ( SQLException e ) {
				if ( e.toString().indexOf( "Immediate primary Key constraint violation (cogorg_pk)" ) != -1 )
					System.out.println( "CogOrganization record already exists... skipping. ");
            }

			long addressId = profile.getAddress().getAddressID();
			Address add = profile.getAddress();
			line1 = add.getStreetAddress1();
			line2 = add.getStreetAddress2();
			city = add.getCity();
			state = add.getState();
			zip = add.getZipCode();

			tmp = "INSERT Address ( id, cogId, addressLine1, addressLine2, city, " +
                            " stateCode,  zip ) VALUES ( ?, ?, ?, ?, ?, ?, ? )";

			pstmt = dataConnection.prepareStatement( tmp );
			// The address is stored under the group id, which is the cogId that getCOGProfile
			// passes to getAddress later.
			pstmt.setLong( 1, addressId );
			pstmt.setLong( 2, COGId );
			pstmt.setString( 3, line1 );
			pstmt.setString( 4, line2 );
			pstmt.setString( 5, city );
			pstmt.setString( 6, state );
			pstmt.setString( 7, zip );
			pstmt.executeUpdate();

            try {
				tmp = "INSERT INTO OrganizationAddress ( orgId, cogId, addressId ) " +
					"VALUES ( ?, ?, ? )";

				pstmt = dataConnection.prepareStatement( tmp );
				pstmt.setLong( 1, org.getId() );
				// Here the link uses the organization's cogId, while updateCOGProfile writes the
				// group id into the same column.
				pstmt.setLong( 2, org.getCogId() );
				pstmt.setLong( 3, profile.getAddress().getAddressID() );
				pstmt.executeUpdate();

            } catch ( SQLException e ) {
				if ( e.toString().indexOf( "Immediate primary Key constraint violation (orgaddr_pk)" ) != -1 )
					System.out.println( "OrganizationAddress record already exists... skipping. ");
            }
			// Commits and closes just as updateCOGProfile does, so callers must reopen before
			// writing more.
			dataConnection.commit();
            dataConnection.close();

         }

		catch ( SQLException e ) {
            dataConnection.rollback();
            // The warning text is the same as in updateCOGProfile, so log lines from the two
            // methods look alike.
            logWarning( "updateCOGProfile() COG ID = " + COGId + " " +
                                          "query execution failed. Exception = " + e );
            throw ( e );

        }
		finally {
            if ( pstmt != null ) pstmt.close();
            if ( stmt != null ) stmt.close();
        }
    }

     /**
      * Rebuilds a group profile from the group row, its linked organization and that
      * organization's address link. Only the first joined row is used. Returns null when nothing
      * matches or when the query fails.
      */
     public COGProfile getCOGProfile( long cogID ) {
        COGProfile profile = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query, name, description;

    	// Cleared so that getAddress, called below, leaves dbConnection open. It is set back to
    	// true before the finally block closes the connection.
    	mbCloseConnection = false;
        try {
    		dbConnection = getConnection();
           // The join needs a CogOrganization link and an OrganizationAddress row whose cogId
           // equals the organization's cogId. A group missing either returns no row.
           query = "SELECT CmisOperationsGroup.cogCategoryId, " +
              "Organization.id, Organization.name, CmisOperationsGroup.name, " +
              "CmisOperationsGroup.description, " +
              "OrganizationAddress.addressId " +
              "FROM CmisOperationsGroup, Organization, COGOrganization, OrganizationAddress "
              + "WHERE CmisOperationsGroup.id = " + cogID + " AND "
              + "COGOrganization.cogId = " + cogID + " AND "
              + "COGOrganization.orgId = Organization.id AND "
              + "OrganizationAddress.orgId = Organization.id AND "
              + "OrganizationAddress.cogId = Organization.cogId";

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );
            System.out.println ( "LocalDataAccessor.getCOGProfile()" +
                                 "\n\tQuery executed: " + query );

            if( rs.next() ) {
                long categoryID = rs.getLong( 1 );
                long orgID = rs.getLong( 2 );
                String orgname = rs.getString( 3 );
                name = rs.getString( 4 );
                description = rs.getString( 5 );
                long addr_id = rs.getLong( 6 );
                // The organization name from column 3 and the group name from column 4 both go
                // into the constructor.
                profile = new COGProfile( cogID, categoryID, orgname, name );

                profile.setDescription( description );
                // Set organization for the company/COP
                profile.setOrganization( new Organization( orgID, cogID, orgname ) );
                // getAddress reads by address id and this group id, so it returns null when the
                // address row was stored under a different cogId.
                profile.setAddress( getAddress( addr_id, cogID ) );

            } // end if
			 // Set on the success path and on both failure paths, so the connection is closed at
			 // the end of every call.
			 mbCloseConnection = true;
        } // end try-catch
        catch ( SQLException e ) {
            logWarning( "getCOGProfile(" + cogID + ") " +
                                          "query execution failed. Exception = " + e );
			mbCloseConnection = true;
        }
        catch( Exception e ) {
            logWarning( "getCOGProfile(" + cogID + ") " +
                                          "query execution failed. Exception = " + e );
    		mbCloseConnection = true;
    	}
    	finally {
            if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
    		if ( mbCloseConnection )
        		DatabaseManager.closeConnection( dbConnection );
    	}

        return profile;
     }

    /**
     * Retrieves the CMISOperator for the given ID.
     *
     * @param operatorID       The unique ID of the CMISOperator record.
     * @param cogID            The unique ID of the cog record.
     * @return                 CMISOperator that matches the given ID.
     */
    private CMISOperator getOperatorProfile( long operatorID, long cogID ) throws Exception {
        String query;

        CMISOperator operator = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // Reuses the open dbConnection when called from getCMISOperator, so all loaders share
            // it.
            dbConnection = getConnection();

            query = "SELECT Operator.userName, Person.id, Person.preFixName, "
                + "Person.firstName, Person.middleName, Person.lastName, Person.suffixName, "
                + "Organization.id, Organization.name, Position.id, Position.title, OperatorCog.isCogContact, "
                + "OperatorCog.isActivated, Contact.id, Temp.temp2 "
                + "FROM Operator, Person, Organization, Position, OperatorCog, "
                +        "CmisOperationsGroup, CogOrganization, Contact, Temp "
                + "WHERE Operator.id = " + operatorID + " AND "
                + "Operator.personCogId = " + cogID + " AND "
                + "Operator.personId = Person.id AND "
                + "Operator.personCogId = Person.cogId AND "
                + "Operator.personCogId = CmisOperationsGroup.id AND "
                + "CogOrganization.cogId = CmisOperationsGroup.id AND "
                + "CogOrganization.orgCogId = CmisOperationsGroup.id AND "
                + "Organization.id = CogOrganization.orgId AND "
                + "Organization.cogId = CogOrganization.orgCogId AND "
                + "Contact.personId = Person.id AND "
                + "Contact.personCogId = Person.cogId AND "
                + "Position.id = Contact.positionId AND "
                + "Position.cogId = Contact.positionCogId AND "
                + "OperatorCog.operatorId = Operator.id AND "
                + "OperatorCog.cogId = Operator.personCogId AND "
                + "Temp.tempId = Operator.id";

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );

            // Only the first row is read. If a person has several contacts or positions, one is
            // picked by the row order the database returns.
            if( rs.next() ) {
                // First, create a Person object based on information in the result
                // set.
                String username = rs.getString( 1 );
                long personID = rs.getLong( 2 );
                String prefix = rs.getString( 3 );
                String firstname = rs.getString( 4 );
                String middlename = rs.getString( 5 );
                String lastname = rs.getString( 6 );
                String suffixname = rs.getString( 7 );
                long orgID = rs.getLong( 8 );
                String orgname = rs.getString( 9 );
                long positionID = rs.getLong( 10 );
                String title = rs.getString( 11 );
                // The flags are stored as integers, and only the value 1 counts as true. A stored
                // 2 reads as false.
                boolean isPOC = rs.getInt( 12 ) == 1;
                boolean isActivated = rs.getInt( 13 ) == 1;
                long contactID = rs.getLong( 14 );
                String password = rs.getString( 15 );

                Person person = new Person( prefix, firstname, middlename, lastname, suffixname );
                person.setPersonID( personID );

                // The password comes from Temp.temp2, which the writers fill with
                // operator.getPassword().
                operator = new CMISOperator( operatorID, cogID, username, password, person, isPOC, isActivated );
                operator.setOrgID( orgID );
                operator.setOrg( orgname );
                operator.setPositionID( positionID );
                operator.setTitle( title );
                operator.setContactID( contactID );
           }
        } // end try

        catch( SQLException e ) {

           logWarning( "getOperatorProfile(" + operatorID + ", " + cogID + ") " +
                                          "query execution failed. Exception = " + e );

        }
        finally {
           if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}

            // Closes only when mbCloseConnection is true. Inside the first getCMISOperator it is
            // false, so the connection stays open for the next loader.
            if ( mbCloseConnection )
               DatabaseManager.closeConnection( dbConnection );
        }
        return operator;

    } // end getOperatorProfile()

    /**
     * Get the address linked to the operator's contact within the given COG.
     *
     * @param operatorID       The unique ID of the CMISOperator record.
     * @param cogID            The unique ID of the cog record.
     * @return the operator's address, or null if none was found
     */
    private Address getOperatorAddress( long operatorID, long cogID ) throws Exception {
        String query;

        Statement stmt = null;
        ResultSet rs = null;
        Address address = null;

        query = "SELECT Address.id, addressLine1, addressLine2, city, "
              + "stateCode, zip, country FROM Operator, Person, Contact, ContactAddress, Address "
              + "WHERE (Operator.id = " + operatorID + " ) AND "
              + "(Operator.personId = Person.id) AND "
              + "(Person.id = Contact.personId) AND "
              + "(Contact.id = ContactAddress.contactId) AND "
              + "(ContactAddress.cogId = Address.cogID ) AND "
              + "(ContactAddress.cogId = " + cogID + " ) AND "
              + "(ContactAddress.addressId = Address.id) ";

        try {
            dbConnection = getConnection();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );

            if( rs.next() ) {
                long address_id = rs.getLong( 1 );
                String line1 = rs.getString( "addressLine1" );
                String line2 = rs.getString( "addressLine2" );
                String city = rs.getString( "city" );
                String state = rs.getString( "stateCode" );
                String zip = rs.getString( "zip" );
                // The country column is wrapped in a CountryRecord. The writers in this class
                // never fill that column.
                CountryRecord country = new CountryRecord( rs.getString( "country" ) );
                address = new Address( line1, line2, city, state, zip, country);

                address.setAddressID( address_id );
            }

        } // end try

        catch( SQLException e ) {
            logWarning( "getOperatorAddress(" + operatorID + ", " + cogID + ") " +
                                          "query execution failed. Exception = " + e );
        }
        finally {
           if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
            if ( mbCloseConnection )
               DatabaseManager.closeConnection( dbConnection );
        }
        return address;

    }

    /**
     * Collects every distinct (type id, type label, value) entry for the operator's contacts.
     * Duplicate entries with the same values collapse into one.
     */
    private ArrayList getContactInfo( long operatorID ) throws Exception {
        String query;

        Statement stmt = null;
        ResultSet rs = null;
        ArrayList contactInfo = null;

        try {
        	dbConnection = getConnection();

            query = "SELECT DISTINCT ContactType.id, ContactType.screenLabel, "
                  + "ContactEntry.value FROM ContactType, ContactEntry, Operator, "
                  + "Person, Contact WHERE (Operator.id = " + operatorID + ") AND "
                  + "(Operator.personId = Person.id) AND "
                  + "(Person.id = Contact.personId) AND "
                  + "(Contact.id = ContactEntry.contactId) AND "
                  + "(ContactEntry.contactTypeId = ContactType.id)";

            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );
            // The list is created only after the query runs, so a failed query returns null, while
            // a query with no rows returns an empty list.
            contactInfo = new ArrayList();

            while( rs.next() ) {
                long typeID = rs.getLong( 1 );
                String type = rs.getString( 2 );
                String value = rs.getString( 3 );
                contactInfo.add( new ContactInfo( typeID, type, value ) );
            } // end while

        } // end try

        catch( SQLException e ) {
            logWarning( "getContactInfo(" + operatorID + ") " +
                                          "query execution failed. Exception = " + e );
        }
        finally {
            if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
           if ( mbCloseConnection )
               DatabaseManager.closeConnection( dbConnection );
        }
        return contactInfo;
    } // end getContactInfo()

    /**
     * Get the permissions for the operator. The permissions define which
     * application groups and roles the operator is a member of. The
     * application group id, role id and sensitive data access fields are set.
     *
     * @param operator
     * @throws Exception
     */
    private void getPermissions( CMISOperator operator ) throws Exception {
        String query;

        Statement stmt = null;
        ResultSet rs = null;
        ArrayList permissionArray = new ArrayList();
        AppGroupRolePermissions AppGRpermission;
        long operatorID = operator.getOperatorID();

        try {
            dbConnection = getConnection();

            query = "SELECT DISTINCT appGroupId, roleId, viewSensitiveData "
              + "FROM OperatorAppGroupRole "
              + "WHERE (operatorId = " + operatorID + ")";
            // Prints the full query text to standard output on every call.
            System.out.println( query );
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );

            logger.fine( "Retriving permissions from database." );

            while( rs.next() ) {
               AppGRpermission = new AppGroupRolePermissions();
               AppGRpermission.setAppGroupId(rs.getInt("appGroupId"));
               AppGRpermission.setRoleId(rs.getInt("roleId"));
               // The sensitive data flag is passed on as the stored integer, not turned into a
               // boolean.
               AppGRpermission.setSensitiveDataAccess(rs.getInt("viewSensitiveData"));
               permissionArray.add( AppGRpermission );

               logger.fine( "     LocalDataAccessor permission:  " + AppGRpermission.getAppGroupId() +
                            " = " + AppGRpermission.getRoleId() );


            } // end while
            // Reached only when the query succeeds. On a SQL failure the operator keeps its
            // earlier permission data.
            operator.setPermissionData( permissionArray);
        } // end try-catch

        catch( SQLException e ) {
            logWarning( "getPermissions(" + operatorID + ") " +
                                          "query execution failed. Exception = " + e );
        }
        finally {
            if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
           if ( mbCloseConnection )
               DatabaseManager.closeConnection( dbConnection );
        }
    } // end getPermissions()

    /**
     * Reads one address by id and group id. The returned Address carries the id that was passed
     * in. Returns null when no row matches or the query fails.
     */
    private Address getAddress( long addressID, long cogID ) throws Exception {
        String query;

        Statement stmt = null;
        ResultSet rs = null;
        Address address = null;

        query = "SELECT addressLine1, addressLine2, city, stateCode, zip, country " +
                "FROM Address " +
                "WHERE Address.id = " + addressID + " AND " +
                "Address.cogId = " + cogID;

        try {
        	dbConnection = getConnection();
            stmt = dbConnection.createStatement();
            rs = stmt.executeQuery( query );

            if ( rs.next() ) {
                String line1 = rs.getString( "addressLine1" );
                String line2 = rs.getString( "addressLine2" );
                String city = rs.getString( "city" );
                String state = rs.getString( "stateCode" );
                String zip = rs.getString( "zip" );
                CountryRecord country = new CountryRecord( rs.getString( "country" ) );
                address = new Address( line1, line2, city, state, zip, country);

                address.setAddressID( addressID );
            }

        } // end try

        catch( SQLException e ) {
            logWarning( "getAddress(" + addressID + ", " + cogID + ") " +
                                          "query execution failed. Exception = " + e );
        }
        finally {
            if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
            if ( mbCloseConnection )
               DatabaseManager.closeConnection( dbConnection );
        }
        return address;

    } // end getAddress()

    /**
     * Returns dbConnection. An open one is reused when it passes validateConnection. A closed or
     * null one is replaced by a new connection from DatabaseManager, switched to manual commit.
     * Failures to connect are logged at SEVERE and rethrown as a plain Exception.
     */
    public Connection getConnection() throws Exception {
        // A connection that fails the test query is replaced here without the setAutoCommit(false)
        // call that the else branch makes.
        if( dbConnection != null && !dbConnection.isClosed() ) {
            // Replace an open connection that fails the test query
            if( !validateConnection( dbConnection ) )
                dbConnection = DatabaseManager.getConnection();
        }
        else {
            if( dbConnection == null )
                logger.log( Level.FINER, "Testing connection... " +
                                         "Connection is NULL!" );
            else if( dbConnection.isClosed() )
                logger.log( Level.FINER, "Testing connection... " +
                                         "Connection is CLOSED! " );
            try {
                dbConnection = DatabaseManager.getConnection();
                // New connections are switched to manual commit.
                dbConnection.setAutoCommit( false );
            }
            catch( SQLException sqlEx ) {
                String errorMessage = "Unable to obtain database connection in " +
                    getClass().getName() + ": " +
                    sqlEx.toString();
                logger.log( Level.SEVERE, errorMessage );
                // The SQLException is rethrown as a plain Exception that carries only its text, so
                // callers catching SQLException do not see it.
                throw new Exception( errorMessage );
            }
            catch( Exception e ) {
                String errorMessage = "Unable to obtain database connection in " +
                    getClass().getName() + ": " + e.toString();
                logger.log( Level.SEVERE, errorMessage );
               throw new Exception( errorMessage );
            }
    	}
    	return( dbConnection );
    }

    /**
     * Every warning goes to the inherited logger with LOG_PREFIX in front.
     */
    private void logWarning( String message ) {
        logger.warning( LOG_PREFIX + message );
    }

    /**
     * Runs a cheap query and treats any numeric first column above -1 as a live connection. For
     * example, a count of 0 from IncidentCategory passes because 0 > -1, and "SELECT 1" passes
     * with 1. An empty result makes getLong throw, which counts as invalid.
     */
    public boolean validateConnection( Connection connection ) {
        Statement stmt = null;
        ResultSet rs = null;
        String query;
        boolean isValid = false;

        try {
            if ( mbIsLocal ) {
                query = "SELECT count(*) from IncidentCategory";
            }
            else {
                query = "SELECT 1 from dual";
            }
            stmt = connection.createStatement();
            rs = stmt.executeQuery( query );
            rs.next();
            // COUNT(*) is never negative and the dual select returns 1, so any row the query
            // returns passes this test.
            if( rs.getLong( 1 ) > -1 )
                isValid = true;
        }

        catch( SQLException sqlEx ) {
            // A failed test query is logged only at FINER, because getConnection then just
            // replaces the connection.
            isValid = false;
            logger.log( Level.FINER, "validateConnection() query execution failed.  " +
                                     "A new connection will be obtained." );
        }
        catch( Exception e ) {
            isValid = false;
            String errorMessage = "Unable to obtain database connection in " +
                getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
        }
        finally {
           if ( rs != null )
               try { rs.close(); } catch ( SQLException e ) {}
            if ( stmt != null )
               try { stmt.close(); } catch ( SQLException e ) {}
        }
        return( isValid );
    }

     /**
      * Closes the inherited dataConnection through DatabaseManager and clears the field, so a
      * closed connection is not reused by the next write method.
      */
     protected void closeConnection() {
        DatabaseManager.closeConnection( dataConnection );
        dataConnection = null;
     }

} // end LocalDataAccessor()
