/*
 * Holds a COG's profile as a serializable value. The id, type id, org and name are set only by the
 * constructor, while the description, organization, address and point-of-contact list are set
 * afterwards.
 */
package org.drarimex.common.service.admin;

import java.io.Serializable;
import java.util.ArrayList;

import org.drarimex.client.service.common.Address;
import org.drarimex.client.service.common.POC;

/**
 * The profile of a COG (collaborative operating group): its id, type, organization, name,
 * description, address and points of contact.
 */
public class COGProfile implements Serializable
{
    private long id;
    private long typeID;
    private String org;
    private String name;
    private String description;
    private Organization organization;
    private Address address;
    /**
     * Starts empty, so getNumPOCs answers 0 before setPOCs is called.
     */
    private ArrayList pocs = new ArrayList();

    public COGProfile()
    {
    }

    public COGProfile(long id, long typeID, String org, String name)
    {
        this.id = id;
        this.typeID = typeID;
        this.org = org;
        this.name = name;
    }

    public long getID() { return id; }
    public long getTypeID() { return typeID; }
    public String getOrg() { return org; }
    public String getName() { return name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Organization getOrganization() { return organization; }
    public void setOrganization(Organization organization) { this.organization = organization; }

    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setPOCs(ArrayList pocs) { this.pocs = pocs; }

    public int getNumPOCs()
    {
        return pocs.size();
    }

    /**
     *  Get a point of contact, null for an index out of range
     */
    public POC getPOC(int index)
    {
        POC poc = null;
        // Example: with 2 contacts, indexes 0 and 1 return them, and -1 or 2 return null.
        if (index > -1 && index < getNumPOCs())
            poc = (POC)pocs.get(index);
        return poc;
    }

    public String toString()
    {
        // Null for a profile made with the no-argument constructor.
        return name;
    }
}
