/*
 * Shows the response details of one agent record: a sortable conditions table on top and, below it
 * in a vertical split pane, protective equipment, precaution, response, spillage control and
 * decontamination panes. The constructor picks a size step from the screen height and then calls
 * jbInit. jbInit groups the record's responses and decontaminants by response condition id, adds
 * one table row per id, and lays out the panes. Each row carries fifteen values, though only the
 * first seven have headers. A selection listener copies values 7 to 14 of the chosen row into the
 * lower panes, and double-clicking a text pane passes its HTML, with the stored session, to
 * CommonExhibitIFrame.exhibit.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

import org.drarimex.client.app.agentidplus.common.view.CommonExhibitIFrame;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentResponse;

public class AgentDetailsResponsePanel extends JPanel {

	/**
	 * Keys of the inner map that jbInit builds for each condition id: RESPONSE holds one
	 * SoapAgentResponse and DECONTAMINANTS holds a list of SoapAgentDecontaminant in array order.
	 */
	public static final String RESPONSE = "response";
	public static final String DECONTAMINANTS = "decontaminants";
	/**
	 * Passed to CommonExhibitIFrame.exhibit by the double-click listeners on the four text panes.
	 */
	public HttpSession session;

	private JSplitPane splitPane;
	private JPanel conditionsPanel = new JPanel();
	private JPanel detailsPanel = new JPanel();
	/**
	 * Built in jbInit; the selection listener reads each row's extra values back from it by
	 * position to fill the lower panes.
	 */
	private CMISMultiPanel conditionsTable;
	private JEditorPane precautionPane = new JEditorPane();
	private JEditorPane responsePane = new JEditorPane();
	private JEditorPane spillageControlPane = new JEditorPane();
	private JEditorPane decontaminationPane = new JEditorPane();
	private JScrollPane precautionScrollPane = new JScrollPane();
	private JScrollPane responseScrollPane = new JScrollPane();
	private JScrollPane spillageControlScrollPane = new JScrollPane();
	private JScrollPane decontaminationScrollPane = new JScrollPane();
	/**
	 * Receives values 10 to 13 of the selected row through updateValues.
	 */
	private ProtectEquipPanel protectEquipPanel = new ProtectEquipPanel();
    private Border      border0;
    private Border      border1;
    private Border      border2;
    private Border      border3;
	private Border      border4;
    private ImageIcon   icon;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    public SoapAgentRecord agentRecord;
    /**
     * Size step in pixels. Every constructor branch replaces the 300 default; jbInit uses six
     * times this value as the preferred height of the table and text panes, and maps it to the gap
     * between them.
     */
    private int preferredHeight = 300;

    /**
     * Any exception from the screen query or from jbInit is printed and swallowed, so the panel
     * can come back partly built. A null record, or null response or decontaminant arrays, make
     * jbInit throw and end up here.
     */
    public AgentDetailsResponsePanel(HttpSession session,SoapAgentRecord agentRecord) {
        try {
			this.session = session;
			this.agentRecord = agentRecord;
			int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
			
			// Thresholds are checked from the largest down and the first match wins: a 1200 px
			// screen gives 50, 900 gives 30, and 700 or less gives 20.
			if(screenHeight > 1100) {
				preferredHeight = 50;
			}	else if(screenHeight > 1000) {
				preferredHeight = 40;
			} else if(screenHeight > 800) {
				preferredHeight = 30;
			} else if(screenHeight > 700) {
				preferredHeight = 25;
			} else {
				preferredHeight = 20;
			}
            jbInit();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after session, agentRecord and preferredHeight are set, because the listeners, the
     * grouping and the sizes all read them.
     */
    void jbInit() throws Exception {
        this.border0 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Conditions",
            	TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 12)), BorderFactory.createEmptyBorder(0,5,5,5));
        this.border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Precaution",
    	TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 12)), BorderFactory.createEmptyBorder(0,5,5,5));
        this.border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Response",
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 12)), BorderFactory.createEmptyBorder(0,5,5,5));
        this.border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Spillage Control",
        	TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 12)), BorderFactory.createEmptyBorder(0,5,5,5));
        this.border4 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Decontamination (Order Matters)",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new Font("Helvetica", Font.BOLD, 12)), BorderFactory.createEmptyBorder(0,5,5,5));

        // A click count of two or more passes the pane's current text to
        // CommonExhibitIFrame.exhibit under a title that matches the pane's border. The same
        // pattern repeats for the other three panes.
        precautionPane.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent event) {
        				if (event.getClickCount() >= 2) {
        					CommonExhibitIFrame.exhibit(session,"Precaution",precautionPane.getText());
        				}
        			}
        		}
        );

        responsePane.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent event) {
        				if (event.getClickCount() >= 2) {
        					CommonExhibitIFrame.exhibit(session,"Response",responsePane.getText());
        				}
        			}
        		}
        );

        spillageControlPane.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent event) {
        				if (event.getClickCount() >= 2) {
        					CommonExhibitIFrame.exhibit(session,"Spillage Control",spillageControlPane.getText());
        				}
        			}
        		}
        );

        decontaminationPane.addMouseListener(
        		new MouseAdapter() {
        			public void mouseClicked(MouseEvent event) {
        				if (event.getClickCount() >= 2) {
        					CommonExhibitIFrame.exhibit(session,"Decontamination (Order Matters)",decontaminationPane.getText());
        				}
        			}
        		}
        );

        
        // Only these seven condition values get headers. Each row built below carries fifteen
        // values, and the listener reads indices 7 to 14 back by position, so the order here and
        // in the row building must stay in step.
        String[] str = {"Time of The Day","Temperature","Wind Speed","Cloud Condition","Leak Location","Spill Amount","Spill Potential"};
        conditionsTable = new CMISMultiPanel("table",str,str,false);
        int size = 150;
        conditionsTable.setColumnSizes(new int[] {size,size,size,size,size,size,size});
        conditionsTable.setSortEnabled(true);
    	conditionsTable.setBorder(border0);
    	
    	// HTML kits let the panes render the markup that the listener wraps around each text and
    	// the prebuilt decontamination HTML.
    	precautionPane.setEditorKit(new HTMLEditorKit());
    	responsePane.setEditorKit(new HTMLEditorKit());
    	spillageControlPane.setEditorKit(new HTMLEditorKit());
    	decontaminationPane.setEditorKit(new HTMLEditorKit());
    	
    	precautionPane.setEditable(false);
    	responsePane.setEditable(false);
    	spillageControlPane.setEditable(false);
    	decontaminationPane.setEditable(false);

    	// group responses and decontaminants by their response condition id
    	Map tempMap = new HashMap(10);

    	// Responses are grouped first so the decontaminant pass can attach to an existing entry.
    	// Each condition id holds one inner map, and a later response with the same id replaces
    	// the earlier map.
    	for(int i=0;i < agentRecord.getSoapAgentResponses().length ;i++) {
    		Map tempMap1 = new HashMap(2);
    		tempMap1.put(RESPONSE,agentRecord.getSoapAgentResponses()[i]);
    		tempMap.put(new Long(agentRecord.getSoapAgentResponses()[i].getSoapAgentResponseCondition().getNrespcond_id()),tempMap1);
    	}
    	
    	// A decontaminant joins its condition's list, creating the list or the whole entry as
    	// needed. List order follows the array, which sets the [n] numbering shown in the
    	// decontamination pane.
    	for(int i=0;i < agentRecord.getSoapAgentDecontaminants().length ;i++) {
    		if (tempMap.containsKey(new Long(agentRecord.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()))) {
    			Map tempMap1 = (Map)tempMap.get(new Long(agentRecord.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()));
    			if (tempMap1.containsKey("decontaminants")) {
    				((List)tempMap1.get(DECONTAMINANTS)).add(agentRecord.getSoapAgentDecontaminants()[i]);
    			} else {
                    List tempArr = new ArrayList(10);
                    tempArr.add(agentRecord.getSoapAgentDecontaminants()[i]);
    				tempMap1.put(DECONTAMINANTS,tempArr);
    			}
    		} else {
    			// A condition with decontaminants but no response still gets an entry, which later
    			// yields a row with blank response columns.
    			Map tempMap1 = new HashMap(2);
    			List tempArr = new ArrayList(10);
    			tempArr.add(agentRecord.getSoapAgentDecontaminants()[i]);
    			tempMap1.put(DECONTAMINANTS,tempArr);
    			tempMap.put(new Long(agentRecord.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()),tempMap1);
    		}
    	}
    	
    	// HashMap key order decides row order, so rows need not follow the record's array order;
    	// the table's sort lets the user reorder them.
    	Iterator tempIter = tempMap.keySet().iterator();
    	while(tempIter.hasNext()) {
    		// Row layout: 0–6 condition values, 7 precautions, 8 responses, 9 spillage control, 10
    		// safety distance, 11 protective distance, 12 and 13 equipment name and description,
    		// 14 decontamination HTML.
    		Vector vtVector = new Vector(15);
    		Map tempMap2 = (Map)tempMap.get(tempIter.next());
    		if (tempMap2.containsKey(RESPONSE)) {
	    		SoapAgentResponse response = (SoapAgentResponse)tempMap2.get(RESPONSE);
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_time_of_day());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_temp());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_wind_speed());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_cloud_condition());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_leak_location());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_amt_spilled());
				vtVector.add(response.getSoapAgentResponseCondition().getCrespcond_spill_potential());
				vtVector.add(response.getCresp_precautions());
				vtVector.add(response.getCresp_responses());
				vtVector.add(response.getCresp_spillage_control());
				// Zero distances show as blank cells, while a distance of 150 becomes the string
				// "150".
				if(response.getNresp_safety_dist() == 0L) {
					vtVector.add("");
				} else {
					vtVector.add("" + response.getNresp_safety_dist());
				}
				if (response.getNresp_protective_dist() == 0L) {
					vtVector.add("");
				} else {
					vtVector.add(""+response.getNresp_protective_dist());
				}
				// Without equipment, both slots get blanks so the row still has fifteen values.
				if (response.getSoapAgentProtectEquip() != null) {
					vtVector.add(response.getSoapAgentProtectEquip().getCprotequip_name());
					vtVector.add(response.getSoapAgentProtectEquip().getCprotequip_desc());
				} else {
					vtVector.add("");
					vtVector.add("");
				}
				if (tempMap2.containsKey(DECONTAMINANTS)) {
					Iterator iter1 = ((List)tempMap2.get(DECONTAMINANTS)).iterator();
					// Builds one HTML block that lists each decontaminant as a red "[n] name"
					// line, with n counting from 1, followed by its procedure when that is
					// non-null. For example, two entries give [1] and [2] in list order.
					StringBuffer caBuff = new StringBuffer();
					caBuff.append("<html>");
					caBuff.append("<font size=3 face=dialog>");
					int count = 0;
					while(iter1.hasNext()) {
						SoapAgentDecontaminant conta = (SoapAgentDecontaminant)iter1.next();
						caBuff.append("<font color=red>");
						caBuff.append("[");
						caBuff.append(++count);
						caBuff.append("] ");
						caBuff.append(conta.getCdecon_name());
						caBuff.append("</font>");
						caBuff.append("<br>");
						if (conta.getCdecon_procedure() != null) {
							caBuff.append(conta.getCdecon_procedure());
							caBuff.append("<br>");
						}
					}
					caBuff.append("</font>");
					caBuff.append("</html>");
					vtVector.add(caBuff.toString());
				} else {
					vtVector.add("");
				}
    		} else {
    			// This entry was created in the decontaminant pass, so its list has at least one
    			// item. The first item supplies the condition values, which all items in the list
    			// share by id.
    			List temp1 = (List)tempMap2.get(DECONTAMINANTS);
				Iterator iter1 = temp1.iterator();
				SoapAgentDecontaminant conta = (SoapAgentDecontaminant)temp1.get(0);
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_time_of_day());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_temp());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_wind_speed());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_cloud_condition());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_leak_location());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_amt_spilled());
				vtVector.add(conta.getSoapAgentResponseCondition().getCrespcond_spill_potential());
				// Seven blanks fill indices 7 to 13 because there is no response for this
				// condition.
				vtVector.add("");
				vtVector.add("");
				vtVector.add("");
				vtVector.add("");
				vtVector.add("");
				vtVector.add("");
				vtVector.add("");
				// Same HTML build as for a row with a response, so both kinds of row render alike
				// in the decontamination pane.
				StringBuffer caBuff = new StringBuffer();
				caBuff.append("<html>");
				caBuff.append("<font size=3 face=dialog>");
				int count = 0;
				while(iter1.hasNext()) {
					conta = (SoapAgentDecontaminant)iter1.next();
					caBuff.append("<font color=red>");
					caBuff.append("[");
					caBuff.append(++count);
					caBuff.append("] ");
					caBuff.append(conta.getCdecon_name());
					caBuff.append("</font>");
					caBuff.append("<br>");
					if (conta.getCdecon_procedure() != null) {
						caBuff.append(conta.getCdecon_procedure());
						caBuff.append("<br>");
					}
				}
				caBuff.append("</font>");
				caBuff.append("</html>");
				vtVector.add(caBuff.toString());
			}
			conditionsTable.addRow(vtVector);
    	}

    	// Preferred heights scale with the screen: a preferredHeight of 50 gives 300 px, and 20
    	// gives 120 px.
    	conditionsTable.setMaximumSize(new Dimension(1400, 200));
    	conditionsTable.setMinimumSize(new Dimension(500, 80));
    	conditionsTable.setPreferredSize(new Dimension(500, 6*preferredHeight));

        precautionScrollPane.setMaximumSize(new Dimension(700, 200));
        precautionScrollPane.setMinimumSize(new Dimension(250, 68));
        precautionScrollPane.setPreferredSize(new Dimension(250, 6*preferredHeight));
        responseScrollPane.setMaximumSize(new Dimension(700, 200));
        responseScrollPane.setMinimumSize(new Dimension(250, 68));
        responseScrollPane.setPreferredSize(new Dimension(250, 6*preferredHeight));
        spillageControlScrollPane.setMaximumSize(new Dimension(700, 200));
        spillageControlScrollPane.setMinimumSize(new Dimension(250, 68));
        spillageControlScrollPane.setPreferredSize(new Dimension(250, 6*preferredHeight));
        decontaminationScrollPane.setMaximumSize(new Dimension(700, 200));
        decontaminationScrollPane.setMinimumSize(new Dimension(250, 68));
        decontaminationScrollPane.setPreferredSize(new Dimension(250, 6*preferredHeight));
        precautionScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        precautionScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        responseScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        responseScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        spillageControlScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        spillageControlScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        decontaminationScrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        decontaminationScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        // The panes go inside viewports so long HTML scrolls within the size-limited boxes.
        this.precautionScrollPane.getViewport().add(precautionPane);
        this.responseScrollPane.getViewport().add(responsePane);
        this.spillageControlScrollPane.getViewport().add(spillageControlPane);
        this.decontaminationScrollPane.getViewport().add(decontaminationPane);
        this.precautionScrollPane.setBorder(border1);
        this.responseScrollPane.setBorder(border2);
        this.spillageControlScrollPane.setBorder(border3);
        this.decontaminationScrollPane.setBorder(border4);
        
        int gap;

		// Wider gaps on taller screens: 20 gives 0, 25 gives 3, 30 gives 6, and 40 or 50 fall to
		// the default of 10.
		switch(preferredHeight) {
			case 20:
				gap = 0;
				break;
			case 25:
				gap = 3;
				break;
			case 30:
				gap = 6;
				break;
			default:
				gap = 10;
				break;
		}
		
        conditionsPanel.setLayout(gridBagLayout1);
        conditionsPanel.add(conditionsTable,new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, gap, 10), 0, 0));

        detailsPanel.setLayout(gridBagLayout2);
        // The left column stacks equipment, precaution and response in rows 1 to 3. The right
        // column has spillage control in row 1 and decontamination spanning rows 2 and 3 with
        // twice the vertical weight.
        detailsPanel.add(protectEquipPanel,new GridBagConstraints(0, 1, 1, 1, 0.5, .33
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(gap, 10, gap, 10), 0, 0));
        detailsPanel.add(precautionScrollPane,new GridBagConstraints(0, 2, 1, 1, 0.5, .33
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(gap, 10, gap, 10), 0, 0));
        detailsPanel.add(responseScrollPane,new GridBagConstraints(0, 3, 1, 1, 0.5, .33
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(gap, 10, gap, 10), 0, 0));
        detailsPanel.add(spillageControlScrollPane,new GridBagConstraints(1, 1, 1, 1, 0.5, .33
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(gap, 10, gap, 10), 0, 0));
        detailsPanel.add(decontaminationScrollPane,new GridBagConstraints(1, 2, 1, 2, 0.5, .66
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(gap, 10, gap, 10), 0, 0));

        // Conditions go on top and details below; the divider starts at a quarter of the height,
        // and the top side takes a quarter of any extra height on resize.
        this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,conditionsPanel, detailsPanel);
        this.splitPane.setOneTouchExpandable(true);
        this.splitPane.setDividerLocation(.25);
        this.splitPane.setResizeWeight(.25);

        setLayout(new BorderLayout());
        add(this.splitPane,BorderLayout.CENTER);

        // Single selection, so the lower panes always describe exactly one row.
        conditionsTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = conditionsTable.getTable().getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
        	int iLastRowSelected = -1;
        	int selectedRow = -1;

        	public void valueChanged(ListSelectionEvent e) {
        		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        		// Clearing the selection changes nothing, so the panes keep showing the last
        		// selected row.
        		if (lsm.isSelectionEmpty()) {
        			//no rows are selected
        		} else {
        			selectedRow = conditionsTable.getTable().getSelectedRow();

        			// Values 7 to 9 are wrapped in the same font markup used by the
        			// decontamination HTML, which already carries its own tags and goes in as is.
        			precautionPane.setText("<html><font size=3 face=dialog>"+(String)conditionsTable.getValueAt(selectedRow,7)+"</font></html>");
        			responsePane.setText("<html><font size=3 face=dialog>"+(String)conditionsTable.getValueAt(selectedRow,8)+"</font></html>");
        			spillageControlPane.setText("<html><font size=3 face=dialog>"+(String)conditionsTable.getValueAt(selectedRow,9)+"</font></html>");
        			protectEquipPanel.updateValues((String)conditionsTable.getValueAt(selectedRow,10),
						(String)conditionsTable.getValueAt(selectedRow,11),
						(String)conditionsTable.getValueAt(selectedRow,12),
						(String)conditionsTable.getValueAt(selectedRow,13));
        			decontaminationPane.setText((String)conditionsTable.getValueAt(selectedRow,14));
        		}
        	}
        });
        // Selecting the first row after the listener is registered fires it once, so the lower
        // panes are filled when the panel opens. An empty table leaves them blank.
        if (conditionsTable.getRowCount() > 0) {
        	conditionsTable.getTable().setRowSelectionInterval(0, 0);
        }
     }
}
