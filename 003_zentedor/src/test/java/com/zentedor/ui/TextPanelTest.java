/*
 * Checks that a TextPanel holds one component per line of its text, and that painting it with
 * update on an offscreen image leaves that count unchanged.
 */
package com.zentedor.ui;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class TextPanelTest
{
	@Test
	public void aRepaintKeepsOneLabelPerLine()
	{
		// The text splits at "\n" into two lines, so the panel starts with two components.
		TextPanel panel = new TextPanel("Line one\nLine two", 400);
		assertEquals(2, panel.getComponentCount());
		panel.update(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(2, panel.getComponentCount());
	}
}
