/*
 * Holds a tree node's icon, an attached object, a display label and an optional font. toString
 * returns the label, so that is the text shown wherever the node is rendered through toString.
 */
package org.drarimex.client.component.common;

import java.awt.Font;

import javax.swing.Icon;

public class TreeIcon
{
	public Icon icon;
	public Object object;
	/**
	 * Null until setFont is called, and getFont returns null until then.
	 */
	Font nodeFont = null;

	String label = "";
	
	public TreeIcon( Icon i, String s )
	{
		icon = i;
		object = s;
		label = s;
	}

	/**
	 * The label keeps its initial empty value here, so the node shows no text even though object
	 * holds s.
	 */
	public TreeIcon( String s )
	{
		icon = null;
		object = s;
	}

	public TreeIcon( Icon icon, String object, String label )
	{
		this.icon = icon;
		this.label = label;
		this.object = object;
	}
	public TreeIcon( Icon icon, Object o, String label )
	{
		this.icon = icon;
		this.label = label;
		object = o;
	}

	public String toString()
	{
		return label;
	}

	public void setFont( Font font )
	{
		nodeFont = font;
	}

	public Font getFont()
	{
		return nodeFont; 
	}

	public void setIcon( Icon icon )
	{
		this.icon = icon;
	}
}
