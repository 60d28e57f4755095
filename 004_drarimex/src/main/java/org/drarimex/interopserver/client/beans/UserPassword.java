package org.drarimex.interopserver.client.beans;

/**
 * The credentials a user entered in the login dialog: login name, password and the COG logged into.
 */
public class UserPassword {

	private String user;
	private String password;
	private String cogName;
	private String cogId;

	public UserPassword(String user, String password, String cogName, long cogId) {
		this.user = user;
		this.password = password;
		this.cogName = cogName;
		this.cogId = String.valueOf(cogId);
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getCogName() {
		return cogName;
	}

	public String getCogId() {
		return cogId;
	}

	/**
	 * True when both a login name and a password were given.
	 */
	public boolean isFilledIn() {
		return user != null && user.length() > 0 && password != null && password.length() > 0;
	}
}
