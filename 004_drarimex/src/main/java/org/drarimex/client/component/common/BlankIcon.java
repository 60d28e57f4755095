package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon that takes the room of a sort arrow in a header left unsorted.
 */
public class BlankIcon implements Icon
{
    private int size = 8;

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

    public int getIconWidth()
    {
        return size;
    }

    public int getIconHeight()
    {
        return size;
    }
}
