/*
 * Fills a combo box with the time zones from DMISTimeZoneUtility and selects the one whose id
 * matches the id passed to the constructor. Combo entry i always stands for timeZones[i], so the
 * getters turn the selected index back into an id. Picking a new entry clears the inherited
 * changesSaved flag.
 */
package org.drarimex.client.app.settings;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.drarimex.common.Utilities;

/**
 * Settings tab for choosing the time zone.
 */
public class TimeZoneSettingJPanel extends DefaultSettingJPanel
{
    //map for display name to time zone id
    private java.util.HashMap displayNameToID = new java.util.HashMap();
    // Time zones shown in the combo box, in display order
    DMISTimeZone[] timeZones = null;

    private JPanel timeZoneJPanel;
    private JLabel timeZoneJLabel;
    private JComboBox timeZoneJComboBox;

    public TimeZoneSettingJPanel(String timeZoneId) {
        //call init method to build panel
        initComponents();
        
        //get combo box full
        initializeTimeZones();
        Utilities.getTimeZoneDisplayName(timeZoneId);
        
        // The combo item count equals timeZones.length, because both come from the same array. If
        // no id matches, the selection stays as it is, and a null id throws NullPointerException
        // in compareTo.
        int size = timeZoneJComboBox.getItemCount();
        for (int i = 0 ; i < size ; i++) {
            //select the entry matching the given time zone id
            if (timeZones[i].getTimeZoneId().compareTo(timeZoneId) == 0) {
                timeZoneJComboBox.setSelectedIndex(i);
                break;
            }
        }
        
        // The listener is added only after the initial selection, so setting the starting value
        // does not mark the tab as changed.
        timeZoneJComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // A change of selection fires DESELECTED for the old entry and SELECTED for
                    // the new one, and only the second one clears the flag.
                    if (evt.getStateChange() == ItemEvent.SELECTED)
                        changesSaved = false;
                }
            });
    }

    private void initComponents() {
        timeZoneJPanel = new JPanel();
        timeZoneJLabel = new JLabel();
        timeZoneJComboBox = new JComboBox();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        timeZoneJPanel.setLayout(new BoxLayout(timeZoneJPanel, BoxLayout.X_AXIS));

        timeZoneJPanel.setAlignmentX(0.0F);
        timeZoneJLabel.setText("Time Zone: ");
        timeZoneJLabel.setLabelFor(timeZoneJComboBox);
        timeZoneJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        timeZoneJPanel.add(timeZoneJLabel);

        // Equal preferred, minimum and maximum sizes keep BoxLayout from stretching or shrinking
        // the box away from 300x25.
        timeZoneJComboBox.setPreferredSize(new Dimension(300, 25));
        timeZoneJComboBox.setMinimumSize(new Dimension(300, 25));
        timeZoneJComboBox.setMaximumSize(new Dimension(300, 25));


        timeZoneJPanel.add(timeZoneJComboBox);
        add(timeZoneJPanel);

        // pushes panel to the top by adding an expandable spacer
        add(Box.createVerticalGlue());

        timeZoneJComboBox.getAccessibleContext().setAccessibleDescription("time zone selections");
     }

    /**
     * Items are cleared first, so a second call does not add the entries twice.
     */
    private void initializeTimeZones() {
        // Clear any existing entries
        timeZoneJComboBox.removeAllItems();

        // Get the DMIS time zones and their display strings
        timeZones = DMISTimeZoneUtility.getDMISTimeZones();
        String[] javaTimeZoneIds = new String[timeZones.length];
        for (int i = 0; i < javaTimeZoneIds.length; i++) {
            javaTimeZoneIds[i] =
                    new String(timeZones[i].toString());
        }

        Vector v = new Vector();

        for (int i = 0, n = javaTimeZoneIds.length; i < n; i++) {
            timeZoneJComboBox.addItem(javaTimeZoneIds[i]);
        }
    }

    public String getTimeZoneID() {
            String timeZoneId = null;
            // The index is -1 when nothing is selected, so the method returns null. Choosing the
            // third entry gives index 2, which returns timeZones[2].getTimeZoneId().
            if (timeZoneJComboBox.getSelectedIndex() >= 0) {
                timeZoneId = timeZones[timeZoneJComboBox.getSelectedIndex()].getTimeZoneId();
            }
            return timeZoneId;
    }

    /**
     * Returns the same id as getTimeZoneID, not the display text.
     */
    public String getTimeZone() {
            String timeZoneId = null;
            if (timeZoneJComboBox.getSelectedIndex() >= 0) {
                timeZoneId = timeZones[timeZoneJComboBox.getSelectedIndex()].getTimeZoneId();
            }
            return timeZoneId;
    }
    
    /**
     * Matches s against the displayed text, ignoring case, not against the id. If nothing matches,
     * the selection is left unchanged.
     */
    public void setTimeZone(String s) {
        int noItems = timeZoneJComboBox.getItemCount();
        for (int i = 0 ; i < noItems ; i++) {
            if (timeZoneJComboBox.getItemAt(i).toString().equalsIgnoreCase(s)) {
                timeZoneJComboBox.setSelectedIndex(i);
                break;
            }
        }
    }
}
