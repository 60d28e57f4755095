/*
 * Holds the Axis mapping for SoapAgentDecontaminant apart from the bean itself: a type description
 * with the XML type name and one element per bean property. It also supplies serializer and
 * deserializer factories that use that description. The static initializer fills the description
 * once when the class loads, and every serializer and deserializer created here receives that same
 * shared instance.
 */
package org.drarimex.interopserver.beans.agendId;

public class SoapAgentDecontaminant_Helper {
    /**
     * Description bound to the bean class, which is loaded by name and cached in the field below.
     * It starts empty and is filled by pojoDesc from the static block, which runs after this
     * initializer because of text order.
     */
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SoapAgentDecontaminant_Helper.soapAgentDecontaminantClass == null?
            (SoapAgentDecontaminant_Helper.soapAgentDecontaminantClass = classForName("org.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant")):SoapAgentDecontaminant_Helper.soapAgentDecontaminantClass, true);
    /**
     * Caches the bean Class; it has no initializer, so the value stored above stays in place.
     */
    static Class soapAgentDecontaminantClass;

    /**
     * Adds one element description per bean property. The field names match the bean's properties,
     * each XML name has an empty namespace so the elements are unqualified, and each XML type is
     * an XML Schema type except the nested condition, which uses the model namespace.
     */
    private static void pojoDesc() {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentDecontaminant"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cdecon_name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cdecon_name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cdecon_procedure");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cdecon_procedure"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ndecon_preferred_order");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ndecon_preferred_order"));
        // Mapped to the XML Schema long type, matching the primitive long in the bean.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("soapAgentResponseCondition");
        elemField.setXmlName(new javax.xml.namespace.QName("", "soapAgentResponseCondition"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://model.common.agentidplus.app.client.drarimex.org", "SoapAgentResponseCondition"));
        typeDesc.addFieldDesc(elemField);
    }

    static {
        // Runs once at class load, so every caller of getTypeDesc sees the complete description.
        pojoDesc();
    }


    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call gets a new BeanSerializer built around the shared
        // description.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call gets a new BeanDeserializer that uses the same shared
        // description as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

    /** Used to load the class associated with a fully qualified class
     * name string.
     */
    static Class classForName(String className) {
        try {
            // A missing bean class becomes NoClassDefFoundError carrying the original exception,
            // which makes initialization of this helper fail.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
