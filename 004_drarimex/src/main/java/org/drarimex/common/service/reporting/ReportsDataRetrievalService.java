package org.drarimex.common.service.reporting;

import java.sql.Connection;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.reporting.data.CMISReportDataInterface;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.reporting.msg.ReportsDataRetrievalMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Service which handles retrieval of data from database for report generation.
 */
public class ReportsDataRetrievalService implements CMISService
{

	/**
	 * Static, so every instance shares this one connection field. Each locally handled message
	 * overwrites it, and stop() closes it and resets it to null.
	 */
	private static Connection con = null;
	private CMISServiceHelper helper = null;
	private Logger log = Logger.getLogger("CMIS");
	

/**
 * Returns the state of the service
 *
 * @return 1 when started, 2 when no helper is set
*/
public int getStatus()
{
	int result = 1;
	
	if (helper == null)
	{
		result = 2;
	}
	
	return result;
}	

/**
 * Returns whether the service is involved in processing this message
 *
 * @return true if message is a ReportsDataRetrievalMsg, false otherwise
*/
public boolean isMessageRelevant(TransportMsg message)
{
   	boolean result = false;
   	
	if (message instanceof ReportsDataRetrievalMsg)
	{
		result = true;
	}
	
	return result;
}

/**
 * Handles a received message
 *
 * @param message the queue message to be serviced
 * @return always true
 */
public boolean onMessageReceived(TransportMsg message) throws Exception
 {
 	boolean result = true;
 	// Only a local server that has a connection to "SERVER=CENTRAL" forwards the request. Every
 	// other server builds the data itself.
 	boolean handleLocally = false;
 	//a local server connected to the central server forwards the request there
 	if((helper.isLocalServer())&&(helper.isConnected("SERVER=CENTRAL")))
	 	{
       	//forward to the central server database
       	TransportMsg newTransportMsg = message.clone(true);
    	newTransportMsg.setDestinationID("SERVER=CENTRAL");
    	try
    	{
      		helper.sendMessage(newTransportMsg);
    	}
    	catch (Exception ex)
    	{
		  	// If sending the forwarded copy fails, the data is built on this server instead. After
		  	// a successful forward, no reply is sent from here.
		  	handleLocally = true;
    	}
    	
	 	}
	 else
	 {
	 	handleLocally = true;
	 }
 	
    if(handleLocally)
    {
 	try
 	{
 	 	Map params;
 	 	Vector built;
 	 	Vector unbuilt;

		//get the parameters
		params = ((ReportsDataRetrievalMsg)message).getParams();

		//get the objects to build
		built = ((ReportsDataRetrievalMsg)message).getBuiltObjects();
		unbuilt = ((ReportsDataRetrievalMsg)message).getUnbuiltObjects();

		//open a connection to the local database
		con = DatabaseManager.getConnection();
		//perform the data retrieval
		generate(params, built, unbuilt);
		//flag missing report elements in the parameters
		if (!unbuilt.isEmpty())
			{
			// Anything still in unbuilt after generate() was skipped or failed. The note is
			// written into the request's own params map.
			String errMessage = "There was an error retrieving data for this report.  Certain elements of the report may be missing.";
			params.put("ERROR_MESSAGE", errMessage);
			}
		OperationResponseMsg response = new OperationResponseMsg((ReportsDataRetrievalMsg)message);
		response.setContent(built);
		//Send a message back with the information
		helper.sendMessage(response);
 		
	}
 	catch (Exception e)
 	{
 	 	// Errors are printed and a response carrying an error note is still sent back.
 	 	e.printStackTrace();
 	 	ReportsDataRetrievalMsg request = (ReportsDataRetrievalMsg)message;
 	 	request.getParams().put("ERROR_MESSAGE", "There was an error retrieving data for this report.  Certain elements of the report may be missing.");
 	 	OperationResponseMsg response = new OperationResponseMsg(request);
 	 	response.setContent(request.getBuiltObjects());
 	 	helper.sendMessage(response);
	}
 	
 	finally
 	{
 		// This closes the connection the static field holds now. Unlike stop(), it leaves the
 		// field set.
 		if (con != null)
 		{
 			con.close();
 		}
 	}

    }// end if(handleLocally)
 	return result;
 }

/**
 * Performs basic initialization.
 *
 */
public void start(CMISServiceHelper helper, Logger log) throws Exception
{
    this.helper = helper;
}

/**
 * Prepare for a graceful shutdown.
 *
 */
public void stop() throws Exception
{
	if (con != null)
	{
		con.close();
		con = null;
	}
	this.helper = null;
}

/**
 * generates reports data
 *
 * @param params pararmeters for the generation
 * @param built Vector of the successfully built objects
 * @param unbuilt Vector of the unsuccessfully built objects
 */
private void generate(Map params, Vector built, Vector unbuilt)
	throws Exception
{
	CMISReportDataInterface cmisdata = null;
	
	// The loop removes entries from unbuilt while walking it, so the size is re-read on every
	// pass.
	for (int i = 0; i< unbuilt.size(); i++)
	{
		try
		{
			cmisdata = (CMISReportDataInterface) unbuilt.elementAt(i);

			// A central server builds every object. Any other server builds only objects whose
			// getDatabase() is 2 and leaves the rest in unbuilt.
			if(helper.isCentralServer())
			{
				//try to build it
				if (cmisdata.build(params) == false || cmisdata.mergeHeader() == false)
				{
					// Because of ||, mergeHeader() is not called once build() returns false. An
					// object counts as built only if both return true.
					throw new Exception("Data build failed");
				}
				else //add to build vector
				{
					built.add(cmisdata);
				}
				// Removing shifts the next element down, and i-- keeps it from being skipped. For
				// example, removing index 0 of [a, b] puts b at 0; i becomes -1, and the loop's
				// i++ returns it to 0.
				unbuilt.remove(i--);
			}//end if
			else if(cmisdata.getDatabase() == 2)
			{
				if (cmisdata.build(params) == false || cmisdata.mergeHeader() == false)
				{
					throw new Exception("Data build failed");
				}
				else //add to build vector
				{
					built.add(cmisdata);
				}
				unbuilt.remove(i--);
			}//end else if() data build
		}// end try
		catch (Exception e)
		{
			// A failed object stays in unbuilt, and the loop moves on to the next one.
			log.log(Level.SEVERE, "Error building report data object for " + cmisdata.getName() + ": " + e);
			e.printStackTrace();
		}
	}
}


}
