/*
 * Builds an agent record in memory with three evaluations and one symptom, all for a gas taken by
 * inhalation. It then builds the Treatment panel from that record and finds its table with a
 * depth-first search. Each evaluation must get its own row, and each row must show the symptom
 * whose state and route match the evaluation's condition.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;

import org.drarimex.client.app.agentidplus.common.view.ToolTipItem;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat;
import org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptom;
import org.junit.Test;

/** The Treatment tab of an agent's details: one row per evaluation, each with its symptoms. */
public class AgentDetailsTreatPanelTest {

    @Test
    public void everyEvaluationHasItsRowAndTheSymptomsOfItsStateAndRoute() {
        SoapAgentRecord record = new SoapAgentRecord();
        record.setCagentrec_common_name("Chlorine");
        record.setSoapAgentEvalAndTreats(new SoapAgentEvalAndTreat[] {
            eval("Low", 10, "Move to fresh air."), eval("Low", 30, "Leave the area."), eval("High", 30, "Give oxygen.") });
        SoapAgentSymptom cough = new SoapAgentSymptom();
        cough.setCsympname_name("Coughing");
        cough.setCsymptom_agent_state("Gas");
        cough.setCsymptom_entry_route("Inhalation");
        record.setSoapAgentSymptoms(new SoapAgentSymptom[] { cough });

        CMISMultiPanel table = find(new AgentDetailsTreatPanel(null, record));
        assertEquals(3, table.getRowCount());
        for (int row = 0; row < 3; row++)
            assertEquals("Coughing", ((ToolTipItem[]) table.getValueAt(row, 5))[0].toString());
    }

    /**
     * Every condition gets the same state and route as the symptom; only the amount, duration and
     * self-aid text vary.
     */
    private static SoapAgentEvalAndTreat eval(String amount, long duration, String selfAid) {
        SoapAgentMedicalCondition condition = new SoapAgentMedicalCondition();
        condition.setCmedcond_agent_state("Gas");
        condition.setCmedcond_exposure_route("Inhalation");
        condition.setCmedcond_exposure_amt(amount);
        condition.setNmedcond_exposure_duration(duration);
        SoapAgentEvalAndTreat eval = new SoapAgentEvalAndTreat();
        eval.setSoapAgentMedicalCondition(condition);
        eval.setCeval_selfaid_desc(selfAid);
        return eval;
    }

    /**
     * Searches depth-first in component order and returns the first CMISMultiPanel found, or null
     * when there is none. When a child subtree holds one, the search runs again on that subtree to
     * return it.
     */
    private static CMISMultiPanel find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof CMISMultiPanel) return (CMISMultiPanel) child;
            if (child instanceof Container && find((Container) child) != null) return find((Container) child);
        }
        return null;
    }
}
