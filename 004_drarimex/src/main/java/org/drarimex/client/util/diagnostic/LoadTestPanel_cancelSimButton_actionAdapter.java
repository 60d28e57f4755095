package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_cancelSimButton_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_cancelSimButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelSimButton_actionPerformed(e);
    }
}
