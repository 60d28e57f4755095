/*
 * Describes the SoapAgentPropertyValue bean to Axis. The static initializer loads the bean class,
 * creates one type descriptor, names its XML type and adds three unqualified XSD string elements
 * for value, unit description and unit name. The static getters then hand out that single
 * descriptor, either directly or wrapped in a new BeanSerializer or BeanDeserializer on each call.
 */
package org.drarimex.interopserver.beans.agendId;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class SoapAgentPropertyValue_Helper {
    /**
     * Evaluated while the class field below still holds its default null, so the bean is loaded by
     * name and the reference is kept in that field.
     */
    private static TypeDesc typeDesc = new TypeDesc(SoapAgentPropertyValue_Helper.soapAgentPropertyValueClass == null
            ? (SoapAgentPropertyValue_Helper.soapAgentPropertyValueClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentPropertyValue"))
            : SoapAgentPropertyValue_Helper.soapAgentPropertyValueClass, true);
    static  Class soapAgentPropertyValueClass;


    static {
        typeDesc.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentPropertyValue"));
        ElementDesc elemField = new ElementDesc();
        // Each field name equals the bean property name derived from its getter; for example,
        // getCunit_desc gives cunit_desc.
        elemField.setFieldName("cproperty_value");
        elemField.setXmlName(new QName("", "cproperty_value"));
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

    public SoapAgentPropertyValue_Helper() {

    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Rethrows a failed lookup as NoClassDefFoundError with the cause attached, which fails this
     * class's initialization.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
