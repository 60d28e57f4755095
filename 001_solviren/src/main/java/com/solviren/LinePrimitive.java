package com.solviren;

/******************************************************************************
* 
*  This class represents a line primitive object.
*
******************************************************************************/
public class LinePrimitive extends Primitive {
  	ColorStyle m_color; // line color
	PenStyle m_nStyle; // line style
	int m_nWidth; // line width (stroke)
	PointCollection m_XYArray; // point collection for pixel map X/Y
	LatLngCollection m_LLArray; // lat./long. collection
	
    /* Default constructor */
	public LinePrimitive()
	{
		init();
	}

    public void init(){

        super.init();
	    // Defaults are a black line, width 10, solid pen.
	    m_color = ColorStyle.mqBlack ; // black
        m_nWidth = 10;
        m_nStyle = PenStyle.Solid;
        m_XYArray = new PointCollection();
        m_LLArray = new LatLngCollection();
    }
	

	
	/** 
	 * Set the line color.
	 * param lColor - ColorStyle value
	 */
	
	public void setColor (ColorStyle lColor) {
		m_color = lColor;
	}
	/* 
        Get the line color (the ColorStyle value for this primitive).
        return ColorStyle of this line
	*/
	public ColorStyle getColor() {
		return m_color;
	}
	
	/**
     SetStyle sets the line style.
 	param nStyle - line style
	*/
	public void setStyle(PenStyle nStyle) {
	    m_nStyle = nStyle;
	}
	/*
    GetStyle gets the line style.
    return  the line style
 	*/
	public PenStyle getStyle() {
	    return m_nStyle;
	}

	/** 
        SetWidth sets the line width.
	 @param nWidth - line width
    */
	public void setWidth(int nWidth) {
	    m_nWidth = nWidth;
	}
	/** 
     	   GetWidth gets the line width.
 	 @return   the line width
 	 */
	public int getWidth () {
	    return m_nWidth;
	}

	/** 
	 *   Get the PointCollection object maintained by this primitive.
	 * 	@return PointCollection containing this primitive's points
	 */
	public PointCollection getPoints() {
	    return m_XYArray;
	}

	/** 
 	* Get the LatLngCollection object maintained by this primitive.
	 * 	@return LatLngCollection containing this primitive's lat/longs
	 */
	public LatLngCollection getLatLngs() {
	    return m_LLArray;
	}
	/**
	 * Clears and refills the existing collection, so references obtained from getLatLngs stay
	 * valid. A null or empty ll leaves it empty. Passing this primitive's own collection leaves it
	 * as it is.
	 */
	public void setLatLngs (LatLngCollection ll) throws Exception  {
	    if (ll == m_LLArray) return;
	    m_LLArray.removeAll();
	    m_LLArray.append(ll);
	}


	/**
    	 * Serializes the line primitive.  Provided so that a primitive can be sent to the server.
    	 * @param sb MQStringBuffer receiving the line primitive
    */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
	    if (bsaveClassType == true)
	        sb.append(getClassType());


	    super.SaveMe(sb, false);
	    // Color and style go out as ints, which LoadMe turns back with from_int. Both sides use
	    // the order color, width, style, lat/lngs, points.
	    sb.append (m_color.intValue());
	    sb.append (m_nWidth);
	    sb.append (m_nStyle.intValue());
	    m_LLArray.SaveMe(sb, true);
	    m_XYArray.SaveMe(sb, true);
	}

	/** 
         * Loads the line primitive from a URLStringTokenizer.  Typically used to create a line primitive from the server.
         * @param parser a URLStringTokenizer representing a line primitive
	*/ 
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
	    ClassType ct = null;

	    if (bLoadClassType == true){
	        ct = parser.nextAsClassType();
	        getClassType().init(getTypeName(), ct.getVersion());
		}

	    super.LoadMe(parser, false);
	    m_color =  ColorStyle.from_int( parser.nextAsInt());	
	    m_nWidth = parser.nextAsInt();
	    m_nStyle = PenStyle.from_int(parser.nextAsInt());
	    m_LLArray.LoadMe(parser, true);
	    m_XYArray.LoadMe(parser, true);
     }
}
