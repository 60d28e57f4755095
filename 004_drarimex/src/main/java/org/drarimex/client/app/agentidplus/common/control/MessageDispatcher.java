/*
 * Sends transport messages and feeds their replies into the session's view data. The constructor
 * takes the proxy and operator from the HTTP session and, for a CMISServicesProxy, registers this
 * dispatcher as a listener for every response class named in MVCConfigImpl. dispatchMessage looks
 * up priority and dispatch mode by the message's toString name; a synchronous request waits for
 * its reply, and other messages are sent without waiting. Both the synchronous path and
 * onMessageReceived end in updateViewData, which picks a view data collector and passes its result
 * to the session's ModelUpdateNotifier. Errors are logged and shown through DesktopMessage rather
 * than thrown.
 */
package org.drarimex.client.app.agentidplus.common.control;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;
import org.drarimex.client.app.agentidplus.common.control.exception.CMISSystemException;
import org.drarimex.client.app.agentidplus.common.model.DesktopMessage;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.RPCClient;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.MessageListenerFilter;
import org.drarimex.transport.common.MessageListenerFilterCriteria;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;
import org.drarimex.transport.msg.TransportMsg;

public class MessageDispatcher implements MessageListener {	
	/**
	 * Shown to the user for every failure in dispatchMessage and onMessageReceived, in place of
	 * the exception text.
	 */
	public static final String errorText = "There is no result returned.";
	private HttpSession session;
	private RPCClient proxy;
	private CMISOperator operator;
	private static Logger logger = Logger.getLogger("CMIS");

	/**
	 * Failures are logged and shown, not thrown, so the object is still created, and proxy can be
	 * left null; later dispatches then fail and are reported inside dispatchMessage.
	 */
	public MessageDispatcher(HttpSession session)  {
		super();
		try {
	       	this.session=session;   
	    	// The desktop's proxy, or the thin RPC layer of the interop server, which waits for each reply
	    	proxy = (RPCClient) session.getAttribute("CmisServicesProxy");
	    	operator = (CMISOperator) session.getAttribute("CmisOperator");
    	    if(proxy==null||operator==null) {
	    	        throw new CMISApplicationException(
	    	           "Initialize MessageDispatcher: Operator hasn't been authenticated yet.");
	    	}
			//register to cmis proxy
			MessageListenerFilter filter = new MessageListenerFilter();
	    	// Each response class name is loaded with Class.forName; one name that cannot be
	    	// loaded ends the loop with ClassNotFoundException, so neither the listener nor the
	    	// ModelUpdateNotifier is set up.
	    	Iterator i = MVCConfigImpl.
	    	        getInstance().getResponseMessageClassValues().iterator();	    	      	
	    	while(i.hasNext()) {
	    	    MessageListenerFilterCriteria criteria = new MessageListenerFilterCriteria();
	    	    criteria.setMessageClass(Class.forName((String)i.next()));
	    	    filter.addCriteria(criteria);
	    	}
		    // Only a CMISServicesProxy gets the listener; with any other RPCClient this dispatcher
		    // is not registered here.
		    if (proxy instanceof CMISServicesProxy)
		        ((CMISServicesProxy) proxy).addMsgListener(this,filter);
	    	//Create Model Update Notifier
	    	new ModelUpdateNotifier(session);
		} catch (ClassNotFoundException e) {
		    logger.severe(e.toString());
		    new DesktopMessage(this.session,
		            90,e.toString()).displayMessage();
		} catch (CMISSystemException e) {//catch system exception
		    logger.severe(e.toString());
		    new DesktopMessage(this.session,
		            90,e.toString()).displayMessage();
		} catch (CMISApplicationException e) {// application exception
		    logger.warning(e.toString());
		    new DesktopMessage(this.session,
		            91,e.toString()).displayMessage();
		}
	}

	/**
	 * Shares its monitor with onMessageReceived, so a synchronous send that waits for its reply
	 * also holds back onMessageReceived calls. Every Exception is caught below and shown, so the
	 * declared exceptions never reach callers.
	 */
	public synchronized void dispatchMessage(TransportMsg msg) 
	        throws CMISApplicationException,CMISSystemException {    
	    System.out.println("DispatchMessage being called.");
		try {
			String dispatchMode = MVCConfigImpl.
			        getInstance().getDispatchMode(msg.toString());
			String messagePriority = MVCConfigImpl.
			        getInstance().getMessagePriority(msg.toString());
			// Priority is set before sending: high and low, in any case, map to their constants,
			// and any other value maps to normal. For an unknown message the priority is null, so
			// this call throws NullPointerException, which the general catch shows.
			if(messagePriority.equalsIgnoreCase("high"))
				msg.setPriority(OperationRequestMsg.PRIORITY_HIGH);
			else if(messagePriority.equalsIgnoreCase("low"))
				msg.setPriority(OperationRequestMsg.PRIORITY_LOW);
			else
				msg.setPriority(OperationRequestMsg.PRIORITY_NORMAL);
			if(dispatchMode!=null) {
				// Only the exact text synchronous waits for a reply; any other mode sends and
				// returns at once.
				if(dispatchMode.equals("synchronous")) {
				    if(msg instanceof OperationRequestMsg) {
					    // The 10000 argument is the wait limit; the reply goes straight into
					    // updateViewData, where a null reply becomes an application error.
					    updateViewData(proxy instanceof CMISServicesProxy
					            ? ((CMISServicesProxy) proxy).sendMessageAndWaitEx((OperationRequestMsg)msg,10000L)
					            : proxy.sendMessageAndWait((OperationRequestMsg)msg,10000L));
				    }
				    else {
					    // A message that is not an OperationRequestMsg is sent without waiting,
					    // even in synchronous mode.
					    proxy.sendMessage(msg);
				    }
				}
				else {
					proxy.sendMessage(msg);
				}
			}
			else {
			    throw new CMISSystemException(
			            "MessageDispatcher dispatchMessage(): can't find" +
			            " the communication mode for the message type " +msg.toString());
			}
		} catch (TransportException e) {
		    // Code 90 is used for system and unexpected errors, and 91 for transport and
		    // application errors.
		    logger.warning(e.toString());
		    new DesktopMessage(session,
		            91,errorText).displayMessage();
		} catch (CMISApplicationException e) {
		    logger.warning(e.toString());
		    new DesktopMessage(session,
		            91,errorText).displayMessage();
		} catch (CMISSystemException e) {
		    logger.severe(e.toString());
		    new DesktopMessage(session,
		            90,errorText).displayMessage();
		} catch (Exception e) {
		    logger.severe(e.toString());
		    new DesktopMessage(session,
		            90,errorText).displayMessage();
		}
	}
	
	/**
	 * Checks the session before updating: a null session is a system error, and an invalidated
	 * one, detected by isNew throwing IllegalStateException, is an application error.
	 */
	public synchronized void onMessageReceived(TransportMsg msg) {		
	    System.out.println("onMessageReceived being called");    
		try {	
			if(this.session==null) {
			    throw new CMISSystemException(
			            "MessageDispatcher"+
					    " onMessageReceived(): NULL HttpSession object detected");
			}
			try{ this.session.isNew();}
		    catch(IllegalStateException e) {
		        throw new CMISApplicationException(
			            "MessageDispatcher onMessageReceived(): HttpSession expired "+e.toString());
			}
		    updateViewData(msg);
		} catch (CMISApplicationException e) {
		    logger.warning(e.toString());  
		    new DesktopMessage(session,
		            91,errorText).displayMessage();
		} catch (CMISSystemException e) {
		    logger.severe(e.toString());
		   new DesktopMessage(session,
		           90,errorText).displayMessage();
		}
	}

	/**
	 * A TransportExceptionMsg rethrows the exception it carries. Otherwise the collector is chosen
	 * by the reply's toString name, and onStart, updateViewData and onEnd run in that order around
	 * the notification. onEnd is reached only when every step before it completes.
	 */
	private void updateViewData(TransportMsg msg) 
	        throws CMISApplicationException, CMISSystemException {
	    System.out.println("udpateModels being called");    
		try {
		    // A null reply, and any other unexpected exception, becomes CMISApplicationException;
		    // CMIS exceptions pass through unchanged.
		    if(msg==null) throw new Exception("Null ReplyMsg Received.");
			if(msg instanceof TransportExceptionMsg)
			    throw (TransportException)((TransportExceptionMsg)msg).getException();
			ViewDataCollector viewDataCollector = DataCollectorFactory.
			                        getDataCollectorFactory().
			                        getViewDataCollector(msg.toString());
			System.out.println("GET VIEW DATA COllector");
			// The notifier is read from the session attribute ModelUpdateNotifier; if that
			// attribute is absent, the call throws NullPointerException, which is wrapped as an
			// application error.
			viewDataCollector.onStart(this.session);
			((ModelUpdateNotifier)this.session.getAttribute("ModelUpdateNotifier"))
			.notifyListeners(viewDataCollector.updateViewData(msg));
			viewDataCollector.onEnd();
		} catch (TransportException e) {
		    throw new CMISApplicationException(
		            "MessageDispatcher UpdateViewData(): "+
			    e.toString());
		} catch (CMISApplicationException e) {
		    throw e;
		} catch (CMISSystemException e) {
		    throw e;
		} catch (Exception e) {
		    throw new CMISApplicationException(
		            "MessageDispatcher UpdateViewData(): "+e.toString());
		}
	}
	
}
