/*
 * Holds three optional strings (observe flag, name description and name) as a serializable bean
 * that SoapAgentPropertyName_Helper's descriptor maps to XML elements. Its equals and hashCode
 * follow the same locked, guarded, null-safe scheme as SoapAgentProperty, over these three fields
 * only.
 */
package org.drarimex.interopserver.beans.agendId;

import java.io.Serializable;

public class SoapAgentPropertyName implements Serializable {
    private String cproperty_observeflag;
    private String cpropname_desc;
    private String cpropname_name;
    private Object __equalsCalc = null;
    private boolean __hashCodeCalc = false;

    public SoapAgentPropertyName() {

    }

    public java.lang.String getCproperty_observeflag() {
        return this.cproperty_observeflag;
    }

    public void setCproperty_observeflag(java.lang.String cproperty_observeflag) {
        this.cproperty_observeflag = cproperty_observeflag;
    }

    public java.lang.String getCpropname_desc() {
        return this.cpropname_desc;
    }

    public void setCpropname_desc(java.lang.String cpropname_desc) {
        this.cpropname_desc = cpropname_desc;
    }

    public java.lang.String getCpropname_name() { return this.cpropname_name; }

    public void setCpropname_name(java.lang.String cproperty_name) {
        this.cpropname_name = cproperty_name;
    }

    /**
     * Equal when all three fields match by String.equals or are null in both. A reentrant call
     * made while a comparison is under way returns whether it is for the same object.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoapAgentPropertyName)) {
            return false;
        } else {
            SoapAgentPropertyName other = (SoapAgentPropertyName) obj;
            if(obj == null) {
                return false;
            } else if(this == obj) {
                return true;
            } else if(this.__equalsCalc != null) {
                return(this.__equalsCalc == obj);
            } else {
                // Set before the field checks and cleared after them, so only calls nested inside
                // this comparison see the guard.
                this.__equalsCalc = obj;
                boolean _equals = ((this.cproperty_observeflag == null && other.getCproperty_observeflag() == null) || (this.cproperty_observeflag != null && this.cproperty_observeflag.equals(other.getCproperty_observeflag()))) && ((this.cpropname_desc == null && other.getCpropname_desc() == null) || (this.cpropname_desc != null && this.cpropname_desc.equals(other.getCpropname_desc()))) && ((this.cpropname_name == null && other.getCpropname_name() == null) || (this.cpropname_name != null && this.cpropname_name.equals(other.getCpropname_name())));
                this.__equalsCalc = null;
                return _equals;
            }
        }
    }

    /**
     * Returns 1 plus the hashes of the non-null fields; for example, only cpropname_name "ab"
     * gives 1 + 3105 = 3106. A nested call during the sum returns 0.
     */
    public synchronized int hashCode() {
        if(this.__hashCodeCalc) {
            return 0;
        } else {
            this.__hashCodeCalc = true;
            int _hashCode = 1;
            if(this.getCproperty_observeflag() != null) {
                _hashCode += this.getCproperty_observeflag().hashCode();
            }

            if(this.getCpropname_desc() != null) {
                _hashCode += this.getCpropname_desc().hashCode();
            }

            if(this.getCpropname_name() != null) {
                _hashCode += this.getCpropname_name().hashCode();
            }

            this.__hashCodeCalc = false;
            return _hashCode;
        }
    }
}
