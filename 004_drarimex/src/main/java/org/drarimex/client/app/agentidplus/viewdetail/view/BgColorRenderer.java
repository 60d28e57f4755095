/*
 * Renders table cells as opaque labels of a fixed size. Unselected cells take the panel background
 * colour rather than the table's, and selected cells use the table's selection colours.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class BgColorRenderer extends JLabel implements TableCellRenderer {
  public BgColorRenderer() {
    // Opacity is required for a JLabel to paint the background colour set for each cell.
    setOpaque(true);

    // Preferred, maximum and minimum size are all 250 by 24, so layouts treat every rendered cell
    // as the same fixed size.
    this.setPreferredSize(new Dimension(250, 24));
    this.setMaximumSize(new Dimension(250, 24));
    this.setMinimumSize(new Dimension(250, 24));

  }

  /**
   * One label is reused for every cell, so each call resets both colours and the text; a null
   * value shows as an empty string.
   */
  public Component getTableCellRendererComponent(JTable table, Object object,boolean isSelected, boolean hasFocus, int row, int column) {

    if(isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } else {
      setForeground(table.getForeground());
      setBackground(UIManager.getColor("Panel.background"));
    }
		setText((object == null) ? "" : object.toString());
		return this;
	}
}
