package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_graphicActionDisplayButton_actionAdapter
    implements java.awt.event.ActionListener
{
    private LoadTestPanel adaptee;

    LoadTestPanel_graphicActionDisplayButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.graphicActionDisplayButton_actionPerformed(e);
    }
}
