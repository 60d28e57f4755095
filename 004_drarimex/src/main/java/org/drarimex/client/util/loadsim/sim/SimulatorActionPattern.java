/*
 * Parses a pattern string into an ordered suite of simulator actions and steps through it
 * cyclically, counting full passes so a scheduler can stop after the repeat count. Action names
 * map to class names through action entries in the load-simulation configuration. Each action is
 * built reflectively from a constructor taking its string argument.
 */
package org.drarimex.client.util.loadsim.sim;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class SimulatorActionPattern
{
	public static final int INFINITE_REPEAT = Integer.MAX_VALUE;
	public static final String CONFIG_FILE = "LoadSimConfig.xml";

	/**
	 * Shared by all patterns and reloaded on every construction. If loading fails, the previously
	 * loaded value is used; if there is none, construction fails with the load error.
	 */
	private static Configuration configuration;

	Vector mvSuite;
	
	/**
	 * Offset in milliseconds from scheduling time to this pattern's first event.
	 */
	long startTime = 0L;
	int miRepeatCount;
	/**
	 * Count of completed passes through the suite. miCurrentActionIndex is the position of the
	 * next action to hand out.
	 */
	int miCurrentCycle = 0;
	int miCurrentActionIndex = 0;

	static Class stringClass;
	
	public SimulatorActionPattern(String strPattern, int iRepeatCount) throws Exception
	{
		this(strPattern, 0, iRepeatCount);
	}

	public SimulatorActionPattern(String strPattern, long lStartInterval, int iRepeatCount) throws Exception
	{
            try
            {
                configuration = ConfigurationManager.getConfiguration(CONFIG_FILE);
            }
            catch (ConfigurationException e)
            {
                e.printStackTrace();
                if (configuration == null)
                    throw e;
            }
		mvSuite = parseTestSuite(configuration, strPattern);
		this.miRepeatCount = iRepeatCount;
		this.startTime = lStartInterval;
	}

	public static Vector parseTestSuite(Configuration configuration, String strPattern) throws Exception
	{
		Vector vReturn = new Vector();
		// Tokens are split on '+', so "Login + Pause(500)" gives "login" with no argument and
		// "pause" with argument "500".
		StringTokenizer st = new StringTokenizer(strPattern, "+", false);
		SimulatorAction sa;

		while(st.hasMoreTokens())
		{
			String strTest = st.nextToken().trim();
			String strTestName, strArgument;
			int iOpenParen = strTest.indexOf("(");

			if(iOpenParen >= 0)
			{
				strTestName = strTest.substring(0, iOpenParen).toLowerCase();
				// Takes everything after the first parenthesis up to, but not including, the last
				// character.
				strArgument = strTest.substring(iOpenParen + 1, strTest.length() - 1);
			}
			else
			{
				strTestName = strTest.toLowerCase();
				strArgument = "";
			}

			String strClazz = getClassnameForTestname(configuration, strTestName);

			if(strClazz == null)
			{
				throw new Exception(new StringBuffer().append("Invalid pattern name: ").append(strTestName).toString());
			}

			// The class needs a public constructor taking one String. An empty string is passed
			// when the token has no parenthesis.
			sa = (SimulatorAction)Class.forName(strClazz).getConstructor(stringClass == null ? (stringClass = SimulatorActionPattern.loadClass("java.lang.String")) : stringClass).newInstance(strArgument);

			vReturn.add(sa);
		}

		return(vReturn);
	}

	private static String getClassnameForTestname(Configuration config, String strTestname)
	{
		String strClazz = null;
		List liActions;
		Configuration subconfig;
		String strName, strClass;
		
		liActions = config.getSubConfigurations("action");
		for(int i=0; i < liActions.size(); i++)
		{
			subconfig = (Configuration)liActions.get(i);
			strName = subconfig.getAttributeDef("name", "unknownname");
			strClass = subconfig.getAttributeDef("class", "unknownclass");
			
			// Names match ignoring case, and the first matching entry wins. With no match the
			// method returns null, which parseTestSuite turns into an exception.
			if(strName.equalsIgnoreCase(strTestname))
			{
				strClazz = strClass;
				break;
			}
		}
		
		return(strClazz);
	}

	public void addTest(SimulatorAction sa)
	{
		mvSuite.add(sa);
	}

	public Vector getTestSuite()
	{
		return(mvSuite);
	}

	public SimulatorAction getNextAction()
	{
		return((SimulatorAction)mvSuite.elementAt(miCurrentActionIndex));
	}
	

	public SimulatorAction getNextActionAndAdvance()
	{
		SimulatorAction saReturn = (SimulatorAction)mvSuite.elementAt(miCurrentActionIndex);
		
		// With three actions the index goes 0, 1, 2 and back to 0, and the wrap-around bumps the
		// cycle count. An empty suite makes elementAt throw before this.
		miCurrentActionIndex = (miCurrentActionIndex + 1) % mvSuite.size();
		if(miCurrentActionIndex == 0)
			miCurrentCycle++;
		
		return(saReturn);
	}

    static Class loadClass(String strClassName)
    {
        try
        {
            return Class.forName(strClassName);
        }
        catch (ClassNotFoundException e)
        {
            // Failure to load the class surfaces as an error rather than a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
