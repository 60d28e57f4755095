/*
 * A mutable bean that pairs a contact value with its type id and label; the id starts at -1, and
 * the label and value start as null.
 */
package org.drarimex.client.service.common;

import java.io.Serializable;

/**
 * One contact entry: its contact type (id and label, e.g. "Telephone") and its value.
 */
public class ContactInfo implements Serializable
{
    private long typeID = -1;
    private String type;
    private String value;

    public ContactInfo()
    {
    }

    public ContactInfo(long typeID, String type, String value)
    {
        this.typeID = typeID;
        this.type = type;
        this.value = value;
    }

    public long getTypeID() { return typeID; }
    public void setTypeID(long typeID) { this.typeID = typeID; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public String toString()
    {
        // Unset parts print as "null", so a new entry reads "null: null".
        return type + ": " + value;
    }
}
