/*
 * Shows three incident sub-panels as tabs of one tabbed pane: evacuation information, shelter in
 * place and designated shelters. setInformation gives each sub-panel the same incident data,
 * browser panel, role and permission. It then sets all four panels to either disabled or editable
 * display and clears their modified flags. addRow and deleteRow go only to the tab in front, while
 * updateInformation and destroy reach all three sub-panels.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

public class IncidentPopulationActionsPanel extends TIEPanel {
  JTabbedPane populationActionsPane;
  EvacuationInformationPanel evacuationInfoPanel = null;
  ShelterInPlacePanel shelterInPlacePanel = null;
  DesignatedSheltersPanel designatedSheltersPanel = null;

  /**
   * This constructor builds the sub-panels without a proxy or an operator.
   */
  public IncidentPopulationActionsPanel() {
    this.populationActionsPane = new JTabbedPane();
    this.evacuationInfoPanel = new EvacuationInformationPanel();
    this.shelterInPlacePanel = new ShelterInPlacePanel();
    this.designatedSheltersPanel = new DesignatedSheltersPanel();

    jbInit();
  }

  /**
   * Releases the resources of the sub-panels and then of this panel.
   */
  public void destroy()
  {
    evacuationInfoPanel.destroy();
    shelterInPlacePanel.destroy();
    designatedSheltersPanel.destroy();

    super.destroy();
  }

  public IncidentPopulationActionsPanel(CMISServicesProxy sp, CMISOperator operator) {
    super(sp, operator);
    this.populationActionsPane = new JTabbedPane();
    // The sub-panels read the proxy through getProxy, so super(sp, operator) has to set it before
    // they are built.
    this.evacuationInfoPanel = new EvacuationInformationPanel(getProxy(), operator);
    this.shelterInPlacePanel = new ShelterInPlacePanel(getProxy(), operator);
    this.designatedSheltersPanel = new DesignatedSheltersPanel(getProxy(), operator);
    jbInit();
  }

  public IncidentPopulationActionsPanel(CMISServicesProxy sp, CMISOperator operator, Boolean modal) {
    super(sp, operator, modal);
    // The proxy and operator are set here again before the sub-panels read them through getProxy.
    setProxy(sp);
    setCMISOperator(operator);
    this.populationActionsPane = new JTabbedPane();
    this.evacuationInfoPanel = new EvacuationInformationPanel(getProxy(), operator);
    this.shelterInPlacePanel = new ShelterInPlacePanel(getProxy(), operator);
    this.designatedSheltersPanel = new DesignatedSheltersPanel(getProxy(), operator);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    // The tooltip indexes 0, 1 and 2 follow the order of the addTab calls. Reordering the tabs
    // means changing those indexes too.
    populationActionsPane.addTab("Evacuation Information", evacuationInfoPanel);
    populationActionsPane.setToolTipTextAt(0, "Evacuation Information");

    populationActionsPane.addTab("Shelter In Place", shelterInPlacePanel);
    populationActionsPane.setToolTipTextAt(1, "Shelter In Place");

    populationActionsPane.addTab("Designated Shelters", designatedSheltersPanel);
    populationActionsPane.setToolTipTextAt(2, "Designated Shelters");

    add(populationActionsPane, BorderLayout.CENTER);
  }

public Component getTabInFocus() {
  return populationActionsPane.getSelectedComponent();
}

  public void setInformation(Object iIncidentInfo) {
    mstrClass = this.getClass().getName();

    // Each sub-panel gets the incident object through both setData and setInformation.
    evacuationInfoPanel.setData(iIncidentInfo);
    evacuationInfoPanel.setInformation(iIncidentInfo);

    shelterInPlacePanel.setData(iIncidentInfo);
    shelterInPlacePanel.setInformation(iIncidentInfo);

    designatedSheltersPanel.setData(iIncidentInfo);
    designatedSheltersPanel.setInformation(iIncidentInfo);

    // Pass the TIE browser on to the sub-panels.
    evacuationInfoPanel.setTIEBrowserPanel(this.getTIEBrowserPanel());
    shelterInPlacePanel.setTIEBrowserPanel(this.getTIEBrowserPanel());
    designatedSheltersPanel.setTIEBrowserPanel(this.getTIEBrowserPanel());

// Set the operator role and permission, then the display properties of the
// controls according to the editing mode.
    this.setOperatorRole(3);
    // Role 3 and permission 208 are fixed values, and they are given alike to this panel and all
    // three sub-panels.
    this.setOperatorPermission(208);
    evacuationInfoPanel.setOperatorRole(3);
    evacuationInfoPanel.setOperatorPermission(208);
    shelterInPlacePanel.setOperatorRole(3);
    shelterInPlacePanel.setOperatorPermission(208);
    designatedSheltersPanel.setOperatorRole(3);
    designatedSheltersPanel.setOperatorPermission(208);
    // With edit mode off, every panel's controls are disabled and the shelter table's mod buttons
    // get (false, false, true). With edit mode on, each panel sets its display instead.
    if (this.getEditMode() == false) {
      disableControls(this);
      evacuationInfoPanel.disableControls(evacuationInfoPanel);
      shelterInPlacePanel.disableControls(shelterInPlacePanel);
      designatedSheltersPanel.disableControls(designatedSheltersPanel);
      designatedSheltersPanel.reportedShelterInfoTable.setEnabledModButtons(false,false,true);
    }
    else {
      setDisplay();
      evacuationInfoPanel.setDisplay();
      shelterInPlacePanel.setDisplay();
      designatedSheltersPanel.setDisplay();
    }

    // The modified flags are cleared last, after loading and display setup, so those steps do not
    // leave any panel marked as changed.
    setIsModified(false);
    evacuationInfoPanel.setIsModified(false);
    shelterInPlacePanel.setIsModified(false);
    designatedSheltersPanel.setIsModified(false);
  }

  public void updateInformation()
  {
    evacuationInfoPanel.updateInformation();
    shelterInPlacePanel.updateInformation();
    designatedSheltersPanel.updateInformation();
  }

  public void addRow()
  {
// Only the selected tab gets the new row. If no tab is selected, c is null and no instanceof test
// passes, but the panel is still marked modified.
Component c = getTabInFocus();

if (c instanceof EvacuationInformationPanel)
  ((EvacuationInformationPanel) c).addRow();
else if (c instanceof ShelterInPlacePanel)
  ((ShelterInPlacePanel) c).addRow();
else if (c instanceof DesignatedSheltersPanel)
  ((DesignatedSheltersPanel) c).addRow();

setIsModified(true);
  }

  public void deleteRow()
  {
// Dispatches to the selected tab the same way addRow does, but calls deleteRow.
Component c = getTabInFocus();

if (c instanceof EvacuationInformationPanel)
  ((EvacuationInformationPanel) c).deleteRow();
else if (c instanceof ShelterInPlacePanel)
  ((ShelterInPlacePanel) c).deleteRow();
else if (c instanceof DesignatedSheltersPanel)
  ((DesignatedSheltersPanel) c).deleteRow();

setIsModified(true);
  }

  public void addQuickPickData(Vector v)
  {
    // Quick-pick data goes only to the designated shelters sub-panel.
    designatedSheltersPanel.addQuickPickData(v);
  }
  public boolean hasUpdatePermission()
  {
    // Only a permission value of 3 or 2 for code 208 gives true, and it also sets the shelter
    // table's mod buttons to (true, true, true). Any other value sets them to (false, false, true)
    // and returns false, so every call also changes those buttons.
    if (getCMISOperator().getPermission(208) == 3 || getCMISOperator().getPermission(208) == 2)
    {
      designatedSheltersPanel.reportedShelterInfoTable.setEnabledModButtons(true,true,true);
      return true;
    }
    designatedSheltersPanel.reportedShelterInfoTable.setEnabledModButtons(false,false,true);
    return false;

  }
}
