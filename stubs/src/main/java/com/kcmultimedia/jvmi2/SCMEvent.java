package com.kcmultimedia.jvmi2;

/**
 * Stand-in for JVMI2's event of the Windows service control manager (not served by any registry).
 * The id tells the control: 1 stop, 2 shutdown, 3 close, 4 logoff.
 */
public class SCMEvent
{
	private int id;

	public SCMEvent(int id)
	{
		this.id = id;
	}

	public int getID()
	{
		return id;
	}
}
