package com.solviren;

/*!
	A DBLayerQuery names a Database Layer and holds the extra query
	criteria used to select its objects.
*/

public class DBLayerQuery extends MQObject
{
    public DBLayerQuery() { init(); }
	public void init() {
		m_strQuery = "";	
		m_strName = "";
	}

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType) {
        ClassType ct = null;
        if(bLoadClassType) ct = parser.nextAsClassType();
        m_strName = parser.nextToken();
        m_strQuery = parser.nextToken();
    }

    /*!
      The query string used to select the layer's objects.
    */
	public void setExtraCriteria(String strQuery)
	{ m_strQuery = strQuery; }
	public void setDBLayerName(String strName)
	{ m_strName = strName; }

	public String getExtraCriteria() 
	{	return m_strQuery;	}
	public String getDBLayerName() 
	{	return m_strName;	} 

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType){
        if(bsaveClassType) sb.append(getClassType());
        sb.append(m_strName);
        sb.append(m_strQuery);
	}
    String m_strQuery; // Display Query for the layer's objects 
    String m_strName; // Name of the layer to be queried
}
