/*
 * Map command carrying a pixel rectangle as upper-left and lower-right points. setRect and getRect
 * copy coordinates in and out, while LoadMe replaces both points with freshly parsed ones read as
 * int pairs.
 */
package com.solviren;

public class ZoomToRect extends MapCommand
{
	Point m_ULpix, m_LRpix;

	public ZoomToRect()
	{
		init();
	}

	public ZoomToRect(ZoomToRect copy)
	{
		init();
		// getRect writes the source's corners into this object's new points, so the two objects
		// share nothing.
		copy.getRect(m_ULpix, m_LRpix);
	}

	public void init()
	{
		m_ULpix = new Point();
		m_LRpix = new Point();
		m_ULpix.setXY(0, 0);
		m_LRpix.setXY(0, 0);
	}

	public void setRect(Point UpperLeft, Point LowerRight)
	{
		m_ULpix.setXY(UpperLeft.getX(), UpperLeft.getY());
		m_LRpix.setXY(LowerRight.getX(), LowerRight.getY());
	}

	/** Copies the rectangle corners into the given points. */
	public void getRect(Point UL, Point LR)
	{
		// Either argument may be null, to fetch just one corner.
		if (UL != null)
			UL.setXY(m_ULpix.getX(), m_ULpix.getY());
		if (LR != null)
			LR.setXY(m_LRpix.getX(), m_LRpix.getY());
	}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType == true)
			ct = parser.nextAsClassType();
		this.m_ULpix = parser.nextAsPoint();
		this.m_LRpix = parser.nextAsPoint();
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType == true)
			sb.append(getClassType());
		sb.append(m_ULpix);
		sb.append(m_LRpix);
	}
}
