/*
 * Shows a date as text in a disabled text field next to a calendar button that opens a date picker
 * dialog. Constructors build the layout through jbInit and then set the text, either verbatim from
 * a String or by formatting a java.sql.Date with the pattern in dateFormat. The text field is
 * never user-editable, so its content changes only through the constructors, setText or whatever
 * the picker does with the field it is handed.
 */
package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarimex.client.common.imageloader.ImageLoader;

/**
 * Panel with a read-only date text field and a button that opens a date picker dialog.
 */
public class CMISDateField extends JPanel {

    /**
     * Disabled in jbInit, so typing is blocked while the text can still be set in code.
     */
    public JTextField jtfDate = new JTextField("");
    public JButton jBtnDatePicker = new JButton();
    CMISImageIcon icon1 = new CMISImageIcon();
    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 3, 0);

    /**
     * hh is the 12-hour clock and a the AM/PM marker, so 14:05 shows as 02:05 PM.
     */
    private final String dateFormat = "MM/dd/yyyy hh:mm a";

    /**
     * Any exception from jbInit is only printed, which can leave the panel partly built.
     */
    public CMISDateField() {
        super();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CMISDateField(String strDate) {
        try {
            jbInit();
            jtfDate.setText(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag applies to the button only; the text field stays disabled either way.
     */
    public CMISDateField(String strDate, boolean isEnabled) {
        try {
            jbInit();
            jtfDate.setText(strDate);
            jBtnDatePicker.setEnabled(isEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A null date throws inside format; the catch prints it and the field keeps its empty text.
     */
    public CMISDateField(Date date, boolean isEnabled) {
        try {
            jbInit();
            jtfDate.setText(new SimpleDateFormat(dateFormat).format(date));
            jBtnDatePicker.setEnabled(isEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CMISDateField(Date date) {
        try {
            jbInit();
            jtfDate.setText(new SimpleDateFormat(dateFormat).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception {
        JLabel jLabel1 = new JLabel();
        jLabel1.setText(" ");
        jLabel1.setLabelFor(jtfDate);
        jtfDate.setPreferredSize(new Dimension(159, 25));
        jtfDate.setMaximumSize(new Dimension(159, 25));
        jtfDate.setMinimumSize(new Dimension(159, 25));
        jtfDate.setEnabled(false);
        // Replaces the empty icon created by the field initializer.
        icon1 = new CMISImageIcon(ImageLoader.loadImage("images/tie/calendar.gif"));
        this.setLayout(flowLayout1);
        // Adding the field before the button puts the button to its right under the left-aligned
        // FlowLayout.
        this.add(jtfDate);
        jtfDate.setMargin(new Insets(0, 0, 0, 0));
        jBtnDatePicker.setMargin(new Insets(0, 0, 0, 0));
        jBtnDatePicker.setIcon(icon1);
        jBtnDatePicker.setMargin(new Insets(0, 0, 0, 0));
        jBtnDatePicker.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                //opens a modal date picker dialog at the button's position
                final CMISDatePicker datePicker = new CMISDatePicker(jtfDate, 21);
                final JDialog jd;
                // A modal dialog owned by the enclosing frame or dialog stays above it. With
                // neither as the ancestor, the dialog has no owner and is not modal.
                if (jBtnDatePicker.getTopLevelAncestor() instanceof JFrame) {
                    jd =
                            new JDialog((JFrame) jBtnDatePicker.getTopLevelAncestor(), "Select Date",
                                    true);
                    jd.getAccessibleContext().setAccessibleDescription(" ");
                    jd.getAccessibleContext().setAccessibleName(" ");
                } else if (jBtnDatePicker.getTopLevelAncestor() instanceof JDialog) {
                    jd =
                            new JDialog((JDialog) jBtnDatePicker.getTopLevelAncestor(),
                                    "Select Date", true);
                    jd.getAccessibleContext().setAccessibleDescription(" ");
                    jd.getAccessibleContext().setAccessibleName(" ");
                } else {
                    jd = new JDialog();
                    jd.setTitle("Select Date");
                    jd.getAccessibleContext().setAccessibleDescription(" ");
                    jd.getAccessibleContext().setAccessibleName(" ");
                }
                // Escape closes the dialog without touching the text field.
                jd.addKeyListener(new KeyAdapter() {

                    public void keyReleased(KeyEvent keyEvent) {
                        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                            jd.dispose();
                        }
                    }
                });
                jd.getContentPane().setLayout(new BorderLayout());
                jd.getContentPane().add(datePicker, BorderLayout.CENTER);
                jd.setSize(130, 225);
                // The dialog's top-left corner lands on the button's screen position. This works
                // because the button is showing when it is clicked.
                jd.setLocation(
                        jBtnDatePicker.getLocationOnScreen().x,
                        jBtnDatePicker.getLocationOnScreen().y);
                // For the modal variants this call blocks until the dialog is disposed.
                jd.show();
            }
        });
        this.add(jBtnDatePicker);
        jtfDate.getAccessibleContext().setAccessibleName("date field");
        jtfDate.getAccessibleContext().setAccessibleDescription("date field");
        jBtnDatePicker.getAccessibleContext().setAccessibleName("DatePicker button");
        jBtnDatePicker.getAccessibleContext().setAccessibleDescription("DatePicker button");
    }

    /**
     * Only the button changes; the panel's own enabled state is left as it was, and the text field
     * stays disabled.
     */
    public void setEnabled(boolean isEnabled) {
        jBtnDatePicker.setEnabled(isEnabled);
    }

    public void updateInformation() {

    }

    public void setInformation(Object obj) {}

    /**
     * Returns the text exactly as shown, so Date-built fields follow the dateFormat pattern and
     * others hold whatever string was set.
     */
    public String getText() {
        return jtfDate.getText();
    }

    public void setText(String strDate) {
        jtfDate.setText(strDate);
    }
}
