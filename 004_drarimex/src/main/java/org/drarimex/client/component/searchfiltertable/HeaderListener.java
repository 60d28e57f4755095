/*
 * Handles mouse presses on the table header. Each press marks the column under the cursor as
 * pushed in the shared button renderer and repaints. A single click on a column also sorts by it
 * when the table's sort mode is on, and stores it as the table's selected column. A release only
 * records its point. Once a release has been recorded, each later press first resets the pushed
 * column to -1 before marking the new one.
 */
package org.drarimex.client.component.searchfiltertable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.drarimex.client.component.common.ButtonHeaderRenderer;

public class HeaderListener extends MouseAdapter {
    /**
     * Stays null until the first release, so the very first press skips the reset step.
     */
    Point lastPoint = null;
    SearchFilterJTable jTable;
    JTableHeader header;

    ButtonHeaderRenderer renderer;


    HeaderListener(SearchFilterJTable jTable, ButtonHeaderRenderer renderer) {
        super();
        this.jTable = jTable;
        this.header = jTable.getTableHeader();
        this.renderer = renderer;
    }


    public void mousePressed(MouseEvent e) {
        if (lastPoint != null) {
            header.columnAtPoint ( lastPoint );
            renderer.setPushedColumn(-1);
            header.repaint();
        }

        // columnAtPoint returns -1 when the point is not over a column, so the renderer then gets
        // the same -1 as the reset.
        int column = header.columnAtPoint( e.getPoint() );
        renderer.setPushedColumn( column );
        header.repaint();

        // Double clicks and presses outside any column change only the pushed state, never the
        // sort or the selected column.
        if ( e.getClickCount() == 1 && column != -1) {
            if(jTable.getSortMode()){
                // A sort type that is neither ASCENDING nor DESCENDING leaves the rows unsorted.
                if(jTable.getSortType()==SearchFilterJTable.ASCENDING)
                    jTable.getSorter().sortByColumn( column, true );
                else if(jTable.getSortType()==SearchFilterJTable.DESCENDING)
                    jTable.getSorter().sortByColumn( column, false );
            }
            jTable.setSelectedColumn(column);

        }
    }

    public void mouseReleased(MouseEvent e) {
        lastPoint = e.getPoint();
    }

    /////////getter///////////////

    public JTableHeader getHeader() {
        return header;
    }

    public SearchFilterJTable getJTable() {
        return jTable;
    }

    public Point getLastPoint() {
        return lastPoint;
    }

    public ButtonHeaderRenderer getRenderer() {
        return renderer;
    }
}
