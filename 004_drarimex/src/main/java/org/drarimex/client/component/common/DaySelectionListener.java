/*
 * Callback that a DayButton invokes with itself and its day number when clicked.
 */
package org.drarimex.client.component.common;

public interface DaySelectionListener{
  public void daySelected (DayButton button, int day);
}
