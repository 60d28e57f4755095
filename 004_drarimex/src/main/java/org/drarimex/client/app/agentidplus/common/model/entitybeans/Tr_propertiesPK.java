/*
 * Composite key of a property row: the agent record id plus the property name, both public and
 * read directly by the properties home. Equality needs both fields equal, and the hash sums the
 * two hashes, so both must be non-null.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_propertiesPK implements Serializable {
	public Long nagentrec_id;
    public String cpropname_name;

    public Tr_propertiesPK() { }

    public Tr_propertiesPK(Long nagentrec_id, String cpropname_name){
		this.nagentrec_id = nagentrec_id;
		this.cpropname_name = cpropname_name;
	}

    public boolean equals(Object other)
    {
		if(other instanceof Tr_propertiesPK){
			final Tr_propertiesPK otherPK = (Tr_propertiesPK) other;
			return (otherPK.nagentrec_id.equals(this.nagentrec_id) && otherPK.cpropname_name.equals(this.cpropname_name));
		}
		return false;
	}

    public int hashCode()
    {
		return cpropname_name.hashCode() + nagentrec_id.hashCode();
	}
}
