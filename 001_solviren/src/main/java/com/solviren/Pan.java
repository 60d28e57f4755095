/*
 * A map command that holds an x/y pan offset as a Point, which starts at (0, 0). It writes and
 * reads that offset as a single Point.
 */
package com.solviren;

public class Pan 
	extends MapCommand
{

public Pan() { init(); }

	public void init()
{
	m_ptDeltaXY = new Point();
	m_ptDeltaXY.setXY(0, 0);
}
 

	public void setDeltaX(int x) { m_ptDeltaXY.m_x = x; }
	public void setDeltaY(int y) { m_ptDeltaXY.m_y = y; }
	public void setDeltaXY(int x, int y) { setDeltaX(x); setDeltaY(y); }

	/**
	 * Replaces the Point built by init with the parsed one.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{
	ClassType ct = null;
	if(bLoadClassType) ct = parser.nextAsClassType();
 
	m_ptDeltaXY = parser.nextAsPoint();
}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());
	sb.append(m_ptDeltaXY);
}
	Point m_ptDeltaXY;

}
