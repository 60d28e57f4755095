/*
 * Swing panel that shows an observation's weather properties in an editable four-column table (Id,
 * Property, Value, Units) and writes the user's edits back into the observation. The constructors
 * build the table and its editors through jbInit. setWeatherObservation stores the data object.
 * setInformation then fetches the property types and units from the server and calls
 * setMultiPanelInfo, which builds the Property combo, wires the per-row editors and fills the
 * rows. updateInformation reads every row back into TIEWeatherProperty objects, adds type and unit
 * details, and reports deleted ids to the browser panel. Call setWeatherObservation before
 * setInformation, because populateWithData reads anObservation, and call setInformation before
 * updateInformation, because saving looks values up in weatherPropertiesType and weatherUnitsMap.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateFieldTableEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableRowEditor;
import org.drarimex.client.component.common.CMISTableRowRenderer;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.UneditableDefaultCellEditor;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEWO_DataObject;
import org.drarimex.common.tie.TIEWeatherProperty;
import org.drarimex.common.tie.TIEWeatherUnit;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Relies on TIEPanel for the server proxy, the operator, the modified flag and the browser panel
 * and window lookups used below.
 */
public class TIEWeatherPanelDemo extends TIEPanel {
    private static final boolean DEBUG = false;   

    Vector errorVector = new Vector();
	
    //Reference to edit pane this panel resides on.
    TIEWeatherObservationEditPane editPane;
    /**
     * Observation being edited: populateWithData reads its property vector, and
     * updateMultiPanelData replaces that vector with rows rebuilt from the table.
     */
    TIEWO_DataObject anObservation;

    //Multipanel table column headers
    String[] multiPanelColumnHeaders = { "Id", "Property", "Value", "Units" };
    
	Vector weatherPropertiesDisplaySet;
	/**
	 * Property types from the server, sorted by display rank. The Property combo's listener reads
	 * them for allowed units and values, and updatePropertyType copies type ids from them.
	 * setInformation refetches them only while this is null or empty.
	 */
	Vector weatherPropertiesType;
	/**
	 * ComboString screen labels shown in the Property combo, built by setupWeatherPropertiesList
	 * with "Not Assigned" left out.
	 */
	Vector       weatherPropertiesList;
	Vector weatherPropertiesData;
    /**
     * TIEWeatherUnit list from the "lookup weatherunits" reply. updateUnitType matches units
     * against it by screen label. It stays null, or keeps its earlier value, when that lookup gets
     * no reply.
     */
    Vector weatherUnitsMap;

    //Multipanel table components for the weather properties table
    JComboBox jcbWeatherProperties = null;
    CMISMultiPanel  cmpWeatherObservProp = null;
    DefaultCellEditor myCellEditor = null;
    /**
     * Per-row editor that setMultiPanelInfo installs on the Units column; the property combo's
     * listener swaps its editor for the selected row.
     */
    CMISTableRowEditor rowEditor = null;
    /**
     * Per-row editor that setMultiPanelInfo installs on the Value column, filled by the listener
     * with a text, combo or date editor for each row.
     */
    CMISTableRowEditor rowEditor2 = null;
    DefaultCellEditor comboBoxEditorTemp;
    /**
     * Shared text field wrapped by several DefaultCellEditors, including those the listener
     * creates for each selected row.
     */
    JTextField txtValue = new JTextField();
	boolean populate = false;

    /**
     * TIEWeatherPanelDemo - No-args constructor
     */
    public TIEWeatherPanelDemo() {}


    /**
     * TIEWeatherPanelDemo
     * Purpose: Constructor
     */
    public TIEWeatherPanelDemo(CMISServicesProxy proxy, TIEWeatherObservationEditPane p) {
        super(proxy);
        editPane = p;

        // Each constructor prints and swallows any exception from jbInit, so a failure leaves a
        // panel with no table and later calls on cmpWeatherObservProp fail.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }		
    }
    /**
     * TIEWeatherPanelDemo
     * Purpose: Constructor
     */
    public TIEWeatherPanelDemo(CMISServicesProxy proxy, TIEWeatherObservationEditPane p, boolean searchMode) {
        // searchMode is only passed on to TIEPanel; this class does not read it.
        super(proxy, searchMode);
        editPane = p;

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }		
    }
	/**
	 * TIEWeatherPanelDemo
	 * Purpose: Constructor
	 */
	public TIEWeatherPanelDemo(CMISServicesProxy proxy, CMISOperator o, TIEWeatherObservationEditPane p) {
		super(proxy, o);
		editPane = p;

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
    /**
     * TIEWeatherPanelDemo
     * Purpose: Constructor
     */
    public TIEWeatherPanelDemo(CMISServicesProxy proxy, CMISOperator o, TIEWeatherObservationEditPane p, boolean isReadOnly) {
        super(proxy, o, new Boolean(false), isReadOnly);
        editPane = p;

        
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }		
    }

   

    


    /**
     * setWeatherObservation
     * Purpose: set the data object
     */
    public void setWeatherObservation(TIEWO_DataObject an){
        try{
            // anObservation is assigned before the property vector is read, so a null argument
            // still clears it. The resulting exception is printed and swallowed.
            anObservation = an;
            
            weatherPropertiesData = an.getWeatherPropertiesVector();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void resetWeatherPropertiesTable(){
    	// Needs jbInit to have run, since cmpWeatherObservProp is created there.
    	cmpWeatherObservProp.reset();
    }
	/**
	 * setPopulate
	 */
	public void setPopulate(boolean p){
		populate = p;
	}
    /**
     * jbInit
     * Purpose: Initialize component
     */
    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        CMISTableRowRenderer renderer = new CMISTableRowRenderer();        
        
        // The same header array is passed twice, so the column names used by getColumn("Units")
        // and the others match the displayed headers.
        cmpWeatherObservProp = new CMISMultiPanel("table", multiPanelColumnHeaders, multiPanelColumnHeaders, false);
        // Only the display loses the Id column: updateMultiPanelData still reads the Long id at
        // column 0 through the panel's getValueAt.
        cmpWeatherObservProp.removeColumnFromDisplay(0);
        cmpWeatherObservProp.setAllowPopup(true);
        // Bounds the shared value field with size 2000, the same bound given below to the Value
        // column's default text field. The Units default field gets 19.
        BoundDocument doc = new BoundDocument(2000);
        txtValue.setDocument(doc);
        comboBoxEditorTemp = new DefaultCellEditor(txtValue);
       
        JCheckBox c = new JCheckBox();
        c.setHorizontalAlignment(SwingConstants.CENTER);
        new DefaultCellEditor(c);
        
       
        // Both row editors wrap the same table; setMultiPanelInfo later assigns rowEditor to Units
        // and rowEditor2 to Value.
        rowEditor = new CMISTableRowEditor(cmpWeatherObservProp.getTable());
        rowEditor2 = new CMISTableRowEditor(cmpWeatherObservProp.getTable());
        
        // These casts assume the default editor is a DefaultCellEditor around a JTextField. Any
        // other component raises ClassCastException, which the constructor prints.
        JTextField tempDC = (JTextField)(((DefaultCellEditor)rowEditor.getDefaultEditor()).getComponent());
        tempDC.setDocument(new BoundDocument(19));

        
        JTextField tempDC2 = (JTextField)(((DefaultCellEditor)rowEditor2.getDefaultEditor()).getComponent());
        tempDC2.setDocument(new BoundDocument(2000));
        cmpWeatherObservProp.setVisibleModButtons(true, true, false);
        rowEditor.add(1, comboBoxEditorTemp);
        
        
        
        // One width per header, the hidden Id included; setMultiPanelInfo applies the same widths
        // again after each rebuild.
        int[] sizes = {190, 260, 190, 150};
        cmpWeatherObservProp.setColumnSizes(sizes);
        cmpWeatherObservProp.getTable().setRowHeight(24);
        JScrollPane columnLabelScrollPane = new JScrollPane();
        columnLabelScrollPane.add(cmpWeatherObservProp);        
       
        this.add(cmpWeatherObservProp , BorderLayout.CENTER);
         
        
        txtValue.getAccessibleContext().setAccessibleName("Value field");
        txtValue.getAccessibleContext().setAccessibleDescription("Value field");
        // During construction jcbWeatherProperties is still null, because setMultiPanelInfo
        // creates it, so this branch runs only when jbInit is called again later.
        if( jcbWeatherProperties != null)
        {
         jcbWeatherProperties.getAccessibleContext().setAccessibleName("");
         jcbWeatherProperties.getAccessibleContext().setAccessibleDescription("");
         
        }
        if( c != null)
        {
         c.getAccessibleContext().setAccessibleName("");
         c.getAccessibleContext().setAccessibleDescription("");
        }
    }
    /**
     * populateWithData
     * Purpose: Populates cmpWeatherObservProp.
     * Arguments: A Vector that receives the rows built from the observation's properties.
     */
    public void populateWithData(Vector data) {
    	// Clears the table first, so repeated calls do not stack rows.
    	cmpWeatherObservProp.reset();
        // With no stored properties, one placeholder row with id 0 goes straight into the panel
        // and data stays empty. On save, id 0 gets a fresh unique id.
        if(anObservation.getWeatherPropertiesVector().size() <= 0) {
            Vector emptyRow = new Vector();
            emptyRow.add(new Long(0));
            emptyRow.add(new ComboString("") );
            emptyRow.add(new String(""));
            emptyRow.add(new ComboString(""));
			cmpWeatherObservProp.addRow(emptyRow);
        }
        else {
        	Vector weatherPropertiesVector = anObservation.getWeatherPropertiesVector();
        	// sortByRank returns every element of a copy in rank order, so the loop can use the
        	// original vector's size as its bound.
        	Vector vOrdered = sortByRank(weatherPropertiesVector);
        	for (int i = 0; i < weatherPropertiesVector.size(); i++) {
                TIEWeatherProperty p = (TIEWeatherProperty)vOrdered.elementAt(i);
                
                
                // Row layout follows the headers: Long id, name, value, units. Example: id 12,
                // "Air Temperature", value "21", units "Not Assigned" gives [12L, "Air
                // Temperature", "21", ""].
                Vector v = new Vector();
                v.addElement(new Long(p.getId()));
                
                v.addElement(p.getName());	

                v.addElement(p.getValue());	

                // "Not Assigned" is shown as blank. updateUnitType maps a blank back to unit id 0
                // with "NoUnitValidation".
                if (p.getUnits().equalsIgnoreCase("Not Assigned")) {
                	v.addElement("");	
                } else
                	v.addElement(p.getUnits());	
                // These rows go only into data; the caller adds them to the panel through
                // addPopulatedData.
                data.addElement(v);
            }
        	
          
        }
    }

    /**
     * addPopulatedData
     * Purpose: Populates cmpWeatherObservProp.
     * Arguments: A Vector of rows to add.
     */
    public void addPopulatedData(Vector data) {
       // Every element of data must be a row Vector in header order.
       for (int i = 0; i < data.size(); i++) {
			cmpWeatherObservProp.addRow((Vector)data.elementAt(i));
		}
    }
	public void setInformation(Object data) {
	    // A failed lookup returns an empty vector, so the next call tries the server again.
	    if (weatherPropertiesType == null || weatherPropertiesType.size() <= 0) {
	        weatherPropertiesType = retrieveWeatherPropertyTypes();
        }
        
        setMultiPanelInfo();
	    
	    // Both modified flags are cleared after loading, so filling the table does not count as a
	    // user edit.
	    cmpWeatherObservProp.setIsModified(false);
	    setIsModified(false);
	}

    /**
     * Rebuilds the Property combo, its listener, the column editors and the rows on every call. It
     * reads weatherPropertiesList, which retrieveWeatherPropertyTypes fills.
     */
    public void setMultiPanelInfo() {
    	

        cmpWeatherObservProp.reset();
    	CMISTableRowRenderer renderer = new CMISTableRowRenderer();        
        jcbWeatherProperties = new JComboBox(weatherPropertiesList);
        Font font = new Font("Arial", Font.PLAIN, 10);
        jcbWeatherProperties.setFont(font);
        jcbWeatherProperties.setBackground(Color.white);
        // When a property is chosen, reconfigures the selected row's editors: the Units editor
        // from the type's allowed units, and the Value editor from its allowed values or a date
        // editor.
        jcbWeatherProperties.addActionListener(new ActionListener()
        {
        	  public  void actionPerformed(ActionEvent event)
        	  {
        		  					
        		
        	    Object temp = null;
        	    String selectedProperty;
	
        	    
        	    // Get the selected item.  If nothing is selected, return.
        	    try{
        	    	 // A null selection makes toString throw, and the handler returns without
        	    	 // changing anything.
        	    	 temp = jcbWeatherProperties.getSelectedItem();
            	      selectedProperty = temp.toString();
        	    } catch(NullPointerException npe) {
        	    	return;
        	    }
        	    
        	    int selRow = cmpWeatherObservProp.getTable().getSelectedRow();
        	    if (selRow < 0)
        	    	return;
        	    if (jcbWeatherProperties.getSelectedItem() == null) {
                    return;
                }
        	    
        	    //re-initialize the row editors for the selected row
                rowEditor.add(selRow, new DefaultCellEditor(txtValue)); 
            	
                rowEditor2.add(selRow, new DefaultCellEditor(txtValue));             
            
                // The combo items are screen labels, so a type matches only when its name equals
                // the chosen label ignoring case. A name shared by several types is processed once
                // for each.
                for (int j = 0; j < weatherPropertiesType.size(); j++) {

                    TIEWeatherProperty p = (TIEWeatherProperty)weatherPropertiesType.elementAt(j);
                    if (selectedProperty.equalsIgnoreCase(p.getName())) {
                    	// Get the Allowed Units for this object.
                    	Vector myU = p.getAllowedUnits();
				   		// Put myU.size() <= 0  test first
                    	// because the allowed units vector is still
                    	// valid but calling elementAt and then casting
                    	// it is not!
				   		Vector V = new Vector();
				   		
				   		// When the type has no allowed units, the Units cell becomes uneditable
				   		// and is cleared to an empty ComboString. A text-field editor is blanked;
				   		// any other editor is cast to a combo and set to index 0.
				   		if( myU.size() <= 0){
				   		    UneditableDefaultCellEditor ude = new UneditableDefaultCellEditor();
				   		    rowEditor.add(selRow, ude);
				   		    
							if(selRow >= 0){
				   		 		if((rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
				   		 				new ComboString(new String("")), true, selRow, 3) instanceof JTextField))
                                {
                
                                    ((JTextField)rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
                      		    				new ComboString(new String("")), true, selRow, 3)).setText("");
                                }
				   		        else{
				   		            ((JComboBox)rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
                      		    				new ComboString(new String("")), true, selRow, 3)).setSelectedIndex(0);
				   		        }
				   			cmpWeatherObservProp.setValueAt(new ComboString(""), selRow, 3);
				   			cmpWeatherObservProp.getCMISTableModel().fireTableDataChanged();
				   		}
				   		} else {
				   			// First, if the value of the first (0) element is "Not Assigned"
				   			// we know that we don't have any units to deal with.
				   			// So, set this Cells CellEditor to an uneditable type.
				   			if (((TIEWeatherUnit)myU.elementAt(0)).getScreenLabel().equalsIgnoreCase("Not Assigned")) {
                                UneditableDefaultCellEditor ude = new UneditableDefaultCellEditor();
                                rowEditor.add(selRow, ude);
                            }
				   			else {
					   			//Hold those Units in a vector.
					   			for (int i = 0; i < myU.size(); i++) {
									((TIEWeatherUnit)myU.elementAt(i)).getId();
									// Collects the allowed units' screen labels, which are the
									// strings updateUnitType later matches.
									V.addElement(((TIEWeatherUnit)myU.elementAt(i)).getScreenLabel());
								}
					   			JComboBox jcbTemp = new JComboBox(V);
					   			jcbTemp.setFont(new Font("Arial", Font.PLAIN, 10));
					   			jcbTemp.setBackground(Color.white);
					   			// With two or more labels the Units cell gets a combo editor, and
					   			// both the Units and Value cells are cleared, since a value
					   			// recorded under the old unit may no longer fit.
					   			if (V.size() > 1) {
									rowEditor.add(selRow, new DefaultCellEditor(jcbTemp));
					   	            if(selRow >= 0){
					   	             ((JComboBox)rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
                      		    				new ComboString(0L, ""), true, selRow, 3)).setSelectedIndex(0);
									cmpWeatherObservProp.setValueAt(new ComboString(""), selRow, 3);
					   	    
				   				
                                    cmpWeatherObservProp.setValueAt("", selRow, 2);
					   	            
					   	          
					   	            
									cmpWeatherObservProp.getCMISTableModel().fireTableDataChanged();
                                }
								} else if(selRow >= 0){
									
								    JTextField jtUnits = new JTextField((String)V.elementAt(0));
								    jtUnits.setEditable(false);
								    rowEditor.add(selRow, new DefaultCellEditor(jtUnits));
					   			    
                                    cmpWeatherObservProp.setValueAt((String)V.elementAt(0), selRow, 3);
                                    
                                    
                                }
				   				
				   				
				   			}
				   		}
				   		// Allowed values become a combo in the Value column. Names containing
				   		// "Direction" make it editable, so text outside the list is also accepted.
				   		if (p.getAllowedValues().size() > 0)
              		    {
                          JComboBox cb = new JComboBox(p.getAllowedValues());
                          cb.setFont(new Font("Arial", Font.PLAIN, 10));
                          cb.setBackground(Color.white);
                          if(selectedProperty.indexOf("Direction") != -1) {
                              System.out.println("This is a Direction property");
                              cb.setEditable(true);
                          }

              		        rowEditor2.add(selRow, new DefaultCellEditor(cb));
              		    }
              		    else{
              		        // With no allowed values, clears the component that rowEditor returns
              		        // for column 2 and sets the Value cell to an empty string.
              		        if(selRow >= 0){
              		            if((rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
                      				new String(""), true, selRow, 2) instanceof JTextField))
                                {
                
                                    ((JTextField)rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
               		    				new String(""), true, selRow, 2)).setText("");
                                }
              		            else{
              		                ((JComboBox)rowEditor.getTableCellEditorComponent(cmpWeatherObservProp.getTable(), 
                      		    				new String(""), true, selRow, 2)).setSelectedIndex(0);
              		            }
              		            cmpWeatherObservProp.setValueAt("", selRow, 2);
              		            cmpWeatherObservProp.getCMISTableModel().fireTableDataChanged();
              		        }
              		    }
              		    
              		    // Runs last, so for names containing "Date" or "Time" the date editor
              		    // replaces whatever Value editor was set above.
              		    if(selectedProperty.indexOf("Date") != -1 || selectedProperty.indexOf("Time") != -1){
              		        CMISDateFieldTableEditor cSDFTE = new CMISDateFieldTableEditor();
              		        rowEditor2.add(selRow, new CMISDateFieldTableEditor());
              		    }
              		   
                   
                    }
                }
        	  }
        	});
        // Wires the Units, Property and Value columns to rowEditor, the property combo and
        // rowEditor2.
        cmpWeatherObservProp.getTable().getColumn("Units").setCellRenderer(renderer);
        cmpWeatherObservProp.getTable().getColumn("Units").setCellEditor(rowEditor);
        myCellEditor = new DefaultCellEditor(jcbWeatherProperties);
        // Property cells open the combo only on a double click.
        myCellEditor.setClickCountToStart(2);
        cmpWeatherObservProp.getTable().getColumn("Property").setCellEditor(myCellEditor);
        cmpWeatherObservProp.getTable().getColumn("Value").setCellEditor(rowEditor2);
        Vector weatherPropertiesDisplaySet = new Vector();
        // populateWithData resets the table again and returns rows in this local vector; an
        // empty-observation placeholder was already added directly.
        populateWithData(weatherPropertiesDisplaySet);
        cmpWeatherObservProp.getDataModel().setEditable(true);
        cmpWeatherObservProp.allowAdds(true);
       
        if ( weatherPropertiesDisplaySet.size() > 0 && weatherPropertiesDisplaySet != null) {
        	addPopulatedData(weatherPropertiesDisplaySet);        	
        }
        
            // Column widths are applied again after the table has been rebuilt.
            int[] sizes = {190, 260, 190, 150};
            cmpWeatherObservProp.setColumnSizes(sizes);
            
	}


	/**
	 * updateInformation
	 * Purpose: Saves information in compoents into data object.
	 */
	public void updateInformation() {
		updateMultiPanelData();
	}


        


	/**
	 * updateMultiPanelData
	 * Purpose: Updates the multi panel info.
	 */
	public void updateMultiPanelData() {
		
		Vector	v = new Vector();
		// Called before any cell is read.
		cmpWeatherObservProp.acceptInput();
		// Builds one new property per row by column index. The name is set before
		// updatePropertyType runs and the units before updateUnitType runs, so the columns must
		// stay in header order.
		for (int i = 0; i < cmpWeatherObservProp.getRowCount(); i++) {
	
			TIEWeatherProperty prop  = new TIEWeatherProperty();	
			for (int j = 0; j < cmpWeatherObservProp.getColumnCount(); j++) {
				Object value = cmpWeatherObservProp.getValueAt(i, j);
				if (j == 0) {
						// Column 0 must hold a Long. Id 0 marks a row never saved, which gets a
						// fresh unique id here.
						if (((Long)value).longValue() == 0L)
							prop.setId(Utilities.genUniqueID());
						else 
							prop.setId(((Long)value).longValue());
				} else if (j == 1) {
					// value will be either a String or ComboString
					if(value instanceof ComboString)
						prop.setName(((ComboString)value).toString());
					else
						prop.setName((String)value);
					updatePropertyType(prop);					
				} else if (j == 2) {
					if(value instanceof ComboString)
						prop.setValue(((ComboString)value).toString());
					else{
					    // Compares the cell object itself with the String, so a ComboString cell
					    // matches only if its equals accepts a String.
					    if( cmpWeatherObservProp.getValueAt(i,1).equals("Air Temperature")) {
					        try{
					            double j2 = 0;
					            // The parse only validates. Example: "warm" throws
					            // NumberFormatException, so an error is recorded and "0" is stored
					            // in both the property and the cell.
					            j2 = Double.parseDouble((String)value);
					        }
					        catch(NumberFormatException nfe){
					            // Reaches the edit pane through exactly five getParent calls, so
					            // it depends on the current container nesting. Both error lists
					            // are replaced with fresh vectors, leaving only this message.
					            TIEBrowserWindow win = ((TIEWeatherObservationEditPane) this.getParent().getParent().getParent().getParent().getParent()).getTIEBrowserPanel().getTIEBrowserWindow();
					            win.vErrorsList = new Vector();
		  					    ((TIEWeatherObservationEditPane) this.getParent().getParent().getParent().getParent().getParent()).getTIEBrowserPanel().vErrorList = new Vector();
		  					    
		  					    String error = "On Scene Weather : Air Temp value must be numeric characters only.";
		  					    this.getTIEBrowserWindow().vErrorsList.add(error);
		  					    
		  					    this.getTIEBrowserWindow().getTIEBrowserPanel().vErrorList.add(error);
		  					    value = "0";
		  					   
		  					    cmpWeatherObservProp.setValueAt("0", i, j);
					        }
					    }
					    prop.setValue((String)value);}
				} else if (j == 3) {
					if(value instanceof ComboString)
						prop.setUnits(((ComboString)value).toString());
					else
						prop.setUnits((String)value);	
					
					updateUnitType(prop);
				}

			}
			v.add(prop);
		}

		// Each deleted entry is a row Vector whose element 0 is the Long id. Only ids above 0 are
		// reported, since id 0 rows were never saved.
		Vector delIDs  = cmpWeatherObservProp.getDataModel().getDeletedData();

		Vector deletedPropertiesVector = new Vector();
		for (int d = 0; d < delIDs.size(); d++) {
			long id = ((Long)((Vector)delIDs.get(d)).get(0)).longValue();			
			if (id > 0) {
				TIEWeatherProperty prop  = new TIEWeatherProperty();
				prop.setId(id);
				deletedPropertiesVector.add(prop);
			}
		}

		// Deleted properties go to the browser panel, not into the observation.
		getTIEBrowserPanel().setDeletedPropertiesInfo(deletedPropertiesVector);

		// Replaces the observation's whole property vector with the rebuilt rows.
		anObservation.setWeatherPropertiesVector(v);
		

		
	}

	//When saving, get user set weatherProperty type info
	public void updatePropertyType(TIEWeatherProperty alteredProperty) {
		// Copies type metadata from every type whose name matches exactly, case included, unlike
		// the listener's case-insensitive match. The last match wins, and with no match these
		// fields stay unset.
		for (int j = 0; j < weatherPropertiesType.size(); j++) {
			TIEWeatherProperty p = (TIEWeatherProperty)weatherPropertiesType.elementAt(j);
			if(p.getName().equals(alteredProperty.getName())) {
				alteredProperty.setWeatherObsPropTypeId(p.getWeatherObsPropTypeId());
				alteredProperty.setWeatherObsPropTypeCogSourceId(p.getWeatherObsPropTypeCogSourceId());
				alteredProperty.setScreenLabel(p.getScreenLabel());
				alteredProperty.setDisplayRank(p.getDisplayRank());
				alteredProperty.setHasImage(p.getHasImage());
				alteredProperty.setImagePath(p.getImagePath());
			}
		}
	}
	
	//When saving, get user set weatherProperty units info
	public void updateUnitType(TIEWeatherProperty alteredProperty) {
		if(weatherUnitsMap == null)
		    System.out.println("weatherUnitsMap is Null");
		// The blank or "Not Assigned" check sits inside the loop, so it applies only when
		// weatherUnitsMap has at least one entry. Otherwise the unit with the same screen label
		// supplies the id and validation class.
		for (int j = 0; j < weatherUnitsMap.size(); j++) {
			TIEWeatherUnit u = (TIEWeatherUnit)weatherUnitsMap.elementAt(j);
			if ((alteredProperty.getUnits().equals("")) || 
			    (alteredProperty.getUnits().equals("Not Assigned")))
			{
				alteredProperty.setWeatherUnitsId(0L);
				alteredProperty.setWeatherUnitsValidationClass("NoUnitValidation");
			} else if (u.getScreenLabel().equals(alteredProperty.getUnits())) {
				alteredProperty.setWeatherUnitsId(u.getId());
				alteredProperty.setWeatherUnitsValidationClass(u.getValidationClass());
			}
			
		}
	}

	public void setupWeatherPropertiesList(Vector weatherTypes) {
		
		// Keeps the input order, which retrieveWeatherPropertyTypes has already sorted by rank.
		weatherPropertiesList = new Vector();
		for (int i = 0; i < weatherTypes.size(); i++) {
						TIEWeatherProperty weatherProp = (TIEWeatherProperty)weatherTypes.elementAt(i);
						if(!weatherProp.getScreenLabel().equals("Not Assigned"))
							weatherPropertiesList.addElement(new ComboString(weatherProp.getScreenLabel()));
 	            
          }
	    
	}
	/**
	 * deleteRow
	 * Purpose: Deletes a row after confirming
	 */
	 public void deleteRow() {
	     // An empty table returns at once, and with no selection the first row is selected so the
	     // dialog has a target.
	     if (cmpWeatherObservProp.getTable().getRowCount() == 0) {
	         return;
	     }
	     if (cmpWeatherObservProp.getTable().getSelectedRow() <0) {
	         cmpWeatherObservProp.getTable().setRowSelectionInterval(0, 0);
	     }
	
	     // The dialog shows a 1-based row number: selected index 2 appears as "row 3".
	     if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete row " + 
	     								   (cmpWeatherObservProp.getTable().getSelectedRow()+1) + "?", 
	     								     "Delete", JOptionPane.YES_NO_OPTION, 
	     								     JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
	            cmpWeatherObservProp.deleteRow(cmpWeatherObservProp.getTable().getSelectedRow());
	     }
	 }

	/**
	 * addRow
	 * Purpose: Adds a row to the multipanel
	 */
	 public void addRow() {
	   cmpWeatherObservProp.addRow();
	 }

/**
 * sortByRank 
 * Purpose: Sort by DisplayRank
 * @param  Vector
 * @return Vector
 */
    public Vector sortByRank(Vector v) {
       // Selection sort on a clone, so the caller's vector is left intact. Example: ranks [3, 1,
       // 2] are taken out as 1, then 2, then 3.
       Vector vTemp = (Vector)v.clone();
       Vector vList = new Vector();
   	   while (vTemp.size() > 0)
		 vList.add(getSortMin(vTemp));
        
       return vList;
    }     

/**
 * getSortMin 
 * Purpose: Smallest DisplayRank
 * @param  Vector
 * @return TIEWeatherProperty (for DisplayRank)
 */
    public TIEWeatherProperty getSortMin(Vector v) {
        TIEWeatherProperty wp = null;
        // -1 marks that no candidate has been taken yet; the first element becomes the current
        // minimum.
        int min = -1;
		for (int i = 0; i < v.size(); i++) {
	    	TIEWeatherProperty myWeatherProp = (TIEWeatherProperty)v.elementAt(i);
	    	if (min == -1) {
	        	min = myWeatherProp.getDisplayRank();
		    	wp = myWeatherProp;
			}
	    	// A strict comparison keeps the earliest of several elements with the same rank.
	    	if (myWeatherProp.getDisplayRank() < min) {
		    	min = myWeatherProp.getDisplayRank();
		    	wp = myWeatherProp;
		   	
   	        }
        }
        // Removes the first element equal to the chosen one, so each call shrinks v by one and
        // sortByRank's loop ends.
        v.remove(wp);
        return wp; 
    }


// Looks up the weather property types and the weather units.
public Vector retrieveWeatherPropertyTypes() {
// Sends two lookups through the proxy with TIEConstants.MESSAGE_TIMEOUT: property types, then
// units. A TransportException is only printed.
TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
CorrelatedReplyMsg crm = null;
String formatString = "lookup weatherpropertytypes";

msg.setContent(formatString);


try {
	crm = getProxy().sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
} catch (TransportException e) {
	System.out.println("Transport Exception: " + e.toString());
}

// With no reply the type list is empty, and the combo list is then rebuilt empty as well.
Vector vWeatherPropertyTypes = (crm == null) ? new Vector() : sortByRank((Vector)crm.getObjectProperty("WeatherPropertyTypes"));
setupWeatherPropertiesList(sortByRank(vWeatherPropertyTypes));

		  msg = new TIEOperationRequestMsg();
		  CorrelatedReplyMsg xcrm = null;
		  formatString = "lookup weatherunits";

		  msg.setContent(formatString);

		  try {
			  xcrm = getProxy().sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
		  } catch (TransportException e) {
			  System.out.println("Transport Exception: " + e.toString());
		  }

		  // Parse server response.
if (xcrm != null)
	weatherUnitsMap = (Vector) (xcrm.getObjectProperty("WeatherUnits"));
// weatherUnitsMap changes only when the units lookup replies. The sorted types are returned for
// setInformation to cache.
return(vWeatherPropertyTypes);
}
	/**
	 * hasUpdatePermission
	 * Purpose: Checks permission to update this module
	 */
	public boolean hasUpdatePermission() {
		// Returns true only when the operator's permission for 207 is 2 or 3; getPermission is
		// called once for each comparison.
		if ((getCMISOperator().getPermission(207) == 3) ||
			(getCMISOperator().getPermission(207) == 2))
			return true;
		else
			return false;
	}
}
