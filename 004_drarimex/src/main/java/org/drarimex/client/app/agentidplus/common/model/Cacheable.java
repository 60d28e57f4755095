package org.drarimex.client.app.agentidplus.common.model;

/**
 * Cache.manageCacheSize calls remove() on an entry just before evicting it from its tables. Expiry
 * and explicit removal do not call it.
 */
public interface Cacheable {

    /**
     *  This interface specifies method necessary for removing 
     *	stuff from cache tables*/
    public void remove();
}
