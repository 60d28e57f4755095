/*
 * Holds three optional strings (a value with its unit name and unit description) as a serializable
 * bean whose properties SoapAgentPropertyValue_Helper maps to XML elements. Its equals and
 * hashCode compare and hash those three strings under the instance lock, with guard fields that
 * cut reentrant calls short.
 */
package org.drarimex.interopserver.beans.agendId;

import java.io.Serializable;

public class SoapAgentPropertyValue implements Serializable {
    private java.lang.String cproperty_value;
    private java.lang.String cunit_desc;
    private java.lang.String cunit_name;
    /**
     * Non-null only while equals on this instance is comparing fields, and then it records the
     * object being compared.
     */
    private Object __equalsCalc = null;
    /**
     * Set only during hashCode, so a nested call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;

    public SoapAgentPropertyValue() {

    }

    public java.lang.String getCproperty_value() {
        return this.cproperty_value;
    }

    public void setCproperty_value(java.lang.String cproperty_value) {
        this.cproperty_value = cproperty_value;
    }

    public java.lang.String getCunit_desc() {
        return this.cunit_desc;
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
     * Performs a null-safe match over value, unit description and unit name. For example, value
     * "5" and unit "kg" on both sides, with null descriptions on both, gives true.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoapAgentPropertyValue)) {
            return false;
        } else {
            SoapAgentPropertyValue other = (SoapAgentPropertyValue) obj;
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            } else if (this.__equalsCalc != null) {
                // This branch is reached only by a call nested inside a running comparison on this
                // instance, and it answers by identity alone.
                return (this.__equalsCalc == obj);
            } else {
                this.__equalsCalc = obj;
                boolean _equals = (this.cproperty_value == null && other.getCproperty_value() == null || this.cproperty_value != null && this.cproperty_value.equals(other.getCproperty_value())) && (this.cunit_desc == null && other.getCunit_desc() == null || this.cunit_desc != null && this.cunit_desc.equals(other.getCunit_desc())) && (this.cunit_name == null && other.getCunit_name() == null || this.cunit_name != null && this.cunit_name.equals(other.getCunit_name()));
                this.__equalsCalc = null;
                return _equals;
            }
        }
    }

    /**
     * Starts at 1 and adds each non-null field's String hash, so a bean with all fields null
     * hashes to 1.
     */
    public synchronized int hashCode() {
        if (this.__hashCodeCalc) {
            return 0;
        } else {
            this.__hashCodeCalc = true;
            int _hashCode = 1;
            if (this.getCproperty_value() != null) {
                _hashCode += this.getCproperty_value().hashCode();
            }

            if (this.getCunit_desc() != null) {
                _hashCode += this.getCunit_desc().hashCode();
            }

            if (this.getCunit_name() != null) {
                _hashCode += this.getCunit_name().hashCode();
            }

            this.__hashCodeCalc = false;
            return _hashCode;
        }
    }
}
