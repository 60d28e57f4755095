/*
 * Builds the Swing view of one target folder: a tree on the left with a folder node holding Events
 * and Sites children, and on the right a split pane with the folder details above and a swappable
 * detail panel below. Choosing a site or event leaf builds an entry panel for the object stored in
 * that node and shows it, while changePanel loads panels by class name through reflection and
 * caches them in htPanels. The constructors must call setBrowserWindow before jbInit, because
 * createNodes reads the sites and events from that window's targetFolder. The incident set through
 * setInformation drives the session, notification and update-request methods, which need it before
 * they run.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.drarimex.client.app.attachments.AttachmentGUI;
import org.drarimex.client.app.attachments.TargetFolderController;
import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListPanel;
import org.drarimex.client.app.tie.ActiveIncidentsBasicInfoPanel;
import org.drarimex.client.app.tie.IncidentMap;
import org.drarimex.client.app.tie.TIEBrowserWindow;
import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.component.common.TreeIcon;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEUpdateNotificationMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;

/**
 * Panel for one target folder, built on TIEPanel; each instance owns its tree, split panes and
 * panel cache, while the two static Class fields only memoize reflection lookups.
 */
public class TargetFolderBrowserPanel extends TIEPanel {
    /**
     * Starts as an empty scroll pane at the bottom of infoSplitPane; changePanel and changedPanel
     * replace it with a new scroll pane around whichever panel they show.
     */
    JComponent panelScrollPane = new JScrollPane();
    /**
     * treeSplitPane puts the tree beside the details, and infoSplitPane puts the folder info above the
     * chosen panel.
     */
    JSplitPane treeSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    JSplitPane infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JScrollPane jPanel1 = new JScrollPane();
    JTree jTree1 = new JTree();
    /**
     * Set by createNodes; addEventToNode and addSiteToNode append to it, so both need jbInit to
     * have run first.
     */
    DefaultMutableTreeNode eventsNode = null;
    DefaultMutableTreeNode sitesNode = null;
    /**
     * Held as TargetFolderType but cast to Target throughout, so it must be a Target instance.
     */
    TargetFolderType target = null;
    /**
     * Top half of infoSplitPane; setEditMode forwards the edit flag to it and to its attributes
     * table.
     */
    TargetFolderPanel iiPanel = null;
    DefaultAppIFrame moBrowserPanel = null;
    HttpSession moHttpSession = null;
    final Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 12);
    final Font BOLD_FONT = new Font("Arial", Font.BOLD, 12);
    /**
     * Assigned only by setInformation; updateLabel, sendNotificationMessage,
     * sendUpdateRequestMessage and setupSession dereference it, so setInformation must come first.
     */
    private IncidentInfo incident = null;
    Object panelObject = null;
    /**
     * Maps a panel's full class name to its loaded instance; a hit in changePanel reuses the
     * instance instead of constructing another.
     */
    Hashtable htPanels = new Hashtable();
    /**
     * Keyed by the lowercased class name and set to true when changePanel first loads that panel;
     * exposed through getPanelStatus.
     */
    Hashtable htUpdatedPanels = new Hashtable();
    /**
     * Root of the tree; its first child is the folder label node that updateLabel relabels.
     */
    DefaultMutableTreeNode top = null;
    TIETreeModel treeModel = null;
    JTree tree = null;
    JTree tree2 = null;
    private String mstrCurrentPanelClassName = "";
    /**
     * Last CMISPanel resolved by changePanel; changedPanel leaves it unchanged, so its divider
     * check tests the panel chosen by the previous changePanel call.
     */
    private CMISPanel oCurrentPanel = null;
    /**
     * Read by sendNotificationMessage, which falls back to the current panel when it is null, and
     * by sendUpdateRequestMessage, which has no fallback.
     */
    CMISPanel oldPanel = null;
    /**
     * Set by isDataChanged and setPreventSave and read through getPreventSave.
     */
    boolean mbPreventSave = false;
    /**
     * Created on the first successful setupSession and kept for later calls; destroy leaves the
     * session only when it is non-null.
     */
    SessionManager moSessionManager;
    CMISSession moCmisSession = null;
    CMISOperator moOperator = null;
    CMISServicesProxy moProxy = null;
    CMISDesktopJFrame moParent = null;
    /**
     * Passed as the second argument of the SessionManager constructor in setupSession.
     */
    private final int WAIT_PERIOD = 5000;
    private boolean mbNewPanel = true;
    private boolean mbEditMode = false;
    /**
     * Starts true; while true, showing an ActiveIncidentsBasicInfoPanel collapses the folder
     * details to a zero divider, and sendUpdateRequestMessage refuses to send.
     */
    private boolean mbIsNew = true;
    /**
     * True only while the tree selection listener is handling a change.
     */
    private boolean mbIsMouseSelection = false;
    private int oldSelectedTreeRow = 2;
    private Object oldSelectedNode = null;
    private boolean mbReselectedTreeNode = false;
    private String mstrLastWeatherPaneSelected = "";
    Icon icon1 = TIEConstants.oImgIconBlank;
    Icon icon2 = TIEConstants.oImgIconNotBlank;
    Icon icon3 = TIEConstants.oImgIconAttached;
    /**
     * createNodes and updateLabel pick icon5 when attachments exist and icon4 otherwise.
     */
    Icon icon4 = TIEConstants.oImgIconClosed;
    Icon icon5 = TIEConstants.oImgIconClosedAttached;

   /**
    * Filled lazily by changePanel through classForName, so each class is looked up once per JVM.
    */
   static Class httpSessionClass;
   static Class defaultAppIFrameClass;

   /**
    * Builds a panel for a fresh Target; unlike the other constructor it does not copy the
    * operator's COG id into the target. The browser window is set before TargetFolderPanel and
    * jbInit so createNodes can read its folder; an exception from jbInit is only printed, leaving
    * the panel partly built.
    */
   public TargetFolderBrowserPanel(HttpSession session, CMISServicesProxy proxy, CMISOperator operator, TargetFolderBrowserWindow parent) {
      super(proxy, operator);
      this.target = new Target();
      this.moHttpSession = session;
      this.moOperator = operator;
      this.moProxy = proxy;
      this.setBrowserWindow(parent);
      this.iiPanel = new TargetFolderPanel(session, (Target)this.target, this);

      try {
         Logger logger = Logger.getLogger("CMIS");
         this.jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Stamps the given target with the operator's COG id before building the view, so later
    * attachment calls use that id.
    */
   public TargetFolderBrowserPanel(TargetFolderType target, HttpSession session, CMISServicesProxy proxy, CMISOperator operator, TargetFolderBrowserWindow parent) {
      super(proxy, operator);
      this.target = target;
      this.moOperator = operator;
      this.moProxy = proxy;
      this.moHttpSession = session;
      this.target.setCogId(operator.getCOGID());
      this.setBrowserWindow(parent);
      this.iiPanel = new TargetFolderPanel(session, (Target)target, this);

      try {
         this.jbInit();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void refreshPanelInfo() {
   }

   /**
    * Builds the layout and tree in order: the nodes are created before the JTree is made on the
    * model, so expandTree can open every row at once.
    */
   private void jbInit() throws Exception {
      this.treeSplitPane.setForeground(Color.lightGray);
      this.treeSplitPane.setPreferredSize(new Dimension(100, 150));
      this.treeSplitPane.setToolTipText("");
      this.treeSplitPane.setDividerLocation(200);
      this.treeSplitPane.setDividerSize(11);
      this.treeSplitPane.setOneTouchExpandable(true);
      this.infoSplitPane.setPreferredSize(new Dimension(100, 100));
      this.infoSplitPane.setToolTipText("");
      this.infoSplitPane.setDividerLocation(220);
      this.infoSplitPane.setDividerSize(11);
      this.infoSplitPane.setOneTouchExpandable(true);
      Dimension dim = new Dimension(100, 50);
      this.panelScrollPane.setMinimumSize(dim);
      this.jPanel1.setMinimumSize(dim);
      this.panelScrollPane.setPreferredSize(new Dimension(400, 300));
      this.panelScrollPane.setBounds(new Rectangle(242, 0, 400, 300));
      this.setLayout(new BorderLayout());
      this.jPanel1.setToolTipText("");
      this.jPanel1.setBounds(new Rectangle(0, 0, 181, 422));
		String labelString = "Target Folder Information";
      this.top = new DefaultMutableTreeNode(new TreeIcon(TIEConstants.oImgIconCMIS, "", labelString));
      this.treeModel = new TIETreeModel(this.top);
      // The browser window must be a TargetFolderBrowserWindow whose targetFolder is set, since
      // createNodes reads its sites and events.
      this.createNodes(this.top);
      this.tree = new JTree(this.treeModel);
      this.expandTree(this.tree);
      JScrollPane scrollTree = new JScrollPane(this.tree);
      scrollTree.setBounds(new Rectangle(7, 4, 187, 280));
      scrollTree.setMinimumSize(dim);
      JScrollPane scrollInfo = new JScrollPane(this.infoSplitPane);
      this.treeSplitPane.setLeftComponent(scrollTree);
      this.treeSplitPane.setRightComponent(scrollInfo);
      JScrollPane scrollPane3 = new JScrollPane(this.iiPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane3.setPreferredSize(this.iiPanel.getPreferredSize());
      scrollPane3.setMinimumSize(this.iiPanel.getMinimumSize());
      this.infoSplitPane.setTopComponent(scrollPane3);
      this.infoSplitPane.setBottomComponent(this.panelScrollPane);
      this.infoSplitPane.repaint();
      // A null constraint puts the split pane in the BorderLayout center, so it fills the panel.
      this.add(this.treeSplitPane, (Object)null);
      this.repaint();
      // With single selection, getLastSelectedPathComponent in the listener is the one selected
      // node.
      this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      this.tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            TargetFolderBrowserPanel.this.mbIsMouseSelection = true;
            TargetFolderBrowserPanel.NodeInfo selectedNode = null;

            try {
               // Only NodeInfo nodes pass this cast; the root, folder, Events and Sites nodes are
               // plain DefaultMutableTreeNodes, so selecting them throws ClassCastException,
               // leaving selectedNode null and only clearing the flag.
               selectedNode = (TargetFolderBrowserPanel.NodeInfo)TargetFolderBrowserPanel.this.tree.getLastSelectedPathComponent();
               TargetFolderBrowserPanel.this.tree.getModel().getChild(TargetFolderBrowserPanel.this.tree.getModel().getRoot(), 0);
            } catch (ClassCastException cce) {
               ;
            }

            if (selectedNode == null) {
               TargetFolderBrowserPanel.this.mbIsMouseSelection = false;
            } else {
               Object object = selectedNode.getUserObject();
               // Leaves holding SiteCharacteristics or EventCharacteristics get an EntryIFrame
               // built with the desktop stored under "CmisDesktop" in the session, and only its
               // entry panel is shown; other user objects change nothing.
               if (selectedNode.isLeaf()) {
                  if (object instanceof SiteCharacteristics) {
                     EntryIFrame frame = new EntryIFrame(((SiteCharacteristics)object).getName(), (CMISDesktopJFrame)TargetFolderBrowserPanel.this.moHttpSession.getAttribute("CmisDesktop"), TargetFolderBrowserPanel.this.moHttpSession, (SiteCharacteristics)object);
                     TargetFolderBrowserPanel.this.changedPanel(frame.getEntryPanel());
                  } else if (object instanceof EventCharacteristics) {
                     EntryIFrame frame = new EntryIFrame(((EventCharacteristics)object).getName(), (CMISDesktopJFrame)TargetFolderBrowserPanel.this.moHttpSession.getAttribute("CmisDesktop"), TargetFolderBrowserPanel.this.moHttpSession, (EventCharacteristics)object);
                     TargetFolderBrowserPanel.this.changedPanel(frame.getEntryPanel());
                  }
               } else {
                  // A non-leaf NodeInfo asks changePanel for this one fixed class name, whatever
                  // the node holds.
                  String childName = "org.drarimex.client.app.tie.CMISPanel";
                  TargetFolderBrowserPanel.this.changePanel(childName);
               }

               // Cleared after handling so mbIsMouseSelection is true only during the listener.
               TargetFolderBrowserPanel.this.mbIsMouseSelection = false;
            }
         }
      });
   }

   public void setBrowserWindow(DefaultAppIFrame browser) {
      this.moBrowserPanel = browser;
   }

   public DefaultAppIFrame getBrowserWindow() {
      return this.moBrowserPanel;
   }

   /**
    * Returns exactly what changePanel(strValue) returns.
    */
   CMISPanel changePanel(String strValue, String item) {
      CMISPanel panel = this.changePanel(strValue);
      if (panel != null && panel instanceof CMISPanel) {
         ;
      }

      return panel;
   }

   /**
    * Shows the panel for a class name and returns it, or null when loading fails. A cached
    * instance is reused; otherwise the class is built with an (HttpSession, DefaultAppIFrame)
    * constructor, falling back to a no-argument one. strClassName must not be null, since
    * Hashtable.get rejects null keys.
    */
   CMISPanel changePanel(String strClassName) {
      this.jTree1.setEnabled(false);
      // Reset first so a failed load returns null and leaves the shown panel in place.
      this.panelObject = null;
      if (this.htPanels.get(strClassName) == null) {
         if (strClassName != null) {
            try {
               // Parameter types of the constructor sought; the static fields cache both Class
               // objects after the first call.
               Class[] params = new Class[]{httpSessionClass == null ? (httpSessionClass = classForName("javax.servlet.http.HttpSession")) : httpSessionClass, defaultAppIFrameClass == null ? (defaultAppIFrameClass = classForName("org.drarimex.client.app.common.DefaultAppIFrame")) : defaultAppIFrameClass};
               // The arguments are the browser window's session and the window itself, so the
               // window must be a TargetFolderBrowserWindow.
               Object[] pass = new Object[]{((TargetFolderBrowserWindow)this.getBrowserWindow()).getHttpSession(), this.getBrowserWindow()};

               try {
                  this.panelObject = Class.forName(strClassName).getConstructor(params).newInstance(pass);
                  // A ListPanel fetches its list right after construction; this happens only on
                  // the two-argument path, not after the no-argument fallback.
                  if (this.panelObject instanceof ListPanel) {
                     ((ListPanel)this.panelObject).getList();
                  }
               } catch (NoSuchMethodException e) {
                  // fall back to the no-argument constructor
                  this.panelObject = Class.forName(strClassName).newInstance();
               } catch (InvocationTargetException e) {
                  // If the (HttpSession, DefaultAppIFrame) constructor itself throws, the panel is
                  // reported as not loaded and nothing is cached.
                  throw new InstantiationException(strClassName + ": " + e.getTargetException());
               }

               // Only a CMISPanel becomes the current panel; the cast when caching requires that
               // type, and anything else throws ClassCastException out of this method.
               if (this.panelObject instanceof CMISPanel) {
                  this.oCurrentPanel = (CMISPanel)this.panelObject;
               }

               this.htPanels.put(strClassName, (CMISPanel)this.panelObject);
               // Marks the panel as loaded under its lowercased name, for callers of
               // getPanelStatus.
               this.htUpdatedPanels.put(strClassName.toLowerCase(), new Boolean(true));
            } catch (ClassNotFoundException e) {
               System.out.println("Class not found: " + e.toString());

               try {
                  // Package.toString() yields "package " followed by the package name, and those 8
                  // leading characters are cut off. For this class that gives
                  // "org.drarimex.client.app.missionfolder.targetfolder.view.PanelLoadError". This
                  // stub is not put in htPanels, so the next request for the same name tries the
                  // real class again.
                  this.panelObject = Class.forName(this.getClass().getPackage().toString().substring(8) + ".PanelLoadError").newInstance();
               } catch (ClassNotFoundException e1) {
                  System.out.println("Critical error loading class and stub...");
               } catch (IllegalAccessException e1) {
                  System.out.println("Illegal Access Exception: " + e1.toString());
               } catch (InstantiationException e1) {
                  System.out.println("Instantiation Exception: " + e1.toString());
               }
            } catch (IllegalAccessException e) {
               System.out.println("Illegal Access Exception: " + e.toString());
            } catch (InstantiationException e) {
               System.out.println("Instantiation Exception: " + e.toString());
            }
         }

         // Set on every cache miss, even when loading failed and nothing was cached.
         this.mbNewPanel = true;
      } else {
         this.mbNewPanel = false;
         // Cache hit: the same instance is shown again with whatever state it kept.
         this.panelObject = this.htPanels.get(strClassName);
         if (this.panelObject instanceof CMISPanel) {
            this.oCurrentPanel = (CMISPanel)this.panelObject;
         }
      }

      // When nothing was loaded the split pane and mstrCurrentPanelClassName stay as they were.
      if (this.panelObject != null) {
         if (this.panelObject instanceof CMISPanel) {
            // Each switch wraps the panel in a new scroll pane and makes it the bottom of
            // infoSplitPane. panelScrollPane is reassigned, so the previous scroll pane is simply dropped.
            this.panelScrollPane = new JScrollPane((CMISPanel)this.panelObject);
         } else {
            this.panelScrollPane = new JScrollPane((CMISPanel)this.panelObject);
         }

         ((CMISPanel)this.panelObject).repaint();
         this.panelScrollPane.repaint();
         this.infoSplitPane.setBottomComponent(this.panelScrollPane);
         // For a new incident the basic-info panel takes the whole right side: a divider at 0
         // hides the folder details; other panels restore the 220 set in jbInit.
         if (this.oCurrentPanel instanceof ActiveIncidentsBasicInfoPanel) {
            if (this.getIsNew()) {
               System.out.println("Hiding core info for new incident!");
               this.infoSplitPane.setDividerLocation(0);
               this.infoSplitPane.repaint();
            }
         } else {
            this.infoSplitPane.setDividerLocation(220);
         }

         this.infoSplitPane.repaint();
         // Recorded only when a panel was actually shown, so a failed load keeps the previous
         // name.
         this.mstrCurrentPanelClassName = strClassName;
         this.repaint();
      }

      return (CMISPanel)this.panelObject;
   }

   /**
    * Shows an already built panel in the bottom half; unlike changePanel it neither caches it nor
    * updates oCurrentPanel or the current class name, and a null panel does nothing.
    */
   CMISPanel changedPanel(CMISPanel panel) {
      this.jTree1.setEnabled(false);
      if (panel != null) {
         if (panel instanceof CMISPanel) {
            this.panelScrollPane = new JScrollPane(panel);
         } else {
            this.panelScrollPane = new JScrollPane(panel);
         }

         panel.repaint();
         this.panelScrollPane.repaint();
         this.infoSplitPane.setBottomComponent(this.panelScrollPane);
         if (this.oCurrentPanel instanceof ActiveIncidentsBasicInfoPanel) {
            if (this.getIsNew()) {
               System.out.println("Hiding core info for new incident!");
               this.infoSplitPane.setDividerLocation(0);
               this.infoSplitPane.repaint();
            }
         } else {
            this.infoSplitPane.setDividerLocation(220);
         }

         this.infoSplitPane.repaint();
         this.repaint();
      }

      return panel;
   }

   /**
    * Opens the contacts frame for this folder; the last constructor argument is false for a posted
    * folder and true otherwise, and the lookup id is the folder id.
    */
   public void openContactsFrame() {
      Target folder = (Target)this.target;
      TargetFolderContactsIFrame frame = null;
      if (folder.isPosted()) {
         frame = new TargetFolderContactsIFrame("Target Contacts - " + folder.getName(), (CMISDesktopJFrame)this.moHttpSession.getAttribute("CmisDesktop"), folder, false);
      } else {
         frame = new TargetFolderContactsIFrame("Target Contacts - " + folder.getName(), (CMISDesktopJFrame)this.moHttpSession.getAttribute("CmisDesktop"), folder, true);
      }

      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
      frame.setLookupId(folder.getId());
      frame.setContactHeader("Target Contacts");
      frame.setContactsContext(5);
      frame.displayInformation();
      frame.addToDesktopPane();
      // Height is screen height minus 225 but at least 400: a 1080-pixel screen gives 855, a
      // 600-pixel screen gives 400 rather than 375.
      frame.setSize(frame.getWidth(), Math.max(size.height - 225, 400));
      frame.show();
   }

   /**
    * Opens the attachment window for this folder, built from its id and COG id; the GUI object is
    * not kept.
    */
   public void attach() {
      Target elem = (Target)this.target;
      TargetFolderController controller = new TargetFolderController(this.moProxy, this.moOperator, 800L, elem.getId(), elem.getCogId(), 0L);
      // With no live connection adding is turned off; a posted folder also blocks adding and
      // deleting.
      if (!this.moProxy.getIsConnectionAlive()) {
         controller.allowAdd(false);
      }

      if (elem.isPosted()) {
         controller.allowAdd(false);
         controller.allowDelete(false);
      }

      AttachmentGUI gui = new AttachmentGUI(controller, "Attachments: Target", (CMISDesktopJFrame)this.moHttpSession.getAttribute("CmisDesktop"));
   }

   /**
    * Appends an event node under Events holding the event as its user object, the way createNodes
    * does for saved events.
    */
   public void addEventToNode(EventCharacteristics event) {
      NodeInfo evInfo = new NodeInfo(event.getName(), "org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics");
      evInfo.setUserObject(event);
      // The new event is appended after any existing ones, as addSiteToNode does for sites.
      this.eventsNode.add(evInfo);
      ((DefaultTreeModel)this.tree.getModel()).reload();
      // reload rebuilds the whole tree from the model, which collapses expanded rows, so the tree
      // is expanded again.
      this.expandTree(this.tree);
      this.tree.repaint();
      this.tree.revalidate();
   }

   /**
    * Appends a site node under Sites; needs jbInit to have set sitesNode and tree.
    */
   public void addSiteToNode(SiteCharacteristics site) {
      NodeInfo siteInfo = new NodeInfo(site.getName(), "org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics");
      siteInfo.setUserObject(site);
      this.sitesNode.add(siteInfo);
      ((DefaultTreeModel)this.tree.getModel()).reload();
      this.expandTree(this.tree);
      this.tree.repaint();
      this.tree.revalidate();
   }

   /**
    * Builds root → folder node → Events and Sites, then one NodeInfo per saved site and event, in
    * the iteration order of the window's collections. The folder, Events and Sites nodes share one
    * icon chosen by whether the target has attachments.
    */
   private void createNodes(DefaultMutableTreeNode top) {
      String labelString = null;
      DefaultMutableTreeNode info = null;
      // A saved target (id above 0) shows its GUI label; an id of 0 or less shows "New Target".
      if (this.target.getId() > 0L) {
         labelString = ((Target)this.target).getGUILabel();
      } else {
         labelString = "New Target";
      }

      Icon treeIcon = this.target.hasAttachments() ? this.icon5 : this.icon4;
      DefaultMutableTreeNode tbNode = new DefaultMutableTreeNode(new TreeIcon(treeIcon, "", labelString));
      top.add(tbNode);
      this.eventsNode = new DefaultMutableTreeNode(new TreeIcon(treeIcon, "", "Events"));
      this.sitesNode = new DefaultMutableTreeNode(new TreeIcon(treeIcon, "", "Sites"));
      tbNode.add(this.eventsNode);
      tbNode.add(this.sitesNode);
      Iterator it = null;
      it = ((TargetFolderBrowserWindow)this.getBrowserWindow()).targetFolder.getSites().iterator();

      while(it.hasNext()) {
         SiteCharacteristics site = (SiteCharacteristics)it.next();
         info = new NodeInfo(site.getName(), "org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics");
         info.setUserObject(site);
         this.sitesNode.add(info);
      }

      // The node built in the loop body is added in the update clause, so each event is appended
      // after its NodeInfo is filled in.
      for(it = ((TargetFolderBrowserWindow)this.getBrowserWindow()).targetFolder.getEvents().iterator(); it.hasNext(); this.eventsNode.add(info)) {
         EventCharacteristics event = (EventCharacteristics)it.next();
         info = new NodeInfo(event.getName(), "org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics");
         info.setUserObject(event);
      }

   }

   /**
    * data must be an IncidentInfo, or the cast throws after panelData has already been set.
    */
   public void setInformation(Object data) {
      this.panelData = data;
      this.incident = (IncidentInfo)data;
   }

   public void updateInformation() {
   }

   public Hashtable getPanels() {
      return this.htPanels;
   }

   public Hashtable getPanelStatus() {
      return this.htUpdatedPanels;
   }

   public void updateNodeLabel(DefaultMutableTreeNode node, Icon icon, String label) {
      node.setUserObject(new TreeIcon(icon, "", label));
      this.tree.repaint();
      this.tree.revalidate();
   }

   /**
    * Relabels the folder node (first child of the root) from the incident: its GUI label when the
    * id is above 0, "New Incident" otherwise, with the attachment icon taken from getData.
    */
   public void updateLabel() {
      String labelString = null;
      if (this.incident.getId() > 0L) {
         labelString = this.incident.getGUILabel();
      } else {
         labelString = "New Incident";
      }

      DefaultMutableTreeNode tbNode = (DefaultMutableTreeNode)this.top.getChildAt(0);
      Icon icon = ((IncidentInfo)this.getData()).hasAttachments() ? this.icon5 : this.icon4;
      this.updateNodeLabel(tbNode, icon, labelString);
   }

   /**
    * Opens every row, including rows that only appear after expansion.
    */
   private void expandTree(JTree tree) {
      int rowCnt = tree.getRowCount();

      for(int i = 0; i < rowCnt; ++i) {
         tree.expandRow(i);
         // The count is reread after each expansion: if expanding row 1 reveals two children, the
         // count grows by two and the loop goes on to visit them.
         rowCnt = tree.getRowCount();
      }

   }

   public String getCurrentPanelClassName() {
      return this.mstrCurrentPanelClassName;
   }

   public void setCurrentPanelClassName(String value) {
      this.mstrCurrentPanelClassName = value;
   }

   /**
    * Stores the flag and passes it to the folder details panel and its attributes table.
    */
   public void setEditMode(boolean value) {
      this.mbEditMode = value;
      this.iiPanel.setEditMode(value);
      this.iiPanel.attributesJTable.setEditable(value);
      if (this.oCurrentPanel != null) {
         ;
      }

   }

   public CMISPanel getCurrentPanel() {
      return this.oCurrentPanel;
   }

   /**
    * Broadcasts an "update" notification about the incident to other operators and returns whether
    * it was attempted. It sends only when the incident id and COG id are nonzero, the version is 0
    * or less, and the connection is live; moSessionManager must already exist from setupSession.
    */
   boolean sendNotificationMessage() {
      if (this.incident.getId() != 0L && this.incident.getCogId() != 0L && this.incident.getVersionNumber() <= 0L) {
         if (!this.getProxy().getIsConnectionAlive()) {
            return false;
         } else {
            List criteria = new ArrayList();
            criteria.add(new DistributionFilterCriteria(1, 4, this.getCMISOperator()));
            DistributionFilter filter = new DistributionFilter(criteria);
            TIEUpdateNotificationMsg msg = new TIEUpdateNotificationMsg();
            msg.setContent("update");

            try {
               // Names oldPanel's class, or the current panel's when oldPanel is null.
               msg.setStringProperty("class", this.oldPanel.getClass().getName());
            } catch (NullPointerException e) {
               msg.setStringProperty("class", this.getCurrentPanel().getClass().getName());
            }

            msg.setObjectProperty("IncidentInfo", (IncidentInfo)this.getData());
            msg.setBooleanProperty("update", true);
            msg.setObjectProperty("operator", this.getCMISOperator());

            try {
               if (TIEConstants.DEBUG) {
                  System.out.println("SENDING UPDATE Notifcation message: " + filter);
               }

               // A send failure is only logged; the method still returns true.
               this.moSessionManager.sendMessage(msg, this.moCmisSession, filter);
            } catch (SessionManagerException e) {
               Logger logger = Logger.getLogger("CMIS");
               logger.log(Level.SEVERE, "The TIE browser panel encountered an error while trying to send changes to the operators viewing this information. The changes associated with this message may not be visible on other workstations. The following error was received:  " + e.toString());
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Asks the central server to apply the incident update and returns its "update" reply. It runs
    * only for an incident that is not new, has an id of at least 1 and a version of 0 or less;
    * oldPanel must be non-null.
    */
   private boolean sendUpdateRequestMessage() {
      if (!this.getIsNew() && this.incident.getId() >= 1L && this.incident.getVersionNumber() <= 0L) {
         boolean success = false;
         if (this.getProxy().getIsConnectionAlive()) {
            TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
            msg.setContent("update");
            msg.setStringProperty("class", this.oldPanel.getClass().getName());
            msg.setObjectProperty("IncidentInfo", this.incident);
            msg.setObjectProperty("deletedIncidentInfo", this.getDeletedIncidentInfo());
            msg.setBooleanProperty("update", true);
            msg.setDestinationID("SERVER=CENTRAL");

            try {
               // Waits up to TIEConstants.MESSAGE_TIMEOUT for the reply; any exception is printed
               // and the result stays false.
               success = this.getProxy().sendMessageAndWaitEx(msg, TIEConstants.MESSAGE_TIMEOUT).getBooleanProperty("update");
            } catch (Exception e) {
               System.out.println(e.getMessage());
            }
         }

         System.out.println("Result from UPDATE at REMOTE server = " + success);
         return success;
      } else {
         return false;
      }
   }

   /**
    * Leaves the incident session only if setupSession created a manager; a leave failure is
    * printed.
    */
   public void destroy() {
      super.destroy();
      if (this.moSessionManager != null) {
         try {
            this.moSessionManager.leaveSession(this.moCmisSession, this.getCMISOperator());
         } catch (SessionManagerException e) {
            System.out.println("An error occurred leaving the session.  " + e.toString());
         }
      }

   }

   /**
    * Joins the shared session for the incident, only when its version is 0 or less, the connection
    * is live and its id is nonzero.
    */
   void setupSession() {
      if (this.incident.getVersionNumber() <= 0L) {
         if (!this.getProxy().getIsConnectionAlive()) {
            ;
         } else if (this.incident.getId() == 0L) {
            ;
         } else if (this.incident.getVersionNumber() > 0L) {
            ;
         } else {
            // Each qualifying call makes a new CMISSession for the incident id, while the
            // SessionManager is made once and reused.
            this.moCmisSession = new CMISSession(this.incident.getId(), CMISSession.SESSION_TYPE_INCIDENT);
            if (this.moSessionManager == null) {
               this.moSessionManager = new SessionManager(this.getProxy(), WAIT_PERIOD);
            }

            try {
               // A join failure is logged and the session stays unjoined.
               this.moSessionManager.joinSession(this.moCmisSession, this.getCMISOperator());
            } catch (Exception e) {
               Logger.getLogger("CMIS").log(Level.SEVERE, "Error occurred while establishing session broker in " + this.getClass().getName() + e.toString());
            }

         }
      }
   }

   /**
    * This returns true only when the user answers Yes for a map panel holding personal data,
    * and in that case mbPreventSave is set. Answering No clears the flag and the remaining panels
    * are still checked, in Hashtable order.
    */
   public boolean isDataChanged() {
      // Checks every cached panel, not only the one on screen.
      Enumeration e = this.htPanels.keys();

      while(e.hasMoreElements()) {
         Object panel = this.htPanels.get(e.nextElement());
         if (panel instanceof CMISPanel && panel instanceof IncidentMap && ((IncidentMap)panel).getMapCollaborator().hasPersonalData()) {
            String msg = "You have data on your personal map layer.  This data should be moved to a permanent map layer to be saved.  Do you want to do that now?";
            String title = "Personal Layer";
            int selection = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
            if (selection == JOptionPane.YES_OPTION) {
               this.mbPreventSave = true;
               return true;
            }

            this.mbPreventSave = false;
         }
      }

      return false;
   }

   public void setTIEBrowserWindow(TIEBrowserWindow parent) {
   }

   public boolean getPreventSave() {
      return this.mbPreventSave;
   }

   public void setPreventSave(boolean preventSave) {
      this.mbPreventSave = preventSave;
   }

   public void setIsNew(boolean flag) {
      this.mbIsNew = flag;
   }

   public boolean getIsNew() {
      return this.mbIsNew;
   }

   /**
    * Searches breadth-first from the root and selects the first node whose user object's text
    * matches string's text, ignoring case; selecting fires the tree's selection listener.
    */
   public void select(JTree tree, Object string) {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      Enumeration e = root.breadthFirstEnumeration();

      while(e.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
         if (node.getUserObject().toString().equalsIgnoreCase(string.toString())) {
            TreeNode[] nodes = node.getPath();
            TreePath path = new TreePath(nodes);
            tree.setSelectionPath(path);
            break;
         }
      }

   }

   // Loads a class by name, turning a missing class into a NoClassDefFoundError.
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
   }

   /**
    * Adds nothing to DefaultTreeModel; the add methods cast it back to DefaultTreeModel to call
    * reload.
    */
   public class TIETreeModel extends DefaultTreeModel {
      public TIETreeModel(TreeNode root) {
         super(root);
      }
   }

   /**
    * Tree node for one site or event; toString returns the label, so the JTree shows the label
    * rather than the user object's text.
    */
   public class NodeInfo extends DefaultMutableTreeNode {
      String label = "";
      String page = "";
      String className = "";
      int order = 0;

      /**
       * The user object starts null; callers set the site or event right after construction.
       */
      public NodeInfo(String label, String className) {
         this.label = label;
         this.className = className;
      }

      /**
       * The label stays empty, so such a node shows no text in the tree.
       */
      public NodeInfo(TreeIcon icon) {
         super(icon);
      }

      public String getLabel() {
         return this.label;
      }

      public void setLabel(String label) {
         this.label = label;
      }

      public String toString() {
         return this.label;
      }
   }
}
