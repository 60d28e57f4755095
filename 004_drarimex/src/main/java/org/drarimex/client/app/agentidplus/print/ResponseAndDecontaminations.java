/*
 * Builds the rows of the response and decontamination subreport for the agent under
 * "agent_unique_id". Responses and decontaminants are first grouped in a map keyed by response
 * condition id; each entry is a small map with an optional "RESPONSE" and an optional
 * "DECONTAMINANTS" list. Each group then becomes one 22-entry row: a line index, seven condition
 * fields, and seven pairs of line index and value covering the two distances, protective
 * equipment, precautions, responses, spillage control and the numbered decontaminant text. Groups
 * with no response keep the same layout with blank response columns.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentResponse;

/**
 * ResponseAndDecontaminations builds the data vector for the 
 * Response and Decontamination subreport. One to 
 * many responses and many to one decontaminations are 
 * joined on response condition.
 */
public class ResponseAndDecontaminations extends CMISReportDataAdapter {

    public ResponseAndDecontaminations() {
    }

    public boolean build(Map reportData) throws Exception {

        boolean status = true;

        data = new Vector();

        SoapAgentRecord agent = (SoapAgentRecord) reportData.get("agent_unique_id");

        // Keys are condition ids boxed as Long, so responses and decontaminants meet on equal ids
        // rather than on shared condition objects.
        Map map = new HashMap(10);
        for (int i = 0; i < agent.getSoapAgentResponses().length; i++) {

            Map map2 = new HashMap(2);
            map2.put("RESPONSE", agent.getSoapAgentResponses()[i]);
            // Two responses with the same condition id overwrite each other; only the later one,
            // in a fresh map, is printed.
            map.put(new Long(agent.getSoapAgentResponses()[i].getSoapAgentResponseCondition().getNrespcond_id()), map2);
        }

        for (int i = 0; i < agent.getSoapAgentDecontaminants().length; i++) {
            // A decontaminant joins the group already holding its condition id; otherwise it
            // starts a group of its own without a RESPONSE entry.
            if (map.containsKey(new Long(agent.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()))) {
                Map map2 = (Map) map.get(new Long(agent.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()));

                // The list is created for the first decontaminant of a group and appended to
                // afterwards, keeping input order for the numbering below.
                if (map2.containsKey("DECONTAMINANTS")) {
                    List decons = (List) map2.get("DECONTAMINANTS");
                    decons.add(agent.getSoapAgentDecontaminants()[i]);
                } else {
                    List decons = new ArrayList(10);
                    decons.add(agent.getSoapAgentDecontaminants()[i]);
                    map2.put("DECONTAMINANTS", decons);
                }
            } else {
                Map map2 = new HashMap(2);
                List decons = new ArrayList(10);
                decons.add(agent.getSoapAgentDecontaminants()[i]);
                map2.put("DECONTAMINANTS", decons);
                map.put(new Long(agent.getSoapAgentDecontaminants()[i].getSoapAgentResponseCondition().getNrespcond_id()), map2);
            }
        }

        // Running row number written into the first column and before every paired value; it
        // starts at 0 and counts rows, not condition ids.
        int line = 0;

        // HashMap iteration order is unspecified, so rows are neither sorted by condition id nor
        // in input order.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            // 14 is only the starting capacity; every row grows to 22 entries.
            Vector row = new Vector(14);
            Map map2 = (Map) map.get(it.next());

            row.add(line + "");

            // time
            if (map2.containsKey("RESPONSE")) {
                // Each condition field is added in the same fixed order as in the
                // decontaminant-only branch, with null becoming an empty string.
                SoapAgentResponse response = (SoapAgentResponse) map2.get("RESPONSE");
                String value = response.getSoapAgentResponseCondition().getCrespcond_time_of_day();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_temp();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_wind_speed();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_cloud_condition();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_leak_location();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_amt_spilled();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = response.getSoapAgentResponseCondition().getCrespcond_spill_potential();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                //isolation
                row.add(line + "");
                // A distance of 0 prints as blank rather than "0"; 150 prints as "150".
                if (response.getNresp_safety_dist() == 0) {
                    row.add("");
                } else {
                    row.add(response.getNresp_safety_dist() + "");
                }

                // Protective distance follows the same zero-as-blank rule as the safety distance.
                row.add(line + "");
                if (response.getNresp_protective_dist() == 0) {
                    row.add("");
                } else {
                    row.add(response.getNresp_protective_dist() + "");
                }

                // PPE
                row.add(line + "");
                if (response.getSoapAgentProtectEquip() != null) {
                    row.add(response.getSoapAgentProtectEquip().getCprotequip_name() + " - " + response.getSoapAgentProtectEquip().getCprotequip_desc());
                } else {
                    row.add("");
                }

                row.add(line + "");
                // Precautions, responses and spillage control are copied as text, with null
                // becoming blank.
                if (response.getCresp_precautions() != null) {
                    row.add(response.getCresp_precautions());
                } else {
                    row.add("");
                }

                row.add(line + "");
                if (response.getCresp_responses() != null) {
                    row.add(response.getCresp_responses());
                } else {
                    row.add("");
                }

                row.add(line + "");
                if (response.getCresp_spillage_control() != null) {
                    row.add(response.getCresp_spillage_control());
                } else {
                    row.add("");
                }

                row.add(line + "");
                if (map2.containsKey("DECONTAMINANTS")) {
                    Iterator itDecons = ((List) map2.get("DECONTAMINANTS")).iterator();
                    // Decontaminants are numbered from 1, each as "[n] name" on its own line,
                    // followed by its procedure line when present; two entries where only the
                    // first has procedure P give "[1] A\nP\n[2] B\n".
                    StringBuffer line2 = new StringBuffer();

                    int index = 0;
                    while (itDecons.hasNext()) {
                        SoapAgentDecontaminant decontaminant = (SoapAgentDecontaminant) itDecons.next();

                        line2.append("[");
                        line2.append(++index);
                        line2.append("] ");
                        line2.append(decontaminant.getCdecon_name());

                        line2.append("\n");
                        if (decontaminant.getCdecon_procedure() != null) {
                            line2.append(decontaminant.getCdecon_procedure());
                            line2.append("\n");
                        }

                    }
                    // The finished text fills the last column; a group with a response but no
                    // decontaminants gets an empty one instead.
                    row.add(line2.toString());
                } else {
                    row.add("");
                }
            } else {

                // This group exists only because a decontaminant created it, so the list holds at
                // least one entry and get(0) below succeeds.
                List decons = (List) map2.get("DECONTAMINANTS");
                Iterator itDecons = decons.iterator();

                // The first decontaminant's condition stands for the whole group, since every
                // member shares its condition id.
                SoapAgentDecontaminant decontaminant = (SoapAgentDecontaminant) decons.get(0);
                String value = decontaminant.getSoapAgentResponseCondition().getCrespcond_time_of_day();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_temp();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_wind_speed();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_cloud_condition();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_leak_location();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_amt_spilled();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                value = decontaminant.getSoapAgentResponseCondition().getCrespcond_spill_potential();
                if (value != null) {
                    row.add(value);
                } else {
                    row.add("");
                }

                //isolation
                row.add(line + "");
                // Response-only columns are blank here but keep their line-index pairs, so this
                // row matches the response layout column for column.
                row.add("");

                row.add(line + "");
                row.add("");

                // PPE
                row.add(line + "");
                row.add("");

                row.add(line + "");
                row.add("");

                row.add(line + "");
                row.add("");

                row.add(line + "");
                row.add("");

                StringBuffer line2 = new StringBuffer();

                // Same decontaminant text as in the response branch, built over the whole group
                // including the first entry.
                row.add(line + "");
                int index = 0;
                while (itDecons.hasNext()) {
                    SoapAgentDecontaminant decontaminant2 = (SoapAgentDecontaminant) itDecons.next();

                    line2.append("[");
                    line2.append(++index);
                    line2.append("] ");
                    line2.append(decontaminant2.getCdecon_name());

                    line2.append("\n");
                    if (decontaminant2.getCdecon_procedure() != null) {
                        line2.append(decontaminant2.getCdecon_procedure());
                        line2.append("\n");
                    }

                }
                row.add(line2.toString());
            }

            data.add(row);
            // line advances once per group, so the index values run 0, 1, 2 across the printed
            // rows.
            line++;
        }

        // With no responses and no decontaminants, one row of 22 empty strings fills the same
        // column layout.
        if (status && data.size() == 0) {
            Vector row = new Vector();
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

        return status;
    }
}
