package org.drarimex.client.app.mapping;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.common.Utilities;

/**
 * A Line2D whose endpoints are kept as map coordinates. The inherited pixel endpoints start at the
 * origin and change only when transForm runs.
 */
public class CMIS_Line2D extends Line2D.Double  implements Drawable, CMIS_Shape
{
	private Coordinate geoCoordinate1;
	private Coordinate geoCoordinate2;

	private DrawableAttributes drawableAttributes;
	/**
	 * The unique id for this object.
	 */
	private long id;
	private long layerId;
	private long mapId;
    private long ownerId; //User

	/**
	 * Alpha value from 0.0 to 1.0
	 */
	private float alpha = 1.0f;

	/**
	 * String representation of the GML representation of this object
	 */
	private String strGML;

	/**
	 * The default constructor.
	 */
	public CMIS_Line2D()
	{

		drawableAttributes = new DrawableAttributes();
		setID(Utilities.genUniqueID());
	}

	/**
	 * Constructor that takes the start and end coordinates.
	 *
	 * @param coor1
	 * @param coor2
	 */
	public CMIS_Line2D(Coordinate coor1, Coordinate coor2)
	{
		this.geoCoordinate1 = coor1;
		this.geoCoordinate2 = coor2;

		drawableAttributes = new DrawableAttributes();
		setID(Utilities.genUniqueID());
	}

	
	 
	/**
	 * Constructor that takes the start point, end point, and drawable attributes.
	 *
	 * @param coor1
	 * @param coor2
	 * @param drawAttr
	 */
	public CMIS_Line2D(Coordinate coor1, Coordinate coor2, DrawableAttributes drawAttr)
	{
		this.geoCoordinate1 = coor1;
		this.geoCoordinate2 = coor2;

		if (drawAttr != null)
		{
			this.drawableAttributes = drawAttr;
		}
		else
		{
			this.drawableAttributes = new DrawableAttributes();
		}
		setID(Utilities.genUniqueID() );
		
	}

	/**
	 * Returns the geoCoordinate1.
	 *
	 * @return Coordinate
	 */
	public Coordinate getGeoCoordinate1()
	{
		return this.geoCoordinate1;
	}

	/**
	 * Returns the geoCoordinate2.
	 *
	 * @return Coordinate
	 */
	public Coordinate getGeoCoordinate2()
	{
		return this.geoCoordinate2;
	}

	/**
	 * Returns the drawableAttributes.
	 *
	 * @return DrawableAttributes
	 */
	public DrawableAttributes getDrawableAttributes()
	{
		return this.drawableAttributes;
	}

	/**
	 * Sets the drawableAttributes.
	 *
	 * @param drawableAttributes The drawableAttributes to set
	 */
	public void setDrawableAttributes(DrawableAttributes drawableAttributes)
	{
		if (drawableAttributes != null)
		{
			this.drawableAttributes = drawableAttributes;
		}
		else
		{
			this.drawableAttributes = new DrawableAttributes();
		}

	}

	/**
	 * Returns this Line2D's hashcode.
	 *
	 * @return int
	 */
	public int hashCode()
	{
		// Folds the 64-bit id into 32 bits so that it agrees with equals, which compares ids only.
		// For example, id 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0.
		return (int)( id ^ (id >>> 32) );
	}

	/**
	 * Transforms the coordinates of an ImagePanel
	 *
	 * @param iPanel The ImagePanel that is being transformed.
	 */
	public void transForm(ImagePanel iPanel)
	{
		// Pixel endpoints keep their last values until this runs again, so it has to be called
		// whenever the panel's view of the map changes.
		Point2D point1 = iPanel.getPixel(geoCoordinate1);
		Point2D point2 = iPanel.getPixel(geoCoordinate2);

		super.setLine(point1, point2);
	}

	/**
	 * Draws the line using the drawable attributes.
	 *
	 * @param g
	 */
	public void draw(Graphics2D g)
	{
    	// The composite is set even when the line is invisible, and it stays on g afterwards, so
    	// anything drawn next on g inherits this alpha.
    	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		if (getDrawableAttributes().isVisible())
		{
			g.setStroke(new BasicStroke(getDrawableAttributes().getLineWidth()));
			g.setColor(getDrawableAttributes().getLineColor());

				g.draw(this);
			}

		}

	/**
	 * Set's the id for this class.
	 *
	 * @param id
	 */
	public void setID(long id)
	{
		this.id = id;
	}

	/**
	 * Returns the id for this class.
	 *
	 * @return long
	 */
	public long getID()
	{
		return id;
	}

	/**
	 * Method equals.
	 *
	 * @param o
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		// Equality ignores geometry. Two lines with different endpoints but the same id are equal,
		// and a clone equals its source because super.clone keeps the id.
		if (o instanceof CMIS_Line2D && ((CMIS_Line2D)o).getID() == this.id)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*********************************************************************************************
	 * The following methods are required for the Drawable interface
	 *
	 ***********************************************************************************************/
	/**
	 * Returns the layerID.
	 *
	 * @return long
	 */
	public long getLayerID() {
		return layerId;
	}

	/**
	 * Returns the mapID.
	 *
	 * @return long
	 */
	public long getMapID() {
		return mapId;
	}
	
	/**
	 * Sets the layerID.
	 *
	 * @param lid The layerID to set
	 */
	public void setLayerID(long lid) {
		this.layerId = lid;
	}
	
	/**
	 * Sets the mapID.
	 *
	 * @param mid The mapID to set
	 */
	public void setMapID(long mid) {
		mapId = mid;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setCoordinates(ArrayList)
	 */
	public void setCoordinates(ArrayList c)
	{
		// Takes the first two elements out of the caller's list, so the list shrinks by two and
		// any extra elements stay behind. A list with fewer than two elements throws
		// IndexOutOfBoundsException.
		Coordinate c1 = (Coordinate) c.remove(0);
		Coordinate c2 = (Coordinate) c.remove(0);

		geoCoordinate1 = c1;
		geoCoordinate2 = c2;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getCoordinates()
	 */
	public List getCoordinates()
	{
		// A new list is built on each call, so changing it does not move the line. The Coordinate
		// objects in it are still the ones this line holds.
		List coors = new ArrayList();

		coors.add(geoCoordinate1);
		coors.add(geoCoordinate2);

		return coors;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getOwnerId()
	 */
	public long getOwnerId()
	{
		return ownerId;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setOwnerId()
	 */
	public void setOwnerId(long o)
	{
		ownerId = o;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#clone()
	 */
	public Object clone()
	{
		CMIS_Line2D clonedObj = null;

		// The shallow copy carries over id, layer, map, owner, alpha, GML and the pixel endpoints.
		clonedObj = (CMIS_Line2D)super.clone(); //shallow-copy
		// Only the list is copied. The clone and the source share the same Coordinate objects.
		clonedObj.setCoordinates((ArrayList)((ArrayList)this.getCoordinates()).clone());
		clonedObj.setDrawableAttributes((DrawableAttributes)drawableAttributes.clone());

		return clonedObj;
	}
	
	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setAlpha(float)
	 */
	public void setAlpha(float alpha)
	{
		// AlphaComposite.getInstance rejects values outside 0.0 to 1.0, so an alpha outside that
		// range makes draw throw IllegalArgumentException.
		this.alpha = alpha;

	}


	/**
	 * Returns percentage rather than float alpha.
	 *
	 * @return int The alpha as a percentage
	 */
	public int getAlphaAsPercent()
	{
		// Truncates rather than rounds: 0.555f gives 55.
		return( (int)(this.getAlpha() * 100) );
	}

	/**
	 * Set A float alpha from a percent int.
	 *
	 */
	public void setAlphaAsPercent( int percent )
	{
		// Percent must stay within 0 to 100 for draw to accept the resulting alpha. For example,
		// 40 becomes 0.4f.
		this.setAlpha( (float)percent / 100.0f );
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getAlpha()
	 */
	public float getAlpha()
	{
		return alpha;
	}

	/**
	 * @see org.drarimex.client.app.mapping.CMIS_Shape#getGML()
	 */
	public  String getGML()
	{
		return strGML;
	}

	/**
	 * @see org.drarimex.client.app.mapping.CMIS_Shape#setGML()
	 */
	public void setGML(String s)
	{
		strGML = s;
	}
}
