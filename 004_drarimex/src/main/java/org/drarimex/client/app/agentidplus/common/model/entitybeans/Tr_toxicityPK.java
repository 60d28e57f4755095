/*
 * Composite key of a toxicity row: the agent record id plus the five text columns, all compared by
 * value. equals and hashCode read the same six fields, so keys with equal values can be used
 * interchangeably in hash-based collections.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public class Tr_toxicityPK
{
	/**
	 * Leaves every field null. All six must be set before equals or hashCode is called, because
	 * both dereference each field.
	 */
	public Tr_toxicityPK()
	{
	}

    public Tr_toxicityPK(
			Long				nagentrec_id,
			String				ctox_dose_type,
			String				ctox_dose_value,
			String				ctox_route,
			String				ctox_model,
			String				ctox_remarks)
	{
		this.nagentrec_id = nagentrec_id;
		this.ctox_dose_type = ctox_dose_type;
		this.ctox_dose_value = ctox_dose_value;
		this.ctox_route = ctox_route;
		this.ctox_model = ctox_model;
		this.ctox_remarks = ctox_remarks;
	}

	public boolean equals(Object object)
	{
		if (object instanceof Tr_toxicityPK)
		{
			Tr_toxicityPK key = (Tr_toxicityPK)object;
			return	(key.nagentrec_id.equals(nagentrec_id) &&
					key.ctox_dose_type.equals(ctox_dose_type) &&
					key.ctox_dose_value.equals(ctox_dose_value) &&
					key.ctox_route.equals(ctox_route) &&
					key.ctox_model.equals(ctox_model)&&
					key.ctox_remarks.equals(ctox_remarks));
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		// Adds up the six field hashes, so equal keys always get equal hashes.
		return nagentrec_id.hashCode()+ctox_dose_type.hashCode()+
				ctox_dose_value.hashCode()+ctox_model.hashCode()+ctox_remarks.hashCode()+ctox_route.hashCode();
	}

	public Long nagentrec_id;
	public String ctox_dose_type;
	public String ctox_dose_value;
	public String ctox_route;
	public String ctox_model;
	public String ctox_remarks;
}
