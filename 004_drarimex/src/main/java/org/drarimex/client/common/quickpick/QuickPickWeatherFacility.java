/*
 * Facility quick pick item whose facilityType is fixed at 3.
 */
package org.drarimex.client.common.quickpick;

public class QuickPickWeatherFacility extends QuickPickFacility {

	public QuickPickWeatherFacility() {
		super();
		facilityType = 3L;
	}
}
