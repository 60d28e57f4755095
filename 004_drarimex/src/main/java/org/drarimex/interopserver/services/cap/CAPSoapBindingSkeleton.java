/*
 * Exposes the CAP service operations to the Axis SOAP engine. A static block builds one
 * OperationDesc per Java overload, recording parameter and return XML types. It registers each
 * descriptor in a flat collection and in a name-keyed map of lists, so an overloaded name such as
 * getCAPAlerts or postCAPAlert maps to several descriptors. Every instance method forwards its
 * arguments unchanged to a CAP delegate fixed at construction, which is CAPSoapBindingImpl by
 * default. The descriptors are static and shared by all skeleton instances. Only the postCAPAlert
 * overloads that take a SimpleCOG array add behaviour of their own: they log a warning when that
 * array is null and still delegate.
 */
package org.drarimex.interopserver.services.cap;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.Skeleton;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.CAPAttachmentDescriptor;

/**
 * WS Skeleton for Broadcasting CAP alerts.
 */
public class CAPSoapBindingSkeleton implements CAP, Skeleton
{
   /**
    * Receives every call made on this skeleton. It is assigned once in a constructor. If a null
    * delegate is passed to the second constructor, the first call throws a NullPointerException.
    */
   private CAP impl;
   /**
    * Maps an operation name to a List of its OperationDesc entries, one per overload. It is filled
    * only by the static initializer, so after class loading it acts as a read-only registry.
    */
   private static Map _myOperations = new Hashtable();
    /**
     * Holds all eleven descriptors in registration order: one for getCAPAlert, two for
     * getCAPAlerts, four for postCAPAlert, and one each for getServerTime, getCogs, getMyCog and
     * ping.
     */
    private static Collection _myOperationsList = new ArrayList();
    /**
     * Uses the same "CMIS" logger name as the RSS servlet in this package, so warnings from both
     * end up on one logger.
     */
    protected static Logger log = Logger.getLogger("CMIS");
   /**
    * Returns List of OperationDesc objects with this name
    */
   public static List getOperationDescByName(String methodName)
   {
      // Returns the stored list itself rather than a copy, or null for a name that was never
      // registered. For example, "postCAPAlert" yields four descriptors and "ping" yields one.
      return (List)_myOperations.get(methodName);
   }
   /**
    * Returns Collection of OperationDescs
    */
   public static Collection getOperationDescs()
   {
      // Returns the shared collection directly, so a caller that modifies it changes what every
      // later caller sees.
      return _myOperationsList;
   }

   static {
        // Runs once at class load. Each block names the operation and adds positional parameters
        // in0, in1 and in2 with their XML schema type and Java class. The two trailing false flags
        // keep each parameter out of the SOAP headers. The block then sets the return type and
        // QName where there is one, the element QName in the service namespace, and an empty
        // SOAPAction.
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCAPAlert");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "alert"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getCAPAlertReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getCAPAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        // Creates the per-name list on the first registration of a name, then appends. A second
        // overload with the same name therefore lands in the existing list instead of replacing
        // it.
        if (_myOperations.get("getCAPAlert") == null) { _myOperations.put("getCAPAlert", new ArrayList()); } ((List)_myOperations.get("getCAPAlert")).add(oper);
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCAPAlerts");
        // This Calendar overload is bound to xsd:dateTime.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "dateTime"), java.util.Calendar.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_cap_Alert"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getCAPAlertsReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getCAPAlerts"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getCAPAlerts") == null) { _myOperations.put("getCAPAlerts", new ArrayList()); } ((List)_myOperations.get("getCAPAlerts")).add(oper);
        // This is the second getCAPAlerts overload, with the same element and return QNames as the
        // Calendar one. Only the parameter type, a string array instead of a dateTime, tells the
        // two apart.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCAPAlerts");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"), java.lang.String[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_cap_Alert"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getCAPAlertsReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getCAPAlerts"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getCAPAlerts") == null) { _myOperations.put("getCAPAlerts", new ArrayList()); } ((List)_myOperations.get("getCAPAlerts")).add(oper);
        // This is the first of four postCAPAlert descriptors. None of them sets a return type or
        // return QName, which matches the void Java methods. This one pairs the alert with
        // attachment descriptors as in1.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("postCAPAlert");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.incident.com/cap/1.0", "alert"), Alert.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_CAPAttachmentDescriptor"), CAPAttachmentDescriptor[].class, false, false);
        oper.addParameter(param);
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postCAPAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("postCAPAlert") == null) { _myOperations.put("postCAPAlert", new ArrayList()); } ((List)_myOperations.get("postCAPAlert")).add(oper);
        // This variant carries SimpleCOG entries as in1 instead of attachments, so position in1
        // has a different XML type depending on the overload.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("postCAPAlert");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.incident.com/cap/1.0", "alert"), Alert.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), SimpleCOG[].class, false, false);
        oper.addParameter(param);
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postCAPAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("postCAPAlert") == null) { _myOperations.put("postCAPAlert", new ArrayList()); } ((List)_myOperations.get("postCAPAlert")).add(oper);
        // This is the three-argument variant: the alert, then COGs in in1, then attachments in
        // in2.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("postCAPAlert");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.incident.com/cap/1.0", "alert"), Alert.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"), SimpleCOG[].class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new QName("http://dmi-services.org/beans", "ArrayOf_dmis_CAPAttachmentDescriptor"), CAPAttachmentDescriptor[].class, false, false);
        oper.addParameter(param);
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postCAPAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("postCAPAlert") == null) { _myOperations.put("postCAPAlert", new ArrayList()); } ((List)_myOperations.get("postCAPAlert")).add(oper);
        // This variant takes the alert alone.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("postCAPAlert");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new QName("http://www.incident.com/cap/1.0", "alert"), Alert.class, false, false);
        oper.addParameter(param);
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postCAPAlert"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("postCAPAlert") == null) { _myOperations.put("postCAPAlert", new ArrayList()); } ((List)_myOperations.get("postCAPAlert")).add(oper);
        // This and the getCogs, getMyCog and ping descriptors that follow add no parameters; they
        // declare only a return type.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getServerTime");
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getServerTimeReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getServerTime"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getServerTime") == null) { _myOperations.put("getServerTime", new ArrayList()); } ((List)_myOperations.get("getServerTime")).add(oper);
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getCogs");
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getCogsReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getCogs"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getCogs") == null) { _myOperations.put("getCogs", new ArrayList()); } ((List)_myOperations.get("getCogs")).add(oper);
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getMyCog");
        oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "SimpleCOG"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "getMyCogReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getMyCog"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("getMyCog") == null) { _myOperations.put("getMyCog", new ArrayList()); } ((List)_myOperations.get("getMyCog")).add(oper);
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("ping");
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        oper.setReturnQName(new javax.xml.namespace.QName("", "pingReturn"));
        oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "ping"));
        oper.setSoapAction("");
        _myOperationsList.add(oper);
        if (_myOperations.get("ping") == null) { _myOperations.put("ping", new ArrayList()); }
        ((List)_myOperations.get("ping")).add(oper);
    }

    public CAPSoapBindingSkeleton()
   {
      // Each skeleton built this way gets its own new CAPSoapBindingImpl delegate.
      this.impl = new CAPSoapBindingImpl();
   }

   /**
    * Lets a caller supply any CAP implementation, which then receives every forwarded call.
    */
   public CAPSoapBindingSkeleton(CAP impl)
   {
      this.impl = impl;
   }
   /**
    * Like every forwarding method here, this returns exactly what the delegate returns and lets
    * its RemoteException propagate.
    */
   public Alert getCAPAlert(String in0) throws RemoteException
   {
      return impl.getCAPAlert(in0);
   }

   public Alert[] getCAPAlerts(Calendar in0) throws RemoteException
   {
      return impl.getCAPAlerts(in0);
   }

   public Alert[] getCAPAlerts(String[] in0) throws RemoteException
   {
      return impl.getCAPAlerts(in0);
   }

   /**
    * The null check only logs; the call still goes through with a null array. A non-null empty
    * array passes without a warning.
    */
   public void postCAPAlert(Alert in0, SimpleCOG[] in1) throws RemoteException
   {
        if(in1 == null) {
            log.warning("SimpleCOG list is empty!");
        }
        impl.postCAPAlert(in0, in1);
   }

   /**
    * Attachments are passed straight through with no null check.
    */
   public void postCAPAlert(Alert in0, CAPAttachmentDescriptor[] in1) throws RemoteException
   {
      impl.postCAPAlert(in0, in1);
   }

   /**
    * Only the COG array is checked, with the same log-and-continue rule; the attachment array is
    * forwarded as given.
    */
   public void postCAPAlert(Alert in0, SimpleCOG[] in1, CAPAttachmentDescriptor[] in2) throws RemoteException
   {
      if(in1 == null){
          log.warning("SimpleCOG list is empty!");
      }
      impl.postCAPAlert(in0, in1, in2);
   }

   /**
    * Forwards the single-argument form with no extra checks.
    */
   public void postCAPAlert(Alert in0) throws RemoteException
   {
      impl.postCAPAlert(in0);
   }

   public Calendar getServerTime() throws RemoteException
   {
      return impl.getServerTime();
   }

   public SimpleCOG[] getCogs() throws RemoteException
   {
      return impl.getCogs();
   }

   public SimpleCOG getMyCog() throws RemoteException
   {
      return impl.getMyCog();
   }

   public String ping() throws RemoteException
   {
      return impl.ping();
   }
}
