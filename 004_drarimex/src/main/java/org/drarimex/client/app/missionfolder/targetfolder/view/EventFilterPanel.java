/*
 * Builds a Swing panel with a titled Filter Options area above a titled Event List area. The
 * filter area holds an event-name text field, an event-type combo box and a Filter button, and the
 * list area holds a two-column table in a scroll pane. The constructor runs jbInit, which creates
 * the borders, sets the layouts, replaces the table, places every component with
 * GridBagConstraints and sets accessible names. main shows the panel in a frame for a quick look.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class EventFilterPanel extends JPanel {
 
    /**
     * Components are package-visible fields, so code in the same package can read the filter
     * inputs and the table.
     */
    JPanel filterOptionsPnl = new JPanel();
    Border border1;
    TitledBorder titledBorder1;
    JPanel eventListPnl = new JPanel();
    Border border2;
    TitledBorder titledBorder2;
    JLabel eventNameLbl = new JLabel();
    JTextField eventNameTxt = new JTextField();
    JLabel eventTypeLbl = new JLabel();
    JComboBox eventTypeCbx = new JComboBox();
    JButton filterBtn = new JButton();
    JScrollPane eventListScrollPane = new JScrollPane();
    JTable eventListTbl = new JTable();
    GridBagLayout  gridBagLayout1 = new GridBagLayout();
    GridBagLayout  gridBagLayout2 = new GridBagLayout();
    GridBagLayout  gridBagLayout3 = new GridBagLayout();
 
    /**
     * An exception from jbInit is printed and not rethrown, so construction still returns and the
     * panel may be only partly laid out.
     */
    public EventFilterPanel() {
        try {
        jbInit();
        }
        catch(Exception e)  {
         e.printStackTrace();
        }
    }
    
    private void jbInit() throws Exception   {
        
        // Each titled area gets its own etched border, built from white and a grey shadow colour.
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1,"Filter Options");
        border2 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(border2,"Event List");
        this.setLayout(gridBagLayout3);
        filterOptionsPnl.setBorder(titledBorder1);
        filterOptionsPnl.setLayout(gridBagLayout1);
        eventListPnl.setBorder(titledBorder2);
        eventListPnl.setLayout(gridBagLayout2);
        eventNameLbl.setHorizontalAlignment(SwingConstants.CENTER);
        eventNameLbl.setText("Event Name");
        eventNameLbl.setLabelFor(eventNameTxt);
        eventTypeLbl.setHorizontalAlignment(SwingConstants.CENTER);
        eventTypeLbl.setText("Event Type");
        eventTypeLbl.setLabelFor(eventTypeCbx);
        eventTypeCbx.setSize(15,1);
        eventTypeCbx.setBackground(Color.white);
        filterBtn.setText("Filter");
        
        String[] columnNames = {"Event Name",
                                "Event Type"};

        // A single row of empty strings gives the table one blank row under the two column
        // headers.
        String[][] cellData = {{"", ""}};
        
        // Replaces the table made at field initialisation; this must happen before the table is
        // added to the scroll pane, or the pane would show the discarded table.
        eventListTbl = new JTable(cellData, columnNames);

        // The filter area sits in row 0 with zero weight, so it keeps its preferred height while
        // the list area below takes the extra space.
        this.add(filterOptionsPnl,              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(35, 18, 0, 18), 0, 0));
        filterOptionsPnl.add(eventNameLbl,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 122, 0));
        
        filterOptionsPnl.add(eventNameTxt,                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 121, 0));
        filterOptionsPnl.add(eventTypeLbl,              new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 66, 0));
        // Labels sit in row 0 above their fields in row 1, with the button in column 2 beside the
        // fields; the ipady of -4 shrinks the combo box's height by four pixels.
        filterOptionsPnl.add(eventTypeCbx,                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, -4));
        filterOptionsPnl.add(filterBtn,       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 18, 0));
        
        // Spans two grid rows and has weight 1.0 in both directions, so resizing the panel grows
        // the list.
        this.add(eventListPnl,                 new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 18, 35, 18), 21, 61));
        // The negative internal padding shrinks the scroll pane's requested size, so the list
        // area's size comes mainly from its weights and insets rather than from the table.
        eventListPnl.add(eventListScrollPane,        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), -67, -303));

        
        // Adding to the viewport makes the table the scrolled view; the scroll pane then shows the
        // table's column headers.
        eventListScrollPane.getViewport().add(eventListTbl, null);
        
    // Accessible names and descriptions identify each filter control to assistive technology.
    eventNameLbl.getAccessibleContext().setAccessibleName("eventName label");
    eventNameLbl.getAccessibleContext().setAccessibleDescription("eventName label");
    eventNameTxt.getAccessibleContext().setAccessibleName("name field");
    eventNameTxt.getAccessibleContext().setAccessibleDescription("name field");
    eventTypeLbl.getAccessibleContext().setAccessibleName("eventType label");
    eventTypeLbl.getAccessibleContext().setAccessibleDescription("eventType label");
    eventTypeCbx.getAccessibleContext().setAccessibleName("combination box for event type");
    eventTypeCbx.getAccessibleContext().setAccessibleDescription("combination box for event type");
    filterBtn.getAccessibleContext().setAccessibleName("filter button");
    filterBtn.getAccessibleContext().setAccessibleDescription("filter button");
    }

    public static void main(String[] args) {
    JFrame frame = new JFrame();      
    EventFilterPanel si = new EventFilterPanel();

    frame.getContentPane().add(si);
    // pack sizes the frame from the layout, but the following setSize overrides it to 400 by 400
    // pixels.
    frame.pack();
    frame.setTitle("Event Folder Search List");
    frame.setSize(400,400);
        frame.setVisible(true);
    }
}
