package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.component.common.CMISDateFieldTableEditor;
import org.drarimex.client.component.common.CMISDefaultCellEditor;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.AgentObservationType;
import org.drarimex.common.tie.IncidentAgentObservation;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.timesync.TimeSyncManager;

public class AgentInfoObservationPanel extends TIEPanel
{
	BorderLayout borderLayout1 = new BorderLayout();

	protected CMISMultiPanel cmpAgentObservations = null;

	JTextField jtfTextEntry;
	CMISDateFieldTableEditor cdfe;

	AgentObservationType agentObservationTypes = new AgentObservationType();

	// these need to match the order of columns in the table
	private final int OBSERVATION_COLUMN = 0;
	private final int VALUE_COLUMN = 1;
	private final int DATEOBSERVED_COLUMN = 2;
	private final int ID_COLUMN = 3;
	private final int AGENTID_COLUMN = 4;

	protected int miAgentRow = -1;
	protected TIEAgentInfoPanel moAgentInfoPanel = null;

	/**Construct the panel*/
	public AgentInfoObservationPanel()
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
	public AgentInfoObservationPanel(CMISServicesProxy oProxy)
	{
		super(oProxy);

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public AgentInfoObservationPanel(CMISServicesProxy oProxy, boolean lock)
	{
		super(oProxy, lock);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Component initialization */
	void jbInit() throws Exception
	{
		setLayout(borderLayout1);

		cmpAgentObservations = buildAgentObservations(cmpAgentObservations,
			"Observations");

		addTIEFocusListener(this);

		add(cmpAgentObservations, BorderLayout.CENTER);
	}
	private CMISMultiPanel buildAgentObservations(CMISMultiPanel tablePanel,
			String title)
	{
		String[] colHeads = new String[5]; // column headers
		colHeads[OBSERVATION_COLUMN] =
			"Observation";
		colHeads[VALUE_COLUMN] =
			"Value";
		colHeads[DATEOBSERVED_COLUMN] =
			"Date Observed";
		colHeads[ID_COLUMN] = "Observation ID"; // hidden
		colHeads[AGENTID_COLUMN] = "Agent ID"; // hidden

		tablePanel = new CMISMultiPanel("table", colHeads, colHeads, false);
		tablePanel.setBorder(new TitledBorder(title));
		tablePanel.setAllowPopup(true);

		Vector codes = new Vector(); // pop-up list on columns
		ArrayList allCodes = agentObservationTypes.getAllItems(getProxy());
		int codeCnt;
		JComboList popupList = new JComboList();
		for (codeCnt = 0; codeCnt < allCodes.size(); codeCnt++)
			codes.addElement(
				new ComboString(
					((AgentObservationType) allCodes.get(codeCnt)).getId(),
					((AgentObservationType) allCodes.get(codeCnt)).getName()));
		popupList = new JComboList(codes);
		popupList.allowAdds(false);
		tablePanel.setDefaultEditor(ComboString.class,
			new CMISDefaultCellEditor(popupList)); // specify editor for
		// popup list
		jtfTextEntry = new JTextField();
		jtfTextEntry.getAccessibleContext().setAccessibleDescription(
			"text entry field");
		jtfTextEntry.setDocument(new BoundDocument(200));
		tablePanel.setColumnEditor(VALUE_COLUMN, new DefaultCellEditor(
			jtfTextEntry)); // specify editor
		// for text entry field

		cdfe = new CMISDateFieldTableEditor();
		tablePanel.setColumnEditor(DATEOBSERVED_COLUMN, cdfe);
		tablePanel.getTable().setRowHeight(24);
		tablePanel.removeColumnFromDisplay(AGENTID_COLUMN);
		tablePanel.removeColumnFromDisplay(ID_COLUMN);
		// hidden column

		tablePanel.getDataModel().setEditable(true);
		tablePanel.allowAdds(true);

		// get the agent ID from the parent agent table; the parent is not set yet during construction

		long iAgentID = 0;
		// jbInit runs inside the constructor, before setAgentInfoPanel and setIncidentAgentRow can
		// be called, so moAgentInfoPanel is still null here; the caught NullPointerException
		// leaves the starting row with agent ID 0.
		try
		{
			iAgentID =
				((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(miAgentRow,
					0)).longValue();
		}
		catch (NullPointerException e)
		{
			iAgentID = 0L;
		}

		Vector rowData = new Vector();
		rowData.addElement(new ComboString(-1, "")); // code value

		rowData.addElement(new String("")); // value

		SimpleDateFormat sdf =
			new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		// Create an object for formatting and parsing
		sdf.setLenient(false);
		// The 12-hour pattern with an AM/PM marker shows 14:05 as "02:05 PM"; the date-observed
		// column holds this text, not a Date.
		rowData.addElement(sdf.format(new Date()));
		rowData.addElement(new Long(0)); // agent observation ID
		rowData.addElement(new Long(iAgentID)); // agent ID
		tablePanel.addRow(rowData);

		int[] aColWidths = { 150, 250, 190 };
		tablePanel.setColumnSizes(aColWidths);
		tablePanel.initColumnSizes();
		tablePanel.setVisibleModButtons(true, true, false);

		return tablePanel;
	}

	/**sets the parent agent table row*/
	protected void setIncidentAgentRow(int row)
	{
		miAgentRow = row;
	}

	/**sets the parent agent table panel*/
	protected void setAgentInfoPanel(TIEAgentInfoPanel panel)
	{
		moAgentInfoPanel = panel;
	}

	/**
	*Call this method to set the data values on this panel.
	*@param oInfo may be null
	*/
	public void setInformation(Object oInfo)
	{
		int i;
		String sDate;

		if (oInfo instanceof Vector == false)
			return;

		Vector oAgentsInfo = (Vector) oInfo;

		cmpAgentObservations.reset();

		for (i = 0; i < oAgentsInfo.size(); i++)
		{
			Vector rowData = new Vector();

			rowData.addElement(
				new ComboString(
					((IncidentAgentObservation) oAgentsInfo.get(
						i)).getAgentObservationType().getId(),
					((IncidentAgentObservation) oAgentsInfo.get(
						i)).getAgentObservationType().getName()));

			rowData.addElement(
				((IncidentAgentObservation) oAgentsInfo.get(
					i)).getAgentObservationValue());

			sDate = "";
			Timestamp ts = null;
			Timestamp ts2 = null;
			if (((IncidentAgentObservation) oAgentsInfo.get(
				i)).getDateObservedAsTimestamp()
				!= null)
			{
				ts =
					((IncidentAgentObservation) oAgentsInfo.get(
						i)).getDateObservedAsTimestamp();
				// Observation times are held in GMT and shown in the time zone from the desktop
				// settings. This conversion and the later formatting both require moAgentInfoPanel
				// to be set.
				ts2 =
					org.drarimex.common.timesync.TimeSyncManager.normalize(
						ts,
						TimeZone.getTimeZone("GMT"),
						TimeZone.getTimeZone(
							moAgentInfoPanel
								.getTIEBrowserWindow()
								.getDesktopFrame()
								.getSettings()
								.getTimeZoneID()));
				SimpleDateFormat sdf2 =
					new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				// Create an object for formatting and parsing
				sdf2.setLenient(false);
				sDate = sdf2.format(new Date(ts2.getTime()));
				rowData.addElement(sDate);
			}
			else
			{
				SimpleDateFormat sdf3 =
					new SimpleDateFormat("MM/dd/yyyy hh:mm a");
				// Create an object for formatting and parsing
				sdf3.setLenient(false);
				rowData.addElement(sdf3.format(new Date()));
			}

			rowData.addElement(
				new Long(((IncidentAgentObservation) oAgentsInfo.get(i)).getId()));
			// The agent ID is read again from the parent table, so setInformation requires
			// setAgentInfoPanel and setIncidentAgentRow to have been called first.
			rowData.addElement(
				new Long(((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(
					miAgentRow,
					0))
					.longValue()));

			cmpAgentObservations.addRow(rowData);
		}

		// if still no rows, set up one so user can add info
		if (oAgentsInfo == null || oAgentsInfo.size() == 0)
		{
			Vector rowData = new Vector();
			rowData.addElement(
				new ComboString(0, "Not Assigned")); // code
			// value

			rowData.addElement(new String("")); // value

			SimpleDateFormat sdf =
				new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			// Create an object for formatting and parsing
			sdf.setLenient(false);
			rowData.addElement(sdf.format(new Date()));
			rowData.addElement(new Long(0));
			rowData.addElement(
				new Long(((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(
					miAgentRow,
					0))
					.longValue()));
			cmpAgentObservations.addRow(rowData);
		}

		int[] colWidths = { 150, 400, 190, 100 };
		cmpAgentObservations.setColumnSizes(colWidths);
		// Filling the table is not a user edit, so both flags are cleared.
		cmpAgentObservations.setIsModified(false);
		setIsModified(false);
	}

	/**
	*Call this method to update the order object with this panels field
	*information.  Components that update their information, must reset their
	* modified indicator to false.
	1) Get information from this panel.
	2) Update parent agent table.
	3) Set modified to false on this panel.
	*/
	public void updateInformation()
	{
		int i;
		long iID;
		boolean isModified = true; // 1)

		// End any cell editing so that changes are not lost.
		cmpAgentObservations.acceptInput();

		// This is captured before the write-back, because setInformation clears the flag and the
		// captured value is restored at the end.
		isModified = cmpAgentObservations.isModified(); // 1)

		// With no parent row, nothing is saved, pending deletions stay in the table model, and the
		// modified flag is left as it was.
		if (miAgentRow < 0) return; // not interested in doing validation or
		// anything elsewhere

		Vector agentObsVector = new Vector();
		String sDateObserved = null;

		IncidentAgentObservation agentObsObj = null;
		AgentObservationType agentObsType = null;
		updateDeletedInfo();

		// 2)
		for (i = 0; i < cmpAgentObservations.getRowCount(); i++)
		{
			agentObsObj = new IncidentAgentObservation();

			iID = ((Long) cmpAgentObservations.getValueAt(i, ID_COLUMN)).longValue();
			// An ID of 0 marks a row the user added, and it gets a fresh unique ID here; rows
			// loaded from data keep their own ID.
			if (iID == 0) iID = Utilities.genUniqueID();
			agentObsObj.setId(iID);

			agentObsType =
				new AgentObservationType(
					((ComboString) cmpAgentObservations.getValueAt(i, OBSERVATION_COLUMN)).getId(),
					((ComboString) cmpAgentObservations.getValueAt(i, OBSERVATION_COLUMN)).getName());
			agentObsObj.setAgentObservationType(agentObsType);

			agentObsObj.setAgentObservationValue((String) cmpAgentObservations.getValueAt(i, VALUE_COLUMN));

			sDateObserved = (String) cmpAgentObservations.getValueAt(i, DATEOBSERVED_COLUMN);
			try
			{
				SimpleDateFormat df = new SimpleDateFormat(TIEConstants.getDateFormat());
				// This is the reverse of the conversion in setInformation: text in the user's time
				// zone becomes a GMT timestamp. The parse pattern comes from TIEConstants, while
				// the display pattern is fixed in this class.
				Timestamp ts = new Timestamp(TimeSyncManager.normalize(df.parse(sDateObserved),TimeZone.getTimeZone(getTIEBrowserPanel().getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()),TimeZone.getTimeZone("GMT")).getTime());
				agentObsObj.setDateObservedAsTimestamp(ts);
			}
			catch (ParseException e)
			{
				// an unparsable date leaves the observed date unset
			}
			agentObsVector.addElement(agentObsObj);
		}

		try
		{
			// add ob info object to moAgentInfoPanel.cmpAgentInfo
			// if some row has been added
			if (miAgentRow > -1 && cmpAgentObservations.getRowCount() > 0)
			{
				long iCurrentID = -1;
				try
				{
					iCurrentID =
						((Long) moAgentInfoPanel.cmpAgentInfo.getValueAt(
							miAgentRow,
							0))
							.longValue();
				}
				catch (NullPointerException e)
				{
					iCurrentID = -1;
				}

				long iAgentID = 0L;
				try
				{
					iAgentID =
						((Long) cmpAgentObservations.getValueAt(
							0,
							AGENTID_COLUMN))
							.longValue();
				}
				catch (NullPointerException e)
				{
					iAgentID = iCurrentID;
				}

				// add the ob info object to the table
				if (iAgentID == iCurrentID || iAgentID == 0L)
				{

					// Column 3 of the parent agent table holds this agent's observation vector.
					moAgentInfoPanel.cmpAgentInfo.setValueAt(
						agentObsVector,
						miAgentRow,
						3);

					// update the display again so the values are converted
					setInformation(agentObsVector);
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
		setIsModified(isModified); // 3)
	}

	/**
	* updates the deleted information from the table into the
	* deleted incident info object of the parent
	*/
	private void updateDeletedInfo()
	{

		IncidentAgentObservation agentObsObj = null;
		Vector deletedDataVector = null;

		deletedDataVector = cmpAgentObservations.getCMISTableModel().getDeletedData();

		Vector tmp = new Vector();
		Vector rowData;

		agentObsObj = null;

		// The loop runs backwards because each entry is removed by index at the end of its pass;
		// going forwards would skip the entry that moves into the freed slot.
		for (int i = deletedDataVector.size() - 1; i >= 0; i--)
		{
			tmp = new Vector();
			rowData = (Vector) deletedDataVector.get(i);
			agentObsObj = new IncidentAgentObservation();
			agentObsObj.setId(((Long) rowData.get(ID_COLUMN)).longValue());
			AgentObservationType aot = new AgentObservationType();
			aot.setId(((ComboString) rowData.get(OBSERVATION_COLUMN)).getId());
			aot.setName(((ComboString) rowData.get(OBSERVATION_COLUMN)).getName());
			agentObsObj.setAgentObservationType(aot);
			agentObsObj.setAgentObservationValue((String) rowData.get(VALUE_COLUMN));
			agentObsObj.setDateObserved((String) rowData.get(DATEOBSERVED_COLUMN));

			long agentId = ((Long) rowData.get(AGENTID_COLUMN)).longValue();
			// Each deletion is queued as a three-element entry: the tag "observation", the agent
			// ID and the observation. A missing list is created first.
			tmp.addElement("observation");
			tmp.addElement(new Long(agentId));
			tmp.addElement(agentObsObj);
			Vector v = getTIEBrowserPanel().getDeletedIncidentInfo().getAgentInformation();
			if (v == null) v = new Vector();
			v.addElement(tmp);
			getTIEBrowserPanel().getDeletedIncidentInfo().setAgentInformation(v);

			cmpAgentObservations.getCMISTableModel().getDeletedData().remove(i);
		}

	}
	/**
	*Call this method to allow panels the ability to close and clean up
	*resources.  Panels that update their information need to remove
	* themselves from the FocusListener list.
	*/
	public void destroy()
	{
		super.destroy();
		// This removes the listener that jbInit registered.
		removeTIEFocusListener(this);
	}
}
