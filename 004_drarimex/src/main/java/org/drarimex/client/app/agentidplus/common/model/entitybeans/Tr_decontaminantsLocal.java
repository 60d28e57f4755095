/*
 * Exposes the data of one decontaminant record. The three key values are read-only, while the
 * response condition values, procedure and preferred order have setters. In the shown bean, the
 * setters only change fields, and ejbStore writes only the procedure and preferred order to the
 * table. remove deletes the row immediately.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**  
 * Local view of a decontaminant record.
 */
public  interface Tr_decontaminantsLocal {
    Tr_decontaminantsPK getTr_decontaminantsPK();
    Tr_agent_recordsLocal getTr_agent_recordsLocal();
    Long getNagentrec_id();
    Long getNrespcond_id();
    String getCdecon_name();
    String getCrespcond_time_of_day();
    void setCrespcond_time_of_day(String crespcond_time_of_day);
    String getCrespcond_temp();
    void setCrespcond_temp(String crespcond_temp);
    String getCrespcond_wind_speed();
    void setCrespcond_wind_speed(String crespcond_wind_speed);
    String getCrespcond_amt_spilled();
    void setCrespcond_amt_spilled(String crespcond_amt_spilled);
    String getCrespcond_spill_potential();
    void setCrespcond_spill_potential(String crespcond_spill_potential);
    String getCrespcond_leak_location();
    void setCrespcond_leak_location(String crespcond_leak_location);
    String getCrespcond_cloud_condition();
    void setCrespcond_cloud_condition(String crespcond_cloud_condition);
    String getCdecon_procedure();
    void setCdecon_procedure(String cdecon_procedure);
    Long getNdecon_preferred_order();
    void setNdecon_preferred_order(Long ndecon_preferred_order);

     
        void remove();
        
}
