/*
 * Holds one casualty entry for an incident: the victim type, the victim count kept as text, a
 * confidence level, comments and an id, all reached through plain getters and setters.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class IncidentCasualty implements Serializable
{
    private long mlId;
    private IncidentCasualtyVictimType moVictimType;
    private long miVictimCount;
    /**
     * The count accessors read and write this String, so any text is stored without being checked
     * as a number.
     */
    private String mstrVictimCount;
    private String mstrConfidenceLevel;
    private String mstrComments;
    
    /**
     * The victim type is left null until setVictimType is called.
     */
    public IncidentCasualty()
    {
        mlId=0;
        miVictimCount=0;
        mstrVictimCount=null;
        mstrConfidenceLevel=null;
        mstrComments=null;
    }
    
    public long getId(){return mlId;}
    public IncidentCasualtyVictimType getVictimType(){return moVictimType;}
    public String getVictimCount(){return mstrVictimCount;}
    public String getConfidenceLevel(){return mstrConfidenceLevel;}
    public String getComments(){return mstrComments;}
    
    
    public void setId(long lValue){mlId=lValue;}
    public void setVictimType(IncidentCasualtyVictimType oValue){moVictimType=oValue;}
    public void setVictimCount(String strValue){mstrVictimCount=strValue;}
    public void setConfidenceLevel(String strValue){mstrConfidenceLevel=strValue;}
    public void setComments(String strValue){mstrComments=strValue;}

}
