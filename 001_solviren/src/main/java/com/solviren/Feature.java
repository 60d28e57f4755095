package com.solviren;

/**
 * Base of the map features (PointFeature, LineFeature, PolygonFeature). Every feature carries its
 * GEFID, the id of the feature in the server's data.
 */
public abstract class Feature extends MQObject
{
	public void init()
	{
		m_lGEFID = 0;
	}

	public long getGEFID() { return m_lGEFID; }

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if(bLoadClassType) ct = parser.nextAsClassType();
		m_lGEFID = parser.nextAsLong();
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType) sb.append(getClassType());
		sb.append(m_lGEFID);
	}

	long m_lGEFID;
}
