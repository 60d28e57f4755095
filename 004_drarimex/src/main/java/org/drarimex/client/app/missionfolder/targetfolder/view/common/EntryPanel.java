/*
 * Builds an editable three-column table (Attribute, Property, Value) in which the user picks an
 * attribute from a combo box filled from a ListModel stored in the HTTP session, and that choice
 * decides which editors the Property and Value cells of the selected row get. The constructors
 * load attributesType first and then call jbInit, which builds the table and adds one blank row;
 * the session-based constructors then disable the controls, and setEditMode(true) enables them
 * again. Choosing an attribute installs a new property combo box, and its own listener then picks
 * a combo or text editor for the Value cell. populateAttributeTable loads existing attributes as
 * rows and gives each row editors drawn from the matching entry in attributesType.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.ListModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.EventCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderAttribute;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderErrorWindow;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderProperty;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.component.common.CMISTableRowEditor;
import org.drarimex.client.component.common.CMISTableRowRenderer;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.common.session.CMISSession;

public class EntryPanel extends CMISPanel
{
    /**
     * Holds the last mode passed to setEditMode.
     */
    boolean                     mbEditMode;
    /**
     * String model id, set and read only through setModelId and getModelId.
     */
    private String              Id;
    public EntryModel           entryModel           = null;
    public CMISMultiPanel       attributesJTable     = null;
    JComponent                  parent               = null;
    public TargetFolderErrorWindow tfErrors          = null;
    private TargetFolderType    targetFolderType;
    public HttpSession          session;
    public CMISSession          oCmisSession; 

    /**
     * These names also serve as column identifiers for the getColumn("Value"),
     * getColumn("Attribute") and getColumn("Property") lookups in setAttributesTable, so renaming
     * one breaks those lookups.
     */
    private String[] columnNames  = {"Attribute", "Property", "Value"};

    /**
     * rowEditor is installed on the Value column and rowEditor2 on the Property column; both wrap
     * the same JTable and are handed editors keyed by row index.
     */
    CMISTableRowEditor                rowEditor      = null;
    CMISTableRowEditor                rowEditor2      = null;
    
    /**
     * One shared text field, used as the Value editor when the chosen property has at most one
     * allowed value.
     */
    JTextField txtAttributeValue = new JTextField("");
    /**
     * Replaced by a new combo box each time an attribute is chosen in cbAttribute.
     */
    JComboBox cbAttributeProperty = new JComboBox();
    /**
     * Editor of the Attribute column, filled with every entry of attributesType when the table is
     * built.
     */
    JComboBox cbAttribute = new JComboBox();
    
    /**
     * TargetFolderAttribute entries from the session ListModel; they fill cbAttribute and are
     * searched by id in populateAttributeTable. The initial empty Vector means the no-argument
     * constructor builds an empty attribute combo.
     */
    public Vector attributesType = new Vector();
    public Vector attributesList = new Vector();
    
    public Vector attributesData = new Vector();
    
    /**
     * No session is set and attributesType stays empty, so the attribute combo has no items;
     * disableControls is not called here, so the controls keep their default state.
     */
    public EntryPanel()
	  {
	    try  {
        jbInit();
      }
     	 catch (Exception ex)  {
        ex.printStackTrace();
     	 }
  }

    /**
     * The session key is chosen from the runtime class of targetFolderType: Site_List, Event_List,
     * and Target_List for any other type. The matching ListModel is expected to be in the session
     * already.
     */
    public EntryPanel(HttpSession session, TargetFolderType targetFolderType, JComponent parent)
    {
        this.session =     session;
        entryModel          = new EntryModel();
        this.parent = parent; 
        // attributesType has to be loaded before jbInit, because setAttributesTable fills the
        // attribute combo from it.
        if( targetFolderType instanceof SiteCharacteristics)
        {
            attributesType  = (((ListModel)session.getAttribute( "Site_List" )).getAttributes());    
        }
        else if( targetFolderType instanceof EventCharacteristics)
        {
            attributesType  = (((ListModel)session.getAttribute( "Event_List" )).getAttributes());    
        }
         else
        {
            attributesType  = (((ListModel)session.getAttribute( "Target_List" )).getAttributes());    
        }

        try
        {
            jbInit();
            // The panel starts with its controls disabled; setEditMode(true) enables them again
            // through setDisplay.
            disableControls(this); 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public EntryPanel (HttpSession session, long Id, JComponent parent, String attribute)
    {
        this.session =     session;
        this.parent = parent; 
        entryModel = new EntryModel();
        // The caller supplies the session key; if nothing is stored under it, attributesType stays
        // the empty Vector and the attribute combo is empty.
        if ( session.getAttribute( attribute) != null )
        {
            attributesType = ( (ListModel) session.getAttribute( attribute )).getAttributes();
        }
       

        try
        {
            jbInit();
            disableControls(this); 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    
  // Component initialization
    private void jbInit() throws Exception {
         setLayout( new GridBagLayout() );

      setAttributesTable();
    }
    
    

    /**
     * Creates the table, its per-column editors and renderer, the attribute-selection listener and
     * the first blank row, in that order.
     */
    private void setAttributesTable()
    {
        attributesJTable = new CMISMultiPanel("table", columnNames, columnNames, false);
        attributesJTable.getTable().getTableHeader().setVisible(false);
        rowEditor = new CMISTableRowEditor(attributesJTable.getTable());
        rowEditor2 = new CMISTableRowEditor(attributesJTable.getTable());
        CMISTableRowRenderer renderer = new CMISTableRowRenderer();

        
        attributesJTable.setAllowPopup(true);
        attributesJTable.allowAdds(true);
        attributesJTable.getDataModel().setEditable(true);

        // The three column widths set below add up to the preferred width: 200 + 200 + 200 = 600.
        attributesJTable.setPreferredSize(new Dimension(600, 200));
        attributesJTable.setMinimumSize(new Dimension(200, 100));
        
        attributesJTable.setColumnSize(0, 200);
        attributesJTable.setColumnSize(1, 200);
        attributesJTable.setColumnSize(2, 200);
        
        // ==============================================================
        // Add the Editors here through added to the underlying Jtable
        // use columnNames for the TableColumnModel.
        // ==============================================================

        final Iterator Attributes   = attributesType.iterator();        
        TargetFolderAttribute attribute = null;
        int attributeCount = 0;

        // Clearing first means every entry of attributesType appears exactly once in the combo.
        cbAttribute.removeAllItems();
                
        while ( Attributes.hasNext() )
        {
            attribute = (TargetFolderAttribute)Attributes.next();
            cbAttribute.addItem(attribute);
            attributeCount+=1;
        }

        // Runs when the attribute combo fires an action. It works on the table's currently
        // selected row: it resets that row's Property and Value editors, then builds a property
        // combo from the chosen attribute's properties.
        cbAttribute.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                try{
                    int row = attributesJTable.getTable().getSelectedRow();
                    // getSelectedRow gives -1 when no row is selected, so there is no row to give
                    // editors to.
                    if ( row < 0 )
                    {
                        return;
                    }
                    TargetFolderAttribute attribute = (TargetFolderAttribute) cbAttribute.getSelectedItem();
                    Vector propertiesList;
                    
                    if( attribute == null )
                    {
                        return;
                    }
                        
                    // Both editors go back to plain text fields first, so an attribute with a
                    // single property keeps a text editor in its Property cell.
                    rowEditor.add(row,new DefaultCellEditor(new JTextField()));
                    rowEditor2.add(row,new DefaultCellEditor(new JTextField()));
                    Iterator properties = attribute.getProperties().iterator();
                    TargetFolderProperty property;
                    int propertyCount = 0;
                    propertiesList = new Vector();
                    
                    while ( properties.hasNext() )
                    {
                        property = (TargetFolderProperty)properties.next();
                        propertiesList.add(property);
                    }
                    
                    // A new property combo box is made on every attribute choice and the field is
                    // pointed at it. The nested listener reads the box that fired the event.
                    cbAttributeProperty = new JComboBox(propertiesList);
                    
                    // When a property is picked, the Value editor for the selected row becomes a
                    // combo of allowed values if there is more than one, and the shared text field
                    // otherwise.
                    cbAttributeProperty.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent actionEvent)
                        {
                            try{
                                int row = attributesJTable.getTable().getSelectedRow();
                                if ( row < 0 )
                                {
                                    return;
                                }
                                TargetFolderProperty property = (TargetFolderProperty)((JComboBox)actionEvent.getSource()).getSelectedItem();
                               
                                // For example, allowed values ["A", "B"] give a drop-down, while a
                                // single value or an empty list leaves Value as text.
                                if( property.getAllowedValues().size() > 1)
                                {
                                    JComboBox cbAttributeValue = new JComboBox(property.getAllowedValues());
                                    rowEditor.add(row,new DefaultCellEditor(cbAttributeValue));
                                    if ( row >= 0 )
                                    {
                                        ((JComboBox)rowEditor.getTableCellEditorComponent(attributesJTable.getTable(), new JComboBox(), true, row, 2)).setSelectedIndex(0);
                                        // Setting an empty ComboString and firing a data change
                                        // clears any value left from the previous property.
                                        attributesJTable.setValueAt(new ComboString(""), row, 2);
                                        attributesJTable.getCMISTableModel().fireTableDataChanged();
                                    }
                                }
                                else
                                {
                                    rowEditor.add(row,new DefaultCellEditor(txtAttributeValue));
                                }
                            }
                            catch(Exception e){}  
                        }
                    });

                    if( propertiesList.size() > 1)// more then one property so display the selector
                    {
                        // With exactly one property, this branch is skipped and the Property cell
                        // keeps the text editor set just above.
                        rowEditor2.add(row,new DefaultCellEditor(cbAttributeProperty));
                        
                        // initialize the properties cell
                        if ( row >= 0 )
                        {
                            ((JComboBox)rowEditor2.getTableCellEditorComponent(attributesJTable.getTable(), new JComboBox(), true, row, 1)).setSelectedIndex(0);
                            // Setting the Property cell resets it after the editor's selection is
                            // moved to the first property.
                            attributesJTable.setValueAt(new JComboBox(), row, 1);
                            // The Value editor for this row may be a text field or a combo box, so
                            // its component type is checked before it is reset.
                            if ( rowEditor.getTableCellEditorComponent(attributesJTable.getTable(), new String(""), true, row, 2) instanceof JTextField)
                            {
                                ((JTextField)rowEditor.getTableCellEditorComponent(attributesJTable.getTable(), new String(""), true, row, 2)).setText("");
                            }
                            else
                            {
                                ((JComboBox)rowEditor.getTableCellEditorComponent(attributesJTable.getTable(), new String(""), true, row, 2)).setSelectedIndex(0);
                            }
                            
                            // Clearing the Value cell and firing a data change makes the table
                            // repaint the reset row.
                            attributesJTable.setValueAt("", row, 2);
                            attributesJTable.getCMISTableModel().fireTableDataChanged();
                        }   
                    }
                }
                catch(Exception e){}  
            }
        });
        
    

        // Only the Value column gets the shared renderer; its editor is rowEditor, which serves
        // per-row editors.
        attributesJTable.getTable().getColumn("Value").setCellRenderer(renderer);
        attributesJTable.getTable().getColumn("Value").setCellEditor(rowEditor);
        DefaultCellEditor de = new DefaultCellEditor(cbAttribute);
        // A double click is needed to open the attribute combo, so a single click only selects the
        // row, and the listener reads that row through getSelectedRow.
        de.setClickCountToStart(2);
       
        attributesJTable.getTable().getColumn("Attribute").setCellEditor(de);
        attributesJTable.getTable().getColumn("Property").setCellEditor(rowEditor2);

        // ============================================================================
        // Add the first Blank Row.
        // ============================================================================
        Vector attributesData = new Vector();
        JComboBox jcBox = new JComboBox();
        jcBox.setSelectedItem(new String(""));
        attributesData.add( new String(""));
        attributesData.add( new String(""));
        attributesData.add( new String(""));
        // The table starts with one row of three empty strings, so there is a row in which to
        // choose an attribute.
        attributesJTable.addRow( attributesData );
    } 

    //================================================
    // Adds a Row
    //================================================
    private void addBlankRow()
    {
        
        // Builds the same empty three-cell row as the one added when the table is created.
        Vector attributesData = new Vector();
        JComboBox jcBox = new JComboBox();
        jcBox.setSelectedItem(new String(""));
        attributesData.add( new String(""));
        attributesData.add( new String(""));
        attributesData.add( new String(""));
        attributesJTable.addRow( attributesData );
    }
      
 /**
  * true enables the controls through setDisplay; false only records the mode and leaves the
  * controls as they are.
  */
 public void setEditMode(boolean mode)
 {
    mbEditMode = mode;
    if (mode == true)
    {
       setDisplay();
    }
     
 }
 
 public boolean setDisplay()
 {
     enableControls(this);
     // Reports the panel's own enabled state after enableControls has run.
     return isEnabled();
 }
 
  public void setInformation(Object sessionObject)
  {
  }
  public void updateInformation()
  {
  }
  
  public JComponent getParentWindow()
  {
      return this.parent;
  }
  
  public Vector findProperties(String name)
  {
      for ( int i = 0; i < attributesType.size(); i+=1)
      {
      }
      
      return new Vector();
  }
  
  /**
   * For each entity attribute, adds a row holding the attribute name, its first property object
   * and that property's first allowed value, then gives row index i a Property editor and a Value
   * editor.
   */
  public void populateAttributeTable(Vector entityAttributes)
  {
      if (null != entityAttributes)
      {
         for (int i = 0; i < entityAttributes.size(); i+=1)
         {
            Vector rowValue = new Vector();
            final TargetFolderAttribute attribute    = (TargetFolderAttribute)entityAttributes.elementAt(i);
            // Only the first property is used, so each attribute is expected to have at least one
            // property.
            final TargetFolderProperty property = (TargetFolderProperty)attribute.getProperties().get(0);
            long aId = attribute.getId();
            long pId = property.getId();
            
             // ===================================================
             // Create an Attribute Editor to select the key
             // ===================================================
             Vector valueVector = new Vector();
             Vector value = null;
             Vector  cbAttributes = new Vector();
             cbAttributes.addElement(new JComboBox(attributesType));

             Iterator atypes = attributesType.iterator();
             Iterator types = null;
             Vector properties = new Vector();
             Vector allowedValues = new Vector();
             TargetFolderProperty property2;
         
             // Finds the attribute type with the same id in attributesType; if more than one
             // matches, the last one wins, and if none match, properties stays empty.
             while ( atypes.hasNext() )
             {
               TargetFolderAttribute attributeT = (TargetFolderAttribute)atypes.next();
               if ( aId == attributeT.getId())
               {
                    properties = attributeT.getProperties();
               }
             }

             types = properties.iterator();
         
             // The same id match is done on the type's properties to get the allowed values; with
             // no match, allowedValues stays empty and the Value cell gets a text editor.
             while ( types.hasNext() )
             {
                TargetFolderProperty propertyT = (TargetFolderProperty)types.next();
                if ( pId == propertyT.getId() )
                {
                    allowedValues  = propertyT.getAllowedValues();
                }
             }
             Vector pNames = new Vector();

             // The Property combo lists the property names as strings, while the row's cell holds
             // the property object itself.
             for (int k = 0; k < properties.size(); k+=1)
             {
                 property2 = (TargetFolderProperty)properties.get(k);
                 pNames.add(property2.getName());
             }
         
            
             rowValue.add(attribute.getName());
             rowValue.add(property);
             // A property with no allowed values makes get(0) throw, and the Value cell then gets
             // an empty string.
             try
             {
                rowValue.add(property.getAllowedValues().get(0));
             }
             catch (Exception e)
             {
                rowValue.add("");
             }
             attributesJTable.addRow( rowValue );
             JComboBox cbProperties = new JComboBox(pNames);
             rowEditor2.add(i,new DefaultCellEditor(cbProperties));
             
             // The Value column gets a drop-down only with more than one allowed value. With one
             // or none the cell is edited as text.
             if( allowedValues.size() > 1 )
             {
                 JComboBox cbAllowedValues = new JComboBox(allowedValues);
                 rowEditor.add(i,new DefaultCellEditor(cbAllowedValues));
             }
             else
             {
                 rowEditor.add(i,new DefaultCellEditor(new JTextField()));
             }
             
         }
      }
      
      // With null or no attributes, one blank row is added so that entry can still start.
      if(entityAttributes == null || entityAttributes.size() == 0)
      {
          addBlankRow();
      }
      
      // Tells the table that all rows may have changed, after the rows and editors have been
      // added.
      attributesJTable.getDataModel().fireTableDataChanged();
    }

  public void doSave()
  {

  }

  public void doNew()
  {
  }
  
  /**
   * @param modelId The id from the data model
   */
  public void setModelId(String modelId)
  {
      Id = modelId;
  }

  /**
   * @return The id from the data model
   */
  public String getModelId()
  {
      return Id;
  }
}
