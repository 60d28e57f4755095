package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

/**
 * This class offers the following services:
 * 1. provides a unified interface to the clients of class DataCollector for acquiring instances of DataCollector
 * 2. manages lifecycle of DataCollector instances
 * The sole instance of this class is retrieved by Class.getDataCollectorFactory() method. It follows the singleton design pattern.
 */
public abstract class DataCollectorFactory implements Serializable {

    // a singleton pattern is applied here
    private static DataCollectorFactory dataCollectorFactory = new DataCollectorFactoryImpl();

    /**
     * The field is set when the class loads, so the null branch only runs if that instance has
     * been cleared.
     */
    public static DataCollectorFactory getDataCollectorFactory() {
        if (dataCollectorFactory==null) {
            dataCollectorFactory = new DataCollectorFactoryImpl();
        }

        return dataCollectorFactory;
    }
    /**
     * The argument is a view name, not a class name; the implementation looks the collector class
     * up in configuration.
     */
    public abstract ViewDataCollector getViewDataCollector(String collectorClass) throws CMISApplicationException, CMISSystemException;
    /**
     * Only pooled deployments take the instance back; in desktop mode this call does nothing.
     */
    public abstract void returnViewDataCollector(ViewDataCollector collector) throws CMISApplicationException, CMISSystemException;
}
