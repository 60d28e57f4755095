/*
 * Builds a read-only panel that shows one agent record. At the top is a table of the record's
 * properties, followed by rows for property condition, category, type, hazard class and hazard
 * division, arranged as labels and values in a two-column GridBagLayout. The constructor stores
 * the record, derives the preferred width from the screen width and then calls jbInit, which reads
 * all of its data from that record. Any exception thrown while the panel is being built is printed
 * and swallowed, so a record with missing parts leaves a partly filled panel instead of a failed
 * constructor.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.drarimex.client.app.agentidplus.common.view.MyComboBoxRenderer;
import org.drarimex.interopserver.beans.agendId.SoapAgentProperty;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class AgentDetailsGeneralInfoRightPanel extends JPanel{
    /**
     * The record whose data fills the panel; jbInit dereferences it, so it must be assigned before
     * jbInit runs.
     */
    public SoapAgentRecord agentRecord;
	private RowHeaderSimpleTable propertiesTable;
    private JLabel criticalPropertiesLabel = new JLabel();
    private JLabel propertyConditionLabel = new JLabel();
    private Border border1;
    /**
     * Public so code outside this class can reach it; it starts empty and is not editable.
     */
    public JTextField propertyConditionField = new JTextField();
    private JLabel referenceSourceLabel = new JLabel();
    private Border border2;
    private JTextField referenceSourceField = new JTextField();
    private JLabel categoryLabel = new JLabel();
    private Border border3;
    private JLabel typeLabel = new JLabel();
    private Border border4;
    private JLabel hazardClassLabel = new JLabel();
    private Border border5;
    private JLabel hazardDivisionLabel = new JLabel();
    private Border border6;
    private JTextField categoryField = new JTextField();
    private JTextField typeField = new JTextField();
    private JComboBox hazardClassComboBox;
    private JComboBox hazardDivisionComboBox;
    private Border border7;
    private Border border8;
    private Border border9;
    /**
     * These defaults are replaced in the constructor before jbInit uses them.
     */
    private int preferredWidth = 450;
    private int preferredHight = 24;
    public void updateInformation(){
    }
    public void setInformation(Object obj){
    }


	public AgentDetailsGeneralInfoRightPanel(SoapAgentRecord agentRecord) {
		try {
		    this.agentRecord = agentRecord;
		    // The panel takes half the screen width less 120 pixels; on a screen 1920 pixels wide
		    // that gives 840.
		    preferredWidth = Toolkit.getDefaultToolkit().getScreenSize().width/2 - 120;
		    if(Toolkit.getDefaultToolkit().getScreenSize().height > 800)
		    	preferredHight = 24;
		    else
		    	preferredHight = 24;

		    // Runs only after agentRecord and the sizes are set, because jbInit reads all three.
		    jbInit();
		}
		catch(Exception e) {
			// A null record, a null property array or a null sub-object raises an exception inside
			// jbInit; it is printed here, and the panel keeps only the components added before the
			// failure.
			e.printStackTrace();
		}

	}
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	void jbInit() throws Exception{
	    border1 = new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140));
	    border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border4 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border5 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border6 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border7 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border8 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
	    border9 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));

	    // The four arrays run parallel to the property array, so index i in each of them describes
	    // property i, and the table receives them in that shape.
	    SoapAgentProperty[] temParray = agentRecord.getSoapAgentProperties();
	    String[] temName = new String[temParray.length];
	    String[] temValue = new String[temParray.length];
	    String[] temDesc = new String[temParray.length];
	    String[] temTooltip = new String[temParray.length];

	    for(int i=0;i<temParray.length;i++){
	        temName[i] = temParray[i].getCpropname_name();
	        // The unit names "unitless" and "Not Assigned" produce an empty suffix; value 98.1
	        // with unit C becomes "98.1 C", and value 7 unitless becomes "7 " with a trailing
	        // space; a null unit name throws from equals.
	        String temStrValue = (temParray[i].getCunit_name().equals("unitless") || temParray[i].getCunit_name().equals("Not Assigned"))?"":temParray[i].getCunit_name();
        	temValue[i] = temParray[i].getCproperty_value()+ " "+ temStrValue;
        	temDesc[i] = temParray[i].getCpropname_desc();
			// With the unit suppressed the tooltip adds nothing after the value; otherwise it uses
			// the unit description, and it falls back to the unit name when the description is
			// null.
			String temTooltipDesc = temStrValue.equals("") ? "" : temParray[i].getCunit_desc() == null ? temParray[i].getCunit_name() : temParray[i].getCunit_desc();
			temTooltip[i] = temParray[i].getCproperty_value() + " " + temTooltipDesc;
	    }
	    // init table header
	    this.propertiesTable = new RowHeaderSimpleTable(this,temName,temValue,temDesc,temTooltip);
	    // The table is bounded between 280x50 and 530x200, while its preferred width follows the
	    // screen-derived width.
	    this.propertiesTable.setMaximumSize(new Dimension(530, 200));
	    this.propertiesTable.setMinimumSize(new Dimension(280, 50));
	    this.propertiesTable.setPreferredSize(new Dimension(preferredWidth, 160));

        criticalPropertiesLabel.setMaximumSize(new Dimension(530,24));
        criticalPropertiesLabel.setMinimumSize(new Dimension(280,24));
        // This heading label sits directly above the table and is aligned to the bottom of its
        // cell, so it rests against the table.
        criticalPropertiesLabel.setPreferredSize(new Dimension(preferredWidth,preferredHight));
        criticalPropertiesLabel.setText("Critical Agent Properties:");
        criticalPropertiesLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        // The width is split 2:3 between labels and fields; 840 gives labels 336 and fields 504,
        // and the integer division drops any remainder.
        int labelWidth = (preferredWidth*2)/5;
        int fieldWidth = (preferredWidth*3)/5;
        propertyConditionLabel.setMaximumSize(new Dimension(255,24));
        propertyConditionLabel.setMinimumSize(new Dimension(135,24));
        propertyConditionLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        propertyConditionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        propertyConditionLabel.setText("Property Condition:");
        propertyConditionField.setMaximumSize(new Dimension(311,24));
        propertyConditionField.setMinimumSize(new Dimension(138,24));
        propertyConditionField.setPreferredSize(new Dimension(fieldWidth,preferredHight));
        // A 4-pixel margin on the left and right stops the text from touching the border of the
        // field.
        propertyConditionField.setMargin(new Insets(0,4,0,4));
        propertyConditionField.setAlignmentY((float) 0.5);
        propertyConditionField.setText("");
        propertyConditionField.setEditable(false);
        propertyConditionField.setBackground(Color.white);

        referenceSourceLabel.setMaximumSize(new Dimension(255,24));
        referenceSourceLabel.setMinimumSize(new Dimension(135,24));
        referenceSourceLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        referenceSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        referenceSourceLabel.setText("Reference Source:");
        referenceSourceField.setMaximumSize(new Dimension(305,24));
        referenceSourceField.setMinimumSize(new Dimension(135,24));
        referenceSourceField.setPreferredSize(new Dimension(fieldWidth,preferredHight));
        referenceSourceField.setAlignmentY((float) 0.5);
        // The field shows the source id, and its tooltip joins the source title and the page with
        // a space; getSoapAgentReference and getSoapAgentSource must both return non-null.
        referenceSourceField.setText(agentRecord.getSoapAgentReference().getCref_source_id());
        referenceSourceField.setToolTipText(agentRecord.getSoapAgentSource().getCsource_title() + " " + agentRecord.getSoapAgentReference().getCref_source_page());
        referenceSourceField.setEditable(false);
        referenceSourceField.setBackground(Color.white);

        categoryLabel.setMaximumSize(new Dimension(205,24));
        categoryLabel.setMinimumSize(new Dimension(111,24));
        categoryLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        categoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        categoryLabel.setText("Agent Category:");
        typeLabel.setMaximumSize(new Dimension(205,24));
        typeLabel.setMinimumSize(new Dimension(111,24));
        typeLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        typeLabel.setText("Agent Type:");
        hazardClassLabel.setMaximumSize(new Dimension(205,24));
        hazardClassLabel.setMinimumSize(new Dimension(111,24));
        hazardClassLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        hazardClassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hazardClassLabel.setText("Hazard Class:");
        hazardDivisionLabel.setMaximumSize(new Dimension(205,24));
        hazardDivisionLabel.setMinimumSize(new Dimension(111,24));
        hazardDivisionLabel.setPreferredSize(new Dimension(labelWidth,preferredHight));
        hazardDivisionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        hazardDivisionLabel.setText("Hazard Division:");
        categoryField.setMaximumSize(new Dimension(315,24));
        categoryField.setMinimumSize(new Dimension(159,24));
        categoryField.setPreferredSize(new Dimension(fieldWidth,preferredHight));
        categoryField.setAlignmentY((float) 0.5);

        // The category text also serves as the tooltip, so a value too long for the field can
        // still be read by hovering.
        categoryField.setText(agentRecord.getCagentrec_category());
        categoryField.setToolTipText(agentRecord.getCagentrec_category());
        categoryField.setEditable(false);
        categoryField.setBackground(Color.white);
        typeField.setMaximumSize(new Dimension(315,24));
        typeField.setMinimumSize(new Dimension(159,24));
        typeField.setPreferredSize(new Dimension(fieldWidth,preferredHight));
        typeField.setAlignmentY((float) 0.5);

        typeField.setEditable(false);
        typeField.setBackground(Color.white);
        typeField.setText(agentRecord.getCagenttype_name());
        // Unlike the category field, this field shows the type name and puts the type description
        // in the tooltip.
        typeField.setToolTipText(agentRecord.getCagenttype_desc());

        // The four arrays follow the hazard array index for index: class names, class
        // descriptions, division names and division descriptions; duplicate names are kept as
        // separate entries.
        String[] temA= new String[agentRecord.getSoapAgentHazards().length];
        String[] temB= new String[agentRecord.getSoapAgentHazards().length];
        String[] temC= new String[agentRecord.getSoapAgentHazards().length];
        String[] temD= new String[agentRecord.getSoapAgentHazards().length];
        for(int i=0;i<agentRecord.getSoapAgentHazards().length;i++){
            temA[i] = agentRecord.getSoapAgentHazards()[i].getChazclass_name();
            temB[i] = agentRecord.getSoapAgentHazards()[i].getChazclass_desc();
            temC[i] = agentRecord.getSoapAgentHazards()[i].getChazdiv_name();
            temD[i] = agentRecord.getSoapAgentHazards()[i].getChazdiv_desc();
        }
        // Each combo box lists the names, and its renderer receives the matching description array
        // in the same order, so the two arrays must keep equal length and order.
        hazardClassComboBox = new JComboBox(temA);
        hazardClassComboBox.setBackground(Color.white);
        hazardClassComboBox.setFont(new Font("Dialog",Font.PLAIN,12));
        hazardClassComboBox.setRenderer(new MyComboBoxRenderer(temA,temB));

        hazardDivisionComboBox = new JComboBox(temC);
        hazardDivisionComboBox.setBackground(Color.white);
        hazardDivisionComboBox.setFont(new Font("Dialog",Font.PLAIN,12));
        hazardDivisionComboBox.setRenderer(new MyComboBoxRenderer(temC,temD));

        hazardClassComboBox.setMaximumSize(new Dimension(315,24));
        hazardClassComboBox.setMinimumSize(new Dimension(159,24));
        // The combo boxes prefer a height 4 pixels greater than the text fields, 28 against 24.
        hazardClassComboBox.setPreferredSize(new Dimension(fieldWidth,preferredHight+4));
        hazardDivisionComboBox.setMaximumSize(new Dimension(315,24));
        hazardDivisionComboBox.setMinimumSize(new Dimension(159,24));
        hazardDivisionComboBox.setPreferredSize(new Dimension(fieldWidth,preferredHight+4));

        // The grid uses row 0 for the heading and row 1 for the table, both across two columns,
        // then row 2 for the condition and rows 4 to 7 for category, type, hazard class and hazard
        // division, with labels in column 0 and values in column 1. Only the table has a nonzero
        // weighty, so it alone takes any extra height.
        this.setLayout(gridBagLayout1);
        // Screens taller than 700 pixels get 5-pixel gaps between rows and side padding inside the
        // border, while shorter screens get 2-pixel gaps and only bottom padding; both branches
        // use the same cells.
        if(Toolkit.getDefaultToolkit().getScreenSize().height > 700){
            this.add(criticalPropertiesLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

            this.add(typeLabel,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
            this.add(categoryLabel,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
            this.add(hazardClassLabel,  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
            this.add(hazardDivisionLabel,  new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
            this.add(this.propertiesTable,  new GridBagConstraints(0, 1, 2, 1, 0.0, .45
                    ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            this.add(typeField,   new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
            this.add(hazardClassComboBox,  new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
            this.add(hazardDivisionComboBox,  new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));

            // The 10-pixel bottom inset on the condition row separates it from the category row
            // below.
            this.add(propertyConditionLabel,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(2, 0, 10, 0), 0, 0));
            this.add(propertyConditionField,new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 5, 10, 0), 0, 0));

            this.add(categoryField,  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));

            // The etched line forms the outer part of the border and the empty border forms the
            // inner padding, 5 pixels top and bottom and 10 pixels on each side.
            this.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140))
            , BorderFactory.createEmptyBorder(5,10,5,10)));
        }else{
            this.add(criticalPropertiesLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

            this.add(typeLabel,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
            this.add(categoryLabel,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
            this.add(hazardClassLabel,  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
            this.add(hazardDivisionLabel,  new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 0));
            this.add(this.propertiesTable,  new GridBagConstraints(0, 1, 2, 1, 0.0, .45
                    ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            this.add(typeField,   new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));
            this.add(hazardClassComboBox,  new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));
            this.add(hazardDivisionComboBox,  new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));


            // On short screens the condition row keeps a 5-pixel bottom gap instead of 10.
            this.add(propertyConditionLabel,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(2, 0, 5, 0), 0, 0));
            this.add(propertyConditionField,new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 5, 5, 0), 0, 0));


            this.add(categoryField,  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 5, 0, 0), 0, 0));

            // Short screens keep the etched line but add only 5 pixels of padding at the bottom.
            this.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140))
            , BorderFactory.createEmptyBorder(0,0,5,0)));
        }
    }
}
