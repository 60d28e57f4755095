/*
 * Shows an incident number field followed by four mutually exclusive radio buttons (Actual,
 * Planning, Training, Exercise) in a single FlowLayout row. The constructor calls jbInit and
 * prints, rather than rethrows, any exception from it. No button starts selected, and the listener
 * hooks forward to handler methods with empty bodies. setInformation only stores the given data in
 * the inherited panelData field, and destroy does nothing.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IncidentInformationPanel extends TIEPanel
{
    JLabel incidentLabel = new JLabel();
    JTextField incidentNumberField = new JTextField();
    FlowLayout flowLayout1 = new FlowLayout();
    JRadioButton actualRadioButton = new JRadioButton();
    JRadioButton planningRadioButton = new JRadioButton();
    JRadioButton excerciseRadioButton = new JRadioButton();
    JRadioButton trainningRadioButton = new JRadioButton();
    ButtonGroup bg1 = new ButtonGroup();
    public IncidentInformationPanel()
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
        incidentLabel.setText("Incident #:");
        incidentLabel.setLabelFor(incidentNumberField);
        // Fires when Enter is pressed in the number field; the handler it calls has an empty body.
        incidentNumberField.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    incidentNumberField_actionPerformed(e);
                }
            });
        // FlowLayout sizes components by their preferred size, so setting 100x21 gives the empty
        // field a usable width.
        incidentNumberField.setMinimumSize(new Dimension(100, 21));
        incidentNumberField.setPreferredSize(new Dimension(100, 21));
        this.setLayout(flowLayout1);

        actualRadioButton.setText("Actual");
        planningRadioButton.setText("Planning");
        excerciseRadioButton.setText("Exercise");
        trainningRadioButton.setText("Training");
        trainningRadioButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    trainningRadioButton_actionPerformed(e);
                }
            });
        this.add(incidentLabel, null);
        this.add(incidentNumberField, null);
        // The group makes the four buttons exclusive. Screen order comes from the add calls below,
        // which put Training before Exercise.
        bg1.add(actualRadioButton);
        bg1.add(planningRadioButton);
        bg1.add(excerciseRadioButton);
        bg1.add(trainningRadioButton);
        this.add(actualRadioButton, null);
        this.add(planningRadioButton, null);
        this.add(trainningRadioButton, null);
        this.add(excerciseRadioButton, null);
        incidentLabel.getAccessibleContext().setAccessibleName("label for incident");
        incidentLabel.getAccessibleContext().setAccessibleDescription("label for incident");
        actualRadioButton.getAccessibleContext().setAccessibleName("actual option");
        actualRadioButton.getAccessibleContext().setAccessibleDescription("actual option");
        planningRadioButton.getAccessibleContext().setAccessibleName("planning option");
        planningRadioButton.getAccessibleContext().setAccessibleDescription("planning option");
        excerciseRadioButton.getAccessibleContext().setAccessibleName("excercise option");
        excerciseRadioButton.getAccessibleContext().setAccessibleDescription("excercise option");
        trainningRadioButton.getAccessibleContext().setAccessibleName("trainning option");
        trainningRadioButton.getAccessibleContext().setAccessibleDescription("trainning option");
        incidentNumberField.getAccessibleContext().setAccessibleName("text field 1");
        incidentNumberField.getAccessibleContext().setAccessibleDescription("text field 1");
        // Requests a repaint after all components have been added.
        this.repaint();
    }

    void incidentNumberField_actionPerformed(ActionEvent e)
    {
    }


    void trainningRadioButton_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Returns a fixed string and reads no panel state.
     */
    public String tempTest()
    {
        return "We're HERE!";
    }

    /**
     * provides info about the incident
     */
    public void setInformation(Object panelData)
    {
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
