package com.solviren;

/**
 *  The results of a route.
 */
public class RouteResults extends MQObject
{
  /**
   * Distance and time are not part of the serialized form. A negative value means "not yet
   * computed", and getDistance/getTime then sum the maneuvers.
   */
  private double m_dDistance;
  private int m_Time;
  private RouteResultsCode m_lResultCode;
  private StringCollection m_ResultMessages;
  private TrekRouteCollection m_TrekRouteCollection;
  private LatLngCollection m_ShapePoints;
  private String m_strCoverageName;
  private LocationCollection m_Locations;

  /**
   *  Constructs an instance.
   */
  public RouteResults()
  {
    init();
  }

  /**
   *  Constructs an instance.
   */
  public RouteResults(RouteResults rr)
  {
    // The collections are assigned by reference, so this instance and rr share the same messages,
    // routes, shape points and locations.
    m_dDistance = rr.m_dDistance;
    m_Time = rr.m_Time;
    m_lResultCode = rr.m_lResultCode;
    m_ResultMessages = rr.m_ResultMessages;
    m_TrekRouteCollection = rr.m_TrekRouteCollection;
    m_ShapePoints = rr.m_ShapePoints;
    m_strCoverageName = rr.m_strCoverageName;
    m_Locations = rr.m_Locations;
  }


  public void init()
  {
    // Registers the type at version 1. Because the version is above 0, LoadMe and SaveMe include
    // the locations block.
    getClassType().init(getTypeName(), 1L);

    m_dDistance = -1.0;
    m_Time = -1;
    m_lResultCode = RouteResultsCode.NotSpecified;
    m_ResultMessages = new StringCollection();
    m_TrekRouteCollection = new TrekRouteCollection();
    m_ShapePoints = new LatLngCollection();
    m_strCoverageName = new String();
    m_Locations = new LocationCollection();
  }
  /**
   * Fields are read in the order SaveMe writes them: locations (only when version > 0), result
   * code, coverage name, messages, trek routes.
   */
  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = getClassType();
    if(bLoadClassType) {
      ct = parser.nextAsClassType();
    }
    if (ct.getVersion() > 0) {
      m_Locations.LoadMe(parser, true);
    }
    // from_int returns null for a code it does not know; such a code is loaded as NotSpecified.
    m_lResultCode = RouteResultsCode.from_int(parser.nextAsInt());
    if (m_lResultCode == null)
      m_lResultCode = RouteResultsCode.NotSpecified;
    m_strCoverageName = parser.nextToken();
    m_ResultMessages.LoadMe(parser, true);
    m_TrekRouteCollection.LoadMe(parser, true);
    m_dDistance = -1.0;
    m_Time = -1;
  }


  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }
    if (getClassType().getVersion() > 0) {
      m_Locations.SaveMe(sb, true);
    }
    sb.append(m_lResultCode.toString());
    sb.append(m_strCoverageName);
    m_ResultMessages.SaveMe(sb, true);
    m_TrekRouteCollection.SaveMe(sb, true);


  }
  /**
   *  Performs an equality comparison between this RouteResults object and the
   *  given object. Equality is determined by the cached distance and time
   *  values.
   *
   *@param  rr  The RouteResults to compare.
   *@return     true if equals.
   */
  public boolean equals(RouteResults rr)
  {
    // Compares the stored fields directly, not the getters. Two results whose totals were never
    // computed both hold -1 and compare equal whatever their routes contain.
    boolean bReturnValue = false;

    //perform equality checks over cached values
    if( m_dDistance == rr.m_dDistance &&
        m_Time == rr.m_Time)
      bReturnValue = true;

    return bReturnValue;
  }

  /**
   *  Gets the name of the currently selected map coverage.
   *
   *@return    The coverageName value.
   */
  public String getCoverageName()
  {
    return m_strCoverageName;
  }


  /**
   *  Sets the name of the currently selected map coverage.
   *
   *@param  newCoverageName  The new coverageName value
   */
  public void setCoverageName(String newCoverageName)
  {
    m_strCoverageName=newCoverageName;
  }

  /**
   *  A Locations collection associated with the current RouteResults.
   *
   *@return    The locations value
   */
  public LocationCollection getLocations()
  {
    return m_Locations;
  }

  /**
   *  Gets the total driving time for this route.
   *
   *@return    The time value.
   */
  public int getTime()
  {

    try
    {
      // The sum is computed once and cached. Maneuvers changed later are not reflected. Example:
      // maneuvers of 60 and 90 give 150 on every later call.
      if (m_Time < 0)
      {
        // If an exception stops the loop after this reset, the partial sum is no longer negative.
        // It is then returned on later calls too.
        m_Time = 0;
        for (int rat=0; rat < m_TrekRouteCollection.getSize(); rat++)
        {
          TrekRoute tr = m_TrekRouteCollection.item(rat);
          for (int rot=0; rot < tr.getManeuvers().getSize(); rot++)
          {
            Maneuver man = tr.getManeuvers().item(rot);
            m_Time += man.getTime();
          }
        }
      }
    }
    catch(Exception e)
    {
      System.out.println("RouteResults: getTime: Exception:" + e.getMessage());
    }

    return m_Time;
  }

  /**
   *  Gets the total distance of this route.
   *
   *@return    The distance value.
   */
  public double getDistance()
  {
    try
    {
      // Same lazy, cached sum as getTime. Negative means "not computed", and after the first call
      // the value is kept.
      if (m_dDistance < 0)
      {
        m_dDistance = 0.0;
        for (int rat=0; rat < m_TrekRouteCollection.getSize(); rat++)
        {
          TrekRoute tr = m_TrekRouteCollection.item(rat);
          for (int rot=0; rot < tr.getManeuvers().getSize(); rot++)
          {
            Maneuver man = tr.getManeuvers().item(rot);
            m_dDistance += man.getDistance();
          }
        }
      }
    }
    catch(Exception e)
    {
      System.out.println("RouteResults: getDistance: Exception:" + e.getMessage());
    }

    return m_dDistance;
  }


  /**Gets the trekroutecollection associated with this route
   *
   * @return A collection of TrekRoute objects
   */
  public TrekRouteCollection getTrekRoutes()
  {
    return m_TrekRouteCollection;
  }

  /**
   *  Gets the LatLng points of the running nodes of each maneuvers in this
   *  route.
   *
   *@return    The shapePoints value.
   */
  public LatLngCollection getShapePoints()
  {

    try
    {
      // Rebuilt on every call into the same collection instance. A reference returned by an
      // earlier call changes with each new call.
      m_ShapePoints.removeAll();
      for (int rat=0; rat < m_TrekRouteCollection.getSize(); rat++)
      {
        TrekRoute tr = m_TrekRouteCollection.item(rat);
        for (int rot=0; rot < tr.getManeuvers().getSize(); rot++)
        {
          Maneuver man = tr.getManeuvers().item(rot);
          m_ShapePoints.append(man.getShapePoints());
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("RouteResults: getShapePoints: Exception:" + e.getMessage());
    }

    return m_ShapePoints;
  }

  /**
   *  The messages associated with this route.
   *
   *@return    The resultMessages value.
   */
  public StringCollection getResultMessages()
  {
    return m_ResultMessages;
  }


  /**
   *  The result code associated with this route.
   *
   *@param  rCode  The new resultCode value.
   */
  public void setResultCode( RouteResultsCode rCode)
  {
    m_lResultCode = rCode;
  }

  /**
   *  The result code associated with this route.
   *
   *@return    The resultCode value.
   */
  public RouteResultsCode getResultCode()
  {
    return m_lResultCode;
  }
}
