/*
 * Covers several map editing pieces: renaming a layer in the tree, ending a slider drag from a
 * menu release, updating a nested layer in place, a shape menu built from bad GML, and the Add
 * button of the web map service dialog. Tree editing runs on the event thread through
 * invokeAndWait. The dialog tests only construct their modal dialog and never show it, so nothing
 * blocks. The last test swaps the master configuration path and restores all three paths before
 * going on.
 */
package org.drarimex.client.app.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.client.app.mapping.wms.WebMapServicesDialog;
import org.drarimex.common.configuration.ConfigurationManager;
import org.junit.Test;

/** The layer list: its right-click menu (Rename and Transparency) and layers updated from a shared map; a shape's right-click menu. */
public class LayerMenuTest {

    @Test
    public void renameEditsTheLayerName() throws Exception {
        final Layer layer = new Layer(7, "Layer");
        // The edit runs on the event thread, and the name is checked after invokeAndWait returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                LayerListJTree tree = new LayerListJTree();
                CheckNode root = (CheckNode) tree.getModel().getRoot();
                CheckNode node = new CheckNode(layer);
                root.add(node);
                ((DefaultTreeModel) tree.getModel()).reload();
                tree.setSelectionPath(new TreePath(node.getPath()));
                tree.renameLayer(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "Rename"), false);
                assertTrue(tree.isEditing());
                ((JTextField) tree.getCellEditor().getTreeCellEditorComponent(tree, node, true, false, false, 0))
                        .setText("Roads closed");
                // Committing a tree edit by default stores the typed String as the node's user
                // object; this check holds only if the edit renames the Layer in place.
                tree.stopEditing();
                assertEquals(layer, node.getUserObject());
            }
        });
        assertEquals("Roads closed", layer.getName());
    }

    /** The menu hands the release over the transparency slider to the menu element, not the slider. */
    @Test
    public void transparencySliderEndsItsDragOnTheMenuRelease() {
        JSlider slider = new SliderMenu("Transparency").getSlider();
        // Marks a drag as in progress so the release can be seen to end it.
        slider.setValueIsAdjusting(true);
        ((MenuElement) slider).processMouseEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
                MouseEvent.BUTTON1), new MenuElement[0], MenuSelectionManager.defaultManager());
        assertFalse(slider.getValueIsAdjusting());
    }

    /** A nested layer that comes again is updated in place, not added a second time. */
    @Test
    public void anUpdatedNestedLayerIsNotAddedAgain() {
        LayerListJTree tree = new LayerListJTree(new ImagePanel(100, 100));
        // Even ids take id-1 as parent and odd ids take 0, so layer 2 sits under 1, 4 under 3, and
        // 1 and 3 are top level.
        for (long id = 1; id <= 4; id++) {
            Layer layer = new Layer(id, "Layer " + id);
            layer.setParentID(id % 2 == 0 ? id - 1 : 0);
            tree.addLayer(layer, false);
        }
        Layer renamed = new Layer(2, "Roads closed");
        renamed.setParentID(1);
        // A false result here means the layer was updated rather than added.
        assertFalse(tree.addOrUpdateLayer(renamed, false));
        // The first top-level node is layer 1; it must still have exactly one child, now carrying
        // the new name.
        CheckNode top = (CheckNode) ((CheckNode) tree.getModel().getRoot()).getChildAt(0);
        assertEquals(1, top.getChildCount());
        assertEquals("Roads closed", ((Layer) ((CheckNode) top.getChildAt(0)).getUserObject()).getName());
    }

    /** A shape whose stored GML does not parse still gets its right-click menu, with Details disabled. */
    @Test
    public void aShapeWithUnreadableGMLStillGetsItsMenu() {
        CMIS_Point point = new CMIS_Point(new Coordinate(-77.3, 38.8));
        // The GML is cut short, so it cannot parse.
        point.setGML("<FeatureCollection");
        InfoJPopupMenu menu = new InfoJPopupMenu(new ImagePanel(100, 100), point);
        // Returns on the first TableMenu found; reaching the end with none fails.
        for (Component c : menu.getComponents()) {
            if (c instanceof TableMenu) {
                assertFalse(c.isEnabled());
                return;
            }
        }
        fail("no Details menu");
    }

    /** Add > Web Map Service: Add pressed before any provider is chosen adds no layer. */
    @Test
    public void webMapServiceAddWithoutAProviderAddsNoLayer() {
        // The dialog is modal but never shown, so construction does not block.
        WebMapServicesDialog dialog = new WebMapServicesDialog(new Frame(), "Web Map Services", true);
        for (Component c : dialog.getContentPane().getComponents()) {
            // Only direct children of the content pane are searched for the Add button.
            if (c instanceof JButton && "Add".equals(((JButton) c).getText())) {
                ((JButton) c).doClick();
            }
        }
        assertNotNull(dialog.getSelectedLayers());
        assertEquals(0, dialog.getSelectedLayers().size());
        dialog.dispose();
    }

    /** Add > Web Map Service without config/WebMapServices.xml: the dialog lists no provider, and Add still answers. */
    @Test
    public void webMapServiceDialogWithoutItsFileStillAnswersAdd() throws Exception {
        // The current paths are saved so the finally block can put all three back even if
        // construction throws.
        URL master = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER);
        URL local = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_LOCAL);
        URL operator = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_OPERATOR);
        // A new empty temporary directory as master means no WebMapServices.xml can be found
        // there.
        ConfigurationManager.setConfigPath(Files.createTempDirectory("wms").toUri().toURL(), ConfigurationManager.CONFIG_MASTER);
        WebMapServicesDialog dialog;
        try {
            dialog = new WebMapServicesDialog(new Frame(), "Web Map Services", true);
        } finally {
            ConfigurationManager.setConfigPath(master, ConfigurationManager.CONFIG_MASTER);
            ConfigurationManager.setConfigPath(local, ConfigurationManager.CONFIG_LOCAL);
            ConfigurationManager.setConfigPath(operator, ConfigurationManager.CONFIG_OPERATOR);
        }
        // Add is clicked after the paths are restored; the click must not throw, and the selected
        // list must still exist.
        for (Component c : dialog.getContentPane().getComponents()) {
            if (c instanceof JButton && "Add".equals(((JButton) c).getText())) {
                ((JButton) c).doClick();
            }
        }
        assertNotNull(dialog.getSelectedLayers());
        dialog.dispose();
    }
}
