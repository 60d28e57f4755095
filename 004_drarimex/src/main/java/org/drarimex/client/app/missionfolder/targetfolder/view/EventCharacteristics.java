/*
 * Holds one event type's data as a serializable bean: text properties, two ratings, a hazards
 * vector, start and end timestamps, an id, a second id and a posted flag. Callers fill it through
 * the constructors or setters and read it back through getters. The only derived outputs are the
 * Low/Medium/High labels, the three-element vector from getEventInfo and the name from toString.
 * Start and end dates can be set directly as timestamps or parsed from strictly formatted text.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Event characteristics class hold properties of an event type including
 * name, alias, category description, original and communication histories, economic and
 * symbolic values, isSaved status and id. Also it contains methods to get set all 
 * properties of event type.
 */

public class EventCharacteristics extends org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType implements Serializable {
    
    /**
     * Text properties start as empty strings rather than null, so getters return "" until set;
     * setters store whatever they are given, including null.
     */
    private String name         = "";
    private String alias        = "";
    private String category     = "";
    private String description  = "";
    private String saved        = "";
    private String communication = "";
    private String history      = ""; 
    /**
     * Both ratings default to 0, which the string getters report as Low.
     */
    private int economic_value;
    private int symbolic_value;
    /**
     * Null unless set by the constructor that takes a vector or by setHazard; the vector is kept
     * by reference, so the caller's later changes to it show here.
     */
    private java.util.Vector hazards;
    /**
     * Both timestamps stay null until set, and a failed text parse sets them back to null.
     */
    private java.sql.Timestamp startDate;
    private java.sql.Timestamp endDate;
    /**
     * Defaults to -1 when no id is given: the constructor taking hazards leaves it at -1, while
     * the one taking an id leaves hazards null.
     */
    private long id             = -1;
    private long cogId = 0;
    private boolean isPosted = false;
    /**
     * Constructor
     */
    public EventCharacteristics() {
    }

    /**
     * Constructor
     */
    public EventCharacteristics(String name, String alias, String category, java.util.Vector hazards) {
        this.name = name;
        this.alias = alias;
        this.category = category;
        this.hazards = hazards;
    }

    public EventCharacteristics(String name, String alias, String category, long id) {
        this.name = name;
        this.alias = alias;
        this.category = category;
        this.id = id;
    } 

    /**
     * Returns a new vector ordered name, category, alias, so category comes before alias, unlike
     * the constructor arguments.
     */
    public java.util.Vector getEventInfo() {
        java.util.Vector e = new java.util.Vector();
        e.add(name);
        e.add(category);
        e.add(alias);

        return e;
    } 
    
    // Methods to set/get TargetFolderType's properties
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setAlias(String alias) {
        this.alias=alias;
    }
    
    public String getAlias() {
        return alias;
    }
    
    public void setCategory(String category) {
        this.category=category;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setDescription(String description) {
        this.description=description;
    }
    
    public String getDescription() {
      return description;
    }
    
    public void setSaved(String saved) {
        this.saved=saved;
    }
    
    public String getSaved() {
        return saved;
    }
    
    public long getId() {        
        return id;
    }    

    public void setId(long id) {             
        this.id = id;
    }

    public void setCommunication (String communication){
      this.communication=communication;
    }
    
    public String getCommunication() {
      return communication;

        }
            
    public void setHistory(String history){
       this.history=history;
      }

    public String getHistory(){
      return history;
      
    }
    
    public void setEconomicValue (int economic_value){
      this.economic_value=economic_value;
      
    }
    
    public int getEconomicValue() {
      return economic_value;
            
     }
        
    public void setSymbolicValue (int symbolic_value){
      this.symbolic_value=symbolic_value;
      
     }
    
    public int getSymbolicValue(){
      return symbolic_value;
      
     }
    
    public java.util.Vector getHazards(){
        return hazards;
       
    }

    public void setHazard (java.util.Vector hazards){
        this.hazards=hazards;
    }
    
    public long getCogId() {
        return cogId;
    }
    
    public void setCogId(long id) {
        this.cogId = id;
    }
    
    /**
     * Setters to set the status isPosted
     */
    public void setPosted(boolean posted) {  	
    	this.isPosted = posted;
    }
    
    /**
     * Getters
     */
    public boolean isPosted() {
    	return this.isPosted;
    }
   /**
    * Gets economic value of an event type
    */ 
    public String getStringEconomicValue() {
        // Only 0 and 1 have their own labels; anything else falls through to High, so 2 and -1
        // both give High, while the default 0 gives Low.
        if (economic_value == 0)
            return "Low";

        if (economic_value == 1)
            return "Medium";
 
        return "High";
      
     }
    /**
     * Gets symbolic value of an event type
     */ 
    public String getStringSymbolicValue() {
        // Same mapping as the economic label: 0 is Low, 1 is Medium, every other value is High.
        if (symbolic_value == 0)
            return "Low";

        if (symbolic_value == 1)
            return "Medium";

        return "High";
       }
    
    /**
     * Get event name
     */
    public String toString() {
        // Returns the bare name, which is null if setName(null) was called.
        return this.getName();
    }

    /**
     * Gets start and end date of an event type
     */
    public java.sql.Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(String val) {
        // The pattern is month/day/four-digit year, then a 12-hour hour, minutes and an AM/PM
        // marker read in the default locale; non-lenient parsing rejects out-of-range fields such
        // as month 13 or hour 13 instead of rolling them over.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
       
        formatter.setLenient(false); // strict formatting
        // an unparsable date leaves the start date unset
        try {
            Date curr = new Date();
            Date date = formatter.parse(val);
            // The timestamp keeps the parsed instant in milliseconds; parse(String) stops once the
            // pattern is matched, so trailing text is ignored.
            startDate = new java.sql.Timestamp(date.getTime());
        } catch (ParseException e) {
            startDate = null;
        }
    }

    public void setStartDate(java.sql.Timestamp val) {
        startDate = val;
    }

    public java.sql.Timestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(String val) {
        // Uses the same strict pattern as the text start-date setter, so both ends accept
        // identical input.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        formatter.setLenient(false); // strict formatting
        // an unparsable date leaves the end date unset
        try {
        Date curr = new Date();
      Date date = formatter.parse(val);

      endDate = new java.sql.Timestamp(date.getTime());
    } catch (ParseException e) {
      endDate = null;
    }
    }

    public void setEndDate(java.sql.Timestamp val) {
        endDate = val;
    }
   

}
