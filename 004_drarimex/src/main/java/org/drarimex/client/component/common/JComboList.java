package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;

public class JComboList extends JComboBox implements TableCellEditor {
	ComboListModel moModel = new ComboListModel();
	ComboListEditor2 moEditor = new ComboListEditor2();
	private JLabel renderer = new JLabel();

	// members
	private boolean mbFocus = false;
	private boolean mbAllowAdds = false;
	private boolean mbPromptForAdds = true;
	// if table context then some of the functionality of the container is escalated
	private static boolean mbTableContext = false;
	// if keyboard entered, then some of the functionality of the container is                 
	// escalated
	private static boolean mbKeyboardEntry = false;

	// table members
	private static final int COMBO = 0;
	private static final int BOOLEAN = 1;
	private static final int STRING = 2;
	private static final int NUM_EDITOR = 3;
	
	

	// data renderer members     
	private int iSelectedIndex = 0;
	private boolean mbReturnPressed = false;

	// table editing members
	//--------------------
	JComboList cellEditors[];

	int flg;

	public JComboList(Vector v) {
		super(v);
		moModel = new ComboListModel(v);
		setModel(moModel);
	    this.setRenderer(new JComboListCellRenderer());
	    
		//  initialize table cell editors
	    //------------------------------
	    cellEditors = new JComboList[3];
	    
	    // Nested editors use the no-argument constructor, which creates no cellEditors of its own,
	    // so building them does not recurse.
	    cellEditors[COMBO] = new JComboList();
	    cellEditors[COMBO].getAccessibleContext().setAccessibleDescription(" ");
	    
	    cellEditors[BOOLEAN] = new JComboList();
	    cellEditors[BOOLEAN].getAccessibleContext().setAccessibleDescription(" ");
	    
	    cellEditors[STRING] = new JComboList();

	flg = NUM_EDITOR; //initialized to an invalid number, so it's not to be 
					  //	 used by getCellEditor until getTableCellComponent()
					  //     returns a valid editor. Starting with 3 because the 
					  //     available indices for the cell editor will be 0, 1, 2         
	
	init();
	
	// Give each cell editor a blank accessible label and description.
	nothing.setText(" ");
	nothing.setLabelFor(cellEditors[COMBO]);
	cellEditors[COMBO].getAccessibleContext().setAccessibleDescription(" ");
	
	nothing.setText(" ");
	nothing.setLabelFor(cellEditors[BOOLEAN]);
	cellEditors[BOOLEAN].getAccessibleContext().setAccessibleDescription(" ");
	
	nothing.setText(" ");
	nothing.setLabelFor(cellEditors[STRING]);
	cellEditors[STRING].getAccessibleContext().setAccessibleDescription(" ");
	
	}
	


	private JLabel nothing = new JLabel();;
	
	
	public JComboList(ComboListModel m) {
		super(m);
		moModel = m;
		init();
	}


	public JComboList() {
		init();
	}
	
	void init() {
		moEditor = new ComboListEditor2();
		
		if (moEditor != null)
			setEditor(moEditor);

		if (moModel != null)
			setModel(moModel);

		setEditable(true);
		
		if (getActionListeners().length == 0) {
		}
		this.setPreferredSize(new Dimension(100,20));
	}

	public String getEditorText() {
		return moEditor.getText();
	}
	
	void this_actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("comboBoxChanged") && 
			e.getModifiers() != InputEvent.BUTTON1_MASK) {
			return;
		}

		// Anything else but a keystroke
		if (!e.getActionCommand().equals("comboBoxChanged") | 
				(mbReturnPressed & !mbTableContext)  || !mbKeyboardEntry)
			return;

		// Only comboBoxChanged events with modifiers equal to BUTTON1_MASK reach this point, and only during
		// keyboard entry, when Enter was not pressed or the combo is in table context.
		boolean bFound = false;
		String s = "";

		for (int i = 0; i < moModel.getSize(); i++) {
			s = moModel.getElementAt(i).toString();

			// The first element in model order wins. The match is a case-insensitive prefix of the
			// typed text, or equal to the trimmed text. Typing "ap" against [Banana, Apple,
			// Apricot] selects Apple at index 1. Empty text matches the first element. Elements
			// must be non-null, because each one is converted with toString().
			if (s.toUpperCase().startsWith(moEditor.getText().toUpperCase()) ||
					s.equalsIgnoreCase(moEditor.getText().trim())) {

				// Match found.
				bFound = true;
				moModel.setSelectedIndex(i);
				moEditor.setText(moModel.getElementAt(i).toString());

				if (mbTableContext) {
					if (moModel.getElementAt(i) instanceof ComboString) {
						// The selection becomes a new ComboString. It is built from the match's id
						// and text, or from its text alone when the element is not a ComboString.
						ComboString cs = new ComboString(((ComboString )moModel.getElementAt(i)).getId(),((ComboString) moModel.getElementAt(i)).toString());

						moModel.setSelectedItem(cs);

					} else {
						moModel.setSelectedItem(new ComboString(moModel.getElementAt(i).toString()));
					}

					moModel.setSelectedIndex(i);
					
					// Force an update of the table.
					if(mbTableContext){
						// The static flag stays false while update() notifies listeners, so
						// anything reading isTableContext during that event sees false.
						mbTableContext = false;
						moModel.update();
						mbTableContext = true;
					}
					
					editor.setItem(moModel.getElementAt(i));
					// Show and hide the popup to refresh the table
					try{
						// Showing and then hiding the popup forces the table to refresh. A failure
						// to show is swallowed, so hidePopup still runs.
						this.showPopup();
					} catch(Exception popupException) {
						// Ignored: may fail when visibility changes while the popup is being shown
					}
					this.hidePopup();
					
				}
				break;
			}
		}
		// Without adds, an unmatched entry warns the user and selects the editor text, so the next
		// keystroke replaces it.
		if (!bFound & !mbAllowAdds){
			JOptionPane.showMessageDialog(null, 
										  "That value is not valid.", 
										  "Invalid Value",
										  JOptionPane.WARNING_MESSAGE);
			moEditor.selectAll();
			return;
		}

		// if not found & allowed to add values, then add it
		if (!bFound & mbAllowAdds){

			if (mbPromptForAdds){
				if (JOptionPane.showConfirmDialog(null, "Add " + moEditor.getText() +
												  " to list?", "Add new choice?",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE) 
                    == JOptionPane.YES_OPTION) {
					moModel.addElement(new ComboString(moEditor.getText()));
					moEditor.setText(moModel.getElementAt(moModel.getSize()-1).toString());
				} else {
					moEditor.selectAll();
				}
					  
			}
			else {
				// Empty text is never added. The new element is appended, so getSize()-1 indexes
				// it.
				if (moModel != null && moEditor.getText().length()>0) {
						moModel.addElement(new ComboString(moEditor.getText()));
						moModel.selectIt();
						this.moModel.setSelectedItem(this.moModel.getElementAt(moModel.getSize()-1).toString());	
						this.moEditor.setText(this.moModel.getElementAt(moModel.getSize()-1).toString());
					}
			}
		}
	}

	public void allowAdds(boolean b) {
		mbAllowAdds = b;
	}

	public void setPromptForAdds(boolean b){
		mbPromptForAdds = b;
	}
	
	public boolean getPromptForAdds(){
		return mbPromptForAdds;
	}

	public boolean isAddingAllowed() {
		return mbAllowAdds;
	}

	public boolean isTableContext() {
		return mbTableContext;
	}

	/**
	 * The flag is static, so setting it affects every JComboList, including the nested cell
	 * editors.
	 */
	public void setTableContext(boolean b){
		mbTableContext = b;
	}

    public class ComboListEditor2 extends BasicComboBoxEditor implements ComboBoxEditor {
		protected JTextField editor;
		
		public ComboListEditor2() {
			editor = new BorderlessTextField("",9);
			// This writes the enclosing combo's nothing field, so each new editor replaces the
			// label held there.
			nothing = new JLabel();
			nothing.setText(" ");
			nothing.setLabelFor(editor);
			editor.getAccessibleContext().setAccessibleDescription(" ");
			// BorderlessTextField ignores setBorder, so this call has no effect.
			editor.setBorder(null);
			
			editor.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// A mouse press ends keyboard entry. From then on, setSelectedItem pushes the
					// selection back into the editor again.
					mbKeyboardEntry = false;
				}
				});
			editor.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent keyevent) {
					
				}
				public void keyPressed(KeyEvent keyevent) {
					mbKeyboardEntry = true;
					// Records whether Enter was the key, for the checks in this_actionPerformed.
					if(keyevent.getKeyCode() == keyevent.VK_ENTER) {
						mbReturnPressed = true;
						String text = editor.getText();
					} else {
						mbReturnPressed = false;
					}
				}
								
				public void keyReleased(KeyEvent event) {
					boolean bFound = false;
					String F = "";
					int press = 0;				
					mbFocus = true;
					mbKeyboardEntry = true;
					if(event.getKeyCode() == event.VK_ENTER) {
						mbReturnPressed = true;
					} else {
						mbReturnPressed = false;
					}						
					if (!isPopupVisible()){
						JComboList.this.showPopup();
					}
											
					// searches through list of combo data
					for (int i = 0; i < moModel.getSize(); i++) {
						// Matching uses a case-insensitive prefix only, and the first match wins.
						String s = moModel.getElementAt(i).toString();							
						if (s.toUpperCase().startsWith(editor.getText().toUpperCase())
							){								
							// if the char entered matched any of the combo items we will find it.
							String x = editor.getText();
							String item = moModel.getElementAt(i).toString();
							moModel.setSelectedItem(item);
							moModel.setSelectedIndex(i);
							JComboList.this.hidePopup();
							try{
								JComboList.this.showPopup();
							}catch(Exception popupException){
								// Ignored: may fail if visibility changes while the popup is visible.
							}
								
							iSelectedIndex = i;
							bFound = true;
							mbFocus = true;
							// The selection runs from the end of the typed text to the end of the
							// editor's current text.
							editor.select(x.length(),editor.getText().length());
							Object y = getSelectedItem();
							
							if (event.getKeyCode() == event.VK_ENTER) {		
								if (mbAllowAdds && !y.toString().equalsIgnoreCase(x)) {
									// On Enter with adds allowed, if the typed text differs from
									// the match apart from case, the user may add it. It is appended
									// to the list.
									if (JOptionPane
											.showConfirmDialog(null, "Add "
															+ x + " to list?") == JOptionPane.YES_OPTION) {
										moModel.addElement(new ComboString(x));
										moEditor.setText(x);
										bFound = true;										
										event.consume();
									} else {
										setText(x);
									}
								}
							} else {
								// Without Enter, the editor goes back to exactly what was typed.
								editor.setText(x);
							}
							break;
						}
					}
					
					//if not found and allow adds, add it!
					if (!bFound) {																				
						String s = editor.getText();
						// Nothing matched. On Enter with adds allowed, the text is appended after
						// confirmation.
						if ((event.getKeyCode() == event.VK_ENTER) & mbAllowAdds){
							if (JOptionPane.showConfirmDialog(null, "Add " +
															  s + 
															  " to list?") == 
												  JOptionPane.YES_OPTION) {
								ComboString x = new ComboString(s);

								moModel.addElement(x);																										
								// The action command is addingItem while the new item is selected,
								// and this_actionPerformed returns early on that event.
								setActionCommand("addingItem");																
								moModel.setSelectedItem(x);
								setActionCommand("comboBoxChanged");
								moEditor.setText(s);
								event.consume();
							} else {
								setText(s);
							}
						}
					}
				}
			});			
		}

        public void setText(String s){
        	editor.setText(s);
        }
        
		public String getText(){
			return editor.getText();
		}

		public Component getEditorComponent() {
			return editor;
		}
	} 

	
	/*
	 *  Table Cell Editor methods
	 *
	 **/ 

	
	/**
	 *  Determines the type of the table cell's contents and returns the 
	 *  matching table cell editor from the array of cell editors.
	 * 
	 *  @param table    the table being edited
	 *  @param value    dictates which editor is used
	 *  @param isSelected   
	 *  @param row  the row of the edited cell
	 *  @param column   the column of the edited cell
	 **/ 

	public Component getTableCellEditorComponent(JTable table, Object value, 
												 boolean isSelected, 
												 int row, int column){
    	// The runtime type of value chooses the editor and sets flg, which the delegating methods
    	// below use. For any other type, including null, this returns null and leaves flg
    	// unchanged.
    	if (value instanceof ComboString){
    		flg = COMBO;
    		String s;
    		if(value == null)
    			s = "";
    		else
    			s = value.toString();
    		
    		JComboList t = (JComboList) cellEditors[COMBO]
			    	    . getTableCellEditorComponent(table, s, 
			    									  isSelected,
			    									  row, column);
    		
    		((JTextField)t.editor.getEditorComponent()).setText(s);
    		nothing.setText(" ");
    		nothing.setLabelFor(t);
    		t.getAccessibleContext().setAccessibleDescription(" ");
    		return t;
    	} else {
    		if (value instanceof Boolean){
    			flg = BOOLEAN;
	    		return 
	    			cellEditors[flg].getTableCellEditorComponent(table, value, 
				    						                     isSelected,
				    											  row, column);    		
    		} else {
    			if (value instanceof String) {
    				flg = STRING;
	    			
	    			JComboList t = (JComboList) cellEditors[flg].
		    			getTableCellEditorComponent(table, value, 
		    									 isSelected, 
		    									 row, column);
	    			// The string editor's list must hold at least two items, or JComboBox throws
	    			// IllegalArgumentException.
	    			t.setSelectedIndex(1);
	    			nothing.setText(" ");
	    			nothing.setLabelFor(t);
	    			t.getAccessibleContext().setAccessibleDescription(" ");
	    			return t;
    			} 
    		}
    	}
    	return null;
	}
		
	public Object getCellEditorValue() {
		switch (flg) {
		case COMBO :
			// This reads the COMBO cell editor's selection. The selection must
			// be a ComboString or null for the cast.
			return (ComboString) cellEditors[COMBO].getSelectedItem();
		
		case BOOLEAN : case STRING :
			return cellEditors[flg].getCellEditorValue();
		
		default :
			return null;
		}
	}

	public java.awt.Component getComponent(){
		// flg must already be 0 to 2 here. Only isCellEditable maps the initial NUM_EDITOR to
		// COMBO.
		return cellEditors[flg].getComponent();
	}
					
	public boolean stopCellEditing(){
		return cellEditors[flg].stopCellEditing();
	}
	
	public void cancelCellEditing(){
		cellEditors[flg].cancelCellEditing();
	}

    public boolean isCellEditable(EventObject anEvent){
    	if (flg == NUM_EDITOR)
    		flg = COMBO;
    	return cellEditors[flg].isCellEditable(anEvent);
    }
    
	public boolean shouldSelectCell(EventObject anEvent) {
    	return cellEditors[flg].shouldSelectCell(anEvent);
	}

	public void  addCellEditorListener(CellEditorListener l){
		cellEditors[flg].addCellEditorListener(l);
    }

    public void  removeCellEditorListener(CellEditorListener l){
    	cellEditors[flg].removeCellEditorListener(l);
    }
    public void setClickCountToStart(int count){
    	cellEditors[flg].setClickCountToStart(count);
    }
    public int getClickCountToStart(){
    	return cellEditors[flg].getClickCountToStart();
    }	

	/**
	 * The order is DESELECTED for the old item, then the new item is stored and shown, then
	 * SELECTED, then the action event. The text is set directly so a null selection shows as
	 * empty. The action event fires on every change, including one to null.
	 */
	protected void  selectedItemChanged() {
		
		if (selectedItemReminder != null) {
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
						selectedItemReminder, ItemEvent.DESELECTED));
		}

		// set the new selected item.
		//
		selectedItemReminder = getModel().getSelectedItem();
		// Show the selected item in the editor.
		editor.setItem(selectedItemReminder);
		// Also set the text of the editor component directly.
		((JTextField)editor.getEditorComponent()).setText(
				selectedItemReminder == null ? "" : selectedItemReminder.toString());
		
		if (selectedItemReminder != null) {
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
						selectedItemReminder, ItemEvent.SELECTED));
		}
		fireActionEvent();
	}
	
	static class JComboListCellRenderer implements ListCellRenderer {
        
		private boolean focused = false;
		private JLabel renderer = new JLabel();
		public JComboListCellRenderer() {
			super();
        	// The label must be opaque, or the selection background would not paint.
        	renderer.setOpaque(true);
        }
        public Component getListCellRendererComponent(javax.swing.JList list, 
        		Object value, int index, boolean isSelected, boolean cellHasFocus) {

            if (value == null){
            	renderer.setText("");
            	renderer.setIcon(null);
                
            } else {
            	renderer.setText(value.toString());
            }
            // Highlight the selected item.
        	renderer.setBackground(isSelected ?
                SystemColor.textHighlight : SystemColor.text);
        	renderer.setForeground(isSelected ?
                SystemColor.textHighlightText : SystemColor.black);
	        return renderer;
		}
	}
	
	public class ComboListModel extends AbstractListModel
	  implements MutableComboBoxModel, Serializable
	{
		
		/**
		 * The Vector constructor keeps the caller's vector itself, so changes made through either
		 * reference appear in both, and outside changes fire no events.
		 */
		Vector objects;
		Object selectedObject;

		public ComboListModel() {
			objects = new Vector();
		}

		public ComboListModel( Vector v ) {
			objects = v;

			// A non-empty starting list selects its first element.
			if ( getSize() > 0 )
				selectedObject = getElementAt( 0 );
		}

		public void addElement( Object anObject ) {
			objects.addElement( anObject );
			fireIntervalAdded( this, objects.size()-1, objects.size()-1 );

			// Only the first non-null element added to an empty model with no selection becomes
			// selected.
			if ( objects.size() == 1 && selectedObject == null && anObject != null )
				setSelectedItem( anObject );
		}

		public void removeElementAt( int index ) {
			// The selection moves before removal, found by identity: from index 0 to the next
			// element, otherwise to the previous one. Removing the only element clears it.
			if ( getElementAt( index ) == selectedObject ) {
				if ( index == 0 )
					setSelectedItem( getSize() == 1 ? null : getElementAt( index + 1 ) );
				else
					setSelectedItem( getElementAt( index -1 ) );
			}

			objects.removeElementAt( index );
			fireIntervalRemoved( this, index, index );
		}

		public void insertElementAt( Object anObject,int index ) {
			// Inserting never changes the selection.
			objects.insertElementAt( anObject, index );
			fireIntervalAdded( this, index, index );
		}

		public void removeElement( Object anObject ) {
			int index = objects.indexOf( anObject );

			if ( index != -1 )
				removeElementAt( index );    
		}

		public Object getSelectedItem() {
			return selectedObject;
		}

		public void setSelectedItem( Object anObject ) {
			// Setting an equal item is a no-op. Otherwise one event fires outside table context
			// and one more outside keyboard entry. With both flags set, the selection changes
			// silently.
			if ( (selectedObject != null && !selectedObject.equals( anObject )) ||
				 selectedObject == null && anObject != null ) {
				selectedObject = anObject;
				if(!mbTableContext){
					fireContentsChanged(this, -1, -1);
				}
				if(!mbKeyboardEntry){
					// Keep the editor in sync unless the user is typing.
					editor.setItem( selectedObject );
					fireContentsChanged(this, -1, -1);
				}
			}
		}
		
		/**
		 * -1 clears the selection. Any other index outside 0 to size-1 throws.
		 */
		public void setSelectedIndex(int index) {
			int size = objects.size();

			if (index == -1) {
				setSelectedItem(null);
			} else if ( index < -1 || index >= size ) {
				throw new IllegalArgumentException("setSelectedIndex: " + index +
															" out of bounds");
			} else {
				setSelectedItem( objects.get(index) );
			}
        }
		
	   public Object getElementAt( int index ) {
			// Out-of-range indices return null instead of throwing.
			if ( index >= 0 && index < objects.size() )
				return objects.elementAt( index );
			else
				return null;
		}

	   public int getSize() { return objects.size(); }// return the size of the list

	   public void update()
		{
	       // The range -1,-1 signals a selection change rather than an element change, as
	       // DefaultComboBoxModel does.
	       fireContentsChanged(this, -1, -1);
		}//end of update()

	   public void selectIt()
		{        
	       fireContentsChanged(this, -1, -1);            
	   }
	} 
	
	
	public class ComboListEditor extends BasicComboBoxEditor {
		boolean bFound = false;
		public ComboListEditor(){
			editor.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// nothing much to do here
				}
				// The action event fires before the text is copied to moEditor, so listeners see
				// the old moEditor text.
				public void focusLost(FocusEvent e) {
					//set the combo box's selected item to contents of edit box first and NOT last
					fireActionEvent();
					moEditor.setText(editor.getText());
					JComboList.this.setPopupVisible(false);
				}
			});
			editor.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent keyevent) {
					
				}
				public void keyPressed(KeyEvent keyevent) {
					if(keyevent.getKeyCode() == keyevent.VK_ENTER) {
						mbReturnPressed = true;
					} else {
						mbReturnPressed = false;
					}
				}

				public void keyReleased(KeyEvent event) {
					bFound = false;
					String F = "";

					mbFocus = true;
					mbKeyboardEntry = true;
					if(event.getKeyCode() == event.VK_ENTER) {
						mbReturnPressed = true;
					} else {
						mbReturnPressed = false;
					}						
					if (!isPopupVisible()){
						showPopup();
					}
											   
					// searches through list of combo data
					for (int i = 0; i < moModel.getSize(); i++) {
						String s = moModel.getElementAt(i).toString();                    
						if (s.toUpperCase().startsWith(editor.getText().toUpperCase())
							){
							// if the char entered matched any of the combo items we will find it.
							String x = editor.getText();
							
							String item = moModel.getElementAt(i).toString();
							
							moModel.setSelectedItem(item);
							
							moModel.setSelectedIndex(i);

							JComboList.this.hidePopup();

							// Show the popup again to refresh the table
							try{
								JComboList.this.showPopup();
							} catch(Exception popupException) {
								// Ignored: may fail when visibility changes while the popup is being shown
							}
							
							
							iSelectedIndex = i;
							bFound = true;
							mbFocus = true;
							// Outside a table, select the auto-completed part
							if(mbTableContext){
								
							}else{
								editor.select(x.length(),editor.getText().length());
							}
							Object y = getSelectedItem();
							
							if (event.getKeyCode() == event.VK_ENTER) {
								
								if (!y.toString().equalsIgnoreCase(x)) {
									if (JOptionPane
											.showConfirmDialog(null, "Add "
															+ x + " to list?") == JOptionPane.YES_OPTION) {
										moModel
												.insertElementAt(new ComboString(x), i);
										moEditor.setText(x);
										bFound = true;										
										event.consume();
									}
								}
							} else {
								if(mbTableContext){
									
								}else{
									editor.setText(x);
								}
								
							}
							break;
						}
					}
					
					if (!bFound) {																				
						String s = editor.getText();
						if ((event.getKeyCode() == event.VK_ENTER) & mbAllowAdds){
								if (JOptionPane.showConfirmDialog(null, "Add " +
															  s + 
															  " to list?") == 
												  JOptionPane.YES_OPTION) {
								ComboString x = new ComboString(s);
								moModel.addElement(x);
								setActionCommand("addingItem");
								editor.setText(s);
								event.consume();
							}
						}
					}
				}
			});		
			
		}
		
        public void setText(String s){
        	editor.setText(s);
        }
        
		public String getText(){
			return editor.getText();
		}
        
        public void setItem(Object o){
 	 		// Both branches route the selection through the enclosing combo. A null item clears
 	 		// the text.
 	 		if (o != null) {
 	 			JComboList.this.setSelectedItem(o);
 	 			editor.setText(o.toString()); 	 			
     		}
 	 		else {
 	 			JComboList.this.setSelectedItem(o);
 	 			
				editor.setText("");	 		
 	 			
 	 		} 
 	 		
        }
		public void setSelectedItem(Object anObject) {
		    // This bypasses JComboBox.setSelectedItem and goes straight to the model, then fires
		    // an action event.
		    dataModel.setSelectedItem(anObject);
		    fireActionEvent();
		}
	}	
	
	/**
	 * Every setBorder call, including one from the look and feel, is ignored, so the field never
	 * gets a border.
	 */
	static class BorderlessTextField extends JTextField {
		  public BorderlessTextField(String value, int n) {
		    super(value, n);
		  }

		  // ignore request to set the border
		  public void setBorder(Border b) {
		  }
		}	
	}
