/*
 * Business view of an identifier-type entry: read its name and description, change the
 * description, or delete the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_identifier_typesLocal {
    public String getCidenttype_name();
    public String getCidenttype_desc();    
    public void setCidenttype_desc(String cidenttype_desc);

    public void remove();
}
