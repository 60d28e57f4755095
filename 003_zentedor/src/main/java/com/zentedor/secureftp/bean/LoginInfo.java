/*
 * Mutable holder with no checks. The shorter constructors chain to the three-argument one, leaving
 * the values they omit null, and each setter simply replaces its value.
 */
package com.zentedor.secureftp.bean;

/**
 * LoginInfo keeps track of the host, user and password needed to
 * authenticate with the ftp server.
 *
 */
public class LoginInfo {
    private String host;
    private String user;
    private String password;

    /**
     * All three values start null.
     */
    public LoginInfo() {
        this(null, null, null);
    }

    /**
     * The password stays null until setPassword is called.
     */
    public LoginInfo(String host, String user) {
        this(host, user, null);
    }

    public LoginInfo(String host, String user, String password) {
        setHost(host);
        setUser(user);
        setPassword(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    public String getHost() {
        return host;
    }
}
