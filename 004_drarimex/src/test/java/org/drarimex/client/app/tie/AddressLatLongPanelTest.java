package org.drarimex.client.app.tie;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/** The address dialog's Latitude/Longitude panel: Convert from decimal degrees to degrees, minutes and seconds. */
public class AddressLatLongPanelTest
{
	@Test
	public void longitudeNearThePrimeMeridianConvertsToZeroDegrees()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		AddressLatLongPanel panel = new AddressLatLongPanel();
		panel.setLongitude(-0.00001);
		panel.convertLongitudetoDMS();

		assertEquals("-0", panel.getDegreeLongitude());
		assertEquals("0", panel.getMinutesLongitude());
		assertEquals("0", panel.getSecondsLongitude());
	}
}
