package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Represents an action that can be done from the desktop.
 * 
 * @see DesktopMenu
 */
public abstract class DesktopAction extends AbstractAction {

	/**
	 * The full constructor, with mnemonic, accelerator key, and tooltip.
	 * 
	 * @param name
	 *            the display name of the menu item or toolbar button
	 * @param icon
	 *            the icon shown in the toolbar
	 * @param keyStroke
	 *            an accelerator key that can be used to trigger the action.
	 * @param mnemonic
	 *            the key character that appears underscored on the menu item
	 * @param tooltip
	 *            a short description used for the tool tip
	 * 
	 * @see DesktopAction#DesktopAction(String, Icon)
	 * @see DesktopAction#DesktopAction(String, Icon, KeyStroke, int)
	 */
	public DesktopAction(String name, Icon icon, KeyStroke keyStroke,
			int mnemonic, String tooltip) {
		
		// The tooltip is stored under SHORT_DESCRIPTION, which Swing buttons and menu items show
		// as their tool tip.
		this(name, icon, keyStroke, mnemonic);
		putValue(SHORT_DESCRIPTION, tooltip);
	}
	
	/**
	 * The constructor with accelerator and menu mnemonic, but no tool tip.
	 * 
	 * @see DesktopAction#DesktopAction(String, Icon)
	 * @see DesktopAction#DesktopAction(String, Icon, KeyStroke, int, String)
	 */
	public DesktopAction(String name, Icon icon, KeyStroke keyStroke,
			int mnemonic) {

		super(name, icon);
		putValue(ACCELERATOR_KEY, keyStroke);
		// The mnemonic is boxed under MNEMONIC_KEY; getMnemonic unboxes it, so it must be set
		// before that call.
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}
	
	/**
	 * Creates a desktop action with no accelerator, mnemonic, or tooltip.
	 * 
	 * @param name the display name of the toolbar button
	 * @param icon the icon shown in the toolbar
	 * 
	 * @see DesktopAction#DesktopAction(String, Icon, KeyStroke, int)
	 * @see DesktopAction#DesktopAction(String, Icon, KeyStroke, int, String)
 	 */
	public DesktopAction(String name, Icon icon) {
		// This constructor sets no accelerator, mnemonic or tooltip: getAccelerator returns null,
		// while getMnemonic and getTooltip throw NullPointerException.
		super(name, icon);
	}

	/** Gets the full name of this action (not the mnemonic). */
	public String getName() {
		// NAME is set by the AbstractAction constructor, so a null name makes this throw
		// NullPointerException.
		return getValue(NAME).toString();
	}
	
	/** Gets the icon for this action. */
	public Icon getIcon() {
		return (Icon) getValue(SMALL_ICON);
	}
	
	/** Gets the accelerator key for this action. */
	public KeyStroke getAccelerator() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
	}
	
	/** Gets the mnemonic character for this action. */
	public int getMnemonic() {
		return ((Integer) getValue(MNEMONIC_KEY)).intValue();
	}

	/** Gets the tool tip text for this action. */
	public String getTooltip() {
		return getValue(SHORT_DESCRIPTION).toString();
	}
	
	/**
	 * Runs this action.
	 * <p>
	 * This method is declared by ActionListener.
	 */
	public abstract void actionPerformed(ActionEvent e);
}
