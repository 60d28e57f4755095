/*
 * Lays out four labelled, read-only text fields in a grid, and updateValues fills all four at
 * once.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the distances and the protective equipment of the selected response.
 */
public class ProtectEquipPanel extends JPanel {

    private JTextField safetyDistance = new JTextField();
    private JTextField protectiveDistance = new JTextField();
    private JTextField equipment = new JTextField();
    private JTextField description = new JTextField();

    public ProtectEquipPanel() {
        // Four rows and two columns, with a 5-pixel horizontal and 2-pixel vertical gap.
        // GridLayout places components row by row in add order, so each label sits to the left of
        // its field.
        setLayout(new GridLayout(4, 2, 5, 2));
        add(new JLabel("Safety Distance:"));
        add(safetyDistance);
        add(new JLabel("Protective Distance:"));
        add(protectiveDistance);
        add(new JLabel("Protective Equipment:"));
        add(equipment);
        add(new JLabel("Description:"));
        add(description);
        // The fields only display values and cannot be typed into.
        safetyDistance.setEditable(false);
        protectiveDistance.setEditable(false);
        equipment.setEditable(false);
        description.setEditable(false);
    }

    /**
     * The equipment name and description are copied into tool tips, so the full text stays
     * readable when a field is too narrow for it.
     */
    public void updateValues(String safety, String protective, String equipmentName, String equipmentDesc) {
        safetyDistance.setText(safety);
        protectiveDistance.setText(protective);
        equipment.setText(equipmentName);
        equipment.setToolTipText(equipmentName);
        description.setText(equipmentDesc);
        description.setToolTipText(equipmentDesc);
    }
}
