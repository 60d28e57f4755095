package org.drarimex.client.app.noaa;

import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

/**
 * DmisModel
 * 
 * An abstract class that serves as base class for all DMIS Model classes.
 * Contains common attributes and methods used by all DMIS Models.
 *
 */
public abstract class DmisModel implements AppEventHandler {

    /**
     * Fields stay null with the no-argument constructor until they are set.
     */
    protected CMISServicesProxy cmisServicesProxy_ = null;
    protected CMISOperator cmisOperator_ = null;
    /**
     * setCMISServicesProxy() does not set the logger. Only the one-argument constructor does.
     */
    protected Logger logger_ = null;

    /**
     * DmisModel
     */
    public DmisModel() {
    }

    /**
     * DmisModel
     * 
     * @param cmisServicesProxy CMISServicesProxy
     */
    public DmisModel(CMISServicesProxy cmisServicesProxy) {
        // Models built this way log through the shared "CMIS" logger.
        cmisServicesProxy_ = cmisServicesProxy;
        logger_ = Logger.getLogger("CMIS");
    }

    /**
     * This method sets CMISServicesProxy
     * @param cmisServicesProxy cmisServicesProxy
     */
    public void setCMISServicesProxy( CMISServicesProxy cmisServicesProxy ) {
        // This replaces the proxy that later service calls will use.
        cmisServicesProxy_ = cmisServicesProxy;
    }

    /**
     * handleAppEvent
     * @param appEvent AppEvent
     */
    public void handleAppEvent(AppEvent appEvent) {
    }

    /**
     * This is a greatest common method for all Models
     *
     * @param data Object
     */
    public abstract void setData(Object data);

}
