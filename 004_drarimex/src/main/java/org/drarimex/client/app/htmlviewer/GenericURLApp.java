/*
 * Builds a "Web Based Tools" submenu from a name-to-link table fetched from the server at
 * construction, one Alt-digit item per name in sorted order. ExternalURLConfig.xml supplies a
 * default area code and fallback values for caret-delimited tags such as ^COG^. doSubstitutions,
 * with getValue, replaces those tags in a link's query before the item is created. Choosing an
 * item first hands the final URL to the Windows URL launcher, and opens it in an HTMLViewerIFrame
 * only when that launch reports failure or cannot start. The constructor calls setupSubstitutions
 * before building the menu, since substitution reads that table.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.service.common.DMISURLWrapper;
import org.drarimex.common.CogHash;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.htmlviewer.msg.AppRequestRetrieveURLMsg;
import org.drarimex.common.service.htmlviewer.msg.AppResponseRetrieveURLMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/*
 * This class is for getting the list of App URL's from the database and storing them in a hashtable
 * against the name.
 */
public class GenericURLApp extends CMISApp{

	MenuItemHierarchy cmisMenuItemHierarchy;
	/**
	 * Maps display name to link string; starts empty and is replaced by the server's "URLs" table
	 * when the reply has the expected type.
	 */
	Hashtable name2URLHash;
	private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";
	/**
	 * Gates creation of the submenu; the constructor sets it true before the menu is built.
	 */
	private boolean hasViewForGroup;
	private Logger log;
	/**
	 * Maps a tag with its carets, e.g. "^COG^", to the option name that getValue understands;
	 * filled by setupSubstitutions.
	 */
	private Hashtable htSubstitutions;
	private static final String SETTINGS_CONFIG_FILENAME = "ExternalURLConfig.xml";
	private Configuration urlConfiguration = null;
	/**
	 * Area code used for the defaultAreaCode option; "999" when the config lacks the key or cannot
	 * be loaded.
	 */
	private String mstrDefaultAreaCode;

	public GenericURLApp(CMISDesktopJFrame inCMISDesktopFrame) {
		super(4, inCMISDesktopFrame);
		/*
		 * Load in the configuration file
		 */
		cmisMenuItemHierarchy = new MenuItemHierarchy();
		name2URLHash = new Hashtable();
		hasViewForGroup = false;
		log = Logger.getLogger("CMIS");
		htSubstitutions = new Hashtable();
		urlConfiguration = null;
		
		// A load failure leaves urlConfiguration null and only sets the area code default.
		try {
			urlConfiguration = ConfigurationManager
					.getConfiguration(SETTINGS_CONFIG_FILENAME);
			mstrDefaultAreaCode = urlConfiguration.getStringDef("DefaultAreaCode", "999");
		}
		catch (ConfigurationException ce) {
			mstrDefaultAreaCode = "999";
		}
		setupSubstitutions();
			hasViewForGroup = true;
      
    	// Without a live connection nothing is requested and the hierarchy stays empty, so the
    	// desktop gets no submenu.
    	if (cmisServicesProxy.getIsConnectionAlive()) {
    		try {
    			AppRequestRetrieveURLMsg appRequestMsg = new AppRequestRetrieveURLMsg();
    			appRequestMsg.setContent("retrieveAll");
    			CorrelatedReplyMsg responseMsg = cmisServicesProxy.sendMessageAndWait(appRequestMsg, cmisServicesProxy.getSuggestedSendAndWaitTimeout());
    			log.config("GenericURLApp responseMsg is: " + responseMsg);
				// Any non-null reply builds the menu; a reply of another type leaves the table
				// empty, which yields only the empty submenu.
				if ( responseMsg != null) {    	
	    			if (responseMsg instanceof AppResponseRetrieveURLMsg ) {
	    				AppResponseRetrieveURLMsg response = (AppResponseRetrieveURLMsg)responseMsg;
	    				name2URLHash = (Hashtable)responseMsg.getObjectProperty("URLs");
	    		 	} 
    				initializeCMISMenuItemHierarchy();
				} else {
					log.log(Level.INFO,"No URLs available in DB ");
	    		}
            }
            catch (TransportException te) {
               	//TransportProblem
               	log.log(Level.WARNING, "Unable to retrieve URLs from DB " + te);
            }
            catch (MalformedURLException me) {
               	// Reached when a link that DMISURLWrapper rejects in the second pass of menu
               	// building ends that pass; items already added remain.
               	log.log(Level.WARNING, "Invalid URL retrieved from Database " + me);
            }
        }
	}
	
	/*
	 * initializeCMISMenuItemHierarchy() initializes the cmisMenuItemHierarchy, the 
	 * MenuItemHierarchy 
	 */
	
	private void initializeCMISMenuItemHierarchy() throws MalformedURLException {

		// The two arrays run in parallel: after sorting, urlLink[i] is the link for urlName[i].
		String[] urlName = new String[name2URLHash.size()];
		String[] urlLink = new String[urlName.length];
		int i = 0;
		Enumeration en = name2URLHash.keys();
		
		// Collect the URL names, then sort them
		while (en.hasMoreElements()) {
			urlName[i] = (String) en.nextElement();
			i++;
		}
		// Natural String order is case-sensitive, so uppercase names sort before lowercase ones;
		// this order fixes both menu position and accelerator.
		Arrays.sort(urlName);
		// First pass looks up each link and tries wrapping it; a malformed link is only logged and
		// the loop goes on.
		for (i = 0; i < urlName.length; i++)  {
			urlLink[i] =  (String) name2URLHash.get(urlName[i]);
			DMISURLWrapper wrappedURL = null;
			try {
				wrappedURL = new DMISURLWrapper(urlLink[i]);
			} catch (MalformedURLException me) {
				log.log(Level.WARNING, " Unable to print create URL " + me);
			}
		}
			
		if (hasViewForGroup) {
			cmisMenuItemHierarchy.addTopLevelSubMenu("Web Based Tools",66);

			log.log(Level.FINEST, "URLs for WEB APPS: ");

			for (i = 0; i < urlName.length; i++)  {
				String name = urlName[i];
				DMISURLWrapper wrappedURL = null;
				// startsWith("http") also accepts https links; the protocol and host parsed next
				// are only logged.
				if ((urlLink[i]).startsWith("http")) {
					String strProtocol = urlLink[i].substring(0,
							(urlLink[i].indexOf(":") + 1));
					String strHost = urlLink[i].substring(
							(urlLink[i].indexOf(":") + 2), urlLink[i].indexOf(
									"/", (urlLink[i].indexOf(":") + 2)));
					log.log(Level.FINEST, "Parsed protocol = " + strProtocol);
					log.log(Level.FINEST, "Parsed host = " + strHost);
					wrappedURL = new DMISURLWrapper(urlLink[i]);
				}
				else {
					urlLink[i]= "http://" + urlLink[i];
					wrappedURL = new DMISURLWrapper(urlLink[i]);
				}

				log.log(Level.FINEST, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
				log.log(Level.FINEST, "WEB URL = " + wrappedURL);
				log.log(Level.FINEST, "Protocol = " + wrappedURL.getProtocol());
				log.log(Level.FINEST, "Host = " + wrappedURL.getURL().getHost());
				log.log(Level.FINEST, "Port = " + wrappedURL.getURL().getPort());
				log.log(Level.FINEST, "Query = " + wrappedURL.getURL().getQuery());
				log.log(Level.FINEST, "Path = " + wrappedURL.getURL().getPath());
				log.log(Level.FINEST, "External Form = " + wrappedURL.getURL().toExternalForm());

				// Substitution runs only when the wrapper's text holds a caret after its first
				// character. A null result (no query) keeps the current wrapper, and any exception
				// falls back to the unsubstituted link.
				if (wrappedURL.toString().indexOf("^")>0) {
					try {
						DMISURLWrapper substitutedURL = doSubstitutions(wrappedURL);
						if (substitutedURL != null)
							wrappedURL = substitutedURL;
					}
					catch (Exception ex) {
						wrappedURL = new DMISURLWrapper(urlLink[i]);
					}
				}
								
				log.log(Level.FINEST, "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                // Held in a final local so the anonymous action below captures this item's own
                // URL.
                final URL finalURLLink = wrappedURL.getURL();

                // Item i gets key code VK_1+i with Alt, so the first sorted name is Alt+1 and the
                // second Alt+2.
                cmisMenuItemHierarchy.addMenuItemToSubMenu("Web Based Tools",new DesktopAction(name,null,KeyStroke.getKeyStroke(KeyEvent.VK_1+i,
                                                                Event.ALT_MASK),KeyEvent.VK_1+i, name) {
                    public void actionPerformed(ActionEvent event) {

                        	try {
                                  HTMLViewerIFrame iFrameReference = null;
                                  log.log(Level.FINE, "Launching URL: " + finalURLLink.toString());
                                  // Launch the URL in the default browser in a separate process;
                                  // fall back to the internal viewer if that fails.
                                  String[] strCommand = {"rundll32", "url.dll,FileProtocolHandler", finalURLLink.toExternalForm()};
                                  // No rundll32 (any system but Windows) counts as a failed launch.
                                  int exit = 1;
                                  try {
                                      // rundll32 with url.dll,FileProtocolHandler opens a URL in
                                      // the Windows default handler; waitFor blocks this action
                                      // until the launcher exits.
                                      Process p = Runtime.getRuntime().exec(strCommand);
                                      try {
                                          p.waitFor();
                                          exit = p.exitValue();
                                      }
                                      finally {
                                          // The finally closes the process pipes even when waitFor
                                          // is interrupted.
                                          p.getInputStream().close();
                                          p.getOutputStream().close();
                                          p.getErrorStream().close();
                                      }
                                  }
                                  catch (IOException noLauncher) { }
                                  // Only a positive exit code opens the internal viewer; an
                                  // interrupted launch is only logged.
                                  if (exit > 0) {
                                      // The viewer gets the same substituted URL that was passed
                                      // to the launcher.
                                      iFrameReference = new HTMLViewerIFrame("Web Based Tools",cmisDesktopJFrame, finalURLLink.toString());
                                      iFrameReference.addToDesktopPane();
                                      Dimension d = (Toolkit.getDefaultToolkit()).getScreenSize();
           
                                      try {
                                        iFrameReference.setMaximum(true);
                                      }
                                      catch (Exception ex){
                                        // If maximizing is refused, the frame is sized to the
                                        // screen less 40 by 80 pixels, e.g. 1920x1080 gives
                                        // 1880x1000.
                                        iFrameReference.setSize(new Dimension(d.width-40,d.height-80));
                                      }
                                }
                            }
                            catch (InterruptedException ie) {
                            	log.log(Level.WARNING,"Unable to open default browser");
                            }
                     	}
                });
            }
        }
    }

    /**
     * Returns the hierarchy built in the constructor; it is empty when no connection was alive.
     */
    public MenuItemHierarchy getCMISMenuItemHierarchy() {
        return cmisMenuItemHierarchy;
    }
	/*
	 * Modify the specified DMISURLWrapper by replacing tags with the
	 * appropriate substitution value (i.e. ^COG^ with the COG NUMBER)
	 */
	public DMISURLWrapper doSubstitutions(DMISURLWrapper strOldURL) {
		
		// Stays null when the query is null or empty, which the caller reads as no substitution.
		DMISURLWrapper wrappedURL = null;
		String strQuery = strOldURL.getURL().getQuery();
		String strHost = strOldURL.getURL().getHost();
		String strPath = strOldURL.getURL().getPath();
		String strProtocol = strOldURL.getURL().getProtocol();
		String newURL = "";
		String strOption = "";
		String strValue = "";
		boolean blDone = false;
		
		if ((strQuery != null) && (strQuery.length() >0)) {
			int nStart = 0;
			int nEnd = 0;
			int nPos = 0;
			
			// nPos never advances, so each pass searches from the start and replaces the first
			// remaining caret pair; the loop ends once fewer than two carets remain. Example:
			// "id=^COG^&x=1" gives nStart 3, nEnd 7, tag "^COG^", option "cog", and the query
			// "id=" + COG id + "&x=1".
			while (!blDone) {
				nStart = strQuery.indexOf("^",nPos);
				nEnd = strQuery.indexOf("^",nStart+1);
				
				if ((nEnd > nStart) && (nEnd > 0)) {
					String strTemp = strQuery.substring(nStart,nEnd+1);
					
					log.log(Level.FINEST, "strTemp = " + strTemp);
					try {
						// For an unknown tag, get returns null and toString throws, so the catch
						// uses the text between the carets as the option, e.g. "^Region^" gives
						// "Region", which getValue then reads from the config file.
						strOption = htSubstitutions.get(strTemp).toString();
						log.log(Level.FINEST, "strOption = " + strOption);
					}
					catch (Exception ex) {
						strOption = strTemp.substring(1,strTemp.length()-1);
						log.log(Level.FINEST, "strOption = " + strOption);
					}
					
					if (strOption!=null) {
						strValue = getValue(strOption);
						
						log.log(Level.FINEST, "strValue = " + strValue);
						strQuery = strQuery.substring(0,nStart) + strValue + strQuery.substring(nEnd+1);
						
						log.log(Level.FINEST, "Query string = " + strQuery);
					}
				}
				else
					blDone = true;
			}
			
			try {
				// Rebuilt from protocol, host, port, path and query; the fragment is not carried
				// over.
				newURL = "";
				if ((strProtocol!=null) && (strProtocol.length()>0))
					newURL = newURL + strProtocol + "://";
				if ((strHost!=null) && (strHost.length()>0))
					newURL = newURL + strHost;
				if (strOldURL.getURL().getPort() != -1)
					newURL = newURL + ":" + strOldURL.getURL().getPort();
				if ((strPath!=null) && (strPath.length()>0))
					newURL = newURL + strPath;
				if ((strQuery!=null) && (strQuery.length()>0))
					newURL = newURL + "?" + strQuery;
				
				log.log(Level.FINEST, "constructed URL = " + newURL);
				wrappedURL = new DMISURLWrapper(newURL);
			}
			catch (MalformedURLException me) {
				log.log(Level.WARNING,"Exception creating URL: " + me.toString());
				// On a malformed rebuilt URL the original wrapper is returned unchanged.
				wrappedURL = strOldURL;
			}
			
			log.log(Level.FINEST, "new URL = " + wrappedURL.getURL().toString());
			
		}
		
		return wrappedURL;
	}
	
	/*
	 * Retrieve the appropriate value for the given parameter from the operator details,
	 * falling back to the config file
	 */
	public String getValue(String strOption) {
		String strValue = "";
		
		// Each option is tested in turn, ignoring case, so the table's lowercase "cog" and "pin"
		// match these uppercase checks.
		if (strOption.equalsIgnoreCase("COG"))
			strValue = String.valueOf(cmisDesktopJFrame.getCMISOperator().getCOGID());
		// The COG id goes through Integer.valueOf, which throws NumberFormatException for an id
		// outside int range; the hash is cut to its first four characters.
		if (strOption.equalsIgnoreCase("PIN"))
			strValue = String.valueOf(new CogHash().hashId(Integer.valueOf(Long.toString(cmisDesktopJFrame.getCMISOperator().getCOGID())).intValue())).substring(0,4);
		if (strOption.equalsIgnoreCase("operatorId"))
			strValue = String.valueOf(cmisDesktopJFrame.getCMISOperator().getLoginID());
		if (strOption.equalsIgnoreCase("hashedCOG")) {
			CogHash cogHash = new CogHash();
			Integer.valueOf(Long.toString(cmisDesktopJFrame.getCMISOperator().getCOGID())).intValue();
			strValue = cogHash.hashName(cmisDesktopJFrame.getOperatorCogName());
		}
		// _0_3 keeps hash characters 0 to 2 and _3_7 keeps characters 3 to 6, so the hash must be
		// at least as long as the end index.
		if (strOption.equalsIgnoreCase("hashedCOG_0_3")) {
			CogHash cogHash = new CogHash();
			Integer.valueOf(Long.toString(cmisDesktopJFrame.getCMISOperator().getCOGID())).intValue();
			strValue = cogHash.hashName(cmisDesktopJFrame.getOperatorCogName()).substring(0,3);
		}
		if (strOption.equalsIgnoreCase("hashedCOG_3_7")) {
			CogHash cogHash = new CogHash();
			Integer.valueOf(Long.toString(cmisDesktopJFrame.getCMISOperator().getCOGID())).intValue();
			strValue = cogHash.hashName(cmisDesktopJFrame.getOperatorCogName()).substring(3,7);
		}
		if (strOption.equalsIgnoreCase("defaultAreaCode"))
			strValue = mstrDefaultAreaCode;
		// When no branch set a value, the option name itself is read as a key from the
		// configuration file, with an empty default.
		if ((strValue == null) || (strValue == ""))
		{
			log.log(Level.FINEST,"Reading configuration option " + strOption + " from config file");
			strValue = urlConfiguration.getStringDef(strOption,"");
		}


		return strValue;
	}

	/*
	 * Setup all the various substitutions that this URL fix-up can handle
	 */
	private void setupSubstitutions()
	{
		// Keys keep their carets because doSubstitutions looks tags up with them; values only need
		// to match getValue ignoring case.
		htSubstitutions.put("^COG^","cog");
		htSubstitutions.put("^HASHEDCOG^","hashedCOG");
		htSubstitutions.put("^HASHEDCOG_0_3^","hashedCOG_0_3");
		htSubstitutions.put("^HASHEDCOG_3_7^","hashedCOG_3_7");	
		htSubstitutions.put("^DEFAULTAC^","defaultAreaCode");
		htSubstitutions.put("^OPERATORID^","operatorId");
		htSubstitutions.put("^PIN^","pin");		
	}
}
