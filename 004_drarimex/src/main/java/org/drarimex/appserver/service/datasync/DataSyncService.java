/*
 * Answers data-synchronisation requests that arrive as transport messages. isMessageRelevant
 * accepts RequestDataSyncMsg instances. onMessageReceived reads the text command and the SYNCDATE
 * and COGSOURCEID properties, asks a DatabaseBroker for rows, and replies through the helper that
 * start stores. "GET DATA" sends one response per row and then a row-count message, while "GET
 * COUNT" sends only the count. start must run before any message is handled, because every reply
 * goes through the stored helper.
 */
package org.drarimex.appserver.service.datasync;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.common.datasync.DatabaseBroker;
import org.drarimex.common.datasync.Row;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.datasync.msg.RequestDataSyncMsg;
import org.drarimex.common.service.datasync.msg.ResponseDataSyncMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

public class DataSyncService implements CMISService
{
	/**
	 * Value returned by getStatus; start sets it to 1.
	 */
	private int miServiceStatus;
	private CMISServiceHelper cmisServiceHelper;
	private Logger logger;
	
	/**
	 * One broker, created with the service, serves every request.
	 */
	private DatabaseBroker databaseBroker = new DatabaseBroker();
	
	public int getStatus() 
	{
		return miServiceStatus;
	}

	public void start(CMISServiceHelper helper, Logger logger) 
	{
		cmisServiceHelper = helper;
		this.logger = logger;
		
		miServiceStatus = 1;
	}

	public void stop() 
	{
		miServiceStatus = 1;
	}

	public boolean isMessageRelevant(TransportMsg msg) 
	{
		if(msg instanceof RequestDataSyncMsg)
			return true;
		return false;
	}

	public boolean onMessageReceived(TransportMsg msg) throws Exception 
	{
		// The content must be a String, or the cast throws ClassCastException; null content throws
		// NullPointerException at the first comparison.
		String content = (String)msg.getContent();
		
		// Commands are matched case-insensitively; any other content sends nothing and still
		// returns false.
		if(content.equalsIgnoreCase("GET DATA"))
		{
			Timestamp modifiedSinceDate = (Timestamp)msg.getObjectProperty("SYNCDATE");
			// COGSOURCEID arrives as a string and must parse as a long, otherwise
			// NumberFormatException reaches the caller.
			long cogSourceID = Long.parseLong(msg.getStringProperty("COGSOURCEID"));

			List rows = databaseBroker.getRowsMetaModifiedSince(modifiedSinceDate, cogSourceID);
			Iterator iter = rows.iterator();
			
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				// Each row returned by the broker is filled in from its metadata before it is
				// sent.
				databaseBroker.populateRowFromMeta(row);
				
				try
				{
					// Each row gets its own message to the requester, carrying the request's ID so
					// the replies can be matched to it.
					ResponseDataSyncMsg rowMsg = new ResponseDataSyncMsg();
					rowMsg.setDestinationID(msg.getSourceID());
					rowMsg.setObjectProperty("ROW", row);
					rowMsg.setLongProperty("ID", msg.getLongProperty("ID"));
					cmisServiceHelper.sendMessage(rowMsg);
				}
				catch(TransportException e)
				{
					e.printStackTrace();
					// Rethrowing ends the loop, so the remaining rows and the count message are
					// not sent.
					throw e;
				}
			}
			
			// The count goes out after all rows; for example, three rows produce three row
			// messages and then one message with ROW COUNT 3.
			ResponseDataSyncMsg countMsg = new ResponseDataSyncMsg(msg);
			countMsg.setIntProperty("ROW COUNT", rows.size());
			cmisServiceHelper.sendMessage(countMsg);
		}
		else if(content.equalsIgnoreCase("GET COUNT"))
		{
			Timestamp modifiedSinceDate = (Timestamp)msg.getObjectProperty("SYNCDATE");
			long cogSourceID = Long.parseLong(msg.getStringProperty("COGSOURCEID"));
			// The broker computes the count without returning any rows.
			int count = databaseBroker.getRowCount(modifiedSinceDate, cogSourceID);
			ResponseDataSyncMsg countMsg = new ResponseDataSyncMsg(msg);
			countMsg.setIntProperty("ROW COUNT", count);
			cmisServiceHelper.sendMessage(countMsg);
		}
		return false;
	}
}
