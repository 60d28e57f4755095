// Stand-in for the Lotus Sametime client toolkit (LoginListener), which no registry serves.
package com.lotus.sametime.community;

/** Told when a login to the community server completes and when the user is logged out. */
public interface LoginListener {
    void loggedIn(LoginEvent e);

    void loggedOut(LoginEvent e);
}
