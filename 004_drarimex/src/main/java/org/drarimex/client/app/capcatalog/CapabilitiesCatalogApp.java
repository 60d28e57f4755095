/*
 * Adds a single "Reference Links" top-level menu item for the expert-reference app type. When the
 * item is chosen, it asks the server for the reference URLs. It then tries to open the external
 * URL in the system browser through rundll32; if that launch fails, it shows the internal URL in
 * an HTMLViewerIFrame on the desktop. Without a live connection it only posts a red status
 * message. The menu hierarchy is built once in the constructor and handed out through
 * getCMISMenuItemHierarchy.
 */
package org.drarimex.client.app.capcatalog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.htmlviewer.HTMLViewerIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.service.htmlviewer.msg.AppRequestRetrieveURLMsg;
import org.drarimex.common.service.htmlviewer.msg.AppResponseRetrieveURLMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

public class CapabilitiesCatalogApp extends CMISApp {
	
	public CapabilitiesCatalogApp(CMISDesktopJFrame cmisDesktopJFrame)
	{
		// super must run first because it takes cmisServicesProxy from the desktop frame, and the
		// menu action uses that proxy. Field initializers such as cmisMenuItemHierarchy run after
		// super returns and before the next line, so the hierarchy is non-null when it is filled.
		super(CMISApp.TYPE_EX_REF, cmisDesktopJFrame);		
		initializeCMISMenuItemHierarchy();
	}
	
	MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
	
	private void initializeCMISMenuItemHierarchy()
	{	
		int keyevt = KeyEvent.VK_B;
		// The same key, B, is passed both inside the Ctrl keystroke and on its own to the action,
		// whose actionPerformed below does all the work.
		cmisMenuItemHierarchy.addTopLevelMenuItem(
			new ThreadedDesktopActionWrapper(
				new DesktopAction("Reference Links", 
								  null, 
								  KeyStroke.getKeyStroke(keyevt, Event.CTRL_MASK),
								  keyevt,
								  "Reference Links")
				{
					public void actionPerformed(ActionEvent e)
					{
						// If_there_is_server_connection_
						if(cmisServicesProxy.getIsConnectionAlive())
						{
							CorrelatedReplyMsg responseMsg = null;

							try {
								AppRequestRetrieveURLMsg requestMsg = new AppRequestRetrieveURLMsg("RL");
								requestMsg.setContent("RL"); 
								// Blocks until a correlated reply arrives or the 10000 limit given
								// here passes. A null reply falls to the plain message further
								// down, and a TransportException is caught at the end.
								responseMsg = cmisServicesProxy.sendMessageAndWait(requestMsg, 10000);
								
								log.config("HTMLViewerApp responseMsg is: " + responseMsg);
								
								if(responseMsg != null)
								{
									if(responseMsg instanceof AppResponseRetrieveURLMsg)
									{
										AppResponseRetrieveURLMsg urlResponseMsg = (AppResponseRetrieveURLMsg)responseMsg;
										Hashtable htURL = (Hashtable)responseMsg.getObjectProperty("URLs");
										String url = "http://www.catalog-host.example/pages/references/Expert_Reference_Links_v2.htm";
										String url2 = "http://www.catalog-host.example";
										if(htURL.get("URL Internal") != null)
											url = "http://" + (String)htURL.get("URL Internal");
										if(htURL.get("URL External") != null)
											url2 = "http://" + (String)htURL.get("URL External");
										
										try
										{
											// Open the external URL in the default browser; fall back to
											//	an internal viewer on the internal URL if that fails
											String browserURL = toBrowserURL(url2);
											// No rundll32 (any system but Windows) counts as a
											// failed browser, like a positive exit value.
											int ev = 1;
											try
											{
												Process p = Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", browserURL});
												p.waitFor();
												ev = p.exitValue();
											}
											catch(IOException noBrowser) { }
											// Zero or below means the browser took the URL, and
											// nothing more is done. A positive value, including
											// the untouched 1 left when exec failed, opens the
											// internal viewer instead.
											if(ev <= 0)
											{
											   
											}
											else
											{
												HTMLViewerIFrame htmlViewerIFrame = new HTMLViewerIFrame("Reference Links", cmisDesktopJFrame, url);
												htmlViewerIFrame.addToDesktopPane();
												// The fallback size leaves 40 pixels of width and 80
												// of height; for example, a 1280 by 1024 screen
												// gives a 1240 by 944 frame.
												Dimension desktopSize = (Toolkit.getDefaultToolkit()).getScreenSize();
												// Attempt to open the IFrame to the max size
												try { htmlViewerIFrame.setMaximum(true); }
												// If setting the max size fails, atept to setting the IFrame size
												//	to some reasonabel value
												catch(Exception ne) { htmlViewerIFrame.setSize(new Dimension(desktopSize.width-40, desktopSize.height-80)); }
											}
										}
										catch(InterruptedException ie)
										{
											System.out.println("Unable to open default browser");
										}
										catch(IOException ioe)
										{
											System.out.println("Unable to open OSI site");
										}						
										
									}
									else if(responseMsg instanceof TransportExceptionMsg)
									{
										TransportExceptionMsg tem = (TransportExceptionMsg)responseMsg;
										System.out.println("Unable to access Reference LinksWeb Site. - " + tem.getException());
									}
								}
								else
								{
									System.out.println("Unable to access Reference LinksWeb Site.");
								}
							} catch (TransportException e1) {
								System.out.println("Unable to access Reference LinksWeb Site." + e1);
							}
						}
						// If_there_is_no_server_connectivity_						
						else
						{
							cmisDesktopJFrame.setStatusText(NO_SERVER_CONNECTIVITY + " Unable to display the Capabilities Catalog - Please try Again later.", Color.RED);
						}						
					}
				}
			)
		);
	}
	
	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return cmisMenuItemHierarchy;
	}
	
	/**
	 * Returns the URL in ASCII form, with non-ASCII characters percent-encoded, only when it
	 * parses, uses http in any letter case and has an authority part; a value with an empty host
	 * part is rejected. Syntax errors are turned into IOException so that the caller handles every
	 * bad URL in one catch.
	 */
	private static String toBrowserURL(String url) throws IOException
	{
		try
		{
			URI uri = new URI(url);
			if(!"http".equalsIgnoreCase(uri.getScheme()) || uri.getRawAuthority() == null)
				throw new IOException("Invalid URL: " + url);
			return uri.toASCIIString();
		}
		catch(URISyntaxException use)
		{
			throw new IOException("Invalid URL: " + url);
		}
	}
	
    private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";
	
    private boolean hasViewForOSI = false;
	
    private Logger log = Logger.getLogger("CMIS");

	
}
