/*
 * Holds one operator's account data as a mutable bean: a numeric ID, login ID, password text,
 * title, a Person with the name, an Address, a list of ContactInfo entries and three boolean
 * flags. Nested objects are stored and returned as the same references, so edits made through a
 * getter change this operator.
 */
package org.drarimex.interopserver.beans;

/**
 * An operator as the Admin service exchanges it.
 */
public class CMISOperator implements java.io.Serializable {
    /**
     * Defaults to 0 until setOperatorID is called, so a fresh instance reports 0.
     */
    private long operatorID;
    private java.lang.String loginID;
    private java.lang.String readablePassword;
    private java.lang.String title;
    private org.drarimex.interopserver.beans.Person person;
    private org.drarimex.interopserver.beans.Address address;
    /**
     * The array itself is kept, not copied. It is null until set, so readers must handle null as
     * well as an empty array. Each ContactInfo pairs a type name with a value.
     */
    private org.drarimex.interopserver.beans.ContactInfo[] contactInfoList;
    private boolean activated;
    /**
     * The field name is in capitals, but its accessors are isCOGPOC and setCOGPOC. Like activated
     * and admin, it defaults to false.
     */
    private boolean COGPOC;
    private boolean admin;

    public CMISOperator() {
    }

    public long getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(long operatorID) {
        this.operatorID = operatorID;
    }

    public java.lang.String getLoginID() {
        return loginID;
    }

    public void setLoginID(java.lang.String loginID) {
        this.loginID = loginID;
    }

    public java.lang.String getReadablePassword() {
        return readablePassword;
    }

    public void setReadablePassword(java.lang.String readablePassword) {
        this.readablePassword = readablePassword;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public org.drarimex.interopserver.beans.Person getPerson() {
        return person;
    }

    public void setPerson(org.drarimex.interopserver.beans.Person person) {
        this.person = person;
    }

    public org.drarimex.interopserver.beans.Address getAddress() {
        return address;
    }

    public void setAddress(org.drarimex.interopserver.beans.Address address) {
        this.address = address;
    }

    public org.drarimex.interopserver.beans.ContactInfo[] getContactInfoList() {
        return contactInfoList;
    }

    public void setContactInfoList(org.drarimex.interopserver.beans.ContactInfo[] contactInfoList) {
        this.contactInfoList = contactInfoList;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isCOGPOC() {
        return COGPOC;
    }

    public void setCOGPOC(boolean COGPOC) {
        this.COGPOC = COGPOC;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
