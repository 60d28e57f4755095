package com.solviren;

/**
 * Specifies a mapping object  on the map. An object can be specified
 * by using a <code>FeatureSpeciferAttributeType</code> and string-based
 * search criteria (typically an integer).
 */
public class FeatureSpecifier extends MQObject
{
	/**
	 * Set to GEFID by init. Any other code read by LoadMe replaces it.
	 */
	FeatureSpeciferAttributeType m_lType;
	String m_strValue = null;

	/**
	 * Constructs a <code>FeatureSpecifier</code> and initializes its properties
	 * to default values.
	 */
	public FeatureSpecifier()
	{
		init();
	}

	/**
	 * Initializes the attribute type of the <code>FeatureSpecifier</code> to <code>GEFID</code>.
	 */
	public void init()
	{
		m_lType = FeatureSpeciferAttributeType.GEFID;
	}

	/**
	 * The attribute of a mapping object on the map.
	 *
	 * @return an attribute of the object. Possible values are as follows:
	 * <ul>
	 * <li><code>GEFID</code> - The object ID,
	 * <li><code>Name</code> - the object name
	 *</ul>
	 */
	public FeatureSpeciferAttributeType getAttributeType()
	{
		return m_lType;
	}

	/**
	 * Sets the attribute of a mapping object to be identified.  Possible values
	 * are as follows:
	 * <ul>
	 * <li><code>GEFID</code> - The object ID
	 * <li><code>Name</code> - The object name
	 *</ul>
	 * @param lType the object attribute type
	 *
	 * @see		FeatureSpeciferAttributeType
	 */
	public void setAttributeType(FeatureSpeciferAttributeType lType)
	{
		m_lType = lType;
	}

	/**
	 * The value of a feature specifier attribute.
	 *
	 * @return the value of the attribute
	 */
	public String getAttributeValue()
	{
		// m_strValue stays null until it is set or loaded; null is then returned as is.
		return m_strValue == null ? null : new String(m_strValue);
	}

	/**
	 * Specifies the search criteria for the feature specifier attribute
	 * (typically an integer).
	 *
	 * @param szValue the search criteria
	 */
	public void setAttributeValue( String szValue )
	{
		m_strValue = new String(szValue);
	}
	
	/**
	 * Writes the attribute code, then the value. LoadMe reads them in this same order.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
	{
		if (bsaveClassType)
			sb.append(getClassType());
		sb.append(m_lType.toString());
		sb.append(m_strValue);
	}
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		// A code other than the two known ones leaves m_lType null.
		m_lType = FeatureSpeciferAttributeType.from_int(parser.nextAsInt());
		m_strValue = parser.nextToken();
	}
};
