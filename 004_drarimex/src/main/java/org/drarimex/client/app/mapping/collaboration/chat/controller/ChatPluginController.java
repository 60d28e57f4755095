/*
 * Installs the chat plugin on a map collaborator. init builds a ChatableMembers model of the map's
 * members, creates a CollaboratorsButton over it, registers the button as the model's observer and
 * adds it to the map panel. Each click checks instant messaging, refreshes the member sets and,
 * when an IMCentral instance exists, opens the button's list. destroy hands cleanup to the model,
 * which unregisters its session listeners.
 */
package org.drarimex.client.app.mapping.collaboration.chat.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.drarimex.client.app.im.IMCentral;
import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.mapping.collaboration.PluginInterface;
import org.drarimex.client.app.mapping.collaboration.chat.model.ChatableMembers;
import org.drarimex.client.app.mapping.collaboration.chat.view.CollaboratorsButton;
import org.drarimex.client.app.mapping.collaboration.chat.view.IMVerifier;

public class ChatPluginController implements PluginInterface
{
	private ChatableMembers chatableMembers;// Identifies all the chatable members in mapping
	
	private CollaboratorsButton collaboratorsButton;
	
	public void init( MapCollaborator mapCollaborator )
	{
		chatableMembers = new ChatableMembers( mapCollaborator );
		collaboratorsButton = new CollaboratorsButton(chatableMembers);
		collaboratorsButton.getAccessibleContext().setAccessibleName("collaborators Button");
		collaboratorsButton.getAccessibleContext().setAccessibleDescription("collaborators Button");
		// A failed initialize is only printed, and the button is still observed and placed on the
		// panel below.
		try
		{
			collaboratorsButton.initialize(mapCollaborator.getCMISSession(), mapCollaborator.getCMISOperator());
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
			

		chatableMembers.addObserver(collaboratorsButton);
		mapCollaborator.getMapPanel().addButton(collaboratorsButton);
		
		collaboratorsButton.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				// On every click the IM check runs first. A refresh that throws is only printed,
				// so the list can still open on the sets from the previous refresh.
				new IMVerifier().graphicallyVerifyIM(collaboratorsButton);
				try 
				{
					chatableMembers.refresh();
				} 
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
				
				if (IMCentral.getInstance() != null)
				{
	            	collaboratorsButton.activateList();
				}
			}
		});
	}
	
	/**
	 * @see org.drarimex.client.app.mapping.collaboration.PluginInterface#destroy()
	 */
	public void destroy()
	{
		// The field stays null when destroy is called before init, and there is then nothing to
		// unregister.
		if ( chatableMembers != null )
		{
			chatableMembers.destroy();
		}
	}
	
	/**
	 * @param args
	 */
	public static void main( String[] args ) 
	{		
	}
}
