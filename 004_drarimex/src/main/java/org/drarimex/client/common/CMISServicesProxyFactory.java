package org.drarimex.client.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import org.drarimex.transport.common.TransportException;

/**
 * This factory class is to create and maintain CMISServicesProxy instances
 * for purpose of creating stateless message cycles.
 * 
 *
 */
public final class CMISServicesProxyFactory{
    /**
     * Read on every reaper pass, so changing it through the setter also affects proxies already
     * cached.
     */
    private static int idleExpirationTimeoutMS = 60000;     // proxies expire and are removed from cache if idle this many Ms or more
    private static int idleEvaluationIntervalMS = 1000;     // reaper thread evaluates this often (ms)
    private static int forcedExpirationTimeoutMS = 300000;  // proxies are forcibly expired this long after they're created
    private static long proxyCreationCount = 0;
    private static long proxyCacheCount = 0;
    private static long proxyExpirationCount = 0;
    private static long proxyCacheRequestCount = 0;
    private static long proxyCacheHitCount = 0;

    /**
     * Holds proxies strongly, keyed "userID/userName" when built by the userID overloads, for
     * example "1000/user1".
     */
    private static Map proxyCache = new Hashtable();
    
    /**
     * Weak keys do not keep a proxy alive; an entry vanishes once nothing else references its
     * proxy.
     */
    private static Map weakProxyMap = Collections.synchronizedMap(new WeakHashMap());
    
    //
    // the following thread periodically runs thru the cache and drops stale proxies
    //
    private static Thread reaperThread = new Thread(){
      public void run(){
          
          // New values of idleEvaluationIntervalMS only take effect after the current sleep ends.
          while (!Thread.currentThread().isInterrupted()){
            try{
              sleep(idleEvaluationIntervalMS);
            } catch (InterruptedException e) { return; }
            
            // whack off idle connections
            synchronized (proxyCache){
              // Keys are copied first because removing from the Hashtable while iterating its key
              // set would throw ConcurrentModificationException.
              List keyList = new ArrayList();
              Iterator it = proxyCache.keySet().iterator();
              while (it.hasNext()){
                keyList.add(it.next());
              }
              for (int i = 0; i < keyList.size(); i++){
                String currKey = (String)keyList.get(i);
                CachedProxy currProxy = (CachedProxy)proxyCache.get(currKey);
                long currMillisIdle = System.currentTimeMillis() - currProxy.lastReferenceTime;
                long currMillisAlive = System.currentTimeMillis() - currProxy.cacheTime;
                // Expired on either clock. With defaults, a proxy used every 10 seconds is still
                // dropped 300000 ms after it was cached.
                boolean isExpired = (currMillisIdle >= idleExpirationTimeoutMS) | (currMillisAlive >= forcedExpirationTimeoutMS);
                if (isExpired){
                  // A failing drop is only logged, so one bad proxy cannot end the reaper thread
                  // or skip removal.
                  try {
                    currProxy.instance.drop();
                  }   catch (Exception e){
                  	System.out.println("Error dropping proxy instance: " + e.getMessage());
                  	e.printStackTrace();
                  }
                  
                  currProxy.instance = null;
                  // Counts only entries actually removed here, not those removed through
                  // removeProxyForUser or clearCache.
                  if (proxyCache.remove(currKey) != null){
                    ++proxyExpirationCount;}
                }
              }
            }
            // do a tick for the weak refs...
            getWeakRefProxies();
          } // while    
        }
    };
        
    // the original reaper body, kept so a fresh thread can run it again after the current one ends
    private static final Thread reaperTask = reaperThread;

    static {
        // Starts the reaper as soon as the class is loaded, before any proxy is created.
        startReaper();
    }
    
    /**
     * Creates and starts a proxy instance which is not given a cache. The proxy is initialized to attempt to connect 
     * with the local CMIS server.
     *
     * @return the new CMISServicesProxy instance.
     */
    public static CMISServicesProxy createProxy() throws TransportException {

        CMISServicesProxy proxy = new CMISServicesProxy();
        // Registered only weakly, so the proxy is counted in getWeakRefProxyCount while callers
        // still reference it.
        weakProxyMap.put(proxy, "weakref");
        synchronized (proxyCache){ ++proxyCreationCount; }
        proxy.start();
        return proxy;
	}
    /**
     * Creates and starts a proxy instance which is not given a cache. The proxy is initialized to attempt to connect 
     * with the specified server host.
     *
     * @param host the host IP address or machine name.
     * @param port a numeric port number to connect to.
     * @return the new CMISServicesProxy instance.
     */
    public static CMISServicesProxy createProxy(String host, String port) throws TransportException {

        CMISServicesProxy proxy = new CMISServicesProxy(host, port);
        weakProxyMap.put(proxy, "weakref");
        synchronized (proxyCache){ ++proxyCreationCount; }
        proxy.start();
        return proxy;
	}
    /**
     * Returns a connected CMIS proxy instance for the user, taken from the cache
     * if a live one exists, otherwise newly created and cached.
     *
     * @param userID the id of the user in question.
     * @param userName of the user in question.
     * @param userPassword of the user in question.
     * @return a new, and already connected, CMISServicesProxy instance, or an existing one from cache, associated with
     *     the user ID.
     * @throws Exception (TransportException) if the password is invalid.
     */
    public static CMISServicesProxy createAndConnectProxy(int userID, String userName, String userPassword) throws Exception {

        CachedProxy cachedProxy = null;
        synchronized (proxyCache){
          ++proxyCacheRequestCount;
          // Built the same way as in the other userID overloads but not trimmed, unlike the
          // String-key methods.
          String key = userID + "/" + userName;
          
            cachedProxy = (CachedProxy)proxyCache.get(key);
            // a couple of edge cases here. First, the cached proxy is dead
            if (cachedProxy != null){
              // A dead or errored proxy is treated as a miss; the put below replaces its entry
              // without dropping it.
              if ((!cachedProxy.instance.getIsConnectionAlive()) || cachedProxy.instance.getIsConnectionInErrorState()){
                cachedProxy = null;
              }   
            }
            // See if we're hitting on this user in the cache...
          if (cachedProxy != null){
            // Check password to authenticate...
            if (userPassword.equals(cachedProxy.password))
            {
            // everything negotiated here, increment cache hits...
            ++proxyCacheHitCount;
            }
            else
            {
              // A wrong password fails without touching the cached entry or the hit count.
              throw (new TransportException("User is not a Registered User: Invalid password"));
            }
          }
            
            // We're not in the cache...
            else
            {
            cachedProxy = new CachedProxy();
            // Also enters the weak map and counts as a creation, because createProxy does both.
            cachedProxy.instance = createProxy();
            cachedProxy.password = userPassword;            
            cachedProxy.instance.start();
            // put it in cache...
            proxyCache.put(key, cachedProxy);
            ++proxyCacheCount;
            }   
        }
        // Connect it no matter what...
        synchronized (cachedProxy.instance)
        {
        // Skips proxies already connected, mid-connect or in error, so a cache hit normally
        // returns without reconnecting.
        if ((!cachedProxy.instance.getIsConnectionAlive()) && (!cachedProxy.instance.getIsCurrentlyConnecting()) && (!cachedProxy.instance.getIsConnectionInErrorState()))
        { 
            cachedProxy.instance.connectAndWait(userID, userName,
            userPassword, -2);
            
        }
        }
          // Resets the idle clock only; the forced expiration clock still runs from cacheTime.
          cachedProxy.lastReferenceTime = System.currentTimeMillis();
          return cachedProxy.instance;
        }

    /**
     * Provides a communication proxy instance, which is not currently in the 
     * cache array, to the cache associated with the user session.
     *
     * @param userID the id of the user in question.
     * @param userName of the user in question.
     * @param proxy the new CMISServicesProxy instance to cache in association with the user ID.
     */
    public static void acceptProxy(int userID, String userName, CMISServicesProxy proxy){
      acceptProxy ((userID + "/" + userName), proxy);
    }
    /**
     * Provides a communication proxy instance, which is not currently in the 
     * cache array, to the cache associated with the key string.
     *
     * @param key a string key to use to identify the proxy in the cache.
     * @param instance the new CMISServicesProxy instance to cache in association with the key.
     */
    public static void acceptProxy(String key, CMISServicesProxy instance){
      // Trimmed here, so a key with surrounding spaces lands under its trimmed form.
      key = key.trim(); 
      synchronized (proxyCache){
        CachedProxy cachedProxy = new CachedProxy();
        cachedProxy.instance = instance;
        // The stored password is what later createAndConnectProxy calls for this key are checked
        // against.
        cachedProxy.password = instance.getOperator().getPassword();
        // An existing entry under the same key is replaced; its proxy is not dropped here.
        proxyCache.put(key, cachedProxy);
        ++proxyCacheCount;
      }
    }

    /**
     *
     * Returns the cached CMIS proxy instance for a user. If not found a null object is returned.
     *
     * @param userID the id of the user in question.
     * @param userName of the user in question.
     * @return the existing CMISServicesProxy associated with the session. This is null if no instance has yet been associated.
     */
    public static CMISServicesProxy getExistingProxy(int userID, String userName){
      return getExistingProxy(userID + "/" + userName);
    }
    /**
     * Returns the cached CMIS proxy instance for a key. If not found a null object is returned.
     *
     * @param key the key used to identify the proxy in the cache.
     * @return the existing CMISServicesProxy associated with the cache key. This returns null if the key is not in cache. 
     */
    public static CMISServicesProxy getExistingProxy(String key){
      key = key.trim(); 
      synchronized (proxyCache){
        ++proxyCacheRequestCount;
          CachedProxy cachedProxy = (CachedProxy)proxyCache.get(key);
          if (cachedProxy != null){
            ++proxyCacheHitCount;
            // Lookups keep an entry alive against the idle timeout but not against forced
            // expiration.
            cachedProxy.lastReferenceTime = System.currentTimeMillis();
            return cachedProxy.instance;}
          else {
            return null;}
        }
    }

    /**
     * Returns the the projected time taken for the user's cached proxy instance to expire due to lack 
     * of access (idle timeout), or age (forced expiration). This returns a value of 0 (zero) if the 
     *  user was not in cache, else it returns a negative or positive number of MS until expiration.
     * 
     * @param userID the id of the user in question.
     * @param userName of the user in question.
     */
    public static long getProjectedExpiration(int userID, String userName){
      return getProjectedExpiration(userID + "/" + userName);
    }
    /**
     * Returns the the projected time taken for the key's cached proxy instance to expire due to lack 
     * of access (idle timeout), or age (forced expiration). This returns a value of 0 (zero) if the 
     *  key was not in cache, else it returns a negative or positive number of MS until expiration.
     *
     * @param key the key of the entry in question.
     */
    public static long getProjectedExpiration(String key){
        key = key.trim(); 
      synchronized (proxyCache){
        CachedProxy cachedProxy = (CachedProxy)proxyCache.get(key);
        if (cachedProxy != null)
          return Math.min((cachedProxy.lastReferenceTime + idleExpirationTimeoutMS) - System.currentTimeMillis(),
                          (cachedProxy.cacheTime + forcedExpirationTimeoutMS) - System.currentTimeMillis());
        else return 0;
      }
    }
    
	/**
	 * getActiveCacheCount	Returns the number of active CMIS Service proxy instansces
	 * currently held within this factory.
     *
	 * @return	number of active CMIS Service proxy instances
	 */
    public static int getActiveCacheCount(){
      return proxyCache.size();
    }

	/**
	 * removeProxyForUser	Removes User from proxyCache. 
	 *
     *
     * @param userName	user name
	 * @param userID	user unique ID 
	 * @return	<code>true</code> if selected user was removed else
       <code>false</code> user was not part of proxyCache
	 */
    public static boolean removeProxyForUser(String userName, long userID)
    {
        return  removeProxyForUser(userID + "/" + userName);    
    }
    /**
	 * removeProxyForUser	Removes the entry with the given key from proxyCache. 
	 *
     *
	 * @return	<code>true</code> if selected user was removed else
       <code>false</code> user was not part of proxyCache
	 */
    public static boolean removeProxyForUser(String key)
    {
       // The key is not trimmed, and the removed proxy is neither dropped nor counted as expired.
       return   proxyCache.remove(key) != null;

    }
    
    /**
     * Clears the cache. 
     *
     */
    public static void clearCache(){
        // Cached proxies are discarded without being dropped or counted as expired.
        proxyCache.clear();
    }
    
    /**
     * Provides a list of the operator names corresponding to the cached proxies. 
     * The operator name is the value of the user's logon name.
     *
     * @return the list of operator names for active transport instance.
     */
    public static String getActiveProxyOperatorNames(){
      // Result joins cache keys, for example "1000/user1, 2/user2"; empty when the cache is empty.
      String result = "";
      synchronized(proxyCache){
        Iterator it = proxyCache.keySet().iterator();
        while (it.hasNext()){
          if (result.length() > 0){result += ", ";}
          result += (String)it.next();
        }
      }
      return result;
    }
    
    /**
     * Stops the reaper thread which drops old proxy instances. This affects operations of all proxies 
     * created by this factory.
     *
     */
    public static void stopReaper(){
      reaperThread.interrupt();
    }
    /**
     * Starts the reaper thread which drops stale proxy instances. This affects operations of all proxies 
     * created by this factory.
     *
     */
    public static void startReaper(){
      // A Thread can be started only once; this check avoids IllegalThreadStateException while the
      // reaper runs.
      if (reaperThread.getState() == Thread.State.TERMINATED){
        reaperThread = new Thread(reaperTask);
      }
      if (!reaperThread.isAlive()){
        reaperThread.setDaemon(true);
        reaperThread.start();
      }
    }

    /**
     * Gets the default timeout value for cached proxy instances. The default values
     * is 60 seconds.
     *
     * @return the timeout interval in milliseconds.
     */
    public static int getDefaultIdleTimeout(){
      return idleExpirationTimeoutMS;
    }
    /**
     * Modifies the default timeout value for cached transport instances.
     *
     * @param timeoutMS the timeout interval in milliseconds.
     */
    public static void setDefaultIdleTimeout(int timeoutMS){
      idleExpirationTimeoutMS = timeoutMS;
    }
    /**
     * Gets the current interval the cache monitoring is run at. This defaults to a once/second schedule.
     *
     * @return the evaluation interval in milliseconds.
     */
    public static int getIdleEvaluationIntervalMS(){
      return idleEvaluationIntervalMS;
    }
    /**
     * Modifies the cache monitoring evaluation intervals.
     *
     * @param intervalMS the evaluation interval in milliseconds.
     */
    public static void setIdleEvaluationIntervalMS(int intervalMS){
      idleEvaluationIntervalMS = intervalMS;
    }
    /**
     * Gets the counts of the number of proxy instances created by this factory.
     *
     * @return count of creation events.
     */
    public static long getProxyCreationCount(){
      return proxyCreationCount;
    }
    /**
     * Gets the counts of the number of transport instances forcibly or ideally expired/terminated by this factory.
     *
     * @return count of expiration events.
     */
    public static long getProxyExpirationCount(){
      return proxyExpirationCount;
    }

    public static long getProxyCacheRequestCount(){
      return proxyCacheRequestCount;
    }
    public static long getProxyCacheHitCount(){
      return proxyCacheHitCount;
    }

    /**
     * Resets all the factory's statistics counters to zero.
     *
     */
    public static void resetCounters(){
      // Locked so a reset does not interleave with counter updates made under the same lock.
      synchronized (proxyCache){
        proxyCreationCount = 0;
        proxyExpirationCount = 0;
        proxyCacheCount = 0;
        proxyCacheRequestCount = 0;
        proxyCacheHitCount = 0;
      }
    }

    /**
     * Returns a value representing the number of unique (non-cached) proxies that are currently active in "weak map" maintained
     * by the factory.
     *
     * @return the number of live, non-cached, proxies in reverse-cache.
     */
    public static int getWeakRefProxyCount(){
      return getWeakRefProxies().size();
    }
    /**
     * Returns a <code>List</code> of CMISServicesProxy instances that are reference-cached within the factory.
     * These can only survive so long as they are referenced by a real object.
     *
     * @return a List of the live, non-cached, proxies in reverse-cache.
     */
    public static List getWeakRefProxies(){
      List result = new Vector();
      // Iterating a synchronized map requires holding its lock; putAll iterates the weak map.
      synchronized(weakProxyMap){
        Map tempMap = new Hashtable();
        // The returned list holds strong references, so proxies in it stay alive while the caller
        // keeps the list.
        tempMap.putAll(weakProxyMap);  // copy the live entries into a strongly-referenced map before iterating
        Iterator it = tempMap.keySet().iterator();
        while (it.hasNext()){
          result.add(it.next());
        }
      }
      
      return result;       
    }
    /*
      * Mini-test harness for the factory
      */
    public static void main(String[] argArray){
      try{
        CMISServicesProxy proxy1 = createAndConnectProxy(1000, "user1", "pwd001");
        System.out.println(proxy1);
        Thread.sleep(10000);
        CMISServicesProxy proxy2 = createAndConnectProxy(1000, "user1", "pwd001");
        System.out.println(proxy2);
        Thread.sleep(10000);
        CMISServicesProxy proxy3 = createAndConnectProxy(2, "user2", "pwd002");
        System.out.println(proxy3);
        Thread.sleep(10000);
        // Requests collection so the weak count can fall below the cached count; cached proxies
        // remain strongly held.
        System.gc();      
        System.out.println("Weak proxies: " + getWeakRefProxyCount());
        System.out.println("Cached proxies: " + getActiveCacheCount());
        
      } catch (Exception e){ e.printStackTrace(); }
        
      System.exit(0);
    }
    
        static class CachedProxy {
          CMISServicesProxy  instance = null;
          String password = "";
          String allocationPoint = "";
          /**
           * Both clocks start when the wrapper is built, so accepted proxies count their age from
           * acceptance, not creation.
           */
          long cacheTime = System.currentTimeMillis();
          long lastReferenceTime = System.currentTimeMillis();
        }
}
