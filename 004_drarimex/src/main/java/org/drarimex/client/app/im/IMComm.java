package org.drarimex.client.app.im;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Window;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.drarimex.appserver.service.imservice.msg.InviteMsg;
import org.drarimex.appserver.service.imservice.msg.RefuseMsg;
import org.drarimex.appserver.service.imservice.msg.RemoveIndividualMsg;
import org.drarimex.appserver.service.imservice.msg.ResponseGetCogNameListMsg;
import org.drarimex.client.app.im.msg.ChatMsg;
import org.drarimex.client.app.im.msg.GetCogNameListMsg;
import org.drarimex.client.app.im.msg.InviteRefusalMsg;
import org.drarimex.client.app.im.msg.InviteUsersMsg;
import org.drarimex.client.app.im.msg.RemoveUserMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.OperatorConnectedMsg;
import org.drarimex.common.service.OperatorDisconnectedMsg;
import org.drarimex.common.service.admin.COGProfile;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGInfoMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGInfoMsg;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.msg.TransportMsg;

/**
 *  This class handles the communication between instant messenger applications
 *  located on different client Desktops.
 *  <p>
 *  It holds message helper methods (e.g. getCogName, inviteUsersToJoin,
 *  askUserToJoin) and also implements the MessageListener
 *  interface to handle all incoming messages.
 *
 */
public class IMComm implements MessageListener
{
    private static final long INVITE_TIME_OUT = 1000 * 60;

    private static final long INVITE_REFUSAL_TIME_OUT = 1000 * 60;

    private Logger       log                  = Logger.getLogger("CMIS");

    private CMISServicesProxy cmisProxy        = null;
    private CMISDesktopJFrame desktop          = null;
    private IMCentral imCentral                = null;

    public IMComm(CMISServicesProxy cmisProxy, CMISDesktopJFrame desktop, IMCentral imCentral)
    {
        this.imCentral = imCentral;
        this.desktop = desktop;
        this.cmisProxy = cmisProxy;
    }

    /**
     * Returns the CMISServiceProxy used to communicate with the CMISTransport
     * module.
     */
    private CMISServicesProxy getCmisProxy()
    {
    	return this.cmisProxy;
    }
    
    /**
     * Returns the desktop
     * @return a <tt>CMISDesktopJFrame</tt> which is the parent component of this object.
     */
    public CMISDesktopJFrame getDesktop()
    {
        return desktop;
    }

    /**
     *  Retrieves the name of the COG with the given ID from the server
     *  @param cogId is the unique ID of the COG
     */
    public String getCogName(long cogId)
    {
        String cogName = "";

        RequestRetrieveCOGInfoMsg msg = new RequestRetrieveCOGInfoMsg();
        msg.setLongProperty("COGID", cogId);

        ResponseRetrieveCOGInfoMsg response = null;

        try
        {
            // Any failure, including a null or mistyped response, is logged at FINE and leaves the
            // empty name as the result.
            response = (ResponseRetrieveCOGInfoMsg)this.getCmisProxy()
               .sendMessageAndWait(msg, -1L);

                cogName = ((COGProfile)response.getContent()).getName();
        }
        catch(Exception e)
        {
            this.log.log(Level.FINE, "Unable to send msg to server: " +
              msg.toString() + " exception: " + e);
        }

        return cogName;
    }

    /**
     * Sends message to the server requesting the list of COG names.
     */
    public Vector getCogNameList()
    {
        Vector vector = null;
        GetCogNameListMsg msg = new GetCogNameListMsg();

        ResponseGetCogNameListMsg response = null;

        try
        {
            response = (ResponseGetCogNameListMsg)this.getCmisProxy().
               sendMessageAndWait(msg, -1L);

            // Returns null rather than an empty Vector when the request fails.
            vector = response.getList();
        }
        catch(Exception e)
        {
            this.log.log(Level.FINE, "Unable to send msg to server: " +
              msg.toString() + " exception: " + e);
        }
        return vector;
    }

    /**
     * Invite group of users to join IM session owned by the inviting user
     * @param instanceID unique identifier for IM session
     * @param userList Vector of Users to invite
     * @param fromUser user who originates invite
     */
    public void inviteUsersToJoin(long instanceID, Vector userList, CMISOperator fromUser)
    {
        // The inviting user is also recorded as the session owner.
        inviteUsersToJoin(instanceID,userList,fromUser,fromUser);
    }

    /**
     * Invite group of users to join IM session owned by another user
     * @param instanceID unique identifier for IM session
     * @param userList Vector of Users to invite
     * @param fromUser user who originates invite
     * @param ThreadUser owner of the session
     */
    public void inviteUsersToJoin(long instanceID, Vector userList, CMISOperator fromUser, CMISOperator ThreadUser)
    {
        InviteUsersMsg msg = new InviteUsersMsg(instanceID, userList, fromUser, ThreadUser);
        long maxWaitTime = TimeSyncManager.getMillisecondTime() +
        INVITE_TIME_OUT;
        try
        {
            // Fire-and-forget: failures are only logged, and no reply is awaited.
            this.getCmisProxy().sendMessage(msg);
         }
        catch(Exception e)
        {
            this.log.log(Level.FINE, "Unable to send msg to server: " +
               msg.toString() + " exception: " + e);
        }
    }

    /**
     * Popup dialog asking user if they want to join an IM session
     * @param fromUser is passed by reference to <tt>imCentral.joinExistingSession</tt>
     * @param instanceID unique identifier for the IM session
     * @param transportMsg untouched TransportMsg received from the server
     * @param ThreadUser used for session ownership
     */
    private void askUserToJoin(CMISOperator fromUser, long instanceID,
                               TransportMsg transportMsg, CMISOperator ThreadUser)
    {
        Object[] choices = {"Join", "Refuse"};
        // The dialog title shows when the invitation was presented, not when it was sent.
        long timestamp = TimeSyncManager.getMillisecondTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss z");
        String timeString = sdf.format(new Date(timestamp));
        
        Window[] windows = getDesktop().getOwnedWindows();

        // We want to avoid opening dialog boxes if there is already a dialog
        // box open. So, we check for any open modal dialog boxes and sleep
        // until they have been closed.
        try
        {
            Class dialogClass = Class.forName("javax.swing.JDialog");
            boolean done = true;
            // Polls every 5 s while any dialog owned by the desktop is a showing modal JDialog.
            // Only the windows owned at entry are checked, and an interrupt or other exception
            // ends the wait and shows the invitation at once.
            while(done == true)
            {
                done = false;
                for(int i=0; i<windows.length; i++)
                {
                    if(dialogClass.isInstance(windows[i]) == true)
                    {
                        JDialog dialog = (JDialog)windows[i];
                        if(dialog.isShowing() && dialog.isModal())
                        {
                            log.fine("Waiting for modal dialog box to close");
                            Thread.sleep(1000 * 5);
                            done = true;
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            log.log(Level.FINE, "Unable to check for modal dialog. " +
                    "Exception: " + e);
        }

        String text = new String("Operator: " + fromUser.getName() +
                                  " has invited you to join a DMIS Messenger session?");
        int selection = -1;

        // Ask the user whether to join the session
        selection = (JOptionPane.showOptionDialog(getDesktop(), text,
                "Chat Invitation - " + timeString,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null,
                choices, choices[0]));

        // Choice indices follow the choices array: 0 is Join, 1 is Refuse.
        if (selection == 0)
        {
        	imCentral.joinExistingSession(instanceID,fromUser,ThreadUser);
        }
        // Any other result, such as the dialog being closed (-1), neither joins nor sends a
        // refusal.
        if (selection == 1)
        {
            // Tell the inviting operator that the invitation was refused
            CMISOperator operator = this.imCentral.getCMISFrame().getCMISOperator();
            // Safe cast only because onMessageReceived passes the InviteMsg it received. The
            // refusal goes to whoever sent the invitation, which may differ from the session
            // owner.
            CMISOperator invitedFrom = ((InviteMsg) transportMsg).getCMISOperator();
            InviteRefusalMsg rMsg = new InviteRefusalMsg(operator,invitedFrom);
            long maxWaitTime = TimeSyncManager.getMillisecondTime() +
            INVITE_REFUSAL_TIME_OUT;

            try
            {
                this.getCmisProxy().sendMessage(rMsg);
             }
            catch(Exception e)
            {
                this.log.log(Level.FINE, "Unable to send msg to server: " +
                   rMsg.toString() + " exception: " + e);
            }
        }
    }

    /**
     * Method required by the MessageListener interface
     * @param transportMsg is the incoming message to process
     */
    public void onMessageReceived(TransportMsg transportMsg)
    {
        // These type checks are separate ifs rather than else-ifs, so a message matching several
        // types is handled by each branch in turn.
        if(transportMsg instanceof OperatorConnectedMsg){
            // Runs before the windows are walked so the default session exists before any rejoin.
            imCentral.initDefaultSession();

            Hashtable activeChatWindowList = imCentral.getChatWindowList();
            Vector chatWindowArray = new Vector();

            // Build a vector containing all the IM chat objects
            Enumeration chatKeys = activeChatWindowList.keys();
            while(chatKeys.hasMoreElements())
            {
                Long instanceID = (Long)chatKeys.nextElement();
                IMChat activeWindow = imCentral.getChatWindow(instanceID.longValue());
                chatWindowArray.add(activeWindow);
            }

            // Build an IMChat array from the vector
            IMChat[] imChatArray = new IMChat[chatWindowArray.size()];
            chatWindowArray.copyInto(imChatArray);

            // Enable the IM chat windows that we can
            for(int i=0; i<imChatArray.length; i++)
            {
            	// A null owner means the session owner has left.
            	if (imCentral.getSessionOwner(imChatArray[i].getInstanceID()) == null)
                { 
            		// Owner has left, but we might want to reconnect to the session.   Verify with
	                // the user that they would like to reconnect the session
                	if (imChatArray[i].getOwner() != imCentral.getCMISFrame().getCMISOperator())
	                {
	                		int selection =
	                            JOptionPane.showConfirmDialog(imChatArray[i],
	                                                          "The session owner has left " +
	                                                          "the session.   Do you want to close this session window?",
	                                                          imChatArray[i].getTitle(),
	                                                          JOptionPane.YES_NO_OPTION);
	                        if (selection == JOptionPane.YES_OPTION)
	                        {
	                        	// Destroy the Chat Window
	                        	imChatArray[i].dispose();
	                        }
	                        else /* No option selected */
	                        {
	                        	// Get people's current membership for this session
	                        	imCentral.getActiveUserData(imChatArray[i].getInstanceID());
		                		imChatArray[i].resetActiveUserTable();
		                }
	                }
	                else
	                {
	                	// This operator was the original session owner and may want 
	                	// to reconnect to the session
	                	imChatArray[i].enable();
	                	imCentral.rejoinExistingSession(imChatArray[i].getInstanceID());
	                }
                } else { // There was another session owner that we might want to rejoin
                	// When the local operator is the recorded owner, nothing is done here and the
                	// window keeps its current state.
                	if (imCentral.getSessionOwner(imChatArray[i].getInstanceID()) != imCentral.getCMISFrame().getCMISOperator())
                {
                		// Automatically reconnect to the session
                		imChatArray[i].enable();
                    	imCentral.rejoinExistingSession(imChatArray[i].getInstanceID());
                	}
	                }
            }

        }
        if(transportMsg instanceof OperatorDisconnectedMsg){
            Hashtable activeChatWindowList = imCentral.getChatWindowList();
            Vector chatWindowArray = new Vector();

            // Build a vector containing all the IM chat objects
            Enumeration chatKeys = activeChatWindowList.keys();
            while(chatKeys.hasMoreElements())
            {
                Long instanceID = (Long)chatKeys.nextElement();
                IMChat activeWindow = imCentral.getChatWindow(instanceID.longValue());
                chatWindowArray.add(activeWindow);
            }

            // Build an IMChat array from the vector
            IMChat[] imChatArray = new IMChat[chatWindowArray.size()];
            chatWindowArray.copyInto(imChatArray);

            // Disable IM until reconnected.
            for(int i=0; i<imChatArray.length; i++)
            {
                // Every chat window stays disabled until an OperatorConnectedMsg re-enables or
                // rejoins it.
                imChatArray[i].disable();
            }
        }

        if(transportMsg instanceof RemoveIndividualMsg)
        {
            RemoveIndividualMsg msg = (RemoveIndividualMsg) transportMsg;
            long instanceID = msg.getInstanceID();
            String owner = msg.getRemover();
            IMChat IMChat = imCentral.getChatWindow(instanceID);
            // Closes the window before leaving the session, then tells the user who removed them.
            IMChat.dispose();
            imCentral.leavingSession(instanceID);
            String text = new String("You were removed from the IM session" +
            " by owner: " + owner);
            JOptionPane.showMessageDialog(getDesktop(), text) ;
        }

        if(transportMsg instanceof ChatMsg)
        {
            ChatMsg msg = (ChatMsg) transportMsg;
            long instanceID = msg.getInstanceID();
            long operatorID = msg.getOperatorID();
            String fromStr = msg.getCMISOperatorName();
            String chatMsg = msg.getChatString();
            boolean isConnectMsg = msg.isStatus();
            IMChat chatWindow = (IMChat)imCentral.getChatWindowList().get(new Long(instanceID));
            // Messages for a session with no open window are dropped.
            if (chatWindow == null)return;
            // Status messages go to the status line instead of the conversation area and never
            // trigger the alert.
            if (isConnectMsg)
            {
                chatWindow.setStatus(fromStr, chatMsg);
            }
            else
            {
                chatWindow.setDisplayArea(fromStr, operatorID, chatMsg);
                if (!chatWindow.isSelected())
                {
                    try
                    {
						// Play a sound alert on new IM if selected by user
            			if (desktop.getSettings().getSoundEnabled())
                        {
            				// The sound file is resolved relative to the working directory. A
            				// missing file or audio failure is only logged.
            				AudioClip clip = Applet.newAudioClip(new URL("file:" +
                                System.getProperty("user.dir") +
                                "/" +
                                "sounds/newim.wav")) ;
            				clip.play();
                        }
                    }
                    catch(Exception e)
                    {
                        log.fine("Can't play audio cue for new IM");
                    }
                    // Flash the title and status text until the chat window is selected or closed
                    while (!chatWindow.isSelected() && !chatWindow.isClosed())
                    {
                        try
                        {
                            chatWindow.setTitle("New Message!");
                            desktop.setStatusText("New chat message", Color.RED);
                            Thread.sleep(1000);
                            chatWindow.setTitle("");
                            desktop.setStatusText("New chat message", Color.BLACK);
                            Thread.sleep(1000);
                        }
                        catch(Exception e)
                        {
                            log.log(Level.FINE, "Error flashing msg on chat window: " + e);
                        }
                    }
                    // Restores the title and clears the status once the window is selected or closed.
                    desktop.setStatusText("");
                    chatWindow.setTitle(chatWindow.getOriginalTitle());
                }
            }
        }

        if(transportMsg instanceof InviteMsg)
        {
            InviteMsg inviteMsg = (InviteMsg) transportMsg;
            askUserToJoin(inviteMsg.getCMISOperator(),inviteMsg.
                          getInstanceID(),transportMsg,inviteMsg.getOwner());
        }

        if(transportMsg instanceof RefuseMsg)
        {
            CMISOperator refused = ((RefuseMsg) transportMsg).
            getCMISOperator();
            // Looks up the refusing operator's COG name so the message shows where they are from.
            String cogName = imCentral.retrieveCogName(refused.getCOGID());
            String text = new String("Operator: " + refused.getName() +
            " from " + "COG: " + cogName +
            " has refused to join your IM session");
            JOptionPane.showMessageDialog(getDesktop(), text) ;
        }
    }


    /**
     * Sends a message to the server to remove a user from the session
     */
    public void sendRemoveMsg(RemoveUserMsg rMsg)
    {
        try
        {
            // Failures are only logged; the caller is not told whether the removal was sent.
            getCmisProxy().sendMessage(rMsg);
        }
        catch(Exception e)
        {
            this.log.log(Level.FINE, "Unable to send msg to server: " +
               rMsg.toString() + " exception: " + e);
        }
    }
}
