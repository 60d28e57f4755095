/*
 * Holds one scheduled step: which client, pattern and action, and when it fires.
 */
package org.drarimex.client.util.loadsim.sim;

import org.drarimex.client.util.loadsim.action.SimulatorAction;

class SimEvent
{
   long lTriggerTime=0L;
   SimulatedClient sc=null;
   SimulatorActionPattern sp=null;
   SimulatorAction sa=null;
}
