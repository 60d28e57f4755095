/*
 * An ordered list of Points stored in a Vector, with bounds-checked access that throws a plain
 * Exception. It is serialized as a count followed by that many points.
 */
package com.solviren;

import java.util.Vector;

public class PointCollection 
	extends MQObject
{

	public void add(Point p) { 
		m_Points.addElement(p); 
	} 

	/**
	 * Takes the source size once before the loop, so appending a collection to itself doubles it
	 * rather than looping forever. The Point references are shared, not copied.
	 */
	public void append(PointCollection pc) throws Exception
	{ 
		if(pc != null && pc.getSize() > 0) { 
			for(int i=0, n=pc.getSize();i<n;i++) { 
				add(pc.getAt(i)); 
			} 
		} 
	}

	/**
	 * Returns the stored Point itself, not a copy.
	 */
	public Point getAt(int n) throws Exception {
    	Point cp = new Point();
		if (n >= 0 && n < m_Points.size()) { 
			cp = (Point) m_Points.elementAt(n);
			return cp; 
		} 
		throw new Exception("PointCollection:ArrayIndexOutOfBounds");
	}

	/**
	 * A bad index is printed and rethrown as a plain Exception.
	 */
	public void removeAt(int n) throws Exception {
		try {
			m_Points.removeElementAt(n);
		} catch(Exception e) {
			e.printStackTrace();
			throw new Exception("PointCollection:ArrayOutOfBoundsException");
		}
		return;
	}

	public void removeAll() { m_Points.removeAllElements(); } 

	public int getSize() { return m_Points.size(); }

	/**
	 * Reads a count, then that many points, and adds them after any points already held, without
	 * clearing first.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null; 
		if(bLoadClassType) ct = parser.nextAsClassType();
 
		int items = parser.nextAsInt();
		for(int i=0; i<items; i++) { 
			add(parser.nextAsPoint());
		} 
	}

	/**
	 * Writes the count before the points so LoadMe knows how many to read.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType) sb.append(getClassType());
		sb.append(m_Points.size());
		for (int i = 0; i < m_Points.size(); i++) {
			try {
				sb.append(getAt(i));
			} catch (Exception e) { 
			} 
		} 
	} 

	public void addXY(int nX, int nY) { 
        Point p = new Point(nX, nY);
		add(p); 
	}

	Vector m_Points = new Vector();
}
