/*
 * Provides the console output used by both launchers and the run-and-report cycle they share.
 * performSimulation sets up a SimulationController with the duration in milliseconds and the
 * clients, starts it, and redraws a remaining-time line every three seconds until the run stops.
 * It then prints, for every active client, one row per action in each of its patterns, with the
 * invocation count, the minimum, maximum and rounded average times, and, when there is enough
 * history, the averages over the first, middle and last third of the run. All output goes through
 * spsConsoleOut, which a subclass's main must set before the first print or println, or these
 * calls throw NullPointerException.
 */
package org.drarimex.client.util.loadsim.launcher;

import java.io.PrintStream;
import java.util.List;
import java.util.Vector;

import org.drarimex.client.util.loadsim.action.ActionTime;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.client.util.loadsim.sim.SimulatedClient;
import org.drarimex.client.util.loadsim.sim.SimulationController;
import org.drarimex.client.util.loadsim.sim.SimulatorActionPattern;

public class LoadSimLauncher
{
	/**
	 * Holds the terminal stream saved before System.out is redirected, so reports stay visible on
	 * screen.
	 */
	protected static PrintStream spsConsoleOut;

	/////////////////////////////////////////////////////////////////////////
	//	print
	//
	//
	/////////////////////////////////////////////////////////////////////////
	public static void print( String s)
	{
		spsConsoleOut.print( s);
	}

	/////////////////////////////////////////////////////////////////////////
	//	println
	//
	//
	/////////////////////////////////////////////////////////////////////////
	public static void println( String s)
	{
		spsConsoleOut.println( s);
	}

	/////////////////////////////////////////////////////////////////////////
	//	println
	//
	//
	/////////////////////////////////////////////////////////////////////////
	public static void println( )
	{
		spsConsoleOut.println();
	}
	/////////////////////////////////////////////////////////////////////////
	//	dumpSimClientStats
	//	  the statistics of each action of the client's patterns
	/////////////////////////////////////////////////////////////////////////
	public static void dumpSimClientStats(SimulationController sc, SimulatedClient sc2Report)
	{
		println();
		println("Client "+sc2Report.getClientID()+" ("+sc2Report.getLoginName()+")");
		// Every action is reported at indent level 0, so each row repeats the column header above
		// it.
		Vector vecPatterns = sc2Report.getSimActionPatternList();
		for(int patternI=0; patternI < vecPatterns.size(); patternI++)
		{
			Vector vecActions = ((SimulatorActionPattern)vecPatterns.get(patternI)).getTestSuite();
			for(int actionI=0; actionI < vecActions.size(); actionI++)
				dumpSimActionStats(sc, (SimulatorAction)vecActions.get(actionI), 0);
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//	dumpSimActionStats
	//
	/////////////////////////////////////////////////////////////////////////
	public static void dumpSimActionStats(SimulationController sc, SimulatorAction sca2Report, int iIndentLevel)
	{
		// The header is printed only for top-level rows; each deeper level adds three spaces of
		// indent before the class name.
		if( iIndentLevel == 0)
		{
			println();
			println("   Action                         Count      Min Time   Max Time   Avg Time   Trend");
			println("   ============================== ========== ========== ========== ========== =========================");
		}

		String sIndent = "";
		for(int iIndentI=0; iIndentI < iIndentLevel; iIndentI++)
			sIndent += "   ";
		print("   ");
		print(org.drarimex.common.Utilities.padString(sIndent+org.drarimex.common.Utilities.getUnqualifiedClass(sca2Report.getClass()), 30));print(" ");
		print(org.drarimex.common.Utilities.padString(Integer.toString(sca2Report.getInvokationCount()), 10));print(" ");
		// With zero invocations the three time columns show na, since there are no measured times.
		if( sca2Report.getInvokationCount() > 0)
		{
			print(org.drarimex.common.Utilities.padString(Long.toString(sca2Report.getMinActionTime())+"ms", 10));print(" ");
			print(org.drarimex.common.Utilities.padString(Long.toString(sca2Report.getMaxActionTime())+"ms", 10));print(" ");
			// Math.round rounds to the nearest millisecond, so an average of 12.5 prints as 13ms.
			long lCeil = Math.round( sca2Report.getAvgActionTime());
			print(org.drarimex.common.Utilities.padString(Long.toString(lCeil)+"ms", 10));
		}
		else
		{
			print(org.drarimex.common.Utilities.padString("na", 10));print(" ");
			print(org.drarimex.common.Utilities.padString("na", 10));print(" ");
			print(org.drarimex.common.Utilities.padString("na", 10));
		}

		Vector vecHistory = sca2Report.getActionHistory();
		// The trend is shown only when there are more than three recorded invocations; otherwise
		// the row ends after the average column.
		if( vecHistory.size() > 3)
		{
			// okay we track each in three buckets
			long lEndOfBucket1 = sc.getSimStartTime() + Math.round(sc.getSimulationDuration() * .33);
			long lEndOfBucket2  = sc.getSimStartTime() + Math.round(sc.getSimulationDuration() * .66);

			int iBucket1Count = 0;
			int iBucket2Count = 0;
			int iBucket3Count = 0;
			long lBucket1Totaltime = 0;
			long lBucket2Totaltime = 0;
			long lBucket3Totaltime = 0;

			// Bucket edges sit at 33% and 66% of the duration after the start: a start of 0 and a
			// duration of 60000 give edges of 19800 and 39600, so an invocation at 19800 counts in
			// the first third and one at 39601 in the last, as does anything later, even past the
			// end of the run.
			for( int historyI=0; historyI < vecHistory.size(); historyI++)
			{
				ActionTime at = (ActionTime)vecHistory.elementAt( historyI);
				if( at.lWhenInvoked <= lEndOfBucket1)
				{
					iBucket1Count++;
					lBucket1Totaltime += at.lHowLong;
				}
				else if( at.lWhenInvoked <= lEndOfBucket2)
				{
					iBucket2Count++;
					lBucket2Totaltime += at.lHowLong;
				}
				else
				{
					iBucket3Count++;
					lBucket3Totaltime += at.lHowLong;
				}
			}

			// now dump
			print(" ");
			if( iBucket1Count == 0)
				print("no data");
			else
				print((lBucket1Totaltime / iBucket1Count)+"ms");
			print(", ");
			if( iBucket2Count == 0)
				print("no data");
			else
				print((lBucket2Totaltime / iBucket2Count)+"ms");
			print(", ");
			if( iBucket3Count == 0)
				print("no data");
			else
				print((lBucket3Totaltime / iBucket3Count)+"ms");
		}

		println();
	}

	/////////////////////////////////////////////////////////////////////////
	//	printBack
	//
	/////////////////////////////////////////////////////////////////////////
	public  static void printBack(String s)
	{
		// delete what we just wrote
		StringBuffer sbBackspaces = new StringBuffer();
		// Backs up 80 columns, blanks 75 with spaces and backs up 80 again, so the new text
		// overwrites the previous status line on a terminal that honours backspace.
		for(int deleteI=0; deleteI < 80; deleteI++)
			sbBackspaces.append('\b');
		spsConsoleOut.print(sbBackspaces);

		// delete it actually
		StringBuffer sbSpaces = new StringBuffer();
		for(int spaceI=0; spaceI < 75; spaceI++)
			spsConsoleOut.print(" ");
		spsConsoleOut.print(sbSpaces);

		// delete what we just drew
		StringBuffer sbBackspaces2 = new StringBuffer();
		for(int deleteI=0; deleteI < 80; deleteI++)
			spsConsoleOut.print("\b");
		spsConsoleOut.print(sbBackspaces2);

		// write the update
		spsConsoleOut.print(s);
	}

	public void performSimulation(String sLoadSimServer, int iPort, int iSimDuration, List listSimClient)
	{
		println();
		try
		{
			// boot the client set
			println("Initializing the clients");
			SimulationController sc = new SimulationController(sLoadSimServer, iPort);

			// The controller works in milliseconds, so 60 seconds becomes 60000.
			sc.setSimulationDuration(iSimDuration * 1000);

			// start the clients automatically
			sc.setConnectClientsAutomatically(true);

			// add the clients to the sim controller
			println("Adding "+listSimClient.size()+" client(s) to the simulation");
			for (int simClientListI=0; simClientListI < listSimClient.size(); simClientListI++)
		    sc.addClient((SimulatedClient)listSimClient.get( simClientListI), Integer.MAX_VALUE);

			// GO!!!!
			println("Starting simulation");
			sc.startSim();

			// and wait for the results
			println("Simulation is running");
			while( sc.getIsSimRunning())
			{
				// print out a 'running' status
				long lSimDuration = (iSimDuration * 1000) - sc.getSimTimeElapsed();
				printBack("Time remaining: "+Math.round(lSimDuration/1000L)+" seconds");
				// The status refreshes every three seconds, so the end of the run is noticed up to
				// three seconds late; an interruption only cuts one wait short.
				try{ Thread.sleep( 3000L);}
					catch(InterruptedException ex)
					{/* eat */}
			}

			// dump the sim results
			printBack("Simulation complete");
			println();
			println();
			println("Results:");

			// for each client, report on its collection of actions
			Vector vecActiveClients = sc.getActiveClients();
			// Only clients that the controller reports as active appear in the results.
			for(int clientI=0; clientI < vecActiveClients.size(); clientI++)
				dumpSimClientStats(sc, (SimulatedClient)vecActiveClients.elementAt(clientI));
		}
    catch(Exception ex)
    {
    	// Failures are printed to the terminal and the method returns normally, so a caller
    	// looping over several simulations moves on to the next one.
    	ex.printStackTrace( spsConsoleOut);
    }
	}
}
