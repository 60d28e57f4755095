package org.drarimex.client.app.mapping;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class used to display all Layer Related menu items
 */
public class LayerJPopupMenu extends javax.swing.JPopupMenu
{
  private javax.swing.JMenu addJMenu;
  private javax.swing.JMenuItem addLayerJMenuItem;
  private javax.swing.JMenuItem addWMSLayerJMenuItem;
  private javax.swing.JMenuItem importJMenuItem;
  public javax.swing.JMenuItem renameJMenuItem;
  private javax.swing.JMenuItem deleteJMenuItem;
  private javax.swing.JMenuItem snapToJMenuItem;
  private javax.swing.JMenuItem cutShapesJMenuItem;
  private javax.swing.JMenuItem pasteJMenuItem;
  private CheckNode checkNode;
  private LayerListJTree layerListJTree;
  private Clipboard clipboard;
  private Layer layer;
  private boolean continousDisplayUpdate;
  
  /**
   * Constructor
   * Initialize menu.
   * @param tree
   */
  public LayerJPopupMenu(JTree tree)
  {
    //Set the popup's label
    super.setLabel("Layer Actions");
    
    // Grab the layer list so we can perform certain actions on the
    // tree.
    layerListJTree = (LayerListJTree)tree;
    
    // Grab the tree's clipboard.
    clipboard = layerListJTree.getClipboard();
    
    // Find out what was clicked on in the tree.
    checkNode = layerListJTree.getSelectedNode();
    
    // Grab the layer currently associated with this selection
    // on the tree.
    layer = (Layer)checkNode.getUserObject();
    
    // Continuous display updates are off by default.
    setContinousDisplayUpdate(false);

    // Create a new action listener object for the menu items.
    LayerMenuAction layerMenuAction = new LayerMenuAction();
    
    // Initialize menu components
    addJMenu = new javax.swing.JMenu("Add");
    // At this point the tree must be a LayerListJTree whose selected node holds a Layer, or the
    // casts above throw.
    addLayerJMenuItem = new javax.swing.JMenuItem("Layer");
    addWMSLayerJMenuItem = new javax.swing.JMenuItem("Web Map Service");
    importJMenuItem = new javax.swing.JMenuItem("Import");
    renameJMenuItem = new javax.swing.JMenuItem("Rename");
    deleteJMenuItem = new javax.swing.JMenuItem("Delete");
    snapToJMenuItem = new javax.swing.JMenuItem("Snap to");
    cutShapesJMenuItem = new javax.swing.JMenuItem("Cut");
    pasteJMenuItem = new javax.swing.JMenuItem("Paste");

    final SliderMenu transparencySliderMenu = new SliderMenu("Transparency");
    // Set before the listener is attached, so this initial value does not write back to the layer.
    transparencySliderMenu.getSlider().setValue(layer.getAlphaAsPercent());
    
    // Add a change listener
    transparencySliderMenu.getSlider().addChangeListener(new ChangeListener() 
    {
      public void stateChanged(ChangeEvent e) 
      {
        JSlider source = (JSlider)e.getSource();
        
        // In continuous mode every drag step is applied; otherwise the value is applied only once
        // the drag ends.
        if(transparencySliderMenu.isContinousUpdate())
        {
          updateAlpha(source.getValue());      
        }
        else 
        {
          if (!source.getValueIsAdjusting()) 
          {
            updateAlpha(source.getValue());
          }
        }
      }
      
      private void updateAlpha(int alpha)
      {
        // The layer alpha and each feature's alpha are updated together, then the tree is
        // notified.
        layer.setAlphaAsPercent(alpha);
        
        ArrayList shapes = layer.getFeatures();
        
        for(int i = 0; i < shapes.size(); i++)
        {
          ((Drawable)shapes.get(i)).setAlphaAsPercent(alpha);
        }
        
        layerListJTree.updateLayer(layer, false);
      }
    });
    
    //Accessibility
    transparencySliderMenu.getAccessibleContext().setAccessibleName("slider menu");
    transparencySliderMenu.getAccessibleContext().setAccessibleDescription("slider menu");
    transparencySliderMenu.setToolTipText(
    "Adjust to change image transparency");
    
    // Add the actions to the menu
    addJMenu.add(addLayerJMenuItem);
    addJMenu.add(addWMSLayerJMenuItem);
    this.add(addJMenu);
    this.add(importJMenuItem);
    this.add(deleteJMenuItem);
    this.add(renameJMenuItem);
    this.add(snapToJMenuItem);
    this.add(cutShapesJMenuItem);
    this.add(pasteJMenuItem);
    this.addSeparator();
    this.add(transparencySliderMenu);
    this.addSeparator();
    
    // By default turn everything off.
    // Adjust as necessary based on the layer's state.
    addJMenu.setEnabled(false);
    importJMenuItem.setEnabled(false);
    deleteJMenuItem.setEnabled(false);
    renameJMenuItem.setEnabled(false);
    cutShapesJMenuItem.setEnabled(false);
    pasteJMenuItem.setEnabled(false);
    // Snap to is never disabled and stays available for every layer.
    transparencySliderMenu.setEnabled(false);
    
    // Transparency is enabled only when the layer has imagery or at least one feature.
    if(this.layer.getImagery() != null
        || this.layer.getFeatures().size() > 0)
    {
      transparencySliderMenu.setEnabled(true);
    }
    
    // A top level layer
    if(layer.isEditable() && layer.getParentID() == 0)
    {
      // A parent id of 0 marks a top-level layer, which can add and import but not delete, rename,
      // cut or paste.
      addJMenu.setEnabled(true);
      importJMenuItem.setEnabled(true);
    }
    // A nested layer
    else if(layer.isEditable() && layer.getParentID() > 0)
    {
      // Only a positive parent id counts as nested. Non-editable layers get no actions beyond snap
      // to and transparency.
      addJMenu.setEnabled(true);
      deleteJMenuItem.setEnabled(true);
      renameJMenuItem.setEnabled(true);
      importJMenuItem.setEnabled(true);
      
      // If the current layer has features and there is no clipboard... then set
      // the Cut Shapes option as Enabled.
      if(layer.hasFeatures() && clipboard == null)
      {
        // Cut and paste never both enable. While a clipboard exists, cut stays disabled even if
        // the layer has features.
        cutShapesJMenuItem.setEnabled(true);
      }
      else if(clipboard != null && clipboard.getContents(this) != null)
      {
        pasteJMenuItem.setEnabled(true);
      }
    }
    
    // Add Action Listeners
    addLayerJMenuItem.addActionListener(layerMenuAction);
    addWMSLayerJMenuItem.addActionListener(layerMenuAction);
    importJMenuItem.addActionListener(layerMenuAction);
    renameJMenuItem.addActionListener(layerMenuAction);
    deleteJMenuItem.addActionListener(layerMenuAction);
    snapToJMenuItem.addActionListener(layerMenuAction);
    cutShapesJMenuItem.addActionListener(layerMenuAction);
    pasteJMenuItem.addActionListener(layerMenuAction);
    
    // Initialize Accessibility
    initAccessibility();
  }
    
  /**
   * Add a new layer to the selected layer.
   * @param ActionEvent
   */
  public void addLayerJMenuItem_actionPerformed(ActionEvent ae)
  {
    Layer newLayer = new Layer("Layer");
    layerListJTree.addLayerToSelectedLayer(newLayer, true);
  }
  
  /**
   * Add a WMS layer
   * @param ActionEvent
   */
  public void addWMSLayerJMenuItem_actionPerformed(ActionEvent ae)
  {
    layerListJTree.addWMSLayer();
  }
  
  /**
   * Import files to the highlighted layer.
   * @param ActionEvent
   */
  public void importJMenuItem_actionPerformed(ActionEvent ae)
  {
    // Call the class to import files into a layer.
    layerListJTree.importFile();
  }
  
  /**
   * Delete the highlighted layer folder.
   * Asks for user to verified 
   * that it is OK to delete this folder.
   * @param ActionEvent
   */    
  public void deleteMenu_actionPerformed(ActionEvent ae)
  {
    // Prompt before deleting
    if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this layer? ", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
    {
      // Any answer other than Yes, including Cancel or closing the dialog, aborts the delete.
      return;
    }
    
    // Call the class to delete the highlighted layer
    layerListJTree.deleteHighLightedLayer(true);
  }
  
  /**
   * Renames a highlighed folder.
   * 
   * @param ActionEvent
   */
  public void renameMenu_actionPerformed(ActionEvent ae)
  {
    // Rename the selected layer.
    layerListJTree.renameLayer(ae, true);
  }

  /**
   * Calls the map panel to snap the extents of the map
   * to the extents of the selected layer.
   * 
   * @param ActionEvent
   */
  public void snapToMenu_actionPerformed(ActionEvent ae)
  {
    // Call the class to snap to the selected layer.
    layerListJTree.snapToLayer(ae);
  }
  
  /**
   * Cut selected shapes from layer.
   * @param ActionEvent
   */
  public void cutShapesMenu_actionPerformed(ActionEvent ae)
  {
    layerListJTree.cutShapesFromSelectedLayer();
  }

  /**
   * Paste shapes to selected layer.
   * @param ActionEvent
   */
  public void pasteMenu_actionPerformed(ActionEvent ae)
  {
    layerListJTree.paste();
  }
  
  /**
   * This flag is separate from the slider menu's isContinousUpdate, which is what the transparency
   * listener checks.
   */
  public boolean isContinousDisplayUpdate()
  {
    return continousDisplayUpdate;
  }

  public void setContinousDisplayUpdate(boolean continousDisplayUpdate)
  {
    this.continousDisplayUpdate = continousDisplayUpdate;
  }

  /**
   * Initialize accessibility.
   */
  private void initAccessibility()
  {
    addJMenu.getAccessibleContext().setAccessibleName("add menu");
    addJMenu.getAccessibleContext().setAccessibleDescription("add menu");
    addLayerJMenuItem.getAccessibleContext().setAccessibleName("menu option addLayer ");
    addLayerJMenuItem.getAccessibleContext().setAccessibleDescription("menu option addLayer ");
    addWMSLayerJMenuItem.getAccessibleContext().setAccessibleName("menu option addWMSLayer ");
    addWMSLayerJMenuItem.getAccessibleContext().setAccessibleDescription("menu option addWMSLayer ");
    importJMenuItem.getAccessibleContext().setAccessibleName("menu option import ");
    importJMenuItem.getAccessibleContext().setAccessibleDescription("menu option import ");
    renameJMenuItem.getAccessibleContext().setAccessibleName("menu option rename ");
    renameJMenuItem.getAccessibleContext().setAccessibleDescription("menu option rename ");
    deleteJMenuItem.getAccessibleContext().setAccessibleName("menu option delete ");
    deleteJMenuItem.getAccessibleContext().setAccessibleDescription("menu option delete ");
    snapToJMenuItem.getAccessibleContext().setAccessibleName("menu option snapTo ");
    snapToJMenuItem.getAccessibleContext().setAccessibleDescription("menu option snapTo ");
    cutShapesJMenuItem.getAccessibleContext().setAccessibleName("menu option cutShapes ");
    cutShapesJMenuItem.getAccessibleContext().setAccessibleDescription("menu option cutShapes ");
    pasteJMenuItem.getAccessibleContext().setAccessibleName("menu option paste ");
    pasteJMenuItem.getAccessibleContext().setAccessibleDescription("menu option paste ");
  }  
  
  /** ***************************************************************************
   *  Listens for the menu items on a LayerJPopupMenu.
   */
  class LayerMenuAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();
      
      // Dispatch compares the source by identity, so a new item needs a branch here as well as a
      // registered listener.
      if (source == addLayerJMenuItem)
      {
        addLayerJMenuItem_actionPerformed(e);
      }
      else if (source == addWMSLayerJMenuItem)
      {
        addWMSLayerJMenuItem_actionPerformed(e);
      }
      else if (source == importJMenuItem)
      {
        importJMenuItem_actionPerformed(e);
      }
      else if (source == deleteJMenuItem)
      {
        deleteMenu_actionPerformed(e);
      }
      else if (source == renameJMenuItem)
      {
        renameMenu_actionPerformed(e);
      }
      else if (source == snapToJMenuItem)
      {
        snapToMenu_actionPerformed(e);
      }
      else if (source == cutShapesJMenuItem)
      {
        cutShapesMenu_actionPerformed(e);
      }
      else if(source == pasteJMenuItem)
      {
        pasteMenu_actionPerformed(e);
      }
    }
  }
}
