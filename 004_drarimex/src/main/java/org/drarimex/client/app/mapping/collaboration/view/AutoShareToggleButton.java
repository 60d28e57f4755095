/*
 * A toolbar button on the map panel that turns automatic sharing of map edits on and off through
 * the MapCollaborator. init stores the collaborator, sets the icon and selected state from the
 * collaborator's auto-share flag, attaches the click handler and adds the button to the map panel.
 * The constructors only set up the logger, so init must run before the button is used. Each click
 * flips the selected state: turning sharing off stops the collaborator's current sharing thread,
 * and turning it on creates, registers and starts a new one.
 */
package org.drarimex.client.app.mapping.collaboration.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;

import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.mapping.collaboration.PluginInterface;
import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.common.Utilities;

/**
 * Auto Share Modification Toggle Button: When on, map edits are shared automatically by a sharing thread. When off, map edits during a session
 * are not automatically sent. To share the edits during this period with other COG members, the ManualShareButton must be pressed.
 */
public class AutoShareToggleButton extends JButton implements PluginInterface
{

	private MapCollaborator mapCollaborator;

	private Logger logger;


	public AutoShareToggleButton()
	{
		logger = Logger.getLogger("CMIS");
	}

	public AutoShareToggleButton(MapCollaborator collaborator)
	{
		logger = Logger.getLogger("CMIS");
	}

	public void init(MapCollaborator mapCollaborator)
	{
		this.mapCollaborator = mapCollaborator;

		try
		{
			// Both icons are loaded once and kept by the click listener. If either fails to load,
			// the catch below skips both the listener and the map-panel registration, so the
			// button never appears on the panel.
			final CMISImageIcon shareOnImage = new CMISImageIcon(ImageLoader.loadImage("images/gis/SHAREON.gif"));
			final CMISImageIcon shareOffImage = new CMISImageIcon(ImageLoader.loadImage("images/gis/SHAREOFF.gif"));
			if (mapCollaborator.getAutoShare())
			{
				setIcon(shareOnImage);
				setSelected(true);
			}
			else
			{
				setIcon(shareOffImage);
				mapCollaborator.setAutoShare(false);
				setSelected(false);
			}

			addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent ae)
				{
					if (isSelected())
					{
						// This stops the thread registered on the collaborator. Turning sharing
						// back on registers a fresh thread rather than restarting this one.
						AutoShareToggleButton.this.mapCollaborator.getSharingThread().pleaseStop();
						setIcon(shareOffImage);
						setSelected(false);
						AutoShareToggleButton.this.mapCollaborator.setAutoShare(false);
					}
					else
					{
						setSelected(true);
						AutoShareToggleButton.this.mapCollaborator.setAutoShare(true);
						setIcon(shareOnImage);
						// SharingThread is an inner class of MapCollaborator, so it is built
						// through the collaborator instance and registered before it starts.
						MapCollaborator.SharingThread thread = AutoShareToggleButton.this.mapCollaborator.new SharingThread();
						AutoShareToggleButton.this.mapCollaborator.setSharingThread(thread);
						thread.start();
					}
				}
			});
			setToolTipText("Toggle Auto Collaboration On/Off");
			this.mapCollaborator.getMapPanel().addButton(this);
		}
		catch (ImageLoadException e)
		{
			logger.severe("ImageLoader could not load an image: " + Utilities.getStackTrace(e));
		}
	}

	public void destroy()
	{
	}

}
