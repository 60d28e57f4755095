/*
 * Keeps a bounded pool of view data collectors keyed by class name, sized from the configuration,
 * and builds new ones by reflection.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.logging.Logger;

public class DataCollectorPool extends MultiObjectPool {
    private static Logger logger = Logger.getLogger("CMIS");

    public DataCollectorPool() {
        super(MVCConfigImpl.getInstance().getDataCollectorPoolSizeValue());
    }

    public ViewDataCollector getDataCollector(String collectorClass) {
        return (ViewDataCollector) super.checkOut(collectorClass);
    }

    public void returnDataCollector(ViewDataCollector collector) {
        super.checkIn(collector);
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded or instantiated, after
     * logging the failure at severe level.
     */
    public Object create(String collectorClass) {
        try {
            return Class.forName(collectorClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            logger.severe("DataCollectorPool create(): Failed to create a new ViewDataCollector instance, " + e.toString());
            return null;
        }
    }
}
