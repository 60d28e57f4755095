package org.drarimex.interopserver.client.beans.beanEditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/**
 * This class allows you to edit a property using a
 * text field.
 * <p>
 * The JTextField becomes the bean's custom editor.
 */
@SuppressWarnings("serial")
class PropertyText extends JTextField {
	private PropertyEditor editor; 
   
	/**
	 * PropertyText constructor
	 * 
	 * @param editor property editor
	 */
	public PropertyText(PropertyEditor editor) {
		// The field starts with the editor's text form of the value.
		super(editor.getAsText());
		
		this.editor = editor;
		
		// Enter commits the text.
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ev) {
				if (ev.getKeyCode() == KeyEvent.VK_ENTER)			
					updateEditor();
			}
		});

		// Losing focus also commits, so leaving the field without Enter still applies the edit.
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent ev) {
				updateEditor();
			}
		});
	}
	
	/**
	 * Does nothing.
	 */
	public void repaint() {}

	protected void updateEditor() {
		try {
			// Text the editor rejects leaves its value unchanged.
			editor.setAsText(getText());
		} catch (IllegalArgumentException ex) {
		/* invalid text is ignored */}
	}
}
