package org.drarimex.client.app.mapping;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Adds the ability to capture keystrokes that are used to set and cancel
 * the entry of annotation text.
 */
public class AnnotationField extends JTextField {
    private ImagePanel imagePanel;
    private int x, y;

    /**
     * x and y are the position later passed to placeAnnotation.
     */
    public AnnotationField(ImagePanel panel, int x, int y) {
        super();

        this.imagePanel = panel;
        this.x = x;
        this.y = y;

        // Enabling key events lets processKeyEvent receive them even with no key listener
        // attached.
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        this.setColumns(10);
        this.setFocusable(true);
    }

    /**
     * Empty or null text cancels rather than placing an empty annotation.
     */
    public void placeText() {
        String text = this.getText();
        if (text!=null && text.length()>0 ) {
            imagePanel.placeAnnotation(text, x, y);
        } else {
            cancelAnnotation();
        }
    }

    public void cancelAnnotation() {
        imagePanel.cancelAnnotation();
        this.setVisible(false);
    }

    /**
     * This is the method where keystrokes are captured and inspected.
     * @param event the keyboard event
     */
    public void processKeyEvent(KeyEvent event) {

        // Only KEY_PRESSED events for Enter and Escape stop here. All other key events go
        // on to the superclass, so typed characters, editing keys and key bindings work.
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                placeText();
            } else if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancelAnnotation();
            } else {
                super.processKeyEvent(event);
            }
        } else {
            super.processKeyEvent(event);
        }
    }
}
