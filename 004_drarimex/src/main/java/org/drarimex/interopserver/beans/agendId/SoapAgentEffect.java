/*
 * Serializable data bean of nine optional text fields, each with a getter and setter. equals
 * treats two objects as equal when every field is either null in both or equal by String.equals.
 * hashCode adds the hashes of the non-null fields to a start value of 1. Both methods are
 * synchronized on the instance and use an instance flag that cuts recursion short on re-entry.
 */
package org.drarimex.interopserver.beans.agendId;

public class SoapAgentEffect implements java.io.Serializable {
    /**
     * Every field may be null; in equals a null matches only another null, and in the hash it adds
     * nothing.
     */
    private String ceffect_durtime_mild;

    private String ceffect_durtime_severe;

    private String ceffect_effect;

    private String ceffect_exposure;

    private String ceffect_impact;

    private String ceffect_onset_time;

    private String ceffect_remarks;

    private String ceffect_route;

    private String ceffect_state;

    /**
     * Leaves every field null, so an empty bean can be created first and filled through the
     * setters afterwards.
     */
    public SoapAgentEffect() {
    }

    public String getCeffect_durtime_mild() {
        return ceffect_durtime_mild;
    }

    public void setCeffect_durtime_mild(String ceffect_durtime_mild) {
        this.ceffect_durtime_mild = ceffect_durtime_mild;
    }

    public String getCeffect_durtime_severe() {
        return ceffect_durtime_severe;
    }

    public void setCeffect_durtime_severe(String ceffect_durtime_severe) {
        this.ceffect_durtime_severe = ceffect_durtime_severe;
    }

    public String getCeffect_effect() {
        return ceffect_effect;
    }

    public void setCeffect_effect(String ceffect_effect) {
        this.ceffect_effect = ceffect_effect;
    }

    public String getCeffect_exposure() {
        return ceffect_exposure;
    }

    public void setCeffect_exposure(String ceffect_exposure) {
        this.ceffect_exposure = ceffect_exposure;
    }

    public String getCeffect_impact() {
        return ceffect_impact;
    }

    public void setCeffect_impact(String ceffect_impact) {
        this.ceffect_impact = ceffect_impact;
    }

    public String getCeffect_onset_time() {
        return ceffect_onset_time;
    }

    public void setCeffect_onset_time(String ceffect_onset_time) {
        this.ceffect_onset_time = ceffect_onset_time;
    }

    public String getCeffect_remarks() {
        return ceffect_remarks;
    }

    public void setCeffect_remarks(String ceffect_remarks) {
        this.ceffect_remarks = ceffect_remarks;
    }

    public String getCeffect_route() {
        return ceffect_route;
    }

    public void setCeffect_route(String ceffect_route) {
        this.ceffect_route = ceffect_route;
    }

    public String getCeffect_state() {
        return ceffect_state;
    }

    public void setCeffect_state(String ceffect_state) {
        this.ceffect_state = ceffect_state;
    }

    /**
     * Set to the partner object for the length of an equals call. A re-entrant call against the
     * same partner returns true by identity instead of comparing again.
     */
    private Object __equalsCalc = null;
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoapAgentEffect)) return false;
        SoapAgentEffect other = (SoapAgentEffect) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Fields are read directly on this side and through getters on the other. A clause fails
        // when exactly one side is null or when the strings differ, and the && chain stops at the
        // first failure.
        _equals = true && 
            ((this.ceffect_durtime_mild==null && other.getCeffect_durtime_mild()==null) || 
             (this.ceffect_durtime_mild!=null &&
              this.ceffect_durtime_mild.equals(other.getCeffect_durtime_mild()))) &&
            ((this.ceffect_durtime_severe==null && other.getCeffect_durtime_severe()==null) || 
             (this.ceffect_durtime_severe!=null &&
              this.ceffect_durtime_severe.equals(other.getCeffect_durtime_severe()))) &&
            ((this.ceffect_effect==null && other.getCeffect_effect()==null) || 
             (this.ceffect_effect!=null &&
              this.ceffect_effect.equals(other.getCeffect_effect()))) &&
            ((this.ceffect_exposure==null && other.getCeffect_exposure()==null) || 
             (this.ceffect_exposure!=null &&
              this.ceffect_exposure.equals(other.getCeffect_exposure()))) &&
            ((this.ceffect_impact==null && other.getCeffect_impact()==null) || 
             (this.ceffect_impact!=null &&
              this.ceffect_impact.equals(other.getCeffect_impact()))) &&
            ((this.ceffect_onset_time==null && other.getCeffect_onset_time()==null) || 
             (this.ceffect_onset_time!=null &&
              this.ceffect_onset_time.equals(other.getCeffect_onset_time()))) &&
            ((this.ceffect_remarks==null && other.getCeffect_remarks()==null) || 
             (this.ceffect_remarks!=null &&
              this.ceffect_remarks.equals(other.getCeffect_remarks()))) &&
            ((this.ceffect_route==null && other.getCeffect_route()==null) || 
             (this.ceffect_route!=null &&
              this.ceffect_route.equals(other.getCeffect_route()))) &&
            ((this.ceffect_state==null && other.getCeffect_state()==null) || 
             (this.ceffect_state!=null &&
              this.ceffect_state.equals(other.getCeffect_state())));
        // Reset so the next call does a full comparison; left set, every later equals against a
        // different object would return false.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // Guard against re-entry: a nested call made while this object is already being hashed
        // returns 0.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The sum starts at 1 and adds each non-null String hash, wrapping on int overflow.
        // Example: with only ceffect_state set to "a" the result is 1 + 97 = 98. Because addition
        // ignores order, putting "a" in ceffect_route instead also gives 98, and equals still
        // tells the two apart.
        int _hashCode = 1;
        if (getCeffect_durtime_mild() != null) {
            _hashCode += getCeffect_durtime_mild().hashCode();
        }
        if (getCeffect_durtime_severe() != null) {
            _hashCode += getCeffect_durtime_severe().hashCode();
        }
        if (getCeffect_effect() != null) {
            _hashCode += getCeffect_effect().hashCode();
        }
        if (getCeffect_exposure() != null) {
            _hashCode += getCeffect_exposure().hashCode();
        }
        if (getCeffect_impact() != null) {
            _hashCode += getCeffect_impact().hashCode();
        }
        if (getCeffect_onset_time() != null) {
            _hashCode += getCeffect_onset_time().hashCode();
        }
        if (getCeffect_remarks() != null) {
            _hashCode += getCeffect_remarks().hashCode();
        }
        if (getCeffect_route() != null) {
            _hashCode += getCeffect_route().hashCode();
        }
        if (getCeffect_state() != null) {
            _hashCode += getCeffect_state().hashCode();
        }
        // Cleared so later calls compute again; left set, every later hashCode would return 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

}
