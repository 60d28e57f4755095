/*
 * A rectangle map shape kept as two lat/lon corners, with ids that tie it to a layer, map and
 * owner. transForm turns the corners into pixels through the panel's getPixel and stores them as
 * the inherited Rectangle2D frame, so draw paints whatever frame the last transForm set. equals
 * and hashCode use only the id, and clone copies every field into a new rectangle.
 */
package org.drarimex.client.app.mapping;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.common.Utilities;

/**
 * A rectangle stored as two lat/lon corners. Its pixel frame is recomputed by transForm for the
 * current view.
 */
public class CMIS_Rectangle2D
        extends Rectangle2D.Double
        implements Drawable, CMIS_Shape {

    /**
     * Set only through GISMath.findUpperLeftCoord, so the two corners are in order whatever order
     * the caller gave them.
     */
    private Coordinate upperLeftLatLon;
    private Coordinate lowerRightLatLon;
    private DrawableAttributes drawableAttributes;
    private long id;
    private long layerId;
    private long mapId;
    private long ownerId;
    /**
     * Opacity from 0 to 1 for the composite in draw; 1.0 is fully opaque.
     */
    private float alpha = 1.0f;
    private String strGML;

    /**
     * Leaves both corners null; clone fills them afterwards with setCoordinates.
     */
    public CMIS_Rectangle2D() {
        super();
        drawableAttributes = new DrawableAttributes();
        setID(Utilities.genUniqueID());
    }

    public CMIS_Rectangle2D(Coordinate c0, Coordinate c1) {
        upperLeftLatLon = GISMath.findUpperLeftCoord(c0, c1);
        lowerRightLatLon = GISMath.findLowerRightCoord(c0, c1);
        drawableAttributes = new DrawableAttributes();
        setID(Utilities.genUniqueID());
    }

    public CMIS_Rectangle2D(Coordinate c0, Coordinate c1, DrawableAttributes da) {
        upperLeftLatLon = GISMath.findUpperLeftCoord(c0, c1);
        lowerRightLatLon = GISMath.findLowerRightCoord(c0, c1);
        if (da != null) {
            drawableAttributes = da;
        } else {
            drawableAttributes = new DrawableAttributes();
        }
        setID(Utilities.genUniqueID());
    }

    public Coordinate getUpperLeftLatLon() {
        return upperLeftLatLon;
    }

    public Coordinate getLowerRightLatLon() {
        return lowerRightLatLon;
    }

    public DrawableAttributes getDrawableAttributes() {
        return drawableAttributes;
    }

    public void setDrawableAttributes(DrawableAttributes da) {
        if (da != null) {
            drawableAttributes = da;
        } else {
            drawableAttributes = new DrawableAttributes();
        }
    }

    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, so it agrees with
        // equals. For example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int) (this.id ^ (this.id >>> 32));
    }

    public void transForm(ImagePanel cmisPanel) {
        Point2D.Double upperLeft = cmisPanel.getPixel(upperLeftLatLon);
        Point2D.Double lowerRight = cmisPanel.getPixel(lowerRightLatLon);
        // Pixel width is the right x minus the left x; corners at x 100 and 250 give 150.
        double width = lowerRight.getX() - upperLeft.getX();
        double height = lowerRight.getY() - upperLeft.getY();
        super.setFrame(upperLeft.getX(), upperLeft.getY(), width, height);
    }

    public void draw(Graphics2D g2d) {
        // The composite is set before the visibility check, so it stays on g2d even when nothing
        // is drawn.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        if (getDrawableAttributes().isVisible()) {
            g2d.setStroke(new BasicStroke(getDrawableAttributes().getLineWidth()));
            g2d.setColor(getDrawableAttributes().getLineColor());
            g2d.draw(this);
            if (getDrawableAttributes().isFillable()) {
                if( getDrawableAttributes().isTransparent() )
                {
                    // The outline is already drawn at full alpha; a transparent fill uses a fifth
                    // of it, so alpha 1.0 fills at 0.2.
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * 0.2f));
                }
                g2d.setColor(getDrawableAttributes().getFillColor());
                g2d.fill(this);
            }
        }
    }

    public void setID(long id) {
        this.id = id;
    }

    public long getID() {
        return id;
    }

    /**
     * Coordinates and attributes are not compared; two rectangles with the same id are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof CMIS_Rectangle2D) {
            CMIS_Rectangle2D rect2D = (CMIS_Rectangle2D) o;
            return (rect2D.getID() == this.id);
        } else {
            return false;
        }
    }

    public long getLayerID() {
        return layerId;
    }

    public void setLayerID(long id) {
        layerId = id;
    }

    public long getMapID() {
        return mapId;
    }

    public void setMapID(long id) {
        mapId = id;
    }

    public void setCoordinates(ArrayList c) {
        // Removes the first two entries from the caller's list. A list with fewer than two entries
        // throws IndexOutOfBoundsException.
        Coordinate c0 = (Coordinate) c.remove(0);
        Coordinate c1 = (Coordinate) c.remove(0);
        upperLeftLatLon = GISMath.findUpperLeftCoord(c0, c1);
        lowerRightLatLon = GISMath.findLowerRightCoord(c0, c1);
    }

    public List getCoordinates() {
        ArrayList c = new ArrayList();
        c.add(upperLeftLatLon);
        c.add(lowerRightLatLon);
        return c;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long id) {
        ownerId = id;
    }

    /**
     * Deep copy.
     */
    public Object clone() {
        CMIS_Rectangle2D rect = new CMIS_Rectangle2D();
        // setCoordinates empties the list it is given, so it gets a fresh copy rather than a list
        // this rectangle still uses.
        rect.setCoordinates((ArrayList) ((ArrayList) this.getCoordinates()).clone());
        rect.setDrawableAttributes((DrawableAttributes) drawableAttributes.clone());
        // The id is kept, so the clone equals the original and has the same hash.
        rect.setID(this.id);
        rect.setLayerID(this.layerId);
        rect.setMapID(this.mapId);
        rect.setOwnerId(this.ownerId);
        rect.setAlpha(this.alpha);
        rect.setGML(this.strGML);
        return rect;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
    
    public int getAlphaAsPercent() {
        // Truncates toward zero: 0.555 gives 55.
        return (int) (getAlpha() * 100);
    }

    public void setAlphaAsPercent(int i) {
        // No range check: 50 gives 0.5, and 150 gives 1.5.
        setAlpha(i / 100f);
    }

    public float getAlpha() {
        return alpha;
    }

    public String getGML() {
        return this.strGML;
    }
    
    public void setGML(String s) {
        this.strGML = s;
    }    
}
