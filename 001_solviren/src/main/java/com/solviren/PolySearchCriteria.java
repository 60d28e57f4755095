package com.solviren;

public class PolySearchCriteria 
	extends SearchCriteria
{

public PolySearchCriteria() { init(); }

	public void init()
{
	super.init();
	m_llArray = new LatLngCollection();
}  

	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
{
	ClassType ct = null;
	if(bLoadClassType) ct = parser.nextAsClassType();
 
	// The superclass fields come first and carry no class type token of their own.
	super.LoadMe(parser, false);

	// The shape points carry their own class type token, so this must stay true to match SaveMe.
	m_llArray.LoadMe(parser, true);
}

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
{
	if(bsaveClassType) sb.append(getClassType());
	super.SaveMe(sb, false);
	m_llArray.SaveMe(sb, true);
}

	public LatLngCollection getShapePoints() { return m_llArray; }
	/**
	 * Clears the current points and then copies from lla. If lla is this same collection, it is
	 * left as it is. Exceptions from append are swallowed.
	 */
	public void setShapePoints(LatLngCollection lla) 
	{
		if (lla == m_llArray) return;
		m_llArray.removeAll();
		try {			
			m_llArray.append(lla);
		} catch(Exception e) {}
	}

	private LatLngCollection m_llArray;

}
