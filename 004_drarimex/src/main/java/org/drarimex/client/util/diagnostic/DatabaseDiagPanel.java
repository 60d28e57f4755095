/*
 * Builds a panel of three tabs, for connection activity, database objects and an SQL query, whose
 * child panels all share one DiagnosticContext. The context constructor first runs the no-argument
 * one, whose jbInit sets layouts, wires listeners and adds the empty tabs. Only then does it
 * create the children and place them in the tabs. Focus, key, mouse and shown events on the panel
 * or its tab pane arrive through the adapter classes, and each is routed to this_focusGained of
 * the child on the selected tab.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DatabaseDiagPanel extends JPanel
{
	/**
	 * Set only by the context constructor; the no-argument constructor leaves it null.
	 */
	private DiagnosticContext	diagContext	= null;
	/**
	 * The three child panels are created only by the context constructor, so with the no-argument
	 * constructor they stay null.
	 */
	DBConnectionActivityPanel	activityPanel;
	DatabaseObjectExplorerPanel	objectExplorerPanel;
	DatabaseQueryPanel			queryPanel;
	/**
	 * Each tab is a plain JPanel holding one child panel in its CENTER.
	 */
	JTabbedPane					tabbedPane	= new JTabbedPane();
	JPanel						activityTab			= new JPanel();
	JPanel						objectsTab			= new JPanel();
	JPanel						queryTab			= new JPanel();
	/**
	 * borderLayout1 lays out this panel; borderLayout2, 3 and 4 lay out the activity, objects and
	 * query tabs.
	 */
	BorderLayout				borderLayout1	= new BorderLayout();
	BorderLayout				borderLayout2	= new BorderLayout();
	BorderLayout				borderLayout3	= new BorderLayout();
	BorderLayout				borderLayout4	= new BorderLayout();

	public DatabaseDiagPanel(DiagnosticContext diagContext)
	{
		// Must come first, because the tabs need their BorderLayout from jbInit before the
		// children are added with the CENTER constraint.
		this();
		this.diagContext = diagContext;
		activityPanel = new DBConnectionActivityPanel(diagContext);
		objectExplorerPanel = new DatabaseObjectExplorerPanel(diagContext);
		queryPanel = new DatabaseQueryPanel(diagContext);
		activityTab.add(activityPanel, BorderLayout.CENTER);
		objectsTab.add(objectExplorerPanel, BorderLayout.CENTER);
		queryTab.add(queryPanel, BorderLayout.CENTER);
	}

	public DatabaseDiagPanel()
	{
		try
		{
			// Any exception is only printed, so construction still completes with whatever jbInit
			// had set up.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit()
		throws Exception
	{
		this.setLayout(borderLayout1);
		activityTab.setLayout(borderLayout2);
		objectsTab.setLayout(borderLayout3);
		queryTab.setLayout(borderLayout4);
		// Listeners go on both this panel and the tab pane, so an event on either one reaches the
		// same forwarding.
		this.addFocusListener(new DatabaseDiagPanel_this_focusAdapter(this));
		tabbedPane.addKeyListener(new DatabaseDiagPanel_tabbedPane_keyAdapter(this));
		this.addMouseListener(new DatabaseDiagPanel_this_mouseAdapter(this));
		this.addKeyListener(new DatabaseDiagPanel_this_keyAdapter(this));
		this.addComponentListener(new DatabaseDiagPanel_this_componentAdapter(this));
		tabbedPane.addFocusListener(new DatabaseDiagPanel_tabbedPane_focusAdapter(this));
		tabbedPane.addMouseListener(new DatabaseDiagPanel_tabbedPane_mouseAdapter(this));
		setPreferredSize(new Dimension(700, 500));
		this.add(tabbedPane, BorderLayout.CENTER);
		// Tab order fixes the indices 0, 1 and 2 that the handlers map to activityPanel, objectExplorerPanel
		// and queryPanel.
		tabbedPane.add(activityTab, "Current Activity");
		tabbedPane.add(objectsTab, "Database Objects");
		tabbedPane.add(queryTab, "SQL Query");
	}

	// Each handler below forwards to the panel of the currently selected tab
	void this_focusGained(FocusEvent e)
	{
		// Any index other than 0 or 1 goes to queryPanel. The child always receives null, not the
		// event.
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	void tabbedPane_keyReleased(KeyEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	void this_mouseClicked(MouseEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	void this_keyReleased(KeyEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	/**
	 * Runs when this panel is made visible, so the child on the selected tab is called without any
	 * user input.
	 */
	void this_componentShown(ComponentEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	void tabbedPane_focusGained(FocusEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	void tabbedPane_mouseClicked(MouseEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}

	/**
	 * A click fires mouseReleased and then mouseClicked, so one click on the tab pane calls the
	 * selected child twice.
	 */
	void tabbedPane_mouseReleased(MouseEvent e)
	{
		if (tabbedPane.getSelectedIndex() == 0)
			activityPanel.this_focusGained(null);
		else if (tabbedPane.getSelectedIndex() == 1)
			objectExplorerPanel.this_focusGained(null);
		else
			queryPanel.this_focusGained(null);
	}
}
