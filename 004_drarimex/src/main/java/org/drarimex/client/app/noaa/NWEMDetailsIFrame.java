/*
 * Shows an NWEM alert's detail panel inside a desktop internal frame and connects the desktop's
 * File menu, an "Actions" menu and toolbar actions to the NWEMSwingController. The constructor
 * takes the controller's mode, adds a suffix to the title for modes 81 and 82, then builds the
 * listeners and menus; initializeMenus calls updateMenus, so the controller passed in is used at
 * once. updateMenus recomputes which actions are enabled from the controller's current alert, the
 * detail panel's editability and the operator's permissions, while configureFileDesktopMenu
 * decides which File menu items are shown. Activating, deactivating and closing the frame switch
 * the controller's status bar updates and end its alert session.
 */
package org.drarimex.client.app.noaa;

import java.awt.Cursor;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.session.CMISSession;

public class NWEMDetailsIFrame extends DefaultAppIFrame {

  
  protected NWEMSwingController    controller_;
  protected NWEMDetailPanel        panel_;
  private   String            name_ = "NWEMDetailsIFrame";
  /**
   * Overwritten in the constructor; configureFileDesktopMenu and updateMenus ask
   * controller_.getMode() again rather than reading this copy.
   */
  int mMode = 80;
  
  protected SessionManager moSessionManager_;
  protected CMISSession    moCmisSession_;
  protected boolean bMenuListenersAdded = false;
  
  ActionListener alAddAlertInfo_;
  ActionListener alNew_;
  ActionListener alSave_;
  ActionListener alPost_;
  ActionListener alEdit_;
  ActionListener alAttach_;  
  ActionListener alClose_; 
  
  ActionListener alCreateCopy;
  ActionListener alUpdate_;
  ActionListener alCorrection_;
  
  InternalFrameListener iflCloseNWEM_;
  
  protected DesktopAction mEditAction;
  protected DesktopAction mAddAction;
  protected DesktopAction mDeleteAction = null;
  protected DesktopMenu moAlertsMenu = null;
  protected CMISDesktopJFrame moDesktopFrame = null;

  protected CMISImageIcon mAddIcon = null;
  protected CMISImageIcon mDeleteIcon = null;
  protected CMISImageIcon mEditIcon = null;
  protected CMISImageIcon mCreateCopyIcon = null;
  
  /**
   * Read by the desktop through getNumToolBarDesktopActions and getToolBarDesktopAction; filled
   * only in initializeMenus.
   */
  protected ArrayList toolbarDesktopActions = new ArrayList();
  protected ArrayList desktopMenus = new ArrayList();
 

  public NWEMDetailsIFrame( final String title, final CMISDesktopJFrame p_oFrame,  NWEMSwingController controller) {
    super( title, p_oFrame );
        
    this.controller_ = controller;
    // Only modes 81 and 82 change the title, e.g. "NWEM" becomes "NWEM - UPDATE" or "NWEM -
    // CORRECTION"; any other mode leaves it as given.
    this.mMode = controller_.getMode();
    
    if(this.mMode == 81)
    {
      this.setTitle(this.getTitle() + " - UPDATE");
    }
    if(this.mMode == 82)
    {
      this.setTitle(this.getTitle() + " - CORRECTION");
    }
    try {
      jbInit();
    }
    catch (Exception e) {
    }
     
  }

  /**
   * Listeners come first so the File menu listeners exist when configureFileDesktopMenu runs;
   * initializeMenus must run before any updateMenus call because updateMenus dereferences the
   * three DesktopActions it creates.
   */
  public void jbInit() {
	    try {
	        createActionListeners();
	        initializeMenus();
	        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	   }
	   catch (Exception e){
	        System.out.println("Exception in NWEMDetailsIFrame.init(): " + e);
	   }
  }
 
  /**
   * The anonymous listeners read the controller_ field when an event fires, so they follow the new
   * controller; the title and mMode keep the values from the constructor's controller.
   */
  public void setController( NWEMSwingController controller )
  {
    this.controller_ = controller;
  }

  /**
   * With no current alert it returns before touching any item, Close included; items are only
   * turned on or off, so whatever this call does not reach keeps its previous state.
   */
  public void configureFileDesktopMenu(FileDesktopMenu fileMenu) {
    try {
      AlertBean alertBean = controller_.getDetailsPanelAlert();
      if(alertBean == null)
      {
        return; 
      }
      // Save, Update, Correction, Post and Attach are only considered when the alert's COG id
      // equals the operator's and the controller authorizes NWEM work.
      if(alertBean.getCogId() == cmisOperator.getCOGID() && controller_.isCogNwemAuthorized() )
      {
        if(alertBean.getVersionNum()==0 && cmisOperator.hasPermission(3, 700))
        {
          fileMenu.setMenuItemVisible(4, true);
          fileMenu.setMenuItemActionListener(4, alSave_);
          fileMenu.setAvailableOnToolBar(4, true);
        }
        
        // A version above 0 with permission offers Update and Correction, but only in mode 80; for
        // example version 2 with permission in mode 81 skips both branches and leaves items 70 and
        // 71 as they were.
        if(alertBean != null && alertBean.getVersionNum() > 0 && cmisOperator.hasPermission(3, 700) )
        {
        	if(controller_.getMode()==80)
        	{
        		 fileMenu.setMenuItemActionListener(70, alUpdate_);
        		 fileMenu.setMenuItemVisible(70, true);    		 
        		 fileMenu.setMenuItemActionListener(71, alCorrection_);
        		 fileMenu.setMenuItemVisible(71, true);
        	}
        }
        else
        {
        	 fileMenu.setMenuItemVisible(70, false); 
     		 fileMenu.setMenuItemVisible(71, false);
        }
        if(alertBean.getVersionNum()==0 && cmisOperator.hasPermission(2, 700) && controller_.isCogNwemAuthorized() )
        {
          fileMenu.setMenuItemVisible(8, true);
          fileMenu.setMenuItemActionListener(8, alPost_);
          fileMenu.setAvailableOnToolBar(8, true);
        }
        if(cmisOperator.hasPermission(3, 700) && controller_.getMode()==80  )
        {
          fileMenu.setMenuItemVisible(9, true);
          fileMenu.setMenuItemActionListener(9, alAttach_);
          fileMenu.setAvailableOnToolBar(9, true);
        }
      }
      // New and Create Copy depend only on authorization, not on which COG owns the alert; Create
      // Copy also needs mode 80.
      if(controller_.isCogNwemAuthorized())
      {
    	  if(controller_.getMode()==80 )
    	  {
    	    fileMenu.setMenuItemVisible(60, true);
    	    fileMenu.setMenuItemActionListener(60, alCreateCopy);
    	    fileMenu.setAvailableOnToolBar(60, true);
    	  }
        fileMenu.setMenuItemVisible(1, true);
        fileMenu.setMenuItemActionListener(1, alNew_);
        fileMenu.setAvailableOnToolBar(1, true);
      }
      
      
      // Close is wired whenever an alert is present, whatever the permissions.
      fileMenu.setMenuItemVisible(3, true);
      fileMenu.setMenuItemActionListener(3, alClose_);
      
      // Brings the Actions menu and the panel's add and delete controls into line with the same
      // alert.
      this.updateMenus();
    }
    catch (Exception e) {
      logger.log(Level.WARNING,  "Exception in NWEMDetailsFrame.configureFileDesktopMenu():" + e);
    }
  }
 
  /**
   * The panel is stored in panel_ for getData and refreshData, then wrapped in a scroll pane that
   * fills the content pane in both directions with full weight; pack sizes the frame to its
   * preferred size.
   */
  public void insertNWEMDetailPanel( NWEMDetailPanel panel )
  {
    panel_ = panel;
    GridBagLayout gbl = new GridBagLayout();
    getContentPane().setLayout( gbl );
    JPanel oMainPanel = new JPanel();
    oMainPanel.setLayout( gbl );

    GridBagConstraints gcc = new GridBagConstraints();
    gcc.fill = GridBagConstraints.BOTH;
    gcc.weightx = 1.;
    gcc.weighty = 1.;
    getContentPane().add( new JScrollPane(panel_), gcc );
    this.pack();
  }
  
  /**
   * Returns null both before a panel is inserted and when the panel's getInformation throws, so
   * callers cannot tell these cases apart.
   */
  public Object getData() {
    try {
      Object data = null;
      if( panel_ == null )
      {
        return null;
      }
      data = panel_.getInformation();
    
      return data;
    }
    catch (Exception e) {
      logger.log(Level.WARNING,  "Exception in NWEMDetailsFrame.getData():" + e);
    }
    return null;
  }

  /**
   * Calls made before insertNWEMDetailPanel are ignored.
   */
  public void refreshData(AlertBean alert) {
    if (panel_ != null) {
        panel_.refreshData(alert);
    }
  }

  public boolean hasInformationChanged() {
    return false;
  }

  public String getName() {
    return name_;
  }

  public void handleAppEvent( AppEvent appEvent )
  {
  }

  public void onExit() {
    controller_.exitUpdatingStatusBar();
  }

  /**
   * The closing listener relies on this answer to decide whether to leave the alert session.
   */
  public boolean continueExiting() {
    if( controller_.continueDetailFrameExit() )
    {
      return true;
    }
    else
    {
      return false;
    }

  }

  public String getHelpID() {
    return "";
  }

  /**
   * Every listener calls through controller_ when it fires, not when it is created.
   */
  protected void createActionListeners() {

	  
    alNew_ = new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        controller_.openNewControlledNwem();
      }
    };

    alSave_ = new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
    	controller_.threadSave();
      }
    };
    
    alPost_ = new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        controller_.doPost();
      }
    };
    
    alUpdate_ = new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          controller_.createNwemCopyUpdateMode();
        }
    };
    
    alCorrection_ = new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          controller_.createNwemCopyCorrectionMode();
        }
     };

   alAttach_ = new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        controller_.doAttach();
      }
    };
    
    // doDefaultCloseAction fires internalFrameClosing, so the Close item follows the same path as
    // the frame's close button.
    alClose_= new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          doDefaultCloseAction();
        }
      };         

    alCreateCopy = new ActionListener()
    {
      public void actionPerformed( ActionEvent event)
      {

        // Permission is checked again at click time, in addition to the visibility rules in
        // configureFileDesktopMenu.
        if(cmisOperator.hasPermission(3, 200))
        {
          controller_.createNwemCopy();
        }
      }
    };
    
    // Replace the most recently added frame listener with this frame's own handler
    InternalFrameListener[] listeners = getInternalFrameListeners();
    removeInternalFrameListener(listeners[listeners.length-1]);
    iflCloseNWEM_ = new InternalFrameAdapter()
    {
      public void internalFrameClosing(InternalFrameEvent event)
      {
        // Only when the controller approves the exit does the frame leave the alert session and
        // stop status bar updates.
        if (NWEMDetailsIFrame.this.continueExiting())
        {
          controller_.leaveAlertSession();
          controller_.suspendUpdatingStatusBar();
          
        }
      }
      
      // Activation refreshes the message before resuming and deactivation suspends before
      // resetting, so only the active frame keeps updating the status bar.
      public void internalFrameActivated(InternalFrameEvent event)
      {

  		controller_.updateHazCollectStatusBarMsg();
    	controller_.resumeUpdatingStatusBar();	
          
        }
      
      public void internalFrameDeactivated(InternalFrameEvent event)
      {
  		controller_.suspendUpdatingStatusBar();
  		controller_.resetStatusBar();

      }
    };
    addInternalFrameListener(iflCloseNWEM_);
  }
  
  /**
   * If an image fails to load, the trace is printed and the icon stays null, but the actions are
   * still built; Ctrl+A, Ctrl+D and Ctrl+E are the shortcuts.
   */
  public void initializeMenus() {
	    try {
	        mAddIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowInsertAfter16.gif"));
	        mDeleteIcon = new CMISImageIcon(ImageLoader.loadImage("images/tie/RowDelete16.gif"));
	        mEditIcon = new CMISImageIcon(ImageLoader.loadImage("images/desktop/Edit16.gif"));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    int addKey = KeyEvent.VK_A;
	    String addToolTipText = "Add new additional info Row";
	    
	    int deleteKey = KeyEvent.VK_D;
	    String deleteToolTipText = "Delete current additional info row";
	    
	    int editKey = KeyEvent.VK_E;
	    String editToolTipText = "Edit data";
	    
	    MenuItemHierarchy hierarchy = new MenuItemHierarchy();
	    
	    
	    mAddAction = new ThreadedDesktopActionWrapper(new DesktopAction("Add Info",
	            mAddIcon,
	            KeyStroke.getKeyStroke(addKey, Event.CTRL_MASK),
	            addKey, addToolTipText) {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	// Permission is checked again when the action runs.
	        	if(cmisOperator.hasPermission(3, 200))
	            controller_.showNewAddAlertInfoDialog();
	        }
	    });
	    
	    mDeleteAction = new ThreadedDesktopActionWrapper(new DesktopAction("Delete Info",
	            mDeleteIcon,
	            KeyStroke.getKeyStroke(deleteKey, Event.CTRL_MASK),
	            deleteKey, deleteToolTipText) {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	if(cmisOperator.hasPermission(3, 200))
	            controller_.removeDetailPanelSelectedAlertInfoRow();
	        }
	    });
	    // Add and Delete start disabled; updateMenus below decides their real state.
	    mAddAction.setEnabled(false);
	    mDeleteAction.setEnabled(false);
	    mEditAction = new ThreadedDesktopActionWrapper(new DesktopAction("Edit Data",
	            mEditIcon,
	            KeyStroke.getKeyStroke(editKey, Event.CTRL_MASK),
	            editKey, editToolTipText) {
	        // Edit only switches the panel into edit mode when the controller allows it, then
	        // recomputes the menus; this is how Delete becomes enabled once the panel is editable.
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	if(controller_.isCurrentAlertEditable())
	        	{
	        		controller_.setPanelEditMode(true);   
	        	}         
	           updateMenus();
	        }
	    });	    
	    
	    int menuKey = KeyEvent.VK_I;
	    // Without permission (3, 200) the Actions menu is still registered but holds no items and
	    // nothing goes on the toolbar, so getNumDesktopMenus always returns 1.
	    if(cmisOperator.hasPermission(3, 200))
	    {
	    hierarchy.addTopLevelMenuItem( mAddAction );
	    hierarchy.addTopLevelMenuItem( mDeleteAction );
	    hierarchy.addTopLevelMenuItem( mEditAction );
	    }
	    moAlertsMenu = new DesktopMenu("Actions", menuKey, hierarchy);
	    desktopMenus.add(moAlertsMenu);
	    moAlertsMenu.getJMenu().setEnabled(true);   
	    if(cmisOperator.hasPermission(3, 200))
	    {
	    toolbarDesktopActions.add(mAddAction);
	    toolbarDesktopActions.add(mDeleteAction);
	    toolbarDesktopActions.add(mEditAction);
	    }
	    this.updateMenus();	    
	 }
  
  public int getNumDesktopMenus() {
	  return desktopMenus.size();
  }
  
  /**
   * An index out of range gives null, while getToolBarDesktopAction lets the list throw
   * IndexOutOfBoundsException.
   */
  public DesktopMenu getDesktopMenu(int index) {
	  DesktopMenu desktopMenu = null;
	  if (index >= 0 && index < getNumDesktopMenus())
		  desktopMenu = (DesktopMenu)desktopMenus.get(index);
	  return desktopMenu;
  }
  
  public DesktopAction getToolBarDesktopAction(int i) {
	  return (DesktopAction)toolbarDesktopActions.get(i);
  }
  
  public int getNumToolBarDesktopActions() {
	  return toolbarDesktopActions.size();
  }
  
  public void setWaitCursor() {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }
   
  public void setDefaultCursor() {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Updates the NWEMDetails IFrame and associated menus based on user permissions and changes in alert session state.
   */

  public void updateMenus() {
    try {

      // Starting with all three disabled means each early return below leaves them off.
      this.mAddAction.setEnabled(false);
      this.mEditAction.setEnabled(false);
      this.mDeleteAction.setEnabled(false);
     
        AlertBean currentAlert = controller_.getDetailsPanelAlert();
        if( currentAlert == null )
        {
          return; 
        }
        boolean bAlertEditable = controller_.isAlertEditable(currentAlert);
        NWEMDetailPanel detailPanel = controller_.getNwemDetailPanel();
        boolean isDetailPanelEditable = detailPanel.getIsEditable();
        detailPanel.setCmisAddInfoEnabled(false);
        detailPanel.setCmisDeleteInfoEnabled(false);

        Vector currentAlertInfoList = currentAlert.getAlertInfoList();
        currentAlertInfoList.trimToSize();
        // The COG check uses the panel's alert bean, while editability and the info rows come from
        // the controller's current alert.
        AlertBean alertBean = detailPanel.getAlertBean();
        if(alertBean == null)
        {
        	return;
        }
        // If the alert belongs to another COG, every action stays disabled.
        if(alertBean.getCogId() == cmisOperator.getCOGID())
        {
        	// In mode 80 with permission, an editable alert enables Edit; with info rows Delete
        	// follows the panel's editability and Add stays off, and with no rows Add is on and
        	// Delete is off. For example, 2 rows with a panel that is not editable gives Add off,
        	// Delete off and Edit on, and after the Edit action Delete turns on.
        	if(controller_.getMode() == 80 && cmisOperator.hasPermission(3, 700) ) 
        	{
        		

            	try
              {
				  if(bAlertEditable)
				  {
					  if (currentAlertInfoList.size() > 0) 
					  {
	
					    mAddAction.setEnabled(false);
	                    detailPanel.setCmisAddInfoEnabled(false);          
						
				        if(isDetailPanelEditable)
				        {
				            mDeleteAction.setEnabled(true);                 
	                        detailPanel.setCmisDeleteInfoEnabled(true);
				        }
				        else
				        {
				            mDeleteAction.setEnabled(false);               
	                        detailPanel.setCmisDeleteInfoEnabled(false);
				        }
				        mEditAction.setEnabled(true);
					  }
					  else 
					  {
	                    mAddAction.setEnabled(true);
					    detailPanel.setCmisAddInfoEnabled(true);
							  
					    mDeleteAction.setEnabled(false);
	                    detailPanel.setCmisDeleteInfoEnabled(false);
	                    
	                    mEditAction.setEnabled(true);
					  }
				  }				
              }
              catch (Exception e) 
              {
                logger.log(Level.WARNING,  "Exception in NWEMDetailsFrame.updateMenus()" + e);
              }        		
    
        	}
        	else
        	{
        		// This branch only enables anything in modes other than 80, because lacking
        		// permission (3, 700) fails this test as well; at most Edit is enabled.
        		if(cmisOperator.hasPermission(3, 700) && bAlertEditable ) 
        		{
            	try
              {
				  if(currentAlertInfoList.size() > 0)
				  {
				  }
				  mEditAction.setEnabled(true);
              }
              catch (Exception e) 
              {
                logger.log(Level.WARNING, "Exception in NWEMDetailsFrame.updateMenus(): infolist[0] = null" + e);
              }    
        
        		}    		
        	}
        
        }	        
      
    } catch (Exception e) {
      logger.log(Level.SEVERE,  "Exception in NWEMDetailsFrame.updateMenus():" + e);     
    }
    
  }

}
