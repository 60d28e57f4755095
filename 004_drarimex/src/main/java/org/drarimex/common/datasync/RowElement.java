/*
 * Holds one column of a synchronized row, with its name, its value and whether the column is part
 * of the primary key; it is serializable so it can travel inside a Row.
 */
package org.drarimex.common.datasync;

import java.io.Serializable;

/** 
 * Data structure to hold the data for an element of a recordset row.
 */
public class RowElement implements Serializable {

    /**
     * Primary-key elements form the WHERE clauses DatabaseBroker builds for existence checks,
     * updates and deletes.
     */
    private boolean primaryKey;
    private String name;
    private Object element;

    public RowElement() { }

    public RowElement(boolean primaryKey, String name, Object element) {
        this();
        this.primaryKey = primaryKey;
        this.name = name;
        this.element = element;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public String getName() {
        return name;
    }

    public Object getElement() {
        return element;
    }

    /**
     * Names match ignoring case, and values match by equals, with two null values counted as
     * equal; the primary-key flag is not compared.
     */
    public boolean equals(Object obj) {
        if (obj instanceof RowElement) {
            RowElement other = (RowElement)obj;
            if (this.name.equalsIgnoreCase(other.getName())
                    && (this.element == null ? other.getElement() == null : this.element.equals(other.getElement()))) {
                return true;
            }
        }
            return false;
    }
}
