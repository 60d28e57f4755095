package org.drarimex.interopserver.services.edx;

/**
 * @(#) EdxVO.java
 */

/**
 * <p>Title: EdxVO</p>
 * <p>Description: Acts as a vo for Edx related messages and methods</p>
 *
 *
 */
public class EdxVO {

	private String userName=null;
	private String pswd=null;
	private long[] cogIds = null;
	private String edxlXML=null;
	private boolean isMsgSuccessFull=false;
	private String postMsgStatus=null;
	private String messageId=null;
	private String senderId=null;
	private String senderType=null;
	private String dateTimeSent=null;
	private String messageStatus=null;
	private String messageType=null;
	private String messageFormat=null;
	private String messageReference=null;
	private String eventType=null;
	private String targetArea=null;
	private String polygon=null;
	private String message=null;

	/**
	 * This method sets the user name.
	 * @param userName
	 */
	public void setUserName(String userName){
		this.userName=userName;
	}

	/**
	 * This method sets the password.
	 * @param pswd
	 */
	public void setPswd(String pswd){
		this.pswd=pswd;
	}

	/**
	 * This method sets the cog ids
	 * @param cogIds
	 */
	public void setCogIds(long[] cogIds){
		this.cogIds=cogIds;
	}

	/**
	 * This method sets the edxl xml
	 * @param edxlXML
	 */
	public void setEdxlXML(String edxlXML){
		this.edxlXML=edxlXML;
	}


	/**
	 * This method sets the messageId
	 * @param messageID
	 */
	public void setMessageId(String messageID){
		this.messageId=messageID;
	}


	/**
	 * This method sets the senderId
	 * @param senderId
	 */
	public void setSenderId(String senderId){
		this.senderId=senderId;
	}

	/**
	 * This method sets the senderType
	 * @param senderType
	 */
	public void setSenderType(String senderType){
		this.senderType=senderType;
	}

	/**
	 * This method sets the dateTimeSent
	 * @param dateTimeSent
	 */
	public void setDateTimeSent(String dateTimeSent){
		this.dateTimeSent=dateTimeSent;
	}

	/**
	 * This method sets the messageStatus
	 * @param messageStatus
	 */
	public void setMessageStatus(String messageStatus){
		this.messageStatus=messageStatus;
	}

	/**
	 * This method sets the messageType
	 * @param messageType
	 */
	public void setMessageType(String messageType){
		this.messageType=messageType;
	}


	/**
	 * This method sets the messageReference
	 * @param messageReference
	 */
	public void setMessageReference(String messageReference){
		this.messageReference=messageReference;
	}

	/**
	 * This method sets the messageFormat
	 * @param messageFormat
	 */
	public void setMessageFormat(String messageFormat){
		this.messageFormat=messageFormat;
	}

	/**
	 * This method sets the eventType
	 * @param eventType
	 */
	public void setEventType(String eventType){
		this.eventType=eventType;
	}

	/**
	 * This method sets the targetArea
	 * @param targetArea
	 */
	public void setTargetArea(String targetArea){
		this.targetArea=targetArea;
	}

	/**
	 * This method sets the polygon
	 * @param polygon
	 */
	public void setPolygon(String polygon){
		this.polygon=polygon;
	}

	/**
	 * This method is used to set the isMessageSuccessful
	 * @param isMsgSuccessFull
	 */
	public void setIsMsgSuccessFulL(boolean isMsgSuccessFull)
	{
		this.isMsgSuccessFull=isMsgSuccessFull;
	}

	/**
	 * This method sets the postMsgStatus
	 * @param postMsgStatus The postMsgStatus to set.
	 */
	public void setPostMsgStatus(String postMsgStatus){
		this.postMsgStatus=postMsgStatus;
	}


	/**
	 * This method sets the Message
	 * @param message
	 */
	public void setMessage(String message){
		this.message=message;
	}


	/**
	 * This method returns the user name
	 * @return
	 */
	public String getUserName(){
		return userName;
	}

	/**
	 * This method returns the password
	 * @return
	 */
	public String getPswd(){
		return pswd;
	}

	/**
	 * This method returns the cogIds
	 * @return
	 */
	public long[] getCogIds(){
		return cogIds;
	}

	/**
	 * This method returns the edxl xml
	 * @return
	 */
	public String getEdxlXML(){
		return edxlXML;
	}

	/**
	 * This method returns the messageID
	 * @return
	 */
	public String getMessageId(){
		return messageId;
	}

	/**
	 * This method returns the senderId
	 * @return
	 */
	public String getSenderId(){
		return senderId;
	}

	/**
	 * This method returns the senderType
	 * @return
	 */
	public String getSenderType(){
		return senderType;
	}

	/**
	 * This method returns the dateTimeSent
	 * @return
	 */
	public String getDateTimeSent(){
		return dateTimeSent;
	}

	/**
	 * This method returns the messageStatus
	 * @return
	 */
	public String  getMessageStatus(){
		return messageStatus;
	}

	/**
	 * This method returns the messageType
	 * @return
	 */
	public String getMessageType(){
		return messageType;
	}

	/**
	 * This method returns the messageReference
	 * @return
	 */
	public String getMessageReference(){
		return messageReference;
	}

	/**
	 * This method returns the messageFormat
	 * @return
	 */
	public String getMessageFormat(){
		return messageFormat;
	}

	/**
	 * This method returns the EventType
	 * @return
	 */
	public String getEventType(){
		return eventType;
	}

	/**
	 * This method returns the targetArea
	 * @return
	 */
	public String getTargetArea(){
		return targetArea;
	}

	/**
	 * This method returns the polygon
	 * @return
	 */
	public String getPolygon(){
		return polygon;
	}

	/**
	 * This method returns the isMessageSuccessFul
	 * @return
	 */
	public boolean getIsMsgSuccessFull()
	{
		return isMsgSuccessFull;
	}

	/**
	 * This method returns the postMsgStatus.
	 * @return postMsgStatus
	 */
	public String getPostMsgStatus(){
		return postMsgStatus;
	}

	/**
	 * This method returns the message
	 * @return
	 */
	public String getMessage(){
		return message;
	}
}
