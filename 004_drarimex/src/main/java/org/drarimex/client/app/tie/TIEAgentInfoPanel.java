/*
 * Edits the agents tied to an incident: a table of agents, a summary panel, and tabs with
 * Observations and Sample Info sub-panels for whichever agent row is selected. setInformation
 * loads an IncidentInfo into the widgets, and updateInformation writes them back into the
 * IncidentInfo from getData(). Each agent row carries its own observations and testing Vectors in
 * two hidden columns. The table's selection listener pushes the sub-panels' edits back before
 * pointing them at the newly selected row's Vectors. Add and delete requests go to whichever
 * multi-panel table last had focus. Modification flags are saved and restored around these steps
 * so loading or switching rows does not count as an edit.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDefaultCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISMultiPanelChangeListener;
import org.drarimex.client.component.common.CMISMultiPanelFocusListener;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.AgentConfirmationType;
import org.drarimex.common.tie.IncidentAgent;
import org.drarimex.common.tie.IncidentInfo;

/**
 * Holds the agent table, the summary panel and the two sub-panels in one TIEPanel, and keeps their
 * selected row and modified flags in step.
 */
public class TIEAgentInfoPanel extends TIEPanel
{
   //------------------------------------------------------------------------------------------------------------------
   // Panel variables
   //------------------------------------------------------------------------------------------------------------------

   protected CMISMultiPanel cmpAgentInfo = null;
   /**
    * Cell editor for the Agent Name column, created in buildAgents.
    */
   JTextField jtfTextEntry;
   /**
    * Border around the whole content panel, created in jbInit.
    */
   javax.swing.border.TitledBorder titledBorder1;

   /**
    * Each constructor passes its arguments to TIEPanel and then builds the GUI with jbInit. An
    * exception is only printed, so the panel can be left partly built.
    */
   public TIEAgentInfoPanel()
   {
      super();
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Same as the no-argument form, but TIEPanel receives the proxy that jbInit later passes to the
    * sub-panels.
    */
   public TIEAgentInfoPanel(CMISServicesProxy proxy)
   {
      super(proxy);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Also passes the operator, which jbInit hands to the testing panel.
    */
   public TIEAgentInfoPanel(CMISServicesProxy proxy,CMISOperator op)
   {
      super(proxy,op);
      try
      {
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

   }
   /**
    * Adds a permission flag for TIEPanel.
    */
   public TIEAgentInfoPanel(CMISServicesProxy proxy,CMISOperator op,Boolean permission)
   {
      super(proxy,op,permission);
      try
      {
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Layout for the content panel jp: agents and summary share the top row, and the tabbed pane
    * spans both columns below.
    */
   GridBagLayout gridBagLayout1 = new GridBagLayout();

   /**
    * Created as a field with no operator or proxy; jbInit sets both after the superclass
    * constructor has run.
    */
   AgentInfoTestingPanel testingPanel = new AgentInfoTestingPanel(false);
   /**
    * Built in jbInit because it takes getProxy() as a constructor argument.
    */
   AgentInfoObservationPanel tpObservationPanel = null;

   AgentInfoSummaryPanel tpSummaryPanel = new AgentInfoSummaryPanel(false);

   /**
    * Lays out the agent table, the summary panel and the tabs, then registers one focus listener
    * on all three tables. Ends with the panel unmodified, so building the default blank row does
    * not count as an edit.
    */
   private void jbInit() throws Exception
   {
      titledBorder1 = new javax.swing.border.TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),"Summary Agent Information");

      JPanel jp = new JPanel();

      jp.setBorder(titledBorder1);
      jp.setLayout(gridBagLayout1);

      // buildAgents ignores the null it is given and returns a new panel, so the field must be
      // assigned from the return value.
      cmpAgentInfo= buildAgents(cmpAgentInfo,"Agents");
      // Agent table at cell (0,0) with weighty 0.9. The summary panel sits beside it at (1,0), and
      // the tabs span both columns in row 1.
      jp.add(cmpAgentInfo,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.9
                                            ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
      jp.add(tpSummaryPanel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.1
              ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      tpObservationPanel =new AgentInfoObservationPanel(getProxy());
      JTabbedPane jt = new JTabbedPane(JTabbedPane.TOP);

      jt.addTab("Observations",tpObservationPanel);
      jt.addTab("Sample Info",testingPanel);
      jt.setToolTipTextAt(0,"Observations");
      jt.setToolTipTextAt(1,"Sample Info");

      // The testing panel was created before the operator and proxy were known, so it gets them
      // now.
      testingPanel.setCMISOperator(this.getCMISOperator());
      testingPanel.setProxy(this.getProxy());

      jp.add(jt,     new GridBagConstraints(0, 1, 2, 1, 0.9, 1.0
              ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      this.add(jp,BorderLayout.CENTER);

      cmpcl = new CMISMultiPanelChangeListener()
      {
        public void dataChanged(boolean bChanged)
        {

        }
      };

      // Track which multi-panel table last had focus
      cmpfl = new CMISMultiPanelFocusListener()
      {
          public void focusChanged(CMISMultiPanel multiPanel)
          {
            setFocusComponent(multiPanel.getTable());
          }
      };
      testingPanel.cmpAgentTesting.addCMISMultiPanelFocusListener(cmpfl);
      tpObservationPanel.cmpAgentObservations.addCMISMultiPanelFocusListener(cmpfl);
      cmpAgentInfo.addCMISMultiPanelFocusListener(cmpfl);

      // Clears the flag after the default blank row has been added.
      setIsModified(false);
   }

   /**
    * Declared here but not read anywhere in this panel.
    */
   private Vector moAgents = null;

   /**
    * Model column indices. They must match the order of the row Vectors built in buildAgents and
    * setInformation and read in updateInformation.
    */
   final int ID_COLUMN = 0;
   final int AGENTNAME_COLUMN = 1;
   final int CONFIRMATION_COLUMN = 2;
   protected final int OBSERVATION_COLUMN = 3;
   protected final int TESTING_COLUMN = 4;

   /**
    * Builds the agent table: five columns, with ID, Observations and Testing hidden from view but
    * still read through getValueAt. Its Add and Delete buttons are rerouted to this panel,
    * Confirmed gets a combo of confirmation types, and a selection listener keeps the sub-panels
    * on the selected row.
    */
   private CMISMultiPanel buildAgents(CMISMultiPanel cmpPanel,String title)
   {


      String []columNames = new String[5];

      columNames[0] =  "ID";
      columNames[1] =  "Agent Name";
      columNames[2] =  "Confirmed";
      columNames[3] =  "Observations";
      columNames[4] =  "Testing";

      cmpPanel = new CMISMultiPanel("table",columNames,columNames,false);

      cmpPanel.setBorder(new TitledBorder(title));
      cmpPanel.setAllowPopup(true);

      cmpPanel.setVisibleModButtons(true, true,false);


      // Replace the listener on the add button of cmpAgentInfo
      cmpPanel.getAddButton().removeActionListener(cmpPanel.getAddButtonActionListener());
      // Focus is set to the agent table first, so addRow targets this table even if another table
      // had focus. cmpAgentInfo is read when the button is clicked, after buildAgents has returned
      // and the field is assigned.
      cmpPanel.getAddButton().addActionListener( new ActionListener()
         {
           public void actionPerformed(ActionEvent ae)
           {

              // Capture focus of specific table
              TIEAgentInfoPanel.this.setFocusComponent(TIEAgentInfoPanel.this.cmpAgentInfo.getTable());
              TIEAgentInfoPanel.this.addRow();
           }

         });

      cmpPanel.getDeleteButton().removeActionListener(cmpPanel.getDeleteButtonActionListener());

      // Same as Add: the agent table takes focus first, so deleteRow asks about and deletes this
      // table's selected row.
      cmpPanel.getDeleteButton().addActionListener( new ActionListener()
         {
           public void actionPerformed(ActionEvent ae)
           {
              // Capture focus of specific table
              TIEAgentInfoPanel.this.setFocusComponent(TIEAgentInfoPanel.this.cmpAgentInfo.getTable());
              TIEAgentInfoPanel.this.deleteRow();
           }

         });

      AgentConfirmationType at = new AgentConfirmationType();

      // Loads every confirmation type through the proxy. After the loop, moConfirmationTypes holds
      // a copy of the whole list; if the list is empty, the field keeps its earlier value.
      ArrayList lstAgentConfirmTypes = at.getAllItems(getProxy());
      Vector moConfirmationList = new Vector();
      for (int i=0; i< lstAgentConfirmTypes.size(); i++)
      {
         moConfirmationList.addElement((AgentConfirmationType)lstAgentConfirmTypes.get(i));
         moConfirmationTypes = (Vector)moConfirmationList.clone();
      }

      JComboList cb = new JComboList(moConfirmationList);
// Operators can only pick existing types from the combo, not type new ones.
cb.allowAdds(false);

      cmpPanel.setColumnEditor(2,new CMISDefaultCellEditor(cb));


      // Agent names are edited through a plain text field backed by BoundDocument(80).
      jtfTextEntry = new JTextField();
      jtfTextEntry.setDocument(new BoundDocument(80));
      cmpPanel.setColumnEditor(1,new DefaultCellEditor(jtfTextEntry));

      // Force the edit mode on
      cmpPanel.getDataModel().setEditable(true);

      cmpPanel.allowAdds(true);

      // Blank starter row: id 0 (updateInformation replaces it with a generated id), an empty
      // name, confirmation id 0 "Not Assigned", and empty observation and testing Vectors.
      Vector rowData = new Vector();
      rowData.addElement(new Long(0));
      rowData.addElement(new String(""));
      rowData.addElement(new ComboString(0,"Not Assigned"));
      rowData.addElement(new Vector());
      rowData.addElement(new Vector());

      cmpPanel.addRow(rowData);
      cmpPanel.setColumnSize(0,80);
      cmpPanel.setColumnSize(1,300);
      cmpPanel.setColumnSize(2,80);

      cmpPanel.setMinimumSize(new Dimension(250,75));
      cmpPanel.setPreferredSize(new Dimension(400,100));
      cmpPanel.setMaximumSize(new Dimension(400,100));

      // Only the display drops these columns. The row Vectors still hold the id and the two
      // sub-panel Vectors at model indices 0, 3 and 4.
      cmpPanel.removeColumnFromDisplay(TESTING_COLUMN);
      cmpPanel.removeColumnFromDisplay(OBSERVATION_COLUMN);
      cmpPanel.removeColumnFromDisplay(ID_COLUMN);

      // Cannot select more than one row.
      cmpPanel.getTable().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

      // Runs on every selection change in the agent table. It writes back the sub-panels for the
      // old row, loads the new row's Vectors into them, and then settles the modified flags.
      cmpPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         int iLastRowSelected = -1;
         int selectedRow = -1;
         public void valueChanged(ListSelectionEvent lse)
         {
            // Tracking is off for the whole switch and is restored on both exit paths, at the
            // early return and at the end.
            boolean bTrack = getTrackModifications();
            setTrackModifications(false);
            // The override value is captured before any sub-panel call can change it, and it
            // decides the final flag at the end.
            boolean bShareModified = TIEAgentInfoPanel.this.mbIsModifiedOverride;
            TIEAgentInfoPanel agentPanel = TIEAgentInfoPanel.this;

            if(miLastSelectedRow > -1)
            {
             if(agentPanel != null)
             {

             }
            }


            selectedRow = TIEAgentInfoPanel.this.cmpAgentInfo.getTable().getSelectedRow();

            if(miLastSelectedRow > -1)
            {
             if(agentPanel != null)
             {

             }
            }


            // -1 means the selection was cleared, for example during a reset. The sub-panels keep
            // their current row.
            if(selectedRow==-1)
            {
               setTrackModifications(bTrack);
               return;
            }

            // deleteRow set each sub-panel's agent row to -1. After a delete, the next selection
            // points the sub-panels at the selected row before anything else.
            if(mbDelete)
            {
              // Points both sub-panels at the new row before the write-back below, so
              // updateInformation has a valid row after a delete.
              agentPanel.tpObservationPanel.setIncidentAgentRow(selectedRow);
              agentPanel.testingPanel.setIncidentAgentRow(selectedRow);
              mbDelete = false;
            }

            // Save the prior row's sub-panel information unless information is being set
            if(!mbSettingInformation)
            {
              // The panel flag is saved here and restored at the end of this block. Setting it
              // true only lasts while the sub-panels write back, so this block does not change the
              // panel's final state.
              boolean bOld = TIEAgentInfoPanel.this.isModified();

              if (agentPanel.tpObservationPanel.isModified())
              {
                TIEAgentInfoPanel.this.setIsModified(true);
              }
              if (agentPanel.testingPanel.isModified())
              {
                TIEAgentInfoPanel.this.setIsModified(true);
              }
              // Update prior info before switching focus

              agentPanel.tpObservationPanel.updateInformation();

              agentPanel.testingPanel.updateInformation();
              TIEAgentInfoPanel.this.setIsModified(bOld);


            }
         // Make sure to turn off/on isModified at this point as selection will cause false indication of isModified

            boolean bOld = TIEAgentInfoPanel.this.isModified();

            // Now set up the new row
                        Vector vObservations = (Vector)TIEAgentInfoPanel.this.cmpAgentInfo.getValueAt(selectedRow,OBSERVATION_COLUMN);
                        // Each sub-panel gets the row index, a link back to this panel, the row's
                        // Vector from the hidden column, and the browser panel. Observations come
                        // first, then testing.
                        agentPanel.tpObservationPanel.setIncidentAgentRow(selectedRow);
                        agentPanel.tpObservationPanel.setAgentInfoPanel(agentPanel);
                        agentPanel.tpObservationPanel.setInformation(vObservations);
                        agentPanel.tpObservationPanel.setTIEBrowserPanel(getTIEBrowserPanel());

                        Vector vTesting = (Vector)TIEAgentInfoPanel.this.cmpAgentInfo.getValueAt(selectedRow,TESTING_COLUMN);
                        agentPanel.testingPanel.setIncidentAgentRow(selectedRow);
                        agentPanel.testingPanel.setAgentInfoPanel(agentPanel);
                        agentPanel.testingPanel.setInformation(vTesting);
                        agentPanel.testingPanel.setTIEBrowserPanel(getTIEBrowserPanel());

            // Example: setInformation loaded 3 rows, so miRowCount is 3. Selecting another row
            // with no rows added, and with the panel unmodified, still calls
            // setComponentsModified. Once a row is added the counts differ and the call is
            // skipped.
            if(!bOld&&TIEAgentInfoPanel.this.miRowCount == TIEAgentInfoPanel.this.cmpAgentInfo.getRowCount())
            {
              TIEAgentInfoPanel.this.setComponentsModified(TIEAgentInfoPanel.this);
            }


            // Leave this isModified indicator as is;
            if(TIEAgentInfoPanel.this.tpObservationPanel.cmpAgentObservations.isModified())
            {

            }
            else if(TIEAgentInfoPanel.this.testingPanel.cmpAgentTesting.isModified())
            {

            }
            else if(agentPanel.isModified())
            {

            }
            else if(agentPanel.cmpAgentInfo.isModified())
            {

            }
           else
            {
              // Only when neither sub-table, this panel nor the agent table reports a change are
              // both flags cleared.
              TIEAgentInfoPanel.this.setIsModified(false);
              TIEAgentInfoPanel.this.cmpAgentInfo.setIsModified(false);
            }

            // Force selection of the first testing row
            if(agentPanel.testingPanel.cmpAgentTesting.getTable().getRowCount() > 0)
            {
               // first deselect
               agentPanel.testingPanel.cmpAgentTesting.getTable().removeRowSelectionInterval(0,agentPanel.testingPanel.cmpAgentTesting.getTable().getRowCount()-1);
               // Clearing the whole selection and then selecting row 0 leaves the testing table on
               // its first row for every agent.
               agentPanel.testingPanel.cmpAgentTesting.getTable().setRowSelectionInterval(0,0);

            }

            // Remembered for the next selection event.
            miLastSelectedRow = selectedRow;

            // While loading, or when the override captured at the start was false, the panel ends
            // unmodified. Otherwise it takes the override value.
            if(mbSettingInformation||!bShareModified)
            {
              TIEAgentInfoPanel.this.setIsModified(false);
            }
            else
            {
              TIEAgentInfoPanel.this.setIsModified(bShareModified);
            }
            setTrackModifications(bTrack);

         }
      });

      return cmpPanel;
   }

   public void acceptInput(JComponent focusComponent)
   {


   }
   //------------------------------------------------------------------------------------------------------------------
   // Update the information in this panel's data object with information from the panel's GUI components
   //------------------------------------------------------------------------------------------------------------------
   private boolean mbIsModifiedOverride = false;
   /**
    * Builds the IncidentInfo from the widgets. It commits any open cell edit, writes back the
    * sub-panels, moves deleted agent rows to the browser's deleted info, copies the summary
    * fields, and replaces the agent list with one IncidentAgent per table row. The modified flag
    * is restored to its value on entry.
    */
   public void updateInformation()
   {

      boolean bOld = this.isModified();
      cmpAgentInfo.acceptInput();
      // Stop popup editor
      tpObservationPanel.updateInformation();
      testingPanel.updateInformation();


      // The flag is read after the sub-panels have written back, so it includes any change they
      // made.
      boolean bSubPanelModified = TIEAgentInfoPanel.this.isModified();
      Object obj = null;

      // get information that was deleted
      updateDeletedInfo();

      IncidentInfo ii = (IncidentInfo)getData();

      ii.setIncidentAgentRemarks(tpSummaryPanel.remarksTextArea.getText());
      ii.setIsIncidentCause(tpSummaryPanel.causeOfIncidentCheckBox.isSelected());
      // Radio buttons map to ids: No gives 1, Yes gives 2, and Unknown or none selected gives 0.
      // setInformation uses the same mapping when it selects the buttons.
      int id = tpSummaryPanel.jrbNo.isSelected()?1:
               (tpSummaryPanel.jrbYes.isSelected()?2:
                (tpSummaryPanel.jrbUnknown.isSelected() ? 0 : 0));

      ii.setActConfirmId(id);

      Vector vAgentInformation = new Vector();

      int iRows = this.cmpAgentInfo.getRowCount();
      for(int i = 0;i < iRows;i++)
      {
        IncidentAgent ia = new IncidentAgent();
        long lID = ((Long)cmpAgentInfo.getValueAt(i,ID_COLUMN)).longValue();
        // Rows that were never saved carry id 0, like the blank starter row, so they get a
        // generated id. Example: a newly added row with 0 gets Utilities.genUniqueID(), while a
        // loaded row with id 57 keeps 57.
        if(lID <= 0)
        {
          lID = Utilities.genUniqueID();
        }
        ia.setId(lID);

        String strAgentName = (String)cmpAgentInfo.getValueAt(i,AGENTNAME_COLUMN);
        ia.setAgentName(strAgentName);

        AgentConfirmationType at = new AgentConfirmationType();

        at.setId(((ComboString)cmpAgentInfo.getValueAt(i,CONFIRMATION_COLUMN)).getId());
        at.setName(((ComboString)cmpAgentInfo.getValueAt(i,CONFIRMATION_COLUMN)).getName());

        // Resolve a typed-in confirmation name to a known type id
        if(at.getId() == -1)
        {
          // Matches the typed name against the loaded types, ignoring case, and takes the first
          // match's id. With no match the id stays -1.
          for(int iIndex=0; iIndex < moConfirmationTypes.size(); iIndex++)
          {
            AgentConfirmationType atTemp = (AgentConfirmationType)moConfirmationTypes.get(iIndex);
            if(atTemp.getName().equalsIgnoreCase(at.getName()))
            {
               at.setId(atTemp.getId());
               break;
            }

          }
        }

        ia.setAgentConfirmationType(at);

        Vector vObservations = (Vector)cmpAgentInfo.getValueAt(i,OBSERVATION_COLUMN);

        // The row's Vectors go into the IncidentAgent as they are held in the table; no new Vector
        // is built here.
        ia.setAgentObservations(vObservations);

        Vector vTestInfo = (Vector)cmpAgentInfo.getValueAt(i,TESTING_COLUMN);
        ia.setTestingInformation(vTestInfo);

        vAgentInformation.addElement(ia);
      }

      ii.setAgentInformation(vAgentInformation);

      if(bSubPanelModified||mbIsModifiedOverride)
      {

      }

      this.setIsModified(bOld);
   }

   //------------------------------------------------------------------------------------------------------------------
   // Initialize the panel with the information from the supplied IncidentInfo object
   //------------------------------------------------------------------------------------------------------------------
   private boolean mbSettingInformation = false;
   /**
    * Loads an IncidentInfo into the panel. mbSettingInformation stays true for the whole call so
    * the selection listener skips its write-back. If the agent list is null or empty, the summary
    * fields are loaded and the table holds only a blank row. A null argument fails at the first call on it.
    */
   public void setInformation(Object obj)
   {
      // Set first so the selection events fired while rows are added skip the listener's
      // write-back.
      mbSettingInformation = true;
      mstrClass = this.getClass().getName();

      IncidentInfo ii = (IncidentInfo)obj;
      obj = null;

      tpSummaryPanel.remarksTextArea.setText(ii.getIncidentAgentRemarks());
      tpSummaryPanel.causeOfIncidentCheckBox.setSelected(ii.isIncidentCause());
      tpSummaryPanel.jrbNo.setSelected(ii.getActConfirmId()==1);
      tpSummaryPanel.jrbUnknown.setSelected(ii.getActConfirmId()==0);
      tpSummaryPanel.jrbYes.setSelected(ii.getActConfirmId()==2);

      // Empties the table and detaches both sub-panels from any row before the new rows arrive.
      cmpAgentInfo.reset();
      tpObservationPanel.miAgentRow = -1;
      testingPanel.miAgentRow = -1;
      if(ii.getAgentInformation() != null && ii.getAgentInformation().size() > 0)
      {
        for(int i = 0;i < ii.getAgentInformation().size();i++)
        {
          IncidentAgent ia = (IncidentAgent)ii.getAgentInformation().get(i);
          Vector vRowData = new Vector();

          vRowData.add(new Long(ia.getId()));
          vRowData.add(ia.getAgentName());
          vRowData.add(new ComboString(ia.getAgentConfirmationType().getId(),ia.getAgentConfirmationType().getName()));

          Vector vObservations = ia.getAgentObservations();
          Vector vTesting = ia.getTestingInformation();

          vRowData.add(vObservations);
          vRowData.add(vTesting);

          cmpAgentInfo.addRow(vRowData);

          // Selecting row 0 after the first add fires the listener, which loads that row into the
          // sub-panels. Later adds leave row 0 selected.
          if(cmpAgentInfo.getRowCount() > 0)
          {
            cmpAgentInfo.getTable().setRowSelectionInterval(0,0);
          }
        }
      }
      else
      {
        // The blank row of buildAgents, so rows added later get its column types.
        Vector rowData = new Vector();
        rowData.addElement(new Long(0));
        rowData.addElement(new String(""));
        rowData.addElement(new ComboString(0,"Not Assigned"));
        rowData.addElement(new Vector());
        rowData.addElement(new Vector());
        cmpAgentInfo.addRow(rowData);
      }
      // Role 3 and permission 203 are applied to this panel and to each sub-panel, along with the
      // browser panel and operator.
      this.setOperatorRole(3);
      this.setOperatorPermission(203);

      tpObservationPanel.setOperatorRole(3);
      tpObservationPanel.setOperatorPermission(203);
      tpObservationPanel.setTIEBrowserPanel(getTIEBrowserPanel());
      tpObservationPanel.setCMISOperator(getCMISOperator());
      tpSummaryPanel.setOperatorRole(3);
      tpSummaryPanel.setOperatorPermission(203);
      tpSummaryPanel.setTIEBrowserPanel(getTIEBrowserPanel());
      tpSummaryPanel.setCMISOperator(getCMISOperator());
      testingPanel.setOperatorRole(3);
      testingPanel.setOperatorPermission(203);
      testingPanel.setTIEBrowserPanel(getTIEBrowserPanel());
      testingPanel.setCMISOperator(getCMISOperator());

      // Read-only mode disables the whole component tree. Edit mode refreshes the display and edit
      // state of this panel and all three sub-panels.
      if(!getEditMode())
      {
        disableControls(this);
      }
      else
      {
        this.setDisplay();
        this.setEditMode(getEditMode());
        this.tpObservationPanel.setEditMode(getEditMode());
        this.tpSummaryPanel.setEditMode(getEditMode());
        this.testingPanel.setEditMode(getEditMode());
        tpObservationPanel.setDisplay();
        tpSummaryPanel.setDisplay();
        testingPanel.setDisplay();

      }

      if(cmpAgentInfo.getRowCount() > 0)
      {
        // Selects row 0 again after the display setup. This fires the listener only if the
        // selection actually changes.
        cmpAgentInfo.getTable().setRowSelectionInterval(0,0);

      }
      // Baseline row count; the listener compares against it to tell whether rows have been added
      // since loading.
      miRowCount = cmpAgentInfo.getRowCount();

      // Clears every table, sub-panel and panel flag, and the override, so a freshly loaded
      // incident never reads as edited.
      cmpAgentInfo.setIsModified(false);
      tpObservationPanel.cmpAgentObservations.setIsModified(false);
      testingPanel.cmpAgentTesting.setIsModified(false);

      tpObservationPanel.setIsModified(false);
      testingPanel.setIsModified(false);
      tpSummaryPanel.setIsModified(false);
      this.setIsModified(false);
      mbIsModifiedOverride = false;

      mbSettingInformation = false;
   }

   /**
    * Confirmation types loaded in buildAgents; updateInformation uses them to turn a typed name
    * into a type id.
    */
   private Vector moConfirmationTypes = new Vector();

   /**
    * Assigned in jbInit; its dataChanged does nothing.
    */
   private CMISMultiPanelChangeListener cmpcl = null;
   
   /**
    * Shared focus listener, registered on all three tables in jbInit.
    */
   private CMISMultiPanelFocusListener cmpfl = null;

   /**
    * Adds a row to the multi-panel that owns the focused table, or to the agent table when no
    * table has focus. Does nothing without update permission.
    */
   public void addRow()
   {
     if(!hasUpdatePermission())
     {
       return;
     }
     
     if(getFocusComponent() instanceof JTable)
     {
        // capture borders to access panel information
         try
         {
            // Walks three parents up from the focused table. If that ancestor is a CMISMultiPanel
            // it gets the row; otherwise nothing is added. An exception, such as a null parent,
            // falls back to the agent table.
            if(getFocusComponent().getParent().getParent().getParent() instanceof CMISMultiPanel)
            {
              ((CMISMultiPanel)getFocusComponent().getParent().getParent().getParent()).addRow();
            }
         }
         catch(Exception e)
         {
            cmpAgentInfo.addRow();
         }
     }
     else
     {
       cmpAgentInfo.addRow();
     }
   }
   /**
    * Asks for confirmation and deletes the selected row of the focused multi-panel. When that
    * panel is the agent table, the sub-panels are also detached from their row. Does nothing
    * without update permission.
    */
   public void deleteRow()
   {
     if(!hasUpdatePermission())
     {
       return;
     }
     if(getFocusComponent() instanceof JTable)
     {
        // capture borders to access panel information
         try
         {
            if(getFocusComponent().getParent().getParent().getParent() instanceof CMISMultiPanel)
            {
              CMISMultiPanel cmpPanel = ((CMISMultiPanel)getFocusComponent().getParent().getParent().getParent());

              // An empty table has nothing to delete.
              if(cmpPanel.getTable().getRowCount()==0)
              {
                return;
              }

              // With no selection, row 0 is chosen. The prompt shows the 1-based row number, so
              // row index 2 appears as "row 3".
              if(cmpPanel.getTable().getSelectedRow()<0)
              {
                cmpPanel.getTable().setRowSelectionInterval(0,0);
              }
              String msg = "Are you sure you want to delete row " + (cmpPanel.getTable().getSelectedRow()+1) + "?";
              int choice = JOptionPane.showConfirmDialog(this, msg,"Delete",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

              if (choice == JOptionPane.YES_OPTION)
              {


                // Set before the delete so the selection event it causes repoints the sub-panels
                // first; the listener then clears it.
                this.mbDelete = true;
                cmpPanel.deleteRow(cmpPanel.getTable().getSelectedRow());

                // Only an agent deletion detaches the sub-panels. Deleting an observation or
                // testing row leaves them on their agent.
                if(cmpPanel == this.cmpAgentInfo)
                {
                  this.tpObservationPanel.miAgentRow = -1;
                  this.testingPanel.miAgentRow = -1;
                }
              }

            }
         }
         catch(Exception e)
         {
            // Fallback when the focus lookup throws: delete from the agent table instead.
            if(cmpAgentInfo.getTable().getSelectedRow()<0)
            {
              cmpAgentInfo.getTable().setRowSelectionInterval(0,0);
            }
             String msg = "Are you sure you want to delete row " + (cmpAgentInfo.getTable().getSelectedRow()+1) + "?";
             int choice = JOptionPane.showConfirmDialog(this, msg,"Delete",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

            if (choice == JOptionPane.YES_OPTION)
            {
               cmpAgentInfo.deleteRow(cmpAgentInfo.getTable().getSelectedRow());

               tpObservationPanel.miAgentRow = -1;
               testingPanel.miAgentRow = -1;

               if(cmpAgentInfo.getRowCount() > 0)
               {
                 // Clearing and then reselecting row 0 produces a selection change, so the
                 // listener loads the remaining first agent into the sub-panels.
                 cmpAgentInfo.getTable().removeRowSelectionInterval(0,0);
                 cmpAgentInfo.getTable().setRowSelectionInterval(0,0);
               }
            }
         }

     }
     else
     {
       // With no table focused, the prompt and the delete always use row 0, whatever row is
       // selected.
       if(cmpAgentInfo.getTable().getSelectedRow()<0)
       {
         cmpAgentInfo.getTable().setRowSelectionInterval(0,0);
       }
       String msg = "Are you sure you want to delete row 1?";
       int choice = JOptionPane.showConfirmDialog(this, msg,"Delete",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

        if (choice == JOptionPane.YES_OPTION)
        {
          cmpAgentInfo.deleteRow(0);

          tpObservationPanel.miAgentRow = -1;
          testingPanel.miAgentRow = -1;
        }
     }

   }

   /**
    * Row the sub-panels were last loaded from, or -1 before any selection.
    */
   protected int miLastSelectedRow = -1;
   /**
    * True between a confirmed delete and the next selection event.
    */
   private boolean mbDelete = false;
   /**
    * Row count recorded at the end of setInformation.
    */
   private int miRowCount = 0;




   /**
    * The observation panel is destroyed before the superclass destroy runs.
    */
   public void destroy()
   {
     // Clean up some handlers
     tpObservationPanel.destroy();

     super.destroy();

   }
   /**
    * Moves each row the table model marked as deleted into the browser panel's deleted
    * IncidentInfo. Each row becomes a Vector of "agent", -1 and an IncidentAgent holding only the
    * id from column 0. The row is then removed from the model's deleted list, so a later call does
    * not move it twice.
    */
   private void updateDeletedInfo()
   {
      Object obj = null;
      obj = null;
      obj = null;
      obj = null;
      Vector deleteList = this.cmpAgentInfo.getCMISTableModel().getDeletedData();
      // Runs from the end because remove(i) shifts only higher indices, and those have already
      // been handled.
      for(int i=deleteList.size()-1; i>=0; i--)
      {
        Vector rowData = new Vector();
        Vector record = (Vector)deleteList.get(i);
        IncidentAgent ia = new IncidentAgent();
        ia.setId(((Long)record.get(0)).longValue());
        rowData.addElement("agent");
        rowData.addElement(new Long(-1));
        rowData.addElement(ia);

        Vector currentDeleteList = getTIEBrowserPanel().getDeletedIncidentInfo().getAgentInformation();

        // The first deletion starts the list; the list is stored back on each pass.
        if(currentDeleteList == null)
        {
          currentDeleteList = new Vector();
        }

        currentDeleteList.addElement(rowData);

        // Replace prior information
        getTIEBrowserPanel().getDeletedIncidentInfo().setAgentInformation(currentDeleteList);

        this.cmpAgentInfo.getCMISTableModel().getDeletedData().remove(i);


      }

   }
   /**
    * The testing panel's mode is set here. The other sub-panels get theirs in setInformation.
    */
   public void setEditMode(boolean bEdit)
   {
     super.setEditMode(bEdit);
     this.testingPanel.setEditMode(bEdit);
   }

   /**
    * True when the operator's value for permission 203 is 2 or 3. Example: 1 returns false, which
    * makes addRow and deleteRow do nothing.
    */
   public boolean hasUpdatePermission()
   {
      if(getCMISOperator().getPermission(203)==3||getCMISOperator().getPermission(203)==2)
      {
        return true;
      }
      return false;
   }
}
