package org.drarimex.common.logging;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Custom file handler for the Core Messaging Implementation project
 * <p>
 * Writes serialized log records directly to the specified file.
 */
public class CMISFileStreamLogHandler extends Handler {

	private String mstrFilename;
	private FileOutputStream mfile;
	private ObjectOutputStream mout;

	public CMISFileStreamLogHandler(String strFilename)
	throws java.io.IOException {
		super();
		mstrFilename = strFilename;
		// Opens in append mode. Each new ObjectOutputStream writes its own stream header, so a
		// file reused across runs holds several streams that must be read one after another.
		mfile = new FileOutputStream(strFilename,true);
		mout = new ObjectOutputStream(mfile);
	}

	/**
	 * Logging O/S resource -- Use super()'s
	 *
	 *	public Formatter getFormatter()
	 *	public String getEncoding()
	 *	public void setFormatter(Formatter)
	 */

  public void setEncoding(String encoding) throws SecurityException, java.io.UnsupportedEncodingException {
    super.setEncoding(encoding);
  }

  public synchronized void publish(LogRecord record) {

		/*
		 * Use super()'s level check
		 */
		if (!isLoggable(record)) {
			return;
		} // if

		/*
		 * Write to stream
		 */
		try {
			// Write failures are swallowed so that logging never throws into the caller.
			mout.writeObject(record);
			mout.reset();
		} catch (Exception ignore) {
		} // try

	}

	public boolean isLoggable(LogRecord record) {
		return super.isLoggable(record);
	}

	public synchronized void flush() {
		try {
			mout.flush();
		} catch (Exception ignore) {
		}
	} // flush()

	public synchronized void close() throws SecurityException {
		try {
			flush();
			mout.close();
		} catch (Exception ignore) {
		} // try
		// After close, publish hits a null stream. The exception is swallowed and the record is
		// dropped.
		mout = null;
		mfile = null;
	} // close()

}
