/*
 * Lays out four titled combo boxes in one fixed 780 by 50 row: incident phase, notification level,
 * status and severity. Each box has three methods. An initialize method clears it and refills it
 * from a list the caller supplies. A getSelected method returns the chosen entry or null. A
 * setSelected method selects the item whose text matches the given object's name. Loading has to
 * happen before selecting, because the setSelected methods only search items already in the box.
 */
package org.drarimex.client.app.tie;

import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentStatus;

public class IncidentPhaseLevelStatusSeverityPanel extends CMISPanel {
  private JPanel jpnlPhase;
  private JComboBox jcboboxPhase;
  private JPanel jpnlNotificationLevel;
  private JComboBox jcboboxNotificationLevel;
  private JPanel jpnlStatus;
  private JComboBox jcboboxStatus;
  private JPanel jpnlSeverity;
  private JComboBox jcboboxSeverity;

/**
 * Creates new form IncidentPhaseLevelStatusSeverityPanel
 */
  public IncidentPhaseLevelStatusSeverityPanel() {
    initComponents();
  }

  /**
   * Each sub-panel is 192 pixels wide, so the four take 768 of the row's 780 pixels.
   */
  private void initComponents() {
    jpnlPhase = new JPanel();
    jcboboxPhase = new JComboBox();
    jpnlNotificationLevel = new JPanel();
    jcboboxNotificationLevel = new JComboBox();
    jpnlStatus = new JPanel();
    jcboboxStatus = new JComboBox();
    jpnlSeverity = new JPanel();
    jcboboxSeverity = new JComboBox();

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setPreferredSize(new java.awt.Dimension(780, 50));
    setMinimumSize(new java.awt.Dimension(780, 50));
    setMaximumSize(new java.awt.Dimension(780, 50));

    // The same variable is reassigned with a new TitledBorder for each sub-panel, so no two panels
    // share a border object.
    TitledBorder b = new TitledBorder(new EtchedBorder(), "Incident Phase");
    jpnlPhase.setBorder(b);
    jpnlPhase.setLayout(new BoxLayout(jpnlPhase, BoxLayout.X_AXIS));
    jpnlPhase.setPreferredSize(new java.awt.Dimension(192, 52));
    jpnlPhase.setMinimumSize(new java.awt.Dimension(192, 52));

    jcboboxPhase.setPreferredSize(new java.awt.Dimension(160, 25));
    jcboboxPhase.setMinimumSize(new java.awt.Dimension(160, 25));
    jcboboxPhase.setAlignmentY(JComboBox.TOP_ALIGNMENT);
    jpnlPhase.add(jcboboxPhase);

    add(jpnlPhase);

    b = new TitledBorder(new EtchedBorder(), "Incident Notification Level");
    jpnlNotificationLevel.setLayout(new BoxLayout(jpnlNotificationLevel, BoxLayout.X_AXIS));
    jpnlNotificationLevel.setPreferredSize(new java.awt.Dimension(192, 52));
    jpnlNotificationLevel.setBorder(b);
    jpnlNotificationLevel.setMinimumSize(new java.awt.Dimension(192, 52));

    jcboboxNotificationLevel.setPreferredSize(new java.awt.Dimension(180, 25));
    jcboboxNotificationLevel.setMinimumSize(new java.awt.Dimension(180, 25));
    jcboboxNotificationLevel.setAlignmentY(JComboBox.TOP_ALIGNMENT);
    jpnlNotificationLevel.add(jcboboxNotificationLevel);

    add(jpnlNotificationLevel);

    b = new TitledBorder(new EtchedBorder(), "Incident Status");
    jpnlStatus.setLayout(new BoxLayout(jpnlStatus, BoxLayout.X_AXIS));
    jpnlStatus.setPreferredSize(new java.awt.Dimension(192, 52));
    jpnlStatus.setBorder(b);
    jpnlStatus.setMinimumSize(new java.awt.Dimension(192, 52));

    jcboboxStatus.setPreferredSize(new java.awt.Dimension(150, 25));
    jcboboxStatus.setMinimumSize(new java.awt.Dimension(150, 25));
    jcboboxStatus.setAlignmentY(JComboBox.TOP_ALIGNMENT);
    jpnlStatus.add(jcboboxStatus);

    add(jpnlStatus);

    b = new TitledBorder(new EtchedBorder(), "Incident Severity");
    jpnlSeverity.setLayout(new BoxLayout(jpnlSeverity, BoxLayout.X_AXIS));
    jpnlSeverity.setPreferredSize(new java.awt.Dimension(192, 52));
    jpnlSeverity.setBorder(b);
    jpnlSeverity.setMinimumSize(new java.awt.Dimension(192, 52));

    jcboboxSeverity.setPreferredSize(new java.awt.Dimension(150, 25));
    jcboboxSeverity.setMinimumSize(new java.awt.Dimension(150, 25));
    jcboboxSeverity.setAlignmentY(JComboBox.TOP_ALIGNMENT);
    jpnlSeverity.add(jcboboxSeverity);

    add(jpnlSeverity);

    jcboboxPhase.getAccessibleContext().setAccessibleName("");
    jcboboxPhase.getAccessibleContext().setAccessibleDescription("");
    jcboboxNotificationLevel.getAccessibleContext().setAccessibleName("");
    jcboboxNotificationLevel.getAccessibleContext().setAccessibleDescription("");
    jcboboxStatus.getAccessibleContext().setAccessibleName("");
    jcboboxStatus.getAccessibleContext().setAccessibleDescription("");
    jcboboxSeverity.getAccessibleContext().setAccessibleName("");
    jcboboxSeverity.getAccessibleContext().setAccessibleDescription("");
  }

  /***************************************************************************/
  //Public Methods
  /***************************************************************************/
  public void initializePhaseNames(ArrayList phaseNamesList) {
    // Clearing first makes repeated calls replace the items instead of adding to them. When the
    // first item goes into the empty default model, the combo box selects it, so after loading the
    // first phase is selected.
    jcboboxPhase.removeAllItems();

    int max = phaseNamesList.size();

    for (int i = 0; i < max; i++) {
        // Each entry is cast to IncidentPhase. An entry of another type throws ClassCastException
        // out of this method and leaves the box partly loaded.
        jcboboxPhase.addItem((IncidentPhase)phaseNamesList.get(i));
    }
  }

  public void initializeNotificationLevelNames(ArrayList levelNamesList) {
    jcboboxNotificationLevel.removeAllItems();

    int max = levelNamesList.size();

    for (int i = 0; i < max; i++) {
        jcboboxNotificationLevel.addItem((IncidentNotificationLevel)levelNamesList.get(i));
    }
  }

  public void initializeStatusNames(ArrayList statusNamesList) {
    jcboboxStatus.removeAllItems();

    int max = statusNamesList.size();

    for (int i = 0; i < max; i++) {
        jcboboxStatus.addItem((IncidentStatus)statusNamesList.get(i));
    }
  }

  public void initializeSeverityNames(ArrayList severityNamesList) {
    jcboboxSeverity.removeAllItems();

    int max = severityNamesList.size();

    for (int i = 0; i < max; i++) {
        // Unlike the other three loaders, the cast is caught for each entry separately. A list of
        // severity A, a string and severity B therefore loads two items.
        try {
            jcboboxSeverity.addItem((IncidentSeverity)severityNamesList.get(i));
        } catch (ClassCastException cce) {
// Entries that are not severities are skipped.
        }
    }
  }

  public IncidentPhase getSelectedPhase() {
    IncidentPhase returnVal = null;

    // Index -1 means the box is empty or nothing is selected. In that case null is returned
    // without reading the selected item.
    if (jcboboxPhase.getSelectedIndex() >= 0) {
       returnVal = (IncidentPhase)jcboboxPhase.getSelectedItem();
    }

    return returnVal;
  }

  public void setSelectedPhase(IncidentPhase phase) {
// Compares each item's toString with phase.getName, ignoring case, and selects the first hit. If
// no item matches, the selection is left unchanged. phase must not be null, because its name is
// read.
int max = jcboboxPhase.getItemCount();
for (int i = 0; i < max; i++) {
  if (jcboboxPhase.getItemAt(i).toString().equalsIgnoreCase(phase.getName())) {
    jcboboxPhase.setSelectedIndex(i);
    break;
  }
}
  }

  public IncidentNotificationLevel getSelectedNotificationLevel() {
    IncidentNotificationLevel returnVal = null;

    if (jcboboxNotificationLevel.getSelectedIndex() >= 0) {
       returnVal = (IncidentNotificationLevel)jcboboxNotificationLevel.getSelectedItem();
    }

    return returnVal;
  }

  public void setSelectedNotificationLevel(IncidentNotificationLevel notifLevel) {
// Uses the same name match as setSelectedPhase, applied to the notification level items.
// notifLevel must not be null.
int max = jcboboxNotificationLevel.getItemCount();
for (int i = 0; i < max; i++) {
  if (jcboboxNotificationLevel.getItemAt(i).toString().equalsIgnoreCase(notifLevel.getName())) {
    jcboboxNotificationLevel.setSelectedIndex(i);
    break;
  }
}
  }

  public IncidentStatus getSelectedStatus() {
    IncidentStatus returnVal = null;

    if (jcboboxStatus.getSelectedIndex() >= 0) {
       returnVal = (IncidentStatus)jcboboxStatus.getSelectedItem();
    }

    return returnVal;
  }

  public void setSelectedStatus(IncidentStatus status) {
// Uses the same name match, applied to the status items. status must not be null.
int max = jcboboxStatus.getItemCount();
for (int i = 0; i < max; i++) {
  if (jcboboxStatus.getItemAt(i).toString().equalsIgnoreCase(status.getName())) {
    jcboboxStatus.setSelectedIndex(i);
    break;
  }
}
  }

  public IncidentSeverity getSelectedSeverity() {
    IncidentSeverity returnVal = null;

    if (jcboboxSeverity.getSelectedIndex() >= 0) {
       returnVal = (IncidentSeverity)jcboboxSeverity.getSelectedItem();
    }

    return returnVal;
  }

  public void setSelectedSeverity(IncidentSeverity severity) {
// Uses the same name match, applied to the severity items. severity must not be null.
int max = jcboboxSeverity.getItemCount();
for (int i = 0; i < max; i++) {
  if (jcboboxSeverity.getItemAt(i).toString().equalsIgnoreCase(severity.getName())) {
    jcboboxSeverity.setSelectedIndex(i);
    break;
  }
}
  }

  /***************************************************************************/

  public void setInformation(Object panelData) {
    // Only stores the data in the inherited field. The combo boxes are not filled from it.
    this.panelData = panelData;
  }

  /**
   * Does nothing. The chosen values can be read only through the getSelected methods.
   */
  public void updateInformation() {
  }

}
