/*
 * Renders combo box rows with the list's colours. For the highlighted popup row it sets the list's
 * tooltip to the matching tooltips entry, so tooltips needs an entry for every row index.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class MyComboBoxRenderer extends BasicComboBoxRenderer
{
	String[] items;
	String[] tooltips;
	
	public MyComboBoxRenderer(String[] items, String[] tooltips)
	{
		super();
		this.items = items;
		this.tooltips = tooltips;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			// Index -1 is the combo box's own display area, which has no tooltip entry.
			if (-1 < index)
			{
				list.setToolTipText(tooltips[index]);
			}
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setFont(list.getFont());
		setText((value == null) ? "" : value.toString() );
		return this;
	}
}
