/*
 * Builds client-side SOAP binding stubs for the EmergencyDataExchange port. The endpoint address
 * is read from Util.getServiceAddress when the locator is created, and it can be replaced later
 * through setEmergencyDataExchangeEndpointAddress or setEndpointAddress. Each
 * getEmergencyDataExchange or getPort call creates a new stub from the address and WSDD port name
 * current at that moment. getPort resolves a stub by interface or by port QName, and getPorts
 * reports the single EmergencyDataExchange port.
 */
package org.drarimex.interopserver.services.edx;

public class EmergencyDataExchangeServiceLocator extends org.apache.axis.client.Service implements org.drarimex.interopserver.services.edx.EmergencyDataExchangeService {

    public EmergencyDataExchangeServiceLocator() {
    }

    // Use to get a proxy class for EmergencyDataExchange
    private java.lang.String EmergencyDataExchange_address = org.drarimex.interopserver.services.common.Util.getServiceAddress("EmergencyDataExchange");

    public java.lang.String getEmergencyDataExchangeAddress() {
        return EmergencyDataExchange_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String EmergencyDataExchangeWSDDServiceName = "EmergencyDataExchange";

    public java.lang.String getEmergencyDataExchangeWSDDServiceName() {
        return EmergencyDataExchangeWSDDServiceName;
    }

    /**
     * The name set here is applied to every stub created afterwards; stubs built earlier keep the
     * name they were given.
     */
    public void setEmergencyDataExchangeWSDDServiceName(java.lang.String name) {
        EmergencyDataExchangeWSDDServiceName = name;
    }

    public org.drarimex.interopserver.services.edx.EmergencyDataExchange getEmergencyDataExchange() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address string is wrapped in a ServiceException, so this overload does
            // not return null for a bad address.
            endpoint = new java.net.URL(EmergencyDataExchange_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEmergencyDataExchange(endpoint);
    }

    public org.drarimex.interopserver.services.edx.EmergencyDataExchange getEmergencyDataExchange(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            org.drarimex.interopserver.services.edx.EmergencyDataExchangeSoapBindingStub _stub = new org.drarimex.interopserver.services.edx.EmergencyDataExchangeSoapBindingStub(portAddress, this);
            _stub.setPortName(getEmergencyDataExchangeWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub yields null rather than an exception, so
            // callers of this overload must check the result.
            return null;
        }
    }

    /**
     * Replaces the address read at construction; a stub that already exists keeps the address it
     * was built with.
     */
    public void setEmergencyDataExchangeEndpointAddress(java.lang.String address) {
        EmergencyDataExchange_address = address;
    }


    // Use to get a proxy class for EmergencyDataExchange
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // isAssignableFrom accepts EmergencyDataExchange or any subtype of it, and any other
            // class falls through to the exception below. A null argument makes isAssignableFrom
            // throw NullPointerException, which the catch wraps in a ServiceException.
            if (org.drarimex.interopserver.services.edx.EmergencyDataExchange.class.isAssignableFrom(serviceEndpointInterface)) {
                org.drarimex.interopserver.services.edx.EmergencyDataExchangeSoapBindingStub _stub = new org.drarimex.interopserver.services.edx.EmergencyDataExchangeSoapBindingStub(new java.net.URL(EmergencyDataExchange_address), this);
                _stub.setPortName(getEmergencyDataExchangeWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName with any namespace and the local part
        // EmergencyDataExchange takes this path.
        if ("EmergencyDataExchange".equals(inputPortName)) {
            return getEmergencyDataExchange();
        }
        else  {
            // For other names, the stub is built by interface and then renamed to the given QName;
            // an unmatched interface throws inside getPort before the cast is reached.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://dmi-services.org", "EmergencyDataExchangeService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and the same instance is reused on later calls.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("EmergencyDataExchange"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {

// Only the exact name EmergencyDataExchange is accepted, and only stubs created afterwards see the
// new address; any other name throws.
if ("EmergencyDataExchange".equals(portName)) {
            setEmergencyDataExchangeEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // The namespace of the QName is ignored; only its local part is matched.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
