/*
 * Each public method passes a fixed index into the static _operations table to _invoke. _invoke
 * builds a fresh Axis Call through createCall, copies the stub's settings onto it and sends it to
 * the cached endpoint. The two lookup operations each take one string argument. getDisplayMetadata
 * returns a string, getDisplayResources returns anyType as a plain Object, and ping takes nothing
 * and is void.
 */
package org.drarimex.interopserver.services.display;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Client stub for the Display service, sending RPC style, encoded SOAP 1.1 messages through Axis. The
 * display resources come back as a SOAP attachment.
 */
public class DisplaySoapBindingStub extends Stub implements Display {
    /**
     * Parallel lists of the type mappings; entry i of each describes one mapping, registered on
     * the first call.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    static OperationDesc[] _operations;

    static {
        // The index order fixes which operation each public method sends: 0 for metadata, 1 for
        // resources, 2 for ping.
        _operations = new OperationDesc[3];
        _operations[0] = _op("getDisplayMetadata", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class);
        // The declared return class is Object, so the conversion in _invoke leaves whatever Axis
        // deserialized unchanged.
        _operations[1] = _op("getDisplayResources", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://www.w3.org/2001/XMLSchema", "anyType"), java.lang.Object.class);
        // A null return type makes ping void, and _invoke returns its raw response without
        // converting it.
        _operations[2] = _op("ping", new ParameterDesc[] {}, null, null);
    }

    /**
     * Describes one RPC/encoded operation; a null return type makes it a void operation.
     */
    private static OperationDesc _op(String name, ParameterDesc[] params, QName returnType, Class returnClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // Parameters are added in array order, matching the order of the args array given to
        // _invoke.
        for (int i = 0; i < params.length; i++) {
            oper.addParameter(params[i]);
        }
        if (returnType == null) {
            oper.setReturnType(XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(returnType);
            oper.setReturnClass(returnClass);
            // The return element is the operation name plus "Return", for example
            // getDisplayMetadataReturn.
            oper.setReturnQName(new QName("", name + "Return"));
        }
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        return oper;
    }

    /**
     * Without a service or an endpoint, every call fails in _invoke with NoEndPointException.
     */
    public DisplaySoapBindingStub() throws AxisFault {
        this(null);
    }

    public DisplaySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // The endpoint is stored after the service is set up, and createCall copies it onto each
        // Call.
        super.cachedEndpoint = endpointURL;
    }

    public DisplaySoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a new Axis Service, so createCall always has a service to
        // ask for a Call.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
    }

    /**
     * kind is "Bean", "Enum" or "Array", the prefix of the Axis serializer factories to use.
     */
    private void _addMapping(QName qName, Class javaType, String kind) {
        cachedSerQNames.add(qName);
        cachedSerClasses.add(javaType);
        try {
            // The factories are found by name: kind "Bean" gives BeanSerializerFactory and
            // BeanDeserializerFactory.
            cachedSerFactories.add(Class.forName("org.apache.axis.encoding.ser." + kind + "SerializerFactory"));
            cachedDeserFactories.add(Class.forName("org.apache.axis.encoding.ser." + kind + "DeserializerFactory"));
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Builds a new Call per invocation, copying only the stub settings that have been set.
     */
    private Call createCall() throws RemoteException {
        try {
            Call _call = (Call) super.service.createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied under its own key onto the new Call.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings go into the service's registry, so they are registered once.
            synchronized (this) {
                // firstCall() is true only once per stub, and the lock keeps two threads from both
                // entering this branch.
                if (firstCall()) {
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        _call.registerTypeMapping((Class) cachedSerClasses.get(i), (QName) cachedSerQNames.get(i),
                                (Class) cachedSerFactories.get(i), (Class) cachedDeserFactories.get(i), false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure, even an unchecked one, reaches the caller as an AxisFault wrapping the
            // cause.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends operation op with the given arguments and returns its result converted to the
     * operation's return class (null for a void operation).
     */
    private Object _invoke(int op, Object[] args) throws RemoteException {
        // Checked before a Call is built, so a stub with no endpoint fails at once.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[op]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        // The operation element is qualified with the display service namespace and the
        // descriptor's name.
        _call.setOperationName(new QName("http://display.services.interopserver.drarimex.org", _operations[op].getName()));
        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(args);
        // A fault returned as the result, rather than thrown, is rethrown here, before attachments
        // are read.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Response attachments, such as the display resources, are pulled back into the stub for
        // the caller to read.
        extractAttachments(_call);
        Class returnClass = _operations[op].getReturnClass();
        // Conversion runs only when there is a response and the operation has a return class.
        return (_resp == null || returnClass == null) ? _resp : JavaUtils.convert(_resp, returnClass);
    }

    public java.lang.String getDisplayMetadata(java.lang.String in0) throws RemoteException {
        return (java.lang.String) _invoke(0, new Object[] {in0});
    }

    /**
     * The result is returned uncast, because the declared type is Object.
     */
    public java.lang.Object getDisplayResources(java.lang.String in0) throws RemoteException {
        return _invoke(1, new Object[] {in0});
    }

    /**
     * The response is ignored, since ping is void.
     */
    public void ping() throws RemoteException {
        _invoke(2, new Object[] {});
    }
}
