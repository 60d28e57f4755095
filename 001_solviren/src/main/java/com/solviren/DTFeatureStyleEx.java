package com.solviren;

/*!
	The DTFeatureStyleEx encapsulates display information for a program-defined 
	Feature layer.
	@see com.solviren.DTStyleEx
	@see com.solviren.DTStyle
	@see com.solviren.BaseDTStyle
*/
public class DTFeatureStyleEx extends BaseDTStyle 
{
    public DTFeatureStyleEx() {super.init();init();}

	public void init()
	{
		super.init();
		m_szGLStyle = new String();
		m_fsColl = new FeatureSpecifierCollection();
	}

	/**
	 * an URL GLStyle string containing the format style values to apply to
     *	all features that are found in the specified layer.
	 */
	public String getStyleString(){	return m_szGLStyle;	}
	/**
	 * a custom URL GLStyle string
	 */
	public void setStyleString(String newString) { m_szGLStyle = newString;	}
	
	/**
	 * a collection of feature format specifiers
	 */
	public FeatureSpecifierCollection getFeatureSpecifiers(){return m_fsColl;}
	/**
	 * a custom collection of feature format specifiers
	 */
	public void setFeatureSpecifiers(FeatureSpecifierCollection newColl){if(newColl == m_fsColl) return; m_fsColl.removeAll();
		try{
			m_fsColl.append(newColl);
		}catch(Exception e){}
	}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if(bsaveClassType) 
			sb.append(getClassType());
		super.SaveMe(sb,false);
		sb.append(m_szGLStyle);
		m_fsColl.SaveMe(sb,true);
	}

     protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType){
         ClassType ct= null;
		if(bLoadClassType ) ct = parser.nextAsClassType();
         super.LoadMe(parser,false);
		m_szGLStyle = parser.nextToken();
   		m_fsColl.LoadMe(parser, true);
	}

	private String m_szGLStyle = null;
	private FeatureSpecifierCollection m_fsColl = null;
}
