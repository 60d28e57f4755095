/*
 * Read-only client view of one toxicity row: its parent record, its five values, and deletion.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_toxicityLocal  {

	Tr_agent_recordsLocal getTr_agent_recordsLocal();

	String getCtox_dose_type();

	String getCtox_dose_value();

	String getCtox_route();

	String getCtox_model();

	String getCtox_remarks();

	void remove();

}
