package com.solviren;

import java.util.Vector;

/*!
	A Coverage Style is a named collection of DT style objects.
*/
public class CoverageStyle extends MQObject
{
	protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType){
		ClassType ct= null;
		if(bLoadClassType )
			ct= parser.nextAsClassType(); 
		BaseDTStyle tmp = null;
		int items = parser.nextAsInt();
		m_strName = parser.nextToken();
			for(int i = 0; i < items; i++){
				String classToParse = new String(parser.peekAhead());
				if(classToParse.indexOf(".") != -1)
                    classToParse = classToParse.substring(0,classToParse.indexOf("."));
				if(classToParse.equals("DTStyle"))
                {tmp = new DTStyle();}
				else if(classToParse.equals("DTStyleEx"))
                {tmp = new DTStyleEx();}
				else if(classToParse.equals("DTFeatureStyleEx"))
                {tmp = new DTFeatureStyleEx();}
				else
                break;
				try{
					tmp.LoadMe(parser, true);
					add(tmp);
				}
				catch(Exception ex) 
                {ex.printStackTrace();}
			}
	}

    /**
     * add the given DT(Style) object to end of this collection
	 */
	public void add( BaseDTStyle dt) { m_dts.addElement( dt ); }

	/**
	 * appends all the Style Objects in the given CoverageStyle array to this array
	 */
	public void append(CoverageStyle cs) throws Exception {
		if( cs != null && cs.getSize() > 0 ) {
			for(int i = 0, n = cs.getSize(); i < n;i++ )
				add( cs.getAt(i) );
		}
	}

	/**
	 * if nIndex is valid, then the selected item (based 0) is returned
	 * if nIndex is invalid, then an Exception is thrown
	 */
	public BaseDTStyle getAt(int nIndex)throws Exception
	{
		if(nIndex >= 0 && nIndex < m_dts.size()) 
            return (BaseDTStyle)m_dts.elementAt(nIndex);
		else 
            throw new Exception("Array Index Out Of Bounds");
	}

	/**
	 * removes the item at index n (based 0)
	 */
	public void removeAt(int i)throws Exception
	{
		try{
			m_dts.removeElementAt(i);
		}
		catch(Exception e) 
        {e.printStackTrace();
			throw e;}
	}

	/**
	 * removes all items held in the collection
	 */
	public void removeAll()
    {m_dts.removeAllElements();}

 	public void setName (String strName){m_strName= strName; } 
	public String getName(){ return m_strName; }
			
	/**
	 * returns the number of items held in the list
	 */
	public int getSize(){ return m_dts.size(); }
  
	protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType){
		if(bsaveClassType) 
			sb.append(getClassType());
		sb.append(m_dts.size());
		sb.append(m_strName);
		for(int i = 0; i < m_dts.size(); i++){
			try{
			getAt(i).SaveMe(sb,true);
			}catch(Exception e){}
		}
	}
	Vector m_dts = new Vector();
	String m_strName;
}
