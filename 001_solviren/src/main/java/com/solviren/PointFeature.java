/*
 * A feature located by a center LatLng and a pixel Point. The accessors copy in both directions,
 * so callers never share these fields. The inherited fields are saved and loaded first, then the
 * LatLng and the Point.
 */
package com.solviren;

public class PointFeature
	extends Feature
{

public PointFeature() { init(); }

	public void init()
{
	super.init();
	m_LL = new LatLng();
	m_XY = new Point();
} 

	public void setCenterLatLng(LatLng ll) { m_LL = new LatLng(ll); }
	/**
	 * Returns a copy, so changing the result does not change the feature.
	 */
	public LatLng getCenterLatLng() { return new LatLng (m_LL); }
	public void setCenterPoint(Point pt) { m_XY = new Point(pt); } 
	public Point getCenterPoint() { return new Point(m_XY); } 


	/**
	 * Reads the base Feature fields without a class type, then latitude, longitude, x and y. This
	 * order must match SaveMe.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{
	ClassType ct = null;
	if(bLoadClassType) ct = parser.nextAsClassType();
 
	super.LoadMe(parser, false);
	m_LL.setLatitude(parser.nextAsDouble());
	m_LL.setLongitude(parser.nextAsDouble());
	m_XY.setX(parser.nextAsInt());
	m_XY.setY(parser.nextAsInt());
}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());
	super.SaveMe(sb, false);
	sb.append(m_LL);
	sb.append(m_XY);
}

	LatLng m_LL;
	Point m_XY;

}
