/*
 * Composite key of an identifier row, made of an agent record id plus a type name, compared and
 * hashed by value.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_identifiersPK implements Serializable {

    public String cidenttype_name;
    public Long nagentrec_id;

    public Tr_identifiersPK() {}
    
    public Tr_identifiersPK(Long nagentrec_id, String cidenttype_name) {
	this.nagentrec_id = nagentrec_id;
	this.cidenttype_name = cidenttype_name;
    }
    
    /**
     * Both fields must be non-null on both keys, since each one is dereferenced; an argument of
     * any other type returns false.
     */
    public boolean equals(Object obj) {
	if (obj instanceof Tr_identifiersPK) {
	    Tr_identifiersPK pk = (Tr_identifiersPK)obj;
	    return (pk.nagentrec_id.equals(this.nagentrec_id) &&
			pk.cidenttype_name.equals(this.cidenttype_name));
	} else
	    return false;
    }

    /**
     * Adds the two field hashes, so keys that are equal under equals get the same hash.
     */
    public int hashCode() {
	return nagentrec_id.hashCode() + cidenttype_name.hashCode();
    }
}
