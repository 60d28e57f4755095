package org.drarimex.client.component.common;

/**
 * The cells a component spans in a TableLayout (first and last column and row) and its alignment
 * in them: hands on to the served TableLayoutConstraints (info.clearthought).
 */
public class TableLayoutConstraints extends info.clearthought.layout.TableLayoutConstraints
{
    public TableLayoutConstraints(int col1, int row1, int col2, int row2, int hAlign, int vAlign)
    {
        super(col1, row1, col2, row2, hAlign, vAlign);
    }
}
