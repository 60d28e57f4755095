package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Serializable record of one agent observation. It holds both a Date and a Timestamp of when the
 * observation was made.
 */
public class IncidentAgentObservation implements Serializable {
    private long    id      = 0;
    
    private java.sql.Date           dateObserved;
    private String                  agentObservationValue;
    private AgentObservationType    agentObservationType;
    private Timestamp               mtsDateObserved;
    
    public IncidentAgentObservation() {
    }

    public long getId() {
        return id;
    }
    
    public void setId ( long id ) {
        this.id = id;
    }
    
    public java.sql.Date getDateObserved() {
        return dateObserved;
    }
    
    public java.sql.Timestamp getDateObservedAsTimestamp ()
    {
            return mtsDateObserved;
    }
    
    /**
     * A null timeStamp throws NullPointerException. The Date gets the same milliseconds, including
     * the time of day.
     */
    public void setDateObservedAsTimestamp ( java.sql.Timestamp timeStamp )
    {
            this.mtsDateObserved = timeStamp;
            this.dateObserved = new java.sql.Date ( timeStamp.getTime() );
    }
    
    /**
     * sets the date observed parsing the string to be
     * MM/dd/yyyy hh:mm a; an unparsable string clears the date
     *
     * @param dateString a string in the format of MM/dd/yyyy hh:mm a
     */
    public void setDateObserved ( String dateString ) {
        
        // Here hh runs 1 to 12 and needs the AM/PM marker, for example "03/15/2021 02:30 PM".
        // Non-lenient parsing rejects values such as month 13 instead of rolling them over.
        SimpleDateFormat df = new SimpleDateFormat ( "MM/dd/yyyy hh:mm a" );
        df.setLenient( false );
        try
        {
            java.util.Date currentDateTime = new java.util.Date();
            java.util.Date parsedDateTime = df.parse ( dateString );
            
            // Both dateObserved and the Timestamp are set to the parsed value.
            this.dateObserved = new java.sql.Date ( parsedDateTime.getTime() );
            this.mtsDateObserved = new Timestamp ( parsedDateTime.getTime() );
        }
        catch( ParseException pe )
        {
                // error in data inputs
                this.dateObserved = null;
                this.mtsDateObserved = null;
        }

    }
    
    public java.lang.String getAgentObservationValue() {
        return agentObservationValue;
    }
    
    public void setAgentObservationValue(java.lang.String agentObservationValue) {
        this.agentObservationValue = agentObservationValue;
    }
    
    public AgentObservationType getAgentObservationType() {
        return agentObservationType;
    }
    
    public void setAgentObservationType(AgentObservationType agentObservationType) {
        this.agentObservationType = agentObservationType;
    }

    public IncidentAgentObservation agentObservationClone()
    {
        IncidentAgentObservation magent = new IncidentAgentObservation();
        magent.setAgentObservationType ( this.getAgentObservationType() );
        magent.setAgentObservationValue ( this.getAgentObservationValue() );
        // The date is copied only when one is set. Cloning the Timestamp means the copy does not
        // share that object.
        if ( this.getDateObservedAsTimestamp() != null )
            magent.setDateObservedAsTimestamp ( (Timestamp)this.getDateObservedAsTimestamp().clone() );
        return magent;
    }
}
