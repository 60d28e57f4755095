package com.solviren;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/*!
	A DTCollection manages a list of integer DT values. Consecutive values
	are saved as ranges of the form "start t end".

	@see com.solviren.DTStyle
	@see com.solviren.DTStyleEx
*/
public class DTCollection extends MQObject {
	public DTCollection(){
		init();
	}

	public void init(){
		getClassType().init(getTypeName(), 1L);
		m_dt = new Vector(); 
	}

    protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType){
        ClassType ct = null;
		if (bLoadClassType) ct =parser.nextAsClassType();

        int items = parser.nextAsInt();
		for(long i=0; i<items; i++) {
			String Obj= parser.nextToken(); 
			int  pos;
			if ((pos = Obj.indexOf('t')) == -1)
				add (new Integer(Obj));
			else {
				int nStart     = new Integer (Obj.substring(0,pos));
				int nEnd	= new Integer(Obj.substring(pos+1));
				for(int j=nStart; j<=nEnd; j++)
					add(new Integer(j));
			}
		}
    }
 
    /**
     * add the given Integer to end of this collection
     */
    public void add( Integer dt) { m_dt.addElement( dt ); }

	/**
	 * appends all the DTObjects in the given DTCollection array to this array
	 */
	public void append(DTCollection dtc) throws Exception {
		if( dtc != null && dtc.getSize() > 0 ) {
			for(int i = 0, n = dtc.getSize(); i < n;i++ )
				add( dtc.item(i) );
		}
	}

    /**
     * if nIndex is valid, then the selected item (based 0) is returned
     * if nIndex is invalid, then an Exception is thrown
     */
    public Integer item(int nIndex)throws Exception
    {
		if(nIndex >= 0 && nIndex < m_dt.size()) {
			return (Integer)m_dt.elementAt(nIndex);
		}
        else 
            throw new Exception("DTCollection:ArrayIndexOutOfBoundsException");
    }

    /**
     * removes the item at index n (based 0)
     */
    public void removeAt(int i)
    {
        try{
            m_dt.removeElementAt(i);
        }
        catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * removes all items held in the collection
     */
    public void removeAll()
    {m_dt.removeAllElements();}

    /**
     * returns the number of items held in the list
     */
    public int getSize(){ return m_dt.size(); }
  
    protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType){
        if(bsaveClassType) sb.append(getClassType());

    	try { 
    		Vector s = new  Vector();

    		long lCount = m_dt.size();
       		boolean  bGotRange = false;
     		if (lCount>0) {
     			// Add first element from Vector
   
    			String strDT =  new String();
   				Collections.sort(m_dt); 
       			int nPrevDT = item(0);
    			int nStartDTRange= nPrevDT;

    			TreeSet dtSet= new TreeSet();
           		for (int j=1; j<lCount; j++) {

           			int nDT =  item(j);
           			   		
    				if ((nDT - nPrevDT) > 1 ) {
						if (nStartDTRange==nPrevDT) 
							dtSet.add(new Integer(nPrevDT));
						else {
           					strDT = Integer.toString(nStartDTRange);
           					strDT += 't';
		   					strDT+= Integer.toString(nPrevDT);
							s.add (strDT);
		   					bGotRange = true;
		   				}
        	   			nStartDTRange = nDT;
					}
	    			nPrevDT = nDT;
       			}
				if (nStartDTRange==nPrevDT)
					dtSet.add(new Integer (nPrevDT));
				else {
					strDT = Integer.toString(nStartDTRange);
					strDT += 't';
					strDT += Integer.toString(nPrevDT);
					s.add(strDT);
					bGotRange = true;
				}
     			if (dtSet.size() > 0) {
    				Iterator it = dtSet.iterator();
	  				while (it.hasNext() ) {
            			strDT = it.next().toString();
                  		s.add( strDT );
                	}
	   			}
	   		}
			
             
			lCount = s.size();
			sb.append(lCount);
			for(int i=0; i<lCount; i++) 
				sb.append(s.elementAt(i).toString());
		}
		catch (Exception e) {};
	}
	
	Vector m_dt;
}
