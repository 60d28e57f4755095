package org.drarimex.common.service.htmlviewer;

import java.util.Hashtable;
import java.util.logging.Logger;

import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.common.service.htmlviewer.msg.AppRequestRetrieveURLMsg;
import org.drarimex.common.service.htmlviewer.msg.AppResponseRetrieveURLMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * This class processes requests for HTMLVaccess
 */

public class HTMLVAppService implements CMISService
{
  private int serviceStatus = 1;

  private CMISServiceHelper cmisServiceHelper = null;
  private static Logger logger = Logger.getLogger( "CMIS" );
  /**
   * One accessor serves all requests; each query opens and closes its own connection.
   */
  private HTMLVAppDataAccessor HTMLVAppDataAccessor = new HTMLVAppDataAccessor();

  /**
   * Handles the AppRequestRetrieveURLMsg.
   * @param poRequest The AppRequestRetrieveURLMsg to process.
   */
  private void handleRequestRetrieveURLMsg(AppRequestRetrieveURLMsg poRequest) throws Exception
  {
       // The content must be a String. The literal "retrieveAll" selects every MISC property
       // instead of a single group.
       String pmIndiName = (String)poRequest.getContent();
       AppResponseRetrieveURLMsg poResponse = new AppResponseRetrieveURLMsg(poRequest);
       Hashtable ploURLAddresses;

      if ( pmIndiName.equals("retrieveAll") )
      {
          ploURLAddresses = HTMLVAppDataAccessor.getAllURLAddress();
      }
      else
      {
          ploURLAddresses = HTMLVAppDataAccessor.getURLAddress(pmIndiName);
      }

      // Set the result data into the response
      try
      {
        // The content is the entry under "URL"; if the group has none, OSI and IABSEL get a
        // default and other groups get null.
        Object poURL = ploURLAddresses.get("URL");
        if (poURL == null)
        {
          throw new NullPointerException("URL");
        }
        poResponse.setContent(poURL);
      }
      catch (java.lang.NullPointerException npe)
      {
        if(pmIndiName.equalsIgnoreCase("OSI"))
        {
              poResponse.setContent("http://osi.portal.example/osi.html");
        }
        else if(pmIndiName.equalsIgnoreCase("IABSEL"))
        {
              poResponse.setContent("http://sel.portal.example/sel2001.html");
        }
      }

      // The full table is always sent as the "URLs" property, so callers can read the other
      // entries.
      poResponse.setObjectProperty("URLs", ploURLAddresses);
      cmisServiceHelper.sendMessage(poResponse);
  }

  /**
   * Gets the status of this service.
   * @return A status constant.
   */
  public int getStatus()
  {
    return serviceStatus;
  }

  /**
   * Callback from Service Manager to query if this message
   * is appropriate for this service to receive.
   * @param message A reference to the message.
   * @return True if the message should be received by onMessageReceived().
   */
  public boolean isMessageRelevant(TransportMsg message)
  {
    boolean returnValue = false;
    if (message instanceof AppRequestRetrieveURLMsg)
    {
      returnValue = true;
    }
    return returnValue;
  }

  /**
   * This method is called by the Service Manager when a relevent message is
   * sent to this service.  Note that the message need *not* have
   * this service as its destination - it need only pass the test
   * performed in isMessageRelevant().
   * @param plTransportMsg A reference to the message.
   * @return True if the message has been handled by this service,
   * or false if is hasn't, thus remaining available for other services
   * to handle.
   */
  public boolean onMessageReceived(TransportMsg plTransportMsg) throws Exception
  {
    // False only for message types other than AppRequestRetrieveURLMsg.
    boolean isMessageHandled = true;
    if (plTransportMsg instanceof AppRequestRetrieveURLMsg)
    {
      handleRequestRetrieveURLMsg((AppRequestRetrieveURLMsg)plTransportMsg);
    }
    else
    {
      isMessageHandled = false;
    }

    return isMessageHandled;
  }

  /**
   * Signals the service to start up.
   * @param cmisServiceHelperMessageBroker A reference to CMISServiceHelper object.
   * @param loggerCMIS A reference to Logger object.
   */
  public void start(CMISServiceHelper cmisServiceHelperMessageBroker, Logger loggerCMIS) throws Exception
  {
     // Replaces the static logger, which is shared by all instances.
     cmisServiceHelper = cmisServiceHelperMessageBroker;
     logger = loggerCMIS;

    serviceStatus = 1;
  }

  /**
   * Signals the service to stop.
   */
  public void stop() throws Exception
  {
    // Status stays 1 as after start; the helper is kept.
    serviceStatus = 1;
  }
}
