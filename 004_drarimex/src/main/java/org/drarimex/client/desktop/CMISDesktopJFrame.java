package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.app.agentidplus.common.control.web.ApplicationContext;
import org.drarimex.client.app.agentidplus.common.control.web.ApplicationSession;
import org.drarimex.client.app.alerts.controller.AlertsSwingController;
import org.drarimex.client.app.alerts.view.AlertsDetailIFrame;
import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.app.htmlviewer.HTMLVUpdDataAccessor;
import org.drarimex.client.app.im.IMChat;
import org.drarimex.client.app.im.IMClientApp;
import org.drarimex.client.app.mapping.MapPreferences;
import org.drarimex.client.app.notification.NotificationBean;
import org.drarimex.client.app.notification.NotificationController;
import org.drarimex.client.app.reporting.CMISReportsInterface;
import org.drarimex.client.app.reporting.ReportsJDialogMain;
import org.drarimex.client.app.tie.ArchiveIncidentSync;
import org.drarimex.client.app.tie.ArchivedIncidentListIFrame;
import org.drarimex.client.app.tie.IncidentListIFrame;
import org.drarimex.client.app.tie.IncidentListManager;
import org.drarimex.client.app.tie.PanelPermissionsException;
import org.drarimex.client.app.tie.TIEBrowserWindow;
import org.drarimex.client.app.tie.snr.SNRAppIFrame;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.CMISServicesProxyFactory;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.installation.InstallClientCommunication;
import org.drarimex.client.service.registration.AppGroup;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Counter;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.datasync.DataSyncManager;
import org.drarimex.common.datasync.view.SynchronizationStatusDialog;
import org.drarimex.common.service.DDLProcessor;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.SystemAdminAlertMsg;
import org.drarimex.common.service.SystemAdminForceShutdownMsg;
import org.drarimex.common.service.admin.AppGroupRolePermissions;
import org.drarimex.common.service.admin.msg.RequestPermissionsMsg;
import org.drarimex.common.service.admin.msg.ResponsePermissionsMsg;
import org.drarimex.common.service.authentication.msg.RequestAuthenticationMsg;
import org.drarimex.common.service.authentication.msg.ResponseAuthenticationMsg;
import org.drarimex.common.service.tie.MckoiPrimaryIDUpdate;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.common.timesync.TimeSynchronizer;
import org.drarimex.common.timesync.WinTimeSetter;
import org.drarimex.common.timesync.desktop.controller.NotificationsController;
import org.drarimex.common.timesync.desktop.view.NotificationDialog;
import org.drarimex.common.vpn.VPNException;
import org.drarimex.common.vpn.VPNInsufficientParametersException;
import org.drarimex.common.vpn.VPNInvalidCredentialsException;
import org.drarimex.common.vpn.VPNManager;
import org.drarimex.common.vpn.VPNNoConnectionProxyServerException;
import org.drarimex.common.vpn.VPNNoConnectionSmartGateServerException;
import org.drarimex.common.vpn.VPNTimeOutException;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.ServerStatus;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

public class CMISDesktopJFrame extends JFrame 
{
	private final static String DESKTOP_CONFIG_FILENAME = "CMISDesktopConfig.xml";
	private final static String SETTINGS_CONFIG_FILENAME = "SettingsConfig.xml";
	private final static String COG_CONFIG_FILENAME = "COGConfig.xml";
	private final static String VPN_CONFIG_FILENAME = "VPNConfig.xml";	
	private final static String STARTUP_TASKS_FILENAME = "Startup.xml";
	
	private final static String CMIS_REPORT_METADATA_FILE = "reporting//CMISReportMetadata.xml";
	
	private static final String DESKTOP_TITLE = "DMI-Services";
	private static final String LOG_PREFIX = "DMIS Desktop: ";
	
	private final String CMIS_DESKTOP_RELEASE = "Web Services Release\nVersion 2.3.3\nBuild 2454025";
	private final String CONFIRM_LOGOUT = "Confirm Logout";
	private final String QUESTION_LOGOUT = "Continue with logout?";
	private final String INFORM_DISCONNECTED = "Connection with the server has been lost.\nYou may continue to work OFFLINE until the connection is restored.";
	private final String INFORM_RECONNECTION = "Connection with the server has been restored.\nYou are now working ONLINE.";
	private final String INFORM_NEWLY_CONNECTED = "Connection with the server has been established.\nYou are now working ONLINE.";
	private final String CONNECTION_STATUS = "Connection Status";
	private final String ADMIN_ALERT = "System Notification";
	private final String REPORTS_UNAVAILABLE = "Reports are not available for the selected window.";
	private final String HELP_UNAVAILABLE = "Help is not available in this context.";
	private final String VPN_SHUTDOWN_FAILURE = "A Severe Error has occurred with the VPN Shutdown.\nLogin is not permissible. Please Exit the system.";
	private final long REMOTE_SERVER_STATUS_TIMEOUT = 30000;
	private final long AUTHENTICATION_STATUS_TIMEOUT = 5000; // 5 seconds
	
	private CMISImageIcon cmisiconSolid = new CMISImageIcon("images/desktop/cmisiconSolid.gif");
	private CMISImageIcon helpicon = new CMISImageIcon("images/desktop/helpicon.gif"); 
	private CMISImageIcon reporticon = new CMISImageIcon("images/desktop/reporticon.gif"); 
	
	private ArrayList apps = new ArrayList();	
	private Map appTypeToMenu = new HashMap();
	private Map cmisAppIFrameToJMenuItem = new HashMap();
	private Map cmisAppIFrameToJMRUMenuItem = new HashMap(); // map cmisAppIFrame to its new jmenuitem	
	private Map CMISAppIFrameToMRUItem = new HashMap();
	private int cmisMenuIndex;
	private int initialMenuCount;
	private int numEndToolBarItems;	
	private CMISServicesProxy cmisServicesProxy = null;
	private CMISOperator cmisOperator = null;
	private boolean vpnShutdown;
	private String loggedOnTitle = DESKTOP_TITLE;
	private HelpSet helpSet = null;
	private HelpBroker helpBroker = null;
	private Settings settings = new Settings();
	private Map cogNameToID = new HashMap();

	private ConnectedStatusThread connectedStatusThread = null;

	private boolean isDesktopClosing = false;
	private String syncConnectDisconnectDisplay = "WAIT";
	private int DISCONNECT_MSGBOX_DELAY = 0;
	private ThreadPool disconnectMsgWorkerPool = new ThreadPool();
	private boolean disconnectMessageShown = false;
	private static CMISDesktopJFrame cmisDesktopJFrame = null;
	private CMISLoginIFrame loginIFrame = null;
	private MessageListener ml = null;
	private String mstrOperatorCogName = null;
	
	private boolean mbDisplayToolbarHelp = true;
	private boolean mbDisplayToolbarReports = true;
	private String lookAndFeelClassName = 
		UIManager.getSystemLookAndFeelClassName();
	private String mbTableColor = "-1";
	
	private static URL murlHelpFileLocation = null;
	private static String mstrDesktopHelpID = null;

	private static String defaultUserID = null;
	private static String defaultPassword = null;
	private static long defaultCOGID = 0;
	private static URL loginRecallFileURL = null;
	private String[] mstrArgs;

	private static Logger logger = Logger.getLogger("CMIS");
	
	private ServletContext servletContext;
	private HttpSession httpSession;
	private boolean justLogin;
	
	private NotificationDialog notificationDialog;
	private boolean runTimeSyncPolling;
	private boolean doTimeSync;

	private Observer timeObserver;
	private boolean mbCurrentlyChecking = false;
	
	
	/************** JFrame menu components **************/
	JMenuBar mainJMenuBar;
	FileDesktopMenu fileDesktopMenu;
	JMenu cmisJMenu;
	JMenuItem logoutJMenuItem; 
	JMenu adminJMenu;
	JMenu	tieJMenu;
	JMenu exRefJMenu;
	JMenu toolsJMenu;
	JMenu agentIdJMenu;
	JMenuItem reportsJMenuItem;
	JMenu windowsJMenu;
	JMenu helpJMenu;
	JMenuItem contentsJMenuItem;
	JMenuItem aboutJMenuItem;
	JMenu externalJMenu;

	/************** end JFrame menu components **************/
	
	/************** JFrame content components **************/
	JPanel mainJPanel;
	JPanel glassPane = new JPanel();
	JToolBar mainJToolBar;
	JDesktopPane mainJDesktopPane;
	JLabel timeZoneJLabel;
	StatusBar statusBar;
	JLabel editModeLabel = new JLabel("View");
	private final Font toolbarHelpFont = new Font("Arial", Font.PLAIN, 9);
	
	private Timer notifyTimer  ;
	private TimerTask tt  ;
	public Vector save_components ; 
	
	static int toggle = 0 ;
	static int divider = -99;
	Component rightComponent;
	Component leftComponent;
	int orient = -99;
	

	 final Runnable doNotificationCheck = new Runnable() {
		public void run() {
			logger.fine("Start of notification thread check: " + new Date());
			
			//	If we are currently checking, skip this call
			if (mbCurrentlyChecking || ! getCMISServicesProxy().getIsConnectionAlive()) {
				logger.fine("Skipping check, request for notifications pending or desktop is offline.");
			} else {
				
				try {

					if (! cmisServicesProxy.getIsConnectionAlive() ) {
						return;
					}
					
					mbCurrentlyChecking = true;
					NotificationBean bean =  new NotificationController( getCMISServicesProxy(), getCMISOperator()).getNotifications();
					if ( bean == null) {
						return;
					}			
					
					StringBuffer messageBuffer = new StringBuffer();	
					
					if (bean.getNumAlerts() > 0) {
						messageBuffer.append( bean.getNumAlerts() + " new alert(s) sent to your COG.\n");
					}
					
					if (bean.getNumPosts() > 0) {
						messageBuffer.append( bean.getNumPosts() + " new incident(s) posted to your COG.\n");
					}
					
					if (bean.getNumSNRs() > 0) {
						messageBuffer.append( bean.getNumSNRs() + " new specific need request(s) sent to your COG.\n");
					}
					
					if ( messageBuffer.length() > 0 ) {
						JOptionPane.showMessageDialog(CMISDesktopJFrame.this, messageBuffer, "Notification", JOptionPane.INFORMATION_MESSAGE);
					}
				} finally {
					mbCurrentlyChecking = false;
				}
				
				logger.fine("End of notification thread check: " + new Date());		
			}
		}
	};

	
	public CMISDesktopJFrame() 	{
		
		try	{
			Configuration config = ConfigurationManager.getConfiguration(SETTINGS_CONFIG_FILENAME);
			mbDisplayToolbarHelp = config.getBooleanDef("displayToolbarHelp", true);
			mbDisplayToolbarReports = config.getBooleanDef("displayToolbarText", true);
		} catch (ConfigurationException e) 	{
			mbDisplayToolbarHelp = true;
			mbDisplayToolbarReports = true;
		}
		
		this.DISCONNECT_MSGBOX_DELAY = this.getDisconnectWarningDelay();
		
		save_components = new Vector() ;
		
		this.getAccessibleContext().setAccessibleName("CMISDesktopJFrame");
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
				new KeyEventDispatcher() {
					public boolean dispatchKeyEvent(KeyEvent e) {
	
						Component com = null;
						Window win = null;
		
						boolean disable = false;
		
						try {
							com = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
						} catch (Exception ex) {
							logger.log(Level.FINE,"ex=" + ex);
						}
						
						try {
							KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getDefaultComponent(cmisDesktopJFrame);
						} catch (Exception ex)	{
							logger.log(Level.FINE,"ex=" + ex);
						}
		
						try {
							win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
						} catch (Exception ex)	{
							logger.log(Level.FINE,"ex=" + ex);
						}
		
						try {
		
							int x[] = new int[4];
							int y[] = new int[4];
		 
							if ((e.getKeyCode() == KeyEvent.VK_F5) || (e.getKeyCode() == KeyEvent.VK_F6)
								|| (e.getKeyCode() == KeyEvent.VK_F8) || (e.getKeyCode() == KeyEvent.VK_F9)
								|| (e.getKeyCode() == KeyEvent.VK_F11)|| (e.getKeyCode() == KeyEvent.VK_F12)) {
		
								x[0] = com.getX();
								x[1] = com.getY();
								x[2] = com.getWidth();
								x[3] = com.getHeight();
		
								y[0] = win.getX();
								y[1] = win.getY();
								y[2] = win.getWidth();
								y[3] = win.getHeight();
								}
							} catch (Exception ex) {
								logger.log(Level.FINE,"\n exceptionsized=" + ex);
							}
			
					try {
						switch (e.getKeyCode()) {
		
							case KeyEvent.VK_TAB:
							if (null != com){
								disable = false;
		
							}						
							break;
		 
							case KeyEvent.VK_ESCAPE:
								if (win != null)
									win.requestFocus();
							break;
		 
							case KeyEvent.VK_F1:
							
							JButton tempJB = new JButton();
							tempJB.getAccessibleContext().setAccessibleName("display help button");
							tempJB.getAccessibleContext().setAccessibleDescription("display help button");
							
							tempJB.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									
									ActionListener actHelp =
										new CSH.DisplayHelpFromSource(helpBroker);
									actHelp.actionPerformed(evt);
									System.out.println("help button action");
								}
							});
							
							if( (helpSet == null) || (helpBroker == null) )
							{
								CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane, HELP_UNAVAILABLE, "Help Unavailable");
							}
							else
							{
								CMISAppIFrame activeCMISAppIFrame = (CMISAppIFrame)mainJDesktopPane.getSelectedFrame();
									
								if (activeCMISAppIFrame != null)
									CSH.setHelpIDString(tempJB, activeCMISAppIFrame.getHelpID());
								else
									CSH.setHelpIDString(tempJB, null);
		
								tempJB.doClick();
							}
							break;
		 
							case KeyEvent.VK_F5:
		
							changeStateIFrame("close");
		
							break;      
		
							case KeyEvent.VK_F6:
		
							changeStateIFrame("open");
							break;  
		 
							case KeyEvent.VK_F9:
							changeStateIFrame("maximize");		
							break;   
		 
							case KeyEvent.VK_F11:
							changeStateIFrame("iconify");
							break; 
		 
							case KeyEvent.VK_F12:
							changeStateIFrame("deiconify");
							break; 
						}
					} catch (Exception ex) {
						logger.log(Level.FINE,"switchex= " + ex);
					}
					return disable;
					}
				});
	
		getRootPane().setGlassPane(glassPane);
		glassPane.setOpaque(false);

		initializeComponents();

		appTypeToMenu.put(new Integer(1), adminJMenu);
		appTypeToMenu.put(new Integer(2), tieJMenu);
		appTypeToMenu.put(new Integer(3), exRefJMenu);
		appTypeToMenu.put(new Integer(4), toolsJMenu);
		appTypeToMenu.put(new Integer(5), agentIdJMenu);
		appTypeToMenu.put(new Integer(6), externalJMenu);

		try	{
			cmisServicesProxy = CMISServicesProxyFactory.createProxy();
			startConnectionMonitor();
		} 
		catch (TransportException e) {
			logger.severe(CMISDesktopJFrame.LOG_PREFIX +
				"Unable to start Messaging Layer (CMISServicesProxy). - " + e);
		}

		cmisServicesProxy.addMsgListener(new MessageListener(){
			public void onMessageReceived(org.drarimex.transport.msg.TransportMsg msg) {
				globalOnMessageReceived(msg);
			}
		});

		logger.info("Initializing desktop");
		initializeDesktopSettings();
		setJMenuBar(mainJMenuBar);
	
		getContentPane().add(mainJPanel, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(CMISDesktopJFrame.DESKTOP_TITLE);
	
		if (System.getProperty("os.name").startsWith("Win")) {
			startTimeSynchronizer();
		}
	
		setIconImage(cmisiconSolid.getImage());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		screenSize.height -= 50; // take care of task bar
		setSize(screenSize); 
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
	
		addWindowListener(
			new WindowAdapter()	{
				public void windowOpened(WindowEvent e)	{
					login();
				}
				public void windowClosing(WindowEvent e) {
					exitDesktop();
				}
			});
		
		setLookAndFeelClassName( settings.getLookAndFeelClassName());
	}
	public HttpSession getHttpSession() {
		return httpSession;
	}
	
	public ServletContext getServletContext() {
		return servletContext;
	}
	
	private void initializeDesktopSettings() {
		initializeSettings();
		
		mbDisplayToolbarHelp = getSettings().getDisplayToolbarText();
		mbDisplayToolbarReports = getSettings().getDisplayToolbarText();
	}
	
	private void initializeComponents() {
		mainJMenuBar = new JMenuBar();
		fileDesktopMenu = new FileDesktopMenu();
		cmisJMenu = new JMenu();
		logoutJMenuItem = new JMenuItem();
		adminJMenu = new JMenu();
		tieJMenu = new JMenu();
		exRefJMenu = new JMenu();
		toolsJMenu = new JMenu();
		agentIdJMenu = new JMenu();
		externalJMenu = new JMenu();
		
		reportsJMenuItem = new JMenuItem();
		
		windowsJMenu = new JMenu();
		helpJMenu = new JMenu();
		contentsJMenuItem = new JMenuItem();
		aboutJMenuItem = new JMenuItem();
		mainJPanel = new JPanel();
		
		mainJToolBar = new JToolBar();
		mainJDesktopPane = new JDesktopPane();		
		timeZoneJLabel = new JLabel();
		statusBar = new StatusBar(editModeLabel, null, timeZoneJLabel);
		
		// add File menu
		addFileMenu();

		cmisMenuIndex = 1;		
		addCMISMenu();
		
		windowsJMenu.setMnemonic(KeyEvent.VK_W);
		windowsJMenu.setText("Window");
		mainJMenuBar.add(windowsJMenu);
		createWindowsListener();
		
		addHelpMenu();
		
		initialMenuCount = mainJMenuBar.getMenuCount();
		
		mainJPanel.setLayout(new java.awt.BorderLayout());	
		mainJPanel.add(mainJToolBar, java.awt.BorderLayout.NORTH);
		mainJPanel.add(mainJDesktopPane, java.awt.BorderLayout.CENTER);
		mainJToolBar.setName("DMI-Services Desktop ToolBar");
		addDefaultToolBarItems();
		

		mainJDesktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);	
		
		cmisJMenu.getAccessibleContext().setAccessibleName("cmis menu");
		cmisJMenu.getAccessibleContext().setAccessibleDescription("cmis menu");
		logoutJMenuItem.getAccessibleContext().setAccessibleName("menu option logout ");
		logoutJMenuItem.getAccessibleContext().setAccessibleDescription("menu option logout ");
		
		adminJMenu.getAccessibleContext().setAccessibleName("admin menu");
		adminJMenu.getAccessibleContext().setAccessibleDescription("admin menu");
		tieJMenu.getAccessibleContext().setAccessibleName("tie menu");
		tieJMenu.getAccessibleContext().setAccessibleDescription("tie menu");
		exRefJMenu.getAccessibleContext().setAccessibleName("exRef menu");
		exRefJMenu.getAccessibleContext().setAccessibleDescription("exRef menu");
		toolsJMenu.getAccessibleContext().setAccessibleName("tools menu");
		toolsJMenu.getAccessibleContext().setAccessibleDescription("tools menu");
		agentIdJMenu.getAccessibleContext().setAccessibleName("agentId menu");
		agentIdJMenu.getAccessibleContext().setAccessibleDescription("agentId menu");
		externalJMenu.getAccessibleContext().setAccessibleName("external menu");
		externalJMenu.getAccessibleContext().setAccessibleDescription("external menu");

		reportsJMenuItem.getAccessibleContext().setAccessibleName("menu option reports ");
		reportsJMenuItem.getAccessibleContext().setAccessibleDescription("menu option reports ");
		windowsJMenu.getAccessibleContext().setAccessibleName("windows menu");
		windowsJMenu.getAccessibleContext().setAccessibleDescription("windows menu");
		helpJMenu.getAccessibleContext().setAccessibleName("help menu");
		helpJMenu.getAccessibleContext().setAccessibleDescription("help menu");

		contentsJMenuItem.getAccessibleContext().setAccessibleName("menu option contents ");
		contentsJMenuItem.getAccessibleContext().setAccessibleDescription("menu option contents ");
		aboutJMenuItem.getAccessibleContext().setAccessibleName("menu option about ");
		aboutJMenuItem.getAccessibleContext().setAccessibleDescription("menu option about ");
		
		timeZoneJLabel.getAccessibleContext().setAccessibleName("label for timeZone");
		timeZoneJLabel.getAccessibleContext().setAccessibleDescription("label for timeZone");
		editModeLabel.getAccessibleContext().setAccessibleName("label for editMode");
		editModeLabel.getAccessibleContext().setAccessibleDescription("label for editMode"); 
		
	}
	

	// rebuilds the recently used list of the File menu from MRUList.xml
	private void MostRecentlyUsedList(){  

		fileDesktopMenu.itemIndex=0;
		String[] mruList = fileDesktopMenu.getMRUItems();   

		for(int i =0;i<4;i++){
			mruList[i]=null;
		}
		fileDesktopMenu.setMRUItems(mruList);
	
		fileDesktopMenu.setIsRemoved(false);
		
		int index =getItemIndex();
		for(int i =0;i<index;i++){
			
			MRUItem mru =  getItemInfoFromXML("item"+i);
			if(mru!=null) 
			{
				if(cmisDesktopJFrame.getCMISOperator().getCOGID() == mru.getCogId())
				{
					if(mru.getType().equals("SNR")){
						MRUItem mruItem = mru;
						CMISAppIFrameToMRUItem.put(mruItem.getTitle(), mruItem);
					}
					if(mru.getType().equals("Alerts")){
						MRUItem mruItem = mru;
						CMISAppIFrameToMRUItem.put(mruItem.getTitle(), mruItem); 
					}
					if(mru.getType().equals("TIE")){
						MRUItem mruItem = mru;
						CMISAppIFrameToMRUItem.put(mruItem.getTitle(), mruItem);
					}

					String str= new StringBuffer().append(KeyEvent.getKeyText(this.getMnemonicofMRUmenuItem())).append(" ").append(mru.getTitle()).toString();
                    
                    final MRUItem mruItem = mru;
					
					MenuItemAction action = new MenuItemAction(str,
							null,
							"",
							this.getMnemonicofMRUmenuItem()) {
							public void actionPerformed(ActionEvent e) {
								boolean windowExist=findAndDisplayWindow(mruItem.getTitle());

								if (windowExist==false)
								{
									if (cmisDesktopJFrame.getCMISOperator().getCOGID() == mruItem.getCogId())
									{
										if(mruItem.getType().equals("SNR") ){
											cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

											MRUItem mruIs =  mruItem;
											IncidentListManager ilm = new IncidentListManager(cmisDesktopJFrame.getCMISServicesProxy(),cmisDesktopJFrame);
											IncidentInfo ii = ilm.retrieveIncident(mruIs.getId(), mruIs.getVersionNum());
											if(ii != null && ii.getId() >= 0) {
												CMISDesktopJFrame desktopJFrame = cmisDesktopJFrame;
												SNRAppIFrame snrAppIFrame 
													= new SNRAppIFrame("Specific Needs Request/Replies - " + ii.getGUILabel(), desktopJFrame, ii);
												Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
												// add cmisAppIFrame to desktop					
												snrAppIFrame.addToDesktopPane();
												snrAppIFrame.show();
												try {
													snrAppIFrame.setMaximum(true);
												} catch (PropertyVetoException p) {
													snrAppIFrame.setSize(new Dimension(screenSize.width - 40, screenSize.height - 80));
												}
											} else {
												JOptionPane.showMessageDialog(null, "Error obtaining incident info!");
											}
										
											cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
										}

										if(mruItem.getType().equals("Alerts")){
											cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
											MRUItem mruIs =  mruItem;
											new AlertsSwingController(cmisDesktopJFrame.getCMISServicesProxy(), cmisDesktopJFrame)
												.openAlertDetail(mruIs.getId(), mruIs.getCogId(), mruIs.getVersionNum());
											cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
										}

										if(mruItem.getType().equals("TIE") ){

											cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
											MRUItem mruIs =  mruItem;
											IncidentListManager ilm = new IncidentListManager(cmisDesktopJFrame.getCMISServicesProxy(),cmisDesktopJFrame);
											IncidentInfo ii = ilm.retrieveIncident(mruIs.getId(), mruIs.getVersionNum());
											
											if(ii != null && ii.getId() >= 0) {
												CMISDesktopJFrame desktopJFrame = cmisDesktopJFrame;
												TIEBrowserWindow tieBrowserWin = new TIEBrowserWindow("Incident - " + ii.getGUILabel(), desktopJFrame, ii);
												Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
												// add cmisAppIFrame to desktop
												tieBrowserWin.getTIEBrowserPanel().setIsNew(false);
												
												tieBrowserWin.addToDesktopPane();
												try{
													
												tieBrowserWin.getTIEBrowserPanel().changePanel( 
														TIEConstants.config.getStringDef("client/panels/control1/class",
														 "org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"), true );
													
												} catch (PanelPermissionsException px) {
													tieBrowserWin.getTIEBrowserPanel().setErrorPanel("Invalid permissions for requested panel");
												}
												tieBrowserWin.show();
												try {
													tieBrowserWin.setMaximum(true);
												} catch (PropertyVetoException p) {
													tieBrowserWin.setSize(new Dimension(screenSize.width - 40, screenSize.height - 80));
												}
											} else {
												JOptionPane.showMessageDialog(null, "Error obtaining incident info!");
											}
											cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());

										}
									}
									else {
										JOptionPane.showMessageDialog(cmisDesktopJFrame, "The item you have selected does not belong to your collaborative operating group.", "Access Denied", JOptionPane.ERROR_MESSAGE);
									}
								}
							}
					};
					
					JMenuItem JMRUMenuItem = new JMenuItem(action);
					JMRUMenuItem.setToolTipText(mru.getTitle());
					JMRUMenuItem.getAccessibleContext().setAccessibleDescription("menu option: mru");
					
					fileDesktopMenu.addMRUListItem(JMRUMenuItem);
						
				}
				
			}
		}

	}

	
	private void addFileMenu() {
		configureFileMenu();
		
		mainJMenuBar.add(fileDesktopMenu.getJMenu());
	}
	
	private void configureFileMenu() {
		fileDesktopMenu.removeAllFileMenuItems();
		// show the Exit option
		fileDesktopMenu.setMenuItemVisible(11, true);
		// set its listener to exit the application
		fileDesktopMenu.setMenuItemActionListener(11, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exitDesktop();
			}
		});		
		// Add separator if we have some recent items
		if (fileDesktopMenu.itemIndex > 0) {
			int i = fileDesktopMenu.getCongfigurableDesktopMenu().getJMenu().getItemCount();
			JSeparator seper = new JSeparator(JSeparator.HORIZONTAL);
			fileDesktopMenu.getCongfigurableDesktopMenu().getJMenu().add(seper, i - 1);	
		}
	}
	
	//prepare & add default main menu and menu items
	private void addCMISMenu() {
		cmisJMenu.setMnemonic(KeyEvent.VK_V);
		cmisJMenu.setText(DESKTOP_TITLE);
	
		logoutJMenuItem.setMnemonic(KeyEvent.VK_L);
		logoutJMenuItem.setText("Logout");
		logoutJMenuItem.setToolTipText("Logout");
		logoutJMenuItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		logoutJMenuItem.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt) {
				int n = 1; // no confirmation needed when no windows are open
				
				if (mainJDesktopPane.getAllFrames().length != 0) {			
					n = JOptionPane.showInternalConfirmDialog(mainJDesktopPane, QUESTION_LOGOUT, CONFIRM_LOGOUT,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						n = (n == JOptionPane.YES_OPTION) ? 1 : 0;				
				}
	
				if (n != 0) {
					if (logout()) {						
						if (VPNManager.useVPN() && vpnShutdown) {
							login();
						} else {
							login();
						}				     
					}
				}
			}
		}
	);
		logoutJMenuItem.setVisible(false);
		final CMISDesktopJFrame cmisDesktopJFrame2= this;
		
		reportsJMenuItem.addActionListener(new java.awt.event.ActionListener(){
		    public void actionPerformed(ActionEvent e){
		        generateReports();
		    }
		});
							    		
		cmisJMenu.add(reportsJMenuItem); 
		reportsJMenuItem.setVisible(false);
		
		adminJMenu.setMnemonic(KeyEvent.VK_M);
		adminJMenu.setText("Administration");
		adminJMenu.setToolTipText("Administration");
	
		tieJMenu.setMnemonic(KeyEvent.VK_T);
		tieJMenu.setText("Tactical Information Exchange");
		tieJMenu.setToolTipText("Tactical Infromation Exchange");
	
		exRefJMenu.setMnemonic(KeyEvent.VK_X);
		exRefJMenu.setText("Expert Reference");
		exRefJMenu.setToolTipText("Expert Reference");
	
		toolsJMenu.setText("Disaster Management Tools");
		toolsJMenu.setMnemonic(KeyEvent.VK_G);
		toolsJMenu.setToolTipText("Disaster Management Tools");
	
		reportsJMenuItem.setMnemonic(KeyEvent.VK_R);
		reportsJMenuItem.setText("Reports");
		reportsJMenuItem.setToolTipText("Reports");
		reportsJMenuItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
	
		cmisJMenu.add(logoutJMenuItem);
		cmisJMenu.add(adminJMenu);
		cmisJMenu.add(tieJMenu);
		cmisJMenu.add(exRefJMenu);
		cmisJMenu.add(toolsJMenu);
		cmisJMenu.add(agentIdJMenu).setText("Agent ID");
		cmisJMenu.add(externalJMenu).setText("External");
		cmisJMenu.add(reportsJMenuItem);
		mainJMenuBar.add(cmisJMenu, cmisMenuIndex); 
	}
	
	/** Opens the reports dialog for the selected window, if it supports reports **/
	private void generateReports() { 
		CMISAppIFrame internalFrame = (CMISAppIFrame)mainJDesktopPane.getSelectedFrame();							
		if( internalFrame instanceof CMISReportsInterface)		
		{
			// create the report
			new ReportsJDialogMain(cmisDesktopJFrame, CMIS_REPORT_METADATA_FILE, internalFrame);									
		}
		else
		{
			CMISDesktopMessage.getInstance().showMessage(
				mainJDesktopPane, REPORTS_UNAVAILABLE, "There are no Reports associated with this area");
		}

		
	}
	/** Keeps the Window menu, the recently used list and the menu/tool bars in step with the internal frames **/
	private void createWindowsListener()
	{		
		mainJDesktopPane.addContainerListener(new ContainerListener () {
			public Map frameTitleToFrame = new HashMap();
			public void componentAdded(final ContainerEvent e) {
				final Component comp = e.getChild();
				if (comp instanceof CMISAppIFrame) {
					final CMISAppIFrame cmisAppIFrame = (CMISAppIFrame)comp;
					
					// check for existing window, doesn't avoid two windows same title but is ok
					if (cmisAppIFrameToJMenuItem.containsKey(cmisAppIFrame)) {
						return;
					}
	
					cmisAppIFrame.addInternalFrameListener(
							new InternalFrameAdapter() { 
								public void internalFrameActivated(InternalFrameEvent e) {
									configureMainJMenuBar(cmisAppIFrame);
									reportsJMenuItem.setVisible(cmisAppIFrame instanceof CMISReportsInterface);
	
									if( ( ( cmisAppIFrame instanceof TIEBrowserWindow ) || ( cmisAppIFrame instanceof IncidentListIFrame ) || ( cmisAppIFrame instanceof ArchivedIncidentListIFrame )    )	&& ( getCMISOperator().getPermission(212) != 4 )	)
									{
										reportsJMenuItem.setVisible(false);
									}
									if( ( cmisAppIFrame instanceof SNRAppIFrame)  && ( getCMISOperator().getPermission(303) != 4 )	)
									{
										reportsJMenuItem.setVisible(false);
									}
	
									configureMainJToolBar(cmisAppIFrame);
								}
								
					});
					
					associateHelpID(cmisAppIFrame.getRootPane(), cmisAppIFrame.getHelpID());
					
					String MenuItemsName = null;
					if( getMnemonicofMenuItem().intValue()==0)
					{
						MenuItemsName = cmisAppIFrame.getTitle();
					}
					else{
						MenuItemsName=new StringBuffer().append(KeyEvent.getKeyText(getMnemonicofMenuItem())).append(" ").append(cmisAppIFrame.getTitle()).toString();
					}

					MenuItemAction action = new MenuItemAction(MenuItemsName,
							null,
							"",
							getMnemonicofMenuItem()) {
							public void actionPerformed(ActionEvent e) {
								try
								{                        		
									if(cmisAppIFrame.isIcon()) {
										cmisAppIFrame.setIcon(false);
									}
									cmisAppIFrame.moveToFront();
									cmisAppIFrame.setSelected(true);
									if ((cmisAppIFrame instanceof SNRAppIFrame) || (cmisAppIFrame instanceof AlertsDetailIFrame) 
											|| (cmisAppIFrame instanceof TIEBrowserWindow)) 
									{             
										fileDesktopMenu.reorderMRUList(cmisAppIFrame.getTitle());
									}
								}	
								catch(PropertyVetoException re_ex_1)
								{
									logWarning("Error setting focus to " + cmisAppIFrame.getTitle() + ". - " + re_ex_1);
								}                        
							}
					};
					JMenuItem JMenuItemsName = new JMenuItem(action);
					JMenuItemsName.setToolTipText(cmisAppIFrame.getTitle());
					JMenuItemsName.setAccelerator( KeyStroke.getKeyStroke(((Integer)action.getValue("MnemonicKey")).intValue(),  ActionEvent.CTRL_MASK));
					JMenuItemsName.getAccessibleContext().setAccessibleDescription("menu option");
					
					windowsJMenu.add(JMenuItemsName); 

					cmisAppIFrameToJMenuItem.put(cmisAppIFrame, JMenuItemsName);	
					
					if( (cmisAppIFrame instanceof SNRAppIFrame)  || (cmisAppIFrame instanceof AlertsDetailIFrame)
							|| (cmisAppIFrame instanceof TIEBrowserWindow) ) 
					{
						
						MRUItem mruItem = new MRUItem(0, 0);
						
						if(cmisAppIFrame instanceof SNRAppIFrame)
						{
							SNRAppIFrame snrAppIFrame = (SNRAppIFrame)cmisAppIFrame; 	
							mruItem = new MRUItem( snrAppIFrame.incident.getId(), snrAppIFrame.incident.getCogId(), snrAppIFrame.incident.getVersionNumber() );
							mruItem.setType("SNR");
							mruItem.setTitle(snrAppIFrame.getTitle());							
						}
						
						if (cmisAppIFrame instanceof AlertsDetailIFrame) {
							
							AlertsDetailIFrame alertsDetailIFrame = (AlertsDetailIFrame)cmisAppIFrame; 	
							mruItem = new MRUItem(alertsDetailIFrame.getAlertsDetailPanel().getInformation().getId(), alertsDetailIFrame.getAlertsDetailPanel().getInformation().getCogId(),
									alertsDetailIFrame.getAlertsDetailPanel().getInformation().getVersionNum() );	
							mruItem.setType("Alerts");
							mruItem.setTitle(alertsDetailIFrame.getTitle());
						}	
						
						if ((cmisAppIFrame instanceof TIEBrowserWindow)) 
						{
							TIEBrowserWindow tIEBrowserWindow = (TIEBrowserWindow)cmisAppIFrame; 	
							mruItem = new MRUItem( tIEBrowserWindow.getIncident().getId(), tIEBrowserWindow.getIncident().getCogId(), tIEBrowserWindow.getIncident().getVersionNumber());
							mruItem.setType("TIE");
							mruItem.setTitle(tIEBrowserWindow.getTitle());
						}
						
						CMISAppIFrameToMRUItem.put(mruItem.getTitle(), mruItem); 
						
						String str2= new StringBuffer().append(KeyEvent.getKeyText(getMnemonicofMRUmenuItem())).append(" ").append(mruItem.getTitle()).toString();

						MenuItemAction action3 = new MenuItemAction(str2,
								null,
								"",
								getMnemonicofMRUmenuItem()) {
								public void actionPerformed(ActionEvent e) {
									try
									{
										if(cmisAppIFrame.isIcon()) {
											cmisAppIFrame.setIcon(false);
										}

										boolean windowExist=findAndDisplayWindow(cmisAppIFrame.getTitle());

										if (windowExist==false )
										{

											if(cmisAppIFrame instanceof SNRAppIFrame){
												cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
												final SNRAppIFrame snrAppIFrame = (SNRAppIFrame)cmisAppIFrame;
												MRUItem tmpMRUItem = (MRUItem)CMISAppIFrameToMRUItem.get(snrAppIFrame.getTitle());

												MRUItem mruIs =  tmpMRUItem;
												IncidentListManager ilm = new IncidentListManager(cmisDesktopJFrame.getCMISServicesProxy(),cmisDesktopJFrame);
												IncidentInfo ii = ilm.retrieveIncident(mruIs.getId(), mruIs.getVersionNum());
												if(ii != null && ii.getId() >= 0) {
													CMISDesktopJFrame desktopJFrame = cmisDesktopJFrame;
													SNRAppIFrame snrAppIFrame2 
														= new SNRAppIFrame("Specific Needs Request/Replies - " + ii.getGUILabel(), desktopJFrame, ii);
													Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
													// add cmisAppIFrame to desktop					
													snrAppIFrame2.addToDesktopPane();
													snrAppIFrame2.show();
													try {
														snrAppIFrame2.setMaximum(true);
													} catch (PropertyVetoException p) {
														snrAppIFrame2.setSize(new Dimension(screenSize.width - 40, screenSize.height - 80));
													}
												} else {
													JOptionPane.showMessageDialog(null, "Error obtaining incident info!");
												}

												cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
											}

											if(cmisAppIFrame instanceof AlertsDetailIFrame){
												cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

												final AlertsDetailIFrame alertsDetailIFrame = (AlertsDetailIFrame)cmisAppIFrame;
												MRUItem tmpMRUItem = (MRUItem)CMISAppIFrameToMRUItem.get(alertsDetailIFrame.getTitle());
												new AlertsSwingController(cmisDesktopJFrame.getCMISServicesProxy(), cmisDesktopJFrame)
													.openAlertDetail(tmpMRUItem.getId(), tmpMRUItem.getCogId(), tmpMRUItem.getVersionNum());

												cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());
											}
											
											if(cmisAppIFrame instanceof TIEBrowserWindow){

												cmisDesktopJFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
												final TIEBrowserWindow tieBrowserPanel = (TIEBrowserWindow)cmisAppIFrame;
												MRUItem tmpMRUItem = (MRUItem)CMISAppIFrameToMRUItem.get(tieBrowserPanel.getTitle());

												MRUItem mruIs =  tmpMRUItem;
												IncidentListManager ilm = new IncidentListManager(cmisDesktopJFrame.getCMISServicesProxy(),cmisDesktopJFrame);
												IncidentInfo ii = ilm.retrieveIncident(mruIs.getId(), mruIs.getVersionNum());
												if(ii != null && ii.getId() >= 0) {
													CMISDesktopJFrame desktopJFrame = cmisDesktopJFrame;
													TIEBrowserWindow tieBrowserWin = new TIEBrowserWindow("Incident - " + ii.getGUILabel(), desktopJFrame, ii);
													Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
													// add cmisAppIFrame to desktop
													tieBrowserWin.getTIEBrowserPanel().setIsNew(false);
													
													tieBrowserWin.addToDesktopPane();
													try{
														
													tieBrowserWin.getTIEBrowserPanel().changePanel( 
															TIEConstants.config.getStringDef("client/panels/control1/class",
															 "org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel"), true );
														
													} catch (PanelPermissionsException px) {
														tieBrowserWin.getTIEBrowserPanel().setErrorPanel("Invalid permissions for requested panel");
													}
													tieBrowserWin.show();
													try {
														tieBrowserWin.setMaximum(true);
													} catch (PropertyVetoException p) {
														tieBrowserWin.setSize(new Dimension(screenSize.width - 40, screenSize.height - 80));
													}
												} else {
													JOptionPane.showMessageDialog(null, "Error obtaining incident info!");
												}
												cmisDesktopJFrame.setCursor(Cursor.getDefaultCursor());

											}
										}

										else {
											cmisAppIFrame.moveToFront();
											cmisAppIFrame.setSelected(true);
										}
									}
									catch(PropertyVetoException re_ex_1)
									{
										logWarning("Error setting focus to " + cmisAppIFrame.getTitle() + ". - " + re_ex_1);
									}                        				                        		
								}  
							};
							JMenuItem JMRUMenuItem = new JMenuItem(action3);
							JMRUMenuItem.getAccessibleContext().setAccessibleDescription("menu option");
							
							JMRUMenuItem.setToolTipText(mruItem.getTitle());
							fileDesktopMenu.addMRUListItem(JMRUMenuItem);
							cmisAppIFrameToJMRUMenuItem.put(cmisAppIFrame, JMRUMenuItem);
					}
	
					cmisAppIFrame.addPropertyChangeListener("title", new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent e) {
	
							// one goal of logic in caller is to make sure we don't get sent events too much, but some can't be resolved
							if (cmisAppIFrameToJMenuItem.containsKey(cmisAppIFrame) && !(cmisAppIFrame instanceof IMChat)) {
								JMenuItem jmiCaller = (JMenuItem)cmisAppIFrameToJMenuItem.get(cmisAppIFrame);	
								String newValue = e.getNewValue().toString();																	
								String[] mruItems = fileDesktopMenu.getMRUItems();
								int arrayIndex = -1;
								
								JMenuItem jm = ((JMenuItem)cmisAppIFrameToJMRUMenuItem.get(cmisAppIFrame));
								try {
									
									for (int j=0; j<fileDesktopMenu.itemIndex; j++) {
										
										if (mruItems[j].substring(2).equals(jm.getText().substring(2)))
										{
											arrayIndex = j;
										}
									}
									
								} catch (Exception ee) {
									
									for (int j=0; j<fileDesktopMenu.itemIndex; j++) {
										arrayIndex = j;
									}
								}
								
								if (!newValue.trim().equals(""))
								{
									String title = "";
									String titleEx = "";
	
									if(KeyEvent.getKeyText(jmiCaller.getMnemonic()).trim().length()>0 ){
										title = new StringBuffer().append(KeyEvent.getKeyText(jmiCaller.getMnemonic()).trim()).append(" ").append(newValue).toString();
									}
									else{
										title = newValue;
									}
									jmiCaller.setText(title);
									
									// only frames listed in the recently used list have an entry to rename
									if (jm != null && arrayIndex > -1)
									{
										titleEx = jm.getText().substring(2);
										jm.setText(new StringBuffer().append(mruItems[arrayIndex].substring(0, 2)).append(newValue).toString() );
										mruItems[arrayIndex] = jm.getText();
										fileDesktopMenu.setMRUItems(mruItems);
										fileDesktopMenu.getMenuItemHierarchy().addToTopLevelMenuItem(jm.getText(), jm);
										if( (cmisAppIFrame instanceof TIEBrowserWindow))
										{
											
											MRUItem mruItem = (MRUItem)CMISAppIFrameToMRUItem.get(titleEx);
											TIEBrowserWindow tieBrowserWindow = (TIEBrowserWindow)cmisAppIFrame; 
											
											mruItem.setId(tieBrowserWindow.getIncident().getId());
											mruItem.setTitle(jm.getText().substring(2));
											mruItem.setVersionNum(tieBrowserWindow.getIncident().getVersionNumber());
											CMISAppIFrameToMRUItem.put(mruItem.getTitle(), mruItem);

										}
									}
								}
							}
						}
					});
				}
			}
			
			public void componentRemoved(ContainerEvent e) {
				Component comp = e.getChild();
	
				if (comp instanceof CMISAppIFrame) {
					CMISAppIFrame cmisAppIFrame = (CMISAppIFrame)comp;
	
					// if just iconified ignore, if closed update desktop
					if (cmisAppIFrame.isClosed() && ! cmisAppIFrame.isIcon()) {
						if ((cmisAppIFrame instanceof TIEBrowserWindow) && !((TIEBrowserWindow)cmisAppIFrame).isNewAndSaved()) {
							cmisAppIFrameRemoveMRUItem(cmisAppIFrame);
						}
						if ((cmisAppIFrame instanceof AlertsDetailIFrame) && !((AlertsDetailIFrame)cmisAppIFrame).isNewAndSaved()) {
							cmisAppIFrameRemoveMRUItem(cmisAppIFrame);
						}
						cmisAppIFrameRemovedUpdateDesktop(cmisAppIFrame);
					}
				}
			}
		});
	}
	
	private void cmisAppIFrameRemovedUpdateDesktop(CMISAppIFrame cmisAppIFrame) {
		JMenuItem jmiCaller = (JMenuItem)cmisAppIFrameToJMenuItem.get(cmisAppIFrame);
	
		if(jmiCaller != null) {
			
			windowsJMenu.remove(jmiCaller);
			
			int chaMnemonic = jmiCaller.getMnemonic();
			
			if (chaMnemonic != 0 )
			{
				adjustWindowsMenu(chaMnemonic); 
			}
		}
		cmisAppIFrameToJMenuItem.remove(cmisAppIFrame);
			
			resetMainJMenuBar();
			resetMainJToolBar();
		
		JInternalFrame sframe = null ;
		sframe = mainJDesktopPane.getSelectedFrame();
		
		if(sframe == null) {
			reportsJMenuItem.setVisible(false);
			mainJMenuBar.repaint();
			mainJToolBar.repaint();			
		} else {
			try {
				sframe.setSelected(false);
				sframe.setSelected(true);
			} catch(PropertyVetoException re_ex_1)	{
				logWarning("Error selecting " + sframe.getTitle() + ". - " + re_ex_1);
			}
	
		}
	}
	
	private void cmisAppIFrameRemoveMRUItem(CMISAppIFrame cmisAppIFrame) {
		JMenuItem jmiCaller = (JMenuItem)cmisAppIFrameToJMRUMenuItem.get(cmisAppIFrame);
		if(jmiCaller != null) {
			fileDesktopMenu.removeMRUFileMenuItem(jmiCaller);
		}
		cmisAppIFrameToJMRUMenuItem.remove(cmisAppIFrame);
	}
	
	private void configureMainJMenuBar(CMISAppIFrame cmisAppIFrame) {
		resetMainJMenuBar();
	
		cmisAppIFrame.configureFileDesktopMenu(fileDesktopMenu);
	
		int numMenus = cmisAppIFrame.getNumDesktopMenus();
	
		for (int i=1; i<=numMenus; i++) 
		{
			DesktopMenu dm =  cmisAppIFrame.getDesktopMenu(i-1);
			dm.getJMenu().setFont(mainJMenuBar.getMenu(0).getFont());
			mainJMenuBar.add(dm.getJMenu(), cmisMenuIndex + i);
		}
		mainJMenuBar.repaint();
		mainJMenuBar.revalidate();
	}
	
	private void resetMainJMenuBar() {
		configureFileMenu();
	
		int dynMenus = mainJMenuBar.getMenuCount() - initialMenuCount;
	
		List menuList = new ArrayList();
	
		for (int j=1; j<=dynMenus; j++) {
			menuList.add(mainJMenuBar.getMenu(cmisMenuIndex + j));
		}
	
		// remove dynamically added menus from the menu bar
		for (int j=0; j<dynMenus; j++) {
			mainJMenuBar.remove((JMenu)menuList.get(j)); 
		}
	}
	
	private void configureMainJToolBar(CMISAppIFrame cmisAppIFrame) {
	
		resetMainJToolBar();
	
		cmisAppIFrame.configureFileDesktopMenu(fileDesktopMenu);
	
		int numToolItems = fileDesktopMenu.getNumToolBarDesktopActions();
		int totToolBarSize = 0;
		int i;
	
		for (i=0; i<numToolItems; i++) {
			DesktopAction action = fileDesktopMenu.getToolBarDesktopAction(i);
			JButton tempToolBarItem = new JButton(action);
			tempToolBarItem.getAccessibleContext().setAccessibleName("tool item button");
			tempToolBarItem.getAccessibleContext().setAccessibleDescription("tool item button");
			tempToolBarItem.setText(null);
			
			if( settings.getDisplayToolbarText() )
			{
				tempToolBarItem.setFont(toolbarHelpFont);
				tempToolBarItem.setText(action.getName());
			}

			mainJToolBar.add(tempToolBarItem, i);
		}
		totToolBarSize = i;
	
		int numToolBarDesktopActions = cmisAppIFrame.getNumToolBarDesktopActions();
	
		for (int j=0; j<numToolBarDesktopActions; j++) {
			DesktopAction action = cmisAppIFrame.getToolBarDesktopAction(j);
			JButton tempToolBarItem = new JButton(action);
			tempToolBarItem.getAccessibleContext().setAccessibleName("tool item button");
			tempToolBarItem.getAccessibleContext().setAccessibleDescription("tool item button");
			tempToolBarItem.setText(null);
			
			if( settings.getDisplayToolbarText() )
			{
				tempToolBarItem.setFont(toolbarHelpFont);				
				tempToolBarItem.setText(action.getName());
			}
			
			mainJToolBar.add(tempToolBarItem, totToolBarSize + j);
		}
		
		mainJToolBar.repaint();
		mainJToolBar.revalidate();

		int no = 0;
		if (reportsJMenuItem.isVisible()) {
			no = mainJToolBar.getComponentCount();
		}

	}
	
	private void resetMainJToolBar() {
		fileDesktopMenu.setAllAvailableOnToolBar(false); // get rid of all file menu options
		
		int dynComps = mainJToolBar.getComponentCount() - numEndToolBarItems;
		
		List compList = new ArrayList();
	
		for (int j=0; j<dynComps; j++) {
			compList.add(mainJToolBar.getComponent(j));
		}
	
		// remove dynamically added components from the tool bar
		for (int j=0; j<dynComps; j++) {
			mainJToolBar.remove((Component)compList.get(j)); 
		}
	
	    Component[] components = mainJToolBar.getComponents();
	    mainJToolBar.removeAll();
	    for (int i = 0; i < components.length; i++) {
	        mainJToolBar.add(components[i]);
	        mainJToolBar.revalidate();
	    }

	}
	
	private void addHelpMenu() {
		
		helpJMenu.setMnemonic(KeyEvent.VK_H);
		helpJMenu.setText("Help");
		
		try	{
			Configuration config = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
			
			String helpfile = config.getString("helpfile");
			URL url = new URL(helpfile);
			boolean valid = false;
			try	{
				url.openStream().close();
				valid = true;
			} catch (IOException e)	{
				valid = false;
			}
			if( valid )
			{
				String helpid = config.getString("helpid");
				
				helpSet = new HelpSet(null, url);				
				helpBroker = helpSet.createHelpBroker();
			
				helpBroker.enableHelpKey(getRootPane(), helpid, helpSet);
		        
				contentsJMenuItem.setMnemonic(KeyEvent.VK_T);
				contentsJMenuItem.setText("Contents");
				contentsJMenuItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
				contentsJMenuItem.setToolTipText("Contents");
				CSH.setHelpIDString(contentsJMenuItem, helpid);
				
				contentsJMenuItem.addActionListener(new ActionListener() {					
					public void actionPerformed(ActionEvent evt) {
						
						ActionListener actHelp = new CSH.DisplayHelpFromFocus(helpBroker);
						actHelp.actionPerformed(evt);
						System.out.println("help menu action");
						}});
				
				helpJMenu.add(contentsJMenuItem);
			} 
			else	 {
				logger.info(LOG_PREFIX + "Help unavailable - URL: " + helpfile +
					" does not appear to be valid.");
			}
		} catch (ConfigurationException e) {
			logWarning("Unable to initialize Help system. - " + e);
		} catch (MalformedURLException e) {
			logWarning("Unable to initialize Help system. - " + e);
		} catch (HelpSetException e) {
			logWarning("Unable to initialize Help system. - " + e);
		}
		
		aboutJMenuItem.setMnemonic(KeyEvent.VK_A);
		aboutJMenuItem.setText("About");
		aboutJMenuItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		aboutJMenuItem.setToolTipText("About");
			
		aboutJMenuItem.addActionListener(new ActionListener() {					
			public void actionPerformed(ActionEvent evt) {
				CMISDesktopMessage.getInstance().showAbout(mainJDesktopPane, CMIS_DESKTOP_RELEASE);				
				}});
		
		helpJMenu.add(aboutJMenuItem);
		
		mainJMenuBar.add(helpJMenu);
	}
	
	private void addDefaultToolBarItems() {
		final JButton helpToolBarJButton = new JButton(helpicon);
		helpToolBarJButton.getAccessibleContext().setAccessibleName("help tool bar button");
		helpToolBarJButton.getAccessibleContext().setAccessibleDescription("help tool bar button");
		helpToolBarJButton.addActionListener(new ActionListener() {					
			public void actionPerformed(ActionEvent evt) {
					
				if( (helpSet == null) || (helpBroker == null) )
				{
					CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane, HELP_UNAVAILABLE, "Help Unavailable");
				}
				else
				{
					CMISAppIFrame activeCMISAppIFrame = (CMISAppIFrame)mainJDesktopPane.getSelectedFrame();
				
					if (activeCMISAppIFrame != null)
						CSH.setHelpIDString(helpToolBarJButton, activeCMISAppIFrame.getHelpID());
					else
						CSH.setHelpIDString(helpToolBarJButton, null);
					
					ActionListener actHelp = new CSH.DisplayHelpFromFocus(helpBroker);
					actHelp.actionPerformed(evt);
				}
				}});
		
		mainJToolBar.add(helpToolBarJButton); 
		
		helpToolBarJButton.setText(null);
		helpToolBarJButton.setFont(toolbarHelpFont);

		numEndToolBarItems = 1;

	}
	
	private void addReportButtontoToolBar(int i) {
		JButton reportToolBarJButton = new JButton(reporticon);
		reportToolBarJButton.getAccessibleContext().setAccessibleName("report tool bar button");
		reportToolBarJButton.getAccessibleContext().setAccessibleDescription("report tool bar button");
		reportToolBarJButton.setToolTipText("Reports"); 
		reportToolBarJButton.setFont(toolbarHelpFont);
		
		if( mbDisplayToolbarReports )
		{
			reportToolBarJButton.setText("Reports"); 
		}
		else
		{
			reportToolBarJButton.setText(null);
		}
		
		// add listener
		reportToolBarJButton.addActionListener(new ActionListener() {					
			public void actionPerformed(ActionEvent evt) {
				generateReports();				
				}});
		
		mainJToolBar.add(reportToolBarJButton, i);
	}
	
	private void initializeSettings() {	
		// load Settings
		try {
			if( cmisServicesProxy.getDietMode() )
			{
				if( cmisOperator != null )
				{
					ConfigurationManager.setCurrentOperator(
						cmisOperator.getCOGID(), cmisOperator.getLoginID());
					ConfigurationManager.addOpRelativeCfgName(SETTINGS_CONFIG_FILENAME);
				}
			}
			
			Configuration config = ConfigurationManager.getConfiguration(SETTINGS_CONFIG_FILENAME, true);
	
			String startIM = config.getStringDef("startim", "true");
			settings.setStartIM(new Boolean(startIM));
	
			String quickStart = config.getStringDef("quickstart", "true");
			settings.setQuickStart(new Boolean(quickStart));
	
			String timeZoneID = config.getStringDef("timezoneid", "IET");
			settings.setTimeZoneID(timeZoneID);
	
			TimeZone timeZone = TimeZone.getTimeZone(timeZoneID); 
			String timeZoneStatus = timeZone.getDisplayName(timeZone.inDaylightTime(new java.sql.Date(System.currentTimeMillis())),TimeZone.LONG);
			setTimeZoneStatus(timeZoneStatus);
	
			String displayToolbarText = config.getStringDef("displayToolbarText", "true");
			settings.setDisplayToolbarText(new Boolean(displayToolbarText));
		
			String lookAndFeel = config.getStringDef("lookandfeel", UIManager.getSystemLookAndFeelClassName());
			settings.setLookAndFeelClassName(lookAndFeel);
			
			String tableColor = config.getStringDef("tablecolor", "-1");
			settings.setTableColor(tableColor);
			
			String playSound = config.getStringDef("playsound", "false");
			settings.setSoundEnabled( new Boolean( playSound ) );
			
			String proxySet = config.getStringDef("proxySet", "false");
			settings.setProxyEnabled( new Boolean( proxySet ) );
			
			String proxyPort = config.getStringDef("port", "");
			settings.setProxyPort( proxyPort );
			
			String proxyHost = config.getStringDef("host", "");
			settings.setProxyHost( proxyHost );
			
			String usePassword = config.getStringDef("usePassword", "false");
			settings.setUsePassword( new Boolean( usePassword ) );
			
			String proxyUserName = config.getStringDef("userName", "");
			settings.setProxyUserName( proxyUserName );
			
			String proxyPass = config.getStringDef("password", "");
			
			
			String encrypted = config.getStringDef("encrypted", "");
			
			
			try {
				// placeholder key material
				byte[] keyBytes = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
				DESKeySpec keySpec = new DESKeySpec(keyBytes);
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
				SecretKey key = keyFactory.generateSecret(keySpec);
				
				// placeholder initialization vector
				byte[] ivBytes = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00}; 
				IvParameterSpec spec = new IvParameterSpec(ivBytes);
				Cipher cipher = Cipher.getInstance("DES/CFB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, key, spec);
				
				if( encrypted.toLowerCase().equals("true") )
				{
				
					byte[] encryptedPass = java.util.Base64.getMimeDecoder().decode( proxyPass );
									
					byte[] decryptedBytes = cipher.doFinal( encryptedPass );
					String decryptedPass = new String( decryptedBytes );					
					settings.setProxyPassword( decryptedPass.trim() );
				}
				else
				{
					settings.setProxyPassword( proxyPass );
				}
			} catch (GeneralSecurityException gse) {
				System.err.println( gse );
				settings.setProxyPassword( "" );
			} catch (IllegalArgumentException io) {
				System.err.println("Unable to convert encrypted password to byte arry." + io);
				settings.setProxyPassword( "" );
			}
			
			
		} catch (ConfigurationException e) {
			logWarning("Unable to initialize Settings. - " + e);
		}	
	}
	
	private boolean logout() {
		boolean retValue = true;
		boolean keepGoing = true;

		if (tt != null){
			tt.cancel();
		}
		if (notifyTimer != null){
			notifyTimer.cancel();
			notifyTimer = null;
		}

		JInternalFrame[] windowArray = mainJDesktopPane.getAllFrames();
		int l = windowArray.length;

		for (int i=0; i<l; i++) {
			try {
				CMISAppIFrame temp = (CMISAppIFrame)windowArray[i];
				keepGoing = temp.continueExiting();
	
				if (keepGoing == false) {
					retValue = false;
					break;
				}
				temp.onExit();
				temp.doDefaultCloseAction();
				temp.dispose();
				cmisAppIFrameRemovedUpdateDesktop(temp);
			} catch (ClassCastException e) {
				windowArray[i].setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
				windowArray[i].dispose();
				keepGoing = true;		
			}		
		}

		cmisServicesProxy.setAuthenticateLocallyOnly(false);
	
		// only reset GUI components if continue
		if (keepGoing) {
	
			//apps is always set to blank
			apps.clear();
	
			adminJMenu.removeAll(); 
			tieJMenu.removeAll();
			exRefJMenu.removeAll();			
			toolsJMenu.removeAll();
			agentIdJMenu.removeAll();
			externalJMenu.removeAll();
			
			if (fileDesktopMenu.getMRUItems()[0]!=null) {
				setItemInfo(fileDesktopMenu.getMRUItems());
				fileDesktopMenu.removeMRUMenuItems();
			}
			logoutJMenuItem.setVisible(false);
	
			loggedOnTitle = CMISDesktopJFrame.DESKTOP_TITLE;
			setTitle(loggedOnTitle);
	
			try {
				if (cmisServicesProxy != null)	{
					cmisServicesProxy.drop();
				}	
				if (retValue)
	            {
					if( ml != null )
					{
						cmisServicesProxy.removeMsgListener(ml);
						ml = null;
					}
	            }
			} catch (Exception e) {
				logger.severe(CMISDesktopJFrame.LOG_PREFIX +
					"Logging Off - Unable to drop Messaging Layer (CMISServicesProxy). - " + e);
			}
	
			cmisOperator = null;
			
			if (VPNManager.useVPN())  {
				this.shutdownVPN();
			}
		} // end if (keepGoing)
	
		return retValue;
	}
	
	private void shutdownVPN()
	{		
		vpnShutdown = false;
		
		try  {
			Configuration vpnConfig  = ConfigurationManager.getConfiguration( VPN_CONFIG_FILENAME );			
			String closeVPNFile = vpnConfig.getString("vpnshutdownexe");
			
			Process proc = Runtime.getRuntime().exec( closeVPNFile);
			
			//Display any errors that occur
			BufferedReader br = 
				new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {				
				logger.severe(CMISDesktopJFrame.LOG_PREFIX + "SmartPass VPN - " + line);
			}
			br.close();
			vpnShutdown = true;
		}
		catch( ConfigurationException confEx) {
			logger.severe(CMISDesktopJFrame.LOG_PREFIX +
					"Unable to locate VPN Shutdown executable. - " + confEx);			
		} 
		catch( IOException e ) {
			logger.severe(CMISDesktopJFrame.LOG_PREFIX +
					"Unable to shutdown VPN. - " + e);
		}
		if( ! vpnShutdown ) {			
			CMISDesktopMessage.getInstance().showWarning(mainJDesktopPane, VPN_SHUTDOWN_FAILURE, "VPN Shutdown Failed");
		}		
	}
	
	private void login() {
		logger.info("Entering login()");
		if (defaultUserID != null && defaultPassword != null && defaultCOGID != 0) {
			String cogName = getCogName(defaultCOGID);
			if (cogName == null) {
				cogName = "COG #" + defaultCOGID;
			}
			String userID = defaultUserID;
			String password = defaultPassword;
			long cogID = defaultCOGID;
			defaultPassword = null;
			startLogin(cogID, cogName, userID, password);
			return;
		}
		
		loginIFrame = new CMISLoginIFrame(this);
	
		try	{
			if (cmisServicesProxy.getIsConnectionAlive()) {
				cmisServicesProxy.drop();
			}
			
			cogNameToID.clear();

			Configuration cogConfig = ConfigurationManager.getConfiguration(COG_CONFIG_FILENAME, true);
			List cogList = cogConfig.getSubConfigurations("cog");
			Configuration cogSingle;
			String cogName;
			long cogID;
			int size = cogList.size();

			for (int i=0; i<size; i++) {
				cogSingle = (Configuration)cogList.get(i);
				cogName = cogSingle.getString("name");
				cogID = cogSingle.getLong("id");
				cogNameToID.put(cogName, new Long(cogID));
			}
		} catch (ConfigurationException e) {
			logWarning("Unable to retrieve Available COGs. - " + e);
		} catch ( Exception e ) {
			logWarning( e.getMessage() );
			logWarning( Utilities.getStackTrace(e) );
		}		
	
		boolean success = loginIFrame.initializeCOGNames(cogNameToID);
		
		loginIFrame.setUseDynamicCOGList( useDynamicCogList() );
	
		if (success) {
			
			if (defaultUserID != null) {
				loginIFrame.setUsername(defaultUserID);
				defaultUserID = null;
			}
			if (defaultCOGID != 0) {
				loginIFrame.selectCOG(defaultCOGID);
				defaultCOGID = 0;
			}
			loginIFrame.addToDesktopPane();
			loginIFrame.addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameClosing(InternalFrameEvent evt) {
					clearStatusText();
					//  which button was pressed?
					int b = loginIFrame.getSelectedButton();
	
					//proceed = 1
					if (b == 1 && !loginIFrame.getInErrorState())	{
						String username = loginIFrame.getUsername().trim();
						String password = loginIFrame.getPassword().trim();
						String cogName = loginIFrame.getCOGName();
						cogNameToID = loginIFrame.getCogTable();
						long cogID = -1;
	
						if (cogNameToID.containsKey(cogName))
							cogID = ((Long)cogNameToID.get(cogName)).longValue();
	
						startLogin(cogID, cogName, username, password);
					}
				}
			});
		}
	}
	
	private void startLogin(long cogID, String cogName, String userID, String password) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
		logger.info("Processing signon request");
		
		try {
			mstrOperatorCogName = cogName;
			loggedOnTitle = CMISDesktopJFrame.DESKTOP_TITLE +
				" - " + userID + " on " + cogName;

			try {
				if (cmisServicesProxy.getIsConnectionAlive()) {
					cmisServicesProxy.drop();
				}
			} catch (org.drarimex.transport.common.TransportException e) {
				logger.severe(CMISDesktopJFrame.LOG_PREFIX +
					"Logging In - Unable to drop Messaging Layer (CMISServicesProxy). - " + e);
			}
	        
	        if( ml != null )
		    {
		    	cmisServicesProxy.removeMsgListener(ml);
		    	ml = null;
		    }
	        
			establishMessageListener(password);
			cmisServicesProxy.addMsgListener(ml);
			
			TransportMsg resultMsg;
			resultMsg = cmisServicesProxy.connect(cogID, userID, password);
			
			if(resultMsg !=null) {
				logger.fine("Result from proxy connect: " + resultMsg.toString());
				if(resultMsg !=null) {
					logger.fine("Result from proxy connect: " + resultMsg.toString());
				}
			}
			
			setJustLogin(true);
			
		} catch( VPNException e) {
			loginIFrame.setInErrorState(true);
	        if(e instanceof VPNNoConnectionProxyServerException ||
        		e instanceof VPNNoConnectionSmartGateServerException ||
        		e instanceof VPNTimeOutException) {
	        	
	        	cmisServicesProxy.setAuthenticateLocallyOnly(true);
	        	if (VPNManager.useVPN())  {
	        		new VPNManager().monitorVPNConnectivity();
	        	}
	        	
	        	try	{
	        		int iUserAnswer = JOptionPane.showConfirmDialog(mainJDesktopPane, 
						"A VPN error occurred during authentication.\n" +
						"Remote authentication is not possible.  Attempt to login offline?  \n(" +
						e.getMessage() + ")",
							"VPN Error", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
                   	
					logger.severe(CMISDesktopJFrame.LOG_PREFIX + "VPN Error - " + e +
						"You will now be connected in offline mode due to VPN Error.");
                   	
					if ( iUserAnswer== JOptionPane.YES_OPTION ) {
						cmisServicesProxy.connect(cogID, userID, password);							
						if (VPNManager.useVPN())  {
							new VPNManager().monitorVPNConnectivity();
						}
					} else {
						logout();
						login();
					}
				}
	        	catch(Exception ex){
	        	    JOptionPane.showMessageDialog(mainJDesktopPane, ex.getMessage(), "Login Error",	JOptionPane.WARNING_MESSAGE);					
					logger.severe( CMISDesktopJFrame.LOG_PREFIX + "Login Error - " + ex );
					logout();
					login();
				}
			}
	        
	        if (e instanceof VPNInsufficientParametersException ||
	        	e instanceof VPNInvalidCredentialsException) {
	            JOptionPane.showMessageDialog(mainJDesktopPane, e.getMessage(), "VPN Error",	JOptionPane.WARNING_MESSAGE);
	        	logout();
				login();
	        }
		} catch(Exception ce) {
			int statusCode = cmisServicesProxy.getRecentConnectionStatusCode();
			if( statusCode == 104 ) {				
				logWarning(CMISDesktopJFrame.LOG_PREFIX +
						"Login Error - Server Status = " + 
						ServerStatus.getStatusText(statusCode) +
						" - Launching Update Viewer");
				HTMLVUpdDataAccessor updDataAccessor = new HTMLVUpdDataAccessor("cmis_beta01a");
			} else {
				CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane, ce.getMessage(), "Login Error");
				logger.severe(CMISDesktopJFrame.LOG_PREFIX +
					"Login Error - Server Status = " +
					ServerStatus.getStatusText(statusCode) +
					" - " + ce);
				login();
			}
		}
	
		setCursor(Cursor.getDefaultCursor());
	}
	
	
	// starts DataSync process, synchronously
	private void synchLocalDB() {
		long cogID = getCMISOperator().getCOGID();
		DataSyncManager dataSyncManager = new DataSyncManager(cmisServicesProxy);
		long statusTimeout = 4000;
		final SynchronizationStatusDialog dataSyncStatusJDialog 
			= new SynchronizationStatusDialog(this);
	
		try {
			statusBar.setText("Synchronizing local database.", statusTimeout, Color.black);
			// Get the current GMT timestamp
			Timestamp currentTimestamp = TimeSyncManager.getTimestamp(TimeZone.getTimeZone("GMT"));
			Timestamp lastIBMGlobalSync = dataSyncManager.getLastSync(0L);
			Timestamp lastCOGSync = dataSyncManager.getLastSync(cogID);
			int iIBMGlobalRowCount = dataSyncManager.getRowCount(lastIBMGlobalSync, 0L);
			int iCOGRowCount = dataSyncManager.getRowCount(lastCOGSync, cogID);
			final int iFinalRowCount = iIBMGlobalRowCount + iCOGRowCount;

			if (iFinalRowCount > 0) {
				dataSyncStatusJDialog.setProgressMinMax(0, iFinalRowCount);
				dataSyncStatusJDialog.setInderterminateProgress(false);
				dataSyncStatusJDialog.requestFocus();
				dataSyncStatusJDialog.setVisible(true);
				dataSyncStatusJDialog.setProgressStringPainted(true);				
				dataSyncStatusJDialog.setStatus("Requesting changes from server");
				
				final List lstAverageTimeDiff = new ArrayList(1);				
				final List lstTimeReadings = new ArrayList(1);
				final List lstTimeRemaining = new ArrayList(1);				
				final Counter counter = new Counter();
				
				dataSyncManager.addObserver(new Observer(){
					public void update(Observable o, Object arg) {
						if ( arg instanceof Integer ) {
							lstTimeReadings.add(new Long(System.currentTimeMillis()));							
							counter.increment();
														
							long lngAverageTimeDiff = 0;
							for ( int i = lstTimeReadings.size() -1; i > 0; i-- ) {
								lngAverageTimeDiff = lngAverageTimeDiff + ((Long)lstTimeReadings.get(i)).longValue() -
									((Long)lstTimeReadings.get(i-1)).longValue();
							}
							lngAverageTimeDiff = lngAverageTimeDiff / counter.longValue();							
							lstAverageTimeDiff.add(0, new Long(lngAverageTimeDiff));
							
							lstTimeRemaining.add(0, new Long( ((Long)lstAverageTimeDiff.get(0)).longValue() * (iFinalRowCount - counter.longValue()) ));			
							
							dataSyncStatusJDialog.updateProgressBar();
						} else if ( arg instanceof String ) {
							String status = (String)arg;
							dataSyncStatusJDialog.setStatus(status);								
						}
					}
				});				
				
				Thread t = new Thread() {
					public void run() {
						while( counter.intValue() < iFinalRowCount && dataSyncStatusJDialog.isDisplayable()) {
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if( lstAverageTimeDiff != null && lstAverageTimeDiff.size() > 0) {									
								dataSyncStatusJDialog.setTimeRemaing(((Long)lstTimeRemaining.get(0)).longValue());									
							}
						}
					}
				};
				t.start();
				
				if (iIBMGlobalRowCount > 0) {
					dataSyncManager.setTimeout(cmisServicesProxy.getSuggestedSendAndWaitTimeout() + iIBMGlobalRowCount * 250);
					lstTimeReadings.add(new Long(System.currentTimeMillis()));
					dataSyncManager.syncAndWait(lastIBMGlobalSync, 0L, iIBMGlobalRowCount);					
				}
				if (iCOGRowCount > 0) {
					long lngTimeDiff = cmisServicesProxy.getSuggestedSendAndWaitTimeout() +iCOGRowCount * 250;
					lstTimeReadings.add(new Long(System.currentTimeMillis()));
					dataSyncManager.setTimeout(lngTimeDiff);
					dataSyncManager.syncAndWait(lastCOGSync, cogID, iCOGRowCount);					
				}
				// Set the last synch to the current time.
				dataSyncManager.setLastSync(currentTimestamp, 0L);
				dataSyncManager.setLastSync(currentTimestamp, cogID);
			}
	
			StringBuffer statusString = new StringBuffer();
			statusString.append("Synchronization complete (");
			statusString.append(iFinalRowCount);
			statusString.append(" change");
			if (iFinalRowCount != 1) {
				statusString.append("s");
			}
			statusString.append(").");
			statusBar.setText(statusString.toString(), statusTimeout, Color.black);
		} catch (Exception e) {
			statusBar.setText("Local database synchronization failed. Check the log for details.", statusTimeout, Color.red);
			logger.warning("Local database synchronization failed. " + e.getStackTrace());
		} finally {
			dataSyncStatusJDialog.setVisible(false);
			dataSyncStatusJDialog.dispose();
			dataSyncManager.deleteObservers();
		}	
	}
	
	private void initializeApps() {
	
		if (cmisServicesProxy != null && cmisOperator != null) {
			try {
				Configuration config = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
	
				apps.clear();
				CMISApp tempCMISAppLoad;
				String CMISAppName;
				String CMISAppClassName;
				Class CMISAppClass;
				Constructor CMISAppConstructor;
	
				// set up parameter and parameter class array
				Class[] parameterClasses = new Class[1];
				parameterClasses[0] = CMISDesktopJFrame.class;
				Object[] parameters = new Object[1];
				parameters[0] = this;
	
				List appList = config.getSubConfigurations("application");
				int size = appList.size();
	
				for (int i=0; i<size; i++) {
					Configuration appSingle = (Configuration)appList.get(i);
					CMISAppName = appSingle.getString("name");
					CMISAppClassName = appSingle.getString("class");
	
					try {
						CMISAppClass = Class.forName(CMISAppClassName);
						CMISAppConstructor = CMISAppClass.getConstructor(parameterClasses);
						tempCMISAppLoad = (CMISApp)CMISAppConstructor.newInstance(parameters);
						apps.add(tempCMISAppLoad);
					} catch (ClassNotFoundException e) {
						logWarning("Unable to initialize Applications. - " + e);
					} catch (NoSuchMethodException e) {
						logWarning("Unable to initialize Applications. - " + e);
					} catch (InstantiationException e) {
						logWarning("Unable to initialize Applications. - " + e);
					} catch (IllegalAccessException e) {
						logWarning("Unable to initialize Applications. - " + e);
					} catch (IllegalArgumentException e) {
						logWarning("Unable to initialize Applications. - " + e);
					} catch (InvocationTargetException e) {
						logWarning("Unable to initialize Applications. - " + e);
					}
				}
			} catch (ConfigurationException e) {
				logWarning("Unable to initialize Applications. - " + e);
			}
			
			MostRecentlyUsedList();
		}
	} 
	
	/**
	 * Updates the primary ids of the mckoi db when they are not current
	 */
	public void checkForMckoiUpdates(){
		DDLProcessor dm = new MckoiPrimaryIDUpdate();
		
		if(!dm.isCurrent()){
			try{
				dm.update();
				
			}
			catch(SQLException ex){
				logger.warning(((MckoiPrimaryIDUpdate)dm).getErrorMessage());
			}
		}
	}
	
	/**
	 * Loads each startup task class listed in the startup tasks configuration.
	 * Tasks that are DDLProcessors and not current are updated.
	 */
	private void runStartupTasks() {
		
		try {
			Configuration config = ConfigurationManager.getConfiguration( STARTUP_TASKS_FILENAME );
			List taskList = config.getSubConfigurations("StartupTask");		
			
			if(taskList.size()>0){
				logger.info("Begin loading " + taskList.size() + " startup tasks.");
			}
			else {
				logger.info("No startup tasks to load.");
			}
			
			for( int i = 0; i < taskList.size(); i++ ) { 
				Configuration task = (Configuration)taskList.get(i);
				String name = task.getStringDef("name", null );
				String description = task.getStringDef("description", null);
				String classPath = task.getStringDef("class", null );
				
				if( name == null ) {
					logger.severe("Startup task requires a <name> element");
				}
				else if( description == null ) {
					logger.severe("Startup task '" + name + "' requires a <description> element");
				}
				else if( classPath == null ) {
					logger.severe("Startup task '" + name+ "' requires a <class> element" );
				}
				else {
					Class taskClass;
					Object obj;
					try	{
						taskClass = Class.forName( classPath );
						obj = taskClass.newInstance();
						
						if( obj instanceof DDLProcessor ) {	
							boolean isCritical = ((DDLProcessor)obj).getIsCritical();
							logger.info( "   Startup Task '" + name + "' loaded from " + classPath );
							if( !((DDLProcessor)obj).isCurrent() ){
								try{
									((DDLProcessor)obj).update();
									
								}
								catch(SQLException ex){
									logger.severe(((DDLProcessor)obj).getErrorMessage());
								}
							}
							else
							{
							    logger.info( "   Startup Task '" + name + "' is current. " );
							}							
						}
						else {
							logger.info( "   Startup Task '" + name + "' NOT loaded from " +  classPath + " - not an instance of DDLProcessor" );

						}
					} catch( NoClassDefFoundError ex1 ) {
						logger.info( "   Startup Task '" + name + "' NOT loaded from " + classPath + ", no such class name.");
						
					} 
					catch( Exception ex ) { 
						logger.info( "   Startup Task '" + name + "' NOT loaded from " + classPath );											
						logger.severe("Exception in startup task: " + ex.toString() );						
					}
				}
			}
		}
		catch( ConfigurationException ex ) { 
			logger.severe("Configuration Exception in startup task: " + ex.toString() );
		} 		
	}

	private void addAppMenuItems() {	
		CMISApp tempCMISAppAddItems;
		JMenu tempCMISAppAddItemsJMenu;
		int CMISAppType;
	
		adminJMenu.removeAll();
		tieJMenu.removeAll();
		exRefJMenu.removeAll();
		toolsJMenu.removeAll();
		agentIdJMenu.removeAll();
		externalJMenu.removeAll();
		
		int size = apps.size();
	
		for (int i=0; i<size; i++) {
			tempCMISAppAddItems = (CMISApp)apps.get(i);
	        CMISAppType = tempCMISAppAddItems.getType();
	        tempCMISAppAddItemsJMenu = (JMenu)appTypeToMenu.get(new Integer(CMISAppType));
			tempCMISAppAddItems.getCMISMenuItemHierarchy().addToJMenu(tempCMISAppAddItemsJMenu);
		}
	}
	
	private void startStartUpApps() {
		if (settings.getStartIM()) {
			int size = apps.size();
	
			for (int i=0; i<size; i++) {
				CMISApp tempCMISAppAddMenuItems = (CMISApp)apps.get(i);
	
				if (tempCMISAppAddMenuItems instanceof IMClientApp) {
					if (cmisServicesProxy != null && cmisServicesProxy.getIsConnectionAlive()) {
						((IMClientApp)tempCMISAppAddMenuItems).launchIMCentral();
					}
					break;
				}
			}
		}
		
		if (notifyTimer == null)
		{
			logger.warning("Notification timer is NULL!  Desktop will create new one!");
		}
		
		if (	cmisServicesProxy != null
				 && cmisServicesProxy.getIsConnectionAlive()
				 && notifyTimer != null ) 	{
			int notifyInterval;
			int initialDelay;
			Configuration settingsConfig;

			try	{
				settingsConfig = ConfigurationManager.getConfiguration(SETTINGS_CONFIG_FILENAME);
				notifyInterval = settingsConfig.getIntDef("notifydelay", 60000 * 10);
				initialDelay = settingsConfig.getIntDef("initialdelay", 10000);				
			} catch (ConfigurationException e) {
				logger.info("Error reading configuration file, setting notification timer OFF!  " + e.toString());
				notifyInterval = 60000;
				initialDelay = 0;
			}
			if (initialDelay == 0) {
				notifyTimer = null;
				logger.fine("Notification timer is turned OFF, initialDelay=0");
			} 
			else {
				logger.fine("Scheduling timer to start in " + initialDelay/1000 + " seconds and checking every " + notifyInterval/1000 + " seconds.");
				notifyTimer.scheduleAtFixedRate( tt , initialDelay, notifyInterval);
			}
		}
	
		if (settings.getQuickStart()) {
			DMISStartupJDialog startupdialog = new DMISStartupJDialog(this);
	
			setStatusText("Please select an application.");
			setStatusProgressBarValue(100);
	
			startupdialog.setSize(480, 400);// can resize for better look
			startupdialog.setLocationRelativeTo(this);
			startupdialog.show();
		} 
	}
	
	private void exitDesktop() {
		setItemInfo(fileDesktopMenu.getMRUItems());
	
		if (logout()) {
			isDesktopClosing = true;
			dispose();
	
			if (cmisServicesProxy != null) {
				try {
					stopConnectionMonitor();
					cmisServicesProxy.stop();
				} catch (TransportException e) {
					logger.severe(
						LOG_PREFIX + "Unable to stop Messaging Layer (CMISServicesProxy). - " + e);
				}
			}
			System.exit(0);
		}
	}
	
	private void startConnectionMonitor() {
		if (connectedStatusThread == null) {
			boolean bEnableConnectionToggle;	
			
			try {
				Configuration clientcfg = ConfigurationManager.getConfiguration( DESKTOP_CONFIG_FILENAME );
				
				if( clientcfg == null) {
					bEnableConnectionToggle = false;
				} else {
					bEnableConnectionToggle = clientcfg.getBooleanDef("enableconnectiontoggle", false);
				}
			} catch( ConfigurationException ce ) {			
				bEnableConnectionToggle = false;
			}
			
			connectedStatusThread = new ConnectedStatusThread( cmisServicesProxy, statusBar, bEnableConnectionToggle);		
			connectedStatusThread.start();
		}
	}
	
	private void stopConnectionMonitor() {
		connectedStatusThread.interrupt();
		connectedStatusThread = null;
	}
	
	// attach log prefix string to logger calls
	private static void logWarning(String message) {
		logger.warning(LOG_PREFIX + message);
	}
	
	public static void readCommandLineSwitches( String switches[] )
	{
		try
		{
			for( int i = 0; i < switches.length; i++)
			{
				if( "-userid".equals( switches[i] ) )
				{
					System.out.println("UserID specified: " + switches[i+1]);
					defaultUserID = switches[i+1];
				}
				
				if( "-password".equals( switches[i] ) )
				{
					System.out.println("Password specified: xxxxx");
					defaultPassword = switches[i+1];
				}
				
				if( "-cogid".equals( switches[i] ) )
				{
					System.out.println("COG ID specified: " + switches[i+1]);
					defaultCOGID = Long.parseLong( switches[i+1] );
				}
				
				if( "-qualifieduser".equals( switches[i] ) )
				{
					System.out.println("QualifiedUser specified: " + switches[i+1]);
					String mstrQualifiedUser = switches[i+1];
					int dashLoc = mstrQualifiedUser.indexOf("-");
					defaultUserID = mstrQualifiedUser.substring(0, dashLoc);
					defaultCOGID = Long.parseLong( mstrQualifiedUser.substring(dashLoc+1) );
				}
				
				if( "-cfgmaster".equals( switches[i] ) )
				{
					System.out.println("Config path specified: " + switches[i+1]);
					ConfigurationManager.setConfigPath(switches[i+1], ConfigurationManager.CONFIG_MASTER );
				}
					
				if( "-cfglocal".equals( switches[i] ) )
				{
					System.out.println("Config override path found: " + switches[i+1]);
					ConfigurationManager.setConfigPath(switches[i+1], ConfigurationManager.CONFIG_LOCAL );
				}
					
				if( "-imgbase".equals( switches[i] ) )
				{
					System.out.println("Image base specified: " + switches[i+1]);
					CMISImageIcon.setBaseImageLocation( new URL( switches[i+1] ) );
				}
					
				if( "-helpfile".equals( switches[i] ) )
				{
					System.out.println("Help path specified: " + switches[i+1]);
					murlHelpFileLocation = new URL( switches[i+1] );
				}
					
				if( "-helpid".equals( switches[i] ) )
				{
					System.out.println("HelpID specified: " + switches[i+1]);
					mstrDesktopHelpID = switches[i+1];
				}					
			}
			System.out.println();
		} catch( MalformedURLException ex) {
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {		
		readLoginRecall();
		readCommandLineSwitches(args);
		cmisDesktopJFrame = new CMISDesktopJFrame();
		cmisDesktopJFrame.getAccessibleContext().setAccessibleDescription("main frame of the application");
		
		boolean allowOnlyOneInstance = true;
		try
		{
			Configuration config			
				= ConfigurationManager.getConfiguration("CMISDesktopConfig.xml");
			if( config != null)
			{
				allowOnlyOneInstance = (config.getBooleanDef("singleinstance", true));
			}
		} catch (ConfigurationException ce) {
			//do nothing fails quietly
		}
		
		InstanceTracker it = new InstanceTracker(9001);
		if (allowOnlyOneInstance && it.senseAnotherInstance()) {
			it.activateOtherInstance();
			logger.info("DMIS Desktop: Another instance of CMISDesktopJFrame is " +
				"already open, activating the existing instance");
			System.exit(0);
		} else {
			try {
				if (allowOnlyOneInstance) {
					it.declareLife(new InstanceTrackerListener() {
						public void onActivationRequested() {
							cmisDesktopJFrame.show();
						}
					}
				);
				}
			} catch (IOException e) {
				logWarning("Unable to establish desktop as main instance. = " + e);
			}
			
			cmisDesktopJFrame.show();
		}
	}
	
	public JDesktopPane getMainJDesktopPane() {
		return mainJDesktopPane;
	}
	
	public CMISServicesProxy getCMISServicesProxy() {
		return cmisServicesProxy;
	}
	
	public CMISOperator getCMISOperator() {
		return cmisOperator;
	}
	
	//Used by IMClientApp to find existing IMCentral to open the chat windows
	public boolean findAndDisplayWindow(String windowName) {
		boolean windowNameFound = false;
		int j = windowsJMenu.getItemCount();
	
		for (int i=0; i<j; i++) {
			JMenuItem temp = windowsJMenu.getItem(i);
			String temp1 = temp.getText();
			String temp2="";
	
			// strip off the menu digit from accelerators
			if(Character.isDigit(temp1.charAt(0))){
				temp2=temp1.substring(2, temp1.length());
			}
			else {
				temp2=temp1;
			}
			
			if(temp2.equals(windowName)) {
				windowNameFound=true;
				temp.doClick();
				break;
			}
		}
		return windowNameFound;
	}
	
	public void setStatusText(String text) {
		statusBar.setText(text);
	}
	
	public void setStatusText(String text, Color color) {
		statusBar.setText(text, color);
	}
	
	public void clearStatusText() {
		statusBar.setText("");
	}
	
	public void setEditMode(boolean b) {
		if(b) {
			statusBar.setEditMode();
		} else {
			statusBar.setViewMode();
		}
		return;
	}
	
	public JProgressBar getProgressBar() {
		return statusBar.getProgressBar();
	}
	
	public void showStatusProgressBar(int min, int max, int value) {
		statusBar.addProgressBar(min, max, value);
	}
	public void setStatusProgressBarValue(int i ) {
		statusBar.setProgress(i);
	}
	public void hideStatusProgressBar() {
		statusBar.removeProgressBar();
	}
	
	public void setTimeZoneStatus(String status) {
		timeZoneJLabel.setText(status);
	}
	
	public void associateHelpID(Component component, String id) {
		if( helpSet != null )
		{
			CSH.setHelpIDString(component, id);
		}
	}
	
	public ActionListener displayHelpActionListener(Component component, String id) {
		ActionListener actListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {				
				CMISDesktopMessage.getInstance().showMessage(mainJDesktopPane, HELP_UNAVAILABLE, "Help Unavailable");
			}
		};
		
		if( helpSet != null && helpBroker != null)
		{
			CSH.setHelpIDString(component, id);
			actListener = new CSH.DisplayHelpFromSource(helpBroker);
		}
		return actListener;
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	public void globalOnMessageReceived(TransportMsg msg)
	{
		if (msg instanceof SystemAdminAlertMsg)
		{
			String target = null;
			try {
				if(msg.propertyExists("target"))
				{
					Hashtable properties = org.drarimex.transport.common.Utilities.parseRoutingID(msg.getStringProperty("target"));
					if(properties.containsKey("COG"))
					{
						if(properties.containsKey("LOGIN"))
							target = "'" + cmisOperator.getLoginID() + "'";
						else
							target = "members of '" + cmisOperator.getOrg() + "'";
					}
					else if(properties.containsKey("WS"))
					{
						if(properties.containsKey("LOGIN"))
							target = "'" + cmisOperator.getLoginID() + "'";
						else
							target = "operator of this workstation";
					}
					else if(properties.containsKey("LOGIN"))
						target = "'" + cmisOperator.getLoginID() + "'";
					else
						target = "operator";
				}
				else
					target = "all connected operators";
			} catch(TransportException ex){
				target = "operator";
			}
			
			final String finalMsg = "Message from system administrator to " + target + ":\n\n" +
				 (String)msg.getContent();
			
			try{
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run() {
						JOptionPane.showMessageDialog(mainJDesktopPane,finalMsg, ADMIN_ALERT, JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
			catch (Exception e)	{				e.printStackTrace();			}			
		}
		
		if (msg instanceof SystemAdminForceShutdownMsg) {
			exitDesktop();
		}
		
		synchronized(syncConnectDisconnectDisplay) {
			
			if (msg instanceof OperatorDisconnectedMsg) {
				boolean bConnectionCheck;	
				
				if( isDesktopClosing ) {
					bConnectionCheck = false;
				} else {
					bConnectionCheck = cmisServicesProxy.getIsRegistered();
				}
				
				if( bConnectionCheck ) {
					disconnectMessageShown = false;
					
					if( disconnectMsgWorkerPool.getBusyThreadCount() == 0) {
						disconnectMsgWorkerPool.invokeAction(
								new AsyncAction() {
								public void onActionInvoked() {
									
									try { Thread.sleep(DISCONNECT_MSGBOX_DELAY); }
									catch(InterruptedException ex1) { }
									
									if (!cmisServicesProxy.getIsConnectionAlive()){
										try	{
											SwingUtilities.invokeAndWait(new Runnable() {
												public void run() {
													JOptionPane.showMessageDialog(mainJDesktopPane,
														INFORM_DISCONNECTED,
														CONNECTION_STATUS, JOptionPane.ERROR_MESSAGE);
													}
												});
										} catch (Exception e)	{				e.printStackTrace();			}
										
										disconnectMessageShown = true;
									}
								}
						});
					}
					
					if (VPNManager.useVPN()) {
						new VPNManager().monitorVPNConnectivity();
					}
				}
			}
			
			if (msg instanceof OperatorConnectedMsg) {
				if(cmisServicesProxy.getConnectionCount() > 1 && disconnectMessageShown) {
					try{
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run() {
								JOptionPane.showMessageDialog(mainJDesktopPane, INFORM_RECONNECTION,
									CONNECTION_STATUS, JOptionPane.INFORMATION_MESSAGE);
							}
						});
					} catch (Exception e)	{				e.printStackTrace();			}					
				}
				
				if (cmisServicesProxy.getConnectionCount() == 1 && !cmisServicesProxy.getWasRegisteredRemotely()) {
					try{
						SwingUtilities.invokeAndWait(new Runnable(){
							public void run() {
								JOptionPane.showMessageDialog(mainJDesktopPane, INFORM_NEWLY_CONNECTED,
									CONNECTION_STATUS, JOptionPane.INFORMATION_MESSAGE);
							}
						});
					} catch (Exception e)	{				e.printStackTrace();			}					
				}
				disconnectMessageShown = false;
			}
		}
	} // globalOnMessageReceived()
	
	private void establishMessageListener(final String password) {
		if( ml == null )
	    {
	    	ml = new MessageListener() {
	    		public void onMessageReceived(TransportMsg msg){
	    			if (msg instanceof CorrelatedReplyMsg) {
	    				
	    				CorrelatedReplyMsg corrMsg = (CorrelatedReplyMsg)msg;
	    				
	    				if (corrMsg.getRegarding() instanceof RequestAuthenticationMsg) {
	    					boolean isRemoteConnection = ! "SERVER=LOCAL".equals(msg.getSourceID());
	    					
	    					if (corrMsg instanceof ResponseAuthenticationMsg) {
	    						setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    						
	    						if (isRemoteConnection) {
	    							statusBar.setText("Operator has been authenticated by the remote server.", AUTHENTICATION_STATUS_TIMEOUT, Color.black);
	    							
	    						} else {
	    							statusBar.setText("Operator has been authenticated in offline mode.", AUTHENTICATION_STATUS_TIMEOUT, Color.black);
	    						}
	    						setTitle(loggedOnTitle);
	    						
	    						cmisOperator = ((ResponseAuthenticationMsg)corrMsg).getOperator();
	    						
	    						boolean bStartupSuccess = true;
	    						
		    					synchronized(cmisServicesProxy){
		    						showStatusProgressBar(0,100,0);
		    						setStatusText("Launching startup tasks...");
		    						
		    						try{
		    							logger.info("Launching startup tasks");
		    							runStartupTasks();
		    						} catch (Exception ex) {
		    							logger.warning("Errors occurred during startup tasks: " + ex.toString() + ".  Desktop will attempt to continue." );		    							
		    						}
		    						setStatusProgressBarValue(5);
		    						
	    							setStatusText("Initializing application groups...");
	    							setStatusProgressBarValue(10);
	    							
	    							try {
	    								bStartupSuccess = AppGroup.initialize(cmisServicesProxy);
	    							} catch (Exception ex) {
	    								logger.severe("Unable to initialize application groups:  " + ex.toString());
	    								bStartupSuccess = false;
	    							}    							
	    							
	    							if (! bStartupSuccess) {
	    								try {
	    									setStatusText("Error during login and initialization.");
	    									setStatusProgressBarValue(0);
		    								cmisServicesProxy.drop();
		    								JOptionPane.showMessageDialog(CMISDesktopJFrame.this,
		    									"An internal error occurred while attempting to log in.  Please try again.", "Login Error", JOptionPane.ERROR_MESSAGE);
		    								
		    								if (logout()) {
		    									if (VPNManager.useVPN()  && vpnShutdown) {
		    										login();
		    									} else {
		    										login();
		    									}
		    								}
	    								} 
	    								catch(Exception ex){
	    									logger.severe(CMISDesktopJFrame.LOG_PREFIX + "Login Error - " + ex);
	    								}
	    								return;
	    							}
    							}
	    						
	    						setStatusText("Setting operator permissions.  Please wait...");
	    						setStatusProgressBarValue(15);
	    						
	    						try	{
	    							cmisOperator.setPermissions();
								} catch (NullPointerException e) {
									logger.warning(CMISDesktopJFrame.LOG_PREFIX +
										"Unable to set operator permissions. - " + e);
								}
	    						
	    						if(isRemoteConnection) {
	    							boolean allDone = false;
	    							int counter = 0;
		    						do{
		    							if(allDone)
		    								break;
		    							else {
		    								 try{
		    									 Thread.currentThread();
		    									 Thread.sleep(1000);
		    									 allDone = corrMsg.getBooleanProperty("allDone");
		    								 } catch(Exception e){}
		    								 counter++;
		    								 if(counter > 30)
		    									 break;
		    							}
		    						}while(true);
	    						}
	    						
	    						ArrayList permData = new ArrayList();
	    						
	    						try	{
	    							RequestPermissionsMsg requestPermissionsMsg = new RequestPermissionsMsg();
	    							
		    						if((cmisServicesProxy.getIsConnectionAlive()))
		    							requestPermissionsMsg.setDestinationID("SERVER=CENTRAL");
		    						else
		    							requestPermissionsMsg.setDestinationID("SERVER=LOCAL");
	    							requestPermissionsMsg.setObjectProperty("cmisoperator", cmisOperator);
	    							
	    							setStatusText("Obtaining operator permissions...");
	    							CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(requestPermissionsMsg, -2);
	    							setStatusProgressBarValue(25);
	    							
	    							if (reply instanceof ResponsePermissionsMsg) {
	    								ResponsePermissionsMsg corrMsgPP = (ResponsePermissionsMsg)reply;	    								
	    								permData = (ArrayList)corrMsgPP.getObjectProperty("permissionsData");
	    								logger.finest("Enumerating permissions for operator (" + cmisOperator.getName() + ")");
	    								
	    								int size = permData.size();
	    								
	    								for (int i=0; i<size; i++) {
	    									AppGroupRolePermissions rolePerm = (AppGroupRolePermissions)permData.get(i);
	    									logger.finest("     Permission role: " + rolePerm.getAppGroupId() + " = " + rolePerm.getRoleId());
	    									cmisOperator.setPermission(rolePerm.getAppGroupId(), rolePerm.getRoleId());
	    									cmisOperator.setSensitiveDataAccess(rolePerm.getAppGroupId(), rolePerm.getSensitiveDataAccess());
	    								}
	    								
	    								cmisOperator.setPermissionData(permData);
	    								
	    							} else if (reply instanceof TransportExceptionMsg) {
	    								logger.warning(CMISDesktopJFrame.LOG_PREFIX +
											"Unable to retrieve operator permissions. - " + reply.getRegarding());
	    								try {
	    									setStatusText("Error during login and initialization (opreator permissions).");
	    									setStatusProgressBarValue(0);
		    								cmisServicesProxy.drop();
		    								JOptionPane.showMessageDialog(CMISDesktopJFrame.this,
		    									"An internal error occurred while attempting to log in.  Please try again.", "Login Error", JOptionPane.ERROR_MESSAGE);
		    								
		    								if (logout()) {
		    									if (VPNManager.useVPN()  && vpnShutdown) {
		    										login();
		    									} else {
		    										login();
		    									}
		    								}
	    								} 
	    								catch(TransportException ex){
	    									logger.severe(CMISDesktopJFrame.LOG_PREFIX + "Login Error - " + ex);
	    								}
	    								return;
	    							}
	    						} catch(TransportException e) {
	    							logger.warning(CMISDesktopJFrame.LOG_PREFIX +
										"Unable to retrieve operator permissions . - " + e);
	    						} catch(Exception e) {
	    							logger.warning(CMISDesktopJFrame.LOG_PREFIX +
										"Unable to retrieve operator permissions . - " + e);
	    						}
	    						
	    						writeLoginRecall( cmisOperator.getCOGID(), cmisOperator.getLoginID(), null);
	    						cmisOperator.setReadablePassword(password);
	    						
	    						// The session and request processor that the Agent ID frames read.
	    						servletContext = new ApplicationContext();
	    						httpSession = new ApplicationSession(servletContext);
	    						httpSession.setAttribute("CmisClientDesktop", CMISDesktopJFrame.this);
	    						httpSession.setAttribute("CmisOperator", cmisOperator);
	    						httpSession.setAttribute("CmisServicesProxy", cmisServicesProxy);
	    						httpSession.setAttribute("OperatorCogName", mstrOperatorCogName);
	    						httpSession.setAttribute("nfpa704", new HashMap());
	    						new RequestProcessor(httpSession);
	    						setStatusText("Initializing applications...");
	    						initializeApps();
	    						setStatusProgressBarValue(45);

	    						if( cmisServicesProxy.getIsConnectionAlive() && ! cmisServicesProxy.getDietMode())
	    						{    						
		    						synchLocalDB(); // DataSync
		    						setStatusText("Synchronizing archived incidents.  Please wait...");
		    						boolean doReconcile = true;
		    						try	{
		    							Configuration dsConfig = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
		    							doReconcile = dsConfig.getBooleanDef("archivesync", true);
		    						} catch (ConfigurationException e) {
		    							doReconcile = true;
		    						}
		    						if (doReconcile) {
		    							ArchiveIncidentSync reconciler = new ArchiveIncidentSync(cmisOperator.getCOGID(), cmisServicesProxy, CMISDesktopJFrame.this);
		    							
		    							reconciler.setPriority(Thread.MIN_PRIORITY);
		    							logger.fine("Starting archive sync process...");
		    							reconciler.start();
		    						}
	    						}
	    						
	    						if (cmisServicesProxy.getIsConnectionAlive()) {
	    							setStatusText("Setting default map area of interest...");
	    	    					try {
	    	    						MapPreferences p = new MapPreferences();
	    	    						p.setDefaultAreaOfInterest(cmisOperator, cmisServicesProxy);
	    	    					} catch(NullPointerException npe) {
	    	    						logger.log(Level.FINE, "Error setting default map area of interest due to a null pointer exception!");
	    	    						logger.log(Level.FINE, "Operator is " + cmisOperator);
	    	    					}
	    						}
	    						
	    						setStatusProgressBarValue(65);
	    						setStatusText("Building menu...");
	    						
	    						addAppMenuItems();	    						
	    						setStatusProgressBarValue(75);
	    						
	    						logoutJMenuItem.setVisible(true);	
	    						
	    						setStatusText("Initializing desktop settings.");
	    						initializeDesktopSettings();
	    						setStatusProgressBarValue(80);
	    						
	    						setStatusText("Launching startup applications.  Please wait...");
	    						addNotificationTimer();
	    						startStartUpApps();
	    						
	    						setStatusText("Ready");
	    						setCursor(Cursor.getDefaultCursor());
	    						hideStatusProgressBar();
	    					} else if (corrMsg instanceof TransportExceptionMsg) {
	    						
	    						TransportExceptionMsg corrMsgTransportEx = (TransportExceptionMsg)corrMsg;
	    						
	    						if (isRemoteConnection) {
	    							statusBar.setText("Operator could not be authenticated by the remote server.", AUTHENTICATION_STATUS_TIMEOUT, Color.red);	    							
	    							
	    						} else {
	    							statusBar.setText("Operator could not be authenticated in offline mode.", AUTHENTICATION_STATUS_TIMEOUT, Color.red);
	    						}
	    						
	    						try {
	    							if (cmisServicesProxy.getIsConnectionAlive())	{
	    								cmisServicesProxy.drop();
	    							}
	    						} catch (Exception e) {
	    							logger.severe(CMISDesktopJFrame.LOG_PREFIX +
										"Authenticating - Unable to drop Messaging Layer (CMISServicesProxy). - " + e.toString());
	    							logger.severe(LOG_PREFIX + Utilities.getStackTrace(e));
	    						}
	    						
	    						logger.info(CMISDesktopJFrame.LOG_PREFIX +
									"Connection denied. Authentication failed. - " +
										corrMsgTransportEx.toString());

	    						JOptionPane.showMessageDialog(mainJDesktopPane,
	    								"Authentication failed. Please use a valid user id and password.\n" +
	    								"\n" +
	    								"If you feel your user id and password are valid, the password " +
	    								" may have expired.  Please contact the DMIS Help Desk for assistance.",									"Login Error",
	    								JOptionPane.WARNING_MESSAGE);
	    						
	    						logout();
	    						login();
	    					}
	    				}
	    			}
	    		}
	    	};
	    }
	}
	
	public void setCursor( Cursor cursor)	{
		this.getContentPane().setCursor( cursor);
	}
	
	public boolean getDisplayToolbarText() {
		return mbDisplayToolbarHelp;
	}

	public void setDisplayToolbarText(boolean value)	{
		mbDisplayToolbarHelp = value;
		
		Component[] c = mainJToolBar.getComponents();
				
		for( int i = 0; i < c.length; i++)
		{
			if( (c[i] instanceof JButton) && ((JButton)c[i]).getIcon() != null && 
					((JButton)c[i]).getIcon().toString().endsWith(helpicon.toString()) )
			{
				if( ! value )
				{
					((JButton)c[i]).setText(null);
				}
				break;
			}
		}
	}
	
	public void setLookAndFeelClassName(String value)	{
		lookAndFeelClassName = value;
		try	{
			UIManager.setLookAndFeel( lookAndFeelClassName );
		} catch (Exception e) { }
	}
	
	public void setTableColor(String value)	{
		mbTableColor = value;
	}

	
	// mnemonic key for the next Window menu item; 0 once ten items are shown
	private Integer getMnemonicofMenuItem(){
		int menuIndex=0;
		Integer keyValue = new Integer(KeyEvent.VK_1); //default to 1

		if(windowsJMenu.getItemCount() == 0) {
			keyValue = new Integer(KeyEvent.VK_1);
		}
		else {
			switch (windowsJMenu.getItemCount())
			{
			case 1:
				keyValue = new Integer(KeyEvent.VK_2);			
				break;
			case 2:
				keyValue = new Integer(KeyEvent.VK_3);
				break;
			case 3:
				keyValue = new Integer(KeyEvent.VK_4);
				break;
			case 4:
				keyValue = new Integer(KeyEvent.VK_5);
				break;
			case 5:
				keyValue = new Integer(KeyEvent.VK_6);
				break;
			case 6:
				keyValue = new Integer(KeyEvent.VK_7);
				break;
			case 7:
				keyValue = new Integer(KeyEvent.VK_8);
				break;
			case 8:
				keyValue = new Integer(KeyEvent.VK_9);
				break;
			case 9:
				keyValue = new Integer(KeyEvent.VK_0);
				break;
				default:				
				keyValue = new Integer(0);				
				break;
			}	
		}	
		return keyValue;
	}
	
	private Integer getMnemonicofMRUmenuItem(){
		int menuIndex = 0;
		Integer keyValue = new Integer(KeyEvent.VK_5); //default to 5
		
		if(fileDesktopMenu.itemIndex == 0) {
			keyValue = new Integer(KeyEvent.VK_1);
		}
		else {
			switch (fileDesktopMenu.itemIndex)
			{
				case 1:
				keyValue = new Integer(KeyEvent.VK_2);			
				break;

				case 2:
				keyValue = new Integer(KeyEvent.VK_3);
				break;

				case 3:
				keyValue = new Integer(KeyEvent.VK_4);
				break;

			}	
		}	
		return keyValue;
	}

	// renumbers the Window menu items that follow a removed item
	private void adjustWindowsMenu(int mnemonicKey){

		String str= KeyEvent.getKeyText(mnemonicKey);
		int intVal=(new Integer(str)).intValue();
		int j = windowsJMenu.getItemCount();
		if (j > 0)
		{	
			int temp3=mnemonicKey;

			for(int k=intVal; k<j; k++){

				JMenuItem temp = windowsJMenu.getItem(k);
				String temp2=" ";

				temp2=temp.getText().trim();		

				if (temp3==57)
				{
					if(temp2.substring(1, 2).trim().length() == 0 ){
						temp.setText(new StringBuffer().append(KeyEvent.getKeyText(temp3).trim()).append(" ").append(temp2.substring(2).trim()).toString());
					}
					else{
						
						temp.setText(new StringBuffer().append(KeyEvent.getKeyText(temp3).trim()).append(" ").append(temp2.trim()).toString());
					}
					
					temp.setMnemonic(temp3);
					break;
				}
				else
				{	
					if(temp2.substring(1, 2).trim().length() == 0 ){
						temp.setText(new StringBuffer().append(KeyEvent.getKeyText(temp3).trim()).append(" ").append(temp2.substring(2).trim()).toString());
					}
					else{
						temp.setText(new StringBuffer().append(KeyEvent.getKeyText(temp3).trim()).append(" ").append(temp2.trim()).toString());
					}
					
					temp.setMnemonic(temp3);
					temp3++;        
				}
			}
		}
	}
	

	private boolean useDynamicCogList() {
		boolean useDynamicCogList 
			= false;
				
		try {
			Configuration config = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
		
			useDynamicCogList = (config.getBooleanDef("dynamiccoglist", false));				
		} catch (ConfigurationException ce) {
				//fails quietly return false
		}
		return useDynamicCogList;
	}
	
	private int getDisconnectWarningDelay() {
		int delay;
		try {
			Configuration config = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
		
			// the configured delay is in seconds
			delay = (config.getIntDef("disconnectwarningdelay", DISCONNECT_MSGBOX_DELAY / 1000));
			delay = delay * 1000;
		} catch (ConfigurationException ce) {
			//default to five seconds
			delay = 5000;
		}
		return delay;		
	}
	
	private static void readLoginRecall() {
		try {
			String loginRecallFilePath = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME).getStringDef("loginrecallfile", null);
			if (loginRecallFilePath == null) {
				return;
			}		
			loginRecallFileURL = new URL(loginRecallFilePath);
		} catch (java.net.MalformedURLException ex) {
			logger.warning("Invalid LoginRecallFile setting");
			ex.printStackTrace();
			return;
		} catch (ConfigurationException ce) {
			return;
		}
		
		if (loginRecallFileURL == null) {
			return;
		}
		
		try {
			Configuration loginRecallFileConfig = ConfigurationManager.getConfiguration(loginRecallFileURL);
			defaultUserID = loginRecallFileConfig.getStringDef("recent/userid", null);
			defaultPassword = loginRecallFileConfig.getStringDef("recent/password", null);
			defaultCOGID = loginRecallFileConfig.getLongDef("recent/cogid", 0);
		} catch (ConfigurationException ce) {
			return;
		}
	}
	
	private void writeLoginRecall(long cogid, String userid, String password) {
		if (loginRecallFileURL == null) {
			return;
		}
		
		String output = "";
		output += "<?xml version=\"1.0\"?>\n";
		output += "<!-- This config file is machine-generated - do not edit manually -->\n";
		output += "<loginhistory>\n";
		output += "   <recent>\n";
		output += "      <cogid>" + cogid + "</cogid>\n";
		output += "      <userid>" + userid + "</userid>\n";
		output += "   </recent>\n";
		output += "</loginhistory>\n";

		try {
			FileOutputStream fos = new FileOutputStream(loginRecallFileURL.getFile());
			fos.write(output.getBytes());
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private String getCogName(long id) {
		InstallClientCommunication comm = new InstallClientCommunication();
		String cogName = null;
		
		if( InstallClientCommunication.isConnectionAlive() ) {
			cogName = comm.getCogName(id);
			comm.closeSocketConnection();
		}
		return cogName;		
	}
	
	private void addNotificationTimer() {
			try {
				notifyTimer = new Timer();
				tt = new TimerTask() {
					public void run() {
						logger.fine("Adding doNotificationCheck to event queue!");
						EventQueue.invokeLater(doNotificationCheck);
					}
				};

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void handleUnsynchronizedTimeEvent( final double offset) {
		if (notificationDialog == null || ! notificationDialog.isDisplayable()) {			
			notificationDialog = new NotificationDialog(this, offset);
			notificationDialog.pack();
			notificationDialog.setLocationRelativeTo(cmisDesktopJFrame);
			notificationDialog.show();				
		}
	}
	
	public void handleTimeSynchronizationRequest(double offset) {
		long milliseconds = System.currentTimeMillis() + Math.round(offset);				
		// stash offset into current time
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(milliseconds));
	
		short year = (short)calendar.get(Calendar.YEAR);	
		// GregorianCalendar months are indexed from 0 and SetSystemTime(SYSTEMTIME s) is indexed from 1
		short month = (short)(calendar.get(Calendar.MONTH) + 1);
		short day = (short)calendar.get(Calendar.DAY_OF_MONTH);
		short hour = (short)calendar.get(Calendar.HOUR_OF_DAY);
		short minute = (short)calendar.get(Calendar.MINUTE);
		short second = (short)calendar.get(Calendar.SECOND);
		short millisecond = (short)calendar.get(Calendar.MILLISECOND);
		
		new WinTimeSetter().setSystemTime(year, month, day, hour, minute, second, millisecond);
	}
	
	public void startTimeSynchronizer() {
		try {
			Configuration desktopConfig = ConfigurationManager.getConfiguration(DESKTOP_CONFIG_FILENAME);
			boolean clockTimeSync = desktopConfig.getBooleanDef("clocktimesync", true);
			
			final long timeSyncDisplayThreshold =
				desktopConfig.getLongDef("timesyncdisplaythreshold", 15000);
	
			/** in AUTO mode the clock is set directly, otherwise the operator is notified */
			if (clockTimeSync) {
				final String selection = new NotificationsController().getSelection();
				double offset = TimeSyncManager.getOffset();
				double absOffset = Math.abs(offset);
				if (absOffset > timeSyncDisplayThreshold) {
					if (selection.equalsIgnoreCase("AUTO")) {				
						handleTimeSynchronizationRequest(offset);
					} else {
						handleUnsynchronizedTimeEvent(offset);
					}
				}			

				timeObserver = new Observer() {
					public void update(Observable arg0, Object arg1) { 
						if (arg1 instanceof Double) {
							double offset = ((Double)arg1).doubleValue();
							double absOffset = Math.abs(offset);
							if (absOffset > timeSyncDisplayThreshold) {
								if(selection.equalsIgnoreCase("AUTO")) {				
									handleTimeSynchronizationRequest(offset);
								} else {
									handleUnsynchronizedTimeEvent(offset);
								}
							}
						}
					}
				};
				TimeSynchronizer.addObserver(timeObserver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopTimeSynchronizer() {
		runTimeSyncPolling = false;					
		TimeSynchronizer.deleteObserver(timeObserver);
	}
	
	public StatusBar getStatusBar() {
		return statusBar;
	}
		
	public String getOperatorCogName() {
		return mstrOperatorCogName;
	}

	public String[] getArgs(){ 
		return mstrArgs;
	}
	
	/**Retrieve item index info from xml file**/
	public int getItemIndex(){
		int index = 0;
		
		try {
			new ConfigurationManager();			
			Configuration config = ConfigurationManager.getConfiguration("MRUList.xml");
			index = config.getInt("itemIndex");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,new StringBuffer().append("CMISDesktopJFrame-> getItemIndex").append(e.toString()).toString());
		}
		return index;
	}
	
	/**Retrieve item info from xml file**/
	public MRUItem getItemInfoFromXML(String item) {
		MRUItem mruItem = new MRUItem(0, 0);
		
		try {
			new ConfigurationManager();			
			Configuration config = ConfigurationManager.getConfiguration("MRUList.xml", true);
			
			mruItem.setType(config.getString(new StringBuffer().append(item).append("/type").toString()));
			mruItem.setTitle(config.getString(new StringBuffer().append(item).append("/title").toString()));
			mruItem.setId(config.getLong(new StringBuffer().append(item).append("/id").toString()));
			mruItem.setCogId(config.getLong(new StringBuffer().append(item).append("/cogId").toString()));
			mruItem.setVersionNum(config.getLong(new StringBuffer().append(item).append("/versionNum").toString()));
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,new StringBuffer().append("CMISDesktopJFrame-> setItemInfo").append(e.toString()).toString());
		}
		return mruItem;
	}
	/**Store item info to xml file**/
	public void setItemInfo(String[] itemTitle){
		
		String temp= null;
		int index = 0;
		
		index = fileDesktopMenu.itemIndex;
		
		int n = index - 1;
		
		FileWriter writer = null;
		try{
			writer = new FileWriter("config/MRUList.xml");
			writer.write("<?xml version='1.0'?>\n");
			writer.write("<!--THis config file contains all MRU information.--> \n");
			writer.write("<mruList>\n");  
			writer.write(new StringBuffer().append("<itemIndex>").append(index).append("</itemIndex>\n").toString());
			
			for(int i=0;i<4;i++){
				if(n > -1){
					temp = itemTitle[n];
					MRUItem item =(MRUItem) CMISAppIFrameToMRUItem.get(temp.substring(2));
					n--;
					writer.write(new StringBuffer().append("<item").append(i).append(">\n").toString());
					writer.write(new StringBuffer().append("<type>").append(item.getType()).append("</type>\n").toString());
					writer.write(new StringBuffer().append("<title>").append(item.getTitle()).append("</title>\n").toString());
					writer.write(new StringBuffer().append("<id>").append(item.getId()).append("</id>\n").toString());
					writer.write(new StringBuffer().append("<cogId>").append(item.getCogId()).append("</cogId>\n").toString());
					writer.write(new StringBuffer().append("<versionNum>").append(item.getVersionNum()).append("</versionNum>\n").toString());
					writer.write(new StringBuffer().append("</item").append(i).append(">\n").toString());
				}
				else{
					writer.write(new StringBuffer().append("<item").append(i).append(">\n").toString());
					writer.write(new StringBuffer().append("<type>").append((Object) null).append("</type>\n").toString());
					writer.write(new StringBuffer().append("<title>").append((Object) null).append("</title>\n").toString());
					writer.write("<id>0</id>\n");
					writer.write("<cogId>0</cogId>\n");
					writer.write("<versionNum>0</versionNum>\n");
					writer.write(new StringBuffer().append("</item").append(i).append(">\n").toString());
				}
			}
			writer.write("</mruList>\n");
			writer.close();
		}
		catch(Exception e){
			logger.log(Level.SEVERE,new StringBuffer().append("CMISDesktopJFrame-> setItemInfo").append(e.toString()).toString());
		}
		finally{
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					logger.log(Level.SEVERE,new StringBuffer().append("CMISDesktopJFrame-> setItemInfo").append(e.toString()).toString());
				}
			}
		}
	}
	
	
	public void getComponentInfo(Component com)
	{
		try
		{
			Component temp=com;
			for(int f=0; f<30; f++)
			{
				if(f<3)
				{
					logger.log(Level.WARNING,new StringBuffer().append(f).append("layer ").append(temp.toString()).toString());
				}

				temp.getParent();
				temp=temp.getParent();
			}
		}
		catch(Exception re_ex)
		{
		}
	}
	/**
     * Applies the given action ("refresh", "deiconify", "iconify", "open", "close", "minimize", "maximize")
     * to the first internal frame of the desktop
     */
	public void changeStateIFrame(String action)
	{
		try
		{
			JInternalFrame[] windowArray = mainJDesktopPane.getAllFrames();
			int numberTabs = 0;
			for (int i=0; i<windowArray.length; i++)
			{
				mainJDesktopPane.setSelectedFrame(windowArray[i]);
				
				if(action.equals("refresh"))
				{
					logger.log(Level.WARNING,new StringBuffer().append("refresh").append(windowArray[i].toString()).toString());
					JComponent jp =((JComponent)windowArray[i]);
					jp.revalidate();
					jp.repaint();
					windowArray[i].repaint();
					windowArray[i].update(getGraphics());
					break;
				}
				if(action.equals("deiconify"))
				{
					mainJDesktopPane.getDesktopManager().deiconifyFrame(windowArray[i]);  
					break;
				}
				if(action.equals("iconify"))
				{
					mainJDesktopPane.getDesktopManager().iconifyFrame(windowArray[i]);  
					break; 
				}
				if(action.equals("open"))
				{	
					windowArray[i].setVisible(true);
					break; 
				}
				if(action.equals("close"))
				{
					mainJDesktopPane.getDesktopManager().closeFrame(windowArray[i]); 
					break;  
				}
			
				if(action.equals("minimize"))
				{  
					break;
				}
				if(action.equals("maximize"))
				{
					mainJDesktopPane.getDesktopManager().maximizeFrame(windowArray[i]);
					break;
				}
			}
		}catch( Exception e )
		{
			logger.log(Level.FINE,"ex=" + e );
		}                                 
	}

	protected void firePropertyChange(String arg0, Object arg1, Object arg2) {
		super.firePropertyChange(arg0, arg1, arg2);
	}

	public ArrayList getApps() {
		return apps;
	}

	public FileDesktopMenu getFileDesktopMenu() {
		return fileDesktopMenu;
	}
	
	public JToolBar getmainJToolBar() {
		return mainJToolBar;
	}
	
	/** Used to detect if the operator has just logged in	 */
	public boolean getJustLogin() {
		return justLogin;
	}
	public void setJustLogin(boolean bool) {
		this.justLogin = bool;
	}
	
	private class MenuItemAction extends AbstractAction 
	{
		MenuItemAction(String name, ImageIcon icon, String description, Integer mnemonic) 
		{
			super(name, icon);
			putValue(SHORT_DESCRIPTION, description);
			putValue("MnemonicKey", mnemonic);
		}

		public void actionPerformed(ActionEvent e) 
		{
		}
	}

}
