/*
 * Provides the shelter-in-place tab of an incident editor: one table with a hidden id column, a
 * description column and a number-sheltered column. setInformation keeps the incident's shelter
 * Vector in shelterInPlaceInfo and fills the table, adding a placeholder row when the list is
 * empty. updateInformation rebuilds the list from rows with a description, records deleted saved
 * rows on the browser panel's deleted-incident object, and points both the field and the incident
 * at the new list. addRow and deleteRow act only for operators holding permission 208 at level 2
 * or 3, and flag the enclosing IncidentPopulationActionsPanel as modified.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISBigTextFieldCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISTableRowRenderer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.ShelterInPlaceInfoObject;

public class ShelterInPlacePanel extends TIEPanel {
  JPanel reportedShelterInfo_panel = new JPanel();
  CMISMultiPanel reportedShelterInfoTable;
  String columns[] = { "Id", "Shelter Descriptions", "Number Sheltered" };
  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Set by setInformation and replaced at the end of updateInformation; getShelter searches it, so
   * getShelter needs setInformation to have run first.
   */
  Vector shelterInPlaceInfo = null;

  /**
   * Constructor
   */
  public ShelterInPlacePanel() {
    jbInit();
  }

  /**
   * Constructor
   */
  public ShelterInPlacePanel(CMISServicesProxy proxy, CMISOperator oper) {
    super(proxy, oper);
    jbInit();
  }

  private void jbInit() {
    CMISTableRowRenderer rowRenderer = new CMISTableRowRenderer();
    DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JTextField());
    reportedShelterInfoTable = new CMISMultiPanel("table", columns, columns, false);

    try {
      // Registers a plain text-field editor for String cells; the two columns set below get their
      // own editors instead.
      reportedShelterInfoTable.getTable().setDefaultEditor(Class.forName("java.lang.String"), defaultCellEditor);
    } catch (ClassNotFoundException t) {
      t.printStackTrace();
    }

    JTextField shelterDescField = new JTextField("");
    shelterDescField.setDocument(new BoundDocument(2000));
    JTextField shelterNumField = new JTextField("");
    // The 19 passed here equals the digit count of Long.MAX_VALUE (9223372036854775807), the
    // largest value the Long parse in updateInformation accepts.
    shelterNumField.setDocument(new BoundDocument(19));
    reportedShelterInfoTable.setColumnEditor(1, new CMISBigTextFieldCellEditor(shelterDescField));
    reportedShelterInfoTable.setColumnEditor(2, new DefaultCellEditor(shelterNumField));

    int[] colsizes = { 300, 150 };
    reportedShelterInfoTable.removeColumnFromDisplay(0);
    reportedShelterInfoTable.allowAdds(true);
    reportedShelterInfoTable.setAllowPopup(true);
    reportedShelterInfoTable.getDataModel().setEditable(true);
    reportedShelterInfoTable.setMinimumSize(new Dimension(500, 300));
    reportedShelterInfoTable.setMaximumSize(new Dimension(500, 300));
    reportedShelterInfoTable.setPreferredSize(new Dimension(500, 300));
    reportedShelterInfoTable.setVisibleModButtons(true, true, false);
    reportedShelterInfoTable.setColumnSizes(colsizes);
    this.setLayout(gridBagLayout1);
    reportedShelterInfo_panel.setLayout(borderLayout1);
    reportedShelterInfo_panel.add(reportedShelterInfoTable, BorderLayout.CENTER);
    this.add(reportedShelterInfo_panel,
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    shelterDescField.getAccessibleContext().setAccessibleName("shelter descriptions");
    shelterDescField.getAccessibleContext().setAccessibleDescription("shelter descriptions");
    shelterNumField.getAccessibleContext().setAccessibleName("number sheltered");
    shelterNumField.getAccessibleContext().setAccessibleDescription("number sheltered");
  }

  /**
   * Linear search by id that returns the first match, or null. With a null result, the remove call
   * in updateInformation finds no shelter object.
   */
  public ShelterInPlaceInfoObject getShelter(Long shelterId) {
    for (int i = 0; i < shelterInPlaceInfo.size(); i++) {
      ShelterInPlaceInfoObject shelterInfo = (ShelterInPlaceInfoObject) shelterInPlaceInfo.elementAt(i);

      if (shelterInfo.getShelterInPlaceId() == shelterId.longValue()) {
        return shelterInfo;
      }
    }

    return null;
  }

  public void setInformation(Object object) {
    IncidentInfo errObject = (IncidentInfo) object;

    if (errObject.getVersionNumber() > 0) {
      setEditMode(false);
    }

    shelterInPlaceInfo = ((IncidentInfo) object).getShelterInPlaceInfo();
    setShelterInfoTableData();
    reportedShelterInfoTable.setIsModified(false);
    setIsModified(false);
  }

  private void setShelterInfoTableData() {
    this.reportedShelterInfoTable.reset();

    // Placeholder row for an empty list: id 0, empty description, count 0. updateInformation drops
    // it because its description is empty.
    if (shelterInPlaceInfo.size() == 0) {
      Vector row = new Vector();
      row.add(new Long(0));
      row.add(new String(""));
      row.add(new Long((long) 0));
      reportedShelterInfoTable.addRow(row);
    }

    for (int i = 0; i < shelterInPlaceInfo.size(); i++) {
      ShelterInPlaceInfoObject shelterInfo = (ShelterInPlaceInfoObject) shelterInPlaceInfo.elementAt(i);
      Vector row = new Vector();
      row.add(new Long(shelterInfo.getShelterInPlaceId()));
      row.add(shelterInfo.getDescription());
      row.add(new Long(shelterInfo.getEstShelterCount()));
      reportedShelterInfoTable.addRow(row);
    }
  }

  public void updateInformation() {
    Vector tempShelterInPlaceInfo = new Vector();

    for (int i = 0; i < reportedShelterInfoTable.getRowCount(); i++) {
      ShelterInPlaceInfoObject shelterInfo = new ShelterInPlaceInfoObject();
      reportedShelterInfoTable.acceptInput();

      for (int j = 0; j < reportedShelterInfoTable.getColumnCount(); j++) {
        Object jObject = reportedShelterInfoTable.getValueAt(i, j);

        if (j == 0) {
          // Only an id of exactly 0 is replaced by a generated id; any other value, negative ones
          // included, is kept.
          if (((Long) jObject).longValue() == 0) {
            shelterInfo.setShelterInPlaceId(Utilities.genUniqueID());
          } else {
            Long id = (Long) jObject;
            shelterInfo.setShelterInPlaceId(id.longValue());
          }
        } else if (j == 1) {
          String desc = (String) jObject;
          shelterInfo.setDescription(desc);
        } else if (j == 2) {
          // Loaded counts are Long, and typed counts come back from the text editor as String. "7"
          // parses to 7. "seven" closes any open error window, clears its reference, appends the
          // message to both existing error lists, and leaves the count unset.
          if (jObject instanceof Long) {
            Long pop = (Long) jObject;
            shelterInfo.setEstShelterCount(pop.longValue());
          } else if (jObject instanceof String) {
            String stringNum = (String) jObject;

            try {
              Long badNumber = new Long(stringNum);
              shelterInfo.setEstShelterCount(badNumber.longValue());
            } catch (NumberFormatException nfe) {
              if ((getTIEBrowserPanel().getTIEBrowserWindow().tieErrors != null) &&
                  (!getTIEBrowserPanel().getTIEBrowserWindow().tieErrors.isClosed())) {
                getTIEBrowserPanel().getTIEBrowserWindow().tieErrors.doDefaultCloseAction();
                getTIEBrowserPanel().getTIEBrowserWindow().tieErrors = null;
              }

              String string = "Population Actions: Number Sheltered value must be numeric characters only.";
              getTIEBrowserPanel().getTIEBrowserWindow().vErrorsList.add(string);
              getTIEBrowserPanel().vErrorList.add(string);
            }
          }
        }
      }

      // Rows are kept only with a non-empty description, so a row holding just a count, such as
      // ("", 5), is discarded.
      if ((shelterInfo.getDescription() != null) && (shelterInfo.getDescription().length() > 0)) {
        tempShelterInPlaceInfo.add(shelterInfo);
      }
    }

    Vector deletedData = reportedShelterInfoTable.getDataModel().getDeletedData();
    int delsize = deletedData.size();

    for (int x = 0; x < delsize; x++) {
      long id = ((Long) ((Vector) deletedData.get(x)).get(0)).longValue();

      // Deleted rows with a positive id are queued as deletion markers and also removed from the
      // incident's list through getShelter; ids of 0 or less are ignored.
      if (id > 0) {
        ShelterInPlaceInfoObject shelterInfo = new ShelterInPlaceInfoObject();
        shelterInfo.setShelterInPlaceId(id);
        getTIEBrowserPanel().getDeletedIncidentInfo().getShelterInPlaceInfo().add(shelterInfo);
        ((IncidentInfo) this.getData()).getShelterInPlaceInfo().remove(getShelter(new Long(id)));
      }
    }

    shelterInPlaceInfo = tempShelterInPlaceInfo;
    ((IncidentInfo) this.getData()).setShelterInPlaceInfo(tempShelterInPlaceInfo);
  }

  public void addRow() {
    if (!hasUpdatePermission()) {
      return;
    }

    // Assumes the grandparent container is an IncidentPopulationActionsPanel; any other parent
    // makes the cast throw.
    reportedShelterInfoTable.addRow();
    ((IncidentPopulationActionsPanel) this.getParent().getParent()).setIsModified(true);
  }

  public void deleteRow() {
    if (!hasUpdatePermission()) {
      return;
    }

    // The parent is flagged as modified after the dialog whatever the answer, including NO and
    // CANCEL.
    int result = JOptionPane.showConfirmDialog(this,
        "Are you sure you want to delete row " + (this.reportedShelterInfoTable.getTable().getSelectedRow() + 1)
        + "?", "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      int row = this.reportedShelterInfoTable.getTable().getSelectedRow();
      this.reportedShelterInfoTable.deleteRow(row);
    }

    ((IncidentPopulationActionsPanel) this.getParent().getParent()).setIsModified(true);
  }

  public boolean hasUpdatePermission() {
    // Returns true when the operator's value for permission 208 is 2 or 3, and false for any other
    // value.
    if ((this.getCMISOperator().getPermission(208) == 3) || (this.getCMISOperator().getPermission(208) == 2)) {
      return true;
    }

    return false;
  }
}
