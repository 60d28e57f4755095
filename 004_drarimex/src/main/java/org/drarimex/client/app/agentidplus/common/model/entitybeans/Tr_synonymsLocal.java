/*
 * Client view of one synonym row: read its key parts and type, change the type, or delete the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_synonymsLocal {

	Tr_agent_recordsLocal getTr_agent_recordsLocal();

	String getCsynonym_name();

	Tr_synonymsPK getTr_synonymsPK();

	String getCsynonym_type();

	void setCsynonym_type(String csynonym_type);

	void remove();

}
