package com.solviren;

/**
 * Request for a map using best fit for a list of lat/lng points.</P>
 * ScaleAdjustmentFactor is a value used to scale the output map image in the horizontal and/or 
 * vertical direction. If this value is greater than 1.0, the image will be bigger than the image requested.
 * KeepCenter is an indicator used to keep the center of the map at the same lat/long point as the 
 * input map. 
 * 
 *
 */

public class BestFitLL extends MapCommand
{
   //protected data members of class
   protected LatLngCollection m_LatLngs; //collection of LatLngs
   protected double m_dScaleAdjFactor;  //Scale Factor for the image
   protected boolean m_bKeepCenter;
   protected boolean m_bSnapToZoomLevel;

   ///////////////////////////////////////////////////////////////////////////
   //public member functions
   ///////////////////////////////////////////////////////////////////////////
   public BestFitLL()
   {
      init();
   }

   public void init()
   {
      // Version 2 puts the keep-center and snap-to-zoom flags after the lat/lng list on the wire.
      getClassType().init(getTypeName(), 2);
      m_LatLngs = new LatLngCollection();
      // Defaults to 1.2. By the class description, values above 1.0 give a bigger image than
      // requested.
      m_dScaleAdjFactor = 1.2;
      m_bKeepCenter = false;
      m_bSnapToZoomLevel = false;
   }

   //Set/Get LatLng
   public void setLatLngs(LatLngCollection lls)
   {
      // Stores the caller's collection itself, so later changes to it show here.
      m_LatLngs = lls;
   }

   public LatLngCollection getLatLngs()
   {
      return m_LatLngs;
   }

   //Set/Get method for ScaleAdjustmentFactor
   public void setScaleAdjustmentFactor(double dScaleAdjFactor)
   {
      m_dScaleAdjFactor = dScaleAdjFactor;
   }

   public double getScaleAdjustmentFactor()
   {
      return m_dScaleAdjFactor;
   }

   //Set/Get method for KeepCenter Indicator
   public boolean getKeepCenter()
   {
      return m_bKeepCenter;
   }

   public void setKeepCenter(boolean keepCenter)
   {
      m_bKeepCenter=keepCenter;
   }

   public boolean getSnapToZoomLevel()
   {
      return m_bSnapToZoomLevel;
   }

   public void setSnapToZoomLevel(boolean bSnapToZoomLevel)
   {
      m_bSnapToZoomLevel = bSnapToZoomLevel;
   }

   ///////////////////////////////////////////////////////////////////////////
   //protected member functions
   ///////////////////////////////////////////////////////////////////////////
   protected void LoadMe(URLStringTokenizer parser, boolean bLoadClassType)
   {
      ClassType ct = getClassType();
      if(bLoadClassType)
         ct = parser.nextAsClassType();
      m_dScaleAdjFactor = parser.nextAsDouble();
      m_LatLngs.LoadMe(parser, true);
      // Order is scale factor, lat/lng list, then the version-gated flags. Unlike BestFit, there
      // is no include-primitives field, and SaveMe must match.
      if(ct.getVersion()>=1)
         m_bKeepCenter = parser.nextAsBool();
      if(ct.getVersion()>=2)
         m_bSnapToZoomLevel = parser.nextAsBool();
   }

   protected void SaveMe(MQStringBuffer sb, boolean bsaveClassType)
   {
      if(bsaveClassType)
         sb.append(getClassType());

      sb.append(m_dScaleAdjFactor);
      m_LatLngs.SaveMe(sb, true);
      // The flags are written as 1 or 0 and read back with nextAsBool.
      if(getClassType().getVersion()>=1)
         sb.append(m_bKeepCenter ? 1 : 0);
      if(getClassType().getVersion()>=2)
         sb.append(m_bSnapToZoomLevel ? 1 : 0);
   }
};
