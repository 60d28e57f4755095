/*
 * Runs the messenger's central window: it joins the operator to the all-users chat session, and it
 * opens, joins, tracks and leaves individual chat sessions. The constructor builds a
 * SessionManager, IMComm and the COG list, but only while the services connection is alive. After
 * that, chat windows and their IMSessionListeners are kept in two Hashtables keyed by the session
 * id as a Long, and the join, leave and exit methods update both. The list of online users is
 * cached and re-read from the all-users session at most once every USERLIST_REFRESH_INTERVAL
 * milliseconds. onExit undoes this setup and clears the static instance.
 */
package org.drarimex.client.app.im;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.component.common.GraphPaperLayout;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.session.CMISSession;

public class IMCentral extends DefaultAppIFrame {
    /**
     * Logs only at FINE level, so join and leave failures stay silent unless that level is enabled
     * on the "CMIS" logger.
     */
    private Logger log = Logger.getLogger("CMIS");
    JPanel jpnlContent = new JPanel();
    JLabel jlRunning = new JLabel();
    JButton jbNew = new JButton();
    List allOnlineUsers = null;
    /**
     * Time in System.currentTimeMillis() when getAllUsersOnline last ran; retrieveAllOnlineUsers
     * compares against it.
     */
    long lastUserListRefresh = 0;
    /**
     * Id of the session every operator joins at startup; onExit leaves it again by using the
     * literal 0.
     */
    public static final long ALL_USERS_SESSION = new Long("0").longValue();
    public static final int NUMBER_ALLOWD_IM_SESSIONS = 20;
    public static final int USERLIST_REFRESH_INTERVAL = 2000;

    private Hashtable sessionListenerList = new Hashtable();
    private Hashtable chatWindowList = new Hashtable();
    private SessionManager sessionManager = null;
    private CMISDesktopJFrame cmisFrame = null;
    private IMComm imComm = null;
    /**
     * Holds the COG id table at index 0 and the COG name table at index 1; retrieveCogName reads
     * both by position.
     */
    private Vector cogList = new Vector();
    public DataSessionListener dataSessionListener = null;
    private IMClientApp imClientApp = null;
    /**
     * Set by the constructor even when the connection is down, and reset to null by onExit.
     */
    private static IMCentral imCentral;

    /**
     * Creates the messenger central window.
     * @param str the window title
     * @param cmisDesktopJFrame the CMISDesktopJFrame
     * @param app the owning IMClientApp
     */
    public IMCentral(String str, CMISDesktopJFrame cmisDesktopJFrame, IMClientApp app) {
        // The static instance is published before the connection check, so getInstance can return
        // a frame that was disposed at once.
        super(str, cmisDesktopJFrame);
        imCentral = this;

        // Offline, no manager, IMComm or listeners are created and every field stays at its
        // initial value.
        if (cmisDesktopJFrame.getCMISServicesProxy().getIsConnectionAlive()) {
            imClientApp = app;
            this.cmisFrame = cmisDesktopJFrame;
            // Must run before getAllUsersOnline and initDefaultSession, because both go through
            // the session manager.
            initSessionManager(cmisFrame);
            allOnlineUsers = getAllUsersOnline();
            imComm = new IMComm(cmisFrame.getCMISServicesProxy(), cmisFrame, this);
            // Registering imComm here is matched by removeMsgListener in onExit.
            getCMISFrame().getCMISServicesProxy().addMsgListener(imComm);
            initDefaultSession();
            // The COG tables are taken from IMComm, so imComm has to exist before this call.
            cogList = getIMComm().getCogNameList();

            try {
                jbInit();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            this.dispose();
        }
    }

    public static IMCentral getInstance() {
        return imCentral;
    }

    private void jbInit() throws Exception
    {
        this.jlRunning.setText("DMIS Messenger is Running.....");
        this.jpnlContent.setLayout(new GraphPaperLayout(new Dimension(240, 160)));

        this.jbNew.setText("New Messenger");
        this.jbNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jbNew_actionPerformed(e);
            }
        });
        this.jbNew.getAccessibleContext().setAccessibleDescription("new button");
        this.jpnlContent.add(jlRunning, new Rectangle(31, 33, 217, 32));
        this.jpnlContent.add(jbNew, new Rectangle(45, 71, 140, 45));
        this.getContentPane().add(jpnlContent);
        this.pack();
        this.setResizable(false);
        this.setMaximizable(false);
        this.setIconifiable(false);

        // Closing the frame, by any route, runs onExit to leave every session.
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameIconified(InternalFrameEvent e) {
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                onExit();
            }
        });
    }

    void jbNew_actionPerformed(ActionEvent e) {
        // The chat's session id comes from Utilities.genUniqueID and is also its key in
        // chatWindowList.
        long currentChatIndex = Utilities.genUniqueID();
        CMISOperator ownerCmisOperator = this.getCmisFrame().getCMISOperator();
        IMChat newChatWindow = new IMChat(this, currentChatIndex, ownerCmisOperator);
        chatWindowList.put(new Long(currentChatIndex), newChatWindow);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        double width = d.getWidth();
        double height = d.getHeight();

        // The window is about half the screen. For example, a 1920x1080 screen gives 1920/1.9 =
        // 1010.5, truncated to 1010, and 1080/2 = 540.
        newChatWindow.setSize(new Double((width / 1.9)).intValue(), new Double((height / 2)).intValue());
        newChatWindow.setTitle(new String(this.getTitle() + " Session Owner -" + " " + this.getCMISFrame().getCMISOperator().getName()));
        newChatWindow.setLocation(2, 2);
        newChatWindow.setResizable(true);
        newChatWindow.addToDesktopPane();
    }

    private void initSessionManager(CMISDesktopJFrame cmisFrame) {
        //Session Manager Initialization
        this.sessionManager = new SessionManager(cmisFrame.getCMISServicesProxy(), 30000L);
    }

    public SessionManager getSessionManager() {
        return this.sessionManager;
    }

    public CMISDesktopJFrame getCMISFrame() {
        return this.cmisFrame;
    }

    public IMComm getIMComm() {
        return this.imComm;
    }

    /**
     * Tells the session manager that this focal point user is leaving a session.
     * Removes this CMISsession from the chatWindowList hash table.
     * Removes this session's listener from the sessionListenerList.
     * @param sessionID
     */
    public void leavingSession(long sessionID) {
        try {
            /*remove from list */
            this.chatWindowList.remove(new Long(sessionID));

            if (cmisFrame.getCMISServicesProxy().getIsConnectionAlive()) {
                //Query the session members before executing leavesession command
                CMISSession currentSession = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
                this.sessionManager.getMembers(currentSession).size();

                //Get session listener and remove from session manager list
                IMSessionListener thisSessionsListener = (IMSessionListener) this.sessionListenerList.get(new Long(sessionID));
                // The listener is looked up before its table entry is removed, so the manager gets
                // the same object that was registered.
                this.sessionManager.removeSessionListener(thisSessionsListener);

                //remove this session's listener from the sessionListenerList
                this.sessionListenerList.remove(new Long(sessionID));
                this.sessionManager.leaveSession(new CMISSession(new Long(sessionID).longValue(), CMISSession.SESSION_TYPE_CHAT), this.getCMISFrame().getCMISOperator());
            }
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to leave session: " + sessionID + " exception: " + e);
        }
    }

    /**
     * Returns the chatWindowList hash table.
     * @return Hashtable
     */
    public Hashtable getChatWindowList() {
        return this.chatWindowList;
    }

    /**
     * Returns the chat window for a particular chat session ID
     * @param sessionID
     * @return IMChat
     */
    public IMChat getChatWindow(long sessionID) {
        return (IMChat) this.chatWindowList.get(new Long(sessionID));
    }

    /**
     * Starts a new chat session.  Joins the session and adds a new session listener
     * for it.
     * @param sessionID
     */
    public void startChatSession(long sessionID) {
        try {
            CMISSession session = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
            // Unlike the join methods, this creates no window and does not fill the active user
            // table.
            IMSessionListener sessionListener = new IMSessionListener(this, sessionID);
            this.sessionManager.joinSession(session, cmisFrame.getCMISOperator());
            this.sessionManager.registerSessionListener(sessionListener, session);
            this.sessionListenerList.put(new Long(sessionID), sessionListener);
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to start session: " + sessionID + " exception: " + e);
        }
    }

    /**
     * Joins to an already existing session.
     * @param sessionID
     */
    public void joinExistingSession(long sessionID, CMISOperator cmisOperator) {
        // An open window for the session is reused. Otherwise the owner is fetched from the
        // session manager and a new window is built.
        if (this.getChatWindow(sessionID) != null)
            this.joinExistingSessionNew(sessionID, cmisOperator);
        else
            this.joinExistingSession(sessionID, cmisOperator, getSessionOwner(sessionID));
    }

    public void joinExistingSession(long sessionID, CMISOperator cmisOperator, CMISOperator owner) {
        // The window is built before the duplicate check, so an extra IMChat object is made even
        // when the method returns early.
        IMChat imChat = new IMChat(this, sessionID, owner);

        if (this.getChatWindow(sessionID) != null)
            return;

        // The window is put in the table before the server join, so it stays listed even if the
        // join throws.
        this.chatWindowList.put(new Long(sessionID), imChat);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        double width = d.getWidth();
        double height = d.getHeight();

        imChat.setSize(new Double((width / 1.9)).intValue(), new Double((height / 2)).intValue());
        imChat.setTitle(new String(this.getTitle() + " Session Owner -" + " " + owner.getName()));
        imChat.addToDesktopPane();

        try {
            CMISSession session = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
            this.sessionManager.joinSession(session, this.getCMISFrame().getCMISOperator());
            IMSessionListener sessionListener = new IMSessionListener(this, sessionID);
            this.sessionManager.registerSessionListener(sessionListener, session);
            this.sessionListenerList.put(new Long(sessionID), sessionListener);
            // The member list is read only after joining, so the server can already count this
            // operator, who is then skipped by getActiveUserData.
            Vector userData = this.getActiveUserData(sessionID);
            imChat.initActiveUserTable(userData);
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to join session: " + sessionID + " exception: " + e);
        }
    }

    public void joinExistingSessionNew(long sessionID, CMISOperator cmisOperator) {
        // Expects the window to exist. joinExistingSession only routes here after finding it.
        IMChat imChat = this.getChatWindow(sessionID);
        CMISOperator owner = imChat.getOwner();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        double width = d.getWidth();
        double height = d.getHeight();

        imChat.setSize(new Double((width / 1.9)).intValue(), new Double((height / 2)).intValue());
        imChat.setTitle(new String(this.getTitle() + " Session Owner -" + " " + owner.getName()));
        imChat.addToDesktopPane();

        try {
            CMISSession session = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
            this.sessionManager.joinSession(session, this.getCMISFrame().getCMISOperator());
            IMSessionListener sessionListener = new IMSessionListener(this, sessionID);
            this.sessionManager.registerSessionListener(sessionListener, session);
            this.sessionListenerList.put(new Long(sessionID), sessionListener);
            Vector userData = this.getActiveUserData(sessionID);
            imChat.initActiveUserTable(userData);
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to join session: " + sessionID + " exception: " + e);
        }
    }

    /**
     * Rejoins to an already existing session whose chat window is still open.
     * This is a different method from the joinExistingSession method.
     */
    public void rejoinExistingSession(long sessionID) {
        try {
            CMISSession session = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
            this.sessionManager.joinSession(session, this.getCMISFrame().getCMISOperator());
            IMSessionListener sessionListener = new IMSessionListener(this, sessionID);
            this.sessionManager.registerSessionListener(sessionListener, session);
            this.sessionListenerList.put(new Long(sessionID), sessionListener);
            Vector userData = this.getActiveUserData(sessionID);
            // Assumes the window is still in chatWindowList; a missing entry ends in the catch
            // block and is only logged.
            IMChat chatWindow = (IMChat) this.chatWindowList.get(new Long(sessionID));
            chatWindow.initActiveUserTable(userData);
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to join session: " + sessionID + " exception: " + e);
        }
    }

    /**
     * Collects name, COG id and COG name of every member of the session other
     * than this operator.  Returns them as a Vector of Vectors.
     * @param sessionID
     * @return Vector
     */
    public Vector getActiveUserData(long sessionID) {
        Vector activeUserList = new Vector();
        List activeUserVector = null;

        try {
            // If the query fails, an empty Vector is returned instead of partial data.
            activeUserVector = this.sessionManager.getMembers(new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT));
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to get active user data: " + e);
            return activeUserList;
        }

        for (int x = 0; x < activeUserVector.size(); x++) {
            Vector tempVector = new Vector();
            CMISOperator newOp = (CMISOperator) activeUserVector.get(x);

            // Rows are built only for members that are not equal to this frame's operator. Each
            // row holds the name, the COG id as a Long and the COG name.
            if (!newOp.equals(this.getCMISFrame().getCMISOperator())) {
                String newName = newOp.getName();
                long newID = newOp.getCOGID();
                String newCogName = this.retrieveCogName(newID);

                tempVector.add(newName);
                tempVector.add(new Long(newID));
                tempVector.add(newCogName);
                activeUserList.add(tempVector);
            }
        }

        return activeUserList;
    }

    /**
     * Looks up the COG name for a COG id; returns an empty string if not found.
     */
    public String retrieveCogName(long cogID) {
        String cogName = "";
        Hashtable idList = (Hashtable) this.cogList.get(0);
        Hashtable nameList = (Hashtable) this.cogList.get(1);

        // Both tables are keyed by Integer positions 0 to size-1. The scan does not stop at the
        // first hit, so if an id repeats, the name at the highest matching index wins.
        for (int x = 0; x < idList.size(); x++) {
            long newCog = ((Long) idList.get(new Integer(x))).longValue();

            if (newCog == cogID) {
                cogName = (String) nameList.get(new Integer(x));
            }
        }
        return cogName;
    }

    /**
     * Returns the COG names(Hashtable).
     * @return Hashtable
     */
    public Hashtable retrieveCogNames() {
        // When cogList is non-null, the name table at index 1 is returned as it is, not copied.
        if (this.cogList != null)
            return (Hashtable) this.cogList.get(1);
        else
            return new Hashtable();
    }

    /**
     * Initializes the default session, everyone joins this session when they first come online
     */
    public void initDefaultSession() {
        CMISSession session = new CMISSession(ALL_USERS_SESSION, CMISSession.SESSION_TYPE_CHAT);

        try {
            // Joins session 0 and attaches a DataSessionListener to it. Failures are logged and
            // leave dataSessionListener null.
            this.getSessionManager().joinSession(session, this.cmisFrame.getCMISOperator());
            dataSessionListener = new DataSessionListener(this);
            this.getSessionManager().registerSessionListener(dataSessionListener, session);
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to init default session: " + e);
        }
    }

    /**
     * Retrieves all users online in the system
     * @return List of all online users
     */
    private List getAllUsersOnline() {
        List onlineUsers = new ArrayList();

        try {
            // On failure, the empty ArrayList is returned instead.
            onlineUsers = this.getSessionManager().getMembers(new CMISSession(ALL_USERS_SESSION, CMISSession.SESSION_TYPE_CHAT));
        } catch(Exception e) {
            log.log(Level.FINE, "Unable to get all users online: " + e);
        }

        // The timestamp is updated even after a failed query, so the next attempt also waits out
        // the full interval.
        this.lastUserListRefresh = System.currentTimeMillis();

        return onlineUsers;
    }

    /**
     * If it has been over two seconds since last refresh of the user list then
     * refresh the user list to the latest online users
     */
    public List retrieveAllOnlineUsers() {
        // While offline, the last cached list is returned unchanged, and it may be null.
        if (this.getSessionManager().getCMISServicesProxy().getIsConnectionAlive()) {
            // For example, after a refresh at 10000 ms, a call at 11500 ms (difference 1500)
            // returns the cached list, and a call at 12000 ms (difference 2000) queries again.
            if ((System.currentTimeMillis() - this.lastUserListRefresh) >= USERLIST_REFRESH_INTERVAL) {
                allOnlineUsers = this.getAllUsersOnline();
            }
        }

        return allOnlineUsers;
    }

    /**
     * Sets the list of all online users.
     * @param allUsers list of all online users
     */
    public void setAllOnlineUsers(List allUsers) {
        this.allOnlineUsers = allUsers;
    }

    /**
     * Tells the server that this user is leaving
     */
    public void onExit() {
        // Cleared first, so getInstance returns null from here on, even if the rest of the
        // shutdown fails.
        imCentral = null;

        if (this.getCMISFrame() != null) {
            if (this.getCMISFrame().getCMISServicesProxy().getIsConnectionAlive()) {
                this.getCMISFrame().getCMISServicesProxy().removeMsgListener(imComm);
                this.getSessionManager().removeSessionListener(dataSessionListener);
            }

            // Lets the owning app reset its open flag before the sessions are left.
            this.imClientApp.closeIMCentral();
            long sessionID = 0;	//default chat session

            try {
                //Leave all session open windows
                Hashtable chatList = this.getChatWindowList();
                Object temp;

                // Each pass takes a fresh iterator and reads the first remaining key. The loop
                // stops only when chatWindowList is empty, so each window's exit has to remove its
                // own entry.
                while (chatList.keySet().iterator().hasNext()) {
                    temp = chatList.keySet().iterator().next();

                    IMChat windowToLeave = this.getChatWindow(((Long) temp).longValue());

                    windowToLeave.onExit();
                    windowToLeave.dispose();
                }

                //Leave default data session
                if (this.getCMISFrame().getCMISServicesProxy().getIsConnectionAlive()) {
                    CMISSession session = new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT);
                    // Leaves the all-users session joined in initDefaultSession; sessionID 0
                    // equals ALL_USERS_SESSION.
                    sessionManager.leaveSession(session, this.getCMISFrame().getCMISOperator());
                }
            } catch(Exception e) {
                log.log(Level.FINE, "Error executing onExit commands: " + e);
            }
        }
    }

    public IMCentral getIMCentral() {
        return this;
    }

    public CMISOperator getSessionOwner(long sessionID) {
        try {
            return sessionManager.getOwner(new CMISSession(sessionID, CMISSession.SESSION_TYPE_CHAT));
        } catch(Exception e) {
            // Any failure ends with null as the result, and callers then use that null as the
            // owner.
            System.err.println("Error determining if operator leaving is owner");
        }

        return null;
    }

    public CMISDesktopJFrame getCmisFrame() {
        return cmisFrame;
    }
}
