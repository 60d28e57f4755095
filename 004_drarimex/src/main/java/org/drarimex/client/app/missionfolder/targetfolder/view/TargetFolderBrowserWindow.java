/*
 * Shows a desktop internal frame that browses one Target through a TargetFolderBrowserPanel and
 * connects that panel to menu items, toolbar actions and transport messages. The constructor runs
 * jbInit, which loads icons, builds the panel from the session's "CmisServicesProxy" and
 * "CmisOperator" attributes, creates the action listeners and calls initializeMenus to build the
 * Actions menu and toolbar list. configureFileDesktopMenu binds the listeners to numbered
 * file-menu items, and the index getters expose the menus and toolbar actions. Every listener and
 * action reads the tbp field when it fires, so a panel swapped in by doNew is used from then on.
 * Closing the frame removes listeners, destroys the panels and clears the fields in nullifyIt.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.attachments.AttachmentApplication;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.tie.TIEAddressDialog;
import org.drarimex.client.app.tie.TIEErrorWindow;
import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

public class TargetFolderBrowserWindow extends DefaultAppIFrame implements CMISReportsInterface {
	BorderLayout  borderLayout1 = new BorderLayout();
	/**
	 * Panel that every listener and action delegates to; doNew replaces it and nullifyIt destroys
	 * it and sets it to null.
	 */
	TargetFolderBrowserPanel  tbp = null;
	SiteListPanel siteListPanel =null;
	EventListPanel eventListPanel = null;
	HttpSession moHttpSession = null;
	/**
	 * Target being browsed; alAdd adds sites and events to it, alSave passes it to saveTarget and
	 * editAction checks whether it is posted.
	 */
	Target targetFolder = null;
	boolean bLoggedIn = true;
	TIEErrorWindow             tieErrors  = null;
	Logger mLog = null;
	ArrayList timeZones = new ArrayList();
	JButton jbutton = new JButton(); 	
	/**
	 * Registered at the end of jbInit and removed both when the frame is closing and in nullifyIt.
	 */
	MessageListener ml = null;
    MessageListener ml2 = null;
    ActionListener alSave;
    ActionListener alPost;
    ActionListener alNew;
    ActionListener alAttach;
    ActionListener alArchive;
    ActionListener alAlert;
    ActionListener alEdit = null;
    ActionListener alOpenSiteList;
    ActionListener alOpenEventList;
    ActionListener alLinkSite;
    ActionListener alLinkEvent;
    ActionListener alAdd = null;
    InternalFrameListener ifListener = null;
    DesktopAction editAction;
    DesktopAction contactAction;
    DesktopAction addressAction;
    DesktopAction addAction;
    DesktopAction deleteAction;
    DesktopAction quickpickAction;
	DesktopAction incidentAction = null;

    boolean mbCurrentPanelHasBeenModified = false;
	TargetFolderBrowserWindow tbw = null;	
    private final int WAIT_PERIOD = 15000;
    /**
     * Set only by editAction, which turns it on or off together with the panel's edit mode.
     */
    boolean mbEditMode = false;
	FileDesktopMenu moFileDesktopMenu = null;
	DesktopMenu moIncidentMenu = null;
	private boolean mbShowSaveDialogs = true;
	private CMISDesktopJFrame moDesktopFrame = null;
    private JOptionPane alertPanel = new JOptionPane();
    
	TIEAddressDialog taf =null;
	AttachmentApplication aa = null;
	
    private CMISImageIcon contactIcon = null;
    private CMISImageIcon addIcon = null;
    private CMISImageIcon deleteIcon = null;	
	private CMISImageIcon importIcon = null;
	private CMISImageIcon exportIcon = null;	
    private CMISImageIcon editIcon = null;
	private CMISImageIcon addressIcon = null;
	private CMISImageIcon quickPickIcon = null;
	
	/**
	 * Filled in initializeMenus and read by index through getToolBarDesktopAction and
	 * getNumToolBarDesktopActions.
	 */
	ArrayList toolbarDesktopActions = new ArrayList();
	ArrayList desktopMenus = new ArrayList();  


/**
 * The cast to Target runs outside the try, so a TargetFolderType that is not a Target throws
 * ClassCastException from the constructor. Any exception from jbInit is only printed, so the frame
 * is still returned, possibly with some listeners or tbp left null.
 */
public TargetFolderBrowserWindow(String psApplicationName, CMISDesktopJFrame cmisDesktopJFrame, HttpSession httpSession, TargetFolderType targetFolder) {
	super(psApplicationName, cmisDesktopJFrame);
	moDesktopFrame = cmisDesktopJFrame;
	this.moHttpSession = httpSession;
	this.targetFolder = (Target) targetFolder;
	
    try {
    	jbInit();
    }
	catch(Exception ex) {
		ex.printStackTrace(); 
    }
}

/**
 * Item indices 1, 4, 9, 16, 19, 23 and 24 are bound to New, Save, Attach, Edit, Add, Open Site
 * List and Open Event List; 4, 9 and 16 are also offered on the toolbar. The listeners are created
 * in jbInit, so this binds null listeners if jbInit failed before assigning them.
 */
public void configureFileDesktopMenu(FileDesktopMenu fdm){
     fdm.setMenuItemVisible(1, true);
     fdm.setMenuItemActionListener(1, alNew);

     fdm.setMenuItemVisible(4, true);
     fdm.setMenuItemActionListener(4, alSave);
     
     fdm.setAvailableOnToolBar(4,true);
     
	  fdm.setMenuItemVisible(9,true); 
	  fdm.setAvailableOnToolBar(9,true);  
	  fdm.setMenuItemActionListener(9, alAttach);
      
      fdm.setMenuItemVisible(16, true);
      fdm.setMenuItemActionListener(16, alEdit);
      fdm.setAvailableOnToolBar(16,true);
	  
	  fdm.setMenuItemVisible(19, true);
	  fdm.setMenuItemActionListener(19, alAdd);
	  
	  fdm.setMenuItemVisible(24, true);
	  fdm.setMenuItemActionListener(24, alOpenEventList);

	  fdm.setMenuItemVisible(23, true);
	  fdm.setMenuItemActionListener(23, alOpenSiteList);
	  
}   

	/**
	 * Builds three actions, each wrapped in ThreadedDesktopActionWrapper, with Ctrl plus its key
	 * as accelerator. Only the contact and incident actions go into the Actions menu and the
	 * toolbar list; editAction is kept in its field but added to neither. Must run after the icons
	 * are loaded, since each DesktopAction takes its icon reference when it is constructed.
	 */
	public void initializeMenus(){
	  
	  // keyCode and tooltip are reassigned before each action is built; each DesktopAction takes
	  // the values current at its construction.
	  int keyCode = KeyEvent.VK_C;
	  String tooltip = "View Contacts";
	
	  //The Incident Menu
	  keyCode = KeyEvent.VK_I;
	  tooltip = "Pre-Populate Incident";
	  MenuItemHierarchy mh = new MenuItemHierarchy();
   
	  //Contact Menu Item
	  keyCode = KeyEvent.VK_C;
	  tooltip = "View Contacts";
  
	  contactAction = new ThreadedDesktopActionWrapper(
		  new DesktopAction(
							  "Contacts",
							  contactIcon,
							  KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_MASK),
							  keyCode, 
							  tooltip)
						  {
							  // tbp is read when the action fires, not when it is built, so after
							  // doNew the new panel's contacts frame opens.
							  public void actionPerformed(ActionEvent e) {
								  tbp.openContactsFrame();
							  }
						  
					  }
	  
	  );

	  //Pre-Populate Menu Item
		keyCode = KeyEvent.VK_I;
		tooltip = "Pre-Populate Incident";

	incidentAction = new ThreadedDesktopActionWrapper(
		  new DesktopAction(
							  "Pre-Populate Incident",
							  null,
							  KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_MASK),
							  keyCode, 
							  tooltip)
						  {
							  public void actionPerformed(ActionEvent e) {
								  // Fills the incident fields of the panel's iiPanel from the
								  // current target.
								  tbp.iiPanel.prepopulateIncidentFromTarget();
							  }
						  
					  }
	  
	  );
	  
	  //Edit Menu Item  
	  
	  keyCode = KeyEvent.VK_E;
	  tooltip = "Edit data";
  
	  editAction = new ThreadedDesktopActionWrapper(
		  new DesktopAction(
							  "Edit Data",
							  editIcon,
							  KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_MASK),
							  keyCode, 
							  tooltip)
						  {
							  // Acts only on a posted target: an operator with permission (3, 800)
							  // gets edit mode on, any other operator gets it forced off. For an
							  // unposted target neither mbEditMode nor the panel changes.
							  public void actionPerformed(ActionEvent e) {
							  
								if (targetFolder.isPosted()) {							
			                        if(cmisOperator.hasPermission(3, 800)) {
		                                mbEditMode = true;
		                                tbp.setEditMode(mbEditMode);
		                            } else {
										mbEditMode = false;
										tbp.setEditMode(mbEditMode);
									}
								}
							  }
						  
					  }
	  
	  );
	  
   // The menu shows Contacts first, then Pre-Populate Incident, with VK_I as the menu mnemonic.
   mh.addTopLevelMenuItem(contactAction);
   mh.addTopLevelMenuItem(incidentAction);
   moIncidentMenu = new DesktopMenu("Actions", KeyEvent.VK_I, mh);
   desktopMenus.add(moIncidentMenu);

	toolbarDesktopActions.add(contactAction);
	toolbarDesktopActions.add(incidentAction);
	
}

	/**
	 * The index is not range-checked, so an idx outside 0 to size-1 throws
	 * IndexOutOfBoundsException from ArrayList, unlike getDesktopMenu, which returns null.
	 */
	public DesktopAction getToolBarDesktopAction(int idx) {
		return((DesktopAction)toolbarDesktopActions.get(idx));
	}
	
	public int getNumToolBarDesktopActions() {
		return(toolbarDesktopActions.size());				
	}

    private void doPost() {
	} 

	private void doArchive() {
	} 

    /**
     * The panel switches views by the fully qualified class name of the target panel type.
     */
    private void doOpenEventList(){
		tbp.changePanel(EventListPanel.class.getName());
	}

    private void doOpenSiteList(){
	   tbp.changePanel(SiteListPanel.class.getName());
	}
		
    /**
     * Builds a fresh panel that is not tied to targetFolder, then swaps it into the content pane.
     * If the new panel's constructor throws, the assignment never happens and the old panel stays
     * as tbp and on screen.
     */
    private void doNew() {
	
	  try {
        
        TargetFolderBrowserPanel oldTbp = tbp;
        tbp = new TargetFolderBrowserPanel(this.moHttpSession, (CMISServicesProxy)moHttpSession.getAttribute("CmisServicesProxy"),  (CMISOperator)moHttpSession.getAttribute("CmisOperator"), this);
        tbp.setBrowserWindow(this);
        // The old panel is removed from the container before destroy is called on it; on the first
        // call there may be none.
        if (oldTbp != null) {
            getContentPane().remove(oldTbp);
            oldTbp.destroy();
        }
        getContentPane().add( tbp);
        // validate makes the container lay out again after the remove and add; repaint redraws the
        // changed area.
        getContentPane().validate();
        getContentPane().repaint();
        
   	  } 
        catch (Exception e) {
        System.err.println("Error determining control scheme: " + e.toString());
   	  }
}
	
	
public int getNumDesktopMenus() {
	return(desktopMenus.size());
}

  public HttpSession getHttpSession(){
         return moHttpSession;
  }

  public void setHttpSession(HttpSession httpSession){
      this.moHttpSession = httpSession;                         
  }

  /**
   * Unlike getToolBarDesktopAction, an out-of-range index here yields null instead of an
   * exception.
   */
  public DesktopMenu getDesktopMenu(int idx){
		DesktopMenu dm = null;

		if(idx >=0 && idx < getNumDesktopMenus())
			dm = (DesktopMenu)desktopMenus.get(idx);

		return(dm);
  }

	//Component initialization
	private void jbInit() throws Exception  {
		
		getContentPane().setLayout(borderLayout1);

		// Constants are initialized once; later windows see isInitialized set and skip the call.
		if (!TIEConstants.isInitialized)
			TIEConstants.TIEConstants();  //initialize all of the constants

		// Icons are loaded before initializeMenus runs, because the contact and edit actions take
		// the icon references at construction and would otherwise show none.
		contactIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/contactsicon.gif"));
		addIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
		deleteIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowDelete16.gif"));
		importIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/Import16.gif"));
		exportIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/Export16.gif"));
		editIcon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Edit16.gif"));
		quickPickIcon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/quickpickicon.gif"));
		addressIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/addressicon.gif"));


	    try {
	        // If the panel cannot be built the error is printed and tbp stays null; the listeners
	        // created below still dereference tbp when they fire.
	        tbp = new TargetFolderBrowserPanel(this.targetFolder, this.moHttpSession, (CMISServicesProxy)moHttpSession.getAttribute("CmisServicesProxy"),  (CMISOperator)moHttpSession.getAttribute("CmisOperator"), this);
	        tbp.setBrowserWindow(this);
	        getContentPane().add( tbp);
	        
	   	  } 
	        catch (Exception e) {
	        System.err.println("Error determining control scheme: " + e.toString());
	   	  }
	
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
		// The wait cursor is set around the synchronous save on the calling thread, then the
		// default cursor is restored.
		alSave = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));  
                tbp.iiPanel.saveTarget(targetFolder);
                
                setCursor(Cursor.getDefaultCursor());                
			}
		};

		alPost = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doPost();
			}
		};
		
        alArchive = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doArchive();
            }
        };

		alOpenSiteList = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOpenSiteList();
			}
		};
		
		alOpenEventList = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOpenEventList();
			}
		};
		
		// The action depends on the type of the panel currently shown. For the site list, event list,
		// event folder and site folder panels, a duplicate is rejected with an error dialog instead of
		// being added. Any other panel type does nothing.
		alAdd = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			   if(tbp.getCurrentPanel() instanceof SiteListPanel){
					  SiteListPanel slp = (SiteListPanel)tbp.getCurrentPanel();
					   // hasSite keeps the target free of duplicates; the target is updated first,
					   // then the matching tree node through tbp, so both hold the same set of
					   // sites.
					   SiteCharacteristics sc = slp.linkSiteToTargetFolder();
					   if(!targetFolder.hasSite(sc)){
			               targetFolder.addSite(sc);
			               tbp.addSiteToNode(sc);
					   }
					   else{
						   alertPanel.showMessageDialog(cmisDesktopJFrame,
													"Site allready added to Target",
													null,
													JOptionPane.ERROR_MESSAGE);
					   }
				}
				else if (tbp.getCurrentPanel() instanceof EventListPanel){
					EventListPanel elp = (EventListPanel)tbp.getCurrentPanel();
					// Same pattern for events: hasEvent rejects a duplicate, otherwise the event
					// goes into the target and then into the tree.
					EventCharacteristics ec = elp.linkEventToTargetFolder();
					if(!targetFolder.hasEvent(ec)){
						targetFolder.addEvent(ec);
						tbp.addEventToNode(ec);
					}
					else{
						alertPanel.showMessageDialog(cmisDesktopJFrame,
												   "Event allready added to Target",
												   null,
												   JOptionPane.ERROR_MESSAGE);
					}
				}
				else if (tbp.getCurrentPanel() instanceof EventFolderPanel){
				   EventFolderPanel sfp = (EventFolderPanel)tbp.getCurrentPanel();
				   EventCharacteristics ec = sfp.linkEventToTargetFolder();
					  if(!targetFolder.hasEvent(ec)){
						 targetFolder.addEvent(ec);
						 tbp.addEventToNode(ec);
					  }
					  else{
						  alertPanel.showMessageDialog(cmisDesktopJFrame,
												   "Event allready added to Target",
												   null,
												   JOptionPane.ERROR_MESSAGE);
					  }
				}
				else if (tbp.getCurrentPanel() instanceof SiteFolderPanel){
				   SiteFolderPanel sfp = (SiteFolderPanel)tbp.getCurrentPanel();
				   SiteCharacteristics sc = sfp.linkSiteToTargetFolder();
					  if(!targetFolder.hasSite(sc)){
					     targetFolder.addSite(sc);
					     tbp.addSiteToNode(sc);
					  }
					  else{
						  alertPanel.showMessageDialog(cmisDesktopJFrame,
												   "Site allready added to Target",
												   null,
												   JOptionPane.ERROR_MESSAGE);
					  }
				}
			}
		};
		
		// Unlike alAdd, this adds only the tree node, leaves targetFolder unchanged, does no
		// duplicate check and casts without checking that a SiteListPanel is showing.
		alLinkSite = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			   SiteListPanel slp = (SiteListPanel)tbp.getCurrentPanel();
			   SiteCharacteristics sc = slp.linkSiteToTargetFolder();
			   tbp.addSiteToNode(sc);
			}
		};
		
		
		// Same as alLinkSite for events: only the tree node is added, and the cast expects an
		// EventListPanel to be showing.
		alLinkEvent = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			   EventListPanel elp = (EventListPanel)tbp.getCurrentPanel();
			   EventCharacteristics ec = elp.linkEventToTargetFolder();
			   tbp.addEventToNode(ec);
			}
		};
		

		alAttach = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tbp.attach();
			}
		};

		
		
		alNew = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doNew();
			}
		};


		alAlert = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			   
			}
		};

		// Unlike editAction, this ignores whether the target is posted, never turns edit mode off
		// and does not update mbEditMode.
		alEdit = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
                    if(cmisOperator.hasPermission(3, 800))
                    tbp.setEditMode(true);
		}
		};

		initializeMenus();	
		    
		// Handles closing: both message listeners are removed, every TIEPanel in the panel table
		// is destroyed, then nullifyIt clears the remaining state.
		ifListener = new InternalFrameAdapter () {
			public void internalFrameClosing(InternalFrameEvent PropertyChangeEvent) {
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                
                cmisServicesProxy.removeMsgListener(ml);
                cmisServicesProxy.removeMsgListener(ml2);
              
                try{ 
                    Hashtable h = tbp.getPanels();
                    Object k = null;
                    for (Enumeration e = h.keys() ; e.hasMoreElements() ;) {
                          k = e.nextElement();
                          Object o = h.get(k);
                          if (o instanceof TIEPanel) {
							  ((TIEPanel) o).destroy();
							  ((TIEPanel) o).destroy((TIEPanel) o);
						  }
                    }
                    
                } catch (Throwable t) {
                    System.out.println("error occurred in finalize!");
                } 
                nullifyIt();                                 
                
			}            
            
			// A restored frame is maximized; if the maximize is vetoed, it is sized to the screen
			// minus 40 by 80 pixels, e.g. 1920x1080 gives 1880x1000.
			public void internalFrameDeiconified(InternalFrameEvent PropertyChangeEvent) {
				try
				{   //target window is restored
					setMaximum(true);
				}
				catch (java.beans.PropertyVetoException pve)
				{
					setSize( new Dimension() );
					java.awt.Dimension sz = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
					setSize( new Dimension( sz.width - 40, sz.height - 80 )  );
	
				}
			}
		};

		addInternalFrameListener(ifListener);       
        // Registered last, after all listeners exist; it checks for TIEOperationResponseMsg and
        // takes no action on it.
        ml = new TIEMessageListener();
	    cmisServicesProxy.addMsgListener(ml);
  
  		if (jbutton != null) {
			jbutton.getAccessibleContext().setAccessibleName("button");
			jbutton.getAccessibleContext().setAccessibleDescription("button");    
		}
   
	}
	
	public void save() {
	}

	public void updateIncident(IncidentInfo ii) {
	}
	
	
	public void insertIncident() {

	}


	public void attach() {
	}

	public void openContactsFrame() {
	}

	public void openAddressFrame(Vector addresses) {
	}

	/**
	 * Loads every TIESimpleCOG through the services proxy and keeps each one whose id differs from
	 * the operator's COG id; e.g. ids 1, 2, 3 with operator COG 2 give [1, 3].
	 */
	public Vector getCogs() {
        
        Vector cogsAndChildren = new Vector();
		Object all = null;
        ArrayList cogs = new TIESimpleCOG().getAllItems(cmisServicesProxy);        
		for(int i = 0; i < cogs.size(); i++){
		     if(((TIESimpleCOG)cogs.get(i)).getId() != cmisOperator.getCOGID())
            cogsAndChildren.addElement((TIESimpleCOG)cogs.get(i));
		}
        return cogsAndChildren;	
	}
	
	
// unregisters all listeners and nullifies pointers to the client objects
	protected void nullifyIt() {
		// ml is nulled after removal, so the check skips the removal if ml is already null.
		if (ml != null) {
			cmisServicesProxy.removeMsgListener(ml);
			ml = null;
		}
		
		// The InternalFrameListener class is resolved on first use and cached in the static field;
		// every listener of that type is then removed, ifListener included, so no further frame
		// events reach the teardown code.
		Object[] ils = (Object[]) getListeners(internalFrameListenerClass == null ? (internalFrameListenerClass = classForName("javax.swing.event.InternalFrameListener")) :  internalFrameListenerClass);
		for (int i=0; i < ils.length; i++) 
			removeInternalFrameListener((InternalFrameListener) ils[i]);
			
		ifListener = null;
		// tbp must still be non-null here; it is set to null below, so a second call to nullifyIt
		// would throw NullPointerException at this line.
		tbp.destroy();
        
        cmisServicesProxy = null;
        cmisDesktopJFrame = null;
        editAction = null;
        contactAction = null;
        addressAction = null;
        addAction = null;
        deleteAction = null;
        tbp = null;
        tieErrors = null;
        mLog = null;
        timeZones = null;
        jbutton = null;
        ml = null;
        alNew = null;
        alSave = null;
        alPost = null;
        alArchive = null;
        alAttach = null;
        // Only requests a collection after the references above are dropped; the JVM decides
        // whether to run it.
        System.gc();
	}
	
	
	/**
	 * Of its methods, only setIsModified, getHelpID and continueExiting return or change anything;
	 * the others are empty, and onExit only requests garbage collection.
	 */
	class TIEPanelMessageListener implements MessageListener {
		public void onMessageReceived(TransportMsg receivedMsg) {

		}		
		private void disableMenus() {

		}
		
        private void updatePanels(IncidentInfo targetFolder) {
	        	    
	    }
		
		/**
		 * Passes false to every panel in the table whatever b is, and casts each element to
		 * TIEPanel.
		 */
		public void setIsModified(boolean b) {
			Object obj = null;
			TIEPanel p = null;
			Hashtable h = tbp.getPanels();
			for (Enumeration e = h.elements(); e.hasMoreElements() ;) {
				p = (TIEPanel) e.nextElement();
				p.setIsModified(false);
			}
		}
		public void setShowSaveDialogs(boolean b) {
			
		}
		public String getHelpID() {
			return "IncidentInfo";
		}
		public void onExit() { System.gc();}
		public boolean continueExiting() { return false;}
		public void setCursor(Cursor c) {
			
		}
		
		public void doQuickPick() {
			
		}
		
        private IncidentInfo resetDeletedInfo(TIEPanel tieti) {
			return null;
		}
		
		public boolean validateData(CMISPanel panel, Vector saveQueue) {
			return true;
		}
		
	}
	
	
   /**
    * The listener the frame registers as ml; it tests the message type and does nothing with the
    * message.
    */
   class TIEMessageListener implements MessageListener{
    	public void onMessageReceived(TransportMsg receivedMsg){
    	    if(receivedMsg instanceof TIEOperationResponseMsg){
    	        
    	    }
			
    	}
   }		

	//utility methods
	//Class referenced by the Class.forName call within the nullifyIt() method. 
	static Class internalFrameListenerClass;


	
	/**
	 * The report interface is answered with no data: a null map here and an empty collection from
	 * getReportGroups.
	 */
	public Map getReportData(int nReportType) {
		return null;
	}
	
	
	public Collection getReportGroups() {
		return new Vector();
	}
	
	
	/**
	 * Replaces the JInternalFrame close sequence: setting the same value returns at once; closing
	 * fires INTERNAL_FRAME_CLOSING, which runs ifListener's teardown, then the vetoable change,
	 * then the stored flag and property change, and disposes the frame only when the new value is
	 * true.
	 */
	public void setClosed(boolean b) throws java.beans.PropertyVetoException {
		if (isClosed == b) return; // no change
		Boolean oldValue = (isClosed ? Boolean.TRUE : Boolean.FALSE);
		Boolean newValue = (b ? Boolean.TRUE : Boolean.FALSE);
		if (b == true)
			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSING);
		fireVetoableChange("closed", oldValue, newValue); // fire before close
		isClosed = b;
		firePropertyChange("closed", oldValue, newValue);
		if (isClosed)
			dispose();
	}
		
		
		
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries it as the
	 * cause, so the call can sit inside the expression in nullifyIt with no try block.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	}
