package org.drarimex.client.app.agentidplus.common.control;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class EventRequest implements Serializable {

  // Operation session
  private HttpSession session;

  // selected screen in the application
  private String selectedScreen;

  // action type that the screen is preforming on
  private int actionType;

  // Request parameters
  private Map requestParameters;


  /**
   * Full-paramenter constructor
   */
  public EventRequest(HttpSession ses, String screen, int action, Map paras) {
    // The map is stored by reference, so later changes to paras show through this request.
    this.session = ses;
    this.selectedScreen = screen;
    this.actionType = action;
    this.requestParameters = paras;
  }

  /**
   * Constructor
   * @param ses javax.servlet.http.HttpSession
   */
  public EventRequest(HttpSession ses) {
    // Screen stays null, action type 0 and parameters null until set. Until setRequestParameters
    // is called, getParameter, getParameterNames, getParameterValues and toString throw
    // NullPointerException.
    this.session = ses;
  }

  /**
   * Constructor
   */
  public EventRequest() { }

  public void setSession(HttpSession ses) {
    this.session = ses;
  }

  public void setSelectedScreen(String screen) {
    this.selectedScreen = screen;
  }

  public void setActionType(int actionType) {
    this.actionType = actionType;
  }

  /**
   * Accepts only HashMap, although the constructor takes any Map.
   */
  public void setRequestParameters(HashMap paras) {
    this.requestParameters = paras;
  }

  public HttpSession getSession() {
    return this.session;
  }

  public String getSelectedScreen() {
    return this.selectedScreen;
  }

  public int getActionType() {
    return this.actionType;
  }

  public Map getRequestParameters() {
    return this.requestParameters;
  }

  /**
   * Returns the parameter value for the given name
   * @param name java.lang.Object
   * @return java.lang.Object
   */
  public Object getParameter(Object name) {
    return requestParameters.get(name);
  }

  /**
   *
   * Returns the paramater name string set
   * @return java.util.Set
   */
  public Set getParameterNames() {
    return requestParameters.keySet();
  }

  /**
   *
   * Returns the paramater values for a given parameter name
   * @return java.lang.Object[]
   */
  public Object[] getParameterValues(Object name) {
    // The stored value must be an array of objects, such as String[]; any other type throws
    // ClassCastException. An absent name gives null.
    return ((Object[])requestParameters.get(name));
  }

  public String toString() {
    // A null screen prints as "null"; null parameters throw NullPointerException.
    return new StringBuffer().append(selectedScreen).append(" ").append(actionType).append(" ").append(
        requestParameters.toString()).toString();
  }
}
