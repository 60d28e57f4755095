/*
 * Composite key of two Long ids. equals compares both fields and hashCode adds their hashes, so
 * two keys holding the same pair match in hash-based maps.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_responsesPK implements Serializable {
	public Long nrespcond_id;
	public Long nagentrec_id;
	
	public Tr_responsesPK(){}
	
	public Tr_responsesPK(Long nagentrec_id, Long nrespcond_id) {
		this.nagentrec_id = nagentrec_id;
		this.nrespcond_id = nrespcond_id;		
	}

	public boolean equals(Object obj) {
			if (obj instanceof Tr_responsesPK) {
				Tr_responsesPK pk = (Tr_responsesPK) obj;
				return (pk.nagentrec_id.equals(nagentrec_id) && pk.nrespcond_id.equals(nrespcond_id));
			} else {
				return false;
			}
		}

	 public int hashCode() {		      
      	// Because the hashes are summed, swapped pairs collide: (1,2) and (2,1) both hash to 3.
      	return nagentrec_id.hashCode()+nrespcond_id.hashCode();
    }	
}
