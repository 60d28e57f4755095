/*
 * Describes one incident site: its name, description, property use, infrastructure and time zone
 * codes, address, flags, and a Vector of contacts. The name and description getters turn null into
 * "". isPopulated prints the fields and then reports whether any identifying field holds data.
 * toString joins the non-empty name, description and address, and siteClone copies everything
 * except the id, deep-copying the address and shallow-copying the contacts.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.util.Vector;

public class IncidentSite implements Serializable
{
    private long id;
    private String name;
    private String description;
    private String propertyUse;
    private int    criticalInfrastructure = 0;
    private int timeZoneId = 0;
    private Address address;
    private boolean isPlottableOnMap = false;
    private boolean isPrimarySite = false;
    private boolean hasContacts = false;
    /**
     * Starts empty, but setContacts can replace it with any Vector, including null.
     */
    private Vector vContacts = new Vector();
    
    
    public void setId(long l)
    {
        id = l;
    }
    
    public void setName(String s)
    {
        name = s;
    }
    
    public void setDescription(String s)
    {
        description = s;
    }
    
    public void setPropertyUse(String s)
    {
        propertyUse = s;
    }
    
    public void setCriticalInfrastructure(int i)
    {
        criticalInfrastructure = i;
    }
    
    public void setTimeZoneId(int i)
    {
        timeZoneId = i;
    }
    
    public void setAddress(Address a)
    {
        address = a;
    }
    
    public void setPlottableOnMap(boolean b)
    {
        isPlottableOnMap = b;
    }
    
    public void setPrimarySite(boolean b)
    {
        isPrimarySite = b;
    }
    
    public void setHasContacts(boolean b)
    {
        hasContacts = b;
    }
    
    
    
    public long getId()
    {
        return id;
    }
    
    public String getName()
    {
    	if (name != null) {
    		return name;
    	} else {
    		return "";
    	}
    }
    
    public String getDescription()
    {
        if (description == null) {
        	return "";
        } else {
        	return description;
        }
    }
    
    public String getPropertyUse()
    {
        return propertyUse;
    }
    
    public int getCriticalInfrastructure()
    {
        return criticalInfrastructure;
    }
    
    public int getTimeZoneId()
    {
        return timeZoneId;
    }
    
    public Address getAddress()
    {
        return address;
    }
    
    public boolean isPlottableOnMap()
    {
        return isPlottableOnMap;
    }
    
    
    public boolean isPrimarySite()
    {
        return isPrimarySite;
    }
    
    
    public boolean hasContacts()
    {
        return hasContacts;
    }
    
    /**
     * Stores the caller's Vector itself, so later changes the caller makes show up here.
     */
    public void setContacts(Vector v)
    {
        vContacts = v;
    }
    
    
    /**
     * Returns the live Vector, so changes made through it alter this site's contacts.
     */
    public Vector getContacts()
    {
        return vContacts;
    }
    
    
    /**
     * Vector.clone is shallow: the Vector is new, but the contact objects in it are shared.
     */
    public Vector getContactsCopy()
    {
        return ((Vector)(vContacts.clone()));
    }
    
    
    // Checks to see if this instance is "populated" (contains data)
    public boolean isPopulated()
    {
        System.out.println("is populated: ");
        System.out.println(getId());
        System.out.println(getName());
        System.out.println(getDescription());
        if (getAddress() != null)
        {
            System.out.println(getAddress().getAddressLine1());
            System.out.println(getAddress().getAddressLine2());
            System.out.println("City: " + getAddress().getCity());
            System.out.println("State Code: " + getAddress().getStateCode());
            System.out.println("Latitude:  " + getAddress().getLatitudeCoordinate());
            System.out.println("Longitude: " + getAddress().getLongitudeCoordinate());
        }
    
        // Returns false only when the id is 0, the name and description are empty, and the address
        // is null or has empty text fields and coordinates of exactly 0.0. Any single field that
        // is set gives true; for example, id 0 with only a city filled in still counts as
        // populated.
        if(
            (getId() == 0) &&
            ( (getName() == null) || (getName().length() == 0) ) &&
            ( (getDescription() == null) || (getDescription().length() == 0) ) &&
            ( (getAddress() == null) || (
                 ( (getAddress().getAddressLine1() == null) || (getAddress().getAddressLine1().length() == 0) ) &&
                 ( (getAddress().getAddressLine2() == null) || (getAddress().getAddressLine2().length() == 0) ) &&
                 ( (getAddress().getCity() == null) || (getAddress().getCity().length() == 0) ) &&
                 ( (getAddress().getStateCode() == null) || (getAddress().getStateCode().getCode() == null) || (getAddress().getStateCode().getCode().length() == 0) ) &&
                 ( (getAddress().getLatitudeCoordinate() == 0.0) ) &&
                 ( (getAddress().getLongitudeCoordinate() == 0.0) ) )
            )
        )
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    
    /**
     * Each part ends with a newline except the address. A null address throws inside the try
     * block, and the catch then returns "" for the whole result even when a name was already
     * added; for example, the name "Depot" with no address gives "".
     */
    public String toString()
    {
    	String s = "";
    	try
    	{
            if (name!=null)
            {
                if (name.length()>0)
                    s+=name+"\n";
            }
            if (description!=null)
            {
                if (description.length()>0)
                    s+=description+"\n";
            }
            if (address.toString()!=null)
            {
                if (address.toString().length()>0)
                    s+=address.toString();
            }
    	}
    	catch(NullPointerException npe)
    	{
			s = "";    		
    	}
        return s;
    }//end method toString()

	/**
	* @return IncidentSite
	*/    
    public IncidentSite siteClone()
    {
    	IncidentSite clone = new IncidentSite();
    	
    	// addrClone gives the copy its own Address when there is one.
    	clone.setAddress(getAddress() == null ? null : getAddress().addrClone());
    	// Requires the contacts Vector to be non-null.
    	clone.setContacts((Vector)getContacts().clone());
    	clone.setCriticalInfrastructure(getCriticalInfrastructure());
    	// getDescription turns null into "", so the copy's description is never null; the same is
    	// true of the name.
    	clone.setDescription(getDescription());
    	clone.setHasContacts(hasContacts());
    	clone.setName(getName());
    	clone.setPlottableOnMap(isPlottableOnMap());
    	clone.setPrimarySite(isPrimarySite());
    	clone.setPropertyUse(getPropertyUse());
    	clone.setTimeZoneId(getTimeZoneId());
    	    	
    	return clone;
    }
}
