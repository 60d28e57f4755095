package org.drarimex.client.app.weather;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISApp;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.MenuItemHierarchy;
import org.drarimex.client.desktop.ThreadedDesktopActionWrapper;

/***********************************************************************
 * This creates the integration for the weather tool to the desktop.
 * It creates launch points in various places in the menus.
 */

public class WeatherDesktopIntegration extends CMISApp
{

	/**
	 * Holds the single top-level menu entry built in the constructor.
	 */
	private MenuItemHierarchy menuItemHierarchy = new MenuItemHierarchy();
	private final String WEATHER_TOOL_NAME = "Weather Forecast Tool";
	private CMISDesktopJFrame cmisDesktopJFrame = null;

	/**
	 * Constructor for the weather integration.
	 * This integration should only be called from the desktop.
	 * @param cmisDesktopJFrame CMISDesktopJFrame
	 */
	public WeatherDesktopIntegration(CMISDesktopJFrame cmisDesktopJFrame)
	{
		// Calls the superclass with 4 and the desktop. The hierarchy is built afterwards, so
		// getCMISMenuItemHierarchy returns the filled hierarchy.
		super(4, cmisDesktopJFrame);
		this.cmisDesktopJFrame = cmisDesktopJFrame;
		initMenuItemHierarchy();
	}
	
	/*
	 * Initialize the menu item hierarchy to the desktop.
	 */
	private void initMenuItemHierarchy()
	{
		// Add a menu option to applications.
		final int loadKey = KeyEvent.VK_W;
		// Ctrl+W is the accelerator and W the mnemonic; the tool name is used as both label and
		// description.
		menuItemHierarchy.addTopLevelMenuItem(
			new ThreadedDesktopActionWrapper(
				new DesktopAction(
					WEATHER_TOOL_NAME,
					null,
					KeyStroke.getKeyStroke(loadKey,
						InputEvent.CTRL_MASK),
					loadKey,
					WEATHER_TOOL_NAME)
					{ 
						public void actionPerformed(ActionEvent e)
						{
							// Looks up an open window by WEATHER_TOOL_NAME. A new frame is built
							// only when none is found, which keeps a single tool window.
							if (!cmisDesktopJFrame.findAndDisplayWindow(WEATHER_TOOL_NAME))
							{
								WeatherViewFrame cmisWeatherJFrame =
									new WeatherViewFrame(cmisDesktopJFrame);
								// The size is set before the frame is shown, so it first appears
								// at 500 by 500.
								cmisWeatherJFrame.setSize(500, 500);
								cmisWeatherJFrame.setVisible(true);
								cmisWeatherJFrame.addToDesktopPane();
							}
						}
					}));

	}


	/* (non-Javadoc)
	 * @see org.drarimex.client.app.common.CMISApp#getCMISMenuItemHierarchy()
	 */
	public MenuItemHierarchy getCMISMenuItemHierarchy()
	{
		return menuItemHierarchy;
	}					
}
