package com.solviren;

/*******************************************************************************
 Location.java 

 Location is a basic MapQuest object.  It holds the administrative areas
 (country, state, county, city, ...) and the postal code of a place.
*******************************************************************************/
public class Location extends MQObject {
    /**
     * Admin areas are addressed 1..7: 1 is country, 3 state, 4 county, 5 city. Slots 2, 6 and 7
     * are reachable only through setAdminArea and getAdminArea.
     */
    private final int MQ_MAX_ADMINAREAS = 7;
    String[] m_strAdminAreas = new String[MQ_MAX_ADMINAREAS];
    String m_strPostalCode;

    /**
     * Constructor
     */
    public Location() {
        init();
    }

    /**
     * Copy constructor
     *
     * @param copy Location
     */
    public Location(Location copy) {
        // Every slot is overwritten, so init() is not needed here.
        for (int i = 1; i <= MQ_MAX_ADMINAREAS; i++) {
            setAdminArea(i, copy.getAdminArea(i));
        }
        m_strPostalCode = copy.getPostalCode();
    }

    /**
     * Initializes various properties of the Location object.
     */
    public void init() {
        for (int i = 1; i <= MQ_MAX_ADMINAREAS; i++) {
            setAdminArea(i, new String(""));
        }
        m_strPostalCode = "";
    }

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct = null;

        // The class type token must be consumed so the token reads stay aligned.
        if (bLoadClassType == true) {
            ct = parser.nextAsClassType();
        }

        // Seven admin-area tokens, then the postal code, in the order SaveMe writes them.
        for (int i = 1; i <= MQ_MAX_ADMINAREAS; i++) {
            setAdminArea(i, parser.nextToken());
        }
        m_strPostalCode = parser.nextToken();
    }

    /**
     * Sets the city portion of the location.
     *
     * @param strCity String
     */
    public void setCity(String strCity) {
        setAdminArea(5, strCity);
    }

    /**
     * Sets the county portion of the location.
     *
     * @param strCounty String
     */
    public void setCounty(String strCounty) {
        setAdminArea(4, strCounty);
    }

    /**
     * Sets the state code portion of the location.
     *
     * @param strState String
     */
    public void setState(String strState) {
        setAdminArea(3, strState);
    }

    /**
     * Sets the postal code portion of the location.
     *
     * @param strPostalCode String
     */
    public void setPostalCode(String strPostalCode) {
        m_strPostalCode = strPostalCode;
    }

    /**
     * Sets the country portion of this location
     *
     * @param strCountry String
     */
    public void setCountry(String strCountry) {
        setAdminArea(1, strCountry);
    }

    /**
     * Obtains the current city settings from this location.
     *
     * @return String
     */
    public String getCity() {
        return getAdminArea(5);
    }

    /**
     * Obtains the county portion of this location.
     *
     * @return String
     */
    public String getCounty() {
        return getAdminArea(4);
    }

    /**
     * Obtains the state code portion of this location.
     *
     * @return String
     */
    public String getState() {
        return getAdminArea(3);
    }

    /**
     * Obtains the postal code portion of this location.
     *
     * @return String
     */
    public String getPostalCode() {
        return m_strPostalCode;
    }

    /**
     * Obtains the country within this location.
     *
     * @return String
     */
    public String getCountry() {
        return getAdminArea(1);
    }

    /**
     * Sets any one of the administrative area portions of this location.
     *
     * @param nIndex int
     * @param strString String
     */
    public void setAdminArea(int nIndex, String strString) {
        // Indices outside 1..7 are silently ignored.
        if ((nIndex >= 1) && (nIndex <= MQ_MAX_ADMINAREAS)) {
            m_strAdminAreas[nIndex - 1] = strString;
        }
    }

    /**
     * Obtains any one of the administrative area portions of this location.
     *
     * @param nIndex int
     * @return String
     */
    public String getAdminArea(int nIndex) {
        if ((nIndex >= 1) && (nIndex <= MQ_MAX_ADMINAREAS)) {
            return (m_strAdminAreas[nIndex - 1]);
        }

        // An out-of-range index gives an empty string, never null.
        return (new String(""));
    }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType == true) {
            sb.append(getClassType());
        }

        // All seven slots are always written, empty or not, so the token count is fixed.
        for (int i = 1; i <= MQ_MAX_ADMINAREAS; i++) {
            sb.append(getAdminArea(i)); //adminareas;
        }
        sb.append(m_strPostalCode);
    }
}
