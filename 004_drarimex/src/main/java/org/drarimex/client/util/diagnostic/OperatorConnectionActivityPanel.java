/*
 * Shows the operators connected to the current server in a four-column table and refreshes that
 * table by polling. The constructor starts a background thread. Once a second, it calls
 * updateInternalMetrics if Collect has set processEnabled, the server is alive and more than five
 * seconds have passed, then asks the event thread to redraw. updateInternalMetrics rebuilds
 * operatorList, the Vector the table model reads, while holding its lock, and then fits the column
 * widths to the new text. The thread reads diagContext and model, which only the one-argument
 * constructor assigns, after this() has already started it.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.drarimex.common.configuration.Configuration;

public class OperatorConnectionActivityPanel extends JPanel
{
	/**
	 * Source of server liveness, the server name, the button icons and the "metric_oplist" data;
	 * set only by the one-argument constructor.
	 */
	private DiagnosticContext     diagContext  = null;
	/**
	 * Written by the Collect and Stop handlers on the event thread and read by the polling thread;
	 * volatile so the thread sees a change on its next pass.
	 */
	private volatile boolean               processEnabled = false;
	/**
	 * Holds Operator rows. The same Vector is handed to the table model, so both sides lock on it
	 * while rebuilding or looking up a row.
	 */
	private Vector                operatorList = new Vector();
	private OperatorConnectionActivityTableModel model = null;
	private long                  defaultMetricUpdateInterval = 5000; // every 5 seconds...
	private boolean               tableSized  = false;
	/**
	 * Takes the reply's timestamp attribute after each fetch and goes back to 0 when the server
	 * name changes.
	 */
	private long                  lastServerSample = 0;
	/**
	 * Starts null, and equalsIgnoreCase(null) is false, so the first fetch is always treated as a
	 * server change.
	 */
	private String                serverName = null;                   // keeps table clear if new server is added.
	private Thread                metricUpdateThread = null; 
	

	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	JPanel jPanel1 = new JPanel();
	JTable logTable = new JTable();
  JScrollPane jScrollPane1 = new JScrollPane(logTable);
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	TitledBorder titledBorder4;
	JPanel jPanel2 = new JPanel();
	JButton startButton = new JButton();
	JButton stopButton = new JButton();
	JLabel statusLabel = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
  
  
	//------------------------------------------------------------------------------
	public OperatorConnectionActivityPanel()
	{
		try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    
    // Polling loop; the one-second sleep paces both the update check and the repaint request.
    metricUpdateThread = new Thread()
      { 
	      public void run()
	      {
	      	long lastUpdate = 0;
	      	
	        while (!isInterrupted())
	        {
	          // check if its ok to update.
	          if (processEnabled == true && 
	          	  diagContext.isServerAlive() &&
	          	  ((System.currentTimeMillis() - lastUpdate) > defaultMetricUpdateInterval))
	          {
	              // lastUpdate is taken after the fetch ends and checks come about a second apart,
	              // so a new fetch starts roughly five to six seconds after the previous one
	              // finishes. Short-circuiting means diagContext is asked about liveness only
	              // while processEnabled is true.
	              updateInternalMetrics();
	              lastUpdate = System.currentTimeMillis();
	          }
	          try
	          {
	            Thread.sleep(1000);
	          }
	          catch (InterruptedException ie) {}
	          
	          // repaint every second (long enough to not make mouse operation sluggish)
	          SwingUtilities.invokeLater(new Runnable()
	          {
	            public void run()
	            {
	              // Fired every second even without a fetch, so the Connection Time column, which
	              // the model advances from each row's lastUpdated, keeps counting between
	              // fetches.
	              model.fireTableDataChanged();
	              repaint();
	            }
	          });
	        }
	      }
      };
      metricUpdateThread.start();

	}
	
  
	//------------------------------------------------------------------------------
	public OperatorConnectionActivityPanel(DiagnosticContext diagContext)
	{
		// Builds the components and starts the polling thread before diagContext and model are
		// assigned.
		this();
		this.diagContext = diagContext;
    startButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
    stopButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));

    // The model wraps operatorList itself, so rebuilds show up without replacing the model.
    model = new OperatorConnectionActivityTableModel(operatorList);
    logTable.setModel(model);                                                                                         
    
    logTable.setDoubleBuffered(true);

    // Starting widths for the four columns; autoSizeTable replaces them once data arrives.
    logTable.getColumnModel().getColumn(0).setPreferredWidth(250);
    logTable.getColumnModel().getColumn(1).setPreferredWidth(200);
    logTable.getColumnModel().getColumn(2).setPreferredWidth(200);
    logTable.getColumnModel().getColumn(3).setPreferredWidth(300);
  }  
	

  //------------------------------------------------------------------------------
	void jbInit() throws Exception 
	{
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder("");
		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"[ Event Filter ]");
		setLayout(borderLayout1);
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane1.setBorder(titledBorder3);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(borderLayout2);
		logTable.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// With auto-resize off, the widths set by autoSizeTable stay as set, and the scroll pane
		// shows a horizontal bar when the columns are wider than the view.
		logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		logTable.setGridColor(Color.lightGray);
		logTable.setRowHeight(14);
		startButton.setText("Collect");
		startButton.addActionListener(new OperatorConnectionActivityPanel_startButton_actionAdapter(this));
		// Only one of Collect and Stop is enabled at a time, and polling starts in the stopped
		// state.
		stopButton.setEnabled(false);
		stopButton.setText("Stop");
		stopButton.addActionListener(new OperatorConnectionActivityPanel_stopButton_actionAdapter(this));
		statusLabel.setToolTipText("");
		statusLabel.setText("Press Collect button to begin");
		jPanel2.setLayout(flowLayout1);
		this.addFocusListener(new OperatorConnectionActivityPanel_this_focusAdapter(this));
		this.setPreferredSize(new Dimension(600, 300));
    logTable.getAccessibleContext().setAccessibleName("log table");
    logTable.getAccessibleContext().setAccessibleDescription("log table");
    startButton.getAccessibleContext().setAccessibleName("button for start");
    startButton.getAccessibleContext().setAccessibleDescription("button for start");
    stopButton.getAccessibleContext().setAccessibleName("button for stop");
    stopButton.getAccessibleContext().setAccessibleDescription("button for stop");
    statusLabel.getAccessibleContext().setAccessibleName("label for status");
    statusLabel.getAccessibleContext().setAccessibleDescription("label for status");
		// The table takes the centre, the Collect/Stop bar and status text go on top, and the
		// etched strip goes at the bottom.
		add(jScrollPane1, BorderLayout.CENTER);
		add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jPanel3, BorderLayout.EAST);
		add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(startButton, null);
		jPanel2.add(stopButton, null);
		jPanel2.add(statusLabel, null);
	}
  
  
  //------------------------------------------------------------------------------
  private synchronized void updateInternalMetrics()
  {
  	// Skips the fetch while the panel is hidden; the wait cursor is not set in that case.
  	if (!isVisible())
  		return;
  	
    try
    {
    	// A different server name, compared case-insensitively, clears the rows and the sample
    	// time before the new data is fetched.
    	if (!diagContext.getAppServerName().equalsIgnoreCase(serverName))
    	{
    		// server has changed, renew the table buffer.
    		serverName = diagContext.getAppServerName();
    		operatorList.clear();
    		lastServerSample = 0;
    	}    	
    	
      // The finally block puts the default cursor back whether the fetch succeeds or throws.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Any exception from this fetch or from the parsing below is printed, and the rows added so
      // far stay in the list.
      Configuration diagInfoAsXML = diagContext.getDiagInfoAsXML("metric_oplist");
      
      // Same lock as getValueAt in the model, so a row is not looked up while the list is being
      // cleared and refilled.
      synchronized (operatorList)
      {
      	operatorList.clear();
      
        List operators = diagInfoAsXML.getSubConfigurations("operator");
        for (int l=0; l < operators.size(); l++)
        {
          Configuration subconfig = (Configuration) operators.get(l);
          
          Operator op = new Operator();

          // Each child element named operator becomes one row, in the reply's order.
          operatorList.add(op);
          
          // Missing attributes fall back to 0 or an empty string.
          op.cog             = subconfig.getLongDef("cog", 0);
          op.loginName       = subconfig.getStringDef("loginname", "");
          op.connectionId    = subconfig.getLongDef("connectionid", 0);
          op.hostId          = subconfig.getLongDef("hostid", 0);
          op.hostName        = subconfig.getStringDef("hostname", "");
          op.hostMsgPort     = subconfig.getIntDef("hostmsgport", 0);
          op.currentTime     = subconfig.getLongDef("currenttime", 0);
          op.sessionId       = subconfig.getLongDef("sessionid", 0);
          op.whenConnected   = subconfig.getLongDef("whenconnected", 0);
          op.workstationId   = subconfig.getLongDef("workstationid", 0);
          
          // Local receive time; the model adds the time elapsed since this moment to the
          // connection time it shows.
          op.lastUpdated = System.currentTimeMillis();
          
        }
        lastServerSample = diagInfoAsXML.getLongDef("timestamp", 0);
        
        // size table columns to fit the received data
        if (operatorList.size() > 0)
        {
          // An empty reply leaves the column widths as they were.
          autoSizeTable();
        }

      
      } // sync operator
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  //------------------------------------------------------------------------------
  private void autoSizeTable()
  {
    // One width per column, built first from the header and then from every cell.
    int colWidths[] = new int[logTable.getColumnCount()];
    
    // find the max length due simply to header and atleast 20 pixels of buffer
    for (int col=0; col < logTable.getColumnCount(); col++ )
    { 
      // Widths use the font metrics of the panel's own Graphics, plus 20 pixels of padding.
      colWidths[col] = getGraphics().getFontMetrics().stringWidth(logTable.getColumnName(col)) + 20;
    }
    
    // check if data in column is larger, up if necessary.
    for (int row=0; row < model.getRowCount(); row++)
    {                         
      for (int col=0; col < logTable.getColumnCount(); col++)
      {                                                                                          
        // Every value the model returns is a String, so this cast holds.
        String data = (String) model.getValueAt(row, col);
        int len = getGraphics().getFontMetrics().stringWidth(data) + 20;
        
        // cap a long value at 400 pixels so the column does not resize abnormally
        if (col == (model.getRowCount() - 1))
        {
          // The 400-pixel cap applies to the column whose index equals the row count minus one.
          // With four rows that is the Connection Time column, with one row it is the Operator
          // column, and with five or more rows no column is capped.
          len = Math.min(len, 400);
        }
        
        // Keeps the widest value seen so far for this column.
        colWidths[col] = Math.max(len, colWidths[col]);
      }                                                                                        
      
      // size columns
      for (int col=0; col < logTable.getColumnCount(); col++)
      {
        // This loop sits inside the row loop, so widths are applied after each row, and the last
        // pass sets the final maximum plus 16. Example: a 60-pixel header gives 80, a 120-pixel
        // cell raises it to 140, and the column is set to 156.
        logTable.getColumnModel().getColumn(col).setWidth(colWidths[col]+16);
        logTable.getColumnModel().getColumn(col).setPreferredWidth(colWidths[col]+16);
      }
    } //for row            
  }

  //------------------------------------------------------------------------------
  public static class Operator
  {
    /**
     * Plain data holder for one row, filled from the attributes of one operator element; the table
     * model builds its cells from these fields.
     */
    public long cog;
    public String loginName;
    public long connectionId;
    public long sessionId;
    public long workstationId;
    public long hostId;
    public String hostName;
    public int hostMsgPort;
    /**
     * The model subtracts whenConnected from currentTime and reads the result as milliseconds.
     */
    public long currentTime;
    public long whenConnected;
    
    public long lastUpdated = 0;  // time this metric was recent added / updated.
  }

  void startButton_actionPerformed(ActionEvent e)
  {
    // The polling thread picks up the flag on its next pass, at most about a second later.
    processEnabled = true;
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
    statusLabel.setText("Currently listening for activity...");
  }

  void stopButton_actionPerformed(ActionEvent e)
  {
    // A fetch already running still finishes. The table keeps repainting each second, so
    // connection times keep counting from the last fetch.
    processEnabled = false;
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    statusLabel.setText("Not listening for activity");
  }

  /**
   * Reached through the focus adapter; does nothing.
   */
  public void this_focusGained(FocusEvent e)
  {
    
  }

  
}
