/*
 * Facility quick pick item whose facilityType is fixed at 2.
 */
package org.drarimex.client.common.quickpick;

public class QuickPickShelterFacility extends QuickPickFacility {

	public QuickPickShelterFacility() {
		super();
		facilityType = 2L;
	}
}
