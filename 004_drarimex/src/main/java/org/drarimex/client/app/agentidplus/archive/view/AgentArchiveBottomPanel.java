/*
 * Shows the saved archived agents in a sortable, single-selection table with one row per entry of
 * parentPanel.savedSoapAgentNomenclatures, and keeps a companion synonym frame showing the
 * selected row's synonyms. updateTableModel rebuilds every row, spreading each agent's identifiers
 * into fixed CAS to UN columns. Each row vector also carries two entries after the nine named
 * columns: the agent id string at index 9 and the synonym Vector at index 10. Pressing a row
 * refreshes the synonym frame and double-clicking opens the details frame. Deleting asks for
 * confirmation, then sends a delete request followed by a list request through the session's
 * RequestProcessor.
 */
package org.drarimex.client.app.agentidplus.archive.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.agentidplus.common.control.AgentIdNameMapping;
import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.app.agentidplus.viewdetail.view.AgentDetailsIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;

public class AgentArchiveBottomPanel extends JPanel
{
  /**
   * Supplies savedSoapAgentNomenclatures and httpSession. Only the one-argument constructor sets
   * it and builds the table; the no-argument constructor leaves both null.
   */
  public AgentArchivePanel parentPanel = null;
  public CMISMultiPanel       agentTable;
  public AgentArchiveSynIFrame synIFrame; 
  private BorderLayout borderLayout = new BorderLayout();
  private Border       border;
  /**
   * Fixed at 30 here and used only to size the table columns in jbInit.
   */
  private int          preferredHeight = 30;
  /**
   * Holds the most recently started waiting thread, so a later updateTableModel call can interrupt
   * it.
   */
  private Thread       synPoller = null;
  
  
  public AgentArchiveBottomPanel ()
  {
  	
  }
  public AgentArchiveBottomPanel (AgentArchivePanel parentPanel)
  {
    // Exceptions while building the UI are printed, not rethrown, so the panel can end up partly
    // built.
    try
    {
    	this.parentPanel = parentPanel;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  void jbInit() throws Exception
  {
  	border       = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Saved Agent List (Maximum Capacity = 10)"), BorderFactory.createEmptyBorder(10,10,10,10));
	  String[] column_name = {"Agent Primary Name", "CAS", "DOT", "EC", "EINECS", "GUIDE", "ICSC", "RTECS","UN"};  	
    agentTable = new CMISMultiPanel("table", column_name, column_name, false);
    // With preferredHeight 30, w is 114, so the name column gets 218 pixels, CAS gets 154 and each
    // other identifier column gets 114.
    int w=24+preferredHeight*3;
    agentTable.setColumnSizes(new int[]{2*w-10,w+40,w,w,w,w,w,w,w});
    agentTable.setSortEnabled(true);
    agentTable.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    agentTable.getTable().addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        int row = agentTable.getTable().getSelectedRow();
        // Converts the click into this panel's coordinates so the synonym frame appears 220 pixels
        // right of the panel's left screen edge and 70 pixels above the pressed point.
        Point p = SwingUtilities.convertPoint(agentTable.getTable(), e.getPoint(), AgentArchiveBottomPanel.this);
        if (synIFrame != null && row >= 0)
          synIFrame.setList((Vector)AgentArchiveBottomPanel.this.agentTable.getValueAt(row, 10), AgentArchiveBottomPanel.this.getLocationOnScreen().x+220, p.y+AgentArchiveBottomPanel.this.getLocationOnScreen().y-70);	       
      };
      
      public void mouseClicked(MouseEvent e)
      {
      	if (e.getClickCount() == 2)
    		  openAgentDetailsIFrame();
      }

    });
    setBorder(border);
    setLayout(borderLayout);
    this.add(agentTable, BorderLayout.CENTER);
    if (synIFrame == null)
    	synIFrame = new AgentArchiveSynIFrame(this);
  }
  
  public void updateTableModel()
  {
   	// A null saved list leaves the table untouched, while an empty array clears it and empties the
   	// synonym frame.
   	if (!(parentPanel.savedSoapAgentNomenclatures == null))
   	{
    	// Deletes rows from the last index down so the indices still to be deleted stay valid.
    	for (int i=agentTable.getCMISTableModel().getRowCount()-1;i>=0 ;i--)
        agentTable.getCMISTableModel().deleteRow(i);
      int sLen = parentPanel.savedSoapAgentNomenclatures.length;
      for (int i=0;i<sLen;i++)
      {
      	Vector vec = new Vector(11);
      	vec.add(parentPanel.savedSoapAgentNomenclatures[i].getCagentrec_common_name());
      	SoapAgentIdentifier[] ident = (parentPanel.savedSoapAgentNomenclatures[i]).getSoapAgentIdentifiers();
      	// Fills indices 1 to 8 with empty strings so vec.set below can place each identifier by
      	// type; a type the agent lacks shows blank.
      	for (int k=1;k<9;k++)
      		vec.add("");
      	int idLen = ident.length;
      	// Matching is case-insensitive and unknown type names are skipped. If a type appears
      	// twice, the later value overwrites the earlier one.
      	for (int j = 0;j <idLen;j++)
      	{
      		  if ((ident[j].getCidenttype_name()).equalsIgnoreCase("CAS"))
      		  {
      		  	vec.set(1, ident[j].getCident_value());
      		  }
     		    else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("DOT"))
      		  {
      		  	vec.set(2, ident[j].getCident_value());
      		  }
        		else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("EC"))
      		  {
      		  	vec.set(3, ident[j].getCident_value());
      		  }
        		else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("EINECS"))
      		  {
      		  	vec.set(4, ident[j].getCident_value());
      		  }
        		else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("GUIDE"))
      		  {
      		  	vec.set(5, ident[j].getCident_value());
      		  }
        		else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("ICSC"))
      		  {
      		  	vec.set(6, ident[j].getCident_value());
      		  }
      		  else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("RTECS"))
      		  {
      		  	vec.set(7, ident[j].getCident_value());
      		  }
      		  else if ((ident[j].getCidenttype_name()).equalsIgnoreCase("UN"))
      		  {
      		  	vec.set(8, ident[j].getCident_value());
      		  }
            
      	}
      	
      	//Set Agent Primary Id
      	vec.add("" + (parentPanel.savedSoapAgentNomenclatures[i]).getNagentrec_id());
 
      	//Start setting synonyms
      	int synLen = (parentPanel.savedSoapAgentNomenclatures[i]).getSoapAgentSynonyms().length;
      	Vector synVec = new Vector(synLen);
      	for (int k = 0;k <synLen;k++)
      	{
      		  synVec.add((parentPanel.savedSoapAgentNomenclatures[i]).getSoapAgentSynonyms()[k].getCsynonym_name());      		  
      	}
      	//End setting synonyms
      	vec.add(synVec); 
      	agentTable.addRow(vec);
      }
      agentTable.getCMISTableModel().fireTableDataChanged();
      Toolkit.getDefaultToolkit().getScreenSize();
      
      if (agentTable.getRowCount() > 0)
      {
      	agentTable.getTable().setRowSelectionInterval(0,0);
      	if (synIFrame != null)
      	{
        	// Polls every 100 ms until this panel is showing, because getLocationOnScreen throws
        	// before then. An interrupt while sleeping lands in the catch, so that thread ends
        	// without calling setList.
        	Thread t = new Thread()
          {
          	public void run()
        	  {
        	  	try
        	  	{
        	  		while(!isShowing())
        	  			sleep(100);
        	  		synIFrame.setList((Vector)agentTable.getValueAt(0, 10), AgentArchiveBottomPanel.this.getLocationOnScreen().x+220,AgentArchiveBottomPanel.this.getLocationOnScreen().y-10);
        	  	}
        	  	catch (Exception e)
        	  	{
        	  		e.printStackTrace();
        	  	}
          	}
          }; 
          // Only the newest poller should place the frame, so the one started by an earlier update
          // is interrupted.
          if (synPoller != null)
            synPoller.interrupt();
          synPoller = t;
          t.start();
      	}
      	      	
      }
      else
      {
      	  if (synIFrame != null)
	        	try
	        	{
	        		synIFrame.setList(new Vector(), AgentArchiveBottomPanel.this.getLocationOnScreen().x+220,AgentArchiveBottomPanel.this.getLocationOnScreen().y-10);	        	
	        	}catch (Exception e){}
      	}
    
  	}
  }
  
  public void openAgentDetailsIFrame()
  {
  	if (this.agentTable.getRowCount()<=0)
    	return;
  	int row = agentTable.getTable().getSelectedRow();
  	HttpSession httpSession = parentPanel.httpSession;  
  	// Index 9 holds the agent id string; it is stored in the session before AgentDetailsIFrame is
  	// constructed.
  	httpSession.setAttribute("agent_unique_id", agentTable.getValueAt(row, 9));
  	CMISDesktopJFrame	CMISDesktop = (CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop");
  	CMISDesktop.setStatusText("please wait......");
  	CMISDesktop.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	new AgentDetailsIFrame(CMISDesktop);
  	CMISDesktop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  	CMISDesktop.setStatusText("Ready");
  }
  
  public void openAgentArchiveSynIFrame()
  {	
	// jbInit always creates the frame, so the else branch runs only if the public synIFrame field
	// was set to null elsewhere.
	if (synIFrame != null)
	{
		synIFrame.setVisible(true);
		synIFrame.toFront();
	}
	else
	{
		  synIFrame = new AgentArchiveSynIFrame(this); 
		  if(agentTable.getRowCount() > 0)
		  {
		  	int row = agentTable.getTable().getSelectedRow();
		  	Toolkit.getDefaultToolkit().getScreenSize();
		  	synIFrame.setList((Vector)agentTable.getValueAt(row, 10), AgentArchiveBottomPanel.this.getLocationOnScreen().x+220,AgentArchiveBottomPanel.this.getLocationOnScreen().y-10);		    	  
		  }
		  else
		  {   	
		    	Toolkit.getDefaultToolkit().getScreenSize();
	    	  synIFrame.setList(new Vector(), AgentArchiveBottomPanel.this.getLocationOnScreen().x+220,AgentArchiveBottomPanel.this.getLocationOnScreen().y-10);
		  }
	  }
  }
  
  public void deleteSelectedAgentRecord()
  {
  	if (this.agentTable.getRowCount()<=0)
    	return;
  	 java.lang.Object[] options = { "Yes", "No" };
     // The default button is No. opt is 0 only for Yes, and closing the dialog yields -1, so only
     // an explicit Yes continues.
     int opt = JOptionPane.showOptionDialog(this, "Are your sure you want to delete this record?", "Delete", 			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
  	// only an explicit "Yes" deletes the record
  	if (opt != 0)
  		return; 
  	if (this.agentTable.getTable().getSelectedRow() < 0)
  		return;
 	 HttpSession httpSession = parentPanel.httpSession;  
  	 CMISDesktopJFrame	CMISDesktop = (CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop");
  	 CMISDesktop.setStatusText("please wait......");
  	 CMISDesktop.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	 int row = this.agentTable.getTable().getSelectedRow();
  	 // The id string at index 9 is parsed to a Long; a non-numeric value throws
  	 // NumberFormatException.
  	 Long agentId = new Long((String)agentTable.getValueAt(row, 9));
    
  	
  	 HashMap addMap = new HashMap();
  	 addMap.put("agent_unique_id", agentId);
  	 EventRequest controlEvent  = new EventRequest(httpSession,
                                                   "AgentId_Archive",
                                                   AgentIdNameMapping.DELETE_ARCHIVED_SOAPAGENTRECORD,
                                                   addMap);
  	 RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
  	 requestProcessor.processRequest(controlEvent);
   	
  	 
     // After the delete, the archived list is requested again through the same RequestProcessor.
     controlEvent  = new EventRequest(httpSession,
  	                                        "AgentId_Archive",
  	                                        AgentIdNameMapping.GET_ARCHIVED_SOAPAGENTNOMENCLATURES_LIST,
  	                                        null);
    
     requestProcessor.processRequest(controlEvent);
     
     CMISDesktop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
     CMISDesktop.setStatusText("Ready");
}

}
