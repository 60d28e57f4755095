/*
 * Describes an Axis SOAP service of eleven operations and forwards each call to a delegate that
 * implements the same Admin interface. A static initializer builds one OperationDesc per
 * operation. Each one records the operation's name, parameters, return element and XML type, and
 * request element. It is then registered both in an ordered collection and in a name-keyed table
 * of lists, and the two static getters expose these so Axis can match an incoming request to an
 * operation. Each instance method hands its arguments to the delegate chosen in the constructor
 * and returns whatever it returns, so all business logic and failures come from that delegate.
 */
package org.drarimex.interopserver.services.admin;

public class AdminSoapBindingSkeleton implements org.drarimex.interopserver.services.admin.Admin, org.apache.axis.wsdl.Skeleton {
    /**
     * Target of every call; set once by a constructor and never reassigned in this class.
     */
    private org.drarimex.interopserver.services.admin.Admin impl;
    /**
     * Maps an operation name to a List of its descriptors and is filled only by the static
     * initializer; being a Hashtable, its gets and puts are synchronized.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Every descriptor in registration order, one entry per operation, so it holds eleven after
     * class initialization.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();
    /**
     * Cache for the bean class used by the four operations that take an operator. The
     * createOperator block loads it on first need inside the static initializer, and the
     * deleteOperator, saveMyOperator and saveOperator blocks reuse it.
     */
    static Class cmisOperatorClass;

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Returns the stored list itself rather than a copy, so a caller that modifies it changes
        // what later lookups see; an unknown name gives null. Each name registered here maps to a
        // list of exactly one descriptor.
        return (java.util.List)_myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // Also the live collection, not a copy.
        return _myOperationsList;
    }

    static {
        // One descriptor variable and one parameter array are reused for each operation. Every
        // block follows the same steps: build the parameters, create the descriptor with its
        // return element name, set the return XML type, the request element in the service
        // namespace and an empty SOAP action, then add it to both registries.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.ParameterDesc [] _params;
        // An empty array marks an operation that takes no request parameters; the first six
        // operations are of this kind.
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("getCogs", _params, new javax.xml.namespace.QName("", "getCogsReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_dmis_SimpleCOG"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getCogs"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        // Creates the list for a name on first use, so a second descriptor with the same name
        // would be appended rather than replace the first.
        if (_myOperations.get("getCogs") == null) {
            _myOperations.put("getCogs", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getCogs")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("getMyCog", _params, new javax.xml.namespace.QName("", "getMyCogReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "SimpleCOG"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getMyCog"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getMyCog") == null) {
            _myOperations.put("getMyCog", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getMyCog")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("ping", _params, new javax.xml.namespace.QName("", "pingReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "ping"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("ping") == null) {
            _myOperations.put("ping", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("ping")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("getValidContactTypeNames", _params, new javax.xml.namespace.QName("", "getValidContactTypeNamesReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_xsd_string"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getValidContactTypeNames"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getValidContactTypeNames") == null) {
            _myOperations.put("getValidContactTypeNames", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getValidContactTypeNames")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("getAllOperators", _params, new javax.xml.namespace.QName("", "getAllOperatorsReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "ArrayOf_dmis_CMISOperator"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getAllOperators"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getAllOperators") == null) {
            _myOperations.put("getAllOperators", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getAllOperators")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        _oper = new org.apache.axis.description.OperationDesc("getMyOperator", _params, new javax.xml.namespace.QName("", "getMyOperatorReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getMyOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getMyOperator") == null) {
            _myOperations.put("getMyOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getMyOperator")).add(_oper);
        // The only operation with a primitive parameter: a single IN part named operatorId, mapped
        // from the schema long type to Java long.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "operatorId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("getOperator", _params, new javax.xml.namespace.QName("", "getOperatorReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getOperator") == null) {
            _myOperations.put("getOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getOperator")).add(_oper);
        // The conditional loads the bean class for the first descriptor that needs it and stores
        // it in cmisOperatorClass, so the next three blocks skip the lookup. If the class is
        // missing, loadClass throws an Error and class initialization fails.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "operator"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"),
            cmisOperatorClass==null? (cmisOperatorClass=loadClass("org.drarimex.interopserver.beans.CMISOperator")):cmisOperatorClass, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("createOperator", _params, new javax.xml.namespace.QName("", "createOperatorReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "createOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("createOperator") == null) {
            _myOperations.put("createOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("createOperator")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "operator"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"), cmisOperatorClass==null? (cmisOperatorClass=loadClass("org.drarimex.interopserver.beans.CMISOperator")):cmisOperatorClass, false, false), 
        };
        // A null return element name, with no return type set, describes an operation that sends
        // back no value, matching the void delete and save methods below.
        _oper = new org.apache.axis.description.OperationDesc("deleteOperator", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "deleteOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteOperator") == null) {
            _myOperations.put("deleteOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteOperator")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "operator"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"), cmisOperatorClass==null? (cmisOperatorClass=loadClass("org.drarimex.interopserver.beans.CMISOperator")):cmisOperatorClass, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("saveMyOperator", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "saveMyOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("saveMyOperator") == null) {
            _myOperations.put("saveMyOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("saveMyOperator")).add(_oper);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "operator"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org/beans", "CMISOperator"), cmisOperatorClass==null? (cmisOperatorClass=loadClass("org.drarimex.interopserver.beans.CMISOperator")):cmisOperatorClass, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("saveOperator", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "saveOperator"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("saveOperator") == null) {
            _myOperations.put("saveOperator", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("saveOperator")).add(_oper);
    }

    /**
     * Uses AdminSoapBindingImpl as the delegate, so a skeleton built without arguments serves that
     * implementation.
     */
    public AdminSoapBindingSkeleton() {
        this.impl = new org.drarimex.interopserver.services.admin.AdminSoapBindingImpl();
    }

    /**
     * Lets another Admin implementation be supplied; a null delegate is accepted here and surfaces
     * as a NullPointerException on the first call.
     */
    public AdminSoapBindingSkeleton(org.drarimex.interopserver.services.admin.Admin impl) {
        this.impl = impl;
    }
    public org.drarimex.interopserver.beans.SimpleCOG[] getCogs() throws java.rmi.RemoteException
    {
        // Like every method below, adds nothing beyond delegation: RemoteException and any other
        // exception from the delegate pass straight through.
        return impl.getCogs();
    }

    public org.drarimex.interopserver.beans.SimpleCOG getMyCog() throws java.rmi.RemoteException
    {
        return impl.getMyCog();
    }

    public java.lang.String ping() throws java.rmi.RemoteException
    {
        return impl.ping();
    }

    public java.lang.String[] getValidContactTypeNames() throws java.rmi.RemoteException
    {
        return impl.getValidContactTypeNames();
    }

    public org.drarimex.interopserver.beans.CMISOperator[] getAllOperators() throws java.rmi.RemoteException
    {
        return impl.getAllOperators();
    }

    public org.drarimex.interopserver.beans.CMISOperator getMyOperator() throws java.rmi.RemoteException
    {
        return impl.getMyOperator();
    }

    public org.drarimex.interopserver.beans.CMISOperator getOperator(long operatorId) throws java.rmi.RemoteException
    {
        // The argument corresponds to the single long parameter declared in the getOperator
        // descriptor.
        return impl.getOperator(operatorId);
    }

    public long createOperator(org.drarimex.interopserver.beans.CMISOperator operator) throws java.rmi.RemoteException
    {
        // Returns the delegate's long result, which corresponds to the schema long return type
        // declared for createOperator.
        return impl.createOperator(operator);
    }

    public void deleteOperator(org.drarimex.interopserver.beans.CMISOperator operator) throws java.rmi.RemoteException
    {
        // The three void operations return nothing to the caller, so an exception from the
        // delegate is the only outcome besides normal completion.
        impl.deleteOperator(operator);
    }

    public void saveMyOperator(org.drarimex.interopserver.beans.CMISOperator operator) throws java.rmi.RemoteException
    {
        impl.saveMyOperator(operator);
    }

    public void saveOperator(org.drarimex.interopserver.beans.CMISOperator operator) throws java.rmi.RemoteException
    {
        impl.saveOperator(operator);
    }

    static Class loadClass(String className)
    {
        try
        {
          // Resolves the name with Class.forName, which also initializes the class.
          return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
          // Converts the checked exception into an unchecked Error and keeps the original as its
          // cause, because a static initializer may not throw checked exceptions.
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
