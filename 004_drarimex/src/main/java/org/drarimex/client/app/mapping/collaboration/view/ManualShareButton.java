package org.drarimex.client.app.mapping.collaboration.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.mapping.collaboration.PluginInterface;
import org.drarimex.client.component.common.CMISImageIcon;

/**
 * Button to initiate a share operation on the mapping collaboration. A call to the share operation on the map
 * collaborator shares the pending map changes and the number of shared changes is shown in a dialog.
 * 
 * @see CMISImageIcon
 * @see MapCollaborator
 */
public class ManualShareButton extends JButton implements PluginInterface
{

	private MapCollaborator mapCollaborator;


	public ManualShareButton()
	{
	}

	public ManualShareButton(MapCollaborator collaborator)
	{
	}

	public void init(MapCollaborator mapCollaborator)
	{
		this.mapCollaborator = mapCollaborator;

		CMISImageIcon icon = null;
		try
		{
			// If the image fails to load, the icon stays null. The button is still wired and
			// added, just without an image.
			icon = new CMISImageIcon("images/gis/SHARE2.gif");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		setIcon(icon);
		addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				int numberOfChangedLayers;
				// share() returns the number of changes it sent. That count is shown to the user
				// as is.
				numberOfChangedLayers = ManualShareButton.this.mapCollaborator.share();
				String message;
				// Only a count of exactly 1 uses the singular wording, so 0 reads "0 changes have
				// been shared."
				if (numberOfChangedLayers == 1)
				{
					message = " change has been shared.";
				}
				else
				{
					message = " changes have been shared.";
				}
				ManualShareButton.this.mapCollaborator.getMapPanel().displayDialog("Share Notification",
						numberOfChangedLayers + message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
		});
		setToolTipText("Share Changes");
		// The button appears only once init has run. Neither constructor registers it.
		this.mapCollaborator.getMapPanel().addButton(this);
	}

	public void destroy()
	{
	}

}
