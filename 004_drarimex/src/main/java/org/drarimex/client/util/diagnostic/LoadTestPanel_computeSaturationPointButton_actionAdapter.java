package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class LoadTestPanel_computeSaturationPointButton_actionAdapter
    implements java.awt.event.ActionListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_computeSaturationPointButton_actionAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.computeSaturationPointButton_actionPerformed(e);
    }
}
