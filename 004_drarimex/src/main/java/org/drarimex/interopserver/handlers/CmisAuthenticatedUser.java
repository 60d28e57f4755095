package org.drarimex.interopserver.handlers;

import org.apache.axis.security.AuthenticatedUser;

/**
 * The CMIS custom implementation of the AuthenticatedUser interface.
 *
 */
public class CmisAuthenticatedUser implements AuthenticatedUser {
	/**
	 * The name given at construction. It cannot be changed afterwards.
	 */
	private String name;

	public CmisAuthenticatedUser(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
