/*
 * Map command for a rectangle given by upper-left and lower-right latitude/longitude pairs. It is
 * saved as the two LatLng values after an optional class type token and is read back with two
 * nextAsLatLng calls.
 */
package com.solviren;

public class ZoomToRectLatLng extends MapCommand
{
	LatLng m_UL, m_LR;

	public ZoomToRectLatLng()
	{
		init();
	}

	public ZoomToRectLatLng(ZoomToRectLatLng copy)
	{
		init();
		// setRect keeps the passed objects themselves, so this copy shares both corners with the
		// source and later edits to either show in both.
		setRect(copy.m_UL, copy.m_LR);
	}

	public void init()
	{
		m_UL = new LatLng();
		m_LR = new LatLng();
		m_UL.init();
		m_LR.init();
	}

	public void setRect(LatLng UpperLeft, LatLng LowerRight)
	{
		this.m_UL = UpperLeft;
		this.m_LR = LowerRight;
	}

	/**
	 * Copies the values into caller-supplied objects, so both arguments must be non-null.
	 */
	public void getRect(LatLng UpperLeft, LatLng LowerRight)
	{
		UpperLeft.setLatLng(m_UL.getLatitude(), m_UL.getLongitude());
		LowerRight.setLatLng(m_LR.getLatitude(), m_LR.getLongitude());
	}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType == true)
			ct = parser.nextAsClassType();
		this.m_UL = parser.nextAsLatLng();
		this.m_LR = parser.nextAsLatLng();
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType == true)
			sb.append(getClassType());
		sb.append(m_UL);
		sb.append(m_LR);
	}
	/** Returns the type of object this object is represented with in the URL*/
	public String getTypeName() {return new String("ZoomToRectLL");}
}
