/*
 * Gives the field a document whose insertString rejects any text containing a non-digit, so typed
 * or pasted text stays digits only; getValue parses the text back.
 */
package org.drarimex.client.component.common;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only the digits of a whole number.
 */
public class WholeNumberField extends JTextField
{
    public WholeNumberField(int value, int columns)
    {
        super(columns);
        // JTextField builds its document through createDefaultModel during super, so this text
        // already passes the digit filter.
        setValue(value);
    }

    public int getValue()
    {
        try {
            return Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            // Empty text, or digits beyond the int range such as 3000000000, yields 0.
            return 0;
        }
    }

    public void setValue(int value)
    {
        setText(String.valueOf(value));
    }

    protected Document createDefaultModel()
    {
        return new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null)
                    return;
                for (int i = 0; i < str.length(); i++) {
                    // One bad character rejects the whole insertion: pasting 12a inserts nothing.
                    if (!Character.isDigit(str.charAt(i))) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                }
                super.insertString(offs, str, a);
            }
        };
    }
}
