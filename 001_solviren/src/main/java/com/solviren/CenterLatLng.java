/*
 * Holds one LatLng as a map command's center. It is written after an optional class-type token and
 * read back the same way, and the command reports its type name as CenterLL.
 */
package com.solviren;

/**
 * CenterLatLng extends Command for CenterLL() semantics
 */
public class CenterLatLng extends MapCommand
{
    LatLng m_llCenter;

    public CenterLatLng()
    {
        init();
    }
    /**
 * Center copy constructor
 * @param copy The other center object
 */
  public CenterLatLng(CenterLatLng copy) {
    m_llCenter.setLatLng(copy.getCenterLL().getLatitude(),copy.getCenterLL().getLongitude());
  }

    public void init()
    {
        m_llCenter = new LatLng();
        m_llCenter.init();
    }

    public void setCenter(LatLng ll)
    {
        // Keeps a reference to the caller's object, so later changes to it also change this
        // command's center.
        m_llCenter = ll;
    }

    public LatLng getCenterLL()
    {
        return m_llCenter;
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        // Replaces the center with a newly parsed object rather than updating the current one in
        // place.
        m_llCenter = parser.nextAsLatLng();
    }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType)
            sb.append(getClassType());
        sb.append(m_llCenter);
    }
    /**
     * Returns CenterLL in place of the inherited name.
     */
    public String getTypeName()
    {
        return "CenterLL";
    }
};
