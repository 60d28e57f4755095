package com.solviren;

/**
 * How a map is to be displayed: the image format the server returns and the display
 * resolution at which MapState's inches become pixels.
 */
public class DisplayState extends MQObject
{
	public DisplayState() { init(); }

	public void init()
	{
		m_ContentType = ContentType.ContentTypeGIF;
		m_nDPI = 72;
	}

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if(bLoadClassType) ct = parser.nextAsClassType();
		m_ContentType = ContentType.from_int(parser.nextAsInt());
		m_nDPI = parser.nextAsInt();
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType) sb.append(getClassType());
		sb.append(m_ContentType.intValue());
		sb.append(m_nDPI);
	}

	ContentType m_ContentType;
	int m_nDPI;
}
