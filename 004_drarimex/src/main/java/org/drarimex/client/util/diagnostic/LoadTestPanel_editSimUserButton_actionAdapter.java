package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_editSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_editSimUserButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.editSimUserButton_actionPerformed(e);
    }
}
