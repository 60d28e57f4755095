package org.drarimex.client.component.common;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Picks a renderer by the row number JTable passes in, falling back to a DefaultTableCellRenderer
 * for rows with none registered.
 */
public class CMISTableRowRenderer implements TableCellRenderer {
  protected Hashtable renderers = new Hashtable();

  protected TableCellRenderer renderer;

  protected TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

  /**
   * Add a TableCellRenderer for that row into the inner hashtable.
   * 
   * @param row the row of the TableCellRenderer
   * @param tcr the TableCellRenderer to use for that row
   */
  public void add(int row, TableCellRenderer tcr) {
    // Adding again for the same row replaces the earlier renderer.
    renderers.put(new Integer(row), tcr);
  }

  /**
   * @exception ClassCastException if the stored renderer is not of type TableCellRenderer.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    renderer = (TableCellRenderer) renderers.get(new Integer(row));
    if (renderer == null) renderer = defaultRenderer;
    return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
