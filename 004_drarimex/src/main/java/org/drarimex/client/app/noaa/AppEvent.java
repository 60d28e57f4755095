/*
 * Application event whose type string is also the EventObject source, carrying an optional message
 * and data payload set after construction; the is...Event methods compare the stored type against
 * the type constants.
 */
package org.drarimex.client.app.noaa;

import java.util.EventObject;

public class AppEvent extends EventObject
{
  /**
   * The first five constants are event types; ERROR_EVENT has no predicate, so compare it against
   * getSource.
   */
  public static final String NAV_EVENT = "NAV_EVENT";
  public static final String STATUS_EVENT = "STATUS_EVENT";
  public static final String DATA_EVENT = "DATA_EVENT";
  public static final String ERROR_EVENT = "ERROR_EVENT";
  public static final String MODIFY_VIEW_EVENT = "MODIFY_VIEW_EVENT";
  public static final String SAVE_DATA_MSG = "SAVE_DATA";
  public static final String UPDATE_DATA_MSG = "UPDATE_DATA";
  public static final String REFRESH_DATA_MSG = "REFRESH_DATA";
  public static final String LOAD_GUI_CONTROLS_DATA_MSG= "LOAD_GUI_CONTROLS_DATA";
  public static final String SHUTDOWN_MSG = "SHUTDOWN";
  
  private String strMessage_;
  private String strEventType_;
  private Object data_;
  /**
   * The type must not be null: EventObject rejects a null source with IllegalArgumentException,
   * which also keeps the equals calls in the predicates from failing.
   */
  public AppEvent(String strEventType) {
  	super(strEventType);
  	strEventType_ = strEventType;
  }
  public boolean isNavEvent() {
  	if(strEventType_.equals(NAV_EVENT)) return true;
  	else return false;
  }
  public boolean isStatusEvent() {
  	if(strEventType_.equals(STATUS_EVENT)) return true;
  	else return false;
  }
  public boolean isDataEvent() {
  	if(strEventType_.equals(DATA_EVENT)) return true;
  	else return false;
  }
  public boolean isModifyViewEvent() {
  	if(strEventType_.equals(MODIFY_VIEW_EVENT)) return true;
  	else return false;
  }
  public void setMessage(String strMessage) {
  	strMessage_ = strMessage;
  }
  public String getMessage() {
  	return strMessage_;
  }
  public Object getData() {
  	return data_;
  }
  public void setData(Object data) {
  	data_ = data;
  }
}
