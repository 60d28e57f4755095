package com.solviren;

import java.io.Serializable;

/**
 * Represents a latitude/longitude.
 */
public class LatLng implements Serializable {

	/**
	 * The marker lies outside both clamped ranges. setLatitude clamps it to 90 and setLongitude
	 * wraps it, so only init and the copy constructor can leave it stored.
	 */
	static final double m_dInvalid = 314159.265358;
	private double m_dLatitude;
	private double m_dLongitude;
	/**
	 * Used by both equals and valid. Values closer than 0.000001 count as the same.
	 */
	private double m_dTolerance = .000001;

	/**
	 * Constructs a <code>LatLng</code> with both values set to
	 * the invalid marker value (see <code>init()</code>).
	 */
	public LatLng()
	{
		init();  // will initialize all variables.
	}

	/**
	 * Initializes the latitude and longitude to the invalid
	 * marker value 314159.265358. This method is called by
	 * the default constructor.
	 */
	public void init()
	{
		m_dLatitude  = m_dInvalid;      // marked invalid until set, so valid() reports false
		m_dLongitude = m_dInvalid;
	}

	/** 
	 * Constructs a <code>LatLng</code> from an existing <code>LatLng</code>.
	 * You can use the <code>valid()</code> method to determine whether
	 * both latitude/longitude values are valid.
	 *
	 * @param aLatLng the latitude/longitude values to set
	 */
	public LatLng( LatLng aLatLng )
	{ 
		// The getters are used directly, so the invalid marker is copied as is, not clamped or
		// wrapped.
		m_dLatitude  = aLatLng.getLatitude();
		m_dLongitude = aLatLng.getLongitude();
	}
	
	/**
	 * Constructs a <code>LatLng</code> from the
	 * latitude and longitude values.
	 *
	 * @param aLatitude the latitude value to set
	 * @param aLongitude the longitude value to set
	 */
	public LatLng( double aLatitude, double aLongitude )
	{
		setLatLng(aLatitude, aLongitude);
	}

	/**
	 * Compares the latitude and longitude values with those of
	 * another <code>LatLng</code>, within a small tolerance.
	 *
	 * @param ll the latitude/longitude values to compare with
	 * @return <code>true</code> if both values match
	 */
	 public boolean equals(LatLng ll)
	{
		// The difference must be strictly under the tolerance, so 0.000001 apart is not equal. A
		// null argument throws NullPointerException.
		return (Math.abs(getLatitude() - ll.getLatitude()) < m_dTolerance && 
			Math.abs(getLongitude() - ll.getLongitude()) < m_dTolerance);
	}


	/*
	 * Set the latlng of the object.
	 * 
	 * @param aLatitude Latitude value to set.
	 * @param aLongitude Longitude value to set.
	 */
	public void setLatLng(double aLatitude, double aLongitude)
	{
		setLatitude(aLatitude);
		setLongitude(aLongitude);
	}

	/**
	 * Sets the latitude value for the
	 * <code>LatLng</code> object.
	 *
	 * @param aLatitude the latitude value to set
	 */
	public void setLatitude( double aLatitude )
	{
		m_dLatitude = aLatitude;
		// The latitude is clamped, not wrapped: 95 becomes 90 and -100 becomes -90. Each loop runs
		// at most once.
		while( m_dLatitude > 90.0)
			m_dLatitude = 90.0;
		while( m_dLatitude < -90.0)
			m_dLatitude = -90.0;
	}

	/**
	 * Sets the longitude value for the
	 * <code>LatLng</code> object.
	 *
	 * @param aLongitude the longitude value to set
	 */
	public void setLongitude( double aLongitude )
	{
		m_dLongitude = aLongitude;
		// Wraps by 360 until in range: 190 gives -170, 540 gives 180, and -540 gives -180. NaN
		// fails both tests and is stored unchanged.
		while( m_dLongitude > 180.0)
			m_dLongitude = m_dLongitude - 360.0;
		while( m_dLongitude < -180.0)
			m_dLongitude = m_dLongitude + 360.0;
	}

	/**
	 * Returns the latitude value.
	 *
	 * @return the latitude value of the location
	 */
	public double getLatitude()
	{
		return m_dLatitude;
	}

	/**
	 * Returns the longitude value.
	 *
	 * @return the longitude value of the location
	*/
	public double getLongitude()
	{
		return m_dLongitude;
	}

	/**
	 * Checks whether both the latitude and longitude have been set.
	 *
	 * @return <code>false</code> if either value still holds the
	 * invalid marker value
	 */
	public boolean valid()
	{
		return (Math.abs(getLatitude() - m_dInvalid) > m_dTolerance && 
			   (Math.abs(getLongitude() - m_dInvalid) > m_dTolerance));
	}
	
	/**
	 * Returns a latitude/longitude string of values, separated by a
	 * comma; for example, <code>-29.749346,43.176347</code>.
	 *
	 * @return the comma-separated latitude/longitude location values
	 */
	public String toString()
	{
		// Uses Java's default double formatting. An unset value prints as 314159.265358.
		StringBuffer sb = new StringBuffer();
		sb.append(m_dLatitude).append(",").append(m_dLongitude);
		return sb.toString();
	}

	private double radians(double degrees)
	{
		// 0.017453 is a rounded form of π/180, about 0.0174533.
		return degrees * 0.017453;
	}

	/**
	 * Returns the distance in miles between this latlng location
	 * and a second latitude/longitude location.
	 *
	 * @param ll2 the second latitude/longitude location
	 * @return the distance between both locations 
	 *
	 * @exception Exception Normal Java exception.
	 */
	public double arcDistance(LatLng ll2) throws Exception
	{
		return arcDistance(ll2, DistanceUnits.Miles);
	}


	/**
	 * Returns the distance between this latlng location
	 * and a second latitude/longitude location.
	 *
	 * @param ll2	the second latitude/longitude location
	 * @param lUnits the distance unit of measurement; <code>DistanceUnits.Miles</code>
	 * measures in miles, <code>DistanceUnits.KiloMeters</code> in kilometers
	 * @return  distance between the two locations in the units of measurement as specified in <code>lUnits</code>.
	 * @throws Exception
	 */
	public double arcDistance(LatLng ll2, DistanceUnits lUnits) throws Exception
	{
		// Exactly equal points return 0 at once. Rounding in the formula could otherwise give a
		// small nonzero value.
		if (m_dLatitude == ll2.m_dLatitude && m_dLongitude == ll2.m_dLongitude)
		{
			return 0.0f;
		}
		double dLon = ll2.m_dLongitude - m_dLongitude;
		double colatA = radians(90.0 - m_dLatitude);
		double colatB = radians(90.0 - ll2.m_dLatitude);
		// This is the spherical law of cosines, using colatitudes (90 minus latitude).
		double cosB = Math.cos(colatA) * Math.cos(colatB) + Math.sin(colatA) * Math.sin(colatB) * Math.cos(radians(dLon));
		double radius;
		// The earth radius is 3963.205 miles, which is 6378.160187 kilometers.
		if (lUnits == DistanceUnits.Miles)
		{
			radius = 3963.205;
		}
		else
		{
			radius = 6378.160187;
		}
		// Rounding can push cosB just outside [-1, 1], where Math.acos returns NaN, so those cases
		// are clamped. For example, (0,0) to (0,180) gives about 3.14159 × 3963.205, which is
		// about 12,450 miles.
		if (cosB < -1.0)
			return 3.141590 * radius;
		else if (cosB >= 1.0)
			return 0.0;
		else			
			return Math.acos(cosB) * radius;
	}
};
