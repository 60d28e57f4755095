package com.kcmultimedia.jvmi2;

/**
 * Stand-in for JVMI2's listener of Windows service control events.
 */
public interface SCMEventListener
{
	void handleSCMEvent(SCMEvent e);
}
