/*
 * Builds the Axis type descriptor for SoapAgentPropertyName, giving it its XML type in the model
 * namespace and three element descriptors. Each descriptor is an unqualified element of XSD string
 * type, named like the bean property it carries. The static initializer completes before any
 * static method runs, and every serializer or deserializer returned here reuses that one
 * descriptor.
 */
package org.drarimex.interopserver.beans.agendId;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class SoapAgentPropertyName_Helper {
    /**
     * The class field declared below is still null when this runs, so classForName always loads
     * the bean. The stored value stays because that declaration has no initializer.
     */
    private static TypeDesc typeDesc = new TypeDesc(SoapAgentPropertyName_Helper.soapAgentPropertyNameClass == null
            ? (SoapAgentPropertyName_Helper.soapAgentPropertyNameClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentPropertyName"))
            : SoapAgentPropertyName_Helper.soapAgentPropertyNameClass, true);
    static  Class soapAgentPropertyNameClass;



    static {
        typeDesc.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentPropertyName"));
        ElementDesc elemField = new ElementDesc();
        // Field names match the bean's introspected property names, which the bean serializer uses
        // to find the accessors; for example, getCproperty_observeflag yields
        // cproperty_observeflag.
        elemField.setFieldName("cproperty_observeflag");
        elemField.setXmlName(new QName("", "cproperty_observeflag"));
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
    }

    public SoapAgentPropertyName_Helper() {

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
     * A missing bean class becomes a NoClassDefFoundError caused by the lookup failure. As an
     * Error, it leaves this helper's initialization failed.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
