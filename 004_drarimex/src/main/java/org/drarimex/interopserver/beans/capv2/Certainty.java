/*
 * Each Certainty object stands for one fixed string. The constructor files every new instance in a
 * static map keyed by that string, and fromValue and readResolve look instances up there, so one
 * object exists per value and equality can be identity.
 */
package org.drarimex.interopserver.beans.capv2;

/**
 * The CAP certainty of an info block. "Very Likely" is no Java name, so the values are numbered.
 */
public class Certainty implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * This map must stay above the constants: static fields are set in source order, so if it came
     * later it would still be null when each constant's constructor calls put.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Certainty(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _value1 = "Very Likely";
    public static final java.lang.String _value2 = "Likely";
    public static final java.lang.String _value3 = "Possible";
    public static final java.lang.String _value4 = "Unlikely";
    public static final java.lang.String _value5 = "Unknown";
    public static final Certainty value1 = new Certainty(_value1);
    public static final Certainty value2 = new Certainty(_value2);
    public static final Certainty value3 = new Certainty(_value3);
    public static final Certainty value4 = new Certainty(_value4);
    public static final Certainty value5 = new Certainty(_value5);

    public java.lang.String getValue() { return _value_; }

    /**
     * Lookup is exact and case-sensitive. "Likely" gives value2, while "likely", any unlisted
     * string or null finds no entry and throws IllegalArgumentException.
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
     * Deserialization builds a fresh object. Swapping it for the registered constant keeps
     * identity-based equals correct afterwards.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Certainty.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "certainty"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
