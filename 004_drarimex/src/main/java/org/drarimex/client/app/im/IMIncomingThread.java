/*
 * Runnable whose run method returns immediately, performing no work when executed.
 */
package org.drarimex.client.app.im;

public class IMIncomingThread implements Runnable
{
  public void run()
  {
  }
}
