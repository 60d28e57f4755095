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

public class SNRDataServer
{
	  private Connection dbConnection;
	  private Logger logger = Logger.getLogger( "CMIS" );
	  final private boolean DEBUG = TIEConstants.DEBUG;
	  private TIEDataServer tieDataServer = new TIEDataServer();
	  private boolean mbCloseConnection = true;
	  private boolean mbIsLocal = true;
	  private boolean mbCommit = false;
	  
	  Vector vSNRExceptions = new Vector();
	  public SNRDataServer()
	  {
		  try 
		  {
			// On failure the error is only logged and dbConnection stays null. The next
			// getConnection call tries again.
			dbConnection = getConnection();
		  } 
		  catch (Exception e) 
		  {
			  String msg = "Unable to obtain database connection in " + getClass().getName() + ": " + e.toString();
			  logger.log( Level.SEVERE, msg );				
		  }
	  }
	  
	  public SNRDataServer( boolean bIsLocal)
	  {
		  // No connection is opened here; the first method call obtains one.
		  mbIsLocal = bIsLocal;
	  }
	  
	  public Connection getConnection()
	      throws Exception
	  {
	    // A null connection is expected here after a failed constructor attempt, or after
	    // construction with the boolean form, which opens none.
	    if( dbConnection == null || dbConnection.isClosed())
	    {
	    	if (dbConnection == null)
	    		logger.log(Level.FINER, "SNR:  Testing connection... Connection is NULL!");
	    	else if (dbConnection.isClosed())
		    	logger.log(Level.FINER, "SNR:  Testing connection... Connection is CLOSED! ");
	    		
	      try
	      {
	    	  logger.log(Level.FINER, "SNR:  Connection NOT available because it is null or closed, obtaining new one from DatabaseManager.");
	    	  dbConnection = DatabaseManager.getConnection();
	    	  // Auto-commit is turned off only on connections obtained in this branch. The
	    	  // replacement obtained further down keeps whatever setting DatabaseManager gives it.
	    	  dbConnection.setAutoCommit( false);
	      }
	      catch( SQLException ex)
		  {
			  String msg = "Unable to obtain database connection.";
			  logger.log( Level.SEVERE, msg + " " + getClass().getName() + ": " + ex.toString() );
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
        	logger.log(Level.FINER, new Date() + ": Connection apparently available, but we're taking no chances, obtaining new connection from DatabaseManager");
        	// A connection that is neither null nor closed is still validated, and it is replaced
        	// if validation fails.
        	if  (validateConnection(dbConnection))
        	{
        	}
        	else // connection that we *thought* was valid, wasn't, get a new one!
        	{
        		dbConnection = DatabaseManager.getConnection();
        	}
        }
        return dbConnection;         
	  }
	  
	  public Vector getSNRequestsForIncident(long incidentId, long cogId, long versionNumber)
	  {
		  // The result is never null. It is empty when no rows match or the query fails before the
		  // first row.
		  Vector vSNRequests = new Vector();
		  IncidentSite site = null;
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  // This flag turns true again only after every row has been read, so the finally block
		  // closes the connection only on success. If any row throws, the connection stays open
		  // and the flag stays false for the next call.
		  mbCloseConnection = false;
		  try
		  {
			  dbConnection = getConnection();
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

			  // Parameter order follows the placeholders: incidentId, then cogId.
			  int i = 1;
			  pstmt.setLong( i++, incidentId);
			  pstmt.setLong( i, cogId);
			  
			  rs = pstmt.executeQuery();
			  while( rs.next())
			  {
				  SNRequest snr = new SNRequest();
				  // Reads walk the select list by position, so column order in the SQL must match
				  // the i++ sequence exactly. For example, snr.id is 1, snrStatusId is 7 and
				  // userCOG.name is 22.
				  i = 1;
				  snr.setId( rs.getLong( i++));
				  snr.setIncidentId( incidentId);
				  snr.setCogId( cogId);
				  snr.setversionNumber( rs.getLong( i++));
				  snr.setsnrNumber( rs.getString( i++));
				  snr.setsnrPriorityId( rs.getLong( i++));
				  SnrPriority snrpriority = new SnrPriority();
				  // Priority id is column 4, already read into the request. Status id is read
				  // directly from column 7 below.
				  snrpriority.setId( snr.getsnrPriorityId());
				  snrpriority.setName( rs.getString( i++));
				  snrpriority.setDescription( rs.getString( i++));
				  snr.setsnrpriority( snrpriority);
				  SnrStatus snrstatus = new SnrStatus();
				  snrstatus.setId( rs.getLong( i++));
				  snrstatus.setName( rs.getString( i++));
				  snrstatus.setDescription( rs.getString( i++));
				  snr.setsnrstatus( snrstatus);
				  snr.settransportationInstructions( rs.getString( i++));
				  // A NULL createDate or lastUpdateDate makes getTime throw. The catch then stops
				  // the loop, and only the rows already read are returned.
				  snr.setcreateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setlastUpdateDate( new java.sql.Date(rs.getTimestamp(i++).getTime()));
				  snr.setspecialInstructions( rs.getString( i++));
				  snr.setdeploymentInstructions( rs.getString( i++));
				  snr.setactivePostFlag( rs.getInt( i++));
				  snr.setrequestPersonId( rs.getLong( i++));
				  snr.setdeliveryPersonId( rs.getLong( i++));
				  snr.setdeliverySiteId( rs.getLong( i++));
				  TIESimpleCOG toCOG = new TIESimpleCOG();
				  // The attentionTo column is tested through getString because getLong returns 0
				  // for SQL NULL. -1 then marks a request with no attention-to COG.
				  if( rs.getString( i) == null)
					  toCOG.setId( -1L );
				  else
					  toCOG.setId( rs.getLong( i) ); 
				  i++;
				  String toCOGName = rs.getString( i);
				  // The LEFT OUTER JOIN gives a null name when attentionTo matches no COG. An
				  // empty string is stored instead of null.
				  if( toCOGName == null)
					  toCOG.setName( "");
				  else
					  toCOG.setName( toCOGName );
				  i++;
				  snr.setDeliverToCOG( toCOG);
				  // lastSentDate must be non-null for the same reason. A request that was never
				  // sent ends the loop here.
				  java.sql.Date lastSentDate = new java.sql.Date(rs.getTimestamp(i++).getTime());
				  snr.setlastSentDate( lastSentDate );
				  snr.setSentFromCogId( cogId);
				  snr.setSentFromCogName(rs.getString(i));
				  // Type 0 marks requests owned by this COG. Incoming requests use type 1.
				  snr.setType( 0 );
				  logger.log(Level.FINE, "Getting request line items, connection is closed: " + dbConnection.isClosed());
				  snr.setRequestLineItems( getSNRequestLineItems( dbConnection, snr.getId(), incidentId, cogId));
				  logger.log(Level.FINE, "FETCHED " + snr.getRequestLineItems().size() + " request line items!");
				  
				  logger.log(Level.FINE, "Getting reply line items, connection is closed: " + dbConnection.isClosed());
				  
				  // Line items and replies are read on the same connection while the result set is
				  // still open.
				  Vector replyItems = getSNReplyLineItems( dbConnection, snr.getId(), incidentId, cogId);
				  snr.setReplyLineItems( replyItems);
				  //
				  // Populate other POJOs - FROM and TO contacts and SITEs 
				  logger.log(Level.FINE, "Getting from contact, connection is closed: " + dbConnection.isClosed());
				  snr.setFromContact( tieDataServer.getContact( snr.getrequestPersonId(), snr.getCogId()));
				  logger.log(Level.FINE, "Getting to contact, connection is closed: " + dbConnection.isClosed());
				  logger.log(Level.FINE, " Contact id = " + snr.getdeliveryPersonId() + " and cog id = " + cogId);
				  snr.setToContact( tieDataServer.getContact( snr.getdeliveryPersonId(), cogId));
				  logger.log(Level.FINE, "Getting to site, connection is closed: " + dbConnection.isClosed());
				  site = getSNRequestSite(snr.getIncidentId(), snr.getId(), snr.getCogId(), snr.getdeliverySiteId());
				  snr.setToSite( site);
				  logger.log(Level.FINE, "TO SITE = " + site);
				  logger.log(Level.FINE, "getting next request, connection is closed: " + dbConnection.isClosed());
				  vSNRequests.add( snr);
			  }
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
	  
	  public Vector getIncomingSNRequestsForIncident(long incidentId, long destinationVersion, long nationalCogId, long mydisasterCogId, long niiCogId)
	  {
		  // The result is never null. It is empty when nothing matches or the query fails before
		  // the first row.
		  Vector vIncomingRequests = new Vector();
		  PreparedStatement pstmt = null;
		  ResultSet rs = null;
		  try
		  {
			  dbConnection = getConnection();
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
			  int i = 1;
			  pstmt.setLong( i++, incidentId);
			  pstmt.setLong( i++, nationalCogId);
			  // The third parameter reuses incidentId for the subquery. That subquery keeps only
			  // the highest snrVersionNumber for each request id.
			  pstmt.setLong( i, incidentId);
			  
			  rs = pstmt.executeQuery();
			  SNRequest snr = null;
			  while( rs.next())
			  {
				  snr = new SNRequest();
				  i = 1;
				  snr.setId( rs.getLong( i++));
				  snr.setIncidentId( incidentId);
				  // The request is stored under this caller's COG. The posting COG from the row
				  // goes into the sent-from fields instead.
				  snr.setCogId( mydisasterCogId);
				  snr.setversionNumber( rs.getLong( i++));
				  snr.setsnrNumber( rs.getString( i++));
				  SnrPriority snrpriority = new SnrPriority();
				  snrpriority.setId( rs.getLong( i++));
				  snrpriority.setName( rs.getString( i++));
				  snr.setsnrpriority( snrpriority);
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
				  snr.setSentFromCogId( rs.getLong( i++));
				  snr.setSentFromCogName( rs.getString( i++));
				  
				  // -1 stands for a NULL attentionTo, since getLong would read it as 0.
				  long attentionTo = -1;
				  if( rs.getString(i) != null)
					  attentionTo = rs.getLong(i); //  contact @ source COG that the snr is FOR
				  i++;
				  String attentionToCOGname = rs.getString( i++); // name of source COG containing contact the snr is FOR
				  // Handle requester, delivery person, site IDs
				  snr.setrequestPersonId( rs.getLong( i++));
				  snr.setdeliveryPersonId( rs.getLong( i++));
				  snr.setdeliverySiteId( rs.getLong( i++));
				  java.sql.Date lastSentDate = new java.sql.Date(rs.getTimestamp(i++).getTime());
				  snr.setlastSentDate( lastSentDate );
				  
				  snr.setattentionTo( attentionTo);  // contact @ source COG that the snr is FOR
				  // The name comes straight from the LEFT OUTER JOIN, so it stays null when no COG
				  // matches. This differs from the outgoing query, which substitutes an empty
				  // string.
				  snr.setDeliverToCOG( new TIESimpleCOG( attentionTo, attentionToCOGname)); // id & name of source COG containing contact the snr is FOR
				  snr.setpostedIncidentVersionNum( rs.getLong( i++));
				  
				  // set the type
				  snr.setType( 1 ); // incoming
				  
				  snr.setRequestLineItems( getIncomingSNRequestLineItems( dbConnection, snr.getId(), incidentId, mydisasterCogId, snr.getversionNumber()));
				  
				  // reply line items held locally, followed by those that were sent
				  Vector replyItems = getSNReplyLineItems( dbConnection, snr.getId(), incidentId, niiCogId);
				  
				  Vector dataFromVersion = new Vector();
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
			  // This method never sets the flag itself. It closes the connection according to
			  // whatever value the last call on this instance left behind.
			  if( mbCloseConnection )
				  DatabaseManager.closeConnection(dbConnection);
		  }
		  return vIncomingRequests;
	  }
	  
}
