/*
 * Carries one screen request: the HTTP session, the selected screen name, an int action type, and
 * parameters given either as a Hashtable or as one Object, depending on the constructor used. The
 * parameter lookup methods read only the Hashtable, so they need it set through the first
 * constructor or setRequestParameters.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * This EventRequest class represents a request event with the following information:
 * 1. source HttpSession and HttpRequest;
 * 2. selected screen name;
 * 3. action type;
 * 4. others - optional.
 * 
 */

public class EventRequest implements Serializable {

	private String selectedScreen;
	/**
	 * Stays 0 when the object is built with the session-only or no-argument constructor.
	 */
	private int actionType;
	private Hashtable requestParameters;
	private Object requestParameter;
	
	private HttpSession session;
	
	public EventRequest(HttpSession aSession, String aSelectedScreen, int aActionType, Hashtable aParameters){
		session=aSession;
		selectedScreen=aSelectedScreen;
		actionType=aActionType;
		requestParameters=aParameters;
	}
	
	public EventRequest(HttpSession aSession, String aSelectedScreen, int aActionType, Object aParameter){
		session=aSession;
		selectedScreen=aSelectedScreen;
		actionType=aActionType;
		requestParameter=aParameter;
	}
	
	public EventRequest(HttpSession aSession){
		session=aSession;
	}
	
	public EventRequest(){
		
	}
	
	public void setSession(HttpSession aSession){
		session=aSession;
	}
	
	public void setSelectedScreen(String aSelectedScreen){
		selectedScreen=aSelectedScreen;
	}
	
	public void setActionType(int aActionType){
		actionType=aActionType;
	}
	
	public void setRequestParameters(Hashtable aParameters){
		requestParameters=aParameters;
	}
	
	public HttpSession getSession(){
		return session;
	}
	
	public String getSelectedScreen(){
		return selectedScreen;
	}
	
	public int getActionType(){
		return actionType;
	}
	
	public Hashtable getRequestParameters(){
		return requestParameters;
	}
	
	public String getParameter(String aName){
		// The stored value is cast to String, so a name whose value is a String[] throws
		// ClassCastException here and must be read through getParameterValues.
		return (String)requestParameters.get(aName);
	}
	
	public Enumeration getParameterNames(){
		return requestParameters.keys();
	}
	
	public String[] getParameterValues(String aName){
		// The reverse of getParameter: a name mapped to a plain String fails this cast.
		return (String[])requestParameters.get(aName);
	}
	
}
