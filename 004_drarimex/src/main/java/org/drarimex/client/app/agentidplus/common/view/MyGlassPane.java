/*
 * Lays four empty components over the enlarged NFPA 704 sign so each diamond can show its own
 * tooltip. They sit in a GridBag cross that matches the sign: top (1,0), left (0,1), right (2,1),
 * bottom (1,2). Each quadrant takes the description of the matching field from the parent panel.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

class MyGlassPane extends JComponent
{
    private Border border1;
    /**
     * JComponent is abstract, so each quadrant is an empty anonymous subclass that draws nothing
     * and only carries a tooltip.
     */
    private JComponent flammabilityQuadrant = new JComponent() {};
    private JComponent healthQuadrant = new JComponent() {};
    private JComponent reactivityQuadrant = new JComponent() {};
    private JComponent specialQuadrant = new JComponent() {};
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private AgentNFPA704Panel parentPanel;
  
    public MyGlassPane(AgentNFPA704Panel parentPanel)
	{
		super();
	
		// Any failure while building, such as a null description, is printed and leaves the pane
		// partly built.
		try {
			this.parentPanel = parentPanel;
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
    }

    void jbInit() throws Exception {
        this.border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));

        flammabilityQuadrant.setMaximumSize(new Dimension(120, 120));
        flammabilityQuadrant.setMinimumSize(new Dimension(20, 20));
        flammabilityQuadrant.setPreferredSize(new Dimension(80, 80));
		
		// An empty description leaves the quadrant without tooltip text, so no tooltip appears
		// over it.
		if (!parentPanel.flammabilityDesc.equals("")) flammabilityQuadrant.setToolTipText( parentPanel.flammabilityDesc);

        healthQuadrant.setMaximumSize(new Dimension(120, 120));
        healthQuadrant.setMinimumSize(new Dimension(20, 20));
        healthQuadrant.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.healthDesc.equals("")) healthQuadrant.setToolTipText(parentPanel.healthDesc);
		
        reactivityQuadrant.setMaximumSize(new Dimension(120, 120));
        reactivityQuadrant.setMinimumSize(new Dimension(20, 20));
        reactivityQuadrant.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.reactivityDesc.equals("")) reactivityQuadrant.setToolTipText(parentPanel.reactivityDesc);

        this.setLayout(gridBagLayout1);

        specialQuadrant.setMaximumSize(new Dimension(120, 120));
        specialQuadrant.setMinimumSize(new Dimension(20, 20));
        specialQuadrant.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.specialDesc.equals("")) specialQuadrant.setToolTipText( parentPanel.specialDesc);


        // Each quadrant is inset by dimension/8 on its outer side (27 pixels for the 220-pixel
        // copy), pulling it in from the pane edge toward the diamond it covers; equal weights
        // share any extra space evenly.
        this.add(flammabilityQuadrant, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(parentPanel.dimension/8,0,0,0), 0, 0));
        this.add(healthQuadrant, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,parentPanel.dimension/8,0,0), 0, 0));
        this.add(reactivityQuadrant, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0, parentPanel.dimension/8), 0, 0));
        this.add(specialQuadrant, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,parentPanel.dimension/8, 0), 0, 0));

        this.setVisible(true); // makes it immediately show up
        this.repaint();
    }
}
