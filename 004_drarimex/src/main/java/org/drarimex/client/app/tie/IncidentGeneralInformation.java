/*
 * Lays out an incident name field, separate date and time fields, and an Estimated/Actual radio
 * pair in a GridBagLayout. The constructor runs jbInit and only prints any exception it throws, so
 * a failure leaves a partly built panel instead of stopping construction. The two radio buttons
 * share one group, but neither starts selected. The handlers wired up in jbInit, updateInformation
 * and destroy have empty bodies, and setInformation just stores its argument in the inherited
 * panelData field.
 */
package org.drarimex.client.app.tie;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IncidentGeneralInformation extends TIEPanel
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel incidentLabel = new JLabel();
    JTextField incidentNameField = new JTextField();
    JLabel dateTimeLabel = new JLabel();
    JTextField dateField = new JTextField();
    JTextField timeField = new JTextField();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JRadioButton estimatedButton = new JRadioButton();
    JRadioButton actualButton = new JRadioButton();

    public IncidentGeneralInformation()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        incidentLabel.setToolTipText("");
        incidentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        incidentLabel.setText("Incident Name");
        this.setLayout(gridBagLayout1);
        dateTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dateTimeLabel.setText("Date/Time");
        // Fires when Enter is pressed in the date field and forwards to dateField_actionPerformed.
        dateField.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dateField_actionPerformed(e);
                }
            });
        estimatedButton.setText("Estimated");
        estimatedButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    estimatedButton_actionPerformed(e);
                }
            });
        // Actual gets no listener; the group below makes the two buttons mutually exclusive.
        actualButton.setText("Actual");
        buttonGroup1.add(estimatedButton);
        buttonGroup1.add(actualButton);
        // Row 0 has the label in column 0 and the name field across columns 1-2. The date/time
        // label, date field and time field each span rows 1-3. Column 3 holds Estimated over rows
        // 0-1 and Actual at row 2. The ipadx values (229, 71, 41, 34) widen components beyond
        // their minimum width.
        this.add(incidentNameField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
                                                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 229, 0));
        this.add(incidentLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                       ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 33, 10, 0), 34, 0));
        this.add(dateTimeLabel, new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0
                                                       ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(dateField, new GridBagConstraints(1, 1, 1, 3, 0.0, 0.0
                                                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 30), 71, 0));
        this.add(timeField, new GridBagConstraints(2, 1, 1, 3, 0.0, 0.0
                                                     ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 41, 0));
        this.add(estimatedButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0
                                                         ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(actualButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                                                      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        incidentLabel.getAccessibleContext().setAccessibleName("label for incident");
        incidentLabel.getAccessibleContext().setAccessibleDescription("label for incident");
        incidentNameField.getAccessibleContext().setAccessibleName("text field 1");
        incidentNameField.getAccessibleContext().setAccessibleDescription("text field 1");
        dateField.getAccessibleContext().setAccessibleName("text field 2");
        dateField.getAccessibleContext().setAccessibleDescription("text field 2");
        timeField.getAccessibleContext().setAccessibleName("text field 3");
        timeField.getAccessibleContext().setAccessibleDescription("text field 3");
        estimatedButton.getAccessibleContext().setAccessibleName("button for estimated");
        estimatedButton.getAccessibleContext().setAccessibleDescription("button for estimated");
        actualButton.getAccessibleContext().setAccessibleName("button for actual");
        actualButton.getAccessibleContext().setAccessibleDescription("button for actual");
    }

    void dateField_actionPerformed(ActionEvent e)
    {

    }

    void estimatedButton_actionPerformed(ActionEvent e)
    {

    }

    /** provides info about the incident
     */
    public void setInformation(Object panelData)
    {
        // No focus listener is registered here, so destroy has nothing to remove.
        this.panelData = panelData;
    }

    public void updateInformation()
    {
    }
    //override TIEPanel's destroy() so that it does nothing
    public void destroy()
    {
    }

}
