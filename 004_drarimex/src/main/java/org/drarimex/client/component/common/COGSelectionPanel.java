/*
 * Shows a one-column table that mixes distribution lists with every COG except the operator's own,
 * and turns the selected rows into an array of COGs. Construction first builds the filter panel,
 * then the table, then loads rows once and keeps the model's data vector in originalTableData as
 * the baseline for text filtering. Each click on the filter panel's button clears the table and
 * refills it with all distribution lists followed by the sorted filtered COGs. getSelectedValues
 * expands selected list rows into their member COGs through DistributionListController and drops
 * repeated ids.
 */
package org.drarimex.client.component.common;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.drarimex.client.app.dl.controller.DistributionListController;
import org.drarimex.client.app.dl.model.DistributionListBean;
import org.drarimex.client.app.dl.model.DistributionListCogBean;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.TIESimpleCOG;

/**
 * This Class provides the user with the ability to select any combination of
 * COGs and DLs and filter those selections.
 * 
 */
public class COGSelectionPanel extends JPanel
{
	/**
	 * Baseline rows captured after the first load; filterTable matches against it and restores it
	 * when the search text is empty.
	 */
	private Vector originalTableData = null;

	private JLabel jlCOG = new JLabel();

	private JLabel jlSearch = new JLabel();

	private JTextField jtfSearchBox = new JTextField();

	protected CMISMultiPanel multiPanel = null;

	private CMISServicesProxy cmisServicesProxy = null;

	private CMISOperator cmisOperator = null;

	/**
	 * Starts true and changes only through enableMultipleSelection, which also sets the table's
	 * selection mode.
	 */
	private boolean bEnableMultipleSelection = true;

	protected COGFilterSelectionPanel cogFilter = null;

	protected ActionListener alFilter;

	/**
	 * Last result taken from cogFilter; the filter listener sorts it in place before adding rows.
	 */
	protected Vector moCogs = null;

	/**
	 * Set after the first successful load so later calls to initMultiPanelData reuse
	 * originalTableData instead of fetching again.
	 */
	private boolean mbRetrieved = false;

	public COGSelectionPanel()
	{
		this(null, null);
	}

	public COGSelectionPanel(CMISServicesProxy cmisServicesProxy_, CMISOperator cmisOperator_)
	{
		super();
		try
		{
			cmisServicesProxy = cmisServicesProxy_;
			cmisOperator = cmisOperator_;
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// Created before the layout is built because it sits at grid row 0 and its filter button
		// receives alFilter below.
		cogFilter = new COGFilterSelectionPanel(cmisServicesProxy, cmisOperator);

		this.setLayout(new GridBagLayout());

		jlSearch.setText("Search COG List: ");
		jlSearch.setLabelFor(jtfSearchBox);

		// Must run before initMultiPanelData, which adds rows to multiPanel.
		initMultiPanel();
		try
		{
			initMultiPanelData();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Applied after the load attempt, so the table keeps these sizes even when loading throws.
		multiPanel.setPreferredSize(new Dimension(400, 250));
		multiPanel.setMinimumSize(new Dimension(400, 200));

		jlCOG.setText("Available COGs");
		cogFilter.setMinimumSize(new Dimension(400, 150));
		
		// The filter spans the width at row 0, the label sits at row 3 and the table at row 4;
		// only the table has vertical weight, so it takes all extra height.
		add(cogFilter, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		alFilter = new ActionListener()
		{
			//this is the action listener for the filter button on the instance of COGFilterSelectionPanel which
			//refills the table based on the filtered list of cogs
			public void actionPerformed(final ActionEvent a)
			{
				// Clearing first keeps rows from piling up across repeated filter clicks.
				multiPanel.reset();
				moCogs = cogFilter.getFilteredCogs();
				//here also make a grab of all distribution lists

				Vector tempV = getDistributionLists();
				// Lists are added before the COGs and are not sorted here, so they stay above
				// every COG, unlike the first load, which sorts both together.
				if(tempV != null)
				{
					for(int i = 0; i < tempV.size(); i++)
					{
						Vector v = new Vector();
						v.add(tempV.get(i));
						multiPanel.addRow(v);
					}
				}

				// When the filter returns null, the table is left holding only the distribution
				// lists.
				if(moCogs != null)
				{
					Collections.sort(moCogs);
					for(int i = 0; i < moCogs.size(); i++)
					{
						Vector v = new Vector();
						v.add(moCogs.get(i));
						multiPanel.addRow(v);
					}
					multiPanel.repaint();
					repaint();
				}
			}	
		};
		cogFilter.addFilterButtonListener(alFilter);
		
		add(jlCOG, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		add(multiPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jtfSearchBox.getAccessibleContext().setAccessibleDescription("search box");

	}

	private void initMultiPanel()
	{
		String columns[] =
		{ "COG Name" };
		multiPanel = new CMISMultiPanel("table", columns, columns, false);

		int colWidths[] =
		{ 390 };
		multiPanel.setColumnSizes(colWidths);
		multiPanel.removeColumnFromDisplay(1);
		multiPanel.setSortEnabled(true);
	}

	private void initMultiPanelData()
	{
		// Only the first call fetches from the server; later calls put the saved baseline back
		// into the table.
		if (mbRetrieved == false)
		{
			Vector retrievedData = new Vector();

			Vector cogItems = null;
			TIESimpleCOG tieSimpleCOG = new TIESimpleCOG();
			// Requires non-null cmisOperator and cmisServicesProxy. Any exception here is caught in
			// jbInit so the rest of the panel is still built.
			tieSimpleCOG.setCogId(cmisOperator.getCOGID());
			ArrayList cogList = tieSimpleCOG.getAllItems(cmisServicesProxy);

			int i;
			Vector vDistLists = null;
			vDistLists = getDistributionLists();
			if (vDistLists != null)
				retrievedData.addAll(vDistLists);

			for (i = 0; i < cogList.size(); i++)
			{
				// Skips the row whose id matches the operator's own COG.
				if (((TIESimpleCOG) cogList.get(i)).getId() != cmisOperator.getCOGID())
				{
					retrievedData.addElement((TIESimpleCOG) cogList.get(i));
				}
			}

			// Lists and COGs are sorted together by TIESimpleCOG's natural order, so "DL - " rows
			// are placed by that comparison rather than grouped.
			Collections.sort(retrievedData);

			cogItems = null;
			int iSize = retrievedData.size();

			for (int iLooper = 0; iLooper < iSize; iLooper++)
			{
				Vector vRow = new Vector();
				vRow.add(retrievedData.get(iLooper));
				multiPanel.addRow(vRow);
			}

			// Captured after all rows are added so the filter works against the full set.
			originalTableData = multiPanel.getCMISTableModel().getDataVector();
			mbRetrieved = true;

		}
		else
		{
			multiPanel.setData(originalTableData);
		}
	}

	/**
	 * Wraps each list as a TIESimpleCOG with the list's id and its name prefixed by "DL - ". For
	 * example, list "Ops" with id 7 becomes row "DL - Ops" with id 7. getSelectedValues depends on
	 * this prefix.
	 */
	protected Vector getDistributionLists()
	{

		Vector vDtls = new Vector();
		DistributionListController dlc = new DistributionListController(cmisServicesProxy, cmisOperator);
		Vector vc = dlc.getAllDistributionLists();
		for (int i = 0; i < vc.size(); i++)
		{
			DistributionListBean li = (DistributionListBean) vc.get(i);
			TIESimpleCOG cog = new TIESimpleCOG(li.getId(), "DL - " + li.getName());
			vDtls.addElement(cog);
		}
		return vDtls;
	}

	private void jtfSearchBox_keyReleased(KeyEvent e)
	{
		// Filters column 0, the only column, by the box's lowercased text.
		filterTable(jtfSearchBox.getText().toLowerCase(), 0);
	}

	/**
	 * Keeps rows whose text starts with the search text, ignoring case, and drops rows shorter
	 * than it. For example, "dl - o" keeps "DL - Ops" because its first six characters,
	 * lowercased, are "dl - o". Empty text restores the full baseline.
	 */
	private void filterTable(String newContent, int column)
	{
		String newText = newContent.toLowerCase();
		int newTextLength = newContent.length();
		int MIN_CHARS = 3;
		Vector currentRow = null;
		String currentData = null;
		int currentDataLength = 0;

		Vector newTableData = new Vector();

		if (!newText.equals(""))
		{

			for (int x = 0; x < originalTableData.size(); x++)
			{
				currentRow = (Vector) originalTableData.get(x);
				currentData = currentRow.get(column).toString();

				currentDataLength = currentData.length();
				if (currentDataLength + 1 == newTextLength)
				{

				}

				else if (currentDataLength >= newTextLength)
				{
					currentData = currentData.substring(0, newTextLength).toLowerCase();
					if (currentData.equals(newText))
					{
						if (currentData.length() + 1 == newTextLength)
						{
							Vector newRow = new Vector();

							newRow = currentRow;
						}
						Vector newRow = new Vector();
						newTableData.add(currentRow);
					}
				}
			}
			// Only the model's data is swapped; originalTableData is untouched, so a later empty
			// search brings every row back.
			multiPanel.getCMISTableModel().setDataVector(newTableData);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
		else
		{
			multiPanel.getCMISTableModel().setDataVector(originalTableData);
			multiPanel.getCMISTableModel().fireTableDataChanged();
		}
	}

	/**
	 * @return the selected COGs, with selected distribution lists expanded to their COGs.
	 */
	public TIESimpleCOG[] getSelectedValues()
	{
		int[] selIndex = multiPanel.getTable().getSelectedRows();

		Vector tempV = new Vector();
		TIESimpleCOG cogTemp = null;
		
		Vector distLists = new Vector();
		DistributionListController dlc = null;
		
		dlc = new DistributionListController(cmisServicesProxy, cmisOperator);
		
		for (int i = 0; i < selIndex.length; i++)
		{
			cogTemp = (TIESimpleCOG) multiPanel.getValueAt(selIndex[i], 0);
			
			// Any row whose name starts with this prefix is treated as a distribution list and
			// expanded below, not returned directly.
			if (cogTemp.getName().startsWith("DL -"))
			{
				distLists.add(cogTemp);
			}
			else
			{
				// A COG already collected under the same id is skipped, so picking one COG twice
				// yields one entry.
				if (tempV.size() == 0 || notInVector(tempV, cogTemp))
				{
					tempV.add(cogTemp);
				}
			}
		}

		cogTemp = null;		
		
		if (distLists.size() > 0)
		{		
			// One request covers all selected lists. For example, selecting COG 5 plus a list
			// holding COGs 5 and 9 returns 5 and then 9, with the member 5 dropped as a repeat.
			Vector COGs = dlc.getCOGs(distLists);

			for (int i = 0; i < COGs.size(); i++)
			{
				DistributionListCogBean temp = (DistributionListCogBean) COGs.get(i);
				cogTemp = new TIESimpleCOG(temp.getCogId(), temp.getName());
				
				if (tempV.size() == 0 || notInVector(tempV, cogTemp))
				{
					tempV.add(cogTemp);
				}
			}
		}

		// Result order is the directly selected COGs in selection order, then the list members in
		// the order the controller returned them.
		TIESimpleCOG[] temp = new TIESimpleCOG[tempV.size()];
		for(int i = 0; i < tempV.size(); i++)
		{
			temp[i] = (TIESimpleCOG)tempV.get(i);
		}
		
		return temp;
	}

	/**
	 * Compares by id only. If any step throws, for example an element that is not a TIESimpleCOG,
	 * it prints the error and reports the COG as absent, so it gets added.
	 */
	public boolean notInVector(Vector vector, TIESimpleCOG temp)
	{
		TIESimpleCOG tempCOG = null;
		try
		{
			for (int i = 0; i < vector.size(); i++)
			{
				tempCOG = (TIESimpleCOG) vector.get(i);
				if(tempCOG.getId() == temp.getId())
				{
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
		return true;
	}

	/**
	 * @return true if the panel has been configured for multiple selection.
	 */
	public boolean isMultipleSelectionEnabled()
	{
		return bEnableMultipleSelection;
	}

	/**
	 * Allows/disallows this panel to select more than one value.
	 */
	public void enableMultipleSelection(boolean bEnable)
	{
		// False restricts the table to one row at a time; true allows any set of rows.
		if (bEnable == false)
		{
			multiPanel.moTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		else
		{
			multiPanel.moTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		bEnableMultipleSelection = bEnable;
	}

	public Vector getOriginalTableData()
	{
		return originalTableData;
	}

	/**
	 * Replaces only the filter baseline; the rows currently shown are unchanged until the next
	 * filter or reload.
	 */
	public void setOriginalTableData(Vector originalTableData)
	{
		this.originalTableData = originalTableData;
	}

	public CMISMultiPanel getMultiPanel()
	{
		return multiPanel;
	}

	public COGFilterSelectionPanel getCogFilter()
	{
		return this.cogFilter;
	}
}
