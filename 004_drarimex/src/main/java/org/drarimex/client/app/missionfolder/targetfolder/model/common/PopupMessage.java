/*
 * Carries a status string, normally one of the constants below, and a message text, starting as
 * STANDBY with no message. The accessors are synchronized so that a value written on one thread is
 * seen on another. The fields are transient, so Java serialization skips them.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model.common;

public class PopupMessage {
	public static final String STANDBY = "standby";
	public static final String LETHAL_ERROR = "lethal_error";
	public static final String NORMAL_ERROR = "normal_error";
	public static final String WARNING = "warning";
	public static final String REMINDER = "reminder";
	public static final String WAITING = "waiting";
	
	private transient String status = STANDBY;
	private transient String message = null;
	
	public PopupMessage(){
		super();
	}
			
	public PopupMessage(String newStatus, String newMessage){
		super();
		status = newStatus;
		message = newMessage;	
	}
			
	synchronized public String getStatus(){ return status; }
			
	synchronized public void setStatus(String newStatus){ status = newStatus; }
			
	synchronized public String getMessage(){ return message; }
			
	synchronized public void setMessage(String newMessage){ message = newMessage; }

}
