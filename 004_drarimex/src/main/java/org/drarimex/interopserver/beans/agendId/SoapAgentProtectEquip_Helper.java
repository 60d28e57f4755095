/*
 * Describes how the SoapAgentProtectEquip bean maps to XML for Apache Axis. A static block fills
 * one shared TypeDesc with the bean's XML type name and one element entry per field. The
 * serializer and deserializer factories both build Axis bean (de)serializers from that same
 * descriptor, which is complete once the class is initialized, before any static method can return
 * it.
 */
package org.drarimex.interopserver.beans.agendId;

public class SoapAgentProtectEquip_Helper {
	// Type metadata 
	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(
			SoapAgentProtectEquip.class, true);

	static {
		typeDesc.setXmlType(new javax.xml.namespace.QName(
				"http://model.common.agentidplus.app.client.drarimex.org",
				"SoapAgentProtectEquip"));
		// Each entry pairs the Java field name with an element name in no namespace and its XML
		// Schema type; the four text fields map to string.
		org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("cprotequip_desc");
		elemField.setXmlName(new javax.xml.namespace.QName("",
				"cprotequip_desc"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);

		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("cprotequip_level");
		elemField.setXmlName(new javax.xml.namespace.QName("",
				"cprotequip_level"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);

		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("cprotequip_name");
		elemField.setXmlName(new javax.xml.namespace.QName("",
				"cprotequip_name"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);

		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("cprotequip_url");
		elemField.setXmlName(new javax.xml.namespace.QName("",
				"cprotequip_url"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);

		elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName("nprotequip_life");
		elemField.setXmlName(new javax.xml.namespace.QName("",
				"nprotequip_life"));
		// The long field is the only one given the schema long type; keep this entry in step with
		// the bean's field type.
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "long"));
		typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Return type metadata object
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * Get Custom Serializer
	 */
	public static org.apache.axis.encoding.Serializer getSerializer(
			java.lang.String mechType, java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {
		// Each call builds a new serializer, but all share the static descriptor, so the field
		// mappings above govern both writing and reading.
		return new org.apache.axis.encoding.ser.BeanSerializer(_javaType,
				_xmlType, typeDesc);
	}

	/**
	 * Get Custom Deserializer
	 */
	public static org.apache.axis.encoding.Deserializer getDeserializer(
			java.lang.String mechType, java.lang.Class _javaType,
			javax.xml.namespace.QName _xmlType) {
		// Mirrors getSerializer, so a value written with this descriptor is read back field for
		// field by element name.
		return new org.apache.axis.encoding.ser.BeanDeserializer(_javaType,
				_xmlType, typeDesc);
	}

}
