package org.drarimex.appserver.servicemanager.intercom.msg;

import org.drarimex.appserver.servicemanager.intercom.ServerIntercomMsg;
import org.drarimex.common.service.session.msg.SessionRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * Carries a session request between servers, with the ID of the server it came from and a received
 * flag.
 */
public class InformOperatorSessionChangeMsg
      extends ServerIntercomMsg
{

   private SessionRequestMsg sessionRequestMsg;

   /**
    * Stays 0 until setOriginServerId is called.
    */
   private long mlOriginServerId = 0L;  // the server that originated this msg
   private boolean mbHasBeenReceived = false;

// methods ===================================================================

/**
* Create a new
* <CODE>InformOperatorSessionChangeMsg</CODE> instance.
*
*/
   public InformOperatorSessionChangeMsg()
   {

   } // end InformOperatorSessionChangeMsg() constructor

   /**
    * Create a new
    * <CODE>InformOperatorSessionChangeMsg</CODE> instance.
    *
    */
   public InformOperatorSessionChangeMsg( TransportMsg msg )
   {
      // Only SessionRequestMsg instances are accepted; any other TransportMsg type throws
      // ClassCastException here.
      sessionRequestMsg = (SessionRequestMsg)msg;
   } // end InformOperatorSessionChangeMsg() constructor

   public void setSessionChangeMsg( TransportMsg msg )
   {
      // Same cast rule as the constructor: the message must be a SessionRequestMsg.
      sessionRequestMsg = (SessionRequestMsg)msg;
   } // end setSessionChangeMsg method --------------------------------------------

   public SessionRequestMsg getSessionChangeEventMsg()
   {
      return sessionRequestMsg;
   } // end getSessionChangeEventMsg method ---------------------------------------

   public long getOriginServerId()
   {
      return this.mlOriginServerId;
   } // end getOriginServerId()


   public void setOriginServerId( long lServerID )
   {
      mlOriginServerId = lServerID;
   } // end setOriginServerId() ----------------------------------------------------

   public void setReceived( boolean bReceived )
   {
      mbHasBeenReceived = bReceived;
   } // end setReceived() ----------------------------------------------------------

   public boolean hasBeenReceived()
   {
      return mbHasBeenReceived;
   } // end hasBeenReceived() ------------------------------------------------------


} // end class InformOperatorSessionChangeMsg -------------------------------
