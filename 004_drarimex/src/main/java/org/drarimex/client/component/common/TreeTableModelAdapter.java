package org.drarimex.client.component.common;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows the rows the tree currently displays as a table: row i is the node of the tree's row i.
 * In mode 1 (assign roles) the value columns are editable, in other modes only the tree column,
 * which takes the clicks that expand and collapse nodes.
 */
public class TreeTableModelAdapter extends AbstractTableModel
{
    private final int ASSIGN_ROLES = 1;

    JTree tree;
    TreeTableModel treeTableModel;
    int mode;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree, int mode)
    {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        this.mode = mode;

        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
    }

    public int getColumnCount()
    {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return treeTableModel.getColumnClass(column);
    }

    public int getRowCount()
    {
        return tree.getRowCount();
    }

    protected Object nodeForRow(int row)
    {
        TreePath treePath = tree.getPathForRow(row);
        return (treePath == null) ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column)
    {
        Object node = nodeForRow(row);
        return (node == null) ? null : treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column)
    {
        if (treeTableModel.getColumnClass(column) == TreeTableModel.class)
            return true;
        return mode == ASSIGN_ROLES && treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }
}
