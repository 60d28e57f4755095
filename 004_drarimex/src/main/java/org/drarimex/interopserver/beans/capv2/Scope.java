/*
 * Holds the scope values Public, Restricted and Private. Each is a single registered instance,
 * looked up by its exact string through fromValue.
 */
package org.drarimex.interopserver.beans.capv2;

/**
 * The CAP scope of an alert.
 */
public class Scope implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Filled by the constructor as the three constants are built, which is why it sits above them.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Scope(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Public = "Public";
    public static final java.lang.String _Restricted = "Restricted";
    public static final java.lang.String _Private = "Private";
    public static final Scope Public = new Scope(_Public);
    public static final Scope Restricted = new Scope(_Restricted);
    public static final Scope Private = new Scope(_Private);

    public java.lang.String getValue() { return _value_; }

    /**
     * Maps text to the shared instance, e.g. "Private" to Private. Anything not in the map, null
     * included, throws IllegalArgumentException.
     */
    public static Scope fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Scope enumeration = (Scope) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Scope fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Returns the registered instance in place of the deserialized copy, so identity-based equals
     * still holds after serialization.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Scope.class);

    static {
        // Gives Axis the qualified XML type name under which this enumeration is mapped.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "scope"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
