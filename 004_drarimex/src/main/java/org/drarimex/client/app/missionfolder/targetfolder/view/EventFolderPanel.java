/*
 * Shows one event record as a Swing form and keeps it in step with an EntryModel kept in the HTTP
 * session under this panel's model id. The main constructor builds that id, registers the panel
 * with the session's ModelUpdateNotifier and lays out the widgets. It then asks the session's
 * RequestProcessor either to load the event, shown read-only, or to prepare a new one. The
 * notifier calls performUpdate back; it reads the EventCharacteristics from the model and, by
 * notification type, retitles the frame, sends an update notice to a shared session, or joins that
 * session and refills every field and the attribute table. doSave validates through verify and
 * checkRequired, writes the form and table back into that same EventCharacteristics, and sends a
 * save message naming both this model and "Event_List".
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.missionfolder.targetfolder.control.NameMapping;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.RequestProcessor;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventUpdatedNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.EntryPanel;
import org.drarimex.client.app.tie.ContactPanel;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.common.session.SessionManagerException;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;

/**
 * Form for one event; it also acts as the listener the model notifier calls back whenever the
 * model stored under getModelId() changes.
 */
public class EventFolderPanel extends EntryPanel implements ModelUpdateListener 
{
    /**
     * Grid for the six label and field rows; jbInit places it in column 0 of this panel, spanning
     * rows 0 and 1.
     */
    private JPanel eventIdentificationJPanel = new JPanel();
    private JPanel datePanel = new JPanel();
    private JPanel modifierJPanel = new JPanel();
    private ContactPanel contactPanel = new ContactPanel();

    /**
     * Month/day/four-digit-year pattern with a 12-hour clock and an AM/PM marker; performUpdate
     * uses it only to render the loaded start and end dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    JButton jCalendar = new JButton();
    /**
     * Both date fields start disabled in jbInit and are enabled only for a new event; doSave reads
     * the text of their inner jtfDate component, not a parsed value.
     */
    CMISDateField jtxtfdStartDate = new CMISDateField();
    CMISDateField jtxtfdEndDate = new CMISDateField();

    private JLabel eventNameJLabel = new JLabel();
    private JLabel aliasNameJLabel = new JLabel();
    private JLabel eventCategoryJLabel = new JLabel();
    private JLabel uriJLabel = new JLabel();
    private JLabel jlblStartDate = new JLabel(" Event Start Date/Time");
    private JLabel jlblEndDate = new JLabel(" Event End Date/Time");



    /**
     * doSave reads the name, alias and category through the getters below, and reads the web
     * address field directly.
     */
    private JTextField eventNameJTxtField = new JTextField();
    private JTextField eventCategoryJTxtField = new JTextField();
    private JTextField aliasNamesJTxtField = new JTextField();
    private JTextField uriJTxtField = new JTextField();

    private JScrollPane communicationsJScrollPane = new JScrollPane();
    private JScrollPane eventDescriptionJScrollPane = new JScrollPane();
    private JScrollPane threatHistoryJScrollPane = new JScrollPane();
    
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private TitledBorder titledBorder3;
    private TitledBorder titledBorder4;
    private TitledBorder titledBorder5;
    
    /**
     * Description and threat history have getter and setter pairs; communications has only a
     * setter, so doSave reads that text area directly.
     */
    private JTextArea eventDescriptionTxtArea = new JTextArea();
    private JTextArea eventThreatHistoryTxtArea = new JTextArea();
    private JTextArea communicationsJTextArea = new JTextArea();


    /**
     * Builds only the widget layout; unlike the other constructor it sets no model id, registers
     * with no notifier and requests no data.
     */
    public EventFolderPanel() {
        try {
            jbInit();
        } 
        catch (Exception e) {
            // A failing layout step is printed and swallowed, so the constructor still returns,
            // possibly with a partly built panel.
            e.printStackTrace();
        }
    }

    /**
     * The steps run in a fixed order: the model id must exist before the listener is registered
     * and before the request is sent, since both are keyed on it. Registration comes before the
     * request, so the view is already listening once the model for this id changes. A missing
     * "ModelUpdateNotifier" attribute makes addListener throw NullPointerException.
     */
    public EventFolderPanel(HttpSession session, EventCharacteristics eventCh, 
                            EntryIFrame parentWindow) {
        super(session, eventCh, parentWindow);

        // Model id is "Event_Entry" followed by the next ViewId number; for example, a getId() of
        // 12 gives "Event_Entry12", which is also the session key doSave and performUpdate read
        // the model from.
        setModelId(new StringBuffer().append("Event_Entry").append(ViewId.getViewIdInstance().getId()).toString());
        ModelUpdateNotifier modelNotifier =
            (ModelUpdateNotifier)session.getAttribute("ModelUpdateNotifier");
        //  register this view with the model
        modelNotifier.addListener(getModelId(), this);
        // create the view contents
        try {
            // jbInit runs after registration, so the widgets exist before the data request below
            // can fill them.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // An id of 0 or less (a new event has -1) is treated as a new event; only ids above 0
        // load an existing record, which is then shown read-only.
        if (eventCh.getId() > 0L) {
            // An existing event is being viewed
            disableControls(this);
            // Besides disableControls, editing of the attribute table is switched off explicitly.
            attributesJTable.setEditable(false);
            // have the Controller request data
            try {
                ((RequestProcessor)session.getAttribute("RequestProcessor")).
                    processRequest(21,
                           eventCh, getModelId());
            }
            catch (Exception e) {
                // A failed load request is only printed to standard output; the panel stays
                // disabled and read-only.
                System.out.println("Exception caught " + e.toString());
            }
        }
        else {
            // A new 'Event' is being created
            ((RequestProcessor)session.getAttribute("RequestProcessor")).
                processRequest(26, eventCh,
                       getModelId());
            // This branch's processRequest call sits outside any try, so an exception there leaves
            // the constructor. The date fields are enabled only here because jbInit disables them
            // for every panel.
            jtxtfdEndDate.setEnabled(true);
            jtxtfdStartDate.setEnabled(true);

        }
    }

    /**
     * Lays out the panel: the identification grid sits at the top left, the attribute table below
     * it, and the three titled text panes fill rows 0 to 2 of column 1, each spanning five grid
     * columns.
     */
    void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        eventCategoryJTxtField.setBackground(Color.white);
        aliasNamesJTxtField.setBackground(Color.white);
        // All five titled borders use the same etched white and grey edge; only the titles differ.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Event Identification");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Event Description");
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Event Threat History");
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Communications Capabilities and Limitations");
        titledBorder5 =new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Contact Info");
        eventIdentificationJPanel.setBorder(titledBorder1);
        eventIdentificationJPanel.setLayout(new GridBagLayout());
        eventIdentificationJPanel.setMinimumSize(new Dimension(125, 80));
        eventIdentificationJPanel.setPreferredSize(new Dimension(180, 80));
        eventIdentificationJPanel.setMaximumSize(new Dimension(250, 80));
        attributesJTable.setMinimumSize(new Dimension(125, 80));
        attributesJTable.setPreferredSize(new Dimension(180, 80));
        attributesJTable.setMaximumSize(new Dimension(250, 80));
        eventDescriptionJScrollPane.setMinimumSize(new Dimension(50, 50));
        eventDescriptionJScrollPane.setPreferredSize(new Dimension(120, 50));
        eventDescriptionJScrollPane.setMaximumSize(new Dimension(180, 50));
        threatHistoryJScrollPane.setMinimumSize(new Dimension(50, 50));
        threatHistoryJScrollPane.setPreferredSize(new Dimension(120, 50));
        threatHistoryJScrollPane.setMaximumSize(new Dimension(180, 50));
        communicationsJScrollPane.setMinimumSize(new Dimension(50, 50));
        communicationsJScrollPane.setPreferredSize(new Dimension(120, 50));
        communicationsJScrollPane.setMaximumSize(new Dimension(180, 50));
        modifierJPanel.setLayout(new GridBagLayout());
        eventNameJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eventNameJLabel.setText("* Name:");
        eventNameJLabel.setLabelFor(eventNameJTxtField);
        aliasNameJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        aliasNameJLabel.setText("Alias Names:");
        aliasNameJLabel.setLabelFor(aliasNamesJTxtField);
        eventCategoryJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        eventCategoryJLabel.setText("* Category:");
        eventCategoryJLabel.setLabelFor(eventCategoryJTxtField);
        uriJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        uriJLabel.setText("Web Address:");
        uriJLabel.setLabelFor(uriJTxtField);
        eventDescriptionJScrollPane.setBorder(titledBorder2);
        threatHistoryJScrollPane.setBorder(titledBorder3);
        threatHistoryJScrollPane.setMinimumSize(new Dimension(50, 50));
        communicationsJScrollPane.setBorder(titledBorder4);
        communicationsJScrollPane.setMinimumSize(new Dimension(50, 50));
        contactPanel.setBorder(titledBorder5);
        jlblStartDate.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblStartDate.setText(" Event Start Date/Time");
        jlblStartDate.setLabelFor(jtxtfdStartDate);
        jlblEndDate.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblEndDate.setText(" Event End Date/Time");
        jlblEndDate.setLabelFor(jtxtfdEndDate);
        // Disabled by default; only the new-event branch of the constructor turns the date fields
        // back on.
        jtxtfdStartDate.setEnabled(false);
        jtxtfdEndDate.setEnabled(false);

        // Each row puts a right-aligned label in column 0 and its field in column 1. A top inset
        // of 20 spaces the rows, and ipadx 175 widens each field by 175 pixels beyond its
        // preferred width.
        eventIdentificationJPanel.add(eventNameJLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(eventNameJTxtField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));
        eventIdentificationJPanel.add(aliasNameJLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(aliasNamesJTxtField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));
        eventIdentificationJPanel.add(eventCategoryJLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(eventCategoryJTxtField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));
        eventIdentificationJPanel.add(uriJLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(uriJTxtField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));
        eventIdentificationJPanel.add(jlblStartDate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(jtxtfdStartDate, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));
        eventIdentificationJPanel.add(jlblEndDate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
        eventIdentificationJPanel.add(jtxtfdEndDate, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 2, 0, 5), 175, 0));

        // Spans two rows (gridheight 2) so the identification grid lines up with the description
        // and threat history panes, leaving row 2 for the attribute table.
        this.add(eventIdentificationJPanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 200, 20));
        this.add(attributesJTable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 200, 20));

        // Adding to the viewport makes each text area the scrolling view of its pane.
        eventDescriptionJScrollPane.getViewport().add(eventDescriptionTxtArea, null);
        threatHistoryJScrollPane.getViewport().add(eventThreatHistoryTxtArea, null);
        communicationsJScrollPane.getViewport().add(communicationsJTextArea, null);

        // GridBagLayout places components by their constraints, not by add order, so threat
        // history still lands in row 1 below the description (row 0) added after it.
        this.add(threatHistoryJScrollPane, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), 440, 100));
        this.add(eventDescriptionJScrollPane, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 6), 440, 100));
        this.add(communicationsJScrollPane, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 0, 5), 440, 100));

        // Accessible names and descriptions are what assistive tools such as screen readers report
        // for each component.
        jCalendar.getAccessibleContext().setAccessibleName("calendar button");
        jCalendar.getAccessibleContext().setAccessibleDescription("calendar button");
        eventNameJLabel.getAccessibleContext().setAccessibleName("label for eventName");
        eventNameJLabel.getAccessibleContext().setAccessibleDescription("label for eventName");
        aliasNameJLabel.getAccessibleContext().setAccessibleName("label for aliasName");
        aliasNameJLabel.getAccessibleContext().setAccessibleDescription("label for aliasName");
        eventCategoryJLabel.getAccessibleContext().setAccessibleName("label for eventCategory");
        eventCategoryJLabel.getAccessibleContext().setAccessibleDescription("label for eventCategory");
        uriJLabel.getAccessibleContext().setAccessibleName("label for uri");
        uriJLabel.getAccessibleContext().setAccessibleDescription("label for uri");
        jlblStartDate.getAccessibleContext().setAccessibleName("StartDate label");
        jlblStartDate.getAccessibleContext().setAccessibleDescription("StartDate label");
        jlblEndDate.getAccessibleContext().setAccessibleName("EndDate label");
        jlblEndDate.getAccessibleContext().setAccessibleDescription("EndDate label");
        eventNameJTxtField.getAccessibleContext().setAccessibleName("eventName field");
        eventNameJTxtField.getAccessibleContext().setAccessibleDescription("eventName field");
        eventCategoryJTxtField.getAccessibleContext().setAccessibleName("eventCategory field");
        eventCategoryJTxtField.getAccessibleContext().setAccessibleDescription("eventCategory field");
        aliasNamesJTxtField.getAccessibleContext().setAccessibleName("aliasNames field");
        aliasNamesJTxtField.getAccessibleContext().setAccessibleDescription("aliasNames field");
        uriJTxtField.getAccessibleContext().setAccessibleName("uri field");
        uriJTxtField.getAccessibleContext().setAccessibleDescription("uri field");
        eventDescriptionTxtArea.getAccessibleContext().setAccessibleName("eventDescription field");
        eventDescriptionTxtArea.getAccessibleContext().setAccessibleDescription("eventDescription field");
        eventThreatHistoryTxtArea.getAccessibleContext().setAccessibleName("eventThreatHistory field");
        eventThreatHistoryTxtArea.getAccessibleContext().setAccessibleDescription("eventThreatHistory field");
        communicationsJTextArea.getAccessibleContext().setAccessibleName("communications field");
        communicationsJTextArea.getAccessibleContext().setAccessibleDescription("communications field");
    }

    /**
     * Despite its name this returns the current name text, not the text field.
     */
    public String getEventNameJTxtField() {
        return this.eventNameJTxtField.getText();
    }
    
    public void setEventName(String eventName) {
        this.eventNameJTxtField.setText(eventName);
        // Moving the caret to 0 makes a long value show from its start.
        this.eventNameJTxtField.setCaretPosition(0);
    }
    
    public String getEventDescriptionTxtArea() {
        return eventDescriptionTxtArea.getText();
    }
    
    public String getEventCategory() {
        return eventCategoryJTxtField.getText();
    }
    
    /**
     * Unlike the name and the text areas, the category and alias setters leave the caret where
     * setText put it.
     */
    public void setEventCategory(String category) {
        this.eventCategoryJTxtField.setText(category);
    }
    
    public String getEventAlias() {
        return aliasNamesJTxtField.getText();
    }
    
    public void setEventAlias(String alias) {
        this.aliasNamesJTxtField.setText(alias);
    }
    
    public void setEventDescriptionTxtArea(String description) {
        this.eventDescriptionTxtArea.setText(description);
        this.eventDescriptionTxtArea.setCaretPosition(0);
    }
    
    public String getEventThreatHistoryTxtArea() {
        return eventThreatHistoryTxtArea.getText();
    }
    
    public void setEventThreatHistoryTxtArea(String history) {
        this.eventThreatHistoryTxtArea.setText(history);
        this.eventThreatHistoryTxtArea.setCaretPosition(0);
    }
    
    public void setEventCommunicationTxtArea(String communication) {
        this.communicationsJTextArea.setText(communication);
        this.communicationsJTextArea.setCaretPosition(0);
    }
    
    /** 
     * verify required user input and if none missing return true
     */
    public boolean verify() {
        // Returns false whenever checkRequired reports anything. For example, an empty name and an
        // empty category give two messages, an error window listing both, and a false result, so
        // doSave stops before touching the model.
        boolean isValid = true;
        // test for required fields
        Vector missingFields = checkRequired();
        // show targetFolderErrors
        if (!missingFields.isEmpty()) {
            // A null or closed error window is replaced by a new one on the desktop taken from the
            // "CmisDesktop" session attribute.
            if (tfErrors == null || tfErrors.isClosed()) {
                tfErrors = new TargetFolderErrorWindow (" Event", 
                    (CMISDesktopJFrame)session.getAttribute(
                    "CmisDesktop"), missingFields);
                tfErrors.addToDesktopPane();
                isValid = false;    
            } 
            else {
                // An open window is reused: its list is replaced and it is brought forward; if
                // selecting it is vetoed, a fresh window is opened instead.
                tfErrors.setErrorList( missingFields);
                tfErrors.moveToFront();
                try {
                    tfErrors.setSelected(true);
                } catch ( PropertyVetoException pe) {
                    // open a new window
                    tfErrors = new TargetFolderErrorWindow (" Event", 
                        (CMISDesktopJFrame)session.getAttribute(
                        "CmisDesktop"), missingFields);
                    tfErrors.addToDesktopPane();
                } // end try
                isValid = false;
            } // end if
        } // end if
        return isValid;
    } // end verify

    /**
     * Check that the minimum set of 'required' fields are populated
     * @return Vector
     */
    public Vector checkRequired() {
        // Each message reads like "Event Folder Panel (Required Field): Event Name".
        String prefix = "Event Folder Panel (Required Field): ";
        Vector missingFields = new Vector();
        if (this.getEventNameJTxtField() != null) {
            // Only the name and category are required. The name is checked trimmed, as doSave
            // trims it.
            if (this.getEventNameJTxtField().trim().length() < 1) {
                missingFields.add( prefix + "Event Name");
            }
        }
        // Unlike the name, the category is not trimmed here, so a category of only spaces counts
        // as present.
        if (this.getEventCategory() != null) {
            if (this.getEventCategory().length() < 1) {
                missingFields.add( prefix + "Event Category");
            }
        }
        return missingFields;
    }
    
    /**
     * Returns the event held by the entry model
     */
    public EventCharacteristics linkEventToTargetFolder() {
        // Reads the entryModel field, which performUpdate refreshes from the session; the cast
        // throws ClassCastException if the model holds another folder type.
        return (EventCharacteristics) entryModel.getTargetFolderType();
    }

    /**
     * Opens a separate frame with a fresh EventCharacteristics and the same session; this panel's
     * own model is not involved.
     */
    public void doNew() {
        // A new Event frame is opened here.
        EntryIFrame sfm = 
            new EntryIFrame("New Event", 
                (CMISDesktopJFrame) session.getAttribute( "CmisDesktop"), 
                session, new EventCharacteristics());
        sfm.addToDesktopPane();
        // The screen size is only a fallback: if maximizing throws, the frame is sized to the
        // screen minus 40 by 80 pixels, e.g. 1920x1080 gives 1880x1000.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        try {
            sfm.setMaximum(true);
        }
        catch (Exception e) {
            sfm.setSize(new Dimension(d.width-40, d.height-80));
        }
    }

    /**
     *  Event save method
     */
    public void doSave() {
        // When verify fails nothing is saved; the error window is the only result.
        if (verify()) {

            System.out.println("EventFolderPanel, saveEvent()");

            // This local variable shadows the entryModel field; the model is read fresh from the
            // session under this panel's model id, and values are set on the event it returns.
            EntryModel entryModel =
                (EntryModel)session.getAttribute(getModelId());
            EventCharacteristics eventCh = 
                (EventCharacteristics)entryModel.getTargetFolderType();
    
            // assign GUI form values to the event model object
            eventCh.setName(getEventNameJTxtField().trim());
            // Name, description and communications are trimmed before storing; alias, category,
            // threat history and web address are stored as typed.
            eventCh.setDescription(getEventDescriptionTxtArea().trim());
            eventCh.setAlias(getEventAlias());
            eventCh.setCategory(getEventCategory());
    
            eventCh.setCommunication(communicationsJTextArea.getText().trim());
            // The "CmisOperator" attribute is read three times in doSave outside any try, so a
            // missing operator throws NullPointerException out of doSave.
            eventCh.setCMISOperator(
                (CMISOperator)session.getAttribute("CmisOperator"));
            eventCh.setCogId(((CMISOperator)session.getAttribute("CmisOperator")).getCOGID());

            eventCh.setHistory(getEventThreatHistoryTxtArea());
            // Dates go to the event as the raw text of each date field; how that text is parsed is
            // left to the setter.
            eventCh.setStartDate(jtxtfdStartDate.jtfDate.getText());
            eventCh.setEndDate(jtxtfdEndDate.jtfDate.getText());

            eventCh.setUri(uriJTxtField.getText());

            // assign screen table attributes to the target folder 
            Vector attributes = new Vector();
            // Row 0 is read unconditionally, so the table model must hold at least one row when
            // doSave runs.
            Object cellObject = attributesJTable.getDataModel().getValueAt(0, 0);

            // A table holding one row whose first cell is "" counts as blank and saves an empty
            // attribute list; two rows are both converted even if both are empty.
            if (!(attributesJTable.getDataModel().getRowCount() == 1 &&
                  cellObject.toString().equals(""))) {
        
                TargetFolderAttribute  targetFolderAttribute;
                TargetFolderValue      targetFolderValues;
                // Each row yields one TargetFolderValue carrying the property id from column 1 and
                // the value from column 2; columns past index 2 are ignored.
                for (int rows = 0; rows < attributesJTable.getDataModel().getRowCount(); rows++) {
        
                    targetFolderValues = new TargetFolderValue();
                    targetFolderAttribute = new TargetFolderAttribute();
                    for (int cols = 0; cols < attributesJTable.getDataModel().getColumnCount(); cols++) {
        
                        Object obj = attributesJTable.getDataModel().getValueAt(rows, cols);
                        if (cols == 0) {
                            if (obj instanceof ComboString) {
                                targetFolderAttribute.setName(obj.toString());
                            }
                        } else if (cols == 1) {
                            if (obj instanceof TargetFolderProperty) {
                                targetFolderValues.setId(((TargetFolderProperty)obj).getId());
                            }
                        } else if (cols == 2) {
                            if (obj instanceof ComboString) {
                                targetFolderValues.setValue(((ComboString)obj).toString());
                            } else {
                                // Any cell in column 2 that is not a ComboString is cast to
                                // String, so an object of another type throws ClassCastException
                                // here, while null passes through.
                                targetFolderValues.setValue((String)obj);
                            }
                        }
                    }
                    System.out.println("There are " + (rows+1) + " rows in the table");
                    attributes.add(targetFolderValues);
                }
            }
            eventCh.setAttributes(attributes);

            // The request names both model ids, this panel's and "Event_List", which the
            // controller receives in the "Request_Model_List" property.
            Collection listOfModels = new Vector();
            listOfModels.add(getModelId());
            listOfModels.add("Event_List");
            EventSaveRequestMsg msg = new EventSaveRequestMsg ();
            eventCh.setLoginId(((CMISOperator)session.getAttribute("CmisOperator")).getLoginID());
            msg.setObjectProperty("Request_Model_List", listOfModels);
            msg.setObjectProperty("Event_Ch", eventCh);
            msg.setByteProperty("CommunicationMode", (byte) 1);

            // have the Controller perform the save
            try {
                ((RequestProcessor)session.getAttribute("RequestProcessor")).
                    processRequest(msg);
            }
            catch (Exception e) {
                System.out.println("Exception caught " + e.toString());
                // The event object was already changed above, so after a failed send the model
                // holds the edited values even though nothing was saved.
                JOptionPane.showMessageDialog(this, "The event could not be saved: " + e.toString(), "Event", JOptionPane.ERROR_MESSAGE);
            }    
        }
    }
    

    /**
     * Dispatches on the notification type: INSERT retitles the frame, UPDATE sends the event to
     * the shared session, and every other type joins that session and refills the form.
     */
    public void performUpdate(int notificationType) 
    {
        System.out.println("VIEW(EventFolderPanel) : performUpdate()");
        // Stores the model into the entryModel field on every call, so linkEventToTargetFolder
        // returns the event this call worked with.
        entryModel = (EntryModel)session.getAttribute(getModelId());
        EventCharacteristics eventCh = (EventCharacteristics)
            entryModel.getTargetFolderType();
        // The parent window must be an EntryIFrame, or the cast throws ClassCastException.
        if (notificationType == NameMapping.INSERT) {
            ((EntryIFrame)getParentWindow()).setTitle(eventCh.getName());
        }
        else if (notificationType == NameMapping.UPDATE) {

            List filterList = new ArrayList();
            // Notification 41 sends the updated event to the shared session, filtered on the
            // event's operator. Send failures are reported.
            filterList.add(new DistributionFilterCriteria(1, 4, eventCh.getCMISOperator()));

            // The filter wraps the single criterion built above.
            DistributionFilter filter = new DistributionFilter(filterList);
						
            EventUpdatedNotificationMsg msg = new EventUpdatedNotificationMsg();

            msg.setObjectProperty("Event_Entry", eventCh);
						
            try {
	  			
                ((SessionManager)session.getAttribute("Cmis Session Manager")).sendMessage(msg, oCmisSession, filter);
	  			
            } catch (Exception e) {
                // Send failures are only printed; the view's fields are not changed in this
                // branch.
                System.out.println("Event Folder Panel: " + e.toString());
            } 
						
        }
        else {
            // The shared session is keyed by the event's own id.
            try {
                // oCmisSession is assigned only in this branch, so a type-41 notification reuses
                // whatever session the last data load joined. A session is kept only once joined;
                // join failures are reported and the fields are still filled.
                CMISSession joinedSession = new CMISSession(entryModel.getTargetFolderType().getId(), 7L);
				
                ((SessionManager)session.getAttribute("Cmis Session Manager")).joinSession(joinedSession, (CMISOperator)session.getAttribute("CmisOperator"));
                oCmisSession = joinedSession;
            } catch (SessionManagerException sme) {
                System.out.println("Event Folder Panel: " + sme.toString());
            } 




            // update/set the panel fields with new data
					
            setEventName(eventCh.getName());
            setEventCategory(eventCh.getCategory());
            setEventAlias(eventCh.getAlias());
            setEventThreatHistoryTxtArea(eventCh.getHistory());
            setEventCommunicationTxtArea(eventCh.getCommunication());
            setEventDescriptionTxtArea(eventCh.getDescription());
            // The web address has no setter of its own and is written directly.
            uriJTxtField.setText(eventCh.getUri());



            try {
                // Each date is set in its own try block, so a null or failing end date does not
                // stop the start date from being set.
                jtxtfdEndDate.setText(sdf.format(new Date(eventCh.getEndDate().getTime())));
            }
            catch (Exception e) {
                System.out.println("Event Folder Panel: " + e.toString());
            }
            try {
                // getTime gives milliseconds; java.sql.Date keeps that full value, so the time of
                // day still appears in the formatted text.
                jtxtfdStartDate.setText(sdf.format(new Date(eventCh.getStartDate().getTime())));
            }
            catch (Exception e) {
                System.out.println("Event Folder Panel: " + e.toString());
            }
            // clear out all rows
            for (int rows = attributesJTable.getDataModel().getRowCount()-1;
                 rows >= 0; rows--) {
                // Rows are removed from the last index down so removing one does not shift the
                // index of rows not yet removed; with three rows, indices 2, 1 and 0 go in that
                // order.
                attributesJTable.getDataModel().removeRow(rows);
            }
            // fire Table model change Event
            attributesJTable.getDataModel().fireTableDataChanged();
            // populate table
            populateAttributeTable(eventCh.getAttributes());
        }
    } // end performUpdate

}
