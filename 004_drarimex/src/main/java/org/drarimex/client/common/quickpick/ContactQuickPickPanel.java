/*
 * Panel showing quick-pick items in a sortable single-selection table with OK and Cancel buttons.
 * Column headers come from the first data item, with a fixed contact header set as the fallback.
 * Selecting a row stores its row vector in vSelectedData. A double click or OK clears mbCanceled
 * and disposes the owning dialog, and Cancel disposes it with the flag left set. The dialog reads
 * both public fields after it closes.
 */
package org.drarimex.client.common.quickpick;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISMultiPanel;

public class ContactQuickPickPanel extends JPanel {
	
  private JPanel jPanel_selection = new JPanel();
	
  private JPanel jPanel_table = new JPanel();
	
  private JPanel jPanel_buttons = new JPanel();
	
  private CMISMultiPanel cmpDataTable = null;
	
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
	
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
	
  private Object[] columnHeaders;
	
  private Vector comboListChoices = null;
	
  private Vector comboListDisplay = null;
	
  private long cogId;
	
  private ContactQuickPickDialog owner;

    /**
     * Row vector of the last selected row, taken from the table model; null until a selection is
     * made and left unchanged when the selection is cleared.
     */
    public Vector vSelectedData = null;

    /**
     * Starts true, so closing the dialog by any means other than OK or a double click reports it
     * as canceled.
     */
    public boolean mbCanceled = true;

    /**
     * Must already hold data when the constructor runs, since jbInit reads it at once.
     */
    QuickPickDataManager qpdm = null;

    CMISServicesProxy proxy = null;

  public ContactQuickPickPanel(
    ContactQuickPickDialog owner,
    CMISServicesProxy proxy,
    QuickPickDataManager qpdm,
    long cogId) {
    this.cogId = cogId;
    this.owner = owner;
    this.proxy = proxy;
    this.qpdm = qpdm;
    try {
      // A failure while building is only printed, leaving the panel partly assembled.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
	
  private void jbInit() throws Exception {
    String[] sColumns = null;
		
    Vector vClientSideData = qpdm.getData();
    System.out.println("Display data size: "
      + (vClientSideData == null ? 0 : vClientSideData.size()));
    // Headers come only from the first item, so all items are taken to share one column layout.
    if (vClientSideData != null && vClientSideData.size() > 0) {
      QuickPickDataItem qpdi = (QuickPickDataItem) vClientSideData.get(0);
      columnHeaders = qpdi.getColumnHeaders();
    }
    if (columnHeaders != null && columnHeaders.length > 0) {
      sColumns = objectArray2StringArray(columnHeaders);
    }
    // The fallback applies when there are no items or the first item returns no headers.
    if (sColumns == null || sColumns.length < 0) {
      String[] names = new String[]
      {
          "Name",
            "Address Line 1",
            "Address Line 2",
            "City",
            "State",
            "Postal",
            "Country"};
      String[] columns = new String[names.length];
      sColumns = names;
    }
		
    cmpDataTable = new CMISMultiPanel("table", sColumns, sColumns, false);
    cmpDataTable.setColumnSizes(
        new int[] {
          200,
          150,
          150,
          150,
          50,
          50,
          100 });
    cmpDataTable.setColumnWidthPersistenceName("QuickPickContactsTable");
    // Saved widths under the persistence name replace the default sizes whenever any exist.
    if (cmpDataTable.getPersistedColumnWidths().length > 0) {
      cmpDataTable.setColumnSizes(cmpDataTable.getPersistedColumnWidths());
    }
    cmpDataTable.setSortEnabled(true);
    cmpDataTable.getTable().setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    cmpDataTable.getTable().getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();
          if (!lsm.isSelectionEmpty()) {
            // With single selection the minimum index is the one selected row.
            int selectedRow = lsm.getMinSelectionIndex();
            vSelectedData =
              (Vector) cmpDataTable.getCMISTableModel().getDataVector().get(selectedRow);
          }
        }
      });
		
    cmpDataTable.getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double click accepts whatever row the first click selected, with no need to press OK.
        if (e.getClickCount() == 2) {
          mbCanceled = false;
          owner.disposeDialog();
        }
      }
    });
		
    JButton btnOk = new JButton("OK");
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mbCanceled = false;
        owner.disposeDialog();
      }
    });
    jPanel_buttons.add(btnOk);
		
    JButton btnCancel = new JButton("Cancel");
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // mbCanceled is left true, so the dialog reports a cancel.
        owner.disposeDialog();
      }
    });
    jPanel_buttons.add(btnCancel);
		
    btnOk.getAccessibleContext().setAccessibleName("button for ok");
    btnOk.getAccessibleContext().setAccessibleDescription("button for ok");
    btnCancel.getAccessibleContext().setAccessibleName("button for cancel");
    btnCancel.getAccessibleContext().setAccessibleDescription(
      "button for cancel");
		
    // Rows are loaded before the layout is assembled.
    displayData();
		
    jPanel_selection.setLayout(gridBagLayout1);
    jPanel_table.setLayout(gridBagLayout2);
    // The table fills both directions with full weight and 15-pixel insets on the left, right and
    // bottom.
    jPanel_table.add(
        cmpDataTable,
        new GridBagConstraints(
        0,
        0,
        1,
        1,
        1.0,
        1.0,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        new Insets(0, 15, 15, 15),
        0,
        0));
    this.setLayout(new BorderLayout());
    // No components are added to the north panel here, so it takes no visible space.
    this.add(jPanel_selection, BorderLayout.NORTH);
    this.add(jPanel_buttons, BorderLayout.SOUTH);
    this.add(jPanel_table, BorderLayout.CENTER);
  }
	
  private void displayData() {
    // Clearing first keeps repeated calls from duplicating rows.
    cmpDataTable.reset();
    Vector vClientSideData = qpdm.getData();
    if (vClientSideData != null && vClientSideData.size() > 0) {
      for (int x = 0; x < vClientSideData.size(); x++) {
        QuickPickDataItem qpdi = (QuickPickDataItem) vClientSideData.get(x);
        cmpDataTable.addRow(qpdi.getDisplayVector());
      }
      // Column sizing runs only when at least one row was added.
      cmpDataTable.initColumnSizes();
    }
  }
	
  private String[] objectArray2StringArray(Object[] currentArray) {
    String[] newArray = new String[currentArray.length];
    for (int x = 0; x < currentArray.length; x++) {
      // A non-String header throws ClassCastException; a null entry stays null.
      String currentString = (String) currentArray[x];
      newArray[x] = currentString;
    }
    return newArray;
  }
	
  public void setProxy(CMISServicesProxy proxy) {
    this.proxy = proxy;
  }
}
