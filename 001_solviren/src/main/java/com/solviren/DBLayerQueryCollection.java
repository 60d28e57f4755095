package com.solviren;

import java.util.Vector;

public class DBLayerQueryCollection extends MQObject
{
    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType){
        ClassType ct= null;
        if(bLoadClassType )
            ct= parser.nextAsClassType(); 
        DBLayerQuery tmp = null;
        int items = parser.nextAsInt();
            for(int i = 0; i < items; i++){
                String classToParse = parser.peekAhead();
                if(classToParse.indexOf(".") != -1)
                    classToParse = classToParse.substring(0,classToParse.indexOf("."));
                if(classToParse.equals("DBLayerQuery"))
                    tmp = new DBLayerQuery();
                else if(classToParse.equals("DBLayerCatToDTMapQuery"))
                    tmp = new DBLayerCatToDTMapQuery();
                else
                    break;
                tmp.LoadMe(parser, true);
                add(tmp);
            }
    }

    /**
     * add the given DBLayerQuery object to end of this collection
     */
    public void add( DBLayerQuery dblq) { m_dblayerqueries.addElement( dblq ); }

    /**
     * appends all the DBLayerQueryObjects in the given DBLayerQueryCollection array to this array
     */
    public void append(DBLayerQueryCollection qc) throws Exception {
        if( qc != null && qc.getSize() > 0 ) {
            for(int i = 0, n = qc.getSize(); i < n;i++ )
                add( qc.item(i) );
        }
    }

    /**
     * if nIndex is valid, then the selected item (based 0) is returned
     * if nIndex is invalid, then an Exception is thrown
     */
    public DBLayerQuery item(int nIndex)throws Exception
    {
        if(nIndex >= 0 && nIndex < m_dblayerqueries.size()) 
            return (DBLayerQuery)m_dblayerqueries.elementAt(nIndex);
        else 
            throw new Exception("Array Index Out Of Bounds");
    }

    /**
     * removes the item at index n (based 0)
     */
    public void removeAt(int i)
    {
        try{
            m_dblayerqueries.removeElementAt(i);
        }
        catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * removes all items held in the collection
     */
    public void removeAll()
    {m_dblayerqueries.removeAllElements();}

    /**
     * returns the number of items held in the list
     */
    public int getSize(){ return m_dblayerqueries.size(); }

    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
    {
        if(bsaveClassType) 
            sb.append(getClassType());
        sb.append(m_dblayerqueries.size());
        for(int i = 0; i < m_dblayerqueries.size(); i++){
            try{
                item(i).SaveMe(sb,true);
            }catch(Exception e){}
        }
    }
    Vector m_dblayerqueries = new Vector();

}
