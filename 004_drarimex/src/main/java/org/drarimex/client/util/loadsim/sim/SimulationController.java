/*
 * Runs a timed load simulation over simulated clients, each driven by one or more action patterns.
 * startSim schedules each pattern's first event, starts a processor thread running run(), and
 * starts a timer task that calls stopSim after the duration. run repeatedly takes the earliest due
 * event. A pause just schedules the next action later, while other actions run on a thread pool,
 * connecting the client on first use and scheduling the next action when done. stopSim stops
 * clients, interrupts the processor and wakes waitForEnd.
 */
package org.drarimex.client.util.loadsim.sim;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.client.util.loadsim.action.PauseAction;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.common.Utilities;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

public class SimulationController implements Runnable
{
	private String mstrAppServer;
	private int miPort;
	/**
	 * Duration in milliseconds after which the timer task started by startSim calls stopSim;
	 * defaults to one minute.
	 */
	private long mlSimulationDuration = 60000;
	private boolean mbConnectClientsAutomatically = true;
	private Vector mvActiveClients = new Vector();
	private boolean mbSimulationRunning = false;
	private long mlSimStartTime = 0L;
	private ThreadPool mtpConnect = new ThreadPool(0, 0, 3000, 5);
	private ThreadPool mtpEvents = new ThreadPool(0, 0, 30000, 5);
	/**
	 * Monitor objects: mstrWaitForEnd wakes waitForEnd callers, and mstrQueueLock wakes the
	 * processor thread when an event is queued.
	 */
	private String mstrWaitForEnd = new String("WAIT");
	private Thread mthSimProcessor = new Thread(this);
	private String mstrQueueLock = new String("LOCK");
	private Vector mvSimEventQueue = new Vector();

	public SimulationController(String strAppServer, int iPort)
	{
		this.mstrAppServer = strAppServer;
		this.miPort = iPort;
	}

	public SimulationController(String strAppServer)
	{
		this.mstrAppServer = strAppServer;
		this.miPort = 3101;
	}
	
	
	public long getSimulationDuration()
	{
		return(mlSimulationDuration);
	}
	
	public void setSimulationDuration(int iDuration)
	{
		mlSimulationDuration = iDuration;
	}
	
	public boolean getConnectClientsAutomatically()
	{
		return(mbConnectClientsAutomatically);
	}
	
	public void setConnectClientsAutomatically(boolean bConnect)
	{
		mbConnectClientsAutomatically = bConnect;
	}
	
	public void addClient(SimulatedClient sc, int iRepeatCount) throws Exception
	{
		synchronized(mvActiveClients)
		{
			// Client IDs are one-based positions in the list, so the third client added gets ID 3.
			sc.setClientID(mvActiveClients.size() + 1);
			mvActiveClients.add(sc);
			// A client added mid-run is started and scheduled at once. It is also connected first
			// when automatic connection is on.
			if(mbSimulationRunning)
			{
				if(mbConnectClientsAutomatically)
					sc.connect();
				sc.start(true);
				Vector vActionPatternList = sc.getSimActionPatternList();
				for(int iActionPatternIndex=0; iActionPatternIndex < vActionPatternList.size(); iActionPatternIndex++)
				{
					SimulatorActionPattern sp = (SimulatorActionPattern)vActionPatternList.get(iActionPatternIndex);
					scheduleNextSimEvent(sc, sp, System.currentTimeMillis() + sp.startTime);
				}
			}
		}
	}
	
	public void addClient(String strPattern, int iRepeatCount) throws Exception
	{
		SimulatedClient sc = new SimulatedClient(mstrAppServer, miPort, "loadsim10");
		sc.setSimActionPattern(new SimulatorActionPattern(strPattern, iRepeatCount));
		addClient(sc, iRepeatCount);
	}
	
	public void startSim() throws Exception
	{
		if(mbSimulationRunning)
			throw new Exception("Simulation is already in progress");
		
		Logger.getLogger("CMIS").setLevel(Level.INFO);

		mvSimEventQueue.clear();
		mlSimStartTime = System.currentTimeMillis();
		mbSimulationRunning = true;
		mthSimProcessor.setName(Utilities.getUnqualifiedClass(getClass()));
		mthSimProcessor.start();
		
		// schedule sims
		for(int iClientIndex=0; iClientIndex < mvActiveClients.size(); iClientIndex++)
		{
			SimulatedClient sc = (SimulatedClient)mvActiveClients.elementAt(iClientIndex);
			Vector vActionPatternList = sc.getSimActionPatternList();
			for(int iActionPatternIndex=0; iActionPatternIndex < vActionPatternList.size(); iActionPatternIndex++)
			{
				SimulatorActionPattern sp = (SimulatorActionPattern)vActionPatternList.get(iActionPatternIndex);
				Vector vTestSuite = sp.getTestSuite();
				for(int iActionIndex=0; iActionIndex < vTestSuite.size(); iActionIndex++)
				{
					SimulatorAction sa = (SimulatorAction)vTestSuite.get(iActionIndex);
					sa.getMsgPerformanceByClass().clear();	// clear out stats gathered before the sim
				}
				// Each pattern's first event fires startTime milliseconds from now; a startTime of
				// 500 fires half a second in.
				scheduleNextSimEvent(sc, sp, System.currentTimeMillis() + sp.startTime);
			}
		}

		// The timer sleeps for the configured duration. An interrupt ends the sleep early and
		// still stops the simulation.
		mtpConnect.invokeAction(new AsyncAction()
		{
			public void onActionInvoked()
			{
				try
				{
					Thread.sleep(mlSimulationDuration);
				}
				catch (InterruptedException e)
				{
				}
				
				stopSim();
			}
		});
	}

	public boolean areAllClientsConnected()
	{
		boolean allclientsconnected = true;
		
		for(int iClientIndex=0; iClientIndex < mvActiveClients.size(); iClientIndex++)
		{
			SimulatedClient sc = (SimulatedClient)mvActiveClients.elementAt(iClientIndex);

			if(sc.getSocketClient() == null)
			{
				allclientsconnected = false;
				continue;
			}
			
			if(!sc.isConnected())
			{
				// A client that is down but whose socket client is in an error state is not waited
				// on. With no clients the method returns true.
				if(!sc.getSocketClient().getIsInErrorState())
					allclientsconnected = false;
			}
		}
		
		return(allclientsconnected);
	}
	
	public void stopSim()
	{
		// Acts only while running, so the timer task and an explicit call can both reach it
		// without stopping clients twice.
		if(mbSimulationRunning)
		{
			synchronized(mvActiveClients)
			{
				for(int iClientIndex=0; iClientIndex < mvActiveClients.size(); iClientIndex++)
					((SimulatedClient)mvActiveClients.elementAt(iClientIndex)).stop();
			}

			mbSimulationRunning = false;
			// Interrupting the processor ends its loop, either through the interrupted check or by
			// breaking out of its timed wait.
			mthSimProcessor.interrupt();
			
			synchronized(mstrWaitForEnd)
			{
				mstrWaitForEnd.notifyAll();
			}
		}
	}

	/**
	 * Returns once the simulation is no longer running, or on an interrupt.
	 */
	public void waitForEnd()
	{
		synchronized(mstrWaitForEnd)
		{
			try
			{
				while(mbSimulationRunning)
					mstrWaitForEnd.wait();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public boolean getIsSimRunning()
	{
		return(mbSimulationRunning);
	}
	
	public long getSimStartTime()
	{
		return(mlSimStartTime);
	}
	
	public long getSimTimeElapsed()
	{
		return(System.currentTimeMillis() - mlSimStartTime);
	}
	
	public Vector getActiveClients()
	{
		return(mvActiveClients);
	}
	
	public void scheduleNextSimEvent(SimulatedClient sc, SimulatorActionPattern sp)
	{
		scheduleNextSimEvent(sc, sp, System.currentTimeMillis());
	}

	public void scheduleNextSimEvent(SimulatedClient sc, SimulatorActionPattern sp, long lTriggerTime)
	{
		// Once the pattern has finished its repeat count of full passes, no event is queued and
		// that pattern stops.
		if(sp.miCurrentCycle >= sp.miRepeatCount)
			return;
		
		SimEvent se = new SimEvent();
		se.sc = sc;
		se.sp = sp;
		se.sa = se.sp.getNextActionAndAdvance();
		se.lTriggerTime = lTriggerTime;
		mvSimEventQueue.add(se);
		// Wakes a waiting processor so a newly queued event is not held back by the one-second
		// wait.
		synchronized(mstrQueueLock)
		{
			mstrQueueLock.notifyAll();
		}
	}

	public void run()
	{
		try
		{
			while(true)
			{
				if(Thread.interrupted())
					break;
				
				// find event to run
				SimEvent seInvoke = null;
				long lTime = System.currentTimeMillis();
				
				// Picks the due event with the smallest trigger time, and among equal times the
				// earliest in queue order. Events whose trigger time is still ahead are skipped.
				for(int iEventIndex=0; iEventIndex < mvSimEventQueue.size(); iEventIndex++)
				{
					SimEvent se = (SimEvent)mvSimEventQueue.elementAt(iEventIndex);
					
					if(lTime >= se.lTriggerTime)
					{
						if(seInvoke == null)
							seInvoke = se;
						else
						{
							if(se.lTriggerTime < seInvoke.lTriggerTime)
								seInvoke = se;
						}
					}
				}
				
				if(seInvoke == null)
				{
					synchronized(mstrQueueLock)
					{
						try
						{
							// Nothing is due, so this sleeps up to one second or until a new event
							// is scheduled, then rescans.
							mstrQueueLock.wait(1000);
						}
						catch (InterruptedException e)
						{
							break;
						}
					}
				}
				else
				{
					mvSimEventQueue.remove(seInvoke);
					
					// A pause uses no pool thread: the pattern's next action is queued to fire
					// after the pause interval.
					if(seInvoke.sa instanceof PauseAction)
					{
						PauseAction pa = (PauseAction)seInvoke.sa;
						long lMillisForPause = pa.getPauseInterval();
						scheduleNextSimEvent(seInvoke.sc, seInvoke.sp, System.currentTimeMillis() + lMillisForPause);
					}
					else
					{
						final SimEvent seInvoke1 = seInvoke;
						
						mtpEvents.invokeAction(new AsyncAction()
						{
							public void onActionInvoked()
							{
								try
								{
									// Locking on the client keeps two concurrent events for one
									// client from connecting it twice.
									synchronized(seInvoke1.sc)
									{
										if(mbConnectClientsAutomatically && !seInvoke1.sc.isStarted)
										{
											seInvoke1.sc.connect();
											seInvoke1.sc.start(true);
										}
									}
								}
								catch(Exception e)
								{
									System.out.println("Unable to connect:");
									e.printStackTrace();
									// If connecting fails, the event's next action is never
									// scheduled, so that pattern stops for this client.
									return;
								}

								try
								{
									// The action is listed as current activity only while invoke
									// runs. If invoke throws, the action stays listed and the next
									// one is not scheduled.
									seInvoke1.sc.getCurrentActionActivity().add(seInvoke1.sa);
									seInvoke1.sa.invoke(seInvoke1.sc.getSocketClient(), seInvoke1.sc.getQueueMap());
									seInvoke1.sc.getCurrentActionActivity().remove(seInvoke1.sa);
									// The next action is queued for immediate execution, so
									// actions run back to back except where a pause sits between
									// them.
									scheduleNextSimEvent(seInvoke1.sc, seInvoke1.sp);
								}
								catch(Exception e)
								{
									System.out.println("Error performing test:");
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		}
		catch (NullPointerException e)
		{
			System.out.println("Unexpected error during simulation:");
			e.printStackTrace();
		}
	}
}
