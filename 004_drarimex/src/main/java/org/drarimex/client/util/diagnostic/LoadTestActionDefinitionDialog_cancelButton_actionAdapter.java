/*
 * Forwards each action event from the dialog's cancel button, unchanged, to the dialog's
 * cancelButton_actionPerformed handler.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestActionDefinitionDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_cancelButton_actionAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelButton_actionPerformed(e);
    }
}
