package org.drarimex.interopserver.beans;

/**
 * One way to reach an operator: the contact type name and its value.
 */
public class ContactInfo implements java.io.Serializable {
    private java.lang.String type;
    private java.lang.String value;

    public ContactInfo() {
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }
}
