/*
 * Local view of a property name: read it, update its description, or delete it.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_property_namesLocal{
	public String getCpropname_name();
	public String getCpropname_desc();
	public void setCpropname_desc(String cpropname_desc);
	public void remove();
}
