/*
 * Serves AgentID data from entity beans looked up through JndiUtil, converting them into Soap*
 * transfer objects and keeping shared lists in one Cache instance built from a properties
 * resource. Record lookups and the four search-name lists read the cache first and, on a miss,
 * query the matching local home and store the result under its key; criteria values and conditions
 * are queried on every call. A search gets matching record ids from the records home, then keeps
 * only those entries of the cached full nomenclature list. Failures are logged and become null, or
 * an empty array for searches.
 */
package org.drarimex.client.app.agentidplus.common.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.agentidplus.common.model.entitybeans.AgentNomenclatures;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.JndiUtil;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_propertiesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_property_namesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptom_namesLocalHome;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptomsLocalHome;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

/**
 *  This is a facade to all entity beans that are accessible by AgentID.
 *  Holds a cache hidden from the outside for shared data, e.g. nomenclatures
 */
public class AgentSessionFacade implements AgentSessionFacadeCommon {

  /**
   * Created when the class initializes, so the constructor and its cache load run once before
   * getInstance can return it.
   */
  private static AgentSessionFacade facade = new AgentSessionFacade();

  /**
   * Replaced wholesale by initCache; every cached lookup in this class reads and writes whichever
   * instance is current.
   */
  private Cache cache;

  public static AgentSessionFacade getInstance() {
    return facade;
  }
  private AgentSessionFacade() {
    Logger.getLogger("CMIS").fine("AgentSessionFacade created.");
    initCache();
  }

  /**
   * Loads the properties through the system class loader and hands them to a new Cache; if the
   * resource is missing or unreadable, the error is logged and the cache is still built, from an
   * empty Properties.
   */
  public void initCache() {
    Properties props = new Properties();
    try {
    	// load the properties file		
      InputStream in = ClassLoader.getSystemClassLoader()
                         .getResourceAsStream("org/drarimex/client/app/agentidplus/SoapAgentRecordCache.properties");
      if (in == null) {
        throw new IOException("Properties file for AgentID not found");
      }
      // The finally closes the stream whether or not load throws.
      try {
        props.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      Logger.getLogger("CMIS").severe("Can't load properties file for AgentID! :");
      e.printStackTrace();
    }
    cache = new Cache(props);
  }


  /**
   * Builds a fresh Cache, so entries stored earlier are no longer consulted and later calls query
   * the beans again.
   */
  public void clearCache() {
    initCache(); // reinstantiate cache
  }

  // ********************  RECORDS  *********************
  /**
   * Gets the agent records for the records specified by ids
   * @param ids The primary keys of the desired records
   * @return The Agent ID records
   */
  public SoapAgentRecord[] getSoapAgentRecords(long ids[]) {
    // Results line up with the input: records[i] belongs to ids[i], and an id that cannot be
    // loaded leaves null in its slot; an empty ids array gives an empty result.
    SoapAgentRecord records[] = new SoapAgentRecord[ids.length];
    for (int i = 0; i < ids.length; i++) {
      records[i] = getSoapAgentRecord( ids[i] );
    }
    return records;
  }


  public SoapAgentRecord getSoapAgentRecord(long id) {
     // this is important because if two users enter at exactly the same time
     // ONE of them really needs an EJB call, the other is SUPPOSED to get it
     // from cache! not yet another EJB call (find() is part of the sync block)
    synchronized(cache) {
      SoapAgentRecord agentRecord = (SoapAgentRecord)cache.find(new CacheKey(id));
      if (agentRecord != null) {
        return agentRecord;
      } else {
        try {
          // Any failure in the lookup, find or conversion is caught below and yields null with
          // nothing cached, so the next call for that id tries the beans again.
          Tr_agent_recordsLocalHome trarh = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
          Tr_agent_recordsLocal bean = trarh.findByPrimaryKey(new Long(id));
          AgentRecordValueAssembler assembler = new AgentRecordValueAssembler();
          SoapAgentRecord soapAgentRecord = assembler.beanToSoap( bean );
          cache.put(new CacheKey(id), soapAgentRecord);  // put into cache
          return soapAgentRecord;  // and to the client
        } catch (Exception e) {
          Logger.getLogger("CMIS").warning("AgentSessionFacade: No Agent Record Found.");
          return null;
        }
      }
    }
  }

  // ********************  NOMENCLATURES  *********************

  public SoapAgentNomenclatures[] getAllSoapAgentNomenclatures() {
    // Stored under QUICKFIND_CACHEKEY after the first successful load; on failure null is returned
    // and nothing is stored.
    Object o = cache.find(QUICKFIND_CACHEKEY);
    if (o != null) {
      return (SoapAgentNomenclatures[])o;
    } else {
     try {
      Tr_agent_recordsLocalHome trarh = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
      Vector v = trarh.findAllAgentNomenclatures();
      // Sized from the Vector so each AgentNomenclatures element fills one slot in iteration
      // order.
      SoapAgentNomenclatures nomenclatures[] = new SoapAgentNomenclatures[v.size()];
      Iterator iter = v.iterator();
      int i=0;
      while (iter.hasNext()) {
        AgentNomenclatures bean = (AgentNomenclatures)iter.next();
        nomenclatures[i++] = bean.toSoapAgentNomenclatures();
      }
      cache.put(QUICKFIND_CACHEKEY, nomenclatures);
      return nomenclatures;
     } catch(Exception e) {
       Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
       return null;
     }
    }
  }


  /**
   * Picks one of four lists by the two flags: property chooses property names over symptom names,
   * observable chooses the observable-only list over the full one, and each list has its own cache
   * key. The flag goes straight to the finder, so property=true, observable=false calls
   * findAllPropertyNames(false) and caches under SEARCH_PROPERTY_ALL_CACHEKEY.
   */
  public Object[] getSearchCriteriaNames(boolean observable, boolean property) {
    if (property && observable) {
      Object o = cache.find(SEARCH_PROPERTY_OBSERVABLE_CACHEKEY);
      if (o != null) {
        return (SoapAgentPropertyName[])o;
      } else {
       try {
        Tr_property_namesLocalHome trpnh = (Tr_property_namesLocalHome)JndiUtil.getEJBLocalHome("Tr_property_names");
        Vector v = trpnh.findAllPropertyNames(observable);
        SoapAgentPropertyName names[] = new SoapAgentPropertyName[v.size()];
        Iterator iter = v.iterator();
        int i=0;
        while (iter.hasNext()) {
          names[i++] = (SoapAgentPropertyName)iter.next();
        }
        cache.put(SEARCH_PROPERTY_OBSERVABLE_CACHEKEY, names);
        return names;
       } catch(Exception e) {
         Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
         return null;
       }
      }
    } else if (property && !observable) {
        Object o = cache.find(SEARCH_PROPERTY_ALL_CACHEKEY);
        if (o != null) {
          return (SoapAgentPropertyName[])o;
        } else {
         try {
          Tr_property_namesLocalHome trpnh = (Tr_property_namesLocalHome)JndiUtil.getEJBLocalHome("Tr_property_names");
          Vector v = trpnh.findAllPropertyNames(observable);
          SoapAgentPropertyName names[] = new SoapAgentPropertyName[v.size()];
          Iterator iter = v.iterator();
          int i=0;
          while (iter.hasNext()) {
            names[i++] = (SoapAgentPropertyName)iter.next();
          }
          cache.put(SEARCH_PROPERTY_ALL_CACHEKEY, names);
          return names;
         } catch(Exception e) {
           Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
           return null;
         }
        }
    } else if (!property && observable) {
        Object o = cache.find(SEARCH_SYMPTOM_OBSERVABLE_CACHEKEY);
        if (o != null) {
          return (SoapAgentSymptomName[])o;
        } else {
         try {
          Tr_symptom_namesLocalHome trsnh = (Tr_symptom_namesLocalHome)JndiUtil.getEJBLocalHome("Tr_symptom_names");
          Vector v = trsnh.findAllSymptomNames(observable);
          SoapAgentSymptomName names[] = new SoapAgentSymptomName[v.size()];
          Iterator iter = v.iterator();
          int i=0;
          while (iter.hasNext()) {
            names[i++] = (SoapAgentSymptomName)iter.next();
          }
          cache.put(SEARCH_SYMPTOM_OBSERVABLE_CACHEKEY, names);
          return names;
         } catch(Exception e) {
           Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
           return null;
         }
        }
    } else if (!property && !observable) {
        Object o = cache.find(SEARCH_SYMPTOM_ALL_CACHEKEY);
        if (o != null) {
          return (SoapAgentSymptomName[])o;
        } else {
         try {
          Tr_symptom_namesLocalHome trsnh = (Tr_symptom_namesLocalHome)JndiUtil.getEJBLocalHome("Tr_symptom_names");
          Vector v = trsnh.findAllSymptomNames(observable);
          SoapAgentSymptomName names[] = new SoapAgentSymptomName[v.size()];
          Iterator iter = v.iterator();
          int i=0;
          while (iter.hasNext()) {
            names[i++] = (SoapAgentSymptomName)iter.next();
          }
          cache.put(SEARCH_SYMPTOM_ALL_CACHEKEY, names);
          return names;
         } catch(Exception e) {
           Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
           return null;
         }
        }
    }
    return null;
  }


  /**
   * Property criteria return SoapAgentPropertyValue objects; symptom criteria return severity
   * strings.
   */
  public Object[] getSearchCriteriaValues(boolean observable, boolean property, String criterionName) {
    // replace single quotes, ' becomes ''
    criterionName = criterionName.replace("'", "''");
    // values are not cached
    if ( property ) {
      try {
        Tr_propertiesLocalHome trph = (Tr_propertiesLocalHome)JndiUtil.getEJBLocalHome("Tr_properties");
        Vector v = trph.findValuesByPropertyNameAndObservable(criterionName, observable);
        SoapAgentPropertyValue values[] = new SoapAgentPropertyValue[v.size()];
        Iterator iter = v.iterator();
        int i=0;
        while (iter.hasNext()) {
          values[i++] = (SoapAgentPropertyValue)iter.next();
        }
        return values;
      } catch(Exception e) {
        Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
        return null;
      }
    } else {
         try {
          Tr_symptomsLocalHome trsh = (Tr_symptomsLocalHome)JndiUtil.getEJBLocalHome("Tr_symptoms");
          Vector v = trsh.findSeveritiesBySymptomNameAndObservable(criterionName, observable);
          String values[] = new String[v.size()];
          Iterator iter = v.iterator();
          int i=0;
          while (iter.hasNext()) {
            values[i++] = (String)iter.next();
          }
          return values;
         } catch(Exception e) {
           Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
           return null;
         }
    }
  }

  /**
   * Only property criteria have conditions; with property false the method returns null without a
   * query. Both strings are quote-doubled as in getSearchCriteriaValues, and a null name or value
   * throws before the try.
   */
  public Object[] getSearchCriteriaConditions(boolean observable, boolean property, String criterionName, String criterionValue) {
    // replace single quotes, ' becomes ''
    criterionName = criterionName.replace("'", "''");
    criterionValue = criterionValue.replace("'", "''");

    if ( property ) {
      try {
        Tr_propertiesLocalHome trph = (Tr_propertiesLocalHome)JndiUtil.getEJBLocalHome("Tr_properties");
        Vector v = trph.findConditionsByNameValueAndObservable(criterionName, criterionValue, observable);
        String values[] = new String[v.size()];
        Iterator iter = v.iterator();
        int i=0;
        while (iter.hasNext()) {
          values[i++] = (String)iter.next();
        }
        return values;
      } catch(Exception e) {
        Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
        return null;
      }
    }
    return null;
  }

  /**
   * Gets the search results in the form of a <code>SoapAgentNomenclatures</code> array that meet
   * the specified search criteria
   * @param hash The search criteria
   * @return An array of SoapAgentNomenclatures
   */
  public SoapAgentNomenclatures[] getSearchSoapAgentNomenclatures(Map hash) {

      // first query the relevant record keys
      try {
        Tr_agent_recordsLocalHome trah = (Tr_agent_recordsLocalHome)JndiUtil.getEJBLocalHome("Tr_agent_records");
        // A null collection means no matches and gives an empty array rather than null.
        Collection ids = trah.findAgentIdsForSearch(hash);
        if (ids == null) {
          return new SoapAgentNomenclatures[0];
        }
        // join result of query
        SoapAgentNomenclatures all[] = getAllSoapAgentNomenclatures();
        Iterator iter = ids.iterator();
        long idsInA[] = new long[ids.size()];
        int cnt=0;
        while (iter.hasNext()) {
          idsInA[cnt++] = ( (Long)iter.next() ).longValue();
        }
        // now throw out all elements in "all" that do not match ids
        Vector v = new Vector();
        // Merge join: all and idsInA must both be in ascending id order for every match to be
        // found. Example: all ids 3,5,8,9 and idsInA 5,9: 3 is passed over, 5 matches and indexInA
        // moves to 1, 8 is passed over, 9 matches the last id and the loop stops, giving 5 and 9.
        int indexInA = 0;
        for (int i=0; i < all.length; i++) {
          while (indexInA < idsInA.length && all[i].getNagentrec_id() > idsInA[indexInA]) indexInA++;
          // Once the search ids are used up, no remaining entry can match.
          if (indexInA >= idsInA.length) break;
          if (all[i].getNagentrec_id() == idsInA[indexInA]) {
            v.add( all[i] );
            // The last search id has matched, so the rest of all is not scanned.
            if (indexInA == (idsInA.length-1)) break;
            indexInA++;
          }
        }
        // convert to array
        SoapAgentNomenclatures result[] = new SoapAgentNomenclatures[v.size()];
        iter = v.iterator();
        cnt = 0;
        while (iter.hasNext()) {
          result[cnt++] = (SoapAgentNomenclatures)iter.next();
        }
        return result;
      } catch(Exception e) {
          e.printStackTrace();
          Logger.getLogger("CMIS").warning("AgentSessionFacade: "+e.toString());
          return new SoapAgentNomenclatures[0];
      }
  }
}
