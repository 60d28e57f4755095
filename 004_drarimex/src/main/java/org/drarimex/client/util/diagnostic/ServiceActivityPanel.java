/*
 * Shows live service and message-flow metrics from an application server in two tabbed tables,
 * which a background daemon thread polls while collection is switched on. The thread calls
 * updateInternalMetrics about once a second. That method fetches two XML reports through the
 * DiagnosticContext and merges them into two Vectors, keyed by service name or by message class.
 * It then asks the table models, on the Swing event thread, to refresh. The same Vectors back the
 * two table models and are read again by the cell renderers, which bold recently active rows and
 * colour them by time since their last hit. Collect and Stop toggle the volatile processEnabled
 * flag that the thread checks, and swap which button is enabled.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import org.drarimex.appserver.service.monitor.ServiceStatus;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;

public class ServiceActivityPanel extends JPanel
{
  /**
   * Set only by the DiagnosticContext constructor. The no-argument constructor leaves it null, yet
   * the thread, updateInternalMetrics and both renderers call into it.
   */
  private DiagnosticContext diagContext = null;

  /**
   * Written by the Collect and Stop handlers on the event thread and read by the metric thread.
   * Being volatile, each change becomes visible to that thread without locking.
   */
  private volatile boolean   processEnabled = false;
  /**
   * Holds one ServiceStatus per service name, in order of first appearance. This same Vector is
   * handed to ServiceActivityTableModel, so whatever is merged here is exactly what the service
   * table shows.
   */
  private Vector    svcActivityLog = new Vector();
  /**
   * Holds one MessagePerformanceData per decoded message class and is re-sorted by class after
   * each merge. It is shared with MessagePerformanceTableModel and with the message renderer.
   */
  private Vector    msgPerformanceLog = new Vector();
  private ServiceActivityTableModel svcModel = null;
  private MessagePerformanceTableModel msgModel = null;
  /**
   * Server time of the latest sample: the reply's timestamp, raised to any later service dispatch
   * time. It starts at 0, and each query asks for data from 65 seconds before it.
   */
  private long      lastActivitySample = 0;
  // how often does the metrics thread get new info
  private long defaultUpdateInterval = 1 * 1000;
  private Thread    metricUpdateThread = null;

  BorderLayout mainLayout = new BorderLayout();

  TitledBorder unusedBorder1;
  TitledBorder unusedBorder2;
  TitledBorder scrollBorder;
  JPanel logPanel = new JPanel();
  JTable logTable = new JTable();
  JTable msgTable = new JTable();
  JScrollPane logScrollPane = new JScrollPane(logTable);
  JScrollPane msgScrollPane = new JScrollPane(msgTable);
  BorderLayout logPanelLayout = new BorderLayout();
  JPanel logPanelEast = new JPanel();
  TitledBorder eventFilterBorder;
  JPanel controlPanel = new JPanel();
  FlowLayout controlLayout = new FlowLayout(FlowLayout.LEFT);
  JButton startButton = new JButton();
  JButton stopButton = new JButton();
  JLabel statusLabel = new JLabel();
  Border statusBorder;

  JTabbedPane tabbedPane = new JTabbedPane();
  public ServiceActivityPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // the metric update thread
    metricUpdateThread = new Thread()
                              {
                                 // Loops until interrupted, sleeping 500 ms per pass. Because
                                 // lastUpdate is compared against defaultUpdateInterval, a metric
                                 // update runs at most about once per second.
                                 public void run()
                                 {
                                   long lastUpdate = 0;
                                   long lastRepaint = 0;
                                   while(!this.isInterrupted())
                                   {
                                     // processEnabled is tested first, so the DiagnosticContext is
                                     // not consulted until Collect has been pressed. If the server
                                     // is not alive, the pass just sleeps.
                                     if(processEnabled && diagContext.isServerAlive())
                                     {
                                       // lastUpdate starts at 0, so the first enabled pass updates
                                       // at once. For example, a pass 700 ms after the last update
                                       // skips, and the next one, at about 1200 ms, runs.
                                       if(System.currentTimeMillis() - lastUpdate > defaultUpdateInterval)
                                       {
                                         updateInternalMetrics();
                                         // Stamped after the update returns, so a slow fetch
                                         // widens the gap before the next update rather than
                                         // causing back-to-back calls.
                                         lastUpdate = System.currentTimeMillis();
                                       }
                                     }
                                     try
                                     {
                                       this.sleep(500);
                                     }
                                     catch(InterruptedException e)
                                     {}

                                     if(System.currentTimeMillis() - lastRepaint > 1000)
                                     {
                                       final long painttime = System.currentTimeMillis();
                                       // The repaint is posted to the event dispatch thread
                                       // because Swing components are to be touched only there.
                                       // Row contents themselves are refreshed by
                                       // updateInternalMetrics through fireTableDataChanged.
                                       SwingUtilities.invokeLater(new Runnable()
                                       {
                                         public void run()
                                         {
                                           logTable.repaint();
                                           msgTable.repaint();
                                         }});
                                     }
                                   }
                                 }
                              };
    // As a daemon, this poller does not keep the JVM running once every non-daemon thread has
    // ended.
    metricUpdateThread.setDaemon(true);
    metricUpdateThread.start();
  }
  /**
   * Calls the no-argument constructor first, so jbInit has already built the components and the
   * poller is already running before diagContext, the models and the renderers are set. The poller
   * does nothing until Collect is pressed.
   */
  public ServiceActivityPanel(DiagnosticContext diagContext)
  {
    this();

    this.diagContext = diagContext;

    startButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
    stopButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));

    // The model keeps a reference to svcActivityLog itself, so later merges appear once the model
    // fires a change.
    svcModel = new ServiceActivityTableModel(svcActivityLog);
    logTable.setModel(svcModel);
    logTable.setDoubleBuffered(true);
    // Indices follow ServiceActivityTableModel's nine columns: 2 Started, 3 Status, 4 Current
    // Load, 5 Processed, 6 FlowRate, 7 PoolSize and 8 Last Hit. Name and Description (0 and 1)
    // have no cap.
    logTable.getColumnModel().getColumn(2).setMaxWidth(150);
    logTable.getColumnModel().getColumn(3).setMaxWidth(150);
    logTable.getColumnModel().getColumn(4).setMaxWidth(125);
    logTable.getColumnModel().getColumn(5).setMaxWidth(125);
    logTable.getColumnModel().getColumn(6).setMaxWidth(125);
    logTable.getColumnModel().getColumn(7).setMaxWidth(125);
    logTable.getColumnModel().getColumn(8).setMaxWidth(250);

    // A single renderer instance serves every column and builds a fresh JLabel for each cell it
    // draws.
    TableCellRenderer serviceRenderer = defineServiceCellRenderer();
    for(int i = 0; i < logTable.getColumnModel().getColumnCount(); i++)
    {
      logTable.getColumnModel().getColumn(i).setCellRenderer(serviceRenderer);
    }

    // Column 0 gets a 300-pixel width and columns 1 to 5 are capped, so the message model must
    // expose at least six columns for these getColumn calls.
    msgModel = new MessagePerformanceTableModel(msgPerformanceLog);
    msgTable.setModel(msgModel);
    msgTable.setDoubleBuffered(true);
    msgTable.getColumnModel().getColumn(0).setWidth(300);
    msgTable.getColumnModel().getColumn(0).setPreferredWidth(300);
    msgTable.getColumnModel().getColumn(1).setMaxWidth(125);
    msgTable.getColumnModel().getColumn(2).setMaxWidth(125);
    msgTable.getColumnModel().getColumn(3).setMaxWidth(250);
    msgTable.getColumnModel().getColumn(4).setMaxWidth(125);
    msgTable.getColumnModel().getColumn(5).setMaxWidth(125);

    TableCellRenderer msgRenderer = defineMessageCellRenderer();
    for(int i = 0; i < msgTable.getColumnModel().getColumnCount(); i++)
    {
      msgTable.getColumnModel().getColumn(i).setCellRenderer(msgRenderer);
    }
  }
  /**
   * Builds the fixed layout: the control bar to the north, the tabs in the centre and the etched
   * log panel to the south. It also wires the two button adapters and leaves Stop disabled, so
   * Collect is the only action available at first.
   */
  void jbInit() throws Exception
  {
    unusedBorder1 = new TitledBorder("");
    unusedBorder2 = new TitledBorder("");
    scrollBorder = new TitledBorder("");
    eventFilterBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"[ Event Filter ]");
    statusBorder = BorderFactory.createEmptyBorder(0,10,0,0);

    this.setLayout(mainLayout);
    logScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    logScrollPane.setEnabled(true);
    // One scrollBorder instance is shared by both scroll panes.
    logScrollPane.setBorder(scrollBorder);
    msgScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    msgScrollPane.setBorder(scrollBorder);
    logPanel.setBorder(BorderFactory.createEtchedBorder());
    logPanel.setLayout(logPanelLayout);
    logTable.setFont(new java.awt.Font("SansSerif", 0, 11));
    logTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    logTable.setGridColor(Color.lightGray);
    logTable.setRowHeight(14);
    controlPanel.setLayout(controlLayout);
    startButton.setText("Collect");
    startButton.addActionListener(new ServiceActivityPanel_startButton_actionAdapter(this));
    stopButton.setEnabled(false);
    stopButton.setText("Stop");
    stopButton.addActionListener(new ServiceActivityPanel_stopButton_actionAdapter(this));
    statusLabel.setBorder(statusBorder);
    statusLabel.setText("Press Collect button to begin");
    // Disabling the message table blocks selection there; the service table stays enabled.
    msgTable.setEnabled(false);
    msgTable.setFont(new java.awt.Font("SansSerif", 0, 11));
    msgTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    msgTable.setGridColor(Color.lightGray);
    this.setPreferredSize(new Dimension(700, 500));
    this.add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.add(logScrollPane, "Service Activity");
    tabbedPane.add(msgScrollPane, "Message Flow");
    this.add(logPanel, BorderLayout.SOUTH);
    logPanel.add(logPanelEast, BorderLayout.EAST);
    this.add(controlPanel, BorderLayout.NORTH);
    controlPanel.add(startButton, null);
    controlPanel.add(stopButton, null);
    controlPanel.add(statusLabel, null);
    tabbedPane.setSelectedComponent(logScrollPane);
    msgTable.getAccessibleContext().setAccessibleName("message table");
    msgTable.getAccessibleContext().setAccessibleDescription("message table");
    logTable.getAccessibleContext().setAccessibleName("log table");
    logTable.getAccessibleContext().setAccessibleDescription("log table");
    startButton.getAccessibleContext().setAccessibleName("button for start");
    startButton.getAccessibleContext().setAccessibleDescription("button for start");
    stopButton.getAccessibleContext().setAccessibleName("button for stop");
    stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
    statusLabel.getAccessibleContext().setAccessibleName("label for status");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
  }

  /**
   * Runs on the metric thread, synchronized on the panel, and returns at once while the panel is
   * not visible. If any step throws, the exception is printed and the merge stops at that point,
   * keeping whatever was already applied. The cursor is restored in finally either way.
   */
  private synchronized void updateInternalMetrics()
  {
    if(!this.isVisible())
      return;

    try
    {
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // back up 65 seconds from the last sample
      long si = lastActivitySample - (65 * 1000);

      Configuration metricData = null;
      Configuration msgMetrics = null;

      // merge the results
      metricData = diagContext.getDiagInfoAsXML("metric_svci " + si);

      // The reply's own timestamp replaces the previous base, or 0 if it is missing. For example,
      // a base of 1,000,000 sent "metric_svci 935000", and a reply timestamp of 1,002,000 becomes
      // the next base. On the very first call, si is -65000.
      lastActivitySample = metricData.getLongDef("timestamp", 0);

      // merge service monitor data
      List svcMetricList = metricData.getSubConfigurations("service");
      // Each service is matched case-insensitively by a linear scan, so the merge costs services
      // times existing rows. A new name is appended, which keeps earlier rows at fixed positions.
      for(int i = 0; i < svcMetricList.size(); i++)
      {
        Configuration svcM = (Configuration) svcMetricList.get(i);
        String svcName = svcM.getStringDef("name", "");

        // see if it's already in the table
        ServiceStatus svc = null;
        for(int j = 0; j < svcActivityLog.size(); j++)
        {
          ServiceStatus item = (ServiceStatus) svcActivityLog.get(j);
          if(item.getName().equalsIgnoreCase(svcName))
          {
            svc = item;
            break;
          }
        }
        // if we didn't find it, create one & add it
        if(svc == null)
        {
          svc = new ServiceStatus();
          svcActivityLog.add(svc);
        }
        // The name is rewritten with the casing from the latest reply.
        svc.setName(svcName);
        svc.setDescription(svcM.getStringDef("name", ""));
        // Missing attributes fall back to started, status 1, and zero counts, rates and times.
        svc.setStarted(svcM.getBooleanDef("started", true));
        svc.setStatus(svcM.getIntDef("status", 1));
        svc.setPoolSize(svcM.getIntDef("totalpoolsize", 0));
        svc.setFreePoolSize(svcM.getIntDef("freepoolsize",0));
        svc.setReservedPoolSize(svcM.getIntDef("reservepoolsize", 0));
        svc.setMessageHitCount(svcM.getIntDef("hitcount", 0));
        svc.setCurrentFlowRate(svcM.getDoubleDef("currentflow", 0.0));
        svc.setAverageFlowRate(svcM.getDoubleDef("avgflow", 0.0));
        svc.setLastMessageHit(svcM.getLongDef("lastmsgdispatchtime", 0));
        // trim the flow rates to one decimal
        svc.setCurrentFlowRate(((double)((int)(svc.getCurrentFlowRate() * 10))) / 10.0);
        // The int cast truncates toward zero instead of rounding: 3.47 becomes 34.7, then 34, then
        // 3.4, and -1.25 becomes -1.2.
        svc.setAverageFlowRate(((double)((int)(svc.getAverageFlowRate() * 10))) / 10.0);

        // update our last sample time:
        if(svc.getLastMessageHit() > lastActivitySample)
          lastActivitySample = svc.getLastMessageHit();
      }
      // merge message performance data
      msgMetrics = diagContext.getDiagInfoAsXML("metric_msgperf " + si);

      metricData = msgMetrics;
      List msgMetricList = metricData.getSubConfigurations("message");
      for(int i = 0; i < msgMetricList.size(); i++)
      {
        Configuration msgM = (Configuration) msgMetricList.get(i);
        // The class attribute arrives in hex form and is decoded with Utilities.fromHexFormat
        // before the case-insensitive match.
        String msgClass =
            new String(Utilities.fromHexFormat(msgM.getStringDef("class", "").trim()));
        // see if it's already in the table
        MessagePerformanceData msg = null;
        for(int j = 0; j < msgPerformanceLog.size(); j++)
        {
          MessagePerformanceData item = (MessagePerformanceData) msgPerformanceLog.get(j);
          if(item.msgClass.equalsIgnoreCase(msgClass))
          {
            msg = item;
            break;
          }
        }
        // if we didn't find it, create one & add it
        if(msg == null)
        {
          msg = new MessagePerformanceData();
          msgPerformanceLog.add(msg);
        }
        msg.msgClass = msgClass;
        // Missing values default to 0. The rates are then cut to one decimal with a long cast,
        // just as the service rates are.
        msg.totalHits = msgM.getLongDef("totalhits", 0);
        msg.currentRate = msgM.getDoubleDef("currentflow", 0.0);
        msg.avgRate = msgM.getDoubleDef("avgflow", 0.0);
        msg.avgProcessingTime = msgM.getLongDef("avgtime", 0);
        msg.avgWaitTime = msgM.getLongDef("avgwait", 0);
        msg.inProcessCount = msgM.getLongDef("inprocess", 0);
        msg.lastDispatchTime = msgM.getLongDef("lastdispatch", 0);
        msg.lastCompletionTime = msgM.getLongDef("lastcompletion", 0);

        msg.currentRate = ((long)(msg.currentRate * 10)) / 10.0;
        msg.avgRate = ((long)(msg.avgRate * 10)) / 10.0;
      }

      // Only the message list is sorted, by class and ignoring case. Message rows can therefore
      // shift position between polls, while service rows keep their first-seen order.
      Collections.sort(msgPerformanceLog, new Comparator()
      {
        public int compare(Object o1, Object o2)
        {
          MessagePerformanceData r1 = (MessagePerformanceData) o1;
          MessagePerformanceData r2 = (MessagePerformanceData) o2;
          return r1.msgClass.compareToIgnoreCase(r2.msgClass);
        }
      });

      // The models are notified on the event dispatch thread, only after all merging is done, so
      // the tables redraw from the Vectors as they now stand.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          svcModel.fireTableDataChanged();
          msgModel.fireTableDataChanged();
        }
      });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Service table renderer. Columns 0 and 1 are left-aligned and the rest centred, and bold text
   * and foreground colour depend on the row's ServiceStatus. Busy rows (reserved pool above 0) are
   * pure red. Otherwise each channel comes from Utilities.computeProratedInterval, given the start
   * value (255,0,0), the end value (64,64,64), an 8000 ms span, the last hit time and the server
   * time.
   */
  private TableCellRenderer defineServiceCellRenderer()
  {
    return (new TableCellRenderer()
        {
          public Component getTableCellRendererComponent(JTable table, Object value,
              boolean isSelected, boolean hasFocus, int row, int column)
          {
            JLabel label = new JLabel();
            label.setOpaque(true);
            label.setFont(table.getFont());

            if(column == 0 || column == 1)
            {
              label.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else
            {
              label.setHorizontalAlignment(SwingConstants.CENTER);
            }

            // ServiceActivityTableModel returns Strings for every cell, so this cast holds.
            label.setText((String) value);

            // determine if we should highlight this row by recent activity:
            synchronized(svcActivityLog)
            {
              // The bounds check keeps the renderer from reading past the Vector while the metric
              // thread is appending to it. Rows outside the range keep the plain font and the
              // default foreground.
              if(row >= 0 && row < svcActivityLog.size())
              {
                ServiceStatus row_svc = (ServiceStatus) svcActivityLog.get(row);

                // For example, with server time 100,000 and last hit 95,000, lastTime is 5,000,
                // which is under 10,000, so the row is bold. A reserved pool above 0 makes the row
                // bold regardless of time.
                long lastTime = diagContext.getServerTime() - row_svc.getLastMessageHit();
                if(row_svc.getReservedPoolSize() > 0 || lastTime < 10000)
                {
                  // this is a real-time marker, do something unique...
                  label.setFont(table.getFont().deriveFont(Font.BOLD));
                }
                else
                {
                  label.setFont(table.getFont());
                }

                long TOTAL_LEN_MS = 8000, START_RED = 255, START_GREEN = 0, START_BLUE = 0, END_RED =
                    64, END_GREEN = 64, END_BLUE = 64, r = 0, b = 0, g = 0;

                if(row_svc.getReservedPoolSize() > 0)
                {
                  // busy: use the start colour
                  r = START_RED;
                  g = START_GREEN;
                  b = START_BLUE;
                }
                else
                {
                  // The last hit time is raised to at least 1 before it is passed on.
                  r =
                      Utilities.computeProratedInterval(START_RED, END_RED, TOTAL_LEN_MS, Math.max(1,
                          row_svc.getLastMessageHit()), diagContext.getServerTime());
                  g =
                      Utilities.computeProratedInterval(START_GREEN, END_GREEN, TOTAL_LEN_MS, Math
                          .max(1, row_svc.getLastMessageHit()), diagContext.getServerTime());
                  b =
                      Utilities.computeProratedInterval(START_BLUE, END_BLUE, TOTAL_LEN_MS, Math.max(
                          1, row_svc.getLastMessageHit()), diagContext.getServerTime());
                }

                // Each channel is clamped to 0..255 because java.awt.Color rejects components
                // outside that range.
                r = Math.max(0, Math.min(255, (int)r));
                g = Math.max(0, Math.min(255, (int)g));
                b = Math.max(0, Math.min(255, (int)b));

                label.setForeground(new Color(Math.min(255, (int) r), Math.min(255, (int) g), Math
                    .min(255, (int) b)));
              }
            } // synchronized
            // The background always matches the table, so selected rows are drawn the same as
            // unselected ones.
            label.setBackground(table.getBackground());
            return label;
          } // func
        }); // new cell renderer
  }
  /**
   * Message table renderer. Only column 0 is left-aligned. A row's last hit is the later of its
   * dispatch and completion times. Rows with work in process are red and bold; other rows are bold
   * within 10 seconds of that hit and coloured through computeProratedInterval, with the same
   * values as the service renderer.
   */
  private TableCellRenderer defineMessageCellRenderer()
  {
    return (new TableCellRenderer()
        {
          public Component getTableCellRendererComponent(JTable table, Object value,
              boolean isSelected, boolean hasFocus, int row, int column)
          {
            JLabel label = new JLabel();
            label.setOpaque(true);
            label.setFont(table.getFont());

            if(column == 0)
            {
              label.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else
            {
              label.setHorizontalAlignment(SwingConstants.CENTER);
            }

            label.setText((String) value);
            // The background is set before the range check, so out-of-range rows, which return
            // early, still get the table background.
            label.setBackground(table.getBackground());
            // determine if we should highlight this row by recent activity:
            synchronized(msgPerformanceLog)
            {
              if(row < 0 || row >= msgPerformanceLog.size())
                return label;

              MessagePerformanceData item = (MessagePerformanceData) msgPerformanceLog.get(row);

              // For example, dispatch at 50,000 and completion at 52,000 give a lastHit of 52,000.
              long lastHit =
                  Math.max(item.lastDispatchTime, item.lastCompletionTime);
              long lastTime = diagContext.getServerTime() - lastHit;
              if(item.inProcessCount > 0 || lastTime < 10000)
              {
                // this is a real-time marker, do something unique...
                label.setFont(table.getFont().deriveFont(Font.BOLD));
              }
              else
              {
                label.setFont(table.getFont());
              }
              long TOTAL_LEN_MS = 8000, START_RED = 255, START_GREEN = 0, START_BLUE = 0, END_RED =
                  64, END_GREEN = 64, END_BLUE = 64, r = 0, b = 0, g = 0;

              if(item.inProcessCount > 0)
              {
                // busy: use the start colour
                r = START_RED;
                g = START_GREEN;
                b = START_BLUE;
              }
              else
              {
                r =
                    Utilities.computeProratedInterval(START_RED, END_RED, TOTAL_LEN_MS, Math.max(1,
                        lastHit), diagContext.getServerTime());
                g =
                    Utilities.computeProratedInterval(START_GREEN, END_GREEN, TOTAL_LEN_MS, Math
                        .max(1, lastHit), diagContext.getServerTime());
                b =
                    Utilities.computeProratedInterval(START_BLUE, END_BLUE, TOTAL_LEN_MS, Math.max(
                        1, lastHit), diagContext.getServerTime());
              }

              r = Math.max(0, Math.min(255, (int)r));
              g = Math.max(0, Math.min(255, (int)g));
              b = Math.max(0, Math.min(255, (int)b));

              label.setForeground(new Color(Math.min(255, (int) r), Math.min(255, (int) g), Math
                  .min(255, (int) b)));
            } // synchronized
            return label;
          } // func
        }); // new cell renderer
  }

  /**
   * Runs on the event thread. Once the flag is set, the metric thread starts updating on its next
   * wake-up, within about half a second.
   */
  void startButton_actionPerformed(ActionEvent e)
  {
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
    statusLabel.setText("Currently listening for activity...");
  }

  /**
   * An update already in progress finishes; after that, no more are made. The rows already
   * collected stay on screen.
   */
  void stopButton_actionPerformed(ActionEvent e)
  {
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    statusLabel.setText("Not listening for activity");
  }
  /**
   * One message table row, keyed by msgClass. updateInternalMetrics fills the public fields in
   * place, and the renderer reads inProcessCount, lastDispatchTime and lastCompletionTime from
   * them.
   */
  public static class MessagePerformanceData
  {
    public String msgClass;
    public long   totalHits;
    public double currentRate;
    public double avgRate;
    public long   avgProcessingTime;
    public long   avgWaitTime;
    public long   inProcessCount;
    public long   lastDispatchTime;
    public long   lastCompletionTime;
    public String lastMessageProfile;
  }
}
