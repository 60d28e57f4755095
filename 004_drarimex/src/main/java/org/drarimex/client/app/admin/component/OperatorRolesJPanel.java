/*
 * Shows an operator's roles and privileges in a JTreeTable under a titled border, in a mode chosen
 * at construction from ASSIGN_ROLES or VIEW_ROLES. Callers install a GPModel through setModel,
 * which also sets the column widths. After that they can read top-level nodes, expand every row or
 * repaint the tree. A separate rootNode collects the top-level nodes that callers add and is
 * returned by getRoot. The counting and lookup methods read from the table's tree model and from
 * gpModel instead.
 */
package org.drarimex.client.app.admin.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.drarimex.client.component.common.AppGroupElement;
import org.drarimex.client.component.common.DataAccess;
import org.drarimex.client.component.common.GPModel;
import org.drarimex.client.component.common.GPNode;
import org.drarimex.client.component.common.JTreeTable;
import org.drarimex.client.component.common.Role;

public class OperatorRolesJPanel extends JPanel
{
    JTreeTable rolesTable;
    GPModel gpModel;
    
    public static final int ASSIGN_ROLES = 1;
    public static final int VIEW_ROLES = 2;
    
    private int mode;
    private String rootNodeText = "----- Application Groups ------------------------------------------ " +
            "Role -------------------------------- Sensitive Data Access";
    private GPNode rootNode = new GPNode(new AppGroupElement(0, "", new Role("", new Vector<String>()),
            new DataAccess(false, false)));
    private JTree rolesJTree;
    
    
    /**
     *  Creates a new instance of OperatorRolesJPanel
     */
    public OperatorRolesJPanel(int mode)
    {
        this.mode = mode;
        initComponents();
        configureJPanel();
    }

    /**
     * Expects the model to have at least six columns: column 0 is capped at 300 pixels and columns
     * 1 through 5 at 100 pixels each.
     */
    public void setModel (GPModel gpModel) {
        this.gpModel = gpModel;
        rolesTable.setModel(gpModel);
        rolesTable.getColumn(rolesTable.getColumnName(0)).setMaxWidth(300);
        rolesTable.getColumn(rolesTable.getColumnName(0)).setPreferredWidth(300);
        rolesTable.getColumn(rolesTable.getColumnName(0)).setWidth(300);
        rolesTable.getColumn(rolesTable.getColumnName(0)).setResizable(true);

        for (int i=1; i < 6; i++) {
            rolesTable.getColumn(rolesTable.getColumnName(i)).setMaxWidth(100);
            rolesTable.getColumn(rolesTable.getColumnName(i)).setPreferredWidth(100);
            rolesTable.getColumn(rolesTable.getColumnName(i)).setWidth(100);
            rolesTable.getColumn(rolesTable.getColumnName(i)).setResizable(true);
        }
    }
    private void initComponents()
    {
            // This is the only place the table receives mode, at construction.
            rolesTable = new JTreeTable(mode);
            
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(500,180));
        add(rolesTable);
    }
    
    /**
     * Only updates the mode field; the table built in initComponents keeps the mode it was given.
     */
    public void setViewOnly(boolean viewOnly)
    {
        if (viewOnly) {
            mode = 2;
        }
        else {
            mode = 1;
        }
    }
    private void configureJPanel() 
    {
        setBorder(new TitledBorder("Operator Roles/Privileges")); 
        if (mode == VIEW_ROLES)
        {
        }
    }
    
    public void removeAllTopLevelGroupPermissionsNodes()
    {
        // Replaces rootNode with a fresh, empty root rather than clearing the old one; rolesTable
        // is not touched.
        rootNode = new GPNode(new AppGroupElement(0, "", new Role("", new Vector<String>()),
            new DataAccess(false, false)));
    }

    public void addTopLevelGroupPermissionsNode(GroupPermissionsNode topLevelGPsNode)
    {
        rootNode.add(topLevelGPsNode);
    }
    public void addTopLevelGPNode(DefaultMutableTreeNode node)
    {
        rootNode.add(node);
        
    }

    public int getNumTopLevelGroupPermissionsNodes()
    {
        return getNumTopLevelGPNodes();
    }
    public int getNumTopLevelGPNodes(){
        return rolesTable.getTree().getModel().getChildCount(rolesTable.getTree().getModel().getRoot());
    }
    /**
     * Returns null for any index outside 0 to count minus one. For a valid index, gpModel must
     * already have been set through setModel.
     */
    public GPNode getTopLevelGPNode(int index){
        GPNode node=null;
        if (index > -1 && index < getNumTopLevelGPNodes())
            node = (GPNode)gpModel.getChild((GPNode)gpModel.getRoot(), index);
        return node;
    }
    public DefaultMutableTreeNode getRoot()
    {
        return rootNode;
    }
    
    public void expandRoles()
    {
        // the row count grows as rows are expanded, so it is re-read each pass
        int count = rolesTable.getRowCount();
        // For example, a single collapsed root with three children gives count 1. Expanding row 0
        // raises the count to 4, so the loop goes on to rows 1 to 3 and expands their children
        // too.
        for (int i = 0; i < count;) {rolesTable.getTree().expandRow(i);i++; count =rolesTable.getRowCount();}
    }

    
    public JTreeTable getViewportViewTable(){
        return rolesTable;
    }
    
    public void refreshRoles()
    {
        // Repaint redraws the tree and revalidate asks for a new layout after node contents
        // change.
        rolesTable.getTree().repaint();
        rolesTable.getTree().revalidate();
    }
}
