/*
 * Builds the fixed-size General Information form for an incident and exposes its values as strings
 * and IncidentType objects. The constructor runs initComponents to build two columns. The left
 * column holds the name field, a read-only date field with a calendar button, and an
 * Estimated/Actual radio pair. The right column holds a type combo box and a wrapping description
 * area. The constructor then groups the radios and selects Estimated by default. Callers fill the
 * type list with initializeTypeNames before using setSelectedType or getSelectedType, and pair
 * setInformation, which registers the panel as a focus listener, with destroy, which removes it.
 * The date field cannot be typed into; it is filled by setDate or by the modal date picker that
 * the calendar button opens.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDatePicker;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.TIEConstants;

public class IncidentGeneralInfoPanel extends TIEPanel
{
    /**
     * Holds the list last passed to initializeTypeNames by reference, not as a copy, so later
     * changes to that list show here but not in the combo box.
     */
    public ArrayList mTypeList = new ArrayList();
    /** buttons for date type */
    private ButtonGroup bgDateType = new ButtonGroup();
    private JButton jCalendar = new JButton();
    private JPanel jpnlNameDate;
    private JPanel jpnlName;
    private JLabel jlblName;
    private JTextField jtxtfdName;
    private JLabel jlblBlank1;
    private JPanel jpnlDate;
    private JLabel jlblDate;
    /**
     * Declared as the inner subclass so the field can never be enabled; see DisabledJTextField.
     */
    private DisabledJTextField jtxtfdDate;
    private JLabel jlblBlank2;
    private JPanel jpnlDate2;
    private JLabel jlblFiller;
    private JRadioButton jrdbtnEstimated;
    private JRadioButton jrdbtnActual;
    private JLabel jlblBlank4;
    private JPanel jpnlTypeDesc;
    private JPanel jpnlType;
    private JLabel jlblType;
    private JComboBox jcboboxType;
    private JLabel jlblBlank3;
    private JPanel jpnlDesc;
    private JLabel jlblDesc;
    private JScrollPane jscrpnDesc;
    private JTextArea jtxtarDesc;
    private Logger mLog = null;

    public IncidentGeneralInfoPanel()
    {

        // The components must exist before the radios are grouped and the glue is added, so this
        // call comes first.
        initComponents();
        bgDateType.add(jrdbtnEstimated);
        bgDateType.add(jrdbtnActual);
        // Starting with Estimated selected means getSelectedDateType returns "Estimated" rather
        // than null on a fresh panel.
        jrdbtnEstimated.setSelected(true);

        /**  add glue to type/desription panel*/
        jpnlType.add(Box.createHorizontalGlue());
        // In both rows the glue comes after the label and field, so it takes up the spare width
        // and keeps them packed to the left.
        jpnlDesc.add(Box.createHorizontalGlue());


    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents ()
    {//GEN-BEGIN:initComponents
        jpnlNameDate = new JPanel();
        jpnlName = new JPanel();
        jlblName = new JLabel();
        jtxtfdName = new JTextField();
        jlblBlank1 = new JLabel();
        jpnlDate = new JPanel();
        jlblDate = new JLabel();
        jtxtfdDate = new DisabledJTextField();
        jlblBlank2 = new JLabel();
        jpnlDate2 = new JPanel();
        jlblFiller = new JLabel();
        jrdbtnEstimated = new JRadioButton();
        jrdbtnActual = new JRadioButton();
        jlblBlank4 = new JLabel();
        jpnlTypeDesc = new JPanel();
        jpnlType = new JPanel();
        jlblType = new JLabel();
        jcboboxType = new JComboBox<>();
        jlblBlank3 = new JLabel();
        jpnlDesc = new JPanel();
        jlblDesc = new JLabel();
        jscrpnDesc = new JScrollPane();
        jtxtarDesc = new JTextArea();

        // Two equal cells: the left holds the name/date column and the right the type/description
        // column. The 780x132 size is set as preferred, minimum and maximum, so layouts that
        // honour those bounds keep the panel fixed.
        setLayout(new java.awt.GridLayout(1, 2));

        setPreferredSize(new java.awt.Dimension(780, 132));
        setBorder(new TitledBorder(new EtchedBorder(), "General Information"));
        setMinimumSize(new java.awt.Dimension(780, 132));
        setMaximumSize(new java.awt.Dimension(780, 132));
        jpnlNameDate.setLayout(new BoxLayout(jpnlNameDate, BoxLayout.Y_AXIS));

        jpnlNameDate.setPreferredSize(new java.awt.Dimension(380, 55));
        jpnlNameDate.setMinimumSize(new java.awt.Dimension(380, 55));
        jpnlName.setLayout(new BoxLayout(jpnlName, BoxLayout.X_AXIS));

        jpnlName.setPreferredSize(new java.awt.Dimension(340, 25));
        jpnlName.setMinimumSize(new java.awt.Dimension(340, 25));
        jlblName.setPreferredSize(new java.awt.Dimension(140, 16));
        jlblName.setMinimumSize(new java.awt.Dimension(140, 16));
        jlblName.setText("*Incident Name: ");
        jlblName.setLabelFor(jtxtfdName);
        jlblName.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblName.setMaximumSize(new java.awt.Dimension(140, 16));
        jpnlName.add(jlblName);

        jtxtfdName.setPreferredSize(new java.awt.Dimension(210, 25));
        jtxtfdName.setMaximumSize(new java.awt.Dimension(210, 25));
        jtxtfdName.setMinimumSize(new java.awt.Dimension(210, 25));
        jtxtfdName.setDocument(new BoundDocument(80));
        jpnlName.add(jtxtfdName);

        jpnlNameDate.add(jpnlName);

        // A 6x3 blank label acts as a fixed 3 px vertical gap between rows of the Y-axis column;
        // jlblBlank2 and jlblBlank3 play the same role.
        jlblBlank1.setPreferredSize(new java.awt.Dimension(6, 3));
        jlblBlank1.setMinimumSize(new java.awt.Dimension(6, 3));
        jlblBlank1.setText("  ");
        jlblBlank1.setMaximumSize(new java.awt.Dimension(6, 3));
        jpnlNameDate.add(jlblBlank1);

        jpnlDate.setLayout(new BoxLayout(jpnlDate, BoxLayout.X_AXIS));

        jpnlDate.setPreferredSize(new java.awt.Dimension(340, 25));
        jpnlDate.setMinimumSize(new java.awt.Dimension(340, 25));
        jlblDate.setPreferredSize(new java.awt.Dimension(140, 16));
        jlblDate.setMinimumSize(new java.awt.Dimension(140, 16));
        jlblDate.setText("*Date/Time of Incident: ");
        jlblDate.setLabelFor(jtxtfdDate);
        jlblDate.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblDate.setMaximumSize(new java.awt.Dimension(140, 16));
        jpnlDate.add(jlblDate);

        jtxtfdDate.setPreferredSize(new java.awt.Dimension(185, 25));
        jtxtfdDate.setMaximumSize(new java.awt.Dimension(185, 25));
        jtxtfdDate.setMinimumSize(new java.awt.Dimension(185, 25));
        // Disabled so the date cannot be typed; DisabledJTextField also ignores any later attempt
        // to re-enable it.
        jtxtfdDate.setEnabled(false);
        jpnlDate.add(jtxtfdDate);

        // Any click marks the panel modified, whether or not a date is then chosen in the picker.
        jCalendar.addActionListener(new java.awt.event.ActionListener ()
            {
                public void actionPerformed (java.awt.event.ActionEvent event)
                {
                    setIsModified(true);
                }
            });

        jCalendar.setIcon(TIEConstants.oImgIconCalendar);

        jCalendar.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCalendar.addActionListener(new java.awt.event.ActionListener ()
            {
                public void actionPerformed (java.awt.event.ActionEvent event) 
                {
                    // This listener takes no value back from the picker; it only passes jtxtfdDate
                    // in.
                    final CMISDatePicker datePicker = new CMISDatePicker(jtxtfdDate,21);
                    // parent frame to keep dialog always on top of it
                    Container parent1 = null;
                    parent1 = getTopLevelAncestor();
                   
                    // Modal (true), so show() below blocks this listener until the dialog is
                    // disposed. The top-level ancestor is cast to JFrame, so the panel must sit
                    // inside a JFrame.
                    final JDialog jd = new JDialog((JFrame) parent1,"Select Date", true);
                    jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    jd.getContentPane().setLayout(new BorderLayout());
                    jd.getContentPane().add(datePicker,
                                            BorderLayout.CENTER);

                    // The fixed 130x225 size fits the picker; the dialog is not packed.
                    jd.setSize(130,225);
                    // show the calendar at the position of the calendar button
                    jd.setLocation(jCalendar.getLocationOnScreen().x,jCalendar.getLocationOnScreen().y);
                    // Releasing Escape anywhere in the dialog disposes it, which ends the modal
                    // show.
                    jd.addKeyListener(new KeyAdapter()
                        {
                            public void keyReleased (KeyEvent keyEvent)
                            {
                                if (keyEvent.getKeyCode() == keyEvent.VK_ESCAPE)
                                    jd.dispose();
                            }
                        });
                    // This root-pane binding fires when Escape is released while any component in
                    // the dialog has focus. The key listener above only sees keys sent to the
                    // dialog itself, not to the picker's components.
                    jd.getRootPane().registerKeyboardAction(new java.awt.event.ActionListener ()
                        {
                            public void actionPerformed (java.awt.event.ActionEvent e)
                            {
                                jd.dispose();
                            }
                        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                        JComponent.WHEN_IN_FOCUSED_WINDOW);
                    // Returns only once the dialog is disposed, by either Escape handler or the
                    // window close button.
                    jd.show();
                }
            });

        jpnlDate.add(jCalendar);

        jpnlNameDate.add(jpnlDate);

        jlblBlank2.setPreferredSize(new java.awt.Dimension(6, 3));
        jlblBlank2.setMinimumSize(new java.awt.Dimension(6, 3));
        jlblBlank2.setText("  ");
        jlblBlank2.setMaximumSize(new java.awt.Dimension(6, 3));
        jpnlNameDate.add(jlblBlank2);

        jpnlDate2.setLayout(new BoxLayout(jpnlDate2, BoxLayout.X_AXIS));

        jpnlDate2.setPreferredSize(new java.awt.Dimension(340, 25));
        jpnlDate2.setMinimumSize(new java.awt.Dimension(340, 25));
        jlblFiller.setPreferredSize(new java.awt.Dimension(140, 16));
        jlblFiller.setMinimumSize(new java.awt.Dimension(140, 16));
        // A blank label with the same 140 px width as the name and date labels, so the radio
        // buttons line up under the text fields.
        jlblFiller.setText(" ");
        jlblFiller.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblFiller.setMaximumSize(new java.awt.Dimension(140, 16));
        jpnlDate2.add(jlblFiller);

        // These action commands are what getSelectedDateType returns and what setSelectedDateType
        // matches, ignoring case.
        jrdbtnEstimated.setActionCommand("Estimated");
        jrdbtnEstimated.setText("Estimated");
        jpnlDate2.add(jrdbtnEstimated);

        jrdbtnActual.setActionCommand("Actual");
        jrdbtnActual.setText("Actual");
        jpnlDate2.add(jrdbtnActual);

        jpnlNameDate.add(jpnlDate2);

        // Added first, so it takes the left GridLayout cell.
        add(jpnlNameDate);

        jpnlTypeDesc.setLayout(new BoxLayout(jpnlTypeDesc, BoxLayout.Y_AXIS));

        jpnlTypeDesc.setPreferredSize(new java.awt.Dimension(380, 105));
        jpnlTypeDesc.setMinimumSize(new java.awt.Dimension(380, 105));
        jpnlType.setLayout(new BoxLayout(jpnlType, BoxLayout.X_AXIS));

        jpnlType.setPreferredSize(new java.awt.Dimension(380, 25));
        jpnlType.setMinimumSize(new java.awt.Dimension(380, 25));
        jlblType.setPreferredSize(new java.awt.Dimension(100, 16));
        jlblType.setMinimumSize(new java.awt.Dimension(100, 16));
        jlblType.setText("*Incident Type: ");
        jlblType.setLabelFor(jcboboxType);
        jlblType.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblType.setMaximumSize(new java.awt.Dimension(100, 16));
        jpnlType.add(jlblType);

        jcboboxType.setPreferredSize(new java.awt.Dimension(180, 25));
        jcboboxType.setMinimumSize(new java.awt.Dimension(180, 25));
        jcboboxType.setMaximumSize(new java.awt.Dimension(180, 25));
        jpnlType.add(jcboboxType);

        jpnlTypeDesc.add(jpnlType);

        jlblBlank3.setPreferredSize(new java.awt.Dimension(6, 3));
        jlblBlank3.setMinimumSize(new java.awt.Dimension(6, 3));
        jlblBlank3.setText("  ");
        jlblBlank3.setMaximumSize(new java.awt.Dimension(6, 3));
        jpnlTypeDesc.add(jlblBlank3);

        jpnlDesc.setLayout(new BoxLayout(jpnlDesc, BoxLayout.X_AXIS));

        jpnlDesc.setPreferredSize(new java.awt.Dimension(380, 65));
        jpnlDesc.setMinimumSize(new java.awt.Dimension(380, 65));
        jlblDesc.setPreferredSize(new java.awt.Dimension(100, 25));
        jlblDesc.setMinimumSize(new java.awt.Dimension(100, 25));
        // Top alignment (0.0) on both the label and the scroll pane keeps the label level with the
        // first line of text instead of centred on the taller area.
        jlblDesc.setAlignmentY(0.0F);
        jlblDesc.setText("*Description: ");
        jlblDesc.setLabelFor(jtxtarDesc);
        jlblDesc.setHorizontalAlignment(SwingConstants.RIGHT);
        jlblDesc.setMaximumSize(new java.awt.Dimension(100, 25));
        jpnlDesc.add(jlblDesc);

        jscrpnDesc.setPreferredSize(new java.awt.Dimension(240, 85));
        jscrpnDesc.setMinimumSize(new java.awt.Dimension(240, 85));
        jscrpnDesc.setAlignmentY(0.0F);
        jscrpnDesc.setMaximumSize(new java.awt.Dimension(240, 85));

        jscrpnDesc.setViewportView(jtxtarDesc);
        
        // With word wrapping the text width follows the viewport, so the description only scrolls
        // vertically.
        jtxtarDesc.setLineWrap(true);
        jtxtarDesc.setWrapStyleWord(true);
        jtxtarDesc.setDocument(new BoundDocument(2000));
        jpnlDesc.add(jscrpnDesc);

        jpnlTypeDesc.add(jpnlDesc);

        // Accessible names and descriptions for screen readers; jtxtfdDate and jcboboxType get a
        // description only.
        jCalendar.getAccessibleContext().setAccessibleName("calendar button");
        jCalendar.getAccessibleContext().setAccessibleDescription("calendar button");
        jlblName.getAccessibleContext().setAccessibleName("Name label");
        jlblName.getAccessibleContext().setAccessibleDescription("Name label");
        jtxtfdName.getAccessibleContext().setAccessibleName("name field");
        jtxtfdName.getAccessibleContext().setAccessibleDescription("name field");
        jtxtfdDate.getAccessibleContext().setAccessibleDescription("date field");
        jcboboxType.getAccessibleContext().setAccessibleDescription("type option");
        jlblBlank1.getAccessibleContext().setAccessibleName("Blank1 label");
        jlblBlank1.getAccessibleContext().setAccessibleDescription("Blank1 label");
        jlblBlank2.getAccessibleContext().setAccessibleName("Blank2. label");
        jlblBlank2.getAccessibleContext().setAccessibleDescription("Blank2. label");
        jlblDate.getAccessibleContext().setAccessibleName("Date label");
        jlblDate.getAccessibleContext().setAccessibleDescription("Date label");
        jlblFiller.getAccessibleContext().setAccessibleName("Filler label");
        jlblFiller.getAccessibleContext().setAccessibleDescription("Filler label");
        jrdbtnEstimated.getAccessibleContext().setAccessibleName("estimated option");
        jrdbtnEstimated.getAccessibleContext().setAccessibleDescription("estimated option");
        jrdbtnActual.getAccessibleContext().setAccessibleName("actual option");
        jrdbtnActual.getAccessibleContext().setAccessibleDescription("actual option");
        jlblType.getAccessibleContext().setAccessibleName("Type label");
        jlblType.getAccessibleContext().setAccessibleDescription("Type label");
        jlblBlank3.getAccessibleContext().setAccessibleName("Blank3 label");
        jlblBlank3.getAccessibleContext().setAccessibleDescription("Blank3 label");
        jlblDesc.getAccessibleContext().setAccessibleName("Desc label");
        jlblDesc.getAccessibleContext().setAccessibleDescription("Desc label");
        jtxtarDesc.getAccessibleContext().setAccessibleName("tar description field");
        jtxtarDesc.getAccessibleContext().setAccessibleDescription("tar description field");
        // Added last, so the type/description column fills the second GridLayout cell.
        add(jpnlTypeDesc);

    }//GEN-END:initComponents




    /**
     * to initialize jcboboxType dropdown list
     * @param typeNames names of types
     */
    public void initializeTypeNames(ArrayList typeNames)
    {
        mTypeList = typeNames;
        // Cleared first so repeated calls replace the items rather than appending to them. The
        // combo box shows each item's toString, and getSelectedType casts items back to
        // IncidentType, so the list must hold IncidentType objects.
        jcboboxType.removeAllItems();
        for (int i = 0, size = typeNames.size(); i < size; i++)
        {
            // Adding to an empty default combo box model selects the first item. After the loop
            // the first type is therefore selected, or nothing is when the list is empty.
            jcboboxType.addItem(typeNames.get(i));
        }
    }

    public void initializeTimeZones(Vector timeZones)
    {
    }


    /**
     * return the selected Incident Type
     * @return
     */
    public IncidentType getIncidentType()
    {
        IncidentType type = new IncidentType();
        // Yields whatever item is selected, or null when the combo box is empty.
        type = (IncidentType) jcboboxType.getSelectedItem();
        return type;
    }

    /**
     * Overrides Component.getName, so any caller asking this component for its name gets the
     * incident name text. setName likewise never sets the component's own name property.
     */
    public String getName()
    {
        return jtxtfdName.getText();
    }

    public void setName(String name)
    {
        jtxtfdName.setText(name);
        // Caret moved to 0 so a name longer than the 210 px field shows its start.
        jtxtfdName.setCaretPosition(0);
    }

    public String getDate()
    {
        // Returns the field's current text unparsed, empty if no date has been set.
        return jtxtfdDate.getText();
    }

    public void setDate(String date)
    {
        // setText works on a disabled field, so this is the programmatic way to fill it; the text
        // is stored as given, with no parsing.
        jtxtfdDate.setText(date);
    }

    public String getSelectedDateType()
    {
        String dateType = null;
        // Gives "Estimated" or "Actual", the action commands set in initComponents; it is null
        // only if the group has no selection.
        ButtonModel bModel = bgDateType.getSelection();
        if (bModel != null)
        {
            dateType = bModel.getActionCommand();
        }
        return dateType;
    }

    public void setSelectedDateType(String type)
    {
        // Matches action commands ignoring case, so "actual" selects the Actual button and the
        // group clears Estimated. A null or unmatched value leaves the current choice as it was.
        for (Enumeration eBtns = bgDateType.getElements(); eBtns.hasMoreElements(); )
        {
            JRadioButton radioBtn = (JRadioButton) eBtns.nextElement();
            if (radioBtn.getActionCommand().equalsIgnoreCase(type))
            {
                radioBtn.setSelected(true);
                break;
            }
        }
    }



    /**
     * return the selected IncidentType
     * @return
     */
    public IncidentType getSelectedType()
    {
        IncidentType type = null;
        // Index -1 means nothing is selected, as before initializeTypeNames or after it got an
        // empty list; null is then returned.
        if (jcboboxType.getSelectedIndex() >= 0)
        {
            type = (IncidentType) jcboboxType.getSelectedItem();

        }
        return type;
    }

    /**
     * set the selected IncidentType
     */
    public void setSelectedType(IncidentType type)
    {
        // Compares each item's toString with type.getName(), ignoring case, and selects the first
        // match; no match leaves the selection unchanged. type must be non-null, since its name is
        // read.
        for (int i = 0, itemCount = jcboboxType.getItemCount(); i < itemCount; i++)
        {
            if (jcboboxType.getItemAt(i).toString().equalsIgnoreCase(type.getName()))
            {
                jcboboxType.setSelectedIndex(i);
                break;
            }
        }
    }

    public String getDescription()
    {
        return jtxtarDesc.getText();
    }

    public void setDescription(String desc)
    {
        jtxtarDesc.setText(desc);
        // Caret reset to 0 so the scroll pane shows the top of a long description.
        jtxtarDesc.setCaretPosition(0);
    }

    /** provides info about the incident
     */
    public void setInformation(Object panelData)
    {
        // panelData is inherited from TIEPanel. The focus listener registered here stays until
        // destroy removes it.
        this.panelData = panelData;
        addTIEFocusListener(this);
    }

    public void updateInformation()
    {
    }

    //override TIEPanel's destroy() so that it only removes the focus listener
    public void destroy()
    {
        removeTIEFocusListener(this);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing panel. Every setEnabled call,
     * including one passing true from code that enables child components, disables the field, so
     * the user can never type a date.
     */
    public class DisabledJTextField extends JTextField
    {
        public void setEnabled (boolean enabled)
        {
            super.setEnabled(false);
        }
    }

}
