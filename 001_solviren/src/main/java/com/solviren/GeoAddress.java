package com.solviren;

/**
 * Geocoded address objects are instantiated when an address is geocoded. A
 * geocoded address object represents an actual location on a map.
 */
public class GeoAddress extends Address 
{
	/**
	 * m_dDistAlong is -1.0 and m_lGEFID is 0 until they are set or loaded. m_clLL starts at the
	 * LatLng invalid marker, so valid() is false.
	 */
	protected LatLng m_clLL;
	protected String  m_strResultCode;
	protected double m_dDistAlong;
	protected long m_lGEFID;
	protected String m_strSourceId;

	/** Constructs a <code>GeoAddress</code> and initializes its
	* member variables to default values.
	*/
	public GeoAddress()
	{
		init();
	}
	
	/** Copy constructor.
	*
	* @param copy the geocoded address to copy
	*/
	public GeoAddress( GeoAddress copy )
	{
		// These are reference copies, so the LatLng is shared. Changing it through setLatitude on
		// one address also changes the other.
		super(copy);
		m_clLL = copy.m_clLL;
		m_strResultCode = copy.m_strResultCode;
		m_dDistAlong = copy.m_dDistAlong;
		m_lGEFID = copy.m_lGEFID;
		m_strSourceId = copy.m_strSourceId;
	}

	public void init()
	{
		super.init();
		m_clLL = new LatLng();
		m_clLL.init();
		m_dDistAlong = -1.0;
		m_lGEFID = 0;
		m_strResultCode = new String();
		m_strSourceId = new String();
	}
	/**
	 * The order is base Address fields (without their class type), latlng, result code, GEFID,
	 * distance along, source id. It must match SaveMe exactly.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		super.LoadMe(parser, false);
		// This replaces the LatLng object set earlier rather than filling it in.
		m_clLL = parser.nextAsLatLng();
		m_strResultCode = parser.nextToken();
		m_lGEFID = parser.nextAsLong();
		m_dDistAlong = parser.nextAsDouble();
		m_strSourceId = parser.nextToken();
	}
	/** 
	* Sets the latlng.
	*
	* @param llLatLng the latlng
	*/
	public void setLatLng( LatLng llLatLng )
	{
		m_clLL = llLatLng; 
	}

	/** 
	* Set the result code.
	*
	* @param strCode the result code.
	*/
	public void setResultCode(String strCode)
	{
		m_strResultCode = strCode;
	}

	/** 
	* Set the GEFID.
	*
	* @param GEFID the geofeature id.
	*/
	public void setGEFID(long GEFID)
	{
		m_lGEFID = GEFID;
	}

	/** 
	* Get the latlng.
	*
	* @return the latlng
	*/
	public LatLng getLatLng()
	{
		return m_clLL;
	}

	/** 
	* Get the result code.
	*
	* @return the result code.
	*/
	public String getResultCode()
	{
		return m_strResultCode;
	}

	/** 
	* Get the GEFID.
	*
	* @return the <code>GEFID</code>.
	*/
	public long getGEFID()
	{
		return m_lGEFID;
	}

	/** 
	* Set the distance along the geofeature.
	*
	* @param dDistAlong the distance along the geofeature.
	*/
	public void setDistAlong( double dDistAlong )
	{
		m_dDistAlong = dDistAlong;
	}

	/** 
	* Get the distance along the geofeature.
	*
	* @return the distance along the geofeature.
	*/
	public double getDistAlong()
	{
		return m_dDistAlong;
	}

	/** 
	* Sets the user-supplied source identifier associated with this
	* address.
	*
	* @param strSourceId the source identifier.
	*/
	public void setSourceId( String strSourceId )
	{
		m_strSourceId = strSourceId;
	}

	/** 
	* Get the user-supplied source Id.
	*
	* @return the sourceId associated with the address.
	*/
	public String getSourceId()
	{
		return m_strSourceId;
	}

	/** 
	* Saves the geocoded address's member variables.
	* 
	* @param sb        the save process appends to this string buffer
	* @param bsaveClassType	whether to write the class type first
	*/
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		super.SaveMe(sb, false);
		sb.append(m_clLL);
		sb.append(m_strResultCode);
		sb.append(m_lGEFID);
		sb.append(m_dDistAlong);
		sb.append(m_strSourceId);
	}
		
};
