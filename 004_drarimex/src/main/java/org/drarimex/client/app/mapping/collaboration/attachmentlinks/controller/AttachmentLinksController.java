package org.drarimex.client.app.mapping.collaboration.attachmentlinks.controller;

import org.drarimex.client.app.mapping.collaboration.attachmentlinks.AttachmentLinksDeletionException;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.mapping.msg.MapModificationMsg;
import org.drarimex.transport.common.TransportException;

/**
 * 
 * Controller class for AttachmentLinks commands.  
 *
 */
public class AttachmentLinksController 
{
	private CMISServiceHelper cmisServiceHelper = null;
	
	public AttachmentLinksController( CMISServiceHelper cmisServiceHelper )
	{
		this.cmisServiceHelper = cmisServiceHelper;
	}
	
	/**
	 * Deletion of all AttachmentLinks/Attachments for the specified map and cog.
	 * @param mapID
	 * @param cogID
	 * @param strFileName the name of the attached file
	 */
	public void deleteAttachmentLinksForIncident( long mapID, long cogID, String strFileName ) throws AttachmentLinksDeletionException
	{
		// The content string and the property keys make up the removal request. Renaming any of
		// them changes the message the central server receives.
		MapModificationMsg msg = new MapModificationMsg();
		msg.setContent( "REMOVE LINKS" );
		msg.setLongProperty( "MAP ID", mapID );
		msg.setLongProperty( "COG ID", cogID );
		msg.setStringProperty( "FILE NAME", strFileName );
		// Always routed to the central server, whatever map or cog is given.
		msg.setDestinationID( "SERVER=CENTRAL" );
		try 
		{
			cmisServiceHelper.sendMessage( msg );
		} 
		catch ( TransportException te ) 
		{
			te.printStackTrace();
			throw new AttachmentLinksDeletionException("Error during remote communication", te);
		}
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) 
	{		
	}
}
