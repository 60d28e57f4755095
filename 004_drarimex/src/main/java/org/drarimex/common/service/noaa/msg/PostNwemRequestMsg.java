package org.drarimex.common.service.noaa.msg;

import org.drarimex.interopserver.services.cap.CAPAlert;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * Request message carrying a CAPAlert to be posted as an NWEM.
 * 
 */
public class PostNwemRequestMsg extends OperationRequestMsg
{
	/*
	 * Fields
	 */

	private CAPAlert capAlert = null;

	/*
	 * Constructors
	 */

	/**
	 * Sole constructor.
	 * 
	 */
	public PostNwemRequestMsg()
	{
	}

	/*
	 * Accessors
	 */

	/**
	 * Sets this object's CAPAlert.
	 * 
	 * @param capAlert the CAPAlert to associate with this object.
	 */
	public void setCapAlert(CAPAlert capAlert) 
	{
		// Stores the reference as given; null is accepted and simply clears the alert.
		this.capAlert = capAlert;
	}

	/**
	 * Gets the CAPAlert associated with this object.
	 * 
	 * @return the CAPAlert associated with this object.
	 */
	public CAPAlert getCapAlert() 
	{
		// Returns null until setCapAlert has been called.
		return capAlert;
	}
}
