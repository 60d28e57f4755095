/*
 * Draws a 20-pixel square filled in the Graphics' current colour, then outlines it in black.
 */
package org.drarimex.client.app.mapping;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class paletteCanvas
  extends Canvas
{

  public paletteCanvas()
  {
  }

  public void paint(Graphics g)
  {
    g.fillRect(0,0, 20, 20);
    g.setColor(Color.black);
    g.drawRect(0,0, 20, 20);
  }

}
