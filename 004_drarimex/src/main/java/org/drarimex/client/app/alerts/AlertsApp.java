/*
 * The constructor hands 2 and the desktop frame to CMISApp, then builds a menu hierarchy with one
 * top-level action. That action is bound to Ctrl+K, and each use of it creates a new
 * AlertsSwingController to open the list. getCMISMenuItemHierarchy hands that hierarchy to
 * callers.
 */
package org.drarimex.client.app.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.alerts.controller.AlertsSwingController;
import org.drarimex.client.app.alerts.model.AlertsListModel;
import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

/**
 * Desktop entry point of the Alerts app. Its menu item opens the alerts list; the list models
 * the alerts controllers fill are held here.
 */
public class AlertsApp extends CMISApp
{
	/**
	 * These models are static, so every AlertsApp instance and any other class share them. They
	 * stay null until code elsewhere assigns them.
	 */
	public static AlertsListModel alertsListModel = null;
	public static AlertsListModel workingAlertsListModel = null;
	public static AlertsListModel postedAlertsListModel = null;
	public static AlertsListModel receivedAlertsListModel = null;
	public static AlertsListModel postedToCogsModel = null;

	private MenuItemHierarchy cmisMenuItemHierarchy = new MenuItemHierarchy();

	public AlertsApp(CMISDesktopJFrame cmisDesktopJFrame)
	{
		super(2, cmisDesktopJFrame);
		// Runs after the super call, so the inherited fields the action reads have already been
		// set by CMISApp.
		initializeCMISMenuItemHierarchy();
	}

	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return cmisMenuItemHierarchy;
	}

	private void initializeCMISMenuItemHierarchy()
	{
		// The same key code serves as the Ctrl accelerator and as the mnemonic.
		int vkCode = KeyEvent.VK_K;
		cmisMenuItemHierarchy.addTopLevelMenuItem(
			new ThreadedDesktopActionWrapper(new DesktopAction("Alerts List", null,
				KeyStroke.getKeyStroke(vkCode, ActionEvent.CTRL_MASK), vkCode, "Alerts List")
			{
				public void actionPerformed(ActionEvent e)
				{
					// The inherited fields are read each time the action runs, and each run builds
					// a new controller rather than reusing one.
					new AlertsSwingController(cmisServicesProxy, cmisDesktopJFrame).openAlertsList();
				}
			}));
	}
}
