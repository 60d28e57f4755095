/*
 * Builds a Swing panel in which the user defines groups of simulated users and their activities,
 * saves or loads those settings as XML .sim files, and runs load simulations against the server
 * named by the DiagnosticContext. Pressing Start launches a SimulationThread, or a
 * SimulationSeriesThread that runs several trials with a growing user count; either one creates
 * SimulatedClient objects, hands them to a SimulationController kept in sc, and samples metrics
 * into a TrackedValueSet until the run ends or cancelSimulation is set. A separate display thread
 * polls sc every 500 ms to redraw the client ring and refresh the counters. Each finished run is
 * appended to recentValueSets, which the Series tab graphs and which feeds the saturation
 * projection. The fields sc, simThread, cancelSimulation and recentValueSets are shared between
 * the Swing thread, the display thread and the simulation threads.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

import org.drarimex.client.util.loadsim.action.MsgPerformanceData;
import org.drarimex.client.util.loadsim.action.SimulatorAction;
import org.drarimex.client.util.loadsim.sim.SimulatedClient;
import org.drarimex.client.util.loadsim.sim.SimulationController;
import org.drarimex.client.util.loadsim.sim.SimulatorActionPattern;
import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;

/**
 * State is shared across threads: the event thread edits simUsers and the settings widgets, the
 * simulation thread writes sc, recentValueSets and dynamicMetricAddedTime, and the display thread
 * reads them twice a second.
 */
public class LoadTestPanel extends JPanel {
    /**
     * Stays null when only the no-argument constructor runs. The add, edit, save, load and
     * simulation code all dereference it, so a working panel has to come from the
     * DiagnosticContext constructor.
     */
    private DiagnosticContext diagContext = null;

    /**
     * Used only to pad the avg/min/max columns and the per-class send counts in the end-of-run
     * report.
     */
    private FieldFormatter ff = new FieldFormatter();
    
    /**
     * Each SimulationThread reads this configuration when it starts. If reading fails, the run
     * logs the error and returns without contacting the server.
     */
    public static final String CONFIG_VERSION_FILE = "VersionConfig.xml";
    /**
     * A relative path, so it resolves against the process working directory. It is written on
     * every Start and read once when the panel is constructed.
     */
    public static final String DEFAULT_SIM_PARMS_FILE = "default.sim";
    
    /**
     * Drawn at the centre of the activity ring. Its half-size also sets how far from the centre
     * each client line begins, so painting requires it to be non-null.
     */
    private ImageIcon serverIcon = null;
    
    /**
     * Display text and internal metric name of the current graph selection. Both are written
     * together under the seriesGraphValues lock, and paintSeriesGraphPanel reads them under the
     * same lock so it never sees a mismatched pair.
     */
    private String selectedGraphMetricDescription = null;
    private String selectedGraphMetricName = null;
    /**
     * Incremented by the simulation thread each time a new per-class cycle-time metric is
     * declared. The display thread compares it with the last value it saw to decide whether to
     * rebuild the metric selector.
     */
    private long dynamicMetricAddedTime = 0;
    
    /**
     * Shared by all panels and incremented by every SimulatedUser construction, including the ones
     * LoadFromXML creates before it replaces their names.
     */
    static int nextUserID = 1;
    
    /**
     * Backs simUsersTable. Row index equals vector index, which edit, delete and double-click rely
     * on when they look up a user by the selected row.
     */
    private Vector simUsers = new Vector();
    private LoadTestSimUserTableModel simUserModel = null;
    
    private FlatActivityTableModel flatActivityModel = null;
    
    private Vector simStatus = new Vector();
    private LoadTestCurrentStatusTableModel simStatusModel = null;
    
    private LoadTestMessageIOTableModel msgStatusModel = null;
    
    /**
     * Holds one TrackedValueSet per finished run, in finishing order. Start clears it, and the
     * series graph needs at least two entries before it draws anything.
     */
    Vector recentValueSets = new Vector();
    
    /**
     * Hashes from the previous display poll. They are compared with fresh ones so the activity
     * panel is redrawn only when client state actually changed.
     */
    long lastFullStateHashcode = 0;
	long lastEntityStateHashcode = 0;
    
    /**
     * Metric names kept parallel to the graphByComboBox items, so index i of one matches index i
     * of the other. The vector also serves as the lock between selection changes and graph
     * painting.
     */
    Vector seriesGraphValues = new Vector();
    /**
     * Maps a metric name to the Integer loaded into the saturation spinner when that metric is
     * selected.
     */
    Hashtable seriesGraphValueCaps = new Hashtable();

    /**
     * Written by paintSpecificSeriesMetric each time a series graph is drawn and read by the
     * Compute button. The change-per-user value starts at 1, so computing before any graph has
     * been drawn just echoes the spinner value.
     */
    double saturationAvgUserCount = 0;
    double saturationChangePerUser = 1;
    
    /**
     * Set by SimulationThread for the length of a run and nulled in its finally block. Readers
     * copy it into a local before use so it cannot become null between the check and the call.
     */
    private SimulationController sc = null;
    /**
     * Set by Cancel and reset by Start. The simulation loop checks it every 500 ms, and the series
     * loop checks it before each trial.
     */
    private boolean cancelSimulation = false;
    /**
     * Holds either a SimulationThread or a SimulationSeriesThread. During a series it is replaced
     * by each trial's SimulationThread, so isAlive reflects the current trial.
     */
    private Thread simThread = null;
    /**
     * Started at the end of the DiagnosticContext constructor and runs until it is interrupted or
     * an exception escapes its loop.
     */
    private Thread displayUpdateThread = null;

    private BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton startSimButton = new JButton();
    JButton cancelSimButton = new JButton();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    BorderLayout borderLayout3 = new BorderLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel userBaseLabel = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JTable simUsersTable = new JTable();
    JTable flatActivityTable = new JTable();
    JScrollPane jScrollPane4 = new JScrollPane();
    JPanel jPanel7 = new JPanel();
    JButton loadSimParmsButton = new JButton();
    JButton saveSimParmsButton = new JButton();
    JSplitPane vertSplitPane = new JSplitPane();
    JPanel jPanel8 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JButton addSimUserButton = new JButton();
    JButton editSimUserButton = new JButton();
    JButton deleteSimUserButton = new JButton();
    JPanel jPanel4 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    JLabel simStatusLabel = new JLabel();
    JPanel jPanel9 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel10 = new JPanel();
    JLabel simDurationLabel = new JLabel();
    JTextField simDurationTextField = new JTextField();
    JComboBox simFreqTypeComboBox = new JComboBox();
    /**
     * Alignment 0 is FlowLayout.LEFT, so the duration label, field and unit combo line up from the
     * left edge.
     */
    FlowLayout flowLayout2 = new FlowLayout(0);
    JTextArea logTextArea = new JTextArea();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    CustomDrawActivityGraphPanel currentActivityPanel = new CustomDrawActivityGraphPanel();
    Border border3;
    JPanel jPanel12 = new JPanel();
    JLabel connectedClientsTitleLabel = new JLabel();
    JPanel jPanel13 = new JPanel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    Border border4;
    JLabel connectedClientsLabel = new JLabel();
    JLabel inProgressLabel = new JLabel();
    JLabel msgSentLabel = new JLabel();
    JLabel rpcProgressLabel = new JLabel();
    JLabel messagesSentLabel = new JLabel();
    JPanel jPanel14 = new JPanel();
    JScrollPane jScrollPane3 = new JScrollPane();
    BorderLayout borderLayout8 = new BorderLayout();
    JTable messageStatsTable = new JTable();
    JCheckBox runSeriesCheckBox = new JCheckBox();
    JPanel jPanel15 = new JPanel();
    JLabel numTrailsLabel = new JLabel();
    JTextField trialCountTextField = new JTextField();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel incrLoadLabel = new JLabel();
    JSpinner loadIncrementSpinner = new JSpinner();
    JPanel jPanel16 = new JPanel();
    CustomDrawSeriesGraphPanel seriesGraphPanel = new CustomDrawSeriesGraphPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    JPanel jPanel17 = new JPanel();
    Border border5;
    TitledBorder titledBorder3;
    JPanel jPanel19 = new JPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    Border border6;
    TitledBorder titledBorder4;
    BorderLayout borderLayout10 = new BorderLayout();
    JComboBox graphByComboBox = new JComboBox();
    JPanel jPanel18 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel graphMetricLabel = new JLabel();
    Border border7;
    TitledBorder titledBorder5;
    Border border8;
    TitledBorder titledBorder6;
    JLabel satValueLabel = new JLabel();
    JSpinner saturationValueSpinner = new JSpinner();
    JPanel jPanel21 = new JPanel();
    JButton computeSaturationPointButton = new JButton();
    JLabel projUserCountLabel = new JLabel();
    FlowLayout flowLayout4 = new FlowLayout();
    JLabel saturationProjectionLabel = new JLabel();
    JPanel jPanel20 = new JPanel();
    JLabel serviceInterruptionsLabel = new JLabel();
    JLabel networkErrorCountLabel = new JLabel();
    JPanel flatActivityPanel = new JPanel();
    JPanel jPanel23 = new JPanel();
    JButton graphicActionDisplayButton = new JButton();
    JButton flatActionDisplayButton = new JButton();
    /**
     * Also FlowLayout.LEFT, for the display-mode label and its two buttons.
     */
    FlowLayout flowLayout5 = new FlowLayout(0);
    JLabel displayModeLabel = new JLabel();
    JPanel jPanel24 = new JPanel();
    CardLayout cardLayout1 = new CardLayout();
    BorderLayout borderLayout12 = new BorderLayout();
    JPanel jPanel22 = new JPanel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    Border border9 = BorderFactory.createMatteBorder(6, 6, 6, 6, Color.white);
    Border border10 = BorderFactory.createBevelBorder(1, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
    Border border11 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    Border border12 = new TitledBorder(border11," [ Simulation Parameters ] ");
    Border border13 = BorderFactory.createCompoundBorder(border12,BorderFactory.createEmptyBorder(0, 0, 2, 0));
    Border border14 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,UIManager.getColor("Button.background"),new Color(103, 101, 98),UIManager.getColor("Button.background"));

    //Construct the panel
    public LoadTestPanel() {
        // Builds the widget tree only. An exception is printed rather than thrown, which can leave
        // the panel partly laid out.
        try  {
            jbInit();
        }
        catch (Exception e)  {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: this() creates the widgets, then the models and combo items are attached,
     * then the display thread is started, and only then is the default parameter file loaded into
     * the already-built controls.
     */
    public LoadTestPanel(DiagnosticContext diagContext) {
        this();
        this.diagContext = diagContext;
        
        // Icons are looked up by file name through the context. The start and stop arrows decorate
        // the buttons, and the server box is kept for painting.
        this.startSimButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
        this.cancelSimButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));
        
        this.serverIcon = diagContext.getImageIconByName("serverbox.gif");
        
        // The model wraps the same simUsers vector, so changes to the vector appear once
        // fireTableDataChanged is called.
        this.simUserModel = new LoadTestSimUserTableModel(simUsers);
        this.simUsersTable.setModel(simUserModel);
        this.simUsersTable.setDoubleBuffered(true);
        // Setting widths on columns 0 and 1 assumes the user model has at least two columns, just
        // as the flat table below assumes at least seven.
        this.simUsersTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        this.simUsersTable.getColumnModel().getColumn(1).setPreferredWidth(30);
        
        this.msgStatusModel = new LoadTestMessageIOTableModel();
        this.messageStatsTable.setModel(msgStatusModel);
        this.messageStatsTable.setDoubleBuffered(true);
		// String cells are rendered as HTML. A row height of 16 is the marker HTMLRenderer checks
		// to decide whether a row still needs to grow to fit its content.
		this.messageStatsTable.setDefaultRenderer(String.class, new HTMLRenderer());
        this.messageStatsTable.setRowHeight(16);
        
        // Starts with an empty client vector. performSimulation later switches it to the
        // controller's live client list, and SimulationThread switches it back to an empty vector
        // when the run ends.
        this.flatActivityModel = new FlatActivityTableModel(new Vector());
        this.flatActivityTable.setModel(flatActivityModel);
		this.flatActivityTable.setDoubleBuffered(true);
        this.flatActivityTable.getColumnModel().getColumn(0).setPreferredWidth(165);
        this.flatActivityTable.getColumnModel().getColumn(1).setPreferredWidth(90);
        this.flatActivityTable.getColumnModel().getColumn(2).setPreferredWidth(45);
        this.flatActivityTable.getColumnModel().getColumn(3).setPreferredWidth(45);
        this.flatActivityTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        this.flatActivityTable.getColumnModel().getColumn(5).setPreferredWidth(85);
        this.flatActivityTable.getColumnModel().getColumn(6).setPreferredWidth(512);
        
        // The order of these four items defines the selected index that SimulationThread turns
        // into milliseconds and that saveToXML stores as simdurationfrequencytype: 0 seconds, 1
        // minutes, 2 hours, 3 days. Index 1 makes minutes the default.
        this.simFreqTypeComboBox.addItem("Seconds");
        this.simFreqTypeComboBox.addItem("Minutes");
        this.simFreqTypeComboBox.addItem("Hours");
        this.simFreqTypeComboBox.addItem("Days");
        this.simFreqTypeComboBox.setSelectedIndex(1);
        
        // A default 10 percent growth per trial, which SimulationSeriesThread divides by 100 to
        // get a factor of 0.1.
        this.loadIncrementSpinner.getModel().setValue(new Integer(10));
        
        // Called with a null event only to sync the enabled state of the trial fields with the
        // unchecked box.
        this.runSeriesCheckBox_itemStateChanged(null);
        // Fills the metric selector and the parallel name and cap tables before the display thread
        // starts.
        this.updateGraphMetricSelector();
        
        // Polls every 500 ms. It rebuilds the metric selector when new metrics appear, redraws the
        // activity ring when client state hashes change, and refreshes the message table and the
        // client, RPC and error counters.
        this.displayUpdateThread = new Thread() {
            public void run() {
                try {
                    // The counter is read into a local so a change made by the simulation thread
                    // between reads is still detected on the next pass.
                    long lastMetricAddedTime = dynamicMetricAddedTime;
                    while (!this.isInterrupted()) {
                        long currentMetricAddedTime = dynamicMetricAddedTime;
                        if (lastMetricAddedTime != currentMetricAddedTime) {
                            updateGraphMetricSelector();
                            lastMetricAddedTime = currentMetricAddedTime;
                        }
                        
                        // Hashing walks every client, so it is skipped while the Activity card is
                        // not on screen.
                        if (currentActivityPanel.isShowing()) {
                            // Two-level change check. If the full hash (which includes per-client
                            // activity and socket counters) changed but the entity hash did not,
                            // only the lines are redrawn straight onto the panel's Graphics.
                            // Otherwise the whole panel is repainted. A client sending a message
                            // usually changes only the full hash, while a connection flag flip
                            // changes both.
                            long fullStateHash = computeStateHashCode(false);
							if (fullStateHash != lastFullStateHashcode) {
								long entityStateHash = computeStateHashCode(true);
								if (entityStateHash == lastEntityStateHashcode) {
									paintActivityGraphPanel((Graphics2D)currentActivityPanel.getGraphics(), true);
								} else {
									currentActivityPanel.repaint();
								}
								
								// Both hashes are stored only when something changed. When a run
								// ends and sc becomes null, computeStateHashCode returns 0, which
								// differs from the last value, so one full repaint shows the idle
								// message.
								lastFullStateHashcode = fullStateHash;
								lastEntityStateHashcode = entityStateHash;
							}
                        }
                        
                        // The model reports its own changes, so the stats table is refreshed only
                        // when there is something new.
                        if (msgStatusModel.hasChanged())
                            msgStatusModel.fireTableDataChanged();
                        
                        // sc is copied into a local because the simulation thread nulls the field
                        // in its finally block.
                        SimulationController sc = LoadTestPanel.this.sc;
                        if (sc == null) {
                            connectedClientsLabel.setText("n/a");
                            inProgressLabel.setText("n/a");
                            messagesSentLabel.setText("n/a");
                        } else {
                            int connectedCount = 0;
                            int messageCount = 0;
                            int inProgressCount = 0;
                            // Totals are summed over every action of every pattern of every active
                            // client.
                            List activeClients = sc.getActiveClients();
                            for (int i=0; i < activeClients.size(); i++) {
                                SimulatedClient client = (SimulatedClient)activeClients.get(i);
                                if (client.isConnected())
                                    connectedCount++;
                                
								Vector simActionPatternList = client.getSimActionPatternList();
								for (int x=0; x < simActionPatternList.size(); x++) {
									Vector testSuite = ((SimulatorActionPattern)simActionPatternList.get(x)).getTestSuite();
									for (int y=0; y < testSuite.size(); y++) {
										SimulatorAction action = (SimulatorAction)testSuite.get(y);
										messageCount += action.getTotalMessagesSent();
										// RPCs in progress are sent RPC messages minus replies
										// received, summed over all actions. For example, 12 sent
										// and 9 replies shows 3.
										inProgressCount += action.getTotalRPCMessagesSent() - action.getTotalRPCRepliesReceived(); 
									}
								}
                            }
                            
                            connectedClientsLabel.setText(String.valueOf(connectedCount));
                            messagesSentLabel.setText(String.valueOf(messageCount));
                            inProgressLabel.setText(String.valueOf(inProgressCount));
                            
							// This count comes from a static SocketBasedClient counter, so it is
							// not reset between runs by anything shown here.
							networkErrorCountLabel.setText(String.valueOf(SocketBasedClient.getGlobalNetworkFailureCount()));                            
                        }
                        
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        
        displayUpdateThread.start();
        
        updateButtonStates();
        
        this.currentActivityPanel.setBackground(Color.white);
        
        loadDefaultSimParms();
    }
    
    /**
     * Rebuilds graphByComboBox together with the parallel seriesGraphValues and
     * seriesGraphValueCaps. Order: the overall cycle time, then any per-class cycle times held by
     * a running SimulationThread, then seven fixed server metrics. Finally it tries to restore the
     * previous selection by its display text.
     */
    private void updateGraphMetricSelector() { 
        String selectedItem = (String)this.graphByComboBox.getSelectedItem();
        // Item events fired while items are removed and the first one is re-added reach
        // graphByComboBox_itemStateChanged while seriesGraphValues is empty or short. Its index
        // range check makes those calls return early.
        this.graphByComboBox.removeAllItems();
        
        this.seriesGraphValues.clear();
        this.seriesGraphValueCaps.clear();
        
        // Per-class entries are taken only from a live SimulationThread. During a series,
        // simThread points at the current trial's SimulationThread, so its values are available.
        boolean running = (simThread == null ? false : simThread.isAlive());
        this.graphByComboBox.addItem("Avg Cycle Time");
        this.seriesGraphValues.add(".avgcycletime");
        this.seriesGraphValueCaps.put(".avgcycletime", new Integer(60)); // Default y-axis bounds for this is 60 seconds
        if (running && (simThread instanceof SimulationThread)) {
            for (int i=0; i < ((SimulationThread)simThread).vs.values.size(); i++) {
                TrackedValue value = (TrackedValue)((SimulationThread)simThread).vs.values.get(i);
                // Only cycle-time names are offered from the run. The contains check skips the
                // base ".avgcycletime" entry already added above, so only names like
                // ".avgcycletime:SomeClass" are appended.
                if (value.valueName.startsWith(".avgcycletime") && !this.seriesGraphValues.contains(value.valueName)) {
                    this.graphByComboBox.addItem(value.displayName);
                    this.seriesGraphValues.add(value.valueName);
                    this.seriesGraphValueCaps.put(value.valueName, new Integer(60)); // Default y-axis bounds for this is 60 seconds
                }
            }
        }
        this.graphByComboBox.addItem("CPU Usage");
        this.seriesGraphValues.add("metric_cpucurrentpercentage");
        this.seriesGraphValueCaps.put("metric_cpucurrentpercentage",new Integer(100)); // It can go up to a maximum of 100%
        this.graphByComboBox.addItem("Memory Usage");
        this.seriesGraphValues.add("metric_ramusage");
        this.seriesGraphValueCaps.put("metric_ramusage",new Integer(512)); // Default y-axis bounds for this is 512M
        this.graphByComboBox.addItem("Messages Handled");
        this.seriesGraphValues.add("metric_messageload");
        this.seriesGraphValueCaps.put("metric_messageload",new Integer(128));
        this.graphByComboBox.addItem("Messages Sent");
        this.seriesGraphValues.add("metric_globalmsgsendrate");
        this.seriesGraphValueCaps.put("metric_globalmsgsendrate",new Integer(128)); // Default y-axis bounds for this is 128 msgs/sec
        this.graphByComboBox.addItem("Messages Received");
        this.seriesGraphValues.add("metric_globalmsgreceiverate");
        this.seriesGraphValueCaps.put("metric_globalmsgreceiverate",new Integer(128)); // Default y-axis bounds for this is 128 msgs/sec
        this.graphByComboBox.addItem("Database Exec Rate");
        this.seriesGraphValues.add("metric_dbstatementrate");
        this.seriesGraphValueCaps.put("metric_dbstatementrate", new Integer(64));
        this.graphByComboBox.addItem("Socket Poll Load");
        this.seriesGraphValues.add("metric_socketpollload");
        this.seriesGraphValueCaps.put("metric_socketpollload", new Integer(128));
        
        // Called explicitly because the item event raised when the first item was added ran before
        // the name list was filled. This call sets the selected metric name from the now-complete
        // lists.
        graphByComboBox_itemStateChanged(null);
        
        // Restores the earlier choice by display text, so a per-class entry stays selected across
        // rebuilds as long as it is still listed.
        if (selectedItem != null)
            this.graphByComboBox.setSelectedItem(selectedItem);
    }

    //Component initialization
    void jbInit()
        throws Exception {
        // Sets up borders, sizes, texts and layout only. Table models, combo items and icons are
        // attached afterwards by the DiagnosticContext constructor.
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), " [ Simulation Parameters ] ");
        border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(border2, " [ Current Simulation Status ]");
        border3 = BorderFactory.createLineBorder(Color.gray, 1);
        border4 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        border5 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder3 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "[ Elements ]");
        border6 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder4 = new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.lightGray,Color.gray,Color.lightGray), "");
        border7 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder5 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "[ Graph ]");
        border8 = BorderFactory.createEmptyBorder();
        titledBorder6 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "[ Scalability Projection ]");
        this.setLayout(borderLayout1);
        this.setBackground(Color.lightGray);
        this.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
        this.setForeground(Color.white);
        this.setDoubleBuffered(true);
        this.setPreferredSize(new Dimension(750, 550));
        startSimButton.setToolTipText("");
        startSimButton.setText("Start");
        // Every listener is one of the small adapter classes at the end of the file, each
        // forwarding one event to one handler method on this panel.
        startSimButton.addActionListener(new LoadTestPanel_startSimButton_actionAdapter(this));
        // Cancel starts disabled. After construction, updateButtonStates and the thread finally
        // blocks decide both buttons' enabled state.
        cancelSimButton.setEnabled(false);
        cancelSimButton.setText("Cancel");
        cancelSimButton.addActionListener(new LoadTestPanel_cancelSimButton_actionAdapter(this));
        jPanel3.setLayout(borderLayout2);
        jPanel1.setMinimumSize(new Dimension(326, 140));
        jPanel1.setPreferredSize(new Dimension(326, 150));
        jPanel1.setLayout(gridBagLayout2);
        jPanel3.setBackground(Color.lightGray);
        jPanel3.setBorder(titledBorder2);
        jPanel3.setPreferredSize(new Dimension(209, 275));
        jPanel5.setLayout(borderLayout3);
        userBaseLabel.setRequestFocusEnabled(true);
        userBaseLabel.setText("User Base:");
        jScrollPane2.setMaximumSize(new Dimension(32767, 32767));
        jScrollPane2.setMinimumSize(new Dimension(250, 32));
        jScrollPane2.setPreferredSize(new Dimension(250, 32));
        jPanel7.setMinimumSize(new Dimension(64, 96));
        jPanel7.setOpaque(true);
        jPanel7.setPreferredSize(new Dimension(64, 96));
        jPanel7.setLayout(gridBagLayout3);
        loadSimParmsButton.setMaximumSize(new Dimension(72, 16));
        loadSimParmsButton.setMinimumSize(new Dimension(72, 16));
        loadSimParmsButton.setOpaque(true);
        loadSimParmsButton.setPreferredSize(new Dimension(72, 16));
        loadSimParmsButton.setMargin(new Insets(2, 3, 2, 3));
        loadSimParmsButton.setMnemonic('0');
        loadSimParmsButton.setText("Load...");
        loadSimParmsButton.addActionListener(new LoadTestPanel_loadSimParmsButton_actionAdapter(this));
        saveSimParmsButton.setMaximumSize(new Dimension(72, 16));
        saveSimParmsButton.setMinimumSize(new Dimension(72, 16));
        saveSimParmsButton.setPreferredSize(new Dimension(72, 16));
        saveSimParmsButton.setMargin(new Insets(2, 3, 2, 3));
        saveSimParmsButton.setText("Save...");
        saveSimParmsButton.addActionListener(new LoadTestPanel_saveSimParmsButton_actionAdapter(this));
        // The top pane holds the user bases and run settings, and the bottom pane holds status and
        // results. The divider is placed at 165 px at the end of jbInit.
        vertSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        vertSplitPane.setLastDividerLocation(250);
        vertSplitPane.setLeftComponent(jPanel1);
        vertSplitPane.setOneTouchExpandable(true);
        jPanel8.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        addSimUserButton.setMaximumSize(new Dimension(49, 14));
        addSimUserButton.setMinimumSize(new Dimension(49, 14));
        addSimUserButton.setPreferredSize(new Dimension(49, 14));
        addSimUserButton.setMargin(new Insets(1, 1, 1, 1));
        addSimUserButton.setText("Add...");
        addSimUserButton.addActionListener(new LoadTestPanel_addSimUserButton_actionAdapter(this));
        editSimUserButton.setMaximumSize(new Dimension(49, 14));
        editSimUserButton.setMinimumSize(new Dimension(49, 14));
        editSimUserButton.setPreferredSize(new Dimension(49, 14));
        editSimUserButton.setMargin(new Insets(1, 1, 1, 1));
        editSimUserButton.setText("Edit...");
        editSimUserButton.addActionListener(new LoadTestPanel_editSimUserButton_actionAdapter(this));
        deleteSimUserButton.setMaximumSize(new Dimension(49, 14));
        deleteSimUserButton.setMinimumSize(new Dimension(49, 14));
        deleteSimUserButton.setPreferredSize(new Dimension(49, 14));
        deleteSimUserButton.setMargin(new Insets(1, 1, 1, 1));
        deleteSimUserButton.setText("Delete");
        deleteSimUserButton.addActionListener(new LoadTestPanel_deleteSimUserButton_actionAdapter(this));
        simUsersTable.addMouseListener(new LoadTestPanel_simUsersTable_mouseAdapter(this));
        jPanel4.setLayout(borderLayout4);
        simStatusLabel.setText("Simulation not currently running");
        jPanel9.setLayout(borderLayout5);
        simDurationLabel.setText("Simulation Duration:");
        simDurationTextField.setMinimumSize(new Dimension(63, 20));
        simDurationTextField.setPreferredSize(new Dimension(63, 20));
        // Together with the combo defaulting to Minutes, a fresh panel runs for 5 minutes.
        simDurationTextField.setText("5");
        jPanel10.setLayout(flowLayout2);
        logTextArea.setFont(new java.awt.Font("Lucida Console", Font.PLAIN, 11));
        logTextArea.setEditable(false);
        logTextArea.setText("");
        jPanel11.setLayout(borderLayout6);
        jPanel8.setPreferredSize(new Dimension(200, 34));
        jPanel11.setBackground(Color.lightGray);
        jPanel11.setBorder(border3);
        jPanel12.setLayout(borderLayout7);
        connectedClientsTitleLabel.setText("Connected Clients:");
        jPanel13.setLayout(gridBagLayout4);
        jPanel12.setBorder(border4);
        jPanel12.setPreferredSize(new Dimension(225, 51));
        msgSentLabel.setMaximumSize(new Dimension(76, 16));
        msgSentLabel.setMinimumSize(new Dimension(76, 16));
        msgSentLabel.setPreferredSize(new Dimension(76, 16));
        msgSentLabel.setText("Messages Sent:");
        rpcProgressLabel.setMaximumSize(new Dimension(76, 16));
        rpcProgressLabel.setMinimumSize(new Dimension(76, 16));
        rpcProgressLabel.setPreferredSize(new Dimension(76, 16));
        rpcProgressLabel.setText("RPCs In Progress:");
        inProgressLabel.setMaximumSize(new Dimension(48, 14));
        inProgressLabel.setMinimumSize(new Dimension(48, 14));
        inProgressLabel.setPreferredSize(new Dimension(48, 14));
        inProgressLabel.setText("n/a");
        messagesSentLabel.setMaximumSize(new Dimension(48, 14));
        messagesSentLabel.setMinimumSize(new Dimension(48, 14));
        messagesSentLabel.setPreferredSize(new Dimension(48, 14));
        messagesSentLabel.setText("n/a");
        jPanel13.setMinimumSize(new Dimension(125, 50));
        jPanel13.setPreferredSize(new Dimension(140, 70));
        connectedClientsLabel.setMaximumSize(new Dimension(48, 14));
        connectedClientsLabel.setMinimumSize(new Dimension(48, 14));
        connectedClientsLabel.setPreferredSize(new Dimension(48, 14));
        connectedClientsLabel.setText("n/a");
        jTabbedPane1.setBackground(Color.lightGray);
        jTabbedPane1.setOpaque(true);
        jPanel6.setBackground(Color.lightGray);
        jPanel6.setOpaque(true);
        jPanel14.setLayout(borderLayout8);
        simUsersTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        runSeriesCheckBox.setActionCommand("Execute Series of Simulations");
        runSeriesCheckBox.setText("Execute Series:");
        runSeriesCheckBox.addItemListener(new LoadTestPanel_runSeriesCheckBox_itemAdapter(this));
        jPanel15.setMinimumSize(new Dimension(30, 26));
        jPanel15.setPreferredSize(new Dimension(30, 32));
        jPanel15.setRequestFocusEnabled(true);
        jPanel15.setLayout(flowLayout3);
        numTrailsLabel.setText("Number of Trials:");
        trialCountTextField.setPreferredSize(new Dimension(32, 20));
        // The default series length is 5 trials. SimulationSeriesThread parses this field when it
        // starts.
        trialCountTextField.setText("5");
        flowLayout3.setAlignment(FlowLayout.LEFT);
        incrLoadLabel.setText("Increase Load By (%):");
        loadIncrementSpinner.setPreferredSize(new Dimension(42, 20));
        loadIncrementSpinner.setRequestFocusEnabled(true);
        jPanel16.setLayout(borderLayout9);
        seriesGraphPanel.setBackground(Color.white);
        jPanel17.setBorder(null);
        jPanel17.setPreferredSize(new Dimension(225, 170));
        jPanel17.setLayout(borderLayout10);
        jPanel19.setLayout(borderLayout11);
        jPanel19.setBorder(titledBorder4);
        // Both listeners are attached, but only the item listener changes the selected metric. The
        // action handler is empty.
        graphByComboBox.addActionListener(new LoadTestPanel_graphByComboBox_actionAdapter(this));
        graphByComboBox.addItemListener(new LoadTestPanel_graphByComboBox_itemAdapter(this));
        jPanel18.setLayout(gridBagLayout1);
        graphMetricLabel.setText("Graph Metric:");
        graphByComboBox.setPreferredSize(new Dimension(175, 23));
        jPanel18.setBorder(titledBorder5);
        satValueLabel.setVerifyInputWhenFocusTarget(true);
        satValueLabel.setText("Given this Saturation Value:");
        saturationValueSpinner.setMinimumSize(new Dimension(27, 20));
        saturationValueSpinner.setPreferredSize(new Dimension(76, 20));
        jPanel21.setPreferredSize(new Dimension(20, 32));
        jPanel21.setLayout(flowLayout4);
        computeSaturationPointButton.setMargin(new Insets(1, 2, 1, 2));
        computeSaturationPointButton.setText("Compute");
        computeSaturationPointButton.addActionListener(new LoadTestPanel_computeSaturationPointButton_actionAdapter(this));
        projUserCountLabel.setRequestFocusEnabled(true);
        projUserCountLabel.setToolTipText("");
        projUserCountLabel.setText("Projected User Count");
        flowLayout4.setAlignment(FlowLayout.LEFT);
        saturationProjectionLabel.setForeground(Color.red);
        saturationProjectionLabel.setText("<Projected Value Shown Here>");
        jPanel20.setBackground(Color.gray);
        jPanel20.setForeground(Color.gray);
        jPanel20.setAlignmentY((float) 0.5);
        jPanel20.setBorder(null);
        jPanel20.setMaximumSize(new Dimension(32767, 1));
        jPanel20.setMinimumSize(new Dimension(10, 1));
        jPanel20.setPreferredSize(new Dimension(10, 1));
        // The stats table is display-only: disabled, with no row selection, and selection colours
        // equal to the window colour so a row never looks selected.
        messageStatsTable.setEnabled(false);
        messageStatsTable.setRequestFocusEnabled(false);
        messageStatsTable.setRowSelectionAllowed(false);
        messageStatsTable.setSelectionBackground(UIManager.getColor("window"));
        messageStatsTable.setSelectionForeground(UIManager.getColor("window"));
        messageStatsTable.setShowHorizontalLines(false);
        messageStatsTable.setShowVerticalLines(false);
        serviceInterruptionsLabel.setText("Service Interruptions:");
        networkErrorCountLabel.setText("n/a");
        graphicActionDisplayButton.setMargin(new Insets(2, 4, 2, 4));
        graphicActionDisplayButton.setText("Graphical");
        graphicActionDisplayButton.addActionListener(new LoadTestPanel_graphicActionDisplayButton_actionAdapter(this));
        flatActionDisplayButton.setPreferredSize(new Dimension(58, 24));
        flatActionDisplayButton.setMargin(new Insets(2, 4, 2, 4));
        flatActionDisplayButton.setText("Flat");
        flatActionDisplayButton.addActionListener(new LoadTestPanel_flatActionDisplayButton_actionAdapter(this));
        jPanel23.setLayout(flowLayout5);
        displayModeLabel.setText("Display Mode:");
        // Card order is set by the adds further down: the graphical panel is added first and the
        // flat table second, which is what first() and last() in the display-mode handlers rely
        // on.
        jPanel24.setLayout(cardLayout1);
        flatActivityPanel.setLayout(borderLayout12);
        flatActivityTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jPanel22.setLayout(gridBagLayout5);
        jPanel22.setBorder(border14);
        jScrollPane2.getViewport().add(simUsersTable, null);
        jPanel8.add(loadSimParmsButton, null);
        jPanel8.add(saveSimParmsButton, null);
        jPanel10.add(simDurationLabel, null);
        jPanel10.add(simDurationTextField, null);
        jPanel10.add(simFreqTypeComboBox, null);
        jPanel15.add(runSeriesCheckBox, null);
        jPanel15.add(numTrailsLabel, null);
        jPanel15.add(trialCountTextField, null);
        jPanel15.add(incrLoadLabel, null);
        jPanel15.add(loadIncrementSpinner, null);
        this.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(startSimButton, null);
        jPanel2.add(cancelSimButton, null);
        jPanel3.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jTabbedPane1, BorderLayout.CENTER);
        // The tabs are Activity, Log and Series, added in that order. The two paint methods
        // compare the selected tab with jPanel11 and jPanel16 to decide whether to draw.
        jTabbedPane1.add(jPanel11, "Activity");
        jPanel11.add(jPanel12, BorderLayout.EAST);
        jPanel17.add(jPanel18, BorderLayout.NORTH);
        // Grid rows in jPanel18: 0 label, 1 metric combo, 2 a one-pixel gray separator, 4 to 7 the
        // saturation controls and result. Row 3 is left empty.
        jPanel18.add(graphByComboBox, new GridBagConstraints(0,1,3,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        jPanel18.add(graphMetricLabel, new GridBagConstraints(0,0,3,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel18.add(satValueLabel, new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel18.add(saturationValueSpinner, new GridBagConstraints(0,5,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,8),0,0));
        jPanel18.add(jPanel21, new GridBagConstraints(0,6,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        jPanel21.add(computeSaturationPointButton, null);
        jPanel21.add(projUserCountLabel, null);
        jPanel18.add(saturationProjectionLabel, new GridBagConstraints(0,7,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel18.add(jPanel20, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,0),0,0));
        jPanel16.add(jPanel19, BorderLayout.CENTER);
        jPanel16.add(jPanel17, BorderLayout.WEST);
        jPanel19.add(seriesGraphPanel, BorderLayout.CENTER);
        jScrollPane3.getViewport().add(messageStatsTable);
        jPanel14.add(jScrollPane3, BorderLayout.CENTER);
        jPanel12.add(jPanel23, BorderLayout.SOUTH);
        jPanel23.add(displayModeLabel);
        jPanel23.add(graphicActionDisplayButton);
        jPanel23.add(flatActionDisplayButton);
        jTabbedPane1.add(jPanel9, "Log");
        jPanel9.add(jScrollPane1, BorderLayout.CENTER);
        jTabbedPane1.add(jPanel16, "Series");
        jScrollPane1.getViewport().add(logTextArea, null);
        jPanel12.add(jPanel13, BorderLayout.NORTH);
        jPanel5.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.add(simStatusLabel, null);
        vertSplitPane.add(jPanel1, JSplitPane.TOP);
        vertSplitPane.add(jPanel3, JSplitPane.BOTTOM);
        // A two-column grid of titles on the left and values on the right: connected clients, RPCs
        // in progress, messages sent, service interruptions.
        jPanel13.add(connectedClientsTitleLabel,        new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,4,0,10),0,0));
        jPanel13.add(rpcProgressLabel,      new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,4,0,10),0,0));
        jPanel13.add(connectedClientsLabel,      new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0));
        jPanel13.add(inProgressLabel,   new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel13.add(messagesSentLabel, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel13.add(serviceInterruptionsLabel,    new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,4,4,0),0,0));
        jPanel13.add(msgSentLabel,    new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,4,0,10),0,0));
        jPanel13.add(networkErrorCountLabel, new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel12.add(jPanel14, BorderLayout.CENTER);
        jPanel11.add(jPanel24, BorderLayout.CENTER);
        jScrollPane4.getViewport().add(flatActivityTable);
        jPanel24.add(currentActivityPanel, "currentActivityPanel");
        jPanel24.add(flatActivityPanel, "flatActivityPanel");
        flatActivityPanel.add(jScrollPane4, BorderLayout.CENTER);
        this.add(vertSplitPane, BorderLayout.CENTER);
        jPanel1.add(jPanel7,         new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel1.add(jPanel22,    new GridBagConstraints(0,3,3,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        jPanel22.add(jPanel10, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,5,0,0),0,0));
        // The negative top inset pulls the series row up against the duration row above it.
        jPanel22.add(jPanel15, new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(-5,25,0,5),0,0));
        jPanel7.add(addSimUserButton, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        jPanel7.add(editSimUserButton,    new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3,0,0,0),0,0));
        jPanel7.add(deleteSimUserButton,    new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3,0,0,0),0,0));
        jPanel1.add(userBaseLabel,    new GridBagConstraints(0,0,4,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
        jPanel1.add(jScrollPane2,      new GridBagConstraints(0,1,2,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,5,0,0),0,0));
        jPanel1.add(jPanel8, new GridBagConstraints(0,2,2,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        // Applied after both panes are added, so the top pane opens 165 px tall.
        vertSplitPane.setDividerLocation(165);

        // Accessible names and descriptions are set to the same text for each control.
        startSimButton.getAccessibleContext().setAccessibleName("button for startSim");
        startSimButton.getAccessibleContext().setAccessibleDescription("button for startSim");
        cancelSimButton.getAccessibleContext().setAccessibleName("button for cancelSim");
        cancelSimButton.getAccessibleContext().setAccessibleDescription("button for cancelSim");
        simUsersTable.getAccessibleContext().setAccessibleName("sim users table");
        simUsersTable.getAccessibleContext().setAccessibleDescription("sim users table");
        flatActivityTable.getAccessibleContext().setAccessibleName("flat activity table");
        flatActivityTable.getAccessibleContext().setAccessibleDescription("flat activity table");
        saveSimParmsButton.getAccessibleContext().setAccessibleName("button for saveSimParms");
        saveSimParmsButton.getAccessibleContext().setAccessibleDescription("button for saveSimParms");
        addSimUserButton.getAccessibleContext().setAccessibleName("button for addSimUser");
        addSimUserButton.getAccessibleContext().setAccessibleDescription("button for addSimUser");
        editSimUserButton.getAccessibleContext().setAccessibleName("eidt sim user button");
        editSimUserButton.getAccessibleContext().setAccessibleDescription("eidt sim user button");
        deleteSimUserButton.getAccessibleContext().setAccessibleName("button for deleteSimUser");
        deleteSimUserButton.getAccessibleContext().setAccessibleDescription("button for deleteSimUser");
        simStatusLabel.getAccessibleContext().setAccessibleName("label for simStatus");
        simStatusLabel.getAccessibleContext().setAccessibleDescription("label for simStatus");
        simDurationTextField.getAccessibleContext().setAccessibleName("simDuration field");
        simDurationTextField.getAccessibleContext().setAccessibleDescription("simDuration field");
        simFreqTypeComboBox.getAccessibleContext().setAccessibleName("sim freq type combo");
        simFreqTypeComboBox.getAccessibleContext().setAccessibleDescription("sim freq type combo");
        logTextArea.getAccessibleContext().setAccessibleName("log field");
        logTextArea.getAccessibleContext().setAccessibleDescription("log field");
        connectedClientsLabel.getAccessibleContext().setAccessibleName("label for connectedClients");
        connectedClientsLabel.getAccessibleContext().setAccessibleDescription("label for connectedClients");
        inProgressLabel.getAccessibleContext().setAccessibleName("label for inProgress");
        inProgressLabel.getAccessibleContext().setAccessibleDescription("label for inProgress");
        messagesSentLabel.getAccessibleContext().setAccessibleName("label for messagesSent");
        messagesSentLabel.getAccessibleContext().setAccessibleDescription("label for messagesSent");
        messageStatsTable.getAccessibleContext().setAccessibleName("msg stats table");
        messageStatsTable.getAccessibleContext().setAccessibleDescription("msg stats table");
        runSeriesCheckBox.getAccessibleContext().setAccessibleName("runSeries checkbox");
        runSeriesCheckBox.getAccessibleContext().setAccessibleDescription("runSeries checkbox");
        trialCountTextField.getAccessibleContext().setAccessibleName("trialCount field");
        trialCountTextField.getAccessibleContext().setAccessibleDescription("trialCount field");
        computeSaturationPointButton.getAccessibleContext().setAccessibleName("button for computeSaturationPoint");
        computeSaturationPointButton.getAccessibleContext().setAccessibleDescription("button for computeSaturationPoint");
        networkErrorCountLabel.getAccessibleContext().setAccessibleName("label for networkErrorCount");
        networkErrorCountLabel.getAccessibleContext().setAccessibleDescription("label for networkErrorCount");
        graphicActionDisplayButton.getAccessibleContext().setAccessibleName("button for graphicActionDisplay");
        graphicActionDisplayButton.getAccessibleContext().setAccessibleDescription("button for graphicActionDisplay");
        flatActionDisplayButton.getAccessibleContext().setAccessibleName("button for flatActionDisplay");
        flatActionDisplayButton.getAccessibleContext().setAccessibleDescription("button for flatActionDisplay");
        userBaseLabel.getAccessibleContext().setAccessibleName("label for userBase");
        userBaseLabel.getAccessibleContext().setAccessibleDescription("label for userBase");
        graphMetricLabel.getAccessibleContext().setAccessibleName("label for graphMetric");
        graphMetricLabel.getAccessibleContext().setAccessibleDescription("label for graphMetric");
        projUserCountLabel.getAccessibleContext().setAccessibleName("label for UserCount");
        projUserCountLabel.getAccessibleContext().setAccessibleDescription("label for UserCount");
        incrLoadLabel.getAccessibleContext().setAccessibleName("label for incrLoad");
        incrLoadLabel.getAccessibleContext().setAccessibleDescription("label for incrLoad");
        satValueLabel.getAccessibleContext().setAccessibleName("label for satValue");
        satValueLabel.getAccessibleContext().setAccessibleDescription("label for satValue");
        msgSentLabel.getAccessibleContext().setAccessibleName("label for msgSent");
        msgSentLabel.getAccessibleContext().setAccessibleDescription("label for msgSent");
        rpcProgressLabel.getAccessibleContext().setAccessibleName("label for rpcProgress");
        rpcProgressLabel.getAccessibleContext().setAccessibleDescription("label for rpcProgress");
        numTrailsLabel.getAccessibleContext().setAccessibleName("label for numTrails");
        numTrailsLabel.getAccessibleContext().setAccessibleDescription("label for numTrails");
        displayModeLabel.getAccessibleContext().setAccessibleName("label for displayMode");
        displayModeLabel.getAccessibleContext().setAccessibleDescription("label for displayMode");
    }
    
    /**
     * Creates a SimulatedUser with the next default name and opens the definition dialog on it.
     * The user is appended only if cancelPressed is false when setVisible returns.
     */
    void addSimUserButton_actionPerformed(ActionEvent event) {
        SimulatedUser user = new SimulatedUser();
        LoadTestUserDefinitionDialog dialog = new LoadTestUserDefinitionDialog(diagContext.getMainFrame(), "Define User Base", true, user, diagContext);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (!dialog.cancelPressed) {
            simUsers.add(user);
            simUserModel.fireTableDataChanged();
        }
    }

    void editSimUserButton_actionPerformed(ActionEvent event) {
        int selectedRow = this.simUsersTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, which makes edit a no-op.
        if (selectedRow < 0) return;
        
        // The row index is used directly as the simUsers index. The dialog receives the stored
        // object itself, and the table refreshes only when the dialog was not cancelled.
        SimulatedUser user = (SimulatedUser)simUsers.get(selectedRow);
        LoadTestUserDefinitionDialog dialog = new LoadTestUserDefinitionDialog(diagContext.getMainFrame(), "Edit User Base", true, user, diagContext);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (!dialog.cancelPressed) {
            simUserModel.fireTableDataChanged();
        }
    }

    void simUsersTable_mouseClicked(MouseEvent event) {
        // A double click edits the selected row. The handler ignores its event argument, so null
        // is passed.
        if (event.getClickCount() > 1)
            editSimUserButton_actionPerformed(null);
    }

    void deleteSimUserButton_actionPerformed(ActionEvent event) {
        int selectedRow = this.simUsersTable.getSelectedRow();
        if (selectedRow < 0) return;
        
        // Removes by row index, with no confirmation prompt.
        simUsers.remove(selectedRow);
        simUserModel.fireTableDataChanged();
    }

    void saveSimParmsButton_actionPerformed(ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        // Folders are always accepted so the user can navigate, while plain files are shown only
        // if the name ends in .sim.
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File file) {
                if (file.isFile())
                    return file.getName().endsWith(".sim");
                else
                    return true;
            }
            
            public String getDescription() {
                return "Simulation Files";
            }
        });
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // The suggested file name includes the server name from the context.
        chooser.setSelectedFile(new File("Simulation - " + diagContext.getAppServerName() + ".sim"));
        int res = chooser.showDialog(this, "Save");
        if (res == JFileChooser.APPROVE_OPTION) {
            try {
                saveToXML(chooser.getSelectedFile());
            } catch (IOException e) {
                e.printStackTrace();
                // Save errors are printed and also shown to the user in an error dialog.
                JOptionPane.showMessageDialog(this, "The simulation could not be saved: " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Writes the settings as XML built by string concatenation. Element names match the keys
     * LoadFromXML reads. Text values pass through escapeXml, while numbers and booleans are
     * written as-is.
     */
    private void saveToXML(File file) throws IOException {
        String newLine = FieldFormatter.newLine;
        String simContent = "<simulation>" + newLine;
        simContent += "   <simduration>" + simDurationTextField.getText() + "</simduration>" + newLine;
        simContent += "   <simdurationfrequencytype>" + simFreqTypeComboBox.getSelectedIndex() + "</simdurationfrequencytype>" + newLine;
        // getSelectedObjects returns null when the box is unchecked, so a non-null result means
        // series mode.
        simContent += "   <executeseries>" + (runSeriesCheckBox.getSelectedObjects() != null ? "true" : "false") + "</executeseries>" + newLine;
        simContent += "   <trialcount>" + trialCountTextField.getText() + "</trialcount>" + newLine;
        simContent += "   <loadincrement>" + loadIncrementSpinner.getValue().toString() + "</loadincrement>" + newLine;
        
        // Writes each user base as a userbase element with one nested activity element per action.
        // The inner activity element holds the action's pattern text.
        for (int x=0; x < simUsers.size(); x++) {
            SimulatedUser user = (SimulatedUser)simUsers.get(x);
            simContent += "   <userbase>" + newLine;
            simContent += "      <name>" + escapeXml(user.userBaseName) + "</name>" + newLine;
            simContent += "      <usercount>" + user.userCount + "</usercount>" + newLine;
            for (int y=0; y < user.activityList.size(); y++) {
                SimulatedAction action = (SimulatedAction)user.activityList.get(y);
                simContent += "      <activity>" + newLine;
                simContent += "         <activity>" + escapeXml(action.activity) + "</activity>" + newLine;
                simContent += "         <frequency>" + action.repeatFrequency + "</frequency>" + newLine;
                simContent += "         <frequencytype>" + action.repeatFrequencyType + "</frequencytype>" + newLine;
                simContent += "         <startinterval>" + action.startInterval + "</startinterval>" + newLine;
                simContent += "         <startintervaltype>" + action.startIntervalType + "</startintervaltype>" + newLine;
                simContent += "         <startintervalvariance>" + action.startIntervalVariance + "</startintervalvariance>" + newLine;
                simContent += "         <repeatpattern>" + action.repeatPattern + "</repeatpattern>" + newLine;
                simContent += "         <repeatcount>" + action.repeatCount + "</repeatcount>" + newLine;
                simContent += "         <repeatvariance>" + action.repeatVariance + "</repeatvariance>" + newLine;
                simContent += "      </activity>" + newLine;
            }
            simContent += "   </userbase>" + newLine;
        }
        
        simContent += "</simulation>" + newLine;
        
        // Replaces any existing file. The bytes use the platform default charset, and the stream
        // is closed in the finally block even if the write fails.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(simContent.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * Escapes the three markup characters, with ampersand first so the entities added afterwards
     * are not escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c". String.valueOf turns
     * null into "null".
     */
    private static String escapeXml(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Same .sim filter as Save. Load errors are only printed to the console, with no dialog.
     */
    void loadSimParmsButton_actionPerformed(ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File file) {
                if (file.isFile())
                    return file.getName().endsWith(".sim");
                else
                    return true;
            }
            
            public String getDescription() {
                return "Simulation Files";
            }
        });
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setSelectedFile(new File("Simulation - " + diagContext.getAppServerName() + ".sim"));
        int res = chooser.showDialog(this, "Open");
        if (res == JFileChooser.APPROVE_OPTION) {
            try {
                LoadFromXML(chooser.getSelectedFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads the file through the configuration layer. Top-level widgets are updated first, then
     * every userbase is parsed into a new list, and simUsers is replaced only after all of them
     * are built, so an exception during parsing leaves the user list unchanged.
     */
    private void LoadFromXML(File file) throws Exception {
        Configuration config = ConfigurationManager.getConfiguration(file.toURL());
        
        // Duration and unit fall back to the widgets' current values when their keys are missing.
        // The other top-level settings fall back to fixed defaults.
        this.simDurationTextField.setText(config.getStringDef("simduration", this.simDurationTextField.getText()));
        this.simFreqTypeComboBox.setSelectedIndex(config.getIntDef("simdurationfrequencytype", this.simFreqTypeComboBox.getSelectedIndex()));
        this.runSeriesCheckBox.setSelected(config.getBooleanDef("executeseries", false));
        this.trialCountTextField.setText(String.valueOf(config.getIntDef("trialcount", 5)));
        this.loadIncrementSpinner.setValue(new Integer(config.getIntDef("loadincrement",10)));
        
        ArrayList loadedUsers = new ArrayList();
        
        List l = config.getSubConfigurations("userbase");
        for (int x=0; x < l.size(); x++) {
            Configuration userConfig = (Configuration)l.get(x);
         
            SimulatedUser user = new SimulatedUser();
            // Missing values default to the name "<unnamed>" and a count of 1.
            user.userBaseName = userConfig.getStringDef("name", "<unnamed>");
            user.userCount = userConfig.getIntDef("usercount", 1);
            
            loadedUsers.add(user);
            
            List l2 = userConfig.getSubConfigurations("activity");
            for (int y=0; y < l2.size(); y++) {
                Configuration activityConfig = (Configuration)l2.get(y);
                
                SimulatedAction action = new SimulatedAction();
                action.activity = activityConfig.getStringDef("activity", "ping");
                // Defaults for a missing activity field: frequency 1000 with type 0, repeating, no
                // variance, an unlimited count, and a start interval of 1000 with type 0.
                action.repeatFrequency = activityConfig.getDoubleDef("frequency", 1000);
                action.repeatFrequencyType = activityConfig.getIntDef("frequencytype", 0);
                action.repeatPattern = activityConfig.getBooleanDef("repeatpattern", true);
                action.repeatVariance = activityConfig.getDoubleDef("repeatvariance", 0);
                action.repeatCount = activityConfig.getIntDef("repeatcount", Integer.MAX_VALUE);
                action.startInterval = activityConfig.getDoubleDef("startinterval", 1000);
                action.startIntervalType = activityConfig.getIntDef("startintervaltype", 0);
                // The default start variance is a tenth of the repeat frequency, rounded and at
                // least 1. A frequency of 1000 gives 100, and a frequency of 5 gives 1.
                action.startIntervalVariance = activityConfig.getIntDef("startintervalvariance", (int)Math.max(1, Math.round(action.repeatFrequency / 10)));
                
                user.activityList.add(action);
            }
        }
        
        // The same vector is cleared and refilled rather than replaced, because simUserModel holds
        // a reference to it.
        this.simUsers.clear();
        this.simUsers.addAll(loadedUsers);
        this.simUserModel.fireTableDataChanged();
    }
    
    void updateButtonStates() {
        // Start is enabled exactly when no simulation thread is alive, and Cancel is its opposite.
        boolean running = (simThread == null ? false : simThread.isAlive());
        this.startSimButton.setEnabled(!running);
        this.cancelSimButton.setEnabled(running);
    }
    
    /**
     * Runs trials one after another, each with a user-count multiplier compounded by the load
     * increment. With 10 percent and 3 trials the multipliers are 1.0, 1.1 and 1.21, so a base of
     * 10 users runs 10, 11 and 12 clients.
     */
    class SimulationSeriesThread extends Thread {
        public void run() {
            double userBaseAdjustment = 1;
            // The spinner's model holds an Integer. A value of 10 becomes a factor of 0.1.
            double deltaPercentage = ((Integer)loadIncrementSpinner.getValue()).doubleValue() / 100.0;
            // A non-numeric trial count makes parseInt throw, which ends this thread before any
            // trial starts.
            int trials = Integer.parseInt(trialCountTextField.getText());
            // The cancel flag stops further trials. The trial that is running sees the same flag
            // inside performSimulation.
            for (int x = 0; x < trials && !cancelSimulation; x++) {
                // simThread points at the trial's thread, so updateButtonStates, the metric
                // selector and the trial's finally block all see the current trial.
                simThread = new SimulationThread(userBaseAdjustment, x + 1, trials);
                simThread.start();
                try {
                    // join waits for the trial's finally block, which appends its value set to
                    // recentValueSets before the graph is repainted.
                    simThread.join();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                
                // Multiplies by (1 + increment) each time, so growth compounds rather than adding
                // a fixed amount.
                userBaseAdjustment = userBaseAdjustment + (userBaseAdjustment * deltaPercentage);
                seriesGraphPanel.repaint();
            }
            
            // Buttons are reset only when simThread still refers to this series thread.
            if (simThread == this) {
                startSimButton.setEnabled(true);
                cancelSimButton.setEnabled(false);
            }
        }
    }
    
    void startSimButton_actionPerformed(ActionEvent event) {
        // Saves the current settings to the default file so the next panel construction reloads
        // them.
        saveDefaultSimParms();
        
        // Clears the history so the series graph and saturation numbers describe only runs started
        // from here on.
        this.recentValueSets.clear();
        
        this.logTextArea.setText("");
        this.seriesGraphPanel.repaint();
        // The global counters that the overall cycle-time metric divides are zeroed so each run
        // starts its average from scratch.
        SimulatorAction.getGlobalMsgPerformance().totalSent = 0;
        SimulatorAction.getGlobalMsgPerformance().totalReplies = 0;
        SimulatorAction.getGlobalMsgPerformance().totalRPCTime = 0;
        
        // Must be cleared before the new thread starts, or a leftover cancel would end the run at
        // once.
        this.cancelSimulation = false;
        
        boolean seriesExecute = this.runSeriesCheckBox.getSelectedObjects() != null;
        if (!seriesExecute) {
            simThread = new SimulationThread();
            simThread.start();
        } else {
            simThread = new SimulationSeriesThread();
            simThread.start();
        }
        
        // Called after start(), when the thread is alive, so Start is disabled and Cancel enabled.
        updateButtonStates();
    }

    void cancelSimButton_actionPerformed(ActionEvent event) {
        // Only raises the flag. The running loops notice it within one 500 ms tick and stop the
        // controller.
        this.cancelSimulation = true;
        updateButtonStates();
    }
    
    /**
     * The normal Swing paint path, always doing a full redraw with background, dots and icon.
     */
    private class CustomDrawActivityGraphPanel extends JPanel {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintActivityGraphPanel((Graphics2D)g, false);
        }
    }
    
    /**
     * Spaces the clients evenly along the perimeter of a rectangle inset 8 px, going clockwise
     * from the top-left (right along the top, down, left along the bottom, up). The first point
     * sits near the middle of the right edge. For each client it draws a status line from the
     * centre icon and, unless linesOnly is set, a coloured dot. With no clients the spacing is
     * infinite, but the loop body never runs.
     */
    void paintActivityGraphPanel(Graphics2D g, boolean linesOnly) {
        // Draws nothing unless the Activity tab is selected. This also covers the display thread's
        // direct calls.
        if (jTabbedPane1.getSelectedComponent() != jPanel11) return;
        
        Dimension size = currentActivityPanel.getSize();
        int centerX = (int)size.getWidth() / 2;
        int centerY = (int)size.getHeight()  / 2;
        SimulationController sc = this.sc;
        if (sc == null) {
            g.setColor(Color.black);
            g.drawString("This panel shows realtime request activity during a simulation.", 10, 20);
        } else {
            List activeClients = sc.getActiveClients();
            
            // In linesOnly mode the background, dots and icon are left as they are, and only the
            // lines are drawn over the existing pixels.
            if (!linesOnly) {
                int marginPtSize = 16;
                
                g.setColor(Color.white);
                g.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());  // Wipe the slate clean...
                
                Composite savedComposite = g.getComposite();
                // A 25 percent blue wash is drawn first, then a white oval is cut out of it with a
                // 50 percent gray outline, leaving tinted corners.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.25));
                g.setColor(Color.blue);
                g.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());  // Draw a nice background effect
                g.setComposite(savedComposite);
                
                g.setColor(Color.white);
                g.fillOval(marginPtSize, marginPtSize, (int)size.getWidth() - (marginPtSize * 2), (int)size.getHeight() - (marginPtSize * 2));  // Cut out an oval
                
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.50));
                g.setColor(Color.gray);
                g.drawOval(marginPtSize, marginPtSize, (int)size.getWidth() - (marginPtSize * 2), (int)size.getHeight() - (marginPtSize * 2));  // Draw the border...
                g.setComposite(savedComposite);
            }
            
            int boxMarginPts = 8;
            Dimension boxSizePts = new Dimension((int)size.getWidth() - (boxMarginPts * 2), (int)size.getHeight() - (boxMarginPts * 2));
            // Example: a 416x316 panel gives a 400x300 box, a 1400 px perimeter, a spacing of 140
            // px for 10 clients, and a start offset of 400+158=558. That places the first client
            // at (408,166) on the right edge.
            double boxCircumferencePts = (boxSizePts.getWidth() * 2) + (boxSizePts.getHeight() * 2);
            
            double arcLengthBetweenPoints = boxCircumferencePts / activeClients.size();
            
            double pathLocation = boxSizePts.getWidth() + centerY;   // Start in the middle of the right path...
            
            // The dot diameter is 80 percent of the spacing, capped at the 8 px margin and at
            // least 3 px. With 140 px spacing it is 8.
            double pointSizePts = Math.max(3, Math.min(arcLengthBetweenPoints*0.8, boxMarginPts));
            
            for (int x=0; x < activeClients.size(); x++) {
                SimulatedClient client = (SimulatedClient)activeClients.get(x);
                int nudge = (int)pathLocation;
                
                int pointX = boxMarginPts;
                int pointY = boxMarginPts;
                // Four clamped steps walk the remaining path distance along the top, right, bottom
                // and left sides in turn, stopping once nothing is left.
                if (nudge > 0) {
                    pointX = pointX + (int)Math.min(nudge, boxSizePts.getWidth());
                    nudge = nudge - (int)boxSizePts.getWidth();
                }
                
                if (nudge > 0) {
                    pointY = pointY + (int)Math.min(nudge, boxSizePts.getHeight());
                    nudge = nudge - (int)boxSizePts.getHeight();
                }
                
                if (nudge > 0) {
                    pointX = pointX - (int)Math.min(nudge, boxSizePts.getWidth());
                    nudge = nudge - (int)boxSizePts.getWidth();
                }
                
                if (nudge > 0) {
                    pointY = pointY - (int)Math.min(nudge, boxSizePts.getHeight());
                    nudge = nudge - (int)boxSizePts.getHeight();
                }
    
                // Now, what we need is the radius on which to draw the point...
                
                double radiusPts = computeDistance(centerX, centerY, pointX, pointY);
    
                // For centering the point on this radius, we need the spatial angle...
                double radians = Math.atan2(pointX - centerX, pointY - centerY);
                while (radians < 0) radians += Math.PI * 2;   // Get rid of any negatives
                while (radians >= Math.PI) radians -= Math.PI * 2;  // And reduce to +- 180 degrees...
    
                // Now, candidate center point of this dot...
                pointX = (int)(centerX + (Math.sin(radians) * radiusPts));
                // The sine and cosine of the angle, scaled by the radius, give back the perimeter
                // point. The same angle then places the status line along that direction.
                pointY = (int)(centerY + (Math.cos(radians) * radiusPts));
                
                int heightHalf = this.serverIcon.getIconHeight() / 2;
                int widthHalf = this.serverIcon.getIconWidth() / 2;
                
                // Lines start 8 px beyond half the icon's larger side and stop one dot diameter
                // short of the dot, so they never cross the icon or the dot.
                int iconSizePts = Math.max(widthHalf, heightHalf) + 8;  // Just outside the chevrons of the server icon.
                
                double lineBeginX = (centerX + (Math.sin(radians) * (iconSizePts)));
                double lineBeginY = (centerY + (Math.cos(radians) * (iconSizePts)));
                
                double lineEndX = (centerX + (Math.sin(radians) * (radiusPts - (pointSizePts))));
                double lineEndY = (centerY + (Math.cos(radians) * (radiusPts - (pointSizePts))));
            
				// The labelled break exits both loops as soon as any action of any pattern reports
				// that it is sending.
				boolean anySending = false;
				Vector simActionPatternList = client.getSimActionPatternList();
				testSuiteRead: for (int y=0; y < simActionPatternList.size(); y++) {
					Vector testSuite = ((SimulatorActionPattern)simActionPatternList.get(y)).getTestSuite();
					for (int z=0; z < testSuite.size(); z++) {
						SimulatorAction action = (SimulatorAction)testSuite.get(z);
						if (action.getCurrentlySending()) {
							anySending = true;
							break testSuiteRead;
						}
					}
				}

				// Line colour in order of priority: yellow while connecting, dark gray while
				// sending, light gray when alive and idle, red in error. A client matching none of
				// these gets no line.
				if ((client != null) && (client.getSocketClient() != null)) {
                    if (client.getSocketClient().getIsCurrentlyConnecting()) {
                        g.setColor(new Color(241, 239, 29));    // Yellow-ish...
                        g.drawLine((int)lineBeginX, (int)lineBeginY, (int)lineEndX, (int)lineEndY);
                    } else if (anySending) {
                        g.setColor(new Color(128, 128, 128)); // Dark gray...
                        g.drawLine((int)lineBeginX, (int)lineBeginY, (int)lineEndX, (int)lineEndY);
                    } else if (client.getSocketClient().getIsConnectionAlive()) {
                        g.setColor(new Color(216, 216, 216)); // Light gray...
                        g.drawLine((int)lineBeginX, (int)lineBeginY, (int)lineEndX, (int)lineEndY);
                    } else if (client.getSocketClient().getIsInErrorState()) {
                        g.setColor(new Color(235, 0, 0)); // Red...
                        g.drawLine((int)lineBeginX, (int)lineBeginY, (int)lineEndX, (int)lineEndY);
                    }
				}
                
				if (!linesOnly) {
					Color fillColor;
					// Dot fill: green when connected, red when the socket is in error, orange
					// otherwise, for example while still connecting.
					if (client.isConnected()) {
						fillColor = Color.green;
					} else if ((client.getSocketClient() != null) && client.getSocketClient().getIsInErrorState()) {
						fillColor = Color.red;
					} else {
						fillColor = Color.orange;
					}
                
					// The outline is each fill channel scaled to a quarter, with a floor of 1.
					// Green (0,255,0) gives (1,63,1).
					double r = Math.max(fillColor.getRed() * 0.25, 1);
					double g2 = Math.max(fillColor.getGreen() * 0.25, 1);
					double b = Math.max(fillColor.getBlue() * 0.25, 1);
					
					Color borderColor = new Color((int)r,(int)g2,(int)b);
                
					g.setColor(fillColor);
					g.fillOval(pointX-(int)pointSizePts/2, pointY-(int)pointSizePts/2, (int)pointSizePts, (int)pointSizePts);
					g.setColor(borderColor);
					g.drawOval(pointX-(int)pointSizePts/2, pointY-(int)pointSizePts/2, (int)pointSizePts, (int)pointSizePts);
				}
                
                // Steps to the next client's path position and wraps at the perimeter length.
                pathLocation = pathLocation + arcLengthBetweenPoints; // Advance forward to the next part of the path...
                if (pathLocation >= boxCircumferencePts)
                    pathLocation = pathLocation - boxCircumferencePts;
            }
            
			if (!linesOnly) {
				g.setColor(Color.black);
				// The icon is drawn last so it sits over the inner ends of the lines.
				g.drawImage(this.serverIcon.getImage(), centerX - (this.serverIcon.getIconWidth() / 2), centerY - (this.serverIcon.getIconHeight() / 2), null);
			}
        }
    }
    
    /**
     * Redraws the series graph each time Swing paints the panel.
     */
    private class CustomDrawSeriesGraphPanel extends JPanel {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintSeriesGraphPanel((Graphics2D)g);
        }
    }
    
    /**
     * Draws only on the Series tab, only with at least two recorded runs, and only once a metric
     * is selected. The plot area is the panel minus the borders and a 20 px label strip at the
     * bottom, so a 400x200 panel gives a 390x165 area at (5,10).
     */
    void paintSeriesGraphPanel(Graphics2D g) {
        if (jTabbedPane1.getSelectedComponent() != jPanel16) return;
        
        if (recentValueSets.size() == 0) {
            g.setColor(Color.black);
            g.drawString("This panel graphs trends when a series is executed.", 10, 20);
        } else if (recentValueSets.size() == 1) {
            g.setColor(Color.black);
            g.drawString("This panel graphs trends when a series is executed.", 10, 20);
        } else {
            if ((this.selectedGraphMetricDescription == null) || (this.selectedGraphMetricName == null)) return;

            int graphBorderTop = 10;
            int graphBorderBottom = 5;
            int graphBorderLeft = 5;
            int graphBorderRight = 5;
            int graphLabelMarginBottom = 20;
            
            Dimension size = seriesGraphPanel.getSize();
            
            java.awt.Rectangle graphBounds = new java.awt.Rectangle(graphBorderLeft, graphBorderTop, (int)size.getWidth() - graphBorderLeft - graphBorderRight, (int)size.getHeight() - graphLabelMarginBottom - graphBorderTop - graphBorderBottom);
            
            // Uses the same lock as graphByComboBox_itemStateChanged, so the name and description
            // used below belong to the same selection.
            synchronized (seriesGraphValues) {
                // These should be the same thread, but we'll cache them to avoid concurrent re-sets...
                String cachedGraphMetricDescription = this.selectedGraphMetricDescription;
                String cachedGraphMetricName = this.selectedGraphMetricName;
                
                int graphCount = 0;

                // The branches test distinct names, so at most one draws on each paint and
                // metricNum is always 0. Each branch passes its own unit text, conversion factor,
                // rounding step and line colour.
                if (cachedGraphMetricName.startsWith(".avgcycletime"))
                    paintSpecificSeriesMetric(g, cachedGraphMetricName, cachedGraphMetricDescription, "Seconds", 0.001, 0.01, Color.red, graphBounds, graphCount++);
                
                if (cachedGraphMetricName.equalsIgnoreCase("metric_cpucurrentpercentage"))
                    paintSpecificSeriesMetric(g, "metric_cpucurrentpercentage", cachedGraphMetricDescription, "%", 1, 1, Color.red, graphBounds, graphCount++);
                
                if (cachedGraphMetricName.equalsIgnoreCase("metric_ramusage"))
                    paintSpecificSeriesMetric(g, "metric_ramusage", cachedGraphMetricDescription, "M", 9.5367431640625e-07, 0.01, Color.blue, graphBounds, graphCount++);
                
                if (cachedGraphMetricName.equalsIgnoreCase("metric_messageload"))
                    paintSpecificSeriesMetric(g, "metric_messageload", cachedGraphMetricDescription, " Msgs/sec", 1, 0.1, new Color(0,128,0), graphBounds, graphCount++);

                if (cachedGraphMetricName.equalsIgnoreCase("metric_globalmsgsendrate"))
                    paintSpecificSeriesMetric(g, "metric_globalmsgsendrate", cachedGraphMetricDescription, " Msgs/sec", 1, 0.1, Color.red, graphBounds, graphCount++);
                
                if (cachedGraphMetricName.equalsIgnoreCase("metric_globalmsgreceiverate"))
                    paintSpecificSeriesMetric(g, "metric_globalmsgreceiverate", cachedGraphMetricDescription, " Msgs/sec", 1, 0.1, Color.blue, graphBounds, graphCount++);

                if (cachedGraphMetricName.equalsIgnoreCase("metric_dbstatementrate"))
                    paintSpecificSeriesMetric(g, "metric_dbstatementrate", cachedGraphMetricDescription, " Stmt/s", 1, 0.1, Color.green, graphBounds, graphCount++);
                
                if (cachedGraphMetricName.equalsIgnoreCase("metric_socketpollload"))
                    paintSpecificSeriesMetric(g, "metric_socketpollload", cachedGraphMetricDescription, " Polls/sec", 1, 0.1, Color.red, graphBounds, graphCount++);
            }
        }
    }
    
    /**
     * Plots one metric across the recorded runs. The x axis places runs at equal steps by index,
     * not by user count, and y is scaled from the smallest to the largest sampled average. It also
     * draws a trendline through the average point and saves the average user count and average
     * per-user change for the saturation projection.
     */
    void paintSpecificSeriesMetric(Graphics2D g, String metricName, String metricDescription, String units, double resultToUnitConversionFactor, double roundingFactor, Color color, java.awt.Rectangle bounds, int metricNum) {
        int gLeft = (int)bounds.getX();
        int gRight = (int)bounds.getX() + (int)bounds.getWidth();
        int gTop = (int)bounds.getY();
        int gBottom = (int)bounds.getY() + (int)bounds.getHeight();
        
        int gWidth = gRight - gLeft;
        int gHeight = gBottom - gTop;
        int gMidWidth = gWidth / 2;
        int gMidHeight = gHeight / 2;
        
        int minLabelXEnd = 0;
        int minLabelYEnd = 0;
        int labelBuffer = 5;
        
        double minValue = Double.MAX_VALUE;
        double maxValue = 0;
        double sumValue = 0;
        double minUserCount = Double.MAX_VALUE;
        double maxUserCount = 0;
        double[] values = new double[recentValueSets.size()];
        int[] userCounts = new int[recentValueSets.size()];
        double sumUserCounts = 0;
        
        for (int i=0; i < recentValueSets.size(); i++) {
            TrackedValueSet valueSet = (TrackedValueSet)recentValueSets.get(i);
            
            // A run's user count is the sum over its user bases of round(userCount times
            // adjustment), matching how SimulationThread created clients.
            userCounts[i] = 0;
            for (int x=0; x < valueSet.userBase.size(); x++)
                userCounts[i] += (int)Math.round(((SimulatedUser)valueSet.userBase.get(x)).userCount * valueSet.userBaseAdjustment);
            
            minUserCount = Math.min(minUserCount, userCounts[i]);
            maxUserCount = Math.max(maxUserCount, userCounts[i]);
            sumUserCounts += userCounts[i];
            
            for (int y=0; y < valueSet.values.size(); y++) {
                TrackedValue trackedValue = (TrackedValue)valueSet.values.get(y);
                
                if (trackedValue.valueName.equalsIgnoreCase(metricName)) {
                    // A run with no samples contributes its aggValue (still 0 if nothing was
                    // collected) to the sum but not to the minimum or maximum.
                    if (trackedValue.sampleCount == 0) {
                        values[i] = trackedValue.aggValue;
                    } else {
                        values[i] = trackedValue.aggValue / trackedValue.sampleCount;
                        
                        minValue = Math.min(minValue, values[i]);
                        maxValue = Math.max(maxValue, values[i]);
                    }
                    sumValue += values[i];
                }
            }
        }
        
        // These are plain averages over all runs, including runs that had no samples.
        double avgValue = sumValue / (double)values.length;
        double avgUserCount = sumUserCounts / (double)userCounts.length;
        
        double userCountRange = maxUserCount - minUserCount;
        
        double rangeValue = maxValue - minValue;
        double slope = rangeValue / userCountRange;
        
        // The division is done in ints before conversion to double. A 390 px width with 3 runs
        // gives 195 px between points, and with 4 runs gives 130.
        double xBaseDistance = gWidth / (userCounts.length - 1);
        // Pixels per raw value unit. The minimum value maps to gBottom and the maximum to gTop.
        double yFactor = gHeight / rangeValue;
        
        // Draw the axis label...
        String label = "Connected Operators";
        // The axis title is drawn twice, light gray shifted by one pixel and then black, giving a
        // drop shadow.
        g.setFont(g.getFont().deriveFont(Font.BOLD, (float)12));
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.lightGray);
        g.drawString(label, gMidWidth - metrics.stringWidth(label) / 2 + 1, seriesGraphPanel.getHeight() - 2 + 1);
        g.setColor(Color.black);
        g.drawString(label, gMidWidth - metrics.stringWidth(label) / 2, seriesGraphPanel.getHeight() - 2);
        
        // Draw the human-readable side labels...
        g.setFont(g.getFont().deriveFont(Font.PLAIN, (float)10));
        // One horizontal guide per 25 px, at most 10. A height of 165 gives 6 guides spaced a
        // fifth of the range apart.
        int yLabels = (int)Math.min(10, bounds.getHeight()/25);
        double yIncrement = rangeValue / (yLabels - 1);
        for (int i=0; i < yLabels; i++) {
            double offset = yIncrement * i;
            double value = minValue + offset;
            int y = (int)(gBottom - (offset * yFactor));
            
            g.setColor(Color.lightGray);
            g.drawLine(gLeft, y, gRight, y);
            
            // Label values are converted to display units and snapped to the rounding step. 1.236
            // with a step of 0.01 truncates to 1.23, and since it is at least 1.235 it rounds up
            // to 1.24. The last rounding to three decimals removes float noise such as
            // 1.2400000000000002.
            value = value * resultToUnitConversionFactor;
            
            double roundedValue = (int)(value / roundingFactor) * roundingFactor;
            
            // We want to round up, really...
            if (value >= roundedValue + (roundingFactor / 2))
                roundedValue = roundedValue + roundingFactor;
            
            roundedValue = Math.round(roundedValue * 1000) / (double)1000;
                
            String valueText = String.valueOf(roundedValue);
                
            int textWidth = g.getFontMetrics().stringWidth(valueText);
            
            g.setColor(Color.gray);
            g.drawString(valueText, gLeft + 2, y - 1);
            // The same label is printed at both the left and right edges of the guide line.
            g.drawString(valueText, gRight - textWidth - 6, y - 1);
        }
        
        double midUserCount = minUserCount + (userCountRange / 2);
        double midValue = minValue + (rangeValue / 2);
        
        double trendlineHeight = 0;
        double sumOfAverages = 0;
        // For each pair of consecutive runs it adds the value change per added user, or the raw
        // change when the user count did not change. The sum of the raw changes equals the last
        // value minus the first.
        for (int i = 1; i < values.length; i++) {
            double valueDelta = values[i] - values[i-1];
            double userDelta = (userCounts[i] - userCounts[i-1]);
            double average;
            if (userDelta == 0)
                average = valueDelta;
            else
                average = valueDelta / userDelta;
            
            sumOfAverages = sumOfAverages + average;
            trendlineHeight = trendlineHeight + valueDelta;
        }
        
        double xDegreeIncrement = userCountRange / userCounts.length;
        // The average per-step slope, in raw units per user. It becomes the saturation change per
        // user once converted.
        double slopeDegreeIncrement = sumOfAverages / (userCounts.length - 1);
        double valueDegreeIncrement = trendlineHeight / (userCounts.length - 1);
            
        double ratio = 0;
        double currentUserCount = avgUserCount;
        // Finds the fractional run index at which the average user count falls. Counts 10, 20, 30
        // with an average of 20 give ratio 1.0. When no consecutive pair brackets the average, the
        // ratio stays 0.
        for (int i=0; i < (userCounts.length - 1); i++) {
            if ((currentUserCount >= userCounts[i]) && (currentUserCount <= userCounts[i + 1])) {
                double userd = userCounts[i + 1] - userCounts[i];
                ratio = i + ((currentUserCount - userCounts[i]) / userd);
                break;
            }
        }
        
        // The gray marker is the average value placed at that fractional x position.
        double yValue = avgValue - minValue;
        int pointX = gLeft + (int)Math.round(ratio * xBaseDistance);
        int pointY = gBottom - (int)Math.round(yValue * yFactor);
        
        g.setColor(Color.gray);
        g.drawOval(pointX, pointY, 3, 3);       // Draw our point
        
        // Saved for the Compute button. Example: user counts 10 and 20 with averages 100 and 300
        // give 20 raw units per user, times the conversion factor.
        saturationAvgUserCount = avgUserCount;
        saturationChangePerUser = slopeDegreeIncrement * resultToUnitConversionFactor; // Save the numbers for later...
        
        double yDiff = ratio * valueDegreeIncrement;
        
        // The trendline is drawn through the marker, stretched far beyond both sides, and drawn
        // three pixel rows thick at 25 percent opacity.
        double vector1X = pointX - (midUserCount * xBaseDistance * 4);
        double vector1Y = pointY + (yDiff * yFactor * 4);
        double vector2X = pointX + (midUserCount * xBaseDistance * 4);
        double vector2Y = pointY - (yDiff * yFactor * 4);
            
        Composite savedComposite = g.getComposite();
        
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.25));
        g.setColor(Color.gray);
        g.drawLine((int)vector1X, (int)vector1Y, (int)vector2X, (int)vector2Y);   // Draw the trendline
        g.drawLine((int)vector1X, (int)vector1Y + 1, (int)vector2X, (int)vector2Y + 1);   // Draw double-thick
        g.drawLine((int)vector1X, (int)vector1Y + 2, (int)vector2X, (int)vector2Y + 2);   // Draw triple-thick :-)
    
        g.setComposite(savedComposite);
        
        double pointXPrior = 0;
        double firstPointY = 0; 
        double pointYPrior = 0;
        // For each run: a vertical guide, the user count below the axis, a segment from the
        // previous point, a 3 px dot, and the converted value above the point. Labels that would
        // overlap the previous one are skipped.
        for (int i=0; i < values.length; i++) {
            double pointXCurrent = gLeft + (i * xBaseDistance);
            double pointYCurrent = gBottom - ((values[i] - minValue) * yFactor);
            
            if (i == 0) {
                pointXPrior = pointXCurrent;
                firstPointY = pointYCurrent;
            }
            
            g.setColor(Color.lightGray);
            g.drawLine((int)pointXCurrent, gTop, (int)pointXCurrent, gBottom);
            
            g.setColor(Color.black);
            FontMetrics mt = g.getFontMetrics();
            
            int xLabelStart = (int)pointXCurrent - (mt.stringWidth(String.valueOf(userCounts[i])) / 2) + 1;
            int xLabelEnd = xLabelStart + mt.stringWidth(String.valueOf(userCounts[i]));
            int textHeight = mt.getHeight();
            
            // A label that would run past the right edge is shifted left so it ends at the edge.
            if (xLabelEnd > gRight)
                xLabelStart = xLabelStart - (xLabelEnd - gRight);

            // A label is drawn only if it starts at least 5 px after the previous label ended, so
            // crowded runs show every other count.
            if (xLabelStart >= minLabelXEnd) {
                g.setFont(g.getFont().deriveFont(Font.PLAIN, (float)10));
                g.drawString(String.valueOf(userCounts[i]), xLabelStart, gBottom + 10);
                minLabelXEnd = xLabelStart + mt.stringWidth(String.valueOf(userCounts[i])) + labelBuffer;
            }
            
            if (i > 0) {
                g.setColor(color);
                g.drawLine((int)pointXPrior, (int)pointYPrior, (int)pointXCurrent, (int)pointYCurrent);
            }
            
            g.setColor(color);
            g.fillOval((int)pointXCurrent-1, (int)pointYCurrent-1, 3, 3);
            
            double annotationValue = values[i] * resultToUnitConversionFactor;
            double roundedValue = (int)(annotationValue / roundingFactor) * roundingFactor;
            
            // We want to round up, really...
            if (annotationValue >= roundedValue + (roundingFactor / 2))
                roundedValue = roundedValue + roundingFactor;
            
            roundedValue = Math.round(roundedValue * 1000) / (double)1000;
            
            String annotation = String.valueOf(roundedValue);
            int xTopLabelStart = (int)pointXCurrent - (mt.stringWidth(annotation) / 2);
            int xTopLabelEnd = xTopLabelStart + mt.stringWidth(annotation);
            
            if (xTopLabelEnd > gRight)
                xTopLabelStart = xTopLabelStart - (xTopLabelEnd - gRight);
            
            // Value annotations are also clamped so they never start left of the plot area.
            xTopLabelStart = (int)Math.max(xTopLabelStart, bounds.getX());
            
            if (xTopLabelStart >= minLabelYEnd) {
                g.setFont(g.getFont().deriveFont(Font.BOLD, (float)12));
                g.setColor(Color.lightGray);
                g.drawString(annotation, xTopLabelStart + 1, (int)pointYCurrent + 1);
                g.setColor(Color.black);
                g.drawString(annotation, xTopLabelStart, (int)pointYCurrent);
                minLabelYEnd = xTopLabelStart + mt.stringWidth(annotation) + labelBuffer;
            }
            pointXPrior = pointXCurrent;
            pointYPrior = pointYCurrent;
        }

        g.setFont(g.getFont().deriveFont(Font.BOLD, (float)12));
        
        int labelPosY = 0;
        // If the first point is in the lower half of the plot (screen y past the middle), the
        // metric title goes near the top, otherwise near the bottom. metricNum staggers titles by
        // 12 px.
        if (firstPointY > gMidHeight) {
            labelPosY = 20;
            labelPosY = labelPosY + (metricNum * 12);
        } else {
            labelPosY = gBottom - 20;
            labelPosY = labelPosY - (metricNum * 12);
        }
        
        // Units are trimmed inside the parentheses, so " Msgs/sec" appears as "(Msgs/sec)".
        String metricDesc = metricDescription + " (" + units.trim() + ")";
        
        g.setColor(Color.lightGray);
        g.drawString(metricDesc, 11, labelPosY + 1);
        
        g.setColor(color);
        g.drawString(metricDesc, 10, labelPosY); 
    }
    
    /**
     * Straight-line distance between two points. The activity ring uses it as the radius from the
     * centre to a perimeter point.
     */
    private double computeDistance(double sourceX, double sourceY, double destX, double destY) {
        return Math.sqrt(Math.pow(destX-sourceX,2)+Math.pow(destY-sourceY,2));
    }
    
    private void saveDefaultSimParms() {
        // A failed save is only printed, and Start goes on to launch the run anyway.
        try {
            saveToXML(new File(DEFAULT_SIM_PARMS_FILE));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void loadDefaultSimParms() {
        // Any exception is printed and not shown to the user. If reading fails before a value is
        // applied, the widgets keep their jbInit defaults.
        try {
            LoadFromXML(new File(DEFAULT_SIM_PARMS_FILE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** Invoked when an item has been selected or deselected by the user.
     * The code written for this method performs the operations
     * that need to occur when an item is selected (or deselected).
     */
    void runSeriesCheckBox_itemStateChanged(ItemEvent event) {
        // Trial count and load increment only apply in series mode, so they are disabled
        // otherwise.
        boolean seriesExecute = this.runSeriesCheckBox.getSelectedObjects() != null;
        
        this.trialCountTextField.setEnabled(seriesExecute);
        this.loadIncrementSpinner.setEnabled(seriesExecute);
    }
    
    /**
     * Each of these checkbox handlers only repaints the series graph.
     */
    void memoryUsageCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }

    void cpuUsageCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }

    void msgSendRateCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }

    void msgReceiveRateCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }

    void msgDispatchRateCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }

    void databaseExecRateCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
    }
    
	void socketPollLoadCheckBox_itemStateChanged(ItemEvent event) {
        this.seriesGraphPanel.repaint();
	}
	
    /**
     * Intentionally empty. Selection changes are handled by the item listener.
     */
    void graphByComboBox_actionPerformed(ActionEvent event) {}
    
    void graphByComboBox_itemStateChanged(ItemEvent event) {
        // Runs for both deselect and select events. Each call reads the current selection, so the
        // second call simply repeats the first.
        synchronized (this.seriesGraphValues) {
            this.selectedGraphMetricDescription = (String)this.graphByComboBox.getSelectedItem();
            // The clone gives a stable copy for the index lookup, while the lock keeps
            // paintSeriesGraphPanel from reading a half-updated pair.
            Vector seriesGraphValues = (Vector)this.seriesGraphValues.clone();
            
            int selectedIndex = this.graphByComboBox.getSelectedIndex();
            // An out-of-range index means the lists are mid-rebuild or nothing is selected, so the
            // previous selection is kept.
            if ((selectedIndex < 0) || (selectedIndex >= seriesGraphValues.size())) return;
            
            this.selectedGraphMetricName = (String)seriesGraphValues.get(selectedIndex);
            
            this.seriesGraphPanel.repaint();
            
            // A new metric invalidates the old projection, so the label is reset and the spinner
            // is loaded with the metric's cap. Selecting CPU Usage loads 100.
            saturationProjectionLabel.setText("<Projected Value Shown Here>");
            if (this.graphByComboBox.getSelectedIndex() < this.seriesGraphValues.size()) {
                String seriesValue = this.selectedGraphMetricName;
                
                // We'll set the cap values when this combobox changes...
                Integer cap = (Integer)this.seriesGraphValueCaps.get(seriesValue);
                // Metrics without a cap set the spinner to 0.
                if (cap != null)
                    this.saturationValueSpinner.setValue(cap);
                else
                    this.saturationValueSpinner.setValue(new Integer(0));
            }
        }
    }

    void computeSaturationPointButton_actionPerformed(ActionEvent event) {
        // Divides the spinner value by the saved change per user. A cap of 100 with 0.5 per user
        // projects 200 users, and a zero or negative result shows unknown.
        double desiredValue = ((Integer)saturationValueSpinner.getValue()).doubleValue();
        
        double projectedUserBase = desiredValue/saturationChangePerUser;
        
        if (projectedUserBase <= 0)
            saturationProjectionLabel.setText("Supported Users: <unknown>");
        else
            saturationProjectionLabel.setText("Supported Users: " + Math.round(projectedUserBase));
    }
    
    public void graphicActionDisplayButton_actionPerformed(ActionEvent event) {
        // The graphical activity panel is the first card.
        cardLayout1.first(jPanel24);
    }
    
    public void flatActionDisplayButton_actionPerformed(ActionEvent event) {
        // The flat table is the last card.
        cardLayout1.last(jPanel24);
    }
    
    /**
     * XOR-combines the controller, its client list and per-client fields into one value that the
     * display thread compares between polls. With entityOnly set, the frequently changing activity
     * text and socket counters are left out. Returns 0 when no simulation is running.
     */
    private long computeStateHashCode(boolean entityOnly) {
		SimulationController sc = this.sc;
		if (sc == null) return 0;
		
		// Iterates over a cloned copy because the simulation thread may add clients while this
		// runs.
		Vector v = (Vector)sc.getActiveClients().clone();
		long result = sc.hashCode() ^ v.hashCode();
		
		for (int i=0; i < v.size(); i++) {
			SimulatedClient client = (SimulatedClient)v.get(i);
			result ^= getObjectHashCode(client.getArbitraryValueSet());
			result ^= client.getClientID();
			result ^= client.getCogID();
			result ^= getObjectHashCode(client.getLoginName());
			result ^= getObjectHashCode(client.getQueueMap());
			result ^= getObjectHashCode(client.getSimActionPatternList());
			result ^= getObjectHashCode(client.getSocketClient());
			
			if (!entityOnly)
				result ^= getObjectHashCode(client.getCurrentActionActivity());
			
			if (client.getSocketClient() != null) {
				SocketBasedClient cSocketClient = client.getSocketClient();
				
				// Booleans are hashed through their text, so true and false contribute different
				// fixed values.
				result ^= String.valueOf(cSocketClient.getIsConnectionAlive()).hashCode();
				result ^= String.valueOf(cSocketClient.getIsCurrentlyConnecting()).hashCode();
				result ^= String.valueOf(cSocketClient.getIsInErrorState()).hashCode();
				result ^= getObjectHashCode(cSocketClient.getPartnerRoutingList());
				result ^= cSocketClient.getRecentStatusCode();
				result ^= getObjectHashCode(cSocketClient.getRoutingIDForSelf());
				result ^= getObjectHashCode(cSocketClient.getServerName());
				
				if (!entityOnly) {
					result ^= cSocketClient.getConnectionAttemptCount();
					result ^= cSocketClient.getConnectionCount();
					result ^= cSocketClient.getConnectionID();
					result ^= getObjectHashCode(cSocketClient.getCurrentActivityText());
					result ^= cSocketClient.getNetworkFailureCount();
					result ^= cSocketClient.getLastServerPoll();
					result ^= cSocketClient.getProtocol().getMessagesSent();
					result ^= cSocketClient.getProtocol().getMessagesReceived();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Null values contribute 0 instead of throwing.
	 */
	private long getObjectHashCode(Object obj) {
		if (obj == null)
			return 0;
		else
			return obj.hashCode();
	}
	
    class SimulationStatusEntry {
        String userType;
        String activity;
        long frequency;
    }
    
    /**
     * Record of one run: duration in ms, the user-count multiplier, the user bases used, and the
     * sampled values. userBase holds the same SimulatedUser objects as simUsers, so later edits to
     * a user base change the counts computed for earlier runs.
     */
    static class TrackedValueSet {
        long simDuration = 0;
        double userBaseAdjustment = 1;
        Vector userBase = new Vector();
        Vector values = new Vector();
    }
    
    /**
     * Running statistics for one metric in raw units. The unit conversion is applied only when
     * values are displayed. Each value has its own pool so that only one sample request per metric
     * is in flight.
     */
    static class TrackedValue {
        String valueName;
        String displayName;
        String units;
        double resultToUnitConversionFactor;
        /**
         * Starting at MAX_VALUE makes the first collected sample the minimum.
         */
        double minValue = Double.MAX_VALUE;
        double maxValue = 0;
        double aggValue = 0;
        int sampleCount = 0;
        boolean errorTrackingSample = false;
        String errorMsg = null;
        ThreadPool tpUpdate = new ThreadPool();
    }
    
    /**
     * Runs one simulation: reads settings, builds clients, drives the controller, samples metrics,
     * and logs a report. Its finally block always records the value set and resets the panel.
     */
    class SimulationThread extends Thread {
        public TrackedValueSet vs = new TrackedValueSet();
        
        /**
         * The length of the longest declared display name, used to line up the report columns.
         */
        int maxTrackedDisplayNameLength = 0;

        double userBaseAdjustment = 1;
        /**
         * trialNumber 0 means a single run. A series passes 1 to n together with the total count.
         */
        int trialNumber = 0;
        int trialCount = 0;
        /**
         * The per-class performance map size seen last tick, so new message classes are detected
         * only when the size changes.
         */
        int lastDynamicValueCount = 0;
        
        public SimulationThread() {}
        
        public SimulationThread(double userBaseAdjustment, int trialNumber, int trialCount) {
            this.userBaseAdjustment = userBaseAdjustment;
            this.trialNumber = trialNumber;
            this.trialCount = trialCount;
        }
        
        public void run() {
            if (trialNumber > 0)
                simStatusLabel.setText("Simulation " + trialNumber + " of " + trialCount + " in progress...");
            else
                simStatusLabel.setText("Simulation in progress...");
                
            // Red status text marks a run in progress, and the finally block sets it back to
            // black.
            simStatusLabel.setForeground(Color.red);
            
            try {
                Configuration config;
                
                try {
                    config = ConfigurationManager.getConfiguration(LoadTestPanel.CONFIG_VERSION_FILE);
                } catch (ConfigurationException ce) {
                    println("Error while reading " + LoadTestPanel.CONFIG_VERSION_FILE + ":");
                    println(ce.toString());
                    // Returning here still runs the finally block, so the run is recorded with an
                    // empty value set and the buttons are reset.
                    return;
                }
                
                // Missing versionid falls back to a built-in default, which every SimulatedClient
                // is then given.
                String versionID = config.getStringDef("versionid", "loadsim10");
                
                // A non-numeric duration throws out of run. The finally block still resets the
                // panel, and the exception escapes the thread.
                double simMS = Double.parseDouble(simDurationTextField.getText());
                // Combo index 0 is seconds, 1 minutes, 2 hours, 3 days. Example: 5 minutes gives 300000
                // ms.
                double freq = simFreqTypeComboBox.getSelectedIndex();
                
                if (freq == 0) { // Seconds
                    simMS = simMS * 1000;
                } else if (freq == 1) { // Minutes
                    simMS = simMS * 1000 * 60;
                } else if (freq == 2) { // Hours
                    simMS = simMS * 1000 * 60 * 60;
                } else if (freq == 3) { // Days
                    simMS = simMS * 1000 * 60 * 60 * 24;
                }
                
                println("=================================================");
                println("DMIS ServerDiag Load Simulator");
                println("Executed " + new Date());
                println("=================================================");
                println();
                // The human-readable duration is only used in the log.
                String simDurationText = Utilities.getTimeDiffText(Math.round(simMS), true);
                
                println("Simulation duration: " + simDurationText);
                
                // sc is assigned before clients are added, so the display thread may briefly see a
                // controller with no clients.
                sc = new SimulationController(diagContext.getAppServerName(), diagContext.getAppServerPort());
                sc.setSimulationDuration((int)Math.round(simMS));
                sc.setConnectClientsAutomatically(true);
                
                // Recorded for the series graph, which combines userBase and the multiplier to
                // recompute user counts.
                vs.simDuration = Math.round(simMS);
                vs.userBaseAdjustment = userBaseAdjustment;
                
                println("Creating simulated clients");
                try {
                    List clients = new ArrayList();
                    
                    for (int i=0; i < simUsers.size(); i++) {
                        SimulatedUser user = (SimulatedUser)simUsers.get(i);
                        
                        vs.userBase.add(user);
                        
                        // The scaled count is rounded per user base. 10 users at 1.21 gives 12.
                        int userCount = (int)Math.round(user.userCount * userBaseAdjustment);
                        
                        println("   users=" + user.userBaseName + ", count=" + userCount);
                        
                        // Converts each action's settings to milliseconds once per user base: type
                        // 1 multiplies by 1000, 2 by 60000, 3 by 3600000, and any other type uses
                        // the value as-is. A start interval of 2 with type 2 becomes 120000. The
                        // results are stored on the shared SimulatedAction.
                        for (int x=0; x < user.activityList.size(); x++) {
                            SimulatedAction action = (SimulatedAction)user.activityList.get(x);
                            
                            double startIntervalPts = action.startInterval;
                            if (action.startIntervalType == 1) {
                                startIntervalPts = startIntervalPts * 1000;
                            } else if (action.startIntervalType == 2) {
                                startIntervalPts = startIntervalPts * 1000 * 60;
                            } else if (action.startIntervalType == 3) {
                                startIntervalPts = startIntervalPts * 1000 * 60 * 60;
                            }
                            
                            action.internalStartTime = Math.round(startIntervalPts);
                            
                            double startIntervalVariance = action.startIntervalVariance;
                            if (action.startIntervalType == 1) {
                                startIntervalVariance = startIntervalVariance * 1000;
                            } else if (action.startIntervalType == 2) {
                                startIntervalVariance = startIntervalVariance * 1000 * 60;
                            } else if (action.startIntervalType == 3) {
                                startIntervalVariance = startIntervalVariance * 1000 * 60 * 60;
                            }
                            
                            double frequencyPts = action.repeatFrequency;
                            if (action.repeatFrequencyType == 1) {
                                frequencyPts = frequencyPts * 1000;
                            } else if (action.repeatFrequencyType == 2) {
                                frequencyPts = frequencyPts * 1000 * 60;
                            } else if (action.repeatFrequencyType == 3) {
                                frequencyPts = frequencyPts * 1000 * 60 * 60;
                            }
                            
                            String internalPattern = action.activity;
                            // A pause step is appended when the frequency is positive. Activity
                            // "ping" at 1 second with a variance of 0.2 becomes
                            // "ping+pause(1000,variance=20)", and an empty activity becomes just
                            // the pause.
                            if (frequencyPts > 0) {
                                if (internalPattern.trim().length() == 0)
                                    internalPattern = "pause(" + Math.round(frequencyPts) + ",variance=" + Math.round(action.repeatVariance * 100) + ")";
                                else
                                    internalPattern += "+pause(" + Math.round(frequencyPts) + ",variance=" + Math.round(action.repeatVariance * 100) + ")";
                            }
                            
                            action.internalPattern = internalPattern;
                            
                            println("      activity=" + action.activity + ", pattern=" + action.internalPattern + ", start=" + Utilities.getTimeDiffText(Math.round(startIntervalPts), true) + " (variance=" + startIntervalVariance + " units)" + ", frequency=" + Utilities.getTimeDiffText(Math.round(frequencyPts), true) + ", variance=" + Math.round(action.repeatVariance * 100) + "%");
                        }
                        
                        // Creates one client per scaled user, tagged with its user base name under
                        // ".userbase".
                        for (int x=0; x < userCount; x++) {
                            SimulatedClient client = new SimulatedClient(diagContext.getAppServerName(), diagContext.getAppServerPort(), versionID);
                            client.getArbitraryValueSet().put(".userbase", user.userBaseName);
                            
                            for (int y=0; y < user.activityList.size(); y++) {
                                SimulatedAction action = (SimulatedAction)user.activityList.get(y);
                                
                                long internalStartTime;
                                if (action.startIntervalVariance == 0) {
                                    internalStartTime = action.internalStartTime;
                                } else {
                                    double startIntervalVariance = action.startIntervalVariance;
                                    if (action.startIntervalType == 1) {
                                        startIntervalVariance = startIntervalVariance * 1000;
                                    } else if (action.startIntervalType == 2) {
                                        startIntervalVariance = startIntervalVariance * 1000 * 60;
                                    } else if (action.startIntervalType == 3) {
                                        startIntervalVariance = startIntervalVariance * 1000 * 60 * 60;
                                    }
                                    
                                    // Jitters the start time uniformly across the variance window,
                                    // never starting before 0. Base 10000 ms with a variance of 2
                                    // and type 1 (2000 ms) gives a start between 9000 and 11000.
                                    internalStartTime = Math.max(0, action.internalStartTime - Math.round(startIntervalVariance / 2)) + Math.round(Math.random() * startIntervalVariance);
                                }
                                
                                int repeatCount;
                                
                                // A non-repeating action runs its pattern exactly once.
                                if (action.repeatPattern)
                                    repeatCount = action.repeatCount;
                                else
                                    repeatCount = 1;
                                
                                client.addSimActionPattern(new SimulatorActionPattern(action.internalPattern, internalStartTime, repeatCount));
                            }
                            
                            clients.add(client);
                        }
                    }
                    
                    println();
                    
                    performSimulation(diagContext.getAppServerName(), diagContext.getAppServerPort(), (int)Math.round(simMS), clients);
                } catch (Exception e) {
                    // Setup and run errors go to the Log tab and are not rethrown, so the finally
                    // block reports "Simulation completed" either way.
                    println(Utilities.getStackTrace(e));
                }
            } finally {
                // Runs on every exit path, whether normal, cancelled, failed or an early return:
                // it empties the flat table, records the value set, restores the status, and drops
                // sc so the display shows n/a.
                flatActivityModel.setClientBase(new Vector());
                
                recentValueSets.add(vs);
                
                simStatusLabel.setText("Simulation completed");
                simStatusLabel.setForeground(Color.black);
                
                sc = null;
                
                // Buttons are reset only when this thread is still the one recorded in simThread.
                if (simThread == this) {
                    startSimButton.setEnabled(true);
                    cancelSimButton.setEnabled(false);
                }
            }
        }
        
        public void performSimulation(String appServerName, int appServerPort, int simMS, List clients) throws Exception {
			// Binds the flat table to the controller's live client list before adding clients, so
			// each addition appears as it happens.
			flatActivityModel.setClientBase(sc.getActiveClients());

            println("Configuring the simulation");
            
            for (int i=0; i < clients.size(); i++) {
                sc.addClient((SimulatedClient)clients.get(i), Integer.MAX_VALUE);
				flatActivityModel.fireTableDataChanged();
			}
            
            println("Starting simulation");
            
            println("Clients connecting");
            sc.startSim();
            
            // Metrics are declared after startSim. Each name except the cycle times is also the
            // info name requested from the server when sampling.
            vs.values.clear();
            
            declareTrackedValue("metric_serverclientcount", "Client Count", " Clients", 1);
            declareTrackedValue("metric_globalmsgsendrate", "Message Send Rate", " Msgs/sec", 1);
            declareTrackedValue("metric_globalmsgreceiverate", "Message Receive Rate", " Msgs/sec", 1);
            declareTrackedValue("metric_messageload", "Messages Dispatched", " Msgs/sec", 1);
            declareTrackedValue("metric_intercomactivityrate", "Intercom Activity", " Exchanges/sec", 1);
            declareTrackedValue("metric_cpucurrentpercentage", "CPU Usage", "%", 1);
            declareTrackedValue("metric_dbstatementrate","Database Exec Rate", " Stmt/sec", 1);
            declareTrackedValue("metric_ramusage", "Memory Usage", "M", 9.5367431640625e-07);
            declareTrackedValue("metric_socketpollload", "Socket Poll Load", " Polls/sec", 1);
            declareTrackedValue("metric_expirationqueuesize", "Expiration Queue Size", " Entries", 1);
            declareTrackedValue(".avgcycletime", "RPC Cycle Time", " Seconds", 0.001);

            ThreadPool pool = new ThreadPool();

            println("Entering main simulation cycle");
            long loopCounter = 0;
            // The main loop ticks every 500 ms until the controller reports the run is over or
            // Cancel is pressed.
            while (sc.getIsSimRunning() && !cancelSimulation) {
                loopCounter++;
                
                // When the number of message classes has grown, a ".avgcycletime:<class>" metric
                // is declared for each new class, and the counter is bumped so the display thread
                // adds it to the selector.
                if (SimulatorAction.getMsgPerformanceByClass().size() != lastDynamicValueCount) {
                    // There are some new message types out there, so let's make sure we have a value for them..
                    Enumeration enum1 = SimulatorAction.getMsgPerformanceByClass().keys();
                    while (enum1.hasMoreElements()) {
                        String className = (String)enum1.nextElement();
                        MsgPerformanceData perf = (MsgPerformanceData)SimulatorAction.getMsgPerformanceByClass().get(className);
                        
                        String valueName = ".avgcycletime:" + className;
                        TrackedValue entry = null;
                        for (int x=0; x < vs.values.size(); x++) {
                            TrackedValue t = (TrackedValue)vs.values.get(x);
                            if (valueName.equals(t.valueName)) {
                                entry = t;
                                break;
                            }
                        }
                        
                        if (entry == null) {
                            declareTrackedValue(valueName, "Avg Cycle Time: " + Utilities.getUnqualifiedClass(className), " Seconds", 0.001);
                            dynamicMetricAddedTime++;
                        }
                    }
                    lastDynamicValueCount = SimulatorAction.getMsgPerformanceByClass().size();
                }
                
                // A negative time left means the duration has passed but the controller is still
                // stopping, so the status shows Shutting down.
                long timeLeft = simMS - sc.getSimTimeElapsed();
                String testNumberText = "";
                if (trialNumber > 0)
                    testNumberText = trialNumber + " of " + trialCount;
                    
                String periods = "";
                // An animated status: 1 to 5 dots, padded with spaces to five characters. Loop 7
                // gives 7%5+1=3, shown as "...  ".
                long periodCount = (loopCounter % 5) + 1;
                for (int x=0; x < 5; x++) {
                    if (x < periodCount)
                        periods += ".";
                    else
                        periods += " ";
                }
                
                if (timeLeft >= 0) {
                    simStatusLabel.setText("Simulation " + testNumberText + " in progress: " + Utilities.getTimeDiffText(timeLeft) + " " + periods);
                } else {
                    simStatusLabel.setText("Simulation " + testNumberText + " in progress: Shutting down");
                }
                
                try {
                    // A new sampling pass is queued only if the previous one has finished, so a
                    // slow server causes skipped ticks rather than a backlog.
                    if (pool.getBusyThreadCount() == 0) {
                        pool.invokeAction(new AsyncAction() {
                            public void onActionInvoked() {
                                collectServerStats();
                            }
                        });
                    }
                    
                    updateButtonStates();
                    
                    flatActivityModel.fireTableDataChanged();
                    
                    // An interrupt only cuts the sleep short, and the loop goes on checking the
                    // controller and the flag.
                    Thread.sleep(500);
				} catch (InterruptedException ie) {}
            }
            
            // A cancelled run stops the controller and skips the statistics report. A run that
            // finished normally prints it.
            if (cancelSimulation) {
                sc.stopSim();
                println();
                println("Simulation aborted at user request!");
                println();
            } else {
                println();
                println("Simulation complete");
                println();
                println("Server-side statistics (via sampling):");
                for (int i=0; i < vs.values.size(); i++) {
                    TrackedValue v = (TrackedValue)vs.values.get(i);
                    
                    // A metric that ever failed shows its last error message. Metrics with no
                    // samples are left out.
                    if (v.errorTrackingSample) {
                        println("   " + v.displayName + ": Error obtaining one or more measurements - " + v.errorMsg);
                    } else if (v.sampleCount != 0) {
                        print("   " + v.displayName);
                        // Pads each name to one column past the longest name so the colons line
                        // up.
                        for (int x=v.displayName.length(); x <= maxTrackedDisplayNameLength; x++)
                            print(" ");
                        
                        // Average, minimum and maximum are converted to display units, rounded to
                        // whole numbers and padded to 18 characters.
                        print(": avg=" + ff.pad(Math.round((v.aggValue / (double)v.sampleCount) * v.resultToUnitConversionFactor) + v.units, 18) + ", min=" + ff.pad(Math.round(v.minValue * v.resultToUnitConversionFactor) + v.units, 18) + ", max=" + ff.pad(Math.round(v.maxValue * v.resultToUnitConversionFactor) + v.units, 18) + " (based on " + v.sampleCount + " samples)");
                        println();
                    }
                }
                println();
                println("Client log of requests sent to server:");

                // Lists how many requests of each message class were sent, from the client-side
                // counters.
                Hashtable cs = SimulatorAction.getMsgPerformanceByClass();
                Enumeration enum1 = cs.keys();
                while (enum1.hasMoreElements()) {
                    String t = (String)enum1.nextElement();
                    MsgPerformanceData count = (MsgPerformanceData)cs.get(t);
                    println("   " + ff.pad(Utilities.getUnqualifiedClass(t) + ":", 24) + String.valueOf(count.totalSent));
                }
                println();
            }
        }

		/**
		 * Appends a metric with counters reset, and widens the report's name column if this
		 * display name is longer.
		 */
		private void declareTrackedValue(String valueName, String displayName, String units, double resultToUnitConversionFactor) {
			TrackedValue v = new TrackedValue();
			v.valueName = valueName;
			v.displayName = displayName;
			v.units = units;
			v.resultToUnitConversionFactor = resultToUnitConversionFactor;
			v.minValue = Double.MAX_VALUE;
			v.maxValue = 0;
			v.aggValue = 0;
			v.sampleCount = 0;
			
			vs.values.add(v);
			
			// Keep track of this for output data display...
			maxTrackedDisplayNameLength = Math.max(maxTrackedDisplayNameLength, v.displayName.length());
		}
		
        /**
         * Queues one sample per metric on that metric's own pool, skipping any whose previous
         * sample is still running. Cycle-time metrics are computed locally from message
         * performance data, and every other metric is fetched from the server.
         */
        public void collectServerStats() {
            for (int x=0; x < vs.values.size(); x++) {
                final TrackedValue tv = (TrackedValue)vs.values.get(x);
                if (tv.tpUpdate.getBusyThreadCount() <= 0) {
                    tv.tpUpdate.invokeAction(new AsyncAction() {
                        public void onActionInvoked() {
                            try {
								boolean valueCollected = true;
								double sample = 0;
								if (tv.valueName.startsWith(".avgcycletime")) {
									MsgPerformanceData dataToCheck = null;
									if (tv.valueName.equals(".avgcycletime")) {
										dataToCheck = SimulatorAction.getGlobalMsgPerformance();
									} else {
										// The text after the first colon is the class key into the
										// per-class map. A name with nothing before the colon
										// yields no data.
										int firstColon = tv.valueName.indexOf(":");
										if (firstColon > 0)
											dataToCheck = (MsgPerformanceData)SimulatorAction.getMsgPerformanceByClass().get(tv.valueName.substring(firstColon+1));
									}
									
									// No sample is taken until at least one message has been sent,
									// which avoids dividing by zero.
									if ((dataToCheck == null) || (dataToCheck.totalSent <= 0)) {
										valueCollected = false;
									} else {
										// Example: a total RPC time of 5000 over 20 messages gives
										// 250, displayed as 0.25 with the 0.001 factor declared
										// for Seconds.
										sample = (double)dataToCheck.totalRPCTime / (double)dataToCheck.totalSent;
									}
								} else
									sample = getServerValue(tv.valueName, "");
								
								if (valueCollected) {
									tv.minValue = Math.min(tv.minValue, sample);
									tv.maxValue = Math.max(tv.maxValue, sample);
									tv.aggValue += sample;
									tv.sampleCount++;
								}								
                            } catch (Exception e) {
                                // The error flag stays set for the rest of the run, and the report
                                // shows the last message even if later samples succeeded.
                                tv.errorTrackingSample = true;
                                tv.errorMsg = e.getMessage();
                            }
                        }
                    });
                }
            }
        }
        
        public double getServerValue(String infoName, String elementName) throws Exception {
            // Fetches the named diagnostic info as a configuration and reads the element,
            // returning 0 when it is missing.
            Configuration c = diagContext.getDiagInfoAsXML(infoName);
            return c.getDoubleDef(elementName, 0);
        }
        
        void print(String a) {
            // Moving the caret to the end keeps the log scrolled to the newest text.
            logTextArea.append(a);
            logTextArea.setCaretPosition(logTextArea.getText().length());
        }
        
        void println(String a) {
            print(a + "\n");
        }
        
        void println() {
            print("\n");
        }
    }
    
    /**
     * Each instance takes the next nextUserID value for its default name.
     */
    static class SimulatedUser {
        String userBaseName = "UserBase" + FieldFormatter.pad(String.valueOf(nextUserID++), 2, 2, '0', true);
        int userCount = 1;
        Vector activityList = new Vector();
    }
    
    /**
     * The type codes used by SimulationThread: 1 seconds, 2 minutes, 3 hours, with other values
     * used unscaled. repeatVariance is a fraction that is written as a percentage in the pattern.
     * The two internal fields are filled in by SimulationThread before clients are built.
     */
    static class SimulatedAction {
        String activity = "";
        double startInterval = 0;   // In seconds...
        int startIntervalType = 1;
        int startIntervalVariance = 0;
        
        boolean repeatPattern = true;
        double repeatFrequency = 1;     // In seconds...
        int repeatFrequencyType = 1;
        int repeatCount = Integer.MAX_VALUE;
        double repeatVariance = 0;
        
        String internalPattern = "";
        long internalStartTime = 0;
    }

    /**
     * Renders String cells as HTML with alternating row shading. It grows a row to fit its content
     * the first time that row is rendered, while the row is still at the 16 px set in the
     * constructor, and leaves it alone afterwards.
     */
    class HTMLRenderer extends JEditorPane implements TableCellRenderer {
		public HTMLRenderer() {
			super();
			setOpaque(true);
            setBackground(Color.white);
            setContentType("text/html");
        }
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The text comes from the model at the rendered row and column. A null value renders
			// as an empty cell.
			Object obj = table.getModel().getValueAt(row, column);
			if (obj != null) {
				String text = obj.toString();
				setText(text);
			} else {
				setText("");
			}
			
			if (isSelected) {
                setBackground(Color.lightGray);
            } else {
                // Odd rows get a light gray band, even rows stay white, and selected rows are
                // light gray.
                if (row % 2 == 1) {
                   setBackground(new Color(240,240,240));
                } else {
                   setBackground(Color.white);
                }
            }
			
			Rectangle cellBounds = table.getCellRect(row, column, false);
			Dimension prefSize = this.getPreferredSize();
			
			int width = (int)cellBounds.getWidth();
			// The new height is the larger of the cell height and the HTML content's preferred
			// height.
			int height = Math.max((int)cellBounds.getHeight(), (int)prefSize.getHeight());
			
			// Only rows still at 16 px are resized, so each row is adjusted once instead of on
			// every repaint.
			if (table.getRowHeight(row) == 16) 
				table.setRowHeight(row, height);
			
			return this;
		}
    }
}

/**
 * Each adapter class below holds the panel and forwards one Swing event to one handler method on
 * it.
 */
class LoadTestPanel_startSimButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_startSimButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.startSimButton_actionPerformed(e);
    }
}

class LoadTestPanel_cancelSimButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_cancelSimButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelSimButton_actionPerformed(e);
    }
}

class LoadTestPanel_addSimUserButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_addSimUserButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addSimUserButton_actionPerformed(e);
    }
}

class LoadTestPanel_editSimUserButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_editSimUserButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.editSimUserButton_actionPerformed(e);
    }
}

/**
 * Only mouseClicked is overridden. The handler then checks for a double click itself.
 */
class LoadTestPanel_simUsersTable_mouseAdapter extends java.awt.event.MouseAdapter {
    LoadTestPanel adaptee;

    LoadTestPanel_simUsersTable_mouseAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.simUsersTable_mouseClicked(e);
    }
}

class LoadTestPanel_deleteSimUserButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_deleteSimUserButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.deleteSimUserButton_actionPerformed(e);
    }
}

class LoadTestPanel_saveSimParmsButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_saveSimParmsButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.saveSimParmsButton_actionPerformed(e);
    }
}

class LoadTestPanel_loadSimParmsButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_loadSimParmsButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.loadSimParmsButton_actionPerformed(e);
    }
}

class LoadTestPanel_runSeriesCheckBox_itemAdapter implements java.awt.event.ItemListener {
    LoadTestPanel adaptee;

    LoadTestPanel_runSeriesCheckBox_itemAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.runSeriesCheckBox_itemStateChanged(e);
    }
}

/**
 * Forwards to an empty handler. Metric selection is driven by the item adapter below.
 */
class LoadTestPanel_graphByComboBox_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_graphByComboBox_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.graphByComboBox_actionPerformed(e);
    }
}

class LoadTestPanel_graphByComboBox_itemAdapter implements java.awt.event.ItemListener {
    LoadTestPanel adaptee;

    LoadTestPanel_graphByComboBox_itemAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.graphByComboBox_itemStateChanged(e);
    }
}

class LoadTestPanel_computeSaturationPointButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_computeSaturationPointButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.computeSaturationPointButton_actionPerformed(e);
    }
}

class LoadTestPanel_graphicActionDisplayButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_graphicActionDisplayButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.graphicActionDisplayButton_actionPerformed(e);
    }
}

class LoadTestPanel_flatActionDisplayButton_actionAdapter implements java.awt.event.ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_flatActionDisplayButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.flatActionDisplayButton_actionPerformed(e);
    }
}
