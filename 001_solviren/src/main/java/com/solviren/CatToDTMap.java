/*
 * Pairs a category name with a display-type code. The pair is written as an optional class-type
 * token, then the category, then the code, and LoadMe reads them back in that order.
 */
package com.solviren;

/**
 * A mapping that defines the translate from Category name to Display Type for an object
 * 
 *
 */
public class CatToDTMap extends MQObject 
{
		public CatToDTMap()
      {
         init();
      }

      public void init()
      {
         m_strCategory = new String();
         // Starts at BaseDTStyle.DT_NULL, so an unset mapping carries the same null display type
         // as a newly built style.
         m_nDT = BaseDTStyle.DT_NULL;
      }
      public void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
      {
         ClassType ct = null;
         if(bLoadClassType)
            ct = parser.nextAsClassType();
         m_strCategory = parser.nextToken();
         m_nDT = parser.nextAsInt();
      }
      
      protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
      {
         if(bsaveClassType)
            sb.append(getClassType());
         sb.append(m_strCategory);
         sb.append(m_nDT);
      }
      public String getCategory()
      {
         return m_strCategory;
      }
      public void setCategory(String strMappingField)
      {
         m_strCategory = strMappingField;
      }

      public int getDT()
      {
         return m_nDT;
      }
      public void setDT(int nDT)
      {
         m_nDT = nDT;
      }
      
      private String m_strCategory;
      private int m_nDT;

}
