package com.solviren;

/*****************************************************************************
*
*	This class represents a LineFeature type primitive
*  
*
 *****************************************************************************/
public class LineFeature extends Feature {
	/**
	 * A line feature holds lat/lng and pixel geometry, the closest-approach point, and left/right
	 * postal codes and high/low address values.
	 */
	LatLngCollection m_LLCollection; // latitude/longitude collection object
	PointCollection m_XYCollection; // pixel map X/Y collection object
	LatLng m_LL; // location point of the closest approach (lat/long)
	Point m_XY; // Location point (pixel X/Y)
	String m_strLPostalCode;
	String m_strRPostalCode;
	String m_strLAddressHi;
	String m_strRAddressHi;
	String m_strLAddressLo;
	String m_strRAddressLo;

	/**
	 * Default constructor
	 */
	public LineFeature(){
	    init();
	}

	/**
	 * Resets every field to a new empty value, after super.init() has reset the base fields.
	 */
	public void init() {
	    super.init();
	
	    m_LLCollection = new LatLngCollection();
	    m_XYCollection = new PointCollection();
	    m_LL = new LatLng();
	    m_XY = new Point();
	
	    m_strLPostalCode = new String();
	    m_strRPostalCode = new String();
	    m_strLAddressHi = new String();
	    m_strRAddressHi = new String();
	    m_strLAddressLo = new String();
	    m_strRAddressLo = new String();
	}
	
	/**
	*	Loads this object from a URLStringTokenizer object, where the object is encoded in the stream.
	*/
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
	ClassType ct = null;
	
	    // The class type token must be consumed so the reads below stay aligned.
	    if (bLoadClassType == true) {
	        ct = parser.nextAsClassType();
	    }
	
	    // Base fields come first and without their own class type, matching SaveMe.
	    super.LoadMe(parser, false);
	
	    m_LL.setLatitude(parser.nextAsDouble());
	    m_LL.setLongitude(parser.nextAsDouble());
	
	    m_XY.setX(parser.nextAsInt());
	    m_XY.setY(parser.nextAsInt());
	
	    // Order must mirror SaveMe: closest lat/lng as two doubles, closest point as two ints,
	    // both collections with their class types, then left/right postal code, left/right high
	    // address, left/right low address.
	    m_LLCollection.LoadMe(parser, true);
	    m_XYCollection.LoadMe(parser, true);    
	
	    m_strLPostalCode = parser.nextToken();
	    m_strRPostalCode = parser.nextToken();
	    m_strLAddressHi = parser.nextToken();
	    m_strRAddressHi = parser.nextToken();
	    m_strLAddressLo = parser.nextToken();
	    m_strRAddressLo = parser.nextToken();
	}
	
	/**
	*	Serializes all the data inside this object into the string buffer.
	*/
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
	    if (bsaveClassType == true)
	        sb.append(getClassType());
	
	    super.SaveMe(sb, false);
	
	    // Written in exactly the order LoadMe reads back.
	    sb.append(m_LL);
	    sb.append(m_XY);	
	    m_LLCollection.SaveMe(sb, true);
	    m_XYCollection.SaveMe(sb, true);
	    sb.append(m_strLPostalCode);
	    sb.append(m_strRPostalCode);
	    sb.append(m_strLAddressHi);
	    sb.append(m_strRAddressHi);
	    sb.append(m_strLAddressLo);
	    sb.append(m_strRAddressLo);
	}
	
	//---------------------------------------------------------------------
	/**
	*  Sets the location point of the closest approach.
	*  @param ll - a LatLng point
	*/
	public void setClosestLatLng ( LatLng ll ){
		// Stores a new LatLng built from ll rather than the caller's instance.
		m_LL = new LatLng(ll);
	}
	
	/**
	* 	Returns the location point of the closest approach.
	*  	@return a LatLng point.
	*/
	public LatLng getClosestLatLng (){
	    // Returns the held instance, so changes made through it alter this feature.
	    return m_LL;
	}

	/**
	* 	Sets the location point of the closest approach, in pixel map X/Y.
	*   param pt - point in pixel map X/Y
	*/
	public void setClosestPoint ( Point pt ){
	    m_XY  = new Point(pt);
	}

	/**
	* 	Gets the location point of the closest approach, in pixel map X/Y.
	*   return the Point
	*/
	public Point getClosestPoint (){
	    return m_XY;
	
	}
	/**
	* 	Returns the LatLngCollection item maintained by this object.
	*/
	public LatLngCollection getLatLngs (){
	    // Returns the live collection, so adding to or removing from it changes what SaveMe
	    // writes.
	    return m_LLCollection;
	
	}
	/**
	* 	Returns the PointCollection item maintained by this object.
	*/
	public PointCollection getPoints (){
	    return m_XYCollection;
	}
	
	/**
	* 	Sets the Right PostalCode on the line.
	*   param szPostalCode - right postal code on the line.
	*/
	
	public void setRightPostalCode (String szPostalCode){
	    this.m_strRPostalCode  = szPostalCode;
	}
	/**
	* 	Gets the Right PostalCode attached to the line.
	*   return String
	*/
	public String getRightPostalCode (){
	    return m_strRPostalCode;
	}
	
	/**
	* 	Sets the Left PostalCode on the line.
	*   param szPostalCode - left postal code on the line.
	*/
	public void setLeftPostalCode (String szPostalCode){
	    this.m_strLPostalCode  = szPostalCode;
	}
	/**
	* 	Gets the Left PostalCode attached to the line.
	*   return String
	*/
	public String getLeftPostalCode (){
	    return m_strLPostalCode;
	}
	
	/**
	* 	Sets the RightAddressHi on the line.
	*   param szAddressHi - Address Hi (Right Side)
	*/
	public void setRightAddressHi (String szAddressHi){
	    this.m_strRAddressHi  = szAddressHi;
	}
	/**
	* 	Gets the RightAddressHi attached to the line.
	*   return String
	*/
	public String getRightAddressHi (){
	    return m_strRAddressHi;
	
	}
	
	/** Sets the LeftAddressHi on the line.
	*
	*   param szAddressHi - Address Hi (Left Side)
	*/
	public void setLeftAddressHi (String szAddressHi){
	    this.m_strLAddressHi  = szAddressHi;
	}
	
	/* 	Gets the LeftAddressHi attached to the line.
	*   return String
	*/
	public String getLeftAddressHi (){
	    return m_strLAddressHi;
	}
	
	/**
	* 	Sets the RightAddressLo on the line.
	*   param szAddressLo - Address Lo (Right Side)
	*/
	public void setRightAddressLo (String szAddressLo){
	    this.m_strRAddressLo  = szAddressLo;
	}
	/**
	* 	Gets the RightAddressLo attached to the line.
	* 	return String
	*/
	public String getRightAddressLo (){
	    return m_strRAddressLo;
	}
	
	/**	Sets the LeftAddressLo on the line.
	*   param szAddressLo - Address Lo (Left Side)
	*/
	public void setLeftAddressLo (String szAddressLo){
	    this.m_strLAddressLo  = szAddressLo;
	}
	
	
	/** 	Gets the LeftAddressLo attached to the line.
	*   return String
	*/
	public String getLeftAddressLo (){
	    return m_strLAddressLo;
	}
}
