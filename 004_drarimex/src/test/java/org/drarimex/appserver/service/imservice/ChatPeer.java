/*
 * Runs one chat participant as a child process that talks to its parent only through standard
 * input and output. Commands read on standard input create and join a chat session, send text or
 * refuse, while a message listener on the proxy reacts to invitations, chat lines and refusals by
 * printing tagged lines. The listener thread and the command loop share the static chat and
 * inviter fields, so "chat" needs an earlier invite or received invitation, and "refuse" needs a
 * received invitation. A watchdog thread bounds the process's life.
 */
package org.drarimex.appserver.service.imservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.drarimex.appserver.service.imservice.msg.InviteMsg;
import org.drarimex.appserver.service.imservice.msg.RefuseMsg;
import org.drarimex.client.app.im.msg.ChatMsg;
import org.drarimex.client.app.im.msg.InviteRefusalMsg;
import org.drarimex.client.app.im.msg.InviteUsersMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.session.CMISSession;
import org.drarimex.transport.common.MessageListener;

/**
 * One operator's desktop in its own JVM, as the messenger drives it: "invite <login>" opens a chat
 * and invites, "chat <text>" sends, "refuse" refuses the last invitation; it joins the chats it is
 * invited to and prints READY, INVITED, JOINED, CHAT and REFUSED lines. A join waits for the
 * server's answer, so a chat sent after JOINED reaches the new member. It ends after a minute.
 */
public class ChatPeer
{
    static CMISSession chat;
    static CMISOperator inviter;

    public static void main(String[] args) throws Exception
    {
        // The watchdog exits with status 1 after sixty seconds whatever state the peer is in; an
        // interrupted sleep also falls through to the exit.
        new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
            }
            System.exit(1);
        }).start();
        // args[0] is the configuration folder URI and args[1] the login, which connectAndWait also
        // receives as the password.
        ConfigurationManager.setConfigPath(args[0], ConfigurationManager.CONFIG_MASTER);
        CMISServicesProxy proxy = new CMISServicesProxy();
        proxy.start();
        proxy.connectAndWait(1000, args[1], args[1], 30000);
        SessionManager sessions = new SessionManager(proxy, 30000L);
        proxy.addMsgListener((MessageListener) msg -> {
            try {
                if (msg instanceof InviteMsg) {
                    // The joined session takes its ID from the invitation and uses the same type
                    // value, 4L, that the invite command uses.
                    chat = new CMISSession(((InviteMsg) msg).getInstanceID(), 4L);
                    // Kept so a later "refuse" command can address its refusal to this inviter.
                    inviter = ((InviteMsg) msg).getCMISOperator();
                    sessions.joinSession(chat, proxy.getOperator(), true);
                    System.out.println("JOINED " + chat.getId() + " " + ((InviteMsg) msg).getOwner().getLoginID());
                } else if (msg instanceof ChatMsg) {
                    System.out.println("CHAT " + ((ChatMsg) msg).getChatString());
                } else if (msg instanceof RefuseMsg) {
                    System.out.println("REFUSED " + ((RefuseMsg) msg).getCMISOperator().getLoginID());
                }
            } catch (Exception e) {
                // Errors go to the merged output stream, where the test's expect skips any line
                // that lacks the word it waits for.
                e.printStackTrace();
            }
        });
        // Prints the proxy's registration flag, so a failed login shows as "READY false".
        System.out.println("READY " + proxy.getIsRegistered());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("invite ")) {
                chat = new CMISSession(Utilities.genUniqueID(), 4L);
                // The inviter joins its own new session before inviting, so it is a member when
                // the invitee's join arrives.
                sessions.joinSession(chat, proxy.getOperator(), true);
                Vector invited = new Vector();
                // The invitee's routing ID is built from 1000 and the text after "invite ", here
                // the other peer's login.
                invited.add(org.drarimex.transport.common.Utilities.genRoutingID(1000, line.substring(7)));
                proxy.sendMessage(new InviteUsersMsg(chat.getId(), invited, proxy.getOperator(), proxy.getOperator()));
                System.out.println("INVITED " + chat.getId());
            } else if (line.startsWith("chat ")) {
                // The text after "chat " is sent through the session manager on the current chat,
                // so the chat field must already be set.
                sessions.sendMessage(new ChatMsg(line.substring(5), chat.getId(), proxy.getOperator().getName(), proxy.getOperator().getOperatorID()), chat, false);
            } else if (line.equals("refuse")) {
                // Refuses on behalf of this operator, addressed to the inviter kept from the last
                // InviteMsg.
                proxy.sendMessage(new InviteRefusalMsg(proxy.getOperator(), inviter));
            }
        }
    }
}
