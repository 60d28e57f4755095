/*
 * Paints an 8-pixel sort-direction triangle from three line segments in the look-and-feel's
 * highlight and shadow colours, using white and gray when those are not defined. The direction and
 * the two flags are fixed at construction. Together the two flags decide which edges are lit and
 * which are shaded.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A small triangle pointing up (direction 0) or down (direction 1) for a sorted column header,
 * drawn raised, or sunken when pressed.
 */
public class BevelArrowIcon implements Icon
{
    public static final int UP = 0;
    public static final int DOWN = 1;

    private static final int SIZE = 8;

    private int direction;
    private boolean raised;
    private boolean pressed;

    public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView)
    {
        this.direction = direction;
        this.raised = isRaisedView;
        this.pressed = isPressedView;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color light = UIManager.getColor("controlLtHighlight");
        Color dark = UIManager.getColor("controlShadow");
        if (light == null) light = Color.white;
        if (dark == null) dark = Color.gray;
        // Edges are lit when exactly one of raised and pressed is set; both set, or neither set,
        // swaps the colours and gives the sunken look.
        Color edge1 = (raised != pressed) ? light : dark;
        Color edge2 = (raised != pressed) ? dark : light;
        // For x = 0 and y = 0, mid is 4 and bottom is 7, so the apex sits at column 4 of the 8 by
        // 8 box.
        int mid = x + SIZE / 2;
        int top = y, bottom = y + SIZE - 1;
        // Any direction value other than DOWN draws the upward arrow.
        if (direction == DOWN)
        {
            g.setColor(edge2);
            g.drawLine(x, top, x + SIZE - 1, top);
            g.drawLine(x + SIZE - 1, top, mid, bottom);
            g.setColor(edge1);
            g.drawLine(x, top, mid, bottom);
        }
        else
        {
            g.setColor(edge1);
            g.drawLine(mid, top, x, bottom);
            g.setColor(edge2);
            g.drawLine(x, bottom, x + SIZE - 1, bottom);
            g.drawLine(x + SIZE - 1, bottom, mid, top);
        }
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }
}
