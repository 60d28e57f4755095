/*
 * Reads and writes incidents over JDBC for a COG (operations group): the working copy in plain
 * tables, each posted version in the matching *Arc tables, plus the post status rows, lookup
 * lists, map rows and change lists. Each public method takes the instance's connection from
 * getConnection, works through the exec and query helpers, then commits or rolls back, records any
 * failure with fail, and hands the connection back in release. Whole-incident writes run
 * putIncident and then saveAggregates. Every aggregate writer takes a version: 0 updates a working
 * row or inserts it when it is missing, and a positive version inserts an archive row carrying
 * versionNum; loadAggregates reads the same way. Single-panel edits go through panelChange, which
 * commits only when setCommit(true) was called. The change lists depend on modifiedDate and on a
 * static map of retrieval times that every instance shares.
 */
package org.drarimex.common.service.tie;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.tie.ActConfirmation;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.AgentConfirmationType;
import org.drarimex.common.tie.AgentObservationType;
import org.drarimex.common.tie.ArchiveSyncIncidentInfo;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactType;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.DesignatedShelterPropertyObject;
import org.drarimex.common.tie.DesignatedSheltersObject;
import org.drarimex.common.tie.EvacuationInfoObject;
import org.drarimex.common.tie.FacilityProperty;
import org.drarimex.common.tie.FacilityPropertyTypeObject;
import org.drarimex.common.tie.IncidentAgent;
import org.drarimex.common.tie.IncidentAgentObservation;
import org.drarimex.common.tie.IncidentAgentTesting;
import org.drarimex.common.tie.IncidentCasualty;
import org.drarimex.common.tie.IncidentCasualtyVictimType;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentConfidence;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentLookupBase;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.InfrastructureCategory;
import org.drarimex.common.tie.InfrastructureInfo;
import org.drarimex.common.tie.InfrastructureType;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.PhysicalStructureType;
import org.drarimex.common.tie.PostStatus;
import org.drarimex.common.tie.PostStatusItem;
import org.drarimex.common.tie.PropertyDamageInfoObject;
import org.drarimex.common.tie.PropertyDamageSiteObject;
import org.drarimex.common.tie.PropertyDamageStructureObject;
import org.drarimex.common.tie.ShelterInPlaceInfoObject;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEJournalEntry;
import org.drarimex.common.tie.TIEMedicalInfoObject;
import org.drarimex.common.tie.TIEMedicalInfoPropertyObject;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.TIEWO_DataObject;
import org.drarimex.common.tie.TIEWeatherProperty;
import org.drarimex.common.tie.TIEWeatherUnit;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;

/**
 * Data access for incidents (the incident exchange): the working incident with its sites,
 * casualties, infrastructure, weather observations, agents, population actions, facilities,
 * property damage and journal; the posted versions of an incident in the *Arc tables with their
 * post status; archiving; the lookups of the incident forms; and the person, address and contact
 * rows that the specific-needs and target-folder data servers share.
 * <p>
 * A working incident lives in the plain tables, keyed by incident id and COG id. Posting copies the
 * whole incident into the *Arc tables under the next version number and records the receiving
 * COGs in PostStatus and PostStatusItem. Failures are logged and collected in vTIEExceptions
 * rather than thrown.
 */
public class TIEDataServer
{
	/**
	 * Shared by every call of this instance until release drops it. With setCloseConnection(false)
	 * it stays open, so several calls run on one connection and see each other's uncommitted rows.
	 */
	private Connection dbConnection;
	private Logger logger = Logger.getLogger("CMIS");
	/**
	 * When set, fail also prints the stack trace of each recorded failure.
	 */
	final private boolean DEBUG = TIEConstants.DEBUG;
	/** Whether a method returns its connection to the pool when it is done. */
	private boolean mbCloseConnection = true;
	/**
	 * Whether the single-panel update and delete methods commit their work. The whole-incident
	 * methods (insert, update, post, archive) always commit.
	 */
	private boolean mbCommit = false;
	/** Constructed for the desktop's local node rather than for the central server. */
	private boolean mbIsLocal = false;

	/** Failures of the calls since the last getTIEExceptions. */
	Vector vTIEExceptions = new Vector();

	/** Facility types of the Facility rows an incident owns. */
	static final long FACILITY_MEDICAL = 1;
	/**
	 * putFacility and loadFacilityRows use DesignatedShelterPopulation as the link table only for
	 * this type; every other type goes through IncidentFacility.
	 */
	static final long FACILITY_SHELTER = 2;
	/**
	 * A weather observation's station is stored as a Facility row of this type. It has no
	 * properties or contacts, and saveWeatherFacilities passes context 0.
	 */
	static final long FACILITY_WEATHER = 3;

	/** Contact contexts of the incident contacts frame: site, medical facility, shelter. */
	static final int SITE_CONTACTS = 1;
	/**
	 * link() maps every context except SITE_CONTACTS to FacilityPerson, so medical and shelter
	 * contacts share one link table; only the parent facility id tells them apart.
	 */
	static final int MEDICAL_CONTACTS = 2;
	static final int SHELTER_CONTACTS = 3;
	/**
	 * Used only for the archive copies of agent test contacts. At version 0 a test reaches its
	 * contact through its contactId column, so loadContacts returns an empty list for this
	 * context.
	 */
	static final int AGENT_TESTING_CONTACTS = 4;

	/** When each COG last fetched its incident list, for the lists of changes. */
	private static Hashtable htLastListRetrieval = new Hashtable();

	/**
	 * A central-server instance: mbIsLocal stays false and every other flag keeps its default.
	 */
	public TIEDataServer()
	{
	}

	public TIEDataServer(boolean bIsLocal)
	{
		// Only records which store this instance serves; the methods of this class read the data
		// the same way either way.
		mbIsLocal = bIsLocal;
	}

	public void setCommit(boolean b)
	{
		// With false, panelChange leaves its writes uncommitted on dbConnection. Together with
		// setCloseConnection(false), a caller can run several panel changes and then commit them
		// through getConnection() as one transaction.
		mbCommit = b;
	}

	public boolean getCommit()
	{
		return mbCommit;
	}

	public void setCloseConnection(boolean b)
	{
		// With false, release keeps dbConnection open, so the next call of this instance reuses it
		// instead of taking a new one from the pool.
		mbCloseConnection = b;
	}

	public boolean getCloseConnection()
	{
		return mbCloseConnection;
	}

	/**
	 * Returns the failures collected since the last call and starts a new list.
	 */
	public Vector getTIEExceptions()
	{
		// Swaps in a fresh Vector instead of clearing the old one. The caller keeps the list it
		// was given, and failures recorded later go into the new one.
		Vector v = vTIEExceptions;
		vTIEExceptions = new Vector();
		return v;
	}

	/**
	 * Returns the open connection of this instance, or a new one from DatabaseManager with
	 * auto-commit off.
	 */
	public Connection getConnection() throws SQLException
	{
		// Fetches a new connection when none was ever taken, when release set the field to null,
		// or when the connection was closed elsewhere.
		if (dbConnection == null || dbConnection.isClosed())
		{
			try
			{
				dbConnection = DatabaseManager.getConnection();
			}
			catch (ClassNotFoundException e)
			{
				// Wrapping the driver error lets every caller handle a single exception type,
				// SQLException.
				throw new SQLException("No database driver: " + e.getMessage(), e);
			}
			// Turning auto-commit off makes all statements of one public method a single
			// transaction, which that method ends with commit or rollback.
			dbConnection.setAutoCommit(false);
		}
		return dbConnection;
	}

	/** Returns the connection to the pool when mbCloseConnection is set. */
	private void release()
	{
		// Clearing the field makes getConnection fetch a fresh connection next time instead of
		// reusing one that went back to the pool.
		if (mbCloseConnection && dbConnection != null)
		{
			DatabaseManager.closeConnection(dbConnection);
			dbConnection = null;
		}
	}

	private void commit(Connection c, boolean bAlways) throws SQLException
	{
		// With bAlways false, the commit happens only when mbCommit is set; otherwise the work
		// stays pending on the connection.
		if (bAlways || mbCommit)
			c.commit();
	}

	private void rollback(Connection c)
	{
		try
		{
			// c is null when getConnection itself failed, so there is nothing to undo.
			if (c != null)
				c.rollback();
		}
		catch (SQLException e)
		{
			// A failing rollback is only logged, so the caller still goes on to record the
			// original failure with fail.
			logger.log(Level.WARNING, "TIE rollback failed: " + e);
		}
	}

	/** Logs a failure and keeps it for getTIEExceptions. */
	private void fail(String strMessage, Exception e)
	{
		logger.log(Level.SEVERE, "TIE " + strMessage + " failed: " + e);
		if (DEBUG)
			e.printStackTrace();
		// TIEException wraps the message and the cause; callers collect these later through
		// getTIEExceptions.
		vTIEExceptions.add(new TIEException(strMessage, e));
	}

	/** Fails the whole save when a row helper, which records its own failure, returned -1. */
	private static int check(int n) throws SQLException
	{
		// Row helpers such as updatePerson catch their own SQLException, record it and return -1.
		// Turning that back into an exception aborts the enclosing save, so it rolls back as a
		// whole. Example: updateAddress fails and returns -1, check throws, and saveContact stops
		// before it touches the Contact row.
		if (n < 0)
			throw new SQLException("TIE row not stored");
		return n;
	}

	// ---------------------------------------------------------------- JDBC helpers

	private PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException
	{
		// Binds params to positions 1, 2, … in array order, so each SQL string must list its
		// placeholders in the same order as the values passed.
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
		{
			Object o = params[i];
			// A null value is always bound as a VARCHAR NULL, whatever the type of the column.
			if (o == null)
				ps.setNull(i + 1, Types.VARCHAR);
			else if (o instanceof Boolean)
				ps.setInt(i + 1, ((Boolean) o).booleanValue() ? 1 : 0);
			else if (o instanceof java.util.Date && !(o instanceof Timestamp))
				ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) o).getTime()));
			else
				ps.setObject(i + 1, o);
		}
		return ps;
	}

	/** Runs an insert, update or delete and returns the number of rows it touched. */
	private int exec(Connection c, String sql, Object... params) throws SQLException
	{
		// Parameters go through prepare, so Booleans and Dates are converted the same way for
		// every statement.
		PreparedStatement ps = prepare(c, sql, params);
		try
		{
			return ps.executeUpdate();
		}
		finally
		{
			// The statement is closed in finally, so a failing update does not leave it open on
			// the shared connection.
			ps.close();
		}
	}

	/** Runs a query and returns its rows, each an Object[] of the selected columns. */
	private Vector query(Connection c, String sql, Object... params) throws SQLException
	{
		// Each row is copied into a plain Object[] while the ResultSet is open, so callers can
		// work with the rows after the statement is closed.
		PreparedStatement ps = prepare(c, sql, params);
		Vector rows = new Vector();
		try
		{
			ResultSet rs = ps.executeQuery();
			// The column count comes from the result's metadata, so one helper serves every SELECT
			// whatever its column list.
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			// The ResultSet is closed on the normal path; on failure, closing the statement in
			// finally releases it too.
			rs.close();
		}
		finally
		{
			ps.close();
		}
		return rows;
	}

	/** The first column of the first row as a long, or lDefault when there is none. */
	private long queryLong(Connection c, String sql, long lDefault, Object... params) throws SQLException
	{
		// A NULL first column covers aggregates over no rows, so lDefault answers both "no row"
		// and "NULL". Example: max(versionNum) for an incident never posted yields one row holding
		// NULL, and 0 is returned when lDefault is 0.
		Vector rows = query(c, sql, params);
		if (rows.size() == 0 || ((Object[]) rows.get(0))[0] == null)
			return lDefault;
		return lng(((Object[]) rows.get(0))[0]);
	}

	/**
	 * Drivers return ids and flags as different types (Integer, Long, BigDecimal, Boolean, text),
	 * so every read converts through this method. null reads as 0.
	 */
	private static long lng(Object o)
	{
		if (o == null)
			return 0;
		if (o instanceof Number)
			return ((Number) o).longValue();
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue() ? 1 : 0;
		// Any other value is parsed from its trimmed text; Long.parseLong throws
		// NumberFormatException when that text is not a whole number.
		return Long.parseLong(o.toString().trim());
	}

	private static int in(Object o)
	{
		return (int) lng(o);
	}

	private static double dbl(Object o)
	{
		// Anything that is not a Number, null included, reads as 0, so a missing coordinate
		// becomes 0.0.
		return (o instanceof Number) ? ((Number) o).doubleValue() : 0;
	}

	private static boolean bool(Object o)
	{
		// Any nonzero value is true, so a flag column holding 1 or -1 both read as set.
		return lng(o) != 0;
	}

	private static String str(Object o)
	{
		return (o == null) ? null : o.toString();
	}

	private static Timestamp ts(Object o)
	{
		// A java.sql.Date or plain Date is widened to a Timestamp; null or any other type gives
		// null.
		if (o instanceof Timestamp)
			return (Timestamp) o;
		if (o instanceof java.util.Date)
			return new Timestamp(((java.util.Date) o).getTime());
		return null;
	}

	private static Timestamp ts(java.util.Date d)
	{
		return (d == null) ? null : new Timestamp(d.getTime());
	}

	/** A new id for a record that has none yet (0 or negative). */
	private static long idFor(long lId)
	{
		// New records arrive with 0 or a negative placeholder id. Example: 0 or -5 gets a
		// generated id, while 42 stays 42. Callers write the result back into the object, so the
		// next save updates the row instead of inserting a second one.
		return (lId > 0) ? lId : Utilities.genUniqueID();
	}

	private static long idOf(IncidentLookupBase o, long lDefault)
	{
		// A missing lookup object is stored as lDefault, usually 0.
		return (o == null) ? lDefault : o.getId();
	}

	/** The table of a working row, or its archive twin when a version is given. */
	private static String tbl(String strTable, long lVersion)
	{
		// Example: tbl("IncidentJournal", 3) gives "IncidentJournalArc", and version 0 gives
		// "IncidentJournal".
		return (lVersion > 0) ? strTable + "Arc" : strTable;
	}

	/** The version condition that the archive tables add to their key; see args. */
	private static String ver(long lVersion)
	{
		// Must be paired with args, which appends the matching parameter last. The condition
		// therefore has to come after every other placeholder of the query.
		return (lVersion > 0) ? " AND versionNum = ?" : "";
	}

	/** The parameters of a key, with the version appended for the archive tables. */
	private static Object[] args(long lVersion, Object... params)
	{
		// Version 0 returns the array unchanged, so the working query keeps exactly its own
		// parameters.
		if (lVersion <= 0)
			return params;
		// Example: args(2, 10L, 5L) gives {10, 5, 2}, which fits "incidentId = ? AND cogId = ? AND
		// versionNum = ?".
		Object[] a = Arrays.copyOf(params, params.length + 1);
		a[params.length] = Long.valueOf(lVersion);
		return a;
	}

	// ---------------------------------------------------------------- lookups

	/**
	 * Rows (id, cogSourceId, name, description) of a lookup table, the shared and the COG's own; every row when no
	 * COG is given (0), as for the incident form lists (the desktop's local table holds the shared rows and its COG's).
	 */
	private Vector lookupRows(Connection c, String strTable, long lCogId) throws SQLException
	{
		// The COG id is bound twice, once for "cogSourceId = ?" and once for "? = 0". A COG id of
		// 0 makes the last condition true for every row.
		return query(c, "SELECT id, cogSourceId, name, description FROM " + strTable
				+ " WHERE cogSourceId = 0 OR cogSourceId = ? OR ? = 0 ORDER BY id", Long.valueOf(lCogId), Long.valueOf(lCogId));
	}

	private static IncidentLookupBase fill(IncidentLookupBase o, Object[] row)
	{
		// The indices follow lookupRows' column order: id, cogSourceId, name, description.
		o.setId(lng(row[0]));
		o.setCogSourceId(lng(row[1]));
		o.setName(str(row[2]));
		o.setDescription(str(row[3]));
		return o;
	}

	/**
	 * Reads a lookup table into objects of the given lookup class, which must have a public
	 * no-argument constructor.
	 */
	private ArrayList lookup(String strTable, long lCogId, Class cls, String strMessage)
	{
		// On any failure, including a class with no usable constructor, the objects built so far
		// are returned and the failure is recorded.
		ArrayList al = new ArrayList();
		try
		{
			Vector rows = lookupRows(getConnection(), strTable, lCogId);
			for (int i = 0; i < rows.size(); i++)
				al.add(fill((IncidentLookupBase) cls.getDeclaredConstructor().newInstance(), (Object[]) rows.get(i)));
		}
		catch (Exception e)
		{
			fail(strMessage, e);
		}
		finally
		{
			// Runs whether or not the read failed, so the connection goes back to the pool unless
			// mbCloseConnection is false.
			release();
		}
		return al;
	}

	public ArrayList getAllCategoryNames()
	{
		// COG id 0 lists every row of the table; see lookupRows.
		return lookup("IncidentCategory", 0, IncidentCategory.class, "lookup categories");
	}

	public ArrayList getAllConfidenceNames()
	{
		return lookup("IncidentConfidence", 0, IncidentConfidence.class, "lookup confidences");
	}

	public ArrayList getAllTypeNames()
	{
		return lookup("IncidentType", 0, IncidentType.class, "lookup types");
	}

	public ArrayList getAllSeverityNames()
	{
		return lookup("IncidentSeverity", 0, IncidentSeverity.class, "lookup severity");
	}

	public ArrayList getAllStatusNames()
	{
		return lookup("IncidentStatus", 0, IncidentStatus.class, "lookup status");
	}

	public ArrayList getAllNotificationLevelNames()
	{
		return lookup("IncidentNotifyLevel", 0, IncidentNotificationLevel.class, "lookup notificationlevel");
	}

	public ArrayList getAllPhaseNames()
	{
		return lookup("IncidentPhase", 0, IncidentPhase.class, "lookup phase");
	}

	public ArrayList getAllAgentObservationTypes(int iCogId)
	{
		// With a COG id the list holds the shared rows (cogSourceId 0) plus that COG's own rows.
		// With 0 it holds every row.
		return lookup("AgentObservationType", iCogId, AgentObservationType.class, "lookup agentObservationType");
	}

	public ArrayList getAllAgentConfirmationTypes(int iCogId)
	{
		return lookup("AgentConfirmationType", iCogId, AgentConfirmationType.class, "lookup agentConfirmationType");
	}

	public ArrayList getAllSnrPriority()
	{
		return lookup("SNRPriority", 0, SnrPriority.class, "lookup snrPriority");
	}

	public ArrayList getAllSnrStatus()
	{
		return lookup("SNRStatus", 0, SnrStatus.class, "lookup snrStatus");
	}

	public ArrayList getAllCapabilityTypes()
	{
		return lookup("CapabilityType", 0, CapabilityType.class, "lookup capabilityType");
	}

	public ArrayList getAllResourceTypes()
	{
		return lookup("ResourceType", 0, ResourceType.class, "lookup resourceType");
	}

	public ArrayList getAllUnitsOfMeasure()
	{
		return lookup("UnitsOfMeasure", 0, UnitOfMeasure.class, "lookup unitsOfMeasure");
	}

	public Vector getAllContactRoles(long lCogId)
	{
		// Wrapped in a Vector for callers that expect one; the objects are the same ones lookup
		// built.
		return new Vector(lookup("ContactRole", lCogId, ContactRole.class, "lookup contactroles"));
	}

	public Vector getAllPhysicalStructureTypes()
	{
		// No COG filter applies (0), so every structure type is listed.
		return new Vector(lookup("PhysicalStructureType", 0, PhysicalStructureType.class, "getPhysicalStructureTypes"));
	}

	/** The zone ids the incident forms offer. */
	public ArrayList getAllTimeZones()
	{
		// These come from the JVM's time-zone database, not from a table, so no connection is
		// used.
		return new ArrayList(Arrays.asList(TimeZone.getAvailableIDs()));
	}

	public Vector getAllStateCodes()
	{
		Vector v = new Vector();
		try
		{
			// Ordered by code; the StateCode objects carry both the code and the name.
			Vector rows = query(getConnection(), "SELECT stateCode, name FROM StateCode ORDER BY stateCode");
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				v.add(new StateCode(str(r[0]), str(r[1])));
			}
		}
		catch (Exception e)
		{
			fail("lookup statecodes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllContactTypes(long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// The table has no separate name column here, so screenLabel serves as both the label
			// and the name of each ContactType.
			Vector rows = query(getConnection(), "SELECT id, screenLabel FROM ContactType ORDER BY id");
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				ContactType ct = new ContactType(lng(r[0]), str(r[1]));
				ct.setName(str(r[1]));
				v.add(ct);
			}
		}
		catch (Exception e)
		{
			fail("lookup contacttypes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllCasualtyVictimTypes(long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// Uses the shared-plus-COG filter of lookupRows; only id, name and description are
			// copied into each victim type.
			Vector rows = lookupRows(getConnection(), "CasualtyVictimType", lCogId);
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				IncidentCasualtyVictimType t = new IncidentCasualtyVictimType();
				t.setId(lng(r[0]));
				t.setName(str(r[2]));
				t.setDescription(str(r[3]));
				v.add(t);
			}
		}
		catch (Exception e)
		{
			fail("lookup casualtyvictimtypes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllInfrastructureTypesForCategory(long lCategoryId, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// Unlike lookupRows, there is no "? = 0" clause, so COG id 0 yields only the shared
			// rows of the category.
			Vector rows = query(getConnection(), "SELECT id, cogSourceId, name, description FROM InfrastructureType"
					+ " WHERE infrastructCatId = ? AND (cogSourceId = 0 OR cogSourceId = ?) ORDER BY id",
					Long.valueOf(lCategoryId), Long.valueOf(lCogId));
			for (int i = 0; i < rows.size(); i++)
				v.add(fill(new InfrastructureType(), (Object[]) rows.get(i)));
		}
		catch (Exception e)
		{
			fail("InfrastructureTypes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllFacilityPropertyTypes(long lFacilityType, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// The same filter as the infrastructure types: the facility type narrows the rows, and
			// only shared rows and the COG's own are kept.
			Vector rows = query(getConnection(), "SELECT id, cogSourceId, name, description FROM FacilityPropType"
					+ " WHERE facilityTypeId = ? AND (cogSourceId = 0 OR cogSourceId = ?) ORDER BY id",
					Long.valueOf(lFacilityType), Long.valueOf(lCogId));
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				FacilityPropertyTypeObject t = new FacilityPropertyTypeObject();
				t.setId(lng(r[0]));
				t.setCogSourceId(lng(r[1]));
				t.setName(str(r[2]));
				t.setDescription(str(r[3]));
				v.add(t);
			}
		}
		catch (Exception e)
		{
			fail("getFacilityPropTypes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/** Each weather property type with the units allowed for it. */
	public Vector getAllWeatherPropertyTypes()
	{
		Vector v = new Vector();
		try
		{
			Connection c = getConnection();
			// Sorted by displayRank, the order the weather table shows its columns in.
			Vector rows = query(c, "SELECT id, cogSourceId, name, screenLabel, displayRank, hasImage, imagePath"
					+ " FROM WeatherObsPropType ORDER BY displayRank");
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				// The constructor takes the screen label and the id; the name is set separately
				// from its own column.
				TIEWeatherProperty p = new TIEWeatherProperty(str(r[3]), lng(r[0]));
				p.setWeatherObsPropTypeCogSourceId(lng(r[1]));
				p.setName(str(r[2]));
				p.setDisplayRank(in(r[4]));
				p.setHasImage(in(r[5]));
				p.setImagePath(str(r[6]));
				// One extra query per property type reads the units allowed for it through the
				// WeatherObsPropTypeUnits link table.
				Vector units = weatherUnits(c, " WHERE id IN (SELECT weatherUnitsId FROM WeatherObsPropTypeUnits"
						+ " WHERE weatherObsPropTypeId = ?)", Long.valueOf(lng(r[0])));
				p.setAllowedUnits(units);
				// The first allowed unit by id becomes the default, since weatherUnits orders by
				// id. Example: units 3 and 7 are allowed, so unit 3 and its validation class are
				// preselected. A type with no units keeps the object's defaults.
				if (units.size() > 0)
				{
					p.setWeatherUnitsId(((TIEWeatherUnit) units.get(0)).getId());
					p.setWeatherUnitsValidationClass(((TIEWeatherUnit) units.get(0)).getValidationClass());
				}
				v.add(p);
			}
		}
		catch (Exception e)
		{
			fail("lookup weatherpropertytypes", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllWeatherUnits()
	{
		Vector v = new Vector();
		try
		{
			// An empty where clause reads every unit, ordered by id.
			v = weatherUnits(getConnection(), "");
		}
		catch (Exception e)
		{
			fail("lookup weatherunits", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/**
	 * strWhere must be empty or begin with " WHERE", and params bind its placeholders.
	 */
	private Vector weatherUnits(Connection c, String strWhere, Object... params) throws SQLException
	{
		Vector v = new Vector();
		Vector rows = query(c, "SELECT id, screenLabel, validationClass FROM WeatherUnits" + strWhere + " ORDER BY id", params);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			TIEWeatherUnit u = new TIEWeatherUnit(str(r[1]), lng(r[0]));
			u.setValidationClass(str(r[2]));
			v.add(u);
		}
		return v;
	}

	public ArrayList getAllOtherCOGs(long lCogId)
	{
		ArrayList al = new ArrayList();
		try
		{
			// Leaves out the asking COG itself and sorts by name, for the list of COGs to post to.
			Vector rows = query(getConnection(), "SELECT id, name FROM CMISOperationsGroup WHERE id <> ? ORDER BY name",
					Long.valueOf(lCogId));
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				al.add(new TIESimpleCOG(lng(r[0]), str(r[1])));
			}
		}
		catch (Exception e)
		{
			fail("lookup COGs", e);
		}
		finally
		{
			release();
		}
		return al;
	}

	public String getCogName(long lCogId)
	{
		String strName = null;
		try
		{
			// Gives null when no COG has this id, and also when the query fails.
			Vector rows = query(getConnection(), "SELECT name FROM CMISOperationsGroup WHERE id = ?", Long.valueOf(lCogId));
			if (rows.size() > 0)
				strName = str(((Object[]) rows.get(0))[0]);
		}
		catch (Exception e)
		{
			fail("lookup cog name", e);
		}
		finally
		{
			release();
		}
		return strName;
	}

	/** The names of all COGs by id, for the owning-COG column of the incident list. */
	public Hashtable getCOGReferencesForCOG(long lCogId)
	{
		Hashtable ht = new Hashtable();
		try
		{
			// Reads every COG regardless of lCogId; on failure the map holds whatever was read
			// before the error.
			Vector rows = query(getConnection(), "SELECT id, name FROM CMISOperationsGroup");
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				ht.put(Long.valueOf(lng(r[0])), str(r[1]));
			}
		}
		catch (Exception e)
		{
			fail("COGReferences", e);
		}
		finally
		{
			release();
		}
		return ht;
	}

	// ---------------------------------------------------------------- persons, addresses, contacts

	private static String code(StateCode sc)
	{
		// null-safe: a missing state stores NULL in the stateCode column.
		return (sc == null) ? null : sc.getCode();
	}

	private static String country(CountryRecord cr)
	{
		// The country is stored as the text of the CountryRecord; address() rebuilds the record
		// from that text.
		return (cr == null) ? null : cr.toString();
	}

	/**
	 * Reads the eleven columns of ADDRESS_COLUMNS starting at offset i, so callers can place the
	 * address columns anywhere in a row.
	 */
	private static Address address(long lId, long lCogId, Object[] r, int i)
	{
		// r[i..] = addressLine1, addressLine2, city, stateCode, zip, country, isLocatable,
		// latitudeCoordinate, longitudeCoordinate, crossStreets, mapReference
		Address a = new Address();
		a.setId(lId);
		a.setCogId(lCogId);
		a.setAddressLine1(str(r[i]));
		a.setAddressLine2(str(r[i + 1]));
		a.setCity(str(r[i + 2]));
		// Only the code is stored, so the state's name is left empty on read.
		a.setStateCode(new StateCode(str(r[i + 3]), ""));
		a.setZip(str(r[i + 4]));
		a.setCountry(new CountryRecord(str(r[i + 5])));
		a.setLocatable(bool(r[i + 6]));
		a.setLatitudeCoordinate(dbl(r[i + 7]));
		a.setLongitudeCoordinate(dbl(r[i + 8]));
		a.setCrossStreets(str(r[i + 9]));
		a.setMapReference(str(r[i + 10]));
		return a;
	}

	/**
	 * The order here must match both address() and addressValues(); arcAddress also depends on it
	 * for the archive copy.
	 */
	static final String ADDRESS_COLUMNS = "addressLine1, addressLine2, city, stateCode, zip, country, isLocatable,"
			+ " latitudeCoordinate, longitudeCoordinate, crossStreets, mapReference";

	/**
	 * Values in ADDRESS_COLUMNS order. isLocatable goes in as a Boolean, so prepare stores it as 1
	 * or 0.
	 */
	private static Object[] addressValues(Address a)
	{
		return new Object[] { a.getAddressLine1(), a.getAddressLine2(), a.getCity(), code(a.getStateCode()), a.getZip(),
				country(a.getCountry()), Boolean.valueOf(a.isLocatable()), Double.valueOf(a.getLatitudeCoordinate()),
				Double.valueOf(a.getLongitudeCoordinate()), a.getCrossStreets(), a.getMapReference() };
	}

	private static Object[] concat(Object[] a, Object... b)
	{
		// Example: concat({1, 2}, 3, 4) gives {1, 2, 3, 4}. Used to put key values before or after
		// the data values.
		Object[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public int insertPerson(Connection c, Person p)
	{
		try
		{
			// The id is assigned before the insert, so the caller's Person carries it even when
			// the statement then fails.
			p.setId(idFor(p.getId()));
			// personTypeCogSourceId is always written as 0, and a missing person type as 0.
			return exec(c, "INSERT INTO Person (id, cogId, personTypeId, personTypeCogSourceId, preFixName, firstName,"
					+ " middleName, lastName, suffixName, isPublished) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					Long.valueOf(p.getId()), Long.valueOf(p.getCogId()), Long.valueOf(idOf(p.getPersonType(), 0)),
					Long.valueOf(0), p.getPrefixName(), p.getFirstName(), p.getMiddleName(), p.getLastName(),
					p.getSuffixName(), Boolean.valueOf(p.isPublished()));
		}
		catch (SQLException e)
		{
			// Failures are recorded and reported as -1, and check() in the save methods turns that
			// into an abort.
			fail(TIEException.INSERT_PERSON_MESSAGE, e);
			return -1;
		}
	}

	public int updatePerson(Connection c, Person p)
	{
		try
		{
			// Matches on id and the person's own COG. A result of 0 means the person is not stored
			// yet, which saveContact takes as the cue to insert.
			return exec(c, "UPDATE Person SET preFixName = ?, firstName = ?, middleName = ?, lastName = ?, suffixName = ?,"
					+ " isPublished = ? WHERE id = ? AND cogId = ?", p.getPrefixName(), p.getFirstName(), p.getMiddleName(),
					p.getLastName(), p.getSuffixName(), Boolean.valueOf(p.isPublished()), Long.valueOf(p.getId()),
					Long.valueOf(p.getCogId()));
		}
		catch (SQLException e)
		{
			fail(TIEException.UPDATE_PERSON_MESSAGE, e);
			return -1;
		}
	}

	/** Inserts the address under the given COG, giving it an id when it has none. */
	public int insertAddress(Connection c, Address a, long lCogId)
	{
		try
		{
			// The given COG overrides whatever COG the address carried, so later updates use the
			// same key.
			a.setId(idFor(a.getId()));
			a.setCogId(lCogId);
			// Thirteen placeholders: id and COG, then the eleven address columns.
			return exec(c, "INSERT INTO Address (id, cogId, " + ADDRESS_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					concat(new Object[] { Long.valueOf(a.getId()), Long.valueOf(lCogId) }, addressValues(a)));
		}
		catch (SQLException e)
		{
			fail(TIEException.INSERT_ADDRESS_MESSAGE, e);
			return -1;
		}
	}

	public int updateAddress(Connection c, Address a, long lCogId)
	{
		try
		{
			// Keyed by the address's id and the given COG; a.getCogId() is not used, so the caller
			// decides which COG's row is changed.
			return exec(c, "UPDATE Address SET addressLine1 = ?, addressLine2 = ?, city = ?, stateCode = ?, zip = ?, country = ?,"
					+ " isLocatable = ?, latitudeCoordinate = ?, longitudeCoordinate = ?, crossStreets = ?, mapReference = ?"
					+ " WHERE id = ? AND cogId = ?", concat(addressValues(a), Long.valueOf(a.getId()), Long.valueOf(lCogId)));
		}
		catch (SQLException e)
		{
			fail(TIEException.UPDATE_ADDRESS_MESSAGE, e);
			return -1;
		}
	}

	/** Updates the address on a connection of its own, committed at once. */
	public int updateAddress(Address a, long lCogId)
	{
		// The inner call catches its own failure and returns -1; the catch here covers
		// getConnection and commit.
		int n = -1;
		try
		{
			Connection c = getConnection();
			n = updateAddress(c, a, lCogId);
			c.commit();
		}
		catch (SQLException e)
		{
			fail(TIEException.UPDATE_ADDRESS_MESSAGE, e);
		}
		finally
		{
			release();
		}
		return n;
	}

	/** The address of a row by id, or null. */
	private Address loadAddress(Connection c, long lAddressId, long lCogId) throws SQLException
	{
		// Returns null when the id and COG match no row; the version-aware overload turns that
		// into an empty Address.
		Vector rows = query(c, "SELECT " + ADDRESS_COLUMNS + " FROM Address WHERE id = ? AND cogId = ?",
				Long.valueOf(lAddressId), Long.valueOf(lCogId));
		return (rows.size() == 0) ? null : address(lAddressId, lCogId, (Object[]) rows.get(0), 0);
	}

	/** Updates the address or inserts it when it is not stored yet. */
	private void saveAddress(Connection c, Address a, long lCogId) throws SQLException
	{
		// A null address writes nothing.
		if (a == null)
			return;
		// The id is assigned first so the update and a possible insert both use it. Example: a new
		// address with id 0 gets a generated id, the update touches 0 rows, and the insert stores
		// it under that id.
		a.setId(idFor(a.getId()));
		if (check(updateAddress(c, a, lCogId)) == 0)
			check(insertAddress(c, a, lCogId));
	}

	/**
	 * Returns the row count or -1. contactValues adds isCogContact 0 at the end.
	 */
	public int insertContact(Connection c, Contact ct)
	{
		try
		{
			ct.setId(idFor(ct.getId()));
			return exec(c, "INSERT INTO Contact (id, cogId, personId, personCogId, positionId, positionCogId, contactUsageId,"
					+ " contactUsageCogSourceId, contactRoleId, contactRoleCogSourceId, isCogContact)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", contactValues(ct, true));
		}
		catch (SQLException e)
		{
			fail(TIEException.INSERT_CONTACT_MESSAGE, e);
			return -1;
		}
	}

	/** Updates the contact row of the incident's COG; the incident only gives the COG. */
	public int updateContact(Connection c, IncidentInfo ii, Contact ct)
	{
		try
		{
			// Values come without the key; the contact's id and COG are appended for the WHERE
			// clause.
			Object[] v = contactValues(ct, false);
			return exec(c, "UPDATE Contact SET personId = ?, personCogId = ?, positionId = ?, positionCogId = ?,"
					+ " contactUsageId = ?, contactUsageCogSourceId = ?, contactRoleId = ?, contactRoleCogSourceId = ?"
					+ " WHERE id = ? AND cogId = ?", concat(v, Long.valueOf(ct.getId()), Long.valueOf(ct.getCogId())));
		}
		catch (SQLException e)
		{
			fail(TIEException.UPDATE_CONTACT_MESSAGE, e);
			return -1;
		}
	}

	/**
	 * Eight values: person, position, usage and role, each with its COG or source. A missing
	 * person or position is stored as id 0 under the contact's COG.
	 */
	private static Object[] contactValues(Contact ct, boolean bWithKey)
	{
		Person p = ct.getPerson();
		Object[] v = new Object[] { Long.valueOf(p == null ? 0 : p.getId()), Long.valueOf(p == null ? ct.getCogId() : p.getCogId()),
				Long.valueOf(ct.getPosition() == null ? 0 : ct.getPosition().getId()),
				Long.valueOf(ct.getPosition() == null ? ct.getCogId() : ct.getPosition().getCogId()),
				Long.valueOf(idOf(ct.getContactUsage(), 0)),
				Long.valueOf(ct.getContactUsage() == null ? 0 : ct.getContactUsage().getCogSourceId()),
				Long.valueOf(idOf(ct.getContactRole(), 0)),
				Long.valueOf(ct.getContactRole() == null ? 0 : ct.getContactRole().getCogSourceId()) };
		// With bWithKey the id and COG come first and isCogContact 0 last, giving the eleven
		// values of insertContact's column list.
		if (!bWithKey)
			return v;
		return concat(new Object[] { Long.valueOf(ct.getId()), Long.valueOf(ct.getCogId()) }, concat(v, Integer.valueOf(0)));
	}

	public int insertContactAddress(Connection c, long lContactId, long lAddressId, long lContactCogId, long lCogId)
	{
		try
		{
			// Stores the link under lCogId alone; the contact's COG argument is not written.
			return exec(c, "INSERT INTO ContactAddress (contactId, addressId, cogId) VALUES (?, ?, ?)", Long.valueOf(lContactId),
					Long.valueOf(lAddressId), Long.valueOf(lCogId));
		}
		catch (SQLException e)
		{
			fail(TIEException.INSERT_CONTACT_ADDRESS_MESSAGE, e);
			return -1;
		}
	}

	/** How many links between the contact and the address the COG has (0 or 1). */
	public int queryContactAddress(Connection c, long lContactId, long lAddressId, long lContactCogId, long lCogId)
	{
		try
		{
			// Returns 0 or 1 for a single link, and -1 when the count query fails, which check()
			// in saveContact turns into an abort.
			return (int) queryLong(c, "SELECT count(*) FROM ContactAddress WHERE contactId = ? AND addressId = ? AND cogId = ?", 0,
					Long.valueOf(lContactId), Long.valueOf(lAddressId), Long.valueOf(lCogId));
		}
		catch (SQLException e)
		{
			fail(TIEException.INSERT_CONTACT_ADDRESS_MESSAGE, e);
			return -1;
		}
	}

	/**
	 * Stores a contact with its person, address and entries, giving each a new id where it has
	 * none. The rows get the contact's COG, or lCogId when the contact has none.
	 */
	private void saveContact(Connection c, Contact ct, long lCogId) throws SQLException
	{
		// A contact without a COG takes the incident's, and its person and address then inherit
		// that COG.
		if (ct.getCogId() <= 0)
			ct.setCogId(lCogId);
		ct.setId(idFor(ct.getId()));
		Person p = ct.getPerson();
		if (p != null)
		{
			// The person is stored before the Contact row because the Contact row's values include
			// the person's id.
			p.setId(idFor(p.getId()));
			if (p.getCogId() <= 0)
				p.setCogId(ct.getCogId());
			// Update first; 0 rows means the person is new and is inserted.
			if (check(updatePerson(c, p)) == 0)
				check(insertPerson(c, p));
		}
		Address a = ct.getAddress();
		if (a != null)
		{
			// The address is stored first so its id exists for the ContactAddress link.
			saveAddress(c, a, ct.getCogId());
			// When this exact link is missing, any other link of the contact is deleted first, so
			// the contact ends up with one address.
			if (check(queryContactAddress(c, ct.getId(), a.getId(), ct.getCogId(), ct.getCogId())) == 0)
			{
				exec(c, "DELETE FROM ContactAddress WHERE contactId = ? AND cogId = ?", Long.valueOf(ct.getId()),
						Long.valueOf(ct.getCogId()));
				check(insertContactAddress(c, ct.getId(), a.getId(), ct.getCogId(), ct.getCogId()));
			}
		}
		// Update first, insert when the contact is new. Both run after the person is saved, so the
		// stored personId is its final id.
		if (check(updateContact(c, null, ct)) == 0)
			check(insertContact(c, ct));
		// The entries are replaced as a whole, deleted and then re-inserted, so an entry removed
		// from the object disappears from the table too.
		exec(c, "DELETE FROM ContactEntry WHERE contactId = ? AND cogId = ?", Long.valueOf(ct.getId()), Long.valueOf(ct.getCogId()));
		Vector entries = ct.getContactEntries();
		for (int i = 0; entries != null && i < entries.size(); i++)
		{
			ContactEntry ce = (ContactEntry) entries.get(i);
			// An entry keeps its id when it has one, so it is re-inserted under the same id after
			// the delete.
			ce.setId(idFor(ce.getId()));
			ce.setCogId(ct.getCogId());
			// Both cog source columns are written as 0; a missing contact type is stored as 0.
			exec(c, "INSERT INTO ContactEntry (id, cogId, contactId, contactCogId, contactTypeId, contactTypeCogSourceId,"
					+ " contactUsageId, contactUsageCogSourceId, value) VALUES (?, ?, ?, ?, ?, 0, ?, 0, ?)", Long.valueOf(ce.getId()),
					Long.valueOf(ct.getCogId()), Long.valueOf(ct.getId()), Long.valueOf(ct.getCogId()),
					Long.valueOf(ce.getContactType() == null ? 0 : ce.getContactType().getId()),
					Long.valueOf(idOf(ce.getContactUsage(), 0)), ce.getValue());
		}
	}

	/** Removes a contact with its person, address and entries. */
	private void deleteContact(Connection c, long lContactId, long lPersonId, long lAddressId, long lCogId) throws SQLException
	{
		// Child rows go first, entries and the address link, then the contact, then its person and
		// address.
		Long cog = Long.valueOf(lCogId);
		exec(c, "DELETE FROM ContactEntry WHERE contactId = ? AND cogId = ?", Long.valueOf(lContactId), cog);
		exec(c, "DELETE FROM ContactAddress WHERE contactId = ? AND cogId = ?", Long.valueOf(lContactId), cog);
		exec(c, "DELETE FROM Contact WHERE id = ? AND cogId = ?", Long.valueOf(lContactId), cog);
		exec(c, "DELETE FROM Person WHERE id = ? AND cogId = ?", Long.valueOf(lPersonId), cog);
		exec(c, "DELETE FROM Address WHERE id = ? AND cogId = ?", Long.valueOf(lAddressId), cog);
	}

	/** A contact with its person, role, address and entries, or null when there is none. */
	private Contact loadContact(Connection c, long lContactId, long lCogId) throws SQLException
	{
		// An inner join with Person: a contact whose person row is missing gives no row, so the
		// method returns null.
		Vector rows = query(c, "SELECT Contact.personId, Contact.personCogId, Contact.contactRoleId, Contact.contactUsageId,"
				+ " Person.preFixName, Person.firstName, Person.middleName, Person.lastName, Person.suffixName, Person.isPublished"
				+ " FROM Contact, Person WHERE Contact.id = ? AND Contact.cogId = ? AND Person.id = Contact.personId"
				+ " AND Person.cogId = Contact.personCogId", Long.valueOf(lContactId), Long.valueOf(lCogId));
		if (rows.size() == 0)
			return null;
		Object[] r = (Object[]) rows.get(0);
		Contact ct = new Contact(lContactId, lCogId);
		Person p = new Person();
		p.setId(lng(r[0]));
		p.setCogId(lng(r[1]));
		p.setPrefixName(str(r[4]));
		p.setFirstName(str(r[5]));
		p.setMiddleName(str(r[6]));
		p.setLastName(str(r[7]));
		p.setSuffixName(str(r[8]));
		p.setIsPublished(bool(r[9]));
		ct.setPerson(p);
		// Role and usage names are read by id only; a missing row gives an empty name.
		ct.setContactRole(new ContactRole(lng(r[2]), lookupName(c, "ContactRole", lng(r[2]))));
		ct.setContactUsage(new ContactUsage(lng(r[3]), lookupName(c, "ContactUsage", lng(r[3]))));
		// With no address link the id is 0, loadAddress finds nothing, and an empty Address stands
		// in.
		long lAddressId = queryLong(c, "SELECT addressId FROM ContactAddress WHERE contactId = ? AND cogId = ?", 0,
				Long.valueOf(lContactId), Long.valueOf(lCogId));
		Address a = loadAddress(c, lAddressId, lCogId);
		ct.setAddress(a == null ? new Address() : a);
		ct.setContactEntries(contactEntries(c, lContactId, lCogId));
		return ct;
	}

	private String lookupName(Connection c, String strTable, long lId) throws SQLException
	{
		// Matches on id alone, so a COG-specific row and a shared one with the same id are not
		// told apart; the first row found wins.
		Vector rows = query(c, "SELECT name FROM " + strTable + " WHERE id = ?", Long.valueOf(lId));
		return (rows.size() == 0) ? "" : str(((Object[]) rows.get(0))[0]);
	}

	private Vector contactEntries(Connection c, long lContactId, long lCogId) throws SQLException
	{
		Vector v = new Vector();
		// screenLabel is selected twice, at indices 3 and 4: one copy becomes the ContactType name
		// and the other its label. The join drops entries whose contact type row is missing.
		Vector rows = query(c, "SELECT ContactEntry.id, ContactEntry.value, ContactType.id, ContactType.screenLabel,"
				+ " ContactType.screenLabel, ContactEntry.contactUsageId FROM ContactEntry, ContactType"
				+ " WHERE ContactEntry.contactId = ? AND ContactEntry.cogId = ? AND ContactType.id = ContactEntry.contactTypeId"
				+ " ORDER BY ContactEntry.id", Long.valueOf(lContactId), Long.valueOf(lCogId));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			ContactEntry ce = new ContactEntry(lng(r[0]), str(r[1]));
			ce.setCogId(lCogId);
			ContactType ct = new ContactType(lng(r[2]), str(r[4]));
			ct.setName(str(r[3]));
			ce.setContactType(ct);
			// Only the usage id is read; the name is left empty.
			ce.setContactUsage(new ContactUsage(lng(r[5]), ""));
			v.add(ce);
		}
		return v;
	}

	public Vector getContactEntriesForContact(long lContactId, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// On failure an empty Vector is returned and the failure is recorded.
			v = contactEntries(getConnection(), lContactId, lCogId);
		}
		catch (SQLException e)
		{
			fail("ContactEntries", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/** The contact with the given id, as the specific-needs requests name their requester. */
	public Contact getContact(long lContactId, long lCogId)
	{
		Contact ct = null;
		try
		{
			// Null when the contact, or its person row, is missing, or when the read fails.
			ct = loadContact(getConnection(), lContactId, lCogId);
		}
		catch (SQLException e)
		{
			fail("get Contact", e);
		}
		finally
		{
			release();
		}
		return ct;
	}

	// ---------------------------------------------------------------- the incident row

	static final String[] INCIDENT_COLUMNS = { "id", "cogId", "incidentNumber", "name", "incidentCategoryId", "incidentTypeId",
			"timeOfOccurance", "timeType", "timeZoneId", "description", "incidentPhaseId", "incidentNotifyLevelId",
			"incidentStatusId", "incidentSeverityId", "remarks", "source", "additionalIssue", "plansRecommendation",
			"actConfirmId", "agentConfirmationTypeId", "incidentAgentRemarks", "agentIsIncidentCause", "vendorUniqueId",
			"plotOnNSM", "plotOnMyMap", "activeFlag", "modifiedDate", "owningCogId", "impactedAreaDescription",
			"physicalDamageDescription" };

	private static String columns(String[] cols)
	{
		// Example: {"a", "b"} gives "a, b".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cols.length; i++)
			sb.append(i == 0 ? "" : ", ").append(cols[i]);
		return sb.toString();
	}

	private static String marks(int n)
	{
		// Example: marks(3) gives "?, ?, ?".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++)
			sb.append(i == 0 ? "?" : ", ?");
		return sb.toString();
	}

	private static Object[] incidentValues(IncidentInfo ii)
	{
		// Values are in INCIDENT_COLUMNS order, and putIncident relies on id and cogId being the
		// first two. Each lookup uses its object's id when the object is set and falls back to the
		// plain id field otherwise.
		PropertyDamageInfoObject pd = ii.getPropertyDamageInfo();
		// owningCogId falls back to cogId, so an incident never posted by another COG counts as
		// owned by its own COG.
		return new Object[] { Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId()), ii.getNumber(), ii.getName(),
				Long.valueOf(ii.getCategory() != null ? ii.getCategory().getId() : ii.getCategoryId()),
				Long.valueOf(idOf(ii.getType(), 0)), ii.getDate(), ii.getDateType(), ii.getTimeZone(), ii.getDescription(),
				Long.valueOf(ii.getPhase() != null ? ii.getPhase().getId() : ii.getPhaseId()),
				Long.valueOf(ii.getNotificationLevel() != null ? ii.getNotificationLevel().getId() : ii.getNotificationLevelId()),
				Long.valueOf(ii.getStatus() != null ? ii.getStatus().getId() : ii.getStatusId()),
				Long.valueOf(ii.getSeverity() != null ? ii.getSeverity().getId() : ii.getSeverityId()), ii.getRemarks(),
				ii.getSource(), ii.getAdditionalIssue(), ii.getPlansRecommendation(), Integer.valueOf(ii.getActConfirmId()),
				Long.valueOf(idOf(ii.getAgentConfirmationType(), 0)), ii.getIncidentAgentRemarks(),
				Boolean.valueOf(ii.isIncidentCause()), ii.getVendorUniqueId(), Boolean.valueOf(ii.isPlottableOnNSM()),
				Boolean.valueOf(ii.isPlottableOnMyMap()), Boolean.valueOf(ii.isActive()), ii.getModifiedDate(),
				Long.valueOf(ii.getOwningCogId() > 0 ? ii.getOwningCogId() : ii.getCogId()),
				pd.getDescriptionImpactedArea(), pd.getDescriptionPhysicalDamage() };
	}

	/** The names of a lookup table by id. */
	private Hashtable names(Connection c, String strTable) throws SQLException
	{
		// Reads the whole table once, so rows are named from memory instead of with one query
		// each.
		Hashtable ht = new Hashtable();
		Vector rows = query(c, "SELECT id, name FROM " + strTable);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			ht.put(Long.valueOf(lng(r[0])), str(r[1]));
		}
		return ht;
	}

	private static String name(Hashtable ht, long lId)
	{
		Object o = ht.get(Long.valueOf(lId));
		// An id missing from the table, for example 0 for "none", gives an empty name.
		return (o == null) ? "" : o.toString();
	}

	/** The lookup names that an incident row refers to, read once per call. */
	private Hashtable[] incidentNames(Connection c) throws SQLException
	{
		// The index order is what incident() reads: 0 category, 1 type, 2 phase, 3 notification
		// level, 4 status, 5 severity, 6 agent confirmation type.
		return new Hashtable[] { names(c, "IncidentCategory"), names(c, "IncidentType"), names(c, "IncidentPhase"),
				names(c, "IncidentNotifyLevel"), names(c, "IncidentStatus"), names(c, "IncidentSeverity"),
				names(c, "AgentConfirmationType") };
	}

	/** An incident without its aggregates from a row of INCIDENT_COLUMNS. */
	private static IncidentInfo incident(Object[] r, Hashtable[] ht)
	{
		// Indices follow INCIDENT_COLUMNS; ht must come from incidentNames.
		IncidentInfo ii = new IncidentInfo();
		ii.setId(lng(r[0]));
		ii.setCogId(lng(r[1]));
		ii.setNumber(str(r[2]));
		ii.setName(str(r[3]));
		long lId = lng(r[4]);
		ii.setCategoryId(lId);
		ii.setCategory(new IncidentCategory(lId, name(ht[0], lId)));
		ii.setCategoryName(name(ht[0], lId));
		lId = lng(r[5]);
		ii.setType(new IncidentType(lId, name(ht[1], lId)));
		ii.setTypeName(name(ht[1], lId));
		ii.setDate(ts(r[6]));
		// A NULL time type reads as an empty string rather than null.
		ii.setDateType(str(r[7]) == null ? "" : str(r[7]));
		ii.setTimeZone(str(r[8]));
		ii.setDescription(str(r[9]));
		lId = lng(r[10]);
		ii.setPhaseId(lId);
		ii.setPhase(new IncidentPhase(lId, name(ht[2], lId)));
		lId = lng(r[11]);
		ii.setNotificatioinLevelId(lId);
		ii.setNotificationLevel(new IncidentNotificationLevel(lId, name(ht[3], lId)));
		lId = lng(r[12]);
		ii.setStatusId(lId);
		ii.setStatus(new IncidentStatus(lId, name(ht[4], lId)));
		lId = lng(r[13]);
		ii.setSeverity(lId);
		ii.setSeverity(new IncidentSeverity(lId, name(ht[5], lId)));
		ii.setRemarks(str(r[14]));
		ii.setSource(str(r[15]));
		ii.setAdditionalIssue(str(r[16]));
		ii.setPlansRecommendation(str(r[17]));
		ii.setActConfirmId(in(r[18]));
		lId = lng(r[19]);
		ii.setAgentConfirmationType(new AgentConfirmationType(lId, name(ht[6], lId)));
		ii.setIncidentAgentRemarks(str(r[20]));
		ii.setIsIncidentCause(bool(r[21]));
		ii.setVendorUniqueId(str(r[22]));
		ii.setPlottableOnNSM(bool(r[23]));
		ii.setPlottableOnMyMap(bool(r[24]));
		ii.setIsActive(bool(r[25]));
		ii.setModifiedDate(ts(r[26]));
		// The same fallback as incidentValues on write: no owner stored means the incident's own
		// COG.
		ii.setOwningCogId(lng(r[27]) > 0 ? lng(r[27]) : ii.getCogId());
		// The two property damage descriptions live on the incident row, not in the property
		// damage tables.
		ii.getPropertyDamageInfo().setDescriptionImpactedArea(str(r[28]));
		ii.getPropertyDamageInfo().setDescriptionPhysicalDamage(str(r[29]));
		return ii;
	}

	/** Writes the incident row; a working row is updated, or inserted when it is not stored yet. */
	private int putIncident(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		Object[] values = incidentValues(ii);
		// An archive row is always inserted, never updated; the version number is appended as the
		// last column.
		if (lVersion > 0)
			return exec(c, "INSERT INTO IncidentArc (" + columns(INCIDENT_COLUMNS) + ", versionNum) VALUES ("
					+ marks(INCIDENT_COLUMNS.length + 1) + ")", concat(values, Long.valueOf(lVersion)));
		StringBuffer sb = new StringBuffer("UPDATE Incident SET ");
		// The SET list starts at index 2, skipping id and cogId, which form the key.
		for (int i = 2; i < INCIDENT_COLUMNS.length; i++)
			sb.append(i == 2 ? "" : ", ").append(INCIDENT_COLUMNS[i]).append(" = ?");
		sb.append(" WHERE id = ? AND cogId = ?");
		// The values are reordered to match: values[2..29] for the SET list, then values[0] and
		// values[1] for the WHERE clause.
		Object[] set = concat(Arrays.copyOfRange(values, 2, values.length), values[0], values[1]);
		int n = exec(c, sb.toString(), set);
		// No working row matched, so the incident is new and is inserted with all its columns.
		if (n == 0)
			n = exec(c, "INSERT INTO Incident (" + columns(INCIDENT_COLUMNS) + ") VALUES (" + marks(INCIDENT_COLUMNS.length) + ")",
					values);
		return n;
	}

	/**
	 * Rows of incidents, the working table for version 0 and the archive for a version. With lId
	 * 0 every incident of the COG is read.
	 */
	private ArrayList loadIncidents(Connection c, String strWhere, Object... params) throws SQLException
	{
		// strWhere follows "FROM Incident" and must be empty or start with WHERE; params bind its
		// placeholders in order. The lookup names are read once for all rows.
		ArrayList al = new ArrayList();
		Hashtable[] ht = incidentNames(c);
		Vector rows = query(c, "SELECT " + columns(INCIDENT_COLUMNS) + " FROM Incident " + strWhere, params);
		for (int i = 0; i < rows.size(); i++)
			al.add(incident((Object[]) rows.get(i), ht));
		return al;
	}

	/** A posted version of an incident, without its aggregates, or null. */
	private IncidentInfo loadArcIncident(Connection c, long lId, long lVersion, Hashtable[] ht) throws SQLException
	{
		// Keyed by id and version only, not COG, so a posted version is found for whichever COG
		// asks.
		Vector rows = query(c, "SELECT " + columns(INCIDENT_COLUMNS) + " FROM IncidentArc WHERE id = ? AND versionNum = ?",
				Long.valueOf(lId), Long.valueOf(lVersion));
		if (rows.size() == 0)
			return null;
		IncidentInfo ii = incident((Object[]) rows.get(0), ht);
		// INCIDENT_COLUMNS has no versionNum, so the version is set from the argument.
		ii.setVersionNumber(lVersion);
		return ii;
	}

	// ---------------------------------------------------------------- saving and reading whole incidents

	/**
	 * Stores a new incident with all its aggregates and returns its id, or -1. An incident
	 * without an id gets one.
	 */
	public long insertIncident(IncidentInfo ii)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// An id is assigned here when missing, and it is also the return value, so the caller
			// learns the id of a new incident.
			ii.setId(idFor(ii.getId()));
			// An incident saved first by its own COG is owned by that COG.
			if (ii.getOwningCogId() <= 0)
				ii.setOwningCogId(ii.getCogId());
			// The lists of changes compare this time with each COG's last retrieval.
			ii.setModifiedDate(new Timestamp(System.currentTimeMillis()));
			// Version 0: putIncident updates first, so inserting an id that is already stored
			// updates that row instead of failing.
			putIncident(c, ii, 0);
			saveAggregates(c, ii, 0);
			c.commit();
			return ii.getId();
		}
		catch (Exception e)
		{
			// Undoes any rows written before the failure, so no incident is left half stored.
			rollback(c);
			fail(TIEException.INSERT_INCIDENT_MESSAGE, e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	/** Saves an incident that is stored already; the panel states are not needed here. */
	public long updateIncident(IncidentInfo ii, Hashtable htPanelStatus)
	{
		// Delegates with false, so the change time is always set to now.
		return updateIncident(ii, htPanelStatus, false);
	}

	/**
	 * Saves an incident that is stored already with all its aggregates and returns its id, or -1.
	 * bKeepModifiedDate keeps the change time of the given copy, as when a local store is brought
	 * up to date with the central one.
	 */
	public long updateIncident(IncidentInfo ii, Hashtable htPanelStatus, boolean bKeepModifiedDate)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// Example: a copy brought in from the central store keeps its own modifiedDate, so the
			// local list of changes orders it by when it actually changed; without a date it gets
			// the current time.
			if (!bKeepModifiedDate || ii.getModifiedDate() == null)
				ii.setModifiedDate(new Timestamp(System.currentTimeMillis()));
			putIncident(c, ii, 0);
			saveAggregates(c, ii, 0);
			c.commit();
			return ii.getId();
		}
		catch (Exception e)
		{
			rollback(c);
			fail(TIEException.UPDATE_INCIDENT_MESSAGE, e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	/** Marks the working incident changed now, for the lists of changes. */
	private void touch(Connection c, IncidentInfo ii) throws SQLException
	{
		// Panel saves use this so that an incident changed one panel at a time still shows up in
		// the next list of changes.
		exec(c, "UPDATE Incident SET modifiedDate = ? WHERE id = ? AND cogId = ?", new Timestamp(System.currentTimeMillis()),
				Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId()));
	}

	/** Writes every aggregate of the incident, to the working tables or to one archive version. */
	private void saveAggregates(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		// Records are only updated or added here; removed records leave the tables only through
		// deleteIncidentData or deleteWorkingIncident.
		saveSites(c, ii, lVersion);
		for (int i = 0; i < ii.getCasualtyInfo().size(); i++)
			putCasualty(c, (IncidentCasualty) ii.getCasualtyInfo().get(i), ii, lVersion);
		for (int i = 0; i < ii.getInfrastructureInfo().size(); i++)
			putInfrastructure(c, (InfrastructureInfo) ii.getInfrastructureInfo().get(i), ii, lVersion);
		putJournalEntries(c, ii.getId(), ii.getCogId(), lVersion, ii.getJournalEntries());
		saveEvacuation(c, ii, lVersion);
		saveShelterInPlace(c, ii, lVersion);
		saveDesignatedShelters(c, ii, lVersion);
		for (int i = 0; i < ii.getMedicalFacilityInfo().size(); i++)
			putMedicalFacility(c, (TIEMedicalInfoObject) ii.getMedicalFacilityInfo().get(i), ii, lVersion);
		savePropertyDamage(c, ii, lVersion);
		// Weather stations are saved before the observations because saveWeatherObservations
		// stores the facility id that putFacility assigns here.
		saveWeatherFacilities(c, ii, lVersion);
		saveWeatherObservations(c, ii, lVersion);
		saveAgents(c, ii, lVersion);
	}

	/** Reads every aggregate of the incident from the working tables or one archive version. */
	private void loadAggregates(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		// Every loader is keyed by the incident id and cogId read from the incident row, whichever
		// COG asked for it.
		ii.setIncidentSites(loadSites(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setCasualtyInfo(loadCasualties(c, ii.getId(), ii.getCogId(), lVersion));
		// -1 reads the infrastructure records of every category.
		ii.setInfrastructureInfo(loadInfrastructure(c, ii.getId(), ii.getCogId(), lVersion, -1));
		ii.setJournalEntries(loadJournalEntries(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setEvacuationInfo(loadEvacuation(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setShelterInPlaceInfo(loadShelterInPlace(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setDesignatedShelterInfo(loadDesignatedShelters(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setMedicalFacilityInfo(loadMedicalFacilities(c, ii.getId(), ii.getCogId(), lVersion));
		loadPropertyDamage(c, ii, lVersion);
		ii.setWeatherObservations(loadWeatherObservations(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setAgentInformation(loadAgents(c, ii.getId(), ii.getCogId(), lVersion));
		ii.setHasAttachments(hasAttachments(c, ii.getId(), ii.getCogId(), lVersion));
		// The request check uses the incident id alone, with no COG.
		ii.setHasSNR(hasSNR(c, ii.getId(), lVersion));
	}

	/**
	 * The working incident with all its aggregates, or null when the COG holds no such incident.
	 * The version and archived arguments only mirror the posted reader; a working incident has
	 * version 0.
	 */
	public IncidentInfo getIncidentInfoForIncident(long lId, long lCogId, long lVersion, boolean bArchived)
	{
		IncidentInfo ii = null;
		try
		{
			Connection c = getConnection();
			// Matches on id and COG, so another COG's incident with the same id is not returned.
			ArrayList al = loadIncidents(c, "WHERE id = ? AND cogId = ?", Long.valueOf(lId), Long.valueOf(lCogId));
			if (al.size() > 0)
			{
				ii = (IncidentInfo) al.get(0);
				loadAggregates(c, ii, 0);
			}
		}
		catch (SQLException e)
		{
			fail("retrieve Incident", e);
		}
		finally
		{
			release();
		}
		return ii;
	}

	/**
	 * A posted version of an incident with all its aggregates and its post status, as the given
	 * COG sees it: for a COG other than the owner it is an incident posted to it. Null when there
	 * is no such version.
	 */
	public IncidentInfo getIncidentInfoForPostedIncident(long lId, long lCogId, long lVersion, boolean bArchived)
	{
		IncidentInfo ii = null;
		try
		{
			Connection c = getConnection();
			// The aggregates are then read under the cogId stored in the archive row, the posting
			// COG's.
			ii = loadArcIncident(c, lId, lVersion, incidentNames(c));
			if (ii != null)
			{
				loadAggregates(c, ii, lVersion);
				// Runs after the aggregates so the post status and the active flag reflect
				// lCogId's view.
				setPostStatus(c, ii, lCogId);
			}
		}
		catch (SQLException e)
		{
			fail("retrieve posted Incident", e);
		}
		finally
		{
			release();
		}
		return ii;
	}

	/**
	 * Sets the post status of a posted incident as the COG sees it: whether it was posted to the
	 * COG by another one, and whether the COG has archived it.
	 */
	private void setPostStatus(Connection c, IncidentInfo ii, long lCogId) throws SQLException
	{
		// The owner gets every item (-1); any other COG gets only the item addressed to it.
		PostStatus ps = loadPostStatus(c, ii.getId(), ii.getOwningCogId(), ii.getVersionNumber(),
				(ii.getOwningCogId() == lCogId) ? -1 : lCogId);
		ii.setPostStatus(ps);
		ii.setIsPostedTo(ii.getOwningCogId() != lCogId);
		// For the owner, the archived flag is PostStatus.isArchived. For a receiver it is the flag
		// of its own item. Example: COG 5 received a version from owner COG 2 and archived its
		// item, so the incident reads as inactive for COG 5 while COG 2 still sees it active.
		boolean bArchived = ps.isArchived();
		if (ii.isPostedTo())
		{
			bArchived = false;
			for (int i = 0; i < ps.getPostStatusItems().size(); i++)
				bArchived |= ((PostStatusItem) ps.getPostStatusItems().get(i)).getIsArchived();
		}
		// Active here means not archived for this COG.
		ii.setIsActive(!bArchived);
	}

	/** The post status of one version with its items, only those of lToCogId unless it is -1. */
	private PostStatus loadPostStatus(Connection c, long lId, long lCogId, long lVersion, long lToCogId) throws SQLException
	{
		// When no PostStatus row exists, only the key and parent application fields are set and
		// the rest keep their defaults.
		PostStatus ps = new PostStatus();
		ps.setPostRecordId(lId);
		ps.setPostRecordCogId(lCogId);
		ps.setPostRecordVersionNum(lVersion);
		ps.setParentAppId(TIEConstants.ParentApplicationId);
		ps.setParentAppCogSourceId(TIEConstants.ParentApplicationCogSourceId);
		// Only the PostStatus query filters on parentAppId; the items are read by post record
		// alone.
		Vector rows = query(c, "SELECT postBy, postDate, isArchived, postComments FROM PostStatus WHERE postRecordId = ?"
				+ " AND postRecordCogId = ? AND postRecordVersionNum = ? AND parentAppId = ?", Long.valueOf(lId),
				Long.valueOf(lCogId), Long.valueOf(lVersion), Long.valueOf(TIEConstants.ParentApplicationId));
		if (rows.size() > 0)
		{
			Object[] r = (Object[]) rows.get(0);
			ps.setPostBy(lng(r[0]));
			ps.setPostDate(ts(r[1]));
			ps.setIsArchived(bool(r[2]));
			ps.setPostComments(str(r[3]));
		}
		Vector items = new Vector();
		rows = query(c, "SELECT postedToCogId, sensitiveAccess, releaseAuthority, isArchived, isRead, isRetrieved"
				+ " FROM PostStatusItem WHERE postRecordId = ? AND postRecordCogId = ? AND postRecordVersionNum = ?",
				Long.valueOf(lId), Long.valueOf(lCogId), Long.valueOf(lVersion));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			// The receiver filter is applied in Java, after reading every item of the version.
			if (lToCogId != -1 && lng(r[0]) != lToCogId)
				continue;
			PostStatusItem psi = new PostStatusItem();
			psi.setPostRecordId(lId);
			psi.setPostRecordCogId(lCogId);
			psi.setPostRecordVersionNumber(lVersion);
			psi.setPostedToCogId(lng(r[0]));
			psi.setSensitiveAccess(bool(r[1]));
			psi.setReleaseAuthority(bool(r[2]));
			psi.setIsArchived(bool(r[3]));
			psi.setIsRead(bool(r[4]));
			psi.setIsRetrieved(bool(r[5]));
			items.add(psi);
		}
		ps.setPostStatusItems(items);
		return ps;
	}

	/** Whether the working incident (version 0) or the version is stored: the number of rows. */
	public long checkForIncident(long lId, long lVersion, long lCogId)
	{
		long n = 0;
		try
		{
			Connection c = getConnection();
			// A version above 0 checks the archive under the given COG; 0 checks the working
			// table.
			if (lVersion > 0)
				n = queryLong(c, "SELECT count(*) FROM IncidentArc WHERE id = ? AND versionNum = ? AND cogId = ?", 0,
						Long.valueOf(lId), Long.valueOf(lVersion), Long.valueOf(lCogId));
			else
				n = queryLong(c, "SELECT count(*) FROM Incident WHERE id = ? AND cogId = ?", 0, Long.valueOf(lId),
						Long.valueOf(lCogId));
		}
		catch (SQLException e)
		{
			fail("check Incident", e);
		}
		finally
		{
			release();
		}
		return n;
	}

	/**
	 * The version the next post of the incident gets: one more than the last posted version, 1 for
	 * a working incident never posted, and 0 for an incident that is stored nowhere.
	 */
	public long getNextVersion(long lId, long lCogId)
	{
		// Stays -1 when the read fails.
		long lNext = -1;
		try
		{
			Connection c = getConnection();
			// Example: versions 1 to 3 are archived, so the next version is 4. With no archive
			// rows max() is NULL and queryLong gives 0.
			long lLast = queryLong(c, "SELECT max(versionNum) FROM IncidentArc WHERE id = ? AND cogId = ?", 0, Long.valueOf(lId),
					Long.valueOf(lCogId));
			if (lLast > 0)
				lNext = lLast + 1;
			else if (queryLong(c, "SELECT count(*) FROM Incident WHERE id = ? AND cogId = ?", 0, Long.valueOf(lId),
					Long.valueOf(lCogId)) > 0)
				lNext = 1;
			else
				lNext = 0;
		}
		catch (SQLException e)
		{
			fail("get next version", e);
		}
		finally
		{
			release();
		}
		return lNext;
	}

	/** The last posted version of the incident, or null when it was never posted. */
	public Long getLatestVersionArc(long lId, long lCogId)
	{
		Long l = null;
		try
		{
			// max() over no rows gives NULL, which queryLong turns into 0, and 0 means never
			// posted.
			long lLast = queryLong(getConnection(), "SELECT max(versionNum) FROM IncidentArc WHERE id = ? AND cogId = ?", 0,
					Long.valueOf(lId), Long.valueOf(lCogId));
			if (lLast > 0)
				l = Long.valueOf(lLast);
		}
		catch (SQLException e)
		{
			fail("get latest version", e);
		}
		finally
		{
			release();
		}
		return l;
	}

	/** Every posted version of the incident, oldest first, without aggregates, as the COG sees it. */
	public ArrayList<IncidentInfo> getAllVersionsOfIncident(long lId, long lCogId) throws SQLException
	{
		// There is no catch here, so a failure reaches the caller as an SQLException instead of
		// going to vTIEExceptions; release still runs.
		ArrayList<IncidentInfo> al = new ArrayList<IncidentInfo>();
		try
		{
			Connection c = getConnection();
			Hashtable[] ht = incidentNames(c);
			// Versions are looked up by incident id across every COG.
			Vector rows = query(c, "SELECT versionNum FROM IncidentArc WHERE id = ? ORDER BY versionNum", Long.valueOf(lId));
			for (int i = 0; i < rows.size(); i++)
			{
				IncidentInfo ii = loadArcIncident(c, lId, lng(((Object[]) rows.get(i))[0]), ht);
				setPostStatus(c, ii, lCogId);
				al.add(ii);
			}
		}
		finally
		{
			release();
		}
		return al;
	}

	// ---------------------------------------------------------------- incident lists

	/**
	 * The working incidents of the COG, without aggregates but with their attachment and request
	 * flags. Archived working incidents are deleted, so the archived list has none.
	 */
	public ArrayList<IncidentInfo> getIncidentInfoForAllIncidents(long lCogId, boolean bArchived)
	{
		ArrayList<IncidentInfo> al = new ArrayList<IncidentInfo>();
		try
		{
			Connection c = getConnection();
			// The time is taken before the read, so a change made while the list is read shows up
			// again in the next list of changes instead of being missed.
			Timestamp tsNow = new Timestamp(System.currentTimeMillis());
			al.addAll(workingIncidents(c, lCogId, null));
			// The map is static, so every instance serves the same change lists; this full read
			// restarts the COG's diff.
			htLastListRetrieval.put(Long.valueOf(lCogId), tsNow);
		}
		catch (SQLException e)
		{
			fail("retrieve Incident list", e);
		}
		finally
		{
			release();
		}
		return al;
	}

	private ArrayList workingIncidents(Connection c, long lCogId, Timestamp tsSince) throws SQLException
	{
		// Without a time every working incident of the COG is listed; with one, only those changed
		// since then.
		ArrayList al = (tsSince == null)
				? loadIncidents(c, "WHERE cogId = ? ORDER BY id", Long.valueOf(lCogId))
				: loadIncidents(c, "WHERE cogId = ? AND modifiedDate > ? ORDER BY id", Long.valueOf(lCogId), tsSince);
		for (int i = 0; i < al.size(); i++)
		{
			IncidentInfo ii = (IncidentInfo) al.get(i);
			ii.setHasAttachments(hasAttachments(c, ii.getId(), ii.getCogId(), 0));
			// The attachment and request flags take one query each per incident.
			ii.setHasSNR(hasSNR(c, ii.getId(), 0));
		}
		return al;
	}

	/**
	 * The working incidents of the COG as a list of changes: element 0 is a Boolean telling
	 * whether element 1 holds only the incidents changed since the COG's previous list (true) or
	 * all of them (false). The first list a COG asks for is always complete.
	 */
	public Vector getIncidentInfoForAllIncidentsWithDiff(long lCogId, boolean bArchived)
	{
		Vector v = new Vector();
		// Taken before the read, for the same reason as in the full list.
		Timestamp tsNow = new Timestamp(System.currentTimeMillis());
		// Null when the COG has never listed, which makes the list complete. Example: the first
		// call returns false with every incident; a second call returns true with only the
		// incidents whose modifiedDate is after the first call's time.
		Timestamp tsSince = (Timestamp) htLastListRetrieval.get(Long.valueOf(lCogId));
		ArrayList<IncidentInfo> al = new ArrayList<IncidentInfo>();
		try
		{
			al.addAll(workingIncidents(getConnection(), lCogId, tsSince));
			htLastListRetrieval.put(Long.valueOf(lCogId), tsNow);
		}
		catch (SQLException e)
		{
			fail("retrieve Incident list", e);
			// After a failure the flag reports a complete list, which is empty, and the stored
			// time is left unchanged, so the next call covers the gap again.
			tsSince = null;
		}
		finally
		{
			release();
		}
		v.add(Boolean.valueOf(tsSince != null));
		v.add(al);
		return v;
	}

	public ArrayList<IncidentInfo> getIncidentInfoForAllPostedIncidents(long lCogId, boolean bArchived)
	{
		return getIncidentInfoForAllPostedIncidents(lCogId, bArchived, false);
	}

	/**
	 * The posted incidents the COG sent and those posted to it, the last version of each, as the
	 * COG sees them: with bArchived the ones it archived, otherwise the others. bAllVersions lists
	 * every version instead of the last.
	 */
	public ArrayList<IncidentInfo> getIncidentInfoForAllPostedIncidents(long lCogId, boolean bArchived, boolean bAllVersions)
	{
		ArrayList<IncidentInfo> al = new ArrayList<IncidentInfo>();
		try
		{
			Connection c = getConnection();
			Hashtable[] ht = incidentNames(c);
			Long parentApp = Long.valueOf(TIEConstants.ParentApplicationId);
			// sent: (id, version, archived) of the COG's own posts
			Vector sent = query(c, "SELECT postRecordId, postRecordVersionNum, isArchived FROM PostStatus"
					+ " WHERE postRecordCogId = ? AND parentAppId = ? ORDER BY postRecordId, postRecordVersionNum",
					Long.valueOf(lCogId), parentApp);
			// received: (id, version, archived) of the posts to the COG by others
			Vector received = query(c, "SELECT postRecordId, postRecordVersionNum, isArchived FROM PostStatusItem"
					+ " WHERE postedToCogId = ? AND postRecordCogId <> ? ORDER BY postRecordId, postRecordVersionNum",
					Long.valueOf(lCogId), Long.valueOf(lCogId));
			Vector[] lists = { sent, received };
			for (int l = 0; l < 2; l++)
			{
				Vector rows = lists[l];
				for (int i = 0; i < rows.size(); i++)
				{
					Object[] r = (Object[]) rows.get(i);
					// A row is the last of its id when it is the final row or the next row has a
					// different id. Example: rows (7,1), (7,2), (9,1): (7,1) is skipped unless
					// bAllVersions is set, while (7,2) and (9,1) are kept.
					boolean bLast = (i + 1 == rows.size()) || lng(((Object[]) rows.get(i + 1))[0]) != lng(r[0]);
					// The archived filter uses each row's own flag: PostStatus for sent posts, the
					// receiver's item for received ones.
					if ((!bLast && !bAllVersions) || bool(r[2]) != bArchived)
						continue;
					IncidentInfo ii = loadArcIncident(c, lng(r[0]), lng(r[1]), ht);
					// A status row whose archive copy is missing is skipped.
					if (ii == null)
						continue;
					setPostStatus(c, ii, lCogId);
					// Attachments are looked up under the owning COG, under which the posted
					// version was archived.
					ii.setHasAttachments(hasAttachments(c, ii.getId(), ii.getOwningCogId(), ii.getVersionNumber()));
					ii.setHasSNR(hasSNR(c, ii.getId(), ii.getVersionNumber()));
					al.add(ii);
				}
			}
		}
		catch (SQLException e)
		{
			fail("retrieve posted Incident list", e);
		}
		finally
		{
			release();
		}
		return al;
	}

	/** The COGs a version was posted to: rows of COG id, COG name and post date. */
	public Vector getIncidentPostedToCogs(long lId, long lVersion, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// PostStatus is joined on the full post record key, so each row carries that version's
			// post date; rows are sorted by COG name.
			Vector rows = query(getConnection(), "SELECT PostStatusItem.postedToCogId, CMISOperationsGroup.name, PostStatus.postDate"
					+ " FROM PostStatusItem, PostStatus, CMISOperationsGroup WHERE PostStatusItem.postRecordId = ?"
					+ " AND PostStatusItem.postRecordVersionNum = ? AND PostStatus.postRecordId = PostStatusItem.postRecordId"
					+ " AND PostStatus.postRecordVersionNum = PostStatusItem.postRecordVersionNum"
					+ " AND PostStatus.postRecordCogId = PostStatusItem.postRecordCogId"
					+ " AND CMISOperationsGroup.id = PostStatusItem.postedToCogId ORDER BY CMISOperationsGroup.name",
					Long.valueOf(lId), Long.valueOf(lVersion));
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				Vector row = new Vector();
				row.add(Long.valueOf(lng(r[0])));
				row.add(str(r[1]));
				row.add(ts(r[2]));
				v.add(row);
			}
		}
		catch (SQLException e)
		{
			fail("retrieve posted cogs", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/** The incidents the COG archived, each with its last version, for local stores to drop. */
	public Vector getAllArchivedSynchInfo(long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// One row per archived incident, with its highest archived version, so local stores
			// can drop every version up to it.
			Vector rows = query(getConnection(), "SELECT postRecordId, max(postRecordVersionNum) FROM PostStatus"
					+ " WHERE postRecordCogId = ? AND parentAppId = ? AND isArchived = 1 GROUP BY postRecordId",
					Long.valueOf(lCogId), Long.valueOf(TIEConstants.ParentApplicationId));
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] r = (Object[]) rows.get(i);
				v.add(new ArchiveSyncIncidentInfo(lng(r[0]), lCogId, lng(r[1])));
			}
		}
		catch (SQLException e)
		{
			fail("retrieveArchSynchList", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/** The id of the COG's incident with the given external id, or 0 when there is none. */
	public long checkVendorUniqueId(String strVendorUniqueId, long lCogId)
	{
		long lId = 0;
		try
		{
			Connection c = getConnection();
			// The working table is checked first; only when no working incident has the external
			// id is the archive searched.
			lId = queryLong(c, "SELECT id FROM Incident WHERE vendorUniqueId = ? AND cogId = ?", 0, strVendorUniqueId,
					Long.valueOf(lCogId));
			if (lId == 0)
				lId = queryLong(c, "SELECT max(id) FROM IncidentArc WHERE vendorUniqueId = ? AND cogId = ?", 0,
						strVendorUniqueId, Long.valueOf(lCogId));
		}
		catch (SQLException e)
		{
			fail("checkVendorUniqueId", e);
		}
		finally
		{
			release();
		}
		return lId;
	}

	/** The internal incident ids by "cogId|external id" of every incident that has one. */
	public Hashtable getExternal2Internal()
	{
		Hashtable ht = new Hashtable();
		try
		{
			Connection c = getConnection();
			// The archive is read first, so a working row with the same key overwrites the archive
			// entry in the map.
			String[] tables = { "IncidentArc", "Incident" };
			for (int t = 0; t < tables.length; t++)
			{
				Vector rows = query(c, "SELECT cogId, vendorUniqueId, id FROM " + tables[t] + " WHERE vendorUniqueId IS NOT NULL");
				for (int i = 0; i < rows.size(); i++)
				{
					Object[] r = (Object[]) rows.get(i);
					// Example: COG 3 and external id X give the key "3|X".
					ht.put(lng(r[0]) + "|" + str(r[1]), Long.valueOf(lng(r[2])));
				}
			}
		}
		catch (SQLException e)
		{
			fail("extmap", e);
		}
		finally
		{
			release();
		}
		return ht;
	}

	// ---------------------------------------------------------------- posting and archiving

	/**
	 * Posts the incident as the given version to the COGs: copies it with every aggregate into the
	 * archive tables and records the post. An archiving post is recorded as archived at once.
	 * Returns the version, or -1.
	 */
	public long postIncident(IncidentInfo ii, long lVersion, long[] alCogIds, boolean bSensitiveAccess,
			boolean bReleaseAuthority, String strComments, long lUserId, Timestamp tsPostTime, boolean bArchivePost)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// With no owner set, the posting COG is the owner.
			long lOwner = (ii.getOwningCogId() > 0) ? ii.getOwningCogId() : ii.getCogId();
			ii.setVersionNumber(lVersion);
			ii.setOwningCogId(lOwner);
			if (ii.getModifiedDate() == null)
				ii.setModifiedDate(new Timestamp(System.currentTimeMillis()));
			// With a positive version this inserts the IncidentArc row, and saveAggregates then
			// copies every aggregate under the same version.
			putIncident(c, ii, lVersion);
			saveAggregates(c, ii, lVersion);
			Long id = Long.valueOf(ii.getId());
			Long ver = Long.valueOf(lVersion);
			Long cog = Long.valueOf(ii.getCogId());
			// One PostStatus row per posted version, written as archived at once for an archiving
			// post. A null post time means now.
			exec(c, "INSERT INTO PostStatus (postRecordId, postRecordVersionNum, postRecordCogId, parentAppId, parentAppCogSourceId,"
					+ " postBy, postDate, isArchived, postComments) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, ver, cog,
					Long.valueOf(TIEConstants.ParentApplicationId), Long.valueOf(TIEConstants.ParentApplicationCogSourceId),
					Long.valueOf(lUserId), (tsPostTime == null) ? new Timestamp(System.currentTimeMillis()) : tsPostTime,
					Boolean.valueOf(bArchivePost), strComments);
			// One PostStatusItem per receiving COG. Read and retrieved start at 0, and the
			// archived flag follows bArchivePost.
			for (int i = 0; i < alCogIds.length; i++)
				exec(c, "INSERT INTO PostStatusItem (postRecordId, postRecordVersionNum, postRecordCogId, postedToCogId,"
						+ " sensitiveAccess, releaseAuthority, isArchived, isRead, isRetrieved) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0)",
						id, ver, cog, Long.valueOf(alCogIds[i]), Boolean.valueOf(bSensitiveAccess),
						Boolean.valueOf(bReleaseAuthority), Boolean.valueOf(bArchivePost));
			c.commit();
			return lVersion;
		}
		catch (Exception e)
		{
			// Undoes the archive copy and the status rows together, so a failed post leaves
			// neither.
			rollback(c);
			fail("post Incident", e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	/**
	 * Posts an incident that comes from an outside system. Version 0 means the incident is new
	 * here: it is stored as a working incident first and posted as version 1. Its lookups come by
	 * name only (id 0); their ids are read from the lookup tables by name.
	 */
	public long postIncidentExt(IncidentInfo ii, long lVersion, long[] alCogIds, boolean bSensitiveAccess,
			boolean bReleaseAuthority, String strComments, long lUserId, Timestamp tsPostTime)
	{
		// Resolves the lookup ids on its own connection first. Each of the calls below then
		// commits on its own, so a later failure leaves the earlier steps stored.
		lookupIdsByName(ii);
		if (lVersion == 0)
		{
			if (insertIncident(ii) < 0)
				return -1;
			lVersion = 1;
		}
		else if (checkForIncident(ii.getId(), 0, ii.getCogId()) > 0 && updateIncident(ii, null) < 0)
			return -1;
		return postIncident(ii, lVersion, alCogIds, bSensitiveAccess, bReleaseAuthority, strComments, lUserId, tsPostTime,
				false);
	}

	private void lookupIdsByName(IncidentInfo ii)
	{
		// The arrays are parallel: each lookup is resolved against the table at the same index.
		IncidentLookupBase[] lookups = { ii.getCategory(), ii.getType(), ii.getPhase(), ii.getNotificationLevel(),
				ii.getStatus(), ii.getSeverity() };
		String[] tables = { "IncidentCategory", "IncidentType", "IncidentPhase", "IncidentNotifyLevel", "IncidentStatus",
				"IncidentSeverity" };
		try
		{
			Connection c = getConnection();
			for (int i = 0; i < lookups.length; i++)
				if (lookups[i] != null && lookups[i].getId() == 0)
				{
					Vector rows = query(c, "SELECT id FROM " + tables[i] + " WHERE name = ?", lookups[i].getName());
					if (rows.size() > 0)
						lookups[i].setId(lng(((Object[]) rows.get(0))[0]));
				}
		}
		catch (SQLException e)
		{
			fail("lookup by name", e);
		}
		finally
		{
			release();
		}
	}

	/** Archives every post the owner made of the incident; returns 1 when there was one. */
	public int archivePostedSentIncident(long lId, long lCogId, long lVersion)
	{
		// Example: lVersion 3 archives versions 1 to 3 of the owner's posts, while a later version
		// 4 stays active.
		return archive("UPDATE PostStatus SET isArchived = 1 WHERE postRecordId = ? AND postRecordCogId = ?"
				+ " AND postRecordVersionNum <= ? AND parentAppId = ?", Long.valueOf(lId), Long.valueOf(lCogId),
				Long.valueOf(lVersion), Long.valueOf(TIEConstants.ParentApplicationId));
	}

	/** Archives, for the receiving COG, the posts of the incident it received; 1 on success. */
	public int archivePostedReceivedIncident(long lId, long lCogId, long lVersion, long lOwningCogId)
	{
		// Only the receiving COG's items change, so the owner and other receivers keep their own
		// flags.
		return archive("UPDATE PostStatusItem SET isArchived = 1 WHERE postRecordId = ? AND postedToCogId = ?"
				+ " AND postRecordVersionNum <= ? AND postRecordCogId = ?", Long.valueOf(lId), Long.valueOf(lCogId),
				Long.valueOf(lVersion), Long.valueOf(lOwningCogId));
	}

	/**
	 * Archives the posts of a working incident, which its archiving post has just made; the
	 * working copy itself goes with deleteWorkingIncident. Returns 1 when there was a post.
	 */
	public int archiveWorkingIncident(long lId, long lCogId)
	{
		// No version limit: every post of the incident by this COG is archived.
		return archive("UPDATE PostStatus SET isArchived = 1 WHERE postRecordId = ? AND postRecordCogId = ? AND parentAppId = ?",
				Long.valueOf(lId), Long.valueOf(lCogId), Long.valueOf(TIEConstants.ParentApplicationId));
	}

	private int archive(String sql, Object... params)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			int n = exec(c, sql, params);
			c.commit();
			// Returns 1 when any row changed and 0 when none did; -1 is returned only on failure.
			return (n > 0) ? 1 : 0;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail("archive Incident", e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	/** Deletes the working incident with all its aggregates; returns 1, or -1. */
	public int deleteWorkingIncident(IncidentInfo ii)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			Long id = Long.valueOf(ii.getId());
			Long cog = Long.valueOf(ii.getCogId());
			IncidentInfo stored = null;
			// The stored incident is read with every aggregate first, so deleteAggregates gets the
			// id of each record to remove.
			ArrayList al = loadIncidents(c, "WHERE id = ? AND cogId = ?", id, cog);
			if (al.size() > 0)
			{
				stored = (IncidentInfo) al.get(0);
				loadAggregates(c, stored, 0);
				deleteAggregates(c, stored);
			}
			// Runs even when no working row was found; the delete then matches nothing. Archived
			// versions are not touched.
			exec(c, "DELETE FROM Incident WHERE id = ? AND cogId = ?", id, cog);
			c.commit();
			return 1;
		}
		catch (Exception e)
		{
			rollback(c);
			fail(TIEException.DELETE_INCIDENT_MESSAGE, e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	/**
	 * Deletes the aggregate records listed in the given incident (the records the operator
	 * removed), and returns 1, or -1.
	 */
	public long deleteIncidentData(IncidentInfo deleted)
	{
		if (deleted == null)
			return 0;
		Connection c = null;
		try
		{
			c = getConnection();
			deleteAggregates(c, deleted);
			c.commit();
			return 1;
		}
		catch (Exception e)
		{
			rollback(c);
			fail(TIEException.DELETE_INCIDENT_DATA_MESSAGE, e);
			return -1;
		}
		finally
		{
			release();
		}
	}

	private void deleteAggregates(Connection c, IncidentInfo d) throws SQLException
	{
		deleteSites(c, d);
		deleteRows(c, "IncidentCasualtiesEntry", d, d.getCasualtyInfo());
		deleteRows(c, "InfrastructureDamage", d, d.getInfrastructureInfo());
		deleteRows(c, "IncidentJournal", d, d.getJournalEntries());
		deleteRows(c, "AreasEvacuated", d, d.getEvacuationInfo());
		deleteRows(c, "InPlaceSheltering", d, d.getShelterInPlaceInfo());
		// deleteFacility is given MEDICAL_CONTACTS for shelters too; link() maps both contexts to
		// FacilityPerson, so shelter contacts are removed the same way.
		for (int i = 0; i < d.getDesignatedShelterInfo().size(); i++)
		{
			DesignatedSheltersObject o = (DesignatedSheltersObject) d.getDesignatedShelterInfo().get(i);
			deleteFacility(c, d, o.getFacilityId(), o.getContacts());
		}
		for (int i = 0; i < d.getMedicalFacilityInfo().size(); i++)
		{
			TIEMedicalInfoObject o = (TIEMedicalInfoObject) d.getMedicalFacilityInfo().get(i);
			deleteFacility(c, d, o.getFacilityId(), o.getContacts());
		}
		deletePropertyDamage(c, d);
		deleteWeather(c, d);
		deleteAgentRows(c, d);
	}

	// ---------------------------------------------------------------- sites

	/** Stores a site with its address: Site, SiteAddress and Address rows of the COG. */
	private void putSite(Connection c, IncidentSite s, long lCogId) throws SQLException
	{
		// The site keeps its id once assigned, so later saves update the same Site row.
		s.setId(idFor(s.getId()));
		// Every site gets an Address row and a SiteAddress link, because loadSites joins
		// SiteAddress and does not return a site without one.
		if (s.getAddress() == null)
			s.setAddress(new Address());
		// The address is saved first so its id exists for SiteAddress.
		saveAddress(c, s.getAddress(), lCogId);
		Long id = Long.valueOf(s.getId());
		Long cog = Long.valueOf(lCogId);
		if (exec(c, "UPDATE Site SET name = ?, description = ?, propertyUse = ?, criticalInfrastructure = ?, plotOnMap = ?,"
				+ " timeZoneId = ? WHERE id = ? AND cogId = ?", s.getName(), s.getDescription(), s.getPropertyUse(),
				Integer.valueOf(s.getCriticalInfrastructure()), Boolean.valueOf(s.isPlottableOnMap()),
				Integer.valueOf(s.getTimeZoneId()), id, cog) == 0)
			exec(c, "INSERT INTO Site (id, cogId, name, description, propertyUse, criticalInfrastructure, plotOnMap, timeZoneId)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, cog, s.getName(), s.getDescription(), s.getPropertyUse(),
					Integer.valueOf(s.getCriticalInfrastructure()), Boolean.valueOf(s.isPlottableOnMap()),
					Integer.valueOf(s.getTimeZoneId()));
		// The link is replaced rather than updated, so a site always has exactly one address link.
		exec(c, "DELETE FROM SiteAddress WHERE siteId = ? AND cogId = ?", id, cog);
		exec(c, "INSERT INTO SiteAddress (siteId, addressId, cogId) VALUES (?, ?, ?)", id, Long.valueOf(s.getAddress().getId()), cog);
	}

	/** Copies an address into the archive of one incident version, once. */
	private void arcAddress(Connection c, IncidentInfo ii, long lVersion, Address a) throws SQLException
	{
		if (a == null)
			return;
		// Gives a new address an id here, so the archive row and the referencing record share it.
		a.setId(idFor(a.getId()));
		Object[] key = { Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId()), Long.valueOf(lVersion), Long.valueOf(a.getId()) };
		// Checked per version and address id, so an address referenced by several records of one
		// version is stored only once.
		if (queryLong(c, "SELECT count(*) FROM IncidentAddressArc WHERE incidentId = ? AND cogId = ? AND versionNum = ?"
				+ " AND addressId = ?", 0, key) == 0)
			exec(c, "INSERT INTO IncidentAddressArc (incidentId, cogId, versionNum, addressId, " + ADDRESS_COLUMNS
					+ ") VALUES (" + marks(15) + ")", concat(key, addressValues(a)));
	}

	/** An address of the working tables (version 0) or of the archive of one version. */
	private Address loadAddress(Connection c, long lIncidentId, long lCogId, long lVersion, long lAddressId) throws SQLException
	{
		// Never returns null: a missing row gives an empty Address carrying the requested id and
		// COG.
		Address a = null;
		if (lVersion <= 0)
			a = loadAddress(c, lAddressId, lCogId);
		else
		{
			Vector rows = query(c, "SELECT " + ADDRESS_COLUMNS + " FROM IncidentAddressArc WHERE incidentId = ? AND cogId = ?"
					+ " AND versionNum = ? AND addressId = ?", Long.valueOf(lIncidentId), Long.valueOf(lCogId),
					Long.valueOf(lVersion), Long.valueOf(lAddressId));
			if (rows.size() > 0)
				a = address(lAddressId, lCogId, (Object[]) rows.get(0), 0);
		}
		if (a == null)
		{
			a = new Address();
			a.setId(lAddressId);
			a.setCogId(lCogId);
		}
		return a;
	}

	private void saveSites(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		ArrayList sites = ii.getIncidentSites();
		for (int i = 0; i < sites.size(); i++)
		{
			IncidentSite s = (IncidentSite) sites.get(i);
			Long id = Long.valueOf(ii.getId());
			Long cog = Long.valueOf(ii.getCogId());
			// An archive copy inserts the site with its address id and copies its contacts;
			// continue skips the working-table writes.
			if (lVersion > 0)
			{
				s.setId(idFor(s.getId()));
				arcAddress(c, ii, lVersion, s.getAddress());
				exec(c, "INSERT INTO IncidentSiteArc (incidentId, cogId, versionNum, siteId, name, description, propertyUse,"
						+ " criticalInfrastructure, plotOnMap, timeZoneId, isPrimary, plotOnNSM, addressId) VALUES (" + marks(13) + ")",
						id, cog, Long.valueOf(lVersion), Long.valueOf(s.getId()), s.getName(), s.getDescription(), s.getPropertyUse(),
						Integer.valueOf(s.getCriticalInfrastructure()), Boolean.valueOf(s.isPlottableOnMap()),
						Integer.valueOf(s.getTimeZoneId()), Boolean.valueOf(s.isPrimarySite()), Boolean.valueOf(ii.isPlottableOnNSM()),
						Long.valueOf(s.getAddress() == null ? 0 : s.getAddress().getId()));
				arcContacts(c, ii, lVersion, s.getId(), SITE_CONTACTS, s.getContacts());
				continue;
			}
			putSite(c, s, ii.getCogId());
			// The IncidentSite link is updated or inserted; plotOnNSM is copied from the incident
			// onto each of its sites.
			if (exec(c, "UPDATE IncidentSite SET isPrimary = ?, plotOnNSM = ? WHERE incidentId = ? AND cogId = ? AND siteId = ?",
					Boolean.valueOf(s.isPrimarySite()), Boolean.valueOf(ii.isPlottableOnNSM()), id, cog, Long.valueOf(s.getId())) == 0)
				exec(c, "INSERT INTO IncidentSite (incidentId, cogId, siteId, isPrimary, plotOnNSM) VALUES (?, ?, ?, ?, ?)", id, cog,
						Long.valueOf(s.getId()), Boolean.valueOf(s.isPrimarySite()), Boolean.valueOf(ii.isPlottableOnNSM()));
			// Contacts are saved after the site, so the link rows use its final id.
			for (int j = 0; s.getContacts() != null && j < s.getContacts().size(); j++)
				putLinkedContact(c, (Contact) s.getContacts().get(j), ii.getCogId(), s.getId(), SITE_CONTACTS);
		}
	}

	/** The sites of the incident, each with its address and contacts. */
	private ArrayList loadSites(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		ArrayList al = new ArrayList();
		Vector rows;
		// Archive sites are read straight from IncidentSiteArc; working sites come from a join
		// that leaves out any site without a SiteAddress link.
		if (lVersion > 0)
			rows = query(c, "SELECT siteId, name, description, propertyUse, criticalInfrastructure, plotOnMap, timeZoneId, isPrimary,"
					+ " addressId FROM IncidentSiteArc WHERE incidentId = ? AND cogId = ? AND versionNum = ? ORDER BY siteId",
					Long.valueOf(lIncidentId), Long.valueOf(lCogId), Long.valueOf(lVersion));
		else
			rows = query(c, "SELECT Site.id, Site.name, Site.description, Site.propertyUse, Site.criticalInfrastructure,"
					+ " Site.plotOnMap, Site.timeZoneId, IncidentSite.isPrimary, SiteAddress.addressId"
					+ " FROM IncidentSite, Site, SiteAddress WHERE IncidentSite.incidentId = ? AND IncidentSite.cogId = ?"
					+ " AND Site.id = IncidentSite.siteId AND Site.cogId = IncidentSite.cogId AND SiteAddress.siteId = Site.id"
					+ " AND SiteAddress.cogId = Site.cogId ORDER BY Site.id", Long.valueOf(lIncidentId), Long.valueOf(lCogId));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			IncidentSite s = new IncidentSite();
			s.setId(lng(r[0]));
			s.setName(str(r[1]));
			s.setDescription(str(r[2]));
			s.setPropertyUse(str(r[3]));
			s.setCriticalInfrastructure(in(r[4]));
			s.setPlottableOnMap(bool(r[5]));
			s.setTimeZoneId(in(r[6]));
			s.setPrimarySite(bool(r[7]));
			s.setAddress(loadAddress(c, lIncidentId, lCogId, lVersion, lng(r[8])));
			s.setContacts(loadContacts(c, lIncidentId, lCogId, lVersion, s.getId(), SITE_CONTACTS));
			// Set from the loaded list, so the flag matches the contacts actually found.
			s.setHasContacts(s.getContacts().size() > 0);
			al.add(s);
		}
		return al;
	}

	private void deleteSites(Connection c, IncidentInfo d) throws SQLException
	{
		for (int i = 0; i < d.getIncidentSites().size(); i++)
		{
			IncidentSite s = (IncidentSite) d.getIncidentSites().get(i);
			Long cog = Long.valueOf(d.getCogId());
			// Contacts and their links are removed before the site rows they point at.
			deleteLinkedContacts(c, d.getCogId(), s.getId(), SITE_CONTACTS, s.getContacts());
			exec(c, "DELETE FROM IncidentSite WHERE incidentId = ? AND cogId = ? AND siteId = ?", Long.valueOf(d.getId()), cog,
					Long.valueOf(s.getId()));
			deleteSiteRows(c, s, d.getCogId());
		}
	}

	private void deleteSiteRows(Connection c, IncidentSite s, long lCogId) throws SQLException
	{
		// Also used for damaged sites, which are stored as Site rows as well.
		Long cog = Long.valueOf(lCogId);
		exec(c, "DELETE FROM SiteAddress WHERE siteId = ? AND cogId = ?", Long.valueOf(s.getId()), cog);
		exec(c, "DELETE FROM Site WHERE id = ? AND cogId = ?", Long.valueOf(s.getId()), cog);
		if (s.getAddress() != null)
			exec(c, "DELETE FROM Address WHERE id = ? AND cogId = ?", Long.valueOf(s.getAddress().getId()), cog);
	}

	/**
	 * Stores the incident's sites; the sites panel saves them this way. Returns whether all were
	 * stored.
	 */
	public boolean insertIncidentSites(IncidentInfo ii)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			saveSites(c, ii, 0);
			touch(c, ii);
			// Commits only when setCommit(true) was called; otherwise the writes stay pending on
			// the connection.
			commit(c, false);
			return true;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(TIEException.INSERT_INCIDENT_SITES_MESSAGE, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** The sites of a working incident (version 0) or of a posted version. */
	public ArrayList getIncidentSites(long lIncidentId, long lCogId, long lVersion)
	{
		ArrayList al = new ArrayList();
		try
		{
			Connection c = getConnection();
			// A posted version's rows are keyed by the owner's COG, so the owner is read from
			// IncidentArc; when the version is missing, lCogId is kept.
			long lOwner = lCogId;
			if (lVersion > 0)
				lOwner = queryLong(c, "SELECT cogId FROM IncidentArc WHERE id = ? AND versionNum = ?", lCogId,
						Long.valueOf(lIncidentId), Long.valueOf(lVersion));
			al = loadSites(c, lIncidentId, lOwner, lVersion);
		}
		catch (SQLException e)
		{
			fail("IncidentSites", e);
		}
		finally
		{
			release();
		}
		return al;
	}

	// ---------------------------------------------------------------- contacts of sites, facilities and testing

	/** The link table of a contact context and its parent and COG columns. */
	private static String[] link(int iContext)
	{
		// Returns the link table, its parent id column and its parent COG column.
		if (iContext == SITE_CONTACTS)
			return new String[] { "PersonSite", "siteId", "siteCogId" };
		return new String[] { "FacilityPerson", "facilityId", "facilityCogId" };
	}

	/** Stores a contact and links its person to the site or facility. */
	private void putLinkedContact(Connection c, Contact ct, long lCogId, long lParentId, int iContext) throws SQLException
	{
		// The contact row is saved whatever its links, under lCogId when it has no COG.
		saveContact(c, ct, lCogId);
		// A contact without a person gets no link row, and loadContacts, which finds contacts
		// through the link's person, does not list it.
		if (ct.getPerson() == null)
			return;
		String[] l = link(iContext);
		Object[] key = { Long.valueOf(lParentId), Long.valueOf(lCogId), Long.valueOf(ct.getPerson().getId()),
				Long.valueOf(ct.getPerson().getCogId()) };
		// The count check keeps the link to one row per parent and person when a contact is saved
		// again.
		if (queryLong(c, "SELECT count(*) FROM " + l[0] + " WHERE " + l[1] + " = ? AND " + l[2] + " = ? AND personId = ?"
				+ " AND personCogId = ?", 0, key) == 0)
			exec(c, "INSERT INTO " + l[0] + " (" + l[1] + ", " + l[2] + ", personId, personCogId) VALUES (?, ?, ?, ?)", key);
	}

	/**
	 * Removes contacts of a site or facility. Each element is a Contact or a row of the contacts
	 * table (contact id in column 13, person id in 14, address id in 17).
	 */
	private void deleteLinkedContacts(Connection c, long lCogId, long lParentId, int iContext, Vector contacts) throws SQLException
	{
		for (int i = 0; contacts != null && i < contacts.size(); i++)
		{
			// Each element gives the contact, person and address ids, whether it is a Contact
			// object or a table row.
			long lContactId, lPersonId, lAddressId;
			Object o = contacts.get(i);
			if (o instanceof Contact)
			{
				Contact ct = (Contact) o;
				lContactId = ct.getId();
				lPersonId = (ct.getPerson() == null) ? 0 : ct.getPerson().getId();
				lAddressId = (ct.getAddress() == null) ? 0 : ct.getAddress().getId();
			}
			else
			{
				Vector row = (Vector) o;
				lContactId = lng(row.get(13));
				lPersonId = lng(row.get(14));
				lAddressId = lng(row.get(17));
			}
			String[] l = link(iContext);
			// The link is removed by person, then the contact with its person and address.
			exec(c, "DELETE FROM " + l[0] + " WHERE " + l[1] + " = ? AND " + l[2] + " = ? AND personId = ?", Long.valueOf(lParentId),
					Long.valueOf(lCogId), Long.valueOf(lPersonId));
			deleteContact(c, lContactId, lPersonId, lAddressId, lCogId);
		}
	}

	/** Copies contacts of a site, facility or test into the archive of one incident version. */
	private void arcContacts(Connection c, IncidentInfo ii, long lVersion, long lParentId, int iContext, Vector contacts)
			throws SQLException
	{
		for (int i = 0; contacts != null && i < contacts.size(); i++)
		{
			Contact ct = (Contact) contacts.get(i);
			// Person fields are copied into the archive row, so the version reads back without the
			// working Person, Contact or role rows; no person means ids 0 and NULL names.
			Person p = (ct.getPerson() == null) ? new Person() : ct.getPerson();
			arcAddress(c, ii, lVersion, ct.getAddress());
			Object[] key = { Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId()), Long.valueOf(lVersion) };
			exec(c, "INSERT INTO IncidentContactArc (incidentId, cogId, versionNum, parentId, contactContext, contactId, contactCogId,"
					+ " personId, personCogId, preFixName, firstName, middleName, lastName, suffixName, isPublished, contactRoleId,"
					+ " contactRoleName, addressId) VALUES (" + marks(18) + ")", concat(key, Long.valueOf(lParentId),
					Integer.valueOf(iContext), Long.valueOf(ct.getId()), Long.valueOf(ct.getCogId()), Long.valueOf(p.getId()),
					Long.valueOf(p.getCogId()), p.getPrefixName(), p.getFirstName(), p.getMiddleName(), p.getLastName(),
					p.getSuffixName(), Boolean.valueOf(p.isPublished()), Long.valueOf(idOf(ct.getContactRole(), 0)),
					ct.getContactRole() == null ? null : ct.getContactRole().getName(),
					Long.valueOf(ct.getAddress() == null ? 0 : ct.getAddress().getId())));
			Vector entries = ct.getContactEntries();
			for (int j = 0; entries != null && j < entries.size(); j++)
			{
				ContactEntry ce = (ContactEntry) entries.get(j);
				ContactType t = ce.getContactType();
				// The type name and label are copied too, for the same reason.
				exec(c, "INSERT INTO IncidentContactEntryArc (incidentId, cogId, versionNum, contactId, contactEntryId, contactTypeId,"
						+ " contactTypeName, contactTypeScreenLabel, contactUsageId, value) VALUES (" + marks(10) + ")",
						concat(key, Long.valueOf(ct.getId()), Long.valueOf(ce.getId()), Long.valueOf(t == null ? 0 : t.getId()),
								t == null ? null : t.getName(), t == null ? null : t.getScreenLabel(),
								Long.valueOf(idOf(ce.getContactUsage(), 0)), ce.getValue()));
			}
		}
	}

	/** The contacts of a site, facility or test, from the working tables or one archive version. */
	private Vector loadContacts(Connection c, long lIncidentId, long lCogId, long lVersion, long lParentId, int iContext)
			throws SQLException
	{
		Vector v = new Vector();
		// Working contacts are found through the link table; archive contacts through
		// IncidentContactArc with their parent and context.
		if (lVersion <= 0)
		{
			if (iContext == AGENT_TESTING_CONTACTS)
				return v;
			String[] l = link(iContext);
			// Joins on the person columns, so each contact of a linked person is returned.
			Vector rows = query(c, "SELECT Contact.id FROM " + l[0] + ", Contact WHERE " + l[0] + "." + l[1] + " = ? AND " + l[0]
					+ "." + l[2] + " = ? AND Contact.personId = " + l[0] + ".personId AND Contact.personCogId = " + l[0]
					+ ".personCogId ORDER BY Contact.id", Long.valueOf(lParentId), Long.valueOf(lCogId));
			for (int i = 0; i < rows.size(); i++)
			{
				// loadContact returns null for a contact whose person row is missing, and such
				// contacts are skipped.
				Contact ct = loadContact(c, lng(((Object[]) rows.get(i))[0]), lCogId);
				if (ct != null)
					v.add(ct);
			}
			return v;
		}
		Vector rows = query(c, "SELECT contactId, contactCogId, personId, personCogId, preFixName, firstName, middleName, lastName,"
				+ " suffixName, isPublished, contactRoleId, contactRoleName, addressId FROM IncidentContactArc WHERE incidentId = ?"
				+ " AND cogId = ? AND versionNum = ? AND parentId = ? AND contactContext = ? ORDER BY contactId",
				Long.valueOf(lIncidentId), Long.valueOf(lCogId), Long.valueOf(lVersion), Long.valueOf(lParentId),
				Integer.valueOf(iContext));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			Contact ct = new Contact(lng(r[0]), lng(r[1]));
			Person p = new Person();
			p.setId(lng(r[2]));
			p.setCogId(lng(r[3]));
			p.setPrefixName(str(r[4]));
			p.setFirstName(str(r[5]));
			p.setMiddleName(str(r[6]));
			p.setLastName(str(r[7]));
			p.setSuffixName(str(r[8]));
			p.setIsPublished(bool(r[9]));
			ct.setPerson(p);
			ct.setContactRole(new ContactRole(lng(r[10]), str(r[11])));
			// The address comes from the version's IncidentAddressArc, or an empty one when it was
			// not copied.
			ct.setAddress(loadAddress(c, lIncidentId, lCogId, lVersion, lng(r[12])));
			Vector entries = new Vector();
			Vector er = query(c, "SELECT contactEntryId, value, contactTypeId, contactTypeName, contactTypeScreenLabel, contactUsageId"
					+ " FROM IncidentContactEntryArc WHERE incidentId = ? AND cogId = ? AND versionNum = ? AND contactId = ?"
					+ " ORDER BY contactEntryId", Long.valueOf(lIncidentId), Long.valueOf(lCogId), Long.valueOf(lVersion),
					Long.valueOf(ct.getId()));
			for (int j = 0; j < er.size(); j++)
			{
				Object[] e = (Object[]) er.get(j);
				ContactEntry ce = new ContactEntry(lng(e[0]), str(e[1]));
				ContactType t = new ContactType(lng(e[2]), str(e[4]));
				t.setName(str(e[3]));
				ce.setContactType(t);
				ce.setContactUsage(new ContactUsage(lng(e[5]), ""));
				entries.add(ce);
			}
			ct.setContactEntries(entries);
			v.add(ct);
		}
		return v;
	}

	public Vector getAllIncidentSiteContacts(long lIncidentId, long lCogId, long lSiteId, int iContext)
	{
		Vector v = new Vector();
		try
		{
			// Always version 0: the working contacts of the site or facility.
			v = loadContacts(getConnection(), lIncidentId, lCogId, 0, lSiteId, iContext);
		}
		catch (SQLException e)
		{
			fail("IncidentSiteContacts", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	public Vector getAllPostedIncidentSiteContacts(long lIncidentId, long lCogId, long lSiteId, int iContext, long lVersion)
	{
		Vector v = new Vector();
		try
		{
			// lCogId must be the owner's COG, under which the version was archived.
			v = loadContacts(getConnection(), lIncidentId, lCogId, lVersion, lSiteId, iContext);
		}
		catch (SQLException e)
		{
			fail("IncidentSiteContacts", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/**
	 * Stores the contacts of a site (context 1), medical facility (2) or shelter (3). New contacts,
	 * persons and addresses get their ids in the given objects.
	 */
	public boolean updateSiteContacts(IncidentInfo ii, long lCogId, long lSiteId, Vector contacts, int iContext)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// New contacts, persons and addresses get their ids in the given objects, so a second
			// save updates them.
			for (int i = 0; contacts != null && i < contacts.size(); i++)
				putLinkedContact(c, (Contact) contacts.get(i), lCogId, lSiteId, iContext);
			// A null incident skips the change time, so the incident does not appear in the next
			// list of changes.
			if (ii != null)
				touch(c, ii);
			commit(c, false);
			return true;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(TIEException.UPDATE_SITE_CONTACTS_MESSAGE, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** Removes contacts of a site or facility; see deleteLinkedContacts for the elements. */
	public boolean deleteSiteContacts(IncidentInfo ii, long lCogId, long lSiteId, Vector contacts, int iContext)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			deleteLinkedContacts(c, lCogId, lSiteId, iContext, contacts);
			if (ii != null)
				touch(c, ii);
			commit(c, false);
			return true;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(TIEException.DELETE_FACILITY_CONTACTS_MESSAGE, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/**
	 * Stores the contacts that an incident copied from another store carries, so the local store
	 * holds them too. Returns whether all were stored.
	 */
	public boolean saveContactsToLocalDB(IncidentInfo ii)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// Only site contacts are stored here, always committed whatever mbCommit says.
			for (int i = 0; i < ii.getIncidentSites().size(); i++)
			{
				IncidentSite s = (IncidentSite) ii.getIncidentSites().get(i);
				for (int j = 0; s.getContacts() != null && j < s.getContacts().size(); j++)
					putLinkedContact(c, (Contact) s.getContacts().get(j), ii.getCogId(), s.getId(), SITE_CONTACTS);
			}
			c.commit();
			return true;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(TIEException.INSERT_CONTACT_MESSAGE, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	// ---------------------------------------------------------------- simple aggregate rows

	static final String[] CASUALTY_COLUMNS = { "id", "incidentId", "cogId", "casVictimTypeId", "casVictimTypeCogSourceId",
			"victimCount", "confidenceLevel", "comments" };
	/**
	 * Like the other column lists, the first entries form the key that put's iKeys counts (3 in
	 * every call here). The order is also the order of the values given to put and of the indices
	 * the loaders read.
	 */
	static final String[] INFRASTRUCTURE_COLUMNS = { "id", "incidentId", "cogId", "infrastructCatId",
			"infrastructCatCogSourceId", "infrastructTypeId", "infrastructTypeCogSourceId", "comments" };
	static final String[] JOURNAL_COLUMNS = { "id", "incidentId", "cogId", "operatorId", "operatorName", "entryDate", "category",
			"comments" };
	static final String[] EVACUATION_COLUMNS = { "id", "incidentId", "cogId", "estNumberEvacuated", "disposition", "description" };
	static final String[] SHELTER_IN_PLACE_COLUMNS = { "id", "incidentId", "cogId", "estShelterCount", "intentions",
			"description" };

	/**
	 * Writes one row of an aggregate table. The first iKeys columns are its key. An archive row is
	 * inserted with the version; a working row is updated, or inserted when it is not stored yet.
	 */
	private void put(Connection c, String strTable, long lVersion, String[] cols, int iKeys, Object... values)
			throws SQLException
	{
		// An archive row is always inserted with the version as the last column.
		if (lVersion > 0)
		{
			exec(c, "INSERT INTO " + strTable + "Arc (" + columns(cols) + ", versionNum) VALUES (" + marks(cols.length + 1) + ")",
					concat(values, Long.valueOf(lVersion)));
			return;
		}
		// The SET list holds the non-key columns and the WHERE clause the keys. Example: with
		// iKeys 3 and eight columns, set is values[3..7] followed by values[0..2].
		StringBuffer sb = new StringBuffer("UPDATE " + strTable + " SET ");
		for (int i = iKeys; i < cols.length; i++)
			sb.append(i == iKeys ? "" : ", ").append(cols[i]).append(" = ?");
		for (int i = 0; i < iKeys; i++)
			sb.append(i == 0 ? " WHERE " : " AND ").append(cols[i]).append(" = ?");
		Object[] set = concat(Arrays.copyOfRange(values, iKeys, values.length), Arrays.copyOfRange(values, 0, iKeys));
		// When every column is a key there is nothing to SET, so the existing row is counted and
		// the insert runs only when the count is 0.
		if (iKeys == cols.length || exec(c, sb.toString(), set) == 0)
		{
			if (iKeys == cols.length && queryLong(c, "SELECT count(*) FROM " + strTable + sb.substring(sb.indexOf(" WHERE ")), 0,
					values) > 0)
				return;
			// Reached when the update matched no row: the record is new.
			exec(c, "INSERT INTO " + strTable + " (" + columns(cols) + ") VALUES (" + marks(cols.length) + ")", values);
		}
	}

	/** The rows of an aggregate table for one incident, working or one archive version. */
	private Vector rows(Connection c, String strTable, String[] cols, long lIncidentId, long lCogId, long lVersion)
			throws SQLException
	{
		// Ordered by the first column, the id for most tables, so records come back in a stable
		// order.
		return query(c, "SELECT " + columns(cols) + " FROM " + tbl(strTable, lVersion) + " WHERE incidentId = ? AND cogId = ?"
				+ ver(lVersion) + " ORDER BY " + cols[0], args(lVersion, Long.valueOf(lIncidentId), Long.valueOf(lCogId)));
	}

	/** The id of an aggregate record, whatever its class. */
	private static long rowId(Object o)
	{
		// Evacuation and sheltering use their own id getters; any other class gives 0.
		if (o instanceof IncidentCasualty)
			return ((IncidentCasualty) o).getId();
		if (o instanceof InfrastructureInfo)
			return ((InfrastructureInfo) o).getId();
		if (o instanceof TIEJournalEntry)
			return ((TIEJournalEntry) o).getId();
		if (o instanceof EvacuationInfoObject)
			return ((EvacuationInfoObject) o).getAreaEvacuatedId();
		if (o instanceof ShelterInPlaceInfoObject)
			return ((ShelterInPlaceInfoObject) o).getShelterInPlaceId();
		if (o instanceof IncidentAgent)
			return ((IncidentAgent) o).getId();
		if (o instanceof IncidentAgentObservation)
			return ((IncidentAgentObservation) o).getId();
		if (o instanceof IncidentAgentTesting)
			return ((IncidentAgentTesting) o).getId();
		return 0;
	}

	/** Deletes the working rows of the listed records of an incident. */
	private void deleteRows(Connection c, String strTable, IncidentInfo d, Vector records) throws SQLException
	{
		// Each delete is narrowed by incident and COG as well as id, so the same id under another
		// incident is left alone.
		for (int i = 0; records != null && i < records.size(); i++)
			exec(c, "DELETE FROM " + strTable + " WHERE id = ? AND incidentId = ? AND cogId = ?", Long.valueOf(rowId(records.get(i))),
					Long.valueOf(d.getId()), Long.valueOf(d.getCogId()));
	}

	/** Runs one single-panel change: commits when asked to and records a failure. */
	private boolean panelChange(String strMessage, IncidentInfo ii, PanelChange change)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			change.run(c);
			// The delete methods pass null, so deletions leave modifiedDate as it was.
			if (ii != null)
				touch(c, ii);
			// Commits only when mbCommit is set; on failure everything the change wrote is rolled
			// back.
			commit(c, false);
			return true;
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(strMessage, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** One change of a single panel, run on the data server's connection. */
	private interface PanelChange
	{
		/**
		 * Runs inside panelChange's transaction; any SQLException it throws rolls the whole change
		 * back.
		 */
		void run(Connection c) throws SQLException;
	}

	// casualties

	private void putCasualty(Connection c, IncidentCasualty ic, IncidentInfo ii, long lVersion) throws SQLException
	{
		// The new id is written back into the casualty, so the next save of the panel updates it.
		ic.setId(idFor(ic.getId()));
		// The victim type's cog source is always stored as 0, and a missing victim type as 0.
		put(c, "IncidentCasualtiesEntry", lVersion, CASUALTY_COLUMNS, 3, Long.valueOf(ic.getId()), Long.valueOf(ii.getId()),
				Long.valueOf(ii.getCogId()), Long.valueOf(ic.getVictimType() == null ? 0 : ic.getVictimType().getId()),
				Long.valueOf(0), ic.getVictimCount(), ic.getConfidenceLevel(), ic.getComments());
	}

	private Vector loadCasualties(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		// Victim type names are read once and matched by id.
		Hashtable ht = names(c, "CasualtyVictimType");
		Vector rows = rows(c, "IncidentCasualtiesEntry", CASUALTY_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			IncidentCasualty ic = new IncidentCasualty();
			ic.setId(lng(r[0]));
			IncidentCasualtyVictimType t = new IncidentCasualtyVictimType();
			t.setId(lng(r[3]));
			t.setName(name(ht, lng(r[3])));
			ic.setVictimType(t);
			ic.setVictimCount(str(r[5]));
			ic.setConfidenceLevel(str(r[6]));
			ic.setComments(str(r[7]));
			v.add(ic);
		}
		return v;
	}

	public boolean updateIncidentCasualty(final IncidentCasualty ic, final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_INCIDENT_CASUALTIES_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Version 0 updates the working row, or inserts it when the casualty is new.
				putCasualty(c, ic, ii, 0);
			}
		});
	}

	public boolean deleteCasualties(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_INCIDENT_CASUALTIES_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// The incident passed in lists only the casualties to remove; each is deleted by
				// its id.
				deleteRows(c, "IncidentCasualtiesEntry", d, d.getCasualtyInfo());
			}
		});
	}

	// infrastructure

	private void putInfrastructure(Connection c, InfrastructureInfo info, IncidentInfo ii, long lVersion) throws SQLException
	{
		info.setId(idFor(info.getId()));
		// Category and type ids and their cog sources are stored; a missing one is stored as 0.
		put(c, "InfrastructureDamage", lVersion, INFRASTRUCTURE_COLUMNS, 3, Long.valueOf(info.getId()), Long.valueOf(ii.getId()),
				Long.valueOf(ii.getCogId()), Long.valueOf(idOf(info.getCategory(), 0)),
				Long.valueOf(info.getCategory() == null ? 0 : info.getCategory().getCogSourceId()), Long.valueOf(idOf(info.getType(), 0)),
				Long.valueOf(info.getType() == null ? 0 : info.getType().getCogSourceId()), info.getComments());
	}

	/** The infrastructure records of an incident, of one category unless lCategoryId is -1. */
	private Vector loadInfrastructure(Connection c, long lIncidentId, long lCogId, long lVersion, long lCategoryId)
			throws SQLException
	{
		Vector v = new Vector();
		// Both name tables are read once per call and matched by id.
		Hashtable htCat = names(c, "InfrastructureCategory");
		Hashtable htType = names(c, "InfrastructureType");
		Vector rows = rows(c, "InfrastructureDamage", INFRASTRUCTURE_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			// Every record of the incident is read and those of other categories are skipped in
			// Java; -1 keeps them all.
			if (lCategoryId != -1 && lng(r[3]) != lCategoryId)
				continue;
			InfrastructureInfo info = new InfrastructureInfo();
			info.setId(lng(r[0]));
			InfrastructureCategory cat = new InfrastructureCategory();
			cat.setId(lng(r[3]));
			cat.setCogSourceId(lng(r[4]));
			cat.setName(name(htCat, lng(r[3])));
			info.setCategory(cat);
			InfrastructureType type = new InfrastructureType();
			type.setId(lng(r[5]));
			type.setCogSourceId(lng(r[6]));
			type.setName(name(htType, lng(r[5])));
			info.setType(type);
			info.setComments(str(r[7]));
			v.add(info);
		}
		return v;
	}

	/**
	 * Returns 1 on success and -1 on failure, where the other panel methods return a boolean.
	 */
	public long updateIncidentInfrastructure(final InfrastructureInfo info, final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_INCIDENT_INFRASTRUCTURE_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				putInfrastructure(c, info, ii, 0);
			}
		}) ? 1 : -1;
	}

	public long deleteInfrastructure(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_INFRASTRUCTURE_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				deleteRows(c, "InfrastructureDamage", d, d.getInfrastructureInfo());
			}
		}) ? 1 : -1;
	}

	/** The infrastructure records of one category of a working incident. */
	public Vector getIncidentInfrastructureInfo(long lIncidentId, long lCategoryId, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			v = loadInfrastructure(getConnection(), lIncidentId, lCogId, 0, lCategoryId);
		}
		catch (SQLException e)
		{
			fail("IncidentInfrastructure", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	// journal

	private void putJournalEntries(Connection c, long lIncidentId, long lCogId, long lVersion, Vector entries) throws SQLException
	{
		// A null list stores nothing.
		for (int i = 0; entries != null && i < entries.size(); i++)
		{
			TIEJournalEntry je = (TIEJournalEntry) entries.get(i);
			// Entries keep their ids, so saving the whole journal again updates entries instead of
			// duplicating them.
			je.setId(idFor(je.getId()));
			put(c, "IncidentJournal", lVersion, JOURNAL_COLUMNS, 3, Long.valueOf(je.getId()), Long.valueOf(lIncidentId),
					Long.valueOf(lCogId), Long.valueOf(je.getOperatorId()), je.getOperator(), je.getEntryDate(), je.getCategory(),
					je.getComments());
		}
	}

	private Vector loadJournalEntries(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		Vector rows = rows(c, "IncidentJournal", JOURNAL_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			// Constructor arguments in column order: id, operator id, operator name, entry date,
			// category, comments.
			v.add(new TIEJournalEntry(lng(r[0]), lng(r[3]), str(r[4]), ts(r[5]), str(r[6]), str(r[7])));
		}
		return v;
	}

	/** The journal of a working incident (version 0) or of a posted version. */
	public Vector getIncidentJournalEntries(long lIncidentId, long lCogId, long lVersion)
	{
		Vector v = new Vector();
		try
		{
			v = loadJournalEntries(getConnection(), lIncidentId, lCogId, lVersion);
		}
		catch (SQLException e)
		{
			fail("retrieve Journal Entries", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/** Stores the journal of a working incident; entries are only ever added or changed. */
	public boolean updateIncidentJournalEntries(final long lIncidentId, final long lCogId, long lVersion, final Vector entries)
	{
		// A bare IncidentInfo carrying only the key is enough for touch to stamp the working
		// incident.
		IncidentInfo ii = new IncidentInfo();
		ii.setId(lIncidentId);
		ii.setCogId(lCogId);
		return panelChange(TIEException.UPDATE_INCIDENT_JOURNAL_ENTRIES_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Version 0 always, so the journal of a working incident is stored whatever
				// lVersion is.
				putJournalEntries(c, lIncidentId, lCogId, 0, entries);
			}
		});
	}

	// evacuation and sheltering in place

	private void saveEvacuation(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		for (int i = 0; i < ii.getEvacuationInfo().size(); i++)
		{
			EvacuationInfoObject o = (EvacuationInfoObject) ii.getEvacuationInfo().get(i);
			// Each area keeps its id once assigned, so a later save updates its row.
			o.setAreaEvacuatedId(idFor(o.getAreaEvacuatedId()));
			put(c, "AreasEvacuated", lVersion, EVACUATION_COLUMNS, 3, Long.valueOf(o.getAreaEvacuatedId()), Long.valueOf(ii.getId()),
					Long.valueOf(ii.getCogId()), Long.valueOf(o.getEstNumberEvacuated()), o.getDispositionOfEvacuation(),
					o.getDescription());
		}
	}

	private Vector loadEvacuation(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		Vector rows = rows(c, "AreasEvacuated", EVACUATION_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			EvacuationInfoObject o = new EvacuationInfoObject();
			o.setAreaEvacuatedId(lng(r[0]));
			o.setEstNumberEvacuated(lng(r[3]));
			o.setDispositionOfEvacuation(str(r[4]));
			o.setDescription(str(r[5]));
			v.add(o);
		}
		return v;
	}

	private void saveShelterInPlace(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		for (int i = 0; i < ii.getShelterInPlaceInfo().size(); i++)
		{
			ShelterInPlaceInfoObject o = (ShelterInPlaceInfoObject) ii.getShelterInPlaceInfo().get(i);
			// The same pattern as evacuation: the id is assigned, then put updates or inserts.
			o.setShelterInPlaceId(idFor(o.getShelterInPlaceId()));
			put(c, "InPlaceSheltering", lVersion, SHELTER_IN_PLACE_COLUMNS, 3, Long.valueOf(o.getShelterInPlaceId()),
					Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId()), Long.valueOf(o.getEstShelterCount()), o.getIntentions(),
					o.getDescription());
		}
	}

	private Vector loadShelterInPlace(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		Vector rows = rows(c, "InPlaceSheltering", SHELTER_IN_PLACE_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			ShelterInPlaceInfoObject o = new ShelterInPlaceInfoObject();
			o.setShelterInPlaceId(lng(r[0]));
			o.setEstShelterCount(lng(r[3]));
			o.setIntentions(str(r[4]));
			o.setDescription(str(r[5]));
			v.add(o);
		}
		return v;
	}

	public boolean updateEvacuationInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_EVACUATION_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Stores every area the incident holds; removed areas go through
				// deleteEvacuationInfo.
				saveEvacuation(c, ii, 0);
			}
		});
	}

	public boolean updateShelterInPlaceInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_SHELTER_IN_PLACE_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				saveShelterInPlace(c, ii, 0);
			}
		});
	}

	public boolean deleteEvacuationInfo(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_EVACUATION_INFO_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// The incident passed in lists only the areas to remove.
				deleteRows(c, "AreasEvacuated", d, d.getEvacuationInfo());
			}
		});
	}

	public boolean deleteShelterInPlaceInfo(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_SHELTER_IN_PLACE_INFO_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				deleteRows(c, "InPlaceSheltering", d, d.getShelterInPlaceInfo());
			}
		});
	}

	// ---------------------------------------------------------------- facilities: medical, shelters, weather stations

	static final String[] FACILITY_PROPERTY_COLUMNS = { "id", "incidentId", "cogId", "facilityId", "facilityPropTypeId",
			"facilityPropTypeCogSourceId", "value" };

	/**
	 * Stores a facility of the incident with its address, properties and contacts. A shelter is
	 * linked through DesignatedShelterPopulation, the other facilities through IncidentFacility.
	 */
	private long putFacility(Connection c, IncidentInfo ii, long lVersion, long lFacilityId, long lTypeId, String strName,
			String strDescription, String strRemarks, int iPlotOnMap, int iIsLocatable, String strTypeName, long lSheltered,
			Address a, Vector properties, Vector contacts, int iContext) throws SQLException
	{
		// The id is assigned here and returned, so callers store it in their object and later
		// saves update the same facility.
		lFacilityId = idFor(lFacilityId);
		Long id = Long.valueOf(ii.getId());
		Long cog = Long.valueOf(ii.getCogId());
		Long fid = Long.valueOf(lFacilityId);
		// Every facility gets an address row, so the FacilityAddress join in loadFacilityRows
		// finds it.
		if (a == null)
			a = new Address();
		// The archive copy stores the facility's fields, type and address id in one row, then its
		// contacts.
		if (lVersion > 0)
		{
			arcAddress(c, ii, lVersion, a);
			exec(c, "INSERT INTO IncidentFacilityArc (incidentId, cogId, versionNum, facilityId, facilityTypeId, name, description,"
					+ " remarks, plotOnMap, isLocatable, facilityTypeName, shelteredCount, addressId) VALUES (" + marks(13) + ")", id, cog,
					Long.valueOf(lVersion), fid, Long.valueOf(lTypeId), strName, strDescription, strRemarks, Integer.valueOf(iPlotOnMap),
					Integer.valueOf(iIsLocatable), strTypeName, Long.valueOf(lSheltered), Long.valueOf(a.getId()));
			arcContacts(c, ii, lVersion, lFacilityId, iContext, contacts);
		}
		else
		{
			// The address is saved before the FacilityAddress link that needs its id.
			saveAddress(c, a, ii.getCogId());
			// The update leaves facilityTypeId alone; the type is written only when the facility
			// is first inserted.
			if (exec(c, "UPDATE Facility SET name = ?, description = ?, remarks = ?, plotOnMap = ?, isLocatable = ?,"
					+ " facilityTypeName = ? WHERE id = ? AND cogId = ?", strName, strDescription, strRemarks,
					Integer.valueOf(iPlotOnMap), Integer.valueOf(iIsLocatable), strTypeName, fid, cog) == 0)
				exec(c, "INSERT INTO Facility (id, cogId, facilityTypeId, facilityTypeCogSourceId, name, description, remarks,"
						+ " plotOnMap, isLocatable, facilityTypeName) VALUES (?, ?, ?, 0, ?, ?, ?, ?, ?, ?)", fid, cog,
						Long.valueOf(lTypeId), strName, strDescription, strRemarks, Integer.valueOf(iPlotOnMap),
						Integer.valueOf(iIsLocatable), strTypeName);
			// The address link is replaced, so a facility always has one address.
			exec(c, "DELETE FROM FacilityAddress WHERE facilityId = ? AND cogId = ?", fid, cog);
			exec(c, "INSERT INTO FacilityAddress (facilityId, addressId, cogId) VALUES (?, ?, ?)", fid, Long.valueOf(a.getId()), cog);
			// Shelters link through DesignatedShelterPopulation, every other type through
			// IncidentFacility; the link holds the sheltered count.
			String strLink = (lTypeId == FACILITY_SHELTER) ? "DesignatedShelterPopulation" : "IncidentFacility";
			if (exec(c, "UPDATE " + strLink + " SET shelteredCount = ? WHERE incidentId = ? AND facilityId = ? AND cogId = ?",
					Long.valueOf(lSheltered), id, fid, cog) == 0)
				exec(c, "INSERT INTO " + strLink + " (incidentId, facilityId, cogId, shelteredCount) VALUES (?, ?, ?, ?)", id, fid, cog,
						Long.valueOf(lSheltered));
			for (int i = 0; contacts != null && i < contacts.size(); i++)
				putLinkedContact(c, (Contact) contacts.get(i), ii.getCogId(), lFacilityId, iContext);
		}
		// Properties go through put for both the working and the archive tables.
		for (int i = 0; properties != null && i < properties.size(); i++)
		{
			FacilityProperty fp = (FacilityProperty) properties.get(i);
			// Properties keep their ids, so a second save updates them.
			fp.setPropId(idFor(fp.getPropId()));
			put(c, "FacilityProperty", lVersion, FACILITY_PROPERTY_COLUMNS, 3, Long.valueOf(fp.getPropId()), id, cog, fid,
					Long.valueOf(fp.getPropTypeId()), Long.valueOf(fp.getPropTypeCogSourceId()), fp.getValue());
		}
		return lFacilityId;
	}

	/**
	 * The facilities of one type of the incident: rows of facility id, name, description,
	 * remarks, plotOnMap, isLocatable, type name, sheltered count, each followed by its Address.
	 */
	private Vector loadFacilityRows(Connection c, long lIncidentId, long lCogId, long lVersion, long lTypeId) throws SQLException
	{
		Vector rows;
		// An archive version reads the copied rows by facility type; the working tables are read
		// by joining the link table, Facility and FacilityAddress.
		if (lVersion > 0)
			rows = query(c, "SELECT facilityId, name, description, remarks, plotOnMap, isLocatable, facilityTypeName, shelteredCount,"
					+ " addressId FROM IncidentFacilityArc WHERE incidentId = ? AND cogId = ? AND versionNum = ? AND facilityTypeId = ?"
					+ " ORDER BY facilityId", Long.valueOf(lIncidentId), Long.valueOf(lCogId), Long.valueOf(lVersion),
					Long.valueOf(lTypeId));
		else
		{
			// The link table is chosen by type, as in putFacility.
			String strLink = (lTypeId == FACILITY_SHELTER) ? "DesignatedShelterPopulation" : "IncidentFacility";
			rows = query(c, "SELECT Facility.id, Facility.name, Facility.description, Facility.remarks, Facility.plotOnMap,"
					+ " Facility.isLocatable, Facility.facilityTypeName, " + strLink + ".shelteredCount, FacilityAddress.addressId"
					+ " FROM " + strLink + ", Facility, FacilityAddress WHERE " + strLink + ".incidentId = ? AND " + strLink
					+ ".cogId = ? AND Facility.id = " + strLink + ".facilityId AND Facility.cogId = " + strLink + ".cogId"
					+ " AND Facility.facilityTypeId = ? AND FacilityAddress.facilityId = Facility.id"
					+ " AND FacilityAddress.cogId = Facility.cogId ORDER BY Facility.id", Long.valueOf(lIncidentId),
					Long.valueOf(lCogId), Long.valueOf(lTypeId));
		}
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			// Column 8 holds the address id and is replaced by the Address object, so callers cast
			// r[8] to Address.
			r[8] = loadAddress(c, lIncidentId, lCogId, lVersion, lng(r[8]));
		}
		return rows;
	}

	/** The properties of a facility, as objects of the given FacilityProperty class. */
	private Vector loadFacilityProperties(Connection c, long lIncidentId, long lCogId, long lVersion, long lFacilityId, Class cls)
			throws SQLException
	{
		Vector v = new Vector();
		// Every property row of the incident is read and filtered to one facility in Java; the
		// type names are read once.
		Hashtable ht = names(c, "FacilityPropType");
		Vector rows = rows(c, "FacilityProperty", FACILITY_PROPERTY_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			if (lng(r[3]) != lFacilityId)
				continue;
			FacilityProperty fp;
			try
			{
				// The subclass the panel expects is built by reflection; a class that cannot be
				// built falls back to the base FacilityProperty.
				fp = (FacilityProperty) cls.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				fp = new FacilityProperty();
			}
			fp.setPropId(lng(r[0]));
			fp.setPropTypeId(lng(r[4]));
			fp.setPropTypeCogSourceId(lng(r[5]));
			fp.setPropTypeName(name(ht, lng(r[4])));
			fp.setValue(str(r[6]));
			v.add(fp);
		}
		return v;
	}

	private void deleteFacility(Connection c, IncidentInfo d, long lFacilityId, Vector contacts) throws SQLException
	{
		Long fid = Long.valueOf(lFacilityId);
		Long cog = Long.valueOf(d.getCogId());
		// Contacts and their FacilityPerson links go first, then the remaining links, properties
		// and both link tables.
		deleteLinkedContacts(c, d.getCogId(), lFacilityId, MEDICAL_CONTACTS, contacts);
		exec(c, "DELETE FROM FacilityPerson WHERE facilityId = ? AND facilityCogId = ?", fid, cog);
		exec(c, "DELETE FROM FacilityProperty WHERE facilityId = ? AND cogId = ?", fid, cog);
		exec(c, "DELETE FROM IncidentFacility WHERE facilityId = ? AND cogId = ?", fid, cog);
		exec(c, "DELETE FROM DesignatedShelterPopulation WHERE facilityId = ? AND cogId = ?", fid, cog);
		// The address id is read before FacilityAddress is deleted, since that link is the only
		// place it is kept.
		long lAddressId = queryLong(c, "SELECT addressId FROM FacilityAddress WHERE facilityId = ? AND cogId = ?", 0, fid, cog);
		exec(c, "DELETE FROM FacilityAddress WHERE facilityId = ? AND cogId = ?", fid, cog);
		exec(c, "DELETE FROM Address WHERE id = ? AND cogId = ?", Long.valueOf(lAddressId), cog);
		// The Facility row goes last, after every row that refers to it.
		exec(c, "DELETE FROM Facility WHERE id = ? AND cogId = ?", fid, cog);
	}

	/** Deletes facility property rows by id; the other elements of the Vector are left alone. */
	private long deleteFacilityProperties(String strMessage, final Vector properties, final long lCogId)
	{
		return panelChange(strMessage, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Only FacilityProperty elements are deleted, each by property id and COG; other
				// elements of the Vector are skipped.
				for (int i = 0; properties != null && i < properties.size(); i++)
					if (properties.get(i) instanceof FacilityProperty)
						exec(c, "DELETE FROM FacilityProperty WHERE id = ? AND cogId = ?",
								Long.valueOf(((FacilityProperty) properties.get(i)).getPropId()), Long.valueOf(lCogId));
			}
		}) ? 1 : -1;
	}

	// medical facilities

	private void putMedicalFacility(Connection c, TIEMedicalInfoObject m, IncidentInfo ii, long lVersion) throws SQLException
	{
		// The id putFacility assigns is written back into the medical object.
		m.setFacilityId(putFacility(c, ii, lVersion, m.getFacilityId(), FACILITY_MEDICAL, m.getFacilityName(), m.getDescription(),
				m.getRemarks(), m.getPlotOnMap(), m.getIsLocatable(), m.getFacilityType(), m.getShelteredCount(), m.getAddress(),
				m.getFacilityProperties(), m.getContacts(), MEDICAL_CONTACTS));
	}

	private Vector loadMedicalFacilities(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		// Reads the medical facilities only, from the working tables or the version's archive.
		Vector rows = loadFacilityRows(c, lIncidentId, lCogId, lVersion, FACILITY_MEDICAL);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			TIEMedicalInfoObject m = new TIEMedicalInfoObject();
			m.setFacilityId(lng(r[0]));
			m.setFacilityName(str(r[1]));
			m.setDescription(str(r[2]));
			m.setRemarks(str(r[3]));
			m.setPlotOnMap(in(r[4]));
			m.setIsLocatable(in(r[5]));
			m.setFacilityType(str(r[6]));
			m.setShelteredCount(lng(r[7]));
			// loadFacilityRows has already turned column 8 into an Address.
			m.setAddress((Address) r[8]);
			m.setFacilityProperties(loadFacilityProperties(c, lIncidentId, lCogId, lVersion, m.getFacilityId(),
					TIEMedicalInfoPropertyObject.class));
			m.setContacts(loadContacts(c, lIncidentId, lCogId, lVersion, m.getFacilityId(), MEDICAL_CONTACTS));
			m.setHasContacts(m.getContacts().size() > 0);
			v.add(m);
		}
		return v;
	}

	public long updateMedicalInfo(final TIEMedicalInfoObject m, final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_MEDICAL_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Stores one facility with its address, properties and contacts.
				putMedicalFacility(c, m, ii, 0);
			}
		}) ? 1 : -1;
	}

	public long deleteMedicalInfo(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_MEDICAL_INFO_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				for (int i = 0; i < d.getMedicalFacilityInfo().size(); i++)
				{
					TIEMedicalInfoObject m = (TIEMedicalInfoObject) d.getMedicalFacilityInfo().get(i);
					// Each listed facility goes with its contacts, properties, links and address.
					deleteFacility(c, d, m.getFacilityId(), m.getContacts());
				}
			}
		}) ? 1 : -1;
	}

	public long deleteMedicalFacilityProperties(Vector properties, long lCogId)
	{
		return deleteFacilityProperties(TIEException.DELETE_MEDICAL_FACILITY_PROPERTIES_MESSAGE, properties, lCogId);
	}

	// designated shelters

	private void saveDesignatedShelters(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		for (int i = 0; i < ii.getDesignatedShelterInfo().size(); i++)
		{
			DesignatedSheltersObject s = (DesignatedSheltersObject) ii.getDesignatedShelterInfo().get(i);
			// The shelter uses the same facility path as the medical one, with type and contact
			// context set for shelters.
			s.setFacilityId(putFacility(c, ii, lVersion, s.getFacilityId(), FACILITY_SHELTER, s.getShelterName(), s.getDescription(),
					s.getRemarks(), s.getPlotOnMap(), s.getIsLocatable(), s.getShelterType(), s.getShelteredCount(), s.getAddress(),
					s.getShelterProperties(), s.getContacts(), SHELTER_CONTACTS));
		}
	}

	private Vector loadDesignatedShelters(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		// Only rows of the shelter type are read.
		Vector rows = loadFacilityRows(c, lIncidentId, lCogId, lVersion, FACILITY_SHELTER);
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			DesignatedSheltersObject s = new DesignatedSheltersObject();
			s.setFacilityId(lng(r[0]));
			s.setShelterName(str(r[1]));
			s.setDescription(str(r[2]));
			s.setRemarks(str(r[3]));
			s.setPlotOnMap(in(r[4]));
			s.setIsLocatable(in(r[5]));
			s.setShelterType(str(r[6]));
			s.setShelteredCount(lng(r[7]));
			s.setAddress((Address) r[8]);
			s.setShelterProperties(loadFacilityProperties(c, lIncidentId, lCogId, lVersion, s.getFacilityId(),
					DesignatedShelterPropertyObject.class));
			s.setContacts(loadContacts(c, lIncidentId, lCogId, lVersion, s.getFacilityId(), SHELTER_CONTACTS));
			s.setHasContacts(s.getContacts().size() > 0);
			v.add(s);
		}
		return v;
	}

	public boolean updateDesignatedShelterInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_DESIGNATED_SHELTER_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Stores every shelter the incident holds; removed shelters go through
				// deleteDesignatedShelterInfo.
				saveDesignatedShelters(c, ii, 0);
			}
		});
	}

	public boolean deleteDesignatedShelterInfo(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_DESIGNATED_SHELTER_INFO_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				for (int i = 0; i < d.getDesignatedShelterInfo().size(); i++)
				{
					DesignatedSheltersObject s = (DesignatedSheltersObject) d.getDesignatedShelterInfo().get(i);
					// Each listed shelter is removed like a medical facility; see deleteAggregates
					// for the contact context.
					deleteFacility(c, d, s.getFacilityId(), s.getContacts());
				}
			}
		});
	}

	public long deleteDesignatedShelterProperties(Vector properties, long lCogId)
	{
		return deleteFacilityProperties(TIEException.DELETE_DESIGNATED_SHELTER_PROPERTIES_MESSAGE, properties, lCogId);
	}

	/** The address of a facility. */
	public Address getFacilityAddress(long lCogId, long lAddressId)
	{
		Address a = null;
		try
		{
			// Read from the working Address table by id and COG; null when there is no such row.
			a = loadAddress(getConnection(), lAddressId, lCogId);
		}
		catch (SQLException e)
		{
			fail("FacilityAddress", e);
		}
		finally
		{
			release();
		}
		return a;
	}

	/** Stores the address of a facility. */
	public void setFacilityAddress(Address a, long lCogId)
	{
		Connection c = null;
		try
		{
			c = getConnection();
			// Updates the address or inserts it, then commits whatever mbCommit says.
			saveAddress(c, a, lCogId);
			c.commit();
		}
		catch (SQLException e)
		{
			rollback(c);
			fail(TIEException.UPDATE_WEATHER_FACILITY_ADDRESS_MESSAGE, e);
		}
		finally
		{
			release();
		}
	}

	// ---------------------------------------------------------------- property damage

	static final String[] DAMAGED_STRUCTURE_COLUMNS = { "incidentId", "cogId", "physStructTypeId", "physStructTypeCogSourceId",
			"description", "comments", "estNumDamaged" };
	static final String[] DAMAGED_SITE_COLUMNS = { "incidentId", "cogId", "siteId", "name", "description", "plotOnMap",
			"addressId" };

	private void savePropertyDamage(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		// Structures are keyed by incident, COG and structure type, so there is one estimate per
		// structure type.
		PropertyDamageInfoObject pd = ii.getPropertyDamageInfo();
		Long id = Long.valueOf(ii.getId());
		Long cog = Long.valueOf(ii.getCogId());
		for (int i = 0; pd.getDamagedStructures() != null && i < pd.getDamagedStructures().size(); i++)
		{
			PropertyDamageStructureObject s = (PropertyDamageStructureObject) pd.getDamagedStructures().get(i);
			// The key is the first three values: incidentId, cogId and physStructTypeId.
			put(c, "DamagedStructureEstimate", lVersion, DAMAGED_STRUCTURE_COLUMNS, 3, id, cog, Long.valueOf(s.getPhysicalStructureId()),
					Long.valueOf(s.getPhysicalStructureCogSourceId()), s.getPhysicalStructureDescription(), s.getStructureComments(),
					Long.valueOf(s.getEstNumDamagedStructs()));
		}
		for (int i = 0; pd.getDamagedSites() != null && i < pd.getDamagedSites().size(); i++)
		{
			IncidentSite s = (IncidentSite) pd.getDamagedSites().get(i);
			// An archive version only copies the site's address; the working tables store a full
			// Site row through putSite.
			if (lVersion > 0)
				arcAddress(c, ii, lVersion, s.getAddress());
			else
				putSite(c, s, ii.getCogId());
			// putSite runs first, so the id it assigns is the siteId stored in the damage row.
			put(c, "StructureIncidentDamage", lVersion, DAMAGED_SITE_COLUMNS, 3, id, cog, Long.valueOf(s.getId()), s.getName(),
					s.getDescription(), Boolean.valueOf(s.isPlottableOnMap()),
					Long.valueOf(s.getAddress() == null ? 0 : s.getAddress().getId()));
		}
	}

	private void loadPropertyDamage(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		PropertyDamageInfoObject pd = ii.getPropertyDamageInfo();
		Hashtable ht = names(c, "PhysicalStructureType");
		Vector structures = new Vector();
		// Structures and sites are read with tbl, ver and args, so the same query serves the
		// working tables and an archive version.
		Vector rows = query(c, "SELECT " + columns(DAMAGED_STRUCTURE_COLUMNS) + " FROM " + tbl("DamagedStructureEstimate", lVersion)
				+ " WHERE incidentId = ? AND cogId = ?" + ver(lVersion) + " ORDER BY physStructTypeId",
				args(lVersion, Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId())));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			PropertyDamageStructureObject s = new PropertyDamageStructureObject();
			s.setPhysicalStructureId(lng(r[2]));
			s.setPhysicalStructureCogSourceId(lng(r[3]));
			s.setPhysicalStructureName(name(ht, lng(r[2])));
			s.setPhysicalStructureDescription(str(r[4]));
			s.setStructureComments(str(r[5]));
			s.setEstNumDamagedStructs(lng(r[6]));
			structures.add(s);
		}
		pd.setDamagedStructures(structures);
		Vector sites = new Vector();
		rows = query(c, "SELECT " + columns(DAMAGED_SITE_COLUMNS) + " FROM " + tbl("StructureIncidentDamage", lVersion)
				+ " WHERE incidentId = ? AND cogId = ?" + ver(lVersion) + " ORDER BY siteId",
				args(lVersion, Long.valueOf(ii.getId()), Long.valueOf(ii.getCogId())));
		for (int i = 0; i < rows.size(); i++)
		{
			Object[] r = (Object[]) rows.get(i);
			IncidentSite s = new IncidentSite();
			s.setId(lng(r[2]));
			s.setName(str(r[3]));
			s.setDescription(str(r[4]));
			s.setPlottableOnMap(bool(r[5]));
			// Missing addresses come back empty rather than null.
			s.setAddress(loadAddress(c, ii.getId(), ii.getCogId(), lVersion, lng(r[6])));
			sites.add(s);
		}
		pd.setDamagedSites(sites);
	}

	private void deletePropertyDamage(Connection c, IncidentInfo d) throws SQLException
	{
		PropertyDamageInfoObject pd = d.getPropertyDamageInfo();
		Long id = Long.valueOf(d.getId());
		Long cog = Long.valueOf(d.getCogId());
		// Each structure estimate is deleted by its structure type, the key it was stored under.
		for (int i = 0; pd.getDamagedStructures() != null && i < pd.getDamagedStructures().size(); i++)
			exec(c, "DELETE FROM DamagedStructureEstimate WHERE incidentId = ? AND cogId = ? AND physStructTypeId = ?", id, cog,
					Long.valueOf(((PropertyDamageStructureObject) pd.getDamagedStructures().get(i)).getPhysicalStructureId()));
		for (int i = 0; pd.getDamagedSites() != null && i < pd.getDamagedSites().size(); i++)
		{
			IncidentSite s = (IncidentSite) pd.getDamagedSites().get(i);
			exec(c, "DELETE FROM StructureIncidentDamage WHERE incidentId = ? AND cogId = ? AND siteId = ?", id, cog,
					Long.valueOf(s.getId()));
			// A damaged site also loses its Site, SiteAddress and Address rows.
			deleteSiteRows(c, s, d.getCogId());
		}
	}

	/** Stores the property damage panel: the descriptions, the structures and the damaged sites. */
	public boolean updatePropertyDamageInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_PROPERTY_DAMAGE_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// The damage descriptions live on the incident row, so the whole row is written
				// again before the structures and sites.
				putIncident(c, ii, 0);
				savePropertyDamage(c, ii, 0);
			}
		});
	}

	public boolean deletePropertyDamageSites(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_PROPERTY_DAMAGE_SITES_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				deletePropertyDamage(c, d);
			}
		});
	}

	// ---------------------------------------------------------------- weather observations

	static final String[] WEATHER_PROPERTY_COLUMNS = { "id", "weatherObsId", "cogId", "incidentId", "weatherObsPropTypeId",
			"weatherObsPropTypeCogSourceId", "propertyValue", "weatherUnitsId", "weatherUnitsCogSourceId" };

	/** Stores the station (facility) of each weather observation; returns how many there are. */
	private long saveWeatherFacilities(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		Vector v = ii.getWeatherObservations();
		for (int i = 0; v != null && i < v.size(); i++)
		{
			TIEWO_DataObject o = (TIEWO_DataObject) v.get(i);
			// The observation takes the incident's COG, under which its station is stored.
			o.setCogID(ii.getCogId());
			// A station has no description, remarks, properties or contacts; context 0 is never
			// used because no contacts are passed.
			o.setFacilityID(putFacility(c, ii, lVersion, o.getFacilityID(), FACILITY_WEATHER, o.getFacilityName(), null, null, 0, 0,
					null, 0, o.getAddress(), null, null, 0));
		}
		// The count is the number of observations, which is also the number of stations written.
		return (v == null) ? 0 : v.size();
	}

	/** Stores each weather observation of the incident with its properties. */
	private void saveWeatherObservations(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		Vector v = ii.getWeatherObservations();
		Long cog = Long.valueOf(ii.getCogId());
		for (int i = 0; v != null && i < v.size(); i++)
		{
			TIEWO_DataObject o = (TIEWO_DataObject) v.get(i);
			// The observation keeps its id once assigned, so a later save updates it.
			o.setWeatherObsvID(idFor(o.getWeatherObsvID()));
			Long obs = Long.valueOf(o.getWeatherObsvID());
			if (lVersion > 0)
				exec(c, "INSERT INTO WeatherObservationArc (id, incidentId, cogId, versionNum, facilityId, whenObserved)"
						+ " VALUES (?, ?, ?, ?, ?, ?)", obs, Long.valueOf(ii.getId()), cog, Long.valueOf(lVersion),
						Long.valueOf(o.getFacilityID()), o.getDate());
			else
			{
				// The working row is updated or inserted; its observation type and cog source are
				// written as 0.
				if (exec(c, "UPDATE WeatherObservation SET whenObserved = ? WHERE id = ? AND cogId = ?", o.getDate(), obs, cog) == 0)
					exec(c, "INSERT INTO WeatherObservation (id, cogId, weatherObsTypeId, weatherObsTypeCogSourceId, whenObserved)"
							+ " VALUES (?, ?, 0, 0, ?)", obs, cog, o.getDate());
				// The facility link is replaced, so the observation points at the station id saved
				// just before.
				exec(c, "DELETE FROM WeatherObservationFacility WHERE weatherObsId = ? AND cogId = ?", obs, cog);
				exec(c, "INSERT INTO WeatherObservationFacility (weatherObsId, cogId, facilityId) VALUES (?, ?, ?)", obs, cog,
						Long.valueOf(o.getFacilityID()));
			}
			Vector props = o.getWeatherPropertiesVector();
			for (int j = 0; props != null && j < props.size(); j++)
			{
				TIEWeatherProperty p = (TIEWeatherProperty) props.get(j);
				p.setId(idFor(p.getId()));
				// A negative type cog source or unit id is stored as 0. Example: a unit id of -1
				// is stored as 0.
				put(c, "WeatherObservationProperty", lVersion, WEATHER_PROPERTY_COLUMNS, 3, Long.valueOf(p.getId()), obs, cog,
						Long.valueOf(ii.getId()), Long.valueOf(p.getWeatherObsPropTypeId()),
						Long.valueOf(Math.max(0, p.getWeatherObsPropTypeCogSourceId())), p.getValue(),
						Long.valueOf(Math.max(0, p.getWeatherUnitsId())), Long.valueOf(0));
			}
		}
	}

	/** The weather observations of the incident, each with its station, address and properties. */
	private Vector loadWeatherObservations(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		// Observations are found through the incident's weather stations, so an observation not
		// linked to one of them is not returned.
		Vector stations = loadFacilityRows(c, lIncidentId, lCogId, lVersion, FACILITY_WEATHER);
		// Property types, unit names and validation classes are read once for all observations.
		Vector types = query(c, "SELECT id, name, screenLabel, displayRank, hasImage, imagePath FROM WeatherObsPropType");
		Hashtable units = names(c, "WeatherUnits");
		Hashtable validation = new Hashtable();
		Vector vu = weatherUnits(c, "");
		for (int i = 0; i < vu.size(); i++)
			validation.put(Long.valueOf(((TIEWeatherUnit) vu.get(i)).getId()), ((TIEWeatherUnit) vu.get(i)).getValidationClass());
		for (int i = 0; i < stations.size(); i++)
		{
			Object[] st = (Object[]) stations.get(i);
			// Archive observations are matched on the facility id stored in the row; working ones
			// through the facility link.
			Vector obs = (lVersion > 0)
					? query(c, "SELECT id, whenObserved FROM WeatherObservationArc WHERE incidentId = ? AND cogId = ? AND versionNum = ?"
							+ " AND facilityId = ?", Long.valueOf(lIncidentId), Long.valueOf(lCogId), Long.valueOf(lVersion), st[0])
					: query(c, "SELECT WeatherObservation.id, WeatherObservation.whenObserved FROM WeatherObservation,"
							+ " WeatherObservationFacility WHERE WeatherObservationFacility.facilityId = ?"
							+ " AND WeatherObservationFacility.cogId = ? AND WeatherObservation.id = WeatherObservationFacility.weatherObsId"
							+ " AND WeatherObservation.cogId = WeatherObservationFacility.cogId", st[0], Long.valueOf(lCogId));
			for (int j = 0; j < obs.size(); j++)
			{
				Object[] r = (Object[]) obs.get(j);
				TIEWO_DataObject o = new TIEWO_DataObject();
				o.setWeatherObsvID(lng(r[0]));
				o.setFacilityID(lng(st[0]));
				o.setCogID(lCogId);
				o.setFacilityName(str(st[1]));
				o.setAddress((Address) st[8]);
				o.setDate(ts(r[1]));
				Vector props = new Vector();
				Vector pr = query(c, "SELECT " + columns(WEATHER_PROPERTY_COLUMNS) + " FROM " + tbl("WeatherObservationProperty", lVersion)
						+ " WHERE weatherObsId = ? AND cogId = ?" + ver(lVersion) + " ORDER BY id",
						args(lVersion, Long.valueOf(o.getWeatherObsvID()), Long.valueOf(lCogId)));
				for (int k = 0; k < pr.size(); k++)
				{
					Object[] p = (Object[]) pr.get(k);
					// Each property is built from its type row, so it carries the type's name,
					// label, rank and image.
					TIEWeatherProperty wp = weatherProperty(types, lng(p[4]));
					wp.setId(lng(p[0]));
					wp.setWeatherObsPropTypeCogSourceId(lng(p[5]));
					wp.setValue(str(p[6]));
					wp.setWeatherUnitsId(lng(p[7]));
					wp.setUnits(name(units, lng(p[7])));
					// The unit's validation class is looked up by the stored unit id; an unknown
					// id gives null.
					wp.setWeatherUnitsValidationClass((String) validation.get(Long.valueOf(lng(p[7]))));
					props.add(wp);
				}
				o.setWeatherPropertiesVector(props);
				v.add(o);
			}
		}
		return v;
	}

	/** A weather property of the given type, named and ranked from the type rows. */
	private static TIEWeatherProperty weatherProperty(Vector types, long lTypeId)
	{
		// A linear search over the type rows; an unknown type gives a property with an empty
		// label.
		for (int i = 0; i < types.size(); i++)
		{
			Object[] t = (Object[]) types.get(i);
			if (lng(t[0]) == lTypeId)
			{
				TIEWeatherProperty wp = new TIEWeatherProperty(str(t[2]), lTypeId);
				wp.setName(str(t[1]));
				wp.setDisplayRank(in(t[3]));
				wp.setHasImage(in(t[4]));
				wp.setImagePath(str(t[5]));
				return wp;
			}
		}
		return new TIEWeatherProperty("", lTypeId);
	}

	/** Stores the weather stations of the incident's observations; returns how many there are. */
	public long updateFacilityQuery(final IncidentInfo ii)
	{
		// A one-element array lets the anonymous PanelChange pass the count out.
		final long[] n = { 0 };
		boolean b = panelChange(TIEException.UPDATE_FACILITY_QUERY_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				n[0] = saveWeatherFacilities(c, ii, 0);
			}
		});
		// -1 means the panel change failed; otherwise the number of stations stored.
		return b ? n[0] : -1;
	}

	public boolean updateWeatherObservation(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_WEATHER_OBSERVATIONS_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				saveWeatherObservations(c, ii, 0);
			}
		});
	}

	private void deleteWeather(Connection c, IncidentInfo d) throws SQLException
	{
		Long cog = Long.valueOf(d.getCogId());
		for (int i = 0; d.getWeatherObservations() != null && i < d.getWeatherObservations().size(); i++)
		{
			TIEWO_DataObject o = (TIEWO_DataObject) d.getWeatherObservations().get(i);
			Long obs = Long.valueOf(o.getWeatherObsvID());
			// Properties and the facility link go before the observation, then the station
			// facility, which has no contacts to remove.
			exec(c, "DELETE FROM WeatherObservationProperty WHERE weatherObsId = ? AND cogId = ?", obs, cog);
			exec(c, "DELETE FROM WeatherObservationFacility WHERE weatherObsId = ? AND cogId = ?", obs, cog);
			exec(c, "DELETE FROM WeatherObservation WHERE id = ? AND cogId = ?", obs, cog);
			deleteFacility(c, d, o.getFacilityID(), null);
		}
	}

	public boolean deleteWeatherObservations(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_WEATHER_OBSERVATIONS_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				deleteWeather(c, d);
			}
		});
	}

	public long deleteWeatherObservationProperties(final Vector properties, final long lCogId)
	{
		return panelChange(TIEException.DELETE_WEATHER_OBSERVATION_PROPERTIES_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Only TIEWeatherProperty elements are deleted, each by its id and COG.
				for (int i = 0; properties != null && i < properties.size(); i++)
					if (properties.get(i) instanceof TIEWeatherProperty)
						exec(c, "DELETE FROM WeatherObservationProperty WHERE id = ? AND cogId = ?",
								Long.valueOf(((TIEWeatherProperty) properties.get(i)).getId()), Long.valueOf(lCogId));
			}
		}) ? 1 : -1;
	}

	/** The weather observations of a working incident. */
	public Vector getWeatherFacilities(long lIncidentId, long lCogId)
	{
		Vector v = new Vector();
		try
		{
			// Always the working observations (version 0).
			v = loadWeatherObservations(getConnection(), lIncidentId, lCogId, 0);
		}
		catch (SQLException e)
		{
			fail("lookup weatherObservations", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/**
	 * The weather properties the incident's observations hold, one per property type, in display
	 * rank order: the rows of the weather table.
	 */
	public Vector getWeatherPropSuperset(long lIncidentId, long lCogId, long lVersion)
	{
		Vector v = new Vector();
		try
		{
			// The observations are loaded in full and then reduced to one property per type.
			Vector obs = loadWeatherObservations(getConnection(), lIncidentId, lCogId, lVersion);
			Hashtable seen = new Hashtable();
			for (int i = 0; i < obs.size(); i++)
			{
				Vector props = ((TIEWO_DataObject) obs.get(i)).getWeatherPropertiesVector();
				for (int j = 0; j < props.size(); j++)
				{
					TIEWeatherProperty p = (TIEWeatherProperty) props.get(j);
					Long type = Long.valueOf(p.getWeatherObsPropTypeId());
					// put returns null only for a type not seen yet, so the first property of each
					// type is kept.
					if (seen.put(type, p) == null)
						v.add(p);
				}
			}
			// Sorted by display rank in ascending order. Example: ranks 3 and 1 end up as 1, 3.
			java.util.Collections.sort(v, new java.util.Comparator()
			{
				public int compare(Object a, Object b)
				{
					return ((TIEWeatherProperty) a).getDisplayRank() - ((TIEWeatherProperty) b).getDisplayRank();
				}
			});
		}
		catch (SQLException e)
		{
			fail("lookup weatherpropertiessuperset", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	// ---------------------------------------------------------------- agents

	static final String[] AGENT_COLUMNS = { "id", "incidentId", "cogId", "agentName", "incidentCause", "remarks",
			"agentConfirmationTypeId" };
	/**
	 * The key is again id, incidentId and cogId; agentId ties each row to its agent.
	 */
	static final String[] AGENT_OBSERVATION_COLUMNS = { "id", "incidentId", "cogId", "agentId", "agentObservationTypeId",
			"observationValue", "dateObserved" };
	/**
	 * contactId holds the tester's Contact in the working tables; the archive copies the contact
	 * through IncidentContactArc.
	 */
	static final String[] AGENT_TESTING_COLUMNS = { "id", "incidentId", "cogId", "agentId", "contactId", "sampleConfirmation",
			"dateSampleTaken", "testConfirmation", "dateTested", "testEquipment", "monitoringComments", "otherInformation" };

	private void saveAgents(Connection c, IncidentInfo ii, long lVersion) throws SQLException
	{
		Long id = Long.valueOf(ii.getId());
		Long cog = Long.valueOf(ii.getCogId());
		for (int i = 0; i < ii.getAgentInformation().size(); i++)
		{
			IncidentAgent a = (IncidentAgent) ii.getAgentInformation().get(i);
			// The agent is stored before its observations and tests, which carry its id.
			a.setId(idFor(a.getId()));
			Long aid = Long.valueOf(a.getId());
			put(c, "IncidentAgent", lVersion, AGENT_COLUMNS, 3, aid, id, cog, a.getAgentName(), Boolean.valueOf(a.getIncidentCause()),
					a.getRemarks(), Long.valueOf(idOf(a.getAgentConfirmationType(), 0)));
			Vector obs = a.getAgentObservations();
			for (int j = 0; obs != null && j < obs.size(); j++)
			{
				IncidentAgentObservation o = (IncidentAgentObservation) obs.get(j);
				o.setId(idFor(o.getId()));
				// A missing observation type is stored as 0.
				put(c, "IncidentAgentObservation", lVersion, AGENT_OBSERVATION_COLUMNS, 3, Long.valueOf(o.getId()), id, cog, aid,
						Long.valueOf(idOf(o.getAgentObservationType(), 0)), o.getAgentObservationValue(), o.getDateObservedAsTimestamp());
			}
			Vector tests = a.getTestingInformation();
			for (int j = 0; tests != null && j < tests.size(); j++)
			{
				IncidentAgentTesting t = (IncidentAgentTesting) tests.get(j);
				t.setId(idFor(t.getId()));
				// A test without a contact keeps whatever contactId it already holds.
				if (t.getContact() != null)
				{
					if (lVersion > 0)
					{
						Vector v = new Vector();
						v.add(t.getContact());
						// The archive copies the contact under the test's id as parent, in the
						// agent testing context.
						arcContacts(c, ii, lVersion, t.getId(), AGENT_TESTING_CONTACTS, v);
					}
					else
						saveContact(c, t.getContact(), ii.getCogId());
					// The saved contact's id, new or kept, is what the test row stores.
					t.setContactId(t.getContact().getId());
				}
				put(c, "IncidentAgentTesting", lVersion, AGENT_TESTING_COLUMNS, 3, Long.valueOf(t.getId()), id, cog, aid,
						Long.valueOf(t.getContactId()), Boolean.valueOf(t.getSampleConfirmation()), t.getDateSampleTakenAsTimestamp(),
						Boolean.valueOf(t.getTestConfirmation()), t.getDateTestedAsTimestamp(), t.getTestEquipment(),
						t.getAgentMonitoringComments(), t.getOtherInformation());
			}
		}
	}

	private Vector loadAgents(Connection c, long lIncidentId, long lCogId, long lVersion) throws SQLException
	{
		Vector v = new Vector();
		Hashtable htConfirm = names(c, "AgentConfirmationType");
		Hashtable htObsType = names(c, "AgentObservationType");
		// The three tables are each read once, then grouped under their agents in Java.
		Vector agents = rows(c, "IncidentAgent", AGENT_COLUMNS, lIncidentId, lCogId, lVersion);
		Vector obs = rows(c, "IncidentAgentObservation", AGENT_OBSERVATION_COLUMNS, lIncidentId, lCogId, lVersion);
		Vector tests = rows(c, "IncidentAgentTesting", AGENT_TESTING_COLUMNS, lIncidentId, lCogId, lVersion);
		for (int i = 0; i < agents.size(); i++)
		{
			Object[] r = (Object[]) agents.get(i);
			IncidentAgent a = new IncidentAgent();
			a.setId(lng(r[0]));
			a.setAgentName(str(r[3]));
			a.setIncidentCause(bool(r[4]));
			a.setRemarks(str(r[5]));
			a.setAgentConfirmationType(new AgentConfirmationType(lng(r[6]), name(htConfirm, lng(r[6]))));
			Vector vo = new Vector();
			for (int j = 0; j < obs.size(); j++)
			{
				Object[] o = (Object[]) obs.get(j);
				// Column 3 is agentId; rows of other agents are skipped.
				if (lng(o[3]) != a.getId())
					continue;
				IncidentAgentObservation iao = new IncidentAgentObservation();
				iao.setId(lng(o[0]));
				iao.setAgentObservationType(new AgentObservationType(lng(o[4]), name(htObsType, lng(o[4]))));
				iao.setAgentObservationValue(str(o[5]));
				// A NULL date leaves the observation's own default in place.
				if (o[6] != null)
					iao.setDateObservedAsTimestamp(ts(o[6]));
				vo.add(iao);
			}
			a.setAgentObservations(vo);
			Vector vt = new Vector();
			for (int j = 0; j < tests.size(); j++)
			{
				Object[] t = (Object[]) tests.get(j);
				if (lng(t[3]) != a.getId())
					continue;
				IncidentAgentTesting iat = new IncidentAgentTesting();
				iat.setId(lng(t[0]));
				iat.setContactId(lng(t[4]));
				iat.setSampleConfirmation(in(t[5]));
				if (t[6] != null)
					iat.setDateSampleTaken(ts(t[6]));
				iat.setTestConfirmation(in(t[7]));
				if (t[8] != null)
					iat.setDateTested(ts(t[8]));
				iat.setTestEquipment(str(t[9]));
				iat.setAgentMonitoringComments(str(t[10]));
				iat.setOtherInformation(str(t[11]));
				if (lVersion > 0)
				{
					// An archive version holds the test's contact under context 4 with the test as
					// parent; the first one found is used.
					Vector vc = loadContacts(c, lIncidentId, lCogId, lVersion, iat.getId(), AGENT_TESTING_CONTACTS);
					if (vc.size() > 0)
						iat.setContact((Contact) vc.get(0));
				}
				else
					iat.setContact(loadContact(c, iat.getContactId(), lCogId));
				vt.add(iat);
			}
			a.setTestingInformation(vt);
			v.add(a);
		}
		return v;
	}

	/**
	 * Deletes the listed agent rows. The panels list each as the tag "agent", "observation" or
	 * "testing", the agent id and the row; an agent goes with its observations and tests.
	 */
	private void deleteAgentRows(Connection c, IncidentInfo d) throws SQLException
	{
		for (int i = 0; i < d.getAgentInformation().size(); i++)
		{
			// Here each element is a Vector of the tag, the agent id and the record, not an
			// IncidentAgent.
			Vector entry = (Vector) d.getAgentInformation().get(i);
			Vector v = new Vector();
			v.add(entry.get(2));
			// An agent also takes every observation and test under its id and COG before its own
			// row.
			if ("agent".equals(entry.get(0)))
			{
				Long id = Long.valueOf(rowId(entry.get(2)));
				exec(c, "DELETE FROM IncidentAgentObservation WHERE agentId = ? AND cogId = ?", id, Long.valueOf(d.getCogId()));
				exec(c, "DELETE FROM IncidentAgentTesting WHERE agentId = ? AND cogId = ?", id, Long.valueOf(d.getCogId()));
				deleteRows(c, "IncidentAgent", d, v);
			}
			else
				deleteRows(c, "observation".equals(entry.get(0)) ? "IncidentAgentObservation" : "IncidentAgentTesting", d, v);
		}
	}

	/** Stores the agents of the incident; returns how many there are. */
	public long updateAgentInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.UPDATE_AGENT_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				saveAgents(c, ii, 0);
			}
		}) ? ii.getAgentInformation().size() : -1;
	}

	public boolean insertAgentInfo(final IncidentInfo ii)
	{
		return panelChange(TIEException.INSERT_AGENT_INFO_MESSAGE, ii, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Uses the same update-or-insert path as updateAgentInfo.
				saveAgents(c, ii, 0);
			}
		});
	}

	/**
	 * Deletes the listed agents (with their observations and tests), agent observations and tests.
	 */
	public boolean deleteAgentInfo(final IncidentInfo d)
	{
		return panelChange(TIEException.DELETE_AGENT_INFO_MESSAGE, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				deleteAgentRows(c, d);
			}
		});
	}

	// ---------------------------------------------------------------- the incident row of single panels

	/** Stores the incident row from the basic information panel; returns the incident id, or -1. */
	public long updateIncidentBasicInfo(IncidentInfo ii)
	{
		// Returns the incident id on success so the panel can keep it.
		return updateIncidentRow(TIEException.UPDATE_INCIDENT_BASIC_INFO_MESSAGE, ii) ? ii.getId() : -1;
	}

	public boolean updateIncidentAdditionalInfo(IncidentInfo ii)
	{
		return updateIncidentRow(TIEException.UPDATE_INCIDENT_ADDTIONAL_INFO_MESSAGE, ii);
	}

	public boolean updateIncidentAgentFields(IncidentInfo ii)
	{
		return updateIncidentRow(TIEException.UPDATE_INCIDENT_AGENT_FIELDS_MESSAGE, ii);
	}

	private boolean updateIncidentRow(String strMessage, final IncidentInfo ii)
	{
		// The time is set on the object, so putIncident writes it with the row and no touch is
		// needed; null is passed to panelChange.
		ii.setModifiedDate(new Timestamp(System.currentTimeMillis()));
		return panelChange(strMessage, null, new PanelChange()
		{
			public void run(Connection c) throws SQLException
			{
				// Writes the whole incident row, so every panel field goes through the same
				// update.
				putIncident(c, ii, 0);
			}
		});
	}

	// ---------------------------------------------------------------- maps and flags

	/**
	 * The located places of a working incident for its map: each element is a Vector of the
	 * layer ("sites", "property damage", "shelter", "medical", "snr") and a row of id, name,
	 * address lines, city, state, zip, country, latitude and longitude.
	 */
	public Vector getAllPlottableAddressesForIncident(long lIncidentId, long lCogId, long lVersion)
	{
		// Reads the working tables (version 0).
		return plottableAddresses(lIncidentId, lCogId, 0);
	}

	/** The located places of a posted version; see getAllPlottableAddressesForIncident. */
	public Vector getAllPlottableAddressesForPostedIncident(long lIncidentId, long lCogId, long lVersion)
	{
		return plottableAddresses(lIncidentId, lCogId, lVersion);
	}

	private Vector plottableAddresses(long lIncidentId, long lCogId, long lVersion)
	{
		// The layers are collected in a fixed order: sites, property damage, shelters, medical
		// facilities, then requests.
		Vector v = new Vector();
		try
		{
			Connection c = getConnection();
			ArrayList sites = loadSites(c, lIncidentId, lCogId, lVersion);
			for (int i = 0; i < sites.size(); i++)
			{
				IncidentSite s = (IncidentSite) sites.get(i);
				if (s.isPlottableOnMap())
					v.add(mapRow("sites", s.getId(), s.getName(), s.getAddress()));
			}
			// A bare incident carrying the key is enough for loadPropertyDamage.
			IncidentInfo ii = new IncidentInfo();
			ii.setId(lIncidentId);
			ii.setCogId(lCogId);
			loadPropertyDamage(c, ii, lVersion);
			for (int i = 0; i < ii.getPropertyDamageInfo().getDamagedSites().size(); i++)
			{
				IncidentSite s = (IncidentSite) ii.getPropertyDamageInfo().getDamagedSites().get(i);
				if (s.isPlottableOnMap())
					v.add(mapRow("property damage", s.getId(), s.getName(), s.getAddress()));
			}
			long[] types = { FACILITY_SHELTER, FACILITY_MEDICAL };
			String[] layers = { "shelter", "medical" };
			for (int t = 0; t < types.length; t++)
			{
				Vector rows = loadFacilityRows(c, lIncidentId, lCogId, lVersion, types[t]);
				for (int i = 0; i < rows.size(); i++)
				{
					Object[] r = (Object[]) rows.get(i);
					// Column 4 is plotOnMap; only facilities marked for the map are listed.
					if (in(r[4]) != 0)
						v.add(mapRow(layers[t], lng(r[0]), str(r[1]), (Address) r[8]));
				}
			}
			// Request sites come only from the working tables, so a posted version has no "snr"
			// layer.
			if (lVersion <= 0)
			{
				Vector rows = query(c, "SELECT Site.id, Site.name, SiteAddress.addressId FROM RequestSite, Site, SiteAddress"
						+ " WHERE RequestSite.incidentId = ? AND RequestSite.cogId = ? AND Site.id = RequestSite.siteId"
						+ " AND Site.cogId = RequestSite.cogId AND SiteAddress.siteId = Site.id AND SiteAddress.cogId = Site.cogId",
						Long.valueOf(lIncidentId), Long.valueOf(lCogId));
				for (int i = 0; i < rows.size(); i++)
				{
					Object[] r = (Object[]) rows.get(i);
					// A request site's address is read from the working Address table; null
					// becomes an empty address in mapRow.
					v.add(mapRow("snr", lng(r[0]), str(r[1]), loadAddress(c, lng(r[2]), lCogId)));
				}
			}
		}
		catch (SQLException e)
		{
			fail("mapAddresses", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	private static Vector mapRow(String strLayer, long lId, String strName, Address a)
	{
		// A missing address gives a row of nulls and zero coordinates.
		if (a == null)
			a = new Address();
		Vector row = new Vector();
		row.add(Long.valueOf(lId));
		row.add(strName);
		row.add(a.getAddressLine1());
		row.add(a.getAddressLine2());
		row.add(a.getCity());
		row.add(code(a.getStateCode()));
		row.add(a.getZip());
		row.add(country(a.getCountry()));
		row.add(Double.valueOf(a.getLatitudeCoordinate()));
		row.add(Double.valueOf(a.getLongitudeCoordinate()));
		Vector v = new Vector();
		v.add(strLayer);
		v.add(row);
		return v;
	}

	/**
	 * The working incidents that have a primary site, of one notification level and one category
	 * unless those are 0, for the summary map: one HashMap of the incident and its site each.
	 */
	public Vector getAllSitesSummary(long lNotifyLevel, long lCategoryId)
	{
		Vector v = new Vector();
		try
		{
			Connection c = getConnection();
			// COG names are read once for all rows.
			Hashtable cogs = names(c, "CMISOperationsGroup");
			// Only incidents with a primary site are considered; the two filters are added only
			// when their argument is above 0.
			String strWhere = "WHERE id IN (SELECT incidentId FROM IncidentSite WHERE isPrimary = 1)";
			Vector params = new Vector();
			if (lNotifyLevel > 0)
			{
				strWhere += " AND incidentNotifyLevelId = ?";
				params.add(Long.valueOf(lNotifyLevel));
			}
			if (lCategoryId > 0)
			{
				strWhere += " AND incidentCategoryId = ?";
				params.add(Long.valueOf(lCategoryId));
			}
			// params holds the filter values in the order their placeholders were added.
			ArrayList al = loadIncidents(c, strWhere, params.toArray());
			for (int i = 0; i < al.size(); i++)
			{
				IncidentInfo ii = (IncidentInfo) al.get(i);
				ArrayList sites = loadSites(c, ii.getId(), ii.getCogId(), 0);
				for (int j = 0; j < sites.size(); j++)
				{
					IncidentSite s = (IncidentSite) sites.get(j);
					// Only the primary site of each incident becomes a row.
					if (!s.isPrimarySite())
						continue;
					Address a = s.getAddress();
					HashMap row = new HashMap();
					row.put("ID", Long.valueOf(ii.getId()));
					row.put("CogName", name(cogs, ii.getCogId()));
					// Always 0, since only working incidents are listed.
					row.put("Version", Long.valueOf(0));
					row.put("Incident Number", ii.getNumber());
					row.put("Name", ii.getName());
					row.put("IncidentNotifyLevelName", ii.getNotificationLevelName());
					row.put("IncidentCategoryName", ii.getCategoryName());
					row.put("Description", ii.getDescription());
					row.put("IncidentTypeName", ii.getTypeName());
					row.put("Date", ii.getDate());
					row.put("Address1", a.getAddressLine1());
					row.put("Address2", a.getAddressLine2());
					row.put("City", a.getCity());
					row.put("State", code(a.getStateCode()));
					row.put("Zip", a.getZip());
					row.put("Latitude", Double.valueOf(a.getLatitudeCoordinate()));
					row.put("Longtitude", Double.valueOf(a.getLongitudeCoordinate()));
					v.add(row);
				}
			}
		}
		catch (SQLException e)
		{
			fail("AllSitesSummaryMap", e);
		}
		finally
		{
			release();
		}
		return v;
	}

	/**
	 * Whether a record has attachments: its attachment log for version 0, the archived log for a
	 * posted version. A store without attachment tables has none.
	 */
	public boolean hasAttachments(Connection c, long lParentId, long lCogId, long lVersion)
	{
		try
		{
			// A posted version reads the archived log by parent version.
			if (lVersion > 0)
				return queryLong(c, "SELECT count(*) FROM AttachmentPostLogArc WHERE parentId = ? AND cogId = ?"
						+ " AND parentVersionNum = ?", 0, Long.valueOf(lParentId), Long.valueOf(lCogId), Long.valueOf(lVersion)) > 0;
			return queryLong(c, "SELECT count(*) FROM AttachmentPostLog WHERE parentId = ? AND cogId = ? AND activePostFlag = 0", 0,
					Long.valueOf(lParentId), Long.valueOf(lCogId)) > 0;
		}
		catch (SQLException e)
		{
			// A failure is logged at FINE and answered false, so a store without attachment tables
			// still loads its incidents.
			logger.log(Level.FINE, "TIE attachment check: " + e);
			return false;
		}
	}

	/** Whether the incident, or the posted version of it, has specific-needs requests. */
	private boolean hasSNR(Connection c, long lIncidentId, long lVersion)
	{
		try
		{
			// Matched by incident id and version, with no COG.
			if (lVersion > 0)
				return queryLong(c, "SELECT count(*) FROM SpecificNeedsRequestArc WHERE incidentId = ? AND versionNum = ?", 0,
						Long.valueOf(lIncidentId), Long.valueOf(lVersion)) > 0;
			return queryLong(c, "SELECT count(*) FROM SpecificNeedsRequest WHERE incidentId = ?", 0, Long.valueOf(lIncidentId)) > 0;
		}
		catch (SQLException e)
		{
			// As with attachments, a failing check is answered false and only logged at FINE.
			logger.log(Level.FINE, "TIE request check: " + e);
			return false;
		}
	}
}
