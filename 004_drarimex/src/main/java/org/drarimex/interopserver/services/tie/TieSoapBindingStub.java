/*
 * Forms a SOAP client for the Tie operations from a static table of 21 operation descriptions, one
 * per remote call, and a constructor that queues the bean, enum and array type mappings. Each
 * public method boxes its arguments into an Object array in declared order and passes _invoke the
 * fixed index of its table entry. _invoke refuses to run without an endpoint. It builds a Call
 * from the stub's cached settings through createCall, which registers the queued mappings on the
 * first call only. It then sends the request, rethrows a returned RemoteException, keeps any
 * response attachments on the stub and converts the result to the declared return class.
 */
package org.drarimex.interopserver.services.tie;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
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
 * Client stub for the Tie service, sending RPC style, encoded SOAP 1.1 messages through Axis. postIncident
 * sends the local file of each descriptor not flagged for deletion as an attachment, in order; files
 * fetched come back as attachments of the stub (getAttachments()).
 */
public class TieSoapBindingStub extends Stub implements Tie {
    /**
     * Parallel lists of the type mappings; entry i of each describes one mapping, registered on
     * the first call.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    /**
     * _addMapping appends to all four lists in one step, and createCall reads index i of each
     * together, so any new mapping must go through _addMapping to keep the lists aligned.
     */
    private Vector cachedDeserFactories = new Vector();

    /**
     * Each public method names its entry by a fixed index. Overloads share a name but not an
     * entry: getIncident(String) uses 2 and getIncident(String, long) uses 11, each with its own
     * parameter list.
     */
    static OperationDesc[] _operations;

    static {
        // The length must cover the highest index used, 20, so a new operation needs a larger
        // array and its own index.
        _operations = new OperationDesc[21];
        _operations[0] = _op("ping", new ParameterDesc[] {}, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class);
        // Parameters are matched by position and named in0, in1 and in2 in no namespace, so the
        // Object array built in postIncident must keep this order.
        _operations[1] = _op("postIncident", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://dmi-services.org/beans", "TieIncident"), org.drarimex.interopserver.beans.TieIncident.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG[].class, false, false), new ParameterDesc(new QName("", "in2"), ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class, false, false)}, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class);
        _operations[2] = _op("getIncident", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://dmi-services.org/beans", "TieIncident"), org.drarimex.interopserver.beans.TieIncident.class);
        _operations[3] = _op("getIncidentHistory", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_TieIncident"), org.drarimex.interopserver.beans.TieIncident[].class);
        _operations[4] = _op("getAllIncidents", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_TieIncident"), org.drarimex.interopserver.beans.TieIncident[].class);
        _operations[5] = _op("getMyCog", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG.class);
        _operations[6] = _op("getCogs", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG[].class);
        _operations[7] = _op("getCOGsPostedTo", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG[].class);
        _operations[8] = _op("getAttachmentList", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class);
        // A null return type and class make this a void operation, so _invoke hands back the raw
        // response without converting it.
        _operations[9] = _op("getAttachments", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class, false, false), new ParameterDesc(new QName("", "in2"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false)}, null, null);
        // Same operation name as entry 7 with an extra xsd:long parameter in1, used by the
        // two-argument overload.
        _operations[10] = _op("getCOGsPostedTo", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG[].class);
        _operations[11] = _op("getIncident", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false)}, new QName("http://dmi-services.org/beans", "TieIncident"), org.drarimex.interopserver.beans.TieIncident.class);
        _operations[12] = _op("getAttachments", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false), new ParameterDesc(new QName("", "in2"), ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class, false, false), new ParameterDesc(new QName("", "in3"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false)}, null, null);
        _operations[13] = _op("getAttachmentList", new ParameterDesc[] {new ParameterDesc(new QName("", "in0"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false), new ParameterDesc(new QName("", "in1"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false)}, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class);
        // Entries 14 to 20 take no parameters and return string arrays, deserialized through the
        // ArrayOf_xsd_string mapping the constructor queues.
        _operations[14] = _op("getValidCategoryNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[15] = _op("getValidNotificationLevelNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[16] = _op("getValidPhaseNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[17] = _op("getValidSeverityNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[18] = _op("getValidStatusNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[19] = _op("getValidTypeNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
        _operations[20] = _op("getValidConfidenceNames", new ParameterDesc[] {}, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class);
    }

    /**
     * Describes one RPC/encoded operation; a null return type makes it a void operation.
     */
    private static OperationDesc _op(String name, ParameterDesc[] params, QName returnType, Class returnClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (int i = 0; i < params.length; i++) {
            oper.addParameter(params[i]);
        }
        // With no return class set, _invoke finds getReturnClass() null and returns the response
        // unconverted.
        if (returnType == null) {
            oper.setReturnType(XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(returnType);
            oper.setReturnClass(returnClass);
            // The return element is named after the operation in no namespace, e.g. "getIncident"
            // expects "getIncidentReturn" in the response.
            oper.setReturnQName(new QName("", name + "Return"));
        }
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        return oper;
    }

    /**
     * Uses a new Axis client Service and no endpoint, so every operation throws
     * NoEndPointException until an endpoint is set on the stub.
     */
    public TieSoapBindingStub() throws AxisFault {
        this(null);
    }

    public TieSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // Set after this(service), which leaves the endpoint untouched; _invoke checks it on every
        // call and createCall copies it onto each Call.
        super.cachedEndpoint = endpointURL;
    }

    public TieSoapBindingStub(javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a fresh Axis client Service, so createCall always has a
        // service to create Calls from.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        // These calls only queue the mappings in the parallel lists; nothing reaches Axis until
        // createCall registers them on the first call.
        _addMapping(new QName("http://dmi-services.org/beans", "SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG.class, "Bean");
        _addMapping(new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), org.drarimex.interopserver.beans.SimpleCOG[].class, "Array");
        _addMapping(new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class, "Array");
        _addMapping(new QName("http://dmi-services.org/beans", "Address"), org.drarimex.interopserver.beans.Address.class, "Bean");
        // The state code type lies in its own namespace and uses the Enum factories, unlike the
        // Bean and Array entries.
        _addMapping(new QName("http://www.it.ojp.gov/jxdd/prerelease/usps_states/1.0.0.0", "USStateCodeType"), org.drarimex.interopserver.beans.USStateCodeType.class, "Enum");
        _addMapping(new QName("http://dmi-services.org/beans", "TieIncident"), org.drarimex.interopserver.beans.TieIncident.class, "Bean");
        _addMapping(new QName("http://dmi-services.org/beans", "ArrayOf_dmis_TieIncident"), org.drarimex.interopserver.beans.TieIncident[].class, "Array");
        _addMapping(new QName("http://dmi-services.org/beans", "IncidentSite"), org.drarimex.interopserver.beans.IncidentSite.class, "Bean");
        _addMapping(new QName("http://dmi-services.org/beans", "ArrayOf_dmis_IncidentSite"), org.drarimex.interopserver.beans.IncidentSite[].class, "Array");
        _addMapping(new QName("http://dmi-services.org/beans", "AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor.class, "Bean");
        _addMapping(new QName("http://dmi-services.org/beans", "ArrayOf_dmis_AttachmentDescriptor"), org.drarimex.interopserver.beans.AttachmentDescriptor[].class, "Array");
    }

    /**
     * kind is "Bean", "Enum" or "Array", the prefix of the Axis serializer factories to use.
     */
    private void _addMapping(QName qName, Class javaType, String kind) {
        cachedSerQNames.add(qName);
        cachedSerClasses.add(javaType);
        try {
            // The factory class name is built from kind, e.g. "Array" yields
            // org.apache.axis.encoding.ser.ArraySerializerFactory and ArrayDeserializerFactory.
            cachedSerFactories.add(Class.forName("org.apache.axis.encoding.ser." + kind + "SerializerFactory"));
            cachedDeserFactories.add(Class.forName("org.apache.axis.encoding.ser." + kind + "DeserializerFactory"));
        } catch (ClassNotFoundException e) {
            // A kind with no matching factory class fails the constructor with a
            // NoClassDefFoundError that carries the ClassNotFoundException as its cause. This is
            // an Error, not an AxisFault.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private Call createCall() throws RemoteException {
        try {
            // Each operation gets a new Call, and the stub's cached settings are copied onto it
            // below, so changes made on the stub apply from the next call on.
            Call _call = (Call) super.service.createCall();
            // The session flag is copied only when it was set explicitly; otherwise the Call keeps
            // its own default.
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
            // Every cached property is copied onto each new Call, so a property set on the stub
            // applies to all later calls.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings go into the service's registry, so they are registered once.
            synchronized (this) {
                // firstCall() is read under the stub's lock, so two threads making their first
                // calls at once cannot both register the mappings.
                if (firstCall()) {
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        // Index i of the four parallel lists forms one mapping: Java class, XML
                        // type name, serializer factory class and deserializer factory class.
                        _call.registerTypeMapping((Class) cachedSerClasses.get(i), (QName) cachedSerQNames.get(i),
                                (Class) cachedSerFactories.get(i), (Class) cachedDeserFactories.get(i), false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends operation op with the given arguments and returns its result converted to the
     * operation's return class (null for a void operation).
     */
    private Object _invoke(int op, Object[] args) throws RemoteException {
        // The check runs before a Call is built. Without an endpoint nothing is sent, and
        // attachments already queued by postIncident stay on the stub.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[op]);
        _call.setUseSOAPAction(true);
        // Every operation sends an empty SOAPAction.
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        // The element name is the operation name in the service's namespace, e.g. entry 2 is sent
        // as getIncident.
        _call.setOperationName(new QName("http://dmi-services.org", _operations[op].getName()));
        setRequestHeaders(_call);
        // Files queued on the stub by addAttachment, as postIncident does, are added to this
        // request here.
        setAttachments(_call);
        Object _resp = _call.invoke(args);
        // Axis can hand back a RemoteException as the result instead of throwing it; rethrowing it
        // means callers never receive it as a value.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Reached only after a successful response. Response attachments, such as files fetched by
        // getAttachments, are taken from this call onto the stub.
        extractAttachments(_call);
        Class returnClass = _operations[op].getReturnClass();
        // A null response stays null. Otherwise JavaUtils.convert adapts the deserialized value to
        // the declared class, e.g. an array returned for getCogs becomes SimpleCOG[], so the
        // public method's cast holds.
        return (_resp == null || returnClass == null) ? _resp : JavaUtils.convert(_resp, returnClass);
    }

    public java.lang.String ping() throws RemoteException {
        return (java.lang.String) _invoke(0, new Object[] {});
    }

    public java.lang.String postIncident(org.drarimex.interopserver.beans.TieIncident in0, org.drarimex.interopserver.beans.SimpleCOG[] in1, org.drarimex.interopserver.beans.AttachmentDescriptor[] in2) throws RemoteException {
        // A null in2 sends no files. Each descriptor not flagged for deletion adds the file at its
        // local absolute name, in array order, while in2 itself is sent whole, flagged entries
        // included. A null element throws a NullPointerException before anything is sent.
        for (int i = 0; in2 != null && i < in2.length; i++)
            if (!in2[i].isDeleteFlag())
                addAttachment(new DataHandler(new FileDataSource(in2[i].getLocalAbsoluteFileName())));
        // The files queued above leave with this request through the setAttachments step in
        // _invoke.
        return (java.lang.String) _invoke(1, new Object[] {in0, in1, in2});
    }

    public org.drarimex.interopserver.beans.TieIncident getIncident(java.lang.String in0) throws RemoteException {
        return (org.drarimex.interopserver.beans.TieIncident) _invoke(2, new Object[] {in0});
    }

    public org.drarimex.interopserver.beans.TieIncident[] getIncidentHistory(java.lang.String in0) throws RemoteException {
        return (org.drarimex.interopserver.beans.TieIncident[]) _invoke(3, new Object[] {in0});
    }

    public org.drarimex.interopserver.beans.TieIncident[] getAllIncidents(boolean in0) throws RemoteException {
        // The boolean is boxed because the argument array holds objects; entry 4 declares it as
        // xsd:boolean.
        return (org.drarimex.interopserver.beans.TieIncident[]) _invoke(4, new Object[] {java.lang.Boolean.valueOf(in0)});
    }

    public org.drarimex.interopserver.beans.SimpleCOG getMyCog() throws RemoteException {
        return (org.drarimex.interopserver.beans.SimpleCOG) _invoke(5, new Object[] {});
    }

    public org.drarimex.interopserver.beans.SimpleCOG[] getCogs() throws RemoteException {
        return (org.drarimex.interopserver.beans.SimpleCOG[]) _invoke(6, new Object[] {});
    }

    public org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(java.lang.String in0) throws RemoteException {
        return (org.drarimex.interopserver.beans.SimpleCOG[]) _invoke(7, new Object[] {in0});
    }

    public org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(java.lang.String in0) throws RemoteException {
        return (org.drarimex.interopserver.beans.AttachmentDescriptor[]) _invoke(8, new Object[] {in0});
    }

    public void getAttachments(java.lang.String in0, org.drarimex.interopserver.beans.AttachmentDescriptor[] in1, boolean in2) throws RemoteException {
        // Void, so the value _invoke returns is discarded; what matters is its step of storing the
        // response attachments on the stub.
        _invoke(9, new Object[] {in0, in1, java.lang.Boolean.valueOf(in2)});
    }

    public org.drarimex.interopserver.beans.SimpleCOG[] getCOGsPostedTo(java.lang.String in0, long in1) throws RemoteException {
        // in1 is boxed as a Long to match the xsd:long parameter of entry 10.
        return (org.drarimex.interopserver.beans.SimpleCOG[]) _invoke(10, new Object[] {in0, java.lang.Long.valueOf(in1)});
    }

    public org.drarimex.interopserver.beans.TieIncident getIncident(java.lang.String in0, long in1) throws RemoteException {
        return (org.drarimex.interopserver.beans.TieIncident) _invoke(11, new Object[] {in0, java.lang.Long.valueOf(in1)});
    }

    public void getAttachments(java.lang.String in0, long in1, org.drarimex.interopserver.beans.AttachmentDescriptor[] in2, boolean in3) throws RemoteException {
        // The four arguments follow the order of entry 12: string, long, descriptor array,
        // boolean.
        _invoke(12, new Object[] {in0, java.lang.Long.valueOf(in1), in2, java.lang.Boolean.valueOf(in3)});
    }

    public org.drarimex.interopserver.beans.AttachmentDescriptor[] getAttachmentList(java.lang.String in0, long in1) throws RemoteException {
        return (org.drarimex.interopserver.beans.AttachmentDescriptor[]) _invoke(13, new Object[] {in0, java.lang.Long.valueOf(in1)});
    }

    /**
     * These seven lookups use entries 14 to 20 in declaration order, and each sends no arguments.
     */
    public java.lang.String[] getValidCategoryNames() throws RemoteException {
        return (java.lang.String[]) _invoke(14, new Object[] {});
    }

    public java.lang.String[] getValidNotificationLevelNames() throws RemoteException {
        return (java.lang.String[]) _invoke(15, new Object[] {});
    }

    public java.lang.String[] getValidPhaseNames() throws RemoteException {
        return (java.lang.String[]) _invoke(16, new Object[] {});
    }

    public java.lang.String[] getValidSeverityNames() throws RemoteException {
        return (java.lang.String[]) _invoke(17, new Object[] {});
    }

    public java.lang.String[] getValidStatusNames() throws RemoteException {
        return (java.lang.String[]) _invoke(18, new Object[] {});
    }

    public java.lang.String[] getValidTypeNames() throws RemoteException {
        return (java.lang.String[]) _invoke(19, new Object[] {});
    }

    public java.lang.String[] getValidConfidenceNames() throws RemoteException {
        return (java.lang.String[]) _invoke(20, new Object[] {});
    }
}
