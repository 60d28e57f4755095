/*
 * Serializable data bean with two text fields, a long ordering value and a nested
 * SoapAgentResponseCondition, read and written through plain getters and setters. equals and
 * hashCode cover all four fields. Each of them has an instance flag that stops endless recursion
 * if the object graph leads back to an object already being compared or hashed.
 */
package org.drarimex.interopserver.beans.agendId;

public class SoapAgentDecontaminant implements java.io.Serializable {
    private String cdecon_name;

    private String cdecon_procedure;

    /**
     * A primitive field, so it defaults to 0 and can never be absent; equals compares it with ==
     * and it always contributes to the hash.
     */
    private long ndecon_preferred_order;

    private org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition soapAgentResponseCondition;

    public SoapAgentDecontaminant() {
    }

    public String getCdecon_name() {
        return cdecon_name;
    }

    public void setCdecon_name(String cdecon_name) {
        this.cdecon_name = cdecon_name;
    }

    public String getCdecon_procedure() {
        return cdecon_procedure;
    }

    public void setCdecon_procedure(String cdecon_procedure) {
        this.cdecon_procedure = cdecon_procedure;
    }

    public long getNdecon_preferred_order() {
        return ndecon_preferred_order;
    }

    public void setNdecon_preferred_order(long ndecon_preferred_order) {
        this.ndecon_preferred_order = ndecon_preferred_order;
    }

    public org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition getSoapAgentResponseCondition() {
        return soapAgentResponseCondition;
    }

    public void setSoapAgentResponseCondition(org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition soapAgentResponseCondition) {
        this.soapAgentResponseCondition = soapAgentResponseCondition;
    }

    /**
     * Holds the partner object while equals runs, so that a nested comparison coming back to this
     * object is answered without recursing again.
     */
    private Object __equalsCalc = null;
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoapAgentDecontaminant)) return false;
        SoapAgentDecontaminant other = (SoapAgentDecontaminant) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Re-entered while a comparison is already running. The result is true only against the
        // same partner, which breaks a loop through soapAgentResponseCondition.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Strings match when both are null or when they are equal; the nested condition is
        // compared with its own equals, which may call back into this method.
        _equals = true && 
            ((this.cdecon_name==null && other.getCdecon_name()==null) || 
             (this.cdecon_name!=null &&
              this.cdecon_name.equals(other.getCdecon_name()))) &&
            ((this.cdecon_procedure==null && other.getCdecon_procedure()==null) || 
             (this.cdecon_procedure!=null &&
              this.cdecon_procedure.equals(other.getCdecon_procedure()))) &&
            this.ndecon_preferred_order == other.getNdecon_preferred_order() &&
            ((this.soapAgentResponseCondition==null && other.getSoapAgentResponseCondition()==null) || 
             (this.soapAgentResponseCondition!=null &&
              this.soapAgentResponseCondition.equals(other.getSoapAgentResponseCondition())));
        // Cleared so the next call compares in full; left set, every later equals against a
        // different object would return false.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // Returns 0 on re-entry so a cycle adds nothing. Otherwise the field hashes are summed
        // from 1. Example: both strings null, order 5 and no condition gives 1 +
        // Long(5).hashCode() = 1 + 5 = 6.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getCdecon_name() != null) {
            _hashCode += getCdecon_name().hashCode();
        }
        if (getCdecon_procedure() != null) {
            _hashCode += getCdecon_procedure().hashCode();
        }
        _hashCode += new Long(getNdecon_preferred_order()).hashCode();
        if (getSoapAgentResponseCondition() != null) {
            _hashCode += getSoapAgentResponseCondition().hashCode();
        }
        // Cleared so later calls compute again; left set, every later hashCode would return 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

}
