/*
 * Checks that column widths set on a list are written under its persistence name and read back by
 * a new list of the same name, for a two-column and a one-column list. It also checks that writing
 * a cell leaves the row selection as it was. The persistence tests save the shipped
 * config/TableColumnSizes.xml bytes first and write them back in finally, because
 * persistColumnWidths changes that shared file.
 */
package org.drarimex.client.component.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Assume;
import org.junit.Test;

/** A list window's column widths, kept in config/TableColumnSizes.xml when the window closes. */
public class CMISMultiPanelTest
{
    @Test
    public void widthsKeptOnCloseAreReadWhenTheListOpensAgain() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Path file = Paths.get("config/TableColumnSizes.xml");
        byte[] shipped = Files.readAllBytes(file);
        String[] columns = { "Number", "Name" };
        try
        {
            CMISMultiPanel list = new CMISMultiPanel("table", columns, columns, false);
            list.setColumnWidthPersistenceName("TestList");
            // An unknown name yields an empty array; a null would fail here on .length. This also
            // shows that TestList is absent from the shipped file.
            assertEquals(0, list.getPersistedColumnWidths().length);
            list.setColumnSizes(new int[] { 80, 300 });
            assertTrue(list.persistColumnWidths());

            // A second panel given the same name reads what the first one stored.
            CMISMultiPanel reopened = new CMISMultiPanel("table", columns, columns, false);
            reopened.setColumnWidthPersistenceName("TestList");
            assertArrayEquals(new int[] { 80, 300 }, reopened.getPersistedColumnWidths());
        }
        finally
        {
            Files.write(file, shipped);
        }
    }

    @Test
    public void aOneColumnListsKeptWidthIsReadBack() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Path file = Paths.get("config/TableColumnSizes.xml");
        byte[] shipped = Files.readAllBytes(file);
        String[] columns = { "COG Name" };
        try
        {
            CMISMultiPanel list = new CMISMultiPanel("table", columns, columns, false);
            list.setColumnWidthPersistenceName("TestOneColumnList");
            // A single column is its own case: the one width, 390, must come back as a one-element
            // array.
            list.setColumnSizes(new int[] { 390 });
            assertTrue(list.persistColumnWidths());

            CMISMultiPanel reopened = new CMISMultiPanel("table", columns, columns, false);
            reopened.setColumnWidthPersistenceName("TestOneColumnList");
            assertArrayEquals(new int[] { 390 }, reopened.getPersistedColumnWidths());
        }
        finally
        {
            Files.write(file, shipped);
        }
    }

    /**
     * Needs no display, unlike the persistence tests.
     */
    @Test
    public void aCellWrittenIntoTheSelectedRowKeepsItSelected()
    {
        String[] columns = { "Number", "Name" };
        CMISMultiPanel list = new CMISMultiPanel("table", columns, columns, false);
        list.addRow(new Vector(Arrays.asList("1", "Alpha")));
        list.addRow(new Vector(Arrays.asList("2", "Bravo")));
        list.getTable().setRowSelectionInterval(1, 1);

        // Row 1 of rows 0 and 1 is selected. After setValueAt on that row, the selection must
        // still be row 1 and the table must show the new text.
        list.setValueAt("Bravo edited", 1, 1);

        assertEquals(1, list.getSelectedRow());
        assertEquals("Bravo edited", list.getTable().getValueAt(1, 1));
    }
}
