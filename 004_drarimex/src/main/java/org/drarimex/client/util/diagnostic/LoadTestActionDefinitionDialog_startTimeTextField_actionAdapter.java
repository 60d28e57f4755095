/*
 * Forwards action events fired by the start-time text field, unchanged, to the dialog's
 * startTimeTextField_actionPerformed handler for processing.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestActionDefinitionDialog_startTimeTextField_actionAdapter implements java.awt.event.ActionListener
{
    private LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_startTimeTextField_actionAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.startTimeTextField_actionPerformed(e);
    }
}
