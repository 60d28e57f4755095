package com.solviren;

/** 
* Geocoding options that are used
* when searching for addresses on the map.
*/
public class GeocodeOptions extends MQObject
{
	private QualityType m_lQualityType;
	private long m_lMaxMatches;
	private MatchType m_lMatchType;
	private String m_strCoverageName;

	/**
	 * Defaults come from init: QT_APPROX quality, 1 match, MT_BLOCK matching and an empty coverage
	 * name.
	 */
	public GeocodeOptions()
	{
		init();
	}
	/** 
	* Constructs a <code>GeocodeOptions</code> object that
	* includes the specified geocoding options.
	*
	* @param qt		the desired level of geocoding quality
	* @param mm 	the maximum number of addresses to be geocoded
	* @param mt		the matching algorithm to use
   */
	public GeocodeOptions(QualityType qt, long mm, MatchType mt)
	{
		// init runs first, then every field is overwritten. The coverage name ends up empty, as in
		// the default constructor.
		init();
		m_lQualityType = qt;
		m_lMaxMatches = mm;
		m_lMatchType = mt;
		m_strCoverageName = "";
	}
	/** 
	* Constructs a <code>GeocodeOptions</code> object that
	* includes the specified geocoding options.
	*
	* @param qt		the desired level of geocoding quality
	* @param mm 	the maximum number of addresses to be geocoded
	* @param mt		the matching algorithm to use
	* @param cn		the coverage name used for address geocoding
   */
	public GeocodeOptions(QualityType qt, long mm, MatchType mt, String cn)
	{
		// Every field comes from the arguments, and cn is stored as given.
		init();
		m_lQualityType = qt;
		m_lMaxMatches = mm;
		m_lMatchType = mt;
		m_strCoverageName = cn;
	}

	/**
	 * These are the values used when no options are given. LoadMe overwrites all four.
	 */
	public void init()
	{
		m_lQualityType = QualityType.QT_APPROX;
		m_lMaxMatches = 1;
		m_lMatchType =  MatchType.MT_BLOCK;
		m_strCoverageName = "";
	}
	/** 
	* The level of geocoding quality used when locating
	* an address on the map.
	* These QualityType values specify the degree of accuracy required
	* for the results of the geocode operation.
	*
	* @return the desired level of geocoding quality
	*/
	public QualityType getQualityType()
	{
		return m_lQualityType;
	}

	/** 
	*
	* The level of geocoding quality used when locating
	* an address or finding the best (closest) matches. 
	* These QualityType values specify the degree of accuracy required
	* for your search.
	*
	* @param lQualityType specifies the geocoding quality of
	* the search
	*/
	public void setQualityType(QualityType lQualityType)
	{
		m_lQualityType = lQualityType;
	}
	/** 
	* Returns the maximum number of matches returned when the best
	* matching geocoded values are returned.
	*
	* @return the maximum number of addresses to be geocoded
	*/
	public long getMaxMatches()
	{
		return m_lMaxMatches;
	}
	/** 
   * Sets the maximum number of matches that are returned when
	* searching for a specific address. 
	*
	* @param lMaxMatches the maximum number of addresses to geocode
	*
   */
	public void setMaxMatches(long lMaxMatches)
	{
		// There is no range check. The value is stored and saved as given.
		m_lMaxMatches = lMaxMatches;
	}
	/** 
	*
	* The algorithm to interpolate the geocoded address to the map.
	*
	* @return the matching algorithm to use
	*/
	public MatchType getMatchType()
	{
		return m_lMatchType;
	}
	/** 
	* The algorithm to interpolate the address to the map.
	*
	* @param lMatchType the matching algorithm to use
	*/
	public void setMatchType(MatchType lMatchType)
	{
		m_lMatchType = lMatchType;
	}
	/** 
	* Gets the coverage to be used for address geocoding.
	* Each country and/or region is referred to as a coverage.
	*
	* @return the coverage used for address geocoding.
	*/
	public String getCoverageName()
	{
		return m_strCoverageName;
	}
	/** 
	* Specifies the coverage used for address geocoding.
	* Each country and/or region is referred to as a coverage.
	*
	* @param covName specifies the coverage used for address geocoding.
	*/
	public void setCoverageName(String covName)
	{
		m_strCoverageName = covName;
	}
	/**
	 * The order is quality code, max matches, match type code, coverage name. SaveMe writes the
	 * same order.
	 */
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
	{
		ClassType ct = null;
		if (bLoadClassType)
			ct = parser.nextAsClassType();
		m_lQualityType = QualityType.from_int(parser.nextAsInt());
		m_lMaxMatches = parser.nextAsLong();
		m_lMatchType = MatchType.from_int(parser.nextAsInt());
		m_strCoverageName = parser.nextToken();
	}
	/**
	 * The types are written as their numeric codes through toString. The coverage name is the last
	 * token, matching LoadMe.
	 */
	protected void SaveMe(MQStringBuffer sb, boolean bSaveClassType)
	{
		if (bSaveClassType)
			sb.append(getClassType());
		sb.append(m_lQualityType.toString());
		sb.append(m_lMaxMatches);
		sb.append(m_lMatchType.toString());
		sb.append(m_strCoverageName);
	}
};
