/*
 * Builds a Swing panel where the user assembles agent search criteria from three linked lists and
 * submits them as a query. Clicking a radio button requests names for the chosen observable/all
 * and property/symptom mode. Picking a name requests its values, and picking a property value
 * requests its conditions. Each request goes through the RequestProcessor stored in the HTTP
 * session, and the setCriteria methods load result arrays into the lists, keeping a parallel
 * source array for each list. Add and Remove edit a map keyed by criterion name, mirror it into
 * the table, and resend the whole map, or clear the parent's results when the map is empty.
 */
package org.drarimex.client.app.agentidplus.search.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.app.agentidplus.common.control.AgentIdNameMapping;
import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.app.agentidplus.common.model.DesktopMessage;
import org.drarimex.client.app.agentidplus.common.view.ToolTipItem;
import org.drarimex.client.app.agentidplus.common.view.ToolTipJList;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName;
import org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptomName;

/**
 * The panel is its own ActionListener for the radio buttons and the Add and Remove buttons, and
 * its own ListSelectionListener for the names and values lists, so every user event goes through
 * actionPerformed or valueChanged.
 */
public class AgentSearchCriteriaPanel extends JPanel implements ActionListener, ListSelectionListener {
    private AgentSearchPanel parentPanel;
    /**
     * Taken from the parent panel and used both for warning dialogs and to look up the
     * RequestProcessor attribute that carries every request.
     */
    public HttpSession httpSession;

    /**
     * These equal the action commands set in jbInit, but actionPerformed compares only against
     * ADD, so changing a button's command must be matched here.
     */
    static final String OBSERVABLE = "Observable";
    static final String ALL = "All";
    static final String AGENTPROPERTIES = "Agent Properties";
    static final String VICTIMSYMPTOMS = "Victim Symptoms";
    static final String ADD = "Add";
    static final String REMOVE = "Remove";

    /**
     * Source objects behind namesList, valuesList and conditionsList, kept at the same index as
     * the list entry; each starts empty and is replaced whole by its setCriteria method.
     */
    Object[] search_criteria_names = new Object[0];
    Object[] search_criteria_values = new Object[0];
    Object[] search_criteria_conditions = new Object[0];
    /**
     * Maps a criterion name to its five-element table row; it blocks duplicate names, is the
     * source the table is rebuilt from on remove, and is sent unchanged as the search payload.
     */
    Map search_criteria_list = new HashMap(10);

    /**
     * Gap in pixels between layout cells; the constructor always replaces this starting value with
     * 8, 5 or 0 before jbInit reads it.
     */
    int preferredInset = 10;

    Border border1;
    Border border2;
    Border border3;
    Border border4;
    Border border5;
    Border border6;
    Border border7;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;

    JPanel criteriaOptionPanel = new JPanel();
    JRadioButton observableOption = new JRadioButton();
    JRadioButton allOption = new JRadioButton();
    JPanel typeOptionPanel = new JPanel();
    JRadioButton agentPropOption = new JRadioButton();
    JRadioButton victimSypOption = new JRadioButton();
    JScrollPane namesScrollPane = new JScrollPane();
    ToolTipJList namesList = new ToolTipJList();
    JScrollPane valuesScrollPane = new JScrollPane();
    ToolTipJList valuesList = new ToolTipJList();
    JScrollPane conditionsScrollPane = new JScrollPane();
    ToolTipJList conditionsList = new ToolTipJList();

    JLabel blankLabel = new JLabel();
    JButton addButton = new JButton();
    JButton delButton = new JButton();
    JScrollPane jScrollPane4 = new JScrollPane();
    /**
     * Column order matches the row Vector built in doAddToCriteriaList: two Booleans, then name,
     * value and condition. doRemoveFromCriteriaList reads the name back from column 2.
     */
    String[] columnNames = {"Observable / All", "Property / Symptom",
            "Name", "Value (optional for symptoms)", "Condition (optional)"};
    CMISMultiPanel criteriaTable = new CMISMultiPanel("table", columnNames, columnNames, false);

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    public AgentSearchCriteriaPanel(AgentSearchPanel parent) {
        try {
            parentPanel = parent;
            this.httpSession = parent.httpSession;

            // Smaller screens get tighter spacing: a screen 900 pixels tall gives 8, 768 gives 5,
            // and exactly 700 gives 0 because both tests are strictly greater-than.
            int pageLength = Toolkit.getDefaultToolkit().getScreenSize().height;
            if (pageLength > 800) {
                preferredInset = 8;
            } else if (pageLength > 700) {
                preferredInset = 5;
            } else {
                preferredInset = 0;
            }

            // An exception while building components is only printed, so the panel is still
            // constructed, possibly with part of its layout missing.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    void jbInit() throws Exception  {
        // border3 to border7 title the three list panes, the description label and the table,
        // while titledBorder1 and titledBorder2 frame the two option boxes.
        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Criteria");
        border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"Type");
        border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Names"),BorderFactory.createEmptyBorder(5,5,5,5));
        border4 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Values (optional for symptoms)"),BorderFactory.createEmptyBorder(5,5,5,5));
        border5 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Conditions (optional)"),BorderFactory.createEmptyBorder(5,5,5,5));
        border6 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black,1), "Description"),BorderFactory.createEmptyBorder(5,5,5,5));
        border7 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Requested Search Criteria"),BorderFactory.createEmptyBorder(5,10,5,10));

        //populate main controlling criteria
        this.setLayout(gridBagLayout1);
        criteriaOptionPanel.setBorder(titledBorder1);
        criteriaOptionPanel.setMaximumSize(new Dimension(150, 82));
        criteriaOptionPanel.setMinimumSize(new Dimension(150, 74));
        criteriaOptionPanel.setPreferredSize(new Dimension(150, 82));
        criteriaOptionPanel.setLayout(gridBagLayout2);
        observableOption.setMaximumSize(new Dimension(120, 25));
        observableOption.setMinimumSize(new Dimension(120, 25));
        observableOption.setPreferredSize(new Dimension(120, 25));
        observableOption.setText("Observable");
        observableOption.setActionCommand("Observable");
        observableOption.addActionListener(this);
        // Observable and, below, Agent Properties start selected, so requests carry is_observable
        // and is_properties as true until the user picks the other options.
        observableOption.setSelected(true);
        allOption.setMaximumSize(new Dimension(120, 25));
        allOption.setMinimumSize(new Dimension(120, 25));
        allOption.setPreferredSize(new Dimension(120, 25));
        allOption.setText("All");
        allOption.setActionCommand("All");
        allOption.addActionListener(this);
        // The group makes the two options exclusive, which is why the code only ever asks whether
        // observableOption (and, for the type, agentPropOption) is selected.
        ButtonGroup buttongroup1 = new ButtonGroup();
        buttongroup1.add(observableOption);
        buttongroup1.add(allOption);

        typeOptionPanel.setBorder(titledBorder2);
        typeOptionPanel.setMaximumSize(new Dimension(150, 82));
        typeOptionPanel.setMinimumSize(new Dimension(150, 74));
        typeOptionPanel.setPreferredSize(new Dimension(150, 82));
        typeOptionPanel.setLayout(gridBagLayout3);
        agentPropOption.setMaximumSize(new Dimension(120, 25));
        agentPropOption.setMinimumSize(new Dimension(120, 25));
        agentPropOption.setPreferredSize(new Dimension(120, 25));
        agentPropOption.setText("Agent Properties");
        agentPropOption.setActionCommand("Agent Properties");
        agentPropOption.addActionListener(this);
        agentPropOption.setSelected(true);
        victimSypOption.setMaximumSize(new Dimension(120, 25));
        victimSypOption.setMinimumSize(new Dimension(120, 25));
        victimSypOption.setPreferredSize(new Dimension(120, 25));
        victimSypOption.setText("Victim Symptoms");
        victimSypOption.setActionCommand("Victim Symptoms");
        victimSypOption.addActionListener(this);
        ButtonGroup buttongroup2 = new ButtonGroup();
        buttongroup2.add(agentPropOption);
        buttongroup2.add(victimSypOption);

        // Single selection matters because the handlers read only getSelectedIndex and
        // getSelectedValue.
        namesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        namesList.addListSelectionListener(this);
        valuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        valuesList.addListSelectionListener(this);
        // conditionsList has no selection listener, so choosing a condition starts no request; the choice
        // is read only when Add is pressed.
        conditionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        namesScrollPane.setBorder(border3);
        namesScrollPane.setMaximumSize(new Dimension(172, 172));
        namesScrollPane.setMinimumSize(new Dimension(150, 150));
        namesScrollPane.setPreferredSize(new Dimension(172, 172));
        valuesScrollPane.setBorder(border4);
        valuesScrollPane.setMaximumSize(new Dimension(172, 172));
        valuesScrollPane.setMinimumSize(new Dimension(150, 150));
        valuesScrollPane.setPreferredSize(new Dimension(172, 172));
        conditionsScrollPane.setBorder(border5);
        conditionsScrollPane.setMaximumSize(new Dimension(172, 172));
        conditionsScrollPane.setMinimumSize(new Dimension(150, 150));
        conditionsScrollPane.setPreferredSize(new Dimension(172, 172));
        blankLabel.setBorder(border6);
        blankLabel.setMaximumSize(new Dimension(1600, 52));
        blankLabel.setMinimumSize(new Dimension(600, 36));
        blankLabel.setPreferredSize(new Dimension(600, 52));
        blankLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        blankLabel.setText("");
        addButton.setMaximumSize(new Dimension(80, 27));
        addButton.setMinimumSize(new Dimension(80, 27));
        addButton.setPreferredSize(new Dimension(80, 27));
        addButton.setText("Add");
        addButton.setActionCommand("Add");
        addButton.addActionListener(this);
        delButton.setMaximumSize(new Dimension(80, 27));
        delButton.setMinimumSize(new Dimension(80, 27));
        delButton.setPreferredSize(new Dimension(80, 27));
        delButton.setText("Remove");
        delButton.setActionCommand("Remove");
        delButton.addActionListener(this);



        //set table for search criteria list
        criteriaTable.setColumnSizes(new int[] {120, 120, 250, 350, 250});
        criteriaTable.setSortEnabled(true);
        criteriaTable.setBorder(border7);
        // Only one row can be selected, since Remove acts on getSelectedRow alone.
        criteriaTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        criteriaTable.setMaximumSize(new Dimension(1600, 100));
        criteriaTable.setMinimumSize(new Dimension(600, 56));
        criteriaTable.setPreferredSize(new Dimension(600, 100));
        int bottomSpace = 2;
        // With preferredInset 8 or 5 the gap under the Criteria box is 8 pixels; with 0 it is 2.
        if (preferredInset > 2) bottomSpace = 8;


        // Column 0 stacks the two option boxes in rows 0 and 1; columns 1 to 3 hold the three
        // lists, each spanning both rows; the buttons sit in row 3 and the table spans all four
        // columns in row 4.
        add(criteriaOptionPanel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, bottomSpace, preferredInset), 0, 0));
        criteriaOptionPanel.add(observableOption, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, preferredInset+5, 0, preferredInset), 0, 0));
        criteriaOptionPanel.add(allOption, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, preferredInset+5, 0, preferredInset), 0, 0));

        add(typeOptionPanel, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, preferredInset), 0, 0));
        typeOptionPanel.add(agentPropOption, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, preferredInset+5, 0, preferredInset), 0, 0));
        typeOptionPanel.add(victimSypOption, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, preferredInset+5, 0, preferredInset), 0, 0));

        add(namesScrollPane, new GridBagConstraints(1, 0, 1, 2, 0.3, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, preferredInset, 0, preferredInset), 0, 0));
        add(valuesScrollPane, new GridBagConstraints(2, 0, 1, 2, 0.3, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, preferredInset, 0, preferredInset), 0, 0));
        add(conditionsScrollPane, new GridBagConstraints(3, 0, 1, 2, 0.3, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, preferredInset, 0, 0), 0, 0));
        add(addButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(preferredInset, 0, 0, 30), 0, 0));
        add(delButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(preferredInset, 30, 0, 0), 0, 0));
        // Only the table has a nonzero weighty, so extra vertical space goes to it while the lists
        // keep their height.
        add(criteriaTable, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.3
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(preferredInset, 0, 0, 0), 0, 0));

        // Each list becomes the view of its scroll pane, and that pane's titled border labels it.
        conditionsScrollPane.getViewport().add(conditionsList, null);
        valuesScrollPane.getViewport().add(valuesList, null);
        namesScrollPane.getViewport().add(namesList, null);






        //accessibility stuff
        this.observableOption.getAccessibleContext().setAccessibleName("observable Option");
        this.observableOption.getAccessibleContext().setAccessibleDescription("observable Option");
        this.agentPropOption.getAccessibleContext().setAccessibleName("agent proporties option");
        this.agentPropOption.getAccessibleContext().setAccessibleDescription("agent proporties option");
        this.victimSypOption.getAccessibleContext().setAccessibleName("victim syptoms option");
        this.victimSypOption.getAccessibleContext().setAccessibleDescription("victim syptoms option");

        this.blankLabel.getAccessibleContext().setAccessibleName("label for blank");
        this.blankLabel.getAccessibleContext().setAccessibleDescription("label for blank");
        this.addButton.getAccessibleContext().setAccessibleName("add button");
        this.addButton.getAccessibleContext().setAccessibleDescription("add button");
        this.delButton.getAccessibleContext().setAccessibleName("del button");
        this.delButton.getAccessibleContext().setAccessibleDescription("del button");
    }

    /************************************************/
    /** ACTION PERFORMED                           **/
    /************************************************/
    public void actionPerformed(ActionEvent e) {
        // Any radio click reloads the names, even a click on the option already selected; any
        // button whose command is not Add is handled as Remove.
        if (e.getSource() instanceof JRadioButton) {
            doPopulateNames();
        } else if (e.getSource() instanceof JButton) {
           if (e.getActionCommand().equals(AgentSearchCriteriaPanel.ADD)) {
               doAddToCriteriaList();
           } else {
               doRemoveFromCriteriaList();
           }
        }
    }


    /************************************************/
    /** List selection                             **/
    /************************************************/
    public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        // Selecting a name loads its values, and selecting a value loads its conditions; both
        // callees return early when their list has no selection.
        if (e.getSource() == namesList) {
            doPopulateValues();
        } else if (e.getSource() == valuesList) {
            doPopulateConditions();
        }
    }


    /**
     * Checks the selections, builds one table row, records it in search_criteria_list and the
     * table, then resends the search. A name is always required and a value only in property mode,
     * so a symptom row may hold a null value; the condition is always optional.
     */
    public void doAddToCriteriaList() {
        if (namesList.getSelectedIndex() <0) {
            new DesktopMessage(httpSession, DesktopMessage.WARNING, "Please select a property(symptom) name.", "Property(symptom) selection").displayMessage();
            return;
        }

        if (agentPropOption.isSelected() && valuesList.getSelectedIndex() <0) {
            new DesktopMessage(httpSession, DesktopMessage.WARNING, "Please select a property value.", "Property selection").displayMessage();
            return;
        }

        // Names are unique keys: a name already in the list cannot be added again even with a
        // different value or condition until it is removed.
        if (search_criteria_list.get(((ToolTipItem)namesList.getSelectedValue()).toString()) != null) {
            new DesktopMessage(httpSession, DesktopMessage.WARNING, "Duplicate property(symptom) name already exists in the list. \nDuplicates are not allowed.").displayMessage();
            return;
        }

        Vector aRow = new Vector(5);
        if (observableOption.isSelected()) {
            aRow.add(new Boolean(true));
        } else {
            aRow.add(new Boolean(false));
        }
        if (agentPropOption.isSelected()) {
            aRow.add(new Boolean(true));
        } else {
            aRow.add(new Boolean(false));
        }
        aRow.add(((ToolTipItem)namesList.getSelectedValue()).toString());
        if (valuesList.getSelectedValue() != null) {
            // The bean is read by valuesList's index, which works only because setCriteriaValues fills
            // search_criteria_values and the list model in step.
            Object curr_obj = search_criteria_values[valuesList.getSelectedIndex()];
            if (curr_obj instanceof SoapAgentPropertyValue) {
                // Only the trimmed property value is stored, without its unit; an entry shown as
                // "7.5 mg" is stored as "7.5".
                aRow.add(((SoapAgentPropertyValue)curr_obj).getCproperty_value().trim());
            } else {
                aRow.add(curr_obj);
            }
        } else {
            aRow.add(null);
        }

        if (conditionsList.getSelectedValue() != null) {
            aRow.add(((ToolTipItem)conditionsList.getSelectedValue()).toString());
        } else {
            aRow.add(null);
        }

        // The key must be the same string written in column 2, because removal looks the entry up
        // by that cell.
        search_criteria_list.put(((ToolTipItem)namesList.getSelectedValue()).toString(), aRow);

        criteriaTable.addRow(aRow);
        criteriaTable.getCMISTableModel().fireTableDataChanged();
        // Selects the first row, not necessarily the one just added.
        criteriaTable.getTable().setRowSelectionInterval(0,0);

        // Every add resends the full criteria set, not just the new row.
        doGetSearchSoapAgentNomenclaturesList();
    }


    /**
     * Removes the selected row's criterion from the map, then empties the table and refills it
     * from the map's values, so the table always mirrors search_criteria_list. HashMap order is
     * unspecified, so the remaining rows may return in a different order.
     */
    public void doRemoveFromCriteriaList() {
        if (criteriaTable.getSelectedRow() <0) return;
        String name = (String)criteriaTable.getValueAt(criteriaTable.getSelectedRow(), 2);
        search_criteria_list.remove(name);

        // Rows are deleted from the last index downward so the indices still to be visited stay
        // valid.
        for (int i=criteriaTable.getCMISTableModel().getRowCount()-1; i>=0; i--) {
            criteriaTable.getCMISTableModel().deleteRow(i);
        }
        Iterator iterator = search_criteria_list.values().iterator();
        while (iterator.hasNext()) {
            criteriaTable.addRow((Vector)iterator.next());
        }

       criteriaTable.getCMISTableModel().fireTableDataChanged();
       // After the last criterion is removed the table is empty and no row is selected.
       if (criteriaTable.getRowCount() >0) {
           criteriaTable.getTable().setRowSelectionInterval(0,0);
       }

       doGetSearchSoapAgentNomenclaturesList();
    }


    /**
     * Sends all current criteria as one search request. When the map is empty, it instead clears
     * the parent panel's previous result and asks the bottom panel to refresh, with no request.
     */
    public void doGetSearchSoapAgentNomenclaturesList() {
        //no criteria, clear previous query
        if (search_criteria_list.size() <=0) {
            parentPanel.soapAgentNomenclatures = null;  //clear previous query
            parentPanel.bottomPanel.updateTableModel();
            return;
        }

        // The wait cursor lasts only until processRequest returns.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        ((RequestProcessor) httpSession.getAttribute("RequestProcessor")).processRequest(
                new EventRequest(httpSession, "AgentId_Search", AgentIdNameMapping.GET_SEARCH_SOAPAGENTNOMENCLATURES_LIST, search_criteria_list));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Requests the names for the two radio choices; the request carries only the two flags.
     * Reloading the names resets the values and conditions lists through setCriteriaNames.
     */
    public void doPopulateNames() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean is_observable = false;
        if (observableOption.isSelected()) is_observable = true;
        boolean is_properties = false;
        if (agentPropOption.isSelected()) is_properties = true;

        Map parms = new HashMap();
        parms.put("is_observable", new Boolean(is_observable));
        parms.put("is_properties", new Boolean(is_properties));

        ((RequestProcessor) httpSession.getAttribute("RequestProcessor")).processRequest(
                new EventRequest(httpSession, "AgentId_Search", AgentIdNameMapping.GET_SEARCH_CRITERIA_NAMES, parms));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Requests the values for the selected name under the current flags; nothing is sent without a
     * selected name.
     */
    public void doPopulateValues() {
        if (namesList.getSelectedIndex() <0) return;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean is_observable = false;
        if (observableOption.isSelected()) is_observable = true;
        boolean is_properties = false;
        if (agentPropOption.isSelected()) is_properties = true;

        Map parms = new HashMap();
        parms.put("is_observable", new Boolean(is_observable));
        parms.put("is_properties", new Boolean(is_properties));
        parms.put("search_criteria_name", ((ToolTipItem)namesList.getSelectedValue()).toString());
        ((RequestProcessor) httpSession.getAttribute("RequestProcessor")).processRequest(
                new EventRequest(httpSession, "AgentId_Search", AgentIdNameMapping.GET_SEARCH_CRITERIA_VALUES, parms));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void doPopulateConditions() {
        if (valuesList.getSelectedIndex() <0) return;
        boolean is_observable = false;
        if (observableOption.isSelected()) is_observable = true;
        boolean is_properties = false;
        if (agentPropOption.isSelected()) is_properties = true;
        // In symptom mode no condition request is sent, so conditionsList keeps whatever it last
        // held.
        if (is_properties == false) return;

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Map parms = new HashMap();
        parms.put("is_observable", new Boolean(is_observable));
        parms.put("is_properties", new Boolean(is_properties));
        parms.put("search_criteria_name", ((ToolTipItem)namesList.getSelectedValue()).toString());
        // A property bean sends its value untrimmed, unlike the trimmed copy doAddToCriteriaList
        // stores; String entries are sent as they are.
        Object curr_obj = search_criteria_values[valuesList.getSelectedIndex()];
        if (curr_obj instanceof SoapAgentPropertyValue) {
            parms.put("search_criteria_value", ((SoapAgentPropertyValue)curr_obj).getCproperty_value());
        } else {
            parms.put("search_criteria_value", curr_obj);
        }

        ((RequestProcessor) httpSession.getAttribute("RequestProcessor")).processRequest(
                new EventRequest(httpSession, "AgentId_Search", AgentIdNameMapping.GET_SEARCH_CRITERIA_CONDITIONS, parms));
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Loads name beans into namesList and empties the values and conditions lists, which belonged
     * to the previous name. A bean's description becomes its tooltip, or the name when the
     * description is null or blank. A name is dropped only when it equals the previous kept entry,
     * ignoring case, so only adjacent duplicates collapse: Ph, PH, Color, ph keeps Ph, Color and
     * ph.
     */
    public void setCriteriaNames(Object[] objArray) {
        valuesList.setListData(new Object[0]);
        conditionsList.setListData(new Object[0]);
        ToolTipItem[] cognameArray = new ToolTipItem[objArray.length];
        Object[] objectArray = new Object[objArray.length];
        String name;
        String desc;
        int curr_count = 0;

        // The branch is chosen by the array's runtime type, so an Object[] holding these beans,
        // like any other type, matches neither branch; namesList then empties and
        // search_criteria_names becomes all nulls.
        if (objArray instanceof SoapAgentPropertyName[]) {
            SoapAgentPropertyName soapAgentPropertyName;
            curr_count = 0;
            for (int idx=0; idx<objArray.length; idx++) {
                soapAgentPropertyName = (SoapAgentPropertyName)objArray[idx];
                name = soapAgentPropertyName.getCpropname_name().trim();
                desc = soapAgentPropertyName.getCpropname_desc();
                if (desc == null || desc.trim().equals("")) desc = name;
                if (curr_count <=0 ||
                        !name.trim().equalsIgnoreCase( cognameArray[curr_count-1].obj)) {
                    cognameArray[curr_count] = new ToolTipItem(name, desc);
                    // objectArray keeps the same index as the list entry, so an index selected in
                    // namesList maps straight to its source bean. objectArray is sized to the input
                    // length, so skipped duplicates leave null slots at its end; the list gets
                    // only the kept entries.
                    objectArray[curr_count] = soapAgentPropertyName;
                    curr_count++;
                }
            }
        } else if (objArray instanceof SoapAgentSymptomName[]) {
            SoapAgentSymptomName soapAgentSymptomName;
            curr_count = 0;
            for (int idx=0; idx<objArray.length; idx++) {
                soapAgentSymptomName = (SoapAgentSymptomName)objArray[idx];
                name= soapAgentSymptomName.getCsympname_name().trim();
                desc= soapAgentSymptomName.getCsympname_desc();
                if (desc == null || desc.trim().equals("")) desc = name;
                if (curr_count <=0 ||
                        !name.trim().equalsIgnoreCase( cognameArray[curr_count-1].obj)) {
                    cognameArray[curr_count] = new ToolTipItem(name, desc);
                    objectArray[curr_count] = soapAgentSymptomName;
                    curr_count++;
                }
            }
        }

        // Copying only the first curr_count entries keeps the unused null slots out of the list.
        ToolTipItem[] keptArray = new ToolTipItem[curr_count];
        System.arraycopy(cognameArray, 0, keptArray, 0, curr_count);
        namesList.setListData(keptArray);
        search_criteria_names = objectArray;     //set search criteria names for other uses
    }


    /**
     * Loads value choices into valuesList and clears conditionsList, which depended on the
     * previous value. A bean is shown as its trimmed value, a space and its unit name, with the
     * unit description in the tooltip; adjacent entries with the same display text, ignoring case,
     * collapse into the first.
     */
    public void setCriteriaValues(Object[] objArray) {
        conditionsList.setListData(new Object[0]);
        Object[] objectArray = new Object[objArray.length];
        ToolTipItem[] cogvalueArray = new ToolTipItem[objArray.length];
        String display_value;
        String display_desc;
        int curr_count = 0;

        if (objArray instanceof SoapAgentPropertyValue[]) {
            SoapAgentPropertyValue soapAgentPropertyValue;
            curr_count = 0;
            for (int idx=0; idx<objArray.length; idx++) {
                soapAgentPropertyValue = (SoapAgentPropertyValue)objArray[idx];
                // These units are blanked on the passed bean itself, so value 3 is then shown as
                // "3 " with a trailing space, and the bean keeps the empty unit afterwards.
                if (soapAgentPropertyValue.getCunit_name().equalsIgnoreCase("unitless") ||
                        (soapAgentPropertyValue.getCunit_name().equalsIgnoreCase("not assigned"))) {
                    soapAgentPropertyValue.setCunit_name("");
                    soapAgentPropertyValue.setCunit_desc("");
                }
                display_value = soapAgentPropertyValue.getCproperty_value().trim() + " " +
                        soapAgentPropertyValue.getCunit_name().trim();
                if (curr_count <=0 ||
                        !display_value.equalsIgnoreCase( cogvalueArray[curr_count-1].obj)) {
                    display_value = soapAgentPropertyValue.getCproperty_value().trim() + " " +
                            soapAgentPropertyValue.getCunit_name().trim();
                    display_desc = soapAgentPropertyValue.getCproperty_value().trim() + " " +
                            soapAgentPropertyValue.getCunit_desc();
                    cogvalueArray[curr_count] = new ToolTipItem(display_value, display_desc);
                    objectArray[curr_count] = soapAgentPropertyValue;
                    curr_count++;
                }
            }
        } else if (objArray instanceof String[]) {
            String s_value;
            curr_count = 0;
            for (int idx=0; idx<objArray.length; idx++) {
                s_value = (String)objArray[idx];
                // Strings are compared trimmed but stored as given, so " high" followed by "high"
                // keeps " high".
                if (curr_count <=0 ||
                        !s_value.trim().equalsIgnoreCase( cogvalueArray[curr_count-1].obj.trim())) {
                    cogvalueArray[curr_count] = new ToolTipItem(s_value, s_value);
                    objectArray[curr_count] = s_value;
                    curr_count++;
                }
            }
        }
        // Replaced whole, so index i in valuesList maps to slot i here, as doAddToCriteriaList and
        // doPopulateConditions expect.
        search_criteria_values = objectArray;
        ToolTipItem[] keptArray = new ToolTipItem[curr_count];
        System.arraycopy(cogvalueArray, 0, keptArray, 0, curr_count);
        valuesList.setListData(keptArray);
    }

    /**
     * Loads condition strings into conditionsList with empty tooltips, collapsing adjacent repeats
     * that differ only in case, and stores them in search_criteria_conditions at matching indices.
     */
    public void setCriteriaConditions(Object[] objArray) {
        Object[] objectArray = new Object[objArray.length];
        ToolTipItem[] cogconditionArray = new ToolTipItem[objArray.length];
        String name;

        // Input of any other array type leaves both conditionsList and search_criteria_conditions
        // unchanged.
        if (objArray instanceof String[]) {
            int curr_count = 0;
            for (int idx=0; idx<objArray.length; idx++) {
                name = (String)objArray[idx];
                // A null entry is always kept because the null test short-circuits before trim is
                // called.
                if (curr_count <=0 || name == null ||
                        !name.trim().equalsIgnoreCase( cogconditionArray[curr_count-1].obj)) {
                    cogconditionArray[curr_count] = new ToolTipItem(name, "");
                    objectArray[curr_count] = name;
                    curr_count++;
                }
            }
            ToolTipItem[] keptArray = new ToolTipItem[curr_count];
            System.arraycopy(cogconditionArray, 0, keptArray, 0, curr_count);
            conditionsList.setListData(keptArray);
            search_criteria_conditions = objectArray;
        }
    }
}
