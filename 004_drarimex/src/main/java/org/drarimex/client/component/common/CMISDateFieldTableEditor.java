package org.drarimex.client.component.common;

import java.awt.Component;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Table cell editor that edits date cells through a CMISDateField and its calendar button.
 */
public class CMISDateFieldTableEditor extends DefaultCellEditor {
    CMISDateField cmisDateField = new CMISDateField();

    int miCountToStartEditing = 2;

    /**
     * Sentinel click count meaning "not editable". It makes isCellEditable return false and
     * disables the calendar button.
     */
    public final int DISABLED_CLICK_COUNT = 9999;

    boolean mbReturnTimestamp = false;

    private final String mstrDateFormat = "MM/dd/yyyy hh:mm a";

    public CMISDateFieldTableEditor() {
        //the text field is not used, but the parent class
        //fails if it is passed a null.
        super(new JTextField());
    }

    /**
     * The argument's value is ignored. It only switches the editor to returning Timestamp objects.
     */
    public CMISDateFieldTableEditor(Timestamp timestamp) {
        //the text field is not used, but the parent class
        //fails if it is passed a null.
        super(new JTextField());

        //tell the editor to return java.sql.Timestamp objects instead
        //of string objects.
        mbReturnTimestamp = true;
    }

    /**
     * Reads whichever field the last editor call created. In timestamp mode, empty or
     * non-matching text yields null.
     */
    public Object getCellEditorValue() {

        if (mbReturnTimestamp) {
            //parse the date and return a timestamp
            Timestamp date = null;
            try {
                //parse the date.
                date = new Timestamp(new SimpleDateFormat(mstrDateFormat).parse(
                        cmisDateField.getText()).getTime());
            } catch (ParseException px) {
                //date could not be parsed, so return null
                System.out.println("Parse exception on CMISDAteFieldTableEditor: "
                        + px.toString());
                px.printStackTrace();
                return null;
            }

            //pass the timestamp
            return date;

        } else {
            //just return the date as a string.
            return cmisDateField.getText();
        }
    }

    public Component getComponent() {
        return cmisDateField;
    }

    /**
     * The event is ignored, so the click count matters only as the disabled sentinel.
     */
    public boolean isCellEditable(EventObject evt) {
        if (getClickCountToStart() == DISABLED_CLICK_COUNT) {
            return false;
        } else {

            return true;
        }
    }

    public int getClickCountToStart() {
        return miCountToStartEditing;
    }

    /**
     * The parent's count is updated too, so DefaultCellEditor stays in step.
     */
    public void setClickCountToStart(int inClicksToStartEditing) {
        super.setClickCountToStart(inClicksToStartEditing);
        miCountToStartEditing = inClicksToStartEditing;

        if (inClicksToStartEditing == DISABLED_CLICK_COUNT) {
            cmisDateField.jBtnDatePicker.setEnabled(false);
        } else {
            cmisDateField.jBtnDatePicker.setEnabled(true);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        //create a new date field for this row.
        boolean isDateEnabled = (getClickCountToStart() != DISABLED_CLICK_COUNT);

        // A Timestamp is not a java.sql.Date, so it is converted first. Other values, null
        // included, show an empty field. The editor's field is left untouched.
        CMISDateField renderField = new CMISDateField("", isDateEnabled);
        if (value instanceof Timestamp) {
            renderField = new CMISDateField(new Date(((Timestamp) value).getTime()), isDateEnabled);
        }

        if (value instanceof Date) {
            //value is a date so display it accordingly
            renderField = new CMISDateField((Date) value, isDateEnabled);
        }

        if (value instanceof String) {
            //value is a string, so show it as text.
            renderField = new CMISDateField((String) value,isDateEnabled);
        }

        return renderField;
    }

    public Component getTableCellEditorComponent(JTable table, Object obj,
            boolean isSelected, int row, int column) {
        //create a new date field for this row.
        boolean isDateEnabled = (getClickCountToStart() != DISABLED_CLICK_COUNT);

        // The conversion keeps the milliseconds, so the time of day is still shown. This branch
        // and the java.sql.Date one below never both match.
        if (obj instanceof Timestamp) {
            //value is a timestamp so display it as a date
            cmisDateField = new CMISDateField(new Date(((Timestamp) obj).getTime()), isDateEnabled);
        }

        if (obj instanceof Date) {
            //value is a date so display it accordingly
            cmisDateField = new CMISDateField((Date) obj,isDateEnabled);
        }

        if (obj instanceof String) {
            //value is a string, so show it as text.
            cmisDateField = new CMISDateField((String) obj, isDateEnabled);
        }

        return cmisDateField;
    }
}
