/*
 * Axis server skeleton that forwards each Display call to a wrapped implementation and publishes
 * static operation metadata for the SOAP engine. The static block builds one OperationDesc per
 * operation, recording parameter and return XML types and element names. Each descriptor is stored
 * both in an ordered list and in a map from method name to a list of descriptors, which leaves
 * room for overloads. The two static getters expose this metadata, while the instance methods only
 * delegate to impl.
 */
package org.drarimex.interopserver.services.display;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.axis.wsdl.Skeleton;

public class DisplaySoapBindingSkeleton implements Display, Skeleton {
    private Display impl;
    /**
     * Hashtable rejects null keys, so getOperationDescByName(null) throws NullPointerException
     * instead of returning null.
     */
    private static Map _myOperations = new Hashtable();
    private static Collection _myOperationsList = new ArrayList();

    static {
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.ParameterDesc [] _params;
        // The single argument is the unqualified part in0, typed xsd:string; the two trailing
        // false flags mark it as neither an in-header nor an out-header.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)
        };
        _oper = new org.apache.axis.description.OperationDesc("getDisplayMetadata", _params, new javax.xml.namespace.QName("", "getDisplayMetadataReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://display.services.interopserver.drarimex.org", "getDisplayMetadata"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        // The get-then-put keeps any list already registered under this name, so a second
        // descriptor with the same name is appended instead of replacing the first.
        if (_myOperations.get("getDisplayMetadata") == null) {
            _myOperations.put("getDisplayMetadata", new ArrayList());
        }
        ((List) _myOperations.get("getDisplayMetadata")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)
        };
        _oper = new org.apache.axis.description.OperationDesc("getDisplayResources", _params, new javax.xml.namespace.QName("", "getDisplayResourcesReturn"));
        // Declared as xsd:anyType because the implementation returns a DataHandler sent as an
        // attachment rather than as an XML value.
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "anyType"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://display.services.interopserver.drarimex.org", "getDisplayResources"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getDisplayResources") == null) {
            _myOperations.put("getDisplayResources", new ArrayList());
        }
        ((List) _myOperations.get("getDisplayResources")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        // No parameters and a null return QName, so no return element is described.
        _oper = new org.apache.axis.description.OperationDesc("ping", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://display.services.interopserver.drarimex.org", "ping"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("ping") == null) {
            _myOperations.put("ping", new ArrayList());
        }
        ((List) _myOperations.get("ping")).add(_oper);
    }

    /**
     * Without an argument, calls go to a new DisplaySoapBindingImpl.
     */
    public DisplaySoapBindingSkeleton() {
        this.impl = new DisplaySoapBindingImpl();
    }

    public DisplaySoapBindingSkeleton(Display impl) {
        this.impl = impl;
    }
    public String getDisplayMetadata(String in0) throws java.rmi.RemoteException
    {
        return impl.getDisplayMetadata(in0);
    }



    public Object getDisplayResources(String in0) throws java.rmi.RemoteException
    {
        return impl.getDisplayResources(in0);
    }



    public void ping() throws java.rmi.RemoteException
    {
        impl.ping();
    }

    public static java.util.List getOperationDescByName(java.lang.String methodName)
    {
       // Returns null for an unknown method name.
       return (java.util.List) _myOperations.get(methodName);
    }

    public static java.util.Collection getOperationDescs() {
        return _myOperationsList;
    }

}
