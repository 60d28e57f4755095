/*
 * Shows agent search results as a sortable, single-selection table and links each row to a synonym
 * window and a details window. updateTableModel rebuilds the rows from the parent panel's
 * soapAgentNomenclatures, storing in each row a name, eight identifier values, the record id and a
 * Vector of synonyms. Pressing a row sends its synonym Vector to synIFrame, placed beside the
 * panel, and a double click puts the row's record id in the parent's HTTP session before opening
 * an AgentDetailsIFrame. synIFrame stays null until openAgentSearchSynIFrame creates it, so
 * synonym updates are skipped before that call.
 */
package org.drarimex.client.app.agentidplus.search.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.agentidplus.viewdetail.view.AgentDetailsIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;

public class AgentSearchBottomPanel extends JPanel
{
	/**
	 * Supplies the nomenclature array read by updateTableModel and the session used by
	 * openAgentDetailsIFrame.
	 */
	public AgentSearchPanel parentPanel = null;
	public CMISMultiPanel agentTable ;
	public AgentSearchSynIFrame  synIFrame ;
	private BorderLayout borderLayout1 = new BorderLayout();
    private Border border1;
    private int preferredHeight = 30;

	/**
	 * Builds no border, table or layout, so agentTable stays null and the other methods cannot be
	 * used on an instance made this way.
	 */
	public AgentSearchBottomPanel()
	{
	}

	public AgentSearchBottomPanel(AgentSearchPanel pp)
	{
	    parentPanel=pp;
		try
		{
		  
			// Any exception is only printed, which can leave the panel without its table.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
	  border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Likely Agent List"),BorderFactory.createEmptyBorder(5,10,5,10));

	    String[] columnNames = new String[9];
        
        columnNames[0] = "Agent Primary Name";
        columnNames[1] = "CAS";
        columnNames[2] = "DOT";
        columnNames[3] = "EC";
        columnNames[4] = "EINECS";
        columnNames[5] = "GUIDE";
        columnNames[6] = "ICSC";
        columnNames[7] = "RTECS";
        columnNames[8] = "UN";

        agentTable = new CMISMultiPanel("table",columnNames,columnNames,false);

        int wd=24;

        // With wd 24 and preferredHeight 30 this gives 24 + 3*30 = 114, so the widths are 218 for
        // the name column, 154 for CAS and 114 for each other column.
        int allwidth =wd + ((1+2)*preferredHeight);

        agentTable.setColumnSizes(new int[] {allwidth*2-10,allwidth+40,allwidth,allwidth,allwidth,allwidth,allwidth,allwidth,allwidth});
        agentTable.setSortEnabled(true);
  
		agentTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    agentTable.getTable().addMouseListener(
 	    	new java.awt.event.MouseAdapter()
		    {
		        public void mousePressed(java.awt.event.MouseEvent evt)
		        {
		             int num = agentTable.getTable().getSelectedRow();
		             // Converts the click to panel coordinates so the synonym window can be placed
		             // 70 pixels above the pressed row.
		             java.awt.Point pp = SwingUtilities.convertPoint(agentTable.getTable(),evt.getPoint(),AgentSearchBottomPanel.this);
		             if(synIFrame != null)
				    	synIFrame.setList((Vector)agentTable.getValueAt(num,10),AgentSearchBottomPanel.this.getLocationOnScreen().x+220,pp.y+AgentSearchBottomPanel.this.getLocationOnScreen().y - 70);
		        }

				public void mouseClicked(java.awt.event.MouseEvent evt)
			    {
               		if(evt.getClickCount()==2)
	                 	openAgentDetailsIFrame();
			    }

		    }
	    );

		this.setBorder(border1);
		this.setLayout(borderLayout1);
		this.add(agentTable,BorderLayout.CENTER);
	}

	public void updateTableModel()
	{
         // Deletes from the last row down, so removing one row never shifts the index of a row
         // still to be deleted.
         for(int i = agentTable.getCMISTableModel().getRowCount() - 1;i>=0;i--)
		 {
				 agentTable.getCMISTableModel().deleteRow(i);
         }

         
		 if( (parentPanel.soapAgentNomenclatures!= null) && (parentPanel.soapAgentNomenclatures.length>0) )
		 {
			int icount = parentPanel.soapAgentNomenclatures.length;
			for( int i=0; i<icount; i++)
			{
				Vector rowdata =new Vector(11);
				rowdata.add(parentPanel.soapAgentNomenclatures[i].getCagentrec_common_name());
				SoapAgentIdentifier[] ag_id= parentPanel.soapAgentNomenclatures[i].getSoapAgentIdentifiers();
				// Pads indices 1 to 8 with empty strings so that set() below can place each
				// identifier by its type.
				for(int k=1; k<9; k++)
					rowdata.add("");
				int count=ag_id.length;
			for( int j=0;j<count;j++)
			{
				// Type names match without regard to case; an unknown type is ignored, and a
				// repeated type keeps the last value seen.
				if(ag_id[j].getCidenttype_name().equalsIgnoreCase("CAS"))
				  rowdata.set(1, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("DOT"))
				  rowdata.set(2, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("EC"))
				  rowdata.set(3, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("EINECS"))
				  rowdata.set(4, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("GUIDE"))
				  rowdata.set(5, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("ICSC"))
				  rowdata.set(6, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("RTECS"))
				  rowdata.set(7, ag_id[j].getCident_value());
				else if(ag_id[j].getCidenttype_name().equalsIgnoreCase("UN"))
				  rowdata.set(8, ag_id[j].getCident_value());
			}
				// Index 9 is the record id as a string, which openAgentDetailsIFrame later stores
				// in the session.
				rowdata.add(""+parentPanel.soapAgentNomenclatures[i].getNagentrec_id());
			    
			    int synt_count=parentPanel.soapAgentNomenclatures[i].getSoapAgentSynonyms().length;
				Vector vek_synt=new Vector(synt_count);
				for(int k=0; k<synt_count; k++)
				{
		  			vek_synt.add(parentPanel.soapAgentNomenclatures[i].getSoapAgentSynonyms()[k].getCsynonym_name());
				}

				rowdata.add(vek_synt);

				agentTable.addRow(rowdata);
			}
		
		    agentTable.getCMISTableModel().fireTableDataChanged();
	        agentTable.repaint();

   		java.awt.Toolkit.getDefaultToolkit().getScreenSize();

		 if(agentTable.getRowCount() >0)
		 {
			  agentTable.getTable().setRowSelectionInterval(0,0);
			
	
			  if(synIFrame != null)
				new Thread()	
				{
		 			public void run()
				    {
				   	  try
					  {
				  	    // getLocationOnScreen needs the panel to be showing, so this thread polls
				  	    // every 100 ms until it is, then positions the list for row 0.
				  	    while (!AgentSearchBottomPanel.this.isShowing())
				      		sleep(100);
					  	synIFrame.setList((Vector)agentTable.getValueAt(0,10),AgentSearchBottomPanel.this.getLocationOnScreen().x+220,AgentSearchBottomPanel.this.getLocationOnScreen().y-10);
				  	   }
					  	catch (Exception e) {e.printStackTrace();}
					}
				}.start();
		 }
		 else if(synIFrame != null)
			{
			  // Exceptions are swallowed here, for example when the panel is not yet on screen.
			  try{
			 	synIFrame.setList(new Vector(),this.getLocationOnScreen().x+220,this.getLocationOnScreen().y-10);
			  }catch(Exception ex){}
			}

		 	return;
		}
		else
		{
			// Rows were already deleted above, so this only refreshes the view to an empty table.
			agentTable.getCMISTableModel().fireTableDataChanged();
			if(synIFrame != null)
				synIFrame.setList(new Vector(),this.getLocationOnScreen().x+220,this.getLocationOnScreen().y-10);
				return;
		}

		
	}

	public void openAgentDetailsIFrame()
	{
		// Nothing to open when the table is empty.
		if(agentTable.getRowCount() <=0)
			 return;

		int num = agentTable.getTable().getSelectedRow();
        HttpSession mainsession=parentPanel.httpSession;
		// AgentDetailsIFrame is built after this attribute is set, so the details come from the
		// selected row's record id.
		mainsession.setAttribute("agent_unique_id",agentTable.getValueAt(num,9));
		CMISDesktopJFrame CmisClientDesktop = (CMISDesktopJFrame)mainsession.getAttribute("CmisClientDesktop");
		// The wait status and cursor cover only the AgentDetailsIFrame construction and are reset
		// right after it.
		CmisClientDesktop.setStatusText("please wait......");
		CmisClientDesktop.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

        	new AgentDetailsIFrame(CmisClientDesktop);

		CmisClientDesktop.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		CmisClientDesktop.setStatusText("Ready");
    	
	}

    public void openAgentSearchSynIFrame()
	{
        // Reuses the existing window instead of creating a second one, and leaves its list
        // unchanged.
        if(synIFrame != null)
		{
			synIFrame.setVisible(true);
			synIFrame.toFront();
		}
		else
		{
			// The new frame gets the synonyms of the selected row, or an empty list when the table
			// has no rows.
			synIFrame = new AgentSearchSynIFrame(this);

			if(agentTable.getRowCount() > 0)
			{
				int num = agentTable.getTable().getSelectedRow();
   				java.awt.Toolkit.getDefaultToolkit().getScreenSize();

		        synIFrame.setList((Vector)agentTable.getValueAt(num,10),AgentSearchBottomPanel.this.getLocationOnScreen().x+220,AgentSearchBottomPanel.this.getLocationOnScreen().y-10);
			}
			else
			{
   				java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		        synIFrame.setList(new Vector(),AgentSearchBottomPanel.this.getLocationOnScreen().x+220,AgentSearchBottomPanel.this.getLocationOnScreen().y-10);

			}
		}
	}

}
