package com.solviren;

/*!
	A database layer query that associates the values of a category field
	with DT styles through a CatToDTMapCollection.
*/

public class DBLayerCatToDTMapQuery extends DBLayerQuery
{
	public DBLayerCatToDTMapQuery() { init(); }

	public void init() {
		super.init();
		m_strCategoryField = new String();
		m_lCategoryFieldType = DBFieldType.Numeric;
		m_CatToDTMapColl = new CatToDTMapCollection();;
	}

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType){
        ClassType ct = null;
        if(bLoadClassType) ct =parser.nextAsClassType();
        super.LoadMe(parser, false);
        m_strCategoryField = parser.nextToken();
        m_lCategoryFieldType= DBFieldType.from_int(parser.nextAsInt());
        m_CatToDTMapColl.LoadMe(parser, true);
    }

	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType){
        if(bsaveClassType) sb.append(getClassType());
        super.SaveMe(sb, false);
        sb.append(m_strCategoryField);
        sb.append(m_lCategoryFieldType.toString());
        m_CatToDTMapColl.SaveMe(sb, true);
	}

	/**
	 *  sets the name of the query's category field
	 */
	public void setCategoryField(String strCategoryField)
    {m_strCategoryField = strCategoryField;}

	/**
	 * returns the name of the query's category field
	 */
	public String getCategoryField(){return m_strCategoryField;}

	/**
	 * sets the data type of the query's category field
	 */
	public void setCategoryFieldType(DBFieldType lCategoryFieldType) 
    {m_lCategoryFieldType = lCategoryFieldType;}

	/**
	 * returns the data type of the query's category field
	 */
	public DBFieldType getCategoryFieldType()
    {return m_lCategoryFieldType;}

	/**
	 * the Category Query collection
	 */
	public CatToDTMapCollection getCatToDTMapCollection()
    {return m_CatToDTMapColl;}

    private String m_strCategoryField;
    private DBFieldType			m_lCategoryFieldType;
    private CatToDTMapCollection m_CatToDTMapColl;
}
