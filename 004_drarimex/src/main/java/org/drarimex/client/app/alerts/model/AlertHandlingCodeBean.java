package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

/**
 * One handling code of an alert. AlertBean creates these with id 0 through the four-argument
 * constructor, while the no-argument constructor leaves id at -1 and code null.
 */
public class AlertHandlingCodeBean implements Serializable, Comparable
{
    private long    id = -1;
    private long alertId = 0;
    private long cogId = 0;
    private String  code;

    /**
     * Constructor
     */
    public AlertHandlingCodeBean()
    {

    }
    /**
     * Constructor
     */
    public AlertHandlingCodeBean(long id, long alertId, long cogId, String code)
    {
        // The argument order is id, alertId, cogId, code; the three longs are easy to swap.
        this.code = code;
        this.id = id;
        this.cogId=cogId;
        this.alertId=alertId;
    }
    
    /**
     * Get the id.
     * @return 'long data type id
     */
    public final long getId()
    {
        return this.id;
    }

    public final long getAlertId() {  return this.alertId; }
    public final long getCogId() {  return this.cogId; }

    /**
     * Get the code.
     * @return 'String code
     */
    public final String getCode()
    {
        return this.code;
    }
	
    /**
     * Set the id.
     * @param id long id
     */
    public void setId(long id)
    {
        this.id = id;
    }

    public void setAlertId(long id)
    {
    	this.alertId = id;
    }

    public void setCogId(long id)
    {
    	this.cogId = id;
    }

    /**
     * Set the handling code.
     * @param code - String
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Compare id, the attribute which uniquely identifies a class, in order to order a vector.
     * 
     * @param obj The AlertHandlingCodeBean object will be compared with.
     * @returns 0 if obj's id = this.id,
     *          negative if obj's id < this.id,
     *          positive if obj's id > this.id.
     * @throws ClassCastException
     */    
    public int compareTo(Object obj) throws ClassCastException
    {
	int rtn = 0;
        if(!(obj instanceof AlertHandlingCodeBean))
            throw new ClassCastException();

        // Descending by id; code plays no part in ordering.
        if(((AlertHandlingCodeBean)obj).id < this.id)
           rtn = Integer.MIN_VALUE;
        else if (((AlertHandlingCodeBean)obj).id > this.id)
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
       // Returns the code itself, which may be null. AlertBean.getHandlingCode relies on this to
       // expose the first code.
       return (code);
    }

}
