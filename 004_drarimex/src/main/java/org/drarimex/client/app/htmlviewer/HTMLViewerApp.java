/*
 * Adds one top-level menu item, bound to Ctrl+G, for operators holding the permission checked at
 * construction. Choosing it asks the server for the OSI address table and sends the external
 * address to the Windows URL launcher. The internal address is shown in an HTMLViewerIFrame only
 * when that launch fails. Missing table entries fall back to fixed default addresses, and
 * transport failures are printed to standard output rather than shown to the user.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.service.htmlviewer.msg.AppRequestRetrieveURLMsg;
import org.drarimex.common.service.htmlviewer.msg.AppResponseRetrieveURLMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

public class HTMLViewerApp extends CMISApp{
	MenuItemHierarchy cmisMenuItemHierarchy;
  private final String NO_SERVER_CONNECTIVITY = "No Server Connectivity.";
  private boolean hasViewForOSI;
  private Logger log = Logger.getLogger("CMIS");   

	public HTMLViewerApp(CMISDesktopJFrame inCMISDesktopFrame) {
		super(3,inCMISDesktopFrame);
		cmisMenuItemHierarchy = new MenuItemHierarchy();
		// Checked once here; a later permission change neither adds nor removes the item.
		hasViewForOSI = cmisOperator.hasPermission(4,500);
		initializeCMISMenuItemHierarchy();
	}
	private void initializeCMISMenuItemHierarchy() {

		if (hasViewForOSI) {

			final int OSI_MENU_FUNC_CODE = KeyEvent.VK_G;
			cmisMenuItemHierarchy.addTopLevelMenuItem( new ThreadedDesktopActionWrapper(new DesktopAction("Open Source Intelligence Reports",null,KeyStroke.getKeyStroke(OSI_MENU_FUNC_CODE,Event.CTRL_MASK),OSI_MENU_FUNC_CODE,"Open Source Intelligence Reports") {
				public void actionPerformed(ActionEvent event) {
					if (cmisServicesProxy.getIsConnectionAlive()) {
						try {
							AppRequestRetrieveURLMsg appRequestMsg = new AppRequestRetrieveURLMsg("OSI");
							appRequestMsg.setContent("OSI");
							// Waits with a fixed 10000 rather than the proxy's suggested timeout.
							CorrelatedReplyMsg responseMsg = cmisServicesProxy.sendMessageAndWait(appRequestMsg, 10000L);
							log.config("HTMLViewerApp responseMsg is: " + responseMsg);
							if ( responseMsg != null) {    	
								if (responseMsg instanceof AppResponseRetrieveURLMsg ) {
									AppResponseRetrieveURLMsg response = (AppResponseRetrieveURLMsg)responseMsg;
									Hashtable h = (Hashtable)responseMsg.getObjectProperty("URLs");
									HTMLViewerIFrame iFrameReference = null;
									String myString = "http://osi.example/osi.html";
									String myString2 = "http://osi.example";
									if(h.get("URL Internal")!= null)
									{
										myString = "http://"+(String)h.get("URL Internal");
									}
									if(h.get("URL External")!= null)
									{
										myString2 = "http://"+(String)h.get("URL External");
									}
									try
									{
										// Launch the external site in the default browser in a separate process;
										// fall back to the internal viewer if that fails.
										String[] strCommand = {"rundll32", "url.dll,FileProtocolHandler", myString2};
										// The external address goes to the default browser; only a
										// positive launcher exit code, or no launcher, opens the
										// internal address in the viewer.
										int exit = 1;
										try {
											Process p = Runtime.getRuntime().exec(strCommand);
											// waitFor blocks until the launcher exits; an
											// interruption skips the viewer and is only printed.
											p.waitFor();
											exit = p.exitValue();
										}
										catch (IOException noLauncher) { }
										if (exit > 0) {
											iFrameReference = new HTMLViewerIFrame("Open Source Intelligence Reports",cmisDesktopJFrame, myString);
											iFrameReference.addToDesktopPane();
											Dimension d = (Toolkit.getDefaultToolkit()).getScreenSize();

											try {
												iFrameReference.setMaximum(true);
											}
											catch (Exception ex){
												iFrameReference.setSize(new Dimension(d.width-40,d.height-80));
											}

										}
									}
									catch (InterruptedException ie) {
										System.out.println("Unable to open default browser");
									}
								} else if (responseMsg instanceof TransportExceptionMsg ) {
									TransportExceptionMsg transportExceptionMsg = (TransportExceptionMsg)responseMsg;
									System.out.println("Unable to access Open Source Intelligence Reports"
											+ "Web Site. - " + transportExceptionMsg.getException());
								}
							} else {
								System.out.println("Unable to access Open Source Intelligence Reports"
										+ "Web Site.");
							}
						}
						catch (TransportException te) {
							//TransportProblem
							System.out.println("Unable to access Open Source Intelligence Reports"
									+ "Web Site." + te);
						}

					}
					else {

						// Without a live connection the user sees a red status message and no
						// request is sent.
						cmisDesktopJFrame.setStatusText(
								"No Server Connectivity. Unable to display the OSINT Reports - Please try Again later.",Color.red);
					}


				}
			}));
		}
	}

	public MenuItemHierarchy getCMISMenuItemHierarchy() {
		return cmisMenuItemHierarchy;
	}
}
