/*
 * Models a text label tied to a map coordinate, stored as a CMIS_Point with its font kept as name,
 * style and size. Each constructor assigns an id from Utilities.genUniqueID, and equals compares
 * only that id. draw paints the text in the attributes' fill colour. The first draw that measures
 * the text records its pixel size, which getWidth and getHeight then report.
 */
package org.drarimex.client.app.mapping;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.Serializable;

import org.drarimex.common.Utilities;

/**
 * Represents a text annotation on the map with attributes like font and color.
 */
public class CMIS_Annotation extends CMIS_Point implements Serializable {
    private String text;
    private String fontName = "SansSerif";
    private int fontSize = 12;
    private int fontStyle = Font.BOLD;
    /**
     * Both stay 0 until draw measures them, and a 0 in either makes draw measure again. Empty text
     * measures 0 wide, so it is remeasured on every draw.
     */
    private int heightInPixels;
    private int widthInPixels;

    public CMIS_Annotation() {
        super();
        setID(Utilities.genUniqueID());
    }

    public CMIS_Annotation(Coordinate c) {
        super.setLatLon(c);
        setID(Utilities.genUniqueID());
    }

    /**
     * A null text is stored as an empty string here and in the two constructors below. The first
     * two constructors leave text null, which makes draw paint nothing.
     */
    public CMIS_Annotation(Coordinate c, String text) {
        super.setLatLon(c);
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }
        setID(Utilities.genUniqueID());
    }

    public CMIS_Annotation(Coordinate c, String text, Font font) {
        super.setLatLon(c);
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }
        // A null font keeps the SansSerif bold 12 defaults.
        if (font != null) {
            this.fontName = font.getName();
            this.fontStyle = font.getStyle();
            this.fontSize = font.getSize();
        }

        setID(Utilities.genUniqueID());
    }

    public CMIS_Annotation(Coordinate c, String text, DrawableAttributes da) {
        super.setLatLon(c);
        if (text != null) {
            this.text = text;
        } else {
            this.text = "";
        }

        if (da != null) {
            super.setDrawableAttributes(da);
        } else {
            super.setDrawableAttributes(new DrawableAttributes());
        }
        setID(Utilities.genUniqueID());
    }

    public String getText() {
        return text;
    }

    public Font getFont() {
        return new Font(fontName, fontStyle, fontSize);
    }

    public int getWidth() {
        return widthInPixels;
    }

    public int getHeight() {
        return heightInPixels;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the constructor, this needs a non-null font. It does not reset the stored width and
     * height, so they keep the values from the earlier measurement.
     */
    public void setFont(Font font) {
        this.fontName = font.getName();
        this.fontSize = font.getSize();
        this.fontStyle = font.getStyle();
    }

    public void draw(Graphics2D g2d) {
        Font font = new Font(fontName, fontStyle, fontSize);

        if( getDrawableAttributes().isVisible() ) {
            if (text != null) {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
                g2d.setColor(getDrawableAttributes().getFillColor());
                g2d.setFont(font);
                // drawString places the baseline at y, so the text extends upward from the
                // inherited position. Both coordinates are truncated to int.
                g2d.drawString(text, (int) super.getX(), (int) super.getY());
                if (this.widthInPixels == 0 || heightInPixels == 0) {
                    FontMetrics fm = g2d.getFontMetrics(font);
                    widthInPixels = fm.stringWidth(text);
                    heightInPixels = fm.getHeight();
                }
                if (hasLink()) {
                    drawLinkImage(g2d);
                }
            }
        }
    }

    public boolean equals(Object o) {
        if (o instanceof CMIS_Annotation) {
            CMIS_Annotation ann = (CMIS_Annotation) o;
            return (ann.getID() == this.getID());
        } else {
            return false;
        }
    }

    /**
     * Deep copy.
     */
    public Object clone() {
        // Relies on CMIS_Point.clone returning a CMIS_Annotation. It then sets that copy's font
        // from this annotation's name, style and size.
        CMIS_Annotation ann = (CMIS_Annotation) super.clone();
        ann.setFont(new Font(fontName, fontStyle, fontSize));
        return ann;
    }        
}
