package org.drarimex.client.component.common;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class CMISTableModelEvent extends TableModelEvent {
  /**
   * Negative marker, so it cannot be mistaken for a real row index.
   */
  public static final int DELETED_ROW = -1000;

  private Vector vRow = null;

  private int iRow = -1;

  /**
   * Stays 0 until setDeletedRowIndex is called.
   */
  private int iDeletedRow;

  /**
   * The superclass treats index as a single updated row across all columns; the same index is also
   * kept in iRow.
   */
  public CMISTableModelEvent(TableModel model, int index, Vector insertRow) {
    super(model, index);
    setRowChanged(insertRow);
    iRow = index;
  }

  /**
   * Add a row to the event.
   * 
   * @param rowData the data from the row
   */
  public void setRowChanged(Vector rowData) {
    vRow = rowData;
  }

  /**
   * Get the row data
   */
  public Vector getRowChanged() {
    return vRow;
  }

  /**
   * Get the row index
   */
  public int getRowChangedIndex() {
    return iRow;
  }

  /**
   * Get the deleted row index
   */
  public int getDeletedRowIndex() {
    return iDeletedRow;
  }

  /**
   * Set the deleted row index
   */
  public void setDeletedRowIndex(int iRow) {
    iDeletedRow = iRow;
  }

}
