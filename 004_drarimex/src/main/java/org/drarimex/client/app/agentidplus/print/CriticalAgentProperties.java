/*
 * Turns the agent record found under "agent_unique_id" into one report row per agent property,
 * holding the property name, its value with unit, and its condition.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentProperty;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class CriticalAgentProperties extends CMISReportDataAdapter {

    public boolean build(Map reportData) throws Exception {
        boolean status = true;

        data = new Vector();

        SoapAgentRecord agent = (SoapAgentRecord) reportData.get("agent_unique_id");
        SoapAgentProperty[] properties = agent.getSoapAgentProperties();

        for (int i = 0; i < properties.length; i++) {

            Vector row = new Vector();

            row.add(properties[i].getCpropname_name());

            // The units "unitless" and "Not Assigned" are left off, so a value of 5 with unit
            // "unitless" prints as "5 " while 5 with "kg" prints as "5 kg".
            String unit = "";
            if (!properties[i].getCunit_name().equals("unitless")
                    && !properties[i].getCunit_name().equals("Not Assigned")) {
                unit = properties[i].getCunit_name();
            }
            row.add(properties[i].getCproperty_value() + " " + unit);

            row.add(properties[i].getCproperty_condition() == null ? "" : properties[i].getCproperty_condition());

            data.add(row);
        }

        // An agent with no properties still gets one empty row, so data is never left empty.
        if (status && data.size() == 0) {
            Vector row = new Vector();
            data.add(row);
        }

        return status;
    }
}
