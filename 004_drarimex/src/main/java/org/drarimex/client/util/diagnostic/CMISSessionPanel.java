/*
 * Shows diagnostic session data from a DiagnosticContext as a members table, a servers table and a
 * bar chart of four totals, kept current by a background poller. Collect starts a ProcessThread
 * that wakes every two seconds and, while the panel is visible, fetches the "xml_gsi" text. It
 * parses the text with SessionHandler only when it differs from the last copy, filling the member
 * and server lists and the count fields that the panel holds as shared state. The tables and chart
 * are then rebuilt from that state on the event thread, and Stop sets a flag the loop checks
 * before each pass.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.SAXParserFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * The Sessions panel. This panel displays session
 * state info for elements of the current infrastructure.
 *
 */

public class CMISSessionPanel extends JPanel {
  private JScrollPane jScrollPane1 = new JScrollPane();
  private DiagnosticContext diagContext;
  /**
   * Last fetched XML text; the poller compares each new fetch with it, so unchanged data skips
   * parsing and redrawing. It is null until the first fetch.
   */
  private String strSessionXML;
  private boolean processEnabled;
   /**
    * Poller created anew by each Collect click and told to end by Stop.
    */
   private ProcessThread tProcess;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private JLabel statusLabel = new JLabel();
  private JButton stopButton = new JButton();
  private JButton startButton = new JButton();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JTable membersTable = new JTable();
  private JTable serversTable = new JTable();
  /**
   * These start as the tables' default models; jbInit replaces both with read-only models before
   * any rows are added.
   */
  private DefaultTableModel membersModel = (DefaultTableModel)membersTable.getModel();
  private DefaultTableModel serversModel = (DefaultTableModel)serversTable.getModel();
  private JPanel jPanel2 = new JPanel();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JScrollPane jScrollPane3 = new JScrollPane();
  private JPanel jPanel3 = new JPanel();
  /**
   * Chart currently shown inside jPanel3, or null before the first refresh; doChart removes it
   * before adding the replacement.
   */
  private ChartPanel chartPanel;

  /**
   * Totals taken from the count elements of the XML; SessionHandler writes them during parsing,
   * and each keeps its previous value when a refresh lacks that element.
   */
  private int memberCount, sessionCount, emptySessionCount, serverCount;
  /**
   * Rows gathered by SessionHandler, Member objects in one list and Server objects in the other;
   * they are cleared at the start of each parse and read on the event thread by doTable.
   */
  private List lstMembers, lstServers;

  public CMISSessionPanel() {
  }

  /**
   * Only this constructor creates the lists and builds the components; the other constructors just
   * pass their arguments to JPanel and leave diagContext, the lists and the layout unset.
   */
  public CMISSessionPanel(DiagnosticContext dc) {
    diagContext = dc;
    lstMembers = new ArrayList();
    lstServers = new ArrayList();
    try {
      // A failure while building is printed and leaves the panel built only as far as it got.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public CMISSessionPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  public CMISSessionPanel(LayoutManager layout) {
    super(layout);
  }

  public CMISSessionPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  /**
   * Any failure here propagates to the poller, which drops that pass and tries again two seconds
   * later.
   */
  private String getData() throws Exception {
    return diagContext.getDiagInfoAsText("xml_gsi");
  }

  public static void main(String[] args) {
      new CMISSessionPanel();
  }

  /**
   * Parses the session XML into the member and server lists.
   * @param s String
   */
  private void parseData(String s) {
    lstMembers.clear();
    lstServers.clear();
    ByteArrayInputStream bais = new ByteArrayInputStream(s.getBytes());
    SAXParserFactory spf = SAXParserFactory.newInstance();
    try {
      // External general and parameter entities are switched off, so entity references in the
      // fetched XML are not loaded from outside sources.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      new OutputStreamWriter(System.out, "UTF8");
      // The handler adds rows to lstMembers and lstServers and writes the counts straight into the
      // panel's fields as it reads; any error, such as a non-numeric count, is printed and keeps
      // whatever was gathered before it.
      spf.newSAXParser().parse(bais, new SessionHandler());
    } catch(Throwable th) {
        th.printStackTrace();
    }
  }

  /**
   * Builds the layout: Collect, Stop and the status label across the top, the members table in the
   * centre, and along the bottom the servers table on the left with the chart holder beside it. It
   * needs diagContext for the button icons.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setVisible(true);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    this.setOpaque(true);
    this.setPreferredSize(new Dimension(700, 450));
    // Replaces the default model with one whose cells can never be edited; rows are rebuilt
    // wholesale on every refresh in any case.
    membersModel = new DefaultTableModel() {
      @Override
      public boolean isCellEditable(int row, int column) {
       return false;
      }
    };
    membersTable.setModel(membersModel);
    membersTable.setDoubleBuffered(true);
    serversModel = new DefaultTableModel() {
      @Override
      public boolean isCellEditable(int row, int column) {
       return false;
      }
    };
    serversTable.setModel(serversModel);
    serversTable.setDoubleBuffered(true);
    // Column order matches Member.toArray: operator, COG id, session id, type, then the YES or NO
    // owner flag.
    membersModel.setColumnCount(5);
    membersModel.setRowCount(0);
    membersModel.setColumnIdentifiers(new String[] {"Operator", "COG Id", "Session Id",
                               "Session Type", "Owner"});
    // Column order matches Server.toArray: server name, cleanup value, compaction value.
    serversModel.setColumnCount(3);
    serversModel.setRowCount(0);
    serversModel.setColumnIdentifiers(new String[] {"Session View Members", "Cleanup (sec)",
                                         "Compaction (sec)"});
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    statusLabel.setText("Press Collect button to begin");
    stopButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));
    // Stop starts disabled, so it cannot be pressed before Collect has created tProcess.
    stopButton.setEnabled(false);
    stopButton.setHorizontalAlignment(SwingConstants.LEFT);
    stopButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    stopButton.setText("Stop");
    stopButton.addActionListener(new stopButton_actionAdapter(this));
    startButton.setHorizontalAlignment(SwingConstants.LEFT);
    startButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    startButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
    startButton.setText("Collect");
    startButton.addActionListener(new startButton_actionAdapter(this));
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    // The bottom strip sits in the SOUTH slot, where BorderLayout honours only its height, giving
    // it a preferred 190 and a minimum 120.
    jPanel2.setMinimumSize(new Dimension(10, 120));
    jPanel2.setOpaque(true);
    jPanel2.setPreferredSize(new Dimension(10, 190));
    jPanel2.setLayout(borderLayout2);
    jScrollPane2.setMinimumSize(new Dimension(100, 120));
    jScrollPane2.setPreferredSize(new Dimension(500, 120));
    borderLayout1.setHgap(5);
    borderLayout1.setVgap(5);
    membersTable.setBackground(Color.white);
    membersTable.setToolTipText("Session Members");
    membersTable.setColumnSelectionAllowed(false);
    membersTable.setRowSelectionAllowed(false);
    membersTable.setSelectionForeground(Color.white);
    membersTable.setShowHorizontalLines(true);
    membersTable.setShowVerticalLines(true);
    serversTable.setToolTipText("Session Servers");
    serversTable.setRowSelectionAllowed(false);
    // Holder for the chart; doChart swaps its child on each refresh.
    jPanel3.setPreferredSize(new Dimension(100, 120));
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(startButton, null);
    jPanel1.add(stopButton, null);
    jPanel1.add(statusLabel, null);
    this.add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(membersTable, null);
    this.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jScrollPane2, BorderLayout.WEST);
    jPanel2.add(jScrollPane3, BorderLayout.CENTER);
    jScrollPane3.getViewport().add(jPanel3, null);
    jScrollPane2.getViewport().add(serversTable, null);
    statusLabel.getAccessibleContext().setAccessibleName("label for status");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
    stopButton.getAccessibleContext().setAccessibleName("button for stop");
    stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
    startButton.getAccessibleContext().setAccessibleName("button for start");
    startButton.getAccessibleContext().setAccessibleDescription("button for start");
    membersTable.getAccessibleContext().setAccessibleName("members table");
    membersTable.getAccessibleContext().setAccessibleDescription("members table");
    serversTable.getAccessibleContext().setAccessibleName("servers table");
    serversTable.getAccessibleContext().setAccessibleDescription("servers table");
  }

  /**
   * Must run on the event thread, which the poller ensures through invokeAndWait; each list entry
   * becomes one row, in list order.
   */
  private void doTable() {
    membersModel.setRowCount(0); // clear out the old version first.
    serversModel.setRowCount(0); // clear out the old version first.
    Iterator it = lstMembers.iterator();
    Member m;
    // add the new versions of the members to the jtable
    while (it.hasNext()) {
      m = (Member)it.next();
      membersModel.addRow(m.toArray());
    }
    Server s;
    it = lstServers.iterator();
    // add the new versions of the servers to the jtable
    while (it.hasNext()) {
      s = (Server)it.next();
      serversModel.addRow(s.toArray());
    }
  }

  /**
   * Builds a 3D bar chart with a single category, All Servers, holding one bar per count series;
   * e.g. sessionCount 3, memberCount 5, serverCount 1 and emptySessionCount 0 give four bars of
   * heights 3, 5, 1 and 0.
   */
  private void doChart() {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    dataset.addValue(sessionCount, "Session Count", "All Servers");
    dataset.addValue(memberCount, "Member Count", "All Servers");
    dataset.addValue(serverCount, "Server Count", "All Servers");
    dataset.addValue(emptySessionCount, "Empty Session Count", "All Servers");
    JFreeChart chart =  ChartFactory.createBarChart3D(
             "Session Counts",      // chart title
             "Category",            // domain axis label
             "Value",               // range axis label
             dataset,               // data
             PlotOrientation.VERTICAL, // orientation
             true,                     // include legend
             true,                     // tooltips?
             false                     // URLs?
        );
      // Full opacity, so the bars are drawn solid rather than translucent.
      chart.getCategoryPlot().setForegroundAlpha(1f);
      // Removing the old chart first keeps exactly one chart in jPanel3 across refreshes.
      if (chartPanel != null) jPanel3.remove(chartPanel);
      chartPanel  = new ChartPanel(chart);
      // The new chart takes the holder's size at the moment of the refresh.
      chartPanel.setPreferredSize(jPanel3.getSize());
      jPanel3.add(chartPanel);
  }

  /**
   * This inner class handles the data retrieval and table updates.
   */
  public class ProcessThread extends Thread {
    /**
     * Cleared by doStop from the event thread; volatile so the polling loop sees the change at its
     * next check.
     */
    private volatile boolean doRun = true;

    public ProcessThread() {
    }

    /**
     * Does not interrupt the thread; the loop ends at its next check, after finishing any pass in
     * progress and its two-second sleep.
     */
    public void doStop() {
      doRun = false;
    }

    public void run() {
      while (doRun) {
        try {
          // Checks only this panel's own visibility flag, which jbInit sets true; when hidden, the
          // fetch is skipped but the loop keeps running.
          if (CMISSessionPanel.this.isVisible()) {
            try {
              String s = CMISSessionPanel.this.getData();
              // Parses and redraws only on the first fetch or when the text differs from the
              // previous one; e.g. three identical fetches in a row cause a single redraw.
              if ((CMISSessionPanel.this.strSessionXML == null) ||
                  (!s.equals(CMISSessionPanel.this.strSessionXML))) {
                //overwrite the old one with the new
                CMISSessionPanel.this.strSessionXML = s;
                // The text is cached before parsing, so text that fails to parse is not parsed
                // again until the fetched text changes, and the tables still show whatever the
                // failed parse gathered.
                CMISSessionPanel.this.parseData(CMISSessionPanel.this.strSessionXML);
                // The tables and chart are painted on the event thread, so they are rebuilt there;
                // this thread waits, so the lists are not parsed again while they are read.
                SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                CMISSessionPanel.this.doTable();
                CMISSessionPanel.this.doChart();
                }});
              }
            }
            catch (Exception ex) {
              // ignored, retried on the next pass
            }
          }
        } catch (Exception e) {
           e.printStackTrace();
        }
        // The sleep runs after failed passes too, so errors are retried at the same two-second
        // pace; an interrupt only cuts one sleep short.
        try {
          sleep(2000);
        }
        catch (InterruptedException ie) {
        }
      }
    }
  }

  /**
   * Creates and starts a new poller on every click; disabling Collect while Stop is enabled keeps
   * only one running through the UI.
   */
  private void startButton_actionPerformed(ActionEvent e) {
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
    tProcess = new ProcessThread();
    tProcess.start();
    statusLabel.setText("Currently listening for activity...");
  }

  /**
   * Stop is enabled only after Collect, so tProcess is already set when this runs.
   */
  private void stopButton_actionPerformed(ActionEvent e) {
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    tProcess.doStop();
    statusLabel.setText("Not listening for activity");
  }


  /**
   * An inner class used by the SessionHandler to more easily represent
   * the members of the returned data.
   */
  private class Member {
    /**
     * owner holds the YES or NO flag worked out by SessionHandler, not an owner name.
     */
    private String operatorName,
                   cogId,
                   sessionId,
                   sessionType,
                   owner;

     public Member(String operatorName, String cogId, String sessionId,
                   String sessionType, String owner) {
       this.operatorName = operatorName;
       this.cogId = cogId;
       this.sessionId = sessionId;
       this.sessionType = sessionType;
       this.owner = owner;
     }

     /**
      * Field order matches the members table columns.
      */
     public String [] toArray() {
       String [] saith = new String [] {operatorName, cogId, sessionId,
                                       sessionType, owner};
       return saith;
     }
   }

   /**
    * This class is tightly coupled to the XML data format for the diagnostic
    * interface of the SessionManager.
    */
   public class SessionHandler extends DefaultHandler {
     private javax.swing.JTable membersTable;
     private javax.swing.table.DefaultTableModel membersModel;
     private javax.swing.JTable serversTable;
     private javax.swing.table.DefaultTableModel serversModel;

     /**
      * Text of the most recent matching elements, held until endElement finds a complete record
      * and turns it into a row.
      */
     private String strCurrentElement, strSessionId, strSessionType, strOperatorLogin, strCogId,
                     strOwner, strServerName, strCleanup, strCompaction; //stuff to hang onto temporarily

     public SessionHandler() {
     }

     /**
      * Runs after every closing tag, so a row is added as soon as the last field it needs has been
      * read.
      */
     @Override
     public void endElement(String namespaceURI, String localName, String qName) {
       String isOwner;
       // Text after a closing tag (such as the indentation before the next tag) belongs to no
       // element, so it is not routed by the name of the element just closed.
       strCurrentElement = "";
       // A member row needs all five session fields, and only the server fields are checked when
       // it does not. After a member is added only login and COG id are cleared, so session id,
       // type and owner carry over to the next name and cogid pair; e.g. with owner "admin", names
       // "admin" then "guest" give rows marked YES then NO under one session.
       if ((strSessionId != null) &&
           (strSessionType != null) &&
           (strOperatorLogin != null) &&
           (strCogId != null) &&
           (strOwner != null)) {
         // The comparison ignores case, so "Admin" and "admin" count as the same login.
         if (strOperatorLogin.equalsIgnoreCase(strOwner))
           isOwner = new String("YES");
         else isOwner = new String("NO");
         //add the data to the members table
         lstMembers.add(new Member(strOperatorLogin, strCogId, strSessionId,
                                   strSessionType, isOwner));
         strOperatorLogin = null;
         strCogId = null;
       } else if ((strServerName != null) &&
                  (strCompaction != null) &&
                  (strCleanup != null)) {
         //add the data to the servers table
         lstServers.add(new Server(strServerName, strCleanup, strCompaction));
         // All three server fields are cleared, so each server row needs its own name, cleanup and
         // compaction text.
         strServerName = null;
         strCompaction = null;
         strCleanup = null;
       }
     }

     @Override
     public void startElement(String namespaceURI, String localName, String qName,
                              Attributes attributes) {
       // Only the qualified name is kept; attributes and namespaces are ignored. The text that
       // follows, up to the next closing tag, is routed by this name.
       strCurrentElement = qName;
     }

     /**
      * Stores text according to the name of the enclosing element, compared without case; text
      * under any other element is dropped. Count elements are parsed straight into the panel's
      * fields, and non-numeric text throws NumberFormatException, which ends the parse inside
      * parseData.
      */
     @Override
     public void characters(char[] ch, int start, int length) {
       //handle sessions
       if (strCurrentElement.equalsIgnoreCase("name"))
         strOperatorLogin = String.valueOf(ch, start, length);
       else if (strCurrentElement.equalsIgnoreCase("cogid")) {
         strCogId = String.valueOf(ch, start, length);
       } else if (strCurrentElement.equalsIgnoreCase("id")) {
           strSessionId = String.valueOf(ch, start, length);
       } else if (strCurrentElement.equalsIgnoreCase("type")) {
           strSessionType = String.valueOf(ch, start, length);
       } else if (strCurrentElement.equalsIgnoreCase("ownername")) {
           strOwner = String.valueOf(ch, start, length);
       //handle servers
       } else if (strCurrentElement.equalsIgnoreCase("servername")) {
           strServerName = String.valueOf(ch, start, length);
       } else if (strCurrentElement.equalsIgnoreCase("cleanupinterval")) {
           strCleanup = String.valueOf(ch, start, length);
       } else if (strCurrentElement.equalsIgnoreCase("compactioninterval")) {
           strCompaction = String.valueOf(ch, start, length);
       //handle counts
       } else if (strCurrentElement.equalsIgnoreCase("emptycount")) {
           emptySessionCount = Integer.parseInt(String.valueOf(ch, start, length));
       } else if (strCurrentElement.equalsIgnoreCase("membercount")) {
           memberCount = Integer.parseInt(String.valueOf(ch, start, length));
       } else if (strCurrentElement.equalsIgnoreCase("sessioncount")) {
           sessionCount = Integer.parseInt(String.valueOf(ch, start, length));
       } else if (strCurrentElement.equalsIgnoreCase("servercount")) {
           serverCount = Integer.parseInt(String.valueOf(ch, start, length));
       }
     }
  }

  /**
   * Holds one servers table row; values stay as the XML text, so a cleanup of "60" is shown
   * exactly as read, with no conversion.
   */
  private class Server {
    private String serverName,
                   cleanupPeriod,
                   compactionPeriod;

     public Server(String serverName, String cleanupPeriod, String compactionPeriod) {
       this.serverName = serverName;
       this.cleanupPeriod = cleanupPeriod;
       this.compactionPeriod = compactionPeriod;
     }

     /**
      * Order matches the servers table columns.
      */
     public String [] toArray() {
       String [] saith = new String [] {serverName, cleanupPeriod, compactionPeriod};
       return saith;
     }
   }

  /**
   * Routes Stop clicks to the panel's private handler, which an inner class is allowed to call.
   */
  class stopButton_actionAdapter implements java.awt.event.ActionListener {
    CMISSessionPanel adaptee;

    stopButton_actionAdapter(CMISSessionPanel adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.stopButton_actionPerformed(e);
    }
  }

  /**
   * Routes Collect clicks to the panel's private start handler.
   */
  class startButton_actionAdapter implements java.awt.event.ActionListener {
    CMISSessionPanel adaptee;

    startButton_actionAdapter(CMISSessionPanel adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.startButton_actionPerformed(e);
    }
  }
}
