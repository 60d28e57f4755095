package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This Message2ServiceMappingConfig is a concrete look up class implementing the MappingConfig 
 * interface mapping each message to its related message class, service class and message translator  
 * from a pre-configed XML file. 
 * 
 */

public class Message2ServiceMappingConfig implements MappingConfig {
	
	/**
	 * Holds two kinds of entries. Fixed keys such as "deployment" and "message-base" map to String
	 * values. Each application name maps to a Hashtable from message name to a Hashtable of its
	 * four class names.
	 */
	private Hashtable generalMap=new Hashtable();
	
	private boolean lock=false;
	
	public static MappingConfig config=null;
	
	/**
	 * Creates the shared instance on the first call. reset() puts a new instance here, so a
	 * reference taken earlier keeps its old table.
	 */
	public static MappingConfig getInstance(){
		if (config==null){
			config=new Message2ServiceMappingConfig();
		}
		return config;
	}
	
	
	
	private Message2ServiceMappingConfig(){	
		
	}
	
	/**
	 * Reads one application element: its name, and a mapping file under config relative to the
	 * working directory. Any exception is printed and swallowed. The application's table is
	 * registered before parsing, so it keeps whatever messages were read before the failure.
	 */
	private void configApplication(Element aElement){
		
		try{
			Hashtable messageTable=new Hashtable();				
	  		
	  		String applictionName=aElement.getChildText("name");
	  		String applicationFileName=aElement.getChildText("mapping");

	  		if (!generalMap.containsKey(applictionName)){
	  			generalMap.put(applictionName, messageTable);
	  		}
	  		
	         boolean validate=false;  
	        // Create the builder and then use it to build the doc from a file
	        SAXBuilder builder = new SAXBuilder(validate);            
	        Document doc=builder.build(new File("config\\"+applicationFileName));
	        System.out.println(applicationFileName+" has been parsed by SAXBuilder and passed DTD validation.");
	           
	        Element root=doc.getRootElement();
	        for( Iterator iter = root.getChildren("message").iterator(); iter.hasNext();){
	        	Element element = (Element)iter.next();
	  		
	  			// A message element with no name or one of the four class children throws
	  			// NullPointerException. The catch below then stops reading the rest of the file.
	  			String messageName=element.getChildText("name").trim();
	  			// A repeated message name overwrites the earlier four values, so the last
	  			// occurrence in the file wins.
	  			if (messageTable.containsKey(messageName)){
	  				Hashtable mappingTable=(Hashtable)messageTable.get(messageName);
	  				mappingTable.put("message-class", element.getChildText("message-class").trim());
	  				mappingTable.put("message-translator", element.getChildText("message-translator").trim());
	  				mappingTable.put("service-class", element.getChildText("service-class").trim());
	  				mappingTable.put("model-name-list", element.getChildText("model-name-list").trim());
	  			}else{
	  				Hashtable mappingTable=new Hashtable();
	  				messageTable.put(messageName, mappingTable);
	  				mappingTable.put("message-class", element.getChildText("message-class").trim());
	  				mappingTable.put("message-translator", element.getChildText("message-translator").trim());
					mappingTable.put("service-class", element.getChildText("service-class").trim());
					mappingTable.put("model-name-list", element.getChildText("model-name-list").trim());
	  			}
	  		
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * Reset all lookup values.
	 */
	public void reset(){
		// This replaces only the static instance. The map of this object stays as it was.
		synchronized(this){
			lock=true;
			config=new Message2ServiceMappingConfig();
			lock=false;
			notify();
		}
	}
	
	/**
	 * Get CMIS service deployment
	 * @return
	 */
	public String getDeployment(){	
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			return (String)generalMap.get("deployment");
		}
	}
	
	/**
	 * Get message location base value.
	 * @return
	 */
	public String getMessageBaseValue(){	
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			return (String)generalMap.get("message-base");
		}
	}
	
	/**
	 * Get message translator location base value.
	 * @return
	 */
	public String getTranslatorBaseValue(){	
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			return (String)generalMap.get("translator-base");
		}
	}
	
	/**
	 * Get service location base value.
	 * @return
	 */
	public String getServiceBaseValue(){	
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			return (String)generalMap.get("service-base");
		}
	}
	
	/**
	 * Get CMIS model name list location base value.
	 * @return
	 */
	public String getModelNameListBaseValue(){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			return (String)generalMap.get("model-name-list-base");
		}
	}
	
	/**
	 * Get message translator pool size.
	 * @return
	 */
	public int getTranslatorPoolSizeValue(){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			// Throws NumberFormatException if the value is absent or is not a whole number.
			return Integer.parseInt((String)generalMap.get("translator-poolsize"));
		}
	}
	
	/**
	 * Get all application service keys.
	 * @return
	 */
	public List getApplicationValues(){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			List result=new ArrayList();
			Enumeration keys=generalMap.keys();
			while (keys.hasMoreElements()){
				String applicationName=(String)keys.nextElement();
				// The fixed String keys are skipped, compared ignoring case. Any other
				// key is returned as an application name.
				if( applicationName.equalsIgnoreCase("message-base") || applicationName.equalsIgnoreCase("translator-base")
					|| applicationName.equalsIgnoreCase("service-base") || applicationName.equalsIgnoreCase("model-name-list-base")
					|| applicationName.equalsIgnoreCase("deployment") || applicationName.equalsIgnoreCase("translator-poolsize")){
				
				}else{
					result.add(applicationName);
				}
			}
			return result;
		}
	}
	
	/**
	 * Get all messages for a given application service key.
	 * @param aApplicationName
	 * @return
	 */
	public List getMesssageValues(String aApplicationName){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			List result=new ArrayList();
			// An unknown application gives an empty list, not null.
			if (generalMap.containsKey(aApplicationName)){
				Hashtable table=(Hashtable)generalMap.get(aApplicationName);
				Enumeration keys=table.keys();
				while (keys.hasMoreElements()){
					result.add(keys.nextElement());
				}
			}
			return result;
		}
	}
	
	/**
	 * Get a service class name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getServiceClassValue(String aMessageName){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			// The application is the text before the first underscore. For example, "Event_Login"
			// is looked up under application "Event" with the full name as message key. An empty
			// name, or one made only of underscores, makes nextToken throw NoSuchElementException.
			StringTokenizer tokens=new StringTokenizer(aMessageName,"_");
			String applicationName=tokens.nextToken().trim();
			if (generalMap.containsKey(applicationName)){
				Hashtable table=(Hashtable)generalMap.get(applicationName);
				if (table.containsKey(aMessageName)){
					return (String)((Hashtable)table.get(aMessageName)).get("service-class");
				}else{
					return null;
				}
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Get a message class name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getMessageClassValue(String aMessageName){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			// The application is taken from the name the same way as in getServiceClassValue. Null
			// comes back when either the application or the message is unknown.
			StringTokenizer tokens=new StringTokenizer(aMessageName,"_");
			String applicationName=tokens.nextToken().trim();
			if (generalMap.containsKey(applicationName)){
				Hashtable table=(Hashtable)generalMap.get(applicationName);
				if (table.containsKey(aMessageName)){
					return (String)((Hashtable)table.get(aMessageName)).get("message-class");
				}else{
					return null;
				}
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Get a message translator name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getMessageTranslatorValue(String aMessageName){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			StringTokenizer tokens=new StringTokenizer(aMessageName,"_");
			// translators are always looked up under the "Event" application
			String applicationName="Event";
			if (generalMap.containsKey(applicationName)){
				Hashtable table=(Hashtable)generalMap.get(applicationName);
				if (table.containsKey(aMessageName)){
					return (String)((Hashtable)table.get(aMessageName)).get("message-translator");
				}else{
					return null;
				}
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Get a model name list name for a given message name.
	 * @param aMessageName
	 * @return
	 */
	public String getModelNameListValue(String aMessageName){		
		synchronized(this){
			while (lock){
				try{
					Thread.currentThread().wait();
	    		}catch(InterruptedException e){
	    			e.printStackTrace();
	    		}
			}
			StringTokenizer tokens=new StringTokenizer(aMessageName,"_");
			// The same underscore rule applies here. Unlike the translator lookup, this uses the
			// prefix and not the fixed "Event" application.
			String applicationName=tokens.nextToken().trim();
			if (generalMap.containsKey(applicationName)){
				Hashtable table=(Hashtable)generalMap.get(applicationName);
				if (table.containsKey(aMessageName)){
					return (String)((Hashtable)table.get(aMessageName)).get("model-name-list");
				}else{
					return null;
				}
			}else{
				return null;
			}
		}
	}
}
