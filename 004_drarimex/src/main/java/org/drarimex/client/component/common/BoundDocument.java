package org.drarimex.client.component.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document Model that holds a limited number of characters.
 * The default maximum number of characters is 2000.
 *
 */

public class BoundDocument extends PlainDocument
{
    protected int charLimit = 2000;
    
	public BoundDocument()
	{}

	public BoundDocument(int charNum)
	{
		charLimit = charNum;
	}

    /**
     * Insertion is all or nothing and rejection is silent. With limit 10 and 8 characters held, a
     * 3-character paste is dropped entirely, not trimmed.
     */
    public void insertString(int offs, String str,
        AttributeSet a) throws BadLocationException
    {
        if (str == null)
            return;

		// if the adding of the str to the buffer could overflow the max
		// number of chars we allow, then do not allow to add it
        if ((getLength() + str.length()) <= charLimit)
            super.insertString(offs, str, a);
    }
}
