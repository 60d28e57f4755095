/*
 * Represents the five CAP certainty values as shared instances in the type-safe enum pattern. The
 * constructor registers each instance in a static map, and fromValue maps a string read from XML
 * back to it.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * The CAP certainty of an info block.
 */
public class Certainty implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Declared ahead of the constants so it exists when their constructors add entries. Moved
     * below them, it would still be null during class initialization.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Certainty(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Observed = "Observed";
    public static final java.lang.String _Likely = "Likely";
    public static final java.lang.String _Possible = "Possible";
    public static final java.lang.String _Unlikely = "Unlikely";
    public static final java.lang.String _Unknown = "Unknown";
    public static final Certainty Observed = new Certainty(_Observed);
    public static final Certainty Likely = new Certainty(_Likely);
    public static final Certainty Possible = new Certainty(_Possible);
    public static final Certainty Unlikely = new Certainty(_Unlikely);
    public static final Certainty Unknown = new Certainty(_Unknown);

    public java.lang.String getValue() { return _value_; }

    /**
     * Exact string lookup: "Likely" returns Certainty.Likely, while "likely", null or any value
     * outside the five throws IllegalArgumentException.
     */
    public static Certainty fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Certainty enumeration = (Certainty) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Certainty fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Returns the registered instance in place of a deserialized copy, which keeps the identity
     * test in equals valid after Java serialization.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Certainty.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "certainty"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
