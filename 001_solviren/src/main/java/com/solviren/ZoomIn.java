/*
 * Map command carrying one center point. LoadMe consumes an optional class type token and then
 * reads the point as two int tokens; SaveMe writes the same layout.
 */
package com.solviren;

public class ZoomIn extends MapCommand
{
	Point m_ptCenter;

	public ZoomIn()
	{
		init();
	}

	public ZoomIn(ZoomIn copy)
	{
		init();
		// Copies the coordinates rather than the reference, so the two objects keep separate
		// points.
		m_ptCenter.setXY(copy.getCenter().getX(), copy.getCenter().getY());
	}

	public void init()
	{
		m_ptCenter = new Point();
		m_ptCenter.init();
	}

	public Point getCenter()
	{ 
		return m_ptCenter;
	}
	
	public void setCenter(Point p)
	{ 
		this.m_ptCenter = p;
	}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) 
	{
	
		ClassType ct = null;
	
		if(bLoadClassType == true)
			ct = parser.nextAsClassType();
		
		m_ptCenter = parser.nextAsPoint();
	}
	
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) 
	{
		if(bsaveClassType == true)
			sb.append(getClassType());
		
		sb.append(m_ptCenter);
	}
}
