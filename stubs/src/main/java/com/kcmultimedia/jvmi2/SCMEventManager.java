package com.kcmultimedia.jvmi2;

import java.util.Vector;

/**
 * Stand-in for JVMI2's event manager, which passes the Windows service control manager's events to
 * the registered listeners. This machine has no service control manager: a process started as a
 * plain program gets no such events, so none is ever passed on.
 */
public class SCMEventManager
{
	private static SCMEventManager instance = new SCMEventManager();

	private Vector listeners = new Vector();

	public static SCMEventManager getInstance()
	{
		return instance;
	}

	public void addSCMEventListener(SCMEventListener listener)
	{
		listeners.add(listener);
	}
}
