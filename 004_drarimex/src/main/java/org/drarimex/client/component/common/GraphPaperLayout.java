/*
 * Stores a copied cell Rectangle for each component as it is added. Sizing finds the largest cell
 * any component needs, and layout places each component by scaling its cell coordinates to the
 * container's current size. Both read the constraint table again on every call, so nothing is
 * cached between them.
 */
package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Lays components out on a grid of equal cells, like graph paper. Each component is added with a
 * Rectangle constraint (x, y, width, height) in grid cells; hgap and vgap are the pixels left
 * between neighbouring cells.
 */
public class GraphPaperLayout implements LayoutManager2
{
    private int gridWidth;
    private int gridHeight;
    private int hgap;
    private int vgap;
    /**
     * Maps each component to its own copy of its cell Rectangle; removeLayoutComponent drops the
     * entry.
     */
    private Hashtable constraints = new Hashtable();

    public GraphPaperLayout(Dimension gridSize)
    {
        this(gridSize.width, gridSize.height, 0, 0);
    }

    public GraphPaperLayout(int gridWidth, int gridHeight, int hgap, int vgap)
    {
        // Clamping to at least one cell keeps the divisions in layoutContainer from dividing by
        // zero.
        this.gridWidth = Math.max(1, gridWidth);
        this.gridHeight = Math.max(1, gridHeight);
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object constraint)
    {
        // The Rectangle is copied, so later changes to the caller's object do not move the
        // component. A null constraint stores nothing, and that component is never sized or
        // placed.
        if (constraint instanceof Rectangle)
            constraints.put(comp, new Rectangle((Rectangle)constraint));
        else if (constraint != null)
            throw new IllegalArgumentException("GraphPaperLayout takes a Rectangle constraint");
    }

    /**
     * Components added by name get no constraint, so sizing and layout skip them.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    /**
     * The size of a cell large enough for every component's given size within its cells.
     */
    private Dimension cellSize(Container parent, boolean preferred)
    {
        int w = 0, h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            Rectangle r = (Rectangle)constraints.get(c);
            if (r == null)
                continue;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            // This is the ceiling of the width left after the inner gaps, shared over the spanned
            // cells: a 100-pixel component spanning 3 cells with hgap 5 needs (100 - 10 + 2) / 3 =
            // 30 pixels per cell.
            w = Math.max(w, (d.width - hgap * (r.width - 1) + r.width - 1) / Math.max(1, r.width));
            h = Math.max(h, (d.height - vgap * (r.height - 1) + r.height - 1) / Math.max(1, r.height));
        }
        return new Dimension(w, h);
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        Dimension cell = cellSize(parent, preferred);
        Insets insets = parent.getInsets();
        // The outer edges get a gap too, hence gridWidth + 1 gaps: 4 cells of 30 with hgap 5 give
        // 120 + 25 = 145, plus insets.
        return new Dimension(insets.left + insets.right + cell.width * gridWidth + hgap * (gridWidth + 1),
                             insets.top + insets.bottom + cell.height * gridHeight + vgap * (gridHeight + 1));
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets insets = parent.getInsets();
            // Cell sizes stay fractional and each position is rounded on its own, so rounding
            // errors do not add up across the row.
            double cellW = (parent.getWidth() - insets.left - insets.right - hgap * (gridWidth + 1)) / (double)gridWidth;
            double cellH = (parent.getHeight() - insets.top - insets.bottom - vgap * (gridHeight + 1)) / (double)gridHeight;
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component c = parent.getComponent(i);
                Rectangle r = (Rectangle)constraints.get(c);
                if (r == null)
                    continue;
                // With width 145, no insets, 4 columns and hgap 5, cellW is 30. A component at x 1
                // spanning 2 cells gets x = 35 + 5 = 40 and width 60 + 5 = 65.
                int x = insets.left + (int)Math.round(r.x * (cellW + hgap)) + hgap;
                int y = insets.top + (int)Math.round(r.y * (cellH + vgap)) + vgap;
                int w = (int)Math.round(r.width * cellW + (r.width - 1) * hgap);
                int h = (int)Math.round(r.height * cellH + (r.height - 1) * vgap);
                c.setBounds(x, y, w, h);
            }
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to clear.
     */
    public void invalidateLayout(Container target)
    {
    }
}
