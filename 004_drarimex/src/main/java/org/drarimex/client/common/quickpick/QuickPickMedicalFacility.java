package org.drarimex.client.common.quickpick;

/**
 * This Class defines a subclass of the QuickPickFacility Class that will store
 * a Facility object's Address data that will be used to populate a QuickPickDialog.
 *
 */

public class QuickPickMedicalFacility extends QuickPickFacility
{

  public QuickPickMedicalFacility()
  {
    super();
    // This is assigned after super(), which leaves facilityType at 0.
    facilityType = MEDICAL;
  }
}
