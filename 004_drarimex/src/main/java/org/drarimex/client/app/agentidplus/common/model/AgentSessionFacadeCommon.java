/*
 * Declares the AgentID facade operations together with the constant keys under which the shared
 * lists are cached, one key per list.
 */
package org.drarimex.client.app.agentidplus.common.model;

import java.util.Map;

import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

/**
 * Common interface description for AgentSessionFacade.
 * Holds a cache (hidden from the AgentID client)
 */
public interface AgentSessionFacadeCommon {

  // cache keys for quick find
  public static final CacheKey QUICKFIND_CACHEKEY = new CacheKey(11111111L); // for all nomenclatures
  /**
   * One key for each list cached by getSearchCriteriaNames, chosen by its property and observable
   * flags.
   */
  public static final CacheKey SEARCH_PROPERTY_OBSERVABLE_CACHEKEY = new CacheKey(22222222L);
  public static final CacheKey SEARCH_PROPERTY_ALL_CACHEKEY = new CacheKey(33333333L);
  public static final CacheKey SEARCH_SYMPTOM_OBSERVABLE_CACHEKEY = new CacheKey(44444444L);
  public static final CacheKey SEARCH_SYMPTOM_ALL_CACHEKEY  = new CacheKey(55555555L);

  public void initCache();
  public void clearCache();

  /**
   * The implementation returns null when the record cannot be loaded.
   */
  public SoapAgentRecord getSoapAgentRecord(long id);

  public SoapAgentNomenclatures[] getAllSoapAgentNomenclatures();

  /**
   * property picks property names over symptom names; observable limits the list to observable
   * ones.
   */
  public Object[] getSearchCriteriaNames(boolean observable, boolean property);
  public Object[] getSearchCriteriaValues(boolean observable, boolean property, String name);
  public Object[] getSearchCriteriaConditions(boolean observable, boolean property, String name, String value);
  public SoapAgentNomenclatures[] getSearchSoapAgentNomenclatures(Map criteria);
}
