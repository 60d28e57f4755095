/*
 * Opens the address frame on a four-element row whose address slot is null, types an address line
 * and presses OK. The test then expects a new Address holding that line at index 3 of the same
 * vector.
 */
package org.drarimex.client.app.tie;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;
import org.junit.Assume;
import org.junit.Test;

/** The address frame of an incident row: an entry without an address gets one from the form. */
public class TIEAddressIFrameTest
{
	@Test
	public void entryWithoutAddressGetsTheTypedAddressOnOK()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Row elements in order: a name, a Boolean, a text, and the address slot, which is left
		// null.
		Vector value = new Vector();
		value.add("Alpha");
		value.add(Boolean.FALSE);
		value.add("");
		value.add(null);

		final CMISOperator operator = new CMISOperator(7, 1000, "dispatch", "dispatch", null, false, true);
		CMISDesktopJFrame desktop = new CMISDesktopJFrame() {
			public CMISOperator getCMISOperator() { return operator; }
		};
		TIEAddressIFrame frame = new TIEAddressIFrame(new IncidentInfo(), desktop, "Address", true, true);
		frame.setupCustomPanel("Shelter Name:", "Plot on Map:", "Description:");
		frame.displayInformation(value);
		frame.ap.jtxtfdAddressLine1.setText("1 Main St");
		// The handler is called directly with a null event, and the row vector is then read in
		// place.
		frame.jBtnOK_actionPerformed(null);

		assertEquals("1 Main St", ((Address) value.get(3)).getAddressLine1());
	}
}
