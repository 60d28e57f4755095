package org.drarimex.interopserver.services.tie;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.IncidentLookupBase;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.services.base.InteropDmisProxyObject;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * This class retrieves names and id lists from the TIE to validate the
 * strings passed into it.  It calls the TIE to retrieve the list of
 * values and stores them indefinitely.
 */
public class IncidentValidationManager extends InteropDmisProxyObject implements IncidentValidationManagerMBean
{
	/*
	 * Hashtables for converting ids to names
	 */
	private static Hashtable idNameMappings;

    /**
     * Static, so one count is shared by every instance. Each failed check adds one, and the MBean
     * interface reads and resets it.
     */
    private static int validationErrorCount=0;

	static IncidentValidationManager singleton=null;

	private IncidentValidationManager()
	{

	}

	/**
	 * Retrieve a singleton instance of the IncidentValidationManager.
	 * @return An instance of the IncidentValidationManager.
	 */
	public static synchronized IncidentValidationManager getInstance()
	{
		// Creates the instance lazily on first call. The constructor is private, so outside this
		// class this method is the only way to get one.
		if (singleton==null)
		{
			singleton=new IncidentValidationManager();
		}
		return singleton;
	}
	/**
	 * <P>
	 * Hashtable mapping of maps of Ids to Names. The manager uses this class to
	 * retrieve these mappings and validate.
	 * </p>
	 * <p>
	 * The key values used are: <br>
	 * "categories" <br>
	 * "confidences" <br>
	 * "notificationLevel" <br>
	 * "severity" <br>
	 * "types" <br>
	 * "status" <br>
	 * "phase" <br>
	 * </p>
	 * <P>
	 * The records in the Hashtable contain mappings of type: <br>
	 * key=Long(id) value=name(String) <br>
	 * </p>
	 * 
	 * @return Hashtable
	 */
	public static synchronized Hashtable getIdNameMappings()
	{
		// Creates the shared table lazily. getValues locks on the returned object, so every caller
		// must get this same instance.
		if (idNameMappings==null)
		{
			idNameMappings=new Hashtable();
		}

		return idNameMappings;
	}

	/*
	 * Search a container looking for a String match of a String you specify.
	 * @param valid The container to search.
	 * @param value The String to look for.
	 * @returns true if match found. else false
	 */

	public boolean isValid(java.util.Collection valid,String value)
	{
	    // A null collection or a null value counts as a failed validation, the same as finding no
	    // match.
	    if (valid!=null && value!=null)
	    {
		Iterator i=valid.iterator();
		String s;
		while(i.hasNext())
		{
		    s=(String)i.next();

		    // Ignores case and surrounding whitespace on both sides, so " High " matches "high".
		    // Null entries in the collection are skipped.
		    if (s!=null && s.trim().equalsIgnoreCase(value.trim()))
		    {
			return true;
		    }

		}
		synchronized(this)
		{
		  validationErrorCount++;
		}
	    }
	    else
	    {
		synchronized(this)
		{
		    validationErrorCount++;
		}
	    }
	     
		return false;
	}
	
	/**
	 * @return Hashtable Of category names and Ids
	 */
	public Hashtable getValidCategories() throws java.rmi.RemoteException
	{
		// Every getValidX method returns a copy of the cached table, so a caller that changes it
		// leaves the cache untouched.
		return getValues("categories");
	}

    /**
     * @return The names for the categories
     */
    public java.util.Collection getValidCategoryNames() throws java.rmi.RemoteException
    {
        return getValuesOrderedByKey(getValidCategories());
    }
    
    
    /**
     * @return The names for the confidences
     */
    public java.util.Collection getValidConfidenceNames() throws java.rmi.RemoteException
    {
    	return getValuesOrderedByKey(getValidConfidences());
    }
    
    

	/**
	 * @return Hashtable Of Confidence names and Ids
	 */
	public Hashtable getValidConfidences() throws java.rmi.RemoteException
	{
		return getValues("confidences");
	}

	/**
	 * @return The names for the notificationLevels
	 */
	public Collection getValidNotificationLevelNames() throws java.rmi.RemoteException
	{
		return getValuesOrderedByKey(getValidNotificationLevels());
	}
	
	/**
	 * @return Hashtable Of notification levels
	 */
	public Hashtable getValidNotificationLevels() throws java.rmi.RemoteException
	{
		return getValues("notificationLevel");
	}
	
    /**
     * @return The names for the phases
     * @throws java.rmi.RemoteException
     */
    public Collection getValidPhaseNames() throws java.rmi.RemoteException
    {
        return getValuesOrderedByKey(getValidPhases());
    }

    /**
     * @return Hashtable Of phases names and Ids
     */
    public Hashtable getValidPhases() throws java.rmi.RemoteException
    {
        return getValues("phase");
    }

	/**
	 * @return Hashtable Of Severity names and Ids
	 */
	public Hashtable getValidSeverities() throws java.rmi.RemoteException
	{
		return getValues("severity");
	}

    /**
     * @return The names for the severities
     * @throws java.rmi.RemoteException
     */
    public Collection getValidSeverityNames() throws java.rmi.RemoteException
    {
        return getValuesOrderedByKey(getValidSeverities());
    }
 
    
	/**
	 * @return The names for the statuses
	 * @throws java.rmi.RemoteException
	 */
	public Collection getValidStatusNames() throws java.rmi.RemoteException
	{
		return getValuesOrderedByKey(getValidStatuses());
	}

	/**
	 * @return Hashtable Of Status names and Ids
	 */
	public Hashtable getValidStatuses() throws java.rmi.RemoteException
	{
		return getValues("status");
	}

	/**
	 * @return The names for the types
	 */
	public Collection getValidTypeNames() throws java.rmi.RemoteException
	{
		return getValuesOrderedByKey(getValidTypes());
	}

    /**
     * Iterates through hashtable in ascending key order and returns a collection
     * of the values.
     * 
     * @param names - a hashtable of names indexed on their ids
     * @return the names ordered by ascending id
     */
    public java.util.Collection getValuesOrderedByKey(java.util.Hashtable names)
    {
        // Sorting the keys in a TreeSet gives ascending id order. For example, {3:"C", 1:"A",
        // 2:"B"} yields ["A", "B", "C"]. All keys must be Long, and a null table throws
        // NullPointerException.
        ArrayList<String> arrayList= new ArrayList<String>();       
        TreeSet<Long> sortedKeys=new TreeSet<Long>();
        sortedKeys.addAll(names.keySet());
        Iterator<Long> keys=sortedKeys.iterator();
        while (keys.hasNext())
        {
            arrayList.add((String)names.get(keys.next()) );
        }
        return arrayList;
    }

	/**
	 * @return Hashtable Of type names and Ids
	 */
	public Hashtable getValidTypes() throws java.rmi.RemoteException
	{
		return getValues("types");
	}
	/**
	 * @return The number of validation errors that have occurred since boot.
	 */
	public synchronized int getValidationErrorCount()
	{
	    return validationErrorCount;
	}

	public static void main(String[] args)
	{
		try
		{
			IncidentValidationManager validator = new IncidentValidationManager();
		}
		catch (Exception e)
		{

			e.printStackTrace();

		}

	}
	public synchronized void resetValidationErrorCount()
	{
	    validationErrorCount=0;
	}
	/**
	 * This routine validates the fields in the IncidentInfo class
	 * 
	 * @param info The incident info to validate.
	 */
	protected void validateIncident(IncidentInfo info) throws DMISValidationException, java.rmi.RemoteException
	{
		// The checks run in this fixed order and stop at the first failure, so a call reports only
		// one problem. Each failure adds to the error count before throwing.
		if ((info.getDescription() == null) || (info.getDescription().length() == 0))
		{
		    synchronized(this)
		    {
		      validationErrorCount++;
		    }
		    throw new DMISValidationException("Description is Required " + info.getDescription() );
		}

		if (info.getType() == null)
		{
		    synchronized(this)
		    {
		       validationErrorCount++;
		    }
		    throw new DMISValidationException("Type is Required " + info.getDescription() );
		}

		if ((info.getName() == null) || (info.getName().length() == 0))
		{
		    synchronized(this)
		    {
		      validationErrorCount++;
		    }
		    throw new DMISValidationException("Name is Required " + info.getDescription() );
		}

		if (info.getDate() == null)
		{
		    synchronized(this)
		    {
		      validationErrorCount++;
		    }
		    throw new DMISValidationException("Date is Required " + info.getDate() );
		}

		if ((info.getNumber() == null) || (info.getNumber().length() == 0))
		{
		    synchronized(this)
			{
			      validationErrorCount++;
			}
		    throw new DMISValidationException("Number is Required " + info.getNumber() );
		}

		// The name lists come from the cache, or from the TIE on first use. A null category,
		// notification level, status, severity or phase on info throws NullPointerException, not
		// DMISValidationException.
		if (!isValid(getValidCategoryNames(), info.getCategory().getName()))
		{
		    throw new DMISValidationException("Illegal Category in IncidentInfo Object: "
		            + info.getCategory().getName());
		}

		if (!isValid(getValidNotificationLevelNames(), info.getNotificationLevel().getName()))
		{
		    throw new DMISValidationException("Illegal NotificationLevel in IncidentInfo Object: "
		            + info.getNotificationLevel().getName());
		}

		if (!isValid(getValidStatusNames(), info.getStatus().getName()))
		{
		    throw new DMISValidationException("Illegal Status in IncidentInfo Object: "
		            + info.getStatus().getName());
		}

		if (!isValid(getValidSeverityNames(), info.getSeverity().getName()))
		{
		    throw new DMISValidationException("Illegal Severity in IncidentInfo Object: "
		            + info.getSeverity().getName());
		}

		if (!isValid(getValidPhaseNames(), info.getPhase().getName()))
		{
		    throw new DMISValidationException("Illegal Phase in IncidentInfo Object: "
		            + info.getPhase().getName());
		}

		// Type was already checked for null above, so getType() cannot be null here.
		if (!isValid(getValidTypeNames(), info.getType().getName()))
		{
		    throw new DMISValidationException("Illegal Type in IncidentInfo Object: "
		            + info.getType().getName());
		}
		/*
		 * everything passed
		 */
	}

	/**
	 * Checks for the source COG, a duplicate COG id or cog id that doesn't exist
	 * 
	 * @param cogs
	 * @throws DMISValidationException
	 */
	protected void validateMailList(SimpleCOG[] cogs, SimpleCOG[] additionalRecipients) throws DMISValidationException,java.rmi.RemoteException, InvalidUserSessionException
	{
		// The first pass rejects the whole list if any entry carries the operator's own COG id.
		int cogFound = 0;
		for (int e = 0; e < cogs.length; e++)
		{
			if (cogs[e].getId() == getOperator().getCOGID())
			{
				cogFound = 1;
			}
		}
		if (cogFound != 0)
		{
		    synchronized(this)
		    {
			     validationErrorCount++;
			}
		    throw new DMISValidationException("Mailing list may not contain the source COG ");
		}

		// cogID holds the ids seen so far. Each entry is compared only with earlier ones, so a
		// duplicate is caught at its second occurrence.
		long cogID[] = new long[cogs.length];
		for (int e = 0; e < cogs.length; e++)
		{
			for (int x = 0; x < e; x++)
			{
				if (cogs[e].getId() == cogID[x])
				{
				    synchronized(this)
				    {
					     validationErrorCount++;
				    }
					throw new DMISValidationException("Duplicate Cog Found in Mailing List "
							+ cogs[e].getId());
				}
			}
			cogID[e] = cogs[e].getId();

			cogFound = 0;
			// Every mailing list entry must also appear, by id, in additionalRecipients. An empty
			// additionalRecipients therefore rejects any non-empty list, while an empty cogs array
			// passes every check.
			for (int i = 0; i < additionalRecipients.length; i++)
			{
				if (cogs[e].getId() == additionalRecipients[i].getId())
				{
					cogFound = 1;
				}
			}
			if (cogFound == 0)
			{
			    synchronized(this)
			    {
					  validationErrorCount++;
			    }
				throw new DMISValidationException("Invalid Cog Id " + cogs[e].getId());
			}

		}
	}

	/*
	 * This is a private utility routine to query the TIE for a list
	 * of IncidentLookupBase objects and stuff the names and Ids to the
	 * Hastable reference objects.
	 *
	 *@param name Specifies the name of the lookupObject Id and Names to retrieve.
	 */
	private Hashtable getValues(String name) throws java.rmi.RemoteException
	{
		Hashtable localCache = null;
		Hashtable returnValue;
		// The whole lookup and fill runs under the shared mappings lock. Only one thread at a time
		// can query the TIE for any table, and the others wait until it is filled.
		synchronized (getIdNameMappings())
		{
		    Hashtable h=(Hashtable)getIdNameMappings().get(name);
		    try
			{

				// Only these seven names are accepted. The IllegalArgumentException thrown for any
				// other name is caught below, counted and rethrown unchanged.
				if (!(name.equalsIgnoreCase("notificationLevel") || name.equalsIgnoreCase("confidences") || name.equalsIgnoreCase("severity")
						|| name.equalsIgnoreCase("categories") || name.equalsIgnoreCase("types")
						|| name.equalsIgnoreCase("status") || name.equalsIgnoreCase("phase")))
				{
					throw new IllegalArgumentException(" Invalid value name passed into getValidValues: " + name);
				}

			    if (h==null)
			    {
			        h=new Hashtable();

					ThinRPCLayer tie=getProxy();
					
					if (tie==null)
					{
						throw new InvalidUserSessionException("CMIS Proxy not in session...");
					}

					TIERemoteOperationRequestMsg requestMessageFromRecipient = new TIERemoteOperationRequestMsg();
					requestMessageFromRecipient.setContent("lookup " + name);
					CorrelatedReplyMsg response = null;

					response = tie.performRPC(requestMessageFromRecipient);
					if (response == null)
					{
						System.err.println("No response received from server within specified timeout. Cannot look up " + name + ".");
						throw new TransportException("No response received from server within specified timeout. Cannot look up " + name + ".");
					}
					
					// check that the reply is instance of Correlated Response
					if (response instanceof TIEOperationResponseMsg)
					{

						// Capitalises the first letter to build the response property name. For
						// example, "status" becomes "IncidentStatus" and "notificationLevel"
						// becomes "IncidentNotificationLevel".
						String objectName = name.toUpperCase().charAt(0)+name.substring(1);
						if (response.getObjectProperty("Incident" + objectName+ "") == null)
						{
							System.out.println("ERROR! Cannot find Incident" + objectName + " object in the response from TieServer");
							throw new IllegalArgumentException(
									"ERROR! Cannot find Incident" + objectName + " object in the response from TieServer");
						}

						ArrayList<IncidentLookupBase> lookups = (ArrayList<IncidentLookupBase>)response.getObjectProperty(
                        "Incident" + objectName );
						for (IncidentLookupBase lookup : lookups)
						{

						    // Entries are keyed by Long id, which getValuesOrderedByKey needs in
						    // order to sort.
						    h.put(new Long(lookup.getId()),lookup.getName());

						}
						getIdNameMappings().put(name,h);
					}
				}

			}
			catch (IllegalArgumentException iae)
			{
				iae.printStackTrace();
				// An IllegalArgumentException whose message starts with "timeout value is
				// negative" is turned into a RemoteException about communication.
				if(iae.getMessage().startsWith("timeout value is negative"))
				{
				    synchronized(this)
				    {
						  validationErrorCount++;
				    }
					throw new java.rmi.RemoteException("SOAP server cannot communicate with CMIS application server",iae);
				}
				else
				{
				    synchronized(this)
				    {
						  validationErrorCount++;
				    }
					throw iae;
				}
			}
			catch (Exception e)
			{
			    // Any other failure, such as a missing session or no reply, is counted and wrapped
			    // in a RemoteException.
			    synchronized(this)
			    {
					  validationErrorCount++;
			    }
				throw new java.rmi.RemoteException("Error occured getting lookup values", e);
			}

			// clone the hashtable
			returnValue = (Hashtable)h.clone();
				
		}
		// The copy was taken while holding the lock, so later changes to it never reach the cache.
		return returnValue;
	}
}
