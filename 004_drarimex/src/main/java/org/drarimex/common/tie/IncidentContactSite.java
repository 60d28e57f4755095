/*
 * Extends the contact base with a site description, empty by default, and the id of the linked
 * contact, 0 by default.
 */
package org.drarimex.common.tie;

public class IncidentContactSite extends IncidentContactBase
{
    String mstrDescription = "";
    private long contactId = 0;
    ContactRole cr = null;
    ContactUsage cu = null;
	
    
    public IncidentContactSite()
    {
    	super();
    }
    
    public String getDescription()
    {
        return mstrDescription;
    }
    
    public void setDescription(String strValue)
    {
        mstrDescription = strValue;
    }
    
    
    public long getContactId()
    {
        return contactId;
    }
    
    public void setContactId(long lValue)
    {
        contactId = lValue;
    }
}
