/*
 * Collects shared constants into one class with no instance state. String constants act as keys
 * for list models, entries, ids, attribute lists, category lists and request kinds. Int constants
 * act as context keys (1 to 6) and as action-command codes, and the two int groups reuse some of
 * the same numbers.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control;

/**
 * Used in the interfaces to provide a mapping between the event types and
 * these values.  This approach and the use of the values eliminates 'magic
 * numbers' in the processing of applications and allows for easy management of
 * the values.
 *
 */

public class NameMapping {

  public final static String EVENT_ENTRY = "Event_Entry";
  public final static String EVENT_LIST_MODEL = "Event_List";
  public final static String EVENT_LIST_FULL_MODEL = "Event_FullModel";
  public final static String EVENT_LIST_FILTER_MODEL = "Event_List_Filter_Model";
  public final static String SITE_ENTRY = "Site_Entry";
  public final static String SITE_LIST_MODEL = "Site_List";
  public final static String TARGET_ENTRY = "Target_Entry";
  public final static String TARGET_LIST_MODEL = "Target_List";
  public final static String REQUEST_MODEL_LIST = "Request_Model_List";
  public final static String COGID = "CogId";
  public final static String SITEID = "SiteId";
  public final static String TARGETID = "TargetId";
  public final static String LOGINID = "LoginId";

  /**
   * Has the same value, "Event_List", as EVENT_LIST_MODEL, so any comparison by value treats the
   * two keys as one.
   */
  public final static String EVENT_LIST = "Event_List";
  /**
   * Has the same value as SITE_LIST_MODEL, so the two keys are interchangeable wherever strings
   * are compared.
   */
  public final static String SITE_LIST = "Site_List";

  // context KEYS
  public final static int SITE_LIST_CONTEXT = 1;
  /**
   * These context keys overlap in value with the action codes, for example SITE_LIST_CONTEXT and
   * INITIALIZE are both 1. An int alone does not show which group it came from.
   */
  public final static int EVENT_LIST_CONTEXT = 2;
  public final static int TARGET_LIST_CONTEXT = 3;
  public final static int SITE_ENTRY_CONTEXT = 4;
  public final static int EVENT_ENTRY_CONTEXT = 5;
  public final static int TARGET_ENTRY_CONTEXT = 6;

  /**
   * Equal to TARGET_LIST_MODEL, "Target_List", so the two keys name the same entry wherever
   * strings are compared.
   */
  public final static String TARGET_LIST = "Target_List";
  public final static String EVENT_CATEGORY_LIST = "Event_Category_List";
  public final static String SITE_ATTRIBUTE_LIST = "SiteAttributeList";
  public final static String EVENT_ATTRIBUTE_LIST = "EventAttributeList";
  public final static String TARGET_ATTRIBUTE_LIST = "TargetAttributeList";

  public final static String INFRASTRUCTURE_CATEGORIES = "Infrastructure Categories";
  public final static String PRIMARY_TARGET_CATEGORIES = "Primary Target Categories";
  public final static String THREAT_TYPE_CATEEGORIES = "Threat Type Categories";

  //mapping action commands to values to refer to in the
  //model, controllers, etc.
  public final static int INITIALIZE = 1;
  public final static int SAVE = 2;
  public final static int TERMINATE = 3;
  public final static int RETRIEVE = 4;
  /**
   * UPDATE and POSTED_EVENT_FOLDER are both 41. One switch statement cannot use both as case
   * labels, and an int comparison cannot tell them apart.
   */
  public final static int UPDATE = 41;
  public final static int INSERT = 42;
  public final static int INITIALIZE_NEW_ENTRY = 5;
  public final static int GET_SITE = 20;
  public final static int GET_EVENT = 21;
  public final static int GET_TARGET = 22;
  public final static int GET_ALL_SITES = 23;
  public final static int GET_ALL_EVENTS = 24;
  public final static int GET_ALL_TARGET2 = 25;
  public final static int NEW_EVENT = 26;
  public final static int NEW_SITE = 27;
  public final static int NEW_TARGET = 28;
  public final static int SITE_FOLDER = 30;
  public final static int POSTED_SITE_FOLDER = 31;
  /**
   * The folder codes are grouped by tens (site 30, event 40, target 50), with a posted variant one
   * above the base code.
   */
  public final static int EVENT_FOLDER = 40;
  public final static int POSTED_EVENT_FOLDER = 41;
  public final static int TARGET_FOLDER = 50;



  public final static String GETHazardsConsq ="GetHC";
  public final static String HAZARD_LIST ="Hazards" ;
  public final static String EVENT_CHARACTERISTCIS ="Event_Ch" ;
  public final static String SITE_CHARACTERISTICS ="Site_Ch" ;
  public final static String TARGET_CHARACTERISTICS ="Target_Ch" ;

  public final static String SAVE_SUCESS ="False" ;

  public final static String GET_ALL ="GetAll" ;
  public final static String GET_ONE ="GetOne" ;
  public final static String POST ="Post" ;


}
