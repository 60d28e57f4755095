/*
 * Plain bean of one shape's drawing and editing settings, copied with clone. The copy is made
 * field by field by Object.clone, which is enough here because each field is a primitive, a String
 * or a Color, none of which can be changed in place, so changes to a copy never reach the
 * original.
 */
package org.drarimex.client.app.mapping;

import java.awt.Color;
import java.io.Serializable;

/**
 * How a shape is drawn and what the operator may do with it: name and description, colours and
 * line width, an attachment link, and the visible, editable, fillable, transparent, highlighted
 * and deleteable flags.
 */
public class DrawableAttributes implements Serializable, Cloneable
{
    private String name;
    private String description;
    /**
     * Both colours start black; CMIS_Rectangle2D draws its outline in lineColor and, when
     * fillable, fills with fillColor.
     */
    private Color fillColor = Color.black;
    private Color lineColor = Color.black;
    /**
     * CMIS_Rectangle2D uses this as the BasicStroke width when it draws a shape's outline.
     */
    private int lineWidth = 1;
    private String link;
    private boolean editable = true;
    private boolean fillable = true;
    private boolean highlighted = false;
    /**
     * Because fillable and transparent both start true, a new rectangle's fill is drawn at one
     * fifth of its alpha.
     */
    private boolean transparent = true;
    private boolean visible = true;
    private boolean deleteable = true;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Color getFillColor() { return fillColor; }
    public void setFillColor(Color fillColor) { this.fillColor = fillColor; }
    public Color getLineColor() { return lineColor; }
    public void setLineColor(Color lineColor) { this.lineColor = lineColor; }
    public int getLineWidth() { return lineWidth; }
    public void setLineWidth(int lineWidth) { this.lineWidth = lineWidth; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isFillable() { return fillable; }
    public void setFillable(boolean fillable) { this.fillable = fillable; }
    public boolean isHighlighted() { return highlighted; }
    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean transparent) { this.transparent = transparent; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isDeleteable() { return deleteable; }
    public void setDeleteable(boolean deleteable) { this.deleteable = deleteable; }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Unreachable while the class implements Cloneable; the checked exception is turned
            // into an error so callers need not catch it.
            throw new InternalError(e.toString());
        }
    }
}
