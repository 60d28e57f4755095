package org.drarimex.transport.impl.sockets.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.serialization.SerializationManager;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.impl.MessageTransferStats;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueException;

/**
 * Socket-level message I/O protocol used between two partners (client and server).
 *
 * The protocol covers:
 * <ul>
 * <li>a handshake exchanging routing IDs, passwords, checksums, the serialization
 * method, the compression option, the session ID, recipient lists and the partner time</li>
 * <li>a turn-taking scheme with collision detection and random back-off, deciding
 * which partner speaks (sends) and which listens (receives)</li>
 * <li>transfer of messages as (optionally compressed) data blocks, each answered
 * with an ACK, NACK_FAILURE or NACK_REJECTED</li>
 * <li>recipient list updates and a termination signal with acknowledgement</li>
 * </ul>
 *
 * Procedural helpers:
 * <ul>
 * <li>performClientHandshake</li>
 * <li>performServerHandshake</li>
 * <li>writeServerStatus</li>
 * <li>readServerStatus</li>
 * </ul>
 */
public class MsgIOProtocol implements Cloneable
{
	//General VALUEs
	
	//Context
	/** Identifies the calling entity as the "client". One must be "client", and one must be "server". */
	public static byte CONTEXT_CLIENT = (byte) 'G';
	
	/** Identifies the calling entity as the "server". One must be "client", and one must be "server". */
	public static byte CONTEXT_SERVER = (byte) 'H';
	
	
	//Connection Types (part of identification on initial connection)
	
	/** Connection is made for diagnostic purposes */
	public static char CONNECTION_DIAGNOSTIC = 'D';
	
	/** Connection is made by a user test ping */
	public static char CONNECTION_TEST_PING = 'T';
	
	/** Connection is made by the standard desktop client */
	public static char CONNECTION_DESKTOP_CLIENT = 'C';
	
	/** Connection is made to retrieve the server time */
	public static char CONNECTION_SERVER_TIME = 'S';
	
	/** Connection is established between thin client and socket server for RPC-style calls */
	public static char CONNECTION_THIN_RPC = 'R';
	
	/** Connection is established for authentication purposes. */
	public static char CONNECTION_AUTHENTICATION = 'A';
	
	
	// Mode Flags
	/** Handshake mode flag */
	public static byte MODE_HANDSHAKE = (byte) 'Q';
	
	/** Local mode: this partner sends messages */
	public static byte MODE_SEND = (byte) 'R';
	
	/** Written by the partner that wants to speak, asking the other partner to receive */
	public static byte MODE_RECEIVE = (byte) 'S';
	
	/** No activity scheduled for next cycle */
	public static byte MODE_NOTHING = (byte) 'T';
	
	/** Reply to a partner's MODE_RECEIVE, indicating that control has been
	 *  relinquished and the partner may send. */
	public static byte MODE_ACK = (byte) 'U';
	
	/** Negative acknowledgement mode flag */
	public static byte MODE_NACK = (byte) 'V';
	
	protected byte dialogueContext;
	protected int errorCount = 0;
	protected int successiveReads = 0;
	protected int collisionCount = 0;
	protected int successiveCollisionCount = 0;
	protected boolean breakCollisionLogJam = false;
	protected int MAX_COLLISON_BACKOFF_PERIOD_BASE_MS = 100;
	protected int MAX_COLLISON_BACKOFF_PERIOD_INCR_MS = 10;
	protected int MAX_COLLISON_BACKOFF_PERIOD_BREAK_MS = 10000;
	
	/*
	 *  Termination signal
	 *  Either side of a connection can initiate a termination signal, and the other
	 *  side acknowledges it.
	 */
	protected volatile boolean terminationSignalPending = false;   //set when a termination signal is requested
	protected volatile boolean terminationSignalReceived = false;
	protected volatile boolean terminationSignalAcknowledged = false;
	
	
	/** Most recent status text, status code and error state of this protocol engine */
	private String mstrRecentStatusText = "Not connected";
	private int miRecentStatusCode = 0;
	protected boolean mbIsInErrorState = false;
	protected boolean mbInvalidHandshake = false;
	protected String currentActivityText = "";
	
	
	// Membership members
	/** String used to identify self to partner */
	protected String routingIDForSelf = null;
	
	/** Password given to partner during the handshake */
	protected String passwordForSelf = null;
	
	/** Password given by partner during the handshake */
	protected String passwordForPartner = null;
	
	
	// Routing members
	/** String used by the partner to identify itself */
	protected String routingIDForPartner = null;
	
	/** The partner's clock time (ms) as reported at the end of the last handshake */
	protected long partnerTimestamp = 0;
	
	/** Local time minus partner time at the last handshake; positive if the partner
	 *  clock is behind, negative if it is ahead. */
	protected long partnerTimestampDiff = 0;
	
	/** A 64 bit identifier for the session, exchanged during the handshake */
	protected long sessionID = 0;
	
	/** A simple checksum that can be used by either side of the connection */
	private int selfChecksum = 0;
	
	/** Partner's reported checksum */
	private int partnerChecksum = 0;
	
	protected Vector recipientListForSelf = new Vector();
	protected Vector recipientListForPartner = new Vector();
	
	/** A 64 bit identifier representing the version of the recipient list.
	 *  When it differs from the last sent version, the list is sent again. */
	protected long recipientListVersionStamp = (long)(Math.random()*Long.MAX_VALUE);
	
	protected RoutingListChangeListener routingListListener = null;
	
	/** The version of the recipient list that was last sent to the partner. Copied from
	 *  recipientListVersionStamp after a recipient list is sent to partner. */
	protected long lastSentRecipientListVersionStamp = 0;
	
	
	// Progress members
	protected long lastServerPoll = 0;
	protected long lastConnectionValidation = 0;
	protected long lastMessageInteractionMS = System.currentTimeMillis();
	
	
	/**
	 *  Suppresses repeated logging of the same recurring partner error
	 *  for a grace period.
	 */
	private ExpirationVector recurringErrorMsgs = new ExpirationVector();
	
	
	// Message serialization-related members
	protected boolean mbEnableCompression = true;
	
	// Default serialization format is the default method defined by SerializationManager
	protected byte mbySerializationMethod = SerializationManager.byDefaultEncoder;
	
	// When true, the server forces its own serialization method on the partner
	protected boolean enforceEncodingMethod = SerializationManager.getEnforceEncodingMethod();
	
	
	// Setable protocol members
	/** Signals acknowledgement that message transmission was successful */
	public static byte sbyACK = (byte) 'y';
	
	/** Signals that message transmission was not successful */
	public static byte sbyNACK_FAILURE = (byte) 'z';
	
	/** Signals that the message was rejected by the partner */
	public static byte sbyNACK_REJECTED = (byte) '{';
	
	
	//Coordination Signals
	protected final static byte sbyTRANSMIT_MSGS = (byte) 'e';                  //messages follow
	protected final static byte sbyTRANSMIT_RECIPIENT_LIST = (byte) 'f';        //recipient list is transmitted
	protected final static byte sbyTRANSMIT_NOTHING = (byte) 'g';               //nothing to transmit
	protected final static byte sbyTRANSMIT_SYNC = (byte) 'h';                  //sync between partners
	protected final static byte sbyTRANSMIT_TERMINATION_SIGNAL = (byte) 'i';
	protected final static byte sbyTRANSMIT_TERMINATION_SIGNAL_ACK = (byte) 'j';
	
	
	//Event block transmission parameters
	/** Maximum number of messages transmitted in each message package */
	private final static int siMAX_PACKAGE_SIZE_IN_MSGS = 32;
	
	//Event block transmission signals
	private final static byte sbyMSG_PORTION_INSTANCEDATA = (byte) 'o';         //message data block follows
	private final static byte sbyMSG_TRANSMISSION_COMPLETE = (byte) 'p';        //ends the message package
	
	//Block compression types
	protected final static byte sbyBLOCK_COMPRESSED = (byte) '['; 	        //message or data block is compressed
	protected final static byte sbyBLOCK_UNCOMPRESSED = (byte) '\\';       //message or data block is uncompressed
	
	private Vector mvClassIDsSent = new Vector();
	
	// Number of successful client handshakes
	private long mlHandshakeCount = 0L;
	
	// Members related to compression
	private int miLastPhysicalBlockSize = 0;                //size in bytes (physical) of the last transferred block
	private long mlLastPhysicalTransferTime = 0;
	
	protected long mlLastPollTime = 0;
	private double mdAvgTransferRate = 0.0;
	
	//The average transfer rate is cached and reviewed every 10 seconds
	private long mlLastTransferRateReview = 0L;
	
	
	//Member variables for message transfer diagnostics
	private Hashtable shtMsgTransferStats = new Hashtable();
	
	private int messagesSent = 0;
	private int messagesReceived = 0;
	
	// Application-wide message throughput trackers
	protected static FlowRateTracker globalMsgsSent = new FlowRateTracker(1000);
	protected static FlowRateTracker globalMsgsSendErrors = new FlowRateTracker(1000);
	protected static FlowRateTracker globalMsgsReceived = new FlowRateTracker(1000);
	protected static FlowRateTracker globalMsgsReceiveErrors = new FlowRateTracker(1000);
	
	/** Transfer stats (MessageTransferStats) of recently transferred messages, keyed by
	 *  their trace id. Only the most recent MAX_RECENT_XFER_COUNT are kept, oldest dropped first */
	protected Vector recentMessageTransferData = new Vector();
	
	/** The maximum number of items that can be found in the list referenced by recentMessageTransferData */
	protected static final int MAX_RECENT_XFER_COUNT = 128;
	
	
	
	
/*===============================================================================
  CONSTRUCTORS
===============================================================================*/

	/**
	 *  The baseline constructor; the dialogue context is left unset
	 */
	public MsgIOProtocol ()
	{
		this.mstrRecentStatusText = "Ready to connect"; //initialize status
		this.mbIsInErrorState = false;
	}
	
	
	/**
	 *  Required parameter constructor. <b>dialogueContext</b> -- byte value
	 *  describing the role taken in the dialogue at hand
	 */
	public MsgIOProtocol (byte dialogueContext)
	{
		this();
		this.dialogueContext = dialogueContext;
	}
	
	
	
/*===============================================================================
  COMMUNICATION METHODS (PROTOCOL)
===============================================================================*/

	/**
	 *  Reads what the partner transmits in its speaking turn: nothing, a termination
	 *  signal, a recipient list or a package of messages. Each received message is
	 *  delivered to its queue and answered with ACK, NACK_FAILURE or NACK_REJECTED.
	 *
	 *  inStream The open input stream from the remote partner
	 *  outStream The open output stream to the remote partner
	 *  queueTable The queues into which received messages are delivered
	 *  logger The object to which any status messages will be logged
	 *  receiveHeaderFormat Example log format: "+<*s> => <*r> "
	 *
	 *  Returns the number of messages received and delivered
	 */
	public int readPendingMessages (DataInputStream inStream,
	    DataOutputStream outStream,
	    Hashtable queueTable,
	    Logger logger,
	    String receiveHeaderFormat) throws InterruptedException, IOException
	{
	    //read the mode that partner wants to execute
	    byte mode = inStream.readByte();
	    this.mlLastPollTime = System.currentTimeMillis();
	    //partner has nothing to send
	    if (mode == MsgIOProtocol.sbyTRANSMIT_NOTHING)
	    {
	        return 0;
	    }
	    //partner requests termination, acknowledge it
	    if (mode == MsgIOProtocol.sbyTRANSMIT_TERMINATION_SIGNAL)
	    {
	        this.currentActivityText = "Handling termination signal";
	        this.terminationSignalReceived = true;
	        this.currentActivityText = "Writing termination signal acknowledgement";
	        outStream.writeByte(MsgIOProtocol.sbyTRANSMIT_TERMINATION_SIGNAL_ACK);
	        this.terminationSignalAcknowledged = true;
	        this.currentActivityText = "";
	        return 0;
	    }
	    //partner sends an updated recipient list
	    if (mode == MsgIOProtocol.sbyTRANSMIT_RECIPIENT_LIST)
	    {
	        readPartnerRecipientList(inStream, outStream, logger, true);
	        return 0;
	    }
	    if (mode != MsgIOProtocol.sbyTRANSMIT_MSGS)
	    {
	        logger.warning("Invalid mode received while reading msgs: " + mode);
	        return 0;
	    }
	    int messagesDeliveredCount = 0;
	    byte[] dataBlock;
	    logger.finer("Receiving messages from peer");
	    while (true)
	    {
	        //get the package code -- valid codes are MSG_TRANSMISSION_COMPLETE and
	        //MSG_PORTION_INSTANCEDATA
	        byte packageCode = inStream.readByte();
	        //partner indicates the end of the message transfer
	        if (packageCode == MsgIOProtocol.sbyMSG_TRANSMISSION_COMPLETE)
	        {
	            logger.finer("Received " + messagesDeliveredCount + " msgs total");
	            break;
	        }
	        else if (packageCode != MsgIOProtocol.sbyMSG_PORTION_INSTANCEDATA)
	        {
	            //invalid package code: the stream is out of sync
	            MsgIOProtocol.globalMsgsReceiveErrors.reportEventTriggered();
	            throw new IOException("Invalid package code received: " + packageCode);
	        }
	        else
	        {
	            logger.finest("Receiving message data");
	            dataBlock = readDataBlock(inStream, outStream);
	            logger.finest("Message data size is " + dataBlock.length + " logical bytes (" + this.miLastPhysicalBlockSize + " physically transferred)");
	            logger.finest("Deserializing message data");
	            // --------------------------------------------------------------------
	            // Deserialize the message
	            // --------------------------------------------------------------------
	            TransportMsg msg = null;
	            try
	            {
	                msg = (TransportMsg)decodeObjectFromTransfer(dataBlock);
	                //assign current session ID to the message
	                msg.setSessionID(this.sessionID);
	                //flush the routing history of the message to the global log
	                msg.flushHistoryToGlobalLog();
	                //track transfer stats locally
	                reportMsgReceiveOkay(msg, this.miLastPhysicalBlockSize, dataBlock.length, this.mlLastPhysicalTransferTime);
	            }
	            catch (Exception e)
	            {
	                this.errorCount++;
	                MsgIOProtocol.globalMsgsReceiveErrors.reportEventTriggered();
	                
	                logger.warning("Exception while decoding message data:");
	                logger.warning(Utilities.getStackTrace(e));
	                //signal the failure to the partner
	                outStream.writeByte(MsgIOProtocol.sbyNACK_FAILURE);
	                outStream.writeUTF("Exception while decoding message data: " + e.getMessage());
	                outStream.flush();
	                continue;
	            }
	            //update the routing history to indicate that the message has been
	            //received by self
	            msg.recordHistory("Received by <" + getRoutingIDForSelf() + ">" + " from <" + getRoutingIDForPartner() + ">", 4);

	            logger.finer("Received msg from <" + getRoutingIDForPartner() + ">: " + msg.getMessageProfile());
	            /*
	             ========================================================
	             Deliver the message into the queue
	             ========================================================
	             */
	            MessageQueue queue = org.drarimex.transport.common.Utilities.getQueue(msg.getDestinationID(), queueTable);
	            if (queue == null)
	            {
	                //no queue for the destination: reject the message
	                MsgIOProtocol.globalMsgsReceiveErrors.reportEventTriggered();
	                logger.finer("Message rejected: no suitable queue (" + msg.getDestinationID() + ")");
	                logger.finest("Writing slNACK_REJECTED for msg:" + msg.getMessageProfile());
	                outStream.writeByte(MsgIOProtocol.sbyNACK_REJECTED);
	                outStream.writeUTF("no suitable queue (" + msg.getDestinationID() + ")");
	                outStream.flush();
	                this.errorCount++;
	                reportMsgReceiveError(msg, "no suitable queue");
	            }
	            else
	            {
	                try
	                {
	                    //add it to the queue, then acknowledge
	                    queue.addMessage(msg);
	                    MsgIOProtocol.globalMsgsReceived.reportEventTriggered();
	                    logger.finest("Writing ACK for msg:" + msg.getMessageProfile());
	                    outStream.writeByte(MsgIOProtocol.sbyACK);	    //the message was delivered to local messageQueue
	                    outStream.flush();
	                    messagesDeliveredCount++;
	                    //log message format for receiving messages
	                    if (receiveHeaderFormat != null)
	                        logger.fine(getTransHeader(receiveHeaderFormat, getRoutingIDForPartner(), getRoutingIDForSelf()) + msg.getMessageProfile());
	                }
	                catch (Exception e)
	                {
	                    //local failure -- couldn't add to queue, signal the failure to the partner
	                    MsgIOProtocol.globalMsgsReceiveErrors.reportEventTriggered();
	                    logger.finer("Exception: " + e.getMessage());
	                    logger.finest("Writing slNACK_FAILURE for msg:" + msg.getMessageProfile());
	                    outStream.writeByte(MsgIOProtocol.sbyNACK_FAILURE);
	                    outStream.writeUTF(e.toString());
	                    outStream.flush();
	                    this.errorCount++;
	                    reportMsgReceiveError(msg, e.toString());
	                }
	            }
	        }                                                               //if receiving package
	    }                                                                   //big loop (break when complete)
	    return messagesDeliveredCount;
	}
	
	
	
	/**
	 *  Transmits in this partner's speaking turn: the recipient list if it changed,
	 *  a termination signal if one is pending, or else the pending messages (or
	 *  "nothing" if there are none), reading the partner's reply for each message.
	 *
	 *  inStream The input stream for the open socket connection between client and server
	 *  outStream The output stream for the open socket connection between client and server
	 *  outgoing The list used to look up pending messages
	 *  queueTable The collection of queues that must be checked for message processing
	 *  logger The logger for all logging activities
	 *  sendHeaderFormat Example log format: "+<*s> ==> <*r> "
	 *  Returns the count of messages transmitted
	 */
	public int sendPendingMessages (DataInputStream inStream,
	    DataOutputStream outStream,
	    Vector outgoing,
	    Hashtable queueTable,
	    Logger logger,
	    String sendHeaderFormat) throws Exception
	{
	    this.mlLastPollTime = System.currentTimeMillis();
	    //------------------------------------------------------------------------------------
	    // If the recipient list has changed since last send, send it
	    //------------------------------------------------------------------------------------
	    if (this.recipientListVersionStamp != this.lastSentRecipientListVersionStamp)
	    {
	        outStream.writeByte(MsgIOProtocol.sbyTRANSMIT_RECIPIENT_LIST);
	        writeRecipientListForSelf(inStream, outStream, logger, true);
	        outStream.flush();
	        return 0;
	    }
	    //------------------------------------------------------------------------------------
	    // Send termination signal if that has been requested (pending) and then
	    // return
	    //------------------------------------------------------------------------------------
	    if (this.terminationSignalPending == true)
	    {
	        this.currentActivityText = "Writing termination signal";
	        outStream.writeByte(MsgIOProtocol.sbyTRANSMIT_TERMINATION_SIGNAL);
	        this.currentActivityText = "Waiting for termination signal acknowledgement";
	        byte reply = inStream.readByte();
	        if (reply == MsgIOProtocol.sbyTRANSMIT_TERMINATION_SIGNAL_ACK)
	        {
	            this.terminationSignalAcknowledged = true;
	            return 0;
	        }
	        else
	        {
	            throw new Exception("Unexpected termination signal reply: " + reply);
	        }
	    }
	    //get the pending messages for the partner (at most one package)
	    Vector pendingMessages = org.drarimex.transport.common.Utilities.getPendingMessages(outgoing, queueTable, MsgIOProtocol.siMAX_PACKAGE_SIZE_IN_MSGS);
	    //no messages: tell the partner there is nothing to transmit
	    if (pendingMessages.size() == 0)
	    {
	        outStream.writeByte(MsgIOProtocol.sbyTRANSMIT_NOTHING);
	        outStream.flush();
	        return 0;
	    }
	    outStream.writeByte(MsgIOProtocol.sbyTRANSMIT_MSGS);
	    int messagesTransmittedCount = 0;
	    logger.finer("Sending " + pendingMessages.size() + " message(s) to peer");
	    for (int i = 0; i < pendingMessages.size(); i++)
	    {
	        byte[] serializedData;
	        TransportMsg msg = (TransportMsg)pendingMessages.elementAt(i);
	        this.currentActivityText = "Sending " + msg.getMessageProfile();
	        long dBTime = System.currentTimeMillis();
	        if (msg instanceof CorrelatedReplyMsg)
	        {
	            //a reply to a request that came from this session's partner without
	            //routing history is sent without its regarding msg
	            CorrelatedReplyMsg replyMsg = (CorrelatedReplyMsg)msg;
	            TransportMsg regardingMsg = replyMsg.getRegarding();
	            if ((regardingMsg != null) && (regardingMsg.getSessionID() == this.sessionID))
	            {
	                if (regardingMsg.getHistorySize() <= 0)
	                {
	                    replyMsg.setRegarding(null, false);
	                }
	            }
	        }
	        //update the routing history to indicate that the message has been
	        //transmitted from self to partner
	        msg.recordHistory("Transmitted from <" + getRoutingIDForSelf() + "> to <" + getRoutingIDForPartner() + ">", 4);
	        logger.finer("Transmitting msg to <" + getRoutingIDForPartner() + ">: " + msg.getMessageProfile());
	        try
	        {
	            TransportMsg deliverObj = msg;
	            //with a queue mapping table, send a copy addressed to the original queue name
	            if (queueTable != null)
	            {
	                deliverObj = msg.clone(true,false);
	                deliverObj.setDestinationID(org.drarimex.transport.common.Utilities.getOriginalQueueName(msg.getDestinationID(),queueTable));
	            }
	            serializedData = this.encodeObjectForTransfer(deliverObj);        //encode the object being sent
	        }
	        catch (Exception e)
	        {
	            //the message couldn't be encoded, so reject it
	            logger.warning("Exception while encoding message data (" + e.getMessage() + ") , msg rejected: " + msg.getMessageLayoutSignature());
	            logger.warning(Utilities.getStackTrace(e));
	            MsgIOProtocol.globalMsgsSendErrors.reportEventTriggered();
	            reportMsgSendError(msg, e.toString());
	            MessageQueue queue = org.drarimex.transport.common.Utilities.getQueue(msg.getDestinationID(), queueTable);
	            if (queue != null)
	            {
	                try
	                {
	                    queue.rejectMessage(msg);
	                }
	                catch (MessageQueueException e2)
	                {
	                    logger.warning("Exception while rejecting message data:");
	                    logger.warning(e2.toString());
	                }
	            }
	            continue;
	        }                                                   //prepare event content try
	        //write a package header and the serialized object
	        logger.finest("Sending message data (" + serializedData.length + " logical bytes)" + " for " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(msg.getClass()));
	        outStream.writeByte(MsgIOProtocol.sbyMSG_PORTION_INSTANCEDATA);
	        writeDataBlock(inStream, outStream, serializedData);
	        logger.finest("Message data sent for " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(msg.getClass()));
	        //track transfer stats for each message type
	        dBTime = System.currentTimeMillis() - dBTime;
	        reportMsgSendOkay(msg, dBTime, this.miLastPhysicalBlockSize, serializedData.length, this.mlLastPhysicalTransferTime);
	        logger.finest("Awaiting acknowledgement for " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(msg.getClass()));
	        //the queue of the message, used to mark the message as successful/failed
	        MessageQueue queue = org.drarimex.transport.common.Utilities.getQueue(msg.getDestinationID(), queueTable);
	        byte reply = inStream.readByte();
	        if (reply == MsgIOProtocol.sbyACK)
	        {
	            //ACK -- mark the message as successfully processed
	            logger.finest("Received ACK for " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(msg.getClass()));
	            queue.markAsProcessed(msg);
	            MsgIOProtocol.globalMsgsSent.reportEventTriggered();
	            messagesTransmittedCount++;
	            if (sendHeaderFormat != null){
	            	logger.fine(getTransHeader(sendHeaderFormat, getRoutingIDForSelf(), getRoutingIDForPartner())+msg.getMessageProfile());
	            }
	            
	        }                                                           //if ACK
	        else if (reply == MsgIOProtocol.sbyNACK_FAILURE)
	        {
	            //partner could not store the message: mark it for reprocessing
	            logger.finest("Received sbyNACK_FAILURE for " + org.drarimex.transport.common.Utilities.getUnqualifiedClass(msg.getClass()));
	            MsgIOProtocol.globalMsgsSendErrors.reportEventTriggered();
	            String reason = inStream.readUTF();
	            msg.recordHistory("Transmission failed: " + reason, 4);
	            logRecurringMsg(logger, Level.WARNING, "[Partner could not store msg: will retry ] " + msg.getMessageProfile(), 3000);
	            logRecurringMsg(logger, Level.WARNING, reason, 3000);
	            queue.markForReprocessing(msg);
	            reportMsgSendError(msg, "NACK_FAILURE: " + reason);
	        }                                                           //if FAILED
	        
	        else if (reply == MsgIOProtocol.sbyNACK_REJECTED)
	        {
	            //partner rejected the message: reject it locally as well
	            this.errorCount++;
	            MsgIOProtocol.globalMsgsSendErrors.reportEventTriggered();
	            String reason = inStream.readUTF();
	            msg.recordHistory("Transmission rejected: " + reason, 4);
	            logRecurringMsg(logger, Level.WARNING, "[Partner rejected msg: " + reason + "] " + msg.getMessageProfile(), 3000);
	            try
	            {
	                if (queue != null) queue.rejectMessage(msg);
	            }
	            catch (MessageQueueException e2)
	            {
	                logger.warning("Exception while rejecting message data:");
	                logger.warning(e2.toString());
	                
	            }
	            logger.finest("[sender] got slNACK_REJECTED: " + reason);
	            reportMsgSendError(msg, "NACK_REJECTED: " + reason);
	        }                                                           //if REJECTED
	        else
	        {
	            //unknown reply: the stream is out of sync
	            throw new IOException("Invalid acknowledgement received: " + reply);
	        }
	    }                                                               //FOR NEXT EACH in sending
	    //mark the end of the message package
	    outStream.writeByte(MsgIOProtocol.sbyMSG_TRANSMISSION_COMPLETE);
	    outStream.flush();
	    return messagesTransmittedCount;      //indicates messages sent
	}
	
	
	/**
	 *  Performs the handshake on the client side of a connection
	 *  inStream The open input stream from the remote partner
	 *  outStream The open output stream to the remote partner
	 *  logger The object to which any status messages will be logged
	 *  Returns true if the handshake transpired successfully, false otherwise
	 */
	public boolean performClientHandshake (DataInputStream inStream,
	    DataOutputStream outStream,
	    Logger logger)
	{
	    try
	    {
	        //--------------------------------------------------------------
	        // Send Handshake 1: routing ID, password, checksum and
	        // default encoding method
	        //--------------------------------------------------------------
	        this.mbInvalidHandshake = false;
	        outStream.writeUTF(getRoutingIDForSelf());	                          //partner ID
	        outStream.writeUTF(getPasswordForSelf());	                       //password
	        outStream.writeInt(this.selfChecksum);            //checksum value
	        outStream.writeByte(SerializationManager.byDefaultEncoder);
	        //
	        //--------------------------------------------------------------
	        // Read Handshake 2: encoding method to use, partner name, partner
	        // checksum, and compression option
	        //--------------------------------------------------------------
	        this.mbySerializationMethod = inStream.readByte();
	        String partnerName = inStream.readUTF();        //partnerName
	        if (partnerName == null)                        //invalid handshake
	        {
	            logger.warning("Invalid (NULL) handshake from remote partner:");
	            this.mbInvalidHandshake = true;
	            return (false);
	        }
	        // Partner name must be a valid routing ID
	        if(!org.drarimex.transport.common.Utilities.isValidRoutingID(partnerName)){
                logger.warning("Invalid identification from remote partner:");
                this.mbInvalidHandshake = true;
                return (false);            		
	        }
	        
	        //extract partner ID
	        setRoutingIDForPartner(partnerName);	                                 //partnerName
	        this.partnerChecksum = inStream.readInt();        //Partner checksum

	        setEnableCompression(inStream.readBoolean());  //compression mode
	        //
	        // Create a session ID if none exists yet
	        //
	        if (this.sessionID == 0L)
	        {
	            this.sessionID = (long)(Math.random()*Long.MAX_VALUE);
	        }
	        outStream.writeLong(this.sessionID);
	        //------------------------------------------------------------------
	        // Read recipient list from partner
	        //------------------------------------------------------------------
	        readPartnerRecipientList(inStream, outStream, logger, false);
	        this.mlHandshakeCount++;
	        this.regenRecipientListVersionStamp();
	        //------------------------------------------------------------------
	        // Read the current date/time of the connected partner
	        //------------------------------------------------------------------
	        this.partnerTimestamp = inStream.readLong();
	        this.partnerTimestampDiff = System.currentTimeMillis() - this.partnerTimestamp;
	    }
	    catch (IOException e)
	    {
	        logger.warning("Expected handshake from remote partner, encountered exception instead:");
	        logger.warning(Utilities.getStackTrace(e));
	        this.mbInvalidHandshake = true;
	        return (false);
	    }
	    return (true);
	}
	
	
	
	/**
	 *  Performs the handshake on the server side of a connection (i.e., listening, then reading)
	 *  Note that the server does not necessarily enforce the offered encoding method.
	 *
	 *  inStream The open input stream from the remote partner
	 *  outStream The open output stream to the remote partner
	 *  logger The object to which any status messages will be logged
	 *
	 *  Returns true if the handshake transpired successfully, false otherwise
	 */
	public boolean performServerHandshake (DataInputStream inStream,
	    DataOutputStream outStream,
	    Logger logger)
	{
	    try
	    {
	        //------------------------------------------------------------------
	        // Read from stream: partner ID, password, checksum and encoding method
	        //------------------------------------------------------------------
	        String partnerName = inStream.readUTF();          //partnerName
	        String partnerPassword = inStream.readUTF();      //partnerPassword
	        this.partnerChecksum = inStream.readInt();          //partnerChecksum
	        byte partnerEncodingMethod = inStream.readByte();
	        //
	        // If encoding method is enforced, the server uses its own encoding method,
	        // otherwise the method offered by the partner
	        //
	        if (this.enforceEncodingMethod) {
	        	outStream.writeByte(this.mbySerializationMethod);
	        }
	        else {
	        	this.mbySerializationMethod = partnerEncodingMethod;
	        	outStream.writeByte(this.mbySerializationMethod);
	        }
	        //------------------------------------------------------------------
	        // ID: partner name
	        //------------------------------------------------------------------
	        if (partnerName == null)                        //invalid handshake
	        {
	            logger.warning("Invalid (NULL) handshake from remote partner:");
	            return (false);
	        }
	        // Partner name must be a valid routing ID
	        if(!org.drarimex.transport.common.Utilities.isValidRoutingID(partnerName)){
                logger.warning("Invalid identification from remote partner:");
                return (false);            		
	        }
	        setRoutingIDForPartner(partnerName);	                 //partnerName
	        //------------------------------------------------------------------
	        // Password
	        //------------------------------------------------------------------
	        if (partnerName == null)                        //invalid handshake
	        {
	            logger.warning("Invalid (NULL) password from remote partner:");
	            return (false);
	        }
	        this.passwordForPartner = partnerPassword;
	        //------------------------------------------------------------------
	        // Write to stream: local ID name, local checksum and compression mode
	        //------------------------------------------------------------------
	        outStream.writeUTF(this.getRoutingIDForSelf());	    //self routing ID
	        outStream.writeInt(this.selfChecksum);            //self checksum
	        outStream.writeBoolean(getEnableCompression());      //compression mode
	        //------------------------------------------------------------------
	        // Read the session ID chosen by the client
	        //------------------------------------------------------------------
	        this.sessionID = inStream.readLong();
	        //------------------------------------------------------------------
	        // Write the recipient list for self
	        //------------------------------------------------------------------
	        writeRecipientListForSelf(inStream, outStream, logger, false);
	        //------------------------------------------------------------------
	        // Write the server's current time to the partner
	        //------------------------------------------------------------------
	        outStream.writeLong(System.currentTimeMillis());
	    }
	    catch (IOException e)
	    {
	        logger.warning("Expected handshake from remote partner, encountered exception instead:");
	        logger.warning(Utilities.getStackTrace(e));
	        return (false);
	    }
	    return (true);
	}
	
	
	
	
	
	/**
	 *  Sends a status code and status text to the partner.
	 *
	 *  Returns true if the status was written to output stream, false if an IOException
	 *  was thrown
	 */
	public boolean writeServerStatus (DataInputStream inStream,
	    DataOutputStream outStream,
	    int statusCode,
	    String statusText)
	{
	    try
	    {
	        outStream.writeInt(statusCode);
	        outStream.writeUTF(statusText);
	        outStream.flush();
	    }
	    catch (IOException e)
	    {
	        return false;
	    }
	    return true;
	}
	
	public RoutingListChangeListener getRoutingListListener() {
		return routingListListener;
	}
	public void setRoutingListListener(
			RoutingListChangeListener routingListListener) {
		this.routingListListener = routingListListener;
	}
	
	/**
	 *  Reads the partner's recipient list (count, then each ID) and notifies the
	 *  routing list listener
	 */
	protected void readPartnerRecipientList (DataInputStream inStream,
	    DataOutputStream outStream,
	    Logger logger,
	    boolean bSendsAckByte) throws IOException
	{
	    logger.finest("Receiving updated recipient list:");
	    synchronized (this.recipientListForPartner)
	    {
	        //get the number of recipient IDs
	        int recipientCount = inStream.readInt();
	        //re-init the vector
	        this.recipientListForPartner.clear();
	        //read each partner ID
	        for (int i = 0; i < recipientCount; i++)
	        {
	            String partnerID = inStream.readUTF();
	            this.recipientListForPartner.add(partnerID);
	            logger.finest("   " + partnerID);
	        }
	    }
	    //fire listener
	    if (this.routingListListener != null) this.routingListListener.onRoutingListChange(this);
	}
	
	/**
	 *  Writes the recipient list for self (count, then each ID), records the sent
	 *  version and notifies the routing list listener
	 */
	protected void writeRecipientListForSelf (DataInputStream inStream,
	    DataOutputStream outStream,
	    Logger logger,
	    boolean bSendsAckByte) throws IOException
	{
	    logger.finest("Sending updated recipient list for self:");
	    synchronized (this.recipientListForSelf)
	    {
	        //write the number of recipients
	        outStream.writeInt(this.recipientListForSelf.size());
	        //write each recipient ID
	        for (int i = 0; i < this.recipientListForSelf.size(); i++)
	        {
	            String partnerID = (String)this.recipientListForSelf.elementAt(i);
	            outStream.writeUTF(partnerID);
	            logger.finest("   " + partnerID);
	        }
	    }
	    this.lastSentRecipientListVersionStamp = this.recipientListVersionStamp;
	    //fire listener
	    if (this.routingListListener != null) this.routingListListener.onRoutingListChange(this);
	}
	
	
	
	
	
/*===============================================================================
  MESSAGE PROGRESS/CONTROL METHODS AND VALUES
===============================================================================*/
	
	/**
	 *  Reads and returns the status line returned from the socket server
	 *  inStream The input stream for the open socket connection between client and server
	 *  outStream The output stream for the open socket connection between client and server
	 *  Returns a status value from the remote partner, never null; on an IOException
	 *  the status code is 0 and the text describes the exception.
	 */
	public ServerStatus readServerStatus (DataInputStream inStream,
	    DataOutputStream outStream)
	{
	    ServerStatus oServerStatus;
	    try
	    {
	        oServerStatus = new ServerStatus();
	        oServerStatus.iStatusCode = inStream.readInt();
	        oServerStatus.strStatusText = inStream.readUTF();
	    }
	    catch (IOException e)
	    {
	        oServerStatus = new ServerStatus();
	        oServerStatus.iStatusCode = 0;
	        oServerStatus.strStatusText = "Error reading ServerStatus (" + e.toString() + ")";
	    }
	    return oServerStatus;
	}
	
	
	
/*===============================================================================
  APPLICATION LEVEL GETTERS AND SETTERS
===============================================================================*/
	/** Gets the current count of errors */
	public int getErrorCount ()
	{
	    return this.errorCount;
	}
	
	/** Gets the current count of collisions */
	public int getCollisionCount ()
	{
	    return this.collisionCount;
	}
	
    /**
     * Gets the routing ID of self, sent to the partner
     */
	public String getRoutingIDForSelf ()
	{
	    return this.routingIDForSelf;
	}
	
	public String getPasswordForSelf ()
	{
	    return this.passwordForSelf;
	}
	
    /**
     * Sets the routing ID of self, sent to the partner
     */
	public void setRoutingIDForSelf (String strRoutingIDForSelf)
	{
	    this.routingIDForSelf = strRoutingIDForSelf;
	}
	
	public void setPasswordForSelf (String strPasswordForSelf)
	{
	    this.passwordForSelf = strPasswordForSelf;
	}
	
	public String getRoutingIDForPartner ()
	{
	    return this.routingIDForPartner;
	}
	
	public String getPasswordForPartner ()
	{
	    return this.passwordForPartner;
	}
	
	public void setRoutingIDForPartner (String strRoutingIDForPartner)
	{
	    this.routingIDForPartner = strRoutingIDForPartner;
	}
	
	public void setPasswordForPartner (String strPasswordForPartner)
	{
	    this.passwordForPartner = strPasswordForPartner;
	}
	    
    /**
     * Builds the transmission log header by replacing "*s" with the sender ID
     * and "*r" with the receiver ID in the given format.
     */
    protected String getTransHeader(String format, String senderId, String receiverId) {
    	format = Utilities.replaceSubText(format,"*s",senderId);
    	format = Utilities.replaceSubText(format,"*r",receiverId);
    	return format;
    }
    
    /**
     * Logs a recurring message, suppressing it while the same exact message
     * was logged within its grace period.
     * @param logger The general purpose logging object
     * @param logLevel The level at which the message is logged
     * @param errorMsg The error message being logged
     * @param failureGracePeriodMS The amount of time that the error can persist
     * before being reported again
     */
    public synchronized void logRecurringMsg(Logger logger, Level logLevel, String errorMsg, long failureGracePeriodMS) {
    	//log only if the message is not within its grace period
    	if (!this.recurringErrorMsgs.contains(errorMsg)) {
    		logger.log(logLevel, errorMsg);
    	}
    	//set/reset the message expiration regardless
    	this.recurringErrorMsgs.add(errorMsg, failureGracePeriodMS);
    }
	
	/**
	 *  Returns true if compression is to be performed when transmitting
	 *  byte data, false otherwise
	 */
	public boolean getEnableCompression ()
	{
	    return this.mbEnableCompression;
	}
	
    /**
     * Sets whether data blocks may be compressed when transmitted.
     */
    public void setEnableCompression(boolean newFlagValue) {
    	this.mbEnableCompression = newFlagValue;
    }
	
	
    /**
     * Returns the transfer statistics, keyed by message layout signature
     */
	public Hashtable getMsgTransferStats() {
		return this.shtMsgTransferStats;
	}
	
	/**
	 *  Returns the 64-bit identifier of the current session, exchanged
	 *  during the handshake
	 */
	public long getSessionID ()
	{
	    return this.sessionID;
	}
	
	/**
	 *  Returns the checksum of self, sent to the partner during the handshake
	 */
	public int getChecksumForSelf ()
	{
	    return this.selfChecksum;
	}
	
	/**
	 *  Returns the checksum reported by the partner during the handshake
	 */
	public int getChecksumForPartner ()
	{
	    return this.partnerChecksum;
	}
	
	/**
	 *  Returns the dialogue context of the calling entity (value of
	 *  MsgIOProtocol.CONTEXT_CLIENT or MsgIOProtocol.CONTEXT_SERVER)
	 */
	public byte getDialogueContext ()
	{
	    return this.dialogueContext;
	}
	
	/**
	 *  Sets the context for the calling entity, which should be either
	 *  MsgIOProtocol.CONTEXT_CLIENT or MsgIOProtocol.CONTEXT_SERVER
	 */
	public void setDialogueContext (byte dialogueContext)
	{
	    this.dialogueContext = dialogueContext;
	}
	
	/**
	 *  Sets the checksum of self, sent to the partner during the handshake
	 */
	public void setChecksumForSelf (int selfChecksum)
	{
	    this.selfChecksum = selfChecksum;
	}
	
	
	
	
    /**
     * Adds a routing ID to the partner's recipient list if not already present.
     */
	protected void addRoutingIDForPartner (String strPartnerName)
	{
	    if (this.recipientListForPartner.contains(strPartnerName) == false) this.recipientListForPartner.add(strPartnerName);
	}
	
	/**
	 *  Adds all given routing IDs to the partner's recipient list.
	 */
	protected void addRoutingIDForPartner (Vector vPartnerNames)
	{
	    this.recipientListForPartner.addAll(vPartnerNames);
	}
	
	
	
	/**
	 *  Adds a routing ID to the recipient list for self if not already present,
	 *  and renews the list version so it is sent to the partner again.
	 */
	public void acceptMsgsForRoutingID (String strPartnerID)
	{
	    if (this.recipientListForSelf.contains(strPartnerID) == false)
	    {
	        this.recipientListForSelf.add(strPartnerID);
	         this.regenRecipientListVersionStamp();
	    }
	}
	
	
	/**
	 *  Adds all given routing IDs to the recipient list for self and renews
	 *  the list version so it is sent to the partner again.
	 */
	public void acceptMsgsForRoutingID (Vector vPartnerIDs)
	{
	    this.recipientListForSelf.addAll(vPartnerIDs);
	     this.regenRecipientListVersionStamp();
	}
	
	
	protected void regenRecipientListVersionStamp() {
		this.recipientListVersionStamp = (long)(Math.random()*Long.MAX_VALUE);
	}
	
	
	
	/**
	 *  Returns the partner's recipient list (not a copy)
	 */
	public Vector getPartnerRoutingList ()
	{
	    return this.recipientListForPartner;
	}
	
	
	
	/**
	 *  Returns the partner time, in ms, as reported at the end of the last
	 *  handshake. Before the first handshake this is 0.
	 */
	
	public long getPartnerTimestamp ()
	{
	    return this.partnerTimestamp;
	}
	
	/**
	 *  Returns the local time minus the partner time at the last handshake.
	 *  Negative if the partner clock is ahead, positive if it is behind.
	 */
	public long getPartnerTimestampDiff ()
	{
	    return this.partnerTimestampDiff;
	}
	
	
	
	/**
	 *  Gets (or creates) the statistics node for the given message layout signature
	 */
	private MessageLevelTransitAverages getMessageStatNode(String msgClass) {
		MessageLevelTransitAverages oVal = (MessageLevelTransitAverages)this.shtMsgTransferStats.get(msgClass);
		if (oVal==null){
			oVal = new MessageLevelTransitAverages();
			this.shtMsgTransferStats.put(msgClass, oVal);
		}
		return oVal;
	}
	
	
	/**
	 *  Statistics are tracked for sent and received messages, keyed to the message type
	 */
	protected void reportMsgSendOkay(TransportMsg msg, long dBTime, int physicalSize, int logicalSize, long transferTime) {
		//increment total count of messages sent by this instance
		this.messagesSent++;
		synchronized (this.shtMsgTransferStats) {
			MessageLevelTransitAverages oVal = this.getMessageStatNode(msg.getMessageLayoutSignature());
			//increment the counts, bytes and transfer time
			oVal.lCountSent++;
			oVal.lBytesSent = oVal.lBytesSent + physicalSize;
			oVal.lSendTransferTime = oVal.lSendTransferTime+transferTime;
		}

		//record the result of this transfer, associated with its trace ID
		MessageTransferStats mts = new MessageTransferStats();
		mts.traceId = msg.getTraceID();
		mts.transmissionLatency = dBTime;
		mts.physicalSize = physicalSize;
		mts.logicalSize = logicalSize;
		mts.transferTime = transferTime;
		this.recentMessageTransferData.add(mts);
		//only track the most recent transfers
		while(this.recentMessageTransferData.size()>MAX_RECENT_XFER_COUNT){
			this.recentMessageTransferData.remove(0);
		}
	}
	
	/**
	 *  Statistics are tracked for sent and received messages, keyed to the message type
	 */
	protected void reportMsgReceiveOkay(TransportMsg msg, int physicalSize, int logicalSize, long transferTime) {
		//increment total count of messages received by this instance
		this.messagesReceived++;
		synchronized (this.shtMsgTransferStats) {
			MessageLevelTransitAverages oVal = this.getMessageStatNode(msg.getMessageLayoutSignature());
			//increment the counts, bytes and transfer time
			oVal.lCountReceived++;
			oVal.lBytesReceived= oVal.lBytesReceived+physicalSize;
			oVal.lReceiveTransferTime = oVal.lReceiveTransferTime+transferTime;
		}

		//record the result of this transfer, associated with its trace ID
		MessageTransferStats mts = new MessageTransferStats();
		mts.traceId = msg.getTraceID();
		mts.transmissionLatency = 0l;
		mts.physicalSize = physicalSize;
		mts.logicalSize = logicalSize;
		mts.transferTime = transferTime;
		this.recentMessageTransferData.add(mts);
		//only track the most recent transfers
		while(this.recentMessageTransferData.size()>MAX_RECENT_XFER_COUNT){
			this.recentMessageTransferData.remove(0);
		}
	}
	
	
	/**
	 *  Failure -- tracks the number of send errors for the message type
	 */
	protected void reportMsgSendError(TransportMsg msg,String strLastErrorMsg) {
		synchronized (this.shtMsgTransferStats) {
			MessageLevelTransitAverages oVal = this.getMessageStatNode(msg.getMessageLayoutSignature());
			oVal.lSendErrorCount++;
			if (strLastErrorMsg!=null) oVal.strLastErrorMsg = strLastErrorMsg;
		}
	}
	
	/**
	 *  Failure -- tracks the number of receive errors for the message type
	 */
	protected void reportMsgReceiveError(TransportMsg msg,String strLastErrorMsg) {
		synchronized (this.shtMsgTransferStats) {
			MessageLevelTransitAverages oVal = this.getMessageStatNode(msg.getMessageLayoutSignature());
			oVal.lReceiveErrorCount++;
			if (strLastErrorMsg!=null) oVal.strLastErrorMsg = strLastErrorMsg;
		}	
	}

	
	/**
	 *  Returns the average transfer rate in bytes per second over all message types,
	 *  0 if nothing was transferred yet
	 */
	public double getAvgTransferRate() {
		//work on a snapshot of the stats
		Hashtable msgs = (Hashtable)this.getMsgTransferStats().clone();
		//Nothing transferred yet, therefore transmission rate of 0
		if (msgs.size()==0){
			return 0.0;
		}
		else{
			long totalBytesSent = 0l;
			long totalTransferTimeMS = 0l;
			//total the bytes and transfer times of both directions
			for (Iterator it=msgs.keySet().iterator(); it.hasNext();) {
				MessageLevelTransitAverages oVal = (MessageLevelTransitAverages)msgs.get((String)it.next());
				totalBytesSent = totalBytesSent+oVal.lBytesSent+oVal.lBytesReceived;
				totalTransferTimeMS = totalTransferTimeMS+oVal.lSendTransferTime+oVal.lReceiveTransferTime;
			}
			//no measurable transfer time: return the byte total
			if (totalTransferTimeMS==0) return totalBytesSent;
			//bytes per second, rounded to two decimals
			return Math.round(((double)totalBytesSent) / ((double)totalTransferTimeMS/1000.0)*100)/100.0;
		}
	}
	
	/**
	 *  Returns the recent transfer stats for the message with the given trace id,
	 *  or null if none are tracked
	 */
	public MessageTransferStats getTransferStatsForMsg(long traceId){
		for(int i=0; i<this.recentMessageTransferData.size(); i++){
			MessageTransferStats mts = (MessageTransferStats)this.recentMessageTransferData.get(i);
			if (mts.traceId == traceId){
				return mts;
			}
		}
		return null;
	}

	
	public String getInstanceDiagnosticText(){
		String diagText;
		String strNL = FieldFormatter.newLine;
		//
		//
		diagText = "   --- General ---"+strNL;
		if (this.dialogueContext == MsgIOProtocol.CONTEXT_CLIENT){
			diagText = diagText + "   Context:               CONTEXT_CLIENT"+strNL;
		}
		else{
			diagText = diagText + "   Context:               CONTEXT_SERVER"+strNL;
		}
		diagText = diagText + "   SessionID:             "+this.sessionID+strNL;
		diagText = diagText + "   HandshakeCount:        "+this.mlHandshakeCount+strNL;
		diagText = diagText + "   Compression Enabled:   "+this.mbEnableCompression+strNL;
		if (this.mbySerializationMethod == SerializationManager.ENCODER_JDK){
			diagText = diagText + "   Serialization Method:  JDK"+strNL;
		}
		else if (this.mbySerializationMethod == SerializationManager.ENCODER_NEUTRAL){
			diagText = diagText + "   Serialization Method:  NEUTRAL"+strNL;
		}
		else if (this.mbySerializationMethod == SerializationManager.ENCODER_BINARY){
			diagText = diagText + "   Serialization Method:  BINARY"+strNL;
		}
		else{
			diagText = diagText + "   Serialization Method:  <unknown:"+this.mbySerializationMethod+">"+strNL;
		}
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   --- Routing ---"+strNL;
		diagText = diagText + "   routingIDForSelf:      "+this.routingIDForSelf+strNL;
		diagText = diagText + "   routingIDForPartner:   "+this.routingIDForPartner+strNL;
		diagText = diagText + "   selfChecksum:          "+this.selfChecksum+strNL;
		diagText = diagText + "   partnerChecksum:       "+this.partnerChecksum+strNL;
		diagText = diagText + "   partnerTimestamp:      "+new Date(this.partnerTimestamp).toString()+strNL;
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   Recipient List For Self:"+strNL;
		for(int i=0; i<this.recipientListForSelf.size(); i++){
			diagText = diagText + "      "+this.recipientListForSelf.get(i).toString()+strNL;
		}
		diagText = diagText + strNL;
		diagText = diagText + "   Recipient List For Partner:"+strNL;
		for(int i=0; i<this.recipientListForPartner.size(); i++){
			diagText = diagText + "      "+this.recipientListForPartner.get(i).toString()+strNL;
		}
		diagText = diagText + strNL;
		diagText = diagText + "   Recipient List Version Stamp:          "+this.recipientListVersionStamp+strNL;
		diagText = diagText + "   Recipient List Version Stamp (Sent):   "+this.lastSentRecipientListVersionStamp+strNL;
		diagText = diagText + "   Routing List Change Listener:          "+this.routingListListener+strNL;
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   --- Connection ---"+strNL;
		diagText = diagText + "   Current Activity Text:   "+this.currentActivityText+strNL;
		diagText = diagText + "   Recent Status:           "+this.mstrRecentStatusText+strNL;
		diagText = diagText + "   Recent Status Code:      "+ServerStatus.getStatusText(this.miRecentStatusCode)+strNL;
		diagText = diagText + "   In Error State:          "+this.mbIsInErrorState+strNL;
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   --- Polling ---"+strNL;
		diagText = diagText +"   Last Server Poll:             "+this.getTimeDiffText(this.lastServerPoll)+strNL;
		diagText = diagText +"   Last Connection Validation:   "+this.getTimeDiffText(this.lastConnectionValidation)+strNL;
		diagText = diagText +"   Last Message Interaction MS:  "+this.getTimeDiffText(this.lastMessageInteractionMS)+strNL;
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   Error Count:          "+this.errorCount+strNL;
		diagText = diagText + "   Successive Reads:     "+this.successiveReads+strNL;
		diagText = diagText + "   Collision Count:      "+this.collisionCount+strNL;
		diagText = diagText + "   Successive Collision: "+this.successiveCollisionCount+strNL;
		//
		//
		diagText = diagText + strNL;
		diagText = diagText + "   --- Transfer Statistics ---"+strNL+strNL;
		diagText = diagText + this.getTransferStatisticsText();
		return diagText;
	}
	
	protected String getTimeDiffText(long dBTimeMS){
		if (dBTimeMS==0){
			return "Never";
		}
		else{
			return org.drarimex.common.Utilities.getTimeDiffText(System.currentTimeMillis()-dBTimeMS,true);
		}
	}
	
	public String getTransferStatisticsText(){
		String strNL = FieldFormatter.newLine;
		String strOut = "";
		//
		ArrayList alKeyList = new ArrayList();
		Hashtable hshStats = (Hashtable)this.getMsgTransferStats().clone();
		for (Enumeration en=hshStats.keys(); en.hasMoreElements(); alKeyList.add(en.nextElement()));
		//
		//Sorts by the unqualified name (text after the last dot), ignoring case
		Collections.sort(alKeyList, new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = (String)o1;
				String s2 = (String)o2;
				return s1.substring(s1.lastIndexOf(".")+1).compareToIgnoreCase(s2.substring(s2.lastIndexOf(".")+1));
			}
		});

		if (hshStats.size()>0){
			//
			//column headers
			int totalRecdPhysical = 0;
			int totalSentPhysical = 0;
			strOut = strOut+"  Message Class                                                                    Total Sent Avg Bytes Avg Time   Send Errs  Total Recd Avg Bytes Avg Time   Rcv Errors Notes";
			strOut = strOut+strNL+"  ================================================================================ ========== ========= ========== ========== ========== ========= ========== ========== ==============================";
			//
			//one row per message type
			for(int i=0; i<alKeyList.size(); i++){
				String ttmg = (String)alKeyList.get(i);
				MessageLevelTransitAverages oVal = (MessageLevelTransitAverages)hshStats.get(ttmg);
				//add to read/sent total bytes
				totalRecdPhysical = (int)(totalRecdPhysical + oVal.lBytesReceived);
				totalSentPhysical = (int)(totalSentPhysical + oVal.lBytesSent);
				//outfit row
				strOut = strOut+strNL+"  ";
				strOut = strOut+org.drarimex.common.Utilities.padString(ttmg,80,80);
				if (oVal.lCountSent>0){
					int avgBSent = Math.round(oVal.lBytesSent / oVal.lCountSent);
					int avgDTMS = Math.round(oVal.lSendTransferTime / oVal.lCountSent);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Long.toString(oVal.lCountSent),10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Integer.toString(avgBSent),10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Integer.toString(avgDTMS)+"ms",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Long.toString(oVal.lSendErrorCount),9,9);
				}
				else{
					int avgBSent = 0;
					int avgDTMS = 0;
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",9,9);
				}
				if (oVal.lCountReceived>0){
					int avgBRecd = Math.round(oVal.lBytesReceived / oVal.lCountReceived);
					int avgDTMR = Math.round(oVal.lReceiveTransferTime / oVal.lCountReceived);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Long.toString(oVal.lCountReceived),10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Integer.toString(avgBRecd),10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Integer.toString(avgDTMR)+"ms",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(Long.toString(oVal.lReceiveErrorCount),9,9);
				}
				else{
					int avgBRecd = 0;
					int avgDTMR = 0;
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",10,10);
					strOut = strOut+" "+org.drarimex.common.Utilities.padString("-",9,9);
				}
				if (oVal.strLastErrorMsg!=null){
					strOut = strOut+" "+org.drarimex.common.Utilities.padString(oVal.strLastErrorMsg,30);
				}
			}
			strOut = strOut + strNL + strNL + "    [Total Message I/O: "+(totalRecdPhysical+totalSentPhysical)+" (read="+totalRecdPhysical+", written= "+totalSentPhysical+")]"+strNL;
		}
		return strOut;
	}
	
	
	
	/**
	 *  Returns the display name of a mode flag
	 */
	public static String getModeText(byte cMODE){
		if (cMODE == MsgIOProtocol.MODE_SEND){
			return "MODE_SEND";
		}
		else if (cMODE == MsgIOProtocol.MODE_RECEIVE){
			return "MODE_RECEIVE";
		}
		else if (cMODE == MsgIOProtocol.MODE_NOTHING){
			return "MODE_NOTHING";
		}
		else if (cMODE == MsgIOProtocol.MODE_ACK){
			return "MODE_ACK";
		}
		else{
			return "UNKNOWN"+"("+cMODE+")";
		}
	}
	
	
	/**
	 *  Reads a signal from the partner to indicate the transmission state
	 */
	protected byte readByte(DataInputStream dis) throws IOException{
		byte cin = dis.readByte();
		if (cin == -1){
			throw new IOException("Unexpected end of stream reached");
		}
		return cin;
	}
	
	
	public boolean isInputPending (Socket socket,
	    InputStream inputStream,
	    OutputStream outputStream) throws Exception
	{
	    return org.drarimex.transport.common.Utilities.bytesAvailable(socket, inputStream);
	}
	
	
	public boolean isOutputPending (Socket socket,
	    InputStream inputStream,
	    OutputStream outputStream,
	    Hashtable queues) throws Exception
	{
	    //pending messages for the partner, or a recipient list not yet sent
	    return (org.drarimex.transport.common.Utilities.areMessagesPending(this.getPartnerRoutingList(), queues) || (this.recipientListVersionStamp != this.lastSentRecipientListVersionStamp));
	}
	
	
	
	/**
	 *  Performs one exchange cycle with the partner: if the partner has started
	 *  speaking, its mode is read and acknowledged and this side listens; otherwise,
	 *  if output is pending or the validation interval has lapsed, this side asks to
	 *  speak (MODE_RECEIVE) and sends on ACK. Any other reply is a collision, after
	 *  which this side backs off for a random period.
	 *
	 *  socket The connection, used to check for pending input
	 *  inStream The input stream for the open socket connection between client and server
	 *  outStream The output stream for the open socket connection between client and server
	 *  outgoing The list used to look up pending messages
	 *  queueTable The collection of queues that must be checked for message processing
	 *  receiveHeaderFormat Format of header for logging "received" messages
	 *  sendHeaderFormat Format of header for logging "send" messages
	 *  validationIntervalMs Max interval that needs to pass before connection is revalidated
	 *  logger The logger for all logging activities
	 */
	public void exchangeMsgsWithPeer (
	    Socket socket,                //the connection to read and write
	    InputStream inStream,
	    OutputStream outStream,
	    Vector outgoing,
	    Hashtable queueTable,
	    String receiveHeaderFormat,
	    String sendHeaderFormat,
	    long validationIntervalMs,
	    Logger logger
	) throws Exception
	{
	    DataInputStream dis = new DataInputStream(inStream);
	    DataOutputStream dos = new DataOutputStream(outStream);
	    //
	    this.currentActivityText = "Assessing conversational state";
	    //set when a collision is detected in this cycle
	    boolean collision = false;
	    //
	    //bytes available on the incoming stream indicate the partner has started speaking
	    boolean waitingForInput = this.isInputPending(socket, inStream, outStream);
	    boolean waitingForOutput ;
	    if (this.isOutputPending(socket, inStream, outStream, queueTable) || this.terminationSignalPending == true)
	    {
	        waitingForOutput = true;
	    }
	    else
	    {
	        waitingForOutput = false;
	    }
	    try
	    {
	        byte mode = MsgIOProtocol.MODE_NOTHING;	//overridden below when there is something to do
	        if (waitingForOutput == true)
	        {
	            //successive-read quota; it does not affect the mode chosen below
	            int readThreshold = 1 + (int)Math.round(Math.random() * 3.0);
	            boolean readQuotaReached = this.successiveReads >= readThreshold;
	        }
	        /*
	            ====================================================================
	            READ SEQUENCE STARTS HERE
	            ====================================================================
	        */
	        if (waitingForInput == true)
	        {
	            this.currentActivityText = "Preparing to listen: reading mode";
	            //read the mode the partner has written
	            mode = this.readByte(dis);
	            this.successiveReads++;
	            //acknowledge, handing control to the partner
	            dos.write(MsgIOProtocol.MODE_ACK);
	            dos.flush();
	            //reestablish the validation at this moment
	            this.lastConnectionValidation = System.currentTimeMillis();
	            this.currentActivityText = "Preparing to listen: read " + MsgIOProtocol.getModeText(mode);
	        }
	        else
	        {
	            //no input: write pending messages, or revalidate the connection
	            this.currentActivityText = "Preparing to speak";
	            //clear out successive reads state
	            this.successiveReads = 0;
	            //
	            boolean intervalLapsed = (System.currentTimeMillis() - this.lastConnectionValidation >= validationIntervalMs);
	            if ((waitingForOutput == true) || (intervalLapsed == true))
	            {
	                this.currentActivityText = "Preparing to speak: msgs pending";
	                //ask the partner to receive
	                dos.write(MsgIOProtocol.MODE_RECEIVE);
	                dos.flush();
	                //wait for ACK (on collision, this reads the partner's own request)
	                byte response = this.readByte(dis);
	                //
	                if (response == MsgIOProtocol.MODE_ACK)
	                {
	                    //set execution mode to send
	                    mode = MsgIOProtocol.MODE_SEND;
	                    this.currentActivityText = "Preparing to speak: read " + MsgIOProtocol.getModeText(response);
	                }
	                else
	                {
	                    //the reply is not an ACK, so both partners tried to speak: back off
	                    //for a random period and retry on a later cycle
	                    this.currentActivityText = "Collision detected, non-ACK received: " + MsgIOProtocol.getModeText(response);
	                    //turn off any write op
	                    mode = MsgIOProtocol.MODE_NOTHING;
	                    //set collision flag
	                    collision = true;
	                    //update collision count
	                    this.collisionCount++;
	                    int backoff;
	                    if (this.breakCollisionLogJam == true)
	                    {
	                        backoff = this.MAX_COLLISON_BACKOFF_PERIOD_BREAK_MS + this.MAX_COLLISON_BACKOFF_PERIOD_INCR_MS * this.successiveCollisionCount;
	                    }
	                    else
	                    {
	                        backoff = this.MAX_COLLISON_BACKOFF_PERIOD_BASE_MS + this.MAX_COLLISON_BACKOFF_PERIOD_INCR_MS * this.successiveCollisionCount;
	                    }
	                    Thread.sleep(((int)Math.round(Math.random() * backoff)));
	                    this.successiveCollisionCount++;
	                    this.breakCollisionLogJam = false;
	                }
	                //
	                //reestablish the validation at this moment
	                this.lastConnectionValidation = System.currentTimeMillis();
	            }
	        }
	        /*
	            ====================================================================
	            RECEIVE / SEND SEQUENCE STARTS HERE
	            ====================================================================
	        */
	        if (mode == MsgIOProtocol.MODE_RECEIVE)
	        {
	            //Engage in a receive context
	            this.currentActivityText = "Reading msg data";
	            int cData = this.readPendingMessages(dis, dos, queueTable, logger, receiveHeaderFormat);
	            if (cData > 0)
	            {
	                this.currentActivityText = "Read " + cData + " message(s)";
	                this.lastMessageInteractionMS = System.currentTimeMillis();
	            }
	            else if (org.drarimex.transport.common.Utilities.areMessagesPending(outgoing, queueTable) == true)
	            {
	                this.currentActivityText = "Read no messages, msgs waiting to be sent";
	            }
	            else
	            {
	                this.currentActivityText = "Read no messages, revalidated";
	            }
	            this.lastConnectionValidation = System.currentTimeMillis();
	        }
	        else if (mode == MsgIOProtocol.MODE_SEND)
	        {
	            this.currentActivityText = "Writing msg data";
	            int cData = this.sendPendingMessages(dis, dos, outgoing, queueTable, logger, sendHeaderFormat);
	            if (cData > 0)
	            {
	                this.currentActivityText = "Sent " + cData + " message(s)";
	                this.lastMessageInteractionMS = System.currentTimeMillis();
	            }
	            else
	            {
	                this.currentActivityText = "Sent no messages, revalidated";
	            }
	            this.lastConnectionValidation = System.currentTimeMillis();
	        }
	        else if (mode != MsgIOProtocol.MODE_NOTHING)
	        {
	            this.currentActivityText = "Unexpected mode: " + MsgIOProtocol.getModeText(mode);
	            throw new IOException("Unexpected mode: " + mode);
	        }
	    }
	    finally
	    {
	        //record the poll time whether or not the exchange completed
	        this.lastServerPoll = System.currentTimeMillis();
	        this.currentActivityText = "";
	    }
	    //a cycle without collision resets the successive collision count
	    if (collision == false)
	    {
	        this.successiveCollisionCount = 0;
	    }
	}
	
	
	
	/**
	 *  Returns the time at which the last exchange cycle with the partner ended,
	 *  0 if none took place yet
	 */
	public long getLastServerPoll ()
	{
	    return this.lastServerPoll;
	}
	
	
	
	/**
	 *  Sets the time of the last exchange cycle with the partner
	 */
	public void setLastServerPoll (long lastServerPoll)
	{
	    this.lastServerPoll = lastServerPoll;
	}
	
	
	
	/**
	 *  Returns the time at which the connection was last validated by an
	 *  exchange with the partner
	 */
	public long getLastConnectionValidation ()
	{
	    return this.lastConnectionValidation;
	}
	
	
	
	/**
	 *  Sets the time at which the connection was last validated
	 */
	public void setLastConnectionValidation (long lastConnectionValidation)
	{
	    this.lastConnectionValidation = lastConnectionValidation;
	}
	
	/**
	 *  Returns the time at which messages were last sent or received
	 */
	public long getLastMessageInteractionMS ()
	{
	    return this.lastMessageInteractionMS;
	}
	
	
	
	/*
	  SERIALIZATION METHODS
	===============================================================================*/
	/**
	 *  Utility method to convert an object into an array of bytes.
	 */
	private byte[] encodeObjectForTransfer (Object o) throws Exception
	{
		return SerializationManager.encodeObject(o, this.mbySerializationMethod);
	}
	
	/**
	 *  Utility method to convert a byte array back into an object.
	 */
	protected Object decodeObjectFromTransfer (byte[] context) throws Exception
	{
	    return SerializationManager.decodeObject(context);
	}
	
	
	
	/**
	 *  Requests the longer back-off period on the next collision.
	 */
	public void breakCollisionLogJam ()
	{
	    this.breakCollisionLogJam = true;
	}
	
	/**
	 *  Writes a data block to the stream: block code (compressed or uncompressed),
	 *  size and bytes. The data is compressed when enabled, considered worthwhile
	 *  and actually smaller.
	 *  Throws exception on all transmission failures
	 *  Returns the number of block bytes written to the stream
	 */
	private long writeDataBlock (DataInputStream inStream, DataOutputStream outStream, byte[] data) throws IOException
	{
	    byte blockCode;
	    byte[] deflated;
	    try
	    {
	        if ((this.mbEnableCompression == true) && (this.worthCompressing(data)))
	        {
	            deflated = org.drarimex.common.Utilities.deflateByteArray(data);
	            //if deflated smaller
	            if (deflated.length < data.length)
	            {
	                blockCode = MsgIOProtocol.sbyBLOCK_COMPRESSED;
	            }
	            else
	            {
	                //raw block is not larger, send it uncompressed
	                blockCode = MsgIOProtocol.sbyBLOCK_UNCOMPRESSED;
	                deflated = data;
	            }
	        }
	        else
	        {
	            //don't compress
	            blockCode = MsgIOProtocol.sbyBLOCK_UNCOMPRESSED;
	            deflated = data;
	        }
	    }
	    catch (Exception e)
	    {
	        throw new IOException("Error deflating byte array: " + e.toString());
	    }
	    long lTransferTime = System.currentTimeMillis();
	    //block type (uncompressed or compressed)
	    outStream.writeByte(blockCode);
	    //block size
	    outStream.writeInt(deflated.length);
	    //the block itself
	    outStream.write(deflated);
	    outStream.flush();
	    //physical transfer stats of this block
	    this.miLastPhysicalBlockSize = deflated.length;
	    this.mlLastPhysicalTransferTime = System.currentTimeMillis() - lTransferTime;
	    return deflated.length;
	}
	
	
	/**
	 *  Estimates whether compressing the data saves transfer time, based on the
	 *  average transfer rate and the average compression ratio and rates
	 */
	protected boolean worthCompressing (byte[] data)
	{
	    //refresh the cached average transfer rate
	    if ((this.mdAvgTransferRate == 0.0) || ((System.currentTimeMillis() - this.mlLastTransferRateReview) > 10000))
	    {
	        this.mdAvgTransferRate = this.getAvgTransferRate();
	        this.mlLastTransferRateReview = System.currentTimeMillis();
	    }
	    //nothing transferred yet
	    if (this.mdAvgTransferRate == 0.0)
	    {
	        return true;
	    }
	    //no compression ratio known yet
	    if (org.drarimex.common.Utilities.getAvgCompressionRatio() == 0.0)
	    {
	        return true;
	    }
	    //
	    //estimated compressed size
	    long compressed = Math.round(data.length * org.drarimex.common.Utilities.getAvgCompressionRatio());
	    //
	    //send times, uncompressed and compressed
	    double uncompressedSendTime = data.length / this.mdAvgTransferRate;
	    double clCompressedSendTime = compressed / this.mdAvgTransferRate;
	    //inflate/deflate times
	    double clInflateTime = data.length / org.drarimex.common.Utilities.getInflationRate();
	    double clDeflateTime = data.length / org.drarimex.common.Utilities.getDeflationRate();
	    double clCompressedSendOpTime = clInflateTime + clCompressedSendTime + clDeflateTime;
	    //
	    //worth it if more than 1 is saved, or it is over 20% faster
	    return ((uncompressedSendTime - clCompressedSendOpTime > 1) || (1.0 - (clCompressedSendOpTime / uncompressedSendTime) > .20));
	}
	
	
	/**
	 *  Reads a data block from the stream, as written by writeDataBlock(),
	 *  inflating it if it is compressed.
	 *  Throws exception on all transmission failures
	 *  Returns the block data
	 */
	private byte[] readDataBlock (DataInputStream inStream, DataOutputStream outStream) throws IOException
	{
	    byte[] input;
	    byte blockCode = inStream.readByte();
	    int blockSize = inStream.readInt();
	    if (blockSize < 0)
	    {
	        throw new IOException("Invalid block size received: " + blockSize);
	    }
	    this.miLastPhysicalBlockSize = blockSize;
	    this.currentActivityText = "Reading message from peer: " + this.miLastPhysicalBlockSize + " physical bytes";
	    long eteTransferTime = System.currentTimeMillis();
	    //read until the entire block has arrived, growing the buffer as data comes in
	    int chunkSize = Math.min(blockSize, 65536);
	    ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
	    byte[] chunk = new byte[chunkSize];
	    int remaining = blockSize;
	    while (remaining > 0)
	    {
	        int cim = inStream.read(chunk, 0, Math.min(chunk.length, remaining));
	        if (cim >= 0)
	        {
	            buffer.write(chunk, 0, cim);
	            remaining = remaining - cim;
	        }
	        else
	        {
	            throw new IOException("Unexpected end of stream reached");
	        }
	    }
	    input = buffer.toByteArray();
	    eteTransferTime = System.currentTimeMillis() - eteTransferTime;
	    this.mlLastPhysicalTransferTime = eteTransferTime;
	    try
	    {
	        //compressed block: return the inflated data
	        if (blockCode == MsgIOProtocol.sbyBLOCK_COMPRESSED)
	        {
	            return org.drarimex.common.Utilities.inflateByteArray(input);
	        }
	        return input;
	    }
	    catch (Exception e)
	    {
	        throw new IOException("Error deflating byte array: " + e.toString());
	    }
	}
	
	
	
	/**
	 *  Checks the status code of a ServerStatus; any code other than 101 puts this
	 *  instance into error state.
	 *  Returns true if the ServerStatus indicates that the server is okay.
	 */
	public boolean validateServerReply (ServerStatus oServerStatus) throws Exception
	{
	    if (oServerStatus.iStatusCode != 101)
	    {
	        this.enterErrorState(oServerStatus);
	        return false;
	    }
	    return true;
	}
	
	
	/**
	 *  Puts this component into error state, using the code and text of the
	 *  given server status
	 */
	private void enterErrorState (ServerStatus oServerStatus) throws Exception
	{
	    this.enterErrorState(oServerStatus.iStatusCode, oServerStatus.strStatusText);
	}
	
	
	
	/**
	 *  Puts this component into error state, recording the given status
	 *  code and text
	 */
	public void enterErrorState (int iStatusCode, String strStatusText) throws Exception
	{
	    this.mstrRecentStatusText = strStatusText;
	    this.miRecentStatusCode = iStatusCode;
	    this.mbIsInErrorState = true;
	}
	
	
	/*
	  SERVER AND CONNECTION STATUS VARIABLES
	===============================================================================*/
	/**
	 *  Returns the most recently reported status description
	 */
	public String getRecentStatusText ()
	{
	    return this.mstrRecentStatusText;
	}
	
	
	public void setRecentStatusText (String strRecentStatusText)
	{
	    this.mstrRecentStatusText = strRecentStatusText;
	}
	
	
	/**
	 *  Returns the most recently reported status code
	 */
	public int getRecentStatusCode ()
	{
	    return this.miRecentStatusCode;
	}
	
	
	public void setRecentStatusCode (int iRecentStatusCode)
	{
	    this.miRecentStatusCode = iRecentStatusCode;
	}
	
	
	/**
	 *  Returns true if an error has occurred, false otherwise
	 */
	public boolean getIsInErrorState ()
	{
	    return this.mbIsInErrorState;
	}
	
	
	/**
	 *  Returns true if the last client handshake was invalid
	 */
	public boolean getInvalidHandshake ()
	{
	    return this.mbInvalidHandshake;
	}
	
	
	/**
	 *  Returns a short text that describes the current activity of this protocol instance
	 */
	public String getCurrentActivityText ()
	{
	    return this.currentActivityText;
	}
	
	
	
	/*
	  Static accessor methods
	===============================================================================*/
	
	public static FlowRateTracker getGlobalMsgsSent(){
		return MsgIOProtocol.globalMsgsSent;
	}

	public static FlowRateTracker getGlobalMsgsReceived(){
		return MsgIOProtocol.globalMsgsReceived;
	}
	
	public static FlowRateTracker getGlobalMsgsSendErrors(){
		return MsgIOProtocol.globalMsgsSendErrors;
	}

	public static FlowRateTracker getGlobalMsgsReceiveErrors(){
		return MsgIOProtocol.globalMsgsReceiveErrors;
	}	
	
	
	public int getMsgSentCount() {
		return this.messagesSent;
	}
	
	public int getMsgReceivedCount() {
		return this.messagesReceived;
	}
	
	/**
	 * Returns a shallow copy of this protocol instance, or null if cloning fails.
	 */
	public Object clone(){
		try{
			return super.clone();
		}
		catch(CloneNotSupportedException e){
			return null;
		}
	}
	
	public int getMessagesSent() {
		return this.messagesSent;
	}
	public int getMessagesReceived() {
		return this.messagesReceived;
	}
	
	
	
	
	/*
	=============================================
	 Termination signal infrastructure and methods
	=============================================
	 */
	public boolean getTerminationSignalPending(){
		return this.terminationSignalPending;
	}
	public boolean getTerminationSignalReceived(){
		return this.terminationSignalReceived;
	}
	public boolean getTerminationSignalAcknowledged(){
		return this.terminationSignalAcknowledged;
	}
	
	/**
	 *  Requests a termination signal and waits until the partner has acknowledged it.
	 */
	public void issueTerminalSignal(Logger logger, String reason){
		this.issueTerminalSignal(logger, reason, Integer.MAX_VALUE);
	}	
	
	/**
	 *  Requests a termination signal and waits until the partner has acknowledged it,
	 *  the wait time has expired or the waiting thread is interrupted.
	 *  Returns true if the termination signal was acknowledged, otherwise false.
	 */
	public boolean issueTerminalSignal(Logger logger, String reason, int maxwaitMs){
		logger.finest("Termination signal requested: "+reason);
		//sent by the next sendPendingMessages call
		this.terminationSignalPending = true;
		
		long started = System.currentTimeMillis();
		
		//wait until acknowledged, timed out or interrupted
		while(this.terminationSignalAcknowledged==false && System.currentTimeMillis()<started+maxwaitMs){
			try{
				Thread.sleep(5);
			}
			catch (InterruptedException ie){
				break;
			}
		}
		
		return this.terminationSignalAcknowledged;
	}
	
	
	

/*===============================================================================
  INNER CLASSES
===============================================================================*/
	public static class MessageLevelTransitAverages{
		public long lCountSent = 0;
		public long lBytesSent = 0;
		public long lSendTransferTime = 0;
		public long lSendErrorCount = 0;
		public long lCountReceived = 0;
		public long lBytesReceived = 0;
		public long lReceiveTransferTime = 0;
		public long lReceiveErrorCount = 0;
		public String strLastErrorMsg = null;
	}
		
}
