package org.drarimex.common.service;

import java.sql.SQLException;

/**
 *  Checks whether a database schema change is in place and applies it.
 * 
 */
public interface DDLProcessor {
	
	/**
	 * Interface fields are implicitly public static final, so this is a shared constant. A
	 * same-named field in an implementing class hides it.
	 */
	String mstrErrorMessage = "No error details available";
	
	public boolean isCurrent();
	
	public boolean update() throws SQLException;
	
	public String getErrorMessage();
	
	public boolean getIsCritical();
	
}
