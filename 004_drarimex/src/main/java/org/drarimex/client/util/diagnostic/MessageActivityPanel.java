/*
 * Polls a diagnostic server for message-activity entries and shows them in two tables, one per
 * tab, filtered by the categories picked in a list. The constructor that takes the context creates
 * the widgets, loads the category list, and starts a background thread. While collection is on,
 * that thread pulls entries newer than the last sequence number into a full log capped at 4096
 * entries. It then rebuilds the filtered log, which both table models read, on the event thread.
 * Filter, clear and save actions on the event thread rebuild or read that same filtered Vector
 * under its own lock, and a save writes the shown view to a text file.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.configuration.Configuration;

public class MessageActivityPanel extends JPanel
{
    /**
     * Set only by the one-argument constructor; the poll thread dereferences it, so that
     * constructor starts the thread only after this is assigned.
     */
    private DiagnosticContext diagContext = null;
    /**
     * Volatile because Start and Stop write it on the event thread while the poll thread reads it
     * on every pass.
     */
    private volatile boolean processEnabled = false;
    /**
     * Every entry received, oldest first; updateInternalMetrics appends and trims it from the
     * front, and a server change or Clear empties it.
     */
    private Vector fullActivityLog = new Vector();
    /**
     * The same Vector instance is handed to both table models, so every rebuild clears and refills
     * it in place rather than assigning a new one; writers and the save handler lock on it.
     */
    private Vector filteredActivityLog = new Vector();
    private MessageActivityTableModel model = null;
    private MessageActivityTableSubjectModel modelBySubject = null;

    /**
     * Category id (Integer) to name, the inverse of catListByName; both are rebuilt together by
     * updateCategoryList.
     */
    private Hashtable catListById = new Hashtable();
    /**
     * Name to Integer id; filterCategoryList_valueChanged maps selected names back to ids through
     * it, and an empty map makes the poll thread load the categories.
     */
    private Hashtable catListByName = new Hashtable();

    /**
     * Copied wholesale into selectedCats by allEventsButton_actionPerformed.
     */
    private Vector allCats = new Vector();
    /**
     * Integer category ids whose entries filterByCategory keeps; when it is empty the filtered log
     * is empty.
     */
    private Vector selectedCats = new Vector();

    /**
     * Set by Clear; the next poll asks for "metric_activitysince *" instead of a sequence number
     * and then resets it.
     */
    private boolean syncAtNextPoll = false;
    /**
     * True when the last batch held fewer than 16 entries; it selects the poll delay and the
     * status text. It starts false, so the first polls use the short delay.
     */
    private boolean lastPollWimpy = false;
    private long defaultUpdateInterval = 1000;
    private long loadingUpdateInterval = 250;

    private String serverName = null;

    /**
     * The sequence number the next poll asks from: the reply's highestseqnum plus one, or 0 after
     * a server change.
     */
    private long nextLogSeqNum = 0;

    /**
     * Column auto-sizing and the table refresh queued with it run only while this is false.
     */
    private boolean autoSized = false;

    private Thread metricUpdateThread = null;

  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel jPanel1 = new JPanel();
  JButton clearLogButton = new JButton();
  JTable logTable = new JTable();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  TitledBorder titledBorder4;
  JButton saveLogButton = new JButton();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel eventCountLabel = new JLabel();
  JPanel jPanel4 = new JPanel();
  JButton startButton = new JButton();
  JButton stopButton = new JButton();
  JLabel statusLabel = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
  Border border1 = BorderFactory.createEmptyBorder(0,10,0,0);
  JPanel jPanel5 = new JPanel();
  Border border2;
  TitledBorder titledBorder5;
  BorderLayout borderLayout3 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable bySubjectTable = new JTable();
  JList filterCategoryList = new JList();
  Border border3;
  TitledBorder titledBorder6;
  JScrollPane jScrollPane3 = new JScrollPane();
  Border border4;
  BorderLayout borderLayout4 = new BorderLayout();

  /**
   * Builds the widgets only; layout errors are printed, not thrown. The poll thread is created
   * here but started by the other constructor, since diagContext is still null at this point.
   */
  public MessageActivityPanel()
  {
		try
    {			jbInit();
		}
		catch (Exception e)
    {
			e.printStackTrace();
		}

    // Polls the server while collection is enabled; polls faster while a backlog is being loaded
    this.metricUpdateThread = new Thread() {
      public void run()
      {
        // Loops until the thread's interrupt flag is set; an interrupt caught during sleep is
        // swallowed.
        while(!isInterrupted())
        {
          // processEnabled is tested first, so the server is not queried while collection is
          // stopped.
          if (processEnabled && diagContext.isServerAlive())
            updateInternalMetrics();

          try
          {
            // After a small batch the log has caught up, so it waits the 1000 ms default; after a
            // full batch it waits 250 ms to fetch the backlog sooner. A reply of 40 entries gives
            // a 250 ms wait, and one of 3 gives 1000 ms.
            if (lastPollWimpy)
              Thread.sleep(defaultUpdateInterval);
            else
              Thread.sleep(loadingUpdateInterval);
          } catch(InterruptedException intx) {}
        }
      }
    };
  }

  /**
   * Binds both table models to the shared filtered log and sizes their fixed columns. It loads
   * categories only if the server is up now; otherwise the first poll that sees a server name
   * loads them.
   */
  public MessageActivityPanel(DiagnosticContext diagConn)
  {
    this();

    diagContext = diagConn;

    // Columns 0 and 1 of this model get width caps of 50 and 130 below, so the model must have at
    // least two columns.
    model = new MessageActivityTableModel(filteredActivityLog);
    logTable.setModel(model);
    logTable.setDoubleBuffered(true);
    logTable.getColumnModel().getColumn(0).setMaxWidth(50);
    logTable.getColumnModel().getColumn(1).setMaxWidth(130);

    modelBySubject = new MessageActivityTableSubjectModel(filteredActivityLog);
    bySubjectTable.setModel(modelBySubject);
    bySubjectTable.setDoubleBuffered(true);
    bySubjectTable.getColumnModel().getColumn(1).setMaxWidth(150);
    bySubjectTable.getColumnModel().getColumn(2).setMaxWidth(50);
    // The String class is looked up once and cached in stringClass; the subject-table renderer
    // then draws every String cell of that table.
    bySubjectTable.setDefaultRenderer((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), new BySubjectTableRenderer(modelBySubject));

    startButton.setIcon(diagConn.getImageIconByName("goarrow.jpg"));
    stopButton.setIcon(diagConn.getImageIconByName("stoparrow.jpg"));

    try
    {
      // A failure here is only printed, so the panel still opens with an empty category list.
      if (diagConn.isServerAlive())
      {
        updateCategoryList();
        generateFilterCheckboxes();
      }
    } catch(Exception initExc) { initExc.printStackTrace(); }

    // Started last because the loop uses diagContext and the models set above.
    this.metricUpdateThread.start();
  }

	/**
	 * The east column holds the count label with Clear and Save, and below it the category list
	 * inside the Event Filter border. Start, Stop and status run along the top, and the tables
	 * fill the centre.
	 */
	void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"[ Event Filter ]");
    border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder5 = new TitledBorder(border2,"[ Event Filter ]");
    border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder6 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"[ List Content ]");
    border4 = BorderFactory.createLineBorder(SystemColor.controlText,1);
    this.setLayout(borderLayout1);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jScrollPane1.setBorder(titledBorder3);
    jScrollPane1.setMaximumSize(new Dimension(32767, 32767));
    jPanel1.setBackground(Color.gray);
    jPanel1.setMaximumSize(new Dimension(2147483647, 2147483647));
    jPanel1.setMinimumSize(new Dimension(160, 125));
    jPanel1.setOpaque(true);
    jPanel1.setPreferredSize(new Dimension(160, 125));
    jPanel1.setLayout(borderLayout2);
    clearLogButton.setMaximumSize(new Dimension(100, 25));
    clearLogButton.setMinimumSize(new Dimension(100, 25));
    clearLogButton.setPreferredSize(new Dimension(100, 25));
    clearLogButton.setActionCommand("cmdClearLog");
    clearLogButton.setText("Clear");
    clearLogButton.addActionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_clearLogButton_actionAdapter(this));
    logTable.setBackground(SystemColor.info);
    logTable.setFont(new Font("SansSerif", Font.PLAIN, 11));
    logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    logTable.setGridColor(Color.lightGray);
    logTable.setRowHeight(12);
    jPanel2.setBackground(UIManager.getColor("Button.light"));
    jPanel2.setBorder(null);
    jPanel2.setMinimumSize(new Dimension(125, 125));
    jPanel2.setPreferredSize(new Dimension(125, 125));
    jPanel2.setLayout(borderLayout4);
    saveLogButton.setMaximumSize(new Dimension(100, 25));
    saveLogButton.setMinimumSize(new Dimension(100, 25));
    saveLogButton.setPreferredSize(new Dimension(100, 25));
    saveLogButton.setText("Save As..");
    saveLogButton.addActionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_saveLogButton_actionAdapter(this));
    jPanel3.setLayout(gridBagLayout2);
    eventCountLabel.setText("Showing 0/0");
    startButton.setText("Collect");
    startButton.addActionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_startButton_actionAdapter(this));
    // Collection starts off, so only Collect is enabled; Start and Stop then toggle each other's
    // enabled state.
    stopButton.setEnabled(false);
    stopButton.setText("Stop");
    stopButton.addActionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_stopButton_actionAdapter(this));
    statusLabel.setBorder(border1);
    statusLabel.setToolTipText("");
    statusLabel.setText("Press Collect button to begin");
    jPanel4.setLayout(flowLayout1);
    jPanel5.setBackground(UIManager.getColor("Button.background"));
    jPanel5.setBorder(titledBorder5);
    jPanel5.setMinimumSize(new Dimension(140, 125));
    jPanel5.setPreferredSize(new Dimension(140, 125));
    jPanel5.setLayout(borderLayout3);
    bySubjectTable.setBackground(SystemColor.info);
    bySubjectTable.setFont(new Font("Monospaced", Font.PLAIN, 10));
    bySubjectTable.setRequestFocusEnabled(true);
    bySubjectTable.setGridColor(new Color(228, 228, 228));
    bySubjectTable.setShowHorizontalLines(false);
    filterCategoryList.setBorder(border4);
    // These listeners go on the initial list; generateFilterCheckboxes replaces the list and must
    // attach them again to the new instance.
    filterCategoryList.addInputMethodListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_inputMethodAdapter(this));
    filterCategoryList.addMouseListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_mouseAdapter(this));
    filterCategoryList.addKeyListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_keyAdapter(this));
    filterCategoryList.addListSelectionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_listSelectionAdapter(this));
    jPanel3.setBorder(titledBorder6);
    jScrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane3.setPreferredSize(new Dimension(145, 300));
    this.setMinimumSize(new Dimension(650, 159));
    this.setPreferredSize(new Dimension(700, 500));
    this.add(jPanel1, BorderLayout.EAST);
    jScrollPane3.getViewport().add(filterCategoryList, null);
    jPanel2.add(jScrollPane3, BorderLayout.CENTER);
    jPanel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(clearLogButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jPanel3.add(saveLogButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
    jPanel3.add(eventCountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(jPanel2, BorderLayout.CENTER);
    this.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(startButton, null);
    jPanel4.add(stopButton, null);
    jPanel4.add(statusLabel, null);
    this.add(jTabbedPane1, BorderLayout.CENTER);
    // Tab order fixes the indices: 0 holds the subject table and 1 holds the log table, and
    // saveLogButton_actionPerformed branches on index 0.
    jTabbedPane1.add(jScrollPane2,  "Categorized");
    jTabbedPane1.add(jScrollPane1,  "Chronological");
    jScrollPane2.getViewport().add(bySubjectTable, null);
    jScrollPane1.getViewport().add(logTable, null);

    clearLogButton.getAccessibleContext().setAccessibleName("button for clearLog");
    clearLogButton.getAccessibleContext().setAccessibleDescription("button for clearLog");

    logTable.getAccessibleContext().setAccessibleName("log table");
    logTable.getAccessibleContext().setAccessibleDescription("log table");

    saveLogButton.getAccessibleContext().setAccessibleName("button for saveLog");
    saveLogButton.getAccessibleContext().setAccessibleDescription("button for saveLog");

    eventCountLabel.getAccessibleContext().setAccessibleName("label for eventCount");
    eventCountLabel.getAccessibleContext().setAccessibleDescription("label for eventCount");
    
    startButton.getAccessibleContext().setAccessibleName("button for start");
    startButton.getAccessibleContext().setAccessibleDescription("button for start");
    
    stopButton.getAccessibleContext().setAccessibleName("button for stop");
    stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
    
    statusLabel.getAccessibleContext().setAccessibleName("label for status");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for status");

    bySubjectTable.getAccessibleContext().setAccessibleName("");
    bySubjectTable.getAccessibleContext().setAccessibleDescription("");
    
    filterCategoryList.getAccessibleContext().setAccessibleDescription(" ");
	}

  /**
   * Synchronized on the panel, the same monitor the checkbox handlers take, so a poll and those
   * rebuilds cannot run at once. It returns before the try block when the panel is hidden, so the
   * cursor and status are then left unchanged.
   */
  private synchronized void updateInternalMetrics()
  {
    if (!this.isVisible())
      return;

    try
    {
      // serverName starts null, and equalsIgnoreCase(null) is false, so the first poll always
      // takes this branch. Any later name change drops the old log and restarts from sequence 0.
      if (!this.diagContext.getAppServerName().equalsIgnoreCase(serverName))
      {
        serverName = diagContext.getAppServerName();
        fullActivityLog.clear();
        nextLogSeqNum = 0;

        // Load the category list only when none is known yet
        if (catListByName.size() == 0)
        {
          updateCategoryList();
          generateFilterCheckboxes();
        }
      }

      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      Configuration activityInfo = null;
      // Clear's request uses "*" in place of a number; otherwise it asks from nextLogSeqNum.
      if (syncAtNextPoll)
      {
        activityInfo = diagContext.getDiagInfoAsXML("metric_activitysince *");
        syncAtNextPoll = false;
      } 
      else
        activityInfo = diagContext.getDiagInfoAsXML("metric_activitysince " + nextLogSeqNum);
      
      // A reply without highestseqnum gives -1 + 1 = 0. A reply with highestseqnum 41 makes the
      // next request "metric_activitysince 42".
      nextLogSeqNum = activityInfo.getLongDef("highestseqnum", -1) +1;
      java.util.List activEntries = activityInfo.getSubConfigurations("entry");

      // A small batch means the log has caught up with the server
      lastPollWimpy = (activEntries.size() < 16);

      // An empty batch leaves both logs and the tables untouched; only the status text in finally
      // changes.
      if (activEntries.size() > 0)
      {
        for(int i=0; i < activEntries.size(); i++)
        {
          Configuration actEntry = (Configuration)activEntries.get(i);
          MessageActivityData logEntry = new MessageActivityData();

          // Missing numeric attributes default to 0, and category 0 is kept only if 0 is in
          // selectedCats.
          logEntry.seqNum = actEntry.getLongDef("seqnum", 0);
          logEntry.timestamp = actEntry.getLongDef("timestamp", 0);
          logEntry.categoryId = actEntry.getIntDef("category", 0);
          // Activity name and message profile arrive hex-encoded and are decoded here; a missing
          // attribute decodes from the empty string.
          logEntry.activityName = new String(org.drarimex.common.Utilities.fromHexFormat(actEntry.getStringDef("activityname", "")));
          logEntry.msgProfile = new String(org.drarimex.common.Utilities.fromHexFormat(actEntry.getStringDef("msgprofile", "")));

          fullActivityLog.add(logEntry);
        }

        // Drops the oldest entries from the front so at most 4096 remain. With 4090 held and 20
        // received, the 14 oldest go.
        while(fullActivityLog.size() > 4096)
          fullActivityLog.remove(0);

        // The tables read the filtered log on the event thread, so it is rebuilt there, from the
        // entries picked here while this thread owns the full log. It is also locked while it is
        // rebuilt; the save handler takes the same lock while reading it.
        final Vector filtered = filterByCategory(fullActivityLog);
        SwingUtilities.invokeLater(new Runnable() { public void run() {
        synchronized(filteredActivityLog)
        {
          filteredActivityLog.clear();
          filteredActivityLog.addAll(filtered);

          // Sizes each column from its header and cell text when the log is non-empty.
          if (!autoSized && fullActivityLog.size() > 0)
          {
            // Each header starts at its text width plus 20 pixels of padding, measured with the
            // panel's current font metrics.
            int[] tmpSizes = new int[logTable.getColumnCount()];

            for(int i=0; i < logTable.getColumnCount(); i++)
              tmpSizes[i] = getGraphics().getFontMetrics().stringWidth(logTable.getColumnName(i)) + 20;

            // Each cell widens its column to the cell's text width plus 20. The last column is
            // capped at 400 so one long profile cannot make the table very wide.
            for(int r=0; r < filteredActivityLog.size(); r++)
            {
              for(int c=0; c < logTable.getColumnCount(); c++)
              {
                String cellData = (String)model.getValueAt(r, c);
                int cellWidth = getGraphics().getFontMetrics().stringWidth(cellData) + 20;
                if (c == (logTable.getColumnCount()-1))
                  cellWidth = Math.min(cellWidth, 400);
                tmpSizes[c] = Math.max(cellWidth, tmpSizes[c]);
              }

              for(int c=0; c < logTable.getColumnCount(); c++)
              {
                // setWidth and setPreferredWidth are both set because AUTO_RESIZE_OFF leaves
                // columns at their preferred width.
                logTable.getColumnModel().getColumn(c).setWidth(tmpSizes[c]);
                logTable.getColumnModel().getColumn(c).setPreferredWidth(tmpSizes[c]);
              }
            }

            final String eventCount = "Showing " + filteredActivityLog.size() + "/" +fullActivityLog.size();
            // Queued as a further event-thread task, so the model notifications run after this
            // task has released the filtered-log lock.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                model.fireTableDataChanged();
                modelBySubject.fireTableDataChanged();
                eventCountLabel.setText(eventCount);
              }
            });
          }
        }
        }});
      }
    } catch(Exception metEx) { metEx.printStackTrace(); }
    finally
    {
      // Runs after a successful or failed poll. The status shows "Listening" after a small batch
      // and "Synchronizing" after a full one.
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      if (lastPollWimpy)
        statusLabel.setText("Listening for new activity...");
      else
        statusLabel.setText("Synchronizing...");
    }
  }

  /**
   * Replaces both category maps from the server's list; a failed fetch throws before the maps are
   * cleared. A missing id becomes 0 and a missing name becomes "<unknown category>". If two
   * entries share a name, the later id wins in catListByName.
   */
  private void updateCategoryList() throws Exception
  {
    Configuration catList = diagContext.getDiagInfoAsXML("metric_activitycatlist");
    java.util.List catSubConfigs = catList.getSubConfigurations("category");

    catListById.clear();
    catListByName.clear();

    for(int i=0; i < catSubConfigs.size(); i++)
    {
      Configuration indivCat = (Configuration)catSubConfigs.get(i);

      Integer chkId = new Integer(indivCat.getIntDef("id", 0));
      String chkName = indivCat.getStringDef("name", "<unknown category>");

      catListById.put(chkId, chkName);
      catListByName.put(chkName, chkId);
    }
  }

  /**
   * Builds a new JList of the category names sorted case-insensitively, places it in the filter
   * scroll pane, and preselects names starting with "Msg". The field then points to the new list,
   * so handlers read its selection.
   */
  private void generateFilterCheckboxes()
  {
    jScrollPane3.getViewport().removeAll();

    Vector catNames = new Vector();

    for(java.util.Enumeration e = catListByName.keys(); e.hasMoreElements(); )
      catNames.add ((String)e.nextElement());

    // Case-insensitive order: "MsgOut", "audit" and "MsgIn" sort to "audit", "MsgIn", "MsgOut".
    java.util.Collections.sort(catNames, new Comparator() {
                                            public int compare(Object o1, Object o2)
                                            {
                                              return ((String)o1).compareToIgnoreCase((String)o2);
                                            }
                                        });

    filterCategoryList = new JList(catNames.toArray());
    filterCategoryList.setBorder(border4);
    filterCategoryList.addInputMethodListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_inputMethodAdapter(this));
    filterCategoryList.addMouseListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_mouseAdapter(this));
    filterCategoryList.addKeyListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_keyAdapter(this));
    filterCategoryList.addListSelectionListener(new org.drarimex.client.util.diagnostic.MessageActivityPanel_filterCategoryList_listSelectionAdapter(this));

    jScrollPane3.getViewport().add(filterCategoryList, null);

    // Preselect the categories whose names start with "Msg"
    Vector projTypeNames = new Vector();
    // startsWith is case-sensitive, so "msgX" is not preselected. With the sorted list above, the
    // selected indices are [1, 2].
    for(int y=0; y < catNames.size(); y++)
    {
      String chkCatName = (String)catNames.get(y);
      if (chkCatName.startsWith("Msg"))
        projTypeNames.add(chkCatName);
    }

    int[] projTypeIndexes = new int[projTypeNames.size()];
    for(int p=0; p < projTypeIndexes.length; p++)
      projTypeIndexes[p] = catNames.indexOf(projTypeNames.get(p));

    filterCategoryList.setSelectedIndices(projTypeIndexes);

    filterCategoryList.getAccessibleContext().setAccessibleDescription(" ");
    filterCategoryList.getAccessibleContext().setAccessibleDescription(" ");

  }

  /**
   * Runs on the event thread without the panel lock; it empties both logs and the tables at once,
   * and the flag changes the next poll's request.
   */
  void clearLogButton_actionPerformed(ActionEvent e)
  {
    syncAtNextPoll = true;

    fullActivityLog.clear();
    filteredActivityLog.clear();

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();
    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" +fullActivityLog.size());
  }

  /**
   * Returns a new Vector with the entries whose categoryId is in selectedCats, in source order;
   * the source is not changed. Integer equality makes contains match by value.
   */
  Vector filterByCategory(Vector logSource)
  {
    Vector retVector = new Vector();

    for(int i=0; i < logSource.size(); i++)
    {
      MessageActivityData dataItem = (MessageActivityData)logSource.get(i);
      Integer chkCatId = new Integer(dataItem.categoryId);

      if (selectedCats.contains(chkCatId))
        retVector.add(dataItem);
    }

    return retVector;
  }

  /**
   * The checkbox's action command must parse as an integer category id, or new Integer throws
   * NumberFormatException. A non-null getSelectedObjects means the box is checked.
   */
  synchronized void filterCheckBox_actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof JCheckBox)
    {
      JCheckBox srcCheckbox = (JCheckBox)e.getSource();
      Integer selectedId = new Integer(e.getActionCommand());

      if (srcCheckbox.getSelectedObjects() != null)
        selectedCats.add(selectedId);
      else
      {
        // Vector.remove(Object) drops only the first match, so it loops to clear every duplicate
        // of the id.
        while(selectedCats.contains(selectedId))
          selectedCats.remove(selectedId);
      }
    }

    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();
    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * Re-applies the current category selection to the full log and refreshes both tables and the
   * count.
   */
  synchronized void routCheckBox_actionPerformed(ActionEvent e)
  {
    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();
    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * Same rebuild as routCheckBox_actionPerformed; the event itself is not read.
   */
  synchronized void xmitCheckBox_actionPerformed(ActionEvent e)
  {
    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }
    
    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();
    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * Rebuilds the filtered view when the panel gains an ancestor, so it matches the selection when
   * shown.
   */
  void this_ancestorAdded(AncestorEvent e)
  {
    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }
    
    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();
    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * The poll thread sees the flag on its next pass, after at most one sleep interval.
   */
  void startButton_actionPerformed(ActionEvent e)
  {
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
  }

  /**
   * Polling stops after any poll already in progress; that poll's finally may then overwrite this
   * status text.
   */
  void stopButton_actionPerformed(ActionEvent e)
  {
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);

    statusLabel.setText("Not listening for activity");
  }

  /**
   * Writes the shown view to a file chosen by the user. With tab 0 selected it writes one
   * fixed-width line per filtered entry. Otherwise it writes the subject model's rows. The text is
   * built in memory and written in one call.
   */
  void saveLogButton_actionPerformed(ActionEvent e)
  {
    JFileChooser fileChooser = new JFileChooser();

    fileChooser.setFileFilter(new FileFilter() { 
                                // Directories always pass so the user can navigate; files pass
                                // only with a ".log" ending, matched case-sensitively.
                                public boolean accept(File f)
                                {
                                  if (f.isFile())
                                    return f.getName().endsWith(".log");
                                  else 
                                    return true; 
                                }

                                public String getDescription()
                                {
                                  return "DMIS Log Files";
                                }
                            });
    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    fileChooser.setSelectedFile(new File("serveractivity.log"));

    if (fileChooser.showDialog(this, "Save") == JFileChooser.APPROVE_OPTION)
    {
      java.io.File res = fileChooser.getSelectedFile();
      // The text begins with a line separator and each line ends with one; the final trim strips
      // the leading one and trailing whitespace.
      String source = (org.drarimex.common.FieldFormatter.newLine);

      String eol = source;

      if (jTabbedPane1.getSelectedIndex() == 0)
      {
        // Header column widths (9, 14, 80) match the pad widths used below, so the columns line
        // up.
        source = source + " Seq Num   Timestamp      Activity                                                                         Object";
        source = source + eol;
        source = source + " ========= ============== ================================================================================ ====================================================================================================";
        source = source + eol;
  
        synchronized(filteredActivityLog)
        {
          for(int i=0; i < filteredActivityLog.size(); i++)
          {
            MessageActivityData lineData = (MessageActivityData)filteredActivityLog.get(i);
            FieldFormatter ff = new FieldFormatter();
            // HH gives hours 0 to 23, whereas the other branch uses kk, which gives 1 to 24.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");
  
            source = source + " ";
            // A row reads seq padded to 9, a space, the time padded or cut to 14, a space, the
            // name padded or cut to 80, a space, then the full profile.
            source = source + FieldFormatter.pad(lineData.seqNum, 9);
            source = source + " ";
            source = source + FieldFormatter.pad(df.format(new Date(lineData.timestamp)), 14,14);
            source = source + " ";
            source = source + FieldFormatter.pad(lineData.activityName, 80,80);
            source = source + " ";
            source = source + lineData.msgProfile;
            source = source + eol;
          }
        }
      }
      else
      {
        synchronized(filteredActivityLog)
        {
          for(int z=0; z < modelBySubject.getRowCount(); z++)
          {
            FieldFormatter ff = new FieldFormatter();
            SimpleDateFormat df = new SimpleDateFormat("kk:mm:ss z");

            // A row whose column 2 is blank is written as a group heading: a blank line and then
            // column 0. Other rows are indented as "[col1] [col2]" followed by trimmed column 0.
            String lineData = (String)modelBySubject.getValueAt(z, 2);
            if (lineData.trim().length() == 0)
            {
              source = source + eol;
              source = source + (String)modelBySubject.getValueAt(z,0);
              source = source + eol; 
            }
            else
            {
              source = source + "   ";
              source = source + "[" + (String)modelBySubject.getValueAt(z,1);
              source = source + "] ";
              source = source + "[" + lineData;
              source = source + "]";
              source = source + modelBySubject.getValueAt(z, 0).toString().trim();
              source = source + eol;
            }
          }
        }
      }

      FileOutputStream outStr = null;
      try
      {
        outStr = new FileOutputStream(res);
        // getBytes uses the platform default charset. A failure is printed and shown in an error
        // dialog, and nothing is returned to the caller.
        outStr.write(source.trim().getBytes());
      } catch(IOException ioex)
      {
        ioex.printStackTrace();
        JOptionPane.showMessageDialog(this, "The log could not be saved: " + ioex.getMessage(), "Save As", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
        // Closed in finally so the stream is released even when the write fails.
        if (outStr != null)
        {
          try { outStr.close(); } catch(IOException closeEx) { closeEx.printStackTrace(); }
        }
      }
    }
  }

  /**
   * Checks every checkbox directly inside jPanel2, sets the selection to allCats, and rebuilds the
   * filtered view.
   */
  void allEventsButton_actionPerformed(ActionEvent e)
  {
    for(int i=0; i < jPanel2.getComponentCount(); i++)
    {
      if(jPanel2.getComponent(i) instanceof JCheckBox)
      {
        JCheckBox chkBox = (JCheckBox)jPanel2.getComponent(i);
        chkBox.setSelected(true);
      }
    }

    selectedCats.clear();
    selectedCats.addAll(allCats);

    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();

    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * With selectedCats empty, filterByCategory keeps nothing, so the view shows "Showing 0/N".
   */
  void noEventsButton_actionPerformed(ActionEvent e)
  {
    for(int i=0; i < jPanel2.getComponentCount(); i++)
    {
      if(jPanel2.getComponent(i) instanceof JCheckBox)
      {
        JCheckBox chkBox = (JCheckBox)jPanel2.getComponent(i);
        chkBox.setSelected(false);
      }
    }

    selectedCats.clear();
    
    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();

    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * The event is not read, which lets the key, mouse and input handlers pass null. A selected name
   * missing from catListByName adds a null id that matches no entry.
   */
  void filterCategoryList_valueChanged(ListSelectionEvent e)
  {
    selectedCats.clear();
    Object[] selectedCatNames = filterCategoryList.getSelectedValues();

    for(int i=0; i < selectedCatNames.length; i++)
    {
      String chkCatName = (String)selectedCatNames[i];
      Integer chkCatId = (Integer)catListByName.get(chkCatName);

      selectedCats.add(chkCatId);
    }

    synchronized(filteredActivityLog)
    {
      filteredActivityLog.clear();
      filteredActivityLog.addAll(filterByCategory(fullActivityLog));
    }

    model.fireTableDataChanged();
    modelBySubject.fireTableDataChanged();

    eventCountLabel.setText("Showing " + filteredActivityLog.size() + "/" + fullActivityLog.size());
  }

  /**
   * Re-reads the list selection after a key changes it.
   */
  void filterCategoryList_keyReleased(KeyEvent e)
  {
    filterCategoryList_valueChanged(null);
  }

  /**
   * A click and a press both trigger a full rebuild, so one click rebuilds at least twice.
   */
  void filterCategoryList_mouseClicked(MouseEvent e)
  {
    filterCategoryList_valueChanged(null);
  }

  void filterCategoryList_inputMethodTextChanged(InputMethodEvent e)
  {
    filterCategoryList_valueChanged(null);
  }

  void filterCategoryList_mousePressed(MouseEvent e)
  {
    filterCategoryList_valueChanged(null);
  }

/**
 * One activity entry as decoded by updateInternalMetrics; its fields are public and written
 * directly.
 */
public static class MessageActivityData
{
  public long seqNum;
  public long timestamp;
  public String msgProfile;
  public String activityName;
  public int categoryId;
}

/**
 * Cache for the String class used as the renderer key; filled on first use by the context
 * constructor.
 */
static Class stringClass;
/**
 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so callers
 * need not catch a checked exception.
 */
static Class classForName(String s)
{
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
    }
}

}
