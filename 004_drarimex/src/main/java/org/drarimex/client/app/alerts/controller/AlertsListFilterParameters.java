/*
 * Holds the criteria for filtering an alerts list: a date range, a name, an alert type, scope and
 * status, and a flag for whether expired alerts are included. Each value is set and read through
 * its own plain setter and getter, with no checks or defaults beyond Java's own, so an unset
 * criterion reads back as null, or false for the expired flag.
 */
package org.drarimex.client.app.alerts.controller;

import java.sql.Date;

import org.drarimex.client.app.alerts.model.AlertScopeBean;
import org.drarimex.client.app.alerts.model.AlertStatusBean;
import org.drarimex.client.app.alerts.model.AlertTypeBean;

public class AlertsListFilterParameters
{
	/**
	 * Start of the date range; stays null until setFromDate is called.
	 */
	private Date mdtFrom;
	private Date mdtTo;
	private String mstrName;
	private AlertTypeBean moAlertType;
	private AlertScopeBean moAlertScope;
	private AlertStatusBean moAlertStatus;
	/**
	 * Starts false, so expired alerts are left out until setIncludeExpired(true) is called.
	 */
	private boolean mbIncludeExpired;
	
	public AlertsListFilterParameters()
	{
	}
	
	public Date getFromDate() { return mdtFrom; }
	public Date getToDate() { return mdtTo; }
	public String getName() { return mstrName; }
	public AlertTypeBean getAlertType() { return moAlertType; }
	public AlertScopeBean getAlertScope() { return moAlertScope; }
	public AlertStatusBean getAlertStatus() { return moAlertStatus; }
	public boolean getIncludeExpired() { return mbIncludeExpired ; }
	   
	public void setFromDate( Date dt )
	{
		mdtFrom = dt;
	}
	
	public void setToDate( Date dt )
	{
		mdtTo = dt;
	}
	
	public void setName( String strName )
	{
		mstrName = strName;
	}
	
	public void setAlertType( AlertTypeBean oAlertType )
	{
		moAlertType = oAlertType;
	}
	
	public void setAlertScope( AlertScopeBean oAlertScope )
	{
		moAlertScope = oAlertScope;
	}
	
	public void setAlertStatus( AlertStatusBean oAlertStatus )
	{
		moAlertStatus = oAlertStatus;
	}
	
	public void setIncludeExpired( boolean bIncludeExpired )
	{
		mbIncludeExpired = bIncludeExpired;
	}
	
}
