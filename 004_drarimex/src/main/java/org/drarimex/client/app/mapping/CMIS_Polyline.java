package org.drarimex.client.app.mapping;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.drarimex.common.Utilities;

/**
 * Extends Polygon only to hold the pixel vertices in xpoints and ypoints. draw renders them as an
 * open line, not a closed shape.
 */
public class CMIS_Polyline extends Polygon implements Drawable, CMIS_Shape
{

	/**
	 * A list of Coordinates containing the coordinates for this polyline
	 */
	private  ArrayList coordinates;

	/**
	 * The DrawableAttributes for this Drawable polyline.
	 */
	private DrawableAttributes drawableAttributes;

	/**
	 * The unique id for this object.
	 */
	private long id;
	private long layerId;
	private long mapId;
    private long ownerId;

	/** Alpha value from 0.0 to 1.0 */
	private float alpha = 1.0f;

	/**
	 * String representation of the GML representation of this object
	 *
	 */
	private String strGML;
	
	/**
	 * The default constructor.
	 */
	public CMIS_Polyline()
	{
		coordinates = new ArrayList();
		drawableAttributes = new DrawableAttributes();
		setID(Utilities.genUniqueID());
	}

	/**
	 * Constructor that takes a ArrayList of Geocoordinates. This list can be
	 * accessed using the Drawable method getCoordinates().
	 *
	 * @param coordinates ArrayList
	 */
	public CMIS_Polyline(ArrayList coordinates)
	{
		// npoints is still 0 here, so the pixel arrays are sized to this list. A null list leaves
		// coordinates null.
		this.setCoordinates(coordinates);
		setID(Utilities.genUniqueID());
		drawableAttributes = new DrawableAttributes();
	}

	/**
	 * Constructor that takes a ArrayList of Geocoordinates and a DrawableAttributes object.
	 * These attributes can be set and retrieved using the Drawable methods.
	 *
	 * @param coordinates ArrayList
	 * @param drawableAttributes DrawableAttributes
	 */
	public CMIS_Polyline(ArrayList coordinates, DrawableAttributes drawableAttributes)
	{
		this.setCoordinates(coordinates);
		setID(Utilities.genUniqueID());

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
	 * @see org.drarimex.client.app.mapping.Drawable#getID()
	 */
	public long getID()
	{
		return id;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getLayerID()
	 */
	public long getLayerID() {
	 return layerId;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getMapID()
	 */
	public long getMapID() {
	 return mapId;
	}

	/**
	 * Returns an ArrayList of Coordinates that correspond to the coordinates
	 * for this Polyline. Once transformed, the pixel coordinates are held in
	 * the xpoints and ypoints arrays.
	 * @see org.drarimex.client.app.mapping.Drawable#getCoordinates()
	 * @return ArrayList GeoCoordinates
	 */
	public List getCoordinates()
	{
		return coordinates;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getDrawableAttributes()
	 */
	public DrawableAttributes getDrawableAttributes()
	{
		return drawableAttributes;
	}

		  /*
   * Returns the GML for this object (if any).
   */
  public String getGML()
  {
			return strGML;
  }
	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setID(long)
	 */
	public void setID(long id)
	{
		this.id = id;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setLayerID(long)
	 */
	public void setLayerID(long lid) {
		  layerId = lid;
	}
	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setMapID(long)
	 */
	public void setMapID(long mid) {
		mapId = mid;
	}

	/**
	 * Sets the coordinates for this Polyline. Note: the pixel point arrays are
	 * allocated again whenever the number of coordinates changes.
	 *
	 * @param coordinates ArrayList Coordinates
	 */
	 public void setCoordinates(ArrayList coordinates)
	{
		if (coordinates != null )
		{
			// The arrays are sized again when the count changes, since transForm writes them by
			// list position. Points already added with the same count are kept.
			if ( coordinates.size() != this.npoints ) 
			{
				this.npoints = coordinates.size();
				this.xpoints = new int[ coordinates.size() ];
				this.ypoints = new int[ coordinates.size() ];
			}

			this.coordinates = coordinates;
		}

		this.coordinates = coordinates;
	}

	 /**
	  * @see org.drarimex.client.app.mapping.Drawable#setDrawableAttributes(DrawableAttributes)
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
	 * Sets the GML representation for this object
	 *
	 * @param gml	Text representation of this object in GML format
	 *
	 */
	public void setGML(String gml)
	{
		this.strGML = gml;
	}
	/**
	 * Adds a coordinate to this Polyline.
	 *
	 * @param coordinate	The Coordinate to add.
	 *
	 */
	public void addCoordinate(Coordinate coordinate)
	{
		// npoints and the pixel arrays are grown here to match the list.
		this.coordinates.add(coordinate);
		this.npoints = this.coordinates.size();
		this.xpoints = Arrays.copyOf(this.xpoints, this.npoints);
		this.ypoints = Arrays.copyOf(this.ypoints, this.npoints);
	}

	/**
	* @see java.lang.Object#hashCode()
	*/
	public int hashCode()
	{
		return (int)( id ^ (id >>> 32) );
		}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#transForm(ImagePanel)
	 */
	 public void transForm(ImagePanel iPanel)
	{
		Point2D coordinate;
		for (int i = 0; i < this.coordinates.size(); i++)
		{
			Coordinate geoCoor = (Coordinate) this.coordinates.get(i);

			coordinate = iPanel.getPixel(geoCoor);

			// The casts truncate toward zero: 10.9 gives 10, and -0.5 gives 0.
			this.xpoints[i] = (int)coordinate.getX();
			this.ypoints[i] = (int)coordinate.getY();
		}

		// Polygon caches its bounds, and writing the arrays directly does not reset that cache, so
		// the box is rebuilt here.
		this.bounds = new Polygon(this.xpoints,this.ypoints,this.npoints).getBounds();  
	}

	 /**
	* @see org.drarimex.client.app.mapping.Drawable#draw(java.awt.Graphics2D)
	*/
	public void draw(java.awt.Graphics2D g)
	{
		// The composite is set before the visibility check and stays on g afterwards.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

		if (this.drawableAttributes.isVisible())
		{
			g.setStroke(new BasicStroke(getDrawableAttributes().getLineWidth()));
			// Only the first npoints vertices are drawn, and npoints was fixed when the arrays
			// were sized.
			g.setColor(getDrawableAttributes().getLineColor());

			// draws an open polyline rather than a closed polygon
			g.drawPolyline(this.xpoints, this.ypoints, this.npoints);
		  }
	}


	/**
	 * Returns true if the given object is the same as this object.
	 *
	* @param o
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		// Equality is by id only, so a clone, which keeps the id, equals its source.
		if (o instanceof CMIS_Polyline && ((CMIS_Polyline)o).getID() == this.id)
		{
			return true;
		}
		else
		{
			return false;
		}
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
	  
	  public Object clone(){
		  // A fresh polyline has npoints 0, so setCoordinates sizes its arrays to the copied list.
		  // Its pixel vertices stay 0 until transForm runs.
		  CMIS_Polyline clonedObj = new CMIS_Polyline();
		  		
		  clonedObj.setCoordinates((ArrayList)((ArrayList)this.getCoordinates()).clone());
		  clonedObj.setDrawableAttributes((DrawableAttributes)drawableAttributes.clone());
		  // Overwrites the freshly generated id so that the clone equals the source.
		  clonedObj.setID(this.id);
			clonedObj.setLayerID(this.layerId);
			clonedObj.setMapID(this.mapId);
			clonedObj.setOwnerId(this.ownerId);
			clonedObj.setAlpha(this.alpha);
			clonedObj.setGML(this.strGML);
		  return clonedObj;
	  }
	  
	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setAlpha(float)
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;

	}
	  /**
	   * Returns percentage rather than float alpha.
	   *
	   * @return int The alpha as a percentage
	   */
	  public int getAlphaAsPercent()
	  {
		return( (int)(this.getAlpha() * 100) );
	  }

	  /**
	   * Set A float alpha from a percent int.
	   *
	   */
	  public void setAlphaAsPercent( int percent )
	  {
		// Percent must stay within 0 to 100, or AlphaComposite.getInstance throws in draw.
		this.setAlpha( (float)percent / 100.0f );
	  }
	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getAlpha()
	 */
	public float getAlpha() {
		return alpha;
	}

}
