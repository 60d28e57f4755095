/*
 * Collects the header row for the agent detail printout: the image stored under "nfpa704", the
 * current date as given by normalizeDate, and the operator's last name and COG name. The result is
 * one row in the inherited data vector, and build always returns true.
 */
package org.drarimex.client.app.agentidplus.print;

import java.awt.Image;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;

public class AgentDetailHeader extends CMISReportDataAdapter {


    public boolean build(Map reportData) {
        Image m_nfpa = (Image) reportData.get("nfpa704");
        String reportDate = normalizeDate(new Date(System.currentTimeMillis()));
        String operatorLastName = (String) reportData.get("operatorLastName");
        String operatorCOGName = (String) reportData.get("operatorCogName");

        data = new Vector();
        Vector row = new Vector();
        
        row.add(m_nfpa);

        // Null strings become empty strings so the row keeps four columns in order; the image is
        // added unchecked, null included.
        if ( reportDate != null ) {
            row.add(reportDate);
        } else {
            row.add("");
        }

        if ( operatorLastName != null ) {
            row.add(operatorLastName);
        } else {
            row.add("");
        }

        if ( operatorCOGName != null ) {
            row.add(operatorCOGName);
        } else {
            row.add("");
        }

        data.add(row);

        return true;
    }
}
