package org.drarimex.client.app.mapping.exchange;

import java.util.logging.Logger;

import org.drarimex.client.app.mapping.exchange.msg.FeatureExchangeRequestMsg;
import org.drarimex.client.app.mapping.exchange.msg.FeatureExchangeResponseMsg;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.CMISServiceHelper;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Services requests about features by retrieving a collection of
 * features or sending.
 *
 * @see FeatureExchangeAction
 */

public class FeatureExchangeService implements CMISService {

  /**
   * Every path here sets 1; start and stop do not change the value.
   */
  private int miStatus = 1;
  private CMISServiceHelper mshHelper = null;
  private Logger mlog = null;

  // Constructors
  public FeatureExchangeService() {
  }

  public int getStatus() {
    return miStatus;
  }

 /**
  * Filters a message based on the message type and returns true if the message
  * is relevant.  This allows multiple services to share the same communication
  * engine and not clog up service queues with irrelevant message types.
  * @param msg the TransportMsg to be checked for relevance.
  * @return true if the message is of type FeatureExchangeRequestMsg, else false.
  */
  public boolean isMessageRelevant(TransportMsg msg) {
    if(msg instanceof FeatureExchangeRequestMsg){
      return true;
    }else{
    return false;
    }
  }

  /**
  * Handles an incoming message.
  * @param msg the TransportMsg to be processed.
  * @return true if the message is handled, else false.
  */
  public boolean onMessageReceived(TransportMsg msg) throws Exception {
    // Requires start to have set mshHelper. Only requests whose source is this service's own
    // routing ID are handled; others return false.
    if(mshHelper.getRoutingIDForSelf().equals(msg.getSourceID())){
      handleFeatureExchangeRequestMsg(msg);
      return true;
    }else{
      return false;
    }
  }

  public void start(CMISServiceHelper cmishelper, Logger logger) throws Exception {
    mshHelper = cmishelper;
    mlog = logger;
    miStatus = 1;
  }

  public void stop() throws Exception {
    miStatus = 1;
  }

  /**
   * Sends the response message.
   * @param responseMsg the response message to be sent.
   */
  private void sendResponse(TransportMsg responseMsg){
    try{
      mshHelper.sendMessage(responseMsg);
    }catch(TransportException t){
      System.out.println(t.getMessage());
    }
  }

  /**
   * Handles FeatureExchagneRequestMsg's and either returns a FeatureCollection
   * (import) or sends a FeatureCollection (export)  uses a engine factory to create appropriate
   * a feature source object.
   * @param msg the FeatureExchagneRequestMsg to be handled.
   * @see org.drarimex.client.app.mapping.exchange.msg.FeatureExchangeRequestMsg
   * @see org.drarimex.client.app.mapping.exchange.FeatureExchangeAction
   * @see org.drarimex.client.app.mapping.exchange.FeatureSourceFactory
   */
  private void handleFeatureExchangeRequestMsg(TransportMsg msg){
    FeatureExchangeRequestMsg requestMsg = (FeatureExchangeRequestMsg) msg;
    FeatureExchangeResponseMsg responseMsg = new FeatureExchangeResponseMsg(requestMsg);

    // The source is built from FORMAT for every request, export included.
    FeatureSource simplePoint = FeatureSourceFactory.createFeatureSource(requestMsg.getStringProperty("FORMAT"));
    if(requestMsg.getIntProperty("ACTION") != 2){
      simplePoint.setFeatureSource((String)requestMsg.getContent());
    }

    FeatureExchangeAction oAction = new FeatureExchangeAction();
    FeatureCollection oFeatures;

    // 2 = export
    if(requestMsg.getIntProperty("ACTION") == 2){
      if(oAction.sendFeatures(requestMsg.getContent())){
        responseMsg.setBooleanProperty("STATUS", true);
        responseMsg.setContent(null);
      }else{
        responseMsg.setBooleanProperty("STATUS", false);
        // Failures carry "NO DATA" as content; the client reads content only when STATUS is true.
        responseMsg.setContent("NO DATA");
      }

    // 1 = import
    }else if(requestMsg.getIntProperty("ACTION") == 1){
      oFeatures = oAction.getFeatures(simplePoint);
      if(oFeatures == null){
        responseMsg.setBooleanProperty("STATUS", false);
        responseMsg.setContent("NO DATA");
      }else{
        responseMsg.setBooleanProperty("STATUS", true);
        responseMsg.setContent(oFeatures);
      }
    }else{
      // Another status value needs to be returned.
      responseMsg.setBooleanProperty("STATUS", false);
      responseMsg.setContent("NO DATA");
    }

    // Exactly one response per handled request. A transport failure is printed, not rethrown, so
    // the requester gets nothing back.
    sendResponse(responseMsg);
  }

}
