package org.drarimex.client.desktop;

/**
 * Listener notified when a file record has been read
 */
public interface StatusProgressBarListener
{
  /**
   * Called as each file record is read, with the count supplied by the caller.
   */
  public void onFileRecordRead(int recordCount);
}
