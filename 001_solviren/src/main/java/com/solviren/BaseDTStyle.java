package com.solviren;

/**
 * Feature to display information about DT to DP mappings for a given style.
 * Feature will be displayed on a map (GUI), as well as used in DT to DP mapping
 * (server), and to support cartography design.
 * 
 *
 */
public abstract class BaseDTStyle extends MQObject 
{
   /**
    * Init starts every style with this DT.
    */
   public static final int DT_NULL = 0xfffc;
   ///////////////////////////////////////////////////////////////////////////
   //protected member functions
   ///////////////////////////////////////////////////////////////////////////

   //category types
   protected static final int CT_ROAD = 0;
   protected static final int CT_LINE = 1;
   protected static final int CT_POLYGON = 2;
   protected static final int CT_POINT = 3;
   protected static final int CT_POI = 4;
   protected static final int CT_SEED = 5;
   protected static final int CT_DISPLAYLIST = 6;
   protected static final int CT_APP = 7;
   protected static final int CT_XA = 8;

   protected int CATEGORY_TYPE(int usDT)
   {
      // Keeps bits 9 to 15 of the DT, giving 0 to 127. The low byte and bit 8 are ignored, so
      // 0x0400 and 0x0500 both give 2 (CT_POLYGON), and 0x0600 gives 3 (CT_POINT).
      return (usDT & 0xFF00)/0x200;//this is a 128 entry table
   }

   protected static final int BT_LINE = 0;
   protected static final int BT_POLYGON = 1;
   protected static final int BT_POINT = 2;
   protected static final int BT_OTHER = 3;
   protected static final int BT_XA = 4; 

   /**
    * Only categories 0 to 7 have explicit cases, so 8 (CT_XA) through 127 all fall to BT_XA.
    * DT_NULL, 0xfffc, gives category 127 and therefore BT_XA.
    */
   protected int BASE_TYPE(int usDT)
   {
      int categoryType = CATEGORY_TYPE( usDT );


      switch (categoryType)
      {
         case CT_ROAD:
         {
            return (BT_LINE);
         }
            
         case CT_LINE:
         {
            return (BT_LINE);
         }
            
         case CT_POINT:
         {
            return (BT_POINT);
         }
            
         case CT_POLYGON:
         {
            return (BT_POLYGON);
         }

         case CT_POI:
         case CT_SEED:
         case CT_DISPLAYLIST:
         {
            return (BT_POINT);
         }

         case CT_APP:
         {
            return (BT_OTHER);
         }
          
         default:
         {
            return (BT_XA);
         }
      }
   }

   ///////////////////////////////////////////////////////////////////////////
   //public member functions
   ///////////////////////////////////////////////////////////////////////////

   public BaseDTStyle()
   {
      init();
   }

   /**
    * Sets the low scale for this object.
    * @param lLowScale The low scale for this object.
    */
   public void setLowScale(long lLowScale)
   {
      m_lLowScale = lLowScale;
   }

   /**
    * Gets the low scale for this object.
    * @return long The low scale for this object.
    */
   public long getLowScale()
   {
      return m_lLowScale;
   }

   /**
    * Sets the high scale for this object.
    * @param lHiScale The high scale for this object.
    */
   public void setHighScale(long lHiScale)
   {
      m_lHighScale = lHiScale;
   }

   /**
    * Gets the high scale for this object.
    * @return long The high scale for this object.
    */
   public long getHighScale()
   {
      return m_lHighScale;
   }

      /**
    * "Equals" operator.
    * @param DTStyle The BaseDTStyle to compare this one to.
    * @return boolean True if DT, low scale and high scale are equal.
    */
   public boolean equals(BaseDTStyle DTStyle)
   {
      // This overloads rather than overrides Object.equals, so code calling equals(Object) does
      // not use it. The style string is not compared, and a null argument throws.
      if(m_nDT == DTStyle.m_nDT 
         && m_lHighScale == DTStyle.m_lHighScale
         && m_lLowScale == DTStyle.m_lLowScale)
      {
         return true;
      }
      return false;
   }

   /**
    * Sets the DT for this object.
    */
   public void setDT(int nDT)
   {
      m_nDT = nDT;
   }

   /**
    * Gets the DT for this object.
    * @return int The DT for this object.
    */
   public int getDT()
   {
      return m_nDT;
   }

   public abstract String getStyleString() ;

   public void init()
   {
      m_nDT = DT_NULL;
      m_lLowScale = 0;
      m_lHighScale = Integer.MAX_VALUE;
   }
        
   ///////////////////////////////////////////////////////////////////////////
   //protected member functions
   ///////////////////////////////////////////////////////////////////////////    
   protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
   {
      if(bsaveClassType)
          sb.append(getClassType());
      sb.append(m_nDT);
      sb.append(m_lLowScale); 
      sb.append(m_lHighScale); 
   }
    
   protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
   {
      ClassType ct = null;
      if(bLoadClassType)
          ct = parser.nextAsClassType();
       m_nDT = parser.nextAsInt();
       m_lLowScale = parser.nextAsLong();
       // Order is DT, low scale, high scale, matching SaveMe.
       m_lHighScale = parser.nextAsLong();
   }
   
   ///////////////////////////////////////////////////////////////////////////
   //protected members
   ///////////////////////////////////////////////////////////////////////////    
   protected int m_nDT;
   protected long m_lLowScale;
   protected long m_lHighScale;
};
