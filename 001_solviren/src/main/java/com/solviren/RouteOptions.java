package com.solviren;

/**
 * The RouteOptions class is a subclass of MQObject that defines the parameters by which the route will be calculated.
 * <p>
 * The base class defines some of the io details.
 * <p>
 * The Order is important and must match the io Dictionary.
 * 
 */

public class RouteOptions extends MQObject {

    /**
     * Current route type... RouteType.Fastest.
     * 
     */
    private RouteType m_nRouteType;

    /**
     * If any narrative should be returned and if so which type... NarrativeType.Default is the default value.
     * 
     */
    private NarrativeType m_nNarrativeType;
    /**
     * The unit of measurement to be used in the narrative. Miles is the default value.
     * 
     */
    private DistanceUnits m_NarrativeDistanceUnitType;

    /**
     * The maximum number of shape points per maneuver to return... default is 0.
     * 
     */
    private int m_nMaxShape;

    /**
     * The maximum number of GEF Id's per segment requested... default is 0.
     * 
     */
    private int m_nMaxGEFIDs;

    /**
     * The language to use for the Narrative... all others are as neutral as possible.
     * 
     */
    private String m_strLanguage;

    /**
     * AvoidAttribute - string list holding certain strings that need to be avoided by the router
     * 
     */
    private StringCollection m_AvoidAttrList;

    /**
     * List of GEF ID's to Avoid -- this is from the MQ Data Network.
     * 
     */
    private IntCollection m_AvoidGefIdList;

    /**
     * List of 'absolute' GEF ID's to Avoid -- internal network id
     * 
     */
    private IntCollection m_AvoidAbsGefIdList;

    /**
     * The name of the coverage.
     * 
     */
    private String m_strCoverageName;

    /**
     * The object that allows us to switch coverages.
     * 
     */
    private AutoRouteCovSwitch m_AutoRouteCovSwitch;

    /**
     * Marks if the state boundary should be displayed.
     * 
     */
    private boolean m_bStateBoundaryDisplay;

    /**
     * Define Constants for all strings... avoid simple errors
     * 
     */
    public static String szAttr_LimitedAccess = new String("Limited Access");
    /**
     * Each constant is built with new String, so it is a distinct object from the equal literal;
     * compare with equals, not ==.
     */
    public static String szAttr_TollRoad = new String("Toll Road");
    public static String szAttr_Ferry = new String("Ferry");
    public static String szAttr_UnpavedRoad = new String("Unpaved");
    public static String szAttr_Seasonal = new String("Approximate seasonal closure");
    public static String szLanguage_English = new String("English");
    public static String szLanguage_French = new String("French");
    public static String szLanguage_German = new String("German");
    public static String szLanguage_Italian = new String("Italian");
    public static String szLanguage_Spanish = new String("Spanish");
    public static String szLanguage_Danish = new String("Danish");
    public static String szLanguage_Dutch = new String("Dutch");
    public static String szLanguage_Norwegian = new String("Norwegian");
    public static String szLanguage_Swedish = new String("Swedish");
    public static String szLanguage_Iberian_Spanish = new String("Iberian Spanish");
    public static String szLanguage_BritishEnglish = new String("British English");
    public static String szLanguage_Iberian_Portuguese = new String("Iberian Portuguese");

    /**
     * The default constructor for a RouteOptions object. This method initializes all the properties of the object.
     * 
     */
    public RouteOptions() {
        init();
    } 

    /**
     * Initialize this object
     * 
     */
    public void init() {
        // At version 2, SaveMe writes both the coverage switch and the state boundary flag, and
        // LoadMe expects both.
        getClassType().init(getTypeName(), 2);
        m_nRouteType = RouteType.Fastest;
        m_nNarrativeType = NarrativeType.Default;
        m_NarrativeDistanceUnitType = DistanceUnits.Miles;
        m_nMaxShape = 0;
        m_nMaxGEFIDs = 0;
        m_strLanguage = RouteOptions.szLanguage_English;
        m_AvoidAttrList = new StringCollection();
        m_AvoidGefIdList = new IntCollection();
        m_AvoidAbsGefIdList = new IntCollection();
        m_strCoverageName = new String();
        m_AutoRouteCovSwitch = new AutoRouteCovSwitch();
        m_bStateBoundaryDisplay = true; 
    } 

    /**
     * set the route type
     * 
     */
    public void setRouteType(RouteType nRouteTypeFlag) {
        m_nRouteType = nRouteTypeFlag;
    } 

    /**
     * Gets the route type
     * 
     * @return The route type set in the options
     * 
     */
    public RouteType getRouteType() {
        return m_nRouteType;
    }

    /**
     * Set the narrative type.
     * 
     */
    public void setNarrativeType(NarrativeType nNarrTypeFlag) {
        m_nNarrativeType = nNarrTypeFlag;
    }

    /**
     * Gets the narrative type.
     * 
     * @return The narrative type set in the options
     * 
     */
    public NarrativeType getNarrativeType() {
        return m_nNarrativeType;
    } 

    /**
     * Sets the narrative distance units type.
     * 
     * @see DistanceUnits
     * 
     */
    public void setNarrativeDistanceUnitType(DistanceUnits narrativeDistanceUnitType) {
        m_NarrativeDistanceUnitType = narrativeDistanceUnitType;
    } 

    /**
     * Gets the narrative distance units type.
     * 
     * @see DistanceUnits
     * 
     */
    public DistanceUnits getNarrativeDistanceUnitType() {
        return (m_NarrativeDistanceUnitType);
    } 
    

    /**
     * Set the maximum shape points returned per maneuver.
     * 
     */
    public void setMaxShapePointsPerManeuver(int nCount) {
        m_nMaxShape = nCount;
    }

    /**
     * Get the maximum shape setting.
     * 
     */
    public int getMaxShapePointsPerManeuver() {
        return m_nMaxShape;
    } 

    /**
     * Set the maximum number of GEFID's per route segment.
     * 
     */
    public void setMaxGEFIDsPerManeuver(int nCount) {
        m_nMaxGEFIDs = nCount;
    }

    /**
     * Get the maximum number of GEFID's setting.
     * 
     */
    public int getMaxGEFIDsPerManeuver() {
        return m_nMaxGEFIDs;
    } 
    
    /**
     * Sets the language to display narratives in. <br>
     * English is the default.
     * 
     */
    public void setLanguage(String strLanguage) {
        m_strLanguage = strLanguage;
    }

    /**
     * Gets the language
     * 
     * @return the language 
     * 
     */
    public String getLanguage() {
        return m_strLanguage;
    }

    /**
     * list of text values... these get tokenized into the correct fields back end side.
     * 
     */
    public void setAvoidAttributeList(StringCollection list) {
        // Stores the caller's collection itself, so later changes by the caller alter these
        // options. The other list setters and setCovSwitcher behave the same way.
        m_AvoidAttrList = list;
    }

    /**
     * list of text values... these get tokenized into the correct fields back end side.
     * 
     */
    public StringCollection getAvoidAttributeList() {
        return m_AvoidAttrList;
    } 

    /**
     * list of mq data network Id's... high resolution map
     * 
     */
    public void setAvoidGefIdList(IntCollection list) {
        m_AvoidGefIdList = list;
    } 

    /**
     * list of mq data network Id's... high resolution map
     * 
     */
    public IntCollection getAvoidGefIdList() {
        return m_AvoidGefIdList;
    } 

    /**
     * list of 'absolute' Id's i.e. 'our' Id's ... internal use only
     * 
     */
    public void setAvoidAbsoluteGefIdList(IntCollection list) {
        m_AvoidAbsGefIdList = list;
    } 

    /**
     * list of 'absolute' Id's i.e. 'our' Id's ... internal use only
     * 
     */
    public IntCollection getAvoidAbsoluteGefIdList() {
        return m_AvoidAbsGefIdList;
    } 

    public String getCoverageName() {
        return m_strCoverageName;
    } 

    /**
     * Set the coveage name directly i.e. " us-2001 ".
     * 
     */
    public void setCoverageName(String newCoverageName) {
        m_strCoverageName = newCoverageName;
    } 
    
    /**
     * Set the coverage switching class.
     * 
     */
    public void setCovSwitcher(AutoRouteCovSwitch switcher) {
        m_AutoRouteCovSwitch = switcher;
    } 

    /**
     * Get the coverage switcher...
     * 
     */
    public AutoRouteCovSwitch getCovSwitcher() {
        return m_AutoRouteCovSwitch;
    } 

    /**
     * Set the flag that marks if the state boundary should be displayed.
     * 
     */
    public void setStateBoundaryDisplay(boolean bFlag) {
        m_bStateBoundaryDisplay = bFlag;
    }

    /**
     * Get the flag that marks if the state boundary should be displayed.
     * 
     */
    public boolean getStateBoundaryDisplay() {
        return m_bStateBoundaryDisplay;
    }

    /**
     * Saves the object to a StringBuffer.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        // This order is the wire format and must match LoadMe exactly. The three type fields are
        // read back with nextAsInt, so their toString must produce the integer form.
        sb.append(m_nRouteType.toString());
        sb.append(m_nNarrativeType.toString());
        sb.append(m_NarrativeDistanceUnitType.toString());
        sb.append(m_nMaxShape);
        sb.append(m_nMaxGEFIDs);
        sb.append(m_strLanguage);
        sb.append(m_strCoverageName);

        // if the version is 1 or larger, then we will have an additional
        // class...
        if (getClassType().getVersion() > 0)
            m_AutoRouteCovSwitch.SaveMe(sb, true);

        // The avoid lists follow the optional coverage switch, so a reader must apply the same
        // version test before it reads them.
        m_AvoidAttrList.SaveMe(sb, true);
        m_AvoidGefIdList.SaveMe(sb, true);
        m_AvoidAbsGefIdList.SaveMe(sb, true);
        
        // Written only at version 2 and above, as 1 or 0 to match nextAsBool in LoadMe.
        if (getClassType().getVersion() > 1)
            sb.append(m_bStateBoundaryDisplay ? 1 : 0);
    } 

    /**
     * Load the data from the parsed URL
     * 
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        // load the class type...
        ClassType ct = getClassType();
        if (bLoadClassType) {
            ct = parser.nextAsClassType();
        }

        // load the data
        m_nRouteType = RouteType.from_int(parser.nextAsInt());
        m_nNarrativeType = NarrativeType.from_int(parser.nextAsInt());
        m_NarrativeDistanceUnitType = DistanceUnits.from_int(parser.nextAsInt());
        m_nMaxShape = parser.nextAsInt();
        m_nMaxGEFIDs = parser.nextAsInt();
        m_strLanguage = parser.nextToken();
        m_strCoverageName = parser.nextToken();

        // if the version is one or better, load the additional
        // class
        if (ct.getVersion() > 0)
            m_AutoRouteCovSwitch.LoadMe(parser, true);

        // load the other data
        m_AvoidAttrList.LoadMe(parser, true);
        m_AvoidGefIdList.LoadMe(parser, true);
        m_AvoidAbsGefIdList.LoadMe(parser, true);
        
        // At version 1 or lower the flag keeps its current value, which is true after init.
        if (ct.getVersion() > 1)
           m_bStateBoundaryDisplay = parser.nextAsBool();
        
    } 

}
