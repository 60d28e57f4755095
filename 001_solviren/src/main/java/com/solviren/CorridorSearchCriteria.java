package com.solviren;

/*! 
	Search criteria for a corridor defined by a set of shape points.
*/
public class CorridorSearchCriteria extends SearchCriteria
{
    public CorridorSearchCriteria() {
        init();
    }

    @Override
	public void init() {
	    super.init();

		m_llArray = new LatLngCollection();
		m_dCorrWidth = 3.1;
		m_dCorrBufferWidth = .05 * 5;
		m_bCorrExactLinks = false;;
		m_dMaxCorrBufferWidth = 2; // Miles
	}

    @Override
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct= null;
        if(bLoadClassType) ct = parser.nextAsClassType();
        super.LoadMe(parser, false);
        m_llArray.LoadMe(parser, true);
        setCorridorWidth(parser.nextAsDouble()); 
        setCorridorBufferWidth(parser.nextAsDouble());
        setCorrExactLinks(parser.nextAsBool());
	}

    @Override
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if(bsaveClassType) sb.append(getClassType());
        super.SaveMe(sb, false);
		m_llArray.SaveMe(sb, true);
		sb.append(m_dCorrWidth);
		sb.append(m_dCorrBufferWidth);
		sb.append(m_bCorrExactLinks?1:0);
	}

	public LatLngCollection getShapePoints() {return m_llArray;}

    /**
     * set the LatLngCollection of this search criteria
     */
	public void setShapePoints(LatLngCollection lla)
    {
        if (lla == m_llArray) return;
        m_llArray.removeAll();
        try {
            m_llArray.append(lla);
        } catch (Exception ex) {}
    }

	/**
	 * indicates the width of the corridor in Miles.
	 *
	 * @see com.solviren.CorridorSearchCriteria.setCorridorWidth(double, DistanceUnits)
	 */
	public void setCorridorWidth(double dCorrWidth)
    {setCorridorWidth(dCorrWidth, DistanceUnits.Miles);}

	/**
	 * indicates the width of the corridor in the given units.
	 *
	 * @param du The type of distance unit used as input
	 * @see com.solviren.CorridorSearchCriteria.setCorridorWidth(double)
	 */
	public void setCorridorWidth(double dCorrWidth, DistanceUnits du)
	{
		 if(du.equals(DistanceUnits.KiloMeters))
			 dCorrWidth /= 1.609346985816955615148620370322;//km
		 if (dCorrWidth < 0.0)
			m_dCorrWidth = 0.0;
		 else
			m_dCorrWidth = dCorrWidth;
	}

	/**
	 * The buffer width represents an imaginary halo surrounding the actual
	 * search corridor to ensure that links that run parallel to (or intersect)
	 * the sides of the primary corridor are included in search results. 
	 * Values for the buffer width are expressed in Miles.
	 *
	 * @see com.solviren.CorridorSearchCriteria.setCorridorBufferWidth(double, DistanceUnits)
	 */
	public void setCorridorBufferWidth(double dBufferWidth) 
	{setCorridorBufferWidth(dBufferWidth, DistanceUnits.Miles);}

	/**
	 * The buffer width represents an imaginary halo surrounding the actual
	 * search corridor to ensure that links that run parallel to (or
	 * intersect) the sides of the primary corridor are included in search
	 * results. Values for the buffer width are expressed in the given units
	 * and are limited to the maximum buffer width.
	 *
	 * @param du The type of distance unit used as input
	 * @see com.solviren.CorridorSearchCriteria.setCorridorBufferWidth(double)
	 */
	public void setCorridorBufferWidth(double dBufferWidth, DistanceUnits du) 
	{
		 if (du.equals(DistanceUnits.KiloMeters))
			 dBufferWidth /= 1.609346985816955615148620370322;//km;
		 if (dBufferWidth < 0.0)
			m_dCorrBufferWidth = 0.0;
		 else if (dBufferWidth > m_dMaxCorrBufferWidth)
			m_dCorrBufferWidth = m_dMaxCorrBufferWidth;
		 else
			m_dCorrBufferWidth = dBufferWidth;
	}

	/**
	 * Specifies whether the search corridor is restricted to only those links
	 * that are actually intersected by the drawn data.
	 */

	public void setCorrExactLinks(boolean bExactLinks) 
	{
		m_bCorrExactLinks = bExactLinks;
	}
  
	public double getCorridorWidth()
    {return getCorridorWidth(DistanceUnits.Miles);}

	public double getCorridorWidth(DistanceUnits du)
	{
		double tmp=m_dCorrWidth;
		if (du.equals(DistanceUnits.KiloMeters))
			tmp *= 1.609346985816955615148620370322;//km;
		return tmp;
	}

	public double getCorridorBufferWidth()
    {return getCorridorBufferWidth(DistanceUnits.Miles);}

	public double getCorridorBufferWidth(DistanceUnits du) 
	{
		double tmp=m_dCorrBufferWidth;
		 if (du.equals(DistanceUnits.KiloMeters))
			 tmp *= 1.609346985816955615148620370322;//km;
		 return tmp;
	}

	public boolean getCorrExactLinks()
	{
	    return m_bCorrExactLinks;
	}

  	private double m_dCorrWidth;		// The width of the Corridor
  	private double m_dCorrBufferWidth;	// Corridor parallel search buffer
  	private double m_dMaxCorrBufferWidth;	// Maximum corridor parallel search buffer
  	private boolean m_bCorrExactLinks;	// Corridor exact links flag
	private LatLngCollection m_llArray;	//!< Array of lat,lngs (intermediate points)
											//!< that define Corridor
}
