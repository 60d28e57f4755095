/*
 * Lists the agents found by a quick find, one table row per entry of
 * parentPanel.allSoapAgentNomenclatures, and shows the synonyms of the chosen row in a separate
 * AgentFindSynIFrame. updateTableModel rebuilds every row with eleven values: the name, eight
 * identifier columns, the record id at index 9 and a Vector of synonym names at index 10. Pressing
 * a row passes its synonym Vector to synIFrame; a double click stores the row's id in the HTTP
 * session and opens AgentDetailsIFrame. jbInit, run by the one-argument constructor, must finish
 * first, because it creates agentTable and synIFrame, which the other methods use.
 */
package org.drarimex.client.app.agentidplus.quickfind.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class AgentFindBottomPanel extends JPanel
{
    /**
     * Source of the result array and of httpSession; it must be set before updateTableModel or
     * openAgentDetailsIFrame runs.
     */
    public AgentFindPanel parentPanel = null;
    public CMISMultiPanel agentTable;
    public AgentFindSynIFrame synIFrame;

    private BorderLayout borderLayout1 = new BorderLayout();
    private Border border1;
    /**
     * Fixed at 30 in this class and used only to derive the column widths in jbInit.
     */
    private int preferredHeight = 30;
    /**
     * Builds nothing, so agentTable and synIFrame stay null until jbInit runs.
     */
    public AgentFindBottomPanel() {
    }
    /**
     * parentPanel is assigned before jbInit so that it is available to later calls. A failure
     * inside jbInit is only printed, which leaves the panel partly built.
     */
    public AgentFindBottomPanel(AgentFindPanel panel) {

        try
        {
            parentPanel = panel;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void jbInit() throws Exception {
       
        border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(148, 145, 140)), "Likely Agent List"),
                                                     BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The order of these names matches row indices 0 to 8 as updateTableModel fills them.
        String[] headerNames= {"Agent Primary Name","CAS","DOT","EC","EINECS","GUIDE","ICSC","RTECS","UN"};
        
        agentTable = new CMISMultiPanel("table",headerNames,headerNames,false);
        
        // With preferredHeight 30, space is 24+90=114, so the widths are 218 for the name, 154 for
        // CAS and 114 for each of the other seven columns.
        int space = 24+preferredHeight*3;
        agentTable.setColumnSizes(new int[]{2*space-10,space+40,space,space,space,space,space,space,space});
        agentTable.setSortEnabled(true);
        // Single selection means that getSelectedRow names the one row that both mouse handlers
        // act on.
        agentTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        agentTable.getTable().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int rowIndex = agentTable.getTable().getSelectedRow();

                // The click point is converted from table coordinates to this panel's coordinates
                // so that the synonym frame follows the clicked row. For example, with the panel
                // at screen (100,200) and a click at panel y 50, the frame goes to (320,180).
                Point globalClick = SwingUtilities.convertPoint(agentTable.getTable(),e.getPoint(),AgentFindBottomPanel.this);
                if (synIFrame != null) {
                    // column 10 holds the synonym list of the row
                    synIFrame.setList((Vector)agentTable.getValueAt(rowIndex,10),getLocationOnScreen().x+220,globalClick.y+getLocationOnScreen().y-70);
                }
            }
            // A double click also fires mousePressed first, so the synonym list is updated before
            // the details frame opens.
            public void mouseClicked(MouseEvent e){
                if (e.getClickCount() == 2) {
                    openAgentDetailsIFrame();
                }
            }
        });

        this.setBorder(border1);
        this.setLayout(borderLayout1);
        this.add(agentTable,BorderLayout.CENTER);

        // Created only once, after agentTable exists, so that later calls reuse the same frame.
        if (synIFrame == null) {
            synIFrame = new AgentFindSynIFrame(this);
        }

    }
    /**
     * Removes all rows and refills them from parentPanel.allSoapAgentNomenclatures, then selects
     * the first row and shows its synonyms.
     */
    public void updateTableModel(){
        // Rows are deleted from the last index downward so that each deletion leaves the remaining
        // lower indices unchanged.
        for(int i=agentTable.getCMISTableModel().getRowCount()-1;i>=0;i--){
            agentTable.getCMISTableModel().deleteRow(i);
        }
        // A null array leaves the table empty, and synIFrame keeps its previous list.
        if(parentPanel.allSoapAgentNomenclatures==null){
            agentTable.getCMISTableModel().fireTableDataChanged();
            return;
        }
        
        int length= parentPanel.allSoapAgentNomenclatures.length;
        for(int i=0;i<length;i++){
            Vector oneRow = new Vector(11);
            oneRow.add(parentPanel.allSoapAgentNomenclatures[i].getCagentrec_common_name());
            
            SoapAgentIdentifier[] soapAgentIdentifiers = parentPanel.allSoapAgentNomenclatures[i]
                                                       .getSoapAgentIdentifiers();
            // Puts blanks at indices 1 to 8 so that the set calls below can fill any identifier
            // slot; a type that never appears stays blank.
            for(int j=1;j<9;j++){
                oneRow.add("");
            }
            int length2 = soapAgentIdentifiers.length;
            for(int j=0;j<length2;j++){
            	// Type names are matched without regard to case. If two identifiers share a type,
            	// the later one overwrites the earlier, and unknown types are ignored.
            	if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("CAS")){
            		oneRow.set(1,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("DOT")){
            		oneRow.set(2,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("EC")){
            		oneRow.set(3,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("EINECS")){
            		oneRow.set(4,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("GUIDE")){
            		oneRow.set(5,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("ICSC")){
            		oneRow.set(6,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("RTECS")){
            		oneRow.set(7,soapAgentIdentifiers[j].getCident_value());
            	}
            	else if(soapAgentIdentifiers[j].getCidenttype_name().equalsIgnoreCase("UN")){
            		oneRow.set(8,soapAgentIdentifiers[j].getCident_value());
            	}
            	
            	
            }
            // Index 9 holds the record id as a String; openAgentDetailsIFrame reads it from there.
            oneRow.add(""+parentPanel.allSoapAgentNomenclatures[i].getNagentrec_id());
            int synsLength = parentPanel.allSoapAgentNomenclatures[i].getSoapAgentSynonyms().length;
            // The synonym names go into a Vector at index 10 because synIFrame.setList takes a
            // Vector.
            Vector synVector = new Vector(synsLength);
            for(int j=0;j<synsLength;j++){
            	synVector.add(parentPanel.allSoapAgentNomenclatures[i].getSoapAgentSynonyms()[j].getCsynonym_name());
            	
            }
            oneRow.add(synVector);
            agentTable.addRow(oneRow);
             
        }
        agentTable.getCMISTableModel().fireTableDataChanged();
        agentTable.repaint();
        Toolkit.getDefaultToolkit().getScreenSize();
        
        if (agentTable.getRowCount() > 0) {
                    agentTable.getTable().setRowSelectionInterval(0,0);

                    if (synIFrame != null) {
						(new Thread() {
						public void run() {
							try{
						    while(!AgentFindBottomPanel.this.isShowing()){
						    	sleep(100);
						    }
							synIFrame.setList((Vector) agentTable.
										  getValueAt(0, 10),getLocationOnScreen().x+220,getLocationOnScreen().y-10);
						}
						catch(Exception ee){
							ee.printStackTrace();
						}
						}
					}).start();
				}
				}
				else if (synIFrame != null) {
				 try {
					// An empty result clears the synonym list. If the panel is not yet showing,
					// the exception from getLocationOnScreen is silently dropped.
					synIFrame.setList(new Vector(),getLocationOnScreen().x+220,getLocationOnScreen().y-10);
				 }catch (Exception e) {}
				}

		}
    /**
     * Does nothing when the table is empty; otherwise it uses the selected row.
     */
    public void openAgentDetailsIFrame(){
        if(agentTable.getRowCount()<=0)
            return;
         int rowIndex = agentTable.getTable().getSelectedRow();
         HttpSession session = parentPanel.httpSession;
         // The id is put in the session under "agent_unique_id" before AgentDetailsIFrame is
         // constructed.
         session.setAttribute("agent_unique_id",agentTable.getValueAt(rowIndex,9)); //nagentrec_id
         CMISDesktopJFrame clientFrame = (CMISDesktopJFrame)session.getAttribute("CmisClientDesktop");
         clientFrame.setStatusText("please wait......");
         // The wait cursor and status text surround the frame's construction; they are restored
         // only if that constructor returns normally.
         clientFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         new AgentDetailsIFrame(clientFrame);
         clientFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         clientFrame.setStatusText("Ready");
    }

    /**
     * Brings an existing synonym frame to the front. Otherwise it creates one and loads the
     * selected row's synonyms, or an empty list when the table has no rows.
     */
    public void openAgentFindSynIFrame(){
        if (synIFrame != null) {
                         synIFrame.setVisible(true);
                         synIFrame.toFront();

                 } else {
                     synIFrame = new AgentFindSynIFrame(this);

							int rowIndex = agentTable.getTable().getSelectedRow();
							if (agentTable.getRowCount() > 0) {

								Toolkit.getDefaultToolkit().getScreenSize();
								synIFrame.setList((Vector) agentTable.
										getValueAt(rowIndex, 10),getLocationOnScreen().x+220,getLocationOnScreen().y-10);
							}
							else {
								Toolkit.getDefaultToolkit().getScreenSize();
								synIFrame.setList(new Vector(),getLocationOnScreen().x+220,getLocationOnScreen().y-10);
							}

                     }
    }
    


}
