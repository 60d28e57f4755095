/*
 * Builds one report row per toxicity entry of the SoapAgentRecord passed under "agent_unique_id",
 * in array order, replacing the inherited data vector on each call.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentToxicity;

/**
 * Toxicity
 */
public class Toxicity extends CMISReportDataAdapter
{

	/* (non-Javadoc)
	 * @see org.drarimex.common.reporting.data.CMISReportDataAdapter#build(java.util.Map)
	 */
	public boolean build( Map p_args )
		throws Exception
	{
		this.data = new Vector();
		Vector row = null;
		
		SoapAgentRecord agentData = (SoapAgentRecord)p_args.get("agent_unique_id");
		
		// one row per toxicity entry
		SoapAgentToxicity[] agentTox = agentData.getSoapAgentToxicitys();
		for (int i = 0; i < agentTox.length; i++)
		{
			row = new Vector();

			// The column order is route, dose type, dose value, model and remarks. Each getter's
			// value is added as returned, and Vector also accepts nulls.
			row.add(agentTox[i].getCtox_route());
			row.add(agentTox[i].getCtox_dose_type());
			row.add(agentTox[i].getCtox_dose_value());
			row.add(agentTox[i].getCtox_model());
			row.add(agentTox[i].getCtox_remarks());
			
			this.data.add(row);    
		}

			// With no toxicity entries, one zero-column row is added, so data always holds at
			// least one row.
			if(data.size() == 0) data.add(new Vector());

			return true;
	}

}
