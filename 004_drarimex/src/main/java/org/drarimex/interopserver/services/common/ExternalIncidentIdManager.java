/*
 * Caches a two-way mapping between external incident ids and internal ids, scoped per cog, fetched
 * from the central server through a ThinRPCLayer proxy. Both tables use keys of the form cogId|id:
 * externalToInternal maps "7|ABC" to the Long 42, and internalToExternal maps "7|42" to "ABC". The
 * getters call load until a load succeeds, after which the cached tables are reused and only
 * addMapping changes them.
 */
package org.drarimex.interopserver.services.common;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.service.tie.msg.TIERemoteOperationRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class ExternalIncidentIdManager {

	static Hashtable externalToInternal;
	static Hashtable internalToExternal;
	/**
	 * Set only after a reply's table has been inverted; while it is false, every getter call
	 * triggers load again.
	 */
	private static boolean loaded;

	public static String getExternalId(long cogId, long internalId, ThinRPCLayer proxy) {
		return (String) getInternalToExternal(proxy).get(cogId+"|"+internalId);
	}

	public static Hashtable getExternalToInternal(ThinRPCLayer proxy) {
		if (externalToInternal==null || !loaded) {
			load(proxy);
		}
		return externalToInternal;
	}

	public static long getIncidentId(long cogId, String externalId, ThinRPCLayer proxy) {
		Long value = (Long) getExternalToInternal(proxy).get(cogId+"|"+externalId);
		// When no mapping exists, an id with the "DMIS-" prefix is read as the internal id itself,
		// so "DMIS-42" gives 42, while a non-numeric tail gives -1.
		if ((value==null)&&(externalId.startsWith("DMIS-"))) {
			try {
				value = new Long(Long.parseLong(externalId.substring(5)));
			}
			catch (NumberFormatException e) {
				value = null;
			}
		}
		return (value==null)? -1 :  value.longValue();
	}

	public static Hashtable getInternalToExternal(ThinRPCLayer proxy) {
		if (internalToExternal==null || !loaded) {
			load(proxy);
		}
		return internalToExternal;
	}

	/**
	 * A null vendor id is ignored, since a Hashtable cannot hold a null value.
	 */
	public static void addMapping(long cogId, long id, String vendorId, ThinRPCLayer proxy) {
		if (vendorId==null) {
			return;
		}
		getExternalToInternal(proxy).put(cogId+"|"+vendorId, new Long(id));
		getInternalToExternal(proxy).put(cogId+"|"+id, vendorId);
		System.out.println("storing id="+id+" vendor id="+vendorId+" for cog="+cogId);
	}

	public static void load(ThinRPCLayer proxy) {
		// Both maps are reset first. If the request fails, they stay empty rather than null, and
		// load is retried by the getters on the next call.
		externalToInternal = new Hashtable();
		internalToExternal = new Hashtable();
		TIERemoteOperationRequestMsg request = new TIERemoteOperationRequestMsg();
	    request.setContent(new String("extmap"));
	    request.setBooleanProperty("sensitiveAccess", false);
	    request.setBooleanProperty("releaseAuthority", true);
	    request.setStringProperty("comments", "Getting External to Internal Mapping");
	    request.setDestinationID("SERVER=CENTRAL");
        try {
            // A missing proxy goes through the same RemoteException handling as a failed request,
            // leaving both tables empty.
            if (null == proxy) {
                System.out.println("Proxy Is null" );
                throw new RemoteException ("Proxy is not in session...");
                }
            CorrelatedReplyMsg reply = proxy.sendMessageAndWait(request, -2L);
			  if (reply instanceof TIEOperationResponseMsg) {
			  
				 if (reply !=  null) {
					 
						// The reply's table replaces the empty one, and the reverse table is built
						// by swapping each entry, cutting the key at its first "|": key "7|ABC"
						// with value 42 becomes "7|42" mapped to "ABC".
						externalToInternal = (Hashtable) reply.getObjectProperty("ext2Int");
						System.out.println("External ->  Internal Map Successfully loaded");
						Enumeration enumeration = externalToInternal.keys();
						while (enumeration.hasMoreElements()) {
							
							String key = enumeration.nextElement().toString();
							String cogId = key.substring(0,key.indexOf("|"));
							internalToExternal.put(cogId+ "|" + externalToInternal.get(key).toString(), key.substring(key.indexOf("|")+1));
							}
						System.out.println("Internal -> External Map Successfully loaded");
						loaded = true;
                        
					 } else {
						 System.out.println("RESPONSE MESSAGE FOR MAP IS NULL");                   
					 }
				  
				  }
				  
        }catch (RemoteException e) {
            System.out.println("Could not load external id mapping: " + e);
        } catch (TransportException e) {
            System.out.println("Could not load external id mapping: " + e);
        }
	}
}
