package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_graphByComboBox_actionAdapter implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_graphByComboBox_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.graphByComboBox_actionPerformed(e);
    }
}
