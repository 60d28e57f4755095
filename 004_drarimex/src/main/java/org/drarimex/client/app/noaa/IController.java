package org.drarimex.client.app.noaa;

import java.util.TimeZone;

/**
 *
 * This interface defines the methods that must be implemented by all Controllers.
 *
 */
public interface IController extends AppEventHandler
{
    /**
     * This method returns the primary time zone of the operator.
     *
     * @return the operator's time zone
     */
    TimeZone getOperatorTimeZone();
    
    /**
     *  This method will set the parent controller
     * 
     * @param parentController
     */
    void setParentController(IController parentController);
    
    /**
     * This method will set the child controller.
     * @param childController
     */
    void setChildController(IController childController);
}
