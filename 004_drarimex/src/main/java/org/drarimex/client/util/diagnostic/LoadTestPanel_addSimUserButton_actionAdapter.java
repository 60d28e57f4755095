package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_addSimUserButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_addSimUserButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.addSimUserButton_actionPerformed(e);
    }
}
