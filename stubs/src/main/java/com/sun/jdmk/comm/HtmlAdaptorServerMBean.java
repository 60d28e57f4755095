/*
 * Stand-in for the JDMK HTML adaptor's management interface (not served by any registry).
 */
package com.sun.jdmk.comm;

public interface HtmlAdaptorServerMBean {
    public int getPort();

    public boolean isActive();

    public void start();

    public void stop();
}
