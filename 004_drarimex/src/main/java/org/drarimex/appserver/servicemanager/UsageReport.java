/*
 * Builds a plain-text usage report for each operations group from database tables. Organizations
 * are loaded first. Connection-archive rows are then paired into per-organization connections with
 * start and end times, and message-archive rows are attached to the organization derived from
 * their source ID. genCOGReport counts operators, logins, logins per day and messages for each
 * organization and writes one fixed-width row per organization into a string buffer, which
 * prepareReport returns and main prints. The steps must run in that order, because every later row
 * is matched against the organization list filled first.
 */
package org.drarimex.appserver.servicemanager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.database.ConnectionFeeder;
import org.drarimex.common.database.DataHelper;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.transport.common.Utilities;

public class UsageReport {

	private static String      newLine =System.getProperty("line.separator");
	/**
	 * Collects all report text; prepareReport returns it instead of printing it.
	 */
	private String             consoleBuffer = "";
	/**
	 * Holds Organization objects in the order the group query returns them, which is ordered by
	 * name.
	 */
	private Vector             orgList = new Vector();
	/**
	 * Floor and ceiling start at extreme values so the first connection row replaces them.
	 */
	private long               activityTimeFloor    = Long.MAX_VALUE;
	private long               activityTimeCeiling  = 0;
	/**
	 * These two are recomputed after connection rows are read; until then they hold values derived
	 * from the start-up floor and ceiling.
	 */
	private long               activityPeriodMS     = activityTimeCeiling - activityTimeFloor;
	private long               activityPeriodDays   = activityPeriodMS/1000/60/60/24;


	/**
	 * One operations group with its connections and archived messages, filled by the pull methods
	 * and summarized by genCOGReport.
	 */
	static class Organization{
		String name;
		long   id;
		long   operators=0;
		long   logins=0;
		long   beginDate;
		long   endDate;
		Vector connectionList = new Vector();
		Vector msgList        = new Vector();

		/**
		 * Linear search by connection ID; returns null when none matches, which
		 * pullConnectionActivityRecord uses to decide whether to create a connection.
		 */
		public ClientConnection getConnectionByID(long connid) throws Exception{
			ClientConnection cc;
			for(int n=0;n<connectionList.size();n++){
				cc = (ClientConnection)connectionList.get(n);
				if(cc.connectionID == connid)return cc;
			}
			return null;
		}

		public long getCOGOperatorCount() throws Exception{
			ResultSet rs;
			long cnt=0;
			// Operator count is the number of OperatorCOG rows linked to this group's id.
			rs=DataHelper.query("SELECT DISTINCT COUNT(1) FROM OperatorCOG WHERE CogID=" +id);
			if (rs.next()) { cnt=rs.getLong(1); }
			rs.close();
			return cnt;
		}

		/**
		 * Earliest non-zero start or end time across connections; returns 0 when the group has no
		 * connections.
		 */
		public long getCOGActivityTimeFloor() throws Exception{
			long timeFloor = Long.MAX_VALUE;
			long cnt=0;
			ClientConnection cc;
			for(int n=0;n<connectionList.size();n++){
				cc = (ClientConnection)connectionList.get(n);
				if(cc.whenStarted != 0)timeFloor = Math.min(timeFloor, cc.whenStarted);
				if(cc.whenEnded != 0)timeFloor = Math.min(timeFloor, cc.whenEnded);
				cnt+=1;
			}
			if(cnt==0)return 0;
			return timeFloor;
		}

		/**
		 * Latest non-zero start or end time, or 0 with no connections; genCOGReport treats 0 as no
		 * date range.
		 */
		public long getCOGActivityTimeCeiling() throws Exception{
			long timeCeiling = 0;
			long cnt = 0;
			ClientConnection cc;
			for(int n=0;n<connectionList.size();n++){
				cc = (ClientConnection)connectionList.get(n);
				if(cc.whenStarted != 0)timeCeiling = Math.max(timeCeiling, cc.whenStarted);
				if(cc.whenEnded != 0)timeCeiling = Math.max(timeCeiling, cc.whenEnded);
				cnt+=1;
			}
			if(cnt==0)return 0;
			return timeCeiling;
		}

		/**
		 * Only connections with both a start and an end count. For example, durations of 10 s and
		 * 20 s average to 15 000 ms.
		 */
		public long getCOGAvgConnectionDuration(long cogid) throws Exception{
			ClientConnection cc;
			long cnt=0;
			long durationSum=0;

			for(int n=0;n<connectionList.size();n++){
				cc = (ClientConnection)connectionList.get(n);
				if(cc.cogID != cogid   )continue;
				if(cc.whenStarted == 0 )continue;
				if(cc.whenEnded == 0   )continue;
				durationSum+=(cc.whenEnded - cc.whenStarted);
				cnt+=1;
			}
			if(cnt==0)return 0;
			durationSum/=cnt;
			return durationSum;
		}


	}// end class organization


	/**
	 * Times are epoch milliseconds, and 0 means the matching start or end row was never seen.
	 */
	static class ClientConnection{
		long connectionID;
		String loginName;
		long cogID;
		long whenStarted;
		long whenEnded;
	}//end class ClientConnection

	/**
	 * Time fields hold 0 when the column was null; see getTimeInGMT.
	 */
	static class MessageArchiveEntry{
	   long	queueId    ;
	   String	queueName  ;
	   String	sourceId   ;
	   String	destinationId;
	   String	msgClass   ;
	   String	properties ;
	   long	traceId    ;
	   long	transactionID;
	   long	priority   ;
	   long	hostId     ;
	   long	whenSent   ;
	   long	whenProcessed ;
	   long	whenPulled ;
	   long	whenRejected;
	   long	whenExpired;
	   long	timesPulled;
	}// end class MessageArchiveEntry

	/**
	 * Output goes to consoleBuffer so the whole report can be returned as one string.
	 */
	public void print(String str){
		consoleBuffer = consoleBuffer + str;
	}
	public void println(String str){
		consoleBuffer = consoleBuffer + str + newLine;
	}
	public void println(){
		consoleBuffer = consoleBuffer + newLine;
	}

	// pull COG data from DB
	public void pullGOGInformation() throws Exception{
		ResultSet rs;
		new FieldFormatter();
		rs=DataHelper.query("SELECT ID, Name FROM CMISOperationsGroup Order By Name");
		while (rs.next()) {
			Organization cog=new Organization();
			cog.id=rs.getLong(1);
			cog.name=rs.getString(2);
			orgList.add(cog);
		}
		rs.close();
	}//end pullGOGInformation

	public void pullConnectionActivityRecord() throws Exception{
		ResultSet rs;
		long connectionid;
		String actionType;
		String loginName;
		long COGid;
		long whenActivityOccurred;
		Organization org;
		ClientConnection cc;
		// Rows come in time order, so a connection's "c" row is read before its later rows.
		rs=DataHelper.query("SELECT ConnectionID, ActionType, LoginName, COGID, WhenAttempted  FROM OperatorConnectionArc  ORDER BY WhenAttempted");
		while (rs.next()) {
			connectionid            = rs.getLong(1);
			actionType              = rs.getString(2);
			loginName               = rs.getString(3);
			COGid                   = rs.getLong(4);
			whenActivityOccurred    = rs.getTimestamp(5).getTime();
			org = getOrganizationByID(COGid);
			// Rows for groups missing from orgList are dropped.
			if(org == null)continue;
			cc = org.getConnectionByID(connectionid);
			// A non-"c" row for a connection never started is ignored, so only connections that
			// began with a "c" row are created.
			if(("c".equalsIgnoreCase(actionType)==false) && (cc ==null))continue;
			if(cc == null){
				cc = new ClientConnection();
				org.connectionList.add(cc);
				cc.connectionID = connectionid;
				cc.loginName    = loginName ;
				cc.cogID        = COGid;
			}
			if("c".equalsIgnoreCase(actionType)){
				cc.whenStarted = whenActivityOccurred;
			}
			else{
				cc.whenEnded = whenActivityOccurred;
			}

			activityTimeFloor   = Math.min(activityTimeFloor  , whenActivityOccurred );
			// Because rows are ordered by time, each new time is at least the floor, so the
			// ceiling ends at the last row's time.
			activityTimeCeiling = Math.max(activityTimeFloor  , whenActivityOccurred );
		}
		rs.close();
		activityPeriodMS     = activityTimeCeiling - activityTimeFloor;
		// Integer division truncates, so 2.9 days of data reports as 2 days.
		activityPeriodDays   = activityPeriodMS/1000/60/60/24;
		println("Report spans "+          activityPeriodDays + " days");
		println("   from " + new Date(activityTimeFloor));
		println("     to " + new Date(activityTimeCeiling));
	}

	public void pullMessageActivityRecord() throws Exception{
		ResultSet rs;
		Organization org;
		MessageArchiveEntry mae;
		long cogID;
		rs=DataHelper.query("SELECT "+
		" queueId,"+
		"queueName,"+
		"sourceId,"+
		"destinationId,"+
		"msgClass,"+
		"properties,"+
		"traceId,"+
		"transactionID,"+
		"priority,"+
		"hostId,"+
		"whenSent,"+
		"whenProcessed,"+
		"whenPulled,"+
		"whenRejected,"+
		"whenExpired,"+
		"timesPulled "+
		" FROM MessageArchiveMetaData");
		while (rs.next()) {
			mae = new MessageArchiveEntry();
			mae.queueId                        = rs.getLong(1);
			mae.queueName                      = rs.getString(2);
			mae.sourceId                       = rs.getString(3);
			mae.destinationId                  = rs.getString(4);
			mae.msgClass                       = rs.getString(5);
			mae.properties                     = rs.getString(6);
			mae.traceId                        = rs.getLong(7);
			mae.transactionID                  = rs.getLong(8);
			mae.priority                       = rs.getLong(9);
			mae.hostId                         = rs.getLong(10);
			mae.whenSent                       = getTimeInGMT(rs,11);
			mae.whenProcessed                  = getTimeInGMT(rs,12);
			mae.whenPulled                     = getTimeInGMT(rs,13);
			mae.whenRejected                   = getTimeInGMT(rs,14);
			mae.whenExpired                    = getTimeInGMT(rs,15);
			mae.timesPulled                    = rs.getLong(16);
			// Messages are assigned by the group ID taken from the source routing ID; messages
			// whose ID is not positive or matches no loaded group are skipped.
			cogID = Utilities.getCOGIDFromRoutingID(mae.sourceId);
			if(cogID > 0){
				org = getOrganizationByID(cogID);
				if(org != null)org.msgList.add(mae);
			}
		}
		rs.close();
	}

	public long getTimeInGMT(ResultSet rs,int colIndex) throws SQLException{
		Timestamp ts;
		long rval;
		// The calendar is a new GregorianCalendar in the JVM's default time zone; a null column
		// yields 0.
		ts=rs.getTimestamp(colIndex,new GregorianCalendar());
		if(ts != null)rval = ts.getTime();
		else rval = 0;
		return rval;
	}

	/**
	 * Returns the first organization with that id, or null if none matches.
	 */
	public Organization getOrganizationByID(long id) throws Exception{
		Organization oval=null;
		Organization org;
		for(int n=0;n<orgList.size();n++){
			org = (Organization)orgList.get(n);
			if(org.id == id){
				oval = org;
				break;
			}
		}
		return oval;
	}

	public static String formatDate(long ms){
		// A single "y" formats the full year.
		return new SimpleDateFormat("MM/dd/y").format(new Date(ms));
	}

	public void genCOGReport() throws Exception{
		ResultSet rs;
		FieldFormatter fmtr = new FieldFormatter();
		println();
		Organization org;
		long timeFloor;
		long timeCeiling;
		long connectionsPerDay;
		double dcpd;
		rs=DataHelper.query("SELECT COUNT(1) FROM CMISOperationsGroup");
		if (rs.next()) {
			long cnt=rs.getLong(1);
			println("Total COGs:      " +cnt);
		}
		rs.close();
		rs=DataHelper.query("SELECT COUNT(1) FROM Operator");
		if (rs.next()) {
			long cnt=rs.getLong(1);
			println("Total Operators: " +cnt);
		}
		rs.close();
		println();
		println("                                                                        Total     Connection           Total       Avg.                   ");
		println(" COG ID    COG Name                                                     Operators Date Range           Connections Conn/Day    Requests   ");
		println("========== ============================================================ ========= ==================== =========== =========== ========== ");
		// Each row stores its operator and login counts back into the Organization before printing
		// them.
		for(int n=0;n<orgList.size();n++){
			org = (Organization)orgList.get(n);
			org.operators = org.getCOGOperatorCount();
			org.logins    = org.connectionList.size();

			// Clamps the group's range inside the overall range. A group with no connections gets
			// the overall floor and a ceiling of 0, so its date column is left blank.
			timeFloor=Math.max(org.getCOGActivityTimeFloor(),activityTimeFloor);
			timeCeiling=Math.min(org.getCOGActivityTimeCeiling(),activityTimeCeiling);

			// At least 1 day avoids division by zero and negative spans. For example, 10 logins
			// over 3.5 days gives 3 days and a rate of round(333.3)/100 = 3.33.
			connectionsPerDay = Math.max(1,((timeCeiling - timeFloor)/1000/60/60/24));
			dcpd = Math.round((double)org.logins/connectionsPerDay*100.00)/100.00;
			print(fmtr.pad(String.valueOf(org.id),10,10,' ',true));
			print(" ");
			print(fmtr.pad(org.name,60,60));
			print(" ");
			print(fmtr.pad(String.valueOf(org.operators),9,9,' ',true));
			print(" ");
			if((timeFloor != 0) && (timeCeiling != 0)){
				print(fmtr.pad(formatDate(timeFloor)+" -> "+formatDate(timeCeiling),20));
			}
			else{
				print(fmtr.pad(" ",20));
			}

			print(" ");
			print(fmtr.pad(String.valueOf(org.logins),11,11,' ',true));
			print(" ");
			String s = String.valueOf(dcpd);
			// pad a single decimal digit to two
			if(s.charAt(s.length()-2)=='.')
				print(fmtr.pad(s + "0",11,11,' ',true));
			else
				print(fmtr.pad(s,11,11,' ',true));
			print(" ");
			print(fmtr.pad(String.valueOf(org.msgList.size()),10,10,' ',true));
			println();
		}
	}

	/**
	 * Connects, runs the pulls and the report in the order they depend on, and always closes the
	 * connection. The buffer and organization list are instance state, so a second call on the
	 * same object adds to both.
	 */
	public String prepareReport() throws Exception{
		try{
			DataHelper.connect(true);
			pullGOGInformation();
			pullConnectionActivityRecord();
			pullMessageActivityRecord();
			genCOGReport();
			return consoleBuffer;
		}finally{
			DataHelper.close();
		}
	}

	public static void main(final String argv[]){
		UsageReport r = new UsageReport();
		try{
			// The database config file and a connection feeder backed by DatabaseManager must be
			// set before prepareReport connects.
			DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
			DataHelper.setConnectionFeeder(new ConnectionFeeder(){
				public Connection getConnection() throws Exception{
					return DatabaseManager.getConnection();
				}
				public void releaseConnection(Connection conn){
					DatabaseManager.closeConnection(conn);
				}
				public String getSchemaName(){
					return DatabaseManager.getSchemaName();
				}
			});
			System.out.println(" ----[ DMIS Usage Report v1.0a ]----s");
			System.out.println();
			System.out.println(r.prepareReport());
			System.out.println("\n[End of Report]");
			System.exit(0);
		}catch(Exception e){
			System.out.println("Unexpected problem:");
			e.printStackTrace();
			// Any failure prints the stack trace and exits with status 8; success exits with 0.
			System.exit(8);
		}
	}//end main
}
