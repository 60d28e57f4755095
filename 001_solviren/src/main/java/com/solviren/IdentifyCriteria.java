package com.solviren;

/**
 * Allows you to set identify criteria when identifying a specific
 * map location: the pixel coordinate, a search radius and the
 * maximum number of matches.
 */

public class IdentifyCriteria extends MQObject
{
	/**
	 * The click point is in pixels, and m_nPixels is the search radius around it.
	 */
	Point m_MouseClick;
	int m_nPixels;
	int m_nMaxMatches;

	/**
	 * Constructs an <code>IdentifyCriteria</code> and initializes each of its property
	 *  values to defaults.
	 */
	public IdentifyCriteria()
	{
		init();
	}

	/** 
	 * Initializes the properties to default values.
	 */
	public void init()
	{
		// The defaults are a radius of 0 and at most 1 match.
		m_MouseClick = new Point();
		m_nPixels = 0;
		m_nMaxMatches = 1;
	}
	/**
	 * The order is max matches, radius, x, y, which differs from the field order. SaveMe writes
	 * max matches, radius, then the point.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		m_nMaxMatches = parser.nextAsInt();
		m_nPixels = parser.nextAsInt();
		// The load writes into the existing Point. A Point given earlier to setCenter is changed
		// by a later load.
		m_MouseClick.setX(parser.nextAsInt());
		m_MouseClick.setY(parser.nextAsInt());
	}

	/** 
	 *
	 * Sets the pixel coordinate from which the identify operation
	 * should be performed.
	 *
	 * @param pnt the starting pixel coordinate for the identify operation
	 */
	public void setCenter( Point pnt )
	{
		// Stores the caller's Point itself, so later changes to it affect these criteria.
		m_MouseClick = pnt;
	}

	/**
	 * Specifies the search radius to find objects near the <code>
	 * MouseClick</code> position.
	 *
	 * @param nRad the search radius, expressed as an integer
	 */
	public void setRadius( int nRad )
	{
		m_nPixels = nRad;
	}

	/** 
	 * Specifies the maximum number of matches that are returned for each search.
	 *
	 * @param nMatches the maximum number of results, expressed as an integer
	 */
	public void setMaxMatches( int nMatches )
	{
		m_nMaxMatches = nMatches;
	}

	/**
	 * The pixel coordinate from which the identify
	 * operation should be performed.
	 *
	 * @return the <code>Point(x,y)</code> onscreen location of the mouse
	 * click from which the identify operation should be performed.
	 */
	public Point getCenter()
	{
		return m_MouseClick;
	}

	/**
	 * Returns the radius of pixels from which the identification
	 * process is to begin.
	 * Objects returned lie within this search radius.
	 *
	 * @return the search radius, expressed as an integer
	 */
	public int getRadius()
	{
		return m_nPixels;
	}

	/** The maximum number of matches that are returned for each search.
	 * The default is 1 (one).
	 *
	 * @return the maximum number of matches returned.
	*/
	public int getMaxMatches()
	{
		return m_nMaxMatches;
	}
	/**
	 * The order must match LoadMe: max matches, radius, then the point.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(m_nMaxMatches);
		sb.append(m_nPixels);
		sb.append(m_MouseClick);
	}
};
