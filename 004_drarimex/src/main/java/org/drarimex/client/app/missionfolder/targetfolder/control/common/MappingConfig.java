package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.List;

/**
 * This MappingConfig interface specifies the core look up functions for mapping each message to its related
 * message class and service class and message translator. 
 * 
 */
 
public interface MappingConfig extends Serializable {

	/**
	 * Reset all lookup values.
	 */
	public void reset();
	
	/**
	 * Get CMIS service deployment
	 * @return
	 */
	public String getDeployment();
	
	/**
	 * Get message location base value.
	 * @return
	 */
	public String getMessageBaseValue();
	
	/**
	 * Get message translator location base value.
	 * @return
	 */
	public String getTranslatorBaseValue();
	
	/**
	 * Get service location base value.
	 * @return
	 */
	public String getServiceBaseValue();
	
	/**
	 * Get CMIS model name list location base value.
	 * @return
	 */
	public String getModelNameListBaseValue();
	
	/**
	 * Get message translator pool size.
	 * @return
	 */
	public int getTranslatorPoolSizeValue();
	
	/**
	 * Get all application service keys.
	 * @return
	 */
	public List getApplicationValues();
	
	/**
	 * Get all messages for a given application service key.
	 * @param aApplicationName
	 * @return
	 */
	public List getMesssageValues(String aApplicationName);

	/**
	 * Get a message class name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getMessageClassValue(String aMessageName);
	
	/**
	 * Get a message translator name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getMessageTranslatorValue(String aMessageName);
	
	/**
	 * Get a service class name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getServiceClassValue(String aMessageName);
	
	/**
	 * Get a model name list name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getModelNameListValue(String aMessageName);
}
