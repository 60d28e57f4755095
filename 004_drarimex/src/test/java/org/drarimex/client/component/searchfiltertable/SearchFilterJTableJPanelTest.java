/*
 * Builds the Reports filter panel on two report names and drives its text fields by calling their
 * key listeners directly, in the order a typed key reaches them. The first test checks that the
 * auto-find field keeps its match selected after an arrow key. The second checks that, once the
 * substring field has narrowed the list to the posted report, typing into the auto-find field
 * selects nothing from the rows left out.
 */
package org.drarimex.client.component.searchfiltertable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

/** The Reports window's filter: a one-column report list searched as it is typed, case ignored. */
public class SearchFilterJTableJPanelTest
{
    private SearchFilterJTableJPanel reportsFilter()
    {
        Vector rows = new Vector();
        rows.add(new Vector(Arrays.asList("Posted Incident List")));
        rows.add(new Vector(Arrays.asList("Working Incident List")));
        SearchFilterJTableJPanel panel = new SearchFilterJTableJPanel("Reports Generator",
                SearchFilterJTableJPanel.TEXTFIELDS, rows, new Vector(Arrays.asList("Reports")));
        // Case sensitivity is turned off, so lower-case input such as "po" matches "Posted
        // Incident List".
        panel.getCaseSensitiveOption().setSelected(false);
        return panel;
    }

    /** A key stroke on the field's key listeners: pressed, the character (if any) added at the end, released. */
    private static void press(JTextField field, int code, char c)
    {
        // Listeners get the pressed event before the text changes and the released event after it,
        // so a listener that reads the field on release sees the new character.
        for (KeyListener l : field.getKeyListeners())
            l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, code, c));
        // Keys such as the arrows carry CHAR_UNDEFINED; they fire the events but add no text.
        if (c != KeyEvent.CHAR_UNDEFINED)
            field.setText(field.getText() + c);
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, code, c));
    }

    private static void type(JTextField field, String text)
    {
        for (char c : text.toCharArray())
            press(field, KeyEvent.getExtendedKeyCodeForChar(c), c);
    }

    @Test
    public void autoFindSelectsTheReportTypedAfterAnArrowKey()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SearchFilterJTableJPanel panel = reportsFilter();
        type(panel.getdataEntryField(), "po");
        // A key that adds nothing to the text must not undo the selection that "po" made.
        press(panel.getdataEntryField(), KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);

        assertArrayEquals(new Object[] { "Posted Incident List" }, panel.getSearchFilterJTable().getSelectedRowData());
    }

    @Test
    public void autoFindAfterASubStringFilterFindsNoReportOutsideIt()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SearchFilterJTableJPanel panel = reportsFilter();
        type(panel.getsubStrFilterField(), "posted");
        // "w" would match "Working Incident List", but the substring filter has already left that
        // row out.
        type(panel.getdataEntryField(), "w");

        assertNull(panel.getSearchFilterJTable().getSelectedRowData());
    }
}
