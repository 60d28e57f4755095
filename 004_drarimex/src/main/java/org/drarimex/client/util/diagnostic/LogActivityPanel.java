/*
 * Runs a background thread that polls the server every 250 ms, or every 1000 ms after a poll that
 * returned few records, but only while collection is on and the server answers. Each poll appends
 * the decoded records to fullLog, trims that list, and rebuilds filteredLog, the same Vector the
 * table model displays. The table is then refreshed on the event thread. The check boxes and
 * source combo box change only the model's formatting flags and trigger a redraw, while the level
 * combo box rebuilds the filtered rows. Collect and Stop only flip a flag the thread reads, so the
 * thread runs for the whole life of the panel.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;

/**
 * Shows the log records of a server as they are published. While collection is on, a thread
 * asks the server for the records after the last one received ("metric_logsince"), keeps the
 * newest 4096 and shows those at or above the level chosen in the filter. The prefix of each
 * line (date, time, level, source) is chosen with the check boxes and the source combo box.
 */
public class LogActivityPanel extends JPanel
{
  /**
   * Levels from lowest to highest; every entry except "ALL" is parsed with Level.parse to get its
   * threshold.
   */
  private static final String[] LEVELS = { "ALL", "FINEST", "FINER", "FINE", "CONFIG", "INFO", "WARNING", "SEVERE" };
  /**
   * The selected index of this list, not its text, is passed to the model as stackTraceLevel.
   */
  private static final String[] SOURCE_INFO = { "No source", "Class", "Class and method", "Full class and method" };

  private DiagnosticContext diagContext = null;
  /**
   * This flag is written by the buttons on the event thread and read by the polling thread, so it
   * is volatile for the change to be seen.
   */
  private volatile boolean processEnabled = false;
  /**
   * fullLog keeps the newest 4096 raw records, and filteredLog is the subset the table model
   * shows. filteredLog is locked while it is rebuilt or saved.
   */
  private Vector fullLog = new Vector();
  private Vector filteredLog = new Vector();
  private LogActivityTableModel model = null;
  /**
   * The sequence number sent with each request; it advances past the highest number the server
   * returned.
   */
  private long nextLogSeqNum = 0;
  /**
   * This is true when the last poll brought fewer than 16 records; it slows polling to once a
   * second and switches the status text to the listening message.
   */
  private boolean lastPollWimpy = false;
  private Thread metricUpdateThread = null;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JPanel northPanel = new JPanel(new BorderLayout());
  JButton startButton = new JButton();
  JButton stopButton = new JButton();
  JButton clearLogButton = new JButton();
  JButton saveAsButton = new JButton();
  JButton viewLogButton = new JButton();
  JButton fontBiggerButton = new JButton();
  JButton fontSmallerButton = new JButton();
  JCheckBox dateCheckBox = new JCheckBox();
  JCheckBox timeCheckBox = new JCheckBox();
  JCheckBox levelCheckBox = new JCheckBox();
  JComboBox filterComboBox = new JComboBox(LEVELS);
  JComboBox stackTraceComboBox = new JComboBox(SOURCE_INFO);
  JLabel statusLabel = new JLabel();
  JTable logTable = new JTable();
  JScrollPane jScrollPane1 = new JScrollPane();

  /**
   * Builds the controls and creates the polling thread without starting it. The diagnostic context
   * and model are still unset here, so only the other constructor starts the thread.
   */
  public LogActivityPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    metricUpdateThread = new Thread() {
      public void run()
      {
        while (!isInterrupted())
        {
          // The && short-circuits, so diagContext is not touched until Collect has been pressed.
          if (processEnabled && diagContext.isServerAlive())
            updateInternalMetrics();
          try
          {
            Thread.sleep(lastPollWimpy ? 1000 : 250);
          }
          catch (InterruptedException intx)
          {
            // Interrupting the thread while it sleeps ends the loop.
            return;
          }
        }
      }
    };
  }

  public LogActivityPanel(DiagnosticContext diagConn)
  {
    this();
    diagContext = diagConn;

    // The model wraps filteredLog itself, so refilter only has to refill that Vector and fire a
    // change.
    model = new LogActivityTableModel(filteredLog);
    logTable.setModel(model);
    logTable.setTableHeader(null);

    startButton.setIcon(diagConn.getImageIconByName("goarrow.jpg"));
    stopButton.setIcon(diagConn.getImageIconByName("stoparrow.jpg"));

    // The thread is started last, after the context and model it uses are in place.
    metricUpdateThread.start();
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(800, 450));
    startButton.setText("Collect");
    startButton.addActionListener(new LogActivityPanel_startButton_actionAdapter(this));
    stopButton.setText("Stop");
    stopButton.setEnabled(false);
    stopButton.addActionListener(new LogActivityPanel_stopButton_actionAdapter(this));
    clearLogButton.setText("Clear");
    clearLogButton.addActionListener(new LogActivityPanel_clearLogButton_actionAdapter(this));
    saveAsButton.setText("Save As..");
    saveAsButton.addActionListener(new LogActivityPanel_saveAsButton_actionAdapter(this));
    viewLogButton.setText("View Log");
    viewLogButton.addActionListener(new LogActivityPanel_viewLogButton_actionAdapter(this));
    fontBiggerButton.setText("A+");
    fontBiggerButton.addActionListener(new LogActivityPanel_fontBiggerButton_actionAdapter(this));
    fontSmallerButton.setText("A-");
    fontSmallerButton.addActionListener(new LogActivityPanel_fontSmallerButton_actionAdapter(this));
    statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    statusLabel.setText("Press Collect button to begin");

    dateCheckBox.setText("Date");
    dateCheckBox.setSelected(true);
    dateCheckBox.addItemListener(new LogActivityPanel_dateCheckBox_itemAdapter(this));
    timeCheckBox.setText("Time");
    timeCheckBox.setSelected(true);
    timeCheckBox.addItemListener(new LogActivityPanel_timeCheckBox_itemAdapter(this));
    levelCheckBox.setText("Level");
    levelCheckBox.setSelected(true);
    levelCheckBox.addItemListener(new LogActivityPanel_levelCheckBox_itemAdapter(this));
    // The default filter is selected before its listener is added, so no refilter runs while the
    // model is still null.
    filterComboBox.setSelectedItem("INFO");
    filterComboBox.addItemListener(new LogActivityPanel_filterComboBox_itemAdapter(this));
    // The action listener stores the chosen source index in the model, and the item listener
    // redraws the table when a new item is selected.
    stackTraceComboBox.addActionListener(new LogActivityPanel_stackTraceComboBox_actionAdapter(this));
    stackTraceComboBox.addItemListener(new LogActivityPanel_stackTraceComboBox_itemAdapter(this));

    logTable.setBackground(SystemColor.info);
    logTable.setFont(new Font("Monospaced", Font.PLAIN, 11));
    logTable.setShowGrid(false);
    logTable.setGridColor(Color.lightGray);

    controlPanel.add(startButton);
    controlPanel.add(stopButton);
    controlPanel.add(clearLogButton);
    controlPanel.add(saveAsButton);
    controlPanel.add(viewLogButton);
    controlPanel.add(fontSmallerButton);
    controlPanel.add(fontBiggerButton);
    controlPanel.add(statusLabel);
    optionPanel.add(new JLabel("Show:"));
    optionPanel.add(dateCheckBox);
    optionPanel.add(timeCheckBox);
    optionPanel.add(levelCheckBox);
    optionPanel.add(stackTraceComboBox);
    optionPanel.add(new JLabel("  Level at least:"));
    optionPanel.add(filterComboBox);
    northPanel.add(controlPanel, BorderLayout.NORTH);
    northPanel.add(optionPanel, BorderLayout.SOUTH);
    this.add(northPanel, BorderLayout.NORTH);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(logTable, null);
  }

  /**
   * Asks the server for the records after the last one received and adds them to the log.
   */
  private synchronized void updateInternalMetrics()
  {
    // While the panel is hidden, polls are skipped but the thread keeps looping.
    if (!this.isVisible())
      return;

    try
    {
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      Configuration logInfo = diagContext.getDiagInfoAsXML("metric_logsince " + nextLogSeqNum);
      // If highestseqnum is missing, the default of nextLogSeqNum - 1 plus one leaves the counter
      // unchanged. Example: a highest number of 41 gives a next request of 42. If the fetch
      // throws, this line is not reached, so the next poll asks again from the same number.
      nextLogSeqNum = logInfo.getLongDef("highestseqnum", nextLogSeqNum - 1) + 1;
      List entries = logInfo.getSubConfigurations("entry");
      lastPollWimpy = (entries.size() < 16);

      for (int i = 0; i < entries.size(); i++)
      {
        Configuration entry = (Configuration) entries.get(i);
        LogActivityTableModel.LogRecord rec = new LogActivityTableModel.LogRecord();
        rec.seqNum = entry.getLongDef("seqnum", 0);
        rec.timestamp = entry.getLongDef("timestamp", 0);
        rec.level = entry.getStringDef("level", "");
        // The class, method and message arrive hex-encoded and are turned into text with the
        // platform default charset.
        rec.sourceClassName = new String(Utilities.fromHexFormat(entry.getStringDef("class", "")));
        rec.sourceMethodName = new String(Utilities.fromHexFormat(entry.getStringDef("method", "")));
        rec.msg = new String(Utilities.fromHexFormat(entry.getStringDef("msg", "")));
        fullLog.add(rec);
      }
      // The oldest records are dropped first. Example: 4090 stored records plus 10 new ones gives
      // 4100, so the first 4 are removed.
      while (fullLog.size() > 4096)
        fullLog.remove(0);

      // Polls that bring no new records leave the table untouched.
      if (entries.size() > 0)
        refilter();
    }
    catch (Exception metEx)
    {
      metEx.printStackTrace();
    }
    finally
    {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      // The status is updated only if Stop was not pressed during the poll, so the "Not listening"
      // text is not overwritten.
      if (processEnabled)
        statusLabel.setText(lastPollWimpy ? "Listening for new log entries..." : "Synchronizing...");
    }
  }

  /**
   * Rebuilds the shown rows from the full log: the records whose level is at or above the filter.
   */
  private void refilter()
  {
    // "ALL" maps to Integer.MIN_VALUE so that every record passes. Example: with INFO (800)
    // chosen, WARNING (900) rows are shown and FINE (500) rows are hidden.
    int minLevel = "ALL".equals(filterComboBox.getSelectedItem()) ? Integer.MIN_VALUE
                   : Level.parse((String) filterComboBox.getSelectedItem()).intValue();
    synchronized (filteredLog)
    {
      filteredLog.clear();
      for (int i = 0; i < fullLog.size(); i++)
      {
        LogActivityTableModel.LogRecord rec = (LogActivityTableModel.LogRecord) fullLog.get(i);
        int recLevel;
        try
        {
          recLevel = Level.parse(rec.level).intValue();
        }
        catch (IllegalArgumentException unknownLevel)
        {
          // A level name that does not parse counts as the highest level, so such a record is
          // shown under every filter.
          recLevel = Integer.MAX_VALUE;
        }
        if (recLevel >= minLevel)
          filteredLog.add(rec);
      }
    }
    // The model is notified on the event thread, and the table then scrolls to the last shown row.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        model.fireTableDataChanged();
        if (filteredLog.size() > 0)
          logTable.scrollRectToVisible(logTable.getCellRect(filteredLog.size() - 1, 0, true));
      }
    });
  }

  private void setTableFontSize(float delta)
  {
    Font f = logTable.getFont();
    // The font size never drops below 6 points, and the row height follows the new font so lines
    // are not clipped.
    float size = Math.max(6, f.getSize2D() + delta);
    logTable.setFont(f.deriveFont(size));
    logTable.setRowHeight(logTable.getFontMetrics(logTable.getFont()).getHeight());
  }

  void startButton_actionPerformed(ActionEvent e)
  {
    // Only the flag changes; the running thread picks it up after its current sleep, within at
    // most one second.
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
  }

  void stopButton_actionPerformed(ActionEvent e)
  {
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    statusLabel.setText("Not listening for log entries");
  }

  void clearLogButton_actionPerformed(ActionEvent e)
  {
    // nextLogSeqNum is kept, so cleared records are not fetched again and only newer ones appear.
    fullLog.clear();
    refilter();
  }

  void saveAsButton_actionPerformed(ActionEvent e)
  {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    fileChooser.setSelectedFile(new File("serverlog.log"));

    if (fileChooser.showDialog(this, "Save") == JFileChooser.APPROVE_OPTION)
    {
      StringBuffer sb = new StringBuffer();
      // The lock keeps the polling thread from rebuilding the list while it is being written out.
      synchronized (filteredLog)
      {
        for (int i = 0; i < filteredLog.size(); i++)
          sb.append(model.format((LogActivityTableModel.LogRecord) filteredLog.get(i))).append(FieldFormatter.newLine);
      }
      try
      {
        FileOutputStream outStr = new FileOutputStream(fileChooser.getSelectedFile());
        try
        {
          outStr.write(sb.toString().getBytes());
        }
        finally
        {
          outStr.close();
        }
      }
      catch (IOException ioex)
      {
        ioex.printStackTrace();
        JOptionPane.showMessageDialog(this, "The log could not be saved: " + ioex.getMessage(), "Save As", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Shows the server's recent log as its own formatter writes it ("logtext").
   */
  void viewLogButton_actionPerformed(ActionEvent e)
  {
    try
    {
      // Fetches the server's text log in one request and shows it read-only in a dialog; any
      // failure is shown as an error message.
      JTextArea text = new JTextArea(diagContext.getDiagInfoAsText("logtext"), 25, 100);
      text.setFont(new Font("Monospaced", Font.PLAIN, 11));
      text.setEditable(false);
      JOptionPane.showMessageDialog(this, new JScrollPane(text), "Server Log - " + diagContext.getAppServerName(), JOptionPane.PLAIN_MESSAGE);
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Unexpected Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  void fontBiggerButton_actionPerformed(ActionEvent e)
  {
    setTableFontSize(1);
  }

  void fontSmallerButton_actionPerformed(ActionEvent e)
  {
    setTableFontSize(-1);
  }

  void dateCheckBox_itemStateChanged(ItemEvent e)
  {
    // The date, time and level boxes only change how rows are formatted, so a redraw is enough and
    // no refilter is needed.
    model.includeDate = dateCheckBox.isSelected();
    model.fireTableDataChanged();
  }

  void timeCheckBox_itemStateChanged(ItemEvent e)
  {
    model.includeTime = timeCheckBox.isSelected();
    model.fireTableDataChanged();
  }

  void levelCheckBox_itemStateChanged(ItemEvent e)
  {
    model.includeLevel = levelCheckBox.isSelected();
    model.fireTableDataChanged();
  }

  void filterComboBox_itemStateChanged(ItemEvent e)
  {
    // A selection change also fires DESELECTED for the old item, and acting only on SELECTED
    // avoids rebuilding the rows twice.
    if (e.getStateChange() == ItemEvent.SELECTED)
      refilter();
  }

  void stackTraceComboBox_actionPerformed(ActionEvent e)
  {
    model.stackTraceLevel = stackTraceComboBox.getSelectedIndex();
  }

  void stackTraceComboBox_itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
      model.fireTableDataChanged();
  }
}
