package org.drarimex.client.util.general;

import java.awt.Component;

public class FillinAccessibility
{
  // This provides a static function that properly set up a component's name and description
  // This is to make the accessibility facility happy.
  public static void FillNameAndDesciption(Component psComp, String psName)
  {
    if (psComp != null)
    {
      psComp.getAccessibleContext().setAccessibleName(psName);
      psComp.getAccessibleContext().setAccessibleDescription(psName);
    }
  }
}
