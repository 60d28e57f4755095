package com.solviren;

/**
 * Contains information about a layer of data to be included or excluded from the routing table to be used.
 * 
 *
 */
public class AutoRouteCovSwitch extends MQObject {
    ///////////////////////////////////////////////////////////////////////////
    //public member function
    ///////////////////////////////////////////////////////////////////////////
    public AutoRouteCovSwitch()
    {
        init();
    }

    /**
     * Sets the layer name.
     *
     * @param strName The layer name.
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
     * Gets the coverage codes to be used in conjunction with the usage code.
     *
     * @return The collection of vendor codes.
     */
    public IntCollection getDataVendorCodes()
    {
        // The live collection is returned, so callers add or remove codes through it.
        return m_DataVendorCodes;
    }

    /**
     * Sets indicator for how to use the vendor codes (as inclusions, or exclusions).
     *
     * @param nDataVendorCodeUsage
     */
    public void setDataVendorCodeUsage(long nDataVendorCodeUsage)
    {
        // Stored as given. Nothing checks it against the two usage constants.
        m_nDataVendorCodeUsage = nDataVendorCodeUsage;
    }

    /**
     * Gets indicator for how to use the vendor codes (as inclusions, or exclusions).
     *
     * @return long
     */
    public long getDataVendorCodeUsage()
    {
        return m_nDataVendorCodeUsage;
    }

    public void init()
    {
        m_strName = new String();
        // Field initializers run before the constructor body, so the collection exists here.
        // Clearing it lets init reset an object already in use.
        m_DataVendorCodes.removeAll();
        m_nDataVendorCodeUsage = 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member functions
    ///////////////////////////////////////////////////////////////////////////
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType)
            sb.append(getClassType());
        sb.append(m_strName);
        sb.append(m_nDataVendorCodeUsage);
        // Vendor codes are written with their own class type, so LoadMe reads them back with true.
        m_DataVendorCodes.SaveMe(sb, true);
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        m_strName = parser.nextToken();
        m_nDataVendorCodeUsage = parser.nextAsLong();
        // Order is name, usage, then vendor codes, matching SaveMe.
        m_DataVendorCodes.LoadMe(parser, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member variables
    ///////////////////////////////////////////////////////////////////////////
    protected String m_strName = null;
    protected IntCollection m_DataVendorCodes = new IntCollection();
    protected long m_nDataVendorCodeUsage = 0;

    /**
     * The usage is 0 after init, which is the Include value.
     */
    public static final int nDataVendorCodeUsage_Include = 0;//vendor codes are inclusive values
    public static final int nDataVendorCodeUsage_Exclude = 1;//vendor codes are exclusive values

    /**
     * Codes for the collection returned by getDataVendorCodes. These are the same values as in
     * AutoMapCovSwitch.
     */
    public static final int nDataVendorCode_UNKNOWN = 0;
    public static final int nDataVendorCode_NT = 1;//NavTech NT
    public static final int nDataVendorCode_GDT = 2;//Geographic Data Tecnologies Inc
    public static final int nDataVendorCode_DMTI = 3;//DMTI
    public static final int nDataVendorCode_MQ = 4;//MapQuest
    public static final int nDataVendorCode_CA = 5;//Condition/Alerts
    public static final int nDataVendorCode_TIGER = 6;//Tiger
    public static final int nDataVendorCode_ETAK = 7;//ETAK
    public static final int nDataVendorCode_TA = 8;//T/A Mma
    public static final int nDataVendorCode_AND = 9;//Army Digital
    public static final int nDataVendorCode_VOYAGER = 10;//Magellan Worldwide
    public static final int nDataVendorCode_CRITCHLOW = 11;//Critchlow aerial color photography
    public static final int nDataVendorCode_LEADDOG = 12;//Leaddog data for RouteAlert
};
