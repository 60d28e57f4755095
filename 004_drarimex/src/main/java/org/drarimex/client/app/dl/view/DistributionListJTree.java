package org.drarimex.client.app.dl.view;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.model.DistributionListCogBean;

/**
 * Tree showing each Distribution List with its COGs.
 */
public class DistributionListJTree extends JTree
{   
    
    // ------------------------ CORE METHODS ------------------------
    
    public DistributionListJTree( Vector distributionListVector)
    {
    	createTree( distributionListVector);
    }

    /**
     * Builds a fresh model each time, so calling it again (as the panel's refresh does) replaces
     * every node.
     */
    public void createTree( Vector distributionListVector)
    {
        DefaultMutableTreeNode dlTreeNode = new DefaultMutableTreeNode( "Distribution Lists");
        dlTreeNode = putDistributionListNodes( dlTreeNode, distributionListVector);
        
        DefaultTreeModel dlTreeModel = new DefaultTreeModel( dlTreeNode);
        setModel( dlTreeModel);
    }
    
    // Put all the Distribution List and COG nodes into the tree
    private DefaultMutableTreeNode putDistributionListNodes( DefaultMutableTreeNode dlNode, Vector distributionListVector)
    {
        Vector tempDLCogs = null;
        DefaultMutableTreeNode tempDLNode = null;
        DefaultMutableTreeNode tempDLCogNode = null;
                
        // Add each DL to the master list
        for( int i=0; i<distributionListVector.size(); i++)
        {
            // getDLCogs must not return null, since its size is read without a check.
            tempDLCogs = ((DistributionListBean)distributionListVector.get( i)).getDLCogs();
            
            // The bean itself is the node's user object, so the tree shows its toString() text.
            tempDLNode = new DefaultMutableTreeNode( ((DistributionListBean)distributionListVector.get( i)));
            
            // Prevent DLs with no COGs in them from getting added to the tree
            if( tempDLCogs.size() > 0)
            {
                // Put each Distribution List's COGs in the tree below it
                for( int j=0; j<tempDLCogs.size(); j++)
                {
                    tempDLCogNode = new DefaultMutableTreeNode( ((DistributionListCogBean)tempDLCogs.get( j)));
                    tempDLNode.add( tempDLCogNode);
                }
                
                // Add the DL Node to the tree                
                dlNode.add( tempDLNode);
            }
        }
        
        // Returns the same root node that was passed in, now holding the DL nodes.
        return dlNode;
    }
    
}
