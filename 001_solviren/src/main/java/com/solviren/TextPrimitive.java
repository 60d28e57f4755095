/*
 * Holds the settings for a piece of displayed text: colors, font, box style, margin, alignment,
 * and a pixel and a latitude/longitude anchor. init sets the defaults. SaveMe and LoadMe walk the
 * fields in one fixed order after the Primitive part, so the two must stay in step. The class type
 * version decides whether the alignment field is present; init sets it to 2, and LoadMe can
 * replace it with the version found in the loaded data.
 */
package com.solviren;

public class TextPrimitive extends Primitive implements TextAlignment
{
	ColorStyle m_color; //what color is text
	FontStyle m_nStyle; //font style.
	int	    m_width;
	Point m_Point; //where text is placed
	LatLng m_LatLng;
	ColorStyle m_bgdColor; //what color bkgd to use for text
	String  m_sText; //text to be displayed
	ColorStyle m_lBoxOutlineColor; //outline color of box
	ColorStyle m_lOutlineColor; //outline color of text
	String   m_strFontName; //name of the font
	int   m_sFontSize; // font size in points.
	long   m_lMargin; //defines distance from edge of Box
	int   m_lTextAlignment; //defines alignment of text in box

	public TextPrimitive()
	{
		init();
	}

	public void 	init()
	{
		super.init();
		// Registers this type at version 2, so an object built fresh always writes the alignment
		// field in SaveMe.
		getClassType().init(getTypeName(), 2);

		m_color = ColorStyle.mqBlack;
		m_nStyle = FontStyle.mqFontBoxed;
		m_width = 10;
		m_Point = new Point();
		m_LatLng = new LatLng();
		m_sText = new String("");
		m_bgdColor = ColorStyle.mqWhite;
		m_lBoxOutlineColor = ColorStyle.mqInvalidColor;
		m_lOutlineColor = ColorStyle.mqInvalidColor;
		m_strFontName = "Arial";
		m_sFontSize = 14;
		m_lMargin = 50;
		m_lTextAlignment = 34;
	}

	public void	setColor(ColorStyle lColor)
	{
		this.m_color = lColor;
	}
	public ColorStyle getColor()
	{
		return m_color;
	}

	public void	setStyle(FontStyle nStyle)
	{
		this.m_nStyle = nStyle;
	}
	public FontStyle getStyle()
	{
		return m_nStyle;
	}

	public void	setWidth(int sWidth)
	{
		this.m_width = sWidth;
	}
	public int getWidth()
	{
		return m_width;
	}

	public void	setUpperLeftPoint(Point pnt)
	{
		this.m_Point = pnt;
	}
	public Point getUpperLeftPoint()
	{
		return m_Point;
	}

	public void 	setUpperLeftLatLng(LatLng ll)
	{
		this.m_LatLng = ll;
	}
	public LatLng getUpperLeftLatLng()
	{
		return m_LatLng;
	}


	public void	setBkgdColor(ColorStyle rgbVal)
	{
		this.m_bgdColor = rgbVal;
	}
	public ColorStyle getBkgdColor()
	{
		return m_bgdColor;
	}

	public void	setText(String sText)
	{
		this.m_sText = sText;
	}
	public String getText()
	{
		return m_sText;
	}

	public void	setBoxOutlineColor(ColorStyle lVal)
	{
		this.m_lBoxOutlineColor = lVal;
	}
	public ColorStyle getBoxOutlineColor()
	{
		return m_lBoxOutlineColor;
	}


	public void	setOutlineColor(ColorStyle lVal)
	{
		this.m_lOutlineColor = lVal;
	}
	public ColorStyle getOutlineColor()
	{
		return m_lOutlineColor;
	}

	public void setFontName(String strVal)
	{
		this.m_strFontName = strVal;
	}
	public String getFontName()
	{
		return m_strFontName;
	}

	public void	 setFontSize(int nVal)
	{
		this.m_sFontSize = nVal;
	}
	public int getFontSize()
	{
		return m_sFontSize;
	}

	public void	setMargin(long lVal)
	{
		this.m_lMargin = lVal;
	}
	public long getMargin()
	{
		return m_lMargin;
	}

	public void	setTextAlignment(int lVal)
	{
		this.m_lTextAlignment = lVal;
	}
	public int getTextAlignment()
	{
		return m_lTextAlignment;
	}
	/**
	 * Writes the class type only when asked. It then writes the Primitive fields without a second
	 * class type, then this class's fields in the exact order LoadMe reads them.
	 */
	protected void	SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType == true)
			sb.append(getClassType());

		super.SaveMe(sb, false);
		sb.append(this.m_color.intValue());
		sb.append(this.m_width);
		sb.append(this.m_nStyle.intValue());

		// LoadMe reads each of these back as two tokens, through nextAsPoint and nextAsLatLng.
		sb.append(this.m_Point);
		sb.append(this.m_LatLng);

		sb.append(this.m_bgdColor.toString());
		sb.append(this.m_sText);
		sb.append(this.m_lBoxOutlineColor.toString());
		sb.append(this.m_lOutlineColor.toString());
		sb.append(this.m_strFontName);
		sb.append(this.m_sFontSize);
		sb.append(this.m_lMargin);
		// For example, an object loaded from data tagged version 0 keeps version 0 and saves
		// without the alignment, while one built new at version 2 saves it.
		if(getClassType().getVersion() >= 1)
			sb.append(this.m_lTextAlignment);
	}

	protected void	LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;

		if(bLoadClassType == true)
			ct = parser.nextAsClassType();
		// The loaded version decides which fields follow, here and in Primitive.LoadMe.
		if(ct != null)
			getClassType().init(getTypeName(), ct.getVersion());


		super.LoadMe(parser, false);

		// Each color comes back as an int code mapped through ColorStyle.from_int; a non-numeric
		// token makes parseInt throw.
		this.m_color = ColorStyle.from_int(parser.nextAsInt());
		this.m_width =parser.nextAsInt();

		this.m_nStyle = FontStyle.from_int(parser.nextAsInt());
		this.m_Point = parser.nextAsPoint();

		this.m_LatLng = parser.nextAsLatLng();

		this.m_bgdColor = ColorStyle.from_int(parser.nextAsInt());
		// The text is read as a single token, already URL-decoded by the tokenizer.
		this.m_sText = parser.nextToken();

		this.m_lBoxOutlineColor = ColorStyle.from_int(parser.nextAsInt());
		this.m_lOutlineColor = ColorStyle.from_int(parser.nextAsInt());

		this.m_strFontName = parser.nextToken();

		this.m_sFontSize = parser.nextAsInt();
		this.m_lMargin = parser.nextAsLong();
		// The check uses this object's class type, which takes the loaded version above.
		if(getClassType().getVersion() >= 1)
			this.m_lTextAlignment = parser.nextAsInt();
	}
}
