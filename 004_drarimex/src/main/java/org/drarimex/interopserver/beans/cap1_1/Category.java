/*
 * Models the CAP event category as a fixed set of shared instances, one per allowed string, in the
 * type-safe enum pattern Axis uses for restricted string types. Each constructor call registers
 * its instance in a static map keyed by its string. fromValue then turns a string read from XML
 * back into that instance. Identity equality and readResolve keep one instance per value.
 */
package org.drarimex.interopserver.beans.cap1_1;

/**
 * A CAP event category.
 */
public class Category implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must be declared before the constants below. Static fields initialize in text order, so if
     * this map came after them, the constructors would run while it is still null and fail.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected Category(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _Geo = "Geo";
    public static final java.lang.String _Met = "Met";
    public static final java.lang.String _Safety = "Safety";
    public static final java.lang.String _Security = "Security";
    public static final java.lang.String _Rescue = "Rescue";
    public static final java.lang.String _Fire = "Fire";
    public static final java.lang.String _Health = "Health";
    public static final java.lang.String _Env = "Env";
    public static final java.lang.String _Transport = "Transport";
    public static final java.lang.String _Infra = "Infra";
    public static final java.lang.String _CBRNE = "CBRNE";
    public static final java.lang.String _Other = "Other";
    public static final Category Geo = new Category(_Geo);
    public static final Category Met = new Category(_Met);
    public static final Category Safety = new Category(_Safety);
    public static final Category Security = new Category(_Security);
    public static final Category Rescue = new Category(_Rescue);
    public static final Category Fire = new Category(_Fire);
    public static final Category Health = new Category(_Health);
    public static final Category Env = new Category(_Env);
    public static final Category Transport = new Category(_Transport);
    public static final Category Infra = new Category(_Infra);
    public static final Category CBRNE = new Category(_CBRNE);
    public static final Category Other = new Category(_Other);

    public java.lang.String getValue() { return _value_; }

    /**
     * Looks the string up in the map with an exact, case-sensitive match. "Fire" returns
     * Category.Fire, while "fire", null or any unknown value throws IllegalArgumentException.
     */
    public static Category fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Category enumeration = (Category) _table_.get(value);
        if (enumeration == null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }

    public static Category fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity comparison is enough because each value has one instance. hashCode uses the value
     * string, so equal objects still hash alike.
     */
    public boolean equals(java.lang.Object obj) { return (obj == this); }
    public int hashCode() { return toString().hashCode(); }
    public java.lang.String toString() { return _value_; }
    /**
     * Swaps a deserialized copy for the registered instance; without this, the copy would fail the
     * identity test in equals.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_); }

    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Category.class);

    static {
        // Only the XML type name is registered; the class has no element properties to describe.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "category"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
