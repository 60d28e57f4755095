/*
 * Keeps the other operators in the map session and in a chat session as two sets and reports
 * changes to observers. refresh replaces both sets from the session manager's member lists,
 * removes this operator and notifies with no argument. Two inner listeners, registered with the
 * session manager for the map and chat sessions, then update the sets one operator at a time and
 * notify with a MembershipChangeEvent. destroy unregisters those listeners. With the no-argument
 * constructor every field stays null.
 */
package org.drarimex.client.app.mapping.collaboration.chat.model;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import org.drarimex.client.app.mapping.collaboration.MapCollaborator;
import org.drarimex.client.app.mapping.collaboration.chat.view.CollaboratorsButton;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;
import org.drarimex.common.session.CMISSessionListener;

public class ChatableMembers extends Observable 
{
	public static final String IMAGE_ON			= "images/gis/collaborators.gif";
	public static final String IMAGE_OFF		= "images/gis/collaboratorsOff.gif";

	private MapCollaborator mapCollaborator;
	private BufferedImage bImage;
	
	/**
	 * Each refresh assigns new sets rather than clearing these, so a set obtained from a getter
	 * before a refresh keeps its old contents.
	 */
	private Set setMapMembers;								// Collection of mappers joined to the map session
	private Set setChatMembers;								// Collection of mappers joined to the chat session
	
	private SessionManager sessionManager;				    // the session manager (sends join/leave messages)
	private CMISSession sessionMap;    							// the map session
	private CMISSession sessionChat;    						// the chat session
	private CMISOperator opSelf;		 					// the operator info for this registration
	
	private CollaboratorsButton collaboratorsButton;
	private CMISSessionListener listenerChat;
	private CMISSessionListener listenerMap;
	
	public ChatableMembers() 
	{
		
	}
	
	/**
	 * Any exception in this block is only printed, and every field after the failing step stays
	 * null. For example, if registering a listener throws, collaboratorsButton is never created.
	 */
	public ChatableMembers(MapCollaborator mapCollaborator)
	{
		this.mapCollaborator = mapCollaborator;
		
		try
		{
			sessionMap 					= mapCollaborator.getCMISSession();
			// The chat session is built here, not taken from the collaborator, and serves as the
			// key for member lookups and for the chat listener's registration.
			sessionChat					= new CMISSession( 0L, CMISSession.SESSION_TYPE_CHAT );
			sessionManager			= mapCollaborator.getSessionManager();
			opSelf								= mapCollaborator.getCMISOperator();
	
			// refresh runs before the listeners are registered, so join and leave callbacks find
			// the sets already created. A failed refresh is only printed and leaves the sets empty.
			try
			{
					refresh();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				if ( setMapMembers == null )
				{
					setMapMembers = new HashSet();
				}
				if ( setChatMembers == null )
				{
					setChatMembers = new HashSet();
				}
			}
			
			listenerMap = new ButtonMapSessionListener();
			listenerChat = new ButtonChatSessionListener();
			sessionManager.registerSessionListener(listenerMap, sessionMap);
			sessionManager.registerSessionListener(listenerChat, sessionChat);
			
			// This model builds its own button and initializes it, but the constructor neither
			// adds it as an observer nor places it on a panel.
			collaboratorsButton = new CollaboratorsButton(this);
			collaboratorsButton.getAccessibleContext().setAccessibleName("collaborators Button");
			collaboratorsButton.getAccessibleContext().setAccessibleDescription("collaborators Button");
			collaboratorsButton.initialize(sessionMap, opSelf);			
		}
		catch( Exception e )
		{
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Only the listeners are removed, and the sets and observers are left as they are. It relies
	 * on sessionManager, which only the mapping constructor sets.
	 */
	public void destroy()
	{				
		sessionManager.removeSessionListener(listenerMap);
		sessionManager.removeSessionListener(listenerChat);
		
	}
	
	public Set getMapMembers()
	{
		return setMapMembers;
	}
	
	public Set getChatMembers()
	{
		return setChatMembers;
	}
	
	public boolean hasChatMembers()
	{
		// Requires the constructor taking a map collaborator, because the sets stay null until then.
		if ( setChatMembers.size() > 0 )
		{ 
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public boolean hasMapMembers()
	{
		if ( setMapMembers.size() > 0 )
		{ 
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public boolean containsMapMember( CMISOperator op )
	{
		if ( setMapMembers.contains( op ) )
		{ 
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean containsChatMember( CMISOperator op )
	{
		if ( setChatMembers.contains( op ) )
		{ 
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * Refresh the entire contact list for this session
	 */
	public void refresh() throws Exception
	{
		// A null list from the session manager is treated as no members.
		List lstMapMembers = sessionManager.getMembers( sessionMap );
		List lstChatMembers = sessionManager.getMembers( sessionChat );
		
		if (lstMapMembers == null)
		{
			lstMapMembers = new ArrayList();
		}
		if (lstChatMembers == null)
		{
			lstChatMembers = new ArrayList();
		}
		
		setMapMembers = new HashSet(lstMapMembers);
		setChatMembers = new HashSet(lstChatMembers);
		// Removing this operator means the sets hold others only: for map members {self, A, B} the
		// set becomes {A, B}.
		setMapMembers.remove(opSelf);
		setChatMembers.remove(opSelf);
		
		// Without setChanged, Observable's notifyObservers does nothing. The null argument tells
		// observers that the whole membership changed, not one operator.
		setChanged();
		notifyObservers();
	}	
	
	public class ButtonMapSessionListener implements CMISSessionListener 
	{
		public ButtonMapSessionListener() 
		{
			super();
		}
		public void onMemberJoin(CMISOperator oper) 
		{
			// Chat availability is read from the chat set at join time. An operator who joins chat
			// later is reported by a separate UPDATE from the chat listener.
			setMapMembers.add(oper);
			
			/*
			 * when a Map member joins, take the view of whether or not
			 * he is chat enabled
			 */
			boolean bAvailableForChat = containsChatMember(oper);
			
			setChanged();
			notifyObservers( new MembershipChangeEvent( MembershipChangeEvent.JOIN, oper, bAvailableForChat ) );
		}
		public void onMemberLeave(CMISOperator oper) 
		{
			// A map leave always reports the operator as unavailable for chat, but leaves the chat
			// set untouched.
			setMapMembers.remove(oper);
			setChanged();
			notifyObservers( new MembershipChangeEvent( MembershipChangeEvent.LEAVE, oper, false ) );
		}
	};
	
	public class ButtonChatSessionListener implements CMISSessionListener 
	{
		public ButtonChatSessionListener() 
		{
			super();
		}
		public void onMemberJoin(CMISOperator oper) 
		{
			// Chat changes touch only the chat set and are sent as UPDATE events, with true on
			// join and false on leave.
			setChatMembers.add(oper);
			setChanged();
			notifyObservers( new MembershipChangeEvent( MembershipChangeEvent.UPDATE, oper, true ) );
		}
		public void onMemberLeave(CMISOperator oper) 
		{
			setChatMembers.remove(oper);
			setChanged();
			notifyObservers( new MembershipChangeEvent( MembershipChangeEvent.UPDATE, oper, false ) );
		}
	};
		
}
