/*
 * Declares the view clients get of one response. It offers getters for every field, setters for
 * every field except the parent, nrespcond_id and cprotequip_name, and remove, which deletes the
 * row. The setters change only the instance's fields; the database row changes only when ejbStore
 * runs.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

/**
 * Local interface for Enterprise Bean: Tr_responses
 */
public interface Tr_responsesLocal {
	
    /**
     * The parent record and nrespcond_id together form the key, so this interface has no setter
     * for either.
     */
    public Tr_agent_recordsLocal getTr_agent_recordsLocal() ;
	    
    /**
     * Returns a new key object built from the parent's id and nrespcond_id on each call.
     */
    public Tr_responsesPK getTr_responsesPK();

    public java.lang.Long getNrespcond_id() ;
	    
    public String getCrespcond_time_of_day() ;
	    
    public void setCrespcond_time_of_day(String tempString) ;
	    
    public String getCrespcond_temp() ;
	    
    public void setCrespcond_temp(String tempString) ;

    public String getCrespcond_wind_speed() ;
	    
    public void setCrespcond_wind_speed(String tempString) ;

    public String getCrespcond_amt_spilled() ;
	    
    public void setCrespcond_amt_spilled(String tempString) ;
	    
    public String getCrespcond_spill_potential() ;
	    
    public void setCrespcond_spill_potential(String tempString) ;

    public String getCrespcond_leak_location() ;
	    
    public void setCrespcond_leak_location(String tempString) ;

    public String getCrespcond_cloud_condition() ;
	    
    public void setCrespcond_cloud_condition(String tempString) ;

    public String getCprotequip_name() ;
	    
    public String getCprotequip_level() ;
	    
    public void setCprotequip_level(String tempString) ;

    public Long getNprotequip_life() ;
	    
    public void setNprotequip_life(Long tempString) ;
	    
    public String getCprotequip_url() ;
	    
    public void setCprotequip_url(String tempString) ;

    public String getCprotequip_desc() ;
	    
    public void setCprotequip_desc(String tempString) ;

    public Long getNresp_safety_dist() ;
	    
    /**
     * These setters take Long values despite the parameter name. The distances are persisted by
     * ejbStore, while the condition and equipment setters above only change fields that no
     * statement writes.
     */
    public void setNresp_safety_dist(Long tempString) ;
	    
    public Long getNresp_protective_dist() ;
	    
    public void setNresp_protective_dist(Long tempString) ;

    public String getCresp_responses() ;
	    
    public void setCresp_responses(String tempString) ;
	    
    public String getCresp_precautions() ;
	    
    public void setCresp_precautions(String tempString) ;
	
    public String getCresp_spillage_control() ;
	    
    public void setCresp_spillage_control(String tempString) ;

    /**
     * Deletes the database row at once and then clears the instance's fields.
     */
    public void remove();

}
