package org.drarimex.common.reporting.data;

import java.util.Map;
import java.util.Vector;

/**
 * Report data object whose data is the incident list passed in the context map.
 */
public class IncidentListReportDataObject extends CMISReportDataAdapter
{
	
	/**
	 * Copies the "incidentId" vector from the context into the data vector
	 */
	public boolean build( Map context )
	throws Exception
	{
		// Copying keeps data separate from the context's vector. A missing "incidentId" throws
		// NullPointerException.
		data = new Vector((Vector)context.get("incidentId"));
		return true;
	}
}
