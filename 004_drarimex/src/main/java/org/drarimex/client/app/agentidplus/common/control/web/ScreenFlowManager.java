/*
 * Maps a request to a screen name. The request attribute selectedURL is turned into a string and
 * loses its first character, and the rest is the trigger. One of five known triggers is returned
 * unchanged, and any other trigger falls back to the login screen.
 */
package org.drarimex.client.app.agentidplus.common.control.web;

import javax.servlet.http.HttpServletRequest;

/**
 * The ScreenFlowManager class determines the current screen
 * based on the screen trigger loaded.
 * 
 * 
 * 
 */

public class ScreenFlowManager {

	/**
	 * DEFAULT_SCREEN and LOGIN_SCREEN hold the same value, so every fallback in getCurrentScreen
	 * lands on the login screen.
	 */
	public static final String DEFAULT_SCREEN = "LoginScreen";
	public static final String LOGIN_SCREEN = "LoginScreen";
	public static final String ERROR_SCREEN = "CmisClientErrorScreen";
	public static final String CMIS_CLIENT_DESKTOP = "CmisClientDesktop";

	/**
	 * Returns the current screenName based on the trigger loaded.
	 * 
	 *  
	 */

	public String getCurrentScreen(HttpServletRequest request) {
		String currentPageTrigger;
		System.out.println("ScreenFlowManager: pathInfo = " + request.getAttribute("selectedURL").toString().substring(1));
		// Dropping the first character turns "/AgentId_Search" into "AgentId_Search"; selectedURL
		// must be set on the request before this is called.
		currentPageTrigger = request.getAttribute("selectedURL").toString().substring(1);
		String screenName;
		// Matching is case-sensitive, so "agentid_search" goes to DEFAULT_SCREEN, as does a blank
		// trigger.
		if (currentPageTrigger == null || currentPageTrigger.trim().equals("")) {
			screenName = DEFAULT_SCREEN;
		} else if (currentPageTrigger.equals("LoginScreen")) {
			screenName = "LoginScreen";
		} else if (currentPageTrigger.equals("AgentId_QuickFind")) {
			screenName = "AgentId_QuickFind";
		} else if (currentPageTrigger.equals("AgentId_Archive")) {
			screenName = "AgentId_Archive";
		} else if (currentPageTrigger.equals("AgentId_Search")) {
			screenName = "AgentId_Search";
		} else if (currentPageTrigger.equals("AgentId_ViewDetail")) {
			screenName = "AgentId_ViewDetail";
		} else
			screenName = DEFAULT_SCREEN;
		return screenName;
	}
}
