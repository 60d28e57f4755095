/*
 * Shows a read-only summary of one incident, stacking the number and category sub-panel and the
 * general-info sub-panel vertically among four spacers and a separator. Both constructors load the
 * choice lists through the proxy. setInformation(Object) fills the sub-panels from an
 * IncidentInfo, shifting its GMT date into the desktop's time zone. The category name selects a
 * configured java.awt.Color that is painted onto the category sub-panel as a visual cue.
 * updateInformation writes nothing back and hasUpdatePermission answers false, so no data flows
 * from this panel into the incident.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Field;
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
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.configuration.ConfigurationEntryNotFoundException;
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

public class ActiveIncidentsGeneralInfoPanel
    extends TIEPanel
{

  /**
   * Spacers that the constructors insert the sub-panels between.
   */
  private JLabel jlblBlank1;
  private JLabel jlblBlank2;
  private JLabel jlblBlank3;
  private JLabel jlblBlank4;
  private JSeparator jsepLine1;


  private IncidentNumCategoryPanel incidentNumCategoryPanel;
  private IncidentGeneralInfoPanel incidentGeneralInfoPanel;
  /**
   * These two receive values from setInformation, but the constructors add only the other two
   * sub-panels to this panel.
   */
  private IncidentPhaseLevelStatusSeverityPanel incidentPhaseLevelStatusSeverityPanel;
  private IncidentGeneralCommentsPanel incidentGeneralCommentsPanel;
  private Logger mLog = Logger.getLogger(ActiveIncidentsGeneralInfoPanel.class.getName());
  /**
   * Creates new form ActiveIncidentsGeneralInfoPanel
   */
  public ActiveIncidentsGeneralInfoPanel(CMISServicesProxy proxy)
  {
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentGeneralInfoPanel = new IncidentGeneralInfoPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new
        IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();


    // The proxy is set before initComponents and the lookups, because each lookup below reads it
    // through getProxy().
    setProxy(proxy);

    initComponents();

    IncidentCategory category = new IncidentCategory();
    incidentNumCategoryPanel.createCategoryNameButtons(category.
        getAllItems(getProxy()));

    this.incidentGeneralInfoPanel.setProxy(proxy);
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

    // Indexes count the children as they stand: inserting at 0 and then at 2 gives category panel,
    // spacer, general info, three spacers, separator.
    add(incidentNumCategoryPanel, 0);
    add(this.incidentGeneralInfoPanel, 2);
  }

  /**
   * Sets no proxy, so the lookups use whatever getProxy() returns from the superclass, and
   * getTimeZones calls that value directly.
   */
  public ActiveIncidentsGeneralInfoPanel()
  {
    this.incidentNumCategoryPanel = new IncidentNumCategoryPanel();
    this.incidentGeneralInfoPanel = new IncidentGeneralInfoPanel();
    this.incidentPhaseLevelStatusSeverityPanel = new
        IncidentPhaseLevelStatusSeverityPanel();
    this.incidentGeneralCommentsPanel = new IncidentGeneralCommentsPanel();

    initComponents();

    IncidentCategory category = new IncidentCategory();
    incidentNumCategoryPanel.createCategoryNameButtons(category.
        getAllItems(getProxy()));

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

    add(incidentNumCategoryPanel, 0);
    add(this.incidentGeneralInfoPanel, 2);
  }

  /**
   * Lays out this panel itself on a vertical axis rather than building an inner panel; the
   * constructors insert the sub-panels afterwards.
   */
  private void initComponents()
  {
    jlblBlank1 = new JLabel();
    jlblBlank2 = new JLabel();
    jlblBlank3 = new JLabel();
    jlblBlank4 = new JLabel();
    jsepLine1 = new JSeparator();

    setLayout(new BoxLayout(this,javax.swing.BoxLayout.Y_AXIS));


    jlblBlank1.setPreferredSize(new Dimension(6, 5));
    jlblBlank1.setMinimumSize(new Dimension(6, 5));
    jlblBlank1.setText("  ");
    jlblBlank1.setMaximumSize(new Dimension(6, 5));
    add(jlblBlank1);

    jlblBlank2.setPreferredSize(new Dimension(6, 5));
    jlblBlank2.setMinimumSize(new Dimension(6, 5));
    jlblBlank2.setText("  ");
    jlblBlank2.setMaximumSize(new Dimension(6, 5));
    add(jlblBlank2);

    jlblBlank3.setPreferredSize(new Dimension(6, 5));
    jlblBlank3.setMinimumSize(new Dimension(6, 5));
    jlblBlank3.setText("  ");
    jlblBlank3.setMaximumSize(new Dimension(6, 5));
    add(jlblBlank3);

    jlblBlank4.setPreferredSize(new Dimension(6, 5));
    jlblBlank4.setMinimumSize(new Dimension(6, 5));
    jlblBlank4.setText("  ");
    jlblBlank4.setMaximumSize(new Dimension(6, 5));
    add(jlblBlank4);

    add(jsepLine1);
  }

  /**
   * Fills the sub-panels from individual values, taking the date as already formatted text.
   * category must be non-null, because its name is read outside any try.
   */
  public void setInformation(String number,
                             IncidentCategory category,
                             String name,
                             IncidentType type,
                             String date,
                             String timeZone,
                             String dateType,
                             String description,
                             IncidentPhase phase,
                             IncidentNotificationLevel notificationLevel,
                             IncidentStatus status,
                             IncidentSeverity severity,
                             String generalComments)
  {
    incidentNumCategoryPanel.setNumber(number);
    incidentNumCategoryPanel.setSelectedCategory(category.getName());
    incidentGeneralInfoPanel.setName(name);
    incidentGeneralInfoPanel.setDate(date);
    incidentGeneralInfoPanel.setSelectedDateType(dateType);
    incidentGeneralInfoPanel.setSelectedType(type);
    incidentGeneralInfoPanel.setDescription(description);
    incidentPhaseLevelStatusSeverityPanel.setSelectedPhase(phase);
    incidentPhaseLevelStatusSeverityPanel.setSelectedNotificationLevel(notificationLevel);
    incidentPhaseLevelStatusSeverityPanel.setSelectedStatus(status);
    incidentPhaseLevelStatusSeverityPanel.setSelectedSeverity(severity);
    incidentGeneralCommentsPanel.setGeneralComments(generalComments);
    // Builds the colour key from the category name: upper-cased, with spaces removed while the
    // first space lies past index 0. For example, "Road Closure" becomes "ROADCLOSURE" and the key
    // "client/colors/ROADCLOSURE_COLOR". A name that starts with a space keeps all its spaces,
    // because the loop stops at once.
    String localViewName = category.getName().toUpperCase();
    while (localViewName.indexOf(" ") > 0)
    {
      localViewName =
          localViewName.substring(0, localViewName.indexOf(" ")) +
          localViewName.substring(localViewName.indexOf(" ") + 1);
    }

    try
    {
      // The configured value must name a public static field of java.awt.Color, such as RED;
      // getColor returns null for any other value.
      Color color = getColor(TIEConstants.config.getString("client/colors/" +
                                                           localViewName +
                                                           "_COLOR"));
      setVisualCueColor(incidentNumCategoryPanel.jpnlCat, color);
    }
    catch (NullPointerException e)
    {
      //do nothing since no color was provided
    }catch(ConfigurationEntryNotFoundException e)
    {
      System.err.println("Error getting visual cue color: " + e.toString());
    }


    // Goes through the override below, clearing the flag on each direct TIEPanel child, so loading
    // values is not treated as an edit.
    setIsModified(false);

  }

  /**
   * Stores data in every case but fills the sub-panels only for a positive id; an id of 0 or below
   * leaves the display and flags unchanged, and null data throws at getId. The date is shifted
   * from GMT into the desktop's time zone and formatted as "MM/dd/yyyy hh:mm a".
   */
  public void setInformation(Object data)
  {
    this.panelData = (IncidentInfo) data;
    IncidentInfo ii = (IncidentInfo) panelData;

    if (ii.getId() > 0)
    {
    setInformation(ii.getNumber(),
                   ii.getCategory(),
                   ii.getName(),
                   ii.getType(),
                   new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(
        TimeSyncManager.normalize(ii.getDate(), TimeZone.getTimeZone("GMT"),
                                  TimeZone.getTimeZone(this.getTIEBrowserPanel().getTIEBrowserWindow().
                                                       getDesktopFrame().
                                                       getSettings().
                                                       getTimeZoneID())).
        getTime())),
                   ii.getTimeZone(),
                   ii.getDateType(),
                   ii.getDescription(),
                   ii.getPhase(),
                   ii.getNotificationLevel(),
                   ii.getStatus(),
                   ii.getSeverity(),
                   ii.getRemarks()
                   );
  }
  }

  /**
   * Copies nothing back into the incident; this panel only displays data.
   */
  public void updateInformation()
  {
  }

  /**
   * Sends the same "lookup timezone" request as the basic-info panel and waits up to
   * TIEConstants.MESSAGE_TIMEOUT. It copies the "TimeZones" list into a Vector in order, or logs a
   * TransportException and returns an empty Vector.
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

  /**
   * Looks up a public static Color field by its exact, case-sensitive name through reflection, so
   * "RED" and "red" both resolve but "Red" does not. Any failure returns null.
   */
  public Color getColor(String colorName)
  {
    Color color = null;
    try
    {
      Field field = Color.class.getField(colorName);
      color = (Color) field.get(null);
    }
    catch (java.lang.IllegalAccessException exception)
    {}
    catch (NoSuchFieldException exception1)
    {}
    catch (SecurityException exception2)
    {}

    return color;
  }

  /**
   * Paints the panel and, recursively, every JRadioButton and nested JPanel beneath it; other
   * component types such as labels keep their own background. A null color is passed straight to
   * setBackground.
   */
  public void setVisualCueColor(JPanel panel, Color color)
  {
    Component[] components = panel.getComponents();

    panel.setBackground(color);

    /* reset the color for all the components */
    for (int i = 0; i < components.length; i++)
    {

      if (components[i] instanceof JRadioButton)
      {
        components[i].setBackground(color);
      }

      if (components[i] instanceof JPanel)
      {
        components[i].setBackground(color);

        /* reset the color for all the subcomponents */
        setVisualCueColor( (JPanel) components[i], color);
      }
    }
  }
  /**
   * Reaches only direct children that are TIEPanel instances; deeper panels are cleared only if
   * those children pass the flag on.
   */
  public void setIsModified(boolean flag)
  {
    Component components[] = this.getComponents();
    for (int i = 0; i < components.length; i++)
    {
      if (components[i] instanceof TIEPanel)
      {
        ( (TIEPanel) components[i]).setIsModified(flag);
      }
    }
  }
  public IncidentGeneralInfoPanel getIncidentGeneralInfoPanel()
  {
    return this.incidentGeneralInfoPanel;
  }

  /**
   * Answers false for every operator, so no update is authorized through this panel.
   */
  public boolean hasUpdatePermission()
  {
    return false;
  }
}
