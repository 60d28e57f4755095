/*
 * Flattens one agent record into a single fifteen-column report row: common name, molecular
 * formula, primary identifier, category, type, hazard classes, hazard divisions, then four pairs
 * of rating code and description. Columns are filled in a fixed order, and a missing formula or
 * primary identifier is padded with an empty string so later columns keep their positions. Any
 * exception is caught, printed and turned into a false return instead of being thrown.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazard;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentProperty;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class GeneralAgentInformation extends CMISReportDataAdapter {

    public GeneralAgentInformation() {
    }

    public boolean build(Map reportData) throws Exception {

        boolean status = true;

        try {

            data = new Vector();
            // The row is placed in data before it is filled, so whatever was added before a
            // failure stays in data when build returns false.
            Vector row = new Vector();
            data.add(row);

            SoapAgentRecord agent = (SoapAgentRecord) reportData.get("agent_unique_id");

            // Common Name
            row.add(agent.getCagentrec_common_name());

            // Formula
            SoapAgentProperty[] properties = agent.getSoapAgentProperties();

            for (int i = 0; i < properties.length; i++) {
                // Only the first property named Molecular Formula, compared without case, is used;
                // the break keeps a second match from adding another column.
                if (properties[i].getCpropname_name().equalsIgnoreCase("Molecular Formula")) {
                    row.add(properties[i].getCproperty_value());
                    break;
                }
            }
            // With no formula found, the row holds only the common name (size 1), so an empty
            // string takes column two.
            if (row.size() < 2) {
                row.add("");
            }

            // Primary Identifier
            SoapAgentIdentifier[] identifiers = agent.getSoapAgentIdentifiers();
            for (int i = 0; i < identifiers.length; i++) {
                // The first identifier flagged Y, in any case, is the primary one; its type name
                // and value are joined by three spaces, so type A with value 123 gives "A   123".
                if (identifiers[i].getCident_priflag().equalsIgnoreCase("Y")) {
                    row.add(identifiers[i].getCidenttype_name() + "   " + identifiers[i].getCident_value());
                    break;
                }
            }

            // Same padding as for the formula: without a primary identifier the row has two
            // entries, and column three becomes empty.
            if (row.size() < 3) {
                row.add("");
            }

            // Category
            row.add(agent.getCagentrec_category());

            // Type
            row.add(agent.getCagenttype_name() + " - " + agent.getCagenttype_desc());

            // Class & Division
            String classes = "";
            String divisions = "";
            SoapAgentHazard hazards[] = agent.getSoapAgentHazards();
            // Every hazard adds its class and division followed by ";   ", so two hazards with
            // classes 3 and 8 give "3;   8;   " with a trailing separator, and no hazards give
            // empty strings.
            for (int i = 0; i < hazards.length; i++) {
                classes += hazards[i].getChazclass_name() + ";   ";
                divisions += hazards[i].getChazdiv_name() + ";   ";
            }
            row.add(classes);
            row.add(divisions);

            // NFPA 704 Rating
            SoapAgentHazardLabel labels[] = agent.getSoapAgentHazardLabels();

            // zero flam, health, reactivity, spec notice and desc
            String[] ratings = {"", "", "", ""};
            String[] desc = {"", "", "", ""};

            // Only labels of type NFPA704 are read, and unknown rating types are ignored; if two
            // labels share a rating type, the later one overwrites the earlier.
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].getChazlabel_type().equals("NFPA704")) {
                    if (labels[i].getChazlabtype_rating_type().equals("Flammability")) {
                        ratings[0] = labels[i].getChazlabtype_rating_code();
                        desc[0] = labels[i].getChazlabtype_rating_desc();
                    } else if (labels[i].getChazlabtype_rating_type().equals("Health")) {
                        ratings[1] = labels[i].getChazlabtype_rating_code();
                        desc[1] = labels[i].getChazlabtype_rating_desc();
                    } else if (labels[i].getChazlabtype_rating_type().equals("Reactivity")) {
                        ratings[2] = labels[i].getChazlabtype_rating_code();
                        desc[2] = labels[i].getChazlabtype_rating_desc();
                    } else if (labels[i].getChazlabtype_rating_type().equals("Special Notice")) {
                        ratings[3] = labels[i].getChazlabtype_rating_code();
                        desc[3] = labels[i].getChazlabtype_rating_desc();
                    }
                }
            }

            // Codes and descriptions go in alternating pairs in the order flammability, health,
            // reactivity, special notice, making the last eight columns.
            for (int i = 0; i < 4; i++) {
                row.add(ratings[i]);
                row.add(desc[i]);
            }

        } catch (Exception ex) {
            status = false;
            ex.printStackTrace();
        }
        return status;
    }

}
