package org.drarimex.client.component.common;

/**
 * The table layout of this package: hands on to the served TableLayout (info.clearthought), whose
 * size array gives the column widths and row heights (absolute pixels, or -1 fill, -2 preferred).
 */
public class TableLayout extends info.clearthought.layout.TableLayout
{
    public TableLayout(double[][] size)
    {
        super(size);
    }
}
