/*
 * An Axis client service that hands out AdminSoapBindingStub instances for the Admin interface.
 * The endpoint address is resolved once per locator, at construction, by passing the service name
 * to Util.getServiceAddress. A later setAdminWSDDServiceName changes only the port name given to
 * new stubs, not the address. getAdmin() parses that address and delegates to getAdmin(URL).
 * getPort builds the same stub for any requested interface that Admin is assignable from.
 */
package org.drarimex.interopserver.services.admin;

import org.drarimex.interopserver.services.common.Util;

public class AdminServiceLocator extends org.apache.axis.client.Service implements AdminService {

    private String AdminWSDDServiceName = "Admin";
    /**
     * Field initializers run in declaration order, so AdminWSDDServiceName already holds "Admin"
     * when this runs.
     */
    private final String Admin_address = Util.getServiceAddress( AdminWSDDServiceName );
    /**
     * Built lazily by the first getPorts call and reused afterwards.
     */
    private java.util.HashSet ports = null;

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // This is true for Admin itself or any subtype of it. Supertypes such as Base are
            // rejected, and a null argument throws inside the try, so it is wrapped as a
            // ServiceException.
            if (Admin.class.isAssignableFrom(serviceEndpointInterface)) {
                org.drarimex.interopserver.services.admin.AdminSoapBindingStub _stub = new org.drarimex.interopserver.services.admin.AdminSoapBindingStub(new java.net.URL(Admin_address), this);
                _stub.setPortName(getAdminWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * Replaces the port name that getPort set with the caller's QName.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("Admin"));
            
        }
        return ports.iterator();
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://admin.services.interopserver.drarimex.org", "AdminService");
    }


    /**
     * A malformed address gives null rather than an exception, so callers must check the result.
     */
    public Admin getAdmin() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(Admin_address);
        }
        catch (java.net.MalformedURLException e) {
            return null; // unlikely
        }
        return getAdmin(endpoint);
    }

    public Admin getAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            org.drarimex.interopserver.services.admin.AdminSoapBindingStub _stub = new org.drarimex.interopserver.services.admin.AdminSoapBindingStub(portAddress, this);
            _stub.setPortName(getAdminWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public String getAdminAddress() {
        return Admin_address;
    }

    /**
     * Only affects the port name of stubs created afterwards, because Admin_address was already
     * computed from the old name.
     */
    public void setAdminWSDDServiceName(String name) {
        AdminWSDDServiceName = name;
    }

    public String getAdminWSDDServiceName() {
        return AdminWSDDServiceName;
    }
}
