/*
 * Carries one response condition of an agent record as plain properties for SOAP transfer: seven
 * free-text conditions and a numeric id, each read and written through its own getter and setter
 * pair with no checks or conversion. The public no-argument constructor and the getter/setter
 * pairs let a bean serializer build the object empty and then fill each property by name.
 */
package org.drarimex.interopserver.beans.agendId;

/**
 * SOAP bean of the agent identification data: the condition a response applies to.
 */
public class SoapAgentResponseCondition implements java.io.Serializable {
    /**
     * Like the other six String properties, held as text exactly as set: nothing here parses or
     * validates it, and null stays null.
     */
    private java.lang.String crespcond_amt_spilled;
    private java.lang.String crespcond_cloud_condition;
    private java.lang.String crespcond_leak_location;
    private java.lang.String crespcond_spill_potential;
    private java.lang.String crespcond_temp;
    private java.lang.String crespcond_time_of_day;
    private java.lang.String crespcond_wind_speed;
    /**
     * A primitive long, so it can never be null; a bean built by the no-argument constructor and
     * never given an id reports 0.
     */
    private long nrespcond_id;

    /**
     * Leaves every String null and the id 0 until setters are called.
     */
    public SoapAgentResponseCondition() {
    }

    public java.lang.String getCrespcond_amt_spilled() {
        return crespcond_amt_spilled;
    }

    public void setCrespcond_amt_spilled(java.lang.String crespcond_amt_spilled) {
        this.crespcond_amt_spilled = crespcond_amt_spilled;
    }

    public java.lang.String getCrespcond_cloud_condition() {
        return crespcond_cloud_condition;
    }

    public void setCrespcond_cloud_condition(java.lang.String crespcond_cloud_condition) {
        this.crespcond_cloud_condition = crespcond_cloud_condition;
    }

    public java.lang.String getCrespcond_leak_location() {
        return crespcond_leak_location;
    }

    public void setCrespcond_leak_location(java.lang.String crespcond_leak_location) {
        this.crespcond_leak_location = crespcond_leak_location;
    }

    public java.lang.String getCrespcond_spill_potential() {
        return crespcond_spill_potential;
    }

    public void setCrespcond_spill_potential(java.lang.String crespcond_spill_potential) {
        this.crespcond_spill_potential = crespcond_spill_potential;
    }

    public java.lang.String getCrespcond_temp() {
        return crespcond_temp;
    }

    public void setCrespcond_temp(java.lang.String crespcond_temp) {
        this.crespcond_temp = crespcond_temp;
    }

    public java.lang.String getCrespcond_time_of_day() {
        return crespcond_time_of_day;
    }

    public void setCrespcond_time_of_day(java.lang.String crespcond_time_of_day) {
        this.crespcond_time_of_day = crespcond_time_of_day;
    }

    public java.lang.String getCrespcond_wind_speed() {
        return crespcond_wind_speed;
    }

    public void setCrespcond_wind_speed(java.lang.String crespcond_wind_speed) {
        this.crespcond_wind_speed = crespcond_wind_speed;
    }

    public long getNrespcond_id() {
        return nrespcond_id;
    }

    public void setNrespcond_id(long nrespcond_id) {
        this.nrespcond_id = nrespcond_id;
    }
}
