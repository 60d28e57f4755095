package com.solviren;

/**
 * Request for a map using best fit for a set of DisplayTypes.</P>
 * ScaleAdjustmentFactor is a value used to scale the output map image in the horizontal and/or 
 * vertical direction. If this value is greater than 1.0, the image will be bigger than the image requested.
 * IncludePrimitives is an indicator used to specify whether primitives are included in the fit.
 * KeepCenter keeps the current center of the map, and SnapToZoomLevel snaps the
 * resulting scale to a zoom level.
 * 
 *
 */
public class BestFit extends MapCommand
{
  //protected data members of class
  protected DTCollection m_DisplayTypes; //collection of displayTypes
  protected double m_dScaleAdjFactor;  //Scale Factor for the image
  protected boolean m_bIncludePrimitives;
  protected boolean m_bKeepCenter;
  protected boolean m_bSnapToZoomLevel;

  ///////////////////////////////////////////////////////////////////////////
  //public member functions
  ///////////////////////////////////////////////////////////////////////////
  public BestFit()
  {
    init();
  }

  public void init()
  {
    // Version 2 makes SaveMe and LoadMe carry both the keep-center and snap-to-zoom flags after
    // the display types.
    getClassType().init(getTypeName(), 2);
    m_DisplayTypes = new DTCollection();
    // Defaults to 1.2. By the class description, values above 1.0 give a bigger image than
    // requested.
    m_dScaleAdjFactor = 1.2;
    m_bIncludePrimitives = false;
    m_bKeepCenter = false;
    m_bSnapToZoomLevel = false;
  }

  //Set/Get Display Types
  public void setDTs(DTCollection dts)
  {
    // Stores the caller's collection itself, not a copy, so later changes to it show in this
    // command.
    m_DisplayTypes = dts;
  }

  public DTCollection getDTs()
  {
    return m_DisplayTypes;
  }

  //Set/Get method for ScaleAdjustmentFactor
  public void setScaleAdjustmentFactor(double dScaleAdjFactor)
  {
    m_dScaleAdjFactor = dScaleAdjFactor;
  }

  public double getScaleAdjustmentFactor()
  {
    return m_dScaleAdjFactor;
  }

  //Set/Get method for Include Primitives Indicator
  public void setIncludePrimitives(boolean bIncludePrimitives)
  {
    m_bIncludePrimitives = bIncludePrimitives;
  }

  public boolean getIncludePrimitives()
  {
    return m_bIncludePrimitives;
  }

  public boolean getKeepCenter()
  {
    return m_bKeepCenter;
  }

  public void setKeepCenter(boolean keepCenter)
  {
    m_bKeepCenter=keepCenter;
  }

  public boolean getSnapToZoomLevel()
  {
    return m_bSnapToZoomLevel;
  }

  public void setSnapToZoomLevel(boolean bSnapToZoomLevel)
  {
    m_bSnapToZoomLevel = bSnapToZoomLevel;
  }


  ///////////////////////////////////////////////////////////////////////////
  //protected member functions
  ///////////////////////////////////////////////////////////////////////////
  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType)
      sb.append(getClassType());

    sb.append(m_dScaleAdjFactor);
    // Booleans go out as 1 or 0 and come back through nextAsBool.
    sb.append(m_bIncludePrimitives ? 1 : 0);
    m_DisplayTypes.SaveMe(sb, true);
    // Each later field is gated on the version, so a lower version stops after the display types.
    // LoadMe applies the same tests in the same order.
    if(getClassType().getVersion()>=1)
      sb.append(m_bKeepCenter ? 1 : 0);
    if(getClassType().getVersion()>=2)
      sb.append(m_bSnapToZoomLevel ? 1 : 0);
  }

  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = getClassType();
    if(bLoadClassType)
      ct = parser.nextAsClassType();
    m_dScaleAdjFactor = parser.nextAsDouble();
    m_bIncludePrimitives = parser.nextAsBool();
    m_DisplayTypes.LoadMe(parser, true);
    if(ct.getVersion()>=1)
      m_bKeepCenter = parser.nextAsBool();
    if(ct.getVersion()>=2)
      m_bSnapToZoomLevel = parser.nextAsBool();
  }
};
