package com.solviren;

/**
 * The RadiusSearchCriteria class is a subclass of SearchCriteria that defines the parameters by which a you want the
 * search completed. The default radius distance units are in miles. The default other search criteria is blank. The
 * default center latlng is blank.
 * 
 * @see SearchCriteria
 * 
 */

public class RadiusSearchCriteria extends SearchCriteria {

    /**
     * Always held in miles; setRadius converts kilometres on the way in and getRadius converts
     * back on the way out.
     */
    double m_dRadius;
    LatLng m_LatLong;

    /**
     * The default constructor for a RadiusSearchCriteria object. This method initializes all the properties
     * 
     */
    public RadiusSearchCriteria() {
        init();
    }

    /**
     * Initializes this object.
     * 
     */
    public void init() {
        super.init();
        m_LatLong = new LatLng();
        m_dRadius = 0.0;
    }

    /**
     * Load this object from the parser. This is designed to be called by the factory only.
     * 
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct = null;

        // load the class type...
        if (bLoadClassType) {
            ct = parser.nextAsClassType();
        }

        // load the super class
        super.LoadMe(parser, false);

        // load all the data
        m_dRadius = parser.nextAsDouble();
        m_LatLong = parser.nextAsLatLng();
    }

    /**
     * Sets the radius distance (in miles).
     * 
     */
    public void setRadius(double dRad) {
        setRadius(dRad, DistanceUnits.Miles);
    }

    /**
     * Sets the radius
     * 
     */
    public void setRadius(double dRad, DistanceUnits du) {
        // Any unit other than KiloMeters is stored unchanged as miles. A null du throws
        // NullPointerException. For example, 16.0935 km divided by the factor stores about 10.0
        // miles.
        if (du.equals(DistanceUnits.KiloMeters))
            m_dRadius = (dRad / 1.6093469858169556);
        else
            m_dRadius = dRad;
    }

    /**
     * Sets the center of the radius.
     * 
     */
    public void setCenter(LatLng ll) {
        // Copies the caller's LatLng. getCenter returns the stored object itself, so edits made
        // through it change this criteria.
        m_LatLong = new LatLng(ll);
    }

    /**
     * Returns the radius distance in miles.
     * 
     */
    public double getRadius() {
        return getRadius(DistanceUnits.Miles);
    }

    /**
     * Returns the radius distance in specified units.
     * 
     */
    public double getRadius(DistanceUnits du) {
        double tmp = m_dRadius;
        if (du.equals(DistanceUnits.KiloMeters))
            tmp *= 1.6093469858169556;
        return tmp;
    }

    /**
     * Returns the center of the radius.
     * 
     */
    public LatLng getCenter() {
        return m_LatLong;
    }

    /**
     * Saves the object to an StringBuffer.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        // Fields are written after the base class in the order LoadMe reads them back: radius,
        // then center.
        super.SaveMe(sb, false);

        sb.append(m_dRadius);
        sb.append(m_LatLong);
    }

}
