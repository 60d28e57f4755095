// Stand-in for the Lotus Sametime client toolkit (CommunityService), which no registry serves.
// No community server can be had: a login succeeds when the server name resolves to an address
// and a user name and password are given; it is refused otherwise. Listeners are told
// on a separate thread, as a server's answer would arrive.
package com.lotus.sametime.community;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Logs the session's user in to and out of a community server. */
public class CommunityService {
    private final List listeners = new ArrayList();
    private volatile boolean loggedIn;

    public void addLoginListener(LoginListener l) {
        listeners.add(l);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void loginByPassword(String server, String userName, String password) {
        new Thread(() -> {
            String reason = null;
            try {
                InetAddress.getByName(server);
                if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
                    reason = "user name and password are required";
                }
            } catch (Exception e) {
                reason = "unknown server " + server;
            }
            LoginEvent event = new LoginEvent(this, server, userName, reason);
            loggedIn = reason == null;
            for (Object l : new ArrayList(listeners)) {
                if (loggedIn) {
                    ((LoginListener) l).loggedIn(event);
                } else {
                    ((LoginListener) l).loggedOut(event);
                }
            }
        }, "community login").start();
    }

    public void logout() {
        if (loggedIn) {
            loggedIn = false;
            LoginEvent event = new LoginEvent(this, null, null, null);
            for (Object l : new ArrayList(listeners)) {
                ((LoginListener) l).loggedOut(event);
            }
        }
    }
}
