/*
 * Keeps a list of remote servers and shows each one as a tree node with a fixed set of diagnostic
 * categories under it. Opening a category builds a panel by reflection from a class with a
 * DiagnosticContext constructor and puts it in an internal window on a desktop pane. Each server's
 * DiagnosticContext sends commands to that server's host and port through
 * ServerStatus.execServerDiag. A background thread wakes about once a second and hands pings to a
 * thread pool; the pings set each server's up or down state, which the tree renderer and the menu
 * and button enabling read. Window bounds and the server list are loaded from an XML file at
 * start, or from an older binary file when the XML file is absent, and are saved on window closing
 * and after each add, edit or remove.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.resources.ResourceFinder;
import org.drarimex.transport.common.ServerStatus;

/**
 * Main window of the tool. Its fields are touched from the Swing event thread, the clock thread,
 * the status thread and the ping pool threads, and most of the shared per-server state lives in
 * DefinedServer objects held in serverList.
 */
public class DiagnosticFrame extends JFrame {
	private static final String APP_TITLE = "DMIS Remote Diagnostics";
	/**
	 * Minimum gap in milliseconds between two pings of the same server; updateConnectivityStatus
	 * skips any server pinged more recently than this.
	 */
	private static final int SERVER_STATE_UPDATE_MS = 20000;
	/**
	 * Replaced by a fresh dialog each time Help | About is chosen.
	 */
	private DiagnosticHelpAbout helpAboutDialog = null;

	// OBSOLETE METHOD OF ACCESSING PERSISTANT CONFIG DATA!!!
	private static final String OLD_DESKTOP_CFG_FILENAME = "DiagnosticFrame.cfg";
	/**
	 * Joined with OLD_DESKTOP_CFG_FILENAME into the relative path of the old binary settings file,
	 * which is read only when the XML settings file does not exist.
	 */
	private static final String OLD_CFG_PATH = "config/";

	/**
	 * Clock thread that rewrites labelCurrentTime about once a second; windowClosing interrupts
	 * it.
	 */
	private Thread timeDisplayThread = null;
	private long serverTimeDiff = 0;
	private Thread timeServerStatusDisplayThread = null;
	/**
	 * Monitor the status thread waits on for up to 1000 ms between passes; notifyAll from the
	 * field handlers below wakes it early so a connectivity pass runs at once. new String gives a
	 * distinct object, so this lock is not shared with other code that uses the interned literal
	 * "WAIT".
	 */
	private String updateWaitObj = new String("WAIT");
	/**
	 * While false the status thread keeps waking but skips updateConnectivityStatus, so no new
	 * pings are issued.
	 */
	private boolean connectivityUpdateEnabled = true;
	/**
	 * Value returned by defDiagContext.isServerAlive; within this class only the connectivity
	 * toggle handler sets it, to true.
	 */
	private boolean lastConnectTestSucceeded = false;


	/**
	 * Given focus when the main window is activated, if set.
	 */
	private JPanel lastActivatedPanel = null;


	/**
	 * Server that the Server menu, the popup menu and the toolbar act on; set through
	 * defineLastClickedServer by tree clicks and by activation of an internal window. The action
	 * handlers dereference it, so they rely on a server having been clicked first, which is why
	 * the toolbar buttons start disabled.
	 */
	private DefinedServer lastClickedServer = null;
	/**
	 * Tree node of lastClickedServer; the remove action detaches this node from rootNode.
	 */
	private DefaultMutableTreeNode lastClickedServerTreeNode = null;
	/**
	 * One internal window per server and category, keyed by internalId and category name, for
	 * example "3:Command Line". A key is added when the window opens and removed when it closes.
	 */
	private Hashtable definedFrames = new Hashtable(); // "ID:INFOGROUP" -> JInternalFrame


	/**
	 * Keyed by category name only and shared by all servers; each defineServer call puts the same
	 * class again for each name.
	 */
	private Hashtable infoGroupClassMap = new Hashtable(); // "INFOGROUP" -> Class 
	/**
	 * Keyed by category name only; filled when a window opens and cleared by that window's close
	 * listener.
	 */
	private Hashtable infoGroupPanelMap = new Hashtable(); // "GROUPNAME" -> JPanel
	private Hashtable infoGroupImageMap = new Hashtable(); // "GROUPNAME" -> image name
	/**
	 * Category names whose windows are maximized on opening. defineServer adds a name for each
	 * server it defines, so the vector may hold repeats; contains still answers correctly.
	 */
	private Vector infoGroupMaximize = new Vector(); // "GROUPNAME" 
	/**
	 * Root of the tree; its children are server nodes and their children are category nodes.
	 * Inserts into it only show after rootModel.nodeStructureChanged is called.
	 */
	private MutableTreeNode rootNode = null;
	private DefaultTreeModel rootModel = null;
	/**
	 * defineServer sorts this list by display name, ignoring case, after each add and uses the new
	 * entry's index as its position under rootNode.
	 */
	private Vector serverList = new Vector();
	/**
	 * nextInternalId hands out server ids from 1 upward through DefinedServer's field initializer;
	 * nextCatX and nextCatY are the cascade offsets, in pixels, for the next internal window
	 * placed.
	 */
	private int nextInternalId = 1, nextCatX = 0, nextCatY = 0;
	/**
	 * Pool that runs the ping tasks submitted by updateConnectivityStatus, so slow pings do not
	 * hold up the status thread.
	 */
	private ThreadPool rsmPingPool = new ThreadPool("RSM Ping", 0, 4, 60000, 5, true);
	/**
	 * Counts finished ping tasks, including ones whose ping threw; incremented on pool threads.
	 */
	private int totalPingTests = 0;


	//
	// Per-server diagnostic contexts
	//
	private Hashtable serverDiagContextLookup = new Hashtable();

	/**
	 * Context with no server behind it: a null server name, port 0 and an empty command prefix. It
	 * is handed to the About dialog and to the add and edit server dialogs. Its commands pass the
	 * calling thread's hashCode as the last argument to execServerDiag.
	 */
	protected DiagnosticContext defDiagContext = new DiagnosticContext() {

		public javax.swing.JFrame getMainFrame() {
			return DiagnosticFrame.this;
		}


		public String getAppServerName() {
			return null;
		}


		public int getAppServerPort() {
			return 0;
		}

		
		public String getCommandPrefix() {
			return "";
		}


		// Reports the frame's lastConnectTestSucceeded flag rather than any per-server state.
		public boolean isServerAlive() {
			return DiagnosticFrame.this.lastConnectTestSucceeded;
		}

		
		// Local clock; no time is fetched from a server.
		public long getServerTime() {
			return System.currentTimeMillis();
		}


		// The reply text is parsed into a Configuration. Any failure is passed to logMessage and
		// rethrown unchanged, so callers see the original exception.
		public Configuration getDiagInfoAsXML(String command) throws Exception {
			try {
				return ConfigurationManager.getConfigurationFromText(ServerStatus.execServerDiag(getAppServerName(), getAppServerPort(), getCommandPrefix() + command,		
						Thread.currentThread().hashCode()));
			} catch (Exception ee) {
				DiagnosticFrame.this.logMessage(ee.getMessage());
				throw ee;
			}

		}


		public String getDiagInfoAsText(String command) throws Exception {
			try {
				return ServerStatus.execServerDiag(getAppServerName(), getAppServerPort(), getCommandPrefix() + command,	
						Thread.currentThread().hashCode()); 
			} catch (Exception ee) {
				DiagnosticFrame.this.logMessage(ee.getMessage());
				throw ee;
			}

		}


		public ImageIcon getImageIconByName(String name) {
			return DiagnosticFrame.this.getImageIconByName(name);
		}
		

	};
	
	

	//
	// Image resource references
	//
	private static final String MAIN_CFG_FILENAME = "ServerDawg.xml";
	private static final String IMAGE_PATH = "images/diagnostic/";
	protected static final String IMG_MAIN_ICON = "cmisicon.gif";
	private static final String IMG_SERVER_ALIVE = "alive.gif"; 
	private static final String IMG_SERVER_DEAD = "dead.gif";	


	/**
	 * Builds a backslash path under the diagnostic image folder and asks ResourceFinder for its
	 * bytes. Returns null when no resource is found, so each caller has to handle a missing image;
	 * the tree renderer checks, while the main icon lookup in the constructor dereferences the
	 * result directly.
	 */
	public ImageIcon getImageIconByName (String name) {
		byte[] imgData = ResourceFinder.findResource("images\\diagnostic\\" + name);
		if (imgData == null)
			return null;
		else
			return new ImageIcon(imgData);
	}

	/**
	 * Construct the frame
	 */
	public DiagnosticFrame() {
		// jbInit has to run first because the code below relies on the components it configures.
		// An exception from it is only printed and construction carries on.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sets the label text to Date.toString, for example the local date and time down to
		// seconds, then sleeps one second; the loop checks the interrupted flag before each
		// update.
		timeDisplayThread = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					String now = new Date().toString();
					labelCurrentTime.setText(now);
					labelCurrentTime.invalidate();

					try { 
						Thread.sleep(1000); 
					} catch (Exception e3) {}
				}
			}
		};
		timeDisplayThread.start();

		// Each pass runs updateConnectivityStatus, which only hands work to the pool, then waits
		// up to one second or until notified. The thread is created here but started as the last
		// step of the constructor, after the tree exists and saved servers are loaded.
		timeServerStatusDisplayThread = new Thread() {
			public void run() {
				while (!isInterrupted()) {

					if (connectivityUpdateEnabled)
						updateConnectivityStatus();

					try {
						synchronized (updateWaitObj) {
							updateWaitObj.wait(1000);
						}
					} catch (Exception e3) {
					}
				}
			}
		};


		//
		// Populate the tree model
		//
		rootNode = new DefaultMutableTreeNode("Servers");
		// The model wraps rootNode so that nodeStructureChanged calls on it refresh serverTree.
		rootModel = new DefaultTreeModel(rootNode);
		serverTree.setModel(rootModel);
		serverTree.setShowsRootHandles(false);
		// Renderer that colours and decorates nodes by server state. A category is black when its
		// server is up, gray when the server is down or unknown, and white when selected. A server
		// node is bold with the up icon when up, and plain gray with the down or unknown icon
		// otherwise.
		serverTree.setCellRenderer(new DefaultTreeCellRenderer() {
			ImageIcon tutorialIcon;
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {

				// Let the original do it's thing.
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

				// Both fonts are created on every render call; fPlain is the default, and only an
				// up server switches to fBold.
				Font fPlain = new Font("SanSerif", Font.PLAIN, 12), fBold = new Font("SanSerif", Font.BOLD, 12);
				setFont(fPlain);

				// The root's user object is the String "Servers", so it matches neither branch
				// below and keeps the text and icon that super already set.
				Object obj = ((DefaultMutableTreeNode) value).getUserObject();
				String imgName = null, catName = obj.toString();
				if (obj instanceof DiagnosticCategory) {
					DiagnosticCategory dc = (DiagnosticCategory) obj;
					catName = ((DiagnosticCategory) obj).categoryName;
					setText(catName);
					// The icon name comes from the category registry, for example "Command Line"
					// maps to "cmdline.gif".
					imgName = (String) infoGroupImageMap.get(catName);
					if (sel)
						setForeground(Color.WHITE);	
					else if (dc.ds.state == dc.ds.STATE_UP)
						setForeground(Color.BLACK);	
					else if (dc.ds.state == dc.ds.STATE_DOWN) 
						setForeground(Color.GRAY);
					else 
						setForeground(Color.GRAY);
				}
				else if (obj instanceof DefinedServer) {
					DefinedServer dc = (DefinedServer) obj;
					setText(dc.displayName);
					if (dc.state == dc.STATE_UP) {
						imgName = "serverboxup.gif"; 
						setForeground(Color.BLACK);
						setFont(fBold);
					}
					else if (dc.state == dc.STATE_DOWN) {
						imgName = "serverboxdown.gif";
						setForeground(Color.GRAY);
						setFont(fPlain);
					}
					else {
						imgName = "serverboxunknown.gif";
						setForeground(Color.GRAY);
						setFont(fPlain);
					}
					// Selection overrides the state colour so the text stays readable on the
					// selection background.
					if (sel)
						setForeground(Color.WHITE);	
				}

				// When the image cannot be found, the default icon chosen by super stays in place.
				if (imgName != null) {
					ImageIcon icon = getImageIconByName(imgName);
					if (icon != null)
						setIcon(icon);
				}

				// Width is set to the pixel width of the text in the current font; the height is
				// left as it is.
				setSize(getFontMetrics(getFont()).stringWidth(getText()), getHeight()); 

				return this;
			}
		});

		// Replaces the title set in jbInit.
		setTitle(APP_TITLE + " - ServerDawg");
		// Assumes the main icon resource exists; getImageIconByName returns null when it does not.
		setIconImage(getImageIconByName(IMG_MAIN_ICON).getImage());

		// DISPOSE_ON_CLOSE makes the close box fire windowClosing, which saves settings, then
		// windowClosed, which exits the JVM.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		try {
			// Must run after rootNode and rootModel exist, because loading defines servers into
			// the tree. False means no settings were applied, so default bounds of 500 by 400 at
			// (25, 25) are used; servers defined before a read failure stay in the list.
			if (!readFormConfig()) {
				setSize(500, 400);
				setLocation(25, 25);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}


		// Icons are set here rather than in jbInit, after the image lookup is available; a missing
		// image gives a null icon and a text-only button.
		defineServerButton.setIcon(getImageIconByName("addserver.gif"));
		removeServerButton.setIcon(getImageIconByName("removeserver.gif"));
		garbageCollectButton.setIcon(getImageIconByName("garbagecollect.gif"));
		notifyButton.setIcon(getImageIconByName("bugle.gif"));
		// Keep the notify button's height the same as the others
		notifyButton.setSize(notifyButton.getWidth(), garbageCollectButton.getHeight());		

		// Check mark for the server tree view menu item
		serverTreeMenuItem.setIcon(getImageIconByName("checkmark.gif"));
		// Starts selected with a check mark; serverTreeMenuItem_actionPerformed toggles both.
		serverTreeMenuItem.setSelected(true);
		// Started last so the first pass sees the servers loaded from the settings file; each of
		// them has lastPingTest 0 and is pinged on that first pass.
		timeServerStatusDisplayThread.start();
	}

	/**
	 * Main method
	 */
	public static void main(String[] args) {
		// Builds the frame, which starts its own threads, then shows it and brings it to the
		// front; construction errors are only printed.
		try {
			DiagnosticFrame frame = new DiagnosticFrame();
			frame.getAccessibleContext().setAccessibleDescription(" ");

			frame.show();
			frame.toFront();

		} catch (Exception err) {
			err.printStackTrace();
		}


	}




	/**
	 * Component fields are created by their initializers before the constructor body runs, which
	 * is what lets jbInit configure them.
	 */
	private JPanel statusbarPanel = new JPanel();
	private JMenuBar menuBar = new JMenuBar();
	private JMenu FileMenu = new JMenu();
	private JMenuItem fileExitMenuItem = new JMenuItem();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel labelCurrentTime = new JLabel();
	private TitledBorder titledBorder1;
	private JMenu helpMenu = new JMenu();
	private JMenuItem helpAboutMenuItem = new JMenuItem();
	private Border border1;
	private Border border2;
	private JPanel navigatorPanel = new JPanel();
	private Border border3;
	private Border border4;
	private JPanel entireTopPanel = new JPanel();
	private TitledBorder titledBorder2;
	private BorderLayout borderLayout6 = new BorderLayout();
	private TitledBorder titledBorder3;
	private JPanel navigatorDescriptionLabel = new JPanel();
	private JLabel knownServersLabel = new JLabel();
	private JPanel logWindowPanel = new JPanel();
	private JLabel labelStatusText = new JLabel();
	private BorderLayout borderLayout8 = new BorderLayout();
	private JMenu WindowMenu = new JMenu();
	private BorderLayout borderLayout10 = new BorderLayout();
	private JMenu ServerMenu = new JMenu();
	private JMenuItem ServerGarbageCollectMenuItem = new JMenuItem();
	private JMenuItem ServerSoftResetMenuItem = new JMenuItem();
	private JMenuItem ServerTerminateServerMenuItem = new JMenuItem();
	private JDesktopPane contentPane = new JDesktopPane();
	JTree serverTree = new JTree();
	Border border5;
	Border border6;
	BorderLayout borderLayout11 = new BorderLayout();
	Border border7;
	JPopupMenu serverPopupMenu = new JPopupMenu();
	JMenuItem editServerMenuItem = new JMenuItem();
	JMenuItem removeServerMenuItem = new JMenuItem();
	JScrollPane jScrollPane1 = new JScrollPane();
	JMenuItem garbageCollectMenuItem = new JMenuItem();
	JMenuItem addPeersMenuItem = new JMenuItem();
	JToolBar serverRegistryToolBar = new JToolBar();
	JButton defineServerButton = new JButton();
	JButton removeServerButton = new JButton();
	JButton garbageCollectButton = new JButton();
	JButton notifyButton = new JButton();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel mainBodyPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JMenu ViewMenu = new JMenu();
	JMenuItem serverTreeMenuItem = new JMenuItem();
	JMenuItem HealthCheckMenuItem = new JMenuItem();
	/**
	 * Component initialization
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception  {
		// Creates the borders, sets up the menus, toolbar and listeners, then assembles the
		// layout: the toolbar at the north of the content pane, and a body holding a split pane
		// with the tree on the left and the desktop on the right, above a status bar. Each
		// listener forwards to a handler method of the frame.
		titledBorder1 = new TitledBorder("");
		border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
		border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
		border3 = new EtchedBorder(EtchedBorder.RAISED,new Color(182, 182, 182),new Color(89, 89, 89));
		border4 = BorderFactory.createEmptyBorder();
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder("");
		border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
		border6 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		border7 = BorderFactory.createEmptyBorder(0,4,0,0);
		statusbarPanel.setLayout(borderLayout2);
		statusbarPanel.setBackground( Color.lightGray );
		statusbarPanel.setMinimumSize(new Dimension(75, 20));
		statusbarPanel.setPreferredSize(new Dimension(75, 20));
		FileMenu.setActionCommand("File");
		FileMenu.setMnemonic('F');
		FileMenu.setText("File");
		fileExitMenuItem.setActionCommand("Exit");
		fileExitMenuItem.setMnemonic('X');
		fileExitMenuItem.setText("Exit");
		fileExitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileExitMenuItem_actionPerformed(e);
			}
		});
		  // Temporary title; the constructor replaces it.
		  setTitle(APP_TITLE);
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				this_mouseReleased(e);
			}
		});
		this.addInputMethodListener(new InputMethodListener() {
			public void inputMethodTextChanged(InputMethodEvent e) { this_inputMethodTextChanged(e);}
			public void caretPositionChanged(InputMethodEvent e) {}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
			public void windowClosed(WindowEvent e) {
				this_windowClosed(e);
			}
			public void windowDeactivated(WindowEvent e) {
				this_windowDeactivated(e);
			}
			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		labelCurrentTime.setText("CurrentTime");
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic('H');
		helpMenu.setText("Help");
		helpAboutMenuItem.setToolTipText("");
		helpAboutMenuItem.setActionCommand("About");
		helpAboutMenuItem.setMnemonic('A');
		helpAboutMenuItem.setText("About");
		helpAboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAboutMenuItem_actionPerformed(e);
			}
		});
		navigatorPanel.setBackground(Color.gray);
		navigatorPanel.setEnabled(true);
		navigatorPanel.setFont(new Font("Dialog", Font.PLAIN, 10));
		navigatorPanel.setBorder(border1);
		navigatorPanel.setMaximumSize(new Dimension(2147483647, 2147483647));
		navigatorPanel.setMinimumSize(new Dimension(10, 10));
		navigatorPanel.setOpaque(true);
		navigatorPanel.setPreferredSize(new Dimension(220, 10));
		navigatorPanel.setLayout(borderLayout6);
		knownServersLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		knownServersLabel.setBorder(border7);
		knownServersLabel.setMaximumSize(new Dimension(111, 18));
		knownServersLabel.setRequestFocusEnabled(true);
		knownServersLabel.setText("Known DMIS Servers:");
		navigatorDescriptionLabel.setLayout(borderLayout11);
		logWindowPanel.setBorder(border2);
		logWindowPanel.setMinimumSize(new Dimension(50, 16));
		logWindowPanel.setPreferredSize(new Dimension(50, 16));
		logWindowPanel.setLayout(borderLayout8);
		WindowMenu.setMnemonic('W');
		WindowMenu.setText("Window");
		// Only menuSelected does work: the Window menu is rebuilt each time it opens, so it always
		// lists the windows open at that moment.
		WindowMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				WindowMenu_menuSelected(e);
			}
			public void menuDeselected(MenuEvent e) {

			}

			public void menuCanceled(MenuEvent e) {

			}
		});
		entireTopPanel.setLayout(borderLayout10);
	
		ServerMenu.setMnemonic('S');
		ServerMenu.setText("Server");
		// The Server menu items are re-enabled from lastClickedServer's state each time the menu
		// opens.
		ServerMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				ServerMenu_menuSelected(e);
			}
			public void menuDeselected(MenuEvent e) {

			}

			public void menuCanceled(MenuEvent e) {

			}
		});
		ServerGarbageCollectMenuItem.setText("Garbage Collect");
		ServerGarbageCollectMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ServerGarbageCollectMenuItem_actionPerformed(e);
			}
		});
		ServerSoftResetMenuItem.setMnemonic('R');
		ServerSoftResetMenuItem.setText("Soft Reset");
		ServerSoftResetMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ServerSoftResetMenuItem_actionPerformed(e);
			}
		});
		ServerTerminateServerMenuItem.setMnemonic('T');
		ServerTerminateServerMenuItem.setText("Terminate Server");
		ServerTerminateServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ServerTerminateServerMenuItem_actionPerformed(e);
			}
		});
		labelStatusText.setMaximumSize(new Dimension(128, 14));
		labelStatusText.setOpaque(false);
		labelStatusText.setToolTipText("");
		labelStatusText.setText(" " + APP_TITLE);
		menuBar.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				menuBar_mousePressed(e);
			}
		});
		serverTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				serverTree_valueChanged(e);
			}
		});
		serverTree.setRowHeight(20);
		serverTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				serverTree_mouseClicked(e);
			}
			public void mousePressed(MouseEvent e) {
				serverTree_mousePressed(e);
			}
			public void mouseReleased(MouseEvent e) {
				serverTree_mouseReleased(e);
			}
		});
		editServerMenuItem.setActionCommand("");
		editServerMenuItem.setMnemonic('E');
		editServerMenuItem.setText("Edit...");
		editServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editServerMenuItem_actionPerformed(e);
			}
		});
		removeServerMenuItem.setMnemonic('R');
		removeServerMenuItem.setText("Remove");
		removeServerMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeServerMenuItem_actionPerformed(e);
			}
		});
		entireTopPanel.setBackground(Color.gray);
		garbageCollectMenuItem.setMnemonic('G');
		garbageCollectMenuItem.setText("Garbage Collect");
		garbageCollectMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				garbageCollectMenuItem_actionPerformed(e);
			}
		});
		serverPopupMenu.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				serverPopupMenu_componentShown(e);
			}
		});
		serverPopupMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				serverPopupMenu_popupMenuWillBecomeVisible(e);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				serverPopupMenu_popupMenuWillBecomeInvisible(e);
			}
		});
		addPeersMenuItem.setMnemonic('L');
		addPeersMenuItem.setText("Add Clustered Peers");
		addPeersMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPeersMenuItem_actionPerformed(e);
			}
		});
		defineServerButton.setText("Add Server");
		defineServerButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				defineServerButton_actionPerformed(e);
			}
		});
		// The remove, GC and notify buttons stay disabled until a server node is clicked.
		removeServerButton.setEnabled(false);	
		removeServerButton.setText("Remove Server");
		removeServerButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeServerButton_actionPerformed(e);
			}
		});
		garbageCollectButton.setEnabled(false);
		garbageCollectButton.setText("Request GC");
		garbageCollectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				garbageCollectButton_actionPerformed(e);
			}
		});
		notifyButton.setEnabled(false);
		notifyButton.setText("Notify Users");
		notifyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				notifyButton_actionPerformed(e);
			}
		});
		navigatorDescriptionLabel.setMinimumSize(new Dimension(10, 16));
		navigatorDescriptionLabel.setPreferredSize(new Dimension(10, 16));
		jScrollPane1.setMinimumSize(new Dimension(22, 22));
		jScrollPane1.setPreferredSize(new Dimension(10, 10));
		jSplitPane1.setOneTouchExpandable(false);
		mainBodyPanel.setLayout(borderLayout1);
		serverRegistryToolBar.setToolTipText("Server Registration"); 
		ViewMenu.setMnemonic('V');
		ViewMenu.setText("View");
		serverTreeMenuItem.setMnemonic('T');
		serverTreeMenuItem.setSelected(true);
		serverTreeMenuItem.setText("Server Tree");
		serverTreeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				serverTreeMenuItem_actionPerformed(e);
			}
		});
		HealthCheckMenuItem.setMnemonic('H');
		HealthCheckMenuItem.setText("RSM Health Check");
		// The desktop goes on the right of the split pane and the server navigator on the left.
		jSplitPane1.add(contentPane, JSplitPane.RIGHT);
		jSplitPane1.add(navigatorPanel, JSplitPane.LEFT);
		jSplitPane1.add(navigatorPanel, JSplitPane.LEFT);
		menuBar.add(FileMenu);
		menuBar.add(ViewMenu);
		menuBar.add(ServerMenu);
		menuBar.add(WindowMenu);
		menuBar.add(helpMenu);
		FileMenu.add(fileExitMenuItem);
		logWindowPanel.add(labelStatusText, BorderLayout.WEST);
		logWindowPanel.add(labelCurrentTime, BorderLayout.EAST);
		mainBodyPanel.add(entireTopPanel, BorderLayout.CENTER);
		entireTopPanel.add(jSplitPane1, BorderLayout.CENTER);
		// The toolbar and main body go into the frame's own content pane, not the JDesktopPane
		// field that shares the name contentPane.
		getContentPane().add(serverRegistryToolBar, BorderLayout.NORTH);
		serverRegistryToolBar.add(defineServerButton, null);
		serverRegistryToolBar.add(removeServerButton, null);
		serverRegistryToolBar.addSeparator();
		serverRegistryToolBar.add(garbageCollectButton, null);
		serverRegistryToolBar.add(notifyButton, null);
		getContentPane().add(mainBodyPanel, BorderLayout.CENTER);
		mainBodyPanel.add(statusbarPanel, BorderLayout.SOUTH);
		statusbarPanel.add(logWindowPanel, BorderLayout.CENTER);
		navigatorPanel.add(navigatorDescriptionLabel, BorderLayout.NORTH);
		navigatorDescriptionLabel.add(knownServersLabel, BorderLayout.WEST);
		navigatorPanel.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(serverTree, null);
		helpMenu.add(helpAboutMenuItem);
		ServerMenu.add(ServerGarbageCollectMenuItem);
		ServerMenu.addSeparator();
		ServerMenu.add(ServerSoftResetMenuItem);
		ServerMenu.add(ServerTerminateServerMenuItem);
		serverPopupMenu.add(editServerMenuItem);
		serverPopupMenu.add(addPeersMenuItem);
		serverPopupMenu.add(removeServerMenuItem);
		serverPopupMenu.addSeparator();
		serverPopupMenu.add(garbageCollectMenuItem);
		ViewMenu.add(serverTreeMenuItem);
		// Installing the menu bar here makes the File, View, Server, Window and Help menus appear
		// in that order.
		setJMenuBar(menuBar);
		labelCurrentTime.getAccessibleContext().setAccessibleName("Currrent time label");
		labelCurrentTime.getAccessibleContext().setAccessibleDescription("Currrent time label");
		labelStatusText.getAccessibleContext().setAccessibleName("status text label");
		labelStatusText.getAccessibleContext().setAccessibleDescription("status text label");
		defineServerButton.getAccessibleContext().setAccessibleName("button for defineServer");
		defineServerButton.getAccessibleContext().setAccessibleDescription("button for defineServer");
		removeServerButton.getAccessibleContext().setAccessibleName("button for removeServer");
		removeServerButton.getAccessibleContext().setAccessibleDescription("button for removeServer");
		garbageCollectButton.getAccessibleContext().setAccessibleName("button for garbageCollect");
		garbageCollectButton.getAccessibleContext().setAccessibleDescription("button for garbageCollect");
		notifyButton.getAccessibleContext().setAccessibleName("button for notify");
		notifyButton.getAccessibleContext().setAccessibleDescription("button for notify");
		knownServersLabel.getAccessibleContext().setAccessibleName("label for knownServers");
		knownServersLabel.getAccessibleContext().setAccessibleDescription("label for knownServers");
		FileMenu.getAccessibleContext().setAccessibleName("File menu");
		FileMenu.getAccessibleContext().setAccessibleDescription("File menu");
		fileExitMenuItem.getAccessibleContext().setAccessibleName("");
		fileExitMenuItem.getAccessibleContext().setAccessibleDescription("");
		helpMenu.getAccessibleContext().setAccessibleName("help menu");
		helpMenu.getAccessibleContext().setAccessibleDescription("help menu");
		helpAboutMenuItem.getAccessibleContext().setAccessibleName("menu option helpAbout ");
		helpAboutMenuItem.getAccessibleContext().setAccessibleDescription("menu option helpAbout ");
		WindowMenu.getAccessibleContext().setAccessibleName("Window menu");
		WindowMenu.getAccessibleContext().setAccessibleDescription("Window menu");
		ServerMenu.getAccessibleContext().setAccessibleName("Server menu");
		ServerMenu.getAccessibleContext().setAccessibleDescription("Server menu");
		ServerGarbageCollectMenuItem.getAccessibleContext().setAccessibleName("menu option ServerGarbageCollect ");
		ServerGarbageCollectMenuItem.getAccessibleContext().setAccessibleDescription("menu option ServerGarbageCollect ");
		ServerSoftResetMenuItem.getAccessibleContext().setAccessibleName("menu option ServerSoftReset ");
		ServerSoftResetMenuItem.getAccessibleContext().setAccessibleDescription("menu option ServerSoftReset ");
		ServerTerminateServerMenuItem.getAccessibleContext().setAccessibleName("menu option ServerTerminateServer ");
		ServerTerminateServerMenuItem.getAccessibleContext().setAccessibleDescription("menu option ServerTerminateServer ");
		editServerMenuItem.getAccessibleContext().setAccessibleName("menu option editServer ");
		editServerMenuItem.getAccessibleContext().setAccessibleDescription("menu option editServer ");
		removeServerMenuItem.getAccessibleContext().setAccessibleName("menu option removeServer ");
		removeServerMenuItem.getAccessibleContext().setAccessibleDescription("menu option removeServer ");
		garbageCollectMenuItem.getAccessibleContext().setAccessibleName("menu option garbageCollect ");
		garbageCollectMenuItem.getAccessibleContext().setAccessibleDescription("menu option garbageCollect ");
		addPeersMenuItem.getAccessibleContext().setAccessibleName("menu option addPeers ");
		addPeersMenuItem.getAccessibleContext().setAccessibleDescription("menu option addPeers ");
		serverRegistryToolBar.getAccessibleContext().setAccessibleName("");
		serverRegistryToolBar.getAccessibleContext().setAccessibleDescription("");
		ViewMenu.getAccessibleContext().setAccessibleName("View menu");
		ViewMenu.getAccessibleContext().setAccessibleDescription("View menu");
		serverTreeMenuItem.getAccessibleContext().setAccessibleName("");
		serverTreeMenuItem.getAccessibleContext().setAccessibleDescription("");
		HealthCheckMenuItem.getAccessibleContext().setAccessibleName("menu option HealthCheck ");
		HealthCheckMenuItem.getAccessibleContext().setAccessibleDescription("menu option HealthCheck ");
	}

	//File | Exit action performed
	void fileExitMenuItem_actionPerformed(ActionEvent e) {
		// Ends the JVM at once after disposing the frame.
		dispose();
		System.exit(0);
	}

	/**
	 * Runs before DISPOSE_ON_CLOSE disposes the frame, so bounds and the server list are saved
	 * before windowClosed exits.
	 */
	void this_windowClosing(WindowEvent e) {
		writeFormConfig();
		timeDisplayThread.interrupt();
	}

	/**
	 * Writes the settings as hand-built XML: a mainwindow element with left, top, width and
	 * height, then one server element per entry with displayname, hostname, diagport and
	 * lastvisit. The file is replaced each time; an IOException is printed and the previous
	 * contents may be lost.
	 */
	private void writeFormConfig() {
		try {
			String nl = FieldFormatter.newLine;
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("<config>" + nl);

			// Save size
			strBuf.append("   <mainwindow>" + nl);
			strBuf.append("      <left>" + getX() + "</left>" + nl);
			strBuf.append("      <top>" + getY() + "</top>" + nl);
			strBuf.append("      <width>" + getWidth() + "</width>" + nl);
			strBuf.append("      <height>" + getHeight() + "</height>" + nl);
			strBuf.append("   </mainwindow>" + nl);

			// Output list of defined servers
			strBuf.append("   <serverlist>" + nl);
			// Servers are written in serverList order, which is display-name order as left by
			// defineServer.
			for (int i = 0; i < serverList.size(); i++) {
				DefinedServer ds = (DefinedServer) serverList.get(i);
				strBuf.append("      <server>" + nl);
				strBuf.append("         <displayname>" + escapeXml(ds.displayName) + "</displayname>" + nl);
				strBuf.append("         <hostname>" + escapeXml(ds.hostName) + "</hostname>" + nl);
				strBuf.append("         <diagport>" + ds.diagPort + "</diagport>" + nl);
				strBuf.append("         <lastvisit>" + ds.lastVisitTime + "</lastvisit>" + nl);
				strBuf.append("      </server>" + nl);
			}
			strBuf.append("   </serverlist>" + nl);

			strBuf.append("</config>" + nl);
			// Relative path, so the file lands in the process's working directory; getBytes uses
			// the platform default charset.
			FileOutputStream fOut = new FileOutputStream(MAIN_CFG_FILENAME);
			fOut.write(strBuf.toString().getBytes());
			fOut.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Names are typed by the user, so &, < and > are written as entities that the parser reads back.
	 */
	private static String escapeXml(String text) {
		// String.valueOf turns a null name into the text "null". The ampersand is replaced first
		// so the ampersands added by the later replacements are not escaped again: "A&B<1>"
		// becomes "A&amp;B&lt;1&gt;".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Returns true once the XML file has been applied. With no XML file it defers to the old
	 * binary reader. Missing window elements default to the frame's current bounds, and missing
	 * server fields default to "?" and port 3101. Any exception while reading is printed and gives
	 * false.
	 */
	private boolean readFormConfig() throws IOException {
		try {
			File f = new File(MAIN_CFG_FILENAME);			
			if (!f.exists())
				return readOLDFormConfig();
			Configuration cfg = ConfigurationManager.getConfiguration(f.toURL());
			int left = cfg.getIntDef("mainwindow/left", getX());
			int top = cfg.getIntDef("mainwindow/top", getY());
			int width = cfg.getIntDef("mainwindow/width", getWidth());
			int height = cfg.getIntDef("mainwindow/height",getHeight());
			setLocation(new Point(left, top));
			setSize(width, height);

			List serverCfg = cfg.getSubConfigurations("serverlist/server");		
			for (int i = 0; i < serverCfg.size(); i++) {
				Configuration sCfg = (Configuration) serverCfg.get(i);
				DefinedServer ds = defineServer(sCfg.getStringDef("displayname", "?"), sCfg.getStringDef("hostname", "?"), sCfg.getIntDef("diagport", 3101));
				// Restored after defineServer, which creates every server with lastVisitTime 0, so
				// the saved visit order survives a restart and steers ping order.
				ds.lastVisitTime = sCfg.getLongDef("lastvisit", 0);
			}

			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	// OBSOLETE METHOD OF ACCESSING PERSISTANT CONFIG DATA!!!
	private boolean readOLDFormConfig() throws IOException {
		// Expects four ints for left, top, width and height, then optionally an int count followed
		// by that many UTF strings, each used as both display name and host name with port 3101. A
		// missing file gives false; other IOExceptions, such as EOF from a short file, propagate
		// to the constructor's catch.
		try {
			FileInputStream  fIn = new FileInputStream(OLD_CFG_PATH + OLD_DESKTOP_CFG_FILENAME);			
			DataInputStream dIn = new DataInputStream(fIn);
			int left = dIn.readInt();
			int top = dIn.readInt();
			int width = dIn.readInt();
			int height = dIn.readInt();			
			setLocation(new Point(left, top));
			setSize(width, height);
			
			int serverCount = 0;
			// available() tells whether any bytes follow the four bounds ints, that is, whether
			// the file has a server section at all.
			if (fIn.available() != 0) {
				serverCount = dIn.readInt();
				for (int i = 0; i < serverCount; i++) { 
					String hostName = dIn.readUTF();
					defineServer(hostName, hostName, 3101);
				}
			}
			
			dIn.close();
			fIn.close();			
			return true;
		}
		catch(FileNotFoundException e){
			return false;
		}
	}
	
	
	

	//Exit when window is closed
	void this_windowClosed(WindowEvent e) {
		// Reached after the frame is disposed, so closing the main window ends the whole process.
		System.exit(0);
	}

	//Help | About action performed
	void helpAboutMenuItem_actionPerformed(ActionEvent e) {
		// Built as modal, then switched to non-modal before it is shown, so show returns at once
		// and the main window stays usable.
		helpAboutDialog = new DiagnosticHelpAbout(DiagnosticFrame.this, "About " + APP_TITLE, true, defDiagContext);
		helpAboutDialog.setLocationRelativeTo(this);		
		helpAboutDialog.setModal(false);
		helpAboutDialog.show();
	}

	void this_windowDeactivated(WindowEvent e) {
	}


	/**
	 * Appends one category node under the server node and registers the category's panel class and
	 * image by name. With maximize set, the name is recorded so its window opens maximized.
	 */
	private void addInformationPane(DefinedServer ds, DefaultMutableTreeNode serverNode, String imgName, String infoGroupName, int shortucutCode, Class infoGroupClass, boolean maximize) {
		// Add a category node below the server node
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(infoGroupName);
		DiagnosticCategory cat = new DiagnosticCategory();
		cat.ds = ds;
		cat.categoryName = infoGroupName;
		newNode.setUserObject(cat);
		// Inserting at the current child count appends, so categories appear in the order
		// defineServer registers them.
		serverNode.insert(newNode, serverNode.getChildCount());
		infoGroupClassMap.put(infoGroupName, infoGroupClass);
		infoGroupImageMap.put(infoGroupName, imgName);

		if (maximize)
			infoGroupMaximize.add(infoGroupName);
	}


	/**
	 * Hover feedback: a raised bevel on entry and on release, and an empty border on exit, for
	 * whichever label fired the event.
	 */
	void newInfoGroupLabel_mouseEntered(MouseEvent e) {
		((JLabel) e.getComponent()).setBorder(BorderFactory.createRaisedBevelBorder());
	}

	void newInfoGroupLabel_mouseExited(MouseEvent e) {
		((JLabel) e.getComponent()).setBorder(BorderFactory.createEmptyBorder());
	}

	void newInfoGroupLabel_mousePressed(MouseEvent e) {
	}

	void newInfoGroupLabel_mouseReleased(MouseEvent e) {
		((JLabel) e.getComponent()).setBorder(BorderFactory.createRaisedBevelBorder());
	}


	/**
	 * Brings forward the window of an information group, or opens a new one.
	 */
	void handleInfoGroupSelection(final DefinedServer ds, final String infoGroupName) {
		// For example server 3 and "Command Line" give the key "3:Command Line". An existing
		// window is restored from its icon and selected instead of a second one being built; a
		// PropertyVetoException leaves it as it is.
		final String frameKey = ds.internalId + ":" + infoGroupName;
		final JInternalFrame oldFrame = (JInternalFrame) definedFrames.get(frameKey);
		if (oldFrame != null) {
			oldFrame.getAccessibleContext().setAccessibleDescription(" ");

			try {
				oldFrame.setIcon(false);
				oldFrame.setSelected(true);
			} catch (PropertyVetoException e2) {}

			return;
		}


		Class infoGroupClass = (Class) infoGroupClassMap.get(infoGroupName);

		//
		// Ensure that we can find a class to represent the requested information group
		//
		if (infoGroupClass == null) {
			// A category name with no registered class does nothing.
			return;
		}

		//
		// Try to construct an appropriate information window
		//
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JPanel infoGroupPanel = null;
		try {
			// A class lacking a public constructor that takes a DiagnosticContext makes
			// getConstructor throw NoSuchMethodException, which the catch below prints.
			Constructor ctor = infoGroupClass.getConstructor(DiagnosticContext.class);
			if (ctor == null) {
				System.out.println("Class " + infoGroupClass + " does not have a suitable constructor");
				System.out.println("A usable constructor takes a single argument: DiagnosticContext");
				return;
			}

			// Passing the server's own context makes every command the panel sends go to that
			// server's host and port.
			infoGroupPanel = (JPanel) ctor.newInstance(ds.diagContext);

			JInternalFrame infoGroupWindow = new JInternalFrame(ds.displayName + " - " + infoGroupName, true, true, true, true);
			infoGroupWindow.getAccessibleContext().setAccessibleDescription(" ");
			infoGroupWindow.getAccessibleContext().setAccessibleDescription(" ");
			infoGroupWindow.getContentPane().add(infoGroupPanel);
			infoGroupWindow.setVisible(true);
			// Windows cascade 30 pixels apart and wrap to the corner once either offset passes a
			// third of the desktop. With a 900 by 600 desktop the limits are 300 and 200, so
			// windows land at offsets 0 through 180, and the eighth one, with offset 210, goes
			// back to (0, 0).
			if (nextCatX > contentPane.getWidth() / 3 || nextCatY > contentPane.getHeight() / 3) {
				nextCatX = 0;
				nextCatY = 0;
			}
            infoGroupWindow.setLocation(nextCatX, nextCatY);
			nextCatX += 30;
			nextCatY += 30;
			Dimension d = infoGroupPanel.getPreferredSize();
			// The window takes the panel's preferred size, without any extra room for the frame's
			// title bar or borders.
			infoGroupWindow.setSize((int) d.getWidth(), (int) d.getHeight());
			infoGroupWindow.setFrameIcon(getImageIconByName((String) infoGroupImageMap.get(infoGroupName)));
			contentPane.add(infoGroupWindow);
			contentPane.setSelectedFrame(infoGroupWindow);
			infoGroupWindow.setSelected(true);

			// Maximize is applied after the window is on the desktop; in defineServer only "Load
			// Simulation" is registered this way.
			if (infoGroupMaximize.contains(infoGroupName))
				infoGroupWindow.setMaximum(true);
			
			
			// Registered only after the window has been built and shown; the close listener undoes
			// all three entries, so selecting the category again builds a new window.
			infoGroupPanelMap.put(infoGroupName, infoGroupPanel);
			definedFrames.put(frameKey, infoGroupWindow);
			ds.openContexts.add(infoGroupName);

			// Activating, opening or restoring a window makes its server the last clicked server,
			// so the toolbar and Server menu act on the server whose window has focus.
			infoGroupWindow.addInternalFrameListener(new InternalFrameListener() {

				public void internalFrameActivated(InternalFrameEvent e) {
					defineLastClickedServer(ds);

				}

				public void internalFrameClosed(InternalFrameEvent e) {
					infoGroupPanelMap.remove(infoGroupName);
					definedFrames.remove(frameKey);
					ds.openContexts.remove(infoGroupName);
				}

				public void internalFrameClosing(InternalFrameEvent e) {}

				public void internalFrameDeactivated(InternalFrameEvent e) {}

				public void internalFrameDeiconified(InternalFrameEvent e) {
					defineLastClickedServer(ds);
				}

				public void internalFrameIconified(InternalFrameEvent e) {}

				public void internalFrameOpened(InternalFrameEvent e) {
					defineLastClickedServer(ds);
				}

			});


		} catch (Exception ex) {
			System.out.println("Error constructing instance of " + infoGroupClass + ":");
			ex.printStackTrace();
			return;
		} finally {
			// Runs on every exit path, including the early returns and the catch, so the wait
			// cursor never sticks.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}


	void this_windowActivated(WindowEvent e) {
		// Hands focus back to the last activated panel when the main window regains focus.
		if (lastActivatedPanel != null)
			lastActivatedPanel.grabFocus();
	}



	//
	//  Maintain connectivity status
	//
	void updateConnectivityStatus() {
		// Works on a copy so the sort below does not reorder serverList, whose order has to match
		// the tree, and so servers added or removed on the event thread do not disturb the loop.
		// The DefinedServer objects themselves are shared, not copied.
		final Vector testList = (Vector) serverList.clone();
		

		// Most recently visited servers are tested first
		Collections.sort(testList, new Comparator() {
			// Most recent visit first: servers visited at 9000 and 5000 ms are handed to the pool
			// in that order, and never-visited servers, with lastVisitTime 0, come last.
			public int compare(Object o1, Object o2) {
				DefinedServer ds1 = (DefinedServer) o1;
				DefinedServer ds2 = (DefinedServer) o2;
				return Long.compare(ds2.lastVisitTime, ds1.lastVisitTime);
			}
		});

		for (int i = 0; i < testList.size(); i++) {
			final DefinedServer ds = (DefinedServer) testList.get(i);

			// The status thread wakes about once a second, but each server is pinged at most once
			// per SERVER_STATE_UPDATE_MS (20000 ms). A server whose ping is handed to the pool and
			// not yet finished is skipped, so the pool never holds two pings for the same server.
			if (ds.currentlyTestingConnection || System.currentTimeMillis() - ds.lastPingTest < SERVER_STATE_UPDATE_MS)
				continue;

			// Raised before the task is queued, so a pass a second later skips this server even if
			// the pool has not yet started its ping.
			ds.currentlyTestingConnection = true;
			rsmPingPool.invokeAction(new AsyncAction() {

				public void onActionInvoked() {
					try {
						int priorState = ds.state;

						// Pings pass internalId + 1000 as the last argument while the per-server
						// contexts pass internalId + 2000; server 3, for example, uses 1003 for
						// pings and 2003 for commands.
						if (ServerStatus.doesServerSeemAlive(ds.hostName, ds.diagPort, ds.internalId + 1000))
							ds.state = ds.STATE_UP;
						else
							ds.state = ds.STATE_DOWN;

						// The tree is repainted only when the state changes; the first ping of a
						// server always changes it, from unknown to up or down.
						if (ds.state != priorState)
							serverTree.repaint();
					}

					finally {
						// In finally so the flags are reset even when the ping throws; otherwise
						// currentlyTestingConnection would stay raised and the server would never
						// be pinged again. On an exception, state keeps its prior value.
						ds.lastPingTest = System.currentTimeMillis();
						ds.currentlyTestingConnection = false;
						ds.nextConnectionTestNumber++;
						totalPingTests++;
					}

				}

			});
		}
	}




	void WindowMessagesMenuItem_actionPerformed(ActionEvent e) {
		showMessageWindow();
	}

	void logMessage(String msg) {
	}


	void showMessageWindow() {
	}
	
	
	/**
	 * Wakes the status thread at once and resets serverTimeDiff; the same pair of steps is
	 * repeated by the other field handlers below.
	 */
	void serverNameTextField_keyTyped(KeyEvent e) {
		synchronized(updateWaitObj) {
			updateWaitObj.notifyAll();
			serverTimeDiff = 0;
		}
	}


	/**
	 * Flips connectivity updates on or off and hides the status label while they are off. Turning
	 * them on also sets lastConnectTestSucceeded and wakes the status thread so a pass runs
	 * without waiting out its one-second timeout.
	 */
	void OptionsEnableConnectivityUpdateMenuItem_actionPerformed(ActionEvent e) {
		connectivityUpdateEnabled = !connectivityUpdateEnabled;
		lastConnectTestSucceeded = true;
		labelStatusText.setVisible(connectivityUpdateEnabled);
		if (connectivityUpdateEnabled) {
			synchronized(updateWaitObj) {
				updateWaitObj.notifyAll();
				serverTimeDiff = 0;
			}
		}
	}


	void this_inputMethodTextChanged(InputMethodEvent e) {}


	void serverNameTextField_inputMethodTextChanged(InputMethodEvent e) {
		synchronized(updateWaitObj) {
			updateWaitObj.notifyAll();
			serverTimeDiff = 0;
		}
	}


	void serverNameTextField_itemStateChanged(ItemEvent e) {
		synchronized(updateWaitObj) {
			updateWaitObj.notifyAll();
			serverTimeDiff = 0;
		}
	}


	void serverPortTextField_inputMethodTextChanged(InputMethodEvent e) {
		synchronized(updateWaitObj) {
			updateWaitObj.notifyAll();
			serverTimeDiff = 0;
		}
	}


	void menuBar_mousePressed(MouseEvent e) {}

	void serverTree_valueChanged(TreeSelectionEvent e) {
	}


	/**
	 * Defines a new server and returns it. No check is made for an existing entry with the same
	 * host and port; only autoDefinePeerServers checks that beforehand.
	 */
	DefinedServer defineServer(String displayName, String hostName, int diagPort) {
		DefinedServer ns = new DefinedServer();
		ns.displayName = displayName;
		ns.hostName = hostName;
		ns.diagPort = diagPort;
		serverList.add(ns);

		// Sort array
		Collections.sort(serverList, new Comparator() {
			// Case-insensitive order by display name: adding "Beta" to "alpha" and "gamma" puts it
			// at index 1, between them.
			public int compare(Object o1, Object o2) {
				DefinedServer ds1 = (DefinedServer) o1;
				DefinedServer ds2 = (DefinedServer) o2;
				return ds1.displayName.compareToIgnoreCase(ds2.displayName);        
			}
		});
		// The list index is used as the tree child index, which holds only while rootNode's
		// children follow serverList's order.
		int serverIndex = serverList.indexOf(ns);


		DefaultMutableTreeNode serverNode = new DefaultMutableTreeNode(displayName);
		serverNode.setUserObject(ns);
		rootNode.insert(serverNode, serverIndex);




		// Registers the thirteen categories every server gets, each with its icon, shortcut code,
		// panel class and maximize flag.
		addInformationPane(ns, serverNode, "cmdline.gif", "Command Line", KeyEvent.VK_C, CommandLinePanel.class, false);
		addInformationPane(ns, serverNode, "cluster.gif", "Server Cluster", 108, ClusterInfoPanel.class, false);
		addInformationPane(ns, serverNode, "messages.gif", "Server Events", KeyEvent.VK_E, MessageActivityPanel.class, false);
		addInformationPane(ns, serverNode, "server.gif", "Server Objects", KeyEvent.VK_S, ServerExplorerPanel.class, false);
		addInformationPane(ns, serverNode, "services.jpg", "Service Activity", KeyEvent.VK_A, ServiceActivityPanel.class, false);
		addInformationPane(ns, serverNode, "database.gif", "Database Activity", KeyEvent.VK_D, DatabaseDiagPanel.class, false);
		addInformationPane(ns, serverNode, "logactivity.jpg", "Log Activity", KeyEvent.VK_L, LogActivityPanel.class, false);
		addInformationPane(ns, serverNode, "operatorlist.gif", "Operator List", KeyEvent.VK_O, OperatorConnectionActivityPanel.class, false);
		addInformationPane(ns, serverNode, "sessions.gif", "Operator Sessions", KeyEvent.VK_G, CMISSessionPanel.class, false);
		addInformationPane(ns, serverNode, "explorer.gif", "File Explorer", KeyEvent.VK_E, FileExplorerPanel.class, false);
		addInformationPane(ns, serverNode, "performancegraph.gif", "Performance", KeyEvent.VK_P, PerformanceMainPanel.class, false);
		addInformationPane(ns, serverNode, "healthcheck.gif", "Health Check", KeyEvent.VK_H, HealthCheckPanel.class, false);
		// The only category flagged to open maximized.
		addInformationPane(ns, serverNode, "loadtest.gif", "Load Simulation", KeyEvent.VK_T, LoadTestPanel.class, true);


		// Tells the model that everything under the root changed, so the new server and its
		// categories appear.
		rootModel.nodeStructureChanged(rootNode);
		// The context is attached after the node exists; it is cached per server by
		// getDiagContextForServer.
		ns.diagContext = getDiagContextForServer(ns);
		return ns;
	}


	/**
	 * Returns the first server whose host name matches ignoring case and whose port is equal, or
	 * null when there is none.
	 */
	private DefinedServer findDefinedServer(String hostname, int port) {
		DefinedServer ds;

		for (int i = 0; i < serverList.size(); i++) {
			ds = (DefinedServer) serverList.get(i);
			if (ds.hostName.equalsIgnoreCase(hostname) && ds.diagPort == port)
				return ds;
		}

		return null;
	}



	public DiagnosticContext getDiagContextForServer(final DefinedServer ds) {
		// Contexts are cached per DefinedServer; since DefinedServer does not override equals or
		// hashCode, the lookup is by object identity.
		DiagnosticContext rc = (DiagnosticContext) serverDiagContextLookup.get(ds);
		if (rc == null) {
			rc = new DiagnosticContext() {

				// The context reads hostName and diagPort from the server on every call, so edits
				// made through the edit dialog take effect without a new context.
				DefinedServer dsCtx = ds;

				public javax.swing.JFrame getMainFrame() {
					return DiagnosticFrame.this;
				}


				public String getAppServerName() {
					return dsCtx.hostName;
				}


				public int getAppServerPort() {
					return dsCtx.diagPort;
				}


				public String getCommandPrefix() {
					return "";
				}


				public boolean isServerAlive() {
					// Only STATE_UP counts as alive; down and unknown both give false.
					return dsCtx.state == ds.STATE_UP;
				}


				public long getServerTime() {
					return System.currentTimeMillis();
				}


				public Configuration getDiagInfoAsXML(String command) throws Exception {
					try {
						// The reply is parsed as XML; failures are logged and rethrown to the
						// panel that issued the command.
						return ConfigurationManager.getConfigurationFromText(ServerStatus.execServerDiag(getAppServerName(), getAppServerPort(),							
								getCommandPrefix() + command, dsCtx.internalId + 2000));
					} catch (Exception ee) {
						DiagnosticFrame.this.logMessage(ee.getMessage());
						throw ee;
					}
				}


				public String getDiagInfoAsText(String command) throws Exception {
					try {
						return ServerStatus.execServerDiag(getAppServerName(), getAppServerPort(),							
								getCommandPrefix() + command, dsCtx.internalId + 2000);
					} catch (Exception ee) {
						DiagnosticFrame.this.logMessage(ee.getMessage());
						throw ee;
					}
				}


				public ImageIcon getImageIconByName(String name) {
					return DiagnosticFrame.this.getImageIconByName(name);
				}

			};

			serverDiagContextLookup.put(ds, rc);
		}

		return rc;
	}


	private void autoDefinePeerServers(DefinedServer ds) throws Exception {
		// Asks the server for its cluster view with "metric_gci cluster", then reads each "server"
		// entry's hostname and msgport, with port 3101 when msgport is missing. A failure in the
		// query propagates to the caller.
		Configuration cfg = ds.diagContext.getDiagInfoAsXML("metric_gci cluster");
		List servers = cfg.getSubConfigurations("server");
		
		Configuration sCfg;
		int peerCount = 0;

		for (int i = 0; i < servers.size(); i++) {
			sCfg = (Configuration) servers.get(i);
			int sID = sCfg.getIntDef("id", 0);
			String hostname = sCfg.getStringDef("hostname", "");
			int diagPort = sCfg.getIntDef("msgport", 3101);
			boolean alive = sCfg.getBooleanDef("alive", false);
			// Only peers not already listed by host and port are added, named "host:port", for
			// example "node2:3101"; the queried server is skipped when it appears under the same
			// host and port.
			if (findDefinedServer(hostname, diagPort) == null) {
				defineServer(hostname + ":" + diagPort, hostname, diagPort);
			}
		}

		serverTree.repaint();
	}


	void editServerMenuItem_actionPerformed(ActionEvent e) {
		// Fills the dialog from lastClickedServer, and on OK updates that server in place and
		// saves. A non-numeric port makes parseInt throw after the name and host have already been
		// changed, and before anything is saved.
		AddServerDialog dlg = new AddServerDialog(DiagnosticFrame.this, "Edit Server", true, defDiagContext);
		dlg.displayNameTextField.setText(lastClickedServer.displayName);
		dlg.hostNameTextField.setText(lastClickedServer.hostName);
		dlg.hostPortTextField.setText(String.valueOf(lastClickedServer.diagPort));
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.okPressed) {
			lastClickedServer.displayName = dlg.displayNameTextField.getText();
			lastClickedServer.hostName = dlg.hostNameTextField.getText();
			lastClickedServer.diagPort = Integer.parseInt(dlg.hostPortTextField.getText());
			writeFormConfig();
		}

	}


	void removeServerMenuItem_actionPerformed(ActionEvent e) {
		// After confirmation, removes the server from the list and its node from the tree, then
		// refreshes the tree and saves.
		if (askYesNoQuestion("Remove Server", "Are you sure you wish to remove this server definition?")) {
			serverList.remove(lastClickedServer);
			rootNode.remove(lastClickedServerTreeNode);
			rootModel.nodeStructureChanged(rootNode);
			writeFormConfig();
		}
	}


	void serverTree_mouseClicked(MouseEvent e) {
		// requires double click to complete operation
		if (e.getClickCount() == 2) {
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) serverTree.getLastSelectedPathComponent();
			if (selNode == null)
				return;
			else if (selNode == rootNode)
				return;

			// Level 2 is a category node under a server, so only categories open a window on a
			// double click; server nodes are ignored.
			if (selNode.getLevel() == 2) {
				DiagnosticCategory cat = (DiagnosticCategory) selNode.getUserObject();
				handleInfoGroupSelection(cat.ds, cat.categoryName);
			}
		}
	}


	

	void serverTree_mousePressed(MouseEvent e) {
		// Selects the node under the pointer so a right click also moves the selection; a press
		// outside any node does nothing.
		TreePath selPath = serverTree.getPathForLocation((int)e.getPoint().getX(), (int)e.getPoint().getY());
		if (selPath == null)
			return;
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		if (selNode == null)
			return;
		else {
			//Select the right-clicked selection, but do nothing with it
			//if it is not a server
			serverTree.setSelectionPath(selPath);
			if( !(selNode.getUserObject() instanceof DefinedServer) ) {
				return;
			}
			else {
				lastClickedServerTreeNode = selNode;
				defineLastClickedServer((DefinedServer) selNode.getUserObject());
				// Recording the visit time here moves the server to the front of the ping order
				// and is saved with the settings.
				lastClickedServer.lastVisitTime = System.currentTimeMillis();
				removeServerButton.setEnabled(true);
			}
		}

		// Any button other than the first counts as well as the platform's own trigger, since some
		// platforms signal popups on press and others on release.
		boolean isPopupTrigger = 
	   e.isPopupTrigger() || 
       (e.getButton() != MouseEvent.BUTTON1);
		if (isPopupTrigger)
			serverPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}


	void this_mouseReleased(MouseEvent e) {
	}


	void serverTree_mouseReleased(MouseEvent e) {
		
		// Works from the current selection rather than the pointer position, so a release after a
		// press on a server may show the popup a second time.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) serverTree.getLastSelectedPathComponent();
		if (selNode == null)
			return;
		else {
			//Do nothing with the click if the selection is not a server
			if( !(selNode.getUserObject() instanceof DefinedServer) )
				return;
			lastClickedServerTreeNode = selNode;
			defineLastClickedServer((DefinedServer) selNode.getUserObject());
		}
		
		boolean isPopupTrigger = 
			e.isPopupTrigger() || 
			(e.getButton() != MouseEvent.BUTTON1);
		if (isPopupTrigger)
			serverPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}


	boolean askYesNoQuestion(String prompt, String heading) {
		// The first argument becomes the dialog title and the second its message; callers pass
		// them in that order.
		return JOptionPane.showConfirmDialog(this, heading, prompt, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}


	void garbageCollectMenuItem_actionPerformed(ActionEvent e) {
		ServerGarbageCollectMenuItem_actionPerformed(e);
	}


	void WindowMenu_menuSelected(MenuEvent e) {
		// Rebuild the window menu
		WindowMenu.removeAll();
		// The menu is emptied and refilled with Cascade, Minimize All and Restore All, followed by
		// each server that has open windows as a header with its windows listed beneath it.
		JMenuItem m;

		// Add generic menu items
		m = new JMenuItem();
		m.getAccessibleContext().setAccessibleDescription(" ");

		m.setMnemonic('c');
		m.setText("Cascade");
		m.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restarts the cascade from the corner and restores, selects and repositions every
				// open window in Hashtable order, which is not defined, using the same wrap rule
				// as handleInfoGroupSelection.
				nextCatX = 0;
				nextCatY = 0;
				Enumeration en = definedFrames.elements();
				while (en.hasMoreElements()) {
					final JInternalFrame internalFrame = (JInternalFrame) en.nextElement();
					internalFrame.getAccessibleContext().setAccessibleDescription(" ");
					//Bring down internal frame
					try {
						internalFrame.setIcon(false);
						internalFrame.setSelected(true);
					} catch (PropertyVetoException e2) {}
					if (nextCatX > contentPane.getWidth() / 3 || nextCatY > contentPane.getHeight() / 3) {
						nextCatX = 0;
						nextCatY = 0;
					}
					internalFrame.setLocation(nextCatX, nextCatY);
					nextCatX += 30;
					nextCatY += 30;
				}
			}
		});
		WindowMenu.add(m);
		WindowMenu.addSeparator();


		// Add minimize entry
		m = new JMenuItem();
		m.getAccessibleContext().setAccessibleDescription(" ");
		m.setMnemonic('n');
		m.setText("Minimize All");
		m.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Enumeration en = definedFrames.elements();
				while (en.hasMoreElements()) {
					final JInternalFrame internalFrame = (JInternalFrame) en.nextElement();
					//Minimize
					try {	
						internalFrame.setIcon(true);						
					} catch (PropertyVetoException e2) {}
				}
			}
		});
		WindowMenu.add(m);

		// Add restore entry
		m = new JMenuItem();
		m.getAccessibleContext().setAccessibleDescription(" ");		
		m.setMnemonic('s');
		m.setText("Restore All");
		m.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Enumeration en = definedFrames.elements();
				while (en.hasMoreElements()) {
					final JInternalFrame internalFrame = (JInternalFrame) en.nextElement();
					internalFrame.getAccessibleContext().setAccessibleDescription(" ");
					//Restore
					try {	
						internalFrame.setIcon(false);						
						internalFrame.setSelected(true);						
					} catch (PropertyVetoException e2) {}
				}
			}
		});
		WindowMenu.add(m);



		//
		// Add defined frames
		//
		boolean addSepAfterCascade = true;
		// Window items get mnemonics 1 to 9, then A, B and so on; eleven open windows give 1 to 9,
		// A and B.
		char nextMnemonic = '1';
		for (int i = 0; i < serverList.size(); i++) {
			final DefinedServer ds = (DefinedServer) serverList.get(i);
			// Servers with no open windows get no section in the menu.
			if (ds.openContexts.size() == 0)
				continue;

			if (addSepAfterCascade) {
				WindowMenu.addSeparator();
				addSepAfterCascade = false;
			}

			m = new JMenuItem();
			m.getAccessibleContext().setAccessibleDescription(" ");
			// Bold, underlined header item built from HTML text; it has no listener, so choosing
			// it does nothing.
			m.setText("<html><b><u>" + ds.displayName + "</u></b>");			
			WindowMenu.add(m);
			for (int i1 = 0; i1 < ds.openContexts.size(); i1++) {
				final String infoGroupName = (String) ds.openContexts.get(i1);
				String imgResoure = (String) infoGroupImageMap.get(infoGroupName);

				String displayName = "    " + nextMnemonic + ": " + infoGroupName;
				m = new JMenuItem();
				m.getAccessibleContext().setAccessibleDescription(" ");
				m.setMnemonic(nextMnemonic);
				m.setText(displayName);				
				m.setIcon(getImageIconByName(imgResoure));
				m.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleInfoGroupSelection(ds, infoGroupName);
					}
				});								
				WindowMenu.add(m);
				// Jumps from '9' to 'A'; a plain increment would give ':' instead.
				if (nextMnemonic == '9')
					nextMnemonic = 'A';
				else
					nextMnemonic++;
			}
		}

	}


	void serverPopupMenu_popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Only enabled when the server is up
		garbageCollectMenuItem.setEnabled(lastClickedServer.state == lastClickedServer.STATE_UP);
		// Relies on the mouse press having set lastClickedServer before the popup opens; Edit and
		// Remove stay enabled whatever the server's state.
		addPeersMenuItem.setEnabled(lastClickedServer.state == lastClickedServer.STATE_UP);
	}


	void ServerMenu_menuSelected(MenuEvent e) {
		// With no server clicked yet, all three server actions are disabled.
		if (lastClickedServer == null) {
			ServerGarbageCollectMenuItem.setEnabled(false);
			ServerSoftResetMenuItem.setEnabled(false);
			ServerTerminateServerMenuItem.setEnabled(false);
		}
		else {
			// Only enabled when the server is up
			ServerGarbageCollectMenuItem.setEnabled(lastClickedServer.state == lastClickedServer.STATE_UP);
			ServerSoftResetMenuItem.setEnabled(lastClickedServer.state == lastClickedServer.STATE_UP);
			ServerTerminateServerMenuItem.setEnabled(lastClickedServer.state == lastClickedServer.STATE_UP);
		}
	}


	void addPeersMenuItem_actionPerformed(ActionEvent e) {
		if (askYesNoQuestion("Add Clustered Peers", "This operation will inspect the cluster associated\n with this server and add all of the peer servers to\n the server tree.\n\nDo you wish to proceed?")) {
			try {
				// Any failure of the cluster query or of defining the peers is only printed; peers
				// defined before the failure stay.
				autoDefinePeerServers(lastClickedServer);
			}
			catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}	


	void defineServerButton_actionPerformed(ActionEvent e) {
		AddServerDialog dlg = new AddServerDialog(DiagnosticFrame.this, "Add Server", true, defDiagContext);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);

		if (dlg.okPressed) {
			// A non-numeric port makes parseInt throw before defineServer runs, so nothing is
			// added or saved.
			defineServer(dlg.displayNameTextField.getText(), dlg.hostNameTextField.getText(), Integer.parseInt(dlg.hostPortTextField.getText()));
			writeFormConfig();
		}
	}


	void removeServerButton_actionPerformed(ActionEvent e) {
		removeServerMenuItem_actionPerformed(e);
	}


	void serverPopupMenu_componentShown(ComponentEvent e) {

	}

	void serverPopupMenu_popupMenuWillBecomeInvisible(PopupMenuEvent e) {

	}

	void defineLastClickedServer(DefinedServer ds) {
		// Enables the GC and notify buttons only for an up server; the remove button is not
		// changed here.
		lastClickedServer = ds;
		//Enable all or None
		garbageCollectButton.setEnabled(ds.state == ds.STATE_UP);
		notifyButton.setEnabled(ds.state == ds.STATE_UP);
	}

	
	void garbageCollectButton_actionPerformed(ActionEvent e) {
		try {
			// Sends "gc" through the server's context; the reply and any exception are ignored.
			lastClickedServer.diagContext.getDiagInfoAsText("gc");
		}
		catch (Exception ee) {
		}
	}
	
	
	void notifyButton_actionPerformed(ActionEvent e) {
		// The notification dialog gets the clicked server's context, so its messages go to that
		// server.
		NotificationDialog dlg = new NotificationDialog(DiagnosticFrame.this, "Send Administrative Notification", true, lastClickedServer.diagContext);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);		
	}


	void ServerGarbageCollectMenuItem_actionPerformed(ActionEvent e) {
		try {
			lastClickedServer.diagContext.getDiagInfoAsText("gc");
		}
		catch (Exception ee) {
		}
	}


	//
	// Support server restart
	//
	void ServerSoftResetMenuItem_actionPerformed(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(this, "This command will attempt to RESET the server!!!\nIf the server becomes unstable as a result, a HARD RESET may be required!!!" + 
				"\n\nAre you sure you want to do this?", "Soft Reset", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			try {
				// Sends "softreset" after confirmation; the reply and any error are ignored.
				lastClickedServer.diagContext.getDiagInfoAsText("softreset");
			}
			catch (Exception ee) {
			}
		}

	}


	//
	// Support Server Termination
	//
	void ServerTerminateServerMenuItem_actionPerformed(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(this, "This command will SHUT DOWN the server!!!" + 
				"\n\nAre you sure you want to do this?", "Terminate Server", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			try {
				// Sends "kill" after confirmation; the reply and any error are ignored.
				lastClickedServer.diagContext.getDiagInfoAsText("kill");
			}
			catch (Exception ee) {
			}
		}
	}


	void serverTreeMenuItem_actionPerformed(ActionEvent e) {
		// Show/hide the server tree
		boolean show = serverTreeMenuItem.getSelectedObjects() == null;
		// getSelectedObjects returns null when the item is not selected, so show is true exactly
		// when the tree is currently hidden, and the item toggles.
		serverTreeMenuItem.setSelected(show);
		if (show)
			serverTreeMenuItem.setIcon(getImageIconByName("checkmark.gif"));
		else
			serverTreeMenuItem.setIcon(null);
		// Hides or shows the whole navigator panel, not just the tree inside it.
		navigatorPanel.setVisible(show);
	}
	
	
	/**
	 * User object of a category node; it links back to its server so the renderer can colour it by
	 * server state and a double click knows which server's window to open.
	 */
	class DiagnosticCategory {
		DefinedServer ds;
		String categoryName;		
	}


	/**
	 * This is one entry in the server list. state starts as unknown and is set only by the ping
	 * task on a pool thread, which also sets lastPingTest and clears currentlyTestingConnection,
	 * raised when the task is handed to the pool.
	 */
	class DefinedServer {
		/**
		 * The state values are instance fields, so code compares them through an instance, as in
		 * ds.STATE_UP.
		 */
		int STATE_UP = 1;
		int STATE_DOWN = 2;
		int STATE_UNKNOWN = 3;

		int state = STATE_UNKNOWN;
		/**
		 * Taken from the frame's counter when the server object is created, giving 1, 2, 3 and so
		 * on in creation order; ids are not reused after a removal. It feeds the window keys and
		 * the ping and command arguments.
		 */
		int internalId = nextInternalId++;
		String displayName;
		String hostName;
		int diagPort;
		/**
		 * Set on a mouse press in the tree, saved as lastvisit and restored at start; it orders
		 * the pings, most recent first.
		 */
		long lastVisitTime = 0;
		DiagnosticContext diagContext = null;
		/**
		 * Names of this server's open category windows in the order they opened;
		 * handleInfoGroupSelection adds a name, the window's close listener removes it, and the
		 * Window menu lists them.
		 */
		Vector openContexts = new Vector();
		/**
		 * Incremented on the pool thread after each finished ping.
		 */
		int nextConnectionTestNumber = 1;
		private boolean currentlyTestingConnection = false;
		long lastPingTest = 0;
	}

	
}
