package org.drarimex.common.gis;

import java.util.Collection;
import java.util.logging.Logger;

import org.drarimex.client.common.RPCClient;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.gis.msg.LocationRequestMsg;
import org.drarimex.common.service.gis.msg.LocationResponseMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * <p>This is a client side object that sends location service requests to the application server
 * and returns the replies.
 * </p><br>
 *   
 *
 */
public class LocationServerClient implements LocationServer {
  /**
   * Every request goes through this gateway. Nothing is sent while its connection is down.
   */
  protected RPCClient gateway;
  protected Logger log = Logger.getLogger("CMIS");

	/**
	 *  This is the constructor for objects of this class.
	 *
	 */
  public LocationServerClient(RPCClient gateway) {
    this.gateway = gateway;
  }

  /** Batch geocode multiple addresses in one transaction
   * @param addresses of type Address to geocode
   * @param mode request mode for batch operation (2 forward geocode, 1 reverse geocode)
   * @return Collection of Address with geocodes filled up
   */
  public Collection batch(Collection addresses, int mode) {
    //Local attributes
    Collection result = null;
    // Mode FIND_ADDRESS is forward geocoding and FIND_LOCATION is reverse, the same codes used by
    // forwardGeoCode and reverseGeoCode.
    LocationRequestMsg request = new LocationRequestMsg(mode);
    request.setContent(addresses);
    LocationResponseMsg response = (LocationResponseMsg) send(request);
	if (response != null) result = (Collection) response.getContent();
    return result;
  }

  /** Forward geocode address to return geographic coordinates
   * @param address of type Address to geocode
   * @return Address with geocodes
   */
  public Address forwardGeoCode(Address address) {
    //Local attributes
    Address result = null;
    LocationRequestMsg request = new LocationRequestMsg(LocationRequestMsg.FIND_ADDRESS);
    request.setContent(address);
    LocationResponseMsg response = (LocationResponseMsg) send(request);
	if (response != null) result = (Address) response.getContent();
    return result;
  }

  /** Reverse geocode geographic coordinates to return address
   * @param address of type Address to reverse geocode
   * @return Address with geocodes
   */
  public Address reverseGeoCode(Address address) {
	//Local attributes
    Address result = null;
    LocationRequestMsg request = new LocationRequestMsg(LocationRequestMsg.FIND_LOCATION);
    request.setContent(address);
    LocationResponseMsg response = (LocationResponseMsg) send(request);
	if (response != null) result = (Address) response.getContent();
	return result;
  }

	/**
	 *  Sends an operation request message to application service and waits to a reply from the service to return to 
 	 *  the callling middleware socket.
	 *
	 * @param  request  network  message that implements operation request
	 * @return          Operation response message from application service, or null if none.
	 */
	protected CorrelatedReplyMsg send(OperationRequestMsg request) {
		//Local attributes
		CorrelatedReplyMsg result = null;
		//First check the Message router is connected
		try {
			//If connectionis alive send else just ignored
			if (gateway.getIsConnectionAlive())
			{				
				// Blocks the calling thread for up to the gateway's suggested timeout.
				result = gateway.sendMessageAndWait(request, gateway.getSuggestedSendAndWaitTimeout());
			} 
			else 
			{
				// The request is dropped, not queued, and send returns null.
				log.warning("Location service request ignored because client is not connected to application server");
			}
		} catch (TransportException te) {
			// Transport failures and all other exceptions are logged the same way, and both make
			// send return null.
			log.severe("An error occured while sending location serice request message. "	+ Utilities.getStackTrace(te));
		} catch (Exception e) {
			log.severe("An error occured while sending location serice request message. "	+ Utilities.getStackTrace(e));
		} finally {
			//Tried to send message
			return result;
		}
	}
}
