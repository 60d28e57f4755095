package org.drarimex.client.app.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The layer list's Rename menu edits the selected layer's name in place. */
public class LayerRenameTest {

    @Test
    public void renameEditsTheLayerName() throws Exception {
        final Layer layer = new Layer(7, "Layer");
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
                tree.stopEditing();
                assertEquals(layer, node.getUserObject());
            }
        });
        assertEquals("Roads closed", layer.getName());
    }
}
