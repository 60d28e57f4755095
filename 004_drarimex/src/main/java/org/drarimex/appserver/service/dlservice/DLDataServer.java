/*
 * Reads and writes distribution lists and their items over JDBC for the distribution-list service.
 * Every query and insert uses the one connection held in dbConnection, so callers open it with
 * openDBConnection before a call and close it afterwards; if it was never opened, the null
 * connection throws and that exception is caught. The query and insert methods catch their
 * exceptions, log them at FINE level and return what they have so far: an empty or partial Vector,
 * false, an empty string or -1. getDLData chains private helpers that resolve a list id from a
 * name and COG, collect the list's entries and look up the COG names of its items.
 */
package org.drarimex.appserver.service.dlservice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.dl.COGObject;
import org.drarimex.client.app.dl.DLObject;
import org.drarimex.common.Utilities;
import org.drarimex.common.database.DatabaseManager;

public class DLDataServer
{	

	private Logger log = Logger.getLogger("CMIS");
	/**
	 * Replaced on every openDBConnection; closeDBConnection closes the connection but keeps the
	 * reference.
	 */
	private Connection dbConnection = null;

	public Vector initCombo(long operatorID, long cogID)
	{
		Vector theObjects = new Vector();
		try
		{
			// Loads every list with a non-negative id; filtering by operator and COG is done
			// afterwards in helperInitCombo.
			PreparedStatement ps = getDBConnection().prepareStatement("select name, description, ispublic, owneroperatorid, cogid from DistributionList where id >= 0 ");
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				String name = rs.getString(1);
				String description = rs.getString(2);
				boolean isPublic = rs.getBoolean(3);
				long ownerOperatorID = rs.getLong(4);
				long theCOGID = rs.getLong(5);
				theObjects.add(new DLObject(name,description,isPublic,theCOGID, ownerOperatorID));
			}
			ps.close();
		}catch(Exception e){
			// If reading fails partway, the lists read before the error are still filtered and
			// returned.
			log.log(Level.FINE,"Unable to get initCombo data from db: " + e);
		}

		return helperInitCombo(theObjects, operatorID, cogID);
	}

	// keeps the lists owned by the operator in the given COG, plus all public lists
	private Vector helperInitCombo(Vector theObjects, long operatorID, long cogID)
	{
		Vector v = new Vector();
		DLObject aList = null;

		for(int i = 0; i < theObjects.size(); i++)
		{
			aList = (DLObject)theObjects.get(i);

			// && binds tighter than ||, so a list passes when the owner and COG both match, or
			// when it is public. For example, a caller with operator 9 in COG 5 gets a public list
			// owned by 7 in COG 2 and a private list owned by 9 in COG 5, but not a private list
			// owned by 9 in COG 6.
			if( (aList.getOwnerOperatorID() == operatorID) && (aList.getCogID() == cogID) ||
				(aList.getIsPublic()))
				{
					v.add(aList);
				}
		}

		return v;
	}


	public boolean openDBConnection()
	{
		boolean connected = false;

		try
		{
			dbConnection = DatabaseManager.getConnection();
			// A null connection from DatabaseManager is reported as false, the same as an
			// exception.
			connected = (dbConnection != null);
		}catch(Exception e){
			log.log(Level.FINE,"Unable to open connection to db: " + e);
		}
		return connected;
	}

	public void closeDBConnection()
	{
		try
		{
			// Does nothing if no connection was ever opened.
			if(dbConnection != null)
				dbConnection.close();
		}catch(SQLException e){
			log.log(Level.FINE,"Unable to close db connection: " + e);
		}
	}

	private Connection getDBConnection()
	{
		return dbConnection;
	}

	public Vector getAllData()
	{
		String opsGroupSQL = "select id, name from cmisoperationsgroup where id >= 0";
		String listsSQL = "select name, cogid from DistributionList where id >= 0";
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		String name = "";
		Long id = null;
		COGObject tempCOG = null;
		DLObject tempDL = null;
		// Index 0 holds a Vector of COGObject and index 1 a Vector of DLObject; if any exception
		// occurs, neither is added and the result is empty.
		Vector v = new Vector();
		Vector cogList = null;
		Vector dlList = null;
		try
		{
			//get the cog list
			ps = getDBConnection().prepareStatement(opsGroupSQL);

			//get the dl list
			ps2 = getDBConnection().prepareStatement(listsSQL);

			//execute both sql statements
			rs = ps.executeQuery();
			rs2 = ps2.executeQuery();

			//store the cog list
			cogList = new Vector();
			while(rs.next())
			{
				id = new Long(rs.getLong(1));
				name = rs.getString(2);
				tempCOG = new COGObject(name,id.longValue());
				cogList.add(tempCOG);
			}

			//store the dl list
			dlList = new Vector();
			tempCOG = null;
			while(rs2.next())
			{
				name = rs2.getString(1);
				id = new Long(rs2.getLong(2));
				// These DLObjects carry only a list name and its COG id.
				tempDL = new DLObject(name, id.longValue());
				dlList.add(tempDL);
			}

			//place both lists within the vector
			v.add(cogList);
			// DLService reads index 0 as the COGs and index 1 as the lists, so this order must
			// stay.
			v.add(dlList);
		}catch(Exception e){
			log.log(Level.FINE,"Unable to get distribution list data from db: " + e);
		}

		return v;
	}


	public boolean listExists(String name)
	{
		ResultSet rs = null;
		boolean bool = false;
		// All names are scanned in Java and compared exactly and case-sensitively; the loop keeps
		// going after a match.
		String sql = "Select name from DistributionList where id >= 0";
		String listText = "";
		try
		{
			PreparedStatement ps = getDBConnection().prepareStatement(sql);
			rs = ps.executeQuery();
			while(rs.next())
			{ 
				listText = rs.getString(1);
				// A null name never matches, so the result is false.
				if(listText.equals(name))
					bool = true;
			}
		}catch(Exception e){
			log.log(Level.FINE,"Unable to determine if distribution list exists: " + e);
		}

		return bool;
	}

	
	public void addDL(DLObject payload)
	{
		String sql = "insert into DistributionList (id, cogid, name, description, ispublic, owneroperatorid) values(?,?,?,?,?,?)";
		try
		{
			PreparedStatement ps = getDBConnection().prepareStatement(sql);
			// The row id comes from Utilities.genUniqueID, not from the payload.
			ps.setLong(1,Utilities.genUniqueID());
			ps.setLong(2,payload.getCogID());
			// A null name or description throws NullPointerException here; it is caught and logged
			// and no row is inserted.
			ps.setString(3,payload.getName().toString());
			ps.setString(4,payload.getDescription().toString());
			ps.setBoolean(5,payload.getIsPublic());
			ps.setLong(6,payload.getOwnerOperatorID());
			ps.executeUpdate();
		}catch(Exception e){
			log.log(Level.FINE,"Unable to add a new distribution list to db: " + e);
		}
	}

	/**
	 *This method will return data for both the list username and the other user COG's
	 */
	public Vector getDLData(String username, long cogID)
	{
		Vector v = null;
		// Steps: find the list id from its name and COG (an empty string if none), take the
		// itemcogid values of entries with a positive operator id, and look each one up as a
		// DistributionList id.
		String distributionListID = helperGetDistributionListID(username,new Long(cogID).toString());
		Vector usernameCOGIDs = helperGetList(distributionListID,new Long(cogID).toString());
		Vector userCOGData = helperGetCogData(distributionListID);
		Vector tempUsernameData = helperGetDLData(usernameCOGIDs);
		Vector returnVec = new Vector();
		DLObject o = null;
		Vector temp = null;
		Vector cogs = null;

		//create and add DLObjects to the returnVec
		for(int i = 0; i < tempUsernameData.size(); i++)
		{
			temp = (Vector)tempUsernameData.get(i);
			// Each [name, cogid] pair becomes a DLObject with an empty description, not public,
			// with owner operator 1.
			o = new DLObject((String)temp.get(0),"",false,((Long)temp.get(1)).longValue(), new Long("1").longValue());
			returnVec.add(o);
		}

		//place the cogs into an object and add them to the vector
		for(int i = 0; i < userCOGData.size(); i++)
		{
			// COG entries are appended after the list entries, so the list-derived objects come
			// first.
			Object tempObject = userCOGData.get(i);
			o = (DLObject)tempObject;
			returnVec.add(o);
		}

		return returnVec;
	}

	
	private Vector helperGetCogData(String distributionListID)
	{
		Vector v = new Vector();
		DLObject o = null;
		String cogName = "";
		// Joins each item to the name of its item COG and to its parent list, limited to the given
		// list id and to items whose cogId equals that list's COG.
		String sql = "SELECT  DistributionListItem.cogId, " +
					 "DistributionListItem.itemoperatorid," +
					 "CmisOperationsGroup.id " + ",CmisOperationsGroup.name as COGName, " +
					 "DistributionList.name " +
					 "FROM DistributionListItem, CmisOperationsGroup, DistributionList "+
					 "WHERE (DistributionListItem.itemCogId = CmisOperationsGroup.id) " +
					 "AND (DistributionList.cogId = DistributionListItem.cogId) " +
					 "AND (DistributionList.id = DistributionListItem.distribListId) " +
					 "AND (DistributionList.id = ?)";

		try
		{
			PreparedStatement ps = getDBConnection().prepareStatement(sql);
			ps.setString(1,distributionListID);
			ResultSet rs = ps.executeQuery();
			String DistributionListName = "";
			String CmisOperationsGroupName= "";
			String CmisOperationsGroupID = "";
			Object obj = null;
			while(rs.next()){
				DistributionListName = rs.getString(1);
				long opID = rs.getLong(2);
				long cogID = rs.getLong(3);
				cogName = rs.getString(4);
				// Column 2 is the operator id, column 3 the COG id and column 4 the COG name,
				// which becomes the object's name.
				o = new DLObject(cogName,"",false,cogID,opID);
				v.add(o);
			}
		}catch(Exception e){
			log.log(Level.FINE,"Unable to get cog data from db: " + e);
		}

		return v;
	}

	
	private Vector helperGetList(String distributionListID, String cogID)
	{
		long id = 0;
		long userID = 0;
		Vector v = new Vector();
		String sql = "SELECT itemcogid, itemoperatorid from distributionlistitem where distriblistid = ? and cogid = ?";
		try
		{
			PreparedStatement ps = getDBConnection().prepareStatement(sql);
			ps.setString(1,distributionListID);
			ps.setString(2,cogID);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				id = rs.getLong(1);
				userID = rs.getLong(2);
				// Entries whose operator id is 0 or below are skipped; for example, rows (40, 12)
				// and (41, 0) yield [40].
				if(userID > 0)
					v.add(new Long(id));
			}
		}catch(Exception e){
			log.log(Level.FINE,"Unable to get distribution list data from db: " + e);
		}
		return v;
	}

	/**
	 *Helper method
	 */
	private Vector helperGetDLData(Vector cogIDs)
	{
		long id = 0;
		String sql = "";
		Object o = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String name = "";
		long tempID = 0;
		Vector returnVec = new Vector();
		Vector tempV = null;
		for(int i = 0; i < cogIDs.size(); i++)
		{
			o = cogIDs.get(i);
			id = ((Long)o).longValue();
			// One query runs per id; an id with no match adds nothing, and a failed query is
			// logged before the loop moves to the next id.
			sql = "select name, cogid from distributionlist where id = ?";
			try
			{
				ps = getDBConnection().prepareStatement(sql);
				ps.setLong(1,id);
				rs = ps.executeQuery();
				name = "";
				tempID = 0;
				o = null;
				while(rs.next())
				{
					tempV = new Vector();
					name = rs.getString(1);
					tempID = rs.getLong(2);
					tempV.add(name);
					tempV.add(new Long(tempID));
					// Each element is a two-item Vector [name, Long cogid], the shape that
					// getDLData reads.
					returnVec.add(tempV);
				}
			}catch(Exception e){
				log.log(Level.FINE,"Unable to get distribution list data from db: " + e);
			}
		}

		return returnVec;
	}

	
	private String helperGetDistributionListID(String userName, String cogID){
		String distributionListID = "";
		String sql = "select id from distributionlist where name =  ? and cogid = ?";
		String name = "";
		try {
			PreparedStatement ps = getDBConnection().prepareStatement(sql);
			ps.setString(1,userName);
			// The COG id string is parsed back to a long; a non-numeric value throws, which is
			// caught, and "" is returned.
			ps.setLong(2,new Long(cogID).longValue());
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				// If several lists match, the last row wins; if none match, the result is an empty
				// string.
				distributionListID = rs.getString(1);
			}
		}catch(Exception e){
			log.log(Level.FINE,"Unable to get distribution list ID from db: " + e);
		}
		
		return distributionListID;
	}

	/**
	 *This method returns the id of the distribution list with the given name in the given COG
	 */
	public long getDLIDMsg(String data, long sourceCogID, String type)
	{
		Long distributionListID = null;
		String sql = "Select id from DistributionList where name = ? and cogid = ?";
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = getDBConnection().prepareStatement(sql);
			ps.setString(1,data);
			ps.setLong(2,sourceCogID);
			rs = ps.executeQuery();
			while(rs.next())
			{
				// If several rows match, the last one wins.
				distributionListID = new Long(rs.getLong(1));
			}
		}catch(Exception e){
			log.log(Level.FINE,"Unable to get distribution list data from db: " + e);
		}

		// -1 means no list matched or the query failed.
		if(distributionListID == null)
			return -1;
		return distributionListID.longValue();
	}

	public void addDLEntry(long parentListID, long sourceCogID, long newCogID, long newUserID)
	{
		String sql = "insert into DistributionListItem (distriblistitemid, distriblistid, cogid, itemcogid, itemoperatorid) values(?,?,?,?,?)";
		try
		{
			PreparedStatement preStmt = getDBConnection().prepareStatement(sql);
			// The item id is generated here; the parent list and its COG come first, then the COG
			// and operator that the new item refers to.
			preStmt.setLong(1,Utilities.genUniqueID());
			preStmt.setLong(2,parentListID);
			preStmt.setLong(3,sourceCogID);
			preStmt.setLong(4,newCogID);
			preStmt.setLong(5,newUserID);
			preStmt.executeUpdate();
		}catch(Exception e){
			log.log(Level.FINE,"Unable to add distribution list entry: " + e);
		}
	}
}
