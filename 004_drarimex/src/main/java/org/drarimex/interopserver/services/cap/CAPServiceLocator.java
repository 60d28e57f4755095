package org.drarimex.interopserver.services.cap;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.drarimex.interopserver.services.common.Util;

/**
 * Axis client service that builds CAPSoapBindingStub proxies for the CAP port.
 */
public class CAPServiceLocator extends Service implements CAPService {

    // Use to get a proxy class for CAP
    private final String CAP_address = Util.getServiceAddress("CAP");

    public String getCAPAddress() {
        return CAP_address;
    }

    // The WSDD service name defaults to the port name.
    private String CAPWSDDServiceName = "CAP";

    public String getCAPWSDDServiceName() {
        return CAPWSDDServiceName;
    }

    public void setCAPWSDDServiceName(String name) {
        CAPWSDDServiceName = name;
    }

    /**
     * Returns null rather than throwing when the configured address is not a valid URL.
     */
    public CAP getCAP() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(CAP_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getCAP(endpoint);
    }

    /**
     * The stub is bound to this locator and named after the current WSDD service name. An
     * AxisFault while building it yields null.
     */
    public CAP getCAP(URL portAddress) throws ServiceException {
        try {
            CAPSoapBindingStub _stub = new CAPSoapBindingStub(portAddress, this);
            _stub.setPortName(getCAPWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * Only CAP or its subtypes get a stub, and any failure while building it is wrapped in a
     * ServiceException. Every other interface, including null, is rejected.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if ((org.drarimex.interopserver.services.cap.CAP.class).isAssignableFrom(serviceEndpointInterface)) {
                CAPSoapBindingStub _stub = new CAPSoapBindingStub(new java.net.URL(CAP_address), this);
                _stub.setPortName(getCAPWSDDServiceName());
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
        return new QName("http://dmi-services.org", "CAPService");
    }

    private java.util.HashSet ports = null;

    /**
     * The port set is built on the first call and holds the single CAP port.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new QName("CAP"));
        }
        return ports.iterator();
    }

}
