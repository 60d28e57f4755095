/*
 * Models the CAP message type as a fixed set of shared instances, one per allowed string, in the
 * type-safe enumeration pattern. The constructor records each instance in a static map keyed by
 * its string. fromValue and fromString look instances up in that map, and readResolve sends
 * deserialized copies back to the registered instances, so identity comparison stays correct.
 */
package org.drarimex.interopserver.beans.cap;

/**
 * The CAP message type of an alert.
 */
public class MsgType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay declared before the constants below. Static fields initialise in text order, and
     * each constant's constructor puts itself into this map. If the map were declared later it
     * would still be null, and class loading would fail with NullPointerException.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected MsgType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Alert = "Alert";
    public static final java.lang.String _Update = "Update";
    public static final java.lang.String _Cancel = "Cancel";
    public static final java.lang.String _Ack = "Ack";
    public static final java.lang.String _Error = "Error";
    public static final MsgType Alert = new MsgType(_Alert);
    public static final MsgType Update = new MsgType(_Update);
    public static final MsgType Cancel = new MsgType(_Cancel);
    public static final MsgType Ack = new MsgType(_Ack);
    public static final MsgType Error = new MsgType(_Error);

    public java.lang.String getValue() { return _value_; }

    /**
     * Lookup is exact and case-sensitive. "Update" returns Update, while "update", null or any
     * unknown text throws IllegalArgumentException with no message.
     */
    public static MsgType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        MsgType enumeration = (MsgType) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static MsgType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Java serialization calls this after reading an object and swaps the new copy for the
     * registered instance with the same string.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(MsgType.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.incident.com/cap/1.0", "msgType"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
