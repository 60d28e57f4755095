/*
 * Lays out four identically built alert tables in tabs labelled All, Working, Posted and Received,
 * above a one-column table of the COGs the selected alert was posted to, and creates a Refresh
 * button and an expired-alerts check box. The panel holds no alert data itself: double-clicks, the
 * details button, row selection and Refresh are all forwarded to the AlertsListIFrame found five
 * containers above this panel, which fills the tables through the getters. The column constants
 * index the twelve model columns shared by every alert table, three of which are hidden from
 * display. After a reload, refreshListSort reapplies whatever sort each tab had.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISDateCellRenderer;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.alerts.AlertsConstants;

public class AlertsListPanel extends AlertsPanel
{
  JPanel refreshJPanel = null;
  JCheckBox expireJCheckBox =  null;
  JButton refreshJButton =  null;
  JTabbedPane alertsTabbedPane = null;
  CMISMultiPanel cmpAlertsList = null;
  CMISMultiPanel cmpWorkingAlertsList = null;
  CMISMultiPanel cmpPostedAlertsList = null;
  CMISMultiPanel cmpReceivedAlertsList = null;
  CMISMultiPanel cmpCOGs = null;
  JLabel jLblCOGs = null;
  AlertsConstants alertsConstants = AlertsConstants.getInstance();
  /**
   * Model indexes matching the twelve header names built in initMultiPanel, in the same order; the
   * ID, COG_ID and ALERT_BEAN columns are hidden from display.
   */
  public final int ICON_COLUMN = 0;
	public final int ID_COLUMN = 1;
	public final int COG_ID_COLUMN = 2;
	public final int COG_NAME_COLUMN = 3;
  public final int VERSION_COLUMN = 4;
	public final int EVENT_COLUMN = 5;
  public final int SENT_DATE_COLUMN = 6;
  public final int STATUS_COLUMN = 7;
  public final int SCOPE_COLUMN = 8;
	public final int TYPE_COLUMN = 9;
  public final int ALERT_BEAN_COLUMN = 10;
  public final int RECEIVED_DATE_COLUMN = 11;

  public AlertsListPanel(AlertsAppController controller)
  {
    super(controller);
    try
    {
      // Any exception thrown by jbInit is discarded without a message, leaving the panel partly
      // built.
      jbInit();
    }
    catch (Exception ex)
    {
    }
  }

  public AlertsListPanel(CMISServicesProxy servicesProxy, AlertsAppController controller)
  {
    super(servicesProxy, controller);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
    }
  }

  public AlertsListPanel(CMISServicesProxy servicesProxy, CMISOperator operator, AlertsAppController controller)
  {
    super(servicesProxy, operator, controller);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
    }
  }

  public void jbInit() throws Exception
  {
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Alerts List"));
    setLayout(new GridBagLayout());
    setAlignmentX(JComponent.LEFT_ALIGNMENT);

    // The check box's state is read through isExpiredChecked; the button forwards to the enclosing
    // frame's doRefreshList.
    refreshJPanel = new JPanel(new GridBagLayout());
    expireJCheckBox = new JCheckBox("Retrieve expired alerts");
    expireJCheckBox.setSelected(false);
    refreshJButton = new JButton("Refresh");
    refreshJButton.addActionListener(new RefreshButtonActionListener());
    refreshJPanel.add(expireJCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.9, .9,
                                                GridBagConstraints.NORTHWEST, 0,
                                                new Insets(
                                                    0, 15, 0, 15), 0, 0));
    refreshJPanel.add(refreshJButton, new GridBagConstraints(1, 0, 1, 1, 0.9, .9,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                new Insets(
                                                    0, 15, 0, 15), 0, 0));

    // initMultiPanel ignores the value passed in and returns a new panel, so each result must be
    // assigned back as done here.
    cmpAlertsList = initMultiPanel(cmpAlertsList);
    cmpWorkingAlertsList = initMultiPanel(cmpWorkingAlertsList);
    cmpPostedAlertsList = initMultiPanel(cmpPostedAlertsList);
    cmpReceivedAlertsList = initMultiPanel(cmpReceivedAlertsList);
    alertsTabbedPane = new JTabbedPane();
    alertsTabbedPane.add("All", cmpAlertsList);
    alertsTabbedPane.add("Working", cmpWorkingAlertsList);
    alertsTabbedPane.add("Posted", cmpPostedAlertsList);
    alertsTabbedPane.add("Received", cmpReceivedAlertsList);
    String[] multiPanelColumnNames = {"COG Name"};
	  int multiPanelColumnWidth[];
    // Column width scaled to the screen width
    Dimension dmCMISDesktopFrame = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1280-pixel-wide screen the first column width is 0.85 × 1280 = 1088, and the
    // COG table's preferred width below is 0.45 × 1280 = 576.
    int preGap = new Double(dmCMISDesktopFrame.width * 0.85).intValue();
    multiPanelColumnWidth =
        new int[]
        {
        preGap, 250};

    // Create the list of COGs the alert was posted to
    cmpCOGs = new CMISMultiPanel("table", multiPanelColumnNames, multiPanelColumnNames, false);
    cmpCOGs.setPreferredSize(new Dimension(new Double(dmCMISDesktopFrame.width * .45).intValue(), 100));
    cmpCOGs.setMinimumSize(new Dimension(200, 100));
	  cmpCOGs.setColumnSizes(multiPanelColumnWidth);
    // Date values in the COG table use the default CMISDateCellRenderer, unlike the explicit
    // pattern given to the alert tables.
    cmpCOGs.getTable().setDefaultRenderer(Date.class, new CMISDateCellRenderer());
    cmpCOGs.setSortEnabled(true);

    jLblCOGs = new JLabel("Posted To");
    jLblCOGs.setMaximumSize(new Dimension(62, 17));
    jLblCOGs.setMinimumSize(new Dimension(62, 17));
    jLblCOGs.setPreferredSize(new Dimension(62, 17));
    // Grid rows 1 to 3 hold the tabs, the "Posted To" label and the COG table; the tabs get
    // vertical weight 0.9 against the COG table's 0.1, so most extra height goes to the alert
    // lists.
    add(alertsTabbedPane, new GridBagConstraints(0, 1, 1, 1, 0.9, 0.9,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                new Insets(
                                                    0, 15, 0, 15), 0, 0));
    add(jLblCOGs, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.SOUTHWEST, 0,
                                                new Insets(
                                                    0, 14, 0, 0), 0, 0));
    add(cmpCOGs, new GridBagConstraints(0, 3, 1, 1, 0.4, 0.1,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                new Insets(
                                                    0, 15, 0, 0), 0, 0));

	  expireJCheckBox.getAccessibleContext().setAccessibleName("expire checkbox");
    expireJCheckBox.getAccessibleContext().setAccessibleDescription("expire checkbox");
    refreshJButton.getAccessibleContext().setAccessibleName("button for refresh");
    refreshJButton.getAccessibleContext().setAccessibleDescription("button for refresh");
    jLblCOGs.getAccessibleContext().setAccessibleName("COGs label");
    jLblCOGs.getAccessibleContext().setAccessibleDescription("COGs label");
  }

  public CMISMultiPanel initMultiPanel(CMISMultiPanel alertsMultiPanel)
  {
    /* Create a multipanel object */
    String[] multiPanelColumnNames =
        {
        "", "ID", "COG",
        "COG", "Version",
        "Name",
        "Sent/Created", "Status",
        "Scope",
        "Type", "Alert", "Received Date"};
    Dimension dmCMISDesktopFrame = Toolkit.getDefaultToolkit().getScreenSize();

    // All four tabs use the persistence name "AlertListIFrame", so they share the saved column
    // widths read below.
    alertsMultiPanel = new CMISMultiPanel("table", multiPanelColumnNames, multiPanelColumnNames, false);
    alertsMultiPanel.setColumnWidthPersistenceName("AlertListIFrame");

    // Render the date columns in a simple date format
    TableColumnModel tlm = alertsMultiPanel.getTable().getColumnModel();
    // Renderers are attached by index before any column is removed from display, so indexes 6 and
    // 11 still name the Sent/Created and Received Date columns.
    tlm.getColumn(SENT_DATE_COLUMN).setCellRenderer(new CMISDateCellRenderer
        ("MM/dd/yyyy hh:mm a"));
    tlm.getColumn(RECEIVED_DATE_COLUMN).setCellRenderer(new CMISDateCellRenderer
        ("MM/dd/yyyy hh:mm a"));
    // add listener for showing the Alert details
    alertsMultiPanel.getTable().addMouseListener(new MouseAdapter()
            {
								public void mouseClicked(MouseEvent me)
                {
									// Only an exact double-click opens the alert; single and
									// triple clicks are ignored.
									if (me.getClickCount() != 2)
                    return;
									System.out.println("OPENING ALERT FROM LIST!");
                  //The enclosing list frame opens the alert details
									AlertsListIFrame frm = (AlertsListIFrame) getParent().getParent().getParent().getParent().getParent();
									frm.doOpen();
								}
            });

    //Add listener to the table rows of alertsMultiPanel for row selection to update the cogList
    alertsMultiPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    alertsMultiPanel.getTable().getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
          {

            public void valueChanged(ListSelectionEvent e)
            {
            	// Waiting until getValueIsAdjusting is false reloads the COG list once per
            	// finished selection, not on every step of a drag.
            	if (!e.getValueIsAdjusting())
            	{
		        		// Refresh the COGs the selected alert was posted to
		        		AlertsListIFrame frm = (AlertsListIFrame) getParent().getParent().getParent().getParent().getParent();
		        		frm.doRefreshCogsList();
            	}
            }
          });    // add details button
    alertsMultiPanel.setVisibleModButtons(false, false, true);
    // The details button opens the selected alert through the same frame call as a double-click.
    alertsMultiPanel.getDetailsButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        //The enclosing list frame opens the alert details
        AlertsListIFrame frm = (AlertsListIFrame) getParent().getParent().getParent().getParent().getParent();
        frm.doOpen();
      }
    });

    alertsMultiPanel.setSortEnabled(true);
    alertsMultiPanel.setPreferredSize(new Dimension(new Double(dmCMISDesktopFrame.width * 0.9).intValue(), 300));
    alertsMultiPanel.setMinimumSize(new Dimension(720,300));
    // Columns are removed from the highest index down, so each index names the same column whether
    // it is read as a model or a display position.
    alertsMultiPanel.removeColumnFromDisplay(10); //Don't show the alert bean
    alertsMultiPanel.removeColumnFromDisplay(2); //Don't show cogId
    alertsMultiPanel.removeColumnFromDisplay(1); //Don't show alertId

    // An empty array means no widths have been saved; the nine defaults cover the columns left
    // visible, twelve minus the three hidden, starting with 30 for the icon column.
    int[] multiPanelColumnWidth = alertsMultiPanel.getPersistedColumnWidths();
    //Check if the size of persistedWidth array is 0
    if(multiPanelColumnWidth.length == 0)
    multiPanelColumnWidth = new int[]{30, 180, 32, 188, 182, 80, 71, 63, 180};
  	alertsMultiPanel.setColumnSizes(multiPanelColumnWidth);
  	alertsMultiPanel.initColumnSizes();
  	//Reduce the gap between the row and column headers of the Alerts List Multipanel
  	alertsMultiPanel.getTable().getTableHeader().setPreferredSize(new Dimension(40, 20));
  	return alertsMultiPanel;
  }

  /**
   * A sorted column of -1 or less means that tab was never sorted, so it is left as is; otherwise
   * the same column and direction are applied again to the reloaded rows.
   */
  public void refreshListSort()
  {
    // Perform table sorting if requested
    if (cmpAlertsList.getSortedColumn() > -1)  //  All Tab
      cmpAlertsList.sortByColumn(cmpAlertsList.getSortedColumn(),
                       cmpAlertsList.getIsAscending());
    if (cmpWorkingAlertsList.getSortedColumn() > -1)  //  Working Tab
      cmpWorkingAlertsList.sortByColumn(cmpWorkingAlertsList.getSortedColumn(),
                       cmpWorkingAlertsList.getIsAscending());
    if (cmpPostedAlertsList.getSortedColumn() > -1)  //  Posted Tab
      cmpPostedAlertsList.sortByColumn(cmpPostedAlertsList.getSortedColumn(),
                       cmpPostedAlertsList.getIsAscending());
    if (cmpReceivedAlertsList.getSortedColumn() > -1)  //  Received Tab
      cmpReceivedAlertsList.sortByColumn(cmpReceivedAlertsList.getSortedColumn(),
                       cmpReceivedAlertsList.getIsAscending());
  }

  public CMISMultiPanel getAlertsList()
  {
    return cmpAlertsList;
  }

  public CMISMultiPanel getWorkingAlertsList()
  {
    return cmpWorkingAlertsList;
  }

  public CMISMultiPanel getPostedAlertsList()
  {
    return cmpPostedAlertsList;
  }

  public CMISMultiPanel getReceivedAlertsList()
  {
    return cmpReceivedAlertsList;
  }

  public CMISMultiPanel getPostedToCogsList()
  {
    return cmpCOGs;
  }

  public CMISMultiPanel getCurrentMultiPanel()
  {
    // The cast holds because every tab added in jbInit is a CMISMultiPanel.
    return (CMISMultiPanel)alertsTabbedPane.getSelectedComponent();
  }

  public boolean isExpiredChecked()
  {
    return expireJCheckBox.isSelected();
  }

  public void setInformation(Object o)
  {
    // Only prints to standard output, as updateInformation below does, so neither method changes
    // the panel.
    System.out.println("setInformation...this is not implemented");
  }

  public void updateInformation()
  {
    System.out.println("updateInformation....this is not implemented");
  }

  public class RefreshButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
    	// getParent() resolves to the outer panel's, so this needs the same five-level nesting
    	// under an AlertsListIFrame as the table listeners.
    	AlertsListIFrame frm = (AlertsListIFrame) getParent().getParent().getParent().getParent().getParent();
    	frm.doRefreshList();
    }
  }
}
