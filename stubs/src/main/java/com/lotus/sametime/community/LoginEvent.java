// Stand-in for the Lotus Sametime client toolkit (LoginEvent), which no registry serves.
package com.lotus.sametime.community;

import java.util.EventObject;

/** A login or logout of one user on one server; a refused login carries the reason. */
public class LoginEvent extends EventObject {
    private final String server;
    private final String userName;
    private final String reason;

    public LoginEvent(Object source, String server, String userName, String reason) {
        super(source);
        this.server = server;
        this.userName = userName;
        this.reason = reason;
    }

    public String getServer() {
        return server;
    }

    public String getUserName() {
        return userName;
    }

    public String getReason() {
        return reason;
    }
}
