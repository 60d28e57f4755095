package org.drarimex.client.app.missionfolder.targetfolder.control.common.web;

/*This class is used for mapping Screen Names with URL string to access.*/
public class ScreenNameMapping {
	/**
	 * DEFAULT_SCREEN and LOGIN_SCREEN share one value, so the default path shows the login screen.
	 */
	public final static String DEFAULT_SCREEN = "LoginScreen";
	public final static String LOGIN_SCREEN = "LoginScreen";
	public final static String ERROR_SCREEN = "CmisClientErrorScreen";
	public final static String CMIS_CLIENT_DESKTOP = "CmisClientDesktop";
	
	//Agent Screens
	public final static String AGENT_OPTIONFORM = "AgentId_OptionForm";
	public final static String AGENT_QUICKFIND = "AgentId_QuickFind";
	/**
	 * ScreenFlowManager has no branch for this name or AGENT_ARCHIVEDLIST, so such paths give
	 * DEFAULT_SCREEN.
	 */
	public final static String AGENT_SEARCH = "AgentId_Search";
	public final static String AGENT_ARCHIVEDLIST="AgentId_ArchivedList";
	public final static String AGENT_VIEWDETAIL = "AgentId_ViewDetail";
	
	//Site Screens
	public final static String SITE_QUICKFIND = "Site_QuickFind";
	//Event Screens
	public final static String EVENT_ENTRY = "Event_Entry";
}
