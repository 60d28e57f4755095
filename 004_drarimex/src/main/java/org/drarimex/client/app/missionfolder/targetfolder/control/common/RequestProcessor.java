package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.drarimex.client.app.missionfolder.targetfolder.control.messages.EventRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.CMISSession;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class is used to process the request sent from the View module.
 * 
 */
public class RequestProcessor implements Serializable {

    /**
     * Builds messages from view requests and hands them to the MessageDispatcher. Every failure is
     * printed and swallowed, so callers never see an exception.
     */
    private HttpSession session;

    private MessageDispatcher messageDispatcher;
    private MappingConfig config;

    SessionManager moSessionManager;
    CMISSession moCmisSession = null;

    /**
     * Empty Constructor
     */
    public RequestProcessor() {

    }

    /**
     * This Method is called to set the Http session object for this RequestProcessor
     * 
     * @param httpSession
     */
    public void setHttpSession(HttpSession httpSession) {
        // Use this after the no-arg constructor. init must run before any processRequest, because
        // the dispatcher is created there.
        session = httpSession;
        init();
    }

    /**
     * Constructor for the RequestProcessor
     * 
     * @param httpSession
     */
    public RequestProcessor(HttpSession httpSession) {
        session = httpSession;
        init();
    }

    /**
     * Initiates the RequestProcessor
     *  
     */
    private void init() {
        // The null guards let init run again safely. A later setHttpSession keeps the dispatcher
        // and session manager built for the first session, but stores this instance in the new
        // one.
        if (messageDispatcher == null)
            messageDispatcher = new MessageDispatcher(session);
        session.setAttribute("RequestProcessor", this);
        // set up the session manager once per session
        if (moSessionManager == null) {
            // Reads the proxy from the session attribute "CmisServicesProxy", so it must be set
            // before the first init.
            moSessionManager = new SessionManager((CMISServicesProxy) (session.getAttribute("CmisServicesProxy")));
            session.setAttribute("Cmis Session Manager", moSessionManager);
        }

    }

    /**
     * This Method is invoked to process a EventRequest. It may result in the
     * dispatching of a Message
     * 
     * @param eventRequest
     */
    public synchronized void processRequest(EventRequest eventRequest) {
        try {
            TransportMsg message = null;

            // create an appropriate message according to the selectedScreen and the
            // eventType.
            MessageTranslator messageTranslator = null;
            TranslatorFactory translatorFactory;
            translatorFactory = TranslatorFactoryImpl.getTranslatorFactory();

            // The translator is chosen by screen name. An unknown name makes the factory throw,
            // and since that is swallowed below, nothing is dispatched.
            messageTranslator = translatorFactory.getTranslator(eventRequest.getSelectedScreen());

            if (messageTranslator != null) {
                System.out.println("Creating a message object");
                // onStart and onEnd bracket generateMessage. If generateMessage throws, onEnd is
                // skipped.
                messageTranslator.onStart(session);
                message = messageTranslator.generateMessage(eventRequest);
                messageTranslator.onEnd();
            }
            if (message != null) {
                messageDispatcher.dispatchMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * This method is invoked to dispatch a TransportMsg
     * 
     * @param message
     */
    public synchronized void processRequest(TransportMsg message) {
        try {
            //the message can be directly sent out
            if (message != null) {
                messageDispatcher.dispatchMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Creates an EntryModel for the given target folder and, for a retrieve
     * request, dispatches the retrieve message.
     * 
     * @param messageType -
     *            type of the Message
     * @param targetFolderType
     * @param targetFolderID
     */
    public synchronized void processRequest(int messageType, TargetFolderType targetFolderType, String targetFolderID) {
        try {
            TransportMsg message = null;
            EntryModel entryModel = null;

            // Type 21 requests one target folder. Its model is stored in the session under the
            // folder ID, and that ID is the message's only model name, so the reply reaches that
            // ID's listeners. Type 26 only stores the model. Any other type does nothing.
            switch (messageType) {

            // creates a message for requesting information for a targetFolder
            case 21:
                message = new EventRetrieveRequestMsg();
                entryModel = new EntryModel(targetFolderID);
                entryModel.setTargetFolderType(targetFolderType);
                session.setAttribute(targetFolderID, entryModel);
                //set the message properties
                Collection modelList = new Vector();
                modelList.add(targetFolderID);
                message.setObjectProperty("Request_Model_List", modelList);
                message.setContent("GetOne");
                message.setObjectProperty("Event", targetFolderType);
                message.setByteProperty("CommunicationMode", (byte) 1);
                // Needs the session attribute "CmisOperator". Without it a NullPointerException is
                // swallowed and nothing is sent, though the model was already stored.
                message.setLongProperty("CogId", ((CMISOperator) session.getAttribute("CmisOperator")).getCOGID());
                break;

            // creates the model and stores it in the session only
            case 26:
                //create the model
                entryModel = new EntryModel(targetFolderID);
                entryModel.setTargetFolderType(targetFolderType);

                session.setAttribute(targetFolderID, entryModel);
                break;
            default:

                break;
            }
            //the message can be directly sent out
            if (message != null) {
                messageDispatcher.dispatchMessage(message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return;
    }

    /**
     *
     * This method is invoked to process an HttpServletRequest. It may result in the
     * dispatching of a Message
     *
     * @param eventRequest
     */

    public void processRequest(HttpServletRequest eventRequest) {
        try {
            TransportMsg message = null;
            String key;
            // create an appropriate message according to the path info

            key = eventRequest.getPathInfo().trim();
            System.out.println("PathInfo=" + key);

            MessageTranslator messageTranslator = null;
            TranslatorFactory translatorFactory;
            translatorFactory = TranslatorFactoryImpl.getTranslatorFactory();

            messageTranslator = translatorFactory.getTranslator(key);
            if (messageTranslator != null) {
                messageTranslator.onStart(session);
                message = messageTranslator.generateMessage(eventRequest);
                messageTranslator.onEnd();
            }
            if (message != null)
                messageDispatcher.dispatchMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

}
