package org.drarimex.client.util.diagnostic;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the categorized table of the Server Events window: a subject's header row is drawn in
 * bold, the activity rows beneath it in the table's own font.
 */
public class BySubjectTableRenderer extends DefaultTableCellRenderer
{
  private MessageActivityTableSubjectModel model;

  public BySubjectTableRenderer(MessageActivityTableSubjectModel model)
  {
    this.model = model;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setFont(model.isHeaderRow(row) ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
    return this;
  }
}
