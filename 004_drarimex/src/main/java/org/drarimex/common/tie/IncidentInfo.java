package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Holds the information of an incident record together with its aggregate
 * objects, and provides validation, posting and cloning of the incident.
 */

public class IncidentInfo implements Serializable{
	 
    private String[][] dataMap;
   
    private long id; 
    private String number;
    private IncidentCategory category;
    private long categoryId = 0;
    private String name;
    private IncidentType type;
    private long typeId = 0;
    private Timestamp date;
    private String dateType = "";
    private String timeZone = "";
    private Timestamp modifiedDate;
    private String description;
    private IncidentPhase phase;
    private long phaseId = 0;
    private IncidentNotificationLevel notificationLevel;
    private long notificationLevelId = 0;
    private IncidentStatus status;
    private long statusId = 0;
    private IncidentSeverity severity; 
    private long severityId = 0;
    private String remarks;
    private String source;
    private String additionalIssue;
    private String plansRecommendation;
    private long cogId = 0;
    private long owningCogId = 0;
    private String cogName = null;
    private long versionNum = 0;
    private boolean mbIsMapData = false;
    private boolean mbHasAttachments = false;
    private boolean mbHasSNR = false;
    /**
     * New incidents start active; getGUILabel appends "(Archived)" when this is false.
     */
    private boolean mbIsActive = true;
    private boolean isPlottableOnNSM = false;
    private boolean isPlottableOnMyMap = false;
    private String mstrIncidentAgentRemarks = null;
    private boolean mbIsIncidentCause = false;
    private AgentConfirmationType moAgentConfirmationType = null;
    private int miActConfirmId = 0;
    private String vendorUniqueId = null;
    /**
     * These are cached display names, left at "" until set through the name setters or through
     * setPhase, setStatus, setSeverity or setNotificationLevel.
     */
    String mstrCategoryName = "";
    String mstrTypeName = "";
    String mstrPhaseName = "";
    String mstrNotificationLevelName = "";
    String mstrStatusName = "";
    String mstrSeverityName = "";

    /********* Aggregate Objects stored in the incident record *********/
    private ArrayList incidentSites;
    private Vector infrastructureInfo;
    private Vector casualtyInfo;
    /**
     * incidentSites, infrastructureInfo, casualtyInfo and mapAddresses start null, and their
     * getters substitute empty collections. The vectors created here are returned directly.
     */
    private Vector weatherObservations = new Vector();
    private Vector agentInformation = new Vector();
    private Vector evacuationInformation = new Vector();
    private Vector shelterInPlaceInfo = new Vector();
    private Vector designatedShelterInfo = new Vector();
    private Vector medicalFacilityInfo = new Vector();
    private Vector journalEntries = new Vector();
    private PropertyDamageInfoObject propertyDamageInfo = null;
    private Vector mapAddresses;
 
    private PostStatus postStatus;
  
    private boolean isPostedTo = false;
	 

    /** Default Constructor */
    public IncidentInfo() {
    }

    /** Simplified constructor to construct incident info object with summary data. */
    public IncidentInfo(long id, String number, IncidentCategory category, String name, 
            IncidentType type, String incidentDate,  String description, IncidentPhase phase,
            IncidentNotificationLevel notificationLevel, IncidentStatus status, IncidentSeverity severity, 
            String remarks, String source){
        // Fields are assigned directly rather than through the setters. The cached phase, status,
        // severity and notification level names therefore stay empty, and the numeric id fields
        // stay 0.
        this.id= id;
        this.number= number;
        this.category= category;
        this.name= name;
        this.type= type;
        // The string is parsed strictly, and text that does not match the pattern leaves the date
        // null.
        this.setDate(incidentDate);
        this.description= description;
        this.phase= phase;
        this.notificationLevel= notificationLevel;
        this.status= status;
        this.severity= severity;
        this.remarks= remarks;
        this.source = source;
    }
    
    public IncidentInfo (long id, String number, IncidentCategory category, String name,
            		IncidentType type, java.sql.Timestamp incidentDate,
            		String description, IncidentPhase phase, IncidentNotificationLevel notificationLevel,
            		IncidentStatus status, IncidentSeverity severity, String remarks,
            		String source) {
            		this.id = id;
            		this.number = number;
            		this.category = category;
            		this.name = name;
            		this.type = type;
            		this.setDate (incidentDate);
            		this.description = description;
            		this.phase = phase;
            		this.notificationLevel = notificationLevel;
            		this.status = status;
            		this.severity = severity;
            		this.remarks = remarks;
            		this.source = source;
    }

    // Get-set meths of the basic profile info.
	/**
	 * Get the incidents Id.
	 *
	 * return long - the IncidentId
	 */
    public long getId() {
        return id;
    }
    /**
     * Set the incidents Id.
     *
     * @param long id - the IncidentId
     */
    public void setId (long id) {
        this.id= id;
    }
    /**
     * Get the incidents number.
     *
     * return String - the incidentNumber
     */
    public String getNumber() {
        return number;
    }
    /**
     * Sets the incidents number.
     *
     * @param String  - the incidentNumber
     */
    public void setNumber(String number) {
        this.number= number;
    }

    /**
     * Gets the incidents category.
     *
     * return IncidentCategory - the incidentCategory
     */
    public IncidentCategory getCategory() {
        return category;
    }
    /**
     * Gets the Incident Category Name.
     *
     * @return  string  - the incidentCategory name. 
     */
    public String getCategoryName() {
        return mstrCategoryName;
    }
    /**
     * Sets the Incident Category Name.
     *
     * @param  string  - the incidentCategory name. 
     */
    public void setCategoryName(String categoryName) {
         mstrCategoryName = categoryName;
     }
    public void setPhaseName(String phaseName) {
         mstrPhaseName= phaseName;
    }
     public String getPhaseName() {
        return mstrPhaseName;
     }
  public  void  setNotificationLevelName(String name) {
     mstrNotificationLevelName = name;
 }
     /**
     * Gets the Incident notificationLevel Name.
     *
     * @return  string
     */
    public String getNotificationLevelName() {
        return  mstrNotificationLevelName;
       
    }
 public  void  setStatusName(String name) {
         mstrStatusName = name;
     }
        /**
     * Gets the Incident Status Name.
     *
     * @return  string
     */
    public String getStatusName() {
    return  mstrStatusName;
       
    }
    /**
     * Sets the Incident Severity Name.
     *
     * @param  string
     */  
 public  void  setSeverityName(String name) {
         mstrSeverityName = name;
     }
	/**
	 * Gets the  Incident Severity Name.
	 *
	 * @return  string  -  the IncidentSeverity Name. 
	 */
    public String getSeverityName() {
       return mstrSeverityName;
    }
    /**
     * Gets the Incident Type Name.
     *
     * @return  string
     */
 
    public String getTypeName() {
        
 
 return mstrTypeName;
    }
    /**
     * Sets the Incident Type Name.
     *
     * @param  string
     */
    public void setTypeName(String name) {
	   mstrTypeName = name;
	}

    /**
     * Sets the incidents Category.
     *
     * @param IncidentCategory
     */
    public void setCategory (IncidentCategory category) {
        this.category= category;
         // categoryId starts at 0, so this branch runs unless a negative id was set first, and
         // then the category must be non-null. The cached category name is not updated here;
         // setCategoryName does that.
         if (categoryId >= 0){
           category.setName(category.getName());
        }
    }
      /**
     * Sets the incidents CategoryId.
     *
     * @param long  - IncidentCategoryId
     */
    public void setCategoryId (long categoryId) {
        this.categoryId= categoryId;
    }
    /**
     * Gets the IncidentCategoryID
     *
     * @return  long  -  incidentCategoryID
     */
    public long getCategoryId() {
        return categoryId;
    }
      /**
     * Get the incidents name.
     *
     * return String - the IncidentName
     */
    public String getName() {
        return this.name;
    }
    /**
     * Sets the incidents name.
     *
     * @param String - the IncidentName
     */
    public void setName(String name) {
        this.name= name;
    }
	/**
	 * Get the incidents type.
	 *
	 * return IncidentType - the IncidentType
	 */
    public IncidentType getType() {
        return this.type;
    }
    /**
     * Sets the incidents type.
     *
     * @param IncidentType - the IncidentType
     */
    public void setType(IncidentType type) {
        this.type= type;
    }
    /**
     * Get the incidents date.
     *
     * return Timestamp - the IncidentDate
     */
    public Timestamp getDate() {
        return date;
    }
    /**
     * Sets the incidents date.
     *
     * @param String - the IncidentDate as a String.
     * Formatted "MM/dd/yyyy hh:mm a", to convert to 
     * a sql.Timestamp with zero seconds and milliseconds.
     */
    public void setDate(String date) {
        // Set up date info
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        
        // Parse the date strictly
        sdf.setLenient(false);
        try {
            Date currentDate = new Date();
            // Parsing uses the JVM default time zone and a 12-hour clock with an AM/PM marker.
            // With leniency off, an out-of-range field such as month 13 fails instead of rolling
            // over into the next year.
            Date incDate = sdf.parse(date);
            this.date = new Timestamp (incDate.getTime());
        }catch(ParseException pe){
            // An unparseable date leaves the incident without a date
            this.date = null;
        }
    }
    /**
     * Sets the incidents date.
     *
     * @param Timestamp - the IncidentDate 
     * 
     */
    public void setDate(Timestamp date) {
    	this.date = date;
    }
    /**
     * Gets the incidents ModifiedDate.
     *
     * @return Timestamp - the IncidentModifiedDate 
     *  
     */
    public Timestamp getModifiedDate() {
        return this.modifiedDate;
    }
    /**
     * Sets the incidents ModifiedDate.
     *
     * @param Timestamp - the IncidentModifiedDate 
     *  
     */
    public void setModifiedDate(Timestamp date) {
        this.modifiedDate = date;
    }
    /**
     * Gets the incidents dateType.
     *
     * @return String - the IncidentDateType 
     *  
     */
    public String getDateType() {
        return this.dateType;  
    }
    /**
     * Sets the incidents dateType.
     *
     * @param String - the IncidentDateType 
     *  
     */
    public void setDateType(String dateType) {
        this.dateType= dateType;
    }
    /**
     * Sets the incidents timeZone.
     *
     * @param String - the incidentTimeZone 
     *  
     */
    public void setTimeZone(String timeZone) {
        this.timeZone= timeZone;
    }
    /**
     * Gets the incidents TimeZone.
     *
     * @return String - the IncidentTimeZone 
     *  
     */
    public String getTimeZone() {
        
        // an incident without an id uses the local default time zone
        if (getId() == 0) {
            // An incident whose id is 0 reports the JVM default zone's short US-English name.
            // Daylight time is chosen from the current moment, not from the incident date. Once an
            // id is set, the stored timeZone string is returned, even if it is empty.
            return TimeZone.getDefault().getDisplayName(
                TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT, Locale.US);
        }
       
            return timeZone;
        
        
    }
      /**
     * Gets the incidents description.
     *
     * @return String - the IncidentDescription 
     *  
     */
    public String getDescription() {
        return this.description;
    }
    /**
     * Sets the incidents description.
     *
     * @param String - the IncidentDescription 
     *  
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Gets the incidents phase.
     *
     * @return IncidentPhase - the IncidentPhase 
     *  
     */
    public IncidentPhase getPhase() {
        return this.phase;
    }
    /**
     * Sets the incidents phase.
     *
     * @param IncidentPhase - the IncidentPhase 
     *  
     */
    public void setPhase(IncidentPhase phase) {
        this.phase = phase;
 // The phase must be non-null. Its name is cached for getPhaseName.
 setPhaseName(phase.getName());
    }
/**
     * Sets the incidents phaseId.
     *
     * @param long - the incidentPhaseId 
     *  
     */
  public void setPhaseId (long phaseId) {
      this.phaseId= phaseId;
  }
    /**
     * Gets the incidents phaseId.
     *
     * @return long - the incidentPhaseId 
     *  
     */
    public long getPhaseId() {
        
        
        return phaseId;
        
        
    }
      /**
     * Gets the incidents notificationLevel.
     *
     * @return IncidentNotificationLevel - the IncidentNotificationLevel 
     *  
     */
    public IncidentNotificationLevel getNotificationLevel() {
        return this.notificationLevel;
    }
    /**
     * Sets the incidents notificationLevel.
     *
     * @param IncidentNotifiactionLevel - the IncidentNotificatioinLevel 
     *  
     */
    public void setNotificationLevel(IncidentNotificationLevel notificationLevel) {
        this.notificationLevel = notificationLevel;
        // The notification level must be non-null. Its name is cached for
        // getNotificationLevelName.
        setNotificationLevelName(notificationLevel.getName());
    }
    
      /**
     * Gets the incidents notificationLevelId.
     *
     * @return long - the IncidentNotificatioinLevelId 
     *  
     */
    public long getNotificationLevelId() {
        return this.notificationLevelId;
    }
    /**
     * Sets the incidents notificationLevelid.
     *
     * @param long - the IncidentNotificatioinLevelId 
     *  
     */
    public void setNotificatioinLevelId (long notificationLevelId) {
            this.notificationLevelId= notificationLevelId;
    }
          
    /**
     * Gets the incidents status.
     *
     * @return IncidentStatus - the IncidentStatus
     *  
     */
    public IncidentStatus getStatus() {
        return this.status;
    }
    /**
     * Sets the incidents status.
     *
     * @param  IncidentStatus
     *  
     */
    public void setStatus(IncidentStatus status) {
        // The status must be non-null. Its name is cached before the field is assigned.
        setStatusName(status.getName());
        this.status = status;
    }
    /**
     * Sets the incidents statusId.
     *
     * @param  long  - IncidentStatusId
     *  
     */
    public void setStatusId(long statusId) {
        this.statusId= statusId;
    }
  
     /**
     * Get the incidents statusId.
     *
     * @return  long  - IncidentStatusId
     *  
     */
    public long getStatusId() {
      return statusId;
    }
    /**
     * Get the incidents severity.
     *
     * @return IncidentSeverity - the IncidentSeverity
     *  
     */
    public IncidentSeverity getSeverity() {
        return this.severity;
    }
    /**
     * Sets the incidents severity.
     *
     * @param IncidentSeverity - the IncidentSeverity
     *  
     */
    public void setSeverity(IncidentSeverity severity) {
    // The severity must be non-null. Its name is cached before the field is assigned.
    setSeverityName(severity.getName());
    this.severity = severity;
    }
    /**
     * Sets the incidents severity.
     *
     * @param long - the IncidentSeverityId
     *  
     */
    public void setSeverity(long severityId) {
        // This overload sets only the numeric severity id; the severity object and its cached name
        // are untouched.
        this.severityId= severityId;
    }
	
    /**
     * Gets the incidents severity.
     *
     * @return long - the IncidentSeverityId
     *  
     */
    public long getSeverityId() {
        return severityId;
    }
    /**
     * Gets the incidents Remarks.
     *
     * @return  String - the IncidentRemarks
     *  
     */
    public String getRemarks() {
        // Null is reported as "", which lets checkConstraints and equals call String methods
        // without a null check.
        if( remarks == null) return "";
        return remarks;
    }
    /**
     * Sets the incidents Remarks.
     *
     * @param  String - the IncidentRemarks
     *  
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    /**
     * Get the incidents Source.
     *
     * @return  String - the IncidentSource
     *  
     */
    public String getSource() {
        return source;
    }
    /**
     * Sets the incidents Source.
     *
     * @param   String - the IncidentSource
     *  
     */
    public void setSource(String source) {
        this.source = source;
    }
    /**
     * Sets the incidents Additional Issue
     *
     * @param String - the IncidentAdditionalIssue
     *  
     */
    public void setAdditionalIssue(String issue) {
        this.additionalIssue = issue;
    }
    /**
     * Gets the incidents Additional Issue
     *
     * return String - the IncidentAdditionalIssue
     *  
     */
    public String getAdditionalIssue() {
        if( additionalIssue == null) return "";
        return additionalIssue;
    }
    /**
     * Sets the incidents Plans Recommendation
     *
     * @param String - the IncidentPlansRecommendation
     *  
     */
    public void setPlansRecommendation(String plans) {
        this.plansRecommendation = plans;
    }
    /**
     * Gets the incidents PlansRecommendation
     *
     * return String - the IncidentPlansRecommendation
     *  
     */
   public String getPlansRecommendation() {
        if( plansRecommendation == null) return "";
           return plansRecommendation;
       }
    /**
     * Set the cogId for this incident.
     * param  long - Community of Interest ID
     */
    public void setCogId(long cogId) {
        this.cogId = cogId;
    }
    /**
     * Gets the Community of Interest ID to which this incident is attached.
     * return long - Community of Interest ID
     */
    public long getCogId() {
        return cogId;
    }

   /**
     * Set the Owning cogId for this incident.
     * param  long - Community of Interest ID
     */
    public void setOwningCogId(long cogId) {
        this.owningCogId = cogId;
    }
    /**
     * Gets the Community of Interest ID that owns this incident.
     * return long - Community of Interest ID
     */
    public long getOwningCogId() {
        return owningCogId;
    }

     /**
     * Sets the Community of Interest name.
     * param String - Community of Interest Name for return
     */
    public void setCogName (String cogName) {
        this.cogName = cogName;
    }
    /**
     * Gets the Community of Interest name.
     * return String - Community of Interest Name
     */
    public  String getCogName () {
        return cogName;
    }
    /**
     * Reports whether or not this incident has been attached to any COGS
     * @return        true if it is or false if it is not
     */
    public boolean isPostedTo () {
        return isPostedTo;
    }

    /**
     * Update the isPostedTo flag.
     * @param         boolean isPostedTo - true when it is to be set true; false otherwise
     */
    public void setIsPostedTo (boolean isPostedTo) {
        this.isPostedTo = isPostedTo;
    }

    /**
     * Set the version number of the object based on the number of times it has
     * been released.
     *
     * @param         long versionNum - the version number
     */
    public void setVersionNumber (long versionNum) {
        this.versionNum = versionNum;
    }

    /**
     * Get the version number of the object based on the number of times it has
     * been released.
     *
     * @return        long - the number of times the object has been released
     */
    public long getVersionNumber () {
        return versionNum;
    }


    public ArrayList getIncidentSites() {
        // A null or empty list yields a fresh empty list. Adding to the returned list only reaches
        // the incident when it already had sites.
        if (incidentSites== null || incidentSites.size() == 0) {
            return new ArrayList();
        }
        return incidentSites;
    }
  
    public void setIncidentSites(ArrayList sites){
        this.incidentSites = sites;
    }
   
	
    public Vector getInfrastructureInfo() {
        // A null vector yields a fresh, detached empty vector. Once a vector is set, the live one
        // is returned and edits go straight into the incident.
        if (infrastructureInfo== null) {
            return new Vector();
       }
        return this.infrastructureInfo;
    }
   
    public void setInfrastructureInfo(Vector infoObjects){
        infrastructureInfo= infoObjects;
    }
    
    
  
    public Vector getCasualtyInfo() {
        if ( casualtyInfo== null) {
            return new Vector();
        }
        return casualtyInfo;
    }
   
    public void setCasualtyInfo(Vector infoObjects) {
        casualtyInfo = infoObjects;
    }
          
   
   public Vector getMapAddresses() {
        if (mapAddresses== null) {
            return new Vector();
        }
        return mapAddresses;
    }
   
    public void setMapAddresses (Vector infoObjects) {
        mapAddresses = infoObjects;
    }
 
   public Vector getJournalEntries() {
        if (journalEntries== null) {
            return new Vector();
        }
        return journalEntries;
    }
           
    public void setJournalEntries(Vector infoObjects) {
        journalEntries = infoObjects;
    }

    /**
     * Unlike the null-guarded getters, this one and the other eagerly created vectors are returned
     * as they are, so a null passed to the setter comes back as null.
     */
    public Vector getWeatherObservations() {
        return weatherObservations;
    }

    public void setWeatherObservations(Vector info) {
        weatherObservations = info;
    }
   
  public TIEWO_DataObject getObservation (String facilityName){
      // Returns the first observation whose facility name matches exactly, or null when none
      // matches. Facility names must be non-null. Each index is printed to standard output.
      for (int i=0;i <weatherObservations.size();i++){
        TIEWO_DataObject tieWeatherDataObject = 
            (TIEWO_DataObject) weatherObservations.elementAt(i);
        System.out.println(i);
        if (tieWeatherDataObject.getFacilityName().equals(facilityName)){
            System.out.println("Facility name ["+facilityName + "] Matched");
            return tieWeatherDataObject;
        }
      }//end for
      return null;
    }//end getObservation  
 
    public Vector getEvacuationInfo() {
        
        if (evacuationInformation!= null) {
            return evacuationInformation;
        }
        return new Vector();
        
    }
        
    public void setEvacuationInfo(Vector infoObjects) {
        this.evacuationInformation = infoObjects;
    }
	
	/**
	 * Gets a Vector of ShelterInPlaceInfo Objects
	 * 
	 * @return Vector ShelterInPlaceInfo Objects
	 */
	public Vector getShelterInPlaceInfo() {
		return this.shelterInPlaceInfo;
	}
	
		/**
	 * Sets the Vector of ShelterInPlaceInfo Objects
	 * 
	 * @param infoObjects The new ShelterInPlaceInfo value
	 */
	public void setShelterInPlaceInfo(Vector infoObjects) {
		this.shelterInPlaceInfo = infoObjects;
	}

	/**
	 * Gets a Vector of DesignatedShelterInfo Objects
	 * 
	 * @return Vector of DesignatedShelterInfo Objects
	 */
	public Vector getDesignatedShelterInfo() {
		return this.designatedShelterInfo;
	}
	
		/**
	 * Sets the DesignatedShelterInfo value
	 * 
	 * @param infoObjects The new DesignatedShelterInfo value
	 */
	public void setDesignatedShelterInfo(Vector infoObjects) {
		this.designatedShelterInfo = infoObjects;
	}

	/**
	 * Gets a Vector of MedicalFacilityInfo Objects
	 * 
	 * @return Vector MedicalFacilityInfo Objects
	 */
	public Vector getMedicalFacilityInfo() {
		return this.medicalFacilityInfo;
	}
	
		/**
	 * Sets the Vector of MedicalFacilityInfo Objects
	 * 
	 * @param infoObjects The new MedicalFacilityInfo value
	 */
	public void setMedicalFacilityInfo(Vector infoObjects) {
		this.medicalFacilityInfo = infoObjects;
	}
	
  
    public PropertyDamageInfoObject getPropertyDamageInfo() {
        // The placeholder is created on first access and kept, so the incident always holds one
        // after a read.
        if(propertyDamageInfo==null){
            propertyDamageInfo = new PropertyDamageInfoObject();
            }
        return propertyDamageInfo;
    }
        
    public void setPropertyDamageInfo(PropertyDamageInfoObject propertyDamageInfoObject) {
        propertyDamageInfo = propertyDamageInfoObject;
    }

    public Vector getAgentInformation() {
      return agentInformation; 
    }
   
    public void setAgentInformation(Vector infoobjects) {
       agentInformation = infoobjects;
    }
    
   public void setIncidentAgentRemarks(String incidentAgentRemarks) {
        mstrIncidentAgentRemarks = incidentAgentRemarks;
    }
    public void setIsIncidentCause(boolean isIncidentCause) {
        mbIsIncidentCause = isIncidentCause;
    }
    public void setAgentConfirmationType (AgentConfirmationType agentConfType) {
        moAgentConfirmationType = agentConfType;
    }
    
    public void setActConfirmId(int aConfId){
        miActConfirmId = aConfId;
    }
    
    public int getActConfirmId(){
        return miActConfirmId;
    }
    
    public String getIncidentAgentRemarks () {
        return mstrIncidentAgentRemarks;
    }
    public boolean isIncidentCause(){
        return mbIsIncidentCause;
    }
  
  public AgentConfirmationType  getAgentConfirmationType(){
  return moAgentConfirmationType;
  }
	
    /** Method to let Incident Profile know if it's contributor has 
     *  attachments to send. 
     */
    public boolean hasAttachments(){
        return mbHasAttachments;
    }
    /** Indicates whether the incident has been marked to have attachments.
     *  
     */
    public void setHasAttachments(boolean hasAttachments){
        mbHasAttachments = hasAttachments;
            
    }  
    /** sets the hasSNR flag, indicating whether an appropriate SNR has been received.
     */
    public void setHasSNR(boolean hasSNR){
        this.mbHasSNR = hasSNR;
    }
    
    /** returns true if an appropriate SNR has been received for this incident.
     */
    public boolean hasSNR(){
        return this.mbHasSNR;
    }
  
    public void setPlottableOnNSM(boolean plottable){
		isPlottableOnNSM= plottable;
	}
	public boolean isPlottableOnNSM(){
		return isPlottableOnNSM;
	}
    public boolean isPlottableOnMyMap(){
		return isPlottableOnMyMap;
	}
	public void setPlottableOnMyMap(boolean plottable){
		isPlottableOnMyMap= plottable;
	}
    public boolean isActive(){
        return mbIsActive;
    }
    public void setIsActive(boolean isActive){
        mbIsActive = isActive;
    }
	public void setPostStatus(PostStatus status){
		this.postStatus= status;
	}
	public PostStatus getPostStatus(){
		return postStatus;
	}
	public boolean post(){
		return true;
	}
    
    public String getVendorUniqueId (){
        return vendorUniqueId;
    }
    public void setVendorUniqueId(String vendorUniqueId){
        this.vendorUniqueId= vendorUniqueId;
    }

	
	public boolean archive(){
		return true;
	}
	
    /**
    * Perform all verifications of the incident info object prior to continuing.
    * 
    */
    public Vector validateData(){
        // The checks run in this order and all append to the one list. checkCasualties and
        // checkAgentInfo also delete blank rows from the incident's own vectors, so the caller
        // sees pruned data afterwards. checkMapConditions is not part of this sequence and has to
        // be called separately.
        Vector errors = new Vector();
        checkRequired(errors);
        checkConstraints(errors);
        checkWeather(errors);
        checkCasualties(errors);
        checkAgentInfo(errors);
        checkSiteInfo(errors);
        return errors;
    }//end validdateData method
    
    
    private void checkRequired(Vector errors){
        
        String errorMsgLabel= "Incident Info (Required field): ";
        
        // A missing number, name or description is reported as a missing required field.
        if (this.getNumber() == null || this.getNumber().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Number.");
        if (this.getName()== null || this.getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Name.");
        // Type, phase, notification level, status and severity may be null, but when present their
        // getName() must return a non-null value.
        if (this.getType()== null || this.getType().getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Type.");
        // An unparseable date string leaves the date null (see setDate(String)), so this message
        // covers both a missing and a malformed date.
        if (this.getDate()== null)
            errors.addElement(errorMsgLabel + "Incident Date (check for valid date.)");
        if (this.getDateType()== null || this.getDateType().length() == 0 )
            errors.addElement(errorMsgLabel + "Incident Date Type.");
        if (this.getDescription()== null || this.getDescription().trim().length() == 0)
            errors.addElement( errorMsgLabel + "Incident Description.");
        if (this.getPhase()== null || this.getPhase().getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Phase.");
        if (this.getNotificationLevel()== null || this.getNotificationLevel().getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Notification Level.");
        if (this.getStatus()== null || this.getStatus().getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Status.");
        if (this.getSeverity()== null || this.getSeverity().getName().trim().length() == 0)
            errors.addElement(errorMsgLabel + "Incident Severity.");
        
    }
    
    public void checkMapConditions(Vector errors){
        String ls = new String();
        
        Date now = new Date();
        // getDate() must be non-null here. A date in the future gives a negative age, which passes
        // the 90-day limit.
        Long age = new Long(now.getTime() - this.getDate().getTime());
        
        //a plottable incident must be an ACTUAL, and it's time of occurrence must
        //not be more than 90 days (7,776,000,000 milliseconds).
        //also be adding the check for a designated primary plottable site.
        boolean hasPrimary = false;
        ArrayList sites = getIncidentSites();
        
        for(int i=0; i<sites.size();i++){
            if(!hasPrimary){
                // Once a primary site is seen the flag stays true, and later sites no longer
                // change it.
                hasPrimary= ((IncidentSite)sites.get(i)).isPrimarySite();
            }
        }
        
        if(isPlottableOnNSM){
            // The category name must equal "Actual" exactly, case included, and the category must
            // be non-null when NSM plotting is requested. All three conditions share one message,
            // added as five separate entries.
            if(!hasPrimary || !this.getCategory().getName().equals("Actual") ||
                    age.longValue() > new Long("7776000000").longValue()){
                errors.add("The following conditions must be met to plot the \n");
                errors.add("incident on the National Summary Map: \n");
                errors.add("  a) Incident must have a designated plottable primary site. \n");
                errors.add("  b) Incident category is Actual. \n ");
                errors.add("  c) Time of occurrence is no more than 90 days prior. \n");
            }
        }
        if(isPlottableOnMyMap){
            if(!hasPrimary){
                errors.add("Incident must have a plottable site to be plotted on My Map. \n");
            }
        }
        
    }
    /**
     * Verifies that data entered for individual fields is within length constraints.
     * 
     */
    public void checkConstraints(Vector errors){
        String errorPrefixLength= "Incident Info (Data length is too long for field):  ";
        String errorPrefixInvalid= "Incident Info (Data is invalid for this field): ";
        // The limits are 80 characters for number and name and 2000 for the text fields, counted
        // in UTF-16 units by String.length().
        if (this.getNumber() != null &&  this.getNumber().length() > 80)
            errors.add(errorPrefixLength + "Incident Number");
        if (this.getName() != null && this.getName().length() > 80)
            errors.add(errorPrefixLength + "Incident Name");
        if (this.getDescription() != null && this.getDescription().length() > 2000)
            errors.add(errorPrefixLength + "Incident Description");
        // getRemarks, getAdditionalIssue and getPlansRecommendation return "" instead of null, so
        // these null tests always pass.
        if (this.getRemarks() != null && this.getRemarks().length() > 2000)
            errors.add(errorPrefixLength + "Incident General Comments");
        if (this.getAdditionalIssue() != null && this.getAdditionalIssue().length() > 2000)
            errors.add(errorPrefixLength + "Incident Additional Issues");
        if (this.getPlansRecommendation() != null && this.getPlansRecommendation().length() > 2000)
            errors.add(errorPrefixLength + "Incident Plans/Recommendations");
        
        
    }
    
    /**
    * Carefully verify that if the contents of a casualty  information record are 
    * present, that the required information is also present.
    */
    public void checkCasualties(Vector errors){
        
        // Can't really verify the category or confidence level types, however, if
        // there is an entry in the table, there must be a 'casualty','estimate' type 
        // and victimCount, or a comment associated with the record.
        if(this.getCasualtyInfo().size()==0){
            return;
        }
        Vector casualties = this.getCasualtyInfo();
        IncidentCasualty record;
        IncidentCasualtyVictimType type;
        for (int i=0; i < casualties.size(); i++){
            record = (IncidentCasualty)casualties.get(i);
            type = record.getVictimType();
            if((type != null && type.getId()>=0 && type.getName() != null) ||
               (record.getVictimCount() != null && record.getVictimCount().length()>0) ||
               (record.getComments() != null && record.getComments().length()>0) ||
               record.getConfidenceLevel() == null || record.getConfidenceLevel().length()> 0){
                // do nothing for now
            }
            // a record with any field filled in must have all required fields,
            // a record with no field filled in is removed.
            if((record.getVictimType() != null && record.getVictimType().getName().trim().length() > 0) ||
               (record.getVictimCount() != null && record.getVictimCount().trim().length() > 0) ||
               (record.getComments() != null && record.getComments().trim().length() >0) ||
               (record.getConfidenceLevel() != null && record.getConfidenceLevel().trim().length() > 0)){
                // check the individual fields 
                if((record.getVictimType() == null || record.getVictimType().getName().trim().length()==0)){
                    errors.add("Casualties:  Victim type is required.");
                }
                if((record.getConfidenceLevel() == null || record.getConfidenceLevel().trim().length()==0)){
                    errors.add("Casualties:  Confidence level is required.");
                }
                
                if(record.getVictimCount() == null || record.getVictimCount().trim().length()==0){
                    errors.add("Casualties:  Victim count is required.");
                }
                
            }
            else{
                
                // Blank casualty records are removed from the incident's live casualty vector, not
                // from a copy, so validateData changes the data it checks.
                casualties.remove(i);
                // the next record has moved into this position
                i--;
            }
            
        }    // end for(i)
        
    }// end checkCasualties

    public void checkWeather(Vector errors){
        WeatherConversionAndValidation.doValidations(
            this.weatherObservations, errors);
        return;
    }
    
     /**
     * Carefully verify that only one site may be chosen as the primary site.
     */
    public void checkSiteInfo(Vector errors){
        int count =0;
        if(this.getIncidentSites().size() == 0){
            return;
        }
        
        ArrayList sites = this.getIncidentSites();
        for (int i=0; i < sites.size(); i++){
            IncidentSite site = (IncidentSite) sites.get(i);
            if(site.isPrimarySite())
                count++;
        }//end for()
        // Having no primary site is accepted here; checkMapConditions is where a primary site
        // becomes mandatory for plotting.
        if(count>1) 
            errors.add("Incident Site:Only one site can be chosen as Primary Site");
        
     } //end checkSiteInfo() method
     
    /**
     * Carefully verify that the contents of the AgentInformation Vector
     * do not contain any partial records that need to be filled in.
     * Agent Name and agent Confirmation type are reqired fields.
     * 
     */
    public void checkAgentInfo(Vector errors){
     
        if(this.getAgentInformation().size()==0){
            return;
        }
        
        Vector agents = this.getAgentInformation();
        IncidentAgent agent;
        AgentConfirmationType type;
        // Moving in reverse because we may be removing records if they are blank
        for (int i= (agents.size()-1); i >= 0; i--){
            agent = (IncidentAgent)agents.get(i);
            // First Agent Observations
            type = agent.getAgentConfirmationType();
            Vector obs = agent.getAgentObservations();
            IncidentAgentObservation observation;
            // Move in reverse because we may be removing records if they are blank
            for (int k=(obs.size()-1); k >= 0; k--){
                observation = (IncidentAgentObservation) obs.get(k);
                // An observation is dropped when its type is missing, blank or "not assigned" (any
                // case) and its value is empty. The date test passes for a missing date or any
                // date at or after the epoch, so such a date on its own does not keep the row.
                if(((observation.getAgentObservationType() != null && 
                        observation.getAgentObservationType().getName().equalsIgnoreCase("not assigned")
                        && observation.getAgentObservationType().getName().length()>=0) 
                        || observation.getAgentObservationType() == null || 
                        observation.getAgentObservationType().getName().trim().length()==0)
                        && 
                        (observation.getAgentObservationValue() == null || 
                        observation.getAgentObservationValue().trim().length()==0)
                        &&
                        (observation.getDateObservedAsTimestamp() == null || 
                        observation.getDateObservedAsTimestamp().getTime() >= 0)){
                    //remove the observation from the vector
                obs.remove(k);
                }
                else{
                // validate the fields of the observation
                if(observation.getAgentObservationType() == null || 
                        observation.getAgentObservationType().getName().trim().length()<=0){
                    errors.addElement("Agent Observations:  Observation type required for agent (" +
                    agent.getAgentName() + ").");
                    }
                
                if(observation.getAgentObservationValue() == null || 
                        observation.getAgentObservationValue().trim().length() <=0){
                 errors.addElement("Agent Observations:  Observation value required for agent (" +
                    agent.getAgentName() + ").");
                    }
            
                // A negative timestamp is treated the same as a missing date.
                if(observation.getDateObservedAsTimestamp() == null || 
                        observation.getDateObservedAsTimestamp().getTime() < 0){
                errors.addElement("Agent Observations:  Observation date required for agent (" +
                    agent.getAgentName() + ").");
                    }
            
                }//end else 
            
            }//end for obs
            
            //Check the testing information section.
            Vector testInfo = agent.getTestingInformation();
            IncidentAgentTesting test;
            //Moving in reverse because we may be removing records if they are blank
            for (int j=(testInfo.size()-1); j >= 0; j--){
                test =(IncidentAgentTesting)testInfo.get(j);
                if(( test.getAgentMonitoringComments() == null || 
                        test.getAgentMonitoringComments().trim().length() <= 0) && 
                        (test.getOtherInformation() == null || 
                         test.getOtherInformation().trim().length()<= 0) &&
                         (test.getTestEquipment() == null ||
                          test.getTestEquipment().trim().length() <= 0) && 
                          test.getSampleConfirmation()==false && 
                          test.getTestConfirmation()==false && 
                          (test.getDateTestedAsTimestamp() == null || 
                           test.getDateTestedAsTimestamp().getTime() == 0) && 
                           (test.getDateSampleTakenAsTimestamp() == null || 
                            test.getDateSampleTakenAsTimestamp().getTime()==0) && 
                            (test.getContact() == null || 
                             (test.getContact().getAddress().isEmpty() &&
                              (test.getContact().getPerson() == null || 
                               (( test.getContact().getPerson().getPrefixName() == null || 
                                 test.getContact().getPerson().getPrefixName().trim().length()<=0)
                                 &&
                                 ( test.getContact().getPerson().getFirstName() == null || 
                                 test.getContact().getPerson().getFirstName().trim().length()<=0)
                                 &&
                                 ( test.getContact().getPerson().getMiddleName() == null || 
                                 test.getContact().getPerson().getMiddleName().trim().length()<=0)
                                 &&
                                 ( test.getContact().getPerson().getLastName() == null || 
								 test.getContact().getPerson().getLastName().trim().length()<=0)
								 &&
								 ( test.getContact().getPerson().getSuffixName() == null || 
                               test.getContact().getPerson().getSuffixName().trim().length()<=0)
                               )
                              )
                             )
                            )
                        ){
                            // A test row counts as blank only when every text field, both
                            // confirmation flags, both dates and the contact's address and name
                            // parts are empty. A zero timestamp is treated as no date. Blank rows
                            // have both flags false, so the checks below add no error for a row
                            // just removed.
                            testInfo.remove(j);
                        }
                        // Row numbers in these messages are zero-based positions in the testing
                        // vector. The loop walks downward and removes only at the current
                        // position, so lower rows keep their original index.
                        if(test.getSampleConfirmation()){
                            if(test.getDateSampleTakenAsTimestamp() == null 
                            || test.getDateSampleTakenAsTimestamp().getTime()== 0)
                                errors.addElement("Agent Sample Info:  Sample Taken date required for row " + j);
                        } 
                        if(test.getTestConfirmation()){
                          if(test.getDateTestedAsTimestamp() == null 
                            || test.getDateTestedAsTimestamp().getTime() == 0)
                                errors.addElement("Agent Sample Info:  Sample Tested date required for row " + j);  
                        }
                      
            }//end for
            // An agent with observations or testing information needs the agent name.
            if(agent.getAgentObservations().size()>0 || agent.getTestingInformation().size() > 0){
                if(agent.getAgentName() == null ||  agent.getAgentName().trim().length() == 0){
                    errors.addElement("Agent Info:  Agent Name is required for all agents.");
                }
            } 
            // Confirmation type is required for a named agent.
            if(type == null || type.getId() <0 || type.getName() == null){
                if(agent.getAgentName() != null && agent.getAgentName().trim().length()>0)
                    errors.addElement("Agent Info:  Confirmation Type required for agent (" +
                    agent.getAgentName() + ").");
            }
           
            // if all tables are cleared and there is no agent name, remove the agent
            // from the vector so we won't try to save a record with nothing but a
            // confirmation type selected.
            if(agent.getAgentObservations().size()==0 && 
                agent.getTestingInformation().size() == 0 &&
                (agent.getAgentName() == null || 
                agent.getAgentName().trim().length() ==0)){
                // Removal at i leaves lower indices unchanged because the outer loop walks from
                // the last agent down.
                agents.remove(i);
            }
        }    // end for(i)
        
    }// end checkAgentInfo()

    
    
     public String getGUILabel(){
        String name= "";
        String number= "";
        
        if (getName() ==null){
            name = "ERROR - NAME NOT FOUND!";
        }
        else{
            name = getName().trim();
        }
        
        if (getNumber() ==null){
            number = "ERROR - NUMBER NOT FOUND!";
        }
        else{
            number = getNumber().trim();
        }
        // A name or number longer than 15 characters is cut to 12 plus "...", which keeps it at
        // 15. For example, "ERROR - NAME NOT FOUND!" (23 characters) shows as "ERROR - NAME...".
        if(name.length() > 15)
            name = name.substring(0,  12)+"...";
            
        if(number.length()>15)
            number = number.substring(0, 12) + "...";
           
        String label = (name +" (" + number+ ")");
        // A version of 0 adds no suffix to the label.
        if(getVersionNumber()>0)
            label= label + "  v" + getVersionNumber();
        if(this.isActive())
            return label;
        else
            return label +" (Archived)";
    }
          
    public boolean post(long[] list, boolean restrictionFlag, boolean notifyFlag, String mssg, CMISServicesProxy cmisProxy) {
        
        int timeout = TIEConstants.MESSAGE_TIMEOUT;
        TIEOperationRequestMsg amsg_request = new TIEOperationRequestMsg();
        
        // create the reply message 
        CorrelatedReplyMsg cmsg_reply = null;
        
		amsg_request.setContent("post");
        amsg_request.setObjectProperty("IncidentInfo", this);
        amsg_request.setObjectProperty("cogIds", list);
        amsg_request.setBooleanProperty("restrictedDelivery", restrictionFlag);
        amsg_request.setBooleanProperty("releaseAuthority", notifyFlag);
        amsg_request.setStringProperty("comments", mssg);
        
		try {
			
			// send the request message and wait for a reply 
			cmsg_reply = cmisProxy.sendMessageAndWait(amsg_request, timeout);
			
		} catch (TransportException e) {
			System.out.println("Transport Exception: "+e.toString());
		}

		// no reply means the incident was not posted
		if (cmsg_reply == null) {
			return false;
		}

		// process the reply message
		return cmsg_reply.getBooleanProperty("post");
    }
    
    public void setIsMapData(boolean isMapData){
        mbIsMapData = isMapData;
    }
      public boolean getIsMapData(){
      return mbIsMapData;
    }
    
    public String toString(){
        String out = "IncidentInfo (" + this.hashCode() + ") = ";
        out = out + "\nID: " + this.getId();
        out = out + "\nName:  " + this.getName();
        out = out + "\nDescription:  " + this.getDescription();
        out = out + "\nRemarks:  " + this.getRemarks();
        
        //Show casualties
        if(this.getCasualtyInfo() != null && this.getCasualtyInfo().size()>0){
            out = out + "\nCasualty Records: ";
            for(int i=0; i <this.getCasualtyInfo().size(); i++){
                out = out + "\n"+i+":  " +((IncidentCasualty)this.getCasualtyInfo().get(i)).getVictimType().getName();
                 out = out + "\t" +((IncidentCasualty)this.getCasualtyInfo().get(i)).getVictimCount();
                  out = out + "\t" +((IncidentCasualty)this.getCasualtyInfo().get(i)).getConfidenceLevel();
                   out = out + "\t" +((IncidentCasualty)this.getCasualtyInfo().get(i)).getComments();
            }
        }
           
            //Show infrastructure
            if(this.getInfrastructureInfo() != null && this.getInfrastructureInfo().size()>0){
                out = out + "\nInfrastructure Records: ";
                Vector ifs = this.getInfrastructureInfo();
                for(int i=0; i <ifs.size(); i++){
                    out = out + "\n"+i+":  ";
                    out = out + "\t" +((InfrastructureInfo)ifs.get(i)).getCategory().getId();
                    out = out + "\t" +((InfrastructureInfo)ifs.get(i)).getType().getName();
                    out = out + "\t" +((InfrastructureInfo)ifs.get(i)).getComments();
                }
            }
        return out;
      
    }// end toString method
    
    /**
     * This overloads equals rather than overriding equals(Object), and hashCode is inherited.
     * Collections and equals(Object) calls therefore still compare incidents by identity.
     */
    public  boolean equals(IncidentInfo inf){
        // Verify the incident information is the same,
        // treating a NullPointerException as not equal.
        try{
            
            // A null field on either side raises NullPointerException, and the catch turns that
            // into "not equal". Date, time zone and cog ids are not compared, and the aggregate
            // collections are matched by size only, not by content.
            if( id!= inf.getId())
                return false;
            
            if(!name.equals(inf.getName()))
                return false;
            if(!number.equals(inf.getNumber()))
                return false;
            if (!( this.getVersionNumber() == inf.getVersionNumber()))
                return false;
           
             if(!this.getDescription().equals(inf.getDescription()))
                return false;
            if(!this.getAdditionalIssue().equals(inf.getAdditionalIssue()))
                return false;
            if(!this.getRemarks().equals(inf.getRemarks()))
                return false;
         
            if(!this.getCategory().equals(inf.getCategory()))
                return false;
            if(!this.getSeverity().equals(inf.getSeverity()))
                return false;
            if(!this.getStatus().equals(inf.getStatus()))
                return false;
            if(!this.getNotificationLevel().equals(inf.getNotificationLevel()))
                return false;
            if(!this.getPhase().equals(inf.getPhase()))
                return false;
            if(this.getActConfirmId() != inf.getActConfirmId())
                return false;
            // Confirmation types are compared by name only when both are present, so one null and
            // one set counts as equal.
            if(this.getAgentConfirmationType() != null &&  inf.getAgentConfirmationType() != null){
                if(!this.getAgentConfirmationType().getName().equals(inf.getAgentConfirmationType().getName()))
                    return false;
            }
                 
            if(!this.getDateType().equals(inf.getDateType()))
                return false;
            if(!this.getType().equals(inf.getType()))
                return false;
            if(this.isIncidentCause() != inf.isIncidentCause())
                    return false;
            if(this.isPostedTo() != inf.isPostedTo())
                return false;
            if(this.isPlottableOnNSM() != inf.isPlottableOnNSM())
                return false;
            if(this.isPlottableOnMyMap() != inf.isPlottableOnMyMap())
                return false;
            
            if(this.getAgentInformation().size()!=inf.getAgentInformation().size())
                return false;
            if(this.getCasualtyInfo().size()!=inf.getCasualtyInfo().size())
                return false;
            if(this.getDesignatedShelterInfo().size()!=inf.getDesignatedShelterInfo().size())
                return false;
            if(this.getEvacuationInfo().size()!=inf.getEvacuationInfo().size())
                return false;
            if(this.getIncidentSites().size()!=inf.getIncidentSites().size())
                return false;
            if(this.getInfrastructureInfo().size()!=inf.getInfrastructureInfo().size())
                return false;
            if(this.getMapAddresses().size()!=inf.getMapAddresses().size())
                return false;
            if(this.getMedicalFacilityInfo().size()!=inf.getMedicalFacilityInfo().size())
                return false;
            if(this.getShelterInPlaceInfo().size()!=inf.getShelterInPlaceInfo().size())
                return false;
            if(this.getWeatherObservations().size()!=inf.getWeatherObservations().size())
                return false;
            
            return true;
        }catch(NullPointerException npe){
            Logger log = Logger.getAnonymousLogger();
            log.fine("Error determining equality with incident " + this.toString()
                + " --- AND --- " + inf + ", assuming no equality.");
            return false;
        }
    }
    
    /**
     * Returns a copy for another community. The copy gets a fresh id, and cogId and owningCogId
     * are both set to the target. Every aggregate record cloned below receives new ids so it can
     * be stored alongside the original.
     */
    public IncidentInfo clone(long cogId, String cogName){
        IncidentInfo clone = new IncidentInfo();
        clone.setCogId(cogId);
        clone.setCogName(cogName);
        clone.setId(Utilities.genUniqueID());
        clone.setActConfirmId(this.getActConfirmId());
        clone.setAdditionalIssue(this.getAdditionalIssue());
        clone.setAgentConfirmationType(this.getAgentConfirmationType());
        // The date must be non-null. The Timestamp is cloned so that later changes to one
        // incident's date object do not reach the other.
        clone.setDate((Timestamp)this.getDate().clone());
        clone.setDateType(this.getDateType());
        clone.setDescription(this.getDescription());
        clone.setHasAttachments(this.hasAttachments());
        clone.setHasSNR(this.hasSNR());
        clone.setIncidentAgentRemarks(this.getIncidentAgentRemarks());
        clone.setIsActive(this.isActive());
        clone.setIsIncidentCause(this.isIncidentCause());
        clone.setIsMapData(this.mbIsMapData);
        clone.setIsPostedTo(this.isPostedTo());
        clone.setName(this.getName());
        clone.setNotificationLevel(this.notificationLevel);
        clone.setNotificatioinLevelId(this.notificationLevelId);
        clone.setNumber(this.getNumber());
        // Ownership goes to the target community, not to the source's owning community.
        clone.setOwningCogId(cogId);
        clone.setPhase(this.phase);
        clone.setPhaseId(this.phaseId);
        clone.setType(this.type);
        clone.setCategory(this.category);
        // setCategory runs first while the clone's categoryId is still 0, so the category is
        // dereferenced there and must be non-null.
        clone.setCategoryId(this.category.getId());
        clone.setStatus(this.status);
        clone.setStatusId(this.statusId);
        clone.setSeverity(this.severity);
        clone.setSeverity(this.severityId);
        clone.setPlansRecommendation(this.getPlansRecommendation());
        clone.setPostStatus(this.getPostStatus());
        clone.setRemarks(this.getRemarks());
        clone.setSource(this.getSource());
        // getTimeZone() substitutes the JVM default for a source whose id is 0, so such a clone
        // stores that default zone name rather than the stored string.
        clone.setTimeZone(this.getTimeZone());
        clone.setVersionNumber(this.getVersionNumber());
        clone.setPlottableOnNSM(this.isPlottableOnNSM());
        clone.setPlottableOnMyMap(this.isPlottableOnMyMap());
        
        //clone casualties
        Vector cloneCasualties = new Vector();
        for(int i=0; i<this.getCasualtyInfo().size(); i++){
            IncidentCasualty cas = (IncidentCasualty)this.getCasualtyInfo().get(i);
            IncidentCasualty casObj = new IncidentCasualty();
            casObj.setId(Utilities.genUniqueID());
            casObj.setVictimType(cas.getVictimType());
            casObj.setVictimCount(cas.getVictimCount());
            casObj.setConfidenceLevel(cas.getConfidenceLevel());
            casObj.setComments(cas.getComments());
            cloneCasualties.add(casObj);
        }
        clone.setCasualtyInfo(cloneCasualties);
        
        //clone infrastructure
        Vector cloneInfra = new Vector();
        for(int i=0; i<this.getInfrastructureInfo().size(); i++){
            InfrastructureInfo info = (InfrastructureInfo)this.getInfrastructureInfo().get(i);
            InfrastructureInfo infoObj = new InfrastructureInfo();
            infoObj.setId(Utilities.genUniqueID());
            infoObj.setCategory(info.getCategory());
            infoObj.setType(info.getType());
            infoObj.setComments(info.getComments());
            cloneInfra.add(infoObj);
        }
        clone.setInfrastructureInfo(cloneInfra);
        
        //Clone Incident Sites
        ArrayList origSites = (ArrayList)this.getIncidentSites().clone();
        ArrayList cloneSites = new ArrayList();
        IncidentSite site = null;
        for(int i=0; i<origSites.size(); i++){
            // Each site, its address, and every contact with its address and person get new ids.
            // The address and contact records are tagged with the target cogId. Every contact must
            // have an address and a person, since neither is null-checked.
            site = ((IncidentSite)origSites.get(i)).siteClone();
            site.setId(Utilities.genUniqueID());
            Address addr = site.getAddress();
            if (addr != null) {
                addr.setId(Utilities.genUniqueID());
                addr.setCogId(cogId);
            }
            site.setAddress(addr);
            Vector siteContacts = site.getContacts();
            Vector cloneContacts = new Vector();
            Contact con = null;
            for(int j=0; j<siteContacts.size();j++){
                con= ((Contact)siteContacts.get(j)).contactClone();
                con.setId(Utilities.genUniqueID());
                con.setCogId(cogId);
                Address conAddr = con.getAddress();
                conAddr.setId(Utilities.genUniqueID());
                conAddr.setCogId(cogId);
                Person person= con.getPerson();
                person.setId(Utilities.genUniqueID());
                person.setCogId(cogId);
                con.setAddress(conAddr);
                con.setPerson(person);
                cloneContacts.add(con);
            }
            site.setContacts(cloneContacts);
            cloneSites.add(site);
        }
        
        clone.setIncidentSites(cloneSites);
        
        //clone medical fac
        Vector origFacs = (Vector)this.getMedicalFacilityInfo().clone();
        Vector cloneFacs= new Vector();
        TIEMedicalInfoObject facObj = null;
        for(int i=0; i<origFacs.size(); i++){
            facObj = ((TIEMedicalInfoObject)origFacs.get(i)).medicalInfoClone();
            facObj.setFacilityId(Utilities.genUniqueID());
            Address facAddr = facObj.getAddress();
            // The facility address gets a new id but is not given the target cogId here; only the
            // contacts below are moved to the target community.
            facAddr.setId(Utilities.genUniqueID());
            facObj.setAddress(facAddr);
            
            //clone medical fac contacts
            Vector siteContacts = facObj.getContacts();
            Vector cloneContacts = new Vector();
            Contact con = null;
            for(int j=0; j<siteContacts.size();j++){
                con= ((Contact)siteContacts.get(j)).contactClone();
                con.setId(Utilities.genUniqueID());
                con.setCogId(cogId);
                Address conAddr = con.getAddress();
                conAddr.setId(Utilities.genUniqueID());
                conAddr.setCogId(cogId);
                Person person= con.getPerson();
                person.setId(Utilities.genUniqueID());
                person.setCogId(cogId);
                con.setAddress(conAddr);
                con.setPerson(person);
                cloneContacts.add(con);
            }
            facObj.setContacts(cloneContacts);
            cloneFacs.add(facObj);
        }
        
        clone.setMedicalFacilityInfo(cloneFacs);
        
        //clone designated shelters
        Vector origShelts = (Vector)this.getDesignatedShelterInfo().clone();
        Vector cloneShelts= new Vector();
        DesignatedSheltersObject shelterObj = null;
        for(int i=0; i<origShelts.size(); i++){
            shelterObj = ((DesignatedSheltersObject)origShelts.get(i)).shelterclone();
            shelterObj.setFacilityId(Utilities.genUniqueID());
            Address sheltAddr = shelterObj.getAddress();
            sheltAddr.setId(Utilities.genUniqueID());
            shelterObj.setAddress(sheltAddr);
            
            //clone shelter contacts
            Vector sheltContacts = shelterObj.getContacts();
            Vector cloneContacts = new Vector();
            Contact con = null;
            for(int j=0; j<sheltContacts.size();j++){
                con= ((Contact)sheltContacts.get(j)).contactClone();
                con.setId(Utilities.genUniqueID());
                con.setCogId(cogId);
                Address conAddr = con.getAddress();
                conAddr.setId(Utilities.genUniqueID());
                conAddr.setCogId(cogId);
                Person person= con.getPerson();
                person.setId(Utilities.genUniqueID());
                person.setCogId(cogId);
                con.setAddress(conAddr);
                con.setPerson(person);
                cloneContacts.add(con);
            }
            shelterObj.setContacts(cloneContacts);
            cloneShelts.add(shelterObj);
        }
        
            clone.setDesignatedShelterInfo(cloneShelts);
            
        //clone agentsInfo
        Vector origAgents = (Vector)this.getAgentInformation().clone();
        Vector cloneAgents= new Vector();
        IncidentAgent agentObj = null;
        for(int i=0; i<origAgents.size(); i++){
            agentObj = ((IncidentAgent)origAgents.get(i)).agentClone();
            agentObj.setId(Utilities.genUniqueID());
            //clone testing info
            Vector testInfo = agentObj.getTestingInformation();
            Vector cloneTesters= new Vector();
            IncidentAgentTesting test = null;
            for(int j=0; j<testInfo.size(); j++){
                test = ((IncidentAgentTesting)testInfo.get(j)).agentTestClone();
                test.setId(Utilities.genUniqueID());
                // Every testing record must have a contact with an address and a person, because
                // each is given new ids without a null test.
                Contact con = test.getContact();
                con.setId(Utilities.genUniqueID());
                con.setCogId(cogId);
                Address conAddr = con.getAddress();
                conAddr.setId(Utilities.genUniqueID());
                conAddr.setCogId(cogId);
                Person person= con.getPerson();
                person.setId(Utilities.genUniqueID());
                person.setCogId(cogId);
                con.setAddress(conAddr);
                con.setPerson(person);
                test.setContact(con);
                cloneTesters.add(test);
            }
            agentObj.setTestingInformation(cloneTesters);
            
            //Clone agent Observations
            Vector origObservers = agentObj.getAgentObservations();
            Vector cloneObservs= new Vector();
            IncidentAgentObservation obs = null;
            for(int k=0; k<origObservers.size(); k++){
                obs = ((IncidentAgentObservation)origObservers.get(k)).agentObservationClone();
                obs.setId(Utilities.genUniqueID());
                cloneObservs.add(obs);
            }
            agentObj.setAgentObservations(cloneObservs);
            
            cloneAgents.add(agentObj);
        }
        
        clone.setAgentInformation(cloneAgents);
        
        //clone weather objects
        Vector origWeather = (Vector)this.getWeatherObservations().clone();
        Vector cloneWeather = new Vector();
        TIEWO_DataObject weatherObj = null;
        for (int i=0; i<origWeather.size(); i++){
            weatherObj =((TIEWO_DataObject)origWeather.get(i)).weatherclone();
            weatherObj.setWeatherObsvID(Utilities.genUniqueID());
            // Both the observation id and the facility id are regenerated, and the observation and
            // its address are moved to the target community.
            weatherObj.setFacilityID(Utilities.genUniqueID());
            weatherObj.setCogID(cogId);
             Address addr = weatherObj.getAddress();
             addr.setId(Utilities.genUniqueID());
             addr.setCogId(cogId);
             cloneWeather.add(weatherObj);
        }
        
        clone.setWeatherObservations(cloneWeather);
        
        //clone evacuation objects
        Vector origEvac = (Vector)this.getEvacuationInfo().clone();
        Vector cloneEvac = new Vector();
        EvacuationInfoObject evacObj = null;
        for (int i=0; i<origEvac.size(); i++){
            evacObj =((EvacuationInfoObject)origEvac.get(i)).evacuationInfoClone();
            // Evacuation and shelter-in-place records get only a new id; no cogId is set on them
            // here.
            evacObj.setAreaEvacuatedId(Utilities.genUniqueID());
             cloneEvac.add(evacObj);
        }
        
        clone.setEvacuationInfo(cloneEvac);
        
        //clone shelterInPlace objects
        Vector origSip = (Vector)this.getShelterInPlaceInfo().clone();
        Vector cloneSip= new Vector();
        ShelterInPlaceInfoObject sipObj = null;
        for (int i=0; i<origSip.size(); i++){
            sipObj =((ShelterInPlaceInfoObject)origSip.get(i)).shelterInPlaceClone();
            sipObj.setShelterInPlaceId(Utilities.genUniqueID());
             cloneSip.add(sipObj);
        }
        
        clone.setShelterInPlaceInfo(cloneSip);
        
        //clone Property Damage objects
        PropertyDamageInfoObject propObj = this.getPropertyDamageInfo().propertyDamageInfoObjectClone();
        // getPropertyDamageInfo creates a placeholder on the source if none existed, so the clone
        // always gets one. Damaged sites get new site and address ids, but their contacts are not
        // re-cloned here.
        Vector docSites = propObj.getDamagedSites();
        Vector cloneDocSites = new Vector();
        site = null;
        for(int i=0; i<docSites.size(); i++){
            site =((IncidentSite)docSites.get(i)).siteClone();
             Address addr = site.getAddress();
             if (addr != null) {
                 addr.setId(Utilities.genUniqueID());
                 addr.setCogId(cogId);
             }
             site.setId(Utilities.genUniqueID());
             cloneDocSites.add(site);
        }
        
        propObj.setDamagedSites(cloneDocSites);
        
        clone.setPropertyDamageInfo(propObj);
        
        //Clone Journal
        Vector origJournalEntries  = (Vector)this.getJournalEntries().clone();
        Vector cloneJournals= new Vector();
        TIEJournalEntry entry = null;
        for (int i=0; i<origJournalEntries.size(); i++){
            entry= ((TIEJournalEntry)origJournalEntries.get(i)).journalEntryClone();
            // Journal entries get only a new id.
            entry.setId(Utilities.genUniqueID());
            cloneJournals.add(entry);
        }
        
        clone.setJournalEntries(cloneJournals);
        
        return clone;
    }
}
