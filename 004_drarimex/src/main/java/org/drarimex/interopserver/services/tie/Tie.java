package org.drarimex.interopserver.services.tie;

/**
 * <P>This is the remote interface of the Tie web service.</p>
 */
public interface Tie extends java.rmi.Remote
{
    /**
     * This is a simple test method to verify that the web service is actually running.
     * 
     * @return the server's response.
     * @throws java.rmi.RemoteException
     */
    public String ping() throws java.rmi.RemoteException;

    /**
     * Allows a sender (originator) to electronically post an
     * Incident Information Object details to one
     * or more COG Operator (recipient) systems.
     * 
     * @param postedIncident -
     *            Data identifying the incident
     * @param mailingList -
     *            List of recipients of the data
     * @param attachments -
     *            any attachments associated with the incident
     * @return the logical identifier of the posted incident
     */
    public abstract java.lang.String postIncident(
		org.drarimex.interopserver.beans.TieIncident postedIncident,
		org.drarimex.interopserver.beans.SimpleCOG[] mailingList,
		org.drarimex.interopserver.beans.AttachmentDescriptor[] attachments)
        throws java.rmi.RemoteException;

    /**
     * Gets the TieIncident corresponding to the given incidentId. This method will not result
     * in the TIE reaching out to any other COG Operator systems and should be
     * used only to obtain information the TIE has posted into its data store.
     * 
     * @param incidentId
     * @return the corresponding TieIncident object contained in the TIE's data store.
     */
    public abstract org.drarimex.interopserver.beans.TieIncident getIncident(
        java.lang.String incidentId) throws java.rmi.RemoteException;

    /**
     * Returns an array of TieIncidents that corresponds to the change history for the
     * specified incidentId. The method does not result in the TIE reaching
     * out to any other COG Operator systems and should be used only to obtain
     * previously posted information out of the TIEs data store.
     * 
     * @param incidentId 
     * @return a list of TieIncident objects that represents the incident and its
     * changes in chronological order
     */
    public abstract org.drarimex.interopserver.beans.TieIncident[] getIncidentHistory(
        java.lang.String incidentId) throws java.rmi.RemoteException;

    /**
     * Returns an array of incidents.
     * 
     * @param quickSearch - 	A boolean for executing a quick or detailed search
     * @return array of incidents
     */
     
    public abstract org.drarimex.interopserver.beans.TieIncident[] getAllIncidents(boolean quickSearch) throws java.rmi.RemoteException;
    

    	
   
    
    /**
	 * @return The cog associated with this Tie
	 *
	 */
	public abstract org.drarimex.interopserver.beans.SimpleCOG getMyCog() throws java.rmi.RemoteException;
	
	/**
	 * Gets all cogs.
	 * @return The cogs
	 *
	 */
	public abstract org.drarimex.interopserver.beans.SimpleCOG[] getCogs() throws java.rmi.RemoteException;
	
    /**
     * Returns a list of COGs that are the most current preferred recipients of
     * notifications about the incidentId.
     * 
     * @param incidentId
     * @return An array of SimpleCOG objects
     */
    public abstract org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(
        java.lang.String incidentId) throws java.rmi.RemoteException;

    /**
     * Returns the attachment descriptors associated with a an incident except
     * for the actual file.
     * 
     * @param incidentId
     * @return An array of attachment descriptors for the incident
     */
    public abstract org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(
        java.lang.String incidentId) throws java.rmi.RemoteException;

    /**
     * Returns the attachments associated with an incident.
     * 
     * @param incidentId
     * @param descriptors
     * @param removeDownloaded If set, a download of a particular attachment removes it from the queue
     */
    public abstract void getAttachments(
        java.lang.String incidentId,
        org.drarimex.interopserver.beans.AttachmentDescriptor[] descriptors,boolean removeDownloaded)
        throws java.rmi.RemoteException;

    /**
     * Returns a list of COGs that are the most current preferred recipients of
     * notifications about the incidentId, for the specified COG.
     * 
     * @param incidentId
     * @param cogId
     * @return An array of SimpleCOG objects
     */
    public abstract org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(
        java.lang.String incidentId,
        long cogId)
        throws java.rmi.RemoteException;

    /**
     * Gets the TieIncident corresponding to the given incidentId. This method will not result
     * in the TIE reaching out to any other COG Operator systems and should be
     * used only to obtain information the TIE has posted into its data store.
     * 
     * @param incidentId
     * @param cogId
     * @return the corresponding TieIncident object contained in the TIE's data store.
     */
    public abstract org.drarimex.interopserver.beans.TieIncident getIncident(
        java.lang.String incidentId, long cogId) throws java.rmi.RemoteException;

    /**
     * Returns the attachments associated with an incident.
     * 
     * @param incidentId
     * @param cogId COG sending the requested incident
     * @param descriptors
     * @param removeDownloaded If set, a download of a particular attachment removes it from the queue
     */
    public abstract void getAttachments(
        java.lang.String incidentId,
        long cogId,
        org.drarimex.interopserver.beans.AttachmentDescriptor[] descriptors,boolean removeDownloaded)
        throws java.rmi.RemoteException;

    /**
     * Returns the attachment descriptors associated with a an incident except
     * for the actual file.
     * 
     * @param incidentId
     * @param cogId
     * @return An array of attachment descriptors for the incident
     */
    public abstract org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(
        java.lang.String incidentId,
        long cogId) throws java.rmi.RemoteException;
    
    // Web service methods to return latest valid names for mapping ids to names.
    
    /**
     * This method gets a list of the currently valid Category names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of category names.
     */
	public abstract java.lang.String[] getValidCategoryNames() throws java.rmi.RemoteException;
	
    /**
     * This method gets a list of the currently valid Notification Level names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of notification level names.
     */
	public abstract java.lang.String[] getValidNotificationLevelNames() throws java.rmi.RemoteException;    
    
    /**
     * This method gets a list of the currently valid Phase names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of phase names.
     */
	public abstract java.lang.String[] getValidPhaseNames() throws java.rmi.RemoteException;  
	
    /**
     * This method gets a list of the currently valid Severity names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of severity names.
     */
	public abstract java.lang.String[] getValidSeverityNames() throws java.rmi.RemoteException;   
	
    /**
     * This method gets a list of the currently valid Status names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of status names.
     */
	public abstract java.lang.String[] getValidStatusNames() throws java.rmi.RemoteException;       
	
    /**
     * This method gets a list of the currently valid Type names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of type names.
     */
	public abstract java.lang.String[] getValidTypeNames() throws java.rmi.RemoteException;
	
	   /**
     * This method gets a list of the currently valid Confidence names.
     * These names are in sync with what TIE is set to validate against.
     * 
     * @return String Array of Confidence names.
     */
	public abstract java.lang.String[] getValidConfidenceNames() throws java.rmi.RemoteException;
	
}
