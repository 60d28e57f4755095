package org.drarimex.client.util.diagnostic;

import java.awt.event.ItemEvent;

class LoadTestPanel_graphByComboBox_itemAdapter implements java.awt.event.ItemListener
{
    LoadTestPanel adaptee;

    LoadTestPanel_graphByComboBox_itemAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.graphByComboBox_itemStateChanged(e);
    }
}
