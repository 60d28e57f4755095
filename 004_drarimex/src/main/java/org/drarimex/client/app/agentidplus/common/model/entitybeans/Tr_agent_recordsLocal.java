/*
 * Declares what callers can do with one agent record: read its key, get and set each scalar column
 * value and each of the eleven related collections, and remove the record. Tr_agent_recordsBean
 * implements it, so a setter changes only the object in memory while remove() deletes the row at
 * once.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * A plain Java interface that extends no EJB local-object type.
 */
public interface Tr_agent_recordsLocal {
	
	//getter and setter
	public Long getNagentrec_id();

	/**
	 * Each setter pairs with the getter above it; the key alone, at getNagentrec_id, has no
	 * setter.
	 */
	public String getCagentrec_category();

	public void setCagentrec_category(String cagentrec_category);

	public String getCagentrec_common_name();

	public void setCagentrec_common_name(String cagentrec_common_name);

	public String getCagentrec_pretreat_desc();

	public void setCagentrec_pretreat_desc(String cagentrec_pretreat_desc);

	public Long getNagentrec_rating();

	public void setNagentrec_rating(Long nagentrec_rating);

	public Long getNagentrec_parent_id();

	public void setNagentrec_parent_id(Long nagentrec_parent_id);

	public String getCagenttype_name();

	public void setCagenttype_name(String cagenttype_name);

	public String getCagenttype_desc();

	public void setCagenttype_desc(String cagenttype_desc);

	/**
	 * A null reference id is allowed here; the bean stores it as SQL NULL when it writes the
	 * record back.
	 */
	public Long getNref_id();

	public void setNref_id(Long nref_id);

	public String getCref_source_page();

	public void setCref_source_page(String cref_source_page);

	public String getCref_remarks();

	public void setCref_remarks(String cref_remarks);

	public String getCsource_id();

	public void setCsource_id(String csource_id);

	public String getCsource_type();

	public void setCsource_type(String csource_type);

	public String getCsource_title();

	public void setCsource_title(String csource_title);

	/**
	 * The one date-valued property; null when the source row has no publication date.
	 */
	public Timestamp getDsource_pub_date();

	public void setDsource_pub_date(Timestamp dsource_pub_date);

	public String getCsource_classification();

	public void setCsource_classification(String csource_classification);

	public String getCsource_org_name();

	public void setCsource_org_name(String csource_org_name);

	public String getCsource_org_location();

	public void setCsource_org_location(String csource_org_location);

	public String getCsource_authors();

	public void setCsource_authors(String csource_authors);

	public String getCsource_url();

	public void setCsource_url(String csource_url);

	public String getCsource_remarks();

	public void setCsource_remarks(String csource_remarks);

	/**
	 * Collections are raw, untyped Collection values; their element type depends on whichever
	 * finder or setter filled them.
	 */
	public Collection getTr_toxicityLocals();

	public void setTr_toxicityLocals(Collection tr_toxicityLocals);

	public Collection getTr_synonymsLocals();

	public void setTr_synonymsLocals(Collection tr_synonymsLocals);

	public Collection getTr_symptomsLocals();

	public void setTr_symptomsLocals(Collection tr_symptomsLocals);

	public Collection getTr_responsesLocals();

	public void setTr_responsesLocals(Collection tr_responsesLocals);

	public Collection getTr_propertiesLocals();

	public void setTr_propertiesLocals(Collection tr_propertiesLocals);

	public Collection getTr_identifiersLocals();

	public void setTr_identifiersLocals(Collection tr_identifiersLocals);

	public Collection getTr_hazard_labelsLocals();

	public void setTr_hazard_labelsLocals(
			Collection tr_hazard_labelsLocals);

	public Collection getTr_hazardsLocals();

	public void setTr_hazardsLocals(Collection tr_hazardsLocals);

	public Collection getTr_eval_and_treatLocals();

	public void setTr_eval_and_treatLocals(Collection tr_eval_and_treatLocals);

	public Collection getTr_effectsLocals();

	public void setTr_effectsLocals(Collection tr_effectsLocals);

	public Collection getTr_decontaminantsLocals();

	public void setTr_decontaminantsLocals(Collection tr_decontaminantsLocals);

	/**
	 * Takes no key because it acts on this record; in the bean it deletes the row and clears all
	 * fields.
	 */
	public void remove();

}
