/*
 * Serializable record of one permission: an id, a role name, an action id, and whether that action
 * is allowed, set and read through plain accessors.
 */
package org.drarimex.common.service.admin;

import java.io.Serializable;

public class Permissions implements Serializable {
	private int id;
	private String roleName;
	/**
	 * False until setAllowed is called.
	 */
	private boolean allowed;
	private int actionId;
	//-----------------------------------------------------------------
	// setters
	//-----------------------------------------------------------------

	public void setId(int id) {
		this.id = id;
	}

	public void setRoleName( String roleName ) {
		this.roleName = roleName;
	}

	public void setActionId( int actionId ) {
		this.actionId = actionId;
	}

	//-----------------------------------------------------------------
	// getters
	//-----------------------------------------------------------------

	public int getId() {
		return this.id;
	}
	public String getRoleName() {
		return this.roleName;
	}
	/**
	 * A setter placed among the getters. It is the only way to change the allowed flag.
	 */
	public void setAllowed( boolean allowed ){
		this.allowed = allowed;
	}
	public boolean getAllowed(){
		return this.allowed;
	}
	public int getActionId() {
		return this.actionId;
	}
}
