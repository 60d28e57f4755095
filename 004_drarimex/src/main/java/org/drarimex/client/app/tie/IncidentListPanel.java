package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarimex.client.component.common.CMISDateCellRenderer;
import org.drarimex.client.component.common.CMISMultiPanel;

/**
 * <p>Title: IncidentListPanel</p>
 * <p>Description: This panel displays the incidents to the user in a table, together with
 * the COGs an incident was posted to and its sites.</p>
 */

public class IncidentListPanel
    extends JPanel
{

  /**
   * cmpIncidentList - This creates a sortable detailed list that organizes the simple information
   * for the user.
   */
  CMISMultiPanel cmpIncidentList = null;

  /**
   * cmpSites - This creates a sortable detailed list that organizes the geospatial sites data for
   * the incident a user is working with.
   */
  CMISMultiPanel cmpSites = null;

  /**
   * cmpCOGs - This creates a sortable detailed list that organizes the COGs that an incident has
   * been posted to.
   */
  CMISMultiPanel cmpCOGs = null;

  /**
   * jLblList - The label for the incident list.
   */
  JLabel jLblList = new JLabel("Select an Incident");

  /**
   * jLblSites - The label for the sites table.
   */
  JLabel jLblSites = new JLabel("Sites");

  /** jLblCOGs - The label for the posted to table. */
  JLabel jLblCOGs = new JLabel("Posted to");

  /** Lookup ID column in the incident list table */
  final int ID_COLUMN = 2;

  /** Lookup cog ID column in the incident list table */
  final int COG_COLUMN = 3;

  /** Lookup version ID column in the incident list table */
  final int VERSION_COLUMN = 4;

  /** Lookup incident number column in the incident list table */
  final int NUMBER_COLUMN = 5;

  /** Lookup name column in the incident list table */
  final int NAME_COLUMN = 6;

  /** Lookup category column in the incident list table */
  final int CATEGORY_COLUMN = 7;

  /** Lookup type column in the incident list table */
  final int TYPE_COLUMN = 8;

  /** Lookup date column in the incident list table */
  final int DATE_COLUMN = 9;

  /** Lookup Post Date column in the incident list table */
  final int POSTDATE_COLUMN = 10;

  /** Lookup description column in the incident list table */
  final int DESCRIPTION_COLUMN = 11;

  /** Lookup phase column in the incident list table */
  final int PHASE_COLUMN = 12;

  /** Lookup notification level column in the incident list table */
  final int NOTIFICATION_COLUMN = 13;

  /** Lookup status column in the incident list table */
  final int STATUS_COLUMN = 14;

  /** Lookup severity column in the incident list table */
  final int SEVERITY_COLUMN = 15;

  /** Lookup comments column in the incident list table */
  final int COMMENTS_COLUMN = 16;

  /** Lookup owningcogid column in the incident list table */
  final int OWNINGCOGID_COLUMN = 17;

  /**
   * GridBagLayout1 - This creates a flexible grid to organize the panel into a nice clean looking
   * place.
   */
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /** Cached class objects used to register the date renderers. */
  static Class timestampClass;
  /**
   * Static caches shared by every instance, filled in lazily on first use in jbInit.
   */
  static Class dateClass;

  /**
   * Construct the panel
   */
  public IncidentListPanel()
  {
    try
    {
      // A failure here is only printed, so the panel can end up partly built.
      jbInit();
    } // try
    catch (Exception e)
    {
      e.printStackTrace();
    } // catch (Exception e)
  } // public IncidentListPanel()

  /**
   * Component initialization for building this
   * 
   * @throws Exception
   */
  private void jbInit()
      throws Exception
  {
    this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        "Incident List"));
    this.setLayout(new GridBagLayout());
    this.setAlignmentX(0.0F);

    // Setup the descriptions of the columns.
    final String[] INCIDENT_COLUMNS = new String[18];
    // Columns 0 and 1 have blank headers. The array length of 18 must stay greater than the
    // highest index constant, OWNINGCOGID_COLUMN = 17.
    INCIDENT_COLUMNS[0] = " ";
    INCIDENT_COLUMNS[1] = " ";
    INCIDENT_COLUMNS[ID_COLUMN] = "ID";
    INCIDENT_COLUMNS[COG_COLUMN] = "COG";
    INCIDENT_COLUMNS[VERSION_COLUMN] = "Version";
    INCIDENT_COLUMNS[NUMBER_COLUMN] = "Number";
    INCIDENT_COLUMNS[NAME_COLUMN] = "Name";
    INCIDENT_COLUMNS[CATEGORY_COLUMN] = "Category";
    INCIDENT_COLUMNS[TYPE_COLUMN] = "Type";
    INCIDENT_COLUMNS[DATE_COLUMN] = "Date";
    INCIDENT_COLUMNS[POSTDATE_COLUMN] = "Last Update/Post Date";
    INCIDENT_COLUMNS[DESCRIPTION_COLUMN] = "Description";
    INCIDENT_COLUMNS[PHASE_COLUMN] = "Phase";
    INCIDENT_COLUMNS[NOTIFICATION_COLUMN] = "Notification Level";
    INCIDENT_COLUMNS[STATUS_COLUMN] = "Status";
    INCIDENT_COLUMNS[SEVERITY_COLUMN] = "Severity";
    INCIDENT_COLUMNS[COMMENTS_COLUMN] = "General Comments";
    INCIDENT_COLUMNS[OWNINGCOGID_COLUMN] = "Owning COG ID";

    // Hidden columns list (currently unused).
    Vector hiddenColumns = new Vector();

    // Get the screen size so that we can size the table as large as possible.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Setup the table in the top part of the panel.
    // Create the multipanel table.
    cmpIncidentList = new CMISMultiPanel("table", INCIDENT_COLUMNS, INCIDENT_COLUMNS, false);

    // Setup the column renderers for table -- to show the date properly
    this.cmpIncidentList.getTable().setDefaultRenderer(
        timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp"))
            : timestampClass, new CMISDateCellRenderer());
    // Class-wide renderers cover Timestamp and Date values in any column.
    this.cmpIncidentList.getTable().setDefaultRenderer(
        dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass,
        new CMISDateCellRenderer());
    // A renderer set on a column takes precedence over the class defaults, so only the post date
    // column shows this format, with time and AM/PM.
    this.cmpIncidentList.getTable().getColumnModel().getColumn(POSTDATE_COLUMN).setCellRenderer(
        new CMISDateCellRenderer("MM/dd/yyyy hh:mm a"));

    // Mouse listener to do handle double clicks.
    // Let the user do a double click to show the details about the incident they selected.
    this.cmpIncidentList.getTable().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // The row is read on a double click only; a single click just selects it.
        if (e.getClickCount() == 2)
        {
          int rowToProcess = 0;

          // Get the currently selected row.
          rowToProcess = cmpIncidentList.getTable().getSelectedRow();
          if (rowToProcess < 0)
          {
            return;
          }

          // Show the details based upon the incident table columns.
          long incidentId = ((Long) cmpIncidentList.getValueAt(rowToProcess, ID_COLUMN))
              .longValue();

          // The ID and version cells must hold Long values, or the casts throw ClassCastException.
          long versionNumber = ((Long) cmpIncidentList.getValueAt(rowToProcess, VERSION_COLUMN))
              .longValue();

          // This cast depends on the panel sitting exactly five containers below an
          // IncidentListIFrame; changing the nesting breaks it.
          IncidentListIFrame iframe = (IncidentListIFrame) getParent().getParent().getParent()
              .getParent().getParent();
          iframe.openIncident(incidentId, versionNumber);
        } // if(e.getClickCount()==2)
      } // public void mouseClicked(MouseEvent e)
    }); // this.cmpIncidentList.getTable().addMouseListener(

    // Allow for a sorter to be associated with this table.
    cmpIncidentList.setSortEnabled(true);

    // Set the size hints for the panel using percentage values based on the current screen
    // size.
    cmpIncidentList.setPreferredSize(new Dimension(new Double(screenSize.width * 0.90).intValue(),
        300));
    // The minimum of 720 by 300 holds even when 90% of the screen width would be smaller.
    cmpIncidentList.setMinimumSize(new Dimension(720, 300));

    // Don't need the owning cog id column
    cmpIncidentList.removeColumnFromDisplay(OWNINGCOGID_COLUMN); // hide the field!

    // The modification buttons will be hidden.
    // This is happening before the user can view the
    // data. However, the details button will be available.
    cmpIncidentList.setVisibleModButtons(false, false, true);

    // Setup a listener for the details button.
    cmpIncidentList.getDetailsButton().addActionListener(new ActionListener()
    {
      // Does the same as the double click, for the details button.
      public void actionPerformed(ActionEvent e)
      {
        int rowToProcess = 0;

        // Get the currently selected row.
        rowToProcess = cmpIncidentList.getTable().getSelectedRow();

        // Show the details based upon the incident table columns.
        if (rowToProcess < 0)
        {
          return;
        }
        long incidentId = ((Long) cmpIncidentList.getValueAt(rowToProcess, ID_COLUMN)).longValue();

        long versionNumber = ((Long) cmpIncidentList.getValueAt(rowToProcess, VERSION_COLUMN))
            .longValue();

        IncidentListIFrame iframe = (IncidentListIFrame) getParent().getParent().getParent()
            .getParent().getParent();
        iframe.openIncident(incidentId, versionNumber);
      } // public void actionPerformed(ActionEvent e)
    });

    // Setup the cog table columns that indicates where this incident has been posted to.
    final String COG_COLUMNS[] =
    { "COG ID", "COG Name", "Date Received" };
    // This is the COG id column, hidden from display below.
    final int COGID_COLUMN = 0;
    int columnWidths[] =
    { 150, 150 };

    // Create the multipanel table.
    cmpCOGs = new CMISMultiPanel("table", COG_COLUMNS, COG_COLUMNS, false);

    // Set the size hints for the panel using percentage values based on the current screen
    // size.
    cmpCOGs.setPreferredSize(new Dimension(new Double(screenSize.width * 0.45).intValue(), 100));
    // Both lower tables have a preferred width of 45% of the screen and fall back to at least 200
    // by 100.
    cmpCOGs.setMinimumSize(new Dimension(200, 100));

    // Set the column widths for the table.
    cmpCOGs.setColumnSizes(columnWidths);
    // Setup the column renderers for table -- to show the date properly
    this.cmpCOGs.getTable().setDefaultRenderer(
        dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass,
        new CMISDateCellRenderer());

    // Hide the COG ID column.
    cmpCOGs.removeColumnFromDisplay(COGID_COLUMN); // hide the field!
    // Use a sorter so that the table can be sorted
    cmpCOGs.setSortEnabled(true);

    // Align the list label to the top.
    jLblList.setVerticalAlignment(javax.swing.SwingConstants.TOP);
    jLblList.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    // Setup the sites table columns for the geospatial sites of interest and problem
    // resolution support for the incident.
    final String SITES_COLUMNS[] =
    { "Name", "Address 1", "Address 2", "City", "State", "Postal", "Country", "Description",
        "Remarks", "Latitude", "Longitude", "Cross Streets" };

    // The description column of the sites table is hidden.
    final int SITE_DESCRIPTION_COLUMN = 7;

    // Create the multipanel table.
    cmpSites = new CMISMultiPanel("table", SITES_COLUMNS, SITES_COLUMNS, false);

    // Set the size hints for the panel using percentage values based on the current screen
    // size.
    cmpSites.setPreferredSize(new Dimension(new Double(screenSize.width * 0.45).intValue(), 100));
    cmpSites.setMinimumSize(new Dimension(200, 100));

    // Allow for a sorter to be associated with this table.
    cmpSites.setSortEnabled(true);

    // Fixed label sizes keep the labels from stretching with the grid cells.
    jLblSites.setMinimumSize(new Dimension(52, 17));
    jLblSites.setMaximumSize(new Dimension(52, 17));
    jLblSites.setPreferredSize(new Dimension(52, 17));
    jLblCOGs.setMaximumSize(new Dimension(62, 17));
    jLblCOGs.setMinimumSize(new Dimension(62, 17));
    jLblCOGs.setPreferredSize(new Dimension(62, 17));

    // ---------------------------------------------------------------------------------------

    // Add the tables and labels to this layout.
    // cmpIncidentList spans both columns and takes most of the weight.
    this.add(cmpIncidentList,
        new GridBagConstraints(0, 1, 2, 1, 0.9, 0.9, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 15, 0, 15), 0, 0));

    // ---------------------------------------------------------------------------------------

    this.add(jLblCOGs, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
        GridBagConstraints.NONE, new Insets(0, 14, 0, 0), 0, 0));

    // The tables sit in row 3, below their labels in row 2. Weights of 0.4 and 0.6 split the extra
    // width between COGs and Sites.
    this.add(cmpCOGs, new GridBagConstraints(0, 3, 1, 1, 0.4, 0.1, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));

    // ---------------------------------------------------------------------------------------

    this.add(jLblSites,
        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.NONE, new Insets(0, 14, 0, 15), 0, 0));

    this.add(cmpSites, new GridBagConstraints(1, 3, 1, 1, 0.6, 0.1, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

    // ---------------------------------------------------------------------------------------

    cmpSites.removeColumnFromDisplay(SITE_DESCRIPTION_COLUMN);

    // The ID column is hidden from display only; the click and details handlers above still read
    // it by index.
    cmpIncidentList.removeColumnFromDisplay(ID_COLUMN); // hide the field!

    jLblList.getAccessibleContext().setAccessibleName("List label");
    jLblList.getAccessibleContext().setAccessibleDescription("List label");
    jLblSites.getAccessibleContext().setAccessibleName("Sites label");
    jLblSites.getAccessibleContext().setAccessibleDescription("Sites label");
    jLblCOGs.getAccessibleContext().setAccessibleName("COGs label");
    jLblCOGs.getAccessibleContext().setAccessibleDescription("COGs label");
  } // private void jbInit() throws Exception

  /**
   * Updates the panel information. Currently does nothing.
   */
  public void updateInformation()
  {

  } // public void updateInformation()

  /**
   * Turns the checked ClassNotFoundException into an unchecked error so the lookup can be used
   * inline in an expression; the classes named here are part of the JDK.
   */
  static Class classForName(String x){
    try{ return Class.forName(x); }
    catch(ClassNotFoundException e){ throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
  }
}

// class IncidentListPanel
