/*
 * Finds the caller's RPC proxy and its operator for the SOAP call in progress. getOperator goes
 * through getProxy, which looks the proxy up by the request's user name, and each throws
 * InvalidUserSessionException when its object is absent.
 */
package org.drarimex.interopserver.services.base;

import org.apache.axis.MessageContext;
import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;

public class InteropDmisProxyObject {
    protected CMISOperator getOperator() throws InvalidUserSessionException {
        //get the necessary assets out
        ThinRPCLayer localProxy = getProxy();
        CMISOperator localOperator = localProxy.operator;

        // Having a proxy does not guarantee an operator, so the operator is checked separately.
        if (localOperator == null)
            throw new InvalidUserSessionException("CMIS Operator not in session...");

        return localOperator;
    }

    protected ThinRPCLayer getProxy() throws InvalidUserSessionException {
        // Looked up on every call rather than stored.
        MessageContext messagecontext = MessageContext.getCurrentContext();
        ThinRPCLayer localProxy = ProxyManager.getUserProxy(messagecontext.getUsername());

        if (localProxy == null) {
            throw new InvalidUserSessionException("CMIS Proxy not in session...");
        }

        return localProxy;
    }
}
