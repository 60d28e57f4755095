package org.drarimex.client.app.mapping;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.drarimex.common.Utilities;

/**
 * Features are kept in three lists by kind, and equals and hashCode use only the id, so two layers
 * with the same id compare equal whatever their contents.
 */
public class Layer implements Serializable, Cloneable
{
  // Used for uniquely identifying a layer
	private long id;
	private long mapId;
  private long ownerId;
  private long parentID;
  private int level;
  /**
   * Icon and imagery are transient, so a deserialized layer has them null; the getters then return
   * null and the setters recreate them.
   */
  private transient CMIS_Image icon;
  private transient CMIS_Image imagery;
  private String name;
  private String wms_url;
  // Visibility of the layer, applied to all of its features.
  private boolean visible = true;
  // Editable state of the layer, applied to all of its features.
  private boolean editable;
  // Is this a personal layer... or a public/shared layer
  private boolean personal;
	private ArrayList pointFeatures;
	private ArrayList lineFeatures;
	private ArrayList polygonFeatures;
  // Transparency of the layer
  private float alpha = 1;
  private boolean alive;
  
  private boolean cascaded;

  private Color startFilterColor;
  private Color endFilterColor;
  
  // The minimum scale that this layer will be displayed.
  private long minScale;
  // The maximum scale that this layer will be displayed.
  private long maxScale;
  
  // WMS Layer Latitude Longitude Bounding Box
  private double xmin;
  private double ymin;
  private double xmax;
  private double ymax;
 	
	/**
	 * Creates a new Layer.
	 * Generates a unique ID
	 */
	public Layer()
	{
	  this.setID(Utilities.genUniqueID());
		// The lists must exist before setVisible and setEditable below, because both walk
		// getFeatures().
		this.pointFeatures = new ArrayList();
		this.lineFeatures = new ArrayList();
		this.polygonFeatures = new ArrayList();
		this.icon = new CMIS_Image();
    this.imagery = new CMIS_Image();
    this.setWMS_URL(null);
    this.setVisible(true);
    this.setEditable(true);
    this.setPersonal(false);
    this.setAlpha(1.0f);
    this.setAlive(true);
    // Must come after setWMS_URL(null), which sets cascaded to true as a side effect.
    this.setCascaded(false);
    this.setName("Layer");
    this.setStartFilterColor(null);
    this.setEndFilterColor(null);
    this.setMinScale(0);
    this.setMaxScale(Long.MAX_VALUE);
	}

	public Layer(String name)
	{
    this();
		this.setName(name);
	}
	
  public Layer(long id, String name)
  {
    this();
    this.setId(id);
    this.setName(name);
  }
	
	/**
	 * Creates a new layer holding the given features
	 * @param pointFeatures
	 * @param lineFeatures
	 * @param polygonFeatures
	 */
	public Layer(ArrayList pointFeatures, ArrayList lineFeatures, ArrayList polygonFeatures)
	{
	  // The caller's lists are stored by reference, and their features do not get this layer's id
	  // or editable state as addFeature would give them. A null list makes getFeatures and
	  // hasFeatures throw.
	  this();
		this.pointFeatures = pointFeatures;
		this.lineFeatures = lineFeatures;
		this.polygonFeatures = polygonFeatures;
	}
	
	/**
   * Creates a new named layer holding the given features
   * @param name of the new layer
   * @param pointFeatures
   * @param lineFeatures
   * @param polygonFeatures
   */
  public Layer(String name, ArrayList pointFeatures, ArrayList lineFeatures,
      ArrayList polygonFeatures)
  {
    this();
    this.name = name;
    this.pointFeatures = pointFeatures;
    this.lineFeatures = lineFeatures;
    this.polygonFeatures = polygonFeatures;
  }

	public Layer(long id, String name, long parentID)
	{
	  this();
	  this.id = id;
	  this.name = name;
    this.parentID = parentID;
	}
	
  public Layer(String name, String wms_url)
  {
    this();
    this.name = name;
    // The field is written directly, so cascaded is set explicitly on the next line.
    this.wms_url = wms_url;
    this.setCascaded(true);
  }
	
  public boolean isLatLonBoundingBoxEqualTo(double xMin, double yMin, double xMax, double yMax)
  {
    boolean retVal = false;
    
    // This is exact double comparison, so the values must match exactly, and a NaN bound never
    // matches.
    if(xMin == xmin && yMin == ymin && xMax == xmax && yMax == ymax)
    {
      retVal = true;
    }
    
    return retVal;
  }
  
  public boolean hasBackgroundColorFilter()
  {
    // A background filter needs only the start color; a gradient needs both colors.
    if(this.startFilterColor != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public boolean hasGradientColorFilter()
  {
    if(this.startFilterColor != null && this.endFilterColor != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
	/**
	 * Applies this layer's id and editable state to the point and adds it
	 * @param point
	 */
	public void addPointFeature(CMIS_Point point)
	{
	  // Editable state is copied when the feature is added, and setEditable copies it again to
	  // every feature.
	  point.getDrawableAttributes().setEditable(editable);
	  point.setLayerID(id);
		pointFeatures.add(point);
	}

	/**
	 * Applies this layer's id and editable state to the line and adds it
   * @param shape
   */
  public void addLineFeature(Shape shape)
  {
    ((Drawable)shape).getDrawableAttributes().setEditable(editable);
    ((CMIS_Shape)shape).setLayerID(id);
  	// The shape must be both Drawable and CMIS_Shape, or the casts above throw ClassCastException.
  	lineFeatures.add(shape);
  }

  /**
   * Applies this layer's id and editable state to the polygon and adds it
   * @param shape
   */
  public void addPolygonFeature(Shape shape)
  {
    ((Drawable)shape).getDrawableAttributes().setEditable(editable);
    ((CMIS_Shape)shape).setLayerID(id);
  	polygonFeatures.add(shape);
  }

  /**
   * Polylines go to the polygon list and only CMIS_Line2D goes to the line list. Any other shape
   * type is silently ignored.
   */
  public void addFeature(CMIS_Shape shape)
  {
    // See if this is a point...
    if(shape instanceof CMIS_Point)
    {
      addPointFeature((CMIS_Point)shape);
    }
    // Check to see if this is actually a polygon.
    else if(shape instanceof CMIS_Ellipse2D
        || shape instanceof CMIS_Polygon
        || shape instanceof CMIS_Polyline
        || shape instanceof CMIS_Rectangle2D)
    {
      addPolygonFeature((Shape)shape);
    }
    else if(shape instanceof CMIS_Line2D)
    {
      addLineFeature((Shape)shape);
    }
  }
	
	/**
	 * Adds all point, line and polygon features to this layer
   * @param arrayList
   */
  public void setFeatures(ArrayList arrayList)
  {
    for(int i = 0; i < arrayList.size(); i++)
    {
      // Every element must be a CMIS_Shape. Features are appended to the existing lists, not
      // replacing them.
      CMIS_Shape shape = (CMIS_Shape)arrayList.get(i);
      
      addFeature(shape);
    }
  }
	
	/**
	 * Set the level of this layer
	 * @param level
	 */
	public void setLevel(int level)
	{
	  this.level = level;
	}

  /**
	 * Set the name of this layer.
	 * @param name
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
  /**
	 * Replaces the current point features with the passed in value.
	 * @param pointFeatures
	 */
	public void setPointFeatures(ArrayList pointFeatures)
	{
		this.pointFeatures = pointFeatures;
	}
	
  /**
   * Replaces the current line features with the passed in value.
   * @param lineFeatures
   */
  public void setLineFeatures(ArrayList lineFeatures)
  {
  	this.lineFeatures = lineFeatures;
  }
  
  /**
   * Replaces the current polygon features with the passed in value.
   * @param polygonFeatures
   */
  public void setPolygonFeatures(ArrayList polygonFeatures)
  {
  	this.polygonFeatures = polygonFeatures;
  }
	
	/**
	 * Replaces the current ID with the passed in value.
	 * @param id
	 */
	public void setID(long id)
	{
		this.id = id;
	}
	
	/**
	 * Sets the parentID of this layer
	 * @param id
	 */
	public void setParentID(long id)
	{
	  this.parentID = id;
	}

	public void setMapId(long mapId)
  {
    this.mapId = mapId;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
    
    // This walks a copied list, and every feature must implement Drawable.
    ArrayList shapes = this.getFeatures();
    
    for(int i = 0; i < shapes.size(); i++)
    {
      ((Drawable)shapes.get(i)).getDrawableAttributes().setEditable(this.editable);
    }
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
    
    ArrayList shapes = this.getFeatures();
    
    for(int i = 0; i < shapes.size(); i++)
    {
      ((Drawable)shapes.get(i)).getDrawableAttributes().setVisible(this.visible);
    }
  }

  public void setOwnerId(long ownerId)
  {
    this.ownerId = ownerId;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setPersonal(boolean personal)
  {
    this.personal = personal;
  }

  public void setWms_url(String wmsUrl)
  {
    this.wms_url = wmsUrl;
  }
	
	public void setAlphaAsPercent(int alpha)
	{
	  // Percent to fraction, for example 45 gives 0.45f.
	  this.setAlpha((float)alpha/100f);
	}

  public void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }

  public void setAlive(boolean alive)
  {
    this.alive = alive;
  }

  public void setCascaded(boolean cascaded)
  {
    this.cascaded = cascaded;
  }

  public void setStartFilterColor(Color startFilterColor)
  {
    this.startFilterColor = startFilterColor;
  }

  public void setEndFilterColor(Color endFilterColor)
  {
    this.endFilterColor = endFilterColor;
  }

  public void setMaxScale(long maxScale)
  {
    this.maxScale = maxScale;
  }

  public void setMinScale(long minScale)
  {
    this.minScale = minScale;
  }

  public void setXmax(double max)
  {
    xmax = max;
  }

  public void setXmin(double min)
  {
    xmin = min;
  }

  public void setYmax(double max)
  {
    ymax = max;
  }

  public void setYmin(double min)
  {
    ymin = min;
  }

  public void setLatlonBoundingBox(double xmin, double ymin, double xmax, double ymax)
  {
    this.xmin = xmin;
    this.ymin = ymin;
    this.xmax = xmax;
    this.ymax = ymax;
  }
  
  public void setWMS_URL(String wms_url)
  {
    this.wms_url = wms_url;
    // Any URL, null included, marks the layer cascaded.
    this.setCascaded(true);
  }

  public void setIcon(Image icon)
  {
    // The icon is always stored scaled to 15 by 15 pixels.
    Image img = icon.getScaledInstance(15, 15, Image.SCALE_SMOOTH);
    
    // Null after deserialization, since the field is transient.
    if(this.icon == null)
    {
      this.icon = new CMIS_Image();
    }
    
    this.icon.setImage(img);
  }

  public void setImagery(Image image)
  {
    if(this.imagery == null)
    {
      this.imagery = new CMIS_Image();
    }
    
    this.imagery.setImage(image);
  }
  
	public boolean equals(Object obj)
  {
    boolean retVal = false;
    // Equality is by id only, which matches hashCode.
    if((obj instanceof Layer) && (((Layer)obj).getID() == id))
    {
      retVal = true;
    }
    return retVal;
  }
	
	public long getID()
	{
	  return(id);
	}

  /**
   * @return Returns the name.
   */
  public String getName()
  {
    return name;
  }
	
	/**
	 * Get the layer's level
	 * @return int
	 */
	public int getLevel()
	{
	  return this.level;
	}

	/**
	 * Returns ID of this layer's parent.
	 * @return long
	 */
	public long getParentID()
	{
	  return(parentID);
	}

	/**
	 * Returns the layer's icon
	 * @return Image
	 */
	public Image getIcon()
	{
	  if(icon != null)
	  {
	    return this.icon.getImage();
	  }
	  else
	  {
	    return(null);
	  }
	}
	
  /**
	 * This methods returns an array of the added point features.
	 * @return ArrayList
	 */
	public ArrayList getPointFeatures()
	{
		return(this.pointFeatures);
	}

  /**
   * This method returns an array of the added line features
   * @return ArrayList
   */
  public ArrayList getLineFeatures()
  {
  	return(this.lineFeatures);
  }

  /**
   * This method returns an array of the added polygon features
   * @return ArrayList
   */
  public ArrayList getPolygonFeatures()
  {
  	return(this.polygonFeatures);
  }

  /**
   * Retrieves the shapes assigned to this layer as a new list.
   * @return array of shapes to this layer
   */
  public ArrayList getFeatures()
  {
    ArrayList tmpArray = new ArrayList();
    // The order is polygons, then lines, then points, and contains() returns indexes in this
    // combined order.
    tmpArray.addAll(this.polygonFeatures);
    tmpArray.addAll(this.lineFeatures);
    tmpArray.addAll(this.pointFeatures);
    return tmpArray;
  }
  
  public String getWMS_URL()
  {
    return wms_url;
  }

  public Image getImagery()
  {
    if(imagery != null)
    {
      return this.imagery.getImage();
    }
    else
    {
      return(null);
    }
    
  }
  
  public boolean isEditable()
  {
	return this.editable;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }

  public long getMapId()
  {
    return this.mapId;
  }

  public long getOwnerId()
  {
    return this.ownerId;
  }

  public long getId()
  {
    return this.id;
  }

  public boolean isPersonal()
  {
    return (personal);
  }

  public String getWms_url()
  {
    return wms_url;
  }

  public int getAlphaAsPercent()
  {
    // Truncates toward zero, for example alpha 0.456f gives 45.
    return((int)(this.getAlpha()*100));
  }
  
  public float getAlpha()
  {
    return alpha;
  }

  public boolean isAlive()
  {
    return alive;
  }

  public boolean isCascaded()
  {
    return cascaded;
  }

  public Color getStartFilterColor()
  {
    return startFilterColor;
  }

  public Color getEndFilterColor()
  {
    return endFilterColor;
  }

  public long getMaxScale()
  {
    return maxScale;
  }

  public long getMinScale()
  {
    return minScale;
  }

  public double getXmax()
  {
    return xmax;
  }

  public double getXmin()
  {
    return xmin;
  }

  public double getYmax()
  {
    return ymax;
  }

  public double getYmin()
  {
    return ymin;
  }

  /**
	 * This method clears all features
	 */
	public void clearFeatures()
	{
		this.pointFeatures.clear();
		this.lineFeatures.clear();
		this.polygonFeatures.clear();
	}
	
	/**
	 * The hashcode for class layer.
	 * This will allow the ID to be used as a unique code
	 */
	public int hashCode()
	{
	  // Folds the high and low 32 bits of the id together, the same as Long.hashCode.
	  return((int)(id ^ (id >>> 32)));
	}
	
	public String toString()
	{
	  return(name);
	}
	
	public boolean hasFeatures()
	{
	  boolean retVal = false;
	  
	  if((this.pointFeatures.size()+this.lineFeatures.size()+this.polygonFeatures.size()) > 0)
	  {
	    retVal = true;
	  }
    return(retVal);
	}
	
	public Object clone()
	{
		Layer o = null;

		try
		{
			// call Object.clone()
			o = (Layer) super.clone();
			// Give the copy its own feature lists and image holders.
			if (pointFeatures != null) o.pointFeatures = new ArrayList(pointFeatures);
			if (lineFeatures != null) o.lineFeatures = new ArrayList(lineFeatures);
			if (polygonFeatures != null) o.polygonFeatures = new ArrayList(polygonFeatures);
			if (icon != null)
			{
				o.icon = new CMIS_Image();
				o.icon.setImage(icon.getImage());
			}
			if (imagery != null)
			{
				o.imagery = new CMIS_Image();
				o.imagery.setImage(imagery.getImage());
			}
		} // try
		catch (CloneNotSupportedException e)
		{
			// Cloneable is implemented, so this is not expected to run; if it does, null is
			// returned.
			e.printStackTrace();
		}

		// return the clone
		return o;
	} // end method clone
	
	/**
	 * Returns the index of the first equal feature in getFeatures() order, or -1 if none matches.
	 */
	public int contains(Object findMe)
	{
	  List shapes = this.getFeatures();
    for (int i = 0; i < shapes.size(); i++)
    {
      Object tmpShape = shapes.get(i);
      if (tmpShape.equals(findMe))
      {
        return i;
      }
    }

    return -1;
  }

}
