package com.solviren;

/**
 * The RectanglePrimitive class defines a rectangle by its upper left and lower right corners.
 * 
 */
public class RectanglePrimitive extends Primitive {
    /**
     * The pen color for an item. Black is the default value.
     * 
     */
    ColorStyle m_color;
    /**
     * The pen style. Solid is the default value.
     * 
     */
    PenStyle m_nStyle;

    /**
     * The line width for drawing or the size of the point. A default value of 10 is used.
     * 
     */
    int m_width;
    /**
     * Upper left point
     * 
     */
    Point m_UL;
    /**
     * Lower right point
     * 
     */
    Point m_LR;
    /**
     * Upper left LatLng
     * 
     */
    LatLng m_ULLL;
    /**
     * Lower right LatLng
     * 
     */
    LatLng m_LRLL;
    /**
     * The fill color
     * 
     */
    ColorStyle m_FillColor;
    /**
     * The fillstyle
     * 
     */
    FillStyle m_FillStyle;

    /**
     * Basic constructor for a Rectangle Primitive.
     * 
     */
    public RectanglePrimitive() {
        init();
    }

    public void init() {
        super.init();
        m_color = ColorStyle.mqBlack;
        // style defaults to a solid line
        m_nStyle = PenStyle.Solid;
        // set the default width for size
        m_width = 10;
        // Nothing keeps the pixel corners and the LatLng corners in step; each pair is set, saved
        // and loaded on its own.
        m_UL = new Point();
        m_LR = new Point();
        m_ULLL = new LatLng();
        m_LRLL = new LatLng();
        m_FillColor = ColorStyle.mqRed;
        m_FillStyle = FillStyle.Hollow;
    }

    /**
     * Sets the line color to the specified ColorStyle.
     * 
     * @param lColor The ColorStyle for the rectangular perimeter.
     * 
     */
    public void setColor(ColorStyle lColor) {
        m_color = lColor;
    }

    /**
     * Gets the current color style for this rectangle.
     * 
     */
    public ColorStyle getColor() {
        return m_color;
    }

    /**
     * Sets the line style (solid, dotted, dashed, dotdashed)
     * 
     */
    public void setStyle(PenStyle nStyle) {
        m_nStyle = nStyle;
    }

    /**
     * Gets the current line style (solid, dotted, dashed, dotdashed)
     * 
     */
    public PenStyle getStyle() {
        return m_nStyle;
    }

    /**
     * Sets the width of the line/point i.e. the size.
     * 
     */
    public void setWidth(int sWidth) {
        m_width = sWidth;
    }

    /**
     * Gets the width of the line/point i.e. the size.
     * 
     */
    public int getWidth() {
        return m_width;
    }

    /**
     * Sets the upper left vertex.
     * 
     */
    public void setUpperLeftPoint(Point pnt) {
        // Stores the caller's Point itself, not a copy, so later changes to that Point move this
        // rectangle. The LatLng setters behave the same way.
        m_UL = pnt;
    }

    /**
     * Sets the lower right vertex.
     * 
     */
    public void setLowerRightPoint(Point pnt) {
        m_LR = pnt;
    }

    /**
     * Gets the upper left vertex.
     * 
     */
    public Point getUpperLeftPoint() {
        return m_UL;
    }

    /**
     * Gets the lower right vertex.
     * 
     */
    public Point getLowerRightPoint() {
        return m_LR;
    }

    /**
     * Sets the upper left vertex LL rep.
     * 
     */
    public void setUpperLeftLatLng(LatLng ll) {
        m_ULLL = ll;
    }

    /**
     * Sets the lower right vertex LL rep.
     * 
     */
    public void setLowerRightLatLng(LatLng ll) {
        m_LRLL = ll;
    }

    /**
     * Gets the upper left vertex LL rep.
     * 
     */
    public LatLng getUpperLeftLatLng() {
        return m_ULLL;
    }

    /**
     * Gets the lower right vertex LL rep.
     * 
     */
    public LatLng getLowerRightLatLng() {
        return m_LRLL;
    }

    /**
     * Sets the fill color
     * 
     */
    public void setFillColor(ColorStyle lColor) {
        m_FillColor = lColor;
    }

    /**
     * Gets the fill color
     * 
     */
    public ColorStyle getFillColor() {
        return m_FillColor;
    }

    /**
     * Sets the fill style
     * 
     */
    public void setFillStyle(FillStyle nStyle) {
        m_FillStyle = nStyle;
    }

    /**
     * Gets the fill style
     * 
     */
    public FillStyle getFillStyle() {
        return m_FillStyle;
    }

    /**
     * Saves the object to an StringBuffer. Designed to be called by the factory only.
     * 
     */
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType) {
        if (bsaveClassType)
            sb.append(getClassType());

        // This field order is the wire format and must match LoadMe exactly: color, width, pen
        // style, the two Points, the two LatLngs, fill color, fill style. A new field has to go at
        // the same place in both methods.
        super.SaveMe(sb, false);
        // Styles travel as their integer values and are rebuilt with from_int on load.
        sb.append(m_color.intValue());
        sb.append(m_width);
        sb.append(m_nStyle.intValue());
        sb.append(m_UL);
        sb.append(m_LR);
        sb.append(m_ULLL);
        sb.append(m_LRLL);
        sb.append(m_FillColor.intValue());
        sb.append(m_FillStyle.intValue());
    }

    /**
     * Load this object from the parser. This is designed to be called by the factory only.
     * 
     */
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        // load the class type...
        ClassType ct = null;
        if (bLoadClassType) {
            ct = parser.nextAsClassType();
            getClassType().init(getTypeName(), ct.getVersion());
        }
        super.LoadMe(parser, false);

        // Reads in SaveMe's order; a token out of place shifts every later field.
        m_color = ColorStyle.from_int(parser.nextAsInt());
        m_width = parser.nextAsInt();
        m_nStyle = PenStyle.from_int(parser.nextAsInt());
        m_UL = parser.nextAsPoint();
        m_LR = parser.nextAsPoint();
        m_ULLL = parser.nextAsLatLng();
        m_LRLL = parser.nextAsLatLng();
        m_FillColor = ColorStyle.from_int(parser.nextAsInt());
        m_FillStyle = FillStyle.from_int(parser.nextAsInt());
    }

    /**
     * Returns a String representing this object object primarily designed for activity log analysis.
     * 
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        // For logs only; this is not the format LoadMe parses. Numeric fields end with a comma,
        // while the points and LatLngs rely on their own toString for separators.
        sb.append(getClassType().getClassNameWithVersion()).append(":");
        sb.append(super.toString());
        sb.append(m_color.intValue()).append(",");
        sb.append(m_width).append(",");
        sb.append(m_nStyle.intValue()).append(",");
        sb.append(m_UL.toString());
        sb.append(m_LR.toString());
        sb.append(m_ULLL.toString());
        sb.append(m_LRLL.toString());
        sb.append(m_FillColor.intValue()).append(",");
        sb.append(m_FillStyle.intValue()).append(",");

        return sb.toString();
    }

}
