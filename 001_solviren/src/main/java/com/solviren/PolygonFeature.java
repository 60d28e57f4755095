/*
 * A polygon feature that holds its outline twice: as a LatLngCollection and as a PointCollection.
 * It also holds a closest LatLng and a closest Point. These are serialized after the base Feature
 * fields in one fixed order.
 */
package com.solviren;

public class PolygonFeature
	extends Feature
{

public PolygonFeature() { init(); }

	public void init()
{
	super.init();
	m_LLCollection = new LatLngCollection();
	m_XYCollection = new PointCollection();
	m_LL = new LatLng();
	m_XY = new Point();
}


	/**
	 * Reads the base fields, then the closest latitude, longitude, x and y, then the two
	 * collections. Each collection reads its own class type token.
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

	m_LLCollection.LoadMe(parser, true);
	m_XYCollection.LoadMe(parser, true);
}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());
	super.SaveMe(sb, false);

	sb.append(m_LL);
	sb.append(m_XY);

	m_LLCollection.SaveMe(sb, true);
	m_XYCollection.SaveMe(sb, true);
}

	public void setClosestLatLng(LatLng ll) { m_LL = new LatLng(ll); }
	/**
	 * Unlike the setter, this returns the stored object, so a caller's changes reach the feature.
	 * The getters below also return the stored objects.
	 */
	public LatLng getClosestLatLng() { return m_LL; }
	public void setClosestPoint(Point pt) { m_XY = new Point(pt); }
	public Point getClosestPoint() { return m_XY; }

	public LatLngCollection getLatLngs() { return m_LLCollection; }
	public PointCollection getPoints() { return m_XYCollection; } 

	LatLngCollection m_LLCollection; 
	PointCollection m_XYCollection; 
	LatLng m_LL;
	Point m_XY;
}
