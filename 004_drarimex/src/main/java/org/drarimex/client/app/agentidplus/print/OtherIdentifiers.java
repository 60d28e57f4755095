/*
 * Lists the agent's non-primary identifiers, one report row each with the identifier type name and
 * value.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class OtherIdentifiers extends CMISReportDataAdapter {

    public boolean build(Map reportData) throws Exception {
        boolean status = true;

        data = new Vector();

        SoapAgentRecord agent = (SoapAgentRecord) reportData.get("agent_unique_id");
        SoapAgentIdentifier[] ids = agent.getSoapAgentIdentifiers();

        for (int i = 0; i < ids.length; i++) {
            // Only flag N is taken, the counterpart of the Y flag that GeneralAgentInformation
            // prints as the primary identifier; identifiers with any other flag appear in neither
            // report.
            if (ids[i].getCident_priflag().equalsIgnoreCase("N")) {
                Vector row = new Vector();
                row.add(ids[i].getCidenttype_name());
                row.add(ids[i].getCident_value());
                data.add(row);
            }
        }
        // Without any such identifier one empty row is added so data is not empty.
        if (status && data.size() == 0) {
            Vector row = new Vector();
            data.add(row);
        }

        return status;
    }
}
