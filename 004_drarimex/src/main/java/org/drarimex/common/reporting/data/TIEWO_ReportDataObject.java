/*
 * Builds report rows from the weather observations of one incident, which TIEDataServer fetches by
 * the "incidentId", "cogId" and "versionNum" values in the context map. A non-zero versionNum
 * selects the posted-incident lookup. Each observation's weather properties are ordered by display
 * rank through sortByRank and getSortMin, and each property becomes one 13-column row repeating
 * the observation's facility, date and address. When nothing is produced, data gets a single row
 * of 13 empty strings.
 */
package org.drarimex.common.reporting.data;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.service.tie.TIEDataServer;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEWO_DataObject;
import org.drarimex.common.tie.TIEWeatherProperty;

/**
 * The TIEWO_ReportDataObject
 */
public class TIEWO_ReportDataObject extends CMISReportDataAdapter
{
	/**
	 * Builds one row per weather property of each weather observation of the incident
	 */
	public boolean build( Map context )
	throws Exception
	{
		TIEDataServer tieDS            = new TIEDataServer( );
		IncidentInfo  incidentInfo     = null;
		// Each key must be present and hold a value that parses as a long; otherwise toString
		// throws NullPointerException or parseLong throws NumberFormatException.
		String		  incidentIdString = context.get("incidentId").toString();
		String		  cogIdString	   = context.get("cogId").toString();
		String		  versionNumString = context.get("versionNum").toString();
		long		  incidentId	   = Long.parseLong(incidentIdString);
		long		  cogId			   = Long.parseLong(cogIdString);
		long		  versionNum	   = Long.parseLong(versionNumString);
		Vector 		  observations     = null;
		Vector 		  observationProps = null;
		
		
		// init the data vector
		data = new Vector();
		
		// Determine if we have a posted incident
		// If so, get the proper incident info
		if( versionNum != 0 )
		{
			incidentInfo = tieDS.getIncidentInfoForPostedIncident( incidentId, cogId, versionNum, false );
		}else
		{	
			incidentInfo = tieDS.getIncidentInfoForIncident( incidentId, cogId, versionNum, false );
		}
		
		TIEWO_DataObject observation = null;
		// One scratch row is reused for every property; it is cleared first and copied with new
		// Vector(row) before it is stored, so the rows in data do not share one vector.
		Vector 			 row		 = new Vector();
		
		// no incident info means no rows
		if( incidentInfo != null )
		{
			observations  = incidentInfo.getWeatherObservations();
			
			int obsSize   = observations.size();
			int propsSize = 0;
			for( int i=0; i < obsSize; i++ )
			{
				observation   = (TIEWO_DataObject)observations.elementAt(i);
				
				// sort by rank
				observationProps = sortByRank(observation.getWeatherPropertiesVector());
				
				propsSize = observationProps.size();

				for( int j=0; j < propsSize; j++ )
				{
					row.clear();
					row.add(observation.getFacilityName());
					row.add(normalizeDate(observation.getDate()));
					row.add(observation.getAddress().getAddressLine1());
					row.add(observation.getAddress().getAddressLine2());
					row.add(observation.getAddress().getCity());
					row.add(observation.getAddress().getStateCode());
					row.add(observation.getAddress().getZip());
					row.add(observation.getAddress().getCountry().toString());
					row.add(observation.getAddress().getCrossStreets());
					row.add(String.valueOf(observation.getAddress().getLatitudeCoordinate()));
					row.add(String.valueOf(observation.getAddress().getLongitudeCoordinate()));
					
					TIEWeatherProperty prop = (TIEWeatherProperty)observationProps.elementAt(j);
					row.add(prop.getName());
					// Formats the value with its units in parentheses, e.g. value 72 and units F
					// give "72 (F)".
					row.add(prop.getValue()+" "+'('+prop.getUnits()+')');
					data.addElement(new Vector(row));
				}
			}
		}
		
		/**
		 * We always expect there to be as at least one row of data
		 */
		if( data.size() == 0 )
		{
			// Row is still empty here because the loop only fills it just before adding a copy to
			// data; the 13 blanks match the 13 columns of a property row.
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			row.add("");
			data.add(row);
		}
		
		return true;
	}
	
	/**
	 * Selection sort on a shallow clone, so the observation's own vector keeps its order. Ranks 3,
	 * 1, 2 come out as 1, 2, 3.
	 */
	public Vector sortByRank( Vector observationProps )
	{
		Vector clone = (Vector)observationProps.clone();
		Vector sorted = new Vector();

		while(clone.size() > 0 )
		{
				sorted.add(getSortMin(clone));
		}	
		
		return sorted;
	}
	
	public TIEWeatherProperty getSortMin( Vector vec )
	{
		TIEWeatherProperty result = null;
		int min = -1;
		
		for( int i=0; i < vec.size(); i++ )
		{
			TIEWeatherProperty wp = (TIEWeatherProperty)vec.elementAt(i);
			
			if( min == -1 )
			{
				min = wp.getDisplayRank();
				result = wp;
			}
			
			// The strict comparison keeps the earliest element among equal ranks, so ties keep
			// their input order.
			if( wp.getDisplayRank() < min )
			{
				min = wp.getDisplayRank();
				result = wp;
			}
		}
		
		// Removing the chosen element shrinks the clone, which is what ends the loop in
		// sortByRank.
		vec.remove(result);
		return result;
	}
}
