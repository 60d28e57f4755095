package org.drarimex.client.component.common;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.common.msg.RequestRetrieveContactTypesMsg;
import org.drarimex.client.service.common.msg.ResponseRetrieveContactTypesMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
 *
 * A group of Strings representing the types of contact information. This is not currently
 * an enumerated group of strings. The strings are retrieved through the services proxy.
 */
public class ContactTypesModel extends DefaultComboBoxModel
{
	private static final String LOG_PREFIX = "Component->ContactTypesModel: ";

	public static final long NO_CONTACT_TYPE_ID = -1L;

	// Used for an instance of this model so that you only retrieve the types once.
	private static ContactTypesModel INSTANCE = null;

	// Maps contact type IDs to their names.
	static private TreeMap contactTypeIDToName = new TreeMap();

	// List of strings representing general information types.
	static private Vector contactTypes = new Vector();

	private static Logger logger = Logger.getLogger("CMIS");

	/**
	 * Prevent anyone else from instantiating this object.
	 * @param items
	 */
	private ContactTypesModel(Vector items)
	{
		super(items);
	}

	/**
	 * The one and only instance of this model object.
	 * @param cmisServicesProxy
	 * @return the shared model, or null if the contact types could not be retrieved.
	 */
	public static ContactTypesModel getInstance(CMISServicesProxy cmisServicesProxy)
	{
		if (INSTANCE == null)
		{
			CorrelatedReplyMsg response = null;

			try
			{
				response = cmisServicesProxy.sendMessageAndWait(new RequestRetrieveContactTypesMsg(), -1L);

				if (response instanceof ResponseRetrieveContactTypesMsg)
				{
					ResponseRetrieveContactTypesMsg responseMessage = (ResponseRetrieveContactTypesMsg) response;
					// Replaces the static map with the server's TreeMap. Its keys must be Long, as
					// getContactTypeID casts them. Iteration follows key order, so contactTypes is
					// ordered by ID.
					contactTypeIDToName = (TreeMap) responseMessage.getContent();

					Map.Entry entry = null;
					Iterator it = contactTypeIDToName.entrySet().iterator();
					while (it.hasNext())
					{
						entry = (Map.Entry) it.next();
						String item = entry.getValue().toString();
						// Appended only on the successful path, which runs at most once because
						// INSTANCE is then non-null.
						contactTypes.addElement(item);
					}
					entry = null;
					it = null;

					INSTANCE = new ContactTypesModel(contactTypes);
				}
				else if (response instanceof TransportExceptionMsg)
				{
					TransportExceptionMsg responseMessage = (TransportExceptionMsg) response;
					logWarning("Unable to retrieve All Contact Types. - " + responseMessage.getException());
				}
			}
			catch (TransportException ex)
			{
				logWarning("Unable to retrieve All Contact Types. - " + ex);
			}
		}
		return INSTANCE;
	}

	/**
	 * 
	 * @return a string vector of all available types of contact information items.
	 */
	public Vector getAllContactTypes()
	{
		return contactTypes;
	}

	/**
	 * 
	 * @param contactName
	 * @return the ID associated with this contact name.
	 */
	public long getContactTypeID(String contactName)
	{

		// Linear scan that returns the first exact, case-sensitive name match. Returns -1
		// (NO_CONTACT_TYPE_ID) when there is none, including for a null name.
		Iterator i = contactTypeIDToName.entrySet().iterator();
		long id = -1L;
		while (i.hasNext())
		{
			Map.Entry e = (Map.Entry) i.next();
			if ((e.getValue().toString()).equals(contactName))
			{
				id = ((Long) e.getKey()).longValue();
				break;
			}
		}

		return id;
	}

	/**
	 * 
	 * @param contactTypeID
	 * @return the name associated with the given ID.
	 */
	public String getContactTypeName(long contactTypeID)
	{
		// Unknown IDs give an empty string, not null.
		String name = new String();
		Long key = new Long(contactTypeID);
		if (contactTypeIDToName.containsKey(key))
		{
			name = contactTypeIDToName.get(key).toString();
		}
		return name;
	}

	private static void logWarning(String warningMessage)
	{
		logger.warning(LOG_PREFIX + warningMessage);
	}
}
