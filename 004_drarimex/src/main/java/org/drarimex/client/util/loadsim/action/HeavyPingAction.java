/*
 * Sends one heavy-ping request carrying a generated byte payload to the central queue and blocks
 * until its reply arrives on the client's own queue. Parameters are read once in the constructor:
 * payloadSize (default 1000 bytes), randomizeData (default true) and randomizeSize (default
 * false). The payload is rebuilt on every performAction call, so randomized sizes and data differ
 * between invocations.
 */
package org.drarimex.client.util.loadsim.action;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;

import org.drarimex.common.service.loadsim.msg.RequestHeavyPingMsg;
import org.drarimex.transport.impl.sockets.client.SocketBasedClient;
import org.drarimex.transport.queue.MessageQueue;

public class HeavyPingAction extends SimulatorAction {

    private int payloadSize;
    private boolean randomizeData;
    private boolean randomizeSize;
    
    public HeavyPingAction() throws Exception {
        super();
    }


    public HeavyPingAction(String strTestParms) throws Exception {
        super(strTestParms, "");
        
        this.payloadSize = this.getIntDef("payloadSize", 1000);
        this.randomizeData = this.getBooleanDef("randomizeData", true);
        this.randomizeSize = this.getBooleanDef("randomizeSize", false);
    }


    public String getSyntax() {
        return "HeavyPing(payloadSize=1000,randomizeData=true,randomizeSize=false)";
    }


    public String getActionName() {
        return "HeavyPing";
    }
    
    /**
     * With randomSize the length is drawn from 0 to size-1, so payloadSize=1000 gives 0 to 999
     * bytes; otherwise it is exactly size. Data is either random bytes or every byte set to 0xFF.
     */
    private byte[] generatePayload(int size, boolean randomData, boolean randomSize) {
        Random randomNumberGenerator = new Random();
        
        if (randomSize) {
            size = randomNumberGenerator.nextInt(size);
        } 
        byte[] payload = new byte[size];
        if (randomData) {
            randomNumberGenerator.nextBytes(payload);
        } else 
            Arrays.fill(payload, (byte)0xFF);
        
        return payload;
    }


    protected void performAction(SocketBasedClient theClient, Hashtable htMessageQueues) throws Exception {
        // Queues are looked up by the client's own routing ID and by the fixed key SERVER=CENTRAL.
        MessageQueue myMessageQueue = (MessageQueue) htMessageQueues.get(theClient.getRoutingIDForSelf());
        MessageQueue myCentralMessageQueue = (MessageQueue) htMessageQueues.get("SERVER=CENTRAL");
        RequestHeavyPingMsg heavyPingRequest = new RequestHeavyPingMsg();
      
        heavyPingRequest.setPayload(generatePayload(this.payloadSize, this.randomizeData, this.randomizeSize));
        this.sendAndWait(heavyPingRequest, myMessageQueue, myCentralMessageQueue);
    }
}
