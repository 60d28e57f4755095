package org.drarimex.client.component.common;

/**
 * Holds two independent flags: whether the app group may have sensitive data access, and whether
 * that access is currently checked. Nothing here ties the checked flag to the allowed one.
 */
public class DataAccess
{
	private boolean sensitiveDataAccess;
	private boolean checkedDataAccess;
	
	public DataAccess (boolean sensitiveDataAccess, boolean checkedDataAccess)
	{
		this.sensitiveDataAccess=sensitiveDataAccess;
		this.checkedDataAccess=checkedDataAccess;
	}

	/**
	 * Returns whether the app group may have sensitive data access.
	 */
	public boolean hasSensitiveDataAccess () { return sensitiveDataAccess; }

	/**
	 * Returns whether sensitive data access is currently checked for the app group.
	 */
	public boolean isCheckedDataAccess () { return checkedDataAccess; }

	/**
	 * Sets whether the app group may have sensitive data access.
	 */
	public void setSensitiveDataAccess (boolean b)
	{
		sensitiveDataAccess=b;
	}

	/**
	 * Sets whether sensitive data access is checked for the app group.
	 */
	public void setCheckedDataAccess (boolean b)
	{
		checkedDataAccess=b;
	}
}
