package org.drarimex.client.app.noaa;

import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;

/**
 * DmisController
 *
 * An abstract class that serves as base class for all DMIS Controller classes.
 * Contains common attributes and methods used by all DMIS Controllers.
 *
 */
public abstract class DmisController implements IController {

    /**
     * These fields stay null when the no-argument constructor is used.
     */
    protected CMISServicesProxy cmisServicesProxy_ = null;
    protected CMISOperator cmisOperator_ = null;
    protected CMISDesktopJFrame cmisDesktopJFrame_ = null;
    protected Logger logger_ = null;
    protected IController parentController_;
    protected IController childController_;
    
    /**
     * DmisController
     */
    public DmisController() {
    }

    /**
     * DmisController
     * @param cmisServicesProxy CMISServicesProxy
     * @param cmisDesktopJFrame CMISDesktopJFrame
     */
    public DmisController(CMISServicesProxy cmisServicesProxy, CMISDesktopJFrame cmisDesktopJFrame) {
        cmisServicesProxy_ = cmisServicesProxy;
        cmisDesktopJFrame_ = cmisDesktopJFrame;
	    // This assumes a non-null frame. The operator is taken from the frame at construction
	    // time.
	    cmisOperator_ = cmisDesktopJFrame.getCMISOperator();
        // All controllers log through the shared "CMIS" logger.
        logger_ = Logger.getLogger("CMIS");
    }

    /**
     * Holds one parent and one child. Each call replaces the earlier link.
     */
    public void setParentController(IController parent){
        parentController_ = parent;
    }

    public void setChildController(IController child){
        childController_ = child;
    }

}
