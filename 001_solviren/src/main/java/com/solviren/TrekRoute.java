/*
 * Models a route as a list of maneuvers. Distance, time and shape points are all derived from that
 * list on each call, and only the list itself is serialized.
 */
package com.solviren;

public class TrekRoute extends MQObject
{
	private ManeuverCollection maneuverList;
	private LatLngCollection m_ShapePoints;

	public TrekRoute()
	{
		init();
	}
	public void init()
	{
		maneuverList = new ManeuverCollection();
		m_ShapePoints = new LatLngCollection();
	}

	/**
	 * A maneuver whose lookup or getter throws is skipped, so the total covers only the maneuvers
	 * that could be read.
	 */
	public float getDistance()
	{
		float distance = 0;
		int count = maneuverList.getSize();
		for (int i = 0; i < count; i ++)
		{
			try
			{
				Maneuver pMan = maneuverList.item(i);
				distance += pMan.getDistance();
			}
			catch(Exception e){}
		}
		return distance;
	}
	public int getTime()
	{
		int time = 0;
		int count = maneuverList.getSize();
		for (int i = 0; i < count; i ++)
		{
			try
			{
				com.solviren.Maneuver pMan = maneuverList.item(i);
				time += pMan.getTime();
			}
			catch(Exception e){}
		}
	
		return time;
	}
	public LatLngCollection getShapePoints() //retrieves shapepoints
	{
	
		try
		{
			// Cleared first so that repeated calls rebuild the list rather than pile up; the same
			// collection object is returned each time.
			m_ShapePoints.removeAll();
			for (int rot = 0; rot < getManeuvers().getSize(); rot++)
			{
	
				Maneuver man = getManeuvers().item(rot);
					m_ShapePoints.append(man.getShapePoints());
			}
		}
		catch(Exception e)
		{
			System.out.println("TrekRoute: getShapePoints: Exception:" + e.getMessage());
		}
		return m_ShapePoints;
	}
	public ManeuverCollection getManeuvers()
	{
		return maneuverList;
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType == true)
			sb.append(getClassType());

		// Shape points are not written; getShapePoints rebuilds them from the maneuvers.
		maneuverList.SaveMe(sb, true);
	}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;

		if(bLoadClassType == true)
			ct = parser.nextAsClassType();


		try
		{
			// A load failure is only printed, which leaves any maneuvers read so far in place.
			this.maneuverList.LoadMe(parser, true);
		}
		catch(Exception e)
		{
			System.out.println(new String("TrekRoute:LoadMe:") + e.getMessage());
		}
	}
}
