/*
 * Composite key that pairs an agent record id with a medical condition id. equals needs both
 * fields to match, while hashCode adds their hashes, so keys (1,2) and (2,1) hash alike but are
 * unequal.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_eval_and_treatPK implements Serializable {
	public Long nmedcond_id;
	public Long nagentrec_id;
	public Tr_eval_and_treatPK() {
	}
	public Tr_eval_and_treatPK(Long nagentrec_id, Long nmedcond_id) {
		this.nagentrec_id = nagentrec_id;
		this.nmedcond_id = nmedcond_id;
	}
	public boolean equals(Object other) {
		if (other instanceof Tr_eval_and_treatPK) {
			final Tr_eval_and_treatPK otherPK = (Tr_eval_and_treatPK) other;
			return (otherPK.nagentrec_id.equals(this.nagentrec_id) && 
				otherPK.nmedcond_id.equals(this.nmedcond_id));
		}
		return false;
	}
	public int hashCode(){
		return (this.nagentrec_id.hashCode() + 
			this.nmedcond_id.hashCode());
	}
}
