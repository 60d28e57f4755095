/*
 * A static helper that centres a dialog on the screen.
 */
package org.drarimex.client.app.mapping.collaboration.view;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Window placement helpers of the collaboration views.
 */
public class Utilities
{
    public static void center(Dialog dialog)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Takes integer halves of the spare space: a 400 by 300 dialog on a 1920 by 1080 screen
        // lands at 760, 390, so the dialog must be sized first.
        dialog.setLocation((screen.width - dialog.getWidth()) / 2, (screen.height - dialog.getHeight()) / 2);
    }
}
