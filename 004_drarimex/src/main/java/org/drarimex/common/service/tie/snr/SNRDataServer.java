/*
 * Reads and writes Specific Needs Requests (SNRs) through JDBC, together with their request line
 * items, reply headers and reply line items, delivery sites, addresses and contacts. Data lives in
 * two sets of tables: working tables (SpecificNeedsRequest, RequestLineItem, SpecificNeedsReply,
 * ReplyLineItem, Site, Address, RequestSite) that hold the editable copy, and archive tables (the
 * ...Arc tables) that hold one copy per send, keyed by SNR version and posted incident version.
 * Read paths load header rows and then call the line-item, reply, contact and site loaders for
 * each row on the same connection. Most write paths try an UPDATE, fall back to an INSERT when no
 * row changed, and let the top-level save or send method commit or roll back once. Methods share
 * the dbConnection field, opened with auto-commit off, and the mbCloseConnection flag, which outer
 * methods clear so nested helpers leave the connection open.
 */
package org.drarimex.common.service.tie.snr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.CapabilityType;
import org.drarimex.common.tie.snr.ResourceType;
import org.drarimex.common.timesync.TimeSyncManager;
import java.util.Hashtable;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.ContactEntry;
import org.drarimex.common.tie.Person;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.ContactUsage;
import org.drarimex.common.tie.PersonType;
import org.drarimex.common.tie.Position;
import java.sql.Statement;

/**
 * Data Access Object for Specific Needs Request and related data in the CMIS database.
 */
public class SNRDataServer
{
	  /**
	   * Connection shared by every method that calls getConnection; each such call may replace the
	   * object held here, so a helper that reassigns it also changes the connection its caller
	   * sees afterwards. Because it is opened with auto-commit off, every write made through it
	   * stays pending until some method commits or rolls back.
	   */
	  private Connection dbConnection;
	  private Logger logger = Logger.getLogger( "CMIS" );
	  final private boolean DEBUG = TIEConstants.DEBUG;
	  /**
	   * Delegate for person, address and contact rows in the working tables (updatePerson,
	   * insertAddress, updateContact, getContact and similar). Where its methods take a
	   * connection, this server passes its own dbConnection, so those writes join the same pending
	   * transaction.
	   */
	  private TIEDataServer tieDataServer = new TIEDataServer();
	  /**
	   * Tells the read and send helpers whether to close dbConnection in their finally blocks.
	   * Outer methods set it false before calling helpers on the shared connection and set it true
	   * again once their own work is done, so a helper does not close a connection the outer
	   * method still needs. It starts true, so a helper called on its own closes the connection
	   * when it finishes.
	   */
	  private boolean mbCloseConnection = true;
	  /**
	   * Chooses the probe query in validateConnection: true counts rows of IncidentCategory, false
	   * runs SELECT 1 from dual. The default constructor keeps it true; the other constructor sets
	   * it from its argument.
	   */
	  private boolean mbIsLocal = true;
	  private boolean mbCommit = false;
	  
	  /**
	   * Collects SNRSaveException objects from save, insert and delete helpers that fail.
	   * updateSNRequest replaces it with a new Vector at its start, and getSNRExceptions hands the
	   * current list to callers so they can report what went wrong.
	   */
	  Vector vSNRExceptions = new Vector();
	  /**
	   * Opens the shared connection straight away. A failure is only logged and leaves
	   * dbConnection null; the next getConnection call then tries again, so the object stays
	   * usable without a connection at construction.
	   */
	  public SNRDataServer()
	  {
		  try 
		  {
			dbConnection = getConnection();
		  } 
		  catch (Exception e) 
		  {
			  String msg = "Unable to obtain database connection in " + getClass().getName() + ": " + e.toString();
			  logger.log( Level.SEVERE, msg );				
		  }
	  }
	  
	  /**
	   * Creates a server with no connection yet; the first method that calls getConnection opens
	   * one. bIsLocal selects the probe query used by validateConnection, so it must match the
	   * kind of database DatabaseManager hands out.
	   */
	  public SNRDataServer( boolean bIsLocal)
	  {
		  mbIsLocal = bIsLocal;
	  }
	  
	  /**
	   * Returns the shared connection, replacing it when it is null, closed, or fails the probe in
	   * validateConnection. Any new connection comes from DatabaseManager with auto-commit turned
	   * off, so writes stay pending until a caller commits or rolls back. In the null-or-closed
	   * branch failures are rethrown as a plain Exception with a fixed message; in the probe
	   * branch exceptions from DatabaseManager propagate unchanged.
	   */
	  public Connection getConnection()
	      throws Exception
	  {
	    if( dbConnection == null || dbConnection.isClosed())
	    {
	    	// The nested tests only pick which reason is logged; both cases fall through to the
	    	// same replacement below.
	    	if (dbConnection == null)
	    		logger.log(Level.FINER, "SNR:  Testing connection... Connection is NULL!");
	    	else if (dbConnection.isClosed())
		    	logger.log(Level.FINER, "SNR:  Testing connection... Connection is CLOSED! ");
	    		
	      try
	      {
	    	  logger.log(Level.FINER, "SNR:  Connection NOT available because it is null or closed, obtaining new one from DatabaseManager.");
	    	  dbConnection = DatabaseManager.getConnection();
	    	  // Auto-commit is turned off on connections obtained in this branch and on the
	    	  // replacement obtained further down.
	    	  dbConnection.setAutoCommit( false);
	      }
	      catch( SQLException ex)
		  {
			  String msg = "Unable to obtain database connection.";
			  logger.log( Level.SEVERE, msg + " " + getClass().getName() + ": " + ex.toString() );
			  // The cause is logged here and not attached to the new exception, so callers only
			  // see the fixed message and must look in the log for the underlying SQLException.
			  throw new Exception( msg);
		  }
	      catch( Exception ex)
		  {
			  String msg = "Unable to obtain database connection.";
			  logger.log( Level.SEVERE, msg + " " + getClass().getName() + ": " + ex.toString() );
			  throw new Exception( msg);
		  }
	    }
        else
        {
        	// Logged before any check runs; the probe on the next line decides whether the
        	// existing connection is kept or replaced.
        	logger.log(Level.FINER, new Date() + ": Connection apparently available, but we're taking no chances, obtaining new connection from DatabaseManager");
        	// A connection that answers the probe is returned as it is, so any uncommitted work on
        	// it is kept for the caller.
        	if  (validateConnection(dbConnection))
        	{
        	}
        	else // connection that we *thought* was valid, wasn't, get a new one!
        	{
        		// A connection that failed the probe is handed back to DatabaseManager before
        		// being replaced. The replacement starts a fresh transaction, so uncommitted
        		// writes made on the old connection are not carried over to it.
        		DatabaseManager.closeConnection(dbConnection);
        		dbConnection = DatabaseManager.getConnection();
        		dbConnection.setAutoCommit( false);
        	}
        }
        return dbConnection;         
	  }
	  
	  /**
	   * Loads the working-table SNRs of one incident owned by one COG, each filled with its
	   * request line items, working reply line items, from and to contacts and delivery site, and
	   * typed SNRTYPE_NEW. versionNumber is only logged. mbCloseConnection is cleared first so the
	   * nested loaders reuse the open connection; it is set true only after the loop finishes, so
	   * when an exception interrupts the loop the finally block leaves the connection open.
	   * Returns the requests built so far, which is empty when none match or the first row fails.
	   */
	  public Vector getSNRequestsForIncident(long incidentId, long cogId, long versionNumber)
	  {
		  Vector vSNRequests = new Vector();
		  IncidentSite site = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  // Cleared before the nested calls below, each of which checks this flag in its own
		  // finally block and would otherwise close dbConnection in the middle of the loop.
		  mbCloseConnection = false;
		  try
		  {
			  dbConnection = getConnection();
			  // Columns are read by position, so the numbered list must stay in step with the
			  // reads in the loop below. Priority and status are joined on both id and
			  // cogSourceId, so a request whose lookup row is missing is dropped. The attention-to
			  // COG is a left outer join, so a request with no deliver-to COG still returns a row
			  // with NULL in columns 19 and 20.
			  String strSQL = "SELECT DISTINCT  "
					  		  + "snr.id, " // 1
					  		  + "versionNumber, " // 2
					  		  + "snrNumber, " // 3
					  		  + "snrPriorityId, " // 4
					  		  + "priority.name, " // 5
					  		  + "priority.description, " // 6
					  		  + "snrStatusId, " // 7
					  		  + "status.name, " // 8
					  		  + "status.description, " // 9
					  		  + "transportationInstructions, " // 10
					  		  + "createDate, " // 11
					  		  + "lastUpdateDate, " //12
					  		  + "specialInstructions, " // 13
					  		  + "deploymentInstructions, " // 14
					  		  + "activePostFlag, " // 15
					  		  + "requestPersonId, " // 16
					  		  + "deliveryPersonId, " // 17
					  		  + "deliverySiteId, " // 18
					  		  + "attentionTo, " // 19
					  		  + "attentionToCOG.name, " // 20 name of COG where contact belongs
					  		  + "lastSentDate, " // 21
					  		  + "userCOG.name " // 22 name of user's COG, i.e., who sent this
					  		  + "FROM SpecificNeedsRequest snr "
			  				  + "  JOIN SNRPriority priority "
			  				  + "     ON priority.id = snr.snrPriorityId "
			  				  + "     AND priority.cogSourceId = snr.snrPriorityCogSourceId " 
			  				  + "  JOIN SNRStatus status "
			  				  + "     ON status.id = snr.snrStatusId "
			  				  + "     AND status.cogSourceId = snr.snrStatusCogSourceId "
			  				  + "  JOIN CMISOperationsGroup userCOG "
			  				  + "     ON userCOG.id = snr.cogId " 
							  + "  LEFT OUTER JOIN CMISOperationsGroup attentionToCOG "
							  + "     ON attentionToCOG.id = snr.attentionTo "
							  + "WHERE snr.incidentId = ? "
							  + "  AND snr.cogId = ?";
			  pstmt = dbConnection.prepareStatement( strSQL);
			  logger.log(Level.FINE, "Retrieve SNR Query = " + strSQL);
			  logger.log(Level.FINE, "incident id = " + incidentId);
			  logger.log(Level.FINE, " cog id = " + cogId);
			  logger.log(Level.FINE, " versionNumber = " + versionNumber);

			  // i walks the two placeholders here and is reset to 1 for each row, where it walks
			  // the column positions.
			  int i = 1;
			  pstmt.setLong( i++, incidentId);
			  pstmt.setLong( i, cogId);
			  
			  rs = pstmt.executeQuery();
			  while( rs.next())
			  {
				  SNRequest snr = new SNRequest();
				  i = 1;
				  // Incident and COG come from the arguments rather than the row, since the WHERE
				  // clause already fixes them.
				  snr.setId( rs.getLong( i++));
				  snr.setIncidentId( incidentId);
				  snr.setCogId( cogId);
				  snr.setversionNumber( rs.getLong( i++));
				  snr.setsnrNumber( rs.getString( i++));
				  snr.setsnrPriorityId( rs.getLong( i++));
				  SnrPriority snrpriority = new SnrPriority();
				  // The priority id is taken from the request, which was just set from column 4;
				  // columns 5 and 6 supply its name and description. Its cogSourceId is not read.
				  snrpriority.setId( snr.getsnrPriorityId());
				  snrpriority.setName( rs.getString( i++));
				  snrpriority.setDescription( rs.getString( i++));
				  snr.setsnrpriority( snrpriority);
				  SnrStatus snrstatus = new SnrStatus();
				  // Status id, name and description come from columns 7 to 9; the request keeps
				  // its status only through this SnrStatus object.
				  snrstatus.setId( rs.getLong( i++));
				  snrstatus.setName( rs.getString( i++));
				  snrstatus.setDescription( rs.getString( i++));
				  snr.setsnrstatus( snrstatus);
				  snr.settransportationInstructions( rs.getString( i++));
				  // getTimestamp returns null for a NULL column, so a row with no createDate or
				  // lastUpdateDate throws NullPointerException here and the catch below ends the
				  // whole load with the requests read so far.
				  snr.setcreateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setlastUpdateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setspecialInstructions( rs.getString( i++));
				  snr.setdeploymentInstructions( rs.getString( i++));
				  snr.setactivePostFlag( rs.getInt( i++));
				  snr.setrequestPersonId( rs.getLong( i++));
				  snr.setdeliveryPersonId( rs.getLong( i++));
				  snr.setdeliverySiteId( rs.getLong( i++));
				  TIESimpleCOG toCOG = new TIESimpleCOG();
				  // Column 19 (attentionTo) is tested with getString because getLong would read
				  // NULL as 0. A NULL becomes id -1, which updateSNRequest and sendSNRequest later
				  // write back as SQL NULL; any stored id is kept as read.
				  if( rs.getString( i) == null)
					  toCOG.setId( -1L );
				  else
					  toCOG.setId( rs.getLong( i) ); 
				  i++;
				  // Column 20 comes from the outer join and is NULL when no COG matched; an empty
				  // name is stored instead so callers can show it without a null check.
				  String toCOGName = rs.getString( i);
				  if( toCOGName == null)
					  toCOG.setName( "");
				  else
					  toCOG.setName( toCOGName );
				  i++;
				  snr.setDeliverToCOG( toCOG);
				  // lastSentDate is read without a null guard like the other dates.
				  // updateSNRequest inserts new rows with Timestamp(0), so rows saved through it
				  // carry a value here.
				  java.sql.Date lastSentDate = new java.sql.Date(rs.getTimestamp(i++).getTime());
				  snr.setlastSentDate( lastSentDate );
				  // The sender is the COG passed in, and column 22 supplies its name from the
				  // userCOG join.
				  snr.setSentFromCogId( cogId);
				  snr.setSentFromCogName(rs.getString(i));
				  snr.setType( SNRequest.SNRTYPE_NEW );
				  logger.log(Level.FINE, "Getting request line items, connection is closed: " + dbConnection.isClosed());
				  // Line items are read on this same connection; because mbCloseConnection is
				  // false at this point, the helper leaves it open for the next steps.
				  snr.setRequestLineItems( getSNRequestLineItems( dbConnection, snr.getId(), incidentId, cogId));
				  logger.log(Level.FINE, "FETCHED " + snr.getRequestLineItems().size() + " request line items!");
				  
				  logger.log(Level.FINE, "Getting reply line items, connection is closed: " + dbConnection.isClosed());
				  
				  // Replies are matched by the request id and this COG, so only working replies
				  // saved under the owning COG are returned, all typed as working.
				  Vector replyItems = getSNReplyLineItems( dbConnection, snr.getId(), incidentId, cogId);
				  snr.setReplyLineItems( replyItems);
				  //
				  // Populate other POJOs - FROM and TO contacts and SITEs 
				  logger.log(Level.FINE, "Getting from contact, connection is closed: " + dbConnection.isClosed());
				  // Contacts come from TIEDataServer's working tables, not the archive. The
				  // requestor is looked up with the request's COG and the delivery person with
				  // cogId; both are the same value here, since the request's COG was set from
				  // cogId.
				  snr.setFromContact( tieDataServer.getContact( snr.getrequestPersonId(), snr.getCogId()));
				  logger.log(Level.FINE, "Getting to contact, connection is closed: " + dbConnection.isClosed());
				  logger.log(Level.FINE, " Contact id = " + snr.getdeliveryPersonId() + " and cog id = " + cogId);
				  snr.setToContact( tieDataServer.getContact( snr.getdeliveryPersonId(), cogId));
				  logger.log(Level.FINE, "Getting to site, connection is closed: " + dbConnection.isClosed());
				  // getSNRequestSite filters by incident, COG and deliverySiteId; the request id
				  // is passed but only logged there. It returns an empty site, not null, when
				  // nothing matches.
				  site = getSNRequestSite(snr.getIncidentId(), snr.getId(), snr.getCogId(), snr.getdeliverySiteId());
				  snr.setToSite( site);
				  logger.log(Level.FINE, "TO SITE = " + site);
				  logger.log(Level.FINE, "getting next request, connection is closed: " + dbConnection.isClosed());
				  vSNRequests.add( snr);
			  }
			  // Set only after every row is built, so the finally block closes the connection on
			  // the normal path.
			  mbCloseConnection = true;
		  }
		  catch( Exception ex)
		  {
			  String msg = "getSNRequestsForIncident -- General exception in " + getClass().getName() + ": " + ex.toString();
			  logger.log( Level.SEVERE, msg );
			  ex.printStackTrace();
		  }
		  finally
		  {
			  if( rs != null)
				  try { rs.close(); } catch (SQLException e) { }
			  if( pstmt != null)
				  try { pstmt.close(); } catch ( SQLException e) { }
			  if( mbCloseConnection )
				  DatabaseManager.closeConnection( dbConnection);
			  
		  }
		  return vSNRequests;
	  }
	  
	  /**
	   * Loads the latest archived version of each SNR of an incident that another COG posted to
	   * nationalCogId, types it SNRTYPE_RECEIVED, and fills it with archived request line items,
	   * working plus sent reply line items, and archived contacts and site. mydisasterCogId
	   * becomes the request's COG and selects its archived line items; niiCogId selects working
	   * replies; destinationVersion selects archived contacts, site and sent replies.
	   * mbCloseConnection is not touched here, so whether the nested helpers and the finally block
	   * close the connection depends on the value left by earlier calls.
	   */
	  public Vector getIncomingSNRequestsForIncident(long incidentId, long destinationVersion, long nationalCogId, long mydisasterCogId, long niiCogId)
	  {
		  Vector vIncomingRequests = new Vector();
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  try
		  {
			  dbConnection = getConnection();
			  // The PostStatusItem join keeps only incidents posted to the given COG by a
			  // different COG. The correlated subquery keeps, for each SNR id, only the row with
			  // the highest snrVersionNumber in this incident. Priority and status names come from
			  // columns copied into the archive row, so no lookup tables are joined.
			  String strSQL = "SELECT DISTINCT  "
					  		  + "snrArc.id, " // 1
					  		  + "snrVersionNumber, " // 2
					  		  + "snrNumber, " // 3
					  		  + "snrPriorityId, " // 4
					  		  + "snrPriorityname, " // 5
					  		  + "snrStatusId, " // 6
					  		  + "snrStatusname, " // 7
					  		  + "transportationInstructions, " // 8
					  		  + "createDate, " // 9
					  		  + "lastUpdateDate, " // 10
					  		  + "specialInstructions, " // 11
					  		  + "deploymentInstructions, " // 12
					  		  + "activePostFlag, " // 13
					  		  + "status.postRecordCogId, " // 14 - the COG posting the incident we're looking at
					  		  + "postingCOG.name, " // 15 - the name of the COG posting the incident we're looking at
					  		  + "attentionTo, " // 16 - contact @ source COG that the snr is FOR
					  		  + "attentionToCOG.name, " // 17 - name of source COG containing contact the snr is FOR
					  		  + "requestPersonId, " // 18
					  		  + "deliveryPersonId, " // 19
					  		  + "deliverySiteId, " // 20
					  		  + "lastSentDate, " // 21
					  		  + "versionNum " // 22 - versionNumber of the posted incident record
					  		  + "FROM SpecificNeedsRequestArc snrArc "
			  				  + "  JOIN PostStatusItem status "
			  				  + "     ON status.postRecordCogId = snrArc.cogId " 
			  				  + "     AND status.postRecordId = snrArc.incidentId "
							  + "  JOIN CMISOperationsGroup postingCOG "
							  + "     ON snrArc.cogId = postingCOG.id " 
							  + "  LEFT OUTER JOIN CMISOperationsGroup attentionToCOG "
							  + "     ON snrArc.attentionTo = attentionToCOG.id "
							  + "WHERE snrArc.incidentId = ? "
							  + "  AND status.postedToCogId = ? "
							  + "  AND status.postedToCogId != status.postRecordCogId "
							  + "  AND snrArc.snrVersionNumber = ( SELECT MAX( snrVersionNumber ) "
							  + "                                        FROM SpecificNeedsRequestArc t "
							  + "                                       WHERE t.incidentId = ? "
							  + "                                         AND t.id = snrArc.id ) ";
			  pstmt = dbConnection.prepareStatement( strSQL);
			  logger.log(Level.FINE, "Retrieve Incoming Requests Query = " + strSQL);
			  logger.log(Level.FINE, "incident id = " + incidentId);
			  logger.log(Level.FINE, " cog id = " + nationalCogId);
			  logger.log(Level.FINE, " versionNumber = " + destinationVersion);
			  // Three placeholders: the incident id is bound twice, once for the outer filter and
			  // once for the MAX subquery, with the receiving COG between them.
			  int i = 1;
			  pstmt.setLong( i++, incidentId);
			  pstmt.setLong( i++, nationalCogId);
			  pstmt.setLong( i, incidentId);
			  
			  rs = pstmt.executeQuery();
			  SNRequest snr = null;
			  while( rs.next())
			  {
				  snr = new SNRequest();
				  i = 1;
				  snr.setId( rs.getLong( i++));
				  snr.setIncidentId( incidentId);
				  // The request is recorded under the local COG id rather than the posting COG;
				  // the posting COG is stored as the sender from columns 14 and 15 below.
				  snr.setCogId( mydisasterCogId);
				  snr.setversionNumber( rs.getLong( i++));
				  snr.setsnrNumber( rs.getString( i++));
				  SnrPriority snrpriority = new SnrPriority();
				  snrpriority.setId( rs.getLong( i++));
				  snrpriority.setName( rs.getString( i++));
				  snr.setsnrpriority( snrpriority);
				  // Priority and status carry only id and name here, since the archive row stores
				  // no descriptions or cogSourceIds.
				  snr.setsnrPriorityId( snrpriority.getId());
				  SnrStatus snrstatus = new SnrStatus();
				  snrstatus.setId( rs.getLong( i++));
				  snrstatus.setName( rs.getString( i++));
				  snr.setsnrstatus( snrstatus);
				  snr.settransportationInstructions( rs.getString( i++));
				  snr.setcreateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setlastUpdateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setspecialInstructions( rs.getString( i++));
				  snr.setdeploymentInstructions( rs.getString( i++));
				  snr.setactivePostFlag( rs.getInt( i++));
				  // Column 14 is the posting COG from PostStatusItem, which is treated as the
				  // sender of the incoming request.
				  snr.setSentFromCogId( rs.getLong( i++));
				  snr.setSentFromCogName( rs.getString( i++));
				  
				  // -1 marks a NULL attentionTo; getString is checked first because getLong would
				  // read NULL as 0. Example: a NULL column gives attentionTo -1 and a deliver-to
				  // COG of id -1 whose name from the outer join is null.
				  long attentionTo = -1;
				  if( rs.getString(i) != null)
					  attentionTo = rs.getLong(i); //  contact @ source COG that the snr is FOR
				  i++;
				  // Read before the person and site ids, since columns are consumed in SELECT
				  // order; the name is only used for the deliver-to COG below.
				  String attentionToCOGname = rs.getString( i++); // name of source COG containing contact the snr is FOR
				  // Handle requester, delivery person, site IDs
				  snr.setrequestPersonId( rs.getLong( i++));
				  snr.setdeliveryPersonId( rs.getLong( i++));
				  snr.setdeliverySiteId( rs.getLong( i++));
				  // Like the other dates, a NULL lastSentDate throws here and the catch ends the
				  // load with the requests read so far.
				  java.sql.Date lastSentDate = new java.sql.Date(rs.getTimestamp(i++).getTime());
				  snr.setlastSentDate( lastSentDate );
				  
				  snr.setattentionTo( attentionTo);  // contact @ source COG that the snr is FOR
				  snr.setDeliverToCOG( new TIESimpleCOG( attentionTo, attentionToCOGname)); // id & name of source COG containing contact the snr is FOR
				  // Column 22 is the posted incident version from the archive row, not the SNR
				  // version from column 2; they are stored in different fields.
				  snr.setpostedIncidentVersionNum( rs.getLong( i++));
				  
				  // set the type
				  snr.setType( SNRequest.SNRTYPE_RECEIVED ); // incoming
				  
				  // Request line items are read from the archive at this SNR's version under
				  // mydisasterCogId, and are typed RECEIVED by that reader.
				  snr.setRequestLineItems( getIncomingSNRequestLineItems( dbConnection, snr.getId(), incidentId, mydisasterCogId, snr.getversionNumber()));
				  
				  // reply line items held locally, followed by those that were sent
				  Vector replyItems = getSNReplyLineItems( dbConnection, snr.getId(), incidentId, niiCogId);
				  
				  Vector dataFromVersion = new Vector();
				  // The empty Vector created on the line above is replaced by the returned one.
				  // The archived replies are those at the highest archived version of each reply
				  // whose request line item belongs to this SNR.
				  dataFromVersion = getSentSNReplyLineItems( dbConnection, snr.getId(), incidentId, mydisasterCogId, destinationVersion, niiCogId);
				  // add them
				  replyItems.addAll(dataFromVersion);
				  snr.setReplyLineItems( replyItems);
				  
				  logger.log(Level.FINE, "Fetching requestor contact: ");
				  logger.log(Level.FINE, "Contact ID: " + snr.getdeliveryPersonId());
				  logger.log(Level.FINE, "VERSION: " + destinationVersion);
				  // this is the destination person
				  Contact fromContact = getSentContact( dbConnection, snr, snr.getrequestPersonId(), destinationVersion);
				  snr.setFromContact( fromContact);
				  logger.log(Level.FINE, "FROM CONTACT = " + fromContact);
				  
				  // and this is the source person
				  logger.log(Level.FINE, "Fetching delivery to contact: ");
				  logger.log(Level.FINE, "Contact ID: " + snr.getdeliveryPersonId());
				  logger.log(Level.FINE, "VERSION: " + destinationVersion);
				  
				  Contact toContact = getSentContact( dbConnection, snr, snr.getdeliveryPersonId(), destinationVersion);
				  snr.setToContact( toContact);
				  
				  logger.log(Level.FINE, "TO CONTACT = " + toContact);
				  logger.log(Level.FINE, "Fetching delivery to site: ");
				  logger.log(Level.FINE, "Site ID: " + snr.getdeliverySiteId());
				  logger.log(Level.FINE, "VERSION: " + destinationVersion);
				  
				  // getSentSite returns null when no archived site row matches this request
				  // version and posted version.
				  IncidentSite site = getSentSite( dbConnection, snr, snr.getdeliverySiteId(), destinationVersion);
				  snr.setToSite( site);
				  
				  logger.log(Level.FINE, "TO SITE = " + site);
				  
				  vIncomingRequests.add( snr);
			  }
		  }
		  catch( Exception ex)
		  {
			  String msg = "getIncomingSNRequestsForIncident -- General exception in " + getClass().getName() + ": " + ex.toString();
			  logger.log( Level.SEVERE, msg );
			  ex.printStackTrace();
		  }
		  finally
		  {
			  if( rs != null)
				  try { rs.close(); } catch (SQLException e) { }
			  if( pstmt != null)
				  try { pstmt.close(); } catch ( SQLException e) { }
			  if( mbCloseConnection )
				  DatabaseManager.closeConnection(dbConnection);
		  }
		  return vIncomingRequests;
	  }


	
	/**
	 * Update or insert an SNRequest using the information provided, together with its requestor and
	 * deliver-to contacts, the deliver-to site and its line items and reply line items.
	 * @param incidentId - ID of the incident that the SNR applies to
	 * @param snrCogId - COG ID of the SNR record
	 * @param lPostedVersion - posted incident version number
	 */
	public boolean updateSNRequest(
		long incidentId, 
		long snrCogId, 
		long lPostedVersion, 
		SNRequest request) {
		
		// Holds both the update and insert statements in turn; only the last one prepared is
		// closed in finally.
		PreparedStatement statement = null;
		int result = 0;
		boolean bResult = false;

		// Each call starts a fresh exception list, so getSNRExceptions afterwards reports only
		// this save and the helpers it called.
		vSNRExceptions = new Vector();

		try {
			
			// save connection
			dbConnection = getConnection();

			// LASTSENTDATE appears only in this insert, set to Timestamp(0); the update below
			// never changes it, so the sent date recorded by sendSNRequest survives later edits.
			String SQL_INSERT = "insert into SPECIFICNEEDSREQUEST ("
				+ " ID, "
		        + " INCIDENTID, "
		        + " COGID, "
		        + " VERSIONNUMBER, "
		        + " SNRNUMBER, "
		        + " SNRPRIORITYID, "
		        + " SNRPRIORITYCOGSOURCEID, "
		        + " SNRSTATUSID, "
		        + " SNRSTATUSCOGSOURCEID, "
		        + " TRANSPORTATIONINSTRUCTIONS, "
		        + " CREATEDATE, "
		        + " LASTUPDATEDATE, "
		        + " SPECIALINSTRUCTIONS, "
		        + " DEPLOYMENTINSTRUCTIONS, "
		        + " POSTEDINCIDENTVERSIONNUM, "
		        + " ACTIVEPOSTFLAG, "
		        + " ATTENTIONTO, "
		        + " LASTSENTDATE, "
		        + " REQUESTPERSONID, "
		        + " DELIVERYPERSONID, "
		        + " DELIVERYSITEID"
			+ " ) values ("
		        + "  ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?,"
		        + " ?"
		       +  " )";
			
			// The row is matched on id, incident and COG; those three are keys, not updated
			// values, and the posted incident version written is lPostedVersion rather than a
			// field of the request.
			String SQL_UPDATE = "update SPECIFICNEEDSREQUEST set " 
		        + " VERSIONNUMBER = ?, " 
		        + " SNRNUMBER = ?, " 
		        + " SNRPRIORITYID = ?, " 
		        + " SNRPRIORITYCOGSOURCEID = ?, " 
		        + " SNRSTATUSID = ?, " 
		        + " SNRSTATUSCOGSOURCEID = ?, " 
		        + " TRANSPORTATIONINSTRUCTIONS = ?, " 
		        + " CREATEDATE = ?, " 
		        + " LASTUPDATEDATE = ?, " 
		        + " SPECIALINSTRUCTIONS = ?, " 
		        + " DEPLOYMENTINSTRUCTIONS = ?, " 
		        + " POSTEDINCIDENTVERSIONNUM = ?, " 
		        + " ACTIVEPOSTFLAG = ?, " 
		        + " ATTENTIONTO = ?, " 
		        + " REQUESTPERSONID = ?, " 
		        + " DELIVERYPERSONID = ?, " 
		        + " DELIVERYSITEID = ? " 
			+ " where "
		        + " ID = ? and " 
		        + " INCIDENTID = ? and " 
		        + " COGID = ? ";
	
			// Update is tried first; an update count of 0 means there is no such row yet and leads
			// to the insert below.
			statement = dbConnection.prepareStatement(SQL_UPDATE);
	
			statement.setLong(1, request.getversionNumber());
			statement.setString(2, request.getsnrNumber());
			statement.setLong(3, request.getsnrpriority().getId());
			statement.setLong(4, request.getsnrpriority().getCogSourceId());
			statement.setLong(5, request.getSnrStatus().getId());
			statement.setLong(6, request.getSnrStatus().getCogSourceId());
			statement.setString(7, request.gettransportationInstructions());
			statement.setTimestamp(8, new Timestamp(request.getcreateDate().getTime()));
			statement.setTimestamp(9, new Timestamp(request.getlastUpdateDate().getTime()));
			statement.setString(10, request.getspecialInstructions());
			statement.setString(11, request.getdeploymentInstructions());
			statement.setLong(12, lPostedVersion);
			statement.setInt(13, request.getactivePostFlag());			
			// A negative deliver-to COG id (the loaders use -1 for none) is written as SQL NULL; 0
			// and above are written as they are. The same id is reused for the insert.
			long lToCOGId = request.getDeliverToCOG().getId();
			if(lToCOGId >= 0) {			
				statement.setLong(14, lToCOGId);
			}
			else {
				statement.setNull(14, Types.NUMERIC);			
			}			
			statement.setLong(15, request.getrequestPersonId());
			statement.setLong(16, request.getdeliveryPersonId());
			statement.setLong(17, request.getdeliverySiteId());

			statement.setLong(18, request.getId());
			statement.setLong(19, incidentId);
			statement.setLong(20, snrCogId);

			logger.log(Level.FINE, "Updating SNR: " + request.getId() + ", incident id = " + incidentId + ", snr COG ID = " + snrCogId + " AND LAST UPDATE DATE = " + new SimpleDateFormat().format(request.getlastUpdateDate()), TIEConstants.getDateFormat());
			result = statement.executeUpdate();

			// Zero rows updated means the SNR is new. The insert statement replaces the update
			// statement in the variable without closing it first.
			if(result == 0 ) {
				// if not already saved, insert the new object.

				statement = dbConnection.prepareStatement(SQL_INSERT);
				
				statement.setLong(1, request.getId());
				statement.setLong(2, incidentId);
				statement.setLong(3, snrCogId);
				statement.setLong(4, request.getversionNumber());
				statement.setString(5, request.getsnrNumber());
				statement.setLong(6, request.getsnrpriority().getId());
				statement.setLong(7, request.getsnrpriority().getCogSourceId());
				statement.setLong(8, request.getSnrStatus().getId());
				statement.setLong(9, request.getSnrStatus().getCogSourceId());
				statement.setString(10, request.gettransportationInstructions());
				statement.setTimestamp(11, new Timestamp(request.getcreateDate().getTime()));
				statement.setTimestamp(12, new Timestamp(request.getlastUpdateDate().getTime()));
				statement.setString(13, request.getspecialInstructions());
				statement.setString(14, request.getdeploymentInstructions());
				statement.setLong(15, lPostedVersion);
				statement.setInt(16, request.getactivePostFlag());				
				if(lToCOGId >= 0) {			
					statement.setLong(17, lToCOGId);
				}
				else {
					statement.setNull(17, Types.NUMERIC);			
				}			
				
				// a new record has not been sent yet
				statement.setTimestamp(18, new Timestamp(0));

				statement.setLong(19, request.getrequestPersonId());
				statement.setLong(20, request.getdeliveryPersonId());
				statement.setLong(21, request.getdeliverySiteId());

				result = statement.executeUpdate();
				
			}
			
			// Contacts, site and line items are saved only when exactly one header row was updated
			// or inserted. Any other count skips them, and this method then issues neither commit
			// nor rollback before returning false.
			if(result == 1) {

				// UPDATE AND INSERT THE ASSOCIATED PERSON/CONTACT/ADDRESS OBJECTS AT THIS LOCATION
				int iResult = 0;
				// The requestor is saved only when it has a person. Person, address and contact
				// each follow the same update-then-insert pattern through TIEDataServer on this
				// connection, so they join the transaction committed or rolled back below.
				if(request.getFromContact() != null && request.getFromContact().getPerson() != null) {
					
					logger.log(Level.FINE, "Attempting update of PERSON: " + request.getFromContact().getPerson());
					iResult = tieDataServer.updatePerson(dbConnection, request.getFromContact().getPerson());
	
					// An update count of 0 means the person row does not exist yet, so it is
					// inserted.
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of PERSON: " + request.getFromContact().getPerson());
						tieDataServer.insertPerson(dbConnection, request.getFromContact().getPerson());
					}
					
					logger.log(Level.FINE, "Attempting UPDATE of Address: " + request.getFromContact().getAddress());
					// The address is updated under the SNR's COG; a count of 0 leads to an insert
					// with the address's current id.
					iResult = tieDataServer.updateAddress(dbConnection, request.getFromContact().getAddress(), snrCogId);
					
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of Address: " + request.getFromContact().getAddress());
						logger.log(Level.FINER, "ADDRESS Address ID = " + request.getFromContact().getAddress().getId());
						tieDataServer.insertAddress(dbConnection, request.getFromContact().getAddress(), snrCogId);
					}
					
					// Only COG and incident ids are set on the IncidentInfo passed to
					// updateContact.
					IncidentInfo incidentInfo = new IncidentInfo();
					incidentInfo.setCogId(snrCogId);
					incidentInfo.setId(incidentId);
					
					iResult = tieDataServer.updateContact(dbConnection, incidentInfo, request.getFromContact());
					
					// A newly inserted contact also gets its contact-address link row; an existing
					// contact keeps whatever link it had.
					if(iResult == 0) {
						tieDataServer.insertContact(dbConnection, request.getFromContact());
						logger.log(Level.FINE, "CONTACT ADDRESS  Address ID = " + request.getFromContact().getAddress().getId());
						tieDataServer.insertContactAddress(dbConnection, request.getFromContact().getId(), request.getFromContact().getAddress().getId(), request.getFromContact().getCogId(), snrCogId);

					}
				}

				// The deliver-to contact is saved the same way as the requestor above, also only
				// when it has a person.
				if(request.getToContact() != null && request.getToContact().getPerson() != null) {
					
					logger.log(Level.FINE, "Attempting update of DELIVER TO PERSON: " + request.getToContact().getPerson());
					iResult = tieDataServer.updatePerson(dbConnection, request.getToContact().getPerson());
	
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of DELIVER TO PERSON: " + request.getToContact().getPerson());
						tieDataServer.insertPerson(dbConnection, request.getToContact().getPerson());
					}
					
					logger.log(Level.FINE, "Attempting UPDATE of Address: " + request.getToContact().getAddress());
					iResult = tieDataServer.updateAddress(dbConnection, request.getToContact().getAddress(), snrCogId);
					
					if(iResult == 0) {
						logger.log(Level.FINE, "Attempting INSERT of Address: " + request.getToContact().getAddress());
						logger.log(Level.FINER, "ADDRESS Address ID = " + request.getToContact().getAddress().getId());
						tieDataServer.insertAddress(dbConnection, request.getToContact().getAddress(), snrCogId);
					}
					
					IncidentInfo incidentInfo = new IncidentInfo();
					incidentInfo.setCogId(snrCogId);
					incidentInfo.setId(incidentId);
					
					iResult = tieDataServer.updateContact(dbConnection, incidentInfo, request.getToContact());
					
					if(iResult == 0) {
						tieDataServer.insertContact(dbConnection, request.getToContact());								
						logger.log(Level.FINE, "CONTACT ADDRESS  Address ID = " + request.getToContact().getAddress().getId());						
						tieDataServer.insertContactAddress(dbConnection, request.getToContact().getId(), request.getToContact().getAddress().getId(), request.getToContact().getCogId(), snrCogId);
					}
				}

				IncidentInfo incidentInfo = new IncidentInfo();
				incidentInfo.setCogId(snrCogId);
				incidentInfo.setId(incidentId);
								
				// A null delivery site counts as success, since insertSite returns 1 for it; -1
				// means insertSite caught an exception, and 0 means its last insert changed
				// nothing.
				int iSiteResult = insertSite(request, request.getToSite());
				
				// bResult is set from the site result before the line items, and any failing line
				// item or reply line clears it. Commit or rollback is issued once, after all writes.
				bResult = iSiteResult > 0;
				
				// ****************************  UPDATE LINE ITEMS AND REPLY LINE ITEMS ******************************
				for(int i=0; i < request.getRequestLineItems().size(); i++) {
				
					// Line items are saved in list order, all on the shared connection.
					SNRequestLineItem lineItem = (SNRequestLineItem) request.getRequestLineItems().get(i);
					
					// updateSNRequestLineItem calls getConnection, which returns this same open
					// connection, so its writes join this transaction and are not committed by it.
					boolean bLineResult = updateSNRequestLineItem(incidentId, snrCogId, lPostedVersion, request, lineItem);
					
					// The first failing line item stops the loop; items after it are not saved,
					// and the whole save is rolled back below.
					if(!bLineResult) {
						bResult = false;
						break;
					}
					// update reply line items as well
				
					Enumeration e = lineItem.getReplyLineItems().elements();
					
					// Each reply line item is linked to this line item's id and the SNR's COG
					// before saving, so an insert writes the right parent keys.
					while(e.hasMoreElements()) {
						SNReplyLineItem replyLineItem = (SNReplyLineItem) e.nextElement();
						
						replyLineItem.setSNRequestLineItemCogId(snrCogId);
						replyLineItem.setSNRequestLineItemId(lineItem.getId());
						
						SNReply replyHeader = replyLineItem.getReplyHeader();
						
						// only replies to this SNR are saved here
						if(replyLineItem.getType() == SNReplyLineItem.REPLI_TYPE_WORKING) { 
							
							// The reply header is saved before its line item, so the line item's
							// SNRREPLYID can refer to it; the header's own result is not checked.
							updateSNReply(incidentId, snrCogId, lPostedVersion, request, replyHeader);
							// issue the insert/udpate
							bLineResult = updateSNReplyLineItem(incidentId, snrCogId, lPostedVersion, request, replyLineItem);
						}
						
						// For reply types other than working, bLineResult still holds the request
						// line item's result, so those replies pass through without being saved.
						if(!bLineResult) {
							logger.log(Level.WARNING, "Error updating/inserting reply line item.");
							bResult = false;
							break;
						}
						
							
					}
				} 	
				
				// Commit only when the site and every line item and working reply line item
				// succeeded; otherwise every write since the last commit, including the header, is
				// rolled back.
				if(bResult) {
					logger.log(Level.FINE, "COMMITING SNR: " + request.getsnrNumber());
					dbConnection.commit();
				}
				else {
					logger.log(Level.FINE, "FAILED SAVING SNR!");
					dbConnection.rollback();
				}
			}
			
		}
		catch(Exception e) {
			// On an exception neither commit nor rollback is issued here; the exception is
			// recorded for getSNRExceptions and false is returned.
			SNRSaveException se = new SNRSaveException("update SNR Request", e);	
			vSNRExceptions.add(se);
			String sMessage = "updateSNRequest -- General exception in " + this.getClass().getName() + ": " + e.toString();

			logger.log(Level.FINER, request.getId() + " / " + incidentId + " / " + snrCogId );			
			logger.log(Level.SEVERE, sMessage);
			e.printStackTrace();
		}
		finally {
			if(statement != null) try { statement.close(); } catch(SQLException eSQL) { }
			// The connection is closed here whatever mbCloseConnection holds, so callers cannot
			// keep using this transaction afterwards.
			DatabaseManager.closeConnection(dbConnection);			
		}
		
		return bResult;
	}
	
	/**
	 * Send an SNRequest.  When the record belongs to the operator COG, the request is archived under a new
	 * version together with its contacts, site, line items and the operator's reply line items, and the
	 * last sent date is updated.  Otherwise only the operator's reply line items are sent.
	 * @param incidentId - ID of the incident that the SNR applies to
	 * @param recordCogId - COG ID of the SNR record
	 * @param lPostedVersion - posted incident version number
	 * @param sendDate - date the request is sent
	 * @param lOperatorCogId - COG ID of the operator sending the request
	 */
	public boolean sendSNRequest(
		long incidentId, 
		long recordCogId, 
		long lPostedVersion, 
		SNRequest request,
		java.sql.Date sendDate,
		long lOperatorCogId) {
		
		// Holds the archive insert and then the two sent-date updates in turn.
		PreparedStatement statement = null;
		int result = 0;
		boolean bResult = false;

		// Cleared so the helpers called below (getNextVersion, sendRequestLineItems,
		// sendReplyLineItems) keep the shared connection open between steps.
		mbCloseConnection = false;

		try {
			
			// type 1 is an update response; the request itself is only archived and sent by its own COG
			if(recordCogId == lOperatorCogId && request.getType() != SNRequest.SNRTYPE_RECEIVED) {
				
				// getNextVersion receives incident id, record COG id and posted version in that
				// order; its placeholders then get the incident id, that COG id and the request's
				// own id. It returns the highest archived snrVersionNumber plus one. Example:
				// archived versions 1 and 2 give 3; none archived gives 1.
				long lVersionNum = getNextVersion(incidentId, recordCogId, lPostedVersion, request);

				// The new SNR version and posted incident version are set on the request before
				// any archive insert, because sendContact, sendSite and sendAddress read both from
				// the request.
				request.setversionNumber(lVersionNum);
				request.setPostedIncidentVersionNum(lPostedVersion);
				
				// Fetched after getNextVersion, which may already have replaced dbConnection;
				// getConnection returns that same one when it is still valid.
				dbConnection = getConnection();

				// Archive rows carry priority and status names copied in, so readers of the
				// archive, such as getIncomingSNRequestsForIncident, need no lookup tables.
				String SQL_INSERT_ARCHIVE = "insert into SPECIFICNEEDSREQUESTARC ("
					+ " ID, "
			        + " INCIDENTID, "
			        + " COGID, "
			        + " SNRVERSIONNUMBER, "
			        + " SNRNUMBER, "
			        + " SNRPRIORITYID, "
			        + " SNRPRIORITYCOGSOURCEID, "
			        + " SNRSTATUSID, "
			        + " SNRSTATUSCOGSOURCEID, "
			        + " TRANSPORTATIONINSTRUCTIONS, "
			        + " CREATEDATE, "
			        + " LASTUPDATEDATE, "
			        + " SPECIALINSTRUCTIONS, "
			        + " DEPLOYMENTINSTRUCTIONS, "
			        + " ACTIVEPOSTFLAG, "
			        + " ATTENTIONTO, "
			        + " LASTSENTDATE, "
			        + " REQUESTPERSONID, "
			        + " DELIVERYPERSONID, "
			        + " DELIVERYSITEID, "
			        + " VERSIONNUM, "
			        + " SNRSTATUSNAME, "
			        + " SNRPRIORITYNAME "
				+ " ) values ("
			        + "  ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?,"
			        + " ?"
			       +  " )";
							
				// Both updates stamp sendDate on the rows for this SNR. The archive update matches
				// on id, COG and incident only, so every archived version of the request gets the
				// new date, not only the one inserted now.
				String sqlUpdateRequestStatement = "UPDATE SpecificNeedsRequest " + 
							" SET lastSentDate = ? " + 
							" WHERE id = ? " + 
							" AND cogId = ? " + 
							" AND incidentId = ? ";
				
				String sqlUpdateArchiveStatement = "UPDATE SpecificNeedsRequestArc " + 
							" SET lastSentDate = ? " + 
							" WHERE id = ? " + 
							" AND cogId = ? " + 
							" AND incidentId = ? ";
				 
				statement = dbConnection.prepareStatement(SQL_INSERT_ARCHIVE);
				logger.log(Level.FINE, "SENDING REQUEST: " + request.getId());
				logger.log(Level.FINE, "IncidentID: " + incidentId);
				logger.log(Level.FINE, "COGID: " + request.getCogId());
				logger.log(Level.FINE, "SNR VERSION NUM: " + request.getversionNumber());

				statement.setLong(1, request.getId());
				statement.setLong(2, incidentId);
				// The archive row uses the request's own COG id; readers later match the contact,
				// site and line item archive rows on this same value.
				statement.setLong(3, request.getCogId());
				statement.setLong(4, lVersionNum);
				statement.setString(5, request.getsnrNumber());
				statement.setLong(6, request.getsnrpriority().getId());
				statement.setLong(7, request.getsnrpriority().getCogSourceId());
				statement.setLong(8, request.getSnrStatus().getId());
				statement.setLong(9, request.getSnrStatus().getCogSourceId());
				statement.setString(10, request.gettransportationInstructions());
				statement.setTimestamp(11, new Timestamp(request.getcreateDate().getTime()));
				statement.setTimestamp(12, new Timestamp(request.getlastUpdateDate().getTime()));
				statement.setString(13, request.getspecialInstructions());
				statement.setString(14, request.getdeploymentInstructions());
				statement.setInt(15, request.getactivePostFlag());			
				
				// deliver-to COG, null when not set
				long lToCog = request.getDeliverToCOG().getId();			
				if(lToCog >= 0) {			
					statement.setLong(16, lToCog);
				}
				else {
					statement.setNull(16, Types.NUMERIC);			
				}			

				// without a last sent date the current time is used
				Timestamp t = null;
				try {
					t = new Timestamp(request.getlastSentDate().getTime());
				}
				catch(NullPointerException nullPtr) {
					t = new Timestamp((new Date()).getTime());
				}
				
				statement.setTimestamp(17, t);
				statement.setLong(18, request.getrequestPersonId());
				statement.setLong(19, request.getdeliveryPersonId());
				statement.setLong(20, request.getdeliverySiteId());
				statement.setLong(21, lPostedVersion);
				statement.setString(22, request.getSnrStatus().getName());
				statement.setString(23, request.getsnrpriority().getName());

				result = statement.executeUpdate();
				
				// executeUpdate returns a row count, so this test holds for any insert that did
				// not throw; a failing insert throws and goes to the catch.
				if(result >= 0) {
					logger.log(Level.FINER, "Sending SNR successful = " + result);
					
					bResult = true;

					// Kept false through the nested sends so none of them closes the connection
					// mid-transaction.
					mbCloseConnection = false;
					
					logger.log(Level.FINER, "Sending deliver to PERSON");

					logger.log(Level.FINEST, "To contact = " + request.getToContact());
					logger.log(Level.FINEST, "bResult = " + bResult);
					
					// Each step runs only if every earlier one succeeded. Contacts and site are
					// archived at the request's posted incident version set above, the same
					// version readers pass to getSentContact and getSentSite.
					if(bResult && request.getToContact() != null) {
						bResult = sendContact(dbConnection, request, request.getToContact(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending deliver to PERSON result = " + bResult);
					}
					
					logger.log(Level.FINER, "Sending deliver to SITE");
					if(bResult && request.getToSite() != null) {
						bResult = sendSite(dbConnection, request, request.getToSite(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending deliver to SITE result = " + bResult);
					}
					
					logger.log(Level.FINER, "Sending requestor PERSON!");
					if(bResult && request.getFromContact() != null) {
						bResult = sendContact(dbConnection, request, request.getFromContact(), request.getpostedIncidentVersionNum());
						logger.log(Level.FINER, "Sending requestor PERSON result = " + bResult);
					}
					
					
					// Request line items are archived under the request's COG at the posted
					// version; lOperatorCogId limits which nested reply line items are sent with
					// them.
					if(bResult && request.getRequestLineItems() != null && request.getRequestLineItems().size() > 0) {
						bResult = sendRequestLineItems(incidentId, lPostedVersion, request.getCogId(), request, lOperatorCogId, sendDate);
					}
					
					if(bResult && request.getReplyLineItems() != null && request.getReplyLineItems().size() > 0) {
						Vector vReplies = new Vector();	 
						vReplies = request.getReplyLineItems();
						
						for(int i=0; i < vReplies.size(); i++) {
							SNReplyLineItem line = (SNReplyLineItem) vReplies.get(i);
							SNReply r = line.getReplyHeader();
							
							// Only replies written by the operator's COG are archived; other COGs'
							// replies in the list are skipped and leave bResult unchanged.
							if(line.getCogId() == lOperatorCogId) {
								bResult = sendReplyLineItems(request, line.getSNReqeustLineItemId(), request.getpostedIncidentVersionNum(), line, sendDate);
							}
							
							if(!bResult){
								break;
							}								
						}						
					}					

					// The working record's lastSentDate must update exactly one row; the archive
					// update then needs one or more rows, and its result replaces the earlier one
					// in bResult.
					if(bResult) {
						logger.log(Level.FINE, "Updating last sent date in working record!");
						statement.close();
						statement = dbConnection.prepareStatement(sqlUpdateRequestStatement);
						statement.setTimestamp(1, new Timestamp(sendDate.getTime()));
						statement.setLong(2, request.getId());
						statement.setLong(3, request.getCogId());
						statement.setLong(4, request.getIncidentId());

						int iUpdates = statement.executeUpdate();
						if(iUpdates == 1) 
							bResult = true;
						else
							bResult = false;
						
						statement.close();
						statement = dbConnection.prepareStatement(sqlUpdateArchiveStatement);
						statement.setTimestamp(1, new Timestamp(sendDate.getTime()));
						statement.setLong(2, request.getId());
						statement.setLong(3, request.getCogId());
						statement.setLong(4, request.getIncidentId());	
						
						if(statement.executeUpdate() >= 1) 
							bResult = true;
						else
							bResult = false;
					}
					
					mbCloseConnection = true;
					logger.log(Level.FINE, "Update successful, completing transaction.");
				}
				else {
					logger.log(Level.FINE, "Sending SN Request failed = " + result);
				}	
				
				// The whole send is one transaction: header archive, contacts, site, line items,
				// replies and sent dates are committed or rolled back together.
				if(bResult) {
					logger.log(Level.FINE, "Issuing COMMIT on transaction.");
					dbConnection.commit();
				}
				else {
					logger.log(Level.FINE, "Issuing ROLLBACK on transaction.");
					dbConnection.rollback();
				}
			}
			else if(request.getType() == SNRequest.SNRTYPE_RECEIVED && recordCogId != lOperatorCogId) {
				// if we get here we're sending out replies on behalf of another system
				Vector vReplies = new Vector();	 
				// Replies to another COG's request are sent one by one. Their results are not
				// checked, bResult is set true afterwards, and this branch issues no commit or
				// rollback, so the writes stay pending on the connection closed below.
				vReplies = request.getReplyLineItems();
				
				for(int i=0; i < vReplies.size(); i++) {
					SNReplyLineItem line = (SNReplyLineItem) vReplies.get(i);
					
					if(line.getCogId() == lOperatorCogId) {
						sendReplyLineItems(request, line.getSNReqeustLineItemId(), request.getpostedIncidentVersionNum(), line, sendDate);
					}
					
				}
				
				bResult = true;				
			}
			else {
				// Reached when the operator owns a received request, or when a request that is not
				// received belongs to another COG; nothing is written and false is returned.
				System.out.println("A send condition was reached that should not occur.  SNR Type = " + request.getType() + " with operator COG ID = " + lOperatorCogId + " and record cog ID = " + recordCogId );
			}
		
			mbCloseConnection = true;
		}
		catch(Exception e) {
			String sMessage = "sendSNRequest -- General exception in " + this.getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, sMessage);
			
			e.printStackTrace();
		}
		finally {
			
			// Set true before closing, so the connection is closed on every path, including after
			// an exception.
			mbCloseConnection = true;
			
			if(statement != null) try { statement.close(); } catch(SQLException eSQL) { }
			if(mbCloseConnection)
				DatabaseManager.closeConnection(dbConnection);			
		}
		
		return bResult;
	}



  /**
   * Returns one more than the highest snrVersionNumber archived for the SNR. The placeholders take
   * the first argument as the incident id, the second as the COG id and pSnr.getId() as the
   * request id. MAX returns one row even with no matches, and getLong reads its NULL as 0, so a
   * first send gets version 1; archived versions 1 to 3 give 4. Returns -1 on an exception.
   */
  public long getNextVersion( long requestId, long incidentId, long cogId, SNRequest pSnr ) {
    StringBuffer sbQuery = new StringBuffer();
    PreparedStatement psPSNR = null;
    ResultSet rsPSNR = null;
    long nVersion = -1;

    try {
      dbConnection = getConnection();
      sbQuery.append( "SELECT   max( snrVersionNumber )  " );
      sbQuery.append( "FROM SpecificNeedsRequestArc  " );
      sbQuery.append( "WHERE SpecificNeedsRequestArc.incidentId = ? " );
      sbQuery.append( "   AND SpecificNeedsRequestArc.cogId = ? " );
      sbQuery.append( "   AND SpecificNeedsRequestArc.id = ? " );

      psPSNR = dbConnection.prepareStatement( sbQuery.toString() );
      psPSNR.setLong( 1, requestId );
      psPSNR.setLong( 2, incidentId );
      psPSNR.setLong( 3, pSnr.getId() );

      rsPSNR = psPSNR.executeQuery();
      if ( rsPSNR.next() ) {
        nVersion = rsPSNR.getLong( 1 );
        nVersion++;
      }
      else {
        nVersion = 1;
      }

    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getNextVersion -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      // Closes the shared connection only when the flag allows; sendSNRequest clears the flag
      // first so the send continues on the same connection.
      if ( mbCloseConnection )
      {
        DatabaseManager.closeConnection( dbConnection );
      }
    } // end finally

    return nVersion;
  }

  /**
   * Retrieves all of the line items associated with a SPNR
   * @param incidentId Incident Identifier
   * @param cogSourceId Incident COG source identifier
   * @param snrRequestId SNR Identifier
   * @param conn Data Base connection
   * @return the line items found, empty if none or on error
   */
  public Vector getSNRequestLineItems( Connection conn,
                                    long snrRequestId,
                                    long incidentId,
                                    long cogSourceId) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      // A null or closed connection is replaced by the shared one from getConnection; only the
      // local parameter is reassigned, not the caller's variable.
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      // Inner joins to priority, status, units, capability and resource type mean a line item
      // missing any of these lookup rows is left out of the result.
      sbQuery.append( "select " );
      sbQuery.append ( " REQUESTLINEITEM.ID, " );
      sbQuery.append ( " REQUESTLINEITEM.COGID, " );
      sbQuery.append ( " LINEITEMNUMBER, " );
      sbQuery.append ( " REQUESTLINEITEM.INCIDENTID, " );
      sbQuery.append ( " REQUESTLINEITEM.SNRREQUESTID, " );
      sbQuery.append ( " ITEMNAME, " );
      sbQuery.append ( " QUANTITY, " );
      sbQuery.append ( " UNITSID, " );
      sbQuery.append ( " UNITSCOGSOURCEID, " );
      sbQuery.append ( " UnitsOfMeasure.name, " );
      sbQuery.append ( " UnitsOfMeasure.description, " );
      sbQuery.append ( " REMARKS, " );
      sbQuery.append ( " SNRPRIORITYID, " );
      sbQuery.append ( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append ( " snrPriority.name, " );
      sbQuery.append ( " snrPriority.description, " );
      sbQuery.append ( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append ( " DATETIMENEEDED, " );
      sbQuery.append ( " SNRSTATUSID, " );
      sbQuery.append ( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append ( " snrStatus.name, " );
      sbQuery.append ( " snrStatus.description, " );
      sbQuery.append ( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append ( " RESOURCETYPEID, " );
      sbQuery.append ( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append ( " ResourceType.name, " );
      sbQuery.append ( " ResourceType.description, " );
      sbQuery.append ( " CAPABILITYTYPEID, " );
      sbQuery.append ( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append ( " CapabilityType.name, " );
      sbQuery.append ( " CapabilityType.description, " );
      sbQuery.append ( " REQUESTPERSONID, " );
      sbQuery.append ( " DELIVERYPERSONID, " );
      sbQuery.append ( " DELIVERYSITEID, " );
      sbQuery.append ( " ACTIVEPOSTFLAG " );
      sbQuery.append ( " FROM REQUESTLINEITEM, " );
      sbQuery.append ( "      SNRPriority, " );
      sbQuery.append ( "      SNRStatus, " );
      sbQuery.append ( "      UnitsOfMeasure, " );
      sbQuery.append ( "      CapabilityType, " );
      sbQuery.append ( "      ResourceType " );
      sbQuery.append ( " WHERE incidentId = ? " );
      sbQuery.append ( "   AND cogId = ? " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrPriorityId = " );
      sbQuery.append ( "       SnrPriority.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrPriorityCogSourceId = " );
      sbQuery.append ( "       SnrPriority.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrStatusId = " );
      sbQuery.append ( "       SnrStatus.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.snrStatusCogSourceId = " );
      sbQuery.append ( "       SnrStatus.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.unitsId = " );
      sbQuery.append ( "       UnitsOfMeasure.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.UnitsCogSourceId = " );
      sbQuery.append ( "       UnitsOfMeasure.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.resourceTypeId = " );
      sbQuery.append ( "       ResourceType.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.ResourceTypeCogSourceId = " );
      sbQuery.append ( "       ResourceType.cogSourceId " );
      sbQuery.append ( "   AND REQUESTLINEITEM.capabilityTypeId = " );
      sbQuery.append ( "       CapabilityType.id " );
      sbQuery.append ( "   AND REQUESTLINEITEM.CapabilityTypeCogSourceId = " );
      sbQuery.append ( "       CapabilityType.cogSourceId " );
      sbQuery.append ( "   AND snrRequestId = ? " );
      // Sorted by line item number, which is read as a string, so the order follows the database
      // comparison for that column's type.
      sbQuery.append ( " ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogSourceId );
      logger.log( Level.FINER, " request id " + snrRequestId );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogSourceId );
      psPSNR.setLong( 3, snrRequestId );
      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        // Reads follow SELECT positions; reordering the column list needs the same change in every
        // positional read below.
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        // A NULL DATETIMENEEDED makes getTimestamp return null, and the NullPointerException ends
        // the read with the items collected so far.
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        // ACTIVEPOSTFLAG is column 35, the last in the SELECT list.
        oSNRequestLineItem.setActivePostFlag( rsPSNR.getInt( 35 ) );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      // When called from getSNRequestsForIncident the flag is false, so the caller's connection
      // stays open for its next steps.
      if( mbCloseConnection ) {
        DatabaseManager.closeConnection( conn );
      }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " line items for SNR: " + snrRequestId );
    return ( vtSNRequestLineItem );
  }

  /**
   * @param conn Database connection
   * @param requestId SNR Identifier
   * @param incidentId Incident Identifier
   * @param cogId Incident COG source identifier
   * @param versionNum Version number to match, 0 for any
   * @param snrVersionNum SNR version number
   */
  public Vector getSentSNRequestLineItems( Connection conn, long requestId, long incidentId, long cogId, long versionNum, long snrVersionNum ) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      // Reads the archive table, which stores names copied in at send time. Each name column is
      // selected twice, so positions line up with the working-table reader, which reads name then
      // description; here the description receives the name.
      sbQuery.append( "select " );
      sbQuery.append( " REQUESTLINEITEMARC.ID, " );
      sbQuery.append( " REQUESTLINEITEMARC.COGID, " );
      sbQuery.append( " LINEITEMNUMBER, " );
      sbQuery.append( " REQUESTLINEITEMARC.INCIDENTID, " );
      sbQuery.append( " REQUESTLINEITEMARC.SNRREQUESTID, " );
      sbQuery.append( " ITEMNAME, " );
      sbQuery.append( " QUANTITY, " );
      sbQuery.append( " UNITSID, " );
      sbQuery.append( " UNITSCOGSOURCEID, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " REMARKS, " );
      sbQuery.append( " SNRPRIORITYID, " );
      sbQuery.append( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append( " DATETIMENEEDED, " );
      sbQuery.append( " SNRSTATUSID, " );
      sbQuery.append( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append( " RESOURCETYPEID, " );
      sbQuery.append( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " CAPABILITYTYPEID, " );
      sbQuery.append( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " REQUESTPERSONID, " );
      sbQuery.append( " DELIVERYPERSONID, " );
      sbQuery.append( " DELIVERYSITEID " );
      sbQuery.append( " FROM REQUESTLINEITEMARC " );
      sbQuery.append( " WHERE incidentId = ? " );
      sbQuery.append( "   AND cogId = ? " );
      sbQuery.append( "   AND snrRequestId = ? " );
      sbQuery.append( "   AND snrVersionNumber = ? " );
      // A versionNum of 0 drops the posted-version filter, so line items of every posted incident
      // version at this SNR version are returned; the same test below decides whether placeholder
      // 5 is bound.
      if ( versionNum != 0 ) {
        sbQuery.append( "   AND versionNum = ? " );
      }
      sbQuery.append( "ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Sent Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogId );
      logger.log( Level.FINER, " request id " + requestId );
      logger.log( Level.FINER, " version Number " + versionNum );
      logger.log( Level.FINER, " snr Version Number " + snrVersionNum );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogId );
      psPSNR.setLong( 3, requestId );
      psPSNR.setLong( 4, snrVersionNum );

      // Must match the condition that added the clause, or the placeholder count and bindings
      // disagree.
      if ( versionNum != 0 ) {
        psPSNR.setLong( 5, versionNum );
      }

      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        // Archived items are marked active and typed SENT; the archive query has no ACTIVEPOSTFLAG
        // column.
        oSNRequestLineItem.setActivePostFlag( 1 );
        oSNRequestLineItem.setType( SNRequestLineItem.REQLI_TYPE_SENT );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSentSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
      if( mbCloseConnection ) {
        DatabaseManager.closeConnection( conn );
      }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " sent line items for SNR: " + requestId );
    return ( vtSNRequestLineItem );
  }

  /**
   * @param conn Database connection
   * @param requestId SNR Identifier
   * @param incidentId Incident Identifier
   * @param cogId Incident COG source identifier
   * @param snrVersionNum SNR version number
   */
  public Vector getIncomingSNRequestLineItems( Connection conn, long requestId, long incidentId, long cogId, long snrVersionNum ) {
    ResultSet rsPSNR = null;
    PreparedStatement psPSNR = null;
    StringBuffer sbQuery = new StringBuffer();
    SNRequestLineItem oSNRequestLineItem = null;
    Vector vtSNRequestLineItem = new Vector();

    try {
      // A null or closed connection is replaced by the shared one; the caller's variable is not
      // changed.
      if ( (conn == null) || conn.isClosed() ) {
        conn = getConnection();
      }
      sbQuery.append( "select " );
      sbQuery.append( " REQUESTLINEITEMARC.ID, " );
      sbQuery.append( " REQUESTLINEITEMARC.COGID, " );
      sbQuery.append( " LINEITEMNUMBER, " );
      sbQuery.append( " REQUESTLINEITEMARC.INCIDENTID, " );
      sbQuery.append( " REQUESTLINEITEMARC.SNRREQUESTID, " );
      sbQuery.append( " ITEMNAME, " );
      sbQuery.append( " QUANTITY, " );
      sbQuery.append( " UNITSID, " );
      sbQuery.append( " UNITSCOGSOURCEID, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " UNITSNAME, " );
      sbQuery.append( " REMARKS, " );
      sbQuery.append( " SNRPRIORITYID, " );
      sbQuery.append( " SNRPRIORITYCOGSOURCEID, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " snrPriorityname, " );
      sbQuery.append( " SUSTAINMENTINSTRUCTIONS, " );
      sbQuery.append( " DATETIMENEEDED, " );
      sbQuery.append( " SNRSTATUSID, " );
      sbQuery.append( " SNRSTATUSCOGSOURCEID, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " snrStatusname, " );
      sbQuery.append( " LINEITEMVERSIONNUMBER, " );
      sbQuery.append( " RESOURCETYPEID, " );
      sbQuery.append( " RESOURCETYPECOGSOURCEID, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " ResourceTypename, " );
      sbQuery.append( " CAPABILITYTYPEID, " );
      sbQuery.append( " CAPABILITYTYPECOGSOURCEID, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " CapabilityTypename, " );
      sbQuery.append( " REQUESTPERSONID, " );
      sbQuery.append( " DELIVERYPERSONID, " );
      sbQuery.append( " DELIVERYSITEID " );
      sbQuery.append( " FROM REQUESTLINEITEMARC " );
      sbQuery.append( " WHERE incidentId = ? " );
      sbQuery.append( "   AND cogId = ? " );
      sbQuery.append( "   AND snrRequestId = ? " );
      // Unlike the sent-items reader there is no posted-version filter, so matching rows of every
      // posted incident version at this SNR version are returned.
      sbQuery.append( "   AND snrVersionNumber = ? " );
      sbQuery.append( " ORDER BY LINEITEMNUMBER ASC " );

      psPSNR = conn.prepareStatement( sbQuery.toString() );
      logger.log( Level.FINE, "Retrieve Sent Line Items Query = " + sbQuery.toString() );
      logger.log( Level.FINER, "incident id = " + incidentId );
      logger.log( Level.FINER, " cog id = " + cogId );
      logger.log( Level.FINER, " request id " + requestId );
      psPSNR.setLong( 1, incidentId );
      psPSNR.setLong( 2, cogId );
      psPSNR.setLong( 3, requestId );
      psPSNR.setLong( 4, snrVersionNum );

      rsPSNR = psPSNR.executeQuery();
      while ( rsPSNR.next() ) {
        oSNRequestLineItem = new SNRequestLineItem();
        oSNRequestLineItem.setId( rsPSNR.getLong( 1 ) );
        oSNRequestLineItem.setLineItemNumber( rsPSNR.getString( 3 ) );
        oSNRequestLineItem.setRequestId( rsPSNR.getLong( 5 ) );
        oSNRequestLineItem.setItemName( rsPSNR.getString( 6 ) );
        oSNRequestLineItem.setQuantity( rsPSNR.getFloat( 7 ) );
        UnitOfMeasure uom = new UnitOfMeasure();
        uom.setId( rsPSNR.getLong( 8 ) );
        uom.setCogSourceId( rsPSNR.getLong( 9 ) );
        uom.setName( rsPSNR.getString( 10 ) );
        uom.setDescription( rsPSNR.getString( 11 ) );
        oSNRequestLineItem.setUnitsOfMeasure( uom );
        oSNRequestLineItem.setRemarks( rsPSNR.getString( 12 ) );
        SnrPriority snrpriority = new SnrPriority();
        snrpriority.setId( rsPSNR.getLong( 13 ) );
        snrpriority.setName( rsPSNR.getString( 15 ) );
        snrpriority.setDescription( rsPSNR.getString( 16 ) );
        oSNRequestLineItem.setSnrPriority( snrpriority );
        oSNRequestLineItem.setSustainmentInstructions( rsPSNR.getString( 17 ) );
        oSNRequestLineItem.setDateTimeNeeded( new java.sql.Date( rsPSNR.getTimestamp( 18 ).getTime() ) );
        SnrStatus snrstatus = new SnrStatus();
        snrstatus.setId( rsPSNR.getLong( 19 ) );
        snrstatus.setCogSourceId( rsPSNR.getLong( 20 ) );
        snrstatus.setName( rsPSNR.getString( 21 ) );
        snrstatus.setDescription( rsPSNR.getString( 22 ) );
        oSNRequestLineItem.setSnrStatus( snrstatus );
        ResourceType resource = new ResourceType();
        resource.setId( rsPSNR.getLong( 24 ) );
        resource.setCogSourceId( rsPSNR.getLong( 25 ) );
        resource.setName( rsPSNR.getString( 26 ) );
        resource.setDescription( rsPSNR.getString( 27 ) );
        oSNRequestLineItem.setResourceType( resource );
        CapabilityType capability = new CapabilityType();
        capability.setId( rsPSNR.getLong( 28 ) );
        capability.setCogSourceId( rsPSNR.getLong( 29 ) );
        capability.setName( rsPSNR.getString( 30 ) );
        capability.setDescription( rsPSNR.getString( 31 ) );
        oSNRequestLineItem.setCapabilityType( capability );
        oSNRequestLineItem.setActivePostFlag( 1 );
        // Typed RECEIVED so callers treat them as another COG's request items rather than ones
        // sent from here.
        oSNRequestLineItem.setType( SNRequestLineItem.REQLI_TYPE_RECEIVED );
        vtSNRequestLineItem.add( oSNRequestLineItem );
      }
    }
    catch (Exception e) {
      StringBuffer sb = new StringBuffer();

      sb.append( "getSentSNRequestLineItems -- General exception in " );
      sb.append( this.getClass().getName() );
      sb.append( ": " );
      sb.append( e.toString() );
      logger.log( Level.SEVERE, sb.toString() );
      e.printStackTrace();
    }
    finally {
      // This reader closes only its result set and statement; the connection stays open whatever
      // mbCloseConnection holds.
      if( rsPSNR != null ) try { rsPSNR.close (); } catch( SQLException ex ) { }
      if( psPSNR != null ) try { psPSNR.close (); } catch( SQLException ex ) { }
    } // end finally

    logger.log( Level.FINE, "Returning " + vtSNRequestLineItem.size() + " sent line items for SNR: " + requestId );
    return ( vtSNRequestLineItem );
  }



    /**
     * Saves one request line item to the working table: an UPDATE matched on the item id and COG,
     * then an INSERT with the same values when no row matched. Returns true only when the last
     * statement changed exactly one row. Runs on the shared connection without committing, leaving
     * commit or rollback to the caller. Line item version, requester, delivery person, delivery
     * site and active flag are written as 0 by both statements.
     */
    public boolean updateSNRequestLineItem( long incidentId, long cogId, long versionNumber, SNRequest snr, SNRequestLineItem snrLineItem ) {

        String sql = "";
        String sqlInsert = "";
        PreparedStatement pstmt = null;
        int n = 0;

        boolean success = false;
        sqlInsert = "insert into REQUESTLINEITEM ( ID,  COGID,  LINEITEMNUMBER,  INCIDENTID,  SNRREQUESTID,  ITEMNAME,  QUANTITY,  UNITSID,  UNITSCOGSOURCEID,  REMARKS,  SNRPRIORITYID,  SNRPRIORITYCOGSOURCEID,  SUSTAINMENTINSTRUCTIONS,  DATETIMENEEDED,  SNRSTATUSID,  SNRSTATUSCOGSOURCEID,  LINEITEMVERSIONNUMBER,  RESOURCETYPEID,  RESOURCETYPECOGSOURCEID,  CAPABILITYTYPEID,  CAPABILITYTYPECOGSOURCEID,  REQUESTPERSONID,  DELIVERYPERSONID,  DELIVERYSITEID,  ACTIVEPOSTFLAG  ) values (  " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update REQUESTLINEITEM set ");
        sbSplUpdate.append(" LINEITEMNUMBER = ?, ");
        sbSplUpdate.append(" INCIDENTID = ?, ");
        sbSplUpdate.append(" SNRREQUESTID = ?, ");
        sbSplUpdate.append(" ITEMNAME = ?, ");
        sbSplUpdate.append(" QUANTITY = ?, ");
        sbSplUpdate.append(" UNITSID = ?, ");
        sbSplUpdate.append(" UNITSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" REMARKS = ?, ");
        sbSplUpdate.append(" SNRPRIORITYID = ?, ");
        sbSplUpdate.append(" SNRPRIORITYCOGSOURCEID = ?, ");
        sbSplUpdate.append(" SUSTAINMENTINSTRUCTIONS = ?, ");
        sbSplUpdate.append(" DATETIMENEEDED = ?, ");
        sbSplUpdate.append(" SNRSTATUSID = ?, ");
        sbSplUpdate.append(" SNRSTATUSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" LINEITEMVERSIONNUMBER = ?, ");
        sbSplUpdate.append(" RESOURCETYPEID = ?, ");
        sbSplUpdate.append(" RESOURCETYPECOGSOURCEID = ?, ");
        sbSplUpdate.append(" CAPABILITYTYPEID = ?, ");
        sbSplUpdate.append(" CAPABILITYTYPECOGSOURCEID = ?, ");
        sbSplUpdate.append(" REQUESTPERSONID = ?, ");
        sbSplUpdate.append(" DELIVERYPERSONID = ?, ");
        sbSplUpdate.append(" DELIVERYSITEID = ?, ");
        sbSplUpdate.append("  ACTIVEPOSTFLAG   = ? " );

        // The id and COG are appended as numbers into the WHERE text rather than bound, so the
        // update has 23 placeholders and the insert 25.
        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrLineItem.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);

        sql = sbSplUpdate.toString();

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);
            pstmt.setString(1,snrLineItem.getLineItemNumber());
            pstmt.setLong(2, incidentId);
            pstmt.setLong(3, snr.getId());
            pstmt.setString(4, snrLineItem.getItemName());
            pstmt.setFloat(5, snrLineItem.getQuantity());
            pstmt.setLong(6, snrLineItem.getUnitOfMeasure().getId());
            pstmt.setLong(7, snrLineItem.getUnitOfMeasure().getCogSourceId());
            pstmt.setString(8, snrLineItem.getRemarks());
            pstmt.setLong(9, snrLineItem.getSnrPriority().getId());
            pstmt.setLong(10, snrLineItem.getSnrPriority().getCogSourceId());
            pstmt.setString(11, snrLineItem.getSustainmentInstructions());
            pstmt.setTimestamp(12,new Timestamp(snrLineItem.getDateTimeNeeded().getTime()));
            pstmt.setLong(13, snrLineItem.getSnrStatus().getId());
            pstmt.setLong(14, snrLineItem.getSnrStatus().getCogSourceId());
            // Placeholder 15 is LINEITEMVERSIONNUMBER, and 20 to 23 are request person, delivery
            // person, delivery site and active flag, all written as 0.
            pstmt.setLong(15, 0);
            pstmt.setLong(16, snrLineItem.getResourceType().getId());
            pstmt.setLong(17, snrLineItem.getResourceType().getCogSourceId());
            pstmt.setLong(18, snrLineItem.getCapabilityType().getId());
            pstmt.setLong(19, snrLineItem.getCapabilityType().getCogSourceId());
            pstmt.setLong(20, 0);
            pstmt.setLong(21, 0);
            pstmt.setLong(22, 0);
            pstmt.setLong(23, 0);

            n = pstmt.executeUpdate();
            // Closed here so the insert can reuse the variable; the finally block closes again,
            // which JDBC allows on a closed statement.
            pstmt.close();
            logger.log( Level.FINE, "ATTEMPING UPDATING LINE ITEM: " + snrLineItem.getId() + " / " + cogId );
            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");
            } else {
                logger.log(Level.FINE, "FAILED!");
            }

            // Only a zero count leads to the insert; a count above 1 skips it and the method
            // returns false.
            if( n == 0 ) {
                pstmt = dbConnection.prepareStatement(sqlInsert);
                pstmt.setLong(1, snrLineItem.getId());
                pstmt.setLong(2, cogId);
                pstmt.setString(3,snrLineItem.getLineItemNumber());
                pstmt.setLong(4, incidentId);
                pstmt.setLong(5, snr.getId());
                pstmt.setString(6, snrLineItem.getItemName());
                pstmt.setFloat(7, snrLineItem.getQuantity());
                pstmt.setLong(8, snrLineItem.getUnitOfMeasure().getId());
                pstmt.setLong(9, snrLineItem.getUnitOfMeasure().getCogSourceId());
                pstmt.setString(10, snrLineItem.getRemarks());
                pstmt.setLong(11, snrLineItem.getSnrPriority().getId());
                pstmt.setLong(12, snrLineItem.getSnrPriority().getCogSourceId());
                pstmt.setString(13, snrLineItem.getSustainmentInstructions());
                pstmt.setTimestamp(14,new Timestamp(snrLineItem.getDateTimeNeeded().getTime()));
                pstmt.setLong(15, snrLineItem.getSnrStatus().getId());
                pstmt.setLong(16, snrLineItem.getSnrStatus().getCogSourceId());
                pstmt.setLong(17, 0);
                pstmt.setLong(18, snrLineItem.getResourceType().getId());
                pstmt.setLong(19, snrLineItem.getResourceType().getCogSourceId());
                pstmt.setLong(20, snrLineItem.getCapabilityType().getId());
                pstmt.setLong(21, snrLineItem.getCapabilityType().getCogSourceId());
                pstmt.setLong(22, 0);
                pstmt.setLong(23, 0);
                pstmt.setLong(24, 0);
                pstmt.setInt(25, 0);
                logger.log( Level.FINE, "INSERTING LINE ITEM: " + snrLineItem.getId() + " / " + cogId );
                n = pstmt.executeUpdate();
                pstmt.close();
            }

            if (n == 1) {
                success = true;
            }
            

        } catch (Exception e) {
            // The failure is recorded in vSNRExceptions and reported as false; updateSNRequest
            // then stops and rolls back.
            SNRSaveException seNew = new SNRSaveException( "update SNR Request Line Item", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNRequestLineItem( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, msg );
            e.printStackTrace();


        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }

        return success;

    }

    /**
     * Saves the working reply line items of each SNR in the list, with their reply headers, then
     * commits on success or rolls back after a failure, using the shared connection. Received and
     * sent items are skipped. A failing item stops only the current SNR's items; later SNRs are
     * still saved before the rollback, which undoes them too.
     */
    public boolean updateSNReplyLineItems( Vector vSNR, long incidentId, long cogId ) {

        boolean allSuccess = true;

        // An empty list still reaches the commit below, which then commits any writes already
        // pending on the connection.
        if( vSNR.size() <= 0 ) {
            allSuccess = true;
        } else {

            for( int m = 0; m < vSNR.size(); m++ ) {
                SNRequest snr = (SNRequest)vSNR.get(m);

                logger.log( Level.FINE, "Iterating request " + snr.getId() + " with " + snr.getReplyLineItems().size() + " reply line items." );
                
                //Now update the line items
                Vector vli = snr.getReplyLineItems();
                if( vli == null || vli.size() == 0 ) {
                    allSuccess = true;
                }
                
                for( int n = 0; n < vli.size(); n++ ) {
                    SNReplyLineItem snrli = (SNReplyLineItem)vli.get( n );
                    SNReply snrNew = snrli.getReplyHeader();

                    if( snrli.getType() == SNReplyLineItem.REPLI_TYPE_RECEIVED || snrli.getType() == SNReplyLineItem.REPLI_TYPE_SENT ) {
                        //Line items of type 1 and 2 are skipped.
                    } else {
                        // The header's result is not checked; only the line item's result decides
                        // success.
                        updateSNReply(incidentId, cogId, snr.getversionNumber(), snr, snrNew);
                        logger.log( Level.FINE, "Iterating reply line item " + snrli.getId() );
                        boolean success = updateSNReplyLineItem( incidentId, cogId, snr.getversionNumber(), snr, snrli );

                        if( success == false ) {
                            allSuccess = false;
                            break;
                        }
                    }
                } //end line item for loop
            }
        }


        try {
            if( allSuccess == true ) {
                // With no open connection there is nothing to commit or roll back, and allSuccess
                // is returned as it is.
                if( dbConnection == null || dbConnection.isClosed() ) {
                    //No open connection: neither commit nor roll back.
                } else {
                    dbConnection.commit();
                }
            } else {
                if( dbConnection == null || dbConnection.isClosed() ) {
                    //No open connection: neither commit nor roll back.
                } else {
                    logger.log( Level.WARNING, "Save of reply line items failed.  Rolling back!" );
                    dbConnection.rollback();
                }

            }
        } catch( SQLException sqleCommit ) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply Line Items", sqleCommit );
            vSNRExceptions.add(seNew);

            logger.log( Level.SEVERE, "SQLException saving reply line items: " + sqleCommit.toString() );
            allSuccess = false;
        }
        return allSuccess;

    }


    /**
     * Update-then-insert for one working reply line item, matched on item id, COG and request line
     * item id. Quantity, units and remarks come from the item; line item version, reply person and
     * active flag are written as 0. Returns true when the final statement changed exactly one row,
     * and does not commit.
     */
    private boolean updateSNReplyLineItem( long incidentId, long cogId, long versionNumber, SNRequest snr, SNReplyLineItem snrLineItem ) {

        String sqlInsert = "";
        String sql = "";
        PreparedStatement pstmt = null;
        int n=0;

        boolean success = false;

        sqlInsert = "insert into REPLYLINEITEM ( ID,  COGID,  LINEITEMNUMBER,  SNRREPLYID,  SNRREQUESTLINEITEMID,  SNRREQUESTCOGID,  QUANTITY,  UNITSID,  UNITSCOGSOURCEID,  REMARKS,  LINEITEMVERSIONNUMBER,  REPLYPERSONID,  ACTIVEPOSTFLAG  ) values (  " +
                         "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update REPLYLINEITEM set ");
        sbSplUpdate.append(" LINEITEMNUMBER = ?, ");
        sbSplUpdate.append(" QUANTITY = ?, ");
        sbSplUpdate.append(" UNITSID = ?, ");
        sbSplUpdate.append(" UNITSCOGSOURCEID = ?, ");
        sbSplUpdate.append(" REMARKS = ?, ");
        sbSplUpdate.append(" LINEITEMVERSIONNUMBER = ?, ");
        sbSplUpdate.append(" REPLYPERSONID = ?, ");
        sbSplUpdate.append(" ACTIVEPOSTFLAG = ? ");

        // Id, COG and request line item id are appended as numbers into the WHERE text, so the
        // update has only eight placeholders.
        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrLineItem.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);
        sbSplUpdate.append("   AND snrRequestLineItemId = ");
        sbSplUpdate.append(snrLineItem.getSNReqeustLineItemId());

        sql = sbSplUpdate.toString();

        System.out.println( "INSERTING/UPDATING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                           + cogId + " / " + snr.getId() );

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);
            pstmt.setString(1, snrLineItem.getLineItemNumber());

            pstmt.setFloat(2, snrLineItem.getQuantity());
            pstmt.setLong(3, snrLineItem.getUnitOfMeasure().getId());
            pstmt.setLong(4, snrLineItem.getUnitOfMeasure().getCogSourceId());
            pstmt.setString(5, snrLineItem.getRemarks());
            pstmt.setLong(6, 0);
            pstmt.setLong(7, 0);
            pstmt.setLong(8, 0);

            n = pstmt.executeUpdate();

            logger.log( Level.FINE, "ATTEMPING UPDATING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                               + snrLineItem.getReplyHeader().getCogId() +
                                          " / " + snr.getId() );

            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");

            } else {
                logger.log(Level.FINE, "FAILED!");

            }

            if( n == 0 ) {
                pstmt = dbConnection.prepareStatement(sqlInsert);
                pstmt.setLong(1, snrLineItem.getId());
                pstmt.setLong(2, cogId);
                pstmt.setString(3, snrLineItem.getLineItemNumber());
                // The insert links the line to its reply header by id, and to the request line
                // item and its COG set by updateSNRequest before the call.
                pstmt.setLong(4, snrLineItem.getReplyHeader().getId());
                pstmt.setLong(5, snrLineItem.getSNReqeustLineItemId());
                pstmt.setLong(6, snrLineItem.getSNRequestLineItemCogId());

                pstmt.setFloat(7, snrLineItem.getQuantity());
                pstmt.setLong(8, snrLineItem.getUnitOfMeasure().getId());
                pstmt.setLong(9, snrLineItem.getUnitOfMeasure().getCogSourceId());
                pstmt.setString(10, snrLineItem.getRemarks());
                pstmt.setLong(11, 0);
                pstmt.setLong(12, 0);
                pstmt.setInt(13, 0);

                logger.log(Level.FINE, "INSERTING REPLY LINE ITEM: " + snrLineItem.getId() + " / "
                                    + cogId + " / " + snr.getId());
                n = pstmt.executeUpdate();

            }

            if (n == 1) {
                success = true;
            }


        } catch (Exception e) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply Line Item", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNReplyLineItem( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }
        return success;
    }

    /**
     * Update-then-insert for a working reply header, matched on reply id and COG. versionNumber is
     * written as the reply's version; a missing last update date is replaced by the synchronized
     * current time. An insert that fails with Oracle's unique-constraint error ORA-00001 counts as
     * saved, so a reply already present is not a failure.
     */
    private boolean updateSNReply( long incidentId, long cogId, long versionNumber, SNRequest snr, SNReply snrNew ) {

        String sqlInsert = "";
        String sql = "";
        PreparedStatement pstmt = null;
        int n=0;

        boolean success = false;

        sqlInsert = "insert into SPECIFICNEEDSREPLY ( ID,  COGID,  VERSIONNUMBER,  SNRREPLYNUMBER,  INCIDENTID,  SNRREQUESTID,  SNRREQUESTCOGID,  CREATEDATE,  REPLYCOMMENTS,  ACTIVEPOSTFLAG  ) values (  " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        StringBuffer sbSplUpdate = new StringBuffer();
        sbSplUpdate.append("update SPECIFICNEEDSREPLY set ");
        sbSplUpdate.append(" SNRREPLYNUMBER = ?, ");
        sbSplUpdate.append(" LASTUPDATEDATE = ?, ");
        sbSplUpdate.append(" REPLYCOMMENTS = ?, ");
        sbSplUpdate.append(" VERSIONNUMBER = ? ");
        sbSplUpdate.append(" WHERE ID = ");
        sbSplUpdate.append(snrNew.getId());
        sbSplUpdate.append("   AND COGID = ");
        sbSplUpdate.append(cogId);

        sql = sbSplUpdate.toString();

        System.out.println( "Updating parent reply record: " + snrNew.getId() + " from COG " + cogId );

        try {
            dbConnection = getConnection();

            pstmt = dbConnection.prepareStatement(sql);

            pstmt.setString(1, snrNew.getSNReplyNumber());

            // Printed to standard output as well as used below; a null date prints as null and
            // goes to the catch.
            System.out.println("*#*#*#*#*#*#*#  LAST UPDATE DATE: " + snrNew.getLastUpdateDate());
            try {
                pstmt.setTimestamp(2, new Timestamp(snrNew.getLastUpdateDate().getTime()));
            } catch( NullPointerException npe ) {
                //If it is not set, use the current date.
                pstmt.setTimestamp(2, new Timestamp(new java.sql.Date(TimeSyncManager.getDate().getTime()).getTime()));
            }
            pstmt.setString(3, snrNew.getComments());
            pstmt.setLong(4, versionNumber);

            n = pstmt.executeUpdate();

            logger.log( Level.FINE, "ATTEMPING UPDATING REPLY: " + snrNew.getId() + " / "
                               + cogId +
                                          " / " + snr.getId() );

            if( n == 1 ) {
                logger.log(Level.FINE, "SUCCESS!");

            } else {
                logger.log(Level.FINE, "FAILED!");

            }

            if( n == 0 ) {
                try {
                    pstmt = dbConnection.prepareStatement(sqlInsert);
                    pstmt.setLong(1, snrNew.getId());
                    pstmt.setLong(2, cogId);
                    pstmt.setLong(3, versionNumber);
                    pstmt.setString(4, snrNew.getSNReplyNumber());
                    pstmt.setLong(5, incidentId);
                    pstmt.setLong(6, snr.getId());
                    pstmt.setLong(7, snr.getCogId());

                    // createDate has no null guard, so a reply without one throws
                    // NullPointerException, which the inner SQLException catch does not take; the
                    // outer handler records it and returns false.
                    pstmt.setTimestamp(8, new Timestamp(snrNew.getCreateDate().getTime()));
                    pstmt.setString(9, snrNew.getComments());
                    pstmt.setInt(10, 0);

                    logger.log(Level.FINE, "INSERTING REPLY: " + snrNew.getId() + " / "
                                        + cogId + " / " + snr.getId());
                    n = pstmt.executeUpdate();
                } catch( SQLException sqe ) {
                    //An existing reply counts as saved.
                    if( String.valueOf(sqe.getMessage()).startsWith("ORA-00001: unique constraint") ) {
                        // Any other SQL error leaves n at the update's count of 0, so the method
                        // returns false without adding to vSNRExceptions.
                        n = 1;
                    }
                }
            }

            if (n == 1) {
                success = true;
            }


        } catch (Exception e) {

            SNRSaveException seNew = new SNRSaveException( "update SNR Reply", e );
            vSNRExceptions.add(seNew);

            String msg = "updateSNReply( -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }

        }
        return success;
    }

    /**
     * Returns the highest post record version number of the given post record, or -1 if none was read.
     * @param postRecordId the post record id
     * @param postType not used
     * @return long
     */
    public long isIncidentPosted( long postRecordId, long postType ) {


        PreparedStatement ps = null;
        ResultSet rs = null;
        long postCount = -1;
        boolean isPosted = false;

        // Only non-archived post status rows count. MAX over no rows yields NULL, which getLong
        // reads as 0, so an unposted record returns 0; -1 comes back only after an exception.
        String q1 = "SELECT"
                    + "  max(postRecordVersionNum) "
                    + " FROM PostStatus "
                    + " WHERE PostStatus.postRecordId = ? "
                    + "   AND PostStatus.isArchived = 0 ";

        try {
            dbConnection = getConnection();
            ps = dbConnection.prepareStatement(q1);
            ps.setLong(1, postRecordId);
            rs = ps.executeQuery();

            if (rs.next()) {
                postCount = rs.getLong(1);
                if( postCount > 0 ) {
                    isPosted = true;
                }
            }
        } catch (Exception e) {

            String msg = "isIncidentPosted -- General exception in "
                    + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
            
            // Closes the shared connection unless an outer method cleared the flag.
            if( mbCloseConnection ) {
                DatabaseManager.closeConnection(dbConnection);
            }

        }
        return postCount;
    }
    
    /**
     * Inserts one working Contact row on the given connection, using the incident's COG for both
     * the contact and person COG columns. Missing usage or role is written as id 0, and both
     * cogSourceId columns are 0 in every case. Returns the insert count, or -1 with the exception
     * added to vSNRExceptions. The connection is neither closed nor committed.
     */
    public int insertContact( Connection dbConnection, IncidentInfo incident, Contact contact ) {


        PreparedStatement pstmt = null;

        String sqlInsert = "";
        int n = 1;

        sqlInsert = "INSERT INTO Contact ( id,  cogId,  personId,  personCogId,  contactusageId,  contactUsageCogSourceId,  contactRoleId,  contactRoleCogSourceId ) "
                    + " VALUES ( "
                    + "?, ?, ?, ?, ?, ?, ?, ? ) ";


        try {

            pstmt = dbConnection.prepareStatement(sqlInsert);
            pstmt.setLong(1,contact.getId());
            pstmt.setLong(2, incident.getCogId());
            pstmt.setLong(3, contact.getPerson().getId());
            pstmt.setLong(4, incident.getCogId());
            if( contact.getContactUsage() == null ) {
                pstmt.setLong(5,0);
                pstmt.setLong(6,0);
            } else {
                pstmt.setLong(5, contact.getContactUsage().getId());
                pstmt.setLong(6, 0);
            }
            if( contact.getContactRole() != null ) {
                pstmt.setLong(7, contact.getContactRole().getId());
                pstmt.setLong(8, 0);
            } else {
                pstmt.setLong(7, 0);
                pstmt.setLong(8, 0);
            }

            n = pstmt.executeUpdate();

        } catch (SQLException sqle) {

            String s = "" + sqlInsert;

            if (TIEConstants.DEBUG) {
                logger.log(Level.FINE, "UPDATE QUERY FAILED: " + s);
            }

            SNRSaveException seNew = new SNRSaveException( "insert Contact", sqle );
            vSNRExceptions.add(seNew);

            logger.log(Level.SEVERE, "Error updating database!" + sqle.toString()
                + "\nQuery = " + s);
            n = -1;
        } catch( Exception e ) {
            SNRSaveException seNew = new SNRSaveException( "insert Contact", e );
            vSNRExceptions.add(seNew);
            n = -1;

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    //do nothing
                }
            }
        }

        return n;
    }


    
    /**
     * Update a contact entry
     *
     * @param contact Contact
     * @return true/false
     */
    public boolean updateContactEntries(Contact contact) {
        PreparedStatement statement = null;

        // All entries of the contact are deleted first and the current list is re-inserted with
        // fresh ids, so the table ends up matching the in-memory list.
        String querystring_delete = " DELETE FROM ContactEntry "
                + " WHERE contactId = ? ";

        int success = 0;

        ContactEntry ce = null;
        Vector CEntries = contact.getContactEntries();

        // Uses the shared connection and neither commits nor closes it, so the delete and inserts
        // stay pending for the caller.
        try {
            dbConnection = getConnection();
            statement = dbConnection.prepareStatement(querystring_delete);
            statement.setLong(1, contact.getId());
            success = statement.executeUpdate();

            // executeUpdate returns a non-negative count, so inserting proceeds whenever the
            // delete ran, including when it removed nothing.
            if (success > -1) {

                String query = " INSERT INTO ContactEntry ( "
                        + "id,   "
                        + "cogId,   "
                        + "contactid,   "
                        + "contactCogId,   "
                        + "contactTypeId,   "
                        + "contactTypeCogSourceId,  "
                        + "value " + ") " + " VALUES ( "
                        + "?, ?, ?, ?, ?, ?, ? " + ")";

                if ((contact.getContactEntries() != null)
                        && (contact.getContactEntries().size() > 0)) {

                    for (int s = 0; s < (CEntries.size()); s++) {
                        ce = (ContactEntry) (CEntries.get(s));

                        // Entries with a negative contact type id are skipped and not stored; they
                        // leave success at 1.
                        if (ce.getContactType().getId() >= 0) {
                            //persist it to the database
                            ce.setId(Utilities.genUniqueID());

                            // The statement is re-prepared for every entry; the first close
                            // releases the delete statement.
                            statement.close();
                            statement = dbConnection.prepareStatement(query);

                            statement.setLong(1, ce.getId());
                            statement.setLong(2, contact.getCogId());
                            statement.setLong(3, contact.getId());
                            statement.setLong(4, contact.getCogId());
                            statement.setLong(5, ce.getContactType().getId());
                            statement.setLong(6, 0);
                            statement.setString(7, ce.getValue());

                            success = statement.executeUpdate();

                            // A zero insert count stops the loop and makes the method return
                            // false.
                            if (success == 0) {
                                // there was a problem inserting the contact entry
                                break;
                            }

                            //if insert was successful update the contact entry in the list
                            CEntries.set(s, ce);
                        } else {
                            //skip entries whose contact type id is negative
                            success = 1;
                        }
                    }
                } else {
                    //no contact entries exist.  continue...
                    success = 1;
                }
            }

            // The list, now holding the new entry ids, is set back on the contact so callers see
            // those ids.
            if (CEntries != null) {
                contact.setContactEntries(CEntries);
            }
        } catch (Exception e) {
            SNRSaveException ex = new SNRSaveException("update Contact Entries", e);
            vSNRExceptions.add(ex);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e2) {
                }
            }
        }

        // Returns true only when success ends at 1: the count of the last insert, or 1 when the
        // last entry was skipped or the list was empty. Example: two entries inserted give 1 and
        // true; a failed connection leaves 0 and false.
        if (success == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     *  Return a vector of SNRequests that have been sent (posted) to other COGs
     *
     * @param incidentId incident id of the SNRequests returned
     * @param cogId the cog id of the requesting COG (i.e. the COG that posted these SNRs)
     * @param versionNum returns the given version; if the version number is zero no version filter is applied
     * @param snrversionNum SNR version number used when fetching the sent reply line items
     * @return Vector of SNRequest
     */
    public Vector getSentSNRequests(long incidentId, long cogId, long versionNum, long snrversionNum) {

        Vector SNRlist = new Vector();
        Vector SNRequestLineItems = null;

        Vector vSNReplyLineItems = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        // Cleared so the nested readers keep the connection open; set back to true after the loop
        // so the finally block closes it.
        mbCloseConnection = false;
        try {
            dbConnection = getConnection();

            // For each SNR id the MAX subquery keeps only its highest archived snrVersionNumber in
            // the incident. The optional versionNum filter is applied after that, so an SNR whose
            // latest archived row has a different posted version is left out rather than shown at
            // an older version.
            String query_select = "SELECT DISTINCT  s.id,                  versionNum,                  snrNumber,                  snrPriorityId,                  snrPriorityCogSourceId,                  snrPriorityName,                  snrStatusId,                  snrStatusCogSourceId,                  snrStatusName,                  transportationInstructions,                  createDate,                  lastUpdateDate,                  specialInstructions,                  deploymentInstructions,                  activePostFlag,                  requestPersonId,                  deliveryPersonId,                  deliverySiteId,                  attentionToCOG.id,                  attentionToCOG.name,                  snrVersionNumber,                  lastSentDate,                  originatingCog.name FROM SpecificNeedsRequestArc s      LEFT OUTER JOIN CMISOperationsGroup attentionToCOG                   ON s.attentionTo = attentionToCOG.id      JOIN CMISOperationsGroup originatingCog                   ON s.cogId = originatingCog.Id WHERE s.incidentId =  ?   AND s.cogId = ?   AND s.snrVersionNumber =          ( SELECT MAX( snrVersionNumber )                   FROM SpecificNeedsRequestArc t                   WHERE t.incidentId = ?                    AND t.id = s.id ) ";
            if (versionNum != 0) {
                query_select = query_select + "  AND s.versionNum = ?";
            }

            statement = dbConnection.prepareStatement(query_select);
            logger.log(Level.FINE, "Retrieve SENT SNRequests Query = " + query_select);
            logger.log(Level.FINER, "incident id = " + incidentId);
            logger.log(Level.FINER, " cog id = " + cogId);
            logger.log(Level.FINER, " versionNumber = " + versionNum);

            statement.setLong(1, incidentId);
            statement.setLong(2, cogId);
            statement.setLong(3, incidentId);
            // The fourth placeholder exists only when the filter was appended above, so both tests
            // use the same condition.
            if (versionNum != 0) {
                statement.setLong(4, versionNum);
            }

            rs = statement.executeQuery();

            while (rs.next()) {
                SNRequest SNR = new SNRequest();

                SNR.setId(rs.getLong(1));
                SNR.setIncidentId(incidentId);
                SNR.setCogId(cogId);
                //note that versionNum is for the entire *events* version
                SNR.setpostedIncidentVersionNum(rs.getLong(2));
                // Column 2 went to the posted incident version above; the SNR's own version is
                // read from column 21 below.
                SNR.setsnrNumber(rs.getString(3));
                SNR.setsnrPriorityId(rs.getLong(4));

                SnrPriority priority = new SnrPriority();
                priority.setId(rs.getLong(4));
                SNR.setsnrPriorityId(priority.getId());
                priority.setCogSourceId(rs.getLong(5));
                priority.setName(rs.getString(6));
                SNR.setsnrpriority(priority);

                SnrStatus status = new SnrStatus();
                status.setId(rs.getLong(7));
                status.setCogSourceId(rs.getLong(8));
                status.setName(rs.getString(9));
                SNR.setsnrstatus(status);

                SNR.settransportationInstructions(rs.getString(10));
                SNR.setcreateDate(new java.sql.Date(rs.getTimestamp(11).getTime()));
                SNR.setlastUpdateDate(new java.sql.Date(rs.getTimestamp(12).getTime()));
                SNR.setspecialInstructions(rs.getString(13));
                SNR.setdeploymentInstructions(rs.getString(14));
                SNR.setactivePostFlag(rs.getInt(15));
                SNR.setrequestPersonId(rs.getLong(16));
                SNR.setdeliveryPersonId(rs.getLong(17));
                SNR.setdeliverySiteId(rs.getLong(18));

                TIESimpleCOG cog = new TIESimpleCOG();
                // A NULL attentionTo gives -1 as the deliver-to COG id, matching the other
                // loaders; the name from column 20 is then null.
                if (rs.getString(19) == null) {
                    cog.setId(-1);
                } else {
                    cog.setId(rs.getLong(19));
                }

                cog.setName(rs.getString(20));
                SNR.setDeliverToCOG(cog);

                // Column 21 is the SNR's own version, used to pick its archived line items,
                // contacts and site.
                SNR.setversionNumber(rs.getLong(21));

                SNR.setlastSentDate( new java.sql.Date(rs.getTimestamp(22).getTime()));
                SNR.setSentFromCogId(cogId);
                SNR.setSentFromCogName(rs.getString(23));
                // Typed SENT so callers know these were posted from this COG to others.
                SNR.setType(SNRequest.SNRTYPE_SENT);

                // Retrieves the SNRLineItems for this SNRequest
                SNRequestLineItems = getSentSNRequestLineItems(dbConnection, SNR.getId(), incidentId, cogId, versionNum, SNR.getversionNumber());

                // Line items are read at the SNR version from column 21 and, unless versionNum is
                // 0, the posted version passed in.
                SNR.setRequestLineItems(SNRequestLineItems);

                //fetch the contacts
                logger.log(Level.FINE, "Fetching requestor contact: ");
                logger.log(Level.FINE, "Contact ID: " + SNR.getdeliveryPersonId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                // Contacts and site are read at the posted incident version from column 2, the
                // value sendSNRequest archived them under.
                Contact requestorContact = getSentContact(dbConnection, SNR, SNR.getrequestPersonId(), SNR.getpostedIncidentVersionNum());
                SNR.setFromContact(requestorContact);
                logger.log(Level.FINE, "FROM CONTACT = " + requestorContact);

                logger.log(Level.FINE, "Fetching delivery to contact: ");
                logger.log(Level.FINE, "Contact ID: " + SNR.getdeliveryPersonId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                Contact contact = getSentContact(dbConnection, SNR, SNR.getdeliveryPersonId(), SNR.getpostedIncidentVersionNum());
                SNR.setToContact(contact);
                logger.log(Level.FINE, "TO CONTACT = " + contact);

                //fetch the site
                logger.log(Level.FINE, "Fetching delivery to site: ");
                logger.log(Level.FINE, "Site ID: " + SNR.getdeliverySiteId());
                logger.log(Level.FINE, "VERSION: " + SNR.getpostedIncidentVersionNum());
                IncidentSite site = getSentSite(dbConnection, SNR, SNR.getdeliverySiteId(), SNR.getpostedIncidentVersionNum());
                SNR.setToSite(site);
                logger.log(Level.FINE, "TO SITE = " + site);

                // Working replies come first; archived replies are appended to the same Vector,
                // which is already set on the request, so the request sees both.
                vSNReplyLineItems = getSNReplyLineItems(dbConnection, SNR.getId(), incidentId, cogId);
                SNR.setReplyLineItems(vSNReplyLineItems);

                /*
                 * Now add all the SNR Reply Line Items that have been previously sent
                 */
                vSNReplyLineItems.addAll(getSentSNReplyLineItems(dbConnection, SNR.getId(), incidentId, cogId, versionNum, snrversionNum));

                SNRlist.add(SNR);
            }
            // Reached only after all rows are built; an exception leaves the flag false and the
            // connection open.
            mbCloseConnection=true;

        } catch (Exception e) {
            String msg = "getSentSNRequests -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log(Level.SEVERE, msg);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e2) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e2) {
                }
            }
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }

        return SNRlist;
    }

    /**
     * Write the request line items of the given SNRequest to the arc table
     * (update, or insert when no row exists) and send the matching reply line items.
     */
    public boolean sendRequestLineItems(long incidentId, long versionNum, long cogId, SNRequest SNR, long requestingCogId, java.sql.Date sendDate) {
        // result stays false unless the list is empty or the last write counted at least one row.
        boolean result = false;
        int success = 0;
        PreparedStatement statement = null;

        Vector SNRequestLineItems = SNR.getRequestLineItems();
        SNRequestLineItem SNRequestLineItem = null;

        String query = " insert into REQUESTLINEITEMARC ( ID, INCIDENTID, COGID, VERSIONNUM, LINEITEMNUMBER, SNRREQUESTID, SNRVERSIONNUMBER, ITEMNAME, QUANTITY, UNITSID, UNITSCOGSOURCEID, UNITSNAME, REMARKS, SNRPRIORITYID, SNRPRIORITYCOGSOURCEID, SNRPRIORITYNAME, SUSTAINMENTINSTRUCTIONS, DATETIMENEEDED, SNRSTATUSID, SNRSTATUSCOGSOURCEID, SNRSTATUSNAME, LINEITEMVERSIONNUMBER, RESOURCETYPEID, RESOURCETYPECOGSOURCEID, RESOURCETYPENAME, CAPABILITYTYPEID, CAPABILITYTYPECOGSOURCEID, CAPABILITYTYPENAME, REQUESTPERSONID, DELIVERYPERSONID, DELIVERYSITEID ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";


        // The update matches on line item id, incident, COG and posted version, so each posted
        // version gets its own archived copy; resending at the same posted version overwrites that
        // copy, including its SNR version.
        String updateLineItemQuery = " UPDATE REQUESTLINEITEMARC SET LINEITEMNUMBER = ?, SNRREQUESTID = ?, ITEMNAME = ?, QUANTITY = ?, UNITSID = ?, UNITSCOGSOURCEID = ?, UNITSNAME = ?, REMARKS = ?, SNRPRIORITYID = ?, SNRPRIORITYCOGSOURCEID = ?, SNRPRIORITYNAME = ?, SUSTAINMENTINSTRUCTIONS = ?, DATETIMENEEDED = ?, SNRSTATUSID = ?, SNRSTATUSCOGSOURCEID = ?, SNRSTATUSNAME = ?, LINEITEMVERSIONNUMBER = ?, RESOURCETYPEID = ?, RESOURCETYPECOGSOURCEID = ?, RESOURCETYPENAME = ?, CAPABILITYTYPEID = ?, CAPABILITYTYPECOGSOURCEID = ?, CAPABILITYTYPENAME = ?, REQUESTPERSONID = ?, DELIVERYPERSONID = ?, DELIVERYSITEID = ?, SNRVERSIONNUMBER = ?  WHERE  ID = ?  AND INCIDENTID = ?  AND COGID = ?  AND VERSIONNUM = ? ";

        // Add the request line items to the arc table
        try {

            dbConnection = getConnection();

            Hashtable SNReplyLineItems = null;
            SNReplyLineItem SNReplyLineItem = null;

            // An empty list skips the loop and returns true.
            if (SNRequestLineItems == null || SNRequestLineItems.size() == 0) {
                result = true;
            }

            // Loop through the request line items and write them to the ArcTable
            for (int i = 0; i < SNRequestLineItems.size(); i++) {
                SNRequestLineItem = (SNRequestLineItem) SNRequestLineItems.get(i);

                // The previous iteration's statement is closed before a new one is prepared, so at
                // most one is open at a time.
                if (statement != null) {
                    statement.close();
                }
                statement = dbConnection.prepareStatement(updateLineItemQuery);

                logger.log(Level.FINE, "Processing request line item" + i);
                logger.log(Level.FINER, "REQUEST LINE ITEM ID: " + SNRequestLineItem.getId());
                logger.log(Level.FINER, "Incident ID: " + incidentId);
                logger.log(Level.FINER, "requesting COGID: " + cogId);
                logger.log(Level.FINER, "version number: " + versionNum);
                logger.log(Level.FINER, "Request ID: " + SNR.getId());
                logger.log(Level.FINER, "SNR VERSION NUM: " + SNR.getversionNumber());

                statement.setString(1, SNRequestLineItem.getLineItemNumber());
                statement.setLong(2, SNR.getId());
                statement.setString(3, SNRequestLineItem.getItemName());
                statement.setFloat(4, SNRequestLineItem.getQuantity());
                statement.setLong(5, SNRequestLineItem.getUnitOfMeasure().getId());
                statement.setLong(6, SNRequestLineItem.getUnitOfMeasure().getCogSourceId());
                statement.setString(7, SNRequestLineItem.getUnitOfMeasure().getName());
                statement.setString(8, SNRequestLineItem.getRemarks());
                statement.setLong(9, SNRequestLineItem.getSnrPriority().getId());
                statement.setLong(10, SNRequestLineItem.getSnrPriority().getCogSourceId());
                statement.setString(11, SNRequestLineItem.getSnrPriority().getName());
                statement.setString(12, SNRequestLineItem.getSustainmentInstructions());
                statement.setTimestamp(13, new Timestamp(SNRequestLineItem.getDateTimeNeeded().getTime()));
                statement.setLong(14, SNRequestLineItem.getSnrStatus().getId());
                statement.setLong(15, SNRequestLineItem.getSnrStatus().getCogSourceId());
                statement.setString(16, SNRequestLineItem.getSnrStatus().getName());
                //reset the line item version number
                statement.setLong(17, 0);
                statement.setLong(18, SNRequestLineItem.getResourceType().getId());
                statement.setLong(19, SNRequestLineItem.getResourceType().getCogSourceId());
                statement.setString(20, SNRequestLineItem.getResourceType().getName());
                statement.setLong(21, SNRequestLineItem.getCapabilityType().getId());
                statement.setLong(22, SNRequestLineItem.getCapabilityType().getCogSourceId());
                statement.setString(23, SNRequestLineItem.getCapabilityType().getName());
                // Missing requester, delivery person or site objects are written as id 0.
                if (SNRequestLineItem.getRequestPerson() != null) {
                    statement.setLong(24, SNRequestLineItem.getRequestPerson().getId());
                } else {
                    statement.setLong(24, 0);
                }
                if (SNRequestLineItem.getDeliveryPerson() != null) {
                    statement.setLong(25, SNRequestLineItem.getDeliveryPerson().getId());
                } else {
                    statement.setLong(25, 0);
                }
                if (SNRequestLineItem.getDeliverySite() != null) {
                    statement.setLong(26, SNRequestLineItem.getDeliverySite().getId());
                } else {
                    statement.setLong(26, 0);
                }
                statement.setLong(27, SNR.getversionNumber());

                //for the where clause
                statement.setLong(28, SNRequestLineItem.getId());
                statement.setLong(29, incidentId);
                statement.setLong(30, cogId);
                statement.setLong(31, versionNum);

                success = statement.executeUpdate();

                // No archived row at this posted version: insert one with the same values.
                if (success == 0) {
                    statement.close();
                    statement = dbConnection.prepareStatement(query);

                    statement.setLong(1, SNRequestLineItem.getId());
                    statement.setLong(2, incidentId);
                    statement.setLong(3, cogId);
                    statement.setLong(4, versionNum);
                    statement.setString(5, SNRequestLineItem.getLineItemNumber());
                    statement.setLong(6, SNR.getId());

                    statement.setLong(7, SNR.getversionNumber());
                    statement.setString(8, SNRequestLineItem.getItemName());
                    statement.setFloat(9, SNRequestLineItem.getQuantity());
                    statement.setLong(10, SNRequestLineItem.getUnitOfMeasure().getId());
                    statement.setLong(11, SNRequestLineItem.getUnitOfMeasure().getCogSourceId());
                    statement.setString(12, SNRequestLineItem.getUnitOfMeasure().getName());
                    statement.setString(13, SNRequestLineItem.getRemarks());
                    statement.setLong(14, SNRequestLineItem.getSnrPriority().getId());
                    statement.setLong(15, SNRequestLineItem.getSnrPriority().getCogSourceId());
                    statement.setString(16, SNRequestLineItem.getSnrPriority().getName());
                    statement.setString(17, SNRequestLineItem.getSustainmentInstructions());
                    statement.setTimestamp(18, new Timestamp(SNRequestLineItem.getDateTimeNeeded().getTime()));
                    statement.setLong(19, SNRequestLineItem.getSnrStatus().getId());
                    statement.setLong(20, SNRequestLineItem.getSnrStatus().getCogSourceId());
                    statement.setString(21, SNRequestLineItem.getSnrStatus().getName());
                    //set line item version number
                    statement.setLong(22, 0);
                    statement.setLong(23, SNRequestLineItem.getResourceType().getId());
                    statement.setLong(24, SNRequestLineItem.getResourceType().getCogSourceId());
                    statement.setString(25, SNRequestLineItem.getResourceType().getName());
                    statement.setLong(26, SNRequestLineItem.getCapabilityType().getId());
                    statement.setLong(27, SNRequestLineItem.getCapabilityType().getCogSourceId());
                    statement.setString(28, SNRequestLineItem.getCapabilityType().getName());
                    if (SNRequestLineItem.getRequestPerson() != null) {
                        statement.setLong(29, SNRequestLineItem.getRequestPerson().getId());
                    } else {
                        statement.setLong(29, 0);
                    }
                    if (SNRequestLineItem.getDeliveryPerson() != null) {
                        statement.setLong(30, SNRequestLineItem.getDeliveryPerson().getId());
                    } else {
                        statement.setLong(30, 0);
                    }
                    if (SNRequestLineItem.getDeliverySite() != null) {
                        statement.setLong(31, SNRequestLineItem.getDeliverySite().getId());
                    } else {
                        statement.setLong(31, 0);
                    }

                    success = statement.executeUpdate();
                }

                // Replies here come from the line item's own Hashtable, not from the request's
                // reply list that sendSNRequest walks.
                SNReplyLineItems = SNRequestLineItem.getReplyLineItems();

                if (SNReplyLineItems == null || SNReplyLineItems.size() <= 0) {
                    continue;
                }

                // The loop condition only checks that the table is not empty; the hasMoreElements
                // test at the bottom ends it after the last key. Example: with two replies, the
                // first pass reads key one and sees more, the second reads key two and breaks.
                for (Enumeration e = SNReplyLineItems.keys(); SNReplyLineItems.size() > 0;) {

                    SNReplyLineItem = (SNReplyLineItem) SNReplyLineItems.get(e.nextElement());

                    // send the given reply line items
                    // only if their COGID = to 
                    // the requestingCogId passed in above.
                    // Otherwise, we will send all LIs!
                    if (requestingCogId == SNReplyLineItem.getCogId()) {
                        // The send result is not checked, so a failing reply does not change this
                        // method's result.
                        sendReplyLineItems(SNR, SNRequestLineItem.getId(), versionNum, SNReplyLineItem, sendDate);
                    }

                    //check and see if were at the end of the list
                    if (e.hasMoreElements() == false) {
                        break;
                    }
                }

            }

            // result reflects the last line item's update or insert count; earlier items do not
            // affect it.
            if (success >= 1) {
                result = true;
            }

        } catch (Exception ee) {
            String msg = "sendSNRequestLineItems -- General exception in " + this.getClass().getName() + ": " + ee.toString();

            logger.log(Level.SEVERE, msg);
            ee.printStackTrace();
            // The return in the catch still runs the finally block before leaving.
            return result;
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e2) {                   
                }
            }
            
            // sendSNRequest clears the flag, so the connection stays open for the rest of its
            // transaction.
            if (mbCloseConnection) {
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        return result;
    }



    /**
     * Inserts a reply line item into the CMIS database archive tables.
     *
     * @param   request the SNRequest the referenced line items are a part of
     * @param   requestLineItemId ID of the linked SNRequestLineItem
     * @param   sentVersion sent version
     * @param   item  reply line item to send
     * @param   sendDate date recorded as the last sent date
     * @return  whether line item was successfully added to DB
     */
    public boolean sendReplyLineItems( SNRequest request, long requestLineItemId, long sentVersion, SNReplyLineItem item, java.sql.Date sendDate )
    {
        PreparedStatement stmt = null;
        boolean rc = false;
        int update = 0;

        // The header supplies the reply id, COG, number, dates and comments for the reply archive
        // row.
        SNReply replyHeader = item.getReplyHeader();

        // initialize update SQL statements
        String insertReplyArcSql = "INSERT INTO SPECIFICNEEDSREPLYARC ( " + "ID, " + " SNRREPLYCOGID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRREPLYNUMBER, " + " SNRREPLYVERSIONNUMBER, " + " SNRREQUESTID, " + " SNRVERSIONNUMBER, " + " CREATEDATE, " + " LASTUPDATEDATE, " + " REPLYCOMMENTS, " + " LASTSENTDATE, " + " REPLYPERSONID " + ")  " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        // Reply archive rows are keyed by reply id, replying COG, incident, request COG and posted
        // incident version.
        String updateReplyArcSql = "UPDATE SPECIFICNEEDSREPLYARC " + " SET SNRREPLYNUMBER = ?, " + "  LASTUPDATEDATE = ?, " + " LASTSENTDATE = ?, " + " REPLYCOMMENTS = ? " + " WHERE ID = ? " + "   AND SNRREPLYCOGID = ? " + "   AND INCIDENTiD = ? " + "   AND COGID = ? " + "   AND VERSIONNUM = ? ";

        String insertLineItemSql = " INSERT INTO REPLYLINEITEMARC ( " + " ID, " + " SNRREPLYCOGID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " LINEITEMNUMBER, " + " SNRREPLYID, " + " SNRREQUESTLINEITEMID, " + " QUANTITY, " + " UNITSID, " + " UNITSCOGSOURCEID, " + " UNITSNAME, " + " REMARKS, " + " LINEITEMVERSIONNUMBER, " + " REPLYPERSONID  " + " ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        // The line item update matches VERSIONNUM at or above the posted version, so the archived
        // copy at that version and any later ones are updated together.
        String updateLineItemSql = " UPDATE REPLYLINEITEMARC " + " SET QUANTITY = ?, " + " UNITSID = ?, " + " UNITSCOGSOURCEID = ?, " + " UNITSNAME = ?, " + " REMARKS = ? " + " WHERE ID = ? " + " AND SNRREPLYCOGID = ? " + " AND INCIDENTID = ? " + " AND COGID = ? " + " AND VERSIONNUM >= ? ";

        // The working reply is matched on its own id and COG plus the request id and COG, so only
        // the reply to this request gets the sent date.
        String updateWorkingReplySql = "UPDATE SpecificNeedsReply " + " SET lastSentDate = ? " + " WHERE id = ? " + " AND cogId = ? " + " AND incidentId = ? " + " AND SNRRequestID = ? " + " AND SNRRequestCogId = ? ";

        String updateArcReplySql = "UPDATE SpecificNeedsReplyArc " + " SET lastSentDate = ? " + " WHERE id = ? " + " AND SNRReplyCogId = ? " + " AND incidentId = ? " + " AND cogId = ? " + " AND versionNum = ? ";
        try
        {
            dbConnection = getConnection();

            // try an update into main archive table
            stmt = dbConnection.prepareStatement( updateReplyArcSql );
            stmt.setString( 1, replyHeader.getSNReplyNumber() );
            // A null last update date is stored as SQL NULL.
            if ( replyHeader.getLastUpdateDate() == null )
            {
                stmt.setTimestamp( 2, null );
            }
            else
            {
                stmt.setTimestamp( 2, new Timestamp( replyHeader.getLastUpdateDate().getTime() ) );
            }
            stmt.setTimestamp( 3, new Timestamp( sendDate.getTime() ) );
            stmt.setString( 4, replyHeader.getComments() );
            stmt.setLong( 5, replyHeader.getId() );
            stmt.setLong( 6, replyHeader.getCogId() );
            stmt.setLong( 7, request.getIncidentId() );
            stmt.setLong( 8, request.getCogId() );
            // The request's posted incident version selects which archived copy is updated.
            stmt.setLong( 9, request.getpostedIncidentVersionNum() );
            update = stmt.executeUpdate();
            stmt.close();

            // nothing updated, so insert into this table
            if ( update == 0 )
            {
                // Reply version and reply person are written as 0; the SNR version comes from the
                // request.
                stmt = dbConnection.prepareStatement( insertReplyArcSql );
                stmt.setLong( 1, replyHeader.getId() );
                stmt.setLong( 2, replyHeader.getCogId() );
                stmt.setLong( 3, request.getIncidentId() );
                stmt.setLong( 4, request.getCogId() );
                stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                stmt.setString( 6, replyHeader.getSNReplyNumber() );
                stmt.setLong( 7, 0L );
                stmt.setLong( 8, request.getId() );
                stmt.setLong( 9, request.getversionNumber() );
                if ( replyHeader.getCreateDate() == null )
                {
                    stmt.setTimestamp( 10, null );
                }
                else
                {
                    stmt.setTimestamp( 10, new Timestamp( replyHeader.getCreateDate().getTime() ) );
                }
                if ( replyHeader.getLastUpdateDate() == null )
                {
                    stmt.setTimestamp( 11, null );
                }
                else
                {
                    stmt.setTimestamp( 11, new Timestamp( replyHeader.getLastUpdateDate().getTime() ) );
                }
                stmt.setString( 12, replyHeader.getComments() );
                stmt.setTimestamp( 13, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 14, 0L );
                update = stmt.executeUpdate();
                stmt.close();
            }

            // there was an update done to the reply header, now do the line item
            if ( update == 1 )
            {
                try
                {
                    // try the line item insert
                    stmt = dbConnection.prepareStatement( insertLineItemSql );
                    // Insert first. Oracle's unique-constraint error ORA-00001 means the item is
                    // already archived, and the update below runs instead; any other SQL error is
                    // rethrown.
                    stmt.setLong( 1, item.getId() );
                    stmt.setLong( 2, item.getCogId() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    stmt.setString( 6, item.getLineItemNumber() );
                    stmt.setLong( 7, item.getReplyHeader().getId() );
                    stmt.setLong( 8, requestLineItemId ); // need for line item id
                    stmt.setFloat( 9, item.getQuantity() );
                    stmt.setLong( 10, item.getUnitOfMeasure().getId() );
                    stmt.setLong( 11, item.getUnitOfMeasure().getCogSourceId() );
                    stmt.setString( 12, item.getUnitOfMeasure().getName() );
                    stmt.setString( 13, item.getRemarks() );
                    stmt.setLong( 14, 0L ); // need for line item version
                    stmt.setLong( 15, 0L ); // need for line item person
                    update = stmt.executeUpdate();
                }
                catch ( SQLException e )
                {
                    // already exists, do the update
                    if ( e.toString().indexOf( "ORA-00001: unique constraint" ) > -1 )
                    {
                        // cleanup previous statement obj
                        stmt.close();
                        // prepare new one
                        stmt = dbConnection.prepareStatement( updateLineItemSql );
                        stmt.setFloat( 1, item.getQuantity() );
                        stmt.setLong( 2, item.getUnitOfMeasure().getId() );
                        stmt.setLong( 3, item.getUnitOfMeasure().getCogSourceId() );
                        stmt.setString( 4, item.getUnitOfMeasure().getName() );
                        stmt.setString( 5, item.getRemarks() );
                        stmt.setLong( 6, item.getId() );
                        stmt.setLong( 7, item.getCogId() );
                        stmt.setLong( 8, request.getIncidentId() );
                        stmt.setLong( 9, request.getCogId() );
                        stmt.setLong( 10, request.getpostedIncidentVersionNum() );
                        logger.log( Level.FINEST, "Updating reply line item, ID: " + item.getId() );
                        logger.log( Level.FINEST, "Reply COG ID: " + item.getCogId() );
                        logger.log( Level.FINEST, "Incident ID: " + request.getIncidentId() );
                        logger.log( Level.FINEST, "Request Cog ID: " + request.getCOG() );
                        logger.log( Level.FINEST, "Posted incident version number: " + request.getpostedIncidentVersionNum() );
                        // execute the update
                        update = stmt.executeUpdate();
                    }
                    else
                    {
                        // some other error, rethrow it
                        throw e;
                    }
                }
            }

            // did the whole thing succeed?
            if ( update > 0 )
            {
                // Success here means the last insert or update touched a row.
                rc = true;
            }

            // update the last sent dates only if the line item was stored
            if ( rc )
            {
                // reply itself update successfully, update the working table
                logger.log( Level.FINE, "*****  Updating last sent date in working reply record!" );
                // The sent date is stamped on the working reply and on every archived copy at this
                // posted version.
                stmt.close();
                stmt = dbConnection.prepareStatement( updateWorkingReplySql );
                stmt.setTimestamp( 1, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 2, replyHeader.getId() );
                stmt.setLong( 3, replyHeader.getCogId() );
                stmt.setLong( 4, request.getIncidentId() );
                stmt.setLong( 5, request.getId() );
                stmt.setLong( 6, request.getCogId() );
                boolean needsCommit = stmt.executeUpdate() == 1 ? true : false;
                stmt.close();

                // do archive updates
                logger.log( Level.FINE, "*****  Updating last sent date in archive reply record!" );
                stmt = dbConnection.prepareStatement( updateArcReplySql );
                stmt.setTimestamp( 1, new Timestamp( sendDate.getTime() ) );
                stmt.setLong( 2, replyHeader.getId() );
                stmt.setLong( 3, replyHeader.getCogId() );
                stmt.setLong( 4, request.getIncidentId() );
                stmt.setLong( 5, request.getCogId() );
                stmt.setLong( 6, request.getpostedIncidentVersionNum() );
                update = stmt.executeUpdate();
                // The archive update's count decides rc; the working update's count does not.
                if ( update >= 1 )
                {
                    rc = true;
                }
                else
                {
                    rc = false;
                }
            }

            // The close flag is left as the caller set it, so a connection shared with an open
            // transaction stays open.

            // exactly one row updated by the last statement counts as success
            if ( update == 1 )
            {
                // update is 1 only when rc is already true, so this block just logs.
                rc = true;
                logger.log( Level.FINE, "Update successful, commiting sent row." );
            }
        }
        catch ( Exception e )
        {
            rc = false;
            String errorMessage = "sendSNReplyLineItems -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
            if ( mbCloseConnection )
            {
                DatabaseManager.closeConnection( dbConnection );
            }
        }
        return rc;
    }

    /**
     * Sends a Contact, Person and associated address.
     *
     * @param   c  connection to use; a new one is obtained if null or closed
     * @param   request  the SNRequest to which the contact is associated
     * @param   contact   the contact data holder object to write to the archive
     * @param   sentVersion  sent version
     * @return  <code>boolean</code> indicating whether the write was successful or not
     */
    public boolean sendContact( Connection c, SNRequest request, Contact contact, long sentVersion )
    {

        // Reused for person, position, contact and link inserts in turn.
        PreparedStatement stmt = null;
        boolean rc = false;
        int update = 0;

        // sql statements
        String insertContactSql = " INSERT INTO REQUESTCONTACTARC ( " + " REQUESTID, " + " SNRVERSIONNUMBER, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " CONTACTID, " + " CONTACTCOGID, " + " PERSONID, " + " PERSONCOGID, " + " POSITIONID, " + " POSITIONCOGID, " + " CONTACTUSAGEID, " + " CONTACTUSAGECOGSOURCEID, " + " CONTACTUSAGENAME, " + " CONTACTROLEID, " + " CONTACTROLECOGSOURCEID, " + " CONTACTROLENAME, " + " ISCOGCONTACT " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        // Person archive rows hold the name parts copied from the person, so the archived contact
        // can be rebuilt without the working tables.
        String insertPersonSql = " INSERT INTO REQUESTPERSONARC ( " + " REQUESTID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRVERSIONNUMBER, " + " PERSONID, " + " PERSONCOGID, " + " PERSONTYPEID, " + " PERSONTYPECOGSOURCEID, " + " PERSONTYPENAME, " + " PREFIXNAME, " + " FIRSTNAME, " + " MIDDLENAME, " + " LASTNAME, " + " SUFFIXNAME, " + " ISPUBLISHED " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String insertPositionSql = "INSERT INTO REQUESTPOSITIONARC ( " + " requestId, " + " snrVersionNumber, " + " incidentId, " + " cogId, " + " versionNum, " + " positionId, " + " positionCogId, " + " personId, " + " personCogId, " + " orgId, " + " orgCogId, " + " title " + ") " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";

        String insertContactAddressSql = "INSERT INTO   REQUESTCONTACTADDRESSARC ( " + "REQUESTID, " + "SNRVERSIONNUMBER, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " CONTACTID, " + " CONTACTCOGID, " + " ADDRESSID  " + ")  " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ";
        try
        {
            // The parameter is reassigned when unusable; the replacement is the shared connection.
            if ( c == null || c.isClosed() )
            {
                c = getConnection();
            }

            logger.log( Level.FINE, "Inserting person record for contact." );
            stmt = c.prepareStatement( insertPersonSql );
            Person person = contact.getPerson();

            // A contact without a person writes nothing and returns true through the else branch
            // below.
            if ( person != null )
            {
                logger.log( Level.FINEST, "SNR ID: " + request.getId() );
                logger.log( Level.FINEST, "Incident ID: " + request.getIncidentId() );
                logger.log( Level.FINEST, "COG ID: " + request.getCogId() );
                logger.log( Level.FINEST, "incidentVersion: " + request.getpostedIncidentVersionNum() );
                logger.log( Level.FINEST, "SNR Version: " + request.getversionNumber() );
                stmt.setLong( 1, request.getId() );
                stmt.setLong( 2, request.getIncidentId() );
                stmt.setLong( 3, request.getCogId() );
                stmt.setLong( 4, request.getpostedIncidentVersionNum() );
                stmt.setLong( 5, request.getversionNumber() );
                stmt.setLong( 6, person.getId() );
                // Person COG is set to the request's COG, the same value the contact row stores as
                // PERSONCOGID, which getSentContact uses to find the person row again.
                stmt.setLong( 7, request.getCogId() );
                // prevent null pointer
                try
                {
                    stmt.setLong( 8, person.getPersonType().getId() );
                    stmt.setLong( 9, person.getPersonType().getCogSourceId() );
                    stmt.setString( 10, person.getPersonType().getName() );
                }
                catch ( NullPointerException e )
                {
                    // A missing person type is written as id 0, source 0 and an empty name.
                    stmt.setLong( 8, 0L );
                    stmt.setLong( 9, 0L );
                    stmt.setString( 10, "" );
                }
                stmt.setString( 11, person.getPrefixName() );
                stmt.setString( 12, person.getFirstName() );
                stmt.setString( 13, person.getMiddleName() );
                stmt.setString( 14, person.getLastName() );
                stmt.setString( 15, person.getSuffixName() );
                stmt.setInt( 16, 1 );
                update = stmt.executeUpdate();
                stmt.close();

                // create a request position record
                if ( update > -1 )
                {
                    // update is a row count here, so the test holds after any person insert that
                    // did not throw.
                    logger.log( Level.FINE, "Inserting position record for contact." );
                    stmt = c.prepareStatement( insertPositionSql );
                    stmt.setLong( 1, request.getId() );
                    stmt.setLong( 2, request.getversionNumber() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    if ( contact.getPosition() != null )
                    {
                        stmt.setLong( 6, contact.getPosition().getId() );
                        stmt.setLong( 7, request.getCogId() );
                    }
                    else
                    {
                        stmt.setLong( 6, 0L );
                        stmt.setLong( 7, 0L );
                    }
                    stmt.setLong( 8, contact.getPerson().getId() );
                    stmt.setLong( 9, request.getCogId() );
                    // orgId and title are not taken from the contact
                    stmt.setLong( 10, 0L );
                    stmt.setLong( 11, 0L );
                    stmt.setString( 12, "" );
                    try
                    {
                        update = stmt.executeUpdate();
                    }
                    catch ( SQLException e )
                    {
                        // position already exists, ok, set ok flag
                        if ( e.toString().indexOf( "ORA-00001: unique constraint" ) >= 0 )
                        {
                            // An existing position row counts as written; any other SQL error
                            // leaves update at the person count and processing continues.
                            update = 1;
                        }
                    }
                    finally
                    {
                        stmt.close();
                    }
                }

                // create contact record
                if ( update > -1 )
                {
                    // The contact archive row links contact, person and position; ISCOGCONTACT is
                    // written as 0, and missing usage or role as 0 with empty names.
                    logger.log( Level.FINE, "Inserting contact record for contact." );
                    stmt = c.prepareStatement( insertContactSql );
                    stmt.setLong( 1, request.getId() );
                    stmt.setLong( 2, request.getversionNumber() );
                    stmt.setLong( 3, request.getIncidentId() );
                    stmt.setLong( 4, request.getCogId() );
                    stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                    stmt.setLong( 6, contact.getId() );
                    stmt.setLong( 7, request.getCogId() );
                    stmt.setLong( 8, contact.getPerson().getId() );
                    stmt.setLong( 9, request.getCogId() );
                    if ( contact.getPosition() != null )
                    {
                        stmt.setLong( 10, contact.getPosition().getId() );
                        stmt.setLong( 11, request.getCogId() );
                    }
                    else
                    {
                        stmt.setLong( 10, 0L );
                        stmt.setLong( 11, 0L );
                    }
                    if ( contact.getContactUsage() != null )
                    {
                        stmt.setLong( 12, contact.getContactUsage().getId() );
                        stmt.setLong( 13, contact.getContactUsage().getCogSourceId() );
                        stmt.setString( 14, contact.getContactUsage().getName() );
                    }
                    else
                    {
                        stmt.setLong( 12, 0L );
                        stmt.setLong( 13, 0L );
                        stmt.setString( 14, "" );
                    }
                    if ( contact.getContactRole() != null )
                    {
                        stmt.setLong( 15, contact.getContactRole().getId() );
                        stmt.setLong( 16, contact.getContactRole().getCogSourceId() );
                        stmt.setString( 17, contact.getContactRole().getName() );
                    }
                    else
                    {
                        stmt.setLong( 15, 0L );
                        stmt.setLong( 16, 0L );
                        stmt.setString( 17, "" );
                    }
                    stmt.setInt( 18, 0 );
                    update = stmt.executeUpdate();
                    stmt.close();
                }

                // send primary contact address, if any
                if ( update >= 0 )
                {
                    // rc is set true before the address step, so a contact with no address or an
                    // empty one counts as sent.
                    rc = true;
                    logger.log( Level.FINE, "Update of sent person successful, updating address." );
                    if ( contact.getAddress() != null && !contact.getAddress().isEmpty() )
                    {
                        // The address result becomes rc, but the link row below is inserted
                        // whatever it returned.
                        rc = sendAddress( c, request, sentVersion, request.getCogId(), contact.getAddress() );
                        // add address to contact link record
                        try
                        {
                            logger.log( Level.FINE, "Inserting contact address record for contact." );
                            stmt = c.prepareStatement( insertContactAddressSql );
                            stmt.setLong( 1, request.getId() );
                            stmt.setLong( 2, request.getversionNumber() );
                            stmt.setLong( 3, request.getIncidentId() );
                            stmt.setLong( 4, request.getCogId() );
                            stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                            stmt.setLong( 6, contact.getId() );
                            // The link row uses the request cog id, the same value the contact
                            // row above stores as CONTACTCOGID.
                            stmt.setLong( 7, request.getCogId() );
                            stmt.setLong( 8, contact.getAddress().getId() );
                            stmt.executeUpdate();
                        }
                        catch ( SQLException e )
                        {
                            // A duplicate link row is accepted; other errors are logged at WARNING
                            // and rc keeps the address result.
                            if ( e.toString().indexOf( "ORA-00001: unique constraint" ) >= 0 )
                            {
                                update = 1;
                            }
                            else
                            {
                                logger.log( Level.WARNING, "SQLException inserting contact address record: " + e.toString() );
                            }

                        }
                    }
                }
            }
            else
            {
                // No person: nothing is archived and the contact counts as sent.
                rc = true;
            }
        }
        catch ( Exception e )
        {
            String errorMessage = "sendContact -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
        }
        // Neither commits nor closes the connection; sendSNRequest does both.
        return ( rc );
    }

    /**
     * Inserts a Site into the CMIS database archive tables.
     *
     * @param   c  connection to use; a new one is obtained if null or closed
     * @param   request  the SNRequest to which the site is associated
     * @param   site   the incident site data holder object to write to the archive
     * @param   sentVersion  sent version
     * @return  <code>boolean</code> indicating whether the write was successful or not
     */
    public boolean sendSite( Connection c, SNRequest request, IncidentSite site, long sentVersion )
    {
        PreparedStatement stmt = null;
        boolean rc = false;

        // sql
        String insertSiteSql = " INSERT INTO REQUESTSITEARC ( " + " SNREQUESTID, " + " INCIDENTID, " + " COGID, " + " VERSIONNUM, " + " SNRVERSIONNUMBER, " + " SITEID, " + " NAME, " + " DESCRIPTION, " + " PROPERTYUSE, " + " CRITICALINFRASTRUCTURE, " + " PHYSTRUCTTYPEID, " + " PHYSTRUCTTYPECOGSOURCEID, " + " PHYSTRUCTTYPENAME, " + " PLOTONMAP, " + " ISPLANAVAILABLE, " + " ACTIVEFLAG " + "  ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, " + "?, ?, ?, ?, ?, ?, ? ) ";

        String insertSiteAddressSql = " INSERT INTO RequestSiteAddressArc ( " + " snRequestId, " + " snrVersionNumber, " + " incidentId, " + " cogId, " + " versionNum, " + " siteId, " + " addressId ) " + " VALUES ( ?, ?, ?, ?, ?, ?, ? ) ";
        try
        {
            if ( c == null || c.isClosed() )
            {
                c = getConnection();
            }
            // prepare insert statement
            stmt = c.prepareStatement( insertSiteSql );
            // Site archive rows carry name, description and map flag; property use, infrastructure
            // and structure-type columns are written as empty or 0, and the active flag as 1.
            stmt.setLong( 1, request.getId() );
            stmt.setLong( 2, request.getIncidentId() );
            stmt.setLong( 3, request.getCogId() );
            // sentVersion fills VERSIONNUM for the site row, while the site-address link below
            // uses the request's posted version; sendSNRequest passes the same value for both.
            stmt.setLong( 4, sentVersion );
            stmt.setLong( 5, request.getversionNumber() );
            stmt.setLong( 6, site.getId() );
            stmt.setString( 7, site.getName() );
            stmt.setString( 8, site.getDescription() );
            stmt.setString( 9, "" );
            stmt.setInt( 10, 0 );
            stmt.setInt( 11, 0 );
            stmt.setLong( 12, 0L );
            stmt.setString( 13, "" );
            stmt.setInt( 14, site.isPlottableOnMap() ? 1 : 0 );
            stmt.setInt( 15, 0 );
            stmt.setInt( 16, 1 );
            if ( stmt.executeUpdate() == 1 )
            {
                rc = true;

                // send the associated address, if any
                if ( site.getAddress() != null )
                {

                    // An address id of 0 gets a new unique id before archiving; the object is
                    // changed in place, so the link row uses the same id.
                    if ( site.getAddress().getId() == 0L )
                    {
                        site.getAddress().setId( Utilities.genUniqueID() );
                    }

                    logger.log( Level.FINER, "Update of sent site successful, sending address (id = " + site.getAddress().getId() + ")." );
                    // The address is archived under the request's COG; its result decides whether
                    // the link row is written.
                    rc = sendAddress( c, request, sentVersion, request.getCogId(), site.getAddress() );

                    // address sent, link the site to it
                    if ( rc )
                    {
                        logger.log( Level.FINER, "correlating site id of " + site.getId() + " and address id of " + site.getAddress().getId() );
                        stmt.close();
                        stmt = c.prepareStatement( insertSiteAddressSql );
                        stmt.setLong( 1, request.getId() );
                        stmt.setLong( 2, request.getversionNumber() );
                        stmt.setLong( 3, request.getIncidentId() );
                        stmt.setLong( 4, request.getCogId() );
                        stmt.setLong( 5, request.getpostedIncidentVersionNum() );
                        stmt.setLong( 6, site.getId() );
                        stmt.setLong( 7, site.getAddress().getId() );
                        // Any insert that did not throw counts, since the count is at least 0.
                        if ( stmt.executeUpdate() >= 0 )
                        {
                            rc = true;
                        }
                        else
                        {
                            rc = false;
                        }
                    }
                }
                else
                {
                    // A site with no address is complete once its own row is archived.
                    rc = true;
                }
            }
        }
        catch ( Exception e )
        {
            String errorMessage = "sendSite -- General exception in " + this.getClass().getName() + ": " + e.toString();
            logger.log( Level.SEVERE, errorMessage );
            e.printStackTrace();
        }
        finally
        {
            if ( stmt != null )
            {
                try
                {
                    stmt.close();
                }
                catch ( SQLException e )
                {}
            }
        }
        return rc;
    }


	/* Saves the delivery site of the request with its address and links it to the request */
	public int insertSite(SNRequest sentRequest, IncidentSite siteToSave)
	{
		// rc carries each step's result into the next: 1 lets the next step run, 0 or less
		// switches to an insert, and -1 reports an exception.
		int rc = 1;
		Address rcAddress = null;
		long recordCount =  0;
		ResultSet rc_rs = null;
		PreparedStatement saveStmt = null;
		String strype = "";
		String completeText = "";
		int cogId = 0;
		String targetTable = "";
		
		// No site to save counts as success.
		if (siteToSave == null)
			return rc;
			
		final String insertSiteAddressSql =
			"insert into SiteAddress ( siteId,  addressId,  cogId )  "
			+ "VALUES ( ?, ?, ? ) ";

		// Existence is checked with count(*) before inserting each link row, so repeated saves do
		// not duplicate them.
		final String checkExistenceSiteAddressSql =
			"SELECT count(*)  FROM SiteAddress  "
			+ "WHERE siteId = ?    AND addressId = ?     AND cogId = ?  ";
	
		final String insertSiteSql =
			"insert into Site ( id,  cogId,  name,  description,  propertyUse,  plotOnMap ) "
			+ " VALUES ( ?, ?, ?, ?, ?, ? )";

		final String updateSiteSql =
			"UPDATE Site SET name = ?,  description = ?,  "
			+ "propertyUse = ?,  plotOnMap = ?   WHERE id = ?  AND cogId = ? ";

		final String insertRequestSiteSql =
			" INSERT INTO RequestSite "
			+ "( incidentId,  cogId,  siteId,  snrRequestId )  "
			+ "VALUES  ( ?, ?, ?, ? )";

		final String checkExistenceRequestSiteSql =
			" SELECT count(*)  "
			+ "FROM RequestSite  "
			+ "WHERE incidentId = ?  AND cogId = ?  AND siteId = ?  AND snrRequestId = ? ";

		try
		{
			dbConnection = getConnection();
			// The site object passed in is changed in place: its id is overwritten with the
			// request's deliverySiteId.
			IncidentSite sentSite = siteToSave;
			long primarKeyId = sentSite.getId();

			// Maintain the site id set to the delivery site id
			primarKeyId = sentRequest.getdeliverySiteId();
			sentSite.setId(primarKeyId);
			
			if (sentSite.getAddress() != null)
			{
				long primarByAddressId = sentSite.getAddress().getId();
				logger.log(Level.FINE, "UPDATING SITE ADDRESS: "+sentSite.getAddress().toString());
				// Address update-then-insert under the request's COG; both helpers use the shared
				// connection and return 0 on an exception.
				rc = updateAddress(sentSite.getAddress(), sentRequest.getCogId());
				logger.log(Level.FINE, "Return value from update address = "+rc);
				logger.log(Level.FINER, "Address ID = "+sentSite.getAddress().getId());
				logger.log(Level.FINER, "COG ID = "+sentRequest.getCogId());
				if (rc <= 0)
				{
					logger.log(Level.FINE, "INSERTING SITE ADDRESS: "+sentSite.getAddress().toString());
					rc = insertAddress(sentSite.getAddress(), sentRequest.getCogId());
					logger.log(Level.FINE, "Return value from insert address = "+rc);
					logger.log(Level.FINER, "Address ID = "+sentSite.getAddress().getId());
					logger.log(Level.FINER, "COG ID = "+sentRequest.getCogId());
				}
			}
			
			/*
			 * Update Site
			 */
			if (rc == 1)
			{
				// The site update runs only when rc is 1: after a one-row address save, or with no
				// address, from the starting value.
				saveStmt = dbConnection.prepareStatement(updateSiteSql);
				saveStmt.setString(1, sentSite.getName());
				saveStmt.setString(2, sentSite.getDescription());
				saveStmt.setString(3, sentSite.getPropertyUse());
				saveStmt.setInt(4, sentSite.isPlottableOnMap() ? 1 : 0 );
				saveStmt.setLong(5, sentSite.getId());
				saveStmt.setLong(6, sentRequest.getCogId());
				rc = saveStmt.executeUpdate();
			}
			
			/*
			 * Insert the site when nothing was updated
			 */
			if (rc <= 0)
			{
				// The site does not exist
				saveStmt = dbConnection.prepareStatement(insertSiteSql);
				// Reached when the site update matched no row, and also when the address save
				// returned 0 or less, since the update is skipped then.
				saveStmt.setLong(1, primarKeyId);
				saveStmt.setLong(2, sentRequest.getCogId());
				saveStmt.setString(3, sentSite.getName());
				saveStmt.setString(4, sentSite.getDescription());
				saveStmt.setString(5, sentSite.getPropertyUse());
				saveStmt.setInt(6, sentSite.isPlottableOnMap() ? 1 : 0 );
				rc = saveStmt.executeUpdate();
				saveStmt.close();
			}
			/*
			 * Maintain the site address
			 */
			if (sentSite.getAddress() != null && rc == 1)
			{
				
				// count(*) returns one row, so rc becomes the number of existing links; 1 when
				// already linked skips the insert.
				saveStmt = dbConnection.prepareStatement(checkExistenceSiteAddressSql);
				saveStmt.setLong(1, primarKeyId);
				saveStmt.setLong(2, sentSite.getAddress().getId());
				saveStmt.setLong(3, sentRequest.getCogId());
				rc_rs = saveStmt.executeQuery();
			
				if (rc_rs.next())
					rc = rc_rs.getInt(1);
				
				// Must close the query used statement
				rc_rs.close();
				saveStmt.close();
				
				if (rc <= 0)
				{
					saveStmt = dbConnection.prepareStatement(insertSiteAddressSql);
					saveStmt.setLong(1, primarKeyId);
					saveStmt.setLong(2, sentSite.getAddress().getId());
					saveStmt.setLong(3, sentRequest.getCogId());
					logger.log(Level.FINE, "Inserting SITE Address record now, addressId = "+sentSite.getAddress().getId());
					rc 	= saveStmt.executeUpdate();
					saveStmt.close();
					
				}
			
			}
			
			// rc is 1 here after a new or existing site-address link, or after the site save when
			// there is no address; the request-site link is then checked and inserted the same
			// way.
			if (rc == 1)
			{
				saveStmt = dbConnection.prepareStatement(checkExistenceRequestSiteSql);
				saveStmt.setLong(1, sentRequest.getIncidentId());
				saveStmt.setLong(2, sentRequest.getCogId());
				saveStmt.setLong(3, primarKeyId);
				saveStmt.setLong(4, sentRequest.getId());
                                System.out.println("check for a request site with site id = "+primarKeyId);
				rc_rs = saveStmt.executeQuery();
				if (rc_rs.next())
					rc = rc_rs.getInt(1);
				rc_rs.close();
				saveStmt.close();
				if (rc <= 0)
				{
					saveStmt = dbConnection.prepareStatement(insertRequestSiteSql);
					saveStmt.setLong(1, sentRequest.getIncidentId());
					saveStmt.setLong(2, sentRequest.getCogId());
					saveStmt.setLong(3, primarKeyId);
					saveStmt.setLong(4, sentRequest.getId());
					rc = saveStmt.executeUpdate();
				}
			}

		}
		catch (SQLException sqlExc)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Site", sqlExc);
			vSNRExceptions.add(tieExc);
			logger.log(Level.SEVERE, "insertSite() query execution failed. Exception = "+sqlExc);
			sqlExc.printStackTrace();
			// Both catch blocks record the exception and return -1, which updateSNRequest treats
			// as a failed save.
			rc = -1;
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Site", excInsert);
			vSNRExceptions.add(tieExc);
			logger.log(Level.SEVERE, "insertSite() query execution failed. Exception = "+excInsert);
			excInsert.printStackTrace();
			rc = -1;
		}
		finally
		{
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}
		}

		// Returns the last step's count; no commit or close happens here.
		return rc;
    }

    /**
     * Selects the site that was sent with the specified SNRequest
     * @param incidentID long, associated incident
     * @param requestId long, request from COG input
     * @param cogId long, COG id that input the request
     * @param siteId long, site where supplies are actually delivered
     * @return IncidentSite, site located at the specified site during an incident
     */
    public IncidentSite getSNRequestSite(long incidentID, long requestId, long cogId, long siteId)
    {
        // An empty site is returned when no row matches, never null.
        IncidentSite siteToSelect = new IncidentSite();
        PreparedStatement selectStmt = null;
        ResultSet siteResults = null;
        // Inner joins require SiteAddress and Address rows, so a site saved without an address is
        // not found. requestId is not a filter; only incident, COG and site id are.
        String selectSiteSql =
            "SELECT RequestSite.SNRREQUESTID,  "
            + "RequestSite.SITEID,  "
            + "RequestSite.INCIDENTID,  "
            + "RequestSite.COGID,  "
            + "Address.addressLine1,  "
            + "Address.addressLine2,  "
            + "Address.City,  "
            + "Address.StateCode,  "
            + "Address.zip,  "
            + "Address.country,  "
            + "Address.latitudeCoordinate,  "
            + "Address.longitudeCoordinate,  "
            + "Site.description,  "
            + "Site.name,  "
            + "Site.plotOnMap,  "
            + "Address.id,  "
            + "Address.crossStreets  "
            + "FROM RequestSite,       "
            + "SiteAddress,       "
            + "Address,       "
            + "Site  "
            + "WHERE RequestSite.siteId = SiteAddress.siteId    "
            + "AND RequestSite.cogId = SiteAddress.cogId    "
            + "AND Site.id = RequestSite.siteId    "
            + "AND Site.cogId = RequestSite.cogId    "
            + "AND SiteAddress.addressId = Address.id    "
            + "AND SiteAddress.cogId = Address.cogId    "
            + "AND RequestSite.incidentId = ?    "
            + "AND RequestSite.cogId = ?    "
            + "AND RequestSite.siteId = ? ";

        try
        {
            dbConnection = getConnection();
            selectStmt = dbConnection.prepareStatement(selectSiteSql);
            logger.log(Level.FINE, "Fetching deliver to site!");
            logger.log(Level.FINER, "incident id = "+incidentID);
            logger.log(Level.FINER, " cog id = "+cogId);
            logger.log(Level.FINER, " request id = "+requestId);
            logger.log(Level.FINER, " site id = "+siteId);
            selectStmt.setLong(1, incidentID);
            selectStmt.setLong(2, cogId);
            selectStmt.setLong(3, siteId);
            siteResults = selectStmt.executeQuery();

            // Several matching rows leave the last one's values in the site.
            while (siteResults.next())
            {
                logger.log(Level.FINE, "Found a site record! ");
                Address siteAddress = new Address();
                siteAddress.setId(siteResults.getLong(16));
                siteAddress.setAddressLine1(siteResults.getString(5));
                siteAddress.setAddressLine2(siteResults.getString(6));
                siteAddress.setCity(siteResults.getString(7));
                // Only the state code string is kept; the state name is left empty.
                siteAddress.setStateCode(new StateCode(siteResults.getString(8), ""));
                siteAddress.setZip(siteResults.getString(9));
                siteAddress.setCountry(new CountryRecord(siteResults.getString(10)));
                siteAddress.setLatitudeCoordinate(siteResults.getDouble(11));
                siteAddress.setLongitudeCoordinate(siteResults.getDouble(12));
                siteAddress.setCrossStreets(siteResults.getString(17));
                logger.log(Level.FINE, "Address for site = "+siteAddress.toString());
                siteToSelect.setAddress(siteAddress);
                siteToSelect.setDescription(siteResults.getString(13));
                siteToSelect.setId(siteResults.getLong(2));
                siteToSelect.setName(siteResults.getString(14));
                siteToSelect.setPlottableOnMap(siteResults.getInt(15)==1 ? true : false);
            }
        }
        catch (Exception e3)
        {
            String errMessage = "getSentSNRequestSite -- General exception in " + this.getClass().getName() +  ": " + e3.toString();
            logger.log(Level.SEVERE,errMessage);
            e3.printStackTrace();
        }
        finally
        {
            if (siteResults != null)
            {
                try
                {
                    siteResults.close();
                }
                catch (SQLException e1)
                {
                }
            }
            if (selectStmt != null)
            {
                try
                {
                    selectStmt.close();
                }
                catch (SQLException e1)
                {
                }
            }
            // Closes the shared connection unless an outer method cleared the flag.
            if (mbCloseConnection)
            {
                logger.log(Level.FINE, "Closing connection after getting site, mbCloseConnection is "+mbCloseConnection);
                DatabaseManager.closeConnection(dbConnection);
            }
        }
        logger.log(Level.FINE, "Returning site: "+siteToSelect.getName()+"\n"+siteToSelect.getAddress());

        return siteToSelect;
    }


    /**
     * Updates the working Address row with this id and COG on the shared connection and returns
     * the row count: 0 when none matched or on an exception, which is added to vSNRExceptions.
     * isLocatable is written as 0, and state code and country are stored through toString().
     */
    public int updateAddress(Address toSave, long cogId)
	{
		int recordCount = 0;
		PreparedStatement saveStmt = null;
		String message = "";
		
		try
		{
	    	dbConnection = getConnection();
	    	saveStmt = dbConnection.prepareStatement("UPDATE Address SET Address.addressLine1 = ?, Address.addressLine2 = ?, Address.city = ?, Address.stateCode = ?, Address.zip = ?, Address.country = ?, Address.isLocatable = ?, Address.latitudeCoordinate = ?, Address.longitudeCoordinate = ?, Address.crossStreets = ? WHERE  Address.id = ? AND Address.cogId = ?");
	    	saveStmt.setString(1, toSave.getAddressLine1());
	    	saveStmt.setString(2,toSave.getAddressLine2());
	    	saveStmt.setString(3,toSave.getCity());
	    	saveStmt.setString(4,toSave.getStateCode().toString());
	    	saveStmt.setString(5,toSave.getZip());
	    	saveStmt.setString(6,toSave.getCountry().toString());
	    	saveStmt.setInt(7,0);
	    	saveStmt.setDouble(8, toSave.getLatitudeCoordinate());
	    	saveStmt.setDouble(9, toSave.getLongitudeCoordinate());
	    	saveStmt.setString(10, toSave.getCrossStreets());
	    	saveStmt.setLong(11, toSave.getId());
	    	saveStmt.setLong(12, cogId);
	    	recordCount = saveStmt.executeUpdate();
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("update Address", excInsert);
			vSNRExceptions.add(tieExc);
			String errMessage = "updateAddress -- " + this.getClass().getName() +  ": " + excInsert.toString();
			logger.log(Level.SEVERE, errMessage);
			excInsert.printStackTrace();
		}
		finally
		{
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}			
		}

		return recordCount;
	}
	
	
	/**
	 * Inserts a working Address row under the given COG with the address's current id, returning
	 * the count or 0 on an exception. isLocatable is written as 0, and crossStreets is bound last
	 * to match the column list.
	 */
	public int insertAddress(Address toSave, long cogId)
	{
		int recordCount = 0;
		PreparedStatement saveStmt = null;
		String message = "";
		
		try
		{
	    	dbConnection = getConnection();
	    	saveStmt = dbConnection.prepareStatement("INSERT INTO Address ( Address.addressLine1, Address.addressLine2, Address.city, Address.stateCode, Address.zip, Address.country, Address.isLocatable, Address.latitudeCoordinate, Address.longitudeCoordinate, Address.id, Address.cogId, Address.crossStreets ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
	    	saveStmt.setString(1, toSave.getAddressLine1());
	    	saveStmt.setString(2,toSave.getAddressLine2());
	    	saveStmt.setString(3,toSave.getCity());
	    	saveStmt.setString(4,toSave.getStateCode().toString());
	    	saveStmt.setString(5,toSave.getZip());
	    	saveStmt.setString(6,toSave.getCountry().toString());
	    	saveStmt.setInt(7,0);
	    	saveStmt.setDouble(8, toSave.getLatitudeCoordinate());
	    	saveStmt.setDouble(9, toSave.getLongitudeCoordinate());
	    	saveStmt.setLong(10, toSave.getId());
	    	saveStmt.setLong(11, cogId);
	    	saveStmt.setString(12, toSave.getCrossStreets());
	    	recordCount = saveStmt.executeUpdate();
		}
		catch(Exception excInsert)
		{
			SNRSaveException tieExc = new SNRSaveException("insert Address", excInsert);
			vSNRExceptions.add(tieExc);
			String errMessage = "insertAddress -- " + this.getClass().getName() +  ": " + excInsert.toString();
			logger.log(Level.SEVERE, errMessage);
			excInsert.printStackTrace();
		}
		finally
		{
			if (saveStmt != null)
			{
				try
				{
					saveStmt.close();
				}
				catch (SQLException ex) {}
			}			
		}

		return recordCount;
	}
	
		


	
	/**
	 * @param connsent connection to use; a new one is opened when it is null or closed
	 * @return line items for the replies just retrieved
	 */
	 public Vector getSNReplyLineItems(Connection connsent, long nRequestId, long incidentId, long cogId)
	 {
		// Joins each working reply to its line items, units and replying COG; the line item's COG
		// must equal the reply's COG. Only the request id and COG filter rows; incidentId is only
		// logged.
		String querySql =
			"select DISTINCT SpecificNeedsReply.ID, "
			+ "SpecificNeedsReply.COGID, "
			+ "SpecificNeedsReply.VERSIONNUMBER, "
			+ "SpecificNeedsReply.SNRREPLYNUMBER, "
			+ "SpecificNeedsReply.INCIDENTID, "
			+ "SpecificNeedsReply.SNRREQUESTID, "
			+ "SpecificNeedsReply.SNRREQUESTCOGID, "
		+ "SpecificNeedsReply.CREATEDATE, "
			+ "SpecificNeedsReply.LASTUPDATEDATE, "
			+ "SpecificNeedsReply.REPLYCOMMENTS, "
			+ "SpecificNeedsReply.LASTSENTDATE, "
			+ "SpecificNeedsReply.REPLYPERSONID, "
			+ "SpecificNeedsReply.ACTIVEPOSTFLAG, "
		+ "ReplyLineItem.ID, "
			+ "ReplyLineItem.COGID, "
			+ "ReplyLineItem.LINEITEMNUMBER, "
		+ "ReplyLineItem.SNRREPLYID, "
		+ "ReplyLineItem.SNRREQUESTLINEITEMID, "
		+ "ReplyLineItem.SNRREQUESTCOGID, "
			+ "ReplyLineItem.QUANTITY, "
			+ "ReplyLineItem.UNITSID, "
			+ "ReplyLineItem.UNITSCOGSOURCEID, "
			+ "ReplyLineItem.REMARKS, "
			+ "ReplyLineItem.LINEITEMVERSIONNUMBER, "
			+ "ReplyLineItem.REPLYPERSONID, "
			+ "ReplyLineItem.ACTIVEPOSTFLAG, "
			+ "UnitsOfMeasure.Name, "
			+ "UnitsOfMeasure.Description, "
			+ "CMISOperationsGroup.name "
			+ "from SpecificNeedsReply, "
			+ "ReplyLineItem, "
			+ "UnitsOfMeasure, "
			+ "CMISOperationsGroup "
			+ "WHERE "
			+ "SpecificNeedsReply.ID = ReplyLineItem.SNRReplyId "
			+ "AND ReplyLineItem.UNITSID = UnitsOfMeasure.id "
			+ "AND ReplyLineItem.UNITSCOGSOURCEID = UnitsOfMeasure.cogSourceId "
			+ "AND CMISOperationsGroup.id = ReplyLineItem.cogId "
			+ "AND ReplyLineItem.cogId = SpecificNeedsReply.cogId "
			+ "AND SpecificNeedsReply.SNRRequestId = ? "
			+ "AND SpecificNeedsReply.cogId = ?  ";
		
		// The caller's connection is used unless it is null or closed; it is never closed here.
		Connection connToUse = connsent;
		PreparedStatement selectStmt = null;
		ResultSet allReplies = null;
		Vector vReples = new Vector();
		try
		{
			// Open a connection when the given one is unusable
			if (connsent == null || connsent.isClosed() )
				connToUse = getConnection();
				
			selectStmt = connToUse.prepareStatement(querySql);
			logger.log(Level.FINE, "Retrieve REPLY Line Items Query = "+querySql);
			logger.log(Level.FINER, "incident id = "+incidentId);
			logger.log(Level.FINER, " cog id = "+cogId);
			logger.log(Level.FINER, " request id "+nRequestId);
			selectStmt.setLong(1, nRequestId);
			selectStmt.setLong(2, cogId);
			
			allReplies = selectStmt.executeQuery();
			while (allReplies.next())
			{
				SNReply reply = new SNReply();
				SNReplyLineItem replyItem = new SNReplyLineItem();
				reply.setId(allReplies.getLong(1));
				reply.setCogId(allReplies.getLong(2));
				reply.setVersionNumber(allReplies.getLong(3));
				reply.setSNReplyNumber(allReplies.getString(4));
				// createDate has no null guard, unlike the two dates below, so a NULL createDate
				// ends the read.
				reply.setCreateDate(new java.sql.Date(allReplies.getTimestamp(8).getTime()) );
				try 
				{
				  reply.setLastUpdateDate(new java.sql.Date(allReplies.getTimestamp(9).getTime()) );
				}
				catch (NullPointerException npExc) {/*this is ok, date may be null*/}
				reply.setComments(allReplies.getString(10));
				try 
				{
			  	  reply.setLastSentDate(new java.sql.Date(allReplies.getTimestamp(11).getTime()) );
				}
				catch (NullPointerException npExc) {/*this is ok, date may be null*/}
				reply.setReplyPersonId(allReplies.getLong(12));
				reply.setActivePostFlag(allReplies.getInt(13));
				
				replyItem.setId(allReplies.getLong(14));
				replyItem.setCogId(allReplies.getLong(15));
			replyItem.setLineItemNumber(allReplies.getString(16));
				replyItem.setSNReplyId(allReplies.getLong(17));
				replyItem.setSNRequestLineItemId(allReplies.getLong(18));
				replyItem.setSNRequestLineItemCogId(allReplies.getLong(19));
			replyItem.setQuantity(allReplies.getFloat(20));
				
				UnitOfMeasure inUnits = new UnitOfMeasure();
				inUnits.setId(allReplies.getLong(21));
				inUnits.setCogSourceId(allReplies.getLong(22));
				inUnits.setName(allReplies.getString(27));
				inUnits.setDescription(allReplies.getString(28));
				replyItem.setUnitOfMeasure(inUnits);
				
				replyItem.setRemarks(allReplies.getString(23));
				replyItem.setLineItemVersionNumber(allReplies.getLong(24));
				replyItem.setReplyPersonId(allReplies.getLong(25));
				replyItem.setActivePostFlag(allReplies.getInt(26));
				
				// The replying COG is the line item's COG with its name from the join.
				replyItem.setReplyingCOG(new TIESimpleCOG(replyItem.getCogId(), allReplies.getString(29)));
				replyItem.setReplyHeader(reply);
				// Working type marks these as local editable replies, the only type
				// updateSNRequest saves.
				replyItem.setType(SNReplyLineItem.REPLI_TYPE_WORKING);
				vReples.add(replyItem);
			}
			
		} 
		catch (Exception exc) 
		{
			String errMessage = "getSNReplyLineItems -- General exception in " + this.getClass().getName() +  ": " + exc.toString();
			logger.log(Level.SEVERE, errMessage);
			exc.printStackTrace();
		} 
		finally 
		{
			if (allReplies != null) 
			{
				try 
				{
					allReplies.close();
				} 
				catch (SQLException sqlExc1) {}
			}
			if (selectStmt != null) 
			{
				try 
				{
					selectStmt.close();
				} 
				catch (SQLException sqlExc1) {}
			}
		}
		logger.log(Level.FINE, "Returning " +vReples.size()+" line items for SNR: "+nRequestId);
		return vReples;
	 }



	/**
	 * Reads archived reply line items whose request line item belongs to the given SNR, keeping
	 * for each reply only rows at its highest archived VERSIONNUM. Each item is typed SENT when
	 * the replying COG is operatorCogId, RECEIVED otherwise. Missing last update or sent dates
	 * become epoch dates. incidentId, cogId and incidentVersion only appear in logs, and the
	 * connection is not closed.
	 */
	public Vector getSentSNReplyLineItems(Connection dbConn, long requestId, long incidentId, long cogId, long incidentVersion, long operatorCogId)
	{
		// SNRREQUESTID is joined to the request archive by id alone, so the request archive's COG
		// in column 9 supplies the request line item's COG.
		String query = "select DISTINCT SpecificNeedsReplyArc.ID, " +
						"SpecificNeedsReplyArc.SNRREPLYCOGID, " +
						"SpecificNeedsReplyArc.SNRREPLYVERSIONNUMBER, " +
						"SpecificNeedsReplyArc.SNRREPLYNUMBER, " +
						"SpecificNeedsReplyArc.INCIDENTID, " +
						"SpecificNeedsReplyArc.COGID, " +
						"SpecificNeedsReplyArc.VERSIONNUM, " +
						"SpecificNeedsReplyArc.SNRREQUESTID, " +
						"SpecificNeedsRequestArc.COGID, " +
						"SpecificNeedsReplyArc.CREATEDATE, " +
						"SpecificNeedsReplyArc.LASTUPDATEDATE, " +
						"SpecificNeedsReplyArc.REPLYCOMMENTS, " +
						"SpecificNeedsReplyArc.LASTSENTDATE, " +
						"SpecificNeedsReplyArc.REPLYPERSONID, " +
						"ReplyLineItemArc.ID, " +
						"ReplyLineItemArc.COGID, " +
						"ReplyLineItemArc.LINEITEMNUMBER, " +
						"ReplyLineItemArc.SNRREPLYID, " +
						"ReplyLineItemArc.SNRREQUESTLINEITEMID, " +
						"ReplyLineItemArc.QUANTITY, " +
						"ReplyLineItemArc.UNITSID, " +
						"ReplyLineItemArc.UNITSCOGSOURCEID, " +
						"ReplyLineItemArc.REMARKS, " +
						"ReplyLineItemArc.LINEITEMVERSIONNUMBER, " +
						"ReplyLineItemArc.REPLYPERSONID, " +
						"ReplyLineItemArc.UNITSCOGSOURCEID, " +
						"ReplyLineItemArc.UNITSNAME, " + "CMISOperationsGroup.Name " + " FROM " +
						"  SpecificNeedsReplyArc,  ReplyLineItemArc," +
						"  SpecificNeedsRequestArc," + "  CMISOperationsGroup " +
						" WHERE SpecificNeedsReplyArc.ID = ReplyLineItemArc.SNRReplyId " +
						" AND CMISOperationsGroup.id = SpecificNeedsReplyArc.SNRReplyCOGId " +
						" AND SpecificNeedsReplyArc.SNRREQUESTID = SpecificNeedsRequestArc.ID " +
						" AND ReplyLineItemArc.SNRREQUESTLINEITEMID IN ( " +
						"  select id FROM RequestLineItemArc WHERE SNRRequestId = ?" + " ) " +
						" AND SpecificNeedsReplyArc.VERSIONNUM = ( " +
						" SELECT MAX( VERSIONNUM ) FROM SPECIFICNEEDSREPLYARC b WHERE " +
						" SPECIFICNEEDSREPLYARC.ID = b.id )";
		Vector vec = new Vector();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			if( (dbConn == null) || (dbConn.isClosed()) ) {
				dbConn = getConnection();
			}
			ps = dbConn.prepareStatement(query);

			logger.log(Level.FINE, "Retrieve REPLY Line Items Query = " + query);

			logger.log(Level.FINER, "incident id = " + incidentId);
			logger.log(Level.FINER, " cog id = " + cogId);
			logger.log(Level.FINER, " request id " + requestId);

			ps.setLong(1, requestId);
			rs = ps.executeQuery();

			while(rs.next()) {
				SNReply header = new SNReply();
				SNReplyLineItem rLineItem = new SNReplyLineItem();
				header.setId(rs.getLong(1));
				header.setCogId(rs.getLong(2));
				header.setVersionNumber(rs.getLong(3));
				header.setSNReplyNumber(rs.getString(4));
				header.setCreateDate(new java.sql.Date((rs.getTimestamp(10)).getTime()));
				try {
					header.setLastUpdateDate(new java.sql.Date((rs.getTimestamp(11)).getTime()));
				}
				catch(NullPointerException npe) {
					// A NULL date becomes epoch 0 instead of null, so callers can format it
					// safely.
					header.setLastUpdateDate(new java.sql.Date(0));
				}
				header.setComments(rs.getString(12));
				try {
					header.setLastSentDate(new java.sql.Date((rs.getTimestamp(13)).getTime()));
				}
				catch(NullPointerException ne) {
					header.setLastSentDate(new java.sql.Date(0));
				}
				header.setReplyPersonId(rs.getLong(14));
				rLineItem.setId(rs.getLong(15));
				rLineItem.setCogId(rs.getLong(16));
				rLineItem.setLineItemNumber(rs.getString(17));
				rLineItem.setSNReplyId(rs.getLong(18));
				rLineItem.setSNRequestLineItemId(rs.getLong(19));
				// Column 9 is the request archive's COG, used as the request line item's COG.
				rLineItem.setSNRequestLineItemCogId(rs.getLong(9));
				rLineItem.setQuantity(rs.getFloat(20));
				UnitOfMeasure u = new UnitOfMeasure();
				u.setId(rs.getLong(21));
				u.setCogSourceId(rs.getLong(22));
				u.setName(rs.getString(27));
				rLineItem.setUnitOfMeasure(u);
				//get name from CMISOperationsGroup
				String cogName = rs.getString(28);
				rLineItem.setReplyingCOG(new TIESimpleCOG(header.getCogId(),cogName));
				rLineItem.setRemarks(rs.getString(23));
				rLineItem.setLineItemVersionNumber(rs.getLong(24));
				rLineItem.setReplyPersonId(rs.getLong(25));
				System.out.println("SETTING REPLY LINE ITEM TYPE AS SENT!  "+rLineItem.getId());
				System.out.println("OPERATOR COG = "+operatorCogId);
				System.out.println("RETRIEVING COG = "+cogId);
				System.out.println("REQUESTING COG = "+rLineItem.getSNRequestLineItemCogId());
				System.out.println("REPLYING COG = "+rLineItem.getReplyingCOG().getId());							
				// The two tests are complements, so every item gets one of the two types.
				if (rLineItem.getReplyingCOG().getId() == operatorCogId) { 
					System.out.println("SEtting reply as SENT type.");
					rLineItem.setType(SNReplyLineItem.REPLI_TYPE_SENT);
				}
				else if (rLineItem.getReplyingCOG().getId() != operatorCogId) {
					System.out.println("SEtting reply as RECEIVED type.");
					rLineItem.setType(SNReplyLineItem.REPLI_TYPE_RECEIVED);
				}
				
				rLineItem.setReplyHeader(header);
				vec.add(rLineItem);
			}

			

		} catch (Exception e) {
			String msg = "getSNReplyLineItems -- General exception in "
			+ this.getClass().getName()+": "+e.toString();
			logger.log(Level.SEVERE,msg);
			e.printStackTrace();
		}finally{
			if(rs != null) {
				try { rs.close(); } catch(SQLException sqle2) {}
			}
			if(ps != null) {
				try { ps.close(); } catch(SQLException sqle) {}
			}
		} 

		logger.log(Level.FINE,"Returning " + vec.size()
		+ " sent/incoming line items for SNR: "+requestId);
		return vec;
	}

	/**
	* Insert an Address into the database without closing the database 
	* connection.  The Address is defining a request contact's address.
	* @param dbConn The database connection.
	* @param snr The specific needs request for which this contact address is being sent.
	* @param version The incident version sent to the operator.
	* @param cogId The COG ID of the operator for which this contact's address is being sent.
	* @param a The address to send.
	* @return    A boolean value indicating success.
	*/
	public boolean sendAddress(Connection dbConn, SNRequest snr, long version,
	long cogId, Address a)
	{
		boolean status = false;
		PreparedStatement stmt = null;
		String query = "";
		int rowsAffected= 0;
		query = new String(
		"INSERT INTO RequestAddressArc ( "
		+ "requestId, "
		+ "snrVersionNumber, "
		+ "incidentId, "
		+ "cogId, "
		+ "versionNum, "
		+ "addressId, "
		+ "addressLine1, "
		+ "addressLine2, "
		+ "city, "
		+ "stateCode, "
		+ "zip, "
		+ "country, "
		+ "isLocatable, "
		+ "latitudeCoordinate, "
		+ "longitudeCoordinate, "
		+ "crossStreets ) "
		+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
		+ "?, ?, ?, ?, ?, ? )");
		try
		{
			// dbConn is used as given, without a null or closed check, and is not closed.
			stmt = dbConn.prepareStatement(query);
			int param = 1;
			stmt.setLong(param++,snr.getId());
			stmt.setLong(param++,snr.getversionNumber());
			stmt.setLong(param++,snr.getIncidentId());
			stmt.setLong(param++,cogId);
			stmt.setLong(param++,version);
			stmt.setLong(param++,a.getId());
			stmt.setString(param++,a.getAddressLine1());
			stmt.setString(param++,a.getAddressLine2());
			stmt.setString(param++,a.getCity());
			// The state is stored by its code here, while updateAddress stores stateCode through
			// toString().
			stmt.setString(param++,a.getStateCode().getCode());
			stmt.setString(param++,a.getZip());
			stmt.setString(param++,a.getCountry().toString());
			Integer location = new Integer(a.isLocatable()?1:0);
			stmt.setInt(param++,location.intValue());
			stmt.setDouble(param++,a.getLatitudeCoordinate());
			stmt.setDouble(param++,a.getLongitudeCoordinate());
			stmt.setString(param++,a.getCrossStreets());

			rowsAffected = stmt.executeUpdate();

			status = (rowsAffected > 0) ? true : false;
		}
		catch(SQLException sqe)
		{
			// SQL failures are logged at WARNING and reported as false, without adding to
			// vSNRExceptions.
			status = false;
			logger.log(Level.WARNING,
			"sendAddress() query execution failed. Exception = "
			+ sqe);
		}
		catch(Exception e)
		{
			status = false;
			logger.log(Level.WARNING,
			"sendAddress() query execution failed. Exception = "
			+ e);
		}
		finally
		{
			if(stmt != null)
			{
				try { stmt.close(); } catch (SQLException e) {}
			}
		}
		return status;
	}
	
	/**
	 * Rebuilds a sent contact from the archive: the contact row gives person, position, usage and
	 * role ids; the person row gives names and type; the contact-address link gives an address id
	 * read by getSentAddress. Lookups use the request's id, SNR version, incident and COG plus
	 * incidentVersion. Returns null when no contact row matches or on an exception.
	 */
	public Contact getSentContact(Connection dbConn, SNRequest request, long contactId, long incidentVersion)
	{
		Contact c = null;
		Person p = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		long addressId = 0;
		
		String query = " SELECT "+
				" PERSONID, "+ // 1
				" PERSONCOGID, "+
				" POSITIONID, "+
				" POSITIONCOGID, "+
				" CONTACTUSAGEID, "+
				" CONTACTUSAGECOGSOURCEID, "+
				" CONTACTUSAGENAME, "+
				" CONTACTROLEID, "+
				" CONTACTROLECOGSOURCEID, "+
				" CONTACTROLENAME, " +
				" ISCOGCONTACT "+
				" FROM REQUESTCONTACTARC " +
				" WHERE requestId = ? "+ // 1
				"   AND snrVersionNumber = ? "+ // 2
				"   AND incidentId = ? "+ // 3
				"   AND cogId = ? "+ // 4
				"   AND versionNum = ? "+ // 5
				"   AND CONTACTID = ? "+ // 6
				"   AND CONTACTCOGID = ? ";// 7
				
		String prequery = " SELECT "+
				" PERSONTYPEID, "+ // 1
				" PERSONTYPECOGSOURCEID, "+ //2
				" PERSONTYPENAME, "+ //3
				" PREFIXNAME, "+ //4
				" FIRSTNAME, "+ //5
				" MIDDLENAME, "+ //6
				" LASTNAME, " + //7
				" SUFFIXNAME, "+ //8
				" ISPUBLISHED  "+ 
				" FROM REQUESTPERSONARC " +
				" WHERE requestId = ? "+ // 1
				"   AND snrVersionNumber = ? "+ // 2
				"   AND incidentId = ? "+ // 3
				"   AND cogId = ? "+ // 4
				"   AND versionNum = ? "+ // 5
				"   AND personId = ? "+ // 6
				"   AND personCogId = ? "; // 7
				
		String posquery = "SELECT "+
			" orgId, "+
			" orgCogId, "+
			" title "+
		") "+
		" FROM REQUESTPOSITIONARC  "+
		" WHERE requestId = ? "+ // 1
		"   AND snrVersionNumber = ? "+ // 2
		"   AND incidentId = ? "+ // 3
		"   AND cogId = ? "+ // 4
		"   AND versionNum = ? "+ // 5
		"   AND personId = ? "+ // 6
		"   AND personCogId = ? "+ // 7
		"   AND positionID = ? "+ // 8
		"   AND positionCogId = ? "; // 9
		
		String addressQuery = "SELECT "
			+ " ADDRESSID "
			+ " FROM REQUESTCONTACTADDRESSARC "
			+ " WHERE REQUESTID = ? "
			+ " AND SNRVERSIONNUMBER = ? "
			+ " AND INCIDENTID = ? "
			+ " AND COGID = ? "
			+ " AND VERSIONNUM = ? "
			+ " AND CONTACTID = ? "
			+ " AND CONTACTCOGID = ? ";
			
		try
		{
			if( (dbConn == null) || (dbConn.isClosed()) ) {
		   		dbConn = getConnection();
		   	}
			ps = dbConn.prepareStatement(query);
			
			logger.log(Level.FINEST, "SNR ID: " + request.getId());
			logger.log(Level.FINEST, "Incident ID: " + request.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + request.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + incidentVersion);
			logger.log(Level.FINEST, "SNR Version: " + request.getversionNumber());
			
			ps.setLong(1,request.getId());
			ps.setLong(2,request.getversionNumber());
			ps.setLong(3,request.getIncidentId());
			ps.setLong(4,request.getCogId());
			ps.setLong(5,incidentVersion);
			ps.setLong(6,contactId);
			// Contact COG is matched to the request's COG, the value sendContact writes as
			// CONTACTCOGID.
			ps.setLong(7,request.getCogId());
		
			rs = ps.executeQuery();	
			if(rs.next()) {
				c = new Contact();
				c.setId(contactId);
				c.setCogId(request.getCogId());
				p = new Person();
				p.setId(rs.getLong(1));
				p.setCogId(rs.getLong(2));
				Position tiePosition = new Position();
				tiePosition.setId(rs.getLong(3));
				tiePosition.setCogId(rs.getLong(4));
				c.setPosition(tiePosition);
				c.setPerson(p);
				ContactUsage usage = new ContactUsage();
				usage.setId(rs.getLong(5));
				usage.setCogSourceId(rs.getLong(6));
				usage.setName(rs.getString(7));
				c.setContactUsage(usage);
				ContactRole role = new ContactRole();
				role.setId(rs.getLong(8));
				role.setCogSourceId(rs.getLong(9));
				role.setName(rs.getString(10));
				c.setContactRole(role);
			}
			
			rs.close();
			ps.close();
			
			// Person and address steps run only after a contact row was found; a missing person
			// row leaves the person with ids only and skips the address.
			if (c != null) {
				ps = dbConn.prepareStatement(prequery);
		   		ps.setLong(1,request.getId());
		   		ps.setLong(2,request.getversionNumber());
		   		ps.setLong(3,request.getIncidentId());
		   		ps.setLong(4,request.getCogId());
		   		ps.setLong(5,incidentVersion);
		   		ps.setLong(6,p.getId());
		   		ps.setLong(7,p.getCogId());
		   		rs = ps.executeQuery();
		   		if(rs.next()) {
		   			PersonType pType = new PersonType();
		   			pType.setId(rs.getLong(1));
		   			pType.setCogSourceId(rs.getLong(2));
		   			pType.setName(rs.getString(3));
		   			p.setPersonType(pType);
		   			p.setPrefixName(rs.getString(4));
					p.setFirstName(rs.getString(5));
					p.setMiddleName(rs.getString(6));
					p.setLastName(rs.getString(7));
					p.setSuffixName(rs.getString(8));
					p.setIsPublished(rs.getInt(9) == 1 ? true : false);
					c.setPerson(p);
		   			rs.close();
		   			ps.close();
		   			
		   			// now, get the contact's address that was sent to the operator
					ps = dbConn.prepareStatement(addressQuery);
					logger.log(Level.FINEST, "REQUEST ID: " + request.getId());
					logger.log(Level.FINEST, "VERSION: " + request.getversionNumber());
					logger.log(Level.FINEST, "INCIDENT ID: " + request.getIncidentId());
					logger.log(Level.FINEST, "COG ID: " + request.getCogId());
					logger.log(Level.FINEST, "INCIDENT VERSION: " + incidentVersion);
					logger.log(Level.FINEST, "CONTACT ID: " + c.getId());
					logger.log(Level.FINEST, "CONTACT COG ID: " + c.getCogId());
					ps.setLong(1, request.getId());
					ps.setLong(2, request.getversionNumber());
					ps.setLong(3, request.getIncidentId());
					ps.setLong(4, request.getCogId());
					ps.setLong(5, incidentVersion);
			   		ps.setLong(6,c.getId());
			   		ps.setLong(7,c.getCogId());
					rs = ps.executeQuery();
		   			if(rs.next()) {
		   				addressId = rs.getLong(1);
		   				// Address id 0 or less means none was linked, and the contact keeps no
		   				// address.
		   				if(addressId > 0) {
		   					Address a = this.getSentAddress(dbConn, request, addressId, incidentVersion);
		   					c.setAddress(a);
		   				}
		   			}
		   			else {
		   				System.out.println("******  NO CONTACT ADDRESS RECORD FOUND!");
		   			}
		   		}
		   	}
		}
		catch(Exception e)
		{
				String msg = "getSentContact -- General exception in "
						+ this.getClass().getName()+": "+e.toString();
				logger.log(Level.SEVERE,msg);
				e.printStackTrace();
		}
		finally
		{
			if(ps != null) {
				try { ps.close(); } catch (SQLException e) {}
			}
			if(rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
		}
		return c;
	
	}
	/**
	 * Reads one archived address by request, SNR version, incident, COG, posted version and
	 * address id; returns null when none matches. Its COG is set to the request's COG, and
	 * isLocatable 1 maps to true.
	 */
	public Address getSentAddress
		(Connection dbConn, SNRequest request, long addressId, long incidentVersion)
	{
		Address a = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int locatable = 0;
    	String query = "SELECT addressLine1, addressLine2, city, stateCode, "
    	+ "zip, country, isLocatable, latitudeCoordinate, longitudeCoordinate, "
    	+ "crossStreets "
    	+ "FROM RequestAddressArc "
    	+ " WHERE requestId = ? "
    	+ " AND snrVersionNumber = ? "
    	+ " AND incidentId = ? "
    	+ " AND cogId = ? "
    	+ " AND versionNum = ? "
    	+ " AND addressId = ? ";
    	
    	try
    	{
    		if( (dbConn == null) || (dbConn.isClosed()) ) {
		   		dbConn = getConnection();
		   	}
			ps = dbConn.prepareStatement(query);
			
			logger.log(Level.FINEST, "SNR ID: " + request.getId());
			logger.log(Level.FINEST, "Incident ID: " + request.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + request.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + incidentVersion);
			logger.log(Level.FINEST, "SNR Version: " + request.getversionNumber());
			
			ps.setLong(1,request.getId());
			ps.setLong(2,request.getversionNumber());
			ps.setLong(3,request.getIncidentId());
			ps.setLong(4,request.getCogId());
			ps.setLong(5,incidentVersion);
			ps.setLong(6,addressId);
		
			rs = ps.executeQuery();	
			if(rs.next()) {
				a = new Address();
				a.setId(addressId);
				a.setCogId(request.getCogId());
				a.setAddressLine1(rs.getString(1));
				a.setAddressLine2(rs.getString(2));
				a.setCity(rs.getString(3));
				a.setStateCode(new StateCode(rs.getString(4), ""));
				a.setZip(rs.getString(5));
				a.setCountry(new CountryRecord(rs.getString(6)));
				locatable = rs.getInt(7);
				a.setLocatable(locatable == 1 ? true : false);
				a.setLatitudeCoordinate(rs.getDouble(8));
				a.setLongitudeCoordinate(rs.getDouble(9));
				a.setCrossStreets(rs.getString(10));												
			}
		}
		catch(Exception e)
		{
				String msg = "getSentAddress -- General exception in "
						+ this.getClass().getName()+": "+e.toString();
				logger.log(Level.SEVERE,msg);
				e.printStackTrace();
		}
		finally
		{
			if(ps != null) {
				try { ps.close(); } catch (SQLException e) {}
			}
			if(rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
		}
		return a;	
	}




	/**
	 * Reads the archived site for a request version and site id, then its linked address through
	 * the site-address archive. Returns null when no site row matches or on an exception; the
	 * connection is not closed.
	 */
	public IncidentSite getSentSite (Connection aConn, SNRequest aRequest, long aSiteId, long aVersionNumber) {

		IncidentSite lSentSite = null;
		ResultSet lRS = null;
		PreparedStatement lStmt = null;
	    long lSentSiteAddressId = 0;
	    int lPlottable = 0;
		String lSentSiteQry = "SELECT "
		+ " NAME, "
		+ " DESCRIPTION, "
		+ " PLOTONMAP, "
		+ " ACTIVEFLAG, "
		+ " SITEID "
		+ " FROM "
		+ " REQUESTSITEARC "
		+ " WHERE "
		+ " SNREQUESTID = ? "
		+ " AND SNRVERSIONNUMBER = ? "
		+ " AND INCIDENTID = ? "
		+ " AND COGID = ? "
		+ " AND VERSIONNUM = ? "
		+ " AND SITEID = ? ";

		String lSentFromAddressIDQry = "SELECT "
		+  " ADDRESSID "
		+ " FROM "
		+ " REQUESTSITEADDRESSARC "
		+ " WHERE "
		+ " SNREQUESTID = ? "
		+ " AND SNRVERSIONNUMBER = ? "
		+ " AND INCIDENTID = ? "
		+ " AND COGID = ? "
		+ " AND VERSIONNUM = ? "
		+ " AND SITEID = ? ";


		try {
			// Get a Connection
			if (aConn == null || aConn.isClosed())
				aConn = this.getConnection();

			lStmt = aConn.prepareStatement(lSentSiteQry);

			logger.log(Level.FINEST, "SNR ID: " + aRequest.getId());
			logger.log(Level.FINEST, "Incident ID: " + aRequest.getIncidentId());
			logger.log(Level.FINEST, "COG ID: " + aRequest.getCogId());
			logger.log(Level.FINEST, "incidentVersion: " + aVersionNumber);
			logger.log(Level.FINEST, "SNR Version: " + aRequest.getversionNumber());

			lStmt.setLong(1, aRequest.getId());
			lStmt.setLong(2, aRequest.getversionNumber());
			lStmt.setLong(3, aRequest.getIncidentId());
			lStmt.setLong(4, aRequest.getCogId());
			lStmt.setLong(5, aVersionNumber);
			lStmt.setLong(6, aSiteId);
			lRS = lStmt.executeQuery();
			if (lRS.next()) {
				lSentSite = new IncidentSite();
				lSentSite.setName(lRS.getString(1));
				lSentSite.setDescription(lRS.getString(2));

				lPlottable = lRS.getInt(3);
				lSentSite.setPlottableOnMap( (lPlottable == 1) ? true : false);

				// The id comes from SITEID, which equals aSiteId because of the filter.
				lSentSite.setId(lRS.getLong(5));

				// Closed before the second query reuses the variables; the finally block tolerates
				// the repeat close.
				lRS.close();
				lStmt.close();

				// This looks for an address ID for a site.
				lStmt = aConn.prepareStatement(lSentFromAddressIDQry);
				lStmt.setLong(1, aRequest.getId());
				lStmt.setLong(2, aRequest.getversionNumber());
				lStmt.setLong(3, aRequest.getIncidentId());
				lStmt.setLong(4, aRequest.getCogId());
				lStmt.setLong(5, aVersionNumber);
				lStmt.setLong(6, aSiteId);
				lRS = lStmt.executeQuery();

				// If one found
				if (lRS.next()) {
					lSentSiteAddressId = lRS.getLong(1);

					// Now get all info for the address using this ID.
					lSentSite.setAddress(getSentAddress(aConn, aRequest, lSentSiteAddressId, aVersionNumber));
				} // End of if (lRS.next())

			} // End of if (lRS.next())
			lRS.close();
			lStmt.close();


		} catch (Exception e) {
			String sMsg = "getSentSite -- General exception in " + getClass().getName() + ": " + e.toString();
			logger.log(Level.SEVERE, sMsg);
			e.printStackTrace();
		} finally {

			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException e) {
					// It has to end somewhere
				}
			} // End of if (lStmt != null)
			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException e) {
					// It has to end somewhere
				}
			} // End of if (lRS != null)
		} // End of try-catch

		return lSentSite;

	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * This method will determine if an existing database connection is still
	 * alive by sending it a query. If the connection is not alive, it returns
	 * false, else it returns true.
	 * @param aConn The connection to validate
	 * @return boolean True if the connection is alive, false if it is not
	 */
	public boolean validateConnection(Connection aConn){

		Statement lStmt = null;
		ResultSet lRS = null;
		boolean lbIsGood = false;	// Set to false to begin with


		try {
			String sQuery = null;

			// The query depends on whether the local database is in use
			if (mbIsLocal)
				sQuery = "SELECT count(*) from IncidentCategory";
			else
				sQuery = "SELECT 1 from dual";

			lStmt = aConn.createStatement();
			lRS = lStmt.executeQuery(sQuery);
			lRS.next();
			// Both probes return a non-negative number, so any row read means the connection
			// answered.
			if (lRS.getLong(1) > -1) {
				lbIsGood = true;
			} // End of if (lRS.getLong(1) > -1)
		} catch (SQLException e) {
			// Any SQL failure marks the connection dead, which makes getConnection replace it.
			lbIsGood = false;
			String sMsg = "validateConnection() query execution failed.  A new connection will be obtained.";
			logger.log(Level.FINER, sMsg);
			if (TIEConstants.DEBUG)
				System.out.println(sMsg);
		} catch (Exception e) {
			lbIsGood = false;
			String sMsg = "Unable to obtain database connection in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, sMsg);
		} finally {
			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException e) {
					// Release all those resources, but need to stop sometime
				}
			} // End of if (lRS != null)
			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException e) {
					// Release all those resources, but need to stop sometime
				}
			} // End of if (lStmt != null)
		} // End of try-catch

		return lbIsGood;

	}

	/////////////////////////////////////////////////////////////////////

	public boolean deleteRequest(SNRequest aRequest, long aIncidentId, long aCogId) {

		// Deletes a working SNR with its line items, replies, site and contacts in one transaction
		// on the shared connection, committing when every step ran. Each step runs only while
		// liLocalResult is at least 0.
		boolean lbResult = false;
		int liLocalResult = 0;
		PreparedStatement lStmt = null;
		String lSMsg = "";

		//
		// The order in which the tables have
		// records deleted are extremely important.
		// Be sure to take FK relationships into account.
		//

		//
		// First, request line items --
		// delete any records in REQUESTLINEITEM
		// and in REPLYLINEITEM
		//
		String lReqLineItemsQry = " DELETE FROM "
								+ " REQUESTLINEITEM "
								+ " WHERE "
								+ " SNRREQUESTID  = ? "
								+ "   AND INCIDENTID = ? "
								+ "   AND COGID = ? ";

		// Reply line items go before the request line items they refer to, matched by subquery on
		// the request id.
		String lReplyLineItemsQry = " DELETE FROM "
		  						  + " REPLYLINEITEM "
								  + " WHERE "
								  + " SNRREQUESTLINEITEMID IN ("
								  + " SELECT "
								  + " ID "
								  + " FROM "
								  + " REQUESTLINEITEM "
								  + " WHERE "
								  + " SNRREQUESTID = ? )";

		//
		// Second, delete records in REQUESTSITE
		//
		String lRequestSiteQry = "DELETE FROM "
							   + " REQUESTSITE "
							   + " WHERE "
							   + " SNRREQUESTID = ? ";

		//
		// Third, delete records in SITEADDRESS
		//
		String lSiteAddressQry = "DELETE FROM "
							   + " SITEADDRESS "
							   + " WHERE "
							   + " SITEID = ? ";

		//
		// Fourth, delete records in ADDRESS
		//
		String lAddressQry = " DELETE FROM "
						   + " ADDRESS "
						   + " WHERE "
						   +  " ID = ? ";

		//
		// Fourth, delete records in SITE
		//
		String lSiteQry = " DELETE FROM "
						+ " SITE "
						+ " WHERE "
						+ " ID = ? ";

		//
		// Fifth, delete records in CONTACTADDRESS
		//
		String lContactAddrQry = "DELETE FROM "
							   + " CONTACTADDRESS "
							   + " WHERE "
							   + " ADDRESSID = ? ";

		//
		// 7th, delete records in PERSON
		//
		String lPersonQry = "DELETE FROM "
						  + " PERSON "
						  + " WHERE "
						  + " ID = ? ";

		//
		// 9th, delete records in CONTACT
		//
		String lContactQry = "DELETE FROM "
						   + " CONTACT "
						   + " WHERE "
						   + " ID = ? ";

		//
		// 10th, delete records in SPECIFICNEEDSREQUEST
		// Where ID = SNRID.
		//
		String lSpecificNeedsQry = "DELETE FROM "
								 + " SPECIFICNEEDSREQUEST "
								 + " WHERE "
								 + " ID = ? ";

		try {

			// Use the class level connection
			if (dbConnection == null || dbConnection.isClosed())
				dbConnection = this.getConnection();

			//
			// First, REPLYLINEITEM
			//
			// Reply line items are matched by request id only, not by incident or COG.
			lStmt = dbConnection.prepareStatement(lReplyLineItemsQry);
			lStmt.setLong(1, aRequest.getId());
			liLocalResult = lStmt.executeUpdate();
			lStmt.close();

			//
			// Second, REQUESTLINEITEM
			//
			if (liLocalResult >= 0) {
				// Request line items are matched by request, incident and the request's own COG.
				lStmt = dbConnection.prepareStatement(lReqLineItemsQry);
				lStmt.setLong(1, aRequest.getId());
				lStmt.setLong(2, aIncidentId);
				lStmt.setLong(3, aRequest.getCogId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Third, REQUESTSITE
			//
			if (liLocalResult >= 0) {
				lStmt = dbConnection.prepareStatement(lRequestSiteQry);
				lStmt.setLong(1, aRequest.getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Fourth, SITEADDRESS
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null) {
				// The site's address link goes before the address and site rows it refers to.
				lStmt = dbConnection.prepareStatement(lSiteAddressQry);
				lStmt.setLong(1, aRequest.getToSite().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null)

			//
			// Fifth, ADDRESS
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null && aRequest.getToSite().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lAddressQry);
				lStmt.setLong(1, aRequest.getToSite().getAddress().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null && aRequest.getToSite().getAddress() != null)

			//
			// Six, SITE
			//
			if (liLocalResult >= 0 && aRequest.getToSite() != null) {
				lStmt = dbConnection.prepareStatement(lSiteQry);
				lStmt.setLong(1, aRequest.getToSite().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToSite() != null)

			//
			// Seventh, CONTACTADDRESS for TOCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lContactAddrQry);
				lStmt.setLong(1, aRequest.getToContact().getAddress().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getAddress() != null)

			//
			// Ninth, CONTACT for the delivery person
			//
			if (liLocalResult >= 0) {
				// The delivery contact is deleted by deliveryPersonId even when no to-contact
				// object is set.
				lStmt = dbConnection.prepareStatement(lContactQry);
				lStmt.setLong(1, aRequest.getdeliveryPersonId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// Seventh, PERSON for TOCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getPerson() != null) {
				// The person row goes after the contact that refers to it.
				lStmt = dbConnection.prepareStatement(lPersonQry);
				lStmt.setLong(1, aRequest.getToContact().getPerson().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getToContact() != null && aRequest.getToContact().getPerson() != null)

			//
			// Eight, CONTACTADDRESS for FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null) {
				lStmt = dbConnection.prepareStatement(lContactAddrQry);
				lStmt.setLong(1, aRequest.getFromContact().getAddress().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null)

			//
			// Ninth, CONTACT from FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null) {
				lStmt = dbConnection.prepareStatement(lContactQry);
				lStmt.setLong(1, aRequest.getFromContact().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null)

			//
			// Fifth, ADDRESS FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null) {
				// The from-contact's address row goes after its contact-address link and contact.
				lStmt = dbConnection.prepareStatement(lAddressQry);
				lStmt.setLong(1, aRequest.getFromContact().getAddress().getId());

				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getAddress() != null)

			//
			// Seventh, PERSON for FROMCONTACT
			//
			if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getPerson() != null) {
				lStmt = dbConnection.prepareStatement(lPersonQry);
				lStmt.setLong(1, aRequest.getFromContact().getPerson().getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0 && aRequest.getFromContact() != null && aRequest.getFromContact().getPerson() != null)

			//
			// Tenth, SPECIFICNEEDSREQUEST
			// Where ID = SNRID.
			//
			if (liLocalResult >= 0) {
				// The request header goes last, after every row that refers to it.
				lStmt = dbConnection.prepareStatement(lSpecificNeedsQry);
				lStmt.setLong(1, aRequest.getId());
				liLocalResult = lStmt.executeUpdate();
				lStmt.close();
			} // End of if (liLocalResult >= 0)

			//
			// If all goes well (liLocalResult >= 0), commit.
			// Else, rollback.
			//
			if (liLocalResult >= 0) {
				// executeUpdate counts are never negative, so every step that ran without an
				// exception leads to the commit.
				dbConnection.commit();
			} else {
				dbConnection.rollback();
			} // End of if (liLocalResult >= 0)




		} catch (Exception e) {
			SNRSaveException sSE = new SNRSaveException("delete SNR Request", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequest -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			try {
				if (lStmt != null) {
					lStmt.close();
					lStmt = null;
				} // End of if (lStmt != null)
			} catch (SQLException e) {
				// Finally
			}
		} // End of try-catch

		if (liLocalResult >= 0) {
			lbResult = true;
		} else {
			// Else, just return false.
			lbResult = false;
		} // End of if (liLocalResult >= 0)

		return lbResult;

	}

	/////////////////////////////////////////////////////////////////////

	public int deleteRequestLineItems(SNRequestLineItem aRequestLineItem, long aIncidentId, long aCogId) {

		// Deletes one working request line item matched by id, request id, incident and COG;
		// returns the row count or -1 on failure. No commit is issued, so the caller decides.
		int liResult = 0;
		PreparedStatement lStmt = null;
		String lSMsg = "";

		String lReqLineItemsQry = " DELETE FROM "
								+ " REQUESTLINEITEM "
								+ " WHERE "
								+ " ID = ? "
								+ "   AND SNRREQUESTID  = ? "
								+ "   AND INCIDENTID = ? "
								+ "   AND COGID = ? ";

		try {

			// Use the class level connection
			if (dbConnection == null || dbConnection.isClosed())
				dbConnection = this.getConnection();

			//
			// Delete the REQUESTLINEITEM record
			//
			lStmt = dbConnection.prepareStatement(lReqLineItemsQry);
			lStmt.setLong(1, aRequestLineItem.getId());
			lStmt.setLong(2, aRequestLineItem.getRequestId());
			lStmt.setLong(3, aIncidentId);
			lStmt.setLong(4, aCogId);
			liResult = lStmt.executeUpdate();
			lStmt.close();

		} catch (SQLException e) {
			liResult = -1;
			SNRSaveException sSE = new SNRSaveException("delete SNR Request Line Items", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequestLineItem -- SQL exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} catch (Exception e) {
			liResult = -1;
			SNRSaveException sSE = new SNRSaveException("delete SNR Request Line Items", e);
			this.vSNRExceptions.add(sSE);
			lSMsg = "deleteRequestLineItem -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			try {
				if (lStmt != null) {
					lStmt.close();
					lStmt = null;
				} // End of if (lStmt != null)
			} catch (SQLException e) {
				// Finally
			}

		} // End of try-catch

		return liResult;

	}

	/////////////////////////////////////////////////////////////////////

	public Vector getPostedToCOGs(long aPostedRecordID, long aCurrIncidentVersion, long aBaseIncidentVersion) {

		int liResult = 0;
		PreparedStatement lStmt = null;
		ResultSet lRS = null;
		long lTempLong = -1;
		long lCOGID = 0;
		Vector lvCOGs = new Vector();

		// Lists the COGs the record is posted to in its latest post version, among non-archived
		// items.
		String lCOGQry = "SELECT a.id, a.name "
						+ " FROM CMISOperationsGroup a, PostStatusItem b "
						+ " WHERE b.postRecordId = ? "
						+ " AND b.isArchived = 0 "
						+ " AND a.id = b.postedToCogId "
						+ "  AND b.postRecordVersionNum in ( "
						+ " SELECT max( postRecordVersionNum ) "
						+ " FROM PostStatus "
						+ " WHERE postRecordId = b.postRecordId )";

		//
		// Looks up the COG that owns the incident
		//
		String lIncidentQry = "SELECT a.id, a.name "
									+ " FROM CMISOperationsGroup a, Incident b "
									+ " WHERE a.id = b.cogId "
									+ "   AND b.id = ? ";


		try {



			dbConnection = this.getConnection();

			lStmt = dbConnection.prepareStatement(lCOGQry);
			lStmt.setLong(1, aPostedRecordID);

			lRS = lStmt.executeQuery();
			while (lRS.next()) {
				lCOGID = lRS.getLong(1);
				String lName = lRS.getString(2);

				TIESimpleCOG lSimpleCOG = new TIESimpleCOG(lCOGID, lName);
				lvCOGs.add(lSimpleCOG);
			}

			//
			// cleanup
			//
			lRS.close();
			lStmt.close();

			//
			// When the current and base incident versions differ,
			// the owning COG is also included in the return Vector
			//

			if (aCurrIncidentVersion != aBaseIncidentVersion) {

				// The owning COG is looked up from the Incident row by the same record id.
				lStmt = dbConnection.prepareStatement(lIncidentQry);
				lStmt.setLong(1, aPostedRecordID);
				lRS = lStmt.executeQuery();
				if (lRS.next()) {
					lCOGID = lRS.getLong(1);
					String lName = lRS.getString(2);
					TIESimpleCOG lSimpleCOG = new TIESimpleCOG(lCOGID, lName);
					lvCOGs.add(lSimpleCOG);
				}
			} // End of if (aCurrIncidentVersion != aBaseIncidentVersion)


		} catch (Exception e) {
			String lSMsg = "getPostedToCOGs -- General exception in " + getClass().getName() + ": " + e.toString();
    		logger.log(Level.SEVERE, lSMsg);
    		e.printStackTrace();
		} finally {

			if (lRS != null) {
				try {
					lRS.close();
					lRS = null;
				} catch (SQLException f) {
					// Finally
				}
			} // End of if (lRS != null)
			if (lStmt != null) {
				try {
					lStmt.close();
					lStmt = null;
				} catch (SQLException f) {
					// Finally
				}
			} // End of if (lStmt != null)

			// Closes the shared connection unless an outer method cleared the flag.
			if (mbCloseConnection)
				DatabaseManager.closeConnection(dbConnection);
		} // End of try-catch

		return lvCOGs;

	}



  /**
   * Reads archived reply line items for an SNR that were archived under the local operator's COG
   * at one posted version, typing each SENT when the replying COG is the operator and RECEIVED
   * otherwise. Unlike getSentSNReplyLineItems there is no latest-version subquery. incidentId and
   * COGId are only logged, and the connection is not closed.
   */
  public Vector getIncomingSNReplyLineItems(Connection connection, long requestId, long incidentId, long COGId, long snrVersionNumber, long localOperatorCOGId) {
    Object o = null;
    Vector vReturnLineItems = new Vector();
    PreparedStatement preparedStatement = null;

    ResultSet resultSet = null;

    String sQuery = "select DISTINCT SpecificNeedsReplyArc.ID, " +
                    "SpecificNeedsReplyArc.SNRREPLYCOGID, " +
                    "SpecificNeedsReplyArc.SNRREPLYVERSIONNUMBER, " +
                    "SpecificNeedsReplyArc.SNRREPLYNUMBER, " +
                    "SpecificNeedsReplyArc.INCIDENTID, " +
                    "SpecificNeedsReplyArc.COGID, " +
                    "SpecificNeedsReplyArc.VERSIONNUM, " +
                    "SpecificNeedsReplyArc.SNRREQUESTID, " +
                    "SpecificNeedsRequestArc.COGID, " +
                    "SpecificNeedsReplyArc.CREATEDATE, " +
                    "SpecificNeedsReplyArc.LASTUPDATEDATE, " +
                    "SpecificNeedsReplyArc.REPLYCOMMENTS, " +
                    "SpecificNeedsReplyArc.LASTSENTDATE, " +
                    "SpecificNeedsReplyArc.REPLYPERSONID, " +
                    "ReplyLineItemArc.ID, " +
                    "ReplyLineItemArc.COGID, " +
                    "ReplyLineItemArc.LINEITEMNUMBER, " +
                    "ReplyLineItemArc.SNRREPLYID, " +
                    "ReplyLineItemArc.SNRREQUESTLINEITEMID, " +
                    "ReplyLineItemArc.QUANTITY, " +
                    "ReplyLineItemArc.UNITSID, " +
                    "ReplyLineItemArc.UNITSCOGSOURCEID, " +
                    "ReplyLineItemArc.REMARKS, " +
                    "ReplyLineItemArc.LINEITEMVERSIONNUMBER, " +
                    "ReplyLineItemArc.REPLYPERSONID, " +
                    "ReplyLineItemArc.UNITSCOGSOURCEID, " +
                    "ReplyLineItemArc.UNITSNAME, " +
                    "CMISOperationsGroup.Name " +
                    " FROM   SpecificNeedsReplyArc, " +
                    " ReplyLineItemArc, " +
                    " SpecificNeedsRequestArc, " +
                    " CMISOperationsGroup " +
                    " WHERE SpecificNeedsReplyArc.ID = ReplyLineItemArc.SNRReplyId " +
                    " AND CMISOperationsGroup.id = SpecificNeedsReplyArc.SNRReplyCOGId " +
                    " AND SpecificNeedsReplyArc.SNRREQUESTID = SpecificNeedsRequestArc.ID " +
                    " AND SpecificNeedsReplyArc.versionNum = ? "+
                    "  AND SpecificNeedsReplyArc.cogId = ? " +
                    " AND ReplyLineItemArc.SNRREQUESTLINEITEMID IN (" +
                    "   select id FROM RequestLineItemArc WHERE SNRRequestId = ? " +
                    ") ";


       
    try {
      if (connection == null || connection.isClosed())
        connection = getConnection();

      preparedStatement = connection.prepareStatement(sQuery);

      logger.log(Level.FINE, "Retrieve REPLY Line Items Query = " + sQuery);
      logger.log(Level.FINER, "incident id = " + incidentId);
      logger.log(Level.FINER, " cog id = " + COGId);
      logger.log(Level.FINER, " request id " + requestId);

      // Placeholder order: posted version, operator COG, then request id for the line item
      // subquery.
      preparedStatement.setLong(1, snrVersionNumber);
      preparedStatement.setLong(2, localOperatorCOGId);
      preparedStatement.setLong(3, requestId);

      resultSet = preparedStatement.executeQuery();

      while (resultSet.next()) {

        SNReply snrReply = new SNReply();
        SNReplyLineItem snrli = new SNReplyLineItem();

        // set the reply info
        snrReply.setId( resultSet.getLong(1) );                            //reply id
        snrReply.setCogId( resultSet.getLong(2) );                                              //replying cog id
        snrReply.setVersionNumber(resultSet.getLong(3));                                        //reply version number
        snrReply.setSNReplyNumber( resultSet.getString(4) );               //reply number
        snrReply.setCreateDate (new java.sql.Date(resultSet.getTimestamp(10).getTime()) );      //createdate
        try {
          snrReply.setLastUpdateDate (new java.sql.Date(resultSet.getTimestamp(11).getTime()));
        }catch(NullPointerException ne) {
          snrReply.setLastUpdateDate( new java.sql.Date(0) );
        }
        snrReply.setComments( resultSet.getString(12));

        //set the last SENT Date. May be NULL
        try {
          snrReply.setLastSentDate( new java.sql.Date(resultSet.getTimestamp(13).getTime()) ); //lastSentDate
        }catch(NullPointerException npe) {
          snrReply.setLastSentDate( new java.sql.Date(0) );
        }

        snrReply.setReplyPersonId( resultSet.getLong(14) );

                //set the Line Item info
        snrli.setId(resultSet.getLong(15) );                                     //Reply Line Item Id
        snrli.setCogId(resultSet.getLong(16));                                  //Reply Line Item Cog Id
        snrli.setLineItemNumber(resultSet.getString(17));                  //line item #
        snrli.setSNReplyId(resultSet.getLong(18));                               //reply id
        snrli.setSNRequestLineItemId(resultSet.getLong(19));                    //request line item id
        snrli.setSNRequestLineItemCogId(resultSet.getLong(9));                  //request line item cog id

        snrli.setQuantity(resultSet.getFloat(20));                                                   // quantity

        UnitOfMeasure uom = new UnitOfMeasure();                                // units
        uom.setId(resultSet.getLong(21));
        uom.setCogSourceId(resultSet.getLong(22));
        uom.setName(resultSet.getString(27));  //name
        snrli.setUnitOfMeasure(uom);                                            //set the uom on the reply line item

        //set the replying cog
        String replyingCOGName = resultSet.getString(28);
        snrli.setReplyingCOG ( new TIESimpleCOG(snrReply.getCogId(), replyingCOGName));

        snrli.setRemarks( resultSet.getString(23) );

        snrli.setLineItemVersionNumber( resultSet.getLong(24) );
        snrli.setReplyPersonId( resultSet.getLong(25) );

        //see if this line item was sent out or received by the operator
        System.out.println("SETTING REPLY LINE ITEM TYPE AS SENT!  " + snrli.getId());

        System.out.println("OPERATOR COG = " + localOperatorCOGId);
        System.out.println("RETRIEVING COG = "+ COGId);
        System.out.println("REQUESTING COG = " + snrli.getSNRequestLineItemCogId());
        System.out.println("REPLYING COG = " + snrli.getReplyingCOG().getId() );

        if(  snrli.getReplyingCOG().getId()== localOperatorCOGId) {
          System.out.println("SEtting reply as SENT type.");
          snrli.setType(SNReplyLineItem.REPLI_TYPE_SENT); // sent
        } 
        else
          if( snrli.getReplyingCOG().getId() != localOperatorCOGId )
            {
              System.out.println("SEtting reply as RECEIVED type.");
              snrli.setType(SNReplyLineItem.REPLI_TYPE_RECEIVED); // received
            }

        //add this Reply Line item and the snr info to the vector
        snrli.setReplyHeader( snrReply );
        vReturnLineItems.add(snrli);        
      }

    } catch (Exception e) {
  String sMessage = "getSNReplyLineItems -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
     

    } finally {
      if (resultSet != null) {
        try { resultSet.close(); } catch ( SQLException ignoredException ) {}
      }

      if (preparedStatement != null) {
        try { preparedStatement.close(); } catch ( SQLException ignoredException ) {}
      }
    }

    logger.log(Level.FINE, "Returning " + vReturnLineItems.size() +
                           " sent/incoming line items for SNR: " + requestId);
    
    return vReturnLineItems;
  }

  /**
   * Deletes a working reply line item unless it has been archived, then deletes its reply header
   * once no line item refers to it. Returns the line item delete count, 0 when archived or not
   * found, or -1 on error. No commit is issued.
   */
  public int deleteReplyLineItem( SNReplyLineItem replyli, long requestCOGId, long COGId ) {
    PreparedStatement stmt = null;
    int iRetVal = 0;

    // NOT IN against the archive keeps sent line items: an id present in REPLYLINEITEMARC is never
    // deleted here.
    String deleteQuery =
                              "DELETE FROM REPLYLINEITEM "+
                              " WHERE ID = ? " +
                              "   AND COGID  = ? " +
                              "   AND SNRREQUESTLINEITEMID = ? "+ 
                              "   AND SNRREPLYID = ? "+
                              "   AND ID NOT IN ( "+
                              " SELECT DISTINCT ID FROM REPLYLINEITEMARC "+
                              " WHERE ID = ? "+ 
                              ") ";    

// The header is removed only when none of its line items remain in the working table.
String deleteReplyQuery =
                              " DELETE FROM SPECIFICNEEDSREPLY "+
                              " WHERE ID = ?  "+
                              "   AND ID NOT IN ( "+
                              "   SELECT SNRREPLYID FROM REPLYLINEITEM "+
                              "   WHERE SNRREPLYID = ? "+
                              ")";


    try {

     if (dbConnection == null || dbConnection.isClosed())
       dbConnection = getConnection();

     stmt = dbConnection.prepareStatement( deleteQuery );

     System.out.println("deleting reply: " + replyli.getId() + " / " + COGId + " / " + replyli.getReplyHeader().getId()  + " for request line item: " + replyli.getSNReqeustLineItemId() );
     stmt.setLong(1,replyli.getId() );
     stmt.setLong(2, COGId);
     stmt.setLong(3, replyli.getSNReqeustLineItemId() );
     stmt.setLong(4, replyli.getReplyHeader().getId() );
     stmt.setLong(5, replyli.getId());

     iRetVal = stmt.executeUpdate();

     stmt.close();

     // The header delete is tried only after a line item was removed; its own count is not
     // checked.
     if( iRetVal > 0) {
        stmt = dbConnection.prepareStatement(  deleteReplyQuery);
        stmt.setLong(1,replyli.getReplyHeader().getId());
        stmt.setLong(2, replyli.getReplyHeader().getId());
        stmt.executeUpdate();
     }

    } catch( SQLException sqle) {
      SNRSaveException snre = new SNRSaveException("delete SNR Reply Line Item", sqle);
      vSNRExceptions.add(snre);
      iRetVal = -1;

      String sMessage = "deleteReplyLineItem -- SQL exception in " +
                        getClass().getName() + ": " + sqle.toString();
      logger.log(Level.SEVERE, sMessage);
      sqle.printStackTrace();
    } catch (Exception e) {
      SNRSaveException snre = new SNRSaveException("delete SNR Reply Line Item", e);
      vSNRExceptions.add(snre);
      iRetVal = -1;

      String sMessage = "deleteReplyLineItem -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
      
    } finally {
      if (stmt != null) {
        try { stmt.close(); } catch ( SQLException ignoredException ) {}
      }
    }

    return iRetVal;
  }

  /**
   * Copies archived replies and reply line items from the SNR's previous version to the posted
   * version being sent, stamping the new sent date on the replies. Example: an SNR at version 3
   * copies rows archived with snrVersionNumber 2 into versionNum equal to its posted incident
   * version. Returns true when the copy ran, false on an exception; no commit is issued.
   */
  public boolean sendOtherCOGReplies( SNRequest snr, long operatorCOGId, java.sql.Date appSentDate) {
    PreparedStatement copyReplysStmt = null;
    int iReplyLineItemUpdateCount = 0;
    int iUpdateCount = 0;

    // INSERT ... SELECT copies rows inside the database; placeholders set the new posted version,
    // SNR version and sent date, and pick source rows by request, previous SNR version and
    // incident.
    String copyReplysQuery = "insert into specificNeedsReplyArc " +
                                " (   "+
                                "   id,   "+
                                "   snrReplycogId,   "+
                                "   incidentId,   "+
                                "   cogId,   "+
                                "   versionNum,  "+ 
                                "   snrreplynumber,  "+
                                "   snrreplyversionNumber,   "+
                                "   snrrequestid,   "+
                                "   snrVersionNumber,   "+
                                "   createdate,   "+
                                "   lastupdatedate,   "+
                                "   replycomments,   "+
                                "   lastSentDate,   "+
                                "   replypersonid  "+
                                " )  "+
                                "select DISTINCT id,   "+
                                "   snrReplycogId,   "+
                                "   incidentId,   "+
                                "   cogId,   "+
                                "   ?,   "+
                                "   snrreplynumber,   "+
                                "   snrreplyversionNumber,   "+
                                "   snrrequestid,   "+
                                "   ?,   "+
                                "   createdate,   "+
                                "   lastupdatedate,   "+
                                "   replycomments,   "+
                                "   ?,   "+ //sent date
                                "   replypersonid   "+
                                "from specificNeedsReplyArc  "+
                                "where snrRequestId = ?  "+
                                "and snrversionNumber = ?  "+
                                "and incidentId = ? ";


       // Line items are copied with only the posted version replaced; other columns keep the
       // source values.
       String copyReplyLineItemsQuery = " insert into replyLineItemArc( "+
                                        " id, "+
                                        " snrreplycogid, "+
		                                    " incidentid, "+
		                                    " cogid, "+
		                                    " versionNum, "+
		                                    " lineItemNumber, "+
		                                    " snrreplyId, "+
		                                    " snrrequestlineitemid, "+
                                  		  " quantity, "+
                                  		  " unitsid, "+
                                  		  " unitscogsourceid, "+
                                        " unitsname, "+
                                        " remarks, "+
                                        " lineitemversionnumber, "+
                                        " replypersonid "+
                                        " ) "+
                                       " select  "+
                                       " id, "+
                                       " snrreplycogid, "+
                                       " incidentid, "+
                                       " cogid, "+
                                       " ?, "+
                                       " lineItemNumber, "+
                                       " snrreplyId, "+
                                       " snrrequestlineitemid, "+
                                       " quantity, "+
                                       " unitsid, "+
                                       " unitscogsourceid, "+
                                       " unitsname, "+
                                       " remarks, "+
                                       " lineitemversionnumber, "+
                                       " replypersonid "+
                                       " from replylineitemarc "+
                                       " where snrRequestId = ? "+
                                       " and snrversionNumber = ? "+
                                       " and incidentId = ? ";
    
    try {
      dbConnection = getConnection();

    copyReplysStmt = dbConnection.prepareStatement( copyReplysQuery );
    copyReplysStmt.setLong(1, snr.getpostedIncidentVersionNum());
    copyReplysStmt.setLong(2, snr.getversionNumber() );
    copyReplysStmt.setTimestamp(3, new Timestamp(appSentDate.getTime() ) );
    copyReplysStmt.setLong(4, snr.getId());
    // Source rows are those of the previous SNR version, one below the current.
    copyReplysStmt.setLong(5, snr.getversionNumber() -1 );
    copyReplysStmt.setLong(6, snr.getIncidentId() );

     iReplyLineItemUpdateCount = copyReplysStmt.executeUpdate();
     System.out.println("REPLIES CARRIED FORWARD: " + iReplyLineItemUpdateCount );

    copyReplysStmt.close();

    // With no reply copied, the line item copy is skipped and true is returned.
    if( iReplyLineItemUpdateCount < 1) {
      //nothing to copy forward
    } else {
      //attempt to copy the replies forward
      try {
       copyReplysStmt = dbConnection.prepareStatement( copyReplyLineItemsQuery );
       copyReplysStmt.setLong(1, snr.getpostedIncidentVersionNum());
       copyReplysStmt.setLong(2, snr.getId() );
       copyReplysStmt.setLong(3, snr.getversionNumber() -1 );
       copyReplysStmt.setLong(4, snr.getIncidentId());

     iReplyLineItemUpdateCount  = copyReplysStmt.executeUpdate();
     System.out.println("REPLY LINE ITEMS CARRIED FORWARD: " + iReplyLineItemUpdateCount );

   } catch(SQLException sqle) {
     // Rethrown to the outer catch, which logs it and returns false.
     throw sqle;
   }
  }

      // Counts are never negative, so reaching here returns true.
      if( iReplyLineItemUpdateCount >= 0)
        return true;
      else
        return false;


    } catch(Exception e) {
  String sMessage = "sendOtherCOGReplies -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
    } finally {
      if (copyReplysStmt != null) {
    try { copyReplysStmt.close(); } catch ( SQLException ignoredException ) {}
  }

    }

    return false;
  }



  /**
  * Returns the last posted version of this COG's IncidentId in the local repository
  */
  public long getLastPostedVersion( long incidentId, long cogId)
  {
     PreparedStatement stmt = null;
     ResultSet rs = null;
     long  iLastVersionNum = 0;
     
      // MAX over no matching rows gives NULL, read as 0, so an incident never archived returns 0.
      String query = "SELECT   max( versionNum )  "+
                     "FROM IncidentArc  "+
                     "WHERE IncidentArc.id = ?  "+
                     "  AND IncidentArc.cogId = ? ";
    
    try {
      dbConnection = getConnection();
      stmt = dbConnection.prepareStatement( query );
      stmt.setLong(1, incidentId);
      stmt.setLong(2, cogId);

      rs = stmt.executeQuery();

      if( rs.next() ) {
         iLastVersionNum = rs.getLong(1);
      } else iLastVersionNum = 1;


    } catch (Exception e) {
  String sMessage = "getLastPostedVersion -- General exception in " +
                          getClass().getName() + ": " + e.toString();
      logger.log(Level.SEVERE, sMessage);
      e.printStackTrace();
     
    } finally {
      if (rs != null) {
        try { rs.close(); } catch ( SQLException ignoredException ) {}
      }

      if (stmt != null) {
        try { stmt.close(); } catch ( SQLException ignoredException ) {}
      }
      // Closes the shared connection unless an outer method cleared the flag.
      if(mbCloseConnection)
        DatabaseManager.closeConnection(dbConnection);
    }

   return iLastVersionNum;

  }


  /**
  * Commits the current transaction on this server's connection.
  */
  public void commit() {
    // Opens a connection first if needed; a fresh connection has nothing pending to commit.
    // Failures are logged, not thrown.
    try {
      if(dbConnection == null || dbConnection.isClosed())
        dbConnection = getConnection();
      dbConnection.commit();
    } catch( Exception e) {
      logger.log(Level.WARNING, "Exception during commit operation:  "+e.toString());
    }
  }

    /**
  * Rolls back to the last commit point on this server's connection.
  */
  public void rollback()
  {
    // Rolls back pending writes on the shared connection, such as those left by
    // deleteRequestLineItems or deleteReplyLineItem, which do not commit themselves. Failures are
    // logged, not thrown.
    try {
      if(dbConnection == null || dbConnection.isClosed())
        dbConnection = getConnection();
      dbConnection.rollback();
    } catch( Exception e) {
      logger.log(Level.WARNING, "Exception during commit operation:  "+e.toString());
    }
  }  




  /**
   * Returns the live list, not a copy; updateSNRequest replaces it with a new list on its next
   * call.
   */
  public Vector getSNRExceptions() {
    return vSNRExceptions;
  }
}
