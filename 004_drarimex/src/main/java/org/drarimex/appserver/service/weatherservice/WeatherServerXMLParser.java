package org.drarimex.appserver.service.weatherservice;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.drarimex.common.weather.WeatherException;
import org.drarimex.common.weather.WeatherFileManipulator;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * WeatherServerXMLParser is used to parse the xml files for
 * the Alert information and the Radar information.
 * 
 * <p>
 * The class stores as its constants the keys under which the
 * parsed values, such as the locations of the files for the
 * WeatherAlertObject and the WeatherRadarObject, are returned.
 * 
 *
 */
public class WeatherServerXMLParser
{

    /**
     * These are the keys of the table returned by getAlertData.
     */
    public static final String ALERT_KEY_MAP         = "alertkeymap";
    public static final String ALERT_KEY_KEY         = "alertkeykey";
    public static final String ALERT_KEY_LOCATION    = "alertkeylocation";
    public static final String ALERT_KEY_CITY        = "alertkeylocation";

    /**
     * These are the keys of the table returned by getRadarData. CITY and LOCATION both receive the
     * same Locale text.
     */
    public static final String RADAR_KEY_RADAR       = 
                                          "radarkeyradar";
    public static final String RADAR_KEY_ALERT       = 
                                          "radarkeyalert";
    public static final String RADAR_KEY_LOCATION    = 
                                          "radarkeylocation";
    public static final String RADAR_KEY_CITY        = 
    								      "radarkeycity";
    

	/**
	 * One factory is shared by both parse methods. DocumentBuilderFactory is not guaranteed
	 * thread-safe, and WeatherObjectFactory calls these methods only from its synchronized
	 * methods.
	 */
	private DocumentBuilderFactory factor = null;

	//	To deal with files
	private WeatherFileManipulator	weatherFileManipulator = null;
			
	/**
	 * Constructor gets a DocumentBuilderFactory to parse the xml files.
	 * @param weatherFileManipulator It manipualtes the weather files
	 */	
	public WeatherServerXMLParser(WeatherFileManipulator weatherFileManipulator)
	{					
		factor                         = DocumentBuilderFactory.newInstance();
		//  The xml files come from a remote server, so external entities are not resolved
		try
		{
			// The features are set in order. If one is unsupported, the exception skips the ones
			// after it, so this order decides which are applied.
			factor.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factor.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factor.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch(ParserConfigurationException ex)
		{
			//  The parser does not support these features; its defaults are kept
		}
		// This sits outside the try so it is applied even when a feature above is rejected.
		factor.setXIncludeAware(false);
		this.weatherFileManipulator    = weatherFileManipulator;
				
	}
	
	/**
	 * Used to get Radar information from the xml radar file.
	 * The relevant information that is retrieved from the
	 * xml file is graphic display information.     
	 * 
	 * @param  xmlFile The XML file that contains the radar
	 *         information.
	 * @return The hash table that contains the results of
	 *         the XML file.
	 * @throws WeatherException 
	 */


	public Hashtable  getRadarData(byte[] xmlFile) throws WeatherException {
		
		//  Holds the information from the XML file
		Hashtable radarInfo = new Hashtable();
		//  The tags and attributes that we look for
		String localeTag = "Locale";
		// Only Image attributes whose value is LocalRadar or LocalRadarMovement match. The file
		// location is then read from the _Source attribute of the same element.
		String imageTag  = "Image";
		String radar     = "LocalRadar";
		String radarM    = "LocalRadarMovement";
		String attrName	 = "_Source";
				
		//  Check the XML file to make sure it is ok.
		if((xmlFile == null)||xmlFile.length == 0)
			throw new 
				WeatherException("WeatherServerXMLParser.getAlertData() input byteArray is unusable");		
		
		//  Parse the byte array into a xml file.
		ByteArrayInputStream byteArrayStream = 
			    new ByteArrayInputStream(xmlFile);	

		// Every failure in here, including a malformed document or a NullPointerException from an
		// empty Locale element, is rethrown as WeatherException. The factory retries on that.
		try
		{
			//  Parse the xml file and normalize it
			DocumentBuilder xmlDocBuilder = factor.newDocumentBuilder();
			Document xmlDoc = xmlDocBuilder.parse(byteArrayStream);
			xmlDoc.normalize();
			//  Get the root node of the xmlDoc
			Node rootNode  = xmlDoc.getDocumentElement();
			// Only direct children of the document's root element are searched, so Locale or Image
			// elements nested deeper are not seen.
			NodeList childrenNode = rootNode.getChildNodes();

			//  Loop through all the childNodes that were received
			//  from the original query.
			for (int i = 0, n = childrenNode.getLength(); i < n; i++)
			{								
			    Node  childNode = childrenNode.item(i);                
				
				//  Check to see if the node has the correct name
				if(childNode.getNodeName().equals(localeTag))
				{
					// This is the text of the first child of Locale. If several Locale elements
					// occur, the last one wins because Hashtable.put replaces the entry.
					radarInfo.put(
						RADAR_KEY_CITY, childNode.getFirstChild().getNodeValue());
					radarInfo.put(
						RADAR_KEY_LOCATION, childNode.getFirstChild().getNodeValue());
				}
				
				if(childNode.getNodeName().equals(imageTag))
				{
				    NamedNodeMap attributes = childNode.getAttributes();
				    //  Check the attributes of the Image child to see if they
				    //  exist for radar eg., "LocalRadar" or "LocalRadarMovement"
				    for(int j = 0, p = attributes.getLength(); j < p; j++)
					{
				    	// Attribute order in a NamedNodeMap is unspecified, so the inner loop
				    	// scans every attribute for _Source rather than looking beside the match.
				    	Node current = attributes.item(j);
						//  The Source points to where the radar file is located
						if(current.getNodeValue().equals(radar))
						{
							Node currentRadar = null;
							//  The value of the Source indicates where
							//  that the file is located.
							for(int t = 0; t < attributes.getLength(); t++)
							{
								currentRadar = attributes.item(t);
								if((currentRadar != null) &&
								(currentRadar.getNodeName().equals(attrName)))
								{
									//  Put the raw file name in the radarKey
									//  hashtable under "radarkeyradar"
									radarInfo.put(
											RADAR_KEY_RADAR, currentRadar.getNodeValue());
									// The first _Source found wins for this element. A later
									// matching Image element still overwrites the entry.
									break;
								}
							}							
						}
						//  The Source points to where the "alert" file is
						//  located at the weather service
						if(current.getNodeValue().equals(radarM))
						{
							Node currentRadar = null;
							
							for(int t = 0; t < attributes.getLength(); t++)
							{
								currentRadar = attributes.item(t);
								if((currentRadar != null) && (currentRadar != null) &&
								(currentRadar.getNodeName().equals(attrName)))
								{
									//  Put the raw file name in the radarKey
									//  hashtable under "radarkeyalert"
									radarInfo.put(
											RADAR_KEY_ALERT, currentRadar.getNodeValue());
									break;
							   }
							}
						}
					}
				}
			}				
		}
		
		catch(Exception ex)
		{
			throw new
				WeatherException(ex.toString());
		
		}		
		
		// Keys whose elements were absent are simply missing from the table, and get returns null
		// for them.
		return radarInfo;
		
	}//  end of getRadarData

	/**
	 * Used to get Alert Information from the raw xml alert file.
	 * 
	 * @param xmlFile  The XML document
	 * @return         A hash table containing the results of of
	 *                 the XML lookup.
	 * @throws WeatherException 
	 */
	
	public Hashtable getAlertData(byte[] xmlFile) throws WeatherException
	{
			//  Will contain display data information from the xml file
			Hashtable alertInfo = new Hashtable();
            				
			//  Check the xml file to make sure it can be used
			if((xmlFile == null)||xmlFile.length == 0)
				throw new WeatherException("WeatherServerXMLParser.getAlertData() input byteArray is unusable");
			
			//  Put the xml file into a byteArrayStream to pass to the DocumentBuilder
			ByteArrayInputStream	byteArrayStream = new ByteArrayInputStream(xmlFile);
	 
		    //  These are the stuff that is being looked at in the XML file.
			String	locale    = "Locale";
			// StateWatchWarn gives the map file and StateWatchWarnKey gives the key file. Both are
			// read from the _Source attribute of the Image element carrying that value.
			String	image     = "Image";
			String	attrValue = "StateWatchWarn";         // a subtest to look in image
			String	attrKey   = "StateWatchWarnKey";      // a subtest to look in the image
			String  attrKeySourceName = "_Source";        // the attribute holding the file source

					
			try
			{
				
				// A new DocumentBuilder is made per call, since one builder is not meant to parse
				// concurrently.
				DocumentBuilder xmlDocBuilder = factor.newDocumentBuilder();
				Document xmlDoc = xmlDocBuilder.parse(byteArrayStream);				
		        // normalize text representation
		        xmlDoc.normalize();
				//  Get the root node of the file
				Node rootNode              = xmlDoc.getDocumentElement();
				NodeList rootChildNodeList = rootNode.getChildNodes();				
				
		        //  Loop thru all the childnodes from the input file							
				for(int i = 0, n = rootChildNodeList.getLength(); i < n; i++)
		        {
		        	Node  currentNode = rootChildNodeList.item(i);
		        
					//	All the major work from the XML is done here
					//  Find the locale of the alert.
					if(currentNode.getNodeName().equals(locale))
					{
						//  All this info is retrieved from the locale subtree.
						alertInfo.put(ALERT_KEY_LOCATION, 
							currentNode.getFirstChild().getNodeValue());		            
					}
				
					//  Look at the attributes of image
					if(currentNode.getNodeName().equals(image))
					{
						NamedNodeMap attributes = currentNode.getAttributes();
						//  Look for the attribute of image
						for(int j = 0, p = attributes.getLength(); j < p; j++)
						{
                            Node current = attributes.item(j);
							   //  Get theFILE SOURCE of the map file
							   if(current.getNodeValue().equals(attrValue))
							   {		            	
									//  Check the other attributes in attributes to see if they contain
									//  the value (which is a file )
						            Node currentAttributeNode = null;	    															
									
					            	//  The value of "StateWatchWarn" is the Source, or
					            	//  the location of the file
									for(int t = 0; t < attributes.getLength(); t++){
										
										//  Check the other attributes in attributes to see if they contain
										//  the value (which is a file )
							            currentAttributeNode = attributes.item(t);
							        
								
								
										if((currentAttributeNode != null) && (currentAttributeNode != null) &&
											(currentAttributeNode.getNodeName().equals(attrKeySourceName)))
										{
										    //  Put the source URL in alertMap										    
											alertInfo.put(ALERT_KEY_MAP, 
									    		  currentAttributeNode.getNodeValue());
																							
											break;
										}
								   }																					
								   
							   } //  finished searching for attrValue = "StateWatchWarn"	   
					          
							   //  Get the FILE SOURCE of the key file
							   if(current.getNodeValue().equals(attrKey))
						       {		            	
								   //  Check the other attributes in attributes to see if they contain
								   //  the value (which is a file )
						           Node currentAttributeNode = null;	    															
									
								   for(int t = 0; t < attributes.getLength(); t++)
								   {
										//  Check the other attributes in attributes to see if they contain
										//  the value (which is a file )
							            currentAttributeNode = attributes.item(t);
										 
										if((currentAttributeNode != null) &&										    
										  (currentAttributeNode.getNodeName().equals(attrKeySourceName)))
										{										    										    
											alertInfo.put(ALERT_KEY_KEY, 
									    		  currentAttributeNode.getNodeValue());
																							
											break;
										}
								   }																						   
							   }
						   }						
					}

		        }	// end for i							
			}
			catch(Exception ex)
			{
				throw new 
					WeatherException(ex.toString());
			}			
						
			// ALERT_KEY_MAP and ALERT_KEY_KEY are absent when no matching Image attribute or no
			// _Source attribute was found.
			return alertInfo;
				
	}	// end of getAlertData


}//  end of class WeatherServerXMLParser
