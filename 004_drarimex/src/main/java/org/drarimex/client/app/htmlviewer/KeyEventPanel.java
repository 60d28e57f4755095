/*
 * Consumes Delete and Shift releases for any component nested in the panel, so they do not reach
 * outer key bindings.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

// Panel that swallows Delete and Shift key releases with a no-op action.
public class KeyEventPanel extends JPanel
{
    public KeyEventPanel()
    {
    	ActionListener al = new ActionListener()
		{
            public void actionPerformed(ActionEvent ae)
            {
                // intentionally does nothing
            }
        };


	// The third argument true makes these release strokes; key presses are not bound here and
	// still behave normally.
	KeyStroke k1 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true);
	KeyStroke k2 = KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, 0, true);

	registerKeyboardAction(al, "Delete key", k1, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	registerKeyboardAction(al, "Shift key", k2 , JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
}
