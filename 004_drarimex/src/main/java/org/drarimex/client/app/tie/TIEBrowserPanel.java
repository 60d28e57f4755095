/*
 * Shows one incident as a tree of configured detail panels on the left, with the incident's
 * general information above the selected detail panel on the right. A mouse click, regained focus
 * or an Enter key in the tree calls selectTreeNode or the Enter dispatcher, and both call
 * changePanel. changePanel may ask to save, validate or silently save the outgoing panel, then
 * builds the target panel by reflection or restores it from htPanels, and places it under the
 * general information panel. Saving sends an update request to the central server and then a
 * notification to the other operators in the incident session, which setupSession joins when the
 * panel is built and again whenever the connection returns. The shared state is the incident, the
 * current and outgoing panels, and the new/unsaved flags. destroy must run to remove the global
 * key dispatcher and the connection listener.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.component.common.CMISTreeCellRenderer;
import org.drarimex.client.component.common.TreeIcon;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.configuration.ConfigurationEntryNotFoundException;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.feature.msg.FeatureTransactionRequestMsg;
import org.drarimex.common.service.feature.msg.FeatureTransactionResponseMsg;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEUpdateNotificationMsg;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Is itself a TIEPanel and also the container that swaps other TIEPanel instances into the lower
 * half of jSplitPane2; getCurrentPanel returns whichever panel changePanel last installed.
 */
public class TIEBrowserPanel extends TIEPanel {

    /**
     * Bottom component of jSplitPane2; changePanel replaces it either with the panel itself or
     * with a new JScrollPane around it, depending on the panel's getUseScrollPane answer.
     */
    JComponent currentPanelView = new JScrollPane();
    /**
     * Divides the panel tree on the left from a scroll pane on the right that holds jSplitPane2;
     * doExpand collapses it to zero.
     */
    JSplitPane jSplitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * Stacks the general information panel (top) over the current detail panel (bottom); its
     * divider position is remembered per panel through the property listener registered in jbInit.
     */
    JSplitPane jSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    JScrollPane jPanel1 = new JScrollPane();
    JTree jTree1 = new JTree();

    /**
     * Top half of jSplitPane2; it is created and wired in the four-argument constructor, receives
     * the incident through refreshPanelInfo, and is disabled by jbInit.
     */
    ActiveIncidentsGeneralInfoPanel iiPanel = null;
    final Font NORMAL_FONT = new Font("Arial", Font.PLAIN, 12);
    final Font BOLD_FONT = new Font("Arial", Font.BOLD, 12);

    private IncidentInfo incident = null;
    Object panelObject = null;

    /**
     * Cache from fully qualified class name to the CMISPanel built for it; changePanel looks here
     * first, so each panel class is constructed once per browser panel and later selections reuse
     * the same instance with its unsaved edits, and isDataChanged walks these entries.
     */
    Hashtable htPanels = new Hashtable();
    /**
     * Lower-cased class name mapped to Boolean true for every panel that isDataChanged found
     * modified; handed out through getPanelStatus.
     */
    Hashtable htUpdatedPanels = new Hashtable();
    /**
     * Root of the panel tree; its first child is the incident node and that node's children are
     * the NodeInfo leaves for each permitted panel.
     */
    DefaultMutableTreeNode top = null;
    TIETreeModel treeModel = null;
    JTree tree = null;
    /**
     * Class name actually displayed, written at the end of changePanel; it can differ from the
     * requested name when a weather pane is substituted or a failed save redirects back to the
     * outgoing panel.
     */
    private String mstrCurrentPanelClassName = "";
    /**
     * Panel now displayed; changePanel assigns it only through this.oCurrentPanel, because its
     * local variable of the same name holds the outgoing panel instead.
     */
    private TIEPanel oCurrentPanel = null;
    /**
     * Outgoing panel captured by changePanel; sendUpdateRequestMessage and sendNotificationMessage
     * put its class name into their messages.
     */
    TIEPanel oldPanel = null;
    /**
     * Set by isDataChanged when the operator agrees to move personal map layer data first, and
     * read back through getPreventSave.
     */
    boolean mbPreventSave = false;
    SessionManager moSessionManager;
    CMISSession moCmisSession = null;
    /**
     * Milliseconds passed to the SessionManager constructor in setupSession.
     */
    private final int WAIT_PERIOD = 5000;
    /**
     * True when changePanel just constructed the panel, false when it restored one from htPanels.
     */
    private boolean mbNewPanel = true;

    /**
     * Edit mode last stored by setEditMode; changePanel reads it on entry and applies it to the
     * incoming panel.
     */
    private boolean mbEditMode = false;
    /**
     * True until changePanel's silent save of a new incident's basic information succeeds; after
     * that, leaving a modified panel takes the prompt-and-update path instead.
     */
    private boolean mbIsNew = true;
    private boolean mbIsInitialized = false;
    /**
     * Set while a tree selection or Enter key is being handled; only then does changePanel
     * remember and substitute the last weather pane.
     */
    private boolean mbIsMouseSelection = false;
    private int oldSelectedTreeRow = 2;
    /**
     * Tree node selected after the last completed panel change; the cancel, invalid-data and
     * failed-save paths re-select it so the tree matches the panel still shown.
     */
    private Object oldSelectedNode = null;
    /**
     * Raised around select() calls so that selectTreeNode, if reached during the re-selection,
     * does not start another panel change.
     */
    private boolean mbReselectedTreeNode = false;
    /**
     * Class name of the weather pane (display or edit) that the operator last left through the
     * tree; a later selection of any weather class reopens that same pane.
     */
    private String mstrLastWeatherPaneSelected = "";
    CMISImageIcon mIconExpandView = new CMISImageIcon("images/tie/expandview.gif");
    /**
     * Toggled by doExpand; the two locations below keep the divider positions saved before the
     * first collapse, and zero means none has been saved yet.
     */
    private boolean mbExpanded = false;
    private int iSplitpane1Location = 0;
    private int iSplitpane2Location = 0;
    /**
     * True for the whole of changePanel's normal run, so the divider moves it makes are not
     * written into the panel's remembered split location.
     */
    private boolean mbIsChangingPanel = false;
    /**
     * Class name mapped to Boolean for panels that have been torn off; selectTreeNode reads it to
     * decide whether to bring a separate window forward instead of changing the embedded view.
     */
    private Hashtable htTearOffs = new Hashtable();
    Logger logger;
    /**
     * Set when a panel other than basic info is chosen for a new incident whose basic info has not
     * been saved; changePanel then saves silently before leaving the basic info panel, and clears
     * it only when that save succeeds.
     */
    private boolean mbIsNewAndNotSaved = false;
    private boolean mbBasicInfoNotSaved = true; //assume basic info panel is selected, so always save, except when already saved

    /**
     * Leaf icons chosen by getTreeIcon: the blank icon when the incident holds nothing for a
     * panel, the not-blank icon when it does; the closed icons mark the incident node with or
     * without attachments.
     */
    Icon blankIcon = TIEConstants.oImgIconBlank;
    Icon notBlankIcon = TIEConstants.oImgIconNotBlank;
    Icon attachedIcon = TIEConstants.oImgIconAttached;
    Icon closedIcon = TIEConstants.oImgIconClosed;
    Icon closedAttachedIcon = TIEConstants.oImgIconClosedAttached;
    /**
     * Registered with the services proxy at the end of the main constructor and removed in destroy
     * using this same instance.
     */
    ConnectionStateMessageListener mlConnectionState = new ConnectionStateMessageListener();
    /**
     * Kept so destroy can remove exactly the dispatcher that jbInit added to the global
     * KeyboardFocusManager.
     */
    private KeyEventDispatcher moEnterKeyDispatcher;
    /**
     * Answer from the most recent save prompt; being static, one value is shared by every browser
     * panel instance.
     */
    static int iResult = -99;
    /**
     * Set in the NO branch of the save prompt and cleared once that branch finishes; while it is
     * true, the Enter dispatcher lets the key pass without switching panels.
     */
    boolean savedialog;
        /**
         * Minimum selected tree row recorded on focus loss and after a cancelled switch; regaining
         * focus compares it with the current row to decide whether the selection moved meanwhile.
         */
        private int[] lastSelectedRow=new int[1];;
    /**
     * Validation messages filled by the browser window's validateData and shown in the error
     * window when the outgoing panel is invalid.
     */
    public Vector vErrorList = new Vector();

    /**
     * Builds only the layout; no incident, proxy or window is set here, and any exception from
     * jbInit is printed instead of thrown.
     */
    public TIEBrowserPanel() {
        try {
            Logger.getLogger("CMIS");
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the incident and iiPanel must exist before setTIEBrowserWindow forwards
     * to iiPanel, setupSession needs the incident and proxy, and jbInit builds the tree from the
     * incident, so the browser window must be set before the listener registration at the end.
     */
    public TIEBrowserPanel(IncidentInfo incident, CMISServicesProxy proxy, CMISOperator operator, TIEBrowserWindow moTbw) {
        super(proxy, operator);

        this.incident = incident;
        iiPanel = new ActiveIncidentsGeneralInfoPanel(proxy);
        setTIEBrowserWindow(moTbw);
        iiPanel.setTIEBrowserPanel(this);
        iiPanel.setTIEBrowserWindow(moTbw);
        setData(incident);
        setupSession();
        refreshPanelInfo();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //we register this listener to identify if a client dropped offline and is back online
        getTIEBrowserWindow().getDesktopFrame().getCMISServicesProxy().addMsgListener(mlConnectionState);
    }

    /**
     * Pushes the current incident into the general information panel; call it again after incident
     * is replaced.
     */
    public void refreshPanelInfo() {
        iiPanel.setInformation(incident);
    }

    /**
     * Builds the split panes, fills the tree from configuration, wires the divider, key, focus and
     * mouse listeners, and preselects the first panel leaf; the incident must already be set
     * because createNodes reads it.
     */
    private void jbInit() throws Exception {
        // Loads the shared constants once; createNodes depends on TIEConstants.config and the
        // icons it prepares.
        if (!TIEConstants.isInitialized) {
            TIEConstants.TIEConstants();
        }

        logger = Logger.getLogger("CMIS");

        jSplitPane1.setForeground(Color.lightGray);
        jSplitPane1.setPreferredSize(new Dimension(100, 100));
        jSplitPane1.setToolTipText("Incident Core Information");
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setDividerSize(11);
        jSplitPane1.setOneTouchExpandable(true);

        jSplitPane2.setPreferredSize(new Dimension(100, 100));
        jSplitPane2.setToolTipText("");
        jSplitPane2.setDividerLocation(175);
        jSplitPane2.setDividerSize(11);
        jSplitPane2.setOneTouchExpandable(true);

        //we register the new propertychangelistener to be able to remember location of jSplitPane2 when
        //already configured for a different scenario
        jSplitPane2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                try {
                    // Divider events fired while changePanel positions the divider itself are
                    // ignored, so a value such as the zero used for new incidents does not
                    // overwrite the panel's remembered location.
                    if (!mbIsChangingPanel) {
                        if (e.getPropertyName().equalsIgnoreCase("dividerLocation")) {
                            // This local variable hides the field of the same name, so the value
                            // saved for doExpand is left untouched; any exception, such as no
                            // current panel yet, is swallowed.
                            int iSplitpane2Location = ((Integer) e.getNewValue()).intValue();
                            getCurrentPanel().setSplitPane2Location(iSplitpane2Location);
                        }
                    }
                } catch (Exception converr) {
                }
            }
        });

        // The shared minimum size lets either divider pull its sides down to 100 by 50 pixels.
        Dimension minimumSize = new Dimension(100, 50);
        currentPanelView.setMinimumSize(minimumSize);
        jPanel1.setMinimumSize(minimumSize);
        currentPanelView.setPreferredSize(new Dimension(400, 300));
        currentPanelView.setBounds(new Rectangle(242, 0, 400, 300));

        this.setLayout(new BorderLayout());
        jPanel1.setToolTipText("");
        jPanel1.setBounds(new Rectangle(0, 0, 181, 422));

        // Row layout after createNodes and expandTree: row 0 is this root, row 1 the incident
        // node, row 2 the first permitted panel leaf, which is why row 2 recurs as the fallback
        // selection.
        top = new DefaultMutableTreeNode(new TreeIcon(TIEConstants.oImgIconCMIS, "", "Incident Information"));
        treeModel = new TIETreeModel(top);
        createNodes(top);

        tree = new JTree(treeModel);

        tree.setCellRenderer(new CMISTreeCellRenderer());
        // Expanded fully so every panel leaf is visible and addressable by row.
        expandTree(tree);

        JScrollPane treeView = new JScrollPane(tree);
        treeView.setBounds(new Rectangle(7, 4, 187, 280));
        treeView.setMinimumSize(minimumSize);

        // jSplitPane2 is wrapped in its own scroll pane before it becomes the right side of
        // jSplitPane1.
        JScrollPane jSplitContainer2 = new JScrollPane(jSplitPane2);

        jSplitPane1.setLeftComponent(treeView);
        jSplitPane1.setRightComponent(jSplitContainer2);

        iiPanel.setProxy(getProxy());
        // The general information panel starts with its controls disabled.
        iiPanel.disableControls(iiPanel);

        JScrollPane iiScrollPane = new JScrollPane(iiPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane copies the panel's sizes so the top half starts at the panel's natural
        // height.
        iiScrollPane.setPreferredSize(iiPanel.getPreferredSize());
        iiScrollPane.setMinimumSize(iiPanel.getMinimumSize());

        jSplitPane2.setTopComponent(iiScrollPane);
        jSplitPane2.setBottomComponent(currentPanelView);
        jSplitPane2.repaint();
        this.add(jSplitPane1, null);
        this.repaint();

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.getAccessibleContext().setAccessibleName("Incident Views");
        tree.getAccessibleContext().setAccessibleParent(jSplitPane1);
        iiPanel.getAccessibleContext().setAccessibleName("TieDataFetch");
        // Global Enter handling. It always returns false, so
        // the key is still delivered normally and this only adds the panel switch.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(moEnterKeyDispatcher = new KeyEventDispatcher() {

            // The dispatcher returns false on every path, so the Enter key still reaches its
            // target; both the press and the release of Enter carry VK_ENTER, so each passes the
            // test below.
            public boolean dispatchKeyEvent(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // While the NO branch of the save prompt is being handled, Enter is left
                    // alone.
                    if (savedialog == true) {
                        return false;
                    }
                    try {

                        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                        // Acts only when keyboard focus is inside the panel tree.
                        if (c == null || !SwingUtilities.isDescendingFrom(c, tree)) {
                            return false;
                        }
                        // Collects the class names of the focus owner and its next four ancestors;
                        // with fewer ancestors, getParent yields null, the next getClass throws,
                        // and the empty catch lets processing fall through to the switch below.
                        Vector uiClass = new Vector();
                        for (int i = 0; i < 5; i++) {
                            uiClass.add(c.getClass().getName());
                            c = c.getParent();
                        }
                        if (!uiClass.contains("javax.swing.JTree")) {
                            return false;
                        }
                        // Layer list trees and text areas keep Enter for themselves even when they
                        // sit inside a JTree ancestry.
                        if (uiClass.contains("org.drarimex.client.app.mapping.LayerListJTree") || uiClass.contains("javax.swing.JTextArea")) {
                            return false;
                        }
                    } catch (Exception ex) {
                    }

                    // Marks this as an operator selection so changePanel may substitute the last
                    // used weather pane.
                    mbIsMouseSelection = true;
                    NodeInfo createNode = null;
                    try {
                        // The root and the incident node are plain DefaultMutableTreeNode objects,
                        // so the cast fails and createNode becomes null; with no selection the
                        // call itself returns null, and either way the key passes untouched.
                        createNode = (NodeInfo) tree.getLastSelectedPathComponent();
                        tree.getModel().getChild(tree.getModel().getRoot(), 0);
                    } catch (ClassCastException ex) {
                        createNode = null;
                    }

                    Object node = null;

                    if (createNode == null) {

                        mbIsMouseSelection = false;
                        return false;
                    } else {
                        if (createNode != null) {
                            node = createNode.getUserObject();
                        }
                    }

                    if (createNode != null) {
                        // Only leaves open panels here, and unlike selectTreeNode, torn-off
                        // windows are not consulted.
                        if (createNode.isLeaf()) {
                            TreeIcon to;
                            String strTemp = "";
                            try {
                                to = (TreeIcon) node;
                                strTemp = to.object.toString();
                                // Choosing any panel other than basic info on a new incident whose
                                // basic info is unsaved sets mbIsNewAndNotSaved, which makes
                                // changePanel save before leaving the basic info panel.
                                if (!strTemp.endsWith("ActiveIncidentsBasicInfoPanel")) {
                                    if (mbIsNew && mbBasicInfoNotSaved) {
                                        mbIsNewAndNotSaved = true;
                                    }
                                }
                                changePanel(to.object.toString(), createNode.getLabel(), false);

                            } catch (PanelPermissionsException pe) {
                                return false;
                            } catch (Exception ex) {
                                return false;
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
        });
        tree.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                // getMinSelectionRow gives -1 when nothing is selected; for example, after jbInit
                // selects row 2 the stored value is still 0, so the first focus gain calls
                // selectTreeNode.
                int[] newSelectedRow = new int[] {tree.getMinSelectionRow()};
                if (lastSelectedRow[0]!=newSelectedRow[0]) {
                    selectTreeNode();
                }
            }

            public void focusLost(FocusEvent e) {
                // Remembers the row on focus loss so only a real change of selection triggers a
                // panel switch when focus returns.
                lastSelectedRow = new int[] {tree.getMinSelectionRow()};
            }
        });
        tree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                // Every click, including one on the node already selected, goes through
                // selectTreeNode and therefore through changePanel.
                selectTreeNode();
            }
        });
        if (tree.getRowCount() > 1) {
            // Preselects the first panel leaf; selecting a row by itself shows nothing, because
            // the panel appears only when selectTreeNode or the Enter dispatcher runs.
            tree.setSelectionRow(2);
        }
        // Read by changePanel, which collapses the basic info view only after construction is
        // complete.
        mbIsInitialized = true;
    }

    /**
     * Opens the panel named by the selected tree leaf, or the plain TIEPanel for the root and
     * incident nodes, honouring torn-off windows; it returns without action when the selection is
     * not a NodeInfo.
     */
    private void selectTreeNode() {
        mbIsMouseSelection = true;
        NodeInfo createNode = null;
        try {
            createNode = (NodeInfo) tree.getLastSelectedPathComponent();
            tree.getModel().getChild(tree.getModel().getRoot(), 0);
        } catch (ClassCastException ex) {
            createNode = null;
        }

        Object node = null;

        if (createNode == null) {
            mbIsMouseSelection = false;
            return;
        } else {
            if (createNode != null) {
                node = createNode.getUserObject();
            }
        }

        if (createNode.isLeaf()) {
            // TreeIcon.object holds the panel class name that createNodes passed as the icon's
            // second argument.
            TreeIcon to = (TreeIcon) node;
            if (!to.object.toString().endsWith("ActiveIncidentsBasicInfoPanel")) {
                if (mbIsNew && mbBasicInfoNotSaved) {
                    mbIsNewAndNotSaved = true;
                }
            }
            // Skipped while select() is re-selecting the previous node after a cancelled or
            // refused switch.
            if (!mbReselectedTreeNode) {
                try {
                    try {

                        // A panel never torn off has no entry, so get returns null and
                        // booleanValue throws; the NullPointerException handler below then
                        // performs the ordinary embedded change.
                        Boolean isTornOff = (Boolean) htTearOffs.get(to.object.toString());
                        if (isTornOff.booleanValue()) {
                            // A torn-off panel's window is looked up by the title "<browser window
                            // title> - <tree label>"; when found it is brought forward and the
                            // embedded view stays as it is, otherwise the panel is shown embedded.
                            if (getTIEBrowserWindow().getDesktopFrame().findAndDisplayWindow(getTIEBrowserWindow().getTitle() + " - " + createNode.getLabel())) {
                                //we don't do anything here because the only thing that should be rendered is the main panel

                            } else {
                                changePanel(to.object.toString(), createNode.getLabel(), false);
                            }
                        } else {
                            // A panel recorded as not torn off is shown embedded.
                            if (isTornOff.booleanValue() == false) {
                                changePanel(to.object.toString(), createNode.getLabel(), false);
                            } else if (changePanel(to.object.toString(), createNode.getLabel(), false) == null) {
                                tree.setSelectionInterval(2, 2);
                            }
                        }
                    } catch (NullPointerException npex) {
                        // When changePanel could not build any panel it returns null, and the
                        // selection falls back to row 2, the first panel leaf.
                        if (changePanel(to.object.toString(), createNode.getLabel(), false) == null) {
                            tree.setSelectionInterval(2, 2);
                        }
                    }
                } catch (PanelPermissionsException pe) {
                }
            }
        } else if (!createNode.isLeaf()) {
            try {
                // Root and incident nodes show an empty base TIEPanel, which is then cached under
                // that class name like any other panel.
                changePanel("org.drarimex.client.app.tie.TIEPanel", false);
            } catch (PanelPermissionsException pe) {
            }

        }
        mbIsMouseSelection = false;

    }

    /**
     * Runs the main changePanel and then names the resulting TIEPanel after the tree label, so
     * messages and logs can refer to it; a permission refusal is passed on to the caller.
     */
    CMISPanel changePanel(String strClassName, String strPageComment, boolean bCheckOperatorPermissions) throws PanelPermissionsException {
        CMISPanel changePanel = null;
        try {
            changePanel = changePanel(strClassName, bCheckOperatorPermissions);
            if (changePanel instanceof TIEPanel) {
                ((TIEPanel) changePanel).setPanelName(strPageComment);
            }
            return changePanel;
        } catch (PanelPermissionsException pe) {
            throw pe;
        }
    }

    /**
     * Switches the lower view to the panel class strClassName, first checking permissions if
     * asked, then settling the outgoing panel's unsaved changes, then building or restoring the
     * target and applying edit mode and divider position; it returns the panel now shown, which is
     * the outgoing one when the operator cancels, or null when nothing could be built.
     */
    public CMISPanel changePanel(String strClassName, boolean bCheckOperatorPermissions) throws PanelPermissionsException {

        // Edit mode is captured on entry so a weather display pane's preserved mode can replace it
        // for the incoming panel.
        boolean mbUseEditMode = mbEditMode;
        // Cleared again on each normal return path so the divider listener resumes recording
        // locations.
        mbIsChangingPanel = true;

        // Each branch demands hasPermission(3, n) or hasPermission(4, n) with a code n specific to
        // that panel, and both weather classes share the same code; tree selections pass false
        // here because createNodes has already left out the leaves the operator may not open.
        if (bCheckOperatorPermissions == true) {
            if (strClassName.endsWith("ActiveIncidentsBasicInfoPanel")) {
                if (!getCMISOperator().hasPermission(3, 201) && !getCMISOperator().hasPermission(4, 201)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("IncidentSitePanel")) {
                if (!getCMISOperator().hasPermission(3, 202) && !getCMISOperator().hasPermission(4, 202)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEAgentInfoPanel")) {
                if (!getCMISOperator().hasPermission(3, 203) && !getCMISOperator().hasPermission(4, 203)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("IncidentCasualtiesPanel")) {
                if (!getCMISOperator().hasPermission(3, 204) && !getCMISOperator().hasPermission(4, 204)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("WeatherIntegrationPanel")) {
                if (!getCMISOperator().hasPermission(3, 207) && !getCMISOperator().hasPermission(4, 207)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEWeatherObservationDisplayPane")) {
                if (!getCMISOperator().hasPermission(3, 207) && !getCMISOperator().hasPermission(4, 207)) {
                    throw new PanelPermissionsException();
                }


            } else if (strClassName.endsWith("IncidentPopulationActionsPanel")) {
                if (!getCMISOperator().hasPermission(3, 208) && !getCMISOperator().hasPermission(4, 208)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEPropertyDamagePanel")) {
                if (!getCMISOperator().hasPermission(3, 205) && !getCMISOperator().hasPermission(4, 205)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEInfrastructurePanel")) {
                if (!getCMISOperator().hasPermission(3, 206) && !getCMISOperator().hasPermission(4, 206)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEMedicalInfoPanel")) {
                if (!getCMISOperator().hasPermission(3, 209) && !getCMISOperator().hasPermission(4, 209)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("IncidentMap")) {
                if (!getCMISOperator().hasPermission(3, 211) && !getCMISOperator().hasPermission(4, 211)) {
                    throw new PanelPermissionsException();
                }
            } else if (strClassName.endsWith("TIEAdditionalInfoPanel")) {
                if (!getCMISOperator().hasPermission(3, 210) && !getCMISOperator().hasPermission(4, 210)) {
                    throw new PanelPermissionsException();
                }
            }
        }
        // Wait cursors and a status message cover the possibly slow save and construction; every
        // return path below restores the default cursor and "Ready".
        getTIEBrowserWindow().getDesktopFrame().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        jTree1.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        getTIEBrowserWindow().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
        jTree1.setEnabled(false);

        getTIEBrowserWindow().getDesktopFrame().setStatusText("Loading panel... please wait.");

        String strTemp = "";
        // Reset so a failed construction cannot redisplay an earlier panel object.
        panelObject = null;
        TIEPanel oCurrentPanel = getCurrentPanel();

        if (oCurrentPanel != null) {
            // indexOf greater than zero holds for any fully qualified class name containing
            // "TIEWeather"; the pane is remembered only when the operator leaves it through the
            // tree.
            if ((oCurrentPanel.getClass().getName().indexOf("TIEWeather") > 0) && (mbIsMouseSelection)) {
                mstrLastWeatherPaneSelected = oCurrentPanel.getClass().getName();
                if (mstrLastWeatherPaneSelected.endsWith("DisplayPane")) {
                    // Leaving the display pane carries its preserved edit mode over to the
                    // incoming panel.
                    TIEWeatherObservationDisplayPane oDisplayPane = (TIEWeatherObservationDisplayPane) oCurrentPanel;
                    mbUseEditMode = oDisplayPane.getPreservedEditMode();
                }
            }
        }

        // Example: the operator left TIEWeatherObservationEditPane and now selects the leaf naming
        // TIEWeatherObservationDisplayPane; both names contain "TIEWeather", so the edit pane is
        // reopened.
        if ((strClassName.indexOf("TIEWeather") > 0) && (mbIsMouseSelection) && (mstrLastWeatherPaneSelected.trim().length() > 0)) {
            strClassName = mstrLastWeatherPaneSelected;
        }

        // False when no panel is shown yet, so the very first change skips all save handling.
        if (oCurrentPanel instanceof TIEPanel) {
            // acceptInput is called on the outgoing panel before its modified state is judged, and
            // the incident is then stamped with the operator's COGID.
            oCurrentPanel.acceptInput(oCurrentPanel);
            oldPanel = oCurrentPanel;
            oCurrentPanel.mstrClass = oCurrentPanel.getClass().getName();
            oCurrentPanel.setTIEBrowserPanel(this);
            incident.setCogId(getCMISOperator().getCOGID());

            // Leaving the map pushes the incident back into it and never prompts for a save.
            if (oldPanel instanceof IncidentMap) {
                oldPanel.setInformation(incident);
                oldPanel.setData(incident);
            } else {
                // we need to determine if the incident is saved, with updates, prior to
                // any save action!
                if (getIsNew() == false) {
                    // Only incidents at version 0 with a modified outgoing panel reach the save
                    // logic; panels of higher versions have their controls disabled when built.
                    if (incident.getVersionNumber() == 0 && oldPanel.isModified()) {
                        // we should validate the panel here before messaging change to other operators
                        vErrorList = new Vector();
                        // The window receives the incident first, then validates it against the
                        // outgoing panel, collecting messages into vErrorList.
                        getTIEBrowserWindow().updateIncident(incident);
                        if (getTIEBrowserWindow().validateData(oCurrentPanel, vErrorList)) {
                            //we have valid data - so we save here
                            getTIEBrowserWindow().vErrorList = new Vector();
                            vErrorList = new Vector();
                            // Valid data closes any error window still open, since its messages no
                            // longer apply.
                            if (!(getTIEBrowserWindow().tieErrors == null)) {
                                if (!(getTIEBrowserWindow().tieErrors.isClosed())) {
                                    getTIEBrowserWindow().tieErrors.doDefaultCloseAction();
                                    getTIEBrowserWindow().tieErrors = null;
                                }
                            }

                            // we check here to see if there are active connections to the network
                            if (getTIEBrowserWindow().getDesktopFrame().getCMISServicesProxy().getIsConnectionAlive()) {
                                // Only panels that track modifications prompt; any other modified
                                // panel is left without a save.
                                if (oCurrentPanel.getTrackModifications()) {
                                    logger.log(Level.FINEST, "Panel prompting for save: " + oCurrentPanel.getPanelName());
                                    iResult = JOptionPane.showConfirmDialog(this, "Changes have not been saved.  Unsaved data may be lost if other operators make changes to this panel.  Save changes now?", "Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                                    // Cancel keeps the outgoing panel: the old node is re-selected
                                    // under the reselection guard, cursors and status are
                                    // restored, and the row is recorded so regaining focus does
                                    // not retrigger; closing the dialog returns CLOSED_OPTION,
                                    // which matches no branch, so the switch proceeds without
                                    // saving.
                                    if (iResult == JOptionPane.CANCEL_OPTION) {
                                        strTemp = oCurrentPanel.getClass().getName();
                                        if (oldSelectedNode != null) {
                                            mbReselectedTreeNode = true;
                                            select(tree, oldSelectedNode);
                                            mbReselectedTreeNode = false;
                                        }
                                        getTIEBrowserWindow().getDesktopFrame().setCursor(Cursor.getDefaultCursor());
                                        jTree1.setCursor(Cursor.getDefaultCursor());
                                        getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());
                                        getTIEBrowserWindow().getDesktopFrame().setStatusText("Ready");
                                        mbIsChangingPanel = false;
                                        lastSelectedRow=new int[] {tree.getMinSelectionRow()};
                                        return oCurrentPanel;
                                    } else if (iResult == JOptionPane.YES_OPTION) {
                                        // YES sends the update to the central server; only a
                                        // confirmed update leads to the refetch, the tree icon
                                        // refresh, the notification to other operators and
                                        // clearing the modified flags.
                                        boolean bSentOK = false;
                                        bSentOK = sendUpdateRequestMessage();
                                        if (bSentOK) {
                                            if (getTIEBrowserWindow().getRefreshAfterSave()) {
                                                // When the window asks for a refresh after save, the
                                                // stored incident replaces the local one and all
                                                // panels are updated; a null refetch keeps the local
                                                // copy.
                                                IncidentInfo oRefetched = getTIEBrowserWindow().retrieveIncident(incident.getId(), incident.getVersionNumber(), incident.getCogId());
                                                if (oRefetched != null) {
                                                    incident = oRefetched;
                                                    setData(incident);
                                                    getTIEBrowserWindow().updatePanels(incident);
                                                    getTIEBrowserWindow().setRefreshAfterSave(false);
                                                }
                                            }
                                            // Icons are recomputed because the saved content may
                                            // have filled or emptied a panel.
                                            refreshTree();
                                            sendNotificationMessage();
                                            oCurrentPanel.setIsModified(false);
                                            //since the modifications are now saved, mark the panel's components as saved
                                            super.setComponentsModified(oCurrentPanel);
                                        } else {
                                            logger.log(Level.FINE, "Update request message resulted in FALSE.  No notification will be sent to other clients.");
                                        }
                                    } else if (iResult == JOptionPane.NO_OPTION) {
                                        // NO drops the local edits by taking the refetched
                                        // incident or the window's copy; the outgoing panel's own
                                        // modified flag is not cleared here.
                                        savedialog = true;
                                        if (getTIEBrowserWindow().getRefreshAfterSave()) {
                                            IncidentInfo oRefetched = getTIEBrowserWindow().retrieveIncident(incident.getId(), incident.getVersionNumber(), incident.getCogId());
                                            if (oRefetched != null) {
                                                incident = oRefetched;
                                                getTIEBrowserWindow().updatePanels(incident);
                                                getTIEBrowserWindow().setRefreshAfterSave(false);
                                            } else {
                                                incident = getTIEBrowserWindow().incident;
                                            }
                                        } else {
                                            incident = getTIEBrowserWindow().incident;
                                        }
                                    }
                                }
                            }
                            savedialog = false;
                        } else {
                            // Invalid data redirects the change back to the outgoing class, so the
                            // same cached panel is shown again and the operator can correct it
                            // while the error list is displayed.
                            getTIEBrowserWindow().setIsSaving(true);

                            //we have invalid data - so we let the updating operator continue editing
                            //so that they can go to the panel needing immediate attention
                            strClassName = oCurrentPanel.getClass().getName();
                            if (oldSelectedNode != null) {
                                mbReselectedTreeNode = true;
                                select(tree, oldSelectedNode);
                                mbReselectedTreeNode = false;
                            }
                            //we should display a list of violations here...

                            if (vErrorList != null) {
                                if (vErrorList.size() > 0) {
                                    // A closed error window is forgotten, and the window's
                                    // non-empty error list is adopted in place of this one.
                                    if (!(getTIEBrowserWindow().tieErrors == null)) {
                                        if (getTIEBrowserWindow().tieErrors.isClosed()) {
                                            getTIEBrowserWindow().tieErrors = null;
                                            //only update this vector if the main windows' vector is NOT empty
                                            if (!(getTIEBrowserWindow().vErrorList.toString().equals("[]"))) {
                                                vErrorList = getTIEBrowserWindow().vErrorList;
                                            }
                                        }

                                    }
                                    // An open error window gets the window's list, is
                                    // de-iconified, brought to the front and selected; if
                                    // selection is vetoed, or no open window exists, a new
                                    // TIEErrorWindow is added with vErrorList and stored on the
                                    // browser window with its list.
                                    if (!(getTIEBrowserWindow().tieErrors == null)) {
                                        if (!(getTIEBrowserWindow().tieErrors.isClosed())) {
                                            getTIEBrowserWindow().tieErrors.setErrorList(getTIEBrowserWindow().vErrorList);
                                            if (getTIEBrowserWindow().tieErrors.isIcon()) {
                                                try {
                                                    getTIEBrowserWindow().tieErrors.setIcon(false);
                                                } catch (PropertyVetoException e) {
                                                }
                                            }
                                            getTIEBrowserWindow().tieErrors.moveToFront();
                                            try {
                                                getTIEBrowserWindow().tieErrors.setSelected(true);
                                            } catch (PropertyVetoException e) {
                                                //if the existing errors window cannot be selected, we open a new one for the user
                                                TIEErrorWindow theErrors = new TIEErrorWindow(getTIEBrowserWindow().getTitle(), getTIEBrowserWindow().getDesktopFrame(), vErrorList);
                                                theErrors.addToDesktopPane();
                                                getTIEBrowserWindow().tieErrors = theErrors;
                                                getTIEBrowserWindow().vErrorList = vErrorList;
                                            }
                                        } else {
                                            TIEErrorWindow theErrors = new TIEErrorWindow(getTIEBrowserWindow().getTitle(), getTIEBrowserWindow().getDesktopFrame(), vErrorList);
                                            theErrors.addToDesktopPane();
                                            getTIEBrowserWindow().tieErrors = theErrors;
                                            getTIEBrowserWindow().vErrorList = vErrorList;

                                        }
                                    } else {
                                        TIEErrorWindow theErrors = new TIEErrorWindow(getTIEBrowserWindow().getTitle(), getTIEBrowserWindow().getDesktopFrame(), vErrorList);
                                        theErrors.addToDesktopPane();
                                        getTIEBrowserWindow().tieErrors = theErrors;
                                        getTIEBrowserWindow().vErrorList = vErrorList;
                                    }
                                }
                            }
                        }
                    }
                } else if (getIsNew() == true) {
                    // A new incident is saved silently (dialogs off) only when leaving the basic
                    // info panel after the operator chose another panel; success clears all three
                    // new-incident flags, failure redirects back to the basic info panel.
                    if (mbIsNewAndNotSaved) {
                        if (oldPanel instanceof ActiveIncidentsBasicInfoPanel) {
                            getTIEBrowserWindow().setShowSaveDialogs(false);
                            if (getTIEBrowserWindow().save()) {
                                mbIsNewAndNotSaved = false;
                                mbBasicInfoNotSaved = false;
                                mbIsNew = false;
                            } else {
                                strClassName = oCurrentPanel.getClass().getName();
                                if (oldSelectedNode != null) {
                                    mbReselectedTreeNode = true;
                                    select(tree, oldSelectedNode);
                                    mbReselectedTreeNode = false;
                                }

                            }
                        }
                    }
                }

            }
        }

        logger.log(Level.FINER, "Checking for prior instantiation of " + strClassName);
        // A class already built is restored from the cache instead of being constructed again.
        if (htPanels.get(strClassName) == null) {
            if (strClassName != null) {
                try {
                    Constructor[] publicConstructors = null;
                    Object oTempObject = null;
                    Class[] paramtypes = null;
                    int iParamCount = 2;
                    try {
                        // A throwaway instance is made through the no-argument constructor only to
                        // read its public constructors; a class without one ends in the outer
                        // InstantiationException or IllegalAccessException handlers, panelObject
                        // stays null and null is returned.
                        oTempObject = Class.forName(strClassName).newInstance();
                    } catch (NullPointerException ex) {
                        oTempObject = null;
                    }

                    if (oTempObject != null) {
                        Class c = oTempObject.getClass();
                        publicConstructors = c.getConstructors();
                    }
                    // Chooses three arguments only when a public constructor takes
                    // (CMISServicesProxy, CMISOperator, Boolean); Class.toString gives "class
                    // java.lang.Boolean", which ends with "Boolean", while the primitive "boolean"
                    // does not match because endsWith is case-sensitive.
                    if (publicConstructors != null) {
                        for (int i = 0; i < publicConstructors.length; i++) {

                            if (publicConstructors[i].getParameterTypes().length == 3) {
                                paramtypes = publicConstructors[i].getParameterTypes();
                                if ((paramtypes[0].toString().endsWith("CMISServicesProxy")) &&
                                        (paramtypes[1].toString().endsWith("CMISOperator")) &&
                                        (paramtypes[2].toString().endsWith("Boolean"))) {
                                    iParamCount = 3;
                                    break;
                                }
                            } else if (publicConstructors[i].getParameterTypes().length == 2) {
                                iParamCount = 2;
                            }
                        }
                    }
                    // Parameter types come from static Class fields that loadClass fills on first
                    // use.
                    Class constructorTypes[] = new Class[iParamCount];

                    constructorTypes[0] = classCMISServicesProxy == null ? (classCMISServicesProxy = loadClass("org.drarimex.client.common.CMISServicesProxy")) : classCMISServicesProxy;
                    constructorTypes[1] = classCMISOperator == null ? (classCMISOperator = loadClass("org.drarimex.client.service.registration.CMISOperator")) : classCMISOperator;
                    if (iParamCount == 3) {
                        constructorTypes[2] = classBoolean == null ? (classBoolean = loadClass("java.lang.Boolean")) : classBoolean;
                    }

                    Object constructorArgs[] = new Object[iParamCount];
                    constructorArgs[0] = getProxy();
                    constructorArgs[1] = getCMISOperator();
                    if (iParamCount == 3) {
                        // The three-argument form always receives Boolean true.
                        constructorArgs[2] = new Boolean(true);
                    }

                    // The first opening of the map for a version 0 incident needs the server:
                    // offline it shows a message and keeps the current panel, online it saves
                    // silently first and falls back to the base TIEPanel if that save fails.
                    if (strClassName.toLowerCase().endsWith("incidentmap") && incident.getVersionNumber() == 0) {
                        if (!(getProxy().getIsConnectionAlive())) {
                            getTIEBrowserWindow().getDesktopFrame().setCursor(Cursor.getDefaultCursor());
                            jTree1.setCursor(Cursor.getDefaultCursor());
                            getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());
                            getTIEBrowserWindow().getDesktopFrame().setStatusText("Ready");
                            mbIsChangingPanel = false;
                            JOptionPane.showMessageDialog(this, "Maps are not currently available in offline mode.", "Offline Information", JOptionPane.INFORMATION_MESSAGE);
                            return getCurrentPanel();
                        } else {
                            getTIEBrowserWindow().setShowSaveDialogs(false);
                            incident.setCogId(getCMISOperator().getCOGID());
                            //default save for first time.
                            if (getTIEBrowserWindow().save() == false) {
                                strClassName = "org.drarimex.client.app.tie.TIEPanel";
                            }
                        }
                    }
                    try {
                        // If the chosen constructor is missing, throws (cause printed) or cannot
                        // instantiate, the no-argument constructor is used instead.
                        Class displayClass = Class.forName(strClassName);
                        panelObject = displayClass.getConstructor(constructorTypes).newInstance(constructorArgs);

                    } catch (NoSuchMethodException ie) {
                        Class displayClass = Class.forName(strClassName);
                        panelObject = displayClass.newInstance();
                    } catch (InvocationTargetException ie) {

                        ie.printStackTrace();
                        System.out.println("Invocation target exception on panel instantiation: " + ie.getCause());
                        ie.getCause().printStackTrace();
                        System.out.println("Instantiating panel with empty contstructor.");
                        Class displayClass = Class.forName(strClassName);
                        panelObject = displayClass.newInstance();
                    } catch (InstantiationException ie) {

                        Class displayClass = Class.forName(strClassName);
                        panelObject = displayClass.newInstance();
                    }

                    // A panel that already reports data makes that object the browser's incident
                    // before the incident is pushed back into it.
                    if (((IncidentInfo) ((CMISPanel) panelObject).getData()) != null) {
                        incident = (IncidentInfo) ((CMISPanel) panelObject).getData();
                    }
                    if (panelObject instanceof TIEPanel) {
                        ((TIEPanel) panelObject).setTIEBrowserPanel(this);
                        this.oCurrentPanel = (TIEPanel) panelObject;
                        ((TIEPanel) panelObject).setTIEBrowserWindow(getTIEBrowserWindow());

                    }

                    ((CMISPanel) panelObject).setData(incident);
                    ((CMISPanel) panelObject).setInformation(incident);
                    // Versions above 0 are displayed with their controls disabled.
                    if (incident.getVersionNumber() > 0) {
                        ((CMISPanel) panelObject).disableControls(((CMISPanel) panelObject));
                    }
                    ((CMISPanel) panelObject).setProxy(getProxy());
                    ((CMISPanel) panelObject).setCMISOperator(getCMISOperator());
                    if (panelObject instanceof TIEPanel) {
                        ((TIEPanel) panelObject).addTIEFocusListener(((TIEPanel) panelObject));
                    }
                    logger.log(Level.FINER, "Putting class into panel tracker: " + strClassName);
                    // Only successfully built panels are cached; the load error panel below is
                    // not, so a missing class is retried on each selection.
                    htPanels.put(strClassName, ((CMISPanel) panelObject));

                } catch (ClassNotFoundException e) {
                    logger.log(Level.FINE, "Class not found: " + e.toString());
                    // Strips the leading "package " from Package.toString(), e.g. "package
                    // org.drarimex.client.app.tie" becomes "org.drarimex.client.app.tie".
                    strTemp = this.getClass().getPackage().toString();
                    int index = strTemp.indexOf(" ");
                    strTemp = strTemp.substring(index + 1);
                    try {
                        // The fallback panel PanelLoadError is looked up in this class's own
                        // package.
                        Class displayClass = Class.forName(strTemp + ".PanelLoadError");
                        panelObject = displayClass.newInstance();

                        if (panelObject instanceof TIEPanel) {
                            ((TIEPanel) panelObject).setTIEBrowserPanel(this);
                            this.oCurrentPanel = (TIEPanel) panelObject;
                            if (incident.getVersionNumber() > 0) {
                                ((CMISPanel) panelObject).disableControls(((CMISPanel) panelObject));
                            }
                        }

                        ((CMISPanel) panelObject).setData(incident);
                        ((CMISPanel) panelObject).setInformation(incident);
                        ((CMISPanel) panelObject).setProxy(getProxy());
                        ((CMISPanel) panelObject).setCMISOperator(getCMISOperator());
                        if (panelObject instanceof TIEPanel) {
                            // The load error panel gets the focus listener only for version 0
                            // incidents.
                            if (incident.getVersionNumber() == 0) {
                                ((TIEPanel) panelObject).addTIEFocusListener(((TIEPanel) panelObject));
                            }
                        }
                    } catch (ClassNotFoundException cnfe) {
                        logger.log(Level.FINE, "Critical error loading class and stub...");
                    } catch (IllegalAccessException e3) {
                        logger.log(Level.FINE, "Illegal Access Exception: " + e3.toString());
                    } catch (InstantiationException e3) {
                        logger.log(Level.FINE, "Instantiation Exception: " + e3.toString());
                    }
                } catch (IllegalAccessException e) {
                    logger.log(Level.FINE, "Illegal Access Exception: " + e.toString());
                } catch (InstantiationException e) {
                    logger.log(Level.FINE, "Instantiation Exception: " + e.toString());
                }
            }
            mbNewPanel = true;
        } else {
            mbNewPanel = false;
            logger.log(Level.FINER, "Panel " + strClassName + " previously instantiated, restoring.");
            panelObject = htPanels.get(strClassName);
            if (panelObject instanceof TIEPanel) {
                this.oCurrentPanel = (TIEPanel) panelObject;
            }

            // Restoring the map for a version 0 incident can refresh it: when
            // TIEConstants.mbRefreshMap is set, the "mapAddresses" request waits up to
            // MESSAGE_TIMEOUT for the central server, and a null reply or a transport failure
            // leaves the map as it was.
            if (panelObject instanceof IncidentMap && incident.getVersionNumber() == 0) {

                //we need to update the map with any new responses here
                if (TIEConstants.mbRefreshMap) {
                    TIEOperationRequestMsg message = new TIEOperationRequestMsg();
                    message.setContent("mapAddresses");
                    message.setObjectProperty("IncidentInfo", incident);
                    message.setDestinationID("SERVER=CENTRAL");

                    try {
                        CorrelatedReplyMsg responsemsg = this.getProxy().sendMessageAndWait(message, TIEConstants.MESSAGE_TIMEOUT);
                        if (responsemsg != null) {
                            Vector vector = (Vector) responsemsg.getObjectProperty("mapAddresses");
                            incident.setMapAddresses(vector);
                            setData(incident);
                            ((IncidentMap) this.oCurrentPanel).updateMapAddresses(vector);
                        }
                    } catch (TransportException te) {
                        // we swallow this error, since we are disconnected and therefore can't
                        // expect result
                    }
                }
            }
            // Restoring a cached panel clears the window's saving flag that the invalid-data path
            // set.
            getTIEBrowserWindow().setIsSaving(false);
        }
        if (panelObject != null) {

            setData(incident);
            if (panelObject instanceof TIEPanel) {
                // Panels that ask for scrolling are wrapped in a new JScrollPane each time they
                // are shown; the others are placed directly.
                if (((TIEPanel) panelObject).getUseScrollPane()) {
                    currentPanelView = new JScrollPane((CMISPanel) panelObject);
                } else {
                    currentPanelView = (TIEPanel) panelObject;
                }
            } else {
                currentPanelView = new JScrollPane((CMISPanel) panelObject);
            }
            ((CMISPanel) panelObject).repaint();
            currentPanelView.repaint();
            jSplitPane2.setBottomComponent(currentPanelView);
            // A freshly shown basic info panel of a new incident collapses the top half to zero,
            // but only after jbInit has finished.
            if (this.oCurrentPanel instanceof ActiveIncidentsBasicInfoPanel && getIsNew() && mbIsInitialized) {
                jSplitPane2.setDividerLocation(0);
                jSplitPane2.repaint();
            }
            jSplitPane2.repaint();
            mstrCurrentPanelClassName = strClassName;
            if (panelObject instanceof TIEPanel) {
                // Ordinary panels get the mode captured on entry and the status bar follows it,
                // while the weather display pane always shows view mode and the edit pane edit
                // mode.
                if (!(panelObject instanceof TIEWeatherObservationDisplayPane) && !(panelObject instanceof TIEWeatherObservationEditPane)) {
                    ((TIEPanel) panelObject).setEditMode(mbUseEditMode);
                    if (mbUseEditMode) {
                        getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditMode();
                    } else {
                        getTIEBrowserWindow().getDesktopFrame().getStatusBar().setViewMode();
                    }
                }

                if (panelObject instanceof TIEWeatherObservationDisplayPane) {
                    getTIEBrowserWindow().getDesktopFrame().getStatusBar().setViewMode();
                }
                if (panelObject instanceof TIEWeatherObservationEditPane) {
                    getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditMode();
                }
            }
            this.repaint();
        }

        jTree1.setEnabled(true);
        getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());
        jTree1.setCursor(Cursor.getDefaultCursor());
        getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());

        getTIEBrowserWindow().getDesktopFrame().setStatusText("Ready");

        NodeInfo createNode = null;
        try {
            // The selection present after the change becomes the node to return to if a later
            // switch is cancelled.
            createNode = (NodeInfo) tree.getLastSelectedPathComponent();
            tree.getModel().getChild(tree.getModel().getRoot(), 0);
            oldSelectedNode = createNode;
        } catch (ClassCastException ex) {
            createNode = null;
        }

        // Existing incidents restore the panel's remembered divider location; new incidents keep
        // the general information half collapsed at zero.
        if (panelObject instanceof TIEPanel) {
            if (mbIsNew == false) {
                jSplitPane2.setDividerLocation(((TIEPanel) panelObject).getSplitPane2Location());
            } else {
                jSplitPane2.setDividerLocation(0);
            }
        }

        tree.repaint();
        tree.revalidate();
        mbIsChangingPanel = false;

        getTIEBrowserWindow().getDesktopFrame().setCursor(Cursor.getDefaultCursor());
        jTree1.setCursor(Cursor.getDefaultCursor());
        getTIEBrowserWindow().setCursor(Cursor.getDefaultCursor());

        // Null when neither the class nor the load error panel could be built.
        return ((CMISPanel) panelObject);

    }

    /**
     * Adds the incident node, then one leaf per configured panel that the operator may open; the
     * configuration keys are read as client/panels/control1/class, control2, and so on until an
     * entry is missing.
     */
    private void createNodes(DefaultMutableTreeNode top) {

        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode incidentInformationTree = null;

        String strIncidentLabel = "";

        // An id above zero uses the incident's GUI label; zero or less is shown as "New Incident".
        if (incident.getId() > 0) {
            strIncidentLabel = incident.getGUILabel();
        } else {
            strIncidentLabel = "New Incident";
        }
        Icon attachment = null;
        if (incident.hasAttachments()) {
            attachment = closedAttachedIcon;
        } else {
            attachment = closedIcon;
        }
        incidentInformationTree = new DefaultMutableTreeNode(new TreeIcon(attachment, "", strIncidentLabel));
        top.add(incidentInformationTree);

        String strClass = "";
        String strLabel = "";
        int iPanelCount = 1;
        Font font = NORMAL_FONT;
        boolean pass = false;

        // The loop stops when getString returns null or, through the catch below, when the next
        // numbered entry does not exist.
        while (strClass != null) {
            try {
                strClass = TIEConstants.config.getString("client/panels/control" + iPanelCount + "/class");
                strLabel = TIEConstants.config.getString("client/panels/control" + iPanelCount + "/label");
                // The counter moves on before the checks, so a skipped panel does not stop the
                // loop.
                iPanelCount++;
                if (strClass != null) {
                    Icon bAlertHasValues = this.blankIcon;
                    Icon oIcon = getTreeIcon(strClass);
                    pass = false;
                    // The base visibility needs hasPermission with 3, 2 or 4 for code 200; the
                    // checks that follow can only remove a leaf, except the journal check, which
                    // can also add one.
                    if (getCMISOperator().hasPermission(3, 200) || getCMISOperator().hasPermission(2, 200) || getCMISOperator().hasPermission(4, 200)) {
                        pass = true;
                    }
                    // Example: an operator who passes the 200 check but lacks both 3 and 4 for 204
                    // gets no casualties leaf.
                    if (strClass.toLowerCase().endsWith("tieagentinfopanel")) {
                        if (!getCMISOperator().hasPermission(3, 203) && !getCMISOperator().hasPermission(4, 203)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("basicinfopanel")) {
                        if (!getCMISOperator().hasPermission(3, 201) && !getCMISOperator().hasPermission(4, 201)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tieadditionalinfopanel")) {
                        if (!getCMISOperator().hasPermission(3, 210) && !getCMISOperator().hasPermission(4, 210)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("incidentcasualtiespanel")) {
                        if (!getCMISOperator().hasPermission(3, 204) && !getCMISOperator().hasPermission(4, 204)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("incidentsitepanel")) {
                        if (!getCMISOperator().hasPermission(3, 202) && !getCMISOperator().hasPermission(4, 202)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tieinfrastructurepanel")) {
                        if (!getCMISOperator().hasPermission(3, 206) && !getCMISOperator().hasPermission(4, 206)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tieweatherobservationdisplaypane")) {
                        if (!getCMISOperator().hasPermission(3, 207) && !getCMISOperator().hasPermission(4, 207)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("weatherintegrationpanel")) {
                        if (!getCMISOperator().hasPermission(3, 207) && !getCMISOperator().hasPermission(4, 207)) {
                            pass = false;
                        }
                    }
                    // The weather integration leaf is never shown for versions above 0, whatever
                    // the permissions.
                    if (strClass.toLowerCase().endsWith("weatherintegrationpanel") && incident.getVersionNumber() > 0) {
                        pass = false;
                    }
                    if (strClass.toLowerCase().endsWith("incidentmap")) {
                        if (!getCMISOperator().hasPermission(3, 211) && !getCMISOperator().hasPermission(4, 211)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("incidentpopulationactionspanel")) {
                        if (!getCMISOperator().hasPermission(3, 208) && !getCMISOperator().hasPermission(4, 208)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tiepropertydamagepanel")) {
                        if (!getCMISOperator().hasPermission(3, 205) && !getCMISOperator().hasPermission(4, 205)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tiemedicalinfopanel")) {
                        if (!getCMISOperator().hasPermission(3, 209) && !getCMISOperator().hasPermission(4, 209)) {
                            pass = false;
                        }
                    }
                    if (strClass.toLowerCase().endsWith("tiejournalpanel")) {
                        // For versions above 0, the journal is shown only when the incident is
                        // inactive and its owning COG id equals the operator's, replacing the
                        // general permission result; at version 0 the general result stands.
                        if (incident.getVersionNumber() > 0) {
                            if (incident.isActive() == false) {
                                if (incident.getOwningCogId() == getCMISOperator().getCOGID()) {
                                    pass = true;
                                } else {
                                    pass = false;
                                }
                            } else {
                                pass = false;
                            }
                        }
                    }
                    if (pass == true) {

                        // The TreeIcon carries the class name that selectTreeNode later reads, and
                        // the label is also kept on the node for naming the panel.
                        category = new NodeInfo(new TreeIcon(oIcon, strClass, strLabel));
                        ((NodeInfo) category).setLabel(strLabel);
                        ((TreeIcon) ((NodeInfo) category).getUserObject()).setFont(font);

                        incidentInformationTree.add(category);

                    }
                }
            } catch (ConfigurationEntryNotFoundException cve) {
                if (TIEConstants.DEBUG) {
                    logger.log(Level.FINE, "Error reading panels " + cve.toString());
                }
                break;
            }
        }
        //Post Comments panel
        if (incident.getPostStatus() != null) {
            // The Post Comments leaf is added only when the comments text is non-empty.
            if (incident.getPostStatus().getPostComments() != null && incident.getPostStatus().getPostComments().length() > 0) {
                incidentInformationTree.add(new NodeInfo(new TreeIcon(notBlankIcon, "org.drarimex.client.app.tie.PostCommentsPanel", "Post Comments")));
            } else {
                new NodeInfo(new TreeIcon(blankIcon, "org.drarimex.client.app.tie.PostCommentsPanel", "Post Comments"));
            }
        }

    }

    /**
     * Stores the incident directly; an argument that is not an IncidentInfo throws
     * ClassCastException.
     */
    public void setInformation(Object panelData) {
        this.panelData = panelData;
        incident = (IncidentInfo) panelData;
    }

    public void updateInformation() {
    }

    public Hashtable getPanels() {
        return htPanels;
    }

    public class ConnectionStateMessageListener implements MessageListener {

        /**
         * A reconnection rejoins the incident session through setupSession, which builds a new
         * CMISSession each time.
         */
        public void onMessageReceived(TransportMsg message) {
            if (message instanceof OperatorConnectedMsg) {
                logger.finest("TIE rejoining session.");
                setupSession();
            } else if (message instanceof OperatorDisconnectedMsg) {
                //NOOP
            }
        }
    }

    /**
     * @return Hashtable
     */
    public Hashtable getPanelStatus() {
        // Filled only by isDataChanged; entries are never removed here.
        return htUpdatedPanels;
    }

    /**
     * The replacement TreeIcon carries an empty class string, so it fits nodes that do not open a
     * panel, such as the incident node updated by updateLabel.
     */
    public void updateNodeLabel(DefaultMutableTreeNode node, Icon icon, String strApendedText) {
        node.setUserObject(new TreeIcon(icon, "", strApendedText));
        tree.repaint();
        tree.revalidate();
    }

    public void updateLabel() {
        String strIncidentLabel = "";
        if (incident.getId() > 0) {
            strIncidentLabel = incident.getGUILabel();
        } else {
            strIncidentLabel = "New Incident";
        }
        // The label comes from the incident field, while the attachment icon is decided by the
        // object getData returns.
        updateNodeLabel((DefaultMutableTreeNode) this.top.getChildAt(0), (((IncidentInfo) this.getData()).hasAttachments() ? closedAttachedIcon : closedIcon), strIncidentLabel);
    }

    private void expandTree(JTree tree) {
        // The row count is re-read after every expansion because expanding adds rows; a root with
        // one incident child and three panels grows from 1 to 2 to 5 rows before the loop ends.
        int j = tree.getRowCount();
        int i = 0;
        while (i < j) {
            tree.expandRow(i);
            i = i + 1;
            j = tree.getRowCount();
        }
    }

    //class NodeInfo is used to create and track panels in the tree structure
    class NodeInfo extends DefaultMutableTreeNode {

        /**
         * Display label set through setLabel; toString returns it.
         */
        String label = "";
        String page = "";
        String className = "";
        int order = 0;

        /**
         * This constructor sets the label and class name but no user object.
         */
        public NodeInfo(String strlabel, String strclassName) {
            super();
            label = strlabel;
            className = strclassName;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String strlabel) {
            label = strlabel;

        }

        /**
         * Wraps the TreeIcon as the user object; the label stays empty until setLabel is called.
         */
        public NodeInfo(TreeIcon treeicon) {
            super(treeicon);
        }

        public String toString() {
            return label;
        }
    }

    //class TIETreeModel is the model of the panel tree
    public class TIETreeModel extends DefaultTreeModel {

        /**
         * Adds nothing to DefaultTreeModel, giving the panel tree its own type.
         */
        public TIETreeModel(TreeNode treenode) {
            super(treenode);
        }
    }

    public String getCurrentPanelClassName() {
        return mstrCurrentPanelClassName;
    }

    public void setCurrentPanelClassName(String s) {
        // Only records the name; the displayed panel does not change.
        mstrCurrentPanelClassName = s;
    }

    /**
     * Set mode of CMISPanel when switching among panels.
     * <p>
     * If the current user has update permission on the current panel and mbEditMode is true,
     * then set the cmis panel's edit mode to true. Otherwise, set it to false.
     * Mode is either "view" or "edit".
     * @param mbEditMode boolean
     */
    public void setEditMode(boolean mbEditMode) {
        // The current panel first gets the requested mode unconditionally; the permission check
        // below then confirms it or forces view mode.
        TIEPanel tiePanel = this.oCurrentPanel;
        this.oCurrentPanel.setEditMode(mbEditMode);

        // With update permission, the window's add, delete and quick-pick actions follow the mode.
        if (tiePanel.hasUpdatePermission()) {
            tiePanel.setEditMode(mbEditMode);
            if (mbEditMode) {
                getTIEBrowserWindow().addAction.setEnabled(true);
                getTIEBrowserWindow().deleteAction.setEnabled(true);
                getTIEBrowserWindow().quickpickAction.setEnabled(true);
            } else {
                getTIEBrowserWindow().addAction.setEnabled(false);
                getTIEBrowserWindow().deleteAction.setEnabled(false);
                getTIEBrowserWindow().quickpickAction.setEnabled(false);
            }
        } else {
            mbEditMode = false;
            tiePanel.setEditMode(mbEditMode);
        }
        // The effective mode is stored here and on the window, and changePanel applies it to the
        // next panel shown.
        this.mbEditMode = mbEditMode;
        getTIEBrowserWindow().mbEditMode = mbEditMode;
    }

    public TIEPanel getCurrentPanel() {
        return oCurrentPanel;
    }

    /**
     * Notifies the session's operators only for a saved incident (id and COG id non-zero) at
     * version 0 or below and only when connected; it returns true once connected even if sending
     * then fails, which is only logged.
     */
    boolean sendNotificationMessage() {
        boolean blnSendResult = false;
        if (incident.getId() != 0 && incident.getCogId() != 0 && incident.getVersionNumber() <= 0) {

            if (!(getProxy().getIsConnectionAlive())) {
                logger.log(Level.FINE, "No connection to server available, no notification sent to other clients.");
                blnSendResult = false;

            } else {
                blnSendResult = true;
                List criteria = new ArrayList();
                criteria.add(new DistributionFilterCriteria(1, 4,
                        getCMISOperator()));
                DistributionFilter filter = new DistributionFilter(criteria);

                logger.log(Level.FINER, "FETCHING CURRENT INCIDENT STATE FROM DATABASE BEFORE NOTIFICATION TO OTHER OPERATORS!");
                // The incident is refetched and pushed to all panels first, so other operators
                // receive the stored state rather than local edits.
                incident = getTIEBrowserWindow().retrieveIncident(incident.getId(), incident.getVersionNumber(), incident.getCogId());
                getTIEBrowserWindow().updatePanels(incident);
                setData(incident);

                TIEUpdateNotificationMsg message = new TIEUpdateNotificationMsg();
                message.setContent("update");
                try {
                    // Names the outgoing panel's class, or the current panel's when no outgoing
                    // panel exists yet.
                    message.setStringProperty("class", oldPanel.getClass().getName());
                } catch (NullPointerException npex) {
                    message.setStringProperty("class", getCurrentPanel().getClass().getName());
                }
                message.setObjectProperty("IncidentInfo", ((IncidentInfo) this.getData()));
                message.setBooleanProperty("update", true);
                message.setObjectProperty("operator", this.getCMISOperator());

                try {
                    logger.log(Level.FINE, "SENDING UPDATE Notifcation message.");
                    getTIEBrowserWindow().getDesktopFrame().setStatusText("Sending change notification to other operators editing this incident.");
                    // Delivered through the session manager to the incident session, using the
                    // filter built from the operator above.
                    moSessionManager.sendMessage(message, moCmisSession, filter);
                } catch (SessionManagerException sme) {
                    Logger.getLogger("CMIS").log(Level.SEVERE, "The TIE browser panel encountered an error while trying to send changes to the operators viewing this information." + " The changes associated with this message may not be visible on other workstations." + " The following error was received:  " + sme.toString());
                }
            }
        }
        return blnSendResult;
    }

    /**
     * Refuses new incidents, ids below 1 and versions above 0; offline, or on any exception, the
     * result is false, and the outgoing panel stays marked modified whenever the result is false.
     */
    private boolean sendUpdateRequestMessage() {
        if (getIsNew() || incident.getId() < 1 || incident.getVersionNumber() > 0) {
            return false;
        } else {
            boolean blnSaveResult = false;
            if (getProxy().getIsConnectionAlive()) {

                TIEOperationRequestMsg message = new TIEOperationRequestMsg();
                message.setContent("update");
                message.setStringProperty("class", oldPanel.getClass().getName());
                message.setObjectProperty("IncidentInfo", incident);
                message.setObjectProperty("deletedIncidentInfo", getDeletedIncidentInfo());
                message.setBooleanProperty("update", true);

                message.setDestinationID("SERVER=CENTRAL");

                try {
                    // The server's reply decides the result through its "update" flag; a reply
                    // that is null throws and ends in the catch as false.
                    blnSaveResult = getProxy().sendMessageAndWaitEx(message, TIEConstants.MESSAGE_TIMEOUT).getBooleanProperty("update");
                    // After a successful update, an operator with hasPermission(2, 200) also sends
                    // feature transaction 1005 for "NationalIncident"; its response is not
                    // examined.
                    if (blnSaveResult && getCMISOperator().hasPermission(2, 200)) {
                        FeatureTransactionRequestMsg featureRequest;
                        featureRequest = new FeatureTransactionRequestMsg(1005);

                        featureRequest.setStringProperty("FeatureName", "NationalIncident");

                        featureRequest.setContent(this.incident);
                        FeatureTransactionResponseMsg featureResponse = ((FeatureTransactionResponseMsg) getProxy().sendMessageAndWait(featureRequest, getProxy().getSuggestedSendAndWaitTimeout()));
                    }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage());
                    blnSaveResult = false;
                }
            }
            oldPanel.setIsModified(blnSaveResult ? false : true);

            logger.log(Level.FINE, "Result from UPDATE at REMOTE server = " + blnSaveResult);
            return blnSaveResult;
        }
    }
    /**
     * Class objects for changePanel's constructor lookup, loaded on first use through loadClass
     * and then shared by every instance.
     */
    static Class classBoolean;
    static Class classCMISServicesProxy;
    static Class classCMISOperator;

    /**
     * The key dispatcher is global, so without this removal it keeps running and keeps this panel
     * reachable after the window closes.
     */
    public void destroy() {
        super.destroy();

        //unregister the connection state listener by providing our unique instance
        getTIEBrowserWindow().getDesktopFrame().getCMISServicesProxy().removeMsgListener(mlConnectionState);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(moEnterKeyDispatcher);
    }

    void setupSession() {
        // No session for versions above 0, when offline, or for an incident without an id.
        if (incident.getVersionNumber() > 0) {
            return;
        }
        if (!(getProxy().getIsConnectionAlive())) {
            return;
        }
        if (incident.getId() == 0) {
            return;
        }
        if (incident.getVersionNumber() > 0) {
            return;
        }

        moCmisSession = new CMISSession(incident.getId(), CMISSession.SESSION_TYPE_INCIDENT);
        // One SessionManager is kept for the panel's lifetime and reused on every rejoin; join
        // failures are only logged.
        if (moSessionManager == null) {
            moSessionManager = new SessionManager(getProxy(), WAIT_PERIOD);
        }
        try {
            moSessionManager.joinSession(moCmisSession, getCMISOperator());
        } catch (Exception sme) {
            Logger.getLogger("CMIS").log(Level.SEVERE, "Error occurred while establishing session broker in " + getClass().getName() + sme.toString());
        }
    }

    /**
     * Walks the cached panels in Hashtable order; personal map data can prompt and return true
     * with mbPreventSave set, outside edit mode the first TIEPanel examined returns false, and the
     * first modified panel is recorded in htUpdatedPanels and returns true.
     */
    public boolean isDataChanged() {
        logger.log(Level.FINER, "Checking panels for changes in isDataChanged method in TIEBrowserPanel.");

        boolean mbReturnValue = false;
        Enumeration enumerator = htPanels.keys();
        logger.log(Level.FINER, "Checking " + htPanels.size() + " panels.");
        Object panel = null;
        while (enumerator.hasMoreElements()) {
            panel = htPanels.get(enumerator.nextElement());
            logger.log(Level.FINER, "Checking " + ((TIEPanel) panel).getPanelName() + ". . .");

            if (panel instanceof TIEPanel) {
                if ((TIEPanel) panel instanceof IncidentMap) {
                    if (((IncidentMap) panel).getMapPanel().hasPersonalData()) {
                        int response = JOptionPane.showConfirmDialog(this, "You have data on your personal map layer.  This data should be moved to a permanent map layer to be saved.  Do you want to do that now?", "Personal Layer", JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.YES_OPTION) {
                            mbPreventSave = true;
                            return true;
                        } else {
                            mbPreventSave = false;
                        }
                    }
                }
                //we check to see if the incident panel is in editmode, because if not no significant actions should happen
                if (!getTIEBrowserWindow().mbEditMode) {
                    return mbReturnValue;
                } else {
                    logger.log(Level.FINE, "Panel " + ((TIEPanel) panel).getPanelName() + " is modified:  " + ((TIEPanel) panel).isModified());
                    if (((TIEPanel) panel).isModified()) {
                        htUpdatedPanels.put(panel.getClass().getName().toLowerCase(), new Boolean(true));
                        logger.log(Level.FINER, "Pending changes detected in " + ((TIEPanel) panel).getPanelName() + ".  Save will prompt.");
                        mbReturnValue = true;
                        return mbReturnValue;
                    }
                }
            }
        }
        return mbReturnValue;
    }

    public void setTIEBrowserWindow(TIEBrowserWindow value) {
        // moParentWindow is the window field of the base class; the value is forwarded to the
        // general information panel as well.
        moParentWindow = value;
        iiPanel.setTIEBrowserWindow(value);
    }

    public boolean getPreventSave() {
        return mbPreventSave;
    }

    public void setPreventSave(boolean value) {
        mbPreventSave = value;
    }

    public void setIsNew(boolean value) {
        mbIsNew = value;
    }

    public boolean getIsNew() {
        return mbIsNew;
    }

    public boolean getIsNewAndNotSaved() {
        return mbIsNewAndNotSaved;
    }

    public void setIsNewAndNotSaved(boolean value) {
        mbIsNewAndNotSaved = value;
    }

    /**
     * Breadth-first search comparing each node's user object text with aValue's text, ignoring
     * case; the first match is selected and no match leaves the selection as it was.
     */
    public void select(JTree aTree, Object aValue) {
        TreePath tv = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) aTree.getModel().getRoot();
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject().toString().equalsIgnoreCase(aValue.toString())) {
                tv = new TreePath(node.getPath());
                aTree.setSelectionPath(tv);
                return;
            }
        }
    }

    /**
     * Replaces only the lower view; the current panel, the cache and the tree selection are
     * unchanged.
     */
    public void setErrorPanel(String strErrorText) {
        PanelLoadError oErrorObject = new PanelLoadError(strErrorText);
        jSplitPane2.setBottomComponent(oErrorObject);
    }

    /**
     * The first call saves both divider positions, unless already saved, and collapses both to
     * zero; when mbExpanded is already true the call only flips the flag back.
     */
    private void doExpand() {
        if (!mbExpanded) {
            if (iSplitpane1Location == 0) {
                iSplitpane1Location = moTbp.jSplitPane1.getDividerLocation();
            }
            if (iSplitpane2Location == 0) {
                iSplitpane2Location = moTbp.jSplitPane2.getDividerLocation();
            }
            moTbp.jSplitPane1.setDividerLocation(0);
            moTbp.jSplitPane2.setDividerLocation(0);
        }
        mbExpanded = !mbExpanded;
    }

    /**
     * @return Hashtable
     */
    public Hashtable getTearOffs() {
        return htTearOffs;
    }

    /**
     * Recomputes each panel leaf's icon from the current incident while keeping its class name and
     * label, then re-expands the tree; a failure on one leaf is logged and the rest continue.
     */
    protected void refreshTree() {

        int iTopTreeRows = tree.getRowCount();
        String strClass = "";
        TreeNode node = null;
        try {
            node = (TreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) this.top.getChildAt(0);

            for (int j = 0; j < child.getChildCount(); j++) {
                try {
                    NodeInfo nodeInfo2;
                    nodeInfo2 = (NodeInfo) tree.getModel().getChild(child, j);
                    if (nodeInfo2 != null) {
                        Object o = nodeInfo2.getUserObject();
                        if (nodeInfo2.isLeaf()) {
                            strClass = ((TreeIcon) o).object.toString();
                        }
                        String strLabel2 = nodeInfo2.label;
                        Icon oIcon = getTreeIcon(strClass);
                        nodeInfo2 = new NodeInfo(new TreeIcon(oIcon, strClass, strLabel2));
                        nodeInfo2.setLabel(strLabel2);
                        ((NodeInfo) tree.getModel().getChild(child, j)).className = strClass;
                        ((NodeInfo) tree.getModel().getChild(child, j)).setUserObject(new TreeIcon(oIcon, strClass, strLabel2));
                    }
                } catch (Exception ex) {
                    logger.log(Level.FINEST, "Error refreshing tree node:  " + ex.toString());
                }
            }
            tree.repaint();
            expandTree(tree);
        } catch (Exception ex) {
            logger.log(Level.FINEST, "Error obtaining top tree node for refresh.");
        }

    }

    /**
     * @param strClassName
     * @return Icon
     */
    public Icon getTreeIcon(String strClassName) {
        // Starts from the blank icon and switches to the not-blank icon when the class name,
        // compared by lower-case suffix, belongs to a part of the incident that holds data; for
        // example, two casualty entries make "...IncidentCasualtiesPanel" not blank.
        Icon oIcon = null;
        oIcon = this.blankIcon;

        if (incident.getName() != null) {
            if (strClassName.toLowerCase().endsWith("basicinfopanel")) {
                oIcon = this.notBlankIcon;
            }
        }

        if (incident.getAdditionalIssue() != null) {
            if (incident.getAdditionalIssue().length() > 0 || incident.getPlansRecommendation().length() > 0) {
                if (strClassName.toLowerCase().endsWith("tieadditionalinfopanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getCasualtyInfo() != null) {
            if (incident.getCasualtyInfo().size() > 0) {
                if (strClassName.toLowerCase().endsWith("incidentcasualtiespanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getIncidentSites() != null) {
            if (incident.getIncidentSites().size() > 0) {
                if (strClassName.toLowerCase().endsWith("incidentsitepanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getInfrastructureInfo() != null) {
            if (incident.getInfrastructureInfo().size() > 0) {
                if (strClassName.toLowerCase().endsWith("tieinfrastructurepanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getWeatherObservations() != null) {
            if (incident.getWeatherObservations().size() > 0) {
                if (strClassName.toLowerCase().endsWith("tieweatherobservationdisplaypane")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getIsMapData()) {
            if (strClassName.toLowerCase().endsWith("incidentmap")) {
                oIcon = this.notBlankIcon;
            }
        }
        // Population actions count as filled when any of shelter-in-place, designated shelter or
        // evacuation lists has an entry.
        if ((incident.getShelterInPlaceInfo() != null && incident.getShelterInPlaceInfo().size() > 0) || (incident.getDesignatedShelterInfo() != null && incident.getDesignatedShelterInfo().size() > 0) || (incident.getEvacuationInfo() != null && incident.getEvacuationInfo().size() > 0)) {
            if (strClassName.toLowerCase().endsWith("incidentpopulationactionspanel")) {
                oIcon = this.notBlankIcon;
            }
        }

        if (incident.getMedicalFacilityInfo() != null) {
            if (incident.getMedicalFacilityInfo().size() > 0) {
                if (strClassName.toLowerCase().endsWith("tiemedicalinfopanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getAgentInformation() != null) {
            if (incident.getAgentInformation().size() > 0) {
                if (strClassName.toLowerCase().endsWith("tieagentinfopanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getPropertyDamageInfo() != null) {
            // Property damage counts as filled when either list has entries or either description
            // is non-empty.
            if (incident.getPropertyDamageInfo().getDamagedSites().size() > 0 ||
                    incident.getPropertyDamageInfo().getDamagedStructures().size() > 0 ||
                    (incident.getPropertyDamageInfo().getDescriptionImpactedArea() != null && incident.getPropertyDamageInfo().getDescriptionImpactedArea().length() > 0) ||
                    (incident.getPropertyDamageInfo().getDescriptionPhysicalDamage() != null && incident.getPropertyDamageInfo().getDescriptionPhysicalDamage().length() > 0)) {
                if (strClassName.toLowerCase().endsWith("tiepropertydamagepanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.getJournalEntries() != null) {
            if (incident.getJournalEntries().size() > 0) {
                if (strClassName.toLowerCase().endsWith("tiejournalpanel")) {
                    oIcon = this.notBlankIcon;
                }
            }
        }

        if (incident.hasSNR()) {
            if (strClassName.toLowerCase().endsWith("snrrequestreplypanel")) {
                oIcon = this.notBlankIcon;
            }
        }

        return oIcon;
    }

    /**
     * Determine if the current operator has permission to update incidents in general.
     * @return true if operator can update.
     */
    public boolean hasUpdatePermission() {
        boolean hasPermission = false;
        // Update permission means the operator's permission value for code 200 is exactly 3 or 2.
        if (getCMISOperator().getPermission(200) == 3 || getCMISOperator().getPermission(200) == 2) {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause,
     * so changePanel can load the constructor types inline inside its conditional expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
