package org.drarimex.transport.msg;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.activitymonitor.GlobalActivityTracker;
import org.drarimex.transport.common.Utilities;

/**
 * Base of every message that travels through the queues and the socket transport. A message
 * carries typed properties, one content object, its source and destination routing IDs, a trace
 * ID unique to the instance, the trace ID of the request it answers (correlation ID), an optional
 * routing history and the timestamps the queues and the transport stamp on it. Its own fields are
 * of the types the neutral and binary streamers handle directly.
 */
public class TransportMsg implements Serializable, Cloneable
{
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_NORMAL = 5;
	public static final int PRIORITY_HIGH = 9;

	/** One entry of the routing history. */
	public static class HistoryElement implements Serializable
	{
		public long lTimestamp;
		public String strMarkerName;

		public HistoryElement()
		{
		}

		public HistoryElement(long plTimestamp, String pstrMarkerName)
		{
			lTimestamp = plTimestamp;
			strMarkerName = pstrMarkerName;
		}
	}

	private static int siDefaultHistorySize = 0;
	private static boolean sbDefaultDebugMode = false;
	private static long slNextTraceID = new SecureRandom().nextLong() & 0x0000ffffffffffffL;

	private Hashtable mhtProperties = new Hashtable();
	private Object moContent = null;
	private String mstrSourceID = null;
	private String mstrDestinationID = null;
	private Vector mvDestinationList = new Vector();
	private long mlTraceID = genTraceID();
	private long mlCorrelationID = 0;
	private long mlTransactionID = 0;
	private long mlSessionID = 0;
	private int miSenderChecksum = 0;
	private int miPriority = PRIORITY_NORMAL;
	private boolean mbIsVolatile = false;
	private boolean mbDebugMode = sbDefaultDebugMode;
	private int miHistorySize = siDefaultHistorySize;
	private Vector mvHistory = new Vector();
	private long mlExpirationTimestamp = 0;
	private long mlSentTimestamp = 0;
	private long mlQueuedTimestamp = 0;
	private long mlProcessedTimestamp = 0;
	private long mlProcessingStartedTimestamp = 0;
	private long mlProcessingTime = 0;
	private int miTimesPulled = 0;
	private int miSendCount = 0;

	public TransportMsg()
	{
	}

	private static synchronized long genTraceID()
	{
		return ++slNextTraceID;
	}

	public static void setDefaultHistorySize(int piSize)
	{
		siDefaultHistorySize = piSize;
	}

	public static void setDefaultDebugMode(boolean pbDebugMode)
	{
		sbDefaultDebugMode = pbDebugMode;
	}

	// ------------------------------------------------------------------ properties

	public void setObjectProperty(String pstrName, Object poValue)
	{
		if (poValue == null)
			mhtProperties.remove(pstrName);
		else
			mhtProperties.put(pstrName, poValue);
	}

	public Object getObjectProperty(String pstrName)
	{
		return mhtProperties.get(pstrName);
	}

	public boolean propertyExists(String pstrName)
	{
		return mhtProperties.containsKey(pstrName);
	}

	public Enumeration getPropertyNames()
	{
		return mhtProperties.keys();
	}

	public void setStringProperty(String pstrName, String pstrValue)
	{
		setObjectProperty(pstrName, pstrValue);
	}

	public String getStringProperty(String pstrName)
	{
		Object o = mhtProperties.get(pstrName);
		return (o == null) ? null : o.toString();
	}

	public void setLongProperty(String pstrName, long plValue)
	{
		mhtProperties.put(pstrName, new Long(plValue));
	}

	public long getLongProperty(String pstrName)
	{
		Object o = mhtProperties.get(pstrName);
		if (o instanceof Number)
			return ((Number) o).longValue();
		return (o == null) ? 0 : Long.parseLong(o.toString().trim());
	}

	public void setIntProperty(String pstrName, int piValue)
	{
		mhtProperties.put(pstrName, new Integer(piValue));
	}

	public int getIntProperty(String pstrName)
	{
		return (int) getLongProperty(pstrName);
	}

	public void setShortProperty(String pstrName, short pnValue)
	{
		mhtProperties.put(pstrName, new Short(pnValue));
	}


	public void setByteProperty(String pstrName, byte pbValue)
	{
		mhtProperties.put(pstrName, new Byte(pbValue));
	}

	/**
	 * Throws a NullPointerException for an absent property: the caller (the mission folder's
	 * dispatcher) catches it to pick its default.
	 */
	public byte getByteProperty(String pstrName)
	{
		return ((Number) mhtProperties.get(pstrName)).byteValue();
	}

	public void setBooleanProperty(String pstrName, boolean pbValue)
	{
		mhtProperties.put(pstrName, Boolean.valueOf(pbValue));
	}

	public boolean getBooleanProperty(String pstrName)
	{
		Object o = mhtProperties.get(pstrName);
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		return (o != null) && Boolean.valueOf(o.toString().trim()).booleanValue();
	}

	/**
	 * Checks the properties against a layout "name:type,name:type*,..." (a trailing '*' marks a
	 * property that may be absent). Returns null when the message matches, else the reason.
	 */
	public String validateProperties(String pstrLayout)
	{
		StringTokenizer st = new StringTokenizer(pstrLayout, ",");
		while (st.hasMoreTokens())
		{
			String strEntry = st.nextToken().trim();
			if (strEntry.length() == 0)
				continue;
			boolean bOptional = strEntry.endsWith("*");
			if (bOptional)
				strEntry = strEntry.substring(0, strEntry.length() - 1);
			int iColon = strEntry.indexOf(':');
			String strName = (iColon < 0) ? strEntry : strEntry.substring(0, iColon).trim();
			String strType = (iColon < 0) ? null : strEntry.substring(iColon + 1).trim();
			Object oValue = mhtProperties.get(strName);
			if (oValue == null)
			{
				if (!bOptional)
					return "Missing property '" + strName + "'";
				continue;
			}
			Class cType = getTypeClass(strType);
			if ((cType != null) && !cType.isInstance(oValue))
				return "Property '" + strName + "' is " + oValue.getClass().getName() + ", not " + strType;
		}
		return null;
	}

	private static Class getTypeClass(String pstrType)
	{
		if (pstrType == null || pstrType.length() == 0)
			return null;
		if (pstrType.equals("long")) return Long.class;
		if (pstrType.equals("int")) return Integer.class;
		if (pstrType.equals("short")) return Short.class;
		if (pstrType.equals("byte")) return Byte.class;
		if (pstrType.equals("boolean")) return Boolean.class;
		if (pstrType.equals("double")) return Double.class;
		if (pstrType.equals("float")) return Float.class;
		if (pstrType.equals("char")) return Character.class;
		if (pstrType.equals("String")) return String.class;
		try
		{
			return Class.forName(pstrType);
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------ content and routing

	public void setContent(Object poContent)
	{
		moContent = poContent;
	}

	public Object getContent()
	{
		return moContent;
	}

	public void setSourceID(String pstrSourceID)
	{
		mstrSourceID = pstrSourceID;
	}

	public String getSourceID()
	{
		return mstrSourceID;
	}

	/** Every destination the message is given is kept, in order, in the destination list. */
	public void setDestinationID(String pstrDestinationID)
	{
		mstrDestinationID = pstrDestinationID;
		if ((pstrDestinationID != null)
				&& (mvDestinationList.isEmpty() || !pstrDestinationID.equals(mvDestinationList.lastElement())))
			mvDestinationList.add(pstrDestinationID);
	}

	public String getDestinationID()
	{
		return mstrDestinationID;
	}

	public Vector getDestinationList()
	{
		return mvDestinationList;
	}

	public long getTraceID()
	{
		return mlTraceID;
	}

	public long getCorrelationID()
	{
		return mlCorrelationID;
	}

	public void setCorrelationID(long plCorrelationID)
	{
		mlCorrelationID = plCorrelationID;
	}

	public long getTransactionID()
	{
		return mlTransactionID;
	}


	public long getSessionID()
	{
		return mlSessionID;
	}

	public void setSessionID(long plSessionID)
	{
		mlSessionID = plSessionID;
	}

	public void setSenderChecksum(int piChecksum)
	{
		miSenderChecksum = piChecksum;
	}


	/** No key by default: queues keep every message (no replacement of older ones). */
	public Object getMessageKey()
	{
		return null;
	}

	public int getPriority()
	{
		return miPriority;
	}

	public void setPriority(int piPriority)
	{
		miPriority = piPriority;
	}

	public boolean getIsVolatile()
	{
		return mbIsVolatile;
	}

	public void setIsVolatile(boolean pbIsVolatile)
	{
		mbIsVolatile = pbIsVolatile;
	}

	public void setDebugMode(boolean pbDebugMode)
	{
		mbDebugMode = pbDebugMode;
	}

	// ------------------------------------------------------------------ timestamps and counters

	public long getExpirationTimestamp()
	{
		return mlExpirationTimestamp;
	}

	public void setExpirationTimestamp(long plTimestamp)
	{
		mlExpirationTimestamp = plTimestamp;
	}

	public long getSentTimestamp()
	{
		return mlSentTimestamp;
	}

	public void setSentTimestamp(long plTimestamp)
	{
		mlSentTimestamp = plTimestamp;
	}

	public long getQueuedTimestamp()
	{
		return mlQueuedTimestamp;
	}

	public void setQueuedTimestamp(long plTimestamp)
	{
		mlQueuedTimestamp = plTimestamp;
	}


	public void setProcessedTimestamp(long plTimestamp)
	{
		mlProcessedTimestamp = plTimestamp;
	}

	public long getProcessingStartedTimestamp()
	{
		return mlProcessingStartedTimestamp;
	}

	public void setProcessingStartedTimestamp(long plTimestamp)
	{
		mlProcessingStartedTimestamp = plTimestamp;
	}

	public long getProcessingTime()
	{
		return mlProcessingTime;
	}

	public void setProcessingTime(long plTime)
	{
		mlProcessingTime = plTime;
	}

	public int getTimesPulled()
	{
		return miTimesPulled;
	}

	public void setTimesPulled(int piTimesPulled)
	{
		miTimesPulled = piTimesPulled;
	}

	public int getSendCount()
	{
		return miSendCount;
	}

	public void incrementSendCount()
	{
		miSendCount++;
	}

	// ------------------------------------------------------------------ routing history

	public int getHistorySize()
	{
		return miHistorySize;
	}

	/** The number of history entries kept; 0 turns the history off. */
	public void setHistorySize(int piHistorySize)
	{
		miHistorySize = piHistorySize;
		while (mvHistory.size() > Math.max(piHistorySize, 0))
			mvHistory.remove(0);
	}

	public Vector getHistory()
	{
		return mvHistory;
	}

	public void recordHistory(String pstrMarkerName, int piLevel)
	{
		if (miHistorySize <= 0)
			return;
		mvHistory.add(new HistoryElement(System.currentTimeMillis(), pstrMarkerName));
		GlobalActivityTracker.recordActivity(getMessageProfile(), pstrMarkerName, piLevel);
		while (mvHistory.size() > miHistorySize)
			mvHistory.remove(0);
	}

	public String dumpHistory()
	{
		return dumpHistory("");
	}

	/** One line per entry: the time since the previous entry and the marker. */
	public String dumpHistory(String pstrIndent)
	{
		StringBuffer sb = new StringBuffer();
		long lLast = 0;
		for (int i = 0; i < mvHistory.size(); i++)
		{
			HistoryElement he = (HistoryElement) mvHistory.get(i);
			sb.append(pstrIndent).append((i == 0) ? "t" : ("t+" + (he.lTimestamp - lLast) + "ms"))
					.append(": ").append(he.strMarkerName).append('\n');
			lLast = he.lTimestamp;
		}
		return sb.toString();
	}

	/** In debug mode the history received with the message is written to the global log. */
	public void flushHistoryToGlobalLog()
	{
		if (mbDebugMode && !mvHistory.isEmpty())
			Logger.getLogger("global").log(Level.INFO, "History of " + getMessageProfile() + "\n" + dumpHistory("   "));
	}

	// ------------------------------------------------------------------ descriptions

	public String getUnqualifiedClass()
	{
		return Utilities.getUnqualifiedClass(getClass());
	}

	/** A one-line description for logs: class, trace, route, content and properties. */
	public String getMessageProfile()
	{
		return getUnqualifiedClass() + "[trace=" + mlTraceID
				+ ((mlCorrelationID != 0) ? ", re=" + mlCorrelationID : "")
				+ ", " + mstrSourceID + " -> " + mstrDestinationID
				+ ((moContent != null) ? ", content=" + Utilities.getObjectText(moContent) : "")
				+ ", " + Utilities.getMessagePropertyDump(this) + "]";
	}

	/** The class and the content that tells the kind of message apart: the key of message statistics. */
	public String getMessageLayoutSignature()
	{
		return getClass().getName() + ":" + getMessageLayoutSignatureContent();
	}

	public String getMessageLayoutSignatureContent()
	{
		if (moContent == null)
			return "";
		return (moContent instanceof String) ? (String) moContent : Utilities.getObjectText(moContent);
	}

	public String toString()
	{
		return getMessageProfile();
	}

	// ------------------------------------------------------------------ copies

	public TransportMsg clone(boolean pbKeepTraceID)
	{
		return clone(pbKeepTraceID, false);
	}

	/**
	 * A copy with its own property table, destination list and history, not yet sent. The trace ID
	 * is kept for a forwarded copy, else the copy gets a new one; pbClearHistory starts the copy's
	 * history anew.
	 */
	public TransportMsg clone(boolean pbKeepTraceID, boolean pbClearHistory)
	{
		try
		{
			TransportMsg tm = (TransportMsg) super.clone();
			tm.mhtProperties = (Hashtable) mhtProperties.clone();
			tm.mvDestinationList = (Vector) mvDestinationList.clone();
			tm.mvHistory = pbClearHistory ? new Vector() : (Vector) mvHistory.clone();
			tm.miSendCount = 0;
			if (!pbKeepTraceID)
				tm.mlTraceID = genTraceID();
			return tm;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
