package org.drarimex.client.app.alerts.model;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

import org.drarimex.common.Utilities;

/**
 * <p>Title: AlertBean.java</p>
 * <p>Description: This class holds the information about alert.  It provides all
 * the basic APIs to set and get the value of its attributes.</p>
 */
public class AlertBean implements Serializable, Comparable, Cloneable
{
     /** 
     * <b>Attribute Description:</b> Unique alert ID.<br> 
     */
    protected long id;

    /** 
     * <b>Attribute Description:</b> CIC organization code.<br> 
     */
    protected long cogId;

    /** 
     * <b>Attribute Description:</b> Organization name.<br> 
     */
    protected String cogName="";

    /** 
     * <b>Attribute Description:</b> Version number.<br> 
     */
    protected long versionNum=0;
    
    /** 
     * <b>Attribute Description:</b> Identifier.<br> 
     */
    protected String identifier="";

    /** 
     * <b>Attribute Description:</b> Organization who generates this alert.<br> 
     */
    protected String sender="";

    /** 
     * <b>Attribute Description:</b> Date/time the alert was posted.<br> 
     */
    protected Timestamp sentDate;

    /** 
     * <b>Attribute Description:</b> AlertStatus.<br> 
     */
    protected AlertStatusBean status;

    /** 
     * <b>Attribute Description:</b> Alert scope.<br> 
     */
    protected AlertScopeBean scope;

    /** 
     * <b>Attribute Description:</b> AlertType.<br> 
     */
    protected AlertTypeBean msgType;

    /** 
     * <b>Attribute Description:</b> Password to protect cap alert.<br> 
     */
    protected String password="";

    /** 
     * <b>Attribute Description:</b> Alert source.<br> 
     */
    protected String source="";

    /** 
     * <b>Attribute Description:</b> Alert restriction.<br> 
     */
    protected String restriction="";

    /** 
     * <b>Attribute Description:</b> Alert addresses/organization who sent this alert.<br> 
     */
    protected String addresses = "";

    /** 
     * <b>Attribute Description:</b> Alert handling code.<br> 
     */
    protected String handlingCodes="";

    /** 
     * <b>Attribute Description:</b> Alert note.<br> 
     */
    protected String note="";

    /** 
     * <b>Attribute Description:</b> Other related messages.<br> 
     */
    protected String references="";

    /** 
     * <b>Attribute Description:</b> Incidence in this messages.<br> 
     */
    protected String incidents="";

     /** 
     * <b>Attribute Description:</b> Handling code beans of the alert.<br> 
     */
    protected Vector handlingcodes;
    
    /** 
     * <b>Attribute Description:</b> Info data.<br> 
     */
    protected AlertInfoBean alertInfo;

    /** 
     * <b>Attribute Description:</b> Resources.<br> 
     */
    protected Vector resources;

    /** 
     * <b>Attribute Description:</b> Areas.<br> 
     */
    protected Vector areas;
    /**
     * Holds the AlertInfoBean entries of this alert. copy() walks this list to build the copy's
     * list, and addAlertInfo and replaceAlertInfo recreate it if it has been set to null.
     */
    protected Vector alertInfoList;

    /** 
     * <b>Attribute Description:</b> Unique reference for the alert.<br> 
     */
    protected String alertNumber ="";

    /** 
     * <b>Attribute Description:</b> AlertType.<br> 
     */
    protected AlertTypeBean alertType;

    /** 
     * <b>Attribute Description:</b> AlertSeverity.<br> 
     */
    protected AlertSeverityBean alertSeverity;

    /** 
     * <b>Attribute Description:</b> Alert name.<br> 
     */
    protected String name="";
    
    /** 
     * <b>Attribute Description:</b> Description of this alert.<br> 
     */
    protected String description="";


    /** 
     * <b>Attribute Description:</b> Date/time the alert was created.<br> 
     */
    protected Timestamp creationDate;

    /** 
     * <b>Attribute Description:</b> Release authority flag.<br> 
     */
    protected boolean releaseAuthority =false;

    /** 
     * <b>Attribute Description:</b> Sensitive access flag.<br> 
     */
    protected boolean sensitiveAccess=false;

    /** 
     * <b>Attribute Description:</b> This alert is generated because of this incident.<br> 
     */
    protected long incidentId=0;

    /** 
     * <b>Attribute Description:</b> Cog id of the related incident.<br> 
     */
    protected long incidentCogId=0;

    /** 
     * <b>Attribute Description:</b> Version number of the related incident.<br> 
     */
    protected long incidentVersionNum=0;

    /** 
     * <b>Attribute Description:</b> Number of attachments.<br> 
     */
    protected int numAttachments=0;


    /** 
     * <b>Attribute Description:</b> This flag indicates the alert is public or private posting.<br> 
     */
    protected short activePostFlag = 0;


    /** 
     * <b>Attribute Description:</b> This flag indicates the alert has a duplicate identifier.<br> 
     */
    protected boolean duplicateIdentifier = false;
    
    protected boolean isNwem=false;
    /**
     * Null until setReceivedDate is called. Unlike the Timestamp fields, this is a java.sql.Date.
     */
    protected Date mdtReceivedDate = null;
    /**
     * <b>Attribute Description:</b> This flag indicates if the alert is plotted on 
     * the NSM map.
     */
    protected boolean isPlottableOnNSM = false;
    /**
     * <b>Attribute Description:</b> This flag indicates if the alert is plotted on 
     * the MyMap map.
     */
    protected boolean isPlottableOnMyMap = false;
    
    /**
     * Constructor, create all the aggregated objects here.
     */
    public AlertBean()
    {
        // The aggregates are created up front so the getters and copy() can use them without null
        // checks. alertType and alertSeverity are left null, so the date setters store any value
        // until setAlertType is called.
        alertInfo = new AlertInfoBean();
        alertInfoList = new Vector();
        resources = new Vector();
        areas = new Vector();
        status =new AlertStatusBean();
        scope =new AlertScopeBean();
        msgType =new AlertTypeBean();
        // setHandlingCodes(String) and getHandlingCode expect this vector to exist. Replacing it
        // with null through setHandlingCodes(Vector) makes both throw.
        handlingcodes = new Vector();
    }   
    
    /**
     * Check the current alert is Nwem or not
     * return true if current alert is Nwem otherwise false
     */
    public final boolean getIsNwem(){
    	return isNwem;
    }
    /**
     * Get the Alert Id.
     * @return 'long data type id
     */
    public final long getId()
    {
        return this.id;
    }
    
    /**
     * Get the Cog Id.
     * @return 'long data type cogId
     */
    public final long getCogId()
    {
        return this.cogId;
    }

    /**
     * Get the Cog Name.
     * @return 'String name
     */
    public final String getCogName()
    {
        return this.cogName;
    }

    /**
     * Get the Version Number.
     * @return 'long data type versionNum
     */
    public final long getVersionNum()
    {
        return this.versionNum;
    }
    
    /**
     * Get the Identifier.
     * @return 'String identifier
     */
    public final String getIdentifier()
    {
        return this.identifier;
    }

    /**
     * Get the sender.
     * @return 'String sender
     */
    public final String getSender()
    {
        return this.sender;
    }
    
    /**
     * Get the postDate.
     * @return java.util.Date postDate
     */
    public final java.util.Date getSentDate()
    {
        // Returns the same Timestamp field as getPostDate, widened to java.util.Date.
        return this.sentDate;
    }

    /**
     * Get the status bean object.
     * @return AlertStatusBean status
     */
    public final AlertStatusBean getStatus()
    {
        return this.status;
    }

    /**
     * Get the cap alert scope .
     * @return AlertScopeBean scope
     */
    public final AlertScopeBean getScope()
    {
        return this.scope;
    }

    /**
     * Get the cap alert type.
     * @return AlertTypeBean msgType
     */
    public final AlertTypeBean getMsgType()
    {
        return this.msgType;
    }

    /**
     * Get the password to protect alert.
     * @return String password
     */
    public final String getPassword()
    {
        return this.password;
    }

    /**
     * Get the source of this alert.
     * @return String source
     */
    public final String getSource()
    {
        return this.source;
    }

    /**
     * Get the restriction for this alert.
     * @return String restriction
     */
    public final String getRestriction()
    {
        return this.restriction;
    }

    /**
     * Get the alert addresses/who sent this alert.
     * @return String addresses
     */
    public final String getAddresses()
    {
        return this.addresses;
    }

    /**
     * Get the first Alerthandling code for this alert.
     * @return String handlingCodes
     */
    public final String getHandlingCode()
    {
    	// An empty list yields "". Otherwise this is the first element's toString, which for
    	// AlertHandlingCodeBean is its code and may be null.
    	String code = "";
    	if(handlingcodes.size() > 0)
    		code = handlingcodes.get(0).toString();
        return code;
    }

    /**
     * Get the note for this Alert.
     * @return String note
     */
    public final String getNote()
    {
        return this.note;
    }

    /**
     * Get the references to other messages.
     * @return String references
     */
    public final String getReferences()
    {
        return this.references;
    }

    /**
     * Get the incidence referenced in this message.
     * @return String incidents
     */
    public final String getIncidents()
    {
        return this.incidents;
    }

    /**
     * Get the info data.
     * @return AlertInfoBean alertInfo
     */
    public final AlertInfoBean getAlertInfo()
    {
        return this.alertInfo;
    }
    
    /**
     * Returns the stored reference, which is null until setReceivedDate is called.
     */
    public final Date getReceivedDate(){
    	return this.mdtReceivedDate;
    }

    public final Vector getAlertInfoList()
    {
        return this.alertInfoList;
    }
    /**
     * Get the resources data.
     * @return Vector 'Vector data type resources
     */
    public final Vector getAlertResources()
    {
        return this.resources;
    }

    /**
     * Get the area content.
     * @return Vector 'AreaBean data type areas
     */
    public final Vector getAlertAreas()
    {
        return this.areas;
    }
    
    /**
     * set the current alert is Nwem
     * @param isFlag - boolean
     */
    public void setIsNwem(boolean isFlag){
    	this.isNwem = isFlag;
    }
    
    /**
     * Set the alert id.
     * @param id - long
     */
    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * Set the cog id.
     * @param cogId - long
     */
    public void setCogId(long cogId)
    {
        this.cogId = cogId;
    }

    /**
     * Set the version number.
     * @param versionNum - long
     */
    public void setVersionNum(long versionNum)
    {
        this.versionNum = versionNum;
    }

    /**
     * Set the cog name.
     * @param cogName - String
     */
    public void setCogName(String cogName)
    {
        // Spaces become underscores, e.g. "North County" is stored as "North_County". A null name
        // throws NullPointerException.
        this.cogName = cogName.replace(' ', '_');               
    }

    /**
     * Set the Identifier.
     * @param identifier - String
     */
    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }
    
    /**
     * Set the sender.
     * @param sender - String
     */
    public void setSender(String sender)
    {
        this.sender = sender;
    }

    /**
     * Set the posted date. An empty date is ignored for Update and Error alerts.
      * @param sentDate - java.sql.Timestamp
     */
    public void setSentDate(Timestamp sentDate)
    {
    	// The check uses alertType, not msgType. A null or zero (epoch) date is dropped for types
    	// named Update or Error in any case, so the earlier value is kept. With no alert type set
    	// yet, any value is stored, so call setAlertType first for this rule to apply. A type
    	// whose name is null throws here.
    	if(getAlertType()!=null && (sentDate == null || sentDate.getTime()==0))
        {
            if(!getAlertType().getName().equalsIgnoreCase("Update")
                    && !getAlertType().getName().equalsIgnoreCase("Error"))
                this.sentDate=sentDate;
        } else 
            this.sentDate=sentDate;
    }

    /**
     * Set the status for this alert.
     * @param status - StatusBean
     */
    public void setStatus(AlertStatusBean status)
    {
        this.status = status;
    }

    /**
     * Set the scope for this alert message.
     * @param scope - ScopeBean
     */
    public void setScope(AlertScopeBean scope)
    {
        this.scope = scope;
    }

    /**
     * Set the type(AlertType) for this alert.
     * @param msgType - AlertTypeBean
     */
    public void setMsgType(AlertTypeBean msgType)
    {
        this.msgType = msgType;
    }

    /**
     * Set the password to protect alert when sending
     * to external system.
     * @param password - String
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Set the source of this alert.
     * @param source - String
     */
    public void setSource(String source)
    {
        this.source = source;
    }

    /**
     * Set the restriction for this alert.
     * @param restriction - String
     */
    public void setRestriction(String restriction)
    {
        this.restriction = restriction;
    }

    /**
     * Set the addresses/who sent this alert.
     * @param addresses - String
     */
    public void setAddresses(String addresses)
    {
        this.addresses = addresses;
    }

    /**
     * Set the handling code for this alert.
     * @param code - String
     */
    public void setHandlingCodes(String code)
    {
    	// Only the first handling code is kept in sync. An existing first bean is updated in
    	// place. Otherwise a new bean with id 0 is stamped with the current id and cogId, so set
    	// those first. The first element must be an AlertHandlingCodeBean or the cast throws.
    	if(handlingcodes.size() > 0){
    		AlertHandlingCodeBean codebean= (AlertHandlingCodeBean)handlingcodes.get(0);
    		codebean.setCode(code);
    	}else
    		handlingcodes.add(new AlertHandlingCodeBean(0,this.id, this.cogId,code));
    }

    /**
     * Set the note for this alert.
     * @param note - String
     */
    public void setNote(String note)
    {
        this.note = note;
    }

    /**
     * Set the references.
     * @param references - String
     */
    public void setReferences(String references)
    {
        this.references = references;
    }

    /**
     * Set the incidence referenced in this message.
     * @param incidents - String
     */
    public void setIncidents(String incidents)
    {
        this.incidents = incidents;
    }
    
    public Vector getHandlingCodes(){
    	return this.handlingcodes;
    }

    /**
     * Stores the given vector itself, so later changes made by the caller show up here.
     */
    public void setHandlingCodes(Vector handlingcodes){
    	this.handlingcodes = handlingcodes;
    }
    
    /**
     * Set the info data.
     * @param alertInfo - AlertInfoBean
     */
    public void setAlertInfo(AlertInfoBean alertInfo)
    {
        this.alertInfo = alertInfo;
    }

    public void setAlertInfoList(Vector list)
    {
        this.alertInfoList = list;
    }
    
    public void setReceivedDate(Date date){
    	this.mdtReceivedDate = date;
    }

    /**
     * The info bean is stamped with this alert's id and cogId at the time of the call. A later
     * setId or setCogId does not restamp beans already added.
     */
    public boolean addAlertInfo(AlertInfoBean infoBean)
    {
        if(alertInfoList == null)
            alertInfoList = new Vector();
            
        infoBean.setCapAlertId(this.id);
        infoBean.setCogId(this.cogId);
        return alertInfoList.add(infoBean);
    }
    
    /**
     * Only index 0 is guaranteed to exist: a missing or empty list gets one placeholder bean so
     * that slot can be replaced. Any index at or beyond the size throws
     * ArrayIndexOutOfBoundsException. When it does not throw, it always returns true.
     */
    public boolean replaceAlertInfo(AlertInfoBean infoBean, int i)
    {
        if(alertInfoList == null)
        {
            alertInfoList = new Vector();
            alertInfoList.add(new AlertInfoBean());
        }

        if(alertInfoList.size() == 0)
            alertInfoList.add(new AlertInfoBean());

        infoBean.setCapAlertId(this.id);
        infoBean.setCogId(this.cogId);
        alertInfoList.setElementAt(infoBean, i);
        return true;
    }
    
    /**
     * Returns false when no list exists. Otherwise removal follows AlertInfoBean.equals, as
     * Vector.remove does.
     */
    public boolean removeAlertInfo(AlertInfoBean infoBean)
    {
        if(alertInfoList == null)
            return false;
        return alertInfoList.remove(infoBean);
    }
    /**
     * Set the alert resources.
     * @param resources - Vector of resources bean
     */
    public void setAlertResources(Vector resources)
    {
        this.resources = resources;
    }

    /**
     * Set the vector of area beans.
     * @param areas Vector of area bean
     */
    public void setAlertAreas(Vector areas)
    {
        this.areas = areas;
    }
    
    /**
     * Sets the flag for plotting an alert on the
     * NSM map.
     * @param isPlot    The boolean that indicates if 
     *                  the alert is plottable on 
     *                  the NSM map.
     */
    public void setPlottableOnNSM(boolean isPlot)
    {
        this.isPlottableOnNSM = isPlot;
    }
    
    /**
     * Determines if the alert is plottable on the 
     * NSM map.
     * @return  The boolean indicating if the alert
     *          is plottable on the NSM map.
     */
    public boolean isPlottableOnNSM()
    {
        return this.isPlottableOnNSM;
    }
    
    /**
     * Sets the flag for plotting an alert on the
     * MyMap map.
     * @param isPlot    The boolean that indicates if 
     *                  the alert is plottable on 
     *                  the MyMap map.
     */
    public void setPlottableOnMyMap(boolean isPlot)
    {
        this.isPlottableOnMyMap = isPlot;
    }
    
    /**
     * Determines if the alert is plottable on the 
     * MyMap map.
     * @return  The boolean indicating if the alert
     *          is plottable on the MyMap map.
     */
    public boolean isPlottableOnMyMap()
    {
        return this.isPlottableOnMyMap;
    }

    /**
     * Set the duplicate identifier flag for this alert.
     * @param duplicate - boolean
     */
    public void setDuplicateIdentifier(boolean duplicate)
    {
        this.duplicateIdentifier = duplicate;
    }
  
    /**
     * Get the alertNumber for this alert.
     * @return String alertNumber
     */
    public final String getAlertNumber()
    {
        return this.alertNumber;
    }

    /**
     * Get the alert type.
     * @return AlertTypeBean alertType
     */
    public final AlertTypeBean getAlertType()
    {
        return this.alertType;
    }
    
    /**
     * Get the alert severity.
     * @return AlertSeverityBean
     */
    public final AlertSeverityBean getAlertSeverity()
    {
        return this.alertSeverity;
    }

    /**
     * Get the alert name.
     * @return String name
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * Get the alert description.
     * @return String description
     */
    public final String getDescription()
    {
        return this.description;
    }

    /**
     * Get the creation date.
     * @return java.sql.Timestamp creationDate
     */
    public final Timestamp getCreationDate()
    {
        return this.creationDate;
    }


    /**
     * Get the post date.
     * @return java.sql.Timestamp postDate
     */
    public final Timestamp getPostDate()
    {
        return this.sentDate;
    }
    
    /**
     * Get the release authority.
     * @return boolean releaseAuthority
     */
    public final boolean getReleaseAuthority()
    {
        return this.releaseAuthority;
    }

    /**
     * Get the sensitive_access.
     * @return boolean sensitiveAccess
     */
    public final boolean getSensitiveAccess()
    {
        return this.sensitiveAccess;
    }

    /**
     * Get the incident id.
     * @return long incidentId
     */
    public final long getIncidentId()
    {
        return this.incidentId;
    }

    /**
     * Get the cog id of the incident.
     * @return long incidentCogId
     */
    public final long getIncidentCogId()
    {
        return this.incidentCogId;
    }
    
    /**
     * Get the incident version_num.
     * @return long incidentVersionNum
     */
    public final long getIncidentVersionNum()
    {
        return this.incidentVersionNum;
    }
    
    /**
     * Get the number of attachments.
     * @return int numAttachments
     */
    public final int getNumAttachments()
    {
        return this.numAttachments;
    }

    /**
     * Get the publish flag.
     * @return short activePostFlag
     */
    public final short getActivePostFlag()
    {
        return this.activePostFlag;
    }


    /**
     * Set the alertNumber for this alert.
     * @param alertNumber - String
     */
    public void setAlertNumber(String alertNumber)
    {
        this.alertNumber = alertNumber;
    }

    /**
     * Set the alert type.
     * @param alertType - AlertTypeBean
     */
    public void setAlertType(AlertTypeBean alertType)
    {
        this.alertType=alertType;
    }
    
    /**
     * Set the alert severity.
     * @param alertSeverity AlertSeverityBean
     */
    public void setAlertSeverity(AlertSeverityBean alertSeverity)
    {
        this.alertSeverity=alertSeverity;
    }
    /**
     * Set the alert name.
     * @param name - String
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Set the alert description.
     * @param description - String
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    
    /**
     * Set the alert creationDate. An empty date is ignored for Update and Error alerts.
      * @param creationDate = java.sql.Timestamp
     */
    public void setCreationDate(Timestamp creationDate)
    {
    	// Same rule as setSentDate: a null or zero date is dropped for Update and Error types, and
    	// is stored when no alert type has been set.
    	if(getAlertType()!=null && (creationDate == null || creationDate.getTime()==0))
        {
            if(!getAlertType().getName().equalsIgnoreCase("Update")
                    && !getAlertType().getName().equalsIgnoreCase("Error"))
                this.creationDate=creationDate;
        } else 
            this.creationDate=creationDate;
    }
    

    /**
     * Set the alert sentDate.
      * @param sentDate = java.sql.Timestamp
     */
    public void setPostDate(Timestamp sentDate)
    {
        // Unlike setSentDate, this stores any value, including null, regardless of the alert type.
        this.sentDate= sentDate;
    }
    
    /**
     * Set the release Authority.
     * @param value boolean releaseAuthority
     */
    public void setReleaseAuthority(boolean value)
    {
        this.releaseAuthority=value;
    }
    
    /**
     * Set the sensitive_access.
     * @param value boolean sensitiveAccess
     */
    public void setSensitiveAccess(boolean value)
    {
        this.sensitiveAccess=value;
    }
    
    /**
     * Set the incident id.
     * @param id long
     */
    public void setIncidentId(long id)
    {
        this.incidentId = id;
    }
    
    /**
     * Set the cog id of the incident.
     * @param id long
     */
    public void setIncidentCogId(long id)
    {
        this.incidentCogId = id;
    }

    /**
     * Set the incident version_num.
     * @param num long
     */
    public void setIncidentVersionNum(long num)
    {
        this.incidentVersionNum = num;
    }
    
    /**
     * Set the number of attachments.
     * @param num int
     */
    public void setNumAttachments(int num)
    {
        this.numAttachments = num;
    }
    
    /**
     * Set the publish flag.
     * @param flag short activePostFlag
     */
    public void setActivePostFlag(short flag)
    {
        this.activePostFlag = flag;
    }

    	/**
     * Return true if the duplicate identifier.
     * @return boolean duplicateIdentifier
     */
    public boolean hasDuplicateIdentifier()
    {
        return this.duplicateIdentifier;
    }

    /**
     * Compare cap alert id and version, in order to sort a vector.
     * 
     * @param obj The AlertBean object will be compared with.
     * @returns 0 if obj's UCID = this.UCID,
     *          negative if obj's UCID < this.UCID,
     *          positive if obj's UCID > this.UCID.
     * @throws ClassCastException
     */    
    public int compareTo(Object obj) throws ClassCastException    {
        int rtn = 0;
        // Any argument that is not an AlertBean, including null, throws ClassCastException rather
        // than NullPointerException.
        if(!(obj instanceof AlertBean))
            throw new ClassCastException();

        // Orders by id, then by versionNum, both descending: the bean with the larger id sorts
        // first, e.g. id 7 before id 3. Results are Integer.MIN_VALUE, 0 or Integer.MAX_VALUE, not
        // -1, 0 or 1. cogId is not compared.
        if(((AlertBean)obj).id < this.id)
           rtn = Integer.MIN_VALUE;
        else if (((AlertBean)obj).id > this.id)
            rtn = Integer.MAX_VALUE;
        else 
        {
        	if (((AlertBean)obj).versionNum < this.versionNum)
               rtn = Integer.MIN_VALUE;
            else if (((AlertBean)obj).versionNum > this.versionNum)
                rtn = Integer.MAX_VALUE;
            else 
                rtn = 0;
        } 

        return rtn;
    }

    public boolean equals(Object obj){
        boolean result = false;

        if(obj instanceof AlertBean){
            AlertBean tmp = (AlertBean)obj;
            // cogId takes part here but not in compareTo. Two beans with equal id and version but
            // different cogId therefore compare as 0 yet are not equal.
            result = ((this.id == tmp.id) && (this.cogId == tmp.cogId) && (this.versionNum == tmp.versionNum));
        }

        return result;
    }

    public int hashCode(){
        int result = (int)(id ^ (id >>> 32));
        result = 31 * result + (int)(cogId ^ (cogId >>> 32));
        result = 31 * result + (int)(versionNum ^ (versionNum >>> 32));
        return result;
    }
    
   /**
    * Used for debugging.  
    * 
    * @return String representation of the object.
    */
    public String toString()
    {
       StringBuffer rtn = new StringBuffer();
 
       rtn.append("BEGIN Class AlertBean\n");
       rtn.append("        id=[" + this.getIdentifier() + "]\n");
       rtn.append("        sender=[" + this.getSender() + "]\n");
       rtn.append("        password=[" + this.getPassword() + "]\n");
       rtn.append("        source=[" + this.getSource() + "]\n");
       rtn.append("        sent=[" + this.getSentDate() + "]\n");
       rtn.append("        status=[" + (this.getStatus()==null?null:this.getStatus().getName()) + "]\n");
       rtn.append("        scope=[" + (this.getScope()==null?null:this.getScope().getName()) + "]\n");
       rtn.append("        restriction=[" + this.getRestriction() + "]\n");
       rtn.append("        addresses=[" + this.getAddresses() + "]\n");
       rtn.append("        handlingCode=[" + this.getHandlingCodes() + "]\n");
       rtn.append("        msgType=[" + (this.getMsgType()==null?null:this.getMsgType().getName()) + "]\n");
       rtn.append("        note=[" + this.getNote() + "]\n");
       rtn.append("        references=[" + this.getReferences() + "]\n");
       rtn.append("        incidents=[" + this.getIncidents() + "]\n");
       rtn.append("        name=" + this.getName() + "\n");
       rtn.append("        info=\n" + (this.getAlertInfoList()==null?null:this.getAlertInfoList().toString()) + "\n");
       rtn.append("END Class AlertBean\n");
 
       return rtn.toString();
    }
    
    /**
     * Create a shallow copy of this object and return the copy to the method caller.  
     * 
     * @returns Object A shallow copy of the object.
     * @throws CloneNotSupportedException
     */    
    public Object clone() throws CloneNotSupportedException
    {
       // Shallow: the clone shares the status, scope, type and info beans, and every Vector, with
       // this bean.
       return super.clone();
    }
    
    /**
    * Create a deep copy of this object with a new id and return the copy to the method caller.
    *
    * @returns AlertBean A deep copy of the object.
    */
    public AlertBean copy(long cogId, String cogName, String identifierPrefix, String thisAgencyName)
    {
       // A fresh bean already holds empty aggregates, and the fields below overwrite them. Any
       // exception is printed and the bean filled so far is returned, so the result may be
       // partial. For example, a null cogName stops the copy after id and cogId are set.
       AlertBean rtn = new AlertBean();
       try
       {
            long alertId = Utilities.genUniqueID(); 
            rtn.setId(alertId);

            rtn.setCogId(cogId);
            rtn.setCogName(cogName);

            rtn.setVersionNum(this.versionNum);
            // The identifier is the prefix followed by the new id, e.g. prefix "AL-" and id 42
            // give "AL-42".
            rtn.setIdentifier(identifierPrefix + rtn.getId());
            rtn.setSender(new String(thisAgencyName));

            AlertTypeBean type = getAlertType();
            if(type!=null)
            {
                AlertTypeBean t = new AlertTypeBean();
                t.setId(type.getId());
                t.setName(type.getName());
                t.setDescription(type.getDescription());
                rtn.setAlertType(t);
            }

            if(getSentDate()!=null && (rtn.getAlertType()==null || (!rtn.getAlertType().getName().equalsIgnoreCase("Error") && !rtn.getAlertType().getName().equalsIgnoreCase("Update"))))
                rtn.setSentDate(new Timestamp(((Timestamp)this.getSentDate()).getTime()));

            AlertStatusBean status = getStatus();
            if(status!=null)
            {
                // Status, scope and message type each get a new bean holding only id, name and
                // description.
                AlertStatusBean st = new AlertStatusBean();
                st.setId(status.getId());
                st.setName(status.getName());
                st.setDescription(status.getDescription());
                rtn.setStatus(st);
            }

            AlertScopeBean scope = getScope();
            if(scope!=null)
            {
                AlertScopeBean sc = new AlertScopeBean();
                sc.setId(scope.getId());
                sc.setName(scope.getName());
                sc.setDescription(scope.getDescription());
                rtn.setScope(sc);
            }

            AlertTypeBean alertType = getMsgType();
            if(alertType!=null)
            {
                AlertTypeBean at = new AlertTypeBean();
                at.setId(alertType.getId());
                at.setName(alertType.getName());
                at.setDescription(alertType.getDescription());
                rtn.setMsgType(at);
            }

            rtn.setPassword(this.getPassword());
            rtn.setSource(this.getSource());
            rtn.setRestriction(this.getRestriction());
            rtn.setAddresses(this.getAddresses());
            // Each handling code is copied into a new list, stamped with the new id and cogId.
            if(this.getHandlingCodes()!=null)
            {
                Vector codes = new Vector();
                for(int i=0; i<handlingcodes.size(); i++)
                {
                    Object hc = handlingcodes.get(i);
                    if(hc==null) continue;
                    codes.add(new AlertHandlingCodeBean(0, alertId, cogId, hc.toString()));
                }
                rtn.setHandlingCodes(codes);
            }
            else
                rtn.setHandlingCodes((Vector)null);
            rtn.setNote(this.getNote());
            rtn.setReferences(this.getReferences());
            rtn.setIncidents(this.getIncidents());

            // This also trims this bean's own list, and a null list throws into the catch below. A
            // null entry is skipped. Each other entry is copied against the new alert id and the
            // given cogId.
            this.alertInfoList.trimToSize();
            for(int i=0; i<alertInfoList.size(); i++)
            {
                AlertInfoBean ai = (AlertInfoBean)alertInfoList.get(i);
                if(ai==null) continue;
                AlertInfoBean info = ai.copy(alertId, cogId);
                rtn.alertInfoList.add(info);
            }

            rtn.alertInfoList.trimToSize();

            if(getCreationDate()!=null && (rtn.getAlertType()==null || (!rtn.getAlertType().getName().equalsIgnoreCase("Error") && !rtn.getAlertType().getName().equalsIgnoreCase("Update"))))
                rtn.setCreationDate(new Timestamp(this.getCreationDate().getTime()));

            rtn.setReleaseAuthority(this.getReleaseAuthority());
            rtn.setSensitiveAccess(this.getSensitiveAccess());
            rtn.setIncidentId(this.getIncidentId());
            rtn.setIncidentCogId(this.getIncidentCogId());
            rtn.setIncidentVersionNum(this.getIncidentVersionNum());
            rtn.setAlertSeverity(this.getAlertSeverity());
            rtn.setDescription(this.getDescription());
            rtn.setAlertNumber(this.getAlertNumber());
            rtn.setVersionNum(this.getVersionNum());
            rtn.setNumAttachments(this.getNumAttachments());
            rtn.setActivePostFlag(this.getActivePostFlag());
            rtn.setDuplicateIdentifier(this.hasDuplicateIdentifier());
            rtn.setIsNwem(this.getIsNwem());
            rtn.setName(this.getName());
            rtn.setPlottableOnNSM(this.isPlottableOnNSM());
            rtn.setPlottableOnMyMap(this.isPlottableOnMyMap());
   
       }catch(Exception e){
            e.printStackTrace();
       }

       return rtn;
     }
}
