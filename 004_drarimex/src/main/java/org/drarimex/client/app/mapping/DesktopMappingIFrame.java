package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * The Desktop Mapping window: a map view panel filling the frame.
 */
public class DesktopMappingIFrame extends DefaultAppIFrame
{
	private MapViewPanel mapViewPanel;

	public DesktopMappingIFrame(String title, CMISDesktopJFrame cmisDesktopJFrame)
	{
		super(title, cmisDesktopJFrame);
		setSize(900, 700);
		mapViewPanel = new MapViewPanel(cmisDesktopJFrame);
		getContentPane().add(mapViewPanel, BorderLayout.CENTER);
	}

	public MapViewPanel getMapViewPanel()
	{
		return mapViewPanel;
	}
}
