/*
 * Pairs a transport message with a map of named properties, one of which holds the time the record
 * was made. Two records are equal when their times match and their messages are equal.
 */
package org.drarimex.client.util.loadsim.sim;

import java.io.Serializable;
import java.util.HashMap;

import org.drarimex.transport.msg.TransportMsg;

public class MessageRecord implements Serializable
{
	private TransportMsg tm;
	private HashMap properties = new HashMap();

	public MessageRecord()
	{
	}

	public MessageRecord(TransportMsg tm)
	{
		this();
		this.tm = tm;
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof MessageRecord)
		{
			MessageRecord mr = (MessageRecord)obj;

			if(mr.getRecordTime() == getRecordTime())
			{
				if(mr.getTM().equals(getTM()))
					return(true);
			}
		}

		return(false);
	}

	public TransportMsg getTM()
	{
		return tm;
	}

	public void setTM(TransportMsg tm)
	{
		this.tm = tm;
	}
	
	public void setRecordTime(long lTime)
	{
		setProperty("millistime", lTime);
	}
	
	public long getRecordTime()
	{
		// Throws NullPointerException if setRecordTime was never called, because the missing
		// property casts to a null Long. equals relies on this as well.
		return(((Long)getProperty("millistime")).longValue());
	}

	public Object getProperty(String strName)
	{
		return(properties.get(strName));
	}
	
	public void setProperty(String strName, Object obj)
	{
		properties.put(strName, obj);
	}
	
	public void setProperty(String strName, long lValue)
	{
		properties.put(strName, new Long(lValue));
	}
	
	/**
	 * Returns the default both when the name is absent and when it maps to null.
	 */
	public Object getPropertyDef(String strName, Object objDefault)
	{
		if(getProperty(strName) == null)
			return(objDefault);
		
		return(getProperty(strName));
	}
}
