package org.drarimex.interopserver.services.edxlde.beans.types;

/**
 * Type-safe enumeration of distribution status. valueOf only ever returns one of the four static
 * constants.
 */
public class DistributionStatusType implements java.io.Serializable, Comparable<Object>, Cloneable {

	//--------------------------/
	// - Class/Member Variables -/
	//--------------------------/

	public static final int TEST_TYPE = 3;

	public static final DistributionStatusType TEST = new DistributionStatusType(TEST_TYPE, "Test");

	public static final int SYSTEM_TYPE = 2;

	public static final DistributionStatusType SYSTEM = new DistributionStatusType(SYSTEM_TYPE, "System");

	/**
	 * Numeric codes do not follow declaration order: ACTUAL is 0 though declared third.
	 */
	public static final int ACTUAL_TYPE = 0;

	public static final DistributionStatusType ACTUAL = new DistributionStatusType(ACTUAL_TYPE, "Actual");

	public static final int EXERCISE_TYPE = 1;

	public static final DistributionStatusType EXERCISE = new DistributionStatusType(EXERCISE_TYPE, "Exercise");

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

	private DistributionStatusType(final int type, final java.lang.String value) {
		super();
		this.type = type;
		this.stringValue = value;
	}

	/**
	 * Leaves type at -1 and stringValue null, so the instance matches none of the members.
	 */
	public DistributionStatusType() {
		super();
	}

	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method enumerate
	 * 
	 * 
	 * 
	 * @return an Enumeration over all possible elements of this enumerated type
	 */
	public static java.util.Enumeration<Object> enumerate() {
		// Order follows Hashtable hashing, not declaration order.
		return _memberTable.elements();
	}

	/**
	 * Returns the type of this DistributionStatusType
	 * 
	 * 
	 * 
	 * @return the type of this DistributionStatusType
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
		members.put("Actual", ACTUAL);
		members.put("Exercise", EXERCISE);
		members.put("System", SYSTEM);
		members.put("Test", TEST);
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
	 * Returns the String representation of this DistributionStatusType
	 * 
	 * 
	 * 
	 * @return the String representation of this DistributionStatusType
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
	public static DistributionStatusType valueOf(final java.lang.String string) {
		// Exact, case-sensitive lookup: "Actual" resolves, "actual" throws. A null argument also
		// ends in IllegalArgumentException.
		java.lang.Object obj = null;
		if (string != null)
			obj = _memberTable.get(string);
		if (obj == null) {
			String err = "'" + string + "' is not a valid DistributionStatusType";
			throw new IllegalArgumentException(err);
		}
		return (DistributionStatusType) obj;
	}

	@Override
	public int compareTo(Object o) {
		return 0;
	}

}
