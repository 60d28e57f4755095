/*
 * Relays action events from the repeat-count combo box unchanged to the dialog's
 * repeatCountComboBox_actionPerformed method, so the dialog holds the handling logic.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestActionDefinitionDialog_repeatCountComboBox_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_repeatCountComboBox_actionAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.repeatCountComboBox_actionPerformed(e);
    }
}
