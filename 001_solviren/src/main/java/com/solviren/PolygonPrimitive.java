/*
 * A line primitive with a fill color and a fill style added on top. These are written as int codes
 * after the line fields and read back with from_int.
 */
package com.solviren;

public class PolygonPrimitive 
	extends LinePrimitive
{

public PolygonPrimitive() { init(); }


	/**
	 * The fill defaults to solid red, set after the line defaults.
	 */
	public void init()
{
	super.init();
	m_FillColor = ColorStyle.mqRed;
	m_nFillStyle = FillStyle.SolidFill;
} 


	public void setFillColor(ColorStyle lColor) { m_FillColor = lColor; }
	public ColorStyle getFillColor() { return m_FillColor; }
	public void setFillStyle(FillStyle sStyle) { m_nFillStyle = sStyle; }
	public FillStyle getFillStyle() { return m_nFillStyle; }

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());
	super.SaveMe(sb, false);
	sb.append(m_FillColor.toString());
	sb.append(m_nFillStyle.toString());
}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{
	ClassType ct = null;
	// Records the version read from the stream in this object's class type. The base LoadMe then
	// checks that version to decide whether an opacity token follows.
	if(bLoadClassType) { ct = parser.nextAsClassType(); getClassType().init(getTypeName(), ct.getVersion()); }
 
	super.LoadMe(parser, false);
	m_FillColor = ColorStyle.from_int(parser.nextAsInt());
	m_nFillStyle = FillStyle.from_int(parser.nextAsInt());
}

	ColorStyle m_FillColor;
	FillStyle m_nFillStyle;

}
