package org.drarimex.client.app.mapping;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.drarimex.client.common.imageloader.ImageLoadException;
import org.drarimex.client.common.imageloader.ImageLoader;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.Address;

/**
 * Keeps the map location in latlon and the pixel location in the inherited Point2D fields. It
 * draws the symbol image centred on the pixel, or a 7 by 7 dot when there is no image.
 */
public class CMIS_Point extends Point2D.Double implements Drawable, CMIS_Shape, Serializable
{
	private static final int DOT_WIDTH = 7;
	private static final int DOT_HEIGHT = 7;
	private  CMIS_Image symbol;
	private  CMIS_Image linkImage;
	private long symbolId;
	private Coordinate latlon;
	private DrawableAttributes drawableAttributes;
	private Address postalAddress;
	/**
	 * The unique id for this object.
	 */
	private long id;
	private long layerId;
	private long mapId;
    private long ownerId; //User
	private int symbolGroupID;
	private String symbolGroupName;
	private int levelID = 1; //for Dmg Op Levels.

	/** Alpha value from 0.0 to 1.0 */
	private float alpha = 1.0f;

  private String featureId;

  /**
	 * String representation of the GML representation of this object
	 *
	 */
	private String strGML;

	/**
	 * The default constructor.
	 */
	public CMIS_Point()
	{
		drawableAttributes = new DrawableAttributes();
		setID(Utilities.genUniqueID());
		symbol = new CMIS_Image();
		linkImage = new CMIS_Image();
		// The default feature id is the generated id as decimal text. A later setID does not
		// update it.
		this.featureId = Long.toString(this.id);
	}

	/**
	 * Constructor that sets the latlon coordinate.
	 *
	 * @param latlon
	 */
	public CMIS_Point(Coordinate latlon)
	{
		// Calling this() first makes sure symbol and linkImage exist before the other constructors
		// call setImage on them.
		this();
		this.latlon = latlon;
	}

	/**
	 * Constructor that sets both the latlon coordinate and the symbol.
	 *
	 * @param latlon
	 * @param symbol
	 */
	public CMIS_Point(Coordinate latlon, Image symbol)
	{
		this();
		this.latlon = latlon;
		this.symbol.setImage(symbol);
	}

	/**
	 * Constructor that sets both the latlon coordinate and the postal address.
	 *
	 * @param latlon
	 * @param addr
	 */
	public CMIS_Point(Coordinate latlon, Address addr)
	{
		this();
		this.latlon = latlon;
		this.postalAddress = addr;
	}

	/**
	 * Constructor that sets the latlon, postal address, symbol, and drawable attributes.
	 *
	 * @param latlon
	 * @param addr
	 * @param symbol
	 * @param drawAttr
	 */
	public CMIS_Point(Coordinate latlon, Address addr, Image symbol, DrawableAttributes drawAttr)
	{
		this();
		this.latlon = latlon;
		this.postalAddress = addr;
		this.symbol.setImage(symbol);

		// A null drawAttr keeps the defaults created by this().
		if (drawAttr != null)
		{
			this.drawableAttributes = drawAttr;
		}

	}
	
	/**
	 * Constructor that sets the postal address and the symbol.
	 *
	 * @param addr
	 * @param symbol
	 */
	public CMIS_Point(Address addr, Image symbol)
	{
		this();
		this.postalAddress = addr;
		this.symbol.setImage(symbol);
	}

	/**
	 * Constructor that sets the postal location, the latlon, and the symbol.
	 *
	 * @param latlon
	 * @param addr
	 * @param symbol
	 */
	public CMIS_Point(Coordinate latlon, Address addr, Image symbol)
	{
		this();
		this.latlon = latlon;
		this.postalAddress = addr;
		this.symbol.setImage(symbol);
	}

	/**
	 * Returns a true if this point has a link (stored in drawable attr), false otherwise.
	 *
	 * @return
	 */
	public boolean hasLink()
	{
		// Both null and the empty string count as no link.
		boolean retVal = true;
		String link = this.getDrawableAttributes().getLink();

		if (link == null)
		{
			retVal = false;
		}
		else if (link.equals(""))
		{
			retVal = false;
		}
		else
		{
			retVal = true;
		}

		return retVal;

	}

	  /**
	   * Sets the symbol
	   *
	   * @param symbol
	   */
	  public void setSymbol(Image symbol)
	  {
		  this.symbol.setImage(symbol);
	  }

	  /**
	   * Sets the linkImage
	   *
	   * @param symbol
	   */
	  public void setLinkImage(Image symbol)
	  {
		  this.linkImage.setImage(symbol);
	  }

	  /**
	   * Sets the latlon
	   *
	   * @param latlon
	   */
	  public void setLatLon(Coordinate latlon)
	  {
		this.latlon = latlon;
	  }
	  
	  public void setSymbolGroupID (int groupID) {
		  symbolGroupID = groupID;
	  }
	  
	  public void setSymbolGroupName (String name) {
		  symbolGroupName = name;
	  }
	  
	  public void setLevelID (int level) {
		  levelID = level;
	  }
	  
	  public Image getSymbol()
	  {
		return this.symbol.getImage();
	  }

	  /**
	   * This method returns the latitude
	   * @return latitude, a double value
	   */
	  public double getLatitude(){
		  // Latitude is read from Y and longitude from X. latlon is null after the default
		  // constructor and the Address-and-Image constructor, so these getters need setLatLon
		  // first.
		  return latlon.getY();
	  }
	  
	  /**
	   * This method returns the longitude
	   * @return longitude, a double value
	   */
	  public double getLongitude(){
		  return latlon.getX();
	  }

	  /**
	   * Returns the latlon for this point.
	   *
	   * @return Coordinate
	   */
	  public Coordinate getLatLon()
	  {
		  return this.latlon;
	  }

	  /**
	   * Returns the postal address for this location.
	   *
	   * @return Address
	   */
	  public Address getPostalAddress()
	  {
		  return this.postalAddress;
	  }

	  /**
	   * Sets the postal address.
	   *
	   * @param addr
	   */
	  public void setPostalAddress (Address addr)
	  {
		  this.postalAddress = addr;
	  }


	  /**
	   * Returns the symbolID associated with this point.
	   *
	   * @return long
	   */
	  public long getSymbolID()
	  {
		  return symbolId;
	  }

	  /**
	   * Sets the symbolID for this point.
	   *
	   * @param symbolID
	   */
	  public void setSymbolID(long symbolID)
	  {
		  symbolId = symbolID;
	  }
	  
	  /**
	   * Returns the symbolGroupID for this point.
	   *
	   * @return int
	   */
	  
	  public int getSymbolGroupID()
	  {
		  return symbolGroupID;
	  }
	  
	  /**
	   * Returns the symbolGroupName for this point.
	   *
	   * @return String
	   */
	  
	  public String getSymbolGroupName()
	  {
		  return symbolGroupName;
	  }
	  
	  /**
	   * Returns the levelID for this point.
	   *
	   * @return int
	   */
	  
	  public int getLevelID()
	  {
		  return levelID;
	  }

	  public String getFeatureId()
	  {
	  	return featureId;
	  }

	  public void setFeatureId(String id)
	  {
		this.featureId = id;
	  }


	  /**
	* @see java.lang.Object#clone()
	*/
	public Object clone()
	{
		CMIS_Point clonedObj = null;

		// The clone gets its own symbol and linkImage holders, so setSymbol or setLinkImage
		// on either copy leaves the other alone. The id and featureId are kept as well, so the
		// clone equals the original.
		clonedObj = (CMIS_Point)super.clone(); //shallow-copy
		clonedObj.symbol = new CMIS_Image();
		clonedObj.symbol.setImage(symbol.getImage());
		clonedObj.linkImage = new CMIS_Image();
		clonedObj.linkImage.setImage(linkImage.getImage());
		// setCoordinates takes the first element out of the copied list, so the original's list is
		// left alone. The Coordinate itself is shared.
		clonedObj.setCoordinates((ArrayList)((ArrayList)this.getCoordinates()).clone());
		clonedObj.setDrawableAttributes((DrawableAttributes)drawableAttributes.clone());

		// The address is copied only when one is present, so the clone never shares the original's
		// Address.
		if (postalAddress != null)
			clonedObj.setPostalAddress(postalAddress.addrClone());

		return clonedObj;
	}

	/**
	 * Returns true if the given object is a point with the same id, false otherwise.
	 *
	 */
	 public boolean equals(Object o)
	{
		if (o instanceof CMIS_Point && ((CMIS_Point)o).getID() == this.id)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns this Point2D's hashcode.
	 *
	 * @return int
	 */
	public int hashCode()
	{
		return (int)( id ^ (id >>> 32) );
	}

	  /**
	   * @return Returns the width.
	   */
	  public int getWidth()
	  {
		// Falls back to the dot size when there is no image. Image.getWidth(null) returns -1 while
		// the width is not yet known.
		int retval = DOT_WIDTH;

		if (symbol != null)
		{
			if (symbol.getImage() != null)
			{
				retval = symbol.getImage().getWidth(null);
			}
		}

		return retval;
	  }


	  /**
	   * @return Returns the height.
	   */
	  public int getHeight()
	  {
		  int retval = DOT_HEIGHT;

		  if (symbol != null)
		  {
			  if (symbol.getImage() != null)
			  {
				  retval = symbol.getImage().getHeight(null);
			  }
		  }

		  return retval;
	  }


	public void drawLinkImage(Graphics2D iGraphics)
	{
		int width = getWidth();
		int height = getHeight();
		// The link icon is loaded on first use. If loading fails, the next draw tries again
		// because the image is still null.
		if (linkImage == null || linkImage.getImage() == null )
		{
			loadLinkImage();
		}
		if (linkImage.getImage() == null)
		{
			return;
		}

		int linkImageWidth = linkImage.getImage().getWidth(null);
		int linkImageHeight = linkImage.getImage().getHeight(null);

		try
		{
			int myX;
			int myY;

			if (symbol.getImage() != null)
			{
				// Aligns the icon's left edge and bottom edge with the symbol's. For a 16x16
				// symbol at (100,100) with an 8x8 icon, x is 92 and y is 100, so the icon covers
				// rows 100 to 108, which ends where the symbol does.
				myX = (int)super.getX() - width / 2;
				myY = (int)super.getY() + ((height + 1) / 2 - linkImageHeight) ;
			}
			else if (width == DOT_WIDTH && height == DOT_HEIGHT )
			{
			
				// With an 8x8 icon and the point at (100,100), x is 100 - 4 - 7 + 1 = 90 and y is
				// 100 + 4 - 2 = 102.
				myX = (int)super.getX() - linkImageWidth / 2 -DOT_WIDTH  +1;
				myY = (int)super.getY() + linkImageHeight / 2 -2; // subtracting (DOT_HEIGHT / 2 -1) offsets to below this point.
			}
			else
			{
				myX = (int)super.getX() - linkImageWidth / 2 - 2;
				myY = (int)super.getY() + linkImageHeight / 2 - 5;
			}

			iGraphics.drawImage(linkImage.getImage(), myX, myY, null);
		}
		catch ( Exception e )
		{
			  // The error is logged and not rethrown, so draw carries on after a failed icon.
			  Logger log = Logger.getLogger("CMIS");
			  log.severe("Error occurred while attempting to draw link icon.");
			  log.severe("Exception: " + e.getMessage());
			  e.getStackTrace();
};
	}

	/**
	 * Loads the link icon for this point. If an image can't be found the method logs the error and swallows the exception.
	 *
	 */
	public void loadLinkImage()
	{
		// Replaces linkImage on every call. On failure it holds an image-less CMIS_Image, so
		// drawLinkImage calls this again next time.
		linkImage = new CMIS_Image();
		try {
			linkImage.setImage(ImageLoader.loadImage("images/gis/link.gif"));
		} catch (ImageLoadException e) {
			Logger log = Logger.getLogger("CMIS");
			log.warning("Error occurred while attempting to load link icon. images/gis/link.gif not found." + e.getMessage());
		}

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
	 * Transforms the coordinates of an ImagePanel
	 *
	 * @param iPanel The ImagePanel that is being transformed.
	 */
	public void transForm(ImagePanel iPanel)
	{
		// Needs latlon to be set. The pixel location is whatever the panel maps latlon to at the
		// moment of the call.
		Point2D pixel = iPanel.getPixel(latlon);
		super.setLocation(pixel.getX(), pixel.getY());
	}

	/**
	 * Draws the point using the drawable attributes.
	 *
	 * @param g
	 */
	public void draw(Graphics2D g)
	{
		try
		{
	    	// The composite is set before the visibility check and is left on g for whatever is
	    	// drawn next.
	    	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			if (getDrawableAttributes().isVisible())
			{
		        if (symbol.getImage() == null)
		        {
	            	g.setColor(getDrawableAttributes().getFillColor());
	            	// DOT_WIDTH / 2 is 3, so a point at (100,100) gets an oval spanning 97 to 104
	            	// on both axes. The same offset is used for y because the dot is square.
	            	g.fillOval((int)super.getX() - DOT_WIDTH / 2, (int)super.getY() - DOT_WIDTH / 2, DOT_WIDTH, DOT_HEIGHT);
					
	            	}
		        else
		        {
		        	g.drawImage(symbol.getImage(), (int)super.getX() - symbol.getImage().getWidth(null) / 2, (int)super.getY() - symbol.getImage().getHeight(null) / 2, null);
		        	
		        	//added for drawn op level symbols 
		        	if (this.symbolGroupID == 4 || this.symbolGroupID == 2) {
		        		// this.x and this.y are the same pixel fields that super.getX() and
		        		// super.getY() read. Only symbol groups 4 and 2 get a level border.
		        		DmgOpLevelRenderer dmgRender = new DmgOpLevelRenderer(g, symbolGroupID, levelID, (int)this.x, (int)this.y, symbol.getImage().getWidth(null), symbol.getImage().getHeight(null));
		        		dmgRender.drawBorder();
		        	}
		        	
		        	if(getDrawableAttributes().isHighlighted()){ 
		        		// The highlight is drawn at half opacity whatever alpha is. That composite
		        		// is still on g when the link icon is drawn below.
		        		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		        		g.setColor(Color.blue);
		        		g.fillRect((int)super.getX() - symbol.getImage().getWidth(null) / 2, (int)super.getY() - symbol.getImage().getHeight(null) / 2, symbol.getImage().getWidth(null), symbol.getImage().getHeight(null));
		        	}
		        }

	            // The link icon is drawn after the symbol so that it lies on top.
	            if (hasLink())
	            {
	            	drawLinkImage(g);
	            }

			}
		}
		catch (Exception e)
		{
		// Any drawing exception is printed and swallowed, so the caller's drawing loop continues.
		e.printStackTrace();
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
	 * @param lId The layerID to set
	 */
	public void setLayerID(long lId) {
		this.layerId = lId;
	}
	
	/**
	 * Sets the mapID.
	 *
	 * @param mId The mapID to set
	 */
	public void setMapID(long mId) {
		mapId = mId;
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#setCoordinates(ArrayList)
	 */
	public void setCoordinates(ArrayList coordinate_list) {
		// Takes the first element out of the caller's list. An empty list throws
		// IndexOutOfBoundsException.
		latlon = (Coordinate)coordinate_list.remove(0);
	}

	/**
	 * @see org.drarimex.client.app.mapping.Drawable#getCoordinates()
	 */
	public List getCoordinates()
	{
		List coordinate_list = new ArrayList();

		coordinate_list.add(latlon);

		return coordinate_list;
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
		// Truncates rather than rounds: 0.555f gives 55.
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
