/*
 * Holds screen-name string keys, and DEFAULT_SCREEN has the same value as LOGIN_SCREEN, so the
 * default screen is the login screen.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control;

public class TFScreenNameMapping {

    public final static String DEFAULT_SCREEN = "LoginScreen";

    public final static String LOGIN_SCREEN = "LoginScreen";
    public final static String ERROR_SCREEN = "CmisClientErrorScreen";
    public final static String CMIS_CLIENT_DESKTOP = "CmisClientDesktop";
    public final static String SITE_QUICKFIND = "Site_QuickFind";
    public final static String EVENT_QUICKFIND = "Event_QuickFind";

    public final static String EVENT_LIST_PANEL = "EventListPanel";



    public final static String EVENT_ENTRY = "Event_Entry";
    public final static String EVENT_LIST_FILTER_PANEL= "EventListFilterPanel";



}
