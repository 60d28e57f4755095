package org.drarimex.common.threadpool;

import java.util.Vector;

import org.drarimex.common.ExpirationVector;
import org.drarimex.common.ExpirationVectorTimeoutListener;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;

/**
 *  ThreadPool
 *
 *  This class constitutes a basic thread pool for efficient execution of client
 *  actions in another thread environment.  It maintains a pool of
 *  <code>WorkerThread</code> objects, which initially starts with <code>miMinPoolSize</code>
 *  initial member threads up to a maximum of <code>miMaxPoolSize</code> threads in the
 *  collective pool.
 *
 *  Client actions are dispatched to worker threads from the pool by the
 *  invokeAction() method of the ThreadPool.  The invokeAction() method
 *  accepts any object that implements the AsyncAction interface.
 *  An AsyncAction implementer gives the ThreadPool a handle to the
 *  onActionInvoked() implementation which is fired by the ThreadPool member
 *  worker threads. Since ThreadPool implementations use client-implemented
 *  actions as opposed to classic Runnable instances, a single ThreadPool
 *  can be used to execute all types of actions.
 *
 *  @see org.drarimex.common.threadpool.AsyncAction
 */
public class ThreadPool implements ExpirationVectorTimeoutListener
{
  private int         miMinPoolSize;
  private int         miMaxPoolSize;
  private long        mlThreadTimeout;
  private int         miThreadPriority;
  private String      mstrPoolName             = "ThreadPool";
  private boolean     mbBlockWhenSaturated;
  private int         miPeakThreadCount        = 0;
  private int         miPeakBusyCount          = 0;
  private long        mlTotalWaitTime          = 0;
  private long        mlTotalWaitCount         = 0;
  private long        mlTotalProcessingTime    = 0;
  private long        mlTotalProcessedCount    = 0;
  private long        mlTotalRequestCount      = 0;
  private long        mlThreadsBlocking        = 0;
  private long        mlMaxThreadsBlocking     = 0;

  private long        mlNextThreadID           = 1;

  private long        mlTotalActionsCompletedCount = 0;
  private long        mlHungThreadsTerminated      = 0;

  /**
   * Besides holding idle threads, evFreePool is the monitor that guards changes to pool
   * membership.
   */
  private ExpirationVector evFreePool            = new ExpirationVector(this);
  private Vector      vCollectivePool          = new Vector();

  /**
   * A new String instance gives a private lock object that does not share a monitor with the
   * interned "WAIT" literal.
   */
  private String      strThreadReleaseWaitObj  = new String("WAIT");

  private Vector      mvPendingActions         = new Vector();

 /**
  *  Constructs the ThreadPool with user-supplied minimum and maximum pool sizes.
  *
  *  @param  miMinPoolSize             The minimum number of threads in the pool (can be 0)
  *  @param  miMaxPoolSize             The maximum number of threads in the pool 0=>no max
  *  @param  mlThreadTimeout           The number of ms a thread must be idle to be removed 0=>never
  *  @param  mbBlockWhenSaturated      If true, then when the pool reaches saturation, subsequent actions block until
  *                                    a thread frees up.
  */
  public ThreadPool(String strPoolName, int miMinPoolSize, int miMaxPoolSize, long mlThreadTimeout, int miThreadPriority, boolean mbBlockWhenSaturated)
  {
    this.miMinPoolSize = miMinPoolSize;
    this.miMaxPoolSize = miMaxPoolSize;
    this.mlThreadTimeout = mlThreadTimeout;
    this.miThreadPriority = miThreadPriority;
    this.mbBlockWhenSaturated = mbBlockWhenSaturated;

    if( strPoolName != null )
      mstrPoolName = strPoolName;
    else
      mstrPoolName = "ThreadPool";

    // Pre-created threads start in the free pool, so the first miMinPoolSize requests need no
    // thread creation.
    for (int i = 0; i < miMinPoolSize; i++)
    {
      WorkerThread wt = createNewThread();
      evFreePool.add(wt);
    }
  }

 /**
  *  Constructs the ThreadPool with user-supplied minimum and maximum pool sizes.
  *
  *  @param  miMinPoolSize             The minimum number of threads in the pool (can be 0)
  *  @param  miMaxPoolSize             The maximum number of threads in the pool 0=>no max
  *  @param  mlThreadTimeout           The number of ms a thread must be idle to be removed 0=>never
  */
  public ThreadPool(int miMinPoolSize, int miMaxPoolSize, long mlThreadTimeout, int miThreadPriority)
  {
    // The unnamed pool blocks when saturated.
    this(null, miMinPoolSize, miMaxPoolSize, mlThreadTimeout, miThreadPriority, true);
  }

  public ThreadPool()
  {
    // Defaults: no minimum, no maximum, 60,000 ms idle timeout, priority 5, blocking when
    // saturated.
    this(null, 0, 0, 1000 * 60, 5, true);
  }

  public ThreadPool(int miMaxPoolSize)
  {
    // Same defaults as the no-arg constructor, with a caller-chosen maximum.
    this(null, 0, miMaxPoolSize, 1000 * 60, 5, true);
  }

  /**
   * Interrupts all pool threads when the pool object is finalized.
   */
  public void finalize()
  {
    clear();
  }

  public void clear()
  {
    // Interrupt and remove all threads in the collective pool
    for( int i=0; i<vCollectivePool.size(); i++ )
      ( (WorkerThread)vCollectivePool.elementAt( i ) ).interrupt();

    vCollectivePool.clear();

    // Clear the free pool
    evFreePool.clear();
  }

 /**
  *  This is the ExpirationVectorTimeoutListener.onObjectExpired() method
  *  that is fired by evFreePool when a WorkerThread has been in the
  *  free pool too long and should be removed from the pool.
  *
  * @param  ObjectExpired      The expired object, normally a WorkerThread
  */
  public void onObjectExpired(Object ObjectExpired)
  {
    if( ObjectExpired instanceof WorkerThread )
    {
      WorkerThread wt = (WorkerThread)ObjectExpired;

      synchronized( evFreePool )
      {
        // Expired threads are dropped only while the pool is above its minimum, so the pool never
        // shrinks below miMinPoolSize through expiry.
        if( getTotalThreadCount() > miMinPoolSize )
        {
          wt.interrupt();
          // Removed from both vectors so the expired thread is neither counted nor handed out
          // again.
          vCollectivePool.remove( ObjectExpired );
          evFreePool.remove( ObjectExpired );
        }
        else
          evFreePool.add( ObjectExpired );	// Put it back and reset timeout
      }
    }
  }

  /**
   *  Method to terminate any "hung" threads.
   *
   *  @param hungTimeMS         The number of milliseconds that a thread's current processing
   *                            timestamp is allowed to be out-of-date before it's terminated.
   */
  public void terminateHungThreads( long hungTimeMS )
  {
    synchronized( evFreePool )
    {
      for( int i=0; i<vCollectivePool.size(); i++ )
      {
        WorkerThread wt = (WorkerThread)vCollectivePool.elementAt( i );

        if( wt.getIsCurrentlyBusy() )
        {
          // Only consider threads that are busy processing

          long timeSinceDispatch = System.currentTimeMillis() - wt.getLastDispatchMS();

          // A thread running pending actions back to back resets the timestamp for each one, so
          // every action is timed against hungTimeMS on its own.
          if( timeSinceDispatch >= hungTimeMS )
          {
            // Thread has been busy way too long. Shut it down
            mlHungThreadsTerminated++;
            vCollectivePool.remove( wt );
            evFreePool.remove( wt );
            wt.interrupt();
            // Removing shifts later elements down one place, so the index steps back to avoid
            // skipping the next thread.
            i--;
          }
        }
      }
    }
  }

 /**
  * Returns the minimum pool size requested for this thread pool.
  *
  * @return                    An integer >= 0
  */
  public int getMinPoolSize()
  {
    return miMinPoolSize;
  }

 /**
  * Returns the maximum pool size requested for this thread pool.
  *
  * @return                    An integer >= 0
  */
  public int getMaxPoolSize()
  {
    return miMaxPoolSize;
  }

  public void setMaxPoolSize( int max )
  {
    miMaxPoolSize = max;
  }

 /**
  * Returns the number of ms that a thread can wait in the free pool before being returned.
  * 0 means no timeout, so the thread will never "time out" and return to the system.
  *
  * @return                    A long of at least 0
  */
  public long getThreadTimeout()
  {
    return mlThreadTimeout;
  }

 /**
  * Returns the thread priority for this ThreadPool.
  *
  * @return                    An int from 1 to 10
  */
  public int getThreadPriority()
  {
    return miThreadPriority;
  }

 /**
  *  Returns a count of the total number of threads in the collective pool.
  *
  * @return                    An integer >= 0
  */
  public int getTotalThreadCount()
  {
    return vCollectivePool.size();
  }

 /**
  *  Returns the highest size of the collective pool since instantiation.
  *
  * @return                    An integer >= 0
  */  
  public int getPeakThreadCount()
  {
    return miPeakThreadCount;
  }

 /**
  *  Returns a count of the number of threads in the free pool.
  *
  * @return                    An integer >= 0
  */  
  public int getFreeThreadCount()
  {
    return evFreePool.size();
  }

 /**
  *  Returns a count of the number of busy threads.
  *
  * @return                    An integer >= 0
  */  
  public int getBusyThreadCount()
  {
    // Threads that were just created or taken from the free pool count as busy even before
    // assignAction runs.
    return vCollectivePool.size() - evFreePool.size();
  }

 /**
  *  Returns the maximum number of concurrently dispatched threads.
  *
  * @return                    An integer >= 0
  */  
  public int getPeakBusyCount()
  {
    return miPeakBusyCount;
  }

 /**
  *  Returns the total cumulative wait time in ms.
  *
  * @return                    A long of at least 0
  */  
  public long getTotalWaitTime()
  {
    return mlTotalWaitTime;
  }

 /**
  *  Returns the total count of the number of times a thread was requested and no thread were
  *    immediately available.
  *
  * @return                    A long of at least 0
  */  
  public long getTotalWaitCount()
  {
    return mlTotalWaitCount;
  }

 /**
  *  Returns the total number of requests for threads from thread consumers.
  *
  * @return                    A long of at least 0
  */  
  public long getTotalRequestCount()
  {
    return mlTotalRequestCount;
  }

  /**
   *  Returns the number of threads currently blocked waiting for a pooled thread.
   *
   *  @return At least 0
   */  
  public long getThreadsBlocking()
  {
    return mlThreadsBlocking;
  }

  /**
   *  Returns the max number of threads concurrently blocked waiting for a pooled thread.
   *
   *  @return At least 0
   */  
  public long getMaxThreadsBlocking()
  {
    return mlMaxThreadsBlocking;
  }

  /**
   *  Returns the total number of actions completed by the ThreadPool since it was instantiated.
   *
   *  @return At least 0
   */  
  public long getTotalActionsCompletedCount()
  {
    return mlTotalActionsCompletedCount;
  }

 /**
  *  Returns true if the ThreadPool is at its maximum size and all its
  *   threads are currently in use.
  *
  *  @return          True if the ThreadPool cannot produce another free thread,
  *                   false if its not saturated. Note: If MaxPoolSize==0, then
  *                   this is automatically false. 
  */  
  public boolean getIsSaturated()
  {
    // A max of 0 means unbounded, so the pool is never saturated. Saturation needs both a full
    // collective pool and an empty free pool.
    if( miMaxPoolSize == 0 )
      return false;
    if( vCollectivePool.size() < miMaxPoolSize )
      return false;

    return( getFreeThreadCount() == 0 );
  }

 /**
  * Returns the name of this ThreadPool
  *
  * @return                    String poolname
  */
  public String getName()
  {
    return mstrPoolName;
  }

 /**
  * Sets the name of this ThreadPool
  *
  * @param  strName            The new pool name
  */
  public void setName(String strName)
  {
    mstrPoolName = strName;
  }

 /**
  * Invokes the specified Action by assigning this
  * AsyncAction to a WorkerThread in the pooled threads.
  *
  * @param  aa             An object that implements AsyncAction
  */
  public void invokeAction(AsyncAction aa)
  {
    // If it's saturated and we don't block, then add to pending and return
    synchronized( mvPendingActions )
    {
    if( getIsSaturated() && mbBlockWhenSaturated == false )
    {
      // Non-blocking saturated path: the action is queued and the caller returns at once. Its wait
      // time and request count are recorded when a worker picks it up.
      PendingAction pa = new PendingAction();
      pa.aa = aa;
      pa.lWaitStartTime = System.currentTimeMillis();
      mvPendingActions.add( pa );
      return;
    }
    }

    long lReqTimeMS = System.currentTimeMillis();
    // With blocking enabled this may block until a thread is released. The measured wait also
    // includes the time spent creating a new thread.
    WorkerThread wt = getPooledThread(0);
    synchronized( this )
    {
      mlTotalWaitTime += System.currentTimeMillis() - lReqTimeMS;
      mlTotalRequestCount++;
    }

    // Now that we have a waiting WorkerThread (that's NOT in the evFreePool),
    // assign the action to the thread and the ThreadPool loses all control over
    // the WorkerThread until it's released
    wt.assignAction(aa);
  }

 /**
  * Retrieves a pooled thread when it's available. This method may return
  * a thread that it creates, or pull from the free pool.
  *
  * @param  iAttempt        The number of times this method was recursively invoked before having to block. If this number is > 0, then <code>GetPooledThread</code> blocked until the free pool became available
  * @return                 The next available pooled thread
  */
  private WorkerThread getPooledThread(int iAttempt)
  {
    synchronized( evFreePool )
    {
      // If there is a thread waiting for us in the free pool, then grab the
      // last one in the free pool (don't let timeout value get updated)
      if( evFreePool.size() > 0 )
      {
        // The most recently released thread is reused first, so older idle threads are the ones
        // left to expire.
        WorkerThread wt = (WorkerThread)evFreePool.lastElement();
        evFreePool.remove(wt);
        miPeakBusyCount = Math.max(getBusyThreadCount(), miPeakBusyCount);
        return wt;
      }

      // If no free threads and we haven't reached max size or MaxPoolSize==0, create new thread and return it
      if (miMaxPoolSize <= 0 || vCollectivePool.size() < miMaxPoolSize)
      {
        WorkerThread wt = createNewThread();
        miPeakBusyCount = Math.max(getBusyThreadCount(), miPeakBusyCount);
        return wt;
      }
    }

    // We are here because there are no free threads and this one hasn't been called until we open up
    if( iAttempt == 0 )
    {
      mlTotalWaitCount++;
      mlThreadsBlocking++;
      mlMaxThreadsBlocking = (mlThreadsBlocking > mlMaxThreadsBlocking )
                             ? mlThreadsBlocking : mlMaxThreadsBlocking; 
    }

    try
    {
      synchronized(strThreadReleaseWaitObj)
      {
        // Woken by the notify() in releaseThread, which wakes a single waiter. An interrupt also
        // ends the wait, and the retry below then runs as if a thread had been released.
        if( getIsSaturated() )
          strThreadReleaseWaitObj.wait();
      }
    }
    catch( InterruptedException ie ) {}

    // If we would up dispatching the action to another thread here, then the thread should not be released until
    //   it has completed which is why we recurse below. To make sure 'mlThreadsBlocking' is only decremented
    //   once, we only do that when iAttempt==0 (first hit). Otherwise we're already counted.
    WorkerThread wt = getPooledThread(iAttempt+1);

    // Now that we've gotten out of a blocking thread-retrieval, this total can come down.
    if( iAttempt == 0 )
      mlThreadsBlocking--;

    return wt;
  }

 /**
  * This method creates a new worker thread that is available to do work from the ThreadPool.
  *
  * @return           The newly created and started WorkerThread.
  *
  * @see              org.drarimex.common.threadpool.ThreadPool.WorkerThread
  */
  private WorkerThread createNewThread()
  {
    WorkerThread wt = new WorkerThread();
    // Names look like "ThreadPool:1", "ThreadPool:2"; IDs are never reused, even after threads are
    // removed.
    wt.setName( mstrPoolName + ":" + mlNextThreadID++ );
    wt.setPriority( miThreadPriority );
    // Started before joining the collective pool. The new thread idles in its wait loop until an
    // action is assigned.
    wt.start();
    vCollectivePool.add(wt);
    if (vCollectivePool.size() > miPeakThreadCount)
      miPeakThreadCount = vCollectivePool.size();

    return wt;
  }

 /**
  *  This method releases a WorkerThread back to ThreadPool.  Just places the
  *  WorkerThread into the free pool and notifies a Thread waiting for a Worker
  *  that a thread is available.
  * 
  * @param  wt            The WorkerThread to release back to the pool.
  */
  private void releaseThread(WorkerThread wt)
  {
    synchronized( evFreePool )
    {
      // A thread that terminateHungThreads took out of the pool ends; it is not handed out again.
      if ( !vCollectivePool.contains(wt) )
        return;
      // A timeout of 0 adds the thread without an expiry, so idle threads are never removed by
      // timeout.
      if ( mlThreadTimeout > 0 )
        evFreePool.add(wt, mlThreadTimeout);
      else
        evFreePool.add(wt);
    }

    synchronized( strThreadReleaseWaitObj )
    {
      strThreadReleaseWaitObj.notify();
    }
  }

 /**
  *  Blocks waiting for the ThreadPool to reach an IDLE state of having no
  *  busy threads. This method is only useful in a shut-down scenario where
  *  no more actions will be invoked on the ThreadPool and all pending actions
  *  need to finish before this is called.
  */
  public void waitForIdle()
  {
    // Polls every 3 ms. A worker that is draining pending actions stays out of the free pool, so
    // it counts as busy until the pending list is empty.
    while( getBusyThreadCount() > 0 || getThreadsBlocking() > 0 )
    {
      try { Thread.sleep( 3 ); } catch( InterruptedException ie ) {}
    }
  }

 /**
  *  Returns a formatted ASCII report of the current state of the ThreadPool and
  *  the health of all its member threads.  One line per WorkerThread in the current
  *  pool.
  *
  *  @return A String representation of the ThreadPool's state
  */
  public String getDiagnosticText()
  {
    String strResult = "";
    String NL = FieldFormatter.newLine;
    strResult += NL+"  Current pool size:  " + getTotalThreadCount();
    strResult += NL+"  Min pool size:      " + getMinPoolSize();
    strResult += NL+"  Max pool size:      " + getMaxPoolSize();
    strResult += NL+"  Peak pool size:     " + getPeakThreadCount();
    strResult += NL+"  Free thread count:  " + getFreeThreadCount();
    strResult += NL+"  Busy thread count:  " + getBusyThreadCount();
    strResult += NL+"  Peak busy count:    " + getPeakBusyCount();
    strResult += NL+"  Total requests:     " + getTotalRequestCount();
    // Guard against dividing by zero before any action has completed, e.g. 500 ms over 4 actions
    // gives 125.0.
    double dAvgTime = (mlTotalProcessedCount == 0)
                      ? 0
                      : mlTotalProcessingTime / (double)mlTotalProcessedCount;
    strResult += NL+"  Avg. action time:   " + dAvgTime + "ms/action";
    double dAvgWait = getTotalRequestCount() == 0 ? 0
                      : getTotalWaitTime() / (double)getTotalRequestCount();
    strResult += NL+"  Avg. wait time:     " + dAvgWait + "ms/request";
    strResult += NL+"  Times blocked:      " + mlTotalWaitCount;
    strResult += NL+"  Currently blocked:  " + mlThreadsBlocking + " (max=" + mlMaxThreadsBlocking + ")";
    strResult += NL+"  Terminated Hangs:   " + mlHungThreadsTerminated;
    strResult += NL+"  Pending Actions:    " + mvPendingActions.size();
    strResult += NL+"  Thread timeout:     " + getThreadTimeout() + "ms";
    strResult += NL+"  Thread priority:    ";
    if( getThreadPriority() == Thread.MAX_PRIORITY )
      strResult += "MAX_PRIORITY";
    else if( getThreadPriority() == Thread.MIN_PRIORITY )
      strResult += "MIN_PRIORITY";
    else if( getThreadPriority() == Thread.NORM_PRIORITY )
      strResult += "NORM_PRIORITY";
    else if( getThreadPriority() > Thread.NORM_PRIORITY )
      strResult += "NORM_PRIORITY" + "+";
    else if( getThreadPriority() > Thread.MIN_PRIORITY )
      strResult += "MIN_PRIORITY" + "+";
    else
      strResult += "value=" + getThreadPriority();
    strResult += NL +"\n  Thread Name                              Dispatches Most Recent Current State";
    strResult += NL +"  ======================================== ========== =========== ====================";

    synchronized( vCollectivePool )
    {
      for( int i=0; i<vCollectivePool.size(); i++ )
      {
        WorkerThread wt = (WorkerThread)vCollectivePool.elementAt( i );
        strResult += NL +"  " + Utilities.padString( wt.getName(), 40);
	strResult += " " + Utilities.padString( String.valueOf(wt.getDispatchCount()), 10);
	// Shows 0 for a thread that has never been dispatched.
	long lWaitMS = (wt.getLastDispatchMS() > 0) ? (System.currentTimeMillis() - wt.getLastDispatchMS()) : 0;
	strResult += " " + Utilities.padString( String.valueOf(lWaitMS)+"ms", 11);
        strResult += " " + Utilities.padString( wt.getCurrentState(), 20);
      }
    }

    return strResult;
  }

  /**
   * Simple example of how to use ThreadPool.  Just creates a Pool of size [1,2],
   * queues actions as pending when saturated, executes 100 actions, then ends.
   */
  public static void main( String s[] )
  {
    // With a maximum of 2 and no blocking, once both threads are busy further actions go to the
    // pending list.
    ThreadPool tp = new ThreadPool( null, 1, 2, 1000*10, Thread.NORM_PRIORITY, false );

    long lNow = System.currentTimeMillis();
    for( int i=1; i<=100; i++ )
    {
      final int action=i;
      tp.invokeAction( new AsyncAction()
      {
        public void onActionInvoked()
        {
          System.out.println( "Action #"+action );
        }
      } );
    }
    System.out.println( "Scheduled in " + (System.currentTimeMillis()-lNow)+"ms" );

    // Returns only once every queued action has run and all workers are back in the free pool.
    tp.waitForIdle();

    System.exit(0);
  }

 /**
  * Inner class used for manipulating WorkerThread instances within the ThreadPool.
  */
  class WorkerThread extends Thread
  {
    private AsyncAction   maAction                  = null;
    /**
     * Private per-thread lock, distinct from the pool's release lock, for the same reason.
     */
    private String        strActionWaitObj          = new String("WAIT");
    private String        strCurrentState           = "N/A";
    private long          lDispatchCount            = 0;
    private long          lLastDispatchMS           = 0;
    private boolean       isCurrentlyBusy           = false;

   /**
    *  Method for dispatching an Action to the worker thread
    *
    *  @param aaArg An instance of AsyncAction to be dispatched to the thread
    */
    public synchronized void assignAction( AsyncAction aaArg )
    {
      // The whole method is synchronized on this. The action is stored before the notify so the
      // worker's loop finds it non-null on wakeup.
      strCurrentState = "Startup";
      maAction = aaArg;
      isCurrentlyBusy = true;

      lDispatchCount++; 
      lLastDispatchMS = System.currentTimeMillis();

      synchronized( strActionWaitObj )
      {
        strActionWaitObj.notifyAll();
      }
    }

    public String getCurrentState()
    {
      return strCurrentState;
    }

    public long getDispatchCount()
    {
      return lDispatchCount;
    }

    public long getLastDispatchMS()
    {
      return lLastDispatchMS;
    }

    public boolean getIsCurrentlyBusy()
    {
      return isCurrentlyBusy;
    }

   /**
    *  This method is invoked by the super class when the Worker Thread is
    *  started up.  The Worker Thread will wait() for a new Action to be dispatched
    *  to it. When that happens, it runs the Action's onActionInvoked(), then
    *  picks up the next pending action or releases itself back to the pool.
    */
    public void run()
    {
      // The interrupt flag is checked only between actions, so an interrupted busy worker finishes
      // its current action, and any pending action it has taken, first.
      while( !isInterrupted() || maAction != null )
      {
        // Re-checking maAction after every wakeup matters because assignAction sets the action
        // before notifying. The 1-second timed wait means a notify that lands before this thread
        // reaches wait() costs at most one second.
        while( maAction == null )
        {
          // Wait for a new action to be dispatched.
          // NOTE: We'll give it 1-second to wait in case something happens that we should be timed-out for.
          try 
          {
            strCurrentState = "Awaiting Dispatch";
            synchronized( strActionWaitObj )
            {
              strActionWaitObj.wait( 1000 );
            }
          }
          catch(InterruptedException e)
          {
            // Interrupt is how clear(), onObjectExpired and terminateHungThreads end an idle
            // worker.
            return; // Thread interrupted (only desire way to terminate actively)
          }
        }

      	try
	{
          strCurrentState = "Executing Action in "+maAction.getClass().getName();
          maAction.onActionInvoked();
	}
        catch( Throwable t )
        {
          System.out.println( "Uncaught Throwable in onActionInvoked():" );
          t.printStackTrace();
        }
	finally
	{
          // After the Action is processed we remove it and reuse the thread for the next one.
          maAction = null;
	  synchronized( ThreadPool.this )
	  {
	  mlTotalActionsCompletedCount++;
	  mlTotalProcessedCount++;
	  // lLastDispatchMS is set by assignAction and when a pending action is picked up, so this
	  // time is measured from when this action started.
	  mlTotalProcessingTime += (System.currentTimeMillis()-lLastDispatchMS);
	  }
          isCurrentlyBusy = false;
	}

	PendingAction pa = null;
	// Finished workers take pending actions oldest first, before returning to the free pool. Only
	// this loop drains mvPendingActions; nothing else dispatches them.
	synchronized( mvPendingActions )
	{
		if( mvPendingActions.size() > 0 )
		{
			pa = (PendingAction)mvPendingActions.elementAt( 0 );
			mvPendingActions.remove( 0 );
		}

	if( pa != null )
	{
		// Update the timing stuff
		synchronized( ThreadPool.this )
		{
    	long lWaitMS = System.currentTimeMillis()-pa.lWaitStartTime;
	    mlTotalWaitTime += lWaitMS;
  	  mlTotalRequestCount++;
		}
		isCurrentlyBusy = true;
		lLastDispatchMS = System.currentTimeMillis();
		maAction = pa.aa;
	}
	else
	{
          // Release thread back to pool so that it's no longer used by this worker.
          // WARNING: From now on, this WorkerThread could be assigned an Action by
          //          some other thread.
          strCurrentState = "Releasing to Pool";
          // After this call another caller may take this thread and assignAction may set maAction.
          // The loop then runs that action without waiting.
          releaseThread( this );
          // A thread that was taken out of the pool while busy ends here.
          if( !vCollectivePool.contains( this ) )
            return;
        }
	}
      }
    }
  }

	/**
	 * One queued action plus the time it was queued, used to add its wait time when a worker
	 * dequeues it.
	 */
	class PendingAction
	{
		AsyncAction aa = null;
		long lWaitStartTime = 0;
	}
}
