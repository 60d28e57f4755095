package org.drarimex.client.app.mapping.gui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Each table acts as its own drag source. A drag carries the LegendImageIcon of the selected cell.
 */
public class LegendJTable extends JTable implements DragGestureListener, DragSourceListener {

    public LegendJTable(AbstractTableModel tableModel) {
        super(tableModel);
        // the super classes dataModel will be set.

        DragSource dragSource = DragSource.getDefaultDragSource();
        // Registers this table as both the component and the listener, so gestures anywhere in the
        // table reach dragGestureRecognized.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_COPY_OR_MOVE,
                this);

    }


    /**
     * Uses the current selection, not the point where the gesture began. With no selection both
     * indices are -1 and are passed to the model as they are.
     */
    public LegendImageIcon getIcon() {
        int index1 = this.getSelectedRow();
        int index2 = this.getSelectedColumn();
        Object o =
                this.getModel().getValueAt(
                        index1, index2);
        return (LegendImageIcon) o;
    }

    // A DragGestureRecognizer has detected
    // a platform-dependent drag initiating gesture
    // and is notifying us that it is time
    // to tell the DragSource to start the drag.

    public void dragGestureRecognized(DragGestureEvent e) {

        try {

            e.getDragOrigin();

            // getIcon() returns the icon of the selected cell
            LegendImageIcon teImage = getIcon();

            // create a label from the icon
            // screen representation.
            JLabel cursorUpdater = new JLabel(teImage);

            // create a blank bufferedimage the same size as the icon..
            BufferedImage dragImage =
                    new BufferedImage(teImage.getIconWidth(),
                            teImage.getIconHeight(),
                            BufferedImage.TYPE_INT_ARGB_PRE);

            // .. and get a Graphics reference to that BufferedImage..
            Graphics g = dragImage.createGraphics();

            // ..and passing it to the 'JLabel.paint(Graphics)' method
            // has the effect of drawing that JLabel on the BufferedImage
            cursorUpdater.paint(g);

            // The transferable holds the same icon object the table displays.
            LegendImageIconTransferable transferable = new LegendImageIconTransferable(teImage);

            // The drag image is offset by (5, 5) from the cursor, and it is shown only where the
            // platform supports drag images.
            e.startDrag(DragSource.DefaultCopyDrop, // cursor
                    dragImage,                                              // drag image
                    new Point(5, 5),                                       // drag point
                    transferable,                                         // transferable
                    this);                                              // drag source listener (this)

        } catch (InvalidDnDOperationException idoe) {
            // Raised when the drag cannot be started; it is only logged, so the table stays
            // usable.
            System.out.println(idoe.getMessage());
        }
    }

    // We must also implement all the methods
    // of the 'DragSourceListener' interface


    public void dragDropEnd(DragSourceDropEvent e) {
    }

    public void dragEnter(DragSourceDragEvent e) {
    }

    public void dragExit(DragSourceEvent e) {

    }

    public void dragOver(DragSourceDragEvent e) {
    }

    public void dropActionChanged(DragSourceDragEvent e) {
    }

    //Overridden method from JTable

    public String getToolTipText(MouseEvent e) {
        // The tooltip is the name of the column 0 icon in the row under the mouse. A point below
        // the last row gives row -1.
        String tip = null;
        java.awt.Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        if (rowIndex < 0) {
            return tip;
        }

        // Column 0 must hold LegendImageIcons. A String in that cell, such as the model's "NO
        // DATA" placeholder, throws ClassCastException.
        LegendImageIcon imageIcon = (LegendImageIcon) this.getValueAt(rowIndex, 0);

        return imageIcon.getName();
    }
}
