/*
 * Serves agent records, nomenclature summaries and search-criteria lists from local entity-bean
 * homes found through JndiUtil, with one shared Cache in front of the reads. One instance, created
 * when the class loads, owns that cache. Most reads ask the cache by a CacheKey first; on a miss
 * they query the matching home, turn the result into an array and store it back. Saved agent
 * records are held as XML strings written and read with JOX. The saved-list and search methods
 * merge sorted id lists against the nomenclature array from getAllSoapAgentNomenclatures.
 */
package org.drarimex.client.app.agentidplus.common.model;

import com.wutka.jox.JOXBeanInputStream;
import com.wutka.jox.JOXBeanOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.ejb.FinderException;

import org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentNomenclatures;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.JndiUtil;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_propertiesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_property_namesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_soap_agent_recordsLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptom_namesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptomsLocalHome;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

public class AgentSessionFacadeLocal implements AgentSessionFacadeCommon {

    /**
     * Upper bound on stored SOAP agent records, checked by saveSoapAgentRecord against the number
     * of ids already in the table.
     */
    public static final int MAX_SOAP_AGENT_CAPACITY = 10;
    /**
     * Eager singleton: it is built during class initialisation, so the properties resource is read
     * and the cache is created before getInstance can first return.
     */
    private static AgentSessionFacadeLocal facade = new AgentSessionFacadeLocal();

    /**
     * Shared by every lookup method; initCache replaces it with a new instance, so entries held by
     * the old one are dropped in one step.
     */
    private Cache cache;

    public static AgentSessionFacadeLocal getInstance() {
        return facade;
    }

    /**
     * Private so that getInstance is the only way to reach the facade and its single cache.
     */
    private AgentSessionFacadeLocal() {
        Logger.getLogger("CMIS").fine("AgentSessionFacadeLocal created.");
        initCache();
    }

    /**
     * Creates a new cache configured from the SoapAgentRecordCacheLocal properties resource.
     * A failure to read the resource is logged and the cache is built from the empty properties.
     */
    public void initCache() {

        Properties cacheProp = new Properties();

        InputStream in = null;
        try {
            in = ClassLoader.getSystemClassLoader().getResource("org/drarimex/client/app/agentidplus/SoapAgentRecordCacheLocal.properties").openStream();
            cacheProp.load(in);
        } catch (Exception e) {
            Logger.getLogger("CMIS").severe("Can't load properties file for AgentID! :");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Cache.setProperties parses CACHE_SIZE with Integer.parseInt and ENFORCED_LIFE with
        // Long.parseLong, so both keys must be present as numbers for this constructor to finish.
        cache = new Cache(cacheProp);
    }

    /**
     * Drops every cached entry, including the nomenclature and search-name arrays, by building a
     * fresh Cache from the properties resource.
     */
    public void clearCache() {
        initCache();
    }

    public SoapAgentRecord getSoapAgentRecord(long id) {
        CacheKey cKey = new CacheKey(id);
        // A hit also refreshes the entry's usage in Cache.find, and an expired entry is discarded
        // there and reported as a miss.
        SoapAgentRecord rec = (SoapAgentRecord) cache.find(cKey);

        if (rec != null) {
            return rec;
        }

        Tr_soap_agent_recordsLocalHome home =
                (Tr_soap_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_soap_agent_records");
        try {
            // The primary key is the agent id, and the row holds the record as the XML text
            // written by saveSoapAgentRecord.
            String str = home.findByPrimaryKey(new Long(id)).getCsoap_agent_record();
            // getBytes uses the platform default charset, matching the new String(byte[]) call
            // used when saving, so the round trip holds while both run with the same default.
            ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes());

            JOXBeanInputStream jis = new JOXBeanInputStream(stream);
            SoapAgentRecord soapAgentRecord = (SoapAgentRecord) jis.readObject(SoapAgentRecord.class);

            // Cache.put runs its size management afterwards, so adding this record may evict other
            // least-used entries.
            cache.put(cKey, soapAgentRecord); // put to cache FIRST

            return soapAgentRecord; // and return the result.

        } catch (FinderException f) {
            // An unknown id is logged at info level only and falls through to the null return, as
            // any other failure does.
            Logger.getLogger("CMIS").info("Agent " + id + " not found in this database.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public long[] getSavedSoapAgentRecordIdList() {

        Vector v;

        Tr_soap_agent_recordsLocalHome home =
                (Tr_soap_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_soap_agent_records");
        try {
            // The Vector is expected to hold Long ids; the cast below fails otherwise and the
            // method returns null.
            v = home.findSoapAgentRecordIdList();

            long recordIdList[] = new long[v.size()];

            Iterator iter = v.iterator();

            int i = 0;
            while (iter.hasNext()) {
                recordIdList[i++] = ((Long) iter.next()).longValue();
            }

            return recordIdList;

        } catch (Exception e) {

            e.printStackTrace();
            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
            return null;

        }

    }


    /**
     * Returns the nomenclatures whose agent ids also appear in the saved SOAP record table, or
     * null when either source is null or no ids are saved.
     */
    public SoapAgentNomenclatures[] getSavedSoapAgentNomenclatures() {


        long[] recordIdList = getSavedSoapAgentRecordIdList();

        SoapAgentNomenclatures[] allAgentNomenclatures = getAllSoapAgentNomenclatures();

        // Both inputs are needed for the merge; an empty saved-id list gives null here, not an
        // empty array.
        if (allAgentNomenclatures == null || recordIdList == null || recordIdList.length == 0) {
            return null;
        }

        Vector savedAgentNomenclatures = new Vector();
        // The merge below walks both arrays once and assumes both are sorted ascending by agent
        // id. Example: nomenclature ids 3, 5, 8 and saved ids 5, 8, 9; id 3 stops at 5 without a
        // match, 5 matches and i moves to 1, 8 matches and i moves to 2, giving ids 5 and 8.
        int i = 0;     // index counter for recordIdList

        for (int j = 0; j < allAgentNomenclatures.length; j++) {   // index counter for allAgentNomenclatures

            // find the first element in recordIdList[] which is not less than allAgentNomenclatures[j].getNagentrec_id()
            while (i < recordIdList.length && allAgentNomenclatures[j].getNagentrec_id() > recordIdList[i]) {
                // Skips saved ids smaller than the current nomenclature id; they can match no
                // later nomenclature because those ids are at least as large.
                i++;
            }

            if (i >= recordIdList.length) {
                // Every remaining nomenclature id is larger than the last saved id, so none can
                // match.
                break;
            }

            if (allAgentNomenclatures[j].getNagentrec_id() == recordIdList[i]) {
                savedAgentNomenclatures.add(allAgentNomenclatures[j]);

                if (i >= recordIdList.length) {
                    break;
                }

                // Advances past the matched id so that a repeated id in the nomenclature array is
                // not matched twice against the same saved entry.
                i++;

            }

        }

        SoapAgentNomenclatures[] result = new SoapAgentNomenclatures[savedAgentNomenclatures.size()];

        Iterator iter = savedAgentNomenclatures.iterator();

        i = 0;

        while (iter.hasNext()) {
            result[i++] = (SoapAgentNomenclatures) iter.next();
        }

        return result;
    }

    /**
     * Replaces any stored record with the same id, returning false when capacity is reached or any
     * step fails.
     */
    public boolean saveSoapAgentRecord(SoapAgentRecord agentRecord) {
        long agentId = agentRecord.getNagentrec_id();

        Tr_soap_agent_recordsLocalHome localEJBHome = (Tr_soap_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_soap_agent_records");
        try {
            // The count includes the id being saved, so once the limit is reached even resaving an
            // existing id is refused.
            long[] list = getSavedSoapAgentRecordIdList();

            if (list.length >= MAX_SOAP_AGENT_CAPACITY) {
                Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: Maximum capacity of SoapAgentRecord meets.");
                return false;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            JOXBeanOutputStream jos = new JOXBeanOutputStream(stream);
            // Serialising happens before any database change, so a failure here leaves the stored
            // row untouched.
            jos.writeObject("soap_agent_record", agentRecord);

            boolean recordExists = true;
            try {
                localEJBHome.findByPrimaryKey(new Long(agentId));
            } catch (FinderException fe) {
                recordExists = false;
            }
            if (recordExists) {
                // Existing rows are removed and recreated instead of updated, so the new XML fully
                // replaces the old.
                localEJBHome.remove(new Long(agentId));
            }

            localEJBHome.create(new Long(agentId), new String(stream.toByteArray()));

            // putting to cache after it is successfully put to database.
            CacheKey cKey = new CacheKey(agentId);
            cache.put(cKey, agentRecord);

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());

            return false;

        }

    }


    /**
     * Returns true both when a row was removed and when no row existed; false only when the lookup
     * or removal throws.
     */
    public boolean deleteSoapAgentRecord(long agentId) {
        Tr_soap_agent_recordsLocalHome localEJBHome = (Tr_soap_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_soap_agent_records");
        try {

            boolean recordExists = true;
            try {
                localEJBHome.findByPrimaryKey(new Long(agentId));
            } catch (FinderException fe) {
                recordExists = false;
            }

            if (recordExists) {
                localEJBHome.remove(new Long(agentId));
                // removing the element from cache.
                CacheKey cKey = new CacheKey(agentId);
                // The cache entry is dropped only with the row, so a stale entry cannot outlive a
                // deleted record.
                cache.remove(cKey);
            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());

            return false;

        }

    }


    /**
     * Loads every nomenclature from the agent records home, converts each with
     * toSoapAgentNomenclatures and caches the array under the quick-find key.
     */
    public SoapAgentNomenclatures[] getAllSoapAgentNomenclatures() {
        Object cached = cache.find(QUICKFIND_CACHEKEY);

        if (cached != null) {
            // Callers receive the cached array itself, so changing its elements changes what later
            // calls see until the entry expires or clearCache runs.
            return (SoapAgentNomenclatures[]) cached;
        }
        try {

            Tr_agent_recordsLocalHome localEJBHome = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");

            Vector vector = localEJBHome.findAllAgentNomenclatures();

            if (vector == null || vector.size() == 0) {
                // An empty result is not cached, so the next call queries the home again.
                return null;
            }

            SoapAgentNomenclatures[] result = new SoapAgentNomenclatures[vector.size()];

            Iterator iter = vector.iterator();

            int i = 0;
            while (iter.hasNext()) {
                AgentNomenclatures agentNomenclature = (AgentNomenclatures) iter.next();

                result[i++] = (agentNomenclature.toSoapAgentNomenclatures());


            }

            System.out.println("AllSoapAgentNomenclatures Length..................." + result.length);

            cache.put(AgentSessionFacadeCommon.QUICKFIND_CACHEKEY, result);

            return result;

        } catch (Exception e) {

            e.printStackTrace();
            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
            return null;

        }





    }

    /**
     * Picks one of four cache keys from the two flags; propertyCriteria selects property names
     * over symptom names and observable selects the observable-only list over all names.
     */
    public Object[] getSearchCriteriaNames(boolean observable, boolean propertyCriteria) {

        Object cached = null;

        if (propertyCriteria && observable) {

            cached = cache.find(AgentSessionFacadeCommon.SEARCH_PROPERTY_OBSERVABLE_CACHEKEY);

            if (cached != null) {
                return (SoapAgentPropertyName[]) cached;
            }

        } else if (propertyCriteria && !observable) {

            cached = cache.find(AgentSessionFacadeCommon.SEARCH_PROPERTY_ALL_CACHEKEY);

            if (cached != null) {
                return (SoapAgentPropertyName[]) cached;
            }

        } else if (!propertyCriteria && observable) {

            cached = cache.find(AgentSessionFacadeCommon.SEARCH_SYMPTOM_OBSERVABLE_CACHEKEY);

            if (cached != null) {
                return (SoapAgentSymptomName[]) cached;
            }

        } else if (!propertyCriteria && !observable) {

            cached = cache.find(AgentSessionFacadeCommon.SEARCH_SYMPTOM_ALL_CACHEKEY);

            if (cached != null) {
                return (SoapAgentSymptomName[]) cached;
            }

        } else {

            return null;
        }

        SoapAgentPropertyName soapPorpNames[];
        SoapAgentSymptomName soapSymName[];

        try {

            if (propertyCriteria) {

                Tr_property_namesLocalHome localEJBHome = (Tr_property_namesLocalHome) JndiUtil.getEJBLocalHome("Tr_property_names");

                // The observable flag is passed through to the finder, so the observable and full
                // lists are fetched and cached separately.
                Vector propNames = localEJBHome.findAllPropertyNames(observable);
                soapPorpNames = new SoapAgentPropertyName[propNames.size()];

                Iterator iter = propNames.iterator();

                int i = 0;
                while (iter.hasNext()) {
                    SoapAgentPropertyName prname = (SoapAgentPropertyName) iter.next();
                    soapPorpNames[i++] = prname;
                }

                // The key chosen here must match the one read above for the same flag pair,
                // otherwise a later call misses the cache.
                cache.put(observable
                        ? AgentSessionFacadeCommon.SEARCH_PROPERTY_OBSERVABLE_CACHEKEY
                        : AgentSessionFacadeCommon.SEARCH_PROPERTY_ALL_CACHEKEY, soapPorpNames);
                return soapPorpNames;

            } else {

                Tr_symptom_namesLocalHome localEJBHome = (Tr_symptom_namesLocalHome) JndiUtil.getEJBLocalHome("Tr_symptom_names");

                Vector symNames = localEJBHome.findAllSymptomNames(observable);
                soapSymName = new SoapAgentSymptomName[symNames.size()];

                Iterator iter = symNames.iterator();

                int i = 0;
                while (iter.hasNext()) {
                    SoapAgentSymptomName prname = (SoapAgentSymptomName) iter.next();
                    soapSymName[i++] = prname;
                }

                // Symptom names use their own pair of keys, mirroring the property branch.
                cache.put(observable
                        ? AgentSessionFacadeCommon.SEARCH_SYMPTOM_OBSERVABLE_CACHEKEY
                        : AgentSessionFacadeCommon.SEARCH_SYMPTOM_ALL_CACHEKEY, soapSymName);
                return soapSymName;
            }
        } catch (Exception e) {

            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
            return null;
        }
    }

    /**
     * Unlike the name lists these results are not cached; property criteria return
     * SoapAgentPropertyValue objects and symptom criteria return severity strings.
     */
    public Object[] getSearchCriteriaValues(boolean observable, boolean propertyCriteria, String name) {

        // escape single quotes for the query
        String conname = name.replace("'", "''");

        if (propertyCriteria) {
            try {

                Tr_propertiesLocalHome localEJBHome = (Tr_propertiesLocalHome) JndiUtil.getEJBLocalHome("Tr_properties");

                // The finder receives the quote-doubled name, so O'Neil arrives as O''Neil.
                Vector propValues = localEJBHome.findValuesByPropertyNameAndObservable(conname, observable);

                SoapAgentPropertyValue soapValues[] = new SoapAgentPropertyValue[propValues.size()];

                Iterator iter = propValues.iterator();
                int i = 0;
                while (iter.hasNext()) {
                    SoapAgentPropertyValue soapVal = (SoapAgentPropertyValue) iter.next();
                    soapValues[i++] = soapVal;
                }

                return soapValues;

            } catch (Exception e) {

                Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
                return null;
            }
        } else {
            try {
                Tr_symptomsLocalHome localEJBHome = (Tr_symptomsLocalHome) JndiUtil.getEJBLocalHome("Tr_symptoms");
                // For symptoms the values looked up are severities for the named symptom.
                Vector sevValues = localEJBHome.findSeveritiesBySymptomNameAndObservable(conname, observable);

                String soapValues[] = new String[sevValues.size()];
                Iterator iter = sevValues.iterator();
                int i = 0;
                while (iter.hasNext()) {

                    String soapVal = (String) iter.next();
                    soapValues[i++] = soapVal;
                }

                return soapValues;


            } catch (Exception e) {
                Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
                return null;
            }


        }
    }

    /**
     * Conditions exist only for property criteria; symptom criteria always yield null.
     */
    public Object[] getSearchCriteriaConditions(boolean observable, boolean propertyCriteria, String name, String value) {

        // escape single quotes for the query
        String conname = name.replace("'", "''");

        // The value is quote-doubled like the name before both go to the finder.
        String valname = value.replace("'", "''");

        if (propertyCriteria) {
            try {

                Tr_propertiesLocalHome localEJBHome = (Tr_propertiesLocalHome) JndiUtil.getEJBLocalHome("Tr_properties");

                Vector propCons = localEJBHome.findConditionsByNameValueAndObservable(conname, valname, observable);

                String soapCons[] = new String[propCons.size()];

                Iterator iter = propCons.iterator();
                int i = 0;
                while (iter.hasNext()) {

                    String soapCon = (String) iter.next();
                    soapCons[i++] = soapCon;
                }

                return soapCons;
            } catch (Exception e) {

                Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike the other lookups, a null id collection or any failure yields an empty array here
     * rather than null.
     */
    public SoapAgentNomenclatures[] getSearchSoapAgentNomenclatures(Map searchCriteria) {
        try {

            Tr_agent_recordsLocalHome localEJBHome = (Tr_agent_recordsLocalHome) JndiUtil.getEJBLocalHome("Tr_agent_records");
            // The ids come back as Long objects and are taken in iteration order, which the merge
            // below needs to be ascending.
            Collection col = localEJBHome.findAgentIdsForSearch(searchCriteria);

            if (col == null) {
                return new SoapAgentNomenclatures[0];
            }

            // Search hits are resolved against the cached full list, so only agents present in
            // that list can appear in the result.
            SoapAgentNomenclatures[] allAgentNomenclatures = getAllSoapAgentNomenclatures();

            Iterator iter = col.iterator();

            long[] searchResultIds = new long[col.size()];

            int i = 0;
            while (iter.hasNext()) {
                searchResultIds[i++] = ((Long) iter.next()).longValue();
            }

            Vector savedSearchResults = new Vector();

            // Same sorted merge as getSavedSoapAgentNomenclatures. Example: nomenclature ids 2, 4,
            // 7 and search ids 4, 7; 2 stops at 4 without a match, 4 matches and i moves to 1, 7
            // matches the last id and the loop ends.
            i = 0;     // index counter for searchResultIds	

            for (int j = 0; j < allAgentNomenclatures.length; j++) {   // index counter for allAgentNomenclatures

                // find the first element in searchResultIds[] which is not less than allAgentNomenclatures[j].getNagentrec_id()
                while (i < searchResultIds.length && allAgentNomenclatures[j].getNagentrec_id() > searchResultIds[i]) {
                    i++;
                }

                if (i >= searchResultIds.length) {
                    break;
                }

                if (allAgentNomenclatures[j].getNagentrec_id() == searchResultIds[i]) {
                    savedSearchResults.add(allAgentNomenclatures[j]);

                    // Stops once the last search id has been matched, since no later nomenclature
                    // can match another id.
                    if (i >= searchResultIds.length - 1) {
                        break;
                    }

                    i++;

                }

            }

            // The result keeps the order of the nomenclature array, which is ascending id order
            // under the merge's assumption.
            SoapAgentNomenclatures[] result = new SoapAgentNomenclatures[savedSearchResults.size()];

            iter = savedSearchResults.iterator();

            i = 0;

            while (iter.hasNext()) {
                result[i++] = (SoapAgentNomenclatures) iter.next();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger("CMIS").warning("AgentSessionFacadeLocal: " + e.toString());
            return new SoapAgentNomenclatures[0];
        }



    }
}
