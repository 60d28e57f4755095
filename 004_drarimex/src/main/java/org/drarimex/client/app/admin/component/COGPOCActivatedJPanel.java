/*
 * Shows two checkboxes, point-of-contact display and operator activation, spread evenly across the
 * row, and tracks whether either has changed since a baseline. setInitialValues records the
 * baseline and ticks the boxes, setInitialValuesToCurrentValues re-takes it from the boxes, and
 * infoDiffersFromInitialValues compares the two.
 */
package org.drarimex.client.app.admin.component;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class COGPOCActivatedJPanel extends JPanel {
	
	/**
	 * Baseline flags; both are false until setInitialValues or setInitialValuesToCurrentValues
	 * runs.
	 */
	private boolean initialCOGPOC;
	private boolean initialActivated;

	public COGPOCActivatedJPanel() {

		initComponents();

	}

	private void initComponents() {

		cogPOCJCheckBox = new JCheckBox();
		activatedJCheckBox = new JCheckBox();

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		// Glue before, between and after the boxes shares spare width equally, so they stay evenly
		// spaced as the panel resizes.
		add(Box.createHorizontalGlue());

		cogPOCJCheckBox.setText("Display as COG Point-Of-Contact");

		add(cogPOCJCheckBox);

		add(Box.createHorizontalGlue());

		activatedJCheckBox.setText("Operator Activated");

		add(activatedJCheckBox);
		
		add(Box.createHorizontalGlue());

		// A throwaway JLabel supplies the look and feel's label foreground, so the checkbox text
		// matches the labels in the other panels.
		JLabel label = new JLabel();
		Color labelColor = label.getForeground();
		cogPOCJCheckBox.setForeground(labelColor);
		activatedJCheckBox.setForeground(labelColor);

		cogPOCJCheckBox.getAccessibleContext().setAccessibleName(
				"cogPOC checkbox");
		cogPOCJCheckBox.getAccessibleContext().setAccessibleDescription(
				"cogPOC checkbox");
		activatedJCheckBox.getAccessibleContext().setAccessibleName(
				"activated checkbox");
		activatedJCheckBox.getAccessibleContext().setAccessibleDescription(
				"activated checkbox");

	}

	public boolean isCOGPOC() {
		return cogPOCJCheckBox.isSelected();
	}

	public void setCOGPOC(boolean cogPOC) {
		cogPOCJCheckBox.setSelected(cogPOC);
	}

	public boolean isActivated() {
		return activatedJCheckBox.isSelected();
	}

	public void setActivated(boolean activated) {
		activatedJCheckBox.setSelected(activated);
	}
	
	public void setInitialValues(boolean cogPOC, boolean activated) {
		
		this.initialCOGPOC = cogPOC;
		this.initialActivated = activated;
		
		setCOGPOC(cogPOC);
		setActivated(activated);

	}
	
	public void setInitialValuesToCurrentValues() {
		
		initialCOGPOC = isCOGPOC();
		initialActivated = isActivated();
		
	}
	
	public boolean infoDiffersFromInitialValues() {
			
		return (initialCOGPOC != isCOGPOC()) ||
			  (initialActivated != isActivated());
	}

	/**
	 * Disabling rather than hiding keeps the current ticks visible.
	 */
	public void setViewOnly(boolean viewOnly) {
		
    	cogPOCJCheckBox.setEnabled(!viewOnly);
    	activatedJCheckBox.setEnabled(!viewOnly);
    	
	}
	
	//Enables or disables only the Activated checkbox.
	public void setActivatedBoxViewOnly(boolean viewOnly){
		
		activatedJCheckBox.setEnabled(!viewOnly);
	}

	private JCheckBox cogPOCJCheckBox;
	private JCheckBox activatedJCheckBox;

}
