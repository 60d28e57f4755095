/*
 * The base data for an incident contact: an id and a cogId, both 0 by default, along with person,
 * position and address references. The constructor creates an empty Address.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class IncidentContactBase implements Serializable
{
    private long id;
    private long cogId;
    private Person moPerson = null;
    private Position moPosition = null;
    private Address moAddress = null;
    
    public IncidentContactBase()
    {
        id=0L;
        cogId=0L;
        moAddress = new Address();
    }
    public void setId(long lId){id=lId;}
    public void setCogId(long lCogId){cogId=lCogId;}
    public long getId(){return id;}
    public long getCogId(){return cogId;}
}
