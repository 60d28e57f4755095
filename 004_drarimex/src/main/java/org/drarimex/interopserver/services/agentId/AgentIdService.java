/*
 * JAX-RPC service contract for the agent identification service: it reports the default endpoint
 * address and returns AgentId ports, either at that address or at a URL the caller gives.
 */
package org.drarimex.interopserver.services.agentId;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface AgentIdService extends Service {
    public String getAgentIdAddress();

    public org.drarimex.interopserver.services.agentId.AgentId getAgentId() throws ServiceException;
    public org.drarimex.interopserver.services.agentId.AgentId getAgentId(URL portAddress) throws ServiceException;
}
