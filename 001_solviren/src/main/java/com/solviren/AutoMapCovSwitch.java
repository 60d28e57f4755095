package com.solviren;

/**
 * A switch that allows a layer of data to be included/excluded from the map,
 * with the zoom levels and style to use.
 * 
 *
 */
public class AutoMapCovSwitch extends MQObject {
    ///////////////////////////////////////////////////////////////////////////
    //public member function
    ///////////////////////////////////////////////////////////////////////////
    public AutoMapCovSwitch()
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
     * Gets the coverage codes to be used in conjunction with the usage code.
     *
     * @return The collection of vendor codes.
     */
    public IntCollection getDataVendorCodes()
    {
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

    /**
     * Gets the zoom level IntCollection for this AutoMapCovSwitch
     *
     * @return IntCollection
     */
    public IntCollection getZoomLevels()
    {
        return m_ZoomLevels;
    }

    /**
     * Gets the style for this AutoMapCovSwitch
     *
     * @return String
     */
    public String getStyle()
    {
        return m_strStyle;
    }

    /**
     * Sets the style for this AutoMapCovSwitch
     *
     * @param strStyle
     */
    public void setStyle(String strStyle)
    {
        m_strStyle = strStyle;
    }

    public void init()
    {
        m_strName = new String();
        // Field initializers run before the constructor body, so both collections exist when init
        // runs. Clearing them first lets init be called again without piling up old entries.
        m_DataVendorCodes.removeAll();
        m_nDataVendorCodeUsage = 0;

        m_ZoomLevels.removeAll();
        // The default zoom levels are 14 scales in ascending order, roughly doubling at each step:
        // 6000, 12000, 24000 up to 192000. Then come 400000 rather than 384000 and 3000000 rather
        // than 3200000, ending at 48000000.
        m_ZoomLevels.add(new Integer(6000));
        m_ZoomLevels.add(new Integer(12000));
        m_ZoomLevels.add(new Integer(24000));
        m_ZoomLevels.add(new Integer(48000));
        m_ZoomLevels.add(new Integer(96000));
        m_ZoomLevels.add(new Integer(192000));
        m_ZoomLevels.add(new Integer(400000));
        m_ZoomLevels.add(new Integer(800000));
        m_ZoomLevels.add(new Integer(1600000));
        m_ZoomLevels.add(new Integer(3000000));
        m_ZoomLevels.add(new Integer(6000000));
        m_ZoomLevels.add(new Integer(12000000));
        m_ZoomLevels.add(new Integer(24000000));
        m_ZoomLevels.add(new Integer(48000000));
        m_strStyle = new String();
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
        // Both collections are written with their own class type, so LoadMe must pass true when
        // reading them back.
        m_DataVendorCodes.SaveMe(sb, true);
        sb.append(m_strStyle);
        m_ZoomLevels.SaveMe(sb, true);
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
    {
        ClassType ct = null;
        if(bLoadClassType)
            ct = parser.nextAsClassType();
        m_strName = parser.nextToken();
        m_nDataVendorCodeUsage = parser.nextAsLong();
        m_DataVendorCodes.LoadMe(parser, true);
        m_strStyle = parser.nextToken();
        // Field order is name, usage, vendor codes, style, zoom levels, the same as SaveMe.
        m_ZoomLevels.LoadMe(parser, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    //protected member variables
    ///////////////////////////////////////////////////////////////////////////
    protected String m_strName = null;
    protected IntCollection m_DataVendorCodes = new IntCollection();
    protected long m_nDataVendorCodeUsage = 0;
    protected IntCollection m_ZoomLevels = new IntCollection();
    protected String m_strStyle = null;

    /**
     * The usage is 0 after init, which is the Include value.
     */
    public static final int nDataVendorCodeUsage_Include = 0;//vendor codes are inclusive values
    public static final int nDataVendorCodeUsage_Exclude = 1;//vendor codes are exclusive values

    /**
     * Values for the collection returned by getDataVendorCodes.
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
