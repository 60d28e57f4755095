/*
 * Formats a log record as one line: the bracketed date/time and level, padding, an optional
 * {class.method} tag, more padding so messages line up, then ": " and the message. The shared
 * Date, SimpleDateFormat and widest-prefix width make format synchronized. The width only grows,
 * so alignment widens as longer prefixes appear.
 */
package org.drarimex.common.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.drarimex.common.FieldFormatter;

/**
 * Formatter for project logging
 */
public class CMISLogFormatter extends Formatter {

	private java.util.Date dat = new Date();
	private SimpleDateFormat df = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");
	private String newLine = FieldFormatter.newLine;
	private int iMaxPrefixLen = 0;

	private boolean bDumpClassName = true;
	private boolean bDumpMethodName = true;
	private boolean bFullClassName = false;

	public boolean getDumpClassName() { return bDumpClassName; }
	public void setDumpClassName(boolean bDumpClassName) {
		this.bDumpClassName = bDumpClassName;
	}

	public boolean getDumpMethodName() { return bDumpMethodName; }
	public void setDumpMethodName(boolean bDumpMethodName) {
		this.bDumpMethodName = bDumpMethodName;
	}

	public boolean getFullClassName() { return bFullClassName; }
	public void setFullClassName(boolean bFullClassName) {
		this.bFullClassName = bFullClassName;
	}

  public synchronized String format(LogRecord record) {
		StringBuffer sb = new StringBuffer(128);

		// Include date/time
		dat.setTime(record.getMillis());
		sb.append("[" + df.format(dat) + "]-");

		// Include error level
		sb.append("[" + record.getLevel().toString() + "]");
		// Pads in 7-space steps past column 35, then 2-space steps past 42; a 30-char prefix
		// becomes 37, then 39, 41, 43.
		while (sb.length() <= 35) {
			sb.append("       ");
		}
		while (sb.length() <= 42) {
			sb.append("  ");
		}

		// Include method invoked
		if (bDumpClassName) {
			String strClassName = record.getSourceClassName();
			if (strClassName != null) {
				if (!bFullClassName) {
					// Keeps the text after the last dot; a name without a dot gives -1 + 1 = 0 and
					// stays whole.
					strClassName = strClassName.substring(strClassName.lastIndexOf(".") + 1);
				} // if
				if (bDumpMethodName) {
					sb.append("{" + strClassName + "." + record.getSourceMethodName() + "}");
				} else {
					sb.append("{" + strClassName + "}");
				} // if
			} // if (strClassName != null)
		} else {
			if (bDumpMethodName) {
				sb.append("{" + record.getSourceMethodName() + "}");
			} // if (bDumpMethodName)
		} // if (bDumpClassName)

		// All messages start at the same column
		if (sb.length() > iMaxPrefixLen) {
			// A longer prefix raises the width, and later shorter prefixes are padded with spaces
			// up to it.
			iMaxPrefixLen = sb.length();
		} else {
			while (sb.length() < iMaxPrefixLen) {
				sb.append(' ');
			} // while()
		} // if()

		// Include actual message
		sb.append(": " + record.getMessage());

		// Add newline
		sb.append(newLine);

		return sb.toString();
  }

}
