/*
 * Composite key of an agent record id and a symptom name. equals compares both fields and hashCode
 * adds their hashes, so both must be non-null on any key used in comparisons or hashed
 * collections.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_symptomsPK implements Serializable
{
	public String csympname_name;
	public Long  nagentrec_id;
	
	public Tr_symptomsPK(){}
	public Tr_symptomsPK(Long nagentrec_id, String csympname_name)
	{
		this.nagentrec_id = nagentrec_id;
		this.csympname_name = csympname_name;
	}
	
	/**
	 * Compares pk_Object with this Tr_symptomsPK
	 * for equality. 
	 */
	public boolean equals(Object pk_Object)
	{
		if(pk_Object instanceof Tr_symptomsPK)
		{
			Tr_symptomsPK tmp = (Tr_symptomsPK)pk_Object;
			return tmp.nagentrec_id.equals(nagentrec_id)&&tmp.csympname_name.equals(csympname_name);
		}
		else
			return false;
	}

	/**
	 * Returns the hashcode for this Tr_symptomsPK.
	 */
	public int hashCode()
	{
		// For example, id 5 hashes to 5 and "A" to 65, giving 70.
		return csympname_name.hashCode()+nagentrec_id.hashCode();
	}
	
}
