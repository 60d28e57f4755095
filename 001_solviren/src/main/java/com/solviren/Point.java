/*
 * An integer x/y pair where 32767 in either coordinate marks it as invalid, and the no-argument
 * constructor starts in that state.
 */
package com.solviren;

import java.io.Serializable;

public class Point 
	implements Serializable
{
	public Point() { init(); }
	public Point(int nX, int nY) { m_x = nX; m_y = nY; } 
	public Point(Point pt) {
		m_x = pt.m_x; 
		m_y = pt.m_y;
	}

	public void init()
	{
		m_x = m_sInvalid;
		m_y = m_sInvalid;
	}

	public boolean equals(Point pt)
	{
		boolean ReturnValue = false;	
		if (m_x == pt.m_x && m_y == pt.m_y)
			ReturnValue = true;
		return ReturnValue;
	}

	public void setXY(int nX, int nY) { m_x = nX; m_y = nY; }
	public void setX(int sX) { m_x = sX; }
	public void setY(int sY) { m_y = sY; }
	public int getX() { return m_x; }
	public int getY() { return m_y; }

	/**
	 * True only if both coordinates differ from 32767, so (5, 32767) is invalid.
	 */
	public boolean valid() { 
		return (m_x != m_sInvalid) & (m_y != m_sInvalid);
	}

	static final int m_sInvalid = 32767;

	int m_x;
	int m_y;

}
