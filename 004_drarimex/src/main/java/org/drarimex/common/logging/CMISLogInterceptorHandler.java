package org.drarimex.common.logging;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A handler that allows outside clients to "tap" into the logging
 * system.  Of course, the log level can limit the complexity of messages
 * that can be tapped in to.
 */
public class CMISLogInterceptorHandler extends Handler {

	private CMISLogInterceptorListener clientListener;

	public CMISLogInterceptorHandler(CMISLogInterceptorListener clientListener) {
		this.clientListener = clientListener;
	}

	public void setEncoding(String encoding)
	throws SecurityException, java.io.UnsupportedEncodingException {
		super.setEncoding(encoding);
	}

	public synchronized void publish(LogRecord record) {
		// Runs the listener on the logging thread while holding this handler's lock.
		// clientListener must be non-null, and its exceptions reach the caller.
		if (!isLoggable(record)) {
			return;
		}
		clientListener.onLogRecordPublished(record);
	}

	public boolean isLoggable(LogRecord record) {
		return super.isLoggable(record);
	}

	/**
	 * Nothing is buffered, so flush and close have no work.
	 */
	public synchronized void flush() {
	}

	public synchronized void close()
	throws SecurityException {
	}

}
