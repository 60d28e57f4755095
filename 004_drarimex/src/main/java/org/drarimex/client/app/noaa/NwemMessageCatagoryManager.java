/*
 * Looks up message categories in a caller-supplied vector by event code or event name, scanning in
 * order and returning the first match. Each element is cast to NWEMMsgCategoryImpl, and any
 * exception during a lookup, such as a wrong element type or a null code, becomes that method's
 * miss value. isNwem checks an alert's first info entry against the same list.
 */
package org.drarimex.client.app.noaa;

import gov.noaa.nws.hazcollect.support.view.NWEMMsgCategoryImpl;

import java.util.Vector;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;

public class NwemMessageCatagoryManager
{
	/**
	 * Stored and returned as the caller's own vector, so changes made through either side are seen
	 * by both; null until set.
	 */
	private Vector mvCats;

	public NwemMessageCatagoryManager()
	{
		super();
	}

	public NwemMessageCatagoryManager(Vector catagories)
	{
		this.setCatagories(catagories);
	}

	public void setCatagories(Vector catagories)
	{
		this.mvCats = catagories;
	}

	public final Vector getCatagories()
	{
		return mvCats;
	}

	public NWEMMsgCategoryImpl getNwemCatagoryByCode(String catCodeIn)
	{
		try
		{
			if (catCodeIn == null)
				return null;

			if (mvCats == null)
				return null;

			NWEMMsgCategoryImpl mc = null;
			String catCode = "";

			for (int i = 0; i < mvCats.size(); i++)
			{
				mc = (NWEMMsgCategoryImpl) mvCats.elementAt(i);
				catCode = mc.getEventCode();
				if (catCode.equals(catCodeIn))
				return mc;
			}
		}
		catch (Exception e)
		{
			return null;
		}

		return null;
	}
	/**
	 * Returns 0 on a miss, on a null code or list, and on an error, so a result of 0 is the same
	 * as a match at the first position.
	 */
	public int getNwemCatagoryIndexByCode(String catCodeIn)
	{
		try
		{
			if (catCodeIn == null)
				return 0;

			if (mvCats == null)
				return 0;

			NWEMMsgCategoryImpl mc = null;
			String catCode = "";

			for (int i = 0; i < mvCats.size(); i++)
			{
				mc = (NWEMMsgCategoryImpl) mvCats.elementAt(i);
				catCode = mc.getEventCode();
				// equals is called on the element's code, so an element with a null event code
				// throws; the exception is caught and the method returns 0.
				if (catCode.equals(catCodeIn))
				return i;
			}
		}
		catch (Exception e)
		{
			return 0;
		}

		return 0;
	}
	/**
	 * A null code gives an empty string, but a missing list, no match or an error gives null, so
	 * callers must handle both.
	 */
	public String getNwemCatagoryNameByCode(String catCodeIn)
	{
		if (catCodeIn == null)
			return "";

		String catName = "";
		try
		{
			if (mvCats == null)
				return null;

			NWEMMsgCategoryImpl mc = null;
			String catCode = "";

			for (int i = 0; i < mvCats.size(); i++)
			{
				mc = (NWEMMsgCategoryImpl) mvCats.elementAt(i);
				catCode = mc.getEventCode();
				if (catCode.equals(catCodeIn))
				return mc.getEventName();
			}
		}
		catch (Exception e)
		{
			return null;
		}

		return null;
	}
	
	public NWEMMsgCategoryImpl getNwemCatagoryByName(String catNameIn)
	{
		try
		{
			if (catNameIn == null)
				return null;

			if (mvCats == null)
				return null;

			NWEMMsgCategoryImpl mc = null;
			String catName = "";

			for (int i = 0; i < mvCats.size(); i++)
			{
				mc = (NWEMMsgCategoryImpl) mvCats.elementAt(i);
				catName = mc.getEventName();
				// Names are matched exactly and case-sensitively; two categories with the same
				// name return the earlier one.
				if (catName.equals(catNameIn))
				return mc;
			}
		}
		catch (Exception e)
		{
			return null;
		}

		return null;
	}
	/**
	 * Checks whether the event code of the alert's first info entry
	 * matches one of the known NWEM categories.
	 * 
	 * @param alert the AlertBean to check
	 * @return true if the event code is an NWEM category, false otherwise or on error.
	 */
	public boolean isNwem(AlertBean alert) throws Exception
	{
	    try
		{

			//TODO: check for valid and not expired
			if ( (alert == null) || (!(alert instanceof AlertBean)))
			{
				// This exception is caught by the handler below, so a null alert yields false
				// after a printed message.
				throw new Exception("NwemValidator.isNwem(), AlertBean is null or not AlertBean");
			}
			else
			{
				// Only the first info entry is checked; an empty info list throws and is caught,
				// giving false.
				AlertInfoBean info = (AlertInfoBean) alert.getAlertInfoList().get(0);

				String eventCode = info.getEventCode();

                // A null category list throws here and is caught, so isNwem returns false instead
                // of propagating the error.
                for (int i = 0; i < mvCats.size(); i++)
                {
                  if (((NWEMMsgCategoryImpl)mvCats.elementAt(i)).getEventCode().equals(eventCode))
                  {
                    return true;
                  }
                }
				return false;
			}
		}
		catch (Exception ex)
		{
			System.out.println("NwemValidator.isNwem(): " + ex);
			return false;
		}
	}
}
