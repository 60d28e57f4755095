/*
 * Builds an editable view of one incident's basic details by stacking four sub-panels: number and
 * category, general info, phase/level/status/severity, and comments. Their choice lists are loaded
 * through the service proxy when the panel is constructed. setInformation(Object) takes an
 * IncidentInfo, shifts its date from GMT to the desktop's configured time zone, and fills these
 * sub-panels and the browser panel's iiPanel. It then applies access modes and clears the modified
 * flags. updateInformation reverses the path, copying the sub-panel values back into the same
 * IncidentInfo and shifting the date back to GMT, so initComponents must have run before either
 * path is used.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentCategory;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentNotificationLevel;
import org.drarimex.common.tie.IncidentPhase;
import org.drarimex.common.tie.IncidentSeverity;
import org.drarimex.common.tie.IncidentStatus;
import org.drarimex.common.tie.IncidentType;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.TransportException;

/**
  * Active incidents basic information panel.
  */
public class ActiveIncidentsBasicInfoPanel extends TIEPanel
{

  /**
   * Fixed 6x5 spacer labels placed between the sub-panels in the vertical stack; initComponents
   * gives the final order.
   */
  private JLabel jlblBlank1;
  private JLabel jlblBlank2;
  private JLabel jlblBlank3;
  private JLabel jlblBlank4;
  private JSeparator jsepLine1;

  private IncidentNumCategoryPanel incidentNumCategoryPanel;
  /**
   * Unlike the other three sub-panels, this one is created in initComponents, not in the
   * constructors, so it stays null when that method never runs.
   */
  private IncidentGeneralInfoPanel incidentGeneralInfoPanel;
  private IncidentPhaseLevelStatusSeverityPanel incidentPhaseLevelStatusSeverityPanel;
  private IncidentGeneralCommentsPanel incidentGeneralCommentsPanel;
  private Logger mLog = Logger.getLogger(ActiveIncidentsBasicInfoPanel.class.getName());

  /**
   * Creates the sub-panels but neither calls initComponents nor loads any lists, so nothing is
   * laid out and incidentGeneralInfoPanel remains null. The setInformation overloads then stop
   * early in their catch blocks, and updateInformation, which has no such catch, throws.
   */
  public ActiveIncidentsBasicInfoPanel()
  {
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();
  }

  /**
   * Creates new form ActiveIncidentsBasicInfoPanel
   */
  public ActiveIncidentsBasicInfoPanel(CMISServicesProxy proxy)
  {
    // The superclass must hold the proxy before initComponents runs, because every lookup there
    // goes through getProxy().
    super(proxy);
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();
    initComponents();
  }

  public ActiveIncidentsBasicInfoPanel(CMISServicesProxy proxy, CMISOperator operator)
  {
    super(proxy,operator);
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();
    initComponents();
  }
  public ActiveIncidentsBasicInfoPanel(CMISServicesProxy proxy, CMISOperator operator,Boolean editMode)
  {
    super(proxy,operator, editMode);
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();
    initComponents();
  }

  /**
   * Stacks four spacers and a separator vertically, then inserts the sub-panels by index. Each
   * insert shifts the later children, so each index counts the list as left by the previous
   * insert. After inserts at 0, 2, 4 and 6 the order is category panel, spacer, general info,
   * spacer, phase panel, spacer, comments, spacer, separator; reordering the add calls changes
   * this layout.
   */
  private void initComponents(){
    jlblBlank1 = new JLabel();
    jlblBlank2 = new JLabel();
    jlblBlank3 = new JLabel();
    jlblBlank4 = new JLabel();
    jsepLine1 = new JSeparator();

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p,javax.swing.BoxLayout.Y_AXIS));


    jlblBlank1.setPreferredSize(new Dimension(6, 5));
    jlblBlank1.setMinimumSize(new Dimension(6, 5));
    jlblBlank1.setText("  ");
    jlblBlank1.setMaximumSize(new Dimension(6, 5));
    p.add(jlblBlank1);

    jlblBlank2.setPreferredSize(new Dimension(6, 5));
    jlblBlank2.setMinimumSize(new Dimension(6, 5));
    jlblBlank2.setText("  ");
    jlblBlank2.setMaximumSize(new Dimension(6, 5));
    p.add(jlblBlank2);

    jlblBlank3.setPreferredSize(new Dimension(6, 5));
    jlblBlank3.setMinimumSize(new Dimension(6, 5));
    jlblBlank3.setText("  ");
    jlblBlank3.setMaximumSize(new Dimension(6, 5));
    p.add(jlblBlank3);

    jlblBlank4.setPreferredSize(new Dimension(6, 5));
    jlblBlank4.setMinimumSize(new Dimension(6, 5));
    jlblBlank4.setText("  ");
    jlblBlank4.setMaximumSize(new Dimension(6, 5));
    p.add(jlblBlank4);

    p.add(jsepLine1);

    // Each choice list is fetched with getProxy(), and the time zones come from a blocking request
    // in getTimeZones, so construction waits on these lookups.
    IncidentCategory category = new IncidentCategory();
    incidentNumCategoryPanel.createCategoryNameButtons(category.getAllItems(getProxy()));

    this.incidentGeneralInfoPanel = new IncidentGeneralInfoPanel();
    this.incidentGeneralInfoPanel.initializeTimeZones(getTimeZones());
    this.incidentGeneralInfoPanel.initializeTypeNames( new IncidentType().getAllItems(
      getProxy()));

    this.incidentPhaseLevelStatusSeverityPanel.initializePhaseNames( new IncidentPhase().getAllItems(
      getProxy()));
    this.incidentPhaseLevelStatusSeverityPanel.initializeNotificationLevelNames( new IncidentNotificationLevel().getAllItems(
      getProxy()));
    this.incidentPhaseLevelStatusSeverityPanel.initializeStatusNames( new IncidentStatus().getAllItems(
      getProxy()));
    this.incidentPhaseLevelStatusSeverityPanel.initializeSeverityNames( new IncidentSeverity().getAllItems(
      getProxy()));

    this.incidentGeneralInfoPanel.setProxy(getProxy());
    p.add(incidentNumCategoryPanel,0);
    p.add(this.incidentGeneralInfoPanel,2);
    p.add(this.incidentPhaseLevelStatusSeverityPanel,4);
    p.add(this.incidentGeneralCommentsPanel,6);
    // The whole stack is added to this panel under the "Center" constraint.
    add(p,"Center");
  }


  /**
   * Fills the sub-panels from individual values. The date uses the 12-hour pattern "MM/dd/yyyy
   * hh:mm a", so a time of 14:05 shows as 02:05 PM, and a null date shows as an empty string. The
   * modified flag is cleared last, so loading values does not count as an operator edit.
   */
  public void setInformation(String number,
                             IncidentCategory category,
                             String name,
                             java.sql.Timestamp date,
                             String dateType,
                             IncidentType type,
                             String description,
                             IncidentPhase phase,
                             IncidentNotificationLevel notificationLevel,
                             IncidentStatus status,
                             IncidentSeverity severity,
                             String generalComments)
  {
    SimpleDateFormat sdfTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    // A null argument that is dereferenced, such as category, ends this block early. The
    // fields after it keep their previous values, but the access modes below are still applied.
    try
    {
      incidentNumCategoryPanel.setNumber(number);
      incidentNumCategoryPanel.setSelectedCategory(category.getName());
      incidentGeneralInfoPanel.setName(name);
      incidentGeneralInfoPanel.setDate(date == null ? "" : sdfTime.format(date));
      incidentGeneralInfoPanel.setSelectedDateType(dateType);
      incidentGeneralInfoPanel.setSelectedType(type);
      incidentGeneralInfoPanel.setDescription(description);
      incidentPhaseLevelStatusSeverityPanel.setSelectedPhase(phase);
      incidentPhaseLevelStatusSeverityPanel.setSelectedNotificationLevel(notificationLevel);
      incidentPhaseLevelStatusSeverityPanel.setSelectedStatus(status);
      incidentPhaseLevelStatusSeverityPanel.setSelectedSeverity(severity);
      incidentGeneralCommentsPanel.setGeneralComments(generalComments);
    }catch(NullPointerException e)
    {

    }

    //set the access modes
    setOperatorRole(3);
    setOperatorPermission(201);
    setDisplay();

    setIsModified(false);
  }

  /**
   * Expects an IncidentInfo: any other type throws ClassCastException at the cast, while null only
   * logs a warning and resets the flags.
   */
  public void setInformation(Object data)
  {

    mstrClass = this.getClass().getName();

    this.panelData = data;

    if (this.panelData != null)
    {
      Timestamp date;

      IncidentInfo incidentInfo = (IncidentInfo) this.panelData;

      if (incidentInfo.getDate() == null)
      {
        date = null;
      }
      else
      {
        // The stored date is in GMT and is shifted into the time zone named in the desktop
        // settings before display; updateInformation applies the reverse shift when saving.
        date = TimeSyncManager.normalize(incidentInfo.getDate(), TimeZone.getTimeZone("GMT"),
          TimeZone.getTimeZone(getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID())
        );
      }
      // This overload already calls setDisplay and clears the modified flag; the access modes are
      // set again below.
      setInformation(
        incidentInfo.getNumber(),
        incidentInfo.getCategory(),
        incidentInfo.getName(),date,
        incidentInfo.getDateType(),
        incidentInfo.getType(),
        incidentInfo.getDescription(),
        incidentInfo.getPhase(),
        incidentInfo.getNotificationLevel(),
        incidentInfo.getStatus(),
        incidentInfo.getSeverity(),
        incidentInfo.getRemarks());

      String d = "";

      try
      {
        // Formatting a null date throws NullPointerException, which leaves d as the empty string
        // for the mirrored panel.
        d = new java.text.SimpleDateFormat(TIEConstants.getDateFormat()).format(date);
      }catch(NullPointerException e){};

      try
      {
        // Mirrors the same incident into the browser panel's iiPanel, passing the date as text in
        // the TIEConstants pattern. A NullPointerException from this call, such as a missing
        // browser panel, is swallowed.
        this.getTIEBrowserPanel().iiPanel.setInformation(
          incidentInfo.getNumber(),
          incidentInfo.getCategory(),
          incidentInfo.getName(),
          incidentInfo.getType(),
          d,
          incidentInfo.getTimeZone(),
          incidentInfo.getDateType(),
          incidentInfo.getDescription(),
          incidentInfo.getPhase(),
          incidentInfo.getNotificationLevel(),
          incidentInfo.getStatus(),
          incidentInfo.getSeverity(),
          incidentInfo.getRemarks());
      }catch(NullPointerException e)
      {
      }

      // An incident whose id is 0 or negative gets one from Utilities.genUniqueID(); a positive id
      // is kept as it is.
      if (incidentInfo.getId() <= 0)
      {
           incidentInfo.setId(Utilities.genUniqueID());
      }

      //set the access modes
      setOperatorRole(3);
      setOperatorPermission(201);

      // Outside edit mode every control is disabled; in edit mode setDisplay applies the role and
      // permission just set.
      if (getEditMode() == false)
      {
        disableControls(this);
      }
      else
      {
        setDisplay();
      }
    }
    else
    {
      logger.warning("INVALID DATA creating basic info panel.");
    }

    // These resets run even when data is null. Unlike the mirror call above, the iiPanel lines
    // have no catch, so getTIEBrowserPanel() and its iiPanel must be non-null here.
    setIsModified(false);
    setDataChanged(false);
    this.getTIEBrowserPanel().iiPanel.setIsModified(false);
    this.getTIEBrowserPanel().iiPanel.setDataChanged(false);
  }

  /**
   * Fills only the number, name, type, date and description. The date is not null-checked: a null
   * date throws inside the try, which leaves type and description unchanged, while the access
   * modes and modified reset still run.
   */
  public void setInformation(String number,
                             String name,
                             IncidentType type,
                             java.sql.Timestamp date,
                             String description)
  {
    SimpleDateFormat sdfTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    try
    {
      incidentNumCategoryPanel.setNumber(number);
      incidentGeneralInfoPanel.setName(name);
      incidentGeneralInfoPanel.setDate(sdfTime.format(date));
      incidentGeneralInfoPanel.setSelectedType(type);
      incidentGeneralInfoPanel.setDescription(description);
    }catch(NullPointerException e)
    {

    }

    //set the access modes
    setOperatorRole(3);
    setOperatorPermission(201);
    setDisplay();

    setIsModified(false);
    // Outside the try, so a browser panel with an iiPanel is required.
    this.getTIEBrowserPanel().iiPanel.setIsModified(false);
  }

    /**
   * Updates the information contained in the panel to the data structure
   */
  public void updateInformation()
  {
    // The data object must be an IncidentInfo, and values are written through setters on the
    // object that getData returns.
    IncidentInfo ii = (IncidentInfo) this.getData();

    this.incidentGeneralInfoPanel.acceptInput(incidentGeneralInfoPanel);

    ii.setName(incidentGeneralInfoPanel.getName());
    ii.setDescription(incidentGeneralInfoPanel.getDescription());
    ii.setNumber(incidentNumCategoryPanel.getNumber());
    ii.setRemarks(incidentGeneralCommentsPanel.getGeneralComments());

    try
    {
      // The shown date text must match TIEConstants.getDateFormat(). It is parsed in the desktop's
      // time zone, shifted to GMT and formatted back with the same pattern, the reverse of the
      // shift in setInformation(Object). Text that does not parse is stored as an empty date.
      ii.setDate(new java.text.SimpleDateFormat(TIEConstants.getDateFormat()).
                 format(
        TimeSyncManager.normalize(
          new SimpleDateFormat(TIEConstants.getDateFormat()).parse(
            incidentGeneralInfoPanel.getDate()),
          TimeZone.getTimeZone(getTIEBrowserWindow().getDesktopFrame().getSettings().
                               getTimeZoneID()),
          TimeZone.getTimeZone("GMT")
        )));
    }
    catch (ParseException pe)
    {
      if (TIEConstants.DEBUG)
      {
        System.out.println(new Date() + ":  Parse EXCEPTION getting Incident DATE -- " +
                           pe.toString());
      }
      ii.setDate("");
    }

    ii.setType(this.incidentGeneralInfoPanel.getSelectedType());

    ii.setDateType(this.incidentGeneralInfoPanel.getSelectedDateType());

    // The time zone is recorded as the current desktop setting, whatever the incident held before.
    ii.setTimeZone(getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID());

    IncidentCategory incidentCategory = new IncidentCategory();
    // The category id and the category object are both taken from the selected category, so the
    // two stay consistent.
    incidentCategory = incidentNumCategoryPanel.getSelectedCategory();
    ii.setCategoryId(incidentCategory.getId());
    ii.setCategory(incidentCategory);

    IncidentType incidentType = new IncidentType();
    ii.setType(this.incidentGeneralInfoPanel.getIncidentType());

    IncidentPhase incidentPhase = new IncidentPhase();
    ii.setPhase(incidentPhaseLevelStatusSeverityPanel.getSelectedPhase());

    IncidentStatus incidentStatus = new IncidentStatus();
    ii.setStatus(this.incidentPhaseLevelStatusSeverityPanel.getSelectedStatus());

    IncidentSeverity incidentSeverity = new IncidentSeverity();
    ii.setSeverity(this.incidentPhaseLevelStatusSeverityPanel.getSelectedSeverity());

    IncidentNotificationLevel incidentNotificationLevel = new IncidentNotificationLevel();
    ii.setNotificationLevel(this.incidentPhaseLevelStatusSeverityPanel.
                            getSelectedNotificationLevel());
  }

  /**
   * Sends a "lookup timezone" request, waits up to TIEConstants.MESSAGE_TIMEOUT, and reads the
   * reply's "TimeZones" property. A TransportException is logged and an empty Vector is returned;
   * otherwise the entries are copied into a Vector in the same order.
   */
  public Vector getTimeZones()
  {
    ArrayList al = new ArrayList();

    CMISServicesProxy proxy = getProxy();
    TIEOperationRequestMsg requestMsg = new TIEOperationRequestMsg();

    requestMsg.setContent(new String("lookup timezone"));

    try
    {
      al = (ArrayList) proxy.sendMessageAndWait(requestMsg, TIEConstants.MESSAGE_TIMEOUT)
          .getObjectProperty("TimeZones");
    }
    catch (TransportException e)
    {
      mLog.log(Level.SEVERE,
               new StringBuffer().
               append("Unable to transmit message: ").
               append(e.toString()).
               toString());
    }

    Vector v = new Vector();

    for (int i = 0; i < al.size(); i++)
    {
      v.addElement(al.get(i));
    }

    return v;
  }

  public IncidentGeneralInfoPanel getIncidentGeneralInfoPanel()
  {
    return this.incidentGeneralInfoPanel;
  }

  /**
   * Authorizes update for operators with update or primary permission.
   */
  public boolean hasUpdatePermission()
  {
    // Reads permission 201 from the operator and accepts only the values 3 or 2; the debug lines
    // print which one matched, labelled UPDATE and PRIMARY.
    if(getCMISOperator().getPermission(201) == 3 ||
       getCMISOperator().getPermission(201) == 2
      )
    {
      System.out.println("hasUpdatePermission PRIMARY = " + (getCMISOperator().getPermission(201) == 2));
      System.out.println("hasUpdatePermission UPDATE = " + (getCMISOperator().getPermission(201) == 3));

      return true;
    }
    else
    {
      return false;
    }
  }
}
