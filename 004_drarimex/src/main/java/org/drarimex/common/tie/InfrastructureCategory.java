/*
 * A lookup item fetched with "infrastructurecategories" from the reply property
 * "InfrastructureCategories".
 */
package org.drarimex.common.tie;

public class InfrastructureCategory extends IncidentLookupBase
{
    public InfrastructureCategory()
    {
        super();
        setMsgRequest("infrastructurecategories");
        setMsgResponse("InfrastructureCategories");
    }
}
