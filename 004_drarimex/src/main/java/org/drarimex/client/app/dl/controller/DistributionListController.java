/*
 * The client-side front end for distribution list operations. Each request method builds a
 * DistributionListOperationRequestMsg, tags it with a "type" string and payload properties, sends
 * it through the services proxy and blocks until the reply arrives. Results are read from the
 * reply's "success" or "data" property. The proxy and operator captured at construction are shared
 * by every call, and the operator supplies the ids used in queries. Transport failures are logged
 * rather than thrown.
 */
package org.drarimex.client.app.dl.controller;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.view.DistributionListIFrame;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.dl.msg.DistributionListOperationRequestMsg;
import org.drarimex.transport.common.TransportException;

/**
 * DistributionListController
 * <br>Handles internal (functional) service requests that are required by the
 * Distribution List UI Manager.
 * </br>
 */
public class DistributionListController
{

    /**
     * Set only by the frame-based constructor. With the proxy and operator constructor it stays
     * null, so openDistributionList and getCMISDesktopJFrame need the other constructor.
     */
    protected CMISDesktopJFrame cmisDesktopJFrame;
    protected CMISServicesProxy cmisServicesProxy;
    protected CMISOperator cmisOperator;
    protected Logger logger = null;

    public DistributionListController(CMISDesktopJFrame cmisDesktopJFrame)
    {
        this.cmisDesktopJFrame = cmisDesktopJFrame;
        this.cmisServicesProxy = cmisDesktopJFrame.getCMISServicesProxy();
        this.cmisOperator = cmisDesktopJFrame.getCMISOperator();
        this.logger = Logger.getLogger(getClass());
    }

    /**
     * Builds a controller with no desktop frame; only the message-sending methods can be used with
     * it.
     */
    public DistributionListController(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator)
    {
        this.cmisServicesProxy = cmisServicesProxy;
        this.cmisOperator = cmisOperator;
        this.logger = Logger.getLogger(getClass());
    }

    /**
     * Shows the distribution list window, creating it if it is not already open
     */
    public void openDistributionList()
    {
        // A new frame is built only when findAndDisplayWindow returns false for this title.
        if (!cmisDesktopJFrame.findAndDisplayWindow("Distribution List"))
        {
            DistributionListIFrame distributionListIFrame = new DistributionListIFrame(cmisDesktopJFrame);
            distributionListIFrame.addToDesktopPane();

              try
              {
                  // The frame is sized to half the screen minus a margin, so a 1920 by 1080 screen
                  // gives 920 by 460 pixels. Any failure here is printed, and the frame keeps
                  // whatever size it already had.
                  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                  distributionListIFrame.setSize(new Dimension((d.width/2)-40, (d.height/2)-80));
              }
              catch (Exception e)
              {
                  e.printStackTrace();
              }

        }
    }

    /**
     * Returns the reply's success flag. It is false both when the server reports failure and when
     * the message could not be sent, so callers cannot tell these two cases apart.
     */
    public boolean addDistributionList(DistributionListBean distributionListBean)
    {
        boolean distributionListExists = false;
        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "add");
            distributionListOperationRequestMsg.setObjectProperty("data", distributionListBean);
            distributionListExists =
                cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getBooleanProperty("success");
        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
        }
        return distributionListExists;
    }

    /**
     * Uses the same exchange as add, with type "edit", and returns false on a failed send.
     */
    public boolean editDistributionList(DistributionListBean distributionListBean)
    {
        boolean distributionListEdited = false;
        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "edit");
            distributionListOperationRequestMsg.setObjectProperty("data", distributionListBean);
            distributionListEdited =
                cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getBooleanProperty("success");
        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
        }
        return distributionListEdited;
    }

    /**
     * Returns nothing, so the caller learns neither the server's answer nor whether the send
     * failed. Transport errors are only logged.
     */
    public void deleteDistributionList(DistributionListBean distributionListBean)
    {

        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "delete");
            distributionListOperationRequestMsg.setObjectProperty("data", distributionListBean);
            cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getBooleanProperty("success");

        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
        }
    }

    /**
     * Asks for the lists visible to the current operator, identified by operator id and cog id.
     * Returns whatever Vector the reply carries under "data", or null when sending fails, so
     * callers must check for null before iterating.
     */
    public Vector getAllDistributionLists()
    {
        Vector distributionListBeans = new Vector();

        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "getDistributionList");
            distributionListOperationRequestMsg.setLongProperty("operatorId", cmisOperator.getOperatorID());
            distributionListOperationRequestMsg.setLongProperty("cogId", cmisOperator.getCOGID());

            // The cast expects a Vector under "data". Any other type throws ClassCastException
            // here, which this method does not catch.
            distributionListBeans = (Vector) cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getObjectProperty("data");
        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
            return null;
        }
        return distributionListBeans;
    }

    /**
     * Sends the chosen lists under "dls" and returns the reply's "data" Vector, or null on a
     * transport failure.
     */
    public Vector getCOGs(Vector selectedDistributionLists)
    {
        Vector wrappers = new Vector();
        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "getCOGs");
            distributionListOperationRequestMsg.setObjectProperty("dls", selectedDistributionLists);
            wrappers = (Vector) cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getObjectProperty("data");
        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
            return null;
        }
        return wrappers;
    }

    /**
     * Like getCOGs, but keyed only by the operator's cog id instead of by selected lists. Returns
     * null on a transport failure.
     */
    public Vector getAllCOGs()
    {
        Vector wrappers = new Vector();
        try
        {
            DistributionListOperationRequestMsg distributionListOperationRequestMsg =
                new DistributionListOperationRequestMsg();
            distributionListOperationRequestMsg.setStringProperty("type", "getAllCOGs");
            distributionListOperationRequestMsg.setLongProperty("cogId", cmisOperator.getCOGID());
            wrappers = (Vector) cmisServicesProxy.sendMessageAndWait(distributionListOperationRequestMsg).getObjectProperty("data");
        } catch (TransportException te)
        {
            logger.error("Unable to transmit message: " + te.toString());
            return null;
        }
        return wrappers;
    }

    /**
     * Null if the controller was made with the proxy and operator constructor.
     */
    public CMISDesktopJFrame getCMISDesktopJFrame()
    {
        return cmisDesktopJFrame;
    }
}
