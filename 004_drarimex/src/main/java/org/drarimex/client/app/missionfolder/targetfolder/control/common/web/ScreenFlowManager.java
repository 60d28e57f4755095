/*
 * Maps the URL a request selected to the name of the screen to show, falling back to the login
 * screen for any path it does not recognise.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common.web;

import javax.servlet.http.HttpServletRequest;

public class ScreenFlowManager {
	
	public String getCurrentScreen(HttpServletRequest request)
	{
			System.out.println("ScreenFlowManager: pathInfo = " + request.getAttribute("selectedURL").toString().substring(1));
		
			// Requires the selectedURL request attribute to be set to a non-empty value; its first
			// character is dropped, so "/AgentId_QuickFind" becomes "AgentId_QuickFind".
			String pathInfo = request.getAttribute("selectedURL").toString().substring(1);
			// Names with no branch below, such as "AgentId_Search" or "Event_Entry", keep this
			// default, which equals "LoginScreen".
			String screenName = ScreenNameMapping.DEFAULT_SCREEN;
			if(pathInfo==null || pathInfo.trim().equals(""))  //if pathInfo is null, the current screen will be jumpped to default screen.
			{
				screenName = ScreenNameMapping.DEFAULT_SCREEN;
			}else if(pathInfo.equals(ScreenNameMapping.LOGIN_SCREEN))
			{
				screenName = ScreenNameMapping.LOGIN_SCREEN;
			}else if(pathInfo.equals(ScreenNameMapping.AGENT_OPTIONFORM))
			{
				screenName = ScreenNameMapping.AGENT_OPTIONFORM;
			}else if(pathInfo.equals(ScreenNameMapping.AGENT_QUICKFIND))
			{
				screenName = ScreenNameMapping.AGENT_QUICKFIND;
			}else if(pathInfo.equals(ScreenNameMapping.AGENT_VIEWDETAIL))
			{
				screenName = ScreenNameMapping.AGENT_VIEWDETAIL;
			}else if(pathInfo.equals(ScreenNameMapping.ERROR_SCREEN)){
				screenName = ScreenNameMapping.ERROR_SCREEN;
			}
			//add more pathInfo according to the action flow....
		
			return screenName;
	}

}
