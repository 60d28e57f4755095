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
 * Map coordinates are kept in the list, and pixel vertices in the inherited xpoints and ypoints,
 * which only transForm fills.
 */
public class CMIS_Polygon extends Polygon implements Drawable, CMIS_Shape
{

	/**
	 * A list of GeoCoordinates containing the coordinates for this polygon
	 */
	private ArrayList coordinates;

	/**
	 * The DrawableAttributes for this Drawable polygon.
	 */
	private DrawableAttributes drawableAttributes;

	/**
	 * The unique id for this object.
	 */
	private long id;
	private long layerId;
	private long mapId;
    private long ownerId;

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
	public CMIS_Polygon()
	{
		coordinates = new ArrayList();
		setID(Utilities.genUniqueID());
		drawableAttributes = new DrawableAttributes();
	}

	/**
	 * Constructor that takes a ArrayList of Geocoordinates. This list can be
	 * accessed using the Drawable method getCoordinates().
	 *
	 * @param coordinates ArrayList
	 */
	public CMIS_Polygon(ArrayList coordinates)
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
	public CMIS_Polygon(ArrayList coordinates, DrawableAttributes drawableAttributes)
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
	 * Returns this Polygon's id. It can be set using the Drawable method setID(id).
	 *
	 * @return long
	 */
	public long getID()
	{
		return id;
	}

	  /**
	   * Returns the layerID.
	   *
	   * @return long
	   */
	  public long getLayerID()
	  {
		return layerId;
	  }

	  /**
	   * Returns the mapID.
	   *
	   * @return long
	   */
	  public long getMapID()
	  {
		return mapId;
	  }

	/**
	 * Returns an ArrayList of GeoCoordinates that correspond to the coordinates
	 * for this Polygon. Once transformed, the pixel coordinates are held in
	 * the Polygon xpoints and ypoints arrays.
	 *
	 * @return ArrayList GeoCoordinates
	 */
	public List getCoordinates()
	{
		return coordinates;
	}

	/**
	 * Returns drawableAttributes for this Polygon.
	 *
	 * @return DrawableAttributes
	 */
	public DrawableAttributes getDrawableAttributes()
	{
		return drawableAttributes;
	}

	  /**
	   * Returns the GML representation of this object.
	   */
	  public String getGML()
	  {
		return strGML;
	  }

	/**
	 * Sets the id for this Polygon.
	 */
	public void setID(long id)
	{
		this.id = id;
	}

	  /**
	   * Sets the layerID.
	   *
	   * @param lid The layerID to set
	   */
	  public void setLayerID(long lid)
	  {
		layerId = lid;
	  }

	  /**
	   * Sets the mapID.
	   *
	   * @param mid The mapID to set
	   */
	  public void setMapID(long mid)
	  {
		mapId = mid;
	  }

	/**
	 * Sets the coordinates for this Polygon. Note: the pixel point arrays are
	 * allocated again whenever the number of coordinates changes.
	 *
	 * @param coordinates ArrayList GeoCoordinates
	 */
	public void setCoordinates(ArrayList coordinates)
	{
		// The arrays are sized again when the count changes, since transForm writes them by list
		// position. Points already added with the same count are kept.
		if (coordinates != null)
		{
			if (coordinates.size() != this.npoints)
			{
				this.npoints = coordinates.size();
				this.xpoints = new int[coordinates.size()];
				this.ypoints = new int[coordinates.size()];
			}

			this.coordinates = coordinates;
		}

		this.coordinates = coordinates;
	}



	/**
	 * Sets the drawable attributes for this Polygon. A null value resets them to defaults.
	 *
	 * @param drawableAttributes DrawableAttributes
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
	 * Adds a coordinate to this Polygon.
	 *
	 * @param coordinate	The GeoCoordinate to add.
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
		// Polygon caches its bounds, and writing xpoints and ypoints directly does not reset that
		// cache. Without this, getBounds and contains would use the old box.
		this.bounds = new Polygon(this.xpoints,this.ypoints,this.npoints).getBounds();
	}


	/**
	 * Draws the polygon using the drawable attributes.
	 *
	 * @param g
	 */
	public void draw(java.awt.Graphics2D g)
	{
		// set the transparency of the polygon based on the drawing attributes before drawing it
    	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

		if (getDrawableAttributes().isVisible())
		{
			g.setStroke(new BasicStroke(getDrawableAttributes().getLineWidth()));
			g.setColor(getDrawableAttributes().getLineColor());
			{
			    // The outline is drawn before the fill, so the fill covers the inner half of the
			    // stroke.
			    g.draw(this);
			}

			if (getDrawableAttributes().isFillable())
			{
				// reduce the fill opacity if the drawing attributes mark the polygon as transparent
		        if (getDrawableAttributes().isTransparent())
		        {
		        	// The fill uses one fifth of the alpha: alpha 0.5 gives 0.1. The outline above
		        	// keeps the full alpha.
		        	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha * 0.2f));
		        }

	            g.setColor(getDrawableAttributes().getFillColor());

	            g.fill(this);

			}
		}
	}

	/**
	 * Returns true if this polygon is equal to the given object.
	 *
	 * @param o
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		if (o instanceof CMIS_Polygon && ((CMIS_Polygon)o).getID() == this.id)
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
		  // A fresh polygon has npoints 0, so setCoordinates sizes its arrays to the copied list.
		  // Its pixel vertices stay 0 until transForm runs. The generated id is overwritten below
		  // so the clone equals the source.
		  CMIS_Polygon clonedObj = new CMIS_Polygon();		
		  // Only the list is copied. The Coordinate objects are shared with the source.
		  clonedObj.setCoordinates((ArrayList)((ArrayList)this.getCoordinates()).clone());
		  clonedObj.setDrawableAttributes((DrawableAttributes)drawableAttributes.clone());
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
	public void setAlpha(float alpha)
	{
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
		// Percent must stay within 0 to 100, or AlphaComposite.getInstance throws in draw. For
		// example, 40 becomes 0.4f.
		this.setAlpha( (float)percent / 100.0f );
	  }

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getAlpha()
	 */
	public float getAlpha()
	{
		return alpha;
	}

}
