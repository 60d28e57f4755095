package org.drarimex.client.app.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Settings tab holding the start-up options.
 */
public class StartUpSettingJPanel extends DefaultSettingJPanel
{
    private JPanel startIMJPanel;
    private JCheckBox startIMJCheckBox;
    private JPanel quickStartJPanel;
    private JCheckBox quickStartJCheckBox;

    public StartUpSettingJPanel(boolean startIM, boolean quickStart) {
        initComponents();
        startIMJCheckBox.setSelected(startIM);
        quickStartJCheckBox.setSelected(quickStart);
        startIMJCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    changesSaved = false;
                }
            });
        quickStartJCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    changesSaved = false;
                }
            });
    }

    private void initComponents() {
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        startIMJPanel = new javax.swing.JPanel();
        startIMJCheckBox = new javax.swing.JCheckBox();

        startIMJPanel.setLayout(new BoxLayout(startIMJPanel, BoxLayout.X_AXIS));

        startIMJPanel.setAlignmentX(0.0F);
        startIMJCheckBox.setText("Automatically Launch DMIS Messenger on Start Up");
        startIMJPanel.add(startIMJCheckBox);
        quickStartJPanel = new javax.swing.JPanel();
        quickStartJCheckBox = new javax.swing.JCheckBox();

        quickStartJPanel.setLayout(new BoxLayout(quickStartJPanel,
                                                 BoxLayout.X_AXIS));

        quickStartJPanel.setAlignmentX(0.0F);
        quickStartJCheckBox.setText("Automatically Launch Quick Start on Start Up");
        quickStartJPanel.add(quickStartJCheckBox);
        add(startIMJPanel);
        add(quickStartJPanel);

        // pushes both panels to the top by adding an expandable spacer
        // vertically below them
        add(Box.createVerticalGlue());


        quickStartJCheckBox.getAccessibleContext().setAccessibleDescription("Automatically Launch Quick Start on Start Up");
        
        startIMJCheckBox.getAccessibleContext().setAccessibleDescription("Automatically Launch DMIS Messenger on Start Up");

    }

    /**
     * isStartIMSelected
     * Return true if the startIMJCheckBox is selected.
     */
    public boolean isStartIMSelected() {
        return startIMJCheckBox.isSelected();
    }


    /**
     * setStartIMSelected
     * Use this method to set the startim setting based on
     * configuration file.
     */
    public void setStartIMSelected(boolean selected) {
        startIMJCheckBox.setSelected(selected);
    }


    /**
     * isQuickStartSelected
     * Return true if the quickStartJCheckBox is selected.
     */
    public boolean isQuickStartSelected() {
        return quickStartJCheckBox.isSelected();
    }


    /**
     * setQuickStartSelected
     * Use this method to set the quickstart setting based on
     * configuration file.
     */
    public void setQuickStartSelected(boolean selected) {
        quickStartJCheckBox.setSelected(selected);
    }
}
