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

/**
 * A transparent layer over the enlarged sign. Four empty components sit at the quadrant positions,
 * so hovering over a quadrant shows that quadrant's description as a tooltip.
 */
class MyGlassPane extends JComponent
{
    private Border border1;
    private JComponent jLabel1 = new JComponent() {};
    private JComponent jLabel2 = new JComponent() {};
    private JComponent jLabel3 = new JComponent() {};
    private JComponent jLabel4 = new JComponent() {};
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private AgentNFPA704Panel parentPanel;
  
    public MyGlassPane(AgentNFPA704Panel parentPanel)
	{
		super();
	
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

        jLabel1.setMaximumSize(new Dimension(120, 120));
        jLabel1.setMinimumSize(new Dimension(20, 20));
        jLabel1.setPreferredSize(new Dimension(80, 80));
		
		// An empty description leaves the tooltip unset, so that quadrant shows no tooltip.
		if (!parentPanel.flammabilityDesc.equals("")) jLabel1.setToolTipText( parentPanel.flammabilityDesc);

        jLabel2.setMaximumSize(new Dimension(120, 120));
        jLabel2.setMinimumSize(new Dimension(20, 20));
        jLabel2.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.healthDesc.equals("")) jLabel2.setToolTipText(parentPanel.healthDesc);
		
        jLabel3.setMaximumSize(new Dimension(120, 120));
        jLabel3.setMinimumSize(new Dimension(20, 20));
        jLabel3.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.reactivityDesc.equals("")) jLabel3.setToolTipText(parentPanel.reactivityDesc);

        this.setLayout(gridBagLayout1);

        jLabel4.setMaximumSize(new Dimension(120, 120));
        jLabel4.setMinimumSize(new Dimension(20, 20));
        jLabel4.setPreferredSize(new Dimension(80, 80));
		
		if (!parentPanel.specialDesc.equals("")) jLabel4.setToolTipText( parentPanel.specialDesc);


        // Grid cells are (1,0) top, (0,1) left, (2,1) right and (1,2) bottom. Each inset of
        // dimension/8 pushes its cell in from the outer edge, which is 27 pixels at 220.
        this.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(parentPanel.dimension/8,0,0,0), 0, 0));
        this.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,parentPanel.dimension/8,0,0), 0, 0));
        this.add(jLabel3, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0, parentPanel.dimension/8), 0, 0));
        this.add(jLabel4, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,parentPanel.dimension/8, 0), 0, 0));

        this.setVisible(true); // makes it immediately show up
        this.repaint();
    }
}
