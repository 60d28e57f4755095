/*
 * Loads an incident with one agent that has no testing records into the Agent Info panel and runs
 * the testing panel's update. It expects the agent row's testing column to hold an empty vector.
 */
package org.drarimex.client.app.tie;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.AgentConfirmationType;
import org.drarimex.common.tie.IncidentAgent;
import org.drarimex.common.tie.IncidentInfo;
import org.junit.Assume;
import org.junit.Test;

/** The incident window's Agent Info panel: what its Sample Info table gives the agent row that is saved. */
public class TIEAgentInfoPanelTest
{
	@Test
	public void agentWithoutSampleInfoIsSavedWithoutTestingRecord()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		IncidentAgent agent = new IncidentAgent();
		agent.setId(42);
		agent.setAgentName("Anthrax");
		// Confirmation type 0, Not Assigned, with empty observation and testing vectors.
		agent.setAgentConfirmationType(new AgentConfirmationType(0, "Not Assigned"));
		agent.setAgentObservations(new Vector());
		agent.setTestingInformation(new Vector());
		Vector agents = new Vector();
		agents.add(agent);
		IncidentInfo incident = new IncidentInfo();
		incident.setAgentInformation(agents);

		TIEAgentInfoPanel panel = new TIEAgentInfoPanel(null, new CMISOperator(7, 1000, "dispatch", "dispatch", null, false, true));
		panel.setInformation(incident);
		panel.testingPanel.updateInformation();

		// Row 0 is the only agent. A size of 0 means the update added no blank testing record.
		assertEquals(0, ((Vector) panel.cmpAgentInfo.getValueAt(0, panel.TESTING_COLUMN)).size());
	}
}
