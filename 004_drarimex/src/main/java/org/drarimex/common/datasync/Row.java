package org.drarimex.common.datasync;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Internal class used to describe a recordset row and its meta data.
 */
public class Row implements Serializable {

  //************************************************************************************
  //* Public Constants
  //************************************************************************************

  /**
   * Identifies a row add modification.
   */
  public static final char ADD_MOD = 'A';

  /**
   * Identifies a row update modification.
   */
  public static final char UPDATE_MOD = 'U';

  /**
   * Identifies a row delete modification.
   */
  public static final char DELETE_MOD = 'D';

  //************************************************************************************
  //* Member Variables
  //************************************************************************************

  private long id;
  private String strTableName;
  private List lstRowElements = new ArrayList();
  private char cModType;
  private Timestamp tsLastSync;

  /**
   * Default constructor.
   */
  public Row() {
  }

  /**
   * Initialization constructor.
   *
   * @param id The rowIdentifier column from SynchRowMetaData.
   * @param strTableName The name of the table.
   * @param cModType The type of row mod.
   * @param tsLastSync The last sync date and time.
   */
  public Row(long id, String strTableName, char cModType, Timestamp tsLastSync) {
    this();
    this.id = id;
    this.strTableName = strTableName;
    this.lstRowElements = lstRowElements;
    this.cModType = cModType;
    this.tsLastSync = tsLastSync;
  }

  /**
   * Gets a data - column name pair from the list.
   *
   * @param idx The index of the data - colum name pair to get.
   * @return Object the data - column name pair.
   */
  public Object getRowElement(int idx) {
    return lstRowElements.get(idx);
  }

  /**
   * Adds the data - column name pair to the list.
   *
   * @param rowElement The data - colum name pair.
   */
  public void addRowElement(RowElement rowElement) {
    lstRowElements.add(rowElement);
  }

  /**
   * Returns the id of the meta data record in the SynchRowMetaData table.
   *
   * @return long The id of the meta data record.
   */
  public long getId() {
    return id;
  }

  /**
   * Sets the id of the meta data record in the SynchRowMetaData table.
   *
   * @param id The id of the meta data record.
   */
  public void setId(long id) {
    this.id = id;
  }

  /**
   * Sets the Row Elements property to the specified list parameter.
   *
   * @param lstRowElements The list holding the row column element data.
   */
  public void setLstRowElements(List lstRowElements) {
    this.lstRowElements = lstRowElements;
  }

  public List getLstRowElements() {
    return lstRowElements;
  }

  /**
   * Returns the modification type indicator for the row.
   *
   * @return char The modification type indicator for the row.
   */
  public char getCModType() {
    return cModType;
  }

  /**
   * Sets the type of modification.
   *
   * @param cModType The type of modification.
   */
  public void setCModType(char cModType) {
    this.cModType = cModType;
  }

  /**
   * Returns the name of the table to which the row belongs.
   *
   * @return String The name of the table.
   */
  public String getStrTableName() {
    return strTableName;
  }

  /**
   * Sets the name of the table to which the row belongs.
   *
   * @param strTableName The name of the table.
   */
  public void setStrTableName(String strTableName) {
    this.strTableName = strTableName;
  }

  /**
   * Returns the time stamp of the last time this PC has synchronize its data
   * with the central server.
   *
   * @return Timestamp The days date and time.
   */
  public Timestamp getTSLastSync() {
    return tsLastSync;
  }

  /**
   * Set the time stamp of the last time this PC has synchronize its data
   * with the central server.
   *
   * @param tsLastSync The days date and time.
   */
  public void setTSLastSync(Timestamp tsLastSync) {
    this.tsLastSync = tsLastSync;
  }

  public int getPrimaryKeyCount() {
    int rv = 0;

    for (Iterator erator = this.getLstRowElements().iterator(); erator.hasNext();) {
      RowElement re = (RowElement)erator.next();
      if (re.isPrimaryKey()) {
        rv++;
      }
    }
    return rv;
  }

  public List getPrimaryKeyElements() {
    List rv = new ArrayList();

    for (Iterator erator = this.getLstRowElements().iterator(); erator.hasNext();) {
      RowElement re = (RowElement)erator.next();
      if (re.isPrimaryKey()) {
        rv.add(re);
      }
    }
    return rv;
  }
}
