/*
 * Checks that the Add Info dialog shows its resources sorted by description and that Details and
 * Delete act on the resource shown in the selected row. Two resources are added as Zulu then
 * Alpha, so table row 0 shows the resource stored at index 1. Details opens a separate resource
 * dialog, which the test finds by polling the open windows, edits and confirms with OK. The stored
 * list is then checked by index. Swing calls run on the event thread, and helpers build resources
 * and search component trees.
 */
package org.drarimex.client.app.noaa;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.view.AlertsResourceJDialog;
import org.junit.Assume;
import org.junit.Test;

/** The NWEM's Add Info dialog: its resources table, sorted by description. */
public class NWEMAdditionalInfoDialogTest
{
    @Test
    public void detailsAndDeleteActOnTheSelectedResourceOfTheSortedTable() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final NWEMAdditionalInfoDialog dialog = new NWEMAdditionalInfoDialog(null, null, "Additional NWEM Information", true, 0);
        // The dialog's logger field is set directly before any handler runs.
        dialog.mLogger = Logger.getLogger("NWEMAdditionalInfoDialogTest");
        AlertInfoBean info = new AlertInfoBean();
        info.setEventCode("CEM");
        info.addResource(resource("http://host/zulu", "Zulu"));
        info.addResource(resource("http://host/alpha", "Alpha"));
        dialog.setInformation(info);
        dialog.setIsEditable(true);
        // The table is located by the header of its column 1, Description.
        final JTable table = find(dialog, JTable.class, "Description");
        // Alpha sorts first, and column 1 holds the description.
        assertEquals("Alpha", table.getValueAt(0, 1));

        // Details on the first row, which shows the second resource, edits that resource.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { table.setRowSelectionInterval(0, 0); } });
        // If the details dialog is modal, invokeAndWait would not return until it closed.
        // invokeLater keeps the test thread free to find and drive the dialog.
        SwingUtilities.invokeLater(new Runnable() { public void run() { dialog.handleResourceDetailsEvent(); } });
        final AlertsResourceJDialog details = waitForResourceDialog();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first text area in the details dialog is taken as its description field.
                JTextArea description = find(details, JTextArea.class, null);
                assertEquals("Alpha", description.getText());
                description.setText("Alpha edited");
                find(details, JButton.class, "OK").doClick();
            }
        });
        // An empty task is queued after the OK click. Waiting for it lets event-thread work that
        // was already queued finish before the list is read.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        // Zulu stays at index 0, and index 1, the Alpha resource, got the edit, even though the
        // edit started from table row 0.
        assertEquals("Zulu", ((AlertResourceBean) info.getResources().get(0)).getDescription());
        assertEquals("Alpha edited", ((AlertResourceBean) info.getResources().get(1)).getDescription());

        // Delete on the first row removes that row's resource.
        SwingUtilities.invokeAndWait(new Runnable() {
            // Selection and delete run in one event-thread task, so nothing can change the
            // selection between them.
            public void run() {
                table.setRowSelectionInterval(0, 0);
                dialog.handleResourceDeleteEvent();
            }
        });
        // One resource remains, Zulu, so the delete of row 0 removed Alpha from index 1.
        assertEquals(1, info.getResources().size());
        assertEquals("Zulu", ((AlertResourceBean) info.getResources().get(0)).getDescription());
        dialog.dispose();
    }

    private static AlertResourceBean resource(String uri, String description)
    {
        AlertResourceBean bean = new AlertResourceBean();
        bean.setURI(uri);
        bean.setDescription(description);
        return bean;
    }

    private static AlertsResourceJDialog waitForResourceDialog() throws InterruptedException
    {
        // Polls up to 100 times at 100 ms apart, about ten seconds in all, for a showing resource
        // dialog, then fails.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof AlertsResourceJDialog && w.isShowing()) {
                    return (AlertsResourceJDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the resource dialog did not open");
    }

    /** The first component of the type; a table with the named column, a button with that text. */
    private static <T extends Component> T find(Container parent, Class<T> type, String name)
    {
        // The search is depth-first: each child is tested before its own children, and the first
        // match in that order is returned.
        for (Component c : parent.getComponents()) {
            // A null name accepts any component of the type. Otherwise a table matches on its
            // column 1 header and a button on its trimmed text, and no other kind of component
            // matches a name.
            if (type.isInstance(c) && (name == null
                    || c instanceof JTable && name.equals(((JTable) c).getColumnName(1))
                    || c instanceof JButton && name.equals(((JButton) c).getText().trim()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, which lets the recursive caller move on to the next
        // sibling.
        return null;
    }
}
