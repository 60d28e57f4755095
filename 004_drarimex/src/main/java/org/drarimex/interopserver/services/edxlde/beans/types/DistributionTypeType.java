package org.drarimex.interopserver.services.edxlde.beans.types;

/**
 * Type-safe enumeration of the eight distribution types. valueOf only ever returns one of these
 * static constants.
 */
public class DistributionTypeType implements java.io.Serializable, Comparable<Object>, Cloneable {
	
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	public static final int REPORT_TYPE = 4;

	/**
	 * Codes 0..7 follow the alphabetical order of the string values, not declaration order. For
	 * example, ACK is 0 and UPDATE is 7.
	 */
	public static final DistributionTypeType REPORT = new DistributionTypeType(REPORT_TYPE, "Report");

	public static final int ERROR_TYPE = 3;

	public static final DistributionTypeType ERROR = new DistributionTypeType(ERROR_TYPE, "Error");

	public static final int REQUEST_TYPE = 5;

	public static final DistributionTypeType REQUEST = new DistributionTypeType(REQUEST_TYPE, "Request");


	public static final int ACK_TYPE = 0;

	public static final DistributionTypeType ACK = new DistributionTypeType(ACK_TYPE, "Ack");

	public static final int CANCEL_TYPE = 1;

	public static final DistributionTypeType CANCEL = new DistributionTypeType(CANCEL_TYPE, "Cancel");

	public static final int DISPATCH_TYPE = 2;

	public static final DistributionTypeType DISPATCH = new DistributionTypeType(DISPATCH_TYPE, "Dispatch");

	public static final int RESPONSE_TYPE = 6;

	public static final DistributionTypeType RESPONSE = new DistributionTypeType(RESPONSE_TYPE, "Response");

	public static final int UPDATE_TYPE = 7;

	public static final DistributionTypeType UPDATE = new DistributionTypeType(UPDATE_TYPE, "Update");

	/**
	 * Must stay below the constants. Static initialisers run top to bottom, and putting a
	 * still-null constant into a Hashtable throws NullPointerException.
	 */
	private static java.util.Hashtable<Object, Object> _memberTable = init();

	private int type = -1;

	private java.lang.String stringValue = null;

	//----------------/
	//- Constructors -/
	//----------------/

	private DistributionTypeType(final int type, final java.lang.String value) {
		super();
		this.type = type;
		this.stringValue = value;
	}

	/**
	 * Leaves type at -1 and stringValue null, so the instance matches none of the members.
	 */
	public DistributionTypeType() {
		super();
	}

	//-----------/
	//- Methods -/
	//-----------/

	public static java.util.Enumeration<Object> enumerate() {
		// Order follows Hashtable hashing, not declaration order.
		return _memberTable.elements();
	}

	/**
	 * Returns the type of this DistributionTypeType
	 * 
	 * 
	 * 
	 * @return the type of this DistributionTypeType
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Method init
	 * 
	 * 
	 * 
	 * @return the initialized Hashtable for the member table
	 */
	private static java.util.Hashtable<Object, Object> init() {
		java.util.Hashtable<Object, Object> members = new java.util.Hashtable<Object, Object>();
		members.put("Ack", ACK);
		members.put("Cancel", CANCEL);
		members.put("Dispatch", DISPATCH);
		members.put("Error", ERROR);
		members.put("Report", REPORT);
		members.put("Request", REQUEST);
		members.put("Response", RESPONSE);
		members.put("Update", UPDATE);
		return members;
	}

	/**
	 * Method readResolve will be called during deserialization to substitute the
	 * Object deserialized with a read only member instance.
	 * 
	 * 
	 * 
	 * @return the resolved object
	 */
	private java.lang.Object readResolve() {
		// Swaps a deserialized copy for the shared constant with the same string, so ==
		// comparisons keep working.
		return valueOf(this.stringValue);
	}

	/**
	 * Returns the String representation of this DistributionTypeType
	 * 
	 * 
	 * 
	 * @return the String representation of this DistributionTypeType
	 */
	@Override
	public java.lang.String toString() {
		return this.stringValue;
	}

	/**
	 * Method valueOf
	 * 
	 * 
	 * 
	 * @param string
	 */
	public static DistributionTypeType valueOf(final java.lang.String string) {
		// Exact, case-sensitive lookup: "Dispatch" resolves, "DISPATCH" throws. A null argument
		// also ends in IllegalArgumentException.
		java.lang.Object obj = null;
		if (string != null)
			obj = _memberTable.get(string);
		if (obj == null) {
			String err = "'" + string + "' is not a valid DistributionTypeType";
			throw new IllegalArgumentException(err);
		}
		return (DistributionTypeType) obj;
	}

	@Override
	public int compareTo(Object o) {
		return 0;
	}

}
