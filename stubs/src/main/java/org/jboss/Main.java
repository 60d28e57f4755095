package org.jboss;

/**
 * Stand-in for the JBoss application server's launcher (a whole host program, not rebuilt here):
 * there is no JBoss server on this machine, so boot reports that and starts nothing.
 */
public class Main
{
	public void boot(String[] args) throws Exception
	{
		throw new Exception("No JBoss application server is installed on this machine");
	}

	public static void systemExit(String[] args)
	{
	}
}
