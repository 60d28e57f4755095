package org.drarimex.client.app.alerts.model;

import java.io.Serializable;

import org.drarimex.common.Utilities;

/**
 * <p>Title: AlertCategoryBean.java</p>
 * <p>Description: This class holds the information about alert categoryType.
 * It provides all the basic APIs to set and get the value of its attributes.</p>
 */
public class AlertCategoryBean implements Serializable, Comparable
{
   /** 
     * <b>Attribute Description:</b> Unique Id.<br> 
     */
    private long id = -1;
    
    /** 
     * <b>Attribute Description:</b> Alert category type name <br> 
     */
    private String name="";

    /**
      * <b>Attribute Description:</b> Unique alert reference <br>
      */
     private long capalertId = 0;

    /**
      * <b>Attribute Description:</b> Unique alertInfo reference <br>
      */
     private long capalertInfoId = 0;

    /** 
     * <b>Attribute Description:</b> cog id <br> 
     */
    private long cogId = 0;

    /** 
     * <b>Attribute Description:</b> Category Id <br> 
     */
    private long capalertCategoryId = 0;

    /** 
     * <b>Attribute Description:</b> Version number.<br> 
     */
    private long versionNum = 0;
    
    /**
     * Constructor
     */
    public AlertCategoryBean()
    {

    }
    
    /**
     * Get the Id.
     * @return 'long data type id
     */
    public final long getId()
    {
        return this.id;
    }

    /**
     * Get category type name.
     * @return 'String name
     */
    public final String getName()
    {
        return this.name;
    }
    
    /**
     * Get Alert id.
     * @return 'long data type capalertId
     */
    public final long getCapalertId()
    {
        return this.capalertId;
    }

    /**
     * Get alert info id.
     * @return 'long data type capalertInfoId
     */
    public final long getcapalertInfoId()
    {
        return this.capalertInfoId;
    }

    /**
     * Get Cog id.
     * @return 'long data type cogId
     */
    public final long getCogId()
    {
        return this.cogId;
    }
    
    /**
     * Get Version number.
     * @return 'long data type versionNum
     */
    public final long getVersionNum()
    {
        return this.versionNum;
    }

    /**
     * Get Category id.
     * @return 'long data type capalertCategoryId
     */
    public final long getCapalertCategoryId()
    {
        return this.capalertCategoryId;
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
      * Set the capAlertId.
      * @param capalertId long
      */
     public void setCapalertId(long capalertId)
     {
        this.capalertId = capalertId;
     }

    /**
      * Set the capalertInfoId.
      * @param capalertInfoId long
      */
     public void setCapalertInfoId(long capalertInfoId)
     {
        this.capalertInfoId = capalertInfoId;
     }

    /**
     * Set the cog id.
     * @param cogId long cogId
     */
    public void setCogId(long cogId)
    {
        this.cogId = cogId;
    }
   
     /**
      * Set the capalertCategoryId.
      * @param capalertCategoryId long
      */
     public void setCapalertCategoryId(long capalertCategoryId)
     {
        this.capalertCategoryId = capalertCategoryId;
     }
   
    /**
     * Set the version number.
     * @param versionNum long versionNum
     */
    public void setVersionNum(long versionNum)
    {
                this.versionNum = versionNum;
    }

    /**
     * Set category type's name.
     * @param name - String
     */
    public void setName(String name)
    {
        this.name = name;
    }  
    
    /**
     * Compare category id, the attribute which uniquely identifies a class, in order to order a vector.
     * 
     * @param obj The AlertCategoryBean object will be compared with.
     * @returns 0 if obj's id = this.id,
     *          negative if obj's id < this.id,
     *          positive if obj's id > this.id.
     * @throws ClassCastException
     */    
    public int compareTo(Object obj) throws ClassCastException
    {
	int rtn = 0;
        if(!(obj instanceof AlertCategoryBean))
            throw new ClassCastException();

        // Descending by id: a larger id sorts first. Results are Integer.MIN_VALUE, 0 or
        // Integer.MAX_VALUE. A non-AlertCategoryBean argument, including null, throws
        // ClassCastException.
        if(((AlertCategoryBean)obj).id < this.id)
           rtn = Integer.MIN_VALUE;
        else if (((AlertCategoryBean)obj).id > this.id)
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
       // Returns the bare name, so a list of these beans prints as category names.
       return name;
    }

	
    /**
     * Create a copy of this object without id and version and return the copy to the method caller.  
     * 
     * @returns Object A copy of the object.
     * @throws CloneNotSupportedException
     */    
    public Object clone() throws CloneNotSupportedException
    {
        // Built field by field instead of through super.clone(), which would throw here because
        // this class does not implement Cloneable. The id stays -1 and versionNum stays 0, so the
        // result never carries this bean's id or version.
        AlertCategoryBean rtn = new AlertCategoryBean();
       
        rtn.setName(this.getName());
        rtn.setCapalertId(this.getCapalertId());
        rtn.setCapalertInfoId(this.getcapalertInfoId());
        rtn.setCogId(this.getCogId());
        rtn.setCapalertCategoryId(this.getCapalertCategoryId());
        
        return rtn;
    }

   /**
    * Create a copy of this object with a new id and return the copy to the method caller.
    *
    * @returns AlertCategoryBean A copy of the object.
    */
    public AlertCategoryBean copy(long capalertId, long capalertInfoId, long cogId)
    {
        AlertCategoryBean rtn = new AlertCategoryBean();

        // Each call draws a new id from Utilities.genUniqueID. versionNum is left at 0, while
        // capalertCategoryId is kept, so the copy refers to the same category under the new alert
        // and info ids.
        rtn.setId(Utilities.genUniqueID());

        rtn.setName(this.getName());
        rtn.setCapalertId(capalertId);
        rtn.setCapalertInfoId(capalertInfoId);
        rtn.setCogId(cogId);
        rtn.setCapalertCategoryId(this.getCapalertCategoryId());

        return rtn;
    }

}
