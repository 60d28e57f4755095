/*
 * Renders table column headers as buttons that show each column's sort state. setSelectedColumn
 * clears the state map and stores the next state for the clicked column, so at most one column
 * carries a state. getTableCellRendererComponent returns the down, up or blank button for that
 * column, or this button for any other column, and shows it pressed when the column matches
 * setPressedColumn. getState reports the stored state, or NONE for columns without one.
 */
package org.drarimex.client.component.multiComponentTable;

/**
 * Header renderer showing the sort state of each column.
 */

public class SortButtonRenderer extends javax.swing.JButton implements javax.swing.table.TableCellRenderer {
   
    public static final int DOWN  = 0 ;
    public static final int UP    = 1 ;
    public static final int NONE  = 2 ;

    /**
     * Starts at -1, which matches no column index, so no header draws pressed until
     * setPressedColumn is called.
     */
    int pushedColumn ;
    /**
     * Maps an Integer column index to an Integer state (DOWN, UP or NONE).
     */
    java.util.Hashtable state = null ;

    javax.swing.JButton downButton ;
    javax.swing.JButton upButton ;
    javax.swing.JButton noneButton ;

    public SortButtonRenderer() {
        pushedColumn = -1;
        state = new java.util.Hashtable();
        setMargin(new java.awt.Insets(0,0,0,0));
        setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        setIcon(new org.drarimex.client.component.common.BlankIcon());
        setAutoscrolls(true) ; // enable autoscrolling

        // Each getter builds a new button and also stores it in its own field. Calling a getter
        // again later replaces the button this renderer returns.
        downButton = getDownButton() ;
        upButton = getUpButton() ;
        noneButton = getNoneButton() ;

        // These accessible names are set after the getters run, so they replace the names the
        // getters gave.
        downButton.getAccessibleContext().setAccessibleName("button for down");
        downButton.getAccessibleContext().setAccessibleDescription("button for down");

        upButton.getAccessibleContext().setAccessibleName("button for up");
        upButton.getAccessibleContext().setAccessibleDescription("button for up");

        noneButton.getAccessibleContext().setAccessibleName("button for none");
        noneButton.getAccessibleContext().setAccessibleDescription("button for none");

    }

    public javax.swing.JButton getDownButton() {
        downButton = new javax.swing.JButton() ;
        downButton.setAutoscrolls(true) ; // enable autoscrolling
        downButton.setMargin(new java.awt.Insets(0,0,0,0));
        downButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        downButton.setIcon(new org.drarimex.client.component.common.BevelArrowIcon(1, false, false));
        downButton.setPressedIcon(new org.drarimex.client.component.common.BevelArrowIcon(1, false, true));

        downButton.getAccessibleContext().setAccessibleDescription("down button");
        downButton.getAccessibleContext().setAccessibleName("down button");
        return downButton ;
    }

    public javax.swing.JButton getUpButton() {
        upButton = new javax.swing.JButton() ;
        upButton.setAutoscrolls(true) ; // enable autoscrolling
        upButton.setMargin(new java.awt.Insets(0,0,0,0));
        upButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        upButton.setIcon(new org.drarimex.client.component.common.BevelArrowIcon(0, false, false));
        upButton.setPressedIcon(new org.drarimex.client.component.common.BevelArrowIcon(0, false, true));

        upButton.getAccessibleContext().setAccessibleDescription("up button");
        upButton.getAccessibleContext().setAccessibleName("up button");

        return upButton ;
    }

    public javax.swing.JButton getNoneButton() {
        noneButton = new javax.swing.JButton() ;
        noneButton.setAutoscrolls(true) ; // enable autoscrolling
        noneButton.setMargin(new java.awt.Insets(0,0,0,0));
        noneButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        noneButton.setIcon(new org.drarimex.client.component.common.BlankIcon());
        noneButton.setPressedIcon(new org.drarimex.client.component.common.BlankIcon());

        noneButton.getAccessibleContext().setAccessibleDescription("none button");
        noneButton.getAccessibleContext().setAccessibleName("none button");
        return noneButton ;
    }

    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Columns with no stored state fall back to this renderer itself, which carries the blank
        // icon.
        javax.swing.JButton ret = this ;
        Object o = state.get(new Integer(column)) ;

        if ( o != null ) {
            if ( ((Integer)o).intValue() == DOWN )
                ret = downButton ;
            else if ( ((Integer)o).intValue() ==  UP)
                ret = upButton ;
            else if ( ((Integer)o).intValue() ==  NONE)
                ret = noneButton ;
        }
        // The three buttons are shared by every column that uses them, so the text is reset on
        // each call.
        ret.setText((value == null) ? "" : value.toString());

        // On a MultiComponentJTable, every header render also resizes the columns and revalidates
        // the header.
        if ( table instanceof org.drarimex.client.component.multiComponentTable.MultiComponentJTable ) {
            ((org.drarimex.client.component.multiComponentTable.MultiComponentJTable)table).sizeColumnsToFit(column) ;

            ((org.drarimex.client.component.multiComponentTable.MultiComponentJTable)table).getTableHeader().revalidate() ;
        }

        // Pressed and armed are both set, or both cleared, because the returned button is shared
        // across columns.
        boolean isPressed = (column == pushedColumn);
        ret.getModel().setPressed(isPressed);
        ret.getModel().setArmed(isPressed);

        return ret ;
    }

    public void setPressedColumn(int col) {
        pushedColumn = col;
    }

    public void setSelectedColumn(int col) {
        // A negative column leaves the current state untouched.
        if ( col < 0 )
            return ;
        Integer val  = null ;
        Object o = state.get(new Integer(col)) ;

        // States cycle with each call. Column 2 with no entry becomes DOWN, then UP, then NONE,
        // then DOWN again. If column 3 is then selected, it starts at DOWN.
        if ( o == null ) {
            val = new Integer(DOWN) ;
        }

        else  if ( ((Integer)o).intValue() == DOWN )
            val = new Integer(UP) ;

        else  if ( ((Integer)o).intValue() ==  UP)
            val = new Integer(NONE) ;

        else  if ( ((Integer)o).intValue() ==  NONE)
            val = new Integer(DOWN) ;

        // Clearing before the put drops every other column's state, so only the last selected
        // column keeps one.
        state.clear();
        state.put(new Integer(col), val) ;
    }

    public int getState(int col) {
        // A column with no entry reports NONE.
        int retValue = NONE ;
        Object o = state.get(new Integer(col)) ;

        if( o == null )
            retValue = NONE ;
        else if ( ((Integer)o).intValue() == DOWN )
            retValue = DOWN ;
        else if ( ((Integer)o).intValue() ==  UP)
            retValue = UP ;
        else if ( ((Integer)o).intValue() ==  NONE)
            retValue = NONE ;

        return retValue ;
    }

    /**
     * Revalidates before repainting so that size changes from new header text are laid out first.
     */
    public void repaint() {
	super.revalidate() ;
        super.repaint() ;
    }

}
