package org.drarimex.client.util.diagnostic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoadTestPanel_simUsersTable_mouseAdapter extends MouseAdapter
{
    LoadTestPanel adaptee;

    LoadTestPanel_simUsersTable_mouseAdapter(LoadTestPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.simUsersTable_mouseClicked(e);
    }
}
