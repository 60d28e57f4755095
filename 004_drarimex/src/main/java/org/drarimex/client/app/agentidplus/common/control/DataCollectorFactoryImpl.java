/*
 * Creates and hands out view data collectors, choosing at construction between a per-view cache
 * for desktop deployment and a shared pool otherwise. Both paths look up the collector class name
 * in the configuration and check it against the configured base class before creating or checking
 * out an instance. Callers should pass each collector back through returnViewDataCollector, which
 * only has an effect in pooled mode.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.Hashtable;
import java.util.Map;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;

public class DataCollectorFactoryImpl extends DataCollectorFactory {
    private MVCConfig config = MVCConfigImpl.getInstance();
    private boolean pooling;
    private Map collectorMap;
    private DataCollectorPool collectorPool;
    private String collectorBase;

    protected DataCollectorFactoryImpl() {
        collectorBase = config.getDataCollectorBaseValue().trim();

        // Only a deployment value of desktop, ignoring case and surrounding spaces, selects
        // caching; any other value, such as web, turns pooling on, so exactly one of collectorMap
        // and collectorPool is set.
        if (config.getDeployment().trim().equalsIgnoreCase("desktop")) {
            pooling = false;
            collectorMap = new Hashtable();
        } else {
            pooling = true;
            collectorPool = new DataCollectorPool();
        }

    }

    /**
     * Returns a DataCollector instance based on the deployment environment.
     * if the deployment environment is desktop, it first asks the DataCollectorFactory(Class to see if it is created;
     * if it is, it return the existing one; otherwise, it creates a new instance,
     * registers it with DataCollectorFactory and returns the created/registered one to the requesting client.
     * If the deployment environment is web or j2ee, DataCollectorFactory looks up the collector pool and returns an instance in the pool.
     * @return ViewDataCollector
     */
    public synchronized ViewDataCollector getViewDataCollector(String viewName) throws CMISApplicationException, CMISSystemException {
        String collectorClass;

        if (pooling) {
            try {
                collectorClass = config.getViewDataCollectorValue(viewName);

                if (collectorClass==null || collectorClass.trim().equals("")) {
                    throw new CMISApplicationException("DataCollectorFactoryImpl getViewDataCollector(): No Matched ViewDataCollector Class Found.");
                }

                // isAssignableFrom holds when the configured class is the base class or a subtype
                // of it, so a class outside that hierarchy is rejected before the pool creates it.
                if ( Class.forName(collectorBase).isAssignableFrom(Class.forName(collectorClass))) {
                    return collectorPool.getDataCollector(collectorClass);
                } else {
                    throw new CMISSystemException("DataCollectorFactoryImpl getViewDataCollector(): Incorrect ViewDataCollector Class Type, Must Implement " + collectorBase +
                            " Interface.");
                }
            } catch (CMISApplicationException cae) {
                throw cae;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new CMISSystemException("DataCollectorFactoryImpl getViewDataCollector(): Incorrect ViewDataCollector Class Type, Must Implement " + collectorBase +
                        " Interface.");
            }
        } else {

            try {
                System.out.println("DataCollectorFactory, getCollector() being called, " + viewName);
                // Keys are trimmed, so view names that differ only by surrounding spaces share one
                // cached collector, which lives as long as the factory.
                if (collectorMap.containsKey(viewName.trim())) {
                    return (ViewDataCollector)collectorMap.get(viewName.trim());
                } else {
                    collectorClass = config.getViewDataCollectorValue(viewName);
                    if (collectorClass==null||collectorClass.trim().equals("")) {
                        throw new CMISSystemException("DataCollectorFactoryImpl getViewDataCollector(): No Matched ViewDataCollector Class Found.");
                    }
                    if (Class.forName(collectorBase).isAssignableFrom(Class.forName(collectorClass))) {
                        // newInstance needs an accessible no-argument constructor; its failures
                        // fall through to the generic handler below.
                        ViewDataCollector collector = (ViewDataCollector) Class.forName(collectorClass).newInstance();
                        // The whole method is synchronized, so two threads asking for the same
                        // view cannot both create and store an instance.
                        collectorMap.put(viewName.trim(), collector);
                        return collector;
                    } else {
                        throw new CMISSystemException("DataCollectorFactoryImpl getViewDataCollector(): Incorrect ViewDataCollector Class Type, Must Implement " + collectorBase +
                                " Interface.");
                    }
                }
            } catch (CMISSystemException cse) {
                throw cse;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new CMISSystemException("DataCollectorFactoryImpl getViewDataCollector(): unexpected exception, " + ex.toString());
            }
        }
    }

    public synchronized void returnViewDataCollector(ViewDataCollector collector) throws CMISSystemException {
        // In desktop mode nothing happens, since the collector stays cached in collectorMap for
        // reuse.
        if (pooling) {
            try  {
                System.out.println("returnViewDataCollector() be called ");
                collectorPool.returnDataCollector(collector);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new CMISSystemException(ex);
            }
        }
    }
}
