/*
 * Adapts a tree of GPNode objects to a tree table. Structure comes from each node's children
 * array, and row values come from the node's AppGroupElement. Column 0 returns the node itself,
 * columns 1 to 5 each look up one operator role, and column 6 returns the DataAccess object.
 * cNames and cTypes must keep the same length and order as these cases.
 */
package org.drarimex.client.component.common;

import javax.swing.JTree;

/**
 * Tree table model whose rows are application group nodes and whose columns
 * hold the operator role buttons and the sensitive data access setting.
 */
public class GPModel extends AbstractTreeTableModel
implements TreeTableModel {
        
    JTree tree;
    TreeTableModel treeTableModel;
    GPNode rootNode;
        
    protected static String[]  cNames = 
    {"Application Group", "Administrator", "Primary", 
    	"Update", "View", "Null", "Sensitive Data Access"};
        
    // Types of the columns.
    protected static Class[]  cTypes = {TreeTableModel.class, 
    org.drarimex.client.app.admin.ButtonRole.class, 
    org.drarimex.client.app.admin.ButtonRole.class, 
    org.drarimex.client.app.admin.ButtonRole.class, 
    org.drarimex.client.app.admin.ButtonRole.class,
    org.drarimex.client.app.admin.ButtonRole.class,
    org.drarimex.client.component.common.DataAccess.class};
        
    public GPModel (GPNode rootNode) 
    {
        super(rootNode);
    }
  
	protected String getAppGroupName (Object node)
	{
		return ((GPNode)node).toString();
	}
        
    protected Object[] getChildren(Object node) 
    {
    	return ((GPNode)node).getChildren();
    }   

    public int getChildCount(Object node) 
    {
        Object[] children = getChildren(node);
        // A node whose children array was never set counts as having zero children, so isLeaf
        // reports it as a leaf.
        return (children == null) ? 0 : children.length;
    }
        
    public Object getChild(Object node, int i) 
    {
        // i must be below getChildCount(node); for a node with no children array, getChildren
        // returns null and this indexing throws.
        return getChildren(node)[i];
    }
  public boolean isLeaf(Object node)
  {
    return getChildCount(node) == 0;
  }
        
    public int getColumnCount() 
    {
        return cNames.length;
    }
        
    public String getColumnName(int column) 
    {
        return cNames[column];
    }
        
    public Class getColumnClass(int column) 
    {
        // The class given for each column must match what getValueAt returns for it, for example
        // DataAccess for column 6.
        return cTypes[column];
    }    

	protected AppGroupElement getAppGroupElement (Object node)
  {
    return ((GPNode)node).getAppGroup ();
  }

    public Object getValueAt(Object node, int column) 
    {
    	AppGroupElement ade = getAppGroupElement(node);

		try {
			switch(column) {
				case 0: return node;
				// The role names passed here differ from the headers; for example, column 2,
				// headed "Primary", looks up "Primary Operator".
				case 1: return ade.getButtonRole("Administrator");
				case 2: return ade.getButtonRole("Primary Operator");
				case 3: return ade.getButtonRole("Update Operator");
				case 4: return ade.getButtonRole("View Operator");
				case 5: return ade.getButtonRole("Null Operator");
				case 6: return ade.getDataAccess();
			}
		}
		catch (SecurityException e) {}
		
        // Reached when a role lookup throws SecurityException or when the column is outside 0 to
        // 6.
        return null;
    }
}
