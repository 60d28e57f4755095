package org.drarimex.interopserver.services.tie;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;

/**
 * <P>Axis service locator for the Tie web service.</p>
 */
public class TieServiceLocator extends org.apache.axis.client.Service
implements TieService
{

   // Use to get a proxy class for TIE.

private java.lang.String Tie_address = org.drarimex.interopserver.services.common.Util.getServiceAddress("Tie");

/**
* The WSDD service name defaults to the port name.
*/
private java.lang.String TieWSDDServiceName = "Tie";

/**
 * Filled on the first getPorts call with the single Tie port name.
 */
private java.util.HashSet ports = null;

public TieServiceLocator() {
}

public TieServiceLocator(EngineConfiguration config) {
super(config);
}

public TieServiceLocator(java.lang.String wsdlLoc, QName sName) throws ServiceException {
super(wsdlLoc, sName);
}

public java.lang.String getTieAddress() {
return Tie_address;
}

public java.lang.String getTieWSDDServiceName() {
return TieWSDDServiceName;
}

public void setTieWSDDServiceName(java.lang.String name) {
TieWSDDServiceName = name;
}

/**
 * Reads the current address, so setTieEndpointAddress affects stubs created afterwards, not stubs
 * already returned.
 */
public org.drarimex.interopserver.services.tie.Tie getTie() throws javax.xml.rpc.ServiceException {
   java.net.URL endpoint;
    try {
        endpoint = new java.net.URL(Tie_address);
    }
    catch (java.net.MalformedURLException e) {
            // A malformed address is reported as a ServiceException.
            throw new javax.xml.rpc.ServiceException(e);
    }
    return getTie(endpoint);
}

public org.drarimex.interopserver.services.tie.Tie getTie(java.net.URL portAddress) throws javax.xml.rpc.ServiceException
{
   try
   {
      org.drarimex.interopserver.services.tie.TieSoapBindingStub _stub = new org.drarimex.interopserver.services.tie.TieSoapBindingStub(portAddress, this);
      _stub.setPortName(getTieWSDDServiceName());
      return _stub;
   }
   catch (org.apache.axis.AxisFault e)
   {
      // A failure to build the stub returns null instead of throwing, so callers must check for
      // null.
      return null;
   }
}

public void setTieEndpointAddress(java.lang.String address) {
Tie_address = address;
}


/**
* For the given interface, get the stub implementation.
* If this service has no port for the given interface,
* then ServiceException is thrown.
*/
public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
try {
	// Any interface that Tie can be assigned to gets a Tie stub. A null interface throws here and
	// is wrapped in ServiceException.
	if (org.drarimex.interopserver.services.tie.Tie.class.isAssignableFrom(serviceEndpointInterface)) {
		org.drarimex.interopserver.services.tie.TieSoapBindingStub _stub = new org.drarimex.interopserver.services.tie.TieSoapBindingStub(new java.net.URL(Tie_address), this);
	    _stub.setPortName(getTieWSDDServiceName());
	    return _stub;
	}
} catch (java.lang.Throwable t) {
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
// Only the local part is compared, so "Tie" in any namespace gets the default stub. Other names
// still need a Tie-compatible interface and are set as the stub's port name.
if ("Tie".equals(inputPortName)) {
	return getTie();
}
else  {
	java.rmi.Remote _stub = getPort(serviceEndpointInterface);
	((org.apache.axis.client.Stub) _stub).setPortName(portName);
	return _stub;
}
}

public javax.xml.namespace.QName getServiceName() {
	return new javax.xml.namespace.QName("http://dmi-services.org", "TieService");
}

public java.util.Iterator getPorts() {
	if (ports == null) {
		ports = new java.util.HashSet();
		ports.add(new javax.xml.namespace.QName("http://dmi-services.org", "Tie"));
	}
	return ports.iterator();
}

/**
* Set the endpoint address for the specified port name.
*/
public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
	
// The match is case-sensitive, and only "Tie" is accepted.
if ("Tie".equals(portName)) {
	setTieEndpointAddress(address);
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
setEndpointAddress(portName.getLocalPart(), address);
}

}
