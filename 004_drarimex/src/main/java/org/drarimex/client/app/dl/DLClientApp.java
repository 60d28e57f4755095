/*
 * Registers a "Distribution List" desktop menu entry, bound to Ctrl+U and run through a
 * ThreadedDesktopActionWrapper. The entry opens a DistributionListController when the services
 * connection is alive and shows an offline error otherwise. The constructor keeps the desktop
 * frame, its services proxy, and the operator's ID and COG ID. launchDLWindow passes these to a
 * DLCentralScreen.
 */
package org.drarimex.client.app.dl;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

public class DLClientApp extends CMISApp
{
	private CMISServicesProxy proxy = null;
	
	private  long operatorID;
	private long cogID;

	public static String DL_TITLE = "Distribution List";
	private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();
	private boolean imCentralAlreadyOpen = false;
	private CMISDesktopJFrame desktopFrame = null;
	

	/**
	 * Static reference that each constructor call overwrites, so it holds the most recently built
	 * instance.
	 */
	private static DLClientApp instance;
	
	public DLClientApp(CMISDesktopJFrame theCMISDesktopJFrame)
	{
		super(4, theCMISDesktopJFrame );
		
		desktopFrame = theCMISDesktopJFrame;
		
		// The menu action reads the proxy from desktopFrame when clicked, so it does not depend on
		// setProxy having run yet.
		this.initializeCMISMenuItemHierarchy();
		DLClientApp.instance = this;
		this.setProxy(desktopFrame.getCMISServicesProxy());
		
		operatorID=desktopFrame.getCMISOperator().getOperatorID();
		cogID = desktopFrame.getCMISOperator().getCOGID();
		
	}

	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return cmisMenuItemHierarchy;
	}

	private void initializeCMISMenuItemHierarchy()
	{

		int mnemonicChar = 'U';

		cmisMenuItemHierarchy.addTopLevelMenuItem(
				new ThreadedDesktopActionWrapper(
                        new DesktopAction("Distribution List", null, KeyStroke.getKeyStroke(mnemonicChar, KeyEvent.CTRL_MASK),
                                mnemonicChar, "Distribution List")
                        {

                            public void actionPerformed(ActionEvent e)
                            {
                            	// The connection is checked at click time rather than at
                            	// construction, so a connection lost after startup still leads to
                            	// the error message.
                            	if(desktopFrame.getCMISServicesProxy().getIsConnectionAlive())
								{
                            	  DistributionListController dlListController=new DistributionListController(cmisDesktopJFrame); 
                            	  dlListController.openDistributionList();
								}
								else
								{
									CMISDesktopMessage.getInstance().showMessage(desktopFrame.getMainJDesktopPane(),"Can not launch dl while working offline!","ERROR");
								}
								}
                        } 
                        
                ) 
        
        );
	
	
	}
	private CMISServicesProxy getProxy()
	{
		return this.proxy;
	}
	
	private void setProxy(CMISServicesProxy theProxy
							)
	{
		this.proxy = theProxy;
	}
	/**
	 * Opens a DLCentralScreen with the proxy and IDs stored by the constructor, at a fixed,
	 * non-resizable 825 by 375 size.
	 */
	public void launchDLWindow()
	{
		DLCentralScreen dl = new DLCentralScreen(this.getProxy(),operatorID,cogID);
		
			dl.show();
			dl.setSize(825,375);
			dl.setTitle("Distribution List");
			dl.setResizable(false);
		
			//Accessibility

			dl.getAccessibleContext().setAccessibleDescription("distribution list window");

	}

}
