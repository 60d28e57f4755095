/*
 * Saves, sends and retrieves SNR data for one incident by reading the request, request-line-item
 * and reply-line-item tables of an SNRRequestReplyPanel and exchanging TIESNRRequestMsg messages
 * with the central server through the services proxy. save collects the edited and deleted rows
 * into SNRequest, SNRequestLineItem and SNReplyLineItem objects, sends a "requests" save, and only
 * if that succeeds sends a "replies" save, then adds or deletes SNR metadata through the
 * MetaDataController. doSend first calls checkIsPosted, which returns the posted version and also
 * replaces the COG list shown in the send summary, then sends either the whole request or this
 * operator's reply lines. doReply edits one reply line through a dialog and writes the result back
 * into the panel's tables, where save later picks it up. The request collectors read the time zone
 * from the parent frame cast to CMISDesktopJFrame, so setParentFrame must be given such a frame
 * before save reaches a request row.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.sql.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.metadata.MetaDataController;
import org.drarimex.common.service.tie.snr.SNRSaveException;
import org.drarimex.common.service.tie.snr.msg.TIESNRRequestMsg;
import org.drarimex.common.system.MessageTracker;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.tie.snr.SnrPriority;
import org.drarimex.common.tie.snr.SnrStatus;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
 * Each instance is tied to one incident, one proxy and one panel, and reads the panel's table
 * components directly by column index, so the column positions used here must match how the panel
 * builds its rows.
 */
public class SNRController
{
	private SNRequest snr = null; // The selected snr
	private IncidentInfo incident = null; // The selected incident
	private CMISServicesProxy proxy = null; // The services proxy
	private SNRRequestReplyPanel snrPanel = null; // The panel that this class
													// controls
	private JFrame parentFrame = null; // The overall desktop frame.
	/**
	 * doSend picks SENDTYPE_REQUEST for a new SNR and SENDTYPE_REPLY for a received one, and
	 * returns early for any other SNR type.
	 */
	public final static int SENDTYPE_REQUEST = 1; // Request send type.
	public final static int SENDTYPE_REPLY = 2; // Reply send type.
	public final static int SENDTYPE_INVALID = -1; // Invalid
	/**
	 * Each return of doSend yields one of these status codes, and only SENDSTATUS_SUCCESS leads to
	 * the arc metadata write and to the panel's refresh flag being set true.
	 */
	public final static int SENDSTATUS_INVALIDREQUEST = 0; // Invalid request or
															// reply
	public final static int SENDSTATUS_SUCCESS = 1; // Sent OK
	public final static int SENDSTATUS_CANCELED = 2; // Request cancelded.
	public final static int SENDSTATUS_FAILED = -1; // Send Failed
	public final static int SENDSTATUS_INCIDENTNOTPOSTED = -2; // Incident has
																// not been
																// posted
	public final static int SENDSTATUS_OFFLINE = -3; // You are offline.
	public final static int SENDSTATUS_NOTHINGTOSEND = -4; // Nothing was sent.
	public final static int SENDSTATUS_NOTLASTPOSTEDVERSION = -5; // The latest
																	// version
																	// has not
																	// been
																	// posted.
	private MetaDataController mdc = null; // The metadata controller used to
											// update snr status on post and
											// edit.
	private Vector mvCogList = new Vector(); // The vector containing all the tie
												// posted COGs as TIESimpleCOGs
	private boolean mbRefreshAfterSave = false; // A boolean indicating that the
												// panel should be reloaded from
												// the incident after the next
												// save.
	protected Logger logger = Logger.getLogger("CMIS");

	/**
	 * Leaves the incident, proxy, panel and metadata controller null, so on such an instance only
	 * methods that do not touch them, such as convertToHtml, showDialogCentered and the
	 * refresh-after-save accessors, can run.
	 */
	public SNRController()
	{
	}

	/**
	 * Constructor accepts the incident for which this snr is to be associated
	 */
	public SNRController(IncidentInfo pIncident, CMISServicesProxy pProxy, SNRRequestReplyPanel pPanel)
	{
		incident = pIncident;
		proxy = pProxy;
		snrPanel = pPanel;
		// The metadata controller is built from the panel's operator, so the panel passed in must
		// already be non-null and able to return its operator.
		mdc = new MetaDataController(proxy, snrPanel.getCMISOperator());
	}

	/**
	 * This will send the request or reply.
	 */
	public int doSend(Date pStartDateTime, boolean pbSummaryRequired)
	{
		// Starts as failed, so when sendMessageAndWait throws a TransportException or a
		// NullPointerException, both of which are caught and ignored below, the method still
		// reports SENDSTATUS_FAILED.
		int miReturnStatus = SENDSTATUS_FAILED;
		int miSendType = 0;
		long mlVersion = 0;
		// Filled with the selected SNR's reply line items that belong to this operator's COG; for
		// a reply send it is both the test for "nothing to send" and the payload.
		Vector mvReplysToSend = new Vector();
		SNRequest dataSNR = null;
		// Stays true unless the summary dialog is shown and the operator cancels it.
		boolean mbSend = true;

		// When the connection is down, no check or message is attempted and the result is
		// SENDSTATUS_OFFLINE, though the refresh and one-second pause at the end still run.
		if (proxy.getIsConnectionAlive()) // If we are online
		{
			// checkIsPosted also replaces mvCogList as a side effect, so the recipient list in the
			// summary reflects this call; a result of 0 or -1 counts as not posted.
			mlVersion = checkIsPosted(incident.getId(), incident.getCogId());
			if (mlVersion > 0) // If it has been posted at least once
			{
				dataSNR = null;
				try
				{
					// An UnsavedDataException ends the send with SENDSTATUS_FAILED and returns at
					// once, skipping the refresh flag, the pause and the display refresh at the
					// end of the method.
					dataSNR = snrPanel.getSelectedRequest(snrPanel.getSelectedMasterTable(), true);
				}
				catch (UnsavedDataException ude)
				{
					return SENDSTATUS_FAILED;
				}

				mvReplysToSend = dataSNR.getReplyLineItemsForCog(snrPanel.getCMISOperator().getCOGID());
				// A new SNR is sent as a request and a received one as a reply; any other type
				// returns SENDSTATUS_INVALIDREQUEST immediately, again without the closing
				// refresh.
				if (dataSNR.getType() == SNRequest.SNRTYPE_NEW)
				{
					miSendType = SENDTYPE_REQUEST;
				}
				else
				{
					if (dataSNR.getType() == SNRequest.SNRTYPE_RECEIVED)
					{
						miSendType = SENDTYPE_REPLY;
					}
					else
					{
						return SENDSTATUS_INVALIDREQUEST;
					}
				}
				// For example, a received SNR for which this operator's COG has no reply lines yet
				// produces SENDSTATUS_NOTHINGTOSEND before any dialog or message.
				if (dataSNR.getType() == SNRequest.SNRTYPE_RECEIVED && mvReplysToSend.size() == 0)
				{
					return SENDSTATUS_NOTHINGTOSEND;
				}
				// When the operator's COG owns the incident, the summary shows the whole SNR text
				// with line breaks turned into br tags; otherwise it shows only how many reply
				// lines this COG is sending.
				if (pbSummaryRequired)
				{
					// Verify to send.
					SendSummaryDialog sd = new SendSummaryDialog((Frame) null, "Send SNR", true, proxy);

					StringBuffer sbMsg = new StringBuffer();
					if (snrPanel.getCMISOperator().getCOGID() == incident.getCogId())
						sbMsg.append(convertToHtml(dataSNR.toString()));
					else
					{
						mvReplysToSend = dataSNR.getReplyLineItemsForCog(snrPanel.getCMISOperator().getCOGID());
						sbMsg.append("Your reply with " + mvReplysToSend.size() + " Reply line items");
					}

					// Lists the COGs returned by the last checkIsPosted call; when that list is
					// empty the recipients paragraph is left out.
					if (mvCogList.size() > 0)
					{
						sbMsg.append("<p>This will be sent to: ");
						for (int i = 0; i < mvCogList.size(); i++)
							sbMsg.append("<br>" + (TIESimpleCOG) mvCogList.get(i));
					}

					sd.setMessage(sbMsg.toString(), true);
					showDialogCentered(sd);
					sd.pack();
					// The cancel state is read right after show, so the code relies on the dialog,
					// built as modal, blocking here until the operator closes it.
					sd.show();

					// A canceled summary is reported as SENDSTATUS_CANCELED and no message is
					// built.
					if (sd.getIsCanceled())
						mbSend = false;
					else
						mbSend = true;
				}
				else
					mbSend = true;

				if (mbSend)
				{
					if (miSendType == SENDTYPE_REQUEST)
					{
						// build a request message,
						TIESNRRequestMsg requestMsg = new TIESNRRequestMsg();
						Object replyMsg = null;
						requestMsg.setIsVolatile(false);
						requestMsg.setContent("send");
						requestMsg.setLongProperty("incidentId", incident.getId());
						requestMsg.setLongProperty("cogId", incident.getCogId());
						requestMsg.setObjectProperty("snr", dataSNR);
						requestMsg.setBooleanProperty("requests", true);
						// For a request, the version sent is the posted version returned by
						// checkIsPosted.
						requestMsg.setLongProperty("versionNum", mlVersion);
						requestMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());
						requestMsg.setObjectProperty("dateTimeSent", pStartDateTime);
						// Both send branches address the central server by this fixed destination
						// string.
						requestMsg.setDestinationID("SERVER=CENTRAL");
						// The tracker records the request and, after the reply is set, logs the
						// exchange.
						MessageTracker mt = new MessageTracker(requestMsg);
						mt.setName("SNR Send Message");

						// send request message
						CorrelatedReplyMsg reply;
						try
						{
							// Waits up to the proxy's suggested timeout; a TransportExceptionMsg
							// reply, a null reply or a reply whose "send" property is false all
							// give SENDSTATUS_FAILED.
							reply = proxy.sendMessageAndWait(requestMsg, proxy.getSuggestedSendAndWaitTimeout());
							mt.setReplyMsg(reply);
							mt.logIt();
							// Process return message.
							if (reply instanceof TransportExceptionMsg)
								miReturnStatus = SENDSTATUS_FAILED;
							else if (reply != null)
							{
								miReturnStatus = reply.getBooleanProperty("send") ? SENDSTATUS_SUCCESS : SENDSTATUS_FAILED;
							}
							else
							{
								miReturnStatus = SENDSTATUS_FAILED;
							}
						}
						catch (NullPointerException npe)
						{
						}
						catch (TransportException te)
						{
						}
					}
					else if (miSendType == SENDTYPE_REPLY)
					{
						// build a reply line item message,
						if (mlVersion > incident.getVersionNumber())
						{
							// A reply is refused when the server holds a newer posted version than
							// the local incident, for example posted version 5 against local
							// version 4; with 5 against 5 the reply goes ahead.
							miReturnStatus = SENDSTATUS_NOTLASTPOSTEDVERSION;
						}
						else
						{
							TIESNRRequestMsg requestMsg = new TIESNRRequestMsg();
							requestMsg.setIsVolatile(false);
							Object replyMsg = null;
							requestMsg.setContent("send");
							requestMsg.setLongProperty("incidentId", incident.getId());
							requestMsg.setLongProperty("cogId", incident.getCogId());
							// Only this COG's reply lines go in "replies", while the full SNR
							// travels alongside, and "requests" set to false tells the server this
							// is a reply send.
							requestMsg.setObjectProperty("replies", mvReplysToSend);
							requestMsg.setObjectProperty("snr", dataSNR);
							requestMsg.setBooleanProperty("requests", false);
							// Unlike the request branch, the version sent here is the local
							// incident version, which the check above guarantees is at least the
							// posted one.
							requestMsg.setLongProperty("versionNum", incident.getVersionNumber());
							requestMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());
							requestMsg.setObjectProperty("dateTimeSent", pStartDateTime);
							requestMsg.setDestinationID("SERVER=CENTRAL");
							MessageTracker mt = new MessageTracker(requestMsg);
							mt.setName("SNR REPLY Send Message");

							// send reply line item message
							CorrelatedReplyMsg reply;
							try
							{
								reply = proxy.sendMessageAndWait(requestMsg, proxy.getSuggestedSendAndWaitTimeout());
								mt.setReplyMsg(reply);
								mt.logIt();
								// Process return message.
								if (reply instanceof TransportExceptionMsg)
									miReturnStatus = SENDSTATUS_FAILED;
								else if (reply != null)
								{
									miReturnStatus = reply.getBooleanProperty("send") ? SENDSTATUS_SUCCESS
											: SENDSTATUS_FAILED;
								}
								else
								{
									miReturnStatus = SENDSTATUS_FAILED;
								}
							}
							catch (NullPointerException npe)
							{
							}
							catch (TransportException te)
							{
							}
						}
					}
				}
				else
				{
					// Operator canceled.
					miReturnStatus = SENDSTATUS_CANCELED;
				}

			}
			else
			{
				miReturnStatus = SENDSTATUS_INCIDENTNOTPOSTED;
			}
			if (miReturnStatus == SENDSTATUS_SUCCESS)
			{
				// A successful send of either kind records arc metadata for the incident, its COG
				// and the posted version.
				mdc.addSNRArcMetaData(incident.getId(), incident.getCogId(), mlVersion, 1L);
			}
		}
		else
		{
			miReturnStatus = SENDSTATUS_OFFLINE;
		}
		// The refresh flag is true only after a successful send; the thread then pauses one second
		// before redrawing, and an interrupt just ends the pause early.
		snrPanel.setRefresh(miReturnStatus == SENDSTATUS_SUCCESS);
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie)
		{
		}
		snrPanel.refreshDisplay();

		return miReturnStatus;
	}

	/**
	 * Sends a message to the central server to check the status a incident. If
	 * it is posted then a value greater than -1 is returned.
	 */
	public long checkIsPosted(long pIncidentId, long pCogId)
	{
		// Get the version number of the incident related to this post.
		long mlVersion = -1L;

		// Setup the message.
		TIESNRRequestMsg checkPostMsg = new TIESNRRequestMsg();
		Object returnMsg = null;
		// Asks the server whether the incident with this id and COG has been posted; the reply
		// carries the posted version and the list of COGs it was posted to.
		checkPostMsg.setContent("checkPost");
		checkPostMsg.setLongProperty("incidentId", pIncidentId);
		checkPostMsg.setLongProperty("cogId", pCogId);
		checkPostMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());
		checkPostMsg.setDestinationID("SERVER=CENTRAL");

		CorrelatedReplyMsg reply;
		try
		{
			// Uses the fixed TIEConstants timeout rather than the proxy's suggested one; a
			// TransportException is swallowed and leaves the result at -1.
			reply = proxy.sendMessageAndWait(checkPostMsg, TIEConstants.MESSAGE_TIMEOUT);
			if (reply != null)
			{
				// Any value returned here is passed straight to the caller, and doSend treats
				// anything not greater than 0 as not posted.
				mlVersion = reply.getLongProperty("versionNumber");
				mvCogList = (Vector) reply.getObjectProperty("postedToCogList");
			}
			else
			{
				mlVersion = -1L;
			}
		}
		catch (TransportException te)
		{
		}
		System.out.println("Version number of incident related to this post: " + mlVersion);
		return mlVersion;
	}

	/**
	 * Ties the save method to the controller, pulling form the panel, the data
	 * it needs to save to it's persistant store.
	 */
	public boolean save(boolean pbShowMessages) throws InsufficientDataException
	{
		// Saving through this overload always updates the SNR metadata and sets the panel's
		// refresh flag as a full, non-local save.
		return save(pbShowMessages, false);
	}

	/**
	 * With localOnly set to true the data is saved without updating the SNR
	 * metadata or refreshing the panel.
	 */
	public boolean save(boolean pbShowMessages, boolean pbLocalOnly) throws InsufficientDataException
	{
		boolean mbSuccess = false; // set by the save replies.
		boolean mbNoData = false; // No data exists to save.
		Vector mvRequests = null;
		Vector mvReplys = null;
		Vector mvDeletedRequests = null;
		Vector mvDeletedRequestLineItems = null;
		Vector mvDeletedReplyLineItems = null;
		TIESNRRequestMsg requestMsg = new TIESNRRequestMsg();
		TIESNRRequestMsg replyMsg = null;
		CorrelatedReplyMsg reply = null;

		// Collecting the requests runs the row validation, so an InsufficientDataException from a
		// bad row leaves this method before any message is sent; the collectors also write
		// generated ids back into the grid.
		mvRequests = getAllRequests(); // conduct validations.
		mvReplys = getAllReplies();

		// Deletions come from the deleted-row lists kept by the request, request-line-item and
		// reply-line-item tables, and are saved together with the request rows.
		mvDeletedRequests = getAllDeletedRequests();
		mvDeletedRequestLineItems = getAllDeletedRequestLineItems();
		mvDeletedReplyLineItems = getAllDeletedReplyLineItems();

		System.out.println("Requests to process for save: " + mvRequests.size());
		// Requests SECTION
		if (mvRequests.size() <= 0 && mvDeletedRequests.size() <= 0 && mvDeletedRequestLineItems.size() <= 0
				&& mvDeletedReplyLineItems.size() <= 0)
		{
			// With no request rows and no deletions, no requests message is sent and success is
			// forced so the replies section still runs; for example, a panel holding only reply
			// rows skips straight to the replies save, which then clears mbNoData.
			mbNoData = true;
			mbSuccess = true; // force to success when no request data exists to
								// be saved. "Nothing is Saved".
		}
		else
		{
			requestMsg.setIsVolatile(false);

			requestMsg.setContent("save");
			requestMsg.setObjectProperty("incident", incident);
			requestMsg.setObjectProperty("SNRequests", mvRequests);
			requestMsg.setObjectProperty("deletedRequests", mvDeletedRequests);
			requestMsg.setObjectProperty("deletedRequestLineItems", mvDeletedRequestLineItems);
			requestMsg.setObjectProperty("deletedReplyLineItems", mvDeletedReplyLineItems);
			requestMsg.setStringProperty("type", "requests");
			// With localOnly true the same data is sent, and the server is told to keep it local;
			// on this side the metadata update and panel refresh are skipped.
			requestMsg.setBooleanProperty("localOnly", pbLocalOnly);
			requestMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());

			try
			{
				// Success needs a non-null reply whose "save" property is true; a
				// TransportException is only printed, which leaves success false and skips the
				// replies section.
				reply = proxy.sendMessageAndWait(requestMsg, proxy.getSuggestedSendAndWaitTimeout());
				if (reply != null)
					mbSuccess = reply.getBooleanProperty("save");
			}
			catch (TransportException te)
			{
				System.out.println("Transport Exception saving request information:  " + te.toString());
			}
		}

		// Replys SECTION
		if (mbSuccess)
		{
			// The replies are collected again after the requests save, which also repeats the
			// preservation of the selected row's line items.
			mvReplys = getAllReplies();
			System.out.println("Replies to process: " + mvReplys.size());
			replyMsg = new TIESNRRequestMsg();
			reply = null;
			// With no reply rows the second message is not sent and the overall result stays that
			// of the requests save.
			if (mvReplys.size() > 0)
			{
				replyMsg.setIsVolatile(false);

				replyMsg.setContent("save");
				replyMsg.setObjectProperty("incident", incident);
				replyMsg.setObjectProperty("SNReplies", mvReplys);
				// The deleted reply line items are sent in both the requests and the replies
				// messages.
				replyMsg.setObjectProperty("deletedReplyLineItems", mvDeletedReplyLineItems);
				
				replyMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());
				replyMsg.setBooleanProperty("localOnly", pbLocalOnly);
				replyMsg.setStringProperty("type", "replies");
				System.out.println("Sending request to save reply line items!");
				try
				{
					reply = proxy.sendMessageAndWait(replyMsg, proxy.getSuggestedSendAndWaitTimeout());
					if (reply != null)
					{
						// The reply save result replaces the request result, so when both messages
						// are sent the method succeeds only if the second one does too.
						mbSuccess = reply.getBooleanProperty("save");
						// In the case that there is no new request, but there
						// is a new reply we need to add
						// the meta data so that the snr will be processed.
						if (mbSuccess && !pbLocalOnly)
						{
							// On a non-local reply save the SNR metadata is added even when there
							// was no request row, so an SNR with only new replies still gets
							// processed.
							mdc.addSNRMetaData(incident.getId(), incident.getCogId());
							snrPanel.setRefresh(true);
						}
					}
				}
				catch (TransportException te)
				{
					System.out.println("Transport Exception saving request information:  " + te.toString());
				}
				// Clearing this flag makes sure that a save which only had replies reports and
				// refreshes as a real save rather than as "nothing to save".
				mbNoData = false;
			}
		}

		// Display status Messages
		if (mbNoData && pbShowMessages)
			JOptionPane.showMessageDialog(snrPanel, "There is no Specific Needs Information to save.");
		else
		{
			// Metadata is added when any request row was collected or replies were saved, and
			// deleted otherwise. Local-only saves skip this step and the refresh.
			if (!pbLocalOnly)
			{
				// This branch also runs when there was no data but messages are off; in that case,
				// and in a save of deletions only, no request row was collected, so the metadata
				// is deleted.
				if (mvRequests.size() > 0 || (mbSuccess && mvReplys.size() > 0))
					mdc.addSNRMetaData(incident.getId(), incident.getCogId());
				else
					mdc.deleteSNRMetaData(incident.getId(), incident.getCogId());
				snrPanel.setRefresh(true);
			}
			if (mbSuccess)
			{
				if (pbShowMessages)
					JOptionPane.showMessageDialog(snrPanel, "Specific Needs Information has been saved.");
			}
			else // Display the SNRSaveException messages to the caller.
			{
				// Error text is built from the last reply received, which is the replies reply if
				// that message was sent and otherwise the requests reply; if no reply came back,
				// only "Unable to save." is shown.
				String sErrorText = new String();
				Vector vTIEExceptions = reply != null ? (Vector) reply.getObjectProperty("vTIEExceptions") : null;
				if (vTIEExceptions != null)
				{
					for (int iCtr = 0; iCtr < vTIEExceptions.size(); iCtr++)
					{
						SNRSaveException sse = (SNRSaveException) vTIEExceptions.get(iCtr);
						logger.log(Level.WARNING, "Error occured while attempting to " + sse.getErrorMessage()
								+ "data. " + sse.getException().toString());

						// Only an exception whose message matches this exact text gets the
						// database-connection wording; every other exception gets the generic
						// wording.
						if ("Unable to obtain database connection.".equals(sse.getException().getMessage()))
							sErrorText += "Unable to obtain database connection while attempting to "
									+ sse.getErrorMessage() + " data into database. ";
						else
							sErrorText += "Error occured while attempting to " + sse.getErrorMessage() + " data. ";
					}
				}
				if (pbShowMessages)
					JOptionPane.showMessageDialog(snrPanel, sErrorText + "Unable to save.");
			}

			// We just saved, set the snr panel that we are fresh.
			if (mbRefreshAfterSave && !pbLocalOnly)
			{
				// A requested reload from the incident happens once, on the next non-local save
				// that reaches this branch, and the flag is then cleared.
				snrPanel.setInformation(incident);
				mbRefreshAfterSave = false;
			}
		}
		return mbSuccess;
	}

	/**
	 * Requests the SNRs of an incident as seen by the retrieval COG for one version, using twice
	 * the fixed message timeout, and returns the reply's "SNRequests" vector as it stands, or an
	 * empty vector when no reply comes back or the transport throws.
	 */
	public Vector retrieveSNR(long lIncidentId, long lOriginalCogId, long lRetrievalCogId, long lVersionNum,
			boolean pbIsActive)
	{
		Vector vReturnVector = new Vector();
		TIESNRRequestMsg checkPostMsg = new TIESNRRequestMsg();
		CorrelatedReplyMsg reply = null;
		checkPostMsg.setContent("retrieve");
		checkPostMsg.setLongProperty("incidentId", lIncidentId);
		checkPostMsg.setLongProperty("cogId", lOriginalCogId);
		checkPostMsg.setLongProperty("retrievalCogId", lRetrievalCogId);
		checkPostMsg.setLongProperty("versionNum", lVersionNum);
		checkPostMsg.setLongProperty("operatorCogId", snrPanel.getCMISOperator().getCOGID());
		checkPostMsg.setBooleanProperty("incidentIsActive", pbIsActive);
		// The destination is set only while the connection is alive, so offline the message goes
		// out with no destination and its routing is left to the proxy.
		if (proxy.getIsConnectionAlive())
		{
			checkPostMsg.setDestinationID("SERVER=CENTRAL");
		}

		try
		{
			reply = proxy.sendMessageAndWait(checkPostMsg, TIEConstants.MESSAGE_TIMEOUT * 2);
		}
		catch (TransportException te)
		{
		}

		if (reply != null)
		{
			vReturnVector = (Vector) reply.getObjectProperty("SNRequests");
		}
		return vReturnVector;
	}

	Vector getAllRequests() throws InsufficientDataException
	{
		SNRequest data = null;
		Vector mvData = new Vector();

		// Holds the number of rows in the request table, despite its name.
		int mcols = snrPanel.cmpSNRequest.getRowCount();

		// Store any line item data that may have been made but not retained.
		if (snrPanel.cmpSNRequest.getTable().getSelectedRow() >= 0)
		{
			// Preserve the request line item data.
			snrPanel.preserveLineItems(0, snrPanel.cmpSNRequestLineItems, snrPanel.cmpSNRequest,
					snrPanel.cmpSNRequest.getTable().getSelectedRow(), 14);
			snrPanel.preserveLineItems(1, snrPanel.cmpSNReplyLineItems, snrPanel.cmpSNRequest,
					snrPanel.cmpSNRequest.getTable().getSelectedRow(), 15);
		}

		// Verify that the master panel records must have an SNR Name,
		// otherwise validations have failed.
		// Verify that if the SNR Name is populated all required values have
		// been entered in order to
		// consider this data valid.
		for (int iCtr = 0; iCtr < mcols; iCtr++)
		{
			// Column 21 holds the origin flag of the row.
			if (((Integer) snrPanel.cmpSNRequest.getValueAt(iCtr, 21)).intValue() == 0)
			{
				// Request table columns read here: 1 status, 2 priority, 3 SNR number, 4
				// deliver-to COG, 6 version, 7 transportation, 8 deployment, 9 special
				// instructions, 10 last sent, 11 last update, 12 create date, 13 id, 14 and 15
				// line item vectors, 16 COG id, 18 and 19 contacts, 20 site, 21 origin flag; only
				// rows flagged 0 are collected here.
				data = new SNRequest();
				data.setsnrNumber((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 3));
				ComboString mcstemp = (ComboString) snrPanel.cmpSNRequest.getValueAt(iCtr, 1);
				data.setsnrstatus(new SnrStatus(mcstemp.getId(), mcstemp.getName()));
				mcstemp = (ComboString) snrPanel.cmpSNRequest.getValueAt(iCtr, 2);
				data.setsnrpriority(new SnrPriority(mcstemp.getId(), mcstemp.getName()));
				// A COG id of 0 in the row falls back to the incident's COG, and this value is
				// also given to any address created for the "to" contact below.
				long oid = ((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 16)).longValue();
				if (oid == 0)
					oid = incident.getCogId();
				data.setIncidentId(incident.getId());
				data.setCogId(oid);
				data.setRequestLineItems((Vector) snrPanel.cmpSNRequest.getValueAt(iCtr, 14));
				data.setReplyLineItems((Vector) snrPanel.cmpSNRequest.getValueAt(iCtr, 15));
				data.setversionNumber(((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 6)).longValue());
				data.settransportationInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 7));
				data.setspecialInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 9));
				data.setdeploymentInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 8));

				try
				{
					// A non-date value in the last-sent column is skipped and leaves the date
					// unset.
					data.setlastSentDate((java.sql.Date) snrPanel.cmpSNRequest.getValueAt(iCtr, 10));
				}
				catch (ClassCastException cce)
				{
				}
				java.sql.Date lastUpdateDate;
				try
				{
					// A non-date value in the last-update column becomes epoch 0, which the next
					// step treats as "no date" and replaces with the current time.
					lastUpdateDate = (java.sql.Date) snrPanel.cmpSNRequest.getValueAt(iCtr, 11);
				}
				catch (ClassCastException cce)
				{
					lastUpdateDate = new java.sql.Date(0);
				}
				// Both branches convert the date from the desktop settings' time zone to GMT; only
				// the source differs, either the row's value or the current time.
				if (lastUpdateDate.getTime() != 0)
					data.setlastUpdateDate(TimeSyncManager.normalize(new java.sql.Date(lastUpdateDate.getTime()),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				else
					data.setlastUpdateDate(TimeSyncManager.normalize(new java.sql.Date(new java.util.Date().getTime()),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				try
				{
					// A non-date create date likewise falls back to the current time, converted
					// the same way.
					data.setcreateDate(TimeSyncManager.normalize(
							(java.sql.Date) snrPanel.cmpSNRequest.getValueAt(iCtr, 12),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				}
				catch (ClassCastException cce)
				{
					data.setcreateDate(TimeSyncManager.normalize(new java.sql.Date(new java.util.Date().getTime()),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				}

				// Validation trace: row 0 with an empty SNR number is dropped silently; a row with
				// every checked field empty is dropped; a later row, say grid row index 2, with an
				// empty number but another field set throws "Row 3 has insufficient data"; the
				// index counts every grid row, not only rows flagged 0.
				long snrId = ((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 13)).longValue();
				/* VALIDATIONS */
				// First row SNRName can be empty, all other rows must be id.
				if (iCtr != 0 || data.getsnrNumber() == null || data.getsnrNumber().length() != 0)
				{
					/* if not empty */if (!isEmptyRequest(data))
					{
						/* if second or further row */if (iCtr > 0 && data.getsnrNumber() != null
								&& data.getsnrNumber().length() == 0)
						{
							// Row Number with insufficient data.
							throw new InsufficientDataException("Row " + (iCtr + 1)
									+ " has insufficient data to save.  SNR Number is required.");
						}
						else
						{
							/* if need an snr id */if (snrId <= 0)
							{
								// A row without an id gets a new one, which is written back to
								// column 13 so the next collection or save of the same row reuses
								// it instead of generating another.
								snrId = Utilities.genUniqueID();
							}
							data.setId(snrId);
							// If adding, generate id, force it to grid for
							// replys to use for linked inserts.
							snrPanel.cmpSNRequest.setValueAt(new Long(snrId), iCtr, 13);
							// SNRequestPersonId
							/* if need a from contact id */Contact cnt = null;
							try
							{
								// A non-Contact value in column 18 is treated as no "from"
								// contact; a contact without an id gets one, and that id becomes
								// the request person id.
								cnt = (Contact) snrPanel.cmpSNRequest.getValueAt(iCtr, 18);
							}
							catch (ClassCastException cce)
							{
								System.out.println("No FROM contact info available... skipping...");
							}
							data.setFromContact(cnt);
							if (cnt != null)
							{
								if (cnt.getId() <= 0)
								{
									cnt.setId(Utilities.genUniqueID());
								}
								data.requestPersonId = cnt.getId();
							}
							cnt = null;
							try
							{
								// For the "to" contact, missing contact and person ids are
								// generated, and a contact without an address gets a new empty
								// address with a new id and this row's COG id.
								cnt = (Contact) snrPanel.cmpSNRequest.getValueAt(iCtr, 19);
							}
							catch (ClassCastException cce)
							{
								System.out.println("No TO contact info available... skipping...");
							}
							data.setToContact(cnt);
							if (cnt != null)
							{
								if (cnt.getId() <= 0)
								{
									cnt.setId(Utilities.genUniqueID());
								}
								if (cnt.getPerson() != null && cnt.getPerson().getId() <= 0)
								{
									cnt.getPerson().setId(Utilities.genUniqueID());
								}
								if (cnt.getAddress() == null)
								{
									cnt.setAddress(new Address());
									cnt.getAddress().setId(Utilities.genUniqueID());
									cnt.getAddress().setCogId(oid);
								}
								data.deliveryPersonId = cnt.getId();
							}
							// A site without an id, or with an address without an id, gets a
							// generated one, and the site id becomes the delivery site id.
							IncidentSite site = (IncidentSite) snrPanel.cmpSNRequest.getValueAt(iCtr, 20);
							data.setToSite(site);
							if (site != null)
							{
								if (site.getId() <= 0)
								{
									site.setId(Utilities.genUniqueID());
								}
								if (site.getAddress() != null && site.getAddress().getId() <= 0)
								{
									site.getAddress().setId(Utilities.genUniqueID());
								}
								data.setdeliverySiteId(site.getId());
							}

							TIESimpleCOG cg = null;

							try
							{
								// A non-COG value in column 4 becomes a COG with id -1 and an
								// empty name, the same value isEmptyRequest treats as unset.
								data.setDeliverToCOG((TIESimpleCOG) snrPanel.cmpSNRequest.getValueAt(iCtr, 4));
							}
							catch (ClassCastException cce)
							{
								data.setDeliverToCOG(new TIESimpleCOG(-1, ""));
								System.out.println("No attention to info available... skipping...");
							}

							// everything checks out the data is valid. (so far)
							mvData.add(data);
						}
					}
				}
			}
		}
		// Stuff master records into the vector.
		return mvData;
	}

	/**
	 * Returns false at the first field found set: status name, priority name, SNR number,
	 * deliver-to COG id from 0 up, request line items, version above 0, the three instruction
	 * texts, or the COG with id from 0 up; reply line items and dates are not checked, and the
	 * status and priority objects must be non-null.
	 */
	private boolean isEmptyRequest(SNRequest pRequest)
	{
		boolean mbReturn = true;
		SnrStatus mStatus = pRequest.getSnrStatus();
		if (mStatus.getName() != null && mStatus.getName().length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		SnrPriority mPriority = pRequest.getsnrpriority();
		if (mPriority.getName() != null && mPriority.getName().length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		String s = pRequest.getsnrNumber();
		if (s != null && s.length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		TIESimpleCOG mCog = pRequest.getDeliverToCOG();
		if (mCog != null && mCog.getCogId() > -1)
		{
			mbReturn = false;
			return mbReturn;
		}
		Vector v = pRequest.getRequestLineItems();
		if (v != null && v.size() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		long l = pRequest.getversionNumber();
		if (l > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		s = pRequest.gettransportationInstructions();
		if (s != null && s.length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		s = pRequest.getdeploymentInstructions();
		if (s != null && s.length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		s = pRequest.getspecialInstructions();
		if (s != null && s.length() > 0)
		{
			mbReturn = false;
			return mbReturn;
		}
		mCog = pRequest.getCOG();
		if (mCog != null && mCog.getCogId() > -1)
		{
			mbReturn = false;
			return mbReturn;
		}

		return mbReturn;
	}

	/**
	 * Builds SNRequests from the request table's deleted rows flagged 0 with the same column
	 * layout as getAllRequests, but the last-update date is always the current time, rows are
	 * never tested for emptiness, and a later row with an empty SNR number is left out instead of
	 * raising an exception.
	 */
	Vector getAllDeletedRequests()
	{
		SNRequest data = null;
		Vector mvData = new Vector();
		Vector mvDeletedRows = snrPanel.cmpSNRequest.getDeletedRows();
		
		int iDelCtr = mvDeletedRows.size();
		for (int iCtr = 0; iCtr < iDelCtr; iCtr++)
		{
			Vector vDeletedRow = (Vector) mvDeletedRows.get(iCtr);
			if (((Integer)vDeletedRow.elementAt(21)).intValue() == 0)
			{
				data = new SNRequest();
				data.setsnrNumber((String) vDeletedRow.elementAt(3));
				ComboString mcstemp = (ComboString) vDeletedRow.elementAt(1);
				data.setsnrstatus(new SnrStatus(mcstemp.getId(), mcstemp.getName()));
				mcstemp = (ComboString) vDeletedRow.elementAt(2);
				data.setsnrpriority(new SnrPriority(mcstemp.getId(), mcstemp.getName()));
				long oid = ((Long) vDeletedRow.elementAt(16)).longValue();
				if (oid == 0)
					oid = incident.getCogId();
				data.setIncidentId(incident.getId());
				data.setCogId(oid);
				data.setRequestLineItems((Vector) vDeletedRow.elementAt(14));
				data.setReplyLineItems((Vector) vDeletedRow.elementAt(15));
				data.setversionNumber(((Long) vDeletedRow.elementAt(6)).longValue());
				data.settransportationInstructions((String) vDeletedRow.elementAt(7));
				data.setspecialInstructions((String) vDeletedRow.elementAt(9));
				data.setdeploymentInstructions((String) vDeletedRow.elementAt(8));

				try
				{
					data.setlastSentDate((java.sql.Date) vDeletedRow.elementAt(10));
				}
				catch (ClassCastException cce)
				{
				}
				data.setlastUpdateDate(TimeSyncManager.normalize(new java.sql.Date(new java.util.Date().getTime()),
						TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
						TimeZone.getTimeZone("GMT")));
				try
				{
					data.setcreateDate(TimeSyncManager.normalize(
							(java.sql.Date) vDeletedRow.elementAt(12),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				}
				catch (ClassCastException cce)
				{
					data.setcreateDate(TimeSyncManager.normalize(new java.sql.Date(new java.util.Date().getTime()),
							TimeZone.getTimeZone(((CMISDesktopJFrame) parentFrame).getSettings().getTimeZoneID()),
							TimeZone.getTimeZone("GMT")));
				}

				// The index here counts positions in the deleted-row list, so the empty-number
				// allowance applies to the first deleted row, not to grid row 0.
				long snrId = ((Long) vDeletedRow.elementAt(13)).longValue();
				boolean mbDontSave = false;
				/* VALIDATIONS */
				// First row SNRName can be empty, all other rows must be id.
				if (iCtr != 0 || data.getsnrNumber() == null || data.getsnrNumber().length() != 0)
				{
					{
						/* if second or further row */if (iCtr > 0 && data.getsnrNumber() != null
								&& data.getsnrNumber().length() == 0)
						{
							// Row Number with insufficient data.
							mbDontSave = true;
						}
						/* if need an snr id */if (snrId <= 0)
						{
							snrId = Utilities.genUniqueID();
						}
						data.setId(snrId);
						// If adding, generate id, force it to grid for
						// replys to use for linked inserts.
						vDeletedRow.set(13, new Long(snrId));
						// SNRequestPersonId
						/* if need a from contact id */Contact cnt = null;
						try
						{
							cnt = (Contact) vDeletedRow.elementAt(18);
						}
						catch (ClassCastException cce)
						{
							System.out.println("No FROM contact info available... skipping...");
						}
						data.setFromContact(cnt);
						if (cnt != null)
						{
							if (cnt.getId() <= 0)
							{
								cnt.setId(Utilities.genUniqueID());
							}
							data.requestPersonId = cnt.getId();
						}
						cnt = null;
						try
						{
							cnt = (Contact) vDeletedRow.elementAt(19);
						}
						catch (ClassCastException cce)
						{
							System.out.println("No TO contact info available... skipping...");
						}
						data.setToContact(cnt);
						if (cnt != null)
						{
							if (cnt.getId() <= 0)
							{
								cnt.setId(Utilities.genUniqueID());
							}
							if (cnt.getPerson() != null && cnt.getPerson().getId() <= 0)
							{
								cnt.getPerson().setId(Utilities.genUniqueID());
							}
							if (cnt.getAddress() == null)
							{
								cnt.setAddress(new Address());
								cnt.getAddress().setId(Utilities.genUniqueID());
								cnt.getAddress().setCogId(oid);
							}
							data.deliveryPersonId = cnt.getId();
						}
						IncidentSite site = (IncidentSite) vDeletedRow.elementAt(20);
						data.setToSite(site);
						if (site != null)
						{
							if (site.getId() <= 0)
							{
								site.setId(Utilities.genUniqueID());
							}
							if (site.getAddress() != null && site.getAddress().getId() <= 0)
							{
								site.getAddress().setId(Utilities.genUniqueID());
							}
							data.setdeliverySiteId(site.getId());
						}

						TIESimpleCOG cg = null;

						try
						{
							data.setDeliverToCOG((TIESimpleCOG) vDeletedRow.elementAt(4));
						}
						catch (ClassCastException cce)
						{
							data.setDeliverToCOG(new TIESimpleCOG(-1, ""));
							System.out.println("No attention to info available... skipping...");
						}

						// Rows marked above are still fully built, but only the others are added
						// to the result.
						if (!mbDontSave)
						{
							// everything checks out the data is valid. (so
							// far)
							mvData.add(data);
						}
					}
				}
			}
		}
		// Stuff master records into the vector.
		return mvData;
	}

	/**
	 * Collects rows flagged 1 or 2 in column 21 with the same column layout as getAllRequests, but
	 * with no validation, no time zone conversion, no last-update date, and only for rows whose id
	 * in column 13 is not 0.
	 */
	Vector getAllReplies()
	{
		SNRequest data = null;
		Vector mvData = new Vector();
		
		int mcols = snrPanel.cmpSNRequest.getRowCount();

		// Store any line item data that may have been made but not retained.
		if (snrPanel.cmpSNRequest.getTable().getSelectedRow() >= 0)
		{
			// Preserve the request line item data.
			snrPanel.preserveLineItems(0, snrPanel.cmpSNRequestLineItems, snrPanel.cmpSNRequest,
					snrPanel.cmpSNRequest.getTable().getSelectedRow(), 14);
			snrPanel.preserveLineItems(1, snrPanel.cmpSNReplyLineItems, snrPanel.cmpSNRequest,
					snrPanel.cmpSNRequest.getTable().getSelectedRow(), 15);
		}

		for (int iCtr = 0; iCtr < mcols; iCtr++)
		{
			int mintUpdate = ((Integer) snrPanel.cmpSNRequest.getValueAt(iCtr, 21)).intValue();
			if (mintUpdate == 1 || mintUpdate == 2) // IsReply
			{
				data = new SNRequest();
				data.setsnrNumber((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 3));
				ComboString mcstemp = (ComboString) snrPanel.cmpSNRequest.getValueAt(iCtr, 1);
				data.setsnrstatus(new SnrStatus(mcstemp.getId(), mcstemp.getName()));
				mcstemp = (ComboString) snrPanel.cmpSNRequest.getValueAt(iCtr, 2);
				data.setsnrpriority(new SnrPriority(mcstemp.getId(), mcstemp.getName()));
				long oid = ((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 16)).longValue();
				if (oid == 0)
					oid = incident.getCogId();
				data.setIncidentId(incident.getId());
				data.setCogId(oid);
				data.setRequestLineItems((Vector) snrPanel.cmpSNRequest.getValueAt(iCtr, 14));
				data.setReplyLineItems((Vector) snrPanel.cmpSNRequest.getValueAt(iCtr, 15));
				data.setversionNumber(((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 6)).longValue());
				data.settransportationInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 7));
				data.setspecialInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 9));
				data.setdeploymentInstructions((String) snrPanel.cmpSNRequest.getValueAt(iCtr, 8));

				try
				{
					data.setlastSentDate((java.sql.Date) snrPanel.cmpSNRequest.getValueAt(iCtr, 10));
				}
				catch (ClassCastException cce)
				{
				}
				try
				{
					data.setcreateDate((java.sql.Date) snrPanel.cmpSNRequest.getValueAt(iCtr, 12));
				}
				catch (ClassCastException cce)
				{
					// A non-date create date falls back to the current local time without
					// conversion.
					data.setcreateDate(new java.sql.Date(new java.util.Date().getTime()));
				}

				long snrId = ((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 13)).longValue();
				if (snrId != 0)
				{
					data.setId(snrId);
					snrPanel.cmpSNRequest.setValueAt(new Long(snrId), iCtr, 13);
					// SNRequestPersonId
					/* if need a from contact id */Contact cnt = null;
					try
					{
						cnt = (Contact) snrPanel.cmpSNRequest.getValueAt(iCtr, 18);
					}
					catch (ClassCastException cce)
					{
						System.out.println("No FROM contact info available... skipping...");
					}
					data.setFromContact(cnt);
					if (cnt != null)
					{
						if (cnt.getId() <= 0)
						{
							cnt.setId(Utilities.genUniqueID());
						}
						data.requestPersonId = cnt.getId();
					}
					cnt = null;
					try
					{
						cnt = (Contact) snrPanel.cmpSNRequest.getValueAt(iCtr, 19);
					}
					catch (ClassCastException cce)
					{
						System.out.println("No TO contact info available... skipping...");
					}
					data.setToContact(cnt);
					if (cnt != null)
					{
						if (cnt.getId() <= 0)
						{
							cnt.setId(Utilities.genUniqueID());
						}
						if (cnt.getPerson() != null && cnt.getPerson().getId() <= 0)
						{
							cnt.getPerson().setId(Utilities.genUniqueID());
						}
						if (cnt.getAddress() == null)
						{
							cnt.setAddress(new Address());
							cnt.getAddress().setId(Utilities.genUniqueID());
							cnt.getAddress().setCogId(oid);
						}
						data.deliveryPersonId = cnt.getId();
					}
					IncidentSite site = null;
					try
					{
						// Unlike the request collectors, a non-site value in column 20 is caught
						// here and its class name printed, leaving the site null.
						site = (IncidentSite) snrPanel.cmpSNRequest.getValueAt(iCtr, 20);
					}
					catch (ClassCastException cce)
					{
						System.out.println("Class cast exception: " + cce.toString());
						System.out.println("Site expected but found: "
								+ snrPanel.cmpSNRequest.getValueAt(iCtr, 20).getClass().getName());
					}

					data.setToSite(site);
					if (site != null)
					{
						if (site.getId() <= 0)
						{
							site.setId(Utilities.genUniqueID());
						}
						if (site.getAddress() != null && site.getAddress().getId() <= 0)
						{
							site.getAddress().setId(Utilities.genUniqueID());
						}
						data.setdeliverySiteId(site.getId());
					}

					TIESimpleCOG cg = null;

					try
					{
						data.setDeliverToCOG((TIESimpleCOG) snrPanel.cmpSNRequest.getValueAt(iCtr, 4));
					}
					catch (ClassCastException cce)
					{
						data.setDeliverToCOG(new TIESimpleCOG(-1, ""));
						System.out.println("No attention to info available... skipping...");
					}

					// everything checks out the data is valid. (so far)
					mvData.add(data);
				}
			}
		}
		// Stuff master records into the vector.
		return mvData;
	}

	/**
	 * Process a request to reply for a selected request line item.
	 */
	public boolean doReply(SNRequest pRequest)
	{
		Vector data = new Vector();

		// Get the selected request line item so that we know which one to
		// reply to.
		if (snrPanel.cmpSNRequestLineItems.getTable().getSelectedRow() < 0)
		{
			// With no selected request line item the operator is told to pick one and nothing else
			// happens.
			JOptionPane.showMessageDialog(snrPanel, "Please select a request to which you wish to reply.",
					"Attention", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		try
		{
			SNRequestLineItem li = snrPanel.getSelectedRequestLineItem();
			SNReplyLineItem rli = new SNReplyLineItem();

			// Check if this request line item has already been replied to by
			// searching the reply line items.
			System.out.println("Looking for corresponding reply for request line item id: " + li.getId()
					+ " and cog id = " + snrPanel.getCMISOperator().getCOGID());

			// A row index of 0 or more means this COG already replied to the selected line, so the
			// dialog edits that reply; a negative index means a new reply is created.
			int iRow = snrPanel.findReplyLineItemRow(li.getId(), snrPanel.getCMISOperator().getCOGID(), 0);

			System.out.println("return row = " + iRow);
			
			// If reply line item exists, display for edit.
			if (iRow >= 0)
			{
				// get reply line item object and set to local.
				rli = snrPanel.getReplyLineItem(iRow);
			}
			else
			// Display for add.
			{
				// search for existing reply header.
				SNReply ph = snrPanel.findReplyHeader( snrPanel.getCMISOperator().getCOGID(),
						// If there is not an existing header the reply
						// created is your first reply.
						0);
				// A new reply joins this COG's existing reply header when one is found; otherwise
				// it starts without one.
				if (ph != null)
					rli.setReplyHeader(ph);

				// Default the cog id to your cog id.
				rli.setCogId(snrPanel.getCMISOperator().getCOGID());
			}

			// create the dialog for the reply line item.
			SNReplyLineItemDialog dialog = new SNReplyLineItemDialog((Frame) snrPanel.getTopLevelAncestor(),
					proxy, snrPanel.getCMISOperator(), li, incident, snrPanel.getCMISOperator().getCOGID(), pRequest,
					rli);
			// The dialog is packed first so its real size is known before it is centered on the
			// screen.
			dialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2)
					- (dialog.getHeight() / 2));
			dialog.show();

			// If OK pressed, get reply line item.
			// Set the reply line item table records values to the values of the
			// r.l.i.
			if (!dialog.getIsCanceled())
			{
				// The reply line item and header come back from the dialog, replacing the values
				// passed in.
				rli = dialog.getReplyLineItem();
				SNReply rh = dialog.getReplyHeader();

				System.out.println("Quantity returned: " + rli.getQuantity());
				System.out.println("UOM returned: " + rli.getUnitOfMeasure());
				System.out.println("Comments returned: " + rli.getRemarks());

				// The row is built only when the reply is new, in the reply line item table's
				// column order.
				Vector row = new Vector();
				// If the replyLineItem was not found earlier, then the table
				// row does not exist and must be added.
				if (iRow < 0)
				{
					// Find the first line number not yet in use.
					long lLineNumber = snrPanel.cmpSNReplyLineItems.getRowCount()+1;
					// Starts at row count plus one and moves up past any number already in column
					// 1; for example, rows numbered 1, 2 and 4 give a count of 3, so 4 is tried,
					// found taken, and 5 is used.
					while(checkLineItemNumberExists(snrPanel.cmpSNReplyLineItems, lLineNumber, 1))
						lLineNumber++;
					
					// Column 9 holds the reply id, 12 the request line item id, 15 the reply
					// header id and 23 the reply type, the same positions
					// getAllDeletedReplyLineItems reads from deleted rows.
					row.add(TIEConstants.oImgIconBlank);
					row.add(String.valueOf(lLineNumber)); // 1
					row.add(new java.sql.Date(new java.util.Date().getTime())); // 2
					row.add(li.getResourceType()); // 3
					row.add(li.getItemName()); // 4
					row.add(new Float(rli.getQuantity())); // 5
					row.add(rli.getUnitOfMeasure()); // 6
					row.add(null); // 7
					row.add(rli.getRemarks()); // 8
					// A reply line without an id gets a new one before it is stored in column 9.
					if (rli.getId() <= 0)
						rli.setId(Utilities.genUniqueID());
					row.add(new Long(rli.getId())); // 9
					row.add(new Long(snrPanel.getCMISOperator().getCOGID())); // 10
					row.add(new Long(pRequest.getId())); // 11
					row.add(new Long(li.getId())); // 12 - same as request lineItem id.
					row.add(new Long(li.getCogId())); // 13 - same as request lineItem's COG ID.
					row.add(new Long(0)); // 14
					row.add(new Long(rh.getId())); // 15
					row.add(new Long(rh.getCogId())); // 16
					row.add(rh.getSNReplyNumber()); // 17
					row.add(rh.getComments()); // 18
					row.add(rh.getCreateDate()); // 19
					row.add(rh.getLastUpdateDate()); // 20
					row.add(rh.getLastSentDate()); // 21
					row.add(rli.getReplyingCOG()); // 22
					row.add(new Integer(rli.getType())); // 23

					// The new row becomes visible to the panel's preservation step, which copies
					// reply line items into the master row on the next save.
					snrPanel.cmpSNReplyLineItems.addRow(row);

				}
				else
				// If the replyLineItem was found earlier, then the table
				// row does exist and must be updated.
				{
					// RESET REPLY LINE ITEM. Get new record and replace the
					// values set to the rli.

					snrPanel.cmpSNReplyLineItems.setValueAt(new Float(rli.getQuantity()), iRow, 5);
					snrPanel.cmpSNReplyLineItems.setValueAt(rli.getUnitOfMeasure(), iRow, 6);
					snrPanel.cmpSNReplyLineItems.setValueAt(rli.getRemarks(), iRow, 8);
					snrPanel.cmpSNReplyLineItems.setValueAt(
							rli.getReplyHeader().getComments(), iRow,
							18);
					snrPanel.cmpSNReplyLineItems.setValueAt(
							rli.getReplyHeader().getSNReplyNumber(), iRow,
							17);
					snrPanel.cmpSNReplyLineItems.setValueAt(rli
							.getReplyHeader().getLastUpdateDate(), iRow,
							20);

					// An existing row has its quantity, unit, remarks, header comments, reply
					// number and last update rewritten above; it is then read back as an object to
					// replace the matching copy inside the master row's reply vector.
					SNReplyLineItem oSNReplyLineItem = snrPanel.getReplyLineItem(iRow);

					// If this cmis operator is the requester, then we need to
					// update the original request
					if (li.getCogId() == snrPanel.getCMISOperator().getCOGID())
					{
						// For a working request line item the master rows flagged 2 are searched;
						// in a row whose id matches the request, the first reply with the same id
						// is replaced and the search moves to the next row.
						if (li.getType() == SNRequestLineItem.REQLI_TYPE_WORKING)
						{
							for (int iCtr = 0; iCtr < snrPanel.cmpSNRequest.getRowCount(); iCtr++)
							{
								if (((Integer) snrPanel.cmpSNRequest.getValueAt(iCtr, 21))
										.intValue() == 2)
								{
									if (((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 13)).longValue() == pRequest
											.getId())
									{
										Vector v = (Vector) snrPanel.cmpSNRequest.getValueAt(iCtr,
												15);
										for (int iCtr1 = 0; iCtr1 < v.size(); iCtr1++)
										{
											if (((SNReplyLineItem) v.get(iCtr1)).getId() == oSNReplyLineItem.getId())
											{
												v.set(iCtr1, oSNReplyLineItem);
												snrPanel.cmpSNRequest.setValueAt(v, iCtr, 15);
												break;
											}
										}
									}
								}
							}
						}
						// If this request line item is a reply, then we need
						// to iterate thru the
						// snr.replylineitems looking for a replylineitem id
						// that matches.
						if (li.getType() == SNRequestLineItem.REQLI_TYPE_SENT)
						{
							// For a sent request line item the search runs over rows flagged 0,
							// and after the first replacement in a row the labeled continue moves
							// on to the next master row.
							o: for (int iCtr = 0; iCtr < snrPanel.cmpSNRequest.getRowCount(); iCtr++)
							{
								if (((Integer) snrPanel.cmpSNRequest.getValueAt(iCtr, 21))
										.intValue() == 0) // IsOriginal
								{
									long oid = ((Long) snrPanel.cmpSNRequest.getValueAt(iCtr, 13)).longValue();
									if (oid == pRequest.getId())
									{
										Vector v = (Vector) snrPanel.cmpSNRequest.getValueAt(iCtr,
												15);
										for (int iCtr1 = 0; iCtr1 < v.size(); iCtr1++)
										{
											if (((SNReplyLineItem) v.get(iCtr1)).getId() == oSNReplyLineItem.getId())
											{
												v.set(iCtr1, oSNReplyLineItem);
												snrPanel.cmpSNRequest.setValueAt(v, iCtr, 15);
												continue o;
											}
										}
									}
									else
									{
										// Rows flagged 0 for other requests are printed as
										// mismatches.
										System.out.println("------ " + iCtr + ":  NO MATCH: " + oid + " / "
												+ pRequest.getId());
									}
								}
							}
						}
					}
				}
				return true;

			}
			// Returning true on cancel means the caller cannot tell OK from Cancel by the result.
			return true; // Cancel pressed.
		}
		catch (NullPointerException npe)
		{
			// A NullPointerException inside the reply flow prints the frame, proxy, empty data
			// vector and incident, then yields false.
			System.out.println("Something was null.... ");
			System.out.println("Frame = " + (Frame) snrPanel.getTopLevelAncestor());
			System.out.println("proxy = " + proxy);
			System.out.println("data = " + data);
			System.out.println("incident = " + incident.toString());
		}
		return false;
	}

	/**
	 * Centers the dialog on the screen.
	 */
	public void showDialogCentered(JDialog piDialog)
	{
		// Uses the dialog's current size; for example, a 400 by 300 dialog on a 1280 by 1024
		// screen is placed at 440, 362, while a dialog not yet packed is placed by its current,
		// possibly zero, size.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		piDialog.setLocation((screenSize.width / 2) - (piDialog.getWidth() / 2), (screenSize.height / 2)
				- (piDialog.getHeight() / 2));
	}

	public void setParentFrame(JFrame pJFrame)
	{
		// The frame must be a CMISDesktopJFrame, because the request collectors cast it to read
		// the time zone setting.
		parentFrame = pJFrame;
	}

	public String convertToHtml(String pHtmlString)
	{
		// Each pass replaces the first remaining line feed with a br tag and searches again from
		// the start; for example "a\nb\n" becomes "a<br>b<br>", while carriage returns are left as
		// they are.
		String loc = "";
		String tag = "";
		int intLoc = 0;

		// replace every line break with a <br> tag.
		loc = "\n";
		intLoc = pHtmlString.indexOf(loc);
		while (intLoc >= 0)
		{
			pHtmlString = pHtmlString.substring(0, intLoc) + "<br>" + pHtmlString.substring(intLoc + 1);
			intLoc = pHtmlString.indexOf(loc);
		}
		return pHtmlString;
	}

	/**
	 * For the processing of deleted data.
	 */
	private Vector getAllDeletedRequestLineItems()
	{
		// Collects deleted request line item rows whose column 21 holds 0, carrying only the item
		// id from column 17 and the request id from column 20.
		SNRequestLineItem data = null;
		Vector mvData = new Vector();
		Vector mvDeletedRows = snrPanel.cmpSNRequestLineItems.getDeletedRows();
		int iDelCtr = mvDeletedRows.size();
		for (int iCtr = 0; iCtr < iDelCtr; iCtr++)
		{
			Vector vDeletedRow = (Vector) mvDeletedRows.get(iCtr);
			data = new SNRequestLineItem();
			int mintUpdate = -1;

			try
			{
				// A null in column 21 throws when unboxed, and that row is skipped.
				mintUpdate = ((Integer) vDeletedRow.get(21)).intValue();
			}
			catch (NullPointerException npe)
			{
				continue;
			}
			if (mintUpdate == 0)
			{
				// Rows with either id not above 0 were never given ids and are left out of the
				// delete list.
				long lid = ((Long) vDeletedRow.get(17)).longValue();
				long ldi = ((Long) vDeletedRow.get(20)).longValue();
				// Skip rows that were never saved.
				if (lid <= 0 || ldi <= 0)
					continue;
				data.setId(lid);
				data.setRequestId(ldi);
				mvData.add(data);
			}
		}
		return mvData;
	}

	/**
	 * For the processing of deleted data.
	 */
	private Vector getAllDeletedReplyLineItems()
	{
		// Collects deleted reply line item rows whose column 23 holds 0, carrying only the reply
		// id from column 9, the request line item id from column 12 and the reply header id from
		// column 15, matching the row layout built in doReply.
		SNReplyLineItem replyLineItemData = null;
		Vector mvData = new Vector();
		Vector mvDeletedRows = snrPanel.cmpSNReplyLineItems.getDeletedRows();
		int iDelCtr = mvDeletedRows.size();
		for (int iCtr = 0; iCtr < iDelCtr; iCtr++)
		{
			Vector vDeletedRow = (Vector) mvDeletedRows.get(iCtr);
			replyLineItemData = new SNReplyLineItem();
			int mintUpdate = -1;

			try
			{
				// A null type in column 23 throws when unboxed, and that row is skipped.
				mintUpdate = ((Integer) vDeletedRow.get(23)).intValue();
			}
			catch (NullPointerException npe)
			{
				continue;
			}
			if (mintUpdate == 0)
			{
				long lid = ((Long) vDeletedRow.get(9)).longValue();
				long ldi = ((Long) vDeletedRow.get(12)).longValue();
				// All three ids must be above 0 for the row to be sent for deletion.
				long lpi = ((Long) vDeletedRow.get(15)).longValue();
				// Skip rows that were never saved.
				if (lid <= 0 || ldi <= 0 || lpi <= 0)
					continue;
				replyLineItemData.setId(lid);
				replyLineItemData.setSNRequestLineItemId(ldi);
				// The header object is new and carries only the header id, which is enough to
				// identify the line for deletion.
				replyLineItemData.setReplyHeader(new SNReply());
				replyLineItemData.getReplyHeader().setId(lpi);
				mvData.add(replyLineItemData);
			}
		}
		System.out.println("RETURNING " + mvData.size() + " for delete operation!");
		return mvData;
	}

	public boolean getRefreshAfterSave()
	{
		// When true, the next non-local save that reaches the message section reloads the panel
		// from the incident and clears this flag.
		return mbRefreshAfterSave;
	}

	public void setRefreshAfterSave(boolean pbRefreshAfterSave)
	{
		mbRefreshAfterSave = pbRefreshAfterSave;
	}

	/**
	 * Checks whether a line number is already used in the given column of the
	 * panel.
	 */
	protected boolean checkLineItemNumberExists(CMISMultiPanel pPanel, long plLineNumber, int piColumn)
	{
		// Returns true at the first row whose value in the column equals the number; doReply
		// stores line numbers as strings, so the string path parses them, and a value that does
		// not parse counts as -1 and never matches a positive number.
		boolean mbExists = false;
		int iRowCount = pPanel.getRowCount();
		for (int iCtr = 0; iCtr < iRowCount; iCtr++)
		{
			long lValue;
			try
			{
				lValue = ((Long) pPanel.getValueAt(iCtr, piColumn)).longValue();
			}
			catch (ClassCastException cce)
			{
				// Line numbers may also be held as strings.
				String sValue = (String) pPanel.getValueAt(iCtr, piColumn);
				try
				{
					// A string such as "3" parses to 3, while a blank or non-numeric string throws
					// NumberFormatException and is treated as -1.
					lValue = new Long(sValue).longValue();
				}
				catch (NumberFormatException nfe)
				{
					lValue = -1;
				}
			}
			if (lValue == plLineNumber)
			{
				mbExists = true;
				break;
			}
		}
		return mbExists;
	}
	
}
