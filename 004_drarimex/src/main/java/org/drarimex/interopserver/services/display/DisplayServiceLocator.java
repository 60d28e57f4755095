/*
 * Axis client locator that turns the configured display endpoint into DisplaySoapBindingStub
 * proxies. The address is read once per locator instance from the shared service address lookup.
 * Every proxy gets the current WSDD port name, which callers may change with the setter before
 * asking for a stub. The typed getDisplay methods report failure by returning null, while the
 * generic getPort methods wrap any failure in ServiceException.
 */
package org.drarimex.interopserver.services.display;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.drarimex.interopserver.services.common.Util;

public class DisplayServiceLocator extends Service implements DisplayService {

    // Use to get a proxy class for Display
    private final String Display_address = Util.getServiceAddress("Display");

    public String getDisplayAddress() {
        return Display_address;
    }

    // The WSDD service name defaults to the port name.
    private String DisplayWSDDServiceName = "Display";

    public String getDisplayWSDDServiceName() {
        return DisplayWSDDServiceName;
    }

    public void setDisplayWSDDServiceName(String name) {
        DisplayWSDDServiceName = name;
    }

    /**
     * A malformed configured address yields null instead of an exception, so callers must
     * null-check the result.
     */
    public Display getDisplay() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(Display_address);
        }
        catch (java.net.MalformedURLException e) {
            return null;
        }
        return getDisplay(endpoint);
    }

    /**
     * Any AxisFault from building the stub is swallowed and null is returned.
     */
    public Display getDisplay(URL portAddress) throws ServiceException {
        try {
            DisplaySoapBindingStub _stub = new DisplaySoapBindingStub(portAddress, this);
            _stub.setPortName(getDisplayWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Matches Display itself or any interface extending it; a null argument makes
            // isAssignableFrom throw, which the catch below wraps in ServiceException.
            if ((org.drarimex.interopserver.services.display.Display.class).isAssignableFrom(serviceEndpointInterface)) {
                DisplaySoapBindingStub _stub = new DisplaySoapBindingStub(new java.net.URL(Display_address), this);
                _stub.setPortName(getDisplayWSDDServiceName());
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
        // Delegates to the class-based lookup, then replaces the WSDD port name set there with the
        // given QName.
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    public QName getServiceName() {
        return new QName("http://display.services.interopserver.drarimex.org", "DisplayService");
    }

    private java.util.HashSet ports = null;

    /**
     * Built lazily on the first call; the single port is the namespace-less name Display.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new QName("Display"));
        }
        return ports.iterator();
    }

}
