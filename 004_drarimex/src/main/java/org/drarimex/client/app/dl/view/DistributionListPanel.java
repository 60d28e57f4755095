/*
 * Shows every distribution list from a controller as a tree inside a fixed-size scroll pane. The
 * constructor creates its own DistributionListController from the desktop frame, and init then
 * fetches the lists and builds the tree. refreshDistributionList fetches the lists again and
 * rebuilds the same tree's model.
 */
package org.drarimex.client.app.dl.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * Panel showing the Distribution Lists in a tree.
 */
public class DistributionListPanel extends JPanel
{    
    /**
     * Created in the constructor before init, which needs it to fetch the lists.
     */
    DistributionListController dlController = null;
    DistributionListJTree dlJTree = null;
    Vector allDistributionLists = null;
    JScrollPane scrollPane = null;
    
   
    
    // ------------------------ CORE METHODS ------------------------
    
	/**
	 * Constructor.
	 */
    public DistributionListPanel( CMISDesktopJFrame desktopFrame)
    {
    	dlController = new DistributionListController( desktopFrame);
        init();
    }

    
	/**
	 * Creates the Distribution List panel.
	 */
    public void init()
    {
        setLayout( new GridBagLayout());
        setAlignmentX(0);
        
        // Fetched only here; refreshDistributionList does not update this field.
        allDistributionLists = dlController.getAllDistributionLists();
        dlJTree = new DistributionListJTree( allDistributionLists);
        scrollPane = new JScrollPane( dlJTree);
        scrollPane.setPreferredSize( new Dimension( 720, 600) );
        scrollPane.setMinimumSize( new Dimension( 720, 600) );
        
        add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 0.9, 0.9, GridBagConstraints.NORTHWEST, 
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  
    }
    
    public DistributionListJTree getJTree()
    {
    	return dlJTree;
    }
    
    /**
     * Populates the treemodel with the distribution lists in the system
     */
    public void refreshDistributionList()
    {
       // createTree replaces the model on the existing tree, so a reference already returned by
       // getJTree stays valid.
       dlJTree.createTree(dlController.getAllDistributionLists());
       scrollPane.invalidate();
       scrollPane.repaint();
    }
    
}
