package com.zalrelio.app.jspell.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Window helpers of the spell checker dialog.
 */
public class Util {

    /**
     * The frame that holds the component, or a new frame that is never shown when none does.
     */
    public static Frame getFrame(Component c) {
        while ( c != null && !(c instanceof Frame) )
            c = c.getParent();
        return c != null ? (Frame)c : new Frame();
    }


    /**
     * Centers the dialog over the frame, or over the screen when the frame is not showing, keeping
     * its top left corner on the screen.
     */
    public static void centerDialog(Dialog dialog, Frame frame) {
        Dimension d = dialog.getSize();
        Point p;
        Dimension f;
        if ( frame != null && frame.isShowing() ) {
            p = frame.getLocationOnScreen();
            f = frame.getSize();
        }
        else {
            p = new Point(0, 0);
            f = Toolkit.getDefaultToolkit().getScreenSize();
        }
        dialog.setLocation(Math.max(0, p.x + (f.width - d.width) / 2), Math.max(0, p.y + (f.height - d.height) / 2));
    }
}
