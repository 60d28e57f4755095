/*
 * A Box on a chosen axis that separates added items with glue and a fixed strut of the gap size, 1
 * pixel by default.
 */
package org.drarimex.client.component.common;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class Boxit extends Box {
	Component gap = null;
	int axis = BoxLayout.X_AXIS;
	static final int DEFAULT_GAP = 1; 
	public Boxit() {
		super(BoxLayout.X_AXIS);
		axis = BoxLayout.X_AXIS;
		gap = Box.createHorizontalStrut(DEFAULT_GAP);
	}
	public Boxit(int a) {
		super(a);
		axis = a;
		// Any axis other than X_AXIS gets a vertical strut.
		if(axis == BoxLayout.X_AXIS)
			gap = Box.createHorizontalStrut(DEFAULT_GAP);
		else
			gap = Box.createVerticalStrut(DEFAULT_GAP);
	}
	public Boxit(int a, int gapw) {
		super(a);
		axis = a;
		if(axis == BoxLayout.X_AXIS)
			gap = Box.createHorizontalStrut(gapw);
		else
			gap = Box.createVerticalStrut(gapw);
	}
	public Component addItem(Component c) {
		add(c);
		add(Box.createGlue());
		// A new strut of the gap's size is made on each call, since a component sits in only one
		// container; spacing also follows the last item.
		add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap.getPreferredSize().width) : Box.createVerticalStrut(gap.getPreferredSize().height));
		add(Box.createGlue());
		return c;
	}
}
