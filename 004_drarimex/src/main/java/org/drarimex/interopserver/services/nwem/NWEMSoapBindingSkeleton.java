/*
 * Publishes the NWEM service operations through the Apache Axis Skeleton interface. A static
 * initializer builds one OperationDesc per operation, giving its parameter names, XML types, Java
 * classes, return type and element QName. Each descriptor is registered both in a name-keyed map
 * of lists and in a flat collection, and the two static getters expose them. Each instance passes
 * every interface call to a delegate NWEM, by default a new NWEMSoapBindingImpl, and returns the
 * delegate's result unchanged. getNWEMAuxData also prints the array size and the indexes of null
 * entries before returning.
 */
package org.drarimex.interopserver.services.nwem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.wsdl.Skeleton;

public class NWEMSoapBindingSkeleton implements NWEM, Skeleton
{
    /**
     * Delegate that receives every forwarded call; it is assigned only by the constructors and
     * never reassigned afterwards.
     */
    private NWEM impl;
    /**
     * Maps an operation name to a list of its descriptors, so a repeated name could hold several
     * entries; as built here, each of the ten names holds exactly one.
     */
    private static Map _myOperations = new Hashtable();
    /**
     * Every descriptor in registration order, ten in all, from getAlert to getNWEMAuxData.
     */
    private static Collection _myOperationsList = new ArrayList();

    static
    {
        // Reused for each operation, and every block below follows the same steps: construct the
        // descriptor, set its return type if it has one, set its element QName and an empty SOAP
        // action, then add it to the flat collection and to the map.
        OperationDesc oper;
        // A single input parameter "in0", typed as a SOAP-encoded string and mapped to String; the
        // two false flags mean it is carried neither in the request header nor in the response
        // header. The result element is named "getAlertReturn".
        oper = new OperationDesc("getAlert", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/",
                "string"), java.lang.String.class,
                false, false)},
                new javax.xml.namespace.QName("", "getAlertReturn"));
        // Declares the result as the CAP 1.1 Alert type.
        oper.setReturnType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "Alert"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        // The map entry is created only when absent, so a second descriptor registered under the
        // same name would be appended to the existing list rather than replacing it.
        if (_myOperations.get("getAlert") == null)
        {
            _myOperations.put("getAlert", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getAlert")).add(oper);

        // Here xsd:dateTime is bound to Calendar, matching the Calendar argument of the forwarding
        // method.
        oper = new OperationDesc("getAlertsBySentDate", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"), Calendar.class,
                false, false)},
                new javax.xml.namespace.QName("", "getAlertsBySentDateReturn"));
        // The result is an array type, matching the Alert[] returned by the Java method.
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_tns1_Alert"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getAlertsBySentDate"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getAlertsBySentDate") == null)
        {
            _myOperations.put("getAlertsBySentDate", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getAlertsBySentDate")).add(oper);

        // An empty parameter array means the operation takes no arguments.
        oper = new OperationDesc("getServerTime", new
                ParameterDesc[]{},
                new javax.xml.namespace.QName("", "getServerTimeReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getServerTime"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getServerTime") == null)
        {
            _myOperations.put("getServerTime", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getServerTime")).add(oper);

        // Three inputs in order: a CAP Alert, a string and a SimpleCOG array. The return QName is
        // null and no return type is set, because postNWEM returns void.
        oper = new OperationDesc("postNWEM", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "Alert"),
                org.drarimex.interopserver.beans.cap1_1.Alert.class, false, false),
                new ParameterDesc(new javax.xml.namespace.QName("", "in1"),
                        ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/",
                        "string"), java.lang.String.class, false, false),
                new ParameterDesc(new javax.xml.namespace.QName("", "in2"),
                        ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_tns2_SimpleCOG"),
                        org.drarimex.interopserver.beans.SimpleCOG[].class, false, false)}, null);
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postNWEM"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("postNWEM") == null)
        {
            _myOperations.put("postNWEM", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("postNWEM")).add(oper);

        // Takes no arguments and returns a single SimpleCOG, whose type lives in the beans
        // namespace rather than the service namespace.
        oper = new OperationDesc("getMyCog", new
                ParameterDesc[]{},
                new javax.xml.namespace.QName("", "getMyCogReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://beans.interopserver.drarimex.org", "SimpleCOG"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getMyCog"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getMyCog") == null)
        {
            _myOperations.put("getMyCog", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getMyCog")).add(oper);

        oper = new OperationDesc("ping", new
                ParameterDesc[]{},
                new javax.xml.namespace.QName("", "pingReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "ping"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("ping") == null)
        {
            _myOperations.put("ping", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("ping")).add(oper);

        // Same shape as getAlertsBySentDate: one dateTime argument bound to Calendar, returning an
        // array of Alert.
        oper = new OperationDesc("getAlertsByPostedDate", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"), Calendar.class,
                false, false)},
                new javax.xml.namespace.QName("", "getAlertsByPostedDateReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_tns1_Alert"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getAlertsByPostedDate"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getAlertsByPostedDate") == null)
        {
            _myOperations.put("getAlertsByPostedDate", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getAlertsByPostedDate")).add(oper);

        oper = new OperationDesc("getHCSMode", new
                ParameterDesc[]{},
                new javax.xml.namespace.QName("", "getHCSModeReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getHCSMode"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getHCSMode") == null)
        {
            _myOperations.put("getHCSMode", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getHCSMode")).add(oper);

        // The string argument is mapped to a boolean result, declared below as xsd:boolean.
        oper = new OperationDesc("isCogAuthorized", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/",
                "string"), java.lang.String.class,
                false, false)},
                new javax.xml.namespace.QName("", "isCogAuthorizedReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "isCogAuthorized"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("isCogAuthorized") == null)
        {
            _myOperations.put("isCogAuthorized", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("isCogAuthorized")).add(oper);

        // The string argument maps to an array of CogGeoFipsCodeImpl; that Java method is the only
        // one here that does more than forward.
        oper = new OperationDesc("getNWEMAuxData", new
                ParameterDesc[]{new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
                ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/",
                "string"), java.lang.String.class,
                false, false)},
                new javax.xml.namespace.QName("", "getNWEMAuxDataReturn"));
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_tns3_CogGeoFipsCodeImpl"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getNWEMAuxData"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getNWEMAuxData") == null)
        {
            _myOperations.put("getNWEMAuxData", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getNWEMAuxData")).add(oper);
    }

    /**
     * The default constructor always creates its own NWEMSoapBindingImpl, so an instance made this
     * way never has a null delegate.
     */
    public NWEMSoapBindingSkeleton()
    {
        this.impl = new NWEMSoapBindingImpl();
    }

    /**
     * Returns the stored list for the name, or null for a name that was never registered. The list
     * itself is returned, so any change a caller makes is seen by all later lookups.
     */
    public static java.util.List getOperationDescByName(java.lang.String methodName)
    {
        return (java.util.List) _myOperations.get(methodName);
    }

    /**
     * Returns the backing collection itself rather than a copy, shared by every caller.
     */
    public static java.util.Collection getOperationDescs()
    {
        return _myOperationsList;
    }

    /**
     * Accepts any delegate; if it is null, each forwarded call will throw NullPointerException.
     */
    public NWEMSoapBindingSkeleton(NWEM impl)
    {
        this.impl = impl;
    }

    /**
     * Forwards the argument as is; any RemoteException from the delegate propagates to the caller
     * unchanged.
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert getAlert(java.lang.String alertId) throws java.rmi.RemoteException
    {
        return impl.getAlert(alertId);
    }

    /**
     * Passes the Calendar straight through without checking or converting it.
     */
    public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsBySentDate(Calendar dateAsString) throws java.rmi.RemoteException
    {
        return impl.getAlertsBySentDate(dateAsString);
    }

    public Calendar getServerTime() throws java.rmi.RemoteException
    {
        return impl.getServerTime();
    }

    /**
     * Passes all three arguments to the delegate in the same order and returns nothing.
     */
    public void postNWEM(org.drarimex.interopserver.beans.cap1_1.Alert nwem, java.lang.String ackId, org.drarimex.interopserver.beans.SimpleCOG[] cogs) throws java.rmi.RemoteException
    {
        impl.postNWEM(nwem, ackId, cogs);
    }

    public org.drarimex.interopserver.beans.SimpleCOG getMyCog() throws java.rmi.RemoteException
    {
        return impl.getMyCog();
    }

    public java.lang.String ping() throws java.rmi.RemoteException
    {
        return impl.ping();
    }

    public org.drarimex.interopserver.beans.cap1_1.Alert[] getAlertsByPostedDate(Calendar datetimeAsString) throws java.rmi.RemoteException
    {
        return impl.getAlertsByPostedDate(datetimeAsString);
    }

    public java.lang.String getHCSMode() throws java.rmi.RemoteException
    {
        return impl.getHCSMode();
    }

    /**
     * Returns the delegate's boolean directly, with no default if it fails; an exception
     * propagates instead.
     */
    public boolean isCogAuthorized(java.lang.String cogId) throws java.rmi.RemoteException
    {
        return impl.isCogAuthorized(cogId);
    }

    public gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl[] getNWEMAuxData(java.lang.String geocode) throws java.rmi.RemoteException
    {
        // Gets the array from the delegate before the logging below inspects it.
        gov.noaa.nws.hazcollect.support.view.CogGeoFipsCodeImpl[] ret = impl.getNWEMAuxData(geocode);
        // A null result skips all logging and is returned as null.
        if (ret != null)
        {
            // With an array of three entries, this prints "getNWEMAuxData returning: 3".
            System.out.println("getNWEMAuxData returning: " + ret.length);
            for (int i = 0; i < ret.length; i++)
            {
                // Null entries are only reported, not removed. If index 1 is null, "1 is null" is
                // printed and the array still goes back with that null in place.
                if (ret[i] == null)
                {
                    System.out.println(i + " is null");
                }
            }
        }
        // Returns the same array reference the delegate produced, unchanged by the checks above.
        return ret;
    }
}
