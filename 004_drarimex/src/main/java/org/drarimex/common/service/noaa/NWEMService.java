package org.drarimex.common.service.noaa;

import gov.noaa.nws.hazcollect.cap.CAPAlert;
import gov.noaa.nws.hazcollect.services.hazcollectmanager.HazCollectManagerServiceLocator;
import gov.noaa.nws.hazcollect.services.hazcollectmanager.HazCollectManagerSoapBindingImplStub;
import gov.noaa.nws.hazcollect.support.view.NWEMAuxDataImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.noaa.CallToActionBean;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.noaa.msg.NwemOperationRequestMsg;
import org.drarimex.common.service.noaa.msg.PostNwemRequestMsg;
import org.drarimex.transport.msg.OperationResponseMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class handles the NWEM messages, obtains the HazCollect manager service and calls
 * a respective method based on the messages operation property.
 */
public class NWEMService
    implements CMISService
{
    /**
     * getStatus returns this value, and no code in this class changes it.
     */
    protected int status_ = 1;
    protected CMISServiceHelper helper_;
    protected Logger logger_;
    protected CMISServiceHelper cmisServiceHelper_;

    /**
     * Query to insert an action text
     */
    public static final String ADD_CALL_TO_ACTION =
            "INSERT INTO CALLTOACTION ( id, cogId, name) VALUES (?, ?, ?)";

    /**
     * Query to update an action text.
     */
    public static final String UPDATE_CALL_TO_ACTION =
            "UPDATE CALLTOACTION set name = ? where id = ? and cogId = ?";

    /**
     * Query to delete an action text.
     */
    public static final String DELETE_CALL_TO_ACTION =
            "DELETE FROM CALLTOACTION where id = ? AND cogId = ?";


    /**
     * Query to return a list of action text entries.
     */
    public static final String QUERY_CALL_TO_ACTION_LIST =
            "SELECT id, cogid, name from CALLTOACTION where cogId = ? order by name";

    /**
     * Method inherited from CMISService interface. Returns the status of the service.
     * @return The current status of this service.
     */
    public int getStatus()
    {
        return status_;
    }


    /** Figures out if the service understands this message before sending it out
     * @todo Determine whether or not you really need this method.
     * @todo Refactor into one return statement.
     * @param msg The message to analyze.
     * @return Returns true if this service wants the message.
     */
    public boolean isMessageRelevant(TransportMsg msg)
    {
        // Only these two message types are routed to onMessageReceived; every other type is
        // refused.
        if (msg instanceof PostNwemRequestMsg)
        {
            return true;
        }
        else if (msg instanceof NwemOperationRequestMsg)
        {
            return true;
        }
        return false;
    }


    /** This method is processed at the end of the messagereceived method in the CMISService class
     * @param msg The message to process.
     * @return Returns true if processing successful.
     */
    public boolean onMessageReceived(TransportMsg msg)
    {
        boolean rc = true;
        //handle the messages either by continuing or sending to CMISServiceHelper
        try
        {
            // handleNwemMsg catches its own exceptions, so this catch only covers anything that
            // still escapes and reports it as a failure.
            rc = handleNwemMsg(msg);
        }
        catch (Exception e)
        {
            rc = false;
        }

        return rc;
    }


    /**
     * Method that gets called when a service should initialize itself.
     * The method is passed a helper object implementing CMISServiceHelper
     * that provides methods that allow it to interact with shared services
     * on the community
     * @param helper The helper instance to use in the processing of messages.
     * @param logger The logger object used by the service.
     */
    public void start(CMISServiceHelper helper, Logger logger)
    {
        helper_ = helper;
        logger_ = logger;
        logger_.log(logger_.getLevel(), "NWEMService Starting");
    }


    /**
     * Called by the repository layer when the service should clean up
     * and stop processing messages.
     */
    public void stop()
    {
        logger_.log(logger_.getLevel(), "NWEMService Stoping");
        //nothing to do at the moment
    }

    /**
     * Handle an NWEM Request message, determine the operation of the message and call
     * the appropriate handler method.
     * @param msg - The NWEM request message.
     * @return true if successful.
     */
    protected boolean handleNwemMsg(TransportMsg msg)
    {
        boolean rc = false;
        int operation = 0;
        // The KeyOperation read throws if the property is missing or not an Integer. The outer
        // catch then logs and returns false, and no response is sent.
        try
        {
            //get the operation property
            operation = ( (Integer) msg.getObjectProperty("KeyOperation")).intValue();
            //based on the operation, figure out what to do
            switch (operation)
            {
                //call the handler methods based on what was requested
                case 1:
                    // Each handler sends its own response through helper_, so helper_ must already
                    // be set by start().
                    rc = handlePostMsg(msg);
                    break;
                case 2:
                    rc = handleGetCtaListMsg(msg);
                    break;
                case 3:
                    rc = handleAddCtaMsg(msg);
                    break;
                case 4:
                    rc = handleUpdateCtaMsg(msg);
                    break;
                case 5:
                    rc = handleDeleteCtaMsg(msg);
                    break;
                case 6:
                    rc = handleGetFipsMsg(msg);
                    break;
                case 7:
                    rc = handleGetNwemAuxDataMsg(msg);
                    break;
                case 9:
                    rc = handleGetHazCollectCogId(msg);
                    break;
                case 10:
                    rc = handleGetHazcollectStatusMsg(msg);
                    break;
                case 11:
                    rc = handleGetCogAuthorizationMsg(msg);
                    break;
                // Codes with no case, including 8, land here. An empty response is still sent, so
                // the requester gets a reply to every code.
                default:
                    //should never get to this block
                    logger_.log(Level.SEVERE,
                            "Message type :" + operation +
                            " in NWEMService.handleNwemMsg() not being handled ");
                    OperationResponseMsg ltm = new OperationResponseMsg(msg);
                    try
                    {
                        helper_.sendMessage(ltm);
                    }
                    catch (Exception e)
                    {
                        logger_.log(Level.SEVERE, "Exception in NWEMService.handleNwemMsg(): " + e);
                    }
                    rc = false;
            }

            // A failure logs here once more with the operation code, on top of whatever the
            // handler already logged.
            if (!rc)
            {
                logger_.log(Level.SEVERE,
                        "Failed operation in NWEMService.handleNwemMsg()" + "- Operation: " + String.valueOf(operation));
            }
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handleNwemMsg(): " + e);
            rc = false;
        }
        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_POST.
     * NWEM_POST = 1;
     * @param msg - The Calling Message
     * @return true if successful.
     */
    protected boolean handlePostMsg(TransportMsg msg)
    {
        boolean rc = false;
        // The response is built before the try so it is sent even when the SOAP call fails. In
        // that case it goes out without content.
        OperationResponseMsg opRespMsg = new OperationResponseMsg(msg);
        try
        {
            // A new locator and stub are made on every call, and the operator's credentials from
            // the message properties are set on that stub each time.
            HazCollectManagerServiceLocator serviceLocator = new HazCollectManagerServiceLocator();

            String operatorId = msg.getStringProperty("KeyOperatorId");
            String operatorPass = msg.getStringProperty("KeyOperatorPass");
            String tzOffSetString = msg.getStringProperty("KeyTimeZone");
            HazCollectManagerSoapBindingImplStub service =
                    serviceLocator.getHazCollectManager();
            service.setUsername(operatorId);
            service.setPassword(operatorPass);
            // The message content must be a CAPAlert. The time zone string is passed through to
            // postNWEM unchanged.
            Vector retWsVector = service.postNWEM( (CAPAlert) msg.getContent(), tzOffSetString);
            if (retWsVector == null)
            {
                logger_.log(Level.SEVERE,
                        "HazCollect result = null");
                rc = false;
            }
            else
            {
                rc = true;
            }
            // The result is sent back even when it is null. The caller then gets a null content
            // and this method returns false.
            opRespMsg.setContent(retWsVector);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handlePostMsg(): " + e);
        }
        try
        {
            helper_.sendMessage(opRespMsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handlePostMsg(): " + e);
        }
        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_GET_CTA_LIST.
     * NWEM_GET_CTA_LIST = 2;
     * @param msg -The Calling Message
     * @return  true if successful.
     */
    protected boolean handleGetCtaListMsg(TransportMsg msg)
    {
        //set variables
        boolean rc = false;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        Vector cdm = new Vector();

        // The content must be a non-null Long cog id. The unboxing runs before the try, so a bad
        // value throws to handleNwemMsg and no response is sent from here.
        long cogId = (Long) msg.getContent();
        //create a message to respond
        OperationResponseMsg ormsg = new OperationResponseMsg(msg);
        try
        {
            //get a connection
            conn = DatabaseManager.getConnection();
            //create a prepared statement with the query
            stmt = conn.prepareStatement(QUERY_CALL_TO_ACTION_LIST);
            //set the value of passed in cog id
            stmt.setLong(1, cogId);
            //execute the query
            result = stmt.executeQuery();
            result.getMetaData();

            //get the results
            if (result != null)
            {
                try
                {
                    while (result.next())
                    {
                        //get text based off current id
                        Long curId = new Long(result.getLong("id"));
                        long cog = result.getLong("cogid");
                        String name = result.getString("name");
                        //create and add bean
                        CallToActionBean ctab = new CallToActionBean(curId,
                                cog, name);
                        cdm.add(ctab);
                        // rc only becomes true once at least one row has been read. An empty list
                        // is still sent, but the method returns false.
                        rc = true;
                    }
                }
                catch (SQLException sqle)
                {
                    // If reading rows fails partway, the rows already read are still sent.
                    logger_.log(Level.SEVERE,
                            "SQLException in NWEMService.handleGetCtaListMsg(): " + sqle);
                }
            }
            // The Vector is trimmed so the list that goes out holds no spare capacity.
            cdm.trimToSize();
            ormsg.setContent(cdm);
            helper_.sendMessage(ormsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handleGetCtaListMsg(): " + e);
            try
            {
                // The response goes out without the list content, so the requester still gets a
                // reply.
                helper_.sendMessage(ormsg);
            }
            catch (Exception e2)
            {}
            rc = false;

        }
        finally
        {
            // Resources close in reverse order of opening. Close errors are ignored so that the
            // connection is still handed back to DatabaseManager.
            try
            {
                //close the resources
                if (result != null)
                {
                    result.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (conn != null)
                {
                    DatabaseManager.closeConnection(conn);
                }
            }
            catch (Exception e)
            {}
        }
        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_ADD_CTA.
     * NWEM_ADD_CTA = 3;
     * @param msg - the Calling Message
     * @return true if successful.
     */
    protected boolean handleAddCtaMsg(TransportMsg msg)
    {

        //set variables
        boolean rc = false;
        // result is never assigned in this method; the close in finally only skips it.
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        //create a message to respond
        OperationResponseMsg ormsg = new OperationResponseMsg(msg);
        // rows stays 0 when the insert throws, and that turns into a false reply below.
        long rows = 0;
        try
        {
            //get the new call to action data
            CallToActionBean csadm = (CallToActionBean) msg.getContent();
            try
            {
                //get a connection
                conn = DatabaseManager.getConnection();
                //create a prepared statement with the ADD_CALL_TO_ACTION query
                stmt = conn.prepareStatement(ADD_CALL_TO_ACTION);
                //set the values included in the query to queries
                stmt.setLong(1, csadm.getId());
                // Parameters follow the column order in ADD_CALL_TO_ACTION: id, cogId, name.
                stmt.setLong(2, csadm.getCogId());
                stmt.setString(3, csadm.getName());

                //execute the update
                rows = stmt.executeUpdate();

            }
            catch (SQLException sqle)
            {
                // An insert error, such as an id that already exists, is logged here and answered
                // with Boolean false, not sent to the outer catch.
                logger_.log(Level.SEVERE,
                        "SqlException in NWEMService.handleAddCtaMsg(): " + sqle);
            }
            if (rows > 0)
            {
                rc = true;
            }
            else
            {
                rc = false;
            }
            // The reply carries Boolean true only if the insert touched at least one row.
            ormsg.setContent(new Boolean(rc));
            helper_.sendMessage(ormsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handleAddCtaMsg(): " + e);
            try
            {
                // The reply sent here has no Boolean content.
                helper_.sendMessage(ormsg);
            }
            catch (Exception e2)
            {}
            rc = false;
        }
        finally
        {
            try
            {
                //close resources
                if (result != null)
                {
                    result.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (conn != null)
                {
                    DatabaseManager.closeConnection(conn);
                }
            }
            catch (Exception e)
            {}
        }

        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_UPDATE_CTA
     * NWEM_UPDATE_CTA = 4;
     * @param msg - The Calling Message
     * @return true if successful
     */
    protected boolean handleUpdateCtaMsg(TransportMsg msg)
    {
        //set variables
        boolean rc = false;
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        //create a message to respond
        OperationResponseMsg ormsg = new OperationResponseMsg(msg);
        long rows = 0;
        try
        {
            //get the call to action changes
            CallToActionBean csadm = (CallToActionBean) msg.getContent();
            //get a connection
            conn = DatabaseManager.getConnection();
            //create a prepared statement with the UPDATE_CALL_TO_ACTION query
            stmt = conn.prepareStatement(UPDATE_CALL_TO_ACTION);
            //setup the update
            try
            {
                //set the values included in the query to queries
                stmt.setLong(2, csadm.getId());
                // The placeholder indexes follow UPDATE_CALL_TO_ACTION: 1 is name, 2 is id, 3 is
                // cogId. That is why the setters do not run in numeric order.
                stmt.setLong(3, csadm.getCogId());
                stmt.setString(1, csadm.getName());
                //execute the update
                rows = stmt.executeUpdate();
            }
            catch (Exception e)
            {
                logger_.log(Level.SEVERE,
                        "Exception in NWEMService.handleUpdateCtaMsg(): " + e);
                // Any bind or execute error counts as zero rows updated, which gives a false
                // reply.
                rows = 0;
            }
            // Zero rows means no row matched both id and cogId; the reply is Boolean false.
            if (rows > 0)
            {
                ormsg.setContent(new Boolean(true));
                rc = true;
            }
            else
            {
                ormsg.setContent(new Boolean(false));
                rc = false;
            }
            helper_.sendMessage(ormsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handleUpdateCtaMsg(): " + e);
            try
            {
                // Reached when the content is not a CallToActionBean or no connection or statement
                // could be made. The reply has no content.
                helper_.sendMessage(ormsg);
            }
            catch (Exception e2)
            {}
            rc = false;

        }
        finally
        {
            try
            {
                //close resources
                if (result != null)
                {
                    result.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (conn != null)
                {
                    DatabaseManager.closeConnection(conn);
                }
            }
            catch (Exception e)
            {}
        }
        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_DELETE_CTA
     *  NWEM_DELETE_CTA = 5;
     * @param msg - the Calling Message
     * @return true if successful
     */
    protected boolean handleDeleteCtaMsg(TransportMsg msg)
    {
        boolean rc = false;
        //set variables
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        //create a message to respond
        OperationResponseMsg ormsg = new OperationResponseMsg(msg);
        try
        {
            //get the call to action to delete from the message
            CallToActionBean csadm = (CallToActionBean) msg.getContent();
            //get a connection
            conn = DatabaseManager.getConnection();
            //create a prepared statement with the DELETE_CALL_TO_ACTION query
            stmt = conn.prepareStatement(DELETE_CALL_TO_ACTION);
            //set the id and cog id in the query
            stmt.setLong(1, csadm.getId());
            // The delete only matches a row whose id and cogId both equal the bean's values.
            stmt.setLong(2, csadm.getCogId());
            //execute the deletion
            long rows = stmt.executeUpdate();
            //report whether any row was deleted
            if (rows > 0)
            {
                // The reply content is true only when at least one row was deleted.
                ormsg.setContent(new Boolean(true));
                rc = true;
            }
            else
            {
                ormsg.setContent(new Boolean(false));
                rc = false;
                logger_.log(Level.WARNING, "NWEMService.handleDeleteCtaMsg(): no call to action " + csadm.getId() + " of cog " + csadm.getCogId() + " to delete");
            }
            helper_.sendMessage(ormsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE, "Exception in NWEMService.handleDeleteCtaMsg(): " + e);
            try
            {
                // The reply sent here has no Boolean content.
                helper_.sendMessage(ormsg);
            }
            catch (Exception e2)
            {}
            rc = false;
        }
        finally
        {
            try
            {
                //close resources
                if (result != null)
                {
                    result.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (conn != null)
                {
                    DatabaseManager.closeConnection(conn);
                }
            }
            catch (Exception e)
            {}
        }

        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_GET_FIPS_DATA
     * NWEM_GET_FIPS_DATA = 6;
     * @param msg - The Calling Message.
     * @return true if successful.
     */
    protected boolean handleGetFipsMsg(TransportMsg msg)
    {
        return true;
    }

    /**
     * Method to handle when the operation is NWEM_GET_NWEM_AUX_DATA
     * NWEM_GET_NWEM_AUX_DATA = 7;
     * @param msg - The Calling Message.
     * @return true if successful.
     */
    protected boolean handleGetNwemAuxDataMsg(TransportMsg msg)
    {
        boolean rc = false;
        //create a response object
        NWEMAuxDataImpl auxData = null;
        // The response is created up front so the catch block can still answer with an empty
        // message.
        OperationResponseMsg opRespMsg = new OperationResponseMsg(msg);

        try
        {
            String operatorId = msg.getStringProperty("KeyOperatorId");
            String operatorPass = msg.getStringProperty("KeyOperatorPass");
            HazCollectManagerServiceLocator serviceLocator = new HazCollectManagerServiceLocator();
            HazCollectManagerSoapBindingImplStub service =
                    serviceLocator.getHazCollectManager();
            if (service == null)
            {
                logger_.log(Level.SEVERE,
                        "HazCollectManagerSoapBindingStub = NULL in NWEMService.handleGetNwemAuxDataMsg()");
            }
            // The content must be the cog id as a Long. It is turned into a String for the
            // HazCollect call.
            Long cogId = (Long) msg.getContent();
            service.setUsername(operatorId);
            service.setPassword(operatorPass);
            String cogIdString = cogId.toString();

            logger_.log(Level.INFO, "NwemService begin retrieving NWEMAuxData for Cog: " + cogIdString + ", user: " + operatorId);
            auxData = service.getNWEMAuxData(cogIdString);
            logger_.log(Level.INFO, "NwemService finished retrieving NWEMAuxData for Cog: " + cogIdString + ", user: " + operatorId);

            if (auxData == null)
            {
                logger_.log(Level.WARNING,
                        "NwemService.handleGetNwemAuxDataMsg(): HazCollect auxData = null");
                rc = false;
            }
            else
            {
                rc = true;
                logger_.log(Level.INFO,
                        "NwemService.handleGetNwemAuxDataMsg(): auxData NOT null ");
            }
            logger_.log(Level.WARNING, "NwemService.handleGetNwemAuxDataMsg(): Before CMISServiceHelper.sendMessage(rm) ");
            // A null auxData is still sent, and the method then returns false.
            opRespMsg.setContent(auxData);
            helper_.sendMessage(opRespMsg);
            logger_.log(Level.WARNING, "NwemService.handleGetNwemAuxDataMsg(): After CMISServiceHelper.sendMessage(rm) ");
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE,
                    "Exception in NWEMService.handleGetNwemAuxDataMsg(): " + e);
            try
            {
                helper_.sendMessage(opRespMsg);
            }
            catch (Exception e2)
            {}
            rc = false;
        }
        return rc;
    }

    /**
     * Method to handle when the operation is NWEM_GET_HAZCOLLECT_COGID.
     * NWEM_GET_HAZCOLLECT_COGID = 9;
     * @param msg - the Calling Message.
     * @return true if successful
     */
    protected boolean handleGetHazCollectCogId(TransportMsg msg)
    {
        // This starts true and is cleared when the value cannot be read or is 0.
        boolean rc = true;
        ConfigurationManager cm = new ConfigurationManager();
        long hazcollectCogId = 0;
        // create message for respond to client.
        OperationResponseMsg opRespMsg = new OperationResponseMsg(msg);

        try
        {
            //try getting the hazcollectCogId from the noaaconfig.xml file. hazcollectcogid property
            // will be config into the noaaconfig.xml file by the administrative user.
            hazcollectCogId = cm.getConfiguration("NoaaConfig.xml").getLong("hazcollectcogid");
            // A value of 0 is treated as not configured. The 0 is still sent, but the method
            // returns false.
            if (hazcollectCogId == 0)
            {
                rc = false;
            }
        }
        catch (Exception e)
        {
            // On any configuration error the client receives 0.
            hazcollectCogId = 0;
            rc = false;
            logger_.log(Level.WARNING, "Noaa- Failed to retrieve hazcollectCogId noaaconfig.xml file not found:Defaulting to 0: " + e);
        }
        // set the return message with the hazcollect cog id retrieved from the
        // properties file.
        opRespMsg.setContent(new Long(hazcollectCogId));

        try
        {
            // send the cog id to the client
            helper_.sendMessage(opRespMsg);
        }
        catch (Exception te)
        {
            logger_.log(Level.WARNING, "TransportException in NWEMService.getHazcollectCogId: " + te.toString());
        }

        return rc;
    }// handleGetHazCollectCogId


    /**
     * Retrieves the HazCollect mode and sends it back to the caller.
     * NWEM_GET_HAZCOLLECT_STATUS = 10;
     * @param msg - the Calling Message.
     * @return true if a mode was retrieved
     */
    protected boolean handleGetHazcollectStatusMsg(TransportMsg msg)
    {
        boolean rc = false;
        String hazCollectMode = null;
        // create message for respond to client.
        OperationResponseMsg opRespMsg = new OperationResponseMsg(msg);

        try
        {
            String operatorId = msg.getStringProperty("KeyOperatorId");
            String operatorPass = msg.getStringProperty("KeyOperatorPass");
            HazCollectManagerServiceLocator serviceLocator = new HazCollectManagerServiceLocator();
            HazCollectManagerSoapBindingImplStub service =
                    serviceLocator.getHazCollectManager();
            if (service == null)
            {
                logger_.log(Level.SEVERE,
                        "HazCollectManagerSoapBindingStub = NULL in NWEMService.handleGetNwemAuxDataMsg()");
            }
            // Credentials come from the KeyOperatorId and KeyOperatorPass message properties, the
            // same as for the other HazCollect calls.
            service.setUsername(operatorId);
            service.setPassword(operatorPass);
            hazCollectMode = service.getHCSMode();

            if (hazCollectMode == null)
            {
                logger_.log(Level.WARNING,
                        "NWemService.handleGetHazcollectModeMsg(): HazCollect Mode = null");
                rc = false;
            }
            else
            {
                // rc is true only when HazCollect returned a non-null mode.
                rc = true;
            }
            opRespMsg.setContent(new String(hazCollectMode));

            helper_.sendMessage(opRespMsg);
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE,
                    "Exception in NWEMService.handleGetHazcollectModeMsg(): " + e);
            try
            {
                helper_.sendMessage(opRespMsg);
            }
            catch (Exception e2)
            {}
            rc = false;
        }
        return rc;

    }

    /**
     * handles a method to get the COG authorization status
     * @param msg - the Calling Message, carrying the cog id property.
     * @return true if the authorization status was sent
     */
    protected boolean handleGetCogAuthorizationMsg(TransportMsg msg)
    {
        boolean rc = false;
        boolean mode = false;
        // create message for respond to client.
        OperationResponseMsg opRespMsg = new OperationResponseMsg(msg);

        try
        {
            // The cog id for this request comes from the CogId string property, not from the
            // message content.
            String cogId = msg.getStringProperty("CogId");

            HazCollectManagerServiceLocator serviceLocator = new HazCollectManagerServiceLocator();
            HazCollectManagerSoapBindingImplStub service =
                    serviceLocator.getHazCollectManager();
            if (service == null)
            {
                logger_.log(Level.SEVERE,
                        "HazCollectManagerSoapBindingStub = NULL in NWEMService.handleGetCogAuthorizationMsg()");
            }
            // The reply carries whatever isCogAuthorized returns.
            mode = service.isCogAuthorized(cogId);

            opRespMsg.setContent(new Boolean(mode));
            helper_.sendMessage(opRespMsg);
            // rc marks that a reply was sent. An unauthorized cog still returns true here, with
            // false as the content.
            rc = true;
        }
        catch (Exception e)
        {
            logger_.log(Level.SEVERE,
                    "Exception in NWEMService.handleGetCogAuthorizationMsg(): " + e);
            try
            {
                // The reply sent here has no content, so the client cannot tell an error apart
                // from a missing answer by content alone.
                helper_.sendMessage(opRespMsg);
            }
            catch (Exception e2)
            {}
            rc = false;
        }
        return rc;

    }

}
