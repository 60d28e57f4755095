/*
 * Composite key for a synonym row, made of agent record id plus synonym name, with value-based
 * equality so keys can be compared and hashed.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_synonymsPK implements Serializable {

	public Long nagentrec_id;
	public String csynonym_name;

    public Tr_synonymsPK() {
    }

    public Tr_synonymsPK(Long nagentrec_id, String csynonym_name) {
        super();
        this.csynonym_name = csynonym_name;
        this.nagentrec_id = nagentrec_id;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Tr_synonymsPK) {
            final Tr_synonymsPK pk = (Tr_synonymsPK) obj;
            return pk.csynonym_name.equals(csynonym_name) &&  pk.nagentrec_id.equals(nagentrec_id);
        } else {
            return false;
        }
    }

    /**
     * Sums the two field hashes, so keys that are equal under equals hash alike; both fields must
     * be non-null.
     */
    public int hashCode() {
        return csynonym_name.hashCode() + nagentrec_id.hashCode();
    }

}
