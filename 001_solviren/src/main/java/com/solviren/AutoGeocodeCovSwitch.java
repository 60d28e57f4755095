package com.solviren;

/**
 * A switch that allows a layer of data to be included/excluded from geocode result.
 * 
 *
 */ 
public class AutoGeocodeCovSwitch extends MQObject {
    ///////////////////////////////////////////////////////////////////////////
    //public member function
    ///////////////////////////////////////////////////////////////////////////
    public AutoGeocodeCovSwitch()
    {
        init();
    }

    /**
     * Sets the layer name
     *
     * @param strName The layer name to be included/excluded.
     */
    public void setName(String strName)
    {
        m_strName = strName;
    }

    /**
     * Gets the layer name
     *
     * @return The layer name.
     */
    public String getName()
    {
        return m_strName;
    }

    /**
     * Returns max. number of geocode matches for this AutoGeocodeCovSwitch
     *
     * @return long
     */
    public long getMaxMatches()
    {
        return m_lMaxMatches;
    }

    /**
     * Sets the max. number of geocode matches for this AutoGeocodeCovSwitch
     *
     * @param lMaxMatches 
     */
    public void setMaxMatches(long lMaxMatches)
    {
        m_lMaxMatches = lMaxMatches;
    }

    public void init()
    {
        // Init sets an empty name rather than leaving the null from the field declaration.
        m_strName = new String();
        // The count starts at 0 after init.
        m_lMaxMatches =0;
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member functions
    ///////////////////////////////////////////////////////////////////////////
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType)
            sb.append(getClassType());
        // Name comes before max matches, and LoadMe reads them in this order, so both must change
        // together.
        sb.append(m_strName);
        sb.append(m_lMaxMatches);
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        m_strName = parser.nextToken();
        // Read as a long, matching the long written by SaveMe.
        m_lMaxMatches = parser.nextAsLong();
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member variables
    ///////////////////////////////////////////////////////////////////////////
protected String m_strName = null;
    protected long m_lMaxMatches;
};
