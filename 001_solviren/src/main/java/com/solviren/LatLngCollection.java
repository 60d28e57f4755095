package com.solviren;

import java.util.Vector;

/******************************************************************************
LatLngCollection.java is the object container for a 0-origin array of LatLng objects.
It is implemented as a Vector of LatLng with some added methods for convenience.

This class has methods for adding, removing, and accessing the collection of LatLng objects.
It also includes methods for computing arc distances and for line generalization.
  *
 * @see LatLng
*
 *****************************************************************************/
public class LatLngCollection extends MQObject{


/**
 * Per-point record used by generalize: the point, the length of the segment to the next point, and
 * the summed length of all earlier segments.
 */
private class SOrigPoint
{
    public LatLng	pLL = null;
    public	double	dSegmentLength = 0.0;
    public	double	dPriorLength = 0.0;
    public SOrigPoint() {

    }
}

/**
 * A point kept by generalize; ulOriginalPoint is its index in the collection before any removal.
 */
private class SDerivedPoint
{
    public LatLng  pLL = null;
    public int ulOriginalPoint = 0;
    public SDerivedPoint() {
    }
}
	
/**
 * Converts degrees to radians, so 180 degrees gives pi.
 */
private double radians(double degrees) 
	{
		return  degrees * Math.PI/180;
	}

private Vector m_latlngs; // vector of LatLng

/**
*	Default Constructor
*/
public LatLngCollection()
{
    // MQObject's constructor already initialised the class type with 0. This re-initialises it
    // with 1, and SaveMe writes that when asked for the class type.
    getClassType().init(getTypeName(), 1); // setting the protocol
	m_latlngs = new Vector(); // vector of LatLng
}

protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{	
	ClassType ct = null;

	// The class type token must be consumed even though it is unused, or every later read would be
	// one token off.
	if (bLoadClassType == true)
    {
        ct = parser.nextAsClassType();
    }

	
	// Layout is a count, then one latitude and one longitude per point as integer deltas in
	// millionths of a degree. The first pair is absolute because the previous values start at 0.
	// Example: 40000000 -75000000 1000 -2000 gives (40.0, -75.0) and (40.001, -75.002).
	int items = parser.nextAsInt(); // number of items	

	int	nPrevLng = 0, nPrevLat = 0;	// save the previous Lat/Lng values

	// parsing the string and create the LatLng collection
	int nLng = 0, nLat = 0;

	for (int i=0; i < items; i++)
	{
		LatLng m_latlong = null;

		nLat = parser.nextAsInt(); // input degree value is Y value
		nLng = parser.nextAsInt();
		nLat += nPrevLat;
		nLng += nPrevLng;
		m_latlong = new LatLng((double)nLat/1e6, (double)nLng/1e6);
		add(m_latlong); // adding each latitude/longitude value into the vector
		nPrevLat = nLat;
		nPrevLng = nLng;
	}
}

/**
*	Adds a LatLng object to the container.
*/
public void add(LatLng nNewLatLng)
{
 	m_latlngs.addElement(nNewLatLng);
}


/**
* 	Appends a LatLngCollection
*/
public void append(LatLngCollection lc) throws Exception
{
	// A null or empty argument leaves this collection unchanged.
	if ((lc==null || lc.getSize()<=0) == false)
	{
		for(int i=0, n=lc.getSize(); i<n; i++)
			this.add(lc.elementAt(i));
	}
}

/**
*	Returns a LatLng object at the index number specified.
*/
private LatLng elementAt(int n) throws Exception
{
	// Same bounds check as getAt: an index outside 0..size-1 throws rather than returning null.
	if ((n >=0) && (n < m_latlngs.size()))
	{
		return (LatLng)m_latlngs.elementAt(n);
	}
	else
		throw new Exception("LatLngCollection:ArrayIndexOutOfBounds");
}

/**
*	Removes the LatLng object from the container at the given index number.
*/
public void removeAt(int n)	throws Exception
{
	// For an out-of-range index the Vector error is printed and replaced by a plain Exception.
	try	{
		m_latlngs.removeElementAt(n);
		return;
	} catch (Exception e) {
		e.printStackTrace();
		throw new Exception("LatLngCollection:ArrayOutOfBoundsException");
	}
}

/**
*	Removes all the lat lon objects from the container.
*/
public void removeAll()
{
	m_latlngs.removeAllElements();
}

/**
*	Gets the number of lat/lon objects currently in the collection.
*/
public int getSize()
{
	return m_latlngs.size();
}

/**
*	Serializes the collection into an MQStringBuffer.  Typically used to send a collection to the server.
*
*/
protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
    if (bsaveClassType == true)
        sb.append(getClassType());
				
    // Writes the layout LoadMe reads: the count, then latitude/longitude deltas.
    sb.append(m_latlngs.size());

	int nDeltaLng = 0, nDeltaLat = 0;// to save the delta values

	int	nPrevLng = 0, nPrevLat = 0;	// save the previous Lat/Lng values

	// walk the collection and write each point as a delta from the previous one
	int nLng = 0, nLat = 0;

	for (int i=0; i<m_latlngs.size(); i++)
	{
		LatLng pObj = null;

		try	{
			// getting the value of each LatLng struct and get the lat/lng values of each point
			pObj = this.elementAt(i);
			// The cast truncates toward zero, so digits past the sixth decimal are dropped:
			// 40.1234567 becomes 40123456. Deltas are taken between truncated values, so LoadMe
			// rebuilds each truncated value exactly and errors do not build up along the line.
			nLat = (int) (pObj.getLatitude() * 1e6);
			nLng = (int) (pObj.getLongitude() * 1e6);
			nDeltaLat = nLat - nPrevLat;
			nDeltaLng = nLng - nPrevLng;
			sb.append(nDeltaLat);
			sb.append(nDeltaLng);
			nPrevLat = nLat;
			nPrevLng = nLng;
		} catch (Exception e) {
		}
	}

}




/**
* 	Returns a rectangle defining a bounding box around the collection of lat lon points.
*   param upperLeft - upper left LatLng of rect
*   param lowerRight - lower right LatLng of rect
*	return TRUE if collection was not empty and rect contains something.
*/
private boolean getBoundingRect(LatLng upperLeft, LatLng lowerRight) throws Exception
{
	LatLng tmpLatLng = new LatLng();
	boolean bReturnValue = false;

	// An empty collection leaves both corners untouched and returns false.
	if (getSize() != 0)
	{
		try
		{
			// Both corners are seeded from the first point, so the result covers only the
			// collection and not whatever the caller passed in.
			tmpLatLng = getAt(0);
			upperLeft.setLatLng(tmpLatLng.getLatitude(), tmpLatLng.getLongitude());
			lowerRight.setLatLng(tmpLatLng.getLatitude(), tmpLatLng.getLongitude());
			bReturnValue = expandBoundingRect(upperLeft, lowerRight);
		}

		catch (Exception e)
		{
            e.printStackTrace();
            throw e;
		}
	}
	return bReturnValue;
}

/**
* 	Expands a LatLng rectangle to contain this LatLng Collection
*   param upperLeft - upper left LatLng of rect to expand
*   param lowerRight - lower right LatLng of rect to expand
*	return TRUE if the collection was not empty
*/
private boolean expandBoundingRect(LatLng upperLeft, LatLng lowerRight) throws Exception
{
	LatLng tmpLatLng;
	double dULLat, dULLng, dLRLat, dLRLng;
	
	if (getSize() == 0)
	{
		return false;
	}

	dULLat = upperLeft.getLatitude();
	dULLng = upperLeft.getLongitude();
	dLRLat = lowerRight.getLatitude();
	dLRLng = lowerRight.getLongitude();

	for (int i=0; i<getSize(); i++)
	{
		try
		{
			tmpLatLng = getAt(i);
			// Upper-left keeps the largest latitude and smallest longitude. Lower-right keeps the
			// smallest latitude and largest longitude.
			dULLat = Math.max(dULLat, tmpLatLng.getLatitude());
			dULLng = Math.min(dULLng, tmpLatLng.getLongitude());
			   
			dLRLat = Math.min(dLRLat, tmpLatLng.getLatitude());
			dLRLng = Math.max(dLRLng, tmpLatLng.getLongitude());
		}

		catch (Exception e)
		{
            e.printStackTrace();
            throw e;
		}
	}

	upperLeft.setLatLng(dULLat, dULLng);
	lowerRight.setLatLng(dLRLat, dLRLng);

	return true;
}

/**
*	Get a LatLng item at the given index value.
*/
public LatLng getAt(int n) throws Exception
{
	LatLng cll = new LatLng();

	if ((n >=0) && (n < m_latlngs.size()))
	{
		// cll is just a value object inserted into the array.
		cll = (LatLng)m_latlngs.elementAt(n);
		return	cll;
	}
	else
		throw new Exception("LatLngCollection:ArrayIndexOutOfBounds");
}

/**
*	Adds a latitude/longitude pair to the collection.
*/
public void addLatLng(double latitude, double longitude)
{
	LatLng newLatLng = new LatLng(latitude, longitude);
	this.add(newLatLng);
}

/**
* 	Returns the total distance in miles along all the points of the collection.
*/
public double arcDistance() throws Exception 
{

    return arcDistance(DistanceUnits.Miles);
}

/**
* 	Returns the total distance along all the points of the collection, in the given units.  See DistanceUnits
*/
public double arcDistance(DistanceUnits lUnits) throws Exception 
{	
    	double dTotalDistance = 0;
	// With fewer than two points there is no segment, and the result is 0.
	if (getSize () > 1 ) {
		// calculate the distance between the all adjacent points and add them together.
		int iCount = getSize () - 1; // we want to calculate distance between n and n+1, so skip the last.
		for (int i = 0; i < iCount; i++) {
			LatLng LL = getAt(i);
            // Sums the distance from each point to the next, so the total follows the path rather
            // than the straight line from first to last.
            dTotalDistance += LL.arcDistance(getAt(i+1),lUnits);
		}
	}	
	return dTotalDistance;
}

/**
* 	Generalizes the collection in place, dropping points that lie within the given deviance.
*/
public void generalize(double dDeviance)
{

     // Keeps the first and last points and drops points in place. Every dropped point stays within
     // dDeviance of the chord between the kept points around it. dDeviance is compared in the
     // units isEverybodyWithinDeviation computes, not in degrees.
     LatLng mqllAnchor = null;
        double dAccumLength = 0.0;     
        int nPoints = getSize();
    	SOrigPoint[] pOrigPoints = new SOrigPoint[nPoints];
        LatLngCollection llcTemp = new LatLngCollection();
    	SDerivedPoint[] pDerivedPoints = new SDerivedPoint[nPoints];
        int nDerivedPoints = 0;
        
	    // With zero or one point nothing can be dropped.
	    if (nPoints < 2)
            return;

    	for (int i = 0; i < nPoints; i++) {    		
            	
            	pOrigPoints[i] = new SOrigPoint();
                pDerivedPoints[i] = new SDerivedPoint();
        		try{
                    pOrigPoints[i].pLL = getAt(i);
                } catch(Exception e){
                    System.out.println(e.getMessage());
            	}
    	}

	    // Segment and prior lengths are filled for every point but the last, whose entries stay 0.
	    for (int i = 0; i < (nPoints - 1); i++) {
    	
    		llcTemp.removeAll();
    		llcTemp.add(pOrigPoints[i].pLL);
    		llcTemp.add(pOrigPoints[i + 1].pLL); 	
    		try
    		{
    			pOrigPoints[i].dSegmentLength = llcTemp.arcDistance();	
    		}catch(Exception e){
    		}

    		if (i == 0)
            	pOrigPoints[i].dPriorLength = 0.0;
            else
            	pOrigPoints[i].dPriorLength = dAccumLength;

    		dAccumLength += pOrigPoints[i].dSegmentLength;
   	}   
    
    	// Anchor Loop: move the anchor forward whenever a point leaves the allowed deviation
	    mqllAnchor = pOrigPoints[0].pLL;
	    int ulAnchor = 0;
    
    	pDerivedPoints[0].pLL = mqllAnchor;
    	pDerivedPoints[0].ulOriginalPoint = 0;
    	nDerivedPoints = 1;
    
    	// Anchor walk: for each end index i, every point strictly between the anchor and i must
    	// lie within dDeviance of the anchor-to-i chord. When one does not, point i-1 is kept and
    	// becomes the new anchor. Starting at 2 guarantees at least one point between.
    	for (int i = 2; i < nPoints; i++) {   		
            if (isEverybodyWithinDeviation(pOrigPoints, ulAnchor, i, dDeviance) == false) {            
                mqllAnchor = pOrigPoints[i-1].pLL;
                ulAnchor = i-1;
                pDerivedPoints[nDerivedPoints].pLL = mqllAnchor;
                pDerivedPoints[nDerivedPoints].ulOriginalPoint = i-1;
                nDerivedPoints++;            
    		}	
    	}
    
    	// The last point is always kept. At most nPoints entries get filled, so both arrays are
    	// large enough.
    	pDerivedPoints[nDerivedPoints].pLL = pOrigPoints[nPoints-1].pLL;
	    pDerivedPoints[nDerivedPoints].ulOriginalPoint = nPoints-1;
    	nDerivedPoints++;
    
    	// the source line array is updated in place
    	// it is processed from the end to the start.
	    int nPrev = nPoints;
    	// Removing from the end keeps the indices of earlier kept points valid. Example: if
    	// indices 0, 3 and 5 of six points are kept, 4 is removed, then 2 and 1, leaving 0, 3, 5.
    	for (int nCount = nDerivedPoints-1; nCount >= 0; nCount--) {    	
  
	        if ((nPrev - 1) != pDerivedPoints[nCount].ulOriginalPoint) {	            
                for (int x = nPrev-1; x > pDerivedPoints[nCount].ulOriginalPoint; x--) {
                	try
                	{                        
                        removeAt(x);
                	}
                	catch(Exception e)
                	{
                    	}
            	}
            	nPrev = pDerivedPoints[nCount].ulOriginalPoint;
            }
            else
            	nPrev--;
    	}

        pOrigPoints = null;
        pDerivedPoints = null;
}


/**
 * Returns true when every point strictly between the two indices is no farther than dMaxDeviation
 * from the line through them. Positions are flattened onto a plane whose longitude scale is fixed
 * at the start point's latitude.
 */
boolean isEverybodyWithinDeviation( SOrigPoint[] pOrigPoints, int ulOrigStartPoint, int ulOrigEndPoint, double dMaxDeviation )
{
    double	dMilesPerLng = 0.0;
    double	dMaxDeviationSquared = 0.0;

    LatLng	mqllStartPoint = null;
    LatLng	mqllEndPoint = null;
    double	dLineLatMiles = 0.0;
    double	dLineLngMiles = 0.0;
    double	dLineLengthSquared = 0.0;

    LatLng	mqllPoint = null;
    double	dPointLatMiles = 0.0;
    double	dPointLngMiles = 0.0;
    double	dPointLengthSquared = 0.0;

    double	dRatio = 0.0;
    double	dNumerator = 0.0;
    double	dDenominator = 0.0;
    double	dProjectionLengthSquared = 0.0;		// length from the start point and the projection of the point onto a line
    double	dDeviationLengthSquared = 0.0;		// length from the point to its projection		
    
    DistanceApproximation da = new DistanceApproximation();

    dMilesPerLng = da.getMilesPerLngDeg(pOrigPoints[ulOrigStartPoint].pLL.getLatitude());

    // set the deviance
    dMaxDeviationSquared = dMaxDeviation * dMaxDeviation;// this must be squared


    // get the start and end of the line segment -- orientation is important here...
    mqllStartPoint = pOrigPoints[ulOrigStartPoint].pLL;
    mqllEndPoint = pOrigPoints[ulOrigEndPoint].pLL;

    // use a planar projection to compute the line lat & lon length
    dLineLatMiles = (mqllEndPoint.getLatitude() - mqllStartPoint.getLatitude()) * 69.17097473144531;
    // Longitude differences use the factor taken at the start latitude, and latitude differences
    // use the fixed factor, so both axes share one unit.
    dLineLngMiles = (mqllEndPoint.getLongitude() - mqllStartPoint.getLongitude()) * dMilesPerLng;

    // compute the length squared of the line
    dLineLengthSquared = dLineLatMiles * dLineLatMiles + dLineLngMiles * dLineLngMiles;

    // for all the points between the two endpoints, project the point to the line
    // and determine how much the point deviates from the line...
    for (int i = ulOrigStartPoint + 1; i < ulOrigEndPoint; i++)
    {
        // The deviation squared is the point's length squared minus its projection's length
        // squared, as in a right triangle. Example: for line (0,0)-(4,0) and point (2,1), ratio =
        // 8/16 = 0.5, projection squared = 0.25*16 = 4, point squared = 5, deviation squared = 1.
        // The ratio is not clamped, so points beyond either end are measured against the extended
        // line.
        mqllPoint = pOrigPoints[i].pLL;

        // use a planar projection to compute the point's lat & lng length
        dPointLatMiles = (mqllPoint.getLatitude() - mqllStartPoint.getLatitude()) * 69.17097473144531;
        dPointLngMiles = (mqllPoint.getLongitude() - mqllStartPoint.getLongitude()) * dMilesPerLng;

        // compute the length squared of the line from the start point to the point being
        // examined
        dPointLengthSquared = dPointLatMiles * dPointLatMiles + dPointLngMiles * dPointLngMiles;

        // get the projection ratio...
        dNumerator = dLineLatMiles * dPointLatMiles + dLineLngMiles * dPointLngMiles;
        dDenominator = dLineLatMiles * dLineLatMiles + dLineLngMiles * dLineLngMiles;
        // When start and end coincide, a ratio of 0 makes the deviation the point's distance from
        // the start.
        if (dDenominator == 0.0)
            dRatio = 0.0;		// guard against divide by zero
        else
            dRatio = dNumerator / dDenominator;

        // find the projected length of the start point to the projection of the point
        // onto the line using the projection ratio.
        dProjectionLengthSquared = (dRatio * dRatio) * dLineLengthSquared;

        // find the length from the point to its projection on the line
        dDeviationLengthSquared = dPointLengthSquared - dProjectionLengthSquared;

        // if point deviates from line then return false
        if (dDeviationLengthSquared > dMaxDeviationSquared)
            return false;
    }

    // if all the points were examined and none were found off the line by more than the given
    // deviation then return true...
	return true;
}

}
