/*
 * Immutable event that ChatableMembers passes to notifyObservers. It carries the change type, the
 * operator, and whether that operator is available for chat.
 */
package org.drarimex.client.app.mapping.collaboration.chat.model;

import org.drarimex.client.service.registration.CMISOperator;

public class MembershipChangeEvent 
{
	/**
	 * JOIN and LEAVE come from map-session changes, and UPDATE from chat-session changes.
	 */
	public static final int JOIN = 1;
	public static final int LEAVE = 2;
	public static final int UPDATE = 3;
	
	private int type;
	private CMISOperator cmisOperator;
	private boolean availableForChat;
	
	public MembershipChangeEvent(int type, CMISOperator cmisOperator, boolean availableForChat) 
	{
		this.type = type;
		this.cmisOperator = cmisOperator;
		this.availableForChat = availableForChat;
	}
		
	public int getType() 
	{
		return type;
	}

	public CMISOperator getCMISOperator() 
	{
		return cmisOperator;
	}
	
	public boolean getAvailableForChat() 
	{
		return availableForChat;
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) 
	{
		
	}
}
