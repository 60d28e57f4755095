package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LoadTestPanel_runSeriesCheckBox_itemAdapter implements java.awt.event.ItemListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_runSeriesCheckBox_itemAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.runSeriesCheckBox_itemStateChanged(e);
    }
}
