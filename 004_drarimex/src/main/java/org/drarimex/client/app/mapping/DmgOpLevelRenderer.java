/*
 * Strokes a layered border around one map symbol on a supplied Graphics2D: an ellipse for the
 * operations group, a rectangle for the infrastructure group, centred on x,y. The constructor
 * fixes the group, centre and size. drawBorder then builds the shape and passes it to one of four
 * level methods chosen by levelID. Each level method reuses that one shape object, resetting its
 * frame before each stroke, and leaves g with antialiasing off and its last paint and stroke set.
 */
package org.drarimex.client.app.mapping;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

/**
 * Draws the level borders around Dmg operational (ellipse) and
 * infrastructure (rectangle) symbols, centered about x,y.
 */
public class DmgOpLevelRenderer {

	/** Symbol Group ID for Dmg operational level symbols   */
	public static final int OPERATIONS_GROUP_ID = 2;
	/** Symbol Group ID for Dmg infrastructure level symbols  */
	public static final int INFRASTRUCTURE_GROUP_ID = 4;
	
	/**
	 * These are the default sizes in pixels, used only when a width or height of exactly zero is
	 * passed.
	 */
	private static final int ELLIPSE_WIDTH = 40;
	private static final int ELLIPSE_HEIGHT = 40;
	private static final int RECT_WIDTH = 48;
	private static final int RECT_HEIGHT = 36;
	
	private Graphics2D g;
	private int symbolGroupID;
	/**
	 * Only levels 1 to 4 draw anything. The -1 starting values are always overwritten by the
	 * constructor.
	 */
	private int levelID = 1;
	private int x = -1;
	private int y = -1;
	private int w = -1;
	private int h = -1;
	
	Logger log = Logger.getLogger("CMIS");
	
	/**
	 * Only a zero width or height is replaced, and negative values are kept. Any group other than
	 * operations gets the rectangle defaults, even one that drawBorder will not draw.
	 */
	public DmgOpLevelRenderer(Graphics2D g, int symbolGroupID, int levelID, int x, int y, int w, int h) {
		this.g = g;
		this.symbolGroupID = symbolGroupID;
		this.levelID = levelID;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		
		//defaults
		if (w == 0){
			this.w = (symbolGroupID == OPERATIONS_GROUP_ID) ? ELLIPSE_WIDTH : RECT_WIDTH;
		}else{
			this.w = w;
		}
		if (h == 0){
			this.h = (symbolGroupID == OPERATIONS_GROUP_ID) ? ELLIPSE_HEIGHT : RECT_HEIGHT;
		}else{
			this.h = h;
		}
	}
	
	/**
	 * Changes the style used by the next drawBorder call, so one renderer can redraw the same
	 * symbol at another level.
	 */
	public void setLevelID(int levelID) {
		this.levelID = levelID;
	}
	
	public void drawBorder(){
        // This hint stays set on g after the method returns, as do the paint and stroke set by the
        // level methods.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		if (symbolGroupID == OPERATIONS_GROUP_ID){
			if (w == 0){
				w = ELLIPSE_WIDTH;
			}
			if (h == 0){
				h = ELLIPSE_HEIGHT;
			}
			// The top-left corner is the centre minus half the size, computed in float so odd
			// sizes are not truncated. With x=100, y=100 and the default 40 by 40, the frame is
			// 80,80,40,40.
			Ellipse2D.Float circle = new Ellipse2D.Float(x - w/2.0f, y - h/2.0f, w, h); //centered about x,y
			
			switch (levelID) {
				case 1:	drawOpLevel1(circle);
						break;
				case 2:	drawOpLevel2(circle);
						break;
				case 3:	drawOpLevel3(circle);
						break;
				case 4:	drawOpLevel4(circle);
						break;
				default: break;
			}
			
		}else if (symbolGroupID == INFRASTRUCTURE_GROUP_ID){
			if (w == 0){
				w = RECT_WIDTH;
			}
			if (h == 0){
				h = RECT_HEIGHT;
			}
			// With x=100, y=100 and the default 48 by 36, the rectangle frame is 76,82,48,36.
			Rectangle2D.Float square = new Rectangle2D.Float(x - w/2.0f, y - h/2.0f, w, h);
			
			switch (levelID) {
				case 1:	drawInfLevel1(square);
						break;
				case 2:	drawInfLevel2(square);
						break;
				case 3:	drawInfLevel3(square);
						break;
				case 4:	drawInfLevel4(square);
						break;
				default: break;
			}
			
		}
	}
	
	public void drawOpLevel1(Ellipse2D d) {
		// The inner 2-pixel ring is inset by 1 on each side and drawn first, so the outer ring
		// drawn after it covers any pixels the two share. At the default size around 100,100, the
		// inset frame is 81,81,38,38.
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(new Color(254,248,166));
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(51, 153, 51));
		g.setStroke(new BasicStroke(2));
		g.draw(d);
	}
	public void drawOpLevel2(Ellipse2D d) {
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(Color.white);
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(0, 51, 153)); //Ultramarine blue
		g.setStroke(new BasicStroke(1));
		g.draw(d);
		
		// The second 1-pixel ring is inset by 3 on each side and uses the blue paint still set on
		// g. For a 40 by 40 symbol it is 34 by 34.
		d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);
		g.draw(d);		//actually a solid color should fill the inner ellipse
	}
	
	public void drawOpLevel3(Ellipse2D d) {
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(Color.white);
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(255,153,0));
		g.setStroke(new BasicStroke(1));
		g.draw(d);
		
		d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);
		g.draw(d);		//actually a solid color should fill the inner ellipse
		
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2); //occupy entire space
		// The pattern is 10 on, 20 off, repeating every 30 units. A phase of 6 starts the path 6
		// units into the first dash, so the first visible dash is 4 long. It is drawn last, over
		// the rings, in the orange paint still set on g.
		float dash[] = {10.0f, 20.0f};
		g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dash, 6.0f));
		g.draw(d);
	}
	
	public void drawOpLevel4(Ellipse2D d){
          // An exception from any step is printed and not rethrown. Strokes drawn before it stay
          // on g and the remaining steps are skipped.
          try {
            d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
            g.setPaint(Color.white);
            g.setStroke(new BasicStroke(2));
            g.draw(d);

            d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
            g.setPaint(new Color(204, 0, 0));
            g.setStroke(new BasicStroke(1));
            g.draw(d);

            d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);
            g.draw(d);		//actually a solid color should fill the inner ellipse

            d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2); //occupy entire space
            // With 6 on, 6 off and phase 0, the path starts at the beginning of a dash. The paint
            // is still the red set above.
            float dash[] = {6.0f, 6.0f};
            g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dash, 0.0f));

            g.draw(d);
          } catch (Exception e) {
            e.printStackTrace();
          }
	}
	
	public void drawInfLevel1(Rectangle2D d) {
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(new Color(254,248,166));
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(51, 153, 51));
		g.setStroke(new BasicStroke(2));
		g.draw(d);
	}
	public void drawInfLevel2(Rectangle2D d) {
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(Color.white);
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(0, 51, 153)); //Ultramarine blue
		g.setStroke(new BasicStroke(1));
		g.draw(d);
		
		// For the default 48 by 36 rectangle, this inner frame is 42 by 30.
		d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);
		g.draw(d);		//actually a solid color should fill the inner rectangle
	}
	public void drawInfLevel3(Rectangle2D d) {
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
		g.setPaint(Color.white);
		g.setStroke(new BasicStroke(2));
		g.draw(d);
		
		d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
		g.setPaint(new Color(255,153,0));
		g.setStroke(new BasicStroke(1));
		g.draw(d);
		
		d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);		
		g.draw(d);		//actually a solid color should fill the inner rectangle
		
		d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2); //occupy entire space
		// The pattern repeats every 40 units. A phase of 22 falls 12 units into the 30-unit gap,
		// so the border opens with 18 units of gap before its first full dash.
		float dash[] = {10.0f, 30.0f};
		g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dash, 22.0f));

		g.draw(d);
	}
	public void drawInfLevel4(Rectangle2D d){
          try {
            d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2);
            g.setPaint(Color.white);
            g.setStroke(new BasicStroke(2));
            g.draw(d);

            d.setFrame(x - w/2.0f, y - h/2.0f, w, h);
            g.setPaint(new Color(204, 0, 0));
            g.setStroke(new BasicStroke(1));
            g.draw(d);

            d.setFrame(x - w/2.0f + 3, y - h/2.0f + 3, w-6, h-6);
            g.draw(d);		//actually a solid color should fill the inner rectangle

            d.setFrame(x - w/2.0f + 1, y - h/2.0f + 1, w-2, h-2); //occupy entire space
            // The pattern repeats every 16 units. A phase of 5 falls inside the first dash, so
            // only 3 units of that dash show before the first gap.
            float dash[] = {8.0f, 8.0f};
            g.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dash, 5.0f));

            g.draw(d);
          } catch (Exception e) {
            e.printStackTrace();
          }
	}
}
