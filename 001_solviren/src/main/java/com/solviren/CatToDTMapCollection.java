package com.solviren;

import java.util.Vector;

/**
 * CatToDTMapCollection is a collection for easy access to Category to DT mappings
 * 
 *
 */
public class CatToDTMapCollection extends MQObject 
{

		Vector m_CatToDTMaps = new Vector();
      
		/**
		 * Adds a CatToDTMap to this collection.
		 *
		 * @param ft The CatToDTMap to add.
		 */
		public void add(CatToDTMap ft)
      {
         m_CatToDTMaps.addElement(ft);
      }
		/**
		 * Appends a CatToDTMapCollection to this collection
		 * 
		 * @param fc The collection to append
		 */
		public void append(CatToDTMapCollection fc) throws Exception
      {
         // A null or empty collection appends nothing.
         if(fc != null && fc.getSize() > 0)
         {
            
            for(int i = 0, n = fc.getSize(); i < n; i++)
               add(fc.item(i));
         }
      }
      /**
       * Get an CatToDTMap from the collection at index.
       *
       * @param nIndex The index from where you want to obtain a CatToDTMap.
       */
      public CatToDTMap item(int nIndex) throws Exception
      {
         if(nIndex >= 0 && nIndex < m_CatToDTMaps.size())
         {
            return (CatToDTMap) m_CatToDTMaps.elementAt(nIndex);
         }

         // Out-of-range indexes throw a plain Exception, not an index exception.
         throw new Exception("Array Index Out Of Bounds");
      }
      protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
      {
         ClassType ct = null;
         if(bLoadClassType)
            ct = parser.nextAsClassType();

         CatToDTMap tmp = null;
         // Load items one by one.
         int items = parser.nextAsInt();
         for(int i=0; i<items; i++)
         {
            // Peeks at the next class type without consuming it and drops any ".version" suffix,
            // so "CatToDTMap.1" compares as "CatToDTMap".
            String classToParse = parser.peekAhead();
            if(classToParse.indexOf(".") != -1)
               classToParse = classToParse.substring(0, classToParse.indexOf("."));
            if(classToParse.equals("CatToDTMap"))
               tmp = new CatToDTMap();
            else
               break;

            // A failure loading one item is printed, and the loop goes on to the next count.
            try{
            tmp.LoadMe(parser, true);
            add(tmp);
            }catch(Exception e)  { e.printStackTrace();}
         }
      }
      public void removeAt(int i)
      {
         // An out-of-range index is printed and otherwise ignored.
         try{m_CatToDTMaps.removeElementAt(i);}
         catch(Exception e) {e.printStackTrace();}
      }
      public void removeAll()
      {
         m_CatToDTMaps.removeAllElements();
      }
      public int getSize()
      {
         return m_CatToDTMaps.size();
      }
      protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
      {
         if(bsaveClassType)
            sb.append(getClassType());

         // The item count comes first so LoadMe knows how many entries follow. Each entry carries
         // its own class type.
         sb.append(m_CatToDTMaps.size());
         for(int i = 0; i < m_CatToDTMaps.size(); i++)
         {
            try{item(i).SaveMe(sb, true);}
            catch(Exception e) {}
         }
      }
}
