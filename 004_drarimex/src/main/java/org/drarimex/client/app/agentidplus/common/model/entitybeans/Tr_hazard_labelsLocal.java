/*
 * Local view of a hazard label, giving read access to its key parts and parent, a combined key,
 * read-write rating name and description, and remove.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_hazard_labelsLocal {
    public String getChazlabel_type();
    public Tr_agent_recordsLocal getTr_agent_recordsLocal();
    public String getChazlabtype_rating_code();
    public String getChazlabtype_rating_type();
	public Tr_hazard_labelsPK getTr_hazard_labelsPK();
	public String getChazlabtype_rating_name();
	public void setChazlabtype_rating_name(String value);
    public String getChazlabtype_rating_desc();
    public void setChazlabtype_rating_desc(String value);
	public void remove();
}
