package org.drarimex.common;

/**
* Interface implemented by users of the ExpirationVector for receiving notifications
* that an object has expired.
*/
public interface ExpirationVectorTimeoutListener {
  /**
   * Called on the shared timer thread, after subject is removed from its vector.
   */
  public void onObjectExpired(Object subject);
}
