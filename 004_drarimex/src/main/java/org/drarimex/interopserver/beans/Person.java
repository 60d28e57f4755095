/*
 * Holds the five name parts of a person (prefix, first, middle and last name, and suffix) as
 * separate Strings. Each is null until set, and nothing here combines or checks them.
 */
package org.drarimex.interopserver.beans;

/**
 * The name parts of a person.
 */
public class Person implements java.io.Serializable {
    /**
     * The parts are independent, so a name with no middle part just leaves middleName null, and
     * readers must allow for that.
     */
    private java.lang.String prefix;
    private java.lang.String firstName;
    private java.lang.String middleName;
    private java.lang.String lastName;
    private java.lang.String suffix;

    public Person() {
    }

    public java.lang.String getPrefix() {
        return prefix;
    }

    public void setPrefix(java.lang.String prefix) {
        this.prefix = prefix;
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public void setFirstName(java.lang.String firstName) {
        this.firstName = firstName;
    }

    public java.lang.String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(java.lang.String middleName) {
        this.middleName = middleName;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public void setLastName(java.lang.String lastName) {
        this.lastName = lastName;
    }

    public java.lang.String getSuffix() {
        return suffix;
    }

    public void setSuffix(java.lang.String suffix) {
        this.suffix = suffix;
    }
}
