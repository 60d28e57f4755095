/*
 * Exposes a CAP1_1 service to Apache Axis: static tables describe each SOAP operation (parameter
 * names, XML schema types, Java classes, return type and request element), and each instance
 * method forwards its call unchanged to a CAP1_1 delegate. The static field initializers build the
 * ParameterDesc arrays first, then the static block wraps each array in an OperationDesc and
 * registers it both in an ordered collection and in a map from method name to a list of
 * descriptors, so an overloaded name such as postCAPAlert maps to two entries. This descriptor
 * state is static, built once when the class is initialized, and shared by every instance; the two
 * static lookup methods hand it out. An instance holds only the delegate chosen by its
 * constructor.
 */
package org.drarimex.interopserver.services.cap1_1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.wsdl.Skeleton;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.cap1_1.Alert;

/**
 * Implements CAP1_1 itself so Axis can invoke the Java methods directly, and each one passes
 * straight through to impl.
 */
public class CAP1_1SoapBindingSkeleton implements CAP1_1, Skeleton {

	/**
	 * Delegate that does the real work; it is set once by a constructor and every service method
	 * calls it.
	 */
	private CAP1_1 impl;

	/**
	 * Maps an operation name to a List of OperationDesc, one entry per overload, filled in the
	 * same order as the static block registers them.
	 */
	private static Map _myOperations = new Hashtable();
	/**
	 * Every OperationDesc in registration order, including both postCAPAlert overloads, so it
	 * holds one more entry than the map has keys.
	 */
	private static Collection _myOperationsList = new ArrayList();

	protected static Logger log = Logger
			.getLogger("CMIS");

	/**
	 * Returns List of OperationDesc objects with this name
	 */
	public static List getOperationDescByName(String methodName) {
		// Returns the shared List itself, so a caller that modifies it changes what every later
		// lookup sees; an unregistered name gives null because Hashtable.get returns null for a
		// missing key.
		return (List) _myOperations.get(methodName);
	}

	/**
	 * Returns Collection of OperationDescs
	 */
	public static Collection getOperationDescs() {
		// Returns the shared static collection directly, with no copy.
		return _myOperationsList;
	}

	// for ArrayOf_tns2_SimpleCOG
	static Class simpleCogArrayClass;

	// for Alert
	static Class alertClass;

	// for String
	static Class stringClass;

	// for dateTime
	static Class calendarClass;

	/**
	 * The Class fields above are declared earlier, so here they still hold their default null and
	 * the conditional loads the class once; later arrays reuse the cached value. Mode 1 is the
	 * Axis ParameterDesc.IN value, and the two false flags say the parameter is not carried in a
	 * SOAP header.
	 */
	static ParameterDesc[] _params_getCAPAlert = { // getCAPAlert
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"string"), stringClass == null ? stringClass = classForName("java.lang.String") : stringClass,

			false, false) };

	/**
	 * Declares the single in0 argument as xsd:dateTime, which Axis binds to java.util.Calendar,
	 * the same Java type the matching interface method takes.
	 */
	static ParameterDesc[] _params_getCAPAlerts = { // getCAPAlerts
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	/**
	 * Operations with no arguments still need an empty array instead of null, because the static
	 * block hands the array to OperationDesc.
	 */
	static ParameterDesc[] _params_getServerTime = {};

	/**
	 * In0 is typed by the Alert element in the CAP 1.1 namespace rather than an XML Schema
	 * built-in, and its Java class is the cap1_1 Alert bean.
	 */
	static ParameterDesc[] _params_postCAPAlert = { // postCAPAlert
		new ParameterDesc(new javax.xml.namespace.QName("", "in0"), (byte) 1,
				new javax.xml.namespace.QName(
						"urn:oasis:names:tc:emergency:cap:1.1", "Alert"),
				(alertClass == null ? alertClass = classForName("org.drarimex.interopserver.beans.cap1_1.Alert") : alertClass),

				false, false) };

	//for "postCAPAlert with COGS"
	static ParameterDesc[] _params_postCAPAlert2 = { // postCAPAlert
		new ParameterDesc(new javax.xml.namespace.QName("", "in0"), (byte) 1,
				new javax.xml.namespace.QName(
						"urn:oasis:names:tc:emergency:cap:1.1", "Alert"),
				(alertClass == null ? alertClass = classForName("org.drarimex.interopserver.beans.cap1_1.Alert") : alertClass),

				false, false),
		new ParameterDesc(new javax.xml.namespace.QName("", "in1"), (byte) 1, 
				new javax.xml.namespace.QName(
						"http://dmi-services.org/beans", "ArrayOf_tns2_SimpleCOG"), 
				(simpleCogArrayClass == null ? simpleCogArrayClass = classForName("[Lorg.drarimex.interopserver.beans.SimpleCOG;") : simpleCogArrayClass),

				false, false)	
		};


	static ParameterDesc[] _params_getCogs = {};

	static ParameterDesc[] _params_getMyCog = {};

	static ParameterDesc[] _params_ping = {};

	/**
	 * This array and the six that follow are identical apart from their names: one unqualified in0
	 * argument of type xsd:dateTime bound to Calendar.
	 */
	static ParameterDesc[] _params_getCAPAlertsByPostedDate = { // getCAPAlertsByPostedDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getCAPAlertsGlobalBySentDate = { // getCAPAlertsGlobalBySentDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getCAPAlertsGlobalByPostedDate = { // getCAPAlertsGlobalByPostedDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getMyCogsAlertsByPostedDate = { // getMyCogsAlertsByPostedDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getMyCogsAlertsBySentDate = { // getMyCogsAlertsBySentDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getAlertsSentBySentDate = { // getAlertsSentBySentDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static ParameterDesc[] _params_getAlertsSentByPostedDate = { // getAlertsSentByPostedDate
	new ParameterDesc(new javax.xml.namespace.QName("", "in0"),
			(byte) 1,
			new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema",
					"dateTime"), calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass,

			false, false) };

	static {
		// The static block must stay after all the _params_ initializers, because static
		// initializers run in textual order and an earlier block would pass null parameter arrays.
		OperationDesc oper;
		oper = new OperationDesc(
				"getCAPAlert",
				_params_getCAPAlert,
				new javax.xml.namespace.QName("", "getCAPAlertReturn"));
		// The return QName names the CAP Alert type so Axis serializes the result of getCAPAlert
		// as a single Alert.
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"urn:oasis:names:tc:emergency:cap:1.1",
						"Alert"));
		// Request elements sit in the dmi-services.org namespace and carry the operation name,
		// while the in0 parameter names use the empty namespace.
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCAPAlert"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		// Creating the list only when absent lets a later registration under the same name append
		// to it instead of replacing the earlier descriptor.
		if (_myOperations.get("getCAPAlert") == null) {
			_myOperations.put("getCAPAlert", new ArrayList());
		}
		((List) _myOperations.get("getCAPAlert")).add(oper);

		oper = new OperationDesc(
				"getCAPAlerts",
				_params_getCAPAlerts,
				new javax.xml.namespace.QName("", "getCAPAlertsReturn"));
		// The array type ArrayOf_tns1_Alert matches the Alert[] returned by the Java method.
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCAPAlerts"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getCAPAlerts") == null) {
			_myOperations.put("getCAPAlerts", new ArrayList());
		}
		((List) _myOperations.get("getCAPAlerts")).add(oper);

		// Returns an xsd:dateTime, so the Calendar from the delegate is written as an XML
		// timestamp.
		oper = new OperationDesc("getServerTime", _params_getServerTime,
				new javax.xml.namespace.QName("", "getServerTimeReturn"));
		oper.setReturnType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "dateTime"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getServerTime"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getServerTime") == null) {
			_myOperations.put("getServerTime", new ArrayList());
		}
		((List) _myOperations.get("getServerTime")).add(oper);

		// A null return QName and no setReturnType mark this operation as returning nothing,
		// matching the void Java method.
		oper = new OperationDesc("postCAPAlert", _params_postCAPAlert, null);
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "postCAPAlert"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("postCAPAlert") == null) {
			_myOperations.put("postCAPAlert", new ArrayList());
		}
		((List) _myOperations.get("postCAPAlert")).add(oper);

		// This is the second postCAPAlert overload, with the same element QName. It lands after
		// the one-argument desc in the same map list. Its in1 type is loaded through the JVM array
		// name "[Lorg.drarimex.interopserver.beans.SimpleCOG;", which Class.forName resolves to
		// SimpleCOG[].
		oper = new OperationDesc("postCAPAlert", _params_postCAPAlert2, null);
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "postCAPAlert"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("postCAPAlert") == null) {
			_myOperations.put("postCAPAlert", new ArrayList());
		}
		((List) _myOperations.get("postCAPAlert")).add(oper);

		oper = new OperationDesc("getCogs", _params_getCogs,
				new javax.xml.namespace.QName("", "getCogsReturn"));
		// Returns the SimpleCOG array type from the beans namespace, matching the SimpleCOG[] the
		// Java method returns.
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org/beans",
						"ArrayOf_tns2_SimpleCOG"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCogs"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getCogs") == null) {
			_myOperations.put("getCogs", new ArrayList());
		}
		((List) _myOperations.get("getCogs")).add(oper);

		oper = new OperationDesc("getMyCog", _params_getMyCog,
				new javax.xml.namespace.QName("", "getMyCogReturn"));
		// A single SimpleCOG from the beans namespace, not the array type used by getCogs.
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org/beans",
						"SimpleCOG"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getMyCog"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getMyCog") == null) {
			_myOperations.put("getMyCog", new ArrayList());
		}
		((List) _myOperations.get("getMyCog")).add(oper);

		// Both the argument list and the xsd:string return describe the String-returning ping
		// method.
		oper = new OperationDesc("ping", _params_ping,
				new javax.xml.namespace.QName("", "pingReturn"));
		oper.setReturnType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "ping"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("ping") == null) {
			_myOperations.put("ping", new ArrayList());
		}
		((List) _myOperations.get("ping")).add(oper);

		// This and the following five registrations share one shape: a dateTime argument and an
		// ArrayOf_tns1_Alert result, differing only in operation name.
		oper = new OperationDesc("getCAPAlertsByPostedDate",
				_params_getCAPAlertsByPostedDate,
				new javax.xml.namespace.QName("",
						"getCAPAlertsByPostedDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCAPAlertsByPostedDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getCAPAlertsByPostedDate") == null) {
			_myOperations.put("getCAPAlertsByPostedDate", new ArrayList());
		}
		((List) _myOperations.get("getCAPAlertsByPostedDate")).add(oper);

		oper = new OperationDesc("getCAPAlertsGlobalBySentDate",
				_params_getCAPAlertsGlobalBySentDate,
				new javax.xml.namespace.QName("",
						"getCAPAlertsGlobalBySentDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCAPAlertsGlobalBySentDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getCAPAlertsGlobalBySentDate") == null) {
			_myOperations.put("getCAPAlertsGlobalBySentDate",
					new ArrayList());
		}
		((List) _myOperations.get("getCAPAlertsGlobalBySentDate"))
				.add(oper);

		oper = new OperationDesc("getCAPAlertsGlobalByPostedDate",
				_params_getCAPAlertsGlobalByPostedDate,
				new javax.xml.namespace.QName("",
						"getCAPAlertsGlobalByPostedDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getCAPAlertsGlobalByPostedDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getCAPAlertsGlobalByPostedDate") == null) {
			_myOperations.put("getCAPAlertsGlobalByPostedDate",
					new ArrayList());
		}
		((List) _myOperations.get("getCAPAlertsGlobalByPostedDate")).add(oper);

		oper = new OperationDesc("getMyCogsAlertsByPostedDate",
				_params_getMyCogsAlertsByPostedDate,
				new javax.xml.namespace.QName("",
						"getMyCogsAlertsByPostedDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getMyCogsAlertsByPostedDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getMyCogsAlertsByPostedDate") == null) {
			_myOperations.put("getMyCogsAlertsByPostedDate", new ArrayList());
		}
		((List) _myOperations.get("getMyCogsAlertsByPostedDate")).add(oper);

		oper = new OperationDesc("getMyCogsAlertsBySentDate",
				_params_getMyCogsAlertsBySentDate,
				new javax.xml.namespace.QName("",
						"getMyCogsAlertsBySentDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getMyCogsAlertsBySentDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getMyCogsAlertsBySentDate") == null) {
			_myOperations.put("getMyCogsAlertsBySentDate", new ArrayList());
		}
		((List) _myOperations.get("getMyCogsAlertsBySentDate")).add(oper);

		oper = new OperationDesc("getAlertsSentBySentDate",
				_params_getAlertsSentBySentDate,
				new javax.xml.namespace.QName("",
						"getAlertsSentBySentDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getAlertsSentBySentDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getAlertsSentBySentDate") == null) {
			_myOperations.put("getAlertsSentBySentDate", new ArrayList());
		}
		((List) _myOperations.get("getAlertsSentBySentDate")).add(oper);

		oper = new OperationDesc("getAlertsSentByPostedDate",
				_params_getAlertsSentByPostedDate,
				new javax.xml.namespace.QName("",
						"getAlertsSentByPostedDateReturn"));
		oper
				.setReturnType(new javax.xml.namespace.QName(
						"http://dmi-services.org",
						"ArrayOf_tns1_Alert"));
		oper.setElementQName(new javax.xml.namespace.QName(
				"http://dmi-services.org", "getAlertsSentByPostedDate"));
		oper.setSoapAction("");
		_myOperationsList.add(oper);
		if (_myOperations.get("getAlertsSentByPostedDate") == null) {
			_myOperations.put("getAlertsSentByPostedDate", new ArrayList());
		}
		((List) _myOperations.get("getAlertsSentByPostedDate")).add(oper);

	}

	/**
	 * With no delegate given, the skeleton builds a CAP1_1SoapBindingImpl itself, so each such
	 * instance gets its own implementation object.
	 */
	public CAP1_1SoapBindingSkeleton() {
		this.impl = new CAP1_1SoapBindingImpl();
	}

	/**
	 * Lets a caller supply any CAP1_1 implementation; a null argument is stored as is and fails
	 * only when a service method is called.
	 */
	public CAP1_1SoapBindingSkeleton(CAP1_1 impl) {
		this.impl = impl;
	}

	/**
	 * Like every method below, forwards the arguments and returns the delegate's result; any
	 * RemoteException or runtime exception from the delegate passes through unchanged.
	 */
	public Alert getCAPAlert(String in0) throws java.rmi.RemoteException {
		return impl.getCAPAlert(in0);
	}

	public Alert[] getCAPAlerts(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getCAPAlerts(in0);
	}

	public java.util.Calendar getServerTime() throws java.rmi.RemoteException {
		return impl.getServerTime();
	}

	public void postCAPAlert(Alert in0) throws java.rmi.RemoteException {
		impl.postCAPAlert(in0);
	}

	/**
	 * Overload for posting an alert together with SimpleCOG targets; Java overload resolution, not
	 * the descriptor order, decides which delegate method runs.
	 */
	public void postCAPAlert(Alert in0, SimpleCOG[] in1)
			throws java.rmi.RemoteException {
		impl.postCAPAlert(in0, in1);
	}

	public SimpleCOG[] getCogs() throws java.rmi.RemoteException {
		return impl.getCogs();
	}

	public SimpleCOG getMyCog() throws java.rmi.RemoteException {
		return impl.getMyCog();
	}

	public java.lang.String ping() throws java.rmi.RemoteException {
		return impl.ping();
	}

	public Alert[] getCAPAlertsByPostedDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getCAPAlertsByPostedDate(in0);
	}

	public Alert[] getCAPAlertsGlobalBySentDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getCAPAlertsGlobalBySentDate(in0);
	}

	public Alert[] getCAPAlertsGlobalByPostedDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getCAPAlertsGlobalByPostedDate(in0);
	}

	public Alert[] getMyCogsAlertsByPostedDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getMyCogsAlertsByPostedDate(in0);
	}

	public Alert[] getMyCogsAlertsBySentDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getMyCogsAlertsBySentDate(in0);
	}

	public Alert[] getAlertsSentBySentDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getAlertsSentBySentDate(in0);
	}

	public Alert[] getAlertsSentByPostedDate(java.util.Calendar in0)
			throws java.rmi.RemoteException {
		return impl.getAlertsSentByPostedDate(in0);
	}

	/**
	 * Used inside static field initializers, which cannot throw checked exceptions, so
	 * ClassNotFoundException is turned into an Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			// initCause keeps the original ClassNotFoundException attached; as an Error it
			// propagates directly out of class initialization and leaves the skeleton class
			// unusable.
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}

}
