/*
 * Client view of one symptom name entry: read its name and description, change the description,
 * and delete the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Local interface for Enterprise Bean: Tr_symptom_names
 */
public interface Tr_symptom_namesLocal {
    public String getCsympname_name();
    public String getCsympname_desc();
    public void setCsympname_desc(String csympname_desc);
    public void remove();

}
