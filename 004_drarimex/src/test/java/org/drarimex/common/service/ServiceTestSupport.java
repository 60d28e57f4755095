package org.drarimex.common.service;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.common.RPCClient;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.servicecontext.ConnectionContext;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.drarimex.transport.msg.OperationRequestMsg;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The central server as its services see it: the central database opened the way the app server
 * opens it (H2 in Oracle mode running db/central.sql), here in memory, and a service helper that
 * keeps what the services send. As an RPC client it hands a request to the services and returns
 * their reply.
 */
public class ServiceTestSupport implements CMISServiceHelper, RPCClient
{
    public final Vector sent = new Vector();
    private CMISService[] services;

    public ServiceTestSupport(CMISService[] services) throws Exception
    {
        this.services = services;
        for (int i = 0; i < services.length; i++)
        {
            services[i].start(this, Logger.getLogger("CMIS"));
        }
    }

    public static void openCentralDB(String name) throws Exception
    {
        DatabaseManager.setConfigInstance(ConfigurationManager.getConfigurationFromText(
            "<config><database><driver>org.h2.Driver</driver>"
            + "<url>jdbc:h2:mem:" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'db/central.sql'</url>"
            + "<login>cmis</login><password>cmis</password><catalog>null</catalog><schema>null</schema>"
            + "<preallocate><enabled>false</enabled></preallocate></database></config>"));
    }

    /** Hands the message to the services as the server does and returns the last message sent. */
    public TransportMsg ask(TransportMsg msg) throws Exception
    {
        sent.clear();
        for (int i = 0; i < services.length; i++)
        {
            if (services[i].isMessageRelevant(msg))
            {
                services[i].onMessageReceived(msg);
            }
        }
        return sent.isEmpty() ? null : (TransportMsg)sent.lastElement();
    }

    public void sendMessage(TransportMsg msg)
    {
        sent.add(msg);
    }

    public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg msg) throws TransportException
    {
        return sendMessageAndWait(msg, -1);
    }

    public CorrelatedReplyMsg sendMessageAndWait(OperationRequestMsg msg, long timeout) throws TransportException
    {
        try
        {
            return (CorrelatedReplyMsg)ask(msg);
        }
        catch (Exception e)
        {
            throw new TransportException(e.toString());
        }
    }

    public long getSuggestedSendAndWaitTimeout()
    {
        return 10000;
    }

    public boolean getIsConnectionAlive()
    {
        return true;
    }

    public Enumeration getConnectedOperators()
    {
        return new Vector().elements();
    }

    public String getRoutingIDForSelf()
    {
        return "SERVER=CENTRAL";
    }

    public String getRoutingIDForParent()
    {
        return null;
    }

    public boolean isLocalServer()
    {
        return false;
    }

    public boolean isCentralServer()
    {
        return true;
    }

    public boolean isConnected(String routingID)
    {
        return false;
    }

    public ConnectionContext getConnectionContext(String routingID)
    {
        return null;
    }
}
