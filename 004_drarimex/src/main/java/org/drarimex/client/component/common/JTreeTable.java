package org.drarimex.client.component.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.client.app.admin.ButtonRole;

public class JTreeTable extends JTable {
   private final int ASSIGN_ROLES = 1, VIEW_ROLES = 2;

   private int mode;

  /** A subclass of JTree. */
   protected TreeTableCellRenderer tree;
   protected ButtonRoleCellRenderer brcr;
   protected DataAccessCellRenderer dacr;
   protected ButtonRoleCellEditor brce;

  /**
   * This constructor creates no tree, renderers or editors, so getTree returns null until setModel
   * is called.
   */
  public JTreeTable(int i) {
     super();
     mode = i;
     setRowHeight(24);
     setShowGrid(false);
  }

  public JTreeTable(TreeTableModel treeTableModel, int i) {
      super();
      mode=i;
      //Create the tree. It will be used as a renderer and editor.
      tree = new TreeTableCellRenderer(treeTableModel);
      brcr = new ButtonRoleCellRenderer();
      dacr = new DataAccessCellRenderer();
      brce = new ButtonRoleCellEditor();
      //Install a tableModel representing the visible rows in the tree.
      super.setModel(new TreeTableModelAdapter(treeTableModel, tree, mode));

      //Force the JTable and JTree to share their row selection models.
      ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
      // One wrapper serves as the tree's selection model, and its list model serves as the
      // table's, so selecting a row in either view selects it in both.
      tree.setSelectionModel(selectionWrapper);
      setSelectionModel(selectionWrapper.getListSelectionModel());

      //Make the tree and table row heights the same.
      setRowHeight(24);
      // The tree takes the table's 24-pixel height so tree rows and table rows line up for the
      // translation in paint.
      tree.setRowHeight(getRowHeight());

      //Install the tree editor renderer and editor.
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

      setDefaultRenderer(ButtonRole.class, brcr);
      setDefaultEditor(ButtonRole.class, new ButtonRoleCellEditor());

      setDefaultRenderer(DataAccess.class, dacr);
      setDefaultEditor(DataAccess.class, new DataAccessCellEditor());

      setShowGrid(false);
      // There is a 5-pixel horizontal gap between cells and none vertically, so rows sit flush
      // against each other.
      setIntercellSpacing(new Dimension(5,0));
      brcr.getAccessibleContext().setAccessibleName("");
      brcr.getAccessibleContext().setAccessibleDescription("");

      dacr.getAccessibleContext().setAccessibleName("");
      dacr.getAccessibleContext().setAccessibleDescription("");

      brce.getAccessibleContext().setAccessibleName("");
      brce.getAccessibleContext().setAccessibleDescription("");

  }

      /**
       * This rebuilds the tree and its selection sharing for a new model. Renderers are created
       * fresh here instead of reusing brcr and dacr.
       */
      public void setModel(GPModel treeTableModel) {
     //Create the tree. It will be used as a renderer and editor.
        tree = new TreeTableCellRenderer(treeTableModel);
        tree.setSelectionModel(new
                DefaultTreeSelectionModel() {
                    { setSelectionModel(listSelectionModel);
                    }
                 });

        tree.setRowHeight(getRowHeight());
      //Install a tableModel representing the visible rows in the tree.
      super.setModel(new TreeTableModelAdapter(treeTableModel, tree, mode));

      //Force the JTable and JTree to share their row selection models.
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());
      //Install the table model again now that the selection models are shared.
      super.setModel(new TreeTableModelAdapter(treeTableModel, tree, mode));
     // Editors for ButtonRole and DataAccess cells are installed only in ASSIGN_ROLES mode; any
     // other mode installs only their renderers.
     if (mode == ASSIGN_ROLES) {
      //Install the tree editor renderer and editor.
      setDefaultRenderer(TreeTableModel.class, tree);
      setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

      setDefaultRenderer(ButtonRole.class, new ButtonRoleCellRenderer());
      setDefaultEditor(ButtonRole.class, new ButtonRoleCellEditor());

      setDefaultRenderer(DataAccess.class, new DataAccessCellRenderer());
      setDefaultEditor(DataAccess.class, new DataAccessCellEditor());
      }
     else {
        //Install the tree renderer and editor; roles are only rendered in this mode.
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

        setDefaultRenderer(ButtonRole.class, new ButtonRoleCellRenderer());

        setDefaultRenderer(DataAccess.class, new DataAccessCellRenderer());

     }

     for (int i = 1; i < getRowCount(); i++) {
       ButtonGroup rolesGroup = new ButtonGroup();
       for (int j = 1; j == 5; j++) {
          rolesGroup.add((JRadioButton)getValueAt(i, j));
          i++;
       }
    }
  }


  public JTree getTree() {
      return tree;
  }

  public int getEditingRow() {
      // Reports -1 while the tree column is the editing column, so JTable keeps painting that cell
      // with the tree renderer. The tree column never installs a real editor, because
      // isCellEditable returns false.
      return (getColumnClass(editingColumn) == TreeTableModel.class) ?
              -1 : editingRow;
  }

  /**
   * ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
   * to listen for changes in the ListSelectionModel it maintains. Once
   * a change in the ListSelectionModel happens, the paths are updated
   * in the DefaultTreeSelectionModel.
   */
  class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {
 /** Set to true when we are updating the ListSelectionModel. */
       protected boolean updatingListSelectionModel;

       public ListToTreeSelectionModelWrapper()
       { super();
      getListSelectionModel().addListSelectionListener(createListSelectionListener());
       }

    ListSelectionModel getListSelectionModel()
      { return listSelectionModel;
       }

   /** Resets the row selection unless the list selection model is currently being updated. */
      public void resetRowSelection()
       { if (!updatingListSelectionModel)
          { updatingListSelectionModel = true;
             try
          { super.resetRowSelection();
          }
             finally
         { updatingListSelectionModel = false;
         }
      }
       }

         /** Creates and returns a ListSelectionListener that will update the selected paths from the selected rows in the list selection model. */
    protected ListSelectionListener createListSelectionListener()
       { return new ListSelectionHandler();
       }

    /**
     * If updatingListSelectionModel is false, this will update the selected paths from the selected rows in the list
     * selection model.
     */
       protected void updateSelectedPathsFromSelectedRows()
       {
          // The flag stops re-entry: while paths are being rebuilt from rows, resetRowSelection
          // does nothing. The list rows being read are then not rewritten from half-built paths,
          // and this handler is not fired again by its own changes.
          if (!updatingListSelectionModel) {
             updatingListSelectionModel = true;
             try {
                // This is way expensive, ListSelectionModel needs an
                // enumerator for iterating.
                int min = listSelectionModel.getMinSelectionIndex();
                int max = listSelectionModel.getMaxSelectionIndex();

                clearSelection();
                if (min != -1 && max != -1) {
                   for (int counter = min; counter <= max; counter++) {
                      if (listSelectionModel.isSelectedIndex(counter)) {
                         // A row with no tree path, such as one past the last visible node, is
                         // skipped rather than added as null.
                         TreePath selPath = tree.getPathForRow(counter);
                         if (selPath != null) {
                            addSelectionPath(selPath);
                         }
                      }
                   }
                }
             } finally {
                // This is reset in finally so an exception while adding paths does not leave the
                // wrapper ignoring all later list changes.
                updatingListSelectionModel = false;
             }
          }
       }

       /** Updates the selected tree paths whenever the list selection changes. */
       class ListSelectionHandler implements ListSelectionListener {
          public void valueChanged(ListSelectionEvent e) {
             updateSelectedPathsFromSelectedRows();
          }
       }
    } // End of class ListToTreeSelectionModelWrapper

  /** TreeTableCellRenderer is a JTree which is used for rendering and editing in the TreeTable. */
   public class TreeTableCellRenderer extends JTree implements TableCellRenderer {
       /** Last table/tree row asked to renderer. */
       protected int visibleRow;
      public TreeTableCellRenderer(TreeModel model)
      { super(model);
      }
      /**
       * updateUI is overridden to set the colors of the Tree's renderer
       * to match that of the table.
       */
       public void updateUI()
       { super.updateUI();
        // Make the tree's cell renderer use the table's cell selection colors.
        TreeCellRenderer tcr = getCellRenderer();
        // Only a DefaultTreeCellRenderer has selection colors to set; any other renderer keeps its
        // own.
        if (tcr instanceof DefaultTreeCellRenderer)
       { DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer) tcr);
           // The colors are read from UIManager in updateUI, so they follow a look-and-feel change
           // as well as the first setup.
           dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
           dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
       }
        }

          /** Sets the row height of the tree, and forwards the row height to the table. */
           public void setRowHeight(int rowHeight)
           { if (rowHeight > 0)
          { super.setRowHeight(rowHeight);
              // This pushes the tree height to the table only when the two differ, keeping both on
              // the same row height.
              if (JTreeTable.this != null && JTreeTable.this.getRowHeight() != rowHeight)
       { JTreeTable.this.setRowHeight(getRowHeight());
           }
          }
        }
         /**
          * This is overriden to set the height to match that of the JTable.
          */
          public void setBounds(int x, int y, int w, int h)
          { super.setBounds(x, 0, w, JTreeTable.this.getHeight());
          }
       /**
        * Sublcassed to translate the graphics such that the last
        * visible row will be drawn at 0,0.
        */
         public void paint(Graphics g) {
            // The one JTree is laid out over the full table height, so it is shifted up by the row
            // being painted to bring that row into the cell. For example, visibleRow 3 with a
            // 24-pixel row height translates by -72.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
         }

       /**
        * TableCellRenderer method. Overridden to update the visible row.
        */
       public Component getTableCellRendererComponent(JTable table, Object value,
                               boolean isSelected,
                               boolean hasFocus,
                               int row, int column)
       {
        // Sets the tree's background to the table's selection or normal color for the row being
        // drawn.
        if(isSelected)
           setBackground(table.getSelectionBackground());
        else
           setBackground(table.getBackground());

        // This one component paints every row of the tree column, so the row must be recorded
        // here, just before each paint, for paint to draw the right slice.
        visibleRow = row;
        return this;
       }
    } // End of class JTreeTable.TreeTableCellRenderer

   public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    public TreeTableCellEditor() {
        super();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                        boolean isSelected, int r, int c) {

        return tree;
    }

    /**
     * Clicks on the tree column are handed to the tree, so it can expand or collapse nodes, and
     * false is returned so no editor replaces the cell.
     */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            // The search runs from the last column down and stops at the first tree column, so
            // with several tree columns the rightmost one gets the event.
            for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
                if (getColumnClass(counter) == TreeTableModel.class) {
                    MouseEvent me = (MouseEvent)e;
                    // Forward the mouse event to the tree, translated into its coordinates.
                    MouseEvent newME = new MouseEvent(tree, me.getID(),
                        me.getWhen(), me.getModifiers(),
                        me.getX() - getCellRect(0, counter, true).x,
                        me.getY(), me.getClickCount(),
                        me.isPopupTrigger());
                    tree.dispatchEvent(newME);
                    break;
                }
            }
        }
        return false;
    }
   } // End of class TreeTableCellEditor

   public class ButtonGroupCellEditor extends  JPanel implements TableCellEditor {
      /** Editing cell value. */
       protected transient Role originalValue;
      /** Registered cell editor listeners. */
       protected transient Vector listeners;

       private JRadioButton nullButton;
       private JRadioButton primaryButton;
       private JRadioButton adminButton;
       private JRadioButton updateButton;
       private JRadioButton viewButton;

       private javax.swing.ButtonGroup bg = null;

       private ChangeEvent changeEvent = new ChangeEvent(this);

       /**
        * All five buttons are hidden first. Each option is then matched by substring, so one
        * string can enable several buttons, and every option must be a String.
        */
       public void setEditor(Vector options, String nodeType){

          nullButton.setVisible(false);
          primaryButton.setVisible(false);
          adminButton.setVisible(false);
          updateButton.setVisible(false);
          viewButton.setVisible(false);

         for(int i = 0; i < options.size(); i++){
            String str = (String)options.get(i);
            if(str.indexOf("Null") > -1){
               System.out.println("Null");
               nullButton.setVisible(true);
               nullButton.setEnabled(true);
            }if(str.indexOf("Administrator") > -1){
               adminButton.setVisible(true);
               System.out.println("ADMINISTRATOR");
               adminButton.setEnabled(true);
            }
             if(str.indexOf("Primary") > -1){
               primaryButton.setVisible(true);
               System.out.println("PRIMARY");
               primaryButton.setEnabled(true);
            }
            if(str.indexOf("Update") > -1){
               updateButton.setVisible(true);
               System.out.println("UPDATE");
               updateButton.setEnabled(true);
            }
            if(str.indexOf("View") > -1){
               viewButton.setVisible(true);
               viewButton.setEnabled(true);
            }
         }
         this.setVisible(true);
       }

       public ButtonGroupCellEditor(Object[] row) {
           super();
           listeners = new Vector();
           initializeJPanel();
       }

       public ButtonGroupCellEditor() {
           listeners = new Vector();
           initializeJPanel();
       }

       /**
        * All buttons start disabled and only setEditor enables them. Any click ends editing at
        * once.
        */
       private void initializeJPanel(){

               bg = new ButtonGroup();
               setLayout(new FlowLayout());
               nullButton = new JRadioButton("Null Operator");
               primaryButton = new JRadioButton("Primary Operator");
               adminButton = new JRadioButton("Administrator");
               updateButton = new JRadioButton("Update Operator");
               viewButton = new JRadioButton("View Operator");

               bg.add(nullButton);
               bg.add(primaryButton);
               bg.add(adminButton);
               bg.add(updateButton);
               bg.add(viewButton);

               add(nullButton);
               add(primaryButton);
               add(adminButton);
               add(updateButton);
               add(viewButton);

               nullButton.setEnabled(false);
               primaryButton.setEnabled(false);
               adminButton.setEnabled(false);
               updateButton.setEnabled(false);
               viewButton.setEnabled(false);

               adminButton.setVisible(false);

               nullButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     fireEditingStopped();
                  }
                  });

               primaryButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     fireEditingStopped();
                  }
                  });


               adminButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     fireEditingStopped();
                  }
                  });

               updateButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     fireEditingStopped();
                  }
                  });

               viewButton.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     fireEditingStopped();
                  }
                  });

         nullButton.getAccessibleContext().setAccessibleName("null operator option");
         nullButton.getAccessibleContext().setAccessibleDescription("null operator option");
         primaryButton.getAccessibleContext().setAccessibleName("primary option");
         primaryButton.getAccessibleContext().setAccessibleDescription("primary option");
         adminButton.getAccessibleContext().setAccessibleName("admin option");
         adminButton.getAccessibleContext().setAccessibleDescription("admin option");
         updateButton.getAccessibleContext().setAccessibleName("update option");
         updateButton.getAccessibleContext().setAccessibleDescription("update option");
         viewButton.getAccessibleContext().setAccessibleName("view option");
         viewButton.getAccessibleContext().setAccessibleDescription("view option");
       }

     /**
      * Notify all listeners that have registered interest for
      * notification on this event type.
      */
      private void fireEditingStopped() {
         // Process the listeners last to first, notifying
         // those that are interested in this event
         ChangeEvent ce = new ChangeEvent(this);
         // Listeners are notified last to first, with a new event each time.
         for (int i = listeners.size()-1 ; i >= 0 ; i-=1) {
             ((CellEditorListener)listeners.elementAt(i)).editingStopped(ce);
         }
      }

     private void fireEditingCanceled() {
      for (int i = listeners.size()-1 ; i >= 0 ; i-=1) {
         ((CellEditorListener)listeners.elementAt(i)).editingCanceled(changeEvent);
      }
      }

      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Configures the editor's radio buttons according to the
       * selected role and selection status, and returns the panel.
       */
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         //if node is a gr of servers row=0, means on server
         if(row == 0){
            return new JLabel("Admin Prim. Upd. View Null");
         }
         if (value == null) {
            repaint();
            return this;
         }
         String role = null;
         if (value instanceof Role) {
            System.out.println(((Role)value).getSelectedRole());
            role = ((Role)value).getSelectedRole();
         }
         if(role.indexOf("Null") > -1){
            nullButton.setSelected(isSelected);
         }if(role.indexOf("Primary") > -1){
            primaryButton.setSelected(isSelected);
         }
         if(role.indexOf("Administrator") > -1){
              adminButton.setSelected(isSelected);
         }
         if(role.indexOf("Update") > -1){
            updateButton.setSelected(isSelected);
         }
         if(role.indexOf("View") > -1){
            viewButton.setSelected(isSelected);
         }

         table.setRowSelectionInterval(row, row);
         table.setColumnSelectionInterval(column, column);
         repaint();
         return this;
      }
       public void cancelCellEditing() {
          fireEditingCanceled();
       }
       /**
        * Implements the <code>TableCellEditor</code> interface.
        * Returns the name of the operator whose radio button is selected.
        */
       public Object getCellEditorValue() {
          // This returns an empty string when no button is selected. Only one button in the group
          // can be selected, so at most one branch matches.
          String operator = "";

          if(bg.getSelection() == nullButton.getModel()){
            operator = "Null Operator";
          }if(bg.getSelection() == primaryButton.getModel()){
            operator = "Primary Operator";
         }
         if(bg.getSelection() == adminButton.getModel()){
              operator = "Administrator Operator";
         }
         if(bg.getSelection() == updateButton.getModel()){
            operator = "Update Operator";
         }
         if(bg.getSelection() == viewButton.getModel()){
            operator = "View Operator";
         }
          return operator;
       }

       /**
        * Implements the <code>TableCellEditor</code> interface.
        *
        * @return true
        * @see java.awt.event.MouseEvent
        * @see javax.swing.CellEditor#isCellEditable
        * @see javax.swing.DefaultCellEditor#shouldSelectCell
        */
       public boolean isCellEditable(EventObject anEvent) {
          return true;
       }

       /**
        * Implements the <code>TableCellEditor</code> interface.
        *
        * @return true
        */
       public boolean shouldSelectCell(EventObject anEvent) {
          return true;
       }

       /**
        * Implements the <code>TableCellEditor</code> interface.
        * Notifies the listeners that editing has stopped.
        *
        * @return true
        */
       public boolean stopCellEditing() {
         fireEditingStopped();
          return true;
       }

       /**
        * Implements the <code>TableCellEditor</code> interface.
        * Adds the specified listener to the
        * list of listeners that will be notified.
        */
       public void addCellEditorListener(CellEditorListener l) {
          listeners.addElement(l);
       }
       /**
        * Implements the <code>TableCellEditor</code> interface.
        * Removes the specified listener from the
        * list of listeners that will be notified.
        */
       public void removeCellEditorListener(CellEditorListener l) {
          listeners.removeElement(l);
       }

    } // End of class ButtonGroupCellEditor


    public class DataAccessCellEditor extends JCheckBox implements TableCellEditor {
   /** Registered cell editor listeners. */
   protected transient Vector listeners = new Vector();
   /** Editing cell value. */
   protected transient DataAccess originalValue;

   public DataAccessCellEditor() {
      super();
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            fireEditingStopped();
         }
         });

   }

   /**
    * Implements the <code>TableCellEditor</code> interface.
    * Toggles the node's sensitive data access when the cell allows it,
    * selects the cell and returns the checkbox.
    */
   public Component getTableCellEditorComponent(JTable table, Object value,
                     boolean isSelected, int row, int column) {


      // Column 0 of every row must hold a GPNode.
      GPNode node = (GPNode)table.getValueAt(row, 0);

      if (value instanceof DataAccess) {
         originalValue = (DataAccess)value;
         setSelected(originalValue.isCheckedDataAccess());
         setEnabled(originalValue.hasSensitiveDataAccess());
         // The node's sensitive-data flag is flipped each time editing starts on a cell whose
         // value has sensitive access. Cells without it leave the node unchanged.
         if (originalValue.hasSensitiveDataAccess()) {
            node.setSensitiveDataAccess(!node.hasSensitiveDataAccess());
            originalValue = (DataAccess)value;
         }
      } else {
         // A value that is not a DataAccess clears the checkbox.
         setSelected(false);
      }

      table.setRowSelectionInterval(row, row);
      table.setColumnSelectionInterval(column, column);
      repaint();
      return this;
   }
   public void cancelCellEditing() {
      fireEditingCanceled();
   }
   /**
    * Implements the <code>TableCellEditor</code> interface.
    * Returns a new DataAccess based on
    * the state of checkbox.
    */
   public Object getCellEditorValue() {
      // Enabled reflects whether the cell has sensitive access, and selected reflects whether it
      // is checked.
      return new DataAccess(isEnabled(), isSelected());
   }

   /**
    * Implements the <code>TableCellEditor</code> interface.
    *
    * @return true
    * @see java.awt.event.MouseEvent
    * @see javax.swing.CellEditor#isCellEditable
    * @see javax.swing.DefaultCellEditor#shouldSelectCell
    */
   public boolean isCellEditable(EventObject anEvent) {
      return true;
   }

   /**
    * Implements the <code>TableCellEditor</code> interface.
    *
    * @return true
    */
   public boolean shouldSelectCell(EventObject anEvent) {
      return true;
   }

   /**
    * Implements the <code>TableCellEditor</code> interface.
    * Notifies the listeners that editing has stopped.
    *
    * @return true
    */
   public  boolean stopCellEditing() {
      fireEditingStopped();
      return true;
   }

   /**
    * Implements the <code>TableCellEditor</code> interface.
    * Adds the specified listener to the
    * list of listeners that will be notified.
    */
   public void addCellEditorListener(CellEditorListener l) {
      listeners.addElement(l);
   }
   /**
    * Implements the <code>TableCellEditor</code> interface.
    * Removes the specified listener from the
    * list of listeners that will be notified.
    */
   public void removeCellEditorListener(CellEditorListener l) {
      listeners.removeElement(l);
   }

   protected void fireEditingCanceled() {
      // Canceling resets the checkbox to the value held when editing began, so a DataAccess must
      // have been edited first.
      setSelected(originalValue.isCheckedDataAccess());
      ChangeEvent ce = new ChangeEvent(this);
      for (int i=listeners.size()-1 ; i >= 0 ; i-=1)
         ((CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
      }
  /**
   * Notifies all listeners that have registered interest for notification on this event type.
   */
   protected void fireEditingStopped() {
      ChangeEvent ce = new ChangeEvent(this);
      for (int ii = listeners.size()-1 ; ii >= 0 ; ii-=1)
         ((CellEditorListener)listeners.elementAt(ii)).editingStopped(ce);
   }
}             // End of class DataAccessCellEditor


    /**
     * Edits one role cell and makes columns 1 to 5 of the row behave as one radio group. Those
     * columns must hold ButtonRole values, and column 0 must hold a GPNode.
     */
    public class ButtonRoleCellEditor extends  JRadioButton implements TableCellEditor, PropertyChangeListener {

      /** Registered cell editor listeners. */
      protected transient Vector listeners = new Vector();
      /** Editing cell value. */
      protected transient ButtonRole originalValue;
      public ButtonRoleCellEditor() {
      super();
      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            fireEditingStopped();
         }
         });
      }

      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Selects the edited role in its row, deselects the others and
       * assigns the role to the node.
       */
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         //deselect the other radio buttons in the row....
         for (int i = 1; i < 6; i++) {
            // Other roles are cleared only when visible and enabled; the edited column is always
            // marked selected.
            ButtonRole role = (ButtonRole)JTreeTable.this.getValueAt(row,i);
            if (i != column) {
               if (role.isVisible() && role.isEnabled()) {
                  role.setSelected(false);
                  JTreeTable.this.getComponentAt(row, i).repaint();
                  JTreeTable.this.revalidate();
               }
            }
            else {
               role.setSelected(true);
               JTreeTable.this.revalidate();
            }
         }
         GPNode node = (GPNode)table.getValueAt(row, 0);
         // These registrations run again every time editing starts on a row.
         node.addOperatorRoleValueChangeListener(this);
         node.addNodeValueChangeListener(this);

         if (value instanceof ButtonRole) {
           originalValue = (ButtonRole)value;
           // The node's operator role changes only when the chosen role is enabled and visible.
           if (((ButtonRole)value).isEnabled() && ((ButtonRole)value).isVisible()) {
            node.setOperatorRole(originalValue.getRoleName());
            table.setRowSelectionInterval(row, row);
            table.setColumnSelectionInterval(column, column);
           }
         }
         return null;
      }
      public void cancelCellEditing() {
         fireEditingCanceled();
      }
      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Returns a new ButtonRole based on
       * the state of the radio button.
       */
      public Object getCellEditorValue() {
         // The role name comes from the value being edited, while visibility, enabled and selected
         // state come from this button.
         return new ButtonRole(originalValue.getRoleName(), isVisible(), isEnabled(),isSelected());
      }

      /**
       * Implements the <code>TableCellEditor</code> interface.
       *
       * @return true
       * @see java.awt.event.MouseEvent
       * @see javax.swing.CellEditor#isCellEditable
       * @see javax.swing.DefaultCellEditor#shouldSelectCell
       */
      public boolean isCellEditable(EventObject anEvent) {
         return true;
      }

      /**
       * Implements the <code>TableCellEditor</code> interface.
       *
       * @return true
       */
      public boolean shouldSelectCell(EventObject anEvent) {
         return true;
      }

      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Notifies the listeners that editing has stopped.
       *
       * @return true
       */
     public  boolean stopCellEditing() {
        fireEditingStopped();
        return true;
     }
      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Adds the specified listener to the
       * list of listeners that will be notified.
       */
      public void addCellEditorListener(CellEditorListener l) {
         listeners.addElement(l);
      }
      /**
       * Implements the <code>TableCellEditor</code> interface.
       * Removes the specified listener from the
       * list of listeners that will be notified.
       */
      public void removeCellEditorListener(CellEditorListener l) {
         listeners.removeElement(l);
      }

      protected void fireEditingCanceled() {
        // Canceling restores the selection held when editing began. It needs a ButtonRole to have
        // been edited first, since originalValue starts out null.
        setSelected(originalValue.isSelected());
        ChangeEvent ce = new ChangeEvent(this);
        for (int ii = listeners.size()-1 ; ii >= 0 ; ii-=1)
           ((CellEditorListener)listeners.elementAt(ii)).editingCanceled(ce);
        }
       /**
        * Notifies all listeners that have registered interest for notification on this event type.
        */
       protected void fireEditingStopped() {
          ChangeEvent ce = new ChangeEvent(this);
          for (int ii = listeners.size()-1 ; ii >= 0 ; ii-=1)
             ((CellEditorListener)listeners.elementAt(ii)).editingStopped(ce);
       }

      /**
       * Receives the node's change events, which are ignored.
       */
      public void propertyChange(PropertyChangeEvent evt) {
     }

    }             // End of class ButtonRoleCellEditor


    class ButtonRoleCellRenderer extends  JRadioButton implements TableCellRenderer {
   /** Last table/tree row asked to renderer. */
   protected int visibleRow;
   public ButtonRoleCellRenderer() {
      super();
   }
   public void setRenderer(ButtonRole role) {
      this.setHorizontalAlignment (SwingConstants.CENTER);

      this.setEnabled(role.isEnabled());
      this.setVisible(role.isVisible());
      this.setSelected(role.isSelected());
   }

      /**
       * TableCellRenderer method. Returns a blank label for the first row and
       * for disabled or hidden roles.
       */
      public Component getTableCellRendererComponent(JTable table, Object value,
                              boolean isSelected,
                              boolean hasFocus,
                              int row, int column)
      {
         // Row 0 shows a blank label, and so does any role that is disabled or hidden, so only
         // usable roles show a button.
         if (row == 0) {
            return new JLabel("  ");
         }
         if (value instanceof ButtonRole) {
            setRenderer((ButtonRole)value);
            if (!isEnabled()  || !isVisible())
               return new JLabel("  ");
         }
        if (isSelected)
        {
           setForeground (table.getSelectionForeground());
           setBackground(table.getSelectionBackground());
        }
        else
        {
           setForeground(table.getForeground());
           setBackground(table.getBackground());
        }
        repaint();
        return this;
      }

      /**
       * This is overriden to set the height to match that of the JTable.
       */
      public void setBounds(int x, int y, int w, int h)
      {
         // The height is set to one table row.
         super.setBounds(x, 0, w, JTreeTable.this.getRowHeight());
      }

       /**
        * Sublcassed to translate the graphics such that the last visible row will be drawn at 0,0.
        */
      public void paint(Graphics g)
      {
         g.translate(0, -visibleRow * getHeight());
         super.paint(g);
      }
   }             // End of class JTreeTable.ButtonRoleCellRenderer

    class DataAccessCellRenderer extends JCheckBox  implements TableCellRenderer {
    /** Last table/tree row asked to renderer. */
    protected int visibleRow;

    public DataAccessCellRenderer() {
       super();
    }
    public void setRenderer(DataAccess dataAccess) {
        this.setHorizontalAlignment (SwingConstants.CENTER);
        // Without sensitive access the box is hidden and disabled, and the renderer then draws a
        // blank label. The checked state is applied only when access exists.
        if (dataAccess.hasSensitiveDataAccess()) {
           this.setEnabled(true);
           this.setVisible(true);
           if (dataAccess.isCheckedDataAccess())
              this.setSelected(true);
           else this.setSelected(false);
        }
        else  {
           this.setEnabled(false);
           this.setVisible(false);

        }
  }


      /**
       * TableCellRenderer method. Returns a blank label for the first row and
       * for cells without sensitive data access.
       */
      public Component getTableCellRendererComponent(JTable table, Object value,
                              boolean isSelected,
                              boolean hasFocus,
                              int row, int column)
      {
         if (row == 0) {
            return new JLabel("  ");
         }
         if (value instanceof DataAccess) {
            table.setAlignmentX(.5f);
            setRenderer((DataAccess)value);
            // Cells without sensitive access show a blank label instead of a checkbox.
            if (!isEnabled())
               return new JLabel("  ");
         }

        if (isSelected)
        {
           setForeground (table.getSelectionForeground());
           setBackground(table.getSelectionBackground());
        }
        else
        {
           setForeground(table.getForeground());
           setBackground(table.getBackground());
        }
        return this;
      }

      /**
       * This is overriden to set the height to match that of the JTable.
       */
      public void setBounds(int x, int y, int w, int h)
      {
         // The height is set to one table row.
         super.setBounds(x, 0, w, JTreeTable.this.getRowHeight());
      }

       /**
        * Sublcassed to translate the graphics such that the last visible row will be drawn at 0,0.
        */
      public void paint(Graphics g)
      {
         g.translate(0, -visibleRow * getHeight());
         super.paint(g);
      }
   }             // End of class JTreeTable.DataAccessCellRenderer

}
