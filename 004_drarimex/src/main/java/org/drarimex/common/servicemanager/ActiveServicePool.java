package org.drarimex.common.servicemanager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.common.FlowRateTracker;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.MsgNotHandledException;
import org.drarimex.common.service.ServiceHeartbeatMsg;
import org.drarimex.transport.msg.TransportMsg;
import org.drarimex.transport.queue.MessageQueue;
import org.drarimex.transport.queue.QueueRegistry;

/**
 * A pool of actively running services modules of a particular type. ActiveServicePool is
 * strictly internal; used by CommonServiceManager. Users of the Active Service Manager
 * should not directly reference or instantiate this class.
 */
public class ActiveServicePool implements Runnable {
	private static final long	slHEARTBEAT_INTERVAL = 250; // milliseconds

	private CommonServiceManager msmOwner; 			// Back reference: the parent service manager
	private String				mstrName = null; 			// Module name (ID)
	private int					miInternalID = 0;			// Internal ID that uniquely identify this pool
	private String				mstrDescription = null; 	// Module description
	private String				mstrClassName = null; 	// Name of the service implementation class
	private Class				mcClass = null; 	// The service implementation class
	private Thread				mtHeartbeatLoop = null; // Thread used to generate internal heartbeat messages
	private int					miPoolSize;					// # of CMISService instances wrapped by this class
	private Logger				mlog = null;				// Log urgent messages and exceptions

	private Vector				mvLoadLimits = new Vector(); 				// Set of load limits pertaining to this pool
	private Hashtable			htLoadLimitsByClass = new Hashtable(); 		// Subset of load limits organized by msg type

	/**
	 * Every instance in mvFreePool or mvReservedPool is also in mvEntirePool, and never in both
	 * subsets. reserveInstance() and releaseInstance() move instances between the subsets under
	 * the mvFreePool monitor.
	 */
	private Vector				mvEntirePool = new Vector(); // All ActiveServiceInstance objects managed by this pool
	private Vector				mvFreePool = new Vector(); 	// Subset of available (ready to accept messages)
	private Vector				mvReservedPool = new Vector(); // Subset of reserved (currently handling a msg)

	private int					miMessageHitCount = 0; 		// Number of messages this pool has serviced
	private int					miPeakBusyCount = 0; 		// Max # of silmultaneously busy service instances
	private long				mlTotalHandlingTime = 0; 	// Total time spent in message handling
	private long				mlLastMessageDispatchTime = 0; // Time at which last message was dispatched or if none, 0.
	private FlowRateTracker 	flowInfo = new FlowRateTracker( 3000 ); // last 3 seconds by default

	private long				mlTotalWaitTime = 0;
	private long				mlTotalWaitCount = 0;

	private boolean 			mbStarted = false;

	private CMISServiceHelper 	mshHelper = null;

	private boolean 				mbHeartbeatPingUsed; 	// Set if this service uses 'ping' messages
	private ServiceHeartbeatMsg		mshmPing = new ServiceHeartbeatMsg(); // Probe object


	// Map that contains message-specific statistics. The key is a detailed message
	// profile. This map is a STATIC map shared by all ActiveServicePools.
	private static Hashtable shtMessageStatsByProfile = new Hashtable(); // key=msg profile, value=MessageStats



	/**
	 * Holds statistics about the messages processed by the ServiceManager that share
	 * the same tracking profile.
	 */
	public static class MessageStats {
		/**
		 * These counters are changed in processMessage() while holding this MessageStats object's
		 * own lock.
		 */
		public long		lTotalHitCount = 0;
		public long		lTotalProcessingTime = 0; // milliseconds
		public long		lTotalWaitTime = 0; // milliseconds
		public long		lTotalWaitCount = 0;
		public long		currentlyInProcess = 0;
		public long		lLastDispatchTime = 0;
		public long		lLastCompletionTime = 0;
		public String	lastMessageProfile; // profile of the last message that triggered this object
		public FlowRateTracker 	flowInfo = new FlowRateTracker( 3000 ); // last 3 seconds by default
	}












	public ActiveServicePool(
		CommonServiceManager msmThis, String strName, String strDescription, int iInternalID,
		Class cClass, int iPoolSize, CMISServiceHelper shService, Logger logger)
	{
		msmOwner = msmThis;
		mstrName = strName;
		mstrDescription = strDescription;
		miInternalID = iInternalID;
		mstrClassName =  cClass.getName();
		mcClass = cClass;
		miPoolSize = iPoolSize;
		mshHelper = shService;
		mlog = logger;
	}




	/**
	 * Returns a back reference to the owning CommonServiceManager object.
	 * @return CommonServiceManager the service manager that manages this pool.
	 */
	protected CommonServiceManager getOwner() {
		return msmOwner;
	}


	/**
	 * Returns the registered name of this service. For more information about a service use
	 * ActiveServicePool.getDescription().
	 * @return String name of the service.
	 */
	public String getName() {
		return mstrName;
	}


	/**
	 * Returns a server-specific internal ID/handle for this service.
	 * @return int an internal handle for this service.
	 */
	public int getInternalID() {
		return miInternalID;
	}


	/**
	 * Returns a user-friendly description for this service.
	 * @return String descriptive string provided at service instantiation time.
	 */
	public String getDescription() {
		return mstrDescription;
	}

	/**
	 * Returns the number of CMISService object instances managed by this pool.
	 * @return int number of instances.
	 */
	public int getPoolSize() {
		return miPoolSize;
	}


	/**
	 * Returns time duration that messages have been spent actively being handled by
	 * services belonging to this pool.
	 */
	public long getTotalHandlingTime() {
		return mlTotalHandlingTime;
	}


	/**
	 * Defines an additional constraint on how many messages that belong to a specific
	 * pre-selected message pool can be handled simultaneously. Multiple limits can be
	 * defined in a pool, and each message can belong to multiple limits. The limit is
	 * registered under the class name of every message type it lists.
	 * @param mlLimit MessageLoadLimit limit that specifies the nature of this limit.
	 */
	public synchronized void defineLoadLimit( MessageLoadLimit mlLimit )
	{
		// Besides the full list, the limit is indexed under the class name of each message type it
		// lists. Two types with the same class name put it twice in that class's list; lookup
		// stops at the first match, so the duplicate only costs an extra check.
		mvLoadLimits.add( mlLimit );

		// Add this limit within as many 'classes' as the limit applies
		for( int i=0; i<mlLimit.msgTypes.size(); i++ ) {
			MessageLoadLimit.LimitMessageType mt = (MessageLoadLimit.LimitMessageType) mlLimit.msgTypes.get(i);
			// Take the message type's class name, and return all load limits that are "pinned" to this class
			Vector vClassLimits = (Vector) htLoadLimitsByClass.get( mt.msgClassName );
			if( vClassLimits==null ) {
				vClassLimits = new Vector(); // First limit for this class
				htLoadLimitsByClass.put( mt.msgClassName, vClassLimits );
			}
			vClassLimits.add( mlLimit );
		}
	}


	/**
	 * Returns the whole set of current message load limits. Note that You
	 * are usually more interested on the result of getMessageLoadLimit()
	 * @return Vector a Vector containing MessageLoadLimit objects.
	 */
	public Vector getLoadLimitSet() {
		return mvLoadLimits;
	}



/**
 * Returns the load limit object that a particular message is impacted by. If multiple
 * such limits exist, the method return the 1st in list.
 * @param msg TransportMsg message to check against.
 * @return MessageLoadLimit the limit if found, or null.
 */
public MessageLoadLimit getMessageLoadLimit( TransportMsg msg ) {
	// Check if this class of messages has a relevant load limit defined
	Vector vClassLimits = (Vector) htLoadLimitsByClass.get( msg.getClass().getName() );
	// The lookup uses the exact runtime class name, so a message whose class merely extends a
	// limited class finds no list here. Limits are tried in registration order and the first match
	// wins.
	if( vClassLimits==null ) {
		// NOT A FOUND!!! Can be safely ignored.
	} else {
		// OK, there are defined load limits that define a limit for this kind of messages.
		// Find one of those with a message type that matches this message:
		for( int iLclLimit=0; iLclLimit<vClassLimits.size(); iLclLimit++ ) {
			MessageLoadLimit lclLimit = (MessageLoadLimit) vClassLimits.get(iLclLimit);
			// Any of the msg types defined within this load limit match our message?
			for( int iMt=0; iMt<lclLimit.msgTypes.size(); iMt++ ) {
				MessageLoadLimit.LimitMessageType mt = (MessageLoadLimit.LimitMessageType) lclLimit.msgTypes.get( iMt );
				// Does this msg type subclass match our message?
				boolean bMatch = true; // Initially assume its a good match
				if( bMatch && (mt.msgAttributes!=null) ) {
					// A non-null result from validateProperties() means the message's properties
					// do not satisfy the limit's attributes.
					if( msg.validateProperties( mt.msgAttributes )!=null ) {
						bMatch = false; // Not matched!
					}
				}
				// Content is compared by its string form, ignoring case. A message without content
				// matches only when the limit's content is blank.
				if( bMatch && (mt.msgContent!=null) ) {
					// If msg. content is defined AND (message content is not defined OR
					// message content is defined but NOT as needed)
					if( ( (msg.getContent()==null) && (mt.msgContent.trim().length()>0) ) ||
						( (msg.getContent()!=null) && !("" +msg.getContent()).equalsIgnoreCase(mt.msgContent) )  ) {
						bMatch = false;
					}
				}

				if( bMatch ) {
					// A match occurred. Treat this message accordingly
					return lclLimit;
				}
			} // End-For each msg type
		} // End-For each load limit
	}
	return null; // No relevant to this message load imit found
}


/** Returns true if the load limit that applies to a message is already reached. */
public boolean isMessageAtLoadLimit( TransportMsg msg ) {
	// Check if this class of messages has a relevant load limit defined
	Vector vClassLimits = (Vector) htLoadLimitsByClass.get( msg.getClass().getName() );
	if( vClassLimits==null ) {
		return false; // NOT A FOUND!!!
	} else {
		// OK, there are defined load limits that define a limit for this kind of messages.
		// Find the one with a message type that matches this message:
		MessageLoadLimit lclLimit = getMessageLoadLimit( msg );
		if( lclLimit!=null ) {
			// The message is 'impacted' by the limit. Should it be allowed?
			if( lclLimit.currentlyInProcess>=lclLimit.msgLimit ) {
				return true;
			}
		}
	}
	return false;
}



/** Returns the tracking profile of a message. If similar messages arrive,
they will have equal profiles. If, however, one of their characteristics is
different, the profile will also be different. */
private String getMessageTrackingProfile( TransportMsg msg ) {
	String strProfile = org.drarimex.common.Utilities.getUnqualifiedClass(msg.getClass());
	String strMsgDiscriminant = null;

	// If this msg has a payload (content), use it as discriminant
	Object msgPayload = msg.getContent();
	if( msg.getContent()!=null ) {
		// Primitive, wrapper and String payloads contribute their value, so every distinct value
		// yields its own profile. Any other payload contributes only its class name.
		if( isPrimitiveType(msgPayload.getClass()) ) {
			strMsgDiscriminant = "(content=" +"" +msgPayload;
		} else {
			strMsgDiscriminant = "(content=" +org.drarimex.common.Utilities.getUnqualifiedClass(msgPayload.getClass());
		}
	}
	// If this msg has 'attributes' (properties), use them as discriminant
	int iAttrCount = -1;
	// Only property names go into the profile, never their values, in the order the enumeration
	// yields them. iAttrCount starts at -1 so the first name gets the "attribs=" prefix and later
	// ones a comma. Example: a message whose unqualified class is OrderMsg, with Integer content 5
	// and properties a and b, gives "OrderMsg(content=5, attribs=a,b)". With no content it gives
	// "OrderMsg(attribs=a,b)", and with neither, just "OrderMsg".
	for( Enumeration e=msg.getPropertyNames(); e.hasMoreElements(); ) {
		String strAttrKey = (String) e.nextElement();
		if( ++iAttrCount==0 ) {
			if( strMsgDiscriminant==null ) {
				strMsgDiscriminant = "(attribs=";
			} else {
				strMsgDiscriminant = strMsgDiscriminant + ", attribs=";
			}
		} else {
			if( strMsgDiscriminant==null ) {
				strMsgDiscriminant = ",";
			} else {
				strMsgDiscriminant = strMsgDiscriminant + ",";
			}
		}
		strMsgDiscriminant = strMsgDiscriminant + strAttrKey;
	}

	if( strMsgDiscriminant!=null ) {
		strProfile = strProfile + strMsgDiscriminant + ")";
	}
	return strProfile;
}



static Class booleanClass;
static Class byteClass;
static Class characterClass;
static Class doubleClass;
static Class floatClass;
static Class integerClass;
static Class longClass;
static Class shortClass;
static Class stringClass;

/** Returns true if class cInterface is a primitive type, a primitive wrapper
class or String. */
public static boolean isPrimitiveType( Class cInterface ) {
	if( cInterface.isPrimitive() ) {
		return true;
	}
	// Each wrapper class is looked up once and cached in the static fields. Concurrent first calls
	// may each assign, but they store the same Class object.
	if( cInterface.equals( (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean")) ) ) return true;
	if( cInterface.equals( (characterClass != null) ? characterClass : (characterClass = classForName("java.lang.Character")) ) ) return true;
	if( cInterface.equals( (byteClass != null) ? byteClass : (byteClass = classForName("java.lang.Byte")) ) ) return true;
	if( cInterface.equals( (shortClass != null) ? shortClass : (shortClass = classForName("java.lang.Short")) ) ) return true;
	if( cInterface.equals( (integerClass != null) ? integerClass : (integerClass = classForName("java.lang.Integer")) ) ) return true;
	if( cInterface.equals( (longClass != null) ? longClass : (longClass = classForName("java.lang.Long")) ) ) return true;
	if( cInterface.equals( (floatClass != null) ? floatClass : (floatClass = classForName("java.lang.Float")) ) ) return true;
	if( cInterface.equals( (doubleClass != null) ? doubleClass : (doubleClass = classForName("java.lang.Double")) ) ) return true;
	if( cInterface.equals( (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) ) ) return true;

	return false;
}



/**
 * Returns the first free internal service module instance belonging to this pool. When done
 * processing, the caller MUST call releaseInstance().
 * @return ActiveServiceInstance instance or null if the pool has no usable instances.
 */
protected ActiveServiceInstance reserveInstance() {
	synchronized( mvFreePool ) {
		// Get the service module instance
		ActiveServiceInstance aycsm = null;

		// An instance whose status is not 1 is dropped from both the free and reserved pools but
		// stays in mvEntirePool, so stopAll() still stops it and getStatus() still inspects it.
		// Each drop shrinks free plus reserved by one. Once both are empty, the loop ends and null
		// is returned.
		while( aycsm==null ) {
			// Get first object on non-reserved pool and move it to the reserved pool.
			// 1. First check if pool is totally empty. This can happen if all instances are not running.
			int iTotalPoolSize = mvFreePool.size() + mvReservedPool.size();
			if( iTotalPoolSize==0 ) {
				break; // Quit loop and return null
			}
			// 2. Pool is not totally empty. Wait until an object is available.
			while( mvFreePool.size()==0 && mvReservedPool.size()>0 ) {
				try {
					mvFreePool.wait();
				}catch(InterruptedException e ) {
				}catch(Exception e ) {
					mlog.severe("Error occurred while waiting for pooled element:");
					mlog.severe(e.toString());
				}
			}

			if( mvFreePool.size()==0 ) {
				break; // Pool was emptied while waiting; return null
			}
			aycsm = (ActiveServiceInstance) mvFreePool.firstElement();
			mvFreePool.remove( 0 );

			// HOWEVER, if the instance we got is "bad" (status other than 1 = active), dont' return it - just discard it
			if( aycsm.getStatus()!=1 ) {
				aycsm = null;
				mlog.warning("A instance of '"+mstrName
					+"' is in an error state and has been removed from the active pool");
				mlog.warning("New effective pool size for '"+mstrName+"' is "
					+(iTotalPoolSize-1));
				continue;
			}
			mvReservedPool.add( aycsm );
			// The peak is updated under the free-pool lock, so it reflects the largest number of
			// instances reserved at one moment.
			if( mvReservedPool.size()>miPeakBusyCount ) {
				miPeakBusyCount = mvReservedPool.size();
			}
		}

		return aycsm;
	}

}


/**
 * Releases a service module instance. The effect of incorrectly, release an instance
 * is undefined (unpredictable). A check is made so that the object is indeed in the
 * reserved pool.
 * @param aycsm ActiveServiceInstance the service module instance to release.
 */
protected void releaseInstance( ActiveServiceInstance aycsm ) {
	synchronized( mvFreePool ) {
		// Check if object was indeed in the reserved pool, and its removal from the pool is
		// successful.
		if( mvReservedPool.remove(aycsm) ) {
			// Move it to the non-reserved pool
			mvFreePool.add( aycsm );
			mvFreePool.notify();
		}
	}
}

/**
 * Retrieves a reserved instance that is mapped to a specific internal ID.
 * @param iInstanceID int instance ID
 * @return ActiveServiceInstance instance or null if no such reserved instance found.
 */
protected ActiveServiceInstance getReservedInstance( int iInstanceID ) {
	for( int i=0; i<mvReservedPool.size(); i++ ) {
		ActiveServiceInstance aycsm = (ActiveServiceInstance) mvReservedPool.elementAt(i);
		if( aycsm.getInstanceID() == iInstanceID ) {
			return aycsm;
		}
	}
	return null;
}

/**
 * Retrieves a free (ie not reserved) instance that is mapped to a specific internal ID.
 * @param iInstanceID int instance ID
 * @return ActiveServiceInstance instance or null if no such free instance is found.
 */
protected ActiveServiceInstance getFreeInstance( int iInstanceID ) {
	for( int i=0; i<mvFreePool.size(); i++ ) {
		ActiveServiceInstance aycsm = (ActiveServiceInstance) mvFreePool.elementAt(i);
		if( aycsm.getInstanceID() == iInstanceID ) {
			return aycsm;
		}
	}
	return null;
}


/**
 * Starts all pooled CMSService instances by invoking their start() methods. Start
 * operations are sequential. It is the responsibility of a service to 'get ready'
 * in a reasonable time - ot throw an exception.
 * @return boolean true once all service instances have been started.
 * @throws Exception if instantiation of any service instance failed.
 */
public boolean startAll() throws Exception
{
	// Create as many service instances as needed
	Class cService = Class.forName( mstrClassName );

	// Each instance enters the free pool before its start() runs. If instantiation or start()
	// throws, the remaining instances are not created, statistics are not reset and mbStarted
	// stays false.
	for( int i=0; i<miPoolSize; i++ ) {
		// Instantiate
		CMISService cmssThis;
		cmssThis = (CMISService) cService.newInstance();
		// Get wrapper around it
		ActiveServiceInstance aycsmWrapper = new ActiveServiceInstance( cmssThis, mshHelper, mlog );
		// Add it to 'entire' service module pool
		mvEntirePool.add( aycsmWrapper );
		// Initially add it to free service module pool
		mvFreePool.add( aycsmWrapper );
		// Start it
		cmssThis.start( mshHelper, mlog );
	}

	// Check if a periodic ping is needed
	// Call isMessageRelevant() ONLY once, so user dont need to worry abou it being
	// called in every method in his service class.
    mbHeartbeatPingUsed = isMessageRelevant( mshmPing );
	// The relevance test above runs after the loop because isMessageRelevant() asks the first
	// pooled instance. With an empty pool it answers false and no heartbeat thread starts.
	if( mbHeartbeatPingUsed ) {
		mtHeartbeatLoop = new Thread( this );
		mtHeartbeatLoop.setName( "ActiveServicePool:HBPing." +org.drarimex.common.Utilities.getUnqualifiedClass(mstrClassName) );
		mtHeartbeatLoop.start();
	}


	// Clear statistics
	miMessageHitCount = 0;
	miPeakBusyCount = 0;
	mlTotalHandlingTime = 0;

	mlTotalWaitTime = 0;
	mlTotalWaitCount = 0;

	mbStarted = true;
    return true;
}


/**
 * Stops all the CMISService instances currently running under this pool by invoking
 * their stop() method. It is the responsibility of a CMISService instance to
 * 'get ready to stop' in a reasonable time.
 */
public boolean stopAll() {
	for( int i=0; i<mvEntirePool.size(); i++) {
		ActiveServiceInstance aycsm = (ActiveServiceInstance) mvEntirePool.elementAt( i );
		// A failing stop() is logged, and the remaining instances are still stopped.
		try{ aycsm.getServiceInstance().stop(); }catch(Exception e) {
			mlog.severe("Error stopping '" +mstrName +"' service:");
			mlog.severe( e.toString() );
		}
	}

	// The pools are emptied after every stop() attempt, so a later reserveInstance() sees a total
	// size of 0 and returns null instead of waiting.
	synchronized( mvFreePool ) {
		mvFreePool.clear();
		mvReservedPool.clear();
		mvEntirePool.clear();
		mvFreePool.notifyAll();
	}
	if( mtHeartbeatLoop!=null ) {
		mtHeartbeatLoop.interrupt();
	}
    mbStarted = false;
    return true;
}


/**
 * Returns the current number of free pooled service module instances. Note that
 * the value returned is only valid at the moment of the call.
 * @return int number of free instances.
 */
public int getFreePoolSize(){
    return mvFreePool.size();
}


/** Returns the status of this pool: 1 if any instance is active, 2 otherwise. */
public int getStatus() {
    // If any instance is active
    for( int i=0; i<mvEntirePool.size(); i++ ) {
        // An empty pool, as before startAll() or after stopAll(), reports 2.
        if( ((ActiveServiceInstance) mvEntirePool.elementAt(i)).getStatus() == 1 ) {
            return 1;
        }
    }
    return 2;
}


/**
 * Returns true if this pool has already been started (all its instances started).
 */
public boolean isStarted() {
	return mbStarted;
}


/**
 * Returns the current number of reserved pooled service module instances. Note that
 * the value returned is only valid at the moment of the call.
 * @return int number of reserved instances.
 */
public int getReservedPoolSize(){
    return mvReservedPool.size();
}


/**
 * Returns the number of messages that triggered instances off this pool.
 */
public int getMessageHitCount() {
	return miMessageHitCount;
}


/**
 * Returns the maximum number of service module instances reserved simultaneously
 * since this pool was started. Possible values are 0 .. total size.
 */
public int getPeakBusyCount() {
	return miPeakBusyCount;
}



/**
 * Returns a generic msg/time tracker object (a FlowRateTracker interface)
 * so that users can get statistics on the number of messages events
 * 'going through' this pool.
 */
public FlowRateTracker getFlowInfo() {
    return flowInfo;
}


/**
 * Returns total wait time in milliseconds.
 */
public long getTotalWaitTime() {
	return mlTotalWaitTime;
}

/**
 * Returns the number of messages that had to wait before being processed.
 */
public long getTotalWaitCount() {
	return mlTotalWaitCount;
}

/**
 * Returns the system time at which the last message was dispatched to a service of this
 * pool for processing. The message may have been actually been processed or ignored.
 */
public long getLastMessageDispatchTime() {
	return mlLastMessageDispatchTime;
}


/**
 * Retrieves the entire message statistics map, shared by all pools. The keys are
 * message tracking profiles (String) and the values are MessageStats objects containing
 * statistics for all messages that match the corresponding profile.
 */
public static Hashtable getMessageStatsByProfile(){
    return shtMessageStatsByProfile;
}




/**
 * Updates the in-process message statistics tracked by this class, given a message
 * handling time. This method is nromally only invoked from within processMessage().
 * @param msg TransportMsg that is being reported as being handled.
 * @param lHandlingTime long the time duration it took to 'handle' this message.
 */
protected void reportMessageHandled( TransportMsg msg, long lHandlingTime ) {
	synchronized( this ) {
		miMessageHitCount ++;
		mlTotalHandlingTime += lHandlingTime;
	}

	// If this message is part of a queue, mark it as processed
	if( msg.getDestinationID()!=null ) {
		// A null destination ID means the message did not come from a queue, so nothing is marked.
		MessageQueue mq = QueueRegistry.getQueue(msg.getDestinationID());

		if( mq!=null ) {
			try {
				mq.markAsProcessed( msg );
			} catch( Exception e ) {
				mlog.warning("Unexpected exception:");
				mlog.warning( org.drarimex.common.Utilities.getStackTrace(e) );
			}
		} else {
			mlog.severe("Internal error: Cannot mark message from queue '"
				+msg.getDestinationID() + "' as processed");
		}
	}
}


/**
 * Reports back to this instance that a message event could not be handled.
 */
protected void reportMessageNotHandled( TransportMsg msg ) {
	// If this message is part of a queue, mark it for reprocessing
	if( msg.getDestinationID()!=null ) {
		// Queued messages are handed back for reprocessing. A missing queue is only logged.
		MessageQueue mq = QueueRegistry.getQueue(msg.getDestinationID());

		if( mq!=null ) {
			try {
				mq.markForReprocessing( msg );
			} catch( Exception e ) {
				mlog.warning("Unexpected exception:");
				mlog.warning( org.drarimex.common.Utilities.getStackTrace(e) );
			}
		} else {
			mlog.severe("Internal error: Cannot replace message in queue '"
				+msg.getDestinationID() + "'");
		}
	}
}








	/**
	 * Returns true if the services of this pool want to handle this message. The decision is
	 * delegated to the first service instance of the pool; an empty pool accepts nothing.
	 * @param msg the message to examine.
	 * @return boolean true to 'accept' this message.
	 */
	public boolean isMessageRelevant( TransportMsg msg ) {
		boolean bRelevant;
		if( mvEntirePool.size()==0 ) {
			bRelevant = false;
		} else {
			// The first instance's answer stands for the whole pool.
			bRelevant = ((ActiveServiceInstance) mvEntirePool.firstElement()).getServiceInstance().isMessageRelevant( msg );
		}
		msg.recordHistory( "Reached " +org.drarimex.transport.common.Utilities.getUnqualifiedClass(mcClass)
			+".isMessageRelevant(), result is " +bRelevant, 3 );
		return bRelevant;
	}



	/**
	 * Hands a message to a free service instance of this pool and updates the pool
	 * statistics and the per-profile message statistics.
	 * @param msg the message to be handled.
	 */
	public void processMessage( TransportMsg msg ) {
		long lReserveStart = System.currentTimeMillis();
		ActiveServiceInstance aycsm = reserveInstance();
		long lReserveEnd = System.currentTimeMillis();

		// Wait time counts from queueing time if the message was queued
		long lWaitTime;
		// Example: a message queued at 1000 ms and reserved at 1250 ms waited 250 ms, however long
		// reserveInstance() itself blocked. Unqueued messages count only the reservation time,
		// which is often 0 and then is left out of mlTotalWaitCount.
		if( msg.getQueuedTimestamp()>0 ) {
			lWaitTime = lReserveEnd - msg.getQueuedTimestamp();
		} else {
			lWaitTime = lReserveEnd - lReserveStart;
		}
		synchronized( this ) {
			mlTotalWaitTime += lWaitTime;
			if( lWaitTime>0 ) {
				mlTotalWaitCount ++;
			}
		}

		if( aycsm!=null ) {
			MessageLoadLimit lclLimit = getMessageLoadLimit( msg );
			// The limit's counter is raised only after an instance was secured and lowered in the
			// finally block, so it counts messages actually being handled. isMessageAtLoadLimit()
			// reads it without changing it.
			if( lclLimit!=null ) {
				synchronized( lclLimit ) {
					lclLimit.currentlyInProcess ++;
					lclLimit.maxInProcess = Math.max( lclLimit.maxInProcess, lclLimit.currentlyInProcess );
				}
			}

			MessageStats stats;
			// Lookup and insertion share one lock, so each profile gets a single MessageStats even
			// when pools dispatch concurrently. The map is static, so equal profiles from
			// different pools accumulate into the same entry.
			synchronized( shtMessageStatsByProfile ) {
				String strProfile = getMessageTrackingProfile( msg );
				stats = (MessageStats) shtMessageStatsByProfile.get( strProfile );
				if( stats==null ) {
					stats = new MessageStats();
					shtMessageStatsByProfile.put( strProfile, stats );
				}
			}
			// Both flow trackers count every dispatch, including messages that later throw
			// MsgNotHandledException.
			stats.flowInfo.reportEventTriggered();
			flowInfo.reportEventTriggered();
			synchronized( stats ) {
				stats.currentlyInProcess ++;
				stats.lLastDispatchTime = System.currentTimeMillis();
				stats.lastMessageProfile = msg.getMessageProfile();
			}

			long lHandlingTime;
			try {
				mlLastMessageDispatchTime = System.currentTimeMillis();
				long lStart = System.currentTimeMillis();
				msg.setProcessingStartedTimestamp( lStart );
				aycsm.processMessage( msg );
				lHandlingTime = System.currentTimeMillis() - lStart;
				reportMessageHandled( msg, lHandlingTime );
				getOwner().onMessageProcessed( msg );
			} catch( MsgNotHandledException e ) {
				mlog.fine("MsgNotHandledException thrown by '" +mstrName +"' for msg: "
					+org.drarimex.transport.common.Utilities.getUnqualifiedClass(mcClass) );
				reportMessageNotHandled( msg );
				// This return skips reportMessageHandled(), onMessageProcessed() and the
				// per-profile totals below. The finally block still releases the instance and
				// lowers both in-process counters. Any other exception propagates after the same
				// cleanup.
				return;
			} finally {
				// The release must happen on every path, or the instance stays reserved and later
				// reservations block waiting for it.
				synchronized( stats ) {
					stats.currentlyInProcess --;
					stats.lLastCompletionTime = System.currentTimeMillis();
				}
				releaseInstance( aycsm );
				if( lclLimit!=null ) {
					synchronized( lclLimit ) {
						lclLimit.currentlyInProcess --;
					}
				}
			}

			msg.setProcessingTime( lHandlingTime );
			synchronized( stats ) {
				stats.lTotalHitCount ++;
				stats.lTotalProcessingTime += lHandlingTime;
				// Unlike mlTotalWaitCount, the per-profile wait count grows for every handled
				// message, including those that waited 0 ms.
				stats.lTotalWaitCount ++;
				stats.lTotalWaitTime += lWaitTime;
			}
		} else {
			mlog.severe("Unable to secure instance of '" +mstrName +"' in order to process message");
		}
	}







	/**
	 * The main body of the heartbeat generator thread. Periodically 'pings' services that require to be
	 * so 'pinged' so that they may be able to make sure they are running properly and/or perform
	 * any service-specific housekeeping they deem appropriate.
	 */
	public void run() {
		while( !Thread.interrupted() ) {
			// The effective period is slHEARTBEAT_INTERVAL plus however long the previous round of
			// pings took.
			try{ Thread.sleep( slHEARTBEAT_INTERVAL ); }catch(InterruptedException e) { break; }

			// Only ping when the service accepts heartbeat messages
			if( mbHeartbeatPingUsed ) {
				// Pings go only to free instances while holding the free-pool lock, so no instance
				// can be reserved or released mid-ping. reserveInstance() and releaseInstance()
				// block until every free instance has returned from onMessageReceived(). The same
				// ServiceHeartbeatMsg object is sent every time.
				try{
					// Enter sync. section
					synchronized( mvFreePool ) {
						for( int i=0; i<mvFreePool.size(); i++ ) {
							ActiveServiceInstance aycsmPing = (ActiveServiceInstance) mvFreePool.elementAt(i);
							aycsmPing.getServiceInstance().onMessageReceived( mshmPing );
						}
					}
				}catch( Exception e ) {
					mlog.warning("Exception in '" +mstrName +"' while ServiceHeartbeatMsg:\n"
						+org.drarimex.common.Utilities.getStackTrace(e) );
				}
			}
		}
	}



static Class classForName(String className) {
	try {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// A missing class surfaces as an unchecked NoClassDefFoundError whose cause is the
			// original exception.
			throw new NoClassDefFoundError().initCause(e);
		}
	}
	catch (Throwable t) {
		throw rethrow(t);
	}
}
/**
 * The cast to T is erased at runtime, so this throws x unchanged, checked or not, without
 * declaring it. The RuntimeException return type only lets callers write "throw rethrow(t)"; it
 * never actually returns.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
	throw (T) x;
}








}
