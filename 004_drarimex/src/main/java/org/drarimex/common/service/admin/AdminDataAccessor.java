package org.drarimex.common.service.admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.common.POC;
import org.drarimex.client.service.common.Person;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISDataAccessor;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

/**
 * This DataAccessor object is used by the Server side to retrieve information
 * from a database. It works by issuing JDBC calls to the database.
 */
public class AdminDataAccessor extends CMISDataAccessor {
    /**
     * A flag indicating whether or not to also display debug messages.
     */
    private final static boolean DEBUG = false;
    private int connRefCount = 0;
    private boolean lastConnectionAttemptOK = true;
    private final String LOG_PREFIX = "AdminDataAccessor: ";

    /**
     * Obtain the COG types.
     *
     * <p/>
     * If an error occurs, a warning will be logged and an empty TreeMap
     * object returned.
     *
     * @return A TreeMap object mapping COG type ID (Long object) to their
     * descriptive strings.  If an error occurs, the returned TreeMap should be
     * empty.  If no COG types are defined, the returned TreeMap will be empty.
     */
    public TreeMap getAllCOGTypes() {
        TreeMap m = new TreeMap();
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        String query;
        long cogTypeID;
        String cogTypeString;

        openConnection();
        if (isConnectionValid()) {
            try {
                conn = dataConnection;

                query = "SELECT DISTINCT id, name FROM CMISOperationsGroupCategory";
                stmt = dataConnection.createStatement();
                stmt.executeQuery(query);	// the result set is returned and ignored
                rs = stmt.getResultSet();
                while (rs.next()) {
                    cogTypeID = rs.getLong("id");
                    cogTypeString = rs.getString("name");
                    m.put(new Long(cogTypeID), cogTypeString);
                }
            } catch (SQLException e) {
                logWarning("getAllCOGTypes() query execution failed. Exception = " + e);
            }
        }
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
            }
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
        closeConnection(conn);
        return m;
    }

    public ArrayList getRolesInfo()
    {
        ArrayList rolesInfo = new ArrayList();

        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;

        AppGroupRole appGroupRole = null;
        try
        {
            conn = DatabaseManager.getConnection();
            String query = "select a.id, a.name, a.parentid, a.maintainsensitivepermission, b.roleid, c.name " +
                           "from appgroup a, " +
                           "  appgrouprole b, operatorrole c " +
                           "where   (a.id = b.appgroupid AND b.roleid = c.id ) " +
                           "   order by a.id, a.parentid, b.roleid ";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next())
            {
                appGroupRole = new AppGroupRole();
                appGroupRole.setAppGroupId(rs.getInt(1));
                appGroupRole.setAppGroupName(rs.getString(2));
                appGroupRole.setParentId(rs.getInt(3));
                appGroupRole.setMaintainSensitivePermission(rs.getBoolean(4));
                appGroupRole.setRoleId(rs.getInt(5));
                appGroupRole.setRoleName(rs.getString(6));
                rolesInfo.add(appGroupRole);
            }
        }
        catch (SQLException e)
        {
            logWarning("getRolesInfo() query execution failed. Exception = " + e);
        }
        catch (ClassNotFoundException e)
        {
            logWarning("getRolesInfo() ClassNotFoundException: " + e.toString());
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {}
            }

            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {}
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException ex)
                {
                }
            }
        }
        return rolesInfo;
    }

    /**
       * This method gets default permissions data from the operatorrole,
       * rolepermission and operatorroleaction tables
       * @return ArrayList of Permissions objects
       */

    public ArrayList getDefaultPermissions()
    {
        ArrayList objOperatorRole= new ArrayList();
        ArrayList idNamePermissions = new ArrayList();

        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        Permissions objPermissions = null;
        try
        {
            conn = DatabaseManager.getConnection();
            String query = "select a.id, a.name, " +
                           "c.id, b.permissiongranted " +
                           " from operatorrole a, rolepermission b, " +
                           " operatorroleaction c where a.id = b.roleid " +
                           " and b.roleactionid = c.id order by a.id, c.id";

            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            int counter=0;
            while (rs.next()) {

               objPermissions = new Permissions();
               objPermissions.setId(rs.getInt(1));
               objPermissions.setRoleName(rs.getString(2));
               objPermissions.setActionId(rs.getInt(3));
               objPermissions.setAllowed(rs.getBoolean(4));
               idNamePermissions.add(objPermissions);

            }
        }
        catch (SQLException e)
        {
            logWarning("getPermissions() query execution failed. Exception = " + e);
        }
        catch (ClassNotFoundException e)
        {

            logWarning("getPermissions() ClassNotFoundException: " + e.toString());
        }
        finally
        {

            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e) {
                }
            }

            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException ex)
                {
                }
            }
        }
        return idNamePermissions;
      }



  /**
     * Obtain a list of operation groups as a HashMap from the database.
     *
     * @return  A HashMap from Strings to Longs, which contain the name of the COG
     * and the require ID to retrieve profile information.
     * Note that if an error occurs, this HashMap will be empty (not null!). An
     * empty HashMap may also be returned if no COGs are defined.
     */
    public HashMap getAllCOGs() {
        HashMap returnVal = new HashMap();
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        String query;
        long cogID;
        String name;

        try {
            conn = DatabaseManager.getConnection();

            query = "SELECT DISTINCT id, name FROM CMISOperationsGroup";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                name = rs.getString("name");
                cogID = rs.getLong("id");
                returnVal.put(name, new Long(cogID));
            }
        } catch (SQLException e) {
            logWarning("getAllCOGs() query execution failed. Exception = " + e);
        } catch (ClassNotFoundException e) {
            logWarning("getAllCOGs()  ClassNotFoundException: " + e.toString());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ex) {
                }
            }
        }
        return returnVal;
    }

    /**
     * Obtain the COG profile for a COG that matches the specified
     * COG ID.
     *
     * <p/>If an error occurs, a warning will be logged.
     * A null is returned if a COG with the specified ID cannot be found.
     *
     * @param cogID The unique local id assigned to a COG.
     * @return A COGProfile object representing the COG.
     */
    public COGProfile getCOGProfile(long cogID) {
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String query;
        COGProfile theProfile = null;
        long cogTypeID;
        long orgID;
        String orgName;
        String cogName;
        String description;
        long addressID;
        POC poc;
        String prefix, firstName, middleName, lastName, suffix, title;
        ArrayList pocHolderList;
        long operatorID;

        try {
            conn = DatabaseManager.getConnection();
            query = "SELECT CmisOperationsGroup.cogCategoryId, Organization.id, Organization.name, CmisOperationsGroup.name, CmisOperationsGroup.description, OrganizationAddress.addressId FROM CmisOperationsGroup, Organization, COGOrganization, OrganizationAddress WHERE CmisOperationsGroup.id = " + cogID + " AND " + "COGOrganization.cogId = " + cogID + " AND " + "COGOrganization.orgId = Organization.id AND " + "OrganizationAddress.orgId = Organization.id AND " + "OrganizationAddress.cogId = Organization.cogId";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            System.out.println("LocalDataAccessor.getCOGProfile()\n\tQuery executed: " + query);
            if (rs.next()) {
                cogTypeID = rs.getLong(1);
                orgID = rs.getLong(2);
                orgName = rs.getString(3);
                cogName = rs.getString(4);
                description = rs.getString(5);
                addressID = rs.getLong(6);

                // build an return profile
                theProfile = new COGProfile(cogID, cogTypeID, orgName, cogName);
                theProfile.setDescription(description);
                theProfile.setOrganization(new Organization(orgID, cogID, orgName));
                theProfile.setAddress(getAddress(addressID, cogID));
                if (theProfile.getAddress() == null) {
                    theProfile.setAddress(new Address());
                }
            }

            rs.close();
            stmt.close();

            query = "SELECT DISTINCT Person.id, prefixName, firstName, " +
                    "middleName, lastName, suffixName, title, Operator.id " +
                    "FROM Person, " +
                    "OperatorCOG, Operator, Contact, Position WHERE " +
                            "(OperatorCOG.cogId = " + cogID + ") AND " +
                            "(OperatorCOG.isCOGContact = 1) AND " +
                            "(OperatorCOG.operatorId = Operator.id) AND " +
                            "(Operator.personId = Person.id) AND " +
                            "(Person.id = Contact.personId) AND " +
                            "(Contact.positionId = Position.id) AND " +
                            "(OperatorCOG.isActivated = 1 )";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            pocHolderList = new ArrayList();
            while (rs.next()) {
                long personID = rs.getLong(1); // id
                prefix = rs.getString(2); // prefix name
                firstName = rs.getString(3); // first name
                middleName = rs.getString(4); // middle
                lastName = rs.getString(5); // last name
                suffix = rs.getString(6); // suffix
                title = rs.getString(7); // title
                operatorID = rs.getLong(8);
                poc = new POC(prefix, firstName, middleName, lastName, suffix, title);
                poc.getPerson().setPersonID(personID);
                poc.setContactInfoList(getContactInfo(operatorID));
                pocHolderList.add(poc);
            }
            if (theProfile != null) {
                theProfile.setPOCs(pocHolderList);
            }
        } catch (SQLException e) {
            logWarning("getCOGProfile(" + cogID + ") " + "query execution failed. Exception = " + e);
            e.printStackTrace();
        } catch (Exception e) {
            logWarning("getCOGProfile(" + cogID + ") " + "failed. Exception = " + e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
        return theProfile;
    }

    /**
     * Verifies whether a COG name is unique. The COG whose id matches
     * #cogID# is excluded from this test.
     *
     * <p/>All errors that occur during processing will be logged. If an
     * error occurs, it should be assumed the specified name is not unique.
     *
     * @param cogID The unique ID of a COG.
     * @param name  The COG name.
     * @return true if the specified COG name is unique, false otherwise.
     */
    public boolean isUniqueCOGName(long cogID, String name) {
        boolean uniqueNameFlag = false;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;

        try {
            conn = DatabaseManager.getConnection();
            stmt = conn.prepareStatement("SELECT DISTINCT name " +
                    "FROM CMISOperationsGroup " +
                    "WHERE (id != ?) AND (name = ?)");
            stmt.setLong(1, cogID);
            stmt.setString(2, name);
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                // no results. Matching record for the specified COG name does
                // not already exist, so a value of true should be returned.
                uniqueNameFlag = true;
            }
        } catch (SQLException e) {
            logWarning("isUniqueCOGName(" + cogID + ", " + name + ") " + "query execution failed. Exception = " + e);
        } catch (ClassNotFoundException e) {
            logWarning("isUniqueCOGName(" + cogID + ", " + name + ") " + "query execution failed. Exception = " + e.toString());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }
        return uniqueNameFlag;
    }

    /**
     * Updates the data for a COG whose id matches the cogID data member
     * from the specified profile. If no organization or address record
     * exists for the COG, a new one will be created.
     *
     * <p/>If an error occurs, a warning will be logged and a SQLException
     * will be thrown (sender must handle SQL exception)
     *
     * @param profile A fully populated COGProfile object.
     * @throws SQLException A SQL related error occurred during processing.
     */
    public void updateCOGProfile(COGProfile profile) throws SQLException {
        long cogID = profile.getID();
        long orgID = 0;
        Connection conn = null;
        PreparedStatement stmt1 = null;
        Statement stmt2 = null;
        String query;
        ResultSet rs = null;
        try {
            conn = DatabaseManager.getConnection();
            long cogTypeID = profile.getTypeID();
            String cogName = profile.getName();
            long addressID;
            int result;
            String description = profile.getDescription();
            stmt1 = conn.prepareStatement("UPDATE CmisOperationsGroup " +
                    "SET cogCategoryId = ?,  name = ?, description = ? " +
                    "WHERE (id = ?)");
            stmt1.setLong(1, cogTypeID);
            stmt1.setString(2, cogName);
            stmt1.setString(3, description);
            stmt1.setLong(4, cogID);
            result = stmt1.executeUpdate();
            try {
                stmt1.close();
            } catch (SQLException e) {
            }

            // set the Organization name
            if (result >= 0) {
                // stored successfully!
                // First, check whether that organization already exists
                query = "SELECT DISTINCT Organization.id as orgID " +
                        "FROM Organization, CmisOperationsGroup, COGOrganization " +
                        "WHERE (CmisOperationsGroup.id = " + cogID + ") AND " + "((COGOrganization.cogId = " + cogID + ") AND " + "(COGOrganization.orgId = Organization.id ))";
                stmt2 = conn.createStatement();
                rs = stmt2.executeQuery(query);
                String orgName = profile.getOrg();
                if (rs.next()) {
                    // organization exits. Update its name.
                    orgID = rs.getLong("orgID");
                    stmt1 = conn.prepareStatement("UPDATE Organization " +
                            "SET name = ? " +
                            "WHERE (id = ?) AND (cogId = ?)");
                    stmt1.setString(1, orgName);
                    stmt1.setLong(2, orgID);
                    stmt1.setLong(3, cogID);
                    stmt1.executeUpdate();
                    try {
                        stmt1.close();
                    } catch (SQLException e) {
                    }
                } else {
                    // an organization associated with this COG does not exist.
                    // Create a new one.
                    orgID = Utilities.genUniqueID();
                    stmt1 = conn.prepareStatement("INSERT INTO Organization (id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description) VALUES (?, ?, 3, 0, 2, 0, ?, ?)");

                    // 3 is the id for Operations Group.  0 is the ID for the
                    // "Type" category. 2 is the id for the "Project" category.
                    stmt1.setLong(1, orgID);
                    stmt1.setLong(2, cogID);
                    stmt1.setString(3, orgName);
                    stmt1.setString(4, orgName); // description is the same as org name.
                    result = stmt1.executeUpdate();
                    try {
                        stmt1.close();
                    } catch (SQLException e) {
                    }
                    if (result >= 0) {
                        // org record was inserted successfully. create an
                        // association to the corresponding COG record.
                        stmt1 = conn.prepareStatement("INSERT INTO COGOrganization (cogId, orgId, orgCogId) VALUES (?, ?, ?)");
                        stmt1.setLong(1, cogID);
                        stmt1.setLong(2, orgID);
                        stmt1.setLong(3, cogID);
                        result = stmt1.executeUpdate();
                        try {
                            stmt1.close();
                        } catch (SQLException e) {
                        }
                    } else {
                        logWarning("Error adding organization record in AdminDataAccessor! ");
                    }
                }

                // close result set for COGOrganization query
                try {
                    rs.close();
                } catch (SQLException e) {
                }
                try {
                    stmt2.close();
                } catch (SQLException e) {
                }
            }

            // determine if we have been using the default COG Address
            query = "SELECT DISTINCT Address.id as addressID FROM OrganizationAddress, Address WHERE (OrganizationAddress.cogId = " + cogID + ") AND " + "(OrganizationAddress.addressId = Address.id)";
            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);
            Address address = profile.getAddress();
            String addressLine1 = address.getStreetAddress1();
            String addressLine2 = address.getStreetAddress2();
            String city = address.getCity();
            String stateCode = address.getState();
            String zip = address.getZipCode();
            CountryRecord country = address.getCountry();

            if (rs.next()) {
                // an existing record exists
                addressID = rs.getLong("addressID");
                stmt1 = conn.prepareStatement("UPDATE Address " +
                        "SET addressLine1 = ?, addressLine2 = ?, city = ?,  stateCode = ?,  zip = ?, " +
                        "country = ? " +
                        "WHERE (id = ?)");
                stmt1.setString(1, addressLine1);
                stmt1.setString(2, addressLine2);
                stmt1.setString(3, city);
                stmt1.setString(4, stateCode);
                stmt1.setString(5, zip);
                stmt1.setString(6, country.getName());
                stmt1.setLong(7, addressID);
                stmt1.executeUpdate();
                try {
                    stmt1.close();
                } catch (Exception ex) {
                }
            } else {
                addressID = Utilities.genUniqueID();
                stmt1 = conn.prepareStatement("INSERT INTO Address (id, cogId, stateCode, addressLine1, addressLine2, city, " + "zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate) VALUES (?, ?, ?, ?, ?, ?, ?, ?,0, 0, 0)");
                stmt1.setLong(1, addressID);
                stmt1.setLong(2, cogID);
                stmt1.setString(3, stateCode);
                stmt1.setString(4, addressLine1);
                stmt1.setString(5, addressLine2);
                stmt1.setString(6, city);
                stmt1.setString(7, zip);
                stmt1.setString(8, country.getName());
                stmt1.executeUpdate();
                try {
                    stmt1.close();
                } catch (Exception ex) {
                }
                
                // now, make an association between the new address and the org
                stmt1 = conn.prepareStatement("INSERT INTO OrganizationAddress (orgId, addressId, cogId) VALUES (?, ?, ?)");
                stmt1.setLong(1, orgID);
                stmt1.setLong(2, addressID);
                stmt1.setLong(3, cogID);
                stmt1.executeUpdate();
                try {
                    stmt1.close();
                } catch (Exception ex) {
                }
            }

            try {
                rs.close();
            } catch (Exception ex) {
            }

            updateCOGPOCs(conn, profile);

            conn.commit();
        } catch (SQLException e) {
            if (conn != null) conn.rollback();
            logWarning("updateCOGProfile() COG ID = " + cogID + " " +
                    "query execution failed. Exception = " + e);
            throw e;
        } catch (ClassNotFoundException e) {
            logWarning("updateCOGProfile() COG ID = " + cogID + " " +
                    "query execution failed. Exception = " + e);
        } finally {
            if (stmt2 != null) {
                try {
                    stmt2.close();
                } catch (Exception e) {
                }
            }
            if (stmt1 != null) {
                try {
                    stmt1.close();
                } catch (Exception e) {
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt1 != null) {
                try {
                    stmt1.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }
    }


    /**
     * Stores the points of contact of a COG profile. A POC is an activated operator of the COG
     * marked as its contact, known by its person id: the name, title and contact entries of each
     * POC in the profile are updated, and a stored POC left out of the profile stops being a
     * contact. A POC with no stored person (one added in the profile) names no operator, so it is
     * not stored.
     *
     * @param conn    The connection of the profile update; the caller commits.
     * @param profile A fully populated COGProfile object.
     * @throws SQLException A SQL related error occurred during processing.
     */
    private void updateCOGPOCs(Connection conn, COGProfile profile) throws SQLException {
        long cogID = profile.getID();
        HashMap storedPOCs = new HashMap();
        PreparedStatement stmt = conn.prepareStatement("SELECT DISTINCT Person.id, Operator.id " +
                "FROM Person, OperatorCOG, Operator, Contact, Position WHERE (OperatorCOG.cogId = ?) AND " +
                "(OperatorCOG.isCOGContact = 1) AND (OperatorCOG.isActivated = 1) AND " +
                "(OperatorCOG.operatorId = Operator.id) AND (Operator.personId = Person.id) AND " +
                "(Person.id = Contact.personId) AND (Contact.positionId = Position.id)");
        stmt.setLong(1, cogID);
        ResultSet rs = stmt.executeQuery();
        while (rs.next()) {
            storedPOCs.put(new Long(rs.getLong(1)), new Long(rs.getLong(2)));
        }
        rs.close();
        stmt.close();

        for (int i = 0; i < profile.getNumPOCs(); i++) {
            POC poc = profile.getPOC(i);
            long personID = poc.getPerson().getPersonID();
            if (storedPOCs.remove(new Long(personID)) == null) {
                logWarning("updateCOGProfile() COG ID = " + cogID + ": POC " + poc.getName() + " is no operator of the COG and is not stored.");
                continue;
            }
            stmt = conn.prepareStatement("UPDATE Person SET prefixName = ?, firstName = ?, middleName = ?, lastName = ?, suffixName = ? WHERE (id = ?)");
            stmt.setString(1, poc.getPrefix());
            stmt.setString(2, poc.getFirstName());
            stmt.setString(3, poc.getMiddleName());
            stmt.setString(4, poc.getLastName());
            stmt.setString(5, poc.getSuffix());
            stmt.setLong(6, personID);
            stmt.executeUpdate();
            stmt.close();

            stmt = conn.prepareStatement("UPDATE Position SET title = ? WHERE (personId = ?) AND (cogId = ?)");
            stmt.setString(1, poc.getTitle());
            stmt.setLong(2, personID);
            stmt.setLong(3, cogID);
            stmt.executeUpdate();
            stmt.close();

            stmt = conn.prepareStatement("SELECT DISTINCT id FROM Contact WHERE (personId = ?)");
            stmt.setLong(1, personID);
            rs = stmt.executeQuery();
            while (rs.next()) {
                long contactID = rs.getLong(1);
                PreparedStatement entryStmt = conn.prepareStatement("DELETE FROM ContactEntry WHERE (contactId = ?)");
                entryStmt.setLong(1, contactID);
                entryStmt.executeUpdate();
                entryStmt.close();
                entryStmt = conn.prepareStatement("INSERT INTO ContactEntry (id, cogId, contactId, contactCogId, contactTypeId, contactTypeCogSourceId, contactUsageId, contactUsageCogSourceId, value) VALUES (?, ?, ?, ?, ?, 0, 2, 0, ?)");
                for (int j = 0; j < poc.getNumContactInfo(); j++) {
                    ContactInfo ci = poc.getContactInfo(j);
                    entryStmt.setLong(1, Utilities.genUniqueID());
                    entryStmt.setLong(2, cogID);
                    entryStmt.setLong(3, contactID);
                    entryStmt.setLong(4, cogID);
                    entryStmt.setLong(5, ci.getTypeID());
                    entryStmt.setString(6, ci.getValue());
                    entryStmt.executeUpdate();
                }
                entryStmt.close();
            }
            rs.close();
            stmt.close();
        }

        // the stored POCs left out of the profile are no longer contacts of the COG
        stmt = conn.prepareStatement("UPDATE OperatorCOG SET isCogContact = 0 WHERE (operatorId = ?) AND (cogId = ?)");
        Iterator removed = storedPOCs.values().iterator();
        while (removed.hasNext()) {
            stmt.setLong(1, ((Long)removed.next()).longValue());
            stmt.setLong(2, cogID);
            stmt.executeUpdate();
        }
        stmt.close();
    }

    /**
     * Obtain the operator ID for a CMISOperator with a login ID (username)
     * matching the specified #loginID# and a personCOG ID matching the
     * specified #cogID# parameter.
     *
     * <p/>If an error occurs, a warning is logged.  If the operator cannot
     * be found, zero is returned.
     *
     * @param loginID The login ID associated with the CMISOperator.
     * @param cogID   The ID associated with the COG the CMISOperator belongs to.
     * @return The operator ID value for the CMISOperator.
     *         If there is no associated CMISOperator, a returned ID value for
     *         the CMISOperator equal to zero will be returned.
     */
    public long getCMISOperatorID(String loginID, long cogID) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String query;
        long ID = 0;
        Connection conn = null;

        try {
            conn = DatabaseManager.getConnection();
            query = "SELECT Operator.id  " +
                    "FROM Operator " +
                    " WHERE Operator.userName = ?" +
                    "   AND Operator.personCogID = ?";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, loginID);
            stmt.setLong(2, cogID);
            rs = stmt.executeQuery();
            if (rs.next()) {
                ID = rs.getLong(1);
            }
        } catch (Exception e) {
            logWarning("getCMISOperatorID(" + loginID + ", " + cogID + ") " + "failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            closeConnection(conn);
        }
        return ID;
    }

    /**
     * Obtain a CMISOperator object from the Database whose ID
     * matches the specified operatorID and cogID (cogID == ID of
     * the COG the CMISOperator belongs to).
     *
     * @param operatorID       The ID value associated with the CMISOperator.
     * @param cogID            The ID value associated with the COG the CMISOperator belongs to.
     * @param filterAddress    If true, fetch the address data about the operator (operator's address)
     * @param filterContact    If true, fetch the contact data about the operator
     * @param filterPermission If true, fetch the permission data about the
     *                         operator
     * @return A CMISOperator object whose operator ID matches the specified operatorID.
     * If an error occurs, a warning is logged.
     * A null may be returned if the operator cannot be found.
     */
    public CMISOperator getCMISOperator(long operatorID, long cogID, boolean filterAddress, boolean filterContact, boolean filterPermission) {
        ArrayList contactInfoList = null;
        Address address = null;
        CMISOperator operator = null;
        Connection conn = null;

        try {
            conn = DatabaseManager.getConnection();

            // first, get the basic operator profile data
            operator = getOperatorProfile(operatorID, cogID);

            if (filterAddress == true) {
                try {
                    operator.setAddress(getOperatorAddress(operator.getOperatorID(), operator.getCOGID()));
                } catch (NullPointerException npe) {
                    // have an error
                    if (operator != null) {
                        logger.warning("Error retrieving address information for operator " + operator.getLoginID() + " in COG " + operator.getCOGID());
                    } else {
                        logger.warning("Error retrieving address information for operator " + "- operator (" + operatorID + "/" + cogID + " is null ");
                        npe.printStackTrace();
                    }
                }

            }
            // Retrieve contact information about the operator.
            if (filterContact == true) {
                try {
                    operator.setContactInfoList(getContactInfo(operator.getOperatorID()));
                } catch (NullPointerException npe) {
                    logger.warning("Error retrieving contact information for operator " + operator.getName() + " in COG " + operator.getCOGID());
                }
            }

            // Retrieve permissions for each application group
            if (filterPermission == true) {
                try {
                    getPermissions(operator);
                } catch (Exception re) {
                    logger.warning("Error retrieving permission information for operator " + operator.getName() + " in COG " + operator.getCOGID());
                }
            }
        } catch (Exception e) {
            logWarning("getCMISOperator(" + operatorID + ", " + cogID + ") failed. Exception = ");
            logWarning(Utilities.getStackTrace(e));
        } finally {
            closeConnection(conn);
        }
        return operator;
    }

    /**
     * Obtain data for ALL CMISOperators whose personCOGID matches the
     * specified #cogID# value.
     *
     * <p/>If an error occurs, a warning will be logged and an empty
     * ArrayList returned.
     *
     * @param cogID The COG ID that the desired CMISOperator objects
     *              must belong to.
     * @return an ArrayList of CMISOperator objects whose personCOGID
     * matches the specified #cogID# value.
     */
    public ArrayList getAllCMISOperators(long cogID, boolean filterAddress, boolean contactInfo, boolean filterPermission) {
        Statement stmt = null;
        ResultSet rs = null;
        String query;
        Connection conn = null;
        ArrayList<CMISOperator> arr = new ArrayList<CMISOperator>();
        ArrayList ops = new ArrayList();

        try {
            conn = DatabaseManager.getConnection();

            // first, get a list of operator IDs for this COG
            query = "SELECT DISTINCT operatorId FROM OperatorCOG " +
                    "WHERE (OperatorCOG.cogId = " + cogID + ")";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                long operatorID = rs.getLong("operatorId");
                ops.add(new Long(operatorID));
            }

            // now, get the operator data for these IDs
            return getCMISOperatorsFromIDs(ops, cogID, filterAddress, contactInfo, filterPermission);
        } catch (SQLException e) {
            logWarning("getAllCMISOperators(" + cogID + ") " + "query execution failed. Exception = " + e);
        } catch (Exception e) {
            logWarning("getAllCMISOperators(" + cogID + ") " + "failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
        return arr;
    }

    /**
     * Obtain data for CMISOperators whose personCOGID matches the
     * specified cogID and filter on whether or not they have been marked
     * as active.
     *
     * @param cogID               The COG ID that the desired CMISOperator objects
     *                            must belong to.
     * @param activatedOpsOnly    If true, then only operators that have been marked as active will be returned,
     *                            otherwise only operators that have not been marked as active.
     * @param filterAddressData   If true, then address data will be retrieved for each operator.
     * @param filterContactData   If true, then the contact data will be retrieved for each operator.
     * @param filterPermissionData If true, then permissions data will be
     *                            retrieved for each operator.
     * @return A possibly empty ArrayList that contains CMISOperator objects
     * that match the above filter flag.
     */
    public ArrayList getCMISOperators(long cogID, boolean activatedOpsOnly, boolean filterAddressData, boolean filterContactData, boolean filterPermissionData) {
        ArrayList operators = new ArrayList();
        ArrayList ops = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String query;

        try {
            conn = DatabaseManager.getConnection();

            // first, get a list of operator IDs for this COG
            query = "SELECT DISTINCT operatorId " +
                    "FROM OperatorCOG " +
                    "WHERE (OperatorCOG.cogId = " + cogID + ") AND " + "(OperatorCOG.isActivated = " + (activatedOpsOnly == true ? 1 : 0) + ")";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                long operatorID = rs.getLong("operatorId");
                ops.add(new Long(operatorID));
            }

            operators = getCMISOperatorsFromIDs(ops, cogID, filterAddressData, filterContactData, filterPermissionData);
        } catch (SQLException e) {
            logWarning("getCMISOperators(" + cogID + ", " + activatedOpsOnly + ") " + "query execution failed. Exception = " + e);
        } catch (ClassNotFoundException e) {
            logWarning("getCMISOperators(" + cogID + ", " + activatedOpsOnly + ") " + "query execution failed. Exception = " + e);
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return operators;
    }

    /**
     * Obtain a list of CMISOperator objects from a list of operatorIDs.
     *
     * @param ops              a list of operatorIDs.
     * @param cogID            the ID of the COG the operators belong to.
     * @param filterAddressData to retrieve information about the operator's
     *                         address.
     * @param filterContactData to retrieve information about the operator's
     *                         contact info.
     * @param filterPermissionData to retrieve information about the operator's
     *                         access permissions.
     * @return an ArrayList of CMISOperator objects or an empty list.
     */
    public ArrayList getCMISOperatorsFromIDs(ArrayList ops, long cogID, final boolean filterAddressData, final boolean filterContactData, final boolean filterPermissionData)
    {
        final ThreadPool threadPool = new ThreadPool(8);
        final Vector workList = new Vector();
        final int numOps = ops.size();

        for (int i = 0; i < numOps; ++i)
        {
            final long operatorID = ((Long)ops.get(i)).longValue();

            threadPool.invokeAction(new AsyncAction()
            {
                public void onActionInvoked()
                {
                    CMISOperator operator = getCMISOperator(operatorID, cogID, filterAddressData, filterContactData, filterPermissionData);
                    if (operator != null)
                    {
                        workList.add(operator);
                    }
                }
            });
        }

        threadPool.waitForIdle();
        threadPool.clear();
        ops = null;

        ArrayList operators = new ArrayList();
        operators.addAll(workList);
        return operators;
    }

    /**
     * Obtain a new operator ID that is guaranteed to be unique.
     *
     * @return A long representing a new operator ID.
     */
    public long getNewCMISOperatorID() {
        return Utilities.genUniqueID();
    }

    /**
     * Determines whether a username is unique or not. Note that
     * CMISOperators with a CMISOperator ID matching the specified #operatorID#
     * will be bypassed during processing.
     *
     * <p/>All errors that occur during processing will be logged. If an
     * error occurs, it should be assumed the specified username is not unique.
     *
     * @param cogID      The unique ID of a COG.
     * @param operatorID The unique ID of a CMISOperator.
     * @param username   The username to check.
     * @return true if the specified username is unique, false otherwise.
     */
    public boolean isUniqueUsername(long cogID, long operatorID, String username) {
        boolean isUnique = false;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;

        try {
            conn = DatabaseManager.getConnection();
            // operatorID == the CMISOperator Database ID
            stmt = conn.prepareStatement("SELECT DISTINCT username FROM OperatorCOG, Operator " +
                    "WHERE (OperatorCOG.operatorId = Operator.id) AND " +
                    "(OperatorCOG.cogId = ?) AND " +
                    "(Operator.id != ?) AND " +
                    "(Operator.username = ?)");
            stmt.setLong(1, cogID);
            stmt.setLong(2, operatorID);
            stmt.setString(3, username);
            rs = stmt.executeQuery();
            if (rs.next() == false) {
                isUnique = true;
            }
        } catch (SQLException e) {
            logWarning("isUniqueUsername(" + operatorID + ", " + username + ") " + "query execution failed. Exception = " + e);
        } catch (ClassNotFoundException e) {
            logWarning("isUniqueUsername(" + operatorID + ", " + username + ") " + "query execution failed. Exception = " + e);
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                conn.close();
            } catch (Exception e) {
            }
        }
        return isUnique;
    }

    /**
     * Stores a CMISOperator object in the Database.
     *
     * <p/>If an error occurs, a warning will be logged and a SQLException
     * will be thrown (sender should handle returned exception).
     *
     * @param operator A fully populated CMISOperator object.
     * @throws SQLException A SQL error occurred during processing.
     */
    public void insertCMISOperator(CMISOperator operator) throws SQLException {
        int idx = 1;
        long operatorID = operator.getOperatorID();
        long cogID;
        Connection conn = null;
        PreparedStatement stmt = null;
        PreparedStatement stmt2 = null;
        ResultSet rs = null;
        Statement stmt5 = null;
        String query;

        try {
            conn = DatabaseManager.getConnection();

            if (operator.getOrgID() == -1 && operator.getOrg() == null)
            {
                //need to set OrgId, retrieve from cogorganization
                query = " select orgid, name from cogorganization, cmisoperationsgroup " +
                        " where cogid = " + operator.getCOGID() + " and cogorganization.cogid = cmisoperationsgroup.id ";

                stmt5 = conn.createStatement();
                rs = stmt5.executeQuery(query);
                if (rs.next())
                {
                    //retrieved something, store into instance.
                    operator.setOrgID(rs.getLong("orgid"));
                    operator.setOrg(rs.getString("name"));
                }

                try
                {
                    rs.close();
                }
                catch (Exception qex)
                {
                }

                try
                {
                    stmt5.close();
                }
                catch (Exception exc)
                {
                }
            }


            cogID = operator.getCOGID();
            // local variables for data insertion in database.
            String query3;
            long personID = Utilities.genUniqueID();
            long orgID = Utilities.genUniqueID();
            long positionID = Utilities.genUniqueID();
            long contactID = Utilities.genUniqueID();
            String title;
            // get person data
            Person p1 = operator.getPerson();
            String prefix = p1.getPrefix();
            String firstName = p1.getFirstName();
            String middleName = p1.getMiddleName();
            String lastName = p1.getLastName();
            String suffix = p1.getSuffix();
            // get organization data
            String OrgName = operator.getOrg();
            title = operator.getTitle();
            stmt = conn.prepareStatement("INSERT INTO Person (id, cogId, personTypeId, personTypeCogSourceId, " +
                    "prefixName, firstName, middleName, " +
                    "lastName, suffixName, isPublished) " +
                    "VALUES (?, ?, 1, 0, ?, ?, ?, ?, ?, 0)");
            stmt.setLong(1, personID);
            stmt.setLong(2, cogID);
            stmt.setString(3, prefix);
            stmt.setString(4, firstName);
            stmt.setString(5, middleName);
            stmt.setString(6, lastName);
            stmt.setString(7, suffix);
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }

            stmt = conn.prepareStatement("INSERT INTO Organization (id, cogId, orgTypeId, orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description) VALUES (?, ?, 3, 0, 2, 0, ?, ?)");
            // 3 is the id for Operations Group.  0 is the ID for the
            // "Type" category. 2 is the id for the "Project" category.
            stmt.setLong(1, orgID);
            stmt.setLong(2, cogID);
            stmt.setString(3, OrgName);
            stmt.setString(4, OrgName); // description is the same as org name.
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }

            // create a Position table entry
            stmt = conn.prepareStatement("INSERT INTO Position (id, cogId, orgId, orgCogId, " +
                    "personId, personCogId, title) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?)");
            stmt.setLong(1, positionID);
            stmt.setLong(2, cogID);
            stmt.setLong(3, orgID);
            stmt.setLong(4, cogID);
            stmt.setLong(5, personID);
            stmt.setLong(6, cogID);
            stmt.setString(7, title);
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }

            // define the actual query for the Contact table.
            query = "INSERT INTO Contact (id, cogId, personId, personCogId, " + "positionId, positionCogId, contactUsageId, contactUsageCogSourceId, " + "contactRoleId, contactRoleCogSourceId, isCogContact) " + "VALUES (" + contactID + ", " + cogID + ", " + personID + ", " + cogID + ", " + positionID + ", " + cogID + ", " + "2, 0, 3, 0, 1)";

            // the above prepared query is executed here
            stmt5 = conn.createStatement();
            stmt5.executeUpdate(query);
            try {
                stmt5.close();
            } catch (Exception e) {
            }
            query3 = "INSERT INTO ContactEntry (id, cogId, contactId, contactCogId, contactTypeId, contactTypeCogSourceId, contactUsageId, contactUsageCogSourceId, value) VALUES (?, ?, ?, ?, ?, 0, 2, 0, ?)";
            int numContactInfo = operator.getNumContactInfo();
            ContactInfo ci = null;
            stmt2 = conn.prepareStatement(query3);
            for (int i = 0; i < numContactInfo; i++) {
                // get contact info for this one compartment
                ci = operator.getContactInfo(i);
                long contactID2 = ci.getTypeID();
                String strValue = ci.getType();
                String contactValue = ci.getValue();
                long idValue = Utilities.genUniqueID();
                // set all values needed for insertion in prepared statement
                stmt2.setLong(1, idValue);
                stmt2.setLong(2, cogID);
                stmt2.setLong(3, contactID);
                stmt2.setLong(4, cogID);
                stmt2.setLong(5, contactID2);
                stmt2.setString(6, contactValue);
                // execute update
                stmt2.executeUpdate();
            }
            try {
                stmt2.close();
            } catch (Exception e) {
            }

            long addressID = Utilities.genUniqueID();
            // define query for address table
            stmt = conn.prepareStatement("INSERT INTO Address (id, cogId, stateCode, addressLine1, " + "addressLine2, city, zip, country," + "isLocatable, latitudeCoordinate, longitudeCoordinate) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?,0, 0, 0)");

            // retrieve address data from operator
            Address address = operator.getAddress();
            String addressLine1 = address.getStreetAddress1();
            String addressLine2 = address.getStreetAddress2();
            String city = address.getCity();
            String stateCode = address.getState();
            String zip = address.getZipCode();
            CountryRecord country = address.getCountry();
            stmt.setLong(1, addressID);
            stmt.setLong(2, cogID);
            stmt.setString(3, stateCode);
            stmt.setString(4, addressLine1);
            stmt.setString(5, addressLine2);
            stmt.setString(6, city);
            stmt.setString(7, zip);
            stmt.setString(8, country.getName());
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }
            query = "INSERT INTO ContactAddress (contactId, addressId, cogId) VALUES (" + contactID + ", " + addressID + ", " + cogID + ")";
            stmt5 = conn.createStatement();
            stmt5.executeUpdate(query);
            // clean up SQL stuff.
            try {
                stmt5.close();
            } catch (Exception e) {
            }

            // get username data for Operator.
            String username = operator.getLoginID();
            // create an insert query for operator
            stmt = conn.prepareStatement("INSERT INTO Operator (id, personId, personCogId, userName) " + "VALUES (?, ?, ?, ?)");
            stmt.setLong(1, operatorID);
            stmt.setLong(2, personID);
            stmt.setLong(3, cogID);
            stmt.setString(4, username);
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }

            // update the Temp table; only the hash is stored, no readable password.
            String password = operator.getPassword();
            stmt = conn.prepareStatement("INSERT INTO Temp (TempId, temp2, temp1) VALUES (?, ?, ?)");
            stmt.setLong(1, operatorID);
            stmt.setString(2, password);
            stmt.setString(3, null);
            stmt.executeUpdate();
            try {
                stmt.close();
            } catch (Exception e) {
            }

            // create an operatorCOG entry
            // conver the boolean values to ints...
            int isCOGContact = operator.isCOGPOC() ? 1 : 0;
            int isActivated = operator.isActivated() ? 1 : 0;
            query = "INSERT INTO OperatorCOG (operatorId, cogId, isCogContact, isActivated) VALUES (" + operatorID + ", " + cogID + ", " + isCOGContact + ", " + isActivated + ")";
            stmt5 = conn.createStatement();
            stmt5.executeUpdate(query);
            // clean up SQL stuff.
            try {
                stmt5.close();
            } catch (Exception e) {
            }

            // insert entries for this operators roles
            String insertOpGroupStr = "INSERT INTO OperatorAppGroupRole (operatorId, cogId, roleId, appGroupId, viewSensitiveData) VALUES (";
            // get all the application group id's
            query = "SELECT DISTINCT id FROM AppGroup";
            Statement qStmt = conn.createStatement();
            ResultSet qRs = qStmt.executeQuery(query);
            while (qRs.next()) {
                int appGroupID = qRs.getInt("id");
                // get the permission associated with this application group for this operator
                int permission = operator.getPermission(appGroupID);
                // if we have invalid data, just set permissions to off/none
                if (permission == -1) {
                    permission = 0; // turn permissions to off
                }
                // convert boolean data to an integer
                int sensitiveDataAccess = operator.hasSensitiveDataAccess(appGroupID) ? 1 : 0;

                // possible new ready-to-use string
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append(insertOpGroupStr).append(operatorID).append(", ").append(cogID).append(", ").append(permission).append(", ").append(appGroupID).append(", ").append(sensitiveDataAccess).append(")");
                stmt5 = conn.createStatement();
                stmt5.executeUpdate(sBuffer.toString());
                try {
                    stmt5.close();
                } catch (Exception exc) {
                }
            }
            try {
                qRs.close();
            } catch (Exception exc) {
            }
            try {
                qStmt.close();
            } catch (Exception exc) {
            }
            try {
                stmt5.close();
            } catch (Exception exc) {
            }

            conn.commit();
        } catch (SQLException e) {
            conn.rollback();
            logWarning("insertCMISOperator() Operator ID = " + operatorID + " " + "query execution failed. Exception = " + e);
            throw e;
        } catch (ClassNotFoundException e) {
            logWarning("insertCMISOperator() Operator ID = " + operatorID + " " + "query execution failed. Exception = " + e);
        } finally {
            if (stmt5 != null) {
                try {
                    stmt5.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sets a new password for an operator whose ID matches the specified
     * operator ID.
     *
     * @param operatorID       The ID associated with the operator.
     * @param password         The password value for the operator.
     * @param readablePassword The readable password value for the operator; it is not stored, and
     *                         a readable password stored before is cleared.
     * @return true if the password has been set for the operator with the
     * specified ID, false otherwise.
     */
    public boolean updateOperatorPassword(long operatorID, String password, String readablePassword) {
        boolean passwordsUpdated = false;
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = DatabaseManager.getConnection();
            stmt = conn.prepareStatement("UPDATE Temp SET temp2 = ?, temp1 = ? " + "WHERE (TempId = ?)");
            stmt.setString(1, password);
            stmt.setString(2, null);
            stmt.setLong(3, operatorID);
            stmt.executeUpdate();
            conn.commit();
            passwordsUpdated = true;
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (Exception ex) {
            }
            logWarning("updateOperatorPassword() Operator ID = " + operatorID + " query execution failed. Exception = " + e);
        } catch (ClassNotFoundException e) {
            logWarning("updateOperatorPassword() Operator ID = " + operatorID + " query execution failed. Exception = " + e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return passwordsUpdated;
    }

    /**
     * Update a CMISOperator object in the Database. The operator ID value
     * from the specified CMISOperator object identifies the operator whose
     * attributes are going to be updated.
     *
     * <p/>If an error occurs, a warning will be logged and a SQLException
     * will be thrown (sender should handle exception).
     *
     * @param operator The CMISOperator object.
     * @throws SQLException A SQL error occurred during processing.
     */
    public void updateCMISOperator(CMISOperator operator) throws SQLException {
        int idx = 1;
        long operatorID = operator.getOperatorID();
        long cogID = operator.getCOGID();
        Connection conn = null;
        PreparedStatement stmt = null;
        Statement stmt2 = null;
        Statement stmt3 = null;
        ResultSet rs;
        String query;
        int result;

        try {
            conn = DatabaseManager.getConnection();

            if (operator.getOrg() == null)
            {
                //need to set OrgId, retrieve from cogorganization
                query = " select orgid, name from cogorganization, cmisoperationsgroup " +
                        " where cogid = " + operator.getCOGID() + " and cogorganization.cogid = cmisoperationsgroup.id ";

                Statement tempStmt = conn.createStatement();
                ResultSet tempSet = tempStmt.executeQuery(query);
                if (tempSet.next())
                {
                    //retrieved something, store into instance.
                    operator.setOrgID(tempSet.getLong("orgid"));
                    operator.setOrg(tempSet.getString("name"));
                    System.out.println("ORGID " + tempSet.getLong("orgid"));
                }

                try
                {
                    tempSet.close();
                }
                catch (Exception qex)
                {
                }

                try
                {
                    tempStmt.close();
                }
                catch (Exception exc)
                {
                }
            }

            // local variables for data insertion in database.
            String query3;
            long personID;
            long orgID;
            long positionID;
            long contactID;
            long addressID;
            String title;

            // Determine previously assigned values for position, address, contact, etc.

            // get previous personID
            query = "SELECT DISTINCT Person.id as personID FROM Operator, Person, " + "OperatorCOG WHERE (OperatorCOG.operatorId = " + operatorID + ") AND " + "(OperatorCOG.cogId = " + cogID + ") AND " + "(OperatorCOG.operatorId = Operator.id) AND " + "(Operator.personId = Person.id)";
            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);

            // get person data
            Person p1 = operator.getPerson();
            String prefix = p1.getPrefix();
            String firstName = p1.getFirstName();
            String middleName = p1.getMiddleName();
            String lastName = p1.getLastName();
            String suffix = p1.getSuffix();
            if (rs.next()) {
                // person already exists
                personID = rs.getLong("personID");

                // update information
                stmt = conn.prepareStatement("UPDATE Person SET prefixName = ?, firstName = ?, " + "middleName = ?, lastName = ?, suffixName = ? " + "WHERE (id = ?) AND (cogId = ?)");
                stmt.setString(1, prefix);
                stmt.setString(2, firstName);
                stmt.setString(3, middleName);
                stmt.setString(4, lastName);
                stmt.setString(5, suffix);
                stmt.setLong(6, personID);
                stmt.setLong(7, cogID);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            } else {
                // make a new UniqueID for the person
                personID = Utilities.genUniqueID();
                stmt = conn.prepareStatement("INSERT INTO Person (id, cogId, personTypeId, " + "personTypeCogSourceId, prefixName, firstName, middleName, " + "lastName, suffixName, isPublished) VALUES (?, ?, 1, 0, ?, ?, ?, ?, ?, 0)");
                stmt.setLong(1, personID);
                stmt.setLong(2, cogID);
                stmt.setString(3, prefix);
                stmt.setString(4, firstName);
                stmt.setString(5, middleName);
                stmt.setString(6, lastName);
                stmt.setString(7, suffix);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            // close ResultSet if not close yet
            try {
                rs.close();
            } catch (Exception e) {
            }

            // retrieve previous orgID via personID
            query = "SELECT  DISTINCT Position.orgid FROM position " + "WHERE (position.cogid = " + cogID + ") AND " + "(position.personid = " + personID + ")";

            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);

            String OrgName = operator.getOrg();
            if (rs.next()) {
                // organization exits. Update its name!
                orgID = rs.getLong("orgID");
                stmt = conn.prepareStatement("UPDATE Organization SET name = ? WHERE (id = ?) AND (cogId = ?)");
                stmt.setString(1, OrgName);
                stmt.setLong(2, orgID);
                stmt.setLong(3, cogID);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            } else {
                // an organization associated with this COG does not exist.
                // Create a new one.
                orgID = Utilities.genUniqueID();
                stmt = conn.prepareStatement("INSERT INTO Organization (id, cogId, orgTypeId, " + "orgTypeCogSourceId, orgCategoryId, orgCatCogSourceId, name, description)" + " VALUES (?, ?, 3, 0, 2, 0, ?, ?)");

                // 3 is the id for Operations Group.  0 is the ID for the
                // "Type" category. 2 is the id for the "Project" category.
                stmt.setLong(1, orgID);
                stmt.setLong(2, cogID);
                stmt.setString(3, OrgName);
                stmt.setString(4, OrgName); // description is the same as org name.
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            //cleanup
            try {
                rs.close();
            } catch (Exception exd) {
            }

            // get positionID data
            query = "SELECT DISTINCT id From Position WHERE " + "(cogId = " + cogID + ") AND " + "(orgId = " + orgID + ") AND " + "(personId = " + personID + ")";
            stmt3 = conn.createStatement();
            rs = stmt3.executeQuery(query);

            title = operator.getTitle();
            if (rs.next()) {
                // position id already exists, update title.
                positionID = rs.getLong("id");
                stmt = conn.prepareStatement("UPDATE Position SET title = ?, orgId = ? WHERE " + "(id = ?) AND " + "(cogId = ?) AND " + "(orgId = ?) AND " + "(personId = ?)");
                stmt.setString(1, title);
                stmt.setLong(2, orgID);
                stmt.setLong(3, positionID);
                stmt.setLong(4, cogID);
                stmt.setLong(5, orgID);
                stmt.setLong(6, personID);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            } else {
                // create a Position table entry, and update position ID
                positionID = Utilities.genUniqueID();
                stmt = conn.prepareStatement("INSERT INTO Position (id, cogId, orgId, orgCogId, " + "personId, personCogId, title) " + "VALUES (?, ?, ?, ?, ?, ?, ?)");
                stmt.setLong(1, positionID);
                stmt.setLong(2, cogID);
                stmt.setLong(3, orgID);
                stmt.setLong(4, cogID);
                stmt.setLong(5, personID);
                stmt.setLong(6, cogID);
                stmt.setString(7, title);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            //cleanup
            try {
                rs.close();
            } catch (Exception exd) {
            }
            try {
                stmt3.close();
            } catch (Exception exd) {
            }

            // retrieve previous contactID
            query = "SELECT DISTINCT Contact.id as contactID " + "FROM Operator, Person, Contact WHERE (Operator.id = " + operatorID + ") AND " + "(Operator.personId = Person.id) AND " + "(Person.id = Contact.personId)";
            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);
            if (rs.next()) {
                // contact record exists.  Use its id.
                contactID = rs.getLong("contactID");
            } else {
                int rxx;
                // no record for contact exits.  Create a new one and return its id.
                contactID = Utilities.genUniqueID();

                query = "INSERT INTO Contact (id, cogId, personId, personCogId, " + "positionId, positionCogId, contactUsageId, contactUsageCogSourceId, " + "contactRoleId, contactRoleCogSourceId, isCogContact) " + "VALUES (" + contactID + ", " + cogID + ", " + personID + ", " + cogID + ", " + positionID + ", " + cogID + ", " + "2, 0, 3, 0, 1)";

                // the above prepared query is executed here
                stmt3 = conn.createStatement();
                rxx = stmt3.executeUpdate(query);
                try {
                    stmt3.close();
                } catch (Exception e) {
                }
            }

            // cleanup new
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt2.close();
            } catch (Exception e) {
            }

            // make a query for previous contactEntryInfo
            query = "SELECT DISTINCT ContactEntry.id as contractEntryID " + "FROM ContactEntry, Operator, Person, Contact WHERE (Operator.id = " + operatorID + ") AND " + "(Operator.personId = Person.id) AND " + "(Person.id = Contact.personId) AND " + "(Contact.id = ContactEntry.contactId)";

            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);

            // variable for deleting all old contact items that need to be
            // updated.
            long conxID;
            stmt3 = conn.createStatement();
            while (rs.next()) {
                conxID = rs.getLong("contractEntryID");

                // delete this instance so it can then be replaced by new data
                stmt3.executeUpdate("DELETE FROM ContactEntry WHERE (id = " + conxID + ")");
            }

            //cleanup befor using other stmts again
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt2.close();
            } catch (Exception e) {
            }
            try {
                stmt3.close();
            } catch (Exception e) {
            }
            //insert new contact entries based on data information.
            query3 = "INSERT INTO ContactEntry (id, cogId, contactId, contactCogId, " + "contactTypeId, contactTypeCogSourceId, contactUsageId, " + "contactUsageCogSourceId, value) " + "VALUES (?, ?, ?, ?, ?, 0, 2, 0, ?)";
            int numContactInfo = operator.getNumContactInfo();
            ContactInfo ci = null;

            stmt = conn.prepareStatement(query3);
            for (int i = 0; i < numContactInfo; ++i) {
                ci = operator.getContactInfo(i);
                long contactID2 = ci.getTypeID();
                String strValue = ci.getType();
                String contactValue = ci.getValue();
                long idValue = Utilities.genUniqueID();

                // set all values needed for insertion in prepared statement
                stmt.setLong(1, idValue);
                stmt.setLong(2, cogID);
                stmt.setLong(3, contactID);
                stmt.setLong(4, cogID);
                stmt.setLong(5, contactID2);
                stmt.setString(6, contactValue);

                // execute update
                stmt.executeUpdate();
            }

            // cleanup
            try {
                stmt.close();
            } catch (Exception e) {
            }

            //Get the previous addressID
            query = "SELECT DISTINCT Address.id as addressID " + "FROM Operator, Person, Contact, ContactAddress, Address WHERE " + "(Operator.id = " + operatorID + ") AND " + "(Operator.personId = Person.id) AND " + "(Person.id = Contact.personId) AND " + "(Contact.id = ContactAddress.contactId) AND " + "(ContactAddress.addressId = Address.id)";

            stmt2 = conn.createStatement();
            rs = stmt2.executeQuery(query);
            // get new address data.
            Address address = operator.getAddress();
            String addressLine1 = address.getStreetAddress1();
            String addressLine2 = address.getStreetAddress2();
            String city = address.getCity();
            String stateCode = address.getState();
            String zip = address.getZipCode();
            CountryRecord country = address.getCountry();

            if (rs.next()) {
                // update previous data!  Get address ID.
                addressID = rs.getLong("addressID");

                stmt = conn.prepareStatement("UPDATE Address SET addressLine1 = ?, addressLine2 = ?, city = ?,  stateCode = ?,  zip = ?, country = ? WHERE (id = ?)");
                stmt.setString(1, addressLine1);
                stmt.setString(2, addressLine2);
                stmt.setString(3, city);
                stmt.setString(4, stateCode);
                stmt.setString(5, zip);
                stmt.setString(6, country.getName());
                stmt.setLong(7, addressID);
                stmt.executeUpdate();
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            } else {
                // create a new address entry!
                addressID = Utilities.genUniqueID();

                stmt = conn.prepareStatement("INSERT INTO Address (id, cogId, stateCode, addressLine1, " + "addressLine2, city, zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0)");
                stmt.setLong(1, addressID);
                stmt.setLong(2, cogID);
                stmt.setString(3, stateCode);
                stmt.setString(4, addressLine1);
                stmt.setString(5, addressLine2);
                stmt.setString(6, city);
                stmt.setString(7, zip);
                stmt.setString(8, country.getName());
                stmt.executeUpdate();

                // link contact ID and address ID in ContactAddress table.
                query = "INSERT INTO ContactAddress (contactId, addressId, cogId) " + "VALUES (" + contactID + ", " + addressID + ", " + cogID + ")";
                stmt3 = conn.createStatement();
                stmt3.executeUpdate(query);

                // close unclosed statement.
                try {
                    stmt3.close();
                } catch (Exception xa) {
                }
                try {
                    stmt.close();
                } catch (Exception xc) {
                }
            }

            // close unclosed stmt.
            try {
                rs.close();
            } catch (Exception e) {
            }
            try {
                stmt2.close();
            } catch (Exception exa) {
            }

            // get username data for Operator.
            String username = operator.getLoginID();

            stmt = conn.prepareStatement("UPDATE Operator SET username = ? " + "WHERE (id = ?)");
            stmt.setString(1, username);
            stmt.setLong(2, operatorID);
            stmt.executeUpdate();

            //cleanup
            try {
                stmt.close();
            } catch (Exception e) {
            }

            // Update operatorCOG isContact / activated flags...
            // convert the boolean values to ints...
            int isCOGContact = operator.isCOGPOC() ? 1 : 0;
            int isActivated = operator.isActivated() ? 1 : 0;
            query = "UPDATE OperatorCOG SET isCogContact = " + isCOGContact + ", " + "isActivated = " + isActivated + " " + "WHERE (operatorId = " + operatorID + ") AND " + "(cogId = " + cogID + ")";
            stmt2 = conn.createStatement();
            stmt2.executeUpdate(query);

            try {
                stmt2.close();
            } catch (Exception e) {
            }

            // insert or update entries for this operators roles
            String insertOpGroupStr = "INSERT INTO OperatorAppGroupRole (operatorId, cogId, roleId, appGroupId, viewSensitiveData) VALUES (";
            // get all the application group id's
            query = "SELECT DISTINCT id FROM AppGroup";
            Statement qStmt = conn.createStatement();
            ResultSet qRs = qStmt.executeQuery(query);
            while (qRs.next()) {
                int appGroupID = qRs.getInt("id");
                // get the permission associated with this application group for this operator
                int permission = operator.getPermission(appGroupID);
                // if we have invalid data, just set permissions to off/none
                if (permission == -1) {
                    permission = 0; // turn permissions to off
                }
                // convert boolean data to an integer
                int sensitiveDataAccess = operator.hasSensitiveDataAccess(appGroupID) ? 1 : 0;

                query = "SELECT DISTINCT roleID FROM OperatorAppGroupRole WHERE " + "(operatorId = " + operatorID + ") AND " + "(cogId = " + cogID + ") AND " + "(appGroupId = " + appGroupID + ")";

                // execute query to determine whether an approprate entry already exists.
                Statement roleStmt = conn.createStatement();
                rs = roleStmt.executeQuery(query);
                if (rs.next()) {
                    // need to update query here...
                    query = "UPDATE OperatorAppGroupRole SET roleId = " + permission + ", " + "viewSensitiveData = " + sensitiveDataAccess + " " + "WHERE (operatorId = " + operatorID + ") AND " + "(cogId = " + cogID + ") AND " + "(appGroupId = " + appGroupID + ")";
                    Statement PssST = conn.createStatement();
                    PssST.executeUpdate(query);
                    try {
                        PssST.close();
                    } catch (Exception exc) {
                    }
                } else {
                    // possible new ready-to-use string
                    StringBuffer sBuffer = new StringBuffer();

                    sBuffer.append(insertOpGroupStr).append(operatorID).append(", ").append(cogID).append(", ").append(permission).append(", ").append(appGroupID).append(", ").append(sensitiveDataAccess).append(")");

                    Statement temPstmt = conn.createStatement();
                    temPstmt.executeUpdate(sBuffer.toString());
                    try {
                        temPstmt.close();
                    } catch (Exception exc) {
                    }
                }

                // close result set no longer in use.
                try {
                    rs.close();
                } catch (Exception e) {
                }
                try {
                    roleStmt.close();
                } catch (Exception e) {
                }
            }
            // close statement no longer in use.
            try {
                qRs.close();
            } catch (Exception exc) {
            }
            try {
                qStmt.close();
            } catch (Exception exc) {
            }

            conn.commit();
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (Exception ex) {
            }
            logWarning("updateCMISOperator() Operator ID = " + operatorID + " query execution failed. Exception = " + e);
            throw e;
        } catch (ClassNotFoundException e) {
            logWarning("updateCMISOperator() Operator ID = " + operatorID + " query execution failed. Exception = " + e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Obtain the basic operator profile for an operator whose CMISOperator ID
     * matches #operatorID# and is associated with a COG whose id equals
     * #cogID#.
     *
     * @param operatorID the ID of the operator to obtain data about.
     * @param cogID      the ID of the COG the operator is associated with.
     * @return a populated CMISOperator object, or null if none was found.
     * @throws Exception any error/exception that occurred during processing.
     */
    private CMISOperator getOperatorProfile(long operatorID, long cogID) throws Exception {
        String query = "";
        String username;
        boolean isCOGPOC;
        boolean isActivated;
        long personID;
        CMISOperator operator = null;
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = DatabaseManager.getConnection();
            query = "SELECT Operator.userName, Person.id, " +
                    "Person.preFixName, Person.firstName, " +
                    "Person.middleName, Person.lastName, " +
                    "Person.suffixName, Organization.id, " +
                    "Organization.name, Position.id, " +
                    "Position.title, OperatorCog.isCogContact, " +
                    "OperatorCog.isActivated, Contact.id, " +
                    "Temp.temp2 " +
                    "FROM Operator, Person, " +
                    "Organization, Position, OperatorCog, " +
                    "Contact, Temp WHERE " +
                    "Operator.id = " + operatorID + " AND " +
                    "Operator.personCogId = " + cogID + " AND " + "Operator.personId = Person.id AND " + "Operator.personCogId = Person.cogId AND " + "Organization.id = Position.orgId AND " + "Organization.cogId = Position.orgCogId AND " + "Contact.personId = Person.id AND " + "Contact.personCogId = Person.cogId AND " + "Position.id = Contact.positionId AND " + "Position.cogId = Contact.positionCogId AND " + "OperatorCog.operatorId = Operator.id AND " + "OperatorCog.cogId = Operator.personCogId AND " + "Temp.tempId = Operator.id";

            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                username = rs.getString(1); // username
                personID = rs.getLong(2); // id
                String prefix = rs.getString(3); // prefix name
                String firstName = rs.getString(4); // first name
                String middle = rs.getString(5); // middle
                String lastName = rs.getString(6); // last name
                String suffix = rs.getString(7); // suffix
                long orgID = rs.getLong(8); // id (for org)
                String orgName = rs.getString(9); // org name
                long posID = rs.getLong(10); // id (for position)
                String title = rs.getString(11); // title
                isCOGPOC = (rs.getInt(12) == 1 ? true : false); // isCogContact in Operator COG table
                isActivated = (rs.getInt(13) == 1 ? true : false); // isActiviated in Operator COG table
                long contactID = rs.getLong(14); // get the contact ID
                // retrieve the password
                String password = rs.getString(15);

                // create a new person object
                Person person = new Person(prefix, firstName, middle, lastName, suffix);

                person.setPersonID(personID);

                operator = new CMISOperator(operatorID, cogID, username, password, person, isCOGPOC, isActivated);
                operator.setOrgID(orgID);
                operator.setOrg(orgName);
                operator.setPositionID(posID);
                operator.setTitle(title);
                operator.setContactID(contactID);
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            logWarning("getOperatorProfile(" + operatorID + ", " + cogID + ") " + "query execution failed. Exception = " + e);
        } finally {
            closeConnection(conn);
        }
        return operator;
    }

    /**
     * Obtain the operator's address data from the database.
     *
     * @param operatorID a join operator ID.
     * @param cogID      a join cog ID.
     * @return an initialized and populated Address object.
     * @throws Exception any error that occurs during processing.
     */
    private Address getOperatorAddress(long operatorID, long cogID) throws Exception {
        String query = "";
        long addressID;
        Address address = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        query = "SELECT Address.id, addressLine1, addressLine2, " +
                "city, stateCode, zip, country " +
                "FROM Operator, Person, " +
                "Contact, ContactAddress, Address " +
                "WHERE (Operator.id = " + operatorID +
                " ) AND " +
                "(Operator.personId = Person.id) AND " +
                "(Person.id = Contact.personId) AND " +
                "(Contact.id = ContactAddress.contactId) AND " +
                "(ContactAddress.cogId = Address.cogID ) AND " +
                "(ContactAddress.cogId = " + cogID + " ) AND " +
                "(ContactAddress.addressId = Address.id) " +
                "";

        try {
            conn = DatabaseManager.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                addressID = rs.getLong(1);
                String addressLine1 = rs.getString("addressLine1");
                String addressLine2 = rs.getString("addressLine2");
                String city = rs.getString("city");
                String stateCode = rs.getString("stateCode");
                String zip = rs.getString("zip");
                CountryRecord cr = new CountryRecord(rs.getString("country"));
                address = new Address(addressLine1, addressLine2, city, stateCode, zip, cr);
                address.setAddressID(addressID);
            }
        } catch (SQLException e) {
            logWarning("getAddress(" + operatorID + ", " + cogID + ") " + "query execution failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
        return address;
    }

    /**
     * Obtain a list of contact information about an operator (the
     * operator with the specified operator ID).
     *
     * <p/>If an error occurs, a warning will be logged and a possibly
     * empty ArrayList will be returned (all ArrayList objects will be
     * ContactInfo objects).  If no contact info is defined for an operator,
     * the List will be empty.
     *
     * @param operatorID The operator ID.
     * @return A possibly empty List of contact information
     * compartments (ContactInfo object).
     */
    private ArrayList getContactInfo(long operatorID) throws Exception {
        String query = "";
        Statement stmt = null;
        ResultSet rs = null;
        ArrayList cInfoList = null;
        Connection conn = null;

        try {
            conn = DatabaseManager.getConnection();
            query = "SELECT DISTINCT ContactType.id, " +
                    "ContactType.screenLabel, ContactEntry.value FROM " +
                    "ContactType, ContactEntry, Operator, Person, Contact " +
                    "WHERE (Operator.id = " + operatorID + ") AND " +
                    "(Operator.personId = Person.id) AND " +
                    "(Person.id = Contact.personId) AND " +
                    "(Contact.id = ContactEntry.contactId) AND " + "(ContactEntry.contactTypeId = ContactType.id)";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            cInfoList = new ArrayList();
            while (rs.next()) {
                long id = rs.getLong(1);
                String screenLabel = rs.getString(2);
                String value = rs.getString(3);
                cInfoList.add(new ContactInfo(id, screenLabel, value));
            }
        } catch (SQLException e) {
            logWarning("getContactInfo(" + operatorID + ") " + "query execution failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
        return cInfoList;
    }

    /**
     * Obtains the permissions associated with an operator.
     *
     * @param op The operator whose permissions id is begin retrieved.
     * @throws Exception If any error occurs, an exception will be thrown.
     */
    private void getPermissions(CMISOperator op) throws Exception {
        String query = "";
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        long operatorID = op.getOperatorID();

        try {
            conn = DatabaseManager.getConnection();

            query = "SELECT DISTINCT appGroupId, roleId, viewSensitiveData " + "FROM OperatorAppGroupRole WHERE " + "(operatorId = " + operatorID + ")";

            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            ArrayList al = new ArrayList();
            while (rs.next()) {
                AppGroupRolePermissions arp = new AppGroupRolePermissions();
                arp.setAppGroupId(rs.getInt("appGroupId"));
                arp.setRoleId(rs.getInt("roleId"));
                arp.setSensitiveDataAccess(rs.getInt("viewSensitiveData"));
                al.add(arp);
            }

            op.setPermissionData(al);
        } catch (SQLException e) {
            logWarning("getPermissions(" + operatorID + ") " + "query execution failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
    }

    /**
     * Obtain an Address object from the Database whose ID
     * matches the specified addressID and cogID (cogID == ID of
     * the COG the Address object belongs to).
     *
     * @param addressID The ID value associated with the Address.
     * @param cogID     The ID value associated with the COG the Address belongs to.
     * @return An Address object whose addressID matches the specified addressID.
     * If an error occurs, a warning is logged and a null is returned.
     * A null may also be returned if the address cannot be found.
     */
    private Address getAddress(long addressID, long cogID) throws Exception {
        String query = "";
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        Address address = null;

        query = "SELECT addressLine1, addressLine2, city, stateCode, zip, country " + "FROM Address WHERE " + "Address.id = " + addressID + " AND " + "Address.cogId = " + cogID;

        try {
            conn = DatabaseManager.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            if (rs.next()) {
                String addressLine1 = rs.getString("addressLine1");
                String addressLine2 = rs.getString("addressLine2");
                String city = rs.getString("city");
                String stateCode = rs.getString("stateCode");
                String zip = rs.getString("zip");
                CountryRecord cr = new CountryRecord(rs.getString("country"));
                address = new Address(addressLine1, addressLine2, city, stateCode, zip, cr);
                address.setAddressID(addressID);
            }
        } catch (SQLException e) {
            logWarning("getAddress(" + addressID + ", " + cogID + ") " + "query execution failed. Exception = " + e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
            closeConnection(conn);
        }
        return address;
    }

    /**
     * Obtain a connection to the database
     *
     * @return A connection to the database.  If a database cannot be opened,
     * the error is logged and rethrown.  The returned connection should ALWAYS
     * be closed when the calling operation is finished.
     */
    public synchronized Connection getConnection() throws Exception {
        Connection conn = null;
        try {
            conn = DatabaseManager.getConnection();
        } catch (SQLException e) {
            logWarning("Unable to obtain database connection in " + this.getClass().getName() + ": " + e.toString());
            logWarning(Utilities.getStackTrace(e));
            throw e;
        }
        return conn;
    }

    /**
     * Closes a connection previously obtained from the database
     *
     * @param conn A connection previously obtained from the
     *             #getConnection()# method.
     */
    public synchronized void closeConnection(Connection conn) {
        DatabaseManager.closeConnection(conn);
    }

    /**
     * Log a warning to the logging services
     *
     * @param str the string to log
     */
    private void logWarning(String str) {
        Logger.getLogger("CMIS").warning(LOG_PREFIX + str);
    }
}
