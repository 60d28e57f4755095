/*
 * Passes every item-state change of the repeat check box straight to the dialog's
 * repeatCheckBox_itemStateChanged handler, with the same event object.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LoadTestActionDefinitionDialog_repeatCheckBox_itemAdapter implements java.awt.event.ItemListener
{
    LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_repeatCheckBox_itemAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.repeatCheckBox_itemStateChanged(e);
    }
}
