/*
 * Lists the resources of one alert info in a table and lets the user add, update and delete them
 * through AlertsResourceJDialog. setInformation(AlertInfoBean) must be called before Add or OK,
 * because both use the stored alert info. That call loads the resources into a working vector,
 * which is kept sorted and which the table mirrors row for row. Add and Update open a new modal
 * resource dialog each time and change the vector only when that dialog reports OK; Delete asks
 * for confirmation first. OK hands the working vector to the alert info, while Cancel and Escape
 * just close the dialog.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.Utilities;
import org.drarimex.common.alerts.AlertsConstants;

public class AlertsResourceListJDialog extends JDialog {
	protected CloneableVector resources = new CloneableVector();

	protected AlertInfoBean alertInfo = null;

	protected CMISMultiPanel resourceMultiPanel = new CMISMultiPanel();

	CMISDesktopJFrame cmisDesktopJFrame = null;

	protected final AlertsConstants alertsConstants = AlertsConstants.getInstance();

	protected JButton jbUpdate = new JButton();

	protected JButton jbAdd = new JButton();

	protected JButton jbDelete = new JButton();

	protected JButton jbOk = new JButton();

	protected JButton jbCancel = new JButton();

	protected GridBagLayout gridBagLayout = new GridBagLayout();

	AlertsResourceJDialog alertsResourceJDialog = null;

	boolean hasInformationChanged = false;

	public AlertsResourceListJDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		// The parent must be a CMISDesktopJFrame. The cast sits outside the try, so any other
		// Frame makes the constructor throw ClassCastException.
		cmisDesktopJFrame = (CMISDesktopJFrame) parent;

		try {
			// initMultiPanel replaces the panel created at field initialisation. It must run
			// before jbInit, whose layout adds whichever panel the field holds at that point. A
			// failure here is reduced to a printed "Error".
			initMultiPanel();
			jbInit();
		} catch (Exception ex) {
			System.err.println("Error");
		}
	}

	protected void jbInit() throws Exception {
		getContentPane().setLayout(gridBagLayout);

		jbAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAdd_actionPerformed(e);
			}
		});

		jbAdd.setText("Add...");

		jbUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbUpdate_actionPerformed(e);
			}
		});

		jbUpdate.setText("   Update...   ");

		jbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbDelete_actionPerformed(e);
			}
		});

		jbDelete.setText("  Delete  ");

		jbOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbOk_actionPerformed(e);
			}
		});

		jbOk.setText("     OK    ");

		jbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbCancel_actionPerformed(e);
			}
		});

		jbCancel.setText("   Cancel  ");

		// Escape closes the dialog through both the window key listener and a root pane action
		// that works from any focused child. Neither path writes the resources back to the alert
		// info.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					AlertsResourceListJDialog.this.dispose();
				}
			}
		});
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlertsResourceListJDialog.this.dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(jbOk);

		jbUpdate.getAccessibleContext().setAccessibleName("Update button");
		jbUpdate.getAccessibleContext().setAccessibleDescription("Update button");
		jbAdd.getAccessibleContext().setAccessibleName("Add button");
		jbAdd.getAccessibleContext().setAccessibleDescription("Add button");
		jbDelete.getAccessibleContext().setAccessibleName("Delete button");
		jbDelete.getAccessibleContext().setAccessibleDescription("Delete button");
		jbOk.getAccessibleContext().setAccessibleName("Ok button");
		jbOk.getAccessibleContext().setAccessibleDescription("Ok button");
		jbCancel.getAccessibleContext().setAccessibleName("Cancel button");
		jbCancel.getAccessibleContext().setAccessibleDescription("Cancel button");

		initGUILayout();
	}

	private void initGUILayout() {
		setSize(new Dimension(600, 400));
		JPanel buttonPanel = new JPanel();

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setHgap(10);
		buttonPanel.setLayout(flowLayout);

		GridBagConstraints gbc = null;

		gbc = new GridBagConstraints();

		// The table sits in row 0 and the buttons in row 1. With weights of 0.9 and 0.1, extra
		// space is shared between the two rows in a 9-to-1 ratio.
		gbc.ipadx = 920;
		gbc.ipady = 300;
		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.weightx = 0.9;
		gbc.weighty = 0.9;
		gbc.fill = GridBagConstraints.BOTH;
		gridBagLayout.setConstraints(resourceMultiPanel, gbc);
		getContentPane().add(resourceMultiPanel);

		jbAdd.setSize(150, 50);
		buttonPanel.add(jbAdd);
		jbUpdate.setSize(150, 50);
		buttonPanel.add(jbUpdate);
		jbDelete.setSize(150, 50);
		buttonPanel.add(jbDelete);
		jbOk.setSize(150, 50);
		buttonPanel.add(jbOk);

		jbCancel.setSize(150, 50);
		buttonPanel.add(jbCancel);

		gbc = new GridBagConstraints();

		gbc.ipadx = 920;
		gbc.ipady = 25;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;

		gridBagLayout.setConstraints(buttonPanel, gbc);
		getContentPane().add(buttonPanel);
	}

	protected void initMultiPanel() {

		// The five columns must stay in the same order as the values added to each row in
		// initMultiPanelData. The deref URI has no column.
		String columnNames[] = { "URI", "Description", "Mime Type", " Size", "Digest" };
		resourceMultiPanel = new CMISMultiPanel("table", columnNames, columnNames, false);
		int columnSizes[] = { 200, 200, 100, 50, 200 };
		resourceMultiPanel.setColumnSizes(columnSizes);
	}

	protected void initMultiPanelData() {
		// Sorting the working vector in place, by the beans' natural order, keeps table row i
		// equal to resources.get(i). Update and Delete rely on this when they use selected row
		// numbers as vector indices.
		resourceMultiPanel.reset();
		Collections.sort(resources);
		Vector vInfos = resources;
		AlertResourceBean alertBean = null;
		Vector vRow = null;
		for (int i = 0; i < vInfos.size(); i++) {
			alertBean = (AlertResourceBean) vInfos.get(i);
			vRow = new Vector();
			vRow.add(alertBean.getURI());
			vRow.add(alertBean.getDescription());
			vRow.add(alertBean.getMimeType());
			vRow.add(String.valueOf(alertBean.getSize()));
			vRow.add(alertBean.getDigest());
			resourceMultiPanel.addRow(vRow);
		}

	}

	void jbAdd_actionPerformed(ActionEvent e) {
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A new modal dialog is built for every add. show() blocks until that dialog hides, and
		// the dialog is disposed afterwards in either case.
		alertsResourceJDialog = new AlertsResourceJDialog(this, "Alert Resources", true);

		AlertResourceBean alertResourceBean = new AlertResourceBean();
		alertResourceBean.setId(Utilities.genUniqueID());

		// Links the new bean to the stored alert info, so setInformation(AlertInfoBean) must
		// already have been called.
		alertResourceBean.setCapAlertInfoId(alertInfo.getId());

		alertsResourceJDialog.setInformation(alertResourceBean);
		// Centres the dialog on the screen; for example, a 600 × 400 dialog on a 1920 × 1080
		// screen is placed at (660, 340).
		alertsResourceJDialog.setLocation((desktopSize.width) / 2 - alertsResourceJDialog.getWidth() / 2, (desktopSize.height) / 2 - alertsResourceJDialog.getHeight() / 2);
		alertsResourceJDialog.setIsEditable(true);
		alertsResourceJDialog.show();
		if (alertsResourceJDialog.hasClickedOK()) {
			// The bean is appended only on OK, and the rebuild re-sorts it into place. On Cancel
			// the new bean is dropped.
			resources.add(alertsResourceJDialog.getInformation());
			initMultiPanelData();
			hasInformationChanged = true;
		}
		alertsResourceJDialog.dispose();
	}

	void jbUpdate_actionPerformed(ActionEvent e) {
		if (resourceMultiPanel.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(this, "Please select the row to update.");
		} else {
			Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
			alertsResourceJDialog = new AlertsResourceJDialog(this, "Alert Resources", true);
			// The dialog receives the bean from the working vector itself, so OK edits that bean
			// in place.
			alertsResourceJDialog.setInformation((AlertResourceBean) resources.get(resourceMultiPanel.getSelectedRow()));
			alertsResourceJDialog.setLocation((desktopSize.width) / 2 - alertsResourceJDialog.getWidth() / 2, (desktopSize.height) / 2 - alertsResourceJDialog.getHeight() / 2);
			alertsResourceJDialog.setIsEditable(true);
			alertsResourceJDialog.show();
			if (alertsResourceJDialog.hasClickedOK()) {
				// The edited bean is removed from its old index and appended again so that the
				// rebuild can re-sort it by its changed fields.
				resources.remove(resourceMultiPanel.getSelectedRow());
				resources.add(alertsResourceJDialog.getInformation());
				initMultiPanelData();
				hasInformationChanged = true;
			}
			alertsResourceJDialog.dispose();
		}
	}

	void jbDelete_actionPerformed(ActionEvent e) {
		int[] nSelectedRows = resourceMultiPanel.getTable().getSelectedRows();
		if (nSelectedRows.length == 0) {
			JOptionPane.showMessageDialog(this, "Please select the rows to delete.");
		} else {
			int nOption = JOptionPane.showConfirmDialog(this, "Do you want to remove the selected resources?", "Confirm Dialog", JOptionPane.YES_NO_OPTION);
			if (nOption == JOptionPane.YES_OPTION) {
				// JTable returns selected rows in ascending order, so removing them from the last
				// one backwards keeps the earlier indices valid. For rows {1, 3}, index 3 is
				// removed and then index 1; removing 1 first would shift the old row 3 to index 2.
				for (int i = nSelectedRows.length; i > 0; i--) {
					// remove this selected object list from the vector.
					resources.remove(nSelectedRows[i - 1]);
				}
				initMultiPanelData();
				this.repaint();
				hasInformationChanged = true;
			}
		}
	}

	void jbOk_actionPerformed(ActionEvent e) {
		// Passes the working vector itself, not a copy, to the alert info.
		alertInfo.setResources(resources);
		this.hide();
	}

	void jbCancel_actionPerformed(ActionEvent e) {
		this.hide();
	}

	public void setInformation(CloneableVector info) {
		// Stores the result of info.clone() as the working vector and rebuilds the table from it.
		resources = (CloneableVector) info.clone();
		initMultiPanelData();
	}

	public void setInformation(AlertInfoBean alertInfoBean) {
		this.alertInfo = alertInfoBean;
		// Keeps the alert info for Add, which needs its id, and for OK, which calls setResources
		// on it; then loads its resources.
		setInformation(alertInfo.getCloneableResources());
	}

	public Vector getInformation() {
		// Returns the live working vector, so callers also see any later adds and deletes.
		return resources;
	}

	public void setIsEditable(boolean aFlag) {
		// OK and Cancel stay enabled, so a read-only list can still be closed.
		jbAdd.setEnabled(aFlag);
		jbUpdate.setEnabled(aFlag);
		jbDelete.setEnabled(aFlag);
	}
}
