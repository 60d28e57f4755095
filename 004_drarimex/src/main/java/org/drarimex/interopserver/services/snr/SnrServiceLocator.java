package org.drarimex.interopserver.services.snr;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.drarimex.interopserver.services.common.Util;

/**
 * Axis client service that builds SnrSoapBindingStub proxies for the Snr port.
 */
public class SnrServiceLocator extends Service implements javax.xml.rpc.Service {

    // Use to get a proxy class for Snr
    private final String Snr_address = Util.getServiceAddress("Snr");

    public String getSnrAddress() {
        return Snr_address;
    }

    // The WSDD service name defaults to the port name.
    private String SnrWSDDServiceName = "Snr";

    public String getSnrWSDDServiceName() {
        return SnrWSDDServiceName;
    }

    public void setSnrWSDDServiceName(String name) {
        SnrWSDDServiceName = name;
    }

    /**
     * Returns null rather than throwing when the configured address is not a valid URL.
     */
    public Snr getSnr() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(Snr_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getSnr(endpoint);
    }

    /**
     * The stub is bound to this locator and named after the current WSDD service name. An
     * AxisFault while building it yields null.
     */
    public Snr getSnr(URL portAddress) throws ServiceException {
        try {
            SnrSoapBindingStub _stub = new SnrSoapBindingStub(portAddress, this);
            _stub.setPortName(getSnrWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * Only Snr or its subtypes get a stub, and any failure while building it is wrapped in a
     * ServiceException. Every other interface, including null, is rejected.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if ((org.drarimex.interopserver.services.snr.Snr.class).isAssignableFrom(serviceEndpointInterface)) {
                SnrSoapBindingStub _stub = new SnrSoapBindingStub(new java.net.URL(Snr_address), this);
                _stub.setPortName(getSnrWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // The port name given here replaces the WSDD name set by getPort(Class).
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    public QName getServiceName() {
        return new QName("http://dmi-services.org", "SnrService");
    }

    private java.util.HashSet ports = null;

    /**
     * The port set is built on the first call and holds the single Snr port.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new QName("Snr"));
        }
        return ports.iterator();
    }

}
