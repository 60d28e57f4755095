/*
 * A serializable value bean holding one user's contact data: an address, a person name, e-mail,
 * three phone numbers and a fax number, a criteria object, an organization and an array of
 * destinations, each read and written through plain getters and setters. equals and hashCode
 * compare and combine every one of these fields. Both are synchronized on the instance, and both
 * guard against being re-entered on the same object while a comparison or hash is still running,
 * as can happen when nested beans refer back to this one.
 */
package org.drarimex.interopserver.beans.epad;

public class User  implements java.io.Serializable {
    private org.drarimex.interopserver.beans.Address address;

    private java.lang.String eMail;

    private org.drarimex.interopserver.beans.epad.Criteria criteria;

    /**
     * The setter stores and the getter returns this array reference as given, with no copy, so
     * changes made through either reference are seen by the bean and by its equals and hashCode.
     */
    private org.drarimex.interopserver.beans.epad.Destination[] destinations;

    private java.lang.String fax;

    private java.lang.String homePhone;

    private java.lang.String mobilePhone;

    private org.drarimex.interopserver.beans.Person name;

    private java.lang.String workPhone;

    private org.drarimex.interopserver.beans.epad.Organization organization;

    public User() {
    }

    public java.lang.String getEMail() {
        return eMail;
    }

    public void setEMail(java.lang.String eMail) {
        this.eMail = eMail;
    }

    public org.drarimex.interopserver.beans.Address getAddress() {
        return address;
    }

    public void setAddress(org.drarimex.interopserver.beans.Address address) {
        this.address = address;
    }

    public org.drarimex.interopserver.beans.epad.Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(org.drarimex.interopserver.beans.epad.Criteria criteria) {
        this.criteria = criteria;
    }

    public org.drarimex.interopserver.beans.epad.Destination[] getDestinations() {
        return destinations;
    }

    public void setDestinations(org.drarimex.interopserver.beans.epad.Destination[] destinations) {
        this.destinations = destinations;
    }

    public java.lang.String getFax() {
        return fax;
    }

    public void setFax(java.lang.String fax) {
        this.fax = fax;
    }

    public java.lang.String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(java.lang.String homePhone) {
        this.homePhone = homePhone;
    }

    public java.lang.String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(java.lang.String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public org.drarimex.interopserver.beans.Person getName() {
        return name;
    }

    public void setName(org.drarimex.interopserver.beans.Person name) {
        this.name = name;
    }

    public java.lang.String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(java.lang.String workPhone) {
        this.workPhone = workPhone;
    }

    public org.drarimex.interopserver.beans.epad.Organization getOrganization() {
        return organization;
    }

    public void setOrganization(org.drarimex.interopserver.beans.epad.Organization organization) {
        this.organization = organization;
    }

    /**
     * While an equals call is in progress this holds the object being compared. A nested call on
     * the same instance then answers only whether it was handed that same object, instead of
     * recursing again.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // Anything that is not a User, including null, is rejected here by instanceof, before the
        // identity shortcut is reached.
        if (!(obj instanceof User)) return false;
        User other = (User) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field matches when both sides are null or when this side's value equals the
        // other's; a null here against a non-null there fails. The destinations arrays go through
        // Arrays.equals, so they need the same length and pairwise equal elements. The && chain
        // stops at the first field that differs.
        _equals = true && 
            ((this.eMail==null && other.getEMail()==null) || 
             (this.eMail!=null &&
              this.eMail.equals(other.getEMail()))) &&
            ((this.address==null && other.getAddress()==null) || 
             (this.address!=null &&
              this.address.equals(other.getAddress()))) &&
            ((this.criteria==null && other.getCriteria()==null) || 
             (this.criteria!=null &&
              this.criteria.equals(other.getCriteria()))) &&
            ((this.destinations==null && other.getDestinations()==null) || 
             (this.destinations!=null &&
              java.util.Arrays.equals(this.destinations, other.getDestinations()))) &&
            ((this.fax==null && other.getFax()==null) || 
             (this.fax!=null &&
              this.fax.equals(other.getFax()))) &&
            ((this.homePhone==null && other.getHomePhone()==null) || 
             (this.homePhone!=null &&
              this.homePhone.equals(other.getHomePhone()))) &&
            ((this.mobilePhone==null && other.getMobilePhone()==null) || 
             (this.mobilePhone!=null &&
              this.mobilePhone.equals(other.getMobilePhone()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) &&
            ((this.workPhone==null && other.getWorkPhone()==null) || 
             (this.workPhone!=null &&
              this.workPhone.equals(other.getWorkPhone()))) &&
            ((this.organization==null && other.getOrganization()==null) || 
             (this.organization!=null &&
              this.organization.equals(other.getOrganization())));
        // Cleared before returning so the next top-level comparison is not taken for a re-entrant
        // one.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while a hash is being computed; a re-entrant call on the same instance returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of every non-null field, so a user with only eMail "a" set
        // hashes to 1 + 97 = 98. The sum does not depend on field order and wraps silently on int
        // overflow.
        int _hashCode = 1;
        if (getEMail() != null) {
            _hashCode += getEMail().hashCode();
        }
        if (getAddress() != null) {
            _hashCode += getAddress().hashCode();
        }
        if (getCriteria() != null) {
            _hashCode += getCriteria().hashCode();
        }
        // Each destination adds its own hash, while null entries and entries that are themselves
        // arrays are skipped, so an array holding only nulls adds nothing.
        if (getDestinations() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getDestinations());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getDestinations(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getFax() != null) {
            _hashCode += getFax().hashCode();
        }
        if (getHomePhone() != null) {
            _hashCode += getHomePhone().hashCode();
        }
        if (getMobilePhone() != null) {
            _hashCode += getMobilePhone().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getWorkPhone() != null) {
            _hashCode += getWorkPhone().hashCode();
        }
        if (getOrganization() != null) {
            _hashCode += getOrganization().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

}
