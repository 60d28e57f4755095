/*
 * Builds a bordered panel of alert filter inputs (name, status, scope, type, a received date range
 * and an include-expired check box) and turns them into an AlertsListFilterParameters object when
 * the Filter button is pressed. Each constructor passes its arguments to the superclass and then
 * runs jbInit, which lays out the controls, wires the button and fills the three drop downs from
 * the controller's quick pick data. doFilter reads the controls, leaves out any drop down still on
 * its "All" entry, parses the two date fields and hands the result to the controller before asking
 * it to refresh the alerts model.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;
import org.drarimex.client.app.alerts.model.AlertsListFilterParameters;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.service.registration.CMISOperator;

//=============================================================================
//The Alert Filter panel provides the ability to filter the 
//Alerts in different ways. The drop downs are populated with
//quick pick data fetched through the controller.
//=============================================================================
public class AlertListFilterPanel extends AlertsPanel
{
	/**
	 * These controls are placed once by jbInit; doFilter reads the input fields again on each
	 * Filter press.
	 */
	JLabel jlblName = new JLabel();
	JLabel jlblStatus = new JLabel();
	JLabel jlblScope = new JLabel();
	JLabel jlblType = new JLabel();
	JTextField jtfName = new JTextField();
	JComboBox jcbStatus = new JComboBox();
	JComboBox jcbScope = new JComboBox();
	JComboBox jcbType = new JComboBox();
	JLabel jlblReceivedFrom = new JLabel();
	JLabel jlblReceivedTo = new JLabel();
	JButton jbtnFilter = new JButton();
	CMISDateField CMISDateFieldFrom = new CMISDateField();
	CMISDateField CMISDateFieldTo = new CMISDateField();
	JCheckBox jcbIncludeExpired = new JCheckBox();
	Border border1 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
	Border border2 = new TitledBorder(border1, "Alert Filter");
	GridBagLayout gridBagLayout1 = new GridBagLayout();

    public AlertListFilterPanel(AlertsAppController controller)
    {
    	super (controller);
    	// Exceptions from jbInit are printed, so a panel whose layout or drop downs could not be
    	// set up is not returned silently.
    	try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

	public AlertListFilterPanel(CMISServicesProxy servicesProxy,
		                         AlertsAppController controller)
	{
		super(servicesProxy, controller);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public AlertListFilterPanel(CMISServicesProxy servicesProxy,
		                        CMISOperator operator, 
								AlertsAppController controller)
	{
		super(servicesProxy, operator, controller);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		// The grid has four rows: column labels at gridy 0, the name field and three drop downs at
		// gridy 1, the two date labels and the Filter button at gridy 2, and the two date fields
		// and the check box at gridy 3.
		this.setLayout(gridBagLayout1);
		jlblName.setText("Name");
		jlblStatus.setText("Status");
		jlblScope.setText("Scope");
		jlblType.setText("Type");
		jlblReceivedFrom.setText("Received From");
		jlblReceivedTo.setText("Received To");
		jbtnFilter.setText("Filter");
		// The date fields start empty, so pressing Filter before anything is typed sends null
		// dates, because empty text cannot be parsed.
		CMISDateFieldFrom.setText("");
		CMISDateFieldTo.setText("");
		jcbIncludeExpired.setText("Include Expired");
		this.setBorder(border2);
		
		this.add(jlblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-6, 6, 0, 58), 92, 6));
		this.add(jcbStatus, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 13, 0, 0), 140, 0));
		this.add(jtfName, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 181, 4));
		this.add(jcbScope, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 92, 0));
		this.add(jcbType, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 16, 0, 0), 85, 0));
		this.add(jlblStatus, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-6, 13, 0, 87), 46, 5));
		this.add(jlblScope, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-6, 12, 0, 39), 47, 5));
		this.add(jlblType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-6, 16, 0, 20), 66, 5));
		this.add(jlblReceivedFrom, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 63), 91, 11));
		this.add(jlblReceivedTo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 13, 0, 100), 56, 11));
		// Only the two date fields have weighty 1.0 and fill BOTH, so they take any extra vertical
		// space the panel is given.
		this.add(CMISDateFieldTo, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 14, 16, 0), -2, 0));
		this.add(CMISDateFieldFrom, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 16, 0), 11, 0));
		this.add(jbtnFilter, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 21, 0, 24), 26, 0));
		// With gridx 2 and gridwidth 2 the check box spans columns 2 and 3, under the scope and
		// type drop downs.
		this.add(jcbIncludeExpired, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 13, 16, 11), 126, -10));
		
		jbtnFilter.addActionListener
		(
			new java.awt.event.ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					doFilter();
				}
			}     		
		);
		
		// The drop downs are filled last, after layout, from the inherited controller field; any
		// exception thrown while fetching leaves jbInit and is printed by the constructor.
		populateDropDowns();
		
	}

	//=========================================================================
	//The method populates the scope, status and type drop downs from
	//cloned quick pick data, each with a leading "All" entry.
	//=========================================================================
    private void populateDropDowns()
	{
		DefaultComboBoxModel alertScopesModel;
		Vector alertScopesDataVector = new Vector();
    	// The quick pick vector is cloned before "All" is inserted, so the insert changes only
    	// this panel's copy and the vector the controller returned keeps its contents.
    	alertScopesDataVector = (Vector) controller.fetchQuickPickData("fetchAlertScopes").clone();//cloned
    	// The "All" entry goes at index 0 with id -1, so it is the first item and the one selected
    	// when the combo box gets this model.
    	alertScopesDataVector.insertElementAt(new AlertScopeBean(-1L,"All"), 0);
    	alertScopesModel = new DefaultComboBoxModel(alertScopesDataVector);
    	
		DefaultComboBoxModel alertStatusModel;
		Vector alertStatusVector = new Vector();
		alertStatusVector = (Vector)controller.fetchQuickPickData("fetchAlertStatuses").clone();
    	alertStatusVector.insertElementAt(new AlertStatusBean(-1L, "All"), 0);
    	alertStatusModel = new DefaultComboBoxModel(alertStatusVector);
    	
		DefaultComboBoxModel alertTypeModel;
		Vector alertTypeVector = new Vector();
		alertTypeVector = (Vector) controller.fetchQuickPickData("fetchAlertTypes").clone();
    	alertTypeVector.insertElementAt(new AlertTypeBean(-1L, "All"), 0);
    	alertTypeModel = new DefaultComboBoxModel(alertTypeVector);
    	
    	// The models are set only after all three lists are built, so an exception while fetching
    	// any list leaves every drop down with its original empty model.
    	jcbScope.setModel(alertScopesModel);
    	jcbType.setModel(alertTypeModel);
    	jcbStatus.setModel(alertStatusModel);
    	
	}
	
	//=========================================================================
	//The method does nothing for this panel.
	//=========================================================================
	public void setInformation(Object informationObject)
	{
	}	
	
	//=========================================================================
	//The method does nothing for this panel.
	//The doFilter() creates the filter parameter object with data retrieved from the GUI.
	//Then sets it to the controller
	//=========================================================================	
	public void updateInformation()
	{
	}

	//=========================================================================
	// This function called on the filter button click events
	// 1- Gets the data from the GUI 
	// 2- Creates the filter parameters object (AlertsListFilterParameters)
	// 3- Sets the filter parameters object to the controller
	// 4- Calls the controller to fillup the data
	//=========================================================================
	private void doFilter()
	{
		Date ReceivedFrom = null;
        Date ReceivedTo = null;
		AlertsListFilterParameters parameters = new AlertsListFilterParameters();
		// The name is trimmed, so "  storm " filters on "storm"; a blank field is passed on as an
		// empty string rather than left unset.
		if (jtfName.getText()!= null)
		{
			parameters.setName(jtfName.getText().trim());
		}
		AlertScopeBean alertScopeBean = (AlertScopeBean) jcbScope.getSelectedItem();
		// "All" is recognised by its name, ignoring case, not by its -1 id, so any bean named
		// "All" in any case leaves this filter unset, as does a null selection.
		if ((alertScopeBean!= null) && !(alertScopeBean.getName().equalsIgnoreCase("All")))
		{
			parameters.setAlertScope(alertScopeBean); 
		}
		AlertStatusBean alertStatusBean = (AlertStatusBean) jcbStatus.getSelectedItem();
		if ((alertStatusBean != null) && !(alertStatusBean.getName().equalsIgnoreCase("All")))
		{
			parameters.setAlertStatus(alertStatusBean); 
		}
		AlertTypeBean alertTypeBean = (AlertTypeBean) jcbType.getSelectedItem();
		if ((alertTypeBean!= null) && !(alertTypeBean.getName().equalsIgnoreCase("All")))
		{
			parameters.setAlertType(alertTypeBean); 
		}
		// The text is parsed with the pattern MM/dd/yyyy hh:mm a (12-hour clock with an AM/PM
		// marker); text that does not begin in that shape, including an empty field, throws
		// ParseException and the from date is set to null, so a bad date clears that bound instead
		// of stopping the filter.
		if (CMISDateFieldFrom.getText() != null)
		{
			String dateString = CMISDateFieldFrom.getText();
			java.util.Date dateFromFiled = null;
			ReceivedFrom = null;
			java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("MM/dd/yyyy hh:mm a");
			try
			{
				dateFromFiled = formatter.parse(dateString);
				// The parsed instant is wrapped in java.sql.Date with the same millisecond value,
				// the Date type this class imports for the parameter setters.
				ReceivedFrom = new Date(dateFromFiled.getTime());
			}
			catch (ParseException e)
			{
                ReceivedFrom = null;
			}

			parameters.setFromDate(ReceivedFrom);
		}
		// The to date follows the same parsing rules, so an unparseable or empty field sends null.
		if (CMISDateFieldTo.getText() != null)
		{
			String dateString = CMISDateFieldTo.getText();
			java.util.Date dateFromFiled = null;
			ReceivedTo = null;
			java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("MM/dd/yyyy hh:mm a");
			try
			{
				dateFromFiled = formatter.parse(dateString);
				ReceivedTo = new Date(dateFromFiled.getTime());
			}
			catch (ParseException e)
			{
                ReceivedTo = null;
			}
			parameters.setToDate(ReceivedTo);
		}
		// The check box state is always set, true or false, unlike the drop downs, which are set
		// only when a specific entry is chosen.
		parameters.setIncludeExpired(jcbIncludeExpired.isSelected());
		
		// The parameters are stored on the controller before the refresh is requested, so this
		// press's filter is already in place when the refresh runs.
		controller.setFilterParamters(parameters);
		controller.refreshAlertsModel();
	}
}
