/*
 * Builds a panel with a fixed table of keyboard shortcuts, one row per action. The panel and table
 * are both sized 400 by 400 pixels, and each call creates new components.
 */
package org.drarimex.client.app.accessibility;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 *  Builds a panel listing the shortcut keys
 */

public class AccessibilityTools
{
	public AccessibilityTools()
	{
	}
	public JPanel getJPanel()
	{
		JPanel jp =new JPanel();
		Object[] columnNames={"action","command"};
		// An action with two separate keys takes two rows, as iconify application does for F11 and
		// F12.
		Object[][] rowData={
			{"close window","F4,ALT+F4,CTRL+F4"},
			{"Split Panes","F8 then up or down arrow"},
			{"Split Panes,resize to max,min","Home,End"},
			{"maximize window","F9"},
			{"iconify application","F11"},
			{"iconify application","F12"},
			{"information","F1"},
			{"menu","F10"},
			{"move to next item","arrow keys,tab, or CTRL+tab"},
			{"move to top of window","esc"},
			{"select item,activate icon","spacebar,enter, or CTRL+O"}
	};
			JTable jt=new JTable(rowData, columnNames);
			jp.setPreferredSize(new Dimension(400,400));
			jt.setPreferredSize(new Dimension(400,400));
			// With a null constraint the table goes into the panel's default FlowLayout. With no
			// scroll pane around it, the column names do not appear as a header.
			jp.add(jt,null);
			return jp;
	}

}
