/*
 * Serializable holder for one intercom activity: a time, an activity ID, a server ID and the
 * message, plus four long constants naming received, sent and broadcast kinds.
 */
package org.drarimex.appserver.servicemanager.intercom;

import java.io.Serializable;

public class ServerIntercomActivity implements Serializable{
    public static final long MSG_RECEIVED             = 1;
    public static final long MSG_SENT                 = 2;
    public static final long MSG_BROADCAST_ALL        = 3;
    public static final long MSG_BROADCAST_MINUS_THIS = 4;

    public long                 lActivityTime     = 0;
    public long                 lActivityID       = 0;
    public long                 lServerID         = 0;
    public ServerIntercomMsg    sim               = null;


}
