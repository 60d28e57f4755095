/*
 * Builds one Axis type descriptor for the SoapAgentNomenclatures bean and hands it to every bean
 * serializer and deserializer this class creates. The static initializer first loads the bean
 * class by name, then sets the bean's XML type and registers four element descriptors. As a result
 * getTypeDesc, getSerializer and getDeserializer all see the finished descriptor once the class is
 * initialized. Two fields map to the XSD string and long types; the other two map to complex types
 * in the same model namespace.
 */
package org.drarimex.interopserver.beans.agendId;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

public class SoapAgentNomenclatures_Helper {
    /**
     * This runs before the class field declared below is assigned, so that field is still null
     * here and classForName loads the bean. The stored reference survives because that later
     * declaration has no initializer to reset it.
     */
    private static TypeDesc typeDesc = new TypeDesc(SoapAgentNomenclatures_Helper.soapAgentNomenclaturesClass == null
            ? (SoapAgentNomenclatures_Helper.soapAgentNomenclaturesClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures"))
            : SoapAgentNomenclatures_Helper.soapAgentNomenclaturesClass, true);
    static Class soapAgentNomenclaturesClass;




    static {
        typeDesc.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentNomenclatures"));
        ElementDesc elemField = new ElementDesc();
        // Field names must match the bean's property names, and each XML name uses an empty
        // namespace, so these elements are written unqualified.
        elemField.setFieldName("cagentrec_common_name");
        elemField.setXmlName(new QName("", "cagentrec_common_name"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("nagentrec_id");
        elemField.setXmlName(new QName("", "nagentrec_id"));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "long"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("soapAgentIdentifiers");
        elemField.setXmlName(new QName("", "soapAgentIdentifiers"));
        elemField.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentIdentifier"));
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("soapAgentSynonyms");
        elemField.setXmlName(new QName("", "soapAgentSynonyms"));
        elemField.setXmlType(new QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentSynonym"));
        typeDesc.addFieldDesc(elemField);

    }

    public SoapAgentNomenclatures_Helper() {
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call makes a new BeanSerializer for the given Java and XML type, and every one of them
     * shares the single static typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * A missing class becomes a NoClassDefFoundError with the original exception as its cause.
     * Because it is an Error, it leaves static initialization unwrapped and marks this helper as
     * failed.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
