package org.drarimex.interopserver.services.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.sql.query.OracleXMLQuery;

import org.w3c.dom.Document;

/**
 * Builds an XML string for one incident from Oracle XML query results, using a connection
 * opened in the constructor and closed after each getIncident call.
 */
public class DBXMLHandler {

	// connection to the database
	Connection cn = null;

	public DBXMLHandler() {
		super();
		// init() swallows connection errors, so cn may be null. getIncident then returns exception
		// XML from the metadata step.
		init();
	}

	public String getIncident(final long cogId, final String incidentId) throws RemoteException {
		try {
		if (cn == null) {
			init();
		}
		// the id is put into the SQL text, so it must be a plain number
		try {
			Long.parseLong(incidentId);
		}
		catch (NumberFormatException e) {
			// Errors are returned as an <exception> element rather than thrown, so callers must
			// inspect the string.
			return "<exception>"+e+"</exception>";
		}
    	final String query = "SELECT DISTINCT " +
		"Incident.incidentNumber AS IncidentNumber, " +
		"IncidentCategory.name AS Category, " + 
		"Incident.name as Name, " +
		"IncidentType.name AS Type, " +
		"Incident.timeOfOccurance AS Time, " + 
		"Incident.description as Description, " +
		"IncidentNotifyLevel.name AS NotificationLevel " +
		", IncidentStatus.name AS Status" + 
		", IncidentPhase.name Phase" +
		", IncidentSeverity.name AS Severity" +
		", remarks AS Remarks " + 
		", Incident.additionalIssue AS AdditionalIssues" +
		", Incident.plansRecommendation AS PlansRecommendation" +
		", Incident.cogId AS CogId" + 
		", Incident.actConfirmId AS ActConfirmId" +
		", Incident.timeZoneId AS TimeZoneId" +
		", Incident.incidentAgentRemarks AS IncidentAgentRemarks" +
		", Incident.agentIsIncidentCause AS AgentIsIncidentCause " +
		"FROM Incident, IncidentCategory, IncidentType, IncidentPhase, " +
			"IncidentNotifyLevel, IncidentStatus, IncidentSeverity " +
		"WHERE Incident.id = " + incidentId +
		" AND Incident.cogId = "+cogId +
		" AND Incident.incidentCategoryId = IncidentCategory.id" +
		" AND Incident.incidentTypeId = IncidentType.id" +
		" AND Incident.incidentNotifyLevelId = IncidentNotifyLevel.id" +
		" AND Incident.incidentStatusId = IncidentStatus.id" +
		" AND Incident.incidentSeverityId = IncidentSeverity.id" + 
		" AND Incident.incidentPhaseId = IncidentPhase.id";
    	
    	System.out.println(query);
    	OracleXMLQuery oracleQuery = null;
    	
    	try {
			// This also checks that cn is usable: a null connection ends here with exception XML.
			System.out.println("** URL=\n"+cn.getMetaData().getURL());
    	}
    	catch (Exception e) {
    		return "<exception>"+e+"</exception>";
    	}
 
    	try {
    		oracleQuery = new OracleXMLQuery(cn, query);
    	}
    	catch (Exception e) {
    		return "<exception>"+e+"</exception>";
    	}
    	// insertChildTable attaches child rows under the first "Incident" element, so the row tag
    	// must stay "Incident".
    	oracleQuery.setRowsetTag("Incidents");
    	oracleQuery.setRowTag("Incident");

    	Document doc = null;
    	try {
    		doc = oracleQuery.getXMLDOM();
    	}
    	catch (Exception e) {
        	return "<exception>"+e+"</exception>";
    	}
    	
    	// Shared WHERE clause for every child table below, so each of them needs Incidentid and
    	// cogId columns.
    	String idClause = " Incidentid = " + incidentId +
    	  			 " AND cogId = "+ cogId;
    	// Each call gets the previous result. A failing child query returns the document
    	// unchanged, so that list is simply left out.
    	doc = insertChildTable(doc, idClause, "AreasEvacuated",
			"AreasEvacuated", "AreaEvacuated");
    	doc = insertChildTable(doc, idClause, "DamagedStructureEstimate",
    		"DamagedStructureEstimates", "DamagedStructureEstimate");
    	doc = insertChildTable(doc, idClause, "DesignatedShelterPopulation",
    		"DesignatedShelterPopulations", "DesignatedShelterPopulation");
    	doc = insertChildTable(doc, idClause, "IncidentCasualtiesEntry",
    		"IncidentCasualtiesEntries", "IncidentCasualtiesEntry");
    	doc = insertChildTable(doc, idClause, "IncidentSite", "IncidentSites",
    		"IncidentSite");
		doc = insertChildTable(doc, idClause, "IncidentFacility", "IncidentFacilies",
			"IncidentFacility");
    	doc = insertChildTable(doc, idClause, "IncidentPerson", "IncidentPeople",
    		"IncidentPerson");
			doc = insertChildTable(doc, idClause, "InfrastructureDamage",
			"InfrastructureDamages", "InfrastructureDamage");
    	doc = insertChildTable(doc, idClause, "InPlaceSheltering",
    		"InPlaceShelterings", "InPlaceSheltering");
    	doc = insertChildTable(doc, idClause, "IncidentPostLog",
			"IncidentPostLogs", "IncidentPostLog");
		doc = insertChildTable(doc, idClause, "StructureIncidentDamage",
			"StructureIncidentDamages", "StructureIncidentDamage");

		// Fixed at 0, so the "Arc" table is never used here and the live attachment table is
		// queried.
		long parentVersionNum = 0L;
		String vervionStr = Long.toString(parentVersionNum);
		String attachmentPostLog = "AttachmentPostLog";
		if (parentVersionNum > 0) {
			attachmentPostLog += "Arc";
		}
        // Attachments are keyed by parentId and version only, not by cogId.
        String attachClause = " parentId = " + incidentId +
        				" AND parentVersionNum = " + vervionStr +
    	  				" AND activePostFlag = 0 ";
    	doc = insertChildTable(doc, attachClause,attachmentPostLog, 
    			"Attachments", "Attachment");	
				
		String xml = null;
		
			// Always runs, since xml was just set to null.
			if (xml == null) {
				System.out.println("doc Class=" + doc.getClass()); 
				// Requires the document to be the Oracle parser's XMLDocument. Any other Document
				// class throws ClassCastException here, which is not caught.
				XMLDocument xmlDoc = (XMLDocument) (doc);
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				// If printing fails, whatever was written so far is returned, possibly an empty
				// string.
				try {
					xmlDoc.print(pw);
				} catch (Exception ex) {
					//problem converting doc to XML string
				}
				xml = sw.toString();
			}

    	System.out.println("** query=\n"+query);
    	System.out.println("** XML=\n"+xml);
    	return xml;
		} finally {
			closeConnection();
		}
	}

	private void closeConnection() {
		if (cn != null) {
			try {
				cn.close();
			}
			catch (SQLException e) {
			}
			cn = null;
		}
	}
	
	/**
	 * Checks the database and returns true if the incident identified by parameter parentId has any attachments
	 * @param conn the connection to the database. The caller must release the connection.
	 * @param parentId The parent ID of the incident for which attachments needs to be determined.
	 * @param cogId The cog Id of the incident
	 * @param parentVersionNum The version number of the incident. If the value of parentVersionNum is > 0
	 * 	the archive attachment table is queried.
	 * @return Returns <code>true</code> if the specified incident has any attachments. Returns <code>false</code> otherwise.
	 */

	public boolean hasAttachments(Connection conn, long parentId, long cogId, long parentVersionNum) {
		// The caller owns conn. Only the statement and result set are closed here. Any error
		// yields false.
		Statement stmt = null;
		ResultSet rs =null;
		boolean returnVal = false;
		
		try {
			String attachmentPostLog = "AttachmentPostLog";
			// A version above 0 selects the archive table, e.g. version 3 queries
			// AttachmentPostLogArc.
			if (parentVersionNum > 0) {
				attachmentPostLog += "Arc";
			}
			
			String query = "SELECT count(*) FROM " + attachmentPostLog + " WHERE parentId = " + parentId;
			query += " AND parentVersionNum = " + parentVersionNum;  
			query += " AND activePostFlag = 0 ";
			stmt = conn.createStatement();
    	  		rs = stmt.executeQuery(query);
					// count(*) always returns exactly one row, so the result of next() is not
					// checked.
					rs.next();
			if (rs.getInt(1) > 0) {
					returnVal = true;
				}
		} catch (SQLException sqle) {
			String errMsg = "hasAttachments() query execution failed. Exception = " + sqle;
			System.out.println(errMsg);
    	} catch (Exception e) {
    		String errMsg = "hasAttachments -- Exception in " + getClass().getName() + ": " + e.toString();
    		System.out.println(errMsg);
    	} finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (SQLException e) {
				}
			}
			
    	}
		return returnVal;
	}

	/**
	 * Queries the given table and appends its rows under the first Incident element.
	 * 
	 * @param inputDoc the document to extend
	 * @param clause the WHERE clause of the query
	 * @param tableName the table to query
	 * @param listName the tag for the row set
	 * @param itemName the tag for each row
	 * @return the extended document, or the input document if the query fails
	 */
	public Document insertChildTable(Document inputDoc, String clause,
		String tableName, String listName, String itemName) {
		Document doc = inputDoc;
		try {
			String query = "SELECT DISTINCT * FROM " + tableName 
					+ " WHERE "+ clause;
				// Any failure, including a missing table, is swallowed and the input document is
				// returned.
				OracleXMLQuery oracleQuery = new OracleXMLQuery(cn, query);
				oracleQuery.setRowsetTag(listName);
				oracleQuery.setRowTag(itemName);
				// Appends the row set as a child of the first Incident element instead of creating
				// a new document.
				doc = oracleQuery.getXMLDOM(inputDoc.getElementsByTagName(
					"Incident").item(0));
		}
		catch (Exception e) {
		}
		return doc;
	}

	public static void main(String args[]) {
	}

	/**
	 * close the connection to the database
	 */
	public void finalize() {
		// Closes cn when the handler is collected. A null cn ends in the Throwable catch.
		try {
			super.finalize();
			cn.close();
		}
		catch (java.sql.SQLException e) {
			return;
		}
		catch (Throwable exc) {
			return;
		}
	}

	/**
	 * setup a connection to the database
	 */
	public void init() {
		try {
			cn = ConnectionHelper.getConnection();
		}
		catch (SQLException e) {
			return;
		}
	}

}
