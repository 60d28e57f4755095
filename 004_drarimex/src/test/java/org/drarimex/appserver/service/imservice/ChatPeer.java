package org.drarimex.appserver.service.imservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.drarimex.appserver.service.imservice.msg.InviteMsg;
import org.drarimex.client.app.im.msg.ChatMsg;
import org.drarimex.client.app.im.msg.InviteRefusalMsg;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.session.CMISSession;
import org.drarimex.transport.common.MessageListener;

/**
 * The second operator's desktop in its own JVM (one proxy per JVM, as on a desktop): logs in as
 * dispatch, joins the chat it is invited to, prints what it receives, refuses on "refuse".
 */
public class ChatPeer
{
    public static void main(String[] args) throws Exception
    {
        Thread limit = new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
            }
            System.exit(1);
        });
        limit.setDaemon(true);
        limit.start();
        ConfigurationManager.setConfigPath(args[0], ConfigurationManager.CONFIG_MASTER);
        CMISServicesProxy proxy = new CMISServicesProxy();
        proxy.start();
        proxy.connectAndWait(1000, "dispatch", "dispatch", 30000);
        SessionManager sessions = new SessionManager(proxy, 30000L);
        InviteMsg[] invite = new InviteMsg[1];
        proxy.addMsgListener((MessageListener) msg -> {
            if (msg instanceof InviteMsg) {
                invite[0] = (InviteMsg) msg;
                try {
                    sessions.joinSession(new CMISSession(invite[0].getInstanceID(), 4L), proxy.getOperator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("JOINED " + invite[0].getInstanceID() + " " + invite[0].getOwner().getLoginID());
            } else if (msg instanceof ChatMsg) {
                System.out.println("CHAT " + ((ChatMsg) msg).getChatString());
            }
        });
        System.out.println("READY " + proxy.getIsRegistered());
        new BufferedReader(new InputStreamReader(System.in)).readLine();
        proxy.sendMessage(new InviteRefusalMsg(proxy.getOperator(), invite[0].getCMISOperator()));
        Thread.sleep(5000);
        System.exit(0);
    }
}
