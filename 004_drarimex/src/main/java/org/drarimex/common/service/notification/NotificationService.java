/*
 * Answers notification requests from the message transport: onMessageReceived reads the
 * operationType, operator and lastNotifyDate properties, calls one of three database helpers, and
 * for the two retrieve operations sends the result back as the content of an OperationResponseMsg.
 * Counts come from the dmisnotification table, one query per parent application id. The last-check
 * time is kept as text in the configproperty row with id 7 and group 7 for each COG id. That row
 * is created on the first read and overwritten on update. Each helper opens and closes its own
 * connection.
 */
package org.drarimex.common.service.notification;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.notification.NotificationBean;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.notification.msg.NotificationOperationRequestMsg;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * A service to handle notification messages.
 */
public class NotificationService implements CMISService {
	/**
	 * CMISServiceHelper
	 */
	private CMISServiceHelper csh = null;
	
	/**
	 * Logger
	 */
	private Logger logger = null;
	
	/**
	 * Constructor.
	 */
	public NotificationService(){
		
	}
	
	/**
	 * @see org.drarimex.common.service.CMISService#start(org.drarimex.common.service.CMISServiceHelper, java.util.logging.Logger)
	 */
	public void start(CMISServiceHelper csh,Logger log) throws Exception{
		// start must run before any message arrives, because sendResponse uses csh and every error
		// path uses logger, and both are null until here.
		this.csh = csh;
		log.log(Level.FINE,"Notification Service started.");
		logger = log;
	}

	/**
	 * @see org.drarimex.common.service.CMISService#stop()
	 */
	public void stop(){
	}
	
	/**
	 * Returns this service's status
	 */
	public int getStatus(){
		// A fixed status of 1 is reported whatever state the service is in.
		return 1;
	}
	
	
	/**
	 * @see org.drarimex.common.service.CMISService#isMessageRelevant(org.drarimex.transport.msg.TransportMsg)
	 */
	public boolean isMessageRelevant(TransportMsg msg){
		boolean relevantFlag = false;
		// instanceof also accepts subclasses; the cast in sendResponse relies on this filter.
		if(msg instanceof NotificationOperationRequestMsg){
			relevantFlag = true;
		}
		return relevantFlag;
	}
	
	/**
	 * @see org.drarimex.common.service.CMISService#onMessageReceived(org.drarimex.transport.msg.TransportMsg)
	 */
	public boolean onMessageReceived(TransportMsg msg){
        Object returnObj = null;
		
        // operationType must be present, since equals is called on it directly below.
        String opType = (String)msg.getObjectProperty("operationType");
        
        CMISOperator cmisOperator = (CMISOperator)msg.getObjectProperty("operator");
        // lastNotifyDate is read for every operation but used only by retrieveNewNotifications.
        Timestamp lastNotifyDate = (Timestamp)msg.getObjectProperty("lastNotifyDate");
        
		// The three checks are separate ifs, but the strings differ, so at most one runs. An
		// unknown operation type gets no reply and is still reported as handled.
		if(opType.equals("retrieveNewNotifications")){
			try{
				returnObj = fetchNotifications(cmisOperator, lastNotifyDate);
			}catch(Exception e){
                // On failure a response is still sent, with null content, so the requester gets a
                // reply rather than none.
                returnObj = null;
                logger.log(Level.SEVERE,"Notification Service - Exception fetching notifications: " + e, e);
				e.printStackTrace();
			}
			sendResponse(msg, (Serializable)returnObj);
		}
		// fetchLastNotifyDate returns null for a COG with no stored row, so the first call for
		// that COG replies with null while creating the row.
		if(opType.equals("retrieveLastNotifyDate")){
            try{
                returnObj = fetchLastNotifyDate(cmisOperator);
            }catch(Exception e){
                returnObj = null;
                logger.log(Level.SEVERE,"Notification Service - Exception fetching notification date: " + e, e);
                e.printStackTrace();
            }
            sendResponse(msg, (Serializable)returnObj);
		}
        // No response is sent for an update, and failures are only logged.
        if(opType.equals("updateLastNotifyDate")){
            try{
            	updateLastNotifyDate(cmisOperator.getCOGID());
            }catch(Exception e){
                returnObj = null;
                logger.log(Level.SEVERE,"Notification Service - Exception updating notification date: " + e, e);
                e.printStackTrace();
            }
        }
		// The message is reported as consumed on every path, including failures.
		return true;
	}
	
	private void sendResponse(TransportMsg msg, Serializable s){
		OperationResponseMsg response = null;

			// The cast holds only for messages that passed isMessageRelevant; any other
			// TransportMsg would throw ClassCastException here.
			response = new OperationResponseMsg((NotificationOperationRequestMsg)msg);
			response.setContent(s);
		try{
			// Transport failures are logged and not passed back to onMessageReceived.
			csh.sendMessage(response);
		}catch(TransportException te){
			logger.log(Level.SEVERE,"Notification Service - TransportException sending response " + te, te);
		}
	}
	
	private Object fetchNotifications(CMISOperator cmisOperator, Timestamp lastNotifyDate) throws Exception{
        
        NotificationBean notificationBean = new NotificationBean();
        
        // Three separate queries run, each on its own connection: parent application id 6 feeds
        // the alert count, 1 the post count and 2 the SNR count.
        notificationBean.setNumAlerts(numberOfNotifications(6, cmisOperator, lastNotifyDate));
        notificationBean.setNumPosts(numberOfNotifications(1, cmisOperator, lastNotifyDate));
        notificationBean.setNumSNRs(numberOfNotifications(2, cmisOperator, lastNotifyDate));
        
		return notificationBean;
	}
    
    private int numberOfNotifications(int parentAppId, CMISOperator cmisOperator, Timestamp lastNotifyDate) throws Exception{
              
        // Only rows for the operator's COG with notifydate strictly after lastNotifyDate are
        // counted, so a notification stamped exactly at the last check is excluded.
        String strSelect = "SELECT count(parentappid) FROM dmisnotification  where receivecogid = ? AND notifydate > ? AND parentappid = ?";
               
        PreparedStatement ps = null;
        Connection cn = null;
        ResultSet rs = null;     
        
        int numNotifications = 0;
        
        try {
          // connect to the db and allocate the Statement
          cn = DatabaseManager.getConnection();
          ps = cn.prepareStatement(strSelect);
          ps.setLong( 1, cmisOperator.getCOGID() );
          ps.setTimestamp( 2, lastNotifyDate );
          ps.setInt( 3, parentAppId );
  
          // execute the query
          rs = ps.executeQuery();
  
          // A count query returns one row, and the guard leaves the result at 0 if none comes
          // back.
          if (rs.next()) {               // get the result of the count query if available.
            numNotifications = rs.getInt(1);
          }
        }
  
        catch (Exception err) {
          throw err;
        }
        finally {
          // Close errors are swallowed so they neither hide the count nor replace an exception
          // already thrown.
          try {
            // close the result set
            if (rs != null) { rs.close(); }

            // close the statement
            if (ps != null) { ps.close(); }

            // close the connection
            if (cn != null) { DatabaseManager.closeConnection(cn); }
          }
          catch (Exception e) { }
        }
              
        return numNotifications;
    }
    
	private Object fetchLastNotifyDate(CMISOperator cmisOperator) throws Exception{
        
        // currentvalue holds the timestamp as text, which is parsed back below.
        String strSelect = "SELECT currentvalue FROM configproperty where id = 7 AND configgroupid = 7 AND cogid = ?";
        
        Timestamp notificationTimestamp = null;
            
        PreparedStatement ps = null;
        Connection cn = null;
        ResultSet rs = null;     
        
        try {
          // connect to the db and allocate the Statement
          cn = DatabaseManager.getConnection();
          ps = cn.prepareStatement(strSelect);
          ps.setLong( 1, cmisOperator.getCOGID() );
  
          // execute the query
          rs = ps.executeQuery();
  
          if (rs.next()) {               // get the stored last notify date if available.
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.fffffffff] form, which is what
            // Timestamp.toString writes in insertLastNotifyDate and updateLastNotifyDate.
            notificationTimestamp = Timestamp.valueOf(rs.getString(1));
          }else{
              // no stored date yet: store the current time
              insertLastNotifyDate(cmisOperator.getCOGID());
          }
        }
  
        catch (Exception err) {
          throw err;
        }
        finally {
          try {
            // close the result set
            if (rs != null) { rs.close(); }

            // close the statement
            if (ps != null) { ps.close(); }

            // close the connection
            if (cn != null) { DatabaseManager.closeConnection(cn); }
          }
          catch (Exception e) { }
        }
            
        // The result is null when the row had to be inserted on this call.
        return notificationTimestamp;
    }
    
    private void insertLastNotifyDate(long cogId) throws Exception{

        // The fixed id 7 and group 7 must match the keys used by the select and the update.
        String strInsert = "INSERT INTO configproperty (id, configgroupid, name, currentvalue, cogid) VALUES(7, 7, 'lastNotifyCheck', ?, ?)";
        
        PreparedStatement ps = null;
        Connection cn = null;
        
        try {
          // connect to the db and allocate the Statement
          cn = DatabaseManager.getConnection();
          ps = cn.prepareStatement(strInsert);
          // The current time comes from TimeSyncManager in GMT and is stored as Timestamp.toString
          // text so that fetchLastNotifyDate can parse it back.
          ps.setString( 1, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()).toString() );
          ps.setLong( 2, cogId );
  
          
          // execute the insert
          ps.executeUpdate();
          // The commit is explicit so the new row is written before the connection goes back to
          // DatabaseManager.
          cn.commit();
  
        }
  
        catch (Exception err) {
          throw err;
        }
        finally {
          try {
            
            // close the statement
            if (ps != null) { ps.close(); }

            // close the connection
            if (cn != null) { DatabaseManager.closeConnection(cn); }
          }
          catch (Exception e) { }
        }
    } 
    
    private void updateLastNotifyDate(long cogId) throws Exception{

        // The update only changes an existing row. A COG with no row gets nothing stored until
        // fetchLastNotifyDate inserts one.
        String strUpdate = "UPDATE configproperty SET currentValue = ? WHERE id = 7 AND configgroupid = 7 AND cogid = ?";
          
        PreparedStatement ps = null;
        Connection cn = null;
          
        try {
            // connect to the db and allocate the Statement
            cn = DatabaseManager.getConnection();
            ps = cn.prepareStatement(strUpdate);
            // The value uses the same GMT source and text form as insertLastNotifyDate, so reads
            // parse both the same way.
            ps.setString( 1, new Timestamp(TimeSyncManager.getDate(TimeZone.getTimeZone("GMT")).getTime()).toString() );
            ps.setLong( 2, cogId );

            
            // execute the update
            ps.executeUpdate();
            cn.commit();

        }

        catch (Exception err) {
        	err.printStackTrace();
            // The exception is rethrown after printing, so onMessageReceived logs it too.
            throw err;
        }
        finally {
            try {
              
              // close the statement
              if (ps != null) { ps.close(); }

              // close the connection
              if (cn != null) { DatabaseManager.closeConnection(cn); }
            }
            catch (Exception e) { }
          }
    }
}
