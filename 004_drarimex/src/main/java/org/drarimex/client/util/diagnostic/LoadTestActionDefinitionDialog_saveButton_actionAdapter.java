/*
 * Forwards each action event from the dialog's save button, unchanged, to the dialog's
 * saveButton_actionPerformed handler.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestActionDefinitionDialog_saveButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestActionDefinitionDialog adaptee;

    LoadTestActionDefinitionDialog_saveButton_actionAdapter(LoadTestActionDefinitionDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.saveButton_actionPerformed(e);
    }
}
