package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the medical condition an evaluation and treatment applies to.
 */
public class SoapAgentMedicalCondition implements java.io.Serializable {
    private String cmedcond_agent_state;
    private String cmedcond_exposure_amt;
    private String cmedcond_exposure_route;
    private Long nmedcond_exposure_duration;
    private Long nmedcond_id;

    public SoapAgentMedicalCondition() {
    }

    public String getCmedcond_agent_state() {
        return cmedcond_agent_state;
    }

    public void setCmedcond_agent_state(String cmedcond_agent_state) {
        this.cmedcond_agent_state = cmedcond_agent_state;
    }

    public String getCmedcond_exposure_amt() {
        return cmedcond_exposure_amt;
    }

    public void setCmedcond_exposure_amt(String cmedcond_exposure_amt) {
        this.cmedcond_exposure_amt = cmedcond_exposure_amt;
    }

    public String getCmedcond_exposure_route() {
        return cmedcond_exposure_route;
    }

    public void setCmedcond_exposure_route(String cmedcond_exposure_route) {
        this.cmedcond_exposure_route = cmedcond_exposure_route;
    }

    public Long getNmedcond_exposure_duration() {
        return nmedcond_exposure_duration;
    }

    public void setNmedcond_exposure_duration(Long nmedcond_exposure_duration) {
        this.nmedcond_exposure_duration = nmedcond_exposure_duration;
    }

    public Long getNmedcond_id() {
        return nmedcond_id;
    }

    public void setNmedcond_id(Long nmedcond_id) {
        this.nmedcond_id = nmedcond_id;
    }
}
