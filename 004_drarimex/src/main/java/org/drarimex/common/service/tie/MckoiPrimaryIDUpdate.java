/*
 * Migrates eight Mckoi tables by adding a NUMERIC ID column, numbering each table's existing rows
 * from zero and replacing each primary key with one that starts with ID. runUpdate opens one
 * connection through getConnection and stores it in the shared dbConnection field. It then runs
 * the eight alter methods in a fixed order and closes the connection in a finally block. Each
 * alter method adds the column, fills it row by row, drops the old key while ignoring any failure,
 * and adds the new constraint. isCurrent probes every table for the ID column on its own
 * connection.
 */
package org.drarimex.common.service.tie;

import com.mckoi.database.jdbc.MDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.drarimex.common.service.DDLProcessor;

/**MckoiPrimaryIDUpdate: Adds a primary ID column to tables and makes it part of their primary key
 * 
 *
 */
public class MckoiPrimaryIDUpdate implements DDLProcessor {

	/**
	 * Shared by every method: getConnection assigns it, the alter methods send all their
	 * statements through it, and runUpdate and isCurrent close it. Each call to getConnection
	 * overwrites it, so only the latest connection is reachable from the instance.
	 */
	private Connection dbConnection;
	/**
	 * Used only in the progress message printed by getConnection; the driver actually registered
	 * there is a new MDriver instance.
	 */
	final String driverClass = "com.mckoi.JDBCDriver";
	/**
	 * This URL and the two credential fields below are passed unchanged to
	 * DriverManager.getConnection.
	 */
	final String connectionURL = "jdbc:mckoi://localhost/";
	final String userID = "admin_user";
	final String userPassword = "PASSWORD_PLACEHOLDER";
	/**
	 * Holds the message of the most recent failure caught by an alter method: method name, class
	 * name and exception text. It stays empty when nothing has failed.
	 */
	private String mstrErrorMessage = "";
	/**
	 * Starts true and is only ever set to false, by the catch blocks of the alter methods. Once
	 * one step fails, the instance reports failure for as long as it is used.
	 */
	private boolean updateSuccessful = true;

	public static void main(String[] args) {
		try {
			// A SQLException ends the run silently here; the only record is what the failing step
			// already printed and its stack trace.
			MckoiPrimaryIDUpdate.doUpdate();
		} catch (SQLException e) {
		}
	}

	/**
	 * Runs the eight table changes in order on a fresh instance. A SQLException from any step
	 * propagates after the connection is closed, which leaves the later tables unaltered. The
	 * returned value is false only when a step caught a non-SQL exception.
	 */
	public static boolean doUpdate() throws SQLException {
		return runUpdate(new MckoiPrimaryIDUpdate());
	}

	/**
	 * Shared by doUpdate and update. The argument supplies both the connection field and the
	 * success flag that the returned value is read from.
	 */
	private static boolean runUpdate(MckoiPrimaryIDUpdate updateScript) throws SQLException {
		// If getConnection could not connect, this stores null on a new instance. Each alter
		// method then fails at its first prepareStatement with a NullPointerException, which its
		// catch records without rethrowing, so all eight steps run and false is returned.
		updateScript.dbConnection = updateScript.getConnection();

		try {
			// Alter the tables
			updateScript.alterIncidentCasualtiesEntry();
			updateScript.alterIncidentCasualtiesEntryArc();
			updateScript.alterInfrastructureDamage();
			updateScript.alterInfrastructureDamageArc();
			updateScript.alterWeatherObservationProperty();
			updateScript.alterWeatherObservationPropertyArc();
			updateScript.alterFacilityProperty();
			updateScript.alterFacilityPropertyArc();
		} finally {
			// Close dbConnection
			try {
				// dbConnection is null when no connection was obtained, so the close is guarded.
				if (updateScript.dbConnection != null) {
					updateScript.dbConnection.close();
				}
			} catch (SQLException e8) {
				// A close failure is only printed. It neither changes the returned flag nor
				// replaces an exception already propagating from the try block.
				System.out.println("Unable to close Database Connection.");
			}
		}

		// Reached only when no step threw a SQLException.
		return updateScript.updateSuccessful;
	}

	/**
	 * Returns the update count of the last statement that completed, normally the ADD CONSTRAINT.
	 * If a non-SQL exception is caught, it returns whatever count the last completed statement
	 * left.
	 */
	public int alterIncidentCasualtiesEntry() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			// Adds the column without a default value; the loop below is what gives each existing
			// row its number.
			String alterStatement = "ALTER TABLE INCIDENTCASUALTIESENTRY ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement);
			count = ps.executeUpdate();
			System.out
					.println("IncidentCasualtiesEntry: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			// Reads every row once. The column reads below are positional, so columns 1 to 4 are
			// taken as incidentId, cogId, casVictimTypeId and casVictimTypeCogSourceId, in that
			// order.
			String incdcasQuery = "SELECT * FROM incidentCasualtiesEntry";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			// Rows are numbered in the order the SELECT returns them: with three rows the IDs
			// become 0, 1 and 2. If two rows share all four key values, both match each UPDATE, so
			// both end with the later number, for example 1 and 1.
			long id = 0;
			while (rs.next()) {
				String populateStatement1 = "UPDATE IncidentCasualtiesEntry set ID = ? "
						+ "WHERE IncidentCasualtiesEntry.incidentId = ?"
						+ "AND IncidentCasualtiesEntry.cogId = ?"
						+ "AND IncidentCasualtiesEntry.casVictimTypeId = ?"
						+ "AND IncidentCasualtiesEntry.casVictimTypeCogSourceId = ?";
				// Closes the statement from the previous pass, or the ADD ID statement on the
				// first pass, before the variable is reassigned, because the finally block closes
				// only the last one.
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement1);
				ps.setLong(1, id);
				// getLong turns a SQL NULL into 0, so a NULL key column would be matched against 0
				// rather than NULL.
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				// count holds only this row's match count and is overwritten by each later
				// statement.
				count = ps.executeUpdate();
				id++;
			}
			// Under JDBC rules, closing the select statement also closes its result set.
			selectStmt.close();
			System.out
					.println("IncidentCasualtiesEntry: ID column populated.");
			// Drop Primary Key
			try {
				// A failure here, including a table with no primary key, is swallowed, so the new
				// constraint is still attempted.
				String alterStatement2 = "ALTER TABLE INCIDENTCASUALTIESENTRY DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement2);
				count = ps.executeUpdate();
				System.out
						.println("IncidentCasualtiesEntry: Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement3 = "ALTER TABLE INCIDENTCASUALTIESENTRY "
					+ "ADD CONSTRAINT INCDCASID_PK PRIMARY KEY (ID, COGID, INCIDENTID)";
			closeQuietly(ps);
			// If rows share ID, COGID and INCIDENTID, this statement fails and its SQLException
			// reaches the catch below and is rethrown.
			ps = dbConnection.prepareStatement(alterStatement3);
			count = ps.executeUpdate();
			System.out
					.println("IncidentCasualtiesEntry: Primary key set.");
		} catch (Exception e) {
			// Records the failure on the instance before deciding whether to rethrow. Only
			// SQLExceptions propagate; any other exception lets the method return normally.
			msg = "alterIncidentCasualtiesEntry -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			// Closes whichever statement ps last held. Close errors are ignored, so they cannot
			// replace an exception already leaving the method.
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Runs the same four steps as alterIncidentCasualtiesEntry on INCIDENTCASUALTIESENTRYARC, with
	 * constraint INCDCASARCID_PK.
	 */
	public int alterIncidentCasualtiesEntryArc() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement4 = "ALTER TABLE INCIDENTCASUALTIESENTRYARC ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement4);
			count = ps.executeUpdate();
			System.out.println("IncidentCasualtiesEntry"
					+ "Arc: ID column added.");
			// Populate New Column

			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM incidentCasualtiesEntryArc";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			// The counter restarts at 0 for this table, so IDs are unique only within one table.
			// The first row here gets 0, just like the first row of the base table.
			long id = 0;
			while (rs.next()) {
				String populateStatement2 = "UPDATE IncidentCasualtiesEntryArc set ID = ? "
						+ "WHERE IncidentCasualtiesEntryArc.incidentId = ?"
						+ "AND IncidentCasualtiesEntryArc.cogId = ?"
						+ "AND IncidentCasualtiesEntryArc.casVictimTypeId = ?"
						+ "AND IncidentCasualtiesEntryArc.casVictimTypeCogSourceId = ?";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement2);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("IncidentCasualtiesEntry"
					+ "Arc: ID column populated.");
			// Drop Primary Key
			try {
				// Failures are swallowed as in the other drops, so the step continues to the ADD
				// CONSTRAINT below.
				String alterStatement5 = "ALTER TABLE IncidentCasualtiesEntryArc DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement5);
				count = ps.executeUpdate();
				System.out.println("IncidentCasualtiesEntry"
						+ "Arc: Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement6 = "ALTER TABLE INCIDENTCASUALTIESENTRYARC "
					+ "ADD CONSTRAINT INCDCASARCID_PK PRIMARY KEY (ID, COGID, INCIDENTID)";
			closeQuietly(ps);
			ps = dbConnection.prepareStatement(alterStatement6);
			count = ps.executeUpdate();
			System.out.println("IncidentCasualtiesEntry"
					+ "Arc: Primary key set.");
		} catch (Exception e) {
			// The method name in the message is what tells this step's failure apart from the base
			// table's in getErrorMessage.
			msg = "alterIncidentCasualtiesEntryArc -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Follows the same pattern, but rows are matched on six key columns instead of four.
	 */
	public int alterInfrastructureDamage() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement7 = "ALTER TABLE InfrastructureDamage ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement7);
			count = ps.executeUpdate();
			System.out.println("InfrastructureDamage: ID column added.");
			// Populate New Column

			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM InfrastructureDamage";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			long id = 0;
			while (rs.next()) {
				// Columns 1 to 6 are read positionally as incidentId, cogId, infrastructCatId,
				// infrastructCatCogSourceId, infrastructTypeId and infrastructTypeCogSourceId.
				// Placeholder n+1 receives column n.
				String populateStatement3 = "UPDATE InfrastructureDamage set ID = ? "
						+ "WHERE InfrastructureDamage.incidentId = ?"
						+ "AND InfrastructureDamage.cogId = ?"
						+ "AND InfrastructureDamage.infrastructCatId = ?"
						+ "AND InfrastructureDamage.infrastructCatCogSourceId = ?"
						+ "AND InfrastructureDamage.infrastructTypeId = ?"
						+ "AND InfrastructureDamage.infrastructTypeCogSourceId = ?";

				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement3);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				ps.setLong(6, rs.getLong(5));
				ps.setLong(7, rs.getLong(6));
				// Rows must agree on all six values to end up with the same ID. Five distinct rows
				// receive IDs 0 through 4.
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("InfrastructureDamage: ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement8 = "ALTER TABLE InfrastructureDamage DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement8);
				count = ps.executeUpdate();
				System.out.println("InfrastructureDamage: "
						+ "Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement9 = "ALTER TABLE InfrastructureDamage "
					+ "ADD CONSTRAINT INFRADAMID_PK PRIMARY KEY (ID, COGID, INCIDENTID)";
			closeQuietly(ps);
			// Of the six matching columns, only COGID and INCIDENTID are kept in the new key,
			// beside ID.
			ps = dbConnection.prepareStatement(alterStatement9);
			count = ps.executeUpdate();
			System.out.println("InfrastructureDamage: Primary key set.");
		} catch (Exception e) {
			msg = "alterInfrastructureDamage -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Mirrors alterInfrastructureDamage for InfrastructureDamageArc, with constraint
	 * INFRADAMARCID_PK.
	 */
	public int alterInfrastructureDamageArc() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement10 = "ALTER TABLE InfrastructureDamageArc ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement10);
			count = ps.executeUpdate();
			System.out.println("InfrastructureDamageArc: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM InfrastructureDamageArc";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			// Numbering starts again at 0, independent of the count reached on
			// InfrastructureDamage.
			long id = 0;
			while (rs.next()) {
				String populateStatement4 = "UPDATE InfrastructureDamageArc set ID = ? "
						+ "WHERE InfrastructureDamageArc.incidentId = ?"
						+ "AND InfrastructureDamageArc.cogId = ?"
						+ "AND InfrastructureDamageArc.infrastructCatId = ?"
						+ "AND InfrastructureDamageArc.infrastructCatCogSourceId = ?"
						+ "AND InfrastructureDamageArc.infrastructTypeId = ?"
						+ "AND InfrastructureDamageArc.infrastructTypeCogSourceId = ?";

				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement4);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				ps.setLong(6, rs.getLong(5));
				ps.setLong(7, rs.getLong(6));
				count = ps.executeUpdate();
				id++;
			}
			// Closed only after the loop ends; the per-row statements were closed one by one
			// inside it.
			selectStmt.close();
			System.out.println("InfrastructureDamageArc: " + "ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement11 = "ALTER TABLE InfrastructureDamageArc DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement11);
				count = ps.executeUpdate();
				System.out.println("InfrastructureDamageArc: " + "Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement12 = "ALTER TABLE InfrastructureDamageArc "
					+ "ADD CONSTRAINT INFRADAMARCID_PK PRIMARY KEY (ID, COGID, INCIDENTID)";
			closeQuietly(ps);
			ps = dbConnection.prepareStatement(alterStatement12);
			count = ps.executeUpdate();
			System.out.println("InfrastructureDamageArc: Primary key set.");
		} catch (Exception e) {
			msg = "alterInfrastructureDamageArc -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Keyed by weatherObsId instead of incidentId. The new primary key has only two columns, ID
	 * and COGID.
	 */
	public int alterWeatherObservationProperty() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement13 = "ALTER TABLE WeatherObservationProperty ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement13);
			count = ps.executeUpdate();
			System.out.println("WeatherObservationProperty: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM WeatherObservationProperty";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			long id = 0;
			// Columns 1 to 4 are read as weatherObsId, cogId, weatherobsproptypeid and
			// weatherobsproptypecogsourceid.
			while (rs.next()) {
				String populateStatement5 = "UPDATE WeatherObservationProperty set ID = ? "
						+ "WHERE WeatherObservationProperty.weatherObsId = ?"
						+ "AND WeatherObservationProperty.cogId = ?"
						+ "AND WeatherObservationProperty.weatherobsproptypeid = ?"
						+ "AND WeatherObservationProperty.weatherobsproptypecogsourceid = ?";

				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement5);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("WeatherObservationProperty: "
					+ "ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement14 = "ALTER TABLE WeatherObservationProperty DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement14);
				count = ps.executeUpdate();
				System.out.println("WeatherObservationProperty: "
						+ "Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement15 = "ALTER TABLE WeatherObservationProperty "
					+ "ADD CONSTRAINT WEATHOBSPROPID_PK PRIMARY KEY (ID, COGID)";
			closeQuietly(ps);
			// With only ID and COGID in the key, rows that received the same ID must differ in
			// COGID for this statement to succeed.
			ps = dbConnection.prepareStatement(alterStatement15);
			count = ps.executeUpdate();
			System.out.println("WeatherObservationProperty: "
					+ "Primary key set.");
		} catch (Exception e) {
			msg = "alterWeatherObservationProperty -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Mirrors alterWeatherObservationProperty for WeatherObservationPropertyArc, with constraint
	 * WEATHOBSPROPARCID_PK.
	 */
	public int alterWeatherObservationPropertyArc() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement16 = "ALTER TABLE WeatherObservationPropertyArc ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement16);
			count = ps.executeUpdate();
			System.out.println("WeatherObservationPropertyArc: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM WeatherObservationPropertyArc";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			// IDs here start again from 0, separate from the base table.
			long id = 0;
			while (rs.next()) {
				String populateStatement6 = "UPDATE WeatherObservationPropertyArc set ID = ? "
						+ "WHERE WeatherObservationPropertyArc.weatherObsId = ?"
						+ "AND WeatherObservationPropertyArc.cogId = ?"
						+ "AND WeatherObservationPropertyArc.weatherobsproptypeid = ?"
						+ "AND WeatherObservationPropertyArc.weatherobsproptypecogsourceid = ?";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement6);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("WeatherObservationPropertyArc: "
					+ "ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement17 = "ALTER TABLE WeatherObservationPropertyArc DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement17);
				count = ps.executeUpdate();
				System.out.println("WeatherObservationPropertyArc: "
						+ "Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement18 = "ALTER TABLE WeatherObservationPropertyArc "
					+ "ADD CONSTRAINT WEATHOBSPROPARCID_PK PRIMARY KEY (ID, COGID)";
			closeQuietly(ps);
			ps = dbConnection.prepareStatement(alterStatement18);
			count = ps.executeUpdate();
			System.out.println("WeatherObservationPropertyArc: "
					+ "Primary key set.");
		} catch (Exception e) {
			// A SQLException rethrown from here stops runUpdate before the two facility tables are
			// touched.
			msg = "alterWeatherObservationPropertyArc -- "
					+ this.getClass().getName() + ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Same pattern for FacilityProperty, keyed by facilityId. The new key is ID and COGID, as for
	 * the weather tables.
	 */
	public int alterFacilityProperty() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement19 = "ALTER TABLE FacilityProperty ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement19);
			count = ps.executeUpdate();
			System.out.println("FacilityProperty: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM FacilityProperty";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			long id = 0;
			// Columns 1 to 4 are read as facilityId, cogId, FacilityPropTypeId and
			// FacilityPropTypeCogSourceid.
			while (rs.next()) {
				String populateStatement7 = "UPDATE FacilityProperty set ID = ? "
						+ "WHERE FacilityProperty.facilityId = ?"
						+ "AND FacilityProperty.cogId = ?"
						+ "AND FacilityProperty.FacilityPropTypeId = ?"
						+ "AND FacilityProperty.FacilityPropTypeCogSourceid = ?";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement7);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("FacilityProperty: ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement20 = "ALTER TABLE FacilityProperty DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement20);
				count = ps.executeUpdate();
				System.out
						.println("FacilityProperty: Primary key dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement21 = "ALTER TABLE FacilityProperty "
					+ "ADD CONSTRAINT FACPROPID_PK PRIMARY KEY (ID, COGID)";
			closeQuietly(ps);
			// Runs even when the drop above failed, because that failure was swallowed.
			ps = dbConnection.prepareStatement(alterStatement21);
			count = ps.executeUpdate();
			System.out.println("FacilityProperty: Primary key set.");
		} catch (Exception e) {
			msg = "alterFacilityProperty -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Last step of runUpdate: mirrors alterFacilityProperty for FacilityPropertyArc, with
	 * constraint FACPROPARCID_PK.
	 */
	public int alterFacilityPropertyArc() throws SQLException {
		int count = 0;
		PreparedStatement ps = null;
		String msg = "";
		try {
			String alterStatement22 = "ALTER TABLE FacilityPropertyArc ADD ID NUMERIC NOT NULL";
			ps = dbConnection.prepareStatement(alterStatement22);
			count = ps.executeUpdate();
			System.out
					.println("FacilityPropertyArc: ID column added.");
			// Populate New Column
			ResultSet rs = null;
			String incdcasQuery = "SELECT * FROM FacilityPropertyArc";
			Statement selectStmt = dbConnection.createStatement();
			rs = selectStmt.executeQuery(incdcasQuery);
			// Each row's ID is one more than the previous row's, starting from 0.
			long id = 0;
			while (rs.next()) {
				String populateStatement8 = "UPDATE FacilityPropertyArc set ID = ? "
						+ "WHERE FacilityPropertyArc.facilityId = ?"
						+ "AND FacilityPropertyArc.cogId = ?"
						+ "AND FacilityPropertyArc.FacilityPropTypeId = ?"
						+ "AND FacilityPropertyArc.FacilityPropTypeCogSourceid = ?";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(populateStatement8);
				ps.setLong(1, id);
				ps.setLong(2, rs.getLong(1));
				ps.setLong(3, rs.getLong(2));
				ps.setLong(4, rs.getLong(3));
				ps.setLong(5, rs.getLong(4));
				count = ps.executeUpdate();
				id++;
			}
			selectStmt.close();
			System.out.println("FacilityPropertyArc: ID column populated.");
			// Drop Primary Key
			try {
				String alterStatement23 = "ALTER TABLE FacilityPropertyArc DROP PRIMARY KEY";
				closeQuietly(ps);
				ps = dbConnection.prepareStatement(alterStatement23);
				count = ps.executeUpdate();
				System.out.println("FacilityPropertyArc: Primary key "
						+ "dropped.");
			} catch (Exception e) {
			}
			// Add New Primary Key
			String alterStatement24 = "ALTER TABLE FacilityPropertyArc "
					+ "ADD CONSTRAINT FACPROPARCID_PK PRIMARY KEY (ID, COGID)";
			closeQuietly(ps);
			ps = dbConnection.prepareStatement(alterStatement24);
			count = ps.executeUpdate();
			System.out.println("FacilityPropertyArc: Primary key set.");
		} catch (Exception e) {
			msg = "alterFacilityPropertyArc -- " + this.getClass().getName()
					+ ": " + e.toString();
			System.out.println(msg);
			e.printStackTrace();
			updateSuccessful = false;
			mstrErrorMessage = msg;
			// Since this is the last step, a rethrow here only skips the return of the success
			// flag in runUpdate.
			if (e instanceof SQLException)
				throw (SQLException) e;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Registers a new MDriver with DriverManager, opens a connection, stores it in dbConnection
	 * and returns it.
	 */
	public Connection getConnection() {
		try {
			String str = "  Loading JDBC Driver  -> " + driverClass + "\n";
			System.out.print(str);

			// Register the JDBC driver
			MDriver driver = new MDriver();
			// Registration happens on every call, including the call made by isCurrent before an
			// update.
			DriverManager.registerDriver(driver);

			str = "  Connecting to        -> " + connectionURL + "\n";
			System.out.print(str);

			dbConnection = DriverManager.getConnection(connectionURL, userID,
					userPassword);

			str = "  Connected as         -> " + userID + "\n";
			System.out.print(str);

		} catch (Exception e) {
			// Any failure, in registration or in connecting, is only printed. The method then
			// returns whatever dbConnection already held: null on a new instance, or an earlier
			// connection on a reused one.
			System.out.println("Unable to obtain database connection.");
		}
		return dbConnection;
	}

	/** isCurrent determines if the ID columns exist in all the updated tables */
	public boolean isCurrent() {
		// Stays true unless one of the eight probes throws a SQLException.
		boolean isCurrent = true;
		String incidentQuery = "";
		// Replaces dbConnection with a new connection that the finally block closes, so a later
		// update opens its own.
		dbConnection = getConnection();
		if (dbConnection == null) {
			return false;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			/* ******
			 * Determine if the updates were necessary by determining if the columns are present in the tables
			 * ******/
			incidentQuery = "SELECT ID FROM IncidentCasualtiesEntry";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			// The result rows are never read; only whether the query ran matters. Close errors are
			// ignored so that they cannot mark the table as lacking the column.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e9) {
			}

			incidentQuery = "SELECT ID FROM IncidentCasualtiesEntryArc";
			// Each probe creates a fresh statement because the previous one has just been closed.
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e8) {
			}

			incidentQuery = "SELECT ID FROM InfrastructureDamage";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e7) {
			}

			incidentQuery = "SELECT ID FROM InfrastructureDamageArc";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e6) {
			}

			incidentQuery = "SELECT ID FROM WeatherObservationProperty";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e5) {
			}

			incidentQuery = "SELECT ID FROM WeatherObservationPropertyArc";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e4) {
			}

			incidentQuery = "SELECT ID FROM FacilityProperty";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e3) {
			}

			incidentQuery = "SELECT ID FROM FacilityPropertyArc";
			stmt = dbConnection.createStatement();
			rs = stmt.executeQuery(incidentQuery);
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e2) {
			}

		} catch (SQLException e) {
			// Only a SQLException from a probe clears the flag; errors from the closes around it
			// are all ignored.
			isCurrent = false;
		} finally {
			// Covers a probe that failed before its own close ran. Closing an already closed
			// statement has no effect under JDBC.
			closeQuietly(stmt);
			try {
				// dbConnection cannot be null here, because a null connection returned before the
				// try.
				dbConnection.close();
			} catch (SQLException e1) {
			}
		}
		return isCurrent;
	}

	/**
	 * This runs the same steps as doUpdate on this instance, so this object's updateSuccessful
	 * and mstrErrorMessage record any failure and getErrorMessage reports it.
	 */
	public boolean update() throws SQLException {
		return runUpdate(this);
	}

	/**
	 * Empty until an alter method fails. After that it holds the latest failure message, even if
	 * later steps succeed.
	 */
	public String getErrorMessage() {
		return mstrErrorMessage;
	}

	public boolean getIsCritical() {
		// Returned unconditionally; nothing in this class varies it.
		return true;
	}

	/**
	 * Used between steps in the alter methods and in isCurrent's cleanup. Close failures are
	 * dropped so they cannot interrupt the step that follows.
	 */
	private static void closeQuietly(Statement s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (SQLException e) {
		}
	}

}
