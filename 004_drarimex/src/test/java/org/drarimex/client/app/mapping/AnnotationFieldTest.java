/*
 * Drives an annotation field on the event thread and checks that a backspace press removes the
 * character before the caret.
 */
package org.drarimex.client.app.mapping;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Typing an annotation's text on the map. */
public class AnnotationFieldTest {

    @Test
    public void backspaceDeletesTheLastTypedCharacter() throws Exception {
        // A one-element array carries the text out of the anonymous Runnable, which can only read
        // final locals.
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AnnotationField field = new AnnotationField(null, 10, 10);
                field.setText("Roads");
                field.setCaretPosition(5);
                // With the caret at 5, the end of "Roads", a KEY_PRESSED backspace should leave
                // "Road".
                field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
                text[0] = field.getText();
            }
        });
        assertEquals("Road", text[0]);
    }
}
