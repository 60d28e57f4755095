/*
 * Provides the property damage tab of an incident editor: two free-text areas plus a table of
 * damaged structures with a hidden id column and Type, Number and Comments columns. setInformation
 * copies an IncidentInfo into the widgets and clears the modified flags. updateInformation writes
 * the text back into the object from getData(), rebuilds the damaged-structure list from the
 * table's non-blank rows, and queues deleted saved rows on the browser panel's deleted-incident
 * object. The structure type list is fetched once during jbInit; it feeds both the type combo and
 * the name-to-id mapping in updatePhysicalStructureType.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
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
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.PhysicalStructureType;
import org.drarimex.common.tie.PropertyDamageInfoObject;
import org.drarimex.common.tie.PropertyDamageStructureObject;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class PropertyDamageSummaryPanel extends TIEPanel {
  /**
   * Holds the PhysicalStructureType list from the server, or null before getPhysicalStructureTypes
   * runs; it becomes an empty Vector when no reply arrives.
   */
  Vector physicalStructureTypes = null;
  JScrollPane jsp1 = null;
  JScrollPane jsp2 = null;
  protected JTextArea jtxtareaImpactAreaSize = new JTextArea(5, 20);
  protected JTextArea jtxtareaPhysicalDamage = new JTextArea(5, 20);
  JLabel jlblImpactAreaSize = new JLabel("Impact Area Description");
  JLabel jlblPhysicalDamage = new JLabel("Physical Damage");
  JLabel jlblDamageSummary = new JLabel("Damage Summary");
  CMISMultiPanel cmpDamageType = null;
  /**
   * Model column order for every getValueAt and row Vector below: 0 id (hidden at display), 1 type
   * as ComboString, 2 number as Long or String, 3 comments.
   */
  String[] columns = {"id", "Type", "Number", "Comments"};
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Constructor
   */
  public PropertyDamageSummaryPanel() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Constructor
   */
  public PropertyDamageSummaryPanel(CMISServicesProxy proxy, CMISOperator oper) {
    super(proxy, oper);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds and lays out the widgets. Because it calls getPhysicalStructureTypes, construction
   * waits on a server round trip whenever getProxy() returns a proxy.
   */
  public void jbInit() throws Exception {
    // Let's make some labels to identify fields
    this.setBorder(new TitledBorder("General Description"));
    this.setLayout(gridBagLayout1);
    jsp1 = new JScrollPane(jtxtareaImpactAreaSize);
    jsp2 = new JScrollPane(jtxtareaPhysicalDamage);

    jlblImpactAreaSize.setText("Impact Area Description");
    jlblImpactAreaSize.setLabelFor(this.jtxtareaImpactAreaSize);

    jtxtareaImpactAreaSize.setLineWrap(true);
    jtxtareaImpactAreaSize.setWrapStyleWord(true);
    jtxtareaImpactAreaSize.setDocument(new BoundDocument(2000));

    jlblPhysicalDamage.setText("Physical Damage");
    jlblPhysicalDamage.setLabelFor(this.jtxtareaPhysicalDamage);

    jtxtareaPhysicalDamage.setLineWrap(true);
    jtxtareaPhysicalDamage.setWrapStyleWord(true);
    jtxtareaPhysicalDamage.setDocument(new BoundDocument(2000));

    this.cmpDamageType = new CMISMultiPanel("table", columns, columns, false);
    cmpDamageType.removeColumnFromDisplay(0);

    getPhysicalStructureTypes();
    JComboList combo = new JComboList();

    // The combo gets one item per server type name, in server order, and accepts new entries only
    // when a list exists; null is possible only if the reply carried no list property.
    if (physicalStructureTypes != null) {
      for (int i = 0; i < physicalStructureTypes.size(); i++) {
        combo.addItem(new ComboString(((PhysicalStructureType) physicalStructureTypes.get(i)).getName()));
      }

      combo.allowAdds(true);
    }

    JTextField textFieldNumber = new JTextField("");
    textFieldNumber.setDocument(new BoundDocument(10));
    JTextField textFieldComments = new JTextField("");
    textFieldComments.setDocument(new BoundDocument(2000));

    jtxtareaImpactAreaSize.getAccessibleContext().setAccessibleDescription("impact area size");
    jtxtareaPhysicalDamage.getAccessibleContext().setAccessibleDescription("physical damage");

    textFieldNumber.getAccessibleContext().setAccessibleName("number filed");
    textFieldNumber.getAccessibleContext().setAccessibleDescription("number filed");

    textFieldComments.getAccessibleContext().setAccessibleName("comments field");
    textFieldComments.getAccessibleContext().setAccessibleDescription("comments field");

    // Type cells are edited by class (ComboString) rather than by index; the number and comments
    // fields are registered on column indexes 1 and 2 below.
    cmpDamageType.setDefaultEditor(ComboString.class, new CMISDefaultCellEditor(combo));
    cmpDamageType.getTable().setDefaultRenderer(ComboString.class, new DefaultTableCellRenderer());
    cmpDamageType.setColumnEditor(1, new DefaultCellEditor(textFieldNumber));
    cmpDamageType.setColumnEditor(2, new CMISBigTextFieldCellEditor(textFieldComments));
    cmpDamageType.getDataModel().setEditable(true);

    cmpDamageType.allowAdds(true);
    cmpDamageType.setAllowPopup(true);
    // Asks the multi-panel to reject duplicate values in column 1 among the rows.
    cmpDamageType.setUniqueColumn(1);
    cmpDamageType.setValidateUniqueness(true);
    cmpDamageType.setMinimumSize(new Dimension(450, 75));
    cmpDamageType.setPreferredSize(new Dimension(450, 75));
    cmpDamageType.setVisibleModButtons(true, true, false);

    // Three widths, one for each column left after the id column is hidden.
    int[] colsizes = { 250, 70, 300 };
    this.cmpDamageType.setColumnSizes(colsizes);

    // Now let's position everything using the GridBagLayout
    // Add and position the impact area label and input window
    this.add(jsp1, new GridBagConstraints(0, 1, 1, 1, 1, 0.1, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 9, 0, 4), 287, -8));
    this.add(jlblImpactAreaSize, new GridBagConstraints(0, 0, 1, 1, .0, .0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(6, 9, 0, 304), 0, 0));
    // Grid rows 0 to 5 stack label, area, label, area, summary label and table; the table's
    // weighty of 0.8 against 0.1 for each text area gives it most of the extra height.
    this.add(cmpDamageType, new GridBagConstraints(0, 5, 1, 1, 1, 0.8, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 9, 4, 4), -3, 0));
    this.add(jsp2, new GridBagConstraints(0, 3, 1, 1, 1, .1, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 9, 0, 4), 427, 72));
    this.add(jlblPhysicalDamage, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(12, 9, 0, 338), 0, 0));
    this.add(jlblDamageSummary, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(18, 9, 0, 323), 8, 0));
  }

  /**
   * Pulls the property damage summary information out of the IncidentInfo object
   * and populates the property damage summary tab.
   */
  public void setInformation(Object o) {
    // Saved incidents (version above 0) open read-only. The modified flags are cleared last, so
    // that loading the data is not counted as a user edit.
    IncidentInfo errObject = (IncidentInfo) o;

    if (errObject.getVersionNumber() > 0) {
      setEditMode(false);
    }

    PropertyDamageInfoObject pdio = errObject.getPropertyDamageInfo();
    jtxtareaImpactAreaSize.setText(pdio.getDescriptionImpactedArea());
    jtxtareaPhysicalDamage.setText(pdio.getDescriptionPhysicalDamage());

    setDamagedStructureTable(o);

    cmpDamageType.setIsModified(false);
    setIsModified(false);
  }

  /**
   * Clears the table and adds one row per stored structure. An empty list gets a single
   * placeholder row (id 0, empty type, number 0, empty comments) so there is a row to type into;
   * untouched, that row is dropped again on save because isBlank("", 0, "") is true.
   */
  public void setDamagedStructureTable(Object o) {
    cmpDamageType.reset();
    IncidentInfo info = (IncidentInfo) o;
    PropertyDamageInfoObject pdio = info.getPropertyDamageInfo();
    Vector damabeVector = pdio.getDamagedStructures();

    this.cmpDamageType.acceptInput();

    if (damabeVector.size() > 0) {
      for (int i = 0; i < damabeVector.size(); i++) {
        PropertyDamageStructureObject damagedObj = (PropertyDamageStructureObject) damabeVector.get(i);
        Vector row = new Vector();
        row.add(new Long(damagedObj.getPhysicalStructureId()));
        row.add(new ComboString(damagedObj.getPhysicalStructureName()));
        row.add(new Long(damagedObj.getEstNumDamagedStructs()));
        row.add(damagedObj.getStructureComments());
        cmpDamageType.addRow(row);
      }
    } else {
      Vector row = new Vector();
      row.add(new Long(0));
      row.add(new ComboString(""));
      row.add(new Long(0));
      row.add(new String(""));
      cmpDamageType.addRow(row);
    }
  }

  /**
   * Text is copied first and the table rebuilt second, and only then are deletions collected.
   */
  public void updateInformation() {
    IncidentInfo info = (IncidentInfo) this.getData();
    PropertyDamageInfoObject pdio = info.getPropertyDamageInfo();
    pdio.setDescriptionImpactedArea(jtxtareaImpactAreaSize.getText());
    pdio.setDescriptionPhysicalDamage(jtxtareaPhysicalDamage.getText());
    updateDamagedStructureTable();
    ((IncidentInfo) this.getData()).setPropertyDamageInfo(pdio);

    // we need to keep track of deleted entries and capture them to tell the server
    // to delete them
    Vector tableDeletedData = cmpDamageType.getDataModel().getDeletedData();
    int size = tableDeletedData.size();

    for (int x = 0; x < size; x++) {
      // Assumes every deleted row Vector holds a Long at index 0, the model's id column.
      long id = ((Long) ((Vector) tableDeletedData.get(x)).get(0)).longValue();

      if (id > 0) {
        PropertyDamageStructureObject damagedObj = new PropertyDamageStructureObject();
        damagedObj.setPhysicalStructureId(id);
        // The deletion marker carries only the id.
        getTIEBrowserPanel().getDeletedIncidentInfo().getPropertyDamageInfo().getDamagedStructures().add(damagedObj);
      }
    }
  }

  /**
   * When Property Damage Summary is saved, this method will generate all of the objects
   * to be used by the server by going through each of the rows within the table.
   */
  public void updateDamagedStructureTable() {
    // Replaces the stored structure list with a fresh Vector built from the table, so blank rows
    // and rows no longer in the table are absent from the data after this call.
    IncidentInfo info = (IncidentInfo) this.getData();
    PropertyDamageInfoObject pdio = info.getPropertyDamageInfo();
    Vector damagedStructureVector = pdio.getDamagedStructures();
    Vector nonBlankEntries = new Vector();

    cmpDamageType.acceptInput();

    for (int i = 0; i < cmpDamageType.getRowCount(); i++) {
      PropertyDamageStructureObject pdso = new PropertyDamageStructureObject();

      // Ids of 0 or less get a generated id. updatePhysicalStructureType may then overwrite it
      // with a server type id when the name matches, so the generated id survives only for names
      // not in the server list.
      if (((Long) cmpDamageType.getValueAt(i, 0)).longValue() <= 0) {
        pdso.setPhysicalStructureId(Utilities.genUniqueID());
      } else {
        pdso.setPhysicalStructureId(((Long) cmpDamageType.getValueAt(i, 0)).longValue());
      }

      long number = 0;

      // An empty number cell is treated as 0, so the row is kept only if its type or comments are
      // non-blank.
      if (cmpDamageType.getValueAt(i, 2) == null) {
        if (!isBlank(((ComboString) cmpDamageType.getValueAt(i, 1)).toString(), 0, (String) cmpDamageType.getValueAt(i, 3))) {
          pdso.setPhysicalStructureName(((ComboString) cmpDamageType.getValueAt(i, 1)).toString());
          updatePhysicalStructureType(pdso);
          pdso.setEstNumDamagedStructs(0);
          pdso.setStructureComments((String) cmpDamageType.getValueAt(i, 3));
          nonBlankEntries.add(pdso);
        }
      } else {
        // Loaded cells hold a Long, while a value typed through the JTextField editor comes back
        // as a String, which the ClassCastException path parses. For "12" that gives 12; for "12a"
        // or "" Long.valueOf throws, both error lists are replaced by new lists holding only this
        // message, and number stays 0.
        try {
          number = (Long) cmpDamageType.getValueAt(i, 2);
        } catch (ClassCastException e) {
          try {
            String nStr = (String) cmpDamageType.getValueAt(i, 2);
            number = Long.valueOf(nStr);
          } catch (NumberFormatException nfe) {
            getTIEBrowserPanel().getTIEBrowserWindow().vErrorsList = new Vector();
            getTIEBrowserPanel().vErrorList = new Vector();
            String string = "Property Damage: Number value must be numeric characters only.";
            getTIEBrowserPanel().getTIEBrowserWindow().vErrorsList.add(string);
            getTIEBrowserPanel().vErrorList.add(string);
          }
        }

        // The row is kept when any of type, number or comments is non-blank, even if its number
        // failed to parse.
        if (!isBlank(((ComboString) cmpDamageType.getValueAt(i, 1)).toString(), number, (String) cmpDamageType.getValueAt(i, 3))) {
          pdso.setPhysicalStructureName(((ComboString) cmpDamageType.getValueAt(i, 1)).toString());
          updatePhysicalStructureType(pdso);
          pdso.setEstNumDamagedStructs(number);
          pdso.setStructureComments((String) cmpDamageType.getValueAt(i, 3));
          nonBlankEntries.add(pdso);
        }
      }
    }

    pdio.setDamagedStructures(nonBlankEntries);
  }

  /**
   * Returns true only when the name is null or empty, the number is 0 or less, and the description
   * is null or empty. For example, ("", 0, null) is blank, ("", 3, null) is not, and a negative
   * number counts as blank.
   */
  public boolean isBlank(String string, long estShelteredNumber, String description) {
    if ((string != null) && (string.length() > 0)) {
      return false;
    } else if (estShelteredNumber > 0) {
      return false;
    } else if ((description != null) && (description.length() > 0)) {
      return false;
    }

    return true;
  }

  public void destroy() {
    super.destroy();
  }

  /**
   * This will update the description used by the user with the PK used by the server.
   */
  private void updatePhysicalStructureType(PropertyDamageStructureObject pdso) {
    // This uses physicalStructureTypes as set by getPhysicalStructureTypes. Names match
    // case-insensitively, and if several types match, the last match's id wins. With no match, or
    // no list, the existing id is kept.
    if (physicalStructureTypes == null) {
      return;
    }

    for (int i = 0; i < physicalStructureTypes.size(); i++) {
      PhysicalStructureType pst = (PhysicalStructureType) physicalStructureTypes.get(i);

      if (pdso.getPhysicalStructureName().equalsIgnoreCase(pst.getName())) {
        pdso.setPhysicalStructureId(pst.getId());
      }
    }
  }

  /**
   * Requests the list of all PhysicalStructureTypes from the server and stores it
   * for use by the type column.
   */
  public void getPhysicalStructureTypes() {
    // message containing operation request
    TIEOperationRequestMsg reqMsg = new TIEOperationRequestMsg();

    // reply
    CorrelatedReplyMsg reply = null;
    // The same operation name is used as the property key when reading the reply below.
    reqMsg.setContent("getPhysicalStructureTypes");

    if (getProxy() != null) {
      try {
        // Blocks for at most the 15000 timeout given here. On a TransportException only a message
        // is printed, and the null reply leads to an empty list.
        reply = getProxy().sendMessageAndWait(reqMsg, 15000l);
      } catch (TransportException te) {
        System.out.println("Transport Exception: " + te.toString());
      }
    }

    if (reply == null) {
      physicalStructureTypes = new Vector();
    } else {
      physicalStructureTypes = (Vector) reply.getObjectProperty("getPhysicalStructureTypes");
    }
  }

  public void addRow() {
    cmpDamageType.addRow();
  }

  public void deleteRow() {
    // The prompt shows the selected table row plus one. Only YES deletes; NO and CANCEL both leave
    // the table as it was.
    int result = JOptionPane.showConfirmDialog(this,
        "Are you sure you want to delete row " + (this.cmpDamageType.getTable().getSelectedRow() + 1) + "?",
        "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

    if (result == JOptionPane.YES_OPTION) {
      int row = this.cmpDamageType.getTable().getSelectedRow();
      this.cmpDamageType.deleteRow(row);
    }
  }
}
