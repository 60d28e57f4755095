/*
 * Axis server skeleton for the EDXLDistributionElement port. A static initializer builds one
 * OperationDesc for each of the six operations, giving its parameter and return XML types, and
 * records every descriptor in two places: an ordered collection and a map keyed by operation name.
 * Axis can read these through the two static getters. Each instance forwards every operation
 * unchanged to an impl object, which defaults to EDXLDistributionElementImpl, and returns that
 * object's result as is. The Class objects for String and long[] are loaded lazily through
 * loadClass and cached in static fields while the descriptors are built.
 */
package org.drarimex.interopserver.services.edxlde;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;

public class EDXLDistributionElementSoapBindingSkeleton implements org.drarimex.interopserver.services.edxlde.EDXLDistributionElement, org.apache.axis.wsdl.Skeleton {
    private org.drarimex.interopserver.services.edxlde.EDXLDistributionElement impl;
    /**
     * Maps each operation name to a list of descriptors so that several descriptors could share
     * one name. The static block adds exactly one descriptor under each of the six names.
     */
    private static java.util.Map<String, List<OperationDesc>> _myOperations = new java.util.Hashtable<String, List<OperationDesc>>();
    /**
     * Holds all six descriptors in the order the static block registers them.
     */
    private static java.util.Collection<OperationDesc> _myOperationsList = new java.util.ArrayList<OperationDesc>();
    /**
     * Caches the Class for long[], filled the first time a descriptor needs it.
     */
    static Class longArrayClass;
    /**
     * Caches the Class for String, filled on first use and then reused by the later descriptors.
     */
    static Class stringClass;

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List<OperationDesc> getOperationDescByName(java.lang.String methodName) {
        // Returns null for a name that was never registered. Otherwise it returns the live list
        // held in the map rather than a copy.
        return _myOperations.get(methodName);
    }

    @SuppressWarnings("javadoc")
	public static java.util.Collection<OperationDesc> getOperationDescs() {
        // Returns the live static collection itself, not a copy.
        return _myOperationsList;
    }

    static {
        {
            // The single argument is sent on the wire as "in0" with type xsd:long and is bound to
            // the primitive long.
            ParameterDesc[] _params = new ParameterDesc[]{
                new ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false)
            };
            // The third argument names the element that carries the return value in the response.
            OperationDesc _oper = new OperationDesc("getAllEdxlDEMsgs", _params, new javax.xml.namespace.QName("", "getAllEdxlDEMsgsReturn"));
            // The result is declared as the service namespace's ArrayOf_xsd_string type, matching
            // the String[] that the Java method returns.
            _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_xsd_string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getAllEdxlDEMsgs"));
            _myOperationsList.add(_oper);
            // Creates the list the first time this name is registered, so the add below always has
            // a list to append to. The same pattern repeats for each operation.
            if (_myOperations.get("getAllEdxlDEMsgs") == null) {
                _myOperations.put("getAllEdxlDEMsgs", new java.util.ArrayList());
            }
            _myOperations.get("getAllEdxlDEMsgs").add(_oper);
        }
        {
            // The ternary loads String only when the cache is still empty. This first load fills
            // stringClass, and the later blocks reuse it.
            ParameterDesc[] _params = new ParameterDesc[]{
                new ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), false, false)
            };
            OperationDesc _oper = new OperationDesc("getEdxlDEMessage", _params, new javax.xml.namespace.QName("", "getEdxlDEMessageReturn"));
            _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getEdxlDEMessage"));
            _myOperationsList.add(_oper);
            if (_myOperations.get("getEdxlDEMessage") == null) {
                _myOperations.put("getEdxlDEMessage", new java.util.ArrayList());
            }
            _myOperations.get("getEdxlDEMessage").add(_oper);
        }
        {
            // "in0" is declared as ArrayOf_xsd_long; "[J" is the JVM's binary class name for
            // long[], and it is resolved through loadClass. "in1" is a plain xsd:string.
            ParameterDesc[] _params = new ParameterDesc[]{
                new ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_xsd_long"), (longArrayClass != null ? longArrayClass : (longArrayClass = loadClass("[J"))), false, false),
                new ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), false, false)
            };
            OperationDesc _oper = new OperationDesc("postEdxlDEMessage", _params, new javax.xml.namespace.QName("", "postEdxlDEMessageReturn"));
            _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "postEdxlDEMessage"));
            _myOperationsList.add(_oper);
            if (_myOperations.get("postEdxlDEMessage") == null) {
                _myOperations.put("postEdxlDEMessage", new java.util.ArrayList());
            }
            _myOperations.get("postEdxlDEMessage").add(_oper);
        }
        {
            // An empty parameter array, because getServerTime takes no arguments.
            ParameterDesc[] _params = new ParameterDesc[]{
            };
            OperationDesc _oper = new OperationDesc("getServerTime", _params, new javax.xml.namespace.QName("", "getServerTimeReturn"));
            _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getServerTime"));
            _myOperationsList.add(_oper);
            if (_myOperations.get("getServerTime") == null) {
                _myOperations.put("getServerTime", new java.util.ArrayList());
            }
            _myOperations.get("getServerTime").add(_oper);
        }
        {
            ParameterDesc[] _params = new ParameterDesc[]{
                new ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), false, false)
            };
            OperationDesc _oper = new OperationDesc("getEdxlDEMsgsByPostedDate", _params, new javax.xml.namespace.QName("", "getEdxlDEMsgsByPostedDateReturn"));
            _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_xsd_string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getEdxlDEMsgsByPostedDate"));
            _myOperationsList.add(_oper);
            if (_myOperations.get("getEdxlDEMsgsByPostedDate") == null) {
                _myOperations.put("getEdxlDEMsgsByPostedDate", new java.util.ArrayList());
            }
            _myOperations.get("getEdxlDEMsgsByPostedDate").add(_oper);
        }
        {
            ParameterDesc[] _params = new ParameterDesc[]{
                new ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), false, false)
            };
            OperationDesc _oper = new OperationDesc("getEdxlDEMsgsBySentDate", _params, new javax.xml.namespace.QName("", "getEdxlDEMsgsBySentDateReturn"));
            _oper.setReturnType(new javax.xml.namespace.QName("http://dmi-services.org", "ArrayOf_xsd_string"));
            _oper.setElementQName(new javax.xml.namespace.QName("http://dmi-services.org", "getEdxlDEMsgsBySentDate"));
            _myOperationsList.add(_oper);
            if (_myOperations.get("getEdxlDEMsgsBySentDate") == null) {
                _myOperations.put("getEdxlDEMsgsBySentDate", new java.util.ArrayList());
            }
            _myOperations.get("getEdxlDEMsgsBySentDate").add(_oper);
        }
    }

    @SuppressWarnings("javadoc")
	public EDXLDistributionElementSoapBindingSkeleton() {
        // Binds the default skeleton to EDXLDistributionElementImpl, not to
        // EDXLDistributionElementSoapBindingImpl.
        this.impl = new org.drarimex.interopserver.services.edxlde.EDXLDistributionElementImpl();
    }

    @SuppressWarnings({ "javadoc", "unused" })
	public EDXLDistributionElementSoapBindingSkeleton(org.drarimex.interopserver.services.edxlde.EDXLDistributionElement impl) {
        // impl is stored without a null check, so a null here makes every operation throw a
        // NullPointerException when it is called.
        this.impl = impl;
    }

	@Override
	public String[] getAllEdxlDEMsgs(long partnerId) throws RemoteException {
		// The Java parameter name differs from the wire name "in0" declared in the descriptor;
		// only the argument's position links the two.
		return impl.getAllEdxlDEMsgs(partnerId);
	}

	@Override
	public String getEdxlDEMessage(String userId) throws RemoteException {

		return impl.getEdxlDEMessage(userId);
	}

	@Override
	public String postEdxlDEMessage(long[] partnerId, String msg)
			throws RemoteException {

		// The partner array and the message text pass through unchanged, in the same order as the
		// descriptor's in0 and in1.
		return impl.postEdxlDEMessage(partnerId, msg);
	}


	/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getServerTime()
	 */
	@Override
	public String getServerTime() throws RemoteException {
		return impl.getServerTime();
	}


	/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getEdxlDEMsgsByPostedDate(java.lang.String)
	 */
	@Override
	public String[] getEdxlDEMsgsByPostedDate(String startPostedDateTime)
			throws RemoteException {
		return impl.getEdxlDEMsgsByPostedDate(startPostedDateTime);
	}


/* (non-Javadoc)
	 * @see org.drarimex.interopserver.services.edxlde.EDXLDistributionElement#getEdxlDEMsgsBySentDate(java.lang.String)
	 */
	@Override
	public String[] getEdxlDEMsgsBySentDate(String startDate)
			throws RemoteException {
		return impl.getEdxlDEMsgsBySentDate(startDate);
	}

	
	/**
	 * Loads the class with the given name.
	 * @param desiredClassName {@code String} which contains desired class name.
	 * 
	 * @return desired {@code Class}.
	 */
	 static Class loadClass( String desiredClassName )
	 {
		try
		{
			// Class.forName resolves the name with the class loader of this class.
			return Class.forName( desiredClassName );
		}
		catch( ClassNotFoundException exception )
		{
			// Turns the checked exception into a NoClassDefFoundError that keeps the original as
			// its cause. The static block cannot throw a checked exception, and an Error thrown
			// there propagates as is, which leaves the class uninitialized.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( exception );
		}
	 }
}
