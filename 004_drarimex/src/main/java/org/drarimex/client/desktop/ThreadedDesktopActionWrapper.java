/*
 * Runs a wrapped desktop action away from the calling thread in two hops: actionPerformed hands a
 * task to one shared first-level pool, and that task queues the real call on an inner pool chosen
 * by key. Wrappers built with the same key share one inner pool, held in a static table, so their
 * actions all pass through the same dispatcher.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

/**
 * Wrapper class to make an existing action threaded.
 */
public class ThreadedDesktopActionWrapper extends DesktopAction
{
    DesktopAction innerAction;
    ThreadPool tpInnerDispatcher;

    /**
     * Maps each pool key to its inner pool; the constructor reads and fills it while synchronized
     * on the table itself.
     */
    static Hashtable poolLookupByGroup = new Hashtable();
    static ThreadPool tpFirstLevelDispatcher = new ThreadPool( "ThreadedDesktopActionWrapper 1st Level Dispatcher", 0, 0, 60000L, 5, true );
    
    public ThreadedDesktopActionWrapper( DesktopAction innerAction )
    {
        // Defaults the key to the wrapped action's class name, so every wrapper of the same action
        // class shares one inner pool.
        this( innerAction, innerAction.getClass().getName() );
    }
    
    public ThreadedDesktopActionWrapper( DesktopAction innerAction, String poolKey )
    {
        super( innerAction.getName(), innerAction.getIcon(), innerAction.getAccelerator(), innerAction.getMnemonic(), innerAction.getTooltip() );
        this.innerAction = innerAction;
        synchronized( poolLookupByGroup )
        {
            tpInnerDispatcher = (ThreadPool)poolLookupByGroup.get( poolKey );
            if ( tpInnerDispatcher == null )
            {
                tpInnerDispatcher = new ThreadPool( "ThreadedDesktopActionWrapper Action Dispatcher", 0, 1, 60000L, 10, true );
                poolLookupByGroup.put( poolKey, tpInnerDispatcher );
            }
        }
    }
    
    public void actionPerformed( final ActionEvent evt )
    {
        tpFirstLevelDispatcher.invokeAction( new AsyncAction()
        {
            public void onActionInvoked()
            {
                tpInnerDispatcher.invokeAction( new AsyncAction()
                {
                    public void onActionInvoked()
                    {
                        innerAction.actionPerformed( evt );
                    }
                } );
            }
        } );
    }

}
