package org.drarimex.client.common;

import java.util.Hashtable;

import org.drarimex.common.FlowRateTracker;
import org.drarimex.transport.msg.TransportMsg;

/**
 * MessageThrottler is responsible for limiting the rate at which messages of a certain type are sent. 
 * When messages of one type are sent faster than allowed, the sender is held back until the
 * recent rate drops below the limit.
 */

public class MessageThrottler {

  // The maximum number of messages allowed per time interval.
  private int maxMsgCount;
  // Time interval.
  private int interval;
  // A container for all FlowRateTrackers used for tracking message rate.
  private Hashtable msgRateTrackerList;
  
  /**
   * Constructor
   * @param maxMsgCount The maximum number of messages allowed per time interval
   * @param interval The time interval.
   */
  public MessageThrottler(int maxMsgCount, int interval) {
    msgRateTrackerList = new Hashtable();
    this.maxMsgCount = maxMsgCount;
    this.interval = interval;
  }

  /**
   * Checks if the sends of a message needs to be throttled.
   *
   * @param msg the message
   */
  public void throttle(TransportMsg msg) {
    throttle(msg.getMessageLayoutSignature());
  }
  
  /**
   * Checks if the sends of a message needs to be throttled.
   *
   * @param layoutSig LayoutSignature of OperationRequestMsgs
   */
  public void throttle(String layoutSig) {
    if (interval == 0) // don't throttle when interval is 0.
      return;
    
    // Check the message rate and thottle if necessary.
    FlowRateTracker frtMessageFlowRate;
    synchronized (msgRateTrackerList) {
      frtMessageFlowRate = (FlowRateTracker) msgRateTrackerList.get(layoutSig);
      if (frtMessageFlowRate == null) {
        frtMessageFlowRate = new FlowRateTracker(interval);
        msgRateTrackerList.put(layoutSig, frtMessageFlowRate);
      }
    }
    // Hold until count drops down.
    synchronized (frtMessageFlowRate) {
      if (frtMessageFlowRate.getRecentEventCount() >= maxMsgCount) {
        // Throttling after the message of this layoutSig is sent too fast.
        while (frtMessageFlowRate.getRecentEventCount() >= maxMsgCount) {
          // Keep waiting until count becomes OK.
          try {
            Thread.sleep(5);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
      }
      frtMessageFlowRate.reportEventTriggered();
    }
  }
}
