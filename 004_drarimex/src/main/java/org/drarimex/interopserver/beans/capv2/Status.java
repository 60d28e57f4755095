/*
 * Holds the alert status values as four shared instances registered by string. fromValue and
 * readResolve return the registered object for a given text.
 */
package org.drarimex.interopserver.beans.capv2;

/**
 * The CAP status of an alert.
 */
public class Status implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Declared before the constants so it is ready when each constructor registers itself.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Status(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Actual = "Actual";
    public static final java.lang.String _Exercise = "Exercise";
    public static final java.lang.String _System = "System";
    public static final java.lang.String _Test = "Test";
    public static final Status Actual = new Status(_Actual);
    public static final Status Exercise = new Status(_Exercise);
    /**
     * Inside this class the simple name System now means this constant, not the platform class, so
     * any use of the latter here must be written java.lang.System.
     */
    public static final Status System = new Status(_System);
    public static final Status Test = new Status(_Test);

    public java.lang.String getValue() { return _value_; }

    /**
     * "Exercise" gives Exercise, but "exercise", null or any other text throws
     * IllegalArgumentException.
     */
    public static Status fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Status enumeration = (Status) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Status fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Swaps a deserialized copy for the registered instance so identity-based equals keeps
     * working.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Status.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "status"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
