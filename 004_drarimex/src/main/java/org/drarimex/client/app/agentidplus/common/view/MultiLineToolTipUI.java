/*
 * Sizes and paints tooltip text as several rows. getPreferredSize splits the tip text at line
 * breaks and caches the rows in strs. It returns the widest row plus 6 pixels by the row count
 * times the font height plus 4. paint only draws that cache, so it depends on sizing having run
 * first.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

public class MultiLineToolTipUI extends MetalToolTipUI
{
	private String[] strs;
	/**
	 * Replaced by the measured width on every sizing, so a value given to the constructor does not
	 * last.
	 */
	private int maxWidth = 0;
	
	public MultiLineToolTipUI()
	{
		super();
	}
	
	public MultiLineToolTipUI(int maxWidth)
	{
		super();
		this.maxWidth = maxWidth;
	}
	
	public void paint(Graphics g, JComponent c) 
	{
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont());
		Dimension size = c.getSize();
		
		g.setColor( c.getBackground() );
		g.fillRect(0, 0, size.width, size.height);
		g.setColor( c.getForeground() );
		if (strs != null) {
			for (int i = 0 ; i < strs.length ; i++) {
				// Row i's baseline is (i+1) font heights from the top, 3 pixels in from the left.
				g.drawString(strs[i], 3, (metrics.getHeight()) * (i+1) );
			}
		}
	}
	public Dimension getPreferredSize(JComponent c) 
	{
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		
		String tipText = ((JToolTip)c).getTipText();
		if (tipText == null) {
			tipText = "";
		}
		BufferedReader br = new BufferedReader(new StringReader(tipText));
		String line;
		int maxWidth = 0;
		Vector v = new Vector();
		try {
			while ( (line = br.readLine()) != null ) {

				int width = SwingUtilities.computeStringWidth(metrics,line);
				System.out.println("CALCULATED WIDTH = " + width);
				maxWidth = (maxWidth < width) ? width : maxWidth;
				v.addElement(line);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		// Empty text gives no rows, so strs is cleared and the height still counts one line: with
		// a 12-pixel font that is 16 pixels, and two rows give 28.
		int lines = v.size();
		if (lines < 1) {
			strs = null;
			lines = 1;
		} else {
			strs = new String[lines];
			int i = 0;
			for(Enumeration e = v.elements(); e.hasMoreElements() ; i++) {
				strs[i] = (String)e.nextElement();
			}
		}
		int height = metrics.getHeight() * lines;
		this.maxWidth = maxWidth;
		return new Dimension(maxWidth + 6, height + 4);
	}
}
