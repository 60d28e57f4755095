/*
 * Builds the Axis type descriptor for SoapAgentProperty and serves it to bean serializers and
 * deserializers created on each call. Static initialization runs in declaration order. The
 * descriptor is created around the bean class that classForName loads, then the static block sets
 * its XML type and adds seven element descriptors, one per bean property, each an unqualified
 * element of XSD string type. Every static method sees the completed descriptor, because class
 * initialization finishes before any of them runs.
 */
package org.drarimex.interopserver.beans.agendId;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class SoapAgentProperty_Helper {
    /**
     * The class field declared below has not been assigned yet, so this always loads the bean by
     * name. Keeping the reference works only because that declaration has no initializer to reset
     * it.
     */
    private static TypeDesc typeDesc = new TypeDesc(SoapAgentProperty_Helper.soapAgentPropertyClass == null
            ? (SoapAgentProperty_Helper.soapAgentPropertyClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentProperty"))
            : SoapAgentProperty_Helper.soapAgentPropertyClass, true);
    static Class soapAgentPropertyClass;


    static {
        typeDesc.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentProperty"));
        // A fresh ElementDesc is created for each of the seven fields. Field names match the
        // bean's getters as introspection decapitalizes them; for example, getCunit_name gives
        // cunit_name.
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("cproperty_condition");
        elemField.setXmlName(new QName("", "cproperty_condition"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cproperty_observeflag");
        elemField.setXmlName(new QName("", "cproperty_observeflag"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cproperty_value");
        elemField.setXmlName(new QName("", "cproperty_value"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cpropname_desc");
        elemField.setXmlName(new QName("", "cpropname_desc"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cpropname_name");
        elemField.setXmlName(new QName("", "cpropname_name"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cunit_desc");
        elemField.setXmlName(new QName("", "cunit_desc"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("cunit_name");
        elemField.setXmlName(new QName("", "cunit_name"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
    }

    public SoapAgentProperty_Helper() {
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call returns a new BeanSerializer for the requested Java and XML type, all backed by
     * the same static descriptor; getDeserializer below does the same for reading.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError with the original as its cause.
     * Because it is an Error, it escapes static initialization unwrapped.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
