package org.drarimex.common.threadpool;

/**
 *
 *  Interface definition for an Action to be fired asynchronously out of
 *  a ThreadPool
 * 
 * @see org.drarimex.common.threadpool.ThreadPool
 *
 */
public interface AsyncAction
{
  /**
   *  This method is called by the ThreadPool when the
   *  WorkerThread picks up an instance of this Action object
   */
  public void onActionInvoked();
}
