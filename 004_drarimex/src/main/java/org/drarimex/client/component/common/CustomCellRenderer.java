package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

//JLabel class renders the cells of a JList
//it implements ListCellRenderer to provide the required method -- getListCellRendererComponent()
public class CustomCellRenderer extends JLabel implements ListCellRenderer
{
	private Color selectedColor = Color.red;

	public CustomCellRenderer()
	{
		//must set opaque to true so that the background color is painted
		setOpaque(true);
	}

	public CustomCellRenderer(Color c)
	{
		//must set opaque to true so that the background color is painted
		setOpaque(true);
		selectedColor = c;
	}

	//method from ListCellRenderer -- here we return the component which renders
	//a list cell, colored according to its selection state
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The same label renders every cell, so a null value clears the text of the previously
		// rendered cell.
		if (value != null)
		{
			setText(value.toString());
		}
		else
		{
			setText("");
		}

		// The list's own selection colors and the focus state are ignored. Selected cells are
		// white on selectedColor.
		setBackground(isSelected ? selectedColor : Color.white);
		setForeground(isSelected ? Color.white : Color.black);

		// The same instance is returned for every cell, which is the usual renderer pattern.
		return this;
	}

	public void setSelectionColor(Color color)
	{
		selectedColor = color;
	}
}
