package org.drarimex.client.app.agentidplus.common.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *   The <code>Cache</code> class provides a size-limited cache storage
 *   that evicts the least used entries when it grows too large.
 */
public class Cache {

    //Properties constants
    public static final String CACHE_SIZE_KEY = "CACHE_SIZE";
    /**
     * Property name for the lifetime; its value is passed unchanged to every new Usage.
     */
    public static final String ENFORCED_LIFETIME = "ENFORCED_LIFE";
    //Caching tables
    private Hashtable cacheTable;
    /**
     * Parallel to cacheTable, keyed the same way. Lookup, expiry and eviction decide using only
     * this table.
     */
    private Hashtable usageTable;
    //Caching parameters
    private int maxSize;
    private long enforcedlife;

    /**
     *   Create a Cache object
     */
    public Cache(Properties cacheProperties) {
        // Both properties must be present and numeric, otherwise parseInt or parseLong throws and
        // construction fails.
        setProperties(cacheProperties);
        cacheTable = new Hashtable(getMaxSize() + 10);
        usageTable = new Hashtable(getMaxSize() + 10);
    } // Cache

    /**
     *   Put the specified object into the cache under the given key
     */
    public void put(CacheKey key, Object object) {
        try {
            // A put for an existing key replaces its Usage with a fresh one.
            getUsageTable().put(key, new Usage(enforcedlife));
            getCacheTable().put(key, object);
        } finally {
            // Trimming runs even if a put throws, for example when Hashtable rejects a null
            // object.
            manageCacheSize();
        }
    } // put

    /**
     *   Returns the cached object for the key, or null if it is absent or expired
     */
    public Object find(CacheKey key) {
        Object object = null;
        Usage usage = (Usage) getUsageTable().get(key);
        //If the key is not cached return null
        if (usage == null) {
            return object;
        }
        //If cache object has expired then get rid of it
        if (usage.isExpired()) {
            // Expired entries are dropped only when looked up. Entries nobody asks for stay until
            // size trimming evicts them.
            getCacheTable().remove(key);
            getUsageTable().remove(key);
            System.out.println("Expired: " + key.toString());
            System.gc();
            return object;
        }
        //The cache object hasn't expired: refresh its usage
        getUsageTable().put(key, usage.update());
        object = getCacheTable().get(key);
        return object;
    } // find

    /**
     *   Removes the entry for the key and returns the removed object
     */
    public Object remove(CacheKey key) {
        getUsageTable().remove(key);
        return getCacheTable().remove(key);
    } // remove

    /**
     *   Returns the size of the cache
     */
    public int size() {
        return getCacheTable().size();
    } // size

    /**
     *   Returns a text representation of this instance of Cache
     */
    public String toString() {
        return new StringBuffer()
                .append("This is an instance of Cache with the following properties:\n")
                .append("  SIZE: ").append(size()).append(" \t")
                .append("MAX: ").append(getMaxSize()).append(" \t")
                .append("DECR: ").append(getDecrement()).toString();

    } // toString

    /**
     *   Removes the least used entries from the cache while it holds more
     *   than the maximum size minus the decrement
     */
    protected synchronized void manageCacheSize() {
        // Trimming starts only above maxSize and then goes down to maxSize minus the decrement.
        // For example, maxSize 50 gives a decrement of 5, so a 51st entry trims the cache to 45.
        if (size() > getMaxSize()) {
            Cacheable cacheableObject = null;
            Usage usage = null;
            CacheKey victimKey;
            StringBuffer nameList = new StringBuffer();
            while (size() > (getMaxSize() - getDecrement())) {
                victimKey = getLeastUsed();
                // Every cached value is cast to Cacheable here, so values stored in this cache
                // must implement it.
                cacheableObject = (Cacheable) getCacheTable().get(victimKey);
                usage = (Usage) getUsageTable().get(victimKey);
                if (cacheableObject != null) {
                    cacheableObject.remove();
                    getCacheTable().remove(victimKey);
                    nameList.append(victimKey.getId() + " ");
                }
                if (usage != null) {
                    usage.remove();
                    getUsageTable().remove(victimKey);
                }
            }
            System.out.println("Expired: " + nameList.toString());
            System.gc();
        }
    }

    /**
     *   Returns the key of the least used entry in the cache
     */
    protected CacheKey getLeastUsed() {
        // Scans every key on each call, so evicting k entries costs k full scans. On ties the
        // first key enumerated wins, and Hashtable does not define that order.
        CacheKey result = null;
        Enumeration objects = getUsageTable().keys();
        Usage usage = null;
        while (objects.hasMoreElements()) {
            CacheKey key = (CacheKey) objects.nextElement();
            Usage candidate = (Usage) getUsageTable().get(key);
            if (usage == null || result == null || candidate.isLessThan(usage)) {
                usage = candidate;
                result = key;
            }
        }
        return result;
    } // getLeastUsed

    /**
     *  Reads the cache setup parameters from the properties data.
     */
    protected void setProperties(Properties properties) {
        maxSize = Integer.parseInt(properties.getProperty(CACHE_SIZE_KEY));
        enforcedlife = Long.parseLong(properties.getProperty(ENFORCED_LIFETIME));
    } // setProperties

    //Getter methods
    protected Hashtable getCacheTable() {
        return cacheTable;
    } // getCacheTable

    protected Hashtable getUsageTable() {
        return usageTable;
    } // getUsageTable

    protected int getMaxSize() {
        return maxSize;
    } // getMaxSize

    protected long getEnforedLifeTime() {
        return enforcedlife;
    }// getEnforedLifeTime

    /*
    * Returns the number of entries to be deleted from cache 
    * whenever this cache max size is reached
    */
    protected int getDecrement() {
        // One tenth of maxSize, but at least 1. For example, 25 gives 2 and 5 gives 1.
        int result = getMaxSize() / 10;
        return result < 1 ? 1 : result;
    } // getDecrement
} // Cache
