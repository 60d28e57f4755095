/*
 * Holds the state of a map view: a map name, a coverage name, a center LatLng, a width and height
 * in inches and an integer scale. The pixel accessors convert to and from inches at a given dpi,
 * 72 by default. SaveMe writes the fields in one fixed order and LoadMe reads them back in that
 * same order, so the two must change together.
 */
package com.solviren;

public class MapState
    extends MQObject
{

    public MapState() { init(); }

    /**
     * Copies every field from map, taking a new LatLng for the center so the two states do not
     * share it.
     */
    public MapState(MapState map)
    {
        m_nScale = map.getMapScale();
        m_llCenter = new LatLng(map.getCenter());
        m_dMapHeight = map.getHeightInches();
        m_dMapWidth = map.getWidthInches();    
        m_strMapName = map.getMapName();
        m_strCoverageName = map.getCoverageName();        
    } 

    /**
     * Overwrites every field from map, as the copy constructor does, without calling init first.
     */
    public void copy(MapState map)
    {
        m_nScale = map.getMapScale();
        m_llCenter = new LatLng(map.getCenter());
        m_dMapHeight = map.getHeightInches();
        m_dMapWidth = map.getWidthInches();    
        m_strMapName = map.getMapName();
        m_strCoverageName = map.getCoverageName();        
    }
 
    /**
     * Width and height start at -1 to mark them as unset, so getWidthPixels() on a fresh state
     * returns ceil(-1 * 72) = -72.
     */
    public void init()
    {
        m_nScale = 0;
        m_llCenter = new LatLng();
        m_llCenter.init();
        m_dMapWidth = -1;
        m_dMapHeight = -1;
        m_strMapName = "";
        m_strCoverageName = "";        
    }   
         
    /**
     * Reads name, coverage, center, width, height and scale, the order SaveMe writes them. When
     * bLoadClassType is set, the class type token is consumed first so the parser moves past it.
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        if(bLoadClassType) ct = parser.nextAsClassType();
        
        m_strMapName = parser.nextToken();
        m_strCoverageName = parser.nextToken();
        m_llCenter = parser.nextAsLatLng();
        m_dMapWidth = parser.nextAsDouble();
        m_dMapHeight = parser.nextAsDouble();
        m_nScale = parser.nextAsInt();
    }

    public void setMapName(String strName) { m_strMapName = strName; }
    public void setCoverageName(String strCovId) { m_strCoverageName = strCovId; }
    public void setCenter(LatLng ll) { m_llCenter = new LatLng(ll); }
    public void setWidthInches( double dWidth) { m_dMapWidth = dWidth; }        
    public void setHeightInches( double dHeight) { m_dMapHeight = dHeight; }        
    public double getWidthInches() { return m_dMapWidth; }
    public double getHeightInches() { return m_dMapHeight; }    
    public void setWidthPixels(int iWidth) { setWidthPixels(iWidth, 72); }
    public void setHeightPixels(int iHeight) { setHeightPixels(iHeight, 72); }    
    /**
     * Stores pixels as inches: 180 pixels at 72 dpi gives 2.5 inches.
     */
    public void setWidthPixels(int iWidth, int dpi) { m_dMapWidth = ((double)iWidth / dpi); }
    public void setHeightPixels(int iHeight, int dpi) { m_dMapHeight =  ((double)iHeight / dpi); }    
    public int getWidthPixels() { return getWidthPixels(72); }
    public int getHeightPixels() { return getHeightPixels(72); }        
    /**
     * Rounds up, so 2.5 inches at 96 dpi gives 240 pixels, and 2.51 inches at 72 dpi gives
     * ceil(180.72) = 181.
     */
    public int getWidthPixels(int dpi) { return (int) (Math.ceil((m_dMapWidth * dpi))); } 
    public int getHeightPixels(int dpi) { return (int) (Math.ceil((m_dMapHeight * dpi))); }
    public void setMapScale(int nNewScale) { m_nScale = nNewScale; }
    public String getMapName() { return m_strMapName; }
    public String getCoverageName() { return m_strCoverageName; }
    /**
     * Returns the stored LatLng itself, so changes made to it by a caller change this state.
     */
    public LatLng getCenter() { return m_llCenter; }
    public int getMapScale() { return m_nScale; }
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType) sb.append(getClassType());        
        sb.append(m_strMapName);
        sb.append(m_strCoverageName);
        sb.append(m_llCenter);
        sb.append(m_dMapWidth);
        sb.append(m_dMapHeight);
        sb.append(m_nScale);
    }

    int m_nScale;
    String m_strMapName; 
    String m_strCoverageName; 
    LatLng m_llCenter;
    double m_dMapWidth;
    double m_dMapHeight;
    
}
