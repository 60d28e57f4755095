/*
 * Uses one combo box to draw table and tree cells: each call selects the value's string form and
 * returns the same instance for painting, and table calls also set its colors.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class JComboBoxCellRenderer extends JComboBox implements TableCellRenderer, TreeCellRenderer {
	
	 public JComboBoxCellRenderer(Object items[]) {
        super(items);
    }

    public JComboBoxCellRenderer(Vector items) {
        super(items);
    }
    
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Colors are reset on every call because the one instance draws every cell, so a cell must
		// not keep the previous cell's colors.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
	    } else {
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	    }

	    // Select the current value
	    setSelectedItem(value == null ? null : value.toString());
	    return this;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Table-selection colors are not applied on this path.
		setSelectedItem(value.toString());
		return this;
	}

}
