/*
 * Shows a font's own name, drawn in that font and centred vertically, inside a lowered etched
 * border titled "Preview". setFont stores the font and repaints, and paintComponent draws the text
 * into an offscreen image the size of the panel before copying it to the screen.
 */
package org.drarimex.client.component.common;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class JFontPreviewPanel extends JPanel {
	private Font font;
	
	public JFontPreviewPanel( Font font )
	{
		super();
		
		setFont( font );
		setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ), "Preview" ) );
	}
	
	/**
	 * The font is kept in this class's own field, which paintComponent reads, rather than being
	 * passed to the superclass.
	 */
	public void setFont( Font font )
	{
		this.font = font;
		
		repaint();
	}
	
    public void update( Graphics g )
    {
        paintComponent( g );
        paintBorder( g );
    }

    public void paintComponent( Graphics g )
    {
    	// The text is drawn into this image first, then the whole image is copied onto g at the
    	// origin.
    	Image image = createImage( getSize().width, getSize().height );
    	Graphics imgGraphics =  image.getGraphics();
    	
    	Rectangle2D bounds;
    	int fontWidth, fontHeight;
    	
    	imgGraphics.setFont( font );
    	// The bounds come from an antialiased context with no transform, so the height is the
    	// font's line height for its own name.
    	bounds = font.getStringBounds( font.getFontName(), 0, font.getFontName().length(), new FontRenderContext( null, true, false ) );
    	fontWidth = (new Double( bounds.getWidth() )).intValue();
    	fontHeight = (new Double( bounds.getHeight() )).intValue();
    	
    	// The baseline puts the text block in the middle. For a height of 75 and a text height of
    	// 20, the baseline is (75-20)/2+20 = 47.
    	imgGraphics.drawString( font.getFontName(), 5, ((getSize().height - fontHeight)/2) + fontHeight );
    	imgGraphics.dispose();
    	
        g.drawImage( image, 0, 0, this );
    }

    public Dimension getPreferredSize()
    {
        // The width follows the current size, and the height stays fixed at 75.
        return( new Dimension( getSize().width, 75 ) );
    }

    public Dimension getMinimumSize()
    {
        return( getPreferredSize() );
    }
}
