/*
 * Shows text as a vertical stack of labels, wrapping words so each line fits within maxWidth
 * pixels in the panel's font. setText rebuilds the labels and stores the string. update calls
 * setText again on every repaint, so the layout follows the current font and width.
 */
package com.zentedor.ui;

import com.zentedor.util.Message;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TextPanel extends JPanel
{
	private int maxWidth = 0;
	private boolean wrapEnabled = true;
	private String text = null;

    public TextPanel(Message msg, int maxWidth)
    {
    	this(msg.toString(), maxWidth);
    }
    
	public TextPanel(String text, int maxWidth)
	{
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.maxWidth = maxWidth;
		setText(text);
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(Message m)
	{
		setText(m.toString());
	}
	
	public void setText(String text)
	{
		// Null text leaves the existing labels in place but still clears the stored text. With
		// wrapping off, only the stored string changes.
		if (text != null)
		{
			if (wrapEnabled)
			{
				removeAll();
				final String DELIMITER = " \n";		
				// Returning the delimiters keeps spaces and newlines as tokens, so the spacing
				// between words is measured and kept.
				StringTokenizer tokens = new StringTokenizer(text, DELIMITER, true);
				StringBuffer line = null;
		        FontMetrics fm = getFontMetrics(getFont());
				int x = 0;
				int offset = 0;
				
				while(tokens.hasMoreTokens())
				{
					boolean flush = false;
					boolean append = true;
					String token = null;
						
					token = tokens.nextToken();
						
					if (x == 0 && token.equals(" "))
					{
						// Drop spaces at the beginning of a new line
					}
					else
					{
						int w = fm.stringWidth(token);
						int nextX = x + w;
							
						// Example with maxWidth 100 and token widths hello 40, space 5, world 40,
						// space 5, again 40: x reaches 90 after world and a space. Adding again
						// would reach 130, so "hello world " becomes one label and again starts
						// the next line. A word wider than 100 at x 0 is still placed, alone on
						// its line.
						if (token.equals("\n"))
						{
							flush = true;
							append = false;							
						}
						else if (x != 0 && nextX > maxWidth)
						{
							flush = true;
						}
							
						if (flush)
						{
							// Two newlines in a row leave line null, so the blank line becomes a 5
							// pixel strut.
							if (line == null)
							{
								// Empty line: add vertical spacing instead of a label
								add(Box.createVerticalStrut(5));
							}
							else
							{
								add(new JLabel(line.toString()));

							}
							line = null;
							x = 0;
						}
							
						if (append)
						{
							if (line == null)
							{
								line = new StringBuffer(token);
							}
							else
							{
								line.append(token);
							}	
		
							x += w;
						}
					}	

					offset++;
				}
					
				if (line != null)
				{
					add(new JLabel(line.toString()));
					line = null;
				}
			}
		}
		
		this.text = text;
	}
	
	public void setWrapEnabled(boolean enable)
	{
		wrapEnabled = enable;
	}
	
	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}
	
	public void update(Graphics g)
	{
		super.update(g);		
		// Re-running the wrap on each update rebuilds all labels from the stored text.
		setText(text);
	}
}
