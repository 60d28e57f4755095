/*
 * Runs the RemoteServiceManager as a Windows service through JVMI2 SCM events. main applies any
 * config-path arguments, then startLauncher builds the listener, starts the manager and waits for
 * it to finish initializing. On failure the process exits with status 16. On success a watcher
 * thread polls the manager every 500 ms and rebuilds it when a soft reset is requested. The SCM
 * event thread, the watcher and main share the volatile msm field; shutdown nulls it, which also
 * ends the watcher.
 */
package org.drarimex.appserver.servicemanager.ntservice;

import com.kcmultimedia.jvmi2.SCMEvent;
import com.kcmultimedia.jvmi2.SCMEventListener;
import com.kcmultimedia.jvmi2.SCMEventManager;

import java.net.MalformedURLException;

import org.drarimex.appserver.servicemanager.RemoteServiceManager;
import org.drarimex.common.HeartbeatTracker;
import org.drarimex.common.configuration.ConfigurationManager;

/**
 * NTServiceEntryPoint that works with JVMI2.
 *
 */
public class NTServiceEntryPoint
    implements SCMEventListener
{

    /**
     * Volatile because SCM event handling and the watcher thread read it while start and shutdown
     * replace it. It is null before start and after shutdown.
     */
    protected volatile RemoteServiceManager msm = null;

    /**
     * Registering here means this instance receives SCM events from the moment startLauncher
     * creates it, before handleServiceStart assigns msm.
     */
    private NTServiceEntryPoint ()
    {
        SCMEventManager.getInstance().addSCMEventListener( this );
    } // end NTServiceEntryPoint() ---------------------------------------------

    public void handleSCMEvent( SCMEvent e )
    {
        // Event IDs map as 1 stop, 2 shutdown, 4 logoff, 3 close; other IDs are ignored. Of the
        // four handlers, only shutdown has a body.
        if ( e.getID() == 1 )
        {
            handleServiceStop();
        } else if ( e.getID() == 2 )
        {
            handleServiceShutdown();
        } else if ( e.getID() == 4 )
        {
            handleServiceLogoff();
        } else if ( e.getID() == 3 )
        {
            handleServiceClose();
        } // end if/else
    } // end handleSCMEvent() -------------------------------------------------

    public void handleServiceStart()
    {
        // Each call replaces msm with a new manager; the previous one is neither stopped nor kept.
        msm = new RemoteServiceManager();
        // When construction recorded errors, msm stays assigned but startAll is never called.
        if ( msm.getErrorCount() > 0 )
        {
            msm.getLogger().severe( "Unable to start RemoteServiceManager due to errors" );
            return;
        } // end if

        msm.startAll();
        msm.getLogger().info( "ServiceManager is running..." );
    } // end handleServiceStart() ---------------------------------------------

    public void handleServiceStop()
    {
    } // end handleServiceStop() ----------------------------------------------

    public void handleServiceShutdown()
    {
        // The state is dumped before stopAll so the log records the servers as they were when
        // shutdown began.
        msm.dumpServerState( "Service shutdown" );
        msm.stopAll();
        msm.getLogger().info( "ServiceManager has shut down" );
        // Nulling msm makes the watcher thread leave its loop at its next check. System.gc is only
        // a request to the JVM.
        msm = null;
        System.gc();
    } // end handleServiceShutdown() ------------------------------------------

    public void handleServiceLogoff()
    {
    } // end handleServiceLogoff() --------------------------------------------

    public void handleServiceClose()
    {
    } // end handleServiceClose() ----------------------------------------------

    /**
     * Returns the started instance, or null if anything is thrown, Errors included. It polls every
     * 250 ms, so an initialization taking 2 seconds costs about 8 checks.
     */
    private static NTServiceEntryPoint startLauncher()
    {
        NTServiceEntryPoint service = null;

        try
        {
            service = new NTServiceEntryPoint();
            service.handleServiceStart();

            while ( !service.msm.getInitializationComplete() )
            {
                Thread.sleep( 250 );
            } // end while
        } catch ( Throwable e )
        {
            System.out.println( "Unable to start ServiceManager due to fatal error:" );
            System.out.println( e.toString() );

            // Each reference is checked because the failure may come before the instance, the
            // manager or its logger exists. Without a logger, only the console lines record it.
            if ( service != null )
            {
                if ( service.msm != null )
                {
                    if ( service.msm.getLogger() != null )
                    {
                        service.msm.getLogger().severe( "Unable to start ServiceManager due to fatal error:" );
                        service.msm.getLogger().severe( e.toString() );
                    } // end if
                } // end if
            } // end if

            return null;
        } // end try/catch

        return service;
    } // end startLauncher() --------------------------------------------------

    // entry point
    public static void main( String[] args )
    {
        try
        {
            // Each flag takes the next argument as its path. That path is also compared against
            // both flags in the following iteration.
            for ( int i = 0; i < args.length; i++ )
            {
                if ( "-cfgmaster".equals( args[i] ) )
                {
                    System.out.println( "Config path specified: " + args[i + 1] );
                    // A path that is not a valid URL ends main here through the catch below,
                    // before anything starts.
                    ConfigurationManager.setConfigPath( args[i + 1], ConfigurationManager.CONFIG_MASTER );
                } // end if
                if ( "-cfglocal".equals( args[i] ) )
                {
                    System.out.println( "Config override path found: " + args[i + 1] );
                    ConfigurationManager.setConfigPath( args[i + 1], ConfigurationManager.CONFIG_LOCAL );
                } // end if
            } // end for
        } catch ( MalformedURLException mue )
        {
            mue.printStackTrace();
            return;
        } // end try/catch

        // wait for initialization success
        final NTServiceEntryPoint svc = startLauncher();
        if ( svc == null )
        {
            // pause briefly before exiting
            try
            {
                Thread.sleep( 500 );
            } catch ( InterruptedException ex )
            {}  // ignore
            // The nonzero status tells whatever launched the process that startup failed.
            System.exit( 16 );
        } else
        {
            // This thread monitors the soft reset request flag on the ServiceManager
            Thread srlThread = new Thread()
            {
                public void run()
                {
                    setName( "CMISLauncher SoftReset Listener" );

                    int iPulseMillis = 500;
                    // The heartbeat pulse matches the 500 ms sleep, so each pass of the loop
                    // pulses once.
                    HeartbeatTracker hb = new HeartbeatTracker( getName(), iPulseMillis );
                    hb.setCurrentAction( "Initializing" );

                    // The loop ends on interrupt, or once shutdown has set msm to null.
                    while ( !Thread.interrupted() )
                    {
                        if ( svc.msm == null )
                            break;
                        hb.setCurrentAction( "Sleeping" );
                        hb.pulsate();
                        try
                        {
                            Thread.sleep( iPulseMillis );
                        } catch ( InterruptedException ex )
                        {}

                        hb.setCurrentAction( "Validating status" );

                        // msm is read once into a local so the null check and the calls below use
                        // the same manager even if shutdown nulls the field in between.
                        RemoteServiceManager current = svc.msm;
                        if ( svc != null && current != null )
                        {
                            // handleServiceStop has an empty body, so a soft reset amounts to
                            // handleServiceStart building a fresh manager into msm.
                            if ( current.getSoftResetRequested() )
                            {
                                // stop the service manager
                                svc.handleServiceStop();
                                // start it back up
                                svc.handleServiceStart();
                            } // end if
                        } // end if

                    } // end while
                } // end run() -------------------------------------------------------------
            }; // end inner class
            // The thread is not marked daemon, so the JVM keeps running after main returns.
            srlThread.start();
        } // end if/else
    } // end main() -----------------------------------------------------------

} // end class NTServiceEntryPoint ------------------------------------------
