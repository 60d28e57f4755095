/*
 * Serializable description of one facility property type. It holds an id and a source id, both -1
 * until set, plus a name and description that start as null.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class FacilityPropertyTypeObject implements Serializable  {
    
    long id;
    long cogSourceId ;
    String name ;
    String description;

    public FacilityPropertyTypeObject () { 
        id = -1 ;
        cogSourceId = -1 ; 
        name = null ;
        description = null ;
    }
    
    public void setId ( long id ) { this.id = id; }
    public void setCogSourceId ( long cogid ) { this.cogSourceId = cogid; }
    public void setName ( String name ) { this.name = name; }
    public void setDescription ( String desc ) { this.description = desc; }
    
    public long getId () { return id; }
    public long getCogSourceId () { return cogSourceId; }
    public String getName () { return name; }
    public String getDescription () { return description; }


}
