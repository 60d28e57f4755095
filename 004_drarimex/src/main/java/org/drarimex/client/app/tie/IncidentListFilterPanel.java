/*
 * Builds a row of filter controls for the incident table of an IncidentListIFrame and narrows that
 * table's rows in place. The constructor keeps the table's current data vector as the unfiltered
 * baseline. jbInit then lays out five filter fields and the Filter and Refresh buttons, and fills
 * the category, type and severity choices through three blocking requests to the services proxy.
 * filter rebuilds a row vector from the baseline and pushes it into the table model. clearFilter
 * pushes the baseline back, setOriginalData swaps it, refresh asks the frame to reload, and
 * destroy drops the filter listener and the choice lists.
 */
package org.drarimex.client.app.tie;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Description:  This panel is intended for use with the IncidentListIFrame class
 *               and is not meant to be a stand alone or re-usable component
 *               It allows the user to filter the incident list based on incident
 *               number, name, category, type, and severity.
 */

public class IncidentListFilterPanel extends JPanel {
  /**
   * These default instances are replaced by jbInit, so they stay in place only when the
   * no-argument constructor is used.
   */
  protected TIEFilterCategory tfcIncidentNo = new TIEFilterCategory("Number");
  protected TIEFilterCategory tfcCategory = new TIEFilterCategory("Category");
  protected TIEFilterCategory tfcType = new TIEFilterCategory("Type");
  protected TIEFilterCategory tfcName = new TIEFilterCategory("Name");
  protected TIEFilterCategory tfcSeverity = new TIEFilterCategory("Severity");
  JButton jBtnFilter = new JButton("Filter");
  JButton jBtnRefresh = new JButton("Refresh");
  CMISServicesProxy proxy = null;
  DefaultAppIFrame parentWindow = null;
  /**
   * The unfiltered baseline of table rows; filter reads every row from it and clearFilter restores
   * it, so it must not be replaced by filtered output.
   */
  Vector vData = new Vector();

  // constants for column numbers that need to be known
  private final int NUMBER_COLUMN = 5;
  private final int NAME_COLUMN = 6;
  private final int CATEGORY_COLUMN = 7;
  private final int TYPE_COLUMN = 8;
  /**
   * Indexes into each row Vector; filter reads a cell at each index, so every row must have at
   * least 16 cells.
   */
  private final int SEVERITY_COLUMN = 15;

  /**
   * Kept in fields so destroy can drop the filter listener later.
   */
  ActionListener alFilter = null;
  ActionListener alRefresh = null;

  /**
   * Leaves parentWindow and proxy null and skips jbInit, so refresh does nothing and filter or
   * clearFilter cannot reach a table.
   */
  public IncidentListFilterPanel() {
  }
  /**
   * The parent is cast to IncidentListIFrame, both here and in every table access below, so any
   * other frame type ends in an exception that is only printed.
   */
  public IncidentListFilterPanel(DefaultAppIFrame parent, CMISServicesProxy proxy) {
    try {
      this.proxy = proxy;
      this.parentWindow = parent;
      // Takes the table model's current rows as the baseline before any filtering has replaced
      // them.
      vData = ((IncidentListIFrame) parent).ip.cmpIncidentList.getDataModel().getDataVector();
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception {

    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Filter Options"));

    // labelSize is used as each field's minimum size and comboSize as its preferred size.
    Dimension labelSize = new Dimension(70, 60);
    Dimension comboSize = new Dimension(100, 60);

    ArrayList altemp = new ArrayList();
    // Number and Name start from empty lists with a blank entry at index 0, so they act as
    // free-text fields whose text filter reads back.
    tfcIncidentNo = new TIEFilterCategory("Number", altemp);
    tfcIncidentNo.vList.insertElementAt(new String(""), 0);
    tfcIncidentNo.jcl.setPromptForAdds(false);
    tfcIncidentNo.setMinimumSize(labelSize);
    tfcIncidentNo.setPreferredSize(comboSize);
    // The five fields share row 0 at columns 0 to 4, each with weight 0.2. With the Filter button
    // at 0.4 and Refresh at 0.2 the weights total 1.6, so the Filter column takes 0.4/1.6, a
    // quarter of any extra width.
    add(tfcIncidentNo, new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0
                  ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
            new Insets(8, 8, 4, 0), 0, 0));

    ArrayList a2temp = new ArrayList();
    tfcName = new TIEFilterCategory("Name", a2temp);
    tfcName.vList.insertElementAt(new String(""), 0);
    tfcName.jcl.setPromptForAdds(false);
    tfcName.setMinimumSize(labelSize);
    tfcName.setPreferredSize(comboSize);
    add(tfcName, new GridBagConstraints(1, 0, 1, 1, 0.2, 1.0
                  ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
            new Insets(8, 8, 4, 0), 0, 0));

    // look up the categories for the category list
    ArrayList categories = null;
    TIEOperationRequestMsg request1 = null;
    request1 = new TIEOperationRequestMsg();
    CorrelatedReplyMsg replyMsg = null;

    request1.setContent("lookup categories");
    try {
      // Blocks for at most TIEConstants.MESSAGE_TIMEOUT. On a TransportException the reply stays
      // null and the list below falls back to an empty ArrayList.
      replyMsg = proxy.sendMessageAndWait(request1, TIEConstants.MESSAGE_TIMEOUT);
    } catch(TransportException te) {
      System.out.println("Transport Exception: " + te.toString());
    }
    categories = replyMsg == null ? new ArrayList() : (ArrayList)replyMsg.getObjectProperty(
          "IncidentCategories");

    tfcCategory = new TIEFilterCategory("Category", categories);
    tfcCategory.jcl.setPromptForAdds(false);
    // An entry with id 0 and empty text is put first and selected, so the category field starts
    // with no filter.
    tfcCategory.vList.insertElementAt(new IncidentCategory(0L, ""), 0);
    tfcCategory.jcl.invalidate();
    tfcCategory.jcl.setSelectedIndex(0);
    tfcCategory.setMinimumSize(labelSize);
    tfcCategory.setPreferredSize(comboSize);
    add(tfcCategory, new GridBagConstraints(2, 0, 1, 1, 0.2, 1.0
                    ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
              new Insets(8, 8, 4, 0), 0, 0));

    // look up the types for the type list
    ArrayList types = null;
    TIEOperationRequestMsg request2 = null;
    request2 = new TIEOperationRequestMsg();

    request2.setContent("lookup types");
    // Reset before the second request so a failed type lookup cannot reuse the category reply.
    replyMsg = null;
    try {
      replyMsg = proxy.sendMessageAndWait(request2, TIEConstants.MESSAGE_TIMEOUT);
    } catch(TransportException te) {
      System.out.println("Transport Exception: " + te.toString());
    }
    types = replyMsg == null ? new ArrayList() : (ArrayList)replyMsg.getObjectProperty(
          "IncidentTypes");

    tfcType = new TIEFilterCategory("Type", types);
    tfcType.jcl.setPromptForAdds(false);
    tfcType.vList.insertElementAt(new IncidentType(0L, ""), 0);
    tfcType.jcl.invalidate();
    tfcType.jcl.setSelectedIndex(0);
    tfcType.setMinimumSize(labelSize);
    tfcType.setPreferredSize(comboSize);
    add(tfcType, new GridBagConstraints(3, 0, 1, 1, 0.2, 1.0
                    ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
              new Insets(8, 8, 4, 4), 0, 0));

    // look up the severities for the severity list
    ArrayList severities = null;
    TIEOperationRequestMsg request3 = null;
    request3 = new TIEOperationRequestMsg();
    // Severity uses its own reply variable, which also starts null, so a failed lookup again gives
    // an empty list.
    CorrelatedReplyMsg replyMsg1 = null;

    request3.setContent("lookup severity");
    try {
      replyMsg1 = proxy.sendMessageAndWait(request3, TIEConstants.MESSAGE_TIMEOUT);
    } catch(TransportException te) {
      System.out.println("Transport Exception: " + te.toString());
    }
    severities = replyMsg1 == null ? new ArrayList() : (ArrayList)replyMsg1.getObjectProperty(
          "IncidentSeverity");

    tfcSeverity = new TIEFilterCategory("Severity", severities);
    tfcSeverity.vList.insertElementAt(new IncidentSeverity(0L, ""), 0);
    tfcSeverity.jcl.invalidate();
    tfcSeverity.jcl.setSelectedIndex(0);
    tfcSeverity.setMinimumSize(labelSize);
    tfcSeverity.setPreferredSize(comboSize);
    add(tfcSeverity, new GridBagConstraints(4, 0, 1, 1, 0.2, 1.0
                   ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
             new Insets(8, 8, 4, 4), 0, 0));

    // The buttons keep their natural size, anchored bottom-left, with a bottom inset of 13 instead
    // of 4 to line up with the fields.
    add(jBtnFilter, new GridBagConstraints(5, 0, 1, 1, 0.4, 1.0
                    ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
              new Insets(8, 8, 13, 4), 0, 0));

    add(jBtnRefresh, new GridBagConstraints(6, 0, 1, 1, 0.2, 1.0
                    ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
              new Insets(8, 8, 13, 4), 0, 0));

    // Both buttons call back into this panel. filter works on the local baseline, while refresh
    // goes through the frame.
    alFilter = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        filter();
      }
    };
    alRefresh = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    };
    jBtnFilter.addActionListener(alFilter);
    jBtnRefresh.addActionListener(alRefresh);
    jBtnFilter.setToolTipText("Filter the list based on the criteria specified.");
    jBtnRefresh.setToolTipText("Refresh the list from the database.");
   // accessibility properties
	jBtnFilter.getAccessibleContext().setAccessibleName("Filter button");
	jBtnFilter.getAccessibleContext().setAccessibleDescription("Filter button");
	jBtnRefresh.getAccessibleContext().setAccessibleName("Refresh button");
	jBtnRefresh.getAccessibleContext().setAccessibleDescription("Refresh button");
  }

  public void updateInformation() {
  }

  public void setInformation(Object data) {
  }

  /**
   * Shows every baseline row again. After a filter with no criteria the model already holds this
   * same vector.
   */
  public void clearFilter() {
    ((IncidentListIFrame)parentWindow).ip.cmpIncidentList.getDataModel().
          setDataVector(vData);
    ((IncidentListIFrame)parentWindow).ip.cmpIncidentList.getDataModel().
          fireTableDataChanged();
  }

  /**
   * Reads each field, keeps the baseline rows whose five columns all match, and installs the
   * result in the table model. A field whose selection is null throws NullPointerException on
   * toString, which is caught and treated as an empty filter.
   */
  public void filter() {
    // holds the contents of the filter category combo and text fields
    String filterCategory;
    String filterName;
    String filterType;
    String filterSeverity;
    String filterNumber;
    try {
      filterCategory = tfcCategory.jcl.getSelectedItem().toString().toLowerCase();
      // The lowercased selection is overwritten by the field's editor text, so the typed text is
      // what gets matched.
      filterCategory = tfcCategory.jcl.getEditorText();
    } catch(NullPointerException ne) {
      filterCategory = "";
    }
    try {
      filterName = tfcName.jcl.getSelectedItem().toString().toLowerCase();
      filterName = tfcName.jcl.getEditorText();
    } catch(NullPointerException ne) {
      filterName = "";
    }
    try {
      filterType = tfcType.jcl.getSelectedItem().toString().toLowerCase();
      filterType = tfcType.jcl.getEditorText();
    } catch(NullPointerException ne) {
      filterType = "";
    }
    try {
      // Severity keeps the lowercased selected item and does not read the editor text.
      filterSeverity = tfcSeverity.jcl.getSelectedItem().toString().toLowerCase();
    } catch(NullPointerException ne) {
      filterSeverity = "";
    }
    try {
      filterNumber = tfcIncidentNo.jcl.getSelectedItem().toString().toLowerCase();
      filterNumber = tfcIncidentNo.jcl.getEditorText();
    } catch(NullPointerException ne) {
      filterNumber = "";
    }

    Vector vRowData = new Vector();

    // if no filter settings specified, replace vector with all data -- this way
    // you don't have to loop thru it cause it ain't gonna change
    if(filterCategory.length() == 0 & filterName.length() == 0 &
       filterNumber.length() == 0 & filterType.length() == 0 &
       filterSeverity.length() == 0) {
      // With every filter empty the baseline vector itself is installed, which skips the loop.
      vRowData = vData;
    }
    else {
      Enumeration e = vData.elements();
      vRowData = new Vector();
      Object nextElement = null;
      Vector row = new Vector();
      String type = "";
      String category = "";
      String name = "";
      String number = "";
      String severity = "";

      boolean matchCategory = false;
      boolean matchType = false;
      boolean matchName = false;
      boolean matchNumber = false;
      boolean matchSeverity = false;

    while(e.hasMoreElements()) {
        nextElement = e.nextElement();
        // Each baseline element must be a Vector, or this cast throws ClassCastException.
        row = (Vector)nextElement;
        matchCategory = false;
        matchType = false;
        matchName = false;
        matchNumber = false;
        matchSeverity = false;

        try {
          type = row.get(TYPE_COLUMN).toString();
          category = row.get(CATEGORY_COLUMN).toString();
          name = row.get(NAME_COLUMN).toString();
          number = row.get(NUMBER_COLUMN).toString();
          severity = row.get(SEVERITY_COLUMN).toString();
        } catch(NullPointerException ne) {
          // A null cell in any of the five columns drops the whole row, even when that column's
          // filter is empty.
          continue;
        }
        // An empty filter matches any cell, so only the filled-in fields narrow the result.
        if(filterType.length() == 0)
          matchType = true;
        if(filterCategory.length() == 0)
          matchCategory = true;
        if(filterName.length() == 0)
          matchName = true;
        if(filterNumber.length() == 0)
          matchNumber = true;
        if(filterSeverity.length() == 0)
          matchSeverity = true;

        // A row passes a column if the lowercased cell contains the filter text or equals it
        // ignoring case. For example, filter "fire" keeps "Structure Fire". The severity
        // filter was lowercased when read, so it is not lowercased again here.
        if(matchType || type.toLowerCase().indexOf(filterType.toLowerCase()) >= 0 ||
              type.equalsIgnoreCase(filterType))
          matchType = true;
        if(matchCategory || category.toLowerCase().indexOf(filterCategory.toLowerCase()) >= 0 ||
              category.equalsIgnoreCase(filterCategory))
          matchCategory = true;
        // Name and number filters are trimmed first. For example, " smith " becomes "smith" and
        // keeps "John Smith", and number filter "12" keeps "1203" because containment is enough.
        if(matchName || name.toLowerCase().indexOf(filterName.trim().toLowerCase())
            >= 0 || name.equalsIgnoreCase(filterName.trim()))
          matchName = true;
        if(matchSeverity || severity.toLowerCase().indexOf(filterSeverity) >= 0 ||
              severity.equalsIgnoreCase(filterSeverity))
          matchSeverity = true;
        if(matchNumber || number.toLowerCase().indexOf(filterNumber.trim().
            toLowerCase()) >= 0 || number.equalsIgnoreCase(filterNumber.trim()))
          matchNumber = true;

        // if all matchX's have been set to true, then this row must match the filter
        // settings
        if(matchType & matchCategory & matchName & matchNumber & matchSeverity) {
          vRowData.addElement(row);
        }
    }
   }
    ((IncidentListIFrame)parentWindow).ip.cmpIncidentList.getDataModel().
          setDataVector(vRowData);
    ((IncidentListIFrame)parentWindow).ip.cmpIncidentList.getDataModel().
          fireTableDataChanged();
 }

  public void refresh() {
    // The check covers the no-argument constructor, where parentWindow stays null.
    if(parentWindow != null) {
      // reload the incident list
       ((IncidentListIFrame)parentWindow).getList(true);
    }
  }

  /**
   * Calls AWTEventMulticaster.remove with the same listener twice, which returns null. Every
   * choice list ends up null, so a second call throws NullPointerException at removeAllElements,
   * and filter cannot run afterwards.
   */
  public void destroy() {
    alFilter = AWTEventMulticaster.remove(alFilter, alFilter);
    alFilter = null;
    tfcCategory.vList.removeAllElements();
    tfcCategory.vList = null;
    tfcIncidentNo.vList = null;
    tfcName.vList = null;
    tfcSeverity.vList.removeAllElements();
    tfcSeverity.vList = null;
    tfcType.vList.removeAllElements();
    tfcType.vList = null;
    proxy = null;
  }

  /**
   * Replaces the baseline that later filter and clearFilter calls use. The table model is left as
   * it is until one of them runs.
   */
  public void setOriginalData(Vector v) {
    vData = v;
  }

}
