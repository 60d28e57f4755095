package org.drarimex.client.app.mapping;

import java.awt.BorderLayout;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;

/**
 * The Desktop Mapping window: a map view panel filling the frame, with the operator's personal layer.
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
		// The operator's own layer, which drawings and imports go into
		if (mapViewPanel.getMapPanel() != null)
			mapViewPanel.getMapPanel().addPersonalLayer();
	}

	public MapViewPanel getMapViewPanel()
	{
		return mapViewPanel;
	}
}
