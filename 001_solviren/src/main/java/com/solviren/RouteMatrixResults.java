package com.solviren;

/**
 * The RouteMatrixResults class holds the results for a set of routes described by a matrix i.e. like a mileage graph
 * grid. Through the result code you get access to error messages that describe errors found.
 * <p>
 * Note: this implementation requires that the data be N x N i.e. that all the entries are correct for all the locations
 * in the from and to lists.
 * 
 */
public class RouteMatrixResults extends MQObject {
    /**
     * The result code for the set of routes.
     * 
     */
    private RouteMatrixResultsCode m_lResultCode;
    /**
     * The number of locations, i.e. the dimension of the matrix.
     * 
     */
    private int m_locationCount;
    /**
     * If the ALL2ALL option was set on the serializedMCL
     * 
     */
    private boolean m_bAllToAll;

    /**
     * The name of the coverage.
     * 
     */
    private String m_strCoverageName;

    /**
     * If there are any error messages
     * 
     */
    private StringCollection m_ResultMessages;

    /**
     * Data -- one value for each origin-destination pair, total distance of the route.
     * 
     */
    private IntCollection m_distance;

    /**
     * Data -- one value for each origin-destination pair, total cumulative time of the route.
     * 
     */
    private IntCollection m_time;

    /**
     * The default constructor for a RouteMatrixResults object. This method initializes all the properties of the
     * object.
     * 
     */
    public RouteMatrixResults() {
        init();
    }

    /**
     * The copy constructor for a RouteMatrixResults object. This method copies all properties of the object to the
     * object being created.
     * 
     */
    public RouteMatrixResults(RouteMatrixResults rr) {
        // Shares the collections with rr rather than copying them, so changes to one object's
        // lists show in the other.
        m_locationCount = rr.m_locationCount;
        m_bAllToAll = rr.m_bAllToAll;
        m_distance = rr.m_distance;
        m_time = rr.m_time;
        m_lResultCode = rr.m_lResultCode;
        m_ResultMessages = rr.m_ResultMessages;
        m_strCoverageName = rr.m_strCoverageName;
    }

    /**
     * If the results are the same.
     * 
     */
    public boolean equals(RouteMatrixResults rr) {
        boolean bReturnValue = false;

        // this just test the results... not the disposition or the ALL2ALL
        // (which determine the multiplicity)
        if (m_distance.m_ints.equals(rr.m_distance.m_ints) && m_time.m_ints.equals(rr.m_time.m_ints)) {
            bReturnValue = true;
        }
        return bReturnValue;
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
     * Get the time between a location of the from list and a location of the to list.
     * 
     */
    public int getTime(int from, int to) {
        try {
            // Row-major index: with 3 locations, from 1 to 2 reads item 1*3+2 = 5. Any failure,
            // including an index out of range, is printed and returns 0, which looks the same as a
            // zero-time route.
            return m_time.item((from * m_locationCount) + to);
        } catch (Exception e) {
            System.out.println("RouteMatrixResults: getTime: Exception:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Get the distance, in KM, between two points from from list of locations to the to list of locations
     * 
     */
    public double getDistance(int from, int to) {
        try {
            // The stored integer is divided by 1000, so a stored 12345 returns 12.345. Errors
            // return 0, as in getTime.
            return m_distance.item((from * m_locationCount) + to) / 1000.0;
        } catch (Exception e) {
            System.out.println("RouteMatrixResults: getDistance: Exception:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Get the message list. This is a list of errors that occurred.
     * 
     */
    public StringCollection getResultMessages() {
        return m_ResultMessages;
    }

    /**
     * Set the result code.
     * 
     */
    public void setResultCode(RouteMatrixResultsCode rCode) {
        m_lResultCode = rCode;
    }

    /**
     * Get the result code.
     * 
     */
    public RouteMatrixResultsCode getResultCode() {
        return m_lResultCode;
    }

    /**
     * Does this matrix hold the N**N calculation or original MxN calculation?
     * 
     */
    public boolean getAllToAllFlag() {
        return m_bAllToAll;
    }

    public void init() {
        getClassType().init(getTypeName(), 1);
        m_locationCount = 0;
        m_bAllToAll = false;
        m_lResultCode = RouteMatrixResultsCode.NotSpecified;
        m_ResultMessages = new StringCollection();
        m_strCoverageName = new String();
        m_distance = new IntCollection();
        m_time = new IntCollection();
    }

    /**
     * Load the data from the parsed URL
     * 
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct = null;

        // load the class type...
        if (bLoadClassType) {
            ct = parser.nextAsClassType();
        }

        // load the times and distances
        m_time.LoadMe(parser, true);
        // Read order must mirror SaveMe: times, distances, result code, all-to-all flag, location
        // count, coverage name, messages.
        m_distance.LoadMe(parser, true);
        m_lResultCode = RouteMatrixResultsCode.from_int(parser.nextAsInt());
        m_bAllToAll = parser.nextAsBool();
        // getTime and getDistance depend on this count. It is 0 after init, and every lookup then
        // reads item `to`.
        m_locationCount = parser.nextAsInt();
        m_strCoverageName = parser.nextToken();
        m_ResultMessages.LoadMe(parser, true);
    }

    /**
     * Save the data to a StringBuffer.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        m_time.SaveMe(sb, true);
        m_distance.SaveMe(sb, true);
        // The code is written as its integer through toString, which LoadMe reads with nextAsInt.
        // The flag is written as 1 or 0 for nextAsBool.
        sb.append(m_lResultCode.toString());
        sb.append(m_bAllToAll ? 1 : 0);
        sb.append(m_locationCount);
        sb.append(m_strCoverageName);
        m_ResultMessages.SaveMe(sb, true);
    }

}
