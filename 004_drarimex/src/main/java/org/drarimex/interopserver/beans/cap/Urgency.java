/*
 * Represents the five CAP urgency levels as shared instances in the type-safe enumeration pattern.
 * Each constant is put into a static map as it is built, and fromValue and fromString look up
 * exact strings there. equals compares identity, and readResolve keeps that valid across Java
 * serialization.
 */
package org.drarimex.interopserver.beans.cap;

/**
 * The CAP urgency of an info block.
 */
public class Urgency implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must precede the constants so it is already created when their constructors store themselves
     * in it.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Urgency(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Immediate = "Immediate";
    public static final java.lang.String _Expected = "Expected";
    public static final java.lang.String _Future = "Future";
    public static final java.lang.String _Past = "Past";
    /**
     * Urgency and Severity both have an Unknown constant, but each class keeps its own map and
     * type. The two are distinct objects and never equal.
     */
    public static final java.lang.String _Unknown = "Unknown";
    public static final Urgency Immediate = new Urgency(_Immediate);
    public static final Urgency Expected = new Urgency(_Expected);
    public static final Urgency Future = new Urgency(_Future);
    public static final Urgency Past = new Urgency(_Past);
    public static final Urgency Unknown = new Urgency(_Unknown);

    public java.lang.String getValue() { return _value_; }

    public static Urgency fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        // Case-sensitive exact match. Example: "Past" returns Past, while "past" or null finds
        // nothing and throws below.
        Urgency enumeration = (Urgency) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Urgency fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is sufficient because each allowed string maps to exactly one instance in this
     * class.
     */
    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Urgency.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "urgency"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
