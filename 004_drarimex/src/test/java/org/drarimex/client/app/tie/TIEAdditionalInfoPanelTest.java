/*
 * Gives one panel a stored incident with text and then a new, empty incident, and checks that
 * updating the new one leaves empty text rather than the stored incident's values.
 */
package org.drarimex.client.app.tie;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.IncidentInfo;
import org.junit.Assume;
import org.junit.Test;

/** The incident window's Additional Info panel, kept by the window and given each incident it shows. */
public class TIEAdditionalInfoPanelTest
{
	@Test
	public void newIncidentGetsItsOwnTextNotThePreviousIncidents()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TIEAdditionalInfoPanel panel = new TIEAdditionalInfoPanel(null, new CMISOperator(7, 1000, "dispatch", "dispatch", null, false, true), Boolean.TRUE);
		IncidentInfo stored = new IncidentInfo();
		stored.setId(42);
		stored.setAdditionalIssue("Road closed");
		stored.setPlansRecommendation("Evacuate the east side");
		panel.setInformation(stored);

		IncidentInfo fresh = new IncidentInfo();
		panel.setInformation(fresh);
		// updateInformation is expected to write the panel's fields into fresh, the incident set
		// last. Both fields should be empty strings, not Road closed or the evacuation plan.
		panel.updateInformation();

		assertEquals("", fresh.getAdditionalIssue());
		assertEquals("", fresh.getPlansRecommendation());
	}
}
