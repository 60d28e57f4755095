package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *    A renderer for buttons in a column header. The header button of the
 *    pushed column is drawn with the pressed appearance.
 */
public class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
    /**
     * -1 means no column is drawn pressed.
     */
    int pushedColumn = -1;
    
    public ButtonHeaderRenderer() {
        setMargin(new Insets(0,0,0,0));
    }
    
    /**
     * One button paints every header cell, so the pressed state is reset on each call. Both
     * pressed and armed are set because the button UI draws pressed only when both hold.
     */
    public Component getTableCellRendererComponent(
        JTable table,Object value,boolean isSelected,boolean hasFocus,
        int row, int column) {
        setText((value ==null) ? "":value.toString());
        boolean isPressed = (column==pushedColumn);
        getModel().setPressed(isPressed);
        getModel().setArmed(isPressed);
        return this;
    }

    public int getPushedColumn() {
        return pushedColumn;
    }
    
    public void setPushedColumn(int pushedColumn) {
        this.pushedColumn=pushedColumn;
    }
}
