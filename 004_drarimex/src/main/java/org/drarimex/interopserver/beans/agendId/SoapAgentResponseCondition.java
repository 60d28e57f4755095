package org.drarimex.interopserver.beans.agendId;

/**
 * Serializable bean for the conditions of a spill that a response applies to.
 */
public class SoapAgentResponseCondition implements java.io.Serializable {
    private String crespcond_amt_spilled;
    private String crespcond_cloud_condition;
    private String crespcond_leak_location;
    private String crespcond_spill_potential;
    private String crespcond_temp;
    private String crespcond_time_of_day;
    private String crespcond_wind_speed;
    private Long nrespcond_id;

    public SoapAgentResponseCondition() {
    }

    public String getCrespcond_amt_spilled() {
        return crespcond_amt_spilled;
    }

    public void setCrespcond_amt_spilled(String crespcond_amt_spilled) {
        this.crespcond_amt_spilled = crespcond_amt_spilled;
    }

    public String getCrespcond_cloud_condition() {
        return crespcond_cloud_condition;
    }

    public void setCrespcond_cloud_condition(String crespcond_cloud_condition) {
        this.crespcond_cloud_condition = crespcond_cloud_condition;
    }

    public String getCrespcond_leak_location() {
        return crespcond_leak_location;
    }

    public void setCrespcond_leak_location(String crespcond_leak_location) {
        this.crespcond_leak_location = crespcond_leak_location;
    }

    public String getCrespcond_spill_potential() {
        return crespcond_spill_potential;
    }

    public void setCrespcond_spill_potential(String crespcond_spill_potential) {
        this.crespcond_spill_potential = crespcond_spill_potential;
    }

    public String getCrespcond_temp() {
        return crespcond_temp;
    }

    public void setCrespcond_temp(String crespcond_temp) {
        this.crespcond_temp = crespcond_temp;
    }

    public String getCrespcond_time_of_day() {
        return crespcond_time_of_day;
    }

    public void setCrespcond_time_of_day(String crespcond_time_of_day) {
        this.crespcond_time_of_day = crespcond_time_of_day;
    }

    public String getCrespcond_wind_speed() {
        return crespcond_wind_speed;
    }

    public void setCrespcond_wind_speed(String crespcond_wind_speed) {
        this.crespcond_wind_speed = crespcond_wind_speed;
    }

    public Long getNrespcond_id() {
        return nrespcond_id;
    }

    public void setNrespcond_id(Long nrespcond_id) {
        this.nrespcond_id = nrespcond_id;
    }
}
