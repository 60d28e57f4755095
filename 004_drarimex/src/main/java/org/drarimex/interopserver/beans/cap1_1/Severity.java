/*
 * Represents the five severity levels as registered singletons. Construction fills a static table
 * keyed by string value, and fromValue and fromString resolve strings through it. readResolve
 * keeps deserialized objects identical to the constants. Nothing in the class orders the levels:
 * Extreme and Minor differ only by their strings.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * The CAP severity of an info block.
 */
public class Severity implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Has to come before the constants, since their constructors put entries into it while the
     * class initializes.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Severity(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Extreme = "Extreme";
    public static final java.lang.String _Severe = "Severe";
    public static final java.lang.String _Moderate = "Moderate";
    public static final java.lang.String _Minor = "Minor";
    public static final java.lang.String _Unknown = "Unknown";
    public static final Severity Extreme = new Severity(_Extreme);
    public static final Severity Severe = new Severity(_Severe);
    public static final Severity Moderate = new Severity(_Moderate);
    public static final Severity Minor = new Severity(_Minor);
    public static final Severity Unknown = new Severity(_Unknown);

    public java.lang.String getValue() { return _value_; }

    public static Severity fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Severity enumeration = (Severity) _table_.get(value);
        // A string outside the five values, including null or a lower-case "extreme", raises
        // IllegalArgumentException with no message.
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Severity fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) { return (obj == this); }
    /**
     * Hashes the value string, which agrees with identity equals because each value has just one
     * registered instance.
     */
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Severity.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "severity"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
