/*
 * Relays item-state changes of the start-time frequency type combo box unchanged to the dialog's
 * startTimeFreqTypeComboBox_itemStateChanged method, keeping logic in the dialog.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LoadTestActionDefinitionDialog_startTimeFreqTypeComboBox_itemAdapter implements java.awt.event.ItemListener
{
    private LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_startTimeFreqTypeComboBox_itemAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.startTimeFreqTypeComboBox_itemStateChanged(e);
    }
}
