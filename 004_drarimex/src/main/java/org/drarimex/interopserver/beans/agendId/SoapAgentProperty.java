/*
 * Holds seven optional string values as a serializable JavaBean: condition, observe flag, value,
 * name, name description, unit name and unit description. SoapAgentProperty_Helper's descriptor
 * maps each getter and setter pair to an XML element of the same name. Equality and hashing are
 * value-based over all seven strings. Both methods lock the instance and use a per-instance guard
 * field, so a reentrant call during the same computation returns at once instead of recursing.
 */
package org.drarimex.interopserver.beans.agendId;

import java.io.Serializable;

public class SoapAgentProperty implements Serializable {
    private String cproperty_condition;
    private String cproperty_observeflag;
    private String cproperty_value;
    private String cpropname_desc;
    private String cpropname_name;
    private String cunit_desc;
    private String cunit_name;
    /**
     * Holds the object currently being compared inside equals, or null when no comparison is
     * running. It is set and cleared within one synchronized call.
     */
    private Object __equalsCalc = null;
    /**
     * True only while hashCode is summing fields, so a nested hashCode call on this instance
     * returns 0.
     */
    private boolean __hashCodeCalc = false;

    public SoapAgentProperty() {

    }

    public java.lang.String getCproperty_condition() {
        return cproperty_condition;
    }

    public void setCproperty_condition(java.lang.String cproperty_condition) {
        this.cproperty_condition = cproperty_condition;
    }

    public java.lang.String getCproperty_observeflag() {
        return cproperty_observeflag;
    }

    public void setCproperty_observeflag(java.lang.String cproperty_observeflag) {
        this.cproperty_observeflag = cproperty_observeflag;
    }

    public java.lang.String getCproperty_value() {
        return cproperty_value;
    }

    public void setCproperty_value(java.lang.String cproperty_value) {
        this.cproperty_value = cproperty_value;
    }

    public java.lang.String getCpropname_desc() {
        return cpropname_desc;
    }

    public void setCpropname_desc(java.lang.String cpropname_desc) {
        this.cpropname_desc = cpropname_desc;
    }

    public java.lang.String getCpropname_name() {
        return cpropname_name;
    }

    public void setCpropname_name(java.lang.String cproperty_name) {
        this.cpropname_name = cproperty_name;
    }

    public java.lang.String getCunit_desc() {
        return cunit_desc;
    }

    public void setCunit_desc(java.lang.String cunit_desc) {
        this.cunit_desc = cunit_desc;
    }

    public java.lang.String getCunit_name() {
        return cunit_name;
    }

    public void setCunit_name(java.lang.String cunit_name) {
        this.cunit_name = cunit_name;
    }

    /**
     * Two beans are equal when each of the seven fields is either null in both or equal by
     * String.equals. For example, cunit_name null here and "kg" in the other gives false.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoapAgentProperty)) {
            return false;
        } else {
            SoapAgentProperty other = (SoapAgentProperty) obj;
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            } else if (this.__equalsCalc != null) {
                return this.__equalsCalc == obj;
            } else {
                // The guard is recorded before the field checks, so any reentrant equals on this
                // instance hits the branch above. It is cleared before returning, so the next
                // top-level call compares afresh.
                this.__equalsCalc = obj;
                boolean _equals = (this.cproperty_condition == null && other.getCproperty_condition() == null || this.cproperty_condition != null && this.cproperty_condition.equals(other.getCproperty_condition())) && (this.cproperty_observeflag == null && other.getCproperty_observeflag() == null || this.cproperty_observeflag != null && this.cproperty_observeflag.equals(other.getCproperty_observeflag())) && (this.cproperty_value == null && other.getCproperty_value() == null || this.cproperty_value != null && this.cproperty_value.equals(other.getCproperty_value())) && (this.cpropname_desc == null && other.getCpropname_desc() == null || this.cpropname_desc != null && this.cpropname_desc.equals(other.getCpropname_desc())) && (this.cpropname_name == null && other.getCpropname_name() == null || this.cpropname_name != null && this.cpropname_name.equals(other.getCpropname_name())) && (this.cunit_desc == null && other.getCunit_desc() == null || this.cunit_desc != null && this.cunit_desc.equals(other.getCunit_desc())) && (this.cunit_name == null && other.getCunit_name() == null || this.cunit_name != null && this.cunit_name.equals(other.getCunit_name()));
                this.__equalsCalc = null;
                return _equals;
            }
        }
    }

    /**
     * Starts at 1 and adds the hash of each non-null field; null fields add nothing, and int
     * addition wraps on overflow. Position is ignored, so a bean with only cunit_desc "a" and one
     * with only cunit_name "a" both hash to 1 + 97 = 98. Equals calls those two beans different,
     * which the hashCode contract permits.
     */
    public synchronized int hashCode() {
        if (this.__hashCodeCalc) {
            return 0;
        } else {
            this.__hashCodeCalc = true;
            int _hashCode = 1;
            if (this.getCproperty_condition() != null) {
                _hashCode += this.getCproperty_condition().hashCode();
            }

            if (this.getCproperty_observeflag() != null) {
                _hashCode += this.getCproperty_observeflag().hashCode();
            }

            if (this.getCproperty_value() != null) {
                _hashCode += this.getCproperty_value().hashCode();
            }

            if (this.getCpropname_desc() != null) {
                _hashCode += this.getCpropname_desc().hashCode();
            }

            if (this.getCpropname_name() != null) {
                _hashCode += this.getCpropname_name().hashCode();
            }

            if (this.getCunit_desc() != null) {
                _hashCode += this.getCunit_desc().hashCode();
            }

            if (this.getCunit_name() != null) {
                _hashCode += this.getCunit_name().hashCode();
            }

            // Cleared before returning, so later calls compute the sum again instead of returning
            // 0.
            this.__hashCodeCalc = false;
            return _hashCode;
        }
    }

}
