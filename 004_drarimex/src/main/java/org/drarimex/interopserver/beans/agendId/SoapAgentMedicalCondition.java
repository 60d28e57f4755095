/*
 * Holds one medical condition record: the agent state, exposure amount and exposure route as text,
 * plus a numeric exposure duration and a record ID.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: the medical condition an evaluation applies to.
 */
public class SoapAgentMedicalCondition implements java.io.Serializable {
    private java.lang.String cmedcond_agent_state;
    /**
     * The amount is text, not a number, so any unit or range it carries stays inside the string,
     * unparsed.
     */
    private java.lang.String cmedcond_exposure_amt;
    private java.lang.String cmedcond_exposure_route;
    /**
     * Both longs default to 0, so an unset duration or ID reads 0, the same as a real 0. This
     * class does not fix a unit for the duration.
     */
    private long nmedcond_exposure_duration;
    private long nmedcond_id;

    public SoapAgentMedicalCondition() {
    }

    public java.lang.String getCmedcond_agent_state() {
        return cmedcond_agent_state;
    }

    public void setCmedcond_agent_state(java.lang.String cmedcond_agent_state) {
        this.cmedcond_agent_state = cmedcond_agent_state;
    }

    public java.lang.String getCmedcond_exposure_amt() {
        return cmedcond_exposure_amt;
    }

    public void setCmedcond_exposure_amt(java.lang.String cmedcond_exposure_amt) {
        this.cmedcond_exposure_amt = cmedcond_exposure_amt;
    }

    public java.lang.String getCmedcond_exposure_route() {
        return cmedcond_exposure_route;
    }

    public void setCmedcond_exposure_route(java.lang.String cmedcond_exposure_route) {
        this.cmedcond_exposure_route = cmedcond_exposure_route;
    }

    public long getNmedcond_exposure_duration() {
        return nmedcond_exposure_duration;
    }

    public void setNmedcond_exposure_duration(long nmedcond_exposure_duration) {
        this.nmedcond_exposure_duration = nmedcond_exposure_duration;
    }

    public long getNmedcond_id() {
        return nmedcond_id;
    }

    public void setNmedcond_id(long nmedcond_id) {
        this.nmedcond_id = nmedcond_id;
    }
}
