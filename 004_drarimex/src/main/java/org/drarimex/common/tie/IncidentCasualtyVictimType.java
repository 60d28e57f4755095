/*
 * A victim type lookup value with an id, a name and a description; toString returns the name, so
 * the object shows as its name wherever it is printed.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class IncidentCasualtyVictimType implements Serializable
{
    private long mlId;
    private String mstrName;
    private String mstrDescription;
    
    /**
     * Starting with empty strings means toString returns "" rather than null until a name is set.
     */
    public IncidentCasualtyVictimType()
    {
        mlId=0L;
        mstrName="";
        mstrDescription="";
    }
    
    public long getId(){return mlId;}
    public String getName(){return mstrName;}
    public String getDescription(){return mstrDescription;}
    
    public void setId(long lValue){mlId=lValue;}
    public void setName(String strValue){mstrName=strValue;}
    public void setDescription(String strValue){mstrDescription=strValue;}
    
    public String toString(){return mstrName;}
}
