/*
 * Models the fixed set of response-type codes as a type-safe enumeration. Each constant registers
 * itself in a static table keyed by its string, and fromValue looks strings up there. readResolve
 * sends deserialized copies back to the registered constant, so identity comparison keeps working.
 * The Axis type description ties the class to its XML schema type.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * A CAP response type.
 */
public class ResponseType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must be declared before the constants below, because static initializers run top to bottom
     * and each constant's constructor writes into this map; a null map would make class loading
     * fail.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected ResponseType(java.lang.String value) {
        _value_ = value;
        // Registration is by value, so a second instance with the same string replaces the earlier
        // one in lookups.
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Shelter = "Shelter";
    public static final java.lang.String _Evacuate = "Evacuate";
    public static final java.lang.String _Prepare = "Prepare";
    public static final java.lang.String _Execute = "Execute";
    public static final java.lang.String _Monitor = "Monitor";
    public static final java.lang.String _Assess = "Assess";
    public static final java.lang.String _None = "None";
    public static final ResponseType Shelter = new ResponseType(_Shelter);
    public static final ResponseType Evacuate = new ResponseType(_Evacuate);
    public static final ResponseType Prepare = new ResponseType(_Prepare);
    public static final ResponseType Execute = new ResponseType(_Execute);
    public static final ResponseType Monitor = new ResponseType(_Monitor);
    public static final ResponseType Assess = new ResponseType(_Assess);
    public static final ResponseType None = new ResponseType(_None);

    public java.lang.String getValue() { return _value_; }

    public static ResponseType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        ResponseType enumeration = (ResponseType) _table_.get(value);
        // Unknown strings, differently cased strings and null (HashMap.get returns null for it)
        // all end here; for example "shelter" throws while "Shelter" returns the Shelter constant.
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static ResponseType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because fromValue and readResolve always hand back the registered
     * instance.
     */
    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Java deserialization creates a new object, and this swaps it for the registered constant
     * with the same value.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ResponseType.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "responseType"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
