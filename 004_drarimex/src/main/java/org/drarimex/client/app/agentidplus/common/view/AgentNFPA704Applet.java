/*
 * Draws an NFPA 704 hazard diamond: four smaller diamonds for flammability, health, reactivity and
 * special, each filled with its color, captioned when large enough, and holding its value string.
 * Callers set the four values and the side length through the init overloads, and paint derives
 * all geometry and font sizes from that one dimension. When a parent frame is supplied, clicking
 * the diagram opens a modal dialog showing a second instance drawn at 220 pixels with the same
 * values. pickFont shrinks fonts until text fits the space each cell allows.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.GeneralPath;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;

public class AgentNFPA704Applet extends JApplet {

	 /**
	  * Self reference used inside the anonymous mouse listener to reach this instance's fields.
	  */
	 AgentNFPA704Applet nfpa704 = null;
	 /**
	  * Enlarged copy shown in the click dialog; once set, it also marks this instance as
	  * initialized so init adds no second listener.
	  */
	 AgentNFPA704Applet cloned704 = null;
	 /**
	  * Stays null for the no-argument constructor, which leaves the mouse listener inert and the
	  * diagram not clickable.
	  */
	 JFrame parentFrame = null;

	  /**
	   * Upper bound on font height in pickFont, and the starting point size for the value strings
	   * (24*200/24 = 200).
	   */
	  final static int maxCharHeight = 200;
	  final static int minFontSize = 1;
	  final static BasicStroke stroke = new BasicStroke(2.0f);
	  final public static String topText = "FLAMMABILITY";
	  final public static String leftText = "HEALTH HAZARD";
	  final public static String rightText = "REACTIVITY";
	  final public static String bottomText = "SPECIAL";
	  /**
	   * Public fill colors that callers may replace before the next paint.
	   */
	  public Color topColor = Color.red;
	  public Color leftColor = Color.blue;
	  public Color rightColor = Color.yellow;
	  public Color bottomColor = Color.white;
	  /**
	   * Values drawn in the top, left, right and bottom cells; empty strings draw nothing.
	   */
	  public String flammability = "";
	  public String health = "";
	  public String reactivity = "";
	  public String special = "";
	  /**
	   * Side length in pixels of the square the diamond fills; paint uses it for both width and
	   * height.
	   */
	  public int dimension = 200;

	// override Applet's update() method
	  public void update(Graphics g) {
	    // Repaint requests go straight to paint.
	    paint(g);
	  }

	  public AgentNFPA704Applet() {
		  super();
		  nfpa704 = this;
	  }

	  public AgentNFPA704Applet(JFrame parentFrame) {
		  super();
		  this.parentFrame = parentFrame;
		  nfpa704 = this;
	  }

	  public void init() {

		  // Later calls from the other init overloads only update fields; the listener and clone
		  // are created once.
		  if(cloned704 != null)
			  return;

		  // The clone is built with no parent frame, so its own listener ignores clicks and the
		  // dialog cannot nest.
		  cloned704 = new AgentNFPA704Applet();

		  addMouseListener(
			new MouseAdapter() {
				JDialog dialog;

                public void mouseEntered (MouseEvent me) {
                	// Hand cursor only when a click would open the dialog.
                	if(nfpa704.parentFrame == null)
	                	return;

                	nfpa704.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited (MouseEvent me) {
                	if(nfpa704.parentFrame == null)
	                	return;

                	nfpa704.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                public void mousePressed (MouseEvent me) {
                    if(nfpa704.parentFrame == null)
                    	return;

                	// Modal, so setVisible below blocks until the user closes the dialog.
                	dialog = new JDialog(nfpa704.parentFrame,"NFPA704 Signal",true);
					// 228x248 gives the 220-pixel clone a small margin plus extra height for the
					// title bar.
					dialog.setSize(225 + 3, 225 + 3 + 20);
					dialog.setResizable(false);

					java.awt.Toolkit dtk = java.awt.Toolkit.getDefaultToolkit();
					java.awt.Dimension d = dtk.getScreenSize();

					// Centers the dialog on screen: on 1280x1024 it lands at (526, 388).
					dialog.setLocation((d.width - (225 + 3)) / 2, (d.height - (225 + 3 + 20)) / 2);

					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.addWindowListener(
							new WindowAdapter() {
								public void windowClosing(WindowEvent e) {
									dialog.dispose();
								}
							}
					);

					try {
						// Copies the current four values to the clone on every press, so the
						// dialog shows what this instance holds right now.
						nfpa704.cloned704.init(220, new String[]{nfpa704.flammability,nfpa704.health,nfpa704.reactivity,nfpa704.special});
					} catch(Exception e) {
						e.printStackTrace();
					}

					// The same clone is placed into each new dialog, because it is created only
					// once.
					dialog.getContentPane().add(nfpa704.cloned704,BorderLayout.CENTER);
					dialog.setVisible(true);
                }
            }
		);

	    this.validate();
	  }

	  /**
	   * The new size only takes effect at the next paint; the component's bounds are not changed
	   * here.
	   */
	  public void init(int dimension) {
		  this.dimension = dimension;
		  this.init();
	  }

	  /**
	   * Array order maps to cells: [0] top, [1] left, [2] right, [3] bottom; any other length
	   * throws before any field changes.
	   */
	  public void init(String[] values) throws CMISApplicationException {
		if( values.length == 4 ) {
		  flammability = values[0];
		  health = values[1];
		  reactivity = values[2];
		  special = values[3];
		  this.init();
		}
		else
		  throw new CMISApplicationException("AgentNFPA704Applet init(): Invalid Input String[], must be of length 4.");
	  }

	  /**
	   * The dimension is stored even when the array length is wrong and the call throws.
	   */
	  public void init(int dimension, String[] values) throws CMISApplicationException {
			this.dimension = dimension;
			if( values.length == 4 ) {
			  flammability = values[0];
			  health = values[1];
			  reactivity = values[2];
			  special = values[3];
			  this.init(values);
			}
			else
			  throw new CMISApplicationException("AgentNFPA704Applet init(): Invalid Input String[], must be of length 4.");
		  }

	  /**
	   * The background color is applied only after the values are accepted.
	   */
	  public void init(int dimension, String[] values, Color backgroundColor) throws CMISApplicationException {
		  this.init(dimension,values);
		  setBackground(backgroundColor);
	  }

	  public String getAppletInfo() {
	    return "NFPA 704";
	  }

	  /**
	   * Sets the fitting font on g2 as a side effect and returns its metrics; it only shrinks, one
	   * point per pass, from the font already on g2.
	   */
	  FontMetrics pickFont(Graphics2D g2, 	String longString, int xSpace) {
	    boolean fontfits = false;
	    Font font = g2.getFont();
	    FontMetrics fm = g2.getFontMetrics();
	    int size = font.getSize();
	    String name = font.getName();
	    int style = font.getStyle();

	    // Stops when the text is at most xSpace wide and at most maxCharHeight tall; at size 1 it
	    // stops even if the text still overflows.
	    while (!fontfits) {
	      if ((fm.getHeight() <= maxCharHeight) &&
	          (fm.stringWidth(longString) <= xSpace)) {
	        fontfits = true;
	      }
	      else {
	        if (size <= minFontSize) {
	          fontfits = true;
	        }
	        else {
	          g2.setFont(font = new Font(name, style, --size));
	          fm = g2.getFontMetrics();
	        }
	      }
	    }
	    return fm;
	  }

	  public void paint(Graphics g) {
	    Graphics2D g2 = (Graphics2D) g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                        RenderingHints.VALUE_ANTIALIAS_ON);
	    String fontName = g2.getFont().getName();
	    int fontStyle = g2.getFont().getStyle();
	    // For dim 200 the top diamond's corners are (100,0), (50,50), (100,100) and (150,50); the
	    // four diamonds meet at the center (100,100).
	    int dim = this.dimension;
	    int height = this.dimension;
	    int leftXPts[] = new int[] {0, (dim/4), (dim/2) };
	    int leftYPts[] = new int[] {(dim/4), (dim/2), (dim*3/4) };
	    int rightXPts[] = new int[] {(dim/2)  ,(dim*3/4), dim};
	    int rightYPts[] = new int[] {(dim/4), (dim/2), (dim*3/4) };
	    int topXPts[] = new int[] {(dim/4), (dim/2), (dim*3/4)};
	    int topYPts[] = new int[] {0, dim/4, dim/2};
	    int bottomXPts[] = new int[] {(dim/4), (dim/2), (dim*3/4)};
	    int bottomYPts[] = new int[] {dim/2, (dim*3/4), dim};
	    // Draw the top shape.
	    GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
	                                           topXPts.length);
	    polyline.moveTo(topXPts[1], topYPts[0]);
	    polyline.lineTo(topXPts[0], topYPts[1]);
	    polyline.lineTo(topXPts[1], topYPts[2]);
	    polyline.lineTo(topXPts[2], topYPts[1]);
	    polyline.closePath();
	    g2.setPaint(topColor);
	    g2.fill(polyline);
	    g2.setPaint(Color.black);
	    g2.draw(polyline);
	    // Draw the left shape.
	    polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
	                               leftXPts.length);
	    polyline.moveTo(leftXPts[1], leftYPts[0]);
	    polyline.lineTo(leftXPts[0], leftYPts[1]);
	    polyline.lineTo(leftXPts[1], leftYPts[2]);
	    polyline.lineTo(leftXPts[2], leftYPts[1]);
	    polyline.closePath();
	    g2.setPaint(leftColor);
	    g2.fill(polyline);
	    g2.setPaint(Color.black);
	    g2.draw(polyline);
	    // Draw the right shape.
	    polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
	                               rightXPts.length);
	    polyline.moveTo(rightXPts[1], rightYPts[0]);
	    polyline.lineTo(rightXPts[0], rightYPts[1]);
	    polyline.lineTo(rightXPts[1], rightYPts[2]);
	    polyline.lineTo(rightXPts[2], rightYPts[1]);
	    polyline.closePath();
	    g2.setPaint(rightColor);
	    g2.fill(polyline);
	    g2.setPaint(Color.black);
	    g2.draw(polyline);
	    // Draw the bottom shape.
	    polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
	                               bottomXPts.length);
	    polyline.moveTo(bottomXPts[1], bottomYPts[0]);
	    polyline.lineTo(bottomXPts[0], bottomYPts[1]);
	    polyline.lineTo(bottomXPts[1], bottomYPts[2]);
	    polyline.lineTo(bottomXPts[2], bottomYPts[1]);
	    polyline.closePath();
	    g2.setPaint(bottomColor);
	    g2.fill(polyline);
	    g2.setPaint(Color.black);
	    g2.draw(polyline);

	    //Label size
	    int baseFontSize = 24;
	    // Labels start at 24 points before pickFont shrinks them.
	    g2.setFont(new Font(fontName, fontStyle, baseFontSize));
	    // The widest label, "HEALTH HAZARD", sets one font for all four captions; at dim 200 it
	    // must fit in 94 pixels.
	    FontMetrics fm = pickFont(g2, leftText, ((dim/2)-6));
	    int yPos = 0;
	    int xPos = 0;
	    // Draw the top labels.
	    yPos = ((height/4) + (fm.getMaxAscent() / 2));
	    xPos = (dim - fm.stringWidth(topText)) / 2;
	    // Captions are skipped below 100 pixels, where they would not be legible.
	    if (this.dimension >= 100)
	      g2.drawString(topText, xPos, yPos);
	    //Draw the left labels.
	    yPos = ((height/2) + (fm.getMaxAscent() / 2));
	    xPos = ((dim/2) - fm.stringWidth(leftText)) / 2;
	    // White text on the left cell's blue fill.
	    g2.setPaint(Color.white);
	    if (this.dimension >= 100)
	      g2.drawString(leftText, xPos, yPos);
	    g2.setPaint(Color.black);
	    //Draw the right labels.
	    yPos = ((height/2 ) + (fm.getMaxAscent() / 2));
	    xPos = ((dim/2) +
	                  ( (dim/2) -
	                   fm.stringWidth(rightText)) / 2);
	    if (this.dimension >= 100)
	      g2.drawString(rightText, xPos, yPos);
	    //Draw the bottom labels.
	    yPos = ((height*3/4) + (fm.getMaxAscent() / 2));
	    xPos = (dim - fm.stringWidth(bottomText)) / 2;
	    g2.setPaint(Color.green);
	    if (this.dimension >= 100)
	      g2.drawString(bottomText, xPos, yPos);
	    g2.setPaint(Color.black);

	    // Draw the NFPA704 cell strings.
	    g2.setFont(new Font(fontName, fontStyle, baseFontSize*maxCharHeight/24));
	    // "88" stands in for a two-character value, so every cell's value uses the same size: at
	    // dim 200 it must fit in 90 pixels.
	    fm = pickFont(g2, "88", (dim/2 - 10));
	    int captionTranslate = 0;
	    // Lifts the values above the center row by a step that grows with size: a 220-pixel
	    // diagram uses 14.
	    if ( this.dimension < 60 )
	    	captionTranslate = 2;
	    else if ( this.dimension < 100 )
	    	captionTranslate = 5;
	    else if ( this.dimension < 150 )
	    	captionTranslate = 7;
	    else if ( this.dimension < 200 )
	    	captionTranslate = 10;
	    else if ( this.dimension < 250 )
	    	captionTranslate = 14;
	    else if ( this.dimension < 300 )
	    	captionTranslate = 18;
	    else if ( this.dimension < 350 )
	    	captionTranslate = 22;
	    else
	    	captionTranslate = 26;

	    yPos = ((height/4 ) + (fm.getMaxAscent() / 2) ) - captionTranslate;
	    xPos = (dim - fm.stringWidth(flammability)) / 2;
	    g2.drawString(flammability, xPos, yPos);
	    //Draw the left labels.
	    yPos = ((height/2) + (fm.getMaxAscent() / 2) ) - captionTranslate;
	    xPos = ((dim/2) - fm.stringWidth(health)) / 2;
	    g2.setPaint(Color.white);
	    g2.drawString(health, xPos, yPos);
	    g2.setPaint(Color.black);
	    //Draw the right labels.
	    yPos = ((height/2) + (fm.getMaxAscent() / 2) ) - captionTranslate;
	    xPos = ((dim/2 +
	                  ( (dim/2) -
	                   fm.stringWidth(reactivity)) / 2));
	    g2.drawString(reactivity, xPos, yPos);
	    //Draw the bottom labels.
	    fm = pickFont(g2, special, (dim/2 - 3*captionTranslate));
	    // The bottom value is lifted only half as far as the others.
	    yPos = ((height*3/4) + (fm.getMaxAscent() / 2) ) - captionTranslate/2;
	    xPos = (dim - fm.stringWidth(special)) / 2;
	    g2.drawString(special, xPos, yPos);
	  }

	  /**
	   * No applet parameters are described; values come in only through the init overloads.
	   */
	  public String[][] getParameterInfo() {
	    return null;
	  }

}
