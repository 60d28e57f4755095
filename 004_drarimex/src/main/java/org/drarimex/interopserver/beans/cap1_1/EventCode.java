package org.drarimex.interopserver.beans.cap1_1;

/**
 * An event code of a CAP 1.1 info block: a value and the name of the system it belongs to.
 */
public class EventCode implements java.io.Serializable {
    private java.lang.String valueName;
    private java.lang.String value;

    public EventCode() {
    }

    public java.lang.String getValueName() {
        return valueName;
    }

    public void setValueName(java.lang.String valueName) {
        this.valueName = valueName;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }

    // Type metadata: the XML type name and the element order of the properties.
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EventCode.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:oasis:names:tc:emergency:cap:1.1", "eventCode"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("valueName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "valueName"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("value");
        elemField.setXmlName(new javax.xml.namespace.QName("", "value"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
