/*
 * Draws an NFPA 704 hazard diamond scaled to the dimension field. The sign is made of four smaller
 * diamonds for flammability, health, reactivity and special, each with a caption and its value.
 * Callers pick one init overload; those taking arrays require exactly four entries, and every
 * overload ends in init(), which sets the layout and installs the mouse listener. When a parent
 * frame is given, a click opens a modal dialog with a fresh 220-pixel copy carrying the same
 * values, descriptions and background, overlaid by MyGlassPane for per-quadrant tooltips. Painting
 * fills and outlines the shapes first, then fits the text with pickFont, which only ever shrinks
 * the font.
 */
package org.drarimex.client.app.agentidplus.common.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.GeneralPath;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.drarimex.client.app.agentidplus.common.control.exception.CMISApplicationException;

/**
 * Provides an NFPA 704 sign.
***/
public class AgentNFPA704Panel extends JPanel 
{
	/**
	 * Reference to this panel, read by the anonymous mouse listener installed in init().
	 */
	public AgentNFPA704Panel nfpa704 = null;
	/**
	 * Owner for the enlarged dialog; while it is null the panel ignores hover and clicks.
	 */
	public JFrame parentFrame = null;

	/**
	 * Upper bound in pixels for the font height pickFont accepts; it is also the starting point
	 * size for the value text.
	 */
	static final int maxCharHeight = 200;
	static final int minFontSize = 1;
	static final BasicStroke stroke = new BasicStroke(2.0f);
    
	public static final String topText    = "FLAMMABILITY";
    public static final String leftText   = "HEALTH HAZARD";
    public static final String rightText  = "REACTIVITY";
    public static final String bottomText = "SPECIAL";
	
	/**
	 * Fill colours of the top, left, right and bottom diamonds. Captions and values over the left
	 * diamond are painted white, and the bottom caption green.
	 */
	public Color topColor = Color.red;
	public Color leftColor = Color.blue;
	public Color rightColor = Color.yellow;
	public Color bottomColor = Color.white;
	
	/**
	 * Values printed in each diamond, set by the array overloads of init in the order
	 * flammability, health, reactivity, special.
	 */
	public String flammability = "";
	public String health = "";
	public String reactivity = "";
	public String special = "";
	
	/**
	 * Descriptions passed to the enlarged dialog, where MyGlassPane shows each non-empty one as
	 * the tooltip of its quadrant.
	 */
	public String flammabilityDesc = "";
	public String healthDesc = "";
	public String reactivityDesc = "";
	public String specialDesc = "";
	
	private Color bgColor;
	
	/**
	 * Width and height of the whole sign in pixels; below 100 the captions are left out and only
	 * the values are drawn.
	 */
	public int dimension=200; // diamond dimension
	private BorderLayout borderLayout1 = new BorderLayout();
	
	public AgentNFPA704Panel()
	{
		super();
		nfpa704 = this;
	}
	
	public AgentNFPA704Panel(JFrame parentFrame)
	{
		super();
		this.parentFrame = parentFrame;
		nfpa704 = this;
	}
	
	public void init()
	{	
		// Non-opaque, so the corners outside the diamond show whatever lies behind the panel.
		setOpaque(false);
		setDoubleBuffered(false);
		this.setLayout(borderLayout1);

		// Each call of init() adds another listener, so an instance should go through the init
		// chain only once.
		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				// Hover feedback and click handling both depend on a parent frame being set.
				if ( nfpa704.parentFrame == null ) return;
				
				nfpa704.setCursor (  new Cursor (Cursor.HAND_CURSOR )  );
			}
			
			public void mouseExited(MouseEvent e)
			{
				if ( nfpa704.parentFrame == null ) return;
				
				nfpa704.setCursor (  new Cursor (Cursor.DEFAULT_CURSOR )  );
			}
			
			public void mousePressed(MouseEvent e)
			{
				if ( nfpa704.parentFrame == null ) return;
				
				// Modal, so setVisible below blocks until the dialog is closed; it is sized a
				// little larger than the 220-pixel copy and centred on the screen.
				final JDialog dialog = new JDialog(nfpa704.parentFrame, "NFPA704 Signal", true);
				dialog.setSize(228,248);
				dialog.setResizable(false);
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				dialog.setLocation((screenSize.width - 228) / 2, (screenSize.height - 248) / 2);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent e) { dialog.dispose(); }
				});
				
				
				// The copy gets no parent frame, so clicking it opens nothing further.
				AgentNFPA704Panel panel = new AgentNFPA704Panel();
				try
				{
					// The four-argument init sets background, descriptions and values; if an array
					// is rejected the error is only printed and the dialog still opens.
					panel.init(220,
					new String[]{nfpa704.flammability,nfpa704.health,nfpa704.reactivity,nfpa704.special},
					new String[]{nfpa704.flammabilityDesc,nfpa704.healthDesc,nfpa704.reactivityDesc,nfpa704.specialDesc},
					nfpa704.bgColor);
				}
				catch (Exception ex) { ex.printStackTrace(); }
				dialog.getContentPane().add(panel, BorderLayout.CENTER);
				
				// The glass pane reads the copy's descriptions and dimension in its constructor,
				// so it must be built after init.
				MyGlassPane glassPane = new MyGlassPane(panel);
				dialog.setGlassPane(glassPane);
				glassPane.setVisible(true);
				dialog.setVisible(true);
			}
		});
		
		validate();
	}
	
	public void init(int dimension)
	{
		this.dimension = dimension;
		init();
	}
	
	/**
	 * Any length other than four throws before any value is changed.
	 */
	public void init(String[] sa) throws CMISApplicationException
	{
		if ( sa.length == 4 )
		{
			flammability = sa[0];
			health       = sa[1];
			reactivity   = sa[2];
			special      = sa[3];	
			
			init();
		}
		else throw new CMISApplicationException("AgentNFPA704Signal init(): Invalid Input String[], must be of length 4.");
	}
	
	public void init(int dimension, String[] sa) throws CMISApplicationException
	{
		if ( sa.length == 4 )
		{			
			flammability = sa[0];
			health       = sa[1];
			reactivity   = sa[2];
			special      = sa[3];
			
			init(dimension);
		}
		else throw new CMISApplicationException("AgentNFPA704Signal init(): Invalid Input String[], must be of length 4.");
	}
	
	/**
	 * The background is applied after the values, so a rejected array throws and leaves the
	 * background untouched.
	 */
	public void init(int dimension, String[] sa, Color bg) throws CMISApplicationException
	{
		init(dimension, sa);
		this.bgColor = bg;
		setBackground(bgColor);
	}
	
	/**
	 * The background is set before any check, so it changes even when an array is rejected. The
	 * descriptions are also stored before init(int, String[]) checks the value array.
	 */
	public void init(int dimension, String[] sa, String[] sa2, Color bg) throws CMISApplicationException
	{
		this.bgColor = bg;
		setBackground(bgColor);
		
		if ( sa2.length == 4 )
		{			
			flammabilityDesc = sa2[0];
			healthDesc       = sa2[1];
			reactivityDesc   = sa2[2];
			specialDesc      = sa2[3];
			
			init(dimension, sa);	
		}
		else throw new CMISApplicationException("AgentNFPA704Signal init(): Invalid Input String[], must be of length 4.");
	}
	
	/**
	 * Starting from the font already set on g2D, lowers the point size one step at a time until
	 * its height is at most maxCharHeight and longString fits in xspace pixels, or until the size
	 * reaches minFontSize. The chosen font stays set on g2D and its metrics are returned. Example:
	 * 24 pt captions with d = 200 must fit "HEALTH HAZARD" in 94 pixels.
	 */
	FontMetrics pickFont(Graphics2D g2D, String longString, int xspace)
	{
        boolean fontFits = false;
        Font font = g2D.getFont();
        FontMetrics fontMetrics = g2D.getFontMetrics();
        int size = font.getSize();
        String name = font.getName();
        int style = font.getStyle();
		
        while ( ! fontFits )
		{
	        if ( ( fontMetrics.getHeight() <= maxCharHeight ) &&
			     ( fontMetrics.stringWidth(longString)<=xspace) ) { fontFits = true; }
			
			else // shrink the font by one and try again.
			{
				// At minFontSize the loop stops even if the text is still too wide, so it always
				// terminates.
				if (size <= minFontSize) { fontFits = true; }
				else 
				{
					font = new Font(name, style, --size);
					g2D.setFont(font);
					fontMetrics = g2D.getFontMetrics();
				}
			}
		}
        return fontMetrics;	
	}

	protected void paintComponent(Graphics g) 
	{		
		Graphics2D g2D = (Graphics2D) g;
	
		g2D.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		String fontName = g2D.getFont().getName();
		int fontStyle = g2D.getFont().getStyle();
		// The sign is square: d and h are both the dimension.
		int d = dimension;
		int h = dimension;
		
		// The top diamond is centred at (d/2, d/4) with half-diagonal d/4, so for d = 200 its
		// corners are (100,0), (50,50), (100,100) and (150,50). The left, right and bottom
		// diamonds use the same shape centred at (d/4, d/2), (3d/4, d/2) and (d/2, 3d/4), so
		// together they tile a diamond d pixels wide.
		int[] x = { d/4, d/2, (3*d)/4 }; 
		int[] y = { 0,   d/4, d/2     };
		GeneralPath diamondPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD,x.length);
		diamondPath.moveTo(x[1],y[0]);
		diamondPath.lineTo(x[0],y[1]);
		diamondPath.lineTo(x[1],y[2]);
		diamondPath.lineTo(x[2],y[1]);
		diamondPath.closePath();	
		// Each diamond is filled and then outlined in black, so shared edges stay visible.
		g2D.setPaint(topColor);
		g2D.fill(diamondPath);
		g2D.setPaint(Color.black);
		g2D.draw(diamondPath);

		int[] x2 = { 0,   d/4, d/2     }; 
		int[] y2 = { d/4, d/2, (3*h)/4 };
		GeneralPath diamondPath2 = new GeneralPath(GeneralPath.WIND_EVEN_ODD,x2.length);
		diamondPath2.moveTo(x2[1],y2[0]);
		diamondPath2.lineTo(x2[0],y2[1]);
		diamondPath2.lineTo(x2[1],y2[2]);
		diamondPath2.lineTo(x2[2],y2[1]);
		diamondPath2.closePath();	
		g2D.setPaint(leftColor);
		g2D.fill(diamondPath2);
		g2D.setPaint(Color.black);
		g2D.draw(diamondPath2);
		
		int[] x3 = { d/2,   (3*d)/4, d }; 
		int[] y3 = { d/4,   d/2,     (3*h)/4 };
		GeneralPath diamondPath3 = new GeneralPath(GeneralPath.WIND_EVEN_ODD,x3.length);
		diamondPath3.moveTo(x3[1],y3[0]);
		diamondPath3.lineTo(x3[0],y3[1]);
		diamondPath3.lineTo(x3[1],y3[2]);
		diamondPath3.lineTo(x3[2],y3[1]);
		diamondPath3.closePath();	
		g2D.setPaint(rightColor);
		g2D.fill(diamondPath3);
		g2D.setPaint(Color.black);
		g2D.draw(diamondPath3);

		int[] x4 = { d/4, d/2, (3*d)/4 }; 
		int[] y4 = { d/2, (3*h)/4, h   };
		GeneralPath diamondPath4 = new GeneralPath(GeneralPath.WIND_EVEN_ODD,x4.length);
		diamondPath4.moveTo(x4[1],y4[0]);
		diamondPath4.lineTo(x4[0],y4[1]);
		diamondPath4.lineTo(x4[1],y4[2]);
		diamondPath4.lineTo(x4[2],y4[1]);
		diamondPath4.closePath();	
		g2D.setPaint(bottomColor);
		g2D.fill(diamondPath4);
		g2D.setPaint(Color.black);
		g2D.draw(diamondPath4);

		// Captions start at 24 pt and all share the one size that fits the health caption in half
		// the width minus 6 pixels.
		g2D.setFont(new Font(fontName, fontStyle, 24));
		
		FontMetrics fontMetrics = pickFont(g2D, leftText, d/2-6);
		int labelHeight = fontMetrics.getMaxAscent();	
		
		// Baselines sit half the ascent below each diamond's centre, which centres the text
		// vertically. Top and bottom captions are centred across the full width, and side captions
		// across their half.
		int topLabelY = h/4 + (  labelHeight/2  );
		int topLabelX = (  d - fontMetrics.stringWidth(topText)  ) / 2;
		if ( dimension >= 100 ) g2D.drawString(topText, topLabelX, topLabelY);
		
		int leftLabelY = h/2  + (  labelHeight/2  );
		int leftLabelX = (  d/2 - fontMetrics.stringWidth(leftText)  ) /2;
		g2D.setPaint(Color.white);
		if ( dimension >= 100 ) g2D.drawString(leftText, leftLabelX, leftLabelY);
		g2D.setPaint(Color.black);
		
		int rightLabelY = h/2  + (  labelHeight/2  );
		int rightLabelX = d/2 + (  d/2 - fontMetrics.stringWidth(rightText)  ) / 2;
		if ( dimension >= 100 ) g2D.drawString(rightText, rightLabelX, rightLabelY);
		
		int bottomLabelY = (3*h/4) + (  labelHeight/2  );
		int bottomLabelX = (d - fontMetrics.stringWidth(bottomText)) / 2;
		g2D.setPaint(Color.green);
		if ( dimension >= 100 ) g2D.drawString(bottomText, bottomLabelX, bottomLabelY);
		
		g2D.setPaint(Color.black);
		// Paint the signal label values *****

		g2D.setFont(new Font(fontName, fontStyle, maxCharHeight));
		// Values start at maxCharHeight and are fitted to "88" in half the width minus 10 pixels;
		// the flammability, health and reactivity values all use this size.
		fontMetrics = pickFont(g2D, "88", d/2-10);
		labelHeight = fontMetrics.getMaxAscent();
		
		// vertical correction of the values, growing with the sign size
		int offset;
		if ( dimension < 60 )  offset = 2;
		else if ( dimension < 100 ) offset = 5;
		else if ( dimension < 150 ) offset = 7;
		else if ( dimension < 200 ) offset = 10;
		else if ( dimension < 250 ) offset = 14;
		else if ( dimension < 300 ) offset = 18;
		else if ( dimension < 350 ) offset = 22;
		else offset = 26;
		
		// For d = 200 the offset is 14, so the flammability baseline is 50 + ascent/2 − 14.
		int labelY = h/4  + (  labelHeight/2  ) - offset;
		int labelX = (  d - fontMetrics.stringWidth(flammability)  ) / 2;
		g2D.drawString(flammability, labelX, labelY);
		
		labelY = h/2  + (  labelHeight/2  ) - offset;
		labelX = (  d/2 - fontMetrics.stringWidth(health)  ) /2;
		g2D.setPaint(Color.white);
		g2D.drawString(health, labelX, labelY);
		g2D.setPaint(Color.black);
		
		labelY = h/2 + (  labelHeight/2  ) - offset;
		labelX = d/2 + (  d/2 - fontMetrics.stringWidth(reactivity)  ) / 2;
		g2D.drawString(reactivity, labelX, labelY);
		
		// The special value is fitted to its own text in d/2 − 3·offset pixels (58 for d = 200),
		// starting from the value font, so it is never larger than the other values; it is raised
		// by only half the offset.
		fontMetrics = pickFont(g2D, special, d/2-offset*3); 
		labelY = (3*h/4) + (  fontMetrics.getMaxAscent()/2  ) - offset/2;
		labelX = (d - fontMetrics.stringWidth(special)) / 2;		
		g2D.drawString(special, labelX, labelY);

	}
	
} // end class AgentNFPA704Panel
