package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.util.Vector;

import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.InfrastructureCategory;
import org.drarimex.common.tie.StateCode;

/** <BR><BR>
 * Info of the Target Site
 */

@SuppressWarnings("serial")
public class SiteCharacteristics extends TargetFolderType implements Serializable
{
    /**
     * Most address accessors below read and write through this object, so replacing it with
     * setAddress changes what all of them return.
     */
    public Address siteAddress;

    /**
     * Stays -1 until setId is called; facilityId starts at -1 in the same way.
     */
    private long id = -1;

    private long facilityId = -1;

    private long cogId;
    /**
     * String fields start empty rather than null, so their getters return "" until set.
     */
    private String name = "";
    private String description = "";

    private String alias = "";
    private String mapReference = "";

    private String propertyC = "";
    private InfrastructureCategory infrastructureC = new InfrastructureCategory();

    private String threatHistory = "";        // May need a Vector to hold the Threat Histories

    /**
     * Left null until assigned; the constructor does not create them.
     */
    public Vector hazards;
    public Vector consequences;

    /**
     * Default Constructor
     */

    public SiteCharacteristics()
    {
       // Created here because the address setters and getters use siteAddress with no null check.
       siteAddress = new Address();
    }

    public void setCogId(long cogId)
    {
        this.cogId = cogId;
    }

    public long getCogId()
    {
        return cogId;
    }

    /**
    * Sets the id
    */

    public void setId(long id)
    {
       this.id = id;
    }

   /**
    * Returns the id of the site object
    */

    public long getId()
    {
        return id;
    }

      /**
       * Sets the id of this site's facility
       */

       public void setFacilityId(long facilityId)
       {
          this.facilityId = facilityId;
       }

      /**
       * Returns the id of the site's facility
       */

       public long getFacilityId()
       {
          return facilityId;
       }

      /**
       * Sets the reference to the site's address
       */

       public void setAddressId(long addressId)
       {
          siteAddress.setId(addressId);
       }

      /**
       * Returns the reference to the site's address object
       */

        public long getAddressId()
        {
          return siteAddress.getId();
        }

      /**
       * Set the site's map reference
       */

       public void setMapReference(String mapReference)
       {
          // Stored on siteAddress; the mapReference field of this class is neither written nor
          // read by these accessors.
          siteAddress.setMapReference(mapReference);
       }

      /**
       * Returns the map reference
       */
       public String getMapReference()
       {
           return siteAddress.getMapReference();
        }

      /**
       * Sets the name of the site.
       */

      public void setName(String name)
      {
         this.name = name;
      }

      /**
       * Returns the name of site.
       */

      public String getName()
      {
        return name;
      }

       /**
        * Sets the site's city
        */
        public void setCity(String city)
        {
           siteAddress.setCity(city);
        }

        /** 
         * Returns the site's city
         */

         public String getCity()
         {
           return siteAddress.getCity();
          }

        /**
         * Sets the site's zip
         */
         public void setZip(String zip)
         {
            siteAddress.setZip(zip);
         }

        /** 
         * Returns the site's Zip
         */

         public String getZip()
         {
            return siteAddress.getZip();
          }

          /**
           * Sets the site's street address #1
           */

           public void setStreetAddress1(String streetAddress1)
           {
              siteAddress.setAddressLine1(streetAddress1);
           }

          /** 
           * Returns the site's street address #1
           */

           public String getStreetAddress1()
           {
              return siteAddress.getAddressLine1();
           }


           public String getStateCode()
           {

             // Throws NullPointerException if the address holds no StateCode.
             return siteAddress.getStateCode().getCode();
           }

           public void setStateCode(String stateCode)
           {
              // A new StateCode is made on every call and replaces the previous one, so only the
              // code is carried over.
              StateCode state = new StateCode();

              state.setCode(stateCode);

              siteAddress.setStateCode(state);

           }

           /**
            * Sets the site's longitude
            */

           public void setLongitude(double longitude)
           {
              siteAddress.setLongitudeCoordinate(longitude);
           }

          /**
           * Sets the site's latitude
           */

          public void setLatitude(double latitude)
          {
            siteAddress.setLatitudeCoordinate(latitude);
          }

         /** 
          * Returns the site's latitude
          */

          public double getLatitude()
          {
             return siteAddress.getLatitudeCoordinate();
          }

         /**
          * Returns the site's longitude
          */

          public double getLongitude()
          {
             return siteAddress.getLongitudeCoordinate();
          }

         /**
          * Returns the site's cross street
          */

          public String getCrossStreet()
          {
              return siteAddress.getCrossStreets();
          }

         /**
          * Sets the site's cross street
          */

          public void setCrossStreet(String crossStreet)
          {
              siteAddress.setCrossStreets(crossStreet);
          }

         /**
          * Sets the site's infrastructure category
          */

          public void setInfrastructureCategory(InfrastructureCategory infrastructureC)
          {
            this.infrastructureC = infrastructureC;
          }

         /** 
          * Returns the site's Infrastructure Category
          */

          public InfrastructureCategory getInfrastructureCategory()
          {
            return infrastructureC;
          }

         /**
          * Sets the site's description
          */

          public void setDescription(String description)
          {
             this.description = description;
          }

         /**
          * Returns the site's description
          */

          public String getDescription()
          {
             return description;
          }

         /** 
          * Returns the site's property category
          */

          public String getPropertyC()
          {
              return propertyC;
          }

         /**
          * Sets the site's property category
          */

          public void setPropertyC(String propertyC)
          {
             this.propertyC = propertyC;
          }

         /** 
          * Sets the site's Alias
          */

          public void setAlias(String alias)
          {
             this.alias = alias;
          }

         /** 
          * Returns the site's alias
          */

           public String getAlias()
           {
               return alias;
           }

          /** 
           * Returns the site's threatHistory
           */

           public String getThreatHistory()
           {
              return threatHistory;
           }

          /**
           * Sets the site's threat history
           */

           public void setThreatHistory(String threatHistory)
           {
              this.threatHistory = threatHistory;
           }

          public void setAddress(Address siteAddress)
          {
              // Values set earlier through the address setters belong to the old object and are
              // not moved to the new one. Passing null makes those setters and getters throw
              // NullPointerException.
              this.siteAddress = siteAddress;
          }

           public Address getAddress()
           {
              // Returns the held object itself, so changes made through it show up in this site.
              return siteAddress;
           }

           public String toString()

           {
               // The site is shown by its name: an empty name gives an empty string, and
               // setName(null) gives null.
               return getName();
           }

         }
