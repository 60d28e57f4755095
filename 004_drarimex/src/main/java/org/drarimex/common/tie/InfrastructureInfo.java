/*
 * Pairs an infrastructure category lookup item with an infrastructure type lookup item, along with
 * comments and an id that starts at -1. toString joins the category name, the type name and the
 * comments as "category / type / comments".
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class InfrastructureInfo implements Serializable
{
    private long id = -1;
    private InfrastructureCategory moIC = null;
    private InfrastructureType moIT = null;
    private String mstrComments = null;
    
    
    public InfrastructureInfo()
    {
    }
    
    
    /**
     * Only the type is created here; the category stays null.
     */
    public InfrastructureInfo(int iId, String strName)
    {
        moIT = new InfrastructureType();
        moIT.setId(iId);
        moIT.setName(strName);
    }
    
    
    /**
     * Changes the existing category object, so a category must already be set through
     * setCategory(InfrastructureCategory).
     */
    public void setCategory(int i, String s)
    {
        moIC.setId(i);
        moIC.setName(s);
    }
    
    
    /**
     * Changes the existing type object, which is present only after the two-argument constructor
     * or setType(InfrastructureType) has run.
     */
    public void setType(int i, String s)
    {
        moIT.setId(i);
        moIT.setName(s);
    }
    
    
    public void setType(InfrastructureType oValue)
    {
        moIT = oValue;
    }
    
    
    public void setCategory(InfrastructureCategory oValue)
    {
        moIC = oValue;
    }
    
    
    public InfrastructureCategory getCategory()
    {
        return moIC;
    }
    
    
    public InfrastructureType getType()
    {
        return moIT;
    }
    
    
    public void setComments(String strValue)
    {
        mstrComments = strValue;
    }
    
    
    public String getComments()
    {
        return mstrComments;
    }
    
    
    public long getId()
    {
        return id;
    }
    
    
    public void setId(long lValue)
    {
        id = lValue;
    }
    
    
    /**
     * Both the category and the type must be non-null. StringBuffer appends a null comment as the
     * text null, which gives "A / B / null".
     */
    public String toString()
    {
        StringBuffer sbFullDescription = new StringBuffer();

        sbFullDescription.append(getCategory().getName());
        sbFullDescription.append(" / ");
        sbFullDescription.append(getType().getName());
        sbFullDescription.append(" / ");
        sbFullDescription.append(getComments());

        return sbFullDescription.toString();
    }
}
