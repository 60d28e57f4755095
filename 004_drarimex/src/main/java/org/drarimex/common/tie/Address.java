package org.drarimex.common.tie;

import java.io.Serializable;

import org.drarimex.client.component.common.CountryRecord;

/**
 * Serializable value holder for an address. The string getters never return null and give ""
 * instead. getStateCode and getCountry store a default object on first read, so reading an unset
 * address changes it.
 */
public class Address implements Serializable {
        private long id;
        private long cogId;
        private StateCode stateCode;
        private String addressLine1;
        private String addressLine2;
        private String city;
        private String zip;
        private boolean isLocatable;
        private double latitudeCoordinate;
        private double longitudeCoordinate;
        private String crossStreets;
        private CountryRecord country;
        private String mapReference;

        public Address() {
        }

  /**
   * Sets the internal Id of this address.
   *
   * @param - lId - Id that uniquely identifies the
   * address.
   */
  public void setId(long lId)
  {
    id = lId;
  }

  /**
   * Sets the Id of the cog that owns this address.
   *
   * @param - lCogId - Id that identifies the
   * cog that owns this address.
   */
  public void setCogId(long lCogId)
  {
    cogId = lCogId;
  }

  /**
   * Sets the first line of an address
   *
   * @param - astrAddressLine1 - String representation
   * of address line.
   */
  public void setAddressLine1(String astrAddressLine1)
  {
    addressLine1 = astrAddressLine1;
  }

  /**
   * Sets the second line of an address (optional)
   *
   * @param - astrAddressLine2 - String representation
   * of address line.
   */
  public void setAddressLine2(String astrAddressLine2)
  {
    addressLine2 = astrAddressLine2;
  }

  /**
   * Sets the state of an address (optional)
   *
   * @param - aoStateCode - the state of this address.
   */
  public void setStateCode(StateCode aoStateCode)
  {
    stateCode = aoStateCode;
  }

  /**
   * Sets the city of an address (optional)
   *
   * @param - astrCity - String representing the city.
   */
  public void setCity(String astrCity)
  {
    city = astrCity;
  }

  /**
   * Sets the zip code of an address (optional)
   *
   * @param - astrZip - String representing the zip code.
   */
  public void setZip(String astrZip)
  {
    zip = astrZip;
  }

  /**
   * Indicates whether the address is considered
   * to be locatable on a map. This means you have
   * enough information to put a dot on a map.
   *
   * @param - aisLocatable - true indicates this
   *       address is locatable on a map.
   *         false indicates it is not. Default is false.
   */
  public void setLocatable(boolean aisLocatable)
  {
    isLocatable = aisLocatable;
  }

  /**
   * sets the lattitude coordinate (optional)
   *
   * @param - adLatitudeCoordinate double representing
   * the latitude of this location.
   */
  public void setLatitudeCoordinate(double adLatitudeCoordinate)
  {
    latitudeCoordinate = adLatitudeCoordinate;
  }

  /**
   * sets the longitude coordinate (optional)
   *
   * @param - adLongitudeCoordinate double representing
   * the longitude of this location.
   */
  public void setLongitudeCoordinate(double adLongitudeCoordinate)
  {
    longitudeCoordinate = adLongitudeCoordinate;
  }

  /**
   * sets the crossStreets (optional)
   *
   * @param - astrCrossStreets String representing
   * the cross streets for this location.
   */
  public void setCrossStreets(String astrCrossStreets)
  {
    crossStreets = astrCrossStreets;
  }

  /**
   * sets the country(optional)
   *
   * @param - aoCountry An object containing
   * country information about this address.
   */
  public void setCountry(CountryRecord aoCountry)
  {
    country = aoCountry;
  }

  /**
   * sets the reference to
   * the position of this address on a map.
   *
   * @param - astrMapReference String representing
   * the specific map this address correlates
   *         to and the position on that map.
   */
  public void setMapReference(String astrMapReference)
  {
    mapReference = astrMapReference;
  }

  /**
   * gets the map reference to the position of this
   * address on a map.
   *
   * @return mapReference String representing
   * the specific map this address correlates
   *         to and the position on that map.
   */
  public String getMapReference()
  {
    return mapReference;
  }

  /**
   * gets the Id of this address.
   *
  * @return long that represents the the Id of this
   * address.
   */
  public long getId()
  {
    return id;
  }

  /**
   * gets the Id of the owning COG of this address.
   *
  * @return long that represents the the COG Id of this Address owner.
   */
  public long getCogId()
  {
    return cogId;
  }

  /**
   * gets the state of this address. The return will
   * be initialized if the value was not set. In this case
   * the getCode method will return "" and the getName method
   * will return "".
   *
  * @return StateCode that represents the the state of this
   * address.
     */
  public StateCode getStateCode()
  {
    if(stateCode==null)
    {

      // The default is stored in the field, so after any call toString and isEmpty see an empty
      // StateCode rather than null.
      stateCode = new StateCode("","");
    }
    return stateCode;
  }

  /**
   * gets the first address line of this address.
   *
  * @return String that represents the the address line.
   */
  public String getAddressLine1()
  {
    // A null field reads as "", so null checks on these string getters always pass, and equals
    // treats null and "" as the same.
    if(addressLine1==null)
    {
      return "";
    }
    else
    {
      return addressLine1;
    }
  }

  /**
   * gets the second address line of this address.
   *
  * @return String that represents the the address line.
   */
  public String getAddressLine2()
  {
    if(addressLine2==null)
    {
      return "";
    }
    else
    {
      return addressLine2;
    }
  }

  /**
   * gets the city of this address.
   *
  * @return String that represents the city.
   */
  public String getCity()
  {
    if(city==null)
    {
      return "";
    }
    else
    {
      return city;
    }
  }

  /**
   * gets the zip code of this address.
   *
  * @return String that represents the the zip code.
   */
  public String getZip()
  {
    if(zip==null)
    {
      return "";
    }
    else
    {
      return zip;
    }
  }

  /**
   * gets the cross streets associated
   * with this address.
   *
  * @return String that represents the the cross streets
   */
  public String getCrossStreets()
  {
    if(crossStreets==null)
    {
      return "";
    }
    else
    {
      return crossStreets;
    }
  }

  /**
   * gets the country of this address
   * This will be "United States" by default.
   *
   * @return CountryRecord containing country information
   * about this address.
   */
  public CountryRecord getCountry()
  {
    if(country==null)
    {
      // The default is stored in the field, so the first read of an unset country changes this
      // object.
      country = new CountryRecord("United States");
    }
    return country;
  }

  /**
   * gets the whether this address is considered locatable
   * or not.
   *
   * @return true if this address is locatable on a map,
   *         false otherwise
   */
  public boolean isLocatable()
  {
    return isLocatable;
  }

  /**
   * gets the lattitude coordinate
   *
   * @return double representing
   * the latitude of this location.
   */
  public double getLatitudeCoordinate()
  {
    return latitudeCoordinate;
  }

  /**
   * gets the longitude coordinate.
   *
   * @return double representing
   * the longitude of this location.
   */
  public double getLongitudeCoordinate()
  {
    return longitudeCoordinate;
  }

  /**
   * Decides whether the given values are enough to place a point. Non-zero coordinates are enough
   * on their own. Otherwise a non-blank zip is enough, then non-blank cross streets, then a
   * non-blank city and state together. Whitespace-only text counts as absent. Example: zip "  ",
   * cross streets null, city and state both non-blank gives true.
   */
  public static boolean isPlottable(String aAddressLine1,
                                    String aAddressLine2,
                                    String astrCrossStreets,
                                    String astrCity,
                                    String astrZip,
                                    String astrStateCode,
                                    double adLatitudeCoordinate,
                                    double adLongitudeCoordinate)
  {
      // A coordinate of exactly 0 counts as unset, so a point with a zero latitude or longitude
      // falls through to the text checks.
      if (adLatitudeCoordinate != 0 && adLongitudeCoordinate != 0) {
          return true;
      } else if (astrZip==null &&
                 astrCrossStreets==null &&
                 (astrCity==null || astrStateCode==null)) {
          // Early exit when there is no zip, no cross streets, and city or state is missing.
          return false;
      } else if (astrZip==null ||
                 astrZip.trim().length() == 0) {
          if (astrCrossStreets==null ||
              astrCrossStreets.trim().length() == 0) {
              return  (astrCity!=null &&
                       astrCity.trim().length() != 0) &&
                      (astrStateCode!=null &&
                       astrStateCode.trim().length() != 0);
          } else {
              return true;
          }
      } else {
          return true;
      }
  }

  /**
   * Returns String version of object attributes
   **/
  public String toString() {

			// Reads the fields directly, so, unlike the getters, this never creates the default
			// state code.
			String returnValue="";

			if ((addressLine1!=null) &&
        (addressLine1.length()>0)){
				returnValue+=addressLine1 + "\n";
			}
			if ((addressLine2!=null) &&
        (addressLine2.length()>0)) {
				returnValue+=addressLine2 + "\n";
			}
			if ((city!=null) &&
        (city.length()>0)){
				returnValue+=city + ", ";
			}
			if ((stateCode!=null) &&
        (stateCode.getCode()!=null) &&
        (stateCode.getCode().length()>0)){
				returnValue+=stateCode.getCode() + "  ";
			}
			if ((zip!=null) &&
        (zip.length()>0)){

				returnValue+=zip;
			}
			// Only positive values on both axes switch to coordinate form, and that form replaces
			// everything built above. Negative coordinates keep the text form.
			if  (	(latitudeCoordinate>0) &
				      (longitudeCoordinate>0) ) {
				returnValue="Latitude: "+latitudeCoordinate+"\n"+
				"Longitude: "+longitudeCoordinate;
			}
			// Cross streets are appended with no separator, after either form.
			if (crossStreets!=null){
				returnValue+=crossStreets;
			}

    return returnValue;
  }

  /**
  * isEmpty
  * Useful to determine if this address is actually
  * set. Should be helpful to determine if this is
  * just empty or not.
  *
  * @return boolean value. True if everything is null, 0, or "".
  */
  public boolean isEmpty()
  {
    // Id, cog id, country, map reference and the locatable flag are ignored here. Coordinates
    // count only when above 0. Fields are read directly, so no defaults are created.
    if (
        (this.addressLine1 != null && this.addressLine1.trim().length() > 0) ||
        (this.addressLine2 != null && this.addressLine2.trim().length() > 0) ||
        (this.city != null && this.city.trim().length() > 0) ||
        (this.stateCode != null && ((this.stateCode.getCode() != null && this.stateCode.getCode().trim().length() > 0) ||
                                (this.stateCode.getName() != null && this.stateCode.getName().trim().length() > 0))) ||
        (this.zip != null && this.zip.trim().length() > 0) ||
        (this.crossStreets != null && this.crossStreets.trim().length() > 0) ||
        (this.latitudeCoordinate > 0) ||
        (this.longitudeCoordinate > 0))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Returns boolean indicating if objects contain same values
   */
  public boolean equals(Object aoParam){

    // Compares through the getters, so it may store a default state code and country on both
    // objects. Id, cog id, map reference and the locatable flag are not compared.
    if (aoParam instanceof Address){

       Address loTestAddress=(Address)aoParam;
       // Coordinates use Double.equals, so NaN matches NaN and 0.0 does not match -0.0.
       if (( getAddressLine1() != null ) &&
           ( loTestAddress.getAddressLine1() != null ) &&
              (getAddressLine1().equals(loTestAddress.getAddressLine1())) &&
           ( getAddressLine2() != null ) &&
           ( loTestAddress.getAddressLine2() != null ) &&
              (getAddressLine2().equals(loTestAddress.getAddressLine2()))&&
           ( getCity() != null ) &&
           ( loTestAddress.getCity() != null ) &&
              (getCity().equals(loTestAddress.getCity()))&&
           (
           ( ( getStateCode() != null ) &&
             ( loTestAddress.getStateCode() != null ) &&
               (getStateCode().equals(loTestAddress.getStateCode())) ) ||
           ( ( getStateCode().getCode() != null ) &&
             ( loTestAddress.getStateCode().getCode() != null ) &&
              (getStateCode().getCode().equals(loTestAddress.getStateCode().getCode())) )
           )&&
           ( getZip() != null ) &&
           ( loTestAddress.getZip() != null ) &&
              (getZip().equals(loTestAddress.getZip()))&&
           (
           ( ( getCountry() != null ) &&
             ( loTestAddress.getCountry() != null ) &&
               (getCountry().equals(loTestAddress.getCountry())) )||
           ( ( getCountry().getName() != null ) &&
              (getCountry().getName().equals(loTestAddress.getCountry().getName())))
           )&&
           ( getCrossStreets() != null ) &&
           ( loTestAddress.getCrossStreets() != null ) &&
            (getCrossStreets().equals(loTestAddress.getCrossStreets()))&&
            (new Double(getLatitudeCoordinate()).equals(
               new Double(loTestAddress.getLatitudeCoordinate())))&&
            (new Double(getLongitudeCoordinate()).equals(
               new Double(loTestAddress.getLongitudeCoordinate())))){
              return true;
        }

     }
    return false;
  }
  /**
   * Hash code consistent with equals. State code and country are left out because equals
   * accepts more than one way of matching them.
   */
  public int hashCode(){
    int result = getAddressLine1().hashCode();
    result = 31 * result + getAddressLine2().hashCode();
    result = 31 * result + getCity().hashCode();
    result = 31 * result + getZip().hashCode();
    result = 31 * result + getCrossStreets().hashCode();
    result = 31 * result + new Double(getLatitudeCoordinate()).hashCode();
    result = 31 * result + new Double(getLongitudeCoordinate()).hashCode();
    return result;
  }

    /**
     * Compares address lines, city and zip, then state codes. Coordinates, cross streets and
     * country are not compared.
     */
    public boolean equalsIgnoreCoordinates(Object aoParam)
    {
        if (aoParam instanceof Address)
        {
            Address loTestAddress = (Address) aoParam;
            if ((getAddressLine1() != null) &&
                (loTestAddress.getAddressLine1() != null) &&
                (getAddressLine1().equals(loTestAddress.getAddressLine1())) &&
                (getAddressLine2() != null) &&
                (loTestAddress.getAddressLine2() != null) &&
                (getAddressLine2().equals(loTestAddress.getAddressLine2())) &&
                (getCity() != null) &&
                (loTestAddress.getCity() != null) &&
                (getCity().equals(loTestAddress.getCity())) &&
                (getZip() != null) &&
                (loTestAddress.getZip() != null) &&
                (getZip().equals(loTestAddress.getZip()))
                )
            {
							  // Because getStateCode never returns null, state codes match when
							  // both codes are equal or both are null. Any NullPointerException
							  // here prints its trace and yields false.
							  try{
									if (((loTestAddress.getStateCode() == null) &&
												getStateCode() == null)
												||
											((loTestAddress.getStateCode() != null) &&
											 (loTestAddress.getStateCode().getCode() != null) &&
											 (getStateCode() != null) &&
											 (getStateCode().getCode() != null) &&
											 (loTestAddress.getStateCode().getCode().equals(getStateCode().getCode())))
											||
											((loTestAddress.getStateCode() != null) &&
											 (loTestAddress.getStateCode().getCode() == null) &&
											 (getStateCode() != null) &&
											 (getStateCode().getCode() == null))
											)
									{
											return true;
									}
								  return false;

								} catch (NullPointerException e)
								{
								  e.printStackTrace();
								  return false;
								}
            }
        }
        return false;
    }

    /**
     * Copies through the getters, so null strings become "" in the copy. Id, cog id and map
     * reference are not copied.
     */
    public Address addrClone() {
        Address retVal = new Address();

        retVal.setAddressLine1(this.getAddressLine1());
        retVal.setAddressLine2(this.getAddressLine2());
        retVal.setCity(this.getCity());

        //setting stateCode of new Address object
        StateCode stateCode = new StateCode();
        // Only the state code is copied; the new StateCode gets no name.
        stateCode.setCode(this.getStateCode().getCode());
        retVal.setStateCode(stateCode);

        retVal.setZip(this.getZip());
        // The country object is shared with the copy, not duplicated.
        retVal.setCountry(this.getCountry());
        retVal.setLatitudeCoordinate(this.getLatitudeCoordinate());
        retVal.setLongitudeCoordinate(this.getLongitudeCoordinate());
        retVal.setLocatable(this.isLocatable());
        retVal.setCrossStreets(this.getCrossStreets());

        return retVal;
    }

}
