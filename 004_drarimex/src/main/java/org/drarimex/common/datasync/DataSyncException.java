package org.drarimex.common.datasync;

/**
 * Exception class for Data Synch Exceptions.
 */
public class DataSyncException extends Exception {

  public DataSyncException() {
    super();
  }

  public DataSyncException(String message) {
    super(message);
  }
}
