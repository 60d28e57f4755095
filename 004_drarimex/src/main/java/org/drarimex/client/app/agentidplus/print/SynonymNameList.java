/*
 * Builds one report row per synonym of the SoapAgentRecord passed under "agent_unique_id", holding
 * the synonym type and then its name. The inherited data vector is replaced on each call, and rows
 * follow the order of the record's synonym array.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSynonym;

/**
 * SynonymNameList
 */
public class SynonymNameList extends CMISReportDataAdapter
{

	/* (non-Javadoc)
	 * @see org.drarimex.common.reporting.data.CMISReportDataAdapter#build(java.util.Map)
	 */
	public boolean build( Map p_args ) throws Exception
	{
		this.data = new Vector();		
		Vector row = null;
		
		SoapAgentRecord agentData = (SoapAgentRecord)p_args.get("agent_unique_id");
		
		// form the list of synonyms
		SoapAgentSynonym[] synonyms = agentData.getSoapAgentSynonyms();

		for (int i = 0; i < synonyms.length; i++) {
			row = new Vector();
			row.add(synonyms[i].getCsynonym_type());
			row.add(synonyms[i].getCsynonym_name());
			this.data.add(row);    
		}
		// With no synonyms, a single empty row is added, so data always holds at least one row.
		if(data.size() == 0) data.add(new Vector());
		return true;
	}

}
