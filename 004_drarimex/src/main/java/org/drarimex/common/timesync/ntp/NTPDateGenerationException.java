/*
 * A checked exception with an optional message and no data beyond what Exception holds.
 */
package org.drarimex.common.timesync.ntp;

public class NTPDateGenerationException
    extends Exception {

    public NTPDateGenerationException() {
	super();
    }

    public NTPDateGenerationException(String msg) {
	super(msg);
    }
}
