/*
 * Shows an incident's casualties as an editable table and writes the edits back into the incident
 * data. The first setInformation call builds the table, which needs the incident already set
 * because building fetches victim types from the server for that incident's cogId. Each later
 * setInformation call reloads the rows from IncidentInfo. updateInformation turns the rows back
 * into IncidentCasualty objects and passes deleted saved rows to the browser panel, so
 * setInformation must run first. Add and delete, from the buttons or the inner table's popup,
 * check update permission first, and delete asks for confirmation.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISBigTextFieldCellEditor;
import org.drarimex.client.component.common.CMISDefaultCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentCasualty;
import org.drarimex.common.tie.IncidentCasualtyVictimType;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class IncidentCasualtiesPanel extends TIEPanel  {

    /**
     * Stays null until the first setInformation call, so buildCasualties configures the table only
     * once.
     */
    private CasualtiesMultiPanel cmpCasualties = null;
    /**
     * Shared editor for every ComboString column; column 3 overrides it with the confidence
     * editor, which leaves it in charge of the victim type column.
     */
    JComboList jclTypeEditor;
    JComboList jclConfidenceEditor;
    /**
     * Holds IncidentCasualtyVictimType objects from the server reply. It stays empty if the lookup
     * fails, and then typed-in types cannot be matched by name.
     */
    private Vector victimTypes = new Vector();

    public IncidentCasualtiesPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
        }
    }

    public IncidentCasualtiesPanel( CMISServicesProxy proxy ) {
        super( proxy );

        try {
            jbInit();
        } catch(Exception e ) {
            System.err.println("Error setting proxy in " + this.getClass().getName() );
        }
    }

    public IncidentCasualtiesPanel( CMISServicesProxy proxy, CMISOperator operator ) {
        super( proxy, operator );

        try {
            jbInit();
        } catch(Exception e ) {
            System.err.println("Error setting proxy and operator in " + this.getClass().getName() );
        }
    }

    public IncidentCasualtiesPanel( CMISServicesProxy proxy, CMISOperator operator, Boolean kiosk ) {
        super( proxy, operator, kiosk );
        try {
            jbInit();
        } catch(Exception e ) {
            System.err.println("Error setting proxy and operator in " + this.getClass().getName() );
        }
    }

  /**
   * Does nothing; the table is built in setInformation instead, because building needs getData for
   * the victim type lookup.
   */
  public void jbInit() throws Exception {
  }

  // builds the detailed casualties table
  private void buildCasualties() {
      // Column 0 carries the casualty id and is hidden from display below, but it stays in the
      // model, so getValueAt(i,0) still reads it.
      String[] Labels = {"Id", "Victim Type", "Number", "Confidence Level", "Comments"};
        String[] Columns = {"Id", "Victim Type", "Number", "Confidence Level", "Comments"};
        Vector newRow = new Vector();
        JComboList jclType = new JComboList();
        Vector vTypeEditor = new Vector();
        Vector vConfidenceLevelEditor = new Vector();

        // Default values for the confidence level editor
        vConfidenceLevelEditor.add( "Estimated");
        // These fixed choices are the confidence levels; getCasualtyRows stores only the chosen
        // entry's name.
        vConfidenceLevelEditor.add( "Actual");
        vConfidenceLevelEditor.add( "Unknown");

        getVictimTypes();
        for (int i=0; i < this.victimTypes.size(); i++) {
            // Each victim type becomes a ComboString holding both its id and its display text, so
            // a chosen cell keeps the id for saving.
            jclType.addItem(new ComboString(((org.drarimex.common.tie.IncidentCasualtyVictimType)this.victimTypes.get(i)).getId(),
            ((org.drarimex.common.tie.IncidentCasualtyVictimType)this.victimTypes.get(i)).toString()));
            vTypeEditor.add(new ComboString(((org.drarimex.common.tie.IncidentCasualtyVictimType)this.victimTypes.get(i)).getId(),
                ((org.drarimex.common.tie.IncidentCasualtyVictimType)this.victimTypes.get(i)).toString()));
        }

        // create a new row and fill it with a plain one
        newRow.addElement( new Long(0) );
        // Id 0 marks an unsaved row; getCasualtyRows gives ids of 0 or less a new unique id, and
        // updateInformation ignores deleted rows whose id is not positive.
        newRow.addElement( new ComboString("") );
        newRow.addElement( new String("") );
        newRow.addElement( new ComboString("") );
        newRow.addElement( new String("") );

        if( cmpCasualties == null ) {
            cmpCasualties = new CasualtiesMultiPanel( "table", Columns, Labels, false );
            cmpCasualties.setBorder(new javax.swing.border.TitledBorder("Casualties/Victims" ) );

            jclTypeEditor = new JComboList( vTypeEditor );
            jclConfidenceEditor = new JComboList( vConfidenceLevelEditor );

            // Lets the operator type a victim type that is not in the list; getCasualtyRows later
            // matches such an entry by name against the known types.
            jclTypeEditor.allowAdds(true);
            cmpCasualties.setDefaultEditor(ComboString.class, new CMISDefaultCellEditor( jclTypeEditor ));
            cmpCasualties.setColumnEditor( 3, new CMISDefaultCellEditor( jclConfidenceEditor ) );

            // The two casts below treat the editors of columns 2 and 4 as DefaultCellEditor over a
            // JTextField, so these editors must stay of that kind. The casts cap the number at 35
            // characters and comments at 2000.
            cmpCasualties.getTable().getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor (new JTextField ()));

            cmpCasualties.getTable().getColumnModel().getColumn(3).setCellEditor(new CMISDefaultCellEditor( jclConfidenceEditor ));

            // set the cell editors and their length limits
            cmpCasualties.getTable().getColumnModel().getColumn(4).setCellEditor(new CMISBigTextFieldCellEditor( new JTextField() ));
            ((javax.swing.JTextField)((javax.swing.DefaultCellEditor)cmpCasualties.getTable().getColumnModel().getColumn(2).getCellEditor()).getComponent()).setDocument( new BoundDocument(35));
            ((javax.swing.JTextField)((javax.swing.DefaultCellEditor)cmpCasualties.getTable().getColumnModel().getColumn(4).getCellEditor()).getComponent()).setDocument( new BoundDocument(2000));

            // A plain renderer shows ComboString cells through their toString text.
            cmpCasualties.getTable().setDefaultRenderer( ComboString.class, new DefaultTableCellRenderer() );

            // Asks the table to check that no victim type (column 1) appears on two rows.
            cmpCasualties.setUniqueColumn( 1 );
            cmpCasualties.setValidateUniqueness( true );

            cmpCasualties.removeColumnFromDisplay( 0 );
            cmpCasualties.getDataModel().setEditable(true);
            cmpCasualties.allowAdds( true );
            cmpCasualties.setAllowPopup( true );
            cmpCasualties.addRow( newRow );

            // Comments get the widest column; the id width does not show, since that column is
            // hidden.
            int[]sizes = {100,100,100,100,400};
            cmpCasualties.setColumnSizes(sizes);

            cmpCasualties.setMinimumSize( new Dimension(250, 75));
            cmpCasualties.setPreferredSize( new Dimension(250, 75));
            cmpCasualties.setVisibleModButtons(true, true, false);

            // Swaps the base panel's add and delete handlers for this panel's addRow and
            // deleteRow, so both go through the permission check, and delete through the
            // confirmation dialog.
            cmpCasualties.getAddButton().removeActionListener( cmpCasualties.getAddButtonActionListener() );
            cmpCasualties.getAddButton().addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                addRow();
                }
            });

            cmpCasualties.getDeleteButton().removeActionListener( cmpCasualties.getDeleteButtonActionListener() );
            cmpCasualties.getDeleteButton().addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    deleteRow();
                }
            });
        }
    }

  /**
   * Rows deleted from the table are turned into IncidentCasualty objects carrying only the id, and
   * only when the id is positive. For example, deleted rows with ids 0 and 42 yield one entry, 42,
   * because a row with id 0 was never saved. The browser panel's deleted casualty list is replaced
   * on every call.
   */
  public void updateInformation() {
      IncidentInfo incidentInfo = (IncidentInfo)getData();
      Vector casualties = new Vector();

      casualties = getCasualtyRows(cmpCasualties);

      Vector deletedRows = cmpCasualties.getDataModel().getDeletedData();
      Vector deletedPeople = new Vector();

      for( int i=0; i< deletedRows.size(); i++ ) {
          long row = ((Long)((Vector)deletedRows.get(i)).get(0)).longValue();

          if( row > 0 ) {
              IncidentCasualty tempcas = new IncidentCasualty();
              tempcas.setId(row);
              deletedPeople.add( tempcas );
          }
      }

      this.getTIEBrowserPanel().getDeletedIncidentInfo().setCasualtyInfo(deletedPeople);
      incidentInfo.setCasualtyInfo( casualties );
  }

  /**
   * setData comes before buildCasualties because getVictimTypes reads the incident's cogId from
   * getData.
   */
  public void setInformation( Object data ) {
    mstrClass = this.getClass().getName();
    setData( data );
    IncidentInfo incidentInfo = (IncidentInfo)data;
    Vector casualties = null;
    IncidentCasualty casualty = new IncidentCasualty();
    IncidentCasualtyVictimType tempType1 = new IncidentCasualtyVictimType();
    Vector vRow = new Vector();
    Vector tempRow = new Vector();

      // Only the first call builds the table and adds it to the centre of the layout.
      if( cmpCasualties == null ) {
        buildCasualties();
        this.add(cmpCasualties,BorderLayout.CENTER);
      }

    casualties = incidentInfo.getCasualtyInfo();
    casualty = new IncidentCasualty();
    tempType1 = new IncidentCasualtyVictimType();
    vRow = new Vector();
    tempRow = new Vector();
    // After reset the table holds either one blank row or one row per casualty, in list order.
    cmpCasualties.reset();

    // An incident with no casualties still gets one blank row with id 0, ready to edit.
    if( casualties.size() == 0 ) {
        tempRow.addElement( new Long(0 ) );
        tempRow.addElement( new ComboString("") );
        tempRow.addElement( new String("") );
        tempRow.addElement( new ComboString("") );
        tempRow.addElement( new String("") );
        cmpCasualties.addRow( tempRow );
    }

    for (int j=0; j < casualties.size(); j++) {
        casualty = (IncidentCasualty)casualties.get(j);
        tempType1 = casualty.getVictimType();
        vRow = new Vector();

        vRow.addElement( new Long(casualty.getId()));
        // The victim type is rebuilt as a ComboString with its id, so saving the row unchanged
        // keeps the same type id.
        vRow.addElement(new ComboString(tempType1.getId(), tempType1.getName()));
        vRow.addElement(casualty.getVictimCount());
        vRow.addElement(new ComboString(casualty.getConfidenceLevel()));
        vRow.addElement(casualty.getComments());
        tempRow.addElement( vRow );
        System.out.println("Adding row to casualties panel: " + vRow );
        cmpCasualties.addRow( vRow );
    }

    // Loading rows counts as a change, so the flag is cleared for the table and again for the
    // whole panel at the end.
    cmpCasualties.setIsModified( false );

    setOperatorRole( 3 );
    setOperatorPermission( 204 );

    // Outside edit mode every control is disabled; in edit mode the display is set up and the
    // table is told its data changed so the new rows are drawn.
    if( !getEditMode() ) {
        disableControls( this );
    }
    else {
        setDisplay();
        cmpCasualties.getCMISTableModel().fireTableDataChanged();
    }

    // Cleared again because setDisplay and the table refresh above run after the first reset of
    // the flag.
    cmpCasualties.setIsModified( false );
    setIsModified( false );
  }

  /**
   * Sends a blocking lookup request that waits up to TIEConstants.MESSAGE_TIMEOUT. On a
   * TransportException or a null reply, victimTypes keeps its previous value.
   */
  private void getVictimTypes() {
       TIEOperationRequestMsg requestMsg = new TIEOperationRequestMsg();
       CorrelatedReplyMsg reply = null;
       requestMsg.setContent("lookup casualtyvictimtypes");
       // The lookup is scoped to the current incident's cogId, so getData must already hold an
       // IncidentInfo.
       requestMsg.setLongProperty("cogId", ((IncidentInfo)getData()).getCogId());
       try {
           reply = getProxy().
                         sendMessageAndWait(requestMsg,
                                            TIEConstants.MESSAGE_TIMEOUT);
      }
      catch (TransportException e){
              System.out.println("Transport Exception: " + e.toString() );
      }

      if( reply != null ) {
          victimTypes = (Vector)reply.getObjectProperty("CasualtyVictimTypes");
      }
  }

/*
    Walks the rows of the passed in CMISMultiPanel and returns them as a Vector of IncidentCasualty.
*/
    private Vector getCasualtyRows( CMISMultiPanel table ) {
         IncidentCasualty casualty = new IncidentCasualty();
         IncidentCasualtyVictimType tempType = new IncidentCasualtyVictimType();
         Vector cas = new Vector();

         table.acceptInput();

         for(int i=0; i<table.getRowCount(); i++) {
            casualty = new IncidentCasualty();
            // Ids of 0 or less belong to rows added in this session; the new id is used only in
            // the returned object and is not written back to the table.
            long id = ((Long)table.getValueAt(i,0)).longValue();

            // no id yet: this is a new row.
            if( id <= 0 )
                id = Utilities.genUniqueID();

            // an id of -1 marks a typed-in victim type; match it by name against the known types
            if( ((ComboString)table.getValueAt(i, 1)).getId() == -1 ) {
                // Every known type is compared by name, so when names repeat the last match wins;
                // with no match the id stays -1. The matching id is written into the cell's
                // ComboString itself, so the table keeps the resolved id too.
                for( int z=0; z < victimTypes.size(); z++ ) {
                    if( ((ComboString)table.getValueAt(i, 1)).getName().equals(((IncidentCasualtyVictimType)victimTypes.get(z)).getName() ))
                        ((ComboString)table.getValueAt(i, 1)).setId(Long.valueOf( String.valueOf(((IncidentCasualtyVictimType)victimTypes.get(z)).getId()) ) );
                }
            }

            tempType = new IncidentCasualtyVictimType();
            // The count is read as a String and kept as text, and the confidence level keeps only
            // the ComboString's name.
            String count = (String)table.getValueAt(i,2);
            ComboString confidence = (ComboString)table.getValueAt(i,3);
            String comments = (String)table.getValueAt(i,4);

            tempType.setId(((ComboString)table.getValueAt(i,1)).getId());
            tempType.setName(((ComboString)table.getValueAt(i,1)).getName());

                casualty.setId(id);
                casualty.setVictimType(tempType);
                casualty.setComments(comments);
                casualty.setVictimCount(count);
                casualty.setConfidenceLevel(confidence.getName());

            cas.addElement( casualty );
         }

        return cas;
    }

  public void destroy() {
  }

  /**
   * Silently does nothing without update permission.
   */
  public void addRow() {
      if( !hasUpdatePermission() )
          return;

      cmpCasualties.addRow();
  }

  /**
   * Silently does nothing without update permission; the row asked about is shown 1-based, so
   * selected row 0 reads as "row 1".
   */
  public void deleteRow() {
      if( !hasUpdatePermission() )
          return;

      // With no selection, the first row is chosen. An empty table has nothing to delete.
      if( cmpCasualties.getTable().getRowCount() == 0 )
          return;
      if( cmpCasualties.getTable().getSelectedRow() < 0)
        cmpCasualties.getTable().setRowSelectionInterval(0,0);

      if( JOptionPane.showConfirmDialog(this,
                                        "Are you sure you want to delete row " + (cmpCasualties.getTable().getSelectedRow()+1)+"?",
                                        "Delete",
                                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION ) {
        cmpCasualties.deleteRow( cmpCasualties.getTable().getSelectedRow() );
      }
  }

    /**
     * Grants update rights only when the operator's permission 204 has the value 2 or 3; any other
     * value refuses.
     */
    public boolean hasUpdatePermission() {
        if( getCMISOperator().getPermission(204) != 3 &&
            getCMISOperator().getPermission(204) != 2 )
            return false;

        return true;
    }

    /**
     * Table subclass that replaces the base popup with one offering Add and Delete, both routed to
     * the outer panel's permission-checked methods.
     */
    class CasualtiesMultiPanel extends CMISMultiPanel {
        /**
         * Read only inside overridePopup, which runs from the constructors, so setAllowPopup after
         * construction does not change the listener already installed.
         */
        private boolean mbAllowCustomPopup = true;
        JMenuItem jmiAdd = new JMenuItem();
        JMenuItem jmiDelete = new JMenuItem();

        public CasualtiesMultiPanel() {
            this.overridePopup();
        }

        public CasualtiesMultiPanel( String dataType, Object[] labels, String[] columns, boolean noAdds ) {
            super( dataType, labels, columns, noAdds );
            this.overridePopup();
        }

        public CasualtiesMultiPanel( int type, Object[] labels, String[] columns, boolean noAdds ) {
            super( type, labels, columns, noAdds );
            this.overridePopup();
        }

        public void overridePopup() {
            // Turns off the base popup and removes its mouse listener before installing this one,
            // so only one popup appears.
            this.mbAllowPopup = false;

            jmiAdd.getAccessibleContext().setAccessibleDescription( "add option" );
            jmiDelete.getAccessibleContext().setAccessibleDescription( "delete option" );
            getTable().removeMouseListener(moMouseListener);

            if( this.mbAllowCustomPopup ) {
                moMouseListener = new MouseAdapter() {
                    public void mousePressed ( MouseEvent e )  {
                        mouseReleased( e );
                    }
                    public void mouseReleased ( MouseEvent e )  {
                        // The popup is tested on press and on release, so it appears whichever
                        // one the platform uses for the trigger. It shows only in edit mode.
                        if( e.isPopupTrigger() && IncidentCasualtiesPanel.this.getEditMode() )  {
                            // A new menu with new items is built on each trigger, and jmiAdd and
                            // jmiDelete are reassigned to the latest items.
                            JPopupMenu localJPopupMenu = new JPopupMenu();
                            jmiAdd = localJPopupMenu.add("Add");
                            jmiAdd.addActionListener(new java.awt.event.ActionListener() {
                                  public void actionPerformed(java.awt.event.ActionEvent e) {
                                        IncidentCasualtiesPanel.this.addRow();
                                  }
                            });

                            jmiDelete = localJPopupMenu.add("Delete");
                            jmiDelete.addActionListener(new java.awt.event.ActionListener() {
                                  public void actionPerformed(java.awt.event.ActionEvent e) {
                                        IncidentCasualtiesPanel.this.deleteRow();
                                  }
                            });

                            localJPopupMenu.show(getTable(), e.getX(), e.getY());
                        }
                    }
                };
                getTable().addMouseListener(moMouseListener);
            }
            this.jmiAdd.getAccessibleContext().setAccessibleDescription( "add option" );
            this.jmiDelete.getAccessibleContext().setAccessibleDescription( "delete option" );
        }

        public boolean getAllowPopup() { return this.mbAllowCustomPopup; }
        public void setAllowPopup( boolean popup ) { this.mbAllowCustomPopup = popup; }
  }
}
