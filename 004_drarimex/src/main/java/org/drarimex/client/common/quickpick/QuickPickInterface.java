package org.drarimex.client.common.quickpick;

import java.util.Vector;

/**
 * This Interface defines a method that will be used by a class to add
 * Vector of QuickPickDataItems to a Vector of QuickPickDataItems.
 *
 */

public interface QuickPickInterface
{
  /**
   * Adds QuickPickDataItems to the internal Vector of QuickPickDataItems.
   */
  void addQuickPickData(Vector vQuickPicks);

}
