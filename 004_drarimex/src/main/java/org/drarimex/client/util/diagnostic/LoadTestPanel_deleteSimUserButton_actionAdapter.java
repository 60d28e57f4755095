package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_deleteSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_deleteSimUserButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.deleteSimUserButton_actionPerformed(e);
    }
}
