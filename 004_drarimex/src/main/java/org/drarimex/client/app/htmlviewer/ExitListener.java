/*
 * Ends the whole Java process with status 0 when any action reaches it.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener
{
    public void actionPerformed(ActionEvent ev)
    {
        System.exit(0);
    }
}
