package org.drarimex.client.app.tie;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.app.attachments.AttachmentApplication;
import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.service.metadata.MetaDataController;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.system.MessageTracker;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * IncidentListManager - Client-side helper that sends the incident list, archive, post
 * and retrieve requests to the server.
 */
public class IncidentListManager
{

	/**
	 * proxy - This is the CMIS Server proxy the requests are sent to.
	 */
	CMISServicesProxy proxy = null;

	/**
	 * cmisDesktopJFrame - This is the parent frame for the desktop. It supplies the
	 * operator, the settings and the services proxy.
	 */
	CMISDesktopJFrame cmisDesktopJFrame = null;

	/**
	 * mError - This is a string variable used to track errors that users of this class
	 * may need when processing.
	 */
	String mError = "";

	/**
	 * latestVersionNum - This is the version number returned by the last archiving post.
	 * The value is set in the doPost method and is then sent to the metadata controller.
	 */
	long latestVersionNum = 0;

	/** logger - used to generate log messages for items to log/display */
	Logger logger = null;

	/**
	 * Constructor
	 * 
	 * @param _proxy CMISServiceProxy - This is used to send requests to the server.
	 * @param _cmisDesktopJFrame CMISDesktopJFrame - The parent desktop frame.
	 */
	public IncidentListManager(CMISServicesProxy _proxy, CMISDesktopJFrame _cmisDesktopJFrame)
	{
		proxy = _proxy;
		cmisDesktopJFrame = _cmisDesktopJFrame;
	}

	/**
	 * getArchivedIncidentSynchList This method retrieves the list of archived incidents
	 * to synchronize.
	 * 
	 * @param _localIncidentId long - This is sent as the cog id of the request.
	 * @return Vector - The archived synch list, or null if it could not be retrieved.
	 */
	public Vector getArchivedIncidentSynchList(long _localIncidentId)
	{
		// Stays null when the proxy is null, the send fails or the reply property is not a Vector,
		// so callers must check for null.
		Vector rtn = null;

		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		tieOperation.setContent("retrieveArchSynchList");
		tieOperation.setLongProperty("cogId", _localIncidentId);

		if (proxy != null)
		{
			// The list queries wait twice the standard message timeout, because building a list
			// can take longer than a single update.
			try
			{
				// Send the message off and wait for a response.
				CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, 2 * TIEConstants.MESSAGE_TIMEOUT);
				// A reply whose property is missing gives null, and one of another type throws
				// ClassCastException, which the catch below absorbs.
				rtn = (Vector) reply.getObjectProperty("archSynchList");
			}
			catch (Exception ex)
			{
				// Failures are swallowed here; the stack trace is printed only in DEBUG builds,
				// and the caller just sees null.
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error performing retrieval...");
			}
		}

		return rtn;
	}

	/**
	 * getLocalIncidentList This method retrieves the list of local incidents.
	 * 
	 * @param _localIncidentId long - This is sent as the cog id of the request.
	 * @return ArrayList - The local incident list, or null if it could not be retrieved.
	 */
	public ArrayList getLocalIncidentList(long _localIncidentId)
	{
		ArrayList rtn = null;

		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		tieOperation.setContent("retrieveLocalIncidentList");
		tieOperation.setLongProperty("cogId", _localIncidentId);

		if (proxy != null)
		{
			try
			{
				// Send the message off and wait for a response.
				CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, 2 * TIEConstants.MESSAGE_TIMEOUT);
				rtn = (ArrayList) reply.getObjectProperty("IncidentList");
			}
			catch (Exception ex)
			{
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error performing retrieval of local incidents...");
			}
		}

		return rtn;
	}

	/**
	 * archivePostedSentIncident This method sends a request to the server to archive a
	 * posted incident that was sent.
	 * 
	 * @param _incidentId long - This is the id of the incident to archive.
	 * @param _incidentCogId long - This is the cog id for the incident.
	 * @param _versionNum long - This is the version number of the incident to archive.
	 * @param _sendToRemote boolean - If true, the request is sent to the central server.
	 * @return boolean - true if successful or false if there were errors.
	 */
	public boolean archivePostedSentIncident(long _incidentId, long _incidentCogId, long _versionNum,
			boolean _sendToRemote)
	{
		// Stays false when the proxy is null or the call throws, so false can mean either a
		// refusal or no reply at all.
		boolean rtn = false;

		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		// Every request in this class that changes server state is marked non-volatile; the
		// read-only queries keep the default.
		tieOperation.setIsVolatile(false);
		tieOperation.setContent("archivePostedSentIncident");
		tieOperation.setLongProperty("incidentId", _incidentId);
		tieOperation.setLongProperty("cogId", _incidentCogId);
		tieOperation.setLongProperty("versionNum", _versionNum);
		tieOperation.setBooleanProperty("sendToRemote", _sendToRemote);
		// The flag also travels in the body, but only a remote request is addressed to the central
		// server; otherwise the proxy's default routing applies.
		if (_sendToRemote)
			tieOperation.setDestinationID("SERVER=CENTRAL");

		if (proxy != null)
		{
			try
			{
				// Send the message off and wait for a response.
				CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, TIEConstants.MESSAGE_TIMEOUT);
				rtn = reply.getBooleanProperty("success");
			}
			catch (Exception ex)
			{
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error performing archive...");
			}
		}

		return rtn;
	}

	/**
	 * archivePostedReceivedIncident This method sends a request to the server to archive
	 * a posted incident that was received.
	 * 
	 * @param _incidentId long - This is the id of the incident to archive.
	 * @param _incidentCogId long - This is the cog id for the incident.
	 * @param _versionNum long - This is the version number of the incident to archive.
	 * @param _owningCogId long - This is the cog that owns the incident.
	 * @param _sendToRemote boolean - If true, the request is sent to the central server.
	 * @return boolean - true if successful or false if there were errors.
	 */
	public boolean archivePostedReceivedIncident(long _incidentId, long _incidentCogId, long _versionNum,
			long _owningCogId, boolean _sendToRemote)
	{
		boolean rtn = false;

		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		tieOperation.setIsVolatile(false);
		tieOperation.setContent("archivePostedReceivedIncident");
		tieOperation.setLongProperty("incidentId", _incidentId);
		tieOperation.setLongProperty("cogId", _incidentCogId);
		tieOperation.setLongProperty("versionNum", _versionNum);
		tieOperation.setLongProperty("owningCogId", _owningCogId);
		tieOperation.setBooleanProperty("sendToRemote", _sendToRemote);
		if (_sendToRemote)
			tieOperation.setDestinationID("SERVER=CENTRAL");

		if (proxy != null)
		{
			// A received-incident archive is given four times the standard timeout, while the
			// sent-incident archive waits only one.
			try
			{
				// Send the message off and wait for a response.
				CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, 4 * TIEConstants.MESSAGE_TIMEOUT);
				rtn = reply.getBooleanProperty("success");
			}
			catch (Exception ex)
			{
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error performing archive...");
			}
		}

		return rtn;
	}

	/**
	 * archiveWorkingIncident This method posts a working incident to its own COG and,
	 * if that succeeds, sends a request to the server to archive it.
	 * 
	 * @param _incidentInfo IncidentInfo - This is the incident to archive.
	 * @param _sendToRemote boolean - Passed along as the sendToRemote flag of the request.
	 * @param _comments String - The comments for the post. A default text is used if
	 *        empty.
	 * @return boolean - true if successful or false if there were errors.
	 */
	public boolean archiveWorkingIncident(IncidentInfo _incidentInfo, boolean _sendToRemote, String _comments)
	{
		boolean rtn = false;

		long incidentId = 0;
		long incidentCogId = 0;

		// _incidentInfo and _comments must be non-null; neither is checked, and the resulting
		// exception is not caught in this method.
		incidentId = _incidentInfo.getId();
		incidentCogId = _incidentInfo.getCogId();

		// Post the information to the incident's own COG as part of the archive request.
		Vector v = new Vector();
		TIESimpleCOG cog = null;
		cog = new TIESimpleCOG(incidentCogId, _incidentInfo.getCogName());
		v.add(cog);

		// Auto generate the comments if none have been specified.
		if (_comments.length() < 1)
			_comments = "Auto Post from archiving action.";
		// The archive post goes only to the incident's own COG, without sensitive access or
		// release authority, and with isArchived set so that doPost records latestVersionNum.
		boolean postResult = doPost(_incidentInfo, v, false, false, _comments, true);

		// If successfully posted, then add the archive metadata entry.
		if (postResult)
			if (latestVersionNum != 0 && _incidentInfo.hasSNR())
			{
				// -- Add the new metadata version entry.
				MetaDataController mdc = new MetaDataController(proxy, null);
				// latestVersionNum is read only after a successful post, so it holds the version
				// returned by this post; a version of 0 skips the metadata entry.
				mdc.addSNRArcMetaData(_incidentInfo.getId(), _incidentInfo.getCogId(), latestVersionNum, 1L);
			}

		// Only perform the archive if the post was good.
		System.out.println("Result of archive post: " + postResult);
		// The metadata entry is written before this request, so it remains even if the archive
		// request below fails or times out.
		if (postResult)
		{
			// Create the message.
			TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
			tieOperation.setIsVolatile(false);
			tieOperation.setContent("archiveWorkingIncident");
			tieOperation.setLongProperty("incidentId", incidentId);
			tieOperation.setLongProperty("cogId", incidentCogId);
			tieOperation.setObjectProperty("incident", _incidentInfo);
			tieOperation.setBooleanProperty("sendToRemote", _sendToRemote);

			if (proxy != null)
			{
				try
				{
					// Send the message off and wait for a response.
					CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, 4 * TIEConstants.MESSAGE_TIMEOUT);
					rtn = reply.getBooleanProperty("success");
				}
				catch (Exception ex)
				{
					if (TIEConstants.DEBUG)
						ex.printStackTrace();
					System.out.println("Error performing Archive...");
				}
			}
		}

		return rtn;
	}

	/**
	 * doPost This method posts an incident to the central server and waits for the
	 * response. On success it also posts the map data and the attachments to the
	 * receiving COGs.
	 * 
	 * @param _uncommittedIncident : IncidentInfo - This is the incident to post to the
	 *        selected COGs.
	 * @param _receivingCOGs : Vector - This is the list of COGs to receive the incident.
	 * @param _hasSensitiveAccess : boolean - Sent as the sensitiveAccess flag.
	 * @param _isPosted : boolean - Sent as the releaseAuthority flag.
	 * @param _comments : String - The comments for the post.
	 * @param _isArchived : boolean - Whether this post is part of an archive request.
	 * @return boolean - Whether or not the requested post was performed.
	 */
	public boolean doPost(IncidentInfo _uncommittedIncident, Vector _receivingCOGs, boolean _hasSensitiveAccess,
			boolean _isPosted, String _comments, boolean _isArchived)
	{
		boolean rtn = false;
		long versionNumber = 0;
		MessageTracker messageTracker = null;
		boolean mapPostResult = false;
		boolean attachmentPostResult = false;

		TIERemoteOperationRequestMsg operationRequestMsg = new TIERemoteOperationRequestMsg();
		operationRequestMsg.setIsVolatile(false);
		operationRequestMsg.setContent(new String("post"));
		operationRequestMsg.setObjectProperty("IncidentInfo", _uncommittedIncident);
		operationRequestMsg.setObjectProperty("cogIds", _receivingCOGs);
		operationRequestMsg.setBooleanProperty("sensitiveAccess", _hasSensitiveAccess);
		operationRequestMsg.setBooleanProperty("releaseAuthority", _isPosted);

		operationRequestMsg.setStringProperty("comments", _comments);
		// The desktop frame and its operator must be non-null, since the operator id is read
		// without a check.
		operationRequestMsg.setLongProperty("operatorId", cmisDesktopJFrame.getCMISOperator().getOperatorID());
		
		// Also indicate whether this was an autoarchive type of request
		operationRequestMsg.setBooleanProperty("isArchived", _isArchived);

		// The tracker is given the reply below and logged, even when that reply is null.
		messageTracker = new MessageTracker(operationRequestMsg);
		messageTracker.setName("Post Request Message");

		// The post time is the current time in the configured time zone, normalized to GMT.
		java.sql.Timestamp stampValue = TimeSyncManager.getTimestamp(TimeZone
				.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()));
		// The post time is converted from the configured zone to GMT; for a zone five hours behind
		// GMT, a local 10:00 becomes 15:00.
		stampValue = TimeSyncManager.normalize(stampValue, TimeZone
				.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()), TimeZone.getTimeZone("GMT"));
		operationRequestMsg.setObjectProperty("postTime", stampValue);

		// Send to the Central Server.
		operationRequestMsg.setDestinationID("SERVER=CENTRAL");

		try
		{
			// Only TransportException is caught below; any other exception thrown here or later in
			// this block reaches the caller.
			CorrelatedReplyMsg reply = proxy.sendMessageAndWait(operationRequestMsg, TIEConstants.MESSAGE_TIMEOUT);
			messageTracker.setReplyMsg(reply);
			messageTracker.logIt();

			// Returning here leaves latestVersionNum unchanged from any earlier archive post.
			if (reply == null)
				return false;

			// Check the result and act accordingly.
			rtn = reply.getBooleanProperty("post");
			// This version number is shared by the map, attachment and metadata posts below, so
			// all three describe the same incident version.
			versionNumber = reply.getLongProperty("versionNumber");
			
			// Save off the latest version number for later reference in other operations.
			if (_isArchived)
				latestVersionNum = versionNumber;

			// If this was a successful post, then post the map data.
			if (rtn)
			{
				// Replaces any earlier error text; the later steps append to it.
				setError("Core Incident information posted successfully.\n");

				MapCollaborator mapCollaborator = null;
				if (mapCollaborator == null)
				{
					// 30 seconds to wait for a reply!
					mapCollaborator = new MapCollaborator(proxy, cmisDesktopJFrame.getCMISOperator(), 30000L);
					mapCollaborator.initializeWithoutWait(_uncommittedIncident.getId(), versionNumber);
				}

				// _receivingCOGs must contain only TIESimpleCOG objects; anything else throws
				// ClassCastException, which the TransportException handler does not catch. An
				// empty list gives an empty array.
				long[] cogIds = new long[_receivingCOGs.size()];
				for (int i = 0; i < _receivingCOGs.size(); i++)
				{
					cogIds[i] = ((TIESimpleCOG) _receivingCOGs.get(i)).getId();
				}

				mapPostResult = mapCollaborator.post(cogIds, _uncommittedIncident.getId(), versionNumber);
				if (!mapPostResult)
					setError(getError() + "Error occured while posting map data.\n");

				// Collect just the ID numbers of the recipient COGs for the attachment post.
				Vector newCOGdata = new Vector();
				TIESimpleCOG sourceCOG = null;
				for (int i = 0; i < _receivingCOGs.size(); i++)
				{
					sourceCOG = (TIESimpleCOG) _receivingCOGs.get(i);
					// The attachment post takes the COG ids as boxed Long values rather than as
					// the COG objects.
					newCOGdata.add(new Long(sourceCOG.getId()));
				}

				// rtn is always true at this point, so the attachments depend only on the map post
				// having succeeded.
				if (rtn == false || mapPostResult == false)
				{
					// Don't actually post attachments!
					attachmentPostResult = false;
				}
				else
				// Ok to post attachments!
				{
					try
					{
						// The same object type is passed to both the attachment and the metadata
						// calls, so the two must stay in step.
						int postObjectType = 1;
						
						AttachmentApplication app = new AttachmentApplication(cmisDesktopJFrame,
								postObjectType, _uncommittedIncident.getId(), 
								_uncommittedIncident.getCogId(), versionNumber);
						attachmentPostResult = app.postAttachments(newCOGdata);
						if (!attachmentPostResult)
							setError(getError() + "Error occured while posting attachments.");

						// Add the metadata information for the post.
						MetaDataController mdc = new MetaDataController(proxy, null);
						// Metadata is posted whenever postAttachments returns normally, whether
						// its result was true or false.
						mdc.postMetaData(_uncommittedIncident.getId(), _uncommittedIncident.getCogId(),
								versionNumber, postObjectType);
					}
					catch (Exception e)
					{
						// Any failure in the attachment or metadata step is logged and counted as
						// a failed post, but the method still returns normally.
						Logger.getAnonymousLogger().severe("Error posting attachments for "
								+ _uncommittedIncident.toString() + " as follows: " + e.toString());
						attachmentPostResult = false;
					}
				}

				// If both the map data and the attachments were posted, then its successful.
				if (mapPostResult == true && attachmentPostResult == true)
					rtn = true;
				else
					// map or attachment post failed!
					rtn = false;
			}
		}
		catch (TransportException e)
		{
			Logger.getAnonymousLogger().log(Level.SEVERE, "Unable to transmit message: " + e.toString());
			rtn = false;
		}

		return rtn;
	}

	/**
	 * retreiveIncidentLocally This method makes a request to retrieve a version of an
	 * incident.
	 * 
	 * @param _incidentId long - This is the id of the incident to retrieve.
	 * @param _incidentCogId long - This is the cog id for the incident.
	 * @param _versionNum long - This is the version number of the incident to retrieve.
	 * @return IncidentInfo - This is the retrieved incident. It can be null if the
	 *         incident could not be retrieved.
	 */
	public IncidentInfo retreiveIncidentLocally(long _incidentId, long _incidentCogId, long _versionNum)
	{
		IncidentInfo rtn = null;

		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		tieOperation.setContent("archiveSyncRetreive");
		tieOperation.setLongProperty("incidentId", _incidentId);
		tieOperation.setLongProperty("cogId", _incidentCogId);
		tieOperation.setLongProperty("versionNumber", _versionNum);
		// Asks for the working copy of the incident, not the archived one.
		tieOperation.setBooleanProperty("archived", false);

		if (proxy != null)
		{
			try
			{
				// Send the message off and wait for a response.
				CorrelatedReplyMsg reply = proxy.sendMessageAndWaitEx(tieOperation, 2 * TIEConstants.MESSAGE_TIMEOUT);
				rtn = (IncidentInfo) reply.getObjectProperty("incident");
			}
			catch (Exception ex)
			{
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error performing retreive...");
			}
		}

		return rtn;
	}

	/**
	 * deleteArchivedWorkingIncident This method sends a request to delete an archived
	 * working incident. No reply is awaited.
	 * 
	 * @param _incident IncidentInfo - This is the incident to delete.
	 */
	public void deleteArchivedWorkingIncident(IncidentInfo _incident)
	{
		// Create the message.
		TIEOperationRequestMsg tieOperation = new TIEOperationRequestMsg();
		tieOperation.setIsVolatile(false);
		tieOperation.setContent("deleteArchivedWorkingIncident");
		tieOperation.setObjectProperty("incident", _incident);

		if (proxy != null)
		{
			try
			{
				// Fire-and-forget: no reply is awaited, so the caller cannot learn whether the
				// delete succeeded, and failures are only printed.
				proxy.sendMessage(tieOperation);
			}
			catch (Exception ex)
			{
				if (TIEConstants.DEBUG)
					ex.printStackTrace();
				System.out.println("Error deleting local incident...");
			}
		}
	}

	/**
	 * setError This method sets the currently tracked error to a new value. This can be
	 * used to start new errors or append to existing errors.
	 * 
	 * @param _mError : String - This is the String value to set the error within the
	 *        object.
	 */
	public void setError(String _mError)
	{
		// Replaces the whole text; to append, callers pass getError() plus the new text.
		mError = _mError;
	}

	/**
	 * getError This method retrieves the current error value from the object.
	 * 
	 * @return String - The error value. If no error has been set, then this will be "".
	 */
	public String getError()
	{
		return mError;
	}

	/**
	 * retrieveIncident This method asks the server to return the IncidentInfo object
	 * based upon the passed parameters.
	 * 
	 * @param _incidentId long - This is the incident id to retrieve.
	 * @param _incidentVersionNumber long - This is the version of the incident to get.
	 * @return IncidentInfo - This is the main incident information object, or null if no
	 *         reply was received.
	 */
	public IncidentInfo retrieveIncident(long _incidentId, long _incidentVersionNumber)
	{
		IncidentInfo incidentInfo = null;
		TIEOperationRequestMsg operationRequestMsg = new TIEOperationRequestMsg();
		CorrelatedReplyMsg reply = null;

		operationRequestMsg.setContent("retrieve");
		operationRequestMsg.setLongProperty("incidentId", _incidentId);
		// The COG id comes from the current operator, not from the incident.
		operationRequestMsg.setLongProperty("cogId", cmisDesktopJFrame.getCMISOperator().getCOGID());
		operationRequestMsg.setLongProperty("versionNumber", _incidentVersionNumber);
		operationRequestMsg.setBooleanProperty("archived", false);

		try
		{
			// Goes through the frame's proxy with its default timeout rather than through the
			// proxy field.
			reply = cmisDesktopJFrame.getCMISServicesProxy().sendMessageAndWait(operationRequestMsg);
		}
		catch (TransportException e)
		{
			Logger.getAnonymousLogger().log(Level.WARNING, "Transport Exception: " + e.toString());
		}

		// This object is replaced in both branches; the result is null when there is no reply or
		// the reply lacks the property.
		incidentInfo = new IncidentInfo();

		if (reply != null)
		{
			incidentInfo = (IncidentInfo) reply.getObjectProperty("IncidentInfo");
		}
		else
		{
			incidentInfo = null;
		}

		return incidentInfo;
	}

} // public class IncidentListManager
