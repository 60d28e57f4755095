package org.drarimex.appserver.servicemanager.intercom;

import java.io.Serializable;

/**
 * Optional empty response for a message.
 */
public class ServerIntercomNullResult implements Serializable{}
