package org.drarimex.client.app.mapping.collaboration.listeners;

import java.util.logging.Logger;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionListener;

/**
 * Message listener for the Map Collaboration session. Just logs information when a host joins or leaves the map session.
 * 
 * @see CMISSession
 */
public class MapSessionListener implements CMISSessionListener
{

	private Logger logger;

	/**
	 * Null when the no-argument constructor is used. Both callbacks then throw
	 * NullPointerException when logging.
	 */
	private CMISSession cmisSession;


	public MapSessionListener()
	{
		logger = Logger.getLogger("CMIS");
	}

	public MapSessionListener(CMISSession session)
	{
		this();
		cmisSession = session;
	}

	/**
	 * Message Indicating that a member/host has joined the session.
	 * 
	 * @param member CMISOperator that joined the session.
	 */
	public void onMemberJoin(CMISOperator member)
	{
		// The member and session are upper-cased only for the log line. Neither object is changed.
		logger.fine(member.toString().toUpperCase() + " has joined session " + cmisSession.toString().toUpperCase());
	}

	/**
	 * Message indicating that a member/host has left the session.
	 * 
	 * @param member CMISOperator that left the session.
	*/
	public void onMemberLeave(CMISOperator member)
	{
		logger.fine(member.toString().toUpperCase() + " has left session " + cmisSession.toString().toUpperCase());
	}

}
