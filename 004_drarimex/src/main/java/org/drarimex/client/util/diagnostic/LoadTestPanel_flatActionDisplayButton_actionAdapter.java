package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_flatActionDisplayButton_actionAdapter
    implements java.awt.event.ActionListener
{
    private LoadTestPanel adaptee;

    LoadTestPanel_flatActionDisplayButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.flatActionDisplayButton_actionPerformed(e);
    }
}
