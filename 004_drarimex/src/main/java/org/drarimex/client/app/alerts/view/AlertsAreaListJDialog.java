/*
 * Shows the areas of one alert in a table and lets the user add, edit and delete them through a
 * modal AlertsAreaJDialog. setInformation(AlertInfoBean) must be called first: it keeps the bean
 * and fills the table from a clone of the bean's areas, and both Add and OK dereference that bean.
 * Every change goes into the working vector, which is then re-sorted and redrawn as a whole, so
 * table row n always shows areas.get(n). OK hands the working vector to the bean with setAreas,
 * while Cancel only hides the dialog and leaves the bean's list unreplaced.
 */
package org.drarimex.client.app.alerts.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;
import org.drarimex.common.alerts.AlertsConstants;

public class AlertsAreaListJDialog extends JDialog
{
	/**
	 * Working list of AlertAreaBean objects edited by this dialog; it is sorted with
	 * Collections.sort, so its elements must be mutually comparable.
	 */
	protected CloneableVector areas = new CloneableVector();
	protected AlertInfoBean alertInfo = null;
	/**
	 * The constructor replaces this with the panel built in initMultiPanel, so the instance
	 * created here is never laid out.
	 */
	protected CMISMultiPanel areaMultiPanel = new CMISMultiPanel();
	CMISDesktopJFrame cmisDesktopJFrame = null;
	protected final AlertsConstants alertsConstants = AlertsConstants.getInstance();
	protected JButton jbUpdate = new JButton();
	protected JButton jbAdd = new JButton();
	protected JButton jbOk = new JButton();
	protected JButton jbCancel = new JButton();
	protected JButton jbDelete = new JButton();
	protected GridBagLayout gridBagLayout = new GridBagLayout();
	AlertsAreaJDialog alertsAreaJDialog = null;
	/**
	 * Becomes true once Add, Update or Delete commits a change; nothing in this class resets it.
	 */
	boolean hasInformationChanged = false;

    public AlertsAreaListJDialog(Frame frame, String title, boolean modal)
    {
      super(frame, title, modal);
      // The cast throws ClassCastException for any Frame that is not a CMISDesktopJFrame, and it
      // runs outside the try block.
      cmisDesktopJFrame = (CMISDesktopJFrame)frame;
      try
      {
        // initMultiPanel must run before jbInit because initGUILayout adds whatever areaMultiPanel
        // holds at that moment; an exception from either is caught and reported only as "Error" on
        // standard error.
        initMultiPanel();
        jbInit();
      }
      catch (Exception ex)
      {
        System.err.println("Error");
      }
    }
    protected void jbInit() throws Exception
    {
      // The spaces padding the button labels widen the buttons, since FlowLayout sizes each button
      // to its preferred size.
      getContentPane().setLayout(gridBagLayout);
      jbAdd.addActionListener(new java.awt.event.ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        jbAdd_actionPerformed(e);
	      }
	    });
      jbAdd.setText("Add...");
	    jbUpdate.addActionListener(new java.awt.event.ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        jbUpdate_actionPerformed(e);
	      }
	    });
	    jbUpdate.setText("   Update...   ");
	    jbDelete.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jbDelete_actionPerformed(e);
        }
      });
      jbDelete.setText("  Delete  ");
      jbOk.addActionListener(new java.awt.event.ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        jbOk_actionPerformed(e);
	      }
	    });
	    jbOk.setText("     OK    ");
	    jbCancel.addActionListener(new java.awt.event.ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        jbCancel_actionPerformed(e);
	      }
	    });
	    jbCancel.setText("   Cancel  ");
		  jbUpdate.getAccessibleContext().setAccessibleName("Update button");
	    jbUpdate.getAccessibleContext().setAccessibleDescription("Update button");
	    jbAdd.getAccessibleContext().setAccessibleName("Add button");
	    jbAdd.getAccessibleContext().setAccessibleDescription("Add button");
	    jbOk.getAccessibleContext().setAccessibleName("OK button");
	    jbOk.getAccessibleContext().setAccessibleDescription("OK button");
	    jbCancel.getAccessibleContext().setAccessibleName("Cancel button");
	    jbCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
	    jbDelete.getAccessibleContext().setAccessibleName("Delete button");
	    jbDelete.getAccessibleContext().setAccessibleDescription("Delete button");
		 initGUILayout();
    }
  private void initGUILayout()
  {
  	// The table sits in grid row 0 with weight 0.9 and the button row in row 1 with weight 0.1, so
  	// extra space is split nine to one; ipadx and ipady add to each cell's minimum size.
  	setSize(new Dimension(600,400));

	    JPanel bttnPanel = new JPanel();
	    FlowLayout flowLayout=new FlowLayout();
			flowLayout.setHgap(10);
	    bttnPanel.setLayout(flowLayout);

      GridBagConstraints gridBagConstraints1 = null;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 920;
			gridBagConstraints.ipady = 300;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = .9;
      gridBagConstraints.weighty = .9;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagLayout.setConstraints(areaMultiPanel, gridBagConstraints);
      getContentPane().add(areaMultiPanel);
      jbAdd.setSize(150, 50);
      bttnPanel.add(jbAdd);
      jbUpdate.setSize(150, 50);
      bttnPanel.add(jbUpdate);
      jbDelete.setSize(150, 50);
      bttnPanel.add(jbDelete);
	    bttnPanel.add(jbOk);
      bttnPanel.add(jbCancel);
 	    gridBagConstraints1 = new GridBagConstraints();
 	    gridBagConstraints1.ipadx = 920;
 	    gridBagConstraints1.ipady = 25;
      gridBagConstraints1.weightx = .1;
      gridBagConstraints1.weighty = .1;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagLayout.setConstraints(bttnPanel, gridBagConstraints1);
      getContentPane().add(bttnPanel);
  }
  protected void initMultiPanel()
  {
    // Six columns; initMultiPanelData must supply each row's values in this same order.
    String[] multiPanelColumnNames = {"Description", "Geocode", "Polygon", "Circle", "Altitude", "Ceiling"};
	  areaMultiPanel = new CMISMultiPanel("table", multiPanelColumnNames, multiPanelColumnNames, false);
	  int multiPanelColumnWidth[] = {200, 200, 200, 200, 100, 100};
 	  areaMultiPanel.setColumnSizes(multiPanelColumnWidth);
  }

  protected void initMultiPanelData()
  {
  	// The table is rebuilt from scratch after sorting, which keeps each row index equal to the
  	// position of its bean in areas for Update and Delete.
  	areaMultiPanel.reset();
  	Collections.sort(areas);
  	
		Vector areasVector = areas;
		Vector vector = null;
		for (int i = 0; i < areasVector.size(); i++)
		{
			AlertAreaBean area = (AlertAreaBean)areasVector.get(i);
      //Add each row to the table
      vector = new Vector();
      vector.add(area.getDescription());
      vector.add(area.getGeocode());
      vector.add(area.getPolygons());
      vector.add(area.getCircles());
      // Altitude and Ceiling are always left blank in this table.
      vector.add("");
      vector.add("");
      areaMultiPanel.addRow(vector);
    }
  }

  void jbAdd_actionPerformed(ActionEvent e)
	{
		Toolkit theKit = Toolkit.getDefaultToolkit();
    Dimension wndSize = theKit.getScreenSize();
		alertsAreaJDialog = new AlertsAreaJDialog(this, "Alert Areas", true);
		AlertAreaBean area = new AlertAreaBean();
		// A new area gets a fresh id and is linked to the current alert before editing; alertInfo
		// must already be set or this throws NullPointerException.
		area.setId(Utilities.genUniqueID());
		area.setCapAlertInfoId(alertInfo.getId());
		alertsAreaJDialog.setInformation(area);
    // Centres the editor on the screen: with a 1280x1024 screen and a 400x300 dialog the origin is
    // (640 - 200, 512 - 150) = (440, 362).
    alertsAreaJDialog.setLocation(wndSize.width/2 - alertsAreaJDialog.getWidth()/2, wndSize.height/2 - alertsAreaJDialog.getHeight()/2);
    alertsAreaJDialog.setIsEditable(true);
    alertsAreaJDialog.show();
    // show() blocks until the modal editor closes, so hasClickedOK is read only after the user has
    // finished; on OK the edited bean is appended and the whole list re-sorted.
    if (alertsAreaJDialog.hasClickedOK())
    {
    	// Add the new one
			areas.add(alertsAreaJDialog.getInformation());
			initMultiPanelData();
			hasInformationChanged = true;
    }
    alertsAreaJDialog.dispose();
	}

	void jbUpdate_actionPerformed(ActionEvent e)
	{
		// A negative selected row means nothing is selected, so the user is prompted and no editor
		// opens.
		if (areaMultiPanel.getSelectedRow() < 0)
		{
			JOptionPane.showMessageDialog(this, "Please select the row to update.");
			return;
		}
		Toolkit theKit = Toolkit.getDefaultToolkit();
    Dimension wndSize = theKit.getScreenSize();
    alertsAreaJDialog = new AlertsAreaJDialog(this, "Alert Areas", true);
		// The editor receives the bean stored in areas itself, not a copy.
		alertsAreaJDialog.setInformation((AlertAreaBean)areas.get(areaMultiPanel.getSelectedRow()));
		alertsAreaJDialog.setLocation(wndSize.width/2 - alertsAreaJDialog.getWidth()/2, wndSize.height/2 - alertsAreaJDialog.getHeight()/2);
    alertsAreaJDialog.setIsEditable(true);
    alertsAreaJDialog.show();
    if (alertsAreaJDialog.hasClickedOK())
    {
    	// Remove current one
    	areas.remove(areaMultiPanel.getSelectedRow());
    	// Add the new one
			areas.add(alertsAreaJDialog.getInformation());
			initMultiPanelData();
			hasInformationChanged = true;
    }
    alertsAreaJDialog.dispose();
	}

  void jbDelete_actionPerformed(ActionEvent e)
  {
    JTable table = null;
    table = areaMultiPanel.getTable();
    // getSelectedRows returns indexes in ascending order, which the backward loop below depends
    // on.
    int[] currentSelectedRows = table.getSelectedRows();
    if (currentSelectedRows.length == 0)
    {
    	JOptionPane.showMessageDialog(null, "Please select the rows to delete.");
    	return;
    }
    int resultDialog = JOptionPane.showConfirmDialog(null, "Do you want to remove the selected areas?",
                                                          "Confirm Dialog",
                                                          JOptionPane.YES_NO_OPTION);
		if (resultDialog == JOptionPane.YES_OPTION)
		{
			// Remove from the last selected row so earlier indexes stay valid
			for(int i = currentSelectedRows.length; i > 0 ; i--)
			{
			  // With rows {1, 3} selected, index 3 is removed first and then 1; removing 1 first
			  // would shift the former entry 3 to index 2 and delete the wrong area.
			  areas.remove(currentSelectedRows[i - 1]);

			}
			initMultiPanelData();
		  this.repaint();
			hasInformationChanged = true;
		}
  }

  void jbOk_actionPerformed(ActionEvent e)
	{
		// Passes the working vector itself to the bean, then hides the dialog without disposing
		// it.
		alertInfo.setAreas(areas);
		this.hide();
	}

	void jbCancel_actionPerformed(ActionEvent e)
	{
    // setAreas is never called here, so the bean keeps the area list it had before.
    this.hide();
	}

  public void setInformation(Vector areas)
  {
  	// clone keeps the argument's runtime class, so a plain Vector makes this cast throw; later
  	// edits go to the clone, not to the caller's vector.
  	this.areas = (CloneableVector) areas.clone();
		initMultiPanelData();
  }

  public void setInformation(AlertInfoBean alertInfo)
  {
  	this.alertInfo = alertInfo;
  	this.setInformation(alertInfo.getCloneableAreas());
  }

  public Vector getInformation()
  {
  	// Returns the working vector itself, so the caller shares this dialog's current list.
  	return areas;
  }

  public void setIsEditable(boolean isEditable)
  {
  	// OK and Cancel stay enabled, so a read-only dialog can still be closed.
  	jbAdd.setEnabled(isEditable);
  	jbUpdate.setEnabled(isEditable);
		jbDelete.setEnabled(isEditable);
  }
}
