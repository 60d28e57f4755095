package com.solviren;

/*!
	The DTStyle encapsulates display information for one DT of a coverage.
	@see com.solviren.DTStyleEx
	@see com.solviren.BaseDTStyle
*/
public class DTStyle extends BaseDTStyle
{
	public void init()
	{
		super.init();
		m_szStyle = new String();
	}
	/**
	 * the style string applied to the DT
	 */
	public String getStyleString() { return m_szStyle; }

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType)
			sb.append(getClassType());
		super.SaveMe(sb,false);
		sb.append(m_szStyle);
	}
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct= null;
		if(bLoadClassType) ct = parser.nextAsClassType();
		super.LoadMe(parser,false);
		m_szStyle = parser.nextToken();
	}
	String m_szStyle;
}
