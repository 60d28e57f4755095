/*
 * Builds a single shared combo-box model of COG type names fetched from the server through the
 * proxy, and maps between those names and their numeric IDs. The first successful getInstance call
 * stores the server's ID-to-name map in a static field and fills the model with its names.
 * getCOGTypeID and getCOGTypeName read that same map, so they only find entries after that call
 * has succeeded.
 */
package org.drarimex.client.app.admin.component;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.service.admin.msg.RequestRetrieveCOGTypesMsg;
import org.drarimex.common.service.admin.msg.ResponseRetrieveCOGTypesMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.TransportExceptionMsg;

/**
 * COGTypesModel This class provides the
 * list of COG Types.
 */
public class COGTypesModel extends DefaultComboBoxModel
{
    private final static String LOG_PREFIX = "Admin->COGTypesModel: ";
    /**
     * Returned by getCOGTypeID when no entry carries the given name.
     */
    public final static long NO_COG_TYPE_ID = -1;

    /**
     * Stays null until a server request succeeds, so getInstance sends the request again on every
     * call until then.
     */
    private static COGTypesModel INSTANCE = null;
    /**
     * Keys are Long IDs and values are names; it is empty until getInstance succeeds, so lookups
     * before that find nothing.
     */
    private static TreeMap cogTypeIDToName = new TreeMap();
    private static Logger logger = Logger.getLogger("CMIS");

    /**
     * Constructor
     */
    private COGTypesModel(Vector typeNames)
    {
        super(typeNames);
    }

    public static COGTypesModel getInstance(CMISServicesProxy proxy)
    {
        if (INSTANCE == null)
        {
            try
            {
                //First time. Get the list from the server.
                CorrelatedReplyMsg cogTypesMsg =
                    proxy.
                    sendMessageAndWait(new RequestRetrieveCOGTypesMsg(),
                    -1L);

                if (cogTypesMsg instanceof ResponseRetrieveCOGTypesMsg)
                {
                    //Successfully retrieved All COG Types. Set the list.
                    cogTypeIDToName =
                        (TreeMap)((ResponseRetrieveCOGTypesMsg)cogTypesMsg).
                        getContent();

                    Vector cogTypeNames = new Vector();

                    // A TreeMap iterates in ascending key order, so the model lists names sorted
                    // by ID, not by name; IDs 3 and 1 put the name for 1 first.
                    for (Iterator iter = cogTypeIDToName.entrySet().iterator();
                         iter.hasNext(); )
                    {
                        final Map.Entry entry = (Map.Entry)iter.next();
                        cogTypeNames.addElement(entry.getValue().toString());
                    }

                    INSTANCE = new COGTypesModel(cogTypeNames);
                }
                else if (cogTypesMsg instanceof TransportExceptionMsg)
                {
                    // A transport failure reported as a reply is only logged; INSTANCE stays null,
                    // so this call returns null.
                    TransportExceptionMsg msg = (TransportExceptionMsg) cogTypesMsg;
                    logWarning("Unable to retrieve All COG Types. - " +
                                   msg.getException());
                }
            }

            catch (TransportException e)
            {
                logWarning("Unable to retrieve All COG Types. - " + e);
            }
        }
        return INSTANCE;
    }

    /**
     * Scans the map in a loop; if two IDs share a name, the smallest ID wins because iteration is
     * ascending and the loop breaks on the first match.
     */
    public long getCOGTypeID(String cogTypeName)
    {
        long cogTypeID = NO_COG_TYPE_ID;

        for (Iterator iter = cogTypeIDToName.entrySet().iterator();
             iter.hasNext(); )
        {
            final Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getValue().toString().equals(cogTypeName))
            {
                cogTypeID = ((Long) (entry.getKey())).longValue();
                break;
            }
        }

        return cogTypeID;
    }

    /**
     * Returns an empty string, not null, when the ID is not a key in the map.
     */
    public String getCOGTypeName(long typeId)
    {
        String cogTypeName = new String();

        Long id = new Long(typeId);

        if (cogTypeIDToName.containsKey(id))
        {
            cogTypeName = cogTypeIDToName.get(id).toString();
        }

        return cogTypeName;
    }

    private static void logWarning(String message)
    {
        logger.warning(LOG_PREFIX + message);
    }
}
