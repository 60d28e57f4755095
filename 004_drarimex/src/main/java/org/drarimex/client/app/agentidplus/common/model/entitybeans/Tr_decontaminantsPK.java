/*
 * Holds the three key values of a decontaminant record as public fields, which the bean and the
 * home read directly. equals and hashCode need all three fields to be non-null. hashCode sums the
 * three parts, so with the same name, agent id 7 and response condition id 3 hash the same as
 * agent id 3 and response condition id 7, though equals still tells them apart.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

/**
 * Primary key of a decontaminant record.
 */
public class Tr_decontaminantsPK implements Serializable {
    public String  cdecon_name;
    public Long  nagentrec_id;
    public Long  nrespcond_id;
    public Tr_decontaminantsPK(String  cdecon_name, Long  nagentrec_id, Long  nrespcond_id) {
        this.cdecon_name= cdecon_name;
        this.nagentrec_id= nagentrec_id;
        this.nrespcond_id= nrespcond_id;
    }
    public boolean equals(Object aKey) {
    if ( aKey instanceof Tr_decontaminantsPK ) {
        Tr_decontaminantsPK o = (Tr_decontaminantsPK)aKey;
        return ( o.cdecon_name.equals(this.cdecon_name) &&  o.nagentrec_id.equals(this.nagentrec_id) &&  o.nrespcond_id.equals(this.nrespcond_id) );
    }
    else
        return false;
    }
    public int hashCode() {
    return this.cdecon_name.hashCode() + this.nagentrec_id.hashCode() + this.nrespcond_id.hashCode();
    }
}
