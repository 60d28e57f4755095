/*
 * Runs services inside the client and moves their messages through named queues in QueueRegistry.
 * Each service gets a helper from initServiceHelper that stamps an outgoing message and adds it to
 * the queue for its destination, defining a DelayedDBWriteMsgQueue the first time a destination is
 * seen. coreInit defines an in-memory SERVER=LOCAL queue and registers it with the change
 * multiplexer. onMessageReceived dispatches LOCAL messages to a handler when one exists, and
 * otherwise forwards a copy to the SERVER=CENTRAL queue. Helpers read the manager's fields at call
 * time, so the routing ID set later is the one they report.
 */
package org.drarimex.client.common;

import java.util.Enumeration;
import java.util.Vector;

import org.drarimex.common.Utilities;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.common.servicemanager.CommonServiceManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.MessageQueueException;
import org.drarimex.transport.queue.QueueChangeMultiplexer;
import org.drarimex.transport.queue.QueueRegistry;

public class LocalServiceManager extends CommonServiceManager {
	private String mstrRoutingIDForSelfToReport;
	private String mstrDirectClientQueueName;
	private ConnectivitySensor csSensor;

	public LocalServiceManager(String strServiceDescriptorsFolder, String strRoutingIDForSelfToReport, String strDirectClientQueueName, ConnectivitySensor csSensor) {
		// The other two arguments to the shared manager are fixed here rather than taken from the
		// caller.
		super(strServiceDescriptorsFolder, null, 512);

		mstrRoutingIDForSelfToReport = strRoutingIDForSelfToReport;
		mstrDirectClientQueueName = strDirectClientQueueName;
		this.csSensor = csSensor;
	}

	/**
	 * A new helper is built on each call. It keeps the service name for history entries and reads
	 * the sensor, the routing ID and the inherited context manager from this instance.
	 */
	public CMISServiceHelper initServiceHelper(final String strServiceName) {
		return new CMISServiceHelper() {
			private String mstrServiceName = strServiceName;
			
			public void sendMessage(TransportMsg msg) throws TransportException {
	            // Ensure that no counting/profiling has occurred on this message.
	            // All subsequent life tracking should occur within this class
	            if (msg.getSendCount() > 0) {
	            	// Rejecting any message whose send count is above zero means one object cannot
	            	// be queued twice through this path.
	            	throw new TransportException("A single message instance cannot be sent multiple times");
	            }
				// The count goes up before the destination check, so a message that then fails on
				// a null destination still counts as sent and is refused if passed in again.
				msg.incrementSendCount();
	            				
				// History is added only to messages that already carry entries. The second
				// argument is the verbosity level, and onMessageReceived passes 2 in the same
				// position.
				if (msg.getHistorySize() > 0) {
					msg.recordHistory("Sent from local '" + mstrServiceName + "' service", 1);
				}
				
				// The time comes from the queue's shared time fetcher, which may be
				// SyncedTimeFetcher rather than the system clock.
				long lngSendTime = MessageQueue.getTimeFetcher().getCurrentTime();
				
				// Zero means never stamped. A non-zero timestamp is kept, so a message that
				// already has a send time keeps it.
				if (msg.getSentTimestamp() == 0) {
					msg.setSentTimestamp(lngSendTime);
				}
	
	            if (msg.getSourceID() == null) {
	            	// Messages without a source are treated as created locally
	            	msg.setSourceID("SERVER=LOCAL");
	            }
	
	            if (msg.getDestinationID() == null) {
	            	throw new TransportException("DestinationID is NULL for msg: " + msg.getMessageProfile());
	            }
	            
				// Deliver to the destination's queue, defining a persistent queue on first use
				MessageQueue queue = QueueRegistry.getQueue(msg.getDestinationID());
				if (queue == null) {
					try {
						// The queue class is resolved by name once and cached in the static field.
						// A MessageQueueException is rethrown as a TransportException that keeps
						// only its text.
						queue = QueueRegistry.defineQueue(delayedDBWriteMsgQueueClass == null ? delayedDBWriteMsgQueueClass = classForName("org.drarimex.transport.queue.DelayedDBWriteMsgQueue") : delayedDBWriteMsgQueueClass, msg.getDestinationID());
					} catch (MessageQueueException mqe) {
						throw new TransportException(mqe.getMessage());
					}
				}
				
				try {
					// Any failure while queuing reaches the caller as a TransportException, the
					// one checked type this method declares.
					queue.addMessage(msg);
				} catch (Exception e) {
					throw new TransportException(e.getMessage());
				}
			}
			
			public String getRoutingIDForSelf() {
				return mstrRoutingIDForSelfToReport;
			}

			public String getRoutingIDForParent() {
				return "SERVER=CENTRAL";
			}

			public Enumeration getConnectedOperators() {				
				// Local service does not have children
				return (new Vector()).elements();
			}

			public boolean isLocalServer() {
				return true;
			}

			public boolean isCentralServer() {
				return false;
			}

			// Only the fixed central parent can be reported as connected, and only while the
			// sensor sees a physical link. Any other ID, or null, gives false.
			public boolean isConnected(String strServerRoutingID) {
				if (getRoutingIDForParent().equals(strServerRoutingID)) {
					return csSensor.isPhysicallyConnected().isConnected;
				} else {
					return false;
				}
			}

			public ConnectionContext getConnectionContext(String strRoutingID) {
				// Contexts are created on demand by the inherited context manager and keyed by
				// routing ID.
				return ctxContextMgr.getOrCreateContext(strRoutingID);
			}
		};
	}
	
	public String getRoutingIDForSelfToReport() {
		return mstrRoutingIDForSelfToReport;
	}
	
	/**
	 * Helpers that already exist return the new value on their next getRoutingIDForSelf call.
	 */
	public void setRoutingIDForSelfToReport(String strRoutingID) {
		mstrRoutingIDForSelfToReport = strRoutingID;
	}

	/**
	 * A failure to define the queue is thrown to the caller. A failure to register it with the
	 * multiplexer is only logged, so init still returns normally.
	 */
	protected void coreInit(QueueChangeMultiplexer qcqHandlerForChanges) throws MessageQueueException {
		getLogger().info("Initializing queue msg distributor");

		QueueRegistry.defineQueue(memoryMsgQueueClass == null ? memoryMsgQueueClass = classForName("org.drarimex.transport.queue.MemoryMsgQueue") : memoryMsgQueueClass, "SERVER=LOCAL");

		try {
			qcqHandlerForChanges.addQueue("SERVER=LOCAL");
			getLogger().info("Opened queue for DestinationID 'SERVER=LOCAL'");
		} catch (Exception e) {
			getLogger().severe("Unexpected error while opening queues:");
			getLogger().severe(Utilities.getStackTrace(e));
		}
	}
	
	public boolean startAll() {
		return super.startAll();
	}

	public boolean stopAll() {
		return super.stopAll();
	}

	/**
	 * A destination whose SERVER element is not LOCAL, or is missing, makes this method do nothing
	 * and write nothing to the log.
	 */
	public void onMessageReceived(TransportMsg msgReceived) {
		int intTransportVerbocity = 2;

		msgReceived.recordHistory("Reached LocalServiceManager.onMessageReceived()", intTransportVerbocity);

		String strDestinationID = msgReceived.getDestinationID();
				
		String strElementPurpose = org.drarimex.transport.common.Utilities.getElementFromRoutingID(strDestinationID, "SERVER");
        if ("LOCAL".equals(strElementPurpose)) {
        	// Message is addressed to LOCAL (server)
        	if (getHandlersForMessage(msgReceived).size() > 0) {
        		// Handler exists for this message
    			threadedMsgDispatcher(msgReceived);
        	} else {
        		// No local handler: forward a copy of this message to the central server
        		TransportMsg dupMsg = msgReceived.clone(true);
        		// This path never creates the central queue, unlike the helper's sendMessage. A
        		// missing queue or a failed add is logged and not thrown. The original message is
        		// left unchanged; only the clone is re-addressed.
        		MessageQueue queue = QueueRegistry.getQueue("SERVER=CENTRAL");
				try {
					if (queue != null) {
						dupMsg.setDestinationID("SERVER=CENTRAL");
						queue.addMessage(dupMsg);
					} else {
						getLogger().severe("Unable to forward message to central server: Outbound queue is not defined as expected: " + msgReceived.getDestinationID());
					}
				} catch (Exception e) {
					getLogger().severe("Unable to forward message to central server:" + e.toString());
				}
        	}
        }
	}
	
	protected void onMessageProcessed(TransportMsg msgProcessed) {		
		// No behavior.. subclass may implement answers
	}

	protected void onServiceLoaded(String strServiceName, Class clsHandler) {
		// No behavior.. subclass may implement answers
	}

	// Lazily resolved queue implementation classes
	static Class delayedDBWriteMsgQueueClass;
	/**
	 * These are static caches shared by every instance. Each one is null until the first call that
	 * needs its class.
	 */
	static Class memoryMsgQueueClass;

	/**
	 * A missing class is turned into a NoClassDefFoundError with the ClassNotFoundException as its
	 * cause. It therefore escapes sendMessage or coreInit as an Error rather than a checked
	 * exception.
	 */
	static Class classForName(String name) {
	    try {
	        return Class.forName(name);
	    } catch (ClassNotFoundException cnfe) {
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
	    }
	}
}
