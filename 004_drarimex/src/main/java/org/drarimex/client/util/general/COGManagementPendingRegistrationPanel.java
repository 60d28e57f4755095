/*
 * Shows pending registrations in a read-only, sortable table inside a CMISMultiPanel, with OK and
 * Cancel buttons below it. setInformation adds one table row per row vector. The selection getters
 * return a row index or row data only when exactly one row is selected. The 23 column headers fix
 * the index order that COGManagementNewCOGPanel.setInformation reads from.
 */
package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarimex.client.component.common.CMISMultiPanel;

public class COGManagementPendingRegistrationPanel
    extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  CMISMultiPanel cmpData = null;
  /**
   * The OK and Cancel buttons have no listeners here. The dialog that owns this panel attaches
   * them.
   */
  JPanel jButtonPanel = new JPanel(new FlowLayout());
  JButton jbtnOK = new JButton("OK");
  JButton jbtnCancel = new JButton("Cancel");

  public COGManagementPendingRegistrationPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setLayout(borderLayout1);
    // Row vectors must follow this column order, for example TITLE at index 8, ADDRESSLINE1 at 9
    // and PREFIXNAME at 16.
    String headers[] =
        {
        "ID", "COGCATEGORY", "NAME", "DESCRIPTION", "REGDATA", "REGREMARKS", "REGDATE", "REQUESTORNAME","TITLE", "ADDRESSLINE1", "ADDRESSLINE2", "CITY", "STATECODE", "ZIP", "OFFICEPHONE", "EMAIL", "PREFIXNAME", "FIRSTNAME", "MIDDLENAME", "LASTNAME", "SUFFIXNAME", "AUTHENTICATEFLAG", "AUTHENTICATEDATE"};
    cmpData = new CMISMultiPanel("table", headers, headers, false);
    cmpData.setDataAsTooltips(true);
    cmpData.setEditable(false);
    cmpData.setSortEnabled(true);
    cmpData.setAllowPopup(false);
    // Preferred and minimum size are both 600 by 500, so the layout keeps the table from shrinking
    // below that.
    cmpData.setPreferredSize(new Dimension(600, 500));
    cmpData.setMinimumSize(new Dimension(600, 500));
    add(cmpData, BorderLayout.CENTER);
    jButtonPanel.add(jbtnOK);
    jButtonPanel.add(jbtnCancel);
    add(jButtonPanel, BorderLayout.SOUTH);
  }

  /**
   * A null argument changes nothing. Rows are added after any already present and nothing is
   * cleared first, so calling this twice shows each row twice.
   */
  public void setInformation(Vector data)
  {
    Vector oneRowData = null;
    if(data == null)
    {
      return;
    }
    int iSize = data.size();
    for (int i = 0; i < iSize; i++)
    {
      // Each element must be a Vector, or a ClassCastException stops the loop partway.
      oneRowData = (Vector)data.get(i);
      cmpData.addRow(oneRowData);
    }
  }

  public Vector getSelectedRowData()
  {
    Vector vRet = null;
    int rows[] = cmpData.getTable().getSelectedRows();
    int iSelectedRow = -1;
    // Zero selected rows or more than one both give null.
    if(rows.length == 1)
    {
      iSelectedRow = rows[0];
      // Returns null when the index falls outside the table's row count.
      if(iSelectedRow > -1 && iSelectedRow < cmpData.getRowCount())
      {
        vRet = cmpData.getDataRow(iSelectedRow);
      }
    }
    return vRet;
  }
  /**
   * Returns -1 unless exactly one row is selected. For example, selecting rows 2 and 5 gives -1.
   */
  public int getSelectedRow()
  {
    int rows[] = cmpData.getTable().getSelectedRows();
    int iSelectedRow = -1;
    if(rows.length == 1)
    {
      iSelectedRow = rows[0];
    }
    return iSelectedRow;
  }

  /**
   * Safe to pair with getSelectedRow: an index of -1 or any out-of-range value returns null.
   */
  public Vector getRow(int iSelectedRow)
  {
    Vector vRet = null;
    if(iSelectedRow > -1 && iSelectedRow < cmpData.getRowCount())
    {
      vRet = cmpData.getDataRow(iSelectedRow);
    }
    return vRet;
  }
}
