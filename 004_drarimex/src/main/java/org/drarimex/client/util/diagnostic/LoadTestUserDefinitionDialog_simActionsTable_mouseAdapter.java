/*
 * Overrides only mouseClicked from MouseAdapter and hands each table click to
 * simActionsTable_mouseClicked; every other mouse event falls to MouseAdapter's empty defaults.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoadTestUserDefinitionDialog_simActionsTable_mouseAdapter extends MouseAdapter
{
  LoadTestUserDefinitionDialog adaptee;

  LoadTestUserDefinitionDialog_simActionsTable_mouseAdapter(LoadTestUserDefinitionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.simActionsTable_mouseClicked(e);
  }
}
