package org.drarimex.client.app.missionfolder.targetfolder.view;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.ContactRole;
import org.junit.Assume;
import org.junit.Test;

/** The contacts frame of a site, event or target. */
public class TargetFolderContactsIFrameTest
{
	@Test
	public void displayOnlyFrameShowsItsContactsWithoutATarget()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final CMISOperator operator = new CMISOperator(7, 1000, "dispatch", "dispatch", null, false, true);
		CMISDesktopJFrame desktop = new CMISDesktopJFrame() {
			public CMISOperator getCMISOperator() { return operator; }
			public CMISServicesProxy getCMISServicesProxy() { return null; }
		};
		TargetFolderContactsIFrame frame = new TargetFolderContactsIFrame("Site Contacts", desktop);
		// The roles the server would list
		frame.jcblRole.addItem(new ContactRole(1, "Site Manager"));
		frame.setLookupId(42);
		frame.displayInformation();

		// No server here, so only the blank row to start a contact with
		assertEquals(1, frame.cp.getContactsTable().getCMISTableModel().getRowCount());
	}
}
