/*
 * A Swing panel that plots live server metrics over a sliding one-minute window, sharing one
 * vertical scale across every plotted series. The constructor registers each metric type in
 * metricTypeList under its display name and lists it in the chooser. Add moves a MetricSeries into
 * activeMetricList and gives it a color from a shared pool; Remove returns that color. A daemon
 * polling thread checks every 50 ms. While collection is enabled and the server is alive, it
 * fetches each due series through diagContext, rounds the value, and updates running min, max and
 * average. A second daemon thread posts repaints to the Swing event thread, where
 * CustomDrawGraphPanel calls paintGraphPanel and redrawAllMetrics to draw the grid, each series
 * and its legend.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.common.configuration.Configuration;

/**
 * The Performance Graph Panel graphs a set of selected metrics. Metrics that
 * are relevant for a given server or cluster are defined in the metric type
 * list. Lines are drawn in a variety of colors to help keep the metrics
 * visually distinct, and both the minimum, the maximum and the average values
 * for the displayed metric are included in the graph.
 */

public class PerformanceGraphPanel extends JPanel {
    /**
     * Number of horizontal grid bands; the value axis is split into 10 evenly spaced labeled lines
     * from zero upward, plus a top label showing the full scale.
     */
    private static final int GRAPH_SCALE_LEGEND_DIVISOR = 10;
    /**
     * Spacing of the vertical time grid; with graphedTime at 60000 ms this gives 12 steps, and
     * drawTimeScale draws 11 lines labeled 5s to 55s.
     */
    private static final int TIME_SCALE_SCALE_INTERVAL_MS = 5 * 1000;

    /**
     * Supplies server liveness, XML diagnostic results and button icons; only the
     * DiagnosticContext constructor assigns it.
     */
    private DiagnosticContext diagContext = null;
    /**
     * Written by the Collect and Stop handlers on the event thread and read by the polling thread,
     * so volatile makes each change visible to the poller on its next pass.
     */
    private volatile boolean processEnabled = false;
    private int lastTextWritePos = 0;
    private String waitEnter = new String("WAIT");
    /**
     * Milliseconds the repaint thread sleeps between repaint requests.
     */
    private long screenUpdateFrequency = 750;
    private long defaultUpdateInterval = 500;
    /**
     * Width of the time window in ms; it maps sample age to x position and also sets the cutoff
     * for discarding old samples.
     */
    private long graphedTime = 1 * 60 * 1000; // 1 minute
    /**
     * Reset request set by the Reset Data button; only the polling thread acts on it and clears
     * it.
     */
    private boolean clearAllMetrics = false;

    /**
     * Every defined MetricType, keyed by display name; it is filled once in the constructor and
     * only read afterwards.
     */
    private Hashtable metricTypeList = new Hashtable();
    /**
     * Series being plotted, keyed by display name; both background threads and the Swing handlers
     * read or change it, and Hashtable synchronizes each single call.
     */
    private Hashtable activeMetricList = new Hashtable();
    /**
     * Pool of unused line colors; since startNewMetric refuses when it is empty, at most six
     * series can be plotted at once.
     */
    private Vector colorList = new Vector();
    /**
     * Screen rectangles of legend entries drawn in the current paint; redrawAllMetrics clears it
     * first, and isLegendPositionTaken tests against it.
     */
    private Vector legendRects = new Vector();
    /**
     * Text baseline for the next legend entry; it starts at 16 for each paint and moves down 14 px
     * per series.
     */
    private int legendPosY;

    private Thread metricUpdateThread = null;
    private Thread screenUpdateThread = null;

    private BorderLayout borderLayout1 = new BorderLayout();
    private CustomDrawGraphPanel graphPanel = new CustomDrawGraphPanel();
    private JPanel controlPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();

    private JPanel newMetricControlPanel = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JLabel newMetricLabel = new JLabel();
    private JComboBox newMetricChooserComboBox = new JComboBox();
    private JButton addNewMetricButton = new JButton();
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private JButton removeNewMetricButton = new JButton();
    JPanel jPanel1 = new JPanel();
    JButton startButton = new JButton();
    JButton stopButton = new JButton();
    JLabel statusLabel = new JLabel();
    Border border1;
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton clearButton = new JButton();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();

    /**
     * Construct the panel
     */
    public PerformanceGraphPanel() {
        // Layout and listeners are set up before any metric is defined, so the combo item listener
        // is already registered when defineMetricType adds the first entry.
        try {
            jbInit(); // Sets up all the swing components

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Define all supported metric types

        defineMetricType("Clients - This Server", "metric_serverclientcount", "", " Clients", 1.0, 1.0, 5,
                10, 1000);
        // Arguments are display name, diagnostic command, XML result location, unit suffix,
        // raw-to-unit factor, rounding precision, initial axis maximum, axis step above that
        // maximum, and fetch interval in ms.
        defineMetricType("Clients - Entire Cluster", "metric_clusterclientcount", "", " Clients", 1.0,
                1.0, 5, 10, 1000);
        defineMetricType("Clients - Message Load", "metric_messageload", "", " Msgs/sec", 1.0, 1.0, 10, 50,
                500);
        defineMetricType("Cluster - Peer Server Count", "metric_clustersize", "", " Servers", 1.0, 1.0,
                10, 50, 2000);

        defineMetricType("Cluster - Intercom Activity", "metric_intercomactivityrate", "", " Exchanges/sec",
                1.0, 1.0, 10, 50, 500);

        defineMetricType("CPU - Avg Percentage", "metric_cpuavgpercentage", "", "%", 1.0, 1.0, 100, 50, 500);
        defineMetricType("CPU - Current Activity", "metric_cpucurrentpercentage", "", "%", 1.0, 1.0, 100,
                50, 500);

        // A factor of 0.0001 with precision 1.0 scales the raw value and then rounds it to whole
        // units; for example, 123456 becomes 12.3456 and then 12.
        defineMetricType("CPU - Total Time", "metric_cputotaltime", "", "sec", 0.0001, 1.0, 1000, 50, 1000);

        defineMetricType("Database - Connection Rate", "metric_dbconnectionrate", "", " Conn/s", 1.0, 1.0,
                10, 10, 500);

        defineMetricType("Database - Stmt Exec Rate", "metric_dbstatementrate", "", " Stmt/s", 1.0, 1.0, 10,
                10, 500);

        defineMetricType("Database - Stmt Exec Count", "metric_dbstatementcount", "", " Stmts", 1.0, 1.0, 10,
                10, 500);

        // Dividing by 1,048,576 shows a raw 268435456 as 256 M, kept to 0.01 precision, so the
        // legend shows two decimals.
        defineMetricType("Memory - RAM in Use", "metric_ramusage", "", "M", 1.0 / 1024 / 1024, 0.01, 5, 5,
                500);
        defineMetricType("Memory - Total RAM", "metric_totalmemory", "", "M", 1.0 / 1024 / 1024, 0.01, 5,
                5, 500);
        defineMetricType("Memory - Free RAM", "metric_freememory", "", "M", 1.0 / 1024 / 1024, 0.01, 5, 5,
                500);

        defineMetricType("Messaging - Avg Msg Flow", "metric_globalmsgactivityrate", "", " Msgs/sec", 1.0,
                1.0, 10, 50, 100);

        defineMetricType("Messaging - Avg Send Rate", "metric_globalmsgsendrate", "", " Msgs/sec", 1.0,
                1.0, 10, 50, 100);
        defineMetricType("Messaging - Total Sent", "metric_globalmsgsentcount", "", " Msgs/sec", 1.0, 1.0,
                10, 50, 100);
        defineMetricType("Messaging - Send Error Rate", "metric_globalmsgsenderrorrate", "", " Error/sec",
                1.0, 1.0, 10, 50, 100);

        defineMetricType("Messaging - Avg Receive Rate", "metric_globalmsgreceiverate", "", " Msgs/sec",
                1.0, 1.0, 10, 50, 100);
        defineMetricType("Messaging - Total Received", "metric_globalmsgreceivecount", "", " Msgs/sec",
                1.0, 1.0, 10, 50, 100);
        defineMetricType("Messaging - Receive Error Rate", "metric_globalmsgreceiveerrorrate", "",
                " Error/sec", 1.0, 1.0, 10, 50, 100);

        defineMetricType("Socket - Client Poll Rate", "metric_socketpollload", "", " Polls/sec", 1.0, 1.0,
                10, 50, 500);
        defineMetricType("Socket - Avg Client Poll Rate", "metric_socketpollavgperclient", "", " Polls/sec",
                1.0, 1.0, 10, 50, 500);
        // Raw 2048 times 0.001 gives 2.048; rounding to the nearest 0.01 gives about 2.05, since
        // 2.048 is at or above 2.04 + 0.005.
        defineMetricType("Socket - Avg Data Transfer Rate", "metric_socketavgtransferrate", "", " K/sec",
                0.001, 0.01, 10, 10, 1024);

        defineMetricType("Server - Expiration Queue Size", "metric_expirationqueuesize", "", " Entries",
                1.0, 1.0, 10, 50, 500);

        // Use a custom font in the graph panel

        try {
            // Font.getFont looks the name up as a system property and yields null when it is
            // absent, in which case the panel inherits its parent's font.
            graphPanel.setFont(Font.getFont("Lucida Console"));
        } catch (Exception e) {
        }

        ;

        // Set up a list of colors to use for the multiple plots.  After each is used it is
        //  dropped out of the list.  This tends to limit the number of these that we
        //  can plot on the screen at a single time, but at least ours are uncluttered
        //  by similar looking lines.

        colorList.add(Color.black);
        // Colors are handed out from the front of this list, so the first series added is drawn in
        // black, the second in red, and so on.
        colorList.add(Color.red);
        colorList.add(Color.blue);
        colorList.add(Color.orange);
        colorList.add(Color.magenta);
        colorList.add(Color.green);

        // Set up the two threads, one for capturing metric values from the server,
        //  and another that regularly updates the screen.

        metricUpdateThread = new Thread() {
            // Polling loop with a 50 ms tick; each series keeps its own interval, so the tick only
            // sets how soon a due fetch is noticed.
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                    }

                    // If the flag is set, reset all series.  The flag is used so that the
                    //  reset will occur sync'd with the update rather than in the middle
                    //  of the redraw.

                    if (clearAllMetrics) {
                        // Clearing here keeps the reset on the same thread as the fetches, so a
                        // series is never wiped halfway through an update; the continue skips
                        // fetching on this tick.
                        for (Enumeration e = activeMetricList.elements(); e.hasMoreElements();) {
                            MetricSeries thisMetricSeries = (MetricSeries) e.nextElement();
                            thisMetricSeries.results.clear();
                            thisMetricSeries.maxValue = 0;
                            // Min goes back to Double.MAX_VALUE so that the next Math.min takes
                            // the first new sample as the minimum.
                            thisMetricSeries.minValue = Double.MAX_VALUE;
                            thisMetricSeries.minMaxEstablished = false;
                            thisMetricSeries.aggregateValue = 0;
                            thisMetricSeries.aggregateSpread = 0;
                            thisMetricSeries.avgValue = 0;
                        }
                        clearAllMetrics = false;
                        continue;
                    }

                    for (Enumeration e = activeMetricList.elements(); e.hasMoreElements();) {
                        MetricSeries thisMetricSeries = (MetricSeries) e.nextElement();

                        // lastUpdateMS starts at 0, so a new series is due at once. The sequence
                        // number rises on every elapsed interval even when nothing is fetched, and
                        // lastUpdateMS only moves on success, so it keeps rising every tick while
                        // collection is off or the server is down.
                        if ((System.currentTimeMillis() - thisMetricSeries.lastUpdateMS) >= thisMetricSeries.metricType.defaultUpdateInterval) {
                            thisMetricSeries.updateSeqNum++;
                            ;

                            // Fetch only while Collect is active and the server reports itself
                            // alive.
                            if (processEnabled && diagContext.isServerAlive()) {
                                updateInternalMetrics(thisMetricSeries);
                            }
                        }

                        ;
                    }
                    ;
                }
            }
        };

        metricUpdateThread.setDaemon(true);
        metricUpdateThread.start();

        screenUpdateThread = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    try {
                        // The sleep length is read on each pass, so a changed
                        // screenUpdateFrequency takes effect on the next cycle.
                        Thread.sleep(screenUpdateFrequency);
                    } catch (InterruptedException ex) {
                    }
                    ;

                    // Repaints are posted to the Swing event thread rather than called from this
                    // background thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // repaint only schedules paintComponent; the actual drawing happens
                            // later on the event thread.
                            graphPanel.repaint();
                        }
                        ;
                    });
                }
            }
        };

        screenUpdateThread.setDaemon(true);
        screenUpdateThread.start();

    }

    /**
     * this() first builds the UI, defines the metrics and starts both threads; the context is
     * stored afterwards and also supplies the start and stop icons.
     */
    public PerformanceGraphPanel(DiagnosticContext pDiagContext) {
        this();
        diagContext = pDiagContext;
        startButton.setIcon(pDiagContext.getImageIconByName("goarrow.jpg"));
        stopButton.setIcon(pDiagContext.getImageIconByName("stoparrow.jpg"));
    }

    /**
     * Component initialization
     */

    void jbInit() throws Exception {
        // Builds the layout: the graph in the center, the metric chooser with Add and Remove at
        // the bottom, and a top bar with Collect, Stop and status on the left and Reset Data on
        // the right.
        titledBorder1 = new TitledBorder(BorderFactory.createMatteBorder(6, 6, 6, 6, Color.white), "");
        titledBorder2 = new TitledBorder("");
        border1 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
        setLayout(borderLayout1);
        controlPanel.setLayout(borderLayout2);
        graphPanel.setLayout(borderLayout3);
        newMetricLabel.setText("Choose Metric:");
        newMetricLabel.setLabelFor(newMetricChooserComboBox);
        addNewMetricButton.setText("Add");
        addNewMetricButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addNewMetricButton_actionPerformed(e);
            }
        });
        newMetricControlPanel.setLayout(borderLayout4);
        controlPanel.setBorder(titledBorder2);
        graphPanel.setBackground(Color.white);
        removeNewMetricButton.setToolTipText("");
        removeNewMetricButton.setText("Remove");
        removeNewMetricButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeNewMetricButton_actionPerformed(e);
            }
        });
        newMetricChooserComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newMetricChooserComboBox_actionPerformed(e);
            }
        });
        newMetricChooserComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                newMetricChooserComboBox_itemStateChanged(e);
            }
        });
        startButton.setText("Collect");
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startButton_actionPerformed(e);
            }
        });
        // Stop starts disabled, and so does Reset Data, until the first Collect press enables
        // them.
        stopButton.setEnabled(false);
        stopButton.setText("Stop");
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopButton_actionPerformed(e);
            }
        });
        statusLabel.setBorder(border1);
        statusLabel.setText("Press Collect button to begin");
        jPanel1.setLayout(borderLayout5);
        setOpaque(true);
        setPreferredSize(new Dimension(600, 650));
        jPanel2.setLayout(flowLayout3);
        clearButton.setEnabled(false);
        clearButton.setText("Reset Data");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearButton_actionPerformed(e);
            }
        });
        add(graphPanel, BorderLayout.CENTER);
        add(controlPanel, BorderLayout.SOUTH);
        controlPanel.add(newMetricControlPanel, BorderLayout.SOUTH);
        newMetricControlPanel.add(jPanel2, BorderLayout.WEST);
        jPanel2.add(newMetricLabel, null);
        jPanel2.add(newMetricChooserComboBox, null);
        jPanel2.add(addNewMetricButton, null);
        jPanel2.add(removeNewMetricButton, null);
        add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jPanel3, BorderLayout.EAST);
        jPanel3.add(clearButton, null);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel4.add(startButton, null);
        jPanel4.add(stopButton, null);
        jPanel4.add(statusLabel, null);
    }

    /**
     * Builds a MetricType from the arguments and registers it under its name. A second call with
     * the same name replaces the map entry but still adds another combo item.
     */
    void defineMetricType(String name, String commandToFetch, String resultLocationInXML, String units,
            double resultToUnitConversionFactor, double resultPrecision, double initialScale,
            double scaleIncrement, long defaultUpdateInterval) {
        MetricType thisMetricType = new MetricType();
        thisMetricType.name = name;
        thisMetricType.commandToFetch = commandToFetch;
        thisMetricType.resultLocationInXML = resultLocationInXML;
        thisMetricType.units = units;
        thisMetricType.resultToUnitConversionFactor = resultToUnitConversionFactor;
        thisMetricType.resultPrecision = resultPrecision;
        thisMetricType.initialScale = initialScale;
        thisMetricType.scaleIncrement = scaleIncrement;
        thisMetricType.defaultUpdateInterval = defaultUpdateInterval;

        // The key must match the combo item text, because the Add and Remove handlers look series
        // up by the selected item string.
        metricTypeList.put(name, thisMetricType);
        newMetricChooserComboBox.addItem(name);

        // Accessible names and descriptions so that text-to-speech software
        //  can read out labels and descriptions as they are focused

        newMetricLabel.getAccessibleContext().setAccessibleName("label for newMetric");
        // These accessibility names are fixed strings, so resetting them on every defineMetricType
        // call leaves the same result.
        newMetricLabel.getAccessibleContext().setAccessibleDescription("label for newMetric");
        newMetricChooserComboBox.getAccessibleContext().setAccessibleName("new metric combo");
        newMetricChooserComboBox.getAccessibleContext().setAccessibleDescription("new metric combo");
        addNewMetricButton.getAccessibleContext().setAccessibleName("button for addNewMetric");
        addNewMetricButton.getAccessibleContext().setAccessibleDescription("button for addNewMetric");
        removeNewMetricButton.getAccessibleContext().setAccessibleName("button for removeNewMetric");
        removeNewMetricButton.getAccessibleContext().setAccessibleDescription("button for removeNewMetric");
        startButton.getAccessibleContext().setAccessibleName("button for start");
        startButton.getAccessibleContext().setAccessibleDescription("button for start");
        stopButton.getAccessibleContext().setAccessibleName("button for stop");
        stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
        statusLabel.getAccessibleContext().setAccessibleName("label for status");
        statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
        clearButton.getAccessibleContext().setAccessibleName("button for clear");
        clearButton.getAccessibleContext().setAccessibleDescription("button for clear");
    }

    void addNewMetricButton_actionPerformed(ActionEvent e) {
        // The selected combo text is the display name, which is the key in both metricTypeList and
        // activeMetricList.
        String selValue = (String) newMetricChooserComboBox.getSelectedItem();
        startNewMetric(selValue);
        // Refreshes buttons so Add disables and Remove enables once the series is active.
        updateActionButtons(selValue);
    }

    /**
     * Starts the first metric whose command matches case-insensitively; for example,
     * "METRIC_RAMUSAGE" selects "Memory - RAM in Use", and a name with no match does nothing.
     */
    public void addNewMetricByValueName(String valueName) {
        for (Enumeration e = metricTypeList.elements(); e.hasMoreElements();) {
            MetricType thisMetricType = (MetricType) e.nextElement();
            if (thisMetricType.commandToFetch.equalsIgnoreCase(valueName)) {
                startNewMetric(thisMetricType.name);
                updateActionButtons(thisMetricType.name);
                break;
            }
        }
    }

    /**
     * Does nothing if the series is already active, the name is unknown, or no color is left in
     * the pool.
     */
    void startNewMetric(String metricTypeName) {
        if (activeMetricList.containsKey(metricTypeName)) {
            return;
        }

        MetricType thisMetricType = (MetricType) metricTypeList.get(metricTypeName);
        if (thisMetricType == null) {
            return;
        }

        Color thisColor;
        // Locks the pool so that checking for a color and taking it happen as one step;
        // stopMetric's Vector.add locks the same object.
        synchronized (colorList) {
            if (colorList.size() == 0) { // No more colors
                return;
            }

            thisColor = (Color) colorList.firstElement();
            // Taking the color out of the pool means no two active series share a line color.
            colorList.remove(0);
        }

        MetricSeries thisMetricSeries = new MetricSeries();
        thisMetricSeries.metricType = thisMetricType;
        thisMetricSeries.lineColor = thisColor;

        // Once stored here, the polling thread and the painter pick the series up on their next
        // pass.
        activeMetricList.put(metricTypeName, thisMetricSeries);
    }

    /**
     * The freed color goes to the end of the pool. For example, removing the black series while
     * red and blue are active leaves the pool as orange, magenta, green, black.
     */
    void stopMetric(String metricTypeName) {
        MetricSeries thisMetricSeries = (MetricSeries) activeMetricList.get(metricTypeName);
        if (thisMetricSeries != null) {
            activeMetricList.remove(metricTypeName);
            colorList.add(thisMetricSeries.lineColor);
        }
        ;
    }

    void updateInternalMetrics(MetricSeries thisMetricSeries) {
        // Scanning from the end means removing index i does not shift elements still to be
        // visited.
        for (int i = thisMetricSeries.results.size() - 1; i >= 0; i--) { // Scan through backwards to delete queue records
            MetricResult thisListItem = (MetricResult) thisMetricSeries.results.elementAt(i);
            long removeTime = thisMetricSeries.metricType.defaultUpdateInterval;
            // The cutoff keeps samples newer than the window plus ten fetch intervals; with a 500
            // ms interval and a 60000 ms window, samples older than 65 s are dropped.
            long itemMustBeAfterTimeCutoff = System.currentTimeMillis() - graphedTime - removeTime * 10;
            if (thisListItem.time <= itemMustBeAfterTimeCutoff) { // See if time expired
                thisMetricSeries.results.remove(i);
            }
        }
        ;

        try {

            // Run the metric diag command with XML output

            Configuration results = diagContext.getDiagInfoAsXML(thisMetricSeries.metricType.commandToFetch);

            // Create a new metric result record for the returned value, rounded to the
            //  precision of the metric type.

            MetricResult thisMetricResult = new MetricResult();

            // Each sample records the series sequence number, and redrawOneMetric uses it to join
            // only consecutive samples.
            thisMetricResult.seqNum = thisMetricSeries.updateSeqNum;
            thisMetricResult.time = System.currentTimeMillis();
            // The configured XML location is read as a double with 0 passed as the fallback, then
            // converted into display units.
            thisMetricResult.value = results.getDoubleDef(thisMetricSeries.metricType.resultLocationInXML, 0);
            thisMetricResult.value *= thisMetricSeries.metricType.resultToUnitConversionFactor;
            // Rounds half up to the nearest multiple of resultPrecision. With precision 0.01,
            // 3.14159 truncates to 3.14 and stays there because it is below 3.145, while 3.146
            // becomes 3.15.
            double truncValue = (int) (thisMetricResult.value / thisMetricSeries.metricType.resultPrecision)
                    * thisMetricSeries.metricType.resultPrecision;
            if (thisMetricResult.value >= truncValue + thisMetricSeries.metricType.resultPrecision / 2) {
                thisMetricResult.value = truncValue + thisMetricSeries.metricType.resultPrecision;
            } else {
                thisMetricResult.value = truncValue;
            }
            ;

            // Store result in MetricSeries object

            thisMetricSeries.results.add(thisMetricResult);
            // Only a successful fetch moves lastUpdateMS, so after a failure the series is due
            // again on the next 50 ms tick.
            thisMetricSeries.lastUpdateMS = System.currentTimeMillis();
            // Min, max and average cover every sample since start or the last reset, not just the
            // visible window, because trimming old results does not touch them.
            thisMetricSeries.maxValue = Math.max(thisMetricSeries.maxValue, thisMetricResult.value);
            thisMetricSeries.minValue = Math.min(thisMetricSeries.minValue, thisMetricResult.value);
            thisMetricSeries.minMaxEstablished = true;
            thisMetricSeries.aggregateValue += thisMetricResult.value;
            thisMetricSeries.aggregateSpread++;
            // The average is the running sum divided by the count of samples.
            thisMetricSeries.avgValue = thisMetricSeries.aggregateValue / thisMetricSeries.aggregateSpread;

        } catch (Exception ex) {
            // A failed fetch stores no sample, but the sequence number has already advanced, so
            // the graph line breaks at that point.
            ex.printStackTrace();
        }
        ;



    }

    /**
     * Makes two passes. The first finds one vertical scale that fits all series, then the grid is
     * drawn half transparent, and the second pass draws each series and its legend.
     */
    void redrawAllMetrics(Graphics2D g) {
        // Must iterate through and determine optimum scale first

        legendRects.clear();
        double optimumScale = 0;
        boolean needDecimalScale = false;

        for (Enumeration e = activeMetricList.elements(); e.hasMoreElements();) {
            MetricSeries thisMetricSeries = (MetricSeries) e.nextElement();

            double maxValue = 0;
            // Looping over a copy means samples added or removed by the polling thread cannot
            // shift indexes during the scan.
            Vector results = new Vector(thisMetricSeries.results);
            for (int eachTime = results.size() - 1; eachTime >= 0; eachTime--) {
                maxValue = Math.max(maxValue,
                        ((MetricResult) results.elementAt(eachTime)).value);
            }
            ;

            // The 10% headroom keeps the highest point off the top edge.
            maxValue *= 1.10; // Always pad max up by at least 10%.  Makes graph nicer

            double useAsMax = 0;
            // Below initialScale the axis stays at initialScale; above it, the axis grows in whole
            // scaleIncrement steps. With CPU at 100 and 50, a peak of 95 pads to 104.5, giving
            // overRange 0 and a maximum of 150, while a peak of 80 pads to 88 and keeps 100.
            if (maxValue < thisMetricSeries.metricType.initialScale) {
                useAsMax = thisMetricSeries.metricType.initialScale;
            } else {
                int overRange = (int) ((maxValue - thisMetricSeries.metricType.initialScale) / thisMetricSeries.metricType.scaleIncrement);
                useAsMax = thisMetricSeries.metricType.initialScale + ((overRange + 1) * thisMetricSeries.metricType.scaleIncrement);
            }
            ;

            // Every series is drawn against this single largest maximum, so lines from different
            // metrics share one axis.
            optimumScale = Math.max(optimumScale, useAsMax);

            // See if everything we are plotting is integers, and if so optimize the graph scale
            //  display.

            if (Math.round(thisMetricSeries.metricType.resultPrecision) != thisMetricSeries.metricType.resultPrecision) {
                needDecimalScale = true;
            }
            ;
        }
        ;

        // Render the axis lines

        Composite oldComposite = g.getComposite();
        // The grid and its labels are drawn at 50% opacity, and the previous composite is restored
        // before the curves are drawn.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        drawHorizontalGraphScale(g, optimumScale, needDecimalScale, Color.lightGray, Color.gray);
        drawTimeScale(g, Color.lightGray, Color.gray);
        g.setComposite(oldComposite);

        // Must iterate through and draw all curves

        legendPosY = 16;

        // Legend baselines follow the enumeration order of activeMetricList, 14 px apart.
        for (Enumeration e = activeMetricList.elements(); e.hasMoreElements();) {
            redrawOneMetric(g, (MetricSeries) e.nextElement(), optimumScale);
            legendPosY += 14;
        }
    }

    void drawHorizontalGraphScale(Graphics2D g, double optimumScale, boolean needDecimalScale, Color lineColor,
            Color labelColor) {
        int width = graphPanel.getWidth();
        int height = graphPanel.getHeight();

        // Draw scale values down both side margins

        double heightStep = optimumScale / GRAPH_SCALE_LEGEND_DIVISOR;
        // height and the divisor are both ints, so this divides in whole pixels; a 405 px panel
        // gives 40 px bands, and panels under 10 px are clamped to 1.
        double pixelStep = height / GRAPH_SCALE_LEGEND_DIVISOR;
        if (pixelStep <= 0)
            pixelStep = 1;

        FontMetrics fontMetrics = g.getFontMetrics();

        // Outside border

        g.setColor(labelColor);
        // The full-scale value is printed at the top of both margins, separately from the ten band
        // lines.
        String drawValue;

        if (needDecimalScale) {
            drawValue = String.valueOf(optimumScale);
        } else {
            drawValue = String.valueOf(Math.round(optimumScale));
        }
        ;

        g.drawString(drawValue, 2, 10);
        // Right-hand labels are right-aligned with a 2 px margin.
        g.drawString(drawValue, width - fontMetrics.stringWidth(drawValue) - 2, 10);

        // Line items

        double yPos = (double) (height - 1);
        double curValue = 0;

        for (int countDiv = 0; countDiv < GRAPH_SCALE_LEGEND_DIVISOR; countDiv++) {
            g.setColor(lineColor);
            g.drawLine(0, (int) yPos, width, (int) yPos);

            if (needDecimalScale) {
                drawValue = String.valueOf(curValue);
            } else {
                drawValue = String.valueOf(Math.round(curValue));
            }
            ;

            g.setColor(labelColor);
            g.drawString(drawValue, 2, (int) yPos - 2);
            g.drawString(drawValue, width - fontMetrics.stringWidth(drawValue) - 2, (int) yPos - 2);
            yPos -= pixelStep;
            curValue += heightStep;
        }
    }

    void drawTimeScale(Graphics2D g, Color lineColor, Color labelColor) {
        int width = graphPanel.getWidth();
        int height = graphPanel.getHeight();
        // graphedTime and the interval are both long, so 60000 / 5000 gives exactly 12; a 600 px
        // width then gives 50 px per step.
        double timeSteps = graphedTime / TIME_SCALE_SCALE_INTERVAL_MS;
        double pixelStep = width / timeSteps;

        FontMetrics fontMetrics = g.getFontMetrics();

        // Line items, drawn from the right edge back in time

        g.setColor(labelColor);
        // The first line sits one step in from the right edge and is labeled 5s; countDiv runs 1
        // to 11, so lines reach 55s at x = 50 on a 600 px panel.
        double xPos = width - pixelStep;
        double curTimeMS = TIME_SCALE_SCALE_INTERVAL_MS;

        for (int countDiv = 1; countDiv < timeSteps; countDiv++) {
            g.setColor(lineColor);
            g.drawLine((int) xPos, 0, (int) xPos, height);
            String drawValue = String.valueOf((int) (curTimeMS / 1000)) + "s";

            g.setColor(labelColor);
            g.drawString(drawValue, (int) xPos + 2, height - 2);
            xPos -= pixelStep;
            curTimeMS += TIME_SCALE_SCALE_INTERVAL_MS;
        }
    }

    /**
     * Draws a faint band from min to max, an average line when the range is at least 1, then the
     * samples from newest to oldest, and finally the legend text.
     */
    void redrawOneMetric(Graphics2D g, MetricSeries thisMetricSeries, double optimumScale) {
        if (thisMetricSeries.minMaxEstablished) {
            Point minPoint = getPointFromValue(thisMetricSeries.minValue, 0, optimumScale);
            Point maxPoint = getPointFromValue(thisMetricSeries.maxValue, 0, optimumScale);
            Point avgPoint = getPointFromValue(thisMetricSeries.avgValue, 0, optimumScale);

            Composite oldComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f));

            g.setColor(thisMetricSeries.lineColor);
            // The minimum maps to a larger y than the maximum, so min.y minus max.y is the band
            // height.
            g.fillRect(0, (int) maxPoint.getY(), graphPanel.getWidth(), (int) (minPoint.getY() - maxPoint.getY()));

            // Draw the average value.

            if (thisMetricSeries.maxValue - thisMetricSeries.minValue >= 1) {
                // The average is drawn as a 20% line with 15% lines one pixel above and below; a
                // range under 1 unit, such as 512.00 to 512.50, gets no average line.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.20f));
                g.setColor(thisMetricSeries.lineColor);
                g.drawLine(0, (int) avgPoint.getY(), graphPanel.getWidth(), (int) avgPoint.getY());

                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f));
                g.drawLine(0, (int) avgPoint.getY() + 1, graphPanel.getWidth(), (int) avgPoint.getY() + 1);
                g.drawLine(0, (int) avgPoint.getY() - 1, graphPanel.getWidth(), (int) avgPoint.getY() - 1);
            }
            ;

            g.setComposite(oldComposite);
        }
        ;

        // Draw all now values

        MetricResult firstResult = null;
        // The first item seen is the newest sample, since the loop runs backwards; its value and
        // position feed the legend.
        MetricResult lastResult = null;
        Point firstPoint = null;
        Point lastPoint = null;

        Vector results = new Vector(thisMetricSeries.results);
        if (results.size() > 0) {
            g.setColor(thisMetricSeries.lineColor);
            int countRecs = -1;

            // Index size-1 is the most recently added sample; countRecs 0 marks it as a filled 4x4
            // circle, while older samples are 2x2 light gray squares.
            for (int i = results.size() - 1; i >= 0; i--) { // Newest results first
                MetricResult thisMetricResult = (MetricResult) results.elementAt(i);
                countRecs++;

                Point thisPoint = getPointFromValue(thisMetricResult.value, thisMetricResult.time, optimumScale);

                if (firstPoint == null) {
                    firstPoint = thisPoint;
                    firstResult = thisMetricResult;
                    ;
                }
                ;

                if (countRecs == 0) {
                    // Draw node
                    g.setColor(thisMetricSeries.lineColor);
                    g.drawOval((int) thisPoint.getX() - 1, (int) thisPoint.getY() - 1, 4, 4);
                    g.fillOval((int) thisPoint.getX() - 1, (int) thisPoint.getY() - 1, 4, 4);
                } else {
                    // Draw unfilled node
                    g.setColor(Color.lightGray);
                    g.drawRect((int) thisPoint.getX() - 1, (int) thisPoint.getY() - 1, 2, 2);
                }
                ;

                if (lastPoint != null) {
                    // If seq nums in a row as expected, draw line between last pt and this
                    if (Math.abs(thisMetricResult.seqNum - lastResult.seqNum) == 1) {
                        // Samples are joined only when their sequence numbers differ by exactly 1,
                        // so a skipped interval from Stop, a dead server or a failed fetch leaves
                        // a visible gap.
                        g.setColor(thisMetricSeries.lineColor);
                        g.drawLine((int) thisPoint.getX(), (int) thisPoint.getY(), (int) lastPoint.getX(),
                                (int) lastPoint.getY());
                        ;
                    }
                    ;
                }
                ;

                lastPoint = thisPoint;
                lastResult = thisMetricResult;

            }
            ;
        }
        ;

        // Draw the legend entry for this series

        if (firstPoint != null) {
            // Compute name & string width.  If there are units, then concat an abbreviated value

            String nameString = thisMetricSeries.metricType.name;
            // The legend text shows the newest value with units, at the number of decimals that
            // the metric's precision implies.
            if (thisMetricSeries.metricType.units != null) { // Add latest unscaled numerical value to title

                // Determine the precision at which to display this unit.  Note that
                //  we flip over the precision into a scientific number (the /1) since
                //  if we left it as it is the ".0" might be folded into the resulting
                //  string.

                int defaultPrecision = String.valueOf(1 / thisMetricSeries.metricType.resultPrecision).indexOf(".") - 1;

                // Produce the abbreviated result and focus it down to the default number
                //  of places specified by default precision.  Clip or add '0's as needed
                //  to adjust.

                String curValue = String.valueOf(firstResult.value);
                // The string is cut or zero-padded to defaultPrecision decimals; "512.3" becomes
                // "512.30" and "2.0499" becomes "2.04", which cuts rather than rounds.
                int decimalPoint = curValue.indexOf(".");

                if (defaultPrecision > 0) {
                    if (curValue.length() > decimalPoint + defaultPrecision + 1) {
                        curValue = curValue.substring(0, decimalPoint + defaultPrecision + 1);
                    } else {
                        while (curValue.length() <= decimalPoint + defaultPrecision) {
                            curValue += "0";
                        }

                        ;
                    }
                    ;
                } else {
                    curValue = String.valueOf(Math.round(firstResult.value));
                }
                ;

                // For example, "Memory - RAM in Use (512.30M)".
                nameString += " (" + curValue + thisMetricSeries.metricType.units + ")";

            }
            ;

            int nameWidth = g.getFontMetrics().stringWidth(nameString);
            int placeAboveY = legendPosY;

            float[] colorFields = new float[4];

            Color.lightGray.getRGBComponents(colorFields);
            Color lightGrayAlpha = new Color(colorFields[0], colorFields[1], colorFields[2], 0.75f);

            thisMetricSeries.lineColor.getRGBComponents(colorFields);
            Color colorAlpha = new Color(colorFields[0], colorFields[1], colorFields[2], 0.75f);

            // Drawn twice: in light gray at the baseline, then in the series color at 75% alpha
            // one pixel higher, giving a slight shadow.
            g.setColor(Color.lightGray);
            g.drawString(nameString, 10, placeAboveY);
            g.setColor(colorAlpha);
            g.drawString(nameString, 10, placeAboveY - 1);

            // Records a 14 px tall box at the right edge, at the newest point's height, for
            // isLegendPositionTaken to test against.
            legendRects.add(new Rectangle(graphPanel.getWidth() - nameWidth - 1, (int) firstPoint.getY(), nameWidth, 14));

        }
        ;
    }

    /**
     * Steps 4 px down from searchStart until a free row is found, and reverses direction once the
     * first time it goes off-screen; with one entry at y 100 and a start of 100, it returns 116.
     */
    int findLegendPosition(int searchStart) {
        int retval = searchStart;
        int searchIncrement = 4;
        boolean toggledIncrement = false;

        while (isLegendPositionTaken(retval)) {
            if (isLegendPositionOffScreen(retval) && toggledIncrement == false) { // Switch around direction of search
                searchIncrement = -searchIncrement;
                toggledIncrement = true;
            }
            ;

            retval += searchIncrement;
        }
        ;

        return retval;
    }

    boolean isLegendPositionOffScreen(int spot) {
        // A spot counts as off-screen when it is above 0 or within 16 px of the bottom.
        if (spot > graphPanel.getHeight() - 16 || spot < 0) {
            return true;
        } else {
            return false;
        }
    }

    boolean isLegendPositionTaken(int spot) {
        // The test strip spans x 0 to 1024, so an entry counts as overlapping only through
        // vertical overlap; Rectangle.intersects excludes shared edges, so rows 14 px apart do not
        // collide.
        Rectangle testRect = new Rectangle(0, spot, 1024, 14);

        for (int i = 0; i < legendRects.size(); i++) {
            Rectangle compareRect = (Rectangle) legendRects.get(i);
            if (testRect.intersects(compareRect)) {
                return true;
            }
        }
        ;

        return false;
    }

    /**
     * Maps a value and timestamp to pixels. With height 400 and scale 150, a value of 75 gives y
     * 200; with width 600, a sample 30 s old gives x 300. Samples older than the window get a
     * negative x, and calls with time 0 use only y.
     */
    Point getPointFromValue(double value, long time, double optimumScale) {
        long timeDelta = System.currentTimeMillis() - time;
        double yPos, xPos;
        double h = graphPanel.getHeight();

        yPos = h - ((value / optimumScale) * h);
        double w = graphPanel.getWidth();
        xPos = w - timeDelta * (w / graphedTime);

        if (yPos == h) {
            // A value of exactly zero would land on the panel's bottom edge, so it is lifted 2 px
            // to stay visible.
            yPos = h - 2;
        }
        ;

        return new Point((int) xPos, (int) yPos);
    }

    public void paintGraphPanel(Graphics2D g) {
        Font curFont = g.getFont();
        // All graph text, including the scale, time labels and legend, is drawn bold from the
        // current font.
        curFont = curFont.deriveFont(Font.BOLD);
        g.setFont(curFont);

        redrawAllMetrics(g);
    }

    void newMetricChooserComboBox_actionPerformed(ActionEvent e) {

    }

    void updateActionButtons(String selValue) {
        // Add is enabled only when the chosen metric is not active, and Remove only when it is.
        addNewMetricButton.setEnabled((activeMetricList.containsKey(selValue) == false));
        removeNewMetricButton.setEnabled(activeMetricList.containsKey(selValue));
    }

    void newMetricChooserComboBox_itemStateChanged(ItemEvent e) {
        // Keeps the buttons in step with whichever metric is now selected.
        updateActionButtons((String) newMetricChooserComboBox.getSelectedItem());
    }

    void removeNewMetricButton_actionPerformed(ActionEvent e) {
        String selValue = (String) newMetricChooserComboBox.getSelectedItem();
        // stopMetric ignores names that are not active, so the buttons are simply refreshed.
        stopMetric(selValue);
        updateActionButtons(selValue);
    }

    /**
     * Draws segments dotRatio long, separated by dashRatio gaps. For (0,0) to (10,0) with 2 and 3,
     * it draws 0 to 2 and 5 to 7, then a final call from x 10 to 10 because 5 × 2 ≤ 10. Identical
     * end points draw a single dot.
     */
    public void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, double dotRatio, double dashRatio) {
        if (x1 == x2 && y1 == y2) {
            g.drawLine(x1, y1, x2, y2);
            return;
        }

        double lineDistance = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double incrementY = (y2 - y1) / (lineDistance / (dotRatio + dashRatio));
        double incrementX = (x2 - x1) / (lineDistance / (dotRatio + dashRatio));
        double incrementY2 = (y2 - y1) / (lineDistance / (dotRatio + dashRatio));
        double dotX = (x2 - x1) / (lineDistance / dotRatio);
        double dotY = (y2 - y1) / (lineDistance / dotRatio);

        int countDots = 0;
        for (double dist = 0; dist < lineDistance - dotRatio; dist = dist + dotRatio + dashRatio) {
            g.drawLine((int) (x1 + (incrementX * countDots)), (int) (y1 + incrementY2 * countDots),
                    (int) (x1 + (incrementX * countDots) + dotX),
                    (int) (y1 + (incrementY2 * countDots) + dotY));
            countDots++;
        }
        if ((dotRatio + dashRatio) * countDots <= lineDistance) {
            g.drawLine((int) (x1 + (incrementX * countDots)), (int) (y1 + incrementY2 * countDots), x2, y2);
        }
    }

    // Called by actionPerformed for startButton clicks

    void startButton_actionPerformed(ActionEvent e) {
        // The polling thread sees the volatile flag on its next tick; Reset Data becomes enabled
        // here and stays enabled after Stop.
        processEnabled = true;
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        clearButton.setEnabled(true);
        statusLabel.setText("Currently listening for activity...");
    }

    // Called by actionPerformed for stopButton clicks

    void stopButton_actionPerformed(ActionEvent e) {
        // Fetching stops, but the polling thread keeps running and advancing sequence numbers, so
        // the line breaks where collection resumes.
        processEnabled = false;
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        statusLabel.setText("Not listening for activity");
    }

    void clearButton_actionPerformed(ActionEvent e) {
        // The reset happens within about one 50 ms tick, when the polling thread next checks the
        // flag.
        clearAllMetrics = true;
    }

    //
    // Custom draw panel class used as the main graph drawing area.

    private class CustomDrawGraphPanel extends JPanel {
        /**
         * super.paintComponent fills the white background first, so each frame is redrawn from a
         * blank panel.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintGraphPanel((Graphics2D) g);
        }

    }

    //
    // Class used to describe a single metric type within the application.

    class MetricType {
        /**
         * Descriptor built by defineMetricType; resultPrecision sets both the rounding step and
         * the legend decimals, initialScale and scaleIncrement set the axis, and
         * defaultUpdateInterval sets the fetch period and the sample expiry margin.
         */
        String name;
        String commandToFetch;
        String resultLocationInXML;
        String units;
        double resultToUnitConversionFactor;
        double resultPrecision;
        double initialScale;
        double scaleIncrement;
        long defaultUpdateInterval;
    }

    //
    // Class used to store a single metric result record.  We discard results
    //  once they are older than the graphed time plus 10x the
    //  defaultUpdateInterval for the metric type.

    class MetricResult {
        /**
         * value is already converted and rounded, time is the wall-clock ms at fetch, and seqNum
         * is the series counter at that fetch.
         */
        double value;
        long time;
        long seqNum;
    }

    //
    // Class used to store all of the state for a metric series.

    class MetricSeries {
        /**
         * Written by the polling thread and read during painting; results is a synchronized
         * Vector, and the painter scans a copy of it.
         */
        MetricType metricType;
        Color lineColor;

        Vector results = new Vector();
        /**
         * Starts at Double.MAX_VALUE so the first sample becomes the minimum; minMaxEstablished
         * keeps the band from drawing before any sample exists.
         */
        double minValue = Double.MAX_VALUE;
        double maxValue = 0;
        boolean minMaxEstablished = false;
        double aggregateValue = 0;
        long aggregateSpread = 0;
        double avgValue = 0;
        long lastUpdateMS = 0;
        /**
         * Counts every elapsed fetch interval, fetched or not; only consecutive values are joined
         * by a line.
         */
        int updateSeqNum = 0;
    }

}

// End of PerformanceGraphPanel
