/*
 * Shows a live diagnostic view of a server cluster in a Swing panel: a table of alive members, a
 * table of recent intercom activity and a column of message and connection counters. The
 * constructor starts a background thread that, once the Collect button sets processEnabled,
 * fetches two reports through DiagnosticContext about every five seconds and asks Swing to repaint
 * both tables about once a second. updateInternalMetrics parses the replies into fresh lists off
 * the event thread. It then posts one task that copies them into the shared vectors the table
 * models read and sets the counter labels. The Collect and Stop buttons reach their handlers
 * through two small adapter classes and only flip processEnabled and their own enabled state.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;


public class ClusterInfoPanel extends JPanel {
  /**
   * Supplies server calls, icons and the server name and port; it stays null if only the
   * no-argument constructor runs, and the poller reads it only after processEnabled is true
   * because the && test short-circuits.
   */
  private DiagnosticContext diagContext = null;
  /**
   * Written by the button handlers on the event thread and read by the polling thread; volatile
   * makes each toggle visible to the poller on its next pass.
   */
  private volatile boolean processEnabled = false;

  /**
   * Backing lists shared with the two table models, which are built over these same instances;
   * they are only cleared and refilled, never replaced, and only inside the task posted to the
   * event thread.
   */
  private Vector clusterMemberList = new Vector();
  private Vector intercomActivityLog= new Vector();

  private ClusterInfoTableModel clusterMemberModel = null;
  private IntercomActivityTableModel intercomActivityModel = null;

  /**
   * Minimum gap in milliseconds between fetches; because the poller wakes every 500 ms and needs
   * strictly more than this, the gap from the end of one fetch to the start of the next is about
   * 5.0 to 5.5 seconds.
   */
  private long defaultUpdateInterval = 5000;
  private Thread metricUpdateThread = null;


  /**
   * Holds one server entry parsed from the cluster report; instances reach clusterMemberList only
   * when isAlive is true, and the member renderer compares id with currenthostid.
   */
  public static class ClusterMemberData {
    public long id;
    public long groupid;
    public String name;
    public int msgport;
    public int ctlport;
    public String versionId;
    public boolean isAlive;
    public long laststart;
    public long laststop;
    public long currentTime;     // server relative time
    public long lastping;        // server relative time
    public long currenthostid;
    public String status;
  }

  /**
   * Holds one entry of the recent activity report, with message already decoded from Base64.
   */
  public static class IntercomActivity {
    public String activityType;
    public long when;
    public String subject;
    public String message;
  }

  /**
   * The components, layouts and borders below are created here and arranged in jbInit; the
   * DiagnosticContext constructor then adds models, renderers, icons and the server heading.
   */
  BorderLayout borderLayout1 = new BorderLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel jPanel1 = new JPanel();
  JTable logTable = new JTable();
  JTable msgTable = new JTable();
  /**
   * logTable ends up showing cluster members and msgTable the intercom activity, as the
   * DiagnosticContext constructor assigns their models.
   */
  JScrollPane jScrollPane1 = new JScrollPane(logTable);
  JScrollPane jScrollPane2 = new JScrollPane(msgTable);
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder4;
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
  JButton startButton = new JButton();
  JButton stopButton = new JButton();
  JLabel statusLabel = new JLabel();
  Border border1 = BorderFactory.createEmptyBorder(0,10,0,0);
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  /**
   * Vertical split with jPanel4, holding the member table, on top and jPanel5, holding the
   * activity table and counter column, below.
   */
  JSplitPane splitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jPanel4, jPanel5);
  JLabel activeMemberLabel = new JLabel();
  JLabel rsmActivityLabel = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  Border border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
  Border border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  Border border4 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 1),
            BorderFactory.createEmptyBorder(3, 3, 3,3));
  JLabel msgBroadcastLabel = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel msgSentLabel = new JLabel();
  JLabel msgReceivedLabel = new JLabel();
  JLabel repliesSent1Label = new JLabel();
  JLabel senderErr1Label = new JLabel();
  JLabel connAccepted1Label = new JLabel();
  JLabel connDenied1Label = new JLabel();
  JLabel totalBoradcastLabel = new JLabel();
  JLabel totalSentLabel = new JLabel();
  JLabel totalReceivedLabel = new JLabel();
  JLabel repliesSentLabel = new JLabel();
  JLabel senderErrLabel = new JLabel();
  JLabel connAcceptedLabel = new JLabel();
  JLabel connDeniedLabel = new JLabel();
  Border border5 = BorderFactory.createEmptyBorder(0,5,0,0);

  /**
   * Builds the widgets and then starts the polling thread at once; the thread runs until
   * interrupted, and while processEnabled is false it only schedules repaints.
   */
  public ClusterInfoPanel() {
    try {
      jbInit();
      }
    catch(Exception e) {
      // A failure in jbInit is printed and construction continues, so the panel can be partly
      // built.
      e.printStackTrace();
      }

    metricUpdateThread = new Thread () {
      // polls the server for metrics and repaints the tables until interrupted
      public void run() {
        long lastMetricUpdate = 0;
        long lastRepaint = 0;
        // Catching InterruptedException clears the interrupt flag, which is why the sleep handler
        // breaks out instead of relying on this test.
        while(!isInterrupted()) {
          // lastMetricUpdate starts at 0, so the first pass after Collect fetches at once, usually
          // within half a second of the click.
          if (processEnabled &&
              diagContext.isServerAlive() &&
              System.currentTimeMillis() - lastMetricUpdate > defaultUpdateInterval) {
            updateInternalMetrics();
            // Stamped after the fetch returns, so a slow fetch pushes the next one back by its own
            // duration.
            lastMetricUpdate = System.currentTimeMillis();
            }

          // take a nap
          try {Thread.sleep(500);} catch (InterruptedException e) {break;}

          // Repaints are throttled to one per second and posted with invokeLater because Swing
          // components must be touched on the event thread; they redraw whatever the shared
          // vectors hold, whether or not a fetch happened.
          if (System.currentTimeMillis() - lastRepaint > 1000) {
             lastRepaint = System.currentTimeMillis();
             SwingUtilities.invokeLater(new Runnable () {
               public void run() {
                 logTable.repaint();
                 msgTable.repaint();
                 }
               });
             }
          }
        }
      };
    // Runs from construction on, before the panel is shown; updateInternalMetrics returns early
    // whenever the panel's visible flag is off.
    metricUpdateThread.start();
    }

  /**
   * Chains to the no-argument constructor first, so the layout and the running poller already
   * exist when diagContext is assigned.
   */
  public ClusterInfoPanel(DiagnosticContext diagContext) {
    this();
    this.diagContext = diagContext;

    startButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
    stopButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));
    // This HTML text replaces the plain heading set in jbInit and embeds the server name and port
    // reported by diagContext.
    rsmActivityLabel.setText("<html>  RSM intercom activity for [<b><font color=yellow>"+
                             diagContext.getAppServerName()+
                             "</font><font color=black></b>:</font><font color=white>"+
                             diagContext.getAppServerPort()+"</font>]:");

    // Model and vector share one instance, which is why updateInternalMetrics refills
    // clusterMemberList in place rather than assigning a new Vector.
    clusterMemberModel = new ClusterInfoTableModel(clusterMemberList);
    logTable.setModel(clusterMemberModel);
    logTable.setDoubleBuffered(true);
    // Preferred widths for eight columns; this assumes the model reports at least eight, since
    // getColumn throws for an index past the end.
    logTable.getColumnModel().getColumn(0).setPreferredWidth(50);
    logTable.getColumnModel().getColumn(1).setPreferredWidth(150);
    logTable.getColumnModel().getColumn(2).setPreferredWidth(60);
    logTable.getColumnModel().getColumn(3).setPreferredWidth(60);
    logTable.getColumnModel().getColumn(4).setPreferredWidth(60);
    logTable.getColumnModel().getColumn(5).setPreferredWidth(75);
    logTable.getColumnModel().getColumn(6).setPreferredWidth(150);
    logTable.getColumnModel().getColumn(7).setPreferredWidth(300);

    // One renderer instance serves every column, so all cells follow the same alignment and
    // bold-current-host rules.
    TableCellRenderer renderer = defineClusterMemberRenderer();
    for (int i=0; i < logTable.getColumnModel().getColumnCount(); i++) {
      logTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
      }

    intercomActivityModel = new IntercomActivityTableModel(intercomActivityLog);
    msgTable.setModel(intercomActivityModel);
    msgTable.setDoubleBuffered(true);
    // With AUTO_RESIZE_OFF set in jbInit these widths are kept as given, 130 + 250 + 500 = 880
    // pixels, so a narrower scroll pane shows a horizontal scroll bar.
    msgTable.getColumnModel().getColumn(0).setPreferredWidth(130);
    msgTable.getColumnModel().getColumn(1).setPreferredWidth(250);
    msgTable.getColumnModel().getColumn(2).setPreferredWidth(500);

    TableCellRenderer renderer1 = defineIntercomActivityRenderer();
    for (int i=0; i < msgTable.getColumnModel().getColumnCount(); i++) {
      msgTable.getColumnModel().getColumn(i).setCellRenderer(renderer1);
      }

    // Gives the member pane about 150 pixels above the activity pane.
    splitPane1.setDividerLocation(150);
    }

//Component initialization
  void jbInit() throws Exception  {
    // Sets up the static layout only; models, renderers and icons are added later by the
    // DiagnosticContext constructor.
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"[ Event Filter ]");
    setLayout(borderLayout1);

    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Both scroll panes share the one empty-titled border.
    jScrollPane1.setBorder(titledBorder3);
    jScrollPane2.setBorder(titledBorder3);
    activeMemberLabel.setBackground(Color.gray);
    activeMemberLabel.setForeground(Color.white);
    activeMemberLabel.setOpaque(true);
    activeMemberLabel.setText("  Active cluster members:");
    rsmActivityLabel.setBackground(Color.gray);
    rsmActivityLabel.setForeground(Color.white);
    rsmActivityLabel.setBorder(border5);
    rsmActivityLabel.setOpaque(true);
    rsmActivityLabel.setText("  RSM intercom activity:");
    jPanel4.setLayout(borderLayout3);
    jPanel4.setBorder(border2);
    jPanel5.setBorder(border3);
    jPanel5.setLayout(borderLayout4);
    jPanel6.setLayout(borderLayout5);
    // Counter grid: names in column 0 anchored to the right edge, values in column 1 anchored left
    // with a 5-pixel gap, rows 1 to 7.
    jPanel7.setLayout(gridBagLayout1);
    jPanel7.setBackground(Color.gray);
    jPanel7.setBorder(border4);
    msgBroadcastLabel.setForeground(Color.orange);
    msgBroadcastLabel.setText("Msg Broadcasts:");
    msgSentLabel.setForeground(Color.orange);
    msgSentLabel.setText("Msgs Sent:");
    msgReceivedLabel.setForeground(Color.orange);
    msgReceivedLabel.setRequestFocusEnabled(true);
    msgReceivedLabel.setText("Msgs Received:");
    repliesSent1Label.setForeground(Color.orange);
    repliesSent1Label.setText("Replies Sent:");
    senderErr1Label.setForeground(Color.orange);
    senderErr1Label.setText("Send Errors:");
    connAccepted1Label.setForeground(Color.orange);
    connAccepted1Label.setText("Connections Accepted:");
    connDenied1Label.setForeground(Color.orange);
    connDenied1Label.setText("Connections Denied:");
    // Value labels start as "?" and show "?" again whenever a reply lacks that counter.
    totalBoradcastLabel.setForeground(Color.white);
    totalBoradcastLabel.setText("?");
    totalSentLabel.setForeground(Color.white);
    totalSentLabel.setText("?");
    totalReceivedLabel.setForeground(Color.white);
    totalReceivedLabel.setText("?");
    repliesSentLabel.setForeground(Color.white);
    repliesSentLabel.setText("?");
    senderErrLabel.setForeground(Color.white);
    senderErrLabel.setText("?");
    connAcceptedLabel.setForeground(Color.white);
    connAcceptedLabel.setText("?");
    connDeniedLabel.setForeground(Color.white);
    connDeniedLabel.setText("?");
    jPanel6.setBackground(Color.gray);
    this.setPreferredSize(new Dimension(700, 500));
    statusLabel.setRequestFocusEnabled(true);
    jPanel4.add(jScrollPane1, BorderLayout.CENTER);
    jPanel4.add(activeMemberLabel, BorderLayout.NORTH);
    jPanel5.add(jScrollPane2, BorderLayout.CENTER);
    jPanel5.add(rsmActivityLabel, BorderLayout.NORTH);
    jPanel5.add(jPanel6, BorderLayout.WEST);
    jPanel6.add(jPanel7, BorderLayout.NORTH);
    // Rows come from gridy, not from the order of add calls, so msgSentLabel lands in row 2 though
    // it is added after row 5; row 1 has a 12-pixel top inset in both columns.
    jPanel7.add(msgBroadcastLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
    jPanel7.add(msgReceivedLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(repliesSent1Label, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(senderErr1Label, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(msgSentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(connAccepted1Label, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(connDenied1Label, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel7.add(totalBoradcastLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 5, 0, 0), 0, 0));
    jPanel7.add(totalSentLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel7.add(totalReceivedLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel7.add(repliesSentLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel7.add(senderErrLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel7.add(connAcceptedLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel7.add(connDeniedLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setLayout(borderLayout2);
    logTable.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    // Dragging a column edge in the member table trades width only with the neighbouring column.
    logTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    logTable.setGridColor(Color.lightGray);
    logTable.setRowHeight(14);
    jPanel2.setLayout(flowLayout1);
    startButton.setText("Collect");
    // Clicks go through the adapter classes at the end of the file, which call the package-private
    // handlers.
    startButton.addActionListener(new ClusterInfoPanel_startButton_actionAdapter(this));
    // Stop starts disabled to match processEnabled being false.
    stopButton.setEnabled(false);
    stopButton.setText("Stop");
    stopButton.addActionListener(new ClusterInfoPanel_stopButton_actionAdapter(this));
    statusLabel.setBorder(border1);
    statusLabel.setText("Press Collect button to begin");
    // The activity table blocks selection and editing but still repaints with each refresh.
    msgTable.setEnabled(false);
    msgTable.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    msgTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    msgTable.setGridColor(Color.lightGray);
    add(splitPane1, BorderLayout.CENTER);
    splitPane1.add(jPanel4, JSplitPane.TOP);
    add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel3, BorderLayout.EAST);
    add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(startButton, null);
    jPanel2.add(stopButton, null);
    jPanel2.add(statusLabel, null);

    // Every component gets the same string as its accessible name and description.
    startButton.getAccessibleContext().setAccessibleName("button for start");
    startButton.getAccessibleContext().setAccessibleDescription("button for start");
    stopButton.getAccessibleContext().setAccessibleName("button for stop");
    stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
    statusLabel.getAccessibleContext().setAccessibleName("label for status");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
    activeMemberLabel.getAccessibleContext().setAccessibleName("label for activeMember");
    activeMemberLabel.getAccessibleContext().setAccessibleDescription("label for activeMember");
    rsmActivityLabel.getAccessibleContext().setAccessibleName("label for rsmActivity");
    rsmActivityLabel.getAccessibleContext().setAccessibleDescription("label for rsmActivity");
    msgBroadcastLabel.getAccessibleContext().setAccessibleName("label for msgBroadcast");
    msgBroadcastLabel.getAccessibleContext().setAccessibleDescription("label for msgBroadcast");
    msgSentLabel.getAccessibleContext().setAccessibleName("label for msgSent");
    msgSentLabel.getAccessibleContext().setAccessibleDescription("label for msgSent");
    msgReceivedLabel.getAccessibleContext().setAccessibleName("label for msgReceived");
    msgReceivedLabel.getAccessibleContext().setAccessibleDescription("label for msgReceived");
    repliesSent1Label.getAccessibleContext().setAccessibleName("label for repliesSent1");
    repliesSent1Label.getAccessibleContext().setAccessibleDescription("label for repliesSent1");
    senderErr1Label.getAccessibleContext().setAccessibleName("label for senderErr1");
    senderErr1Label.getAccessibleContext().setAccessibleDescription("label for senderErr1");
    connAccepted1Label.getAccessibleContext().setAccessibleName("label for connAccepted1");
    connAccepted1Label.getAccessibleContext().setAccessibleDescription("label for connAccepted1");
    connDenied1Label.getAccessibleContext().setAccessibleName("label for connDenied1");
    connDenied1Label.getAccessibleContext().setAccessibleDescription("label for connDenied1");
    totalBoradcastLabel.getAccessibleContext().setAccessibleName("label for totalBoradcast");
    totalBoradcastLabel.getAccessibleContext().setAccessibleDescription("label for totalBoradcast")
            ;
    totalSentLabel.getAccessibleContext().setAccessibleName("label for totalSent");
    totalSentLabel.getAccessibleContext().setAccessibleDescription("label for totalSent");
    totalReceivedLabel.getAccessibleContext().setAccessibleName("label for totalReceived");
    totalReceivedLabel.getAccessibleContext().setAccessibleDescription("label for totalReceived");
    senderErrLabel.getAccessibleContext().setAccessibleName("label for senderErr");
    senderErrLabel.getAccessibleContext().setAccessibleDescription("label for senderErr");
    connAcceptedLabel.getAccessibleContext().setAccessibleName("label for connAccepted");
    connAcceptedLabel.getAccessibleContext().setAccessibleDescription("label for connAccepted");
    connDeniedLabel.getAccessibleContext().setAccessibleName("label for connDenied");
    connDeniedLabel.getAccessibleContext().setAccessibleDescription("label for connDenied");
    repliesSentLabel.getAccessibleContext().setAccessibleName("label for repliesSent");
    repliesSentLabel.getAccessibleContext().setAccessibleDescription("label for repliesSent");
    }

  /**
   * Fetches both reports and builds new lists on the polling thread, then hands them to the event
   * thread in one task; synchronized holds the panel's monitor for the whole fetch, so overlapping
   * calls would run one after the other.
   */
  private synchronized void updateInternalMetrics() {
    // Skipped while the visible flag is off, leaving tables and counters as they were.
    if (!isVisible()) return;

    try {
        // The wait cursor set here is reset in finally, so it is restored even when a fetch or
        // parse throws.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Each "server" child of this reply becomes one ClusterMemberData; missing attributes take
        // the defaults 0, false or empty text.
        Configuration clusterConfig = diagContext.getDiagInfoAsXML("metric_gci cluster");

        Configuration config;
        ClusterMemberData mbrData;

        final Vector newMembers = new Vector();
        List serverList = clusterConfig.getSubConfigurations("server");
        for (int i = 0; i < serverList.size(); i++) {
          config = (Configuration) serverList.get(i);
          String hostName = config.getStringDef("hostname", "");

          mbrData = new ClusterMemberData();
          mbrData.ctlport = config.getIntDef("ctlport", 0);
          mbrData.groupid = config.getIntDef("groupid", 0);
          mbrData.id = config.getIntDef("id", 0);
          mbrData.isAlive = config.getBooleanDef("alive", false);
          mbrData.laststart = config.getLongDef("laststart", 0);
          mbrData.laststop = config.getLongDef("laststop", 0);
          mbrData.msgport = config.getIntDef("msgport", 0);
          mbrData.name = config.getStringDef("hostname", "");
          mbrData.currentTime = config.getLongDef("currenttime", 0);
          mbrData.lastping = config.getLongDef("lastping", 0);
          mbrData.currenthostid = config.getLongDef("currenthostid", 0);
          mbrData.status = config.getStringDef("status", "");


          // versionid arrives Base64-encoded; the MIME decoder tolerates line breaks, an invalid
          // value throws and aborts the whole refresh into the catch below, and new String uses
          // the platform default charset.
          byte[] decodedValue = java.util.Base64.getMimeDecoder().decode(config.getStringDef("versionid", ""));  // decode it
          mbrData.versionId = new String(decodedValue);

          // Only values that start with "f" and contain no "-" are rewritten, by handing
          // replaceSubText the pairs "m"/"-m", "d"/":d", "i"/"-i" and "c"/"-c" in that order.
          if (mbrData.versionId.startsWith("f") && mbrData.versionId.indexOf("-") < 0) {
            mbrData.versionId = Utilities.replaceSubText(mbrData.versionId, "m", "-m");
            mbrData.versionId = Utilities.replaceSubText(mbrData.versionId, "d", ":d");
            mbrData.versionId = Utilities.replaceSubText(mbrData.versionId, "i", "-i");
            mbrData.versionId = Utilities.replaceSubText(mbrData.versionId, "c", "-c");
            }

          // Only members reported alive reach the table; the others are dropped rather than shown
          // as down.
          if (mbrData.isAlive) newMembers.add(mbrData);
          }

        // update the activity inserts
        clusterConfig = diagContext.getDiagInfoAsXML("metric_ici");
        // A separate final variable is needed because clusterConfig is reassigned above and the
        // anonymous Runnable can capture only effectively final locals; it carries the counter
        // attributes to the event thread.
        final Configuration counters = clusterConfig;

        // now process the logged activity
        final Vector newActivity = new Vector();
        // Each "recentactivity" child of the second reply becomes one IntercomActivity, kept in
        // reply order.
        List activityList = clusterConfig.getSubConfigurations("recentactivity");
        for (int i = 0; i < activityList.size(); i++) {
          config = (Configuration) activityList.get(i);

          IntercomActivity actData = new IntercomActivity();
          actData.activityType = config.getStringDef("activitytype","");
          actData.when = config.getLongDef("when",0);
          actData.subject = config.getStringDef("subject", "");

          // Message bodies are decoded like versionid, and one undecodable entry discards this
          // entire refresh.
          byte[] decodedValue = java.util.Base64.getMimeDecoder().decode(config.getStringDef("message", ""));  // decode it
          actData.message = new String(decodedValue);

          newActivity.add(actData);
          }
       // update the labels and tables on the event thread...
       SwingUtilities.invokeLater(new Runnable () {
         public void run() {
           // Labels, both list swaps and both change events happen in this single task, so the
           // tables never render a half-applied refresh.
           totalBoradcastLabel.setText(counters.getStringDef("totalbroadcasts", "?"));
           totalSentLabel.setText(counters.getStringDef("totalsent", "?"));
           totalReceivedLabel.setText(counters.getStringDef("totalreceived", "?"));
           repliesSentLabel.setText(counters.getStringDef("repliessent", "?"));
           senderErrLabel.setText(counters.getStringDef("senderrors", "?"));
           connAcceptedLabel.setText(counters.getStringDef("connectionsaccepted", "?"));
           connDeniedLabel.setText(counters.getStringDef("connectionsdenied", "?"));
           clusterMemberList.clear();
           clusterMemberList.addAll(newMembers);
           intercomActivityLog.clear();
           intercomActivityLog.addAll(newActivity);
           // Fired after both swaps so each table re-reads its row count and cells from the
           // refilled vectors.
           clusterMemberModel.fireTableDataChanged();
           intercomActivityModel.fireTableDataChanged();
           }
         });
       }

    catch (Exception e) {
      // Any failure, such as an unreachable server or bad Base64, is only printed; the swap task
      // is never posted, so tables and counters keep the previous refresh.
      e.printStackTrace();
      }

    finally {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }

    return;
    }

  /**
   * Only enables polling; the next poller pass, within about half a second, begins fetching.
   */
  void startButton_actionPerformed(ActionEvent e) {
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
    statusLabel.setText("Currently listening for activity...");
    }

  void stopButton_actionPerformed(ActionEvent e) {
    // A fetch already under way still finishes and posts its results; only later passes are
    // skipped.
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    statusLabel.setText("Not listening for activity");
    }

  /**
   * Builds a renderer that makes a fresh opaque JLabel for every cell; selection and focus are
   * ignored, so every cell uses the table background.
   */
  private TableCellRenderer defineClusterMemberRenderer() {
    TableCellRenderer renderer =
      new TableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {

          JLabel renderer = new JLabel();
          renderer.setOpaque(true);
          renderer.setFont(table.getFont());

          // Columns 1 and 7, the 150- and 300-pixel ones, are left-aligned and the rest centred.
          if (column == 1 || column == 7)
            renderer.setHorizontalAlignment(SwingConstants.LEFT);
          else
            renderer.setHorizontalAlignment(SwingConstants.CENTER);

          // Rows outside clusterMemberList's range get a blank label instead of an index error.
          if (row >= 0 && row < clusterMemberList.size()) {
            ClusterMemberData cppMsg = (ClusterMemberData) clusterMemberList.get(row);
            // value is cast to String, so the model is expected to return strings for every
            // column; the leading space pads the text.
            renderer.setText(" "+(String) value);

            // show the member that is the current host in bold
            if (cppMsg.id  == cppMsg.currenthostid) renderer.setFont(table.getFont().deriveFont(Font.BOLD));
            else renderer.setFont(table.getFont());
            }

          renderer.setBackground(table.getBackground());
          return renderer;
          }
        };

       return renderer;
       }


  /**
   * Uses the same per-cell JLabel approach for the activity table, with two leading spaces and no
   * per-row styling.
   */
  private TableCellRenderer defineIntercomActivityRenderer() {
    TableCellRenderer renderer =
      new TableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {

          JLabel renderer = new JLabel();
          renderer.setOpaque(true);
          renderer.setFont(table.getFont());

          renderer.setText((String) value);
          renderer.setText("  "+value.toString());
          renderer.setBackground(table.getBackground());
          return renderer;
          }
        };

       return renderer;
       }


  }

//------------------------------------------------------------------------------------------------
class ClusterInfoPanel_stopButton_actionAdapter implements java.awt.event.ActionListener {
  /**
   * Forwards Stop clicks to the panel's handler and keeps a reference to the panel for as long as
   * the listener is registered.
   */
  ClusterInfoPanel adaptee;

  ClusterInfoPanel_stopButton_actionAdapter(ClusterInfoPanel adaptee) {
    this.adaptee = adaptee;
    }

  public void actionPerformed(ActionEvent e) {
    adaptee.stopButton_actionPerformed(e);
    }
  }

//------------------------------------------------------------------------------------------------
class ClusterInfoPanel_startButton_actionAdapter implements java.awt.event.ActionListener {
  /**
   * Forwards Collect clicks to the panel's handler in the same way as the Stop adapter.
   */
  ClusterInfoPanel adaptee;

  ClusterInfoPanel_startButton_actionAdapter(ClusterInfoPanel adaptee) {
    this.adaptee = adaptee;
    }

  public void actionPerformed(ActionEvent e) {
    adaptee.startButton_actionPerformed(e);
    }
  }
