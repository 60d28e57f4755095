/*
 * A tooltip that installs MultiLineToolTipUI, which paints its text one row per line.
 */
package org.drarimex.client.app.agentidplus.common.view;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip 
{
	public MultiLineToolTip()
	{
		setUI(new MultiLineToolTipUI());
	}
	
	public MultiLineToolTip(int maxWidth)
	{
		setUI(new MultiLineToolTipUI(maxWidth));
	}
}
