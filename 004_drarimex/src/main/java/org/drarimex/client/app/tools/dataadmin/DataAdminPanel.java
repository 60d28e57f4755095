/*
 * Shows the lookup groups for the current operator's COGID as a list on the left and the chosen
 * group's entries in an editable table on the right. Selecting a group first calls updateInfo,
 * which writes the table rows back into the group shown so far (held in ldg), and only then
 * reloads the table from the new group. Each table row holds id, cog source id, name and
 * description in that order, and the popup, renderer and delete code read the first two by index.
 * save commits the shown group and passes the whole lookupData vector to the owner's data manager.
 */
package org.drarimex.client.app.tools.dataadmin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.Utilities;

public class DataAdminPanel extends JPanel 
{



  /**
   * Supplies dataMgr and cogId, and is the parent of every dialog this panel opens.
   */
  private DataAdminIFrame owner;
  private JSplitPane jSplitPane = new JSplitPane();
  private JList groupList = new JList();
  private JScrollPane scrollPane;
  private CMISMultiPanel cmpDataTable;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Copied from the constructor's headers; the table code reads columns 0 to 3, so at least four
   * headers are expected.
   */
  private String[] tblHeaders = null;
  ListSelectionListener lsListener;

  /**
   * Group names in the same order as lookupData, so list index i always refers to
   * lookupData.get(i).
   */
  private Vector listDisplayVector = null;
  private Vector lookupData = null;
  /**
   * Group currently shown in the table; null until the first group is selected, and updateInfo
   * writes the table rows back into it.
   */
  private LookupDataGroup ldg = null;
  private JLabel usedForAccessibility = new JLabel();


  public DataAdminPanel(DataAdminIFrame owner,Vector headers) 
  {

    this.owner=owner;

    // Every element of headers must be a String, or System.arraycopy throws ArrayStoreException
    // here, outside the try below.
    Object[] os=headers.toArray();
    tblHeaders = new String[os.length];
    System.arraycopy(os,0,tblHeaders,0,os.length);
    
    try 
    {
      // A failure during setup is only printed, so the panel can be left partly built.
      jbInit();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }

  }


  private void jbInit() throws Exception 
  {
 
    // The cast requires dataMgr.owner to be a CMISDesktopJFrame; the operator's COGID selects
    // which lookup data is loaded.
    lookupData = owner.dataMgr.getLookupData(((CMISDesktopJFrame)owner.dataMgr.owner).getCMISOperator().getCOGID());
    if (lookupData != null)
    {
      createListDisplayVector(lookupData);
    }
    else
    {
      // An empty vector keeps setListData supplied when no data came back.
      listDisplayVector = new Vector();
    }
    groupList.setListData(listDisplayVector);
    scrollPane = new JScrollPane(groupList);
    scrollPane.setMinimumSize(new Dimension(150, 300));

    cmpDataTable = new CMISMultiPanel("table" , tblHeaders, tblHeaders ,false);
    // Hides the id and cog source columns from view; the code below still reads them through
    // getValueAt by index 0 and 1.
    cmpDataTable.removeColumnFromDisplay(1);
    cmpDataTable.removeColumnFromDisplay(0);

    cmpDataTable.allowAdds(true);
    // All elements in the table may be edited.
    cmpDataTable.getDataModel().setEditable(true);

    cmpDataTable.getTable().setSelectionBackground(Color.yellow);

    cmpDataTable.getTable().addMouseListener( new MouseAdapter()
    {
      
      public void mouseReleased(MouseEvent e)
      {
        // The menu opens only on the platform's popup trigger, checked here on mouse release.
        if (e.isPopupTrigger() == false ) return;
        
        JPopupMenu jpopup = new JPopupMenu();
        JMenuItem jmi = new JMenuItem();
        JMenuItem jmideleterow = new JMenuItem();
        jmi.getAccessibleContext().setAccessibleName("");
        jmi.getAccessibleContext().setAccessibleDescription("");
        jmideleterow.getAccessibleContext().setAccessibleName("");
        jmideleterow.getAccessibleContext().setAccessibleDescription("");

        // Selection at the moment the menu opens; it decides whether Delete is offered.
        int iRow = cmpDataTable.getTable().getSelectedRow();

        jmi = jpopup.add("Add");
        jmi.addActionListener
        (
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              addRow();
            }
          }
        );

        // rows whose cog source is 0 may not be deleted
        if ( (iRow > -1) && ((Long)cmpDataTable.getValueAt(iRow,1)).longValue() != 0 )
        {
          jmideleterow = jpopup.add("Delete");
          jmideleterow.addActionListener
          (
            new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {

                // Selection is read again at click time, because it may have changed after the
                // menu opened.
                int iSelectedRow = cmpDataTable.getTable().getSelectedRow();
                if (iSelectedRow > -1)
                  deleteRow();

              }
            }
          );


        }


        jmi.getAccessibleContext().setAccessibleName("");
        jmi.getAccessibleContext().setAccessibleDescription("");
        jmideleterow.getAccessibleContext().setAccessibleName("");
        jmideleterow.getAccessibleContext().setAccessibleDescription("");






        jpopup.show(e.getComponent(), e.getX(), e.getY());

      }
    }
  );


    
    // The list listener must be in place before setSelectedIndex(0) below, or selecting the first
    // group would not fill the table.
    listSelectionTablePopulation();


    // With at least one group the first is selected and its rows are loaded; with none the table
    // stays empty.
    if ( (listDisplayVector != null) && (listDisplayVector.size() > 0) )
      groupList.setSelectedIndex(0);


    cmpDataTable.setColumnEditor(0 , new LookupDataCellEditor() );
    cmpDataTable.setColumnEditor(1 , new LookupDataCellEditor() );

    // Both renderers shade each row by its cog source id rather than by the cell's own value.
    cmpDataTable.getTable().getColumnModel().getColumn(0).setCellRenderer( new LookupDataCellRenderer() );
    cmpDataTable.getTable().getColumnModel().getColumn(1).setCellRenderer( new LookupDataCellRenderer() );





 
    // Single selection, so doRowSelected can enable or disable the table from one row's cog source
    // id.
    cmpDataTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel listSelectionModel = cmpDataTable.getTable().getSelectionModel();
    this.lsListener = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        doRowSelected(e);
      }
    };
    
    
    listSelectionModel.addListSelectionListener
    (
      this.lsListener
    );


    this.setLayout(new BorderLayout());
    jSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    jSplitPane.setLeftComponent(this.scrollPane);
    jSplitPane.setRightComponent(this.cmpDataTable);
    this.add(jSplitPane, BorderLayout.CENTER);


    // Hidden label bound to the group list so assistive tools have a label for it.
    usedForAccessibility.setText(" ");
    usedForAccessibility.setLabelFor(groupList);

    groupList.getAccessibleContext().setAccessibleDescription(" ");    
  }

  private void listSelectionTablePopulation()
  {


    // Single selection, so getSelectedIndex names exactly one group.
    groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionListener lsListener = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // store the edits of the previous group before showing the new one
        updateInfo();
        // The index is -1 when the selection is cleared; then the table keeps its current rows.
        int i = groupList.getSelectedIndex();

        if (i >= 0)
          populateDataTable(i);
      }
    };


    groupList.getSelectionModel().addListSelectionListener(lsListener);
  }

  private void populateDataTable(int index)
  {
    // Clears the old group's rows before loading the new one.
    cmpDataTable.reset();

    LookupData data = null;
    Vector dataRow = null;
    ldg = (LookupDataGroup)lookupData.get(index);

    // An empty group gets one blank row with id 0 and the owner's cogId to edit; updateInfo drops
    // it again if its name stays empty.
    if ( ldg.getLookups().size() <= 0 )
    {
      dataRow = new Vector();
      dataRow.add(new Long(0));
      dataRow.add(new Long(owner.cogId));
      dataRow.add(new String(""));
      dataRow.add(new String(""));
      cmpDataTable.addRow(dataRow);
    }


    for (int i = 0; i < ldg.getLookups().size() ; i++)
    {
      data = (LookupData)ldg.getLookups().get(i);
      dataRow = new Vector();
      // Same column order as the blank rows: id, cog source id, name, description.
      dataRow.add(new Long(data.getId()));
      dataRow.add(new Long(data.getCogSourceId()));
      dataRow.add(data.getName());
      dataRow.add(data.getDescription());
      cmpDataTable.addRow(dataRow);
    }
  }

  private void createListDisplayVector(Vector v)
  {
    listDisplayVector = new Vector();
    for (int i = 0; i < v.size(); i++)
    {
      listDisplayVector.add( ((LookupDataGroup)v.get(i)).getName() );
    }

  }

  public CMISMultiPanel getTable()
  {
    return cmpDataTable;
  }



  public JList getList()
  {
    return groupList;
  }




  public Vector getData()
  {

    return lookupData;

  }

  // Delete selected row
  public void deleteRow()
  {
    int selectedRow = cmpDataTable.getTable().getSelectedRow();

   
    // Discards any edit in progress before the row is removed.
    if (cmpDataTable.getTable().getCellEditor() != null)
    {
      System.out.println("CELL EDITOR = " + cmpDataTable.getTable().getCellEditor().getClass().getName() );
      cmpDataTable.getTable().getCellEditor().cancelCellEditing();
    }

    String groupName = (String)groupList.getSelectedValue();
    long id = ((Long)cmpDataTable.getValueAt(selectedRow,0)).longValue();
    long cogsourceid = ((Long)cmpDataTable.getValueAt(selectedRow,1)).longValue();
    
    
    // The data manager decides whether the value is in use; only then is the user asked to
    // confirm.
    if ( owner.dataMgr.canDeleteLookup(groupName, id, cogsourceid) )
    {
      if(JOptionPane.showConfirmDialog(owner,"Are you sure you want to delete this record?", "Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
        return;

      cmpDataTable.deleteRow(selectedRow);
      // Removes the row from the table only; the group itself changes at the next updateInfo or
      // save.
      cmpDataTable.getCMISTableModel().fireTableChanged( new TableModelEvent(cmpDataTable.getCMISTableModel(),selectedRow) );
    }
    else
    {
     JOptionPane.showMessageDialog(owner, "This value is currently in use within the system.\nYou may not delete a value while it is in use." , "Delete", JOptionPane.ERROR_MESSAGE);
     return;
    }

  }

  // Add new row
  public void addRow()
  {

    // Same layout as the blank row in populateDataTable, so updateInfo handles both alike.
    Vector dataRow = new Vector();
    dataRow.add(new Long(0));                 // new records are 0 until they are saved
    dataRow.add(new Long(owner.cogId));
    dataRow.add(new String(""));
    dataRow.add(new String(""));
    cmpDataTable.addRow(dataRow);
  }

  private void doRowSelected(ListSelectionEvent e)
  {
    int selectedRow = cmpDataTable.getTable().getSelectedRow();
    if (selectedRow < 0)
      return;

    // A row with cog source id 0 disables the whole table panel; any other value enables it.
    if ( ((Long) cmpDataTable.getValueAt(selectedRow,1)).longValue() == 0 )
      cmpDataTable.setEnabled(false);
    else
      cmpDataTable.setEnabled(true);

  }

  public void updateInfo()
  {
    // Builds a new entry list from every table row and replaces the group's list with it.
    Vector v = new Vector();

    LookupData ld = null;

    cmpDataTable.acceptInput();

    for (int i = 0; i < (cmpDataTable.getTable().getRowCount())  ; i++)
    {
      ld = new LookupData();


      // These -1 values are never stored: rows whose id or cog source id is null are skipped.
      long iId = -1;
      long cogSourceId = -1;

      if ( (cmpDataTable.getValueAt(i,0) != null) && (cmpDataTable.getValueAt(i,1) != null) )
      {
        iId = ((Long) cmpDataTable.getValueAt(i,0)).longValue();
        cogSourceId = ((Long) cmpDataTable.getValueAt(i,1)).longValue();

        // new records get their id here
        if ( (iId == 0) && (cogSourceId != 0) )
          iId = Utilities.genUniqueID();


        // An id of 0 with cog source 0 stays 0; only rows with a nonzero cog source get a
        // generated id.
        ld.setId(iId);

        ld.setCogSourceId(  ((Long)         cmpDataTable.getValueAt(i,1)).longValue() );
        ld.setName(         (String)        cmpDataTable.getValueAt(i,2) );
        ld.setDescription(  (String)        cmpDataTable.getValueAt(i,3) );

        // Rows with an empty name, such as an untouched row from addRow, are dropped.
        if (ld.getName().length() > 0)
          v.add(ld);
      }
    }    

    // ldg is null during the first selection, so that first call writes nothing back.
    if (ldg != null)
      ldg.setLookups(v);

  }

  public void save()
  {
    // Commits the group on screen first; groups left earlier were committed when the selection
    // moved away from them.
    updateInfo();
    owner.dataMgr.saveLookupData(owner.cogId, this.lookupData);
  }

}
