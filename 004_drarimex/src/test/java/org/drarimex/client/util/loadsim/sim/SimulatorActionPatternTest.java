/*
 * Tests SimulatorActionPattern, which turns a pattern string of action names joined by "+", each
 * with optional parenthesised name=value arguments, into a vector of SimulatorAction objects.
 * Names match regardless of case ("PING", "pause"), and an unknown name makes the constructor
 * throw. getNextActionAndAdvance hands out the actions in order and bumps miCurrentCycle each time
 * it wraps. SimulatorAction.parseTestParms splits an argument string into a Hashtable.
 */
package org.drarimex.client.util.loadsim.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import org.drarimex.client.util.loadsim.action.PauseAction;
import org.drarimex.client.util.loadsim.action.PingAction;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.junit.Test;

/**
 * Action patterns of the load simulator: names looked up in config/LoadSimConfig.xml, their
 * arguments, and the order in which a simulated user runs them.
 */
public class SimulatorActionPatternTest
{
    @Test
    public void patternNamesTheActionsOfLoadSimConfigWithTheirArguments() throws Exception
    {
        // count=2 goes to the ping action and interval=50 to the pause, so the suite holds one
        // action of each, in pattern order.
        Vector suite = new SimulatorActionPattern("PING(count=2) + pause(interval=50)", 3).getTestSuite();
        assertEquals(2, suite.size());
        assertTrue(suite.get(0) instanceof PingAction);
        assertEquals(2, ((SimulatorAction) suite.get(0)).getLongDef("count", 1));
        assertEquals(50, ((PauseAction) suite.get(1)).getPauseInterval());
    }

    @Test
    public void aVarianceTooSmallToWidenAPauseKeepsItsInterval() throws Exception
    {
        // 5% of 5 ms rounds to a range of 0, which Random.nextInt refuses
        Vector suite = new SimulatorActionPattern("Pause(interval=5,variance=5)", 1).getTestSuite();
        // The pause keeps exactly its given 5 ms, with no variance added.
        assertEquals(5, ((PauseAction) suite.get(0)).getPauseInterval());
    }

    @Test
    public void anUnknownActionRejectsThePattern() throws Exception
    {
        try
        {
            // Ping alone is valid; Teleport makes the whole pattern fail, and the message shows
            // the name in lower case.
            new SimulatorActionPattern("Ping + Teleport(to=mars)", 1);
            // fail throws AssertionError, an Error rather than an Exception, so the catch below
            // does not swallow it.
            fail();
        }
        catch (Exception e)
        {
            assertEquals("Invalid pattern name: teleport", e.getMessage());
        }
    }

    @Test
    public void actionsRunInTurnAndEachPassCountsACycle() throws Exception
    {
        SimulatorActionPattern sp = new SimulatorActionPattern("Ping + Pause(interval=10)", 2);
        Vector suite = sp.getTestSuite();
        assertSame(suite.get(0), sp.getNextActionAndAdvance());
        assertSame(suite.get(1), sp.getNextActionAndAdvance());
        // Returning the last action completes one pass, so the count is 1 while the cursor goes
        // back to the first action.
        assertEquals(1, sp.miCurrentCycle);
        assertSame(suite.get(0), sp.getNextActionAndAdvance());
    }

    @Test
    public void argumentsWithoutANameGoToTheDefaultNameAndNamesIgnoreCase()
    {
        // "5" has no name, so it is stored under the default "interval"; "Variance" is stored
        // under "variance".
        Hashtable parms = SimulatorAction.parseTestParms("5,Variance=10", "interval");
        assertEquals("5", parms.get("interval"));
        assertEquals("10", parms.get("variance"));
    }
}
