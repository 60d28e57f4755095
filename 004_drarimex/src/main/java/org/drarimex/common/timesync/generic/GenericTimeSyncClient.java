/*
 * Holds the state shared by time-sync clients: the target host and its resolved address, a numeric
 * status, the offset, its dispersion and the last sync time. It also keeps a list of listeners
 * that are told about status and offset changes. setHost resolves the name and resets the results.
 * poll does nothing here and is the hook that subclasses replace to measure the time and fire the
 * notifications.
 */
package org.drarimex.common.timesync.generic;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import org.drarimex.common.timesync.TimeSyncClient;
import org.drarimex.common.timesync.TimeSyncListener;

/**
 * Base time sync client class designed to be subclassed.
 * Only poll() should be overridden.
 */
public class GenericTimeSyncClient implements TimeSyncClient
{
	protected String Host;
	protected InetAddress addr=null;
	/**
	 * Status codes set in this class: 1 after a reset, 2 when the host cannot be resolved, and 4
	 * when resolution throws a SecurityException.
	 */
	protected int Status=1;
	protected long Offset=0;
	protected long Dispersion=0;
	protected long LastSyncTime=0;

	protected Vector Listeners=new Vector();

	public void setHost(String host)
	{
		Host=host;
		addr=null;
		Status=1;
		Offset=0;
		Dispersion=0;
		try
		{
			addr=InetAddress.getByName(host);
		}
		catch (UnknownHostException e)
		{
			Status=2;
		}
		catch (SecurityException e)
		{
			Status=4;
		}
		notifyStatusChange();
	}

	public String getHost()
	{
		return(Host);
	}

	public int getStatus()
	{
		return(Status);
	}

	public long getOffset()
	{
		return(Offset);
	}

	public long getDispersion()
	{
		return(Dispersion);
	}

	public long getLastSyncTime()
	{
		return(LastSyncTime);
	}

	public void poll()
	{
	}

	public void addListener(TimeSyncListener l)
	{
		Listeners.addElement(l);
	}

	public void removeListener(TimeSyncListener l)
	{
		Listeners.removeElement(l);
	}

	protected void notifyStatusChange()
	{
		Enumeration e=Listeners.elements();
		while (e.hasMoreElements())
			((TimeSyncListener) e.nextElement()).statusUpdated(this);
	}

	protected void notifyOffsetChange()
	{
		Enumeration e=Listeners.elements();
		while (e.hasMoreElements())
			((TimeSyncListener) e.nextElement()).offsetUpdated(this);
	}
}
