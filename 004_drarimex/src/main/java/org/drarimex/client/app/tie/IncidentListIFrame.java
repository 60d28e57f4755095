/*
 * Shows the operator's incidents in a desktop internal frame and runs the actions on the selected
 * row: open, open SNR, new, post, archive and transfer ownership. ListGetter sends one list
 * request. In retrieve-all mode it waits for the full or changed list; in batch mode it only fires
 * the request and IncidentListMessageListener builds rows from begin, row and end messages. Each
 * table row is an 18-element Vector: status icon, SNR icon, id, COG name, version, number, name,
 * category, type, date, modified date, description, phase, notification level, status, severity,
 * remarks and owning COG id. Static lookup maps turn ids into display names for every frame, and
 * the mbActivating flag stops detail fetches while the list is being rebuilt.
 */
package org.drarimex.client.app.tie;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.beans.PropertyVetoException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.client.app.attachments.DefaultAttachmentController;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.tie.snr.SNRAppIFrame;
import org.drarimex.client.app.tie.snr.SNRController;
import org.drarimex.client.app.tie.snr.SNRRequestReplyPanel;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.metadata.msg.MetaDataOperationRequestMsg;
import org.drarimex.common.service.tie.msg.IncidentListBeginRetrievalMsg;
import org.drarimex.common.service.tie.msg.IncidentListEndRetrievalMsg;
import org.drarimex.common.service.tie.msg.IncidentListRetrievedRowMsg;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.snr.msg.TIESNRRequestMsg;
import org.drarimex.common.system.MessageTracker;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentSite;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.PostStatus;
import org.drarimex.common.tie.PostStatusItem;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Also serves the reporting interface by offering report groups and parameter maps built from the
 * rows held in the incident table model.
 */
public class IncidentListIFrame extends DefaultAppIFrame implements CMISReportsInterface 
{

    // Menu Variables
    ArrayList		desktopMenus	= new ArrayList();

    // panels and stuff
    IncidentListPanel	ip			= new IncidentListPanel();
    /**
     * Filter panel shown above the table; after every reload it receives the full row set through
     * setOriginalData and its filter() is run again.
     */
    IncidentListFilterPanel ifp      = new IncidentListFilterPanel(this,cmisServicesProxy);

    /**
     * Window most recently created by newIncident; openIncident and openSNRWindow keep their new
     * windows in local variables instead.
     */
    TIEBrowserWindow tbw = null;

    /**
     * Incident being posted, archived or transferred. doPost sets it before calling
     * doSendSNRequests, which reads its id and COG, and resets it to null when done.
     */
    IncidentInfo moIncidentInfo = null;

    // messaging
    Logger mLog = null;
    /**
     * Batch message listener; InitInnerClass registers it with the services proxy and onExit
     * removes it.
     */
    MessageListener ml			  = null;
	

    /**
     * Working list of IncidentInfo taken from the retrieve-all reply by ListGetter; it is set to
     * null again after a full rebuild.
     */
    ArrayList		incidents = null;
    /**
     * Created in jbInit and bound to file menu items in configureFileDesktopMenu; each one only
     * forwards to its matching handler method.
     */
    ActionListener	alPost, alNew, alOpen, alArchive, alOpenSNR, alClose = null;

    ActionListener alTransferOwnership = null;
    
    ListSelectionListener			  lsListener = null;
    InternalFrameListener			  ifListener = null;
    /**
     * Thread that runs the current or last list retrieval; getList manages it and onExit
     * interrupts it.
     */
    ListGetter l = null;
    /**
     * ListGetter.run holds this lock for its whole body, so two ListGetter runs never rebuild the
     * table at the same time.
     */
    private final Object listLock = new Object();

	/**
	 * Transparent pane that setCursor shows while the wait cursor is on. jbInit gives it an empty
	 * mouse listener so that clicks on the frame are absorbed.
	 */
	OurGlassPane glassPane = new OurGlassPane();

	/**
	 * Plain component used only as this frame's glass pane.
	 */
	public class OurGlassPane extends JComponent {
		public OurGlassPane() {
		}
	}
	
	

	/**
	 * Content of the list request: "retrieveall" in retrieve-all mode and "retrieveallbatch"
	 * otherwise. The constructor chooses it from TIEConstants.mbRetrieveAll.
	 */
	protected String mstrMessageContent = "";
	/**
	 * Archived-list flag, which the constructor sets to false. It is sent with list and retrieve
	 * requests, hides the editing menu items, picks the report groups and gates the no-SNR message
	 * in openSNR.
	 */
	protected boolean mbArchivedIncidents = false;

	/**
	 * Ctrl+R action that configureFileDesktopMenu builds each time it runs.
	 */
	DesktopAction snrAction = null;

	/**
	 * Receives transport messages during a batch retrieval and turns each row message into a table
	 * row. Rows are buffered in vRows and moved into the model each time rowCounter reaches
	 * TIEConstants.miRefreshRecordCount, so the table grows in chunks instead of repainting for
	 * every row.
	 */
	class IncidentListMessageListener implements MessageListener
	{
		/**
		 * Row messages seen since the last flush; it is reset on the begin message, after each
		 * flush and at the end message.
		 */
		int rowCounter = 0;
		
		/**
		 * Rows waiting to be added to the table model at the next flush.
		 */
		Vector vRows = new Vector();
		
		public void onMessageReceived(TransportMsg msg)
		{
			// A new retrieval is starting, so the table, buffer and filter are cleared. The filter
			// button stays disabled until the end message, so it cannot run on a half-built list.
			if (msg instanceof IncidentListBeginRetrievalMsg)
			{
				ip.cmpIncidentList.reset();
				ip.cmpIncidentList.getDataModel().fireTableDataChanged();
				rowCounter = 0;
				vRows = new Vector();
				ifp.clearFilter();
				ifp.jBtnFilter.setEnabled(false);
			}
			
			if (msg instanceof IncidentListRetrievedRowMsg) 
			{
				try 
				{
					Vector row = new Vector();

					IncidentInfo inc = null;
					if (TIEConstants.DEBUG)
						logger.log(Level.FINER,
						"Incoming message for this (" + this.getClass().getName() + "): " + msg);

					// A null message yields a blank IncidentInfo and does not count toward the
					// flush.
					if (msg != null) 
					{
						inc = (org.drarimex.common.tie.IncidentInfo)
						msg.getObjectProperty("IncidentInfo");      
						rowCounter++;
					}
					else 
						inc = new IncidentInfo();
					//Icon based on version status
					if (!org.drarimex.common.tie.TIEConstants.isInitialized)
						org.drarimex.common.tie.TIEConstants.TIEConstants();
					// The status icon marks one of three cases. A version above 0 that is
					// posted-to is a received post. A version above 0 that is not posted-to is a
					// sent post. Anything else is the working version. The attached variants mark
					// incidents that have attachments.
					if (inc.getVersionNumber() > 0 && inc.isPostedTo())
					{
						if(inc.hasAttachments())
							row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconPostedAttached);
						else
							row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconPosted);
					}      
					else if (inc.getVersionNumber() > 0 && !inc.isPostedTo())
					{
						row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconPostedSent);
					}      
					else
					{
						if (inc.hasAttachments())
							row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrentAttached);
						else
							row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrent);
					}    
					//determine if the incident needs to be included.
					org.drarimex.common.tie.PostStatus status = inc.getPostStatus();
					// A received incident whose first post status item is marked sensitive is
					// dropped when the operator lacks sensitive data access. The return skips the
					// row, but rowCounter was already incremented, so the dropped row still counts
					// toward the next flush.
					if (status!=null) 
					{
						Vector items = status.getPostStatusItems();
                        PostStatusItem postItem = new PostStatusItem();
						if (items!=null && items.size()>0)
						{
							postItem = (PostStatusItem)items.get(0);
						}
						if (inc.isPostedTo()) 
						{
							//if sensitive data then only include if the operator can view sensitive data
							if (postItem.isSenstiveAccess() && !cmisOperator.hasSensitiveDataAccess(200))
								return;
						}
					}
					if (inc.hasSNR())
						row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconSNRList);
					else
						row.addElement(org.drarimex.common.tie.TIEConstants.oImgIconClear);
					row.addElement(new Long(inc.getId()));
					String cogName = "";
					
                    // The owning COG must be in htCOGReferences. A missing entry throws
                    // NullPointerException, which the catch below logs, and the row is not added.
                    cogName= htCOGReferences.get(new Long(inc.getOwningCogId())).toString();
					row.addElement(cogName);
					row.addElement(new Long(inc.getVersionNumber()));
					row.addElement(inc.getNumber());
					row.addElement(inc.getName());
					// On this path the category, type, phase, notification level, status and
					// severity are stored as returned by the incident's getters. ListGetter stores
					// names looked up in the static maps instead.
					row.addElement(inc.getCategory());
					row.addElement(inc.getType());
					// Dates arrive in GMT and are shifted to the time zone in the operator's
					// desktop settings before they are shown.
					row.addElement(TimeSyncManager.normalize(inc.getDate(), TimeZone.getTimeZone("GMT"),
									TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
					if (inc.getModifiedDate() != null)
						row.addElement(TimeSyncManager.normalize(inc.getModifiedDate(), TimeZone.getTimeZone("GMT"),
									TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
					else
						row.addElement(null);
					row.addElement(inc.getDescription());
					row.addElement(inc.getPhase());
					row.addElement(inc.getNotificationLevel());
					row.addElement(inc.getStatus());
					row.addElement(inc.getSeverity());
					row.addElement(inc.getRemarks());
					// Column 17 is the owning COG id that doRowSelected, doArchive and
					// doTransferOwnership read.
					row.addElement(new Long(inc.getOwningCogId()));
					 
					
					vRows.add(row);
					
					// Example with a refresh count of 3: the third row message moves the three
					// buffered rows into the model, fires one change event and resets the counter.
					// Rows after the last full chunk wait for the end message.
					if(rowCounter == TIEConstants.miRefreshRecordCount)
					{
						// flush the buffered rows into the table
						for (int r = 0; r < vRows.size(); r++)
						{
							Vector v = (Vector)vRows.get(r);
							ip.cmpIncidentList.getDataModel().addRow(v);
						}
						vRows = new Vector();
						ip.cmpIncidentList.getDataModel().fireTableDataChanged();
						ip.cmpIncidentList.initColumnSizes();
						rowCounter = 0;
					}					
				}
				catch (NullPointerException ne) 
				{
					logger.log(Level.WARNING, "SOME FUNKY NULL POINTER FETCHING THE LIST: " + ne.toString());
					ne.printStackTrace();
				}
			}
			
			// At the end of retrieval, the leftover buffer is flushed and the filter is re-enabled
			// and applied. The previous sort is restored, the first row is selected and the wait
			// state set by the list request is cleared.
			if (msg instanceof IncidentListEndRetrievalMsg)
			{
				Vector v2 = new Vector();
				// add the remaining buffered rows
				for (int r = 0; r < vRows.size(); r++)
				{
					Vector v = (Vector)vRows.get(r);
					ip.cmpIncidentList.getDataModel().addRow(v);
				}
				ifp.jBtnFilter.setEnabled(true);
				ifp.filter();
				ip.cmpIncidentList.getDataModel().fireTableDataChanged();
				ip.cmpIncidentList.initColumnSizes();
				rowCounter = 0;
				// A sort is only reapplied when a column above 0 was chosen; column 0 counts as
				// unsorted here.
				if (ip.cmpIncidentList.getSortedColumn() > 0)
					ip.cmpIncidentList.sortByColumn(ip.cmpIncidentList.getSortedColumn(),ip.cmpIncidentList.getIsAscending());
				if (ip.cmpIncidentList.getTable().getRowCount() > 0) 
					ip.cmpIncidentList.getTable().setRowSelectionInterval(0,0);
				cmisDesktopJFrame.setStatusText("Ready");
				setCursor(Cursor.getDefaultCursor());
			}
			
			// A connection change while this frame is selected runs activation again, which may
			// reload the list.
			if (msg instanceof OperatorConnectedMsg && isSelected()) {
				doFrameActivated();
			}
			if (msg instanceof OperatorDisconnectedMsg && isSelected()) {
				doFrameActivated();
			}
		}
	}

	/**
	 * Overrides the frame's cursor change so that a wait cursor also shows the glass pane and
	 * blocks clicks, while any other cursor hides it. The desktop frame gets the same cursor, so
	 * the wait state is visible outside this frame too.
	 */
	public void setCursor(Cursor cursor) {
		if (cursor.getType()==Cursor.WAIT_CURSOR)
			glassPane.setVisible(true);
		else
			glassPane.setVisible(false);
			
		cmisDesktopJFrame.setCursor(cursor);
		glassPane.setCursor(cursor);
	}
	

	/**
	 * return the String that points to the help page
	 */
	public String getHelpID()
	{
		return "IncidentList";
	}
	
	// ===== Constructor
	public IncidentListIFrame(String title, CMISDesktopJFrame oFrame) 
	{
		// The six lookup lists are fetched on every construction and written into the static
		// id-to-name maps shared by all frames. The COG name cache is filled next, the retrieval
		// mode is picked and the UI is built.
		super(title, oFrame);
	
		//Get All Categories
		ArrayList alCategory = moIncidentCategory.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alCategory.size();i++)
		{
			htCategory.put(new Long(((IncidentCategory)alCategory.get(i)).getId()), ((IncidentCategory)alCategory.get(i)).getName());
		}
		// Key 0 is the fallback that ListGetter uses for ids missing from a map, but it is only
		// added when the service returned no items for that lookup. The same holds for the five
		// maps below.
		if(alCategory.size() == 0)
		{
			htCategory.put(new Long(0), "Not Assigned");
		}
		
		//Get All Statuses
		ArrayList alStatus = moIncidentStatus.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alStatus.size();i++)
		{
			htStatus.put(new Long(((IncidentStatus)alStatus.get(i)).getId()), ((IncidentStatus)alStatus.get(i)).getName());
		}
		if(alStatus.size() == 0)
		{
			htStatus.put(new Long(0), "Not Assigned");
		}
		
		//Get All Severities
		ArrayList alSeverity = moIncidentSeverity.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alSeverity.size();i++)
		{
			htSeverity.put(new Long(((IncidentSeverity)alSeverity.get(i)).getId()), ((IncidentSeverity)alSeverity.get(i)).getName());
		}
		if(alSeverity.size() == 0)
		{
			htSeverity.put(new Long(0), "Not Assigned");
		}
		
		//Get All Phases
		ArrayList alPhase = moIncidentPhase.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alPhase.size();i++)
		{
			htPhase.put(new Long(((IncidentPhase)alPhase.get(i)).getId()), ((IncidentPhase)alPhase.get(i)).getName());
		}
		if(alPhase.size() == 0)
		{
			htPhase.put(new Long(0), "Not Assigned");
		}
		
		//Get All Types
		ArrayList alType = moIncidentType.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alType.size();i++)
		{
			htType.put(new Long(((IncidentType)alType.get(i)).getId()), ((IncidentType)alType.get(i)).getName());
		}
		if(alType.size() == 0)
		{
			htType.put(new Long(0), "Not Assigned");
		}
		
		//Get All Notification Levels
		ArrayList alNotificationLevel = moIncidentNotificationLevel.getAllItems(oFrame.getCMISServicesProxy());
		for(int i=0;i<alNotificationLevel.size();i++)
		{
			htNotificationLevel.put(new Long(((IncidentNotificationLevel)alNotificationLevel.get(i)).getId()), ((IncidentNotificationLevel)alNotificationLevel.get(i)).getName());
		}
		if(alNotificationLevel.size() == 0)
		{
			htNotificationLevel.put(new Long(0), "Not Assigned");
		}
		
		// The static COG cache is fetched only while empty, so later frames reuse the first
		// successful fetch.
		populateCOGList();

		// TIEConstants holds the icons and retrieval settings used below, and its initialiser runs
		// only if nothing has called it yet.
		if (!TIEConstants.isInitialized)
			org.drarimex.common.tie.TIEConstants.TIEConstants();
		
		// This choice also decides ListGetter's path: retrieve-all waits for a reply, and batch
		// sends and relies on the message listener.
		if (TIEConstants.mbRetrieveAll)
			mstrMessageContent  = "retrieveall";
		else
			mstrMessageContent = "retrieveallbatch";
			
		mbArchivedIncidents = false;
			
		
		// Failures in jbInit are logged and not rethrown, so the frame can exist while only partly
		// built.
		try
		{	            
			jbInit();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error creating Incident List: " + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the layout, glass pane, action listeners and frame listener, then starts
	 * InitInnerClass to register the message and selection listeners on a separate thread.
	 */
	public void jbInit() throws Exception 
	{                   
		initializeDesktopMenus();
		
		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(gbl);

		JPanel jInnerPanel = new JPanel();
		jInnerPanel.setLayout(gbl);

		// The filter panel sits on top with vertical weight 0.1 and the incident panel below with
		// 0.9, so about nine tenths of any extra height goes to the list.
		jInnerPanel.add(ifp,
						new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1,
											   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
											   new Insets(0, 0, 0, 0), 0, 0)
						);
		jInnerPanel.add(ip,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.9,
											   GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
											   new Insets(0, 0, 0, 0), 0, 0)
						);
									
		getContentPane().add(jInnerPanel,
							 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
													GridBagConstraints.CENTER,GridBagConstraints.BOTH,
													new Insets(0, 0, 0, 0), 0, 0)
							 );
													
		cmisDesktopJFrame.setStatusText("Retrieving incident list... please wait.");

		glassPane.setOpaque(false);
		// swallow mouse events while the glass pane is visible
		glassPane.addMouseListener(new MouseAdapter() {});
		
		setGlassPane(glassPane);
		
		// ========================================
		// ACTION LISTENERS FOR CONTEXT MENU AND BUTTONS
		// ========================================          

		alOpen = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				open();
			}
		};
		alOpenSNR = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				openSNR();
			}
		};
		alNew = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				newIncident();
			}
		};
		alPost = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				doPost();
			}
		};
		alArchive = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				doArchive();
			}
		};
		alClose = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				doDefaultCloseAction();
			}
		};
		
		alTransferOwnership = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
					doTransferOwnership();
			}
		};

		 // ========================================
		// FRAME LISTENER
		// ========================================          

		ifListener = new InternalFrameAdapter() 
		{
			// Every activation calls doFrameActivated, which reloads the list only on the first
			// activation or when TIEConstants.mbRefreshIncidents is set.
			public void internalFrameActivated(InternalFrameEvent e) 
			{
				doFrameActivated();
			}
			// Restoring from an icon maximizes the frame. If maximizing is vetoed, the frame is
			// sized to the screen less 40 by 80 pixels.
			public void internalFrameDeiconified(InternalFrameEvent e) 
			{
				try 
				{
					setMaximum(true);
				}
				catch(java.beans.PropertyVetoException pe) 
				{
					Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
					setSize(new Dimension(res.width-40, res.height-80));                    
				}
			}
			// Closing tears down listeners and references through onExit before DISPOSE_ON_CLOSE
			// disposes the frame.
			public void internalFrameClosing(InternalFrameEvent e) 
			{
				onExit();
			}
		};
		this.addInternalFrameListener(ifListener);

		
		// ========================================
		// INIT PANEL 
		// ========================================          

		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);         

		// pack runs after all components are added, so the frame takes their combined preferred
		// size.
		this.pack();

		// The remaining setup, including registering the message listener, runs on its own thread,
		// so the constructor returns without waiting for it.
		InitInnerClass init = new InitInnerClass();
		init.setPriority(Thread.NORM_PRIORITY);
		init.start();
	}
    
	// ===== Methods

	class InitInnerClass extends Thread
	{
		public void run()
		{
			initialize();
		}
		
		/**
		 * Applies saved column widths to the sites and COGs tables and registers the batch message
		 * listener. It sets single row selection and routes selection changes to doRowSelected. It
		 * also sets the wait cursor and turns off display updates on the incident table;
		 * ListGetter turns them on again while it builds rows.
		 */
		public void initialize()
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ip.cmpIncidentList.setUpdateDisplay(false);
		
			int[] icw = new int[0];
			icw = ip.cmpSites.getPersistedColumnWidths();
			// An empty width array means no widths were saved, so the table keeps its defaults.
			if(icw.length > 0)
			{
				ip.cmpSites.setColumnSizes(icw);
			}
		
			icw = ip.cmpCOGs.getPersistedColumnWidths();
			if(icw.length > 0)
			{
				ip.cmpCOGs.setColumnSizes(icw);
			}			
			ip.cmpSites.initColumnSizes();
			ip.cmpCOGs.initColumnSizes();
			
			if (!org.drarimex.common.tie.TIEConstants.isInitialized)
				org.drarimex.common.tie.TIEConstants.TIEConstants();

			// The message listener is registered only here, so batch rows are received only after
			// this thread has run.
			ml = new IncidentListMessageListener();

			cmisServicesProxy.addMsgListener(ml);
			// Single selection matches the handlers, which all act on one selected row.
			ip.cmpIncidentList.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			ListSelectionModel rowSM = ip.cmpIncidentList.getTable().getSelectionModel();
			lsListener = new ListSelectionListener() 
			{
					public void valueChanged(ListSelectionEvent e) 
					{
						doRowSelected(e);
					}
			};
			rowSM.addListSelectionListener(lsListener);		
		}
	}
	
	
	/**
	 * Clears the filter, starts a list reload when needed and selects the first row. mbActivating
	 * is raised around the reload so selection events skip refreshDetailTables. Because getList
	 * only starts a thread, the flag drops here before retrieval ends; ListGetter sets and clears
	 * it again itself.
	 */
	public void doFrameActivated() 
	{
		mbActivating = true;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ifp.clearFilter();
		if(org.drarimex.common.tie.TIEConstants.mbRefreshIncidents || !mbInitIncidentList)
		{
			getList();
			mbInitIncidentList = true;
		}
		mbActivating = false;
		if (ip.cmpIncidentList.getRowCount() > 0)
		{
			ip.cmpIncidentList.getTable().setRowSelectionInterval(0, 0);
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Set by the first activation that reloads; after that, activations reload only when
	 * TIEConstants.mbRefreshIncidents is set.
	 */
	private boolean mbInitIncidentList = false;
	/**
	 * True once a full list has been shown. While connected, the next request then asks for
	 * changes only; getList(true) clears it.
	 */
	private boolean mbRetrieved = false;
	/**
	 * True while the list is being rebuilt. doRowSelected and retrieveIncidentSites skip their
	 * server calls while it is set.
	 */
	private boolean mbActivating = false;

	/**
	 * Loads the posted-to COGs and sites for a newly selected row, reading id, version and owning
	 * COG from columns 2, 4 and 17. Events with an empty selection are ignored, and no fetch runs
	 * while mbActivating is set.
	 */
	public void doRowSelected(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty())
		{
			return;
		}
		else
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			//Get row of incident selected from the list
			int selectedRow = lsm.getMinSelectionIndex();
			if (selectedRow < 0) 
			{
				setCursor(Cursor.getDefaultCursor());
				return;
			}
			
			long id = -1;
			long versionNumber = -1;
			id = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 2);
			versionNumber = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 4);
			long cogId  = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 17);
			
			if (!getIsActivating())
			{
				refreshDetailTables(id, cogId, versionNumber);
			}
			setCursor(Cursor.getDefaultCursor());				
		}
	}

	/**
	 * Posts the selected working incident (version 0) to the COGs picked in TIEPostDialog, then
	 * offers to send its pending SNR requests. It needs a live connection and a selected row, and
	 * it refuses posted versions. After the dialog, the list is reloaded unless the dialog was
	 * cancelled.
	 */
	public void doPost()
	{	
		int selectedRow = 0;
		Vector cogs = null;
		TIEPostDialog tBox = null;
		boolean restrictedViewing = false;
		boolean releaseAccess = false;
		String comments = "";
		Vector cogsToPostTo = new Vector();
		TIESimpleCOG[] selectedValues = null;
		long id = 0;
		long versionNumber = 0;
		if(!cmisServicesProxy.getIsConnectionAlive())	
		{
			JOptionPane.showMessageDialog(this,"Post is not available in offline mode.","Post",JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (ip.cmpIncidentList.getTable().getSelectedRow() == -1) 
		{
			//No incidents are selected
			JOptionPane.showMessageDialog(this, "Please select an incident from the list to post." , "Attention", JOptionPane.WARNING_MESSAGE);
			return;
		}
		else 
		{
			//Get row of incident selected from the list
			selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();

			id = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 2);
			versionNumber = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 4);
		}
		
			setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
		//Determine if the selected incident is a working incident
		if (versionNumber > 0) //Incident is a posted incident
		{
			//Inform the operator that he can't post this incident 
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this, "This incident may not be posted.");
			return;
		}
		//Get COG - drop down list
		cogs = new Vector();
		selectedValues = null;
		cogs = getCogs();
		//Show the TIEPostDialog box 
		tBox = new TIEPostDialog(cmisDesktopJFrame, "Post", true,cmisServicesProxy, cmisOperator);
		//Center the dialog Box 
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog at half the screen size less half the dialog size. For example, a 400
		// by 300 dialog on a 1280 by 1024 screen lands at 440, 362.
		tBox.setLocation((res.width / 2) - (tBox.getWidth() / 2),(res.height / 2) - (tBox.getHeight() / 2));
		setCursor(Cursor.getDefaultCursor());
			
		//open the dialog box
		tBox.show();
		restrictedViewing = tBox.jckbxRestrictedViewing.isSelected();
		releaseAccess = tBox.jckbxReleaseAuthority.isSelected();
		comments = tBox.jtxtarComments.getText();
		//Retrieve the selected COGs
		if (!tBox.bCanceled)
		{
			selectedValues =  tBox.getSelectedValues();
			if(selectedValues.length == 0)
				return; //minimum one needs to be selected
			for (int i = 0; i < selectedValues.length; i++)
			{
				cogsToPostTo.addElement(selectedValues[i]);
			}
			
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			//Retrieve the working incident
			moIncidentInfo = retrieveIncident(id, versionNumber);
			//Do post
			IncidentListManager incMan = new IncidentListManager(cmisServicesProxy, cmisDesktopJFrame);
			// The working incident was just fetched fresh into moIncidentInfo; the manager posts
			// it, and doSendSNRequests below reads its id and COG.
			if (incMan.doPost(moIncidentInfo, cogsToPostTo, restrictedViewing, releaseAccess, comments, false))
			{
				SNRRequestReplyPanel oSNRPanel = new SNRRequestReplyPanel(cmisServicesProxy, cmisOperator);
				oSNRPanel.setParentFrame(cmisDesktopJFrame);
				oSNRPanel.setInformation(moIncidentInfo);
							
				SNRController pSNRController = null;
				pSNRController = new SNRController(moIncidentInfo, cmisServicesProxy, oSNRPanel);
				pSNRController.setParentFrame(cmisDesktopJFrame);
				
				// retrieveSNR returns a Vector whose first element is itself the Vector of all
				// requests for this incident version, and only that part is used.
				Vector alSNRs = pSNRController.retrieveSNR(moIncidentInfo.getId(), 
				moIncidentInfo.getOwningCogId(), cmisOperator.getCOGID(), moIncidentInfo.getVersionNumber(),
				moIncidentInfo.isActive());				
				
				Vector vAll = (Vector)alSNRs.get(0);
				
				// When the incident has no requests, the send offer is skipped and only the post
				// success message follows.
				if (vAll.size() > 0)
				{
					if (JOptionPane.showConfirmDialog(this, 
					"There are requests associated with this incident. \nWould you like to send all requests now?"	,
					"Confirm Dialog",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					{
						// doSendSNRequests returns 1 for sent, -1 for failed and -3 for offline;
						// the three messages below match those codes.
						int iResult = doSendSNRequests(pSNRController, oSNRPanel, vAll);	
						if (iResult == 1)
						{
							JOptionPane.showMessageDialog(this,"Send successful!",
							"Send", JOptionPane.PLAIN_MESSAGE);
						}
						else if (iResult == -1)
						{
							JOptionPane.showMessageDialog(this,"Send failed!",
							"Send", JOptionPane.ERROR_MESSAGE);
						}
						else if (iResult == -3)
						{
							JOptionPane.showMessageDialog(this, "The system is currently offline.  Send is not available in offline mode." ,
														  "Send", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
								
												JOptionPane.showMessageDialog(this, "Post operation succeeded!");
											}
			else
			{
				JOptionPane.showMessageDialog(this, incMan.getError());
			}
		}
		// A cancelled dialog still reaches here and is disposed, but the reload below is skipped
		// for it.
		tBox.dispose();
		setCursor(Cursor.getDefaultCursor());
		if(!tBox.bCanceled)
			doFrameActivated();
		moIncidentInfo = null;
	}



	/**
	 * Sends all given SNR requests for moIncidentInfo to the central server and waits for the
	 * reply, so moIncidentInfo must be set first. It returns 1 when the reply's sendAll flag is
	 * true, -3 when offline and -1 otherwise. Requests go out only when checkIsPosted reports a
	 * version count above 0, and that count is sent as versionNum.
	 */
	public int doSendSNRequests(SNRController controller, SNRRequestReplyPanel oSNRPanel, Vector vSelRequests)
	{
		int iResult = -1;
		long versionCount = 0;
				

		if(cmisServicesProxy.getIsConnectionAlive())
		{
//Get the current Date
Date d = new Date(TimeSyncManager.getMillisecondTime());
// The current time is shifted from the operator's zone to GMT, the reverse of the display shift,
// before it is stored as dateTimeSent.
d = TimeSyncManager.normalize(d,TimeZone.getTimeZone(this.cmisDesktopJFrame.getSettings().getTimeZoneID()),
								   TimeZone.getTimeZone("GMT"));

		versionCount = controller.checkIsPosted(moIncidentInfo.getId(), moIncidentInfo.getCogId());		
		// A count of 0 means the incident has no posted version, so nothing is sent and the result
		// stays -1.
		if (versionCount > 0)
		{				
			TIESNRRequestMsg msg = new TIESNRRequestMsg();
			CorrelatedReplyMsg reply = null;		
			MessageTracker tracker = null;

			msg.setIsVolatile(false);
			msg.setContent("sendAll");
			msg.setLongProperty("incidentId", moIncidentInfo.getId());
			msg.setLongProperty("cogId", 		moIncidentInfo.getCogId());
			msg.setObjectProperty("request", vSelRequests);
			msg.setLongProperty("versionNum", versionCount );            
			msg.setLongProperty("operatorCogId",  oSNRPanel.getCMISOperator().getCOGID());
			msg.setObjectProperty("dateTimeSent", d);
				
			msg.setDestinationID("SERVER=CENTRAL");			
			tracker = new MessageTracker(msg);
			tracker.setName("SNR Send Message");
			try 
			{
				reply = cmisServicesProxy.sendMessageAndWait(msg, cmisServicesProxy.getSuggestedSendAndWaitTimeout());
				tracker.setReplyMsg(reply);
				tracker.logIt();
				// A TransportExceptionMsg reply, a null reply or a false sendAll flag all count as
				// failure.
				if (reply instanceof TransportExceptionMsg)
					iResult = -1;
				else if (reply!=null)
				{
					boolean b = reply.getBooleanProperty("sendAll");
					if (b)
						iResult = 1;
					else
						iResult = -1;
				}
				else
					iResult = -1;
			}
			catch (NullPointerException ne)
			{
				iResult = -1;
			}
			catch (TransportException e) 
			{
				iResult = -1;
			}
			
			// After a successful send, the archive metadata message is sent without waiting for a
			// reply. A failure there is only logged and does not change the result.
			if (iResult == 1)
			{
				//now send the arcmeta data
				MetaDataOperationRequestMsg metaMsg =
				new MetaDataOperationRequestMsg();
				metaMsg.setObjectProperty("operationType","addSNRArcMetaData");
				metaMsg.setLongProperty("recordId", moIncidentInfo.getId());
				metaMsg.setLongProperty("cogId", moIncidentInfo.getCogId());
				metaMsg.setLongProperty("versionNum",versionCount);
				metaMsg.setLongProperty("parentAppId",1);
				
				try 
				{	        
					cmisServicesProxy.sendMessage(metaMsg);
				}
				
				catch (Exception ex) 
				{
					this.logger.log(Level.SEVERE,
					new StringBuffer().append("Error sending insertSNRArcMetaData ").
					append(ex).toString(),ex);
				}				
			}
		}
		}
		else
			iResult = -3;
		
		return iResult;
	}


	// ===== Methods
	public void doArchive() 
	{	
		// Archives the selected incident after confirmation. It needs a live connection, a
		// selected row and the status text "Closed" in column 14. A working version (0) is
		// archived as a working incident, a posted version owned by the operator's COG as a sent
		// post, and any other posted version as a received post.
		int selectedRow = 0;
		if(!cmisServicesProxy.getIsConnectionAlive())	
		{
			JOptionPane.showMessageDialog(this,"Archiving is not available in offline mode.","Archive",JOptionPane.INFORMATION_MESSAGE);
			return;
		}	
		if (ip.cmpIncidentList.getTable().getSelectedRow() == -1) 
		{
			//No incidents are selected
			JOptionPane.showMessageDialog(this, "Please select an incident from the list to archive." , "Attention", JOptionPane.WARNING_MESSAGE);
			return;
		}
		else 
		{
			//Get row of incident selected from the list
			selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();
		}
		
		long	id				= (Long)ip.cmpIncidentList.getValueAt(selectedRow, 2);
		long	versionNumber	= (Long)ip.cmpIncidentList.getValueAt(selectedRow, 4);
		long owningCog			= (Long)ip.cmpIncidentList.getValueAt(selectedRow, 17);
		String status = "";
		int action = 1;
		boolean workingIncident = false;
		// Column 14 holds the status as shown in the table, and the check below compares its text
		// with "Closed" exactly.
		status = ((ip.cmpIncidentList.getValueAt(selectedRow, 14)).toString());
		
		if (versionNumber == 0)
			workingIncident = true;
		if (status.equals("Closed"))
		{
			//get confirmation first
			ArchiveDialog aBox = new ArchiveDialog(cmisDesktopJFrame,"Archive",workingIncident);
			//Center the dialog Box 
			Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
			aBox.setLocation((res.width/2)-(aBox.getWidth()/2),(res.height/2)-(aBox.getHeight()/2));
			aBox.show();
			// Cancelling the confirmation leaves the incident untouched and skips the reload.
			if(aBox.isCanceled())
				return;
			boolean bArchived = false;
			if (versionNumber == 0) //working incident
			{
				//Archive working incident
				//Retrieve incident
				IncidentListManager incMan = new IncidentListManager(cmisServicesProxy,cmisDesktopJFrame);
				moIncidentInfo = retrieveIncident(id, versionNumber);
				logger.log(Level.FINEST, "Step 2.1: " + TimeSyncManager.getTimestamp());
				bArchived = incMan.archiveWorkingIncident(moIncidentInfo,true,aBox.getComments());
				logger.log(Level.FINEST, "Step 2.2: " + TimeSyncManager.getTimestamp());
			}
			else //posted incident
			{
				// Ownership picks the archive call: an owning COG equal to the operator's COG
				// means this operator sent the post.
				if (owningCog == cmisDesktopJFrame.getCMISOperator().getCOGID()) 
				{
					//Owned incident
					//Archive posted sent incident
					IncidentListManager incMan =
						new IncidentListManager(cmisServicesProxy,cmisDesktopJFrame);
					bArchived = incMan.archivePostedSentIncident(id, owningCog, versionNumber, true);
				}
				else
				{
					//Archive posted received incident
					IncidentListManager incMan = new IncidentListManager(cmisServicesProxy,cmisDesktopJFrame);
					moIncidentInfo = retrieveIncident(id, versionNumber);
					bArchived = incMan.archivePostedReceivedIncident(id,
						cmisDesktopJFrame.getCMISOperator().getCOGID(), versionNumber, owningCog,true);
				}
			}
			if (bArchived)
				JOptionPane.showMessageDialog(this, "Archive succeeded.","Attention", JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, "Archive failed.","Warning", JOptionPane.WARNING_MESSAGE);
			// The list reloads after success or failure so that it shows the current state.
			doFrameActivated();
		}
		else 
		{
			JOptionPane.showMessageDialog(this, "Incident Status must be Closed."  , "Archive",
										  JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Hands a working incident to another COG. It saves a clone owned by the first COG chosen in
	 * the dialog and copies the attachments and map data to that clone. If either copy fails, the
	 * clone is deleted again; otherwise the original is archived with a remark naming the new
	 * owner. Only version 0 rows are accepted, and a live connection is required.
	 */
	public void doTransferOwnership() 
	{
		TIETransferOwnershipDialog tbox = null;
		long id;
		long versionNumber;
		long owningCog;
		boolean retFlag = false;
		boolean bArchived = false;
		boolean bAttachDataSaved = false;
		boolean bMapDataSaved = false;
		String COGName ="";
		// Becomes 1 only when the rollback delete of the clone is confirmed; archiving the
		// original runs only while it is 0.
		int blDelStatus =0;

		if(!cmisServicesProxy.getIsConnectionAlive())	
		{
			JOptionPane.showMessageDialog(this,"Transfer Ownership is not available in offline mode.","Transfer Ownership",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (ip.cmpIncidentList.getTable().getSelectedRow() == -1) 
		{
			//No incidents are selected
			JOptionPane.showMessageDialog(this, "Please select an incident from the list to transfer ownership." , "Attention", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		else 
		{
			//Get row of incident selected from the list
			int selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();
			
			id		      = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 2);
			versionNumber = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 4);
			owningCog     = (Long)ip.cmpIncidentList.getValueAt(selectedRow, 17);
		}
		// One COG must be selected and only incident with versionNumber = 0 (working version) can be transferred. 
		if (versionNumber != 0)
		{
			JOptionPane.showMessageDialog(this, " Please select a working incident from the list to transfer ownership." , "Attention", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		 if (versionNumber == 0)
		 {
		 	tbox = new TIETransferOwnershipDialog(cmisDesktopJFrame, "Transfer Ownership", true,cmisServicesProxy,cmisOperator);
		 	//Center the dialog Box
		 	
			Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
			tbox.setLocation((res.width/2)-(tbox.getWidth()/2),(res.height/2)-(tbox.getHeight()/2));
			setCursor(Cursor.getDefaultCursor());
			tbox.show();
			
			// Cancelling the dialog returns without a reload.
			if(tbox.bCanceled)
				return;
			
			Vector cogsToPostTo = new Vector();
			TIESimpleCOG[] selectedValues =  tbox.getSelectedValues();
			if(selectedValues.length == 0)
				return; //minimum one needs to be selected
			// Only the first selected COG becomes the new owner, and any further selections are
			// ignored.
			cogsToPostTo.addElement(selectedValues[0]);
			
//Get the current time
SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
df.setLenient(false);
java.util.Date d = new java.util.Date();
// The remark uses the local clock in month/day/year 12-hour form, not the synced server time.
String currTime = df.format(d);
String strRemarks = new StringBuffer().append("Incident ownership transferred to ").append(
selectedValues[0].getName()).append(" on ").append(currTime).append(" by ").append(
cmisOperator.getName()).append(".").toString();
		 	
			if (versionNumber == 0)
			{
				//Archive working incident
				//Retrieve incident
				IncidentListManager incMan = new IncidentListManager(cmisServicesProxy,cmisDesktopJFrame);
				moIncidentInfo = retrieveIncident(id, versionNumber);
				// The clone carries the target COG's id and name, and the later copy steps use the
				// clone's id, version and COG as their target.
				IncidentInfo newIncidentInfo = moIncidentInfo.clone(selectedValues[0].getId(), selectedValues[0].getName());
				
TIEOperationRequestMsg jmsInternalMessage = new TIEOperationRequestMsg();
jmsInternalMessage.setContent(new String("saveTransferredIncident"));
jmsInternalMessage.setObjectProperty("IncidentInfo", newIncidentInfo);

CorrelatedReplyMsg reply = null;
try 
{       
    // A null reply returns at once, with no message and no reload.
    reply = cmisServicesProxy.sendMessageAndWait(jmsInternalMessage, TIEConstants.MESSAGE_TIMEOUT);


	if (reply == null)
	{
		return;
	}
	
	// retFlag records that the server saved the clone, and every later step depends on it.
	if (reply.getBooleanProperty("saveTransferredIncident"))
		retFlag=true;
}
catch (TransportException e) 
{
	logger.log(Level.SEVERE, "Unable to transmit message: " + e.toString());
	return;
}


if(retFlag)
{
	//Attachments
		int size = 0;
		if(moIncidentInfo.hasAttachments())
		{
			Vector strFileList =null;
			int recType = 1;
			// Attachments are listed for the original incident (record type 1 with the original
			// id, COG and version) and copied to the clone's id, version and COG.
			DefaultAttachmentController attachControl = new DefaultAttachmentController(cmisServicesProxy, cmisOperator, recType, id, owningCog, versionNumber);
			 strFileList =  attachControl.getData();
			 size  = strFileList.size();
			 // An empty attachment list skips the copy, so bAttachDataSaved stays false for an
			 // incident flagged with attachments, and the check below then rolls back.
			 if(size != 0)
			 {
			 				 bAttachDataSaved = attachControl.copyAttachments(strFileList,new AttachmentObject(recType, id, versionNumber, owningCog), new AttachmentObject(recType, newIncidentInfo.getId(), newIncidentInfo.getVersionNumber(), newIncidentInfo.getCogId()));
			 }				
	}

	//map
	if(moIncidentInfo.getIsMapData())
	{
		HashMap hMapData = null;
		if (hMapData == null)
		{
			// Map data is transferred from the original incident's id and COG to the clone's id,
			// COG and COG name.
			MapCollaborator ransferProcess = new MapCollaborator(this.cmisServicesProxy,cmisDesktopJFrame.getCMISOperator(),30000L);				
			bMapDataSaved = ransferProcess.transferMapData	(moIncidentInfo.getId(),moIncidentInfo.getCogId(), newIncidentInfo.getId(), newIncidentInfo.getCogId(), newIncidentInfo.getCogName());
		}
	}

	// Rollback: if a kind of data the original has failed to copy, the saved clone is deleted
	// again.
	if ((moIncidentInfo.getIsMapData() && !bMapDataSaved) ||  (moIncidentInfo.hasAttachments() && !bAttachDataSaved))
	{	
		logger.log(Level.WARNING,"Error saving the Map data or Attachments. Deleting the transferred incident.");
		jmsInternalMessage = new TIEOperationRequestMsg();
		jmsInternalMessage.setContent(new String("deleteTransferredIncident"));
		jmsInternalMessage.setObjectProperty("IncidentInfo", newIncidentInfo);
		try 
		{       
			reply = cmisServicesProxy.sendMessageAndWait(jmsInternalMessage, TIEConstants.MESSAGE_TIMEOUT);
			// A null reply to the delete returns without archiving, without a message and without
			// a reload.
			if (reply == null)
			{
				return;
			}	
			if (reply.getBooleanProperty("deleteTransferredIncident"))
				blDelStatus=1;
		}
		catch (TransportException e) 
		{
			logger.log(Level.SEVERE, "Unable to transmit message: " + e.toString());
			return;
		}
	}
	
	if(blDelStatus == 0) 
	{
		bArchived = incMan.archiveWorkingIncident(moIncidentInfo, true, strRemarks);
	}
}
			}
			// Full success needs both the saved clone and the archive. A saved clone whose
			// original could not be archived gets a partial-success warning. A failed save or a
			// confirmed rollback reports failure.
			if (bArchived && retFlag)
				JOptionPane.showMessageDialog(this, "Transfer ownership succeeded.","Attention", JOptionPane.INFORMATION_MESSAGE);
			else{
				if(retFlag && blDelStatus == 0 && !bArchived){
					JOptionPane.showMessageDialog(this, "Transfer ownership succeeded. Archive incident Failed.","Warning", JOptionPane.WARNING_MESSAGE);
				}
				if(!retFlag || blDelStatus != 0){
					JOptionPane.showMessageDialog(this, "Transfer ownership failed.","Warning", JOptionPane.WARNING_MESSAGE);
				}				

			}
		}

		 // The reload runs on every path that reaches this point, including the failure messages.
		 doFrameActivated();
	}

	/**
	 * Refills the posted-to COG table and the sites table for one incident version. A working
	 * version (0) gets an empty COG table. For posted versions the server's rows are shown with
	 * their posting time turned into text, and a failed request shows one placeholder row.
	 */
	private void refreshDetailTables(long id, long owningCog, long versionNumber)
	{
		Vector vNoData = new Vector();
		Vector vCogs = new Vector();
		ip.cmpCOGs.getDataModel().setDataVector(vCogs);
		// posted-to COGs only exist for posted versions
		if (versionNumber > 0)
		{
			TIEOperationRequestMsg jmsInternalMessage = new TIEOperationRequestMsg();
			jmsInternalMessage.setContent("retrieve posted cogs");
			jmsInternalMessage.setLongProperty("cogId", cmisOperator.getCOGID());
			jmsInternalMessage.setLongProperty("incidentId", id);
			jmsInternalMessage.setLongProperty("versionNumber", versionNumber);
			CorrelatedReplyMsg reply;
			try
			{
				reply = cmisServicesProxy.sendMessageAndWait(jmsInternalMessage);
			}
			catch (TransportException e)
			{
				reply = null;
			}
			if (reply != null)
			{
				vCogs = (Vector) reply.getObjectProperty("PostedToCogs");
				for (int i = 0; i < vCogs.size(); i++)
				{
					Vector vRow = (Vector) vCogs.get(i);
					// Column 2 of each COG row is a GMT Timestamp, shifted to the operator's zone
					// and formatted with TIEConstants.getDateFormat(). A null timestamp raises
					// NullPointerException and is shown as "<INVALID DATE>".
					Timestamp tPosted = (Timestamp) vRow.get(2);
					String strPosted = "";
					try
					{
						strPosted = new SimpleDateFormat(TIEConstants.getDateFormat()).format(new java.util.Date(
							TimeSyncManager.normalize(tPosted.getTime(), TimeZone.getTimeZone("GMT"),
							TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID()))));
					}
					catch (NullPointerException e)
					{
						strPosted = "<INVALID DATE>";
					}
					vRow.set(2, strPosted);
					vCogs.set(i, vRow);
				}
			}
			else
			{
				// The placeholder row holds -1, "No Data Available" and the current date, so the
				// table shows that the fetch failed instead of staying blank.
				vNoData.addElement(new Integer(-1));
				vNoData.addElement("No Data Available");
				vNoData.addElement(new java.util.Date());
				vCogs.addElement(vNoData);
			}
		}
		ip.cmpCOGs.getDataModel().setDataVector(vCogs);
		ip.cmpCOGs.initColumnSizes();
		ip.cmpCOGs.getDataModel().fireTableDataChanged();

		Vector vSites = new Vector();
		ip.cmpSites.getDataModel().setDataVector(vSites);
		// Sites are asked for from the owning COG's data; an empty list comes back while
		// activating or on failure.
		ArrayList sites = retrieveIncidentSites(id, owningCog, versionNumber);
		if (sites == null)
			return;
		for (int i = 0; i < sites.size(); i++)
		{
			IncidentSite site = (IncidentSite) sites.get(i);
			Vector vRow = new Vector();
			vRow.addElement(site.getName());
			vRow.addElement(site.getAddress().getAddressLine1());
			vRow.addElement(site.getAddress().getAddressLine2());
			vRow.addElement(site.getAddress().getCity());
			vRow.addElement(site.getAddress().getStateCode().getCode());
			vRow.addElement(site.getAddress().getZip());
			vRow.addElement(site.getAddress().getCountry());
			vRow.addElement(site.getDescription());
			vRow.addElement("");
			vRow.addElement(new Double(site.getAddress().getLatitudeCoordinate()));
			vRow.addElement(new Double(site.getAddress().getLongitudeCoordinate()));
			vRow.addElement(site.getAddress().getCrossStreets());
			vSites.addElement(vRow);
		}
		ip.cmpSites.getDataModel().setDataVector(vSites);
		ip.cmpSites.getDataModel().fireTableDataChanged();
	}

	
	/**
	 * Shows file menu items by operator permission. In archived mode, the new, archive, post and
	 * transfer ownership items stay hidden; close (item 3) is always shown.
	 */
	public void configureFileDesktopMenu(FileDesktopMenu oFileMenu) {

		// Item 1 (new) can be enabled by either of two permissions outside archived mode, but only
		// this first check also puts it on the toolbar.
		if(cmisOperator.hasPermission(3, 200) 
	           && !mbArchivedIncidents) {
			oFileMenu.setMenuItemVisible(1, true);           
			oFileMenu.setMenuItemActionListener(1, alNew);
			oFileMenu.setAvailableOnToolBar(1, true);
		}
		

	
		if(cmisOperator.hasPermission(3, 301) && !mbArchivedIncidents) 
		{
			oFileMenu.setMenuItemVisible(1, true);
			oFileMenu.setMenuItemActionListener(1, alNew);
		}	

		// Open (21) and open SNR (22) are not tied to archived mode, so they stay available when
		// viewing archived incidents.
		if (cmisOperator.hasPermission(4, 200) || 
	          cmisOperator.hasPermission(3, 200))	{
			oFileMenu.setMenuItemVisible(21, true);
			oFileMenu.setMenuItemActionListener(21, alOpen);
			oFileMenu.setAvailableOnToolBar(21, true);
		}

		if(cmisOperator.hasPermission(4, 301) || 
				cmisOperator.hasPermission(3, 301))	{
				oFileMenu.setMenuItemVisible(22, true);
				oFileMenu.setMenuItemActionListener(22, alOpenSNR);
				oFileMenu.setAvailableOnToolBar(22, true);
		}

		if(cmisOperator.hasPermission(2, 200) 
					&& !mbArchivedIncidents)	{
			oFileMenu.setMenuItemVisible(7, true);
			oFileMenu.setMenuItemActionListener(7, alArchive);              
		}

		if(cmisOperator.hasPermission(2, 200) 
			&& !mbArchivedIncidents) {
			oFileMenu.setMenuItemVisible(8, true);
			oFileMenu.setMenuItemActionListener(8, alPost);              
			oFileMenu.setAvailableOnToolBar(8, true);
		}

		
		oFileMenu.setMenuItemVisible(3, true);
		oFileMenu.setMenuItemActionListener(3, alClose);
		
		if(cmisOperator.hasPermission(2, 200) 
		   && !mbArchivedIncidents)
		{
			oFileMenu.setMenuItemVisible(25, true);
			oFileMenu.setMenuItemActionListener(25, alTransferOwnership);
		}
		
		// Ctrl+R action whose handler opens the SNR window only for operators who hold the
		// permission checked inside; without it, the key does nothing.
		snrAction = 
		new ThreadedDesktopActionWrapper(
										 new DesktopAction
										 (
										  "Open SNR...", 
										  null,
										  KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.event.KeyEvent.CTRL_MASK),                    
										  KeyEvent.VK_R,                    
										  "Open SNR"
										  ) 
										 {
										 
									 public void actionPerformed(ActionEvent aEvt) 
									 {
										 if( cmisOperator.hasPermission(3, 301)) 
										 {						
											openSNR();
										}
											
									 }}
										 )     		
	
			;
		
		
		
	}
	
	
	// Desktop Menu methods
	public int getNumDesktopMenus() 
	{
		return desktopMenus.size();
	}
	/**
	 * Returns null for an index outside the list instead of throwing.
	 */
	public DesktopMenu getDesktopMenu(int i) 
	{
		DesktopMenu rDesktopMenu = null;
		if(i<0 || i>= getNumDesktopMenus()) 
		{
			// do nothing
		}
		else 
		{
			rDesktopMenu = (DesktopMenu)desktopMenus.get(i);
		}
		return rDesktopMenu;
	}    
	
	/**
	 * This frame adds no toolbar actions of its own; toolbar presence comes from the file menu
	 * items marked with setAvailableOnToolBar.
	 */
	public DesktopAction getToolBarDesktopAction(int i) 
	{
		return null;
	}
	public int getNumToolBarDesktopActions() 
	{
		return 0;
	}
	
	private void initializeDesktopMenus() 
	{
		
	}

	private MenuItemHierarchy createMenu1MenuItemHierarchy()
	{
		return new MenuItemHierarchy();
	}

	/**
	 * Passing true clears mbRetrieved, so the next request asks for all records instead of only
	 * changes.
	 */
	public void getList(boolean bResetRetrieved) 
	{
		if (bResetRetrieved)
			mbRetrieved = false;
		getList();
	}
	/**
	 * Starts a ListGetter at minimum priority and returns without waiting for it. If the current
	 * thread is still alive, it is interrupted and a fresh one is started. The new run then blocks
	 * on listLock until the old run leaves its synchronized block, because interrupt does not end
	 * a wait for a monitor.
	 */
	protected void getList() 
	{
		if (l == null)
			l = new ListGetter();
		
			if (!l.isAlive()) 
			{
					l = new ListGetter();

				try
				{
					if (l.isAlive()) 
					{
						l.interrupt();
						cmisDesktopJFrame.setStatusText("Interrupting already running thread!");
					}
					l.setName("ListGetter Thread");
						
					while (l.isAlive()) 
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException ie) 
						{
							logger.log(Level.FINE, "Sleep interrupted while waiting for list getter thread to stop...");
						}
					}
					l.setPriority(Thread.MIN_PRIORITY);
					l.start();
				}
				catch (IllegalThreadStateException ite) 
				{
					logger.log(Level.WARNING, "Error launching thread to retrieve incident list... illegal thread state.");            
					
				}
			}
			else 
			{
				try
				{
					l.interrupt();            
					l = new ListGetter();
					l.setPriority(Thread.MIN_PRIORITY);
					l.setName("ListGetter Thread");
					l.start();
					cmisDesktopJFrame.setStatusText("Thread already running... interrupting and restarting.");
				}
				catch (IllegalThreadStateException ite) 
				{
					logger.log(Level.WARNING, "Illegal thread state: " + Thread.currentThread());            
				}
			}
	}
	
	/**
	 * One thread per retrieval; getList creates a new instance for each reload, since a Java
	 * thread cannot be started twice.
	 */
	public class ListGetter extends Thread
	{
		public ListGetter()
		{
		}

		/**
		 * Requests the incident list for the operator's COG and updates the table. In batch mode
		 * the request is only sent and the run returns, leaving the rows to
		 * IncidentListMessageListener. In retrieve-all mode it waits for the reply, then either
		 * rebuilds the table from a full list or merges a list of changes, as the reply's diffList
		 * flag says.
		 */
		public void run()
		{
			synchronized (listLock)
			{
			mbActivating = true;
			java.util.Date sTime = new java.util.Date();
			logger.log(Level.FINE, "Current thread = " + Thread.currentThread());
			incidents = new ArrayList();
			IncidentInfo inc = null;
			
			Timestamp tNormDt = null;
			final SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yyyy hh:mm a z");

			TIEOperationRequestMsg jmsInternalMessage = new org.drarimex.common.service.tie.msg.TIEOperationRequestMsg();
			MessageTracker tracker = new MessageTracker(jmsInternalMessage);
			tracker.setName("Incident List");
			CorrelatedReplyMsg reply = null;				

			cmisDesktopJFrame.setStatusText("Retrieving incident list... please wait."); 
			setCursor(new Cursor(Cursor.WAIT_CURSOR));                

			ifp.clearFilter();
			try 
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));    
				jmsInternalMessage.setLongProperty("cogId",cmisOperator.getCOGID());
				jmsInternalMessage.setBooleanProperty("archived", mbArchivedIncidents);
				jmsInternalMessage.setContent(mstrMessageContent);
				// While connected, retrieveAllRecords is true only until a full list has been
				// shown. Offline it is always true, so the full list is requested.
				if(cmisServicesProxy.getIsConnectionAlive())
					jmsInternalMessage.setBooleanProperty("retrieveAllRecords", !mbRetrieved);
				else
					jmsInternalMessage.setBooleanProperty("retrieveAllRecords", true);
				
				// Batch mode sends the request without waiting, and the begin, row and end
				// messages fill the table.
				if (!TIEConstants.mbRetrieveAll)
				{
					try
					{
						cmisServicesProxy.sendMessage(jmsInternalMessage);
					}
					catch (org.drarimex.transport.common.TransportException e1)
					{
						logger.log(Level.WARNING,"Error performing batch retrieval...");
						cmisDesktopJFrame.setStatusText("Error retrieving data...");
						return;
					}
				}
				else
					try 
					{
						// Retrieve-all mode waits up to the proxy's suggested timeout. Transport
						// errors and any other exception both clear the wait cursor and show the
						// same timeout dialog.
						reply = cmisServicesProxy.sendMessageAndWaitEx(jmsInternalMessage, cmisServicesProxy.getSuggestedSendAndWaitTimeout());
						tracker.setSuggestedWaitTime(cmisServicesProxy.getSuggestedSendAndWaitTimeout());
						tracker.setReplyMsg(reply);
						tracker.logIt();
					}
					catch (org.drarimex.transport.common.TransportException e1)
					{
						if (TIEConstants.DEBUG)
							e1.printStackTrace();
						logger.log(Level.WARNING,"Error performing retrieval...");
						cmisDesktopJFrame.setStatusText("Error retrieving data...");
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(IncidentListIFrame.this,
						"A timeout error occurred trying to retrieve the incident list.  This can occur because of communication failures or application problems.  Please close the window and try again.",
						"Timeout", JOptionPane.WARNING_MESSAGE);
						return;
					}
					catch (Exception e1)
					{
						if (TIEConstants.DEBUG)
							e1.printStackTrace();

						logger.log(Level.WARNING,"Exception performing retrieval...");
						cmisDesktopJFrame.setStatusText("Exception retrieving data...");
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(IncidentListIFrame.this,
						"A timeout error occurred trying to retrieve the incident list.  This can occur because of communication failures or application problems.  Please close the window and try again.",
						"Timeout", JOptionPane.WARNING_MESSAGE);
						return;
					}

				Vector vResult = new Vector();			
				int size = 0;						
				// In batch mode reply is never assigned, so this branch ends the run with the
				// status still saying the list is being retrieved. In retrieve-all mode it means
				// no reply came back.
				if (reply == null)
				{
					vResult = new Vector(incidents);			
					size = vResult.size();
					if (!TIEConstants.mbRetrieveAll)
						cmisDesktopJFrame.setStatusText("Retrieving incident list... please wait.");
					else
						cmisDesktopJFrame.setStatusText("No data retrieved!");
					setCursor(Cursor.getDefaultCursor());
					mbActivating = false;
					return;
				} 
				else
					incidents = (ArrayList)reply.getObjectProperty("IncidentList");
			
				// The progress bar runs from 0 to the number of incidents and advances once per
				// row in the full rebuild.
				cmisDesktopJFrame.showStatusProgressBar(0, incidents.size(),0);
			
				vResult = new Vector(incidents);			
				size = vResult.size();
				boolean bDiffList = false;
				try
				{
					// A missing diffList property throws NullPointerException and is read as
					// false, so the reply is then treated as a full list.
					Boolean b = Boolean.valueOf(reply.getBooleanProperty("diffList"));
					bDiffList = b.booleanValue();
				}
				catch (NullPointerException ne)
				{
					bDiffList = false;
				}
				
				if (!TIEConstants.isInitialized)
				{
					TIEConstants.TIEConstants();
				}
				
				Object oData = null;
				Vector vNewList = new Vector();
				int iCount = 0;
				//Determine whether this is a full list or a list of changes
				if (!bDiffList)
				{
					cmisDesktopJFrame.setStatusText("Displaying " + vResult.size() + " incidents.");
				}
				else
				{
					cmisDesktopJFrame.setStatusText("Refreshing " + vResult.size() + " incidents.");
				}


				// Full list: every row is built into vNewList, and the whole data vector is
				// swapped in at once after the loop.
				if(!bDiffList)
				{					
				
					ip.cmpIncidentList.reset();
					ip.cmpIncidentList.getDataModel().fireTableDataChanged();

					for (int j = 0; j<size; j++)
					{
						try
						{
							cmisDesktopJFrame.setStatusProgressBarValue(j);
							ip.cmpIncidentList.getTable().setDoubleBuffered(false);
							// yield lets other threads, such as the event thread, run between the
							// rows of a long list.
							Thread.yield();
							// More than one icon can be gathered here. A received post adds one
							// archived icon per item archived for the operator's COG, then one
							// posted icon per item not archived. An owned, archived sent post gets
							// the archived icon and no sent icon.
							Vector data2 = new Vector();
				
							//Icon based on version status
							if ((((IncidentInfo)vResult.get(j)).getVersionNumber() > 0) && ((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								Vector items = ((IncidentInfo)vResult.get(j)).getPostStatus().getPostStatusItems();
								for(int s=0;s<items.size();s++)
								{
									org.drarimex.common.tie.PostStatusItem obj = (org.drarimex.common.tie.PostStatusItem)items.get(s);
									if(obj.getPostedToCogId() == cmisDesktopJFrame.getCMISOperator().getCOGID() && obj.getIsArchived() )
									{
										if(((IncidentInfo)vResult.get(j)).hasAttachments())
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconArchivedAttached);	
										}		
										else
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconArchived);
										}
									}
								}
							}
							// Show archived icon on sent posts, only if operator owned.
							else if (((IncidentInfo)vResult.get(j)).getVersionNumber() > 0 && 
							 !((IncidentInfo)vResult.get(j)).isPostedTo() && ((IncidentInfo)vResult.get(j)).getOwningCogId() == cmisDesktopJFrame.getCMISOperator().getCOGID() && ((IncidentInfo)vResult.get(j)).getPostStatus().isArchived())
							{
								{
									if(((IncidentInfo)vResult.get(j)).hasAttachments())
									{
										data2.addElement
										(org.drarimex.common.tie.TIEConstants.oImgIconArchivedAttached);												
									}		
									else
									{
										data2.addElement
										(org.drarimex.common.tie.TIEConstants.oImgIconArchived);
									}
								}								
							}
							if ((((IncidentInfo)vResult.get(j)).getVersionNumber() > 0) && ((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								Vector items = ((IncidentInfo)vResult.get(j)).getPostStatus().getPostStatusItems();
								for(int s=0;s<items.size();s++)
								{
									org.drarimex.common.tie.PostStatusItem obj = (org.drarimex.common.tie.PostStatusItem)items.get(s);
									if(!obj.getIsArchived())
									{
										if(((IncidentInfo)vResult.get(j)).hasAttachments())
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconPostedAttached);	
										}		
										else
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconPosted);
										}
									}
								}
							}      
							else if (((IncidentInfo)vResult.get(j)).getVersionNumber() > 0 && !((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								//posted sent - do not show the icon if the incident is archived.
								if (!((IncidentInfo)vResult.get(j)).getPostStatus().isArchived())
								{
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconPostedSent);
								}			
							}
							else
							{
								if (((IncidentInfo)vResult.get(j)).hasAttachments())
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrentAttached);
								else
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrent);
							}    
				
							inc = (IncidentInfo)vResult.get(j);

							// Only the first gathered icon is kept, and the clear icon is used
							// when none applied. Example: a received post with two items, the
							// first archived for this COG and the second not, gathers archived
							// then posted and keeps archived.
							while (data2.size() > 1)
								data2.removeElementAt(data2.size() - 1);
							if (data2.isEmpty())
								data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconClear);
							org.drarimex.common.tie.PostStatus status = inc.getPostStatus();
							// This is the same sensitive-data rule as in the batch listener. Here
							// continue skips the row, and the finally block still clears inc.
							if (status!=null) 
							{
								Vector items = status.getPostStatusItems();
								org.drarimex.common.tie.PostStatusItem postItem = new org.drarimex.common.tie.PostStatusItem();   
								if (items!=null && items.size()>0)
								{
									postItem = (org.drarimex.common.tie.PostStatusItem)items.get(0);
								}
				   
								//if incident is posted in and if sensitive data then only include if the operator 
								//can view sensitive data
								if (inc.isPostedTo() && postItem.isSenstiveAccess() 
									&& !cmisOperator.hasSensitiveDataAccess(200)) 
									continue;
							}
				
							// SNR icon lets operator know when incidents have specific needs requests
							if (inc.hasSNR())
								data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconSNRList);
							else
								data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconClear);
				
							Long lID = new Long(inc.getId());
				
							Long lVersionNumber = new Long(inc.getVersionNumber());
							String sNumber = inc.getNumber();				
							String cogName = "";

							cogName = "";
							
							// A COG missing from the cache shows an empty name instead of failing
							// the row.
							try {
								cogName= htCOGReferences.get(new Long(inc.getOwningCogId())).toString();
							} catch (NullPointerException nee){
								cogName = "";
							}
							String strName = inc.getName();
							String strCategory = "";
							String strIncidentType = "";							
								
							// Unknown ids fall back to the key 0 entry. If that entry is absent
							// the fallback throws too, and the catch at the end of the loop logs
							// and skips this row; the lookups below behave the same way.
							try {
								strCategory= htCategory.get(new Long(inc.getCategoryId())).toString();
							} catch (NullPointerException nee){
								//This can occur if there is a new category that is not yet in the list
								strCategory = htCategory.get(new Long(0)).toString();									
							}						
							
							try {
								strIncidentType= htType.get(new Long(inc.getType().getId())).toString();
							}catch (NullPointerException nee){
								//This can occur if there is a new type that is not yet in the list
								strIncidentType = htType.get(new Long(0)).toString();									
							}
							long owningCogId = 0;
							owningCogId = inc.getOwningCogId();
				
							data2.addElement(lID);
							data2.addElement(cogName);
							data2.addElement(lVersionNumber);
							data2.addElement(sNumber);
							data2.addElement(strName);
			
							data2.addElement(strCategory);
							data2.addElement(strIncidentType);
							data2.addElement(TimeSyncManager.normalize(inc.getDate(), TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
							tNormDt = inc.getModifiedDate();	
							if (tNormDt != null){
								data2.addElement(TimeSyncManager.normalize(tNormDt, TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
							}
							else{
								data2.addElement(tNormDt);
							}
				
							String sDescription = "";
							String stDescription = "";
							String sRemarks = "";
							sDescription = inc.getDescription();
							sRemarks = inc.getRemarks();
							String phaseName;
							String notificationLvlName;
							String statusName;
							String severityName;

							try {
								phaseName = htPhase.get(new Long(inc.getPhaseId())).toString();
							}
							catch (NullPointerException nne) {
								//This will occur if there is a new phase that is not in the list
								phaseName = htPhase.get(new Long(0)).toString();
							}

							try {
								notificationLvlName = htNotificationLevel.get(new Long(inc.getNotificationLevelId())).toString();
							}
							catch (NullPointerException nne) {
								//This will occur if there is a new notification level that is not in the list
								notificationLvlName = htNotificationLevel.get(new Long(0)).toString();
							}

							try {
								statusName = htStatus.get(new Long(inc.getStatusId())).toString();
							}
							catch (NullPointerException nne){
								//This will occur if there is a new status that is not in the list
								statusName = htStatus.get(new Long(0)).toString();
							}
							
							try {
								severityName = htSeverity.get(new Long(inc.getSeverityId())).toString();
							}
							catch (NullPointerException nne){
								//This will occur if there is a new severity that is not in the list
								severityName = htSeverity.get(new Long(0)).toString();
							}

							data2.addElement(sDescription);
							data2.addElement(phaseName);
							data2.addElement(notificationLvlName);
							data2.addElement(statusName);
							data2.addElement(severityName);
							data2.addElement(sRemarks);
							data2.addElement(new Long(owningCogId));

							ip.cmpIncidentList.setUpdateDisplay(true);
							vNewList.addElement(data2);
							
							data2 = null;
							inc = null;
						}
						catch (Exception e3)
						{
							logger.log(Level.WARNING, "An error occurred while " + 
							" populating the incident list with the " +
							" following incident:  " + vResult.get(j) );
							logger.log(Level.WARNING, "Processing will continue with " +
							" the next incident retrieved.");
							logger.log(Level.WARNING, e3.toString());
							e3.printStackTrace();
							
							inc = null;
						}
						finally
						{
							inc = null;
						}
					}
					cmisDesktopJFrame.hideStatusProgressBar();

					// From now on, requests made while connected ask only for changes.
					mbRetrieved = true;

					ip.cmpIncidentList.getDataModel().setDataVector(vNewList);				
					ip.cmpIncidentList.setColumnWidthPersistenceName("IncidentList");
					int[] iWidth = ip.cmpIncidentList.getPersistedColumnWidths();
					
					// When no widths were saved, fixed defaults are applied, starting with 20
					// pixels for each icon column.
					if(iWidth.length==0){
						iWidth = new int[16];
						iWidth[0]=20;
						iWidth[1]=20;
						iWidth[2]=150;
						iWidth[3]=50;
						iWidth[4]=150;						
						iWidth[5]=430;

						iWidth[6]=96;
						iWidth[7]=96;
						iWidth[8]=147;
						iWidth[9]=147;
						
						iWidth[10]=250;
						iWidth[11]=100;
						iWidth[12]=100;
						iWidth[13]=100;
						iWidth[14]=100;
						iWidth[15]=300;
						}
					ip.cmpIncidentList.setColumnSizes(iWidth);

					ip.cmpIncidentList.getDataModel().fireTableDataChanged();
					ip.cmpSites.getDataModel().fireTableDataChanged();
					ip.cmpIncidentList.initColumnSizes();
					ip.cmpSites.initColumnSizes();
					// The filter panel keeps the full row set, and filter() reapplies its current
					// criteria to it.
					ifp.setOriginalData(vNewList);
					ifp.filter();
					if (ip.cmpIncidentList.getTable().getRowCount() > 0)
					{
						ip.cmpIncidentList.getTable().setRowSelectionInterval(0, 0);

					}

					if (ip.cmpIncidentList.getSortedColumn() > 0)
						ip.cmpIncidentList.sortByColumn(ip.cmpIncidentList.getSortedColumn(),ip.cmpIncidentList.getIsAscending());

					incidents = null;
					mbActivating = false;
				}
				else
					// update matching rows in place and insert the rest
				{
					// Changes list: each incident is matched to an existing model row by id
					// (column 2) and version (column 4). A match has columns 2 to 17 rewritten in
					// place, keeping both icon columns, and an incident with no match becomes a
					// new row.
					Vector vCurrentData = ip.cmpIncidentList.getCMISTableModel().getDataVector();
					for (int j = 0; j<size; j++)
					{
						inc = (IncidentInfo)vResult.get(j);
						PostStatus status = inc.getPostStatus();
						boolean bPkFound = false;
						int iSPosition = 0;
						iCount = 0;
						// The scan is linear for each incident and stops at the first match, so n
						// changes against m rows cost up to n times m comparisons.
						while (iCount < vCurrentData.size() && !bPkFound)
						{
							Vector vRow = (Vector)vCurrentData.get(iCount);						
							long lId = ((Long)vRow.get(2)).longValue();
							long lVersionNumber = ((Long)vRow.get(4)).longValue();
								
							if (lId == inc.getId() && lVersionNumber == inc.getVersionNumber())
							{	
								logger.log(Level.FINEST, "Found match in model row: " + iCount + ", updating!");
								bPkFound = true;
								iSPosition = iCount;
								Long lID = new Long(inc.getId());				
								Long lVersion = new Long(inc.getVersionNumber());
								String sNumber = inc.getNumber();				                							
								String cogName1 = "";
								// Unlike the full rebuild, a COG missing from the cache throws
								// here, and the outer catch ends the whole update.
								cogName1= htCOGReferences.get(new Long(inc.getOwningCogId())).toString();
								String strName = inc.getName();
								String strCategory = "";
								String strIncidentType = "";		
									
								try {
									strCategory= htCategory.get(new Long(inc.getCategoryId())).toString();
								} catch (NullPointerException nee){
									//This can occur if there is a new category that is not yet in the list
									strCategory = htCategory.get(new Long(0)).toString();									
								}	
								
								try {
									strIncidentType= htType.get(new Long(inc.getType().getId())).toString();
								}catch (NullPointerException nee){
									//This can occur if there is a new type that is not yet in the list
									strIncidentType = htType.get(new Long(0)).toString();									
								}
								
								long owningCogId = 0;
								owningCogId = inc.getOwningCogId();
								vRow.set(2, lID);
								vRow.set(3, cogName1);
								vRow.set(4, lVersion);
								vRow.set(5, sNumber);
								vRow.set(6, strName);
								vRow.set(7, strCategory);
								vRow.set(8, strIncidentType);
								vRow.set(9, TimeSyncManager.normalize(inc.getDate(), TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
								//modified date
								tNormDt = inc.getModifiedDate();	
								if (tNormDt != null){
									vRow.set(10, TimeSyncManager.normalize(tNormDt, TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
								}
								else{
									vRow.set(10, tNormDt);
								}

								String sDescription = inc.getDescription();
								String sRemarks = inc.getRemarks();
								String phaseName;
								String notificationLvlName;
								String statusName;
								String severityName;
										
								try 
								{
									phaseName = htPhase.get(new Long(inc.getPhaseId())).toString();
								}
								catch (NullPointerException e) 
								{
									//This will occur if there is a new phase
									//that is not in the list
									phaseName = htPhase.get(new Long(0)).toString();
								}
	
								try 
								{
									notificationLvlName = htNotificationLevel.get(new Long(inc.getNotificationLevelId())).toString();
								}
								catch (NullPointerException e) 
								{
									//This will occur if there is a new notification level
									// that is not in the list
									notificationLvlName = htNotificationLevel.get(new Long(0)).toString();
								}							
	
								try 
								{
									statusName = htStatus.get(new Long(inc.getStatusId())).toString();
								}
								catch (NullPointerException e) 
								{
									//This will occur if there is a new status
									// that is not in the list
									statusName = htStatus.get(new Long(0)).toString();												
								}
	
	
								try 
								{
									severityName = htSeverity.get(new Long(inc.getSeverityId())).toString();
								}
								catch (NullPointerException e) 
								{
									//This will occur if there is a new severity
									//that is not in the list
									severityName = htSeverity.get(new Long(0)).toString();
								}
				
								vRow.set(11, sDescription);
								vRow.set(12, phaseName);
								vRow.set(13, notificationLvlName);
								vRow.set(14, statusName);
								vRow.set(15, severityName);
								vRow.set(16, sRemarks);
								vRow.set(17, new Long(owningCogId));	

								ip.cmpIncidentList.setUpdateDisplay(true);
								vCurrentData.set(iCount,vRow);
								ip.cmpIncidentList.getDataModel().fireTableRowsUpdated(iCount, iCount);								
							}
							iCount++;
						}

						// The new row is built in the same column layout as the full rebuild,
						// starting with the status and SNR icons.
						if (!bPkFound)
						{
							// Insert new row
							Vector data2 = new Vector();

							//Icon based on version status
							if ((((IncidentInfo)vResult.get(j)).getVersionNumber() > 0) && ((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								Vector items = ((IncidentInfo)vResult.get(j)).getPostStatus().getPostStatusItems();
								for(int s=0;s<items.size();s++)
								{
									org.drarimex.common.tie.PostStatusItem obj = (org.drarimex.common.tie.PostStatusItem)items.get(s);
									if(obj.getPostedToCogId() == cmisDesktopJFrame.getCMISOperator().getCOGID() && obj.getIsArchived() )
									{
										if(((IncidentInfo)vResult.get(j)).hasAttachments())
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconArchivedAttached);	
										}		
										else
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconArchived);
										}
									}
								}
							}
							// Show archived icon on sent posts, only if operator owned.
							else if (((IncidentInfo)vResult.get(j)).getVersionNumber() > 0 && 
							 !((IncidentInfo)vResult.get(j)).isPostedTo() && ((IncidentInfo)vResult.get(j)).getOwningCogId() == cmisDesktopJFrame.getCMISOperator().getCOGID() && ((IncidentInfo)vResult.get(j)).getPostStatus().isArchived())
							{
								{
									if(((IncidentInfo)vResult.get(j)).hasAttachments())
									{
										data2.addElement
										(org.drarimex.common.tie.TIEConstants.oImgIconArchivedAttached);												
									}		
									else
									{
										data2.addElement
										(org.drarimex.common.tie.TIEConstants.oImgIconArchived);
									}
								}								
							}
							
							if ((((IncidentInfo)vResult.get(j)).getVersionNumber() > 0) && ((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								Vector items = ((IncidentInfo)vResult.get(j)).getPostStatus().getPostStatusItems();
								for(int s=0;s<items.size();s++)
								{
									org.drarimex.common.tie.PostStatusItem obj = (org.drarimex.common.tie.PostStatusItem)items.get(s);
									if(!obj.getIsArchived())
									{
										if(((IncidentInfo)vResult.get(j)).hasAttachments())
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconPostedAttached);	
										}		
										else
										{
											data2.addElement
											(org.drarimex.common.tie.TIEConstants.oImgIconPosted);
										}
									}
								}
							}      
							else if (((IncidentInfo)vResult.get(j)).getVersionNumber() > 0 && !((IncidentInfo)vResult.get(j)).isPostedTo())
							{
								//posted sent
								if (!((IncidentInfo)vResult.get(j)).getPostStatus().isArchived())
								{
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconPostedSent);
								}			
							}
							else
							{
								if (((IncidentInfo)vResult.get(j)).hasAttachments())
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrentAttached);
								else
									data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconCurrent);
							}    
				
							// SNR icon lets operator know when incidents have specific needs requests
							if (inc.hasSNR())
								data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconSNRList);
							else
								data2.addElement(org.drarimex.common.tie.TIEConstants.oImgIconClear);
				
							Long lID = new Long(inc.getId());
	
							Long lVersionNumber = new Long(inc.getVersionNumber());
							String sNumber = inc.getNumber();
							//Get the COGName from the ID
							String cogName = "";
							cogName= htCOGReferences.get(new Long(inc.getOwningCogId())).toString();
							String strName = inc.getName();
							String strCategory = "";
							String strIncidentType = "";	
							
							try {
								strCategory= htCategory.get(new Long(inc.getCategoryId())).toString();
							} catch (NullPointerException nee){
								//This can occur if there is a new category that is not yet in the list
								strCategory = htCategory.get(new Long(0)).toString();
								
							}
							
							try {
								strIncidentType= htType.get(new Long(inc.getType().getId())).toString();
							}catch (NullPointerException nee){
								//This can occur if there is a new type that is not yet in the list
								strIncidentType = htType.get(new Long(0)).toString();	
								
							}							
							
							long owningCogId = 0;
							owningCogId = inc.getOwningCogId();
				
							data2.addElement(lID);
							data2.addElement(cogName);
					
							data2.addElement(lVersionNumber);	
							data2.addElement(sNumber);
							data2.addElement(strName);
							
							data2.addElement(strCategory);				
							data2.addElement(strIncidentType);
							data2.addElement(TimeSyncManager.normalize(inc.getDate(), TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
							//modified date
							tNormDt = inc.getModifiedDate();	
							if (tNormDt != null){
								data2.addElement(TimeSyncManager.normalize(tNormDt, TimeZone.getTimeZone("GMT"),TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID())));
							}
							else{
								data2.addElement(tNormDt);
							}
									
							String stDescription = inc.getDescription();
							String sRemarks = inc.getRemarks();
							String phaseName;
							String notificationLvlName;
							String statusName;
							String severityName;

							try {
								phaseName = htPhase.get(new Long(inc.getPhaseId())).toString();
							}
							catch (NullPointerException nne) {
								//This will occur if there is a new phase
								//that is not in the list
								phaseName = htPhase.get(new Long(0)).toString();
							}	
								
							try {
								notificationLvlName = htNotificationLevel.get(new Long(inc.getNotificationLevelId())).toString();
							}
							catch (NullPointerException nne) {
								//This will occur if there is a new notification level
								// that is not in the list
								notificationLvlName = htNotificationLevel.get(new Long(0)).toString();
							}
									
							try {
								statusName = htStatus.get(new Long(inc.getStatusId())).toString();
							}
							catch (NullPointerException nne){
								//This will occur if there is a new status
								// that is not in the list
								statusName = htStatus.get(new Long(0)).toString();
							}												
							
							try {
								severityName = htSeverity.get(new Long(inc.getSeverityId())).toString();
							}
							catch (NullPointerException nne){
								//This will occur if there is a new severity
								//that is not in the list
								severityName = htSeverity.get(new Long(0)).toString();																			
							}
					
							data2.addElement(stDescription);
							data2.addElement(phaseName);
							data2.addElement(notificationLvlName);
							data2.addElement(statusName);
							data2.addElement(severityName);
							data2.addElement(sRemarks);
							data2.addElement(new Long(owningCogId));
							
							ip.cmpIncidentList.setUpdateDisplay(true);

							// With a sorted column, the new row is appended and put in place by
							// the resort below; otherwise it goes to the top so new incidents
							// appear first.
							if (ip.cmpIncidentList.getSortedColumn() > 0)
								vCurrentData.add(data2);
							else
								vCurrentData.insertElementAt(data2,0);
							ip.cmpIncidentList.getDataModel().fireTableRowsUpdated(vCurrentData.size()-1,vCurrentData.size()-1);								
						}
					}

					ip.cmpIncidentList.getDataModel().fireTableDataChanged();
					ip.cmpSites.getDataModel().fireTableDataChanged();
					ip.cmpSites.initColumnSizes();
					ifp.setOriginalData(vCurrentData);
					ifp.filter();
					// resort reorders all rows by the current sort column once the merge is done.
					if (ip.cmpIncidentList.getSortedColumn() > 0)
						ip.cmpIncidentList.resort();

					mbActivating = false;
					if (ip.cmpIncidentList.getTable().getRowCount() > 0)
					{
						// Removing and then setting row 0 fires a selection event even when row 0
						// was already selected, so the detail tables are fetched again.
						ip.cmpIncidentList.getTable().removeRowSelectionInterval(0,0);
						ip.cmpIncidentList.getTable().setRowSelectionInterval(0, 0);
					}
				}

				System.gc();
				// Elapsed seconds since the run started; for example, 2500 ms gives 2.5.
				double timerDiff = (new java.util.Date().getTime() - sTime.getTime())/1000.;
				cmisDesktopJFrame.setStatusText("List retrieved in " + timerDiff + " seconds.");
				try
				{
					// The timing message stays up for one second before "Ready" replaces it.
					Thread.sleep(1000);
				}
				catch (InterruptedException x)
				{
				}
				cmisDesktopJFrame.setStatusText("Ready");
				setCursor(Cursor.getDefaultCursor()); 
			}
			catch (NullPointerException e)
			{
				// A NullPointerException outside the per-row handling ends the run. The ids of the
				// incident being processed are logged to help find the missing value.
				logger.log(Level.WARNING,"EXCEPTION!  ************************************");
				if (inc != null)
				{
				logger.log(Level.WARNING,"Incident ID: " + inc.getId());
				logger.log(Level.WARNING,"Incident Severity ID " + inc.getSeverityId());
				logger.log(Level.WARNING,"Incident type id " + inc.getType().getId());
				logger.log(Level.WARNING,"Incident Category ID " + inc.getCategoryId());
				logger.log(Level.WARNING,"Incident Notification Level ID: " + inc.getNotificationLevelId());
				logger.log(Level.WARNING,"Incident Status ID: " + inc.getStatusId());
				logger.log(Level.WARNING,"Incident Phase ID: " + inc.getPhaseId());
				}
				logger.log(Level.WARNING,"EXCEPTION UPDATING LIST:  " + e.toString());
			}
			// Cleared again here so that a failed run does not leave detail fetches blocked.
			mbActivating = false;
			}
		}
	}
   
	/**
	 * open the incident selected in the list
	 */

	private boolean open()
	{  
		// Returns false with a warning when no row is selected. Otherwise it opens the row's id
		// and version and returns true, whether or not a window opened.
		long id = 0;
		long versionNumber = 0;
		int selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();        
		if (selectedRow >= 0)
		{
			id				= ((Long) ip.cmpIncidentList.getValueAt(selectedRow, 2)).longValue();
			versionNumber	= ((Long) ip.cmpIncidentList.getValueAt(selectedRow, 4)).longValue();
			openIncident(id, versionNumber);
		}
		else
		{
			JOptionPane.showMessageDialog(this.getTopLevelAncestor(), "Please select an incident from the list to open." , "Attention",JOptionPane.WARNING_MESSAGE);
			return(false);
		}    
		
		return(true);
	}
    

	/**
	 * open the SNR window for the incident selected in the list
	 */
	private boolean openSNR()
	{
		// In archived mode, an incident without an SNR gets a message instead of a window.
		// Otherwise openSNRWindow runs, and it retrieves the incident again itself.
		long id = 0;
		long versionNumber = 0;
		
		int selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();        
		if (selectedRow >= 0)
		{
			id	= ((Long)ip.cmpIncidentList.getValueAt(selectedRow, 2)).longValue();
			versionNumber	= ((Long)ip.cmpIncidentList.getValueAt(selectedRow, 4)).longValue();
			IncidentInfo inc = retrieveIncident(id, versionNumber);
			// A null incident from a failed retrieve still goes to openSNRWindow, which shows the
			// error.
			if (inc != null && !inc.hasSNR() && mbArchivedIncidents)
				JOptionPane.showMessageDialog(this, "There is no SNR to view for this incident.",
											  "Open SNR", JOptionPane.INFORMATION_MESSAGE);
			else
				openSNRWindow(id, versionNumber);				
		}
		else
		{
			JOptionPane.showMessageDialog(this.getTopLevelAncestor(),
			"Please select an incident from the list to open.",
			 "Attention", JOptionPane.WARNING_MESSAGE);
			return(false);
		}    
		return(true);
	}


			
	/**
	 * Asks for the sites of one incident version as stored by its owning COG. It returns an empty
	 * list, never null, while activating, when the transport fails or when the reply has no sites.
	 */
	public ArrayList retrieveIncidentSites(long id, long owningCog, long versionNumber)	
	{
		TIEOperationRequestMsg jmsInternalMessage = new TIEOperationRequestMsg();
		CorrelatedReplyMsg reply = null;							
		ArrayList sites = null;
		jmsInternalMessage.setContent("IncidentSites");
		jmsInternalMessage.setLongProperty("incidentId", id);
		//Retrieves data from the owning COG
		jmsInternalMessage.setLongProperty("cogId", owningCog);
		jmsInternalMessage.setLongProperty("versionNumber", versionNumber);
		
		// The central server is addressed only while connected; offline the message is sent
		// without a destination.
		if(cmisServicesProxy.getIsConnectionAlive())   
			jmsInternalMessage.setDestinationID("SERVER=CENTRAL");
		
		// While the list is being rebuilt, no request is sent and an empty list is returned.
		if(!mbActivating){ 
			try 
			{       
				reply = cmisServicesProxy.sendMessageAndWait(jmsInternalMessage);
			}
			catch (TransportException e) 
			{
				logger.log(Level.WARNING, "Transport Exception: " + e.toString());
			}
			
		}

		if (reply != null)
		{
			sites = (ArrayList)reply.getObjectProperty("IncidentSites");
		}
		
		if (sites == null)
			sites = new ArrayList();
		
		return sites;
	}
	
	
	//Retrieve the incident for the selected row
	public IncidentInfo retrieveIncident(long id, long versionNumber) 
	{
		// Fetches one incident version for the operator's COG and passes the archived flag. It
		// returns null when the transport fails or no reply arrives.
		TIEOperationRequestMsg jmsInternalMessage = new TIEOperationRequestMsg();
		CorrelatedReplyMsg reply = null;							
		IncidentInfo inc = null;

		jmsInternalMessage.setContent("retrieve");
		jmsInternalMessage.setLongProperty("incidentId", id);
		jmsInternalMessage.setLongProperty("cogId", cmisOperator.getCOGID());
		jmsInternalMessage.setLongProperty("versionNumber", versionNumber);
		jmsInternalMessage.setBooleanProperty("archived", mbArchivedIncidents);
		
		try 
		{       
			reply = cmisServicesProxy.sendMessageAndWait(jmsInternalMessage);
		}
		catch (TransportException e) 
		{
			logger.log(Level.WARNING, "Transport Exception: " + e.toString());
		}
		
		inc = new IncidentInfo();
		if (reply != null)
			inc = (IncidentInfo)reply.getObjectProperty("IncidentInfo");
		else
			inc = null;
		
		return inc;
		
	}
	
	/**
	 * Brings forward a TIEBrowserWindow already showing the same id and version, or else creates
	 * one. A new window loads the panel class named in the configuration under
	 * client/panels/control1/class, falling back to the basic info panel. It is then maximized, or
	 * sized to the screen less 40 by 80. A null incident or a negative id shows an error instead.
	 */
	public void openIncident(long id, long versionNumber)
	{  
		//Set the value of the cursor
		cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
		//retrieve the incident
		IncidentInfo inc = retrieveIncident(id, versionNumber);
		
	if(inc!=null && inc.getId() >=0)
	{
		
		JInternalFrame frameArray[] = cmisDesktopJFrame.getMainJDesktopPane().getAllFrames();
		boolean found = false;
		int i = 0;
		
	
	// When a match is found the loop breaks, so i keeps the index of the matching frame for the
	// code below.
	for (i = 0; i < frameArray.length; i++) 
	{	
	    if (frameArray[i] instanceof TIEBrowserWindow)
		{
			TIEBrowserWindow tie = (TIEBrowserWindow) frameArray[i];
			if( (inc.getId() == tie.incident.getId())&&(inc.getVersionNumber() == tie.incident.getVersionNumber()))
				
			{
			
				found = true;
				break;
			}
		}
	}
	
	if (found)
	{
		// bring the already open window to the front
		frameArray[i].moveToFront();
		try
		{
			frameArray[i].setSelected(true);
		}
		catch (PropertyVetoException pe)
		{
		}
	}
	else
	{
			CMISDesktopJFrame parentFrame = null;
			parentFrame = cmisDesktopJFrame;           
		
		String strTitle = "Incident - " + inc.getGUILabel();
	    
		TIEBrowserWindow tbw = new TIEBrowserWindow(strTitle, parentFrame,inc);		
		
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		
		tbw.tbp.setIsNew(false);
						
	    tbw.addToDesktopPane();
		try {
			tbw.tbp.changePanel(org.drarimex.common.tie.TIEConstants.config.getStringDef("client/panels/control1/class", 
															  "org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"), true);
		}			
		catch (PanelPermissionsException e) 
		{
			tbw.tbp.setErrorPanel("Invalid permissions for requested panel");
		}
		tbw.show();

		try 
		{
			tbw.setMaximum(true);
		}
		catch(java.beans.PropertyVetoException pe) 
		{
			tbw.setSize(new Dimension(res.width-40, res.height-80));                    
		}
	}
	}
	else 
	{
			JOptionPane.showMessageDialog(null,"Error this incident info does not exist locally!");
	}
	//Reset the cursor
	cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Follows the same find-or-create steps as openIncident, but for SNRAppIFrame windows matched
	 * on id and version.
	 */
	public void openSNRWindow(long id, long versionNumber)
	{  

		//Set the value of the cursor
		cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
		//retrieve the incident
		IncidentInfo inc = retrieveIncident(id, versionNumber);
			
		if(inc!=null && inc.getId() >=0)
		{
				
				JInternalFrame frameArray[] = cmisDesktopJFrame.getMainJDesktopPane().getAllFrames();
				boolean found = false;
				int i = 0;

				for (i = 0; i < frameArray.length; i++) 
				{	
					if (frameArray[i] instanceof SNRAppIFrame)
					{
						SNRAppIFrame tie = (SNRAppIFrame) frameArray[i];
						if ((inc.getId() == tie.incident.getId())&&
							(inc.getVersionNumber() == tie.incident.getVersionNumber()))
								{					
									found = true;
									break;
								}
					}
				}

				if (found){
					// bring the already open window to the front
					frameArray[i].moveToFront();
					try
					{
						frameArray[i].setSelected(true);
					}
					catch (PropertyVetoException pe)
					{
					}
				}
				else{
					
					CMISDesktopJFrame parentFrame = null;
					parentFrame = cmisDesktopJFrame;           
						
					String strTitle = "Specific Needs Request/Replies - " + inc.getGUILabel();
				
					SNRAppIFrame oSNRRequestWindow = new SNRAppIFrame(strTitle, parentFrame,inc);		
					
					Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
					
					oSNRRequestWindow.addToDesktopPane();
					oSNRRequestWindow.show();		
					try 
					{
					oSNRRequestWindow.setMaximum(true);
					}
					catch(java.beans.PropertyVetoException pe) 
					{
					oSNRRequestWindow.setSize(new Dimension(res.width-40, res.height-80));                    
					}
				}
			}
		else 
		{
			JOptionPane.showMessageDialog(null,"Error obtaining incident info!");
		}
		//Reset the cursor
		cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
	}

	


	/**
	 * Opens a blank incident in a new browser window in edit mode, with save-copy disabled. A
	 * permission failure on the first panel is caught without any message.
	 */
	protected void newIncident() 
	{
		IncidentInfo inc = new IncidentInfo();  
		cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		tbw = new TIEBrowserWindow("New Incident", cmisDesktopJFrame,inc);		    
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		tbw.tbp.setIsNew(true);
		tbw.addToDesktopPane();                   
		tbw.disableSaveCopy();
		try {
			tbw.tbp.changePanel(org.drarimex.common.tie.TIEConstants.config.getStringDef("client/panels/control1/class", 
															  "org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"), true);
		}
		catch (PanelPermissionsException e) { }
    
		tbw.tbp.currentPanelView.requestFocus();    
		tbw.show();
		tbw.tbp.setEditMode(true);
		try {
			tbw.setMaximum(true);
		}
		catch(java.beans.PropertyVetoException pe) {
			tbw.setSize(new Dimension(res.width-40, res.height-80));                    
		}

		cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
	}
  
	/**
	 * this method is called to do actual cog retrieval
	 */
	public Vector getCogs()
	{
		
		// Returns every COG that the service lists except the operator's own.
		org.drarimex.common.tie.TIESimpleCOG ttv = new org.drarimex.common.tie.TIESimpleCOG();
		ArrayList alValues = ttv.getAllItems(cmisServicesProxy);
		
		Vector vResult = new Vector();			

		for(int i=0;i<alValues.size();i++)
		{
			if(((org.drarimex.common.tie.TIESimpleCOG)alValues.get(i)).getId() != cmisOperator.getCOGID())
				vResult.addElement((org.drarimex.common.tie.TIESimpleCOG)alValues.get(i));
		}
		return(vResult);
	} // end of getCogs
	
	/**
	 * Saves column widths and drops listeners and references when the frame closes. ip, ifp, the
	 * desktop frame and the services proxy are set to null, so nothing else in this frame may run
	 * afterwards. Any exception is printed, and teardown stops at that point.
	 */
	public void onExit() 
	{
		try 
		{
			ip.cmpIncidentList.persistColumnWidths();
			ip.cmpCOGs.persistColumnWidths();
			ip.cmpSites.persistColumnWidths();
		
			EventListener el[] = null;
		
			if (ml != null)
			{
				cmisServicesProxy.removeMsgListener(ml);

				ml = null;
			}
		
			// Removes every internal frame listener on this frame, including ifListener, so later
			// activations trigger nothing.
			el = getListeners(InternalFrameListener.class);
			for (int i =0; i<el.length; i++)
			{
				removeInternalFrameListener((InternalFrameListener)  el[i]);
			}
		
			ListSelectionModel rowSM = ip.cmpIncidentList.getTable().getSelectionModel();
			el = getListeners(ListSelectionListener.class);
			if (lsListener != null)
				rowSM.removeListSelectionListener(lsListener);
		
			for (int i =0; i<el.length; i++)
			{
				rowSM.removeListSelectionListener((ListSelectionListener) el[i]);
			}
		
			// AWTEventMulticaster.remove of a listener from itself returns null, so these three
			// already end up null before the lines below set them.
			alNew = AWTEventMulticaster.remove(alNew, alNew);
			alPost = AWTEventMulticaster.remove(alPost, alPost);
			alOpen = AWTEventMulticaster.remove(alOpen, alOpen);
		
			alNew = null;
			alPost = null;
			alOpen = null;
		
			lsListener = null;
			ifListener = null;
		
			// The list thread is interrupted and its reference dropped.
			if (l != null)
			{
				l.interrupt();
				l = null;
			}
		
			ip = null;
			ifp = null;
			
			cmisDesktopJFrame = null;
			cmisServicesProxy = null;
			
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	
	/**
	 * Archived mode offers group 223. Otherwise the groups are 221 and 222, which getReportData
	 * turns into lists of working incidents and of posted incidents.
	 */
	public java.util.Collection getReportGroups()
	{
		
		java.util.Collection col = new Vector();
		if(mbArchivedIncidents)
		{
			col.add(new Integer(223));
		}
		else{
			col.add(new Integer(221));
			col.add(new Integer(222));
		}
		return(col);
	} 
	
	/**
	 * return a map, each entry of which is an actual or a reference to a
	 * collection of data which are the parameters
	 */
	 
	public java.util.Map getReportData(int iReportGroup)
	{
		// Report parameters always include the operator id and COG as strings. Groups 211 and 212
		// get the selected row's id and version plus the operator's COG as one-element lists. Any
		// other group gets one list per model row under incidentId.
		java.util.Map vResult = new java.util.HashMap();
		vResult.put("operatorId",String.valueOf(cmisDesktopJFrame.getCMISOperator().getOperatorID()));
		vResult.put("operatorCogId",String.valueOf(cmisDesktopJFrame.getCMISOperator().getCOGID()));
		Vector vIds = new Vector();
		Vector vLibIds = new Vector();
		Vector vVersions = new Vector();

		CMISMultiPanel cmis = ip.cmpIncidentList;
		
		if (iReportGroup != 211 && iReportGroup != 212)
		{
			Vector vRows = new Vector();
			Vector vData = ip.cmpIncidentList.getDataModel().getDataVector();
			int iTotal = vData.size();
			for (int loop = 0; loop < iTotal; loop++)
			{
				Vector rowData = (Vector) vData.elementAt(loop);
				Vector vInfo = new Vector();
				// Per-row list order: COG name, category, number, version (left out for group
				// 221), date, name, type, description, status, phase, notification level and
				// severity.
				vInfo.add(rowData.elementAt(3));
				// group 222 skips working incidents, group 221 skips posted incidents
				if (iReportGroup == 222 && ((Long) rowData.elementAt(4)).longValue() == 0)
					continue;
				if (iReportGroup == 221 && ((Long) rowData.elementAt(4)).longValue() != 0)
					continue;
				vInfo.add(rowData.elementAt(7));
				vInfo.add(rowData.elementAt(5));
				if (iReportGroup != 221)
					vInfo.add(rowData.elementAt(4));
				vInfo.add(rowData.elementAt(9));
				vInfo.add(rowData.elementAt(6));
				vInfo.add(rowData.elementAt(8));
				vInfo.add(rowData.elementAt(11));
				vInfo.add(rowData.elementAt(14));
				vInfo.add(rowData.elementAt(12));
				vInfo.add(rowData.elementAt(13));
				vInfo.add(rowData.elementAt(15));
				vRows.add(vInfo);
			}
			vResult.put("incidentId", vRows);
		}
		else
		{
			// Groups 211 and 212 read the selected row, so a row must be selected for them.
			int selectedRow = ip.cmpIncidentList.getTable().getSelectedRow();
			vIds.add((Long) ip.cmpIncidentList.getValueAt(selectedRow, 2));
			vVersions.add((Long) ip.cmpIncidentList.getValueAt(selectedRow, 4));
			vLibIds.add(new Long(cmisOperator.getCOGID()));
			
			vResult.put("incidentId", vIds);
			vResult.put("cogId", vLibIds);
			vResult.put("versionNum", vVersions);
		}
		return(vResult);
	}



	/*****************************************
	*  getter and setter methods
	******************************************/


	public boolean getIsActivating() {
		return mbActivating;
	}


	// Get list of cog names and populate the hashtable
	private static Hashtable	htCOGReferences = new Hashtable();
	    	    
	/**
	 * Fills the static COG id-to-name cache, which every frame then shares and reuses while it is
	 * non-empty. A failed request resets it to an empty table, so the next construction tries
	 * again.
	 */
	public void populateCOGList() 
	{
		if (htCOGReferences.isEmpty())
		{
			CorrelatedReplyMsg reply = null;

			TIEOperationRequestMsg jmsInternalMessage = new TIEOperationRequestMsg();
			
			if(cmisServicesProxy.getIsConnectionAlive())
			{
				jmsInternalMessage.setDestinationID("SERVER=CENTRAL");   
			}
	
			jmsInternalMessage.setContent("COGReferences");
			jmsInternalMessage.setLongProperty("cogId",cmisOperator.getCOGID());
			try 
			{       
				reply = cmisServicesProxy.sendMessageAndWaitEx(jmsInternalMessage,cmisServicesProxy.getSuggestedSendAndWaitTimeout());
				// A null reply leaves the cache empty, which also allows a later retry.
				if (reply!=null) 
					htCOGReferences = (Hashtable) reply.getObjectProperty("COGReferences");										
			}               
			catch (Exception e) 
			{
				htCOGReferences = new Hashtable();
			}
		}
	}
	
	
	/**
	 * Lookup maps from Long id to display name, shared by all frames and written again in each
	 * constructor.
	 */
	private static Hashtable	htPhase = new Hashtable();
	private static Hashtable	htSeverity = new Hashtable();
	private static Hashtable	htStatus = new Hashtable();
	private static Hashtable	htType =new Hashtable();
	private static Hashtable	htCategory =new Hashtable();
	private static Hashtable	htNotificationLevel =new Hashtable();
	
	/**
	 * Instances whose getAllItems calls load the lookup lists. As field initialisers they run
	 * before the constructor body uses them.
	 */
	IncidentPhase moIncidentPhase = new IncidentPhase();
	IncidentCategory moIncidentCategory = new IncidentCategory();
	IncidentSeverity moIncidentSeverity = new IncidentSeverity();
	IncidentNotificationLevel moIncidentNotificationLevel = new IncidentNotificationLevel();
	IncidentType moIncidentType = new IncidentType();
	IncidentStatus moIncidentStatus = new IncidentStatus();


	

}
