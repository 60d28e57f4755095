package org.drarimex.client.common.quickpick;

import org.drarimex.common.tie.Address;

/**
 * This Class defines a subclass of the QuickPickDataItem Class that will store
 * a Facility object's Address data that will be used to populate a QuickPickDialog.
 * It can be used for populating a "Medical Facility", "Shelter Facility" 
 * or a "Weather Facility".
 */
public class QuickPickFacility extends QuickPickDataItem
{
  private String             name        = null;
  private String             description = null;
  private Address            address     = null;

  /**
   * Used by Quick Pick code to distinguish between Facility types.
   * -Leave uninitialized, subclasses will set this.
   */
  long facilityType;

  // FacilityType IDs. These must match the primary key ids in the FacilityType table.
  public static final long MEDICAL         = 1;
  public static final long SHELTER         = 2;
  public static final long WEATHER         = 3;


  /** 
   *  Constructor
   */
  public QuickPickFacility()
  {
    // facility context
    setContext(1);
  }


  /* (non-Javadoc)
   * @see org.drarimex.client.common.quickpick.QuickPickDataItem#setContext(int)
   */
  @Override
  public void setContext(int context)
  {
    this.context = context;
  }


  /* (non-Javadoc)
   * @see org.drarimex.client.common.quickpick.QuickPickDataItem#getContext()
   */
  @Override
  public int getContext()
  {
    return context;
  }
  

  
  /* (non-Javadoc)
   * @see org.drarimex.client.common.quickpick.QuickPickDataItem#getData()
   */
  @Override
  public Object getData()
  {
    // The data of a pick is the Address alone. Name and description are not part of it.
    return address;
  }
  
  
  /**
   * Two facilities are equal only when both have a non-null, equal name and a non-null, equal
   * address. Facility type and description are ignored, so a medical and a shelter facility with
   * the same name and address compare equal.
   */
  public boolean equals ( Object obj )
  {
    if ( obj instanceof QuickPickFacility )
    {
      Address addr = ( ( QuickPickFacility) obj).getAddress();
      if ( ( getName() != null && ( (QuickPickFacility) obj).getName() != null ) &&
           getName().equals( ( (QuickPickFacility) obj).getName() ) == true )
      {
        if ( ( getAddress() != null && addr != null ) &&
             getAddress().equals(addr) )
        {
          return true;
        }
      } 
    }
    return false;
  }


  /* (non-Javadoc)
   * @see org.drarimex.client.common.quickpick.QuickPickDataItem#setData(java.lang.Object)
   */
  @Override
  public void setData(Object newData)
  {
    // Anything that is not an Address, null included, is ignored and the current address is kept.
    if ( newData instanceof Address )
    {
      address = (Address) newData;
    }
  }


  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }
  
  /**
   * Returns 0 on a plain QuickPickFacility; only subclasses assign facilityType.
   */
  public long getFacilityType()
  {
    return facilityType;
  }

  public void setAddress( Address addr )
  {
    this.address = addr;
  }

  public Address getAddress()
  {
    return address;
  }

}
