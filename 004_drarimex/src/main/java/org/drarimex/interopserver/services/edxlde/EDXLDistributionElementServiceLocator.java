/*
 * Builds Apache Axis client stubs for the single EDXLDistributionElement port. The endpoint
 * address is looked up through Util when the locator is constructed, and the setters can replace
 * it; each stub is built against whatever address is held at the moment it is requested. getPort
 * resolves a stub either by interface or by port name, and getPorts reports the one known port.
 * Failures surface differently by path: a malformed address becomes a ServiceException, an
 * AxisFault in the URL getter yields null, and getPort wraps any Throwable in a ServiceException.
 */
package org.drarimex.interopserver.services.edxlde;

public class EDXLDistributionElementServiceLocator extends org.apache.axis.client.Service implements org.drarimex.interopserver.services.edxlde.EDXLDistributionElementService {

    @SuppressWarnings("javadoc")
	public EDXLDistributionElementServiceLocator() {
    }

    // Use to get a proxy class for EDXLDistributionElement
    private java.lang.String EDXLDistributionElement_address = org.drarimex.interopserver.services.common.Util.getServiceAddress("EDXLDistributionElement");

    @SuppressWarnings("javadoc")
	public java.lang.String getEDXLDistributionElementAddress() {
        return EDXLDistributionElement_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String EDXLDistributionElementWSDDServiceName = "EDXLDistributionElement";

    @SuppressWarnings("javadoc")
	public java.lang.String getEDXLDistributionElementWSDDServiceName() {
        return EDXLDistributionElementWSDDServiceName;
    }

    @SuppressWarnings({ "javadoc", "unused" })
	public void setEDXLDistributionElementWSDDServiceName(java.lang.String name) {
        EDXLDistributionElementWSDDServiceName = name;
    }

    public EDXLDistributionElement getEDXLDistributionElement() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // The address string is parsed here, so a malformed value fails before any stub exists
            // rather than at call time.
            endpoint = new java.net.URL(EDXLDistributionElement_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEDXLDistributionElement(endpoint);
    }

    public EDXLDistributionElement getEDXLDistributionElement(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            EDXLDistributionElementSoapBindingStub _stub = new EDXLDistributionElementSoapBindingStub(portAddress, this);
            // The port name is copied from the WSDD service name field, so a name changed through
            // the setter is carried by every stub built after the change.
            _stub.setPortName(getEDXLDistributionElementWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // The AxisFault is dropped and the caller receives null, so callers must check for
            // null before casting or using the stub.
            return null;
        }
    }

    @SuppressWarnings("javadoc")
	public void setEDXLDistributionElementEndpointAddress(java.lang.String address) {
        EDXLDistributionElement_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // isAssignableFrom matches the interface itself or any subtype of it. A null argument
            // makes this call throw, and the catch below turns that into a ServiceException.
            if (org.drarimex.interopserver.services.edxlde.EDXLDistributionElement.class.isAssignableFrom(serviceEndpointInterface)) {
                org.drarimex.interopserver.services.edxlde.EDXLDistributionElementSoapBindingStub _stub = new org.drarimex.interopserver.services.edxlde.EDXLDistributionElementSoapBindingStub(new java.net.URL(EDXLDistributionElement_address), this);
                _stub.setPortName(getEDXLDistributionElementWSDDServiceName());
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
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part of the QName is compared, so any namespace on the requested port
        // name is ignored.
        if ("EDXLDistributionElement".equals(inputPortName)) {
            return getEDXLDistributionElement();
        }
        else  {
            // Any other port name falls back to the lookup by interface, and the resulting stub's
            // port name is then replaced with the requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://dmi-services.org", "EDXLDistributionElementService");
    }

    /**
     * Created on the first getPorts call and reused after that.
     */
    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("EDXLDistributionElement"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        if ("EDXLDistributionElement".equals(portName)) {
            setEDXLDistributionElementEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Delegates using only the local part, so a null QName throws a NullPointerException here
        // before any port check runs.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
