package org.drarimex.common.service;

/**
 * Interface for a background service with start and stop methods.
 */

public interface BackgroundService {

  /**
   * Either method may throw any exception, so callers must catch or declare Exception.
   */
  void startService() throws Exception;

  void stopService() throws Exception;

}
