/*
 * Axis client service that builds AgentIdSoapBindingStub instances as AgentId ports. The endpoint
 * address is looked up once per locator, from Util.getServiceAddress("AgentId") when the instance
 * is created. Each port request makes a new stub bound to an address and named with the current
 * WSDD service name, which setAgentIdWSDDServiceName changes for stubs made afterwards. The two
 * paths fail differently: getPort wraps any error in a ServiceException, while getAgentId returns
 * null on a malformed address or an AxisFault.
 */
package org.drarimex.interopserver.services.agentId;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.drarimex.interopserver.services.common.Util;

public class AgentIdServiceLocator extends Service implements AgentIdService {

    private String AgentIdWSDDServiceName = "AgentId";
    /**
     * Fixed per instance, so a changed service address needs a new locator.
     */
    private final String AgentId_address = Util.getServiceAddress("AgentId");

    /**
     * Created on the first getPorts call and holds a single port name.
     */
    private java.util.HashSet ports = null;

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts AgentId or any of its supertypes, so a request for Remote.class also yields
            // an AgentId stub.
            if (org.drarimex.interopserver.services.agentId.AgentId.class.isAssignableFrom(serviceEndpointInterface)) {
                AgentIdSoapBindingStub _stub = new AgentIdSoapBindingStub(new java.net.URL(AgentId_address), this);
                _stub.setPortName(getAgentIdWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Covers a bad address and stub construction errors alike, with the cause kept.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The stub first gets the WSDD name, then the caller's port name replaces it.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            // This port name has no namespace, unlike the service name below.
            ports.add(new javax.xml.namespace.QName("AgentId"));
        }
        return ports.iterator();
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://agentId.services.interopserver.drarimex.org", "AgentIdService");
    }

    public org.drarimex.interopserver.services.agentId.AgentId getAgentId()
            throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(AgentId_address);
        }
        catch (MalformedURLException e) {
            // A malformed configured address returns null instead of throwing, so callers must
            // check for null.
            return null;
        }
        return getAgentId(endpoint);
    }

    public org.drarimex.interopserver.services.agentId.AgentId getAgentId(URL portAddress)
            throws ServiceException {
        try {
            AgentIdSoapBindingStub stub = new AgentIdSoapBindingStub(portAddress, this);
            stub.setPortName(getAgentIdWSDDServiceName());
            return stub;
        } catch (org.apache.axis.AxisFault e) {
            // Stub creation failures also come back as null rather than as a ServiceException.
            return null;
        }
    }

    public String getAgentIdAddress() {
        return AgentId_address;
    }

    public void setAgentIdWSDDServiceName(String name) {
        AgentIdWSDDServiceName = name;
    }

    public String getAgentIdWSDDServiceName() {
        return AgentIdWSDDServiceName;
    }
}
