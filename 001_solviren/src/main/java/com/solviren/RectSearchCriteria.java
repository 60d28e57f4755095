package com.solviren;

/**
 * The RectSearchCriteria class is a subclass of SearchCriteria that defines the parameters by which a you want the
 * search completed.
 * <p>
 * The search rectangle is defined to be North and West oriented (Upper left is west and north of the lower right).
 * 
 * @see RadiusSearchCriteria
 * @see SearchCriteria
 * 
 */

public class RectSearchCriteria extends SearchCriteria {
    /**
     * Upper left LatLng of search rect
     * 
     */
    private LatLng m_llUL;
    /**
     * Lower right LatLng of the search rect
     * 
     */
    private LatLng m_llLR;

    /**
     * This method initializes all the properties of the object
     * 
     */
    public RectSearchCriteria() {
        init();
    }

    /**
     * Initializes this object.
     * 
     */
    public void init() {
        super.init();
        m_llUL = new LatLng();
        m_llLR = new LatLng();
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
        m_llUL = parser.nextAsLatLng();
        m_llLR = parser.nextAsLatLng();
    }

    /**
     * Sets the upper left vertex
     * 
     */
    public void setUpperLeft(LatLng llUL) {
        // Copies the caller's LatLng, but the getters return the stored object, so edits made
        // through them change this criteria. Nothing checks that the upper left lies north and
        // west of the lower right.
        m_llUL = new LatLng(llUL);
    }

    /**
     * Sets the lower right vertex
     * 
     */
    public void setLowerRight(LatLng llLR) {
        m_llLR = new LatLng(llLR);
    }

    /**
     * Gets the upper left vertex
     * 
     */
    public LatLng getUpperLeft() {
        return m_llUL;
    }

    /**
     * Gets the lower right vertex
     * 
     */
    public LatLng getLowerRight() {
        return m_llLR;
    }

    /**
     * Saves the object to an StringBuffer.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        // Corners are written after the base class, upper left first, in the order LoadMe reads
        // them.
        super.SaveMe(sb, false);

        sb.append(m_llUL);
        sb.append(m_llLR);
    }

}
