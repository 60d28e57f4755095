/*
 * Shows an incident's infrastructure records in three editable tables: utilities, transportation
 * and supplies. On its first call, setInformation builds all three tables, asks the server through
 * the proxy for each category's type list and caches those types as ComboStrings. Every call to
 * setInformation then refills each table from the incident's records, filtered by category id.
 * updateInformation turns non-blank rows back into InfrastructureInfo objects and records the ids
 * of deleted saved rows on the browser panel. addRow and deleteRow act on the table that last had
 * focus. setInformation must run first, because the table fields stay null until then.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISBigTextFieldCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISMultiPanelFocusListener;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.InfrastructureCategory;
import org.drarimex.common.tie.InfrastructureInfo;
import org.drarimex.common.tie.InfrastructureType;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * <b>TIEInfrastructurePanel</b>
 * A TIEPanel for editing the utilities, transportation and
 * supplies infrastructure records of an incident.
 */
public class TIEInfrastructurePanel extends TIEPanel

{
    /**
     * These three stay null until the first setInformation call, which builds them only while all
     * three are still null.
     */
    CMISMultiPanel cmpUtilities;
    CMISMultiPanel cmpTransportation;
    CMISMultiPanel cmpSupplies;
    /**
     * buildControl reassigns this field and jtfTextEntry for each table, so after setup both hold
     * the editors of the last table built, which is supplies.
     */
    JComboBox jclEditor;
    /**
     * These category ids are sent as categoryId in type requests. getInfrastructureRecords
     * compares them with each record's category id, and getInfrastructureRows sets them on new
     * records.
     */
    private final int UTILITIES_CATEGORY = 1;
    private final int TRANSPORTATION_CATEGORY = 2;
    private final int SUPPLIES_CATEGORY = 3;
    /**
     * These per-category type caches are filled in buildControl. getInfrastructureRows uses them
     * to match an edited Type cell back to a server type by name. They are only ever appended to,
     * so they stay correct only because each table is built once.
     */
    private Vector moUtilityItems = new Vector();
    private Vector moTransportationItems = new Vector();
    private Vector moSuppliesItems = new Vector();

    JTextField jtfTextEntry;
    /**
     * jbInit gives this panel a grid of four rows and one column, but only three sub-panels are
     * ever added to it.
     */
    JPanel jPanelInfrastructure = new JPanel();
    JPanel jPanelUtilities = new JPanel(new BorderLayout());
    JPanel jPanelTransportation = new JPanel(new BorderLayout());
    JPanel jPanelSupplies = new JPanel(new BorderLayout());

    /**
     * One listener is shared by all three tables. It records the focused table, and addRow and
     * deleteRow use that record to pick their target.
     */
    private CMISMultiPanelFocusListener cmpfl = null;


    /**
     * Every constructor calls this method and discards any exception it throws.
     */
    public void jbInit() throws Exception {
        
        jPanelInfrastructure.setLayout(new GridLayout(4, 1));
    }
    private void buildUtilities()
    {
         cmpUtilities  = buildControl(cmpUtilities, UTILITIES_CATEGORY, "Utilities");
    }
    private void buildTransportation()
    {
        cmpTransportation  = buildControl(cmpTransportation, TRANSPORTATION_CATEGORY, "Transportation");
        
    }
    private void buildSupplies()
    {
        cmpSupplies  = buildControl(cmpSupplies, SUPPLIES_CATEGORY, "Supplies");
        
    }
    /**
     * The value of cmpControl is ignored and a new panel is returned, so callers must assign the
     * result. The method loads the category's types and adds them to the matching cache. It then
     * builds a table with columns Id, Type and Comments: ComboString cells get a combo editor,
     * Comments gets a text editor, the Type column is marked for uniqueness checks and the Id
     * column is removed from display.
     */
    private CMISMultiPanel buildControl(CMISMultiPanel cmpControl, int iType, String strTitle)
      {
        final String columnNames[] = {"Id","Type","Comments"};
        Vector vData = new Vector();
        Vector vRow = new Vector();
        Vector vItems = new Vector();
        // getInfrastructureTypes reads the cogId from getData(), so the incident must be set
        // before this runs.
        vItems = getInfrastructureTypes(iType);
        Vector vComboItems  = new Vector();
        vComboItems = convertObjectToComboString(vItems);
        if (iType == UTILITIES_CATEGORY)
        {
            for (int ii = 0; ii < vComboItems.size(); ii++)
            {            
                    moUtilityItems.addElement((ComboString)vComboItems.get(ii));
            }
        }
        if (iType == TRANSPORTATION_CATEGORY)
        {
            for (int ii = 0; ii < vComboItems.size(); ii++)
            {            
                    moTransportationItems.addElement((ComboString)vComboItems.get(ii));
            }
        }
        if (iType == SUPPLIES_CATEGORY)
        {
            for (int ii = 0; ii < vComboItems.size(); ii++)
            {            
                    moSuppliesItems.addElement((ComboString)vComboItems.get(ii));
            }
        }
        cmpControl = new CMISMultiPanel("table",
                                                        columnNames,columnNames, false); 
                    
                    cmpControl.setBorder(new TitledBorder(strTitle));
                    cmpControl.setAllowPopup(true);
                    // The combo offers the same ComboString objects that were just added to the
                    // category cache.
                    jclEditor = new JComboBox(vComboItems);
                    jclEditor.setBackground(new Color(255,255,255));
                    cmpControl.setDefaultEditor(ComboString.class, new DefaultCellEditor (jclEditor));
                    jtfTextEntry = new JTextField();
                    jtfTextEntry.setDocument(new BoundDocument(2000));
                    // Column 2 is Comments; its editor wraps a text field whose document is a
                    // BoundDocument built with 2000.
                    cmpControl.setColumnEditor(2,new CMISBigTextFieldCellEditor(jtfTextEntry));
                    cmpControl.getTable().setDefaultRenderer(ComboString.class,
                                                                 new DefaultTableCellRenderer());
                    cmpControl.getDataModel().setEditable(true);
                    cmpControl.allowAdds(true);
                    // These widths apply to Id, Type and Comments in that order. Id is then
                    // removed from display, but updateInformation and getInfrastructureRows still
                    // read each record's id from column 0.
                    int[] iSizes = {100,150,300};
                    cmpControl.setColumnSizes(iSizes);
                    cmpControl.setMinimumSize(new Dimension(250, 75));
                    cmpControl.setPreferredSize(new Dimension(250, 75));
                    cmpControl.setVisibleModButtons(true,true,false);
                    // Column 1 is Type, so the uniqueness validation switched on next applies to
                    // the chosen types within one table.
                    cmpControl.setUniqueColumn(1);
                    cmpControl.setValidateUniqueness(true);
        cmpControl.initColumnSizes();
        cmpControl.removeColumnFromDisplay(0);
        return cmpControl;
      }
    /**
     * Load the records of the given category into the table
     */
      private void populateTable(CMISMultiPanel cmpControl,  int intCategory)
      {
        Vector vRecords = getInfrastructureRecords(intCategory);
        Vector vData = new Vector();
        Vector vRow = new Vector();
        // The table is cleared first, so repeated setInformation calls replace its rows instead of
        // adding to them.
        cmpControl.reset();  
        // With no records, one placeholder row is added: id 0, an empty type and an empty comment.
        // getInfrastructureRows skips it as blank, and if the user fills it in, the id of 0 is
        // replaced by a generated one.
        if (vRecords == null || vRecords.size() == 0)
        {
                vRow.addElement(new Long(0));
                vRow.addElement(new ComboString(""));
                vRow.addElement(new String(""));
                vData.addElement(vRow);
        }
        else
        {
            for (int ii = 0; ii < vRecords.size(); ii++)
            {
                vRow = new Vector();
                InfrastructureInfo infoInfrastructure = 
                    (InfrastructureInfo)vRecords.get(ii);
                // Each row follows the column order: a Long id, a ComboString built from the
                // type's id and name, then the comment text.
                vRow.addElement(new Long(infoInfrastructure.getId()));
                vRow.addElement(new ComboString(infoInfrastructure.getType().getId(),
                                                   infoInfrastructure.getType().getName()));
                vRow.addElement(infoInfrastructure.getComments());
                vData.addElement(vRow);
            }
        }
        for (int ii = 0; ii < vData.size(); ii++)
        {
            Vector vData1 = new Vector();
            vData1 = (Vector)vData.get(ii);
            cmpControl.addRow(vData1);
        }
      }

    /**
     * All four constructors run jbInit and swallow its exception. The tables themselves are
     * created later, in setInformation.
     */
    public TIEInfrastructurePanel() 
    {
        try 
        {
            jbInit();
        }
        catch(Exception e)
        {

        }

    }
    /**
      * Set the proxy object for the Panel.
      * @param proxy is the CMISServiceProxy object.
      */
     public TIEInfrastructurePanel(CMISServicesProxy proxy) 
     {
        super(proxy);
        try 
        {
            jbInit();
        }
        catch(Exception e)
        {

        }

     }
     /**
      * Set the proxy and operator objects for the Panel.
      * @param proxy is the CMISServiceProxy object.
      * @param cmisOp is the CMISOperator object
      */
     public TIEInfrastructurePanel(CMISServicesProxy proxy, CMISOperator cmisOp) 
     {
         super(proxy, cmisOp);
        try 
        {
            jbInit();
        }
        catch(Exception e)
        {

        }

     }
    /**
     * Set the proxy and operator objects for the Panel.
     * @param proxy is the CMISServiceProxy object.
     * @param cmisOp is the CMISOperator object
     * @param bRead is the read mode flag passed to the superclass
     */
      public TIEInfrastructurePanel(CMISServicesProxy proxy, CMISOperator cmisOp, Boolean bRead) 
      {
          super(proxy, cmisOp, bRead);
        try 
        {
            jbInit();
        }
        catch(Exception e)
        {

        }

      }

     /**
      * Given a receiving Object, load the GUI
      */
      public void setInformation(Object oInfo)
      {
        mstrClass = this.getClass().getName();

         // The data has to be set before the tables are built, because buildControl needs the
         // incident's cogId to request types.
         this.setData(oInfo);
        panelData = (IncidentInfo)oInfo;
        // The tables are built and laid out only on the first call. Later calls skip this block
        // and only repopulate.
        if (cmpUtilities == null  && cmpTransportation == null && cmpSupplies == null)
        {
        
        
                   buildUtilities();
                   buildTransportation();
                   buildSupplies();
                
                   jPanelUtilities.add(cmpUtilities);
                   jPanelTransportation.add(cmpTransportation);
                   jPanelSupplies.add(cmpSupplies);
                
                   jPanelInfrastructure.add(jPanelUtilities);
                   jPanelInfrastructure.add(jPanelTransportation);
                   jPanelInfrastructure.add(jPanelSupplies);
                   add(jPanelInfrastructure, BorderLayout.CENTER);
    
                   // Whichever table gains focus becomes the panel's focus component.
                   cmpfl = new CMISMultiPanelFocusListener ()
                         {
                             public void focusChanged(CMISMultiPanel cmp)
                             {
                                 setFocusComponent(cmp.getTable());
                             }
            };
                cmpUtilities.addCMISMultiPanelFocusListener(cmpfl);
                cmpSupplies.addCMISMultiPanelFocusListener(cmpfl);
                cmpTransportation.addCMISMultiPanelFocusListener(cmpfl);
        
            }
    
            // The modified flags are cleared after populating, so loading rows does not count as
            // user edits.
            populateTable(cmpUtilities,  UTILITIES_CATEGORY);
            populateTable(cmpSupplies, SUPPLIES_CATEGORY);
            populateTable(cmpTransportation,  TRANSPORTATION_CATEGORY);
            cmpUtilities.setIsModified(false);
            
            cmpSupplies.setIsModified(false);
            cmpTransportation.setIsModified(false);
          // set the role and permission checked for this panel
          setIsModified(false);
          this.setOperatorRole(3);
          // This is the same permission id that hasUpdatePermission checks.
          this.setOperatorPermission(206);
          // is this transferred into edit mode or read mode
          if (!this.getEditMode())
          {
              // In read mode every control is disabled; otherwise setDisplay runs.
              this.disableControls(this);
          }
          else
          {
              this.setDisplay();
          }
      }


     /**
      * Update the object represented by this panel
      * this panel is going to update
      */
      public void updateInformation()
      {
         Vector vUtilities = null;
         Vector vTransportation = null;
         Vector vSupplies = null;
         Vector vInfrastructure = new Vector();
         // acceptInput commits any pending cell edits before the rows are read.
         acceptInput(this);
         vUtilities = getInfrastructureRows(cmpUtilities, UTILITIES_CATEGORY);
         vTransportation = getInfrastructureRows(cmpTransportation, TRANSPORTATION_CATEGORY);
         vSupplies = getInfrastructureRows(cmpSupplies, SUPPLIES_CATEGORY);
         // The merged list holds utilities first, then transportation, then supplies.
         appendVector(vUtilities, vInfrastructure);
         appendVector(vTransportation,vInfrastructure);
         appendVector(vSupplies,vInfrastructure);
         // Deleted rows whose id is greater than 0 become id-only InfrastructureInfo objects.
         // Placeholder and unsaved rows carry id 0, so they are skipped; for example, deleted ids
         // 0 and 57 yield one entry, 57.
         Vector vUtilDeletes = cmpUtilities.getDataModel().getDeletedData();
         Vector oVectorData = new Vector();
         for (int ii = 0;ii < vUtilDeletes.size();ii++)
         {
             // get the id
             long lId = ((Long)((Vector)vUtilDeletes.get(ii)).get(0)).longValue();
             if (lId > 0)
             {
                  InfrastructureInfo oInfo = new InfrastructureInfo();
                  oInfo.setId(lId);
                  oVectorData.add(oInfo);
             }
         }
         // A new list replaces the deleted-infrastructure list here, so the two loops below add to
         // this new list and not to earlier contents.
         getTIEBrowserPanel().getDeletedIncidentInfo().setInfrastructureInfo(
                 oVectorData);
         // Deleted transportation rows are appended to the list that was just set.
         Vector vSupplDeletes = cmpTransportation.getDataModel().getDeletedData();
         for (int ii = 0;ii < vSupplDeletes.size();ii++)
         {
             // get the id
             long lId = ((Long)((Vector)vSupplDeletes.get(ii)).get(0)).longValue();
             if (lId > 0)
             {
                  InfrastructureInfo oInfo = new InfrastructureInfo();
                  oInfo.setId(lId);
                  getTIEBrowserPanel().getDeletedIncidentInfo().getInfrastructureInfo().add(oInfo);
             }
         }
         // Deleted supplies rows are appended the same way.
         Vector vTranDeletes = cmpSupplies.getDataModel().getDeletedData();
         for (int ii = 0;ii < vTranDeletes.size();ii++)
         {
             // get the id
             long lId = ((Long)((Vector)vTranDeletes.get(ii)).get(0)).longValue();
             if (lId > 0)
             {
                  InfrastructureInfo oInfo = new InfrastructureInfo();
                  oInfo.setId(lId);
                  getTIEBrowserPanel().getDeletedIncidentInfo().getInfrastructureInfo().add(oInfo);
             }
         }
          ((IncidentInfo)getData()).setInfrastructureInfo(vInfrastructure);
      }
    /**
     * Appends the items of vFrom to vTo in order; getInfrastructureRows never returns null, so
     * vFrom is always a real Vector here.
     */
    private void appendVector(Vector vFrom, Vector vTo)
    {
        for (int ii = 0; ii < vFrom.size();ii++)
        {
            vTo.addElement(vFrom.get(ii));
        }
    }
      /**
       * Gathers the non-blank rows of a table into InfrastructureInfo objects
       * of the given category.
       */
      private Vector getInfrastructureRows(CMISMultiPanel cmpControl,  int intCategory)
      {
        Vector vRows = new Vector();
        InfrastructureInfo oInfo = new InfrastructureInfo();
        InfrastructureCategory oCat = new InfrastructureCategory();
        InfrastructureType oType = new InfrastructureType();
        // This commits any cell still being edited, so its value is visible to getValueAt.
        cmpControl.acceptInput();
        for (int ii = 0;ii < cmpControl.getRowCount();ii++)
        {
            oInfo = new InfrastructureInfo();
            long lId = ((Long)cmpControl.getValueAt(ii,0)).longValue();
            // Rows with an id of 0 or less get a new id from genUniqueID. The id is not written
            // back to the table, so each call gives an unsaved row a fresh id.
            if (lId <= 0)
            {
               lId =  Utilities.genUniqueID();
            }
            ComboString coType = (ComboString)cmpControl.getValueAt(ii,1);
            // Rows whose type is null or has empty text are left out entirely, even if they have
            // comments.
            if (coType == null || coType.toString().length() == 0)
            {
                // blank row
            }
            else
            {
                String strComments = (String)cmpControl.getValueAt(ii,2);
                // The cell's ComboString is swapped for the cached one with the same name, so the
                // type id comes from the server's list. If no name matches, the cell's own
                // ComboString is kept.
                if (intCategory == UTILITIES_CATEGORY)
                {
                    for (int jj = 0; jj < moUtilityItems.size();jj++)
                    {
                        if ((((ComboString)moUtilityItems.get(jj)).getName()).equals(coType.getName()))
                        {
                            coType =(ComboString)moUtilityItems.get(jj); 
                            break;
                        }
                    }
                }
                if (intCategory == SUPPLIES_CATEGORY)
                {
                    for (int jj = 0; jj < moSuppliesItems.size();jj++)
                    {
                        if ((((ComboString)moSuppliesItems.get(jj)).getName()).equals(coType.getName()))
                        {
                            coType =(ComboString)moSuppliesItems.get(jj); 
                            break;
                        }
                    }
                }
                if (intCategory == TRANSPORTATION_CATEGORY)
                {
                    for (int jj = 0; jj < moTransportationItems.size();jj++)
                    {
                        if ((((ComboString)moTransportationItems.get(jj)).getName()).equals(coType.getName()))
                        {
                            coType =(ComboString)moTransportationItems.get(jj); 
                            break;
                        }
                    }
                }
                // The int category id is widened to long, so, for example, SUPPLIES_CATEGORY
                // becomes category id 3.
                long lCatId = intCategory;
                oCat = new InfrastructureCategory();
                oCat.setId(lCatId);
                oInfo.setCategory(oCat);
                oType = new InfrastructureType();
                oType.setId(coType.getId());
                // The type name is taken from the ComboString's toString, the same text that the
                // blank-row check above tests.
                oType.setName(coType.toString());
                oInfo.setType(oType);
                oInfo.setId(lId);
                oInfo.setComments(strComments);
                vRows.addElement(oInfo);
            }
        }
        return vRows;
      }
    /**
     * Sends an "InfrastructureTypes" request with the category id and the incident's cogId, then
     * blocks for up to TIEConstants.MESSAGE_TIMEOUT. If a TransportException occurs or no reply
     * comes, an empty Vector is returned and that table's combo has no choices.
     */
    private Vector getInfrastructureTypes(long lCategory)
    {
        Vector vMsg = new Vector();
        TIEOperationRequestMsg msg = new TIEOperationRequestMsg();
        CorrelatedReplyMsg rep = null;
        msg.setContent("InfrastructureTypes");
        msg.setLongProperty("categoryId",lCategory);
        msg.setLongProperty("cogId",((IncidentInfo)getData()).getCogId());
        try 
                {
                    rep = getProxy().sendMessageAndWait(msg, TIEConstants.MESSAGE_TIMEOUT);
                } 
                catch (TransportException e) 
                {
                    System.out.println("Transport Exception: " + e.toString());            
                }
                if (rep == null)
                {
                    return vMsg;
                }
                vMsg = (Vector)rep.getObjectProperty("InfrastructureTypes");
        return vMsg;
    }
    /**
     * Returns the incident's records whose category id equals intCategory, in their original
     * order.
     */
    private Vector getInfrastructureRecords(int intCategory)
    {
        Vector vRecords = new Vector();
        Vector vReturn = new Vector();
        vRecords = ((IncidentInfo)getData()).getInfrastructureInfo();
        for (int ii = 0; ii < vRecords.size(); ii++)
        {
            if (((InfrastructureInfo)vRecords.get(ii)).getCategory().getId() == intCategory)
            {
                vReturn.add((InfrastructureInfo)vRecords.get(ii));
            }
        }
        return vReturn;
    }
    /**
     * Each element must be an InfrastructureType; it becomes a ComboString of its id and name.
     */
    private Vector convertObjectToComboString(Vector vInput)
    {
        Vector vComboItems = new Vector();
        for (int ii = 0; ii < vInput.size(); ii++)
        {            
            vComboItems.addElement(new ComboString(((InfrastructureType)vInput.get(ii)).getId(), 
                                            ((InfrastructureType)vInput.get(ii)).getName()));
        }   
        return vComboItems;
    }
    /**
     * Override
     */

    public void destroy()
    {
     
      }
    /**
     * Nothing happens without update permission. If the focus component is one of the three
     * tables, that table gets the new row; if not, utilities does.
     */
    public void addRow()
    {
        if (!hasUpdatePermission())
        {
            return;
        }
        if (getFocusComponent() instanceof JTable)
        {
            if (cmpSupplies.getTable().equals(getFocusComponent()))
            {
                cmpSupplies.addRow();
            }
            if (cmpUtilities.getTable().equals(getFocusComponent()))
            {
                cmpUtilities.addRow();
            }
            if (cmpTransportation.getTable().equals(getFocusComponent()))
            {
                cmpTransportation.addRow();
            }
        }
        else // panel selected
        {
            cmpUtilities.addRow();
        }
    }    
    
    /**
     * The target table is chosen the same way as in addRow. An empty table ends the call. If no
     * row is selected, row 0 is selected first. The dialog shows the 1-based row number, so
     * selected index 2 appears as "row 3", and the row is deleted only on Yes.
     */
    public void deleteRow()
    {
        if (!hasUpdatePermission())
        {
            return;
        }
        // All three checks run in turn, but the focus component can equal only one table, so at
        // most one deletion happens.
        if (getFocusComponent() instanceof JTable)
        {
            if (cmpSupplies.getTable().equals(getFocusComponent()))
            {
                 // check for a selected row if not selected select the fist
                 if (cmpSupplies.getTable().getRowCount() == 0) return;
                 if (cmpSupplies.getTable().getSelectedRow() < 0)
                 {
                     cmpSupplies.getTable().setRowSelectionInterval(0,0);
                 }
                 if (JOptionPane.showConfirmDialog((java.awt.Component)this,"Are you sure you want to delete row " + (cmpSupplies.getTable().getSelectedRow()+1) + "?","Delete",                   JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                 {
                     cmpSupplies.deleteRow(cmpSupplies.getTable().getSelectedRow());
                 }
            }
            if (cmpUtilities.getTable().equals(getFocusComponent()))
            {
                 // check for a selected row if not selected select the fist
                 if (cmpUtilities.getTable().getRowCount() == 0) return;
                 if (cmpUtilities.getTable().getSelectedRow() < 0)
                 {
                     cmpUtilities.getTable().setRowSelectionInterval(0,0);
                 }
                 if (JOptionPane.showConfirmDialog((java.awt.Component)this,"Are you sure you want to delete row " + (cmpUtilities.getTable().getSelectedRow()+1) + "?","Delete",                   JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                 {
                     cmpUtilities.deleteRow(cmpUtilities.getTable().getSelectedRow());
                 }
            }
            if (cmpTransportation.getTable().equals(getFocusComponent()))
            {
                 // check for a selected row if not selected select the fist
                 if (cmpTransportation.getTable().getRowCount() == 0) return;
                 if (cmpTransportation.getTable().getSelectedRow() < 0)
                 {
                     cmpTransportation.getTable().setRowSelectionInterval(0,0);
                 }
                 if (JOptionPane.showConfirmDialog((java.awt.Component)this,"Are you sure you want to delete row " + (cmpTransportation.getTable().getSelectedRow()+1) + "?","Delete",                   JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                 {
                     cmpTransportation.deleteRow(cmpTransportation.getTable().getSelectedRow());
                 }
            }
        }
        else // panel selected
        {
            // check for a selected row if not selected select the fist
            if (cmpUtilities.getTable().getRowCount() == 0) return;
            if (cmpUtilities.getTable().getSelectedRow() < 0)
            {
                cmpUtilities.getTable().setRowSelectionInterval(0,0);
            }
            // if the return value is a YES OPTION_YES
            if (JOptionPane.showConfirmDialog((java.awt.Component)this,"Are you sure you want to delete row " + (cmpUtilities.getTable().getSelectedRow()+1) + "?","Delete",                   JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
            {
                cmpUtilities.deleteRow(cmpUtilities.getTable().getSelectedRow());
            }
        }
    }
    /**
     * Returns true only when the operator's value for permission 206 is 3 or 2; any other value
     * returns false.
     */
    public boolean hasUpdatePermission()
    {
        // is the role write for this permission?
        if (getCMISOperator().getPermission(206) == 3 ||
                getCMISOperator().getPermission(206) == 2)
        {
            return true;
         }
        return false;
    }
}
