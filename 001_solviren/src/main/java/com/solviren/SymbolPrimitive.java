package com.solviren;

/**
 *  Represents a map symbol (an image).
 */
public class SymbolPrimitive extends Primitive
{
  Point m_pt;
  LatLng m_ll;
  String m_strSymbolName;
  SymbolType m_SymbolType;

  /**
   *  Constructs an instance.
   */
  public SymbolPrimitive()
  {
    init();
  }

  /**
   *  Initializes this instance.
   */
  public void init()
  {
    // Runs first so the inherited Primitive fields are reset along with this class's fields.
    super.init();
    m_strSymbolName = new String("");
    m_pt = new Point();
    m_ll = new LatLng();
    // New symbols default to Raster.
    m_SymbolType = SymbolType.Raster;
  }


  /**
   *  The Point of the center of the symbol.
   *
   *@return    The centerPoint value.
   */
  public Point getCenterPoint()
  {
    return m_pt;
  }


  /**
   *  The Point of the center of the symbol.
   *
   *@param  pnt                 The new centerPoint value.
   */
  public void setCenterPoint( Point pnt)
  {
    // Stores the reference, not a copy. Later changes to pnt show through this primitive.
    m_pt = pnt;
  }


  /**
   *  The LatLng of the center of the symbol.
   *
   *@return    The centerLatLng value.
   */
  public LatLng getCenterLatLng()
  {
    return m_ll;
  }


  /**
   *  The LatLng of the center of the symbol.
   *
   *@param  ll                  The new centerLatLng value.
   */
  public void setCenterLatLng(LatLng ll)
  {
    m_ll = ll;
  }

  /**
   *  The name of the symbol.
   *
   *@param  symbolName          The new symbolName value.
   */
  public void setSymbolName( String symbolName )
  {
    m_strSymbolName = symbolName;
  }

  /**
   *  The name of the symbol.
   *
   *@return    The symbolName value.
   */
  public String getSymbolName()
  {
    return m_strSymbolName;
  }


  /**
   *  The symbolType of the symbol.
   *
   *@param  symbolType          The new symbolType value.
   */
  public void setSymbolType( SymbolType symbolType)
  {
    m_SymbolType = symbolType;
  }


  /**
   *  The symbolType of the symbol.
   *
   * @return A SymbolType
   */
  public SymbolType getSymbolType()
  {
    return m_SymbolType;
  }

  protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
  {
    if(bsaveClassType) {
      sb.append(getClassType());
    }
    // Writes the base fields without a second class type. The order is base fields, point,
    // lat/lng, name, then symbol type as an int, and LoadMe must match it.
    super.SaveMe(sb, false);
    sb.append( m_pt);
    sb.append( m_ll);
    sb.append( m_strSymbolName);
    sb.append( m_SymbolType.toString());
  }


  protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
  {
    ClassType ct = null;
    if( bLoadClassType ) {
      ct = parser.nextAsClassType();
      getClassType().init(getTypeName(), ct.getVersion());
    }

    // Reads the base fields first without a class type, mirroring SaveMe.
    super.LoadMe(parser, false);
    m_pt = parser.nextAsPoint();
    m_ll = parser.nextAsLatLng();
    m_strSymbolName = parser.nextToken();
    // from_int returns null for unknown values. Those fall back to Raster, the default type.
    m_SymbolType = SymbolType.from_int(parser.nextAsInt());
    if (m_SymbolType == null)
      m_SymbolType = SymbolType.Raster;
  }
}
