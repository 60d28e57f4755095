/*
 * Holds a fixed set of two-letter code values for an XML enumeration, with one shared instance per
 * code that Apache Axis serializes and deserializes. Each constant registers itself in a static
 * table when it is constructed. fromValue and fromString map incoming values back to that same
 * instance, and readResolve does the same after Java deserialization, so comparison by identity
 * holds. Field order matters because static fields initialize in text order: the table must exist
 * before the constants, the Token values before the instances that wrap them, and the type
 * description before the static block that names its XML type.
 */
package org.drarimex.interopserver.beans;

import java.util.HashMap;

public class USStateCodeType implements java.io.Serializable 
{
    /**
     * The Token this instance stands for; it is set once by the constructor and serves as the
     * table key, the source of the hash and the text form.
     */
    private org.apache.axis.types.Token _value_;
    /**
     * Maps each Token to the one instance built for it and is filled only from the constructor. It
     * must be initialized before the constant instances below, because the first constant's
     * constructor would otherwise call put on a null table.
     */
    private static HashMap _table_ = new HashMap();
    //-- begin: ENUMERATION VALUES
    public static final org.apache.axis.types.Token _AA = new org.apache.axis.types.Token("AA");
    public static final org.apache.axis.types.Token _AE = new org.apache.axis.types.Token("AE");
    public static final org.apache.axis.types.Token _AK = new org.apache.axis.types.Token("AK");
    public static final org.apache.axis.types.Token _AL = new org.apache.axis.types.Token("AL");
    public static final org.apache.axis.types.Token _AP = new org.apache.axis.types.Token("AP");
    public static final org.apache.axis.types.Token _AR = new org.apache.axis.types.Token("AR");
    public static final org.apache.axis.types.Token _AS = new org.apache.axis.types.Token("AS");
    public static final org.apache.axis.types.Token _AZ = new org.apache.axis.types.Token("AZ");
    public static final org.apache.axis.types.Token _CA = new org.apache.axis.types.Token("CA");
    public static final org.apache.axis.types.Token _CO = new org.apache.axis.types.Token("CO");
    public static final org.apache.axis.types.Token _CT = new org.apache.axis.types.Token("CT");
    public static final org.apache.axis.types.Token _DC = new org.apache.axis.types.Token("DC");
    public static final org.apache.axis.types.Token _DE = new org.apache.axis.types.Token("DE");
    public static final org.apache.axis.types.Token _FL = new org.apache.axis.types.Token("FL");
    public static final org.apache.axis.types.Token _FM = new org.apache.axis.types.Token("FM");
    public static final org.apache.axis.types.Token _GA = new org.apache.axis.types.Token("GA");
    public static final org.apache.axis.types.Token _GU = new org.apache.axis.types.Token("GU");
    public static final org.apache.axis.types.Token _HI = new org.apache.axis.types.Token("HI");
    public static final org.apache.axis.types.Token _IA = new org.apache.axis.types.Token("IA");
    public static final org.apache.axis.types.Token _ID = new org.apache.axis.types.Token("ID");
    public static final org.apache.axis.types.Token _IL = new org.apache.axis.types.Token("IL");
    public static final org.apache.axis.types.Token _IN = new org.apache.axis.types.Token("IN");
    public static final org.apache.axis.types.Token _KS = new org.apache.axis.types.Token("KS");
    public static final org.apache.axis.types.Token _KY = new org.apache.axis.types.Token("KY");
    public static final org.apache.axis.types.Token _LA = new org.apache.axis.types.Token("LA");
    public static final org.apache.axis.types.Token _MA = new org.apache.axis.types.Token("MA");
    public static final org.apache.axis.types.Token _MD = new org.apache.axis.types.Token("MD");
    public static final org.apache.axis.types.Token _ME = new org.apache.axis.types.Token("ME");
    public static final org.apache.axis.types.Token _MH = new org.apache.axis.types.Token("MH");
    public static final org.apache.axis.types.Token _MI = new org.apache.axis.types.Token("MI");
    public static final org.apache.axis.types.Token _MN = new org.apache.axis.types.Token("MN");
    public static final org.apache.axis.types.Token _MO = new org.apache.axis.types.Token("MO");
    public static final org.apache.axis.types.Token _MP = new org.apache.axis.types.Token("MP");
    public static final org.apache.axis.types.Token _MS = new org.apache.axis.types.Token("MS");
    public static final org.apache.axis.types.Token _MT = new org.apache.axis.types.Token("MT");
    public static final org.apache.axis.types.Token _NC = new org.apache.axis.types.Token("NC");
    public static final org.apache.axis.types.Token _ND = new org.apache.axis.types.Token("ND");
    public static final org.apache.axis.types.Token _NE = new org.apache.axis.types.Token("NE");
    public static final org.apache.axis.types.Token _NH = new org.apache.axis.types.Token("NH");
    public static final org.apache.axis.types.Token _NJ = new org.apache.axis.types.Token("NJ");
    public static final org.apache.axis.types.Token _NM = new org.apache.axis.types.Token("NM");
    public static final org.apache.axis.types.Token _NV = new org.apache.axis.types.Token("NV");
    public static final org.apache.axis.types.Token _NY = new org.apache.axis.types.Token("NY");
    public static final org.apache.axis.types.Token _OH = new org.apache.axis.types.Token("OH");
    public static final org.apache.axis.types.Token _OK = new org.apache.axis.types.Token("OK");
    public static final org.apache.axis.types.Token _OR = new org.apache.axis.types.Token("OR");
    public static final org.apache.axis.types.Token _PA = new org.apache.axis.types.Token("PA");
    public static final org.apache.axis.types.Token _PR = new org.apache.axis.types.Token("PR");
    public static final org.apache.axis.types.Token _PW = new org.apache.axis.types.Token("PW");
    public static final org.apache.axis.types.Token _RI = new org.apache.axis.types.Token("RI");
    public static final org.apache.axis.types.Token _SC = new org.apache.axis.types.Token("SC");
    public static final org.apache.axis.types.Token _SD = new org.apache.axis.types.Token("SD");
    public static final org.apache.axis.types.Token _TN = new org.apache.axis.types.Token("TN");
    public static final org.apache.axis.types.Token _TX = new org.apache.axis.types.Token("TX");
    public static final org.apache.axis.types.Token _UT = new org.apache.axis.types.Token("UT");
    public static final org.apache.axis.types.Token _VA = new org.apache.axis.types.Token("VA");
    public static final org.apache.axis.types.Token _VI = new org.apache.axis.types.Token("VI");
    public static final org.apache.axis.types.Token _VT = new org.apache.axis.types.Token("VT");
    public static final org.apache.axis.types.Token _WA = new org.apache.axis.types.Token("WA");
    public static final org.apache.axis.types.Token _WI = new org.apache.axis.types.Token("WI");
    public static final org.apache.axis.types.Token _WV = new org.apache.axis.types.Token("WV");
    public static final org.apache.axis.types.Token _WY = new org.apache.axis.types.Token("WY");
    /**
     * One shared instance per Token above; each constructor call registers the instance in the
     * table, and that registration is what lets fromValue succeed for the listed codes.
     */
    public static final USStateCodeType AA = new USStateCodeType(_AA);
    public static final USStateCodeType AE = new USStateCodeType(_AE);
    public static final USStateCodeType AK = new USStateCodeType(_AK);
    public static final USStateCodeType AL = new USStateCodeType(_AL);
    public static final USStateCodeType AP = new USStateCodeType(_AP);
    public static final USStateCodeType AR = new USStateCodeType(_AR);
    public static final USStateCodeType AS = new USStateCodeType(_AS);
    public static final USStateCodeType AZ = new USStateCodeType(_AZ);
    public static final USStateCodeType CA = new USStateCodeType(_CA);
    public static final USStateCodeType CO = new USStateCodeType(_CO);
    public static final USStateCodeType CT = new USStateCodeType(_CT);
    public static final USStateCodeType DC = new USStateCodeType(_DC);
    public static final USStateCodeType DE = new USStateCodeType(_DE);
    public static final USStateCodeType FL = new USStateCodeType(_FL);
    public static final USStateCodeType FM = new USStateCodeType(_FM);
    public static final USStateCodeType GA = new USStateCodeType(_GA);
    public static final USStateCodeType GU = new USStateCodeType(_GU);
    public static final USStateCodeType HI = new USStateCodeType(_HI);
    public static final USStateCodeType IA = new USStateCodeType(_IA);
    public static final USStateCodeType ID = new USStateCodeType(_ID);
    public static final USStateCodeType IL = new USStateCodeType(_IL);
    public static final USStateCodeType IN = new USStateCodeType(_IN);
    public static final USStateCodeType KS = new USStateCodeType(_KS);
    public static final USStateCodeType KY = new USStateCodeType(_KY);
    public static final USStateCodeType LA = new USStateCodeType(_LA);
    public static final USStateCodeType MA = new USStateCodeType(_MA);
    public static final USStateCodeType MD = new USStateCodeType(_MD);
    public static final USStateCodeType ME = new USStateCodeType(_ME);
    public static final USStateCodeType MH = new USStateCodeType(_MH);
    public static final USStateCodeType MI = new USStateCodeType(_MI);
    public static final USStateCodeType MN = new USStateCodeType(_MN);
    public static final USStateCodeType MO = new USStateCodeType(_MO);
    public static final USStateCodeType MP = new USStateCodeType(_MP);
    public static final USStateCodeType MS = new USStateCodeType(_MS);
    public static final USStateCodeType MT = new USStateCodeType(_MT);
    public static final USStateCodeType NC = new USStateCodeType(_NC);
    public static final USStateCodeType ND = new USStateCodeType(_ND);
    public static final USStateCodeType NE = new USStateCodeType(_NE);
    public static final USStateCodeType NH = new USStateCodeType(_NH);
    public static final USStateCodeType NJ = new USStateCodeType(_NJ);
    public static final USStateCodeType NM = new USStateCodeType(_NM);
    public static final USStateCodeType NV = new USStateCodeType(_NV);
    public static final USStateCodeType NY = new USStateCodeType(_NY);
    public static final USStateCodeType OH = new USStateCodeType(_OH);
    public static final USStateCodeType OK = new USStateCodeType(_OK);
    public static final USStateCodeType OR = new USStateCodeType(_OR);
    public static final USStateCodeType PA = new USStateCodeType(_PA);
    public static final USStateCodeType PR = new USStateCodeType(_PR);
    public static final USStateCodeType PW = new USStateCodeType(_PW);
    public static final USStateCodeType RI = new USStateCodeType(_RI);
    public static final USStateCodeType SC = new USStateCodeType(_SC);
    public static final USStateCodeType SD = new USStateCodeType(_SD);
    public static final USStateCodeType TN = new USStateCodeType(_TN);
    public static final USStateCodeType TX = new USStateCodeType(_TX);
    public static final USStateCodeType UT = new USStateCodeType(_UT);
    public static final USStateCodeType VA = new USStateCodeType(_VA);
    public static final USStateCodeType VI = new USStateCodeType(_VI);
    public static final USStateCodeType VT = new USStateCodeType(_VT);
    public static final USStateCodeType WA = new USStateCodeType(_WA);
    public static final USStateCodeType WI = new USStateCodeType(_WI);
    public static final USStateCodeType WV = new USStateCodeType(_WV);
    public static final USStateCodeType WY = new USStateCodeType(_WY);
    //-- end: ENUMERATION VALUES
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(USStateCodeType.usStateCodeTypeClass == null?
            (USStateCodeType.usStateCodeTypeClass = classForName("org.drarimex.interopserver.beans.USStateCodeType")):USStateCodeType.usStateCodeTypeClass);
    /**
     * Caches the loaded Class. The declaration has no initializer, so the value stored while
     * typeDesc was built is not reset when this declaration is reached.
     */
    static Class usStateCodeTypeClass;

    /**
     * Stores the value and registers this instance under it. A second instance built for an
     * existing Token replaces the table entry. After that fromValue returns the new object, which
     * under identity equals no longer equals the constant of the same code.
     */
    protected USStateCodeType(org.apache.axis.types.Token value) {
        _value_ = value;
        _table_.put(_value_,this);
    }

    public org.apache.axis.types.Token getValue() { return _value_; }
    /**
     * Returns the instance registered for the Token. An unregistered Token, or null (the table
     * holds no null key), ends in an IllegalStateException with no message. For example, a Token
     * built from "CA" yields CA only by way of Token's own equals and hashCode matching the stored
     * key.
     */
    public static USStateCodeType fromValue(org.apache.axis.types.Token value) 
          throws java.lang.IllegalStateException {
        USStateCodeType enumeration = (USStateCodeType) _table_.get(value);
        if (enumeration==null) throw new java.lang.IllegalStateException();
        return enumeration;
    }
    /**
     * Builds a Token from the text and delegates to fromValue. The catch covers both a failure
     * while building the Token and a lookup miss, so every failure reaches the caller as a new
     * IllegalStateException without the original cause.
     */
    public static USStateCodeType fromString(java.lang.String value)
          throws java.lang.IllegalStateException {
        try {
            return fromValue(new org.apache.axis.types.Token(value));
        }
        catch (java.lang.Exception exception) {
            throw new java.lang.IllegalStateException();
        }
    }

    /**
     * Identity is enough because each code has one registered instance and readResolve swaps
     * deserialized copies for it.
     */
    public boolean equals(java.lang.Object obj) {return (obj == this);}
    /**
     * Derived from the code text, so it stays consistent with identity equals: one instance per
     * code means one hash per instance.
     */
    public int hashCode() { return toString().hashCode();}
    public java.lang.String toString() { return _value_.toString();}
    /**
     * Java deserialization makes a fresh object without running this constructor, so that object
     * is not in the table. This swaps it for the registered instance with the same value, or
     * throws IllegalStateException if the value is unknown.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
    /**
     * Axis factory hook: mechType is ignored and each call returns a new EnumSerializer for the
     * given Java and XML types.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }
    /**
     * Counterpart of getSerializer: mechType is ignored and each call returns a new
     * EnumDeserializer.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }
    /**
     * Returns the single shared description, whose XML type the static block sets once at class
     * load.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
    /** Used to load the class associated with a fully qualified class
     * name string.
     */
    static Class classForName(String className) {
        // Turns a missing class into NoClassDefFoundError with the original exception as its
        // cause. Because this runs while typeDesc is initialized, such a failure makes
        // initialization of this class fail.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        // The namespace and local name set here are what identify this type in XML for Axis.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.it.ojp.gov/jxdd/prerelease/usps_states/1.0.0.0", "USStateCodeType"));
    }

}
