package org.drarimex.common.logging;

import java.util.logging.LogRecord;

/**
 * An interface that can be implemented by clients to receive
 * log messages published to a CMISLogInterceptorHandler.
 */
public interface CMISLogInterceptorListener {
	/**
	 * Called from the handler's publish, on the thread that logged the record.
	 */
	public void onLogRecordPublished(LogRecord record);
}
