package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

/**
 * Ordered and printed by id and name only; cogSourceId and description play no part in compareTo
 * or toString.
 */
public class AlertCertaintyBean implements Serializable, Comparable, Cloneable
{
    private long    id = -1;
    private long cogSourceId = 0;
    private String  name = "";
	private String  description = ""; 

    /**
     * Constructor
     */
    public AlertCertaintyBean()
    {
    }

    /**
     * Constructor
     */
    public AlertCertaintyBean(long id, String name)
    {
        // cogSourceId stays 0 and description stays empty.
        this.name = name;
        this.id = id;
    }

    /**
     * Get the id.
     * @return 'long data type id
     */
    public final long getId()
    {
        return this.id;
    }

    /**
     * Get the Cog Source id.
     * @return 'long data type id
     */
    public final long getCogSourceId()
    {
        return this.cogSourceId;
    }

    /**
     * Get the name.
     * @return 'String name
     */
    public final String getName()
    {
        return this.name;
    }

    public final String getDescription()
    {
        return this.description;
    }

	
    /**
     * Set the id.
     * @param id long id
     */
    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Set the cog source id.
     * @param cogSourceId long
     */
    public void setCogSourceId(long cogSourceId)
    {
        this.cogSourceId = cogSourceId;
    }

    /**
     * Set the name.
     * @param name - String
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Set the description.
     * @param description - String
     */
    public void setDescription(String description)
    {
        this.description = description;
    } 

    
    /**
     * Compare id, the attribute which uniquely identifies a class, in order to order a vector.
     * 
     * @param obj The AlertCertaintyBean object will be compared with.
     * @returns 0 if obj's id = this.id,
     *          negative if obj's id < this.id,
     *          positive if obj's id > this.id.
     * @throws ClassCastException
     */    
    public int compareTo(Object obj) throws ClassCastException
    {
	int rtn = 0;
        if(!(obj instanceof AlertCertaintyBean))
            throw new ClassCastException();

        // Descending by id, as in the other beans here. Results are Integer.MIN_VALUE, 0 or
        // Integer.MAX_VALUE.
        if(((AlertCertaintyBean)obj).id < this.id)
           rtn = Integer.MIN_VALUE;
        else if (((AlertCertaintyBean)obj).id > this.id)
        {
            rtn = Integer.MAX_VALUE;
        }
        else 
	{
            rtn = 0;
        } 

        return rtn;
    }    

    /**
     * For debugging
     */
    public String toString()
    {
       return (name);
    }

}
