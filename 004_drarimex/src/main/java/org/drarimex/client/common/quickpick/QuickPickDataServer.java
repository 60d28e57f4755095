/*
 * Fetches the rows that fill the quick pick lists: site and facility addresses for one access id,
 * and the contacts of people tied to that access id's incident sites, incident facilities and
 * designated shelters. All methods share one JDBC connection held in dbConnection, which
 * getConnection opens on first use and reopens if it has been closed.
 * getQuickPickAddressesForAType runs one of three queries, chosen by addrType, and turns each row
 * into a quick pick object with an Address, dropping empty addresses and duplicates.
 * getContactQuickPicks runs three contact queries and, for every row, calls
 * getContactEntriesForContact, which runs one more query on the same connection. No method throws
 * on a database error; each logs or prints it and returns whatever it had gathered so far.
 */
package org.drarimex.client.common.quickpick;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;

/**
 * Encapsulates methods used to retrieve data needed to populate the Quick Pick dialogs.
 */
public class QuickPickDataServer 
{
//  Address types accepted by getQuickPickAddressesForAType.
    public static long FACILITY      = 1;
    /**
     * Each address type is compared to addrType with ==, so any value other than these three runs
     * no query and gives back an empty Vector.
     */
    public static long SITE          = 2;
    /**
     * Selects sites that are linked through StructureIncidentDamage rather than through
     * IncidentSite; the value is also stored in QuickPickSite.siteType on each result.
     */
    public static long PROPERTYDAMAGE_SITE = 3;

    /**
     * Shared by all three query methods: each one assigns it from getConnection, so while the
     * connection stays open, one connection serves every call, including the nested call made for
     * each contact row.
     */
    private Connection     dbConnection = null;
    private Logger         logger       = Logger.getLogger("CMIS");
    private final boolean  DEBUG        = false;
    /**
     * The finally blocks close dbConnection only when this is true; nothing in this class sets it,
     * so the connection stays open between calls and getConnection hands back the same one.
     */
    private boolean mbCloseConnection = false;

    /**
     * Opens a connection only when none is held or the held one reports closed; otherwise it
     * returns the cached one. A failure while opening is logged at SEVERE and rethrown as a plain
     * Exception that carries only the cause's text, but an SQLException from isClosed on the
     * cached connection is thrown as is.
     */
    public Connection getConnection() throws Exception
    {
        if (dbConnection == null || dbConnection.isClosed() == true)
        {
            try
            {
                dbConnection = DatabaseManager.getConnection();
                // Auto-commit is turned off on each newly opened connection; the methods here run
                // only SELECT statements and never call commit.
                dbConnection.setAutoCommit(false);
            }
            catch (SQLException ex)
            {
                String msg = "Unable to obtain database connection in " + this.getClass().getName() + 
                             ": " + ex.toString();
                logger.log(Level.SEVERE, msg);
                // Both catch blocks build the same message; the rethrown Exception carries no
                // cause, so the original stack trace is not kept.
                throw new Exception(msg);
            }
            catch (Exception ex)
            {
                String msg = "Unable to obtain database connection in " + this.getClass().getName() + 
                             ": " + ex.toString();
                logger.log(Level.SEVERE, msg);
                throw new Exception(msg);
            }
        }
        return dbConnection;
    }
    /**
     * @param accessId
     * @param addrType
     * @param facType
     * @return a Vector of QuickPick objects of the given address type for the specified accessId
     */
    public Vector getQuickPickAddressesForAType(long accessId, long addrType, long facType)
    {
        // Collects the results. The same Vector is returned on success and on every failure, so a
        // caller may get an empty or partly filled list but never an exception.
        Vector v = new Vector();
        Address addr;

        PreparedStatement ps   = null;
        ResultSet         rs   = null;

        try
        {
            // Reassigns the shared field, so a closed connection is replaced before the query
            // runs.
            dbConnection = getConnection();

            // The three type checks are separate ifs, but addrType can match only one, so each
            // call prepares at most one statement and the finally block closes that one.
            if ( addrType == SITE )
            {
              // Finds the sites attached to incidents through IncidentSite for the given cogId and
              // joins them through SiteAddress to their addresses. Every join also matches cogId,
              // so rows never cross access ids. DISTINCT drops identical rows, and ORDER BY
              // Site.name keeps the Vector in name order because rows are appended as they are
              // read.
              ps = dbConnection.prepareStatement("SELECT DISTINCT Site.name, " +
                                                                 "addressLine1, " + 
                                                                 " addressLine2, " +
                                                                 "city, " + 
                                                                 " stateCode, " +
                                                                 "zip, " +
                                                                 "country, " +
                                                                 "latitudecoordinate, " +
                                                                 "longitudecoordinate, " +
                                                                 "crossStreets " +
                                                                "FROM Address, " +
                                                                " Site, " +
                                                                " SiteAddress, " +
                                                                "IncidentSite " +
                                                                "WHERE " +
                                                                " IncidentSite.cogId = ? AND " +
                                                                "IncidentSite.cogId = Site.cogId AND " +
                                                                "IncidentSite.siteId = Site.Id AND " +
                                                                "Site.cogId = SiteAddress.cogId AND " +
                                                                "Site.Id = SiteAddress.siteId AND " +
                                                                "Address.Id = SiteAddress.AddressId AND " + 
                                                                "Address.cogId = SiteAddress.cogId " + 
                                                                "ORDER BY Site.name ");
              // The access id is bound as a parameter, not pasted into the SQL text.
              ps.setLong(1, accessId);

              // The result set is assigned in the for header so that the finally block can close
              // it.
              for (rs = ps.executeQuery(); rs.next();) 
              {
                QuickPickSite quickPickedObj = new QuickPickSite();
                // addr keeps a handle on the new Address so that isEmpty can be checked after all
                // the fields are filled.
                quickPickedObj.setAddress(addr = new Address());
                quickPickedObj.setName(rs.getString(1));
                quickPickedObj.getAddress().setAddressLine1(rs.getString(2));
                quickPickedObj.getAddress().setAddressLine2(rs.getString(3));
                quickPickedObj.getAddress().setCity(rs.getString(4));
                StateCode sc = new StateCode();
                sc.setCode(rs.getString(5));
                quickPickedObj.getAddress().setStateCode(sc);
                quickPickedObj.getAddress().setZip(rs.getString(6));
                // The raw country column is wrapped in a CountryRecord; the state code is wrapped
                // in a StateCode the same way just above.
                quickPickedObj.getAddress().setCountry(new CountryRecord(rs.getString(7)));
                // ResultSet.getDouble returns 0.0 for SQL NULL, so a missing coordinate becomes
                // 0.0 rather than null.
                quickPickedObj.getAddress().setLatitudeCoordinate(rs.getDouble(8));
                quickPickedObj.getAddress().setLongitudeCoordinate(rs.getDouble(9));
                quickPickedObj.getAddress().setCrossStreets(rs.getString(10));
                // Records which query produced this object; the property damage branch stores
                // PROPERTYDAMAGE_SITE instead.
                quickPickedObj.siteType = SITE;
    
                // If this address already exists in the list then don't re-add the object.
                // This assumes that there are no duplicated addresses with different site information.
                if ( addr.isEmpty() == false )
                {
                  boolean duplicate = false;
                  // Linear scan over everything kept so far, so n rows cost up to about n squared
                  // over two equals calls; QuickPickSite.equals decides what counts as a match.
                  for ( int jloop=0; jloop<v.size() ; jloop++ )
                  {
                    try 
                    {
                      if ( ( (QuickPickSite) v.get(jloop)).equals( quickPickedObj) == true ) 
                      {
                        duplicate = true;
                        break;
                      }
                    }
                    catch ( ClassCastException e )
                    {
                      // An element that is not a QuickPickSite counts as a duplicate, so the new
                      // object is not added.
                      duplicate = true;
                      break;
                    }
                    catch ( Exception e )
                    {
                      // Any other failure inside equals is printed, and the scan moves on to the
                      // next element without marking a duplicate.
                      e.printStackTrace();
                    }
                  } 
                  if ( duplicate == false )
                  {
                    v.add(quickPickedObj);
                  }
                }
              }
            }

            if ( addrType == PROPERTYDAMAGE_SITE )
            {
              // Same ten columns and the same row handling as the SITE query, but sites are
              // reached through StructureIncidentDamage rows for the given cogId instead of
              // IncidentSite.
              ps = dbConnection.prepareStatement("SELECT DISTINCT Site.name, " +
                                                                 "addressLine1, " + 
                                                                 " addressLine2, " +
                                                                 "city, " + 
                                                                 " stateCode, " +
                                                                 "zip, " +
                                                                 "country, " +
                                                                 "latitudecoordinate, " +
                                                                 "longitudecoordinate, " +
                                                                 "crossStreets " +
                                                                "FROM StructureIncidentDamage, " +
                                                                "Address, " +
                                                                " Site, " +
                                                                " SiteAddress " +
                                                                "WHERE " +
                                                                " StructureIncidentDamage.cogId = ? AND " +
                                                                "StructureIncidentDamage.siteId = Site.Id AND " +
                                                                "StructureIncidentDamage.cogId = Site.cogId AND " +
                                                                "Site.cogId = SiteAddress.cogId and " +
                                                                "Site.Id = SiteAddress.siteId and " +
                                                                "Address.Id = SiteAddress.AddressId and " + 
                                                                "Address.cogId = SiteAddress.cogId " + 
                                                                "ORDER BY Site.name ");
              // Binds the access id as the query's only parameter.
              ps.setLong(1, accessId);
              
              for (rs = ps.executeQuery(); rs.next();) 
              {
                QuickPickSite quickPickedObj = new QuickPickSite();
                quickPickedObj.setAddress(addr = new Address());
                quickPickedObj.setName(rs.getString(1));
                quickPickedObj.getAddress().setAddressLine1(rs.getString(2));
                quickPickedObj.getAddress().setAddressLine2(rs.getString(3));
                quickPickedObj.getAddress().setCity(rs.getString(4));
                StateCode sc = new StateCode();
                sc.setCode(rs.getString(5));
                quickPickedObj.getAddress().setStateCode(sc);
                quickPickedObj.getAddress().setZip(rs.getString(6));
                quickPickedObj.getAddress().setCountry(new CountryRecord(rs.getString(7)));
                quickPickedObj.getAddress().setLatitudeCoordinate(rs.getDouble(8));
                quickPickedObj.getAddress().setLongitudeCoordinate(rs.getDouble(9));
                quickPickedObj.getAddress().setCrossStreets(rs.getString(10));
                // Marks the object as coming from the property damage query.
                quickPickedObj.siteType = PROPERTYDAMAGE_SITE;
    
                // If this address already exists in the list then don't re-add the object.
                // This assumes that there are no duplicated addresses with different site information.
                if ( addr.isEmpty() == false )
                {
                  boolean duplicate = false;
                  for ( int jloop=0; jloop<v.size() ; jloop++ )
                  {
                    try 
                    {
                      if ( ( (QuickPickSite) v.get(jloop)).equals( quickPickedObj) == true ) 
                      {
                        duplicate = true;
                        break;
                      }
                    }
                    catch ( ClassCastException e )
                    {
                      // Unlike the other two branches, the scan goes on after a
                      // ClassCastException, but duplicate stays true, so the object is still not
                      // added.
                      duplicate = true;
                    }
                    catch ( Exception e )
                    {
                      e.printStackTrace();
                    }
                  } 
                  if ( duplicate == false )
                  {
                    v.add(quickPickedObj);
                  }
                }
              }
            } 

            if ( addrType == FACILITY )
            {
              // Selects facilityTypeId as column 1, so every later column sits one place to the
              // right of the site queries. Filtering on facilityTypeId = facType means every row
              // has the same type, which is why the subclass below depends only on facType.
              ps = dbConnection.prepareStatement("SELECT DISTINCT facilityTypeId, Facility.name, " +
                                                                 "addressLine1, " + 
                                                                 " addressLine2, " +
                                                                 "city, " + 
                                                                 " stateCode, " +
                                                                 "zip, " +
                                                                 "country, " +
                                                                 "latitudecoordinate, " +
                                                                 "longitudecoordinate, " +
                                                                 "crossStreets " +
                                                                "FROM Address, " +
                                                                " Facility, " +
                                                                " FacilityAddress " +
                                                                "WHERE " +
                                                                "Facility.Id = FacilityAddress.facilityId AND " +
                                                                "Facility.cogId = FacilityAddress.cogId AND " +
                                                                "Address.Id = FacilityAddress.addressId AND " + 
                                                                "Address.cogId = FacilityAddress.cogId AND " + 
                                                                "Facility.cogId = ? AND " + 
                                                                "facilityTypeId = ? " + 
                                                                "ORDER BY Facility.name ");
              ps.setLong(1, accessId);
              // facType goes to the second placeholder, facilityTypeId; the access id goes to the
              // first, Facility.cogId.
              ps.setLong(2, facType);
              
              for (rs = ps.executeQuery(); rs.next();) 
              {
                QuickPickFacility quickPickedObj = null;
          
                // Picks the subclass from facType, which is compared with the FacilityType ids
                // held in QuickPickFacility; for example, facType 2 matches SHELTER and builds a
                // QuickPickShelterFacility.
                if ( facType == QuickPickFacility.MEDICAL )
                {
                  quickPickedObj = new QuickPickMedicalFacility();
                }
                else if ( facType == QuickPickFacility.SHELTER )
                {
                  quickPickedObj = new QuickPickShelterFacility();
                } 
                else if ( facType == QuickPickFacility.WEATHER )
                {
                  quickPickedObj = new QuickPickWeatherFacility();
                } else
                {
                  logger.log(Level.WARNING, "Attempt to retrieve unknown facility type.");
                }

                quickPickedObj.setAddress(addr = new Address());
                // The indexes here run from 2 to 11 because column 1 holds facilityTypeId; the
                // address fields are the same as in the site branches.
                quickPickedObj.setName(rs.getString(2));
                quickPickedObj.getAddress().setAddressLine1(rs.getString(3));
                quickPickedObj.getAddress().setAddressLine2(rs.getString(4));
                quickPickedObj.getAddress().setCity(rs.getString(5));
                StateCode sc = new StateCode();
                sc.setCode(rs.getString(6));
                quickPickedObj.getAddress().setStateCode(sc);
                quickPickedObj.getAddress().setZip(rs.getString(7));
                quickPickedObj.getAddress().setCountry(new CountryRecord(rs.getString(8)));
                quickPickedObj.getAddress().setLatitudeCoordinate(rs.getDouble(9));
                quickPickedObj.getAddress().setLongitudeCoordinate(rs.getDouble(10));
                quickPickedObj.getAddress().setCrossStreets(rs.getString(11));
    
                // If this address already exists in the list then don't re-add the object.
                // This assumes that there are no duplicated addresses with different site information.
                if ( addr.isEmpty() == false )
                {
                  boolean duplicate = false;
                  for ( int jloop=0; jloop<v.size() ; jloop++ )
                  {
                    try 
                    {
                      // QuickPickFacility.equals is true only when both names are non-null and
                      // equal and both addresses are non-null and Address.equals agrees. So two
                      // rows named "North Clinic" with equal addresses keep only the first, while
                      // a row with a null name never matches and is always added.
                      if ( ( (QuickPickFacility) v.get(jloop)).equals( quickPickedObj) == true ) 
                      {
                        duplicate = true;
                        break;
                      }
                    }
                    catch ( ClassCastException e )
                    {
                      duplicate = true;
                      break;
                    }
                    catch ( Exception e )
                    {
                      e.printStackTrace();
                    }
                  } 
                  if ( duplicate == false )
                  {
                    v.add(quickPickedObj);
                  }
                }
              }
            }
        }
        catch (SQLException e)
        {
          // An SQL failure is printed to standard output rather than logged, and the rows kept so
          // far are returned; the finally block still runs before the return takes effect.
          System.out.println("Query execution failed. Exception = " + e);
          return v;
        }
        catch (Exception ex)
        {
          // Any other failure, including a failure to get a connection from getConnection, is
          // logged at SEVERE and gives back the partial Vector.
          String msg = "General exception in " + this.getClass().getName() + 
                       ": " + ex.toString();
          logger.log(Level.SEVERE, msg);
          return v;
        }

        finally
        {
          // close query result set
          if (rs != null)
          {
                // Errors while closing are ignored, so a failed close never replaces the result or
                // an earlier exception.
                try
                {
                      rs.close();
                }
                catch (SQLException ex)
                {
                }
          }
          if (ps != null)
          {
                try
                {
                      ps.close();
                }
                catch (SQLException ex)
                {
                }
          }

          // The shared connection is handed back to DatabaseManager only when the flag is set;
          // otherwise it stays in dbConnection for the next call.
          if (mbCloseConnection)
          {
          	DatabaseManager.closeConnection(dbConnection);
          }
        }
        // Reached only after a successful run, when v holds every non-empty, non-duplicate row.
        return v;
    } 
    
    /**
     * Retrieves the Contacts of the persons tied to the incident sites, incident
     * facilities and designated shelters of the given accessId, each wrapped in
     * a QuickPickContact.
     *
     * @param accessId
     * @return a Vector of QuickPickContact objects
     */
    public Vector getContactQuickPicks(long accessId)
    {
      // Replaced with a new Vector from getContactEntriesForContact for each row, so no two
      // contacts share a list of entries.
      Vector contactEntries  = null;
      Vector v = new Vector();

      // The initial role is never used; each row creates its own role below.
      ContactRole role = new ContactRole();

      Statement st  = null;
      // All three queries return the same 21 columns in the same order, so one mapping loop reads
      // rows from any of them. The access id is a long concatenated into the SQL text, and only
      // rows whose incident has that cogId are returned.
      String[] queries = new String[3];

      // Incident sites
      queries[0] = "select " +
                    " Person.preFixName, " +
                    " Person.firstName, " +
                    " Person.middleName, " +
                    " Person.lastName, " +
                    " Person.suffixName, " +
                    " Person.isPublished, " +
                    " Site.description, " +
                    " Address.addressLine1, " +
                    " Address.addressLine2, " +
                    " Address.city, " +
                    " Address.stateCode, " +
                    " Address.zip, " +
                    " Address.country, " +
                    " Address.latitudeCoordinate, " +
                    " Address.longitudeCoordinate, " +
                    " Contact.id as contactId, " +
                    " Person.id as personId, " +
                    " ContactRole.id, " +
                    " ContactRole.name, " +
                    " Address.id, " +
                    " Address.crossStreets " +
                    " from PersonSite, " +
                    "  Site, " +
                    "  Person, " +
                    "  Contact, " +
                    "  ContactAddress, " +
                    "  Address, " +
                    "  IncidentSite, " +
                    " Incident, " +
                    " ContactRole " +
                    " where Person.id = PersonSite.personId " +
                    "  and Site.id = PersonSite.siteId " +
                    " and Contact.personId = Person.id " +
                    " and ContactAddress.contactId = Contact.id " +
                    " and Contact.cogId = ContactAddress.cogId " +
                    " and Contact.cogId = Person.cogId " +
                    " and ContactAddress.cogId = Address.cogId " +
                    " and ContactAddress.addressId = Address.id " +
                    " and Contact.contactRoleID = ContactRole.id " +
                    " and IncidentSite.siteId = Site.id " +
                    " and IncidentSite.incidentId = Incident.id " +
                    " and Incident.cogId = incidentSite.cogId " +
                    " and IncidentSite.cogId = Site.cogId " +
                    " and IncidentSite.cogId = PersonSite.siteCogId " +
                    " and PersonSite.personCogId = Person.cogId " +
                    " and incident.cogId = " + accessId;

      // Incident facilities
      queries[1] = "select " +
                        " Person.preFixName, " +
                        " Person.firstName, " +
                        " Person.middleName, " +
                        " Person.lastName, " +
                        " Person.suffixName, " +
                        " Person.isPublished, " +
                        " Facility.description, " +
                        " Address.addressLine1, " +
                        " Address.addressLine2, " +
                        " Address.city, " +
                        " Address.stateCode, " +
                        " Address.zip, " +
                        " Address.country, " +
                        " Address.latitudeCoordinate, " +
                        " Address.longitudeCoordinate, " +
                        " Contact.id as contactId, " +
                        " Person.id as personId, " +
                        " ContactRole.id, " +
                        " ContactRole.name, " +
                        " Address.id, " +
                        " Address.crossStreets " +
                        " from FacilityPerson, " +
                        "  Facility, " +
                        "  Person, " +
                        "  Contact, " +
                        "  ContactAddress, " +
                        "  Address, " +
                        "  IncidentFacility, " +
                        " Incident, " +
                        " ContactRole " +
                        " where Person.id = FacilityPerson.personId " +
                        "  and Facility.id = FacilityPerson.facilityId " +
                        " and Contact.personId = Person.id " +
                        " and ContactAddress.contactId = Contact.id " +
                        " and Contact.cogId = ContactAddress.cogId " +
                        " and Contact.cogId = Person.cogId " +
                        " and ContactAddress.cogId = Address.cogId " +
                        " and ContactAddress.addressId = Address.id " +
                        " and Contact.contactRoleID = ContactRole.id " +
                        " and IncidentFacility.facilityId = Facility.id " +
                        " and IncidentFacility.incidentId = Incident.id " +
                        " and Incident.cogId = incidentFacility.cogId " +
                        " and IncidentFacility.cogId = Facility.cogId " +
                        " and IncidentFacility.cogId = FacilityPerson.facilityCogId " +
                        " and FacilityPerson.personCogId = Person.cogId " +
                        " and incident.cogId = " + accessId;

      // Shelters
      queries[2] =  " select " +
                        " Person.preFixName, " +
                        " Person.firstName, " +
                        " Person.middleName, " +
                        " Person.lastName, " +
                        " Person.suffixName, " +
                        " Person.isPublished, " +
                        " Facility.description, " +
                        " Address.addressLine1, " +
                        " Address.addressLine2, " +
                        " Address.city, " +
                        " Address.stateCode, " +
                        "  Address.zip, " +
                        "  Address.country, " +
                        " Address.latitudeCoordinate, " +
                        "  Address.longitudeCoordinate, " +
                        "  Contact.id as contactId, " +
                        "  Person.id as personId, " +
                        "  ContactRole.id, " +
                        "  ContactRole.name, " +
                        "  Address.id, " +
                        "  Address.crossStreets " +
                        " from FacilityPerson, " +
                        "   Facility, " +
                        "   Person, " +
                        "   Contact, " +
                        "   ContactAddress, " +
                        "   Address, " +
                        "   DesignatedShelterPopulation, " +
                        "  Incident, " +
                        "  ContactRole " +
                        "  where Person.id = FacilityPerson.personId " +
                        "   and Facility.id = FacilityPerson.facilityId " +
                        "  and Contact.personId = Person.id " +
                        "  and ContactAddress.contactId = Contact.id " +
                        "  and Contact.cogId = ContactAddress.cogId " +
                        "  and Contact.cogId = Person.cogId " +
                        "  and ContactAddress.cogId = Address.cogId " +
                        "  and ContactAddress.addressId = Address.id " +
                        "  and Contact.contactRoleID = ContactRole.id " +
                        "  and DesignatedShelterPopulation.facilityId = Facility.id " +
                        "  and DesignatedShelterPopulation.incidentId = Incident.id " +
                        "  and Incident.cogId = DesignatedShelterPopulation.cogId " +
                        "  and DesignatedShelterPopulation.cogId = Facility.cogId " +
                        "  and DesignatedShelterPopulation.cogId = FacilityPerson.facilityCogId " +
                        "  and FacilityPerson.personCogId = Person.cogId " +
                        " and incident.cogId = " + accessId;

      try
      {
        dbConnection = getConnection();

        // One Statement runs all three queries. In JDBC, running a new query on a Statement closes
        // the ResultSet it returned before, so each earlier result set is closed when the next
        // query starts.
        st = dbConnection.createStatement();

        for (int i = 0; i < queries.length; i++)
        {
          // Queries run in array order (sites, then facilities, then shelters), and the rows are
          // appended in that order.
          ResultSet rs = st.executeQuery(queries[i]);
          while (rs.next())
          {
            // A new Contact, Person, Address and ContactRole are created for each row, so the
            // objects put in the Vector never share state.
            Contact sitecontact2 = new Contact();
            Person person2       = new Person();
            Address sitecontactAddr2 = new Address();
            role = new ContactRole();

            // Columns 16 to 20 are read by position because the labels id, name and description
            // appear in more than one table; positions 16 and 17 are the aliased contactId and
            // personId.
            sitecontact2.setId(rs.getLong(16));
            person2.setId(rs.getLong(17));
            role.setId(rs.getLong(18));
            role.setName(rs.getString(19));
            sitecontactAddr2.setId(rs.getLong(20));

            person2.setPrefixName(rs.getString("preFixName"));
            person2.setFirstName(rs.getString("firstName"));
            person2.setMiddleName(rs.getString("middleName"));
            person2.setLastName(rs.getString("lastName"));
            person2.setSuffixName(rs.getString("suffixName"));
            // Only the value 1 means published; any other value, including SQL NULL (which getInt
            // reads as 0), gives false.
            person2.setIsPublished(rs.getInt("isPublished") == 1 ? true : false);

            sitecontact2.setPerson(person2);

            sitecontactAddr2.setAddressLine1(rs.getString("addressLine1"));
            sitecontactAddr2.setAddressLine2(rs.getString("addressLine2"));
            sitecontactAddr2.setCity(rs.getString("city"));
            StateCode sc = new StateCode();
            sc.setCode(rs.getString("stateCode"));
            sitecontactAddr2.setStateCode(sc);

            sitecontactAddr2.setZip(rs.getString("zip"));
            sitecontactAddr2.setCountry(new CountryRecord(rs.getString("country")));
            sitecontactAddr2.setCrossStreets(rs.getString("crossStreets"));
            sitecontact2.setAddress(sitecontactAddr2);
            sitecontact2.setContactRole(role);

            // Runs one more query for each contact row, on the same connection; it uses its own
            // Statement, so the open outer result set is not disturbed.
            contactEntries = this.getContactEntriesForContact(sitecontact2.getId(), accessId);
            sitecontact2.setContactEntries(contactEntries);

            QuickPickContact qp = new QuickPickContact();

            qp.setContact(sitecontact2);
            // Rows are added as they come, with no duplicate check, so a contact that matches
            // several rows or more than one query appears more than once.
            v.add(qp);
          }
        }
      }
      catch (SQLException e)
      {
        // The message names getAllIncidentSiteContacts, not this method. On failure, v holds the
        // contacts built from the rows read before the error.
        System.out.println("getAllIncidentSiteContacts() query execution failed. Exception = " + e);
        return v;
      }
      catch (Exception ex)
      {
        // Reached for any non-SQL failure, not only a missing connection, since getConnection
        // failures and errors inside the nested call all land here.
        String msg = "getAllIncidentSiteContacts() -- no database connection in " + this.getClass().getName() + 
                     ": " + ex.toString();
        logger.log(Level.SEVERE, msg);
        return v;
      }
      finally
      {
        if (st != null)
        {
          try
          {
            // Closing the Statement also closes the ResultSet it returned last, as JDBC specifies.
            st.close();
          }
          catch (SQLException ex)
          {
          }
        }
        // With the flag false, the connection stays open for later calls and for the nested entry
        // queries.
        if (mbCloseConnection)
        {
        	DatabaseManager.closeConnection(dbConnection);
        }
      }
      // Reached only when all three queries and every nested entry query have finished.
      return v;
    }

  /**
   * getContactEntriesForContact
   * Retrieves a Vector of ContactEntry for a Contact based upon a contactId.
   *
   */
  public Vector getContactEntriesForContact(long contactId, long accessId)
  {

    // Returned on success and on every failure, so a contact whose entries cannot be read gets an
    // empty or partial list, not null.
    Vector contactEntries = new Vector();

    Statement st          = null;

    // Inner joins to ContactType and ContactUsage, so an entry whose type or usage row is missing
    // is left out. The contact id and access id are concatenated into the SQL text as longs, and
    // there is no ORDER BY, so entries come back in whatever order the database returns them.
    String query = " select ContactEntry.id, " +
                   "  ContactEntry.cogId, " +
                   "  ContactEntry.contactId, " +
                   " ContactEntry.contactCogId, " +
                   " ContactEntry.contactTypeCogSourceId, " +
                   " ContactEntry.contactUsageId, " +
                   " ContactEntry.contactUsageCogSourceId, " +
                   " ContactEntry.value, " +
                   " ContactType.name, " +
                   " ContactType.screenLabel, " +
                   "  ContactType.description, " +
                   " ContactType.id, " +
                   " ContactType.cogSourceId, " +
                   " ContactUsage.id, " +
                   " ContactUsage.cogSourceId, " +
                   " ContactUsage.name, " +
                   " ContactUsage.description " +
                   " from ContactEntry, " +
                   "  ContactType, " +
                   " ContactUsage " +
                   " where ContactType.id = ContactEntry.contactTypeId " +
                   "  and ContactEntry.contactUsageId = ContactUsage.id " +
                   " and ContactEntry.contactId = " + contactId +
      			   " and ContactEntry.cogId = " + accessId;

    try
    {
      // When called from getContactQuickPicks, the connection is already open, so this returns the
      // same one the outer query is using.
      dbConnection = getConnection();

      st = dbConnection.createStatement();
      ResultSet rs = st.executeQuery(query);
      while (rs.next())
      {
        ContactType   type   = new ContactType();
        ContactUsage  usage  = new ContactUsage();
        ContactEntry  entry  = new ContactEntry();
        Contact       contact     = new Contact();

        // All 17 columns are read by position, so the select list and these indexes must change
        // together.
        long contactEntryId = rs.getLong(1);
        long contactEntryAccessId = rs.getLong(2);
        long cId = rs.getLong(3);
        long contactAccessId = rs.getLong(4);
        long contactCogSourceId = rs.getLong(5);
        long contactUsageId = rs.getLong(6);
        long contactUsageCogSourceId = rs.getLong(7);

        String value = rs.getString(8);
        String typeName = rs.getString(9);
        String screenLabel = rs.getString(10);
        String typeDescription = rs.getString(11);
        long typeId = rs.getLong(12);
        long typeCogSourceId = rs.getLong(13);
        long uId = rs.getLong(14);
        long usageCogSourceId = rs.getLong(15);
        String usageName = rs.getString(16);
        String usageDescription = rs.getString(17);

        // Only the description, name, screen label and id are copied onto the ContactType.
        type.setDescription(typeDescription);
        type.setName(typeName);
        type.setScreenLabel(screenLabel);
        type.setId(typeId);

        usage.setId(uId);
        usage.setCogSourceId(usageCogSourceId);
        usage.setDescription(usageDescription);
        usage.setName(usageName);


        // The entry keeps its own id and cogId; the type and usage built above are attached to it
        // below.
        entry.setId(contactEntryId);
        entry.setCogId(contactEntryAccessId);
        contact.setId(contactId);

        entry.setValue(value);
        entry.setContactType(type);
        entry.setContactUsage(usage);
        // Each row becomes one ContactEntry, in the order the rows arrive.
        contactEntries.addElement(entry);
      }
    }
    catch (SQLException e)
    {
      // Printed rather than logged; the entries read before the failure are still returned.
      System.out.println("getContactEntriesForContact() query execution failed. Exception = " + e);
      return contactEntries;
    }
    catch (Exception ex)
    {
      String msg = "getContactEntriesForContact -- no database connection in " + this.getClass().getName() + 
                   ": " + ex.toString();
      logger.log(Level.SEVERE, msg);
      return contactEntries;
    }
    finally
    {
      if (st != null)
      {
        try
        {
          st.close();
        }
        catch (SQLException ex)
        {
        }
      }
      // The connection is closed only when the flag is set, so when called from
      // getContactQuickPicks the outer method's connection stays usable.
      if (mbCloseConnection)
      {
      	DatabaseManager.closeConnection(dbConnection);
      }
    }
    // Reached only after every row has been read without error.
    return contactEntries;
  }

}
