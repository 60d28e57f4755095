package org.drarimex.client.app.noaa;

import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.common.alerts.AlertsConstants;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.alerts.msg.AlertsOperationRequestMsg;
import org.drarimex.common.service.noaa.msg.NwemOperationRequestMsg;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * @class NWEMApp - the main class in charge of the NWEM interface  
 *
 */
public class NWEMApp extends CMISApp
{

    /**
     * Singleton copy of this class to be used by associated classes
     */
    protected static NWEMApp gInstance = null;

    /** current instance of the NWEM Auxiliary Data object */
    protected NWEMAuxDataImpl mNwemAuxData;

    /**
     * data members for the various combo box values
     */
    protected Vector mvAlertTypes; 
    /**
     * Holds only the "Update" alert type after filtering.
     */
    protected Vector mvAlertTypesUpdateMode; 
    /**
     * Holds only the "Error" alert type after filtering.
     */
    protected Vector mvAlertTypesCorrectionMode; 
    protected Vector mvAlertScopes;
    protected Vector mvAlertStatuses;
    protected Vector mvCertainties;
    protected Vector mvUrgencies;
    protected Vector mvSeverities;
    protected Vector mvAlertCategories;
    protected Vector mvAlertResponseTypes;

    /** utility function to retrieve constants from the alerts package */
    protected AlertsConstants alertsConstants;

    /** current HazCollect id for the COG */
    protected long hazcollectCogId;
    /** interval at which the status of the hazcollect server should be checked */
    protected long hazcollectStatusInterval;

    /** interval of time to cache ancillary data; in the case of NWEM, this value 
    is bound in the NoaaDesktopConfig.xml file and the timestamp value. */
    protected long hazcollectCacheInterval;
    /** timestamp of when last NWEM status check was conducted */
    protected long lastStatusCheck;
    /** saved NWEM status value */
    protected String currentHazcollectStatus;

    /** timestamp of when last cog NWEM Authorized check was conducted */
    protected long lastCogAuthorizationCheck;
    /** interval of time to cache the current COg Authorization status */
    protected long hazcollectCogAuthorizationCacheInterval;
    /** saved value of the current Cog NWEM Authorization */
    protected boolean currentCogAuthorizationValue;
    /** max amount of time the gui should wait for an NWEM message response **/
    protected long nwemMessageTimeout;
    /** max amount of time the gui should wait for an NWEM send Message to complete **/
    protected long nwemPostingTimeout;
    /** thread that periodically updates the cmisDesktopJFrame status bar text */
    private HazcollectStatusPinger mHazStatusPinger;
    private static final long HAZ_MODE_INTERVAL = 60 * 1000; // 1 min

    /** need to track requesting of aux table data as it comes in large amounts. **/
    protected int nwemAuxDataRequestCount;
    /**
     * Local-clock milliseconds of the last connected aux data lookup, read by getCachedAuxData.
     */
    protected long nwemAuxDataLastLookupTime;
    private boolean justLogin = false;

    /**
     * the number of milliseconds between queries that actually get response data
     **/

    private static final int AUX_DATA_LOOKUP_REQUEST_INTERVAL = 1000 * 60; // one minute
    /**
     * top-level menu hierarchy for the CMIS Desktop
     */
    MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

    private long nwemSaveTimeout;

    /**
     * Return the singleton instance of this class
     */
    public static final NWEMApp getInstance()
    {
        return gInstance;
    }

    /**
     * Constructor
     * @param cmisDesktopJFrame Reference back to this app's CmisDesktopJFrame
     */
    public NWEMApp( CMISDesktopJFrame cmisDesktopJFrame )
    {
        super( 4, cmisDesktopJFrame );
        // Only the first instance becomes the singleton; later instances do not replace it.
        if (gInstance == null)
        {
            gInstance = this;
        }

        // Get an instance of the alerts constant utility
        this.alertsConstants = AlertsConstants.getInstance();

        // Configuration is read first so that the intervals and timeouts are set by the time the
        // cache is used.
        getConfigData();

        // Runs on the constructing thread, so construction waits for every server round trip.
        // startCaching runs the same refresh on its own thread.
        refreshNwemCache();
        initializeCMISMenuItemHierarchy();
    }

    /**
     * spawn a new thread that calls the refreshNwemCache method
     */
    public void startCaching()
    {
        // Each call starts a new thread. Overlapping refreshes are serialized by refreshNwemCache
        // being synchronized.
        new CachingThread().start();
    }


    /**
     * initializeCMISMenuItemHierarchy
     */
    public void initializeCMISMenuItemHierarchy()
    {
        int vkCode = KeyEvent.VK_M;
        cmisMenuItemHierarchy.addTopLevelMenuItem(
        new DesktopAction(
            "NWEM",
            null,
            KeyStroke.getKeyStroke( vkCode, java.awt.Event.CTRL_MASK ),
            vkCode,
            "Open a new NWEM message"
        )
        {
            /**
             * actionPerformed
             * @param e
             */
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                	createNewNwem();
                }
                catch (Exception ex)
                {
                    logger.log(Level.WARNING, "Exception in NWEMApp creating new NwemSwingWontroller");
                }
            }
        }
        );
    }

    /**
     * Get this application's top-level menu hierarchy for the Desktop menu bar
     * @return CMISTopLevelMenuItemHierarchy Hierarchy data structure containing top-level menu item hierarchy
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy()
    {
        return this.cmisMenuItemHierarchy;
    }

    /**
     * to string
     * @return String
     */
    public String toString()
    {
        return "org.drarimex.client.app.noaa.NWEMApp";
    }

    /**
     * creates and opens a NWEMSwingComtroller
     * @return 
     */
    public NWEMSwingController createNewNwem()
    {
        NWEMSwingController controller = null;
        
        try { 
            controller = new NWEMSwingController( this.cmisServicesProxy, this.cmisDesktopJFrame );      
            controller.openNewNWEM();
        } catch ( Exception exception ) {
            logger.log(Level.WARNING, "Exception in NWEMApp creating new NwemSwingWontroller");
        }
        
        // Null if the controller constructor threw. If only openNewNWEM threw, the constructed
        // controller is still returned.
        return controller;
    }//end createNewNwem

    /**
     * creates and NWEMSwingCtroller but doesn't open a new NWEM
     * @return 
     */
    public NWEMSwingController createNwemController()
    {
        NWEMSwingController controller = null;
        
        try { 
            controller = new NWEMSwingController( this.cmisServicesProxy, this.cmisDesktopJFrame );
        } catch ( Exception exception ) {
            logger.log(Level.WARNING, "Exception in NWEMApp creating new NwemSwingWontroller");
        }
        
        // Null if the controller constructor threw.
        return controller;
    }//end createNwemController

    /**
     * refreshes the cached lookup lists and the HazCollect COG id from the server
     * @return true or false
     */    
    protected synchronized boolean refreshNwemCache()
    {

        // Every lookup except the COG id one catches its own exceptions and returns null, and the
        // COG id lookup returns 0. So a single failed list does not stop the others, and its null
        // field makes the matching getter retry later.
        boolean bSuccess = true; // assume success
        try
        {
            // Correction-mode alert types and response types are not loaded here; they load on the
            // first call to their getters.
            this.mvAlertScopes = lookupAlertScopesList();
            this.mvAlertStatuses = lookupAlertStatusesList();
            this.mvAlertTypes = lookupAlertTypesList();
            this.mvAlertTypesUpdateMode = lookupAlertTypesListUpdate();
            this.mvUrgencies = lookupUrgencyList();
            this.mvCertainties = lookupCertaintyList();
            this.mvSeverities = lookupSeverityList();
            this.mvAlertCategories = lookupAlertCategories();
            this.hazcollectCogId = lookupHazcollectCogId();
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.refreshNwemCache").append(e).toString());
            bSuccess = false; // return failure
        } //end try/catch

        return bSuccess;
    }

    /**
     * queries the EDEX  for the current COG id
     * @return the HazCollect COG id, 0 if it could not be retrieved
     */
    protected long lookupHazcollectCogId()
    {
        long lId = 0;

        // Check to see if we are currently connected to the EDEX host
        if ( this.cmisServicesProxy.getIsConnectionAlive() )
        {

            try
            {
                TransportMsg hazcollectMsg = null;
                //Create Hazcollect request
                NwemOperationRequestMsg request = new NwemOperationRequestMsg();
                request.setObjectProperty( "KeyOperation", new Integer( 9 ) );
                String sUserID = this.cmisOperator.getLoginID();
                String sPassword = this.cmisOperator.getPassword();
                long cogId = this.cmisOperator.getCOGID();
                // Operator id is "<cogId>/<loginId>"; for example, COG 42 and login ops1 give
                // "42/ops1".
                request.setObjectProperty( "KeyOperatorId", String.valueOf( cogId ) + "/" + sUserID );
                request.setObjectProperty( "KeyOperatorPass", sPassword );
                // Fixed 30 s wait, independent of the configured NWEM message timeout.
                hazcollectMsg = this.cmisServicesProxy.sendMessageAndWait( request, 30000, true );

                if ( hazcollectMsg != null )
                {
                    Object obj = hazcollectMsg.getContent();

                    if ( obj != null )
                    {
                        // The reply content must be a Long. Any other type throws
                        // ClassCastException, which is caught and leaves the id at 0.
                        lId = ((Long) obj).longValue();
                    } //end if
                } //end if

            }
            catch (Exception exception)
            {
                logger.log(Level.WARNING, "NWEMApp.lookupHazcollectCogId() not able to retreive HazCollectId ");
            } //end try/catch
        }//end if conncection alive
        else
        {
            logger.log( Level.WARNING, "NWEMApp.lookupHazcollectCogId() not able to retreive HazCollectId, operating offline. " );
        }

        // 0 means the id could not be retrieved, either offline, on error, or with no content in
        // the reply.
        return lId;
    }//end lookupHazcollectCogId

    /**
     * returns the cached HazCollect COG id, querying the EDEX server if none is cached yet
     * @return 
     */
    public long getHazcollectCogId()
    {
        try
        {
            // Only a positive id counts as cached. The 0 that signals failure sends every call
            // back to the server.
            if ( this.hazcollectCogId > 0 )
            {
                return this.hazcollectCogId;
            }
            else
            {
                this.hazcollectCogId = lookupHazcollectCogId();
            }
        }
        catch (Exception exception)
        {
        } //end try/catch
        return this.hazcollectCogId;
    }//end getHazcollectCogId

    /** 
     * Requests the NWEM auxilliary data from the EDEX server
     * @return the NWEM auxilliary data, null if it could not be retrieved
     */
    protected NWEMAuxDataImpl lookupNwemAuxData()
    {
        NWEMAuxDataImpl lNwemAuxData = null;
        //Create Hazcollect request

        // Check to see if we are currently connected to the EDEX host
        if ( this.cmisServicesProxy.getIsConnectionAlive() )
        {

            try
            {
                TransportMsg hazcollectMsg = null;
                long cogId = this.cmisOperator.getCOGID();
                NwemOperationRequestMsg request = new NwemOperationRequestMsg();
                request.setObjectProperty( "KeyOperation", new Integer( 7 ) );
                // get operator id information
                String sUserID = this.cmisOperator.getLoginID();
                String sPassword = this.cmisOperator.getPassword();
                // Important: the content property tells the server what CMISData object to fetch

                request.setObjectProperty( "KeyOperatorId", String.valueOf( cogId ) + "/" + sUserID );
                request.setObjectProperty( "KeyOperatorPass", sPassword );
                // The COG id travels both in KeyOperatorId and as the request content.
                request.setContent( new Long( cogId ) );
                logger.log(Level.INFO, "NWEMApp.lookupNwemAuxData() begin retrieving NwemAuxData:");
                // getNwemMessageTimeout substitutes 60000 ms when the configured value is not
                // positive.
                hazcollectMsg = this.cmisServicesProxy.sendMessageAndWait( request, this.getNwemMessageTimeout(), true );
                logger.log(Level.INFO, "NWEMApp.lookupNwemAuxData() finish retrieving NwemAuxData:");
                if ( hazcollectMsg == null )
                {
                    logger.log(Level.INFO, "NWEMApp.lookupNwemAuxData() reponse from server = null");
                }
                if ( hazcollectMsg != null )
                {
                    Object obj = hazcollectMsg.getContent();

                    if ( obj != null )
                    {
                        lNwemAuxData = (NWEMAuxDataImpl) obj;
                    } //end if
                } //end if
                if ( lNwemAuxData == null )
                {
                    logger.log( Level.SEVERE, "NWEMApp.lookupNwemAuxData() not able to retreive HazCollect AuxData == null " );
                }
            }
            catch (Exception exception)
            {
                logger.log(Level.SEVERE, new StringBuffer().append("Exception: NWEMApp.lookupNwemAuxData()").append(exception).toString());
                exception.printStackTrace();
            } //end try/catch

            // This is set after every connected attempt, successful or not. An attempt made while
            // offline leaves it unchanged.
            this.nwemAuxDataLastLookupTime = System.currentTimeMillis();

        }//end if connection alive
        else
        {
            logger.log( Level.SEVERE, "Operating offline and unable to obtain NWEM Lookup Data." );
        }//end if
        return lNwemAuxData;
    } //end lookupNwemAuxData

    /**
     * checks if the cached data has expired and returns the NWEMAuxDataImpl accordingly
     * @return the currently cached NWEM auxilliary 
     */
    private NWEMAuxDataImpl getCachedAuxData()
    {
        try
        {
            long lastQueryTimestamp = System.currentTimeMillis();
            // Uses the local clock, the same source as nwemAuxDataLastLookupTime. With a 60000 ms
            // interval and a lookup at t=1,000,000, the data is reused until t exceeds 1,060,000.
            // A null cache forces a lookup whatever the timestamp says.
            if ( this.mNwemAuxData == null || ((lastQueryTimestamp - this.nwemAuxDataLastLookupTime) > this.hazcollectCacheInterval) )
            {
                // The result replaces the cached copy even when it is null, so a failed refresh
                // leaves no aux data and the next call tries again.
                this.mNwemAuxData = lookupNwemAuxData();
            }//end if
        }
        catch ( Exception exception )
        {
            logger.log( Level.SEVERE, new StringBuffer().append("Exception: NWEMApp.getCachedAuxData()").append( exception ).toString());
            exception.printStackTrace();
        }

        return this.mNwemAuxData;
    }//end getCachedAuxData()
    /** 
     *  returns the cached NWEM auxilliary data
     *  @return the NWEM auxilliary data
     */
    public NWEMAuxDataImpl getNwemAuxData()
    {
        try
        {
            return getCachedAuxData();
        }
        catch ( Exception exception )
        {
            logger.log( Level.SEVERE, new StringBuffer().append("Exception: NWEMApp.getNwemAuxData()").append( exception ).toString());
            exception.printStackTrace();
        }
        return null;
    } //end getNwemAuxData
    /** read the FIPS Code Table. */
    public Vector getCountyFipsCodeData()
    {
        Vector lCountyFipsCodeTableInside = null;
        try
        {//Obtain FIPS code - Look Up work.
            if ( getCachedAuxData() != null )
            {
                lCountyFipsCodeTableInside = getCachedAuxData().getCountyFipsObj();
            }
        }
        catch ( Exception exception )
        {
            this.logger.log( Level.SEVERE, new StringBuffer().append("Exception: NWEMApp.getCountyFipsCodeData()").append( exception ).toString());
            exception.printStackTrace();
        }
        return lCountyFipsCodeTableInside;
    } //end getCountyFipsCodeData

    /** read the Ugc Code Table. */
    public Vector getZoneFipsCodeData()
    {
        Vector lZoneFipsCodeTableInside = null;
        try
        {
            NWEMAuxDataImpl auxData = getCachedAuxData();
            if ( auxData != null )
            {
                lZoneFipsCodeTableInside = auxData.getZoneFipsObj();
            }
        }
        catch ( Exception exception )
        {
            logger.log( Level.SEVERE, new StringBuffer().append("Exception: NWEMApp.getZoneFipsCodeData()").append( exception ).toString());
            exception.printStackTrace();
        }
        return lZoneFipsCodeTableInside;
    } //end getZoneFipsCodeData

    /** 
     * Returns the name of NWEM Categories 
     * @return A Vector of String
     */
    public Vector getNwemEventCatagoryList()
    {
        Vector lNwemEventCagegories = null;
        try
        {
            NWEMAuxDataImpl auxData = getCachedAuxData();
            if ( auxData != null )
            {
                lNwemEventCagegories = auxData.getNWEMMsgCategories();
            } //end if
        }
        catch ( Exception exception )
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.getNwemEventCatagoryList(): ").append(exception).toString());
        } //end try/catch
        return lNwemEventCagegories;
    } //end getNwemEventCatagoryList 

    /**
     * Returns the list of available Alert Scopes
     * @return A Vector of alerts scope bean data items in ascending order of sequence 
     */
    public Vector getAlertScopesList()
    {
        try
        {
            if ( this.mvAlertScopes != null )
            {
                return this.mvAlertScopes;
            }

            this.mvAlertScopes = lookupAlertScopesList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getAlertScopesList").append(exception).toString());
        }
        return this.mvAlertScopes;
    } //end  getAlertScopesList


    /*
     Returns the list of available Alert Statuses
     @return A Vector of alerts status bean data items in ascending order of sequence 
     */

    public Vector getAlertStatusesList()
    {
        try
        {
            if ( this.mvAlertStatuses != null )
            {
                return this.mvAlertStatuses;
            }

            this.mvAlertStatuses = lookupAlertStatusesList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getAlertStatusesList").append(exception).toString());
        }
        return this.mvAlertStatuses;
    } //end getAlertStatusesList

    /*
     Returns the list of available Alert Types
     @return A Vector of alert type bean data items 
     */
    public Vector getAlertTypesList()
    {
        try
        {

            if (this.mvAlertTypes != null)
            {
                return this.mvAlertTypes;
            }

            this.mvAlertTypes = lookupAlertTypesList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getAlertTypesList").append(exception).toString());
        }
        return this.mvAlertTypes;
    } //end getAlertTypesList

    /*
     Returns the list of available Alert Types for update mode
     @return A Vector of alert type bean data items 
     */
    public Vector getAlertTypesListUpdate()
    {
        try
        {

            if (this.mvAlertTypesUpdateMode != null)
            {
                return this.mvAlertTypesUpdateMode;
            }

            this.mvAlertTypesUpdateMode = lookupAlertTypesListUpdate();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getAlertTypesList").append(exception).toString());
        }
        return this.mvAlertTypesUpdateMode;
    } //end getAlertTypesListUpdate

    /*
     Returns the list of available Alert Types for correction mode
     @return A Vector of alert type bean data items 
     */
    public Vector getAlertTypesListCorrection()
    {
        try
        {

            if (this.mvAlertTypesCorrectionMode != null)
            {
                return this.mvAlertTypesCorrectionMode;
            }

            this.mvAlertTypesCorrectionMode = lookupAlertTypesListCorrection();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getAlertTypesList").append(exception).toString());
        }
        return this.mvAlertTypesCorrectionMode;
    } //end getAlertTypesListCorrection

    public Vector lookupAlertTypesListCorrection()
    {
        try
        {
            String sRequestMethod = "fetchAlertTypes";
            Vector v = fetchQuickPickData( sRequestMethod );

            // This class's fetchQuickPickData turns failures into an empty Vector, so an empty or
            // null list is returned as null and the getter asks again on its next call.
            if ( v == null || v.isEmpty() )
            {
                return null;
            }
            v.trimToSize();

            for( Iterator iter = v.iterator(); iter.hasNext(); )
            {
                AlertTypeBean bean = (AlertTypeBean)iter.next();
                // Alert TYpes in correction mode are only Error for now
                if( !bean.getName().equalsIgnoreCase( "Error" ) )
                {
                    iter.remove();
                }
            }

            v.trimToSize();
            // The field is assigned here as well as in getAlertTypesListCorrection, so a direct
            // call also refreshes the cache.
            mvAlertTypesCorrectionMode = v;
            return mvAlertTypesCorrectionMode;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertTypesListUpdate(): ").append( exception).toString() );
        }//end catch
        return null;
    }//end lookupAlertTypesListCorrection

    /*
     Returns the list of available Urgent Levels
     @return A Vector of alert urgency bean data items in ascending order of sequence 
     */
    public Vector getUrgencyList()
    {
        try
        {
            if ( this.mvUrgencies != null )
            {
                return this.mvUrgencies;
            }

            this.mvUrgencies = lookupUrgencyList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getUrgencyList").append(exception).toString());
        }
        return this.mvUrgencies;
    } //end getUrgencyList 

    /*
     Returns the list of available Certainty Levels
     @return A Vector of alert certainty bean data items in ascending order of sequence 
     */
    public Vector getCertainiesList()
    {
        try
        {
            if ( this.mvCertainties != null )
            {
                return this.mvCertainties;
            }

            this.mvCertainties = lookupCertaintyList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getCertainiesList").append(exception).toString());
        }
        return this.mvCertainties;
    } //end getCertainiesList 

    /*
     Returns the list of available Sevelity Levels
     @return A Vector of alert severity bean data items in ascending order of sequence 
     */
    public Vector getSeveritiesList()
    {
        try
        {
            if ( this.mvSeverities != null )
            {
                return this.mvSeverities;
            }

            this.mvSeverities = lookupSeverityList();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Exception in NWEMApp.getSeveritiesList").append(exception).toString());
        }
        return this.mvSeverities;
    } //end getSeveritiesList 

    public final  Logger getLogger()
    {
        return this.logger;
    }

    /**
     fetch the quick pick values
     @param sRequestMethod
     @return A Vector of bean data items in ascending order of sequence
     */
    public Vector fetchQuickPickData(String sRequestMethod)
    {
        Vector v = null;
        TransportMsg hazcollectMsg = null;
        AlertsOperationRequestMsg requestMsg = new AlertsOperationRequestMsg();

        // Request the specified lookup value
        requestMsg.setObjectProperty( "operationType", sRequestMethod );
        // Set the COG id of the current operator
        requestMsg.setLongProperty( "cogId", this.cmisOperator.getCOGID() );

        try
        {


            hazcollectMsg = this.cmisServicesProxy.sendMessageAndWait( requestMsg, 30000L, true );

            // A null reply makes this cast-and-call throw, which lands in the catch. The content
            // itself may be null, and it is then returned as is.
            v = (java.util.Vector) ((OperationResponseMsg) hazcollectMsg).getContent();
        }
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("Alerts - Error retrieving data for lookup values: ").append(exception).toString());
            exception.printStackTrace();
            // Any failure yields an empty Vector rather than null. A getter that caches any
            // non-null result will keep this empty list and not retry.
            v = new Vector();
        }//end try/catch
        return v;
    } //end fetchQuickPickData

    /**
     * forward the Alert Statuses lookup request to NWEMSwingController
     * @return 
     */
    public Vector lookupAlertStatusesList()
    {
        try
        { /* forward the Alert Statuses lookup request to NWEMSwingController,     */

            // Each lookup builds its own controller and goes through the controller's
            // fetchQuickPickData, not this class's.
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertStatuses";
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            if ( v == null ) 
            {
                return null;
            } //end if

            v.trimToSize();
            return v;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertStatusesList(): ").append( exception).toString() );
        }//end catch
        return null;
    } //end lookupAlertStatusesList

    /*
    forward the Alert Scopes lookup request to NwemSwingController,      
    */
    public Vector lookupAlertScopesList()
    {
        try
        {
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertScopes";
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            if ( v == null )
            {
                return null;
            }
            v.trimToSize();

            // A copy is filtered so that only entries named "Public", ignoring case, remain.
            Vector pubList = new Vector(v);

            for( Iterator iter = pubList.iterator(); iter.hasNext(); )
            {
                AlertScopeBean bean = (AlertScopeBean)iter.next();
                // Only PUBLIC for now
                if( !bean.getName().equalsIgnoreCase( "Public" ) )
                {
                    iter.remove();
                }
            }
            pubList.trimToSize();
            return pubList;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertScopesList(): ").append( exception).toString() );
        }//end catch
        return null;
    }//end lookupAlertScopesList

    /*  
     forward the Alert Types lookup request to NwemSwingController,     
      DefaultAlphabeticalOrder 
    */
    public Vector lookupAlertTypesList()
    {
        try
        {
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertTypes";
            
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            if ( v == null )
            {
                return null;
            }
            v.trimToSize();

            // A copy is filtered so that only entries named "Alert", ignoring case, remain.
            Vector pubList = new Vector(v);

            for( Iterator iter = pubList.iterator(); iter.hasNext(); )
            {
                AlertTypeBean bean = (AlertTypeBean)iter.next();
                // Only Alert for now
                if( !bean.getName().equalsIgnoreCase( "Alert" ) )
                {
                    iter.remove();
                }
            }
            pubList.trimToSize();
            return pubList;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertTypesList(): ").append( exception ).toString() );
        }//end catch
        return null;
    }//lookupAlertTypesList

    /*
     forward the Alert Types lookup request for update mode to NwemSwingController,     
      DefaultAlphabeticalOrder 
    */
    public Vector lookupAlertTypesListUpdate()
    {
        try
        {
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertTypes";
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            if ( v == null )
            {
                return null;
            }
            v.trimToSize();

            // A copy is filtered so that only entries named "Update", ignoring case, remain.
            Vector pubList = new Vector(v);

            for( Iterator iter = pubList.iterator(); iter.hasNext(); )
            {
                AlertTypeBean bean = (AlertTypeBean)iter.next();
                // Alert TYpes in update mode are only Update for now
                if( !bean.getName().equalsIgnoreCase( "Update" ) )
                {
                    iter.remove();
                }
            }

            pubList.trimToSize();
            return pubList;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertTypesListUpdate(): ").append( exception).toString() );
        }//end catch
        return null;
    }//end lookupAlertTypesListUpdate

    /**
     * Query the NwemDataManager for the Urgency quickpick data
     *
     * @return Vector of urgencey objects   AlertUrgencyBeans.
     */
    public Vector lookupUrgencyList()
    {
        try
        {
            /* Obtain the list of Alert Urgencies  */

            final String PAST = "Past";
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertUrgencies";
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            if ( v == null ) 
            {
                return null;
            } //end if

            final String NOT = "Not"; // NOT Known prefix

            v.trimToSize();

            Vector pubList = new Vector(v);

            for( Iterator iter = pubList.iterator(); iter.hasNext(); )
            {
                AlertUrgencyBean bean = (AlertUrgencyBean)iter.next();
                // drop the Past urgency entries
                if( bean != null && bean.getName().startsWith( PAST ) )
                {
                    iter.remove();
                }
            }
            pubList.trimToSize();
            return pubList;

        }//end try
        catch (Exception exception)
        {
            this.logger.log( Level.SEVERE, new StringBuffer().append("Exception in NwemModel.fetchUrgencyQuickPickData():  ").append( exception).toString() );
        }//end catch

        return null;
    }//end lookupUrgencyList

    /**
     * Query the NwemDataManager for the Severity pick data
     * @return Vector of objects   AlertSeverityBean.
     */
    public Vector lookupSeverityList()
    {
        try
        {
            /* Obtain the list of Alert Severities    */

            final String NOT = "Not"; // NOT Known prefix
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertSeverities";
            Vector v = controller.fetchQuickPickData( sRequestMethod );

            // A null list throws here. The exception is caught, so the method still returns null.
            v.trimToSize();

            return v;

        }//end try
        catch (Exception exception)
        {
            logger.log(Level.SEVERE, new StringBuffer().append("Exception in NwemApp.lookupSeverityList():  ").append( exception).toString() );
        }//end try/catch
        return null;
    }//end lookupSeverityList

    /**
     * Query the NwemDataManager for the Certainty pick data
     * @return Vector of objects   AlertCertaintyBean.
     */
    public Vector lookupCertaintyList()
    {
        try
        {
            NWEMSwingController controller = new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() );

            String sRequestMethod = "fetchAlertCertainties";
            Vector v = controller.fetchQuickPickData( sRequestMethod );
            // A null list throws here. The exception is caught, so the method still returns null.
            v.trimToSize();
            return v;
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.SEVERE, new StringBuffer().append("Exception in NwemApp.lookupCertaintyList():  ").append( exception).toString() );
        }//end try/catch
        return null;
    }//end lookupCertaintyList

    public void updateHazCollectStatusBarMsg()
    {
        String sHazCollectStatus = getHazCollectStatus();
        // A null status comes from being offline, a failed query, or no cached value yet, and is
        // shown in red as UNKNOWN.
        if ( sHazCollectStatus != null )
        {
            getDesktopFrame().setStatusText(
            new StringBuffer().append("Hazcollect Status: ").append(sHazCollectStatus).toString(),
            Color.BLUE );
        }//end if
        else
        {
            getDesktopFrame().setStatusText(
            "Hazcollect Status: UNKNOWN",
            Color.RED );
        }//end if    
    } //end updateHazCollectStatusBarMsg

    /**
     * returns the current status of the NWEM Gateway if it can contact the EDEX server, null otherwise.
     * @return
     */
    public String getHazCollectStatus()
    {
        String sStatus = null;
        // This timestamp comes from TimeSyncManager, and lastStatusCheck is compared against it.
        // Those two must stay on the same clock.
        long currentTimeMillis = TimeSyncManager.getMillisecondTime();

        // Check to see if we are currently connected to the EDEX host
        if ( this.cmisServicesProxy.getIsConnectionAlive() )
        {

            try
            {
                // The status shares hazcollectCacheInterval with the auxiliary data. Within the
                // interval the saved status is returned, which is null if no query has succeeded
                // yet.
                if ( (currentTimeMillis - this.lastStatusCheck) < this.hazcollectCacheInterval )
                {
                    return this.currentHazcollectStatus;//skip getting information from server
                }

                {
                    //Create Hazcollect request

                    TransportMsg hazcollectMsg = null;
                    NwemOperationRequestMsg request = new NwemOperationRequestMsg();
                    request.setObjectProperty( "KeyOperation", new Integer( 10 ) );
                    // get operator id information
                    String sUserID = this.cmisOperator.getLoginID();
                    String sPassword = this.cmisOperator.getPassword();
                    long cogId = this.cmisOperator.getCOGID();
                    request.setObjectProperty( "KeyOperatorId", String.valueOf( cogId ) + "/" + sUserID );
                    request.setObjectProperty( "KeyOperatorPass", sPassword );
                    hazcollectMsg = this.cmisServicesProxy.sendMessageAndWait( request, 30000, true );

                    if ( hazcollectMsg != null )
                    {
                        Object obj = hazcollectMsg.getContent();

                        if ( obj != null )
                        {
                            sStatus = (String) obj;
                        } //end if

                    } //end if

                }

            }
            catch (Exception exception)
            {
                logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.getHazCollectStatus(): ").append(exception).toString());
            } //end try/catch
            // The timestamp advances even when the query failed or returned nothing. So after a
            // failure the server is not asked again until the cache interval passes, and callers
            // get the last known status in the meantime.
            this.lastStatusCheck = currentTimeMillis;
        }//end if conncection alive
        else
        {
            logger.warning( "NWEMApp.getHazCollectStatus():  Unable to obtain HazCollect status while offline." );
        }
        // Only a non-null answer replaces the saved status, so a failed query keeps the previous
        // value for later cached calls. This call still returns null.
        if ( sStatus != null )
        {
            this.currentHazcollectStatus = sStatus;
        }
        return sStatus;
    } //end getHazCollectStatus

    /**
     * Always reports authorized; no server request is made.
     */
    public boolean isCogTestStatusAuthorized()
    {
    	return true;
    }

    /**
     * suspends the updating of the status bar text
     */
    public void suspendUpdatingStatusBar()
    {
        // Does nothing when no pinger exists.
        if ( this.mHazStatusPinger != null )
        {
            this.mHazStatusPinger.suspendUpdating();
        }
    } //end suspendUpdatingStatusBar

    /**
     * resumes the updating of the status bar text
     */
    public void resumeUpdatingStatusBar()
    {
        // Does nothing when no pinger exists.
        if ( this.mHazStatusPinger != null )
        {
            this.mHazStatusPinger.resumeUpdating();
        }
    } //end resumeUpdatingStatusBar

    /**
     * Returns a pointer to the CMISDesktopJFrame main frame class
     * @return CMISDesktopJFrame
     */
    public final CMISDesktopJFrame getDesktopFrame()
    {
        return this.cmisDesktopJFrame;
    } //end getDesktopFrame

    public void resetStatusBar()
    {
        getDesktopFrame().setStatusText( "Ready" );
    }

    /** read the cache intervals and timeouts from the NoaaDesktopConfig.xml file*/
    protected void getConfigData()
    {

        try
        { // get configuration values from xml file

            Configuration xmlDataFile;
            // throws ConfigurationException if problems occur
            new ConfigurationManager();
            xmlDataFile = ConfigurationManager.getConfiguration( "NoaaDesktopConfig.xml" );
            // All values are in milliseconds, since they are compared with millisecond clocks or
            // passed as wait times.
            this.hazcollectCacheInterval =
            xmlDataFile.getLong( "HAZCOLLECT_CACHE_INTERVAL" );

            this.hazcollectCogAuthorizationCacheInterval = xmlDataFile.getLong( "COG_AUTHORIZATION_CACHE_INTERVAL" );
            this.nwemMessageTimeout = xmlDataFile.getLong( "NWEM_MESSAGE_TIMEOUT_VALUE" );
            this.nwemPostingTimeout = xmlDataFile.getLong( "NWEM_POSTING_TIMEOUT_VALUE" );
            this.nwemSaveTimeout = xmlDataFile.getLong( "NWEM_SAVE_TIMEOUT_VALUE" );
            this.nwemAuxDataRequestCount = 0;
        }
        catch (Exception e)
        { // if unable to read value from xml use default values
            // Any failure, including a single missing key, resets all five values to the defaults,
            // even ones already read successfully. The request count is not touched here.
            logger.log( Level.WARNING, new StringBuffer().append("Noaa- Failed to retrieve configuration data from  NoaaDesktopConfig.xml file not found:using defaults: ").append(e).toString());

            // This interval also governs how long the HazCollect status is cached.
            this.hazcollectCacheInterval = 60000L;
            this.nwemMessageTimeout = 120000L;
            this.nwemPostingTimeout =  120000L;
            this.nwemSaveTimeout = 120000L;
            this.hazcollectCogAuthorizationCacheInterval = 10000L;
        }
    } //end getConfigData

    /** lookupAlertResponseTypes 
     * @return A Vector of objects of response type.
     */
    public Vector lookupAlertResponseTypes()
    {
        Vector v = null;
        try
        { /* forward the Alert Response Types lookup request to NwemSwingController,     */

            v =
            new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() ).
            fetchQuickPickData( "fetchAlertResponseTypes" );
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertResponseTypes(): ").append( exception).toString() );
        }//end catch
        return v;
    }//end lookupAlertResponseTypes

    /** lookupAlertCategories 
     * @return A Vector of objects of alert categories.
     */
    public Vector lookupAlertCategories()
    {
        Vector v = null;
        try
        { /* forward the Alert Categories lookup request to NwemSwingController,     */

            v =
            new NWEMSwingController( this.cmisServicesProxy, getDesktopFrame() ).
            fetchQuickPickData( "fetchAlertCategories" );
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.lookupAlertCategories(): ").append( exception).toString() );
        }//end catch
        return v;
    }//end lookupAlertCategories

    /** getAlertCategories 
     * @return A Vector of objects of alert categories.
     */
    public Vector getAlertCategories()
    {
        // lookupAlertCategories handles its own exceptions. A null result leaves the field null,
        // so the next call asks again.
        if ( this.mvAlertCategories == null )
        {
            this.mvAlertCategories = lookupAlertCategories();
        }//end if 
        return this.mvAlertCategories;
    }//end getAlertCategories

    /** getAlertResponseTypes 
     * @return A Vector of objects of response type.
     */
    public Vector getAlertResponseTypes()
    {
        // A null result leaves the field null, so the next call asks again.
        if ( this.mvAlertResponseTypes == null )
        {
            this.mvAlertResponseTypes = lookupAlertResponseTypes();
        }//end if 
        return this.mvAlertResponseTypes;
    }//end getAlertResponseTypes

    /**
     * stops the thread that updates the status bar text
     */
    public void exitUpdatingStatusBar()
    {
        // Does nothing when no pinger exists.
        if ( this.mHazStatusPinger != null )
        {
            this.mHazStatusPinger.exitUpdating();
        }
    } //end exitUpdatingStatusBar


    /**
     *  class HazcollectStatusPinger
     *
     */
    protected class HazcollectStatusPinger extends Thread
    {
        /** indicates whether the status bar text should  be updated */
        volatile boolean update = false;
        /** flag indicating that the thread should be terminated */
        volatile boolean exit = false;
        /** how long to wait in between updates of the status bar */
        long interval = 1000 * 30;//30 seconds


        /**
         * default constructor, sets this object's priority
         */
        public HazcollectStatusPinger()
        {
            super();
            // Lowest priority, so status polling yields to the UI and other work.
            setPriority( Thread.MIN_PRIORITY );
        }

        /**
         * sets the time to wait between status bar text updates in milliseconds
         * @param interval to wait in milliseconds
         */
        public void setInterval( long interval )
        {
            this.interval = interval;
        }

        public void exitUpdating()
        {
            exit = true;
        }

        /***
         * allow the status bar text to be updated
         */
        public void resumeUpdating()
        {
            this.update = true;
        } //end resumeUpdating


        /***
         * Disallow the status bar text from being updated
         */
        public void suspendUpdating()
        {
            this.update = false;
        } //end suspendUpdating


        /** periodically refresh the status bar text */
        public void run()
        {
            String sMsg = "";

            try
            {
                // The exit flag is checked once per pass, so stopping can take up to one interval.
                // An interrupt during sleep ends the thread through the catch.
                while ( !exit )
                {
                    if ( update )
                    {
                        updateHazCollectStatusBarMsg();
                    } //end if
                    // The thread sleeps even while suspended, so resumeUpdating takes effect
                    // within one interval.
                    Thread.sleep( this.interval ); //wait the interval then try again
                } //end while
            }//end try
            catch (Exception exception)
            {
                logger.log(Level.WARNING, "Exception in HazcollectStatusPinger.run()");
            } //end try/catch
        } //end run
    } //end  class HazcollectStatusPinger 


    /**
     *  class CachingThread
     */
    protected class CachingThread extends Thread
    {
        /** refresh the contents of the bean resource tables calls refreshNWEMCache(), convenience method  */
        public void run()
        {
            refreshNwemCache();
        } //end run
    } //end class CachingThread


    /**
     * Identifies whether a COG is allowed to send Nwem messages.
     * 
     * @return True if COG is currently authorized to send Nwem messages.
     */
    public final boolean lookupCogNwemAuthorized()
    {
        boolean bReturnValue = false;
        Boolean b = null;
        String sCogId = null;
        long currentTimeMillis = TimeSyncManager.getMillisecondTime();
        // Check to see if we are currently connected to the EDEX host
        if ( this.cmisServicesProxy.getIsConnectionAlive() )
        {

            try
            {
                TransportMsg hazcollectMsg = null;
                //Create Hazcollect request
                NwemOperationRequestMsg request = new NwemOperationRequestMsg();
                
                request.setObjectProperty( "KeyOperation",
                new Integer( 11 ) );
                // Unlike the other requests, this one carries only the COG id from the desktop
                // frame's operator, with no operator id or password.
                sCogId = String.valueOf( this.getDesktopFrame().getCMISOperator().getCOGID() );

                request.setObjectProperty( "CogId", sCogId );
                
                logger.log( Level.INFO, new StringBuffer().append("NWEMApp.getCogNwemAuthorized() Starting Lookup for Cog: ").append( sCogId ).toString());
                hazcollectMsg =
                this.cmisServicesProxy.sendMessageAndWait( request, 30000L, true );

                if ( hazcollectMsg != null )
                {
                    Object obj = hazcollectMsg.getContent();

                    if ( obj != null )
                    {
                        b = (Boolean) obj;
                    } //end if

                } //end if  
            }
            catch (Exception exception)
            {
                logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.getCogNwemAuthorized(): ").append(exception).toString());
            } //end try/catch
        } //end if connection alive
        else
        {
            logger.warning( "NWEMApp.getCogNwemAuthorized(): Unable to obtain authorization info in offline mode." );
        }
        // Only a real answer updates the timestamp and the cached value. After a failed or offline
        // lookup the previous cached value is returned, and because the timestamp is not advanced
        // the next getCogNwemAuthorized call queries again.
        if( b != null )
        {
            this.lastCogAuthorizationCheck = currentTimeMillis;
            bReturnValue = b.booleanValue();
            // The notice appears only on a change from authorized to not authorized. The dialog is
            // modal and shown on the calling thread, so this call blocks until the user dismisses
            // it.
            if ( !bReturnValue && currentCogAuthorizationValue == true )
            {
                // COG can no longer send messages
                JOptionPane.showMessageDialog( getDesktopFrame(),
                "NWEM Broadcast Authorization has changed from Authorized to Not Authorized" );
            }
            this.currentCogAuthorizationValue = bReturnValue;
        }
        logger.log( Level.INFO, new StringBuffer().append("NWEMApp.getCogNwemAuthorized() Lookup for Cog: ").append( sCogId ).append(" = ").append(bReturnValue).toString());
        return this.currentCogAuthorizationValue;
    } //end lookupCogNwemAuthorized

    /*
     returns the COG NWEM authorization, looking it up right after login
     or once the cached value has expired
    */

    public final boolean getCogNwemAuthorized()
    {
        boolean bReturnValue = false;
        try
        {
                long currentTimeMillis = TimeSyncManager.getMillisecondTime();
                // The desktop frame's just-login flag forces one fresh lookup after login
                // regardless of the cache. The flag is then cleared so later calls follow the
                // interval.
                if ( this.cmisDesktopJFrame.getJustLogin() )
                {
                    bReturnValue = this.lookupCogNwemAuthorized();
                    cmisDesktopJFrame.setJustLogin(false);
                } //end if
                else if ( (currentTimeMillis - this.lastCogAuthorizationCheck) < this.hazcollectCogAuthorizationCacheInterval )
                {
                    bReturnValue = this.currentCogAuthorizationValue;
                } //end else if
                else
                {
                    bReturnValue = this.lookupCogNwemAuthorized();
                }
        }//end try
        catch (Exception exception)
        {
            logger.log(Level.WARNING, new StringBuffer().append("NWEMApp.getCogNwemAuthorized(): ").append( exception).toString() );
        } //end try/catch
        return bReturnValue;
    } //end getCogNwemAuthorized

    protected void setNwemMessageTimeout( long timeout )
    {
        this.nwemMessageTimeout = timeout;
    }

    protected void setNwemPostingTimeout( long timeout )
    {
        this.nwemPostingTimeout = timeout;
    }

    public void setNwemSaveTimeout( long timeout )
    {
        this.nwemSaveTimeout = timeout;
    }

    public final long getNwemMessageTimeout()
    {
        // A non-positive configured value is replaced by 60000 ms, and the replacement is stored.
        if ( nwemMessageTimeout < 1 )
        {
            nwemMessageTimeout = 60000L;
        }
        return nwemMessageTimeout;
    }

    public final long getNwemPostingTimeout()
    {
        // A non-positive configured value is replaced by 120000 ms, and the replacement is stored.
        if ( nwemPostingTimeout < 1 )
        {
            nwemPostingTimeout = 120000L;
        }
        return nwemPostingTimeout;
    }
    
    public long getNwemSaveTimeout()
    {
        // There is no fallback here, so a configured 0 or negative value is returned unchanged.
        return this.nwemSaveTimeout;
    }

    public void setJustLogin(boolean justLogin)
    {
        this.justLogin = justLogin;
    }

}//end class NWEMApp
